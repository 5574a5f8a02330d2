/*
 * Holds a per-player virtual wand as NBT and casts the spells of the wand stored in a charm
 * through it. wandTag keeps the wand's tag, with its focus inventory under "cap"; buildWandStack
 * turns the stored wand's item and tag plus wandTag into an ItemStack, which stays cached until
 * markWandDirty. Casting code works on that cached stack, then syncFromStack copies its tag and
 * focus inventory back into wandTag and marks the cache dirty, so the next read rebuilds from the
 * saved state. startCasting, repeated tickCasting calls and stopCasting drive a timed cast, while
 * touch and block spells run at once.
 */
package com.zenmeno.airstaff.common.capability;

import com.Polarice3.Goety.api.items.magic.IFocus;
import com.Polarice3.Goety.api.items.magic.IWand;
import com.Polarice3.Goety.api.magic.IBlockSpell;
import com.Polarice3.Goety.api.magic.IBreathingSpell;
import com.Polarice3.Goety.api.magic.IChargingSpell;
import com.Polarice3.Goety.api.magic.ISpell;
import com.Polarice3.Goety.api.magic.ITouchSpell;
import com.Polarice3.Goety.common.capabilities.soulenergy.FocusCooldown;
import com.Polarice3.Goety.common.events.spell.GoetyEventFactory;
import com.Polarice3.Goety.common.items.handler.SoulUsingItemHandler;
import com.Polarice3.Goety.common.items.magic.DarkWand;
import com.Polarice3.Goety.common.magic.SpellStat;
import com.Polarice3.Goety.config.SpellConfig;
import com.Polarice3.Goety.utils.SEHelper;
import com.Polarice3.Goety.utils.WandUtil;
import com.zenmeno.airstaff.common.items.AirStaffCharmItem;

import java.util.Map;
import java.util.Optional;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.ProjectileUtil;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.registries.ForgeRegistries;

import top.theillusivec4.curios.api.CuriosApi;
import top.theillusivec4.curios.api.SlotResult;

/**
 * 空杖 Capability 实现。
 * <p>持有独立的杖 free 堆与 NBT，支持通过充能杖选择实际杖模拟施法。
 */
public class VirtualWandCapabilityImp implements VirtualWandCapability {

    // ==================== 可变杖 free 堆 ====================

    /** 杖自身数据 NBT 副本（含 cap 子标签） */
    private CompoundTag wandTag = new CompoundTag();

    /** 缓存的杖 free 堆 */
    private ItemStack cachedWandStack = ItemStack.EMPTY;

    /** 标记 cachedWandStack 是否已失效 */
    private boolean wandDirty = true;

    /** GUI 操作中的实际杖 */
    private ItemStack activeGUIWand = ItemStack.EMPTY;

    /** 充能杖 free 堆副本（用于 buildWandStack 提供去除 cap 后的 NBT 打底） */
    private ItemStack charmWandStack = ItemStack.EMPTY;

    /**
     * 当前解析出的实际杖 Item。
     * 通过此字段构建 ItemStack 镜像。
     */
    private Item activeWandItem = null;

    /**
     * Wand item id looked up when activeWandItem is null, so a virtual wand can be built before
     * any charm wand has been resolved.
     */
    private static final ResourceLocation DARK_WAND_ID = new ResourceLocation("goety", "dark_wand");

    // ==================== 施法状态 ====================

    private boolean casting = false;
    /**
     * Game time at which the current timed cast began; castTime is derived from it inclusively, so
     * a cast started at tick 100 reads castTime 1 at tick 100 and 11 at tick 110.
     */
    private long castStartTick = 0;
    /**
     * Spell returned by the start event for the running cast; tickCasting and stopCasting do
     * nothing while it is null, and forceResetCasting clears it together with casting.
     */
    @Nullable
    private ISpell activeSpell = null;

    // ==================== 同步标记 ====================

    private boolean needsSync = false;
    /**
     * Stored as a copy by setLastSyncedFocus and only stored and returned in this class.
     */
    private ItemStack lastSyncedFocus = ItemStack.EMPTY;

