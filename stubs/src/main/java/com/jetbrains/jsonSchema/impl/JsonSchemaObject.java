// Stand-in for the host platform: only what the parts call.
package com.jetbrains.jsonSchema.impl;

public class JsonSchemaObject {
  public JsonSchemaType getType() {
    return null;
  }
}
