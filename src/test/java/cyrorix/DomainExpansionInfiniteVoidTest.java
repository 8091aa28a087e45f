/*
 * Exercises the mod end to end: launch() starts the loader once for the whole class, with stderr
 * captured, and takes the mod's item from the creative tab event; player() gives each test a fresh
 * world, while cast() and shell() drive the item and inspect the blocks it set. Static state,
 * including the mod's own, lives across tests, so each player gets a new world key and a new x,
 * and the expiry test waits out the domain's lifetime in real time.
 */
package cyrorix;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.itemgroup.v1.FabricItemGroupEntries;
import net.fabricmc.fabric.api.itemgroup.v1.ItemGroupEvents;
import net.fabricmc.loader.Loader;
import net.minecraft.*;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class DomainExpansionInfiniteVoidTest {
	/**
	 * Holds everything written to stderr during launch, where the client initializer's log line is
	 * looked for.
	 */
	static final ByteArrayOutputStream log = new ByteArrayOutputStream();
	static class_1792 item;
	/**
	 * Grows by 100 per player: the key reads place before it is raised, so the first player stands
	 * at x 100 in test:world0 and the second at x 200 in test:world100.
	 */
	static int place;

	@BeforeAll
	static void launch() throws Exception {
		PrintStream err = System.err;
		// Must be swapped in before Loader.launch() so the client initializer's message lands in
		// log; the real stream is restored right after.
		System.setErr(new PrintStream(log, true));
		Loader.launch();
		System.setErr(err);
		FabricItemGroupEntries tab = new FabricItemGroupEntries();
		ItemGroupEvents.modifyEntriesEvent(class_7706.field_40197).invoker().modifyEntries(tab);
		// Relies on the mod's item being the first entry any listener adds to this tab.
		item = tab.items.get(0);
	}

	static class_1657 player(boolean client) {
		class_5321<class_1937> key = new class_5321<>(null, class_2960.method_60655("test", "world" + place));
		return new class_1657(client ? new class_1937(key, true) : new class_3218(key), place += 100, 64, 0, new class_1799(item, 1));
	}

	static class_1269 cast(class_1657 player) {
		return item.method_7836(player.method_37908(), player, class_1268.field_5808);
	}

	static boolean shell(class_1657 player, int x, int y) {
		return player.method_37908().method_8320(player.method_24515().method_10069(x, y, 0)).method_27852(class_2246.field_10458);
	}

	@Test
	void startRegistersTheItemInTheTabAndRunsTheClient() {
		assertSame(item, class_7923.field_41178.entries.get(class_5321.method_29179(class_7924.field_41197, class_2960.method_60655(DomainExpansionInfiniteVoid.MOD_ID, "cyrorix"))));
		assertEquals(1, item.maxCount);
		assertTrue(log.toString().contains("Client Initializer loaded."));
	}

	@Test
	void castBuildsTheDomainOnTheServerOnly() {
		class_1657 player = player(false), creative = player(false), client = player(true);
		// Sets a shell block 5 blocks inside the future domain, so the test can check that the
		// cast leaves no shell block there.
		player.method_37908().method_8501(player.method_24515().method_10069(5, 0, 0), class_2246.field_10458.method_9564());
		assertEquals(class_1269.field_5812, cast(player));
		assertEquals("Domain Expansion: Infinite Void!", player.lastMessage.toString());
		// The cast uses up the single item, and walls appear 10 east and 10 west and 10 down, but
		// not at the block set earlier.
		assertTrue(player.stack.count == 0 && shell(player, 10, 0) && shell(player, -10, -10) && !shell(player, 5, 0));
		creative.abilities.field_7477 = true;
		cast(creative);
		assertEquals(1, creative.stack.count);
		assertEquals(class_1269.field_5812, cast(client));
		// On a client world the cast still succeeds, but it sets no block and sends no message.
		assertTrue(client.method_37908().blocks.isEmpty() && client.lastMessage == null);
	}

	@Test
	void refusesDuringCooldownAndInsideAnActiveDomain() {
		class_1657 caster = player(false);
		cast(caster);
		int blocks = caster.method_37908().blocks.size();
		assertEquals(class_1269.field_5814, cast(caster));
		assertTrue(caster.lastMessage.toString().startsWith("Domain on cooldown: 60.0s"));
		class_1657 other = new class_1657(caster.method_37908(), caster.x + 3, 64, 0, null);
		assertEquals(class_1269.field_5814, cast(other));
		assertEquals("Domain Expansion is already active in this area!", other.lastMessage.toString());
		assertEquals(blocks, caster.method_37908().blocks.size());
	}

	@Test
	void expiryClearsOnlyThatWorldsOldDomains() throws Exception {
		class_1657 player = player(false), bystander = player(false);
		cast(player);
		cast(bystander);
		class_3218 world = (class_3218) player.method_37908();
		// A tick right after casting keeps the shell, so expiry depends on elapsed time and not on
		// the tick alone.
		ServerTickEvents.END_WORLD_TICK.invoker().onEndTick(world);
		assertTrue(shell(player, -10, 0));
		// Waits just over 5 seconds so that the domain counts as expired at the next tick.
		Thread.sleep(5100);
		ServerTickEvents.END_WORLD_TICK.invoker().onEndTick(world);
		assertFalse(shell(player, -10, 0) || shell(player, 0, -10) || DomainExpansionInfiniteVoid.isInActiveDomain(world, player.method_24515()));
		// The bystander's world was never ticked, so its domain stays active.
		assertTrue(DomainExpansionInfiniteVoid.isInActiveDomain(bystander.method_37908(), bystander.method_24515()));
	}

	@Test
	void itemGlintsAndTranslatesItsTooltip() {
		assertTrue(item.method_7886(null));
		List<String> lines = new ArrayList<>();
		item.method_67187(null, null, null, line -> lines.add(line.toString()), new class_1836(false));
		// A normal tooltip has three lines, each found in the language file rather than left as
		// its raw key.
		assertEquals(3, lines.size());
		lines.forEach(line -> assertFalse(line.startsWith("item.")));
		item.method_67187(null, null, null, line -> lines.add(line.toString()), new class_1836(true));
		// lines still holds the first three, so index 6 is the fourth line of the advanced
		// tooltip.
		assertEquals("Domain Radius: 10 blocks", lines.get(6));
	}

	@Test
	void freezesEveryoneInsideButTheCaster() {
		class_1657 caster = player(false);
		double x = caster.x;
		cast(caster);
		class_1657 inside = new class_1657(caster.method_37908(), x + 3, 64, 0, null);
		inside.usingItem = true;
		class_1309 outside = new class_1309(caster.method_37908(), x + 20, 64, 0);
		for (class_1309 entity : List.of(caster, inside, outside)) {
			// Each entity is pushed 1 block east, which class_1309.tick adds to x.
			entity.method_18799(new class_243(1, 0, 0));
			entity.tick();
		}
		assertTrue(caster.x == x + 1 && inside.x == x + 3 && outside.x == x + 21);
		assertTrue(inside.field_6007 && !inside.usingItem);
	}

	@Test
	void mobsInsideLoseTargetAttackAndNavigation() {
		class_1657 caster = player(false);
		cast(caster);
		class_1308 inside = new class_1308(caster.method_37908(), caster.x + 3, 64, 0);
		class_1308 outside = new class_1308(caster.method_37908(), caster.x + 20, 64, 0);
		for (class_1308 mob : List.of(inside, outside)) {
			mob.method_5980(caster);
			mob.method_19540(true);
			// class_1308.tick recomputes this step toward any set target, so the outside mob keeps
			// a step.
			mob.navigation.step = new class_243(-1, 0, 0);
			mob.tick();
		}
		assertTrue(inside.target == null && !inside.attacking && inside.navigation.step == null);
		assertTrue(outside.target == caster && outside.attacking && outside.navigation.step != null);
	}
}
