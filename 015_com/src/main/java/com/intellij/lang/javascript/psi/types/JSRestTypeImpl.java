/*
 * Wraps the type written for a rest parameter and derives from it the type of each single
 * argument. Text, hash, equivalence, visiting and copies all work on the wrapped list type, while
 * the assignability check uses the per-argument type.
 */
package com.intellij.lang.javascript.psi.types;

import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.JSTypeTextBuilder;
import com.intellij.lang.javascript.psi.JSTypeUtils;
import com.intellij.util.Function;
import com.intellij.util.ProcessingContext;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** The type of a rest parameter, {@code ...args: T[]}: it takes the rest of the arguments, each of the component type. */
public class JSRestTypeImpl extends JSTypeBaseImpl implements JSRestType, JSType.CompositeStructure {
  /** The type written for the parameter, the list of the arguments ({@code T[]}). */
  private final @NotNull JSType myIterableType;

  public JSRestTypeImpl(@NotNull JSTypeSource source, @NotNull JSType iterableType) {
    super(source);
    myIterableType = iterableType;
  }

  /** The list of the arguments, {@code T[]}. */
  public @NotNull JSType getIterableType() {
    return myIterableType;
  }

  /** The type of each argument, {@code T}. */
  @Override
  public @NotNull JSType getInnerType() {
    // An array type gives its element type directly; any other type goes through the iterable
    // component lookup. For example, a number[] list gives number.
    JSType component = myIterableType instanceof JSArrayType ? ((JSArrayType)myIterableType).getType()
                                                              : JSTypeUtils.getIterableComponentType(myIterableType);
    // Where no component is found, falls back to any with this type's source, so the result is
    // never null.
    return component != null ? component : JSAnyType.get(getSource());
  }

  @Override
  protected void buildTypeTextImpl(@NotNull TypeTextFormat format, @NotNull JSTypeTextBuilder builder) {
    builder.append("...");
    // Prints the dots and then the list type, so a number[] list is shown as ...number[].
    myIterableType.buildTypeText(format, builder);
  }

  @Override
  protected int hashCodeImpl() {
    // Hash uses only the wrapped type, in line with isEquivalentToWithSameClass, which compares
    // nothing else.
    return myIterableType.hashCode();
  }

  @Override
  protected boolean isEquivalentToWithSameClass(@NotNull JSType type, @Nullable ProcessingContext context, boolean allowResolve) {
    return myIterableType.isEquivalentTo(((JSRestTypeImpl)type).myIterableType, context, allowResolve);
  }

  @Override
  protected boolean isDirectlyAssignableTypeImpl(@NotNull JSType elementType, @NotNull ProcessingContext processingContext) {
    // Checks against one argument's type: with number[] as the list, a number argument is compared
    // with number, not with number[].
    return getInnerType().isDirectlyAssignableType(elementType, processingContext);
  }

  @Override
  public void acceptChildren(@NotNull JSRecursiveTypeVisitor visitor) {
    // Visitors reach the list type, not the derived component type.
    myIterableType.accept(visitor);
  }

  @Override
  protected @NotNull JSType copyTypeHierarchy(@NotNull Function<JSType, JSType> childTransform) {
    JSType iterable = JSTypeUtils.transformTypeHierarchySafe(myIterableType, childTransform);
    // Returns this when the list type is unchanged, so hierarchies the transformation leaves alone
    // keep their identity.
    return iterable == myIterableType ? this : new JSRestTypeImpl(getSource(), iterable);
  }

  @Override
  protected @NotNull JSType copyWithNewSource(@NotNull JSTypeSource source) {
    return new JSRestTypeImpl(source, myIterableType);
  }
}
