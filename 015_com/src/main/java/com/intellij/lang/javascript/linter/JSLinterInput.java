package com.intellij.lang.javascript.linter;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiFile;

import org.jetbrains.annotations.NotNull;

/** What a linter runs on: a file, its current text and the linter's settings. */
public final class JSLinterInput<S> {
  private final @NotNull Project myProject;
  private final @NotNull VirtualFile myVirtualFile;
  private final @NotNull String myFileContent;
  private final @NotNull S myState;

  private JSLinterInput(@NotNull Project project, @NotNull VirtualFile virtualFile, @NotNull String fileContent, @NotNull S state) {
    myProject = project;
    myVirtualFile = virtualFile;
    myFileContent = fileContent;
    myState = state;
  }

  /** The file's text as its view (the editor's document) holds it; the file must be on disk. */
  public static @NotNull <S> JSLinterInput<S> create(@NotNull PsiFile file, @NotNull VirtualFile virtualFile, @NotNull S state) {
    return new JSLinterInput<>(file.getProject(), virtualFile, String.valueOf(file.getViewProvider().getContents()), state);
  }

  public @NotNull Project getProject() {
    return myProject;
  }

  public @NotNull VirtualFile getVirtualFile() {
    return myVirtualFile;
  }

  public @NotNull String getFileContent() {
    return myFileContent;
  }

  public @NotNull S getState() {
    return myState;
  }
}
