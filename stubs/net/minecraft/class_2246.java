// Stand-in for Minecraft's blocks: air and the domain's shell block.
package net.minecraft;

public class class_2246 {
	public static final class_2248 field_10124 = new class_2248();
	public static final class_2248 field_10458 = new class_2248();
}
