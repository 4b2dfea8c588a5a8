// Stand-in for Minecraft's net.minecraft.locale.Language: English text from every assets/<ns>/lang/en_us.json on the class path.
package net.minecraft.locale;

import com.google.gson.JsonParser;
import java.util.HashMap;
import java.util.Map;
import net.minecraft.server.packs.resources.ResourceManager;

public final class Language {
    private static Map<String, String> strings;

    private Language() {
    }

    /** The English text of a key; the key itself when no language file has it. */
    public static String getOrDefault(String key) {
        if (strings == null) {
            Map<String, String> loaded = new HashMap<>();
            for (Map.Entry<String, String> file : ResourceManager.find("assets/", "/lang/en_us.json")) {
                JsonParser.parseString(file.getValue()).getAsJsonObject().entrySet()
                        .forEach(e -> loaded.put(e.getKey(), e.getValue().getAsString()));
            }
            strings = loaded;
        }
        return strings.getOrDefault(key, key);
    }
}
