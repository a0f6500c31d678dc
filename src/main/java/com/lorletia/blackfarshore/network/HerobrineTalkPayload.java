/*
 * Record sent from server to client to open dialogue with an entity, holding the entity's network
 * id and the first-meeting flag.
 */
package com.lorletia.blackfarshore.network;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

/**
 * Server -> client: open the Far Shore dialogue for this entity.
 * {@code firstMeeting} marks whether this is the first encounter.
 */
public record HerobrineTalkPayload(int entityId, boolean firstMeeting) implements CustomPacketPayload {

    public static final ResourceLocation ID = ResourceLocation.fromNamespaceAndPath("blackfarshore", "herobrine_talk");
    public static final Type<HerobrineTalkPayload> TYPE = new Type<>(ID);

    /**
     * The body is a VarInt id followed by one boolean byte, read back in that order. For example,
     * id 300 is above 127 and so takes two VarInt bytes, which makes the body three bytes.
     */
    public static final StreamCodec<ByteBuf, HerobrineTalkPayload> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.VAR_INT, HerobrineTalkPayload::entityId,
            ByteBufCodecs.BOOL, HerobrineTalkPayload::firstMeeting,
            HerobrineTalkPayload::new
    );

    @Override
    public Type<HerobrineTalkPayload> type() {
        return TYPE;
    }
}
