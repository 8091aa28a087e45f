// Stand-in for Minecraft's player: one stack in hand, the last message it was sent.
package net.minecraft;

public class class_1657 extends class_1309 {
	public final class_1656 abilities = new class_1656();
	public final class_1799 stack;
	public boolean usingItem;
	public class_2561 lastMessage;

	public class_1657(class_1937 world, double x, double y, double z, class_1799 stack) {
		super(world, x, y, z);
		this.stack = stack;
	}

	public class_1799 method_5998(class_1268 hand) {
		return stack;
	}

	public void method_7353(class_2561 message, boolean overlay) {
		lastMessage = message;
	}

	public class_1656 method_31549() {
		return abilities;
	}

	public void method_6075() {
		usingItem = false;
	}
}
