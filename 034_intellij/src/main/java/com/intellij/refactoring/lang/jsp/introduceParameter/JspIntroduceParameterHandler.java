/*
 * Starts the introduce-parameter refactoring for a JSP tag file from the editor. The current
 * selection text is handed to a dialog, which later calls back through this handler to build a
 * processor. createIntroduceParameterProcessor picks JSPX or plain JSP syntax from the file's
 * language. In unit-test mode the dialog is closed with OK and its action is run directly, so no
 * window is shown.
 */
package com.intellij.refactoring.lang.jsp.introduceParameter;

import com.intellij.lang.jspx.JSPXLanguage;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.SelectionModel;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.jsp.JspFile;
import com.intellij.refactoring.RefactoringActionHandler;

import org.jetbrains.annotations.NotNull;

public class JspIntroduceParameterHandler implements RefactoringActionHandler {

  @Override
  public void invoke(@NotNull Project project, Editor editor, PsiFile file, DataContext dataContext) {
    SelectionModel selectionModel = editor.getSelectionModel();
    // With no selection an empty string is passed, so the dialog never receives null text.
    String selectedText = selectionModel.hasSelection() ? selectionModel.getSelectedText() : "";

    // The cast assumes the file is a JspFile; any other file type throws ClassCastException.
    final JspFile tagFile = (JspFile)file;
    final JspIntroduceParameterDialog dialog = new JspIntroduceParameterDialog(tagFile, editor, selectedText, this);
    if (ApplicationManager.getApplication().isUnitTestMode()) {
      // Closing with OK first and then calling doAction runs the refactoring without any user
      // input.
      dialog.close(DialogWrapper.OK_EXIT_CODE);
      dialog.doAction();
    }
    else {
      dialog.show();
    }
  }

  @Override
  public void invoke(@NotNull Project project, @NotNull PsiElement[] elements, DataContext dataContext) {
    // Only the editor-based invocation is supported; invoking on bare elements always throws.
    throw new UnsupportedOperationException();
  }

  public JspIntroduceParameterProcessor createIntroduceParameterProcessor(JspFile tagFile,
                                                                          Editor editor,
                                                                          String parameterName,
                                                                          String parameterValue) {
    // The language is compared by identity with the JSPX singleton, so every other language,
    // including plain JSP, gets the base processor.
    final boolean jspx = tagFile.getLanguage() == JSPXLanguage.INSTANCE;
    return jspx
      ? new JspxIntroduceParameterProcessor(tagFile, editor, parameterName, parameterValue)
      : new JspIntroduceParameterProcessor(tagFile, editor, parameterName, parameterValue);
  }

  public String getDialogTitle() {
    return "Introduce Tag Parameter";
  }
}
