// Stand-in for Minecraft's Items (the game is not served here): the items the mod and the host use.
package net.minecraft.world.item;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;

public final class Items {
    public static final Item AIR = register("air", new Item(4.0D, 0));
    public static final Item DIAMOND_SWORD = register("diamond_sword", new Item(1.6D, 0));
    public static final Item DIAMOND_AXE = register("diamond_axe", new AxeItem(1.0D));
    public static final Item MACE = register("mace", new Item(0.6D, 0));
    public static final Item SHIELD = register("shield", new Item(4.0D, 72000));
    public static final Item ELYTRA = register("elytra", new Item(4.0D, 0));

    private Items() {
    }

    private static Item register(String path, Item item) {
        return BuiltInRegistries.ITEM.register(Identifier.withDefaultNamespace(path), item);
    }
}
