// Stand-in for Minecraft 1.21.1's net.minecraft.world.level.block.entity.SignBlockEntity: keeps the front and back text of a sign; not part of the mod.
package net.minecraft.world.level.block.entity;

import com.mojang.serialization.DynamicOps;
import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtOps;
import net.minecraft.nbt.Tag;
import net.minecraft.world.level.block.state.BlockState;

public class SignBlockEntity extends BlockEntity {
    private SignText frontText = new SignText();
    private SignText backText = new SignText();

    public SignBlockEntity(BlockPos pos, BlockState state) {
        super(BlockEntityType.SIGN, pos, state);
    }

    public SignText getText(boolean front) {
        return front ? frontText : backText;
    }

    public SignText getFrontText() {
        return frontText;
    }

    // Returns whether the side changed.
    public boolean setText(SignText text, boolean front) {
        if (text == getText(front)) {
            return false;
        }
        if (front) {
            frontText = text;
        } else {
            backText = text;
        }
        // This stub only calls setChanged, which does nothing, while the game also sends a block
        // update so clients see the new text.
        setChanged();
        return true;
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        DynamicOps<Tag> ops = registries.createSerializationContext(NbtOps.INSTANCE);
        // Only the two sides are read here, while the game also reads the is_waxed flag.
        if (tag.contains("front_text")) {
            SignText.DIRECT_CODEC.parse(ops, tag.getCompound("front_text")).result().ifPresent(t -> frontText = t);
        }
        if (tag.contains("back_text")) {
            SignText.DIRECT_CODEC.parse(ops, tag.getCompound("back_text")).result().ifPresent(t -> backText = t);
        }
    }
}
