/*
 * Supplies the default behaviour that database dialects inherit: identifier quoting and casing,
 * type names, generated SQL for INSERT, views, procedures and routine prototypes, and which
 * statements trigger introspection. JDBC type mapping goes to a TypeHelper given at construction.
 * Naming rules come from a NamingService that is looked up by getDbms() on first use and then
 * cached. quoteIdentifier combines the NamingService's plain and quoted checks, the reserved
 * keywords of the SQL dialect for this DBMS, and the requested Casing. Optional features report no
 * support and return empty strings, empty collections or null, or throw
 * UnsupportedOperationException.
 */
package com.intellij.database.dialects.base;

import com.intellij.database.DatabaseBundle;
import com.intellij.database.dataSource.DatabaseConnection;
import com.intellij.database.dialects.DatabaseDialect;
import com.intellij.database.dialects.DatabaseDialectEx;
import com.intellij.database.dialects.DialectUtils;
import com.intellij.database.model.ArgumentDirection;
import com.intellij.database.model.DasArgument;
import com.intellij.database.model.DasDataSource;
import com.intellij.database.model.DasObject;
import com.intellij.database.model.DasRoutine;
import com.intellij.database.model.DasTable;
import com.intellij.database.model.DataType;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.psi.DbTable;
import com.intellij.database.script.generator.NamingService;
import com.intellij.database.script.generator.NamingServices;
import com.intellij.database.util.Case;
import com.intellij.database.util.Casing;
import com.intellij.database.util.DasUtil;
import com.intellij.database.util.DbImplUtil;
import com.intellij.database.util.DbSqlUtil;
import com.intellij.database.util.DdlBuilder;
import com.intellij.database.util.JdbcUtil;
import com.intellij.database.util.SearchPath;
import com.intellij.database.util.Version;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.sql.formatter.settings.SqlCodeStyleSettings;
import com.intellij.sql.formatter.settings.SqlCodeStyles;
import com.intellij.sql.psi.SqlAlterStatement;
import com.intellij.sql.psi.SqlDdlStatement;
import com.intellij.sql.psi.SqlImportForeignSchemaStatement;
import com.intellij.sql.psi.SqlReferenceExpression;
import com.intellij.sql.psi.SqlRenameToClause;
import com.intellij.sql.psi.SqlTableDefinition;
import com.intellij.util.Consumer;

