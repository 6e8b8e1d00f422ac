/*
 * Builds and maintains the driver-files table of a database driver or data source settings page.
 * Each row is either a plain classpath entry (a jar, folder or native library path) or a provided
 * artifact known by id, version and channel. In data source mode the rows come from the data
 * source's own classpath; otherwise they come from the driver's artifacts, extra classpath and
 * native paths. The add button, the links inside provided rows and the popup steps let the user
 * pick artifacts and versions, which start modal downloads, while driver-update events and
 * artifact-manager messages refresh the rows. Every model change runs the optional onUpdate
 * callback. createComponent must run before setDriver, updateClasspath or the getters, because it
 * creates the model, table and panel they use.
 */
package com.intellij.database.view.ui;

import com.intellij.database.dataSource.AbstractDatabaseConfigurable;
import com.intellij.database.dataSource.DatabaseArtifactList;
import com.intellij.database.dataSource.DatabaseArtifactManager;
import com.intellij.database.dataSource.DatabaseDriver;
import com.intellij.database.dataSource.DatabaseDriverImpl;
import com.intellij.database.dataSource.DatabaseDriverListener;
import com.intellij.database.dataSource.DatabaseDriverManager;
import com.intellij.database.dataSource.LocalDataSource;
import com.intellij.database.dataSource.validation.DatabaseDriverValidator;
import com.intellij.database.util.Version;
import com.intellij.icons.AllIcons;
import com.intellij.ide.BrowserUtil;
import com.intellij.ide.highlighter.ArchiveFileType;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.fileChooser.FileChooser;
import com.intellij.openapi.fileChooser.FileChooserDescriptor;
import com.intellij.openapi.fileTypes.FileTypeManager;
import com.intellij.openapi.fileTypes.FileTypeRegistry;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.progress.Task;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.popup.JBPopupFactory;
import com.intellij.openapi.ui.popup.ListPopup;
import com.intellij.openapi.ui.popup.ListSeparator;
import com.intellij.openapi.ui.popup.PopupStep;
import com.intellij.openapi.ui.popup.util.BaseListPopupStep;
import com.intellij.openapi.util.NlsContexts;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.util.io.FileUtilRt;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VfsUtil;
import com.intellij.openapi.vfs.VfsUtilCore;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.ui.AnActionButton;
import com.intellij.ui.AnActionButtonRunnable;
import com.intellij.ui.SimpleColoredRenderer;
import com.intellij.ui.SimpleTextAttributes;
import com.intellij.ui.TitledSeparator;
import com.intellij.ui.ToolbarDecorator;
import com.intellij.ui.UserActivityProviderComponent;
import com.intellij.ui.awt.RelativePoint;
import com.intellij.ui.components.labels.LinkLabel;
import com.intellij.ui.table.TableView;
import com.intellij.util.Consumer;
import com.intellij.util.EventDispatcher;
import com.intellij.util.ObjectUtils;
import com.intellij.util.PathUtil;
import com.intellij.util.PlatformIcons;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.JBIterable;
import com.intellij.util.ui.AbstractTableCellEditor;
import com.intellij.util.ui.ColumnInfo;
import com.intellij.util.ui.ListTableModel;
import com.intellij.util.ui.UIUtil;
import com.intellij.util.ui.classpath.SimpleClasspathElement;
import com.intellij.util.ui.classpath.SimpleClasspathElementFactory;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.MouseInfo;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import static com.intellij.database.DatabaseBundle.message;

public class DriverClasspathPanel implements Disposable {
  private final @NotNull Project myProject;
  private final @Nullable LocalDataSource myDataSource;
  private final AbstractDatabaseConfigurable<?> myConfigurable;
  /**
   * Not final because setDriver can replace it; the popup steps, validators and renderers all read
   * the current value.
   */
  private @NotNull DatabaseDriverImpl myDriver;
  private final @NotNull DatabaseConfigEditor myController;
  private TableView<ClassPathItem> myArtifactList;
  private MyUserActivityPanel myArtifactsPanel;
  /**
   * Optional callback run by onUpdateClasspath on every table model change and after
   * updateClasspath; null means nothing is notified.
   */
  private Runnable onUpdate;
  private ListTableModel<ClassPathItem> myArtifactsModel;

  public DriverClasspathPanel(@NotNull Project project,
                              @NotNull AbstractDatabaseConfigurable<?> configurable,
                              @NotNull DatabaseDriver driver,
                              @Nullable LocalDataSource dataSource,
                              @NotNull DatabaseConfigEditor controller) {
    myProject = project;
    myConfigurable = configurable;
    myDriver = (DatabaseDriverImpl)driver;
    myDataSource = dataSource;
    myController = controller;

    // The listener is registered with this panel as its parent disposable, so it lives as long as
    // the panel. The identity check means only updates to the driver instance currently shown
    // rebuild the rows and count as user activity.
    DatabaseDriverManager.getInstance().addDriverListener(new DatabaseDriverListener.Adapter() {
      @Override
      public void driverUpdated(DatabaseDriver driver) {
        if (driver == myDriver) {
          updateClasspath();
          providedChanged(null);
          fireUserActivity();
        }
      }
    }, this);
  }

