/*
 * Drives the game through GameTest's run, which takes command lines and returns their printed
 * output, and checks the client side of the Osti: the recall key and its refusals, the Soul Guard
 * HUD icons, the GeckoLib draw and the animation per state, the Bone Shards impact ring, and where
 * a Rattle-held target is drawn. The private helpers at the end pick tagged lines out of that
 * output and turn them into line lists, vertex arrays or positions formatted to three decimals, so
 * values can be compared.
 */
package com.telvivo.mcspire;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.telvivo.mcspire.bond.OstiBondData;
import com.telvivo.mcspire.client.SoulGuardClientState;
import com.telvivo.mcspire.entity.OstiEntity;
import com.telvivo.mcspire.guard.SoulGuardData;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.client.Minecraft;
import net.minecraft.client.main.Main;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

class ClientJobsTest extends GameTest {
    /**
     * Every Osti line in a frame must carry this model and texture pair; the tests append the
     * animation and scale after it.
     */
    private static final String OSTI_LOOK = "model=mcspire:geo/osti.geo.json texture=mcspire:textures/entity/osti.png";

    /** Job 3: G sends the recall packet and the server brings the Osti 2 blocks ahead of the player. */
    @Test
    void recallKeyBringsTheOstiBesideThePlayer() {
        OstiEntity osti = awaken();
        run("tp 10 64 10");
        assertTrue(run("key G").contains("Osti returns to your side."));
        // After tp 10 64 10 the Osti lands 2 blocks along +z from the player: x stays 10.0 and z
        // becomes 12.0.
        assertEquals(10.0, osti.m_20185_(), 1e-9);
        assertEquals(12.0, osti.m_20189_(), 1e-9);
    }

    @Test
    void recallIsRefusedWithoutABondAndForFortyTicks() {
        // No Osti is awakened yet, so the key is refused for the missing bond before any cooldown
        // matters.
        assertTrue(run("key G").contains("No Osti is bound to your soul."));
        OstiEntity osti = awaken();
        // The first key recalls and starts the 40-tick wait; the tp moves the player so that the
        // later successful recall shows as x reaching 20.0.
        run("key G", "tp 20 64 10", "tick 38");
        // An empty answer means the key was ignored while cooling down, without even a message.
        assertEquals("", run("key G"), "39 ticks after a recall");
        assertTrue(run("key G").contains("Osti returns to your side."), "40 ticks after");
        assertEquals(20.0, osti.m_20185_(), 1e-9);
    }

    /** With no loaded Osti (its chunk unloaded: discarded here) the key reforms one from the bond. */
    @Test
    void recallReformsTheOstiWithItsSavedProgress() {
        OstiEntity osti = awaken();
        // At Soul Lv.7 a 25 hit on the 1-health Osti sets off Bone Shards, whose cooldown goes
        // into the bond; discarding the Osti afterwards leaves the bond as the only record of its
        // level, XP and cooldown.
        run("/mcspire debug osti_set_soul_level 7");
        osti.addSoulExperience(3);
        run("hurt player 25", "tick 20");
        osti.m_146870_();
        run("tick 1");
        int cooldown = OstiBondData.getBoneShardsCooldown(player());
        // More than 2300 ticks must remain after the 21 ticks run since the shattering.
        assertTrue(cooldown > 2300, "saved Bone Shards cooldown " + cooldown);
        assertTrue(run("key G").contains("Osti reforms from your bond."));
        OstiEntity reformed = osti();
        // A different instance proves the key built a new Osti from the bond instead of finding
        // the discarded one.
        assertNotSame(osti, reformed);
        assertEquals(7, reformed.getSoulLevel());
        assertEquals(3, reformed.getSoulExperience());
        assertEquals(cooldown, reformed.getBoneShardsCooldownTicks());
    }

