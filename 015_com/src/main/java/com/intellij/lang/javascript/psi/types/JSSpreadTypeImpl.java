/*
 * Wraps one inner type behind three dots and passes text, hash, equivalence, visiting,
 * serialization and copies on to it. The assignability check unwraps a spread on the other side as
 * well. So ...A against ...B compares A with B, while a plain B is compared with A directly.
 */
package com.intellij.lang.javascript.psi.types;

import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.JSTypeTextBuilder;
import com.intellij.lang.javascript.psi.JSTypeUtils;
import com.intellij.util.Function;
import com.intellij.util.ProcessingContext;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.text.CharacterIterator;

/** A spread type: {@code ...T}. */
public class JSSpreadTypeImpl extends JSTypeBaseImpl implements JSSpreadType, JSType.CompositeStructure {
  private final @NotNull JSType myInnerType;

  public JSSpreadTypeImpl(@NotNull JSTypeSource source, @NotNull JSType innerType) {
    super(source);
    myInnerType = innerType;
  }

  JSSpreadTypeImpl(@NotNull JSTypeSource source, @NotNull CharacterIterator inputStream) {
    // Package-private: the caller supplies the source, and only the inner type is read from the
    // stream.
    this(source, JSTypeSerializer.TYPE_SERIALIZER.read(source, inputStream));
  }

  /** Writes the inner type, which the reading constructor reads back. */
  @Override
  public void serialize(@NotNull StringBuilder outputStream) {
    super.serialize(outputStream);
    JSTypeSerializer.TYPE_SERIALIZER.write(myInnerType, outputStream);
  }

  /** A spread written in a type ({@code [...T]}): the same spread, whatever the flag (nothing of the part reads it). */
  public JSSpreadTypeImpl(@NotNull JSTypeSource source, @NotNull JSType innerType, boolean writtenInType) {
    this(source, innerType);
  }

  @Override
  public @NotNull JSType getInnerType() {
    return myInnerType;
  }

  @Override
  protected void buildTypeTextImpl(@NotNull TypeTextFormat format, @NotNull JSTypeTextBuilder builder) {
    builder.append("...");
    myInnerType.buildTypeText(format, builder);
  }

  @Override
  protected int hashCodeImpl() {
    // Hash ignores the source, in line with isEquivalentToWithSameClass comparing only the inner
    // type.
    return myInnerType.hashCode();
  }

  @Override
  protected boolean isEquivalentToWithSameClass(@NotNull JSType type, @Nullable ProcessingContext context, boolean allowResolve) {
    return myInnerType.isEquivalentTo(((JSSpreadTypeImpl)type).myInnerType, context, allowResolve);
  }

  @Override
  protected boolean isDirectlyAssignableTypeImpl(@NotNull JSType elementType, @NotNull ProcessingContext processingContext) {
    // For example, ...string[] against ...string[] compares string[] with string[], and against a
    // plain string[] it makes the same comparison.
    JSType other = elementType instanceof JSSpreadType ? ((JSSpreadType)elementType).getInnerType() : elementType;
    return myInnerType.isDirectlyAssignableType(other, processingContext);
  }

  @Override
  public void acceptChildren(@NotNull JSRecursiveTypeVisitor visitor) {
    // Visits the inner type only; the spread itself adds no children.
    myInnerType.accept(visitor);
  }

  @Override
  protected @NotNull JSType copyTypeHierarchy(@NotNull Function<JSType, JSType> childTransform) {
    JSType inner = JSTypeUtils.transformTypeHierarchySafe(myInnerType, childTransform);
    // Returns this when the transformation leaves the inner type as it was, so untouched
    // hierarchies keep their identity.
    return inner == myInnerType ? this : new JSSpreadTypeImpl(getSource(), inner);
  }

  @Override
  protected @NotNull JSType copyWithNewSource(@NotNull JSTypeSource source) {
    // Keeps the inner type and changes only the source.
    return new JSSpreadTypeImpl(source, myInnerType);
  }
}
