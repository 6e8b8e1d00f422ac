/*
 * Implements the Oracle SQL dialect for the IDE's SQL support: keyword and reserved-word checks,
 * built-in functions, supported operators, name-resolution rules, identifier length limits and an
 * Enter handler that closes PL/SQL blocks. Resolution runs through
 * processReservedEntitiesWithType, which feeds Oracle pseudo-columns, collection attributes and
 * fallback objects to a scope processor after the inherited entities. isResolveTargetAccepted then
 * loosens which kinds of object may stand where another kind is expected. All loaded or built
 * tables live in the nested LazyData holder, which is set up on its first use. Its static
 * initializers run in text order, so token registration happens before any token set is built.
 */
package com.intellij.sql.dialects.oracle;

import com.intellij.codeInsight.editorActions.enter.EnterHandlerDelegate;
import com.intellij.codeInspection.InspectionManager;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.database.Dbms;
import com.intellij.database.model.DasArgument;
import com.intellij.database.model.DasRoutine;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.ObjectName;
import com.intellij.database.symbols.DasSymbol;
import com.intellij.database.util.DbImplUtil;
import com.intellij.database.util.TreePattern;
import com.intellij.database.util.Version;
import com.intellij.lang.ASTNode;
import com.intellij.openapi.util.registry.Registry;
import com.intellij.psi.PsiElement;
import com.intellij.psi.ResolveState;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.sql.dataFlow.DFABuildingVisitor;
import com.intellij.sql.dataFlow.SqlErrorSpecHelper;
import com.intellij.sql.dialects.ReservedEntity;
import com.intellij.sql.dialects.SqlDialectImplUtil;
import com.intellij.sql.dialects.SqlImportUtil;
import com.intellij.sql.dialects.SqlLanguageDialectEx;
import com.intellij.sql.dialects.SqlTypeSystem;
import com.intellij.sql.dialects.base.TokenClasses;
import com.intellij.sql.dialects.dateTime.SqlDateTimeLanguageHelper;
import com.intellij.sql.dialects.functions.SqlFunctionsUtil;
import com.intellij.sql.dialects.oracle.OraElementTypes.Kinds;
import com.intellij.sql.dialects.oracle.dataFlow.OraDFABuildingVisitor;
import com.intellij.sql.dialects.oracle.dataFlow.OraErrorSpecHelper;
import com.intellij.sql.dialects.oracle.psi.OraModelClauseImpl;
import com.intellij.sql.dialects.oracle.refactoring.OraExtractFunctionHelper;
import com.intellij.sql.dialects.oracle.refactoring.OraExtractVariableHelper;
import com.intellij.sql.editor.SqlCloseBlockProcessorImpl;
import com.intellij.sql.editor.SqlEnterHandlerImpl;
import com.intellij.sql.editor.SubstitutionDescriptorImpl;
import com.intellij.sql.psi.SqlBinaryExpression;
import com.intellij.sql.psi.SqlCreateStatement;
import com.intellij.sql.psi.SqlDefinition;
import com.intellij.sql.psi.SqlIdentifier;
import com.intellij.sql.psi.SqlKeywordTokenType;
import com.intellij.sql.psi.SqlReferenceExpression;
import com.intellij.sql.psi.SqlScopeProcessor;
import com.intellij.sql.psi.SqlStatement;
import com.intellij.sql.psi.SqlTokens;
import com.intellij.sql.psi.SqlUnaryExpression;
import com.intellij.sql.psi.impl.SqlPsiMiscUtil;
import com.intellij.sql.psi.impl.SqlScopeProcessorBase;
import com.intellij.sql.psi.impl.SqlTypeFactory;
import com.intellij.sql.refactoring.SqlExtractVariableHelper;
import com.intellij.sql.refactoring.extractFunction.SqlExtractFunctionHelper;
import com.intellij.sql.util.SqlTokenRegistry;
import com.intellij.util.NullableFunction;

