/*
 * Defines the Sybase ASE SQL dialect for the editor: which keywords, operators, functions and
 * system variables it knows, how its identifiers are checked and quoted, and how names are
 * resolved. Keyword, function, variable and entity tables live in the nested LazyData holder,
 * which loads them from the INSTANCE singleton on first access. Name resolution builds tree
 * patterns from the data source's connection settings, using the user name as schema and "master"
 * as the default database, and adds "dbo" as an implicit import. Reserved entities and exec
 * arguments fall back to the MS SQL dialect.
 */
package com.intellij.sql.dialects.sybase;

import com.intellij.codeInsight.editorActions.enter.EnterHandlerDelegate;
import com.intellij.database.Dbms;
import com.intellij.database.model.DasNamespace;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.ObjectName;
import com.intellij.database.psi.DbDataSource;
import com.intellij.database.util.SearchPath;
import com.intellij.database.util.TreePattern;
import com.intellij.database.util.TreePatternNode.Group;
import com.intellij.database.util.Version;
import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;
import com.intellij.sql.dialects.ReservedEntity;
import com.intellij.sql.dialects.SqlDialectImplUtil;
import com.intellij.sql.dialects.SqlLanguageDialectEx;
import com.intellij.sql.dialects.SqlTypeSystem;
import com.intellij.sql.dialects.base.SqlLexer;
import com.intellij.sql.dialects.base.TokenClasses;
import com.intellij.sql.dialects.functions.SqlFunctionsUtil;
import com.intellij.sql.dialects.mssql.MsDialect;
import com.intellij.sql.dialects.sybase.refactoring.AseExtractFunctionHelper;
import com.intellij.sql.dialects.sybase.refactoring.AseExtractVariableHelper;
import com.intellij.sql.editor.SqlCloseBlockProcessorImpl;
import com.intellij.sql.editor.SqlEnterHandlerImpl;
import com.intellij.sql.editor.SubstitutionDescriptorImpl;
import com.intellij.sql.psi.SqlCommonTokens;
import com.intellij.sql.psi.SqlDbElementType;
import com.intellij.sql.psi.SqlDefinition;
import com.intellij.sql.psi.SqlIdentifier;
import com.intellij.sql.psi.SqlKeywordTokenType;
import com.intellij.sql.psi.SqlMergeStatement;
import com.intellij.sql.psi.SqlReferenceExpression;
import com.intellij.sql.psi.SqlScopeProcessor;
import com.intellij.sql.refactoring.SqlExtractVariableHelper;
import com.intellij.sql.refactoring.extractFunction.SqlExtractFunctionHelper;
import com.intellij.sql.util.SqlTokenRegistry;
import com.intellij.util.NullableFunction;

import java.util.Collections;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import static com.intellij.database.model.ObjectName.plain;
import static com.intellij.database.util.TreePatternNode.NO_GROUPS;
import static com.intellij.database.util.TreePatternUtils.create;
import static com.intellij.psi.util.PsiTreeUtil.getContextOfType;
import static com.intellij.sql.dialects.SqlDialectImplUtil.forcedContextExpandedToSchemas;
import static com.intellij.sql.dialects.SqlDialectImplUtil.getUserName;
import static com.intellij.sql.dialects.SqlDialectImplUtil.refPatternExpandedToSchema;
import static com.intellij.sql.dialects.SqlImportUtil.DATA_SOURCE;
import static com.intellij.sql.dialects.SqlImportUtil.addObjectsByPath;
import static com.intellij.sql.dialects.SqlImportUtil.createDataSources;
import static com.intellij.sql.dialects.SqlImportUtil.createNodeIfNotNull;
import static com.intellij.sql.dialects.SqlImportUtil.createPositiveDatabase;
import static com.intellij.sql.dialects.SqlImportUtil.getConnectionConfig;
import static com.intellij.sql.dialects.SqlImportUtil.optAr;
import static com.intellij.sql.editor.SubstitutionDescriptorImpl.TailCheck.tail;
import static com.intellij.sql.psi.SqlElementTypes.*;
import static com.intellij.util.ObjectUtils.chooseNotNull;
import static com.intellij.util.containers.ContainerUtil.ar;

