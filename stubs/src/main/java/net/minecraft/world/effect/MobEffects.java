// Stand-in for Minecraft: the status effects the mod applies.
package net.minecraft.world.effect;

public final class MobEffects {
    public static final MobEffect MOVEMENT_SLOWDOWN = new MobEffect("effect.minecraft.slowness");

    private MobEffects() {
    }
}
