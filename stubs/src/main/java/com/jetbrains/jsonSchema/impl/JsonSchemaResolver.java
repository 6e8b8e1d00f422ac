// Stand-in for the host platform: only what the parts call.
package com.jetbrains.jsonSchema.impl;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.intellij.openapi.project.Project;
import com.intellij.json.pointer.JsonPointerPosition;

import java.util.Map;
import java.util.regex.Pattern;

/** Finds the schema of the value at a position: by "properties", "patternProperties", "additionalProperties", "items" and local "$ref"s. */
public class JsonSchemaResolver {
  private final JsonSchemaObject mySchema;
  private final JsonPointerPosition myPosition;

  /**
   * The project is ignored in this stub, unlike the plugin's resolver.
   */
  public JsonSchemaResolver(Project project, JsonSchemaObject schema, JsonPointerPosition position) {
    mySchema = schema;
    myPosition = position;
  }

  public MatchResult detailedResolve() {
    MatchResult result = new MatchResult();
    JsonObject root = mySchema.getRoot();
    JsonObject node = deref(mySchema.getNode(), root);
    // Unlike the plugin, this stub never follows allOf, anyOf or oneOf, so it returns one schema
    // at most.
    for (Object step : myPosition.getSteps()) {
      if (node == null) return result;
      JsonElement next = null;
      if (step instanceof String name) {
        JsonElement properties = node.get("properties");
        if (properties instanceof JsonObject props) next = props.get(name);
        if (next == null && node.get("patternProperties") instanceof JsonObject patterns) {
          for (Map.Entry<String, JsonElement> entry : patterns.entrySet()) {
            if (Pattern.compile(entry.getKey()).matcher(name).find()) {
              next = entry.getValue();
              break;
            }
          }
        }
        if (next == null) next = node.get("additionalProperties");
      }
      else {
        next = node.get("items");
        if (next instanceof JsonArray tuple) {
          int index = (Integer)step;
          next = index < tuple.size() ? tuple.get(index) : node.get("additionalItems");
        }
      }
      node = next instanceof JsonObject object ? deref(object, root) : null;
    }
    if (node != null) result.mySchemas.add(new JsonSchemaObject(node, root));
    return result;
  }

  /** The schema a local "$ref" ("#/a/b") points to, followed until one has none; null where it points nowhere. */
  private static JsonObject deref(JsonObject node, JsonObject root) {
    while (node != null && node.get("$ref") != null && node.get("$ref").isJsonPrimitive()) {
      String ref = node.get("$ref").getAsString();
      // A "$ref" into another file gives null here; the plugin follows it.
      if (!ref.startsWith("#")) return null;
      JsonElement target = root;
      for (String part : ref.substring(1).split("/")) {
        if (part.isEmpty()) continue;
        String key = part.replace("~1", "/").replace("~0", "~");
        target = target instanceof JsonObject object ? object.get(key) : null;
      }
      node = target instanceof JsonObject object ? object : null;
    }
    return node;
  }
}
