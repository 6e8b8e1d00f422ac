/*
 * Creates an EJB interceptor end to end. The user names a new class and its directory, and the
 * class is created empty and registered in the descriptor's interceptors list. The editor is then
 * placed at the class's opening brace, interceptor methods are generated there, and the bindings
 * dialog opens for the new class. isActive enables the action only when creation is allowed for
 * the EJB facet and its version is at least EJB 3.0.
 */
package com.intellij.javaee.module.view.ejb.actions;

import com.intellij.codeInsight.CodeInsightUtil;
import com.intellij.codeInsight.daemon.impl.quickfix.CreateClassKind;
import com.intellij.codeInsight.generation.actions.GenerateInterceptorMethods;
import com.intellij.codeInsight.intention.impl.CreateClassDialog;
import com.intellij.ide.IdeBundle;
import com.intellij.j2ee.JavaeeDataContextWrapper;
import com.intellij.javaee.J2EEBundle;
import com.intellij.javaee.ejb.EjbUtil;
import com.intellij.javaee.ejb.facet.EjbFacet;
import com.intellij.javaee.model.common.ejb.EjbDescriptorVersion;
import com.intellij.javaee.model.xml.ejb.EjbJar;
import com.intellij.javaee.model.xml.ejb.Interceptor;
import com.intellij.javaee.module.view.JavaeeAbstractAction;
import com.intellij.javaee.module.view.ejb.InterceptorBindingsDialog;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.command.WriteCommandAction;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.fileEditor.ex.IdeDocumentHistory;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.util.Computable;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.JavaDirectoryService;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiDirectory;
import com.intellij.refactoring.util.CommonRefactoringUtil;
import com.intellij.util.IncorrectOperationException;
import com.intellij.util.JavaeeIcons;

import org.jetbrains.annotations.NotNull;

public class CreateInterceptorAction extends JavaeeAbstractAction {

  public CreateInterceptorAction() {
    super(J2EEBundle.message("action.name.create.interceptor"), "", JavaeeIcons.EJB_INTERCEPTOR_CLASS_ICON);
  }

  @Override
  protected boolean isActive(@NotNull final AnActionEvent e) {
    final JavaeeDataContextWrapper wrapper = new JavaeeDataContextWrapper(e);
    if (!wrapper.canCreateSomething(EjbFacet.ID)) return false;
    final EjbFacet ejbFacet = wrapper.getFacet(EjbFacet.ID);
    // The constant 3.0 compared to the facet version giving <= 0 means the facet version is 3.0 or
    // later.
    return ejbFacet != null && EjbDescriptorVersion.EJB_VERSION_3_0.compareTo(EjbUtil.getVersion(ejbFacet)) <= 0;
  }

  @Override
  public void actionPerformed(@NotNull AnActionEvent e) {
    final JavaeeDataContextWrapper wrapper = new JavaeeDataContextWrapper(e);
    final EjbFacet ejbFacet = wrapper.getFacet(EjbFacet.ID);

    if (ejbFacet == null) return;
    final Project project = ejbFacet.getModule().getProject();
    // Null when the dialog is cancelled, no target directory is chosen, or creation fails. In each
    // of these cases the rest of the flow is skipped.
    PsiClass psiClass = createInterceptorClass(ejbFacet.getModule());
    if (psiClass != null) {
      String psiClassQName = psiClass.getQualifiedName();
      // The descriptor root may be null; createInterceptorMetadata then writes nothing, yet method
      // generation and the bindings dialog still run.
      createInterceptorMetadata(ejbFacet.getXmlRoot(), psiClassQName);

      // Method generation needs an editor, so it runs only if one opened at the class brace.
      Editor editor = CodeInsightUtil.positionCursorAtLBrace(project, psiClass.getContainingFile(), psiClass);
      if (editor != null) {
        new GenerateInterceptorMethods().actionPerformedImpl(project, editor);
      }

      final InterceptorBindingsDialog interceptorDialog = new InterceptorBindingsDialog(project, psiClassQName, ejbFacet);
      interceptorDialog.show();
    }
  }

  /**
   * Returns early when there is no descriptor or the read-only check on its tag fails. Otherwise
   * it adds one interceptor entry holding the class name, inside a write command, which PSI/DOM
   * changes require.
   */
  public static void createInterceptorMetadata(final EjbJar ejbJar, final String interceptorClassName) {
    if (ejbJar == null || !CommonRefactoringUtil.checkReadOnlyStatus(ejbJar.getPsiManager().getProject(), ejbJar.getXmlTag())) {
      return;
    }
    WriteCommandAction.writeCommandAction(ejbJar.getPsiManager().getProject()).run(() -> {
      Interceptor interceptor = ejbJar.getInterceptors().addInterceptor();
      interceptor.getInterceptorClass().setStringValue(interceptorClassName);
    });
  }

  /**
   * Shows a class-creation dialog with empty preset name and package, bound to the module, then
   * creates the class in the chosen directory within a write command.
   */
  private PsiClass createInterceptorClass(Module module) {
    final Project project = module.getProject();
    final CreateClassDialog dialog = new CreateClassDialog(project,
                                                           J2EEBundle.message("dialog.title.new.typename", J2EEBundle.message("ejb.interceptor.type")),
                                                           "",
                                                           "",
                                                           CreateClassKind.CLASS,
                                                           true,
                                                           module);

    if (!dialog.showAndGet()) return null;

    PsiDirectory targetDirectory = dialog.getTargetDirectory();
    if (targetDirectory == null) {
      return null;
    }

    return WriteCommandAction.runWriteCommandAction(project, (Computable<PsiClass>)() -> {
      // Records the current place in the navigation history as a change location before the new
      // class is added.
      IdeDocumentHistory.getInstance(project).includeCurrentPlaceAsChangePlace();
      try {
        return JavaDirectoryService.getInstance().createClass(targetDirectory, dialog.getClassName());
      }
      catch (final IncorrectOperationException e) {
        // The error dialog is deferred with invokeLater so it is not shown from inside the write
        // command; null is then returned to the caller.
        ApplicationManager.getApplication().invokeLater(() -> Messages.showErrorDialog(project, filterMessage(e.getMessage()), IdeBundle.message("title.cannot.create.class")));
      }
      return null;
    });
  }

  /**
   * Strips a leading "java.io.IOException:" so only the cause text is shown. For example,
   * "java.io.IOException: denied" becomes " denied", with the space kept. Null passes through
   * unchanged.
   */
  protected static String filterMessage(final String message) {
    if (message == null) {
      return null;
    }
    final String ioExceptionPrefix = "java.io.IOException:";
    return StringUtil.trimStart(message, ioExceptionPrefix);
  }

}
