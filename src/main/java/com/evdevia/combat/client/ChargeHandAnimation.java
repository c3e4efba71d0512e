/*
 * Shifts and tilts the first-person main hand while a charge is held, scaling the offset with the
 * charge progress read from AttackChargeTracker.
 */
package com.evdevia.combat.client;

import com.evdevia.combat.EvdeviaCombat;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.world.InteractionHand;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RenderHandEvent;

@EventBusSubscriber(modid = EvdeviaCombat.MOD_ID, value = Dist.CLIENT)
public final class ChargeHandAnimation {
    private ChargeHandAnimation() {
    }

    @SubscribeEvent
    public static void onRenderHand(RenderHandEvent event) {
        if (event.getHand() != InteractionHand.MAIN_HAND || !AttackChargeTracker.isCharging()) {
            return;
        }

        // Progress reaches 1 at 40 ticks and stays there; e.g. 20 ticks gives 0.5, moving the hand
        // by (-0.05, 0.035, -0.06) and rotating it -5 degrees about X and 3.5 about Y.
        float progress = Math.min(1.0F, AttackChargeTracker.getHeldTicks() / 40.0F);
        PoseStack pose = event.getPoseStack();
        pose.translate(-0.1F * progress, 0.07F * progress, -0.12F * progress);
        pose.mulPose(Axis.XP.rotationDegrees(-10.0F * progress));
        pose.mulPose(Axis.YP.rotationDegrees(7.0F * progress));
    }
}
