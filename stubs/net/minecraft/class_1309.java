// Stand-in for Minecraft's living entity: it moves by its velocity when it ticks.
package net.minecraft;

import java.util.UUID;

public class class_1309 {
	private final class_1937 world;
	private final UUID uuid = UUID.randomUUID();
	public double x, y, z;
	private class_243 velocity = class_243.field_1353;
	public boolean field_6007;

	public class_1309(class_1937 world, double x, double y, double z) {
		this.world = world;
		this.x = x;
		this.y = y;
		this.z = z;
	}

	/**
	 * Moves by the full velocity each tick, with no gravity, drag or collision, unlike Minecraft.
	 */
	public void tick() {
		x += velocity.x();
		y += velocity.y();
		z += velocity.z();
	}

	public class_1937 method_37908() {
		return world;
	}

	public class_2338 method_24515() {
		return new class_2338((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
	}

	public UUID method_5667() {
		return uuid;
	}

	public double method_23317() {
		return x;
	}

	public double method_23318() {
		return y;
	}

	public double method_23321() {
		return z;
	}

	public void method_18799(class_243 velocity) {
		this.velocity = velocity;
	}
}
