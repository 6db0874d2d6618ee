// Stand-in for Forge 1.8.9's Configuration, not the real one: "category.name=value" entries in a
// properties file. Missing, unreadable or out-of-range values are corrected and mark it changed.
package net.minecraftforge.common.config;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

public class Configuration {
    private final File file;
    private final Properties values = new Properties();
    private boolean changed;

    public Configuration(File file) {
        this.file = file;
    }

    public void load() {
        values.clear();
        if (!file.exists()) return;
        try (InputStream in = new FileInputStream(file)) {
            values.load(in);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * The comment argument is never used here, so it never reaches the file, whereas Forge writes
     * each entry's comment into its config file.
     */
    public int getInt(String name, String category, int defaultValue, int minValue, int maxValue, String comment) {
        Property property = get(category, name, defaultValue);
        int value;
        try {
            value = Integer.parseInt(property.getString());
        } catch (NumberFormatException e) {
            value = defaultValue;
        }
        value = Math.max(minValue, Math.min(maxValue, value));
        property.set(value);
        return value;
    }

    public boolean getBoolean(String name, String category, boolean defaultValue, String comment) {
        Property property = get(category, name, defaultValue);
        String text = property.getString();
        boolean value = text.equals("true") || text.equals("false") ? text.equals("true") : defaultValue;
        property.set(value);
        return value;
    }

    /** The entry, added with its default when missing. */
    public Property get(String category, String key, int defaultValue) {
        return get(category, key, String.valueOf(defaultValue));
    }

    public Property get(String category, String key, boolean defaultValue) {
        return get(category, key, String.valueOf(defaultValue));
    }

    private Property get(String category, String key, String defaultValue) {
        String name = category + "." + key;
        if (!values.containsKey(name)) {
            put(name, defaultValue);
        }
        return new Property(this, name);
    }

    String read(String name) {
        return values.getProperty(name);
    }

    void put(String name, String value) {
        if (!value.equals(values.getProperty(name))) {
            values.setProperty(name, value);
            changed = true;
        }
    }

    public boolean hasChanged() {
        return changed;
    }

    public void save() {
        File folder = file.getAbsoluteFile().getParentFile();
        folder.mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            values.store(out, null);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        changed = false;
    }
}
