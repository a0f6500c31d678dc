// Stand-in for Mojang DataFixerUpper's com.mojang.datafixers.types.Type: only a parameter type here; not part of the mod.
package com.mojang.datafixers.types;

public abstract class Type<A> {
}
