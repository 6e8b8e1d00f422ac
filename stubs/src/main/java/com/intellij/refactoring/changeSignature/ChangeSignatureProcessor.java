// Stand-in for the host platform: only what the parts call.
package com.intellij.refactoring.changeSignature;

/** Changes a method's signature and its usages (the stand-in has no Java code model to change). */
public class ChangeSignatureProcessor extends com.intellij.refactoring.BaseRefactoringProcessor {
  public ChangeSignatureProcessor(com.intellij.openapi.project.Project project, com.intellij.psi.PsiMethod method, boolean generateDelegate,
                                  String newVisibility, String newName, com.intellij.psi.PsiType newType, ParameterInfoImpl[] parameterInfo) {
    super(project);
  }

  protected boolean isProcessCovariantOverriders() {
    return false;
  }
}
