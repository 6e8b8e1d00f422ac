/*
 * Base for types that apply an operation to a single base type, which it holds. The base type is
 * serialized after the superclass data, visited as the only child, and is the sole input to
 * hashing and equivalence. Subclasses supply create, which both copy methods use to rebuild with a
 * new base or source.
 */
package com.intellij.lang.javascript.psi.types.evaluable;

import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.types.JSEvaluableType;
import com.intellij.lang.javascript.psi.types.JSRecursiveTypeVisitor;
import com.intellij.lang.javascript.psi.types.JSTypeSerializer;
import com.intellij.lang.javascript.psi.types.JSTypeSource;
import com.intellij.util.Function;
import com.intellij.util.ProcessingContext;

import java.text.CharacterIterator;

import org.jetbrains.annotations.NotNull;

abstract class JSApplyTypeBase extends JSCodeBasedTypeBase implements JSEvaluableType, JSType.CompositeStructure {
  protected final @NotNull JSType myType;

  public JSApplyTypeBase(@NotNull JSType baseType, @NotNull JSTypeSource source) {
    super(source);
    myType = baseType;
  }

  protected JSApplyTypeBase(@NotNull JSTypeSource source, @NotNull CharacterIterator inputStream) {
    super(source);
    // Read with the same serializer that serialize uses to write it, so the two must stay in step.
    myType = JSTypeSerializer.TYPE_SERIALIZER.read(source, inputStream);
  }

  @Override
  public void serialize(@NotNull StringBuilder outputStream) {
    super.serialize(outputStream);
    JSTypeSerializer.TYPE_SERIALIZER.write(myType, outputStream);
  }

  @Override
  public void acceptChildren(@NotNull JSRecursiveTypeVisitor visitor) {
    myType.accept(visitor);
  }

  protected abstract @NotNull
  JSApplyTypeBase create(@NotNull JSType baseType, @NotNull JSTypeSource source);

  @Override
  protected @NotNull JSType copyWithNewSource(@NotNull JSTypeSource source) {
    return create(myType, source);
  }

  @Override
  protected @NotNull JSType copyTypeHierarchy(@NotNull Function<JSType, JSType> childTransform) {
    JSType newBaseType = myType.transformTypeHierarchy(childTransform);
    // Returns this when the transform leaves the base unchanged by reference, avoiding a needless
    // copy.
    return newBaseType == myType ? this : create(newBaseType, getSource());
  }

  @Override
  protected int hashCodeImpl() {
    return myType.hashCode();
  }

  @Override
  protected boolean isEquivalentToWithSameClass(@NotNull JSType type, ProcessingContext context, boolean allowResolve) {
    // The cast relies on the caller having matched the classes already; the source is not part of
    // the comparison.
    return myType.isEquivalentTo(((JSApplyTypeBase)type).myType, context, allowResolve);
  }

  public @NotNull JSType getBaseType() {
    return myType;
  }
}
