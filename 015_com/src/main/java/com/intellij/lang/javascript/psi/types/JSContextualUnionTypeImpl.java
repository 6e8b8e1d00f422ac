/*
 * A type that reuses the intersection type's machinery for its member list but prints members
 * joined by "|". Transforms rebuild it as the same kind of type, and subsets of members go back
 * through the composite type factory.
 */
package com.intellij.lang.javascript.psi.types;

import com.intellij.lang.javascript.psi.JSType;

import java.util.Collection;
import java.util.List;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.NotNull;

public final class JSContextualUnionTypeImpl extends JSIntersectionTypeImpl implements JSContextualUnionType {

  /**
   * Separator that getTypeSeparator returns; it is placed between member texts when the type is
   * printed.
   */
  public static final String SEPARATOR = "|";

  /**
   * @deprecated Use {@link JSCompositeTypeFactory#createContextualUnionType(Collection, JSTypeSource)}
   */
  @Deprecated
  public static @NotNull
  JSType getContextualUnionType(@NotNull final Collection<? extends JSType> types, @NotNull JSTypeSource source) {
    return JSCompositeTypeFactory.createContextualUnionType(types, source);
  }

  @ApiStatus.Internal
  public JSContextualUnionTypeImpl(@NotNull JSTypeSource source, @NotNull final Collection<? extends JSType> _types) {
    super(source, _types);
  }

  @Override
  protected @NotNull JSType createType(@NotNull final List<JSType> transformedTypes,
                                      @NotNull JSTypeSource newSource,
                                      final boolean sourceOnly) {
    // Transformed members are rebuilt as a contextual union rather than a plain intersection, so
    // transforms keep this kind.
    return new JSContextualUnionTypeImpl(newSource, transformedTypes);
  }

  @Override
  protected @NotNull JSType getSubIntersectionType(@NotNull final Collection<JSType> types) {
    // Subsets go through the factory with this type's own source instead of calling the
    // constructor directly.
    return JSCompositeTypeFactory.createContextualUnionType(types, getSource());
  }

  @Override
  @NotNull
  protected String getTypeSeparator() {
    return SEPARATOR;
  }
}
