// Stand-in for Goety's com.Polarice3.Goety.api.magic.IBlockSpell (host stub, not the real mod).
package com.Polarice3.Goety.api.magic;

import com.Polarice3.Goety.common.magic.SpellStat;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

public interface IBlockSpell extends ISpell {
    boolean rightBlock(ServerLevel level, LivingEntity caster, BlockPos pos, Direction face, SpellStat stat);

    void blockResult(ServerLevel level, LivingEntity caster, ItemStack wand, BlockPos pos, Direction face, SpellStat stat);
}
