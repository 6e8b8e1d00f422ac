/*
 * Builds the settings UI that edits a JspUnescapedElInspection's public fields in place. A
 * checkbox writes suggestEscapeXml on every toggle, and a four-column table over safeTags writes
 * each edited cell straight into its SafeTagInfo. No separate apply step is used. setupUI must run
 * before the constructor touches mySuggestEscapeXml or myOptionsPanel, because it is what creates
 * them.
 */
package com.intellij.codeInspection.jsp.unescapedEl;

import com.intellij.ui.ToolbarDecorator;
import com.intellij.ui.components.JBCheckBox;
import com.intellij.ui.components.JBLabel;
import com.intellij.ui.table.TableView;
import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.intellij.uiDesigner.core.Spacer;
import com.intellij.util.ui.ColumnInfo;
import com.intellij.util.ui.ElementProducer;
import com.intellij.util.ui.ListTableModel;

import java.awt.BorderLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTable;

import org.jetbrains.annotations.Nullable;

public class JspUnescapedElOptionsPanel {
    private JPanel myOptionsPanel;
    private JBCheckBox mySuggestEscapeXml;

    public JspUnescapedElOptionsPanel(final JspUnescapedElInspection inspection) {
        // Creates the components used on the following lines. Calling it later would leave
        // mySuggestEscapeXml null.
        setupUI();
        mySuggestEscapeXml.setSelected(inspection.suggestEscapeXml);
        mySuggestEscapeXml.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                inspection.suggestEscapeXml = mySuggestEscapeXml.isSelected();
            }
        });
        // The columns are namespace, tag, attribute and fix, in that order. Each setValue assigns
        // the matching public field of the row's SafeTagInfo.
        final ListTableModel<SafeTagInfo> model =
                new ListTableModel(new ColumnInfo[]{
                        new ColumnInfo<SafeTagInfo, String>("Namespace") {
                            @Nullable
                            public String valueOf(SafeTagInfo o) {
                                return o.namespace;
                            }

                            @Override
                            public boolean isCellEditable(SafeTagInfo o) {
                                return true;
                            }

                            @Nullable
                            @Override
                            public String getPreferredStringValue() {
                                // Supplies a sample value that the table can use to size the
                                // namespace column.
                                return "http://java.sun.com/jsp/jstl/core";
                            }

                            public void setValue(SafeTagInfo o, String aValue) {
                                o.namespace = aValue;
                            }
                        },
                        new ColumnInfo<SafeTagInfo, String>("Tag") {
                            @Nullable
                            public String valueOf(SafeTagInfo o) {
                                return o.tagName;
                            }

                            @Override
                            public boolean isCellEditable(SafeTagInfo o) {
                                return true;
                            }

                            public void setValue(SafeTagInfo o, String aValue) {
                                // A null tagName means matchAttribute accepts any tag in the
                                // namespace.
                                o.tagName = aValue;
                            }
                        },
                        new ColumnInfo<SafeTagInfo, String>("Attribute") {
                            @Nullable
                            public String valueOf(SafeTagInfo o) {
                                return o.attributeName;
                            }

                            @Override
                            public boolean isCellEditable(SafeTagInfo o) {
                                return true;
                            }

                            public void setValue(SafeTagInfo o, String aValue) {
                                o.attributeName = aValue;
                            }
                        },
                        new ColumnInfo<SafeTagInfo, Boolean>("Fix") {
                            @Nullable
                            public Boolean valueOf(SafeTagInfo o) {
                                return o.fix;
                            }

                            @Override
                            public boolean isCellEditable(SafeTagInfo o) {
                                return true;
                            }

                            // Declaring the column as Boolean lets the table show a checkbox. The
                            // column is 30 pixels wide.
                            public Class getColumnClass() {
                                return Boolean.class;
                            }

                            public int getWidth(JTable table) {
                                return 30;
                            }

                            public void setValue(SafeTagInfo o, Boolean aValue) {
                                o.fix = aValue;
                            }
                        }

                });
        // The table rows are the inspection's safeTags entries, so edits act on the inspection's
        // own SafeTagInfo objects.
        model.setItems(inspection.safeTags);
        TableView<SafeTagInfo> tableView = new TableView<SafeTagInfo>(model);
        final ToolbarDecorator decorator = ToolbarDecorator.createDecorator(tableView, new ElementProducer<SafeTagInfo>() {
            public SafeTagInfo createElement() {
                // The new row has null namespace, tag and attribute, with fix false. Because
                // matchAttribute compares the tag namespace against a null namespace, this row
                // matches nothing until a namespace is entered.
                return new SafeTagInfo();
            }

            public boolean canCreateElement() {
                return true;
            }
        });
        myOptionsPanel.add(decorator.createPanel(), BorderLayout.CENTER);
    }

    public JPanel getOptionsPanel() {
        return myOptionsPanel;
    }

    /**
     * Lays out the root panel with a BorderLayout. The north is a one-row, two-column grid with
     * the Safe tags: label and a growing spacer. The south holds the escapeXml checkbox, and the
     * constructor later puts the table in the center.
     */
    private void setupUI() {
        final JPanel panel1 = new JPanel();
        myOptionsPanel = panel1;
        panel1.setLayout(new BorderLayout(0, 0));
        final JPanel panel2 = new JPanel();
        panel2.setLayout(new GridLayoutManager(1, 2, new Insets(0, 0, 3, 0), -1, -1, false, false));
        panel1.add(panel2, BorderLayout.NORTH);
        final JBLabel jBLabel1 = new JBLabel();
        jBLabel1.setText("Safe tags:");
        panel2.add(jBLabel1, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_NONE,
                GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW,
                GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null, 0, false));
        final Spacer spacer1 = new Spacer();
        panel2.add(spacer1, new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_GROW
                | GridConstraints.SIZEPOLICY_WANT_GROW, 1, null, null, null, 0, false));
        mySuggestEscapeXml = new JBCheckBox();
        mySuggestEscapeXml.setText("Suggest JSTL escapeXml() as fix");
        panel1.add(mySuggestEscapeXml, BorderLayout.SOUTH);
    }

    /**
     * Returns the same root panel as getOptionsPanel.
     */
    public JComponent $$$getRootComponent$$$() {
        return myOptionsPanel;
    }
}
