package com.intellij.lang.javascript.frameworks.modules;

import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Collection;

/**
 * A module path pattern (such as {@code "*"} or {@code "lib/*"}) with the paths it maps to, from tsconfig's "paths" or
 * package.json's "typesVersions".
 */
public interface JSModulePathSubstitution extends JSModuleMappingInfo {
  @NotNull
  String getPattern();

  @NotNull
  Collection<String> getMappings();

  boolean canStartWith();

  @Nullable
  PsiElement getElement();

  /** The name the pattern maps: its text before the {@code *}, without a trailing "/". */
  @Override
  @NotNull
  default String getMappedName() {
    int star = getPattern().indexOf('*');
    String name = star < 0 ? getPattern() : getPattern().substring(0, star);
    return name.endsWith("/") ? name.substring(0, name.length() - 1) : name;
  }

  /** The pattern names one module only (it has no {@code *}). */
  default boolean isExact() {
    return !getPattern().contains("*");
  }

  /** The pattern also names the module its mapping gives without anything in place of {@code *}. */
  default boolean includeExactMapping() {
    return false;
  }

  /** The folder a mapping starts from, before its {@code *} (null where it starts at the base folder itself). */
  @Nullable
  default String getPathPrefix(@NotNull String mapping) {
    int star = mapping.indexOf('*');
    String fixed = star < 0 ? mapping : mapping.substring(0, star);
    int slash = fixed.lastIndexOf('/');
    return slash <= 0 ? null : fixed.substring(0, slash);
  }

  /** The rest of a mapping after its folder ({@link #getPathPrefix}), starting with "/" where there is a folder. */
  @NotNull
  default String getMappedString(@NotNull String mapping) {
    String prefix = getPathPrefix(mapping);
    return prefix == null ? mapping : mapping.substring(prefix.length());
  }

  /** The module name the pattern gives with the text in place of its {@code *}. */
  @NotNull
  default String applyPattern(@NotNull String text) {
    int star = getPattern().indexOf('*');
    return star < 0 ? getPattern() : getPattern().substring(0, star) + text + getPattern().substring(star + 1);
  }
}
