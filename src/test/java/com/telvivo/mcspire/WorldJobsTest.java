/*
 * Drives the Osti's life in the world through the run interpreter and direct calls: awakening with
 * the grimoire, feeding Bottled Soul, Strange Milk and amethyst shards, the limits on growth, the
 * bond across death and respawn, and saving and reloading the entity, older tag layouts included.
 * hold writes inventory slot 0 and hand reads it back, so each feeding test sets the held stack
 * before interact.
 */
package com.telvivo.mcspire;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.telvivo.mcspire.bond.OstiBondData;
import com.telvivo.mcspire.entity.OstiEntity;
import com.telvivo.mcspire.guard.SoulGuardData;
import com.telvivo.mcspire.registry.ModEntities;

import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;

import org.junit.jupiter.api.Test;

/** Jobs 2, 6, 12 and 13: awaken, feed, bond persistence, save and reload. */
class WorldJobsTest extends GameTest {
    /**
     * Persistent-data key that marks the journal as given; the cloning test checks that it is
     * carried over.
     */
    private static final String JOURNAL_FLAG = "mcspireScorchedResearchNotesGranted";

    @Test
    void grimoireAwakensAnOstiTwoBlocksAhead() {
        long start = player().m_284548_().m_46467_();
        String out = run("give mcspire:osti_sigil", "use");
        // Using the grimoire holds it for its full use duration, so game time advances by 32 ticks
        // during the single use action.
        assertEquals(32, player().m_284548_().m_46467_() - start, "held for the grimoire's use duration");
        assertTrue(out.contains("[action bar] Osti awakens from the bones."), out);
        assertTrue(out.contains("has made the advancement [Bound in Bone]"), out);
        assertTrue(out.contains("Your soul is now bound to Osti."), out);
        OstiEntity osti = osti();
        // Checked on m_20189_ alone because the new world's player faces south.
        assertEquals(player().m_20189_() + 2.0, osti.m_20189_(), 1e-6, "2 blocks ahead of a player facing south");
        // Ownership runs both ways: the Osti names the player, and the player's bond data names
        // this Osti.
        assertEquals(player().m_20148_(), osti.m_21805_());
        assertEquals(osti.m_20148_(), OstiBondData.getActiveOsti(player()).orElseThrow());
        assertTrue(hand().m_41619_(), "used up in survival");
    }

    @Test
    void creativeKeepsTheGrimoireAndABoundPlayerIsRefused() {
        // Creative keeps the grimoire after the first awakening. That makes a second use possible,
        // and the existing bond must refuse it.
        run("gamemode creative", "give mcspire:osti_sigil", "use");
        assertEquals("mcspire:osti_sigil", id(hand()), "kept in creative");
        String out = run("use");
        assertTrue(out.contains("Your soul is already bound to an Osti.") && out.contains("Use: FAIL"), out);
        assertEquals(1, hand().getCount());
        assertEquals(1, ostis().size());
    }

    @Test
    void feedingGrowsTheOstiAndReturnsTheBottle() {
        OstiEntity osti = awaken();
        float width = osti.m_20205_();
        hold("mcspire:bottled_soul", 1);
        String out = run("interact osti");
        // A fresh Osti's m_21233_ is 1 (see LoadModTest), so one Bottled Soul's +3 gives the 4/4
        // printed here.
        assertTrue(out.contains("Summon +3: Osti health 4/4."), out);
        assertTrue(out.contains("has made the advancement [Growing Bones]"), out);
        assertEquals(4.0F, osti.m_21233_());
        assertTrue(osti.m_20205_() > width, "grows with summon power");
        assertEquals("minecraft:glass_bottle", id(hand()));
        hold("mcspire:strange_milk", 1);
        out = run("interact osti");
        assertTrue(out.contains("Attack +4: Osti attack 9.0."), out);
        assertEquals(4, osti.getAttackBonus());
    }

    @Test
    void growthIsRefusedWhileDormantAndWhenCapped() {
        OstiEntity osti = awaken();
        hold("mcspire:bottled_soul", 1);
        // 5 damage against a health of 1 sends the fresh Osti dormant.
        run("hurt osti 5");
        assertTrue(osti.isDormant());
        run("interact osti");
        assertEquals(0, osti.getSummonPower());
        assertEquals("mcspire:bottled_soul", id(hand()), "kept while dormant");
        // Once the Osti is awake, summon power 199 makes its health 1 + 199 = 200, the cap in the
        // message. Another +3 is therefore refused and the bottle stays in hand.
        run("tick 70", "/mcspire debug osti_add_summon 199");
        assertFalse(osti.isDormant());
        String out = run("interact osti");
        assertTrue(out.contains("Osti's summon power is at its limit (200 health)."), out);
        assertEquals("mcspire:bottled_soul", id(hand()), "kept when capped");
    }

    @Test
    void theEmptyBottleIsDroppedWhenTheInventoryIsFull() {
        awaken();
        // Two bottles are held so that one stays in slot 0 after feeding, leaving no room there
        // for the returned glass bottle.
        hold("mcspire:bottled_soul", 2);
        for (int slot = 1; slot < 36; slot++) {
            player().m_150109_().m_6836_(slot, new ItemStack(ForgeRegistries.ITEMS.getValue(new ResourceLocation("minecraft:soul_sand")), 64));
        }
        run("interact osti");
        assertEquals(1, hand().getCount());
        assertTrue(player().m_284548_().entities().stream().anyMatch(e -> e instanceof ItemEntity item
                && id(item.getItem()).equals("minecraft:glass_bottle")), "dropped at the feet");
    }

