/*
 * Lists the names of the facet's enterprise beans in a scrolling list. Nothing shows until reset
 * runs, and each reset rebuilds the whole list from the model.
 */
package com.intellij.javaee.module.view.ejb.moduleLevel;

import com.intellij.javaee.ejb.facet.EjbFacet;
import com.intellij.javaee.model.common.ejb.EjbCommonModelUtil;
import com.intellij.javaee.model.common.ejb.EnterpriseBean;
import com.intellij.util.xml.ui.CommittablePanel;

import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JScrollPane;

/**
 * The EJB facet editor's list of the facet's beans, by EJB name; reset reads them from the model
 * again.
 */
public class EjbModuleEjbListPanel implements CommittablePanel {
  private final EjbFacet myEjbFacet;
  /**
   * The list reads from this model, so adding to or clearing it changes what the list shows
   * without further calls.
   */
  private final DefaultListModel<String> myModel = new DefaultListModel<>();
  private final JList<String> myList = new JList<>(myModel);
  private final JScrollPane myComponent = new JScrollPane(myList);

  public EjbModuleEjbListPanel(EjbFacet ejbFacet) {
    myEjbFacet = ejbFacet;
  }

  @Override
  public JComponent getComponent() {
    return myComponent;
  }

  @Override
  public void reset() {
    // Clearing first keeps a second reset from listing every bean twice.
    myModel.clear();
    // Project and module both come from the facet's module, and the facet itself is passed as the
    // last argument.
    List<EnterpriseBean> beans = EjbCommonModelUtil.getAllEjbs(myEjbFacet.getModule().getProject(), myEjbFacet.getModule(), myEjbFacet);
    for (EnterpriseBean bean : beans) {
      // A bean with no name value adds a null entry, which the default list renderer shows as an
      // empty row.
      myModel.addElement(bean.getEjbName().getValue());
    }
  }

  /** The names listed. */
  public JList<String> getList() {
    return myList;
  }
}
