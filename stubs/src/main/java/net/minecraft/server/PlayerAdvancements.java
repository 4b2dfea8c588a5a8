// Stand-in for Minecraft's net.minecraft.server.PlayerAdvancements: one player's advancement progress.
package net.minecraft.server;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.advancements.Advancement;
import net.minecraft.advancements.AdvancementProgress;
import net.minecraft.client.main.Main;

public class PlayerAdvancements {
    private final String playerName;
    private final Map<Advancement, AdvancementProgress> progress = new HashMap<>();

    public PlayerAdvancements(String playerName) {
        this.playerName = playerName;
    }

    public AdvancementProgress m_135996_(Advancement advancement) {
        return progress.computeIfAbsent(advancement, AdvancementProgress::new);
    }

    /** Grants one criterion; when that completes an advancement with a display, the chat announces it. */
    public boolean m_135988_(Advancement advancement, String criterion) {
        AdvancementProgress p = m_135996_(advancement);
        boolean wasDone = p.m_8193_();
        if (!p.grant(criterion)) return false;
        // Announces every completed advancement with a title; Minecraft also checks
        // announce_to_chat and the announceAdvancements game rule, and grants the rewards.
        if (!wasDone && p.m_8193_() && advancement.title() != null) {
            String verb = switch (advancement.frame()) {
                case "goal" -> "has reached the goal";
                case "challenge" -> "has completed the challenge";
                default -> "has made the advancement";
            };
            Main.print("[chat] " + playerName + " " + verb + " [" + advancement.title().getString() + "]");
        }
        return true;
    }
}
