/*
 * Supplies default behaviour for call and construct signatures in record types, driven by the
 * signature's function type and its hasNew flag. Copying transforms the function type and rebuilds
 * the signature only when the transform changed it. Rendering puts new before the function text,
 * and visiting delegates to the function type. Equivalence and hashing both use the flag and the
 * function type.
 */
package com.intellij.lang.javascript.psi.types.recordImpl;

import com.intellij.lang.javascript.psi.JSFunctionType;
import com.intellij.lang.javascript.psi.JSRecordType;
import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.JSTypeTextBuilder;
import com.intellij.lang.javascript.psi.JSTypeUtils;
import com.intellij.lang.javascript.psi.types.JSFunctionTypeImpl;
import com.intellij.lang.javascript.psi.types.JSRecordTypeImpl;
import com.intellij.lang.javascript.psi.types.JSRecursiveTypeVisitor;
import com.intellij.util.Function;
import com.intellij.util.ProcessingContext;

import java.util.Collections;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface CallSignatureCommonImpl extends JSRecordType.CallSignature {

  @NotNull
  @Override
  default JSRecordType.CallSignature copyTypeHierarchy(@NotNull Function<JSType, JSType> childTransform) {

    JSFunctionType oldType = this.getFunctionType();
    JSType newType = JSTypeUtils.transformTypeHierarchySafe(oldType, childTransform);
    // This is a reference comparison: if the transform returned the same object, the signature
    // itself is reused and nothing is allocated.
    if (oldType == newType) {
      return this;
    }

    // a call signature needs a function type; fall back to one without parameters
    if (!(newType instanceof JSFunctionType)) {
      // Of a non-function result, only its source survives. Its content is replaced by a function
      // type with an empty parameter list.
      newType = new JSFunctionTypeImpl(newType.getSource(), Collections.emptyList(), null);
    }

    return new JSRecordTypeImpl.CallSignatureImpl(this.hasNew(), (JSFunctionType)newType);
  }

  @Override
  default void appendMemberPresentation(@NotNull JSType.TypeTextFormat format,
                                        @NotNull JSTypeTextBuilder builder,
                                        @NotNull String typeSeparator,
                                        char quote) {
    // Construct signatures get the new prefix. The function text that follows is built by
    // JSFunctionTypeImpl, so the function type must be of that class or the cast throws
    // ClassCastException.
    if (this.hasNew()) {
      builder.append("new");
    }
    ((JSFunctionTypeImpl)getFunctionType()).buildTypeTextImpl(format, builder, false);
  }

  @Override
  default void acceptChildren(@NotNull JSRecursiveTypeVisitor visitor) {
    getFunctionType().accept(visitor);
  }

  @Override
  default boolean isEquivalentTo(@Nullable JSRecordType.TypeMember otherRaw, @Nullable ProcessingContext context, boolean allowResolve) {
    if (otherRaw == this) {
      return true;
    }
    if (!(otherRaw instanceof JSRecordType.CallSignature)) {
      return false;
    }
    JSRecordType.CallSignature other = (JSRecordType.CallSignature)otherRaw;
    // The construct flag and the function types must both match, so a call signature and a
    // construct signature over the same function are not equivalent.
    return other.hasNew() == this.hasNew() && other.getFunctionType().isEquivalentTo(getFunctionType(), context, allowResolve);
  }

  @Override
  default int getMemberHashCode() {
    return Objects.hash(this.getFunctionType(), this.hasNew());
  }
}
