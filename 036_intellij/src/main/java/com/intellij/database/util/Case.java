package com.intellij.database.util;

/** How a database stores identifiers: as written, or turned to upper or lower case. */
public enum Case {
  EXACT, UPPER, LOWER, MIXED, TITLE
}
