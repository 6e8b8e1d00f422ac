/*
 * Holds everything about one database connection and converts it to and from XML through XStream
 * readers and writers. The stored data covers the driver, URL, credentials storage, timeouts,
 * SSH/SSL, before-run tasks and schema mapping, plus the introspected model and cached database
 * facts. On output, serialize opens the data-source node, serializeHeader adds its attributes and
 * the database-info child, and serializeHeaderInner writes child tags chosen by SaveMode;
 * deserialize, deserializeInner and deserializeHeaderInner read them back by tag name. copy works
 * by writing the settings to a string and reading them into a new instance. setModel moves a
 * listener between models, and changes reach Listener objects on the UI thread, merged by
 * performBatch while a batch is open.
 */
package com.intellij.database.dataSource;

import com.intellij.configurationStore.XmlSerializer;
import com.intellij.database.Dbms;
import com.intellij.database.dataSource.srcStorage.DbSrcModelStorage;
import com.intellij.database.dataSource.ui.BeforeConnectionStepsPanel;
import com.intellij.database.dataSource.url.JdbcUrlParser;
import com.intellij.database.dataSource.url.JdbcUrlParserUtil;
import com.intellij.database.dataSource.url.StatelessJdbcUrlParser;
import com.intellij.database.introspection.DBIntrospectionOptions;
import com.intellij.database.model.DasModel;
import com.intellij.database.model.DataSourceSnapshotManager;
import com.intellij.database.model.NameVersion;
import com.intellij.database.model.RawConnectionConfig;
import com.intellij.database.model.basic.BasicModModel;
import com.intellij.database.model.basic.BasicModelListener;
import com.intellij.database.model.basic.BasicSchema;
import com.intellij.database.model.serialization.ModelSerializerKt;
import com.intellij.database.remote.jdbc.helpers.JdbcSettings;
import com.intellij.database.run.ConsoleRunConfiguration;
import com.intellij.database.run.actions.TransactionAction;
import com.intellij.database.util.Case;
import com.intellij.database.util.Casing;
import com.intellij.database.util.DasUtil;
import com.intellij.database.util.DbImplUtil;
import com.intellij.database.util.ObjectPaths;
import com.intellij.database.util.TreePattern;
import com.intellij.database.util.TreePatternUtils;
import com.intellij.database.util.Version;
import com.intellij.execution.BeforeRunTask;
import com.intellij.execution.BeforeRunTaskProvider;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.ModalityState;
import com.intellij.openapi.components.ComponentManager;
import com.intellij.openapi.components.PathMacroManager;
import com.intellij.openapi.components.PersistentStateComponent;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.progress.ProcessCanceledException;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.util.Couple;
import com.intellij.openapi.util.Iconable;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.ui.GuiUtils;
import com.intellij.ui.IconManager;
import com.intellij.util.EventDispatcher;
import com.intellij.util.ExceptionUtil;
import com.intellij.util.ObjectUtils;
import com.intellij.util.PathUtil;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.JBIterable;
import com.intellij.util.ui.classpath.SimpleClasspathElement;
import com.intellij.util.ui.classpath.SimpleClasspathElementFactory;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;
import com.thoughtworks.xstream.io.copy.HierarchicalStreamCopier;
import com.thoughtworks.xstream.io.xml.CompactWriter;
import com.thoughtworks.xstream.io.xml.JDomReader;
import com.thoughtworks.xstream.io.xml.JDomWriter;
import com.thoughtworks.xstream.io.xml.XppReader;

import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.EventListener;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.Icon;

import org.jdom.Attribute;
import org.jdom.DefaultJDOMFactory;
import org.jdom.Element;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.annotations.TestOnly;
import org.xmlpull.mxp1.MXParser;

public class LocalDataSource extends AbstractDataSource implements DatabaseConnectionPoint, RawConnectionConfig, Iconable {
  private static final Logger LOG = Logger.getInstance(LocalDataSource.class);
  /**
   * Timeouts in seconds. The keep-alive and auto-close tags carry a timeout attribute only when
   * the value differs from these defaults, and the reader falls back to them when the attribute is
   * absent or does not parse.
   */
  private static final int DEFAULT_AUTO_CLOSE_TIMEOUT_S = 300;
  private static final int DEFAULT_KEEP_ALIVE_TIMEOUT_S = 60;
  /**
   * Name of the root node. deserializeInner does nothing unless the reader is positioned on a node
   * with this name.
   */
  public static final String ELEMENT_NAME = "data-source";
  /**
   * Written as the "source" attribute of the root node through getSourceName when configuration is
   * saved.
   */
  public static final String MY_ELEMENT_FLAG = "LOCAL";
  private static final String LIBRARIES_ELEMENT_NAME = "libraries";
  private static final String LIBRARY_ELEMENT_NAME = "library";

  /**
   * Parameter names that checkUrlOnly looks up in the parsed JDBC URL to decide whether the URL
   * alone carries credentials.
   */
  private static final String USER_KEY = "user";
  public static final String PASSWORD_KEY = "password";

  private boolean myReadOnly;
  private boolean mySingleConnection;
  private boolean myCheckOutdated = true;
  private boolean myGlobal;

  /**
   * Cached database facts. They are filled from the database-info XML, or lazily by
   * DataSourceInfo.initDbmsFromJdbc when getDbms, getVersion or getExactDriverVersion finds the
   * needed field null.
   */
  private final DataSourceInfo myInfo = new DataSourceInfo();
  /**
   * Starts as an empty model and is replaced only through setModel, which also moves
   * myModelListener to the new model; volatile so readers on other threads see the latest model.
   */
  private volatile @NotNull DasModel myModel = DasUtil.emptyModel();
  private volatile boolean myLoading = false;
  /**
   * Nesting depth of performBatch calls; isInBatch is true while it is non-zero.
   */
  private final AtomicInteger myBatchCounter = new AtomicInteger();
  /**
   * Number of model events seen while a batch was open; performBatch resets it to zero when the
   * outermost batch ends.
   */
  private final AtomicInteger myBatchChanges = new AtomicInteger();
  /**
   * Driver id read from the driver-ref tag. resolveDriver uses it only while no driver object is
   * attached, and serializeHeaderInner writes it back while the driver is still unresolved.
   */
  private String myDriverRef;
  /**
   * setDatabaseDriver keeps myDriverClass in step with this driver, and getDriverClass prefers the
   * driver's class over the stored string.
   */
  private DatabaseDriver myDriver;
  private String myDriverClass;
  private String myUrl;
  /**
   * MEMORY serializes to null, so no secret-storage tag is written for it, and Storage.deserialize
   * maps a missing or unknown value back to MEMORY.
   */
  private Storage myPasswordStorage = Storage.MEMORY;
  private String myUsername;
  /**
   * Pair of database and schema name; setFakeCurrentSchema stores null instead of a pair whose two
   * parts are both null.
   */
  private Couple<String> myFakeCurrentSchema;
  private String myObjectPattern;
  private boolean myUseLegacyIntrospector;
  /**
   * A null value means "use the driver's default" in getSourceLoading; the load-sources tag is
   * written only when this differs from that default.
   */
  private DBIntrospectionOptions.SourceLoading mySourceLoading = DBIntrospectionOptions.SourceLoading.USER_SOURCES;
  private String myInitScript;
  private String myVmOptions;
  /**
   * Insertion-ordered so that properties are written in the order they were added or read.
   */
  private final Map<String, String> myVmEnv = new LinkedHashMap<>();
  private final Map<String, String> myDriverProperties = new LinkedHashMap<>();
  /**
   * Starts as a project-directory macro, but deserialize resets it to null before reading
   * configuration, so a loaded data source without a working-dir tag ends up with null.
   */
  private String myWorkingDir = "$ProjectFileDir$";
  private boolean myKeepAlive;
  private boolean myAutoClose;
  private String myTimeZone;
  private int myKeepAliveTimeout = DEFAULT_KEEP_ALIVE_TIMEOUT_S;
  private int myAutoCloseTimeout = DEFAULT_AUTO_CLOSE_TIMEOUT_S;
  /**
   * The data source's own driver classpath. acceptsDriver and ensureDriverConfigured push it onto
   * the driver, and it is saved under the libraries tag.
   */
  @Deprecated private final List<SimpleClasspathElement> myClasspathElements = new ArrayList<>();
  private boolean myAutoSynchronize;
  private boolean myAutoCommit = true;
  /**
   * Saved in the isolation tag only when it differs from the default isolation level.
   */
  private int myIsolation = TransactionAction.TxIsolation.DEFAULT.getIsolation();
  /**
   * Legacy auth-required and domain-auth tags replace this default with fixed provider ids during
   * deserialization.
   */
  private String myAuthProviderId = "user-pass";
  private boolean myConfiguredByUrl = false;

  /**
   * Null means the driver's schema-control option applies; see getSchemaControl.
   */
  private @Nullable DatabaseDriver.SchemaControl mySchemaControl;

  private boolean myRewriteBounds = true;
  private DataSourceSshTunnelConfiguration mySshConfiguration;
  private DataSourceSslConfiguration mySslCfg;
  private final Map<String, String> myAdditionalJdbcProperties = new HashMap<>();
  private boolean myImported = false;
  private @Nullable String myCodeStyleName;
  private final EventDispatcher<Listener> myDispatcher = EventDispatcher.create(Listener.class);
  protected boolean myTemporary;

  /**
   * Final, so setSchemaMapping updates it through assign instead of replacing the object that
   * getSchemaMapping hands out.
   */
  private final DataSourceSchemaMapping mySchemaMapping = new DataSourceSchemaMapping();

  public @NotNull DataSourceSchemaMapping getSchemaMapping() {
    return mySchemaMapping;
  }

