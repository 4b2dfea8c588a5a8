// Stand-in for Minecraft's net.minecraft.network.chat.Component: chat text (literal or translated) with formatting.
package net.minecraft.network.chat;

import com.mojang.brigadier.Message;
import java.util.List;
import net.minecraft.ChatFormatting;

public interface Component extends Message {
    /** The text in English, arguments filled in. */
    @Override
    String getString();

    /** Host-internal: the formatting codes applied, in order. */
    List<ChatFormatting> getStyle();

    /** Host-internal alias of getStyle(). */
    default List<ChatFormatting> formatting() {
        return getStyle();
    }

    static MutableComponent m_237113_(String text) {
        return new MutableComponent(text, null, new Object[0]);
    }

    static MutableComponent m_237115_(String key) {
        return new MutableComponent(null, key, new Object[0]);
    }

    static MutableComponent m_237110_(String key, Object... args) {
        return new MutableComponent(null, key, args);
    }

    static MutableComponent m_237119_() {
        return m_237113_("");
    }
}