  /**
   * A null item, or one not present in the model, makes indexOf return -1, so the whole table is
   * redrawn. Otherwise only that one row is repainted, which is enough after a ProvidedItem
   * changes its own fields.
   */
  private void providedChanged(@Nullable ProvidedItem provided) {
    int i = myArtifactsModel.indexOf(provided);
    if (i == -1) {
      myArtifactsModel.fireTableDataChanged();
    }
    else {
      myArtifactsModel.fireTableRowsUpdated(i, i);
    }
  }

  @Override
  public void dispose() {
  }

  /**
   * Notifies the change listeners registered through MyUserActivityPanel, so whoever tracks
   * modifications sees the edit. It needs createComponent to have run first, since
   * myArtifactsPanel is created there.
   */
  private void fireUserActivity() {
    //noinspection unchecked
    myArtifactsPanel.myDispatcher.getMulticaster().stateChanged(myArtifactsPanel.myEvent);
  }

  /**
   * Rebuilds the rows for the new driver and redraws the table, but unlike the driver listener it
   * does not fire user activity, so a programmatic switch is not reported as a user edit.
   */
  public void setDriver(@NotNull DatabaseDriver driver) {
    myDriver = (DatabaseDriverImpl)driver;
    updateClasspath();
    providedChanged(null);
  }

  public void setOnUpdate(Runnable onUpdate) {
    this.onUpdate = onUpdate;
  }

  /**
   * Creates the panel, the single-column model and the table, then wires the add popup and the
   * artifact-manager subscription; the fields set here are read by almost every other method.
   */
  public JComponent createComponent() {
    myArtifactsPanel = new MyUserActivityPanel();
    myArtifactsPanel.setLayout(new BorderLayout());

    // The single column hands back the row object itself, and the renderer and editor are chosen
    // per row. Provided rows get the link-bearing renderer and an editor, while plain rows get a
    // read-only simple renderer.
    myArtifactsModel = new ListTableModel<>(new ColumnInfo[]{
      new ColumnInfo<ClassPathItem, ClassPathItem>("") {
        private final MyProvidedEditor myProvidedEditor = new MyProvidedEditor();
        private final MyProvidedRenderer myProvidedRenderer = new MyProvidedRenderer();
        private final TableCellRenderer mySimpleRenderer = new MySimpleRenderer();

        @Override
        public @Nullable ClassPathItem valueOf(ClassPathItem o) {
          return o;
        }

        // Only provided rows are editable. Editing installs the renderer's live component in the
        // table, so its link labels can receive real clicks.
        @Override
        public boolean isCellEditable(ClassPathItem item) {
          return isProvided(item);
        }

        private boolean isProvided(ClassPathItem item) {
          return item instanceof ProvidedItem;
        }

        @Override
        public @NotNull TableCellRenderer getRenderer(ClassPathItem item) {
          return isProvided(item) ? myProvidedRenderer : mySimpleRenderer;
        }

        @Override
        public @Nullable TableCellEditor getEditor(ClassPathItem item) {
          return isProvided(item) ? myProvidedEditor : null;
        }
      }
    });
    // Any model change, whether rows are set, added or updated, runs the onUpdate callback.
    // Callers therefore hear about edits without hooking each code path.
    myArtifactsModel.addTableModelListener(e -> onUpdateClasspath());
    myArtifactList = new TableView<ClassPathItem>(myArtifactsModel) {
      @Override
      public String getToolTipText(@NotNull MouseEvent event) {
        // rowAtPoint returns -1 below the last row, and plain rows have no tooltip, so only
        // provided rows show their HTML tooltip.
        int row = rowAtPoint(event.getPoint());
        ProvidedItem item = row == -1 ? null : ObjectUtils.tryCast(myArtifactsModel.getItem(row), ProvidedItem.class);
        return item == null ? null : item.getToolTipText();
      }
    };
    // The only column has an empty title, so the header is dropped.
    myArtifactList.setTableHeader(null);
    // Repainting on every mouse move makes the provided-row renderer validate again, and its
    // validate pushes synthetic mouse moves into the link labels so their hover look follows the
    // pointer.
    myArtifactList.addMouseMotionListener(new MouseMotionAdapter() {
      @Override
      public void mouseMoved(MouseEvent e) {
        myArtifactList.repaint();
      }
    });
    myArtifactList.setShowGrid(false);

    myArtifactList.getEmptyText().setText(message("status.text.no.driver.files"));
    myArtifactList.setVisibleRowCount(5);

    // These three strings are the popup's values. The popup compares them by reference, which
    // works because the same String instances are both passed in and handed back by the popup.
    final String CUSTOM_JAR = message("database.driver.settings.classpath.custom.jars");
    final String CUSTOM_NATIVE = message("database.driver.settings.classpath.native.lib.path");
    final String PROVIDED = message("database.driver.settings.classpath.provided.driver");
    // Up and down actions are turned off, so row order only changes through adding and removing
    // rows.
    JPanel artifactsListPanel = ToolbarDecorator.createDecorator(myArtifactList).setAddAction(new AnActionButtonRunnable() {
      @Override
      public void run(AnActionButton button) {
        ListPopup popup =
          JBPopupFactory.getInstance().createListPopup(new BaseListPopupStep<String>(null, CUSTOM_JAR, CUSTOM_NATIVE, PROVIDED) {
            @Override
            public @Nls @NotNull String getTextFor(@Nls String value) {
              return value;
            }

            // Only the provided-driver entry opens a nested list, the ArtifactsPopupStep; the two
            // custom entries end the popup at once.
            @Override
            public boolean hasSubstep(String selectedValue) {
              return selectedValue == PROVIDED;
            }

            @Override
            public Icon getIconFor(String value) {
              if (CUSTOM_JAR == value) return AllIcons.Nodes.PpJar;
              if (CUSTOM_NATIVE == value) return AllIcons.Nodes.NativeLibrariesFolder;
              if (PROVIDED == value) return AllIcons.Nodes.PpLib;
              return null;
            }

            @Override
            public PopupStep<?> onChosen(String selectedValue, boolean finalChoice) {
              if (selectedValue == null) {
                return FINAL_CHOICE;
              }
              if (selectedValue == PROVIDED) {
                return new ArtifactsPopupStep();
              }
              else {
                // doFinalStep defers the file chooser until the popup has closed. isNative is true
                // only for the native library entry, which also lets the chooser pick folders.
                String s = CUSTOM_NATIVE;
                doFinalStep(() -> addCustomDrivers(selectedValue == s));
                return FINAL_CHOICE;
              }
            }
          });
        // The popup opens at the button's preferred point when there is one, and otherwise at the
        // best position for the button's data context.
        RelativePoint pref = button.getPreferredPopupPoint();
        if (pref != null) {
          popup.show(pref);
        }
        else {
          popup.showInBestPositionFor(button.getDataContext());
        }
      }
    }).disableUpDownActions().createPanel();


    // The bus connection is tied to this panel's lifetime. When the artifact manager publishes a
    // version, the table is refreshed only if it holds provided rows; the matching row, or the
    // whole table when none matches, is repainted and the callback runs.
    ApplicationManager.getApplication().getMessageBus().connect(this).subscribe(DatabaseArtifactManager.TOPIC, version -> {
      if (getProvided().isEmpty()) {
        return;
      }
      ProvidedItem provided = getProvided(version);
      onUpdateClasspath();
      providedChanged(provided);
    });
    myArtifactsPanel.add(new TitledSeparator(message("separator.driver.files")), BorderLayout.NORTH);
    myArtifactsPanel.add(artifactsListPanel);
    return myArtifactsPanel;
  }

