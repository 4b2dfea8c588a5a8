/*
 * Runs combat scenarios against an awakened Osti and checks exact numbers: how it follows, targets
 * and sits, how it soaks its owner's damage, how Soul Guard and Vulnerable change a hit, when Bone
 * Shards fires, how each technique unlocks, waits for range and cooldown and deals damage, and how
 * Soul XP is earned. Helpers build the Osti at a given Soul level with extra summon health, spawn
 * skeletons with chosen health as targets, and place entities at rest beside the Osti so distances
 * are exact. Dice-gated technique starts are retried up to 80 times by tries, so a refusal there
 * means the gates never allow it.
 */
package com.telvivo.mcspire;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.telvivo.mcspire.client.SoulGuardClientState;
import com.telvivo.mcspire.entity.OstiEntity;
import com.telvivo.mcspire.guard.SoulGuardData;
import com.telvivo.mcspire.registry.ModEffects;
import com.telvivo.mcspire.registry.ModEntities;

import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import net.minecraft.client.main.Main;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;

import org.junit.jupiter.api.Test;

/** Jobs 4, 5, 7, 8, 9 (server side), 10 and 11 from the start, then the rules they rest on. */
class CombatJobsTest extends GameTest {
    /** An awakened Osti at the given Soul level with 1 + summon health, 2 blocks ahead of the player (0.5 64 2.5). */
    private OstiEntity osti(int soulLevel, int summon) {
        // awaken starts the Osti at 1 health, so osti(1, 9) has 10 and osti(1, 40) has 41.
        OstiEntity osti = awaken();
        osti.setSoulLevelForDebug(soulLevel);
        // Zero summon skips applySummon and leaves the base health.
        if (summon > 0) osti.applySummon(summon);
        return osti;
    }

    /** Spawns through the start, e.g. "skeleton 0.5 64 5". */
    private LivingEntity spawn(String what) {
        String out = run("spawn " + what);
        // The spawn output ends with '#' and a key that Main.entity resolves to the new entity.
        return (LivingEntity) Main.entity(out.substring(out.lastIndexOf('#') + 1).trim());
    }

    /** A skeleton (no AI of its own in the stand-in) with the given max and current health. */
    private LivingEntity dummy(String at, double maxHealth, float health) {
        LivingEntity dummy = spawn("skeleton " + at);
        dummy.m_21051_(Attributes.f_22276_).m_22100_(maxHealth);
        dummy.m_21153_(health);
        return dummy;
    }

    /** Puts the entity at rest, offset from the Osti. */
    private static void place(LivingEntity entity, OstiEntity osti, double dx, double dz) {
        entity.m_6021_(osti.m_20185_() + dx, osti.m_20186_(), osti.m_20189_() + dz);
        // Motion is zeroed so the placed entity does not drift before the next check.
        entity.m_20334_(0, 0, 0);
    }

    private static void tick(int ticks) {
        Main.tick(ticks);
    }

    /** Whether a dice-gated try starts within 80 tries (a try that the gates refuse never does). */
    private static boolean tries(BooleanSupplier attempt) {
        for (int i = 0; i < 80; i++) {
            if (attempt.getAsBoolean()) return true;
        }
        return false;
    }

    private float health() {
        return player().m_21223_();
    }

    // jobs

    @Test
    void job4OstiFollowsFightsAndSits() {
        OstiEntity osti = osti(1, 40);
        // The player moves 12 blocks off; after 40 ticks the Osti must have followed it back
        // close.
        run("tp 12 64 0", "tick 40");
        assertTrue(osti.m_20280_(player()) < 16, "follows its owner");
        LivingEntity zombie = spawn("zombie 14 64 3");
        // The owner hitting the zombie is what makes it the Osti's target.
        run("attack player zombie");
        tick(80);
        assertSame(zombie, osti.m_5448_(), "targets what its owner hit");
        assertTrue(zombie.m_21223_() <= 20 - 1 - 5, "a slam landed: " + zombie.m_21223_());
        // Interacting toggles sitting: the first answer is stays and the second follows, after
        // which m_21827_ must be false.
        assertTrue(run("interact osti").contains("Osti stays."));
        double x = osti.m_20185_();
        run("tp 30 64 0", "tick 40");
        assertEquals(x, osti.m_20185_(), 0.01, "a sitting Osti stays");
        assertTrue(run("interact osti").contains("Osti follows you."));
        assertFalse(osti.m_21827_());
    }

