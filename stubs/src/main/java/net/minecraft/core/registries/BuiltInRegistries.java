// Stand-in for Minecraft's BuiltInRegistries (the game is not served here): the item ids.
package net.minecraft.core.registries;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.Identifier;
import net.minecraft.world.item.Item;

/**
 * Unregistered items give null here; Minecraft's item registry gives air's id instead.
 */
public final class BuiltInRegistries {
    public static final Registry<Item> ITEM = new Registry<>();

    private BuiltInRegistries() {
    }

    public static final class Registry<T> {
        private final Map<T, Identifier> keys = new HashMap<>();

        public <V extends T> V register(Identifier id, V value) {
            keys.put(value, id);
            return value;
        }

        public Identifier getKey(T value) {
            return keys.get(value);
        }
    }
}