    // ==================== Cached Wand Stack ====================

    @Override
    public ItemStack getCachedWandStack() {
        // A build is retried whenever the cache is empty, so if no wand item can be found, every
        // call tries again instead of keeping an empty stack.
        if (wandDirty || cachedWandStack.isEmpty()) {
            cachedWandStack = buildWandStack();
            wandDirty = false;
        }
        // The cached instance itself is returned, so tag edits made on it last only until the next
        // markWandDirty, unless syncFromStack first copies them into wandTag.
        return cachedWandStack;
    }

    /**
     * 构建 wandStack：优先使用 activeWandItem，回退到 goety:dark_wand。
     */
    private ItemStack buildWandStack() {
        // 1. 确定 Item
        Item wandItem;
        // An item set by resolveActiveWand or setActiveWandItem takes priority; otherwise the
        // fallback id is looked up again on every build.
        if (activeWandItem != null) {
            wandItem = activeWandItem;
        } else {
            wandItem = ForgeRegistries.ITEMS.getValue(DARK_WAND_ID);
        }
        // With no item there is nothing to build, and the empty result keeps getCachedWandStack
        // retrying.
        if (wandItem == null) return ItemStack.EMPTY;

        // 2. 构造新 ItemStack
        ItemStack stack = new ItemStack(wandItem);

        // 3. 以 charmWandStack 的 NBT（去除 cap）打底
        if (!charmWandStack.isEmpty() && charmWandStack.getTag() != null) {
            // The stored wand's tag is copied, so removing "cap" here leaves charmWandStack
            // untouched; the focus inventory then comes only from wandTag.
            CompoundTag baseTag = charmWandStack.getTag().copy();
            baseTag.remove("cap"); // 避免双份 cap，我们从 wandTag 单独处理
            stack.setTag(baseTag);
        }

        // 4. 合并个人杖 wandTag 覆盖（仅杖的个人属性，不含 cap）
        if (wandTag != null && !wandTag.isEmpty()) {
            CompoundTag existing = stack.getOrCreateTag();
            // wandTag overrides the base tag key by key, except "cap"; for example, a base "Cast
            // Time" of 20 and a wandTag "Cast Time" of 5 leave 5 on the built stack. Values are
            // copied, so the stack shares no subtags with wandTag.
            for (String key : wandTag.getAllKeys()) {
                if (!"cap".equals(key)) {
                    existing.put(key, wandTag.get(key).copy());
                }
            }
        }

        // 5. 从 cap 子标签恢复 SoulUsingItemHandler
        if (wandTag != null && !wandTag.isEmpty() && wandTag.contains("cap")) {
            // Loads wandTag's "cap" subtag into the new stack's handler, which is how the focus
            // chosen through setFocus reappears on each rebuilt stack; without "cap" no focus
            // inventory is restored from wandTag.
            SoulUsingItemHandler handler = SoulUsingItemHandler.get(stack);
            handler.deserializeNBT(wandTag.getCompound("cap"));
        }

        // 6. 确保 Cast Time/Duration
        CompoundTag tag = stack.getOrCreateTag();
        // Filled in only when missing: with a focus whose spell defaults to 20 ticks, "Cast Time"
        // and "Duration" both become 20; with no focus or no spell both become 0. Values already
        // present from the base tag or wandTag are kept.
        if (!tag.contains("Cast Time")) {
            IFocus focus = IWand.getMagicFocus(stack);
            int dur = (focus != null && focus.getSpell() != null)
                    ? focus.getSpell().defaultCastDuration() : 0;
            tag.putInt("Cast Time", dur);
            tag.putInt("Duration", dur);
        }

        return stack;
    }

    /**
     * Drops the cached stack so the next getCachedWandStack rebuilds from wandTag and the stored
     * wand, and raises needsSync; edits on the dropped stack that were not synced are gone.
     */
    @Override
    public void markWandDirty() {
        wandDirty = true;
        cachedWandStack = ItemStack.EMPTY;
        needsSync = true;
    }

