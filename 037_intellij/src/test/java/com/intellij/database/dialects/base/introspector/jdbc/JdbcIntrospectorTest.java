/*
 * Starts a PostgreSQL cluster and a MariaDB server once for the class, both holding the same
 * two-table schema, and makes H2, HSQLDB and Derby databases in files per test. Each source is
 * read into a model either by calling the introspector directly (introspect) or through the sync
 * manager, and the tables, keys and foreign key are checked. The other tests feed H2 and HSQLDB
 * models to the script generators for create, drop and alter scripts, and most of them execute the
 * statements back in the database. All state is static: ourDir, the two ports and the MariaDB
 * process are set by startServers and undone by stopServers, and every test relies on
 * startServers.
 */
package com.intellij.database.dialects.base.introspector.jdbc;

import com.intellij.credentialStore.OneTimeString;
import com.intellij.database.Dbms;
import com.intellij.database.access.DatabaseCredentials;
import com.intellij.database.dataSource.DatabaseConnection;
import com.intellij.database.dataSource.DataSourceSyncManager;
import com.intellij.database.dataSource.DatabaseConnectionManager;
import com.intellij.database.dataSource.LocalDataSource;
import com.intellij.database.dataSource.LocalDataSourceManager;
import com.intellij.database.dialects.DatabaseDialectEx;
import com.intellij.database.dialects.base.SqlObjectBuilderImpl;
import com.intellij.database.dialects.generic.model.GenericImplModel;
import com.intellij.database.dialects.derby.model.DerbyImplModel;
import com.intellij.database.dialects.derby.model.DerbyRoot;
import com.intellij.database.dialects.h2.model.H2Database;
import com.intellij.database.dialects.h2.model.H2ImplModel;
import com.intellij.database.dialects.h2.model.H2Root;
import com.intellij.database.dialects.h2.model.H2Routine;
import com.intellij.database.dialects.h2.model.H2Schema;
import com.intellij.database.dialects.h2.model.H2Sequence;
import com.intellij.database.dialects.h2.model.H2Synonym;
import com.intellij.database.dialects.h2.model.H2Table;
import com.intellij.database.dialects.h2.model.H2Trigger;
import com.intellij.database.script.CompositeText;
import com.intellij.database.script.SimpleCompositeText;
import com.intellij.database.dialects.hsql.model.HsqlDatabase;
import com.intellij.database.dialects.hsql.model.HsqlImplModel;
import com.intellij.database.dialects.hsql.model.HsqlRoot;
import com.intellij.database.dialects.hsql.model.HsqlRoutine;
import com.intellij.database.dialects.hsql.model.HsqlTable;
import com.intellij.database.dialects.hsql.model.HsqlTrigger;
import com.intellij.database.dialects.maria.MariaDialect;
import com.intellij.database.dialects.maria.model.MariaForeignKey;
import com.intellij.database.dialects.maria.model.MariaImplModel;
import com.intellij.database.dialects.maria.model.MariaRoot;
import com.intellij.database.dialects.maria.model.MariaSchema;
import com.intellij.database.dialects.mysqlbase.introspector.MysqlBaseIntrospector;
import com.intellij.database.dialects.postgres.PgDialect;
import com.intellij.database.dialects.base.introspector.DBFacadeProvider;
import com.intellij.database.dialects.base.introspector.query.CommonPreprocessor;
import com.intellij.database.dialects.base.introspector.query.MapEvaluator;
import com.intellij.database.dialects.base.introspector.query.PreprocessedQuery;
import com.intellij.database.dialects.postgresbase.introspector.PgBaseIntroQueries;
import com.intellij.database.dialects.redshift.introspector.RsIntroQueries;
import com.intellij.database.layoutedQueries.DBFacade;
import com.intellij.database.layoutedQueries.DBQueryRunner;
import com.intellij.database.remote.jdba.sql.Scriptum;
import com.intellij.database.introspection.DBIntrospector;
import com.intellij.database.introspection.DBIntrospectorFactory;
import com.intellij.database.model.DasColumn;
import com.intellij.database.model.ArgumentDirection;
import com.intellij.database.model.DasRoutine;
import com.intellij.database.model.MemoryTextStorage;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.SequenceIdentity;
import com.intellij.database.model.TrigEvent;
import com.intellij.database.model.TrigTurn;
import com.intellij.database.model.basic.BasicModArgument;
import com.intellij.database.model.properties.DataTypeFactory;
import com.intellij.database.model.ModelFactory;
import com.intellij.database.model.basic.BasicDatabase;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicForeignKey;
import com.intellij.database.model.basic.BasicModModel;
import com.intellij.database.model.basic.BasicModSchema;
import com.intellij.database.model.basic.BasicRoot;
import com.intellij.database.model.basic.BasicModForeignKey;
import com.intellij.database.model.basic.BasicSchema;
import com.intellij.database.model.basic.BasicTable;
import com.intellij.database.model.basic.BasicTableColumn;
import com.intellij.database.model.families.NamingFamily;
import com.intellij.database.script.generator.ScriptCategory;
import com.intellij.database.script.generator.ScriptGenerators;
import com.intellij.database.script.generator.ScriptingResult;
import com.intellij.database.script.generator.ScriptingSingleModelTaskBuilder;
import com.intellij.database.script.generator.ScriptingAlterTaskBuilder;
import com.intellij.database.script.generator.ScriptingTaskBuilder;
import com.intellij.database.model.ElementDelta;
import com.intellij.database.util.AsyncTask;
import com.intellij.database.util.DbImplUtil;
import com.intellij.database.util.GuardedRef;
import com.intellij.database.util.LoaderContext;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ex.ProjectManagerEx;
import host.Launcher;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import static org.junit.jupiter.api.Assertions.*;

/**
 * The introspector the core picks for a data source (the generic one over JDBC's metadata, registered for every DBMS
 * without a native one; MariaDB's native one over its catalog) reads a schema of two tables with a foreign key into the data source's model (the generic
 * model, the facade registered for them; MariaDB's, H2's, HSQLDB's and Derby's own models for those), from a PostgreSQL 15
 * and a MariaDB server that the test starts and embedded H2, HSQLDB and Derby databases in files.
 */
class JdbcIntrospectorTest {
  /**
   * Holds the server tools; startServers fails its first assertion when initdb here is not
   * executable.
   */
  private static final String PG_BIN = "/usr/lib/postgresql/15/bin";
  /**
   * Both servers run this same text, so assertShop can check them alike; ON DELETE CASCADE is what
   * the foreign key checks later read back as cascade.
   */
  private static final String SCHEMA_SQL =
    "CREATE TABLE customers (id INT PRIMARY KEY, name VARCHAR(40));" +
    " CREATE TABLE orders (id INT PRIMARY KEY, customer_id INT NOT NULL," +
    " CONSTRAINT fk_customer FOREIGN KEY (customer_id) REFERENCES customers (id) ON DELETE CASCADE);";
  /**
   * Root of every server's and embedded database's files; it stays null until startServers creates
   * it, and stopServers uses that to skip the cleanup.
   */
  private static Path ourDir;
  /**
   * Chosen by freePort before the cluster starts and passed to it with -p, then used in every
   * PostgreSQL URL.
   */
  private static int ourPgPort;
  /**
   * Chosen the same way and passed to mariadbd with --port; the MariaDB URLs use it.
   */
  private static int ourMariaPort;
  /**
   * Kept so that stopServers can end the server process; PostgreSQL instead is stopped by pg_ctl
   * through its data directory.
   */
  private static Process ourMaria;

