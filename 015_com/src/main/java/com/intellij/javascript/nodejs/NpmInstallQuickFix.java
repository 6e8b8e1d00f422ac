/*
 * Offers a quick fix that runs the install of a package.json's dependencies and shows its console.
 * The project and file are fixed when the fix is made, and the fix stays available only while that
 * file is still valid.
 */
package com.intellij.javascript.nodejs;

import com.intellij.codeInsight.intention.IntentionAction;
import com.intellij.javascript.nodejs.npm.InstallNodeLocalDependenciesAction;
import com.intellij.lang.javascript.JavaScriptBundle;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiFile;

import org.jetbrains.annotations.NotNull;

/** Installs the dependencies of a package.json with the project's package manager. */
public class NpmInstallQuickFix implements IntentionAction {
  private final @NotNull Project myProject;
  private final @NotNull VirtualFile myPackageJson;

  public NpmInstallQuickFix(@NotNull Project project, @NotNull VirtualFile packageJson) {
    myProject = project;
    myPackageJson = packageJson;
  }

  @Override
  public @NotNull String getText() {
    return JavaScriptBundle.message("action.InstallNodeLocalDependencies.text");
  }

  @Override
  public @NotNull String getFamilyName() {
    return getText();
  }

  @Override
  public boolean isAvailable(@NotNull Project project, Editor editor, PsiFile file) {
    // Once the package.json is deleted or no longer valid, the fix is no longer offered.
    return myPackageJson.isValid();
  }

  @Override
  public void invoke(@NotNull Project project, Editor editor, PsiFile file) {
    // Uses the project the fix was made with and ignores the editor and file passed in.
    InstallNodeLocalDependenciesAction.runAndShowConsole(myProject, myPackageJson);
  }

  @Override
  public boolean startInWriteAction() {
    // The fix only starts an install process and writes no documents, so the platform does not
    // wrap it in a write action.
    return false;
  }
}
