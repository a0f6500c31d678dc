/*
 * Record that tells a client to close the dialogue screen for the entity with the given id, its
 * only field, written as one VarInt.
 */
package com.lorletia.blackfarshore.network;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

/** Server -> client: the entity's dialogue screen must close. */
public record HerobrineClosePayload(int entityId) implements CustomPacketPayload {

    /**
     * BFPayloads registers the close handler under this namespaced id, so it must stay distinct
     * from the talk and choice ids.
     */
    public static final ResourceLocation ID = ResourceLocation.fromNamespaceAndPath("blackfarshore", "herobrine_close");
    public static final Type<HerobrineClosePayload> TYPE = new Type<>(ID);

    public static final StreamCodec<ByteBuf, HerobrineClosePayload> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.VAR_INT, HerobrineClosePayload::entityId,
            HerobrineClosePayload::new
    );

    @Override
    public Type<HerobrineClosePayload> type() {
        return TYPE;
    }
}
