// Stand-in for Minecraft's net.minecraft.world.Container: numbered item slots (Inventory implements it).
package net.minecraft.world;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public interface Container {
    /** getContainerSize. */
    int m_6643_();

    /** getItem: the stack in a slot. */
    ItemStack m_8020_(int slot);

    /** setItem: replaces the stack in a slot. */
    void m_6836_(int slot, ItemStack stack);

    /** Total count of an item across all slots. */
    default int m_18947_(Item item) {
        int count = 0;
        for (int i = 0; i < m_6643_(); i++) {
            if (m_8020_(i).m_150930_(item)) count += m_8020_(i).getCount();
        }
        return count;
    }
}
