/*
 * Test helpers that load database and SQL dialect extension beans straight from descriptor XML on
 * the classpath, create dialect-specific companion objects by class name, build a data source
 * model by parsing SQL text, and read directive lines from test file text. The bean loaders all
 * funnel into loadBeans, which parses a descriptor, keeps the elements registered for one
 * extension point, sorts them by LoadingOrder and returns the deserialized beans.
 * createDataSourceFromSql registers a new data source, fills its model from SQL texts on a pooled
 * thread, then sets its introspection scope to every schema the model ends up with.
 */
package com.intellij.sql.database;

import com.intellij.database.Dbms;
import com.intellij.database.DbmsExtension;
import com.intellij.database.dataSource.DataSourceStorage;
import com.intellij.database.dataSource.DatabaseDriverManagerImpl;
import com.intellij.database.dataSource.LocalDataSource;
import com.intellij.database.dataSource.srcStorage.DbSrcModelStorage;
import com.intellij.database.dataSource.srcStorage.backend.DbSrcStorageManager;
import com.intellij.database.dialects.DatabaseDialect;
import com.intellij.database.model.DasModel;
import com.intellij.database.model.DasObject;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicModModel;
import com.intellij.database.model.basic.BasicModel;
import com.intellij.database.model.basic.BasicSchema;
import com.intellij.database.util.DbImplUtil;
import com.intellij.database.util.DbSqlUtil;
import com.intellij.database.util.DbUIUtil;
import com.intellij.database.util.ObjectPaths;
import com.intellij.database.util.TreePatternUtils;
import com.intellij.model.Pointer;
import com.intellij.openapi.application.ModalityState;
import com.intellij.openapi.application.ReadAction;
import com.intellij.openapi.extensions.AbstractExtensionPointBean;
import com.intellij.openapi.extensions.DefaultPluginDescriptor;
import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.openapi.extensions.LoadingOrder;
import com.intellij.openapi.extensions.PluginDescriptor;
import com.intellij.openapi.extensions.PluginId;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.JDOMUtil;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiErrorElement;
import com.intellij.psi.PsiFileFactory;
import com.intellij.psi.SyntaxTraverser;
import com.intellij.sql.dialects.SqlLanguageDialect;
import com.intellij.sql.psi.SqlFile;
import com.intellij.sql.psi.SqlPsiFacade;
import com.intellij.util.ReflectionUtil;
import com.intellij.util.containers.JBIterable;
import com.intellij.util.xmlb.JDOMXIncluder;
import com.intellij.util.xmlb.XmlSerializer;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jdom.Element;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.annotations.TestOnly;

public class SqlCommonTestUtils {

  /**
   * Attached to every bean loadBeans deserializes, so beans have a plugin descriptor and class
   * loader without a running plugin system.
   */
  private static final PluginDescriptor ourDescriptor =
    new DefaultPluginDescriptor(PluginId.getId("database.tests"), SqlCommonTestUtils.class.getClassLoader());

  @TestOnly
  public static @NotNull JBIterable<DbmsExtension.Bean<SqlLanguageDialect>> loadSqlDialectBeans() {
    return loadDbmsExtensionBeans(SqlLanguageDialect.EP);
  }


  @TestOnly
  public static @NotNull JBIterable<DbmsExtension.Bean<DatabaseDialect>> loadDatabaseDialectBeans() {
    return loadDbmsExtensionBeans(DatabaseDialect.EP);
  }

  @TestOnly
  public static @NotNull <T> JBIterable<DbmsExtension.Bean<T>> loadDbmsExtensionBeans(final @NotNull DbmsExtension<T> ep) {
    String epName = ep.getName();
    // Only SqlLanguageDialect.EP is read as InstanceBean; every other extension point uses the
    // plain Bean class.
    boolean isInstance = ep == SqlLanguageDialect.EP;
    // Picks the descriptor file: names containing ".sql." and DatabaseDialect.EP are read from
    // SqlDialects.xml, everything else from DatabaseDialects.xml.
    boolean isSql = epName.contains(".sql.") || ep == DatabaseDialect.EP;
    @SuppressWarnings("unchecked") Class<? extends DbmsExtension.Bean<T>> clazz = (Class<? extends DbmsExtension.Bean<T>>)
      (isInstance ? DbmsExtension.InstanceBean.class : DbmsExtension.Bean.class);
    return loadBeans(epName, clazz, isSql);
  }


