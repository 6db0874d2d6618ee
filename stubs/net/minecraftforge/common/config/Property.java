// Stand-in for Forge 1.8.9's Property, not the real one: one entry of the stand-in Configuration.
package net.minecraftforge.common.config;

public class Property {
    private final Configuration config;
    private final String name;

    Property(Configuration config, String name) {
        this.config = config;
        this.name = name;
    }

    String getString() {
        return config.read(name);
    }

    public void set(int value) {
        config.put(name, String.valueOf(value));
    }

    public void set(boolean value) {
        config.put(name, String.valueOf(value));
    }
}
