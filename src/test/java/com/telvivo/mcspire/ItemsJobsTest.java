/*
 * Checks, with the optional mods left off, the brewing recipes, the creative tab, the item
 * tooltips, that no journal appears, and the integration status line. Each test compares the text
 * that run collects, so a change in wording or line order breaks the exact matches.
 */
package com.telvivo.mcspire;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** Jobs 15 to 17 and the journal's absence, without the optional mods. */
class ItemsJobsTest extends GameTest {
    @Test
    void brewingStandMakesBottledSoulAndStrangeMilk() {
        // Each brew prints one line. The third has a milk bucket rather than a glass bottle as its
        // base, so it makes nothing.
        assertEquals("Brewed: mcspire:bottled_soul\nBrewed: mcspire:strange_milk\nBrewed: nothing\n",
                run("brew minecraft:glass_bottle minecraft:soul_sand", "brew minecraft:glass_bottle minecraft:milk_bucket",
                        "brew minecraft:milk_bucket minecraft:soul_sand"));
    }

    @Test
    void creativeTabListsTheItemsInOrder() {
        // Items are listed two spaces in under the tab title, in this order.
        assertEquals("Tab: Osti Companion\n  mcspire:osti_sigil\n  mcspire:bottled_soul\n  mcspire:strange_milk\n",
                run("tab mcspire:mcspire"));
    }

    @Test
    void tooltipsAreEnglishWithTheAmountFilledIn() {
        // Each line ends with its styles in brackets, and the blank line shows as ' []'. The
        // Summon +3 and Attack +4 lines carry the amounts the brews give.
        assertEquals("""
                Forbidden Grimoire
                  "What sleeps in the bones answers the one who reads." [DARK_PURPLE, ITALIC]
                  - Scorched Research Notes [DARK_GRAY, ITALIC]
                   []
                  Hold use to awaken and bind an Osti. [LIGHT_PURPLE]
                  Consumed when the bond is made. [RED]
                  Press the recall key to call your Osti back. [GRAY]
                  Its pages still smoulder. [DARK_RED, ITALIC]
                Bottled Soul
                  Summon +3 [AQUA]
                  Give it to your Osti. [GRAY]
                  Brewed from a glass bottle and soul sand. [DARK_AQUA]
                  Growth lasts until Osti next falls dormant. [DARK_GRAY]
                Strange Milk
                  Attack +4 [LIGHT_PURPLE]
                  Give it to your Osti. [GRAY]
                  Brewed from a glass bottle and a milk bucket. [DARK_AQUA]
                  Growth lasts until Osti next falls dormant. [DARK_GRAY]
                """, run("tooltip mcspire:osti_sigil", "tooltip mcspire:bottled_soul", "tooltip mcspire:strange_milk"));
    }

    @Test
    void noJournalWithoutPatchouli() {
        // Listing before and after a relog shows that no journal is given on join or on rejoin.
        String seen = run("inventory", "relog", "inventory", "list");
        assertFalse(seen.contains("guide_book") || seen.contains("minecraft:item"), seen);
    }

    @Test
    void integrationStatusWithoutTheOptionalMods() {
        // Only this one chat line is matched, so other printed text does not fail the test.
        assertTrue(run("/mcspire debug integration_status").contains(
                "[chat] Osti integrations Patchouli=false JEI=false bottledSoulBrewing=true strangeMilkBrewing=true"));
    }
}
