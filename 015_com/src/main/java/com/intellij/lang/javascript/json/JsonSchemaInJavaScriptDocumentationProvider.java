/*
 * Builds hover and quick-navigate documentation from JSON schemas supplied by JavaScript schema
 * providers. Both entry points share one lookup and differ only in the short-form flag. The lookup
 * stops early when the element has no containing file or the schema service does not apply to that
 * file. It then tries each JsonInJavaScriptSchemaFactory provider in extension order and returns
 * the first documentation that is generated.
 */
package com.intellij.lang.javascript.json;

import com.google.common.base.Predicates;
import com.intellij.lang.documentation.DocumentationProvider;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.jetbrains.jsonSchema.extension.JsonSchemaProviderFactory;
import com.jetbrains.jsonSchema.ide.JsonSchemaService;
import com.jetbrains.jsonSchema.impl.JsonSchemaDocumentationProvider;
import com.jetbrains.jsonSchema.impl.JsonSchemaObject;

import java.util.List;

import org.jetbrains.annotations.Nullable;

public class JsonSchemaInJavaScriptDocumentationProvider implements DocumentationProvider {
  @Nullable
  @Override
  public String getQuickNavigateInfo(PsiElement element, PsiElement originalElement) {
    // Quick navigate info asks for the short form of the schema description.
    return findSchemaAndGenerateDoc(element, true);
  }

  @Nullable
  @Override
  public String generateDoc(PsiElement element, @Nullable PsiElement originalElement) {
    // Full documentation asks for the long form.
    return findSchemaAndGenerateDoc(element, false);
  }

  @Nullable
  private static String findSchemaAndGenerateDoc(PsiElement element, boolean preferShort) {
    List<JsonSchemaProviderFactory> extensions = JsonSchemaProviderFactory.EP_NAME.getExtensionList();
    JsonSchemaService jsonSchemaService = JsonSchemaService.Impl.get(element.getProject());
    PsiFile file = element.getContainingFile();
    // Elements without a containing file have no virtual file to check, so no documentation is
    // produced.
    if (file == null) return  null;
    VirtualFile virtualFile = file.getVirtualFile();
    // This applicability check runs before any provider is consulted, so files the schema service
    // does not handle never reach the stream.
    if (!jsonSchemaService.isApplicableToFile(virtualFile)) return null;

    // Only factories of type JsonInJavaScriptSchemaFactory are used. Providers are skipped when
    // their schema file is null or they are not available for the element. Skipping also happens
    // when the schema object cannot be loaded or the generator returns null. The first non-null
    // result wins, so extension and provider order decides between schemas.
    return extensions.stream()
      .filter(factory -> factory instanceof JsonInJavaScriptSchemaFactory)
      .flatMap(factory -> ((JsonInJavaScriptSchemaFactory)factory).getProviders().stream())
      .filter(provider -> provider.getSchemaFile() != null && provider.isAvailable(element))
      .map(provider -> {
        JsonSchemaObject schemaObject = jsonSchemaService.getSchemaObjectForSchemaFile(provider.getSchemaFile());
        if (schemaObject != null) {
          return JsonSchemaDocumentationProvider.generateDoc(element, schemaObject, preferShort, null);
        }
        return null;
      }).filter(Predicates.notNull())
      .findFirst()
      .orElse(null)
      ;
  }
}
