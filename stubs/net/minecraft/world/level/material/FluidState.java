// Stand-in for Minecraft 1.20.1's FluidState (not part of the mod): water and lava are not empty.
package net.minecraft.world.level.material;

public class FluidState {
    private final boolean empty;

    public FluidState(boolean empty) {
        this.empty = empty;
    }

    public boolean m_76178_() {
        return empty;
    }
}