import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import static com.intellij.database.model.ObjectKind.ARGUMENT;
import static com.intellij.database.model.ObjectKind.CLUSTER;
import static com.intellij.database.model.ObjectKind.COLUMN;
import static com.intellij.database.model.ObjectKind.DATABASE;
import static com.intellij.database.model.ObjectKind.DB_LINK;
import static com.intellij.database.model.ObjectKind.EXCEPTION;
import static com.intellij.database.model.ObjectKind.OBJECT_TYPE;
import static com.intellij.database.model.ObjectKind.OPERATOR;
import static com.intellij.database.model.ObjectKind.ROUTINE;
import static com.intellij.database.model.ObjectKind.SCHEMA;
import static com.intellij.database.model.ObjectKind.TABLESPACE;
import static com.intellij.database.model.ObjectKind.VARIABLE;
import static com.intellij.psi.tree.TokenSet.create;
import static com.intellij.psi.tree.TokenSet.orSet;
import static com.intellij.psi.util.PsiUtilCore.getElementType;
import static com.intellij.sql.dialects.SqlDialectImplUtil.buildEntities;
import static com.intellij.sql.dialects.SqlDialectImplUtil.loadObjects;
import static com.intellij.sql.dialects.SqlDialectImplUtil.loadSystemVars;
import static com.intellij.sql.dialects.SqlDialectImplUtil.loadTokens;
import static com.intellij.sql.dialects.SqlImportUtil.DATA_SOURCE;
import static com.intellij.sql.dialects.base.SqlLexer.initTokens;
import static com.intellij.sql.dialects.oracle.OraElementTypes.Extra.ORA_DATABASE_LINK_REFERENCE;
import static com.intellij.sql.dialects.oracle.OraElementTypes.Misc.ORA_JSON_EXISTS_ON_ERROR_CLAUSE;
import static com.intellij.sql.dialects.oracle.OraElementTypes.Misc.ORA_JSON_PASSING_CLAUSE;
import static com.intellij.sql.dialects.oracle.OraOptionalKeywords.ORA_LIKE2;
import static com.intellij.sql.dialects.oracle.OraOptionalKeywords.ORA_LIKE4;
import static com.intellij.sql.dialects.oracle.OraOptionalKeywords.ORA_LIKEC;
import static com.intellij.sql.dialects.oracle.OraOptionalKeywords.ORA_MULTISET;
import static com.intellij.sql.dialects.oracle.OraReservedKeywords.ORA_PRIOR;
import static com.intellij.sql.dialects.oracle.OraTypes.ORA_AT;
import static com.intellij.sql.dialects.oracle.OraTypes.ORA_BULK_EXCEPTIONS;
import static com.intellij.sql.dialects.oracle.OraTypes.ORA_CREATE_DATABASE_STATEMENT;
import static com.intellij.sql.dialects.oracle.OraTypes.ORA_CURSOR;
import static com.intellij.sql.dialects.oracle.OraTypes.ORA_MEMBER;
import static com.intellij.sql.dialects.oracle.OraTypes.ORA_PLUGGABLE;
import static com.intellij.sql.dialects.oracle.OraTypes.ORA_SUBMULTISET;
import static com.intellij.sql.editor.SubstitutionDescriptorImpl.TailCheck.tail;
import static com.intellij.sql.psi.SqlCompositeElementTypes.SQL_BLOCK_STATEMENT;
import static com.intellij.sql.psi.SqlCompositeElementTypes.SQL_FOR_LOOP_STATEMENT;
import static com.intellij.sql.psi.SqlCompositeElementTypes.SQL_IF_STATEMENT;
import static com.intellij.sql.psi.SqlCompositeElementTypes.SQL_LABEL_BACK_REFERENCE;
import static com.intellij.sql.psi.SqlCompositeElementTypes.SQL_LOOP_STATEMENT;
import static com.intellij.sql.psi.SqlCompositeElementTypes.SQL_THEN_CLAUSE;
import static com.intellij.sql.psi.SqlCompositeElementTypes.SQL_WHILE_LOOP_STATEMENT;
import static com.intellij.sql.psi.SqlDbElementType.LOCAL_ALIAS;
import static com.intellij.sql.psi.SqlDbElementType.PROFILE;
import static com.intellij.sql.psi.SqlTokens.ORAP_BIG_DELIMITER_TOKEN;
import static com.intellij.sql.psi.SqlTokens.ORAP_DELIMITER_TOKEN;
import static com.intellij.sql.psi.SqlTokens.ORAP_SLASH_DELIMITER_TOKEN;
import static com.intellij.sql.psi.SqlTokens.ORA_OP_JOIN;
import static com.intellij.sql.psi.SqlTokens.ORA_POWER;
import static com.intellij.sql.psi.SqlTokens.SQL_AND;
import static com.intellij.sql.psi.SqlTokens.SQL_COLLATE;
import static com.intellij.sql.psi.SqlTokens.SQL_DAY;
import static com.intellij.sql.psi.SqlTokens.SQL_IN;
import static com.intellij.sql.psi.SqlTokens.SQL_IS;
import static com.intellij.sql.psi.SqlTokens.SQL_LIKE;
import static com.intellij.sql.psi.SqlTokens.SQL_NOT;
import static com.intellij.sql.psi.SqlTokens.SQL_OP_ASSIGN;
import static com.intellij.sql.psi.SqlTokens.SQL_OP_CONCAT;
import static com.intellij.sql.psi.SqlTokens.SQL_OP_DIV;
import static com.intellij.sql.psi.SqlTokens.SQL_OP_EQ;
import static com.intellij.sql.psi.SqlTokens.SQL_OP_GE;
import static com.intellij.sql.psi.SqlTokens.SQL_OP_GT;
import static com.intellij.sql.psi.SqlTokens.SQL_OP_LE;
import static com.intellij.sql.psi.SqlTokens.SQL_OP_LT;
import static com.intellij.sql.psi.SqlTokens.SQL_OP_MINUS;
import static com.intellij.sql.psi.SqlTokens.SQL_OP_MUL;
import static com.intellij.sql.psi.SqlTokens.SQL_OP_NEQ;
import static com.intellij.sql.psi.SqlTokens.SQL_OP_NEQ2;
import static com.intellij.sql.psi.SqlTokens.SQL_OP_NEQ2_WS;
import static com.intellij.sql.psi.SqlTokens.SQL_OP_NEQ3;
import static com.intellij.sql.psi.SqlTokens.SQL_OP_NEQ3_WS;
import static com.intellij.sql.psi.SqlTokens.SQL_OP_NEQ_WS;
import static com.intellij.sql.psi.SqlTokens.SQL_OP_PLUS;
import static com.intellij.sql.psi.SqlTokens.SQL_OR;
import static com.intellij.sql.psi.SqlTokens.SQL_YEAR;
import static com.intellij.sql.psi.SqlTokens.STATEMENT_SEPARATORS;
import static com.intellij.sql.psi.SqlType.Category.ARRAY;
import static com.intellij.sql.psi.impl.SqlImplUtil.equalsInsensitiveOrTrue;
import static com.intellij.sql.psi.impl.SqlImplUtil.getIdentifierKind;
import static com.intellij.sql.psi.impl.SqlImplUtil.getQualifierKind;
import static com.intellij.sql.psi.impl.SqlImplUtil.getQualifierType;
import static com.intellij.sql.util.SqlTokenRegistry.initTypeMap;
import static com.intellij.util.ObjectUtils.tryCast;
import static com.intellij.util.containers.ContainerUtil.immutableSet;

