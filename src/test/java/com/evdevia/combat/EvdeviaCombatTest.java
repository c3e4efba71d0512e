/*
 * Checks that loading the mod wires config, payload and client handlers together, and that the
 * master switch turns the mechanics off. The first test reads a value from the test config. It
 * then sends a 40-tick charge payload before a sword hit and checks that an attack press on a
 * target is cancelled. The second test disables the mod and checks that a sprinting, charged,
 * half-stamina player moving toward the target gets no bonus and spends no stamina.
 */
package com.evdevia.combat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.evdevia.combat.api.CombatAPI;
import com.evdevia.combat.config.CombatConfig;
import com.evdevia.combat.network.AttackChargePayload;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.network.PacketDistributor;
import org.junit.jupiter.api.Test;

class EvdeviaCombatTest extends ModTestBase {
    @Test
    void startLoadsConfigAndRegistersPayloadServerAndClientHandlers() {
        // src/test/config/evdevia_combat-common.toml sets 0.6 over the default 0.45.
        assertEquals(0.6D, CombatConfig.PARRY_KNOCKBACK.get());

        Player player = player(new SwordItem(6.0F));
        LivingEntity target = target();
        MINECRAFT.player = player;
        PacketDistributor.sendToServer(new AttackChargePayload(40));
        player.attack(target);
        // The 1.5 tier of a 40-tick charge: 6 × 1.5 = 9, so 20 − 9 leaves 11.
        assertEquals(20.0F - 6.0F * 1.5F, target.getHealth(), 1.0E-4F);

        assertTrue(charge(player, target, 0).isCanceled());
    }

    @Test
    void disabledLeavesDamageStaminaAndMultiplierAlone() {
        config(CombatConfig.ENABLED, false);
        Player player = player(new SwordItem(6.0F));
        LivingEntity target = target();
        player.setDeltaMovement(new Vec3(0.0D, 0.0D, 0.3D));
        player.setSprinting(true);
        CombatAPI.setStamina(player, 50.0D);
        CombatAPI.setPendingAttackCharge(player, 40);

        assertEquals(1.0D, CombatAPI.getDamageMultiplier(player, target));
        player.attack(target);
        player.tick();
        assertEquals(14.0F, target.getHealth());
        assertEquals(50.0D, CombatAPI.getStamina(player));
    }
}