  /**
   * Before-run tasks in the order they are saved; the list is replaced when a "before" tag is
   * read.
   */
  private final List<BeforeRunTask<?>> myBeforeTasks = new ArrayList<>(0);

  /**
   * Added to each BasicModModel passed to setModel and removed from the previous one; its three
   * parameters are not used.
   */
  private final BasicModelListener myModelListener = (c, m, r) -> {
    // Inside a batch the change is only counted here;
    // performBatch sends one notification at the end if the count is non-zero.
    if (isInBatch()) myBatchChanges.incrementAndGet();
    else modelChanged();
  };

  /**
   * A plain data source with default settings, not temporary and not imported.
   */
  public LocalDataSource() {
  }

  /**
   * Same as the default constructor but marked temporary; createDataSourceFromSettings keeps the
   * unique id of temporary copies.
   */
  public static @NotNull LocalDataSource temporary() {
    LocalDataSource res = new LocalDataSource();
    res.myTemporary = true;
    return res;
  }


  /**
   * The imported flag is saved as the imported tag and compared by equalConfiguration.
   */
  public LocalDataSource(boolean imported) {
    myImported = imported;
  }

  /**
   * Name, driver class, URL and user name go through the plain setters, so no driver object is
   * attached and the configured-by-url flag stays false.
   */
  @Deprecated
  public LocalDataSource(String name, String driver, String url, String uid, String password) {
    setName(name);
    setDriverClass(driver);
    setUrl(url);
    setUsername(uid);
  }

  /**
   * Like the deprecated constructor: only the plain setters are used, so no driver object is
   * attached.
   */
  @TestOnly
  public static @NotNull LocalDataSource create(String name, String driver, String url, String uid) {
    LocalDataSource ds = new LocalDataSource();
    ds.setName(name);
    ds.setDriverClass(driver);
    ds.setUrl(url);
    ds.setUsername(uid);
    return ds;
  }

  /**
   * Builds a data source around a known driver and URL, and switches the password storage from the
   * MEMORY default to PERSIST.
   */
  public static @NotNull LocalDataSource fromDriver(@NotNull DatabaseDriver driver, @NotNull String url, boolean temporary) {
    LocalDataSource ds = new LocalDataSource();
    ds.myTemporary = temporary;
    // The driver is set before setUrlSmart, so checkUrlOnly can use the driver's URL parsers.
    ds.setDatabaseDriver(driver);
    ds.setUrlSmart(url);
    ds.setPasswordStorage(Storage.PERSIST);
    return ds;
  }

  /**
   * Set by temporary(), fromDriver and createDataSourceFromSettings.
   */
  public boolean isTemporary() {
    return myTemporary;
  }

  @Override
  public boolean isReadOnly() {
    return myReadOnly;
  }

  public void setReadOnly(boolean readOnly) {
    myReadOnly = readOnly;
  }

  /**
   * Defaults to true; serializeHeader writes the check-outdated attribute only when it is false,
   * and the reader treats anything but "false" as true.
   */
  public boolean shouldCheckOutdated() {
    return myCheckOutdated;
  }

  public void setCheckOutdated(boolean checkOutdated) {
    myCheckOutdated = checkOutdated;
  }

  public boolean isSingleConnection() {
    return mySingleConnection;
  }

  public void setSingleConnection(boolean singleConnection) {
    mySingleConnection = singleConnection;
  }

  @Override
  public boolean isGlobal() {
    return myGlobal;
  }

  public void setGlobal(boolean global) {
    myGlobal = global;
  }

  public boolean isRewriteBounds() {
    return myRewriteBounds;
  }

  public void setRewriteBounds(boolean rewriteBounds) {
    myRewriteBounds = rewriteBounds;
  }

  public void setSchemaControl(@Nullable DatabaseDriver.SchemaControl schemaControl) {
    mySchemaControl = schemaControl;
  }

  /**
   * An explicit setting wins. Otherwise the driver's schema-control option for myDriver is
   * returned, and serializeHeaderInner compares against the same value before writing
   * schema-control.
   */
  public @NotNull DatabaseDriver.SchemaControl getSchemaControl() {
    return mySchemaControl != null ? mySchemaControl : DatabaseDriver.OPTION_SCHEMA_CONTROL.get(myDriver);
  }

  /**
   * Writes nothing at all for a null or empty value, so no empty element appears in the output.
   */
  public static void writeTag(@NotNull HierarchicalStreamWriter serializer, String name, String value) {
    if (StringUtil.isEmpty(value)) return;
    serializer.startNode(name);
    serializer.setValue(value);
    serializer.endNode();
  }

  /**
   * Writes the element in every case; each attribute is added only when its name is non-null and
   * its value non-empty. Callers pass a null name to leave an attribute out, as the keep-alive and
   * auto-close tags do.
   */
  public static void writeTag(@NotNull HierarchicalStreamWriter serializer,
                              String name, String attrName1, String value1, String attrName2, String value2) {
    serializer.startNode(name);
    if (attrName1 != null && StringUtil.isNotEmpty(value1)) serializer.addAttribute(attrName1, value1);
    if (attrName2 != null && StringUtil.isNotEmpty(value2)) serializer.addAttribute(attrName2, value2);
    serializer.endNode();
  }

  /**
   * Lazy: when no dbms was read from XML, or deserializeDatabaseInfo cleared it,
   * DataSourceInfo.initDbmsFromJdbc fills it in first.
   */
  @Override
  public @NotNull Dbms getDbms() {
    if (myInfo.dbms == null) DataSourceInfo.initDbmsFromJdbc(this, myInfo);
    return myInfo.dbms;
  }

  @Override
  public @NotNull Version getVersion() {
    if (myInfo.exactVersion == null) DataSourceInfo.initDbmsFromJdbc(this, myInfo);
    return myInfo.exactVersion;
  }

  /**
   * Same lazy fill as getVersion, triggered when the exact driver version is still null.
   */
  public @NotNull Version getExactDriverVersion() {
    if (myInfo.exactDriverVersion == null) DataSourceInfo.initDbmsFromJdbc(this, myInfo);
    return myInfo.exactDriverVersion;
  }

  @Override
  public @Nullable DatabaseDriver getDatabaseDriver() {
    return myDriver;
  }

  /**
   * Assigning the same driver again does nothing. Otherwise the driver class is taken from the new
   * driver, and setting null clears the class as well.
   */
  public void setDatabaseDriver(@Nullable DatabaseDriver databaseDriver) {
    if (myDriver == databaseDriver) return;
    myDriver = databaseDriver;
    myDriverClass = myDriver == null ? null : myDriver.getDriverClass();
  }

  @Override
  public @Nullable String getUrl() {
    return myUrl;
  }

  public @NotNull Storage getPasswordStorage() {
    return myPasswordStorage;
  }

  public void setPasswordStorage(@NotNull Storage passwordStorage) {
    myPasswordStorage = passwordStorage;
  }

  /**
   * Returns an empty string instead of null when no user name is set.
   */
  public @NotNull String getUsername() {
    return StringUtil.notNullize(myUsername);
  }

  public void setAutoSynchronize(boolean autoSynchronize) {
    myAutoSynchronize = autoSynchronize;
  }

  public boolean isAutoSynchronize() {
    return myAutoSynchronize;
  }

  public boolean isAutoCommit() {
    return myAutoCommit;
  }

  public void setAutoCommit(boolean autoCommit) {
    myAutoCommit = autoCommit;
  }

  public void setTxIsolation(int isolation) {
    myIsolation = isolation;
  }

  public int getTxIsolation() {
    return myIsolation;
  }

  /**
   * Same as getIcon with no flags.
   */
  public final @NotNull Icon getIcon() {
    return getIcon(0);
  }

  /**
   * The layered icon depends only on the base icon and the read-only flag.
   */
  @Override
  public final @NotNull Icon getIcon(@IconFlags int flags) {
    Icon icon = getBaseIcon();
    // 2048 adds the read-only overlay
    return IconManager.getInstance().createLayeredIcon(this, icon, isReadOnly() ? 2048 : 0);
  }

  /**
   * Fallback order: the icon of the known dbms, then the driver's icon, then the UNKNOWN dbms
   * icon. getDbms may first trigger DataSourceInfo.initDbmsFromJdbc.
   */
  public Icon getBaseIcon() {
    Dbms dbms = getDbms();
    if (dbms != Dbms.UNKNOWN) return dbms.getIcon();
    if (myDriver != null) return myDriver.getIcon(0);
    return Dbms.UNKNOWN.getIcon();
  }

  /**
   * Does nothing when a driver is already attached or no application instance exists. It first
   * looks the driver up by the saved driver-ref id, logging a warning on a miss, then guesses one
   * from the settings. If both fail, setDatabaseDriver(null) leaves myDriverClass alone because
   * myDriver is already null.
   */
  public void resolveDriver() {
    if (myDriver != null) return;

    if (ApplicationManager.getApplication() == null) return;

    DatabaseDriver driver = null;
    if (myDriverRef != null) {
      driver = DatabaseDriverManager.getInstance().getDriver(myDriverRef);
      if (driver == null) LOG.warn(logMessage(this, "failed to find driver with id " + '"' + myDriverRef + '"'));
    }
    if (driver == null) {
      driver = DbImplUtil.guessDatabaseDriver(this);
      if (driver == null) {
        LOG.warn(logMessage(this, "failed to guess driver"));
      }
      else {
        LOG.debug(logMessage(this, "using driver " + '"' + driver.getName() + '"' + " (" + driver.getId() + ')'));
      }
    }
    setDatabaseDriver(driver);
  }

