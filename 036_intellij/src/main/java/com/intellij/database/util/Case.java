package com.intellij.database.util;

/** How a database stores identifiers: as written, or turned to upper or lower case. */
public enum Case {
  EXACT(true), UPPER(false), LOWER(false), MIXED(false), TITLE(false);

  /** Whether names of this case compare with case (only exact ones do; the others are folded or compared without). */
  public final boolean sensitive;

  Case(boolean sensitive) {
    this.sensitive = sensitive;
  }

  /** The case of that name, case aside; the default for none or a name of no case. */
  public static Case fromString(@org.jetbrains.annotations.Nullable String name, Case defaultCase) {
    if (name != null) {
      for (Case c : values()) {
        if (c.name().equalsIgnoreCase(name.trim())) return c;
      }
    }
    return defaultCase;
  }

  /** The text in this case: upper or lower case, or the first letter up and the rest down; exact and mixed keep it. */
  public @org.jetbrains.annotations.NotNull String apply(@org.jetbrains.annotations.NotNull String text) {
    switch (this) {
      case UPPER: return text.toUpperCase(java.util.Locale.ROOT);
      case LOWER: return text.toLowerCase(java.util.Locale.ROOT);
      case TITLE: return text.isEmpty() ? text : text.substring(0, 1).toUpperCase(java.util.Locale.ROOT) + text.substring(1).toLowerCase(java.util.Locale.ROOT);
      default: return text;
    }
  }

  /** The case the text is written in: UPPER or LOWER where all its letters are, else MIXED; null for text of no letters. */
  public static @org.jetbrains.annotations.Nullable Case forString(@org.jetbrains.annotations.NotNull String text) {
    boolean upper = false, lower = false;
    for (int i = 0; i < text.length(); i++) {
      char c = text.charAt(i);
      if (Character.isUpperCase(c)) upper = true;
      else if (Character.isLowerCase(c)) lower = true;
    }
    return upper && lower ? MIXED : upper ? UPPER : lower ? LOWER : null;
  }
}
