// Stand-in for Minecraft's world: its blocks kept per position, air where none is set; it plays no sound.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public class class_1937 {
	public final boolean field_9236;
	private final class_5321<class_1937> key;
	public final Map<class_2338, class_2680> blocks = new HashMap<>();

	public class_1937(class_5321<class_1937> key, boolean isClient) {
		this.key = key;
		this.field_9236 = isClient;
	}

	public class_5321<class_1937> method_27983() {
		return key;
	}

	public class_2680 method_8320(class_2338 pos) {
		return blocks.getOrDefault(pos, class_2246.field_10124.method_9564());
	}

	public boolean method_8501(class_2338 pos, class_2680 state) {
		blocks.put(pos, state);
		return true;
	}

	public void method_43128(class_1657 source, double x, double y, double z, class_3414 sound, class_3419 category, float volume, float pitch) {
	}
}
