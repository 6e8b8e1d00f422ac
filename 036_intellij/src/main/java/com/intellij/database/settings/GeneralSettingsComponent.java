/*
 * Builds and runs the General page of the database settings: a Swing form whose checkboxes, combos
 * and text fields mirror fields of DatabaseSettings, and which is kept in step with them through
 * the ConfigurableUi calls reset, isModified and apply. The execution options are edited through a
 * toolbar of toggle actions, one MyAction per ExecOption. Each action holds the live option (orig)
 * and a working copy (temp), and the three execute combos plus the new-tab checkbox show whichever
 * action is selected. Switching actions first stores the form into the old action's temp and then
 * loads the new one's, so edits to several options survive until apply copies every temp into its
 * orig or reset discards them. The form is laid out by the setup method called from the instance
 * initializer, which must finish before the constructor fills the combos and builds the toolbar.
 */
package com.intellij.database.settings;

import com.intellij.DynamicBundle;
import com.intellij.codeInsight.daemon.DaemonCodeAnalyzer;
import com.intellij.database.DatabaseBundle;
import com.intellij.database.actions.DatabaseToggleNotebookModeAction;
import com.intellij.database.console.JdbcConsole;
import com.intellij.database.run.actions.AlignedIconWithTextAction;
import com.intellij.ide.DataManager;
import com.intellij.ide.ui.UISettings;
import com.intellij.openapi.actionSystem.ActionManager;
import com.intellij.openapi.actionSystem.ActionToolbar;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.CustomShortcutSet;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.actionSystem.DefaultActionGroup;
import com.intellij.openapi.actionSystem.KeyboardShortcut;
import com.intellij.openapi.actionSystem.Separator;
import com.intellij.openapi.actionSystem.Toggleable;
import com.intellij.openapi.keymap.KeymapUtil;
import com.intellij.openapi.keymap.impl.ui.KeymapPanel;
import com.intellij.openapi.options.Configurable;
import com.intellij.openapi.options.ConfigurableUi;
import com.intellij.openapi.options.ex.ConfigurableWrapper;
import com.intellij.openapi.options.ex.Settings;
import com.intellij.openapi.project.DumbAware;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectManager;
import com.intellij.openapi.ui.ComboBox;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.ui.TitledSeparator;
import com.intellij.ui.components.ActionLink;
import com.intellij.ui.components.JBCheckBox;
import com.intellij.ui.components.JBLabel;
import com.intellij.ui.components.JBTextField;
import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.intellij.uiDesigner.core.Spacer;
import com.intellij.util.BooleanFunction;
import com.intellij.util.containers.JBIterable;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.text.JTextComponent;

import org.jetbrains.annotations.NotNull;

/**
 * The ConfigurableUi callbacks read and write the DatabaseSettings instance passed to them. The
 * execution options are the exception: they live in the ExecOption objects taken from
 * DatabaseSettings.getSettings() when the constructor runs, and apply writes to those objects
 * directly.
 */
public class GeneralSettingsComponent implements ConfigurableUi<DatabaseSettings>
{
    /**
     * True only when the text component is enabled, does not have focus and holds no text. For the
     * results-title field this covers the case where the field is empty and left alone, as opposed
     * to disabled or being typed into.
     */
    private static final BooleanFunction<JTextComponent> STATUS_VISIBILITY_PREDICATE = component ->
            component.isEnabled() && !component.isFocusOwner() && component.getText().isEmpty();
    /**
     * Root of the whole form, returned by both getComponent and $$$getRootComponent$$$. It is also
     * the component that the Alt+number shortcuts of the run actions are registered on.
     */
    private JPanel myPanel;
    /**
     * Not bound to a DatabaseSettings field. It shows and stores newTab of the selected action's
     * temp option through restoreMyAction and storeMyAction.
     */
    private JCheckBox myShowQueryResultsInCheckBox;
    private JCheckBox myShowErrorBalloonCheckbox;
    private JBCheckBox myReviewParametersCheckBox;
    private JBCheckBox myUnsafeQueryWarningBox;
    /**
     * The selected index plus one is stored as execInside, so the order in which the constructor
     * adds the items defines what each stored number means.
     */
    private ComboBox<String> myInsideStatementCombo;
    private ComboBox<String> myOutsideStatementCombo;
    private ComboBox<String> mySelectionPresentCombo;

    /**
     * Bound to loadSlowDocumentation, while the text field next to it holds previewRows as text.
     * The two sit together in a nested panel at row 19.
     */
    private JCheckBox myPreviewRowsCheckBox;
    private JTextField myPreviewRowsTextField;

    private JBCheckBox myDdlConfirmOnClose;

    /**
     * Has a BorderLayout and receives the run-action toolbar's component in the constructor.
     */
    private JPanel myRunChooserPanel;
    /**
     * Created as an ActionLink in createUIComponents before the layout code adds it. Its text is
     * rewritten by updateShortcutText whenever the selected run action changes or isModified is
     * polled.
     */
    private JButton myShortcutLink;
    private JBCheckBox myPreferSchemaNavigationCombo;
    private JBCheckBox myPreferDataNavigationCombo;
    private JBCheckBox myConsoleToolbarCheckBox;
    private JBCheckBox myQualifyNamesCheckBox;
    /**
     * Enabled only while myResultsTitlePrefixCheckBox is selected, through the item listener added
     * in the constructor and the explicit call in reset.
     */
    private JBTextField myResultsTitlePrefixField;
    private JBCheckBox myResultsTitlePrefixCheckBox;
    private JCheckBox myTrackNamespacesBox;
    private JBCheckBox mySkipRefactoringPreviewBox;
    private JBCheckBox myNotebookModeCheckBox;
    private JBCheckBox myShowOutputInTabCheckBox;

    /**
     * Position i holds the action for execOptions index i, and that action's number is i + 1. The
     * number picks both its action id and its Alt shortcut.
     */
    private final List<MyAction> myRunActions;
    /**
     * Null until the constructor's first setSelectedRunAction call. After that it always names the
     * action whose temp option the combos and new-tab checkbox currently show.
     */
    private MyAction mySelectedRunAction;
    private final ActionToolbar myToolbar;

