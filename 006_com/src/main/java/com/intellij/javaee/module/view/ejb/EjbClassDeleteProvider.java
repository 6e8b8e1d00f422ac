/*
 * Deletes an EJB class chosen in a tree, together with its paired interface, after the user
 * confirms. doDeleteElement finds the companion through getCompanionClass and labels the dialog
 * with getText. If the dialog is accepted, it runs one command containing a write action and a
 * local history action. The classes are deleted only when the dialog's checkbox is ticked.
 */
package com.intellij.javaee.module.view.ejb;

import com.intellij.history.LocalHistory;
import com.intellij.history.LocalHistoryAction;
import com.intellij.ide.util.treeView.AbstractTreeBuilder;
import com.intellij.javaee.J2EEBundle;
import com.intellij.javaee.ejb.OldEjbRolesUtil;
import com.intellij.javaee.ejb.role.EjbClassRole;
import com.intellij.javaee.ejb.role.EjbClassRoleEnum;
import com.intellij.javaee.model.common.ejb.EjbWithHome;
import com.intellij.javaee.model.common.ejb.EnterpriseBean;
import com.intellij.javaee.module.view.J2EEAbstractDeleteProvider;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.command.CommandProcessor;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiClass;
import com.intellij.util.IncorrectOperationException;

public class EjbClassDeleteProvider extends J2EEAbstractDeleteProvider {
  private static final Logger LOG = Logger.getInstance("#com.intellij.j2ee.ejb.actions.EjbClassDeleteProvider");

  private final PsiClass myClass;

  public EjbClassDeleteProvider(Project project, PsiClass psiClass, AbstractTreeBuilder builder) {
    super(project, builder);
    myClass = psiClass;
  }

  private static PsiClass getCompanionClass(PsiClass psiClass) {
    EjbClassRole role = OldEjbRolesUtil.getEjbRole(psiClass);
    if (role == null) return null;
    EnterpriseBean ejb = role.getEnterpriseBean();
    // Beans without home interfaces have no companion, so the dialog lists only the class itself.
    if (!(ejb instanceof EjbWithHome)) return null;
    EjbWithHome elementWithHome = (EjbWithHome) ejb;
    // Each interface maps to its partner on the same bean: home to remote, remote to home, local
    // home to local, and local to local home. For example, deleting a bean's local interface also
    // offers its local home interface, while the bean class itself has no companion.
    switch (role.getType()) {
      case EJB_CLASS_ROLE_EJB_CLASS: return null;
      case EJB_CLASS_ROLE_HOME_INTERFACE: return elementWithHome.getRemote().getValue();
      case EJB_CLASS_ROLE_LOCAL_HOME_INTERFACE: return elementWithHome.getLocal().getValue();
      case EJB_CLASS_ROLE_LOCAL_INTERFACE: return elementWithHome.getLocalHome().getValue();
      case EJB_CLASS_ROLE_REMOTE_INTERFACE: return elementWithHome.getHome().getValue();
      default: return null;
    }
  }

  public void doDeleteElement(DataContext dataContext) {
    final PsiClass companion = getCompanionClass(myClass);
    final DeleteEjbClassDialog dialog = new DeleteEjbClassDialog(myProject, myClass, companion, getText());
    if (!dialog.showAndGet()) {
      return;
    }

    // PSI changes must run inside a write action, and wrapping that in a command makes the
    // deletion one named undoable step.
    CommandProcessor.getInstance().executeCommand(
      myProject, () -> ApplicationManager.getApplication().runWriteAction(() -> {
      final String actionName = J2EEBundle.message("local.vcs.label.name.deleting.ejb.class", myClass.getQualifiedName());
      final LocalHistoryAction action = LocalHistory.getInstance().startAction(actionName);
      try {
        if (dialog.isDeleteClasses()) {
          myClass.delete();
          if (companion != null) {
            companion.delete();
          }
        }
      }
      catch (IncorrectOperationException e) {
        LOG.error(e);
      }
      finally {
        // Finishing in finally closes the history action even when a delete throws.
        action.finish();
      }
    }), J2EEBundle.message("command.name.delete.ejb.class"), null);
  }


  private String getText() {
    EjbClassRole role = OldEjbRolesUtil.getEjbRole(myClass);
    if (role == null) return null;
    // Home and remote interfaces get the remote title, and every other role, including the bean
    // class, gets the local title; a class with no EJB role yields null.
    final String title = role.getType() != EjbClassRoleEnum.EJB_CLASS_ROLE_HOME_INTERFACE
                            && role.getType() != EjbClassRoleEnum.EJB_CLASS_ROLE_REMOTE_INTERFACE
                            ? J2EEBundle.message("dialog.title.remove.ejb.local.interface")
                            : J2EEBundle.message("dialog,title.remove.ejb.remote.interface");
    return title;
  }
}
