package com.intellij.database.dataSource;

import com.intellij.database.DatabaseBundle;
import com.intellij.database.DatabaseNotifications;
import com.intellij.notification.NotificationType;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicModel;
import com.intellij.database.psi.DbDataSource;
import com.intellij.database.util.ObjectPaths;
import com.intellij.database.actions.DatabaseViewActions;
import com.intellij.ide.dnd.DnDEvent;
import com.intellij.ide.dnd.DnDEventImpl;
import com.intellij.ide.dnd.DnDTarget;
import com.intellij.openapi.ui.popup.JBPopup;
import com.intellij.openapi.ui.popup.JBPopupFactory;
import com.intellij.util.ObjectUtils;
import javax.swing.JList;
import com.intellij.database.model.DasDataSource;
import com.intellij.database.model.NameVersion;
import com.intellij.database.model.RawConnectionConfig;
import com.intellij.database.dialects.DatabaseErrorHandler;
import com.intellij.database.model.DasObject;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicNamespace;
import com.intellij.database.psi.DbPsiFacade;
import com.intellij.database.util.LoaderContext;
import com.intellij.database.util.SearchPath;
import com.intellij.database.util.TreePattern;
import com.intellij.database.util.TreePatternNode;
import com.intellij.database.util.TreePatternUtils;
import com.intellij.util.containers.JBIterable;
import com.intellij.database.view.ui.DatabaseConfigEditor;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.util.Condition;
import com.intellij.openapi.util.Conditions;
import com.intellij.util.messages.MessageBusConnection;
import org.jetbrains.concurrency.AsyncPromise;
import org.jetbrains.concurrency.Promise;
import com.intellij.database.util.ObjectPath;
import com.intellij.openapi.project.Project;
import java.util.Map;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.time.LocalTime;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;
import java.util.List;
import java.time.format.DateTimeFormatter;

/** Helpers of the data-source screens and of the consoles' output. */
public final class DataSourceUiUtil {
  /** Puts the value under the key, or drops the key where the value is empty. */
  public static void putOrRemove(@NotNull Map<? super String, ? super String> map, @NotNull String key, @Nullable String value) {
    if (value == null || value.isEmpty()) map.remove(key);
    else map.put(key, value);
  }

  /** A balloon of the database's general group: an error's, or an information. */
  /** The error's message in a balloon at the point of the component, below it or above it. */
  public static void showErrorBalloon(@NotNull Throwable error, @NotNull javax.swing.JComponent component, @NotNull java.awt.Point point,
                                      boolean below, boolean hideOnAction) {
    String message = error.getMessage() != null ? error.getMessage() : error.getClass().getSimpleName();
    com.intellij.openapi.ui.popup.JBPopupFactory.getInstance()
      .createHtmlTextBalloonBuilder(message, com.intellij.openapi.ui.MessageType.ERROR, null)
      .setHideOnAction(hideOnAction)
      .createBalloon()
      .show(new com.intellij.ui.awt.RelativePoint(component, point),
            below ? com.intellij.openapi.ui.popup.Balloon.Position.below : com.intellij.openapi.ui.popup.Balloon.Position.above);
  }

  public static void showNotification(@Nullable Project project, @NotNull String title, @NotNull String content, boolean error) {
    DatabaseNotifications.GENERAL_BALLOON_GROUP.createNotification(title, content, error ? NotificationType.ERROR : NotificationType.INFORMATION)
      .notify(project);
  }

  /**
   * The popup of the data source's namespaces that its introspection scope leaves out (the selection's first); the one
   * chosen is added to the scope and loaded.
   */
  public static @NotNull JBPopup buildHiddenNamespacesPopup(@NotNull Project project, @NotNull LocalDataSource dataSource,
                                                            @Nullable BasicElement selection) {
    TreePattern scope = dataSource.getIntrospectionScope();
    BasicModel model = ObjectUtils.tryCast(dataSource.getModel(), BasicModel.class);
    List<BasicNamespace> hidden = model == null ? new ArrayList<>() :
      model.basicTraverser().filter(BasicNamespace.class).filter(ns -> !DataSourceSchemaMapping.isIntrospected(scope, ns)).toList();
    if (selection instanceof BasicNamespace && hidden.remove(selection)) hidden.add(0, (BasicNamespace)selection);
    JList<BasicNamespace> list = new JList<>(hidden.toArray(new BasicNamespace[0]));
    return JBPopupFactory.getInstance().createListPopupBuilder(list)
      .setTitle(DatabaseBundle.message("DataSourceUiUtil.hidden.namespaces"))
      .setItemChoosenCallback(() -> {
        BasicNamespace chosen = list.getSelectedValue();
        if (chosen == null) return;
        dataSource.setIntrospectionScope(TreePatternUtils.union(scope, TreePatternUtils.create(ObjectPaths.of(chosen))));
        performAutoSyncTask(new LoaderContext(project, dataSource).include(chosen));
      })
      .createPopup();
  }

