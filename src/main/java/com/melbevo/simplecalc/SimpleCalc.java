package com.melbevo.simplecalc;

import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.common.event.FMLPreInitializationEvent;

/**
 * The modid also names the config file, config/simplecalc.cfg; guiFactory is looked up by its
 * string, so moving that class breaks it.
 */
@Mod(modid = "simplecalc", name = "Simple Calculator", version = "1.0",
     guiFactory = "com.melbevo.simplecalc.client.GuiFactory")
public class SimpleCalc {

    /**
     * Reads or creates the config file before the overlay is registered, since the overlay reads
     * ConfigHandler on every event.
     */
    @Mod.EventHandler
    public void preInit(FMLPreInitializationEvent event) {
        ConfigHandler.init(event.getSuggestedConfigurationFile());
        MinecraftForge.EVENT_BUS.register(new CalculatorOverlay());
    }
}
