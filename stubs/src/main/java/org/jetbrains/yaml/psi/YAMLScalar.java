// Stand-in for the host platform: only what the parts call.
package org.jetbrains.yaml.psi;

import com.intellij.psi.PsiElement;

public interface YAMLScalar extends YAMLValue {
  /** The scalar value without quotes. */
  default String getTextValue() {
    String text = getText();
    return text == null ? null : com.intellij.openapi.util.text.StringUtil.unquoteString(text);
  }

  /** Whether the scalar's value spans several lines. */
  default boolean isMultiline() {
    String text = getText();
    return text != null && text.trim().contains("\n");
  }
}
