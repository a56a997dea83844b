// Stand-in for Minecraft 1.20.1's ResourceLocation (not part of the mod): a namespaced id.
package net.minecraft.resources;

/**
 * No character check; Minecraft's ResourceLocation throws on an invalid namespace or path.
 */
public record ResourceLocation(String namespace, String path) {
    @Override
    public String toString() {
        return namespace + ":" + path;
    }
}
