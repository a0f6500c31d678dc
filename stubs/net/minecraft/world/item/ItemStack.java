// Stand-in for Minecraft 1.21.1's net.minecraft.world.item.ItemStack: only the members the mod calls; not part of the mod.
package net.minecraft.world.item;

import net.minecraft.world.level.ItemLike;

import javax.annotation.Nullable;

public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack((ItemLike) null, 0);

    @Nullable
    private final Item item;
    private int count;

    public ItemStack(ItemLike item) {
        this(item, 1);
    }

    /**
     * A null item gives an empty stack here; Minecraft's constructor calls asItem on it and so
     * throws.
     */
    public ItemStack(@Nullable ItemLike item, int count) {
        this.item = item == null ? null : item.asItem();
        this.count = count;
    }

    public boolean isEmpty() {
        return item == null || item == Items.AIR || count <= 0;
    }

    public Item getItem() {
        return isEmpty() ? Items.AIR : item;
    }

    public boolean is(Item other) {
        return getItem() == other;
    }

    public int getCount() {
        return isEmpty() ? 0 : count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void grow(int n) {
        setCount(count + n);
    }

    public void shrink(int n) {
        grow(-n);
    }

    @Override
    public String toString() {
        return getCount() + " " + getItem();
    }
}
