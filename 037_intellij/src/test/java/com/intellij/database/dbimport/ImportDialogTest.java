package com.intellij.database.dbimport;

import com.intellij.credentialStore.OneTimeString;
import com.intellij.database.access.DatabaseCredentials;
import com.intellij.database.csv.CsvFormat;
import com.intellij.database.csv.CsvFormatResolver;
import com.intellij.database.actions.ImportAction;
import com.intellij.database.dataSource.DataSourceSyncManager;
import com.intellij.database.dataSource.DatabaseDriverImpl;
import com.intellij.database.dataSource.LocalDataSource;
import com.intellij.database.dataSource.LocalDataSourceManager;
import com.intellij.database.dataSource.url.template.UrlTemplate;
import com.intellij.database.dbimport.csv.CsvInputType;
import com.intellij.database.model.DasTable;
import com.intellij.database.psi.DbDataSource;
import com.intellij.database.psi.DbElement;
import com.intellij.database.psi.DbPsiFacade;
import com.intellij.database.settings.DatabaseSettings;
import com.intellij.database.util.DbImplUtil;
import com.intellij.database.util.LoaderContext;
import com.intellij.ide.util.PropertiesComponent;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ex.ProjectManagerEx;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.util.ui.classpath.SimpleClasspathElementFactory;
import host.Launcher;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;
import java.util.stream.Stream;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

class ImportDialogTest {
  private static final String BIN = "/usr/lib/postgresql/15/bin";
  private static Path ourDir;
  private static int ourPort;
  private static Path ourMariaDir;
  private static int ourMariaPort;
  private static Process ourMaria;
  /** The folder of the last import's error file. */
  private static Path ourErrors;

  /** A PostgreSQL 15 and a MariaDB server of the test's own on 127.0.0.1, for the import into a table that exists. */
  @BeforeAll
  static void startServer() throws Exception {
    assertTrue(new File(BIN, "initdb").canExecute(), "PostgreSQL 15 is not installed (.ci/run installs it)");
    assertTrue(new File("/usr/sbin/mariadbd").canExecute(), "MariaDB is not installed (.ci/run installs it)");
    ourDir = Files.createTempDirectory("pg-037-import");
    try (ServerSocket socket = new ServerSocket(0); ServerSocket other = new ServerSocket(0)) {
      ourPort = socket.getLocalPort();
      ourMariaPort = other.getLocalPort();
    }
    Files.writeString(ourDir.resolve("pw"), "secret\n");
    boolean root = "root".equals(System.getProperty("user.name"));
    if (root) run(List.of("chown", "-R", "postgres", ourDir.toString()));
    run(asUser(root, BIN + "/initdb", "-D", ourDir.resolve("data").toString(), "-A", "scram-sha-256", "-U", "test",
               "--pwfile=" + ourDir.resolve("pw")));
    run(asUser(root, BIN + "/pg_ctl", "-D", ourDir.resolve("data").toString(), "-w", "-l", ourDir.resolve("log").toString(),
               "-o", "-p " + ourPort + " -k " + ourDir + " -c listen_addresses=127.0.0.1", "start"));
    ourMariaDir = Files.createTempDirectory("maria-037-import");
    String user = System.getProperty("user.name");
    String data = ourMariaDir.resolve("data").toString(), sock = ourMariaDir.resolve("sock").toString();
    run(List.of("mariadb-install-db", "--no-defaults", "--datadir=" + data, "--auth-root-authentication-method=normal",
                "--user=" + user, "--skip-test-db"));
    ourMaria = new ProcessBuilder("/usr/sbin/mariadbd", "--no-defaults", "--datadir=" + data, "--socket=" + sock,
                                  "--port=" + ourMariaPort, "--bind-address=127.0.0.1", "--pid-file=" + ourMariaDir.resolve("pid"),
                                  "--log-error=" + ourMariaDir.resolve("err"), "--user=" + user)
      .redirectErrorStream(true).redirectOutput(ourMariaDir.resolve("out").toFile()).start();
    for (int i = 0; i < 120 && !Files.exists(Path.of(sock)); i++) Thread.sleep(500);
    run(List.of("mariadb", "--no-defaults", "-S", sock, "-u", "root", "-e",
                "CREATE USER 'test'@'127.0.0.1' IDENTIFIED BY 'secret'; CREATE DATABASE shop; GRANT ALL ON shop.* TO 'test'@'127.0.0.1';" +
                " CREATE TABLE shop.people (id INT, name VARCHAR(20), born DATE)"));
  }

