// Stand-in for the host platform: only what the parts call.
package com.intellij.json.psi;

import com.intellij.psi.PsiFile;

public interface JsonFile extends PsiFile, JsonElement {
  default JsonValue getTopLevelValue() {
    return null;
  }

  /** The file's top-level values: its one value, or none. */
  default java.util.List<JsonValue> getAllTopLevelValues() {
    JsonValue value = getTopLevelValue();
    return value == null ? java.util.List.of() : java.util.List.of(value);
  }
}
