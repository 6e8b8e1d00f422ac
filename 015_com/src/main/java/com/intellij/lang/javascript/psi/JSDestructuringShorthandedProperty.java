package com.intellij.lang.javascript.psi;

/** A property of an object pattern written by its name alone: {@code {a}} or {@code {a = 1}}. */
public interface JSDestructuringShorthandedProperty extends JSDestructuringProperty {
  /** The variable that the property's name declares. */
  @Override
  @org.jetbrains.annotations.Nullable JSVariable getDestructuringElement();
}
