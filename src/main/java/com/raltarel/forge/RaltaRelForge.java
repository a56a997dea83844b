package com.raltarel.forge;

import com.raltarel.RaltaRel;

import net.minecraftforge.fml.common.Mod;

/**
 * The class Forge constructs when it loads the mod; the common code does the rest.
 */
@Mod(RaltaRel.MOD_ID)
public class RaltaRelForge {
    public RaltaRelForge() {
        // Runs at mod load, before any server event, as the test's BeforeAll imitates.
        RaltaRel.init();
    }
}