    /**
     * Writes the stack's focus inventory into its own tag under "cap", so the passed stack is
     * modified too, then replaces wandTag with a copy of that whole tag. It ends by marking the
     * cache dirty, even when the passed stack is the cached one.
     */
    @Override
    public void syncFromStack(ItemStack stack) {
        // 序列化当前杖状态（含 cap）到 wandTag
        CompoundTag tag = stack.getOrCreateTag();
        SoulUsingItemHandler handler = SoulUsingItemHandler.get(stack);
        tag.put("cap", handler.serializeNBT());
        wandTag = tag.copy();
        needsSync = true;
        markWandDirty();
    }

    // ==================== Wand NBT ====================

    @Override
    public CompoundTag getWandTag() {
        return wandTag;
    }

    @Override
    public void setWandTag(CompoundTag tag) {
        // A copy is stored, and null becomes an empty tag, which makes buildWandStack rely only on
        // the stored wand's tag.
        wandTag = tag != null ? tag.copy() : new CompoundTag();
        markWandDirty();
    }

    // ==================== Focus Management ====================

    @Override
    public void setFocus(ItemStack focus) {
        // The focus copy goes into slot 0 of the cached stack's handler, and syncFromStack then
        // saves that handler into wandTag's "cap" so the next rebuild keeps it.
        ItemStack wand = getCachedWandStack();
        SoulUsingItemHandler handler = SoulUsingItemHandler.get(wand);
        if (handler != null) {
            handler.setStackInSlot(0, focus.copy());
        }
        syncFromStack(wand);
        markWandDirty();
    }

    @Override
    public ItemStack getFocus() {
        // Read from the cached or rebuilt stack, so the result reflects wandTag's "cap" after the
        // latest sync.
        return IWand.getFocus(getCachedWandStack());
    }

    @Override
    public boolean hasFocus() {
        return !getFocus().isEmpty();
    }

    /**
     * 检查 focus 是否在冷却中（按注册名在冷却表中匹配）。
     */
    private boolean isFocusOnCooldown(Player player) {
        ItemStack focus = getFocus();
        if (focus.isEmpty()) return false;
        // Cooldowns are compared by registry id instead of Item identity; there is no cooldown
        // when there is no focus or its item has no registry key.
        ResourceLocation focusId = ForgeRegistries.ITEMS.getKey(focus.getItem());
        if (focusId == null) return false;

        // 遍历冷却 Map，按 ResourceLocation 匹配
        for (Map.Entry<Item, FocusCooldown.CooldownInstance> entry : SEHelper.getCooldowns(player).entrySet()) {
            ResourceLocation entryId = ForgeRegistries.ITEMS.getKey(entry.getKey());
            if (focusId.equals(entryId)) {
                // Each matching entry is queried with a fresh one-item stack, and any percent
                // above 0 counts as still cooling down.
                float percent = SEHelper.getCooldownPercent(player, new ItemStack(entry.getKey()));
                if (percent > 0.0F) return true;
            }
        }
        return false;
    }

    // ==================== 施法状态 ====================

    @Override
    public boolean isCasting() {
        return casting;
    }

    @Override
    public void setCasting(boolean casting) {
        this.casting = casting;
    }

    @Override
    public long getCastStartTick() {
        return castStartTick;
    }

    @Override
    public void setCastStartTick(long tick) {
        this.castStartTick = tick;
    }

    // ==================== 施法逻辑 ====================

