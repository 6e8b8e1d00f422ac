/*
 * Gathers the static helpers that the database tooling shares. They compare and hash grid cell
 * values, pick dialects, DBMS families and JDBC drivers, and turn server output into DDL text and
 * HTML previews. They also build WHERE clauses with placeholders, resolve search paths and the
 * data source bound to a file, and store dialect names as VFS attributes. Most of the
 * tryLoad*Definition methods share one pattern: check the dialect's support flag, acquire the
 * ConnectionProvider, run a dialect query through concatStringResults, add DBMS-specific text, and
 * release the provider in a finally block. Dialect and Dbms lookups fall back to the generic
 * dialect or Dbms.UNKNOWN instead of returning null.
 */
package com.intellij.database.util;

import com.intellij.codeInsight.documentation.DocumentationComponent;
import com.intellij.database.DatabaseBundle;
import com.intellij.database.DatabaseDataKeys;
import com.intellij.database.Dbms;
import com.intellij.database.DbmsExtension;
import com.intellij.database.access.ConnectionProvider;
import com.intellij.database.console.DbConsoleRootType;
import com.intellij.database.console.ExecutionEnvironmentHelper;
import com.intellij.database.console.JdbcConsole;
import com.intellij.database.console.JdbcConsoleProvider;
import com.intellij.database.console.JdbcDriverManager;
import com.intellij.database.console.JdbcEngine;
import com.intellij.database.console.session.DatabaseSessionManager;
import com.intellij.database.data.types.ColumnRef;
import com.intellij.database.data.types.ColumnRefKt;
import com.intellij.database.data.types.PredicateOperation;
import com.intellij.database.data.types.PredicateSpecKt;
import com.intellij.database.data.types.PredicateValue;
import com.intellij.database.data.types.PredicateValuesKt;
import com.intellij.database.dataSource.DataSourceSchemaMapping;
import com.intellij.database.dataSource.DatabaseConnection;
import com.intellij.database.dataSource.DatabaseConnectionManager;
import com.intellij.database.dataSource.DatabaseDriver;
import com.intellij.database.dataSource.DatabaseDriverManager;
import com.intellij.database.dataSource.LocalDataSource;
import com.intellij.database.dataSource.connection.DatabaseDepartment;
import com.intellij.database.dataSource.connection.statements.SmartStatements;
import com.intellij.database.dataSource.connection.statements.StandardExecutionMode;
import com.intellij.database.dataSource.connection.statements.StandardResultsProcessors;
import com.intellij.database.dataSource.srcStorage.DbSrcFileSystem;
import com.intellij.database.dataSource.srcStorage.DbSrcModelStorage;
import com.intellij.database.dataSource.srcStorage.DbSrcUtils;
import com.intellij.database.dataSource.url.JdbcUrlParser;
import com.intellij.database.dataSource.url.JdbcUrlParserUtil;
import com.intellij.database.datagrid.DataConsumer;
import com.intellij.database.datagrid.DataGrid;
import com.intellij.database.datagrid.DataGridUtil;
import com.intellij.database.datagrid.GridModel;
import com.intellij.database.datagrid.ModelIndex;
import com.intellij.database.datagrid.mutating.ColumnDescriptor;
import com.intellij.database.datagrid.mutating.ColumnQueryData;
import com.intellij.database.dbimport.DataImporter;
import com.intellij.database.dialects.DatabaseDialect;
import com.intellij.database.dialects.DatabaseDialectEx;
import com.intellij.database.dialects.DatabaseDialects;
import com.intellij.database.extractors.DataExtractor;
import com.intellij.database.extractors.DisplayHtmlValuesExtractor;
import com.intellij.database.extractors.ExtractorsUtil;
import com.intellij.database.extractors.HtmlValuesExtractor;
import com.intellij.database.extractors.ObjectFormatter;
import com.intellij.database.model.BaseModel;
import com.intellij.database.model.CasingProvider;
import com.intellij.database.model.DasArgument;
import com.intellij.database.model.DasColumn;
import com.intellij.database.model.DasDataSource;
import com.intellij.database.model.DasForeignKey;
import com.intellij.database.model.DasModel;
import com.intellij.database.model.DasNamespace;
import com.intellij.database.model.DasObject;
import com.intellij.database.model.DasRoutine;
import com.intellij.database.model.DasTable;
import com.intellij.database.model.DasTableKey;
import com.intellij.database.model.DasTypedObject;
import com.intellij.database.model.DataType;
import com.intellij.database.model.MetaModel;
import com.intellij.database.model.ModelFacade;
import com.intellij.database.model.ModelHelper;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.RawConnectionConfig;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicKey;
import com.intellij.database.model.basic.BasicMixinElement;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicModForeignKey;
import com.intellij.database.model.basic.BasicModMixinElement;
import com.intellij.database.model.basic.BasicModModel;
import com.intellij.database.model.basic.BasicModel;
import com.intellij.database.model.basic.BasicNamespace;
import com.intellij.database.model.basic.BasicSourceAware;
import com.intellij.database.model.basic.BasicTableOrView;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.meta.BasicMetaModel;
import com.intellij.database.model.properties.CascadeRule;
import com.intellij.database.psi.DbDataSource;
import com.intellij.database.psi.DbDataSourceImpl;
import com.intellij.database.psi.DbElement;
import com.intellij.database.psi.DbPackage;
import com.intellij.database.psi.DbPresentation;
import com.intellij.database.psi.DbPsiFacade;
import com.intellij.database.psi.DbRoutine;
import com.intellij.database.psi.DbTable;
import com.intellij.database.remote.jdbc.ColumnInfo;
import com.intellij.database.remote.jdbc.JdbcInjection;
import com.intellij.database.remote.jdbc.LobInfo;
import com.intellij.database.remote.jdbc.RemoteClob;
import com.intellij.database.remote.jdbc.RemoteConnection;
import com.intellij.database.remote.jdbc.RemotePreparedStatement;
import com.intellij.database.remote.jdbc.RemoteResultSet;
import com.intellij.database.remote.jdbc.RemoteResultSetMetaData;
import com.intellij.database.remote.jdbc.helpers.JdbcHelper;
import com.intellij.database.remote.jdbc.helpers.JdbcNativeUtil;
import com.intellij.database.remote.jdbc.helpers.PgBaseJdbcHelper;
import com.intellij.database.remote.jdbc.impl.BitString;
import com.intellij.database.run.ReservedCellValue;
import com.intellij.database.run.ui.DataAccessType;
import com.intellij.database.run.ui.DataGridDocumentationProvider;
import com.intellij.database.script.generator.NamingService;
import com.intellij.database.script.generator.NamingServices;
import com.intellij.database.script.generator.dml.DmlTaskKt;
import com.intellij.database.script.generator.dml.DmlUtilKt;
import com.intellij.database.script.generator.dml.ValuesWhereClause;
import com.intellij.database.script.generator.dml.WhereClause;
import com.intellij.database.settings.DatabaseSettings;
import com.intellij.database.vfs.DatabaseElementVirtualFileImpl;
import com.intellij.database.view.DatabaseDialogsHelper;
import com.intellij.execution.rmi.RemoteUtil;
import com.intellij.injected.editor.VirtualFileWindow;
import com.intellij.lang.Language;
import com.intellij.lang.injection.InjectedLanguageManager;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.ModalityState;
import com.intellij.openapi.application.PathManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.editor.colors.EditorColorsUtil;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.fileTypes.FileTypeRegistry;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectManager;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.util.Condition;
import com.intellij.openapi.util.Conditions;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.SystemInfo;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.util.registry.Registry;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.CharsetToolkit;
import com.intellij.openapi.vfs.VfsUtilCore;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.VirtualFileSystem;
import com.intellij.openapi.vfs.VirtualFileWithId;
import com.intellij.openapi.vfs.encoding.EncodingManager;
import com.intellij.openapi.vfs.newvfs.FileAttribute;
import com.intellij.openapi.vfs.newvfs.persistent.VfsDependentEnum;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.SyntaxTraverser;
import com.intellij.psi.util.PsiUtilCore;
import com.intellij.sql.database.SqlDataSource;
import com.intellij.sql.dialects.SqlLanguageDialect;
import com.intellij.sql.psi.SqlCreateStatement;
import com.intellij.sql.psi.SqlCreateViewStatement;
import com.intellij.sql.psi.SqlDefinition;
import com.intellij.sql.psi.SqlElement;
import com.intellij.sql.psi.SqlFile;
import com.intellij.sql.psi.SqlIdentifier;
import com.intellij.sql.psi.SqlPsiFacade;
import com.intellij.sql.psi.SqlResultSetExpression;
import com.intellij.sql.psi.SqlTokenType;
import com.intellij.ui.CollectionComboBoxModel;
import com.intellij.ui.SimpleListCellRenderer;
import com.intellij.util.ArrayUtil;
import com.intellij.util.ExceptionUtil;
import com.intellij.util.ObjectUtils;
import com.intellij.util.SmartList;
import com.intellij.util.ThreeState;
import com.intellij.util.ThrowableConvertor;
import com.intellij.util.TriConsumer;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.JBIterable;
import com.intellij.util.containers.JBTreeTraverser;
import com.intellij.util.io.DataInputOutputUtil;
import com.intellij.util.io.EnumeratorStringDescriptor;
import com.intellij.util.text.CaseInsensitiveStringHashingStrategy;

import gnu.trove.THashSet;

import java.awt.Color;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.rmi.ConnectException;
import java.rmi.RemoteException;
import java.rmi.UnmarshalException;
import java.sql.Clob;
import java.sql.SQLException;
import java.sql.Time;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.EnumSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import javax.swing.JComboBox;

import kotlin.Triple;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.concurrency.AsyncPromise;

import static com.intellij.database.Dbms.AZURE;
import static com.intellij.database.Dbms.BIGQUERY;
import static com.intellij.database.Dbms.CLICKHOUSE;
import static com.intellij.database.Dbms.COCKROACH;
import static com.intellij.database.Dbms.COUCHBASE_QUERY;
import static com.intellij.database.Dbms.DB2;
import static com.intellij.database.Dbms.DB2_LUW;
import static com.intellij.database.Dbms.FIREBIRD;
import static com.intellij.database.Dbms.GREENPLUM;
import static com.intellij.database.Dbms.HIVE;
import static com.intellij.database.Dbms.HSQL;
import static com.intellij.database.Dbms.INFORMIX;
import static com.intellij.database.Dbms.MARIA;
import static com.intellij.database.Dbms.MONGO;
import static com.intellij.database.Dbms.MSSQL;
import static com.intellij.database.Dbms.MYSQL;
import static com.intellij.database.Dbms.MYSQL_AURORA;
import static com.intellij.database.Dbms.OPENEDGE;
import static com.intellij.database.Dbms.ORACLE;
import static com.intellij.database.Dbms.POSTGRES;
import static com.intellij.database.Dbms.REDSHIFT;
import static com.intellij.database.Dbms.SQLITE;
import static com.intellij.database.Dbms.SYBASE;
import static com.intellij.database.Dbms.TERADATA;
import static com.intellij.database.Dbms.TIBERO;
import static com.intellij.database.Dbms.VERTICA;
import static com.intellij.database.model.ObjectKind.AGGREGATE;
import static com.intellij.database.model.ObjectKind.ALIAS_TYPE;
import static com.intellij.database.model.ObjectKind.COLLECTION_TYPE;
import static com.intellij.database.model.ObjectKind.DATABASE;
import static com.intellij.database.model.ObjectKind.EXTERNAL_SCHEMA;
import static com.intellij.database.model.ObjectKind.FOREIGN_TABLE;
import static com.intellij.database.model.ObjectKind.KEY;
import static com.intellij.database.model.ObjectKind.MAT_VIEW;
import static com.intellij.database.model.ObjectKind.OBJECT_TYPE;
import static com.intellij.database.model.ObjectKind.ROOT;
import static com.intellij.database.model.ObjectKind.ROUTINE;
import static com.intellij.database.model.ObjectKind.SCHEMA;
import static com.intellij.database.model.ObjectKind.TABLE;
import static com.intellij.database.model.ObjectKind.TABLE_TYPE;
import static com.intellij.database.model.ObjectKind.VIEW;
import static com.intellij.database.model.ObjectKind.VIRTUAL_TABLE;
import static com.intellij.sql.psi.SqlCommonKeywords.SQL_ALTER;
import static com.intellij.sql.psi.SqlCommonKeywords.SQL_CREATE;

/**
 * A final class whose constructor is private, so it is only a holder of static members plus a few
 * nested helper types.
 */
public final class DbImplUtil {
  /**
   * Used for warnings in the tryToSetReadOnly overloads and when writeVFSAttributeSafe hits an
   * IOException.
   */
  private static final Logger LOG = Logger.getInstance(DbImplUtil.class);

  /**
   * Format pattern with a single %s, filled with the Dbms whose connection refused the read-only
   * switch.
   */
  private static final String READ_ONLY_WARNING = "Read-only mode is not supported. Dbms: %s";

  /**
   * Condition form of canConnectTo(DbElement), used to filter JBIterables of data sources in
   * getDataSourcesForExec; a null element yields false.
   */
  public static final Condition<DbElement> CAN_CONNECT_TO = element -> canConnectTo(element);

  /**
   * Extension point keyed by DBMS; getJdbcHelper resolves the JdbcHelper for a given Dbms through
   * it.
   */
  private final static DbmsExtension<JdbcHelper> JDBC_HELPER_EP = new DbmsExtension<>("com.intellij.database.jdbcHelper");
  /**
   * DBMS families for which isViewEditable answers true, which in turn lets isEditableTable treat
   * a VIEW as editable.
   */
  private static final Set<Dbms> UPDATEABLE_VIEWS = ContainerUtil.set(POSTGRES, GREENPLUM, MYSQL, MYSQL_AURORA, MARIA,
                                                                      MSSQL, AZURE, ORACLE, SYBASE, DB2, DB2_LUW, HSQL,
                                                                      FIREBIRD, INFORMIX, TERADATA, OPENEDGE, TIBERO);
  /**
   * Families that supportsOffset reports as supporting an offset; any Dbms outside this set, and
   * null, gets false.
   */
  private static final Set<Dbms> SUPPORTS_OFFSET_DBS = ContainerUtil.set(CLICKHOUSE, MONGO, HIVE, MYSQL, MYSQL_AURORA, MARIA,
                                                                         COCKROACH, POSTGRES, GREENPLUM, REDSHIFT, VERTICA,
                                                                         SQLITE, BIGQUERY, COUCHBASE_QUERY);
  private static final char ESCAPE_CHAR = '#';
  /**
   * Reads column 1 of every row with getString until next() returns false, so an empty result set
   * gives an empty list and rows keep the server's order.
   */
  public static final ThrowableConvertor<RemoteResultSet, List<String>, Exception>
    RS_AS_STRING_LIST = rs -> {
    ArrayList<String> res = new ArrayList<>();
    while (rs.next()) res.add(rs.getString(1));
    return res;
  };

