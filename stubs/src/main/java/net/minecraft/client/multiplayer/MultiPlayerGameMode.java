// Stand-in for Minecraft's client: sends the local player's attack, here straight to the player.
package net.minecraft.client.multiplayer;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;

public class MultiPlayerGameMode {
    public void attack(Player player, Entity target) {
        player.attack(target);
    }
}
