package com.telvivo.mcspire;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

import org.junit.jupiter.api.Test;

/**
 * Checks in one test that loading the mods registers the Osti entity, the vulnerable effect, all
 * three items and the impact particle. It then checks that each registration works in play:
 * awakening, brewing, the creative tab, the rendered frame and the recall key.
 */
class LoadModTest extends GameTest {
    @Test
    void loaderRegistersEverything() {
        assertNotNull(ForgeRegistries.ENTITY_TYPES.getValue(McSpireMod.id("osti")));
        assertNotNull(ForgeRegistries.MOB_EFFECTS.getValue(McSpireMod.id("vulnerable")));
        for (String item : new String[] {"osti_sigil", "bottled_soul", "strange_milk"}) {
            assertNotNull(ForgeRegistries.ITEMS.getValue(McSpireMod.id(item)), item);
        }
        assertNotNull(ForgeRegistries.PARTICLE_TYPES.getValue(McSpireMod.id("osti_impact_ring")));
        // The Osti awakened here is the one that the frame and recall-key checks below find.
        assertEquals(1.0F, awaken().m_21233_(), "the Osti is built with its registered attributes");
        assertTrue(run("brew minecraft:glass_bottle minecraft:milk_bucket").contains("mcspire:strange_milk"));
        assertTrue(run("tab mcspire:mcspire").contains("Osti Companion"));
        String frame = run("frame");
        assertTrue(frame.contains("model=mcspire:geo/osti.geo.json"), frame);
        assertTrue(frame.contains("[overlay] mcspire:soul_guard"), frame);
        assertTrue(run("key key.mcspire.recall_osti").contains("Osti returns to your side."));
    }
}
