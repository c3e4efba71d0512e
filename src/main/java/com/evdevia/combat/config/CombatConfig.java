/*
 * Declares the combat tuning values as a NeoForge ModConfigSpec. Every entry is defined in order
 * on one shared builder inside a single general section, and SPEC is built last from it. Each
 * range-bounded entry is checked by the spec against its bounds, and other code reads the values
 * through these static fields.
 */
package com.evdevia.combat.config;

import com.evdevia.combat.api.CombatAPI;

import net.neoforged.neoforge.common.ModConfigSpec;

public final class CombatConfig {
    /**
     * Static initialisation runs top to bottom, so this builder must stay first and SPEC last; an
     * entry placed after SPEC would not be part of the built spec.
     */
    private static final ModConfigSpec.Builder BUILDER = new ModConfigSpec.Builder();

    /**
     * push opens the general section that every following entry belongs to until the pop at SPEC.
     */
    public static final ModConfigSpec.BooleanValue ENABLED = BUILDER.push("general")
        .define("enabled", true);
    /**
     * The three charge and damage defaults come from CombatAPI constants, so those constants need
     * to stay inside the bounds given here.
     */
    public static final ModConfigSpec.DoubleValue MAX_FOOT_CHARGE_BONUS = BUILDER
        .defineInRange("maxFootChargeBonus", CombatAPI.MAX_ON_FOOT_CHARGE_BONUS, 0.0D, 1.5D);
    public static final ModConfigSpec.DoubleValue MAX_MOUNTED_CHARGE_BONUS = BUILDER
        .defineInRange("maxMountedChargeBonus", CombatAPI.MAX_MOUNTED_CHARGE_BONUS, 0.0D, 2.0D);
    public static final ModConfigSpec.DoubleValue MAX_DAMAGE_MULTIPLIER = BUILDER
        .defineInRange("maxDamageMultiplier", CombatAPI.MAX_DAMAGE_MULTIPLIER, 1.0D, 4.0D);
    public static final ModConfigSpec.DoubleValue SPRINT_BONUS = BUILDER
        .defineInRange("sprintBonus", 0.08D, 0.0D, 0.5D);
    public static final ModConfigSpec.DoubleValue FALLING_BONUS = BUILDER
        .defineInRange("fallingAttackBonus", 0.10D, 0.0D, 0.5D);
    public static final ModConfigSpec.DoubleValue MAX_EXTRA_KNOCKBACK = BUILDER
        .defineInRange("maxExtraKnockback", 0.45D, 0.0D, 1.5D);
    /**
     * The minimum charge speed may be 0, while both full charge speeds start at 0.05, so neither
     * full speed can be set to zero.
     */
    public static final ModConfigSpec.DoubleValue MINIMUM_CHARGE_SPEED = BUILDER
        .defineInRange("minimumChargeSpeed", 0.035D, 0.0D, 0.5D);
    public static final ModConfigSpec.DoubleValue FOOT_FULL_CHARGE_SPEED = BUILDER
        .defineInRange("footFullChargeSpeed", 0.30D, 0.05D, 1.0D);
    public static final ModConfigSpec.DoubleValue MOUNTED_FULL_CHARGE_SPEED = BUILDER
        .defineInRange("mountedFullChargeSpeed", 0.60D, 0.05D, 2.0D);
    public static final ModConfigSpec.DoubleValue STAGGER_THRESHOLD = BUILDER
        .defineInRange("staggerThreshold", 0.28D, 0.0D, 1.5D);
    /**
     * Durations here are whole ticks; the default of 8 is 0.4 seconds at 20 ticks per second.
     */
    public static final ModConfigSpec.IntValue STAGGER_DURATION = BUILDER
        .defineInRange("staggerDurationTicks", 8, 0, 40);

    public static final ModConfigSpec.DoubleValue MAX_STAMINA = BUILDER
        .defineInRange("maxStamina", 100.0D, 10.0D, 500.0D);
    public static final ModConfigSpec.DoubleValue SPRINT_STAMINA_COST = BUILDER
        .defineInRange("sprintStaminaCostPerTick", 0.32D, 0.0D, 5.0D);
    public static final ModConfigSpec.DoubleValue ATTACK_STAMINA_COST = BUILDER
        .defineInRange("attackStaminaCost", 7.0D, 0.0D, 50.0D);
    /**
     * At the defaults, refilling from empty to 100 at 1.1 per tick takes about 91 ticks.
     */
    public static final ModConfigSpec.DoubleValue STAMINA_REGEN = BUILDER
        .defineInRange("staminaRegenerationPerTick", 1.1D, 0.0D, 10.0D);
    public static final ModConfigSpec.DoubleValue LOW_STAMINA_THRESHOLD = BUILDER
        .defineInRange("lowStaminaThreshold", 15.0D, 0.0D, 100.0D);
    public static final ModConfigSpec.DoubleValue LOW_STAMINA_CHARGE_SCALE = BUILDER
        .defineInRange("lowStaminaChargeScale", 0.35D, 0.0D, 1.0D);

    public static final ModConfigSpec.DoubleValue FULL_COOLDOWN_BONUS = BUILDER
        .defineInRange("fullCooldownBonus", 0.18D, 0.0D, 0.75D);
    public static final ModConfigSpec.DoubleValue MIN_ATTACK_COOLDOWN_FOR_BONUS = BUILDER
        .defineInRange("minAttackCooldownForBonus", 0.90D, 0.0D, 1.0D);

    /**
     * The parry window has a lower bound of 1, so it can never be configured to zero ticks, while
     * the parry stagger can.
     */
    public static final ModConfigSpec.IntValue PARRY_WINDOW_TICKS = BUILDER
        .defineInRange("parryWindowTicks", 5, 1, 12);
    public static final ModConfigSpec.IntValue PARRY_STAGGER_TICKS = BUILDER
        .defineInRange("parryStaggerTicks", 14, 0, 60);
    public static final ModConfigSpec.DoubleValue PARRY_KNOCKBACK = BUILDER
        .defineInRange("parryKnockback", 0.45D, 0.0D, 2.0D);

    /**
     * pop closes the general section opened at ENABLED before build turns every defined entry into
     * the spec.
     */
    public static final ModConfigSpec SPEC = BUILDER.pop().build();

    private CombatConfig() {
    }
}
