// Stand-in for Minecraft 1.21.1's net.minecraft.network.RegistryFriendlyByteBuf: the FriendlyByteBuf that payload codecs read and write; not part of the mod.
package net.minecraft.network;

import io.netty.buffer.ByteBuf;
import net.minecraft.core.RegistryAccess;

public class RegistryFriendlyByteBuf extends FriendlyByteBuf {
    public RegistryFriendlyByteBuf(ByteBuf source, RegistryAccess registryAccess) {
        super(source);
    }
}