  /**
   * Persistent string-to-int enumerator behind the VFS attribute helpers: writeVFSAttribute stores
   * only the int id, and readVFSAttribute and getDialectName map it back to the string.
   */
  private static final VfsDependentEnum<String> myDialectAndDataSourcesEnumerator =
    new VfsDependentEnum<>("sql_dialects_and_data_sources", EnumeratorStringDescriptor.INSTANCE, 1);

  private DbImplUtil() {}

  /**
   * Compares cell values, treating numbers, byte/char arrays and CLOBs by content.
   */
  public static boolean valuesEqual(Object v1, Object v2) {
    // The reserved NULL marker is turned into a real null on both sides, so the marker and null
    // compare equal.
    if (v1 == ReservedCellValue.NULL) v1 = null;
    if (v2 == ReservedCellValue.NULL) v2 = null;

    // Each stage answers YES or NO only for the value kinds it understands and UNSURE otherwise;
    // the first decisive answer wins and UNSURE at the end becomes NO. For example, Integer 5 and
    // Long 5 fail simpleEquals (UNSURE), and numberEquals then sees equal long and double views
    // and answers YES.
    ThreeState result = simpleEquals(v1, v2);
    if (result == ThreeState.UNSURE) result = numberEquals(v1, v2);
    if (result == ThreeState.UNSURE) result = arrayEquals(v1, v2);
    if (result == ThreeState.UNSURE) result = clobEquals(v1, v2);
    if (result == ThreeState.UNSURE) result = ThreeState.NO;
    return result.toBoolean();
  }

  @Nullable
  public static Charset guessCharsetFromContent(byte @NotNull [] content) {
    CharsetToolkit toolkit = new CharsetToolkit(content);
    Charset fromBOM = toolkit.guessFromBOM();
    if (fromBOM != null) return fromBOM;

    CharsetToolkit.GuessedEncoding guessedEncoding = toolkit.guessFromContent(content.length);
    switch (guessedEncoding) {
      case SEVEN_BIT:
      case VALID_UTF8:
        return StandardCharsets.UTF_8;
      default:
        return null;
    }
  }

  @Nullable
  public static String validateDetectedString(@Nullable String string) {
    if (string != null) {
      for (int i = 0; i < string.length(); i ++) {
        char c = string.charAt(i);
        if (c < ' ' && c != '\n' && c != '\r' && c != '\t') return null;
      }
    }
    return string;
  }

  /**
   * Keeps hashing in line with valuesEqual: numbers hash by their long and double views so Integer
   * 5 and Long 5 match, byte and char arrays hash by content, and a ClobInfo hashes by its data
   * string, as a String with the same text does.
   */
  public static int valueHashCode(Object v) {
    if (v == ReservedCellValue.NULL) v = null;
    if (v instanceof Number) {
      Number n = (Number)v;
      // For 5 this is Long.valueOf(5).hashCode() * 31 + Double.valueOf(5.0).hashCode(), the same
      // for every Number type that holds 5.
      return Long.valueOf(n.longValue()).hashCode() * 31 + Double.valueOf(n.doubleValue()).hashCode();
    }
    if (v instanceof byte[]) return Arrays.hashCode((byte[])v);
    if (v instanceof char[]) return Arrays.hashCode((char[])v);
    if (v instanceof LobInfo.ClobInfo) return Comparing.hashcode(((LobInfo.ClobInfo)v).data);
    return Comparing.hashcode(v);
  }

  /**
   * Never answers NO, so values that Comparing.equal rejects still reach the number, array and
   * CLOB stages.
   */
  private static ThreeState simpleEquals(Object v1, Object v2) {
    return Comparing.equal(v1, v2) ? ThreeState.YES : ThreeState.UNSURE;
  }

  /**
   * Both numbers must agree in their long and in their double view. For example, 1.5 and 1 give
   * longs 1 and 1 but doubles 1.5 and 1.0, so NO; two NaNs count as equal, which plain == on
   * doubles would reject.
   */
  private static ThreeState numberEquals(Object v1, Object v2) {
    Number n1 = ObjectUtils.tryCast(v1, Number.class);
    Number n2 = ObjectUtils.tryCast(v2, Number.class);
    if (n1 == null || n2 == null) return ThreeState.UNSURE;
    long l1 = n1.longValue();
    long l2 = n2.longValue();
    double d1 = n1.doubleValue();
    double d2 = n2.doubleValue();
    return ThreeState.fromBoolean(l1 == l2 && (d1 == d2 || Double.isNaN(d1) && Double.isNaN(d2)));
  }

  private static ThreeState arrayEquals(Object v1, Object v2) {
    // Only same-class byte or char arrays are compared by content; a byte[] against a char[], or
    // any other array type, stays UNSURE and so ends as NO unless the CLOB stage decides.
    if (v1 == null || v2 == null || v1.getClass() != v2.getClass() || !v1.getClass().isArray()) return ThreeState.UNSURE;
    if (v1 instanceof byte[]) return ThreeState.fromBoolean(Arrays.equals((byte[])v1, (byte[])v2));
    if (v1 instanceof char[]) return ThreeState.fromBoolean(Arrays.equals((char[])v1, (char[])v2));
    return ThreeState.UNSURE;
  }

  /**
   * Two CLOBs match only when neither is truncated (info2 is checked here, info1 inside
   * clobStringEquals) and the texts are equal. A CLOB against a String compares the text, in
   * either argument order; any other pairing is left UNSURE.
   */
  private static ThreeState clobEquals(Object v1, Object v2) {
    LobInfo.ClobInfo info1 = ObjectUtils.tryCast(v1, LobInfo.ClobInfo.class);
    LobInfo.ClobInfo info2 = ObjectUtils.tryCast(v2, LobInfo.ClobInfo.class);
    if (info1 != null && info2 != null) {
      return ThreeState.fromBoolean(!info2.isTruncated() && clobStringEquals(info1, info2.data));
    }
    else if (info1 != null && v2 instanceof String) {
      return ThreeState.fromBoolean(clobStringEquals(info1, (String)v2));
    }
    else if (info2 != null && v1 instanceof String) {
      return ThreeState.fromBoolean(clobStringEquals(info2, (String)v1));
    }
    else {
      return ThreeState.UNSURE;
    }
  }

  /**
   * A truncated CLOB holds only part of its text, so it is never reported equal to anything by
   * content.
   */
  private static boolean clobStringEquals(@NotNull LobInfo.ClobInfo lob, @Nullable String s) {
    return !lob.isTruncated() && Objects.equals(lob.data, s);
  }

  @Nullable
  public static DbElement findElement(@Nullable DbDataSource dataSource, @Nullable DasObject object) {
    if (dataSource == null || object == null) return null;
    return ((DbDataSourceImpl)dataSource).findElement(object);
  }

  /**
   * Builder for statements that are executed: references are schema-qualified and identifiers are
   * always quoted.
   */
  public static DdlBuilder createBuilderForExec(@NotNull DatabaseDialectEx dialect) {
    return new DdlBuilder()
      .withDialect(dialect)
      .qualifyReferences(true)
      .quoteIdentifiers(true);
  }

  /**
   * Goes through createBuilderForUIExec(Dbms, DasObject) with no object, so no element-specific
   * casing is applied.
   */
  public static DdlBuilder createBuilderForUIExec(@NotNull Dbms dbms) {
    return createBuilderForUIExec(dbms, null);
  }

  public static DdlBuilder createBuilderForUIExec(@NotNull DatabaseDialectEx dialect) {
    return createBuilderForUIExec(dialect, null);
  }

  /**
   * The Dbms is turned into a dialect through getDatabaseDialect, which falls back to the generic
   * dialect for UNKNOWN or unregistered families.
   */
  public static DdlBuilder createBuilderForUIExec(@NotNull Dbms dbms, @Nullable DasObject object) {
    DatabaseDialectEx dialect = getDatabaseDialect(dbms);
    return createBuilderForUIExec(dialect, object);
  }

  /**
   * @return whether generated queries shouldn't contain a reference to the schema.
   */
  public static boolean omitSchemaQualifier() {
    // The registry key defaults to false when it is not set, so generated queries keep the schema
    // qualifier unless a user turns this on.
    return Registry.is("database.query.generation.omit.schema.qualifier", false);
  }

  /**
   * Starts from the execution builder and then overrides two settings: qualification follows the
   * registry flag, and identifiers are not force-quoted. When the object lies inside a
   * DbDataSource, that data source's casing rules are applied.
   */
  public static DdlBuilder createBuilderForUIExec(@NotNull DatabaseDialectEx dialect, @Nullable DasObject object) {
    DdlBuilder builder = createBuilderForExec(dialect)
      .qualifyReferences(!omitSchemaQualifier())
      .quoteIdentifiers(false);
    DbElement element = getDbElement(object);
    if (element != null) {
      builder = builder.withCasingFor(element);
    }
    return builder;
  }

  @Nullable
  private static DbElement getDbElement(@Nullable DasObject object) {
    // Looks up the DbDataSource that encloses the object through DasUtil.getParentOfClass;
    // createBuilderForUIExec keeps the default casing when this yields null.
    return DasUtil.getParentOfClass(object, DbDataSource.class, false);
  }

  @NotNull
  public static String findFreeAlias(@NotNull Project project, @NotNull Dbms dbms,
                                     @NotNull String query, @NotNull String alias) {
    // The query is parsed in the SQL dialect of the given DBMS; if it cannot be parsed into a
    // result-set expression, the requested alias is returned unchanged.
    SqlResultSetExpression expression = DbSqlUtil.parseSqlQuery(project, DbSqlUtil.getSqlDialect(dbms), query, null);
    if (expression == null) return alias;
    Set<String> names = SyntaxTraverser.psiTraverser(expression).filter(SqlIdentifier.class).transform(element -> element.getName()).toSet();
    String result = alias;
    // Tries alias, then alias1, alias2 and so on until a name is not among the query's
    // identifiers. For example, with "t" and "t1" already present the result is "t2". The lookup
    // is an exact string match.
    for (int i = 1; names.contains(result); result = alias + i++) ;
    return result;
  }

  public static void resultSetToString(String title,
                                       RemoteResultSet resultSet,
                                       int size,
                                       Dbms dbms,
                                       DataExtractor.Text extractor,
                                       CharOut out) throws Exception {
    // Column descriptors come from the result set's metadata and drive how the extractor renders
    // each cell.
    DataConsumer.Column[] columns = JdbcEngine.getColumnDescriptors(resultSet, dbms);

    int maxLobLength = DatabaseSettings.getSettings().getMaxLobLength();
    // At most size rows are fetched, and LOB values are cut at the configured maximum LOB length,
    // so previews stay bounded.
    List<Object[]> data = resultSet.getObjects(new RemoteResultSet.DataRetrievingOptions(size, maxLobLength, false));

    List<DataConsumer.Row> rows = new ArrayList<>(data.size());
    // An empty result writes nothing at all, not even the title.
    if (data.isEmpty()) return;

    for (int i = 0; i < data.size(); i++) {
      // Rows are numbered from 1, in the order the server returned them.
      rows.add(DataConsumer.Row.create(i + 1, data.get(i)));
    }

    // The title is used as a String.format pattern with the row count as its argument, so a title
    // must write any literal percent sign as %%.
    out.append(String.format(title, data.size()));
    ExtractorsUtil.extract(out, dbms, Arrays.asList(columns), extractor, rows);
  }

  @Nullable
  public static DbDataSource getDbDataSource(@NotNull Project project, @NotNull DasDataSource database) {
    // A data source that already is a DbDataSource is returned as is; otherwise it is looked up by
    // unique id in the project and may be missing.
    return database instanceof DbDataSource ? (DbDataSource)database :
           DbPsiFacade.getInstance(project).findDataSource(database.getUniqueId());
  }

  public static boolean isConnected(@NotNull DbElement element) {
    Object delegate = element.getDelegate();
    Project project = element.getProject();
    // Only elements backed by a LocalDataSource can be connected; any other delegate yields false.
    return delegate instanceof LocalDataSource && isConnected(project, (LocalDataSource)delegate);
  }

  public static boolean isConnected(@NotNull Project project, @NotNull LocalDataSource delegate) {
    // Connected means the project's driver manager holds at least one active configuration for
    // this data source.
    return !JdbcDriverManager.getDriverManager(project).getActiveConfigurations(delegate).isEmpty();
  }

  /**
   * Counts the global manager's active connections whose connection point refers to this very data
   * source object; identity (==) is compared, not equality.
   */
  public static int getActiveConnectionCount(@NotNull LocalDataSource delegate) {
    int result = 0;
    for (DatabaseConnection connection : DatabaseConnectionManager.getInstance().getActiveConnections()) {
      if (delegate == connection.getConnectionPoint().getDataSource()) result += 1;
    }
    return result;
  }

  public static boolean canConnectTo(@Nullable DbElement element) {
    // A null element, or one whose data source does not delegate to a LocalDataSource, cannot be
    // connected to.
    Object ds = element == null ? null : element.getDataSource().getDelegate();
    return ds instanceof LocalDataSource && canConnectTo((LocalDataSource)ds);
  }

  public static boolean isInLocalDataSource(@Nullable DbElement element) {
    Object ds = element == null ? null : element.getDataSource().getDelegate();
    return ds instanceof LocalDataSource;
  }

  public static boolean hasDriverFiles(@NotNull LocalDataSource dataSource) {
    return !dataSource.getClasspathElements().isEmpty();
  }

  /**
   * Checks only the configuration, without opening a connection: a non-blank URL, at least one
   * driver classpath entry and a non-blank driver class are all required.
   */
  public static boolean canConnectTo(@NotNull LocalDataSource dataSource) {
    if (StringUtil.isEmptyOrSpaces(dataSource.getUrl())) return false;
    if (!hasDriverFiles(dataSource)) return false;
    String driverClass = dataSource.getDriverClass();
    return !StringUtil.isEmptyOrSpaces(driverClass);
  }

  public static boolean canConnectToAndModify(@Nullable DbElement element) {
    // Adds to canConnectTo that the element is writable and that no data import is running on it;
    // canModify below drops only the connection check.
    return element != null && element.isWritable() && canConnectTo(element) && !DataImporter.isBusy(element);
  }

  public static boolean canModify(@Nullable DbElement element) {
    return element != null && element.isWritable() && !DataImporter.isBusy(element);
  }

