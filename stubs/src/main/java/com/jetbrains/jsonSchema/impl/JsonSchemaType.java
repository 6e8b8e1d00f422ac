// Stand-in for the host platform: only what the parts call.
package com.jetbrains.jsonSchema.impl;

public enum JsonSchemaType {
  _string, _number, _integer, _object, _array, _boolean, _null, _any
}
