// Stand-in for the host platform: only what the parts call.
package com.jetbrains.jsonSchema.ide;

import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiFile;
import com.jetbrains.jsonSchema.impl.JsonSchemaObject;

public interface JsonSchemaService {
  /** The schema of the file; the stand-in holds no schemas. */
  default JsonSchemaObject getSchemaObject(PsiFile file) {
    return null;
  }

  class Impl {
    private static final JsonSchemaService INSTANCE = new JsonSchemaService() {
    };

    public static JsonSchemaService get(Project project) {
      return INSTANCE;
    }
  }
}
