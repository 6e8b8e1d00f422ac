/*
 * Registers the Extract React component refactoring as an editor-only action for ES6, TypeScript
 * JSX and Flow files. Whether it appears is left to a shared handler that checks the editor and
 * file, and the same handler then runs the refactoring.
 */
package com.intellij.lang.javascript.refactoring.react.extractComponent;

import com.intellij.lang.Language;
import com.intellij.lang.javascript.JavaScriptBundle;
import com.intellij.lang.javascript.JavaScriptSupportLoader;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.editor.Editor;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.refactoring.RefactoringActionHandler;
import com.intellij.refactoring.actions.BaseRefactoringAction;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ReactExtractComponentAction extends BaseRefactoringAction {

  /**
   * One handler instance answers availability and also performs the refactoring.
   */
  private final ReactExtractComponentHandler handler = new ReactExtractComponentHandler();

  public ReactExtractComponentAction() {
    // Sets the menu text from a bundle message pointer.
    getTemplatePresentation().setText(JavaScriptBundle.messagePointer("refactoring.extract.react.component.component.for.refactor.this"));
  }

  @Override
  protected boolean isAvailableInEditorOnly() {
    // Returning true limits the action to invocation from an editor, not from selected elements
    // elsewhere.
    return true;
  }

  @Override
  protected boolean isEnabledOnElements(PsiElement @NotNull [] elements) {
    // Always true here, so availability depends on the editor check below.
    return true;
  }

  @Override
  protected boolean isAvailableOnElementInEditorAndFile(@NotNull PsiElement element,
                                                        @NotNull Editor editor,
                                                        @NotNull PsiFile file,
                                                        @NotNull DataContext context) {
    // Ignores the element and context and asks the handler about the editor and file.
    return handler.isAvailable(editor, file);
  }

  @Nullable
  @Override
  protected RefactoringActionHandler getHandler(@NotNull DataContext dataContext) {
    // Returns the same handler for any data context.
    return handler;
  }

  @SuppressWarnings("ConstantConditions")
  @Override
  protected boolean isAvailableForLanguage(Language language) {
    // Accepts only these three language instances, compared by identity.
    return language == JavaScriptSupportLoader.ECMA_SCRIPT_6 ||
           language == JavaScriptSupportLoader.TYPESCRIPT_JSX ||
           language == JavaScriptSupportLoader.FLOW_JS;
  }
}