    /** Job 9, client side: the sync packet sets SoulGuardClientState; the HUD draws its icons above the hearts. */
    @Test
    void soulGuardReachesTheClientAndTheHud() {
        awaken();
        run("/mcspire debug osti_set_soul_level 7", "hurt player 25");
        // The 25 hit at Soul Lv.7 leaves 9 guard points, which the sync packet must carry into
        // SoulGuardClientState.
        assertEquals(9.0F, SoulGuardClientState.getAmount());
        List<String> icons = lines(run("frame"), "[blit] mcspire:textures/gui/soul_guard_hearts.png");
        assertEquals(5, icons.size(), icons.toString());
        // One icon holds 2 points, so 9 points give 4 full icons and a half; icons sit 8 pixels
        // apart from x=122, putting the fifth at 154, and in the 36x9 sheet u=0 is a full icon and
        // u=9 a half.
        assertTrue(icons.get(0).contains("x=122 y=191 u=0.0 v=0.0 w=9 h=9 texture=36x9"), icons.get(0));
        assertTrue(icons.get(4).contains("x=154 y=191 u=9.0"), "a half icon for the last point: " + icons.get(4));
        // Logging out must reset the cached amount, or stale guard would be drawn in the next
        // session.
        Minecraft.m_91087_().logout();
        assertEquals(0.0F, SoulGuardClientState.getAmount(), "cleared on the client at logout");
    }

    /** 21 points: a row of 10 full icons and a half icon on a row 10 pixels higher; every 8 ticks the bright frame. */
    @Test
    void soulGuardOverlayRowsFramesAndHalfIcon() {
        // 21 points: 10 full icons from x=122 to 122 + 9 × 8 = 194, then the half icon wraps to
        // x=122 on the row at y=181.
        SoulGuardData.grant(player(), 21.0F);
        List<String> icons = lines(run("frame"), "[blit]");
        assertEquals(11, icons.size(), icons.toString());
        assertTrue(icons.get(9).contains("x=194 y=191 u=0.0"), icons.get(9));
        assertTrue(icons.get(10).contains("x=122 y=181 u=9.0"), icons.get(10));
        // After 8 ticks the bright frame moves u by 18: full icons from 0 to 18 and the half icon
        // from 9 to 27.
        icons = lines(run("tick 8", "frame"), "[blit]");
        assertTrue(icons.get(0).contains("u=18.0") && icons.get(10).contains("u=27.0"), icons.toString());
        // In creative no blit line at all may appear.
        assertTrue(lines(run("gamemode creative", "tick 1", "frame"), "[blit]").isEmpty(), "no HUD in creative");
    }

    /** Job 19: the GeckoLib model, texture and animation, scaled by the smoothed growth scale; mane particles. */
    @Test
    void ostiIsDrawnWithItsModelScaledByGrowthAndShedsManeParticles() {
        awaken();
        // A fresh Osti stands 2 blocks ahead of the player at 0.5 64 2.5 and is drawn idle at
        // scale 1.000.
        assertTrue(run("tick 5", "frame").contains("mcspire:osti at 0.500 64.000 2.500 " + OSTI_LOOK
                + " animation=animation.osti.idle scale=1.000"));
        run("/mcspire debug osti_add_summon 100");
        // 1 + 0.12 × (2.918 − 1) = 1.230, the first smoothed step toward the new target scale.
        assertTrue(run("tick 1", "frame").contains("scale=1.230"), "12% of the way from 1 to 2.918");
        // 200 more ticks let the smoothing settle on the 2.918 target.
        String frame = run("tick 200", "frame");
        assertTrue(frame.contains("scale=2.918"), frame);
        assertTrue(frame.contains("minecraft:sculk_soul") || frame.contains("minecraft:soul_fire_flame"), frame);
    }

