/*
 * Adjusts the IDE for database work at startup. The constructor first filters the application
 * settings extensions and then subscribes to app-frame and project-open events. Those events apply
 * one-time UI defaults, open a setup wizard, attach a first directory and show a hint balloon.
 * One-time steps are tracked by flags in PropertiesComponent: application-level flags for the
 * wizard and first defaults, and a project-level flag for the balloon. Separately, the PatchKeymap
 * customizer rewrites shortcuts in non-modifiable keymaps and clears the bindings of a fixed set
 * of actions.
 */
package com.intellij.database.ide;

import com.intellij.codeInsight.CodeInsightSettings;
import com.intellij.database.DatabaseNotifications;
import com.intellij.database.dataSource.DatabaseDriver;
import com.intellij.database.dataSource.LocalDataSource;
import com.intellij.database.dataSource.LocalDataSourceManager;
import com.intellij.database.ide.actions.AttachDirectoryAction;
import com.intellij.database.psi.DbDataSource;
import com.intellij.database.psi.DbPsiFacade;
import com.intellij.database.psi.DbPsiFacadeImpl;
import com.intellij.database.util.DbImplUtil;
import com.intellij.database.util.SqlDialects;
import com.intellij.database.view.DatabaseView;
import com.intellij.database.view.ui.DataSourceManagerDialog;
import com.intellij.ide.AppLifecycleListener;
import com.intellij.ide.RecentProjectManagerState;
import com.intellij.ide.RecentProjectsManager;
import com.intellij.ide.RecentProjectsManagerBase;
import com.intellij.ide.actions.ActivateToolWindowAction;
import com.intellij.ide.customize.AbstractCustomizeWizardStep;
import com.intellij.ide.customize.CustomizeIDEWizardDialog;
import com.intellij.ide.customize.CustomizeIDEWizardStepsProvider;
import com.intellij.ide.customize.CustomizeUIThemeStepPanel;
import com.intellij.ide.impl.ProjectViewSelectInTarget;
import com.intellij.ide.util.PropertiesComponent;
import com.intellij.ide.util.TipDialog;
import com.intellij.notification.Notification;
import com.intellij.notification.NotificationGroup;
import com.intellij.notification.NotificationListener;
import com.intellij.notification.NotificationType;
import com.intellij.openapi.actionSystem.ActionManager;
import com.intellij.openapi.actionSystem.Shortcut;
import com.intellij.openapi.actionSystem.impl.ActionConfigurationCustomizer;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.fileChooser.impl.FileChooserUtil;
import com.intellij.openapi.keymap.Keymap;
import com.intellij.openapi.keymap.ex.KeymapManagerEx;
import com.intellij.openapi.keymap.impl.KeymapImpl;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.options.Configurable;
import com.intellij.openapi.options.ConfigurableEP;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectManager;
import com.intellij.openapi.project.ProjectManagerListener;
import com.intellij.openapi.roots.ModuleRootModificationUtil;
import com.intellij.openapi.startup.StartupManager;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VfsUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.sql.dialects.SqlLanguageDialect;
import com.intellij.ui.AppUIUtil;
import com.intellij.ultimate.PluginVerifier;
import com.intellij.util.ArrayUtil;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.messages.MessageBusConnection;

import java.util.List;
import java.util.Set;

