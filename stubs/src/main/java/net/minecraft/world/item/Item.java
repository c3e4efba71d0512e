// Stand-in for Minecraft: an item and the melee damage it deals.
package net.minecraft.world.item;

public class Item {
    private final float attackDamage;

    public Item(float attackDamage) {
        this.attackDamage = attackDamage;
    }

    public float getAttackDamage() {
        return attackDamage;
    }
}
