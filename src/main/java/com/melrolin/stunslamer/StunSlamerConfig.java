/*
 * Keeps the mod's three settings in a properties file in the Fabric config directory: whether the
 * module is on, whether change notifications show, and an optional toggle key code. load reads
 * whatever is there, fills any missing or malformed value with a default and writes the result
 * straight back, so after startup the file holds every key if that write succeeds. Setters only
 * change memory; callers must call save to persist.
 */
package com.melrolin.stunslamer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;

import net.fabricmc.loader.api.FabricLoader;

public final class StunSlamerConfig {

    private static final String FILE_NAME = "stunslamer.properties";
    private static final String ENABLED = "enabled";
    private static final String NOTIFICATIONS = "notifications";
    private static final String TOGGLE_KEY = "toggle_key";

    private final Path path;
    private boolean enabled;
    private boolean notificationsEnabled;
    /** GLFW key code of the custom toggle key, or -1 for none. */
    private int toggleKeyCode;

    private StunSlamerConfig(Path path, boolean enabled, boolean notificationsEnabled, int toggleKeyCode) {
        this.path = path;
        this.enabled = enabled;
        this.notificationsEnabled = notificationsEnabled;
        this.toggleKeyCode = toggleKeyCode;
    }

    public static StunSlamerConfig load() {
        Path path = FabricLoader.getInstance().getConfigDir().resolve(FILE_NAME);
        Properties props = new Properties();
        // A missing file is not an error; every property then takes its default below.
        if (Files.isRegularFile(path)) {
            try (InputStream in = Files.newInputStream(path)) {
                props.load(in);
            } catch (IOException ignored) {
                // Unreadable config: fall back to defaults and rewrite below.
            }
        }
        int toggleKey;
        try {
            // Example: a stored value of "abc" fails parsing and becomes -1, and a missing key
            // parses the default "-1" to the same result.
            toggleKey = Integer.parseInt(props.getProperty(TOGGLE_KEY, "-1"));
        } catch (NumberFormatException bad) {
            toggleKey = -1;
        }
        StunSlamerConfig config = new StunSlamerConfig(
                path,
                Boolean.parseBoolean(props.getProperty(ENABLED, "false")),
                Boolean.parseBoolean(props.getProperty(NOTIFICATIONS, "true")),
                toggleKey);
        // Saving here creates the file on first run and rewrites it in normalized form, with
        // defaults filled in.
        config.save();
        return config;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isNotificationsEnabled() {
        return notificationsEnabled;
    }

    public void setNotificationsEnabled(boolean notificationsEnabled) {
        this.notificationsEnabled = notificationsEnabled;
    }

    /** GLFW key code of the custom toggle key, or -1 for none. */
    public int getToggleKeyCode() {
        return toggleKeyCode;
    }

    public void setToggleKeyCode(int toggleKeyCode) {
        this.toggleKeyCode = toggleKeyCode;
    }

    /**
     * Each save replaces the whole file with all three keys; Properties.store also writes the
     * comment header and a timestamp line.
     */
    public void save() {
        Properties props = new Properties();
        props.setProperty(ENABLED, Boolean.toString(enabled));
        props.setProperty(NOTIFICATIONS, Boolean.toString(notificationsEnabled));
        props.setProperty(TOGGLE_KEY, Integer.toString(toggleKeyCode));
        try {
            // createDirectories does nothing when the config directory already exists.
            Files.createDirectories(path.getParent());
            try (OutputStream out = Files.newOutputStream(path)) {
                props.store(out, "Stun Slamer");
            }
        } catch (IOException ignored) {
            // Non-fatal: the settings are just not persisted.
        }
    }
}