  /**
   * Needs a driver class; with an empty one it returns at once. An attached driver that passes
   * acceptsDriver is kept. Otherwise the first registered driver that passes is adopted, or else a
   * copy of the attached driver named after this data source is made. With no driver at all, a new
   * one is created using the class as both id and name. In the copy and create cases the own
   * classpath is set on the driver and the driver is registered through updateDriver.
   */
  public void ensureDriverConfigured() {
    if (StringUtil.isEmpty(myDriverClass)) return;

    if (myDriver != null && acceptsDriver(myDriver)) return;
    DatabaseDriverManager driverManager = DatabaseDriverManager.getInstance();
    if (myDriver != null) {
      for (DatabaseDriver driver : driverManager.getDrivers()) {
        if (acceptsDriver(driver)) {
          // Assigned directly, not through setDatabaseDriver; myDriverClass stays correct because
          // acceptsDriver required the same driver class.
          myDriver = driver;
          return;
        }
      }
      myDriver = ((DatabaseDriverImpl)myDriver).copy(getName() + " driver", false);
    }
    else {
      myDriver = driverManager.createDriver(myDriverClass, myDriverClass, null);
    }
    ((DatabaseDriverImpl)myDriver).setAdditionalClasspathElements(myClasspathElements);
    driverManager.updateDriver(myDriver);
  }

  /**
   * Requires the same driver class, then compares jar file names, not full paths. A driver with no
   * class roots takes this data source's classpath and is accepted, which changes the driver.
   * Otherwise every own file name must occur among the driver's. Example: driver root
   * ".../x/a.jar" and own ".../y/a.jar" give "a.jar" on both sides and are accepted; an extra own
   * "b.jar" leads to rejection.
   */
  private boolean acceptsDriver(@NotNull DatabaseDriver driver) {
    if (!Objects.equals(myDriverClass, driver.getDriverClass())) return false;
    Set<Object> set = new HashSet<>();
    for (SimpleClasspathElement element : driver.getClasspathElements()) {
      for (String s : element.getClassesRootUrls()) {
        set.add(PathUtil.getFileName(s));
      }
    }
    if (set.isEmpty()) {
      ((DatabaseDriverImpl)driver).setAdditionalClasspathElements(myClasspathElements);
      return true;
    }
    for (SimpleClasspathElement e : myClasspathElements) {
      for (String s : e.getClassesRootUrls()) {
        if (!set.contains(PathUtil.getFileName(s))) return false;
      }
    }
    return true;
  }

  public @NotNull TreePattern getIntrospectionScope() {
    return getSchemaMapping().getIntrospectionScope();
  }

  /**
   * After the mapping takes the new scope, a BasicModModel model has its namespaces cleared or
   * revived by the snapshot manager to match it.
   */
  public void setIntrospectionScope(@NotNull TreePattern scope) {
    getSchemaMapping().setIntrospectionScope(scope);
    BasicModModel model = ObjectUtils.tryCast(getModel(), BasicModModel.class);
    if (model != null) DataSourceSnapshotManager.INSTANCE.clearOrReviveNamespaces(model, scope);
  }

  /**
   * Same follow-up as setIntrospectionScope, using the scope of the newly assigned mapping.
   */
  public void setSchemaMapping(@NotNull DataSourceSchemaMapping mapping) {
    mySchemaMapping.assign(mapping);
    BasicModModel model = ObjectUtils.tryCast(getModel(), BasicModModel.class);
    if (model != null) DataSourceSnapshotManager.INSTANCE.clearOrReviveNamespaces(model, getIntrospectionScope());
  }

  public @Nullable Couple<String> getFakeCurrentSchema() {
    return myFakeCurrentSchema;
  }

  /**
   * Example: Couple.of(null, null) is stored as null, so no empty fake-current-schema tag is
   * written; Couple.of("db", null) is kept as given.
   */
  public void setFakeCurrentSchema(@Nullable Couple<String> fakeCurrentSchema) {
    myFakeCurrentSchema = fakeCurrentSchema == null || fakeCurrentSchema.first != null || fakeCurrentSchema.second != null
                          ? fakeCurrentSchema : null;
  }

  @Override
  @Deprecated
  public @Nullable String getEffectiveUrl(@NotNull Project project) {
    try {
      ConsoleRunConfiguration config = ConsoleRunConfiguration.newConfiguration(project);
      DatabaseConnectionInterceptor.ProtoConnection protoConnection =
        DatabaseConnectionEstablisher.processInterceptors(config, this, true, false)
          .toFuture().get();
      return protoConnection.getUrl();
    }
    catch (Exception e) {
      ExceptionUtil.rethrow(e);
      return null;
    }
  }

  /**
   * Driver properties go in first and this data source's properties second, so the latter win.
   * Example: driver {ssl=true} and own {ssl=null} give a result without ssl, because a null value
   * removes the key.
   */
  @Override
  public @NotNull Properties getConnectionProperties() {
    Properties result = new Properties();
    if (myDriver != null) putProperties(result, myDriver.getDriverProperties());
    putProperties(result, myDriverProperties);
    return result;
  }

  /**
   * Properties rejects null values, so a null entry is treated as a request to remove the key.
   */
  private static void putProperties(Properties result, Map<String, String> properties) {
    for (Map.Entry<String, String> entry : properties.entrySet()) {
      if (entry.getValue() != null) {
        result.setProperty(entry.getKey(), entry.getValue());
      }
      else {
        result.remove(entry.getKey());
      }
    }
  }

  public String getSourceName() {
    return MY_ELEMENT_FLAG;
  }

  /**
   * The attached driver's class takes precedence over the stored string.
   */
  @Override
  public String getDriverClass() {
    if (myDriver != null) return myDriver.getDriverClass();
    return myDriverClass;
  }

  public void setDriverClass(String driver) {
    myDriverClass = driver;
  }

  /**
   * Only stores the URL; setUrlSmart also recomputes whether the URL alone configures the
   * connection.
   */
  public void setUrl(String url) {
    myUrl = url;
  }

  public void setUrlSmart(String url) {
    setUrl(url);
    setConfiguredByUrl(checkUrlOnly());
  }

  /**
   * False without a URL or driver. If none of the driver's URL parsers matches, any non-blank URL
   * counts as configured by URL. Otherwise the URL counts when the parser calls it invalid or it
   * carries a user or password parameter. Example: a valid URL with a non-empty "user" parameter
   * gives true; a valid URL with neither parameter gives false.
   */
  private boolean checkUrlOnly() {
    if (myUrl == null || myDriver == null) return false;

    StatelessJdbcUrlParser parser = JdbcUrlParserUtil.select(myDriver.getJDBCUrlParsers(), myUrl);
    if (parser == null) return !StringUtil.isEmptyOrSpaces(myUrl);
    JdbcUrlParser sparser = parser.createStateful();
    sparser.setUrlText(myUrl);
    return !sparser.isValid() || !StringUtil.isEmpty(sparser.getParameter(USER_KEY)) || !StringUtil.isEmpty(sparser.getParameter(PASSWORD_KEY));
  }

  public void setUsername(String username) {
    myUsername = username;
  }

  @TestOnly
  public String getDriverRef() {
    return myDriverRef;
  }

