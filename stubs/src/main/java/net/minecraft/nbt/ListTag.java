// Stand-in for Minecraft 1.21.1: net.minecraft.nbt.ListTag.
package net.minecraft.nbt;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

public class ListTag extends AbstractList<Tag> implements Tag {
    private final List<Tag> list = new ArrayList<>();
    private byte type = TAG_END;

    public byte getId() { return TAG_LIST; }
    public int getElementType() { return type; }
    public int size() { return list.size(); }
    public Tag get(int i) { return list.get(i); }
    public Tag set(int i, Tag tag) { check(tag); return list.set(i, tag); }
    public void add(int i, Tag tag) { check(tag); list.add(i, tag); }
    public Tag remove(int i) { Tag t = list.remove(i); if (list.isEmpty()) type = TAG_END; return t; }
    private void check(Tag tag) {
        if (tag.getId() == TAG_END) throw new UnsupportedOperationException("Cannot add an end tag to a list");
        if (type == TAG_END) type = tag.getId();
        else if (type != tag.getId()) throw new UnsupportedOperationException("Trying to add tag of type " + tag.getId() + " to list of " + type);
    }
    public ListTag copy() { ListTag out = new ListTag(); for (Tag t : list) out.add(t.copy()); return out; }
    /**
     * Puts a space after each comma, unlike the game's compact SNBT text.
     */
    public String toString() { return list.toString(); }
}
