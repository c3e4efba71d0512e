// Stand-in for Minecraft: a Axe item.
package net.minecraft.world.item;

public class AxeItem extends Item {
    public AxeItem(float attackDamage) {
        super(attackDamage);
    }
}
