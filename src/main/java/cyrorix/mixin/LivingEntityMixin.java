/*
 * Hooks the head of every class_1309 tick. When DomainExpansionInfiniteVoid reports an active
 * domain at the entity's block position, it passes class_243.field_1353 to method_18799 and sets
 * field_6007. It repeats this each tick while the entity stays inside, and skips a player who is
 * that domain's caster.
 */
package cyrorix.mixin;

import cyrorix.DomainExpansionInfiniteVoid;

import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_243;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_1309.class)
public class LivingEntityMixin {

    @Inject(method = "tick", at = @At("HEAD"))
    private void domainExpansion$restrictMovement(CallbackInfo ci) {
        class_1309 self = (class_1309)(Object)this;
        // When the world's field_9236 flag is set, the hook returns at once and leaves the entity
        // untouched.
        if (self.method_37908().field_9236) return;
        
        if (DomainExpansionInfiniteVoid.isInActiveDomain(self.method_37908(), self.method_24515())) {
            // The caster of the domain keeps moving freely
            if (self instanceof class_1657 player && DomainExpansionInfiniteVoid.isDomainCasterAt(self.method_37908(), self.method_24515(), player.method_5667())) {
                return;
            }
            self.method_18799(class_243.field_1353);
            self.field_6007 = true;
            if (self instanceof class_1657 player) {
                // Non-caster players also get method_6075 called on every tick they remain inside.
                player.method_6075();
            }
        }
    }
}
