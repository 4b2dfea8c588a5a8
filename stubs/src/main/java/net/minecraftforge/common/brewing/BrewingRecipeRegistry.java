// Stand-in for Forge's net.minecraftforge.common.brewing.BrewingRecipeRegistry: the brewing stand's recipes.
package net.minecraftforge.common.brewing;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;

/**
 * Keeps recipes in add order; getOutput asks them in that order.
 */
public final class BrewingRecipeRegistry {
    private static final List<IBrewingRecipe> RECIPES = new ArrayList<>();

    private BrewingRecipeRegistry() {
    }

    public static boolean addRecipe(Ingredient input, Ingredient ingredient, ItemStack output) {
        return addRecipe(new BrewingRecipe(input, ingredient, output));
    }

    public static boolean addRecipe(IBrewingRecipe recipe) {
        return RECIPES.add(recipe);
    }

    public static List<IBrewingRecipe> getRecipes() {
        return Collections.unmodifiableList(RECIPES);
    }

    /** The first recipe's output for this bottle and ingredient; ItemStack.EMPTY when none applies. */
    public static ItemStack getOutput(ItemStack input, ItemStack ingredient) {
        // Empty stacks and input stacks of more than one item go straight to the recipes here,
        // while Forge returns ItemStack.EMPTY for them first.
        for (IBrewingRecipe recipe : RECIPES) {
            ItemStack output = recipe.getOutput(input, ingredient);
            if (!output.m_41619_()) return output;
        }
        return ItemStack.EMPTY;
    }
}
