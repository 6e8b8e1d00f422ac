package com.intellij.database.model;

/** An object with a position among its siblings (a column in its table, an argument in its routine). */
public interface DasPositioned extends DasObject {
  short getPosition();
}