  @Nullable
  public static GuardedRef<DatabaseConnection> getDatabaseConnection(@NotNull DbElement element,
                                                                     @NotNull DatabaseDepartment department)
    throws Exception {
    // Non-local data sources yield null and no session is opened.
    Object ds = element.getDataSource().getDelegate();
    if (!(ds instanceof LocalDataSource)) return null;
    SearchPath path = SearchPath.of(ObjectPaths.of(DasUtil.getNamespace(element)));
    Project project = element.getProject();

    // The session starts with a search path built from the element's namespace. The caller
    // receives the GuardedRef and must close it when done.
    GuardedRef<DatabaseConnection> connection = DatabaseSessionManager
      .facade(project, (LocalDataSource)ds, null, path, false, null, department)
      .connect();
    // After connecting, the catalog is set to the element's catalog through
    // JdbcNativeUtil.performSafe.
    JdbcNativeUtil.performSafe(() -> connection.get().getRemoteConnection().setCatalog(DasUtil.getCatalog(element)));
    return connection;
  }

  public static boolean isRemoteProcessDown(@NotNull Throwable e) {
    // A ConnectException anywhere in the cause chain counts as a dead remote process, and so does
    // an UnmarshalException whose direct cause is an EOFException; other failures return false.
    if (ExceptionUtil.findCause(e, ConnectException.class) != null) return true;
    UnmarshalException unmarshal = (UnmarshalException)ExceptionUtil.findCause(e, UnmarshalException.class);
    return unmarshal != null && unmarshal.getCause() instanceof EOFException;
  }

  public static void setStatementParameter(@NotNull RemotePreparedStatement statement,
                                           @NotNull ColumnDescriptor column,
                                           @Nullable Object value,
                                           @NotNull Dbms dbms,
                                           boolean needsEscaping,
                                           int idx) throws Exception {
    // The ColumnInfo carries the descriptor's Java class, type name, JDBC type and the parameter
    // index. The value goes through prepareValue first, so the reserved NULL marker, images, text,
    // bit strings and dates arrive in their JDBC-ready form.
    ColumnInfo info = new ColumnInfo(column.getJavaClassName(), column.getTypeName(), column.getType(), idx);
    statement.setObject(prepareValue(dbms, value), info, needsEscaping, idx);
  }

  @NotNull
  public static BasicMetaModel getMetaModel(@NotNull Dbms dbms) {
    return ModelFacade.forDbms(dbms).getMetaModel();
  }

  @NotNull
  public static JdbcHelper getJdbcHelper(@NotNull Dbms dbms) {
    return JDBC_HELPER_EP.forDbms(dbms);
  }

  @NotNull
  public static Dbms getDbms(@NotNull BasicElement element) {
    // An element that is not attached to a model reads the Dbms from its meta-object's model
    // instead.
    BasicModel model = element.getModel();
    Dbms dbms = model == null ? element.getMetaObject().getModel().dbms : model.getDbms();
    return dbms;
  }

  @NotNull
  public static ModelHelper getModelHelper(@NotNull BasicElement element) {
    return getModelHelper(getDbms(element));
  }

  @NotNull
  public static ModelHelper getModelHelper(@NotNull Dbms dbms) {
    return ModelFacade.forDbms(dbms).getModelHelper();
  }

  /**
   * Maps each rule action to the CascadeRule of the same meaning; null or any other action becomes
   * no_action.
   */
  public static CascadeRule asCascadeRule(DasForeignKey.RuleAction ac){
    if (ac == DasForeignKey.RuleAction.CASCADE) return CascadeRule.cascade;
    if (ac == DasForeignKey.RuleAction.NO_ACTION) return CascadeRule.no_action;
    if (ac == DasForeignKey.RuleAction.RESTRICT) return CascadeRule.restrict;
    if (ac == DasForeignKey.RuleAction.SET_DEFAULT) return CascadeRule.set_default;
    if (ac == DasForeignKey.RuleAction.SET_NULL) return CascadeRule.set_null;
    return CascadeRule.no_action;
  }

  public static <T extends BasicModElement> ModFamily<T> familyOf(@Nullable BasicModElement element,
                                                                 @NotNull ObjectKind kind) {
    // A null element gives null. A non-null one is cast to BasicModMixinElement, and the result is
    // cast unchecked to the caller's element type T.
    ModFamily<?> res = element == null ? null : ((BasicModMixinElement)element).familyOf(kind);
    return res instanceof ModFamily ? (ModFamily<T>) res : null;
  }

  /**
   * Looks for a key on the referenced table whose column-name list equals refColNames exactly,
   * including order and case; for example, [a, b] matches a key on (a, b) but not one on (b, a).
   * An empty list, a missing table or no match sets the referenced key name to null.
   */
  public static void resolveKey(@NotNull BasicModForeignKey fkey, @NotNull List<String> refColNames) {
    if (!refColNames.isEmpty()) {
      BasicTableOrView table = fkey.getRefTable();
      if (table != null) {
        for (BasicKey key : JBIterable.from(table.familyOf(KEY)).filter(BasicKey.class)) {
          if (refColNames.equals(key.getColNames())) {
            fkey.setRefKeyName(key.getName());
            return;
          }
        }
      }
    }
    fkey.setRefKeyName(null);
  }

  public static boolean isSchemaDbMode(BasicModModel model, Dbms family) {
    // MySQL-family models whose root has no DATABASE family treat schemas as databases.
    return model.getRoot().familyOf(DATABASE) == null && family.isMysql();
  }

  @Nullable
  public static Object prepareValue(@NotNull Dbms family, @Nullable Object value) {
    // The checks run in order: null or the reserved NULL marker gives null; injectables produce
    // their own injection for the DBMS; images, text and bit strings become raw bytes; dates go
    // through prepareDate; any other value is passed on unchanged.
    return value == null || value == ReservedCellValue.NULL ? null :
           value instanceof JdbcInjectable ?
           ((JdbcInjectable)value).injection(family) :
           value instanceof ObjectFormatter.ImageInfo ?
           ((ObjectFormatter.ImageInfo)value).bytes :
           value instanceof ObjectFormatter.TextInfo ?
           ((ObjectFormatter.TextInfo)value).bytes :
           value instanceof BitString ?
           ((BitString)value).getBytes() :
           value instanceof Date ?
           prepareDate((Date)value) : value;
  }

  @NotNull
  private static Object prepareDate(@NotNull Date value) {
    // Timestamp and Time are kept as they are. Any other Date, java.sql.Date included, is wrapped
    // as a SQL date injection, so its time-of-day part is not sent.
    return value instanceof Timestamp || value instanceof Time ?
           value :
           new JdbcInjection.DateInjection(JdbcNativeUtil.createSqlDate(value));
  }

  public static boolean canInsertBlob(@NotNull DataConsumer.Column column) {
    // The JDBC type is guessed from the column, and only the binary family (BLOB, LONGVARBINARY,
    // BINARY, VARBINARY) accepts a BLOB.
    int type = ExtractorsUtil.guessJdbcType(column);
    return type == Types.BLOB || type == Types.LONGVARBINARY || type == Types.BINARY || type == Types.VARBINARY;
  }

  public static boolean canInsertClob(@NotNull DataConsumer.Column column) {
    int type = ExtractorsUtil.guessJdbcType(column);
    // Character types, including plain CHAR and VARCHAR, accept CLOB content, and so does SQLXML.
    return type == Types.CLOB || type == Types.NCLOB ||
           type == Types.LONGVARCHAR || type == Types.LONGNVARCHAR || type == Types.CHAR ||
           type == Types.VARCHAR || type == Types.NVARCHAR || type == Types.NCHAR || type == Types.SQLXML;
  }

  public static LobInfo.FileClobInfo clobFromFile(@NotNull VirtualFile virtualFile) {
    // The file's configured encoding is passed along by name; when none is known the charset name
    // is null.
    Charset encoding = EncodingManager.getInstance().getEncoding(virtualFile, true);
    String charset = encoding == null ? null : encoding.name();
    return new LobInfo.FileClobInfo(new File(virtualFile.getPath()), charset);
  }

  @NotNull
  public static LobInfo.FileBlobInfo blobFromFile(@NotNull VirtualFile virtualFile) {
    return new LobInfo.FileBlobInfo(new File(virtualFile.getPath()));
  }

  public static void tryLoadFirstNRows(DatabaseConnection connection,
                                       String query,
                                       StringBuilder sb,
                                       int rows) {
    try {
      // Uses an empty title and a CharOut sink over sb. Any failure is written into sb as HTML
      // instead of being thrown, so the caller always gets text back.
      tryLoadFirstNRows("", connection, query, CharOut.Util.newSink(sb), rows);
    }
    catch (Exception e) {
      exceptionToHtml(e, "Unable to load table data", sb);
    }
  }

  public static void tryLoadFirstNRows(String title,
                                       DatabaseConnection connection,
                                       String query,
                                       CharOut sb,
                                       int rows) throws Exception {
    // A null connection leaves the output untouched.
    if (connection == null) return;
    SmartStatements.poweredBy(connection).simple().noisy().execute(query, StandardExecutionMode.QUERY, StandardResultsProcessors.results(rs -> {
      // This formatter produces HTML cells: image values become image reference tags whose text is
      // formatted with the bytes stripped, and every other value is formatted and then
      // HTML-escaped.
      ObjectFormatter converter = new ObjectFormatter() {
        @Nullable
        @Override
        public String objectToString(@Nullable Object o,
                                     DataConsumer.Column column,
                                     Dbms dbms,
                                     @NotNull Mode mode) {
          Object o1 = objectToObject(o, column, dbms);
          if (o1 instanceof ImageInfo) {
            ImageInfo info = (ImageInfo)o1;
            String s = super.objectToString(info.stripBytes(), column, dbms, mode);
            return DataGridDocumentationProvider.createImageRefTag(info, s);
          }
          String s = super.objectToString(o1, column, dbms, mode);
          return HtmlValuesExtractor.escapeChars(s);
        }
      };

      // requireNonNull throws if no global or default documentation background color can be
      // resolved.
      Color color = Objects.requireNonNull(EditorColorsUtil.getGlobalOrDefaultColor(DocumentationComponent.COLOR_KEY));
      HtmlValuesExtractor extractor = new DisplayHtmlValuesExtractor(color, converter);
      resultSetToString(title, rs, rows, connection.getDbms(), extractor, sb);
    }));
  }

  public static StringBuilder exceptionToHtml(Exception e, String text, StringBuilder sb) {
    // Appends the caption, a colon and a break, then the exception's toString inside code tags;
    // the builder is returned so calls can be chained.
    sb.append(text).append(":").append("<br>");
    sb.append("<code>").append(e).append("</code>").append("<br>");
    return sb;
  }

  /**
   * Controls how concatStringResults joins results: rowSep goes between rows and colSep between
   * the non-null cells of a row, and lTrim and rTrim trim each cell on the left or right before it
   * is appended.
   */
  public static class ConcatenationProps {
    public String rowSep;
    public String colSep;
    public boolean lTrim, rTrim;

    public ConcatenationProps(String rowSep, String colSep, boolean lTrim, boolean rTrim) {
      this.rowSep = rowSep;
      this.colSep = colSep;
      this.lTrim = lTrim;
      this.rTrim = rTrim;
    }

    @Override
    public String toString() {
      return "ConcatenationProps{" + "rowSep='" + rowSep + '\'' +
             ", colSep='" + colSep + '\'' +
             ", lTrim=" + lTrim +
             ", rTrim=" + rTrim +
             '}';
    }

    /**
     * LINES joins rows with newlines and cells with a space; TIGHT joins everything with no
     * separator; NO_CONCAT is the same instance as LINES.
     */
    public static final ConcatenationProps LINES = new ConcatenationProps("\n", " ", false, false);
    public static final ConcatenationProps TIGHT = new ConcatenationProps("", "", false, false);
    public static final ConcatenationProps NO_CONCAT = LINES;
  }

  public static void tryLoadViewDefinition(ConnectionProvider provider,
                                           @NotNull DbTable element,
                                           StringBuilder sb) throws Exception {
    DatabaseDialectEx dialect = getDatabaseDialect(element);
    // The support check happens before the provider is acquired. Once inside the try, release runs
    // in the finally block on every exit, including an early return after acquire fails.
    if (!dialect.supportsViewDefinition()) return;
    try {
      if (!provider.acquire()) return;
      Dbms dbms = element.getDataSource().getDbms();

      Pair<String, ConcatenationProps> query = dialect.sqlViewDefinition(element);
      if (query == null) return;

      // Marks where this method's output begins, so the rewrites below touch only the appended
      // definition and leave text that sb already held intact.
      int initialLength = sb.length();
      concatStringResults(provider.getConnection(), dbms, 0, query.first, sb, query.second);
      if (sb.length() > initialLength) {
        // MySQL, Postgres and Oracle return only the view body, which is replaced here by a full
        // CREATE VIEW statement built from the body.
        if (dbms.isMysql() || dbms.isPostgres() || dbms.isOracle()) {
          DdlBuilder builder = DatabaseDialogsHelper.createDdlBuilder(element, false);
          String fullDefinition = dialect.sqlCreateView(builder, element, sb.substring(initialLength)).getStatement();
          sb.setLength(initialLength);
          sb.append(fullDefinition);
        }
        else if (dbms.isDerby()) {
          DdlBuilder builder = DatabaseDialogsHelper.createDdlBuilder(element, false);
          // Derby gets a DROP VIEW statement and ";\n" in front of the definition.
          sb.insert(initialLength, dialect.sqlDropView(builder, element, true).getStatement() + ";\n");
        }
        else if (dbms.isMicrosoft()) {
          // SQL Server family: the first CREATE keyword inside the view statement becomes ALTER.
          replaceTokenInDefinition(element, sb, dbms, SqlCreateViewStatement.class, SQL_CREATE, SQL_ALTER);
        }
        else if (dbms.isSybase()) {
          DdlBuilder builder = DatabaseDialogsHelper.createDdlBuilder(element, false);
          // Sybase gets a DROP VIEW statement, a new line and GO in front of the definition.
          sb.insert(initialLength, dialect.sqlDropView(builder, element, true).newLine().keyword("GO").getStatement() + "\n");
        }
        else if (dbms.isH2()) {
          // Assumes the definition starts with "CREATE " (any casing). For example, "CREATE VIEW v
          // AS ..." becomes "CREATE OR REPLACE VIEW v AS ...".
          sb.insert(initialLength + "CREATE ".length(), "OR REPLACE ");
        }
      }
    }
    finally {
      provider.release();
    }
  }

  public static DasNamespace getSearchPathObjectForSwitch(@NotNull DbDataSource dataSource, @Nullable DasObject dasObject) {
    // The DbDataSource may not be local, in which case a null LocalDataSource is passed and
    // treated as AUTOMATIC schema control.
    return getSearchPathObjectForSwitch(getMaybeLocalDataSource(dataSource), getDatabaseDialect(dataSource), dasObject);
  }

