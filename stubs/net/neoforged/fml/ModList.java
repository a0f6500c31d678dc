// Stand-in for FML's net.neoforged.fml.ModList: answers isLoaded from a set the host fills; not part of the mod.
package net.neoforged.fml;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Set;

public class ModList {
    private static final ModList INSTANCE = new ModList();

    private final Set<String> loaded = new LinkedHashSet<>();

    public static ModList get() {
        return INSTANCE;
    }

    public boolean isLoaded(String modId) {
        return loaded.contains(modId);
    }

    /** Host: the loaded mod ids, so a test can put them back. */
    public Set<String> loadedIds() {
        return Set.copyOf(loaded);
    }

    /** Host: replaces the set of loaded mod ids. */
    public void setLoaded(Collection<String> modIds) {
        loaded.clear();
        loaded.addAll(modIds);
    }
}
