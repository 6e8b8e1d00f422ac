package com.intellij.database.model.basic;

/** An element that the database can keep switched off (a disabled trigger or constraint). */
public interface BasicToggleable extends BasicElement {
  boolean isDisabled();
}
