/*
 * Backs a settings page that edits file watchers as a table of mutable WatcherInfo rows, each
 * holding an enabled flag, the watcher options, a name and a Project or Global level. reset and
 * getSavedState fill the table with copies taken from the project and application option
 * components, and every later edit touches only those rows until apply writes them back and
 * reloads. New rows come from a popup of templates contributed by BackgroundTaskConsumer
 * extensions and then pass through NewWatcherDialog; copy, import and export buttons also add rows
 * or read them. Enabled global names that match no stored global watcher appear as red "not found"
 * rows whose options are null.
 */
package com.intellij.plugins.watcher.config.ui;

import com.intellij.configurationStore.JbXmlOutputter;
import com.intellij.icons.AllIcons;
import com.intellij.ide.util.ElementsChooser;
import com.intellij.ide.util.scopeChooser.ScopeChooserUtils;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.fileChooser.FileChooser;
import com.intellij.openapi.fileChooser.FileChooserDescriptor;
import com.intellij.openapi.fileChooser.FileChooserDescriptorFactory;
import com.intellij.openapi.fileTypes.StdFileTypes;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.openapi.ui.MessageDialogBuilder;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.ui.panel.ComponentPanelBuilder;
import com.intellij.openapi.ui.popup.JBPopup;
import com.intellij.openapi.ui.popup.JBPopupFactory;
import com.intellij.openapi.ui.popup.JBPopupListener;
import com.intellij.openapi.ui.popup.LightweightWindowEvent;
import com.intellij.openapi.util.JDOMUtil;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.util.text.HtmlBuilder;
import com.intellij.openapi.util.text.HtmlChunk;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.plugins.watcher.BackgroundTaskBundle;
import com.intellij.plugins.watcher.config.BackgroundTaskConsumer;
import com.intellij.plugins.watcher.model.ApplicationTasksOptions;
import com.intellij.plugins.watcher.model.ProjectTasksOptions;
import com.intellij.plugins.watcher.model.TaskOptions;
import com.intellij.plugins.watcher.model.TasksPersistentComponent;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.ui.AnActionButton;
import com.intellij.ui.ColorUtil;
import com.intellij.ui.CommonActionsPanel;
import com.intellij.ui.DoubleClickListener;
import com.intellij.ui.FieldPanel;
import com.intellij.ui.JBColor;
import com.intellij.ui.ToolbarDecorator;
import com.intellij.ui.awt.RelativePoint;
import com.intellij.ui.components.JBComboBoxLabel;
import com.intellij.ui.components.JBList;
import com.intellij.ui.components.editors.JBComboBoxTableCellEditorComponent;
import com.intellij.ui.scale.JBUIScale;
import com.intellij.ui.table.TableView;
import com.intellij.util.PathUtil;
import com.intellij.util.PlatformIcons;
import com.intellij.util.SystemProperties;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.ui.AbstractTableCellEditor;
import com.intellij.util.ui.ColumnInfo;
import com.intellij.util.ui.JBUI;
import com.intellij.util.ui.ListTableModel;
import com.intellij.util.ui.UIUtil;

import gnu.trove.THashSet;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.function.Supplier;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

import org.jdom.Element;
import org.jdom.JDOMException;
import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import static com.intellij.plugins.watcher.BackgroundTaskBundle.message;
import static com.intellij.plugins.watcher.BackgroundTaskBundle.messagePointer;

public final class WatchersPanel {
  private final Project myProject;
  /**
   * Cached once from the project. When true, no project-level rows are loaded or saved, the level
   * column is read-only with the default renderer, and newly added or imported rows become Global
   * and disabled.
   */
  private final boolean myDefaultProject;
  private final JComponent myComponent;
  private final TableView<WatcherInfo> myTable;

  @NotNull
  private static String getDefaultExportFilePath() {
    // Used as the initial selection for the import chooser and as the initial text of the export
    // path field, so import looks where export writes by default.
    return SystemProperties.getUserHome() + "/watchers.xml";
  }

  /**
   * Set and cleared by the popup listener in showTemplatesPopup, so a second Add request while the
   * template popup is open returns early instead of stacking another popup.
   */
  private boolean myShowingTemplatesPopup;

  /**
   * Kept so the public showTemplatesPopup(String) can anchor its popup at the toolbar's Add
   * button, as a click on that button does.
   */
  private final AnActionButton myAddActionButton;