  @TestOnly
  public static @NotNull List<URL> loadConfigUrls(final @NotNull ExtensionPointName<DatabaseDriverManagerImpl.ConfigUrlBean> ep) {
    return DatabaseDriverManagerImpl.ConfigUrlBean.getUrls(loadConfigUrlBeans(ep));
  }


  @TestOnly
  public static @NotNull List<DatabaseDriverManagerImpl.ConfigUrlBean> loadConfigUrlBeans(final @NotNull ExtensionPointName<DatabaseDriverManagerImpl.ConfigUrlBean> ep) {
    // Config URL beans are always looked up in DatabaseDialects.xml because isSql is false here.
    return loadBeans(ep.getName(), DatabaseDriverManagerImpl.ConfigUrlBean.class, false).toList();
  }

  @TestOnly
  public static @NotNull <T extends AbstractExtensionPointBean> JBIterable<T> loadBeans(final String epName,
                                                                                        final Class<? extends T> clazz,
                                                                                        boolean isSql) {
    // Pairs each bean with its "id" and "order" attributes so LoadingOrder.sort can order the list
    // the way the platform orders extensions.
    class MyOrderable implements LoadingOrder.Orderable {
      final T bean;
      final String orderId;
      final LoadingOrder order;

      MyOrderable(Element e) {
        //noinspection unchecked
        bean = (T)XmlSerializer.deserialize(e, clazz);
        bean.setPluginDescriptor(ourDescriptor);
        orderId = e.getAttributeValue("id");
        order = LoadingOrder.readOrder(e.getAttributeValue("order"));
      }

      @Nullable
      @Override
      public String getOrderId() {
        return orderId;
      }

      @Override
      public LoadingOrder getOrder() {
        return order;
      }
    }
    // The short name is a cheap first filter: only elements whose tag ends with it are then
    // checked against the fully qualified name.
    String shortName = StringUtil.getShortName(epName);
    String descriptorPath = isSql ? "META-INF/SqlDialects.xml" : "META-INF/DatabaseDialects.xml";
    URL xml = DbmsExtension.class.getClassLoader().getResource(descriptorPath);
    if (xml == null) {
      throw new AssertionError("descriptor not found: " + descriptorPath);
    }

    try (InputStream stream = xml.openStream()) {
      // XIncludes are resolved relative to the descriptor URL, so included files are scanned too;
      // an element is kept only when its parent's defaultExtensionNs joined with its tag name
      // equals epName exactly.
      List<MyOrderable> list = JBIterable.from(JDOMXIncluder.resolve(JDOMUtil.load(stream), xml))
        .flatten(e -> e.getChildren("extensions"))
        .flatten(e -> e.getChildren())
        .filter(e -> e.getName().endsWith(shortName))
        .filter(e -> epName.equals(StringUtil.getQualifiedName(e.getParentElement().getAttributeValue("defaultExtensionNs"), e.getName())))
        .map(e -> new MyOrderable(e))
        .addAllTo(new ArrayList<>());
      // Sorting needs the mutable list, which is why the beans are unwrapped only afterwards.
      LoadingOrder.sort(list);
      JBIterable<T> result = JBIterable.from(list).map(o -> o.bean).collect();
      // An extension point with no registrations fails here instead of letting a test silently run
      // over nothing.
      if (result.isEmpty()) {
        throw new AssertionError(epName + " is empty in " + descriptorPath);
      }
      return result;
    }
    catch (Exception e) {
      throw new AssertionError("Failed to load '" + epName + "' list", e);
    }
  }