    @Override
    public boolean startCasting(ServerLevel level, Player player) {
        // Returns true only when a timed cast was started and its state recorded; instant casts,
        // touch and block spells, rejections and cancelled events all return false. The cached
        // item must be a DarkWand, or the casts below throw ClassCastException.
        ItemStack vWand = getCachedWandStack();
        ISpell spell = ((IWand) vWand.getItem()).getSpell(vWand);

        if (spell == null) return false;
        DarkWand wand = (DarkWand) vWand.getItem();

        if (wand.cannotCast(player, vWand, spell)) {
            return false;
        }

        // 方块射线检测（IBlockSpell 施法前需要检查是否对准方块）
        if (spell instanceof IBlockSpell blockSpell) {
            // Block spells run here only when the 5-block pick, ignoring fluids, reports a block;
            // otherwise they continue down the normal cast path.
            HitResult hit = player.pick(5.0D, 1.0F, false);
            if (hit.getType() == HitResult.Type.BLOCK) {
                executeBlockSpell(level, player, vWand, blockSpell);
                return false;
            }
        }

        // 触摸法术：直接执行 touchResult
        if (spell instanceof ITouchSpell touchSpell) {
            executeTouchSpell(level, player, vWand, touchSpell);
            return false;
        }

        // The start event may replace the spell or cancel it, and null ends the attempt.
        ISpell eventSpell = GoetyEventFactory.onStartSpell(player, vWand, spell);
        if (eventSpell == null) return false;

        int castDuration = eventSpell.castDuration(player, vWand);

        // A duration of zero or less casts at once: conditions are set, the cast event may still
        // cancel, the wand applies the result, and no casting state is kept.
        if (castDuration <= 0) {
            wand.setSpellConditions(eventSpell, vWand, player);
            ISpell castEventSpell = GoetyEventFactory.onCastSpell(player, eventSpell);
            if (castEventSpell != null) {
                wand.MagicResults(vWand, level, player, castEventSpell);
            }
            return false;
        }

        wand.setSpellConditions(eventSpell, vWand, player);
        // Cool restarts at 0 so a charging spell counts its firing interval from the start of this
        // cast.
        vWand.getOrCreateTag().putInt("Cast Time", eventSpell.castDuration(player, vWand));
        vWand.getOrCreateTag().putInt("Cool", 0);

        // tickCasting and stopCasting both return at once unless casting is true and activeSpell
        // is set, so these three assignments are what keep the cast running.
        this.casting = true;
        this.castStartTick = level.getGameTime();
        this.activeSpell = eventSpell;

        eventSpell.startSpell(level, player, vWand, WandUtil.getStats(player, eventSpell));
        // Saves the tags written above into wandTag; syncFromStack already raises needsSync.
        syncFromStack(vWand);
        needsSync = true;

        // The spell may have no casting sound, in which case nothing is played.
        SoundEvent sound = eventSpell.CastingSound(player);
        if (sound != null) {
            level.playSound(null, player.getX(), player.getY(), player.getZ(),
                    sound, SoundSource.PLAYERS,
                    eventSpell.castingVolume(), eventSpell.castingPitch());
        }

        return true;
    }

