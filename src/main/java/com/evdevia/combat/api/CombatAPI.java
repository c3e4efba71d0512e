/*
 * Computes and stores per-player melee combat state, all of it kept in the player's persistent NBT
 * data under prefixed keys. Non-players get defaults: full stamina, and the engine's own movement
 * vector. The damage multiplier is built from a charge bonus for horizontal speed toward the
 * target, plus sprint and falling bonuses, with stamina scaling and a config cap. A pending
 * hold-charge is folded into that by recordAttack, which stores the result tagged with the target
 * and tick. consumeAttackMultiplier reads it back once, within two ticks. Movement samples and
 * parry windows are also tick-stamped, so they go stale if they are not refreshed.
 */
package com.evdevia.combat.api;

import com.evdevia.combat.config.CombatConfig;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.animal.horse.AbstractHorse;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;

public final class CombatAPI {
    /**
     * Keys in the player's persistent data; the shared prefix keeps them apart from other entries
     * in the same tag.
     */
    private static final String STAMINA_KEY = "evdevia_combat_stamina";
    public static final String SHIELD_USE_START_KEY = "evdevia_combat_shield_start";
    private static final String ATTACK_COOLDOWN_KEY = "evdevia_combat_attack_cooldown";
    private static final String ATTACK_COOLDOWN_TICK_KEY = "evdevia_combat_attack_cooldown_tick";
    private static final String ATTACK_MULTIPLIER_KEY = "evdevia_combat_attack_multiplier";
    private static final String ATTACK_TARGET_KEY = "evdevia_combat_attack_target";
    private static final String ATTACK_MULTIPLIER_TICK_KEY = "evdevia_combat_attack_multiplier_tick";
    private static final String PENDING_ATTACK_CHARGE_KEY = "evdevia_combat_pending_attack_charge";
    private static final String LAST_X_KEY = "evdevia_combat_last_x";
    private static final String LAST_Z_KEY = "evdevia_combat_last_z";
    private static final String MOTION_X_KEY = "evdevia_combat_motion_x";
    private static final String MOTION_Z_KEY = "evdevia_combat_motion_z";
    private static final String MOTION_TICK_KEY = "evdevia_combat_motion_tick";

    public static final double MAX_ON_FOOT_CHARGE_BONUS = 0.45d;
    public static final double MAX_MOUNTED_CHARGE_BONUS = 0.85d;
    public static final double MAX_DAMAGE_MULTIPLIER = 2.30d;

    private CombatAPI() {
    }

    /**
     * Uses the attacker's main-hand item, or an empty stack for a null attacker, which the
     * overload below turns into 1.0 anyway.
     */
    public static double getDamageMultiplier(LivingEntity attacker, LivingEntity target) {
        return getDamageMultiplier(attacker, target, attacker == null ? ItemStack.EMPTY : attacker.getMainHandItem());
    }

