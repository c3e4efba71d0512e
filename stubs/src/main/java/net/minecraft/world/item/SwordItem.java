// Stand-in for Minecraft: a Sword item.
package net.minecraft.world.item;

public class SwordItem extends Item {
    public SwordItem(float attackDamage) {
        super(attackDamage);
    }
}
