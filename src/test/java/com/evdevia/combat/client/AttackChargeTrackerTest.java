/*
 * Drives the client-side charge tracker through the test base, which presses the attack key on an
 * entity under the crosshair and advances client ticks. Pressing cancels the vanilla attack and
 * swing. Releasing strikes, while losing the target or opening a screen drops the charge without a
 * hit. The HUD and hand-pose tests post render events and read back what the stub graphics and
 * pose stack recorded.
 */
package com.evdevia.combat.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import com.evdevia.combat.ModTestBase;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.SwordItem;
import net.neoforged.neoforge.client.event.InputEvent;
import net.neoforged.neoforge.client.event.RenderGuiEvent;
import net.neoforged.neoforge.client.event.RenderHandEvent;
import net.neoforged.neoforge.common.NeoForge;
import org.joml.Matrix4f;
import org.joml.Vector3f;
import org.junit.jupiter.api.Test;
import standin.ChargedAttackExample;

class AttackChargeTrackerTest extends ModTestBase {
    private final Player player = player(new SwordItem(6.0F));
    private final LivingEntity target = target();

    @Test
    void heldAttackIsChargedAndStruckOnRelease() {
        InputEvent.InteractionKeyMappingTriggered press = charge(player, target, 25);
        assertTrue(press.isCanceled());
        assertFalse(press.shouldSwingHand());
        // Further clicks during the charge are cancelled too, and no damage lands before release.
        assertTrue(click().isCanceled());
        assertEquals(20.0F, target.getHealth());

        // Releasing strikes once: 1.18 × 1.2 = 1.416, so 6 × 1.416 = 8.496 comes off.
        release(player);
        // Full cooldown bonus 0.18, then the 1.2 charge tier.
        assertEquals(20.0F - 6.0F * 1.416F, target.getHealth(), 1.0E-4F);
        assertFalse(AttackChargeTracker.isCharging());
    }

    @Test
    void chargeStartsOnlyOnALivingTarget() {
        MINECRAFT.player = player;
        MINECRAFT.options.keyAttack.setDown(true);
        assertFalse(click().isCanceled());
        ChargedAttackExample.tick(player);
        assertFalse(AttackChargeTracker.isCharging());
    }

    @Test
    void chargeIsDroppedWithoutAttackOffTargetOrWhenAScreenOpens() {
        // Losing the crosshair target before release drops the charge. An open screen for one tick
        // drops it even though the key is still held, and health at 20 shows that neither case
        // struck.
        charge(player, target, 25);
        MINECRAFT.hitResult = null;
        release(player);
        assertFalse(AttackChargeTracker.isCharging());

        charge(player, target, 25);
        MINECRAFT.screen = new Screen();
        ChargedAttackExample.tick(player);
        MINECRAFT.screen = null;
        release(player);
        assertFalse(AttackChargeTracker.isCharging());
        assertEquals(20.0F, target.getHealth());
    }

    @Test
    void hudShowsTierSecondsAndFillWhileCharging() {
        assertEquals(List.of(), renderHud());
        charge(player, target, 25);
        List<String> drawn = renderHud();
        // 25 ticks are 1.25 s, shown to one decimal as 1.3 s. The bar grows 3 px a tick: 75 px
        // now, and 120 px at the 40-tick cap, where its colour changes.
        assertTrue(drawn.get(0).startsWith("text \"Attack power  x1.20  (1.3s)\""), drawn.get(0));
        assertTrue(drawn.get(3).endsWith("(75 px wide) colour 0xFFFFD34D"), drawn.get(3));
        assertEquals(5, drawn.size());

        // The counter stops at 200 ticks, the fill at 40.
        charge(player, target, 200);
        drawn = renderHud();
        assertTrue(drawn.get(0).startsWith("text \"Attack power  x1.50  (10.0s)\""), drawn.get(0));
        assertTrue(drawn.get(3).endsWith("(120 px wide) colour 0xFF55FF55"), drawn.get(3));

        MINECRAFT.screen = new Screen();
        // With a screen open the HUD draws nothing, even while charging.
        assertEquals(List.of(), renderHud());
    }

    @Test
    void handPoseMovesOnlyTheMainHandWhileCharging() {
        assertTrue(renderHand(InteractionHand.MAIN_HAND).equals(new Matrix4f()));
        charge(player, target, 40);
        assertTrue(renderHand(InteractionHand.OFF_HAND).equals(new Matrix4f()));

        // Without a charge, and for the off hand during one, the pose stays the identity; the
        // charged main hand is moved to (−0.1, 0.07, −0.12) and also rotated.
        Matrix4f pose = renderHand(InteractionHand.MAIN_HAND);
        assertTrue(pose.getTranslation(new Vector3f()).equals(new Vector3f(-0.1F, 0.07F, -0.12F), 1.0E-6F));
        assertFalse(pose.equals(new Matrix4f().translation(-0.1F, 0.07F, -0.12F), 1.0E-6F));
    }

    private List<String> renderHud() {
        GuiGraphics graphics = new GuiGraphics();
        NeoForge.EVENT_BUS.post(new RenderGuiEvent.Post(graphics));
        return graphics.drawn;
    }

    private Matrix4f renderHand(InteractionHand hand) {
        PoseStack pose = new PoseStack();
        NeoForge.EVENT_BUS.post(new RenderHandEvent(hand, pose));
        return pose.pose();
    }
}