  @AfterAll
  static void stopServer() throws Exception {
    if (ourMaria != null) {
      ourMaria.destroy();
      if (!ourMaria.waitFor(30, TimeUnit.SECONDS)) ourMaria.destroyForcibly().waitFor();
    }
    if (ourMariaDir != null) run(List.of("rm", "-rf", ourMariaDir.toString()));
    if (ourDir == null) return;
    boolean root = "root".equals(System.getProperty("user.name"));
    run(asUser(root, BIN + "/pg_ctl", "-D", ourDir.resolve("data").toString(), "-m", "immediate", "-w", "stop"));
    run(List.of("rm", "-rf", ourDir.toString()));
  }

  private static List<String> asUser(boolean root, String... command) {
    List<String> result = new ArrayList<>(root ? List.of("runuser", "-u", "postgres", "--") : List.of());
    result.addAll(List.of(command));
    return result;
  }

  private static void run(List<String> command) throws Exception {
    Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
    String out = new String(process.getInputStream().readAllBytes());
    assertTrue(process.waitFor(60, TimeUnit.SECONDS));
    assertEquals(0, process.exitValue(), String.join(" ", command) + "\n" + out);
  }

  /** The CSV import job (036's, with the generic dialect of this module): a CSV file of one's own, imported into a data
   *  source, gets the import dialog, whose OK is enabled once its panel is ready (it stayed disabled for good). */
  @Test
  void theImportOfACsvFileCanBeConfirmed(@TempDir Path dir) throws Exception {
    Launcher.load();
    Project project = ProjectManagerEx.getInstanceEx().newProject(dir, "shop", false);
    LocalDataSource dataSource = LocalDataSource.create("pg", "org.postgresql.Driver", "jdbc:postgresql://localhost/shop", "app");
    LocalDataSourceManager.getInstance(project).addDataSource(dataSource);
    try {
      DbDataSource element = Objects.requireNonNull(DbPsiFacade.getInstance(project).findDataSource(dataSource.getUniqueId()));
      Path csv = Files.writeString(dir.resolve("people.csv"), "id,name\n1,ann\n2,bob\n3,cy\n");
      ImportInfo.Builder builder = new ImportInfo.Builder().producerName("people.csv")
        .inputType(new CsvInputType(LocalFileSystem.getInstance().findFileByNioFile(csv), 1 << 20));
      ImportAction.showDialog(project, builder, element); // as the action, once the file and target are chosen
      ImportAction.ImportEditorContext context = (ImportAction.ImportEditorContext)builder.getContext();
      ImportDialog dialog = new ImportDialog(context, builder.getInputType().getImportPanel(context));
      for (long end = System.currentTimeMillis() + 60_000; !dialog.isOKActionEnabled() && System.currentTimeMillis() < end; ) Thread.sleep(10);
      assertTrue(dialog.isOKActionEnabled());
    }
    finally {
      LocalDataSourceManager.getInstance(project).removeDataSource(dataSource);
    }
  }