public final class AseDialect extends SqlLanguageDialectEx {
  /**
   * Shared instance; LazyData loads functions, variables and entities through it, so it must be
   * set before LazyData is first touched.
   */
  public static final AseDialect INSTANCE = new AseDialect();

  public AseDialect() {
    super("Sybase");
  }

  @Override
  public @NotNull Dbms getDbms() {
    return Dbms.SYBASE;
  }

  @Override
  public boolean isReservedKeyword(IElementType tokenType) {
    // Only keyword tokens qualify; the provider built from the reserved class gives a non-null
    // token only for reserved words, so a non-reserved keyword yields false.
    return tokenType instanceof SqlKeywordTokenType && LazyData.ourReservedTokens.fun(tokenType.toString()) != null;
  }

  @Override
  public @NotNull BuiltinFunctions getSupportedFunctions() {
    return LazyData.ourFunctionMap;
  }

  @Override
  public boolean isOperatorSupported(@Nullable IElementType tokenType) {
    // A null token is never supported; otherwise it must appear in the fixed operator set.
    return tokenType != null && LazyData.ourSupportedOperators.contains(tokenType);
  }

  @Override
  public @NotNull Set<String> getKeywords() {
    return LazyData.ourKeywords;
  }

  @Override
  public @NotNull Set<String> getReservedKeywords() {
    return LazyData.ourReservedKeywords;
  }

  @Override
  public @NotNull Set<String> getSystemVariables() {
    return LazyData.ourSystemVars;
  }

  /**
   * Holder class: its static fields are built on first access rather than when AseDialect loads,
   * in the order written, so the function map exists before the lexer tokens are initialized.
   */
  static final class LazyData {
    static final TokenClasses ourClasses = new TokenClasses(AseTokens.class);
    static final BuiltinFunctions ourFunctionMap = SqlFunctionsUtil.loadFunctionDefinition(AseDialect.INSTANCE);

    static {
      // tokens are registered before the token sets below are read
      SqlLexer.initTokens(ourFunctionMap, ourClasses);
    }

    static final Set<String> ourSystemVars = Collections.unmodifiableSet(SqlDialectImplUtil.loadSystemVars(INSTANCE));
    static final List<ReservedEntity.Typed> ourTypedEntities = SqlDialectImplUtil.loadEntities(INSTANCE);
    static final NullableFunction<String, IElementType> ourReservedTokens = SqlTokenRegistry.getTokenProvider(ourClasses.reserved);
    static Set<String> ourKeywords = SqlTokenRegistry.getTokens(ourClasses.all);
    static Set<String> ourReservedKeywords = SqlTokenRegistry.getTokens(ourClasses.reserved);
    /**
     * Statement ends are the common separators plus the GO keyword, as returned by
     * getStatementSeparators.
     */
    static final TokenSet ourClosingTokens = TokenSet.orSet(SqlCommonTokens.STATEMENT_SEPARATORS, TokenSet.create(AseOptionalKeywords.ASE_GO));
    /**
     * Set.of makes the set immutable and rejects duplicates, so listing an operator twice fails
     * class initialization; it also covers compound assignments such as +=, and the XMLTEST
     * keyword.
     */
    static final Set<IElementType> ourSupportedOperators = Set.of(

      SQL_OP_PLUS,
      SQL_OP_MINUS,
      SQL_OP_MUL,
      SQL_OP_DIV,
      SQL_OP_NEQ,
      SQL_OP_LE,
      SQL_OP_LT,
      SQL_OP_GE,
      SQL_OP_EQ,
      SQL_OP_GT,
      SQL_AND,
      SQL_NOT,
      SQL_OR,
      SQL_IS,
      SQL_LIKE,
      SQL_COLLATE,
      SQL_IN,
      SQL_OP_LOGICAL_AND,
      SQL_OP_BITWISE_AND,
      SQL_OP_BITWISE_NOT,
      SQL_OP_BITWISE_OR,
      SQL_OP_LOGICAL_OR,
      SQL_OP_BITWISE_XOR,
      SQL_OP_MODULO,
      SQL_OP_NEQ2,
      SQL_OP_NOT_LT,
      SQL_OP_NOT_GT,
      SQL_OP_PLUS_EQ,
      SQL_OP_MINUS_EQ,
      SQL_OP_MUL_EQ,
      SQL_OP_DIV_EQ,
      SQL_OP_MODULO_EQ,
      SQL_OP_BITWISE_AND_EQ,
      SQL_OP_BITWISE_OR_EQ,
      SQL_OP_BITWISE_XOR_EQ,
      AseReservedKeywords.ASE_XMLTEST
    );

