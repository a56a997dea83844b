// Stand-in for Minecraft 1.20.1's StructurePlaceSettings (not part of the mod): templates are only placed
// unrotated and unmirrored here, so the settings are taken and not kept.
package net.minecraft.world.level.levelgen.structure.templatesystem;

import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;

public class StructurePlaceSettings {
    public StructurePlaceSettings m_74377_(Mirror mirror) {
        return this;
    }

    public StructurePlaceSettings m_74379_(Rotation rotation) {
        return this;
    }

    public StructurePlaceSettings m_74392_(boolean ignoreEntities) {
        return this;
    }
}
