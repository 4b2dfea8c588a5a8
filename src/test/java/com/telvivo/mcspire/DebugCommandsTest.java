/*
 * Calls the /mcspire debug commands as an operator and as a plain player and checks their chat
 * answers and return values. The commands act on the player's loaded Osti, stay hidden without
 * permission, reject out-of-range arguments before any handler runs, and return 0 with a message
 * when there is no Osti, no monster in range, too low a Soul level, or nothing was applied. The
 * command helper sends one line through the server's command dispatcher at a chosen permission
 * level while Main.out is redirected, so the chat it prints can be read back.
 */
package com.telvivo.mcspire;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.telvivo.mcspire.bond.OstiBondData;
import com.telvivo.mcspire.entity.OstiEntity;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import net.minecraft.client.main.Main;
import net.minecraft.commands.CommandSourceStack;

import org.junit.jupiter.api.Test;

class DebugCommandsTest extends GameTest {
    private static final String NO_OSTI = "No loaded Osti owned by this player.";

    /** Runs one command line through the server's Commands with the given permission level: result, then chat. */
    private String[] command(int permission, String line) {
        PrintStream game = Main.out;
        ByteArrayOutputStream chat = new ByteArrayOutputStream();
        // Chat printed during the command goes into the buffer; the finally puts the game stream
        // back even when the command throws, so later run calls still print normally.
        Main.out = new PrintStream(chat, true);
        try {
            int result = player().f_8924_.getCommands().performPrefixedCommand(new CommandSourceStack(player(), permission), line);
            return new String[] {String.valueOf(result), chat.toString()};
        } finally {
            Main.out = game;
        }
    }

    /** Asserts the operator's command answers with the message and returns 0. */
    private void refused(String line, String message) {
        String[] answer = command(2, line);
        assertEquals("0", answer[0], line);
        assertTrue(answer[1].contains("[chat] " + message), line + " -> " + answer[1]);
    }

    @Test
    void debugCommandsActOnTheOwnedOstiFromChat() {
        OstiEntity osti = awaken();
        run("spawn zombie 3 64 4");
        assertTrue(run("/mcspire debug osti_attack_nearest").contains("[chat] Osti target set to Zombie"));
        assertSame(Main.entity("zombie"), osti.m_5448_());
        // The target is cleared so the forced Rattle below must set it again.
        osti.m_6710_(null);
        String chat = run("/mcspire debug osti_set_soul_level 4", "/mcspire debug osti_rattle_nearest 2",
                "/mcspire debug osti_status", "/mcspire debug bond_status", "/mcspire debug integration_status");
        assertTrue(chat.contains("[chat] Set Osti Soul Level to 4."), chat);
        assertTrue(chat.contains("[chat] Forced Rattle (2 hits) on Zombie"), chat);
        assertSame(Main.entity("zombie"), osti.m_5448_());
        assertTrue(chat.contains("[chat] Osti Soul Lv.4 XP 0/"), chat);
        // A 2-hit Rattle shows 40 attack ticks in the status line.
        assertTrue(chat.contains("technique=RATTLE attackTicks=40"), "a 2-hit Rattle lasts 40 ticks: " + chat);
        assertTrue(chat.contains("[chat] Osti bond bound=true active=" + osti.m_20148_() + " soulLevel=4"), chat);
        assertTrue(chat.contains("bottledSoulBrewing=true strangeMilkBrewing=true"), chat);
        assertTrue(run("/mcspire debug clear_bond").contains("[chat] Cleared Osti bond and loaded companion."));
        // Clearing the bond also removes the loaded Osti and unbinds the player.
        assertTrue(osti.m_213877_());
        assertFalse(OstiBondData.isBound(player()));
    }

    @Test
    void debugIsHiddenFromPlayersWhoAreNoOperators() {
        awaken();
        // At permission 0 the debug branch is not offered, so the dispatcher answers with an
        // argument error and returns 0.
        String[] answer = command(0, "mcspire debug clear_bond");
        assertEquals("0", answer[0]);
        assertTrue(answer[1].contains("[chat] Incorrect argument for command"), answer[1]);
        assertTrue(OstiBondData.isBound(player()), "the handler must not run");
        // The same line at operator level 2 runs and returns 1.
        assertEquals("1", command(2, "mcspire debug clear_bond")[0]);
    }

