// Stand-in for Minecraft 1.20.1's TagKey (not part of the mod): a tag given by which ids belong to it.
package net.minecraft.tags;

import java.util.function.Predicate;

public class TagKey<T> {
    private final Predicate<String> members;

    public TagKey(Predicate<String> members) {
        this.members = members;
    }

    /** Takes an id such as "minecraft:oak_log" and tests its path. */
    public boolean contains(String id) {
        // Membership lives in the key here; Minecraft's TagKey is only a name.
        return members.test(id.substring(id.indexOf(':') + 1));
    }
}
