// Stand-in for the host platform: only what the parts call.
package com.intellij.json.psi;

import com.intellij.psi.PsiElement;

public interface JsonValue extends JsonElement {
}