  /**
   * Runs a cancellable modal task. If the artifact list already considers this version valid,
   * nothing is downloaded and the UI update is just posted to the event thread; otherwise the
   * artifact manager downloads it and calls the same update when done.
   */
  private void downloadImpl(@NotNull DatabaseArtifactList.ArtifactVersion version) {
    new Task.Modal(myProject, message("progress.title.downloading") + version.artifact.name, true) {
      @Override
      public void run(@NotNull ProgressIndicator indicator) {
        DatabaseArtifactList artifacts = DatabaseArtifactManager.getArtifacts();
        try {
          // Finds the first provided row whose id matches the downloaded artifact and moves it to
          // the downloaded version, keeping its channel. Because update drops legacy files
          // whenever the version is non-null, the row then points only at the downloaded files.
          // The table is redrawn, onUpdate runs and user activity fires.
          Consumer<DatabaseArtifactList.ArtifactVersion> uiUpdate = downloaded -> {
            ProvidedItem provided = getProvided().filter(p -> downloaded.artifact.isId(p.id)).first();
            if (provided != null) {
              provided.update(provided.id, downloaded.version, provided.channel, provided.legacy);
            }
            providedChanged(provided);
            onUpdateClasspath();
            fireUserActivity();
          };
          if (artifacts.isValid(version)) {
            ApplicationManager.getApplication().invokeLater(() -> uiUpdate.consume(version));
          }
          else {
            DatabaseArtifactManager.getInstance().downloadArtifact(version, uiUpdate);
          }
        }
        catch (IOException e) {
          // Download failures are shown as a notification on the event thread rather than thrown
          // out of the background task.
          ApplicationManager.getApplication().invokeLater(
            () -> myController.showErrorNotification(myConfigurable, this, e)
          );
        }
      }
    }.queue();
  }

  /**
   * The descriptor allows choosing files, folders only in native mode, jars as plain files, and
   * several items at once. isFileVisible also hides everything except directories and archive
   * files.
   */
  private void doChooseFiles(boolean isNative, @NotNull Consumer<? super List<VirtualFile>> consumer) {
    FileChooserDescriptor
      descr = new FileChooserDescriptor(true, isNative, true, true, false, true) {
      @Override
      public boolean isFileVisible(VirtualFile file, boolean showHiddenFiles) {
        return super.isFileVisible(file, showHiddenFiles) &&
               (file.isDirectory() || FileTypeRegistry.getInstance().isFileOfType(file, ArchiveFileType.INSTANCE));
      }
    };
    descr.setTitle(message("dialog.title.select.database.driver.files"));

    // The chooser starts in the driver download folder and creates it if it is missing. A failure
    // to create it is ignored, so the chooser still opens.
    File dir = new File(DatabaseDriverImpl.getDownloadPath());
    try {
      FileUtil.ensureExists(dir);
    }
    catch (IOException ignored) {
    }
    VirtualFile toSelect = VfsUtil.findFileByIoFile(dir, true);
    FileChooser.chooseFiles(descr, myProject, myArtifactsPanel, toSelect, consumer);
  }

