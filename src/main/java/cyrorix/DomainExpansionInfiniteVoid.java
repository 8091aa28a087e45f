/*
 * Registers one item, adds it to an item group, and keeps two static maps that the item code
 * shares: live domains keyed by their center block, and last-use times keyed by player UUID. After
 * the item builds a domain it records it through setActiveDomain. isInActiveDomain and
 * isDomainCasterAt then scan every entry, matching the world key and a straight-line distance
 * within the radius. At the end of each server world tick, clearExpiredDomains drops that world's
 * entries older than five seconds and clears their shell blocks. canUse, getCooldownRemaining and
 * markUsed share a sixty-second window per player.
 */
package cyrorix;

import cyrorix.item.DomainExpansionInfiniteVoidItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Function;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.itemgroup.v1.ItemGroupEvents;
import net.minecraft.class_1792;
import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_5321;
import net.minecraft.class_7706;
import net.minecraft.class_7923;
import net.minecraft.class_7924;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DomainExpansionInfiniteVoid implements ModInitializer {
	public static final String MOD_ID = "domain-expansion-infinite-void-eskd4utn";
	public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

	public static class_1792 DOMAIN_EXPANSION_INFINITE_VOID_ITEM;

	/**
	 * Keyed by center position, so a second domain recorded at the same center replaces the
	 * earlier entry instead of adding one.
	 */
	private static final Map<class_2338, DomainInfo> activeDomains = new HashMap<>();
	/**
	 * A missing UUID reads as 0, so a player's first use passes canUse because current epoch
	 * millis far exceed 60000.
	 */
	private static final Map<UUID, Long> cooldowns = new HashMap<>();

	private static class DomainInfo {
		public final class_5321<class_1937> worldKey;
		public final UUID casterUuid;
		public final int radius;
		public final long creationTime;

		public DomainInfo(class_5321<class_1937> worldKey, UUID casterUuid, int radius) {
			this.worldKey = worldKey;
			this.casterUuid = casterUuid;
			this.radius = radius;
			// Wall-clock millis rather than game ticks, so expiry in clearExpiredDomains follows
			// real time.
			this.creationTime = System.currentTimeMillis();
		}
	}

	@Override
	public void onInitialize() {
		LOGGER.info("Initializing Domain Expansion Infinite Void Mod!");

		class_2960 itemId = class_2960.method_60655(MOD_ID, "cyrorix");
		class_5321<class_1792> itemKey = class_5321.method_29179(class_7924.field_41197, itemId);
		// setActiveDomain's callers aside, the settings carry the key here and registerItem
		// applies it again before the factory runs; the factory also reapplies method_7889(1) to
		// the settings it receives.
		DOMAIN_EXPANSION_INFINITE_VOID_ITEM = registerItem(itemKey, (settings) -> new DomainExpansionInfiniteVoidItem(settings.method_7889(1)), new class_1792.class_1793().method_63686(itemKey).method_7889(1));

		ItemGroupEvents.modifyEntriesEvent(class_7706.field_40197)
			.register((entries) -> entries.method_45421(DOMAIN_EXPANSION_INFINITE_VOID_ITEM));

		// Fires once per server world each tick with that world, so each world only expires
		// domains whose stored world key matches it.
		ServerTickEvents.END_WORLD_TICK.register(world -> clearExpiredDomains(world));
	}

	/**
	 * Applies the key to the settings, builds the item through the factory, registers it under the
	 * key and returns the registered instance.
	 */
	private static <T extends class_1792> T registerItem(class_5321<class_1792> key, Function<class_1792.class_1793, T> factory, class_1792.class_1793 settings) {
		return class_2378.method_39197(class_7923.field_41178, key, factory.apply(settings.method_63686(key)));
	}

	public static void setActiveDomain(class_3218 world, class_2338 center, UUID casterUuid, int radius) {
		activeDomains.put(center, new DomainInfo(world.method_27983(), casterUuid, radius));
		LOGGER.info("Domain activated at {} by {} in {}", center, casterUuid, world.method_27983().method_29177());
	}

	public static boolean isInActiveDomain(class_1937 world, class_2338 pos) {
		class_5321<class_1937> key = world.method_27983();

		for (var entry : activeDomains.entrySet()) {
			class_2338 center = entry.getKey();
			DomainInfo info = entry.getValue();

			if (!info.worldKey.equals(key)) continue;

			// method_10262 yields a squared distance, hence the root; an offset of (6, 8, 0) gives
			// 100, root 10, which is inside radius 10.
			double distance = Math.sqrt(pos.method_10262(center));
			if (distance <= info.radius) {
				return true;
			}
		}
		return false;
	}

	public static boolean isDomainCasterAt(class_1937 world, class_2338 pos, UUID playerUuid) {
		class_5321<class_1937> key = world.method_27983();

		for (var entry : activeDomains.entrySet()) {
			DomainInfo info = entry.getValue();

			if (!info.worldKey.equals(key)) continue;
			if (!info.casterUuid.equals(playerUuid)) continue;

			double distance = Math.sqrt(pos.method_10262(entry.getKey()));
			if (distance <= info.radius) {
				return true;
			}
		}
		return false;
	}

	public static void clearExpiredDomains(class_3218 world) {
		long currentTime = System.currentTimeMillis();
		// Keys are gathered first and removed in a second loop, because removing from a HashMap
		// while iterating its entry set throws ConcurrentModificationException.
		List<class_2338> toRemove = new ArrayList<>();

		for (var entry : activeDomains.entrySet()) {
			DomainInfo info = entry.getValue();
			if (!info.worldKey.equals(world.method_27983())) continue;

			// Strictly greater than 5000 ms, so a domain exactly 5000 ms old survives until a
			// later tick.
			if (currentTime - info.creationTime > 5000) {
				toRemove.add(entry.getKey());
			}
		}

		for (class_2338 center : toRemove) {
			DomainInfo info = activeDomains.get(center);
			if (info != null) {
				removeDomainBlocks(world, center, info.radius);
				activeDomains.remove(center);
				LOGGER.info("Domain at {} expired and was removed", center);
			}
		}
	}

	/**
	 * Uses the same shell test as the item's createDomain: offsets whose distance lies between
	 * radius-1 and radius, plus the whole bottom layer at y == -radius. With radius 10, offset (0,
	 * 0, 9) is cleared and (0, 0, 8) is not. Only cells still holding the shell block are reset,
	 * so anything placed over them stays.
	 */
	private static void removeDomainBlocks(class_3218 world, class_2338 center, int radius) {
		for (int x = -radius; x <= radius; x++) {
			for (int y = -radius; y <= radius; y++) {
				for (int z = -radius; z <= radius; z++) {
					class_2338 pos = center.method_10069(x, y, z);
					double distance = Math.sqrt(x*x + y*y + z*z);

					if ((distance <= radius && distance >= radius - 1) || y == -radius) {
						if (world.method_8320(pos).method_27852(class_2246.field_10458)) {
							world.method_8501(pos, class_2246.field_10124.method_9564());
						}
					}
				}
			}
		}
	}

	public static boolean canUse(UUID playerUuid) {
		long last = cooldowns.getOrDefault(playerUuid, 0L);
		// With a last use at time T, this is false at T+59999 and true from T+60000.
		return System.currentTimeMillis() - last >= 60000L;
	}

	public static long getCooldownRemaining(UUID playerUuid) {
		long last = cooldowns.getOrDefault(playerUuid, 0L);
		// After 45000 ms have elapsed this gives 15000; once the window has passed, the negative
		// result is clamped to 0.
		long remaining = 60000L - (System.currentTimeMillis() - last);
		return Math.max(0, remaining);
	}

	/**
	 * The item calls this only after a successful cast, so refused attempts do not restart the
	 * window.
	 */
	public static void markUsed(UUID playerUuid) {
		cooldowns.put(playerUuid, System.currentTimeMillis());
	}
}
