package dev.ss05.halley.compat.mixin;

import java.util.Map;

import net.minecraft.class_2338;
import net.minecraft.class_2487;
import net.minecraft.class_2791;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/**
 * The chunk's block-entity data waiting to be loaded, so stale entries can be dropped. The map is
 * declared on the chunk base class, where an accessor must point; world chunks carry it through it.
 */
@Mixin(class_2791.class)
public interface ChunkAccessMixin {
    @Accessor("field_34542")
    Map<class_2338, class_2487> ss05halley$pendingBlockEntities();
}
