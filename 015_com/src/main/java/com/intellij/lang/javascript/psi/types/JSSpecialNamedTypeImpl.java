package com.intellij.lang.javascript.psi.types;

import com.intellij.lang.javascript.psi.JSType;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.text.CharacterIterator;

/** A named type the language itself defines (string, number, boolean...), not one resolved by its name. */
public abstract class JSSpecialNamedTypeImpl extends JSNamedType {
  protected JSSpecialNamedTypeImpl(@NotNull JSTypeSource source, @NotNull JSTypeContext typeContext) {
    super(source, typeContext);
  }

  protected JSSpecialNamedTypeImpl(@NotNull JSTypeSource source, @NotNull CharacterIterator serialized) {
    super(source, serialized);
  }

  /**
   * The language's own type of the name, reached in the context, made strict where the name is explicitly declared;
   * null where the name is not one of those types.
   */
  public static @Nullable JSType getSpecialType(@NotNull String name, @NotNull JSTypeSource source, @NotNull JSTypeContext context,
                                                boolean explicitlyDeclared) {
    JSType type = JSNamedTypeFactory.createType(name, source, context);
    if (!(type instanceof JSSpecialNamedTypeImpl)) return null;
    return explicitlyDeclared ? type.copyWithStrict(true) : type;
  }
}
