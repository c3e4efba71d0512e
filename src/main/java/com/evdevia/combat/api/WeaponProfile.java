/*
 * Sorts an item stack into a weapon category, each carrying three tuning factors. The first scales
 * the directional charge bonus, the second is a knockback scale, and the third is a flat bonus
 * added to falling attacks.
 */
package com.evdevia.combat.api;

import net.minecraft.world.item.AxeItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.MaceItem;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.TridentItem;

public enum WeaponProfile {
    NONE(1.0d, 1.0d, 0.0d),
    SWORD(1.0d, 1.0d, 0.0d),
    AXE(1.25d, 1.25d, 0.0d),
    MACE(1.15d, 1.40d, 0.12d),
    TRIDENT(1.10d, 1.10d, 0.0d),
    OTHER(0.90d, 0.90d, 0.0d);

    private final double chargeBonusScale;
    private final double knockbackScale;
    private final double airborneBonus;

    WeaponProfile(double chargeBonusScale, double knockbackScale, double airborneBonus) {
        this.chargeBonusScale = chargeBonusScale;
        this.knockbackScale = knockbackScale;
        this.airborneBonus = airborneBonus;
    }

    public double chargeBonusScale() {
        return this.chargeBonusScale;
    }

    public double knockbackScale() {
        return this.knockbackScale;
    }

    public double airborneBonus() {
        return this.airborneBonus;
    }

    /**
     * Checks run in order and the first match wins; subclasses of these item types match their
     * parent type. A null or empty stack is NONE (neutral), and any other item is OTHER, which
     * scales charge and knockback down to 0.9.
     */
    public static WeaponProfile from(ItemStack stack) {
        if (stack == null || stack.isEmpty()) {
            return NONE;
        }
        if (stack.getItem() instanceof SwordItem) {
            return SWORD;
        }
        if (stack.getItem() instanceof AxeItem) {
            return AXE;
        }
        if (stack.getItem() instanceof MaceItem) {
            return MACE;
        }
        if (stack.getItem() instanceof TridentItem) {
            return TRIDENT;
        }
        return OTHER;
    }
}
