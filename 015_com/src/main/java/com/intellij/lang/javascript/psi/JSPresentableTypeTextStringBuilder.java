package com.intellij.lang.javascript.psi;

/** Builds the text of a type shown to a person. */
public class JSPresentableTypeTextStringBuilder extends JSTypeTextStringBuilder {
  /** The length after which nested types are no longer written. */
  private static final int TEXT_LIMIT = 1000;

  /** Whether there is room left for more of the type's text. */
  protected boolean checkLimit() {
    return myStringBuilder.length() < TEXT_LIMIT;
  }
}
