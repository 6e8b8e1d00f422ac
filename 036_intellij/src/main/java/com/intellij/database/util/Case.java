package com.intellij.database.util;

/** How a database stores identifiers: as written, or turned to upper or lower case. */
public enum Case {
  EXACT, UPPER, LOWER, MIXED, TITLE;

  /** The case of that name, case aside; the default for none or a name of no case. */
  public static Case fromString(@org.jetbrains.annotations.Nullable String name, Case defaultCase) {
    if (name != null) {
      for (Case c : values()) {
        if (c.name().equalsIgnoreCase(name.trim())) return c;
      }
    }
    return defaultCase;
  }
}
