// Stand-in for the host platform: only what the parts call.
package com.intellij.refactoring.rename.inplace;

import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiNameIdentifierOwner;
import com.intellij.refactoring.rename.RenameHandler;

/** Renames a member in the editor: offered where {@link #isAvailable} says, through the renamer it creates. */
public class MemberInplaceRenameHandler implements RenameHandler {
  @Override
  public boolean isAvailableOnDataContext(DataContext dataContext) {
    Editor editor = dataContext.getData(CommonDataKeys.EDITOR);
    PsiFile file = dataContext.getData(CommonDataKeys.PSI_FILE);
    return editor != null && file != null && isAvailable(dataContext.getData(CommonDataKeys.PSI_ELEMENT), editor, file);
  }

  protected boolean isAvailable(PsiElement element, Editor editor, PsiFile file) {
    // Only the element's type is checked here; the platform handler also checks editor settings
    // before it offers itself.
    return element instanceof PsiNameIdentifierOwner;
  }

  @Override
  public void invoke(Project project, Editor editor, PsiFile file, DataContext dataContext) {
    PsiElement element = dataContext.getData(CommonDataKeys.PSI_ELEMENT);
    if (element instanceof PsiNameIdentifierOwner) createMemberRenamer(element, (PsiNameIdentifierOwner)element, editor).performInplaceRename();
  }

  protected MemberInplaceRenamer createMemberRenamer(PsiElement element, PsiNameIdentifierOwner elementToRename, Editor editor) {
    return new MemberInplaceRenamer(elementToRename, element, editor);
  }
}
