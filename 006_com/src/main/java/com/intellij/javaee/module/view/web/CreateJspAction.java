/*
 * Adds a new-file action that creates a JSP or JSPX page from a template. The dialog built in
 * buildDialog offers two kinds, and each kind's third argument is the template name later passed
 * to createFile. createFile resolves that name against the project's J2EE templates and creates
 * the file in the chosen directory.
 */
package com.intellij.javaee.module.view.web;

import com.intellij.ide.actions.CreateFileFromTemplateAction;
import com.intellij.ide.actions.CreateFileFromTemplateDialog;
import com.intellij.ide.fileTemplates.FileTemplate;
import com.intellij.ide.fileTemplates.FileTemplateManager;
import com.intellij.javaee.web.WebBundle;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.fileTypes.StdFileTypes;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiFile;

import org.jetbrains.annotations.NotNull;

public class CreateJspAction extends CreateFileFromTemplateAction {
  public CreateJspAction() {
    super(WebBundle.message("create.jsp.action.jsp.jspx"), WebBundle.message("create.jsp.action.creates.new.jsp.jspx.page"), StdFileTypes.JSP.getIcon());
  }

  @Override
  protected PsiFile createFile(String name, String templateName, PsiDirectory dir) {
    // templateName is one of the two names registered in buildDialog, "Jsp File.jsp" or "Jspx
    // File.jspx", looked up among the J2EE templates rather than the default ones.
    final FileTemplate template = FileTemplateManager.getInstance(dir.getProject()).getJ2eeTemplate(templateName);
    assert template != null: "Cannot find " + templateName;
    return createFileFromTemplate(name, template, dir);
  }

  protected void buildDialog(Project project, PsiDirectory directory, CreateFileFromTemplateDialog.Builder builder) {
    // The icon of each kind comes from its standard file type, and its last argument is the
    // template name handed to createFile.
    builder.setTitle("Create JSP/JSPX page")
      .addKind("JSP file", StdFileTypes.JSP.getIcon(), "Jsp File.jsp")
      .addKind("JSPX file", StdFileTypes.JSPX.getIcon(), "Jspx File.jspx")
    ;
  }

  protected String getActionName(PsiDirectory directory, @NotNull String newName, String templateName) {
    // The same command name is returned whatever file name or kind was chosen.
    return "Create JSP/JSPX";
  }

  protected boolean isAvailable(DataContext dataContext) {
    // Availability is decided entirely by WebPageActionGroup for the current data context.
    return WebPageActionGroup.isAvailable(dataContext);
  }
}
