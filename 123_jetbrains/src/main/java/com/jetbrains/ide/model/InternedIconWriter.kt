/*
 * Writes an Icon whole when the context has no intern root, and otherwise as a flag plus an intern
 * id.
 */
package com.jetbrains.ide.model

import com.jetbrains.rider.framework.AbstractBuffer
import com.jetbrains.rider.framework.SerializationCtx

internal class InternedIconWriter(private val ctx: SerializationCtx, private val buffer: AbstractBuffer) : (Icon) -> Unit {
  override fun invoke(it: Icon) {
    val internRoot = ctx.internRoot;
    if (internRoot != null) {
      var alreadyInternedId = internRoot.tryGetInterned(it);
      // A negative id means the icon is not yet interned, so it is written whole and interned, and
      // its new id follows.
      val isNewValue = alreadyInternedId < 0;
      buffer.writeBoolean(isNewValue);
      if (isNewValue) {
        ctx.serializers.writePolymorphic(ctx, buffer, it);
        alreadyInternedId = internRoot.internValue(it)
      }
      buffer.writeInt(alreadyInternedId)
    } else {
      ctx.serializers.writePolymorphic(ctx, buffer, it)
    }
  }
}