    @Test
    void job5KillsGiveSoulXpAndLevels() {
        osti(1, 60);
        // The large attack bonus lets the forced attack kill the ravager within 100 ticks; its 100
        // max health is worth 10 Soul XP.
        run("/mcspire debug osti_add_attack 100");
        spawn("ravager 3 64 5");
        String out = run("/mcspire debug osti_attack_nearest", "tick 100");
        assertEquals(2, osti().getSoulLevel());
        assertEquals(5, osti().getSoulExperience(), "10 XP for a 100-health victim, 5 spent on Lv.2");
        assertTrue(out.contains("Osti reached Soul Lv.2!"), out);
        assertTrue(out.contains("Osti learned Poke."), out);
        assertTrue(out.contains("[Soul Technique]"), out);
    }

    @Test
    void job7OstiTakesItsOwnersDamage() {
        OstiEntity osti = osti(1, 9);
        // The Osti has 10 health, so the 4 hit leaves the player at 20 and the Osti at 6.
        run("frame", "hurt player 4");
        assertEquals(20, health());
        assertEquals(6, osti.m_21223_());
        assertTrue(run("frame").contains("[particle] minecraft:witch x6"), "the tether");
        // The next 8 hit: the Osti takes its last 6 and goes dormant, and the other 2 bring the
        // player from 20 to 18.
        run("tick 20", "hurt player 8");
        assertEquals(18, health(), "the rest reaches the owner");
        assertTrue(osti.isDormant());
    }

    @Test
    void job8BoneShardsSavesTheOwner() {
        OstiEntity osti = osti(7, 9);
        LivingEntity near = spawn("skeleton 2 64 5"), far = spawn("skeleton 9 64 9");
        // The Lv.7 Osti has 10 health, so a 40 hit overflows by 30, enough for Bone Shards: the
        // owner is left at 1, the near skeleton drops from 20 to 11, the far one at 9 64 9 is
        // untouched, and 9 guard points are granted.
        String out = run("hurt player 40");
        assertEquals(1, health());
        assertEquals(11, near.m_21223_());
        assertEquals(20, far.m_21223_());
        assertEquals(9, SoulGuardData.get(player()));
        assertTrue(out.contains("[Shattered for You]") && out.contains("Osti shattered into Bone Shards to save you!"), out);
        assertTrue(osti.isDormant());
        tick(70);
        assertFalse(osti.isDormant());
        // Guard remains after 70 ticks, so the Osti revives at its grown maximum of 10 instead of
        // the base 1.
        assertEquals(10, osti.m_21233_(), "revives with its growth while guard remains");
        // The cooldown started at the shattering and has counted down 70 ticks.
        assertEquals(OstiEntity.BONE_SHARDS_COOLDOWN_TICKS - 70, osti.getBoneShardsCooldownTicks());
    }

    @Test
    void job9SoulGuardAbsorbsAndFollowsThePlayer() {
        osti(1, 9);
        SoulGuardData.grant(player(), 6);
        // The 6 guard points take the whole 4 hit, leaving 2; neither the player nor the Osti
        // loses health.
        run("hurt player 4");
        assertEquals(20, health());
        assertEquals(2, SoulGuardData.get(player()));
        assertEquals(10, osti().m_21223_(), "nothing left for the Osti");
        SoulGuardClientState.clear();
        // Each step first clears the client copy, so 2 can only come back through a fresh sync.
        run("relog");
        assertEquals(2, SoulGuardClientState.getAmount(), "resynced on login");
        SoulGuardClientState.clear();
        run("travel nether");
        assertEquals(2, SoulGuardClientState.getAmount(), "resynced on dimension change");
        run("travel overworld");
        // A clone without death keeps the guard; a clone after death drops it to 0 and syncs that
        // to the client.
        player().f_8924_.respawn(false);
        assertEquals(2, SoulGuardData.get(player()), "kept on clone");
        player().f_8924_.respawn(true);
        assertEquals(0, SoulGuardData.get(player()), "lost on death");
        assertEquals(0, SoulGuardClientState.getAmount(), "resynced on respawn");
    }

