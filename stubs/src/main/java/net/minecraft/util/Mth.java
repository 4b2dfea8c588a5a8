// Stand-in for Minecraft's net.minecraft.util.Mth: the maths helpers the mod calls.
package net.minecraft.util;

/**
 * Angles come from exact Math.atan2, unlike the game's table-based approximation, so results may
 * differ slightly.
 */
public final class Mth {
    private Mth() {
    }

    public static double m_14008_(double value, double min, double max) {
        return value < min ? min : Math.min(value, max);
    }

    public static float m_14036_(float value, float min, float max) {
        return value < min ? min : Math.min(value, max);
    }

    public static int m_14045_(int value, int min, int max) {
        return Math.min(Math.max(value, min), max);
    }

    public static double m_14136_(double y, double x) {
        return Math.atan2(y, x);
    }

    public static double m_14139_(double delta, double start, double end) {
        return start + delta * (end - start);
    }

    public static int m_14167_(float value) {
        return (int) Math.ceil(value);
    }

    public static float m_14179_(float delta, float start, float end) {
        return start + delta * (end - start);
    }
}
