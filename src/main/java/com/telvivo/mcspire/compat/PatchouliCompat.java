/*
 * Gives each player a Patchouli guide book bound to this mod's journal, but only while Patchouli
 * is loaded. A boolean in the player's persistent data records the grant: grantJournalOnFirstLogin
 * checks it first and sets it last, and copyForClone carries a true flag over to the replacement
 * player so the grant is not repeated after cloning.
 */
package com.telvivo.mcspire.compat;

import com.telvivo.mcspire.McSpireMod;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Optional compatibility bridge to Patchouli; the journal is only granted when Patchouli is loaded.
 */
public final class PatchouliCompat {
    /**
     * Journal id stored as a string under the patchouli:book key of the granted stack.
     */
    public static final ResourceLocation JOURNAL_ID = McSpireMod.id("scorched_research_notes");
    private static final ResourceLocation GUIDE_BOOK_ITEM = new ResourceLocation("patchouli", "guide_book");
    /**
     * Persistent-data key whose true value marks a player who already received the journal.
     */
    private static final String GRANTED_TAG = "mcspireScorchedResearchNotesGranted";

    private PatchouliCompat() {}

    public static boolean isLoaded() {
        return ModList.get().isLoaded("patchouli");
    }

    /** Gives the journal once per player, dropping it at their feet if the inventory is full. */
    public static void grantJournalOnFirstLogin(ServerPlayer player) {
        // Returning here leaves the flag unset, so a player who logged in without Patchouli still
        // gets the journal at a later login once it is installed.
        if (!isLoaded() || player.getPersistentData().m_128471_(GRANTED_TAG)) return;

        Item guideBook = ForgeRegistries.ITEMS.getValue(GUIDE_BOOK_ITEM);
        // A missing registry entry also leaves the flag unset, so the grant is tried again at the
        // next login.
        if (guideBook == null) {
            McSpireMod.LOGGER.warn("Patchouli is loaded but its guide book item was not registered; Scorched Research Notes were not granted.");
            return;
        }
        ItemStack journal = new ItemStack(guideBook);
        // The patchouli:book string tells the generic guide book which book to open.
        journal.m_41784_().m_128359_("patchouli:book", JOURNAL_ID.toString());
        if (!player.m_150109_().m_36054_(journal)) player.m_36176_(journal, false);
        // The flag is set only after the stack was either inserted or dropped.
        player.getPersistentData().m_128379_(GRANTED_TAG, true);
        McSpireMod.LOGGER.info("Scorched Research Notes granted on first Patchouli login to player={}", player.m_20149_());
    }

    /**
     * Only ever sets the flag on the replacement and never clears it, so a missing flag on the
     * original leaves the replacement's data untouched.
     */
    public static void copyForClone(Player original, Player replacement) {
        if (original.getPersistentData().m_128471_(GRANTED_TAG)) {
            replacement.getPersistentData().m_128379_(GRANTED_TAG, true);
        }
    }
}