    @Test
    void job10VulnerableTakesMoreDamage() {
        LivingEntity skeleton = spawn("skeleton 9 64 9");
        // Vulnerable makes the 8 hit deal 8 × 1.25 = 10, taking the skeleton from 20 to 10.
        run("effect skeleton mcspire:vulnerable 100", "hurt skeleton 8");
        assertEquals(10, skeleton.m_21223_());
        run("tick 101", "hurt skeleton 8");
        assertEquals(2, skeleton.m_21223_(), "no bonus once it wears off");
    }

    @Test
    void job11ShootersBecomeRangedThreats() {
        OstiEntity osti = osti(3, 40);
        LivingEntity shooter = spawn("zombie 0.5 64 17.5"), other = spawn("zombie 3.5 64 16.5");
        // The other zombie is about 14.3 blocks from the Osti, beyond 5 and not yet a ranged
        // threat, so Crush never starts on it.
        assertFalse(tries(() -> osti.tryBeginCrush(other)), "beyond 5 blocks only a ranged threat is crushed");
        // Being shot at the owner makes the shooter the target and a ranged threat that Crush
        // reaches at 15 blocks.
        run("shoot " + shooter.m_19879_() + " player 2");
        assertSame(shooter, osti.m_5448_());
        assertTrue(tries(() -> osti.tryBeginCrush(shooter)), "Crush reaches 20 blocks");
    }

    // rules

    @Test
    void targetsWhatHurtItsOwnerWhatItsOwnerHitAndWhatHurtIt() {
        OstiEntity osti = osti(1, 40);
        String[] hits = {"attack %d player", "attack player %d", "attack %d osti"};
        for (String hit : hits) {
            LivingEntity skeleton = dummy("4 64 4", 1000, 1000);
            // The target is cleared and one tick passes, so each case starts with no target.
            osti.m_6710_(null);
            tick(1);
            // In turn the skeleton hits the owner, the owner hits the skeleton, and the skeleton
            // hits the Osti; each must make it the target.
            run(String.format(hit, skeleton.m_19879_()), "tick 1");
            assertSame(skeleton, osti.m_5448_(), hit);
            // Removed, so the next round's fresh skeleton is the only candidate.
            skeleton.m_146870_();
        }
    }

    @Test
    void techniquesUnlockBySoulLevelAndNeverStartWhileDormant() {
        OstiEntity osti = osti(1, 40);
        osti.m_21839_(true);
        LivingEntity skeleton = dummy("0.5 64 4.5", 1000, 1000);
        // Poke, Crush, Rattle and High Five in this order unlock at Soul Lv.2, 3, 4 and 5.
        List<Predicate<LivingEntity>> begins = List.of(osti::beginDebugPoke, target -> osti.beginDebugCrush(target, false),
            target -> osti.beginDebugRattle(target, 1), osti::beginDebugHighFive);
        for (int i = 0; i < begins.size(); i++) {
            place(skeleton, osti, 0, 2);
            osti.setSoulLevelForDebug(i + 1);
            assertFalse(begins.get(i).test(skeleton), "locked below Soul Lv." + (i + 2));
            osti.setSoulLevelForDebug(i + 2);
            assertTrue(begins.get(i).test(skeleton), "unlocked at Soul Lv." + (i + 2));
            // 60 ticks let the technique just started finish before the next one is tried.
            tick(60);
        }
        // A hit equal to the Osti's health drains it and makes it dormant; from then on no
        // technique may start, and not even a slam animates.
        run("hurt player " + osti.m_21223_());
        assertTrue(osti.isDormant());
        for (Predicate<LivingEntity> begin : begins) {
            assertFalse(begin.test(skeleton));
        }
        osti.beginSlam(skeleton);
        assertFalse(osti.isAttackAnimating());
    }

