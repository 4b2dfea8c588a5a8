// Stand-in for GeckoLib's software.bernie.geckolib.GeckoLibException: a model, texture or animation that cannot be used.
package software.bernie.geckolib;

import net.minecraft.resources.ResourceLocation;

public class GeckoLibException extends RuntimeException {
    public GeckoLibException(ResourceLocation file, String message) {
        super(file + ": " + message);
    }
}
