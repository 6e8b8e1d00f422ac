// Stand-in for the host platform: only what the parts call.
package com.intellij.json;

import com.intellij.json.psi.JsonFile;
import com.intellij.json.psi.JsonObject;
import com.intellij.json.psi.JsonProperty;
import com.intellij.json.psi.JsonValue;

public class JsonUtil {
  public static JsonObject getTopLevelObject(JsonFile file) {
    JsonValue value = file == null ? null : file.getTopLevelValue();
    return value instanceof JsonObject ? (JsonObject)value : null;
  }

  public static <T extends JsonValue> T getPropertyValueOfType(JsonObject object, String name, Class<T> clazz) {
    // On a type mismatch this tries later same-named properties; the host won't.
    for (JsonProperty property : object.getPropertyList()) {
      if (name.equals(property.getName()) && clazz.isInstance(property.getValue())) return clazz.cast(property.getValue());
    }
    return null;
  }
}