    @Override
    public void tickCasting(ServerLevel level, Player player) {
        if (!casting || activeSpell == null) return;

        int castTime = (int) (level.getGameTime() - castStartTick) + 1;
        ItemStack vWand = getCachedWandStack();
        DarkWand wand = (DarkWand) vWand.getItem();

        // The cast is rechecked every tick; a failure stops it through forceStopCasting, which
        // fires the stop event.
        if (wand.cannotCast(player, vWand)) {
            forceStopCasting(level, player);
            return;
        }

        // castTime is 1 only on the tick the cast started, so these initial particles appear once.
        if (castTime == 1) {
            wand.useParticles(level, player, vWand, activeSpell);
        }

        // The per-tick event may swap the spell for this tick only; activeSpell keeps the original
        // for later ticks and the stop event.
        ISpell eventSpell = GoetyEventFactory.onCastingSpell(player, vWand, activeSpell, castTime);
        if (eventSpell == null) {
            forceStopCasting(level, player);
            return;
        }

        eventSpell.useSpell(level, player, vWand, castTime, WandUtil.getStats(player, eventSpell));

        if (eventSpell instanceof IChargingSpell chargingSpell) {
            int castUp = chargingSpell.castUp(player, vWand);
            if (castUp > 0) {
                wand.useParticles(level, player, vWand, eventSpell);
            }

            // Example with castUp 10 and a wand cooldown of 5: ticks 1 to 9 only charge, Cool
            // reaches 1 at tick 10, and results fire at ticks 14, 19, 24 and so on. With castUp 0
            // the counting starts at tick 1.
            if (castUp <= 0 || castTime >= castUp) {
                CompoundTag tag = vWand.getOrCreateTag();
                tag.putInt("Cool", tag.getInt("Cool") + 1);

                if (tag.getInt("Cool") >= wand.Cooldown(vWand)) {
                    tag.putInt("Cool", 0);
                    // The shot count grows only for spells that declare shots.
                    if (chargingSpell.shotsNumber(player, vWand) > 0) {
                        wand.increaseShots(vWand);
                    }

                    // focus 不在冷却中时才执行施法结果
                    if (!isFocusOnCooldown(player)) {
                        wand.MagicResults(vWand, level, player, eventSpell);
                        if (eventSpell instanceof IBreathingSpell breathingSpell) {
                            breathingSpell.showWandBreath(player, vWand, WandUtil.getStats(player, eventSpell));
                        }
                    }
                }
            }

            // Souls are checked every tick against the spell's cost after any result; this only
            // checks and does not deduct, and creative players are exempt.
            if (!SEHelper.getSoulsAmount(player, chargingSpell.soulCost(player, vWand))
                    && !player.isCreative()) {
                forceStopCasting(level, player);
                return;
            }
        } else {
            // Non-charging spells fire once when castTime reaches their duration and then reset
            // without the stop event; a duration of zero or less never completes here, so the cast
            // keeps showing particles until it is stopped.
            int duration = eventSpell.castDuration(player, vWand);
            if (duration > 0 && castTime >= duration) {
                if (!isFocusOnCooldown(player)) {
                    wand.MagicResults(vWand, level, player, eventSpell);
                }
                forceResetCasting();
                return;
            }
            wand.useParticles(level, player, vWand, eventSpell);
        }

        // Saves Cool, shot count and other tag changes into wandTag; the dirty mark makes the next
        // tick start from a stack rebuilt from this saved tag.
        syncFromStack(vWand);
    }

    @Override
    public void stopCasting(ServerLevel level, Player player) {
        if (!casting || activeSpell == null) return;

        int castTime = (int) (level.getGameTime() - castStartTick) + 1;
        ItemStack vWand = getCachedWandStack();
        DarkWand wand = (DarkWand) vWand.getItem();

        // Remaining use time is clamped at zero: with a use duration of 100 and castTime 30 the
        // wand receives 70, and at castTime 120 it receives 0.
        int useTimeRemaining = vWand.getUseDuration() - castTime;
        if (useTimeRemaining < 0) useTimeRemaining = 0;

        wand.m_5551_(vWand, level, player, useTimeRemaining);
        forceResetCasting();
        // vWand is still the local instance after the reset, so the tag changes that releaseUsing
        // made are saved here.
        syncFromStack(vWand);
    }

    /**
     * Used when the wand can no longer cast, the tick event cancels, or souls run out; it fires
     * the stop event with the elapsed ticks and runs the returned spell's stop logic. The reset
     * below runs even when nothing was casting.
     */
    private void forceStopCasting(ServerLevel level, Player player) {
        if (activeSpell != null && casting) {
            int castTime = (int) (level.getGameTime() - castStartTick) + 1;
            ISpell stopSpell = GoetyEventFactory.onStopSpell(player, getCachedWandStack(),
                    activeSpell, castTime, 0);
            if (stopSpell != null) {
                stopSpell.stopSpell(level, player, getCachedWandStack(),
                        IWand.getFocus(getCachedWandStack()), castTime, WandUtil.getStats(player, stopSpell));
            }
        }
        forceResetCasting();
    }

    /**
     * Clears cast state and drops the cached stack; nothing here copies that stack into wandTag,
     * so callers that need its tag changes call syncFromStack themselves, as stopCasting does.
     */
    private void forceResetCasting() {
        casting = false;
        castStartTick = 0;
        activeSpell = null;
        needsSync = true;
        markWandDirty();
    }

