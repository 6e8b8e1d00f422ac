/*
 * Offers an IDE action that opens a dialog for defining a relationship between entity beans in an
 * EJB module's descriptor, then selects the new relationship in the EJB view. isActive enables the
 * action only when a project is present, the wrapper allows creation for the EJB facet, and that
 * facet has a descriptor root. actionPerformed picks the facet, checks that some bean can take a
 * relationship, and passes the result of createEjbRelation to selectEjbRelation. When the bean in
 * the data context qualifies, it is used both to choose the facet and to preset the dialog's
 * starting bean.
 */
package com.intellij.javaee.module.view.ejb.actions;

import com.intellij.j2ee.JavaeeDataContextWrapper;
import com.intellij.jam.model.common.CommonModelManager;
import com.intellij.javaee.J2EEBundle;
import com.intellij.javaee.ejb.EjbUtil;
import com.intellij.javaee.ejb.EjbView;
import com.intellij.javaee.ejb.facet.EjbFacet;
import com.intellij.javaee.model.RelationshipEntityBeanResolveConverter;
import com.intellij.javaee.model.common.ejb.EnterpriseBean;
import com.intellij.javaee.model.xml.ejb.CmrField;
import com.intellij.javaee.model.xml.ejb.EjbJar;
import com.intellij.javaee.model.xml.ejb.EjbRelation;
import com.intellij.javaee.model.xml.ejb.EntityBean;
import com.intellij.javaee.module.view.JavaeeAbstractAction;
import com.intellij.javaee.module.view.ejb.moduleLevel.EditEjbRelationshipDialog;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.Messages;
import com.intellij.util.JavaeeIcons;

import org.jetbrains.annotations.NotNull;

public class CreateEjbRelationshipAction extends JavaeeAbstractAction {

  public CreateEjbRelationshipAction() {
    super(J2EEBundle.message("action.name.new.ejb.relationship"), J2EEBundle.message("action.description.create.new.ejb.relationship"), JavaeeIcons.EJB_CMR_FIELD_ICON);
  }

  @Override
  protected boolean isActive(@NotNull final AnActionEvent e) {
    final JavaeeDataContextWrapper wrapper = new JavaeeDataContextWrapper(e);
    final EjbFacet ejbFacet = wrapper.getFacet(EjbFacet.ID);
    return e.getData(CommonDataKeys.PROJECT) != null && wrapper.canCreateSomething(EjbFacet.ID) &&
           ejbFacet != null && ejbFacet.getXmlRoot() != null;
  }

  /**
   * Returns true as soon as any bean in the descriptor passes canAddRelationship. It returns false
   * without a message when the facet has no descriptor root, and shows an error dialog only when
   * no bean qualifies and showErrorMessage is true.
   */
  public static boolean checkCanCreateRelationship(@NotNull final EjbFacet ejbFacet, boolean showErrorMessage) {
    final EjbJar ejbJar = ejbFacet.getXmlRoot();
    if (ejbJar == null) return false;
    for (EnterpriseBean ejb: EjbUtil.getAllEjbs(ejbJar.getEnterpriseBeans())) {
      if (RelationshipEntityBeanResolveConverter.canAddRelationship(ejb)) return true;
    }

    if (showErrorMessage) {
      Messages.showErrorDialog(J2EEBundle.message("message.text.must.be.cmp.entity.bean.with.local.interface"),
                             J2EEBundle.message("message.title.cannot.create.relationship"));
    }
    return false;
  }

  @Override
  public void actionPerformed(@NotNull AnActionEvent e) {
    final JavaeeDataContextWrapper wrapper = new JavaeeDataContextWrapper(e);
    EjbFacet ejbFacet = wrapper.getFacet(EjbFacet.ID);
    // May be null or a bean that cannot take a relationship; the next step handles both cases.
    final EnterpriseBean ejb = (EnterpriseBean)e.getDataContext().getData("EjbImpl");
    // Only a qualifying bean is turned into its DOM entity bean to serve as the dialog's start.
    // Otherwise the value is null and the dialog opens with no bean preset.
    final EntityBean ejbToSelect = RelationshipEntityBeanResolveConverter.canAddRelationship(ejb)?
                                   (EntityBean)CommonModelManager.getInstance().getDomElement(ejb):null;
    // Switches to the facet that owns the chosen bean, so the dialog edits the descriptor
    // declaring that bean rather than the facet taken from the context.
    if (ejbToSelect != null) ejbFacet = EjbUtil.getEjbFacet(ejbToSelect);

    if (ejbFacet == null) return;
    // Passing true makes the user see why nothing opens when no bean qualifies.
    if (!checkCanCreateRelationship(ejbFacet, true)) return;
    selectEjbRelation(createEjbRelation(ejbFacet.getXmlRoot(), ejbToSelect));
  }

  /**
   * Ignores a null relation. It takes the CMR field from role 1, or from role 2 when role 1 has
   * none, and selects nothing when neither role has one.
   */
  protected void selectEjbRelation(final EjbRelation ejbRelation) {
    if (ejbRelation == null) return;

    CmrField cmrField = ejbRelation.getEjbRelationshipRole1().getCmrField();
    if (cmrField == null) cmrField = ejbRelation.getEjbRelationshipRole2().getCmrField();
    if (cmrField == null) return;

    final Project project = cmrField.getManager().getProject();
    EjbView.select(project, cmrField, true);
  }

  static public EjbRelation createEjbRelation(final EjbJar root, final EntityBean start) {
    // The start bean's EJB name is passed when a start bean exists, and null otherwise.
    final EditEjbRelationshipDialog dialog = new EditEjbRelationshipDialog(root, start == null? null: start.getEjbName().getValue(), null);
    dialog.show();
    return dialog.getCreatedRelation();
  }

}
