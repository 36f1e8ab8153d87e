// Stand-in for Minecraft's ProfilerFiller: no profiling happens here.
package net.minecraft.util.profiling;

public interface ProfilerFiller {
}
