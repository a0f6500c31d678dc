// Stand-in for FML's net.neoforged.fml.event.IModBusEvent marker: events posted on a mod bus implement it; not part of the mod.
package net.neoforged.fml.event;

public interface IModBusEvent {
}
