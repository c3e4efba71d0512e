/*
 * Tests the public combat API directly on a sword-holding player at the origin and a target 3
 * blocks along +z. Pending charges set by setPendingAttackCharge are tied to one target by
 * recordAttack and read once by consumeAttackMultiplier. The movement tests fix which approach
 * counts toward the damage multiplier, and how mounting, falling, low stamina and the configured
 * cap change it.
 */
package com.evdevia.combat.api;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.evdevia.combat.ModTestBase;
import com.evdevia.combat.config.CombatConfig;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.animal.horse.AbstractHorse;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.AxeItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.MaceItem;
import net.minecraft.world.item.ShieldItem;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;

class CombatAPITest extends ModTestBase {
    /**
     * 0.3 blocks a tick along +z, straight at the target placed 3 blocks ahead.
     */
    private static final Vec3 TOWARD_TARGET = new Vec3(0.0D, 0.0D, 0.3D);

    private final Player player = player(new SwordItem(6.0F));
    private final LivingEntity target = target();

    @Test
    void apiReportsChargeReachProfilesStaminaParryAndCooldown() {
        player.setDeltaMovement(TOWARD_TARGET);
        assertEquals(0.45D, CombatAPI.getChargeStrength(player, target), 1.0E-9D);
        // The axe scales the same 0.45 by 1.25, giving 0.5625.
        assertEquals(0.5625D, CombatAPI.getChargeStrength(player, target, new ItemStack(new AxeItem(9.0F))), 1.0E-9D);
        // Extra reach here is half the 0.45 strength.
        assertEquals(0.225D, CombatAPI.getAdditionalReach(player, target, player.getMainHandItem()), 1.0E-9D);
        assertEquals(1.40D, CombatAPI.getKnockbackMultiplier(new ItemStack(new MaceItem(6.0F))));
        assertEquals(WeaponProfile.NONE, CombatAPI.getWeaponProfile(ItemStack.EMPTY));
        assertEquals(WeaponProfile.OTHER, CombatAPI.getWeaponProfile(new ItemStack(new Item(1.0F))));

        // 140 reads as full and 25 as a quarter, so the percent is taken out of 100 and never
        // passes 1.
        CombatAPI.setStamina(player, 140.0D);
        assertEquals(1.0D, CombatAPI.getStaminaPercent(player));
        CombatAPI.setStamina(player, 25.0D);
        assertEquals(0.25D, CombatAPI.getStaminaPercent(player));

        player.setItemInHand(InteractionHand.OFF_HAND, new ItemStack(new ShieldItem(1.0F)));
        player.startUsingItem(InteractionHand.OFF_HAND);
        // Holding the shield up is not enough; the parry window opens only after
        // markShieldUseStart.
        assertEquals(false, CombatAPI.isParrying(player));
        CombatAPI.markShieldUseStart(player);
        assertTrue(CombatAPI.isParrying(player));

        // The recorded value equals the attack strength scale at partial tick 0.5, and one tick
        // between recording and consuming leaves 0.
        CombatAPI.recordAttackCooldown(player);
        assertEquals(player.getAttackStrengthScale(0.5F), CombatAPI.consumeRecordedAttackCooldown(player), 1.0E-6D);
        CombatAPI.recordAttackCooldown(player);
        player.tick();
        assertEquals(0.0D, CombatAPI.consumeRecordedAttackCooldown(player));
    }

    @Test
    void recordAppliesOnceToTheSameTargetWithinTwoTicks() {
        CombatAPI.setPendingAttackCharge(player, 40);
        CombatAPI.recordAttack(player, target);
        // Consuming against another target uses the record up, so the recorded target then also
        // gets 1.0.
        assertEquals(1.0D, CombatAPI.consumeAttackMultiplier(player, target()));
        assertEquals(1.0D, CombatAPI.consumeAttackMultiplier(player, target));

        CombatAPI.setPendingAttackCharge(player, 40);
        CombatAPI.recordAttack(player, target);
        // Two ticks later the 1.5 tier of the 40 ticks still applies; three ticks later it has
        // lapsed.
        player.tick();
        player.tick();
        assertEquals(1.5D, CombatAPI.consumeAttackMultiplier(player, target));

        CombatAPI.setPendingAttackCharge(player, 40);
        CombatAPI.recordAttack(player, target);
        player.tick();
        player.tick();
        player.tick();
        assertEquals(1.0D, CombatAPI.consumeAttackMultiplier(player, target));
    }

    @Test
    void onlyMovementTowardTheTargetAboveTheMinimumSpeedCounts() {
        // Sprinting is on, yet moving away, sideways or at only 0.03 each gives exactly 1.0, so
        // there is no sprint bonus without a real approach.
        player.setSprinting(true);
        player.setDeltaMovement(new Vec3(0.0D, 0.0D, -0.3D));
        assertEquals(1.0D, CombatAPI.getDamageMultiplier(player, target));
        player.setDeltaMovement(new Vec3(0.3D, 0.0D, 0.0D));
        assertEquals(1.0D, CombatAPI.getDamageMultiplier(player, target));
        player.setDeltaMovement(new Vec3(0.0D, 0.0D, 0.03D));
        assertEquals(1.0D, CombatAPI.getDamageMultiplier(player, target));
    }

    @Test
    void mountedUsesTheHorsesMovementAndCapOnFootTheFootCap() {
        // Twice the speed still gives 1.45, the foot cap of 0.45.
        player.setDeltaMovement(new Vec3(0.0D, 0.0D, 0.6D));
        assertEquals(1.45D, CombatAPI.getDamageMultiplier(player, target), 1.0E-9D);

        AbstractHorse horse = new AbstractHorse(level);
        horse.setDeltaMovement(new Vec3(0.0D, 0.0D, 0.3D));
        player.startRiding(horse);
        player.setSprinting(true);
        player.fallDistance = 3.0F;
        player.setOnGround(false);
        // Half the mounted full-charge speed; no sprint or falling bonus while riding.
        assertEquals(1.425D, CombatAPI.getDamageMultiplier(player, target), 1.0E-9D);
    }

    @Test
    void fallingBonusAddsTheMaceExtraAndIgnoresLowStamina() {
        // Airborne with a fall of 3, the falling bonus adds 0.10, and the mace raises it to 0.22.
        player.fallDistance = 3.0F;
        player.setOnGround(false);
        assertEquals(1.10D, CombatAPI.getDamageMultiplier(player, target), 1.0E-9D);
        assertEquals(1.22D, CombatAPI.getDamageMultiplier(player, target, new ItemStack(new MaceItem(6.0F))), 1.0E-9D);

        player.setDeltaMovement(TOWARD_TARGET);
        CombatAPI.setStamina(player, 15.0D);
        // At 15 stamina the 0.45 charge is scaled by 0.35 to 0.1575, while the falling 0.10 stays
        // whole: 1.2575.
        assertEquals(1.0D + 0.45D * 0.35D + 0.10D, CombatAPI.getDamageMultiplier(player, target), 1.0E-9D);
    }

    @Test
    void maxDamageMultiplierCapsTheMultiplierAndTheHit() {
        config(CombatConfig.MAX_DAMAGE_MULTIPLIER, 1.3D);
        player.setDeltaMovement(TOWARD_TARGET);
        assertEquals(1.3D, CombatAPI.getDamageMultiplier(player, target), 1.0E-9D);

        CombatAPI.setPendingAttackCharge(player, 40);
        player.attack(target);
        // The hit with a 40-tick charge is capped too: 6 × 1.3 = 7.8, leaving 12.2.
        assertEquals(20.0F - 6.0F * 1.3F, target.getHealth(), 1.0E-4F);
    }
}
