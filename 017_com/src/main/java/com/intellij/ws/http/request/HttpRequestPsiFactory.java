/*
 * Builds request elements from text by parsing it as an in-memory request file named "dummy.http"
 * in the request language. The elements it returns belong to that temporary file.
 */
package com.intellij.ws.http.request;

import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileFactory;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.ws.http.request.psi.HttpRequestTarget;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Makes request elements from text, by parsing a small request file.
 */
public final class HttpRequestPsiFactory {
  private HttpRequestPsiFactory() {
  }

  @Nullable
  public static HttpRequestTarget createHttpRequestTarget(@NotNull Project project, @NotNull String targetText) {
    PsiFile file = PsiFileFactory.getInstance(project).createFileFromText("dummy.http", HttpRequestLanguage.INSTANCE, "GET " + targetText);
    return file == null ? null : PsiTreeUtil.findChildOfType(file, HttpRequestTarget.class);
  }

  @Nullable
  public static PsiFile createDummyFile(@NotNull Project project, @NotNull String text) {
    return PsiFileFactory.getInstance(project).createFileFromText("dummy.http", HttpRequestLanguage.INSTANCE, text);
  }
}