    /**
     * Enter handler that closes open blocks: after BEGIN or a block statement it offers "end", and
     * after THEN in an IF statement it offers "end if", each with a tail check over the tokens
     * that would already close the block.
     */
    private static final EnterHandlerDelegate ENTER_HANDLER = new SqlEnterHandlerImpl(

      new SqlCloseBlockProcessorImpl(

        new SubstitutionDescriptorImpl(new IElementType[]{SQL_BEGIN, SQL_BLOCK_STATEMENT}, "", "end", 1,
                                       tail(SQL_END, SQL_LABEL_BACK_REFERENCE, SQL_SEMICOLON).mask(true, false, false)),
        new SubstitutionDescriptorImpl(new IElementType[]{SQL_THEN, SQL_THEN_CLAUSE, SQL_IF_STATEMENT}, "", "end if", 2,
                                       tail(SQL_END, SQL_IF, SQL_SEMICOLON).mask(true, true, false))

      )
    );
  }

  @Override
  public boolean processReservedEntitiesWithType(@Nullable String referenceName,
                                                 @NotNull PsiElement place,
                                                 boolean resolve,
                                                 @NotNull SqlScopeProcessor processor) {
    // ASE's own typed entities are offered first; the loop stops and returns false as soon as the
    // processor reports it wants no more results.
    for (ReservedEntity.Typed entity : LazyData.ourTypedEntities) {
      if (!processReservedEntitiesWithTypeSimple(entity,
                                                 entity.type,
                                                 referenceName,
                                                 place,
                                                 resolve,
                                                 processor,
                                                 true,
                                                 null)) {
        return false;
      }
    }

    // Reached only if the processor accepted every ASE entity; the MS SQL dialect's reserved
    // entities are then offered too.
    return MsDialect.INSTANCE.processReservedEntitiesWithType(referenceName, place, resolve, processor);
  }

  @Override
  public int getMaxIdentifierLength(@NotNull SqlIdentifier identifier, Version version) {
    // Example: a quoted identifier is allowed 253 characters, an unquoted one 255.
    return identifier.isQuotedIdentifier() ? 253 : 255;
  }

  @Override
  public TokenSet getStatementSeparators() {
    return LazyData.ourClosingTokens;
  }

  @Override
  public String quoteIdentifier(@NotNull SqlIdentifier identifier, @NotNull String newElementName) {
    PsiElement parent = identifier.getParent();
    // Kind comes from the reference's target kind or the definition's kind; any other parent gives
    // null and takes the default quoting path.
    ObjectKind type =
      parent instanceof SqlReferenceExpression ? ((SqlReferenceExpression)parent).getReferenceElementType().getTargetKind() :
      parent instanceof SqlDefinition ? ((SqlDefinition)parent).getKind() : null;

    // Variables are not quoted; spaces are replaced instead, so renaming to "my var" yields
    // "my_var".
    return type == ObjectKind.VARIABLE ? newElementName.replace(' ', '_') : super.quoteIdentifier(identifier, newElementName);
  }

  @Override
  public boolean shallResolve(@Nullable SqlReferenceExpression o, ObjectKind type) {
    if (type == SqlDbElementType.ANY && MsDialect.isExecArg(o)) {
      // exec arguments of any kind are not resolved
      return false;
    }
    return super.shallResolve(o, type);
  }

  @Override
  public boolean shouldQuotedTypeReferenceBeChecked(@NotNull String ref) {
    // A quoted type reference is skipped when its text matches a known keyword exactly, since
    // Set.contains is case-sensitive.
    return !getKeywords().contains(ref);
  }

  @Override
  public @Nullable EnterHandlerDelegate getEnterHandler() {
    return LazyData.ENTER_HANDLER;
  }

