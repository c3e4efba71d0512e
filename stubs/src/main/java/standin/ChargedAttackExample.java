// Stand-in for the host: loads the mod as NeoForge does, then plays one charged attack.
package standin;

import java.util.List;

import com.evdevia.combat.EvdeviaCombat;
import com.evdevia.combat.api.CombatAPI;
import com.evdevia.combat.client.AttackChargeTracker;
import com.evdevia.combat.client.ChargeHandAnimation;
import com.evdevia.combat.client.ChargeHudOverlay;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.InputEvent;
import net.neoforged.neoforge.client.event.RenderGuiEvent;
import net.neoforged.neoforge.client.event.RenderHandEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;

public final class ChargedAttackExample {
    private static boolean loaded;

    private ChargedAttackExample() {
    }

    /**
     * The loader's part, done once: the mod bus and container, the mod's constructor, payload
     * registration, and the client-side event subscribers on the game bus.
     */
    public static synchronized void loadMod() {
        if (loaded) {
            return;
        }
        loaded = true;
        IEventBus modBus = BusBuilder.builder().build();
        new EvdeviaCombat(modBus, new ModContainer(EvdeviaCombat.MOD_ID));
        modBus.post(new RegisterPayloadHandlersEvent());
        // Only these three classes are registered, where NeoForge finds every class annotated with
        // EventBusSubscriber in the mod.
        for (Class<?> subscriber : List.of(AttackChargeTracker.class, ChargeHandAnimation.class, ChargeHudOverlay.class)) {
            if (List.of(subscriber.getAnnotation(EventBusSubscriber.class).value()).contains(Dist.CLIENT)) {
                NeoForge.EVENT_BUS.register(subscriber);
            }
        }
    }

    /** One client tick: the player's tick, then the client's. */
    public static void tick(Player player) {
        player.tick();
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
    }

    public static void main(String[] args) {
        int heldTicks = args.length > 0 ? Integer.parseInt(args[0]) : 25;
        loadMod();

        Level level = new Level(false);
        Player player = new Player(level);
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(new SwordItem(6.0F)));
        player.setOnGround(true);
        LivingEntity target = new LivingEntity(level);
        target.setPos(0.0D, 0.0D, 3.0D);
        Minecraft minecraft = Minecraft.getInstance();
        minecraft.player = player;
        minecraft.gameMode = new MultiPlayerGameMode();
        minecraft.hitResult = new EntityHitResult(target);

        minecraft.options.keyAttack.setDown(true);
        InputEvent.InteractionKeyMappingTriggered click =
            NeoForge.EVENT_BUS.post(new InputEvent.InteractionKeyMappingTriggered(minecraft.options.keyAttack));
        System.out.println("Attack click cancelled: " + click.isCanceled() + ", swing: " + click.shouldSwingHand());
        for (int i = 0; i < heldTicks; i++) {
            tick(player);
        }

        PoseStack pose = new PoseStack();
        NeoForge.EVENT_BUS.post(new RenderHandEvent(InteractionHand.MAIN_HAND, pose));
        GuiGraphics graphics = new GuiGraphics();
        NeoForge.EVENT_BUS.post(new RenderGuiEvent.Post(graphics));
        System.out.println("HUD after " + heldTicks + " held ticks:");
        graphics.drawn.forEach(line -> System.out.println("  " + line));
        System.out.println("Main hand pose:" + System.lineSeparator() + pose.pose());

        float healthBefore = target.getHealth();
        minecraft.options.keyAttack.setDown(false);
        tick(player);
        System.out.printf("Target health: %.3f -> %.3f (hit scaled by %.3f)%n",
            healthBefore, target.getHealth(), (healthBefore - target.getHealth()) / 6.0F);
        System.out.println("Target push: " + target.getDeltaMovement());
        System.out.println("Target effect: " + target.getEffect(MobEffects.MOVEMENT_SLOWDOWN));
        System.out.printf("Player stamina: %.1f%n", CombatAPI.getStamina(player));
    }
}
