// Stand-in for the host platform: only what the parts call.
package com.intellij.application.options.codeStyle;

import com.intellij.application.options.CodeStyleAbstractPanel;
import com.intellij.lang.Language;
import com.intellij.psi.codeStyle.CodeStyleSettings;
import com.intellij.psi.codeStyle.CodeStyleSettingsCustomizable;
import com.intellij.psi.codeStyle.CustomCodeStyleSettings;
import com.intellij.psi.codeStyle.LanguageCodeStyleSettingsProvider;

import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * A page of options in a table (title, value): a custom option is a field of a custom settings class, a standard one a
 * field of the language's common settings; a choice is shown by its name, a flag as a boolean.
 */
public class OptionTableWithPreviewPanel extends CodeStyleAbstractPanel implements CodeStyleSettingsCustomizable {
  private record Option(Class<? extends CustomCodeStyleSettings> settingsClass, String field, String title, String group,
                        String[] names, int[] values) {
  }

  private final List<Option> myOptions = new ArrayList<>();
  private final List<Option> myStandard = new ArrayList<>();
  private final Set<String> myShownStandard = new HashSet<>();
  /**
   * A flat two-column table, so each option's group name is kept but never shown, whereas the
   * platform groups options in a tree table.
   */
  private final DefaultTableModel myModel = new DefaultTableModel(new Object[]{"Option", "Value"}, 0) {
    @Override
    public boolean isCellEditable(int row, int column) {
      return column == 1;
    }
  };
  private final JTable myTable = new JTable(myModel);
  private final JScrollPane myPanel = new JScrollPane(myTable);

  public OptionTableWithPreviewPanel(CodeStyleSettings settings) {
    super(settings);
  }

  /** Builds the table from the options that the page shows, with the values of its settings. */
  protected void init() {
    initTables();
    customizeSettings();
    for (Option o : myStandard) if (myShownStandard.contains(o.field)) myOptions.add(o);
    for (Option o : myOptions) myModel.addRow(new Object[]{o.title, null});
    resetImpl(getSettings());
  }

  /**
   * Empty here, where the platform's method is abstract.
   */
  protected void initTables() {
  }

  /**
   * Empty here, while the platform's page asks the language's settings provider to show its
   * options, so without an override only the options a subclass adds itself appear.
   */
  protected void customizeSettings() {
  }

  protected void resetDefaultNames() {
  }

  public Language getDefaultLanguage() {
    return null;
  }

  public LanguageCodeStyleSettingsProvider.SettingsType getSettingsType() {
    return LanguageCodeStyleSettingsProvider.SettingsType.LANGUAGE_SPECIFIC;
  }

  /** A standard option (a field of the language's common settings), shown once named in showStandardOptions. */
  protected void addOption(String fieldName, String title, String groupName) {
    myStandard.add(new Option(null, fieldName, title, groupName, null, null));
  }

  @Override
  public void showStandardOptions(String... optionNames) {
    myShownStandard.addAll(List.of(optionNames));
  }

  @Override
  public void showCustomOption(Class<? extends CustomCodeStyleSettings> settingsClass, String fieldName, String title, String groupName) {
    myOptions.add(new Option(settingsClass, fieldName, title, groupName, null, null));
  }

  @Override
  public void showCustomOption(Class<? extends CustomCodeStyleSettings> settingsClass, String fieldName, String title, String groupName,
                               Object... options) {
    myOptions.add(new Option(settingsClass, fieldName, title, groupName, (String[])options[0], (int[])options[1]));
  }

  private Object value(Option o, CodeStyleSettings settings) throws ReflectiveOperationException {
    Object owner = o.settingsClass == null ? settings.getCommonSettings(getDefaultLanguage()) : settings.getCustomSettings(o.settingsClass);
    Object value = owner.getClass().getField(o.field).get(owner);
    if (o.values == null) return value;
    for (int i = 0; i < o.values.length; i++) if (o.values[i] == (Integer)value) return o.names[i];
    return null;
  }

  @Override
  public void apply(CodeStyleSettings settings) {
    for (int row = 0; row < myOptions.size(); row++) {
      Option o = myOptions.get(row);
      Object shown = myModel.getValueAt(row, 1);
      if (shown == null) continue;
      try {
        Object owner = o.settingsClass == null ? settings.getCommonSettings(getDefaultLanguage()) : settings.getCustomSettings(o.settingsClass);
        Field field = owner.getClass().getField(o.field);
        if (o.values == null) field.setBoolean(owner, (Boolean)shown);
        else field.setInt(owner, o.values[List.of(o.names).indexOf(shown)]);
      }
      catch (ReflectiveOperationException e) {
        throw new IllegalStateException(e);
      }
    }
  }

  @Override
  public boolean isModified(CodeStyleSettings settings) {
    try {
      for (int row = 0; row < myOptions.size(); row++) {
        Object shown = myModel.getValueAt(row, 1);
        if (shown != null && !shown.equals(value(myOptions.get(row), settings))) return true;
      }
      return false;
    }
    catch (ReflectiveOperationException e) {
      throw new IllegalStateException(e);
    }
  }

  @Override
  protected void resetImpl(CodeStyleSettings settings) {
    try {
      for (int row = 0; row < myOptions.size(); row++) myModel.setValueAt(value(myOptions.get(row), settings), row, 1);
    }
    catch (ReflectiveOperationException e) {
      throw new IllegalStateException(e);
    }
  }

  @Override
  public JComponent getPanel() {
    // Only the table, whereas the platform's page also shows a preview editor beside it that
    // follows the options.
    return myPanel;
  }
}
