// Stand-in for Minecraft's client: an open screen.
package net.minecraft.client.gui.screens;

public class Screen {
}
