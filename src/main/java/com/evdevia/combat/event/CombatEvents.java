/*
 * Server-side NeoForge handlers for a stamina and momentum combat layer; each one does nothing
 * unless CombatConfig.ENABLED is set. A player's melee swing at a living target is recorded
 * through CombatAPI. The incoming-damage stage then either cancels the hit as a parry or charges
 * the attacking player stamina. The pre-damage stage takes a stored multiplier to scale the damage
 * and add knockback and slowness. Each server player tick tracks when shield use started, samples
 * movement and drains or regenerates stamina, all kept through CombatAPI.
 */
package com.evdevia.combat.event;

import com.evdevia.combat.api.CombatAPI;
import com.evdevia.combat.config.CombatConfig;

import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ShieldItem;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;
import net.neoforged.neoforge.event.entity.player.AttackEntityEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

public final class CombatEvents {

    @SubscribeEvent
    public void onPlayerAttackEntity(final AttackEntityEvent event) {
        final Player player = event.getEntity();

        if (!CombatConfig.ENABLED.get()) {
            return;
        }

        // Swings at entities that are not living are never recorded.
        if (!(event.getTarget() instanceof LivingEntity target)) {
            return;
        }

        if (player.level().isClientSide()) {
            return;
        }

        CombatAPI.recordAttack(player, target);
    }

    @SubscribeEvent
    public void onLivingIncomingDamage(final LivingIncomingDamageEvent event) {
        final LivingEntity target = event.getEntity();

        if (target.level().isClientSide()) {
            return;
        }

        if (!CombatConfig.ENABLED.get()) {
            return;
        }

        // A parry needs CombatAPI to report the player as parrying and a direct hit, one whose
        // direct entity is the attacker itself, so projectiles still land. A negative
        // PARRY_STAGGER_TICKS turns parrying off completely.
        if (target instanceof Player defender && CombatAPI.isParrying(defender)) {
            final Entity attacker = event.getSource().getEntity();

            if (attacker instanceof LivingEntity incomingAttacker
                    && event.getSource().getDirectEntity() == incomingAttacker
                    && CombatConfig.PARRY_STAGGER_TICKS.get() >= 0) {
                event.setCanceled(true);

                // Zero ticks still parries but skips the slowness; amplifier 1 is Slowness II.
                final int staggerTicks = CombatConfig.PARRY_STAGGER_TICKS.get();

                if (staggerTicks > 0) {
                    incomingAttacker.addEffect(new MobEffectInstance(
                            MobEffects.MOVEMENT_SLOWDOWN,
                            staggerTicks,
                            1,
                            false,
                            true,
                            true
                    ));
                }

                applyParryKnockback(defender, incomingAttacker);
                // A parry costs the defender half of ATTACK_STAMINA_COST: a cost of 10 takes 5.
                // Clearing the shield start mark means onPlayerTick sets a fresh start on the next
                // tick if the shield is still raised.
                CombatAPI.setStamina(defender, CombatAPI.getStamina(defender)
                        - CombatConfig.ATTACK_STAMINA_COST.get() * 0.5D);
                CombatAPI.clearShieldUseStart(defender);
                return;
            }
        }

        // Direct hits that were not parried charge an attacking player the full
        // ATTACK_STAMINA_COST before any damage is dealt.
        if (event.getSource().getEntity() instanceof LivingEntity attacker) {
            if (event.getSource().getDirectEntity() == attacker && attacker instanceof Player playerAttacker) {
                CombatAPI.setStamina(playerAttacker, CombatAPI.getStamina(attacker)
                        - CombatConfig.ATTACK_STAMINA_COST.get());
            }
        }
    }

    @SubscribeEvent
    public void onLivingDamagePre(final LivingDamageEvent.Pre event) {
        final LivingEntity target = event.getEntity();

        if (target.level().isClientSide()) {
            return;
        }

        if (!CombatConfig.ENABLED.get()) {
            return;
        }

        if (!(event.getSource().getEntity() instanceof Player attacker)) {
            return;
        }

        if (event.getSource().getDirectEntity() != attacker) {
            return;
        }

        final ItemStack weapon = attacker.getMainHandItem();

        // The multiplier is capped at MAX_DAMAGE_MULTIPLIER: a stored 1.8 with a cap of 1.5 gives
        // 1.5, turning 6 damage into 9.
        double multiplier = CombatAPI.consumeAttackMultiplier(attacker, target);
        multiplier = Math.min(CombatConfig.MAX_DAMAGE_MULTIPLIER.get(), multiplier);

        event.setNewDamage((float) (event.getNewDamage() * multiplier));

        // Unboosted or killing hits still get their damage scaled above, but no knockback or
        // stagger. Health is taken after this event, so a killing hit is one that uses it all up.
        if (multiplier <= 1.0D || target.isDeadOrDying() || event.getNewDamage() >= target.getHealth()) {
            return;
        }

        // Severity is the boost above 1 scaled by the weapon: a multiplier of 1.5 with a weapon
        // factor of 1.0 gives 0.5, which is then checked against STAGGER_THRESHOLD.
        final double impactSeverity = (multiplier - 1.0D) * CombatAPI.getKnockbackMultiplier(weapon);
        applyMomentumKnockback(attacker, target, multiplier, CombatAPI.getKnockbackMultiplier(weapon));
        applyImpactStagger(target, impactSeverity);
    }