  @BeforeAll
  static void startServers() throws Exception {
    // Both checks run before any directory or process exists, so when they fail stopServers finds
    // ourDir null and has nothing to undo.
    assertTrue(new File(PG_BIN, "initdb").canExecute(), "PostgreSQL 15 is not installed (.ci/run installs it)");
    assertTrue(new File("/usr/sbin/mariadbd").canExecute(), "MariaDB is not installed (.ci/run installs it)");
    ourDir = Files.createTempDirectory("introspect-037");
    ourPgPort = freePort();
    ourMariaPort = freePort();

    // PostgreSQL: a cluster of user test (password), the schema in database shop
    Path pg = ourDir.resolve("pg");
    Files.createDirectories(pg);
    // The password file feeds initdb's --pwfile, so the cluster user test gets the password
    // secret, the same one asPostgres and the data sources use.
    Files.writeString(pg.resolve("pw"), "secret\n");
    // As root, the PostgreSQL tools are run as the postgres user, which needs the temp directory
    // readable and the cluster directory owned by postgres.
    boolean root = "root".equals(System.getProperty("user.name"));
    if (root) {
      run(List.of("chmod", "755", ourDir.toString()));
      run(List.of("chown", "-R", "postgres", pg.toString()));
    }
    // With scram-sha-256 every connection must give a password, which PGPASSWORD from asPostgres
    // supplies.
    run(asPostgres(root, PG_BIN + "/initdb", "-D", pg.resolve("data").toString(), "-A", "scram-sha-256", "-U", "test",
                   "--pwfile=" + pg.resolve("pw")));
    // -w makes pg_ctl wait until the server accepts connections; -k puts the Unix socket into the
    // cluster directory, which psql reaches by giving that directory as -h.
    run(asPostgres(root, PG_BIN + "/pg_ctl", "-D", pg.resolve("data").toString(), "-w", "-l", pg.resolve("log").toString(),
                   "-o", "-p " + ourPgPort + " -k " + pg + " -c listen_addresses=127.0.0.1", "start"));
    // shop has to be created from the postgres database before the schema can run inside it;
    // ON_ERROR_STOP makes psql exit nonzero on an SQL error, so run fails the setup.
    run(asPostgres(root, PG_BIN + "/psql", "-h", pg.toString(), "-p", String.valueOf(ourPgPort), "-U", "test", "-d", "postgres",
                   "-v", "ON_ERROR_STOP=1", "-c", "CREATE DATABASE shop"));
    run(asPostgres(root, PG_BIN + "/psql", "-h", pg.toString(), "-p", String.valueOf(ourPgPort), "-U", "test", "-d", "shop",
                   "-v", "ON_ERROR_STOP=1", "-c", SCHEMA_SQL));

    // MariaDB: user test (password), the schema in database shop
    String user = System.getProperty("user.name");
    // The MariaDB data directory and socket sit under ourDir, and both mariadb-install-db and
    // mariadbd run as the current user so they can write there.
    String data = ourDir.resolve("maria").toString(), sock = ourDir.resolve("maria.sock").toString();
    // --no-defaults keeps option files out, so only the options given here apply; --skip-test-db
    // leaves out the sample database.
    run(List.of("mariadb-install-db", "--no-defaults", "--datadir=" + data, "--auth-root-authentication-method=normal",
                "--user=" + user, "--skip-test-db"));
    // The server is started without waiting for it; its output goes to maria.out and the Process
    // is kept for stopServers.
    ourMaria = new ProcessBuilder("/usr/sbin/mariadbd", "--no-defaults", "--datadir=" + data, "--socket=" + sock,
                                  "--port=" + ourMariaPort, "--bind-address=127.0.0.1", "--pid-file=" + ourDir.resolve("maria.pid"),
                                  "--log-error=" + ourDir.resolve("maria.err"), "--user=" + user)
      .redirectErrorStream(true).redirectOutput(ourDir.resolve("maria.out").toFile()).start();
    // Polls for the socket file every 500 ms, at most 120 times, so for about 60 seconds; if the
    // file never appears the loop ends quietly and the client call below fails instead.
    for (int i = 0; i < 120 && !Files.exists(Path.of(sock)); i++) Thread.sleep(500);
    run(List.of("mariadb", "--no-defaults", "-S", sock, "-u", "root", "-e",
                "CREATE USER 'test'@'127.0.0.1' IDENTIFIED BY 'secret'; CREATE DATABASE shop;" +
                " GRANT ALL ON shop.* TO 'test'@'127.0.0.1'; USE shop; " + SCHEMA_SQL));
    // Loaded once, after both servers are ready; the lookups of introspectors, models, dialects
    // and generators in the tests rely on what it registers.
    Launcher.load();
  }

  @AfterAll
  static void stopServers() throws Exception {
    // ourDir is null only when startServers failed before creating it, and then no server can be
    // running.
    if (ourDir == null) return;
    boolean root = "root".equals(System.getProperty("user.name"));
    Path pgData = ourDir.resolve("pg").resolve("data");
    // postmaster.pid exists only while the cluster runs, so a cluster that never started is not
    // stopped; -m immediate ends it without waiting for open sessions.
    if (Files.exists(pgData.resolve("postmaster.pid"))) {
      run(asPostgres(root, PG_BIN + "/pg_ctl", "-D", pgData.toString(), "-m", "immediate", "-w", "stop"));
    }
    if (ourMaria != null) {
      // Asks for a normal shutdown first and forces one only if the process has not ended within
      // 30 seconds.
      ourMaria.destroy();
      if (!ourMaria.waitFor(30, TimeUnit.SECONDS)) ourMaria.destroyForcibly().waitFor();
    }
    // The files are removed last, after both servers have stopped using them.
    run(List.of("rm", "-rf", ourDir.toString()));
  }

  /**
   * Binding port 0 lets the operating system pick a free port; the socket closes on return, so the
   * port is free again for a server to take.
   */
  private static int freePort() throws Exception {
    try (ServerSocket socket = new ServerSocket(0)) {
      return socket.getLocalPort();
    }
  }

  /**
   * Puts env PGPASSWORD=secret in front of the command so the tools log in without a prompt, with
   * runuser -u postgres before that as root; for example asPostgres(false, "psql", "-c", "x")
   * gives env, PGPASSWORD=secret, psql, -c, x.
   */
  private static List<String> asPostgres(boolean root, String... command) {
    List<String> result = new ArrayList<>(root ? List.of("runuser", "-u", "postgres", "--", "env", "PGPASSWORD=secret")
                                               : List.of("env", "PGPASSWORD=secret"));
    result.addAll(List.of(command));
    return result;
  }

  private static void run(List<String> command) throws Exception {
    // Merges stderr into stdout and reads all of it before waiting, so the output is complete for
    // the failure message.
    Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
    String out = new String(process.getInputStream().readAllBytes());
    // A process still running after 60 seconds fails here, and a nonzero exit fails the next line
    // with the command and its output.
    assertTrue(process.waitFor(60, TimeUnit.SECONDS));
    assertEquals(0, process.exitValue(), String.join(" ", command) + "\n" + out);
  }

  private static LocalDataSource dataSource(Project project, String url, String driver) {
    // Every data source is named shop with user test; the DBMS is not set here, yet the callers
    // assert the one their URL and driver imply.
    LocalDataSource dataSource = new LocalDataSource();
    dataSource.setName("shop");
    dataSource.setUrl(url);
    dataSource.setDriverClass(driver);
    dataSource.setUsername("test");
    dataSource.setPasswordStorage(LocalDataSource.Storage.PERSIST);
    // The password is stored through DatabaseCredentials with PERSIST storage, so connections
    // built for this data source later can log in.
    DatabaseCredentials.getInstance().setPassword(dataSource, new OneTimeString("secret"));
    // Adding the data source to the project's manager registers it with that project.
    LocalDataSourceManager.getInstance(project).addDataSource(dataSource);
    return dataSource;
  }

