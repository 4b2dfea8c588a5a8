// Stand-in for Minecraft's net.minecraft.world.entity.player.Inventory: 36 slots (slot 0 is the main hand) and the off hand.
package net.minecraft.world.entity.player;

import java.util.Arrays;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

public class Inventory implements Container {
    public static final int MAIN_SIZE = 36;
    public static final int OFFHAND_SLOT = 36;
    private final ItemStack[] slots = new ItemStack[MAIN_SIZE + 1];

    public Inventory() {
        Arrays.fill(slots, ItemStack.EMPTY);
    }

    @Override
    public int m_6643_() {
        return slots.length;
    }

    @Override
    public ItemStack m_8020_(int slot) {
        return slots[slot];
    }

    @Override
    public void m_6836_(int slot, ItemStack stack) {
        slots[slot] = stack == null ? ItemStack.EMPTY : stack;
    }

    /**
     * Fills stacks of the same item and NBT up to the max stack size, then empty main slots; what was placed is
     * taken from the given stack. True when all of it fit; false for an empty stack.
     */
    public boolean m_36054_(ItemStack stack) {
        if (stack.m_41619_()) return false;
        for (int pass = 0; pass < 2; pass++) {
            for (int i = 0; i < MAIN_SIZE && !stack.m_41619_(); i++) {
                ItemStack slot = slots[i];
                if (pass == 0 && !slot.m_41619_() && slot.isSameItemSameTags(stack)) {
                    int moved = Math.min(stack.getCount(), slot.getMaxStackSize() - slot.getCount());
                    slot.setCount(slot.getCount() + Math.max(0, moved));
                    stack.m_41774_(Math.max(0, moved));
                } else if (pass == 1 && slot.m_41619_()) {
                    slots[i] = stack.copy();
                    slots[i].setCount(Math.min(stack.getCount(), stack.getMaxStackSize()));
                    stack.m_41774_(slots[i].getCount());
                }
            }
        }
        return stack.m_41619_();
    }

    /** Host-internal: the non-empty slots by number. */
    public CompoundTag save() {
        CompoundTag tag = new CompoundTag();
        for (int i = 0; i < slots.length; i++) {
            if (!slots[i].m_41619_()) tag.m_128365_(String.valueOf(i), slots[i].save(new CompoundTag()));
        }
        return tag;
    }

    /** Host-internal: replaces the contents with what save wrote. */
    public void load(CompoundTag tag) {
        Arrays.fill(slots, ItemStack.EMPTY);
        for (String key : tag.getAllKeys()) slots[Integer.parseInt(key)] = ItemStack.of(tag.m_128469_(key));
    }
}
