/*
 * Client-only listener on the mod event bus that connects this mod's visuals to the client during
 * startup registration. It binds a renderer to each Herobrine entity type, registers the custom
 * sky under its resource key, and places the Herobrine boss bar HUD layer above the vanilla boss
 * overlay. The handlers are static and keep no state.
 */
package com.lorletia.blackfarshore.client;

import com.lorletia.blackfarshore.BlackFarShoreMod;
import com.lorletia.blackfarshore.client.hud.HerobrineBossBarLayer;
import com.lorletia.blackfarshore.registry.BFEntities;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.RegisterDimensionSpecialEffectsEvent;

@EventBusSubscriber(modid = BlackFarShoreMod.MODID, bus = EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public final class BFClientSetup {

    private BFClientSetup() {
    }

    @SubscribeEvent
    public static void onRegisterRenderers(EntityRenderersEvent.RegisterRenderers event) {
        event.registerEntityRenderer(BFEntities.HEROBRINE.get(), HerobrineGeoRenderer::new);
        // The illusion entity type reuses the same renderer constructor as the real Herobrine, so
        // HerobrineGeoRenderer draws both.
        event.registerEntityRenderer(BFEntities.HEROBRINE_ILLUSION.get(), HerobrineGeoRenderer::new);
    }

    @SubscribeEvent
    public static void onRegisterDimensionSpecialEffects(RegisterDimensionSpecialEffectsEvent event) {
        event.register(BlackFarShoreSky.ID, new BlackFarShoreSky());
    }

    /**
     * Register the Herobrine boss bar HUD layer above the vanilla boss overlay.
     */
    @SubscribeEvent
    public static void onRegisterGuiLayers(net.neoforged.neoforge.client.event.RegisterGuiLayersEvent event) {
        event.registerAbove(
                net.neoforged.neoforge.client.gui.VanillaGuiLayers.BOSS_OVERLAY,
                HerobrineBossBarLayer.ID,
                new HerobrineBossBarLayer());
    }
}
