// Stand-in for Forge's FML loader (net.minecraftforge.fml.loading): finds the mods on the class path and loads them.
package net.minecraftforge.fml.loading;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.*;
import java.util.stream.Stream;
import net.minecraft.server.Bootstrap;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.RegisterGuiOverlaysEvent;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.client.event.RegisterParticleProvidersEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.IForgeRegistry;
import net.minecraftforge.registries.RegisterEvent;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class ModLoader {
    /** This host is the client dist: single-player runs the client with an integrated server. */
    public static final Dist DIST = Dist.CLIENT;
    private static final Logger LOGGER = LoggerFactory.getLogger("fml");
    private static final String TOML = "META-INF/mods.toml";
    private static final Map<String, String> LOADED = new LinkedHashMap<>();
    private static FMLJavaModLoadingContext constructing;
    private static String active = "minecraft";

    private record ModInfo(String id, String version, String name, Path root, Map<String, Boolean> dependencies) {}

    private ModLoader() {
    }

    /** Mod id to version of every loaded mod, the host's minecraft, forge and geckolib included. */
    public static Map<String, String> loadedMods() {
        return Collections.unmodifiableMap(LOADED);
    }

    public static String activeMod() {
        return active;
    }

    public static FMLJavaModLoadingContext constructing() {
        if (constructing == null) throw new IllegalStateException("FMLJavaModLoadingContext.get() outside mod construction");
        return constructing;
    }

    /** Loads every mod whose META-INF/mods.toml is on the class path (plus the optional stand-ins if asked). Once per run. */
    public static void loadMods(boolean optionalMods) {
        if (!LOADED.isEmpty()) throw new IllegalStateException("Mods are already loaded");
        Bootstrap.bootStrap();
        ClassLoader loader = ModLoader.class.getClassLoader();
        List<ModInfo> mods = new ArrayList<>();
        try {
            for (URL url : Collections.list(loader.getResources(TOML))) mods.addAll(readToml(url, TOML));
            for (String id : optionalMods ? List.of("patchouli", "jei") : List.<String>of()) {
                String name = "optional/" + id + "/" + TOML;
                mods.addAll(readToml(Objects.requireNonNull(loader.getResource(name), name), name));
            }
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read a mods.toml", e);
        }
        Map<String, String> loaded = new LinkedHashMap<>();
        // Fixed version strings for the host's own entries; Forge reports the versions of the game
        // and library actually running.
        loaded.put("minecraft", "1.20.1");
        loaded.put("forge", "47");
        loaded.put("geckolib", "4");
        for (ModInfo mod : mods) {
            if (loaded.put(mod.id, mod.version) != null) throw new IllegalStateException("Mod " + mod.id + " is present twice");
        }
        List<String> missing = new ArrayList<>();
        // Only the presence of mandatory dependencies is checked; versionRange is read into the
        // table but never compared, unlike Forge, which refuses a dependency outside its range.
        for (ModInfo mod : mods) mod.dependencies.forEach((id, mandatory) -> {
            if (mandatory && !loaded.containsKey(id)) missing.add("mod " + mod.id + " requires " + id);
        });
        if (!missing.isEmpty()) throw new IllegalStateException("Missing mandatory dependencies: " + String.join(", ", missing));
        LOADED.putAll(loaded);
        StringBuilder list = new StringBuilder();
        loaded.forEach((id, version) -> list.append("\n\t- ").append(id).append(' ').append(version));
        LOGGER.info("Loading {} mods:{}", loaded.size(), list);

        Map<Path, List<Class<?>>> scanned = new HashMap<>();
        Map<String, EventBus> buses = new LinkedHashMap<>();
        // Mods are constructed one at a time in class-path order; Forge sorts them by their
        // declared dependency ordering first.
        for (ModInfo mod : mods) {
            buses.put(mod.id, new EventBus());
            active = mod.id;
            // Classes are loaded, though not initialised, to find @Mod and @EventBusSubscriber;
            // Forge reads these annotations from the bytecode without loading the classes.
            construct(mod, buses.get(mod.id), scanned.computeIfAbsent(mod.root, ModLoader::scan));
            active = "minecraft";
        }
        for (IForgeRegistry<?> registry : ForgeRegistries.ALL) {
            int before = registry.getValues().size();
            post(buses, new RegisterEvent(registry));
            List<String> added = registry.getValues().stream().skip(before).map(v -> String.valueOf(key(registry, v))).toList();
            if (!added.isEmpty()) LOGGER.info("Registered {} {}: {}", added.size(), registry.getRegistryName(), String.join(", ", added));
        }
        post(buses, new EntityAttributeCreationEvent());
        LOGGER.info("Common setup");
        FMLCommonSetupEvent setup = new FMLCommonSetupEvent();
        // Each mod's setup listeners run in turn on this thread, whereas Forge dispatches this
        // event to mods in parallel; queued work runs only after all of them.
        post(buses, setup);
        setup.runEnqueuedWork();
        LOGGER.info("Client setup: entity renderers, particle providers, GUI overlays, key mappings");
        post(buses, new EntityRenderersEvent.RegisterRenderers());
        post(buses, new RegisterParticleProvidersEvent());
        post(buses, new RegisterGuiOverlaysEvent());
        post(buses, new RegisterKeyMappingsEvent());
        LOGGER.info("Mod loading complete");
    }

    @SuppressWarnings("unchecked")
    private static <V> Object key(IForgeRegistry<V> registry, Object value) {
        return registry.getKey((V) value);
    }

    /** Posts to each mod's bus with that mod active, as Forge dispatches mod-bus events. */
    private static void post(Map<String, EventBus> buses, Event event) {
        buses.forEach((id, bus) -> {
            active = id;
            bus.post(event);
        });
        active = "minecraft";
    }

    private static void construct(ModInfo mod, EventBus bus, List<Class<?>> classes) {
        Class<?> main = classes.stream().filter(c -> c.isAnnotationPresent(Mod.class) && c.getAnnotation(Mod.class).value().equals(mod.id))
            .findFirst().orElseThrow(() -> new IllegalStateException("No @Mod(\"" + mod.id + "\") class in " + mod.root));
        LOGGER.info("Constructing mod {} ({} {})", mod.id, mod.name, mod.version);
        constructing = new FMLJavaModLoadingContext(bus);
        try {
            Constructor<?> constructor = main.getDeclaredConstructor();
            constructor.setAccessible(true);
            constructor.newInstance();
        } catch (InvocationTargetException e) {
            throw new IllegalStateException("Mod " + mod.id + " failed to construct", e.getCause());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Mod " + mod.id + " has no no-argument constructor", e);
        } finally {
            constructing = null;
        }
        for (Class<?> c : classes) {
            Mod.EventBusSubscriber sub = c.getAnnotation(Mod.EventBusSubscriber.class);
            if (sub == null || !(sub.modid().isEmpty() || sub.modid().equals(mod.id)) || !List.of(sub.value()).contains(DIST)) continue;
            (sub.bus() == Mod.EventBusSubscriber.Bus.MOD ? bus : MinecraftForge.EVENT_BUS).register(c);
        }
    }

    /** The [[mods]] of one mods.toml, with their [[dependencies.id]]; the class-path root holding it is the mods' root. */
    private static List<ModInfo> readToml(URL url, String name) throws IOException {
        String s = url.toString();
        // Lines are matched with simple patterns rather than a TOML parser, so inline tables,
        // arrays and values spread over lines are not read as Forge's parser reads them.
        Path root = Path.of(URI.create(s.startsWith("jar:") ? s.substring(4, s.indexOf("!/")) : s.substring(0, s.length() - name.length())));
        List<Map<String, String>> modTables = new ArrayList<>();
        Map<String, List<Map<String, String>>> depTables = new HashMap<>();
        Map<String, String> table = new HashMap<>();
        String text, multiline = null;
        try (InputStream in = url.openStream()) {
            text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        for (String line : text.strip().split("\\s*\\R\\s*")) {
            int eq = line.indexOf('=');
            if (multiline != null) {
                if (line.contains(multiline)) multiline = null;
            } else if (line.startsWith("[")) {
                String header = line.replaceAll("#.*|[\\[\\]\\s]", "");
                table = new HashMap<>();
                if (header.equals("mods")) modTables.add(table);
                if (line.startsWith("[[dependencies.")) depTables.computeIfAbsent(header.substring(13), k -> new ArrayList<>()).add(table);
            } else if (eq > 0 && !line.startsWith("#")) {
                String value = line.substring(eq + 1).strip();
                for (String quotes : List.of("'''", "\"\"\"")) if (value.startsWith(quotes) && value.indexOf(quotes, 3) < 0) multiline = quotes;
                boolean quoted = value.startsWith("\"") || value.startsWith("'");
                table.put(line.substring(0, eq).strip(), quoted ? value.substring(1, Math.max(1, value.indexOf(value.charAt(0), 1))) : value.replaceAll("\\s*#.*", ""));
            }
        }
        List<ModInfo> mods = new ArrayList<>();
        for (Map<String, String> mod : modTables) {
            String id = Objects.requireNonNull(mod.get("modId"), "modId in " + url);
            Map<String, Boolean> deps = new LinkedHashMap<>();
            for (Map<String, String> dep : depTables.getOrDefault(id, List.of())) deps.put(dep.get("modId"), "true".equals(dep.get("mandatory")));
            mods.add(new ModInfo(id, mod.get("version"), mod.get("displayName"), root, deps));
        }
        return mods;
    }

    /** Every class under a class-path root (directory or jar), loaded without being initialised. */
    private static List<Class<?>> scan(Path root) {
        List<Class<?>> classes = new ArrayList<>();
        try {
            Path base = Files.isDirectory(root) ? root : FileSystems.newFileSystem(root).getPath("/");
            try (Stream<Path> files = Files.walk(base)) {
                for (Path file : files.filter(f -> f.toString().endsWith(".class")).toList()) {
                    String name = base.relativize(file).toString().replace('\\', '.').replace('/', '.').replaceAll("\\.class$", "");
                    if (name.endsWith("-info") || name.startsWith("META-INF")) continue;
                    try {
                        classes.add(Class.forName(name, false, ModLoader.class.getClassLoader()));
                    } catch (ClassNotFoundException | LinkageError e) {
                        LOGGER.debug("Skipping class {}: {}", name, e.toString());
                    }
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException("Cannot scan " + root, e);
        }
        return classes;
    }
}