  @Override
  public @NotNull TreePattern getBaseImports(@Nullable DbDataSource dataSource, ObjectName[] dsNames) {
    // Falls back to "master" when the connection names no database.
    ObjectName dbname = getDatabaseName(dataSource);
    // May be null when the connection has no user name.
    ObjectName schemaName = getSchemaName(dataSource);

    DasNamespace ns = getDefaultNamespace(dataSource, dbname);
    if (ns != null) {
      // If the namespace is itself a schema, no schema node is added beneath it; otherwise the
      // user's schema is nested under it.
      return SqlDialectImplUtil.createObjectPattern(
        dsNames, ns, ns.getKind() == ObjectKind.SCHEMA ? null : create(schemaName, ObjectKind.SCHEMA)
      );
    }

    // Without a default namespace, the pattern is data sources, then the database (positive when
    // there is no data source), then the user schema if one is known.
    return new TreePattern(createDataSources(dsNames, optAr(createPositiveDatabase(dataSource == null, dbname, createNodeIfNotNull(schemaName, ObjectKind.SCHEMA)))));
  }

  @Override
  public @NotNull TreePattern applyImplicitImports(ObjectName @Nullable [] dsNames, @NotNull TreePattern pattern) {
    // Adds "dbo" at the schema level of the data source, database and schema path, so unqualified
    // names also look in dbo.
    return addObjectsByPath(pattern, dsNames, Collections.singletonList(ObjectName.plain("dbo")), false,
                            DATA_SOURCE, ObjectKind.DATABASE, ObjectKind.SCHEMA);
  }

  @Override
  public @NotNull TreePattern forcedContextPattern(@Nullable DbDataSource dataSource, @Nullable SearchPath searchPath) {
    ObjectName schemaName = getSchemaName(dataSource);
    ObjectName databaseName = getDatabaseName(dataSource);
    // No user name gives no schema groups, so the database group below gets no schema children.
    Group[] sch = schemaName == null ? NO_GROUPS : ar(create(schemaName, ObjectKind.SCHEMA));
    Group[] db = databaseName == null ? NO_GROUPS : ar(create(databaseName, ObjectKind.DATABASE, sch));
    // The database group nests the schema group; both are handed to the shared helper together
    // with the search path.
    return forcedContextExpandedToSchemas(dataSource, getDbms(), searchPath, sch, db);
  }

  @Override
  public @NotNull TreePattern srcFilePattern(@Nullable DbDataSource dataSource, @NotNull SearchPath searchPath) {
    // Source files use exactly the same context pattern as forced context.
    return forcedContextPattern(dataSource, searchPath);
  }

  @Override
  protected TreePattern createRefPattern(@NotNull TreePattern prev, @NotNull SqlReferenceExpression ref) {
    // Reference patterns are widened to schema level by the shared helper.
    return refPatternExpandedToSchema(prev, ref, this);
  }

  @Override
  public boolean isTableAliasAllowedAt(@NotNull PsiElement element) {
    // Besides the default rules, an alias is accepted anywhere inside a MERGE statement.
    return super.isTableAliasAllowedAt(element) || getContextOfType(element, SqlMergeStatement.class) != null;
  }

  @Override
  public @NotNull SqlTypeSystem getTypeSystem() {
    return AseTypeSystem.INSTANCE;
  }

  @Override
  public @Nullable SqlExtractVariableHelper getExtractVariableHelper() {
    return AseExtractVariableHelper.INSTANCE;
  }

  @Override
  public @Nullable SqlExtractFunctionHelper getExtractFunctionHelper() {
    return AseExtractFunctionHelper.INSTANCE;
  }

  private static @Nullable ObjectName getSchemaName(@Nullable DbDataSource dataSource) {
    // The connection's user name becomes the schema name.
    return plain(getUserName(getConnectionConfig(dataSource)));
  }

  private static @NotNull ObjectName getDatabaseName(@Nullable DbDataSource dataSource) {
    // chooseNotNull keeps the configured database name and uses "master" only when it is null.
    return plain(chooseNotNull(SqlDialectImplUtil.getDatabaseName(getConnectionConfig(dataSource)), "master"));
  }
}
