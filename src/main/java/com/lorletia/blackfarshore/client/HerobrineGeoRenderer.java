/*
 * Renders the walking form of a monster that is also a GeckoLib animatable, drawing it through a
 * HerobrineGeoModel with no extra render layers.
 */
package com.lorletia.blackfarshore.client;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.world.entity.monster.Monster;

import software.bernie.geckolib.animatable.GeoAnimatable;
import software.bernie.geckolib.renderer.GeoEntityRenderer;

/**
 * 行走形态渲染器：使用 {@link HerobrineGeoModel}，不叠加额外渲染层。
 */
public class HerobrineGeoRenderer<T extends Monster & GeoAnimatable> extends GeoEntityRenderer<T> {
    private static final float SHADOW_RADIUS = 0.5F;

    public HerobrineGeoRenderer(EntityRendererProvider.Context context) {
        super(context, new HerobrineGeoModel<>());
        // Assigned after the super call so it replaces the parent renderer's shadow size.
        this.shadowRadius = SHADOW_RADIUS;
    }
}
