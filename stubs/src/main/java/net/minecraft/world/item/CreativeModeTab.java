// Stand-in for Minecraft's net.minecraft.world.item.CreativeModeTab: a creative inventory tab (Forge's no-argument builder).
package net.minecraft.world.item;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.ItemLike;

public class CreativeModeTab {
    private final Component title;
    private final DisplayItemsGenerator displayItems;

    private CreativeModeTab(Builder builder) {
        this.title = builder.title;
        this.displayItems = builder.displayItems;
    }

    public static Builder builder() {
        return new Builder();
    }

    /** Host-internal (vanilla getDisplayName). */
    public Component getDisplayName() {
        return title;
    }

    /** Host-internal: runs the display-items generator, as opening the tab does; stacks in the order added. */
    public List<ItemStack> buildContents() {
        List<ItemStack> contents = new ArrayList<>();
        displayItems.accept(new ItemDisplayParameters(), item -> contents.add(new ItemStack(item)));
        return contents;
    }

    public interface DisplayItemsGenerator {
        void accept(ItemDisplayParameters parameters, Output output);
    }

    public interface Output {
        void m_246326_(ItemLike item);
    }

    /** What the generator may look at (enabled features, operator tab); nothing here. */
    public static final class ItemDisplayParameters {
    }

    public static class Builder {
        private Component title = Component.m_237119_();
        private DisplayItemsGenerator displayItems = (parameters, output) -> { };

        public Builder m_257941_(Component title) {
            this.title = title;
            return this;
        }

        public Builder m_257737_(Supplier<ItemStack> icon) {
            return this;
        }

        public Builder m_257501_(DisplayItemsGenerator displayItems) {
            this.displayItems = displayItems;
            return this;
        }

        public CreativeModeTab m_257652_() {
            return new CreativeModeTab(this);
        }
    }
}
