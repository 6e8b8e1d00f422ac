// Stand-in for the host platform: only what the parts call.
package com.intellij.json.psi;

import java.util.Collections;
import java.util.List;

public interface JsonObject extends JsonValue {
  default List<JsonProperty> getPropertyList() {
    return Collections.emptyList();
  }

  /** The property of the name; null where there is none. */
  default JsonProperty findProperty(String name) {
    for (JsonProperty property : getPropertyList()) {
      if (name.equals(property.getName())) return property;
    }
    return null;
  }
}
