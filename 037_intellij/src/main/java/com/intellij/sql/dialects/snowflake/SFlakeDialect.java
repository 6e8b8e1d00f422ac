/*
 * Defines the Snowflake SQL dialect: its keyword and reserved-word sets, supported operators and
 * functions, extra simple types, statement separators, and the default name-resolution scope.
 * Token and function tables live in the nested LazyData holder. Its static initializer loads the
 * function definitions for INSTANCE, sets up lexer tokens, and then derives the keyword sets from
 * the same token classes. Import patterns are built from the connection's database and schema
 * parameters, with PUBLIC used as a default schema name.
 */
package com.intellij.sql.dialects.snowflake;

import com.intellij.codeInsight.editorActions.enter.EnterHandlerDelegate;
import com.intellij.database.Dbms;
import com.intellij.database.dataSource.url.JdbcUrlParser;
import com.intellij.database.model.DasNamespace;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.ObjectName;
import com.intellij.database.psi.DbDataSource;
import com.intellij.database.symbols.DasSymbol;
import com.intellij.database.util.TreePattern;
import com.intellij.database.util.TreePatternUtils;
import com.intellij.database.util.Version;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.sql.dataFlow.DFABuildingVisitor;
import com.intellij.sql.dialects.SqlDialectImplUtil;
import com.intellij.sql.dialects.SqlImportUtil;
import com.intellij.sql.dialects.SqlLanguageDialectEx;
import com.intellij.sql.dialects.SqlTypeSystem;
import com.intellij.sql.dialects.base.SqlLexer;
import com.intellij.sql.dialects.base.TokenClasses;
import com.intellij.sql.dialects.functions.SqlFunctionDefinition;
import com.intellij.sql.dialects.functions.SqlFunctionsUtil;
import com.intellij.sql.dialects.snowflake.dataFlow.SFlakeDFABuildingVisitor;
import com.intellij.sql.dialects.snowflake.refactoring.SFlakeExtractFunctionHelper;
import com.intellij.sql.editor.SqlEnterHandlerImpl;
import com.intellij.sql.psi.SqlDbElementType;
import com.intellij.sql.psi.SqlDefinition;
import com.intellij.sql.psi.SqlDeleteStatement;
import com.intellij.sql.psi.SqlIdentifier;
import com.intellij.sql.psi.SqlKeywordTokenType;
import com.intellij.sql.psi.SqlMergeStatement;
import com.intellij.sql.psi.SqlReferenceExpression;
import com.intellij.sql.psi.SqlTokens;
import com.intellij.sql.psi.SqlUpdateStatement;
import com.intellij.sql.refactoring.extractFunction.SqlExtractFunctionHelper;
import com.intellij.sql.util.SqlTokenRegistry;
import com.intellij.util.NullableFunction;
import com.intellij.util.ObjectUtils;