  public static DasNamespace getSearchPathObjectForSwitch(@Nullable LocalDataSource dataSource,
                                                          @NotNull DatabaseDialectEx dialect,
                                                          @Nullable DasObject dasObject) {
    if (dasObject == null) return null;
    // A missing data source counts as AUTOMATIC. Under AUTOMATIC the plain search-path object is
    // returned; under any other control only Postgres yields a result.
    DatabaseDriver.SchemaControl control = dataSource == null ? DatabaseDriver.SchemaControl.AUTOMATIC : dataSource.getSchemaControl();
    if (control != DatabaseDriver.SchemaControl.AUTOMATIC) {
      if (!dialect.getDbms().isPostgres()) return null;
      DasNamespace object = getSearchPathObject(dialect, dasObject);
      // For Postgres with manual control the switch target is a database: the object itself when
      // it is one, otherwise the parent of the search-path schema.
      if (dasObject.getKind() == DATABASE) {
        return ObjectUtils.tryCast(dasObject, DasNamespace.class);
      }
      else if (object != null && object.getKind() == SCHEMA) {
        return ObjectUtils.tryCast(object.getDasParent(), DasNamespace.class);
      }
      else {
        return object;
      }
    }

    return getSearchPathObject(dialect, dasObject);
  }

  /**
   * @see #getSearchPathObjectForSwitch(LocalDataSource, DatabaseDialectEx, DasObject)
   */
  public static DasNamespace getSearchPathObjectForSwitch(@Nullable DbElement element) {
    // A null element gives null; otherwise the element's own data source supplies the
    // schema-control mode and the dialect.
    return element == null ? null : getSearchPathObjectForSwitch(element.getDataSource(), element);
  }

  /**
   * @return can be {@code null} if no one is suitable
   */
  @Nullable
  public static DasNamespace getSearchPathObject(@NotNull DatabaseDialectEx dialect, @Nullable DasObject dasObject) {
    // For SQLite the search-path object is simply the object's schema.
    if (dialect.getDbms().isSqlite()) {
      return ObjectUtils.tryCast(DasUtil.getSchemaObject(dasObject), DasNamespace.class);
    }
    ObjectKind kind = dialect.getSearchPathObjectKind();
    // Takes the first path from the dialect's search-path kind up to the root. The result is the
    // first namespace among the object's parents whose kind is on that path; when no path is
    // known, only the kind itself is accepted, and a dialect with no such kind gives null.
    List<ObjectKind> path = kind == null ? null : getMetaModel(dialect.getDbms()).getPathsToRoot(kind).first();
    List<ObjectKind> pathsToRoot = path != null ? path : Collections.singletonList(kind);
    return kind == null ? null :
      DasUtil.dasParents(dasObject).filter(DasNamespace.class).find(given -> pathsToRoot.contains(given.getKind()));
  }

  /**
   * Mirrors the DasObject version for ObjectPath: the walk starts at objectPath itself and follows
   * parent links, and SQLite again uses the nearest SCHEMA.
   */
  public static @Nullable ObjectPath getSearchPathObject(@NotNull Dbms dbms, @Nullable ObjectPath objectPath) {
    if (objectPath == null) return null;
    if (dbms.isSqlite()) {
      return objectPath.findParent(SCHEMA, false);
    }
    ObjectKind kind = getDatabaseDialect(dbms).getSearchPathObjectKind();
    List<ObjectKind> path = kind == null ? null : getMetaModel(dbms).getPathsToRoot(kind).first();
    List<ObjectKind> pathsToRoot = path != null ? path : Collections.singletonList(kind);
    return kind == null ? null : JBIterable.generate(objectPath, p -> p.parent).find(given -> pathsToRoot.contains(given.kind));
  }

  /**
   * @return {@code null} if no one is suitable
   */
  @Nullable
  public static DasNamespace getSearchPathObject(@Nullable DbElement element) {
    return element == null ? null : getSearchPathObject(getDatabaseDialect(element), element);
  }

  public static void tryLoadProcedureDefinition(@NotNull ConnectionProvider provider,
                                                @NotNull DbRoutine element,
                                                @NotNull StringBuilder sb) throws Exception {
    DatabaseDialectEx dialect = getDatabaseDialect(element);
    try {
      if (!provider.acquire()) return;
      try {
        // The dialect's own loader is tried first; a non-empty result is appended as is and ends
        // the method.
        String fromDialect = dialect.tryToLoadProcedureDefinition(element, provider.getConnection());
        if (StringUtil.isNotEmpty(fromDialect)) {
          sb.append(fromDialect);
          return;
        }
      }
      catch (Exception e) {
        // A loader failure is swallowed only when the dialect can also fetch the definition by
        // query; otherwise it propagates to the caller.
        if (!dialect.supportsProcedureDefinition()) throw e;
      }

      if (!dialect.supportsProcedureDefinition()) return;

      Dbms dbms = getDbms(element);

      Pair<String, ConcatenationProps> query = dialect.sqlProcedureDefinition(element);
      // All columns of every returned row are joined (forced column 0) with the dialect's
      // concatenation settings, into a fresh builder so that sb stays untouched until the end.
      StringBuilder definition =
        concatStringResults(provider.getConnection(), dbms, query.first, 0, new StringBuilder(), query.second);


      // A blank result leaves sb unchanged.
      if (StringUtil.isEmptyOrSpaces(definition.toString())) return;

      DdlBuilder builder = DatabaseDialogsHelper.createDdlBuilder(element, false);
      if (dbms.isOracle()) {
        // Oracle returns the definition without a header, so "create or replace " is prepended.
        definition.insert(0, builder.keywords("create", "or", "replace").space().getStatement());
      }
      else if (dbms.isH2()) {
        // H2 stores alias source, which is wrapped as create alias <qualified name> as $$ ... $$.
        definition.insert(0, builder
          .keywords("create", "alias")
          .space()
          .qualifiedRef(element)
          .space()
          .keyword("as")
          .space()
          .symbol("$$")
          .getStatement())
          .append("$$");
      }
      else if (dbms.isDb2()) {
        // DB2 gets the dialect's DROP statement and ";\n" in front of the definition.
        definition.insert(0, dialect.sqlDropProcedure(builder, element).getStatement() + ";\n");
      }
      else if (dbms.isMicrosoft()) {
        replaceTokenInDefinition(element, definition, dbms, SqlCreateStatement.class, SQL_CREATE, SQL_ALTER);
      }
      else if (dbms.isSybase()) {
        // Sybase: whether the drop targets a function or a procedure depends on whether the
        // trimmed text starts with "create function", ignoring case; the name, a new line and GO
        // follow.
        builder.keyword("drop").space().keyword(
          StringUtil.startsWithIgnoreCase(definition.toString().trim(), "create function") ? "function" : "procedure").space();
        dialect.qualifiedIdentifier(builder, element.getName(), element, element);
        builder.newLine();
        builder.keyword("go").newLine();
        definition.insert(0, builder.getStatement());
      }

      // The result is trimmed. T-SQL families end with a new line and go; every other DBMS gets a
      // semicolon unless one is already there.
      String trim = definition.toString().trim();
      sb.append(trim);
      if (dbms.isTransactSql()) {
        sb.append(DatabaseDialogsHelper.createDdlBuilder(element, false).clear().newLine().keyword("go").getStatement());
      }
      else if (!trim.endsWith(";")) {
        sb.append(";");
      }
    }
    finally {
      provider.release();
    }
  }

  private static void replaceTokenInDefinition(@NotNull DbElement element,
                                               final @NotNull StringBuilder sb,
                                               final @NotNull Dbms dbms,
                                               @NotNull final Class<? extends SqlDefinition> defClazz,
                                               @NotNull final SqlTokenType fromToken,
                                               @NotNull final SqlTokenType toToken) {
    // The builder's text is parsed as a read-only SQL file, so offsets in the tree match offsets
    // in sb and the range found below can be replaced in place.
    SqlFile psi = SqlPsiFacade.getInstance(element.getProject()).createROFile(DbSqlUtil.getSqlDialect(dbms), sb.toString());
    SyntaxTraverser<PsiElement> st = SyntaxTraverser.psiTraverser(psi);
    // Skips everything before the first definition of the requested class, then takes the first
    // token of the source type; when there is none, the text is left unchanged.
    PsiElement keyword = st.traverse().skipWhile(Conditions.notInstanceOf(defClazz)).filter(
      Conditions.compose(st.api.TO_TYPE, Conditions.equalTo(fromToken))).first();
    if (null == keyword) return;

    TextRange r = st.api.rangeOf(keyword);
    int i0 = r.getStartOffset();
    int i1 = r.getEndOffset();

    // The replacement copies the casing of the text it replaces, falling back to EXACT when the
    // casing cannot be determined. For example, "create" in lower case becomes "alter".
    String replacement = ObjectUtils.notNull(Case.forString(sb.substring(i0, i1)), Case.EXACT).apply(toToken.toString());
    sb.replace(i0, i1, replacement);
  }

  public static boolean isDataTable(@Nullable DasTable info) {
    if (info == null) return false;
    return isDataTable(info.getKind());
  }

  public static boolean isDataTable(@Nullable ObjectKind kind) {
    // Tables of every listed flavour, plus views and materialized views, hold rows that can be
    // browsed; null gives false.
    return ArrayUtil.contains(kind, TABLE, FOREIGN_TABLE, VIRTUAL_TABLE, VIEW, MAT_VIEW);
  }

  public static boolean isEditableTable(@NotNull Dbms dbms, @Nullable ObjectKind kind) {
    // Tables and virtual tables are always editable, foreign tables everywhere except Redshift,
    // views only for the UPDATEABLE_VIEWS families, and materialized views never.
    return kind == TABLE || kind == VIRTUAL_TABLE
           || kind == FOREIGN_TABLE && !dbms.isRedshift()
           || kind == VIEW && isViewEditable(dbms);
  }

  public static boolean isViewEditable(@NotNull Dbms dbms) {
    return UPDATEABLE_VIEWS.contains(dbms);
  }

  @NotNull
  public static MetaModel getMetaModel(@NotNull DbElement element) {
    DbDataSource dataSource = element.getDataSource();
    return getMetaModel(dataSource);
  }

  @NotNull
  public static MetaModel getMetaModel(@NotNull DbDataSource dataSource) {
    return getMetaModel((DasDataSource)dataSource);
  }

  @NotNull
  public static MetaModel getMetaModel(@NotNull DasDataSource dataSource) {
    // The meta model of the loaded model is preferred; a data source whose model is not a
    // BaseModel falls back to the DBMS's default meta model.
    BaseModel model = ObjectUtils.tryCast(dataSource.getModel(), BaseModel.class);
    return model != null ? model.getMetaModel() : getMetaModel(dataSource.getDbms());
  }

  @NotNull
  public static DatabaseDialectEx getDatabaseDialect(@NotNull DbElement element) {
    DbDataSource dataSource = element.getDataSource();
    // Only DbDataSourceImpl carries its own dialect; any other implementation gets the generic
    // dialect.
    return dataSource instanceof DbDataSourceImpl ?
                           ((DbDataSourceImpl)dataSource).getDatabaseDialect() :
                           DatabaseDialects.getGenericDialect();
  }

  /**
   * Gets Dbms of the data source of this element
   */
  @NotNull
  public static Dbms getDbms(@Nullable DbElement element) {
    return element == null ? Dbms.UNKNOWN : element.getDataSource().getDbms();
  }

  @NotNull
  public static Dbms getDbms(@Nullable DasObject obj) {
    // PSI elements, DbElement included, are resolved through getDbms(PsiElement) first; a
    // BasicElement reads the Dbms from its meta model; anything else is UNKNOWN.
    if (obj instanceof PsiElement) return getDbms((PsiElement)obj);
    if (obj instanceof BasicElement) {
      Dbms dbms = ((BasicElement)obj).getMetaObject().getModel().dbms;
      return dbms;
    }
    return Dbms.UNKNOWN;
  }

  @NotNull
  public static CasingProvider getCasingProvider(@Nullable DasObject obj) {
    // A DbElement is unwrapped to its basic element first, which is checked before the PSI branch;
    // a null or unsupported object, or a null provider, ends at NO_CASING_PROVIDER.
    if (obj instanceof DbElement) return getCasingProvider(getMaybeBasicElement(obj));
    if (obj instanceof PsiElement) return ObjectUtils.notNull((CasingProvider)DbSqlUtil.getSqlDialect((PsiElement)obj), DasUtil.NO_CASING_PROVIDER);
    if (obj instanceof BasicElement) {
      return ObjectUtils.notNull(BasicMixinElement.getCasingProvider((BasicElement)obj), DasUtil.NO_CASING_PROVIDER);
    }
    return DasUtil.NO_CASING_PROVIDER;
  }

  @NotNull
  public static Dbms getDbms(@Nullable PsiElement e) {
    if (e instanceof DbElement) {
      return getDbms((DbElement)e);
    }
    else {
      // A PSI element that is not a database element takes the Dbms of its SQL dialect, or UNKNOWN
      // when it has none.
      SqlLanguageDialect dialect = DbSqlUtil.getSqlDialect(e);
      return dialect == null ? Dbms.UNKNOWN : dialect.getDbms();
    }
  }

  @NotNull
  public static Dbms getDbms(@NotNull JdbcConsole console) {
    return console.getDataSource().getDbms();
  }

  @NotNull
  public static DatabaseDialectEx getDatabaseDialect(@NotNull JdbcConsole console) {
    return getDatabaseDialect(console.getDataSource());
  }

  @NotNull
  public static DatabaseDialectEx getDatabaseDialect(@NotNull RawConnectionConfig connectionInfo) {
    // Null from guessDatabaseDialect, for an unknown family or one with no registered dialect, is
    // replaced by the generic dialect.
    return ObjectUtils.notNull(guessDatabaseDialect(connectionInfo), DatabaseDialects.getGenericDialect());
  }

  @Nullable
  public static DatabaseDialectEx guessDatabaseDialect(@Nullable RawConnectionConfig connectionInfo) {
    final Dbms dbms = guessDbms(connectionInfo);
    return guessDatabaseDialect(dbms);
  }

  @NotNull
  public static Dbms guessDbms(@Nullable RawConnectionConfig connectionInfo) {
    // A config that is itself a data source already knows its Dbms; otherwise the Dbms is derived
    // from the connection settings.
    return connectionInfo instanceof DasDataSource ? ((DasDataSource)connectionInfo).getDbms()
                                                        : Dbms.forConnection(connectionInfo);
  }

