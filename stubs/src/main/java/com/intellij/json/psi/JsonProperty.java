// Stand-in for the host platform: only what the parts call.
package com.intellij.json.psi;

import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiNamedElement;

public interface JsonProperty extends JsonElement, PsiNamedElement {
  default String getName() {
    return "";
  }

  default JsonValue getValue() {
    return null;
  }

  /** The name as written: a string literal, or a bare word. */
  default JsonValue getNameElement() {
    return null;
  }
}
