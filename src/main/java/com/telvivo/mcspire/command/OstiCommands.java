/*
 * Registers operator-only debug subcommands under "mcspire debug" that act on the calling player's
 * nearest owned Osti, its bond data and the brewing integrations. Most handlers follow one path:
 * resolve the player, find the closest owned Osti with nearestOwnedOsti, find the closest living
 * monster around it with nearestMonster, set that monster as the Osti's target, and then ask the
 * Osti to start a forced technique. The other handlers read or change values through OstiEntity,
 * OstiBondData and SoulGuardData and report the result in chat. Each handler returns 1 on success
 * and 0 on failure.
 */
package com.telvivo.mcspire.command;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.telvivo.mcspire.McSpireMod;
import com.telvivo.mcspire.bond.OstiBondData;
import com.telvivo.mcspire.bond.OstiSummoningService;
import com.telvivo.mcspire.entity.OstiEntity;
import com.telvivo.mcspire.guard.SoulGuardData;
import com.telvivo.mcspire.registry.ModBrewingRecipes;
import com.telvivo.mcspire.registry.ModItems;

import java.util.Comparator;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.Monster;
import net.minecraftforge.fml.ModList;

/**
 * Static holder for command registration; the private constructor keeps it from being
 * instantiated.
 */
public final class OstiCommands {
    private OstiCommands() {
    }

