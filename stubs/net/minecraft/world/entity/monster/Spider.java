// Stand-in for Minecraft 1.21.1's net.minecraft.world.entity.monster.Spider: a plain monster the boss can summon; not part of the mod.
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class Spider extends Monster {
    public Spider(EntityType<? extends Spider> type, Level level) {
        super(type, level);
    }
}
