/*
 * Builds a vertical panel of radio buttons and check boxes for a schema change dialog's choices
 * and keeps them in step with a private Settings copy. Each enum gets one exclusive button group
 * with a button per value, and three check boxes cover the rename options. Each action on a widget
 * reads every widget back into that copy and hands the listener a fresh copy, so the listener
 * never shares the panel's object. Callers can switch groups of choices on or off without changing
 * what is selected.
 */
package com.intellij.database.view.ui;

import com.intellij.database.DatabaseBundle;
import com.intellij.util.Consumer;
import org.jetbrains.annotations.NotNull;

import javax.swing.AbstractButton;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import java.util.EnumMap;
import java.util.Map;

/** The panel under a schema editing dialog: what is done with the changes, which code is made, what a rename also changes. */
public class TableDialogSettings {
  /** The choices the panel edits. */
  public static class Settings {
    public enum FinalAction {APPEND_DDL, REPLACE_DDL, EXEC_IN_DB}

    public enum CodeType {CREATE_ALL_CODE, CREATE_NEW_CODE, ALTER_CODE}

    public FinalAction finalAction;
    public CodeType codeType;
    /**
     * The rename options start false in the two-enum constructor.
     */
    public boolean renameInStorage;
    public boolean renameInCommentsAndLiterals;
    public boolean renameTextOccurrences;

    public Settings(@NotNull FinalAction finalAction, @NotNull CodeType codeType) {
      this.finalAction = finalAction;
      this.codeType = codeType;
    }

    public Settings(@NotNull Settings other) {
      assign(other);
    }

    public void assign(@NotNull Settings other) {
      finalAction = other.finalAction;
      codeType = other.codeType;
      renameInStorage = other.renameInStorage;
      renameInCommentsAndLiterals = other.renameInCommentsAndLiterals;
      renameTextOccurrences = other.renameTextOccurrences;
    }
  }

  private final Consumer<? super Settings> myOnChange;
  private final Settings mySettings;
  private final JPanel myComponent = new JPanel();
  private final Map<Settings.FinalAction, JRadioButton> myActions = new EnumMap<>(Settings.FinalAction.class);
  private final Map<Settings.CodeType, JRadioButton> myCodeTypes = new EnumMap<>(Settings.CodeType.class);
  private final JCheckBox myInStorage = new JCheckBox(DatabaseBundle.message("table.dialog.settings.rename.in.storage"));
  private final JCheckBox myInComments = new JCheckBox(DatabaseBundle.message("table.dialog.settings.rename.in.comments"));
  private final JCheckBox myInText = new JCheckBox(DatabaseBundle.message("table.dialog.settings.rename.in.text"));

  /** The consumer hears of each change, with the settings as the panel shows them. */
  public TableDialogSettings(@NotNull Consumer<? super Settings> onChange, @NotNull Settings settings) {
    myOnChange = onChange;
    // The settings are copied so that clicks never change the caller's object.
    mySettings = new Settings(settings);
    myComponent.setLayout(new BoxLayout(myComponent, BoxLayout.Y_AXIS));
    ButtonGroup actions = new ButtonGroup();
    for (Settings.FinalAction action : Settings.FinalAction.values()) {
      // The label key is the prefix plus the value's name, for example
      // table.dialog.settings.action.EXEC_IN_DB, and the button for the stored value starts
      // selected.
      JRadioButton button = new JRadioButton(DatabaseBundle.message("table.dialog.settings.action." + action.name()), action == mySettings.finalAction);
      button.addActionListener(e -> changed());
      actions.add(button);
      myActions.put(action, button);
      myComponent.add(button);
    }
    ButtonGroup codeTypes = new ButtonGroup();
    for (Settings.CodeType type : Settings.CodeType.values()) {
      JRadioButton button = new JRadioButton(DatabaseBundle.message("table.dialog.settings.code." + type.name()), type == mySettings.codeType);
      button.addActionListener(e -> changed());
      codeTypes.add(button);
      myCodeTypes.put(type, button);
      myComponent.add(button);
    }
    for (JCheckBox box : new JCheckBox[]{myInStorage, myInComments, myInText}) {
      box.addActionListener(e -> changed());
      myComponent.add(box);
    }
    // These are set after the listeners are attached, but setSelected fires no action event, so
    // building the panel does not call the consumer.
    myInStorage.setSelected(mySettings.renameInStorage);
    myInComments.setSelected(mySettings.renameInCommentsAndLiterals);
    myInText.setSelected(mySettings.renameTextOccurrences);
  }

  private void changed() {
    // Within a group at most one button is selected, so the field takes that button's value; with
    // none selected it keeps its old one.
    for (Map.Entry<Settings.FinalAction, JRadioButton> entry : myActions.entrySet()) {
      if (entry.getValue().isSelected()) mySettings.finalAction = entry.getKey();
    }
    for (Map.Entry<Settings.CodeType, JRadioButton> entry : myCodeTypes.entrySet()) {
      if (entry.getValue().isSelected()) mySettings.codeType = entry.getKey();
    }
    mySettings.renameInStorage = myInStorage.isSelected();
    mySettings.renameInCommentsAndLiterals = myInComments.isSelected();
    mySettings.renameTextOccurrences = myInText.isSelected();
    // A new copy is made on each call, so the consumer may keep it while the panel goes on
    // changing its own.
    myOnChange.consume(new Settings(mySettings));
  }

  public @NotNull JComponent getComponent() {
    return myComponent;
  }

  /** Which choices can be made: running in the database, changing SQL code, and the rename options. */
  public void setAvailability(boolean database, boolean sql, boolean renames) {
    // Only the enabled state changes, so a disabled button that is selected stays selected and its
    // value stays in the settings. The code-type buttons are never disabled here.
    myActions.get(Settings.FinalAction.EXEC_IN_DB).setEnabled(database);
    setEnabled(sql, myActions.get(Settings.FinalAction.APPEND_DDL), myActions.get(Settings.FinalAction.REPLACE_DDL));
    setEnabled(renames, myInStorage, myInComments, myInText);
  }

  private static void setEnabled(boolean enabled, AbstractButton... buttons) {
    for (AbstractButton button : buttons) button.setEnabled(enabled);
  }
}
