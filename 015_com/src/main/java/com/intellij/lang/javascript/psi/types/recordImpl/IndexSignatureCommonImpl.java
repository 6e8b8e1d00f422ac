/*
 * Supplies default behaviour for index signatures in record types, built from a parameter type for
 * the key and a member type for the value. Transformation, visiting, rendering and equivalence
 * each handle both types, parameter first. A copy keeps the original's member source and
 * computed-property flag. The StringBuilder overload reuses the JSTypeTextBuilder rendering, so
 * both produce the same text.
 */
package com.intellij.lang.javascript.psi.types.recordImpl;

import com.intellij.lang.javascript.psi.JSRecordType;
import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.JSTypeTextBuilder;
import com.intellij.lang.javascript.psi.JSTypeTextStringBuilder;
import com.intellij.lang.javascript.psi.JSTypeUtils;
import com.intellij.lang.javascript.psi.types.JSRecordTypeImpl;
import com.intellij.lang.javascript.psi.types.JSRecursiveTypeVisitor;
import com.intellij.util.Function;
import com.intellij.util.ProcessingContext;

import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface IndexSignatureCommonImpl extends JSRecordType.IndexSignature {
  @NotNull
  @Override
  default JSRecordType.IndexSignature copyTypeHierarchy(@NotNull Function<JSType, JSType> childTransform) {
    JSType oldMemberParameterType = getMemberParameterType();
    JSType newMemberParameterType = JSTypeUtils.transformTypeHierarchySafe(oldMemberParameterType, childTransform);
    JSType oldType = getMemberType();
    JSType newType = JSTypeUtils.transformTypeHierarchySafe(oldType, childTransform);
    // Both results are compared by reference. The existing signature is returned only when neither
    // type changed; if even one side changed, a new signature is built.
    if (oldMemberParameterType == newMemberParameterType &&
        oldType == newType) {
      return this;
    }
    JSRecordType.MemberSource sourceElement = getMemberSource();
    return new JSRecordTypeImpl.IndexSignatureImpl(newMemberParameterType, newType, sourceElement, isForComputedProperty());
  }

  @Override
  default void appendMemberPresentation(@NotNull JSType.TypeTextFormat format,
                                        @NotNull JSTypeTextBuilder builder,
                                        @NotNull String typeSeparator,
                                        char quote) {
    builder.append("[");
    builder.append("p");
    builder.append(typeSeparator);
    getMemberParameterType().buildTypeText(format, builder);
    builder.append("]");
    builder.append(typeSeparator);
    getMemberType().buildTypeText(format, builder);
  }

  @Override
  default void acceptChildren(@NotNull JSRecursiveTypeVisitor visitor) {
    getMemberParameterType().accept(visitor);
    getMemberType().accept(visitor);
  }

  @Override
  default boolean isEquivalentTo(JSRecordType.TypeMember otherRaw, @Nullable ProcessingContext context, boolean allowResolve) {
    if (otherRaw == this) {
      return true;
    }
    if (!(otherRaw instanceof JSRecordType.IndexSignature)) {
      return false;
    }

    JSRecordType.IndexSignature other = (JSRecordType.IndexSignature)otherRaw;
    // Equivalence compares only the parameter type and the member type, each through
    // isEquivalentTo with the same context and resolve flag, and both must match.
    return getMemberParameterType().isEquivalentTo(other.getMemberParameterType(), context, allowResolve) &&
           getMemberType().isEquivalentTo(other.getMemberType(), context, allowResolve);
  }

  default void appendMemberPresentation(@NotNull JSType.TypeTextFormat format,
                                        @NotNull StringBuilder builder,
                                        @NotNull String typeSeparator,
                                        char quote) {
    // Renders into a temporary JSTypeTextBuilder through the overload above, then copies its
    // result, so both overloads emit identical text.
    JSTypeTextStringBuilder jsTypeTextStringBuilder = new JSTypeTextStringBuilder();
    this.appendMemberPresentation(format, jsTypeTextStringBuilder, typeSeparator, quote);
    builder.append(jsTypeTextStringBuilder.getResult());
  }

  @Override
  default int getMemberHashCode() {
    return Objects.hash(this.getIndexSignatureKind(), this.getMemberParameterType(), this.getMemberType());
  }
}