  public WatchersPanel(@NotNull final Project project) {
    myProject = project;
    myDefaultProject = myProject.isDefault();

    // Column order is enabled, name, level. The model holds WatcherInfo rows directly, so cell
    // edits go through each column's setValue into the row objects.
    myTable = new TableView<>(new ListTableModel<>(createEnabledColumn(), crateNameColumn(), createLevelColumn()));
    myTable.getEmptyText().setText(message("settings.no.watchers.configured"));
    myTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
    myTable.setShowGrid(false);
    // Adds 4 scaled pixels to the default row height, giving the combo-style level cells some
    // vertical room.
    myTable.setRowHeight(myTable.getRowHeight() + JBUIScale.scale(4));
    new DoubleClickListener() {
      @Override
      protected boolean onDoubleClick(@NotNull MouseEvent event) {
        // rowAtPoint gives -1 for a click below the last row; returning false there leaves the
        // double click unconsumed.
        final int row = myTable.rowAtPoint(event.getPoint());
        if (row >= 0) {
          WatcherInfo info = myTable.getRow(row);
          editWatcher(info);
          return true;
        }
        return false;
      }
    }.installOn(myTable);

    // Add opens the template popup with focus and no preselected template. Edit acts only when
    // exactly one row is selected, so a multi-row selection does nothing.
    final ToolbarDecorator toolbarDecorator = ToolbarDecorator.createDecorator(myTable).
      setAddAction(button -> showTemplatesPopup(button, null, true)).
      setEditAction(button -> {
        List<WatcherInfo> selectedWatchers = myTable.getSelectedObjects();
        if (selectedWatchers.size() == 1) {
          editWatcher(selectedWatchers.get(0));
        }
      }).
      addExtraAction(new CopyActionButton()).
      addExtraAction(new ImportWatchersActionButton()).
      addExtraAction(new ExportWatchersActionButton());

    final JPanel tablePanel = toolbarDecorator.createPanel();
    // Looked up from the decorator's actions panel after createPanel has built the toolbar.
    myAddActionButton = toolbarDecorator.getActionsPanel().getAnActionButton(CommonActionsPanel.Buttons.ADD);

    final JLabel commentLabel = ComponentPanelBuilder.createCommentComponent(message("settings.page.comment"), true, -1, true);
    myComponent = JBUI.Panels.simplePanel(tablePanel).addToBottom(commentLabel);
  }

  private void editWatcher(@NotNull WatcherInfo info) {
    // A not-found row has null options, so a fresh TaskOptions carrying the row's name is handed
    // to the dialog instead, letting the user define the missing watcher.
    TaskOptions settings = info.myWatcher;
    if (settings == null) {
      settings = new TaskOptions();
      settings.setName(info.myWatcherName);
    }
    final NewWatcherDialog dialog = new NewWatcherDialog(myProject, settings, message("dialog.title.edit.file.watcher"));
    // Only OK changes the row: it takes the dialog's options and its name is refreshed from them,
    // keeping the rule that a row's name equals its options' name. Enabled flag and level stay as
    // they were.
    if (dialog.showAndGet()) {
      info.myWatcher = dialog.getTaskOptions();
      info.myWatcherName = info.myWatcher.getName();
      myTable.repaint();
    }
  }

  /**
   * A Boolean column class makes the table draw and edit this column as a checkbox.
   */
  private static ColumnInfo<WatcherInfo, Boolean> createEnabledColumn() {
    return new ColumnInfo<>(message("settings.file.watchers.column.enabled")) {
      @Override
      public Boolean valueOf(WatcherInfo item) {
        return item.myEnabled;
      }

      @Override
      public int getWidth(JTable table) {
        return JBUIScale.scale(66);
      }

      @Override
      public Class<?> getColumnClass() {
        return Boolean.class;
      }

      @Override
      public boolean isCellEditable(WatcherInfo item) {
        // Not-found rows cannot be toggled, so they keep the enabled value true they were created
        // with.
        return item.myWatcher != null;
      }

      @Override
      public void setValue(WatcherInfo item, Boolean value) {
        item.myEnabled = value;
      }
    };
  }

