// Stand-in for Minecraft's tooltip display component; the item does not read it.
package net.minecraft;

public class class_10712 {
}
