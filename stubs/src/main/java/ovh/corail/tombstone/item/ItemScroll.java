// Stand-in for Tombstone: ovh.corail.tombstone.item.ItemScroll.
package ovh.corail.tombstone.item;

public class ItemScroll extends net.minecraft.world.item.Item {
    public ItemScroll(Properties properties) { super(properties); }
}
