// Stand-in for Iron's Spells' io.redspace.ironsspellbooks.api.spells.CastType: not part of the mod.
package io.redspace.ironsspellbooks.api.spells;

public enum CastType {
    INSTANT,
    LONG,
    CONTINUOUS
}
