// Stand-in for Minecraft's mutable text: shows as its literal, or its key's translation; its colour
// would be a renderer's, and is dropped.
package net.minecraft;

public record class_5250(String text, boolean translatable) implements class_2561 {
	public class_5250 method_27692(class_124 formatting) {
		return this;
	}

	@Override
	public String toString() {
		return translatable ? LANGUAGE.getOrDefault(text, text) : text;
	}
}
