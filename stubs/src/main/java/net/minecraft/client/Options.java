// Stand-in for Minecraft's client: the key bindings the mod reads.
package net.minecraft.client;

public class Options {
    public final KeyMapping keyAttack = new KeyMapping();
}
