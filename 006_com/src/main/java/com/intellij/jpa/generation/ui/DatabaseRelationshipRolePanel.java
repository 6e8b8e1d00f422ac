package com.intellij.jpa.generation.ui;

import com.intellij.database.model.DasColumn;
import com.intellij.database.model.DasTable;
import com.intellij.database.util.DasUtil;
import com.intellij.database.util.QNameUtil;
import com.intellij.persistence.util.JavaContainerType;
import com.intellij.ui.DocumentAdapter;
import com.intellij.ui.SimpleListCellRenderer;
import com.intellij.ui.SortedComboBoxModel;
import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.intellij.uiDesigner.core.Spacer;
import com.intellij.util.containers.ContainerUtil;

import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;

import org.jetbrains.annotations.NotNull;

/**
 * Role of relationship
 */
public abstract class DatabaseRelationshipRolePanel {
  private JComboBox<DasTable> myCbTable;
  private JComboBox<ContainerTypeHolder> myCbType;
  private JTextField myTfAttribute;
  private JPanel myPanel;
  private JComboBox<DasColumn> myCbMapKey;
  private final DatabaseRelationshipData.Role myData;
  private DatabaseRelationshipRolePanel myOpposite;
  private DasColumn myMapKeySaved;

  public void setOpposite(DatabaseRelationshipRolePanel opposite) {
    myOpposite = opposite;
  }


  public DatabaseRelationshipRolePanel(DatabaseRelationshipData.Role data) {
    myData = data;
    $$$setupUI$$$();
    initControls();
  }

