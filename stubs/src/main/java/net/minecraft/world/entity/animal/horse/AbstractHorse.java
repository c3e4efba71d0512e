// Stand-in for Minecraft: a rideable horse.
package net.minecraft.world.entity.animal.horse;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public class AbstractHorse extends LivingEntity {
    public AbstractHorse(Level level) {
        super(level);
    }
}
