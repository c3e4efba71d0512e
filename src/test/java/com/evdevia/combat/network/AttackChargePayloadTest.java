/*
 * Sends the charge payload with the local player set and checks what the server side makes of it.
 * The first test shows that a pending charge serves one attack only: 25 ticks give 1.2, so 7.2
 * damage, and the next hit a tick later does the plain 6. The second checks each tier edge on the
 * server against the tier the HUD reports.
 */
package com.evdevia.combat.network;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Map;

import com.evdevia.combat.ModTestBase;
import com.evdevia.combat.api.CombatAPI;
import com.evdevia.combat.client.AttackChargeTracker;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.SwordItem;
import net.neoforged.neoforge.network.PacketDistributor;
import org.junit.jupiter.api.Test;

class AttackChargePayloadTest extends ModTestBase {
    @Test
    void payloadSetsTheSendersChargeForTheNextAttackOnly() {
        Player player = player(new SwordItem(6.0F));
        LivingEntity target = target();
        MINECRAFT.player = player;

        PacketDistributor.sendToServer(new AttackChargePayload(25));
        player.attack(target);
        assertEquals(20.0F - 6.0F * 1.2F, target.getHealth(), 1.0E-4F);
        player.tick();
        player.attack(target);
        assertEquals(20.0F - 6.0F * 1.2F - 6.0F, target.getHealth(), 1.0E-4F);
    }

    @Test
    void chargeTiersChangeAtTheirEdges() {
        Player player = player(new SwordItem(6.0F));
        LivingEntity target = target();
        MINECRAFT.player = player;
        // Each pair of neighbouring keys straddles an edge, so moving a tier boundary by one tick
        // fails here.
        Map<Integer, Double> tiers = Map.of(5, 0.3D, 6, 0.5D, 9, 0.5D, 10, 0.6D, 15, 0.6D,
            16, 0.9D, 19, 0.9D, 20, 1.2D, 39, 1.2D, 40, 1.5D);
        tiers.forEach((ticks, tier) -> {
            PacketDistributor.sendToServer(new AttackChargePayload(ticks));
            CombatAPI.recordAttack(player, target);
            assertEquals(tier, CombatAPI.consumeAttackMultiplier(player, target), 1.0E-9D, "server at " + ticks);
            assertEquals(tier, AttackChargeTracker.getChargeMultiplier(ticks), "HUD at " + ticks);
        });
    }
}