  @NotNull
  public static DatabaseDialectEx getDatabaseDialect(@Nullable Dbms dbms) {
    return ObjectUtils.chooseNotNull(guessDatabaseDialect(dbms), DatabaseDialects.getGenericDialect());
  }

  @Nullable
  private static DatabaseDialectEx guessDatabaseDialect(@Nullable Dbms dbms) {
    // UNKNOWN and null map to null here, which the public getDatabaseDialect(Dbms) then turns into
    // the generic dialect.
    return dbms == Dbms.UNKNOWN || dbms == null ? null : DatabaseDialects.findByDbms(dbms);
  }

  @Nullable
  public static DatabaseDialect guessDatabaseDialect(@Nullable DasObject object) {
    return guessDatabaseDialect(guessDbms(object));
  }

  @Nullable
  public static Dbms guessDbms(@Nullable DasObject object) {
    // Unwraps one DbElement level. A detached BasicElement, a SQL element whose file language is
    // not a SQL dialect, and any other object give null rather than UNKNOWN, unlike getDbms.
    Object o = object instanceof DbElement ? ((DbElement)object).getDelegate() : object;
    if (o instanceof BasicElement) {
      BasicModel model = ((BasicElement)o).getModel();
      return model == null ? null : model.getDbms();
    }
    else if (o instanceof SqlElement) {
      Language language = ((SqlElement)o).getContainingFile().getLanguage();
      return language instanceof SqlLanguageDialect ? ((SqlLanguageDialect)language).getDbms() : null;
    }
    else {
      return null;
    }
  }

  public static boolean supportsDynamicSchemaSwitching(@NotNull LocalDataSource dataSource) {
    DatabaseDialectEx dialect = guessDatabaseDialect(dataSource);
    // Switching is refused only for read-only MySQL-family data sources that have a known dialect;
    // every other combination returns true.
    return dialect == null || !dataSource.getDbms().isMysql() || !dataSource.isReadOnly();
  }

  public static void tryLoadPackageDefinition(ConnectionProvider provider,
                                              @NotNull DbPackage element,
                                              boolean spec,
                                              StringBuilder sb) throws Exception {
    DatabaseDialectEx dialect = getDatabaseDialect(element);
    if (!dialect.supportsPackageDefinition()) return;

    Dbms dbms = element.getDataSource().getDbms();
    try {
      if (!provider.acquire()) return;
      // spec selects the package specification query, otherwise the body query.
      Pair<String, ConcatenationProps> query = spec ? dialect.sqlPackageDefinition(element) :
                                               dialect.sqlPackageBodyDefinition(element);

      StringBuilder def = concatStringResults(provider.getConnection(), dbms, query.first, 0, new StringBuilder(), query.second);
      // The casing of at most the first seven characters decides the casing of the inserted
      // header, falling back to EXACT.
      Case caseMode = ObjectUtils.notNull(
        Case.forString(def.substring(0, Math.min(def.length(), 7))), Case.EXACT);
      // Only text starting with "package" or "PACKAGE" gets the header, matched case-sensitively.
      // For example, "package body p" becomes "create or replace package body p" in the detected
      // casing, while mixed-case "Package" is left as is.
      if (StringUtil.startsWith(def, "package") || StringUtil.startsWith(def, "PACKAGE")) {
        def.insert(0, caseMode.apply("CREATE OR REPLACE "));
      }
      sb.append(def);
    }
    finally {
      provider.release();
    }
  }

  public static void tryLoadSequenceDefinition(ConnectionProvider provider,
                                               DbTable element,
                                               StringBuilder sb) throws Exception {
    DatabaseDialectEx dialect = getDatabaseDialect(element);
    if (!dialect.supportsSequenceDefinition()) return;

    Dbms dbms = element.getDataSource().getDbms();
    final StringBuilder builder = new StringBuilder();
    // The DROP statement is built before the provider is acquired. It is prepended to the sequence
    // definition, and nothing reaches sb when the acquire fails.
    String drop = dialect.sqlDropSequence(DatabaseDialogsHelper.createDdlBuilder(element, false), element, false).getStatement() + ";\n";
    builder.append(drop);
    try {
      if (!provider.acquire()) return;
      Pair<String, ConcatenationProps> query = dialect.sqlSequenceDefinition(element);
      concatStringResults(provider.getConnection(), dbms, query.first, 0, builder, query.second);
      sb.append(builder);
    }
    finally {
      provider.release();
    }
  }

  public static void tryLoadTableDefinition(ConnectionProvider provider, DbTable element, StringBuilder sb) throws Exception {
    DatabaseDialectEx dialect = getDatabaseDialect(element);
    if (!dialect.supportsTableDefinition()) return;

    try {
      if (!provider.acquire()) return;
      String sql = dialect.tryToLoadTableDefinition(element, provider.getConnection());
      // A blank loader result appends nothing.
      if (!StringUtil.isEmptyOrSpaces(sql)) {
        sb.append(sql);
      }
    }
    finally {
      provider.release();
    }
  }

  public static Map<String, Object> tryLoadTableInfo(ConnectionProvider provider, DbTable element) throws Exception {
    DatabaseDialectEx dialect = getDatabaseDialect(element);
    // Both an unsupported dialect and a failed acquire give an empty map, not null.
    if (!dialect.supportsTableInfo()) return Collections.emptyMap();

    try {
      if (!provider.acquire()) return Collections.emptyMap();
      return dialect.tryToLoadTableInfo(element, provider.getConnection());
    }
    finally {
      provider.release();
    }
  }

  public static void tryLoadSynonymDefinition(ConnectionProvider provider, DbTable element, StringBuilder sb) throws Exception {
    DatabaseDialectEx dialect = getDatabaseDialect(element);
    // Gated by the same supportsTableDefinition flag as table definitions; the result is appended
    // unless it is empty.
    if (!dialect.supportsTableDefinition()) return;

    try {
      if (!provider.acquire()) return;
      String sql = dialect.tryToLoadSynonymDefinition(element, provider.getConnection());
      if (!StringUtil.isEmpty(sql)) {
        sb.append(sql);
      }
    }
    finally {
      provider.release();
    }
  }


  @Nullable
  public static String getCustomTypeShortDescription(@Nullable Object delegate) {
    // Typed objects show an arrow and their data type, unless the type is UNKNOWN, which gives
    // null because the table branch is an else-branch; tables list their column names in
    // parentheses; everything else gives null.
    if (delegate instanceof DasTypedObject) {
      DataType type = ((DasTypedObject)delegate).getDataType();
      if (type != DataType.UNKNOWN) return DbPresentation.arrow() + " " + type.toString();
    }
    else if (delegate instanceof DasTable) {
      JBIterable<String> names = DasUtil.getColumns((DasTable)delegate).transform(DasUtil.TO_NAME::fun);
      if (!names.isEmpty()) return "(" + StringUtil.join(names, ", ") + ")";
    }
    return null;
  }

  public static boolean isScriptFile(@Nullable Project project, @Nullable VirtualFile file) {
    return DbSqlUtil.SQL_FILE_FILTER(project).value(file) || isJSScriptFile(project, file);
  }

  public static boolean isJSScriptFile(Project project, VirtualFile file) {
    // A file counts as a JS script when its extension is js or its registered file type is named
    // JavaScript, and only if some data source in the project is a MongoDB one.
    if (!"js".equals(file.getExtension()) &&
        !FileTypeRegistry.getInstance().getFileTypeByFile(file).getName().equals("JavaScript")) {
      return false;
    }
    for (LocalDataSource ds : DbSrcUtils.getDataSources(project)) {
      if (ds.getDbms().isMongo()) {
        return true;
      }
    }
    return false;
  }

  public static boolean isDatabaseVirtualFile(@Nullable VirtualFile file) {
    if (file == null) return false;
    // Both database file flavours count: files of the source-storage file system and database
    // element files.
    return DbSrcUtils.isDbSrcFile(file) || file instanceof DatabaseElementVirtualFileImpl;
  }

  @Nullable
  public static DbDataSource findDataSource(@NotNull Project project, @Nullable VirtualFile file) {
    // Source-storage files carry their data source id; database element files resolve the data
    // source themselves; any other file gives null.
    if (DbSrcUtils.isDbSrcFile(file)) {
      return DbPsiFacade.getInstance(project).findDataSource(DbSrcUtils.getDataSource(file));
    }
    else if (file instanceof DatabaseElementVirtualFileImpl) {
      DatabaseElementVirtualFileImpl dbFile = (DatabaseElementVirtualFileImpl)file;
      return dbFile.findDataSource(project);
    }
    else {
      return null;
    }
  }

  @Nullable
  public static DbElement findElement(@NotNull Project project, @Nullable VirtualFile file) {
    if (DbSrcUtils.isDbSrcFile(file)) {
      return DbSrcUtils.findDbElement(project, file.getPath(), DbElement.class);
    }
    else if (file instanceof DatabaseElementVirtualFileImpl) {
      return ((DatabaseElementVirtualFileImpl)file).findElement(project);
    }
    else {
      return null;
    }
  }

  @Nullable
  public static ObjectKind getKind(@NotNull VirtualFile file) {
    if (DbSrcUtils.isDbSrcFile(file)) {
      return DbSrcUtils.getKind(file.getPath());
    }
    else if (file instanceof DatabaseElementVirtualFileImpl) {
      return ((DatabaseElementVirtualFileImpl)file).getObjectKind();
    }
    else {
      return null;
    }
  }

  @Nullable
  public static VirtualFile findSourceVirtualFile(@NotNull DbElement o, boolean refresh) {
    ObjectKind kind = o.getKind();

    // The source-storage copy is preferred. Without one, data tables open as database element
    // files, other kinds use the element's own virtual file, and NONE, DATABASE and SCHEMA give
    // null.
    VirtualFile file = findVirtualFileInSourceStorage(o, false, refresh);
    if (file != null) return file;
    if (kind != ObjectKind.NONE && kind != DATABASE && kind != SCHEMA) {
      if (isDataTable(kind)) {
        return DatabaseElementVirtualFileImpl.findFile(o, true);
      }
      else {
        return o.getVirtualFile();
      }
    }
    return null;
  }

  @Nullable
  public static VirtualFile findVirtualFileInSourceStorage(@Nullable DbElement o, boolean original, boolean refresh) {
    Object delegate = null;
    if (o != null) {
      delegate = o.getDelegate();
    }
    // Only elements whose delegate is source-aware have storage files; with original set, the
    // storage's base file is returned instead of the file found.
    if (delegate instanceof BasicSourceAware) {
      VirtualFile vf = DbSrcUtils.findDbSrcFile(o.getDataSource(), o, refresh);
      if (vf != null) {
        return original ? DbSrcFileSystem.getInstance().getBaseFile(vf, false) : vf;
      }
    }
    return null;
  }

  @Nullable
  public static String loadDefinitionFromStorage(@Nullable DbElement o) {
    // Reads the original storage file's text; no file, or an IOException while reading, gives
    // null.
    VirtualFile file = findVirtualFileInSourceStorage(o, true, false);
    if (file == null) {
      return null;
    }
    try {
      return VfsUtilCore.loadText(file);
    }
    catch (IOException e) {
      return null;
    }
  }

  public static boolean canSwitchTo(@NotNull SearchPath to, @NotNull DatabaseDialectEx dialect) {
    // Switching is possible exactly when the dialect can render a set-search-path statement for
    // this target.
    return dialect.sqlSetSearchPath(to) != null;
  }

  @Nullable
  public static String getSearchPathSql(@NotNull SearchPath to,
                                        @NotNull LocalDataSource dataSource,
                                        @NotNull DatabaseDialectEx dialect) {
    // FORBID schema control never yields a switch statement.
    if (dataSource.getSchemaControl() == DatabaseDriver.SchemaControl.FORBID) return null;

    String setSchemaSql = dialect.sqlSetSearchPath(to);
    if (setSchemaSql != null) return setSchemaSql;

    // When the dialect cannot switch to a schema directly, the schema's database is tried instead;
    // for targets that are not schemas, or schemas without a database parent, the result is null.
    ObjectPath current = to.getCurrent();
    ObjectPath db = current.kind != SCHEMA ? null : current.findParent(DATABASE, true);

    return db == null ? null : dialect.sqlSetSearchPath(SearchPath.of(db));
  }

  public static boolean switchSchemaThroughJdbc(@NotNull SearchPath path,
                                                @NotNull DatabaseConnection connection,
                                                @NotNull LocalDataSource dataSource) throws SQLException {
    // Only ClickHouse data sources whose schema control is not FORBID switch through JDBC: the
    // schema name is set as the connection's catalog. The method returns false when it did
    // nothing, including when the path has no schema.
    if (dataSource.getSchemaControl() != DatabaseDriver.SchemaControl.FORBID && dataSource.getDbms().isClickHouse()) {
      ObjectPath schema = path.getCurrent().findParent(SCHEMA, false);
      if (schema == null) {
        return false;
      }

      String name = schema.name;
      JdbcNativeUtil.performRemote(() -> connection.getRemoteConnection().setCatalog(name));
      return true;
    }
    return false;
  }

  /**
   * From the list of columns choose those that should appear in the generated 'where' clause. If there are predefined key columns, they are used, otherwise suitable ones are taken.
   *
   * @param table       table to get primary key of
   * @param descriptors list to filter
   * @param dbms        for detailing logic of filtering
   * @return always List
   */
  @NotNull
  public static <T extends ColumnDescriptor> List<T> getWhereClauseColumns(@Nullable DasTable table,
                                                                           @NotNull List<T> descriptors,
                                                                           @NotNull Dbms dbms) {
    // Primary-key columns are matched to descriptors case-insensitively and keep the descriptors'
    // order; for example, key column "ID" selects descriptor "id".
    DasTableKey primaryKey = table == null ? null : DasUtil.getPrimaryKey(table);
    List<T> result = new ArrayList<>(descriptors.size());
    if (primaryKey != null) {
      Set<String> set = new THashSet<>(CaseInsensitiveStringHashingStrategy.INSTANCE);
      ContainerUtil.addAll(set, primaryKey.getColumnsRef().names());
      result.addAll(ContainerUtil.filter(descriptors, given -> set.contains(given.getName())));
    }
    // With no table, no primary key or no matching descriptor, every descriptor that isSuitable
    // accepts is used instead.
    if (!result.isEmpty()) return result;

    result.addAll(ContainerUtil.filter(descriptors, given -> isSuitable(given, dbms)));
    return result;
  }

