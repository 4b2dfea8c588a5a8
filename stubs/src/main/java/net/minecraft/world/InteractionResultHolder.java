// Stand-in for Minecraft's net.minecraft.world.InteractionResultHolder: an InteractionResult with the resulting object.
package net.minecraft.world;

public class InteractionResultHolder<T> {
    private final InteractionResult result;

    /**
     * Ignores object; Minecraft stores it and returns it from getObject.
     */
    public InteractionResultHolder(InteractionResult result, T object) {
        this.result = result;
    }

    public static <T> InteractionResultHolder<T> m_19096_(T object) {
        return new InteractionResultHolder<>(InteractionResult.CONSUME, object);
    }

    public static <T> InteractionResultHolder<T> m_19100_(T object) {
        return new InteractionResultHolder<>(InteractionResult.FAIL, object);
    }

    /** Host-internal (vanilla pass): nothing happened. */
    public static <T> InteractionResultHolder<T> pass(T object) {
        return new InteractionResultHolder<>(InteractionResult.PASS, object);
    }

    public InteractionResult getResult() {
        return result;
    }
}
