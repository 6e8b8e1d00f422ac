/*
 * Keeps facts about one data source that come from JDBC metadata: database and driver names and
 * versions, the JDBC level, the identifier quote string, extra name characters, identifier casing,
 * and the resolved Dbms with exact versions. refreshDatabaseInfo refills a LocalDataSource's
 * instance through resetDatabaseInfo, which wraps the metadata calls in computeSafe or
 * getBooleanSafe, or in try/catch for the JDBC level and casing. forDataSource picks a Dbms from
 * the stored version strings, then from the driver, then from the raw connection config. getCasing
 * turns eight metadata flags into separate cases for plain and quoted identifiers.
 */
package com.intellij.database.dataSource;

import com.intellij.database.Dbms;
import com.intellij.database.model.DasDataSource;
import com.intellij.database.model.NameVersion;
import com.intellij.database.model.RawConnectionConfig;
import com.intellij.database.remote.jdbc.RemoteConnection;
import com.intellij.database.remote.jdbc.RemoteDatabaseMetaData;
import com.intellij.database.remote.jdbc.helpers.JdbcHelper;
import com.intellij.database.util.Case;
import com.intellij.database.util.Casing;
import com.intellij.database.util.DasUtil;
import com.intellij.database.util.DbImplUtil;
import com.intellij.database.util.Version;
import com.intellij.openapi.util.text.StringUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.annotations.TestOnly;

import static com.intellij.database.remote.jdbc.helpers.JdbcNativeUtil.computeSafe;
import static com.intellij.database.remote.jdbc.helpers.JdbcNativeUtil.getBooleanSafe;
import static com.intellij.util.ObjectUtils.notNull;

public class DataSourceInfo {
  @NotNull NameVersion databaseVersion = NameVersion.UNKNOWN;
  @NotNull NameVersion driverVersion = NameVersion.UNKNOWN;
  @NotNull String jdbcVersion = DasUtil.NO_NAME;
  @Nullable String identifierQuoteString;
  @Nullable String extraNameCharacters;
  @NotNull
  Casing casing = DasUtil.CASING_MIXED;
  Dbms dbms;
  Version exactVersion;
  Version exactDriverVersion;

  DataSourceInfo() {
  }

  /**
   * Copies every field, so copying from a fresh instance puts all of them back to their defaults;
   * reset and resetDatabaseInfo use it that way.
   */
  void copyFrom(@NotNull DataSourceInfo info) {
    databaseVersion = info.databaseVersion;
    driverVersion = info.driverVersion;
    jdbcVersion = info.jdbcVersion;
    identifierQuoteString = info.identifierQuoteString;
    extraNameCharacters = info.extraNameCharacters;
    casing = info.casing;
    dbms = info.dbms;
    exactVersion = info.exactVersion;
    exactDriverVersion = info.exactDriverVersion;
  }

  /**
   * A null connection leaves the existing info untouched rather than clearing it.
   */
  public static void refreshDatabaseInfo(@NotNull LocalDataSource dataSource, @Nullable final DatabaseConnection connection) {
    if (connection == null) return;
    DataSourceInfo info = dataSource.getInfo();
    resetDatabaseInfo(info, connection);
  }

  /**
   * The Dbms and exact versions come from the connection, not the metadata, so they are set even
   * when no metadata is available.
   */
  private static void resetDatabaseInfo(@NotNull DataSourceInfo info, @NotNull DatabaseConnection connection) {
    RemoteDatabaseMetaData metaData = computeSafe(connection::getRemoteMetaData);

    // Without metadata every field resets to defaults before the connection values are set below.
    if (metaData == null) {
      info.copyFrom(new DataSourceInfo());
    }

    info.dbms = connection.getDbms();
    info.exactVersion = connection.getVersion();
    info.exactDriverVersion = connection.getDriverVersion();

    if (metaData == null) {
      return;
    }
    info.databaseVersion = new NameVersion(
      computeSafe(metaData::getDatabaseProductName), computeSafe(metaData::getDatabaseProductVersion)
    );
    info.driverVersion = new NameVersion(
      computeSafe(metaData::getDriverName), computeSafe(metaData::getDriverVersion)
    );

    // Gives "major.minor", for example 4 and 2 become "4.2".
    try {
      info.jdbcVersion = metaData.getJDBCMajorVersion() + "." + metaData.getJDBCMinorVersion();
    }
    catch (Throwable e) {
      // guess the JDBC level from which metadata methods the driver supports
      try {
        metaData.getConnection();
        info.jdbcVersion = "2.1";
      }
      catch (Throwable ex) {
        info.jdbcVersion = "1.2";
      }
    }

    info.identifierQuoteString = computeSafe(metaData::getIdentifierQuoteString);
    info.extraNameCharacters = computeSafe(metaData::getExtraNameCharacters);

    // Blank values become null, so the rest of the code only has to test for null.
    if (StringUtil.isEmptyOrSpaces(info.identifierQuoteString)) {
      info.identifierQuoteString = null;
    }
    if (StringUtil.isEmptyOrSpaces(info.extraNameCharacters)) {
      info.extraNameCharacters = null;
    }

    // If the casing lookup throws, the casing from the last refresh is kept, because this path
    // does not reset the fields.
    try {
      info.casing = getCasing(info.dbms, metaData);
    }
    catch (Exception ignore) {}
  }

  @NotNull
  public static DetectedDbms getDetected(@NotNull RemoteConnection connection) {
    String dbms = computeSafe(connection::getDetectedDbmsName);
    String ver = computeSafe(connection::getDetectedDbmsVersion);
    String driverVersion = computeSafe(connection::getDriverVersion);
    return new DetectedDbms(Dbms.fromString(dbms), notNull(Version.parse(ver), Version.ZERO), notNull(Version.parse(driverVersion), Version.ZERO));
  }

