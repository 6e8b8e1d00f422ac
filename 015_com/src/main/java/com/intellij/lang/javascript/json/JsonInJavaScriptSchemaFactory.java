/*
 * Supplies JSON schema file providers built from the JsonSchemaInJavaScriptProvider extensions,
 * wrapping each provider's schema file in an EmbeddedJsonSchemaFileProvider. The constructor
 * subscribes to changes of that extension point and resets the JsonSchemaService of every open
 * project, so schema lookups are rebuilt when a provider is added or removed. The listener lives
 * until the disposable created for this factory and EP_NAME is disposed.
 */
package com.intellij.lang.javascript.json;

import com.intellij.lang.javascript.EmbeddedJsonSchemaFileProvider;
import com.intellij.openapi.extensions.ExtensionPointUtil;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectManager;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.util.containers.ContainerUtil;
import com.jetbrains.jsonSchema.extension.JsonSchemaFileProvider;
import com.jetbrains.jsonSchema.extension.JsonSchemaProviderFactory;
import com.jetbrains.jsonSchema.ide.JsonSchemaService;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JsonInJavaScriptSchemaFactory implements JsonSchemaProviderFactory {
  public JsonInJavaScriptSchemaFactory() {
    JsonSchemaInJavaScriptProvider.EP_NAME.addChangeListener(() -> {
      for (Project project : ProjectManager.getInstance().getOpenProjects()) {
        // getServiceIfCreated avoids creating the service just to reset it; projects that never
        // built the service are skipped.
        JsonSchemaService service = project.getServiceIfCreated(JsonSchemaService.class);
        if (service != null) service.reset();
      }
    }, ExtensionPointUtil.createExtensionDisposable(this, EP_NAME));
  }

  @NotNull
  @Override
  public List<JsonSchemaFileProvider> getProviders(@NotNull Project project) {
    // Providers whose schema file is null are dropped, because getFileProviderOrNull returns null
    // for them and mapNotNull filters those out.
    return ContainerUtil.mapNotNull(getProviders(), JsonInJavaScriptSchemaFactory::getFileProviderOrNull);
  }

  @NotNull
  public List<JsonSchemaInJavaScriptProvider> getProviders() {
    // Also called by JsonSchemaInJavaScriptDocumentationProvider, which needs the raw providers
    // for their isAvailable check rather than the wrapped file providers.
    return JsonSchemaInJavaScriptProvider.EP_NAME.getExtensionList();
  }

  @Nullable
  private static JsonSchemaFileProvider getFileProviderOrNull(JsonSchemaInJavaScriptProvider provider) {
    VirtualFile schemaFile = provider.getSchemaFile();
    return schemaFile == null ? null : new EmbeddedJsonSchemaFileProvider(schemaFile);
  }
}
