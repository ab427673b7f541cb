// Stand-in for Curios: top.theillusivec4.curios.common.inventory.CurioStacksHandler.
package top.theillusivec4.curios.common.inventory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import top.theillusivec4.curios.api.type.inventory.ICurioStacksHandler;
import top.theillusivec4.curios.api.type.inventory.IDynamicStackHandler;

public class CurioStacksHandler implements ICurioStacksHandler {
    private final String identifier;
    private final DynamicStackHandler stacks;
    private final List<Boolean> renders;

    public CurioStacksHandler(String identifier, int size) {
        this.identifier = identifier; stacks = new DynamicStackHandler(size); renders = new ArrayList<>(Collections.nCopies(size, true));
    }
    public String getIdentifier() { return identifier; }
    public IDynamicStackHandler getStacks() { return stacks; }
    public List<Boolean> getRenders() { return renders; }
    public int getSlots() { return stacks.getSlots(); }
}
