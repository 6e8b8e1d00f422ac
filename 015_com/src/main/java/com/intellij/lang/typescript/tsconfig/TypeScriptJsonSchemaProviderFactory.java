/*
 * Supplies the JSON schema for tsconfig files. It returns one embedded schema provider, loaded
 * from the "/jsonSchemas/" resources next to JavaScriptJsonSchemaProviderFactory, that applies to
 * files of the tsconfig type or with tsconfig-like names.
 */
package com.intellij.lang.typescript.tsconfig;

import com.intellij.lang.javascript.EmbeddedJsonSchemaFileProvider;
import com.intellij.lang.javascript.JavaScriptJsonSchemaProviderFactory;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.openapi.vfs.VirtualFile;
import com.jetbrains.jsonSchema.extension.JsonSchemaFileProvider;
import com.jetbrains.jsonSchema.extension.JsonSchemaProviderFactory;

import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class TypeScriptJsonSchemaProviderFactory implements JsonSchemaProviderFactory {
  private static final String TSCONFIG_SCHEMA_JSON = "tsconfig-schema.json";

  /**
   * Marked NlsSafe because the display name is not meant to be localized.
   */
  @NlsSafe private static final String TSCONFIG = "TSConfig";

  @Override
  public @NotNull List<JsonSchemaFileProvider> getProviders(@NotNull Project project) {
    // Every call creates a new provider instance.
    return Collections.singletonList(new EmbeddedJsonSchemaFileProvider(TSCONFIG_SCHEMA_JSON, TSCONFIG, "http://json.schemastore.org/tsconfig",
                                                                        JavaScriptJsonSchemaProviderFactory.class, "/jsonSchemas/") {
      @Override
      public boolean isAvailable(@NotNull VirtualFile file) {
        // The name check also covers files whose type is not the tsconfig type but whose name
        // looks like a tsconfig file.
        return file.getFileType() instanceof TypeScriptConfigFileType ||
               TypeScriptConfigFileType.isTsConfigLike(file.getName());
      }
    });
  }
}