    @Test
    void techniquesWaitForTheirRangeAndCooldowns() {
        OstiEntity osti = osti(5, 40);
        osti.m_21839_(true);
        LivingEntity target = dummy("0.5 64 5", 1000, 1000), other = dummy("2.5 64 2.5", 1000, 1000);
        LivingEntity crowd = dummy("-1.5 64 2.5", 1000, 1000);
        List<Predicate<LivingEntity>> attempts = List.of(osti::tryBeginPoke, osti::tryBeginRattle, osti::tryBeginHighFive, osti::tryBeginCrush);
        // Ranges and cooldowns pair by index with the attempts: Poke 8 and 50, Rattle 4 and 120,
        // High Five 6.5 and 180, Crush 20 and 200.
        double[] ranges = {8, 4, 6.5, 20};
        int[] cooldowns = {50, 120, 180, 200};
        for (int i = 0; i < attempts.size(); i++) {
            Predicate<LivingEntity> attempt = attempts.get(i);
            for (int step = 0; step < 4; step++) {
                // Step 2 comes one tick short of the cooldown and step 3 right on it.
                if (step == 2) tick(cooldowns[i] - 1);
                if (step == 3) tick(1);
                // Two extra skeletons stand 2 blocks to each side of the Osti; the target stands
                // half a block past the range at step 0 and 2 blocks ahead otherwise.
                place(other, osti, 2, 0);
                place(crowd, osti, -2, 0);
                place(target, osti, 0, step == 0 ? ranges[i] + 0.5 : 2);
                // out of range, in range, cooling down, cooled down (crush: not on the same target)
                assertEquals(step % 2 == 1 && (i < 3 || step == 1), tries(() -> attempt.test(target)), i + " step " + step);
            }
            // 60 ticks between techniques let the previous one finish.
            tick(60);
        }
        // By now more than 200 ticks have passed since Crush hit the target, and a second target
        // is allowed.
        assertTrue(tries(() -> osti.tryBeginCrush(other)), "another target may be crushed after 200 ticks");
    }

    @Test
    void crushGrowsWithUnlockedTechniquesAndEmpowerment() {
        OstiEntity osti = osti(3, 9);
        osti.m_21839_(true);
        osti.applyAttackBonus(4);
        LivingEntity target = dummy("0.5 64 5", 1000, 1000);
        int[] levels = {3, 7, 7};
        // Each total is 25 plus the attack bonus of 4 plus a Soul-level part: 10 at Lv.3, 25 at
        // Lv.7, and 10 more when empowered.
        float[] damage = {25 + 4 + 10, 25 + 4 + 25, 25 + 4 + 25 + 10};
        for (int i = 0; i < levels.length; i++) {
            osti.setSoulLevelForDebug(levels[i]);
            float before = target.m_21223_();
            // Only the third round is empowered.
            assertTrue(osti.beginDebugCrush(target, i == 2));
            tick(30);
            assertEquals(damage[i], before - target.m_21223_(), "Soul Lv." + levels[i]);
        }
    }

    @Test
    void rattleAddsTheAttackBonusOnTheFinalStroke() {
        OstiEntity osti = osti(4, 9);
        osti.m_21839_(true);
        osti.applyAttackBonus(4);
        LivingEntity target = dummy("0.5 64 4.5", 1000, 1000);
        assertTrue(osti.beginDebugRattle(target, 3));
        // Strokes deal 7, 7 and then 7 + 4 with the attack bonus: 1000 → 993 → 986 → 975, with the
        // first stroke after 21 ticks and the others 6 apart.
        float[] after = {993, 986, 975};
        int[] waits = {21, 6, 6};
        for (int i = 0; i < 3; i++) {
            tick(waits[i]);
            assertEquals(after[i], target.m_21223_(), "stroke " + (i + 1));
        }
    }