  /** A CSV file of 5 rows imported into a table that exists (on PostgreSQL): the dialog's OK runs the import, and the rows land,
   *  each value in the typed column of its name (the table's columns in another order than the file's). A file in the dialog's
   *  default format (no header row: column_1, column_2, ...) lands column by column; a day that no calendar has is refused, its
   *  line (as the file numbers it) in the error file. */
  @Test
  void theRowsOfACsvFileLandInAnExistingTable(@TempDir Path dir) throws Exception {
    String url = "jdbc:postgresql://127.0.0.1:" + ourPort + "/postgres";
    try (Connection c = DriverManager.getConnection(url, "test", "secret"); Statement st = c.createStatement()) {
      st.execute("CREATE TABLE people (id INT, name VARCHAR(20), born DATE)");
    }
    Launcher.load();
    Project project = ProjectManagerEx.getInstanceEx().newProject(dir, "shop", false);
    LocalDataSource dataSource = dataSource(project, url, org.postgresql.Driver.class, "jdbc:postgresql://{host::localhost}[:{port::5432}]/{database}");
    List<CsvFormat> formats = DatabaseSettings.getSettings().getCsvFormats();
    try {
      Path csv = Files.writeString(dir.resolve("staff.csv"), "born,id,name\n2001-02-03,1,ann\n2002-03-04,2,bob\n" +
                                                                  "2003-04-05,3,cy\n2004-05-06,4,dee\n2005-06-07,5,eve\n");
      VirtualFile file = Objects.requireNonNull(LocalFileSystem.getInstance().findFileByNioFile(csv));
      // the file's format, chosen before: comma separated, its first row the header
      CsvFormat comma = DatabaseSettings.CSV_FORMAT.getValue();
      CsvFormat withHeader = new CsvFormat("CSV with header", comma.dataRecord, comma.dataRecord, "csv-with-header", false);
      DatabaseSettings.getSettings().setCsvFormats(List.of(comma, withHeader));
      CsvFormatResolver.setFormat(project, file, withHeader);
      importFile(project, dataSource, csv);
      assertEquals(List.of("1 ann 2001-02-03", "2 bob 2002-03-04", "3 cy 2003-04-05", "4 dee 2004-05-06", "5 eve 2005-06-07"),
                   rows(url, 5));

      importFile(project, dataSource, Files.writeString(dir.resolve("more.csv"), "6,fay,2006-07-08\n7,gus,2010-13-45\n8,hal,2008-09-10\n"));
      assertEquals(List.of("line 2: \"2010-13-45\" is no date"), errors());
      assertEquals(List.of("6 fay 2006-07-08", "8 hal 2008-09-10"), rows(url, 7).subList(5, 7));
    }
    finally {
      DatabaseSettings.getSettings().setCsvFormats(formats);
      LocalDataSourceManager.getInstance(project).removeDataSource(dataSource);
    }
  }

  /** On MariaDB, whose column types convert the values before the insert: a file without a header row lands column by column
   *  (none landed), and a value that does not convert is in the error file with its line (the file stayed empty). */
  @Test
  void aFileWithoutHeaderLandsInAnExistingTableOnMariaDb(@TempDir Path dir) throws Exception {
    String url = "jdbc:mariadb://127.0.0.1:" + ourMariaPort + "/shop";
    Launcher.load();
    Project project = ProjectManagerEx.getInstanceEx().newProject(dir, "shop", false);
    LocalDataSource dataSource = dataSource(project, url, org.mariadb.jdbc.Driver.class, "jdbc:mariadb://{host::localhost}[:{port::3306}]/{database}");
    try {
      importFile(project, dataSource, Files.writeString(dir.resolve("people.csv"), "1,ann,2001-02-03\n2,bob,2010-13-45\n3,cy,2003-04-05\n"));
      assertEquals(List.of("line 2: conversion failed: \"2010-13-45\" to date (born)"), errors());
      assertEquals(List.of("1 ann 2001-02-03", "3 cy 2003-04-05"), rows(url, 2));
    }
    finally {
      LocalDataSourceManager.getInstance(project).removeDataSource(dataSource);
    }
  }

  /** A file whose header row names some of the table's columns and one the table lacks (on PostgreSQL): the named ones land,
   *  the table's column that the file does not name stays empty (it took the file's unknown column by position: no row landed). */
  @Test
  void aHeaderThatNamesSomeColumnsLeavesTheOthersEmpty(@TempDir Path dir) throws Exception {
    String url = "jdbc:postgresql://127.0.0.1:" + ourPort + "/postgres";
    try (Connection c = DriverManager.getConnection(url, "test", "secret"); Statement st = c.createStatement()) {
      st.execute("CREATE TABLE gadget (id INT, label VARCHAR(20), price NUMERIC(6,2), made DATE)");
    }
    Launcher.load();
    Project project = ProjectManagerEx.getInstanceEx().newProject(dir, "shop", false);
    LocalDataSource dataSource = dataSource(project, url, org.postgresql.Driver.class, "jdbc:postgresql://{host::localhost}[:{port::5432}]/{database}");
    List<CsvFormat> formats = DatabaseSettings.getSettings().getCsvFormats();
    try {
      Path csv = Files.writeString(dir.resolve("gadget.csv"), "label,id,note,made\nlamp,1,red,2023-01-02\ncup,2,blue,2023-03-04\n");
      CsvFormat comma = DatabaseSettings.CSV_FORMAT.getValue();
      CsvFormat withHeader = new CsvFormat("CSV with header", comma.dataRecord, comma.dataRecord, "csv-with-header", false);
      DatabaseSettings.getSettings().setCsvFormats(List.of(comma, withHeader));
      CsvFormatResolver.setFormat(project, Objects.requireNonNull(LocalFileSystem.getInstance().findFileByNioFile(csv)), withHeader);
      importFile(project, dataSource, csv, "gadget");
      assertEquals(List.of("1 lamp null 2023-01-02", "2 cup null 2023-03-04"), rows(url, "gadget", 2));
      assertEquals(List.of(), errors());
    }
    finally {
      DatabaseSettings.getSettings().setCsvFormats(formats);
      LocalDataSourceManager.getInstance(project).removeDataSource(dataSource);
    }
  }

