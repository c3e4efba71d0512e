// Stand-in for Minecraft: a Trident item.
package net.minecraft.world.item;

public class TridentItem extends Item {
    public TridentItem(float attackDamage) {
        super(attackDamage);
    }
}
