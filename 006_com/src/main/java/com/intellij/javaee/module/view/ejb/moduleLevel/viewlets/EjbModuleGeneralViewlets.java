/*
 * Builds the general page of an EJB module editor as a two-row grid: a general-properties viewlet
 * on top and a titled panel listing the facet's EJBs below. The constructor builds the Swing tree
 * in $$$setupUI$$$ and gives the EJB panel a BorderLayout, which setupViewlets relies on when it
 * adds the list panel. The display-name/description panel is tied to the top viewlet through the
 * shared key "DISPLAY_NAME_DESCRIPTION". It is attached only when the facet has an XML root.
 */
package com.intellij.javaee.module.view.ejb.moduleLevel.viewlets;

import com.intellij.javaee.ejb.facet.EjbFacet;
import com.intellij.javaee.model.xml.ejb.EjbJar;
import com.intellij.javaee.module.view.CommittableViewletsPanel;
import com.intellij.javaee.module.view.DisplayNameDescriptionPanel;
import com.intellij.javaee.module.view.EditorViewlet;
import com.intellij.javaee.module.view.ejb.moduleLevel.EjbModuleEjbListPanel;
import com.intellij.openapi.actionSystem.DataProvider;
import com.intellij.openapi.actionSystem.PlatformDataKeys;
import com.intellij.ui.IdeBorderFactory;
import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;

import java.awt.BorderLayout;
import java.awt.Insets;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class EjbModuleGeneralViewlets extends CommittableViewletsPanel implements DataProvider {
  /**
   * Source of both the XML root for the description panel and the EJB list shown below it.
   */
  private final EjbFacet myEjbFacet;
  private JPanel myPanel;
  private JPanel myEjbsPanel;


  public EjbModuleGeneralViewlets(final EjbFacet ejbFacet) {
    super(ejbFacet.getModule().getProject());
    myEjbFacet = ejbFacet;
    // Creates myPanel and myEjbsPanel; both are null until this runs, so the setLayout call below
    // must follow it.
    $$$setupUI$$$();
    // Replaces the layout set while building the UI so that setupViewlets can place the EJB list
    // with BorderLayout.CENTER.
    myEjbsPanel.setLayout(new BorderLayout());
  }

  protected void setupViewlets() {
    EjbJar component = myEjbFacet.getXmlRoot();
    if (component !=null) {
      // This key must equal the one given to the EditorViewlet in $$$setupUI$$$. If the XML root
      // is null, that viewlet is left without a component.
      addComponentForViewlet("DISPLAY_NAME_DESCRIPTION", new DisplayNameDescriptionPanel(component));
    }

    EjbModuleEjbListPanel ejbsPanel = new EjbModuleEjbListPanel(myEjbFacet);
    registerComponent(ejbsPanel);
    // Fills the lower, titled section of the grid with the list component.
    myEjbsPanel.add(ejbsPanel.getComponent(), BorderLayout.CENTER);
  }

  /**
   * Returns the grid panel built in $$$setupUI$$$, not the EJB sub-panel.
   */
  public JComponent createComponent() {
    return myPanel;
  }

  @Nullable
  public Object getData(@NotNull @NonNls final String dataId) {
    // The help id is answered here; other keys (the viewlets' components) go to the viewlets panel.
    if (PlatformDataKeys.HELP_ID.is(dataId)) {
      return "newEJBedit_module_main";
    }
    return super.getData(dataId);
  }


  /**
   * The grid is 2 rows by 1 column with zero insets. Row 0 holds the viewlet with a fixed vertical
   * size. Row 1 holds the EJB panel, which has WANT_GROW vertically and so takes any extra height.
   */
  private void $$$setupUI$$$() {
    myPanel = new JPanel();
    myPanel.setLayout(new GridLayoutManager(2, 1, new Insets(0, 0, 0, 0), -1, -1, false, false));
    myEjbsPanel = new JPanel();
    myEjbsPanel.putClientProperty("BorderFactoryClass", "com.intellij.ui.IdeBorderFactory$PlainSmallWithIndent");
    myPanel.add(myEjbsPanel, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, null, null, null));
    myEjbsPanel.setBorder(IdeBorderFactory.PlainSmallWithIndent.createTitledBorder(BorderFactory.createEtchedBorder(), ResourceBundle.getBundle("messages/J2EEBundle").getString("title.edit.module.configured.ejbs"), TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, null, null));
    final EditorViewlet editorViewlet1 = new EditorViewlet();
    editorViewlet1.setTitle(ResourceBundle.getBundle("messages/J2EEBundle").getString("title.edit.module.general.properties"));
    editorViewlet1.setViewKey("DISPLAY_NAME_DESCRIPTION");
    myPanel.add(editorViewlet1, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
  }

  /** @noinspection ALL */
  public JComponent $$$getRootComponent$$$() { return myPanel; }
}
