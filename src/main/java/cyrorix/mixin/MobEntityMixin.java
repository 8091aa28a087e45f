/*
 * Hooks the head of each class_1308 tick. While the mob is inside an active domain, it passes null
 * to method_5980, sets method_19540 to false and stops its navigation, so the mob is reset on
 * every tick.
 */
package cyrorix.mixin;

import cyrorix.DomainExpansionInfiniteVoid;

import net.minecraft.class_1308;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_1308.class)
public class MobEntityMixin {

    @Inject(method = "tick", at = @At("HEAD"))
    private void domainExpansion$disableAI(CallbackInfo ci) {
        class_1308 self = (class_1308)(Object)this;
        // This uses the same field_9236 early return as the class_1309 hook.
        if (self.method_37908().field_9236) return;
        
        if (DomainExpansionInfiniteVoid.isInActiveDomain(self.method_37908(), self.method_24515())) {
            self.method_5980(null);
            self.method_19540(false);
            self.method_5942().method_6340();
        }
    }
}
