// Stand-in for Minecraft's net.minecraft.world.item.ItemStack: a count of an item with optional NBT.
package net.minecraft.world.item;

import java.util.Objects;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.ItemLike;
import net.minecraftforge.registries.ForgeRegistries;

public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack(null, 0);
    private final Item item;
    private int count;
    private CompoundTag tag;

    public ItemStack(ItemLike item) {
        this(item, 1);
    }

    public ItemStack(ItemLike item, int count) {
        this.item = item == null ? null : item.asItem();
        this.count = count;
    }

    public boolean m_41619_() {
        return this == EMPTY || item == null || item == Items.AIR || count <= 0;
    }

    /** Air when empty. */
    public Item m_41720_() {
        return m_41619_() ? Items.AIR : item;
    }

    public boolean m_150930_(Item other) {
        return m_41720_() == other;
    }

    public int getCount() {
        return m_41619_() ? 0 : count;
    }

    public void setCount(int count) {
        if (this != EMPTY) this.count = count;
    }

    public void m_41774_(int amount) {
        setCount(count - amount);
    }

    /** Host-internal (vanilla getHoverName): the item's name. */
    public Component getHoverName() {
        return Component.m_237115_(m_41720_().getDescriptionId());
    }

    public int getMaxStackSize() {
        return m_41720_().getMaxStackSize();
    }

    public CompoundTag m_41784_() {
        if (tag == null) tag = new CompoundTag();
        return tag;
    }

    /** Host-internal (vanilla getTag): null when the stack has no NBT. */
    public CompoundTag getTag() {
        return tag;
    }

    /** Host-internal: same item and equal NBT, so the two can stack. */
    public boolean isSameItemSameTags(ItemStack other) {
        return m_41720_() == other.m_41720_() && Objects.equals(tag, other.tag);
    }

    public ItemStack copy() {
        if (m_41619_()) return EMPTY;
        ItemStack copy = new ItemStack(item, count);
        copy.tag = tag == null ? null : tag.m_6426_();
        return copy;
    }

    /** Host-internal: writes id, Count and tag. */
    public CompoundTag save(CompoundTag out) {
        out.m_128359_("id", String.valueOf(ForgeRegistries.ITEMS.getKey(m_41720_())));
        out.m_128405_("Count", getCount());
        if (tag != null) out.m_128365_("tag", tag.m_6426_());
        return out;
    }

    /** Host-internal: reads what save wrote; EMPTY for an unknown item. */
    public static ItemStack of(CompoundTag in) {
        Item item = ForgeRegistries.ITEMS.getValue(new ResourceLocation(in.getString("id")));
        if (item == null) return EMPTY;
        ItemStack stack = new ItemStack(item, in.m_128451_("Count"));
        if (in.m_128425_("tag", 10)) stack.tag = in.m_128469_("tag").m_6426_();
        return stack;
    }

    @Override
    public String toString() {
        return getCount() + " " + m_41720_() + (tag == null ? "" : " " + tag);
    }
}