  private ColumnInfo<WatcherInfo, String> crateNameColumn() {
    return new ColumnInfo<>(message("settings.file.watchers.column.name")) {
      @Override
      public String valueOf(WatcherInfo item) {
        // Rows without options are drawn in red with a "[not found]" suffix so the missing global
        // watcher stands out.
        if (item.myWatcher == null) {
          //noinspection UseJBColor
          return "<html><font color='#" + ColorUtil.toHex(JBColor.RED) + "'>" + item.myWatcherName + " [not found]</font></html>";
        }

        // The default project has no scopes of its own, so the lookup is skipped there. Elsewhere,
        // a scope name that resolves to EMPTY_SCOPE gets a red hint appended after the watcher
        // name.
        if (!myDefaultProject) {
          final GlobalSearchScope scope = ScopeChooserUtils.findScopeByName(myProject, item.myWatcher.getScopeName());
          if (scope == GlobalSearchScope.EMPTY_SCOPE) {
            return new HtmlBuilder()
              .append(item.myWatcherName)
              .append(" ")
              .append(
                HtmlChunk.tag("font").attr("color", "#" + ColorUtil.toHex(JBColor.RED)).addText(message("unknown.scope.tail.hint.in.watchers.list")))
              .wrapWith("html").toString();
          }
        }
        return item.myWatcherName;
      }
    };
  }