  /**
   * Writes in four phases: config tags, local-config tags, more config tags, then SSH and SSL as
   * local config. The reader matches tags by name, but the output order follows this sequence.
   * URLs and library paths are collapsed into path macros here and expanded again by
   * deserializeHeaderInner.
   */
  public void serializeHeaderInner(@Nullable Project project, HierarchicalStreamWriter serializer, SaveMode mode) {
    PathMacroManager pathMacroManager = getPathMacroManager(project);
    if (mode.includeConfig()) {
      // && binds tighter than ||. The ref is written when the driver's id differs from the driver
      // class, or when no driver object exists but a ref was read, so an unresolved ref survives a
      // save.
      if (myDriver != null && !myDriver.getId().equals(myDriverClass) || myDriver == null && myDriverRef != null) {
        writeTag(serializer, "driver-ref", myDriver == null ? myDriverRef : myDriver.getId());
      }
      if (myAutoSynchronize) {
        writeTag(serializer, "synchronize", String.valueOf(true));
      }
      if (myImported) {
        writeTag(serializer, "imported", String.valueOf(true));
      }
      if (myConfiguredByUrl) {
        writeTag(serializer, "configured-by-url", String.valueOf(true));
      }
      if (!StringUtil.isEmpty(getComment())) writeTag(serializer, "remarks", getComment());
      if (!myAutoCommit) {
        writeTag(serializer, "auto-commit", String.valueOf(false));
      }
      if (myIsolation != TransactionAction.TxIsolation.DEFAULT.getIsolation()) {
        writeTag(serializer, "isolation", String.valueOf(myIsolation));
      }
      // Written only for an explicit setting that differs from the driver default; a null setting
      // reads back as the default.
      if (mySchemaControl != null && mySchemaControl != DatabaseDriver.OPTION_SCHEMA_CONTROL.get(myDriver)) {
        writeTag(serializer, "schema-control", mySchemaControl.name());
      }
      if (!myRewriteBounds) {
        writeTag(serializer, "rewrite-bounds", String.valueOf(false));
      }
      String driverClass = getDriverClass();
      if (StringUtil.isNotEmpty(driverClass)) writeTag(serializer, "jdbc-driver", driverClass);

      if (StringUtil.isNotEmpty(myUrl)) {
        writeTag(serializer, "jdbc-url", pathMacroManager == null ? myUrl : pathMacroManager.collapsePathsRecursively(myUrl));
      }
      // Entries with a null key or value are left out of the output.
      if (!myAdditionalJdbcProperties.isEmpty()) {
        serializer.startNode("jdbc-additional-properties");
        for (Map.Entry<String, String> entry : getAdditionalJdbcProperties().entrySet()) {
          if (entry.getKey() != null && entry.getValue() != null) {
            serializer.startNode("property");
            serializer.addAttribute("name", entry.getKey());
            serializer.addAttribute("value", entry.getValue());
            serializer.endNode();
          }
        }
        serializer.endNode();
      }
    }

    if (mode.includeLocalConfig()) {
      // Nothing is written for MEMORY because its serialized form is null.
      writeTag(serializer, "secret-storage", myPasswordStorage.serialize());
      if (myAuthProviderId != "user-pass") {
        writeTag(serializer, "auth-provider", myAuthProviderId);
      }
      if (StringUtil.isNotEmpty(myUsername)) writeTag(serializer, "user-name", myUsername);
      if (myFakeCurrentSchema != null) {
        // setFakeCurrentSchema keeps at least one part non-null, so at least one of the db and sc
        // attributes is present.
        writeTag(serializer, "fake-current-schema", "db", myFakeCurrentSchema.first, "sc", myFakeCurrentSchema.second);
      }
      // Written in every local-config save, even when the mapping has its default content.
      serializer.startNode("schema-mapping");
      mySchemaMapping.serialize(serializer);
      serializer.endNode();

      if (StringUtil.isNotEmpty(myObjectPattern)) writeTag(serializer, "table-pattern", myObjectPattern);
      if (myUseLegacyIntrospector) writeTag(serializer, "legacy-introspector", "true");
      // Saved lower-case; the reader upper-cases it before Storage-style valueOf lookup on the
      // enum.
      if (mySourceLoading != null && mySourceLoading != DatabaseDriver.OPTION_SOURCE_LOADING.get(myDriver)) {
        writeTag(serializer, "load-sources", StringUtil.toLowerCase(mySourceLoading.name()));
      }
      // Each task gets a task node holding its provider id. Its state is written into a temporary
      // JDOM element, through the state-component serializer or writeExternal.
      // serializeElementInner then copies that element's attributes and child elements into the
      // open node without the element's own name.
      if (!myBeforeTasks.isEmpty()) {
        serializer.startNode("before");
        for (BeforeRunTask<?> task : myBeforeTasks) {
          serializer.startNode("task");
          serializer.addAttribute("id", task.getProviderId().toString());
          Element rt = new Element("task");
          if (task instanceof PersistentStateComponent) {
            //noinspection unchecked
            XmlSerializer.serializeStateInto((PersistentStateComponent<?>)task, rt);
          }
          else {
            task.writeExternal(rt);
          }
          serializeElementInner(serializer, rt);
          serializer.endNode();
        }
        serializer.endNode();
      }
    }

    if (mode.includeConfig()) {
      if (StringUtil.isNotEmpty(myVmOptions)) writeTag(serializer, "vm-options", myVmOptions);
      // Written whenever non-null, including the initial macro value.
      if (myWorkingDir != null) writeTag(serializer, "working-dir", myWorkingDir);
      if (!myVmEnv.isEmpty()) {
        serializer.startNode("vm-env");
        for (Map.Entry<String, String> e : myVmEnv.entrySet()) {
          writeTag(serializer, "property", "name", e.getKey(), "value", e.getValue());
        }
        serializer.endNode();
      }
      if (!myDriverProperties.isEmpty()) {
        serializer.startNode("driver-properties");
        for (Map.Entry<String, String> e : myDriverProperties.entrySet()) {
          writeTag(serializer, "property", "name", e.getKey(), "value", e.getValue());
        }
        serializer.endNode();
      }
      if (StringUtil.isNotEmpty(myInitScript)) writeTag(serializer, "init-script", myInitScript);

      // Example: enabled with the default 60 gives keep-alive with enable="true" only; disabled
      // with 120 gives only timeout="120". Reading back, a missing enable parses as false and a
      // missing timeout becomes the default.
      boolean customKATimeout = myKeepAliveTimeout != DEFAULT_KEEP_ALIVE_TIMEOUT_S;
      if (myKeepAlive || customKATimeout) {
        String enabledAtt = myKeepAlive ? "enable" : null;
        String valueAtt = customKATimeout ? "timeout" : null;
        writeTag(serializer, "keep-alive", enabledAtt, String.valueOf(myKeepAlive), valueAtt, String.valueOf(myKeepAliveTimeout));
      }
      boolean customACTimeout = myAutoCloseTimeout != DEFAULT_AUTO_CLOSE_TIMEOUT_S;
      if (myAutoClose || customACTimeout) {
        String enabledAtt = myAutoClose ? "enable" : null;
        String valueAtt = customACTimeout ? "timeout" : null;
        writeTag(serializer, "auto-close", enabledAtt, String.valueOf(myAutoClose), valueAtt, String.valueOf(myAutoCloseTimeout));
      }
      if (!StringUtil.isEmptyOrSpaces(myTimeZone)) writeTag(serializer, "time-zone", myTimeZone);
      // "Default" is treated like no code style, which equalConfiguration mirrors.
      if (StringUtil.isNotEmpty(myCodeStyleName) && !"Default".equals(myCodeStyleName)) {
        writeTag(serializer, "code-style-scheme-name", myCodeStyleName);
      }

      // Each classpath element is written into a library element, its paths are collapsed into
      // macros, and the whole element is copied into the libraries node.
      if (!myClasspathElements.isEmpty()) {
        serializer.startNode(LIBRARIES_ELEMENT_NAME);
        for (SimpleClasspathElement classpathElement : myClasspathElements) {
          Element element = new Element(LIBRARY_ELEMENT_NAME);
          try {
            classpathElement.serialize(element);
          }
          catch (IOException ignored) {
          }
          if (pathMacroManager != null) pathMacroManager.collapsePaths(element);

          new HierarchicalStreamCopier().copy(new JDomReader(element), serializer);
        }
        serializer.endNode();
      }
    }
    // SSH and SSL settings are written only when present and not empty.
    if (mode.includeLocalConfig()) {
      if (mySshConfiguration != null && !mySshConfiguration.isEmpty()) mySshConfiguration.serialize(serializer);
      if (mySslCfg != null && !mySslCfg.isEmpty()) mySslCfg.serialize(serializer);
    }
  }

  /**
   * Uses the project's macro manager, or the application's when no project is given; returns null
   * when there is no application either.
   */
  private static @Nullable PathMacroManager getPathMacroManager(@Nullable Project project) {
    Object o = project == null ? ApplicationManager.getApplication() : project;
    return o == null ? null : PathMacroManager.getInstance((ComponentManager)o);
  }

  /**
   * For config modes the own classpath and working directory are reset before reading, so a
   * missing tag does not leave old values. Other fields keep their current values when their tags
   * are absent.
   */
  public void deserialize(@Nullable Project project, @NotNull HierarchicalStreamReader reader, @NotNull SaveMode mode) {
    if (mode.includeConfig()) {
      myClasspathElements.clear();
      myWorkingDir = null;
    }
    deserializeInner(project, reader, mode);
  }

  /**
   * The database-info attributes are first read from the data-source node itself without touching
   * children, then again from a database-info child if one follows. Each child goes to the
   * database-info branches, then to deserializeHeaderInner, and only unrecognized tags are tried
   * as a schema model.
   */
  private void deserializeInner(@Nullable Project project, @NotNull HierarchicalStreamReader reader, @NotNull SaveMode mode) {
    // A child with one of these names and no serializer attribute is read as the legacy model
    // format.
    Set<String> legacyTags = ContainerUtil.newHashSet("table", "procedure", "schema");
    if (ELEMENT_NAME.equals(reader.getNodeName())) {
      setName(StringUtil.notNullize(reader.getAttribute("name")));
      if (mode.includeConfig()) {
        setReadOnly("true".equals(reader.getAttribute("read-only")));
        setCheckOutdated(!"false".equals(reader.getAttribute("check-outdated")));
        setSingleConnection("true".equals(reader.getAttribute("single-connection")));
        setGroupName(StringUtil.nullize(reader.getAttribute("group")));
      }
      // Read before the children because the database-model branch builds its storage factory from
      // the unique id.
      setUniqueId(StringUtil.nullize(reader.getAttribute("uuid")));
      BasicModModel model = null;
      if (mode.includeDatabaseInfo()) deserializeDatabaseInfo(reader, true);

      while (reader.hasMoreChildren()) {
        reader.moveDown();
        // Set for a legacy tag found without a serializer attribute; the moveUp for that child is
        // then skipped and the reader position after deserializeLegacyFormat is used as it is.
        boolean skipMoveUp = false;
        String nodeName = reader.getNodeName();
        if (mode.includeDatabaseInfo() && "database-info".equals(nodeName)) {
          deserializeDatabaseInfo(reader, false);
        }
        else if (mode.includeDatabaseInfo() && "case-sensitivity".equals(nodeName)) {
          Case plain = Case.fromString(reader.getAttribute("plain-identifiers"), DasUtil.CASING_MIXED.plain);
          Case quoted = Case.fromString(reader.getAttribute("quoted-identifiers"), DasUtil.CASING_MIXED.quoted);
          myInfo.casing = Casing.create(plain, quoted);
        }
        else if (mode.includeDatabaseInfo() && "extra-name-characters".equals(nodeName)) {
          myInfo.extraNameCharacters = reader.getValue();
        }
        else if (mode.includeDatabaseInfo() && "identifier-quote-string".equals(nodeName)) {
          myInfo.identifierQuoteString = reader.getValue();
        }
        else if (!deserializeHeaderInner(project, reader, mode) && mode.includeSchema()) {
          String serializerName = reader.getAttribute("serializer");
          if (serializerName == null && legacyTags.contains(nodeName)) {
            serializerName = "legacy";
            skipMoveUp = true;
          }
          if ("legacy".equals(serializerName)) {
            model = deserializeLegacyFormat(project, reader);
            // Widens the introspection scope to cover the legacy model. Example: schemas "b" and
            // "a" produce patterns for a and b, in name order, joined with the current scope.
            Iterable<TreePattern> patterns = JBIterable
              .from(model.getRoot().getAllSchemas())
              .sort(Comparator.comparing(BasicSchema::getName))
              .map(schema -> TreePatternUtils.create(ObjectPaths.of(schema)))
              .append(getIntrospectionScope());
            TreePattern scope = TreePatternUtils.union(patterns);
            setIntrospectionScope(scope);
          }
          else if ("database-model".equals(nodeName)) {
            model = ModelSerializerKt.deserialize(reader, DbSrcModelStorage.createFactory(project, getUniqueId()), getName());
          }
        }
        if (!skipMoveUp) reader.moveUp();
      }
      // The model is installed only in schema modes and only if one was read; loading is then
      // marked as finished.
      if (mode.includeSchema() && model != null) {
        setModel(model);
        setLoading(false);
      }
    }
  }

