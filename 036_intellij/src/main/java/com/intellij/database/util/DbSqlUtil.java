/*
 * Static helpers that link SQL text and PSI to database data sources, dialects and languages.
 * Dialect lookups come in pairs: a find method returns null when nothing matches, and a get method
 * falls back to the generic SQL dialect. The query helpers parse text into a throwaway read-only
 * PSI file and read statements or the result-set type from it. That type drives table detection,
 * column naming and the editability checks for result grids. Other helpers turn DDL statements
 * into introspection scope changes, build name-matching conditions and render values as SQL string
 * literals with per-DBMS quoting and escaping.
 */
package com.intellij.database.util;

import com.intellij.database.DatabaseDataKeys;
import com.intellij.database.Dbms;
import com.intellij.database.console.JdbcConsole;
import com.intellij.database.dataSource.DatabaseDriver;
import com.intellij.database.dataSource.LocalDataSource;
import com.intellij.database.datagrid.DataConsumer;
import com.intellij.database.datagrid.DataRequest;
import com.intellij.database.dialects.DatabaseDialect;
import com.intellij.database.dialects.DatabaseDialectEx;
import com.intellij.database.dialects.DatabaseDialects;
import com.intellij.database.model.CasingProvider;
import com.intellij.database.model.DasDataSource;
import com.intellij.database.model.DasModel;
import com.intellij.database.model.DasNamed;
import com.intellij.database.model.DasNamespace;
import com.intellij.database.model.DasObject;
import com.intellij.database.model.DasTable;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.ObjectName;
import com.intellij.database.model.RawConnectionConfig;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicNamedElement;
import com.intellij.database.psi.DbDataSource;
import com.intellij.database.psi.DbDataSourceImpl;
import com.intellij.database.psi.DbElement;
import com.intellij.database.psi.DbPsiFacade;
import com.intellij.database.remote.jdbc.helpers.JdbcHelper;
import com.intellij.database.run.ConsoleDataRequest;
import com.intellij.database.script.MongoJSLanguage;
import com.intellij.database.script.ScriptModel;
import com.intellij.database.script.ScriptModelUtil;
import com.intellij.database.symbols.DasSymbol;
import com.intellij.database.vfs.DatabaseElementVirtualFileImpl;
import com.intellij.lang.Language;
import com.intellij.lang.LanguageUtil;
import com.intellij.lexer.Lexer;
import com.intellij.openapi.editor.colors.TextAttributesKey;
import com.intellij.openapi.fileTypes.FileTypeRegistry;
import com.intellij.openapi.fileTypes.SyntaxHighlighter;
import com.intellij.openapi.fileTypes.SyntaxHighlighterFactory;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Condition;
import com.intellij.openapi.util.Conditions;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.FileViewProvider;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.SingleRootFileViewProvider;
import com.intellij.psi.SyntaxTraverser;
import com.intellij.psi.impl.source.DummyHolder;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.PsiUtilCore;
import com.intellij.sql.SqlFileType;
import com.intellij.sql.database.SqlDataSource;
import com.intellij.sql.dialects.SqlLanguageDialect;
import com.intellij.sql.formatter.settings.SqlCodeStyleSettings;
import com.intellij.sql.formatter.settings.SqlCodeStyles;
import com.intellij.sql.psi.SqlAlterStatement;
import com.intellij.sql.psi.SqlCreateStatement;
import com.intellij.sql.psi.SqlDefinition;
import com.intellij.sql.psi.SqlDropStatement;
import com.intellij.sql.psi.SqlElement;
import com.intellij.sql.psi.SqlFile;
import com.intellij.sql.psi.SqlFileAttributes;
import com.intellij.sql.psi.SqlNameElement;
import com.intellij.sql.psi.SqlPsiFacade;
import com.intellij.sql.psi.SqlReferenceExpression;
import com.intellij.sql.psi.SqlResultSetExpression;
import com.intellij.sql.psi.SqlSelectIntoClause;
import com.intellij.sql.psi.SqlStatement;
import com.intellij.sql.psi.SqlSynonymDefinition;
import com.intellij.sql.psi.SqlTableType;
import com.intellij.sql.psi.SqlType;
import com.intellij.testFramework.ReadOnlyLightVirtualFile;
import com.intellij.util.ObjectUtils;
import com.intellij.util.PairFunction;
import com.intellij.util.containers.JBIterable;
import com.intellij.util.text.CaseInsensitiveStringHashingStrategy;

import gnu.trove.THashSet;

