/*
 * Adds a CMP field to the entity bean found in the data context under "EjbImpl". isActive enables
 * the action only when there is a project and the bean is CMP. actionPerformed takes the bean's
 * DOM element and lets addCmpField show the field dialog and create the field. It then selects the
 * new field in the EJB view.
 */
package com.intellij.javaee.module.view.ejb.actions;

import com.intellij.jam.model.common.CommonModelManager;
import com.intellij.javaee.EjbUserResponse;
import com.intellij.javaee.J2EEBundle;
import com.intellij.javaee.ejb.EjbUtil;
import com.intellij.javaee.ejb.EjbView;
import com.intellij.javaee.model.common.JavaeeModelElement;
import com.intellij.javaee.model.common.ejb.EnterpriseBean;
import com.intellij.javaee.model.xml.ejb.CmpField;
import com.intellij.javaee.model.xml.ejb.EntityBean;
import com.intellij.javaee.module.view.JavaeeAbstractAction;
import com.intellij.javaee.module.view.ejb.ejbLevel.CreateCmpFieldDialog;
import com.intellij.javaee.ui.DefaultEjbUserResponse;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.project.Project;
import com.intellij.util.JavaeeIcons;

import org.jetbrains.annotations.NotNull;

public class CreateCmpFieldAction extends JavaeeAbstractAction {

  public CreateCmpFieldAction() {
    super(J2EEBundle.message("action.name.new.cmp.field"),
          J2EEBundle.message("action.description.create.new.cmp.field"),
          JavaeeIcons.EJB_CMP_FIELD_ICON);
  }

  protected boolean isActive(@NotNull final AnActionEvent e) {
    DataContext dataContext = e.getDataContext();

    final EnterpriseBean enterpriseBean = (EnterpriseBean)dataContext.getData("EjbImpl");
    final Project project = CommonDataKeys.PROJECT.getData(dataContext);

    // A missing project disables the action even when the bean is CMP.
    return project != null && EjbUtil.isCMP(enterpriseBean, null);
  }

  public void actionPerformed(@NotNull final AnActionEvent e) {
    DataContext dataContext = e.getDataContext();

    // The model bean is turned into its DOM element and cast to EntityBean, relying on the same
    // "EjbImpl" entry that isActive found to be CMP.
    final EntityBean ejb = (EntityBean)CommonModelManager.getInstance().getDomElement((JavaeeModelElement)dataContext.getData("EjbImpl"));
    final Project project = CommonDataKeys.PROJECT.getData(dataContext);

    final EjbUserResponse userResponse = new DefaultEjbUserResponse(project);
    CmpField cmpField = addCmpField(ejb, userResponse);
    // Null means the dialog was cancelled or no field was created, so there is nothing to select.
    if (cmpField == null) {
      return;
    }
    EjbView.select(project, cmpField, true);

  }

  /**
   * Public and static so any caller with an entity bean can add a field. Returns null when the
   * dialog is cancelled, otherwise whatever createCmpField returns.
   */
  public static CmpField addCmpField(EntityBean ejb, EjbUserResponse userResponse) {
    CreateCmpFieldDialog cmpFieldDialog =
      new CreateCmpFieldDialog(ejb.getModule(), ejb, J2EEBundle.message("dialog.title.create.new.cmp.field"));
    return cmpFieldDialog.showAndGet() ? cmpFieldDialog.createCmpField(userResponse) : null;
  }
}
