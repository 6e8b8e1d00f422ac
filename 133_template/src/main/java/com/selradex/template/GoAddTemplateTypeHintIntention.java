/*
 * Adds an intention that inserts a dot type hint comment into a Go template from the caret. It is
 * offered only inside a Go template file, below a statement list that has no hint yet. When run,
 * it moves the caret to the start of the enclosing list's child and starts the live template
 * registered under a fixed id.
 */
package com.selradex.template;

import com.selradex.i18n.GoBundle;
import com.selradex.template.psi.GoTemplateFile;
import com.selradex.template.psi.GoTemplateStatementList;
import com.intellij.codeInsight.intention.BaseElementAtCaretIntentionAction;
import com.intellij.codeInsight.template.Template;
import com.intellij.codeInsight.template.TemplateManager;
import com.intellij.codeInsight.template.impl.TemplateSettings;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.util.IncorrectOperationException;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class GoAddTemplateTypeHintIntention extends BaseElementAtCaretIntentionAction {
  @Override
  public boolean isAvailable(@NotNull Project project, Editor editor, @NotNull PsiElement element) {
    if (!(element.getContainingFile() instanceof GoTemplateFile)) return false;
    PsiElement statementListChild = findStatementListChild(element);
    if (statementListChild == null) return false;
    // The check is made on the statement list itself, so a hint already anywhere in that list
    // hides the intention.
    return GoTemplateUtil.getDotTypeHint(statementListChild.getParent()) == null;
  }

  @Override
  public void invoke(@NotNull Project project, Editor editor, @NotNull PsiElement element) throws IncorrectOperationException {
    PsiElement parent = findStatementListChild(element);
    if (parent == null) return;
    // The caret goes to the start of the child so that the template's text is inserted before that
    // statement, not at the caret's old position.
    editor.getCaretModel().moveToOffset(parent.getTextRange().getStartOffset());
    Template template = TemplateSettings.getInstance().getTemplateById("go_lang_template_type_hint_comment");
    TemplateManager.getInstance(project).startTemplate(editor, template);
  }

  @Nullable
  private static PsiElement findStatementListChild(@NotNull PsiElement element) {
    // The walk starts at the parent, so the element itself is never returned. For element → A → B
    // → statement list it returns B, the direct child of the list. It returns null if no ancestor
    // sits in a statement list.
    PsiElement parent = element.getParent();
    while (parent != null) {
      PsiElement parentParent = parent.getParent();
      if (parentParent instanceof GoTemplateStatementList) {
        return parent;
      }
      parent = parentParent;
    }
    return null;
  }

  @Nls(capitalization = Nls.Capitalization.Sentence)
  @NotNull
  @Override
  public String getText() {
    return getFamilyName();
  }

  @Nls(capitalization = Nls.Capitalization.Sentence)
  @NotNull
  @Override
  public String getFamilyName() {
    return GoBundle.message("go.template.intention.add.type.hint.name");
  }
}
