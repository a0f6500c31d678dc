package com.lorletia.blackfarshore.client;

import com.lorletia.blackfarshore.BlackFarShoreMod;
import com.lorletia.blackfarshore.entity.HerobrineEntity;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.monster.Monster;

import software.bernie.geckolib.animatable.GeoAnimatable;
import software.bernie.geckolib.model.GeoModel;

/**
 * Herobrine 的 GeckoLib 模型：本体与幻影共用同一套几何、贴图与动画。
 */
public class HerobrineGeoModel<T extends Monster & GeoAnimatable> extends GeoModel<T> {
    private static final ResourceLocation MODEL =
        ResourceLocation.fromNamespaceAndPath(BlackFarShoreMod.MODID, "geo/herobrine.geo.json");
    private static final ResourceLocation ANIMATION =
        ResourceLocation.fromNamespaceAndPath(BlackFarShoreMod.MODID, "animations/herobrine.animation.json");

    @Override
    public ResourceLocation getModelResource(T animatable) {
        return MODEL;
    }

    @Override
    public ResourceLocation getTextureResource(T animatable) {
        // The illusion has no texture of its own and wears the boss's skin.
        return HerobrineEntity.TEXTURE;
    }

    @Override
    public ResourceLocation getAnimationResource(T animatable) {
        // Both use the "herobrine" controller, so they read the same animation file.
        return ANIMATION;
    }
}
