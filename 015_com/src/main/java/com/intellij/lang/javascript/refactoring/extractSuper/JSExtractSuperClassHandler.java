/*
 * Runs the extract-superclass refactoring for a single selected JavaScript or TypeScript element.
 * The element is resolved to a JSClass, which is checked in turn against interfaces, type aliases,
 * enums and MXML-backed classes; each of these gets its own error hint. Any other class gets a
 * dialog from the injected factory, and a selection with no class gets the wrong-caret hint.
 */
package com.intellij.lang.javascript.refactoring.extractSuper;

import com.intellij.lang.javascript.JavaScriptBundle;
import com.intellij.lang.javascript.flex.XmlBackedJSClassImpl;
import com.intellij.lang.javascript.psi.JSElement;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptEnum;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptTypeAlias;
import com.intellij.lang.javascript.psi.ecmal4.JSClass;
import com.intellij.lang.javascript.refactoring.BaseJSRefactoringHandler;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.NlsContexts;
import com.intellij.psi.PsiElement;
import com.intellij.refactoring.RefactoringBundle;
import com.intellij.refactoring.ui.RefactoringDialog;
import com.intellij.refactoring.util.CommonRefactoringUtil;

import java.util.function.BiFunction;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JSExtractSuperClassHandler extends BaseJSRefactoringHandler {

  /**
   * Builds the dialog from the class and the selected element, which is passed as null when it is
   * not a JSElement.
   */
  private final BiFunction<? super JSClass, ? super JSElement, ? extends RefactoringDialog> myDialogFactory;

  public JSExtractSuperClassHandler(BiFunction<? super JSClass, ? super JSElement, ? extends RefactoringDialog> dialogFactory) {
    super(getRefactoringName(), getCannotRefactorReason());
    myDialogFactory = dialogFactory;
  }

  @Override
  public void invoke(@NotNull final Project project, final PsiElement @NotNull [] elements, final DataContext dataContext) {
    // Selections with zero or several elements end the call without any feedback.
    if (elements.length != 1) return;
    final PsiElement element = elements[0];
    final JSClass jsClass = getClass(element);
    if (jsClass != null) {
      // The checks run in a fixed order, so a class matching several of them reports only the
      // first message.
      if (jsClass.isInterface()) {
        showErrorHint(project, dataContext, RefactoringBundle.message("superclass.cannot.be.extracted.from.an.interface"));
      } else if (jsClass instanceof TypeScriptTypeAlias) {
        showErrorHint(project, dataContext, JavaScriptBundle.message("superclass.cannot.be.extracted.from.type.alias"));
      } else if (jsClass instanceof TypeScriptEnum) {
        showErrorHint(project, dataContext, JavaScriptBundle.message("superclass.cannot.be.extracted.from.enum"));
      } else if(jsClass instanceof XmlBackedJSClassImpl) {
        showErrorHint(project, dataContext, JavaScriptBundle.message("superclass.cannot.be.extracted.from.mxml.component"));
      } else {
        // Only a class that passed every check reaches the dialog, and the element is cast only
        // when it is a JSElement.
        RefactoringDialog dialog = myDialogFactory.apply(jsClass, element instanceof JSElement ? (JSElement)element : null);
        dialog.show();
      }
    } else {
      // The raw wrong-caret reason is shown here without the cannot-refactor wrapper.
      showErrorHint(project, dataContext, getCannotRefactorReason());
    }
  }

  private static void showErrorHint(@NotNull Project project, @Nullable DataContext dataContext, @NlsContexts.DialogMessage @NotNull String message) {
    // When the data context is null or holds no editor, the hint is shown without an editor.
    final Editor editor = dataContext != null ? CommonDataKeys.EDITOR.getData(dataContext) : null;
    CommonRefactoringUtil.showErrorHint(project, editor, message, getRefactoringName(), null);
  }

  @NlsContexts.DialogMessage
  private static @NotNull String getCannotRefactorReason() {
    return RefactoringBundle.message("error.wrong.caret.position.class");
  }

  @NlsContexts.DialogTitle
  public static @NotNull String getRefactoringName() {
    return RefactoringBundle.message("extract.superclass.title");
  }
}
