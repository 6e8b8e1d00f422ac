package com.intellij.lang.javascript.presentable;

/** How a description of an element is capitalized: as in a sentence, at its start, or every word as in a title. */
public enum Capitalization {
  LowerCase,
  UpperCase,
  EachWordUpperCase
}
