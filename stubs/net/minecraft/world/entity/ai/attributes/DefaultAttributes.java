// Stand-in for Minecraft 1.21.1's net.minecraft.world.entity.ai.attributes.DefaultAttributes (with NeoForge's additions):
// the attribute supplier of each living entity type; not part of the mod.
package net.minecraft.world.entity.ai.attributes;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.Monster;

/**
 * Covers the player and nine monsters only; the game covers every living type and gives the player
 * more attributes, such as attack speed and luck.
 */
public class DefaultAttributes {
    private static final Map<EntityType<? extends LivingEntity>, AttributeSupplier> SUPPLIERS = new HashMap<>();

    static {
        SUPPLIERS.put(EntityType.PLAYER, LivingEntity.createLivingAttributes()
                .add(Attributes.ATTACK_DAMAGE, 1.0).add(Attributes.MOVEMENT_SPEED, 0.1).build());
        SUPPLIERS.put(EntityType.ZOMBIE, monster(20.0, 3.0, 0.23, 35.0));
        SUPPLIERS.put(EntityType.SKELETON, monster(20.0, 2.0, 0.25, 16.0));
        SUPPLIERS.put(EntityType.SPIDER, monster(16.0, 2.0, 0.3, 16.0));
        SUPPLIERS.put(EntityType.CREEPER, monster(20.0, 2.0, 0.25, 16.0));
        SUPPLIERS.put(EntityType.ENDERMAN, monster(40.0, 7.0, 0.3, 64.0));
        SUPPLIERS.put(EntityType.WITCH, monster(26.0, 2.0, 0.25, 16.0));
        SUPPLIERS.put(EntityType.EVOKER, monster(24.0, 2.0, 0.5, 12.0));
        SUPPLIERS.put(EntityType.ILLUSIONER, monster(32.0, 2.0, 0.5, 18.0));
        SUPPLIERS.put(EntityType.VEX, monster(14.0, 4.0, 0.7, 16.0));
    }

    private static AttributeSupplier monster(double health, double damage, double speed, double followRange) {
        return Monster.createMonsterAttributes()
                .add(Attributes.MAX_HEALTH, health)
                .add(Attributes.ATTACK_DAMAGE, damage)
                .add(Attributes.MOVEMENT_SPEED, speed)
                .add(Attributes.FOLLOW_RANGE, followRange)
                .build();
    }

    public static AttributeSupplier getSupplier(EntityType<? extends LivingEntity> type) {
        AttributeSupplier supplier = SUPPLIERS.get(type);
        // An unknown type throws here, where the game's lookup returns null.
        if (supplier == null) {
            throw new IllegalStateException("No attributes registered for entity type " + type
                    + " (the host puts them from EntityAttributeCreationEvent via DefaultAttributes.put)");
        }
        return supplier;
    }

    // Host use: enter what EntityAttributeCreationEvent collected for a type.
    public static void put(EntityType<? extends LivingEntity> type, AttributeSupplier supplier) {
        SUPPLIERS.put(type, supplier);
    }
}