  public static boolean supportsDomainAuth(@Nullable DatabaseDriver driver) {
    // Windows only; the driver must match one of the two listed driver ids or one of the two
    // listed driver classes.
    return SystemInfo.isWindows && driver != null && ("sqlserver.ms".equals(driver.getId()) ||
                                                      "sqlserver.jtds".equals(driver.getId()) ||
                                                      "com.microsoft.sqlserver.jdbc.SQLServerDriver".equals(driver.getDriverClass()) ||
                                                      "net.sourceforge.jtds.jdbc.Driver".equals(driver.getDriverClass()));
  }

  public static boolean supportsOffset(@Nullable Dbms dbms) {
    return dbms != null && SUPPORTS_OFFSET_DBS.contains(dbms);
  }

  public static boolean isSchema(@NotNull DasObject object) {
    return isSchema(object.getKind());
  }

  public static boolean isSchema(@NotNull ObjectKind kind) {
    return kind == SCHEMA || kind == EXTERNAL_SCHEMA;
  }

  public static boolean isRoutine(@NotNull ObjectKind kind) {
    return kind == ROUTINE || kind == AGGREGATE;
  }

  @Nullable
  public static DasNamespace getTopSingleNamespace(@Nullable DasObject object) {
    ObjectKind kind = object == null ? null : object.getKind();
    // For a root or a database, the traversal expands only ROOT and DATABASE nodes. The single
    // schema among them is chosen, then the single database; single() gives null when there are
    // none or several, so an ambiguous selection yields null.
    if (kind == ROOT || kind == DATABASE) {
      // if single database or single schema are selected
      // choose it and work with it
      JBIterable<DasObject> ns = DasUtil.dasTraverser().withRoot(object)
        .expand(Conditions.compose(DasUtil.TO_KIND, k -> k == ROOT || k == DATABASE)).traverse();
      DasObject result = ns.filter(DasUtil.byKind(SCHEMA)).single();
      if (result == null) {
        result = ns.filter(DasUtil.byKind(DATABASE)).single();
      }
      return result instanceof DasNamespace ? (DasNamespace)result : null;
    } else {
      // For any other object, including null, the nearest namespace among its parents is returned.
      return DasUtil.dasParents(object).filter(DasNamespace.class).first();
    }
  }

  /**
   * Do JDBC driver supports setting database into read-only mode dynamically.
   */
  public static boolean supportsReadOnlyChangeOnTheFly(@NotNull Dbms dbms) {
    // SQLite, Hive, Snowflake and CockroachDB are excluded; every other family is reported as able
    // to switch.
    return !dbms.isSqlite() && !dbms.isHive() && dbms != Dbms.SNOWFLAKE && dbms != Dbms.COCKROACH;
  }

  public static void tryToSetReadOnly(@NotNull DatabaseConnection connection, boolean isReadOnly) {
    // Any failure, Errors included, is logged as a warning and not rethrown, so callers continue
    // in the previous mode.
    try {
      connection.setReadOnly(isReadOnly);
    }
    catch (Throwable t) {
      LOG.warn(String.format(READ_ONLY_WARNING, connection.getDbms()), t);
    }
  }

  public static void tryToSetReadOnly(@NotNull RemoteConnection remoteConnection, boolean isReadOnly, Dbms dbms) {
    try {
      remoteConnection.setReadOnly(isReadOnly);
    }
    catch (Throwable t) {
      LOG.warn(String.format(READ_ONLY_WARNING, dbms), t);
    }
  }

  public static boolean supportsReadOnlyChangeDuringTx(@NotNull Dbms family) {
    // Only MySQL itself is listed; other MySQL-family members such as MariaDB get false.
    return family == MYSQL;
  }

  @Nullable
  public static DbDataSource findDataSourceByFile(@NotNull Project project, @Nullable VirtualFile file) {
    if (file == null) return null;
    // Each data source's JDBC URL is parsed for a "file" parameter, resolved to an absolute path
    // with system-independent separators and compared exactly with the file's path; the first
    // match wins, and sources without that parameter are skipped.
    for (DbDataSource dataSource : DbPsiFacade.getInstance(project).getDataSources()) {
      LocalDataSource d = getMaybeLocalDataSource(dataSource);
      JdbcUrlParser parsed = JdbcUrlParserUtil.parsed(d);
      String path = parsed == null ? null : parsed.getParameter("file");
      if (path == null) continue;
      String adjusted = FileUtil.toSystemIndependentName(PathManager.getAbsolutePath(path));
      if (Objects.equals(adjusted, file.getPath())) return dataSource;
    }
    return null;
  }

  public static boolean isTableFile(@NotNull VirtualFile file) {
    // Only non-source database element files of a data-table kind count as table files.
    return file instanceof DatabaseElementVirtualFileImpl &&
           !((DatabaseElementVirtualFileImpl)file).isSource() &&
           isDataTable(getKind(file));
  }

  public static TriConsumer<DdlBuilder, List<DasColumn>, Dbms> defaultWhereCondition(@NotNull String[] columnNames,
                                                                                     @NotNull String[] values,
                                                                                     @Nullable Version version) {
    // The condition is built lazily from the builder, columns and DBMS passed in later. values[i]
    // pairs with the i-th resolved column reference, so values must follow the same order and be
    // at least as long; the predicates are joined with AND.
    return (builder, columns, dbms) -> {
      List<ColumnRef> actualColumns = ColumnRefKt.toColumnsRef(columns, columnNames);
      List<Triple<ColumnRef, PredicateValue, Set<PredicateOperation>>> v = new ArrayList<>();
      for (int i = 0; i < actualColumns.size(); i++) {
        v.add(new Triple<>(actualColumns.get(i), PredicateValuesKt.predicateValue(values[i]), PredicateSpecKt.DEFAULT_OPS));
      }
      WhereClause whereClause = new ValuesWhereClause(v, "AND", null);
      DmlUtilKt.dmlGenerator(dbms).produce(
        whereClause, builder, DmlTaskKt.allColumns().version(version).build()
      );
    };
  }

  public static String[] formatValues(@NotNull DataGrid dataGrid,
                                      @NotNull String[] columnNames,
                                      Object[] values) {
    ArrayList<String> formattedValues = new ArrayList<>();
    // Columns are looked up by name in the grid's database-data model, and values[i] is formatted
    // for columnNames[i] in DISPLAY mode.
    GridModel<DataConsumer.Row, DataConsumer.Column> model = dataGrid.getDataModel(DataAccessType.DATABASE_DATA);
    Dbms dbms = DataGridUtil.getDbms(dataGrid);
    ObjectFormatter objectFormatter = new ObjectFormatter();

    for (int i = 0; i < columnNames.length; i++) {
      ModelIndex<DataConsumer.Column> idx = DataGridUtil.findColumn(dataGrid, columnNames[i]);
      formattedValues.add(formatValue(model.getColumn(idx), objectFormatter, dbms, values[i]));
    }

    return ArrayUtil.toStringArray(formattedValues);
  }

  @Nullable
  public static String formatValue(@Nullable DataConsumer.Column column,
                                   @NotNull ObjectFormatter objectFormatter,
                                   @NotNull Dbms dbms,
                                   @Nullable Object value) {
    // Without a column the value's toString is used, and null stays null.
    return column == null ? value == null ? null : value.toString()
                          : objectFormatter.objectToString(value, column, dbms, ObjectFormatter.Mode.DISPLAY);
  }

  public static void closeSafe(@Nullable AutoCloseable closeable) {
    if (closeable == null) return;
    try {
      // Any Exception from close is ignored; Errors still propagate.
      closeable.close();
    }
    catch (Exception ignored) {
    }
  }


  public static String concatStringResults(DatabaseConnection connection,
                                           Dbms dbms,
                                           String query,
                                           int forcedColumn,
                                           ConcatenationProps props) throws SQLException {
    // Same as the builder version but starts from an empty builder and returns the trimmed text.
    return concatStringResults(connection, dbms, query, forcedColumn, new StringBuilder(), props).toString().trim();
  }

  public static StringBuilder concatStringResults(DatabaseConnection connection,
                                                  Dbms dbms,
                                                  int forcedColumn,
                                                  String query,
                                                  StringBuilder sb,
                                                  ConcatenationProps props) throws SQLException {
    // Identical to the overload below except for the order of the query and forcedColumn
    // parameters; it just forwards.
    return concatStringResults(connection, dbms, query, forcedColumn, sb, props);
  }

  public static StringBuilder concatStringResults(DatabaseConnection connection,
                                                  Dbms dbms,
                                                  String query,
                                                  int forcedColumn,
                                                  StringBuilder sb,
                                                  ConcatenationProps props) throws SQLException {
    // Every result set the statement returns is appended to the same builder in turn.
    SmartStatements.poweredBy(connection).simple().noisy().execute(query, StandardExecutionMode.QUERY, StandardResultsProcessors.allResults(rs -> {
      concatStringResults(rs, dbms, forcedColumn, sb, props);
    }));
    return sb;
  }

  private static void concatStringResults(RemoteResultSet rs, Dbms dbms, int forcedColumn, StringBuilder sb, ConcatenationProps props)
    throws Exception {
    DataConsumer.Column[] columns = JdbcEngine.getColumnDescriptors(rs, dbms);
    int columnCount = columns.length;

    // start is where this result set's output begins: a row separator is added only once something
    // has been appended since then, so no separator goes between two result sets, and an empty row
    // after a non-empty one produces two separators in a row.
    int start = sb.length();
    while (rs.next()) {
      if (start != sb.length()) {
        sb.append(props.rowSep);
      }

      int rowStart = sb.length();
      // A positive forcedColumn reads only that 1-based column; zero or less reads columns 1
      // through columnCount.
      for (int i = forcedColumn > 0 ? forcedColumn : 1; i <= (forcedColumn > 0 ? forcedColumn : columnCount); i++) {
        Object object = rs.getObject(i);
        CharSequence s = extractString(object);
        // Null and non-text values are skipped, and the column separator goes only between
        // appended values. For example, rows (a, b) and (c, null) with LINES give "a b\nc".
        if (s == null) continue;

        if (props.lTrim) {
          s = StringUtil.trimLeading(s);
        }
        if (props.rTrim) {
          s = StringUtil.trimTrailing(s);
        }
        if (rowStart != sb.length()) {
          sb.append(props.colSep);
        }
        sb.append(s);
      }
    }

    // Trailing spaces are stripped from the whole builder, not only from this result set's part.
    int trimmedLen = sb.length();
    while (trimmedLen != 0 && sb.charAt(trimmedLen - 1) == ' ') trimmedLen--;
    sb.setLength(trimmedLen);
  }

  @Nullable
  private static CharSequence extractString(@Nullable Object object) throws SQLException {
    // Strings pass through. Remote and JDBC CLOBs are read in full from position 1, with the
    // length cast to int, and remote exceptions are unwrapped before being rethrown; any other
    // type gives null.
    if (object instanceof CharSequence) {
      return (CharSequence)object;
    }
    else if (object instanceof RemoteClob) {
      RemoteClob clob = (RemoteClob)object;
      try {
        return clob.getSubString(1, (int)clob.length());
      }
      catch (RemoteException re) {
        ExceptionUtil.rethrow(RemoteUtil.unwrap(re));
      }
    }
    else if (object instanceof Clob) {
      Clob clob = (Clob)object;
      return clob.getSubString(1, (int)clob.length());
    }
    return null;
  }

  public static <T> T executeAndGetResult(DatabaseConnection connection,
                                          String query,
                                          ThrowableConvertor<RemoteResultSet, T, Exception> result) throws SQLException {
    return SmartStatements.poweredBy(connection).simple().noisy().execute(query, StandardExecutionMode.QUERY, StandardResultsProcessors.throwableResultsTransformer(result));
  }

  public static long getCount(@NotNull DatabaseConnection connection, @NotNull String query) throws SQLException {
    // The DBMS-specific helper decides how the count is read from the result; a null count fails
    // with an AssertionError.
    ExecutionEnvironmentHelper helper = ExecutionEnvironmentHelper.EP.forDbms(connection.getDbms());
    Long result = executeAndGetResult(connection, query, helper::getCountRows);
    if (result == null) {
      throw new AssertionError("Incorrect count query!");
    }
    return result;
  }

  public static Map<String, Object> resultRowAsMap(DatabaseConnection connection, String query, String... columnSelection)
    throws SQLException {
    // Only the first row is read. Column names map to values in column order, and a later
    // duplicate name overwrites an earlier one; no rows or any exception while reading give an
    // empty map, which is also the processor's fallback.
    return SmartStatements.poweredBy(connection).simple().noisy().execute(query, StandardResultsProcessors.throwableResultsTransformer(rs -> {

      if (!rs.next()) return Collections.emptyMap();
      try {
        Map<String, Object> result = new LinkedHashMap<>();
        RemoteResultSetMetaData metaData = rs.getMetaData();
        int count = metaData.getColumnCount();
        for (int i = 1; i <= count; i++) {
          result.put(metaData.getColumnName(i), rs.getObject(i));
        }
        // columnSelection holds (source name, result name) pairs. For example, ("CNT", "count")
        // keeps CNT under the key count; null values are dropped, and an odd length violates the
        // assertion.
        if (columnSelection.length > 0 && !result.isEmpty()) {
          assert columnSelection.length % 2 == 0;
          LinkedHashMap<String, Object> map = new LinkedHashMap<>();
          for (int i = 0; i < columnSelection.length; i += 2) {
            Object o = result.get(columnSelection[i]);
            if (o != null) map.put(columnSelection[i + 1], o);
          }
          result = map;
        }
        return result;
      }
      catch (Exception e) {
        return Collections.emptyMap();
      }
    }, Collections.emptyMap()));
  }

  @Nullable
  public static DbDataSource getForcedDataSource(@Nullable PsiFile psiFile) {
    if (psiFile == null) return null;

    Project project = psiFile.getProject();
    VirtualFile virtualFile = psiFile.getViewProvider().getVirtualFile();
    // Injected fragments are resolved to their top-level host file before the lookup.
    if (virtualFile instanceof VirtualFileWindow) {
      virtualFile = PsiUtilCore.getVirtualFile(InjectedLanguageManager.getInstance(project).getTopLevelFile(psiFile));
    }

    DbDataSource res = getForcedDataSource(project, virtualFile);
    if (res != null) return res;

    // Without a file-based binding, the data source stored on the PSI file is used when it is
    // valid; in unit-test mode a missing one falls back to the virtual file's key, without the
    // validity check.
    res = DatabaseDataKeys.DATA_SOURCE_KEY.get(psiFile);
    if (res == null && ApplicationManager.getApplication().isUnitTestMode()) {
      return DatabaseDataKeys.DATA_SOURCE_KEY.get(virtualFile);
    }
    else {
      return res != null && res.isValid() ? res : null;
    }
  }

