/*
 * Checks the server-side combat handlers through full player attacks, hurts and ticks rather than
 * direct API calls. Damage is read back as target health from 20, knockback as the target's
 * movement, stagger as a slowness effect, and stamina through the API. The tests cover
 * sprint-scaled hits, knockback and stagger only for boosted, non-fatal, unblocked hits, and
 * single parries of melee hits by a freshly raised shield. They also cover stamina drain,
 * regeneration and the cost of an attack.
 */
package com.evdevia.combat.event;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.evdevia.combat.ModTestBase;
import com.evdevia.combat.api.CombatAPI;
import com.evdevia.combat.config.CombatConfig;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ShieldItem;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;

class CombatEventsTest extends ModTestBase {
    private final Player player = player(new SwordItem(6.0F));
    private final LivingEntity target = target();

    @Test
    void sprintingTowardTheTargetScalesTheHit() {
        player.setSprinting(true);
        player.setDeltaMovement(new Vec3(0.0D, 0.0D, 0.3D));
        player.tick();
        // 6 × 1.53 = 9.18 comes off the 20 health.
        player.attack(target);
        // Full foot charge 0.45 and sprint bonus 0.08.
        assertEquals(20.0F - 6.0F * 1.53F, target.getHealth(), 1.0E-4F);
    }

    @Test
    void boostedHitPushesAndStaggersTheTarget() {
        CombatAPI.setPendingAttackCharge(player, 40);
        player.attack(target);
        // A 40-tick charge gives the 1.5 tier; the push is along +z, away from the attacker at the
        // origin.
        assertEquals(0.225D, target.getDeltaMovement().z, 1.0E-9D);
        assertEquals(0.0625D, target.getDeltaMovement().y, 1.0E-9D);
        assertTrue(target.hurtMarked);
        MobEffectInstance stagger = target.getEffect(MobEffects.MOVEMENT_SLOWDOWN);
        assertEquals(8, stagger.getDuration());
        assertEquals(0, stagger.getAmplifier());
    }

    @Test
    void weakUnboostedKillingOrBlockedHitsAreNotStaggered() {
        CombatAPI.setPendingAttackCharge(player, 20);
        player.attack(target);
        assertTrue(target.getDeltaMovement().z > 0.0D, "a 1.2 hit still pushes");
        assertNull(target.getEffect(MobEffects.MOVEMENT_SLOWDOWN), "but is below the stagger threshold");

        // No charge and no movement leave this hit unboosted. The target at 5 health dies to 6 ×
        // 1.5 = 9, and a raised shield blocks the last hit. None of the three is pushed or slowed.
        LivingEntity unboosted = target();
        player.attack(unboosted);
        LivingEntity killed = target();
        killed.setHealth(5.0F);
        CombatAPI.setPendingAttackCharge(player, 40);
        player.attack(killed);
        LivingEntity blocking = target();
        blocking.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(new ShieldItem(1.0F)));
        blocking.startUsingItem(InteractionHand.MAIN_HAND);
        CombatAPI.setPendingAttackCharge(player, 40);
        player.attack(blocking);
        for (LivingEntity hit : new LivingEntity[] {unboosted, killed, blocking}) {
            assertEquals(Vec3.ZERO.z, hit.getDeltaMovement().z);
            assertNull(hit.getEffect(MobEffects.MOVEMENT_SLOWDOWN));
        }
        assertTrue(killed.isDeadOrDying());
    }

    @Test
    void shieldRaisedWithinTheWindowParriesOneMeleeHit() {
        Player defender = raiseShield();
        // The attacker stands 2 blocks along −z from the defender at the origin, so the parry push
        // carries it further along −z.
        player.setPos(0.0D, 0.0D, -2.0D);
        player.attack(defender);

        assertEquals(20.0F, defender.getHealth());
        MobEffectInstance stagger = player.getEffect(MobEffects.MOVEMENT_SLOWDOWN);
        assertEquals(14, stagger.getDuration());
        assertEquals(1, stagger.getAmplifier());
        assertEquals(-CombatConfig.PARRY_KNOCKBACK.get(), player.getDeltaMovement().z, 1.0E-9D);
        // The parry costs the defender 3.5 stamina and ends its window, so the second hit lands.
        assertEquals(100.0D - 3.5D, CombatAPI.getStamina(defender));
        assertFalse(CombatAPI.isParrying(defender));

        player.attack(defender);
        assertTrue(defender.getHealth() < 20.0F);
    }

    @Test
    void projectilesAndLateBlocksAreNotParried() {
        Player defender = raiseShield();
        // The direct entity differs from the causing player, so this counts as a projectile and
        // takes the full 4 damage.
        assertTrue(defender.hurt(new DamageSource(player, new Entity(level)), 4.0F));
        assertEquals(16.0F, defender.getHealth());

        // Six more ticks after the one in raiseShield leave the shield raised for seven ticks,
        // past the parry window.
        for (int i = 0; i < 6; i++) {
            defender.tick();
        }
        player.attack(defender);
        assertTrue(defender.getHealth() < 16.0F);
    }

    @Test
    void sprintingDrainsStaminaAndStopsAtZeroRestRegenerates() {
        player.setSprinting(true);
        CombatAPI.setStamina(player, 0.5D);
        player.tick();
        // Sprinting drains 0.32 a tick: 0.5 − 0.32 = 0.18; the next drain stops at 0 and ends the
        // sprint.
        assertEquals(0.18D, CombatAPI.getStamina(player), 1.0E-9D);
        player.tick();
        assertEquals(0.0D, CombatAPI.getStamina(player));
        assertFalse(player.isSprinting());

        player.tick();
        // Resting on the ground regains 1.1 a tick from empty; an airborne tick and a tick with a
        // raised shield regain nothing.
        assertEquals(1.1D, CombatAPI.getStamina(player), 1.0E-9D);
        player.setOnGround(false);
        player.tick();
        player.setOnGround(true);
        player.setItemInHand(InteractionHand.OFF_HAND, new ItemStack(new ShieldItem(1.0F)));
        player.startUsingItem(InteractionHand.OFF_HAND);
        player.tick();
        assertEquals(1.1D, CombatAPI.getStamina(player), 1.0E-9D);
    }

    @Test
    void landedMeleeHitCostsTheConfiguredStamina() {
        player.attack(target);
        // The default cost is 7; config puts the old value back after the test.
        assertEquals(93.0D, CombatAPI.getStamina(player));
        config(CombatConfig.ATTACK_STAMINA_COST, 10.0D);
        player.attack(target);
        assertEquals(83.0D, CombatAPI.getStamina(player));
    }

    /**
     * The defender raises the off-hand shield and ticks once, inside the parry window.
     */
    private Player raiseShield() {
        Player defender = player(new SwordItem(6.0F));
        defender.setItemInHand(InteractionHand.OFF_HAND, new ItemStack(new ShieldItem(1.0F)));
        defender.startUsingItem(InteractionHand.OFF_HAND);
        defender.tick();
        return defender;
    }
}