  /**
   * In data source mode the data source's own classpath is loaded only while the table is still
   * empty; later calls keep the current rows so that user edits survive. In driver mode the rows
   * are always rebuilt from the driver. onUpdate runs either way, once through the model listener
   * and once directly.
   */
  public void updateClasspath() {
    List<ClassPathItem> items = new ArrayList<>();
    if (myDataSource != null) {
      if (myArtifactsModel.getRowCount() == 0) {
        // load DS if it was not changed
        for (SimpleClasspathElement cp : myDataSource.getOwnClasspath()) {
          items.add(new SimpleItem(cp, false));
        }
      }
      else {
        items.addAll(myArtifactsModel.getItems());
      }
    }
    else {
      // Every provided row receives the driver's artifact classpath list as its legacy files, but
      // ProvidedItem keeps that list only when the reference has no version.
      for (DatabaseDriver.ArtifactRef artifact : myDriver.getArtifacts()) {
        List<SimpleClasspathElement> cp = myDriver.getArtifactClasspathElements();
        items.add(new ProvidedItem(artifact.getId(), artifact.getArtifactVersion(), artifact.getChannel(), cp));
      }
      // Extra classpath entries become non-native plain rows, and native library paths become
      // native plain rows; getClasspath later splits them apart by that flag.
      for (SimpleClasspathElement element : myDriver.getAdditionalClasspathElements()) {
        items.add(new SimpleItem(element, false));
      }
      for (SimpleClasspathElement element : myDriver.getNativeLibraryPaths()) {
        items.add(new SimpleItem(element, true));
      }
    }
    myArtifactsModel.setItems(items);
    onUpdateClasspath();
  }

  /**
   * Marker type for the two row kinds, SimpleItem and ProvidedItem. Renderers, the editor and the
   * getters tell them apart by instanceof or tryCast.
   */
  private interface ClassPathItem {
  }

  private void onUpdateClasspath() {
    if (onUpdate != null) {
      onUpdate.run();
    }
  }

  /**
   * Goes through the table model row by row and keeps only plain rows whose native flag equals the
   * argument, in table order. Provided rows are skipped; getClasspathFull adds their files.
   */
  public List<SimpleClasspathElement> getClasspath(boolean isNative) {
    TableModel artifactListModel = myArtifactList.getModel();
    List<SimpleClasspathElement> fileList = new ArrayList<>();
    for (int i = 0; i < artifactListModel.getRowCount(); i++) {
      SimpleItem item = ObjectUtils.tryCast(artifactListModel.getValueAt(i, 0), SimpleItem.class);
      if (item != null && item.isNative == isNative) {
        fileList.add(item.element);
      }
    }
    return fileList;
  }

  /**
   * Starts from the non-native plain entries and appends each provided row's files: the legacy
   * list when the row has no version, skipped if that list is null, or the artifact manager's
   * elements for the id and version otherwise. For example, one jar row plus one versioned
   * artifact with two elements gives three entries.
   */
  public List<SimpleClasspathElement> getClasspathFull() {
    List<SimpleClasspathElement> classpath = getClasspath(false);
    for (ProvidedItem provided : getProvided()) {
      if (provided.version == null) {
        if (provided.legacy != null) {
          classpath.addAll(provided.legacy);
        }
      }
      else {
        classpath.addAll(provided.getClasspathElements());
      }
    }
    return classpath;
  }

  /**
   * Gives one reference per provided row, in table order, carrying its id, version and channel,
   * whether or not the version is set.
   */
  public @NotNull List<DatabaseDriver.ArtifactRef> getArtifactRefs() {
    return getProvided().map(p -> DatabaseDriverImpl.createArtifactRef(p.id, p.version, p.channel)).toList();
  }

  /**
   * Matches a row by artifact id and by version equality. A null version gives null, and so does
   * the lack of a match; providedChanged then redraws the whole table.
   */
  private ProvidedItem getProvided(@Nullable DatabaseArtifactList.ArtifactVersion version) {
    return version == null ? null : getProvided().find(provided -> version.artifact.isId(provided.id) &&
                                                                   version.version.equals(provided.version));
  }

  private JBIterable<ProvidedItem> getProvided() {
    return JBIterable.from(myArtifactList.getItems()).filter(ProvidedItem.class);
  }

  /**
   * Each chosen file's URL can turn into several classpath elements, and each becomes its own row.
   * Every addRow fires the model listener, so onUpdate runs once per added row.
   */
  private void addCustomDrivers(boolean isNative) {
    doChooseFiles(isNative, files -> {
      for (VirtualFile file : files) {
        for (SimpleClasspathElement cpe : SimpleClasspathElementFactory.createElements(new String[]{file.getUrl()})) {
          myArtifactsModel.addRow(new SimpleItem(cpe, isNative));
        }
      }
    });
  }

  /**
   * A plain row. file is the presentable path of the first classes root URL and stays null when
   * the element has no roots; the renderer uses it to pick text, style and icon.
   */
  private static class SimpleItem implements ClassPathItem {
    @NotNull SimpleClasspathElement element;
    @Nullable File file;
    boolean isNative;

    SimpleItem(@NotNull SimpleClasspathElement element, boolean isNative) {
      this.element = element;
      this.isNative = isNative;
      String url = ContainerUtil.getFirstItem(element.getClassesRootUrls());
      if (url != null) file = new File(PathUtil.toPresentableUrl(url));
    }