    /**
     * Debug commands for the Osti companion and bond. Only available to
     * permission level 2 (server operators).
     */
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        // The permission check sits on the "debug" node, so every child below it needs level 2.
        // Integer argument bounds are enforced by Brigadier before a handler runs: hits 1 to 4,
        // level 1 to 10, summon amount 1 to 199, and attack amount at least 1 with no upper bound.
        // Rattle without an argument uses 4 hits, the maximum the argument allows.
        dispatcher.register(Commands.m_82127_("mcspire")
                .then(Commands.m_82127_("debug")
                        .requires(source -> source.m_6761_(2))
                        .then(Commands.m_82127_("osti_attack_nearest")
                                .executes(context -> attackNearest(context.getSource())))
                        .then(Commands.m_82127_("osti_poke_nearest")
                                .executes(context -> pokeNearest(context.getSource())))
                        .then(Commands.m_82127_("osti_crush_nearest")
                                .executes(context -> crushNearest(context.getSource(), false)))
                        .then(Commands.m_82127_("osti_crush_empowered_nearest")
                                .executes(context -> crushNearest(context.getSource(), true)))
                        .then(Commands.m_82127_("osti_rattle_nearest")
                                .executes(context -> rattleNearest(context.getSource(), OstiEntity.RATTLE_MAX_HITS))
                                .then(Commands.m_82129_("hits", IntegerArgumentType.integer(1, OstiEntity.RATTLE_MAX_HITS))
                                        .executes(context -> rattleNearest(context.getSource(),
                                                IntegerArgumentType.getInteger(context, "hits")))))
                        .then(Commands.m_82127_("osti_high_five")
                                .executes(context -> highFive(context.getSource())))
                        .then(Commands.m_82127_("osti_status")
                                .executes(context -> showStatus(context.getSource())))
                        .then(Commands.m_82127_("integration_status")
                                .executes(context -> showIntegrationStatus(context.getSource())))
                        .then(Commands.m_82127_("bond_status")
                                .executes(context -> showBondStatus(context.getSource())))
                        .then(Commands.m_82127_("clear_bond")
                                .executes(context -> clearBond(context.getSource())))
                        .then(Commands.m_82127_("osti_set_soul_level")
                                .then(Commands.m_82129_("level", IntegerArgumentType.integer(1, OstiEntity.MAX_SOUL_LEVEL))
                                        .executes(context -> setSoulLevel(context.getSource(),
                                                IntegerArgumentType.getInteger(context, "level")))))
                        .then(Commands.m_82127_("osti_add_summon")
                                .then(Commands.m_82129_("amount", IntegerArgumentType.integer(1, 199))
                                        .executes(context -> addSummon(context.getSource(),
                                                IntegerArgumentType.getInteger(context, "amount")))))
                        .then(Commands.m_82127_("osti_add_attack")
                                .then(Commands.m_82129_("amount", IntegerArgumentType.integer(1))
                                        .executes(context -> addAttack(context.getSource(),
                                                IntegerArgumentType.getInteger(context, "amount")))))));
    }

    /**
     * Reports whether the two optional mods are loaded and whether the two brewing recipes were
     * registered, and writes the same line to both the server log and the command source.
     */
    private static int showIntegrationStatus(CommandSourceStack source) {
        boolean patchouli = ModList.get().isLoaded("patchouli");
        boolean jei = ModList.get().isLoaded("jei");
        boolean bottledSoulBrewing = ModBrewingRecipes.hasBottledSoulRecipe();
        boolean strangeMilkBrewing = ModBrewingRecipes.hasStrangeMilkRecipe();
        String message = String.format(
                "Osti integrations Patchouli=%s JEI=%s bottledSoulBrewing=%s strangeMilkBrewing=%s",
                patchouli, jei, bottledSoulBrewing, strangeMilkBrewing);

        McSpireMod.LOGGER.info(message);
        source.m_288197_(() -> Component.m_237113_(message), false);
        // Only the two brewing recipes decide the result, so missing Patchouli or JEI still gives
        // 1 when both recipes exist.
        return bottledSoulBrewing && strangeMilkBrewing ? 1 : 0;
    }

    /**
     * Reads the bond state from the player's stored bond data rather than from a loaded entity, so
     * it works even when no Osti is nearby. Any CommandSyntaxException from resolving the player
     * propagates to Brigadier.
     */
    private static int showBondStatus(CommandSourceStack source) throws CommandSyntaxException {
        ServerPlayer player = source.m_81375_();
        // Counts Forbidden Grimoire items across the player's whole inventory; a count of 0 is
        // reported rather than treated as an error.
        int grimoires = player.m_150109_().m_18947_(ModItems.FORBIDDEN_GRIMOIRE.get());
        String message = String.format(
                "Osti bond bound=%s active=%s soulLevel=%d soulXP=%d boneShardsCooldown=%d grimoireCount=%d",
                OstiBondData.isBound(player),
                OstiBondData.getActiveOsti(player).map(Object::toString).orElse("none"),
                OstiBondData.getSoulLevel(player),
                OstiBondData.getSoulExperience(player),
                OstiBondData.getBoneShardsCooldown(player),
                grimoires);

        McSpireMod.LOGGER.info(message);
        source.m_288197_(() -> Component.m_237113_(message), false);
        // The result is 1 only for a bound player; an unbound player still sees the full status
        // line.
        return OstiBondData.isBound(player) ? 1 : 0;
    }

    /**
     * Always returns 1, whether or not a companion was loaded.
     */
    private static int clearBond(CommandSourceStack source) throws CommandSyntaxException {
        ServerPlayer player = source.m_81375_();
        // The loaded companion is looked up and removed before the bond data is cleared, while
        // that data is still in place. With no loaded companion, only the data is cleared.
        OstiSummoningService.findOwnedLoadedOsti(player).ifPresent(Entity::m_146870_);
        OstiBondData.clear(player);
        source.m_288197_(() -> Component.m_237113_("Cleared Osti bond and loaded companion."), false);
        return 1;
    }

    /**
     * Sets a target without starting any technique, so the Osti's normal behaviour decides what to
     * do next. The search covers 16 blocks and is not tied to any technique's range.
     */
    private static int attackNearest(CommandSourceStack source) throws CommandSyntaxException {
        ServerPlayer player = source.m_81375_();
        OstiEntity osti = nearestOwnedOsti(player);
        if (osti == null) {
            source.m_81352_(Component.m_237113_("No loaded Osti owned by this player."));
            return 0;
        }

        // Does the same search as nearestMonster with a range of 16, but it queries the player's
        // level, not the Osti's level.
        LivingEntity target = player.m_284548_().m_6443_(Monster.class, osti.m_20191_().m_82400_(16.0),
                        LivingEntity::m_6084_).stream()
                .min(Comparator.comparingDouble(osti::m_20280_))
                .orElse(null);
        if (target == null) {
            source.m_81352_(Component.m_237113_("No living monster within 16 blocks of Osti."));
            return 0;
        }

        // The call with false runs before the new target is assigned. The same two-step order is
        // repeated in every forced-technique handler.
        osti.m_21839_(false);
        osti.m_6710_(target);
        source.m_288197_(() -> Component.m_237113_("Osti target set to " + target.m_7755_().getString()), false);
        return 1;
    }

    /**
     * Dumps the Soul progression, the owner's and the Osti's health, the growth scales and every
     * cooldown in a single line. The same text goes to the log and to the caller.
     */
    private static int showStatus(CommandSourceStack source) throws CommandSyntaxException {
        ServerPlayer player = source.m_81375_();
        OstiEntity osti = nearestOwnedOsti(player);
        if (osti == null) {
            source.m_81352_(Component.m_237113_("No loaded Osti owned by this player."));
            return 0;
        }

        // The health and scale values use fixed decimals: %.1f gives one place and %.2f gives two.
        // For example, a growth scale of 1.25 prints as "1.25x". The technique is printed through
        // its string form.
        String message = String.format(
                "Osti Soul Lv.%d XP %d/%d ownerHP=%.1f absorption=%.1f soulGuard=%.1f HP %.1f/%.1f summon=%d attackBonus=%d attack=%.1f unlockedAttacks=%d size=%.2fx collision=%.2fx dormant=%s technique=%s attackTicks=%d pokeCooldown=%d crushCooldown=%d rattleCooldown=%d highFiveCooldown=%d boneShardsCooldown=%d",
                osti.getSoulLevel(),
                osti.getSoulExperience(),
                osti.experienceForNextLevel(),
                player.m_21223_(),
                player.m_6103_(),
                SoulGuardData.get(player),
                osti.m_21223_(),
                osti.m_21233_(),
                osti.getSummonPower(),
                osti.getAttackBonus(),
                osti.getOstiAttackDamage(),
                osti.getUnlockedOstiAttackCount(),
                osti.getVisualGrowthScale(),
                osti.getCollisionGrowthScale(),
                osti.isDormant(),
                osti.getAttackTechnique(),
                osti.getAttackTicks(),
                osti.getPokeCooldownTicks(),
                osti.getCrushCooldownTicks(),
                osti.getRattleCooldownTicks(),
                osti.getHighFiveCooldownTicks(),
                osti.getBoneShardsCooldownTicks());
        McSpireMod.LOGGER.info("Osti debug status: {}", message);
        source.m_288197_(() -> Component.m_237113_(message), false);
        return 1;
    }

    /**
     * The level is already limited to 1 through 10 by the argument, so setSoulLevelForDebug never
     * receives a value outside that range from this command.
     */
    private static int setSoulLevel(CommandSourceStack source, int level) throws CommandSyntaxException {
        OstiEntity osti = requireOwnedOsti(source);
        if (osti == null) {
            return 0;
        }

        // requireOwnedOsti has already sent the error message when no Osti was found, so this path
        // only needs to return 0.
        osti.setSoulLevelForDebug(level);
        source.m_288197_(() -> Component.m_237113_("Set Osti Soul Level to " + level + "."), false);
        return 1;
    }

    /**
     * One handler serves both the plain and the empowered Crush commands; the flag is passed
     * straight to beginDebugCrush. It uses the widest search of the forced techniques, 20 blocks.
     */
    private static int crushNearest(CommandSourceStack source, boolean empowered) throws CommandSyntaxException {
        ServerPlayer player = source.m_81375_();
        OstiEntity osti = nearestOwnedOsti(player);
        if (osti == null) {
            source.m_81352_(Component.m_237113_("No loaded Osti owned by this player."));
            return 0;
        }
        // The search box is the Osti's bounding box grown by 20 on each side. A monster 15 blocks
        // away on each of two axes is about 21 blocks away, yet it still qualifies.
        LivingEntity target = nearestMonster(osti, OstiEntity.CRUSH_RANGED_RANGE);
        if (target == null) {
            source.m_81352_(Component.m_237113_("No living monster within Crush range."));
            return 0;
        }
        // The target stays assigned even when beginDebugCrush later returns false.
        osti.m_21839_(false);
        osti.m_6710_(target);
        // A false result is reported with the possible reasons listed in the message: Soul level
        // 3, busy or out of range. The handler does not work out which one applied.
        if (!osti.beginDebugCrush(target, empowered)) {
            source.m_81352_(Component.m_237113_("Crush could not start (Soul Lv.3 required, or Osti is busy/out of range)."));
            return 0;
        }
        source.m_288197_(() -> Component.m_237113_(empowered
                ? "Forced empowered Crush on " + target.m_7755_().getString()
                : "Forced Crush on " + target.m_7755_().getString()), false);
        return 1;
    }

    /**
     * Pokes within 8 blocks. Like the other forced techniques, the Soul level gate lives inside
     * beginDebugPoke, not in this command.
     */
    private static int pokeNearest(CommandSourceStack source) throws CommandSyntaxException {
        ServerPlayer player = source.m_81375_();
        OstiEntity osti = nearestOwnedOsti(player);
        if (osti == null) {
            source.m_81352_(Component.m_237113_("No loaded Osti owned by this player."));
            return 0;
        }
        // An empty box, or one that holds only non-living monsters, gives null and ends with the
        // range error.
        LivingEntity target = nearestMonster(osti, OstiEntity.POKE_RANGE);
        if (target == null) {
            source.m_81352_(Component.m_237113_("No living monster within Poke range."));
            return 0;
        }
        osti.m_21839_(false);
        osti.m_6710_(target);
        if (!osti.beginDebugPoke(target)) {
            source.m_81352_(Component.m_237113_("Poke could not start (Soul Lv.2 required, or Osti is busy)."));
            return 0;
        }
        source.m_288197_(() -> Component.m_237113_("Forced Poke on " + target.m_7755_().getString()), false);
        return 1;
    }

    /**
     * The hits value is at most 4 here, because of the argument bounds and the default of 4, and
     * it is passed through unchanged to beginDebugRattle.
     */
    private static int rattleNearest(CommandSourceStack source, int hits) throws CommandSyntaxException {
        ServerPlayer player = source.m_81375_();
        OstiEntity osti = nearestOwnedOsti(player);
        if (osti == null) {
            source.m_81352_(Component.m_237113_("No loaded Osti owned by this player."));
            return 0;
        }
        // Rattle has the shortest search range, 6 blocks.
        LivingEntity target = nearestMonster(osti, 6.0);
        if (target == null) {
            source.m_81352_(Component.m_237113_("No living monster within Rattle range."));
            return 0;
        }
        osti.m_21839_(false);
        osti.m_6710_(target);
        // The success message repeats the requested hit count. It is not a count that was
        // confirmed by the Osti.
        if (!osti.beginDebugRattle(target, hits)) {
            source.m_81352_(Component.m_237113_("Rattle could not start (Soul Lv.4 required, or Osti is busy)."));
            return 0;
        }
        source.m_288197_(() -> Component.m_237113_("Forced Rattle (" + hits + " hits) on "
                + target.m_7755_().getString()), false);
        return 1;
    }

    /**
     * High Five still needs a nearby monster to target, but its success message does not name that
     * target.
     */
    private static int highFive(CommandSourceStack source) throws CommandSyntaxException {
        ServerPlayer player = source.m_81375_();
        OstiEntity osti = nearestOwnedOsti(player);
        if (osti == null) {
            source.m_81352_(Component.m_237113_("No loaded Osti owned by this player."));
            return 0;
        }
        // The range is 6.5 blocks, just outside Rattle's 6.
        LivingEntity target = nearestMonster(osti, OstiEntity.HIGH_FIVE_APPROACH_RANGE);
        if (target == null) {
            source.m_81352_(Component.m_237113_("No living monster within High Five range."));
            return 0;
        }
        osti.m_21839_(false);
        osti.m_6710_(target);
        if (!osti.beginDebugHighFive(target)) {
            source.m_81352_(Component.m_237113_("High Five could not start (Soul Lv.5 required, or Osti is busy)."));
            return 0;
        }
        source.m_288197_(() -> Component.m_237113_("Forced High Five."), false);
        return 1;
    }

    /**
     * Whether the value takes effect is decided only by applySummon. A false result is sent
     * through the same feedback call as success, with different text, and returns 0.
     */
    private static int addSummon(CommandSourceStack source, int amount) throws CommandSyntaxException {
        OstiEntity osti = requireOwnedOsti(source);
        if (osti == null) {
            return 0;
        }
        boolean applied = osti.applySummon(amount);
        source.m_288197_(() -> Component.m_237113_(applied
                ? "Applied Summon " + amount + " to Osti."
                : "Summon was not applied."), false);
        // The result tracks the applied flag, so a function or command block can tell a rejected
        // value from a successful one.
        return applied ? 1 : 0;
    }

    /**
     * The amount has no upper bound beyond int range, and any cap is left to applyAttackBonus.
     */
    private static int addAttack(CommandSourceStack source, int amount) throws CommandSyntaxException {
        OstiEntity osti = requireOwnedOsti(source);
        if (osti == null) {
            return 0;
        }
        boolean applied = osti.applyAttackBonus(amount);
        source.m_288197_(() -> Component.m_237113_(applied
                ? "Applied attack bonus " + amount + " to Osti."
                : "Attack bonus was not applied."), false);
        return applied ? 1 : 0;
    }

    /**
     * Sends the "no loaded Osti" error itself and returns null, so callers only have to check for
     * null and return 0.
     */
    private static OstiEntity requireOwnedOsti(CommandSourceStack source) throws CommandSyntaxException {
        ServerPlayer player = source.m_81375_();
        OstiEntity osti = nearestOwnedOsti(player);
        if (osti == null) {
            source.m_81352_(Component.m_237113_("No loaded Osti owned by this player."));
        }
        return osti;
    }

    /**
     * Finds the caller's closest owned Osti. It returns null when none is found, and it only sees
     * entities that are loaded in the player's level.
     */
    private static OstiEntity nearestOwnedOsti(ServerPlayer player) {
        // The search region is a box grown by 128 on each axis, not a sphere, so an Osti near a
        // corner can be about 221 blocks away. Entities are kept only when the value from m_21805_
        // equals the player's m_20148_, and the closest one by m_20280_ is chosen.
        return player.m_284548_().m_6443_(OstiEntity.class, player.m_20191_().m_82400_(128.0),
                        osti -> player.m_20148_().equals(osti.m_21805_())).stream()
                .min(Comparator.comparingDouble(player::m_20280_))
                .orElse(null);
    }

    /**
     * Returns the monster closest to the Osti that passes the m_6084_ filter within a box grown by
     * the given range, or null if there is none. It searches the Osti's own level.
     */
    private static LivingEntity nearestMonster(OstiEntity osti, double range) {
        return osti.m_9236_().m_6443_(Monster.class, osti.m_20191_().m_82400_(range),
                        LivingEntity::m_6084_).stream()
                .min(Comparator.comparingDouble(osti::m_20280_))
                .orElse(null);
    }
}