    @Test
    void argumentBoundsAreRefusedBeforeAHandlerRuns() {
        OstiEntity osti = awaken();
        // The bounds are 1 to 4 Rattle hits, Soul level up to 10, summon up to 199 and attack at
        // least 1.
        refused("mcspire debug osti_rattle_nearest 5", "Integer must not be more than 4, found 5");
        refused("mcspire debug osti_rattle_nearest 0", "Integer must not be less than 1, found 0");
        refused("mcspire debug osti_set_soul_level 11", "Integer must not be more than 10, found 11");
        refused("mcspire debug osti_add_summon 200", "Integer must not be more than 199, found 200");
        refused("mcspire debug osti_add_attack 0", "Integer must not be less than 1, found 0");
        refused("mcspire debug osti_set_soul_level", "Unknown or incomplete command, see below for error");
        // The Osti keeps Soul Lv.1 and 0 summon power, so no refused command reached its handler.
        assertEquals(1, osti.getSoulLevel());
        assertEquals(0, osti.getSummonPower());
    }

    @Test
    void handlersWithoutAnOstiAnswerAndReturnZero() {
        // No Osti is awakened here, so every command that needs one answers with NO_OSTI.
        for (String command : new String[] {"osti_attack_nearest", "osti_poke_nearest", "osti_crush_nearest",
                "osti_rattle_nearest", "osti_high_five", "osti_status", "osti_set_soul_level 3"}) {
            refused("mcspire debug " + command, NO_OSTI);
        }
        assertEquals("0", command(2, "mcspire debug bond_status")[0], "an unbound player");
    }

    @Test
    void techniquesWithoutAMonsterInRangeAnswerAndReturnZero() {
        awaken();
        // The only zombie stands 40 blocks off, outside every range including the 16 blocks of the
        // plain attack.
        run("spawn zombie 40 64 0");
        refused("mcspire debug osti_attack_nearest", "No living monster within 16 blocks of Osti.");
        refused("mcspire debug osti_poke_nearest", "No living monster within Poke range.");
        refused("mcspire debug osti_crush_nearest", "No living monster within Crush range.");
        refused("mcspire debug osti_rattle_nearest", "No living monster within Rattle range.");
        refused("mcspire debug osti_high_five", "No living monster within High Five range.");
    }

    @Test
    void techniquesAboveTheSoulLevelAnswerAndReturnZero() {
        // A fresh Osti is Soul Lv.1 with a zombie in reach, so only the level can refuse; no
        // technique may start.
        OstiEntity osti = awaken();
        run("spawn zombie 3 64 4");
        refused("mcspire debug osti_poke_nearest", "Poke could not start (Soul Lv.2 required, or Osti is busy).");
        refused("mcspire debug osti_crush_empowered_nearest",
                "Crush could not start (Soul Lv.3 required, or Osti is busy/out of range).");
        refused("mcspire debug osti_rattle_nearest 1", "Rattle could not start (Soul Lv.4 required, or Osti is busy).");
        refused("mcspire debug osti_high_five", "High Five could not start (Soul Lv.5 required, or Osti is busy).");
        assertEquals(OstiEntity.AttackTechnique.NONE, osti.getAttackTechnique());
    }

    @Test
    void summonAndAttackReturnZeroWhenNotApplied() {
        OstiEntity osti = awaken();
        // 199 is the most summon accepted, and an attack bonus at Integer.MAX_VALUE cannot take
        // one more point, so both follow-ups return 0 and leave the values unchanged.
        assertEquals("1", command(2, "mcspire debug osti_add_summon 199")[0]);
        refused("mcspire debug osti_add_summon 1", "Summon was not applied.");
        assertEquals("1", command(2, "mcspire debug osti_add_attack 2147483647")[0]);
        refused("mcspire debug osti_add_attack 1", "Attack bonus was not applied.");
        assertEquals(199, osti.getSummonPower());
        assertEquals(Integer.MAX_VALUE, osti.getAttackBonus());
    }
}
