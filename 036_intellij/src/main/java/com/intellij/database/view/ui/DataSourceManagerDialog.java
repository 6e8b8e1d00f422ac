/*
 * Lets the user edit data sources and drivers in a modal dialog that wraps a
 * DatabaseConfigEditorImpl built from a shared DataSourceSettings object. Each entry point fills
 * the settings with a selection, new drivers and new data sources before the dialog is built,
 * since the editor reads them in the constructor. The selection-based flow snapshots the facade's
 * data sources, shows the dialog, then reports the newcomers, opening consoles and selecting them
 * in the database view. The registry flow adds registry data sources not imported yet and
 * refreshes the URLs of imported ones through the editor before showing.
 */
package com.intellij.database.view.ui;

import com.intellij.database.DatabaseBundle;
import com.intellij.database.access.DatabaseCredentials;
import com.intellij.database.autoconfig.DataSourceConfigUtil;
import com.intellij.database.autoconfig.DataSourceRegistry;
import com.intellij.database.dataSource.AbstractDataSource;
import com.intellij.database.dataSource.DataSourceConfigurable;
import com.intellij.database.dataSource.DataSourceStorage;
import com.intellij.database.dataSource.DatabaseDriver;
import com.intellij.database.dataSource.DatabaseDriverImpl;
import com.intellij.database.dataSource.DatabaseDriverManager;
import com.intellij.database.dataSource.LocalDataSource;
import com.intellij.database.dataSource.LocalDataSourceManager;
import com.intellij.database.editor.DatabaseEditorHelper;
import com.intellij.database.psi.DbDataSource;
import com.intellij.database.psi.DbPsiFacade;
import com.intellij.database.psi.DbPsiFacadeImpl;
import com.intellij.database.util.DbImplUtil;
import com.intellij.database.view.DatabaseView;
import com.intellij.database.view.ui.DatabaseConfigEditorImpl.DataSourceSettings;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.ModalityState;
import com.intellij.openapi.options.SettingsEditorConfigurable;
import com.intellij.openapi.options.ex.SingleConfigurableEditor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.Consumer;
import com.intellij.util.containers.JBIterable;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Allow to set settings for any data source.
 */
public final class DataSourceManagerDialog extends SingleConfigurableEditor {
  private DataSourceManagerDialog(@NotNull DbPsiFacade facade, @NotNull DataSourceSettings settings) {
    super(facade.getProject(), new MyConfigurable(settings));
    setTitle(DatabaseBundle.message("dialog.title.data.sources.drivers"));
  }

  @Override
  protected @NotNull DialogStyle getStyle() {
    return DialogStyle.COMPACT;
  }

  public static @NotNull List<DbDataSource> showDialog(@NotNull Project project,
                                                       @Nullable Object selection,
                                                       @Nullable DatabaseCredentials credentials) {
    return showDialog(DbPsiFacade.getInstance(project), selection, credentials);
  }

  public static @NotNull List<DbDataSource> showDialog(@NotNull DbPsiFacade facade,
                                                       @Nullable Object selection,
                                                       @Nullable DatabaseCredentials credentials) {
    return showDialog(facade, selection, credentials, null);
  }

