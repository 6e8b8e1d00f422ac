// Stand-in for the host platform: only what the parts call.
package com.intellij.ide.actions;

import com.intellij.ide.fileTemplates.FileTemplate;
import com.intellij.openapi.vfs.VfsUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;

import java.util.Map;

/** Makes a file from a template in a folder; as an action, it is shown where isAvailable allows. */
public class CreateFileFromTemplateAction extends com.intellij.openapi.actionSystem.AnAction {
  public CreateFileFromTemplateAction() {
  }

  public CreateFileFromTemplateAction(String text, String description, javax.swing.Icon icon) {
    super(text, description, icon);
  }

  @Override
  public void update(com.intellij.openapi.actionSystem.AnActionEvent e) {
    e.getPresentation().setEnabledAndVisible(isAvailable(e.getDataContext()));
  }

  /** Fills the dialog that asks for the new file's name and kind. */
  protected void buildDialog(com.intellij.openapi.project.Project project, PsiDirectory directory, CreateFileFromTemplateDialog.Builder builder) {
  }

  /** The name of the command that makes the file. */
  protected String getActionName(PsiDirectory directory, String newName, String templateName) {
    return getTemplatePresentation().getText();
  }

  protected boolean isAvailable(com.intellij.openapi.actionSystem.DataContext dataContext) {
    return true;
  }

  /** The file the dialog's name and kind (its template) make in the folder. */
  protected PsiFile createFile(String name, String templateName, PsiDirectory dir) {
    return null;
  }

  /** The file NAME plus the template's extension (what follows the last dot of its name), with NAME filled. */
  public static PsiFile createFileFromTemplate(String name, FileTemplate template, PsiDirectory dir) {
    String templateName = template.getName();
    int dot = templateName.lastIndexOf('.');
    String fileName = dot < 0 || name.endsWith(templateName.substring(dot)) ? name : name + templateName.substring(dot);
    return createFileFromTemplate(fileName, template, dir, null, false, Map.of(FileTemplate.ATTRIBUTE_NAME, name));
  }

  /** Writes the template's text, its ${NAME} variables filled from the values, as the file of that name in the folder. */
  public static PsiFile createFileFromTemplate(String name, FileTemplate template, PsiDirectory dir, String defaultTemplateProperty,
                                               boolean openFile, Map<String, String> liveTemplateDefaultValues) {
    VirtualFile folder = dir.getVirtualFile();
    if (folder == null) return null;
    String text = template.getText();
    if (liveTemplateDefaultValues != null) {
      for (Map.Entry<String, String> entry : liveTemplateDefaultValues.entrySet()) {
        text = text.replace("${" + entry.getKey() + "}", entry.getValue());
      }
    }
    try {
      VirtualFile file = folder.findChild(name);
      if (file == null) file = folder.createChildData(null, name);
      VfsUtil.saveText(file, text);
      return PsiManager.getInstance(dir.getProject()).findFile(file);
    }
    catch (java.io.IOException e) {
      throw new RuntimeException(e);
    }
  }
}