    // ==================== 触摸/方块法术执行 ====================

    /**
     * 触摸法术：focus 冷却检查 → 射线检测 → soulCost 检查 → touchResult → addCooldown → sync
     */
    private void executeTouchSpell(ServerLevel level, Player player, ItemStack vWand, ITouchSpell spell) {
        ItemStack focus = IWand.getFocus(vWand);
        // A focus still on cooldown ends the attempt before any cost, sound or sync.
        if (!focus.isEmpty() && SEHelper.isOnCooldown(player, focus)) return;

        SpellStat stat = WandUtil.getStats(player, spell);
        // 服务端射线检测: 查找 5 格内的 LivingEntity 目标
        LivingEntity target = null;
        Vec3 eyePos = player.getEyePosition(1.0F);
        Vec3 lookVec = player.getViewVector(1.0F);
        // The target is the first living, non-spectator, pickable entity hit on the segment from
        // the eyes to 5 blocks ahead, searched within the player box stretched 5 blocks along the
        // look and grown 1 block on each side; it stays null when nothing is hit, and
        // targetConditions decides whether that is accepted.
        Vec3 reachVec = eyePos.add(lookVec.x * 5.0, lookVec.y * 5.0, lookVec.z * 5.0);
        EntityHitResult entityHit = ProjectileUtil.getEntityHitResult(
                level, player, eyePos, reachVec,
                player.getBoundingBox().expandTowards(lookVec.scale(5.0)).inflate(1.0),
                e -> e instanceof LivingEntity && !e.isSpectator() && e.isPickable());
        if (entityHit != null && entityHit.getEntity() instanceof LivingEntity living) {
            target = living;
        }
        // The event may replace the spell; a result that is not a touch spell casts nothing but
        // still reaches the sync at the end.
        ISpell eventSpell = GoetyEventFactory.onTouchBasedSpell(player, vWand, spell);
        if (eventSpell instanceof ITouchSpell touchSpell) {
            if (!touchSpell.targetConditions(level, player, target, vWand, stat)) return;

            int rawCost = touchSpell.soulCost(player, vWand);
            // Creative players skip the soul check and cost but still put the focus on cooldown.
            if (player.isCreative()) {
                touchSpell.touchResult(level, player, target, vWand, stat);
                if (!focus.isEmpty()) {
                    SEHelper.addCooldown(player, focus.getItem(), touchSpell.spellCooldown(player));
                }
            } else {
                // Cost example: rawCost 10 with a discount of 0.8 gives 8; an enchanted focus with
                // the config option on gives (int)(10 * 2 * 0.8) = 16, and the casts truncate
                // toward zero.
                int soulCost = (int) (rawCost * SEHelper.soulDiscount(player));
                if (focus.isEnchanted() && SpellConfig.EnchantMultiCost.get()) {
                    soulCost = (int) (rawCost * 2 * SEHelper.soulDiscount(player));
                }
                // getSoulsAmount only checks the amount; decreaseSouls deducts it and the update
                // packet sends the new total. Without enough souls a sound plays and no cooldown
                // is added.
                if (SEHelper.getSoulsAmount(player, soulCost)) {
                    SEHelper.decreaseSouls(player, soulCost);
                    SEHelper.sendSEUpdatePacket(player);
                    touchSpell.touchResult(level, player, target, vWand, stat);
                    if (!focus.isEmpty()) {
                        SEHelper.addCooldown(player, focus.getItem(), touchSpell.spellCooldown(player));
                    }
                } else {
                    level.playSound(null, player.getX(), player.getY(), player.getZ(),
                            SoundEvents.f_11937_, SoundSource.NEUTRAL, 1.0F, 1.0F);
                }
            }
        }
        syncFromStack(vWand);
    }
    /**
     * 方块法术：focus 冷却检查 → 射线检测 → soulCost 检查 → blockResult → addCooldown → sync
     */
    private void executeBlockSpell(ServerLevel level, Player player, ItemStack vWand, IBlockSpell spell) {
        ItemStack focus = IWand.getFocus(vWand);
        if (!focus.isEmpty() && SEHelper.isOnCooldown(player, focus)) return;

        SpellStat stat = WandUtil.getStats(player, spell);
        // The block is picked again instead of reusing startCasting's hit, and the sync at the end
        // happens only inside this branch.
        HitResult hit = player.pick(5.0D, 1.0F, false);
        if (hit instanceof BlockHitResult blockHitResult) {
            BlockPos pos = blockHitResult.getBlockPos();
            Direction face = blockHitResult.getDirection();

            // The event receives the block state at the hit position; a result that is not a block
            // spell ends the attempt, with the sync still run.
            ISpell eventSpell = GoetyEventFactory.onBlockBasedSpell(level, pos,
                    level.getBlockState(pos), spell, face, player);
            if (eventSpell instanceof IBlockSpell blockSpell) {
                // A rejected block returns before the sync, like the cooldown check above.
                if (!blockSpell.rightBlock(level, player, pos, face, stat)) return;

                int rawCost = blockSpell.soulCost(player, vWand);
                if (player.isCreative()) {
                    blockSpell.blockResult(level, player, vWand, pos, face, stat);
                    if (!focus.isEmpty()) {
                        SEHelper.addCooldown(player, focus.getItem(), blockSpell.spellCooldown(player));
                    }
                } else {
                    int soulCost = (int) (rawCost * SEHelper.soulDiscount(player));
                    if (focus.isEnchanted() && SpellConfig.EnchantMultiCost.get()) {
                        soulCost = (int) (rawCost * 2 * SEHelper.soulDiscount(player));
                    }
                    if (SEHelper.getSoulsAmount(player, soulCost)) {
                        SEHelper.decreaseSouls(player, soulCost);
                        SEHelper.sendSEUpdatePacket(player);
                        blockSpell.blockResult(level, player, vWand, pos, face, stat);
                        if (!focus.isEmpty()) {
                            SEHelper.addCooldown(player, focus.getItem(), blockSpell.spellCooldown(player));
                        }
                    } else {
                        level.playSound(null, player.getX(), player.getY(), player.getZ(),
                                SoundEvents.f_11937_, SoundSource.NEUTRAL, 1.0F, 1.0F);
                    }
                }
            }
            syncFromStack(vWand);
        }
    }

