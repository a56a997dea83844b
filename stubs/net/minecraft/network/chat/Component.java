// Stand-in for Minecraft 1.20.1's Component (not part of the mod): a text, kept plain.
package net.minecraft.network.chat;

public interface Component {
    String getString();
}