  private void initControls() {
    ArrayList<ContainerTypeHolder> holders = new ArrayList<ContainerTypeHolder>();
    holders.add(new ContainerTypeHolder(null));
    for (JavaContainerType type : JavaContainerType.values()) {
      holders.add(new ContainerTypeHolder(type));
    }

    myCbType.setModel(new DefaultComboBoxModel<ContainerTypeHolder>(holders.toArray(new ContainerTypeHolder[0])));

    final SortedComboBoxModel<DasTable> tableModel = new SortedComboBoxModel<DasTable>(DatabaseSchemaImportDialog.TABLE_COMPARATOR);

    for (DasTable tableData : getTables()) {
      tableModel.add(tableData);
    }

    myCbTable.setModel(tableModel);

    myCbTable.setRenderer(SimpleListCellRenderer.<DasTable>create("", value -> QNameUtil.getQualifiedName(value)));

    if (myData.getTable() != null && tableModel.getItems().contains(myData.getTable())) {
      myCbTable.setSelectedItem(myData.getTable());
    } else if (myCbTable.getItemCount() > 0) {
      myCbTable.setSelectedIndex(0);
    }

    myTfAttribute.setText(myData.getAttribute());
    myTfAttribute.getDocument().addDocumentListener(new DocumentAdapter() {
      public void textChanged(@NotNull DocumentEvent event) {
        attributeNameChanged();
      }
    });
    myCbType.setSelectedItem(new ContainerTypeHolder(myData.getContainerType()));

    ActionListener actionListener = new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        tableOrTypeChanged();
      }
    };
    myCbTable.addActionListener(actionListener);
    myCbType.addActionListener(actionListener);

    myCbMapKey.setEnabled(false);
    myCbMapKey.setModel(new SortedComboBoxModel<DasColumn>(DatabaseSchemaImportDialog.TABLE_FIELD_COMPARATOR));
    myCbMapKey.setRenderer(SimpleListCellRenderer.<DasColumn>create("", value -> value.getName()));
    myMapKeySaved = myData.getMapKey();
  }

  public void setTableEditable(boolean editable) {
    myCbTable.setEnabled(editable);
  }

  protected void tableOrTypeChanged() {
    updateControls();
  }

  protected void attributeNameChanged() {
  }

  protected abstract List<? extends DasTable> getTables();

  public void updateControls() {
    final boolean isMap = getContainerType() == JavaContainerType.MAP;
    final boolean wasEnabled = myCbMapKey.isEnabled();
    final DasColumn selectedKey = (DasColumn)myCbMapKey.getSelectedItem();
    final boolean tableChanged = isMap && !wasEnabled || wasEnabled && (selectedKey == null || selectedKey.getTable() != myOpposite.getTable());

    if (wasEnabled) {
      myMapKeySaved = (DasColumn)myCbMapKey.getSelectedItem();
    }

    if (isMap != wasEnabled) {
      myCbMapKey.setEnabled(isMap);
      if (!isMap) {
        myCbMapKey.setSelectedItem(null);
      }
    }

    if (tableChanged) {
      @SuppressWarnings({"unchecked"}) SortedComboBoxModel<DasColumn> comboBoxModel = (SortedComboBoxModel)myCbMapKey.getModel();
      final List<DasColumn> list = ContainerUtil.newArrayList(DasUtil.getColumns(myOpposite.getTable()));
      comboBoxModel.setAll(list);
      if (!list.contains(myMapKeySaved)) {
        myMapKeySaved = myCbMapKey.getItemAt(0);
      }

      myCbMapKey.setSelectedItem(myMapKeySaved);
    }
  }

  public JComponent getComponent() {
    return myPanel;
  }

  public DatabaseRelationshipData.Role getData() {
    return myData;
  }

  public DasTable getTable() {
    return (DasTable) myCbTable.getSelectedItem();
  }

  public JavaContainerType getContainerType() {
    return ((ContainerTypeHolder) myCbType.getSelectedItem()).getType();
  }

  public String getAttributeName() {
    return myTfAttribute.getText();
  }

  public JComponent getPreferredFocusedComponent() {
    return myCbTable;
  }

  public void commit() {
    myData.setAttribute(myTfAttribute.getText());
    myData.setTable((DasTable) myCbTable.getSelectedItem());
    myData.setContainerType(getContainerType());
    final DasColumn mapKey = (DasColumn) myCbMapKey.getSelectedItem();
    myData.setMapKey(mapKey == null || " ".equals(mapKey.getName()) ? null : mapKey);
  }

  private static class ContainerTypeHolder {
    private final JavaContainerType type;

    ContainerTypeHolder(JavaContainerType type) {
      this.type = type;
    }

    public JavaContainerType getType() {
      return type;
    }

    public String toString() {
      return type == null ? "Single" : (type == JavaContainerType.ARRAY ? "Array" : type.getJavaBaseClassName());
    }

    public boolean equals(Object o) {
      if (this == o) return true;
      if (o == null || getClass() != o.getClass()) return false;

      ContainerTypeHolder that = (ContainerTypeHolder)o;

      if (type != that.type) return false;

      return true;
    }

    public int hashCode() {
      return type != null ? type.hashCode() : 0;
    }
  }

  /**
   * Method generated by IntelliJ IDEA GUI Designer
   * >>> IMPORTANT!! <<<
   * DO NOT edit this method OR call it in your code!
   *
   * @noinspection ALL
   */
  private void $$$setupUI$$$() {
    myPanel = new JPanel();
    myPanel.setLayout(new GridLayoutManager(5, 2, new Insets(0, 0, 0, 0), -1, -1, false, false));
    myPanel.add(new Spacer(), new GridConstraints(4, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_VERTICAL, GridConstraints.SIZEPOLICY_CAN_SHRINK, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, null, new Dimension(134, 14), null));
    myCbType = new JComboBox();
    myPanel.add(myCbType, new GridConstraints(3, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, new Dimension(134, 22), null));
    final JLabel label1 = new JLabel();
    $$$loadLabelText$$$(label1, ResourceBundle.getBundle("messages/JpaBundle").getString("label.persistence.relationship.role.map.key"));
    myPanel.add(label1, new GridConstraints(2, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    myCbMapKey = new JComboBox();
    myPanel.add(myCbMapKey, new GridConstraints(3, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    myCbTable = new JComboBox();
    myPanel.add(myCbTable, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, new Dimension(134, 22), null));
    final JLabel label2 = new JLabel();
    $$$loadLabelText$$$(label2, ResourceBundle.getBundle("messages/JpaBundle").getString("label.persistence.relationship.role.attribute.name"));
    myPanel.add(label2, new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    myTfAttribute = new JTextField();
    myPanel.add(myTfAttribute, new GridConstraints(1, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_FIXED, null, new Dimension(150, -1), null));
    final JLabel label3 = new JLabel();
    $$$loadLabelText$$$(label3, ResourceBundle.getBundle("messages/JpaBundle").getString("label.persistence.relationship.role.table"));
    myPanel.add(label3, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    final JLabel label4 = new JLabel();
    $$$loadLabelText$$$(label4, ResourceBundle.getBundle("messages/JpaBundle").getString("label.persistence.relationship.role.type"));
    myPanel.add(label4, new GridConstraints(2, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    label1.setLabelFor(myCbMapKey);
    label2.setLabelFor(myTfAttribute);
    label3.setLabelFor(myCbTable);
    label4.setLabelFor(myCbType);
  }

  /**
   * @noinspection ALL
   */
  public JComponent $$$getRootComponent$$$() {
    return myPanel;
  }

  /**
   * @noinspection ALL
   */
  private void $$$loadLabelText$$$(JLabel component, String text) {
    StringBuffer result = new StringBuffer();
    boolean haveMnemonic = false;
    char mnemonic = '\0';
    int mnemonicIndex = -1;
    for(int i=0; i<text.length(); i++) {
      if (text.charAt(i) == '&') {
        i++;
        if (i == text.length()) break;
        if (!haveMnemonic && text.charAt(i) != '&') {
          haveMnemonic = true;
          mnemonic = text.charAt(i);
          mnemonicIndex = result.length();
        }
      }
      result.append(text.charAt(i));
    }
    component.setText(result.toString());
    if (haveMnemonic) {
      component.setDisplayedMnemonic(mnemonic);
      component.setDisplayedMnemonicIndex(mnemonicIndex);
    }
  }
}