    // ==================== GUI 支持 ====================

    @Override
    public void setActiveGUIWand(ItemStack stack) {
        // Null is stored as EMPTY; the given stack is kept by reference, not copied.
        this.activeGUIWand = stack != null ? stack : ItemStack.EMPTY;
    }

    @Override
    public ItemStack getActiveGUIWand() {
        return activeGUIWand;
    }

    @Override
    public ItemStack getLastSyncedFocus() {
        return lastSyncedFocus;
    }

    @Override
    public void setLastSyncedFocus(ItemStack focus) {
        this.lastSyncedFocus = focus != null ? focus.copy() : ItemStack.EMPTY;
    }

    /**
     * The flag is raised by markWandDirty, syncFromStack, startCasting and the cast resets, and
     * stays true until clearSyncFlag is called.
     */
    @Override
    public boolean needsSync() {
        return needsSync;
    }

    @Override
    public void clearSyncFlag() {
        needsSync = false;
    }

    // ==================== NBT 序列化 ====================

    @Override
    public CompoundTag serializeNBT() {
        // Saves a copy of wandTag, the wand item's id only when it has a registry key, and
        // charmWandStack only when it is non-empty; cast state is never saved.
        CompoundTag tag = new CompoundTag();
        // 保存 wandTag（含 cap 子标签）
        tag.put("wandData", wandTag.copy());
        // 保存 activeWandItem ID（用于重载后恢复）
        if (activeWandItem != null) {
            ResourceLocation key = ForgeRegistries.ITEMS.getKey(activeWandItem);
            if (key != null) {
                tag.putString("activeWandItemId", key.toString());
            }
        }
        if (!charmWandStack.isEmpty()) {
            tag.put("charmWandStack", charmWandStack.serializeNBT());
        }
        return tag;
    }