    @Test
    void anAmethystShardHealsAHurtOsti() {
        OstiEntity osti = awaken();
        // Summon power 20 raises the cap to 21, leaving room for the shard's heal to show in the
        // 13 asserted below.
        run("/mcspire debug osti_add_summon 20", "hurt osti 15");
        hold("minecraft:amethyst_shard", 2);
        run("interact osti");
        assertEquals(13.0F, osti.m_21223_());
        assertEquals(1, hand().getCount());
    }

    @Test
    void theBondOutlivesDeathAndOnlyTheActiveOstiStays() {
        OstiEntity osti = awaken();
        run("/mcspire debug osti_set_soul_level 4", "die");
        assertEquals(osti.m_20148_(), OstiBondData.getActiveOsti(player()).orElseThrow());
        assertEquals(4, OstiBondData.getSoulLevel(player()));
        ServerLevel level = player().m_284548_();
        // A second Osti bound to the same player is spawned by hand. Within 20 ticks it must be
        // gone, leaving only the active one.
        OstiEntity stale = ModEntities.OSTI.get().m_20615_(level);
        stale.m_7678_(3, 64, 3, 0, 0);
        stale.initializeForOwner(player());
        level.m_7967_(stale);
        run("tick 20");
        assertEquals(List.of(osti), ostis());
    }

    @Test
    void cloningCopiesTheBondAndJournalAndTheGuardOnlyWhenNotADeath() {
        awaken();
        SoulGuardData.grant(player(), 9.0F);
        player().getPersistentData().m_128379_(JOURNAL_FLAG, true);
        // As the messages say, respawn(false) stands for the return from the End and respawn(true)
        // for a death. The bond and the journal flag survive both; the soul guard survives only
        // the first.
        player().f_8924_.respawn(false);
        assertTrue(OstiBondData.isBound(player()));
        assertEquals(9.0F, SoulGuardData.get(player()), "kept on return from the End");
        player().f_8924_.respawn(true);
        assertTrue(OstiBondData.isBound(player()));
        assertEquals(0.0F, SoulGuardData.get(player()), "lost on death");
        assertTrue(player().getPersistentData().m_128471_(JOURNAL_FLAG));
    }

    @Test
    void theOstiSurvivesSaveAndReload() {
        OstiEntity osti = awaken();
        hold("mcspire:strange_milk", 1);
        run("interact osti", "/mcspire debug osti_add_summon 9", "/mcspire debug osti_set_soul_level 7");
        osti.addSoulExperience(5);
        // 40 damage to the player makes the Osti use Bone Shards and go dormant. The 2390 cooldown
        // read after reload already counts the 10 ticks run here.
        run("hurt player 40", "tick 10");
        assertTrue(osti.isDormant(), "Bone Shards sent it dormant");
        run("reload");
        OstiEntity loaded = osti();
        assertNotEquals(osti, loaded);
        assertEquals(7, loaded.getSoulLevel());
        assertEquals(5, loaded.getSoulExperience());
        assertEquals(2390, loaded.getBoneShardsCooldownTicks());
        assertTrue(loaded.isDormant());
        // Exactly 60 ticks of dormancy remain after reload: the Osti is still dormant after 59 and
        // awake after one more.
        run("tick 59");
        assertTrue(loaded.isDormant(), "dormancy resumes where it was saved");
        run("tick 1");
        assertFalse(loaded.isDormant());
        assertEquals(9, loaded.getSummonPower(), "Bone Shards recovery restores growth");
        assertEquals(4, loaded.getAttackBonus());
        // Health 10.0 on waking matches 1 plus the restored summon power of 9.
        assertEquals(10.0F, loaded.m_21223_());
    }

    @Test
    void olderSavesAreReadFromTheOstiLevelKeys() {
        // Strips the current keys and writes only OstiLevel and OstiExperience, so loading has to
        // fall back on the older layout.
        CompoundTag tag = awaken().saveWithId(new CompoundTag());
        for (String key : new String[] {"SoulLevel", "SoulExperience", "OstiSummonPower", "OstiAttackBonus"}) {
            tag.m_128473_(key);
        }
        tag.m_128405_("OstiLevel", 6);
        tag.m_128405_("OstiExperience", 3);
        OstiEntity old = (OstiEntity) EntityType.create(tag, player().m_284548_()).orElseThrow();
        assertEquals(6, old.getSoulLevel());
        assertEquals(3, old.getSoulExperience());
        // Neither growth key is in the tag, so loading derives summon power 33 and attack bonus 4
        // from level 6.
        assertEquals(33, old.getSummonPower(), "growth derived from the level");
        assertEquals(4, old.getAttackBonus());
    }

    private ItemStack hand() {
        return player().m_150109_().m_8020_(0);
    }

    /** Puts a stack in the main hand (slot 0), as picking it in the hotbar would. */
    private void hold(String item, int count) {
        player().m_150109_().m_6836_(0, new ItemStack(ForgeRegistries.ITEMS.getValue(new ResourceLocation(item)), count));
    }

    private static String id(ItemStack stack) {
        return String.valueOf(ForgeRegistries.ITEMS.getKey(stack.m_41720_()));
    }

    /**
     * Returns every Osti in the level, whoever owns it, so the death test would see a stale one
     * that was not removed.
     */
    private List<Entity> ostis() {
        return player().m_284548_().entities().stream().filter(e -> e instanceof OstiEntity).toList();
    }
}
