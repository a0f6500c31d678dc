// Stand-in for NeoForge 21.1's net.neoforged.neoforge.client.event.RegisterGuiLayersEvent: keeps the layers in draw order; not part of the mod.
package net.neoforged.neoforge.client.event;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import net.minecraft.client.gui.LayeredDraw;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

public class RegisterGuiLayersEvent extends Event implements IModBusEvent {
    private final List<Entry> layers = new ArrayList<>();

    // The layers already there (the vanilla ones), in draw order.
    public RegisterGuiLayersEvent(Map<ResourceLocation, LayeredDraw.Layer> existing) {
        existing.forEach((id, layer) -> layers.add(new Entry(id, layer)));
    }

    public void registerAbove(ResourceLocation other, ResourceLocation id, LayeredDraw.Layer layer) {
        int index = indexOf(other);
        if (index < 0) {
            throw new IllegalArgumentException("Unknown GUI layer: " + other);
        }
        if (indexOf(id) >= 0) {
            throw new IllegalArgumentException("Duplicate GUI layer: " + id);
        }
        layers.add(index + 1, new Entry(id, layer));
    }

    private int indexOf(ResourceLocation id) {
        for (int i = 0; i < layers.size(); i++) {
            if (layers.get(i).id().equals(id)) {
                return i;
            }
        }
        return -1;
    }

    // Host: every layer in draw order.
    public List<Entry> getLayers() {
        return Collections.unmodifiableList(layers);
    }

    public record Entry(ResourceLocation id, LayeredDraw.Layer layer) {
    }
}
