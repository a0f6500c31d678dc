// Stand-in for Minecraft 1.21.1's net.minecraft.client.renderer.entity.EntityRenderer: keeps its shadow settings, draws nothing; not part of the mod.
package net.minecraft.client.renderer.entity;

import net.minecraft.world.entity.Entity;

public abstract class EntityRenderer<T extends Entity> {
    protected float shadowRadius;

    protected EntityRenderer(EntityRendererProvider.Context context) {
    }

    // Host: the shadow radius the renderer set.
    public float getShadowRadius() {
        return shadowRadius;
    }
}
