/*
 * Entry point of the JSP introduce-parameter refactoring: it passes the editor's selection to a
 * JspIntroduceParameterDialog and builds the processor that the dialog runs, picking the JSPX
 * variant for JSPX files.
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
    final SelectionModel selectionModel = editor.getSelectionModel();
    // With no selection, the dialog gets an empty string, so its name guess is empty too.
    String text = selectionModel.hasSelection() ? selectionModel.getSelectedText() : "";
    // The file is cast to JspFile, so the editor's file must be one.
    final JspIntroduceParameterDialog dialog = new JspIntroduceParameterDialog((JspFile)file, editor, text, this);

    // In unit tests the dialog is never shown: it is closed with OK and its action runs directly.
    if(ApplicationManager.getApplication().isUnitTestMode()) {
      dialog.close(DialogWrapper.OK_EXIT_CODE);
      dialog.doAction();
    } else {
      dialog.show();
    }
  }

  @Override
  public void invoke(@NotNull Project project, PsiElement @NotNull [] elements, DataContext dataContext) {
    // Only the editor-based path is supported.
    throw new UnsupportedOperationException();
  }

  public JspIntroduceParameterProcessor createIntroduceParameterProcessor(JspFile tagFile, Editor editor, String parameter, String selectedText) {
    // The language is compared by identity with the JSPX singleton; any other language gets the
    // plain JSP processor.
    boolean isJspx = tagFile.getLanguage() == JSPXLanguage.INSTANCE;
    return isJspx
           ? new JspxIntroduceParameterProcessor(tagFile, editor, parameter, selectedText)
           : new JspIntroduceParameterProcessor(tagFile, editor, parameter, selectedText);
  }

  public String getDialogTitle() {
    return "Introduce Tag Parameter";
  }
}
