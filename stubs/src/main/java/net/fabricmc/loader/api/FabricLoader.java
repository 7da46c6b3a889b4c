// Stand-in for Fabric Loader (not served here): the config directory and the client load step.
package net.fabricmc.loader.api;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.Collections;
import java.util.List;
import java.util.function.Consumer;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.Type;
import org.objectweb.asm.tree.AnnotationNode;
import org.objectweb.asm.tree.ClassNode;

public final class FabricLoader {
    private static final FabricLoader INSTANCE = new FabricLoader();
    private static final String MIXIN = "Lorg/spongepowered/asm/mixin/Mixin;";

    private final ClassLoader classLoader = FabricLoader.class.getClassLoader();

    public static FabricLoader getInstance() {
        return INSTANCE;
    }

    /** config/ under the game directory, which is the working directory. */
    public Path getConfigDir() {
        return Path.of("config").toAbsolutePath();
    }

    /**
     * Reads every fabric.mod.json on the class path, checks that each class named in its mixin
     * configs is implemented by its @Mixin targets, then creates each entrypoint of the given key
     * and hands it to the invoker.
     */
    public <T> void invokeEntrypoints(String key, Class<T> type, Consumer<? super T> invoker) {
        try {
            for (URL mod : Collections.list(classLoader.getResources("fabric.mod.json"))) {
                JsonObject json = read(mod.openStream());
                // A fabric.mod.json with no mixins array, or no entrypoints under the key, fails
                // here with a NullPointerException, while Fabric Loader treats both as optional.
                for (JsonElement config : json.getAsJsonArray("mixins")) {
                    applyMixins(config.getAsString());
                }
                for (JsonElement entrypoint : json.getAsJsonObject("entrypoints").getAsJsonArray(key)) {
                    invoker.accept(type.cast(Class.forName(entrypoint.getAsString()).getDeclaredConstructor().newInstance()));
                }
            }
        } catch (IOException | ReflectiveOperationException e) {
            throw new IllegalStateException("Mod loading failed", e);
        }
    }

    private void applyMixins(String configName) throws IOException, ClassNotFoundException {
        JsonObject config = read(classLoader.getResourceAsStream(configName));
        String pkg = config.get("package").getAsString();
        for (String side : List.of("mixins", "client")) {
            if (!config.has(side)) {
                continue;
            }
            for (JsonElement name : config.getAsJsonArray(side)) {
                Class<?> mixin = Class.forName(pkg + "." + name.getAsString());
                for (Type target : targets(mixin)) {
                    // Unlike Mixin, which merges a mixin's members into its target when the class
                    // loads, this applies nothing: it only requires each target to be a subtype of
                    // the mixin class already, and throws otherwise.
                    if (!mixin.isAssignableFrom(Class.forName(target.getClassName()))) {
                        throw new IllegalStateException("Mixin " + mixin.getName() + " could not be applied to " + target.getClassName());
                    }
                }
            }
        }
    }

    /** The value of the class's @Mixin annotation, which is kept in the class file only. */
    @SuppressWarnings("unchecked")
    private List<Type> targets(Class<?> mixin) throws IOException {
        ClassNode node = new ClassNode();
        try (InputStream in = classLoader.getResourceAsStream(mixin.getName().replace('.', '/') + ".class")) {
            new ClassReader(in).accept(node, ClassReader.SKIP_CODE);
        }
        for (AnnotationNode annotation : node.invisibleAnnotations == null ? List.<AnnotationNode>of() : node.invisibleAnnotations) {
            if (annotation.desc.equals(MIXIN) && annotation.values != null) {
                int value = annotation.values.indexOf("value");
                if (value >= 0) {
                    return (List<Type>) annotation.values.get(value + 1);
                }
            }
        }
        throw new IllegalStateException(mixin.getName() + " has no @Mixin target");
    }

    private static JsonObject read(InputStream in) throws IOException {
        try (InputStreamReader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader).getAsJsonObject();
        }
    }
}
