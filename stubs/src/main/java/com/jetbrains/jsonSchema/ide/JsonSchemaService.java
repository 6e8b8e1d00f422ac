// Stand-in for the host platform: only what the parts call.
package com.jetbrains.jsonSchema.ide;

import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiFile;
import com.jetbrains.jsonSchema.extension.JsonSchemaFileProvider;
import com.jetbrains.jsonSchema.extension.JsonSchemaProviderFactory;
import com.jetbrains.jsonSchema.impl.JsonSchemaObject;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;

public interface JsonSchemaService {
  /** The schema of the file: read from the schema file of the first registered provider that takes the file; null where none does. */
  default JsonSchemaObject getSchemaObject(PsiFile file) {
    VirtualFile virtualFile = file == null ? null : file.getVirtualFile();
    if (virtualFile == null) return null;
    for (JsonSchemaProviderFactory factory : host.Registry.<JsonSchemaProviderFactory>extensions(JsonSchemaProviderFactory.class.getName())) {
      for (JsonSchemaFileProvider provider : factory.getProviders(file.getProject())) {
        if (!provider.isAvailable(virtualFile)) continue;
        VirtualFile schemaFile = provider.getSchemaFile();
        return getSchemaObjectForSchemaFile(schemaFile);
      }
    }
    return null;
  }

  /** The schema read from a schema file; null where there is no file or it holds no JSON object. */
  default JsonSchemaObject getSchemaObjectForSchemaFile(VirtualFile schemaFile) {
    if (schemaFile == null) return null;
    try (Reader reader = new InputStreamReader(schemaFile.getInputStream(), StandardCharsets.UTF_8)) {
      JsonElement schema = JsonParser.parseReader(reader);
      return schema.isJsonObject() ? new JsonSchemaObject(schema.getAsJsonObject(), schema.getAsJsonObject()) : null;
    }
    catch (IOException | JsonParseException e) {
      return null;
    }
  }

  /** Whether schemas are looked up for the file: any file. */
  default boolean isApplicableToFile(VirtualFile file) {
    return file != null;
  }

  /** Drops what was read from the schemas; the stand-in reads them each time. */
  default void reset() {
  }

  class Impl {
    private static final JsonSchemaService INSTANCE = new JsonSchemaService() {
    };

    public static JsonSchemaService get(Project project) {
      return INSTANCE;
    }
  }
}
