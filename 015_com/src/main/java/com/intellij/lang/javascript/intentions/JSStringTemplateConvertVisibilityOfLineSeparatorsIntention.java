package com.intellij.lang.javascript.intentions;

import com.intellij.lang.ASTFactory;
import com.intellij.lang.ASTNode;
import com.intellij.lang.javascript.JSStubElementTypes;
import com.intellij.lang.javascript.JSTokenTypes;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.tree.TokenSet;
import com.intellij.util.IncorrectOperationException;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The base of the intentions that write a template string's line breaks as {@code \n} escapes or the escapes as line
 * breaks: offered on a template whose string parts hold what the intention changes, it rewrites each string part.
 */
public abstract class JSStringTemplateConvertVisibilityOfLineSeparatorsIntention extends JavaScriptIntention {
  private static final TokenSet STRING_PARTS = TokenSet.create(JSTokenTypes.STRING_TEMPLATE_PART);

  /** Whether the intention is offered, given whether the string parts hold line breaks (multi) or escapes (visible). */
  protected abstract boolean isAcceptable(boolean multi, boolean visible);

  /** A string part's text as the intention writes it. */
  protected abstract @NotNull String replaceStringPart(@NotNull String text);

  @Override
  public boolean isAvailable(@NotNull Project project, Editor editor, @NotNull PsiElement element) {
    if (!super.isAvailable(project, editor, element)) return false;
    PsiElement template = findTemplate(element);
    if (template == null) return false;
    boolean multi = false;
    boolean visible = false;
    for (ASTNode part : template.getNode().getChildren(STRING_PARTS)) {
      multi |= part.getText().contains("\n");
      visible |= part.getText().contains("\\n");
    }
    return isAcceptable(multi, visible);
  }

  @Override
  public void invoke(@NotNull Project project, Editor editor, @NotNull PsiElement element) throws IncorrectOperationException {
    PsiElement template = findTemplate(element);
    if (template == null) return;
    for (ASTNode part : template.getNode().getChildren(STRING_PARTS)) {
      part.getTreeParent().replaceChild(part, ASTFactory.leaf(JSTokenTypes.STRING_TEMPLATE_PART, replaceStringPart(part.getText())));
    }
  }

  private static @Nullable PsiElement findTemplate(@Nullable PsiElement element) {
    for (PsiElement e = element; e != null && !(e instanceof PsiFile); e = e.getParent()) {
      if (e.getNode() != null && e.getNode().getElementType() == JSStubElementTypes.STRING_TEMPLATE_EXPRESSION) return e;
    }
    return null;
  }
}
