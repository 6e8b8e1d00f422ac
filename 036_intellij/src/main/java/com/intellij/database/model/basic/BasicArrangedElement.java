package com.intellij.database.model.basic;

/** An element with a position among its siblings (a column, an argument). */
public interface BasicArrangedElement extends BasicElement {
  short getPosition();
}
