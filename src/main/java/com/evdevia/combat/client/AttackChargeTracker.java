/*
 * Turns a left-click on a living target into a hold-to-charge attack on the client. The vanilla
 * attack is cancelled when the click lands on a live entity, and the client tick counts how long
 * the attack key stays down. On release, the count is sent to the server before the real attack is
 * made. The static fields are read by ChargeHandAnimation and ChargeHudOverlay through the
 * getters, and all of them are reset whenever there is no player or a screen is open.
 */
package com.evdevia.combat.client;

import com.evdevia.combat.EvdeviaCombat;
import com.evdevia.combat.network.AttackChargePayload;

import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.EntityHitResult;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.InputEvent;
import net.neoforged.neoforge.network.PacketDistributor;

@EventBusSubscriber(modid = EvdeviaCombat.MOD_ID, value = Dist.CLIENT)
public final class AttackChargeTracker {
    /**
     * Ticks the attack key has been held in the current charge, capped at 200; e.g. a 1.5 second
     * hold at 20 ticks per second reads 30.
     */
    private static int heldTicks;
    /**
     * Key state seen on the previous tick, used to spot presses and releases as edges.
     */
    private static boolean wasDown;
    private static boolean charging;
    /**
     * True only while onClientTick makes its own attack, so clicks raised during it are not
     * cancelled as charge input.
     */
    private static boolean releasingAttack;

    private AttackChargeTracker() {
    }

    @SubscribeEvent
    public static void onInteractionKey(InputEvent.InteractionKeyMappingTriggered event) {
        Minecraft minecraft = Minecraft.getInstance();
        if (minecraft.player == null || minecraft.screen != null || !event.isAttack()) {
            return;
        }

        if (releasingAttack) {
            return;
        }

        if (charging) {
            // While charging, swallow the vanilla instant-attack click entirely.
            event.setCanceled(true);
            event.setSwingHand(false);
            return;
        }

        // A click that misses a live living entity is left to vanilla, so swings at air or blocks
        // are not held back.
        if (!(minecraft.hitResult instanceof EntityHitResult hit)) {
            return;
        }
        if (!(hit.getEntity() instanceof LivingEntity living) || living.isRemoved() || !living.isAlive()) {
            return;
        }

        // Setting wasDown here means the next tick's rising-edge check in onClientTick cannot
        // start the same charge a second time.
        charging = true;
        heldTicks = 0;
        wasDown = true;
        event.setCanceled(true);
        event.setSwingHand(false);
    }

    @SubscribeEvent
    public static void onClientTick(ClientTickEvent.Post event) {
        Minecraft minecraft = Minecraft.getInstance();
        // Opening a screen or losing the player drops any charge in progress without attacking.
        if (minecraft.player == null || minecraft.screen != null) {
            heldTicks = 0;
            wasDown = false;
            charging = false;
            releasingAttack = false;
            return;
        }

        boolean down = minecraft.options.keyAttack.isDown();
        if (charging) {
            if (down) {
                // The cap keeps the count bounded; every multiplier step is reached by 40 ticks,
                // so longer holds change nothing.
                if (heldTicks < 200) {
                    heldTicks++;
                }
                wasDown = true;
                return;
            }

            if (wasDown) {
                // The target is checked again at release; if the crosshair has left it, the charge
                // is discarded and no packet is sent.
                if (minecraft.hitResult instanceof EntityHitResult hit
                    && hit.getEntity() instanceof LivingEntity living
                    && living.isAlive()
                    && !living.isRemoved()) {
                    releasingAttack = true;
                    if (minecraft.gameMode != null && minecraft.player != null) {
                        // The charge packet is sent before gameMode.attack so it reaches the
                        // server ahead of the attack itself.
                        PacketDistributor.sendToServer(new AttackChargePayload(heldTicks));
                        minecraft.gameMode.attack(minecraft.player, living);
                    }
                    releasingAttack = false;
                }
                heldTicks = 0;
                wasDown = false;
                charging = false;
                return;
            }
        }

        // Reached only when onInteractionKey did not already start a charge, since that sets
        // wasDown; it starts at 1 to count this tick.
        if (down && !wasDown) {
            if (!(minecraft.hitResult instanceof EntityHitResult hit)
                || !(hit.getEntity() instanceof LivingEntity living)
                || !living.isAlive()
                || living.isRemoved()) {
                // Remembering the press means holding the key and then sweeping onto a target does
                // not start a charge.
                wasDown = down;
                return;
            }
            charging = true;
            heldTicks = 1;
            wasDown = true;
            return;
        }

        wasDown = down;
    }

    public static int getHeldTicks() {
        return heldTicks;
    }

    public static boolean isCharging() {
        return charging;
    }

    /**
     * Maps held ticks to a multiplier in steps; e.g. 12 ticks falls in the 10 to 15 band and gives
     * 0.6, while 0 to 5 ticks give 0.3.
     */
    public static double getChargeMultiplier(int ticks) {
        if (ticks >= 40) return 1.5;
        if (ticks >= 20) return 1.2;
        if (ticks >= 16) return 0.9;
        if (ticks >= 10) return 0.6;
        if (ticks >= 6) return 0.5;
        return 0.3;
    }
}
