// Stand-in for Minecraft 1.20.1's ListTag (not part of the mod).
package net.minecraft.nbt;

import java.util.ArrayList;

public class ListTag extends ArrayList<Tag> implements Tag {
    /**
     * Out of range throws here; Minecraft's ListTag returns an empty string.
     */
    public String m_128778_(int index) {
        return get(index) instanceof StringTag string ? string.value() : "";
    }
}
