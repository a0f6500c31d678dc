/*
 * Registers the mod's three custom network payloads with NeoForge when the mod event bus fires the
 * payload registration event. Two go from server to client to open and close the dialogue screen,
 * and one goes from client to server with the player's button choice. Every handler passes its
 * work to enqueueWork, so it runs on the main game thread and not on the network thread.
 */
package com.lorletia.blackfarshore.network;

import com.lorletia.blackfarshore.client.dialogue.ClientDialogueBridge;
import com.lorletia.blackfarshore.world.temple.FarShoreDialogue;

import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

/**
 * Registers all mod network payloads on the MOD event bus. Client-bound
 * handlers only act when running on the physical client.
 */
@EventBusSubscriber(modid = "blackfarshore", bus = EventBusSubscriber.Bus.MOD)
public final class BFPayloads {

    /**
     * NeoForge compares this version string between client and server during channel negotiation,
     * so both sides must run code with the same value whenever a payload's wire format changes.
     */
    private static final String VERSION = "2";

    private BFPayloads() {
    }

    @SubscribeEvent
    public static void register(RegisterPayloadHandlersEvent event) {
        PayloadRegistrar registrar = event.registrar(VERSION);

        registrar.playToClient(
                HerobrineTalkPayload.TYPE,
                HerobrineTalkPayload.STREAM_CODEC,
                (HerobrineTalkPayload payload, IPayloadContext context) -> context.enqueueWork(() -> {
                    // The dist check stops the client-only dialogue bridge from being called when
                    // the code runs in a dedicated-server environment, where this play-to-client
                    // handler is still registered.
                    if (FMLEnvironment.dist.isClient()) {
                        ClientDialogueBridge.open(payload);
                    }
                }));

        registrar.playToServer(
                HerobrineChoicePayload.TYPE,
                HerobrineChoicePayload.STREAM_CODEC,
                (HerobrineChoicePayload payload, IPayloadContext context) -> context.enqueueWork(() ->
                        FarShoreDialogue.handleChoice(context.player(), payload)));

        registrar.playToClient(
                HerobrineClosePayload.TYPE,
                HerobrineClosePayload.STREAM_CODEC,
                (HerobrineClosePayload payload, IPayloadContext context) -> context.enqueueWork(() -> {
                    if (FMLEnvironment.dist.isClient()) {
                        ClientDialogueBridge.close(payload);
                    }
                }));
    }
}
