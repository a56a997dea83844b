// Stand-in for Minecraft 1.20.1's StructureTemplateManager (not part of the mod): reads a structure file
// (gzip NBT) from data/<namespace>/structures/<path>.nbt on the classpath.
package net.minecraft.world.level.levelgen.structure.templatesystem;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.Optional;

import net.kyori.adventure.nbt.BinaryTagIO;
import net.minecraft.resources.ResourceLocation;

public class StructureTemplateManager {
    public Optional<StructureTemplate> m_230407_(ResourceLocation id) {
        String file = "/data/" + id.namespace() + "/structures/" + id.path() + ".nbt";
        try (InputStream in = StructureTemplateManager.class.getResourceAsStream(file)) {
            if (in == null) {
                return Optional.empty();
            }
            return Optional.of(new StructureTemplate(
                BinaryTagIO.unlimitedReader().read(in, BinaryTagIO.Compression.GZIP)));
        } catch (IOException e) {
            // Throws here; Minecraft logs read errors and returns empty.
            throw new UncheckedIOException(file, e);
        }
    }
}
