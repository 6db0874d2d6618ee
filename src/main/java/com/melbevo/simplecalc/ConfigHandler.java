/*
 * Keeps the calculator's screen position and display settings in static fields that the rest of
 * the mod reads and writes directly, backed by a Forge Configuration file. init must be called
 * before loadConfig or save, because both use the config it creates. loadConfig reads each value
 * with a default, keeping positions within 0–1000. save pushes the current field values back into
 * the configuration and writes the file only when something changed.
 */
package com.melbevo.simplecalc;

import java.io.File;

import net.minecraftforge.common.config.Configuration;

public class ConfigHandler {
    /**
     * Stays null until init runs.
     */
    public static Configuration config;
    
    // Calculator position (default: top-left)
    public static int calculatorX = 5;
    public static int calculatorY = 5;
    
    // Settings
    public static boolean onlyInInventory = true;
    public static boolean isPhonePlayer = false; // false = PC keyboard, true = touch screen
    
    public static void init(File configFile) {
        config = new Configuration(configFile);
        loadConfig();
    }
    
    public static void loadConfig() {
        try {
            // A load failure is only printed, so the fields keep their previous values.
            config.load();
            
            // Calculator position
            calculatorX = config.getInt("calculatorX", "position", 5, 0, 1000,
                "X position of calculator on screen");
            
            calculatorY = config.getInt("calculatorY", "position", 5, 0, 1000,
                "Y position of calculator on screen");
            
            // Settings
            onlyInInventory = config.getBoolean("onlyInInventory", "general", true,
                "If true, calculator only shows in inventory. If false, shows in all GUIs");
            
            isPhonePlayer = config.getBoolean("isPhonePlayer", "general", false,
                "If true, shows GUI buttons for phone/Pojav players. If false, uses keyboard shortcuts for PC");
            
        } catch (Exception e) {
            System.out.println("Error loading SimpleCalc config: " + e.getMessage());
        } finally {
            // This runs even after a failure, so entries that the getters created with their
            // defaults still reach disk.
            if (config.hasChanged()) {
                config.save();
            }
        }
    }
    
    public static void save() {
        try {
            // get takes the category first and creates the property with the default if it is
            // missing, then set overwrites it with the live field value.
            config.get("position", "calculatorX", 5).set(calculatorX);
            config.get("position", "calculatorY", 5).set(calculatorY);
            config.get("general", "onlyInInventory", true).set(onlyInInventory);
            config.get("general", "isPhonePlayer", false).set(isPhonePlayer);
            
            if (config.hasChanged()) {
                config.save();
            }
        } catch (Exception e) {
            System.out.println("Error saving SimpleCalc config: " + e.getMessage());
        }
    }
}
