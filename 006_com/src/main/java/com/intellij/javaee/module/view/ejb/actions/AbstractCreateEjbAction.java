/*
 * Base action for creating an enterprise bean of type T in an EJB facet. A subclass supplies an
 * EjbDataHolder through createEjbInfo. createElement fills in the package and directory, shows
 * CreateNewEjbDialog, and on OK hands the edited holder to createEjb. createEjb writes the bean
 * inside one undoable write command wrapped in a local history action, then looks the bean up by
 * name so createElement can open its file. The facet is either fixed at construction or taken from
 * each action event.
 */
package com.intellij.javaee.module.view.ejb.actions;

import com.intellij.history.LocalHistory;
import com.intellij.history.LocalHistoryAction;
import com.intellij.jam.model.common.CommonModelManager;
import com.intellij.jam.model.util.JamCommonUtil;
import com.intellij.javaee.EjbDataHolder;
import com.intellij.javaee.J2EEBundle;
import com.intellij.javaee.ejb.EjbUtil;
import com.intellij.javaee.ejb.EjbView;
import com.intellij.javaee.ejb.facet.EjbFacet;
import com.intellij.javaee.model.common.ejb.EjbRootElement;
import com.intellij.javaee.model.common.ejb.EnterpriseBean;
import com.intellij.javaee.model.common.ejb.EnterpriseBeanSet;
import com.intellij.javaee.model.xml.ejb.EnterpriseBeans;
import com.intellij.javaee.module.view.JavaeeAbstractCreateAction;
import com.intellij.javaee.module.view.ejb.CreateNewEjbDialog;
import com.intellij.javaee.module.view.ejb.editor.EjbAsVirtualFileImpl;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.command.UndoConfirmationPolicy;
import com.intellij.openapi.command.WriteCommandAction;
import com.intellij.openapi.fileEditor.FileEditorManager;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiFile;
import com.intellij.util.xml.DomUtil;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class AbstractCreateEjbAction<T extends EnterpriseBean> extends JavaeeAbstractCreateAction<T, EjbFacet> {

  /**
   * When null, getFacet resolves the facet from each event instead.
   */
  @Nullable
  private final EjbFacet myEjbFacet;

  protected AbstractCreateEjbAction(final String text, final @Nullable EjbFacet ejbFacet, final Icon icon) {
    super(text, "", icon, EjbFacet.ID);
    myEjbFacet = ejbFacet;
  }

  @Override
  protected EjbFacet getFacet(final AnActionEvent e) {
    return myEjbFacet == null ? super.getFacet(e) : myEjbFacet;
  }

  protected AbstractCreateEjbAction(final String text, final Icon icon) {
    this(text, null, icon);
  }

  /**
   * The supplier is read once here, so the action text is fixed from construction on.
   */
  protected AbstractCreateEjbAction(final java.util.function.Supplier<String> text, final @Nullable EjbFacet ejbFacet, final Icon icon) {
    this(text.get(), ejbFacet, icon);
  }

  protected AbstractCreateEjbAction(final java.util.function.Supplier<String> text, final Icon icon) {
    this(text.get(), null, icon);
  }

  protected void showAndSelect(final @NotNull EjbFacet ejbFacet, final @NotNull T ejb) {
    EjbView.select(ejbFacet.getModule().getProject(), ejb, true);
  }

  protected T createElement(final @NotNull EjbFacet facet, final @NotNull String packageName, final @Nullable PsiDirectory firstDirectory) {
    final Project project = facet.getModule().getProject();

    // The merged root both seeds the holder and, below, supplies the bean set that the new bean is
    // added to.
    final EjbDataHolder ejbInfo = createEjbInfo(facet.getMergedRoot());
    ejbInfo.setClassDirectory(firstDirectory);
    ejbInfo.setPackage(packageName);
    final CreateNewEjbDialog dialog = new CreateNewEjbDialog(project, ejbInfo, facet);
    if (dialog.showAndGet()) {
      final T ejb = createEjb(facet, facet.getMergedRoot().getEnterpriseBeans(), dialog.getEjbInfo());
      // Null means no bean with the holder's name was found after creation, so nothing is opened.
      if (ejb == null) return null;
      // A bean with no XML tag is opened through the file of its bean class; otherwise the virtual
      // file for the bean itself is opened.
      final VirtualFile vFile = JamCommonUtil.getXmlTag(ejb) == null ? ejb.getEjbClass().getValue().getContainingFile().getVirtualFile() : EjbAsVirtualFileImpl.findFile(ejb);
      if (vFile != null) {
        FileEditorManager.getInstance(project).openFile(vFile, true);
      }

      return ejb;
    }
    // Cancelling the dialog creates nothing and returns null.
    return null;
  }

  protected abstract EjbDataHolder createEjbInfo(EjbRootElement ejbRoot);

  @Nullable
  private T createEjb(final EjbFacet facet, final EnterpriseBeanSet beanSet, final EjbDataHolder ejbInfo) {
    final Module module = facet.getModule();
    final Project project = module.getProject();
    final EnterpriseBeans domBeanSet = (EnterpriseBeans)CommonModelManager.getInstance().getDomElement(beanSet);
    // With a descriptor, its file is handed to the write command as the file being changed;
    // without one the array is empty.
    final PsiFile[] psiFiles = domBeanSet != null ? new PsiFile[]{DomUtil.getFile(domBeanSet)} : PsiFile.EMPTY_ARRAY;
    final LocalHistoryAction action = LocalHistory.getInstance().startAction(J2EEBundle.message("label.text.creating.ejb", ejbInfo.getName()));
    try {
      WriteCommandAction.writeCommandAction(project, psiFiles)
        .withName(J2EEBundle.message("dialog.title.create.new.ejb.0", ejbInfo.getName()))
        .withUndoConfirmationPolicy(UndoConfirmationPolicy.REQUEST_CONFIRMATION)
        .run(() -> {
          // When a descriptor element exists, the bean is written into it; otherwise only the
          // classes are generated in the module.
          if (domBeanSet != null) {
            ejbInfo.createEjb(domBeanSet);
          } else {
            ejbInfo.createEjbClasses(module);
          }
      });
    }
    finally {
      // Finishing in finally closes the history action even if the command throws.
      action.finish();
    }
    // The lookup is by the holder's name in the bean set's module, so it is null when no bean with
    // that name exists afterwards.
    return EjbUtil.findEjbByName(beanSet.getModule(), ejbInfo.getName());
  }
}