    /**
     * By the time this body runs, the instance initializer has already built every field it
     * touches, so the combos and panels are not null here.
     */
    public GeneralSettingsComponent() {
        // The item order matters because storeMyAction saves index + 1. Picking the second entry
        // here, index 1, is stored as execInside = 2, and restoreMyAction selects index 2 - 1 = 1
        // again.
        myInsideStatementCombo.addItem(DatabaseBundle.message("settings.ask.what.to.execute"));
        myInsideStatementCombo.addItem(DatabaseBundle.message("settings.smallest.statement"));
        myInsideStatementCombo.addItem(DatabaseBundle.message("settings.largest.statement"));
        myInsideStatementCombo.addItem(DatabaseBundle.message("settings.largest.statement.or.batch"));
        myInsideStatementCombo.addItem(DatabaseBundle.message("settings.whole.script"));
        myInsideStatementCombo.addItem(DatabaseBundle.message("settings.everything.from.caret"));

        // Three entries, so execOutside takes the values 1 to 3 under the same index-plus-one
        // mapping.
        myOutsideStatementCombo.addItem(DatabaseBundle.message("settings.nothing"));
        myOutsideStatementCombo.addItem(DatabaseBundle.message("settings.whole.script.outside"));
        myOutsideStatementCombo.addItem(DatabaseBundle.message("settings.everything.below.caret"));

        // Three entries, so execSelection takes the values 1 to 3 under the same index-plus-one
        // mapping.
        mySelectionPresentCombo.addItem(DatabaseBundle.message("settings.exactly.as.one.statement"));
        mySelectionPresentCombo.addItem(DatabaseBundle.message("settings.exactly.as.statements"));
        mySelectionPresentCombo.addItem(DatabaseBundle.message("settings.smart.expand.to.script"));

        myInsideStatementCombo.setMinLength(30);
        myOutsideStatementCombo.setMinLength(30);
        mySelectionPresentCombo.setMinLength(30);

        // The options come from the global settings instance, not from any instance later passed
        // to reset or apply. Each orig field therefore refers to one of these same list objects.
        List<DatabaseSettings.ExecOption> options = DatabaseSettings.getSettings().execOptions;
        myRunActions = new ArrayList<>();
        // With three options this creates actions numbered 1, 2 and 3, holding options 0, 1 and 2.
        for (int i = 0; i < options.size(); i++) {
            myRunActions.add(new MyAction(i + 1, options.get(i)));
        }
        // join puts a separator between neighbouring actions. For three actions the group is
        // action 1, separator, action 2, separator, action 3, with no separator at either end.
        DefaultActionGroup group = new DefaultActionGroup(JBIterable.from(myRunActions)
                .join(Separator.create()).toList());
        // The true argument makes the toolbar horizontal.
        myToolbar = ActionManager.getInstance().createActionToolbar("DB.RunChooser", group, true);
        myRunChooserPanel.add(myToolbar.getComponent());
        // Registering on myPanel makes Alt+1, Alt+2 and so on select the matching action while
        // focus is anywhere inside this form.
        for (MyAction action : myRunActions) {
            action.registerCustomShortcutSet(myPanel, null);
        }
        // Requires at least one exec option, because get(0) throws on an empty list. At this point
        // temp has not yet been filled from orig; reset does that.
        setSelectedRunAction(myRunActions.get(0));
        // Keeps the prefix field's enabled state in step with the checkbox on every change the
        // user makes.
        myResultsTitlePrefixCheckBox.addItemListener(e ->
                myResultsTitlePrefixField.setEnabled(myResultsTitlePrefixCheckBox.isSelected()));
        // Sets the hint shown in the empty prefix field. The client property below carries the
        // predicate for when that hint is visible.
        myResultsTitlePrefixField.getEmptyText().setText(DatabaseBundle.message("settings.comment.beginning"));
        myResultsTitlePrefixField.putClientProperty("StatusVisibleFunction", STATUS_VISIBILITY_PREDICATE);
    }

    @NotNull
    @Override
    public JPanel getComponent() {
        // The settings framework shows this panel. It is the same object built by the setup
        // method.
        return myPanel;
    }

