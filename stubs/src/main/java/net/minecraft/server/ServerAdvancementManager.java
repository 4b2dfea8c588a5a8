// Stand-in for Minecraft's net.minecraft.server.ServerAdvancementManager: advancements read from data/<ns>/advancements/**.json.
package net.minecraft.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.advancements.Advancement;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ServerAdvancementManager {
    private static final Logger LOGGER = LoggerFactory.getLogger("minecraft");
    private final Map<ResourceLocation, Advancement> advancements = new LinkedHashMap<>();

    /** Reads every data/<namespace>/advancements/<path>.json on the class path as the advancement namespace:path. */
    public ServerAdvancementManager() {
        for (Map.Entry<String, String> file : ResourceManager.find("data/", ".json")) {
            String[] parts = file.getKey().split("/", 4);
            if (parts.length < 4 || !parts[2].equals("advancements")) continue;
            ResourceLocation id = new ResourceLocation(parts[1], parts[3].substring(0, parts[3].length() - 5));
            try {
                JsonObject json = JsonParser.parseString(file.getValue()).getAsJsonObject();
                JsonObject display = json.getAsJsonObject("display");
                // Keeps only the criterion names, title, description and frame; Minecraft also
                // reads parent, requirements, rewards, icon and the toast, chat and hidden flags.
                advancements.put(id, new Advancement(id, new ArrayList<>(json.getAsJsonObject("criteria").keySet()),
                        display == null ? null : text(display.get("title")), display == null ? null : text(display.get("description")),
                        display == null || !display.has("frame") ? "task" : display.get("frame").getAsString()));
            } catch (RuntimeException e) {
                LOGGER.error("Parsing error loading custom advancement {}: {}", id, e.toString());
            }
        }
        LOGGER.info("Loaded {} advancements", advancements.size());
    }

    /** A text component in JSON: a plain string, {"text": ...} or {"translate": ..., "with": [...]}. */
    private static Component text(JsonElement json) {
        // Reads only strings and text or translate objects; Minecraft's component JSON also takes
        // arrays, other content kinds and style keys.
        if (json == null) return null;
        if (json.isJsonPrimitive()) return Component.m_237113_(json.getAsString());
        JsonObject object = json.getAsJsonObject();
        if (!object.has("translate")) return Component.m_237113_(object.get("text").getAsString());
        Object[] args = object.has("with")
                ? object.getAsJsonArray("with").asList().stream().map(ServerAdvancementManager::text).toArray() : new Object[0];
        return Component.m_237110_(object.get("translate").getAsString(), args);
    }

    /** Null if unknown. */
    public Advancement m_136041_(ResourceLocation id) {
        return advancements.get(id);
    }
}
