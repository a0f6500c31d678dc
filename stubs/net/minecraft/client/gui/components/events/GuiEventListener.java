// Stand-in for Minecraft 1.21.1's net.minecraft.client.gui.components.events.GuiEventListener: a marker here; not part of the mod.
package net.minecraft.client.gui.components.events;

public interface GuiEventListener {
}