  /** On MariaDB, whose column types convert the values before the insert: a date or a timestamp that names no day of the
   *  calendar is refused with its line (it landed as a day of the next month), a leap day lands. */
  @Test
  void aDayThatNoCalendarHasIsRefusedOnMariaDb(@TempDir Path dir) throws Exception {
    String url = "jdbc:mariadb://127.0.0.1:" + ourMariaPort + "/shop";
    try (Connection c = DriverManager.getConnection(url, "test", "secret"); Statement st = c.createStatement()) {
      st.execute("CREATE TABLE visit (id INT, day DATE, at DATETIME)");
    }
    Launcher.load();
    Project project = ProjectManagerEx.getInstanceEx().newProject(dir, "shop", false);
    LocalDataSource dataSource = dataSource(project, url, org.mariadb.jdbc.Driver.class, "jdbc:mariadb://{host::localhost}[:{port::3306}]/{database}");
    try {
      importFile(project, dataSource, Files.writeString(dir.resolve("visit.csv"), "1,2023-02-30,2023-01-01 10:00:00\n" +
                                                                                "2,2023-01-01,2023-04-31 10:00:00\n3,2024-02-29,2024-02-29 23:59:59\n"), "visit");
      assertEquals(List.of("line 1: conversion failed: \"2023-02-30\" to date (day)",
                           "line 2: conversion failed: \"2023-04-31 10:00:00\" to datetime (at)"), errors().stream().sorted().toList());
      assertEquals(List.of("3 2024-02-29 2024-02-29 23:59:59"), rows(url, "visit", 1));
    }
    finally {
      LocalDataSourceManager.getInstance(project).removeDataSource(dataSource);
    }
  }

  /** On PostgreSQL, whose driver reads a timestamp or a time leniently: one that names no calendar day or no time of day is
   *  refused with its line, as PostgreSQL refuses it (it landed as another day or time); a leap day, fractions and the day's
   *  end 24:00:00 land (it landed as 00:00:00). */
  @Test
  void anImpossibleTimestampOrTimeIsRefused(@TempDir Path dir) throws Exception {
    String url = "jdbc:postgresql://127.0.0.1:" + ourPort + "/postgres";
    try (Connection c = DriverManager.getConnection(url, "test", "secret"); Statement st = c.createStatement()) {
      st.execute("CREATE TABLE meeting (id INT, at TIMESTAMP, starts TIME)");
    }
    Launcher.load();
    Project project = ProjectManagerEx.getInstanceEx().newProject(dir, "shop", false);
    LocalDataSource dataSource = dataSource(project, url, org.postgresql.Driver.class, "jdbc:postgresql://{host::localhost}[:{port::5432}]/{database}");
    try {
      importFile(project, dataSource, Files.writeString(dir.resolve("meeting.csv"), "1,2023-02-29 10:00:00,10:00:00\n2,2023-04-31 10:00:00,10:00:00\n" +
                                                                                  "3,2023-01-01 10:00:00,25:00:00\n4,2023-01-01 10:00:00,10:61:00\n" +
                                                                                  "5,2024-02-29 23:59:59.5,10:00:00.25\n6,2023-01-01 10:00:00,24:00:00\n" +
                                                                                  "7,2023-01-01 10:00:00,24:00:01\n"), "meeting");
      assertEquals(List.of("line 1: \"2023-02-29 10:00:00\" is no timestamp", "line 2: \"2023-04-31 10:00:00\" is no timestamp",
                           "line 3: \"25:00:00\" is no time", "line 4: \"10:61:00\" is no time", "line 7: \"24:00:01\" is no time"),
                   errors().stream().sorted().toList());
      assertEquals(List.of("5 2024-02-29 23:59:59.5 10:00:00.25", "6 2023-01-01 10:00:00 24:00:00"), rows(url, "meeting", 2));
    }
    finally {
      LocalDataSourceManager.getInstance(project).removeDataSource(dataSource);
    }
  }

