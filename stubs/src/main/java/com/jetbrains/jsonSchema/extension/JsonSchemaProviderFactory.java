// Stand-in for the host platform: only what the parts call.
package com.jetbrains.jsonSchema.extension;

import com.intellij.openapi.project.Project;

import java.util.List;

/** Gives the JSON schemas of a project. */
public interface JsonSchemaProviderFactory {
  com.intellij.openapi.extensions.ExtensionPointName<JsonSchemaProviderFactory> EP_NAME =
    com.intellij.openapi.extensions.ExtensionPointName.create(JsonSchemaProviderFactory.class.getName());

  List<JsonSchemaFileProvider> getProviders(Project project);

  /** A schema shipped as a resource beside the class; null where there is none. */
  static com.intellij.openapi.vfs.VirtualFile getResourceFile(Class<?> baseClass, String resourcePath) {
    java.net.URL url = baseClass.getResource(resourcePath);
    return url == null ? null : com.intellij.openapi.vfs.VfsUtil.findFileByURL(url);
  }
}
