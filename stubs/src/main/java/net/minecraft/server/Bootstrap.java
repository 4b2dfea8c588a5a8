// Stand-in for Minecraft's net.minecraft.server.Bootstrap: creates the vanilla registries' contents once.
package net.minecraft.server;

import java.util.List;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.item.Items;
import org.slf4j.LoggerFactory;

public final class Bootstrap {
    private static boolean done;

    private Bootstrap() {
    }

    /** Loads the vanilla items, particle types, mob effects, sounds, entity types and their default attributes. */
    public static void bootStrap() {
        if (done) return;
        done = true;
        List.of(Items.AIR, ParticleTypes.f_123745_, MobEffects.f_19597_, SoundEvents.f_11708_);
        EntityType.bootstrapVanilla();
        DefaultAttributes.getSupplier(EntityType.PLAYER);
        LoggerFactory.getLogger("minecraft").info("Bootstrapped the vanilla registries");
    }
}
