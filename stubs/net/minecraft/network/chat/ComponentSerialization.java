// Stand-in for Minecraft 1.21.1's net.minecraft.network.chat.ComponentSerialization: a component codec (plain string, or a map with text/translate, with, extra); not part of the mod.
package net.minecraft.network.chat;

import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import com.mojang.serialization.MapLike;
import net.minecraft.network.chat.contents.PlainTextContents;
import net.minecraft.network.chat.contents.TranslatableContents;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class ComponentSerialization {
    public static final Codec<Component> CODEC = new Codec<>() {
        @Override
        public <T> DataResult<T> encode(Component input, DynamicOps<T> ops, T prefix) {
            return DataResult.success(write(ops, input));
        }

        @Override
        public <T> DataResult<Pair<Component, T>> decode(DynamicOps<T> ops, T input) {
            return read(ops, input).map(c -> Pair.of(c, ops.empty()));
        }
    };

    private ComponentSerialization() {
    }

    private static <T> T write(DynamicOps<T> ops, Component c) {
        boolean plain = c.getSiblings().isEmpty() && c.getStyle().isEmpty();
        if (c.getContents() instanceof PlainTextContents text && plain) {
            return ops.createString(text.text());
        }
        Map<T, T> map = new LinkedHashMap<>();
        if (c.getContents() instanceof TranslatableContents t) {
            map.put(ops.createString("translate"), ops.createString(t.getKey()));
            if (t.getFallback() != null) {
                map.put(ops.createString("fallback"), ops.createString(t.getFallback()));
            }
            if (t.getArgs().length > 0) {
                List<T> args = new ArrayList<>();
                for (Object a : t.getArgs()) {
                    args.add(writeArg(ops, a));
                }
                map.put(ops.createString("with"), ops.createList(args.stream()));
            }
        } else {
            map.put(ops.createString("text"), ops.createString(c.getContents().getText()));
        }
        if (c.getStyle().getColorValue() != null) {
            // Color is written as an int here, where Minecraft writes a string, a name such as red
            // or a form such as #FF0000; a string color read by this codec falls back to 0.
            map.put(ops.createString("color"), ops.createInt(c.getStyle().getColorValue()));
        }
        // Only true is written for bold and italic here; Minecraft's codec also keeps an explicit
        // false.
        if (c.getStyle().isBold()) {
            map.put(ops.createString("bold"), ops.createBoolean(true));
        }
        if (c.getStyle().isItalic()) {
            map.put(ops.createString("italic"), ops.createBoolean(true));
        }
        if (!c.getSiblings().isEmpty()) {
            map.put(ops.createString("extra"), ops.createList(c.getSiblings().stream().map(s -> write(ops, s))));
        }
        return ops.createMap(map);
    }

    // Arguments keep their kind: strings, numbers and booleans stay primitive, components stay components.
    private static <T> T writeArg(DynamicOps<T> ops, Object a) {
        if (a instanceof Component c) {
            return write(ops, c);
        }
        if (a instanceof Integer i) {
            return ops.createInt(i);
        }
        if (a instanceof Long l) {
            return ops.createLong(l);
        }
        if (a instanceof Float f) {
            return ops.createFloat(f);
        }
        if (a instanceof Double d) {
            return ops.createDouble(d);
        }
        if (a instanceof Number n) {
            return ops.createNumeric(n);
        }
        if (a instanceof Boolean b) {
            return ops.createBoolean(b);
        }
        return ops.createString(String.valueOf(a));
    }

    private static <T> DataResult<?> readArg(DynamicOps<T> ops, T a) {
        DataResult<String> string = ops.getStringValue(a);
        if (string.isSuccess()) {
            return string;
        }
        DataResult<Number> number = ops.getNumberValue(a);
        return number.isSuccess() ? number : read(ops, a);
    }

    private static <T> DataResult<Component> read(DynamicOps<T> ops, T input) {
        DataResult<String> asString = ops.getStringValue(input);
        if (asString.isSuccess()) {
            return DataResult.success(Component.literal(asString.getOrThrow()));
        }
        // A list such as ["a","b"] is rejected here, while Minecraft reads it as the first
        // component with the rest appended as siblings.
        DataResult<MapLike<T>> asMap = ops.getMap(input);
        if (asMap.isError()) {
            return DataResult.error(() -> "Not a text component: " + input);
        }
        MapLike<T> map = asMap.getOrThrow();
        MutableComponent out;
        T translate = map.get("translate");
        if (translate != null) {
            String key = ops.getStringValue(translate).result().orElse("");
            T fallbackValue = map.get("fallback");
            String fallback = fallbackValue == null ? null : ops.getStringValue(fallbackValue).result().orElse(null);
            List<Object> args = new ArrayList<>();
            T with = map.get("with");
            if (with != null) {
                for (T a : ops.getStream(with).result().map(s -> s.toList()).orElse(List.of())) {
                    DataResult<?> arg = readArg(ops, a);
                    if (arg.isError()) {
                        return DataResult.error(() -> arg.error().get().message());
                    }
                    args.add(arg.getOrThrow());
                }
            }
            out = MutableComponent.create(new TranslatableContents(key, fallback, args.toArray()));
        } else {
            T text = map.get("text");
            if (text == null) {
                return DataResult.error(() -> "Text component has neither text nor translate: " + input);
            }
            out = Component.literal(ops.getStringValue(text).result().orElse(""));
        }
        Style style = Style.EMPTY;
        T color = map.get("color");
        if (color != null) {
            style = style.withColor(ops.getNumberValue(color).result().map(Number::intValue).orElse(0));
        }
        if (map.get("bold") != null) {
            style = style.withBold(ops.getBooleanValue(map.get("bold")).result().orElse(null));
        }
        if (map.get("italic") != null) {
            style = style.withItalic(ops.getBooleanValue(map.get("italic")).result().orElse(null));
        }
        out.setStyle(style);
        T extra = map.get("extra");
        if (extra != null) {
            for (T s : ops.getStream(extra).result().map(st -> st.toList()).orElse(List.of())) {
                DataResult<Component> sibling = read(ops, s);
                if (sibling.isError()) {
                    return sibling;
                }
                out.append(sibling.getOrThrow());
            }
        }
        return DataResult.success(out);
    }
}
