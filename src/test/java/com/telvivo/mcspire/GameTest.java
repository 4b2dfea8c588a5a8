package com.telvivo.mcspire;

import com.telvivo.mcspire.entity.OstiEntity;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import net.minecraft.client.main.Main;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.fml.loading.ModLoader;

import org.junit.jupiter.api.BeforeEach;

/**
 * Loads the mods once per test class (each class runs in its own JVM, as the loader joins a mod once per
 * game) and opens a fresh world for each test; actions go through the start's own interpreter.
 */
public abstract class GameTest {
    private static boolean loaded;
    private final ByteArrayOutputStream output = new ByteArrayOutputStream();

    protected boolean optionalMods() {
        return false;
    }

    @BeforeEach
    void openWorld() {
        if (!loaded) {
            ModLoader.loadMods(optionalMods());
            loaded = true;
        }
        Main.out = new PrintStream(output, true);
        Main.newWorld();
    }

    /** Runs the start's actions and returns what they printed. */
    protected String run(String... actions) {
        int start = output.size();
        for (String action : actions) {
            Main.run(action);
        }
        return output.toString().substring(start);
    }

    protected ServerPlayer player() {
        return Main.player();
    }

    protected OstiEntity osti() {
        return (OstiEntity) Main.entity("osti");
    }

    /** Awakens an Osti with the Forbidden Grimoire, as a player would. */
    protected OstiEntity awaken() {
        run("give mcspire:osti_sigil", "use");
        return osti();
    }
}
