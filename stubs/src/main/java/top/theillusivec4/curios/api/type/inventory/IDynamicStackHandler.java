// Stand-in for Curios: top.theillusivec4.curios.api.type.inventory.IDynamicStackHandler.
package top.theillusivec4.curios.api.type.inventory;

/**
 * Empty here; Curios declares grow and shrink on it.
 */
public interface IDynamicStackHandler extends net.neoforged.neoforge.items.IItemHandlerModifiable {}
