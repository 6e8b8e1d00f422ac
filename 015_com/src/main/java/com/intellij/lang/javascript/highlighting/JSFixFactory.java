package com.intellij.lang.javascript.highlighting;

import com.intellij.codeInspection.LocalQuickFixAndIntentionActionOnPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.lang.javascript.JavaScriptBundle;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;

/**
 * The quick fixes that JavaScript's inspections share.
 */
public class JSFixFactory {
  public static JSFixFactory getInstance() {
    return ApplicationManager.getApplication().getService(JSFixFactory.class);
  }

  /**
   * A fix, named by the bundle key, that removes the elements from start to end (siblings, with what lies between them).
   * Every caller gives false for the flag, and nothing here reads it.
   */
  /** The fix that removes the element. */
  public LocalQuickFixAndIntentionActionOnPsiElement removeASTNodeFix(String key, PsiElement element) {
    return removeASTNodeFix(key, false, element, element);
  }

  public LocalQuickFixAndIntentionActionOnPsiElement removeASTNodeFix(String key, boolean flag, PsiElement start, PsiElement end) {
    return new RemoveASTNodeFix(JavaScriptBundle.message(key), start, end);
  }

  private static class RemoveASTNodeFix extends LocalQuickFixAndIntentionActionOnPsiElement {
    private final String myText;
    private final PsiElement myEnd;

    RemoveASTNodeFix(String text, PsiElement start, PsiElement end) {
      super(start);
      myText = text;
      myEnd = end;
    }

    @Override
    public String getText() {
      return myText;
    }

    @Override
    public String getFamilyName() {
      return myText;
    }

    @Override
    public void invoke(Project project, PsiFile file, Editor editor, PsiElement startElement, PsiElement endElement) {
      ASTNode start = startElement.getNode();
      ASTNode end = myEnd.getNode();
      ASTNode parent = start.getTreeParent();
      for (ASTNode node = start; node != null; ) {
        ASTNode next = node.getTreeNext();
        parent.removeChild(node);
        if (node == end) break;
        node = next;
      }
    }
  }
}
