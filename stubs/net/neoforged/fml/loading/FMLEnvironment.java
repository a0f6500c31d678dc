// Stand-in for FML's net.neoforged.fml.loading.FMLEnvironment: only the member the mod reads; not part of the mod.
package net.neoforged.fml.loading;

import net.neoforged.api.distmarker.Dist;

public class FMLEnvironment {
    /** The physical side. Final in the real class; here the host (and tests) may switch it. */
    public static Dist dist = Dist.CLIENT;

    private FMLEnvironment() {
    }
}