    @Override
    public String toString() {
      String url = ContainerUtil.getFirstItem(element.getClassesRootUrls());
      return url == null ? "" : PathUtil.toPresentableUrl(url);
    }
  }

  /**
   * A row for a managed artifact. The three flags are recomputed by update from the validator and
   * drive the red name, the visibility of the fix link and its download or switch text.
   */
  private class ProvidedItem implements ClassPathItem {
    private String id;
    private Version version;
    private List<SimpleClasspathElement> legacy;
    private String channel;
    boolean actualDownloaded;
    boolean invalid;
    boolean needUpdate;

    ProvidedItem(@NotNull String id, @Nullable Version version, String channel, @Nullable List<SimpleClasspathElement> legacy) {
      update(id, version, channel, legacy);
    }


    /**
     * The legacy list is stored only when version is null, so a versioned row never carries old
     * files. invalid means the files fail validation, needUpdate means invalid or not up to date,
     * and actualDownloaded is true when no update is needed or a second up-to-date check passes,
     * with an unversioned row checked against Version.INFINITY.
     */
    void update(@NotNull String id, @Nullable Version version, String channel, @Nullable List<SimpleClasspathElement> legacy) {
      this.id = id;
      this.version = version;
      this.channel = channel;
      this.legacy = version == null ? legacy : null;
      invalid = !DatabaseDriverValidator.isDriverFilesValid(id, version, this.legacy);
      needUpdate = invalid || !DatabaseDriverValidator.isDriverFilesUpToDate(myDriver, id, version, channel, this.legacy);
      actualDownloaded = !needUpdate ||
                         DatabaseDriverValidator.isDriverFilesUpToDate(myDriver, id, version == null ? Version.INFINITY : version, channel, this.legacy);
    }

    /**
     * Builds HTML: the id, the channel if any, then either the legacy file paths, a no-files note,
     * or the version followed by the resolved files, separated by br tags.
     */
    public @NlsContexts.Tooltip String getToolTipText() {
      StringBuilder s = new StringBuilder();
      s.append(id);
      if (channel != null) {
        s.append(message("driver.classpath.channel.0", channel));
      }
      if (version == null) {
        if (ContainerUtil.isEmpty(legacy)) {
          s.append(message("driver.classpath.with.no.files"));
        }
        else {
          s.append(message("driver.classpath.with.old.files")).append("<br>");
          for (SimpleClasspathElement element : legacy) {
            for (String url : element.getClassesRootUrls()) {
              if (s.length() != 0) s.append("<br>");
              s.append(VfsUtilCore.urlToPath(url));
            }
          }
        }
      }
      else {
        s.append(message("driver.classpath.ver.0", version)).append("<br>");
        // Every classes root URL of every resolved element becomes one line, converted to a path
        // with the system's separator.
        getClasspathElements().stream().flatMap(o -> o.getClassesRootUrls().stream()).forEach(url -> {
          if (s.length() != 0) s.append("<br>");
          s.append(FileUtil.toSystemDependentName(VfsUtilCore.urlToPath(url)));
        });
      }
      return s.toString();
    }

    @Override
    public String toString() {
      return id + ":" + version + (channel != null ? "[" + channel + "]" : "");
    }

    /**
     * The elements are looked up again from the artifact manager on each call, so they follow
     * whatever has been downloaded for this id and version.
     */
    public @NotNull List<SimpleClasspathElement> getClasspathElements() {
      return DatabaseArtifactManager.getClasspathElements(id, version);
    }
  }

  /**
   * One renderer component is reused for every plain row and cleared on each call, so nothing left
   * over from the previous row shows.
   */
  private static class MySimpleRenderer implements TableCellRenderer {
    SimpleColoredRenderer myComponent = new SimpleColoredRenderer();

    private MySimpleRenderer() {
      myComponent.setTransparentIconBackground(true);
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
      myComponent.clear();
      myComponent.acquireState(table, isSelected, false, row, column);
      myComponent.getCellState().updateRenderer(myComponent);
      SimpleItem item = ObjectUtils.tryCast(value, SimpleItem.class);
      if (item != null) {
        // Error styling marks a row with no file or whose file does not exist on disk, so missing
        // jars stand out in red.
        SimpleTextAttributes style =
          item.file != null && item.file.exists() ? SimpleTextAttributes.REGULAR_ATTRIBUTES : SimpleTextAttributes.ERROR_ATTRIBUTES;
        myComponent.append(item.file != null ? item.file.getPath() : item.element.getPresentableName(), style);
        if (item.file != null) {
          // Icon order: native rows always get the native folder icon; otherwise a missing file
          // gets a generic file icon, a directory a folder icon, and anything else the icon of its
          // file type by extension.
          myComponent.setIcon(item.isNative
                              ? AllIcons.Nodes.NativeLibrariesFolder
                              : !item.file.exists() ? PlatformIcons.FILE_ICON
                                                    : item.file.isDirectory()
                                                      ? PlatformIcons.FOLDER_ICON
                                                      : FileTypeManager.getInstance()
                                                        .getFileTypeByExtension(FileUtilRt.getExtension(item.file.getName())).getIcon());
        }
        else {
          myComponent.setIcon(PlatformIcons.LIBRARY_ICON);
        }
      }
      return myComponent;
    }
  }