  /** Introspects the data source as its refresh does: the core's introspector for it, the namespaces, then the current schema. */
  private static BasicModModel introspect(Project project, LocalDataSource dataSource, List<String> errors) throws Exception {
    // The connection is opened for this read alone and closed by the try once the model is read;
    // callers keep using the returned model afterward.
    try (GuardedRef<DatabaseConnection> ref = DatabaseConnectionManager.getInstance().build(project, dataSource).create()) {
      assertNotNull(ref);
      DBIntrospector introspector = DBIntrospectorFactory.createIntrospector(project, ModelFactory.BLACK_HOLE, ref.get(), dataSource);
      // MariaDB has to get the native MySQL-family introspector, and every other DBMS used here
      // the JDBC one.
      assertTrue((dataSource.getDbms() == Dbms.MARIA ? MysqlBaseIntrospector.class : JdbcIntrospector.class).isInstance(introspector));
      // init gives the model that the later calls fill and that this method returns.
      BasicModModel model = introspector.init(null);
      // Errors are collected into the caller's list instead of being thrown, so callers can add
      // them to assertion messages or assert that none occurred.
      introspector.setErrorSink((title, error) -> errors.add(title + ": " + error));
      // attachToDB binds the open connection; the finally detaches it even when a step throws,
      // before the try-with-resources closes the connection.
      introspector.attachToDB(ref.get());
      try {
        introspector.introspectNamespaces();
        introspector.introspectAuto();
      }
      finally {
        introspector.detachFromDB();
      }
      return model;
    }
  }

  /**
   * Looks a child up by name and fails with the names that are present, so a mismatch such as
   * CUSTOMERS against customers shows in the message.
   */
  private static <T extends BasicElement> T child(NamingFamily<? extends T> family, String name) {
    T child = family.get(name);
    assertNotNull(child, name + " not in " + family.jbi().map(BasicElement::getName).toList());
    return child;
  }

  /** The two tables of the schema with their columns, keys and the foreign key, as both servers give them. */
  private static void assertShop(BasicSchema schema, List<String> errors) {
    List<String> tables = new ArrayList<>();
    // Only tables are collected; other children of the schema are ignored.
    for (BasicElement e : schema.getChildren()) if (e instanceof BasicTable) tables.add(e.getName());
    // Sorting makes the check independent of the order in which the schema lists its children.
    Collections.sort(tables);
    assertEquals(List.of("customers", "orders"), tables, "errors: " + errors);
    BasicTable customers = (BasicTable)schema.getChildren().find(e -> e.getName().equals("customers"));
    BasicTable orders = (BasicTable)schema.getChildren().find(e -> e.getName().equals("orders"));
    // The column order must be id then name, the order of the CREATE TABLE.
    assertEquals(List.of("id", "name"), customers.getColumns().jbi().map(BasicElement::getName).toList());
    BasicTableColumn name = (BasicTableColumn)child(customers.getColumns(), "name");
    // Lowercased so that a type reported as VARCHAR(40) still matches.
    assertEquals("varchar(40)", name.getDataType().getSpecification().toLowerCase());
    assertFalse(name.isNotNull());
    assertTrue(((BasicTableColumn)child(orders.getColumns(), "customer_id")).isNotNull());
    assertNotNull(customers.getPrimaryKey());
    assertEquals(List.of("id"), customers.getPrimaryKey().getColNames());

    // The foreign key is found by type, not by name, so a wrong name is reported by the checks
    // below rather than by a null.
    BasicForeignKey fk = (BasicForeignKey)orders.getChildren().find(e -> e instanceof BasicForeignKey);
    assertNotNull(fk, "no foreign key in " + orders.getChildren().map(BasicElement::getName).toList());
    assertEquals("fk_customer", fk.getName());
    assertEquals(List.of("customer_id"), fk.getColNames());
    assertEquals("customers", fk.getRefTableName());
    assertEquals(List.of("id"), fk.getRefColNames());
    assertEquals("cascade", fk.getOnDelete().name());
    // assertSame shows that the reference was resolved to the customers object of the same model,
    // not only matched by name.
    assertSame(customers, ((BasicModForeignKey)fk).getRefTable());
    // The foreign key must also appear among the column's attributes as FOREIGN_KEY.
    assertTrue(orders.getColumnAttrs((DasColumn)child(orders.getColumns(), "customer_id")).contains(DasColumn.Attribute.FOREIGN_KEY));
  }

  /**
   * PostgreSQL read through introspect: the generic model with a level for databases above the
   * schemas.
   */
  @Test
  void postgres() throws Exception {
    Project project = ProjectManagerEx.getInstanceEx().newProject(Files.createTempDirectory("pg-project"), "pg", false);
    LocalDataSource dataSource = dataSource(project, "jdbc:postgresql://127.0.0.1:" + ourPgPort + "/shop", "org.postgresql.Driver");
    // getDbms follows from the PostgreSQL URL and driver set in dataSource.
    assertEquals(Dbms.POSTGRES, dataSource.getDbms());
    List<String> errors = new ArrayList<>();
    BasicModModel model = introspect(project, dataSource, errors);
    assertInstanceOf(GenericImplModel.class, model);
    assertEquals(Dbms.POSTGRES, model.getDbms());

    // The root holds databases, each holding schemas; shop is the database in the URL and must be
    // the current one.
    BasicDatabase shop = (BasicDatabase)model.getRoot().getChildren().find(e -> e.getName().equals("shop"));
    assertNotNull(shop, "databases: " + model.getRoot().getChildren().map(BasicElement::getName).toList() + " " + errors);
    assertTrue(shop.isCurrent());
    // public is the schema in which SCHEMA_SQL, run without a schema prefix, made the tables.
    BasicSchema schema = child(shop.getSchemas(), "public");
    assertTrue(schema.isCurrent());
    assertShop(schema, errors);
  }

  /**
   * MariaDB's data source refreshed as its action starts it (the sync manager, the registered introspector: MariaDB's
   * native one, over its catalog), into
   * MariaDB's own model (the facade registered for MARIA): the server's databases are the root's schemas.
   */
  @Test
  void mariadb() throws Exception {
    Project project = ProjectManagerEx.getInstanceEx().newProject(Files.createTempDirectory("maria-project"), "maria", false);
    LocalDataSource dataSource = dataSource(project, "jdbc:mariadb://127.0.0.1:" + ourMariaPort + "/shop", "org.mariadb.jdbc.Driver");
    assertEquals(Dbms.MARIA, dataSource.getDbms());
    // loadAll gives the context of a full load, and its error handler collects what goes wrong
    // while the sync runs.
    LoaderContext context = LoaderContext.loadAll(project, dataSource);
    AsyncTask<DataSourceSyncManager.SyncResult> task = DataSourceSyncManager.getInstance().tryPerform(context, true, true);
    assertNotNull(task);
    // Waits at most 60 seconds; a timeout throws and fails the test.
    task.toFuture().get(60, TimeUnit.SECONDS);
    List<String> errors = context.getErrorHandler().getErrors();

    // The sync stores the model on the data source, and it is read from there.
    BasicModModel model = (BasicModModel)dataSource.getModel();
    assertInstanceOf(MariaImplModel.class, model);
    assertEquals(Dbms.MARIA, model.getDbms());
    MariaSchema shop = ((MariaRoot)model.getRoot()).getSchemas().get("shop");
    assertNotNull(shop, "schemas: " + model.getRoot().getChildren().map(BasicElement::getName).toList() + " " + errors);
    assertTrue(shop.isCurrent());
    assertShop(shop, errors);
    // Beyond the shared checks, the foreign key has to be an instance of MariaDB's own model
    // class.
    assertInstanceOf(MariaForeignKey.class, shop.getTables().get("orders").getForeignKeys().get("fk_customer"));
    assertEquals("InnoDB", ((MariaRoot)model.getRoot()).getDefaultEngine()); // read by MariaDB's native introspector
  }

