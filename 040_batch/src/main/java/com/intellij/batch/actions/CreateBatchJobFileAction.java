/*
 * Adds a "new batch job file" action that is offered only when the generic file action applies,
 * the context module has batch support installed, and a selected directory is named "batch-jobs".
 * Choosing it opens a name prompt whose validator calls create(), which fills the "job.xml" J2EE
 * template into the chosen directory.
 */
package com.intellij.batch.actions;

import com.intellij.batch.resources.BatchBundle;
import com.intellij.batch.utils.BatchCommonUtils;
import com.intellij.ide.IdeBundle;
import com.intellij.ide.IdeView;
import com.intellij.ide.actions.CreateElementActionBase;
import com.intellij.ide.actions.CreateFileAction;
import com.intellij.ide.fileTemplates.FileTemplate;
import com.intellij.ide.fileTemplates.FileTemplateManager;
import com.intellij.ide.fileTemplates.FileTemplateUtil;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.actionSystem.LangDataKeys;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.util.io.FileUtilRt;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiElement;

import icons.BatchCoreIcons;

import java.util.Properties;

import org.jetbrains.annotations.NotNull;

public class CreateBatchJobFileAction extends CreateFileAction {
  public CreateBatchJobFileAction() {
    super(BatchBundle.messagePointer("batch.job.new.file"), BatchBundle.messagePointer("create.new.batch.job.file"), BatchCoreIcons.Batch);
  }

  @Override
  protected boolean isAvailable(DataContext dataContext) {
    // The generic availability check runs first, so the module and view lookups below only happen
    // when a plain new-file action would be shown.
    if (!super.isAvailable(dataContext)) {
      return false;
    }
    final Module module = LangDataKeys.MODULE.getData(dataContext);
    return module != null && BatchCommonUtils.isBatchInstalled(module) && isDirectoryAccepted(module, dataContext);
  }

  /**
   * Returns true as soon as any directory in the IDE view is named exactly "batch-jobs". The match
   * is case-sensitive, and a missing view or an empty directory list gives false.
   */
  private static boolean isDirectoryAccepted(final Module module, DataContext context) {
    final IdeView view = LangDataKeys.IDE_VIEW.getData(context);
    if (view != null) {
      for (PsiDirectory dir : view.getDirectories()) {
        if (dir.getName().equals("batch-jobs")) {
          return true;
        }
      }
    }
    return false;
  }

  @Override
  protected PsiElement @NotNull [] invokeDialog(final Project project, final PsiDirectory directory) {
    // The validator both checks the typed name and creates the file once the name is accepted, so
    // the returned array holds whatever it created while the dialog was open.
    final CreateElementActionBase.MyInputValidator validator = new MyInputValidator(project, directory);
    Messages.showInputDialog(project, IdeBundle.message("prompt.enter.new.file.name"), IdeBundle.message("title.new.file"),
                             Messages.getQuestionIcon(), null, validator);
    return validator.getCreatedElements();
  }

  @Override
  protected PsiElement @NotNull [] create(@NotNull final String newName, final PsiDirectory directory) throws Exception {
    // Default to the .xml extension when the user typed none
    final String fileName = FileUtilRt.getExtension(newName).length() == 0 ? newName + ".xml" : newName;
    final Properties properties = new Properties();
    // JOB_ID takes the name as typed, before ".xml" is appended. "myJob" yields myJob.xml with
    // JOB_ID "myJob", but "myJob.xml" keeps that file name and sets JOB_ID to "myJob.xml".
    properties.setProperty("JOB_ID", newName);
    final PsiElement psiElement = FileTemplateUtil.createFromTemplate(getTemplate(directory.getProject()), fileName, properties, directory);
    return new PsiElement[] {psiElement};
  }

  @NotNull
  protected static FileTemplate getTemplate(Project project) {
    final FileTemplateManager manager = FileTemplateManager.getInstance(project);
    // This is the same "job.xml" template name the framework setup uses for its sample job, so
    // both paths produce the same content shape.
    return manager.getJ2eeTemplate("job.xml");
  }
}
