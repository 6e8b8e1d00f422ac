package com.intellij.lang.javascript.frameworks.modules;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A module name pattern with at most one {@code *} ({@code "foo/*"}, {@code "*.css"}), as in {@code paths} or {@code declare module}. */
public final class JSModulePattern {
  private final @NotNull String myPattern;
  private final @NotNull String myPrefix;
  private final @Nullable String mySuffix;

  JSModulePattern(@NotNull String pattern, boolean exact) {
    myPattern = pattern;
    int star = exact ? -1 : pattern.indexOf('*');
    myPrefix = star < 0 ? pattern : pattern.substring(0, star);
    mySuffix = star < 0 ? null : pattern.substring(star + 1);
  }

  public @NotNull String getPattern() {
    return myPattern;
  }

  /** What the {@code *} stands for in the name (the name itself where there is no {@code *}); null where the name does not match. */
  public @Nullable String match(@NotNull String name) {
    if (mySuffix == null) return myPattern.equals(name) ? name : null;
    if (name.length() < myPrefix.length() + mySuffix.length() || !name.startsWith(myPrefix) || !name.endsWith(mySuffix)) return null;
    return name.substring(myPrefix.length(), name.length() - mySuffix.length());
  }

  /** The length of the fixed text before the {@code *}, by which the most specific pattern is chosen. */
  int getPrefixLength() {
    return mySuffix == null ? Integer.MAX_VALUE : myPrefix.length();
  }
}