  /** H2 (an embedded database in a file, made here): read into H2's own model, the facade registered for H2. */
  @Test
  void h2() throws Exception {
    // H2 upper-cases unquoted names, so the database and schema are SHOP and PUBLIC while the
    // quoted tables stay in lower case.
    H2Root root = (H2Root)embedded("jdbc:h2:" + ourDir.resolve("h2").resolve("shop"), "org.h2.Driver", Dbms.H2, H2ImplModel.class);
    H2Database shop = root.getDatabases().get("SHOP");
    assertTrue(shop.isCurrent());
    assertEmbeddedShop(shop.getSchemas().get("PUBLIC"));
  }

  /** HSQLDB (an embedded database in files, made here): read into HSQLDB's own model, the facade registered for HSQL. */
  @Test
  void hsqldb() throws Exception {
    // shutdown=true makes HSQLDB close the database files when the last connection ends, so each
    // later connection opens them afresh.
    HsqlRoot root = (HsqlRoot)embedded("jdbc:hsqldb:file:" + ourDir.resolve("hsqldb").resolve("shop") + ";shutdown=true",
                                       "org.hsqldb.jdbc.JDBCDriver", Dbms.HSQL, HsqlImplModel.class);
    // HSQLDB's default catalog is PUBLIC, which the model keeps as its database.
    HsqlDatabase shop = root.getDatabases().get("PUBLIC");
    assertTrue(shop.isCurrent());
    assertEmbeddedShop(shop.getSchemas().get("PUBLIC"));
  }

  /** Derby (an embedded database in files, made here): read into Derby's own model, the facade registered for DERBY. */
  @Test
  void derby() throws Exception {
    System.setProperty("derby.stream.error.file", ourDir.resolve("derby.log").toString()); // not in the working folder
    // create=true makes Derby create the database on the first connection; the schema is TEST
    // because Derby's default schema is the user name in upper case.
    DerbyRoot root = (DerbyRoot)embedded("jdbc:derby:" + ourDir.resolve("derby").resolve("shop") + ";create=true",
                                         "org.apache.derby.iapi.jdbc.AutoloadedDriver", Dbms.DERBY, DerbyImplModel.class);
    assertEmbeddedShop(root.getSchemas().get("TEST"));
  }

  /** Makes the two tables (names quoted, so kept in lower case) and reads the data source into the DBMS's registered model. */
  private static BasicRoot embedded(String url, String driver, Dbms dbms, Class<?> modelClass, String... more) throws Exception {
    // The tables are made over a plain JDBC connection with the same user and password that the
    // data source uses later.
    try (java.sql.Connection c = java.sql.DriverManager.getConnection(url, "test", "secret");
         java.sql.Statement st = c.createStatement()) {
      st.execute("CREATE TABLE \"customers\" (\"id\" INT PRIMARY KEY, \"name\" VARCHAR(40))");
      st.execute("CREATE TABLE \"orders\" (\"id\" INT PRIMARY KEY, \"customer_id\" INT NOT NULL, CONSTRAINT \"fk_customer\"" +
                 " FOREIGN KEY (\"customer_id\") REFERENCES \"customers\" (\"id\") ON DELETE CASCADE)");
      // Extra statements run after the two tables, so callers can add a column, an index or a
      // sequence to make one model differ from another.
      for (String sql : more) st.execute(sql);
    }
    // A new project per call keeps each data source in a project of its own.
    Project project = ProjectManagerEx.getInstanceEx().newProject(Files.createTempDirectory("embedded-project"), "shop", false);
    LocalDataSource dataSource = dataSource(project, url, driver);
    assertEquals(dbms, dataSource.getDbms());
    List<String> errors = new ArrayList<>();
    BasicModModel model = introspect(project, dataSource, errors);
    assertInstanceOf(modelClass, model);
    // Unlike the server tests, any error during the read fails here at once.
    assertTrue(errors.isEmpty(), "errors: " + errors);
    return model.getRoot();
  }

  private static void assertEmbeddedShop(BasicModSchema schema) {
    // Column types and nullability are not compared here, unlike in assertShop.
    assertTrue(schema.isCurrent());
    BasicTable customers = (BasicTable)schema.getChildren().find(e -> e.getName().equals("customers"));
    BasicTable orders = (BasicTable)schema.getChildren().find(e -> e.getName().equals("orders"));
    // Only orders is checked for null before use; a missing customers table would fail at the
    // column check instead.
    assertNotNull(orders, "tables: " + schema.getChildren().map(BasicElement::getName).toList());
    assertEquals(List.of("id", "name"), customers.getColumns().jbi().map(BasicElement::getName).toList());
    assertEquals(List.of("id"), customers.getPrimaryKey().getColNames());
    BasicModForeignKey fk = (BasicModForeignKey)orders.getChildren().find(e -> e instanceof BasicForeignKey);
    assertEquals("fk_customer", fk.getName());
    assertEquals(List.of("customer_id"), fk.getColNames());
    assertEquals("cascade", fk.getOnDelete().name());
    assertSame(customers, fk.getRefTable());
  }

  /** The data source's refresh, as its action starts it: the sync manager runs the introspection and fills the data source's model. */
  @Test
  void postgresRefresh() throws Exception {
    // The PostgreSQL data source refreshed through the sync manager rather than by calling the
    // introspector directly.
    Project project = ProjectManagerEx.getInstanceEx().newProject(Files.createTempDirectory("pg-refresh"), "pg", false);
    LocalDataSource dataSource = dataSource(project, "jdbc:postgresql://127.0.0.1:" + ourPgPort + "/shop", "org.postgresql.Driver");
    AsyncTask<DataSourceSyncManager.SyncResult> task =
      DataSourceSyncManager.getInstance().tryPerform(LoaderContext.loadAll(project, dataSource), true, true);
    assertNotNull(task);
    // The result of the future is not used; only the model that the sync stored on the data source
    // is checked.
    task.toFuture().get(60, TimeUnit.SECONDS);

    BasicModModel model = (BasicModModel)dataSource.getModel();
    BasicDatabase shop = (BasicDatabase)model.getRoot().getChildren().find(e -> e.getName().equals("shop"));
    assertNotNull(shop, "databases: " + model.getRoot().getChildren().map(BasicElement::getName).toList());
    // No errors are collected in this test, so an empty list stands in for assertShop's message
    // argument.
    assertShop(child(shop.getSchemas(), "public"), new ArrayList<>());
  }