  /**
   * The dbms name comes from the "dbms" attribute or else "family". When a version fails to parse,
   * the exception is swallowed and the previous value stays.
   */
  private void deserializeDatabaseInfo(@NotNull HierarchicalStreamReader xmlReader, boolean skipChildren) {
    myInfo.databaseVersion = new NameVersion(xmlReader.getAttribute("product"), xmlReader.getAttribute("version"));
    myInfo.jdbcVersion = xmlReader.getAttribute("jdbc-version");
    myInfo.driverVersion = new NameVersion(xmlReader.getAttribute("driver-name"), xmlReader.getAttribute("driver-version"));
    String family = ObjectUtils.coalesce(xmlReader.getAttribute("dbms"), xmlReader.getAttribute("family"));
    myInfo.dbms = family == null ? null : Dbms.byName(family);
    String version = xmlReader.getAttribute("exact-version");
    try {
      myInfo.exactVersion = version == null ? null : Version.parse(version);
    }
    catch (Exception ignored) {
    }
    String driverVersion = xmlReader.getAttribute("exact-driver-version");
    try {
      myInfo.exactDriverVersion = driverVersion == null ? null : Version.parse(driverVersion);
    }
    catch (Exception ignored) {
    }
    if (skipChildren) return;

    while (xmlReader.hasMoreChildren()) {
      xmlReader.moveDown();
      String nodeName = xmlReader.getNodeName();
      if ("extra-name-characters".equals(nodeName)) {
        myInfo.extraNameCharacters = xmlReader.getValue();
      }
      else if ("identifier-quote-string".equals(nodeName)) {
        myInfo.identifierQuoteString = xmlReader.getValue();
      }
      xmlReader.moveUp();
    }

    // Example: a stored dbms with exact version ZERO and unknown product and driver versions is
    // dropped, so the next getDbms call recomputes it through DataSourceInfo.initDbmsFromJdbc.
    if (myInfo.dbms != null &&
        (myInfo.exactVersion == null || myInfo.exactVersion.equals(Version.ZERO)) &&
        myInfo.databaseVersion.equals(NameVersion.UNKNOWN) &&
        myInfo.driverVersion.equals(NameVersion.UNKNOWN)) {
      // no version information at all: the stored dbms is not trusted
      myInfo.dbms = null;
    }
  }

  /**
   * Returns false at once for SCHEMA mode. Throws ProcessCanceledException when the project is
   * already disposed. A recognized tag is applied whether it is config or local config, as long as
   * either is included. Returns true for every recognized tag, including those that are only
   * skipped.
   */
  protected boolean deserializeHeaderInner(@Nullable Project project, HierarchicalStreamReader xmlReader, SaveMode mode) {
    if (!mode.includeConfig() && !mode.includeLocalConfig()) return false;
    if (project != null && project.isDisposed()) throw new ProcessCanceledException();

    PathMacroManager pathMacroManager = getPathMacroManager(project);

    String nodeName = xmlReader.getNodeName();
    // Replaces the classpath: each library child is copied into a JDOM element, its macros are
    // expanded, and it becomes classpath elements; other children are passed over.
    if (LIBRARIES_ELEMENT_NAME.equals(nodeName)) {
      myClasspathElements.clear();
      while (xmlReader.hasMoreChildren()) {
        xmlReader.moveDown();
        if (LIBRARY_ELEMENT_NAME.equals(xmlReader.getNodeName())) {
          JDomWriter writer = new JDomWriter(new DefaultJDOMFactory());
          new HierarchicalStreamCopier().copy(xmlReader, writer);
          Element element = Objects.requireNonNull((Element)ContainerUtil.getFirstItem(writer.getTopLevelNodes()));
          if (pathMacroManager != null) pathMacroManager.expandPaths(element);
          myClasspathElements.addAll(SimpleClasspathElementFactory.createElements(project, element));
        }
        xmlReader.moveUp();
      }
    }
    else if ("explain-plan-config".equals(nodeName)) {
      // ignored
    }
    else if ("driver-ref".equals(nodeName)) {
      myDriverRef = xmlReader.getValue();
    }
    else if ("synchronize".equals(nodeName)) {
      myAutoSynchronize = Boolean.parseBoolean(xmlReader.getValue());
    }
    else if ("imported".equals(nodeName)) {
      myImported = Boolean.parseBoolean(xmlReader.getValue());
    }
    else if ("configured-by-url".equals(nodeName)) {
      myConfiguredByUrl = Boolean.parseBoolean(xmlReader.getValue());
    }
    else if ("remarks".equals(nodeName)) {
      setComment(xmlReader.getValue());
    }
    else if ("auto-commit".equals(nodeName)) {
      myAutoCommit = Boolean.parseBoolean(xmlReader.getValue());
    }
    else if ("isolation".equals(nodeName)) {
      // Integer.parseInt throws on a non-numeric value, which aborts the rest of deserialization.
      myIsolation = Integer.parseInt(xmlReader.getValue());
    }
    else if ("schema-control".equals(nodeName)) {
      // valueOf throws for an unknown constant name, as does the load-sources lookup.
      mySchemaControl = DatabaseDriver.SchemaControl.valueOf(xmlReader.getValue());
    }
    else if ("rewrite-bounds".equals(nodeName)) {
      myRewriteBounds = Boolean.parseBoolean(xmlReader.getValue());
    }
    else if ("auth-required".equals(nodeName)) {
      // The tag's presence alone picks the provider and its value is not read; a later
      // auth-provider tag overrides it.
      myAuthProviderId = "no-auth";
    }
    else if ("domain-auth".equals(nodeName)) {
      myAuthProviderId = "ms-sso";
    }
    else if ("auth-provider".equals(nodeName)) {
      myAuthProviderId = xmlReader.getValue();
    }
    else if ("first-sync".equals(nodeName)) {
      // ignored
    }
    else if ("jdbc-driver".equals(nodeName)) {
      myDriverClass = xmlReader.getValue();
    }
    else if ("jdbc-url".equals(nodeName)) {
      // Path macros are expanded, reversing the collapse done on save.
      myUrl = pathMacroManager == null ? xmlReader.getValue() : pathMacroManager.expandPath(xmlReader.getValue());
    }
    else if ("jdbc-additional-properties".equals(nodeName)) {
      // Entries are put into the existing map, which is not cleared first.
      deserializeProperties(xmlReader, myAdditionalJdbcProperties);
    }
    else if ("secret-storage".equals(nodeName)) {
      // Unknown or missing values fall back to MEMORY.
      myPasswordStorage = Storage.deserialize(xmlReader.getValue());
    }
    else if ("user-name".equals(nodeName)) {
      myUsername = xmlReader.getValue();
    }
    else if ("schema-pattern".equals(nodeName)) {
      // schema-pattern, introspection-scope, introspection-schemas and schema-mapping all set the
      // scope, so whichever of them is read last decides it.
      mySchemaMapping.setIntrospectionScope(TreePatternUtils.patternFromPattern(getDbms(), xmlReader.getValue()));
    }
    else if ("default-schemas".equals(nodeName)) {
      // ignored
    }
    else if ("introspection-scope".equals(nodeName)) {
      mySchemaMapping.setIntrospectionScope(TreePatternUtils.importPattern(getDbms(), xmlReader.getValue()));
    }
    else if ("resolve-scope".equals(nodeName)) {
      // ignored
    }
    else if ("introspection-schemas".equals(nodeName)) {
      mySchemaMapping.setIntrospectionScope(TreePatternUtils.importPattern(getDbms(), xmlReader.getValue()));
    }
    else if ("schema-mapping".equals(nodeName)) {
      mySchemaMapping.deserialize(xmlReader);
    }
    else if ("unqualified-resolve-schemas".equals(nodeName)) {
      // ignored
    }
    else if ("fake-current-schema".equals(nodeName)) {
      // Goes through the setter so a pair with both parts missing becomes null.
      setFakeCurrentSchema(Couple.of(xmlReader.getAttribute("db"), xmlReader.getAttribute("sc")));
    }
    else if ("table-pattern".equals(nodeName)) {
      myObjectPattern = xmlReader.getValue();
    }
    else if ("legacy-introspector".equals(nodeName)) {
      myUseLegacyIntrospector = "true".equals(xmlReader.getValue());
    }
    else if ("load-sources".equals(nodeName)) {
      mySourceLoading = DBIntrospectionOptions.SourceLoading.valueOf(StringUtil.toUpperCase(xmlReader.getValue()));
    }
    else if ("before".equals(nodeName)) {
      myBeforeTasks.clear();
      // Before-run tasks are read only when some open project exists;
      // otherwise the list stays cleared and the task elements are skipped.
      Project anyProject = DbImplUtil.getAnyProject();
      ConsoleRunConfiguration fakeConfiguration = anyProject == null ? null : ConsoleRunConfiguration.newConfiguration(anyProject);
      while (xmlReader.hasMoreChildren() && anyProject != null) {
        xmlReader.moveDown();
        if ("task".equals(xmlReader.getNodeName())) {
          // A task is skipped when its id is missing, no provider matches it, or the provider
          // creates no task; its node is then left unread.
          String id = xmlReader.getAttribute("id");
          BeforeRunTaskProvider<BeforeRunTask<?>> provider = id == null ? null : BeforeConnectionStepsPanel.getProvider(anyProject, id);
          BeforeRunTask<?> task = provider == null ? null : provider.createTask(fakeConfiguration);
          if (task != null) {
            // Rebuilds the task node, with its own name and attributes, as a JDOM element for the
            // task to load.
            Element rt = deserializeElement(xmlReader);
            if (task instanceof PersistentStateComponent) {
              //noinspection unchecked
              XmlSerializer.deserializeAndLoadState((PersistentStateComponent<?>)task, rt);
            }
            else {
              task.readExternal(rt);
            }
            myBeforeTasks.add(task);
          }
        }
        xmlReader.moveUp();
      }
    }
    else if ("default-dialect".equals(nodeName)) {
      // ignored
    }
    else if ("vm-options".equals(nodeName)) {
      myVmOptions = xmlReader.getValue();
    }
    else if ("working-dir".equals(nodeName)) {
      myWorkingDir = xmlReader.getValue();
    }
    else if ("init-script".equals(nodeName)) {
      myInitScript = xmlReader.getValue();
    }
    else if ("keep-alive".equals(nodeName)) {
      // A missing enable attribute parses as false and a missing or bad timeout as the default.
      myKeepAlive = Boolean.parseBoolean(xmlReader.getAttribute("enable"));
      myKeepAliveTimeout = StringUtil.parseInt(xmlReader.getAttribute("timeout"), DEFAULT_KEEP_ALIVE_TIMEOUT_S);
    }
    else if ("time-zone".equals(nodeName)) {
      myTimeZone = xmlReader.getValue();
    }
    else if ("auto-close".equals(nodeName)) {
      // Boolean.valueOf(null) is false, so a missing enable attribute disables auto-close.
      myAutoClose = Boolean.valueOf(xmlReader.getAttribute("enable"));
      myAutoCloseTimeout = StringUtil.parseInt(xmlReader.getAttribute("timeout"), DEFAULT_AUTO_CLOSE_TIMEOUT_S);
    }
    else if ("code-style-scheme-name".equals(nodeName)) {
      myCodeStyleName = xmlReader.getValue();
    }
    else if ("use-ssl".equals(nodeName) && Boolean.valueOf(xmlReader.getValue())) {
      if (mySslCfg == null) {
        // Legacy flag: with no SSL settings yet, an enabled configuration is created with CA
        // verification and persisted storage; otherwise the existing one is just enabled.
        mySslCfg = new DataSourceSslConfiguration("", "", "", true, JdbcSettings.SslMode.VERIFY_CA, Storage.PERSIST);
      }
      else {
        mySslCfg.myEnabled = true;
      }
    }
    else if ("ssl-ca-cert".equals(nodeName) && !StringUtil.isEmptyOrSpaces(xmlReader.getValue())) {
      if (mySslCfg == null) {
        // Legacy CA path: creates a disabled configuration holding only the path, or sets the path
        // on the existing one. An ssl-config tag read later replaces the whole configuration.
        mySslCfg = new DataSourceSslConfiguration(xmlReader.getValue(), "", "", false, JdbcSettings.SslMode.VERIFY_CA, Storage.PERSIST);
      }
      else {
        mySslCfg.myCaCertPath = xmlReader.getValue();
      }
    }
    else if ("driver-properties".equals(nodeName)) {
      deserializeProperties(xmlReader, myDriverProperties);
    }
    else if ("vm-env".equals(nodeName)) {
      deserializeProperties(xmlReader, myVmEnv);
    }
    else if ("ssh-properties".equals(nodeName)) {
      mySshConfiguration = DataSourceSshTunnelConfiguration.deserialize(project, xmlReader, this);
    }
    else if ("ssl-config".equals(nodeName)) {
      mySslCfg = DataSourceSslConfiguration.deserialize(xmlReader);
    }
    else {
      // Unknown tag; the caller may still treat it as a schema model.
      return false;
    }
    return true;
  }