  /**
   * The panel returned by createComponent. It exposes change listeners to the host so that
   * fireUserActivity can report edits, and one shared event object is reused for each
   * notification.
   */
  private static class MyUserActivityPanel extends JPanel implements UserActivityProviderComponent {
    private final EventDispatcher<ChangeListener> myDispatcher = EventDispatcher.create(ChangeListener.class);
    private final ChangeEvent myEvent = new ChangeEvent(this);

    @Override
    public void addChangeListener(@NotNull ChangeListener changeListener) {
      myDispatcher.addListener(changeListener);
    }

    @Override
    public void removeChangeListener(@NotNull ChangeListener changeListener) {
      myDispatcher.removeListener(changeListener);
    }
  }

  /**
   * Second popup level listing known artifacts in natural name order, with the driver's predefined
   * artifact moved to the top and a synthetic Update List entry at the bottom.
   */
  private class ArtifactsPopupStep extends BaseListPopupStep<DatabaseArtifactList.Artifact> {
    private final DatabaseArtifactList.Artifact myPredef;
    /**
     * The synthetic entry is told apart by reference in hasSubstep, getSeparatorAbove and
     * onChosen.
     */
    private final DatabaseArtifactList.Artifact myUpdate = new DatabaseArtifactList.Artifact("UPDATE", "Update List");

    ArtifactsPopupStep() {
      super(null, new DatabaseArtifactList.Artifact[0]);
      DatabaseArtifactList artifacts = DatabaseArtifactManager.getArtifacts();
      getValues().addAll(artifacts.getArtifacts());
      getValues().sort((s1, s2) -> StringUtil.naturalCompare(s1.name, s2.name));
      myPredef = artifacts.getArtifact(DatabaseDriverManager.getInstance().getPredefinedArtifact(myDriver.getId()));
      if (myPredef != null) {
        getValues().remove(myPredef);
        getValues().add(0, myPredef);
      }
      getValues().add(myUpdate);
    }

    /**
     * A separator goes under the predefined artifact, placed above whatever is now second, and
     * another above Update List. For example, with the predefined first and two others, separators
     * sit above the second item and above Update List.
     */
    @Override
    public @Nullable ListSeparator getSeparatorAbove(DatabaseArtifactList.Artifact value) {
      List<DatabaseArtifactList.Artifact> values = getValues();
      return myPredef != null && values.size() > 1 && Objects.equals(value, values.get(1)) ||
             value == myUpdate ? new ListSeparator() : null;
    }

    @Override
    public boolean hasSubstep(DatabaseArtifactList.Artifact selectedValue) {
      return selectedValue != myUpdate;
    }

    @Override
    public boolean isSpeedSearchEnabled() {
      return true;
    }

    @Override
    public @NotNull String getTextFor(DatabaseArtifactList.Artifact value) {
      String name = value.name;
      return name;
    }

    /**
     * Update List asks the artifact manager to refresh on a later event-loop turn and closes the
     * popup. Any real artifact opens its version and channel list next.
     */
    @Override
    public PopupStep<?> onChosen(DatabaseArtifactList.Artifact artifact, boolean finalChoice) {
      if (artifact == null) {
        return FINAL_CHOICE;
      }
      if (artifact == myUpdate) {
        ApplicationManager.getApplication().invokeLater(() -> DatabaseArtifactManager.getInstance().forceUpdate(myProject));
        return FINAL_CHOICE;
      }
      return new VersionsPopupStep(artifact.id, myDriver) {
        @Override
        public PopupStep<?> onChosen(DatabaseArtifactList.VersionRef v, boolean finalChoice) {
          if (v == null) {
            return FINAL_CHOICE;
          }
          // A channel choice leaves the version null, so nothing is downloaded and the row only
          // records the channel. A concrete version is recorded and downloaded at once.
          DatabaseArtifactList.Channel channel = ObjectUtils.tryCast(v, DatabaseArtifactList.Channel.class);
          fireUserActivity();
          // An existing row for the same artifact is updated in place rather than duplicated; only
          // a new artifact adds a row.
          ProvidedItem provided = getProvided().find(p -> artifact.isId(p.id));
          DatabaseArtifactList.ArtifactVersion version = ObjectUtils.tryCast(v, DatabaseArtifactList.ArtifactVersion.class);
          Version ver = version == null ? null : version.version;
          String cn = channel == null ? null : channel.id;
          if (provided != null) {
            provided.update(artifact.id, ver, cn, null);
          }
          else {
            provided = new ProvidedItem(artifact.id, ver, cn, null);
            myArtifactsModel.addRow(provided);
          }
          if (version != null) {
            downloadImpl(version);
          }
          return FINAL_CHOICE;
        }
      };
    }
  }

  /**
   * Makes a provided cell editable only to place the real renderer component under the mouse, so
   * its links get clicks. The edited value is the row object, returned unchanged.
   */
  private class MyProvidedEditor extends AbstractTableCellEditor {
    private final MyProvidedRenderer myDelegate = new MyProvidedRenderer();
    Object v = null;

    @Override
    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
      v = value;
      return myDelegate.getTableCellRendererComponent(table, value, isSelected, true, row, column);
    }

    @Override
    public Object getCellEditorValue() {
      return v;
    }