  /**
   * The PostgreSQL family's catalog queries, read by name from their script resources (Redshift's, over PostgreSQL's base), run through
   * the query layer of the data source's connection: the schemas, then a schema's constraints with its id as a parameter.
   */
  @Test
  void postgresCatalogQueries() throws Exception {
    // Redshift's query set over PostgreSQL's base type, so only queries that the base declares are
    // used against the PostgreSQL server.
    PgBaseIntroQueries queries = new RsIntroQueries(Scriptum.of(RsIntroQueries.class));
    Project project = ProjectManagerEx.getInstanceEx().newProject(Files.createTempDirectory("pg-queries"), "pg", false);
    LocalDataSource dataSource = dataSource(project, "jdbc:postgresql://127.0.0.1:" + ourPgPort + "/shop", "org.postgresql.Driver");
    try (GuardedRef<DatabaseConnection> ref = DatabaseConnectionManager.getInstance().build(project, dataSource).create()) {
      // The facade leases just this one connection, so the session and the transaction below run
      // over ref's connection.
      DBFacade facade = DBFacadeProvider.createFacadeWithSingleLeasedConnection(ref.get());
      List<String> constraints = facade.inSession(session -> session.inTransaction(tran -> {
        // runOnce runs the query and maps its rows to schema records.
        List<PgBaseIntroQueries.IdNameCommentOwner> schemas = tran.query(queries.getListSchemas()).runOnce();
        PgBaseIntroQueries.IdNameCommentOwner pub = schemas.stream().filter(s -> "public".equals(s.name)).findFirst().orElseThrow();
        // In a fresh PostgreSQL 15 cluster the public schema is owned by pg_database_owner, so
        // this shows the owner column is read.
        assertEquals("pg_database_owner", pub.getOwnerName());
        // The preprocessor fills the schema_id placeholder from the map with the public schema's
        // id, and getBindableParameters gives the values bound to the query.
        PreprocessedQuery<List<PgBaseIntroQueries.OneConstraint>> query =
          new CommonPreprocessor(true, new MapEvaluator(Map.of("schema_id", pub.id))).preprocess(queries.getRetrieveConstraints());
        try (DBQueryRunner runner = tran.query(query.getQuery()).withParams(query.getBindableParameters())) {
          List<PgBaseIntroQueries.OneConstraint> list = runner.runOnce();
          // Each constraint becomes its name, kind, columns and on-delete code joined by spaces,
          // sorted so the catalog's order does not matter.
          return list.stream().map(c -> c.con_name + " " + c.con_kind + " " + c.con_columns + " " + c.on_delete).sorted().toList();
        }
      }));
      // The facade is disconnected before the try closes the connection it leased.
      facade.disconnect();
      // fk_customer f {2} c: column 2 of orders, customer_id, with c for cascade; a primary key's
      // on-delete code comes back as one space, so its line ends in two spaces.
      assertEquals(List.of("customers_pkey p {1}  ", "fk_customer f {2} c", "orders_pkey p {1}  "), constraints);
    }
  }

  /** PostgreSQL's registered database dialect writes a table's definition from the catalog: columns, keys, the foreign key. */
  @Test
  void postgresTableDefinition() throws Exception {
    Project project = ProjectManagerEx.getInstanceEx().newProject(Files.createTempDirectory("pg-ddl"), "pg", false);
    LocalDataSource dataSource = dataSource(project, "jdbc:postgresql://127.0.0.1:" + ourPgPort + "/shop", "org.postgresql.Driver");
    BasicModModel model = introspect(project, dataSource, new ArrayList<>());
    BasicDatabase shop = (BasicDatabase)model.getRoot().getChildren().find(e -> e.getName().equals("shop"));
    BasicTable orders = (BasicTable)child(shop.getSchemas(), "public").getChildren().find(e -> e.getName().equals("orders"));

    // The dialect is looked up by the data source's DBMS.
    DatabaseDialectEx dialect = DbImplUtil.getDatabaseDialect(dataSource.getDbms());
    assertInstanceOf(PgDialect.class, dialect);
    assertTrue(dialect.supportsTableDefinition());
    // The definition is loaded over a live connection, with the table from the model saying which
    // table to load.
    try (GuardedRef<DatabaseConnection> ref = DatabaseConnectionManager.getInstance().build(project, dataSource).create()) {
      // Compared whole, so any change of indentation, of type spelling (integer for INT) or of
      // constraint order fails.
      assertEquals("CREATE TABLE public.orders (\n" +
                   "    id integer NOT NULL,\n" +
                   "    customer_id integer NOT NULL,\n" +
                   "    CONSTRAINT orders_pkey PRIMARY KEY (id),\n" +
                   "    CONSTRAINT fk_customer FOREIGN KEY (customer_id) REFERENCES customers(id) ON DELETE CASCADE\n" +
                   ");", dialect.tryToLoadTableDefinition(orders, ref.get()));
    }
  }

  /** MariaDB's registered database dialect gives a table's definition as the server writes it (SHOW CREATE TABLE). */
  @Test
  void mariadbTableDefinition() throws Exception {
    Project project = ProjectManagerEx.getInstanceEx().newProject(Files.createTempDirectory("maria-ddl"), "maria", false);
    LocalDataSource dataSource = dataSource(project, "jdbc:mariadb://127.0.0.1:" + ourMariaPort + "/shop", "org.mariadb.jdbc.Driver");
    BasicModModel model = introspect(project, dataSource, new ArrayList<>());
    BasicTable orders = ((MariaRoot)model.getRoot()).getSchemas().get("shop").getTables().get("orders");

    DatabaseDialectEx dialect = DbImplUtil.getDatabaseDialect(dataSource.getDbms());
    assertInstanceOf(MariaDialect.class, dialect);
    try (GuardedRef<DatabaseConnection> ref = DatabaseConnectionManager.getInstance().build(project, dataSource).create()) {
      // Only the start of the text and the foreign key clause are checked; the rest of what the
      // server writes is not compared.
      String ddl = dialect.tryToLoadTableDefinition(orders, ref.get());
      assertTrue(ddl.startsWith("CREATE TABLE `orders` ("), ddl);
      assertTrue(ddl.contains("CONSTRAINT `fk_customer` FOREIGN KEY (`customer_id`) REFERENCES `customers` (`id`) ON DELETE CASCADE"), ddl);
    }
  }

  /**
   * The create script of H2's model (read from the database) for its two tables, asked with the referring table first,
   * by the generator registered for H2: the referred table comes first, each table with its columns, keys and foreign
   * key, then their indices (the JDBC metadata does not tell a key's own index from others, so they are all scripted);
   * the tables' statements run in an empty database make the same tables.
   */
  @Test
  void h2CreateScript() throws Exception {
    // The model is read from a new H2 database in h2-script; orders is listed before customers in
    // the task, and the first statement must still create customers.
    H2Root root = (H2Root)embedded("jdbc:h2:" + ourDir.resolve("h2-script").resolve("shop"), "org.h2.Driver", Dbms.H2, H2ImplModel.class);
    BasicModSchema schema = root.getDatabases().get("SHOP").getSchemas().get("PUBLIC");
    ScriptingSingleModelTaskBuilder task = new ScriptingSingleModelTaskBuilder(root.getModel(), ScriptCategory.CREATE_COMPLETE);
    task.setElements(List.of(schema.getChildren().find(e -> e.getName().equals("orders")),
                             schema.getChildren().find(e -> e.getName().equals("customers"))));
    task.setCurrentSchema(schema);
    Project project = ProjectManagerEx.getInstanceEx().newProject(Files.createTempDirectory("h2-script"), "script", false);
    ScriptingResult result = ScriptGenerators.INSTANCE.forDbms(Dbms.H2).makeScript(project, task.build());
    String script = result.getScriptText();
    List<String> statements = result.getScriptStatements();
    assertEquals(List.of(), result.getErrors(), script);
    // INTEGER in upper case is the type name as H2 reports it.
    assertTrue(statements.get(0).startsWith("create table \"customers\" (\n  \"id\" INTEGER not null,"), script);
    assertTrue(statements.get(1).startsWith("create table \"orders\" ("), script);
    assertTrue(statements.get(1).contains(",\n  constraint \"fk_customer\" foreign key (\"customer_id\") references \"customers\" (\"id\")"), script);
    // the keys' own indices are made by the keys: only the foreign key's index is created on its own
    assertEquals(3, statements.size(), script);
    // Only the start is compared, because the rest of the index name is not checked here.
    assertTrue(statements.get(2).startsWith("create index \"fk_customer_INDEX_"), script);

    // A new database in h2-copy, opened without credentials, gets only the two table statements,
    // and then JDBC metadata confirms the foreign key was made.
    try (java.sql.Connection c = java.sql.DriverManager.getConnection("jdbc:h2:" + ourDir.resolve("h2-copy").resolve("shop"));
         java.sql.Statement st = c.createStatement()) {
      st.execute(statements.get(0));
      st.execute(statements.get(1));
      try (java.sql.ResultSet fk = c.getMetaData().getImportedKeys(null, "PUBLIC", "orders")) {
        assertTrue(fk.next(), script);
        assertEquals("customers", fk.getString("PKTABLE_NAME"));
        assertEquals("customer_id", fk.getString("FKCOLUMN_NAME"));
        // importedKeyCascade shows that ON DELETE CASCADE survived the round trip.
        assertEquals(java.sql.DatabaseMetaData.importedKeyCascade, fk.getInt("DELETE_RULE"));
      }
    }
  }