    /**
     * Returns exactly 1.0 when combat is disabled, either entity is null, or an entity hits
     * itself; otherwise returns 1.0 plus the bonuses, capped by MAX_DAMAGE_MULTIPLIER.
     */
    public static double getDamageMultiplier(LivingEntity attacker, LivingEntity target, ItemStack weapon) {
        if (!CombatConfig.ENABLED.get() || attacker == null || target == null || attacker == target) {
            return 1.0d;
        }

        // Only horse-type vehicles count as mounted; riders of any other vehicle are treated as on
        // foot and measured by their own movement.
        boolean mounted = attacker.getVehicle() instanceof AbstractHorse;
        LivingEntity movementEntity = mounted ? (LivingEntity) attacker.getVehicle() : attacker;
        Vec3 movement = getMeasuredMovement(movementEntity);
        Vec3 horizontalMovement = new Vec3(movement.x, 0.0d, movement.z);
        double speed = horizontalMovement.length();
        double bonus = 0.0d;

        // Direction is horizontal only; the length guard skips the charge when the target stands
        // at the same x/z, where no direction exists.
        Vec3 toTarget = new Vec3(target.getX() - attacker.getX(), 0.0d, target.getZ() - attacker.getZ());
        double directionalFactor = 0.0d;
        // Only movement heading towards the target counts as a charge
        if (speed >= CombatConfig.MINIMUM_CHARGE_SPEED.get() && toTarget.lengthSqr() >= 1.0e-6d) {
            // Alignment is the cosine of the angle between heading and target direction, and only
            // positive values (heading toward the target) earn a bonus.
            double alignment = horizontalMovement.normalize().dot(toTarget.normalize());
            if (alignment > 0.0d) {
                // Dividing by 0.8 saturates the factor: any cosine of 0.8 or more (within about 37
                // degrees) gives the full 1.0, while 0.4 gives 0.5.
                directionalFactor = Math.min(1.0d, alignment / 0.8d);
                double fullChargeSpeed = mounted
                        ? CombatConfig.MOUNTED_FULL_CHARGE_SPEED.get()
                        : CombatConfig.FOOT_FULL_CHARGE_SPEED.get();
                double speedFactor = Math.min(1.0d, speed / fullChargeSpeed);
                WeaponProfile profile = WeaponProfile.from(weapon);
                double chargeCap = mounted ? CombatConfig.MAX_MOUNTED_CHARGE_BONUS.get() : CombatConfig.MAX_FOOT_CHARGE_BONUS.get();
                // Example: mounted at half full-charge speed (0.5), heading straight at the target
                // (1.0), with a cap of 0.85 and an axe (1.25), the bonus is 0.5 × 1.0 × 0.85 ×
                // 1.25 ≈ 0.53.
                bonus += speedFactor * directionalFactor * chargeCap * profile.chargeBonusScale();
            }
        }

        double stamina = getStamina(attacker);
        // At or below the low-stamina threshold, the charge bonus and the sprint bonus below are
        // scaled down; the falling bonus is added afterwards and is not scaled.
        double staminaScale = stamina <= CombatConfig.LOW_STAMINA_THRESHOLD.get()
                ? CombatConfig.LOW_STAMINA_CHARGE_SCALE.get()
                : 1.0d;
        bonus *= staminaScale;

        // The sprint bonus applies on foot only, and needs the same minimum speed and a heading
        // toward the target.
        if (!mounted && attacker.isSprinting() && speed >= CombatConfig.MINIMUM_CHARGE_SPEED.get() && directionalFactor > 0.0d) {
            bonus += CombatConfig.SPRINT_BONUS.get() * directionalFactor * staminaScale;
        }
        // The falling bonus ignores direction and stamina, and adds the weapon's airborne bonus
        // (0.12 for a mace).
        if (!mounted && attacker.fallDistance > 1.0F && !attacker.onGround()) {
            bonus += CombatConfig.FALLING_BONUS.get() + WeaponProfile.from(weapon).airborneBonus();
        }

        // A negative bonus cannot push the result below 1.0, but a configured cap below 1.0 would.
        return Math.min(CombatConfig.MAX_DAMAGE_MULTIPLIER.get(), 1.0d + Math.max(0.0d, bonus));
    }

    private static Vec3 getMeasuredMovement(LivingEntity entity) {
        // Players use the position delta sampled within the last two ticks, if any
        if (entity instanceof Player player) {
            CompoundTag data = player.getPersistentData();
            long sampleTick = data.getLong(MOTION_TICK_KEY);
            // A sample is used only if it was taken zero to two ticks ago; a sample stamped in the
            // future (negative difference) or a tick of 0 is rejected.
            if (sampleTick > 0L && player.tickCount - sampleTick >= 0L && player.tickCount - sampleTick <= 2L) {
                Vec3 sampled = new Vec3(data.getDouble(MOTION_X_KEY), 0.0d, data.getDouble(MOTION_Z_KEY));
                if (sampled.lengthSqr() > 1.0e-6d) {
                    return sampled;
                }
            }
        }

        // Fallback for non-players, horses, and stale or near-zero player samples.
        Vec3 movement = entity.getDeltaMovement();
        return new Vec3(movement.x, 0.0d, movement.z);
    }

    /**
     * Records the horizontal position change since the previous call. Example: x moving from 10.0
     * to 10.3 with z unchanged stores dx 0.3, dz 0 at the current tick.
     */
    public static void updateMovementSample(Player player) {
        if (player == null) {
            return;
        }
        CompoundTag data = player.getPersistentData();
        if (data.contains(LAST_X_KEY) && data.contains(LAST_Z_KEY)) {
            double dx = player.getX() - data.getDouble(LAST_X_KEY);
            double dz = player.getZ() - data.getDouble(LAST_Z_KEY);
            if (dx * dx + dz * dz > 1.0e-6d) {
                data.putDouble(MOTION_X_KEY, dx);
                data.putDouble(MOTION_Z_KEY, dz);
                data.putLong(MOTION_TICK_KEY, player.tickCount);
            } else if (!data.contains(MOTION_TICK_KEY)) {
                data.putDouble(MOTION_X_KEY, 0.0d);
                data.putDouble(MOTION_Z_KEY, 0.0d);
                data.putLong(MOTION_TICK_KEY, player.tickCount);
            }
        } else {
            data.putDouble(MOTION_X_KEY, 0.0d);
            data.putDouble(MOTION_Z_KEY, 0.0d);
            data.putLong(MOTION_TICK_KEY, player.tickCount);
        }
        // The last position is always updated, so the next delta covers only the span between
        // calls.
        data.putDouble(LAST_X_KEY, player.getX());
        data.putDouble(LAST_Z_KEY, player.getZ());
    }

