// The example: plays the game's part around the mod (a stand-in for Minecraft's own loop), started
// through the loader stand-in, and prints what each step gave.
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.itemgroup.v1.FabricItemGroupEntries;
import net.fabricmc.fabric.api.itemgroup.v1.ItemGroupEvents;
import net.fabricmc.loader.Loader;
import net.minecraft.*;

/**
 * Starts the mod through Loader.launch, then drives its item by hand: two casts, one mob tick,
 * then a single world tick after sleeping five seconds, where Minecraft itself ticks worlds twenty
 * times a second.
 */
public class Example {
	public static void main(String[] args) throws Exception {
		Loader.launch();
		System.out.println("Registered: " + class_7923.field_41178.entries.keySet().iterator().next().method_29177());
		FabricItemGroupEntries tab = new FabricItemGroupEntries();
		ItemGroupEvents.modifyEntriesEvent(class_7706.field_40197).invoker().modifyEntries(tab);
		class_1792 item = tab.items.get(0);
		System.out.println("Creative tab: " + tab.items.size() + " item, the registered one: " + class_7923.field_41178.entries.containsValue(item));

		class_3218 world = new class_3218(new class_5321<>(null, class_2960.method_60655("minecraft", "overworld")));
		class_1657 player = new class_1657(world, 0, 64, 0, new class_1799(item, 1));
		class_1308 mob = new class_1308(world, 4, 64, 0);
		mob.method_5980(player);
		System.out.println("Cast: " + item.method_7836(world, player, class_1268.field_5808) + ", " + player.lastMessage + ", shell blocks: " + shellBlocks(world));
		mob.tick();
		System.out.println("Mob ticked: target " + mob.target + ", at x " + mob.x + " (placed at 4.0)");
		System.out.println("Cast again: " + item.method_7836(world, player, class_1268.field_5808) + ", " + player.lastMessage);
		Thread.sleep(5100);
		ServerTickEvents.END_WORLD_TICK.invoker().onEndTick(world);
		System.out.println("After 5 s, shell blocks: " + shellBlocks(world) + "; stack left: " + player.stack.count);
		item.method_67187(player.stack, null, null, line -> System.out.println("Tooltip: " + line), new class_1836(true));
	}

	private static long shellBlocks(class_1937 world) {
		return world.blocks.values().stream().filter(state -> state.method_27852(class_2246.field_10458)).count();
	}
}
