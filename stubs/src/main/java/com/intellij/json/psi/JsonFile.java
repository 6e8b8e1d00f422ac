// Stand-in for the host platform: only what the parts call.
package com.intellij.json.psi;

import com.intellij.psi.PsiFile;

public interface JsonFile extends PsiFile, JsonElement {
  default JsonValue getTopLevelValue() {
    return null;
  }
}
