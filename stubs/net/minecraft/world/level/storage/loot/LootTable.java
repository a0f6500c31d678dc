// Stand-in for Minecraft 1.21.1's net.minecraft.world.level.storage.loot.LootTable: only a type argument here (loot tables are data); not part of the mod.
package net.minecraft.world.level.storage.loot;

public class LootTable {
}
