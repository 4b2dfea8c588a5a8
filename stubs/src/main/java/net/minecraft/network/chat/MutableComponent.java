// Stand-in for Minecraft's net.minecraft.network.chat.MutableComponent: a Component whose style can be changed.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import net.minecraft.ChatFormatting;
import net.minecraft.locale.Language;

public class MutableComponent implements Component {
    private static final Pattern PLACEHOLDER = Pattern.compile("%(?:(\\d+)\\$)?([sd%])");
    private final String text;
    private final String key;
    private final Object[] args;
    private final List<ChatFormatting> style = new ArrayList<>();

    /** Literal text, or (text null) a translation key with its arguments. */
    MutableComponent(String text, String key, Object[] args) {
        this.text = text;
        this.key = key;
        this.args = args;
    }

    public MutableComponent m_130940_(ChatFormatting format) {
        style.add(format);
        return this;
    }

    public MutableComponent m_130944_(ChatFormatting... formats) {
        style.addAll(Arrays.asList(formats));
        return this;
    }

    @Override
    public List<ChatFormatting> getStyle() {
        return style;
    }

    /** %s and %d take the next argument, %2$s a numbered one, %% is a percent sign; Components are resolved too. */
    @Override
    public String getString() {
        if (text != null) return text;
        Matcher m = PLACEHOLDER.matcher(Language.getOrDefault(key));
        StringBuilder out = new StringBuilder();
        int next = 0;
        while (m.find()) {
            int index = m.group(2).equals("%") ? -1 : m.group(1) != null ? Integer.parseInt(m.group(1)) - 1 : next++;
            String value = index < 0 ? "%" : index < args.length ? argument(args[index]) : m.group();
            m.appendReplacement(out, Matcher.quoteReplacement(value));
        }
        return m.appendTail(out).toString();
    }

    private static String argument(Object arg) {
        return arg instanceof Component c ? c.getString() : String.valueOf(arg);
    }

    @Override
    public String toString() {
        return getString();
    }
}