  /**
   * The exact version is parsed by the JDBC helper for the resolved Dbms from the stored database
   * version string. The driver version is set to ZERO because it is not derived here.
   */
  static void initDbmsFromJdbc(@NotNull LocalDataSource dataSource, @NotNull DataSourceInfo info) {
    info.dbms = forDataSource(dataSource);

    JdbcHelper helper = DbImplUtil.getJdbcHelper(info.dbms);
    Version v = Version.parse(helper.parseVersion(info.databaseVersion.version));
    info.exactVersion = v == null ? Version.ZERO : v;
    info.exactDriverVersion = Version.ZERO;
  }


  @TestOnly
  public static void reset(@NotNull LocalDataSource dataSource) {
    dataSource.getInfo().copyFrom(new DataSourceInfo());
  }

  /**
   * Holds a detected Dbms with its server and driver versions. Its fields are final, and
   * getDetected is the only place in this class that creates one.
   */
  public static final class DetectedDbms {
    public final Dbms dbms;
    public final Version version;
    public final Version driverVersion;

    private DetectedDbms(@NotNull Dbms dbms, @NotNull Version version, @NotNull Version driverVersion) {
      this.dbms = dbms;
      this.version = version;
      this.driverVersion = driverVersion;
    }
  }

  @NotNull
  public static Dbms forDataSource(@NotNull DasDataSource o) {
    Dbms result = fromJdbcData(o);

    if (result == Dbms.UNKNOWN) {
      DatabaseDriver driver = o instanceof DatabaseConnectionPoint? ((DatabaseConnectionPoint)o).getDatabaseDriver() : null;
      if (driver != null) {
        result = DbImplUtil.getDbms(driver);
      }
    }
    if (result == Dbms.UNKNOWN && o instanceof RawConnectionConfig) {
      result = Dbms.forConnection((RawConnectionConfig)o);
    }

    return result;
  }

  /**
   * The version string is checked before the product name, so a product recognised from the
   * version string wins over the name.
   */
  private static Dbms fromJdbcData(@NotNull DasDataSource o) {
    NameVersion p = o.getDatabaseVersion();
    Dbms result = Dbms.fromString(p.version);
    if (result == Dbms.UNKNOWN) {
      result = Dbms.fromString(p.name);
    }
    // A POSTGRES result is refined further. A driver id containing GREENPLUM's name gives
    // GREENPLUM. Otherwise a version such as "8.0.2" parses to major 8 and bugfix 2, which gives
    // REDSHIFT. The contains("8") test skips the parse for strings with no 8 in them.
    if (result == Dbms.POSTGRES) {
      DatabaseDriver driver = o instanceof DatabaseConnectionPoint? ((DatabaseConnectionPoint)o).getDatabaseDriver() : null;
      String driverId = driver == null? null : driver.getId();
      if (driverId != null && StringUtil.containsIgnoreCase(driverId, Dbms.GREENPLUM.getName())) {
        result = Dbms.GREENPLUM;
      }
      else {
        com.intellij.openapi.util.Version version = p.version != null && p.version.contains("8")
                                                    ? com.intellij.openapi.util.Version.parseVersion(p.version) : null;
        if (version != null && version.major == 8 && version.bugfix == 2) result = Dbms.REDSHIFT;
      }
    }
    return result;
  }

  @NotNull
  public static Casing getCasing(@NotNull Dbms dbms, @NotNull RemoteDatabaseMetaData metaData) {
    // Each flag is read with getBooleanSafe, and the same rule is then applied once to the
    // unquoted flags and once to the quoted ones.
    boolean supportsMixedCase = getBooleanSafe(metaData::supportsMixedCaseIdentifiers);
    boolean storesUpperCase = getBooleanSafe(metaData::storesUpperCaseIdentifiers);
    boolean storesLowerCase = getBooleanSafe(metaData::storesLowerCaseIdentifiers);
    boolean storesMixedCase = getBooleanSafe(metaData::storesMixedCaseIdentifiers);
    boolean supportsMixedCaseQuoted = getBooleanSafe(metaData::supportsMixedCaseQuotedIdentifiers);
    boolean storesUpperCaseQuoted = getBooleanSafe(metaData::storesUpperCaseQuotedIdentifiers);
    boolean storesLowerCaseQuoted = getBooleanSafe(metaData::storesLowerCaseQuotedIdentifiers);
    boolean storesMixedCaseQuoted = getBooleanSafe(metaData::storesMixedCaseQuotedIdentifiers);

    Case plain = getCaseMode(dbms, supportsMixedCase, storesLowerCase, storesUpperCase, storesMixedCase);
    Case quoted = getCaseMode(dbms, supportsMixedCaseQuoted, storesLowerCaseQuoted, storesUpperCaseQuoted, storesMixedCaseQuoted);
    return Casing.create(plain, quoted);
  }

  @NotNull
  public static Case getCaseMode(@NotNull Dbms dbms, boolean sensitive, boolean forceLower, boolean forceUpper, boolean asIs) {
    if (sensitive && asIs) {
      return dbms.isSqlite() || dbms.isMicrosoft() ? Case.MIXED : Case.EXACT;
    }
    return asIs && (dbms.isSybase() || dbms == Dbms.IGNITE) || sensitive
           ? Case.EXACT
           : forceLower
             ? Case.LOWER
             : forceUpper && !dbms.isMysql() ? Case.UPPER : Case.MIXED;
  }
}
