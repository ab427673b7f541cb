// Stand-in for Ars Nouveau: com.hollingsworth.arsnouveau.api.spell.SpellContext.
package com.hollingsworth.arsnouveau.api.spell;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;

public class SpellContext {
    public BlockEntity castingTile;
    private final Level level;
    private final Spell spell;
    private final LivingEntity caster;
    private final ItemStack casterTool;

    public SpellContext(Level level, Spell spell, LivingEntity caster, ItemStack casterTool) {
        this.level = level; this.spell = spell; this.caster = caster; this.casterTool = casterTool;
    }
    public static SpellContext fromEntity(Spell spell, LivingEntity caster, ItemStack stack) { return new SpellContext(caster.level(), spell, caster, stack); }
    public Level getLevel() { return level; }
    public Spell getSpell() { return spell; }
    public LivingEntity getUnwrappedCaster() { return caster; }
    public ItemStack getCasterTool() { return casterTool; }
}
