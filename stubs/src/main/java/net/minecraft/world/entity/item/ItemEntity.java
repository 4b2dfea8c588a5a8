// Stand-in for Minecraft's net.minecraft.world.entity.item.ItemEntity: a dropped stack that falls to the ground and lies there.
package net.minecraft.world.entity.item;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class ItemEntity extends Entity {
    private ItemStack stack = ItemStack.EMPTY;

    public ItemEntity(EntityType<? extends ItemEntity> type, Level level) {
        super(type, level);
    }

    public ItemEntity(Level level, double x, double y, double z, ItemStack stack) {
        this(EntityType.ITEM, level);
        setPos(x, y, z);
        this.stack = stack;
    }

    public ItemStack getItem() { return stack; }

    /** Named by its stack, as a dropped item is. */
    @Override
    public Component m_7755_() { return stack.getHoverName(); }

    /** Falls (gravity 0.04, as items do) with drag, server side. */
    @Override
    public void tick() {
        super.tick();
        if (m_9236_().f_46443_) return;
        if (!isNoGravity()) m_20256_(m_20184_().m_82520_(0, -0.04, 0));
        m_6478_(MoverType.SELF, m_20184_());
        Vec3 v = m_20184_();
        double drag = onGround ? 0.5 : 0.98;
        m_20334_(v.f_82479_ * drag, v.f_82480_ * 0.98, v.f_82481_ * drag);
    }

    @Override
    protected void m_8097_() {
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        tag.m_128365_("Item", stack.save(new CompoundTag()));
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        stack = ItemStack.of(tag.m_128469_("Item"));
    }
}
