/*
 * Adds two Forge brewing recipes that turn the same base input into either Bottled Soul or Strange
 * Milk, chosen by the ingredient. It also offers checks that scan the brewing registry for a
 * recipe producing either item. The checks reflect only what has been added, so they report false
 * before register has run.
 */
package com.telvivo.mcspire.registry;

import com.telvivo.mcspire.McSpireMod;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraftforge.common.brewing.BrewingRecipe;
import net.minecraftforge.common.brewing.BrewingRecipeRegistry;

public final class ModBrewingRecipes {
    private ModBrewingRecipes() {
    }

    public static void register() {
        // Both growth items are brewed from the same base input with different ingredients.
        BrewingRecipeRegistry.addRecipe(
                Ingredient.m_43929_(Items.f_42590_),
                Ingredient.m_43929_(Items.f_42049_),
                new ItemStack(ModItems.BOTTLED_SOUL.get())
        );
        // Because the base matches the first recipe, only the ingredient decides which growth item
        // comes out.
        BrewingRecipeRegistry.addRecipe(
                Ingredient.m_43929_(Items.f_42590_),
                Ingredient.m_43929_(Items.f_42455_),
                new ItemStack(ModItems.STRANGE_MILK.get())
        );

        McSpireMod.LOGGER.info("Registered Osti brewing recipes for Bottled Soul and Strange Milk; JEI discovers Forge BrewingRecipe entries automatically.");
    }

    /**
     * Returns {@code true} if a Forge brewing recipe producing Bottled Soul is registered.
     */
    public static boolean hasBottledSoulRecipe() {
        return hasOutput(ModItems.BOTTLED_SOUL.get());
    }

    public static boolean hasStrangeMilkRecipe() {
        return hasOutput(ModItems.STRANGE_MILK.get());
    }

    private static boolean hasOutput(Item item) {
        // Only Forge BrewingRecipe entries are inspected, and a match compares the output's item
        // alone, ignoring its count and tag data.
        return BrewingRecipeRegistry.getRecipes().stream()
                .filter(BrewingRecipe.class::isInstance)
                .map(BrewingRecipe.class::cast)
                .anyMatch(recipe -> recipe.getOutput().m_150930_(item));
    }
}
