/*
 * Mod entry point: when the loader constructs it, it registers the common combat config, adds the
 * attack-charge payload registration as a mod-bus listener, and registers a CombatEvents instance
 * on the game event bus.
 */
package com.evdevia.combat;

import com.evdevia.combat.config.CombatConfig;
import com.evdevia.combat.event.CombatEvents;
import com.evdevia.combat.network.AttackChargePayload;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.common.NeoForge;

@Mod(EvdeviaCombat.MOD_ID)
public final class EvdeviaCombat {
    public static final String MOD_ID = "evdevia_combat";

    public EvdeviaCombat(IEventBus modEventBus, ModContainer modContainer) {
        modContainer.registerConfig(ModConfig.Type.COMMON, CombatConfig.SPEC);
        modEventBus.addListener(AttackChargePayload::register);
        NeoForge.EVENT_BUS.register(new CombatEvents());
    }
}
