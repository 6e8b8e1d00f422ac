/*
 * Defers an await: the awaited type is held as it is until substitution, which then unwraps its
 * promise component. The inner type is the only child. It is written after the base data, visited,
 * transformed and compared, and the hash follows it alone, so the source plays no part in
 * equality.
 */
package com.intellij.lang.javascript.psi.types.evaluable;

import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.JSTypeSubstitutionContext;
import com.intellij.lang.javascript.psi.JSTypeTextBuilder;
import com.intellij.lang.javascript.psi.JSTypeUtils;
import com.intellij.lang.javascript.psi.types.JSRecursiveTypeVisitor;
import com.intellij.lang.javascript.psi.types.JSTypeBaseImpl;
import com.intellij.lang.javascript.psi.types.JSTypeSerializer;
import com.intellij.lang.javascript.psi.types.JSTypeSource;
import com.intellij.util.Function;
import com.intellij.util.ProcessingContext;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.text.CharacterIterator;

/** What {@code await e} gives: the value a promise type resolves to, or the type itself where it is no promise. */
public class JSUnwrapPromiseType extends JSTypeBaseImpl implements JSType.CompositeStructure {
  /**
   * The awaited type, kept unresolved until substitution.
   */
  private final @NotNull JSType myType;

  public JSUnwrapPromiseType(@NotNull JSType type, @NotNull JSTypeSource source) {
    super(source);
    myType = type;
  }

  public JSUnwrapPromiseType(@NotNull JSTypeSource source, @NotNull CharacterIterator inputStream) {
    // Reads the inner type at the point where serialize writes it, right after the base data.
    this(JSTypeSerializer.TYPE_SERIALIZER.read(source, inputStream), source);
  }

  /** Writes the awaited type, which the reading constructor reads back. */
  @Override
  public void serialize(@NotNull StringBuilder outputStream) {
    // The base data goes first so that the reading constructor finds the inner type after it.
    super.serialize(outputStream);
    JSTypeSerializer.TYPE_SERIALIZER.write(myType, outputStream);
  }

  @Override
  protected @Nullable JSType substituteImpl(@NotNull JSTypeSubstitutionContext context) {
    JSType type = myType.substitute(context);
    // If the inner type cannot be substituted, neither can this type.
    if (type == null) return null;
    JSType component = JSTypeUtils.getPromiseComponentTypeOrNull(type);
    // Promise<string> gives string, and a type that is no promise, such as number, is returned as
    // it is.
    return component != null ? component : type;
  }

  @Override
  protected void buildTypeTextImpl(@NotNull TypeTextFormat format, @NotNull JSTypeTextBuilder builder) {
    // Always prints the Awaited<...> form, unwrapped or not.
    builder.append("Awaited<");
    myType.buildTypeText(format, builder);
    builder.append(">");
  }

  @Override
  protected int hashCodeImpl() {
    return myType.hashCode();
  }

  @Override
  protected boolean isEquivalentToWithSameClass(@NotNull JSType type, @Nullable ProcessingContext context, boolean allowResolve) {
    return myType.isEquivalentTo(((JSUnwrapPromiseType)type).myType, context, allowResolve);
  }

  @Override
  public void acceptChildren(@NotNull JSRecursiveTypeVisitor visitor) {
    myType.accept(visitor);
  }

  @Override
  protected @NotNull JSType copyTypeHierarchy(@NotNull Function<JSType, JSType> childTransform) {
    JSType type = JSTypeUtils.transformTypeHierarchySafe(myType, childTransform);
    // Returns this when the transform changes nothing, so unchanged hierarchies are not copied.
    return type == myType ? this : new JSUnwrapPromiseType(type, getSource());
  }

  @Override
  protected @NotNull JSType copyWithNewSource(@NotNull JSTypeSource source) {
    return new JSUnwrapPromiseType(myType, source);
  }
}
