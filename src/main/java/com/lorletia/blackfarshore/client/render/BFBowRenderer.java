/*
 * Registers, on the client's mod event bus, a renderer that draws nothing for the HEROBRINE_BOW
 * entity type, so the type has a renderer entry without any model.
 */
package com.lorletia.blackfarshore.client.render;

import com.lorletia.blackfarshore.registry.BFEntities;

import net.minecraft.client.renderer.entity.NoopRenderer;
import net.minecraft.world.entity.EntityType;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;

/**
 * 注册眺望弓实体的“无渲染器”（{@link NoopRenderer}）。
 *
 * <p>该实体本身不需要模型渲染，只需注册一个 no-op 渲染器。</p>
 */
@EventBusSubscriber(modid = "blackfarshore", bus = EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public final class BFBowRenderer {

    private BFBowRenderer() {}

    @SubscribeEvent
    public static void onRegisterRenderers(EntityRenderersEvent.RegisterRenderers event) {
        // NoopRenderer::new serves as the renderer factory; the registry supplier is read here, at
        // registration time.
        event.registerEntityRenderer(BFEntities.HEROBRINE_BOW.get(), NoopRenderer::new);
    }
}
