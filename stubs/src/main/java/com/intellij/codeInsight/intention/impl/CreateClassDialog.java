// Stand-in for the host platform: only what the parts call.
package com.intellij.codeInsight.intention.impl;

/** Asks for a new class's name and its folder (the stand-in's dialog is never confirmed). */
public class CreateClassDialog extends com.intellij.openapi.ui.DialogWrapper {
  private final String myClassName;

  public CreateClassDialog(com.intellij.openapi.project.Project project, String title, String targetClassName, String targetPackageName,
                           com.intellij.codeInsight.daemon.impl.quickfix.CreateClassKind kind, boolean classNameEditable,
                           com.intellij.openapi.module.Module defaultModule) {
    super(project, true);
    myClassName = targetClassName;
    setTitle(title);
  }

  protected String getHelpId() {
    return null;
  }

  public com.intellij.psi.PsiDirectory getTargetDirectory() {
    return null;
  }

  public String getClassName() {
    return myClassName;
  }
}