/**
 * Dialect singleton whose lookups are mostly plain delegations to LazyData tables; the
 * Oracle-specific logic sits in the resolution, acceptance and identifier-length methods.
 */
public class OraDialect extends SqlLanguageDialectEx {
  /**
   * Shared instance; LazyData passes it to every loader, so its function, variable, exception and
   * fallback tables all belong to this dialect.
   */
  public static final OraDialect INSTANCE = new OraDialect();

  @Override
  public @NotNull SqlTypeSystem getTypeSystem() {
    return OraTypeSystem.INSTANCE;
  }

  /**
   * For derived dialects: hands the shared Oracle instance to the superclass together with the
   * derived dialect's own id.
   */
  protected OraDialect(@NonNls @NotNull String id) {
    super(INSTANCE, id);
  }

  public OraDialect() {
    // The public constructor registers the plain id "Oracle" and passes no base dialect.
    super("Oracle");
  }

  @Override
  public @NotNull Dbms getDbms() {
    return Dbms.ORACLE;
  }

  @Override
  public boolean isReservedKeyword(IElementType tokenType) {
    // Only keyword token types can be reserved. The token's string form is looked up in the
    // provider built from the reserved token class, and a non-null hit means reserved.
    return tokenType instanceof SqlKeywordTokenType && LazyData.ourReservedTokens.fun(tokenType.toString()) != null;
  }

  @Override
  public boolean isReservedKeywordPL(IElementType tokenType) {
    // Same test as isReservedKeyword, but against the PL reserved keyword class, which forms a
    // separate reserved list for PL code.
    return tokenType instanceof SqlKeywordTokenType && LazyData.ourReservedTokensPL.fun(tokenType.toString()) != null;
  }

  @Override
  public @NotNull BuiltinFunctions getSupportedFunctions() {
    return LazyData.ourFunctionMap;
  }

  @Override
  public boolean isOperatorSupported(@Nullable IElementType tokenType) {
    // A null token type is never supported; otherwise the answer is membership in the fixed
    // operator set.
    return tokenType != null && LazyData.ourSupportedOperators.contains(tokenType);
  }

