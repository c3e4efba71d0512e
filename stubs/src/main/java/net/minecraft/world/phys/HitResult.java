// Stand-in for Minecraft: what the crosshair is on.
package net.minecraft.world.phys;

public abstract class HitResult {
}