import java.util.Collection;
import java.util.Collections;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class SFlakeDialect extends SqlLanguageDialectEx {
  public static final SFlakeDialect INSTANCE = new SFlakeDialect();

  /**
   * The JVM initializes this holder only when one of its static members is first used, so the
   * token and function tables load then rather than when the dialect class loads.
   */
  static class LazyData {
    static final TokenClasses ourClasses = new TokenClasses(SFlakeTokens.class);
    static final BuiltinFunctions ourFunctionMap = SqlFunctionsUtil.loadFunctionDefinition(INSTANCE);
    static final NullableFunction<String, IElementType> ourReservedTokens;
    static Set<String> ourKeywords;
    static Set<String> ourReservedKeywords;
    static final Set<IElementType> ourSupportedOperators;
    static final TokenSet ourClosingTokens;

    static {
      // The reserved-token provider and both keyword sets below are read from the token registry
      // after the lexer tokens are set up from the same function map and token classes.
      SqlLexer.initTokens(ourFunctionMap, ourClasses);
      ourReservedTokens = SqlTokenRegistry.getTokenProvider(ourClasses.reserved);
      ourKeywords = SqlTokenRegistry.getTokens(ourClasses.all);
      ourReservedKeywords = SqlTokenRegistry.getTokens(ourClasses.reserved);
      // Immutable set, so the supported operators are fixed once LazyData loads; a token missing
      // here makes isOperatorSupported return false.
      ourSupportedOperators = Set.of(SqlTokens.SQL_OP_PLUS, SqlTokens.SQL_OP_MINUS, SqlTokens.SQL_OP_MUL, SqlTokens.SQL_OP_DIV, SqlTokens.SQL_OP_NEQ, SqlTokens.SQL_OP_LE, SqlTokens.SQL_OP_LT, SqlTokens.SQL_OP_GE, SqlTokens.SQL_OP_EQ,
                                     SqlTokens.SQL_OP_GT, SqlTokens.SQL_OP_CONCAT, SqlTokens.SQL_AND, SqlTokens.SQL_NOT, SqlTokens.SQL_OR, SqlTokens.SQL_IS, SqlTokens.SQL_LIKE, SqlTokens.SQL_COLLATE, SqlTokens.SQL_IN, SqlTokens.SQL_OP_INVERT,
                                     SqlTokens.SQL_OP_BITWISE_AND, SqlTokens.SQL_OP_BITWISE_OR, SqlTokens.SQL_OP_LEFT_SHIFT, SqlTokens.SQL_OP_RIGHT_SHIFT, SqlTokens.SQL_OP_MODULO, SqlTokens.SQL_OP_NEQ2, SqlTokens.SQL_OP_EQEQ);
      // The division token counts as a statement separator alongside the usual separators, so a
      // slash can end a statement.
      ourClosingTokens = TokenSet.orSet(SqlTokens.STATEMENT_SEPARATORS, TokenSet.create(SqlTokens.SQL_OP_DIV));
    }

    /**
     * Default schema name, used by getBaseImports when the connection gives no schema and by
     * applyImplicitImports as an always-visible schema.
     */
    static final ObjectName PUBLIC_NAME = ObjectName.quoted("PUBLIC");

    private static final EnterHandlerDelegate ENTER_HANDLER = new SqlEnterHandlerImpl();
  }

  public SFlakeDialect() {
    super("Snowflake");
  }

  @Override
  @NotNull
  public SqlTypeSystem getTypeSystem() {
    return SFlakeTypeSystem.INSTANCE;
  }

  @Override
  protected void addTypes(Map<String, SqlFunctionDefinition.Type> myTypes) {
    super.addTypes(myTypes);
    SqlFunctionDefinition.addSimpleType(myTypes, "variant", "variant", this);
    SqlFunctionDefinition.addSimpleType(myTypes, "object", "object", this);
    SqlFunctionDefinition.addSimpleType(myTypes, "geography", "geography", this);
  }

  @Override
  @NotNull
  public Dbms getDbms() {
    return Dbms.SNOWFLAKE;
  }

  @Override
  public <T extends Collection<ObjectKind>> T getParentDbTypes(T result, ObjectKind type) {
    T types = super.getParentDbTypes(result, type);
    // A share gets account as an extra parent kind, in addition to whatever the base dialect
    // reports for it.
    if (type == SFlakeElementTypes.Kinds.SHARE) types.add(SFlakeElementTypes.Kinds.ACCOUNT);
    return types;
  }

  @Override
  public boolean isReservedKeyword(IElementType tokenType) {
    // Only keyword tokens qualify. The provider is queried with the token's string form, and a
    // non-null result means the word belongs to the reserved class.
    return tokenType instanceof SqlKeywordTokenType && LazyData.ourReservedTokens.fun(tokenType.toString()) != null;
  }

  @Override
  @NotNull
  public BuiltinFunctions getSupportedFunctions() {
    return LazyData.ourFunctionMap;
  }

  @Override
  public boolean isOperatorSupported(@Nullable IElementType tokenType) {
    // A null token is rejected before the set lookup.
    return tokenType != null && LazyData.ourSupportedOperators.contains(tokenType);
  }

  @Override
  @NotNull
  public Set<String> getKeywords() {
    return LazyData.ourKeywords;
  }

  @Override
  @NotNull
  public Set<String> getReservedKeywords() {
    return LazyData.ourReservedKeywords;
  }

  @Override
  @NotNull
  public Set<String> getSystemVariables() {
    return Collections.emptySet();
  }

  @Override
  public boolean isResolveTargetAccepted(@Nullable DasSymbol symbol,
                                         ObjectKind type,
                                         @NotNull Set<ObjectKind> expectedTypes,
                                         @Nullable PsiElement place,
                                         boolean strict,
                                         boolean isCompletion) {
    // The result is true only when the target is a stream and a table is among the expected kinds,
    // so a stream name is accepted where a table is required. The symbol, place and flags do not
    // affect the result, and every other kind is refused.
    return type == SFlakeElementTypes.Kinds.STREAM && expectedTypes.contains(ObjectKind.TABLE);
  }

  @Override
  public TokenSet getStatementSeparators() {
    return LazyData.ourClosingTokens;
  }

  @Override
  public boolean shouldWrap(SqlDefinition o, ObjectKind kind) {
    // Account definitions are always wrapped; other kinds defer to the base dialect.
    return kind == SFlakeElementTypes.Kinds.ACCOUNT || super.shouldWrap(o, kind);
  }

  /**
   * Builds the default lookup scope from the connection's parsed URL parameters, choosing the
   * narrowest namespace found in the model. If the schema is found, the scope is that schema.
   * Otherwise, if the database is found, the scope is that database with a schema pattern under
   * it. Failing both, it is a data-source pattern naming the database and schema. When the URL
   * can't be parsed, the database name is null and the schema falls back to PUBLIC.
   */
  @NotNull
  public TreePattern getBaseImports(@Nullable DbDataSource dataSource, @Nullable ObjectName[] dsNames) {
    JdbcUrlParser params = SqlDialectImplUtil.getParsed(SqlImportUtil.getConnectionConfig(dataSource));
    ObjectName dbName = params == null ? null : ObjectName.plain(StringUtil.nullize(params.getParameter("database")));
    ObjectName scName = ObjectUtils.chooseNotNull(params == null ? null : ObjectName.plain(StringUtil.nullize(params.getParameter("schema"))), LazyData.PUBLIC_NAME);
    DasNamespace curDb = getDefaultTopNamespace(dataSource, dbName);
    DasNamespace curSc = getDefaultSubNamespace(curDb, scName);
    if (curSc != null) {
      return SqlDialectImplUtil.createObjectPattern(dsNames, curSc);
    }
    if (curDb != null) {
      return SqlDialectImplUtil.createObjectPattern(dsNames, curDb, TreePatternUtils.create(scName, ObjectKind.SCHEMA));
    }
    // Neither namespace exists in the model. The data-source pattern is built instead, and
    // createPositiveDatabase is told whether there is no data source at all.
    return new TreePattern(SqlImportUtil.createDataSources(dsNames,
                                                           SqlImportUtil.optAr(SqlImportUtil.createPositiveDatabase(dataSource == null, dbName, TreePatternUtils.create(scName, ObjectKind.SCHEMA)))));
  }

  @Override
  @NotNull
  public TreePattern applyImplicitImports(@Nullable ObjectName[] dsNames, @NotNull TreePattern pattern) {
    // Adds PUBLIC to the given pattern along the data source, database, schema path, so objects in
    // a schema of that name are in scope without qualification.
    return SqlImportUtil.addObjectsByPath(pattern, dsNames,
                                          Collections.singletonList(LazyData.PUBLIC_NAME), false,
                                          SqlImportUtil.DATA_SOURCE, ObjectKind.DATABASE, ObjectKind.SCHEMA);
  }

  /**
   * The reference's target kind picks the pattern returned. A database kind yields only the
   * database pattern. A schema kind, or an ANY kind with a qualifier, yields only the schema
   * pattern. Anything else yields the union of both. For example, an unqualified reference of kind
   * ANY builds both patterns and merges them. Only the pattern that will be used is computed, so a
   * database reference never builds a schema pattern.
   */
  protected TreePattern createRefPattern(@NotNull TreePattern prev, @NotNull SqlReferenceExpression ref) {
    ObjectKind refKind = ref.getReferenceElementType().getTargetKind();
    boolean isDb = refKind == ObjectKind.DATABASE;
    boolean isSc = refKind == ObjectKind.SCHEMA || refKind == SqlDbElementType.ANY && ref.getQualifierExpression() != null;
    TreePattern scPattern = isDb ? null : SqlImportUtil.createRefPattern(ref, ObjectKind.SCHEMA, getDbms());
    TreePattern dbPattern = isSc ? null : createDbRefPattern(prev, ref);
    if (isSc) return scPattern;
    else if (isDb) return dbPattern;
    else return TreePatternUtils.union(dbPattern, scPattern);
  }

  private @Nullable TreePattern createDbRefPattern(@NotNull TreePattern prev, @NotNull SqlReferenceExpression ref) {
    return SqlDialectImplUtil.refPatternExpandedToSchema(prev, ref, this);
  }

  public @Nullable EnterHandlerDelegate getEnterHandler() {
    return LazyData.ENTER_HANDLER;
  }

  @NotNull
  public DFABuildingVisitor createDFAVisitor() {
    // Each call creates a new data-flow visitor bound to this dialect.
    return new SFlakeDFABuildingVisitor(this);
  }

  public boolean supportsNaturalJoin() {
    return true;
  }

  @Override
  public boolean isTableAliasAllowedAt(@NotNull PsiElement element) {
    // Besides what the base dialect allows, a table alias is accepted anywhere within the context
    // of a DELETE, UPDATE or MERGE statement.
    return super.isTableAliasAllowedAt(element) || PsiTreeUtil.getContextOfType(element, SqlDeleteStatement.class, SqlUpdateStatement.class, SqlMergeStatement.class) != null;
  }

  protected boolean supportsOverloadResolution() {
    return true;
  }

  public @Nullable SqlExtractFunctionHelper getExtractFunctionHelper() {
    return SFlakeExtractFunctionHelper.INSTANCE;
  }

  public int getMaxIdentifierLength(@NotNull SqlIdentifier identifier, Version version) {
    // The limit is the same for every identifier and version; neither argument is read.
    return 255;
  }
}
