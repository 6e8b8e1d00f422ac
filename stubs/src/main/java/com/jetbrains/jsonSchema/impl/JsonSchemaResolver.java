// Stand-in for the host platform: only what the parts call.
package com.jetbrains.jsonSchema.impl;

import com.intellij.openapi.project.Project;
import com.jetbrains.jsonSchema.extension.adapters.JsonPointerPosition;

/** The stand-in holds no schemas, so a resolve matches none. */
public class JsonSchemaResolver {
  public JsonSchemaResolver(Project project, JsonSchemaObject schema, JsonPointerPosition position) {
  }

  public MatchResult detailedResolve() {
    return new MatchResult();
  }
}