    @Test
    void highFiveLandsOnlyOnDirectContact() {
        OstiEntity osti = osti(5, 9);
        osti.m_21839_(true);
        // The nearby skeleton stands about 2.2 blocks from the primary, close enough to be struck
        // with it.
        LivingEntity primary = dummy("0.5 64 4", 1000, 1000), nearby = dummy("2.5 64 5", 1000, 1000);
        assertTrue(osti.beginDebugHighFive(primary));
        // At 16 ticks the strike has landed: both lose 11 and gain Vulnerable.
        tick(16);
        for (LivingEntity hit : List.of(primary, nearby)) {
            assertEquals(989, hit.m_21223_());
            assertTrue(hit.m_21023_(ModEffects.VULNERABLE.get()));
        }
        tick(30);
        LivingEntity fleeing = dummy("9 64 9", 1000, 1000);
        place(fleeing, osti, 0, 2);
        assertTrue(osti.beginDebugHighFive(fleeing));
        tick(15);
        // The target moves to 4 blocks ahead one tick before the strike would land, so nothing is
        // touched.
        place(fleeing, osti, 0, 4);
        tick(1);
        assertEquals(1000, fleeing.m_21223_(), "no direct contact, no damage");
        assertEquals(989, nearby.m_21223_());
        assertTrue(osti.getHighFiveCooldownTicks() > 0, "the cooldown stays spent");
    }

    @Test
    void damageHandlersRunVulnerableThenSoulGuardThenOsti() {
        OstiEntity osti = osti(1, 9);
        // 2000 + 100 is capped at 2048, and the 2045 hit leaves 3.
        SoulGuardData.grant(player(), 2000);
        SoulGuardData.grant(player(), 100);
        assertEquals(2048, SoulGuardData.get(player()), "guard is capped");
        run("hurt player 2045");
        assertEquals(3, SoulGuardData.get(player()));
        // Vulnerable first turns 8 into 10; the guard then takes its 3, the Osti the remaining 7
        // (10 → 3), and the player nothing.
        run("effect player mcspire:vulnerable 100", "tick 20", "hurt player 8");
        assertEquals(0, SoulGuardData.get(player()));
        assertEquals(10 - (8 * 1.25F - 3), osti.m_21223_(), "the Osti takes what the guard left of the amplified hit");
        assertEquals(20, health());
    }

    @Test
    void shieldSkipsVoidKillStarvationAndOstiBeyond24Blocks() {
        OstiEntity osti = osti(1, 9);
        for (String type : new String[] {"void", "kill", "starve"}) {
            // Void, kill and starvation damage pass the Osti: three 2 hits take the player from 20
            // to 14.
            run("tick 20", "hurt player 2 " + type);
        }
        assertEquals(14, health());
        // The Osti is made to stay at 0.5 64 2.5; at 18.5 64 20.5 the player is √(18² + 18²) ≈
        // 25.5 blocks away, so the hit lands on the player.
        run("interact osti", "tp 18.5 64 20.5", "tick 20", "hurt player 2");
        assertEquals(12, health(), "25.5 blocks away");
        // At 16.5 64 18.5 the distance is √(16² + 16²) ≈ 22.6, inside 24, and the Osti takes the
        // hit, 10 → 8.
        run("tp 16.5 64 18.5", "tick 20", "hurt player 2");
        assertEquals(12, health(), "22.6 blocks away");
        assertEquals(8, osti.m_21223_());
    }

    @Test
    void dormantOstiShieldsNothingAndRevivesAfter70TicksAtBaseGrowth() {
        OstiEntity osti = osti(1, 9);
        osti.applyAttackBonus(4);
        // The 10-health Osti takes 10 of the 15 and goes dormant; the other 5 leave the player at
        // 15.
        run("hurt player 15");
        assertTrue(osti.isDormant());
        assertEquals(15, health());
        // Dormant, it shields nothing: the 2 hit takes the player to 13.
        run("tick 20", "hurt player 2");
        assertEquals(13, health());
        tick(49);
        assertTrue(osti.isDormant());
        // 20 + 49 + 1 = 70 ticks after going dormant it revives at base 1 health with the attack
        // bonus gone.
        tick(1);
        assertFalse(osti.isDormant());
        assertEquals(1, osti.m_21223_());
        assertEquals(1, osti.m_21233_());
        assertEquals(0, osti.getAttackBonus());
    }

