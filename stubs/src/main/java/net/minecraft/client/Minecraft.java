// Stand-in for Minecraft's client: the local player, screen, crosshair target, keys, game mode,
// font and window.
package net.minecraft.client;

import com.mojang.blaze3d.platform.Window;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.HitResult;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();

    /**
     * Always 427 by 240 here, whereas Minecraft's window follows the real window and GUI scale.
     */
    private final Window window = new Window(427, 240);
    public final Options options = new Options();
    public final Font font = new Font();
    public Player player;
    public Screen screen;
    public HitResult hitResult;
    public MultiPlayerGameMode gameMode;

    public static Minecraft getInstance() {
        return INSTANCE;
    }

    public Window getWindow() {
        return window;
    }
}
