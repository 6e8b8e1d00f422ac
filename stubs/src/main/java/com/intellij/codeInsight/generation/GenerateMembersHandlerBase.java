// Stand-in for the host platform: only what the parts call.
package com.intellij.codeInsight.generation;

import com.intellij.codeInsight.CodeInsightActionHandler;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiFile;
import com.intellij.util.IncorrectOperationException;

/** Offers a class's members to generate in a chooser and inserts the chosen ones (the stand-in shows no chooser and inserts nothing). */
public class GenerateMembersHandlerBase implements CodeInsightActionHandler {
  private final String myChooserTitle;

  public GenerateMembersHandlerBase(String chooserTitle) {
    myChooserTitle = chooserTitle;
  }

  public String getChooserTitle() {
    return myChooserTitle;
  }

  protected ClassMember[] getAllOriginalMembers(PsiClass aClass) {
    return ClassMember.EMPTY_ARRAY;
  }

  protected GenerationInfo[] generateMemberPrototypes(PsiClass aClass, ClassMember originalMember) throws IncorrectOperationException {
    return GenerationInfo.EMPTY_ARRAY;
  }

  @Override
  public void invoke(Project project, Editor editor, PsiFile file) {
  }
}
