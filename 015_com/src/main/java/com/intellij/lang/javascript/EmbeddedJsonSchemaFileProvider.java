package com.intellij.lang.javascript;

import com.intellij.openapi.vfs.VirtualFile;
import com.jetbrains.jsonSchema.extension.JsonSchemaFileProvider;
import com.jetbrains.jsonSchema.extension.JsonSchemaProviderFactory;
import com.jetbrains.jsonSchema.extension.SchemaType;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A JSON schema shipped with the plug-in: a resource beside an anchor class, or a schema file given as it is. It applies to
 * no file by its name unless a subclass says so; the JavaScript schemas choose their elements themselves.
 */
public class EmbeddedJsonSchemaFileProvider implements JsonSchemaFileProvider {
  private final String myName;
  private final String myRemoteSource;
  private final Class<?> myAnchor;
  private final String myResourcePath;
  private VirtualFile mySchemaFile;

  public EmbeddedJsonSchemaFileProvider(@NotNull VirtualFile schemaFile) {
    this(schemaFile.getName(), null, null, null);
    mySchemaFile = schemaFile;
  }

  public EmbeddedJsonSchemaFileProvider(@NotNull String resourceName, @NotNull String presentableName, @Nullable String remoteSource,
                                        @NotNull Class<?> anchor, @NotNull String resourceFolder) {
    this(presentableName, remoteSource, anchor, resourceFolder + resourceName);
  }

  private EmbeddedJsonSchemaFileProvider(String name, String remoteSource, Class<?> anchor, String resourcePath) {
    myName = name;
    myRemoteSource = remoteSource;
    myAnchor = anchor;
    myResourcePath = resourcePath;
  }

  @Override
  public boolean isAvailable(@NotNull VirtualFile file) {
    return false;
  }

  @Override
  public String getName() {
    return myName;
  }

  @Override
  public @Nullable VirtualFile getSchemaFile() {
    if (mySchemaFile == null && myAnchor != null) mySchemaFile = JsonSchemaProviderFactory.getResourceFile(myAnchor, myResourcePath);
    return mySchemaFile;
  }

  @Override
  public SchemaType getSchemaType() {
    return SchemaType.embeddedSchema;
  }

  @Override
  public String getRemoteSource() {
    return myRemoteSource;
  }
}