  @Nullable
  public static DbDataSource getForcedDataSource(@NotNull Project project, @Nullable VirtualFile virtualFile) {
    // Database element files, console files, source-storage files and open JDBC consoles each
    // resolve the data source their own way; the result is dropped unless it is valid.
    VirtualFileSystem fileSystem = virtualFile == null ? null : virtualFile.getFileSystem();
    DbDataSource element;
    if (virtualFile == null) {
      element = null;
    }
    else if (virtualFile instanceof DatabaseElementVirtualFileImpl) {
      element = ((DatabaseElementVirtualFileImpl)virtualFile).findDataSource(project);
    }
    else if (DbConsoleRootType.isConsoleFile(virtualFile)) {
      element = DbConsoleRootType.getDataSource(project, virtualFile);
    }
    else if (fileSystem instanceof DbSrcFileSystem) {
      String dataSourceId = DbSrcUtils.getDataSource(virtualFile);
      element = dataSourceId == null ? null : DbPsiFacade.getInstance(project).findDataSource(dataSourceId);
    }
    else {
      JdbcConsole console = JdbcConsoleProvider.getValidConsole(project, virtualFile);
      element = console == null ? null : getDbDataSource(project, console.getDataSource());
    }

    return element != null && element.isValid() ? element : null;
  }

  @NotNull
  public static JBIterable<DbDataSource> getDataSourcesForExec(@NotNull PsiFile file, boolean ignoreForced, boolean matchingOnly) {
    // A forced data source decides alone, and the CAN_CONNECT_TO filter may leave the result
    // empty; otherwise data sources suited to the file's SQL dialect, or the configured one, are
    // offered.
    DbDataSource forced = ignoreForced ? null : getForcedDataSource(file);
    if (forced != null) return JBIterable.of(forced).filter(CAN_CONNECT_TO);
    SqlLanguageDialect dialect = ObjectUtils.chooseNotNull(
      DbSqlUtil.getSqlDialect(file),
      SqlPsiFacade.getInstance(file.getProject()).getConfiguredSqlLanguageDialect(file.getVirtualFile()));
    DatabaseDialect databaseDialect = dialect == null ? null : dialect.getDatabaseDialect();
    return databaseDialect == null
           ? JBIterable.empty()
           : DbSqlUtil.getAppropriateDataSources(databaseDialect, PsiUtilCore.getVirtualFile(file), file.getProject(), false, matchingOnly)
             .filter(CAN_CONNECT_TO);
  }

  @NotNull
  public static List<ColumnQueryData> composeWhereConditionWithParameters(@NotNull DdlBuilder builder,
                                                                          @NotNull Iterable<ColumnQueryData> datas,
                                                                          @Nullable String alias,
                                                                          @NotNull Dbms dbms,
                                                                          boolean inUpdate) {
    // The returned list has one entry per placeholder, in placeholder order. For example, a = 1, b
    // = null, c = 2 give "a = ? AND b IS NULL AND c = ?" and the parameters [a, c].
    List<ColumnQueryData> parameters = new ArrayList<>();

    boolean first = true;
    for (ColumnQueryData data : datas) {
      if (first) {
        first = false;
      }
      else {
        builder.space().keyword("AND").space();
      }

      // A null value becomes IS NULL with no placeholder; any other value uses a comparison with
      // one placeholder, so UNSURE nullability never arises here.
      ThreeState nullability = data.getObject() == null ? ThreeState.YES : ThreeState.NO;
      int placeholdersAdded = composeWhereItemWithParameters(builder, asColumn(data.getColumn()), nullability, alias, dbms, inUpdate);
      parameters.addAll(Collections.nCopies(placeholdersAdded, data));
    }
    return parameters;
  }

  public static int composeWhereItemWithParameters(@NotNull DdlBuilder builder,
                                                   @NotNull DataConsumer.Column column,
                                                   @NotNull ThreeState nullability,
                                                   @Nullable String alias,
                                                   @NotNull Dbms dbms,
                                                   boolean inUpdate) {
    // Returns the number of placeholders written: 0 for IS NULL, 1 for a plain comparison, and 2
    // for UNSURE, which renders "(col = ? OR (col IS NULL AND ? IS NULL))", so the caller binds
    // the value twice.
    if (nullability == ThreeState.UNSURE) {
      builder.symbol("(");
    }

    // Row-id columns are written verbatim, without alias or quoting.
    if (isRowId(column)) {
      builder.plain(column.name);
    }
    else {
      if (alias != null) {
        builder.alias(alias).symbol(".");
      }
      builder.identifier(column.name);
    }

    builder.space();
    if (nullability == ThreeState.YES) {
      builder.keywords("IS", "NULL");
      return 0;
    }

    JdbcHelper helper = getJdbcHelper(dbms);
    // LIKE is used only for java.lang.String columns when the dialect's LIKE support allows it in
    // this context (update or not); Postgres custom operator types use ~=, and everything else
    // uses =.
    boolean useLike = getDatabaseDialect(dbms)
      .getLikeSupport(null).isSupported(inUpdate) && "java.lang.String".equals(column.clazz);

    if (useLike) {
      builder.keyword("LIKE");
    }
    else if (dbms.isPostgres()
             && PgBaseJdbcHelper.isCustomOperatorType(column.getTypeName())) {
      builder.symbol("~=");
    }
    else {
      builder.symbol("=");
    }

    builder.space();
    builder.placeholder();

    // The ESCAPE '#' clause is added only after LIKE and only when the DBMS's JDBC helper supports
    // escapes.
    if (useLike && helper.supportsEscape()) {
      builder.space().keyword("ESCAPE").space().plain("'#'");
    }

    if (nullability == ThreeState.UNSURE) {
      builder.space().keyword("OR").space().symbol("(");
      if (alias != null) {
        builder.alias(alias).symbol(".");
      }
      builder.identifier(column.name).space().keywords("IS", "NULL", "AND").space().placeholder().space().keywords("IS", "NULL");
      builder.symbol(")");
      builder.symbol(")");
      return 2;
    }
    return 1;
  }

  public static String escapeStr(String value) {
    // Doubles single quotes for use inside a SQL string literal; null becomes an empty string. For
    // example, O'Brien becomes O''Brien.
    return StringUtil.notNullize(value).replace("'", "''");
  }

  public static <T> T escapeSql(T value, boolean needsEscaping, @NotNull Dbms dbms) {
    // Delegates to the DBMS's JDBC helper, which decides the escaping according to needsEscaping.
    return getJdbcHelper(dbms).escapeSqlRegex(value, needsEscaping);
  }

  /** The parameter's column as a result's column (a plain descriptor made into one, numbered 0). */
  private static DataConsumer.Column asColumn(@NotNull ColumnDescriptor c) {
    return c instanceof DataConsumer.Column ? (DataConsumer.Column)c
           : new DataConsumer.Column(0, c.getName(), c.getType(), c.getTypeName(), c.getJavaClassName());
  }

  public static boolean isRowId(DataConsumer.Column column) {
    // null is never a row id.
    return column != null && column.attributes.contains(DataConsumer.Column.Attribute.ROW_ID);
  }

  public static DataConsumer.Column makeRowId(DataConsumer.Column column) {
    // An existing row-id column is returned as is; otherwise a copy is made with the same fields,
    // ROW_ID added to its attributes, and the original left unchanged.
    if (column.attributes.contains(DataConsumer.Column.Attribute.ROW_ID)) {
      return column;
    }
    else {
      EnumSet<DataConsumer.Column.Attribute> attributes = EnumSet.noneOf(DataConsumer.Column.Attribute.class);
      attributes.addAll(column.attributes);
      attributes.add(DataConsumer.Column.Attribute.ROW_ID);
      return new DataConsumer.Column(column.columnNum, column.name, column.type, column.typeName, column.clazz,
                                     -1, -1, column.catalog, column.schema, column.table, attributes);
    }
  }

  public static boolean isPageSizeUnlimited(int pageSize) {
    // Zero and negative sizes both mean no limit; getPageSize returns -1 when limiting is off,
    // which this treats as unlimited.
    return pageSize < 1;
  }

  public static int getPageSize() {
    DatabaseSettings settings = DatabaseSettings.getSettings();
    return settings.isLimitPageSize() ? settings.getPageSize() : -1;
  }

  public static boolean writeVFSAttributeSafe(@NotNull VirtualFile file, @NotNull FileAttribute attribute, @Nullable String value) {
    // Only files with a persistent id can hold attributes. An IOException is logged and reported
    // as false, the same as "not written".
    if (!(file instanceof VirtualFileWithId)) return false;
    try {
      return writeVFSAttribute(file, attribute, value);
    }
    catch (IOException ex) {
      LOG.warn(ex);
      return false;
    }
  }

  @Nullable
  public static String readVFSAttributeSafe(@NotNull VirtualFile file, @NotNull FileAttribute attribute) {
    // A file without an id, or a read failure, gives null without logging.
    if (!(file instanceof VirtualFileWithId)) return null;
    try {
      return readVFSAttribute(file, attribute);
    }
    catch (IOException ex) {
      return null;
    }
  }

  public static boolean writeVFSAttribute(@NotNull VirtualFile fileOrDir, @NotNull FileAttribute attribute, @Nullable String value)
    throws IOException {
    // An unchanged value is not rewritten, and false is returned. A null value is stored as the id
    // of the empty string, which readVFSAttribute maps back to null.
    String oldValue = readVFSAttribute(fileOrDir, attribute);
    if (Objects.equals(oldValue, value)) return false;
    try (DataOutputStream oStream = attribute.writeAttribute(fileOrDir)) {
      DataInputOutputUtil.writeINT(oStream, enumerateDialectName(value));
    }
    return true;
  }

  public static int enumerateDialectName(@Nullable String value) throws IOException {
    // null and "" share one id, so both read back as null.
    return myDialectAndDataSourcesEnumerator.getId(StringUtil.notNullize(value));
  }

  public static String getDialectName(int id) throws IOException {
    return myDialectAndDataSourcesEnumerator.getById(id);
  }

  @Nullable
  public static String readVFSAttribute(VirtualFile fileOrDir, FileAttribute attribute) throws IOException {
    // No stored attribute gives null; when one is present, the stream is closed even if decoding
    // fails.
    DataInputStream iStream = attribute.readAttribute(fileOrDir);
    if (iStream != null) {
      try {
        return StringUtil.nullize(myDialectAndDataSourcesEnumerator.getById(DataInputOutputUtil.readINT(iStream)));
      }
      finally {
        iStream.close();
      }
    }
    return null;
  }

  public static void initLanguageComboBox(JComboBox<Language> comboBox, boolean allowNull) {
    List<Language> languages = new ArrayList<>();
    // With allowNull, a null entry comes first and is rendered with the "default" label.
    if (allowNull) languages.add(null);
    languages.addAll(SqlDialects.getTopLevelSqlDialects());
    Language mongo = DbSqlUtil.getLanguage(Dbms.MONGO);
    // The MongoDB language is offered only when looking it up really yields a language whose Dbms
    // is MONGO.
    if (DbSqlUtil.getDbms(mongo) == Dbms.MONGO) {
      languages.add(mongo);
    }
    comboBox.setModel(new CollectionComboBoxModel<>(languages));
    comboBox.setEditable(false);
    comboBox.setRenderer(SimpleListCellRenderer.create((label, language, index) -> {
      if (language == null) {
        label.setText(DatabaseBundle.message("label.default"));
        label.setIcon(null);
      }
      else {
        // SQL dialects show their own icon; other languages show their file type's icon, or none
        // when they have no file type.
        if (language instanceof SqlLanguageDialect) {
          label.setIcon(((SqlLanguageDialect)language).getIcon());
        }
        else {
          FileType fileType = language.getAssociatedFileType();
          label.setIcon(fileType == null ? null : fileType.getIcon());
        }
        label.setText(language.getDisplayName());
      }
    }));
  }

  @Nullable
  public static DatabaseDriver guessDatabaseDriver(@NotNull Dbms dbms) {
    if (dbms == Dbms.UNKNOWN) return null;
    // Among drivers of the same Dbms, predefined ones sort before user-defined ones and the first
    // is returned; UNKNOWN gives null.
    return JBIterable.from(DatabaseDriverManager.getInstance().getDrivers())
      .filter(given -> getDbms(given) == dbms)
      .sort((o1, o2) -> {
        if (o1.isPredefined()) return o2.isPredefined() ? 0 : -1;
        else return o2.isPredefined() ? 1 : 0;
      })
      .first();
  }

  @NotNull
  public static Dbms getDbms(@Nullable DatabaseDriver o) {
    if (o == null) return Dbms.UNKNOWN;
    // A predefined driver's id names its Dbms; a DB2 result is refined to the DB2 flavour of the
    // driver's SQL dialect when that dialect belongs to the DB2 family.
    if (o.isPredefined()) {
      Dbms dbms = Dbms.fromString(o.getId());
      if (dbms == Dbms.DB2) { // refine the DB2 flavour by the driver's SQL dialect
        String dialectId = o.getSqlDialect();
        SqlLanguageDialect dialect = dialectId == null ? null : SqlDialects.findDialectById(dialectId);
        if (dialect != null && dialect.getDbms().isDb2()) {
          return dialect.getDbms();
        }
      }
      return dbms;
    }
    // A user-defined driver is classified by its driver class. Its configured SQL dialect
    // overrides that only when the class maps to a known Dbms whose dialect is not generic, and
    // the configured dialect exists and is not generic.
    Dbms dbms = Dbms.fromString(o.getDriverClass());
    if (dbms == Dbms.UNKNOWN || o.getSqlDialect() == null || SqlDialects.isGenericDialect(DbSqlUtil.getSqlDialect(dbms))) {
      return dbms;
    }
    SqlLanguageDialect dialect = SqlDialects.findDialectById(o.getSqlDialect());
    return dialect == null || SqlDialects.isGenericDialect(dialect) ? dbms : dialect.getDbms();
  }

  @Nullable
  public static DatabaseDriver guessDatabaseDriver(@NotNull RawConnectionConfig info) {
    return guessDatabaseDriver(DatabaseDriverManager.getInstance().getDrivers(), info);
  }