  /** The drop target of a group of the database view: the data sources dropped on it go into the group. */
  public static final class DbGroupDropTarget implements DnDTarget {
    private final String myGroup;

    public DbGroupDropTarget(@NotNull String group) {
      myGroup = group;
    }

    @Override
    public boolean update(DnDEvent event) {
      return !dataSources(event).isEmpty();
    }

    @Override
    public void drop(DnDEvent event) {
      List<DbDataSource> dataSources = dataSources(event);
      if (!dataSources.isEmpty()) DatabaseViewActions.MoveToGroup.assignGroup(dataSources.get(0).getProject(), myGroup, dataSources);
    }

    /** The dragged data sources; none where anything else is dragged with them. */
    private static @NotNull List<DbDataSource> dataSources(@NotNull DnDEvent event) {
      Object data;
      try {
        data = event.getTransferData(DnDEventImpl.ourDataFlavor);
      }
      catch (Exception e) {
        return new ArrayList<>();
      }
      List<DbDataSource> result = new ArrayList<>();
      if (!(data instanceof Object[])) return result;
      for (Object o : (Object[])data) {
        if (!(o instanceof DbDataSource)) return new ArrayList<>();
        result.add((DbDataSource)o);
      }
      return result;
    }
  }

  /** A new user driver, its name one that none of the existing drivers has. */
  public static @NotNull DatabaseDriver createDefaultDatabaseDriver(@NotNull Collection<? extends DatabaseDriver> existing) {
    Set<String> names = new HashSet<>();
    for (DatabaseDriver driver : existing) names.add(driver.getName());
    String base = DatabaseBundle.message("user.driver.name");
    String name = base;
    for (int i = 2; names.contains(name); i++) name = base + " (" + i + ")";
    DatabaseDriverImpl driver = new DatabaseDriverImpl(null, false);
    driver.setName(name);
    return driver;
  }

  private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("'['HH:mm:ss']' ");

  private DataSourceUiUtil() {
  }

  /**
   * The data source's server and connection as "Key: value" lines (the quick info bolds the keys): the DBMS product and
   * its version, the driver's class, the URL.
   */
  public static @NotNull String formatDataSourceInfoString(@NotNull DasDataSource dataSource) {
    StringBuilder sb = new StringBuilder();
    NameVersion product = dataSource.getDatabaseVersion();
    sb.append("DBMS: ").append(product.name != null ? product.name : dataSource.getDbms().getName());
    if (product.version != null) sb.append(" (ver. ").append(product.version).append(')');
    RawConnectionConfig config = dataSource.getConnectionConfig();
    if (config != null && config.getDriverClass() != null) sb.append("\nDriver: ").append(config.getDriverClass());
    if (config != null && config.getUrl() != null) sb.append("\nURL: ").append(config.getUrl());
    return sb.toString();
  }

  /** A dispatcher of the listener type, typed as its callers keep it. */
  @SuppressWarnings("unchecked")
  public static <T extends java.util.EventListener> @NotNull com.intellij.util.EventDispatcher<T> eventDispatcher(@NotNull Class<?> listenerClass) {
    return com.intellij.util.EventDispatcher.create((Class<T>)listenerClass);
  }

  /** The time of day, as the prefix of a console line: "[12:03:45] ". */
  public static @NotNull String currentTime() {
    return LocalTime.now().format(TIME);
  }
  /** Loads the context's objects in the background, merged with the loads waiting; a running load goes on. */
  public static void performAutoSyncTask(@NotNull LoaderContext context) {
    performAutoSyncTask(context, false);
  }

  /** The same, where {@code stopRunning} first stops a running load of the data source (its work is redone). */
  public static void performAutoSyncTask(@NotNull LoaderContext context, boolean stopRunning) {
    DataSourceSyncManager.getInstance().tryPerform(context, stopRunning, true);
  }

  /** Loads the context's objects on the user's request: a running load stops and its work is redone. */
  public static void performManualSyncTask(@NotNull LoaderContext context) {
    DataSourceSyncManager.getInstance().tryPerform(context, true, true);
  }

