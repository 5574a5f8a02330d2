// Stand-in for Minecraft 1.20.1's net.minecraft.world.item.ItemStack with Forge's capabilities (host stub, not the real game).
package net.minecraft.world.item;

import java.util.Objects;
import javax.annotation.Nullable;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.ItemLike;
import net.minecraftforge.common.capabilities.CapabilityProvider;
import net.minecraftforge.registries.ForgeRegistries;

/** equals/hashCode stay Object identity. */
public final class ItemStack extends CapabilityProvider<ItemStack> {
    public static final ItemStack EMPTY = new ItemStack((ItemLike) null);
    public static final ItemStack f_41583_ = EMPTY;

    @Nullable private final Item item;
    private int count;
    @Nullable private CompoundTag tag;

    public ItemStack(@Nullable ItemLike item) { this(item, 1); }

    public ItemStack(@Nullable ItemLike item, int count) { this(item, count, null); }

    /** capNBT: saved capability data ("ForgeCaps" layout), restored into the caps the item attaches. */
    public ItemStack(@Nullable ItemLike item, int count, @Nullable CompoundTag capNBT) {
        super(ItemStack.class);
        this.item = item == null ? null : item.asItem();
        this.count = count;
        if (this.item != null) {
            gatherCapabilities(this.item.initCapabilities(this, capNBT));
            if (capNBT != null) deserializeCaps(capNBT);
        }
    }

    public static ItemStack of(CompoundTag nbt) {
        Item item = ForgeRegistries.ITEMS.getValue(new ResourceLocation(nbt.getString("id")));
        if (item == null) return EMPTY;
        ItemStack stack = new ItemStack(item, nbt.getByte("Count"), nbt.contains("ForgeCaps", Tag.TAG_COMPOUND) ? nbt.getCompound("ForgeCaps") : null);
        if (nbt.contains("tag", Tag.TAG_COMPOUND)) stack.tag = nbt.getCompound("tag").copy();
        return stack;
    }

    public CompoundTag save(CompoundTag nbt) {
        ResourceLocation key = ForgeRegistries.ITEMS.getKey(item);
        nbt.putString("id", key == null ? "minecraft:air" : key.toString());
        nbt.putByte("Count", (byte) count);
        if (tag != null) nbt.put("tag", tag.copy());
        CompoundTag caps = serializeCaps();
        if (caps != null) nbt.put("ForgeCaps", caps);
        return nbt;
    }

    public CompoundTag serializeNBT() { return save(new CompoundTag()); }

    public boolean isEmpty() { return item == null || count <= 0; }
    /**
     * An empty stack gives null here, while Minecraft returns the air item, so callers that
     * compare or call methods on the result behave differently.
     */
    @Nullable public Item getItem() { return isEmpty() ? null : item; }
    public int getCount() { return isEmpty() ? 0 : count; }
    public void grow(int n) { count += n; }
    public void shrink(int n) { count -= n; }
    public int getMaxStackSize() { return isEmpty() ? 64 : item.getMaxStackSize(); }

    public ItemStack split(int n) {
        ItemStack part = copyWithCount(Math.min(n, count));
        shrink(part.count);
        return part;
    }

    public ItemStack copy() {
        if (isEmpty()) return EMPTY;
        ItemStack copy = new ItemStack(item, count, serializeCaps());
        if (tag != null) copy.tag = tag.copy();
        return copy;
    }

    public ItemStack copyWithCount(int n) {
        ItemStack copy = copy();
        if (!copy.isEmpty()) copy.count = n;
        return copy;
    }

    @Nullable public CompoundTag getTag() { return tag; }
    public void setTag(@Nullable CompoundTag tag) { this.tag = tag; }

    public CompoundTag getOrCreateTag() {
        if (tag == null) tag = new CompoundTag();
        return tag;
    }

    public boolean isEnchanted() {
        return tag != null && !tag.getList("Enchantments", Tag.TAG_COMPOUND).isEmpty();
    }

    /**
     * A stack with an item but count 0 gives that item's id here, while Minecraft reports air for
     * any empty stack.
     */
    public String getDescriptionId() { return item == null ? "block.minecraft.air" : item.getDescriptionId(); }
    /**
     * A custom name stored under display/Name in the tag is ignored here, while Minecraft shows it
     * in place of the item's name.
     */
    public Component getHoverName() { return item == null ? Component.translatable(getDescriptionId()) : item.getName(this); }
    public int getUseDuration() { return isEmpty() ? 0 : item.getUseDuration(this); }

    public static boolean isSameItem(ItemStack a, ItemStack b) { return a.getItem() == b.getItem(); }

    /** Same item, equal tags and equal capability data. */
    public static boolean isSameItemSameTags(ItemStack a, ItemStack b) {
        if (a.isEmpty() && b.isEmpty()) return true;
        return isSameItem(a, b) && Objects.equals(a.tag, b.tag) && a.areCapsCompatible(b);
    }

    /** Item, count, tag and capability data. */
    public static boolean matches(ItemStack a, ItemStack b) {
        if (a.isEmpty() && b.isEmpty()) return true;
        return !a.isEmpty() && !b.isEmpty() && a.count == b.count && isSameItemSameTags(a, b);
    }

    public boolean m_41619_() { return isEmpty(); }
    public Item m_41720_() { return getItem(); }
    public int m_41613_() { return getCount(); }
    public void m_41769_(int n) { grow(n); }
    public ItemStack m_41777_() { return copy(); }
    public CompoundTag m_41784_() { return getOrCreateTag(); }
    public String m_41778_() { return getDescriptionId(); }
    public Component m_41786_() { return getHoverName(); }
    public int m_41779_() { return getUseDuration(); }
    public static boolean m_41656_(ItemStack a, ItemStack b) { return isSameItem(a, b); }
    public static boolean m_41728_(ItemStack a, ItemStack b) { return matches(a, b); }
}