  /**
   * Recursively copies attributes and child elements into JDOM; text values are not copied. Each
   * moveDown is paired with a moveUp, so the reader ends on the node it started from.
   */
  private Element deserializeElement(HierarchicalStreamReader reader) {
    Element res = new Element(reader.getNodeName());
    for (int i = 0, e = reader.getAttributeCount(); i < e; i++) {
      res.setAttribute(reader.getAttributeName(i), reader.getAttribute(i));
    }
    while (reader.hasMoreChildren()) {
      reader.moveDown();
      res.addContent(deserializeElement(reader));
      reader.moveUp();
    }
    return res;
  }

  /**
   * Reads property children into the map; a repeated name keeps the last value, and non-property
   * children are skipped.
   */
  private static void deserializeProperties(HierarchicalStreamReader xmlReader, Map<String, String> properties) {
    while (xmlReader.hasMoreChildren()) {
      xmlReader.moveDown();
      if ("property".equals(xmlReader.getNodeName())) {
        properties.put(xmlReader.getAttribute("name"), xmlReader.getAttribute("value"));
      }
      xmlReader.moveUp();
    }
  }

  /**
   * Returns the driver's classpath, not the own list; empty while no driver is attached.
   */
  public @NotNull List<SimpleClasspathElement> getClasspathElements() {
    return myDriver != null
           ? myDriver.getClasspathElements()
           : Collections.emptyList();
  }

  /**
   * Replaces the contents of the own list; the list object itself stays the same.
   */
  @Deprecated
  public void setClasspathElements(List<SimpleClasspathElement> classpathElements) {
    myClasspathElements.clear();
    myClasspathElements.addAll(classpathElements);
  }

  @Deprecated
  public @NotNull List<SimpleClasspathElement> getOwnClasspath() {
    return myClasspathElements;
  }

  public String getDefaultDialect() {
    if (myDriver != null) {
      return myDriver.getSqlDialect();
    }
    return null;
  }

  /**
   * Returns the live list; changes affect what is saved and compared.
   */
  public @NotNull List<BeforeRunTask<?>> getBeforeTasks() {
    return myBeforeTasks;
  }

  public @Nullable String getInitScript() {
    return myInitScript;
  }

  public void setInitScript(@Nullable String initScript) {
    myInitScript = initScript;
  }

  public boolean isKeepAlive() {
    return myKeepAlive;
  }

  public void setKeepAlive(boolean keepAlive) {
    myKeepAlive = keepAlive;
  }

  public void setTimeZone(@Nullable String timeZone) {
    myTimeZone = timeZone;
  }

  public @Nullable String getTimeZone() {
    return myTimeZone;
  }

  public boolean isAutoClose() {
    return myAutoClose;
  }

  public void setAutoClose(boolean autoClose) {
    myAutoClose = autoClose;
  }

  public int getKeepAliveTimeout() {
    return myKeepAliveTimeout;
  }

  public void setKeepAliveTimeout(int keepAliveTimeout) {
    myKeepAliveTimeout = keepAliveTimeout;
  }

  public int getAutoCloseTimeout() {
    return myAutoCloseTimeout;
  }

  public void setAutoCloseTimeout(int autoCloseTimeout) {
    myAutoCloseTimeout = autoCloseTimeout;
  }

  public @Nullable String getVmOptions() {
    return myVmOptions;
  }

  public @Nullable String getWorkingDir() {
    return myWorkingDir;
  }

  public void setWorkingDir(@Nullable String workingDir) {
    myWorkingDir = workingDir;
  }

  public void setVmOptions(@Nullable String vmOptions) {
    myVmOptions = vmOptions;
  }

  /**
   * Returns the live map, which getConnectionProperties layers over the driver's properties.
   */
  public @NotNull Map<String, String> getDriverProperties() {
    return myDriverProperties;
  }

  public String getObjectPattern() {
    return myObjectPattern;
  }

  public boolean useLegacyIntrospector() {
    return myUseLegacyIntrospector;
  }

  public void setUseLegacyIntrospector(boolean useLegacyIntrospector) {
    myUseLegacyIntrospector = useLegacyIntrospector;
  }

  /**
   * Falls back to the driver's default when no explicit value is set.
   */
  public @NotNull DBIntrospectionOptions.SourceLoading getSourceLoading() {
    return mySourceLoading != null ? mySourceLoading : DatabaseDriver.OPTION_SOURCE_LOADING.get(myDriver);
  }

  public void setSourceLoading(@Nullable DBIntrospectionOptions.SourceLoading sourceLoading) {
    mySourceLoading = sourceLoading;
  }

  public void setObjectPattern(String objectPattern) {
    myObjectPattern = objectPattern;
  }

  @Nullable
  public DataSourceSshTunnelConfiguration getSshConfiguration() {
    return mySshConfiguration;
  }

  public void setSshConfiguration(DataSourceSshTunnelConfiguration configuration) {
    mySshConfiguration = configuration;
  }

  public @Nullable DataSourceSslConfiguration getSslCfg() {
    return mySslCfg;
  }

  public void setSslCfg(DataSourceSslConfiguration sslCfg) {
    mySslCfg = sslCfg;
  }

  public @NotNull String getAuthProviderId() {
    return myAuthProviderId;
  }

  public void setAuthProviderId(@NotNull String authProviderId) {
    myAuthProviderId = authProviderId;
  }

  /**
   * Round-trips the settings through XML without the schema, so the model is not copied. Values
   * the XML does not carry are then set directly, including the global flag, and the same driver
   * object is attached. A non-temporary copy gets a null unique id.
   */
  public @NotNull LocalDataSource copy(boolean temporary) {
    StringBuffer buffer = copySettings(null);
    LocalDataSource clone = createDataSourceFromSettings(buffer, null, temporary);
    copyExtraParametersTo(clone);
    clone.setDatabaseDriver(getDatabaseDriver());
    return clone;
  }

