/*
 * Supplies the current platform target name through one static method, which always returns the
 * fixed string "forge".
 */
package architectury_inject_beginnersdelight_common1201_3e86c41ae0b44fdfa84a25394582e70a_b0e5c233f3c4fb0c55c9fe66589100c8bb3665798d298fbf82fc68da13e530d3common1201030devjar;

public final class PlatformMethods {
    public static String getCurrentTarget() {
        return "forge";
    }
}
