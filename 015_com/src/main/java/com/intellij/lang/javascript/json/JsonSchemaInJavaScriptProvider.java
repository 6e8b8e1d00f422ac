package com.intellij.lang.javascript.json;

import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A JSON schema that checks JavaScript elements (object literals) where it is available. */
public interface JsonSchemaInJavaScriptProvider {
  ExtensionPointName<JsonSchemaInJavaScriptProvider> EP_NAME = ExtensionPointName.create("JavaScript.jsonSchemaInJavaScriptProvider");

  @Nullable
  VirtualFile getSchemaFile();

  boolean isAvailable(@NotNull PsiElement element);
}
