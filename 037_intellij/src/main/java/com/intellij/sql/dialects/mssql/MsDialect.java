/*
 * Defines the T-SQL dialect that the shared SQL support uses. It supplies the type system,
 * keywords, operators, functions, system variables and statement separators, all held in the
 * nested LazyData class, which is built the first time one of these getters reads it. During
 * reference resolution it also offers extra reserved entities: pseudo-columns, built-in type
 * names, and typed pseudo-fields on geometry and geography values. Import and context patterns
 * default to the schemas dbo and the connecting user, and to the database master when the
 * connection names none. An Enter handler closes BEGIN, TRY and CATCH blocks.
 */
package com.intellij.sql.dialects.mssql;

import com.intellij.codeInsight.editorActions.enter.EnterHandlerDelegate;
import com.intellij.database.Dbms;
import com.intellij.database.model.DasNamespace;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.ObjectName;
import com.intellij.database.psi.DbDataSource;
import com.intellij.database.symbols.DasSymbol;
import com.intellij.database.util.SearchPath;
import com.intellij.database.util.TreePattern;
import com.intellij.database.util.TreePatternNode;
import com.intellij.database.util.TreePatternUtils;
import com.intellij.database.util.Version;
import com.intellij.psi.PsiElement;
import com.intellij.psi.ResolveState;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.sql.dataFlow.DFABuildingVisitor;
import com.intellij.sql.dialects.ReservedEntity;
import com.intellij.sql.dialects.SqlDialectImplUtil;
import com.intellij.sql.dialects.SqlImportUtil;
import com.intellij.sql.dialects.SqlLanguageDialectEx;
import com.intellij.sql.dialects.SqlTypeSystem;
import com.intellij.sql.dialects.base.SqlLexer;
import com.intellij.sql.dialects.base.TokenClasses;
import com.intellij.sql.dialects.functions.SqlFunctionDefinition;
import com.intellij.sql.dialects.functions.SqlFunctionsUtil;
import com.intellij.sql.dialects.mssql.dataFlow.MsDFABuildingVisitor;
import com.intellij.sql.dialects.mssql.refactoring.MsExtractFunctionHelper;
import com.intellij.sql.dialects.mssql.refactoring.MsExtractVariableHelper;
import com.intellij.sql.editor.SqlCloseBlockProcessorImpl;
import com.intellij.sql.editor.SqlEnterHandlerImpl;
import com.intellij.sql.editor.SubstitutionDescriptorImpl;
import com.intellij.sql.psi.SqlCommonTokens;
import com.intellij.sql.psi.SqlDbElementType;
import com.intellij.sql.psi.SqlDefinition;
import com.intellij.sql.psi.SqlElementTypes;
import com.intellij.sql.psi.SqlExpressionList;
import com.intellij.sql.psi.SqlFunctionCallExpression;
import com.intellij.sql.psi.SqlIdentifier;
import com.intellij.sql.psi.SqlKeywordTokenType;
import com.intellij.sql.psi.SqlMergeStatement;
import com.intellij.sql.psi.SqlReferenceExpression;
import com.intellij.sql.psi.SqlScopeProcessor;
import com.intellij.sql.psi.SqlStatement;
import com.intellij.sql.psi.SqlType;
import com.intellij.sql.psi.impl.SqlImplUtil;
import com.intellij.sql.psi.impl.SqlNamedParameterValueExpression;
import com.intellij.sql.refactoring.SqlExtractVariableHelper;
import com.intellij.sql.refactoring.extractFunction.SqlExtractFunctionHelper;
import com.intellij.sql.util.SqlTokenRegistry;
import com.intellij.util.NullableFunction;
import com.intellij.util.ObjectUtils;
import com.intellij.util.SmartList;
import com.intellij.util.containers.ContainerUtil;

