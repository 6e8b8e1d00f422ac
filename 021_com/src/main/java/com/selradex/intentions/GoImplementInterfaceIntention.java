/*
 * Intention that forwards "implement interface" to the IDE action registered as
 * "ImplementMethods". It is offered only in an EditorImpl, and only when the element's parent is a
 * GoSpecType whose type spec passes GoImplementMethodsHandler.isValidTypeSpec. The static
 * invoke(Editor) fires the same action with nothing but an editor. The intention list shows the
 * action's shortcut next to the GoIcons.INTERFACE icon.
 */
package com.selradex.intentions;

import com.selradex.GoIcons;
import com.selradex.i18n.GoBundle;
import com.selradex.psi.GoSpecType;
import com.selradex.psi.impl.GoPsiImplUtil;
import com.selradex.refactor.GoImplementMethodsHandler;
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

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class GoImplementInterfaceIntention extends GoBaseIntentionAction implements HighPriorityAction, ShortcutProvider, Iconable {
  @Nls
  @NotNull
  @Override
  public String getText() {
    return GoBundle.message("go.intention.implement.interface.text");
  }

  @Nls
  @NotNull
  @Override
  public String getFamilyName() {
    return GoBundle.message("go.intention.implement.interface.name");
  }

  @Override
  public boolean isAvailable(@NotNull Project project, Editor editor, @NotNull PsiElement element) {
    // The EditorImpl check matches what invoke can handle: with any other editor the action could
    // not be fired, so the intention is hidden.
    return editor instanceof EditorImpl && findTypeSpec(element) != null;
  }

  protected boolean checkFile(@NotNull PsiFile file) {
    return true;
  }

  @Override
  public void invoke(@NotNull Project project, Editor editor, @NotNull PsiElement element) throws IncorrectOperationException {
    // Delegates to the static overload, which needs only the editor.
    invoke(editor);
  }

  public static void invoke(Editor editor) {
    if (editor instanceof EditorImpl) {
      AnAction action = findImplementMethodsAction();
      // The data context comes from the EditorImpl. If "ImplementMethods" is not registered, the
      // call does nothing.
      if (action != null) action.actionPerformed(AnActionEvent.createFromDataContext("unknown", null, ((EditorImpl)editor).getDataContext()));
    }
  }

  @Nullable
  private static GoSpecType findTypeSpec(@NotNull PsiElement element) {
    PsiElement parent = element.getParent();
    // A GoSpecType parent alone is not enough. Its type spec, taken through getTypeSpecSafe, must
    // also pass isValidTypeSpec before the intention is offered.
    return parent instanceof GoSpecType && GoImplementMethodsHandler.isValidTypeSpec(GoPsiImplUtil.getTypeSpecSafe((GoSpecType)parent))
           ? (GoSpecType)parent
           : null;
  }

  @Override
  public boolean startInWriteAction() {
    // Runs outside a write action, so the forwarded action is fired directly, as from the UI.
    return false;
  }

  @Nullable
  @Override
  public ShortcutSet getShortcut() {
    AnAction action = findImplementMethodsAction();
    // Reuses the shortcut bound to the "ImplementMethods" action, or null when that action is not
    // registered.
    return action != null ? action.getShortcutSet() : null;
  }

  @Override
  public Icon getIcon(int flags) {
    return GoIcons.INTERFACE;
  }

  @Nullable
  private static AnAction findImplementMethodsAction() {
    // The action is looked up by ID on every call rather than kept in a field.
    return ActionManager.getInstance().getAction("ImplementMethods");
  }
}