  /** The drop script of H2's two tables (the referred one listed first) drops the referring table first, and runs. */
  @Test
  void h2DropScript() throws Exception {
    BasicModSchema schema = h2Schema("h2-drop");
    ScriptingSingleModelTaskBuilder task = new ScriptingSingleModelTaskBuilder(schema.getModel(), ScriptCategory.DROP_COMPLETE);
    task.setElements(List.of(schema.getChildren().find(e -> e.getName().equals("customers")),
                             schema.getChildren().find(e -> e.getName().equals("orders"))));
    // script also runs the statements on h2-drop, where dropping customers first would fail
    // because orders still refers to it.
    assertEquals(List.of("drop table \"orders\"", "drop table \"customers\""), script(schema, task, "h2-drop"));
  }

  /** The alter script of a table that has gained a column adds it, and runs. */
  @Test
  void h2AlterScript() throws Exception {
    // from is the plain schema; to is read from a second database in which orders has gained note.
    BasicModSchema from = h2Schema("h2-alter"), to = h2Schema("h2-alter-to", "ALTER TABLE \"orders\" ADD \"note\" VARCHAR(20)");
    BasicTable t1 = (BasicTable)from.getChildren().find(e -> e.getName().equals("orders"));
    BasicTable t2 = (BasicTable)to.getChildren().find(e -> e.getName().equals("orders"));
    ScriptingAlterTaskBuilder task = new ScriptingAlterTaskBuilder(from.getModel(), to.getModel());
    // Correspondences pair elements of the two models: first the tables, then each column of the
    // new table with its namesake in the old one.
    task.getCorrespondence().add(ElementDelta.<BasicElement>create(t1, t2));
    // note has no namesake in t1, so its pair has null on the old side.
    for (BasicElement c : t2.getColumns()) task.getCorrespondence().add(ElementDelta.<BasicElement>create(t1.getColumns().get(c.getName()), c));
    // CHARACTER VARYING(20) is H2's name for VARCHAR(20); the statement then runs on h2-alter, the
    // database of the old model.
    assertEquals(List.of("alter table \"orders\" add \"note\" CHARACTER VARYING(20)"), script(from, task, "h2-alter"));
  }

  /**
   * An index that has gained a column is dropped and created anew (an index is not altered in place), after its drop;
   * its unchanged table is left alone. Both statements run.
   */
  @Test
  void h2AlterIndexScript() throws Exception {
    // The shared start of the statement is closed in two ways: over name alone in from, over name
    // and id in to.
    String index = "CREATE INDEX \"by_name\" ON \"customers\" (\"name\"";
    BasicModSchema from = h2Schema("h2-index", index + ")"), to = h2Schema("h2-index-to", index + ", \"id\")");
    BasicTable t1 = (BasicTable)from.getChildren().find(e -> e.getName().equals("customers"));
    BasicTable t2 = (BasicTable)to.getChildren().find(e -> e.getName().equals("customers"));
    ScriptingAlterTaskBuilder task = new ScriptingAlterTaskBuilder(from.getModel(), to.getModel());
    task.getCorrespondence().add(ElementDelta.<BasicElement>create(t1, t2));
    // Only the table and the index are paired, so no columns are compared.
    task.getCorrespondence().add(ElementDelta.<BasicElement>create(index(t1), index(t2)));
    // The drop comes first because the new index takes the same name, by_name.
    assertEquals(List.of("drop index \"by_name\"", "create index \"by_name\" on \"customers\" (\"name\", \"id\")"),
                 script(from, task, "h2-index"));
  }

  /** The alter script of a table that has lost a column and its foreign key drops both, and runs. */
  @Test
  void h2AlterDropsScript() throws Exception {
    // from gains note while to keeps the original columns and loses the foreign key, so going from
    // one to the other drops both.
    BasicModSchema from = h2Schema("h2-shrink", "ALTER TABLE \"orders\" ADD \"note\" VARCHAR(20)"),
      to = h2Schema("h2-shrink-to", "ALTER TABLE \"orders\" DROP CONSTRAINT \"fk_customer\"");
    BasicTable t1 = (BasicTable)from.getChildren().find(e -> e.getName().equals("orders"));
    BasicTable t2 = (BasicTable)to.getChildren().find(e -> e.getName().equals("orders"));
    ScriptingAlterTaskBuilder task = new ScriptingAlterTaskBuilder(from.getModel(), to.getModel());
    task.getCorrespondence().add(ElementDelta.<BasicElement>create(t1, t2));
    // Pairing the foreign key with null marks it as removed.
    task.getCorrespondence().add(ElementDelta.<BasicElement>create(t1.getChildren().find(e -> e instanceof BasicForeignKey), null));
    // The columns come from the old table; note finds no namesake in t2 and is paired with null.
    for (BasicElement c : t1.getColumns()) task.getCorrespondence().add(ElementDelta.<BasicElement>create(c, t2.getColumns().get(c.getName())));
    // The constraint's drop comes before the column's drop in the expected script.
    assertEquals(List.of("alter table \"orders\" drop constraint \"fk_customer\"", "alter table \"orders\" drop column \"note\""),
                 script(from, task, "h2-shrink"));
  }

  /**
   * The object builder finishing a foreign key of H2's model: read without its referenced columns, it takes the
   * referenced table's primary key and that key's columns; with columns given, the key over them, or none.
   */
  @Test
  void h2ObjectBuilderFinalizesForeignKey() throws Exception {
    BasicModSchema schema = h2Schema("h2-builder");
    BasicTable customers = (BasicTable)schema.getChildren().find(e -> e.getName().equals("customers"));
    BasicTable orders = (BasicTable)schema.getChildren().find(e -> e.getName().equals("orders"));
    BasicModForeignKey fk = (BasicModForeignKey)orders.getChildren().find(e -> e instanceof BasicForeignKey);
    // An anonymous subclass gives an instance of the builder with nothing overridden.
    SqlObjectBuilderImpl builder = new SqlObjectBuilderImpl() {};
    // Clearing both the referenced key name and the columns makes the key look as if it had been
    // read without them.
    fk.setRefKeyName(null);
    fk.setRefColNames(List.of());
    // The expected values are customers' primary key name and its column id.
    builder.finalize(fk);
    assertEquals(List.of("id"), fk.getRefColNames());
    assertEquals(customers.getPrimaryKey().getName(), fk.getRefKeyName());
    // No key of customers is over name alone, so the key name goes back to null.
    fk.setRefColNames(List.of("name"));
    builder.finalize(fk);
    assertNull(fk.getRefKeyName());
  }

  /** A trigger of H2's model is created by its stored definition, its comment after it; both run. */
  @Test
  void h2TriggerScript() throws Exception {
    BasicModSchema schema = h2Schema("h2-trigger");
    H2Table orders = (H2Table)schema.getChildren().find(e -> e.getName().equals("orders"));
    ((BasicModModel)schema.getModel()).setTextStorage(new MemoryTextStorage()); // the read model keeps no texts
    // The trigger is added to the model only; the database gets it when script runs the statement.
    H2Trigger trigger = orders.getTriggers().createOrGet("trg");
    // H2 loads the trigger class by its full name when the statement runs, which is why NoTrigger
    // is public and static.
    String create = "CREATE TRIGGER \"trg\" BEFORE INSERT ON \"orders\" FOR EACH ROW CALL \"" + NoTrigger.class.getName() + "\"";
    trigger.setSourceText(new SimpleCompositeText(create, CompositeText.Kind.ORIGINAL_TEXT));
    // The apostrophe is there to show quoting: it is doubled in the comment statement.
    trigger.setComment("it's new");
    ScriptingSingleModelTaskBuilder task = new ScriptingSingleModelTaskBuilder(schema.getModel(), ScriptCategory.CREATE_COMPLETE);
    task.setElements(List.of(trigger));
    assertEquals(List.of(create, "comment on trigger \"trg\" is 'it''s new'"), script(schema, task, "h2-trigger"));
  }