  /**
   * Offers CONNECT_BY_ISCYCLE, CONNECT_BY_ISLEAF and LEVEL, each typed as integer, but only when
   * the processor expects columns. It returns false as soon as the processor declines a target, so
   * the caller stops its scope walk.
   */
  public boolean processConnectByPseudoColumns(@NotNull PsiElement element, @NotNull SqlScopeProcessorBase processor) {
    if (processor.isExpected(COLUMN)) {
      for (ReservedEntity entity : LazyData.CONNECT_BY_PSEUDO_COLUMNS.values()) {
        if (!processor.executeTarget(entity, getTypeSystem().integerType(), null, ResolveState.initial())) {
          return false;
        }
      }
    }

    return true;
  }

  @Override
  public boolean processReservedEntitiesWithType(@Nullable String name,
                                                 @NotNull PsiElement place,
                                                 boolean resolve,
                                                 @NotNull SqlScopeProcessor processor) {
    // Order matters: the dual-table entities go first and the inherited ones next, and a false
    // from either ends the walk before any Oracle-specific entity is offered.
    if (!processReservedEntitiesWithTypeDual(name, place, resolve, processor)) return false;
    if (!super.processReservedEntitiesWithType(name, place, resolve, processor)) return false;

    SqlTypeSystem typeSystem = getTypeSystem();

    // Pseudo-columns such as ROWID or ORA_ROWSCN are offered only when the reference's qualifier
    // is of a data-table kind. Each is given the integer type here.
    if (processor.isExpected(COLUMN)) {
      ObjectKind kind = getQualifierKind(place);
      if (DbImplUtil.isDataTable(kind)) {
        for (ReservedEntity entity : LazyData.PSEUDO_COLUMNS.values()) {
          if (!processReservedEntitiesWithTypeSimple(entity, typeSystem.integerType(), name, place, resolve, processor, true, null)) {
            return false;
          }
        }
      }
    }

    // Collection attributes apply when the qualifier has an array-category type, or when the place
    // follows a BULK_EXCEPTIONS expression. COUNT, FIRST and LAST are column-kind and typed
    // integer. EXISTS, PRIOR, NEXT and DELETE are routine-kind and get a null type.
    if ((processor.isExpected(COLUMN) || processor.isExpected(ROUTINE)) && (ARRAY.is(getQualifierType(place)) || isBulkUpdateAttribute(place))) {
      for (ReservedEntity entity : LazyData.PL_TABLE_ATTRIBUTES.values()) {
        if (!processReservedEntitiesWithTypeSimple(entity, entity.getKind() == COLUMN ? typeSystem.integerType() : null, name, place, resolve,
                                                   processor, true, null)
        ) {
          return false;
        }
      }
    }

    // extend is offered only when the name check passes and the qualifier's type is in the array
    // category.
    if (equalsInsensitiveOrTrue(LazyData.RE_EXTEND.name, name, resolve) && ARRAY.is(getQualifierType(place))) {
      if (!processor.executeTarget(LazyData.RE_EXTEND, SqlTypeFactory.REFERENCE, false, ResolveState.initial())) return false;
    }

    // The DEFAULT profile entity is offered at every place as a plain reference.
    if (!processReservedEntitiesWithTypeSimple(LazyData.RE_PROFILE_DEFAULT, SqlTypeFactory.REFERENCE, name, place, resolve, processor,
                                               true, null)) return false;

    // Fallback objects are offered only while resolving an unqualified reference expression.
    // Qualified names and non-resolve calls skip them.
    if (place instanceof SqlReferenceExpression && resolve && ((SqlReferenceExpression)place).getQualifierExpression() == null) {
      for (ReservedEntity object : LazyData.ourObjects) {
        if (!processor.executeTarget(object, null, false, ResolveState.initial())) return false;
      }
    }

    return true;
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
  public @NotNull Set<String> getExceptionNames() {
    return LazyData.ourExceptionNames;
  }

  @Override
  public @NotNull TreePattern applyImplicitImports(ObjectName @Nullable [] dsNames, @NotNull TreePattern pattern) {
    // Puts the quoted PUBLIC schema under each given data source into the search pattern, so
    // objects in PUBLIC resolve without a schema qualifier.
    pattern = SqlImportUtil.addObjectsByPath(pattern, dsNames, Collections.singletonList(ObjectName.quoted("PUBLIC")), false, DATA_SOURCE, SCHEMA);
    return pattern;
  }

  @Override
  public @NotNull Set<ObjectKind> getIgnoredParentKinds(@Nullable PsiElement context, @NotNull ObjectKind target) {
    // When a routine is the target of a DROP, package and object type parents are ignored. Every
    // other case uses the inherited set.
    return target == ROUTINE && SqlPsiMiscUtil.isDropTarget(context) ? LazyData.IGNORED_ROUTINE_DROP_TARGETS : super.getIgnoredParentKinds(context, target);
  }

  @Override
  public boolean isResolveTargetAccepted(@Nullable DasSymbol ptr,
                                         ObjectKind type,
                                         @NotNull Set<ObjectKind> expectedTypes,
                                         @Nullable PsiElement place,
                                         boolean strict,
                                         boolean isCompletion) {
    // Strict matching rejects at once, without asking the superclass, so every relaxation below
    // applies only to non-strict matching.
    if (strict) return false;

    // Label or routine qualifications are always accepted.
    if (SqlDialectImplUtil.isLabelOrRoutineQualification(ptr instanceof PsiElement ? (PsiElement) ptr : null, type, place, isCompletion)) return true;
    // A column is accepted wherever a variable is expected.
    if (type == COLUMN && expectedTypes.contains(VARIABLE)) return true;

    // A routine may stand where a column is expected only if it can be called without arguments.
    // For f(a NUMBER DEFAULT 1) no argument lacks a default, so it is accepted. For f(a NUMBER)
    // the argument a is found, so it is rejected. A symbol that is not a routine is rejected too.
    if (type == ROUTINE && expectedTypes.contains(COLUMN)) {
      DasRoutine routine = ptr != null ? tryCast(ptr.getDasObject(), DasRoutine.class) : null;
      if (routine == null) {
        return false;
      }

      // Looks for the first accepted argument, other than the implicit "self" of object methods,
      // that has no default value.
      DasArgument arg = SqlFunctionsUtil.getAcceptedArguments(routine)
        .find(argument -> !argument.getName().equalsIgnoreCase("self") && argument.getDefault() == null);

      return arg == null;
    }
    // A local alias counts as a column when there is no symbol, or when its element sits directly
    // in a MODEL clause.
    if (type == LOCAL_ALIAS && expectedTypes.contains(COLUMN)) {
      return ptr == null || (ptr instanceof PsiElement && ((PsiElement)ptr).getParent() instanceof OraModelClauseImpl);
    }
    // Variables and arguments are accepted where a collection is expected, and any kind is
    // accepted where a routine is expected.
    if ((type == VARIABLE || type == ARGUMENT) && expectedTypes.contains(Kinds.COLLECTION)) return true;
    if (expectedTypes.contains(ROUTINE)) return true;

    return super.isResolveTargetAccepted(ptr, type, expectedTypes, place, strict, isCompletion);
  }

  @Override
  public @Nullable ProblemDescriptor checkIdentifierText(SqlIdentifier o, InspectionManager manager, boolean onTheFly) {
    // The identifier must first start with a letter. If that check reports a problem, the keyword
    // check is skipped.
    ProblemDescriptor result = checkIdentifierStartsWithLetter(o, manager, onTheFly);
    if (result != null) return result;

    // Takes the outermost statement around the identifier, but only if that statement is a
    // definition.
    SqlDefinition def = tryCast(PsiTreeUtil.getTopmostParentOfType(o, SqlStatement.class), SqlDefinition.class);
    boolean isPl = false;
    // The PL reserved list applies inside the body of a routine, package, object type or body
    // definition, but not to the identifier that names the definition.
    if (def != null && !PsiTreeUtil.isContextAncestor(def.getNameElement(), o, false)) {
      ObjectKind kind = def.getKind();
      isPl = kind == ROUTINE || kind == ObjectKind.PACKAGE || kind == OBJECT_TYPE || kind == ObjectKind.BODY;
    }

    return checkIdentifierIsKeyword(o, manager, onTheFly, isPl);
  }

  /**
   * Length limits depend on the version. With the registry flag set, with no version given, or
   * from 12.2 on, most names allow 128 characters, while diskgroups, rollback segments and
   * tablespaces allow 30. Before that, databases allow 8, database links 128 and everything else
   * 30.
   */
  public int getMaxIdentifierLength(@NotNull SqlIdentifier identifier, Version version) {
    ObjectKind kind = getIdentifierKind(identifier);
    // A null version is treated like the newest version, so long names are allowed when the
    // version is unknown.
    if (Registry.is("database.oracle.names.long") || version == null || version.isOrGreater(12, 2)) {
      if (kind == DATABASE) {
        SqlCreateStatement createDb = PsiTreeUtil.getParentOfType(identifier, SqlCreateStatement.class);
        // A database name allows 30 characters only inside an Oracle CREATE DATABASE statement
        // that contains the PLUGGABLE keyword among its children. Any other database name allows
        // 8.
        return createDb != null &&
        getElementType(createDb) == ORA_CREATE_DATABASE_STATEMENT &&
        PsiTreeUtil.findSiblingForward(createDb.getFirstChild(), ORA_PLUGGABLE, true, null) != null ? 30 : 8;
      }
      return kind == Kinds.DISKGROUP || kind == Kinds.ROLLBACK_SEGMENT || kind == TABLESPACE ? 30 : 128;
    }

    // FIXME: sub-versions and other types
    return kind == DATABASE ? 8 : kind == DB_LINK ? 128 : 30;
  }

  @Override
  public <T extends Collection<ObjectKind>> T getParentDbTypes(T result, ObjectKind type) {
    // The inherited parent kinds are collected first and the Oracle extras are added to the same
    // collection, which is then returned.
    super.getParentDbTypes(result, type);

    // Columns may also be nested in packages, schemas or other columns. Routines may be nested in
    // bodies or columns. Operators may be nested in schemas.
    if (type == COLUMN) { result.add(ObjectKind.PACKAGE); result.add(SCHEMA); }
    if (type == OPERATOR) { result.add(SCHEMA); }
    if (type == ROUTINE) { result.add(ObjectKind.BODY); }
    if (type == ROUTINE) { result.add(COLUMN); }
    if (type == COLUMN) { result.add(COLUMN); }

    return result;
  }

  @Override
  public TokenSet getStatementSeparators() {
    // Besides the generic separators, statements also close on a division slash and the PL
    // delimiter tokens.
    return LazyData.ourClosingTokens;
  }

  public @Nullable SqlExtractVariableHelper getExtractVariableHelper() {
    // A new extract-variable helper is created on each call, while the extract-function helper is
    // a shared instance.
    return new OraExtractVariableHelper();
  }

  public @Nullable SqlExtractFunctionHelper getExtractFunctionHelper() {
    return OraExtractFunctionHelper.INSTANCE;
  }

  public @Nullable EnterHandlerDelegate getEnterHandler() {
    return LazyData.ENTER_HANDLER;
  }

  @Override
  public boolean shouldSkipFromQualification(@NotNull ObjectKind kind) {
    // Clusters never appear as qualifiers, and the inherited rule decides for other kinds.
    return kind == CLUSTER || super.shouldSkipFromQualification(kind);
  }

  @Override
  public boolean shallResolve(@Nullable SqlReferenceExpression o, ObjectKind type) {
    // Conditional compilation flags are never resolved. An exception reference is resolved only if
    // it exists and its exact name is not in the predefined exception list loaded from
    // exceptions.txt. The inherited check must then also pass.
    return type != OraElementTypes.Extra.CONDITIONAL_FLAG &&
           (type != EXCEPTION || o != null && !getExceptionNames().contains(o.getName())) &&
           super.shallResolve(o, type);
  }

  @Override
  public @Nullable IElementType getFunctionParserExtension(@NotNull String name) {
    // The two JSON clause names map straight to Oracle element types. Any other name goes through
    // the composite lookup and falls back to the superclass when that lookup finds nothing.
    if (name.equals("JSON_PASSING_CLAUSE")) return ORA_JSON_PASSING_CLAUSE;
    if (name.equals("JSON_EXISTS_ON_ERROR_CLAUSE")) return ORA_JSON_EXISTS_ON_ERROR_CLAUSE;

    IElementType res = OraElementFactory.findComposite(name);
    return res == null ? super.getFunctionParserExtension(name) : res;
  }

  public @NotNull SqlErrorSpecHelper getErrorSpecHelper() {
    return OraErrorSpecHelper.INSTANCE;
  }

  public boolean supportsJoinUsing() {
    return true;
  }

  public boolean supportsNaturalJoin() {
    return true;
  }

  public boolean isMultiIdReference(@NotNull SqlReferenceExpression expression) {
    // A database link reference is the one reference type treated as multi-part here.
    return expression.getReferenceElementType() == ORA_DATABASE_LINK_REFERENCE;
  }

  public @NotNull DFABuildingVisitor createDFAVisitor() {
    return new OraDFABuildingVisitor(this);
  }

  public @NotNull SqlDateTimeLanguageHelper getDateTimeHelper() {
    return OraDateTimeLanguageHelper.INSTANCE;
  }

  protected boolean supportsOverloadResolution() {
    return true;
  }

  /**
   * Matches a binary expression whose operand before this element is a unary expression holding a
   * BULK_EXCEPTIONS token. This lets collection attributes resolve on that construct.
   */
  private static boolean isBulkUpdateAttribute(PsiElement element) {
    PsiElement parent = element.getParent();
    if (!(parent instanceof SqlBinaryExpression)) return false;

    // Only the nearest preceding unary sibling is checked, and the token must be its direct child
    // node.
    SqlUnaryExpression prev = PsiTreeUtil.getPrevSiblingOfType(element, SqlUnaryExpression.class);
    ASTNode node = prev == null ? null : prev.getNode();
    ASTNode bulkException = node == null ? null : node.findChildByType(ORA_BULK_EXCEPTIONS);

    return bulkException != null;
  }

  /**
   * Holder for costly loaded tables. The JVM initializes it on the first access to any member,
   * which puts off file loading and token registration until the dialect is first queried.
   */
  static class LazyData {
    static final Set<ObjectKind> IGNORED_ROUTINE_DROP_TARGETS = immutableSet(ObjectKind.PACKAGE, OBJECT_TYPE);
    static final TokenClasses ourClasses = new TokenClasses(OraTokens.class);
    /**
     * Must be created before the static block that follows, since initTokens registers tokens from
     * this function map.
     */
    static final BuiltinFunctions ourFunctionMap = SqlFunctionsUtil.loadFunctionDefinition(OraDialect.INSTANCE);

    // tokens have to be registered before the sets below are built
    static {
      // Registers the dialect's tokens and the PL reserved type map. The providers and keyword
      // sets below read that registry, so moving them above this block would build them from an
      // empty registry.
      initTokens(ourFunctionMap, ourClasses);
      initTypeMap(OraPlReservedKeywords.class, null);
    }

    /**
     * The system variable and exception name sets are wrapped as unmodifiable views.
     */
    static final Set<String> ourSystemVars = Collections.unmodifiableSet(loadSystemVars(OraDialect.INSTANCE));
    static final Set<String> ourExceptionNames          = Collections.unmodifiableSet(loadTokens(OraDialect.INSTANCE, "exceptions.txt"));
    /**
     * Objects offered as a last resort for unqualified references while resolving.
     */
    static final List<ReservedEntity> ourObjects = loadObjects(OraDialect.INSTANCE, "fallback.txt");
    /**
     * Both providers map a token's text to its registered element type and return null for text
     * that is not in their class.
     */
    static final NullableFunction<String, IElementType> ourReservedTokens = SqlTokenRegistry.getTokenProvider(ourClasses.reserved);
    static final NullableFunction<String, IElementType> ourReservedTokensPL = SqlTokenRegistry.getTokenProvider(OraPlReservedKeywords.class);
    /**
     * The full keyword set and the reserved keyword set are built from the token classes
     * registered above.
     */
    static Set<String> ourKeywords = SqlTokenRegistry.getTokens(ourClasses.all);
    static Set<String> ourReservedKeywords = SqlTokenRegistry.getTokens(ourClasses.reserved);
    /**
     * The generic statement separators plus the division slash and the three PL delimiter tokens.
     */
    static final TokenSet ourClosingTokens = orSet(STATEMENT_SEPARATORS, create(SQL_OP_DIV, ORAP_SLASH_DELIMITER_TOKEN, ORAP_DELIMITER_TOKEN, ORAP_BIG_DELIMITER_TOKEN));
    /**
     * Set.of builds an immutable set and throws IllegalArgumentException on any duplicate element,
     * so listing an operator twice would make initialization of this class fail.
     */
    static final Set<IElementType> ourSupportedOperators =
      Set.of(SQL_OP_PLUS, SQL_OP_MINUS, SQL_OP_MUL, SQL_OP_DIV, SQL_OP_NEQ, SQL_OP_NEQ2, SQL_OP_LE, SQL_OP_LT, SQL_OP_GE, SQL_OP_EQ, ORA_POWER, SQL_OP_GT, SQL_OP_CONCAT,
             SQL_AND, SQL_NOT, SQL_OR, SQL_IS, SQL_LIKE, SQL_COLLATE, SQL_IN, ORA_OP_JOIN, ORA_PRIOR, ORA_LIKEC, ORA_LIKE2, ORA_LIKE4, ORA_AT,
             SQL_OP_NEQ3, SQL_OP_NEQ_WS, SQL_OP_NEQ2_WS, SQL_OP_NEQ3_WS,
             SQL_YEAR, SQL_DAY, SQL_OP_ASSIGN, ORA_MEMBER, ORA_SUBMULTISET, ORA_CURSOR, ORA_MULTISET);
    /**
     * Table pseudo-columns, offered only behind a data-table qualifier.
     */
    static final Map<String, ReservedEntity> PSEUDO_COLUMNS =
      buildEntities(Dbms.ORACLE, COLUMN, "BINARY_DOUBLE_INFINITY", "BINARY_DOUBLE_NAN", "BINARY_FLOAT_INFINITY", "BINARY_FLOAT_NAN", "COLUMN_VALUE",
                    "OBJECT_ID", "OBJECT_VALUE", "ORA_ROWSCN", "VERSIONS_STARTTIME", "VERSIONS_STARTSCN", "VERSIONS_ENDTIME", "VERSIONS_ENDSCN",
                    "VERSIONS_XID", "VERSIONS_OPERATION", "XMLDATA", "ROWID", "ROWNUM");
    /**
     * Offered only through processConnectByPseudoColumns.
     */
    static final Map<String, ReservedEntity> CONNECT_BY_PSEUDO_COLUMNS =
      buildEntities(Dbms.ORACLE, COLUMN, "CONNECT_BY_ISCYCLE", "CONNECT_BY_ISLEAF", "LEVEL");
    /**
     * Starts with the column-kind attributes. The second static block adds routine-kind ones, so
     * this map must accept additions.
     */
    static final  Map<String, ReservedEntity> PL_TABLE_ATTRIBUTES =
      buildEntities(Dbms.ORACLE, COLUMN, "COUNT", "FIRST", "LAST");
    /**
     * Offered only where the qualifier has an array-category type.
     */
    static final ReservedEntity RE_EXTEND = new ReservedEntity(Dbms.ORACLE, "extend", OBJECT_TYPE);
    /**
     * Profile entity offered on every resolution pass.
     */
    static final ReservedEntity RE_PROFILE_DEFAULT = new ReservedEntity(Dbms.ORACLE, "DEFAULT", PROFILE);
    /**
     * Assigned only in the static block below, after the attribute map is complete.
     */
    private static final EnterHandlerDelegate ENTER_HANDLER;

    static {
      // Adds EXISTS, PRIOR, NEXT and DELETE as routine entries, so processReservedEntitiesWithType
      // gives them no type.
      PL_TABLE_ATTRIBUTES.putAll(buildEntities(Dbms.ORACLE, ROUTINE, "EXISTS", "PRIOR", "NEXT", "DELETE"));

      // Builds five block-closing rules for Enter: BEGIN blocks, plain, WHILE and FOR loops, and
      // THEN clauses. Each rule names a keyword and the enclosing element types that trigger it,
      // the text to insert, and a tail of tokens with a mask over them. The THEN rule lists three
      // element types and passes 2, while the others list two and pass 1.
      ENTER_HANDLER = new SqlEnterHandlerImpl(
        new SqlCloseBlockProcessorImpl(
          // begin<...> end label_name;
          new SubstitutionDescriptorImpl(
            new IElementType[]{SqlTokens.SQL_BEGIN, SQL_BLOCK_STATEMENT}, "", "end;", 1,
            tail(SqlTokens.SQL_END, SQL_LABEL_BACK_REFERENCE, SqlTokens.SQL_SEMICOLON).mask(true, false, false)
          ),
          // loop<...> end loop label_name;
          new SubstitutionDescriptorImpl(
            new IElementType[]{SqlTokens.SQL_LOOP, SQL_LOOP_STATEMENT}, "", "end loop;", 1,
            tail(SqlTokens.SQL_END, SqlTokens.SQL_LOOP, SQL_LABEL_BACK_REFERENCE, SqlTokens.SQL_SEMICOLON).mask(true, true, false, false)
          ),
          // while loop<...> end loop label_name;
          new SubstitutionDescriptorImpl(
            new IElementType[]{SqlTokens.SQL_LOOP, SQL_WHILE_LOOP_STATEMENT}, "", "end loop;", 1,
            tail(SqlTokens.SQL_END, SqlTokens.SQL_LOOP, SQL_LABEL_BACK_REFERENCE, SqlTokens.SQL_SEMICOLON).mask(true, true, false, false)
          ),
          // for loop<...> end loop label_name;
          new SubstitutionDescriptorImpl(
            new IElementType[]{SqlTokens.SQL_LOOP, SQL_FOR_LOOP_STATEMENT}, "", "end loop;", 1,
            tail(SqlTokens.SQL_END, SqlTokens.SQL_LOOP, SQL_LABEL_BACK_REFERENCE, SqlTokens.SQL_SEMICOLON).mask(true, true, false, false)
          ),
          // then<...> end if;
          new SubstitutionDescriptorImpl(
            new IElementType[]{SqlTokens.SQL_THEN, SQL_THEN_CLAUSE, SQL_IF_STATEMENT}, "", "end if;", 2,
            tail(SqlTokens.SQL_END, SqlTokens.SQL_IF, SqlTokens.SQL_SEMICOLON).mask(true, true, false)
          )
        )
      );
    }
  }
}