    @Override
    public void cancelCellEditing() {
      super.cancelCellEditing();
    }
  }

  /**
   * Draws a provided row as a horizontal box: the name, a version link, glue, a fix link and a
   * license link. The links hold listeners bound to the row being drawn.
   */
  private class MyProvidedRenderer implements TableCellRenderer {
    private final JComponent myComponent = new Box(BoxLayout.X_AXIS) {
      @Override
      public void validate() {
        // Swing validates a renderer component when it paints a cell, so synthetic moves at the
        // current pointer position let each link work out its own hover state even though a
        // renderer never gets real mouse events.
        sendMouseMove(myVersionLink);
        sendMouseMove(myFixLink);
        sendMouseMove(myLicenseLink);
        super.validate();
      }

      private void sendMouseMove(LinkLabel<?> link) {
        Point pos = MouseInfo.getPointerInfo().getLocation();
        SwingUtilities.convertPointFromScreen(pos, link);
        MouseEvent e = new MouseEvent(
          link, MouseEvent.MOUSE_MOVED, System.currentTimeMillis(), 0, pos.x, pos.y, 0, false);
        link.dispatchEvent(e);
      }
    };
    private final SimpleColoredRenderer myColored = new SimpleColoredRenderer();
    private final LinkLabel<ProvidedItem> myVersionLink = new MyLinkLabel<>(message("database.driver.settings.classpath.ver.label"));
    private final LinkLabel<ProvidedItem> myFixLink = new MyLinkLabel<>("");
    private final LinkLabel<ProvidedItem> myLicenseLink = new MyLinkLabel<>(message("database.driver.settings.classpath.show.license.label"));
    /**
     * Set on each render call and read by MyLinkLabel, so the link colors follow the row
     * selection.
     */
    private boolean mySelected;

    private MyProvidedRenderer() {
      myComponent.setOpaque(true);
      myComponent.add(myColored);
      myComponent.add(Box.createHorizontalStrut(10));
      myComponent.add(myVersionLink);
      myComponent.add(Box.createHorizontalGlue());
      myComponent.add(myFixLink);
      myComponent.add(Box.createHorizontalStrut(20));
      myComponent.add(myLicenseLink);
      myComponent.add(Box.createHorizontalStrut(10));
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
      mySelected = isSelected;
      myColored.clear();
      myColored.acquireState(table, isSelected, false, row, column);
      myColored.getCellState().updateRenderer(myComponent);
      myComponent.setBackground(UIUtil.getListBackground(isSelected, hasFocus));
      myColored.setBackground(UIUtil.getListBackground(isSelected, hasFocus));
      ProvidedItem item = ObjectUtils.tryCast(value, ProvidedItem.class);
      if (item != null) {
        DatabaseArtifactList artifacts = DatabaseArtifactManager.getArtifacts();
        DatabaseArtifactList.Artifact artifact = artifacts.getArtifact(item.id);
        myColored.append(
          artifact == null ? item.id : artifact.name,
          item.invalid ? SimpleTextAttributes.ERROR_ATTRIBUTES : SimpleTextAttributes.REGULAR_ATTRIBUTES);
        myColored.setIcon(PlatformIcons.LIBRARY_ICON);
        // The version and license links show only for rows with a version, while the name is red
        // when the row is invalid.
        myVersionLink.setVisible(item.version != null);
        myVersionLink.setText(message("database.driver.settings.classpath.ver.pattern", item.version,
                                      item.channel != null ? " [" + item.channel + "]" : ""));
        myVersionLink.setListener(this::switchVersion, item);

        // The fix link shows only when a version compatible with the driver resolves and the row
        // is invalid or out of date. Its text offers a switch when actualDownloaded is true and a
        // download otherwise, with unknown shown if no version is known.
        DatabaseArtifactList.ArtifactVersion actual = artifacts.resolve(item.id, item.version, item.channel, v ->
          DatabaseDriverValidator.isCompatible(myDriver, v));
        myFixLink.setVisible(actual != null && (item.invalid || item.needUpdate));
        Version version = actual == null ? null : actual.version;
        String versionText = version == null ? "<unknown>" : version.toString();
        myFixLink.setText(item.actualDownloaded ? message("database.driver.settings.classpath.switch.to.link", versionText)
                                                : message("database.driver.settings.classpath.download.link", versionText));
        myFixLink.setListener(this::fixArtifact, item);

        myLicenseLink.setVisible(item.version != null);
        myLicenseLink.setListener(this::showLicense, item);
      }
      // Capping the name label at its preferred width lets the horizontal glue, not the label,
      // absorb the extra space, which keeps the fix and license links at the right.
      myColored.setMaximumSize(myColored.getPreferredSize());
      return myComponent;
    }

    /**
     * Opens the version list under the link. A chosen channel is resolved to the newest compatible
     * version, which is then recorded with that channel and downloaded. A chosen plain version is
     * recorded without a channel.
     */
    private void switchVersion(LinkLabel<?> label, ProvidedItem item) {
      JBPopupFactory.getInstance().createListPopup(new VersionsPopupStep(item.id, myDriver) {
        @Override
        public PopupStep<?> onChosen(DatabaseArtifactList.VersionRef selectedValue, boolean finalChoice) {
          if (selectedValue != null) {
            doFinalStep(() -> {
              DatabaseArtifactList.Channel channel = ObjectUtils.tryCast(selectedValue, DatabaseArtifactList.Channel.class);
              //noinspection DuplicatedCode
              DatabaseArtifactList.ArtifactVersion version = channel == null ? ObjectUtils.tryCast(selectedValue, DatabaseArtifactList.ArtifactVersion.class) :
                                                             DatabaseArtifactManager.getArtifacts().resolve(item.id, null, channel.id,
                                                                                                            v -> DatabaseDriverValidator.isCompatible(
                                                                                                              myDriver, v));
              item.update(item.id, version == null ? null : version.version, channel == null ? null : channel.id, null);
              if (version != null) {
                downloadImpl(version);
              }
              fireUserActivity();
            });
          }
          return FINAL_CHOICE;
        }
      }).show(RelativePoint.getSouthWestOf(label));
    }

    /**
     * Resolves the row's id, version and channel to a compatible version and downloads it. Nothing
     * happens if no compatible version resolves.
     */
    private void fixArtifact(LinkLabel<?> label, ProvidedItem item) {
      DatabaseArtifactList.ArtifactVersion version = DatabaseArtifactManager.getArtifacts().resolve(item.id, item.version, item.channel, v -> DatabaseDriverValidator.isCompatible(myDriver, v));
      if (version != null) {
        downloadImpl(version);
      }
    }

    /**
     * When the artifact list knows this version, the license URLs come from its items typed
     * LICENSE. Otherwise the row's file URLs are scanned for names ending in -license.txt,
     * -agreement.txt, COPYING or LICENSE, ignoring case. Each match is opened in the browser.
     */
    private void showLicense(LinkLabel<ProvidedItem> label, ProvidedItem o) {
      if (o.version == null) return;
      DatabaseArtifactList.ArtifactVersion actual = DatabaseArtifactManager.getArtifacts().resolve(o.id, o.version, null, null);
      JBIterable<String> licenses = actual == null ?
                                    JBIterable.from(o.version == null ? null : o.getClasspathElements())
                                      .flatMap(ce -> ce.getClassesRootUrls())
                                      .filter(url -> StringUtil.endsWithIgnoreCase(url, "-license.txt") ||
                                                     StringUtil.endsWithIgnoreCase(url, "-agreement.txt") ||
                                                     StringUtil.endsWithIgnoreCase(url, "/COPYING") ||
                                                     StringUtil.endsWithIgnoreCase(url, "/LICENSE")) :
                                    JBIterable.from(actual.items)
                                      .filter((DatabaseArtifactList.Item item) -> item.type == DatabaseArtifactList.Item.Type.LICENSE)
                                      .map(item -> item.url);
      licenses.forEach(l -> BrowserUtil.browse(l, myProject));
    }

    /**
     * In a selected row both the normal and hover colors become the selected list foreground,
     * instead of the usual link colors.
     */
    private class MyLinkLabel<T> extends LinkLabel<T> {
      MyLinkLabel(@Nls String text) {
        super(text, null);
      }

      @Override
      protected Color getNormal() {
        return mySelected ? UIUtil.getListForeground(true, true) : super.getNormal();
      }

      @Override
      protected Color getHover() {
        return mySelected ? UIUtil.getListForeground(true, true) : super.getHover();
      }
    }
  }

  /**
   * Lists channels first and then the artifact's versions that are compatible with the driver; an
   * unknown artifact gives an empty list.
   */
  private static class VersionsPopupStep extends BaseListPopupStep<DatabaseArtifactList.VersionRef> {
    public static List<DatabaseArtifactList.VersionRef> getVersions(@NotNull String name, @NotNull DatabaseDriverImpl driver) {
      List<DatabaseArtifactList.VersionRef> res = new ArrayList<>();
      DatabaseArtifactList.Artifact artifact = DatabaseArtifactManager.getArtifacts().getArtifact(name);
      if (artifact != null) {
        res.addAll(DatabaseArtifactManager.getArtifacts().getChannels());
        res.addAll(ContainerUtil.filter(artifact.versions, v -> DatabaseDriverValidator.isCompatible(driver, v)));
      }
      return res;
    }

    VersionsPopupStep(@NotNull String name, @NotNull DatabaseDriverImpl driver) {
      super(null, getVersions(name, driver));
    }

    @Override
    public @NotNull String getTextFor(DatabaseArtifactList.VersionRef value) {
      return value.getVersionDisplayName();
    }

    /**
     * Puts one separator above the first version that follows a non-version entry or opens the
     * list. For example, in [channel A, channel B, v2, v1] the only separator sits above v2.
     */
    @Override
    public @Nullable ListSeparator getSeparatorAbove(DatabaseArtifactList.VersionRef value) {
      DatabaseArtifactList.ArtifactVersion version = ObjectUtils.tryCast(value, DatabaseArtifactList.ArtifactVersion.class);
      if (version == null) return null;
      List<DatabaseArtifactList.VersionRef> values = getValues();
      int idx = values.indexOf(value);
      DatabaseArtifactList.ArtifactVersion prev = idx < 1 ? null : ObjectUtils.tryCast(values.get(idx - 1), DatabaseArtifactList.ArtifactVersion.class);
      return prev == null ? new ListSeparator() : null;
    }

    @Override
    public boolean isSpeedSearchEnabled() {
      return true;
    }
  }
}