  /**
   * Writes the data-source node in WITHOUT_SCHEMA mode into a string; with a null project, path
   * macros come from the application.
   */
  public StringBuffer copySettings(@Nullable Project project) {
    StringWriter writer = new StringWriter();
    CompactWriter serializer = new CompactWriter(writer);
    serialize(project, serializer, SaveMode.WITHOUT_SCHEMA);
    serializer.close();
    return writer.getBuffer();
  }

  /**
   * The reader starts on the root node, which must be the data-source node for anything to load. A
   * temporary clone keeps the source's unique id; a permanent one has it cleared.
   */
  public static @NotNull LocalDataSource createDataSourceFromSettings(@NotNull StringBuffer settings,
                                                                      @Nullable Project project,
                                                                      boolean temporary) {
    LocalDataSource clone = new LocalDataSource();
    clone.deserialize(project, new XppReader(new StringReader(settings.toString()), new MXParser()), SaveMode.WITHOUT_SCHEMA);

    if (temporary) {
      clone.myTemporary = true;
    }
    else {
      clone.setUniqueId(null);
    }
    return clone;
  }

  /**
   * serializeHeader writes no global flag, so it is copied here together with the driver object,
   * scope and user name.
   */
  private void copyExtraParametersTo(@NotNull LocalDataSource ds) {
    ds.setGlobal(isGlobal());
    ds.setDatabaseDriver(getDatabaseDriver());
    ds.setIntrospectionScope(getIntrospectionScope());
    ds.setPasswordStorage(ds.myPasswordStorage);
    ds.setUsername(getUsername());
  }

  @Override
  public @NotNull LocalDataSource getDataSource() {
    return this;
  }

  @Override
  public @Nullable RawConnectionConfig getConnectionConfig() {
    return this;
  }

  /**
   * Compares effective settings. Null and empty URLs match, a null code style matches "Default",
   * and empty SSH or SSL settings count as absent. Drivers are compared by id and connection
   * properties after merging with the driver's. Name, group and unique id are not compared.
   */
  public boolean equalConfiguration(@NotNull LocalDataSource o) {
    if (isConfiguredByUrl() != o.isConfiguredByUrl()) return false;
    if (isImported() != o.isImported()) return false;
    if (!StringUtil.equals(getComment(), o.getComment())) return false;
    if (getPasswordStorage() != o.getPasswordStorage()) return false;
    if (!Objects.equals(getUsername(), o.getUsername())) return false;
    if (getSchemaControl() != o.getSchemaControl()) return false;
    if (!StringUtil.equals(StringUtil.nullize(getUrl()), StringUtil.nullize(o.getUrl()))) return false;
    if (isAutoSynchronize() != o.isAutoSynchronize()) return false;
    if (isReadOnly() != o.isReadOnly()) return false;
    if (shouldCheckOutdated() != o.shouldCheckOutdated()) return false;
    if (isAutoCommit() != o.isAutoCommit()) return false;
    if (getTxIsolation() != o.getTxIsolation()) return false;
    if (isGlobal() != o.isGlobal()) return false;
    if (!driversEqual(getDatabaseDriver(), o.getDatabaseDriver())) return false;
    if (!Objects.equals(getAuthProviderId(), o.getAuthProviderId())) return false;
    if (!getConnectionProperties().equals(o.getConnectionProperties())) return false;

    if (!StringUtil.equals(getDriverClass(), o.getDriverClass())) return false;
    if (!Comparing.equal(getSchemaMapping(), o.getSchemaMapping())) return false;
    if (!Comparing.equal(getFakeCurrentSchema(), o.getFakeCurrentSchema())) return false;
    if (!StringUtil.equals(getObjectPattern(), o.getObjectPattern())) return false;
    if (myUseLegacyIntrospector != o.useLegacyIntrospector()) return false;
    // Effective values are compared, so a null field counts as the driver default.
    if (getSourceLoading() != o.getSourceLoading()) return false;
    if (myRewriteBounds != o.isRewriteBounds()) return false;
    if (!StringUtil.equals(StringUtil.nullize(myVmOptions), StringUtil.nullize(o.myVmOptions))) return false;
    if (!equals(myVmEnv, o.myVmEnv)) return false;
    if (!equals(getAdditionalJdbcProperties(), o.getAdditionalJdbcProperties())) return false;
    if (!StringUtil.equals(StringUtil.nullize(myInitScript), StringUtil.nullize(o.myInitScript))) return false;
    if (!StringUtil.equals(StringUtil.nullize(myCodeStyleName, "Default"), StringUtil.nullize(o.myCodeStyleName, "Default"))) return false;
    if (isSingleConnection() != o.isSingleConnection()) return false;
    if (isKeepAlive() != o.isKeepAlive()) return false;
    if (isAutoClose() != o.isAutoClose()) return false;
    if (getKeepAliveTimeout() != o.getKeepAliveTimeout()) return false;
    if (getAutoCloseTimeout() != o.getAutoCloseTimeout()) return false;
    if (!StringUtil.equals(getTimeZone(), o.getTimeZone())) return false;
    if (!getBeforeTasks().equals(o.getBeforeTasks())) return false;

    boolean hasSsh1 = mySshConfiguration != null && !mySshConfiguration.isEmpty();
    boolean hasSsh2 = o.mySshConfiguration != null && !o.mySshConfiguration.isEmpty();
    if (hasSsh1 != hasSsh2) return false;
    if (hasSsh1 && !mySshConfiguration.equalConfiguration(o.mySshConfiguration)) return false;

    boolean hasSsl1 = mySslCfg != null && !mySslCfg.isEmpty();
    boolean hasSsl2 = o.mySslCfg != null && !o.mySslCfg.isEmpty();
    if (hasSsl1 != hasSsl2) return false;
    if (hasSsl1 && !mySslCfg.equalConfiguration(o.mySslCfg)) return false;

    return true;
  }

  /**
   * Two nulls are equal; one null is not; otherwise the ids decide.
   */
  private static boolean driversEqual(@Nullable DatabaseDriver a, @Nullable DatabaseDriver b) {
    if (a == null || b == null) return a == b;
    return Objects.equals(a.getId(), b.getId());
  }

  /**
   * Checks both directions with missing keys read as null. Example: {k=null} equals {} because
   * get("k") on the empty map is null.
   */
  private static <K, V> boolean equals(@NotNull Map<K, V> m1, @NotNull Map<K, V> m2) {
    for (Map.Entry<K, V> entry : m1.entrySet()) {
      if (!Comparing.equal(entry.getValue(), m2.get(entry.getKey()))) return false;
    }
    for (Map.Entry<K, V> entry : m2.entrySet()) {
      if (!Comparing.equal(entry.getValue(), m1.get(entry.getKey()))) return false;
    }
    return true;
  }

  public void setAdditionalJdbcProperties(@NotNull Map<String, String> additionalJdbcProperties) {
    myAdditionalJdbcProperties.clear();
    myAdditionalJdbcProperties.putAll(additionalJdbcProperties);
  }

  @Override
  public @NotNull Map<String, String> getAdditionalJdbcProperties() {
    return myAdditionalJdbcProperties;
  }

  public boolean isImported() {
    return myImported;
  }

  public boolean isConfiguredByUrl() {
    return myConfiguredByUrl;
  }

  public void setConfiguredByUrl(boolean configuredByUrl) {
    myConfiguredByUrl = configuredByUrl;
  }

  public @NotNull Map<String, String> getVmEnv() {
    return myVmEnv;
  }

  public void setVmEnv(@NotNull Map<String, String> vmEnv) {
    myVmEnv.clear();
    myVmEnv.putAll(vmEnv);
  }

  /**
   * Appends the driver's SQL dialect, or "(unknown dialect)" when there is none.
   */
  @Override
  public @NotNull String toString() {
    String str = super.toString();
    String dialect = getDefaultDialect();
    str += dialect == null || dialect.isEmpty() ? " (unknown dialect)" : " (" + dialect + ')';
    return str;
  }

  @Override
  public @NotNull DasModel getModel() {
    return myModel;
  }

  /**
   * Setting the same model again does nothing. Otherwise the listener moves from the old
   * BasicModModel to the new one, the modification count rises, and listeners are notified once.
   */
  public void setModel(@NotNull DasModel model) {
    if (this.myModel == model) return;
    if (this.myModel instanceof BasicModModel) ((BasicModModel)this.myModel).removeListener(myModelListener);
    this.myModel = model;
    incModificationCount();
    if (this.myModel instanceof BasicModModel) ((BasicModModel)this.myModel).addListener(myModelListener);
    modelChanged();
  }

  /**
   * Runs at once when already on the UI thread, otherwise later with the default modality. A
   * failing listener is logged and the next one still runs, but ProcessCanceledException is
   * rethrown and ends the loop.
   */
  private void modelChanged() {
    GuiUtils.invokeLaterIfNeeded(() -> {
                                   for (Listener listener : myDispatcher.getListeners()) {
                                     try {
                                       listener.dataSourceModelUpdated(this);
                                     }
                                     catch (ProcessCanceledException e) {
                                       throw e;
                                     }
                                     catch (Exception e) {
                                       LOG.error(logMessage(this, "exception " + e.getClass().getSimpleName() + ": " + e.getMessage()));
                                     }
                                   }
                                 },
                                 ModalityState.defaultModalityState());
  }

  public void addListener(@NotNull Listener listener) {
    myDispatcher.addListener(listener);
  }

  public void removeListener(@NotNull Listener listener) {
    myDispatcher.removeListener(listener);
  }

