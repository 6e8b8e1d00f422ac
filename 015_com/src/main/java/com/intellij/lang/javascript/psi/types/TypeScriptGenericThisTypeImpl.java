/*
 * Models the TypeScript polymorphic `this` type, optionally tied to an owner type that stands in
 * for it. Assignability, complete substitution and record-type conversion defer to the owner when
 * one is set. Without an owner they fall back to the base behaviour or to an any type. Every
 * instance reports the same "this" generic id.
 */
package com.intellij.lang.javascript.psi.types;

import com.intellij.lang.javascript.psi.JSRecordType;
import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.JSTypeTextBuilder;
import com.intellij.lang.javascript.psi.JSTypeUtils;
import com.intellij.lang.javascript.psi.JSTypeWithIncompleteSubstitution;
import com.intellij.util.Function;
import com.intellij.util.ProcessingContext;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class TypeScriptGenericThisTypeImpl extends JSTypeBaseImpl implements JSTypeWithIncompleteSubstitution {

  /**
   * Shared id returned by both getGenericId and createThisTypeGenericId.
   */
  public static final JSTypeSubstitutor.StringGenericId THIS_TYPE_GENERIC_ID = new JSTypeSubstitutor.StringGenericId("this");

  @Nullable
  private final JSType myOwnerType;

  @NotNull
  public static JSTypeSubstitutor.JSTypeGenericId createThisTypeGenericId(@NotNull JSType qualifierType) {
    // The qualifier is not consulted, so every qualifier maps to the same id.
    return THIS_TYPE_GENERIC_ID;
  }

  public TypeScriptGenericThisTypeImpl(@NotNull JSTypeSource source, @Nullable JSType ownerType) {
    super(source);
    myOwnerType = ownerType;
  }

  @Override
  public void accept(@NotNull JSRecursiveTypeVisitor visitor) {
    visitor.visitTypeScriptThisGenericType(this);
  }

  /**
   * Empty on purpose: the owner type is not visited as a child.
   */
  @Override
  public void acceptChildren(@NotNull JSRecursiveTypeVisitor visitor) {
  }

  @NotNull
  @Override
  protected JSType copyTypeHierarchy(@NotNull final Function<JSType, JSType> childTransform) {
    final JSType newType = JSTypeUtils.transformTypeHierarchySafe(myOwnerType, childTransform);
    // Returning this when the transform leaves the owner reference unchanged preserves identity
    // and avoids a new instance.
    if (myOwnerType == newType) {
      return this;
    }
    return new TypeScriptGenericThisTypeImpl(getSource(), newType);
  }

  @Override
  protected void buildTypeTextImpl(@NotNull TypeTextFormat format, @NotNull JSTypeTextBuilder builder) {
    // Printed text is always "this", whatever the owner.
    builder.append("this");
  }

  @Override
  protected int hashCodeImpl() {
    // Without an owner the hash is constant; otherwise equivalent owners give equal
    // hashes.
    return myOwnerType == null? 0 : myOwnerType.hashCode();
  }

  @Override
  protected boolean isDirectlyAssignableTypeImpl(@NotNull JSType elementType, @NotNull ProcessingContext processingContext) {
    final JSType substitute = myOwnerType;
    // With an owner, assignability is decided entirely by the owner type.
    if (substitute != null) {
      return substitute.isDirectlyAssignableType(elementType, processingContext);
    }
    return super.isDirectlyAssignableTypeImpl(elementType, processingContext);
  }

  @Override
  public boolean isEquivalentToWithSameClass(@NotNull JSType type, @Nullable ProcessingContext processingContext, boolean allowResolve) {
    // The cast relies on callers passing a type of this same class.
    final JSType typeOwnerType = ((TypeScriptGenericThisTypeImpl)type).myOwnerType;
    // Identical references, including both null, are equivalent; exactly one null gives false.
    if (myOwnerType == typeOwnerType) {
      return true;
    } else if (myOwnerType != null && typeOwnerType != null) {
      return myOwnerType.isEquivalentTo(typeOwnerType, processingContext, allowResolve);
    }
    return false;
  }

  @NotNull
  @Override
  protected JSType copyWithNewSource(@NotNull JSTypeSource source) {
    return new TypeScriptGenericThisTypeImpl(source, myOwnerType);
  }

  public JSTypeSubstitutor.StringGenericId getGenericId() {
    return THIS_TYPE_GENERIC_ID;
  }

  @NotNull
  @Override
  public JSType substituteCompletely() {
    // Without an owner, substitution yields an any type carrying this type's source.
    return myOwnerType != null ? myOwnerType : JSAnyType.get(getSource());
  }

  @Override
  protected @NotNull JSRecordType asRecordTypeNoCache() {
    return substituteCompletely().asRecordType();
  }

  @Nullable
  public JSType getOwnerType() {
    return myOwnerType;
  }
}
