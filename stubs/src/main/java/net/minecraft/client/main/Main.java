// Stand-in for Minecraft's client entry point net.minecraft.client.main.Main: the start of the stand-in game.
// It loads every mod on the class path, opens one single-player world and reads the player's actions from
// standard input, one a line, printing what the player would see.
package net.minecraft.client.main;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.brewing.BrewingRecipeRegistry;
import net.minecraftforge.fml.loading.ModLoader;
import net.minecraftforge.registries.ForgeRegistries;

public final class Main {
    /** Where everything the player would see is printed; tests may point it elsewhere. */
    public static PrintStream out = System.out;
    private static MinecraftServer server;

    private Main() {
    }

    public static void print(String line) {
        out.println(line);
        out.flush();
    }

    /** `--optional-mods` also loads the Patchouli and JEI stand-ins. */
    public static void main(String[] args) throws Exception {
        // Vanilla's Main parses launch options such as --username and --gameDir and opens the game
        // window; here args is only searched for --optional-mods, and every other argument is
        // ignored.
        ModLoader.loadMods(List.of(args).contains("--optional-mods"));
        newWorld();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; ) {
            if (line.isBlank() || line.startsWith("#")) continue;
            print("> " + line);
            try {
                run(line.trim());
            } catch (RuntimeException e) {
                print("error: " + e.getMessage());
            }
        }
        print("Stopping!");
    }

    /** Opens a fresh single-player world with the player logged in. */
    public static MinecraftServer newWorld() {
        server = new MinecraftServer();
        server.login();
        Minecraft.start(server);
        return server;
    }

    public static ServerPlayer player() {
        return server.getPlayer();
    }

    public static void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            server.tick();
            Minecraft.m_91087_().tick();
        }
    }

    public static void run(String line) {
        String[] a = line.split("\\s+");
        ServerPlayer player = player();
        ServerLevel level = player.m_284548_();
        DamageSources sources = level.damageSources();
        switch (a[0].startsWith("/") ? "/" : a[0]) {
            case "/" -> server.getCommands().performPrefixedCommand(new CommandSourceStack(player, 2), line.substring(1));
            case "give" -> {
                ItemStack stack = new ItemStack(item(a[1]), a.length > 2 ? Integer.parseInt(a[2]) : 1);
                String name = stack.getHoverName().getString();
                int count = stack.getCount();
                print(player.m_150109_().m_36054_(stack) ? "Gave " + count + " [" + name + "] to Dev" : "Inventory full");
            }
            case "gamemode" -> {
                // Vanilla's game mode change also updates the player's flight, invulnerability and
                // build abilities; only the instabuild flag is set here, so any name other than
                // creative behaves as survival.
                player.m_150110_().f_35937_ = a[1].equals("creative");
                print("Set own game mode to " + a[1]);
            }
            case "tp" -> player.m_6021_(num(a[1]), num(a[2]), num(a[3]));
            case "look" -> {
                double dx = num(a[1]) - player.m_20185_(), dz = num(a[3]) - player.m_20189_();
                double dy = num(a[2]) - player.m_146892_().f_82480_;
                player.m_146922_((float) Math.toDegrees(Math.atan2(dz, dx)) - 90.0F);
                player.setXRot((float) -Math.toDegrees(Math.atan2(dy, Math.sqrt(dx * dx + dz * dz))));
            }
            case "use" -> {
                print("Use: " + player.m_21120_(InteractionHand.MAIN_HAND).m_41720_().m_7203_(level, player,
                        InteractionHand.MAIN_HAND).getResult());
                while (player.isUsingItem()) tick(1);
            }
            case "interact" -> print("Interact: " + entity(a[1]).interact(player, InteractionHand.MAIN_HAND));
            case "spawn" -> {
                Entity mob = EntityType.byKey(new ResourceLocation(a[1])).m_20615_(level);
                mob.m_7678_(num(a[2]), num(a[3]), num(a[4]), 0.0F, 0.0F);
                level.m_7967_(mob);
                print("Spawned " + a[1] + " #" + mob.m_19879_());
            }
            case "attack" -> {
                Entity attacker = entity(a[1]);
                LivingEntity target = (LivingEntity) entity(a[2]);
                if (attacker == player) {
                    // as vanilla's Player.attack: the last hurt mob is recorded only when the hit lands
                    boolean hit = target.m_6469_(sources.playerAttack(player),
                            (float) player.m_21133_(net.minecraft.world.entity.ai.attributes.Attributes.f_22281_));
                    if (hit) player.m_21335_(target);
                    print("Hit: " + hit);
                } else {
                    print("Hit: " + ((Mob) attacker).m_7327_(target));
                }
            }
            case "shoot" -> {
                LivingEntity shooter = (LivingEntity) entity(a[1]);
                Arrow arrow = new Arrow(shooter.m_9236_(), shooter);
                print("Hit: " + ((LivingEntity) entity(a[2])).m_6469_(sources.arrow(arrow, shooter), (float) num(a[3])));
            }
            case "hurt" -> print("Hit: " + ((LivingEntity) entity(a[1])).m_6469_(damage(sources, a.length > 3 ? a[3] : "generic"),
                    (float) num(a[2])));
            case "effect" -> ((LivingEntity) entity(a[1])).m_147207_(new MobEffectInstance(
                    ForgeRegistries.MOB_EFFECTS.getValue(new ResourceLocation(a[2])), Integer.parseInt(a[3])), null);
            case "tick" -> tick(a.length > 1 ? Integer.parseInt(a[1]) : 1);
            case "list" -> level.entities().stream().filter(e -> !e.m_213877_()).forEach(e -> print(describe(e)));
            case "inventory" -> {
                for (int slot = 0; slot < 36; slot++) {
                    ItemStack stack = player.m_150109_().m_8020_(slot);
                    if (!stack.m_41619_()) print(slot + ": " + stack.getCount() + " " + ForgeRegistries.ITEMS.getKey(stack.m_41720_())
                            + (stack.getTag() == null ? "" : " " + stack.getTag()));
                }
            }
            case "key" -> {
                Minecraft.m_91087_().pressKey(a[1]);
                tick(1);
            }
            case "frame" -> Minecraft.m_91087_().renderFrame();
            case "tooltip" -> {
                ItemStack stack = new ItemStack(item(a[1]));
                List<Component> lines = new ArrayList<>();
                stack.m_41720_().m_7373_(stack, level, lines, TooltipFlag.NORMAL);
                print(stack.getHoverName().getString());
                lines.forEach(c -> print("  " + c.getString() + " " + c.formatting()));
            }
            case "tab" -> {
                CreativeModeTab tab = (CreativeModeTab) ForgeRegistries.get(net.minecraft.core.registries.Registries.f_279569_)
                        .getValue(new ResourceLocation(a[1]));
                if (tab == null) throw new IllegalArgumentException("Unknown tab " + a[1]);
                print("Tab: " + tab.getDisplayName().getString());
                tab.buildContents().forEach(s -> print("  " + ForgeRegistries.ITEMS.getKey(s.m_41720_())));
            }
            case "brew" -> {
                ItemStack result = BrewingRecipeRegistry.getOutput(new ItemStack(item(a[1])), new ItemStack(item(a[2])));
                print("Brewed: " + (result.m_41619_() ? "nothing" : ForgeRegistries.ITEMS.getKey(result.m_41720_())));
            }
            case "relog" -> {
                Minecraft.m_91087_().logout();
                server.logout();
                server.login();
                Minecraft.start(server);
            }
            case "die" -> {
                player.m_6469_(sources.genericKill(), Float.MAX_VALUE);
                // Vanilla keeps a dead player on the death screen until a respawn is requested;
                // here the server respawns the player right after the kill, and a new client is
                // started at once.
                server.respawn(true);
                Minecraft.start(server);
            }
            case "travel" -> {
                server.changeDimension(a[1].endsWith("nether") ? Level.NETHER : Level.OVERWORLD);
                Minecraft.start(server);
            }
            case "reload" -> {
                server.saveAndReload();
                Minecraft.start(server);
            }
            default -> print("Unknown action: " + a[0]);
        }
    }

    private static double num(String value) {
        return Double.parseDouble(value);
    }

    private static Item item(String id) {
        Item item = ForgeRegistries.ITEMS.getValue(new ResourceLocation(id));
        if (item == null) throw new IllegalArgumentException("Unknown item " + id);
        return item;
    }

    private static DamageSource damage(DamageSources sources, String type) {
        return switch (type) {
            case "void" -> sources.fellOutOfWorld();
            case "kill" -> sources.genericKill();
            case "starve" -> sources.starve();
            default -> sources.generic();
        };
    }

    /** An entity by numeric id, `player`, or a type path for the nearest of that type. */
    public static Entity entity(String name) {
        ServerPlayer player = player();
        if (name.equals("player")) return player;
        List<Entity> entities = player.m_284548_().entities().stream().filter(e -> !e.m_213877_()).toList();
        Entity found = name.matches("\\d+")
                ? entities.stream().filter(e -> e.m_19879_() == Integer.parseInt(name)).findFirst().orElse(null)
                : entities.stream().filter(e -> e.getType().getKey().getPath().equals(name))
                        .min(Comparator.comparingDouble(player::m_20280_)).orElse(null);
        if (found == null) throw new IllegalArgumentException("No entity " + name);
        return found;
    }

    private static String describe(Entity e) {
        String health = e instanceof LivingEntity living ? String.format(" health=%.1f/%.1f", living.m_21223_(), living.m_21233_()) : "";
        String owner = e instanceof TamableAnimal tame && tame.m_21805_() != null ? " owner=" + tame.m_21805_() : "";
        return String.format("#%d %s at %.2f %.2f %.2f%s%s name=%s", e.m_19879_(), e.getType().getKey(),
                e.m_20185_(), e.m_20186_(), e.m_20189_(), health, owner, e.m_7755_().getString());
    }
}
