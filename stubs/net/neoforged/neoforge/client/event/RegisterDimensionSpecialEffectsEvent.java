// Stand-in for NeoForge 21.1's net.neoforged.neoforge.client.event.RegisterDimensionSpecialEffectsEvent: keeps the effects by id; not part of the mod.
package net.neoforged.neoforge.client.event;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import net.minecraft.client.renderer.DimensionSpecialEffects;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

public class RegisterDimensionSpecialEffectsEvent extends Event implements IModBusEvent {
    private final Map<ResourceLocation, DimensionSpecialEffects> effects;

    public RegisterDimensionSpecialEffectsEvent() {
        this(new HashMap<>());
    }

    public RegisterDimensionSpecialEffectsEvent(Map<ResourceLocation, DimensionSpecialEffects> effects) {
        this.effects = effects;
    }

    public void register(ResourceLocation dimensionEffectsId, DimensionSpecialEffects effects) {
        if (this.effects.putIfAbsent(dimensionEffectsId, effects) != null) {
            throw new IllegalStateException("Duplicate dimension special effects: " + dimensionEffectsId);
        }
    }

    // Host: the effects registered so far, by id.
    public Map<ResourceLocation, DimensionSpecialEffects> getEffects() {
        return Collections.unmodifiableMap(effects);
    }
}
