/*
 * Declares the mod's three entity types in a deferred register and supplies their attribute sets.
 * The holders get their values only after register(modBus) has attached the register to the mod
 * bus and registration has run. That is why onAttributeCreation, fired later on the same bus, can
 * call get() on each one. Each type declared here also has an attribute entry in that event.
 */
package com.lorletia.blackfarshore.registry;

import com.lorletia.blackfarshore.entity.HerobrineBowEntity;
import com.lorletia.blackfarshore.entity.HerobrineEntity;
import com.lorletia.blackfarshore.entity.HerobrineIllusionEntity;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.EntityAttributeCreationEvent;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Entity types and their attribute registration.
 */
@EventBusSubscriber(modid = "blackfarshore", bus = EventBusSubscriber.Bus.MOD)
public final class BFEntities {

    public static final DeferredRegister<EntityType<?>> ENTITY_TYPES =
            DeferredRegister.create(Registries.ENTITY_TYPE, "blackfarshore");

    /**
     * The builder supplier runs at registration time, not at class load. The hitbox is 0.6 blocks
     * wide and 1.99 high with eyes at 1.74, and clients within 12 chunks are sent updates.
     */
    public static final DeferredHolder<EntityType<?>, EntityType<HerobrineEntity>> HEROBRINE =
            ENTITY_TYPES.register("herobrine", () -> EntityType.Builder
                    .of(HerobrineEntity::new, MobCategory.MONSTER)
                    .sized(0.6F, 1.99F)
                    .eyeHeight(1.74F)
                    .clientTrackingRange(12)
                    .build("herobrine"));

    public static final DeferredHolder<EntityType<?>, EntityType<HerobrineIllusionEntity>> HEROBRINE_ILLUSION =
            ENTITY_TYPES.register("herobrine_illusion", () -> EntityType.Builder
                    .of(HerobrineIllusionEntity::new, MobCategory.MONSTER)
                    .sized(0.6F, 1.99F)
                    .eyeHeight(1.74F)
                    .clientTrackingRange(12)
                    .build("herobrine_illusion"));

    /**
     * The bow entity is wider and shorter at 0.8 by 1.2 blocks, sets no eye height so the builder
     * default applies, and is tracked out to 10 chunks.
     */
    public static final DeferredHolder<EntityType<?>, EntityType<HerobrineBowEntity>> HEROBRINE_BOW =
            ENTITY_TYPES.register("herobrine_bow", () -> EntityType.Builder
                    .of(HerobrineBowEntity::new, MobCategory.MONSTER)
                    .sized(0.8F, 1.2F)
                    .clientTrackingRange(10)
                    .build("herobrine_bow"));

    private BFEntities() {
    }

    /**
     * Must be called with the mod event bus during setup, or none of the holders above ever get a
     * value.
     */
    public static void register(IEventBus modBus) {
        ENTITY_TYPES.register(modBus);
    }

    @SubscribeEvent
    public static void onAttributeCreation(EntityAttributeCreationEvent event) {
        // Each put pairs an entity type with the attribute builder from its own entity class,
        // built into a finished attribute set.
        event.put(HEROBRINE.get(), HerobrineEntity.createAttributes().build());
        event.put(HEROBRINE_ILLUSION.get(), HerobrineIllusionEntity.createAttributes().build());
        event.put(HEROBRINE_BOW.get(), HerobrineBowEntity.createAttributes().build());
    }
}