import java.sql.SQLException;
import java.sql.Types;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class AbstractDatabaseDialect extends DatabaseDialectEx {
  /**
   * Handles every JDBC-type-to-name mapping and every native-name lookup; it is set once in the
   * constructor.
   */
  private final TypeHelper myTypeHelper;
  /**
   * Volatile so a lazily created instance is seen whole by other threads; its value depends only
   * on getDbms().
   */
  private volatile NamingService myNamingService;

  protected AbstractDatabaseDialect(TypeHelper typeHelper) {
    myTypeHelper = typeHelper;
  }

  @Override
  public @NotNull Casing getCasing(@NotNull ObjectKind kind, @Nullable DasObject context) {
    // Ignores kind and context, so every object kind gets the naming service's default casing.
    return getNamingService().getDefaultCasing();
  }

  protected @NotNull NamingService getNamingService() {
    // Not synchronized, so concurrent first calls may each look up the service and the last write
    // stays; both results come from the same DBMS.
    if (myNamingService == null) myNamingService = NamingServices.getNamingService(getDbms());
    return myNamingService;
  }

  protected SqlCodeStyleSettings getCodeStyle() {
    // A null project gives settings that are not tied to any project.
    return SqlCodeStyles.getSqlSettings((Project)null, DbSqlUtil.getSqlDialect(getDbms()));
  }

  protected boolean isValidPlainIdentifier(@NotNull String identifier) {
    return getNamingService().isPlain(identifier, true);
  }

  private boolean isQuotedIdentifier(@Nullable String identifier) {
    return !StringUtil.isEmpty(identifier) && getNamingService().isQuoted(identifier);
  }

  @Override
  public boolean canUnquoteAlias(@NotNull String alias, boolean afterAs) {
    // An alias may go unquoted when the naming service scripts it unchanged without forcing
    // quotes; afterAs plays no part here.
    return StringUtil.equals(getNamingService().nameToScript(alias, false, null), alias);
  }

  @Override
  public String quoteIdentifier(final String identifier, boolean force, boolean orig, @NotNull final Casing casing) {
    // An already quoted identifier is returned as is, so it is never quoted twice.
    if (isQuotedIdentifier(identifier)) return identifier;
    // An empty or null identifier is quoted only on request; otherwise it comes back unchanged, so
    // null stays null.
    if (StringUtil.isEmpty(identifier)) {
      return force ? getNamingService().enquoteName(identifier) : identifier;
    }
    // A name that is not a valid plain identifier, or is a reserved keyword, is quoted whatever
    // force the caller passed.
    force |= !isValidPlainIdentifier(identifier);
    force |= isReservedKeyword(identifier);
    // plain names get folded to a single case, so keep the written case by quoting
    if (!force && !orig && casing.quoted == Case.EXACT && casing.plain != Case.EXACT && casing.plain != Case.MIXED) {
      // For example, if plain names fold to upper case, 'Orders' reads as mixed and 'orders'
      // differs from the fold, so both are quoted, while 'ORDERS' stays plain; orig set to true
      // skips this check.
      final Case c = Case.forString(identifier);
      force = c == Case.MIXED || c != casing.plain;
    }
    return force ? getNamingService().enquoteName(identifier) : identifier;
  }

  private boolean isReservedKeyword(String name) {
    // The contains check compares exact strings, so it matches only a name written the same way as
    // the keyword set stores it.
    return DbSqlUtil.getSqlDialect(getDbms()).getReservedKeywords().contains(name);
  }

  @Override
  public DdlBuilder sqlCreateView(@NotNull DdlBuilder builder, @NotNull DasTable view, @NotNull String body) {
    return DialectUtils.getCreateViewSQL(builder, view, body);
  }

  @Override
  public @NotNull DdlBuilder sqlDropView(@NotNull DdlBuilder builder, @NotNull DasTable view, boolean cascade) {
    // The cascade flag is not passed on; null goes in its place.
    return DialectUtils.getDropViewSQL(builder, view, null);
  }

  @Override
  public boolean supportsSystemViewDefinition() {
    // System view definitions are available exactly when ordinary view definitions are.
    return supportsViewDefinition();
  }

  @Override
  public @NotNull DdlBuilder sqlDropProcedure(@NotNull DdlBuilder builder, @NotNull DasRoutine proc) {
    return DialectUtils.sqlDropProcedure(builder, proc, false);
  }

  @Override
  public @NotNull DdlBuilder sqlInsertInto(
    @NotNull DdlBuilder builder,
    @NotNull DasTable table,
    @NotNull List<String> columns,
    @NotNull List<Consumer<DdlBuilder>> values
  ) {
    builder
      .keyword("INSERT").space().keyword("INTO").space().qualifiedRef(table);
    // With no columns the list is left out, so values must match the table's column order.
    if (!columns.isEmpty()) {
      builder.space().symbol("(");
      DialectUtils.appendStringList(builder, columns);
      builder.symbol(")");
    }
    // Empty values give "DEFAULT VALUES" only when the dialect supports it; since the default here
    // is false, an empty list yields "VALUES ()".
    if (values.isEmpty() && supportsInsertDefaultValues()) {
      builder.space().keyword("DEFAULT").space().keyword("VALUES");
    }
    else {
      builder.space().keyword("VALUES").space().symbol("(");
      DialectUtils.appendCommaSeparated(builder, values);
      builder.symbol(")");
    }
    return builder;
  }

  @Override
  public boolean supportsInsertDefaultValues() {
    return false;
  }

  @Override
  public boolean supportsInsertDefaultIntoAutoVal() {
    return false;
  }

  @Override
  public @NotNull String getTypeName(@NotNull DataType dataType) {
    // A jdbcType of 0 means no JDBC type was recorded, so the type's own specification text is
    // returned verbatim.
    if (dataType.jdbcType == 0) return dataType.getSpecification();
    int jdbcType = dataType.jdbcType;
    int len = dataType.getLength();
    int precision = dataType.getPrecision();
    int scale = dataType.getScale();
    // Types.OTHER is resolved through the native type name, so the helper gets a concrete JDBC
    // code where it can find one.
    if (jdbcType == Types.OTHER) jdbcType = getJavaTypeForNativeType(dataType.getSpecification());
    String name = myTypeHelper.getTypeName(jdbcType, len, precision, scale);
    // Falls back to the generic JDBC type name when the helper has no name for this type and size.
    return name != null ? name : JdbcUtil.getJdbcTypeName(dataType);
  }

  @Override
  public @NotNull String getTypeWithSubstitution(@NotNull String type, int len, int precision, int scale) {
    return myTypeHelper.getTypeWithSubstitution(type, len, precision, scale);
  }

  @Override
  public int getJavaTypeForNativeType(@NotNull String nativeColumnTypeName) {
    return myTypeHelper.findJdbcType(nativeColumnTypeName);
  }

  @Override
  public boolean supportsTableDefinition() {
    return false;
  }

  @Override
  public @NotNull Pair<String, DbImplUtil.ConcatenationProps> sqlTableDefinition(@NotNull DasObject element) {
    // Callers should check supportsTableDefinition first; this default throws with a localized
    // message that names the dialect.
    throw new UnsupportedOperationException(DatabaseBundle.message("ddl.error.table.definition", getDisplayName()));
  }

  @Override
  public @NotNull String tryToLoadTableDefinition(@NotNull DasTable table, @NotNull DatabaseConnection connection) throws Exception {
    // Pairs with supportsTableDefinition returning false; an empty string means no definition was
    // loaded.
    return "";
  }

  @Override
  public boolean supportsTableInfo() {
    return false;
  }

  @Override
  public @NotNull Map<String, Object> tryToLoadTableInfo(@NotNull DbTable element, @NotNull DatabaseConnection connection) throws Exception {
    return Collections.emptyMap();
  }

  @Override
  public boolean supportsSearchPath() {
    return false;
  }

  @Override
  public ObjectKind getSearchPathObjectKind() {
    // Reports SCHEMA even though search paths are unsupported by default, so an overriding dialect
    // only has to enable the feature.
    return ObjectKind.SCHEMA;
  }

  @Override
  public SearchPath tryToLoadSearchPath(@NotNull final DasDataSource system, @NotNull final DatabaseConnection connection) throws SQLException {
    return null;
  }

  @Override
  public String sqlSetSearchPath(@NotNull SearchPath path) {
    return null;
  }

  @Override
  public boolean supportsInsertInto() {
    return true;
  }

  @Override
  public String getBinaryLiteralString(final byte @NotNull [] binaryData) {
    // The bytes become hex digits from DialectUtils.toHexString inside single quotes, with no
    // dialect-specific prefix.
    return "'" + DialectUtils.toHexString(binaryData) + "'";
  }
  
  @Override
  public @NotNull String tryToLoadProcedureDefinition(@NotNull DasRoutine proc, @NotNull DatabaseConnection connection) throws Exception {
    return "";
  }
  
  @Override
  public @NotNull Pair<String, DbImplUtil.ConcatenationProps> sqlPackageBodyDefinition(@NotNull DasObject element) {
    throw new UnsupportedOperationException("Package body definition is not supported");
  }

  @Override
  public boolean supportsPackageDefinition() {
    return false;
  }

  @Override
  public @NotNull Pair<String, DbImplUtil.ConcatenationProps> sqlPackageDefinition(@NotNull DasObject element) {
    throw new UnsupportedOperationException("Package definition is not supported");
  }

  @Override
  public boolean supportsSequenceDefinition() {
    return false;
  }

  @Override
  public @NotNull Pair<String, DbImplUtil.ConcatenationProps> sqlSequenceDefinition(@NotNull DasObject element) {
    throw new UnsupportedOperationException("Sequence definition is not supported");
  }

  @Override
  public @NotNull Pair<String, DbImplUtil.ConcatenationProps> sqlSynonymDefinition(@NotNull DasObject element) {
    throw new UnsupportedOperationException("Synonym definition is not supported");
  }

  @Override
  public @NotNull String tryToLoadSynonymDefinition(DasTable tableElement, DatabaseConnection connection) throws Exception {
    return "";
  }

  @Override
  public boolean supportsSynonymDefinition() {
    return false;
  }
  
  @Override
  public boolean supportsQualifiedAsteriskInCalls() {
    return false;
  }

  @Override
  public @NotNull DdlBuilder sqlDefinePrototype(
    @NotNull DdlBuilder builder,
    @NotNull DasRoutine routine,
    boolean counted,
    boolean includeResult
  ) {
    // Arguments with SELF direction are dropped, so the receiver never appears in the parameter
    // list.
    Iterable<? extends DasArgument> args = DasUtil.getParameters(routine)
      .filter(p -> p.getArgumentDirection() != ArgumentDirection.SELF);
    DasArgument result = routine.getReturnArgument();
    builder.symbol("(");
    // The first flag places ", " only between parameters, never before the first one.
    boolean first = true;
    for (DasArgument argument : args) {
      if (first) first = false;
      else builder.symbol(",").space();
      sqlParameter(builder, argument, counted);
    }
    builder.symbol(")");
    // The result type is added only if the routine has one and the caller asked for it: counted
    // style gives "(…) returns <type>", otherwise "(…): <type>".
    if (result != null && includeResult) {
      if (counted) builder.space().keyword("returns").space();
      else builder.plain(": ");
      builder.type(result);
    }
    return builder;
  }

  /**
   * Hook for subclasses to format one parameter; the default delegates to DialectUtils with 0 and
   * false.
   */
  protected void sqlParameter(@NotNull DdlBuilder builder, DasArgument parameter, boolean counted) {
    DialectUtils.sqlParameter(builder, parameter, counted, 0, false);
  }

  @Override
  public boolean supportsLoadDatabaseList() {
    return false;
  }

  @Override
  public @NotNull List<String> tryToLoadDatabaseList(@NotNull DatabaseConnection connection) throws Exception {
    return Collections.emptyList();
  }

  @Override
  public boolean hasRowId(@Nullable Version version) {
    return false;
  }

  @Override
  public @Nullable String sqlResetSearchPath() {
    return null;
  }

  @Override
  public boolean similarTo(@NotNull DatabaseDialect another) {
    // Only the same instance counts as similar, so two distinct dialect objects never match by
    // default.
    return another == this;
  }

  @Override
  public boolean triggersIntrospection(@NotNull PsiElement element) {
    // Table definitions and IMPORT FOREIGN SCHEMA always trigger introspection.
    if (element instanceof SqlTableDefinition || element instanceof SqlImportForeignSchemaStatement) return true;
    if (element instanceof SqlAlterStatement) {
      SqlReferenceExpression reference = ((SqlAlterStatement)element).getAlterTargetReference();
      // A missing reference or an unresolved target kind means the ALTER does not trigger
      // introspection.
      ObjectKind kind = reference == null ? null : reference.getReferenceElementType().getTargetKind();
      if (kind == null) return false;
      // ALTER DATABASE or ALTER SCHEMA triggers introspection only when it has a RENAME TO clause;
      // an ALTER on any other kind always does.
      if (kind == ObjectKind.DATABASE || kind == ObjectKind.SCHEMA) {
        return PsiTreeUtil.getChildOfType(element, SqlRenameToClause.class) != null;
      }
      return true;
    }
    // Any other DDL statement triggers introspection; anything that is not DDL does not.
    return element instanceof SqlDdlStatement;
  }
}
