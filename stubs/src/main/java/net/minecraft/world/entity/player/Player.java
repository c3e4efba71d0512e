// Stand-in for Minecraft: a player's attack strength, melee attack and tick.
package net.minecraft.world.entity.player;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.AttackEntityEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

public class Player extends LivingEntity {
    /** Ticks the attack strength takes to recover from 0 to 1, as a sword's 1.6 attacks a second. */
    private static final float ATTACK_DELAY_TICKS = 12.5F;

    private int attackStrengthTicker;

    public Player(Level level) {
        super(level);
    }

    public float getAttackStrengthScale(float partialTick) {
        return Math.min(1.0F, (attackStrengthTicker + partialTick) / ATTACK_DELAY_TICKS);
    }

    /**
     * Posts AttackEntityEvent; unless cancelled, hurts a living target with the held item's damage
     * (1 for a bare hand) and resets the attack strength.
     */
    public void attack(Entity target) {
        if (NeoForge.EVENT_BUS.post(new AttackEntityEvent(this, target)).isCanceled()) {
            return;
        }
        if (target instanceof LivingEntity living) {
            float damage = getMainHandItem().isEmpty() ? 1.0F : getMainHandItem().getItem().getAttackDamage();
            living.hurt(new DamageSource(this, this), damage);
        }
        attackStrengthTicker = 0;
    }

    public void tick() {
        Vec3 movement = getDeltaMovement();
        setPos(getX() + movement.x, getY() + movement.y, getZ() + movement.z);
        tickCount++;
        attackStrengthTicker++;
        NeoForge.EVENT_BUS.post(new PlayerTickEvent.Post(this));
    }
}
