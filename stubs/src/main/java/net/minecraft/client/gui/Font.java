// Stand-in for Minecraft's client: a font of fixed-width characters.
package net.minecraft.client.gui;

public class Font {
    private static final int CHARACTER_WIDTH = 6;

    public int width(String text) {
        return text.length() * CHARACTER_WIDTH;
    }
}