  /** On PostgreSQL, a time's microseconds and a time with zone's offset land as written (the driver's time cut them to
   *  milliseconds and moved the offset to the machine's zone); a time of no such minute stays refused with its line. */
  @Test
  void aTimeLandsWithItsMicrosecondsAndOffset(@TempDir Path dir) throws Exception {
    String url = "jdbc:postgresql://127.0.0.1:" + ourPort + "/postgres";
    try (Connection c = DriverManager.getConnection(url, "test", "secret"); Statement st = c.createStatement()) {
      st.execute("CREATE TABLE alarm (id INT, rings TIME(6), ends TIMETZ)");
    }
    Launcher.load();
    Project project = ProjectManagerEx.getInstanceEx().newProject(dir, "shop", false);
    LocalDataSource dataSource = dataSource(project, url, org.postgresql.Driver.class, "jdbc:postgresql://{host::localhost}[:{port::5432}]/{database}");
    try {
      importFile(project, dataSource, Files.writeString(dir.resolve("alarm.csv"), "1,23:59:59.999999,22:00:00+02\n" +
                                                                                "2,12:34:56.789012,24:00:00+02\n3,10:60:00,10:00:00+02\n"), "alarm");
      assertEquals(List.of("line 3: \"10:60:00\" is no time"), errors());
      assertEquals(List.of("1 23:59:59.999999 22:00:00+02", "2 12:34:56.789012 24:00:00+02"), rows(url, "alarm", 2));
    }
    finally {
      LocalDataSourceManager.getInstance(project).removeDataSource(dataSource);
    }
  }

  /** On PostgreSQL, whose driver fails on a date text it cannot read (an index out of bounds, and no row of the file landed):
   *  such a value is refused with its line, the file's other rows land. */
  @Test
  void aTextThatIsNoDateIsRefusedWithItsLine(@TempDir Path dir) throws Exception {
    String url = "jdbc:postgresql://127.0.0.1:" + ourPort + "/postgres";
    try (Connection c = DriverManager.getConnection(url, "test", "secret"); Statement st = c.createStatement()) {
      st.execute("CREATE TABLE parcel (id INT, sent DATE)");
    }
    Launcher.load();
    Project project = ProjectManagerEx.getInstanceEx().newProject(dir, "shop", false);
    LocalDataSource dataSource = dataSource(project, url, org.postgresql.Driver.class, "jdbc:postgresql://{host::localhost}[:{port::5432}]/{database}");
    try {
      importFile(project, dataSource, Files.writeString(dir.resolve("parcel.csv"), "1,2023-01-02\n2,x\n3,2024-02-29\n"), "parcel");
      assertEquals(List.of("line 2: \"x\" is no date"), errors());
      assertEquals(List.of("1 2023-01-02", "3 2024-02-29"), rows(url, "parcel", 2));
    }
    finally {
      LocalDataSourceManager.getInstance(project).removeDataSource(dataSource);
    }
  }

  /** On MariaDB, whose column names compare without case: a header row that names the columns in other cases maps them
   *  (title and code stayed empty). */
  @Test
  void aHeaderMatchesColumnsWithoutCaseOnMariaDb(@TempDir Path dir) throws Exception {
    String url = "jdbc:mariadb://127.0.0.1:" + ourMariaPort + "/shop";
    try (Connection c = DriverManager.getConnection(url, "test", "secret"); Statement st = c.createStatement()) {
      st.execute("CREATE TABLE book (title VARCHAR(20), code VARCHAR(5), added DATE)");
    }
    Launcher.load();
    Project project = ProjectManagerEx.getInstanceEx().newProject(dir, "shop", false);
    LocalDataSource dataSource = dataSource(project, url, org.mariadb.jdbc.Driver.class, "jdbc:mariadb://{host::localhost}[:{port::3306}]/{database}");
    List<CsvFormat> formats = DatabaseSettings.getSettings().getCsvFormats();
    try {
      Path csv = Files.writeString(dir.resolve("book.csv"), "TITLE,Code,added\nEmma,e1,2023-01-02\nDune,d2,2023-03-04\n");
      CsvFormat comma = DatabaseSettings.CSV_FORMAT.getValue();
      CsvFormat withHeader = new CsvFormat("CSV with header", comma.dataRecord, comma.dataRecord, "csv-with-header", false);
      DatabaseSettings.getSettings().setCsvFormats(List.of(comma, withHeader));
      CsvFormatResolver.setFormat(project, Objects.requireNonNull(LocalFileSystem.getInstance().findFileByNioFile(csv)), withHeader);
      importFile(project, dataSource, csv, "book");
      assertEquals(List.of("Dune d2 2023-03-04", "Emma e1 2023-01-02"), rows(url, "book", 2));
    }
    finally {
      DatabaseSettings.getSettings().setCsvFormats(formats);
      LocalDataSourceManager.getInstance(project).removeDataSource(dataSource);
    }
  }

