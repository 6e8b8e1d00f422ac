// Stand-in for the host platform: only what the parts call.
package com.jetbrains.jsonSchema.extension;

import com.intellij.openapi.vfs.VirtualFile;

/** A JSON schema and the files it applies to. */
public interface JsonSchemaFileProvider {
  boolean isAvailable(VirtualFile file);

  default String getName() {
    return null;
  }

  default VirtualFile getSchemaFile() {
    return null;
  }

  default SchemaType getSchemaType() {
    return SchemaType.userSchema;
  }

  default String getRemoteSource() {
    return null;
  }
}
