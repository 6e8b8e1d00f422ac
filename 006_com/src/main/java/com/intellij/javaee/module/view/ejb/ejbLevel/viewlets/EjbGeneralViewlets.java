/*
 * Builds the EJB-level properties page for one enterprise bean as three stacked, titled sections:
 * general display name and description, the bean's classes, and a section whose editor depends on
 * the bean kind. The constructor first lays out the three EditorViewlet slots in setupUI and tags
 * each with a view key. setupViewlets then attaches a panel under each of those same key strings.
 * It also retitles the third slot for entity, session or message-driven beans.
 */
package com.intellij.javaee.module.view.ejb.ejbLevel.viewlets;

import com.intellij.javaee.J2EEBundle;
import com.intellij.javaee.model.xml.ejb.EjbBase;
import com.intellij.javaee.model.xml.ejb.EntityBean;
import com.intellij.javaee.model.xml.ejb.MessageDrivenBean;
import com.intellij.javaee.model.xml.ejb.SessionBean;
import com.intellij.javaee.module.view.CommittableViewletsPanel;
import com.intellij.javaee.module.view.DisplayNameDescriptionPanel;
import com.intellij.javaee.module.view.EditorViewlet;
import com.intellij.javaee.module.view.ejb.ejbLevel.EjbClassesListPanel;
import com.intellij.javaee.module.view.ejb.ejbLevel.EntityBeanPropertiesPanel;
import com.intellij.javaee.module.view.ejb.ejbLevel.JmsMessageBeanPropertiesPanel;
import com.intellij.javaee.module.view.ejb.ejbLevel.NewMessageDrivenBeanPropertiesPanel;
import com.intellij.javaee.module.view.ejb.ejbLevel.SessionBeanPropertiesPanel;
import com.intellij.openapi.actionSystem.PlatformDataKeys;
import com.intellij.openapi.project.Project;
import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.intellij.util.xml.ui.CommittablePanel;

import java.awt.Insets;
import java.util.ResourceBundle;

import javax.swing.JComponent;
import javax.swing.JPanel;

import org.jetbrains.annotations.NotNull;

public class EjbGeneralViewlets extends CommittableViewletsPanel {

  private final EjbBase myEjbBase;
  private JPanel myPanel;
  /**
   * Third viewlet slot, kept as a field so setupViewlets can replace its generic title with a
   * bean-kind title; it stays null until setupUI runs.
   */
  private EditorViewlet myEjbSpecificPropertiesViewlet;

  public EjbGeneralViewlets(Project project, EjbBase ejbBase) {
    super(project);
    myEjbBase = ejbBase;
    // setupUI has to run before setupViewlets, because setupViewlets dereferences
    // myEjbSpecificPropertiesViewlet, and only setupUI assigns it.
    setupUI();
  }

  @Override
  protected void setupViewlets() {
    // The key strings passed here match the view keys set on the three viewlets in setupUI:
    // GENERAL, EJB_CLASSES and EJB_SPECIFIC_PROPERTIES.
    addComponentForViewlet("GENERAL", new DisplayNameDescriptionPanel(myEjbBase));

    addComponentForViewlet("EJB_CLASSES", new EjbClassesListPanel(myEjbBase));

    // If the bean is none of the three kinds checked below, the panel stays null and the title
    // stays empty.
    CommittablePanel ejbSpecificPanel = null;
    String title = "";
    if (myEjbBase instanceof EntityBean) {
      ejbSpecificPanel = new EntityBeanPropertiesPanel((EntityBean)myEjbBase);
      title = J2EEBundle.message("title.module.properties.entity.bean.specifics");
    }
    else if (myEjbBase instanceof SessionBean) {
      ejbSpecificPanel = new SessionBeanPropertiesPanel((SessionBean)myEjbBase);
      title = J2EEBundle.message("title.module.properties.session.bean.specifics");
    }
    else if (myEjbBase instanceof MessageDrivenBean) {
      final MessageDrivenBean messageDrivenBean = (MessageDrivenBean)myEjbBase;
      // A message-driven bean in the older JMS-only form gets the JMS-specific editor; any other
      // message-driven bean gets the newer editor.
      ejbSpecificPanel =
      messageDrivenBean.usesOldJmsOnlyStyle() ? new JmsMessageBeanPropertiesPanel(messageDrivenBean) : new NewMessageDrivenBeanPropertiesPanel(messageDrivenBean);
      title = J2EEBundle.message("title.module.properties.message.driven.bean.specifics");
    }
    myEjbSpecificPropertiesViewlet.setTitle(title);
    addComponentForViewlet("EJB_SPECIFIC_PROPERTIES", ejbSpecificPanel);
  }

  public JComponent createComponent() {
    return myPanel;
  }

  public Object getData(@NotNull final String dataId) {
    // Supplies this page's help topic; every other data request falls through to the superclass.
    if (PlatformDataKeys.HELP_ID.getName().equals(dataId)) return "newEJBedit_beans";
    return super.getData(dataId);
  }

  private void setupUI() {
    JPanel panel1 = new JPanel();
    myPanel = panel1;
    // Three rows in one column with zero insets; the -1 gaps leave the layout's default spacing.
    panel1.setLayout(new GridLayoutManager(3, 1, new Insets(0, 0, 0, 0), -1, -1, false, false));
    final EditorViewlet editorViewlet1 = new EditorViewlet();
    myEjbSpecificPropertiesViewlet = editorViewlet1;
    // Generic title shown until setupViewlets replaces it with the bean-kind title.
    editorViewlet1.setTitle(ResourceBundle.getBundle("messages/J2EEBundle").getString("title.module.properties.specifics"));
    editorViewlet1.setViewKey("EJB_SPECIFIC_PROPERTIES");
    // Row 2 can grow and shrink in both directions, so this section absorbs any extra height.
    panel1.add(editorViewlet1,
               new GridConstraints(2, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
    final EditorViewlet editorViewlet2 = new EditorViewlet();
    editorViewlet2.setTitle(ResourceBundle.getBundle("messages/J2EEBundle").getString("title.module.properties.ejb.classes"));
    editorViewlet2.setViewKey("EJB_CLASSES");
    // Rows 0 and 1 use a fixed vertical size policy, so they keep their preferred height while the
    // specifics row stretches.
    panel1.add(editorViewlet2,
               new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    final EditorViewlet editorViewlet3 = new EditorViewlet();
    editorViewlet3.setTitle(ResourceBundle.getBundle("messages/J2EEBundle").getString("title.module.properties.general"));
    editorViewlet3.setViewKey("GENERAL");
    panel1.add(editorViewlet3,
               new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
  }

  public JComponent $$$getRootComponent$$$() {
    return myPanel;
  }
}
