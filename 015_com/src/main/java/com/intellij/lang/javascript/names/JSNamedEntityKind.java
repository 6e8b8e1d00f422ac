package com.intellij.lang.javascript.names;

/** What a suggested name is for. */
public enum JSNamedEntityKind {
  /** A function that gives a value. */
  Accessor,
  /** A variable that holds a value. */
  Variable
}