  /** What a connection's work changed: the objects under its current database or schema, else everything. */
  public static @NotNull LoaderContext getConnectionContext(@NotNull Project project,
                                                            @NotNull LocalDataSource dataSource,
                                                            @Nullable ObjectPath path) {
    return path == null ? LoaderContext.loadAll(project, dataSource) : new LoaderContext(project, dataSource).include(path);
  }
  public static @NotNull LoaderContext getConnectionContext(@NotNull Project project,
                                                            @NotNull LocalDataSource dataSource,
                                                            @Nullable SearchPath path) {
    return getConnectionContext(project, dataSource, SearchPath.getCurrent(path));
  }

  /** The objects the data source's tree shows; no filter is set on a data source, so all. */
  public static @NotNull Condition<DasObject> buildObjectFilter(@NotNull LocalDataSource dataSource) {
    return Conditions.alwaysTrue();
  }

  /** Resolved at the facade's next change (a data source loaded), while the owner is not disposed. */
  public static @NotNull Promise<DbPsiFacade> promiseFacadeUpdate(@NotNull DbPsiFacade facade, @NotNull Disposable owner) {
    AsyncPromise<DbPsiFacade> promise = new AsyncPromise<>();
    MessageBusConnection connection = facade.getProject().getMessageBus().connect(owner);
    connection.subscribe(DbPsiFacade.TOPIC, updated -> {
      connection.disconnect();
      promise.setResult(updated);
    });
    return promise;
  }

  /** Applies a fix offered with a failure, on the settings' editor where one is open. */
  public static void applyFix(@NotNull Project project, @NotNull DatabaseErrorHandler.Fix fix, @Nullable DatabaseConfigEditor editor) {
    fix.apply(editor);
  }

  /** Shows the data source's settings in the editor and, once they are shown, hands their page to the consumer. */
  public static void navigate(@NotNull DatabaseConfigEditor editor, @NotNull LocalDataSource dataSource,
                              @NotNull com.intellij.util.Consumer<? super DataSourceConfigurable> consumer) {
    editor.navigateTo(dataSource, true).doWhenDone(() -> {
      DataSourceConfigurable configurable = editor.getConfigurable(dataSource, true, DataSourceConfigurable.class);
      if (configurable != null) consumer.consume(configurable);
    });
  }

  /** Shows the driver's settings in the editor and, once they are shown, hands their page to the consumer. */
  public static void navigate(@NotNull DatabaseConfigEditor editor, @NotNull DatabaseDriver driver,
                              @NotNull com.intellij.util.Consumer<? super com.intellij.database.view.ui.DatabaseDriverConfigurable> consumer) {
    editor.navigateTo(driver, true).doWhenDone(() -> {
      var configurable = editor.getConfigurable(driver, true, com.intellij.database.view.ui.DatabaseDriverConfigurable.class);
      if (configurable != null) consumer.consume(configurable);
    });
  }

  /** Changes the data source as its page edits it, and shows the change on the page. */
  public static void modify(@NotNull DataSourceConfigurable configurable, @NotNull com.intellij.util.Consumer<? super LocalDataSource> change) {
    change.consume(configurable.getTempDataSource());
    configurable.resetFromTemp();
  }

  /** Changes the driver as its page edits it, and shows the change on the page. */
  public static void modify(@NotNull com.intellij.util.Consumer<? super DatabaseDriverImpl> change,
                            @NotNull com.intellij.database.view.ui.DatabaseDriverConfigurable configurable) {
    change.consume(configurable.getTempDriver());
    configurable.resetFromTemp();
  }

  /** Takes the namespaces into the data source's introspection scope, or out of it. */
  public static void setNamespacesVisible(@NotNull Project project, @NotNull LocalDataSource dataSource,
                                          @NotNull JBIterable<? extends BasicNamespace> namespaces, boolean visible) {
    List<TreePatternNode.Group> groups = new ArrayList<>();
    for (BasicNamespace namespace : namespaces) {
      TreePatternNode.Group group = null;
      for (DasObject o = namespace; o != null && o.getKind() != ObjectKind.ROOT; o = o.getDasParent()) {
        group = group == null ? TreePatternUtils.create(o) : TreePatternUtils.create(o, group);
      }
      if (group != null) groups.add(group);
    }
    if (groups.isEmpty()) return;
    TreePattern pattern = TreePatternUtils.union(JBIterable.from(groups).map(g -> new TreePattern(g)));
    TreePattern scope = dataSource.getIntrospectionScope();
    dataSource.setIntrospectionScope(visible ? TreePatternUtils.union(scope, pattern) : TreePatternUtils.minus(scope, pattern));
  }
}
