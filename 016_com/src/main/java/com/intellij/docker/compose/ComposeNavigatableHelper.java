package com.intellij.docker.compose;

import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;

import java.io.File;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Finds a service's entry in a docker-compose file, where a YAML language support registers one; without it, null, and navigation
 * goes to the file.
 */
public interface ComposeNavigatableHelper {
  @Nullable
  static ComposeNavigatableHelper getInstance() {
    return ApplicationManager.getApplication().getService(ComposeNavigatableHelper.class);
  }

  @Nullable
  PsiElement findComposeService(@NotNull Project project, @NotNull File composeFile, @NotNull String serviceName);
}
