/*
 * Adds a New-file action that creates either an AspectJ aspect in an .aj file or an
 * annotation-style aspect as a plain Java class. The action is offered only in modules that have
 * the AspectJ runtime. The base action calls buildDialog so the user can pick a kind, then calls
 * doCreate with that kind's template name. getActionName and getErrorTitle supply localized
 * titles, and the created class is itself the navigation target.
 */
package com.intellij.lang.aspectj.actions;

import com.intellij.ide.actions.CreateFileFromTemplateDialog;
import com.intellij.ide.actions.JavaCreateTemplateInPackageAction;
import com.intellij.lang.aspectj.AspectJBundle;
import com.intellij.lang.aspectj.psi.util.AjFileTemplateUtil;
import com.intellij.lang.aspectj.util.LibraryUtil;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.actionSystem.LangDataKeys;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.JavaDirectoryService;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiPackage;
import com.intellij.util.IncorrectOperationException;
import com.intellij.util.PlatformIcons;

import icons.AspectjIcons;

import org.jetbrains.annotations.NotNull;

public class CreateAspectAction extends JavaCreateTemplateInPackageAction<PsiClass> {

  public CreateAspectAction() {
    super("",
          AspectJBundle.message("action.create.aspect.description"),
          AspectjIcons.Aspect,
          true);
  }

  @Override
  protected PsiElement getNavigationElement(@NotNull PsiClass createdElement) {
    return createdElement;
  }

  @Override
  protected void buildDialog(Project project, PsiDirectory directory, CreateFileFromTemplateDialog.Builder builder) {
    // Each kind carries a template name, and doCreate routes on its extension. "Aspect.aj" goes to
    // the aspect template helper, while "@Aspect.java" goes to ordinary Java class creation.
    builder.setTitle(AspectJBundle.message("action.create.aspect.name"))
      .addKind("Aspect", AspectjIcons.Aspect, "Aspect.aj")
      .addKind("@Aspect", PlatformIcons.CLASS_ICON, "@Aspect.java");
  }

  @Override
  protected boolean isAvailable(DataContext dataContext) {
    final Module module = LangDataKeys.MODULE.getData(dataContext);
    // The action stays hidden unless the base checks pass and the module from the data context has
    // the AspectJ runtime library.
    return super.isAvailable(dataContext) && LibraryUtil.hasAjRunTime(module);
  }

  @Override
  public boolean startInWriteAction() {
    return false;
  }

  @Override
  protected PsiClass doCreate(PsiDirectory dir, String className, String templateName) throws IncorrectOperationException {
    if (templateName.endsWith(".aj")) {
      return AjFileTemplateUtil.createAspectFromTemplate(dir, className, templateName);
    }
    return JavaDirectoryService.getInstance().createClass(dir, className, templateName, true);
  }

  @Override
  protected String getActionName(PsiDirectory directory, String newName, String templateName) {
    final PsiPackage aPackage = JavaDirectoryService.getInstance().getPackage(directory);
    if (aPackage != null) {
      final String packageName = aPackage.getName();
      // A directory with no package, or a package with an empty name, leaves the name bare.
      // Otherwise, package com.example and name Foo give "com.example.Foo" in the title.
      if (!StringUtil.isEmptyOrSpaces(packageName)) {
        newName = aPackage.getQualifiedName() + "." + newName;
      }
    }
    return AspectJBundle.message("action.create.aspect.title", newName);
  }

  @Override
  protected String getErrorTitle() {
    return AspectJBundle.message("action.create.aspect.error");
  }

}