    /** Each state's animation, from the techniques the debug commands force on a zombie 3 blocks ahead. */
    @ParameterizedTest
    @CsvSource(delimiter = ';', value = {
            "1; tick 5; idle",
            "1; tp 10 64 0, tick 10; walk",
            "1; spawn zombie 0.5 64 4, /mcspire debug osti_attack_nearest, tick 5; attack",
            "2; spawn zombie 0.5 64 5.5, /mcspire debug osti_poke_nearest, tick 1; poke",
            "3; spawn zombie 0.5 64 5.5, /mcspire debug osti_crush_nearest, tick 1; crush",
            "4; spawn zombie 0.5 64 5.5, /mcspire debug osti_rattle_nearest 2, tick 1; rattle_2",
            "5; spawn zombie 0.5 64 5.5, /mcspire debug osti_high_five, tick 1; high_five",
            "1; /mcspire debug osti_add_summon 10, hurt osti 1, tick 1; hurt",
            "1; hurt osti 1, tick 1; death"})
    void animationFollowsTheOstisState(int soulLevel, String actions, String animation) {
        awaken();
        // Each row sets the Soul level its technique needs, runs its actions as separate commands
        // split on ", " and names the animation; one hurt on the 1-health Osti gives death, while
        // 10 extra summon health turns the same hurt into hurt.
        run("/mcspire debug osti_set_soul_level " + soulLevel);
        run(actions.split(", "));
        String frame = run("frame");
        // The trailing space stops a name from matching as the prefix of a longer animation name.
        assertTrue(frame.contains(OSTI_LOOK + " animation=animation.osti." + animation + " "), frame);
    }

    /** Job 20: Bone Shards lands a ring of size 2.15: two flat quads growing (eased) and fading over 12 ticks. */
    @Test
    void impactRingGrowsAndFadesOverTwelveTicks() {
        OstiEntity osti = awaken();
        // As in the recall test, the Lv.7 Osti shatters into Bone Shards and starts a ring of size
        // 2.15, which the loop ages one tick per frame.
        run("/mcspire debug osti_set_soul_level 7", "hurt player 25");
        for (int age = 1; age < 12; age++) {
            List<double[]> v = vertices(run("tick 1", "frame"));
            // Exactly 8 vertices: the outer quad's 4 first, then the inner quad's 4.
            assertEquals(8, v.size(), "age " + age);
            Vec3 eye = player().m_146892_();
            // At age 1, p = 2/12 ≈ 0.1667, eased = 1 − (5/6)³ ≈ 0.4213 and alpha = (5/6) × (1 −
            // 0.28/6) ≈ 0.7944.
            double p = (age + 1) / 12.0, eased = 1.0 - Math.pow(1.0 - p, 3.0), alpha = (1.0 - p) * (1.0 - 0.28 * p);
            // Vertices are camera-relative, so adding the eye position gives world coordinates;
            // the midpoint of corners 0 and 2 is the ring's centre and must match the Osti's x and
            // z.
            assertEquals(osti.m_20185_(), eye.f_82479_ + (v.get(0)[0] + v.get(2)[0]) / 2, 1e-3);
            assertEquals(osti.m_20189_(), eye.f_82481_ + (v.get(0)[2] + v.get(2)[2]) / 2, 1e-3);
            for (int i = 0; i < 8; i++) {
                // The outer quad lies 0.04 above the Osti's feet and the inner one 0.008 higher,
                // so both stay flat.
                double y = osti.m_20186_() + 0.04 + (i < 4 ? 0.0 : 0.008);
                assertEquals(y, eye.f_82480_ + v.get(i)[1], 1e-3, "flat quads, age " + age);
                assertEquals(i < 4 ? alpha : alpha * 0.68, v.get(i)[3], 1e-3, "alpha, age " + age);
            }
            // Half the x span of corners 0 and 2 is the outer radius; at age 1 that is (0.36 +
            // 0.4213 × 2.09) × 2.15 ≈ 2.667.
            assertEquals((0.36 + eased * 2.09) * 2.15, (v.get(2)[0] - v.get(0)[0]) / 2, 2e-3, "outer, age " + age);
            assertEquals((0.2232 + eased * 1.4673) * 2.15, (v.get(6)[0] - v.get(4)[0]) / 2, 2e-3, "inner, age " + age);
        }
        // At age 12 the ring is removed and the frame has no vertices.
        assertTrue(vertices(run("tick 1", "frame")).isEmpty(), "gone after 12 ticks");
    }