import java.sql.Types;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class DbSqlUtil {
  /**
   * The private constructor keeps this static-only holder from being instantiated.
   */
  private DbSqlUtil() {
  }

  /**
   * Unwraps a DbElement one level to its delegate; any other object is tested as is. The result is
   * non-null only when that object is a PsiElement, so a null input yields null.
   */
  @Nullable
  public static PsiElement getPsiDelegate(@Nullable DasObject info) {
    Object delegate = info instanceof DbElement ? ((DbElement)info).getDelegate() : info;
    return delegate instanceof PsiElement ? (PsiElement)delegate : null;
  }

  /**
   * The dialect is chosen in this order: the SqlFile's own SQL language, then the DummyHolder's
   * language, then the DbElement's data-source query language, and finally the language the
   * project maps to the element's virtual file. Null is returned when the chosen language is not a
   * SqlLanguageDialect.
   */
  @Nullable
  public static SqlLanguageDialect getSqlDialect(@Nullable PsiElement element) {
    if (element == null) return null;
    PsiFile containingFile = element.getContainingFile();
    Language language;
    if (containingFile instanceof SqlFile) {
      language = ((SqlFile)containingFile).getSqlLanguage();
    }
    else if (containingFile instanceof DummyHolder) {
      language = containingFile.getLanguage();
    }
    else if (element instanceof DbElement) {
      // The DbElement overload is @NotNull and falls back to the generic dialect, so this branch
      // always yields a dialect.
      return getSqlDialect((DbElement)element);
    }
    else {
      VirtualFile virtualFile = PsiUtilCore.getVirtualFile(element);
      language = LanguageUtil.getLanguageForPsi(element.getProject(), virtualFile);
    }
    return language instanceof SqlLanguageDialect ? (SqlLanguageDialect)language : null;
  }

  @NotNull
  public static Condition<VirtualFile> SQL_FILE_FILTER(@Nullable Project project) {
    // With no project there is no language mapping to consult, so every file is rejected.
    if (project == null) return Conditions.alwaysFalse();
    return file -> {
      if (file.isDirectory() || !file.isValid()) return false;
      // Ordinary files get a null kind and pass this stage. A busy database-element file is given
      // NONE, so the next line rejects it just like database and schema element files.
      ObjectKind kind = !(file instanceof DatabaseElementVirtualFileImpl) ? null :
                        ((DatabaseElementVirtualFileImpl)file).isBusy() ? ObjectKind.NONE :
                        ((DatabaseElementVirtualFileImpl)file).getObjectKind();
      if (kind == ObjectKind.NONE || kind == ObjectKind.DATABASE || kind == ObjectKind.SCHEMA) return false;
      // A file qualifies either by its registered file type or by the language the project maps to
      // it. This lets files with a non-SQL extension but a SQL language mapping count too.
      return FileTypeRegistry.getInstance().isFileOfType(file, SqlFileType.INSTANCE) ||
             LanguageUtil.getLanguageFileType(LanguageUtil.getLanguageForPsi(project, file)) == SqlFileType.INSTANCE;
    };
  }

  /**
   * Files that are not SqlFile return null without reading the attribute.
   */
  @Nullable
  public static <T> T getSqlFileAttributeAt(@NotNull PsiFile file, @NotNull Key<T> attr, int offset) {
    SqlFile sqlFile = ObjectUtils.tryCast(file, SqlFile.class);
    return sqlFile != null ? sqlFile.getAttributeAt(attr, offset) : null;
  }

  @NotNull
  public static String getDelimiterAt(@Nullable PsiFile file, int offset) {
    // The delimiter falls back to ";" when the file is null, is not an SqlFile, or has no
    // DELIMITER attribute at this offset.
    String delim = file == null ? null : getSqlFileAttributeAt(file, SqlFileAttributes.DELIMITER, offset);
    return StringUtil.notNullize(delim, ";");
  }

  /**
   * Any delimiter other than ";" needs spacing. For example "//" returns true.
   */
  public static boolean delimiterNeedsSpacing(@NotNull String delim) {
    return !delim.equals(";");
  }

  /**
   * Renders SQL as styled HTML by running the language's highlighting lexer and sending each token
   * to DdlBuilder.Colored. SQL dialects supply their own database dialect, cast to
   * DatabaseDialectEx; any other language uses the generic one.
   */
  @NotNull
  public static String sql2Html(@NotNull Project project, @NotNull Language language, @NotNull CharSequence sequence) {
    DdlBuilder.Colored colored = new DdlBuilder.Colored();
    DatabaseDialectEx dialect = language instanceof SqlLanguageDialect ? (DatabaseDialectEx)((SqlLanguageDialect)language).getDatabaseDialect()
                                                                       : DatabaseDialects.getGenericDialect();
    colored.withDialect(dialect);
    SyntaxHighlighter highlighter = SyntaxHighlighterFactory.getSyntaxHighlighter(language, project, null);
    Lexer lexer = highlighter.getHighlightingLexer();
    lexer.start(sequence);
    // The loop stops when the lexer reports a null token type, which is its end-of-input signal.
    while (lexer.getTokenType() != null) {
      boolean pushed = false;
      IElementType type = lexer.getTokenType();
      if (type != null) {
        TextAttributesKey[] keys = highlighter.getTokenHighlights(type);
        // Only the first highlight key of a token is applied; any further keys are ignored.
        if (keys.length > 0) {
          pushed = true;
          colored.pushStyle(keys[0]);
        }
      }
      colored.plain(lexer.getTokenText());
      lexer.advance();
      // The style is popped only after the token text is written, and only if one was pushed. This
      // keeps push and pop balanced and limits each style to one token.
      if (pushed) colored.popStyle();
    }
    return colored.getStatement();
  }

  /**
   * Splits a script into statement texts, in order, through a script model built over a temporary
   * PSI file.
   */
  @NotNull
  public static List<String> getQueries(@NotNull String text, @NotNull Project project, @NotNull Language language) {
    SqlPsiFacade facade = SqlPsiFacade.getInstance(project);
    ScriptModel<?> model = facade.createScriptModel(createTemporaryFile(text, project, language));
    try {
      return model.statements().transform(ScriptModelUtil.TO_TEXT).toList();
    }
    finally {
      // The model is disposed in finally, so it is released even when the transform throws.
      Disposer.dispose(model);
    }
  }

  /**
   * Builds an in-memory, read-only PSI file outside the project's file system, used only for
   * parsing.
   */
  @NotNull
  private static PsiFile createTemporaryFile(@NotNull String text, @NotNull Project project, @NotNull Language language) {
    ReadOnlyLightVirtualFile file = new ReadOnlyLightVirtualFile("a", language, text);
    // The file-size limit check is turned off so that large scripts still get a PSI tree instead
    // of none.
    SingleRootFileViewProvider.doNotCheckFileSizeLimit(file);
    FileViewProvider viewProvider = new SingleRootFileViewProvider(PsiManager.getInstance(project), file, false);
    PsiFile psi = viewProvider.getPsi(language);
    // The error message carries the language id and the text length, never the text itself.
    if (psi == null) throw new AssertionError("language: " + language.getID() + "; text length: " + text.length());
    return psi;
  }

  @NotNull
  public static JBIterable<DbDataSource> getDataSourcesForResolve(@NotNull PsiFile sqlFile) {
    // Resolution passes true for both flags: SQL sources containing the file come first, and only
    // dialect-matching sources are returned otherwise.
    return getAppropriateDataSources(sqlFile, true, true);
  }

  @NotNull
  public static JBIterable<DbDataSource> getAppropriateDataSources(@NotNull PsiFile sqlFile, boolean forResolve, boolean matchingOnly) {
    // JavaScript-family languages map to the registered MONGO database dialect, or to the generic
    // dialect if none is registered. Every other file uses its SQL dialect, falling back to
    // generic.
    DatabaseDialect dialect =
      isJSLanguage(sqlFile.getLanguage()) ?
      ObjectUtils.notNull(DatabaseDialect.EP.forDbms(Dbms.MONGO), SqlDialects.getGenericDialect().getDatabaseDialect()) :
      ObjectUtils.notNull(DbSqlUtil.getSqlDialect(sqlFile), SqlDialects.getGenericDialect()).getDatabaseDialect();
    return DbSqlUtil.getAppropriateDataSources(dialect, PsiUtilCore.getVirtualFile(sqlFile), sqlFile.getProject(), forResolve, matchingOnly);
  }

  @NotNull
  public static JBIterable<DbDataSource> getAppropriateDataSources(@NotNull DatabaseDialect databaseDialect,
                                                                   @Nullable VirtualFile virtualFile,
                                                                   @NotNull Project project,
                                                                   boolean forResolve,
                                                                   boolean matchingOnly) {
    DbPsiFacade facade = DbPsiFacade.getInstance(project);
    // Temporary files such as those from createTemporaryFile are ReadOnlyLightVirtualFile
    // instances. For them, script-backed SQL data sources are excluded and the containsFile branch
    // below is skipped.
    boolean isReadonly = virtualFile instanceof ReadOnlyLightVirtualFile;
    JBIterable<DbDataSource> resultAll = JBIterable.from(facade.getDataSources())
      .filter(ds -> (!isReadonly || !(ds.getDelegate() instanceof SqlDataSource)) && ds.isValid());
    // JBIterable filters are lazy, so the dialect comparison runs only when resultSelected is
    // iterated.
    JBIterable<DbDataSource> resultSelected = resultAll
      .filter(ds -> DbImplUtil.getDatabaseDialect(ds).similarTo(databaseDialect));

    // When resolving inside a real SQL file, any SQL data sources whose scripts contain that file
    // win over dialect matching.
    if (!isReadonly && forResolve && virtualFile != null && FileTypeRegistry.getInstance().isFileOfType(virtualFile, SqlFileType.INSTANCE)) {
      JBIterable<DbDataSource> sqlDataSources = resultAll
        .filterMap(ds -> ds.getDelegate() instanceof SqlDataSource ? ds : null)
        .filter(ds -> ((SqlDataSource)ds.getDelegate()).containsFile(virtualFile))
        .collect();
      if (!sqlDataSources.isEmpty()) {
        return sqlDataSources;
      }
    }
    // Without matchingOnly, an empty dialect match widens to every valid source. For example, a
    // file in a dialect with no configured source still sees all sources. With matchingOnly, the
    // match is returned even when empty.
    return !matchingOnly && resultSelected.isEmpty() ? resultAll : resultSelected;
  }

  @Nullable
  public static DbDataSource getDbDataSource(@NotNull Project project, @NotNull DasDataSource dataSource) {
    if (dataSource instanceof DbDataSource) return (DbDataSource)dataSource;
    return DbPsiFacade.getInstance(project).findDataSource(dataSource.getUniqueId());
  }

  @Nullable
  public static DbElement findElement(@NotNull DbDataSource dbDataSource, @NotNull ObjectPath path) {
    // This casts to DbDataSourceImpl, so any other DbDataSource implementation throws
    // ClassCastException.
    return ((DbDataSourceImpl)dbDataSource).findElement(path);
  }

  @NotNull
  public static JBIterable<DasObject> findObjects(@NotNull DbDataSource dbDataSource, @NotNull ObjectPath path) {
    // This uses the same DbDataSourceImpl cast as findElement.
    return ((DbDataSourceImpl)dbDataSource).findObjects(path);
  }

  /**
   * Works in two stages: find the one source table that all result columns report, then derive a
   * table from the query's result type and drop it if it contradicts the columns.
   */
  @Nullable
  public static DasTable detectTable(@NotNull Project project,
                                     @NotNull Language language,
                                     @Nullable DbDataSource dataSource,
                                     @Nullable SearchPath searchPath,
                                     @Nullable String queryText,
                                     @Nullable Object resultType,
                                     @NotNull List<? extends DataConsumer.Column> columns) {
    DataConsumer.Column tableColumn = null;
    // tableColumn stays set only if every column names a non-empty table with the same catalog,
    // schema and table as the earlier ones. Any column without a table, or with a different one,
    // clears it and ends the scan. For example, columns from t1 and t1 keep it, while t1 and t2
    // give null.
    if (!columns.isEmpty()) {
      for (DataConsumer.Column column : columns) {
        if (StringUtil.isNotEmpty(column.table) &&
            (tableColumn == null || Objects.equals(column.catalog, tableColumn.catalog)
             && Objects.equals(column.schema, tableColumn.schema)
             && Objects.equals(column.table, tableColumn.table))) {
          tableColumn = column;
        }
        else {
          tableColumn = null;
          break;
        }
      }
    }

    DasTable table = null;
    if (queryText != null) {
      // A result type that is a SqlTableType is used directly, and a null one triggers parsing of
      // queryText. Any other non-null type leaves type null, so no table is found.
      SqlTableType type = null;
      if (resultType instanceof SqlTableType) {
        type = (SqlTableType)resultType;
      }
      else if (resultType == null) {
        type = ObjectUtils.tryCast(parseQueryType(project, language, dataSource, searchPath, queryText, null), SqlTableType.class);
      }

      PsiElement element = type == null ? null : type.getTypeElement();
      table = element instanceof DasTable ? (DasTable)element : null;
      // When the result type points at an unresolved reference in an SQL dialect, a fake table is
      // built from the reference's name parts. Empty schema or catalog parts are filled from the
      // columns' common table. For example, a reference "orders" whose columns report schema
      // "sales" gives a fake table named orders in schema sales.
      if (table == null && language instanceof SqlLanguageDialect && element instanceof SqlReferenceExpression) {
        SqlReferenceExpression ref = (SqlReferenceExpression)element;
        String name = ref.getReferencePart(ObjectKind.TABLE);
        String refSchema = ref.getReferencePart(ObjectKind.SCHEMA);
        String refCatalog = ref.getReferencePart(ObjectKind.DATABASE);
        String schema = refSchema.isEmpty() && tableColumn != null && tableColumn.schema != null ? tableColumn.schema : refSchema;
        String catalog = refCatalog.isEmpty() && tableColumn != null && tableColumn.catalog != null ? tableColumn.catalog : refCatalog;
        table = DbImplUtil.getModelHelper(Dbms.UNKNOWN).sqlCreateFakeTable(catalog, schema, name);
      }
    }
    // The cross-check runs only when both a common column table and a detected table exist. Column
    // fields that are empty are not compared, and neither is an empty table catalog.
    if (tableColumn != null && table != null) {
      Dbms dbms = getDbms(language);
      // On Greenplum, the name comparison is skipped when the detected object is a view.
      boolean checkTableName = dbms != Dbms.GREENPLUM || table.getKind() != ObjectKind.VIEW;
      // For MySQL-family and ClickHouse, the table's schema stands in for the catalog and its
      // schema is treated as empty. This matches how those columns report their database.
      boolean dbIsSchema = dbms.isMysql() || dbms == Dbms.CLICKHOUSE;
      String schema = dbIsSchema ? DasUtil.NO_NAME : DasUtil.getSchema(table);
      String catalog = dbIsSchema ? DasUtil.getSchema(table) : DasUtil.getCatalog(table);
      // && binds tighter than ||, so these are three independent mismatch tests on name, schema
      // and catalog; any one of them discards the table.
      if (checkTableName && StringUtil.isNotEmpty(tableColumn.table) && !table.getName().equals(tableColumn.table) ||
          StringUtil.isNotEmpty(tableColumn.schema) && !schema.equals(tableColumn.schema) ||
          StringUtil.isNotEmpty(tableColumn.catalog) && !catalog.isEmpty() && !catalog.equals(tableColumn.catalog)) {
        table = null;
      }
    }
    return table;
  }

  /**
   * Builds one Column per type column, indexed by position. Each gets its unambiguous name and
   * Types.OTHER with the type's display name, zero size and scale, and the catalog, schema and
   * table passed in.
   */
  @NotNull
  public static List<DataConsumer.Column> createColumnsFromType(@NotNull Project project,
                                                                @NotNull DatabaseDialectEx dialect,
                                                                @NotNull SqlTableType type,
                                                                @Nullable String catalog,
                                                                @Nullable String schema,
                                                                @NotNull String tableName) {
    List<DataConsumer.Column> columns = new ArrayList<>(type.getColumnCount());
    List<String> columnNames = getUnambiguousColumnNames(project, dialect, type, null);
    int count = type.getColumnCount();
    for (int i = 0; i < count; i++) {
      String name = columnNames.get(i);
      String typeName = type.getColumnType(i).getDisplayName();
      columns.add(new DataConsumer.Column(i, name, Types.OTHER, typeName, null, 0, 0, catalog, schema, tableName));
    }
    return columns;
  }

  /**
   * Qualifies a column with its source alias when its name occurs more than once, compared
   * case-insensitively, or when forceQualify says so. Both alias and name are rendered through the
   * dialect's DdlBuilder.
   */
  @NotNull
  public static List<String> getUnambiguousColumnNames(@NotNull Project project,
                                                       @NotNull DatabaseDialectEx dialect,
                                                       @NotNull SqlTableType type,
                                                       @Nullable PairFunction<? super SqlTableType, ? super Integer, Boolean> forceQualify) {
    List<String> columnNames = getColumnNames(type);
    Set<String> duplicates = getDuplicateNames(columnNames);
    makeUnambiguousColumnNames(project, dialect, type, columnNames, duplicates, forceQualify);
    return columnNames;
  }

  /**
   * Duplicates are judged across fullType, but only partType's names are returned. A part column
   * is therefore qualified whenever its name repeats anywhere in the full type. forceQualify
   * receives partType and part indices.
   */
  @NotNull
  public static List<String> getUnambiguousColumnNames(@NotNull Project project,
                                                       @NotNull DatabaseDialectEx dialect,
                                                       @NotNull SqlTableType partType,
                                                       @NotNull SqlTableType fullType,
                                                       @Nullable PairFunction<? super SqlTableType, ? super Integer, Boolean> forceQualify) {
    List<String> partColumnNames = getColumnNames(partType);
    List<String> fullColumnNames = getColumnNames(fullType);
    Set<String> duplicates = getDuplicateNames(fullColumnNames);
    makeUnambiguousColumnNames(project, dialect, partType, partColumnNames, duplicates, forceQualify);
    return partColumnNames;
  }

  /**
   * Replaces each entry of columnNames in place with its rendered text. For example, two columns
   * id from aliases a and b become a.id and b.id, quoted as the dialect requires. A column with no
   * alias stays unqualified even if it is a duplicate.
   */
  private static void makeUnambiguousColumnNames(@NotNull Project project,
                                                 @NotNull DatabaseDialectEx dialect,
                                                 @NotNull SqlTableType type,
                                                 @NotNull List<String> columnNames,
                                                 @NotNull Set<String> duplicates,
                                                 @Nullable PairFunction<? super SqlTableType, ? super Integer, Boolean> forceQualify) {
    // The builder takes the SQL dialect that matches the database dialect, so identifier quoting
    // and casing follow that DBMS.
    DdlBuilder builder = new DdlBuilder(new StringBuilder())
      .configureBuilder(project, DbSqlUtil.getSqlDialect(dialect))
      .withDialect(dialect);
    for (int i = 0; i < columnNames.size(); i++) {
      String name = columnNames.get(i);
      String typeAlias = type.getColumnTypeAlias(i);
      if (typeAlias != null && (duplicates.contains(name) || forceQualify != null && forceQualify.fun(type, i))) {
        // Quoting is set separately for the alias and the column, so each keeps the quoted or
        // unquoted form it had in the source.
        builder.suppressQuoteIdentifiers(!type.isColumnTypeAliasQuoted(i));
        builder.columnRef(typeAlias).symbol(".");
      }
      builder.suppressQuoteIdentifiers(!type.isColumnQuoted(i));
      builder.columnRef(name);
      columnNames.set(i, builder.getStatement());
      // Clearing the buffer is required; without it, each name would also contain all the names
      // rendered before it.
      builder.clear();
    }
  }

  private static List<String> getColumnNames(SqlTableType type) {
    List<String> columnNames = new ArrayList<>(type.getColumnCount());
    for (int i = 0; i < type.getColumnCount(); i++) {
      // Null column names become "", so several unnamed columns count as duplicates of each other.
      columnNames.add(StringUtil.notNullize(type.getColumnName(i)));
    }
    return columnNames;
  }

  /**
   * Returns only the names seen at least twice. Lookups are case-insensitive, so "ID" and "id"
   * count as one duplicate name and contains() matches either spelling.
   */
  private static Set<String> getDuplicateNames(List<String> names) {
    Set<String> duplicates = new THashSet<>(CaseInsensitiveStringHashingStrategy.INSTANCE);
    Set<String> distinctNames = new THashSet<>(CaseInsensitiveStringHashingStrategy.INSTANCE);
    for (String name : names) {
      if (!distinctNames.add(name)) {
        duplicates.add(name);
      }
    }
    return duplicates;
  }

  @NotNull
  public static List<PsiElement> resolveToColumnList(@NotNull SqlReferenceExpression ref) {
    String text = StringUtil.notNullize(ref.getText());
    // Both "*" and qualified stars like "t.*" expand to the column elements of the reference's
    // table type, in column order.
    if ("*".equals(text) || text.endsWith(".*")) {
      SqlTableType type = ObjectUtils.tryCast(ref.getSqlType(), SqlTableType.class);
      // A star whose type is not a table type expands to nothing.
      if (type == null) return Collections.emptyList();
      List<PsiElement> res = new ArrayList<>(type.getColumnCount());
      for (int i = 0; i < type.getColumnCount(); i++) {
        res.add(type.getColumnElement(i));
      }
      return res;
    }
    // Any other reference gives its single resolved target, or an empty list when it does not
    // resolve.
    PsiElement resolve = ref.getReference().resolve();
    return resolve == null ? Collections.emptyList() : Collections.singletonList(resolve);
  }

  /**
   * Returns the first result-set expression in traversal order, but only when it starts at offset
   * 0, so text where another statement comes first gives null. A SELECT INTO clause anywhere in
   * the parsed text also gives null.
   */
  @Nullable
  public static SqlResultSetExpression parseSqlQuery(@NotNull Project project,
                                                     @NotNull SqlLanguageDialect language,
                                                     @NotNull String queryText,
                                                     @Nullable Language hostLanguage) {
    SqlPsiFacade psiFacade = SqlPsiFacade.getInstance(project);
    PsiElement sql = psiFacade.createROFile(language, queryText, hostLanguage);
    SyntaxTraverser<PsiElement> traverser = SyntaxTraverser.psiTraverser().withRoot(sql);
    SqlResultSetExpression queryExpression = traverser.filter(SqlResultSetExpression.class).first();

    if (queryExpression != null && queryExpression.getTextRange().getStartOffset() == 0) {
      SqlSelectIntoClause selectIntoClause = traverser.filter(SqlSelectIntoClause.class).first();
      if (selectIntoClause != null) {
        return null;
      }
      return queryExpression;
    }
    return null;
  }

  @Nullable
  public static SqlType parseQueryType(@NotNull Project project,
                                       @NotNull Language language,
                                       @Nullable DbDataSource dataSource,
                                       @Nullable SearchPath searchPath,
                                       @NotNull String queryText,
                                       @Nullable Language hostLanguage) {
    // Non-SQL languages get SqlType.UNKNOWN rather than null, so callers can tell "cannot analyze"
    // apart from "not a query".
    if (!(language instanceof SqlLanguageDialect)) {
      return SqlType.UNKNOWN;
    }
    SqlResultSetExpression sql = parseSqlQuery(project, (SqlLanguageDialect)language, queryText, hostLanguage);
    if (sql == null) {
      return null;
    }
    // The data source and search path are attached to the parsed file before getSqlType runs, so
    // the type's references resolve against them. Moving these lines after the type call would
    // resolve without that context.
    sql.getContainingFile().putUserData(DatabaseDataKeys.DATA_SOURCE_KEY, dataSource);
    sql.getContainingFile().putUserData(DatabaseDataKeys.SEARCH_PATH_KEY, searchPath);
    // A query whose type is not a table type also yields null.
    return ObjectUtils.tryCast(sql.getSqlType(), SqlTableType.class);
  }

  @Nullable
  public static SqlType parseQueryType(@NotNull JdbcConsole console, @NotNull Language language, @NotNull String queryText) {
    // The data source is null when the console's source is not registered in the project, and
    // resolution then proceeds without one.
    return parseQueryType(console.getProject(), language, getDbDataSource(console.getProject(), console.getDataSource()),
                          console.getSearchPath(), queryText, null);
  }

  /**
   * Any query request that is not from a console is editable. A console request needs its result
   * type to point at a real table, or, for an unresolved reference, at the detected table. That
   * table must have columns and a data-table kind.
   */
  public static boolean isResultEditable(@Nullable DataRequest request, SqlTableType tableType, DasTable detectedTable) {
    if (!(request instanceof DataRequest.QueryRequest)) {
      return false;
    }
    if (!(request instanceof ConsoleDataRequest)) {
      return true;
    }
    if (tableType == null) {
      return false;
    }

    PsiElement element = tableType.getTypeElement();
    DasTable table = element instanceof DasTable ? (DasTable)element : element instanceof SqlReferenceExpression ? detectedTable : null;
    if (table == null || DasUtil.getColumns(table).isEmpty()) {
      return false;
    }

    return DbImplUtil.isDataTable(table.getKind());
  }

  /**
   * Collects database and schema additions, renames and drops from the traversed statements, in
   * statement order. The updater is created only on the first relevant statement, so null means
   * nothing changed.
   */
  @Nullable
  public static IntrospectionScopeUpdater getScopeUpdater(@NotNull SyntaxTraverser<PsiElement> s, @Nullable ObjectPath ns, @NotNull DasModel model) {
    IntrospectionScopeUpdater res = null;
    // New schemas are parented under the current database: the DATABASE ancestor of ns when ns is
    // given, otherwise the model's current database. Database paths get no parent.
    ObjectPath db = ns != null ? getCurrentDatabase(ns) : getCurrentDatabase(model);
    for (SqlStatement statement : s.filter(SqlStatement.class)) {
      // An ALTER with a synonym definition is a rename of a database or schema. For example,
      // renaming schema a to b records a removal of a and an addition of b, both under db.
      if (statement instanceof SqlAlterStatement) {
        for (SqlSynonymDefinition synonymDefinition : SyntaxTraverser.psiApi().children(statement).filter(SqlSynonymDefinition.class)) {
          ObjectKind kind = synonymDefinition.getKind();
          if (kind != ObjectKind.DATABASE && kind != ObjectKind.SCHEMA) continue;
          SqlNameElement newName = synonymDefinition.getNameElement();
          SqlNameElement oldName = synonymDefinition.getTargetReference();
          if (newName == null || oldName == null) continue;
          if (res == null) res = new IntrospectionScopeUpdater();
          ObjectPath parent = kind == ObjectKind.SCHEMA ? db : null;
          ObjectPath oldObjectName = ObjectPath.create(oldName.getName(), kind, oldName.isQuotedIdentifier(), null, parent);
          ObjectPath newObjectName = ObjectPath.create(newName.getName(), kind, newName.isQuotedIdentifier(), null, parent);
          res.toRemove(oldObjectName);
          res.toAdd(newObjectName);
        }
      }
      else if (statement instanceof SqlCreateStatement) {
        SqlCreateStatement createStatement = (SqlCreateStatement)statement;
        ObjectKind kind = createStatement.getKind();
        // CREATE of any kind other than database or schema is ignored, as is a CREATE without a
        // name.
        if (kind != ObjectKind.DATABASE && kind != ObjectKind.SCHEMA) continue;
        SqlNameElement element = createStatement.getNameElement();
        if (element == null) continue;
        if (res == null) res = new IntrospectionScopeUpdater();
        ObjectPath objectName = ObjectPath.create(element.getName(), kind, element.isQuotedIdentifier(), null,
                                                  kind == ObjectKind.SCHEMA ? db : null);
        res.toAdd(objectName);
      }
      else if (statement instanceof SqlDropStatement) {
        SqlDropStatement dropStatement = (SqlDropStatement)statement;
        SqlReferenceExpression expression = dropStatement.getTargetExpression();
        if (expression == null) continue;
        // For DROP, the kind comes from the target reference's element type, since the statement
        // only holds a reference expression.
        ObjectKind kind = expression.getReferenceElementType().getTargetKind();
        if (kind != ObjectKind.DATABASE && kind != ObjectKind.SCHEMA) continue;
        if (res == null) res = new IntrospectionScopeUpdater();
        ObjectPath objectName =
          ObjectPath.create(expression.getName(), kind, expression.isQuotedIdentifier(), null, kind == ObjectKind.SCHEMA ? db : null);
        res.toRemove(objectName);
      }
    }
    return res;
  }

  /**
   * @return current database or null if cannot determine it
   */
  @Nullable
  public static ObjectPath getCurrentDatabase(@NotNull DasModel model) {
    // The model's current root namespace is preferred. If there is none, a fallback is used only
    // when exactly one root namespace exists; zero or several give null. Null is also returned
    // when the chosen namespace is not of DATABASE kind, for example a schema.
    DasNamespace cur = model.getCurrentRootNamespace();
    if (cur == null) {
      Iterator<DasNamespace> it = model.getModelRoots().filter(DasNamespace.class).iterator();
      if (!it.hasNext()) return null;
      cur = it.next();
      if (it.hasNext()) return null;
    }
    return cur.getKind() == ObjectKind.DATABASE ? ObjectPaths.of(cur) : null;
  }

  @Nullable
  private static ObjectPath getCurrentDatabase(@NotNull ObjectPath ns) {
    // Looks for the nearest enclosing DATABASE in the path.
    return ns.findParent(ObjectKind.DATABASE, false);
  }

  /**
   * Pairs the object's name with its quoting as reported by isQuoted; a null object gives null.
   */
  public static ObjectName getName(@Nullable DasObject object) {
    return object == null ? null : new ObjectName(object.getName(), isQuoted(object));
  }

  /**
   * A null name gives a condition that never matches. When id is given, the item's underlying
   * DasObject must have that identity, compared ignoring case. Items that map to no DasObject then
   * fail. The name itself is matched by NameChecker under the casing provider.
   */
  @NotNull
  public static <C extends DasNamed> Condition<C> byName(@Nullable String name,
                                                         boolean quoted,
                                                         @Nullable String id,
                                                         @NotNull CasingProvider provider) {
    if (name == null) return Conditions.alwaysFalse();
    final NameChecker check = new NameChecker(name, quoted, provider, null);
    return t -> {
      DasObject dasObject = getDasObject(t);
      return (id == null || dasObject != null && id.equalsIgnoreCase(ObjectPaths.getIdentity(dasObject))) && check.checkName(t, null);
    };
  }

  /**
   * Maps a DasSymbol to its DasObject. Any other non-object named item maps to null.
   */
  @Nullable
  public static DasObject getDasObject(@NotNull DasNamed named) {
    if (named instanceof DasObject) return (DasObject)named;
    if (named instanceof DasSymbol) return ((DasSymbol)named).getDasObject();
    return null;
  }

  @NotNull
  public static <C extends DasObject> Condition<C> byName(@Nullable DasObject obj,
                                                          @Nullable String id,
                                                          @NotNull CasingProvider provider) {
    // A null object gives a null name, and so a condition that never matches.
    return byName(obj == null ? null : obj.getName(), isQuoted(obj), id, provider);
  }

  /**
   * Unwraps DbElement delegates recursively. Objects of unknown kind are treated as quoted, and
   * that includes null and a DbElement whose delegate is not a DasObject.
   */
  public static boolean isQuoted(@Nullable DasObject object) {
    if (object instanceof DbElement) {
      return isQuoted(ObjectUtils.tryCast(((DbElement)object).getDelegate(), DasObject.class));
    }
    else if (object instanceof SqlDefinition) {
      return ((SqlDefinition)object).isNameQuoted();
    }
    else if (object instanceof SqlNameElement) {
      return isQuoted((SqlNameElement)object);
    }
    else if (object instanceof BasicElement) {
      return BasicPaths.isQuoted((BasicElement)object);
    }
    else {
      return true;
    }
  }

  /**
   * Uses the same unwrapping as isQuoted, but here unknown kinds and null count as not SQL. Basic
   * elements count only when their name comes from a script.
   */
  public static boolean isSqlObject(@Nullable DasObject object) {
    if (object instanceof DbElement) {
      return isSqlObject(ObjectUtils.tryCast(((DbElement)object).getDelegate(), DasObject.class));
    }
    else if (object instanceof SqlElement) {
      return true;
    }
    else if (object instanceof BasicNamedElement) {
      return ((BasicNamedElement)object).isNameScripted();
    }
    else {
      return false;
    }
  }

  /**
   * A null element counts as unquoted.
   */
  public static boolean isQuoted(@Nullable SqlNameElement element) {
    return element != null && element.isQuotedIdentifier();
  }

  public static boolean isSqlElement(@NotNull DbElement element) {
    DbDataSource dataSource = element.getDataSource();
    // The data source element itself is excluded; only its children in a script-backed source
    // qualify.
    return element != dataSource && dataSource.getDelegate() instanceof SqlDataSource;
  }

  /**
   * Maps a model object back to its definition in the SQL scripts of its data source.
   */
  @Nullable
  public static DasObject getSqlSourceElement(@Nullable DbElement element) {
    DasObject dasObject = element == null ? null : ObjectUtils.tryCast(element.getDelegate(), DasObject.class);
    if (dasObject == null) return null;
    return getSqlSourceElement(element.getDataSource(), dasObject);
  }

  @Nullable
  public static DasObject getSqlSourceElement(@Nullable DbDataSource dataSource, @Nullable DasObject dasObject) {
    if (dataSource == null || dasObject == null) return null;
    SqlDataSource source = ObjectUtils.tryCast(dataSource.getDelegate(), SqlDataSource.class);
    // Data sources not backed by SQL scripts give null.
    return source == null ? null : source.fromModel(dasObject);
  }

  /**
   * Returns the generic dialect for a null element, a non-Impl data source, or a query language
   * that is not SQL, such as the Mongo one.
   */
  @NotNull
  public static SqlLanguageDialect getSqlDialect(@Nullable DbElement element) {
    DbDataSourceImpl dataSource = element == null ? null : ObjectUtils.tryCast(element.getDataSource(), DbDataSourceImpl.class);
    SqlLanguageDialect language = dataSource == null ? null : ObjectUtils.tryCast(dataSource.getQueryLanguage(), SqlLanguageDialect.class);
    return language == null ? SqlDialects.getGenericDialect() : language;
  }

  @NotNull
  public static SqlLanguageDialect getSqlDialect(@NotNull DatabaseDialect dialect) {
    SqlLanguageDialect res = findSqlDialect(dialect);
    return res == null ? SqlDialects.getGenericDialect() : res;
  }

  @NotNull
  public static SqlLanguageDialect getSqlDialect(@NotNull Dbms dbms) {
    SqlLanguageDialect res = findSqlDialect(dbms);
    return res == null ? SqlDialects.getGenericDialect() : res;
  }

  @NotNull
  public static Language getLanguage(@NotNull Dbms dbms) {
    // MONGO gets the Mongo JavaScript language; every other DBMS gets its SQL dialect or the
    // generic one.
    return dbms == Dbms.MONGO ? MongoJSLanguage.INSTANCE : getSqlDialect(dbms);
  }

  /**
   * Non-SQL languages in the JavaScript family map to MONGO; everything else, including null, maps
   * to UNKNOWN.
   */
  @NotNull
  public static Dbms getDbms(@Nullable Language language) {
    return language instanceof SqlLanguageDialect ? ((SqlLanguageDialect)language).getDbms()
                                                  : isJSLanguage(language) ? Dbms.MONGO : Dbms.UNKNOWN;
  }

  /**
   * Walks the base-language chain, so any language derived from one with ID "JavaScript" counts.
   * Null gives false.
   */
  public static boolean isJSLanguage(@Nullable Language language) {
    if (language == MongoJSLanguage.INSTANCE) return true;
    while (language != null) {
      if (language.getID().equals("JavaScript")) return true;
      language = language.getBaseLanguage();
    }
    return false;
  }

  @Nullable
  public static SqlLanguageDialect findSqlDialect(@NotNull DatabaseDialect dialect) {
    return findSqlDialect(dialect.getDbms());
  }

  @Nullable
  public static SqlLanguageDialect findSqlDialect(@NotNull Dbms dbms) {
    // Looks up the dialect registered for the DBMS through the extension point; the result is null
    // when none is registered.
    return SqlLanguageDialect.EP.forDbms(dbms);
  }

  @NotNull
  public static SqlLanguageDialect getSqlDialect(@Nullable LocalDataSource dataSource) {
    SqlLanguageDialect dialect = findSqlDialect(dataSource);
    return dialect == null ? SqlDialects.getGenericDialect() : dialect;
  }

  @NotNull
  public static Language getLanguage(@Nullable LocalDataSource dataSource) {
    // Unlike getSqlDialect, this can return the Mongo JavaScript language.
    Language language = findLanguage(dataSource);
    return language == null ? SqlDialects.getGenericDialect() : language;
  }

  @NotNull
  public static Language getLanguage(@Nullable DbDataSource dataSource) {
    // This also casts to DbDataSourceImpl, and a null query language falls back to generic.
    Language language = dataSource == null ? null : ((DbDataSourceImpl)dataSource).getQueryLanguage();
    return language == null ? SqlDialects.getGenericDialect() : language;
  }

  /**
   * Mongo is chosen when either the default dialect id is the Mongo language's id or the DBMS is
   * MONGO; otherwise the SQL dialect lookup applies.
   */
  @Nullable
  public static Language findLanguage(@Nullable LocalDataSource dataSource) {
    if (dataSource != null) {
      String defaultDialect = dataSource.getDefaultDialect();
      if (MongoJSLanguage.INSTANCE.getID().equals(defaultDialect) || dataSource.getDbms() == Dbms.MONGO) return MongoJSLanguage.INSTANCE;
    }
    return findSqlDialect(dataSource);
  }

  /**
   * Dispatches on the runtime type. Any other DasDataSource is resolved by unique id, and the
   * generic dialect is used when it is not found.
   */
  @NotNull
  public static SqlLanguageDialect getSqlDialect(@NotNull Project project, @NotNull DasDataSource databaseSystem) {
    if (databaseSystem instanceof DbDataSource) return getSqlDialect((DbDataSource)databaseSystem);
    if (databaseSystem instanceof LocalDataSource) return getSqlDialect((LocalDataSource)databaseSystem);
    DbDataSource dataSource = DbPsiFacade.getInstance(project).findDataSource(databaseSystem.getUniqueId());
    return dataSource == null ? SqlDialects.getGenericDialect() : getSqlDialect(dataSource);
  }

  @Nullable
  public static SqlLanguageDialect findSqlDialect(@Nullable LocalDataSource dataSource) {
    if (dataSource == null) {
      return null;
    }
    String defaultDialect = dataSource.getDefaultDialect();
    // An explicit default dialect id wins. An empty or unknown id falls back to guessing from the
    // connection settings.
    SqlLanguageDialect result = StringUtil.isEmpty(defaultDialect) ? null : SqlDialects.findDialectById(defaultDialect);
    return result != null ? result : guessSqlDialect(dataSource);
  }

  @Nullable
  public static SqlLanguageDialect guessSqlDialect(@Nullable RawConnectionConfig connectionInfo) {
    // Returns null when no database dialect can be guessed, or when no SQL dialect is registered
    // for it.
    DatabaseDialectEx dbDialect = connectionInfo == null ? null : DbImplUtil.guessDatabaseDialect(connectionInfo);
    return dbDialect == null ? null : findSqlDialect(dbDialect);
  }

  @NotNull
  public static SqlLanguageDialect getSqlDialect(@Nullable DatabaseDriver driver) {
    SqlLanguageDialect dialect = findSqlDialect(driver);
    return dialect == null ? SqlDialects.getGenericDialect() : dialect;
  }

  @Nullable
  public static SqlLanguageDialect findSqlDialect(@Nullable DatabaseDriver driver) {
    if (driver == null) return null;
    String dialectId = driver.getSqlDialect();
    // A driver whose dialect id is empty or unknown falls back to its DBMS through
    // getSqlDialect(Dbms). That path never returns null, so this method gives null only for a null
    // driver.
    SqlLanguageDialect result = StringUtil.isEmpty(dialectId) ? null : SqlDialects.findDialectById(dialectId);
    return result != null ? result : getSqlDialect(DbImplUtil.getDbms(driver));
  }

  @Deprecated
  public static boolean areKeywordsLowerCase(@Nullable Project project) {
    // Reads the general SQL settings rather than any dialect's own; MIXED counts as lower case.
    SqlCodeStyleSettings codeStyleSettings = SqlCodeStyles.getGeneralSqlSettings(project);
    Case keywordCaseMode = codeStyleSettings.getKeywordCase();
    return keywordCaseMode == Case.LOWER || keywordCaseMode == Case.MIXED;
  }

  public static boolean areKeywordsLowerCase(@Nullable Project project, @NotNull Language dialect) {
    // Same test against the dialect's own settings: LOWER or MIXED keyword case returns true.
    SqlCodeStyleSettings codeStyleSettings = SqlCodeStyles.getSqlSettings(project, dialect);
    Case keywordCaseMode = codeStyleSettings.getKeywordCase();
    return keywordCaseMode == Case.LOWER || keywordCaseMode == Case.MIXED;
  }

  public static boolean isSqlFile(@NotNull PsiFile file) {
    return file instanceof SqlFile || file.getFileType() == SqlFileType.INSTANCE;
  }

  /**
   * NONE leaves values untouched. DEFAULT escapes regex symbols inside the literal.
   * WITH_ESCAPE_CLAUSE does that too and also appends an ESCAPE clause.
   */
  public enum SqlRegexDecorator {
    NONE(false, false),
    DEFAULT(true, false),
    WITH_ESCAPE_CLAUSE(true, true);

    private final boolean escapeSqlRegex;
    private final boolean appendEscapeClause;

    SqlRegexDecorator(boolean escapeSqlRegex, boolean appendEscapeClause) {
      this.escapeSqlRegex = escapeSqlRegex;
      this.appendEscapeClause = appendEscapeClause;
    }

    @NotNull
    String decorateInner(@NotNull String value, @NotNull Dbms dbms) {
      if (!escapeSqlRegex) return value;
      JdbcHelper helper = DbImplUtil.getJdbcHelper(dbms);
      // For a DBMS that neither escapes strings with a backslash nor supports an escape clause,
      // existing backslashes are doubled before the helper escapes the pattern symbols.
      if (!stringsAreEscapedWithSlash(dbms) && !helper.supportsEscape()) value = StringUtil.escapeBackSlashes(value);
      return (String)helper.escapeSqlRegex(value, true);
    }

    @NotNull
    String decorateOuter(@NotNull String value, @NotNull Dbms dbms) {
      if (!appendEscapeClause) return value;
      JdbcHelper helper = DbImplUtil.getJdbcHelper(dbms);
      // The ESCAPE clause is appended only when the escape character actually occurs in the
      // literal, so a value with nothing escaped stays unchanged.
      if (value.indexOf(helper.getEscapeChar()) == -1) return value;
      return value + getTail(dbms);
    }

    @NotNull
    public String getTail(@NotNull Dbms dbms) {
      // Produces " ESCAPE 'c'", where c is the helper's escape character, or "" for decorators
      // without the clause.
      if (!appendEscapeClause) return "";
      JdbcHelper helper = DbImplUtil.getJdbcHelper(dbms);
      return " ESCAPE '" + helper.getEscapeChar() + "'";
    }
  }

  /**
   * Lists the DBMS families whose string literals treat a backslash as an escape, so a quote
   * inside them is written as \' instead of ''.
   */
  public static boolean stringsAreEscapedWithSlash(@NotNull Dbms dbms) {
    return dbms.isClickHouse() || dbms.isHive() || dbms.isSpark() ||
           dbms.isMysql() || dbms.isRedshift() || dbms.isSnowflake() || dbms.isMongo() || dbms.isBigquery();
  }

  /**
   * Lists the DBMS families that accept E-prefixed string literals with backslash escapes, so a
   * tab or line break can be written as an escape sequence inside the quotes.
   */
  public static boolean supportsEscapeStringLiterals(@NotNull Dbms dbms) {
    return dbms.isGreenplum() || dbms == Dbms.POSTGRES || dbms.isVertica();
  }

  @Nullable
  @Contract("!null, _, _, _, _, _ -> !null")
  public static String toStringLiteral(@Nullable String value,
                                       @NotNull Dbms dbms,
                                       boolean escapeSqlRegexSymbols,
                                       @Nullable String prefix,
                                       @Nullable String suffix,
                                       @NotNull JdbcHelper helper) {
    if (value == null) return null;
    // Regex escaping with escape-clause support selects WITH_ESCAPE_CLAUSE. Escaping without that
    // support selects DEFAULT, and no escaping selects NONE.
    SqlRegexDecorator sqlRegexDecorator = escapeSqlRegexSymbols && helper.supportsEscape()
                                          ? SqlRegexDecorator.WITH_ESCAPE_CLAUSE
                                          : escapeSqlRegexSymbols
                                            ? SqlRegexDecorator.DEFAULT
                                            : SqlRegexDecorator.NONE;
    // On Mongo, caller-supplied prefix and suffix are dropped. When regex escaping is on and the
    // caller gave none, the anchors "^" and "$" are used instead, otherwise nothing.
    prefix = dbms.isMongo() ? (prefix == null && escapeSqlRegexSymbols ? "^" : "") : prefix;
    suffix = dbms.isMongo() ? (suffix == null && escapeSqlRegexSymbols ? "$" : "") : suffix;

    return toStringLiteralInner(value, dbms, sqlRegexDecorator, StringUtil.notNullize(prefix), StringUtil.notNullize(suffix));
  }

  @NotNull
  private static String toStringLiteralInner(@NotNull String value,
                                             @NotNull Dbms dbms,
                                             @NotNull SqlRegexDecorator sqlRegexDecorator,
                                             @NotNull String prefix,
                                             @NotNull String suffix) {
    // Mongo literals use double quotes; all others use single quotes.
    char quote = dbms.isMongo() ? '"' : '\'';
    // The plain path is taken when the value has no tab or line break, or when the DBMS supports
    // neither backslash escapes nor E-strings.
    if (!value.contains("\n") && !value.contains("\t") && !value.contains("\r") ||
        (!stringsAreEscapedWithSlash(dbms) && !supportsEscapeStringLiterals(dbms))) {
      value = sqlRegexDecorator.decorateInner(value, dbms);
      String escapeChar = stringsAreEscapedWithSlash(dbms) ? "\\" : "'";
      // Quotes are doubled or backslash-escaped depending on the DBMS. For example, O'Brien
      // becomes 'O''Brien' on Postgres and 'O\'Brien' on MySQL.
      value = StringUtil.replace(value, String.valueOf(quote), escapeChar + quote);
      // Prefix and suffix are added after escaping, so they go inside the quotes verbatim.
      value = quote + prefix + value + suffix + quote;
      // Microsoft DBMS literals get an N prefix.
      value = dbms.isMicrosoft() ? "N" + value : value;
    }
    else {
      // Backslashes are doubled first, so the escape sequences added next are not confused with
      // backslashes already in the value.
      value = StringUtil.escapeBackSlashes(value);
      value = sqlRegexDecorator.decorateInner(value, dbms);
      value = StringUtil.escapeChar(value, quote);
      value = StringUtil.escapeLineBreak(value);
      value = StringUtil.replace(value, "\t", "\\t");
      value = quote + prefix + value + suffix + quote;
      // Postgres-family literals get an e prefix so the escapes are honored. For example, a value
      // with a tab becomes e'a\tb' on Postgres, while MySQL gets the same text without the prefix.
      value = supportsEscapeStringLiterals(dbms) ? "e" + value : value;
    }
    // The outer decoration is applied to the complete quoted literal, so an ESCAPE clause follows
    // the closing quote.
    return sqlRegexDecorator.decorateOuter(value, dbms);
  }
}