  /** A routine of H2's model is created by its stored definition, which runs. */
  @Test
  void h2RoutineScript() throws Exception {
    H2Routine routine = h2Routine("h2-routine");
    // The alias points at the static method Math.abs(int), which H2 can find when script runs the
    // statement on h2-routine.
    String create = "CREATE ALIAS \"my_abs\" FOR 'java.lang.Math.abs(int)'";
    routine.setSourceText(new SimpleCompositeText(create, CompositeText.Kind.ORIGINAL_TEXT));
    ScriptingSingleModelTaskBuilder task = new ScriptingSingleModelTaskBuilder(routine.getModel(), ScriptCategory.CREATE_COMPLETE);
    task.setElements(List.of(routine));
    assertEquals(List.of(create), script(routine.getSchema(), task, "h2-routine"));
  }

  /** Without a stored statement, a function is written around its body: its in arguments listed, its result in "returns". */
  @Test
  void h2RoutineFromBody() throws Exception {
    H2Routine routine = h2Routine("h2-body");
    routine.setRoutineKind(DasRoutine.Kind.FUNCTION);
    // Position 0 is the unnamed return value, then a, b and c with the directions of the same
    // index; only c is varchar(9).
    String[] args = {"", "a", "b", "c"};
    ArgumentDirection[] directions = {ArgumentDirection.RETURN, ArgumentDirection.IN, ArgumentDirection.OUT, ArgumentDirection.INOUT};
    for (short i = 0; i < args.length; i++) {
      BasicModArgument a = routine.getArguments().renewAt(i, args[i]);
      a.setArgumentDirection(directions[i]);
      a.setDataType(DataTypeFactory.of(i == 3 ? "varchar(9)" : "int"));
    }
    routine.setSourceText(new SimpleCompositeText("return a;", CompositeText.Kind.COMPACT_DEFINITION));
    ScriptingSingleModelTaskBuilder task = new ScriptingSingleModelTaskBuilder(routine.getModel(), ScriptCategory.CREATE_COMPLETE);
    task.setElements(List.of(routine));
    // Only the in and inout arguments a and c are listed, b the out one is left out, and the
    // return argument's int goes to returns.
    assertEquals(List.of("create function \"my_abs\"(\"a\" int, \"c\" varchar(9)) returns int as\nreturn a;"),
                 make(routine.getSchema(), task).getScriptStatements().stream().map(String::strip).toList());
  }

  /** A routine whose argument changed type needs its definition altered, which the generator for every DBMS cannot. */
  @Test
  void h2AlterRoutineSignature() throws Exception {
    // Two routines in separate databases, each with one argument a, differing only in int against
    // bigint.
    H2Routine r1 = h2Routine("h2-routine-from"), r2 = h2Routine("h2-routine-to");
    r1.getArguments().renewAt((short)0, "a").setDataType(DataTypeFactory.of("int"));
    r2.getArguments().renewAt((short)0, "a").setDataType(DataTypeFactory.of("bigint"));
    ScriptingAlterTaskBuilder task = new ScriptingAlterTaskBuilder(r1.getModel(), r2.getModel());
    task.getCorrespondence().add(ElementDelta.<BasicElement>create(r1, r2));
    // The generator reports this as an error instead of writing a statement, and make is used
    // since there is nothing to run.
    assertEquals(List.of("don't know how to alter routine definition"), make(r1.getSchema(), task).getErrors());
  }

  /** A sequence whose increment, cache and cycling changed is altered by a statement for each; they run. */
  @Test
  void h2AlterSequenceScript() throws Exception {
    // The sequence ids exists in the database only on the from side, where script runs the alter
    // statements.
    BasicModSchema from = h2Schema("h2-seq", "CREATE SEQUENCE \"ids\" CACHE 32"), to = h2Schema("h2-seq-to");
    ScriptingAlterTaskBuilder task = new ScriptingAlterTaskBuilder(from.getModel(), to.getModel());
    // From increment 1, cache 32, no cycle to increment 5, cache 0, cycling: one statement per
    // difference, and a cache of 0 is scripted as nocache.
    task.getCorrespondence().add(ElementDelta.<BasicElement>create(sequence(from, 1, 32, false), sequence(to, 5, 0, true)));
    assertEquals(List.of("alter sequence \"ids\" increment by 5", "alter sequence \"ids\" nocache", "alter sequence \"ids\" cycle"),
                 script(from, task, "h2-seq"));
  }

  /** A sequence whose bounds alone changed is altered by one statement that sets them; it runs. */
  @Test
  void h2AlterSequenceBoundsScript() throws Exception {
    BasicModSchema from = h2Schema("h2-seq-bounds", "CREATE SEQUENCE \"ids\" CACHE 32"), to = h2Schema("h2-seq-bounds-to");
    H2Sequence s2 = sequence(to, 1, 32, false);
    // The identity takes five values here; only the bounds differ from the from side's, giving
    // minvalue 1 and maxvalue 100 in one statement.
    s2.setSequenceIdentity(new SequenceIdentity(1L, 1L, null, 1L, 100L));
    ScriptingAlterTaskBuilder task = new ScriptingAlterTaskBuilder(from.getModel(), to.getModel());
    task.getCorrespondence().add(ElementDelta.<BasicElement>create(sequence(from, 1, 32, false), s2));
    assertEquals(List.of("alter sequence \"ids\" minvalue 1 maxvalue 100"), script(from, task, "h2-seq-bounds"));
  }

  private static H2Sequence sequence(BasicModSchema schema, long increment, long cache, boolean cycled) {
    // createOrGet gives the model's ids sequence if the schema already has one, or makes it; its
    // identity, cache and cycling are overwritten either way.
    H2Sequence s = ((H2Schema)schema).getSequences().createOrGet("ids");
    s.setSequenceIdentity(new SequenceIdentity(1L, increment, null));
    s.setCacheSize(cache);
    s.setCycled(cycled);
    return s;
  }

  /** A synonym of H2's model is created for the table of its schema that it names; it runs. */
  @Test
  void h2SynonymScript() throws Exception {
    BasicModSchema schema = h2Schema("h2-synonym");
    H2Synonym synonym = ((H2Schema)schema).getSynonyms().createOrGet("buyers");
    synonym.setTargetObjectKind(ObjectKind.TABLE);
    synonym.setTargetObjectName("customers");
    // getTargetObject resolves the kind and name to the schema's customers table, the very same
    // object.
    assertSame(schema.getChildren().find(e -> e.getName().equals("customers")), synonym.getTargetObject());
    ScriptingSingleModelTaskBuilder task = new ScriptingSingleModelTaskBuilder(schema.getModel(), ScriptCategory.CREATE_COMPLETE);
    task.setElements(List.of(synonym));
    assertEquals(List.of("create synonym \"buyers\" for \"customers\""), script(schema, task, "h2-synonym"));
  }

  private static H2Routine h2Routine(String name) throws Exception {
    // Each call reads a new H2 database under its own name, so two routines in one test belong to
    // separate models.
    H2Schema schema = (H2Schema)h2Schema(name);
    ((BasicModModel)schema.getModel()).setTextStorage(new MemoryTextStorage()); // the read model keeps no texts
    // The routine exists in the model only; nothing is created in the database.
    return schema.getRoutines().createOrGet("my_abs");
  }

