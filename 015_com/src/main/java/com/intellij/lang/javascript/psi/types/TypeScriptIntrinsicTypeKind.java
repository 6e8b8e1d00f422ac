package com.intellij.lang.javascript.psi.types;

import java.util.EnumSet;
import java.util.Set;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** The types TypeScript's compiler makes itself, declared in its library as {@code type Uppercase<S extends string> = intrinsic}. */
public enum TypeScriptIntrinsicTypeKind {
  UPPERCASE("Uppercase"),
  LOWERCASE("Lowercase"),
  CAPITALIZE("Capitalize"),
  UNCAPITALIZE("Uncapitalize");

  /** The kinds that map a string literal type to another. */
  public static final Set<TypeScriptIntrinsicTypeKind> STRING_MAPPINGS = EnumSet.of(UPPERCASE, LOWERCASE, CAPITALIZE, UNCAPITALIZE);

  private final @NotNull String myName;

  TypeScriptIntrinsicTypeKind(@NotNull String name) {
    myName = name;
  }

  /** The name of the type alias, {@code Uppercase}. */
  public @NotNull String getName() {
    return myName;
  }

  /** The kind of the alias name; null for any other name. */
  public static @Nullable TypeScriptIntrinsicTypeKind fromString(@Nullable String name) {
    for (TypeScriptIntrinsicTypeKind kind : values()) {
      if (kind.myName.equals(name)) return kind;
    }
    return null;
  }
}