    @Test
    void boneShardsNeedALethalOverflowSoulLevel7AndNoCooldown() {
        OstiEntity osti = osti(7, 9);
        // The overflow is the hit minus the Osti's 10 health: 29 leaves 19 and 30 leaves 20.
        assertFalse(osti.shouldTriggerBoneShardsEmergency(player(), 29), "29 - 10 < 20");
        assertTrue(osti.shouldTriggerBoneShardsEmergency(player(), 30));
        osti.setSoulLevelForDebug(6);
        assertFalse(osti.shouldTriggerBoneShardsEmergency(player(), 40));
        osti.setSoulLevelForDebug(7);
        // The 9 hit uses up the 9 guard points that Bone Shards granted, so none remain at
        // revival.
        run("hurt player 40", "tick 20", "hurt player 9");
        assertEquals(0, SoulGuardData.get(player()));
        // 20 + 50 = 70 ticks after the shattering the Osti revives.
        tick(50);
        assertEquals(1, osti.m_21233_(), "guard spent before revival: base growth");
        assertFalse(osti.shouldTriggerBoneShardsEmergency(player(), 40), "cooldown");
    }

    @Test
    void soulXpByVictimHealthOnlyForHitsThatLanded() {
        OstiEntity osti = osti(3, 40);
        osti.m_21839_(true);
        int[][] tiers = {{29, 1}, {30, 2}, {50, 5}, {100, 10}};
        for (int[] tier : tiers) {
            // Setting the level again before each Crush lets each tier's XP be read alone.
            osti.setSoulLevelForDebug(3);
            // The victim has 1 health, so the Crush kills it; its max health chooses the XP: under
            // 30 gives 1, 30 gives 2, 50 gives 5, 100 gives 10.
            assertTrue(osti.beginDebugCrush(dummy("0.5 64 6", tier[0], 1), false));
            tick(30);
            assertEquals(tier[1], osti.getSoulExperience(), "max health " + tier[0]);
        }
        osti.setSoulLevelForDebug(3);
        for (boolean lands : new boolean[] {false, true}) {
            LivingEntity victim = dummy("0.5 64 6", 50, 50);
            osti.beginDebugCrush(victim, false);
            // The Crush runs 16 ticks before the victim is changed and 14 after; the owner then
            // makes the kill.
            tick(16);
            victim.f_19802_ = lands ? 0 : 20;
            tick(14);
            victim.m_21153_(1);
            run("attack player " + victim.m_19879_());
            assertFalse(victim.m_6084_());
            // The 50-max-health victim is worth 5 XP, credited only when the Osti's own Crush
            // landed.
            assertEquals(lands ? 5 : 0, osti.getSoulExperience(), "the owner's kill counts only after a landed hit");
        }
    }

    @Test
    void neverTargetsItsOwnerOrPetsOfItsOwner() {
        OstiEntity osti = osti(1, 40);
        // Both the owner's melee hit and shot at the Osti report Hit: false, and its 41 health
        // stays.
        assertTrue(run("attack player osti", "shoot player osti 2").matches("(?s)Hit: false\\s+Hit: false\\s*"));
        assertEquals(41, osti.m_21223_());
        // A second Osti of the same owner is spawned at 4 64 4 and hurts the owner; the first must
        // not target it.
        OstiEntity pet = ModEntities.OSTI.get().m_20615_(player().m_284548_());
        pet.m_21828_(player());
        pet.m_6021_(4, 64, 4);
        player().m_284548_().m_7967_(pet);
        player().m_6469_(pet.m_269291_().m_269333_(pet), 1);
        tick(2);
        assertNull(osti.m_5448_(), "a pet of the same owner that hurt it");
    }

    @Test
    void aShotAtTheOstiMakesTheShooterARangedThreat() {
        OstiEntity osti = osti(3, 40);
        // The zombie stands 13 blocks from the Osti, in Crush's 20-block reach once it becomes a
        // ranged threat.
        LivingEntity shooter = spawn("zombie 0.5 64 15.5");
        run("shoot " + shooter.m_19879_() + " osti 2");
        assertSame(shooter, osti.m_5448_());
        assertTrue(tries(() -> osti.tryBeginCrush(shooter)));
    }
}
