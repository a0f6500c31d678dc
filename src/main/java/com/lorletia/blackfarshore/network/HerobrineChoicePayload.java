/*
 * Record that carries a dialogue choice from client to server: the id of the entity being talked
 * to and an int choice code, written as two VarInts.
 */
package com.lorletia.blackfarshore.network;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

/** Client -> server: the player's dialogue button choice. */
public record HerobrineChoicePayload(int entityId, int choice) implements CustomPacketPayload {

    /**
     * These are the codes expected in the choice field, but the record does not limit the int, so
     * any value can arrive.
     */
    public static final int CHOICE_FIGHT = 0;
    public static final int CHOICE_DECLINE = 1;

    public static final ResourceLocation ID = ResourceLocation.fromNamespaceAndPath("blackfarshore", "herobrine_choice");
    public static final Type<HerobrineChoicePayload> TYPE = new Type<>(ID);

    /**
     * Codec fields are read in this order and passed positionally to the canonical constructor, so
     * the order must match the record components.
     */
    public static final StreamCodec<ByteBuf, HerobrineChoicePayload> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.VAR_INT, HerobrineChoicePayload::entityId,
            ByteBufCodecs.VAR_INT, HerobrineChoicePayload::choice,
            HerobrineChoicePayload::new
    );

    @Override
    public Type<HerobrineChoicePayload> type() {
        return TYPE;
    }
}
