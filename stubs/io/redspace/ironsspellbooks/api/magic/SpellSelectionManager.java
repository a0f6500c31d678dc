// Stand-in for Iron's Spells' io.redspace.ironsspellbooks.api.magic.SpellSelectionManager: only the constant the mod uses; not part of the mod.
package io.redspace.ironsspellbooks.api.magic;

public class SpellSelectionManager {
    public static final String MAINHAND = "mainhand";

    private SpellSelectionManager() {
    }
}
