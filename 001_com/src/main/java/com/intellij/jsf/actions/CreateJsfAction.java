/*
 * Adds a web-page action that creates a JSF or Facelets XHTML page from a J2EE file template. The
 * dialog offers two kinds whose template names are "jsf.xhtml" and "facelets.xhtml". createFile
 * looks up the chosen name among the J2EE templates before creating the file in the target
 * directory. Availability follows WebPageActionGroup.
 */
package com.intellij.jsf.actions;

import com.intellij.ide.actions.CreateFileFromTemplateAction;
import com.intellij.ide.actions.CreateFileFromTemplateDialog;
import com.intellij.ide.fileTemplates.FileTemplate;
import com.intellij.ide.fileTemplates.FileTemplateManager;
import com.intellij.javaee.module.view.web.WebPageActionGroup;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.fileTypes.StdFileTypes;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiFile;

import org.jetbrains.annotations.NotNull;

public class CreateJsfAction extends CreateFileFromTemplateAction {
  public CreateJsfAction() {
    super("JSF/Facelets", "Creates new Create JSF/Facelets page", StdFileTypes.XHTML.getIcon());
  }

  @Override
  protected PsiFile createFile(String name, String templateName, PsiDirectory dir) {
    final FileTemplateManager manager = FileTemplateManager.getInstance(dir.getProject());
    final FileTemplate template = manager.getJ2eeTemplate(templateName);
    // Each kind offered by buildDialog names a J2EE template; a missing one fails the assertion
    // with its name when assertions are enabled.
    assert template != null: "Cannot find " + templateName;
    return createFileFromTemplate(name, template, dir);
  }

  protected void buildDialog(final Project project, final PsiDirectory directory, final CreateFileFromTemplateDialog.Builder builder) {
    builder.setTitle("Create JSF/Facelets page")
        .addKind("JSF file", StdFileTypes.XHTML.getIcon(), "jsf.xhtml")
        .addKind("Facelets file", StdFileTypes.XHTML.getIcon(), "facelets.xhtml");
  }

  protected String getActionName(PsiDirectory directory, @NotNull String newName, String templateName) {
    return "Create JSF/Facelets";
  }

  protected boolean isAvailable(DataContext dataContext) {
    return WebPageActionGroup.isAvailable(dataContext);
  }

}
