// Stand-in for Curios: top.theillusivec4.curios.api.type.inventory.ICurioStacksHandler.
package top.theillusivec4.curios.api.type.inventory;

import java.util.List;

public interface ICurioStacksHandler {
    String getIdentifier();
    IDynamicStackHandler getStacks();
    List<Boolean> getRenders();
    int getSlots();
}