  @Nullable
  public static DatabaseDriver guessDatabaseDriver(@NotNull Collection<? extends DatabaseDriver> allDrivers,
                                                   @NotNull RawConnectionConfig info) {
    // Candidates are drivers with exactly the same driver class, or all drivers when the config
    // names no class.
    List<DatabaseDriver> matchedDrivers = new SmartList<>();
    if (info.getDriverClass() == null) {
      matchedDrivers.addAll(allDrivers);
    }
    else {
      for (DatabaseDriver driver : allDrivers) {
        if (Objects.equals(info.getDriverClass(), driver.getDriverClass())) {
          matchedDrivers.add(driver);
        }
      }
    }
    if (matchedDrivers.isEmpty()) return null;
    if (matchedDrivers.size() == 1) return matchedDrivers.get(0);

    String url = StringUtil.notNullize(info.getUrl());

    List<DatabaseDriver> filteredDrivers = new ArrayList<>(matchedDrivers.size());
    for (DatabaseDriver driver : matchedDrivers) {
      if (driver.matchesUrl(url)) {
        filteredDrivers.add(driver);
      }
    }
    // When no candidate matches the URL, the first candidate is still returned; when several
    // match, the URL host decides.
    if (filteredDrivers.isEmpty()) return matchedDrivers.get(0);
    if (filteredDrivers.size() == 1) return filteredDrivers.get(0);

    return disambiguate(url, JBIterable.from(filteredDrivers));
  }


  @Nullable
  public static DatabaseDriver disambiguate(@NotNull String url, @NotNull JBIterable<DatabaseDriver> drivers) {
    if (StringUtil.containsIgnoreCase(url, "database.windows.net")) {
      // Preferred drivers come first and the full list is appended after them, so the first driver
      // is still returned when none is preferred; an empty list gives null.
      return drivers.filter(given -> likelyAzureDriver(given)).append(drivers).first();
    }
    else if (StringUtil.containsIgnoreCase(url, "redshift.amazonaws.com")) {
      return drivers.filter(given -> likelyRedshiftDriver(given)).append(drivers).first();
    }
    else {
      // For other hosts, drivers that are not Azure, Redshift or Greenplum are preferred.
      return drivers.filter(given -> !likelyAzureDriver(given) && !likelyRedshiftDriver(given) && !likelyGreenplumDriver(given))
        .append(drivers)
        .first();
    }
  }

  private static boolean likelyRedshiftDriver(DatabaseDriver driver) {
    return getDbms(driver) == Dbms.REDSHIFT;
  }

  private static boolean likelyGreenplumDriver(DatabaseDriver driver) {
    return getDbms(driver) == Dbms.GREENPLUM;
  }

  private static boolean likelyAzureDriver(DatabaseDriver driver) {
    // A driver also counts as Azure when its name contains "azure", ignoring case.
    return getDbms(driver) == Dbms.AZURE ||
           StringUtil.containsIgnoreCase(driver.getName(), "azure");
  }

  @Nullable
  public static BasicElement getMaybeBasicElement(@Nullable DasObject o) {
    // All DbElement wrappers are unwrapped; anything that is not a BasicElement gives null.
    Object delegate = unwrap(o);
    return delegate instanceof BasicElement ? (BasicElement)delegate : null;
  }

  @Nullable
  public static LocalDataSource getMaybeLocalDataSource(@Nullable DasDataSource info) {
    // Unwraps one DbDataSource level; a SqlDataSource or null gives null.
    DasDataSource ds = unwrapDS(info);
    return ds instanceof LocalDataSource ? (LocalDataSource)ds : null;
  }

  @Nullable
  public static TreePattern getIntrospectionScope(@Nullable DasDataSource info) {
    LocalDataSource ds = getMaybeLocalDataSource(info);
    return ds == null ? null : ds.getIntrospectionScope();
  }

  public static boolean isExpandable(@NotNull DasObject obj, @Nullable TreePattern scope) {
    DasObject unw = ObjectUtils.tryCast(unwrap(obj), DasObject.class);
    // Objects that unwrap to something that is not a DasObject, and substituted namespaces, are
    // always expandable; everything else must be inside the introspection scope.
    return unw == null ||
           unw instanceof BasicNamespace && ((BasicNamespace)unw).isSubstituted() ||
           DataSourceSchemaMapping.isIntrospected(scope, unw);
  }

  @NotNull
  public static JBTreeTraverser<DasObject> traverseVisibleObjects(@NotNull DasDataSource ds) {
    TreePattern scope = getIntrospectionScope(ds);
    JBTreeTraverser<DasObject> traverser = DasUtil.dasTraverser()
      .withRoots(ds.getModel().getModelRoots());
    // With no scope every object is traversed; otherwise only introspected objects are expanded
    // and kept.
    return scope == null ? traverser :
           traverser.expandAndFilter(given -> DataSourceSchemaMapping.isIntrospected(scope, given));
  }

  @NotNull
  public static LocalDataSource getLocalDataSource(@Nullable DasDataSource info) {
    DasDataSource ds = unwrapDS(info);
    // Anything other than a LocalDataSource, null included, fails with an AssertionError carrying
    // the argument.
    if (ds instanceof LocalDataSource) return (LocalDataSource)ds;
    throw new AssertionError(info);
  }

  public static void setActionCallbackDone(@Nullable AsyncPromise<Void> callback, boolean done, @Nullable String reason) {
    if (callback == null) return;
    // The promise is completed through DbUIUtil.invokeLaterIfNeeded; a blank reason is reported as
    // "not done".
    DbUIUtil.invokeLaterIfNeeded(() -> {
      if (done) {
        callback.setResult(null);
      }
      else {
        callback.setError(StringUtil.isEmptyOrSpaces(reason) ? "not done" : reason);
      }
    });
  }

  public static void setActionCallbackDone(@Nullable AsyncPromise<Void> callback, boolean done) {
    setActionCallbackDone(callback, done, null);
  }

  @NotNull
  public static EnumSet<ReservedCellValue> getSpecialValues(@Nullable DasColumn databaseColumn) {
    // Without column metadata only NULL is offered. Otherwise each value is added when the column
    // allows it; for example, a nullable column with a default gives {NULL, DEFAULT}.
    if (databaseColumn == null) return EnumSet.of(ReservedCellValue.NULL);
    EnumSet<ReservedCellValue> result = EnumSet.noneOf(ReservedCellValue.class);
    if (DasUtil.isAutoGenerated(databaseColumn)) result.add(ReservedCellValue.GENERATED);
    if (DasUtil.isComputed(databaseColumn)) result.add(ReservedCellValue.COMPUTED);
    if (!databaseColumn.isNotNull()) result.add(ReservedCellValue.NULL);
    if (databaseColumn.getDefault() != null) result.add(ReservedCellValue.DEFAULT);
    return result;
  }

  public static boolean isZonedTimestampColumn(@NotNull ColumnDescriptor column, @NotNull Dbms dbms) {
    return getJdbcHelper(dbms).isZonedTimestampColumn(column.getTypeName(), column.getType());
  }

  public static boolean isZonedTimeColumn(@NotNull ColumnDescriptor column, @NotNull Dbms dbms) {
    return getJdbcHelper(dbms).isZonedTimeColumn(column.getTypeName());
  }

  @Nullable
  public static DasDataSource unwrapDS(@Nullable DasDataSource database) {
    // Only one DbDataSource level is unwrapped; the result must be null, local or SQL-based, and
    // any other delegate type fails with an AssertionError.
    Object o = database instanceof DbDataSource ? ((DbDataSource)database).getDelegate() : database;
    if (o == null || o instanceof LocalDataSource || o instanceof SqlDataSource) return (DasDataSource)o;
    throw new AssertionError(database);
  }

  @Contract("null -> null")
  public static Object unwrap(@Nullable DasObject object) {
    Object tmp = object;
    while (tmp instanceof DbElement) tmp = ((DbElement)tmp).getDelegate();
    return tmp == null ? object : tmp;
  }

  @Nullable
  public static SearchPath getAutoSwitchPath(@Nullable LocalDataSource dataSource, @Nullable SearchPath path) {
    if (path == null) return null;
    // With no data source, or AUTOMATIC schema control, the whole path is kept; otherwise only its
    // database part is switched to.
    DatabaseDriver.SchemaControl control = dataSource == null ? DatabaseDriver.SchemaControl.AUTOMATIC : dataSource.getSchemaControl();
    if (control == DatabaseDriver.SchemaControl.AUTOMATIC) return path;
    return getDatabaseToSwitch(dataSource, path);
  }

  @Nullable
  public static SearchPath getDatabaseToSwitch(@Nullable LocalDataSource dataSource, @Nullable SearchPath path) {
    // Builds a path from the DATABASE parent of the path's current object.
    return path == null ? null : SearchPath.of(path.getCurrent().findParent(DATABASE, false));
  }

  public static void performSrcOperation(@Nullable Project project, @Nullable DasModel model, @NotNull ModalityState modality, boolean asyncRefresh, @NotNull Runnable runnable) {
    BasicModModel basicModel = ObjectUtils.tryCast(model, BasicModModel.class);
    // When the model's text storage is a source storage, the runnable runs inside a write session
    // that try-with-resources closes afterwards; otherwise it runs directly.
    DbSrcModelStorage storage = basicModel == null ? null : ObjectUtils.tryCast(basicModel.getTextStorage(), DbSrcModelStorage.class);
    if (storage == null) {
      runnable.run();
    }
    else {
      try (GuardedRef<?> ignored = storage.startWriteSession(project, basicModel, modality, asyncRefresh)) {
        runnable.run();
      }
    }
  }

  private static boolean isSuitable(@NotNull ColumnDescriptor descriptor, @NotNull Dbms dbms) {
    int type = descriptor.getType();
    String typeName = descriptor.getTypeName();
    // Excludes LOB columns, SQL Server xml columns, Postgres and Oracle arrays, and Postgres types
    // the Postgres helper cannot compare.
    return
      type != Types.BLOB &&
      type != Types.CLOB &&
      type != Types.NCLOB &&
      ((!StringUtil.equalsIgnoreCase(typeName, "xml") || !dbms.isMicrosoft())) &&
      ((type != Types.ARRAY || !dbms.isPostgres() && !dbms.isOracle())) &&
      (!dbms.isPostgres() || PgBaseJdbcHelper.canCompare(typeName));
  }

  public static boolean isTypeKind(@Nullable ObjectKind kind) {
    return kind == OBJECT_TYPE || kind == COLLECTION_TYPE || kind == ALIAS_TYPE || kind == TABLE_TYPE;
  }

  @Nullable
  public static Version getDatabaseVersion(@Nullable DasDataSource dataSource) {
    return dataSource == null ? null : dataSource.getVersion();
  }

  @Nullable
  public static Project getAnyProject() {
    // Returns the first open project that is not the default one, or null.
    return ContainerUtil.find(ProjectManager.getInstance().getOpenProjects(), given -> !given.isDefault());
  }

  public static @NotNull String searchPathPresentation(List<ObjectPath> schemas) {
    StringBuilder res = new StringBuilder();
    int pos = 0;
    // Consecutive entries with the same parent are grouped. For example, [db.a, db.b, x.c] gives
    // "db: a, b; " followed by x.c's display name; entries with the same parent that are not
    // adjacent are not merged.
    while (pos < schemas.size()) {
      if (res.length() != 0) res.append("; ");
      ObjectPath cur = schemas.get(pos++);
      if (pos < schemas.size() && cur.parent != null && cur.parent.equals(schemas.get(pos).parent)) {
        res.append(cur.parent.getDisplayName()).append(": ").
          append(cur.getName()).append(", ").append(schemas.get(pos++).getName());
        while (pos < schemas.size() && cur.parent.equals(schemas.get(pos).parent)) {
          res.append(", ").append(schemas.get(pos++).getName());
        }
      }
      else res.append(cur.getDisplayName());
    }
    return res.toString();
  }

  private static String getNameQuotingAware(@NotNull DasObject object, @NotNull NamingService namingService) {
    String name = object.getName();
    // The name is quoted by the DBMS's naming service only when the object was quoted in the
    // database.
    return DbSqlUtil.isQuoted(object) ? namingService.enquoteName(name) : name;
  }

  @NotNull
  @NonNls
  public static String renderRoutineHeader(@NotNull DasRoutine routine, @NotNull Dbms dbms) {
    // Renders the routine kind, then the name, then its arguments with their type specifications
    // in parentheses; for example, "function f(a integer, ? text) returns integer".
    StringBuilder builder = new StringBuilder();
    NamingService namingService = NamingServices.getNamingService(dbms);
    builder.append(routine.getRoutineKind());
    builder.append(" ");
    builder.append(getNameQuotingAware(routine, namingService));
    builder.append("(");
    // Arguments are separated by ", "; an empty name is shown as "?".
    int argumentsStart = builder.length();
    for (DasArgument argument : routine.getArguments()) {
      if (builder.length() != argumentsStart) builder.append(", ");
      builder.append(StringUtil.defaultIfEmpty(getNameQuotingAware(argument, namingService), "?"));
      builder.append(" ");
      builder.append(StringUtil.notNullize(argument.getDataType().getSpecification()));
    }
    builder.append(")");
    DasArgument returnArgument = routine.getReturnArgument();
    if (returnArgument != null) {
      builder.append(" ");
      // Oracle and Vertica use "return"; every other DBMS uses "returns".
      builder.append(dbms.isOracle() || dbms.isVertica() ? "return" : "returns");
      builder.append(" ");
      builder.append(StringUtil.notNullize(returnArgument.getDataType().getSpecification()));
    }
    return builder.toString();
  }

  /**
   * The prefix and suffix are the wildcards wrapped around the text, and the flag says whether
   * regex symbols in the text are escaped. For example, CONTAINS turns ab into a literal for %ab%;
   * MATCHES escapes without wildcards, and PLAIN does neither.
   */
  public static enum StringLiteralDecorator {
    CONTAINS("%", "%", true),
    STARTS_WITH(null, "%", true),
    ENDS_WITH("%", null, true),
    MATCHES(null, null, true),
    PLAIN(null, null, false);
    private final String myPrefix;
    private final String mySuffix;
    private final boolean myEscapeSqlRegexSymbols;

    StringLiteralDecorator(@Nullable String prefix, @Nullable String suffix, boolean escapeSqlRegexSymbols) {
      myPrefix = prefix;
      mySuffix = suffix;
      myEscapeSqlRegexSymbols = escapeSqlRegexSymbols;
    }

    @NotNull
    public String
    decorate(@NotNull String text, @NotNull Dbms dbms) {
      return decorate(text, dbms, null);
    }

    @NotNull
    public String
    decorate(@NotNull String text, @NotNull Dbms dbms, @Nullable JdbcHelper helper) {
      // A helper passed by the caller is used; otherwise the DBMS's own JDBC helper is.
      return DbSqlUtil.toStringLiteral(text, dbms, myEscapeSqlRegexSymbols, myPrefix, mySuffix,
                                       helper != null ? helper : getJdbcHelper(dbms));
    }
  }

  public static class ImmutableMap {
    /**
     * Starts an immutable-map builder that already holds the first entry, so further put calls can
     * be chained.
     */
    public static <K, V> ContainerUtil.ImmutableMapBuilder<K,V> put(K key, V value) {
      return ContainerUtil.<K, V>immutableMapBuilder().put(key, value);
    }
  }
}