  /** On MariaDB, whose TIME runs from -838:59:59 to 838:59:59: times past a day and negative ones land as given (they rolled
   *  over into a day), one with no such minute is refused with its line (it landed as the next hour's). */
  @Test
  void aTimePastADayLandsAsGivenOnMariaDb(@TempDir Path dir) throws Exception {
    String url = "jdbc:mariadb://127.0.0.1:" + ourMariaPort + "/shop";
    try (Connection c = DriverManager.getConnection(url, "test", "secret"); Statement st = c.createStatement()) {
      st.execute("CREATE TABLE shift (id INT, span TIME)");
    }
    Launcher.load();
    Project project = ProjectManagerEx.getInstanceEx().newProject(dir, "shop", false);
    LocalDataSource dataSource = dataSource(project, url, org.mariadb.jdbc.Driver.class, "jdbc:mariadb://{host::localhost}[:{port::3306}]/{database}");
    try {
      importFile(project, dataSource, Files.writeString(dir.resolve("shift.csv"), "1,25:00:00\n2,100:30:00\n3,-01:30:00\n4,12:61:00\n"), "shift");
      assertEquals(List.of("line 4: conversion failed: \"12:61:00\" to time (span)"), errors());
      assertEquals(List.of("1 25:00:00", "2 100:30:00", "3 -01:30:00"), rows(url, "shift", 3));
    }
    finally {
      LocalDataSourceManager.getInstance(project).removeDataSource(dataSource);
    }
  }

  /** A timestamp without seconds or with a T between day and time lands on PostgreSQL (its driver refused it) and on MariaDB
   *  (the converter wanted seconds); one of no calendar day is refused with its line. */
  @Test
  void aTimestampWithoutSecondsOrWithTLands(@TempDir Path dir) throws Exception {
    Launcher.load();
    Project project = ProjectManagerEx.getInstanceEx().newProject(dir, "shop", false);
    Path csv = Files.writeString(dir.resolve("slot.csv"), "1,2020-02-29 10:00\n2,2020-02-29T08:30:00\n3,2023-02-29T08:30\n");
    for (boolean maria : new boolean[]{false, true}) {
      String url = maria ? "jdbc:mariadb://127.0.0.1:" + ourMariaPort + "/shop" : "jdbc:postgresql://127.0.0.1:" + ourPort + "/postgres";
      try (Connection c = DriverManager.getConnection(url, "test", "secret"); Statement st = c.createStatement()) {
        st.execute("CREATE TABLE slot (id INT, at " + (maria ? "DATETIME)" : "TIMESTAMP)"));
      }
      LocalDataSource dataSource = maria
        ? dataSource(project, url, org.mariadb.jdbc.Driver.class, "jdbc:mariadb://{host::localhost}[:{port::3306}]/{database}")
        : dataSource(project, url, org.postgresql.Driver.class, "jdbc:postgresql://{host::localhost}[:{port::5432}]/{database}");
      try {
        importFile(project, dataSource, csv, "slot");
        assertEquals(List.of(maria ? "line 3: conversion failed: \"2023-02-29T08:30\" to datetime (at)" : "line 3: \"2023-02-29T08:30\" is no timestamp"),
                     errors());
        assertEquals(List.of("1 2020-02-29 10:00:00", "2 2020-02-29 08:30:00"), rows(url, "slot", 2));
      }
      finally {
        LocalDataSourceManager.getInstance(project).removeDataSource(dataSource);
      }
    }
  }

