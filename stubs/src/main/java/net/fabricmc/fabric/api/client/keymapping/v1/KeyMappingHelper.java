// Stand-in for Fabric API's KeyMappingHelper (Fabric API is not served here).
package net.fabricmc.fabric.api.client.keymapping.v1;

import net.minecraft.client.KeyMapping;

public final class KeyMappingHelper {
    private KeyMappingHelper() {
    }

    /** Adds the mapping to those that key presses reach. */
    public static KeyMapping registerKeyMapping(KeyMapping keyMapping) {
        KeyMapping.register(keyMapping);
        return keyMapping;
    }
}