  @SuppressWarnings("unchecked")
  public static @NotNull <T> T getDialectClass(final @NotNull String dialectClass,
                                               final @NotNull String suffix) {
    // Every "Dialect" in the name is replaced, e.g. "x.mysql.MysqlDialect" with suffix "Formatter"
    // gives "x.mysql.MysqlFormatter".
    String path = dialectClass.replace("Dialect", suffix);
    try {
      return (T)ReflectionUtil.newInstance(Class.forName(path));
    }
    catch (ClassNotFoundException e) {
      // When no class exists for the dialect itself, the shared base class is tried, e.g.
      // "x.mysql.MysqlFormatter" becomes "x.mysqlbase.MysqlBaseFormatter".
      path = getBaseDialectClass(path);
      if (path != null) {
        try {
          return (T)ReflectionUtil.newInstance(Class.forName(path));
        }
        catch (ClassNotFoundException ex) {
          throw new AssertionError(ex);
        }
      }
      // No base mapping exists for this path, so the original lookup failure is reported.
      throw new AssertionError(e);
    }
  }

  // Maps a dialect-specific class name to the shared base class name, or null if there is none
  private static String getBaseDialectClass(String path) {
    if (path.contains(".mysql.Mysql")) {
      return path.replace(".mysql.Mysql", ".mysqlbase.MysqlBase");
    } else if (path.contains(".maria.Maria")) {
      return path.replace(".maria.Maria", ".mysqlbase.MysqlBase");
    } else if (path.contains(".db2.Db2LUW")) {
      return path.replace(".db2.Db2LUW", ".db2.Db2Base");
    } else if (path.contains(".db2.Db2")) {
      return path.replace(".db2.Db2", ".db2.Db2Base");
    }
    return null;
  }

  @TestOnly
  public static Map<BasicElement, Pointer<DasObject>> fillModelOnPooledThread(@NotNull Project project,
                                                                              DasModel model,
                                                                              boolean saveSources,
                                                                              boolean useReadOnlyPsi,
                                                                              final String @NotNull ... texts) {
    // Carries the result out of the nested lambdas so it can be returned on the calling thread.
    Ref<Map<BasicElement, Pointer<DasObject>>> res = Ref.create();
    // Nesting order is pooled thread, then source operation on the model, then read action, and
    // fillModel runs innermost; the model must be a BasicModModel or the cast fails.
    DbUIUtil.invokeOnPooledThreadSync(() -> DbImplUtil.performSrcOperation(project, model, ModalityState.NON_MODAL, false, () -> ReadAction.run(() -> res.set(fillModel(project, (BasicModModel)model, saveSources, useReadOnlyPsi, texts)))));
    return res.get();
  }

  private static Map<BasicElement, Pointer<DasObject>> fillModel(final @NotNull Project project,
                                                                 final @NotNull BasicModModel model,
                                                                 boolean saveSources,
                                                                 boolean useReadOnlyPsi,
                                                                 final String @NotNull ... texts) {
    // The SQL dialect used for parsing comes from the model's DBMS, so texts must be written in
    // that dialect.
    SqlLanguageDialect sqlDialect = DbSqlUtil.getSqlDialect(model.getDbms());
    // Each text becomes one file: a read-only PSI file, or an ordinary PSI file named "a.sql".
    List<SqlFile> files = JBIterable.of(texts)
      .map(text -> useReadOnlyPsi ? SqlPsiFacade.getInstance(project).createROFile(sqlDialect, text)
                                  : (SqlFile)PsiFileFactory.getInstance(project).createFileFromText("a.sql", sqlDialect, text)).toList();

    // Syntax errors are checked only for ordinary PSI files; the first error found fails the call
    // with the file name and description.
    if (!useReadOnlyPsi) {
      PsiErrorElement error = SyntaxTraverser.psiTraverser().withRoots(files).filter(PsiErrorElement.class).first();
      if (error != null) {
        throw new AssertionError(error.getContainingFile().getName() + ": " + error.getErrorDescription());
      }
    }

    // begin, introspect and end must run in this order; the mapping is read only after end.
    SqlModelBuilder builder = new SqlModelBuilder(project, model, new HashMap<>());

    builder.begin(saveSources);

    builder.introspect(files, 0, true, -1);

    builder.end();

    return builder.getMapping();
  }

