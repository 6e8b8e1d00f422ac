// Stand-in for the host platform: only what the parts call.
package com.jetbrains.jsonSchema.extension;

import com.intellij.openapi.project.Project;

import java.util.List;

/** Gives the JSON schemas of a project. */
public interface JsonSchemaProviderFactory {
  List<JsonSchemaFileProvider> getProviders(Project project);
}
