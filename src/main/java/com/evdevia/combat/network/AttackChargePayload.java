package com.evdevia.combat.network;

import com.evdevia.combat.EvdeviaCombat;
import com.evdevia.combat.api.CombatAPI;

import io.netty.buffer.ByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * Sent by the client when a held attack is released, just before the attack itself. The server
 * turns the held ticks into the pending charge that the next recordAttack reads.
 */
public record AttackChargePayload(int heldTicks) implements CustomPacketPayload {
    public static final CustomPacketPayload.Type<AttackChargePayload> TYPE =
        new CustomPacketPayload.Type<>(ResourceLocation.fromNamespaceAndPath(EvdeviaCombat.MOD_ID, "attack_charge"));
    public static final StreamCodec<ByteBuf, AttackChargePayload> STREAM_CODEC =
        StreamCodec.composite(ByteBufCodecs.INT, AttackChargePayload::heldTicks, AttackChargePayload::new);

    @Override
    public CustomPacketPayload.Type<AttackChargePayload> type() {
        return TYPE;
    }

    public static void register(RegisterPayloadHandlersEvent event) {
        event.registrar("1").playToServer(TYPE, STREAM_CODEC, AttackChargePayload::handle);
    }

    private static void handle(AttackChargePayload payload, IPayloadContext context) {
        context.enqueueWork(() -> CombatAPI.setPendingAttackCharge(context.player(), payload.heldTicks()));
    }
}
