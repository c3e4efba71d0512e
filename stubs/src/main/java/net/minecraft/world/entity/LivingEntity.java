// Stand-in for Minecraft: a living entity's health, hands, item use, effects and the damage path.
package net.minecraft.world.entity;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ShieldItem;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;

public class LivingEntity extends Entity {
    private final ItemStack[] hands = {ItemStack.EMPTY, ItemStack.EMPTY};
    private final Map<MobEffect, MobEffectInstance> effects = new HashMap<>();
    private ItemStack useItem = ItemStack.EMPTY;
    private float health = 20.0F;

    public LivingEntity(Level level) {
        super(level);
    }

    public float getHealth() {
        return health;
    }

    /**
     * Stores any value, where Minecraft's setHealth clamps it between zero and maximum health.
     */
    public void setHealth(float health) {
        this.health = health;
    }

    public boolean isDeadOrDying() {
        return health <= 0.0F;
    }

    public boolean isAlive() {
        return !isRemoved() && !isDeadOrDying();
    }

    public ItemStack getMainHandItem() {
        return hands[InteractionHand.MAIN_HAND.ordinal()];
    }

    public void setItemInHand(InteractionHand hand, ItemStack stack) {
        hands[hand.ordinal()] = stack;
    }

    public void startUsingItem(InteractionHand hand) {
        useItem = hands[hand.ordinal()];
    }

    public void stopUsingItem() {
        useItem = ItemStack.EMPTY;
    }

    public boolean isUsingItem() {
        return !useItem.isEmpty();
    }

    public ItemStack getUseItem() {
        return useItem;
    }

    public boolean isBlocking() {
        return isUsingItem() && useItem.getItem() instanceof ShieldItem;
    }

    /**
     * Replaces a same-kind effect and returns true; Minecraft merges with the existing one and can
     * refuse.
     */
    public boolean addEffect(MobEffectInstance effect) {
        effects.put(effect.getEffect(), effect);
        return true;
    }

    public MobEffectInstance getEffect(MobEffect effect) {
        return effects.get(effect);
    }

    /**
     * Posts LivingIncomingDamageEvent, which may cancel the hit, then LivingDamageEvent.Pre, whose
     * new damage is taken from health.
     */
    public boolean hurt(DamageSource source, float amount) {
        if (NeoForge.EVENT_BUS.post(new LivingIncomingDamageEvent(this, source, amount)).isCanceled()) {
            return false;
        }
        // No armor, shield, invulnerability time or death step runs here, unlike Minecraft.
        health -= NeoForge.EVENT_BUS.post(new LivingDamageEvent.Pre(this, source, amount)).getNewDamage();
        return true;
    }
}