import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class MsDialect extends SqlLanguageDialectEx {
  /**
   * Shared singleton. LazyData passes it to the loaders for functions and system variables, so
   * those tables belong to this instance.
   */
  public static final MsDialect INSTANCE = new MsDialect();

  public MsDialect() {
    super("TSQL");
  }

  @Override
  public @NotNull SqlTypeSystem getTypeSystem() {
    return MsTypeSystem.INSTANCE;
  }

  @Override
  protected void addTypes(Map<String, SqlFunctionDefinition.Type> myTypes) {
    super.addTypes(myTypes);
    // Adds four simple types on top of the inherited ones. Each type's name and display text are
    // the same string.
    SqlFunctionDefinition.addSimpleType(myTypes, "hierarchyid", "hierarchyid", this);
    SqlFunctionDefinition.addSimpleType(myTypes, "xml", "xml", this);
    SqlFunctionDefinition.addSimpleType(myTypes, "geometry", "geometry", this);
    SqlFunctionDefinition.addSimpleType(myTypes, "geography", "geography", this);
  }

  @Override
  public @NotNull Dbms getDbms() {
    return Dbms.MSSQL;
  }

  @Override
  public boolean isReservedKeyword(IElementType tokenType) {
    // Only keyword token types can be reserved. A keyword counts as reserved when the
    // reserved-token provider maps its text to a non-null token. Identifiers and other token types
    // are never reserved, whatever their text.
    return tokenType instanceof SqlKeywordTokenType && LazyData.ourReservedTokens.fun(tokenType.toString()) != null;
  }

  @Override
  public @NotNull BuiltinFunctions getSupportedFunctions() {
    return LazyData.ourFunctionMap;
  }

  @Override
  public boolean isOperatorSupported(@Nullable IElementType tokenType) {
    // A null token type gives false. Any other token must be in the fixed operator set in
    // LazyData.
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

  @Override
  public boolean isResolveTargetAccepted(@Nullable DasSymbol local, ObjectKind kind, @NotNull Set<ObjectKind> expectedTypes, @Nullable PsiElement context, boolean shallow, boolean completion) {
    // Where an object type is expected, alias types and table types are also accepted as targets.
    // Every other combination of kind and expected kinds is left to the inherited rule.
    if ((kind == ObjectKind.ALIAS_TYPE || kind == ObjectKind.TABLE_TYPE) && expectedTypes.contains(ObjectKind.OBJECT_TYPE)) {
      return true;
    }
    else {
      return super.isResolveTargetAccepted(local, kind, expectedTypes, context, shallow, completion);
    }

  }

  @Override
  public boolean processReservedEntitiesWithType(@Nullable String name,
                                                 @NotNull PsiElement place,
                                                 boolean allowTargetElements,
                                                 @NotNull SqlScopeProcessor processor) {
    SqlTypeSystem ts = getTypeSystem();
    // Each branch matches when the name equals the entity's name ignoring case, or when
    // allowTargetElements is true and the name passes the helper's "or true" check. Every matching
    // branch offers its entity, because the checks are independent.
    if (SqlImplUtil.equalsInsensitiveOrTrue(name, LazyData.RE_ACTION.name, allowTargetElements)) {
      // As soon as the processor refuses a target, false is returned at once. The search then
      // stops here, and neither the remaining entities nor the inherited ones are processed.
      if (!processor.executeTarget(LazyData.RE_ACTION, ts.stringType(), false, ResolveState.initial())) return false;
    }
    if (SqlImplUtil.equalsInsensitiveOrTrue(name, LazyData.RE_IDENTITY.name, allowTargetElements)) {
      if (!processor.executeTarget(LazyData.RE_IDENTITY, ts.stringType(), false, ResolveState.initial())) return false;
    }
    if (SqlImplUtil.equalsInsensitiveOrTrue(name, LazyData.RE_ROWGUID.name, allowTargetElements)) {
      if (!processor.executeTarget(LazyData.RE_ROWGUID, ts.stringType(), false, ResolveState.initial())) return false;
    }
    if (SqlImplUtil.equalsInsensitiveOrTrue(name, LazyData.RE_XML.name, allowTargetElements)) {
      // The type-name entities from here on are offered with a null type, while the three
      // pseudo-columns above are offered as strings.
      if (!processor.executeTarget(LazyData.RE_XML, null, false, ResolveState.initial())) return false;
    }
    if (SqlImplUtil.equalsInsensitiveOrTrue(name, LazyData.RE_ROWVERSION.name, allowTargetElements)) {
      if (!processor.executeTarget(LazyData.RE_ROWVERSION, null, false, ResolveState.initial())) return false;
    }
    if (SqlImplUtil.equalsInsensitiveOrTrue(name, LazyData.RE_GEOMETRY.name, allowTargetElements)) {
      if (!processor.executeTarget(LazyData.RE_GEOMETRY, null, false, ResolveState.initial())) return false;
    }
    if (SqlImplUtil.equalsInsensitiveOrTrue(name, LazyData.RE_GEOGRAPHY.name, allowTargetElements)) {
      if (!processor.executeTarget(LazyData.RE_GEOGRAPHY, null, false, ResolveState.initial())) return false;
    }
      // The bare name is taken only from a reference expression. For any other place it is null,
      // and the field-map lookups below then find nothing to offer.
      final String text = place instanceof SqlReferenceExpression ? ((SqlReferenceExpression)place).getName() : null;
      // Geometry and geography members are offered only while the processor is looking for columns
      // or variables.
      if (SqlImplUtil.isProcessingOneOf(processor, ObjectKind.COLUMN, ObjectKind.VARIABLE)) {
        // When the place has a scoping type named geometry or geography (compared ignoring case),
        // the Null pseudo-member is offered and typed with that same scope type.
        final SqlType scopeType = SqlImplUtil.getScopingType(place);
        if (scopeType != null) {
          String scopeTypeName = scopeType.getDisplayName();
          if ((scopeTypeName.equalsIgnoreCase("geometry") || scopeTypeName.equalsIgnoreCase("geography")) &&
              !processor.executeTarget(LazyData.RE_GEO_NULL, scopeType, null, ResolveState.initial())) {
            return false;
          }
        }
        else {
          // With no scoping type, the qualifier's type picks the field map. Example: for @g.STX
          // where @g is geometry, GEOMETRY_FIELDS is picked. STX is not in the common map but is
          // in the geometry map, so it is offered as real. For @g.Lat neither map holds the name,
          // so nothing is offered. Names are matched exactly by map key.
          String qualifierTypeName = SqlImplUtil.getQualifierType(place).getDisplayName();
          Map<String, ReservedEntity.Typed> reservedGeoMap =
            qualifierTypeName.equalsIgnoreCase("geometry") ? LazyData.GEOMETRY_FIELDS
                                                           : qualifierTypeName.equalsIgnoreCase("geography") ? LazyData.GEOGRAPHY_FIELDS : null;
          if (reservedGeoMap != null) {
            ReservedEntity.Typed entity = LazyData.COMMON_GEO_FIELDS.get(text);
            if (entity == null) entity = reservedGeoMap.get(text);

            if (entity != null && !processor.executeTarget(entity, entity.type, null, ResolveState.initial())) {
              return false;
            }
          }
        }
      }
    // Once the dialect-specific entities have been offered, the inherited reserved entities are
    // still processed.
    return super.processReservedEntitiesWithType(name, place, allowTargetElements, processor);
  }

  @Override
  public int getMaxIdentifierLength(@NotNull SqlIdentifier identifier, Version version) {
    // The limit is a fixed 128 for every identifier and version.
    return 128;
  }

  @Override
  public TokenSet getStatementSeparators() {
    // Ends statements at the common separators and also at the GO token.
    return LazyData.ourClosingTokens;
  }

  @Override
  public String quoteIdentifier(@NotNull SqlIdentifier identifier, @NotNull String newElementName) {
    // The kind comes from the parent: a reference's target kind, or a definition's own kind. Any
    // other parent gives null, which falls through to the inherited quoting.
    PsiElement e = identifier.getParent();
    ObjectKind kind = e instanceof SqlReferenceExpression
                      ? ((SqlReferenceExpression)e).getReferenceElementType().getTargetKind()
                      : e instanceof SqlDefinition
                        ? ((SqlDefinition)e).getKind() : null;

    if (kind == ObjectKind.VARIABLE) {
      // Variable names are never quoted; their spaces become underscores instead. Example: "my
      // var" becomes "my_var".
      return newElementName.replace(' ', '_');
    }
    else {
      return super.quoteIdentifier(identifier, newElementName);
    }
  }

  @Override
  public boolean shallResolve(@Nullable SqlReferenceExpression ref, ObjectKind kind) {
    // References of any kind that are direct statement arguments are not resolved. Filegroup and
    // file references are never resolved, whatever the reference.
    if (kind == SqlDbElementType.ANY && isExecArg(ref)) return false;
    if (MsElementTypes.Kinds.FILEGROUP == kind || MsElementTypes.Kinds.FILE == kind) return false;
    return super.shallResolve(ref, kind);
  }

  @Override
  public <T extends Collection<ObjectKind>> T getParentDbTypes(T result, ObjectKind kind) {
    // The inherited parent kinds are added first. After that, an index may also sit under a table
    // and a routine under a column. The same collection that was passed in is returned.
    super.getParentDbTypes(result, kind);
    if (kind == ObjectKind.INDEX) {
      result.add(ObjectKind.TABLE);
    }
    if (kind == ObjectKind.ROUTINE) {
      result.add(ObjectKind.COLUMN);
    }
    return result;
  }

  @Override
  public boolean shouldQuotedTypeReferenceBeChecked(@NotNull String ref) {
    // A quoted type reference is checked only when its exact text is not in the keyword set. The
    // lookup is a case-sensitive set lookup.
    return !getKeywords().contains(ref);
  }

  @Override
  public @Nullable EnterHandlerDelegate getEnterHandler() {
    return LazyData.ENTER_HANDLER;
  }

  @Override
  public @NotNull Collection<ObjectKind> getMajorChildKinds() {
    return LazyData.MAJOR_CHILD_KINDS;
  }

  @Override
  public @NotNull TreePattern getBaseImports(@Nullable DbDataSource dataSource, ObjectName @Nullable [] names) {
    // Schemas are always dbo followed by the user name when one is known. The database name falls
    // back to master.
    List<ObjectName> schemas = getSchemaNames(dataSource);
    ObjectName dbname = getDatabaseName(dataSource);
    DasNamespace defaultNamespace = getDefaultNamespace(dataSource, dbname);

    if (defaultNamespace != null) {
      // A schema group is added only when the default namespace is not itself a schema. Otherwise
      // the argument is null and the pattern is rooted at that schema alone.
      TreePatternNode.Group schema = defaultNamespace.getKind() == ObjectKind.SCHEMA ? null : TreePatternUtils.create(schemas, ObjectKind.SCHEMA);
      return SqlDialectImplUtil.createObjectPattern(names, defaultNamespace, schema);
    } else {
      // With no default namespace, the pattern is built as a data-source tree holding the database
      // with its dbo and user schemas beneath it.
      TreePatternNode.Group dsTree = SqlImportUtil.createDataSources(names, SqlImportUtil.optAr(
        SqlImportUtil.createPositiveDatabase(dataSource == null, dbname,
                                             TreePatternUtils.create(schemas, ObjectKind.SCHEMA))
      ));
      return new TreePattern(dsTree);
    }
  }

  private static ObjectName getDatabaseName(@Nullable DbDataSource dataSource) {
    // Takes the database name from the connection config. "master" is used when the helper returns
    // null.
    return ObjectName.plain(ObjectUtils.chooseNotNull(SqlDialectImplUtil.getDatabaseName(SqlImportUtil.getConnectionConfig(dataSource)), "master"));
  }

  @Override
  public @NotNull TreePattern forcedContextPattern(@Nullable DbDataSource ds, @Nullable SearchPath path) {
    // Builds a database node, named as in getDatabaseName, with the default schemas as its
    // children. The shared helper then expands both groups against the given search path.
    TreePatternNode.Group schemas = TreePatternUtils.create(getSchemaNames(ds), ObjectKind.SCHEMA);
    TreePatternNode.Group dbs = TreePatternUtils.create(getDatabaseName(ds), ObjectKind.DATABASE, schemas);
    return SqlDialectImplUtil.forcedContextExpandedToSchemas(ds, getDbms(), path, ContainerUtil.ar(schemas), ContainerUtil.ar(dbs));
  }

  @Override
  protected TreePattern createRefPattern(@NotNull TreePattern prev, @NotNull SqlReferenceExpression ref) {
    return SqlDialectImplUtil.refPatternExpandedToSchema(prev, ref, this);
  }

  @Override
  public @NotNull TreePattern srcFilePattern(@Nullable DbDataSource ds, @NotNull SearchPath searchPath) {
    // Source files use the same pattern as the forced context.
    return forcedContextPattern(ds, searchPath);
  }

  @Override
  public @NotNull DFABuildingVisitor createDFAVisitor() {
    // Each call returns a new visitor bound to this dialect.
    return new MsDFABuildingVisitor(this);
  }

  @Override
  public boolean isTableAliasAllowedAt(@NotNull PsiElement element) {
    //anywhere inside MERGE a table alias is allowed
    return super.isTableAliasAllowedAt(element) || PsiTreeUtil.getContextOfType(element, SqlMergeStatement.class) != null;
  }

  @Override
  public @Nullable SqlExtractVariableHelper getExtractVariableHelper() {
    return MsExtractVariableHelper.INSTANCE;
  }

  @Override
  public @Nullable SqlExtractFunctionHelper getExtractFunctionHelper() {
    return MsExtractFunctionHelper.INSTANCE;
  }

  /**
   * Walks up the SQL parents and skips the reference itself along with any named-parameter values,
   * expression lists and function calls. The result is true only when the first ancestor left is a
   * statement. A null reference, or one with no such ancestor, gives false.
   */
  public static boolean isExecArg(@Nullable SqlReferenceExpression ref) {
    if (ref == null) return false;
    PsiElement parent = SqlImplUtil.sqlParents(ref)
      .skipWhile(e -> e == ref || e instanceof SqlNamedParameterValueExpression || e instanceof SqlExpressionList || e instanceof SqlFunctionCallExpression)
      .first();

    return parent instanceof SqlStatement;
  }

  private static @NotNull List<ObjectName> getSchemaNames(@Nullable final DbDataSource dataSource) {
    // dbo always comes first and is quoted; the user name, when present, is added after it as a
    // plain name. The list is mutable, so the add below works.
    List<ObjectName> strings = new SmartList<>(ObjectName.quoted("dbo"));
    String userName = SqlDialectImplUtil.getUserName(SqlImportUtil.getConnectionConfig(dataSource));

    if (userName != null) {
      strings.add(ObjectName.plain(userName));
    }
    return strings;
  }

  /**
   * Holds the dialect's tables and is built on first access. Static fields start in the order they
   * are written. The token classes and function map are ready before the static block uses them,
   * and each reserved entity exists before the maps that refer to it.
   */
  static final class LazyData {
    final static TokenClasses ourClasses = new TokenClasses(MsTokens.class);
    final static BuiltinFunctions ourFunctionMap = SqlFunctionsUtil.loadFunctionDefinition(MsDialect.INSTANCE);
    final static Set<String> ourSystemVars;
    final static NullableFunction<String, IElementType> ourReservedTokens;
    /**
     * These two fields, like ourSystemVars and ourReservedTokens, are filled only in the static
     * block below.
     */
    static Set<String> ourKeywords;
    static Set<String> ourReservedKeywords;

    static {
      // Token setup for the function map and token classes runs before the registry reads for
      // keywords and reserved words.
      SqlLexer.initTokens(ourFunctionMap, ourClasses);
      // System variables are wrapped as unmodifiable, so callers of getSystemVariables cannot
      // change the shared set.
      ourSystemVars = Collections.unmodifiableSet(SqlDialectImplUtil.loadSystemVars(MsDialect.INSTANCE));
      ourReservedTokens = SqlTokenRegistry.getTokenProvider(ourClasses.reserved);
      ourKeywords = SqlTokenRegistry.getTokens(ourClasses.all);
      ourReservedKeywords = SqlTokenRegistry.getTokens(ourClasses.reserved);
    }

    /**
     * Extends the common statement separators with GO.
     */
    static final TokenSet ourClosingTokens = TokenSet.orSet(SqlCommonTokens.STATEMENT_SEPARATORS, TokenSet.create(MsTypes.MSSQL_GO));

    /**
     * Set.of gives an immutable set and rejects duplicate elements. Listing an operator twice
     * would make LazyData fail to initialise.
     */
    final static Set<IElementType> ourSupportedOperators = Set.of(
      SqlElementTypes.SQL_OP_PLUS, SqlElementTypes.SQL_OP_MINUS, SqlElementTypes.SQL_OP_MUL, SqlElementTypes.SQL_OP_DIV,
      SqlElementTypes.SQL_OP_NEQ, SqlElementTypes.SQL_OP_LE, SqlElementTypes.SQL_OP_LT, SqlElementTypes.SQL_OP_GE, SqlElementTypes.SQL_OP_EQ, SqlElementTypes.SQL_OP_GT, SqlElementTypes.SQL_AND, SqlElementTypes.SQL_NOT, SqlElementTypes.SQL_OR,
      SqlElementTypes.SQL_IS, SqlElementTypes.SQL_LIKE, SqlElementTypes.SQL_COLLATE, SqlElementTypes.SQL_IN,
      SqlElementTypes.SQL_OP_LOGICAL_AND, SqlElementTypes.SQL_OP_BITWISE_AND, SqlElementTypes.SQL_OP_BITWISE_NOT, SqlElementTypes.SQL_OP_BITWISE_OR, SqlElementTypes.SQL_OP_LOGICAL_OR, SqlElementTypes.SQL_OP_BITWISE_XOR, SqlElementTypes.SQL_OP_MODULO, SqlElementTypes.SQL_OP_NEQ2,
      SqlElementTypes.SQL_OP_NOT_LT, SqlElementTypes.SQL_OP_NOT_GT,
      SqlElementTypes.SQL_OP_PLUS_EQ, SqlElementTypes.SQL_OP_MINUS_EQ, SqlElementTypes.SQL_OP_MUL_EQ, SqlElementTypes.SQL_OP_DIV_EQ, SqlElementTypes.SQL_OP_MODULO_EQ,
      SqlElementTypes.SQL_OP_BITWISE_AND_EQ, SqlElementTypes.SQL_OP_BITWISE_OR_EQ, SqlElementTypes.SQL_OP_BITWISE_XOR_EQ);


    /**
     * Pseudo-column and type-name entities. Their names are compared ignoring case through
     * equalsInsensitiveOrTrue, so the case written here does not limit matching.
     */
    final static ReservedEntity RE_ACTION = new ReservedEntity(Dbms.MSSQL, "$action", ObjectKind.COLUMN);
    final static ReservedEntity RE_IDENTITY = new ReservedEntity(Dbms.MSSQL, "$IDENTITY", ObjectKind.COLUMN);
    final static ReservedEntity RE_ROWGUID = new ReservedEntity(Dbms.MSSQL, "$ROWGUID", ObjectKind.COLUMN);
    final static ReservedEntity RE_XML = new ReservedEntity(Dbms.MSSQL, "XML", ObjectKind.OBJECT_TYPE);
    final static ReservedEntity RE_ROWVERSION = new ReservedEntity(Dbms.MSSQL, "rowversion", ObjectKind.OBJECT_TYPE);
    final static ReservedEntity RE_GEOMETRY = new ReservedEntity(Dbms.MSSQL, "geometry", ObjectKind.OBJECT_TYPE);
    final static ReservedEntity RE_GEOGRAPHY = new ReservedEntity(Dbms.MSSQL, "geography", ObjectKind.OBJECT_TYPE);

    /**
     * STSrid is typed as an integer and is shared by geometry and geography through
     * COMMON_GEO_FIELDS.
     */
    final static ReservedEntity.Typed RE_GEO_STSRID = new ReservedEntity.Typed(Dbms.MSSQL, "STSrid", ObjectKind.VARIABLE, MsTypeSystem.INSTANCE.integerType());

    //geometry pseudo-fields
    final static ReservedEntity.Typed RE_GEO_STX = new ReservedEntity.Typed(Dbms.MSSQL, "STX", ObjectKind.VARIABLE, MsTypeSystem.INSTANCE.realType());
    final static ReservedEntity.Typed RE_GEO_STY = new ReservedEntity.Typed(Dbms.MSSQL, "STY", ObjectKind.VARIABLE, MsTypeSystem.INSTANCE.realType());

    final static ReservedEntity.Typed RE_GEO_HASM = new ReservedEntity.Typed(Dbms.MSSQL, "HasM", ObjectKind.VARIABLE, MsTypeSystem.INSTANCE.booleanType());
    final static ReservedEntity.Typed RE_GEO_HASZ = new ReservedEntity.Typed(Dbms.MSSQL, "HasZ", ObjectKind.VARIABLE, MsTypeSystem.INSTANCE.booleanType());
    final static ReservedEntity.Typed RE_GEO_M = new ReservedEntity.Typed(Dbms.MSSQL, "M", ObjectKind.VARIABLE, MsTypeSystem.INSTANCE.realType());
    final static ReservedEntity.Typed RE_GEO_Z = new ReservedEntity.Typed(Dbms.MSSQL, "Z", ObjectKind.VARIABLE, MsTypeSystem.INSTANCE.realType());

    //geography pseudo-fields
    final static ReservedEntity.Typed RE_GEO_LAT = new ReservedEntity.Typed(Dbms.MSSQL, "Lat", ObjectKind.VARIABLE, MsTypeSystem.INSTANCE.realType());
    final static ReservedEntity.Typed RE_GEO_LONG = new ReservedEntity.Typed(Dbms.MSSQL, "Long", ObjectKind.VARIABLE, MsTypeSystem.INSTANCE.realType());
    /**
     * Untyped entity; the resolver gives it the scope's geometry or geography type when it offers
     * it.
     */
    final static ReservedEntity RE_GEO_NULL = new ReservedEntity(Dbms.MSSQL, "Null", ObjectKind.VARIABLE);



    /**
     * Fields valid on both geometry and geography. The resolver checks this map before the
     * type-specific one, so a name here always wins.
     */
    private static final Map<String, ReservedEntity.Typed> COMMON_GEO_FIELDS = new ContainerUtil.ImmutableMapBuilder<String, ReservedEntity.Typed>()
      .put(RE_GEO_STSRID.name, RE_GEO_STSRID)
      .put(RE_GEO_HASM.name, RE_GEO_HASM)
      .put(RE_GEO_HASZ.name, RE_GEO_HASZ)
      .put(RE_GEO_M.name, RE_GEO_M)
      .put(RE_GEO_Z.name, RE_GEO_Z)
      .build();

    /**
     * Fields offered only on geometry qualifiers.
     */
    private static final Map<String, ReservedEntity.Typed> GEOMETRY_FIELDS = new ContainerUtil.ImmutableMapBuilder<String, ReservedEntity.Typed>()
      .put(RE_GEO_STX.name, RE_GEO_STX)
      .put(RE_GEO_STY.name, RE_GEO_STY)
      .build();

    /**
     * Fields offered only on geography qualifiers.
     */
    private static final Map<String, ReservedEntity.Typed> GEOGRAPHY_FIELDS = new ContainerUtil.ImmutableMapBuilder<String, ReservedEntity.Typed>()
      .put(RE_GEO_LAT.name, RE_GEO_LAT)
      .put(RE_GEO_LONG.name, RE_GEO_LONG)
      .build();

    /**
     * Three descriptors, one each for BEGIN blocks, TRY and CATCH. Each pairs the token and
     * element that open a block with the closing text to insert, namely "end", "end try\nbegin
     * catch\nend catch", and "end catch". Each tail check lists the tokens that show the block is
     * already closed.
     */
    private static final EnterHandlerDelegate ENTER_HANDLER = new SqlEnterHandlerImpl(
      new SqlCloseBlockProcessorImpl(
        new SubstitutionDescriptorImpl(
          new IElementType[]{SqlElementTypes.SQL_BEGIN, SqlElementTypes.SQL_BLOCK_STATEMENT},
          "",
          "end",
          1,
          SubstitutionDescriptorImpl.TailCheck.tail(SqlElementTypes.SQL_END, SqlElementTypes.SQL_SEMICOLON).mask(true, false)
        ),
        new SubstitutionDescriptorImpl(
          new IElementType[]{MsTypes.MSSQL_TRY, MsElementTypes.Misc.MSSQL_TRY_CATCH_STATEMENT},
          "",
          "end try\nbegin catch\nend catch",
          1,
          SubstitutionDescriptorImpl.TailCheck.builder()
            .man(SqlElementTypes.SQL_END).man(MsTypes.MSSQL_TRY).opt(MsElementTypes.Misc.MSSQL_CATCH_CLAUSE, SqlElementTypes.SQL_SEMICOLON)
            .build()
        ),
        new SubstitutionDescriptorImpl(
          new IElementType[]{MsTypes.MSSQL_CATCH, MsElementTypes.Misc.MSSQL_CATCH_CLAUSE},
          "",
          "end catch",
          1,
          SubstitutionDescriptorImpl.TailCheck.tail(SqlElementTypes.SQL_END, MsTypes.MSSQL_CATCH, SqlElementTypes.SQL_SEMICOLON).mask(true, true, false)
        )
      )
    );

    /**
     * TRIGGER is the only major child kind, held in an immutable single-element list.
     */
    private final static Collection<ObjectKind> MAJOR_CHILD_KINDS = Collections.singletonList(ObjectKind.TRIGGER);

  }
}
