/*
 * Shows a confirmation dialog for deleting an EJB class. The given title appears as a label at the
 * top. Above the standard buttons sits a group holding an unchecked "delete the following classes"
 * checkbox and one label for each non-null class. The caller reads the checkbox through
 * isDeleteClasses after the dialog closes.
 */
package com.intellij.javaee.module.view.ejb;

import com.intellij.javaee.J2EEBundle;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.psi.PsiClass;
import com.intellij.psi.util.PsiFormatUtil;
import com.intellij.ui.IdeBorderFactory;

import java.awt.BorderLayout;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

class DeleteEjbClassDialog extends DialogWrapper {
  private final PsiClass myClass1;
  private final PsiClass myClass2;
  private final String myTitle;
  private JCheckBox myDeleteClasses;

  DeleteEjbClassDialog(Project project, PsiClass class1, PsiClass class2, String title) {
    super(project, true);
    myClass1 = class1;
    myClass2 = class2;
    myTitle = title;

    // The class fields must be set before init(), because init() builds the panels and
    // createSouthPanel reads myClass1 and myClass2.
    init();

    setTitle(title);
  }


  protected String getHelpId() {
    return "j2ee.ejb.deletion.interface";
  }

  protected JComponent createNorthPanel() {
    final JPanel panel = new JPanel(new BorderLayout());
    panel.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));

    panel.setLayout(new BorderLayout());
    final JLabel descriptionLabel = new JLabel(myTitle);
    panel.add(descriptionLabel, BorderLayout.CENTER);
    return panel;

  }

  protected JComponent createCenterPanel() {
    // Returning null leaves the dialog with no center area, so all content sits in the north and
    // south panels.
    return null;
  }

  protected JComponent createSouthPanel() {
    JPanel groupPanel = new JPanel();
    groupPanel.setBorder(IdeBorderFactory.createTitledBorder(""));

    // Three rows fit the checkbox and at most two class labels; a null class adds no label.
    groupPanel.setLayout(new GridLayout(3, 1));

    myDeleteClasses = new JCheckBox(J2EEBundle.message("checkbox.delete.ejb.delete.following.classes"), false);
    groupPanel.add(myDeleteClasses);

    if (null != myClass1) {
      final String name1 = PsiFormatUtil.formatClass(myClass1, 2049);
      JLabel label1 = new JLabel(name1);
      groupPanel.add(label1);
    }

    if (null != myClass2) {
      final String name3 = PsiFormatUtil.formatClass(myClass2, 2049);
      JLabel label3 = new JLabel(name3);
      groupPanel.add(label3);
    }

    // The standard DialogWrapper button row is kept, placed below the checkbox group.
    JComponent south = super.createSouthPanel();
    JPanel southPanel = new JPanel();
    southPanel.setLayout(new BorderLayout());
    southPanel.add(groupPanel, BorderLayout.NORTH);
    southPanel.add(south, BorderLayout.SOUTH);
    return southPanel;
  }

  protected String getDimensionServiceKey() {
    return "#com.intellij.j2ee.ejb.actions.DeleteEjbClassDialog";
  }

  /**
   * myDeleteClasses is created in createSouthPanel during init(), so it exists once the
   * constructor has returned.
   */
  public boolean isDeleteClasses() {
    return myDeleteClasses.isSelected();
  }
}
