// Stand-in for GeckoLib's software.bernie.geckolib.GeckoLib: the library's entry point.
package software.bernie.geckolib;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class GeckoLib {
    private static final Logger LOGGER = LoggerFactory.getLogger(GeckoLib.class);
    private static boolean initialized;

    private GeckoLib() {
    }

    /**
     * Only records the call and logs once; GeckoLib's initialize also does the library's own
     * setup.
     */
    public static void initialize() {
        if (initialized) return;
        initialized = true;
        LOGGER.info("GeckoLib initialized");
    }
}
