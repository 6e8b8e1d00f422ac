// Stand-in for the host platform: only what the parts call.
package com.intellij.json.psi;

import java.util.Collections;
import java.util.List;

public interface JsonArray extends JsonValue {
  default List<JsonValue> getValueList() {
    return Collections.emptyList();
  }
}
