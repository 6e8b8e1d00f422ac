package com.intellij.database.data.types;

/** The size a column declares (a text's length); 0 or less where it declares none. */
public interface SizeProvider {
  int getSize();
}
