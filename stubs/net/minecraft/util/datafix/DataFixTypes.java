// Stand-in for Minecraft's DataFixTypes: no data fixing happens here.
package net.minecraft.util.datafix;

public enum DataFixTypes {
}
