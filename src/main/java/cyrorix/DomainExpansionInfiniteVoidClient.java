/*
 * Client entry point that only writes a log line when it runs and registers nothing else.
 */
package cyrorix;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

@Environment(EnvType.CLIENT)
public class DomainExpansionInfiniteVoidClient implements ClientModInitializer {
	@Override
	public void onInitializeClient() {
		DomainExpansionInfiniteVoid.LOGGER.info("Domain Expansion Infinite Void Mod Client Initializer loaded.");
	}
}
