/*
 * Offers an intention on a Java class that a persistence role lists as an entity listener, and
 * opens a dialog for editing that listener's bindings. isAvailable screens the caret position and
 * the class, then uses getExplanation both as the final test and as the text shown in the menu.
 * invoke runs the same class and role lookup again and passes the class's qualified name and the
 * role's facet to the dialog.
 */
package com.intellij.jpa.intentions;

import com.intellij.codeInsight.daemon.impl.analysis.HighlightNamesUtil;
import com.intellij.codeInsight.intention.PsiElementBaseIntentionAction;
import com.intellij.javaee.model.common.persistence.mapping.EntityListener;
import com.intellij.jpa.JpaMessages;
import com.intellij.jpa.util.JpaUtil;
import com.intellij.jpa.view.EntityListenerBindingsDialog;
import com.intellij.lang.java.JavaLanguage;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.TextRange;
import com.intellij.persistence.roles.PersistenceClassRole;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiErrorElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiJavaFile;
import com.intellij.psi.PsiWhiteSpace;
import com.intellij.psi.javadoc.PsiDocComment;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.IncorrectOperationException;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JpaEntityListenerBindingsAction extends PsiElementBaseIntentionAction {
  public boolean isAvailable(@NotNull final Project project, final Editor editor, @NotNull final PsiElement element) {
    // Whitespace is rejected first, so the caret between members or after a closing brace never
    // offers the action.
    if (element instanceof PsiWhiteSpace) {
      return false;
    }
    final PsiFile psiFile = element.getContainingFile();
    // Both checks must hold: the file must be a Java PSI file and its language exactly Java, not a
    // language derived from it.
    if (!(psiFile instanceof PsiJavaFile) || psiFile.getLanguage() != JavaLanguage.INSTANCE) {
      return false;
    }
    final int offset = editor.getCaretModel().getOffset();
    final PsiClass psiClass = PsiTreeUtil.getParentOfType(element, PsiClass.class);
    // Anonymous and local classes have no qualified name, so they are excluded, because the dialog
    // below needs that name.
    if (psiClass == null || !psiClass.isValid() || psiClass.getQualifiedName() == null) {
      return false;
    }

    final TextRange textRange = HighlightNamesUtil.getClassDeclarationTextRange(psiClass);
    // The range checked is the character right after the caret, so with a declaration range of 10
    // to 20 a caret at 20 tests 20..21 and fails.
    if (!textRange.containsRange(offset, offset + 1)) {
      return false;
    }

    final PsiDocComment docComment = psiClass.getDocComment();
    if (docComment != null && docComment.getTextRange().containsRange(offset, offset + 1)) {
      return false;
    }
    // Only direct error children of the class are checked; errors nested deeper in members do not
    // block the action.
    if (PsiTreeUtil.getChildOfType(psiClass, PsiErrorElement.class) != null) {
      return false;
    }
    final String explanation = getExplanation(psiClass);
    if (explanation != null) {
      setText(explanation);
      return true;
    }
    return false;
  }

  @NotNull
  public String getFamilyName() {
    return JpaMessages.message("intention.persistence.edit.entity.listener.bindings.family");
  }

  @Nullable
  public static String getExplanation(final PsiClass psiClass) {
    // A non-null result means the class is bound to some persistence role as an entity listener;
    // the message includes the class's short name.
    if (JpaUtil.getFirstPersistenceRoleWithClass(psiClass, EntityListener.class) != null) {
      return JpaMessages.message("intention.persistence.edit.entity.listener.bindings.text", psiClass.getName());
    }

    return null;
  }

  public void invoke(@NotNull final Project project, final Editor editor, @NotNull final PsiElement element) throws IncorrectOperationException {
    // Committing first keeps the PSI in step with unsaved editor text before the class and its
    // role are looked up again.
    PsiDocumentManager.getInstance(project).commitAllDocuments();

    final PsiClass psiClass = PsiTreeUtil.getParentOfType(element, PsiClass.class);
    assert psiClass != null;
    // This repeats the lookup that made isAvailable succeed, and its facet is dereferenced below.
    final PersistenceClassRole classRole = JpaUtil.getFirstPersistenceRoleWithClass(psiClass, EntityListener.class);

    final EntityListenerBindingsDialog dialog = new EntityListenerBindingsDialog(project, psiClass.getQualifiedName(), classRole.getFacet());
    dialog.show();
  }

  /**
   * Returning false runs invoke outside a write action, and invoke only reads PSI and shows the
   * dialog.
   */
  public boolean startInWriteAction() {
    return false;
  }

}
