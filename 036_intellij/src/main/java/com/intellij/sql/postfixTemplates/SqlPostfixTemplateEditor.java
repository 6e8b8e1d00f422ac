/*
 * Builds the settings form for user-defined SQL postfix templates: the standard template text and
 * conditions panel, plus a two-column grid with one check box per top-level SQL dialect.
 * setTemplate loads a template's dialects into the boxes. createTemplate reads the editor text,
 * the expression conditions, the topmost flag and the checked boxes back into a new
 * SqlEditablePostfixTemplate. The box map is filled while the constructor builds the dialects
 * panel, so all later calls see the complete set.
 */
package com.intellij.sql.postfixTemplates;

import com.intellij.codeInsight.template.postfix.settings.PostfixTemplateEditorBase;
import com.intellij.codeInsight.template.postfix.templates.PostfixTemplate;
import com.intellij.codeInsight.template.postfix.templates.editable.PostfixTemplateExpressionCondition;
import com.intellij.database.util.SqlDialects;
import com.intellij.lang.Language;
import com.intellij.openapi.actionSystem.DefaultActionGroup;
import com.intellij.sql.SqlBundle;
import com.intellij.sql.dialects.SqlLanguageDialect;
import com.intellij.sql.psi.SqlExpression;
import com.intellij.ui.components.JBCheckBox;
import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.ui.FormBuilder;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SqlPostfixTemplateEditor extends PostfixTemplateEditorBase<PostfixTemplateExpressionCondition<SqlExpression>> {
  @NotNull private final JPanel myPanel;

  /**
   * Holds dialects in display-name order, so this map drives both the grid layout and the order of
   * dialects returned by getDialects.
   */
  @NotNull private final Map<SqlLanguageDialect, JCheckBox> myDialectBoxes = new LinkedHashMap<>();

  public SqlPostfixTemplateEditor(SqlPostfixTemplateProvider provider) {
    super(provider, false);

    myPanel =
      FormBuilder
        .createFormBuilder()
        .addComponentFillVertically(myEditTemplateAndConditionsPanel, 4)
        .addVerticalGap(10)
        .addLabeledComponent(SqlBundle.message("label.applicable.sql.dialects"), createDialectsPanel(), true)
        .getPanel();
  }

  /**
   * Two-column panel with a check box per top-level SQL dialect
   */
  @NotNull
  private JPanel createDialectsPanel() {
    // Sorting by display name gives the check boxes a stable alphabetical order.
    List<SqlLanguageDialect> dialects = ContainerUtil.sorted(SqlDialects.getTopLevelSqlDialects(),
                                                             Comparator.comparing(Language::getDisplayName));

    // The row count rounds up: five dialects need (5 + 1) / 2 = 3 rows, and the last row holds one
    // box.
    JPanel dialectsDuo = new JPanel(new GridLayoutManager((dialects.size() + 1) / 2, 2));
    GridConstraints gc = new GridConstraints();
    gc.setUseParentLayout(true);
    gc.setFill(GridConstraints.FILL_BOTH);
    gc.setVSizePolicy(GridConstraints.SIZEPOLICY_CAN_SHRINK);

    for (int i = 0; i < dialects.size(); i++) {
      SqlLanguageDialect dialect = dialects.get(i);

      JBCheckBox checkBox = new JBCheckBox(dialect.getDisplayName());

      myDialectBoxes.put(dialect, checkBox);

      // Boxes fill row by row, two per row: index 3 goes to row 1, column 1.
      gc.setRow(i / 2);
      gc.setColumn(i % 2);

      dialectsDuo.add(checkBox, gc);
    }

    return dialectsDuo;
  }

  @Override
  public void setTemplate(@Nullable PostfixTemplate rawTemplate) {
    super.setTemplate(rawTemplate);
    if (rawTemplate == null) {
      // special mode for creation a new template
      for (JCheckBox cb : myDialectBoxes.values()) cb.setSelected(true);
    } else if (rawTemplate instanceof SqlEditablePostfixTemplate) {
      // Each box is checked exactly when the template's dialect collection contains its dialect; a
      // template of any other kind leaves the boxes as they were.
      for (Map.Entry<SqlLanguageDialect, JCheckBox> entry : myDialectBoxes.entrySet()) {
        entry.getValue().setSelected(((SqlEditablePostfixTemplate)rawTemplate).getDialects().contains(entry.getKey()));
      }
    }
  }

  /**
   * Left empty, so no condition actions are added to the group.
   */
  @Override
  protected void fillConditions(@NotNull DefaultActionGroup group) {
    // do nothing
  }

  @NotNull
  @Override
  public PostfixTemplate createTemplate(@NotNull String templateId, @NotNull String templateName) {
    Set<PostfixTemplateExpressionCondition<SqlExpression>> conditions = new LinkedHashSet<>();

    // The LinkedHashSet drops duplicate conditions while keeping the list's order.
    ContainerUtil.addAll(conditions, myExpressionTypesListModel.elements());

    String templateText = myTemplateEditor.getDocument().getText();
    boolean useTopmostExpression = myApplyToTheTopmostJBCheckBox.isSelected();

    return new SqlEditablePostfixTemplate(
      templateId, templateName, templateText, "", conditions, useTopmostExpression, myProvider, getDialects());
  }

  /**
   * Collects the checked dialects in box order; with none checked the list is empty.
   */
  private Collection<SqlLanguageDialect> getDialects() {
    List<SqlLanguageDialect> allDialects = new ArrayList<>(myDialectBoxes.size());

    for (Map.Entry<SqlLanguageDialect, JCheckBox> entry : myDialectBoxes.entrySet()) {
      if (entry.getValue().isSelected()) allDialects.add(entry.getKey());
    }

    return allDialects;
  }

  @NotNull
  @Override
  public JComponent getComponent() {
    return myPanel;
  }
}
