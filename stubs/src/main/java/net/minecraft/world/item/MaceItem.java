// Stand-in for Minecraft: a Mace item.
package net.minecraft.world.item;

public class MaceItem extends Item {
    public MaceItem(float attackDamage) {
        super(attackDamage);
    }
}