  /** A data source of the project with the driver's files (the served driver's jar), as a data source that can connect has it. */
  private static LocalDataSource dataSource(Project project, String url, Class<?> driverClass, String template) {
    LocalDataSource dataSource = new LocalDataSource();
    dataSource.setName("db");
    dataSource.setUrl(url);
    DatabaseDriverImpl driver = new DatabaseDriverImpl("db", "db", driverClass.getName(), new UrlTemplate("default", template));
    driver.setAdditionalClasspathElements(SimpleClasspathElementFactory.createElements(
      new String[]{driverClass.getProtectionDomain().getCodeSource().getLocation().toString()}));
    dataSource.setDatabaseDriver(driver);
    dataSource.setUsername("test");
    dataSource.setPasswordStorage(LocalDataSource.Storage.PERSIST);
    DatabaseCredentials.getInstance().setPassword(dataSource, new OneTimeString("secret"));
    LocalDataSourceManager.getInstance(project).addDataSource(dataSource);
    return dataSource;
  }

  /** The CSV file imported into the data source's table people, as the import action and the dialog's OK run it, errors written to a file. */
  private static void importFile(Project project, LocalDataSource dataSource, Path csv) throws Exception {
    importFile(project, dataSource, csv, "people");
  }

  /** The CSV file imported into the data source's table of that name, as the import action and the dialog's OK run it, errors written to a file. */
  private static void importFile(Project project, LocalDataSource dataSource, Path csv, String tableName) throws Exception {
    DataSourceSyncManager.getInstance().tryPerform(LoaderContext.loadAll(project, dataSource), true, true).toFuture().get(60, TimeUnit.SECONDS);
    DbDataSource element = Objects.requireNonNull(DbPsiFacade.getInstance(project).findDataSource(dataSource.getUniqueId()));
    DasTable table = dataSource.getModel().traverser().traverse().filter(DasTable.class).filter(t -> t.getName().equals(tableName)).first();
    DbElement target = DbImplUtil.findElement(element, table);
    assertNotNull(target);
    ourErrors = Files.createTempDirectory(csv.getParent(), "errors");
    PropertiesComponent.getInstance().setValue("database.data.import.write.errors", "true");
    PropertiesComponent.getInstance().setValue("database.data.import.error.directory", ourErrors.toString());
    try {
      VirtualFile file = Objects.requireNonNull(LocalFileSystem.getInstance().findFileByNioFile(csv));
      ImportInfo.Builder builder = new ImportInfo.Builder().producerName(file.getName()).inputType(new CsvInputType(file, 1 << 20));
      ImportAction.showDialog(project, builder, target);
      ImportAction.ImportEditorContext context = (ImportAction.ImportEditorContext)builder.getContext();
      assertEquals(ImportType.EXISTING_TABLE, builder.getImportType());
      ImportDialog dialog = new ImportDialog(context, builder.getInputType().getImportPanel(context));
      for (long end = System.currentTimeMillis() + 60_000; !dialog.isOKActionEnabled() && System.currentTimeMillis() < end; ) Thread.sleep(10);
      dialog.doOKAction(); // as the dialog's OK button
    }
    finally {
      PropertiesComponent.getInstance().unsetValue("database.data.import.write.errors");
      PropertiesComponent.getInstance().unsetValue("database.data.import.error.directory");
    }
  }

  /** The lines of the last import's error file, once it is written (none where no file came within 10 seconds). */
  private static List<String> errors() throws Exception {
    for (long end = System.currentTimeMillis() + 10_000; System.currentTimeMillis() < end; Thread.sleep(100)) {
      try (Stream<Path> files = Files.list(ourErrors)) {
        Path file = files.findFirst().orElse(null);
        if (file != null && Files.size(file) > 0) return Files.readAllLines(file);
      }
    }
    return List.of();
  }

  /** The rows of table people, once it has the given number of rows (or after a minute). */
  private static List<String> rows(String url, int count) throws Exception {
    return rows(url, "people", count);
  }

  /** The rows of the table (ordered by its first column), its values' texts, once it has the given number of rows (or after a minute). */
  private static List<String> rows(String url, String table, int count) throws Exception {
    List<String> rows = new ArrayList<>();
    for (long end = System.currentTimeMillis() + 60_000; rows.size() < count && System.currentTimeMillis() < end; Thread.sleep(100)) {
      rows.clear();
      try (Connection c = DriverManager.getConnection(url, "test", "secret");
           ResultSet rs = c.createStatement().executeQuery("SELECT * FROM " + table + " ORDER BY 1")) {
        while (rs.next()) {
          List<String> values = new ArrayList<>();
          for (int i = 1; i <= rs.getMetaData().getColumnCount(); i++) values.add(rs.getString(i));
          rows.add(String.join(" ", values));
        }
      }
    }
    return rows;
  }
}
