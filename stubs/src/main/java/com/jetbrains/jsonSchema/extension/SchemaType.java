// Stand-in for the host platform: only what the parts call.
package com.jetbrains.jsonSchema.extension;

/** Where a JSON schema comes from. */
public enum SchemaType {
  schema, userSchema, embeddedSchema, remoteSchema
}
