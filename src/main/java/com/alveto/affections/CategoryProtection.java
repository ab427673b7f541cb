/*
 * Decides each tick-time refresh whether the mental and physical ailment categories are blocked
 * for a player, based on server config and the head slot, and hands each decision with its
 * configured removal generation to CategoryEpoch.
 */
package com.alveto.affections;

import com.alveto.affections.core.AilmentCategory;
import com.alveto.affections.core.AilmentState;
import com.alveto.affections.core.CategoryEpoch;

import net.minecraft.core.component.DataComponents;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

public final class CategoryProtection { private CategoryProtection() {}
    /**
     * A creeper head or a disabled category blocks that category; a player head blocks only
     * mental, and only when it has no profile or its profile UUID matches a configured entry. A
     * profile without an id does not count, and a config entry that is not a valid UUID makes
     * fromString throw.
     */
    public static void refresh(ServerPlayer p, AilmentState s) { ItemStack h=p.getItemBySlot(EquipmentSlot.HEAD); boolean all=h.is(Items.CREEPER_HEAD); boolean steve=false; if(h.is(Items.PLAYER_HEAD)){var r=h.get(DataComponents.PROFILE); steve=r==null||r.id().map(id->Config.STEVE_PROFILES.get().stream().anyMatch(v->java.util.UUID.fromString(v).equals(id))).orElse(false);} apply(s,AilmentCategory.MENTAL,!Config.MENTAL_ENABLED.get()||all||steve,Config.MENTAL_REMOVAL.get()); apply(s,AilmentCategory.PHYSICAL,!Config.PHYSICAL_ENABLED.get()||all,Config.PHYSICAL_REMOVAL.get()); }
    private static void apply(AilmentState s,AilmentCategory c,boolean blocked,int generation){ CategoryEpoch.apply(s,c,blocked,generation); }
}
