// Stand-in for Mojang DataFixerUpper's com.mojang.datafixers.kinds.App (kind bounds left out): not part of the mod.
package com.mojang.datafixers.kinds;

public interface App<F, A> {
}
