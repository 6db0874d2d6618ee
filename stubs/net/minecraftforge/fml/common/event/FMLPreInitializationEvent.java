// Stand-in for Forge 1.8.9's FMLPreInitializationEvent, not the real one: the first lifecycle event.
package net.minecraftforge.fml.common.event;

import java.io.File;

public class FMLPreInitializationEvent {
    private final String modid;

    public FMLPreInitializationEvent(String modid) {
        this.modid = modid;
    }

    /** config/<modid>.cfg under the game's folder, the current directory. */
    public File getSuggestedConfigurationFile() {
        return new File("config", modid + ".cfg");
    }
}
