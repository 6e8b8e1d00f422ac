/*
 * Array type holding one element type, which is never null and defaults to the non-declared any of
 * the source language. Serialization writes the base data and then the element type, and the
 * stream constructor reads them in that order. asGenericType builds the generic Array form lazily
 * and caches it under a key chosen by isReadonly. Assignability compares element types directly
 * for array and single-argument generic-array inputs and otherwise defers to the generic form.
 * Text, hashing and equivalence all come from the element type.
 */
package com.intellij.lang.javascript.psi.types;

import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.JSQualifiedName;
import com.intellij.lang.javascript.psi.JSQualifiedNameImpl;
import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.JSTypeTextBuilder;
import com.intellij.lang.javascript.psi.JSTypeUtils;
import com.intellij.lang.javascript.psi.ecmal4.JSClass;
import com.intellij.lang.javascript.psi.resolve.JSResolveUtil;
import com.intellij.lang.javascript.psi.types.guard.JSTypeGuardUtil;
import com.intellij.psi.PsiElement;
import com.intellij.util.Function;
import com.intellij.util.ProcessingContext;

import java.text.CharacterIterator;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JSArrayTypeImpl extends JSTypeBaseImpl implements JSArrayType, JSType.CompositeStructure {
  /**
   * There are two cache keys so that a type reporting isReadonly as true caches its generic form
   * apart from a mutable one.
   */
  private static final LocalTypeKey GENERIC_ARRAY_KEY = JSType.createLocalTypeKey("js.array.generic.type");
  private static final LocalTypeKey GENERIC_READONLY_ARRAY_KEY = JSType.createLocalTypeKey("js.readonly.array.generic.type");
  @NotNull private final JSType myType;

  public JSArrayTypeImpl(@Nullable JSType elementType, @NotNull JSTypeSource typeSource) {
    super(typeSource);
    // A null element becomes the non-strict any of the source's language; for example, a TS source
    // gets the TS evaluated any.
    myType = elementType != null ? elementType : JSAnyType.getWithLanguage(typeSource.getLanguage(), false);
  }

  protected JSArrayTypeImpl(@NotNull JSTypeSource typeSource, final @NotNull CharacterIterator inputStream) {
    super(typeSource);
    // Reads the element type after the base state, matching the write order in serialize.
    myType = JSTypeSerializer.TYPE_SERIALIZER.read(typeSource, inputStream);
  }

  @Override
  public void serialize(final @NotNull StringBuilder outputStream) {
    super.serialize(outputStream);
    // The element type must follow the base data, because the stream constructor reads it last.
    JSTypeSerializer.TYPE_SERIALIZER.write(myType, outputStream);
  }

  @Override
  public void acceptChildren(@NotNull final JSRecursiveTypeVisitor visitor) {
    myType.accept(visitor);
  }

  @NotNull
  @Override
  public JSGenericTypeImpl asGenericType() {
    // Built once for each key and then reused, using this array's source and element type.
    return (JSGenericTypeImpl)getLocalCachedType(() -> JSArrayType.GenericArrayBuilder.getGenericType(this, myType, isReadonly()), getTypeKey());
  }

  private LocalTypeKey getTypeKey() {
    return isReadonly() ? GENERIC_READONLY_ARRAY_KEY : GENERIC_ARRAY_KEY;
  }

  @Override
  protected void buildTypeTextImpl(@NotNull TypeTextFormat format, @NotNull JSTypeTextBuilder builder) {
    // In CODE format, when isEcma holds, the text is just "Array" and the element type is dropped.
    if (format == TypeTextFormat.CODE && isEcma()) {
      builder.append("Array");
      return;
    }

    if (isReadonly()) {
      builder.append("readonly ");
    }

    // When JSTypeUtils reports that the element needs wrapping, its text is enclosed as (T)[], and
    // any readonly prefix goes before the parenthesis.
    final boolean needParenth = JSTypeUtils.isNeedWrapTypeForSerialization(myType);

    if (needParenth) builder.append("(");

    myType.buildTypeText(format, builder);

    if (needParenth) builder.append(")");
    builder.append("[]");
  }

  @Override
  protected int hashCodeImpl() {
    // Hashes only the element type, consistent with equivalence, which compares only element
    // types.
    return myType.hashCode();
  }

  @Override
  public @Nullable JSClass resolveClass() {
    // Only when isEcma holds does this look up a type named Array in scope, and it returns null
    // unless that type is a JSClass.
    if (!isEcma()) return null;
    final PsiElement element = JSResolveUtil.findType("Array", getScope(), true);

    if (element instanceof JSClass) {
      return (JSClass)element;
    }
    return null;
  }

  @Override
  protected boolean isDirectlyAssignableTypeImpl(@NotNull JSType elementType, @NotNull ProcessingContext processingContext) {
    if (elementType instanceof JSArrayType) {
      // When subtyping, an empty array literal as this type accepts nothing, while an empty
      // literal on the other side is accepted. Because this side is checked first, two empty
      // literals give false.
      if (JSTypeComparingContextService.isSubtyping(processingContext)) {
        if (isEmptyArrayType(this)) return false;
        if (isEmptyArrayType((JSArrayType)elementType)) return true;
      }

      // Arrays that are not primitive compare element types; primitive array types are accepted
      // outright.
      if (!((JSArrayType)elementType).isPrimitive()) {
        return myType.isDirectlyAssignableType(((JSArrayType)elementType).getType(), processingContext);
      }

      return true;
    }

    if (elementType instanceof JSGenericTypeImpl) {
      final JSGenericTypeImpl genericType = (JSGenericTypeImpl)elementType;

      // A single-argument generic array compares its argument with the element type; any other
      // generic type is checked against this array's generic form.
      if (JSArrayType.isGenericArray(genericType)) {
        return myType.isDirectlyAssignableType(genericType.getArguments().get(0), processingContext);
      }

      return asGenericType().isDirectlyAssignableType(elementType, processingContext);
    }

    return super.isDirectlyAssignableTypeImpl(elementType, processingContext);
  }

  private static boolean isEmptyArrayType(@NotNull final JSArrayType type) {
    final PsiElement sourceElement = type.getSourceElement();
    // An array counts as empty only when its source element is an expression that JSTypeGuardUtil
    // recognises as an empty array literal.
    if (sourceElement instanceof JSExpression &&
        JSTypeGuardUtil.isEmptyArrayExpression((JSExpression)sourceElement)) {
      return true;
    }

    return false;
  }

  @Override
  protected @NotNull JSTypeCastUtil.AssignableResult isDirectlyAssignableTypeCommon(@NotNull JSType elementType,
                                                                                    @NotNull ProcessingContext processingContext) {
    final JSTypeCastUtil.AssignableResult assignableResult = super.isDirectlyAssignableTypeCommon(elementType, processingContext);
    // A strict result from the base check is kept; otherwise the generic form is tried and its
    // answer turned into a strict result.
    if (assignableResult.isStrict()) return assignableResult;

    return JSTypeCastUtil.toStrictAssignable(asGenericType().isDirectlyAssignableType(elementType, processingContext));
  }

  @Override
  public @Nullable JSQualifiedName getQualifiedName() {
    // The qualified name is "Array" or "ReadonlyArray" with no qualifier.
    return JSQualifiedNameImpl.create(getTypeName(), null);
  }

  @Override
  public boolean hasQualifiedName() {
    return true;
  }

  @Override
  public boolean isPrimitive() {
    // Returning false sends other arrays of this class to the element-type comparison in
    // isDirectlyAssignableTypeImpl.
    return false;
  }

  @Override
  public boolean isEquivalentToWithSameClass(@NotNull JSType type, @Nullable ProcessingContext processingContext, final boolean allowResolve) {
    // Only the element types are compared; the argument is cast to this class.
    return myType.isEquivalentTo(((JSArrayTypeImpl)type).getType(), processingContext, allowResolve);
  }

  @NotNull
  @Override
  public JSType getType() {
    return myType;
  }

  @Override
  public boolean isReadonly() {
    return false;
  }

  @Override
  protected @NotNull JSType copyTypeHierarchy(@NotNull Function<JSType, JSType> childTransform) {
    final JSType oldComponentType = getType();
    final JSType newComponentType = JSTypeUtils.transformTypeHierarchySafe(oldComponentType, childTransform);
    // Returns this when the element type is unchanged; a changed element always yields a plain
    // JSArrayTypeImpl with the same source.
    if (oldComponentType == newComponentType) return this;
    return new JSArrayTypeImpl(newComponentType, getSource());
  }

  @Override
  protected @NotNull JSType copyWithNewSource(@NotNull JSTypeSource source) {
    // Keeps the element type under the new source, always as a plain JSArrayTypeImpl.
    return new JSArrayTypeImpl(getType(), source);
  }
}