  /**
   * A BasicModModel is emptied in place, after its introspection cache is invalidated, so
   * listeners stay attached; any other model is replaced by an empty one.
   */
  public void clearModel() {
    LOG.info(logMessage(this, "clearModel"));
    BasicModModel model = ObjectUtils.tryCast(myModel, BasicModModel.class);
    if (model != null) {
      clearIntrospectionCache(model);
      DbImplUtil.performSrcOperation(null, model, ModalityState.defaultModalityState(), false, () -> model.clearModel());
    }
    else {
      setModel(DasUtil.emptyModel());
    }
  }

  public void clearIntrospectionCache() {
    BasicModModel model = ObjectUtils.tryCast(myModel, BasicModModel.class);
    if (model != null) clearIntrospectionCache(model);
  }

  private void clearIntrospectionCache(@NotNull BasicModModel model) {
    DbImplUtil.getModelHelper(getDbms()).invalidateIntrospectionCache(model);
  }

  /**
   * Writes the data-source node with header and, in schema modes, the model limited to the
   * introspection scope, then flushes the writer.
   */
  public void serialize(@Nullable Project project, @NotNull HierarchicalStreamWriter serializer, @NotNull SaveMode mode) {
    serializer.startNode(ELEMENT_NAME);
    serializeHeader(project, serializer, mode);
    if (mode.includeSchema()) ModelSerializerKt.serialize(getModel(), serializer, getIntrospectionScope());
    serializer.endNode();
    serializer.flush();
  }

  /**
   * database-info is written for every mode that includes schema or local config. case-sensitivity
   * is written only when it differs from mixed casing, which the reader uses as its default.
   */
  public void serializeHeader(Project project, @NotNull HierarchicalStreamWriter serializer, @NotNull SaveMode mode) {
    if (mode.includeConfig()) serializer.addAttribute("source", getSourceName());
    serializer.addAttribute("name", StringUtil.notNullize(getName()));
    if (mode.includeConfig()) {
      if (isReadOnly()) serializer.addAttribute("read-only", String.valueOf(isReadOnly()));
      if (!shouldCheckOutdated()) serializer.addAttribute("check-outdated", String.valueOf(shouldCheckOutdated()));
      if (isSingleConnection()) serializer.addAttribute("single-connection", String.valueOf(isSingleConnection()));
      if (StringUtil.isNotEmpty(getGroupName())) serializer.addAttribute("group", getGroupName());
    }
    serializer.addAttribute("uuid", getUniqueId());
    if (mode.includeDatabaseInfo()) {
      DataSourceInfo info = getInfo();
      serializer.startNode("database-info");
      serializer.addAttribute("product", info.databaseVersion.name);
      serializer.addAttribute("version", info.databaseVersion.version);
      serializer.addAttribute("jdbc-version", StringUtil.notNullize(info.jdbcVersion));
      serializer.addAttribute("driver-name", info.driverVersion.name);
      serializer.addAttribute("driver-version", info.driverVersion.version);
      serializer.addAttribute("dbms", getDbms().getName());
      if (info.exactVersion != null) serializer.addAttribute("exact-version", info.exactVersion.toString(1, Integer.MAX_VALUE));
      if (info.exactDriverVersion != null && info.exactDriverVersion != Version.ZERO) {
        serializer.addAttribute("exact-driver-version", info.exactDriverVersion.toString(1, Integer.MAX_VALUE));
      }
      if (info.extraNameCharacters != null) writeTag(serializer, "extra-name-characters", info.extraNameCharacters);
      if (info.identifierQuoteString != null) writeTag(serializer, "identifier-quote-string", info.identifierQuoteString);
      serializer.endNode();
      if (info.casing.plain != DasUtil.CASING_MIXED.plain || info.casing.quoted != DasUtil.CASING_MIXED.quoted) {
        serializer.startNode("case-sensitivity");
        serializer.addAttribute("plain-identifiers", StringUtil.toLowerCase(info.casing.plain.name()));
        serializer.addAttribute("quoted-identifiers", StringUtil.toLowerCase(info.casing.quoted.name()));
        serializer.endNode();
      }
    }
    serializeHeaderInner(project, serializer, mode);
  }


  /**
   * Reads everything, schema included, from raw XML text.
   */
  public void deserialize(Project project, Reader reader) {
    deserialize(project, new XppReader(reader, new MXParser()), SaveMode.ALL);
  }

  /**
   * The dbms is guessed from the connection settings, with UNKNOWN when no guess is possible.
   */
  @SuppressWarnings("WeakerAccess")
  protected BasicModModel deserializeLegacyFormat(@Nullable Project project, @NotNull HierarchicalStreamReader reader) {
    Dbms dbms = ObjectUtils.chooseNotNull(DbImplUtil.guessDbms(getConnectionConfig()), Dbms.UNKNOWN);
    return LegacyDeserializer.deserialize(reader, DbSrcModelStorage.createFactory(project, getUniqueId()), dbms);
  }

  /**
   * Batches nest. Model events inside them are only counted, and the outermost batch to end sends
   * at most one notification. Example: an outer batch containing an inner batch and three model
   * changes fires modelChanged once, on outer exit. The finally block keeps the counter right when
   * runnable throws.
   */
  public void performBatch(Runnable runnable) {
    myBatchCounter.incrementAndGet();
    try {
      runnable.run();
    }
    finally {
      if (myBatchCounter.decrementAndGet() == 0 && myBatchChanges.getAndSet(0) != 0) {
        modelChanged();
      }
    }
  }

  void copyDatabaseInfo(@NotNull LocalDataSource other) {
    myInfo.copyFrom(other.getInfo());
  }

  public boolean isLoading() {
    return myLoading;
  }

  public boolean isInBatch() {
    return myBatchCounter.get() != 0;
  }

  public void setLoading(boolean loading) {
    myLoading = loading;
  }

  @Override
  public @NotNull NameVersion getDatabaseVersion() {
    return getInfo().databaseVersion;
  }

  public @NotNull NameVersion getDriverVersion() {
    return getInfo().driverVersion;
  }

  public String getJDBCVersion() {
    return getInfo().jdbcVersion;
  }

  public Casing getCaseModes() {
    return getInfo().casing;
  }

  DataSourceInfo getInfo() {
    return myInfo;
  }

  public @Nullable @NlsSafe String getCodeStyleName() {
    return myCodeStyleName;
  }

  public void setCodeStyleName(@Nullable String codeStyleName) {
    myCodeStyleName = codeStyleName;
  }

  /**
   * Format: Data source "name" {uuid}: message.
   */
  private static @NotNull String logMessage(@NotNull LocalDataSource ds, @NotNull String message) {
    return "Data source \"" + ds.getName() + "\" {" + ds.getUniqueId() + "}: " + message;
  }

  private static void serializeElement(HierarchicalStreamWriter serializer, Element rt) {
    serializer.startNode(rt.getName());
    serializeElementInner(serializer, rt);
    serializer.endNode();
  }

  /**
   * Copies attributes and child elements; the element's text is not written.
   */
  private static void serializeElementInner(HierarchicalStreamWriter serializer, Element rt) {
    for (Attribute attribute : (List<Attribute>)(List<?>)rt.getAttributes()) {
      serializer.addAttribute(attribute.getName(), attribute.getValue());
    }
    for (Element child : (List<Element>)(List<?>)rt.getChildren()) {
      serializeElement(serializer, child);
    }
  }

  /**
   * Where a password is kept. PERSIST, SESSION and NO have tag values; MEMORY has none and is the
   * fallback on read.
   */
  public enum Storage {
    PERSIST,
    MEMORY,
    SESSION,
    NO;

    private static final String MASTER_KEY = "MASTER_KEY";
    private static final String FOR_SESSION = "SESSION";
    private static final String FORGET = "FORGET";

    /**
     * SESSION counts as in-memory as well.
     */
    public boolean isMemory() {
      return this == MEMORY || this == SESSION;
    }

    public boolean isPersisted() {
      return this == PERSIST;
    }

    public boolean isOneTime() {
      return this == NO;
    }

    public static @NotNull Storage orMem(@Nullable Storage s) {
      return s == null ? MEMORY : s;
    }

    /**
     * Case-insensitive; null or unknown input gives MEMORY.
     */
    public static Storage deserialize(@Nullable String s) {
      if (MASTER_KEY.equalsIgnoreCase(s)) return PERSIST;
      if (FOR_SESSION.equalsIgnoreCase(s)) return SESSION;
      if (FORGET.equalsIgnoreCase(s)) return NO;

      return MEMORY;
    }

    public @Nullable String serialize() {
      if (this == PERSIST) {
        return StringUtil.toLowerCase(MASTER_KEY);
      }
      if (this == SESSION) {
        return StringUtil.toLowerCase(FOR_SESSION);
      }
      if (this == NO) {
        return StringUtil.toLowerCase(FORGET);
      }

      return null;
    }
  }

  /**
   * Chooses what a save or load covers. ALL covers everything. CONFIG covers shared settings only,
   * LOCAL_CONFIG the local settings plus database info, WITHOUT_SCHEMA both settings kinds plus
   * database info, and SCHEMA the model plus database info.
   */
  public enum SaveMode {
    ALL,
    CONFIG,
    LOCAL_CONFIG,
    WITHOUT_SCHEMA,
    SCHEMA;

    public boolean includeSchema() {
      return this == ALL || this == SCHEMA;
    }

    public boolean includeConfig() {
      return this == ALL || this == CONFIG || this == WITHOUT_SCHEMA;
    }

    public boolean includeLocalConfig() {
      return this == ALL || this == LOCAL_CONFIG || this == WITHOUT_SCHEMA;
    }

    public boolean includeDatabaseInfo() {
      return includeSchema() || includeLocalConfig();
    }
  }

  /**
   * Told after the model is replaced or changed, on the UI thread.
   */
  public interface Listener extends EventListener {
    void dataSourceModelUpdated(@NotNull LocalDataSource src);
  }
}