  public static @NotNull List<DbDataSource> showDialog(@NotNull DbPsiFacade facade,
                                                       @Nullable Object selection,
                                                       @Nullable DatabaseCredentials credentials,
                                                       @Nullable Consumer<? super DatabaseConfigEditor> setUp) {
    DataSourceSettings settings = new DataSourceSettings(facade, credentials);
    // A non-iterable selection, null included, becomes a one-element iterable. For example, a list
    // [driver, source] makes the driver the selection and also registers it as a new driver.
    JBIterable<?> it = selection instanceof Iterable ? JBIterable.from((Iterable<?>)selection) : JBIterable.of(selection);
    settings.selection = it.first();
    it.filter(DatabaseDriver.class).addAllTo(settings.newDrivers);
    // Only invalid data sources count as new ones to add. Valid ones in the selection merely
    // influence which item is selected.
    it.filter(DbDataSource.class).filter(o -> !o.isValid()).addAllTo(settings.newDataSources);
    // The snapshot must be taken before showing, because the added data sources are found
    // afterwards as the difference from it.
    Set<DbDataSource> before = new HashSet<>(settings.facade.getDataSources());
    DataSourceManagerDialog dialog = new DataSourceManagerDialog(facade, settings);
    if (setUp != null) {
      // setUp runs later on the event thread under the dialog's modality, so it can reach the
      // editor while the dialog is open. The expiry condition drops it if the dialog is already
      // disposed.
      ApplicationManager.getApplication().invokeLater(
        () -> setUp.consume(((MyConfigurable)dialog.getConfigurable()).getEditor()),
        ModalityState.stateForComponent(dialog.getContentPanel()),
        o -> dialog.isDisposed());
    }
    dialog.show();
    List<DbDataSource> added = new ArrayList<>();
    // Consoles are opened only when the caller is not inside a modal context.
    boolean nonModal = ModalityState.current() == ModalityState.NON_MODAL;
    // The result holds every data source absent from the snapshot, whatever button closed the
    // dialog. Removed data sources are not reported.
    for (DbDataSource dataSource : settings.facade.getDataSources()) {
      if (before.contains(dataSource)) continue;
      added.add(dataSource);
      // Consoles open only for new data sources that can be connected to, and only outside a modal
      // context.
      if (nonModal && DbImplUtil.canConnectTo(dataSource)) {
        DatabaseEditorHelper.openConsoleFile(dataSource);
      }
    }
    DatabaseView.select(facade.getProject(), false, added);
    return added;
  }

  public static boolean showDialog(@NotNull DbPsiFacade facade, @NotNull DataSourceRegistry registry) {
    DataSourceStorage storage = DataSourceStorage.getProjectStorage(facade.getProject());

    DataSourceSettings settings = new DataSourceSettings(facade, registry.getCredentialsStore());

    LocalDataSourceManager localDataSourceManager = LocalDataSourceManager.getInstance(facade.getProject());

    // Entries are keyed by name, so a registry data source matches an imported one only by its
    // name.
    Map<String, LocalDataSource> importedDataSources = JBIterable.from(storage.getDataSources())
      .filter(LocalDataSource.class).filter(LocalDataSource::isImported).toReverseMap(AbstractDataSource::getName);

    // The first pass runs before the dialog exists because the editor is created from settings in
    // the constructor. Only registry data sources without an imported counterpart become new
    // entries.
    for (LocalDataSource dataSource : registry.getDataSources()) {
      LocalDataSource oldDataSource = importedDataSources.get(dataSource.getName());
      if (oldDataSource != null) continue;

      addDataSource(dataSource, settings, localDataSourceManager, facade);
    }

    DataSourceManagerDialog dialog = new DataSourceManagerDialog(facade, settings);
    DatabaseConfigEditorImpl editor = ((MyConfigurable)dialog.getConfigurable()).getEditor();

    // The second pass needs the editor, so it runs after construction. For already-imported data
    // sources only the URL is refreshed: it goes into the temp copy, and the configurable is reset
    // from that copy.
    for (LocalDataSource dataSource : registry.getDataSources()) {
      LocalDataSource oldDataSource = importedDataSources.get(dataSource.getName());
      if (oldDataSource == null) continue;
      DataSourceConfigurable configurable = editor.getConfigurable(oldDataSource, true, DataSourceConfigurable.class);
      // Data sources the editor yields no configurable for are left unchanged.
      if (configurable == null) continue;
      LocalDataSource temp = configurable.getTempDataSource();
      temp.setUrlSmart(dataSource.getUrl());
      configurable.resetFromTemp();
    }
    // Called once all programmatic URL updates are done and before the dialog is shown.
    editor.clearModifiedCache();

    boolean result = dialog.showAndGet();
    // Registry callbacks run whether the dialog was confirmed or cancelled. The returned flag
    // tells which.
    DataSourceConfigUtil.runRegistryCallbacks(facade.getProject(), registry);
    return result;
  }

