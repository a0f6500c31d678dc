// Stand-in for Minecraft 1.21.1's net.minecraft.network.FriendlyByteBuf: a ByteBuf view over another buffer (sharing its bytes); not part of the mod.
package net.minecraft.network;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.DuplicatedByteBuf;

@SuppressWarnings("deprecation")
public class FriendlyByteBuf extends DuplicatedByteBuf {
    public FriendlyByteBuf(ByteBuf source) {
        super(source);
    }
}
