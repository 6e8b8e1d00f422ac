// Stand-in for the host platform: only what the parts call.
package com.intellij.json.psi;

public interface JsonStringLiteral extends JsonValue {
  /** The string's value: its text without the quotes. */
  default String getValue() {
    String text = getText();
    return text == null ? null : com.intellij.openapi.util.text.StringUtil.unquoteString(text);
  }
}
