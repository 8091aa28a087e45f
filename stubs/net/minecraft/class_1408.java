// Stand-in for Minecraft's entity navigation: the step its mob takes each tick, none once stopped.
package net.minecraft;

public class class_1408 {
	public class_243 step;

	public void method_6340() {
		step = null;
	}
}
