/*
 * Quick fix that adds a @PathParam parameter to a method through a live template. It opens the
 * method's file in an editor at the end of the parameter list, then starts a template whose type
 * and name the user can edit. The type defaults to String, and the name defaults to the path
 * variable.
 */
package com.intellij.ws.rest.inspections.fixes;

import com.intellij.codeInsight.template.Template;
import com.intellij.codeInsight.template.TemplateManager;
import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.fileEditor.FileEditorManager;
import com.intellij.openapi.fileEditor.OpenFileDescriptor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiParameter;
import com.intellij.psi.PsiParameterList;
import com.intellij.ws.rest.RSBundle;

import org.jetbrains.annotations.NotNull;

public class CreateMethodParamWithPathParamFix implements LocalQuickFix {
  private final String myName;
  private final PsiMethod myMethod;

  public CreateMethodParamWithPathParamFix(String name, PsiMethod method) {
    myName = name;
    myMethod = method;
  }

  @Override
  public @NotNull String getFamilyName() {
    return RSBundle.message("create.method.parameter");
  }

  @Override
  public void applyFix(@NotNull Project project, @NotNull ProblemDescriptor descriptor) {
    ApplicationManager.getApplication().runWriteAction(() -> {
      final PsiParameterList parameterList = myMethod.getParameterList();
      final PsiParameter[] parameters = parameterList.getParameters();
      final PsiElement lastChild = parameterList.getLastChild();
      // This and each later null check end the fix quietly, and nothing is inserted.
      if (lastChild == null) return;
      // The caret is placed at the start of the list's last child, so the template text goes in
      // just before that element.
      final int offset = lastChild.getTextOffset();
      // A comma is added only if parameters already exist. For example, with name "id" and one
      // existing parameter, the text is `, @PathParam("id") $type$ $name$`.
      final String asParameter = (parameters.length == 0 ? "" : ", ") + "@PathParam(\"" + myName + "\") $type$ $name$";

      final PsiFile containingFile = myMethod.getContainingFile();
      if (containingFile == null) return;

      final VirtualFile virtualFile = containingFile.getVirtualFile();
      if (virtualFile == null) return;

      final OpenFileDescriptor fileDescriptor = new OpenFileDescriptor(project, virtualFile, offset);
      // Passing true focuses the editor, so the template starts where the user is looking.
      final Editor editor = FileEditorManager.getInstance(project).openTextEditor(fileDescriptor, true);
      if (editor == null) return;

      Template template = TemplateManager.getInstance(project).createTemplate("", "", asParameter);
      // The expression is a quoted literal, so it evaluates to String. Passing true makes the user
      // stop at this variable.
      template.addVariable("type", "\"String\"", "String", true);
      template.addVariable("name", "\"" + myName + "\"", myName, true);
      // The template is inserted at the editor's caret, which the descriptor put at the offset.
      TemplateManager.getInstance(project).startTemplate(editor, "", template);
    });
  }
}