    @Override
    public void deserializeNBT(CompoundTag nbt) {
        if (nbt.contains("wandData")) {
            wandTag = nbt.getCompound("wandData");
        } else {
            wandTag = new CompoundTag();
        }
        // 恢复 activeWandItem
        if (nbt.contains("activeWandItemId")) {
            activeWandItem = ForgeRegistries.ITEMS.getValue(
                    new ResourceLocation(nbt.getString("activeWandItemId")));
        }
        if (nbt.contains("charmWandStack")) {
            charmWandStack = ItemStack.of(nbt.getCompound("charmWandStack"));
        }
        // Because cast state is not saved, loading drops any running cast and forces a rebuild
        // from the loaded data.
        markWandDirty();
        forceResetCasting();
    }

    // ==================== 充能杖解析 ====================

    @Override
    public void resolveActiveWand(Player player) {
        // The state is rebuilt only when the stored wand's item or full stack differs from
        // charmWandStack, so repeated calls with the same charm change nothing.
        ItemStack charm = findAirStaffCharm(player);
        if (!charm.isEmpty() && AirStaffCharmItem.hasStoredWand(charm)) {
            ItemStack storedWand = AirStaffCharmItem.getStoredWand(charm);
            if (!storedWand.isEmpty()) {
                // 仅当充能杖变化时才重建
                if (activeWandItem != storedWand.getItem()
                        || !ItemStack.matches(charmWandStack, storedWand)) {
                    // 保存当前 cap 数据
                    CompoundTag oldCap = wandTag.contains("cap") ? wandTag.getCompound("cap") : null;
                    // 更新 Item 引用
                    activeWandItem = storedWand.getItem();
                    // The stored wand replaces wandTag through syncFromStack, then the previous
                    // "cap" is put back, so the focus inventory carries over when switching wands;
                    // with no previous cap the new wand's own focus stays. The put comes after the
                    // dirty mark, so the next build still sees it.
                    charmWandStack = storedWand.copy();
                    // 从新充能杖恢复
                    syncFromStack(storedWand);
                    // syncFromStack 会覆盖 wandTag.cap，有旧 cap 数据时恢复
                    if (oldCap != null && !oldCap.isEmpty()) {
                        wandTag.put("cap", oldCap);
                    }
                }
                return;
            }
        }
        // 无充能杖 → 清除
        if (activeWandItem != null) {
            // With no charm or no stored wand, the item and base stack are cleared so builds fall
            // back to the default id; wandTag is kept.
            activeWandItem = null;
            charmWandStack = ItemStack.EMPTY;
            markWandDirty();
        }
    }

    @Override
    public ItemStack getCharmWandStack() {
        return charmWandStack;
    }

    @Override
    public void setActiveWandItem(Item item) {
        // The cache is marked dirty only when the item actually changes.
        if (activeWandItem != item) {
            activeWandItem = item;
            markWandDirty();
        }
    }

    // ==================== 饰品查找 ====================

    private static ItemStack findAirStaffCharm(Player player) {
        // Curios slots are searched first; any exception from that lookup falls back to the
        // inventory scan below.
        try {
            Optional<SlotResult> result =
                    CuriosApi.getCuriosInventory(player).map(handler ->
                            handler.findFirstCurio(item -> item.getItem() instanceof AirStaffCharmItem))
                            .orElse(Optional.empty());
            if (result.isPresent()) {
                // The live stack is returned, not a copy, so callers read and edit the charm in
                // place.
                return result.get().stack();
            }
        } catch (Exception e) {
            // Curios API 不可用
        }
        // The main inventory list is scanned in order, without the armor or offhand slots, and the
        // first charm found wins.
        for (ItemStack stack : player.getInventory().items) {
            if (stack.getItem() instanceof AirStaffCharmItem) {
                return stack;
            }
        }
        return ItemStack.EMPTY;
    }
}
