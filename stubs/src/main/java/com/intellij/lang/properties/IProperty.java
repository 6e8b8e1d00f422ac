// Stand-in for the host platform: only what the parts call.
package com.intellij.lang.properties;

public interface IProperty {
  default String getKey() {
    return null;
  }

  default String getValue() {
    return null;
  }

  default String getName() {
    return getKey();
  }

  default String getUnescapedKey() {
    return getKey();
  }

  default com.intellij.psi.PsiElement getPsiElement() {
    return null;
  }

  /** The value with its escapes undone (the stand-in's values are kept unescaped). */
  default String getUnescapedValue() {
    return getValue();
  }
}
