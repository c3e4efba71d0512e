// Stand-in for Minecraft: a Shield item.
package net.minecraft.world.item;

public class ShieldItem extends Item {
    public ShieldItem(float attackDamage) {
        super(attackDamage);
    }
}
