// Stand-in for Minecraft 1.21.1's net.minecraft.client.Options: only the members the mod reads; not part of the mod.
package net.minecraft.client;

public class Options {
    public boolean hideGui;
}