    /**
     * Combines the directional multiplier, a cooldown bonus and the pending hold-charge, clamps
     * the result to between 0.1 and the cap, and stores it for consumeAttackMultiplier.
     */
    public static void recordAttack(Player player, LivingEntity target) {
        if (player == null || target == null) {
            return;
        }
        double multiplier = getDamageMultiplier(player, target, player.getMainHandItem());
        double chargeMultiplier = player.getPersistentData().contains(PENDING_ATTACK_CHARGE_KEY)
                ? player.getPersistentData().getDouble(PENDING_ATTACK_CHARGE_KEY)
                : 1.0d;
        // The pending charge is removed here whether or not it was present, so it affects only
        // this one attack.
        player.getPersistentData().remove(PENDING_ATTACK_CHARGE_KEY);
        double cooldown = player.getAttackStrengthScale(0.5F);
        if (cooldown >= CombatConfig.MIN_ATTACK_COOLDOWN_FOR_BONUS.get()) {
            // Maps cooldown from the minimum up to 1.0 onto 0 to 1; for example, a minimum of 0.8
            // and a cooldown of 0.9 give 0.5. The 0.0001 floor stops division by zero when the
            // minimum is 1.0.
            double cooldownFactor = (cooldown - CombatConfig.MIN_ATTACK_COOLDOWN_FOR_BONUS.get())
                    / Math.max(0.0001d, 1.0d - CombatConfig.MIN_ATTACK_COOLDOWN_FOR_BONUS.get());
            multiplier += CombatConfig.FULL_COOLDOWN_BONUS.get() * Math.max(0.0d, Math.min(1.0d, cooldownFactor));
        }
        // The charge multiplies after the cooldown bonus is added, so it scales both: 1.2 plus
        // 0.1, times 0.6, gives 0.78.
        multiplier *= chargeMultiplier;
        multiplier = Math.max(0.1d, Math.min(CombatConfig.MAX_DAMAGE_MULTIPLIER.get(), multiplier));

        CompoundTag data = player.getPersistentData();
        data.putDouble(ATTACK_MULTIPLIER_KEY, multiplier);
        // Storing the entity id makes a later consume for a different target fall back to 1.0.
        data.putInt(ATTACK_TARGET_KEY, target.getId());
        data.putLong(ATTACK_MULTIPLIER_TICK_KEY, player.tickCount);
    }

    /**
     * Clears all three keys on every call, even on a mismatch, so a recorded value is used at most
     * once; the result is never below 0.1.
     */
    public static double consumeAttackMultiplier(Player player, LivingEntity target) {
        if (player == null || target == null) {
            return 1.0d;
        }
        CompoundTag data = player.getPersistentData();
        long storedTick = data.getLong(ATTACK_MULTIPLIER_TICK_KEY);
        int storedTarget = data.getInt(ATTACK_TARGET_KEY);
        double multiplier = 1.0d;
        // The recorded multiplier only applies to the same target within two ticks
        if (storedTarget == target.getId() && storedTick > 0L && player.tickCount - storedTick >= 0L && player.tickCount - storedTick <= 2L) {
            multiplier = data.getDouble(ATTACK_MULTIPLIER_KEY);
        }
        data.remove(ATTACK_MULTIPLIER_KEY);
        data.remove(ATTACK_TARGET_KEY);
        data.remove(ATTACK_MULTIPLIER_TICK_KEY);
        return Math.max(0.1d, multiplier);
    }

    /**
     * Overwrites any earlier pending value. Holds under 16 ticks give a factor below 1.0, which
     * reduces damage; for example, 18 ticks gives 0.9 and 45 ticks gives 1.5.
     */
    public static void setPendingAttackCharge(Player player, int heldTicks) {
        if (player == null) {
            return;
        }
        // Longer held attacks map to higher charge tiers
        double multiplier;
        if (heldTicks >= 40) {
            multiplier = 1.5d;
        } else if (heldTicks >= 20) {
            multiplier = 1.2d;
        } else if (heldTicks >= 16) {
            multiplier = 0.9d;
        } else if (heldTicks >= 10) {
            multiplier = 0.6d;
        } else if (heldTicks >= 6) {
            multiplier = 0.5d;
        } else {
            multiplier = 0.30d;
        }
        player.getPersistentData().putDouble(PENDING_ATTACK_CHARGE_KEY, multiplier);
    }