  @TestOnly
  public static @NotNull LocalDataSource createDataSourceFromSql(final @NotNull Project project,
                                                                 final @NotNull Dbms dbms,
                                                                 boolean saveSources,
                                                                 final String @NotNull ... texts) {
    // Every data source made here has the same name, and it is registered in global storage below.
    LocalDataSource dataSource = LocalDataSource.create("test-data-source", null, null, null);
    dataSource.setDatabaseDriver(DbImplUtil.guessDatabaseDriver(dbms));
    // guessDatabaseDriver can yield no driver for a DBMS, which would leave the data source
    // unusable.
    if (dataSource.getDatabaseDriver() == null) {
      throw new AssertionError("driver not found for " + dbms.getName());
    }
    // The model is built for the data source's own DBMS, which follows from the driver set above.
    dataSource.setModel(DbSrcModelStorage.createFactory(project, dataSource).createModel(dataSource.getDbms()));
    DataSourceStorage.getStorage().addDataSource(dataSource);

    // Always uses read-only PSI, so syntax errors in the texts are not reported by this path.
    fillModelOnPooledThread(project, dataSource.getModel(), saveSources, true,  texts);

    // Must follow filling the model, since the scope is derived from the schemas it now contains.
    updateScopeFromModel(dataSource);

    if (saveSources) {
      // Sources are written to the file system only when they were saved into the model.
      DbSrcStorageManager.getInstance(project).getStorage(dataSource.getUniqueId(), true).flushToFs(true);
    }

    return dataSource;
  }

  public static void updateScopeFromModel(LocalDataSource dataSource) {
    // Builds one tree pattern per schema in the model root and unions them; the model must be a
    // BasicModel.
    dataSource.setIntrospectionScope(TreePatternUtils.union(JBIterable.from(((BasicModel)dataSource.getModel()).getRoot().getAllSchemas())
                                                   .map(ssRef -> TreePatternUtils.create(ObjectPaths.of((BasicSchema)ssRef)))));
  }

  /**
   * Search for the first line starting with {@code directive} and return what following it.
   * E.g. {@code -- AUTOCOMMIT: true} → {@code " true"}.
   *
   * @see #findTestDirectives(String, String)
   * @see #findTestDirectiveValue(String, String)
   */
  public static @Nullable String findTestDirective(@NotNull String fileText, @NotNull String directive) {
    for (String line : StringUtil.splitByLines(fileText)) {
      if (line.startsWith(directive)) {
        // The value is not trimmed, and the directive must start at the very beginning of the
        // line.
        return line.substring(directive.length());
      }
    }
    return null;
  }

  /**
   * Similar to {@link #findTestDirective(String, String)} but returns <em>all</em> the occurrences.
   */
  public static @NotNull List<String> findTestDirectives(@NotNull String fileText, @NotNull String directive) {
    List<String> result = new ArrayList<>();
    for (String line : StringUtil.splitByLines(fileText)) {
      // Collects every matching line in text order; the list is empty when nothing matches.
      if (line.startsWith(directive)) {
        result.add(line.substring(directive.length()));
      }
    }
    return result;
  }

  /**
   * Finds the first line that starts with {@code directive} after optional leading whitespace
   * and returns the trimmed rest of that line.
   * Shorthand for creating a new {@link Pattern} and then retrieving its matcher to compute the result from it.
   *
   * @see #findTestDirective(String, String)
   */
  public static @Nullable String findTestDirectiveValue(@NotNull String fileText, @NotNull String directive) {
    // Without MULTILINE, ^ matches only at the start of text, hence the "\n" alternative; \s* also
    // skips blank lines, and Pattern.quote makes the directive literal. E.g. "  -- AUTOCOMMIT:
    // true" with directive "-- AUTOCOMMIT:" captures " true".
    Pattern p = Pattern.compile("(?:^|\\n)\\s*" + Pattern.quote(directive) + "([^\\n]*)");
    Matcher matcher = p.matcher(fileText);
    if (!matcher.find()) {
      return null;
    }
    // Trimming turns " true" into "true", unlike findTestDirective.
    return matcher.group(1).trim();
  }
}
