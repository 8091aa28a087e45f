// Stand-in for Minecraft's mob: while it has a target, its navigation steers it there.
package net.minecraft;

public class class_1308 extends class_1309 {
	public class_1309 target;
	public boolean attacking;
	public final class_1408 navigation = new class_1408();

	public class_1308(class_1937 world, double x, double y, double z) {
		super(world, x, y, z);
	}

	@Override
	public void tick() {
		// Having a target alone steers the mob here; in Minecraft, AI goals drive navigation.
		if (target != null) {
			navigation.step = new class_243(Math.signum(target.x - x), 0, Math.signum(target.z - z));
		}
		if (navigation.step != null) {
			method_18799(navigation.step);
		}
		super.tick();
	}

	public void method_5980(class_1309 target) {
		this.target = target;
	}

	public void method_19540(boolean attacking) {
		this.attacking = attacking;
	}

	public class_1408 method_5942() {
		return navigation;
	}
}