    public static void recordAttackCooldown(Player player) {
        if (player != null) {
            player.getPersistentData().putFloat(ATTACK_COOLDOWN_KEY, player.getAttackStrengthScale(0.5F));
            player.getPersistentData().putInt(ATTACK_COOLDOWN_TICK_KEY, player.tickCount);
        }
    }

    /**
     * Returns 0 unless the cooldown was recorded on this same tick; the keys are cleared only when
     * that check matches.
     */
    public static double consumeRecordedAttackCooldown(Player player) {
        if (player == null || player.getPersistentData().getInt(ATTACK_COOLDOWN_TICK_KEY) != player.tickCount) {
            return 0.0d;
        }
        double cooldown = player.getPersistentData().getFloat(ATTACK_COOLDOWN_KEY);
        player.getPersistentData().remove(ATTACK_COOLDOWN_KEY);
        player.getPersistentData().remove(ATTACK_COOLDOWN_TICK_KEY);
        return Math.max(0.0d, Math.min(1.0d, cooldown));
    }

    /**
     * True only while a shield is actively raised and no more than PARRY_WINDOW_TICKS have passed
     * since the mark. With a window of 5, a start at tick 100 parries through tick 105. A start
     * recorded at tick 0 never counts.
     */
    public static boolean isParrying(Player player) {
        if (player == null || !player.isBlocking() || !player.isUsingItem()) {
            return false;
        }
        long started = player.getPersistentData().getLong(SHIELD_USE_START_KEY);
        return started > 0L && player.tickCount - started <= CombatConfig.PARRY_WINDOW_TICKS.get();
    }

    public static void markShieldUseStart(Player player) {
        if (player != null) {
            player.getPersistentData().putLong(SHIELD_USE_START_KEY, player.tickCount);
        }
    }

    public static void clearShieldUseStart(Player player) {
        if (player != null) {
            player.getPersistentData().remove(SHIELD_USE_START_KEY);
        }
    }

    /**
     * Non-players, and players with no stored value, have full stamina; stored values are clamped
     * on read, so they stay valid if the configured maximum is lowered.
     */
    public static double getStamina(LivingEntity entity) {
        if (!(entity instanceof Player player)) {
            return CombatConfig.MAX_STAMINA.get();
        }
        if (!player.getPersistentData().contains(STAMINA_KEY)) {
            return CombatConfig.MAX_STAMINA.get();
        }
        return Math.max(0.0d, Math.min(CombatConfig.MAX_STAMINA.get(), player.getPersistentData().getDouble(STAMINA_KEY)));
    }

    public static void setStamina(Player player, double stamina) {
        if (player != null) {
            player.getPersistentData().putDouble(STAMINA_KEY, Math.max(0.0d, Math.min(CombatConfig.MAX_STAMINA.get(), stamina)));
        }
    }

    /**
     * A non-positive maximum returns 1.0 instead of dividing by zero.
     */
    public static double getStaminaPercent(LivingEntity entity) {
        return CombatConfig.MAX_STAMINA.get() <= 0.0d ? 1.0d : getStamina(entity) / CombatConfig.MAX_STAMINA.get();
    }

    /**
     * The excess over 1.0, so it includes the sprint and falling bonuses as well as the
     * directional charge.
     */
    public static double getChargeStrength(LivingEntity attacker, LivingEntity target) {
        return Math.max(0.0d, getDamageMultiplier(attacker, target) - 1.0d);
    }

    public static double getChargeStrength(LivingEntity attacker, LivingEntity target, ItemStack weapon) {
        return Math.max(0.0d, getDamageMultiplier(attacker, target, weapon) - 1.0d);
    }

    public static WeaponProfile getWeaponProfile(ItemStack weapon) {
        return WeaponProfile.from(weapon);
    }

    /**
     * Half the charge strength, capped at 0.75 blocks; for example, a charge of 0.6 gives 0.3, and
     * 1.5 or more gives 0.75.
     */
    public static double getAdditionalReach(LivingEntity attacker, LivingEntity target, ItemStack weapon) {
        double charge = getChargeStrength(attacker, target, weapon);
        return Math.min(0.75d, charge * 0.50d);
    }

    public static double getKnockbackMultiplier(ItemStack weapon) {
        return WeaponProfile.from(weapon).knockbackScale();
    }
}
