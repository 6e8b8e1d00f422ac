/*
 * Quick fix that generates TypeScript function members in a class-like element. It is offered only
 * while the stored element is non-null and valid, and it runs inside a write action. It first
 * makes sure the file can be written, then works out an insertion anchor from the editor and
 * passes the elements to process, that anchor's node and the abstract flag to the shared
 * member-implementation utility.
 */
package com.intellij.lang.javascript.validation.fixes;

import com.intellij.codeInsight.FileModificationService;
import com.intellij.codeInsight.intention.IntentionAction;
import com.intellij.lang.javascript.JavaScriptBundle;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptFunction;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.util.IncorrectOperationException;

import org.jetbrains.annotations.NotNull;

public class TypeScriptImplementMembersFix extends BaseCreateMembersFix<TypeScriptFunction> implements IntentionAction {
  /**
   * Forwarded unchanged as the last argument of implementMembersForMemberOwner.
   */
  private final boolean myImplementAsAbstract;

  public TypeScriptImplementMembersFix(@NotNull PsiElement jsClass, boolean implementAsAbstract) {
    super(jsClass);
    myImplementAsAbstract = implementAsAbstract;
  }

  @NotNull
  @Override
  public String getText() {
    return JavaScriptBundle.message("javascript.fix.implement.members");
  }

  @NotNull
  public String getFamilyName() {
    return JavaScriptBundle.message("javascript.fix.implement.methods");
  }

  @Override
  public boolean isAvailable(@NotNull Project project, Editor editor, PsiFile file) {
    // A null or invalidated element hides the fix from the user.
    return myJsClass != null && myJsClass.isValid();
  }

  @Override
  public boolean startInWriteAction() {
    // True, so the PSI edits in invoke happen inside a write action.
    return true;
  }

  @Override
  public void invoke(@NotNull Project project, Editor editor, PsiFile file) throws IncorrectOperationException {
    // Stops silently when the file cannot be made writable, for example a read-only file.
    if (!FileModificationService.getInstance().prepareFileForWrite(file)) return;
    evalAnchor(editor, file);
    // A null anchor becomes a null node, so the utility is given no insertion point.
    TypeScriptImplementMemberUtil
      .implementMembersForMemberOwner(myJsClass, getElementsToProcess(), anchor == null ? null : anchor.getNode(), myImplementAsAbstract);
  }
}
