// Stand-in for Minecraft's resource manager (net.minecraft.server.packs.resources): data and asset files on the class path.
package net.minecraft.server.packs.resources;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.jar.Manifest;
import java.util.stream.Stream;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class ResourceManager {
    private static final Logger LOGGER = LoggerFactory.getLogger("minecraft");

    private ResourceManager() {
    }

    /**
     * Every file under a class-path root (directory or jar) whose path starts with prefix and ends with suffix,
     * as (path, UTF-8 text) in class-path order.
     */
    public static List<Map.Entry<String, String>> find(String prefix, String suffix) {
        List<Map.Entry<String, String>> found = new ArrayList<>();
        // Scans the class path rather than resource and data packs, and returns a path found in
        // several roots once per root; Minecraft's manager lists each path once, from the highest
        // pack.
        for (Path root : roots()) {
            try {
                if (Files.isDirectory(root.resolve(prefix))) {
                    try (Stream<Path> files = Files.walk(root.resolve(prefix))) {
                        for (Path file : files.sorted().toList()) {
                            String path = root.relativize(file).toString().replace('\\', '/');
                            if (path.endsWith(suffix) && Files.isRegularFile(file)) found.add(Map.entry(path, Files.readString(file)));
                        }
                    }
                } else if (Files.isRegularFile(root)) {
                    try (JarFile jar = new JarFile(root.toFile())) {
                        for (JarEntry entry : Collections.list(jar.entries())) {
                            String path = entry.getName();
                            if (!entry.isDirectory() && path.startsWith(prefix) && path.endsWith(suffix)) {
                                found.add(Map.entry(path, new String(jar.getInputStream(entry).readAllBytes(), StandardCharsets.UTF_8)));
                            }
                        }
                    }
                }
            } catch (IOException e) {
                LOGGER.warn("Cannot read {}: {}", root, e.toString());
            }
        }
        return found;
    }

    /** The class path's roots, with the Class-Path of jar manifests followed (as in a test runner's manifest-only jar). */
    private static Set<Path> roots() {
        Set<Path> roots = new LinkedHashSet<>();
        for (String entry : System.getProperty("java.class.path").split(File.pathSeparator)) {
            if (!entry.isEmpty()) addRoot(roots, Path.of(entry).toAbsolutePath());
        }
        return roots;
    }

    private static void addRoot(Set<Path> roots, Path root) {
        if (!roots.add(root) || !Files.isRegularFile(root)) return;
        try (JarFile jar = new JarFile(root.toFile())) {
            Manifest manifest = jar.getManifest();
            String classPath = manifest == null ? null : manifest.getMainAttributes().getValue("Class-Path");
            if (classPath == null) return;
            for (String url : classPath.trim().split("\\s+")) addRoot(roots, Path.of(root.toUri().resolve(url)));
        } catch (IOException | IllegalArgumentException e) {
            LOGGER.warn("Cannot read the class path of {}: {}", root, e.toString());
        }
    }
}