    /** Job 21: a held target is drawn on the Osti's arc, shifted from its own position; released, where it is. */
    @Test
    void rattleHoldDrawsTheTargetOnTheOstisArc() {
        awaken();
        // Soul Lv.4 unlocks Rattle, and the zombie stands 2.5 blocks ahead of the Osti so a 1-hit
        // Rattle can grab it.
        run("/mcspire debug osti_set_soul_level 4", "spawn zombie 0.5 64 5", "/mcspire debug osti_rattle_nearest 1");
        int zombieId = Main.entity("zombie").m_19879_();
        // Six ticks in, the grab has not begun, so the zombie is drawn at its own position.
        String before = format(drawn(run("tick 6", "frame"), zombieId));
        assertEquals(ownPosition(zombieId), before, "not held before the grab");
        Vec3 drawn = drawn(run("tick 10", "frame"), zombieId);
        LivingEntity zombie = (LivingEntity) Minecraft.m_91087_().f_91073_.getEntity(zombieId);
        OstiEntity osti = (OstiEntity) Minecraft.m_91087_().f_91073_.getEntity(osti().m_19879_());
        // The drawn position must equal the Osti's arc position for the same partial tick,
        // compared at three decimals.
        assertEquals(format(osti.getClientRattleTargetRenderPosition(zombie, Minecraft.PARTIAL_TICK)), format(drawn));
        Vec3 own = zombie.m_20182_();
        // While held it is drawn above y 64.5 and more than 0.01 from its own position, so the
        // shift is in the drawing, not in the entity's position.
        assertTrue(drawn.f_82480_ > 64.5 && drawn.m_82546_(own).m_82553_() > 0.01, drawn + " vs " + own);
        // Thirty ticks later the hold has ended and the zombie is drawn where it really is.
        String after = format(drawn(run("tick 30", "frame"), zombieId));
        assertEquals(ownPosition(zombieId), after, "released");
    }

    private static List<String> lines(String output, String prefix) {
        // Keeps only lines starting with the prefix, in output order.
        return output.lines().filter(line -> line.startsWith(prefix)).toList();
    }

    /** Each "[vertex] x y z uv u v color r g b a": x, y, z, alpha. */
    private static List<double[]> vertices(String output) {
        List<double[]> result = new ArrayList<>();
        for (String line : lines(output, "[vertex]")) {
            // Split on single spaces, index 1 to 3 are x, y, z and index 11 is alpha.
            String[] f = line.split(" ");
            result.add(new double[] {Double.parseDouble(f[1]), Double.parseDouble(f[2]), Double.parseDouble(f[3]),
                    Double.parseDouble(f[11])});
        }
        return result;
    }

    private static Vec3 drawn(String output, int id) {
        // Matches the first "[entity] id name at x y z" line for this id; a frame without it fails
        // with the whole output shown.
        Matcher m = Pattern.compile("\\[entity] " + id + " \\S+ at (\\S+) (\\S+) (\\S+)").matcher(output);
        assertTrue(m.find(), output);
        return new Vec3(Double.parseDouble(m.group(1)), Double.parseDouble(m.group(2)), Double.parseDouble(m.group(3)));
    }

    private static String ownPosition(int id) {
        return format(Minecraft.m_91087_().f_91073_.getEntity(id).m_20182_());
    }

    private static String format(Vec3 v) {
        // Locale.ROOT keeps the decimal separator a dot whatever the machine's locale, so
        // formatted strings compare equal.
        return String.format(java.util.Locale.ROOT, "%.3f %.3f %.3f", v.f_82479_, v.f_82480_, v.f_82481_);
    }
}
