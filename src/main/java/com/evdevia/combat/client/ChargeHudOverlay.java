/*
 * Draws a charge readout below the crosshair while a charge is held. It shows a label with the
 * current multiplier and hold time, a 120-pixel bar filled by progress toward 40 ticks, and a hint
 * line beneath. Tick count and multiplier are read from AttackChargeTracker each frame, and the
 * class keeps no state of its own.
 */
package com.evdevia.combat.client;

import java.util.Locale;

import com.evdevia.combat.EvdeviaCombat;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RenderGuiEvent;

@EventBusSubscriber(modid = EvdeviaCombat.MOD_ID, value = Dist.CLIENT)
public final class ChargeHudOverlay {
    private ChargeHudOverlay() {
    }

    @SubscribeEvent
    public static void onRenderGui(RenderGuiEvent.Post event) {
        Minecraft minecraft = Minecraft.getInstance();
        if (minecraft.player == null || minecraft.screen != null || !AttackChargeTracker.isCharging()) {
            return;
        }

        int ticks = AttackChargeTracker.getHeldTicks();
        double multiplier = AttackChargeTracker.getChargeMultiplier(ticks);
        float progress = Math.min(1.0F, ticks / 40.0F);

        GuiGraphics graphics = event.getGuiGraphics();
        int centerX = minecraft.getWindow().getGuiScaledWidth() / 2;
        // The layout is stacked from the screen centre: the label sits 24 px below it, the bar 12
        // px below the label, and the hint 12 px below the bar's top.
        int centerY = minecraft.getWindow().getGuiScaledHeight() / 2 + 24;
        int barWidth = 120;
        int barHeight = 8;
        int left = centerX - barWidth / 2;
        int top = centerY + 12;

        // Locale.ROOT keeps the decimal point a dot whatever the system locale; e.g. 30 ticks
        // prints x1.20 and 1.5s.
        String label = String.format(Locale.ROOT, "Attack power  x%.2f  (%.1fs)", multiplier, ticks / 20.0F);
        int textWidth = minecraft.font.width(label);
        graphics.drawString(minecraft.font, label, centerX - textWidth / 2, centerY, 0xFFFFFFFF, true);

        // The dark frame is drawn first, one pixel larger on each side, then the grey track over
        // it, so the fill drawn afterwards lands on top of both.
        graphics.fill(left - 1, top - 1, left + barWidth + 1, top + barHeight + 1, 0xFF171717);
        graphics.fill(left, top, left + barWidth, top + barHeight, 0xFF555555);

        // E.g. 30 ticks gives progress 0.75 and 90 filled pixels; at 0 ticks nothing is filled and
        // the fill call is skipped.
        int filled = Math.round(barWidth * progress);
        if (filled > 0) {
            int color;
            // Colour bands switch at 10, 20 and 40 ticks, a coarser grouping than the multiplier
            // steps, which also change at 6 and 16.
            if (ticks >= 40) {
                color = 0xFF55FF55;
            } else if (ticks >= 20) {
                color = 0xFFFFD34D;
            } else if (ticks >= 10) {
                color = 0xFFFFA33D;
            } else {
                color = 0xFF55C8FF;
            }
            graphics.fill(left, top, left + filled, top + barHeight, color);
        }

        graphics.drawString(minecraft.font, "Hold LMB to charge • release to attack",
            centerX - minecraft.font.width("Hold LMB to charge • release to attack") / 2, top + 12, 0xFFE0E0E0, true);
    }
}
