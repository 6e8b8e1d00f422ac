/*
 * Dialog for creating a new EJB. The title names the bean kind, derived from the data holder's
 * EJB, persistence and session types. The centre holds an EjbClassesPropertiesPanel bound to that
 * same holder, and the panel's updateOKAction drives the dialog's OK button. On OK, the panel
 * first writes its fields into the holder, and the dialog closes only when the panel reports valid
 * data. Callers then read the filled holder through getEjbInfo.
 */
package com.intellij.javaee.module.view.ejb;

import com.intellij.javaee.EjbDataHolder;
import com.intellij.javaee.EjbType;
import com.intellij.javaee.J2EEBundle;
import com.intellij.javaee.ejb.facet.EjbFacet;
import com.intellij.javaee.model.enums.PersistenceType;
import com.intellij.javaee.model.enums.SessionType;
import com.intellij.javaee.module.view.ejb.ejbLevel.EjbClassesPropertiesPanel;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.DialogWrapper;

import javax.swing.JComponent;

public class CreateNewEjbDialog extends DialogWrapper {
  private final EjbDataHolder myEjbInfo;
  private final EjbClassesPropertiesPanel myEjbClassesPropertiesPanel;

  public CreateNewEjbDialog(final Project project, EjbDataHolder info, EjbFacet ejbFacet) {
    super(project, true);
    myEjbInfo = info;
    // The anonymous subclass copies the panel's own OK-enabled state to the dialog whenever the
    // panel asks for an update.
    myEjbClassesPropertiesPanel = new EjbClassesPropertiesPanel(ejbFacet.getMergedRoot(), myEjbInfo, project, true, true) {
      protected void updateOKAction() {
        CreateNewEjbDialog.this.setOKActionEnabled(isOKActionEnabled());
      }
    };
    setTitle(J2EEBundle.message("dialog.title.new.typename", getCreatedTypeName()));
    init();
  }

  private String getCreatedTypeName() {
    // Entity beans are split by persistence type and session beans by session type, each falling
    // back to a generic label when the subtype is unset or unmatched. Every other EJB type,
    // Message included, gets the message-bean label.
    switch (myEjbInfo.getEjbType()){
      case Entity : {
        if (myEjbInfo.getPersistenceType() == PersistenceType.BEAN) return J2EEBundle.message("ejb.type.bmp.entity.bean");
        if (myEjbInfo.getPersistenceType() == PersistenceType.CONTAINER) return J2EEBundle.message("ejb.type.cmp.entity.bean");
        return J2EEBundle.message("ejb.type.entity.bean");
      }
      case Session :{
        if (myEjbInfo.getSessionType() == SessionType.STATEFUL) return J2EEBundle.message("ejb.type.stateful.bean");
        if (myEjbInfo.getSessionType() == SessionType.STATELESS) return J2EEBundle.message("ejb.type.stateless.bean");
        if (myEjbInfo.getSessionType() == SessionType.SINGLETON) return J2EEBundle.message("ejb.type.singleton.bean");
        return J2EEBundle.message("ejb.type.session.bean");
      }
      default:{
        return J2EEBundle.message("ejb.type.message.bean");
      }
    }
  }

  protected String getHelpId() {
    if (myEjbInfo.getEjbType() == EjbType.Message) {
      return "reference.javaee.new-message-bean";
    } else if (myEjbInfo.getEjbType() == EjbType.Session) {
      return "reference.javaee.new-session-bean";
    } else if (myEjbInfo.getPersistenceType() == PersistenceType.BEAN) {
      return "reference.javaee.new-bmp-bean";
    } else
      return "reference.javaee.new-cmp-bean";
  }

  protected void doOKAction() {
    // Saving comes before validation so isDataValid checks the values just entered; when the data
    // is invalid the dialog stays open.
    myEjbClassesPropertiesPanel.saveEjbInfo();
    if (myEjbClassesPropertiesPanel.isDataValid()) {
      super.doOKAction();
    }
  }

  public EjbDataHolder getEjbInfo() {
    return myEjbInfo;
  }

  protected JComponent createCenterPanel() {
    return myEjbClassesPropertiesPanel.getComponent();
  }

  public JComponent getPreferredFocusedComponent() {
    return myEjbClassesPropertiesPanel.getPreferredFocusedComponent();
  }
}
