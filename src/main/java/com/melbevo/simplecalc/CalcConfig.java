/*
 * Loads three overlay settings (an x and y position and an inventory-only flag) from a Forge
 * configuration file into static fields, and writes them back on request. init must run before
 * save, because save works on the configuration object that init creates.
 */
package com.melbevo.simplecalc;

import java.io.File;

import net.minecraftforge.common.config.Configuration;

public class CalcConfig {
    private static Configuration config;
    
    public static int calculatorX = 5;
    public static int calculatorY = 5;
    public static boolean onlyInInventory = true;
    
    public static void init(File configFile) {
        config = new Configuration(configFile);
        // If loading fails, the message is printed and each field keeps whatever value it had been
        // given so far.
        try {
            config.load();
            
            // Position settings
            calculatorX = config.getInt("calculatorX", "position", 5, 0, 1000,
                "X position of calculator on screen (400 = center for 1920x1080)");
            calculatorY = config.getInt("calculatorY", "position", 5, 0, 1000,
                "Y position of calculator on screen (420 = bottom)");
            
            // General settings
            onlyInInventory = config.getBoolean("onlyInInventory", "general", true,
                "If true, calculator only shows in inventory. If false, shows in all GUIs");
            
        } catch (Exception e) {
            System.out.println("Error loading SimpleCalc config: " + e.getMessage());
        } finally {
            // This runs even after a failed load, so settings created from their defaults during
            // the reads are written to the file, as on a first launch.
            if (config.hasChanged()) {
                config.save();
            }
        }
    }
    
    public static void save() {
        // Each call copies a current static value into its property; nothing reaches disk unless
        // at least one of them differs from what was stored.
        config.get("position", "calculatorX", 5).set(calculatorX);
        config.get("position", "calculatorY", 5).set(calculatorY);
        config.get("general", "onlyInInventory", true).set(onlyInInventory);
        
        if (config.hasChanged()) {
            config.save();
        }
    }
}