import javax.swing.event.HyperlinkEvent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class DataGripPluginConfigurator {
  /**
   * System property that suppresses the wizard and first-directory attach; unless it parses as
   * "true" (case ignored), startup UI is not skipped.
   */
  private static final String SKIP_STARTUP_UI = "datagrip.skip.startup.ui";
  /**
   * Application-level flag set once customizeRootUI has applied its one-time defaults.
   */
  private static final String INIT_CONFIG_1 = "DBE.Init.Cfg.1";
  /**
   * Application-level flag; once it is set, showStartupUI is false on every later start.
   */
  private static final String INIT_IDE_DIALOG_DISPLAYED = "DBE.Init.DialogShown.Ide";
  /**
   * Project-level flag so the balloon is shown at most once per project.
   */
  private static final String INIT_IDE_BALLOON_DISPLAYED = "DBE.Init.BalloonShown";

  DataGripPluginConfigurator() {
    PluginVerifier.verifyUltimatePlugin();
    boolean showUI = !ApplicationManager.getApplication().isHeadlessEnvironment();
    boolean skipStartupUI = Boolean.parseBoolean(System.getProperty(SKIP_STARTUP_UI, ""));
    PropertiesComponent propertyComponent = PropertiesComponent.getInstance();
    // Computed once and captured by both listeners, so every project opened in this session
    // follows the same decision even after the flag is written below.
    boolean showStartupUI = showUI && !skipStartupUI && !propertyComponent.isValueSet(INIT_IDE_DIALOG_DISPLAYED);

    // Runs in the constructor, before the listeners are registered.
    patchRootAreaExtensions();
    // The connection is not disconnected in this class, so both listeners stay subscribed after
    // the constructor returns.
    MessageBusConnection connection = ApplicationManager.getApplication().getMessageBus().connect();
    connection.subscribe(AppLifecycleListener.TOPIC, new AppLifecycleListener() {
      @Override
      public void appFrameCreated(@NotNull List<String> commandLineArgs) {
        if (showUI) {
          customizeRootUI(propertyComponent, (RecentProjectsManagerBase)RecentProjectsManager.getInstance(), CodeInsightSettings.getInstance());
        }
        if (showStartupUI) {
          AppUIUtil.invokeOnEdt(DataGripPluginConfigurator::showInitialConfigurationDialog);
          // The flag is written when the dialog is handed to the EDT, not when it closes, so the
          // wizard is not offered again even if it is cancelled.
          propertyComponent.setValue(INIT_IDE_DIALOG_DISPLAYED, "true");
        }
      }
    });
    connection.subscribe(ProjectManager.TOPIC, new ProjectManagerListener() {
      @Override
      public void projectOpened(@NotNull Project project) {
        patchProjectAreaExtensions(project);
        if (showUI) {
          customizeProjectUI(project);
        }
        if (showStartupUI) {
          // Read from application-level properties; when no value is stored, attachFirstDirectory
          // does nothing.
          String path = propertyComponent.getValue("DBE.First.Directory");
          // Deferred until the project is initialized so its module model can be read and updated.
          StartupManager.getInstance(project).runWhenProjectIsInitialized(() -> attachFirstDirectory(project, path));
        }
        if (showUI) {
          // showStartupUI becomes firstTime, choosing the single combined hint over the separate
          // connect and attach hints.
          StartupManager.getInstance(project).runWhenProjectIsInitialized(() -> showConfigurationBalloon(project, showStartupUI));
        }
      }
    });
  }

  private static void customizeRootUI(PropertiesComponent propertiesComponent,
                                      RecentProjectsManagerBase recentProjectsManager,
                                      CodeInsightSettings codeInsightSettings) {
    // Guard ensures the recent-projects reset and paste setting are applied only once per
    // application configuration, not on every start.
    if (!propertiesComponent.getBoolean(INIT_CONFIG_1)) {
      propertiesComponent.setValue(INIT_CONFIG_1, true);
      // Replaces the recent-projects state with a freshly constructed state object.
      recentProjectsManager.loadState(new RecentProjectManagerState());
      codeInsightSettings.REFORMAT_ON_PASTE = 1;
    }
  }

  private static void customizeProjectUI(Project project) {
    // Only fills in the user home directory when no last-opened file is recorded, so a location
    // the user chose earlier is kept.
    if (FileChooserUtil.getLastOpenedFile(project) == null) {
      FileChooserUtil.setLastOpenedFile(project, VfsUtil.getUserHomeDir());
    }
  }

  /**
   * Adds the directory as a content entry of the first module only and selects it in the Project
   * pane; a null or missing path, a plain file, or a project without modules leaves the project
   * unchanged.
   */
  public void attachFirstDirectory(@NotNull Project project, @Nullable String path) {
    VirtualFile vDir = path == null ? null : LocalFileSystem.getInstance().findFileByPath(path);
    if (vDir == null || !vDir.isDirectory()) return;
    Module[] modules = ModuleManager.getInstance(project).getModules();
    if (modules.length > 0) {
      ModuleRootModificationUtil.updateModel(modules[0], model -> model.addContentEntry(vDir));
      ProjectViewSelectInTarget.select(project, vDir, "ProjectPane", null, vDir, true);
    }
  }

  private static void showConfigurationBalloon(Project project, boolean firstTime) {
    PropertiesComponent props = PropertiesComponent.getInstance(project);
    // The flag is set before any check below, so a project that already has data sources and
    // attached directories gets no balloon and is never checked again.
    if (props.isValueSet(INIT_IDE_BALLOON_DISPLAYED)) return;
    props.setValue(INIT_IDE_BALLOON_DISPLAYED, true);

    NotificationListener.Adapter listener = new NotificationListener.Adapter() {
      @Override
      protected void hyperlinkActivated(@NotNull Notification notification, @NotNull HyperlinkEvent e) {
        // Both balloon texts route through this listener; a link whose description is neither
        // "connect" nor "attach" is ignored.
        if ("connect".equals(e.getDescription())) {
          doCreateDataSource(project);
        }
        if ("attach".equals(e.getDescription())) {
          doAttachDirectory(project);
        }
      }
    };

    NotificationGroup group = DatabaseNotifications.GENERAL_BALLOON_GROUP;
    // First time: one combined hint. Later: up to two separate hints, e.g. a project with no data
    // sources but an attached directory gets only the connect hint.
    if (firstTime) {
      group.createNotification("", DataGripBundle.message("ide.startup.connect.and.attach.notification.text"),
                               NotificationType.INFORMATION, listener).notify(project);
    }
    if (!firstTime && DbPsiFacade.getInstance(project).getDataSources().isEmpty()) {
      group.createNotification("", DataGripBundle.message("ide.startup.connect.notification.text"),
                               NotificationType.INFORMATION, listener).notify(project);
    }
    if (!firstTime && AttachDirectoryAction.getAttachedDirectories(project).isEmpty()) {
      group.createNotification("", DataGripBundle.message("ide.startup.attach.notification.text"),
                               NotificationType.INFORMATION, listener).notify(project);
    }
  }

  private static void doAttachDirectory(@NotNull Project project) {
    // After the chosen directories are added with undo support, the first of them is selected in
    // the Project pane.
    AttachDirectoryAction.chooseAndAddDirectoriesWithUndo(project,
      files -> ProjectViewSelectInTarget.select(project, files.get(0), "ProjectPane", null, files.get(0), true));
  }

  private static void doCreateDataSource(@NotNull Project project) {
    TipDialog.hideForProject(project);
    DbPsiFacadeImpl psiFacade = (DbPsiFacadeImpl)DbPsiFacade.getInstance(project);

    // Each step of this chain yields null if the previous one did, so a missing default dialect,
    // unknown dialect or unguessable driver opens the dialog without a pre-filled new data source.
    String sqlDialectStr = PropertiesComponent.getInstance().getValue("DBE.Default.Dialect");
    SqlLanguageDialect dialect = sqlDialectStr == null ? null : SqlDialects.findDialectById(sqlDialectStr);
    DatabaseDriver driver = dialect == null ? null : DbImplUtil.guessDatabaseDriver(dialect.getDbms());
    LocalDataSource newDS = driver == null ? null : driver.createDataSource(null);
    DbDataSource newElement = newDS == null ? null : psiFacade.createDataSourceWrapperElement(newDS, LocalDataSourceManager.getInstance(project));
    List<DbDataSource> result = DataSourceManagerDialog.showDialog(psiFacade, newElement, null);
    // Whatever data sources the dialog returns are then selected in the Database view.
    DatabaseView.select(project, true, result);
  }

  private static void patchRootAreaExtensions() {
    // The filter keys on each extension's order id and treats only the path-variables page
    // differently from all other application settings pages.
    Configurable.APPLICATION_CONFIGURABLE.getPoint(null).unregisterExtensions((epId, adapter) -> {
      String id = adapter.getOrderId();
      return !"preferences.pathVariables".equals(id);
    }, true);
    for (ConfigurableEP<Configurable> ep : Configurable.APPLICATION_CONFIGURABLE.getExtensionList()) {
      // Moves the main database page under a new id and makes its old id the group id with weight
      // 1000, so it appears as "General" inside its own group.
      if ("database.main".equals(ep.id)) {
        ep.groupId = "database.main";
        ep.id = "database.main2";
        ep.displayName = "General";
        ep.groupWeight = 1000;
        ep.bundle = "messages.DataGripBundle";
      }
    }
  }

  private static void patchProjectAreaExtensions(@NotNull Project project) {
    // Runs on every project open; only the SQL dialects and SQL resolve pages are moved, into the
    // database.main group, and reapplying the same groupId is harmless.
    for (ConfigurableEP<Configurable> ep : Configurable.PROJECT_CONFIGURABLE.getExtensionList(project)) {
      if (!"sql.dialects.configurable".equals(ep.key) &&
          !"sql.resolve.configurable".equals(ep.key)) {
        continue;
      }
      ep.groupId = "database.main";
    }

  }

  private static void patchKeymap() {
    KeymapManagerEx keymapManager = KeymapManagerEx.getInstanceEx();
    Set<String> droppedActions = ContainerUtil.newHashSet("OptimizeImports", "RearrangeCode",
                                                          "RunConfiguration", "ChooseRunConfiguration", "ChooseDebugConfiguration",
                                                          "MethodHierarchy",
                                                          "CompileDirty", "Compile",
                                                          "RerunTests",
                                                          "GotoTest");
    String databaseId = ActivateToolWindowAction.getActionIdForToolWindow("Database");
    String projectId = ActivateToolWindowAction.getActionIdForToolWindow("Project");
    String favouritesId = ActivateToolWindowAction.getActionIdForToolWindow("Favorites");
    // Only non-modifiable keymaps are patched; keymaps that can be modified are left as they are.
    for (Keymap keymap : keymapManager.getAllKeymaps()) {
      if (!keymap.canModify()) {
        KeymapImpl keymapImpl = (KeymapImpl)keymap;
        // Order matters: Project's shortcuts first move to Database, and only then do Favorites'
        // shortcuts move onto the now-cleared Project. In reverse order, Favorites' shortcuts
        // would end up on Database.
        rebindShortcut(keymapImpl, projectId, databaseId);
        rebindShortcut(keymapImpl, favouritesId, projectId);
        rebindShortcut(keymapImpl, "GotoImplementation", "GotoRelated");
        // Preserve keeps any shortcuts the properties action already had alongside the moved ones.
        rebindShortcut(keymapImpl, "ShowProjectStructureSettings", "DatabaseView.PropertiesAction", true);
        for (String id : keymapImpl.getOwnActionIds()) {
          if (droppedActions.contains(id)) keymapImpl.clearOwnActionsId(id);
        }
      }
    }
  }

  private static void rebindShortcut(@NotNull KeymapImpl keymapImpl, @NotNull String from, @Nullable String to) {
    rebindShortcut(keymapImpl, from, to, false);
  }

  /**
   * Moves every shortcut of "from" onto "to" and then clears "from". When preserve is false,
   * shortcuts that "to" already had are dropped unless "from" also had them. When preserve is
   * true, they are removed and added again, so they are kept. If "from" has no own binding, an own
   * binding on "to" is still cleared when preserve is false, and kept when it is true.
   */
  private static void rebindShortcut(@NotNull KeymapImpl keymapImpl, @NotNull String from, @Nullable String to, boolean preserve) {
    if (!keymapImpl.hasOwnActionId(from)) {
      if (!preserve && to != null && keymapImpl.hasOwnActionId(to)) keymapImpl.clearOwnActionsId(to);
      return;
    }

    if (to != null) {
      // Both arrays are read before any change, so prev holds the original bindings of "to".
      // Example: "to" has [A,B] and "from" has [B,C]; adding gives "to" A, B and C, then A, absent
      // from cur, is removed, leaving [B,C], or with preserve re-added, giving [B,C,A].
      Shortcut[] prev = keymapImpl.getShortcuts(to);
      Shortcut[] cur = keymapImpl.getShortcuts(from);
      for (Shortcut shortcut : cur) keymapImpl.addShortcut(to, shortcut);
      if (prev.length > 0) {
        for (Shortcut shortcut : prev) {
          if (ArrayUtil.indexOf(cur, shortcut) < 0) {
            keymapImpl.removeShortcut(to, shortcut);
            if (preserve) keymapImpl.addShortcut(to, shortcut);
          }
        }
      }
    }
    // "from" is cleared last because its shortcuts are read above.
    keymapImpl.clearOwnActionsId(from);
  }

  private static void showInitialConfigurationDialog() {
    // The wizard has two steps: UI theme first, then the database step.
    new CustomizeIDEWizardDialog(new CustomizeIDEWizardStepsProvider() {
      @Override
      public void initSteps(@NotNull CustomizeIDEWizardDialog dialog, @NotNull List<AbstractCustomizeWizardStep> steps) {
        steps.add(new CustomizeUIThemeStepPanel());
        steps.add(new CustomizeDatabaseStepPanel());
      }
    }).show();
  }

  /**
   * Runs the keymap patch when the action configuration is customized.
   */
  public static class PatchKeymap implements ActionConfigurationCustomizer {
    @Override
    public void customize(@NotNull ActionManager manager) {
      patchKeymap();
    }
  }
}
