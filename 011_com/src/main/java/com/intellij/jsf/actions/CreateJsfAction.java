/*
 * Creates a JSF or Facelets XHTML page from a J2EE file template. The action is offered wherever
 * the web page action group reports it available. The dialog lets the user pick one of two kinds,
 * and each kind carries the template name that createFile later looks up and fills with the given
 * name in the target directory.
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

public class CreateJsfAction extends CreateFileFromTemplateAction {

  public CreateJsfAction() {
    super("JSF/Facelets", "Creates new Create JSF/Facelets page", StdFileTypes.XHTML.getIcon());
  }

  protected PsiFile createFile(String name, String templateName, PsiDirectory dir) {
    // templateName comes from the kind picked in the dialog, either "jsf.xhtml" or
    // "facelets.xhtml", and is looked up among the J2EE templates.
    final FileTemplate template = FileTemplateManager.getInstance(dir.getProject()).getJ2eeTemplate(templateName);
    // A template that cannot be found stops creation here when assertions are enabled.
    assert template != null: "Cannot find " + templateName;
    return createFileFromTemplate(name, template, dir);
  }

  protected void buildDialog(final Project project, final PsiDirectory directory, CreateFileFromTemplateDialog.Builder builder) {
    // The third argument of each addKind is the template name later passed to createFile.
    builder.setTitle("Create JSF/Facelets page").addKind("JSF file", StdFileTypes.XHTML.getIcon(), "jsf.xhtml").addKind("Facelets file", StdFileTypes.XHTML.getIcon(), "facelets.xhtml");
  }

  protected String getActionName(PsiDirectory directory, String newName, final String templateName) {
    return "Create JSF/Facelets";
  }

  @Override
  protected boolean isAvailable(DataContext dataContext) {
    return WebPageActionGroup.isAvailable(dataContext);
  }
}
