// Stand-in for the host platform: only what the parts call.
package com.jetbrains.jsonSchema.impl;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/** A schema (a JSON object) inside its schema document, which local "$ref"s point into. */
public class JsonSchemaObject {
  private final JsonObject myNode;
  private final JsonObject myRoot;

  public JsonSchemaObject(JsonObject node, JsonObject root) {
    myNode = node;
    myRoot = root;
  }

  public JsonObject getNode() {
    return myNode;
  }

  public JsonObject getRoot() {
    return myRoot;
  }

  /** The schema's "type" where it names one, else null. */
  public JsonSchemaType getType() {
    JsonElement type = myNode.get("type");
    if (type == null || !type.isJsonPrimitive()) return null;
    try {
      return JsonSchemaType.valueOf("_" + type.getAsString());
    }
    catch (IllegalArgumentException e) {
      return null;
    }
  }
}