    /**
     * Called first in the setup method, so myShortcutLink exists before the layout code places it
     * at row 4.
     */
    private void createUIComponents() {
        myShortcutLink = new ActionLink(new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Finds the enclosing Settings dialog through the data context of this form, so
                // the link can move to another page of the same dialog.
                DataContext dataContext = DataManager.getInstance().getDataContext(myPanel);
                Settings settings = dataContext.getData(Settings.KEY);
                Configurable group = settings == null ? null : settings.find("preferences.keymap");
                // The keymap page cannot be reached if there is no Settings in the context or no
                // page with that id. In that case the link's own action is disabled and nothing
                // else happens.
                if (group == null) {
                    setEnabled(false);
                    return;
                }
                // The keymap panel is only looked up after the page switch has finished. Doing it
                // earlier could act on a page that has not been shown yet.
                settings.select(group).doWhenDone(() -> {
                    // cast returns null when the page is not a KeymapPanel, and that case is
                    // skipped.
                    KeymapPanel keymap = ConfigurableWrapper.cast(KeymapPanel.class, group);
                    if (keymap != null) {
                        // Highlights in the keymap the execute action tied to the toolbar button
                        // currently selected on this page.
                        keymap.selectAction(ActionManager.getInstance().getId(mySelectedRunAction.executeAction));
                    }
                });
            }
        });
    }

    /**
     * Loads the form from settings. Every run action's working copy is replaced by its live
     * option, so edits made to any action since the last apply are dropped, not only those of the
     * selected one.
     */
    @Override
    public void reset(@NotNull DatabaseSettings settings) {
        myPreferSchemaNavigationCombo.setSelected(settings.navigateToSchema);
        myPreferDataNavigationCombo.setSelected(settings.navigateToData);
        myShowErrorBalloonCheckbox.setSelected(settings.isShowErrorInEditor());
        myReviewParametersCheckBox.setSelected(settings.alwaysReviewParameters);
        myUnsafeQueryWarningBox.setSelected(settings.warnAboutUnsafeQuery);
        myTrackNamespacesBox.setSelected(settings.trackNamespaces);
        mySkipRefactoringPreviewBox.setSelected(settings.skipRefactoringPreview);
        for (MyAction action : myRunActions) {
            action.temp.copyFrom(action.orig);
        }
        // Pushes the refreshed temp of the selected action into the combos and checkbox, and
        // updates the shortcut link text.
        restoreMyAction(mySelectedRunAction);
        myPreviewRowsCheckBox.setSelected(settings.loadSlowDocumentation);
        // An int is written as text. apply and isModified parse it back, using 0 for anything that
        // does not parse.
        myPreviewRowsTextField.setText(String.valueOf(settings.previewRows));
        myDdlConfirmOnClose.setSelected(settings.ddlConfirmLoss);
        myConsoleToolbarCheckBox.setSelected(settings.alwaysShowConsoleToolbar);
        myQualifyNamesCheckBox.setSelected(settings.alwaysQualifyNames);
        myResultsTitlePrefixCheckBox.setSelected(settings.resultsTitlePrefixEnabled);
        // The enabled state is also set directly, because setSelected with the value the checkbox
        // already has fires no item event, and the listener would not run.
        myResultsTitlePrefixField.setText(settings.resultsTitlePrefix);
        myResultsTitlePrefixField.setEnabled(settings.resultsTitlePrefixEnabled);
        myNotebookModeCheckBox.setSelected(settings.notebookMode);
        myShowOutputInTabCheckBox.setSelected(settings.showOutputInTab);
    }

    /**
     * Writes the form into settings and then notifies listeners. Execution options go through temp
     * into the live orig objects instead of through settings.
     */
    @Override
    public void apply(@NotNull DatabaseSettings settings) {
        // Set only when the qualified-names option changes, so that the wider UI settings event is
        // fired just in that case.
        boolean fireUiSettings = false;

        settings.navigateToSchema = myPreferSchemaNavigationCombo.isSelected();
        settings.navigateToData = myPreferDataNavigationCombo.isSelected();
        settings.setShowErrorInEditor(myShowErrorBalloonCheckbox.isSelected());
        settings.alwaysReviewParameters = myReviewParametersCheckBox.isSelected();
        settings.warnAboutUnsafeQuery = myUnsafeQueryWarningBox.isSelected();
        // Saves the combos into the selected action's temp first. Without this, edits made since
        // the last action switch would not reach orig.
        storeMyAction(mySelectedRunAction);
        // Copies every working option into its live option. This includes actions the user edited
        // earlier and then switched away from.
        for (MyAction action : myRunActions) {
            action.orig.copyFrom(action.temp);
        }
        // Reloads the form from the just-applied temp, which also refreshes the shortcut link
        // text.
        restoreMyAction(mySelectedRunAction);
        settings.loadSlowDocumentation = myPreviewRowsCheckBox.isSelected();
        // Text that does not parse becomes 0. For example "abc" or an empty field stores 0, and
        // "12" stores 12.
        settings.previewRows = StringUtil.parseInt(myPreviewRowsTextField.getText(), 0);
        settings.ddlConfirmLoss = myDdlConfirmOnClose.isSelected();
        settings.alwaysShowConsoleToolbar = myConsoleToolbarCheckBox.isSelected();
        // The comparison must happen before the assignment below overwrites the old value.
        if(settings.alwaysQualifyNames != myQualifyNamesCheckBox.isSelected()) {
            fireUiSettings = true;
        }
        settings.alwaysQualifyNames = myQualifyNamesCheckBox.isSelected();
        // nullize with true also treats blank text as empty, so "   " is stored as null rather
        // than as spaces.
        settings.resultsTitlePrefix = StringUtil.nullize(myResultsTitlePrefixField.getText(), true);
        settings.resultsTitlePrefixEnabled = myResultsTitlePrefixCheckBox.isSelected();
        settings.trackNamespaces = myTrackNamespacesBox.isSelected();
        settings.skipRefactoringPreview = mySkipRefactoringPreviewBox.isSelected();
        settings.showOutputInTab = myShowOutputInTabCheckBox.isSelected();
        // The change is captured before the field is overwritten on the next line, because the
        // console and highlighting updates below depend on it.
        boolean isNotebookModeChanged = settings.notebookMode != myNotebookModeCheckBox.isSelected();
        settings.notebookMode = myNotebookModeCheckBox.isSelected();

        // Fired on every apply, whether or not any value changed.
        DatabaseSettings.fireSettingsChanged();
        if (fireUiSettings) {
            UISettings.getInstance().fireUISettingsChanged();
        }
        // Runs only when notebook mode was toggled. It clears the state remembered by the toggle
        // action, switches every active console in every open project to the new mode, and
        // restarts code analysis in each project.
        if (isNotebookModeChanged) {
            DatabaseToggleNotebookModeAction.forgetSavedState();
            for (Project project : ProjectManager.getInstance().getOpenProjects()) {
                for (JdbcConsole console : JdbcConsole.getActiveConsoles(project)) {
                    console.setNotebookMode(myNotebookModeCheckBox.isSelected(), false);
                }
                DaemonCodeAnalyzer.getInstance(project).restart();
            }
        }
    }

    /**
     * Returns true at the first field that differs. It also has side effects: it refreshes the
     * shortcut link text and stores the combos into the selected action's temp.
     */
    @Override
    public boolean isModified(@NotNull DatabaseSettings settings) {
        // The shortcut can be changed on the keymap page of the same dialog. Refreshing here lets
        // the link show the new binding each time the framework asks whether this page changed.
        updateShortcutText();
        if (settings.navigateToSchema != myPreferSchemaNavigationCombo.isSelected()) return true;
        if (settings.navigateToData != myPreferDataNavigationCombo.isSelected()) return true;
        if (settings.isShowErrorInEditor() != myShowErrorBalloonCheckbox.isSelected()) return true;
        if (settings.alwaysReviewParameters != myReviewParametersCheckBox.isSelected()) return true;
        if (settings.warnAboutUnsafeQuery != myUnsafeQueryWarningBox.isSelected()) return true;
        if (settings.trackNamespaces != myTrackNamespacesBox.isSelected()) return true;
        if (settings.skipRefactoringPreview != mySkipRefactoringPreviewBox.isSelected()) return true;
        // Without this store, combo edits to the selected action would stay only in the form, and
        // the orig/temp comparison below would miss them.
        storeMyAction(mySelectedRunAction);
        // Compares every action, so a change left in a non-selected action's temp still counts as
        // a modification.
        for (MyAction action : myRunActions) {
            if (!action.orig.equals(action.temp)) return true;
        }
        if (settings.loadSlowDocumentation != myPreviewRowsCheckBox.isSelected()) return true;
        // Parsed the same way as in apply, so an empty field against a stored previewRows of 0
        // does not count as a change.
        if (settings.previewRows != StringUtil.parseInt(myPreviewRowsTextField.getText(), 0)) return true;
        if (settings.ddlConfirmLoss != myDdlConfirmOnClose.isSelected()) return true;
        if (settings.alwaysShowConsoleToolbar != myConsoleToolbarCheckBox.isSelected()) return true;
        if (settings.alwaysQualifyNames != myQualifyNamesCheckBox.isSelected()) return true;
        // Normalised the same way as in apply. A blank field against a stored null prefix counts
        // as unchanged.
        if (!StringUtil.equals(settings.resultsTitlePrefix, StringUtil.nullize(myResultsTitlePrefixField.getText(), true))) return true;
        if (settings.resultsTitlePrefixEnabled != myResultsTitlePrefixCheckBox.isSelected()) return true;
        if (settings.notebookMode != myNotebookModeCheckBox.isSelected()) return true;
        if (settings.showOutputInTab != myShowOutputInTabCheckBox.isSelected()) return true;

        return false;
    }

    /**
     * The order matters: store the outgoing action, switch, load the incoming one, then refresh
     * the toolbar. Loading before storing would overwrite the outgoing action's edits with the
     * incoming action's values.
     */
    private void setSelectedRunAction(MyAction selected) {
        // On the constructor's first call mySelectedRunAction is still null, and storeMyAction
        // returns without doing anything.
        storeMyAction(mySelectedRunAction);
        mySelectedRunAction = selected;
        restoreMyAction(mySelectedRunAction);
        // Makes the toolbar call update on each action now, so the pressed button moves to the new
        // selection at once.
        myToolbar.updateActionsImmediately();
    }

    /**
     * Uses the first keyboard shortcut of the selected execute action. When it has none, the link
     * shows a prompt to assign one instead of empty text.
     */
    private void updateShortcutText() {
        String shortcutText = KeymapUtil.getFirstKeyboardShortcutText(mySelectedRunAction.executeAction);
        myShortcutLink.setText(shortcutText.isEmpty() ? DatabaseBundle.message("data.source.settings.general.execute.assign.shortcut") : shortcutText);
    }

    /**
     * Copies the form into a's working option. Combo indices are stored one higher, so index 0
     * becomes 1. A null action is ignored.
     */
    private void storeMyAction(MyAction a) {
        if (a == null) return;
        a.temp.newTab = myShowQueryResultsInCheckBox.isSelected();
        a.temp.execInside = myInsideStatementCombo.getSelectedIndex() + 1;
        a.temp.execOutside = myOutsideStatementCombo.getSelectedIndex() + 1;
        a.temp.execSelection = mySelectionPresentCombo.getSelectedIndex() + 1;
    }

    /**
     * The inverse of storeMyAction: each stored value minus one becomes the selected index, so
     * execInside = 3 selects index 2. It also refreshes the shortcut link because the selected
     * action may have changed.
     */
    private void restoreMyAction(MyAction a) {
        if (a == null) return;
        myInsideStatementCombo.setSelectedIndex(a.temp.execInside - 1);
        myOutsideStatementCombo.setSelectedIndex(a.temp.execOutside - 1);
        mySelectionPresentCombo.setSelectedIndex(a.temp.execSelection - 1);
        myShowQueryResultsInCheckBox.setSelected(a.temp.newTab);
        updateShortcutText();
    }

    /**
     * One toolbar toggle per execution option. Pressing it makes this action the one being edited.
     * Its text and enabled state come from the execute action with the matching id.
     */
    private class MyAction extends AlignedIconWithTextAction implements Toggleable, DumbAware {
        /**
         * Null when no action is registered under the id built in the constructor. update then
         * disables this toggle.
         */
        AnAction executeAction;
        /**
         * The live option object from the global settings list. Only apply writes it, and only
         * reset copies it into temp.
         */
        final DatabaseSettings.ExecOption orig;
        /**
         * A separate working copy that the form edits. It is compared with orig in isModified.
         */
        final DatabaseSettings.ExecOption temp = new DatabaseSettings.ExecOption();

        MyAction(int index, DatabaseSettings.ExecOption orig) {
            this.orig = orig;
            // Index 1 maps to "Console.Jdbc.Execute" and index 3 to "Console.Jdbc.Execute.3". Only
            // the first action has no numeric suffix.
            String actionId = "Console.Jdbc.Execute" + (index > 1 ? "." + index : "");
            executeAction = ActionManager.getInstance().getAction(actionId);
            // Falls back to the raw id as the button text when no action is registered under it.
            String text = executeAction == null ? actionId : executeAction.getTemplatePresentation().getText();
            getTemplatePresentation().setText(text);
            getTemplatePresentation().setDescription(
                    DatabaseBundle.messagePointer("action.GeneralSettingsComponent.edit.settings.for.description",
                                                  text));
            // The settings dialog is modal, and without this flag the toggle could not be used
            // inside it.
            setEnabledInModalContext(true);
            // Index 2 gets the keystroke "alt 2". The constructor then registers it on the
            // settings panel.
            setShortcutSet(new CustomShortcutSet(
                    new KeyboardShortcut(KeyStroke.getKeyStroke("alt " + index), null)));
        }

        /**
         * super.update runs first so the base presentation is in place before this action
         * overrides the enabled and selected state.
         */
        @Override
        public void update(@NotNull AnActionEvent e) {
            super.update(e);
            e.getPresentation().setEnabled(executeAction != null);
            // Marks only the currently selected action as pressed, so exactly one button in the
            // toolbar appears toggled on.
            Toggleable.setSelected(e.getPresentation(), this == mySelectedRunAction);
        }

        @Override
        public void actionPerformed(@NotNull AnActionEvent e) {
            setSelectedRunAction(this);
        }
    }

    {
// builds the form components before the constructor body runs
$$$setupUI$$$();
}

    /**
     * @noinspection ALL
     */
    private void $$$setupUI$$$() {
        // The link has to exist before the layout code adds it, which is why this call comes
        // first.
        createUIComponents();
        myPanel = new JPanel();
        // 24 rows by 5 columns. Rows 0 to 2 hold navigation, rows 3 to 10 the console execution
        // options, rows 11 to 17 more console options, row 18 the Other separator, and rows 19 to
        // 22 the remaining options. Row 23 and column 4 hold spacers only.
        myPanel.setLayout(new GridLayoutManager(24, 5, new Insets(0, 0, 0, 0), -1, -1, false, false));
        final Spacer spacer1 = new Spacer();
        // A vertical spacer across the bottom row that wants to grow, taking up any extra height
        // so the options stay packed at the top.
        myPanel.add(spacer1, new GridConstraints(23, 0, 1, 5, GridConstraints.ANCHOR_CENTER,
                                                 GridConstraints.FILL_VERTICAL, 1,
                                                 GridConstraints.SIZEPOLICY_CAN_GROW |
                                                         GridConstraints.SIZEPOLICY_WANT_GROW,
                                                 null, null, null));
        final Spacer spacer2 = new Spacer();
        // Column 4 holds only this growing spacer, which takes up extra width so the other columns
        // keep their preferred size.
        myPanel.add(spacer2, new GridConstraints(0, 4, 1, 1, GridConstraints.ANCHOR_CENTER,
                                                 GridConstraints.FILL_HORIZONTAL,
                                                 GridConstraints.SIZEPOLICY_CAN_GROW |
                                                         GridConstraints.SIZEPOLICY_WANT_GROW,
                                                 GridConstraints.SIZEPOLICY_CAN_SHRINK,
                                                 null, null, null));
        final JLabel label1 = new JBLabel();
        this.$$$loadLabelText$$$(label1,
                                 DynamicBundle.getBundle("messages/DatabaseBundle", GeneralSettingsComponent.class)
                                         .getString("settings.otherwise.execute"));
        // Right-aligned label in column 0, next to its combo, which spans columns 1 and 2 of the
        // same row.
        myPanel.add(label1, new GridConstraints(6, 0, 1, 1, GridConstraints.ANCHOR_EAST, GridConstraints.FILL_NONE,
                                                GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null,
                                                null, null));
        myOutsideStatementCombo = new ComboBox();
        myPanel.add(myOutsideStatementCombo, new GridConstraints(6, 1, 1, 2, GridConstraints.ANCHOR_CENTER,
                                                                 GridConstraints.FILL_HORIZONTAL,
                                                                 GridConstraints.SIZEPOLICY_CAN_GROW,
                                                                 GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        final JLabel label2 = new JBLabel();
        this.$$$loadLabelText$$$(label2,
                                 DynamicBundle.getBundle("messages/DatabaseBundle", GeneralSettingsComponent.class)
                                         .getString("settings.when.inside.statement.execute"));
        // Same placement as the other combo labels, with an indent of 1.
        myPanel.add(label2, new GridConstraints(5, 0, 1, 1, GridConstraints.ANCHOR_EAST, GridConstraints.FILL_NONE,
                                                GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null,
                                                null, null, 1));
        myInsideStatementCombo = new ComboBox();
        myPanel.add(myInsideStatementCombo, new GridConstraints(5, 1, 1, 2, GridConstraints.ANCHOR_CENTER,
                                                                GridConstraints.FILL_HORIZONTAL,
                                                                GridConstraints.SIZEPOLICY_CAN_GROW,
                                                                GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        final Spacer spacer3 = new Spacer();
        // Lets column 3 stretch next to the combos, so their width is governed by the combos' own
        // size policy.
        myPanel.add(spacer3, new GridConstraints(5, 3, 1, 1, GridConstraints.ANCHOR_CENTER,
                                                 GridConstraints.FILL_HORIZONTAL,
                                                 GridConstraints.SIZEPOLICY_CAN_GROW |
                                                         GridConstraints.SIZEPOLICY_WANT_GROW,
                                                 GridConstraints.SIZEPOLICY_CAN_SHRINK, null, null, null));
        final JLabel label3 = new JBLabel();
        this.$$$loadLabelText$$$(label3,
                                 DynamicBundle.getBundle("messages/DatabaseBundle", GeneralSettingsComponent.class)
                                         .getString("settings.for.selection.execute"));
        myPanel.add(label3, new GridConstraints(7, 0, 1, 1, GridConstraints.ANCHOR_EAST, GridConstraints.FILL_NONE,
                                                GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null,
                                                null, null));
        mySelectionPresentCombo = new ComboBox();
        myPanel.add(mySelectionPresentCombo, new GridConstraints(7, 1, 1, 2, GridConstraints.ANCHOR_CENTER,
                                                                 GridConstraints.FILL_HORIZONTAL,
                                                                 GridConstraints.SIZEPOLICY_CAN_GROW,
                                                                 GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        final TitledSeparator titledSeparator1 = new TitledSeparator();
        titledSeparator1.setText(DynamicBundle.getBundle("messages/DatabaseBundle", GeneralSettingsComponent.class)
                                         .getString("settings.other"));
        // Row 18 starts the last group of options below the console settings.
        myPanel.add(titledSeparator1, new GridConstraints(18, 0, 1, 4, GridConstraints.ANCHOR_CENTER,
                                                          GridConstraints.FILL_BOTH,
                                                          GridConstraints.SIZEPOLICY_CAN_GROW |
                                                                  GridConstraints.SIZEPOLICY_WANT_GROW,
                                                          GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        myShowQueryResultsInCheckBox = new JBCheckBox();
        this.$$$loadButtonText$$$(myShowQueryResultsInCheckBox, DynamicBundle
                .getBundle("messages/DatabaseBundle", GeneralSettingsComponent.class)
                .getString("settings.open.results.in.new.tab"));
        // Spans columns 0 to 2 directly below the three execute combos, because its value belongs
        // to the selected run action like theirs.
        myPanel.add(myShowQueryResultsInCheckBox, new GridConstraints(8, 0, 1, 3, GridConstraints.ANCHOR_EAST,
                                                                      GridConstraints.FILL_NONE,
                                                                      GridConstraints.SIZEPOLICY_CAN_SHRINK |
                                                                              GridConstraints.SIZEPOLICY_CAN_GROW,
                                                                      GridConstraints.SIZEPOLICY_FIXED, null, null,
                                                                      null));
        final TitledSeparator titledSeparator2 = new TitledSeparator();
        titledSeparator2.setText(DynamicBundle.getBundle("messages/DatabaseBundle", GeneralSettingsComponent.class)
                                         .getString("settings.execute.in.console"));
        // Row 3 heads the console execution group. The run chooser, shortcut label and link sit on
        // row 4 beneath it.
        myPanel.add(titledSeparator2, new GridConstraints(3, 0, 1, 4, GridConstraints.ANCHOR_CENTER,
                                                          GridConstraints.FILL_BOTH,
                                                          GridConstraints.SIZEPOLICY_CAN_GROW |
                                                                  GridConstraints.SIZEPOLICY_WANT_GROW,
                                                          GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        myRunChooserPanel = new JPanel();
        myRunChooserPanel.setLayout(new BorderLayout(0, 0));
        // Column 0 of row 4 holds the run-action toolbar. The shortcut label is in column 1 and
        // the link in column 2.
        myPanel.add(myRunChooserPanel, new GridConstraints(4, 0, 1, 1, GridConstraints.ANCHOR_CENTER,
                                                           GridConstraints.FILL_BOTH,
                                                           GridConstraints.SIZEPOLICY_FIXED,
                                                           GridConstraints.SIZEPOLICY_CAN_SHRINK |
                                                                   GridConstraints.SIZEPOLICY_CAN_GROW, null, null,
                                                           null));
        // The link's text is set later by updateShortcutText, so it has no text of its own here.
        myPanel.add(myShortcutLink, new GridConstraints(4, 2, 1, 1, GridConstraints.ANCHOR_WEST,
                                                        GridConstraints.FILL_VERTICAL,
                                                        GridConstraints.SIZEPOLICY_CAN_SHRINK |
                                                                GridConstraints.SIZEPOLICY_CAN_GROW,
                                                        GridConstraints.SIZEPOLICY_CAN_SHRINK |
                                                                GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
        final JBLabel jBLabel1 = new JBLabel();
        this.$$$loadLabelText$$$(jBLabel1, DynamicBundle
                .getBundle("messages/DatabaseBundle", GeneralSettingsComponent.class)
                .getString("settings.shortcut"));
        myPanel.add(jBLabel1, new GridConstraints(4, 1, 1, 1, GridConstraints.ANCHOR_CENTER,
                                                  GridConstraints.FILL_NONE,
                                                  GridConstraints.SIZEPOLICY_FIXED,
                                                  GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        final TitledSeparator titledSeparator3 = new TitledSeparator();
        titledSeparator3.setText(DynamicBundle.getBundle("messages/DatabaseBundle", GeneralSettingsComponent.class)
                                         .getString("settings.navigation"));
        // Row 0 heads the navigation group, and its two checkboxes follow on rows 1 and 2.
        myPanel.add(titledSeparator3, new GridConstraints(0, 0, 1, 4, GridConstraints.ANCHOR_CENTER,
                                                          GridConstraints.FILL_BOTH,
                                                          GridConstraints.SIZEPOLICY_CAN_GROW |
                                                                  GridConstraints.SIZEPOLICY_WANT_GROW,
                                                          GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        myPreferSchemaNavigationCombo = new JBCheckBox();
        this.$$$loadButtonText$$$(myPreferSchemaNavigationCombo, DynamicBundle
                .getBundle("messages/DatabaseBundle", GeneralSettingsComponent.class)
                .getString("settings.prefer.database.view.over.ddl.editor"));
        myPanel.add(myPreferSchemaNavigationCombo, new GridConstraints(1, 0, 1, 3, GridConstraints.ANCHOR_WEST,
                                                                       GridConstraints.FILL_NONE,
                                                                       GridConstraints.SIZEPOLICY_FIXED,
                                                                       GridConstraints.SIZEPOLICY_FIXED, null, null,
                                                                       null));
        myPreferDataNavigationCombo = new JBCheckBox();
        this.$$$loadButtonText$$$(myPreferDataNavigationCombo, DynamicBundle
                .getBundle("messages/DatabaseBundle", GeneralSettingsComponent.class)
                .getString("settings.prefer.data.editor.over.ddl.editor"));
        myPanel.add(myPreferDataNavigationCombo, new GridConstraints(2, 0, 1, 3, GridConstraints.ANCHOR_WEST,
                                                                     GridConstraints.FILL_NONE,
                                                                     GridConstraints.SIZEPOLICY_FIXED,
                                                                     GridConstraints.SIZEPOLICY_FIXED, null, null,
                                                                     null));
        myShowErrorBalloonCheckbox = new JBCheckBox();
        this.$$$loadButtonText$$$(myShowErrorBalloonCheckbox, DynamicBundle
                .getBundle("messages/DatabaseBundle", GeneralSettingsComponent.class)
                .getString("jdbc.console.property.label.error.balloon"));
        myPanel.add(myShowErrorBalloonCheckbox, new GridConstraints(11, 0, 1, 3, GridConstraints.ANCHOR_WEST,
                                                                    GridConstraints.FILL_NONE,
                                                                    GridConstraints.SIZEPOLICY_CAN_SHRINK |
                                                                            GridConstraints.SIZEPOLICY_CAN_GROW,
                                                                    GridConstraints.SIZEPOLICY_FIXED, null, null,
                                                                    null));
        myReviewParametersCheckBox = new JBCheckBox();
        this.$$$loadButtonText$$$(myReviewParametersCheckBox, DynamicBundle
                .getBundle("messages/DatabaseBundle", GeneralSettingsComponent.class)
                .getString("settings.review.parameters.before.execution"));
        myPanel.add(myReviewParametersCheckBox, new GridConstraints(12, 0, 1, 3, GridConstraints.ANCHOR_WEST,
                                                                    GridConstraints.FILL_NONE,
                                                                    GridConstraints.SIZEPOLICY_FIXED,
                                                                    GridConstraints.SIZEPOLICY_FIXED, null, null,
                                                                    null));
        // A one-row sub-panel at row 19 with a 4-pixel horizontal gap. It places the preview-rows
        // checkbox, the count field, the trailing label and a spacer side by side.
        final JPanel panel1 = new JPanel();
        panel1.setLayout(
                new GridLayoutManager(1, 4, new Insets(0, 0, 0, 0), 4, -1, false, false));
        myPanel.add(panel1, new GridConstraints(19, 0, 1, 3, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH,
                                                GridConstraints.SIZEPOLICY_CAN_SHRINK |
                                                        GridConstraints.SIZEPOLICY_CAN_GROW,
                                                GridConstraints.SIZEPOLICY_CAN_SHRINK |
                                                        GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
        myPreviewRowsCheckBox = new JBCheckBox();
        this.$$$loadButtonText$$$(myPreviewRowsCheckBox, DynamicBundle
                .getBundle("messages/DatabaseBundle", GeneralSettingsComponent.class)
                .getString("settings.show.first"));
        panel1.add(myPreviewRowsCheckBox, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_WEST,
                                                              GridConstraints.FILL_NONE,
                                                              GridConstraints.SIZEPOLICY_CAN_SHRINK |
                                                                      GridConstraints.SIZEPOLICY_CAN_GROW,
                                                              GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        // The field is stored in myPreviewRowsTextField and set to 4 columns wide. reset later
        // fills its text.
        final JBTextField jBTextField1 = new JBTextField();
        myPreviewRowsTextField = jBTextField1;
        jBTextField1.setColumns(4);
        jBTextField1.setHorizontalAlignment(4);
        jBTextField1.setText("");
        panel1.add(jBTextField1, new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_CENTER,
                                                     GridConstraints.FILL_HORIZONTAL,
                                                     GridConstraints.SIZEPOLICY_FIXED,
                                                     GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        final JBLabel jBLabel2 = new JBLabel();
        this.$$$loadLabelText$$$(jBLabel2, DynamicBundle
                .getBundle("messages/DatabaseBundle", GeneralSettingsComponent.class)
                .getString("settings.data.rows.in.documentation"));
        panel1.add(jBLabel2, new GridConstraints(0, 2, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE,
                                                 GridConstraints.SIZEPOLICY_FIXED,
                                                 GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        final Spacer spacer4 = new Spacer();
        panel1.add(spacer4, new GridConstraints(0, 3, 1, 1, GridConstraints.ANCHOR_CENTER,
                                                GridConstraints.FILL_HORIZONTAL,
                                                GridConstraints.SIZEPOLICY_CAN_GROW |
                                                        GridConstraints.SIZEPOLICY_WANT_GROW,
                                                GridConstraints.SIZEPOLICY_CAN_SHRINK, null, null, null));
        myConsoleToolbarCheckBox = new JBCheckBox();
        this.$$$loadButtonText$$$(myConsoleToolbarCheckBox, DynamicBundle
                .getBundle("messages/DatabaseBundle", GeneralSettingsComponent.class)
                .getString("settings.always.show.console.toolbar.in.editor"));
        myPanel.add(myConsoleToolbarCheckBox, new GridConstraints(13, 0, 1, 3, GridConstraints.ANCHOR_WEST,
                                                                  GridConstraints.FILL_NONE,
                                                                  GridConstraints.SIZEPOLICY_FIXED,
                                                                  GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        myQualifyNamesCheckBox = new JBCheckBox();
        this.$$$loadButtonText$$$(myQualifyNamesCheckBox, DynamicBundle
                .getBundle("messages/DatabaseBundle", GeneralSettingsComponent.class)
                .getString("settings.always.show.qualified.names.for.database.objects"));
        // A preferred size is given here, as it is for the two checkboxes on rows 21 and 22.
        myPanel.add(myQualifyNamesCheckBox, new GridConstraints(20, 0, 1, 3, GridConstraints.ANCHOR_WEST,
                                                                GridConstraints.FILL_NONE,
                                                                GridConstraints.SIZEPOLICY_FIXED,
                                                                GridConstraints.SIZEPOLICY_FIXED,
                                                                null, new Dimension(336, 19), null));
        myUnsafeQueryWarningBox = new JBCheckBox();
        this.$$$loadButtonText$$$(myUnsafeQueryWarningBox, DynamicBundle
                .getBundle("messages/DatabaseBundle", GeneralSettingsComponent.class)
                .getString("settings.show.warning.before.executing.potentially.unsafe.queries"));
        myPanel.add(myUnsafeQueryWarningBox, new GridConstraints(15, 0, 1, 3, GridConstraints.ANCHOR_WEST,
                                                                 GridConstraints.FILL_NONE,
                                                                 GridConstraints.SIZEPOLICY_FIXED,
                                                                 GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        myDdlConfirmOnClose = new JBCheckBox();
        this.$$$loadButtonText$$$(myDdlConfirmOnClose, DynamicBundle
                .getBundle("messages/DatabaseBundle", GeneralSettingsComponent.class)
                .getString("settings.confirm.cancellation.for.dialogs.that.modify.schema"));
        myPanel.add(myDdlConfirmOnClose, new GridConstraints(21, 0, 1, 3, GridConstraints.ANCHOR_WEST,
                                                             GridConstraints.FILL_NONE,
                                                             GridConstraints.SIZEPOLICY_CAN_SHRINK |
                                                                     GridConstraints.SIZEPOLICY_CAN_GROW,
                                                             GridConstraints.SIZEPOLICY_FIXED,
                                                             null, new Dimension(347, 19), null));
        final JPanel panel2 = new JPanel();
        panel2.setLayout(new GridLayoutManager(1, 2, new Insets(0, 0, 0, 0), -1, -1, false, false));
        // Row 17 holds a nested pair of panels that place the title-prefix label and field beneath
        // the checkbox on row 16.
        myPanel.add(panel2, new GridConstraints(17, 0, 1, 3, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH,
                                                GridConstraints.SIZEPOLICY_CAN_SHRINK |
                                                        GridConstraints.SIZEPOLICY_CAN_GROW,
                                                GridConstraints.SIZEPOLICY_CAN_SHRINK |
                                                        GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
        final JPanel panel3 = new JPanel();
        panel3.setLayout(
                new GridLayoutManager(1, 2, new Insets(0, 0, 0, 0), 4, -1, false, false));
        panel2.add(panel3, new GridConstraints(0, 0, 1, 2, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH,
                                               GridConstraints.SIZEPOLICY_CAN_SHRINK |
                                                       GridConstraints.SIZEPOLICY_CAN_GROW,
                                               GridConstraints.SIZEPOLICY_CAN_SHRINK |
                                                       GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
        final JLabel label4 = new JBLabel();
        this.$$$loadLabelText$$$(label4, DynamicBundle
                .getBundle("messages/DatabaseBundle", GeneralSettingsComponent.class)
                .getString("settings.treat.text.as.title.after"));
        // Indented by 3 so that the prefix line sits inset under the results-title checkbox above
        // it.
        panel3.add(label4, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE,
                                               GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null,
                                               null, null, 3));
        myResultsTitlePrefixField = new JBTextField();
        panel3.add(myResultsTitlePrefixField, new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_CENTER,
                                                                  GridConstraints.FILL_HORIZONTAL,
                                                                  GridConstraints.SIZEPOLICY_CAN_SHRINK |
                                                                          GridConstraints.SIZEPOLICY_CAN_GROW,
                                                                  GridConstraints.SIZEPOLICY_CAN_SHRINK |
                                                                          GridConstraints.SIZEPOLICY_CAN_GROW,
                                                                  null, null, null));
        myResultsTitlePrefixCheckBox = new JBCheckBox();
        this.$$$loadButtonText$$$(myResultsTitlePrefixCheckBox, DynamicBundle
                .getBundle("messages/DatabaseBundle", GeneralSettingsComponent.class).getString(
                        "settings.create.title.for.results.from.comment.before.query"));
        // Spans two columns. Its item listener in the constructor toggles whether the field on row
        // 17 is enabled.
        myPanel.add(myResultsTitlePrefixCheckBox, new GridConstraints(16, 0, 1, 2, GridConstraints.ANCHOR_WEST,
                                                                      GridConstraints.FILL_NONE,
                                                                      GridConstraints.SIZEPOLICY_FIXED,
                                                                      GridConstraints.SIZEPOLICY_FIXED, null, null,
                                                                      null));
        myTrackNamespacesBox = new JCheckBox();
        this.$$$loadButtonText$$$(myTrackNamespacesBox, DynamicBundle
                .getBundle("messages/DatabaseBundle", GeneralSettingsComponent.class)
                .getString("settings.track.databases.schemas.creation.and.deletion"));
        // Row 14. Unlike most checkboxes here it is a plain JCheckBox and spans a single column.
        myPanel.add(myTrackNamespacesBox, new GridConstraints(14, 0, 1, 1, GridConstraints.ANCHOR_WEST,
                                                              GridConstraints.FILL_NONE,
                                                              GridConstraints.SIZEPOLICY_CAN_SHRINK |
                                                                      GridConstraints.SIZEPOLICY_CAN_GROW,
                                                              GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        mySkipRefactoringPreviewBox = new JBCheckBox();
        this.$$$loadButtonText$$$(mySkipRefactoringPreviewBox, DynamicBundle
                .getBundle("messages/DatabaseBundle", GeneralSettingsComponent.class)
                .getString("settings.skip.database.refactoring.preview"));
        myPanel.add(mySkipRefactoringPreviewBox, new GridConstraints(22, 0, 1, 3, GridConstraints.ANCHOR_WEST,
                                                                     GridConstraints.FILL_NONE,
                                                                     GridConstraints.SIZEPOLICY_CAN_SHRINK |
                                                                             GridConstraints.SIZEPOLICY_CAN_GROW,
                                                                     GridConstraints.SIZEPOLICY_FIXED,
                                                                     null, new Dimension(347, 19), null));
        myNotebookModeCheckBox = new JBCheckBox();
        this.$$$loadButtonText$$$(myNotebookModeCheckBox, DynamicBundle
                .getBundle("messages/DatabaseBundle", GeneralSettingsComponent.class)
                .getString("settings.database.notebook.mode"));
        myPanel.add(myNotebookModeCheckBox, new GridConstraints(9, 0, 1, 3, GridConstraints.ANCHOR_WEST,
                                                                GridConstraints.FILL_NONE,
                                                                GridConstraints.SIZEPOLICY_CAN_SHRINK |
                                                                        GridConstraints.SIZEPOLICY_CAN_GROW,
                                                                GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        myShowOutputInTabCheckBox = new JBCheckBox();
        this.$$$loadButtonText$$$(myShowOutputInTabCheckBox, DynamicBundle
                .getBundle("messages/DatabaseBundle", GeneralSettingsComponent.class)
                .getString("settings.open.output.in.services.tab"));
        // Row 10, a single column, below the notebook-mode checkbox on row 9.
        myPanel.add(myShowOutputInTabCheckBox, new GridConstraints(10, 0, 1, 1, GridConstraints.ANCHOR_WEST,
                                                                   GridConstraints.FILL_NONE,
                                                                   GridConstraints.SIZEPOLICY_FIXED,
                                                                   GridConstraints.SIZEPOLICY_FIXED, null, null,
                                                                   null));
        // setLabelFor links each label to its component, so a label's mnemonic moves focus to that
        // component and assistive tools read the label with it.
        label1.setLabelFor(myOutsideStatementCombo);
        label2.setLabelFor(myInsideStatementCombo);
        label3.setLabelFor(mySelectionPresentCombo);
        jBLabel2.setLabelFor(jBTextField1);
        label4.setLabelFor(myResultsTitlePrefixField);
    }

    /**
     * @noinspection ALL
     */
    public JComponent $$$getRootComponent$$$() {
        // Returns the same root panel as getComponent.
        return myPanel;
    }

    /**
     * @noinspection ALL
     */
    private void $$$loadLabelText$$$(JLabel component, String text) {
        // Removes '&' markers from text and takes the first marked character as the mnemonic. For
        // example "Sh&ow &first" becomes "Show first", with mnemonic 'o' at index 2. The second
        // '&' is dropped, but its 'f' is kept as plain text.
        StringBuffer result = new StringBuffer();
        boolean haveMnemonic = false;
        char mnemonic = '\0';
        int mnemonicIndex = -1;
        for (int i = 0; i < text.length(); i++) {
            // On '&' the index moves to the next character, which is then appended below. So the
            // marker itself never reaches the result.
            if (text.charAt(i) == '&') {
                i++;
                // A lone '&' at the end of the text has no character after it and is simply
                // dropped.
                if (i == text.length()) break;
                // "&&" stands for a literal ampersand: the second '&' is appended as text and is
                // never taken as a mnemonic. Only the first real marker sets the mnemonic.
                if (!haveMnemonic && text.charAt(i) != '&') {
                    haveMnemonic = true;
                    mnemonic = text.charAt(i);
                    // The index is taken before the append, so it points at the mnemonic
                    // character's position in the cleaned text.
                    mnemonicIndex = result.length();
                }
            }
            result.append(text.charAt(i));
        }
        component.setText(result.toString());
        // Text without any marker leaves the label's mnemonic untouched.
        if (haveMnemonic) {
            component.setDisplayedMnemonic(mnemonic);
            component.setDisplayedMnemonicIndex(mnemonicIndex);
        }
    }

    /**
     * @noinspection ALL
     */
    private void $$$loadButtonText$$$(AbstractButton component, String text) {
        // The same '&' parsing as $$$loadLabelText$$$, except that the result is applied to a
        // button through setMnemonic.
        StringBuffer result = new StringBuffer();
        boolean haveMnemonic = false;
        char mnemonic = '\0';
        int mnemonicIndex = -1;
        for (int i = 0; i < text.length(); i++) {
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
            component.setMnemonic(mnemonic);
            component.setDisplayedMnemonicIndex(mnemonicIndex);
        }
    }

}
