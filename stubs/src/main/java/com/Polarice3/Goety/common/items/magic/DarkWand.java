// Stand-in for Goety's com.Polarice3.Goety.common.items.magic.DarkWand (host stub, not the real mod).
package com.Polarice3.Goety.common.items.magic;

import com.Polarice3.Goety.api.items.magic.IWand;
import com.Polarice3.Goety.api.magic.IBreathingSpell;
import com.Polarice3.Goety.api.magic.IChargingSpell;
import com.Polarice3.Goety.api.magic.ISpell;
import com.Polarice3.Goety.common.events.spell.GoetyEventFactory;
import com.Polarice3.Goety.common.items.handler.SoulUsingItemHandler;
import com.Polarice3.Goety.config.SpellConfig;
import com.Polarice3.Goety.utils.SEHelper;
import com.Polarice3.Goety.utils.WandUtil;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.common.capabilities.ICapabilityProvider;
import net.minecraftforge.common.capabilities.ICapabilitySerializable;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.items.IItemHandler;

import javax.annotation.Nullable;

public class DarkWand extends Item implements IWand {
    public DarkWand() {
        super(new Properties().m_41487_(1));
    }

    @Override
    public ICapabilityProvider initCapabilities(ItemStack stack, @Nullable CompoundTag nbt) {
        return new FocusSlot(stack);
    }

    @Override
    public int getUseDuration(ItemStack stack) {
        return 72000;
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        if (!cannotCast(player, stack)) {
            player.startUsingItem(hand);
        }
        return InteractionResultHolder.m_19090_(stack);
    }

    public boolean cannotCast(Player player, ItemStack stack) {
        ISpell spell = getSpell(stack);
        return spell == null || cannotCast(player, stack, spell);
    }

    /** No focus, the focus cooling down, or too few souls (creative players pay none). */
    public boolean cannotCast(Player player, ItemStack stack, ISpell spell) {
        ItemStack focus = IWand.getFocus(stack);
        if (focus.m_41619_() || SEHelper.isOnCooldown(player, focus)) return true;
        return !player.isCreative() && !SEHelper.getSoulsAmount(player, soulCost(player, stack, spell));
    }

    private static int soulCost(LivingEntity caster, ItemStack stack, ISpell spell) {
        int multiplier = IWand.getFocus(stack).isEnchanted() && SpellConfig.EnchantMultiCost.get() ? 2 : 1;
        return (int) (spell.soulCost(caster, stack) * multiplier * SEHelper.soulDiscount(caster));
    }

    public void setSpellConditions(ISpell spell, ItemStack stack, LivingEntity caster) {
        CompoundTag tag = stack.getOrCreateTag();
        tag.putInt("Cast Time", spell.castDuration(caster, stack));
        tag.putInt("Shots", 0);
    }

    /** Server: pays the souls, applies the spell and starts the focus cooldown. Client: the breath. */
    public void MagicResults(ItemStack stack, Level level, LivingEntity caster, ISpell spell) {
        if (level instanceof ServerLevel server) {
            Player player = caster instanceof Player p ? p : null;
            if (player != null && !player.isCreative()) {
                int cost = soulCost(player, stack, spell);
                if (!SEHelper.getSoulsAmount(player, cost)) return;
                SEHelper.decreaseSouls(player, cost);
            }
            spell.SpellResult(server, caster, stack, WandUtil.getStats(caster, spell));
            if (player != null) {
                // Charging spells start their cooldown when the cast stops (see stopSpell).
                ItemStack focus = IWand.getFocus(stack);
                if (!(spell instanceof IChargingSpell) && !focus.m_41619_()) {
                    SEHelper.addCooldown(player, focus.m_41720_(), spell.spellCooldown(player));
                }
                SEHelper.sendSEUpdatePacket(player);
            }
        } else if (spell instanceof IBreathingSpell breath) {
            breath.showWandBreath(caster, stack, WandUtil.getStats(caster, spell));
        }
    }

    /** Counts the casting particles on the caster, per side. */
    public void useParticles(Level level, LivingEntity caster, ItemStack stack, ISpell spell) {
        count(caster, "GoetyParticles");
    }

    public static void count(Entity entity, String key) {
        CompoundTag data = entity.getPersistentData();
        data.putInt(key, data.getInt(key) + 1);
    }

    /** Ticks between the shots of a charging spell. */
    public int Cooldown(ItemStack stack) {
        return getSpell(stack) instanceof IChargingSpell charging ? charging.Cooldown() : 0;
    }

    public void increaseShots(ItemStack stack) {
        CompoundTag tag = stack.getOrCreateTag();
        tag.putInt("Shots", tag.getInt("Shots") + 1);
    }

    @Override
    public void m_5551_(ItemStack stack, Level level, LivingEntity caster, int timeLeft) {
        ISpell spell = getSpell(stack);
        if (spell != null && level instanceof ServerLevel server) {
            int castTime = getUseDuration(stack) - timeLeft;
            ISpell stop = GoetyEventFactory.onStopSpell(caster, stack, spell, castTime, timeLeft);
            if (stop != null) {
                stop.stopSpell(server, caster, stack, IWand.getFocus(stack), castTime, WandUtil.getStats(caster, stop));
            }
        }
        CompoundTag tag = stack.getOrCreateTag();
        tag.putInt("Shots", 0);
        tag.putInt("Cool", 0);
    }

    /** The focus slot, saved with the stack's capability data. */
    private static class FocusSlot implements ICapabilitySerializable<CompoundTag> {
        private final SoulUsingItemHandler handler;
        private final LazyOptional<IItemHandler> holder;

        FocusSlot(ItemStack stack) {
            handler = new SoulUsingItemHandler(stack);
            holder = LazyOptional.of(() -> handler);
        }

        @Override
        public <T> LazyOptional<T> getCapability(Capability<T> cap, @Nullable Direction side) {
            return ForgeCapabilities.ITEM_HANDLER.orEmpty(cap, holder);
        }

        @Override
        public CompoundTag serializeNBT() {
            return handler.serializeNBT();
        }

        @Override
        public void deserializeNBT(CompoundTag nbt) {
            handler.deserializeNBT(nbt);
        }
    }
}