  private static void addDataSource(@NotNull LocalDataSource dataSource,
                                    @NotNull DataSourceSettings settings,
                                    @NotNull LocalDataSourceManager manager,
                                    @NotNull DbPsiFacade facade) {
    DatabaseDriver dataSourceDriver = dataSource.getDatabaseDriver();
    // A data source without a driver object is given one based on its driver class name.
    if (dataSourceDriver == null) {
      String driverKey = dataSource.getDriverClass();
      // Without a driver class the data source is skipped entirely and never added.
      if (StringUtil.isEmpty(driverKey)) return;

      DatabaseDriver newDriver = null;
      // Drivers created for earlier registry entries are reused. For two sources with the same
      // class, the first creates the driver and the second finds it here, so both share one
      // driver.
      for (DatabaseDriver driver : settings.newDrivers) {
        if (driverKey.equals(driver.getDriverClass())) {
          newDriver = driver;
          break;
        }
      }
      if (newDriver == null) {
        // The driver class serves as both the first and second argument of the new driver.
        newDriver = DatabaseDriverManager.getInstance().createDriver(driverKey, driverKey, null);
        settings.newDrivers.add(newDriver);
      }

      dataSource.setDatabaseDriver(newDriver);
    }
    else {
      // A data source that already has a driver is matched by configuration against known drivers
      // plus pending new ones. On a match it adopts the existing driver; otherwise its own driver
      // is queued as new.
      JBIterable<DatabaseDriver> drivers = JBIterable.from(DatabaseDriverManager.getInstance().getDrivers())
        .filter(DatabaseDriver.class).append(settings.newDrivers);
      DatabaseDriver driver = drivers.find(d -> ((DatabaseDriverImpl)d).equalConfiguration((DatabaseDriverImpl)dataSourceDriver));
      if (driver != null) {
        dataSource.setDatabaseDriver(driver);
      }
      else {
        settings.newDrivers.add(dataSourceDriver);
      }
    }
    DbDataSource element = ((DbPsiFacadeImpl)facade).createDataSourceWrapperElement(dataSource, manager);
    settings.newDataSources.add(element);
    // The first data source added becomes the selection. Later additions leave it unchanged.
    if (settings.newDataSources.size() == 1) {
      settings.selection = element;
    }
  }

  @Override
  protected String getDimensionServiceKey() {
    // Window size and position are stored under this fixed key.
    return "#com.intellij.execution.impl.EditConfigurationsDialog";
  }

  @Override
  protected void doOKAction() {
    super.doOKAction();
  }

  /**
   * Connects DataSourceSettings to DatabaseConfigEditorImpl. Modification state and focus come
   * from that editor rather than from the base class.
   */
  private static class MyConfigurable extends SettingsEditorConfigurable<DataSourceSettings> {
    MyConfigurable(@NotNull DataSourceSettings settings) {
      super(new DatabaseConfigEditorImpl(settings), settings);
    }

    @Override
    public String getDisplayName() {
      return DatabaseBundle.message("configurable.DataSourceManagerDialog.MyConfigurable.display.name");
    }

    @Override
    public String getHelpTopic() {
      String topic = getEditor().getHelpTopic();
      // Falls back to a generic connection topic when the current editor page supplies none.
      return topic == null ? "Connecting_to_a_database" : topic;
    }

    @Override
    public @NotNull DatabaseConfigEditorImpl getEditor() {
      // The cast matches the constructor, which always passes a DatabaseConfigEditorImpl.
      return (DatabaseConfigEditorImpl)super.getEditor();
    }

    @Override
    public boolean isModified() {
      // The dialog counts as modified as soon as any sub-editor inside the config editor reports a
      // change.
      return getEditor().isAnyEditorModified();
    }

    @Override
    public JComponent getPreferredFocusedComponent() {
      return getEditor().getPreferredFocusedComponent();
    }
  }
}
