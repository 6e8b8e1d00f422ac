// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.actionSystem;

public class CommonDataKeys {

  public static final DataKey<com.intellij.openapi.project.Project> PROJECT = DataKey.create("project");

  public static final DataKey<com.intellij.openapi.vfs.VirtualFile> VIRTUAL_FILE = DataKey.create("virtualFile");

  public static final DataKey<com.intellij.openapi.vfs.VirtualFile[]> VIRTUAL_FILE_ARRAY = DataKey.create("virtualFileArray");

  public static final DataKey<com.intellij.openapi.editor.Editor> EDITOR = DataKey.create("editor");

  public static final DataKey<com.intellij.psi.PsiFile> PSI_FILE = DataKey.create("psi.File");

  public static final DataKey<com.intellij.psi.PsiElement> PSI_ELEMENT = DataKey.create("psi.Element");

  public static final DataKey<com.intellij.pom.Navigatable> NAVIGATABLE = DataKey.create("Navigatable");

  public static final DataKey<com.intellij.pom.Navigatable[]> NAVIGATABLE_ARRAY = DataKey.create("NavigatableArray");
}