  private ColumnInfo<WatcherInfo, WatcherLevel> createLevelColumn() {
    return new ColumnInfo<>(message("settings.file.watchers.column.level")) {
      // One label instance is reused for every cell this renderer paints; each call resets its
      // text, colours and icon from the current cell.
      final DefaultTableCellRenderer myRenderer = new DefaultTableCellRenderer() {
        final JBComboBoxLabel myComboLabel = new JBComboBoxLabel();

        @Override
        public Component getTableCellRendererComponent(JTable table,
                                                       Object value,
                                                       boolean isSelected,
                                                       boolean hasFocus,
                                                       int row,
                                                       int column) {
          myComboLabel.setText(((WatcherLevel)value).getDisplayName());

          // Selection colours follow the table so a selected row looks the same across all
          // columns.
          myComboLabel.setBackground(isSelected? table.getSelectionBackground() : table.getBackground());
          myComboLabel.setForeground(isSelected? table.getSelectionForeground() : table.getForeground());

          if (isSelected) {
            myComboLabel.setSelectionIcon();
          } else {
            myComboLabel.setRegularIcon();
          }

          // For a row whose level cannot be changed, such as a not-found row, the label is greyed
          // and its drop-down icon removed so it no longer looks like a combo box.
          if (!table.isCellEditable(row, column)) {
            myComboLabel.setForeground(UIUtil.getLabelDisabledForeground());
            myComboLabel.setIcon(null);
          }
          return myComboLabel;
        }
      };

      private final AbstractTableCellEditor myEditor = new AbstractTableCellEditor() {
        private final JBComboBoxTableCellEditorComponent myComponent = new JBComboBoxTableCellEditorComponent();

        {
          // The editor offers only the two levels, Project first.
          myComponent.setOptions(WatcherLevel.Project, WatcherLevel.Global);
          // Enum values show their localized display name; any other value falls back to toString.
          myComponent.setToString(value -> value instanceof WatcherLevel ? ((WatcherLevel)value).getDisplayName() : value.toString());
          myComponent.setWide(true);
        }

        @Override
        public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
          myComponent.setCell(table, row, column);
          myComponent.setDefaultValue(value);
          return myComponent;
        }

        @Override
        public Object getCellEditorValue() {
          return myComponent.getEditorValue();
        }
      };

      @Override
      public WatcherLevel valueOf(WatcherInfo info) {
        return info.myLevel;
      }

      @Override
      public int getWidth(JTable table) {
        return JBUIScale.scale(70);
      }

      @Override
      public boolean isCellEditable(WatcherInfo watcherInfo) {
        // Level can change only in a real project, since the default project keeps only global
        // watchers, and only for rows that have options.
        return !myDefaultProject && watcherInfo.myWatcher != null;
      }

      @Override
      public TableCellRenderer getRenderer(WatcherInfo watcherInfo) {
        // In the default project the plain renderer is used, so the level shows as text without
        // combo styling.
        return myDefaultProject ? super.getRenderer(watcherInfo) : myRenderer;
      }

      @Override
      public TableCellEditor getEditor(WatcherInfo item) {
        return myEditor;
      }

      @Override
      public void setValue(WatcherInfo watcherInfo, WatcherLevel value) {
        watcherInfo.myLevel = value;
      }
    };
  }

  public JComponent getComponent() {
    return myComponent;
  }

  /**
   * Shows watcher creation dialog after popup that lists all available templates.
   *
   * @param templateName if not null the dialog will be preselect this template. If there is no template with such name,
   *                     empty template will be opened.
   */
  public void showTemplatesPopup(@NotNull final String templateName) {
    showTemplatesPopup(myAddActionButton, templateName, false);
  }

  private void editOptionsAndAdd(TaskOptions watcher) {
    // The dialog receives either a template prepared by the popup callback or a renamed copy from
    // the copy button.
    final NewWatcherDialog dialog = new NewWatcherDialog(myProject, watcher, message("dialog.title.new.file.watcher"));

    // Cancel adds nothing. On OK the row is appended and selected; it is Project-level and enabled
    // in a real project, and Global and disabled in the default project. Nothing is stored until
    // apply.
    if (dialog.showAndGet()) {
      watcher = dialog.getTaskOptions();
      WatcherLevel level = myDefaultProject ? WatcherLevel.Global : WatcherLevel.Project;
      WatcherInfo watcherInfo = new WatcherInfo(!myDefaultProject, watcher, watcher.getName(), level);
      myTable.getListTableModel().addRow(watcherInfo);
      myTable.setSelection(Collections.singletonList(watcherInfo));
    }
  }

  /**
   * Shows popup with list of all watcher templates.
   *
   * @param preselectedTemplateName name of the template that should be precelected in the list. If null, first item should be selected.
   */
  private void showTemplatesPopup(@NotNull AnActionButton button, @Nullable final String preselectedTemplateName, final boolean focusPopup) {
    // Early exit while a popup from an earlier request is still open.
    if (myShowingTemplatesPopup) return;

    // A Ref lets the mapping lambda record the match; if several templates share the preselected
    // name, the last one mapped wins. A null name matches none.
    final Ref<Pair<TaskOptions, BackgroundTaskConsumer>> preselection = Ref.create();
    // One entry per registered consumer, pairing the consumer's options template with the consumer
    // that later prepares it.
    List<Pair<TaskOptions, BackgroundTaskConsumer>> watchers = new ArrayList<>(ContainerUtil.map(BackgroundTaskConsumer.EP_NAME.getExtensionList(), consumer -> {
      final TaskOptions watcher = consumer.getOptionsTemplate();
      final Pair<TaskOptions, BackgroundTaskConsumer> pair = Pair.create(watcher, consumer);
      if (watcher.getName().equals(preselectedTemplateName)) {
        preselection.set(pair);
      }
      return pair;
    }));

    final Pair<TaskOptions, BackgroundTaskConsumer> ownEmptyWatcher;
    // The custom entry has no consumer, which the chosen callback uses to skip template
    // preparation; it tracks more than the root.
    final TaskOptions emptyTaskOptions = new TaskOptions();
    emptyTaskOptions.setTrackOnlyRoot(false);
    ownEmptyWatcher = Pair.create(emptyTaskOptions, null);
    // Templates are sorted case-insensitively by name and the custom entry is inserted afterwards
    // at index 0, so it always stays first. For templates "b" and "A" the list reads custom, "A",
    // "b".
    watchers.sort((o1, o2) -> StringUtil.compare(o1.getFirst().getName(), o2.getFirst().getName(), true));
    watchers.add(0, ownEmptyWatcher);

    final JList<Pair<TaskOptions, BackgroundTaskConsumer>> list = new JBList<>(watchers);
    list.setCellRenderer(new DefaultListCellRenderer() {
      @Override
      public Component getListCellRendererComponent(JList list,
                                                    Object value,
                                                    int index,
                                                    boolean isSelected,
                                                    boolean cellHasFocus) {
        // The default renderer supplies colours and focus; text, tooltip, border and icon are then
        // replaced for the pair. The tooltip is set only when a description exists.
        final Component component = super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
        final Pair<TaskOptions, BackgroundTaskConsumer> pair = (Pair<TaskOptions, BackgroundTaskConsumer>)value;
        final String description = pair.getFirst().getDescription();
        setText(extractName(pair));
        if (!StringUtil.isEmpty(description)) {
          setToolTipText(description);
        }
        setBorder(JBUI.Borders.empty(3));
        setIcon(pair.getFirst().getFileType().getIcon());
        return component;
      }
    });

    final JBPopup popup =
      JBPopupFactory.getInstance().createListPopupBuilder(list)
        .setTitle(message("popup.title.choose.template"))
        .setMovable(true)
        .setResizable(false)
        .setRequestFocus(focusPopup)
        .setItemChoosenCallback(() -> {
          // Ignores a choice with nothing selected.
          Pair<TaskOptions, BackgroundTaskConsumer> pair = list.getSelectedValue();
          if (pair == null) return;

          TaskOptions settings = pair.getFirst();
          final @Nullable BackgroundTaskConsumer handler = pair.getSecond();
          // For a template entry, the options last edited under the same name are fetched first,
          // the consumer adds its configuration for this project, and then merges those last
          // options in, before the dialog opens. The custom entry skips straight to the dialog.
          if (handler != null) {
            final TaskOptions lastOptions = ApplicationTasksOptions.getInstance().getLastEditedWatcherWithName(settings.getName());
            handler.additionalConfiguration(myProject, null, settings);
            handler.configureWithLastOptions(settings, lastOptions);
          }
          editOptionsAndAdd(settings);
        })
        .setFilteringEnabled(o -> extractName((Pair<TaskOptions, BackgroundTaskConsumer>)o))
        .setSelectedValue(preselection.get(), true)
        .createPopup();
    // Keeps myShowingTemplatesPopup true for exactly the time the popup is visible.
    popup.addListener(new JBPopupListener() {
      @Override
      public void beforeShown(@NotNull LightweightWindowEvent event) {
        myShowingTemplatesPopup = true;
      }

      @Override
      public void onClosed(@NotNull LightweightWindowEvent event) {
        myShowingTemplatesPopup = false;
      }
    });

    // The button's preferred popup point is used when it has one; otherwise the popup is placed by
    // the data context.
    RelativePoint p = button.getPreferredPopupPoint();
    if (p != null) {
      popup.show(p);
    }
    else {
      popup.showInBestPositionFor(button.getDataContext());
    }
  }

  @Nls
  private static String extractName(Pair<TaskOptions, BackgroundTaskConsumer> p) {
    final String name = p.getFirst().getName();
    // An empty or null name is shown as the placeholder message, which is how the custom entry
    // gets its label both in the list and in the filter.
    return StringUtil.isEmpty(name) ? BackgroundTaskBundle.message("custom.file.watcher.name.placeholder") : name;
  }

  /**
   * Selects every row with options whose name equals the argument, so duplicate names select
   * several rows and not-found rows are never selected.
   */
  public void selectTaskByName(@NotNull String taskOptionsName) {
    myTable.setSelection(ContainerUtil.findAll(myTable.getItems(), watcherInfo ->
      watcherInfo.myWatcher != null && taskOptionsName.equals(watcherInfo.myWatcherName)
    ));
  }

  public void reset() {
    // Replaces all rows with freshly built ones, discarding unsaved edits.
    final List<WatcherInfo> savedState = getSavedState();
    myTable.getListTableModel().setItems(savedState);
  }

  public boolean isModified() {
    final List<WatcherInfo> savedState = getSavedState();
    // Compares through WatcherInfo.equals in row order, so a changed flag, name, level or options
    // value, or a different row count, counts as a modification.
    return !myTable.getItems().equals(savedState);
  }

  public void apply() {
    // mapNotNull drops Global rows with null options, so not-found rows are never written as
    // global watchers.
    final List<TaskOptions> globalWatchers = ContainerUtil.mapNotNull(
      myTable.getItems(),
      item -> item.myLevel == WatcherLevel.Global ? item.myWatcher : null
    );
    ApplicationTasksOptions.getInstance().setGlobalWatchers(globalWatchers);
    // Project rows are saved with their enabled flags only in a real project; in the default
    // project none exist.
    if (!myDefaultProject) {
      final List<Pair<TaskOptions, Boolean>> projectWatchers = ContainerUtil.mapNotNull(
        myTable.getItems(),
        item -> item.myLevel == WatcherLevel.Project ? Pair.create(item.myWatcher, item.myEnabled) : null
      );
      ProjectTasksOptions.getInstance(myProject).setTasks(projectWatchers);
    }
    // Not-found rows still contribute here because the name comes from myWatcherName and their
    // flag stays true, so a missing watcher's enabled name survives apply.
    final List<String> enabledGlobalWatcherNames = ContainerUtil.mapNotNull(
      myTable.getItems(),
      item -> (item.myLevel == WatcherLevel.Global && item.myEnabled) ? item.myWatcherName : null
    );
    ProjectTasksOptions.getInstance(myProject).setEnabledGlobalWatcherNames(enabledGlobalWatcherNames);

    // Reloading after saving makes the table show copies of exactly what was stored, so isModified
    // starts out false again.
    reset();
  }

  @NotNull
  private List<WatcherInfo> getSavedState() {
    // Rows come in a fixed order: project watchers, then global watchers, then names of enabled
    // global watchers that match none.
    final List<WatcherInfo> result = new ArrayList<>();
    if (!myDefaultProject) {

      for (Pair<TaskOptions, Boolean> projectWatcher : ProjectTasksOptions.getInstance(myProject).getTasks()) {
        // Rows receive the result of createCopy rather than the stored instance, so edits in the
        // table stay apart from the saved options until apply.
        final TaskOptions watcher = projectWatcher.first.createCopy();
        result.add(new WatcherInfo(projectWatcher.second, watcher, watcher.getName(), WatcherLevel.Project));
      }
    }

    @SuppressWarnings("SSBasedInspection")
    Set<String> enabledGlobalWatcherNames = new THashSet<>(ProjectTasksOptions.getInstance(myProject).getEnabledGlobalWatcherNames());
    for (TaskOptions watcher : ApplicationTasksOptions.getInstance().getGlobalWatchers()) {
      // remove both reports whether the name was enabled and consumes it. For enabled names {a, x}
      // and global watchers a and b, a is enabled, b disabled and x is left over. A second global
      // watcher with an already consumed name comes out disabled.
      final boolean enabled = enabledGlobalWatcherNames.remove(watcher.getName());
      result.add(new WatcherInfo(enabled, watcher.createCopy(), watcher.getName(), WatcherLevel.Global));
    }

    // Process not found watchers
    for (String name : enabledGlobalWatcherNames) {
      // Each leftover name becomes an enabled Global row with null options, which the name column
      // marks as not found.
      result.add(new WatcherInfo(true, null, name, WatcherLevel.Global));
    }
    return result;
  }

  private enum WatcherLevel {
    /**
     * Display names are fetched through the supplier at each call rather than fixed when the enum
     * is created.
     */
    Project(messagePointer("file.watcher.level.project")),
    Global(messagePointer("file.watcher.level.global"));

    private final Supplier<@Nls String> myDisplayNameSupplier;

    WatcherLevel(final Supplier<@Nls String> displayNameSupplier) {myDisplayNameSupplier = displayNameSupplier;}

    public @Nls @NotNull String getDisplayName() {return myDisplayNameSupplier.get();}
  }

  /**
   * One table row. Column setValue methods, editWatcher and reset all write these fields directly.
   */
  private static class WatcherInfo {
    private boolean myEnabled;
    @Nullable private TaskOptions myWatcher;
    @NlsSafe @NotNull private String myWatcherName;

    private WatcherLevel myLevel;

    WatcherInfo(boolean enabled, @Nullable TaskOptions watcher, @NotNull String watcherName, @NotNull WatcherLevel level) {
      // Null options are allowed only on Global rows; otherwise the name must equal the options'
      // name. The check runs only when assertions are enabled.
      assert watcher == null ? level == WatcherLevel.Global : watcherName.equals(watcher.getName());
      myEnabled = enabled;
      myWatcher = watcher;
      myWatcherName = watcherName;
      myLevel = level;
    }

    /**
     * Every field is compared, which is what isModified relies on; hashCode uses the same four
     * fields to stay consistent.
     */
    @Override
    public boolean equals(Object o) {
      if (this == o) return true;
      if (o == null || getClass() != o.getClass()) return false;
      WatcherInfo info = (WatcherInfo)o;
      return myEnabled == info.myEnabled &&
             Objects.equals(myWatcher, info.myWatcher) &&
             Objects.equals(myWatcherName, info.myWatcherName) &&
             myLevel == info.myLevel;
    }

    @Override
    public int hashCode() {
      return Objects.hash(myEnabled, myWatcher, myWatcherName, myLevel);
    }
  }

  private class CopyActionButton extends AnActionButton {
    CopyActionButton() {
      super(message("button.create.file.watcher.copy"), AllIcons.Actions.Copy);
    }

    @Override
    public void updateButton(@NotNull AnActionEvent e) {
      List<WatcherInfo> selectedWatchers = myTable.getSelectedObjects();
      // Enabled only for exactly one selected row that has options, since a not-found row has
      // nothing to copy.
      e.getPresentation().setEnabled(selectedWatchers.size() == 1 && selectedWatchers.get(0).myWatcher != null);
    }

    @Override
    public void actionPerformed(@NotNull AnActionEvent e) {
      List<WatcherInfo> selectedWatchers = myTable.getSelectedObjects();
      // The selection is checked again because it may have changed since the button state was last
      // updated.
      if (selectedWatchers.size() != 1) return;

      final TaskOptions watcher = selectedWatchers.get(0).myWatcher;
      if (watcher != null) {
        final TaskOptions copy = watcher.createCopy();
        // The copy gets " Copy" appended, so "Sass" becomes "Sass Copy", and is then added through
        // the same dialog as a new watcher.
        copy.setName(copy.getName() + " Copy");
        editOptionsAndAdd(copy);
      }
    }
  }

  private final class ImportWatchersActionButton extends AnActionButton {
    private ImportWatchersActionButton() {
      super(message("button.import.file.watcher"), PlatformIcons.IMPORT_ICON);
    }

    @Override
    public void actionPerformed(@NotNull AnActionEvent e) {
      FileChooserDescriptor chooserDescriptor = FileChooserDescriptorFactory.createSingleFileDescriptor(StdFileTypes.XML);
      chooserDescriptor.setHideIgnored(false);
      chooserDescriptor.setTitle(message("watcher.import.choose.file"));

      // The chooser starts at the default export file if it exists, otherwise at its parent
      // folder; if neither is found no file is preselected.
      VirtualFile toSelect = LocalFileSystem.getInstance().findFileByPath(getDefaultExportFilePath());
      if (toSelect == null) {
        toSelect = LocalFileSystem.getInstance().findFileByPath(PathUtil.getParentPath(getDefaultExportFilePath()));
      }
      FileChooser.chooseFile(chooserDescriptor, myProject, toSelect, file -> {
        // Refreshes the chosen file so its contents are read as they currently are on disk.
        file.refresh(false, false);

        try {
          final Element rootElement = JDOMUtil.load(file.getInputStream());
          final List<WatcherInfo> watchers = myTable.getItems();
          final List<Pair<TaskOptions, Boolean>> loadedOptions = TasksPersistentComponent.loadFileWatcherList(rootElement);
          // An empty list shows an info message and adds no rows.
          if (loadedOptions.isEmpty()) {
            Messages.showInfoMessage(message("watcher.import.empty"), message("settings.file.watchers.import.file.watchers.title"));
            return;
          }

          for (Pair<TaskOptions, Boolean> pair : loadedOptions) {
            TaskOptions options = pair.getFirst();
            // Only rows with options count as duplicates, so a not-found row of the same name does
            // not prompt for replacement.
            final int indexOfDuplicatedElement = ContainerUtil.indexOf(watchers,
                                                                       w -> w.myWatcher != null && w.myWatcherName.equals(options.getName())
            );

            // The Boolean stored with each loaded entry is ignored; imported rows are enabled and
            // Project-level in a real project, and disabled and Global in the default project.
            final boolean markWatcherAsEnabled = !myDefaultProject;
            final WatcherLevel level = myDefaultProject ? WatcherLevel.Global : WatcherLevel.Project;

            // For a duplicate, Yes removes the existing row and appends the imported one at the
            // end, while No skips this entry and goes on with the rest.
            if (indexOfDuplicatedElement >= 0) {
              if (MessageDialogBuilder
                    .yesNo(message("watcher.import"),
                           message("watcher.import.replace", options.getName())).show() ==
                  Messages.YES) {
                myTable.getListTableModel().removeRow(indexOfDuplicatedElement);
              }
              else {
                continue;
              }
            }
            myTable.getListTableModel().addRow(new WatcherInfo(markWatcherAsEnabled, options, options.getName(), level));
          }
        }
        catch (JDOMException ex) {
          // Parsing and reading happen before any row is added, so a failure shows its message and
          // leaves the table unchanged.
          Messages.showErrorDialog(ex.getMessage(), message("settings.file.watchers.error"));
        }
        catch (IOException ex) {
          Messages.showErrorDialog(ex.getMessage(), message("settings.file.watchers.error"));
        }
      });
    }
  }

  private final class ExportWatchersActionButton extends AnActionButton {
    private ExportWatchersActionButton() {
      super(message("button.export.file.watcher"), PlatformIcons.EXPORT_ICON);
    }

    @Override
    public void actionPerformed(@NotNull AnActionEvent e) {
      final ChooseOptionsToExportDialog dialog = new ChooseOptionsToExportDialog();
      // The dialog is modal, so the marked elements and isOK are read after it closes. Cancel, or
      // no marked watchers, exports nothing.
      dialog.show();
      final List<TaskOptions> optionsToExport = dialog.getMarkedElements();
      if (!dialog.isOK() || optionsToExport.isEmpty()) {
        return;
      }

      // The XML is built before the file is touched, so the overwrite question only concerns
      // writing.
      final Element root = TasksPersistentComponent.createElement(optionsToExport);
      try {
        File resultFile = dialog.getExportFile();
        if (resultFile.exists()) {
          // For an existing file, answering No stops the export without writing anything.
          final int result = MessageDialogBuilder.yesNo(message("watcher.export"), message("watcher.export.overwrite.file"))
            .icon(null).show();
          if (result == Messages.NO) {
            return;
          }
        }
        // Written as UTF-8, with JbXmlOutputter collapsing project macros. try-with-resources
        // closes the writer before the refresh below runs.
        try(BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(resultFile), StandardCharsets.UTF_8))) {
          JbXmlOutputter.collapseMacrosAndWrite(root, myProject, writer);
        }
        // Refreshes the written file in the virtual file system so the IDE sees the new contents.
        LocalFileSystem.getInstance().refreshIoFiles(Collections.singletonList(resultFile), true, false, null);
      }
      catch (IOException ex) {
        Messages.showErrorDialog(ex.getMessage(), message("settings.file.watchers.error"));
        // Returning here keeps the success message from showing after a failed write.
        return;
      }
      
      Messages.showInfoMessage(message("watcher.export.successfully"), message("settings.file.watchers.info"));
    }


    public class ChooseOptionsToExportDialog extends DialogWrapper {
      private final ElementsChooser<TaskOptions> myChooser;
      private final FieldPanel myFieldPanel;

      protected ChooseOptionsToExportDialog() {
        super(myProject);
        // Offers only rows with options, so not-found rows cannot be exported; the chooser starts
        // with every item marked.
        final List<TaskOptions> tasks = ContainerUtil.mapNotNull(myTable.getItems(), elem -> elem.myWatcher);

        myChooser = new ElementsChooser<TaskOptions>(tasks, true) {
          @Override
          protected String getItemText(@NotNull TaskOptions taskOptions) {
            return taskOptions.getName();
          }
        };
        // Unmarked items keep normal colours instead of being dimmed.
        myChooser.setColorUnmarkedElements(false);

        myFieldPanel = new FieldPanel(message("label.export.watchers.to"),
                                      null,
                                      new ActionListener() {
                                        @Override
                                        public void actionPerformed(ActionEvent e) {
                                          // The browse button accepts a file or a folder; a folder
                                          // gets "/watchers.xml" appended, and the path is shown
                                          // in system-dependent form.
                                          final FileChooserDescriptor chooserDescriptor =
                                            FileChooserDescriptorFactory.createSingleLocalFileDescriptor();
                                          chooserDescriptor.setDescription(message("watcher.export.choose.file.description"));
                                          chooserDescriptor.setHideIgnored(false);
                                          chooserDescriptor.setTitle(message("watcher.choose.file.or.dir"));

                                          FileChooser.chooseFile(chooserDescriptor, myProject, null, file -> {
                                            String path = file.getPath();
                                            if (file.isDirectory()) {
                                              path += "/watchers.xml";
                                            }
                                            myFieldPanel.setText(FileUtil.toSystemDependentName(path));
                                          });
                                        }
                                      },
                                      null);
        myFieldPanel.setText(FileUtil.toSystemDependentName(getDefaultExportFilePath()));

        setTitle(message("watcher.export"));
        setOKButtonText(message("button.save.exported.file.watchers"));

        // init builds the dialog through createCenterPanel and createNorthPanel, so it must run
        // after myChooser and myFieldPanel are assigned.
        init();
      }

      @Override
      protected @Nullable JComponent createCenterPanel() {
        return myChooser;
      }

      @Override
      protected @Nullable JComponent createNorthPanel() {
        return myFieldPanel;
      }

      public List<TaskOptions> getMarkedElements() {
        return myChooser.getMarkedElements();
      }

      public File getExportFile() {
        // The file comes from whatever text is currently in the field, typed or chosen, converted
        // to system-dependent separators.
        return new File(FileUtil.toSystemDependentName(myFieldPanel.getText()));
      }
    }
  }
}
