// Stand-in for Iron's Spells' io.redspace.ironsspellbooks.api.spells.CastSource: only the constant the mod uses; not part of the mod.
package io.redspace.ironsspellbooks.api.spells;

public enum CastSource {
    MOB
}
