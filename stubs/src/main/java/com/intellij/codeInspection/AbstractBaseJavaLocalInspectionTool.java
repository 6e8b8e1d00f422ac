// Stand-in for the host platform: only what the parts call.
package com.intellij.codeInspection;

public class AbstractBaseJavaLocalInspectionTool extends LocalInspectionTool {

  public ProblemDescriptor[] checkFile(com.intellij.psi.PsiFile file, InspectionManager manager, boolean isOnTheFly) {
    return null;
  }

  public ProblemDescriptor[] checkField(com.intellij.psi.PsiField field, InspectionManager manager, boolean isOnTheFly) {
    return null;
  }
}
