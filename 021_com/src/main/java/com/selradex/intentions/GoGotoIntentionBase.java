/*
 * Abstract base for intentions that forward to a registered IDE action whose ID comes from
 * getMethodName. The intention is offered when the element's direct parent is a GoSpecType. invoke
 * looks up the action and fires it with the editor's data context. getShortcut shows that same
 * action's shortcut, and getIcon scales the subclass's icon to 16×16 for the intention list.
 */
package com.selradex.intentions;

import com.selradex.psi.GoSpecType;
import com.selradex.util.SizedIcon;
import com.intellij.codeInsight.intention.HighPriorityAction;
import com.intellij.openapi.actionSystem.ActionManager;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.ShortcutProvider;
import com.intellij.openapi.actionSystem.ShortcutSet;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.impl.EditorImpl;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Iconable;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.util.IncorrectOperationException;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class GoGotoIntentionBase extends GoBaseIntentionAction implements HighPriorityAction, ShortcutProvider, Iconable {
  @Nullable
  private static GoSpecType findTypeSpec(@NotNull PsiElement element) {
    // Only the immediate parent is checked, so availability depends on the element sitting
    // directly under the spec type.
    PsiElement parent = element.getParent();
    return parent instanceof GoSpecType ? (GoSpecType)parent : null;
  }

  @NotNull
  abstract String getMethodName();

  @Nullable
  private AnAction findImplementMethodsAction() {
    // Returns null when no action is registered under the ID, and then invoke does nothing and
    // getShortcut returns no shortcut.
    return ActionManager.getInstance().getAction(getMethodName());
  }

  @Override
  public void invoke(@NotNull Project project, Editor editor, @NotNull PsiElement element) throws IncorrectOperationException {
    // The data context is taken from EditorImpl, so with any other Editor implementation the call
    // does nothing.
    if (editor instanceof EditorImpl) {
      AnAction action = findImplementMethodsAction();
      if (action != null) action.actionPerformed(AnActionEvent.createFromDataContext("unknown", null, ((EditorImpl)editor).getDataContext()));
    }
  }

  protected boolean checkFile(@NotNull PsiFile file) {
    return true;
  }

  @Override
  public boolean isAvailable(@NotNull Project project, Editor editor, @NotNull PsiElement element) {
    return findTypeSpec(element) != null;
  }

  @Override
  public boolean startInWriteAction() {
    // Returning false keeps invoke outside a write action, so the delegated action is fired as it
    // would be from the UI.
    return false;
  }

  @Nullable
  @Override
  public ShortcutSet getShortcut() {
    AnAction action = findImplementMethodsAction();
    return action != null ? action.getShortcutSet() : null;
  }

  @Override
  public Icon getIcon(int flags) {
    // A new SizedIcon wraps the subclass icon on each call, and flags has no effect on the result.
    return new SizedIcon(getIcon(), 16, 16);
  }

  @NotNull
  protected abstract Icon getIcon();
}