  /** HSQLDB's registered generator writes a trigger without a stored statement from its turn, event, table and body; it runs. */
  @Test
  void hsqldbTriggerScript() throws Exception {
    // HSQLDB's generator is given a trigger made only in the model, which has a turn, an event and
    // a body but no stored statement.
    String url = "jdbc:hsqldb:file:" + ourDir.resolve("hsqldb-trigger").resolve("shop") + ";shutdown=true";
    HsqlRoot root = (HsqlRoot)embedded(url, "org.hsqldb.jdbc.JDBCDriver", Dbms.HSQL, HsqlImplModel.class);
    BasicModSchema schema = root.getDatabases().get("PUBLIC").getSchemas().get("PUBLIC");
    ((BasicModModel)root.getModel()).setTextStorage(new MemoryTextStorage());
    // A text storage has to be set before source texts can be given to the model's elements, as in
    // the H2 helpers.
    HsqlTrigger trigger = ((HsqlTable)schema.getChildren().find(e -> e.getName().equals("orders"))).getTriggers().createOrGet("trg");
    // AFTER_STMT with DELETE gives after delete with no for each row clause.
    trigger.setTurn(TrigTurn.AFTER_STMT);
    trigger.setEvents(java.util.Set.of(TrigEvent.DELETE));
    // The body is a COMPACT_DEFINITION, which the generator wraps in begin atomic and end.
    trigger.setSourceText(new SimpleCompositeText("delete from \"customers\" where 1 = 0;", CompositeText.Kind.COMPACT_DEFINITION));
    ScriptingSingleModelTaskBuilder task = new ScriptingSingleModelTaskBuilder(root.getModel(), ScriptCategory.CREATE_COMPLETE);
    task.setElements(List.of(trigger));
    task.setCurrentSchema(schema);
    Project project = ProjectManagerEx.getInstanceEx().newProject(Files.createTempDirectory("hsqldb-script"), "script", false);
    ScriptingResult result = ScriptGenerators.INSTANCE.forDbms(Dbms.HSQL).makeScript(project, task.build());
    assertEquals(List.of(), result.getErrors(), result.getScriptText());
    String statement = result.getScriptStatements().get(0).strip();
    assertEquals("create trigger \"trg\"\n  after delete\n  on \"orders\"\n  begin atomic\n  delete from \"customers\" where 1 = 0;\n  end",
                 statement);
    // The statement runs on the same database the model was read from.
    try (java.sql.Connection c = java.sql.DriverManager.getConnection(url, "test", "secret"); java.sql.Statement st = c.createStatement()) {
      st.execute(statement);
    }
  }

  /** An HSQLDB routine renamed between two models: HSQLDB's registered generator renames it in place; that runs. */
  @Test
  void hsqldbAlterRoutineScript() throws Exception {
    String url = "jdbc:hsqldb:file:" + ourDir.resolve("hsqldb-routine").resolve("shop") + ";shutdown=true";
    // f and g are read from separate databases and carry the same specific name f_1, and the
    // explicit pairing below makes them one routine renamed.
    HsqlRoutine r1 = hsqlRoutine(url, "f");
    HsqlRoutine r2 = hsqlRoutine("jdbc:hsqldb:file:" + ourDir.resolve("hsqldb-routine-to").resolve("shop") + ";shutdown=true", "g");
    ScriptingAlterTaskBuilder task = new ScriptingAlterTaskBuilder(r1.getModel(), r2.getModel());
    task.getCorrespondence().add(ElementDelta.<BasicElement>create(r1, r2));
    task.setCurrentSchema(r1.getSchema());
    Project project = ProjectManagerEx.getInstanceEx().newProject(Files.createTempDirectory("hsqldb-routine"), "script", false);
    ScriptingResult result = ScriptGenerators.INSTANCE.forDbms(Dbms.HSQL).makeScript(project, task.build());
    assertEquals(List.of(), result.getErrors(), result.getScriptText());
    List<String> statements = result.getScriptStatements().stream().map(String::strip).toList();
    assertEquals(List.of("alter routine \"f\" rename to \"g\""), statements);
    try (java.sql.Connection c = java.sql.DriverManager.getConnection(url, "test", "secret"); java.sql.Statement st = c.createStatement()) {
      // The function is created in the database only now, after the script was made, with the same
      // specific name as in the models, so the rename has something to work on.
      st.execute("CREATE FUNCTION \"f\"(a INT) RETURNS INT SPECIFIC \"f_1\" RETURN a + 1");
      st.execute(statements.get(0));
      // execute returns true because the call gives a result set, which shows that g exists.
      assertTrue(st.execute("call \"g\"(1)"));
    }
  }

  private static HsqlRoutine hsqlRoutine(String url, String name) throws Exception {
    // Reads its own HSQLDB database through embedded, so the two tables are made there too.
    HsqlRoot root = (HsqlRoot)embedded(url, "org.hsqldb.jdbc.JDBCDriver", Dbms.HSQL, HsqlImplModel.class);
    HsqlRoutine r = root.getDatabases().get("PUBLIC").getSchemas().get("PUBLIC").getRoutines().createOrGet(name);
    r.setRoutineKind(DasRoutine.Kind.FUNCTION);
    r.setSpecificName("f_1");
    // The argument A is given in upper case.
    r.getArguments().renewAt((short)0, "A").setDataType(DataTypeFactory.of("INT"));
    return r;
  }

  /** The trigger class that the scripted H2 trigger calls. */
  public static class NoTrigger implements org.h2.api.Trigger {
    /**
     * Does nothing, so inserts into orders are left unchanged.
     */
    @Override
    public void fire(java.sql.Connection c, Object[] oldRow, Object[] newRow) {}
  }

  private static BasicElement index(BasicTable table) {
    // Searches the table's indices by name and fails the test rather than returning null.
    for (BasicElement e : table.getIndices()) if (e.getName().equals("by_name")) return e;
    throw new AssertionError("no index by_name");
  }

  private static BasicModSchema h2Schema(String name, String... more) throws Exception {
    // Each name is a database directory of its own under ourDir; the extra statements run after
    // the tables, and the PUBLIC schema of SHOP is returned.
    H2Root root = (H2Root)embedded("jdbc:h2:" + ourDir.resolve(name).resolve("shop"), "org.h2.Driver", Dbms.H2, H2ImplModel.class, more);
    return root.getDatabases().get("SHOP").getSchemas().get("PUBLIC");
  }

  private static ScriptingResult make(BasicSchema schema, ScriptingTaskBuilder task) throws Exception {
    // The current schema is set before the task is built, and the H2 generator is used whatever
    // model the task holds.
    task.setCurrentSchema(schema);
    Project project = ProjectManagerEx.getInstanceEx().newProject(Files.createTempDirectory("h2-script"), "script", false);
    return ScriptGenerators.INSTANCE.forDbms(Dbms.H2).makeScript(project, task.build());
  }

  /** The script of the task, in the schema; its statements run in the database they were read from. */
  private static List<String> script(BasicModSchema schema, ScriptingTaskBuilder task, String name) throws Exception {
    ScriptingResult result = make(schema, task);
    // Errors fail the test first, with the whole script as the message.
    assertEquals(List.of(), result.getErrors(), result.getScriptText());
    List<String> statements = result.getScriptStatements().stream().map(String::strip).toList();
    // The name has to be the one the schema was read from, because the statements run in that
    // database; for alter tasks that is the from side.
    try (java.sql.Connection c = java.sql.DriverManager.getConnection("jdbc:h2:" + ourDir.resolve(name).resolve("shop"), "test", "secret");
         java.sql.Statement st = c.createStatement()) {
      // Statements run in order, and any one that the database rejects throws and fails the test.
      for (String statement : statements) st.execute(statement);
    }
    return statements;
  }
}
