/*
 * Checks the Scorched Research Notes journal with the optional mods on. The journal is given once
 * per player, dropped at the player's feet when there is no room, and reported in the integration
 * status.
 */
package com.telvivo.mcspire;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.client.main.Main;
import net.minecraft.world.entity.item.ItemEntity;

import org.junit.jupiter.api.Test;

/** Job 18, the Scorched Research Notes, with the Patchouli and JEI stand-ins loaded. */
class JournalTest extends GameTest {
    /**
     * The journal as the inventory listing prints it: a Patchouli guide book whose tag names this
     * mod's book.
     */
    private static final String JOURNAL = "patchouli:guide_book {\"patchouli:book\":\"mcspire:scorched_research_notes\"}";

    @Override
    protected boolean optionalMods() {
        return true;
    }

    @Test
    void journalGrantedOncePerPlayer() {
        // The new world's player has exactly one journal in slot 0, and a relog must not add a
        // second.
        assertEquals("0: 1 " + JOURNAL + "\n", run("inventory"));
        run("relog");
        assertEquals("0: 1 " + JOURNAL + "\n", run("inventory"), "no second journal on relog");
    }

    @Test
    void journalDroppedAtTheFeetWhenTheInventoryIsFull() {
        // A player whose data predates Patchouli's install: no journal flag yet, and a full inventory.
        player().getPersistentData().m_128473_("mcspireScorchedResearchNotesGranted");
        // Slot 0 already holds the first journal, so 35 gives fill slots 1 to 35 and the next give
        // finds no room.
        for (int i = 1; i < 36; i++) run("give mcspire:osti_sigil");
        assertTrue(run("give mcspire:osti_sigil").contains("Inventory full"));
        run("relog");
        ItemEntity dropped = (ItemEntity) Main.entity("item");
        assertEquals("mcspire:scorched_research_notes", dropped.getItem().getTag().getString("patchouli:book"));
        assertEquals(0.0, player().m_20280_(dropped), 1e-9, "at the feet");
    }

    @Test
    void integrationStatusWithTheOptionalMods() {
        assertTrue(run("/mcspire debug integration_status").contains(
                "[chat] Osti integrations Patchouli=true JEI=true bottledSoulBrewing=true strangeMilkBrewing=true"));
    }
}
