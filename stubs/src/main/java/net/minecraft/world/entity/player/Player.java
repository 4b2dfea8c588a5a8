// Stand-in for Minecraft's net.minecraft.world.entity.player.Player: inventory, abilities, cooldowns, using items, messages.
package net.minecraft.world.entity.player;

import java.util.UUID;
import net.minecraft.client.main.Main;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemCooldowns;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class Player extends LivingEntity {
    private final String name;
    private final Inventory inventory = new Inventory();
    private final Abilities abilities = new Abilities();
    private final ItemCooldowns cooldowns = new ItemCooldowns();
    protected ItemStack useItem = ItemStack.EMPTY;
    protected int useItemRemaining;
    private InteractionHand usedHand = InteractionHand.MAIN_HAND;

    protected Player(Level level, UUID uuid, String name) {
        super(EntityType.PLAYER, level);
        setUUID(uuid);
        this.name = name;
    }

    public Inventory m_150109_() {
        return inventory;
    }

    public Abilities m_150110_() {
        return abilities;
    }

    public ItemCooldowns m_36335_() {
        return cooldowns;
    }

    public String getGameProfileName() {
        return name;
    }

    @Override
    public String m_6302_() {
        return name;
    }

    @Override
    public Component m_7755_() {
        return Component.m_237113_(name);
    }

    /** The main hand is inventory slot 0 (the selected hotbar slot), the off hand the off-hand slot. */
    @Override
    public ItemStack m_21120_(InteractionHand hand) {
        return inventory.m_8020_(hand == InteractionHand.MAIN_HAND ? 0 : Inventory.OFFHAND_SLOT);
    }

    @Override
    public void m_21008_(InteractionHand hand, ItemStack stack) {
        inventory.m_6836_(hand == InteractionHand.MAIN_HAND ? 0 : Inventory.OFFHAND_SLOT, stack);
    }

    /** Starts using the held stack for the item's use duration (nothing if the hand is empty or an item is in use). */
    @Override
    public void m_6672_(InteractionHand hand) {
        ItemStack stack = m_21120_(hand);
        if (stack.m_41619_() || isUsingItem()) return;
        useItem = stack;
        useItemRemaining = stack.m_41720_().m_8105_(stack);
        usedHand = hand;
    }

    /** Host-internal (vanilla isUsingItem). */
    public boolean isUsingItem() {
        return !useItem.m_41619_();
    }

    /** Living tick, then cooldowns count down and an item in use counts down; at 0 its m_5922_ result goes into the hand. */
    @Override
    public void tick() {
        super.tick();
        cooldowns.tick();
        if (!isUsingItem()) return;
        if (m_21120_(usedHand) != useItem || !m_6084_()) {
            useItem = ItemStack.EMPTY;
        } else if (--useItemRemaining <= 0) {
            ItemStack used = useItem;
            useItem = ItemStack.EMPTY;
            ItemStack result = used.m_41720_().m_5922_(used, m_9236_(), this);
            m_21008_(usedHand, result.m_41619_() ? ItemStack.EMPTY : result);
        }
    }

    public void m_5661_(Component message, boolean actionBar) {
        Main.print((actionBar ? "[action bar] " : "[chat] ") + message.getString());
    }

    @Override
    public void m_213846_(Component message) {
        Main.print("[chat] " + message.getString());
    }

    /** Spawns the stack as an item entity at the player's feet; null for an empty stack. */
    public ItemEntity m_36176_(ItemStack stack, boolean includeThrowerName) {
        if (stack.m_41619_()) return null;
        ItemEntity item = new ItemEntity(m_9236_(), m_20185_(), m_20186_(), m_20189_(), stack);
        m_9236_().m_7967_(item);
        return item;
    }

    /** Dying drops the whole inventory at the feet (no keepInventory). */
    @Override
    public void m_6667_(DamageSource source) {
        super.m_6667_(source);
        for (int i = 0; i < inventory.m_6643_(); i++) {
            m_36176_(inventory.m_8020_(i), true);
            inventory.m_6836_(i, ItemStack.EMPTY);
        }
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128365_("Inventory", inventory.save());
        CompoundTag saved = new CompoundTag();
        saved.m_128379_("instabuild", abilities.f_35937_);
        tag.m_128365_("abilities", saved);
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        inventory.load(tag.m_128469_("Inventory"));
        abilities.f_35937_ = tag.m_128469_("abilities").m_128471_("instabuild");
    }
}