    @SubscribeEvent
    public void onPlayerTick(final PlayerTickEvent.Post event) {
        final Player player = event.getEntity();

        if (player.level().isClientSide()) {
            return;
        }

        if (!CombatConfig.ENABLED.get()) {
            return;
        }

        final boolean usingShield = player.isUsingItem()
                && player.getUseItem().getItem() instanceof ShieldItem;

        // The start mark is set only on the first tick the shield is raised and kept while it
        // stays up, so the first use time is kept.
        if (usingShield) {
            if (!player.getPersistentData().contains(CombatAPI.SHIELD_USE_START_KEY)) {
                CombatAPI.markShieldUseStart(player);
            }
        } else {
            CombatAPI.clearShieldUseStart(player);
        }

        CombatAPI.updateMovementSample(player);

        double stamina = CombatAPI.getStamina(player);

        // Sprinting drains stamina every tick. It regenerates only on the ground while no item is
        // in use, so a player in the air who is not sprinting keeps the same stamina.
        if (player.isSprinting()) {
            stamina -= CombatConfig.SPRINT_STAMINA_COST.get();

            if (stamina <= 0.0D) {
                stamina = 0.0D;

                // Force sprint stop at 0 stamina.
                player.setSprinting(false);
            }
        } else if (player.onGround() && !player.isUsingItem()) {
            stamina += CombatConfig.STAMINA_REGEN.get();
        }

        CombatAPI.setStamina(player, stamina);
    }

    /**
     * Pushes the attacker straight away from the defender with a fixed lift of 0.12. Setting
     * hurtMarked makes the server send the new velocity to clients.
     */
    private void applyParryKnockback(final LivingEntity defender, final LivingEntity attacker) {
        final double strength = CombatConfig.PARRY_KNOCKBACK.get();

        if (strength <= 0.0D) {
            return;
        }

        Vec3 direction = new Vec3(attacker.getX() - defender.getX(), 0.0D, attacker.getZ() - defender.getZ());

        // When the two stand at almost the same horizontal spot there is no direction to
        // normalize, so no push is given.
        if (direction.lengthSqr() < 1.0E-6D) {
            return;
        }

        direction = direction.normalize();
        attacker.push(direction.x * strength, 0.12D, direction.z * strength);
        attacker.hurtMarked = true;
    }

    private void applyImpactStagger(final LivingEntity target, final double impactSeverity) {
        final int duration = CombatConfig.STAGGER_DURATION.get();

        // Blocking targets and a zero duration get no stagger; amplifier 0 is Slowness I.
        if (duration <= 0 || target.isBlocking()) {
            return;
        }

        if (impactSeverity < CombatConfig.STAGGER_THRESHOLD.get()) {
            return;
        }

        target.addEffect(new MobEffectInstance(
                MobEffects.MOVEMENT_SLOWDOWN,
                duration,
                0,
                false,
                true,
                true
        ));
    }

    private void applyMomentumKnockback(
            final LivingEntity attacker,
            final LivingEntity target,
            final double multiplier,
            final double weaponScale
    ) {
        // With a multiplier of 1.5 and a weapon factor of 1.0, extra is 0.5 × 0.45 = 0.225, unless
        // MAX_EXTRA_KNOCKBACK is lower. The vertical push is then 0.04 + 0.0225 = 0.0625.
        final double extra = Math.min(CombatConfig.MAX_EXTRA_KNOCKBACK.get(), (multiplier - 1.0D) * 0.45D * weaponScale);

        if (extra <= 0.0D || target.isBlocking()) {
            return;
        }

        Vec3 direction = new Vec3(target.getX() - attacker.getX(), 0.0D, target.getZ() - attacker.getZ());

        if (direction.lengthSqr() < 1.0E-6D) {
            return;
        }

        direction = direction.normalize();
        target.push(direction.x * extra, 0.04D + extra * 0.10D, direction.z * extra);
        target.hurtMarked = true;
    }
}
