/*
 * Item whose server-side use checks the caster's cooldown and whether the caster stands inside a
 * recorded domain. It then hollows a sphere of radius 10 around the user's block position,
 * encloses it with a shell and floor, and records it with the main class. Finally it plays a
 * sound, consumes one item unless a flag on the player's abilities is set, and starts the
 * cooldown. The main class clears the shell after five seconds, but the hollowed interior is not
 * put back. The tooltip shows three translated lines, plus a radius line when type.method_8035()
 * is true.
 */
package cyrorix.item;

import cyrorix.DomainExpansionInfiniteVoid;

import java.util.function.Consumer;

import net.minecraft.class_10712;
import net.minecraft.class_124;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1836;
import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3417;
import net.minecraft.class_3419;

public class DomainExpansionInfiniteVoidItem extends class_1792 {
	private static final int DOMAIN_RADIUS = 10;
	private static final String DOMAIN_KEY = "cyrorix_active";

	public DomainExpansionInfiniteVoidItem(class_1792.class_1793 settings) {
		super(settings);
	}

	@Override
	public boolean method_7886(class_1799 stack) {
		return true;
	}

	@Override
	public class_1269 method_7836(class_1937 world, class_1657 user, class_1268 hand) {
		class_1799 stack = user.method_5998(hand);

		// All effects run only when the world's field_9236 flag is false; otherwise the method
		// returns field_5812 without touching blocks or the cooldown.
		if (!world.field_9236) {
			if (!DomainExpansionInfiniteVoid.canUse(user.method_5667())) {
				long ms = DomainExpansionInfiniteVoid.getCooldownRemaining(user.method_5667());
				// Math.ceil on a double turns 14500 ms into 14.5 and then 15.0, so the message
				// reads "15.0s".
				user.method_7353(class_2561.method_43470("Domain on cooldown: " + Math.ceil(ms / 1000.0) + "s remaining")
						.method_27692(class_124.field_1061), true);
				return class_1269.field_5814;
			}

			// Only the user's own block position is tested, so a new center just outside an
			// existing domain's radius can still overlap it.
			if (isDomainActive(world, user.method_24515())) {
				user.method_7353(class_2561.method_43470("Domain Expansion is already active in this area!")
						.method_27692(class_124.field_1061), true);
				return class_1269.field_5814;
			}

			createDomain(world, user.method_24515(), user);
			// createDomain already recorded the domain; this call has no effect.
			setDomainActive(world, user.method_24515(), user, true);

			world.method_43128(null, user.method_23317(), user.method_23318(), user.method_23321(),
					class_3417.field_14792,
					class_3419.field_15248, 1.0f, 0.8f);

			if (!user.method_31549().field_7477) {
				stack.method_7934(1);
			}

			user.method_7353(class_2561.method_43470("Domain Expansion: Infinite Void!")
					.method_27692(class_124.field_1064), true);

			DomainExpansionInfiniteVoid.markUsed(user.method_5667());
		}

		return class_1269.field_5812;
	}

	private void createDomain(class_1937 world, class_2338 center, class_1657 user) {
		for (int x = -DOMAIN_RADIUS; x <= DOMAIN_RADIUS; x++) {
			for (int y = -DOMAIN_RADIUS; y <= DOMAIN_RADIUS; y++) {
				for (int z = -DOMAIN_RADIUS; z <= DOMAIN_RADIUS; z++) {
					double distance = Math.sqrt(x * x + y * y + z * z);
					// Interior pass: strictly under radius-1 and above the floor layer. Offset (0,
					// 0, 8) is cleared here, while (0, 0, 9) is left for the shell pass.
					if (distance < DOMAIN_RADIUS - 1 && y > -DOMAIN_RADIUS) {
						class_2338 pos = center.method_10069(x, y, z);
						world.method_8501(pos, class_2246.field_10124.method_9564());
					}
				}
			}
		}

		for (int x = -DOMAIN_RADIUS; x <= DOMAIN_RADIUS; x++) {
			for (int y = -DOMAIN_RADIUS; y <= DOMAIN_RADIUS; y++) {
				for (int z = -DOMAIN_RADIUS; z <= DOMAIN_RADIUS; z++) {
					class_2338 pos = center.method_10069(x, y, z);
					double distance = Math.sqrt(x * x + y * y + z * z);

					// This matches the test in removeDomainBlocks so expiry finds these exact
					// cells; the bottom layer covers the full 21 by 21 square at y = -10.
					if ((distance <= DOMAIN_RADIUS && distance >= DOMAIN_RADIUS - 1) || y == -DOMAIN_RADIUS) {
						world.method_8501(pos, class_2246.field_10458.method_9564());
					}
				}
			}
		}

		// Only a class_3218 world is recorded; for any other world the blocks stay placed with no
		// expiry entry.
		if (world instanceof class_3218 sw) {
			DomainExpansionInfiniteVoid.setActiveDomain(sw, center, user.method_5667(), DOMAIN_RADIUS);
		}
	}

	private boolean isDomainActive(class_1937 world, class_2338 pos) {
		return DomainExpansionInfiniteVoid.isInActiveDomain(world, pos);
	}

	private void setDomainActive(class_1937 world, class_2338 center, class_1657 caster, boolean active) {
		// Domain state is tracked by DomainExpansionInfiniteVoid.setActiveDomain.
	}

	@Override
	public void method_67187(class_1799 stack, class_1792.class_9635 context, class_10712 displayComponent, Consumer<class_2561> textConsumer, class_1836 type) {
		textConsumer.accept(class_2561.method_43471("item.domain-expansion-infinite-void-eskd4utn.cyrorix.tooltip")
				.method_27692(class_124.field_1064));
		textConsumer.accept(class_2561.method_43471("item.domain-expansion-infinite-void-eskd4utn.cyrorix.tooltip.detail1")
				.method_27692(class_124.field_1080));
		textConsumer.accept(class_2561.method_43471("item.domain-expansion-infinite-void-eskd4utn.cyrorix.tooltip.detail2")
				.method_27692(class_124.field_1063));

		if (type.method_8035()) {
			textConsumer.accept(class_2561.method_43470("Domain Radius: " + DOMAIN_RADIUS + " blocks")
					.method_27692(class_124.field_1075));
		}
	}
}
