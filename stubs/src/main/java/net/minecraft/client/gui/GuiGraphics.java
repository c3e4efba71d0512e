// Stand-in for Minecraft's client: keeps what is drawn, a line each, instead of rendering it.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

public class GuiGraphics {
    public final List<String> drawn = new ArrayList<>();

    public int drawString(Font font, String text, int x, int y, int color, boolean dropShadow) {
        drawn.add(String.format("text \"%s\" at %d,%d colour 0x%08X", text, x, y, color));
        return x + font.width(text);
    }

    public void fill(int minX, int minY, int maxX, int maxY, int color) {
        drawn.add(String.format("fill %d,%d to %d,%d (%d px wide) colour 0x%08X", minX, minY, maxX, maxY, maxX - minX, color));
    }
}
