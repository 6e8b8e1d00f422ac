// Stand-in for the host platform: only what the parts call.
package com.intellij.json.psi;

public interface JsonBooleanLiteral extends JsonLiteral {
  default boolean getValue() {
    return "true".equals(getText());
  }
}
