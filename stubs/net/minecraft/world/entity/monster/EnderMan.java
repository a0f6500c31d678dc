// Stand-in for Minecraft 1.21.1's net.minecraft.world.entity.monster.EnderMan: a plain monster the boss can summon; not part of the mod.
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class EnderMan extends Monster {
    public EnderMan(EntityType<? extends EnderMan> type, Level level) {
        super(type, level);
    }
}
