// Stand-in for Forge's CustomPayloadEvent: the context a received message is handled in.
package net.minecraftforge.event.network;

public class CustomPayloadEvent {
    public static class Context {
    }
}
