// Stand-in for Forge's net.minecraftforge.network.NetworkRegistry: creates named network channels.
package net.minecraftforge.network;

import java.util.HashSet;
import java.util.Set;
import java.util.function.Predicate;
import java.util.function.Supplier;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.simple.SimpleChannel;
import org.slf4j.LoggerFactory;

public final class NetworkRegistry {
    private static final Set<ResourceLocation> NAMES = new HashSet<>();

    private NetworkRegistry() {
    }

    /** Client and server run the same mods here, so both sides must accept this side's version. */
    public static SimpleChannel newSimpleChannel(ResourceLocation name, Supplier<String> protocolVersion,
                                                 Predicate<String> clientAcceptedVersions, Predicate<String> serverAcceptedVersions) {
        String version = protocolVersion.get();
        if (!NAMES.add(name) || !clientAcceptedVersions.test(version) || !serverAcceptedVersions.test(version))
            throw new IllegalStateException("Network channel " + name + " is taken or refuses its own version " + version);
        LoggerFactory.getLogger("forge").info("Registered network channel {} version {}", name, version);
        return new SimpleChannel(name);
    }
}
