package com.evdevia.combat;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.InputEvent;
import net.neoforged.neoforge.common.ModConfigSpec;
import net.neoforged.neoforge.common.NeoForge;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import standin.ChargedAttackExample;

/**
 * Loads the mod once, as the example does, and puts the client and the config back after each test.
 */
public abstract class ModTestBase {
    protected static final Minecraft MINECRAFT = Minecraft.getInstance();
    protected final Level level = new Level(false);
    private final List<Runnable> restores = new ArrayList<>();

    @BeforeAll
    static void loadMod() {
        ChargedAttackExample.loadMod();
    }

    @AfterEach
    void restore() {
        restores.forEach(Runnable::run);
        MINECRAFT.screen = null;
        MINECRAFT.hitResult = null;
        MINECRAFT.options.keyAttack.setDown(false);
        MINECRAFT.player = null;
        // With no player the tracker drops any charge.
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
    }

    protected <T> void config(ModConfigSpec.ConfigValue<T> value, T setting) {
        T old = value.get();
        restores.add(() -> value.set(old));
        value.set(setting);
    }

    /** A player on the ground at the origin, ticked once as a player in a running world is. */
    protected Player player(Item item) {
        Player player = new Player(level);
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(item));
        player.setOnGround(true);
        player.tick();
        return player;
    }

    protected LivingEntity target() {
        LivingEntity target = new LivingEntity(level);
        target.setPos(0.0D, 0.0D, 3.0D);
        return target;
    }

    /** Presses the attack key on the target and holds it for the given ticks. */
    protected InputEvent.InteractionKeyMappingTriggered charge(Player player, LivingEntity target, int ticks) {
        MINECRAFT.player = player;
        MINECRAFT.gameMode = new MultiPlayerGameMode();
        MINECRAFT.hitResult = new EntityHitResult(target);
        MINECRAFT.options.keyAttack.setDown(true);
        InputEvent.InteractionKeyMappingTriggered click = click();
        for (int i = 0; i < ticks; i++) {
            ChargedAttackExample.tick(player);
        }
        return click;
    }

    protected InputEvent.InteractionKeyMappingTriggered click() {
        return NeoForge.EVENT_BUS.post(new InputEvent.InteractionKeyMappingTriggered(MINECRAFT.options.keyAttack));
    }

    protected void release(Player player) {
        MINECRAFT.options.keyAttack.setDown(false);
        ChargedAttackExample.tick(player);
    }
}
