/*
 * Limits JavaScript name resolution inside HTTP request files to the bundled http-client.d.ts
 * declarations. It uses the pointer shared with HttpResponseHandlerJSProvider.
 */
package com.intellij.ws.http.request.run.js;

import com.intellij.lang.javascript.psi.resolve.JSElementResolveScopeProvider;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.impl.LightFilePointer;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.ws.http.request.HttpRequestLanguage;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class HttpResponseJSResolveScopeProvider implements JSElementResolveScopeProvider {
  @Nullable
  @Override
  public GlobalSearchScope getElementResolveScope(@NotNull PsiElement element) {
    final PsiFile containingFile = element.getContainingFile();
    // Null leaves the scope of elements with no containing file, or in files of another language,
    // untouched by this provider.
    if (containingFile == null || !containingFile.getLanguage().is(HttpRequestLanguage.INSTANCE)) return null;

    final Project project = element.getProject();
    final LightFilePointer localRef = HttpResponseHandlerJSProvider.LIBRARY_FILE_POINTER.getValue();
    final VirtualFile libFile = localRef == null ? null : localRef.getFile();
    // If the pointer or its file cannot be resolved, no scope is returned rather than an empty
    // one.
    return libFile == null ? null  : GlobalSearchScope.fileScope(project, libFile);
  }
}
