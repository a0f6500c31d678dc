// Stand-in for Minecraft 1.21.1's net.minecraft.util.RandomSource: only the members the mod calls; not part of the mod.
package net.minecraft.util;

public interface RandomSource {
    static RandomSource create() {
        return new JavaRandomSource(System.nanoTime() ^ 0x5DEECE66DL);
    }

    static RandomSource create(long seed) {
        return new JavaRandomSource(seed);
    }

    void setSeed(long seed);

    int nextInt(int bound);

    long nextLong();

    float nextFloat();

    double nextDouble();

    default double triangle(double center, double spread) {
        return center + spread * (nextDouble() - nextDouble());
    }
}
