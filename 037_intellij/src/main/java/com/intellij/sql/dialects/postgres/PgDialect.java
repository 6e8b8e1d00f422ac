/*
 * Defines the PostgreSQL SQL dialect: it supplies keyword sets, built-in functions, supported
 * operators, system variables, exception names and fallback reserved objects, and it tunes name
 * resolution. These data sets live in the nested LazyData holder, which is loaded from resources
 * against the shared INSTANCE the first time any getter reads one of its fields. Resolution adds
 * the "excluded" pseudo-table inside a conflict action clause that contains UPDATE, and offers two
 * built-in sampling methods at sampling-method references. At those references it also rejects
 * routine candidates that do not look like sampling handlers. Other hooks add to the parent
 * dialect's answers or fall back to them.
 */
package com.intellij.sql.dialects.postgres;

import com.intellij.database.Dbms;
import com.intellij.database.model.DasArgument;
import com.intellij.database.model.DasObject;
import com.intellij.database.model.DasRoutine;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.ObjectName;
import com.intellij.database.symbols.DasSymbol;
import com.intellij.openapi.util.Condition;
import com.intellij.openapi.util.Conditions;
import com.intellij.psi.PsiElement;
import com.intellij.psi.ResolveState;
import com.intellij.psi.SyntaxTraverser;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.sql.dialects.ReservedEntity;
import com.intellij.sql.dialects.SqlDialectImplUtil;
import com.intellij.sql.dialects.SqlLanguageDialectEx;
import com.intellij.sql.dialects.SqlTypeSystem;
import com.intellij.sql.dialects.base.SqlLexer;
import com.intellij.sql.dialects.base.TokenClasses;
import com.intellij.sql.dialects.functions.SqlFunctionsUtil;
import com.intellij.sql.psi.SqlDbElementType;
import com.intellij.sql.psi.SqlDeleteStatement;
import com.intellij.sql.psi.SqlDmlInstruction;
import com.intellij.sql.psi.SqlInsertStatement;
import com.intellij.sql.psi.SqlKeywordTokenType;
import com.intellij.sql.psi.SqlReferenceElementType;
import com.intellij.sql.psi.SqlReferenceExpression;
import com.intellij.sql.psi.SqlScopeProcessor;
import com.intellij.sql.psi.SqlTokens;
import com.intellij.sql.psi.SqlType;
import com.intellij.sql.psi.SqlUpdateStatement;
import com.intellij.sql.psi.impl.SqlCommentStatementImpl;
import com.intellij.sql.psi.impl.SqlImplUtil;
import com.intellij.sql.psi.impl.SqlReferenceImpl;
import com.intellij.sql.psi.impl.SqlTableTypeBase;
import com.intellij.sql.psi.impl.SqlTypeFactory;
import com.intellij.sql.util.SqlTokenRegistry;
import com.intellij.util.NullableFunction;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.JBIterable;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

// PostgreSQL language definition.
public class PgDialect extends Pg83Dialect {
  /**
   * Shared dialect instance; LazyData passes it to its resource loaders, so those loaders need it
   * to be assigned before LazyData is first touched.
   */
  public final static PgDialect INSTANCE = new PgDialect();


  /**
   * Holder class: the JVM runs its initializers only on first access to one of its fields, so
   * resource loading is deferred until a dialect method needs the data.
   */
  static class LazyData {
    /**
     * Token classes built from PgTokens; their "all" and "reserved" groups feed the keyword sets
     * and the reserved-token lookup below.
     */
    final static TokenClasses ourClasses = new TokenClasses(PgTokens.class);
    final static SqlLanguageDialectEx.BuiltinFunctions ourFunctionMap = SqlFunctionsUtil.loadFunctionDefinition(INSTANCE);
    static final ObjectName PUBLIC_NAME = ObjectName.quoted("public");

    static final Set<String> ourSystemVars;
    static final Set<String> ourExceptionNames;
    static final List<ReservedEntity> ourObjects;
    static final NullableFunction<String, IElementType> ourReservedTokens;
    static Set<String> ourKeywords;
    static Set<String> ourReservedKeywords;
    static final Set<IElementType> ourSupportedOperators;

    /**
     * Pseudo-table that processReservedEntitiesWithType offers only inside a conflict action
     * clause containing UPDATE.
     */
    static final ReservedEntity RE_EXCLUDED = new ReservedEntity(Dbms.POSTGRES, "excluded", SqlDbElementType.TABLE);
    /**
     * The two built-in sampling methods, typed as routines; isSamplingMethod also accepts them by
     * list membership.
     */
    static final List<ReservedEntity> RE_SAMPLING_METHODS = Arrays.asList(
      new ReservedEntity(Dbms.POSTGRES, "bernoulli", SqlDbElementType.ROUTINE),
      new ReservedEntity(Dbms.POSTGRES, "system", SqlDbElementType.ROUTINE)
    );

    static {
      // Field initializers above run first in textual order, so ourFunctionMap and ourClasses are
      // already set when this block hands them to the lexer set-up.
      SqlLexer.initTokens(ourFunctionMap, ourClasses);
      // Wrapped as unmodifiable because the getters hand this one shared set to every caller.
      ourSystemVars = Collections.unmodifiableSet(SqlDialectImplUtil.loadSystemVars(INSTANCE));
      ourExceptionNames = Collections.unmodifiableSet(SqlDialectImplUtil.loadTokens(INSTANCE, "exceptions.txt"));
      // Fallback reserved objects, returned unchanged by getReservedObjects.
      ourObjects = SqlDialectImplUtil.loadObjects(INSTANCE, "fallback.txt");
      // Provider that maps a token's text to its element type, or to null when the token is not
      // reserved; isReservedKeyword relies on that null.
      ourReservedTokens = SqlTokenRegistry.getTokenProvider(ourClasses.reserved);
      ourKeywords = SqlTokenRegistry.getTokens(ourClasses.all);
      ourReservedKeywords = SqlTokenRegistry.getTokens(ourClasses.reserved);
      // Set.of builds an immutable set and throws at initialization if an operator is listed
      // twice, so each entry must appear once.
      ourSupportedOperators = Set.of(SqlTokens.SQL_QUESTION_MARK,
                                         SqlTokens.PG_OP_ABS,
                                         SqlTokens.SQL_OP_NOT2,
                                         SqlTokens.PG_OP_BITWISE_XOR,
                                         SqlTokens.SQL_OP_INVERT,
                                         SqlTokens.SQL_OP_LOGICAL_AND,
                                         SqlTokens.SQL_OP_CONCAT,
                                         SqlTokens.SQL_OP_NULLSAFE_EQ,
                                         SqlTokens.SQL_OP_LEFT_SHIFT,
                                         SqlTokens.SQL_OP_RIGHT_SHIFT,
                                         SqlTokens.SQL_OP_BITWISE_AND,
                                         SqlTokens.SQL_OP_BITWISE_OR,
                                         SqlTokens.PG_OP_PRIME,
                                         SqlTokens.PG_OP_CUSTOM,
                                         SqlTokens.SQL_OP_PLUS,
                                         SqlTokens.SQL_OP_MINUS,
                                         SqlTokens.SQL_OP_MUL,
                                         SqlTokens.SQL_OP_DIV,
                                         SqlTokens.SQL_OP_LT,
                                         SqlTokens.SQL_OP_GT,
                                         SqlTokens.SQL_OP_PLUS_EQ,
                                         SqlTokens.SQL_OP_MINUS_EQ,
                                         SqlTokens.SQL_OP_MUL_EQ,
                                         SqlTokens.SQL_OP_DIV_EQ,
                                         SqlTokens.SQL_OP_LE,
                                         SqlTokens.SQL_OP_GE,
                                         SqlTokens.SQL_OP_EQEQ,
                                         SqlTokens.SQL_OP_NEQ3,
                                         SqlTokens.SQL_OP_MODULO_EQ,
                                         SqlTokens.SQL_OP_BITWISE_AND_EQ,
                                         SqlTokens.SQL_OP_BITWISE_OR_EQ,
                                         SqlTokens.SQL_OP_EQ,
                                         SqlTokens.SQL_OP_MODULO,
                                         SqlTokens.SQL_OP_BITWISE_XOR,
                                         SqlTokens.SQL_OP_NEQ,
                                         SqlTokens.SQL_OP_NEQ2);
    }

    /**
     * Child kinds returned by getMajorChildKinds.
     */
    private static final Collection<ObjectKind> MAJOR_CHILD_KINDS = Arrays.asList(SqlDbElementType.KEY,
                                                                                  SqlDbElementType.INDEX,
                                                                                  SqlDbElementType.TRIGGER,
                                                                                  SqlDbElementType.RULE,
                                                                                  SqlDbElementType.POLICY,
                                                                                  SqlDbElementType.SERVER);
  }


  /**
   * For subclasses that register under their own dialect id.
   */
  protected PgDialect(@NonNls @NotNull String id) {
    super(id);
  }

  public PgDialect() {
    super("PostgreSQL");
  }

  @Override
  public @NotNull Dbms getDbms() {
    return Dbms.POSTGRES;
  }

  @Override
  public boolean isReservedKeyword(IElementType tokenType) {
    // Only keyword token types are looked up; any other token type is false without a lookup, and
    // a keyword is reserved when the provider returns a non-null type for its text.
    return tokenType instanceof SqlKeywordTokenType && LazyData.ourReservedTokens.fun(tokenType.toString()) != null;
  }

  @Override
  public @NotNull SqlLanguageDialectEx.BuiltinFunctions getSupportedFunctions() {
    return LazyData.ourFunctionMap;
  }

  @Override
  public boolean isOperatorSupported(@Nullable IElementType tokenType) {
    // The null guard is needed because Set.of sets throw NullPointerException from contains(null).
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
  public @NotNull Set<String> getExceptionNames() {
    return LazyData.ourExceptionNames;
  }

  /**
   * Composes TO_TYPE with an equality check, so the condition holds when an element's node type is
   * exactly the given type.
   */
  private static @NotNull Condition<PsiElement> isType(IElementType type) {
    return Conditions.compose(SyntaxTraverser.psiApi().TO_TYPE, Conditions.is(type));
  }


  /**
   * A column reference whose element sits directly in a comment statement may also resolve to an
   * object attribute; every other reference gets no extra kinds.
   */
  public @NotNull JBIterable<ObjectKind> getExtraKindsStrict(@NotNull SqlReferenceImpl reference) {
    if (reference.getReferenceElementType().getTargetKind() == ObjectKind.COLUMN &&
        reference.getElement().getParent() instanceof SqlCommentStatementImpl) {
      return JBIterable.of(ObjectKind.OBJECT_ATTRIBUTE);
    }
    return JBIterable.empty();
  }

  @Override
  public boolean processReservedEntitiesWithType(@Nullable String name,
                                                 @NotNull PsiElement place,
                                                 boolean resolve,
                                                 @NotNull SqlScopeProcessor processor) {
    // A false result means the processor asked to stop, so it is passed on at once and nothing
    // below runs.
    if (!super.processReservedEntitiesWithType(name, place, resolve, processor)) return false;
    if (SqlImplUtil.equalsInsensitiveOrTrue(name, LazyData.RE_EXCLUDED.name, resolve)) {
      SyntaxTraverser.ApiEx<PsiElement> api = SyntaxTraverser.psiApi();
      // Nearest enclosing conflict action clause, or null when place is not inside one.
      PsiElement action = api.parents(place).filter(isType(PgElementTypes.Misc.PG_CONFLICT_ACTION_CLAUSE)).first();
      // make sure it's "do update" clause
      if (action != null && !api.children(action).filter(isType(SqlTokens.SQL_UPDATE)).isEmpty()) {
        // The enclosing DML statement's target supplies the row type; with no statement, or an
        // UNKNOWN type, EMPTY_TABLE is used so "excluded" is still offered.
        SqlDmlInstruction dml = api.parents(place).filter(SqlDmlInstruction.class).first();
        SqlType type = dml == null ? SqlType.UNKNOWN : dml.getTargetExpression().getSqlType();
        if (!processor.executeTarget(LazyData.RE_EXCLUDED, type == SqlType.UNKNOWN ? SqlTableTypeBase.EMPTY_TABLE : type, null, ResolveState.initial())) return false;
      }
    }
    // At a sampling-method reference each built-in method is passed to the processor in turn; a
    // false return from any of them stops the walk.
    if (isSamplingMethodRef(place)) {
      for (ReservedEntity sm : LazyData.RE_SAMPLING_METHODS) {
        if (!processReservedEntitiesWithTypeSimple(sm, SqlTypeFactory.REFERENCE, name, place, resolve, processor, false, null)) return false;
      }
    }
    return true;
  }

  /**
   * True only for a reference expression whose reference type is the sampling-method reference;
   * null or any other element gives false.
   */
  protected static boolean isSamplingMethodRef(@Nullable PsiElement place) {
    SqlReferenceExpression ref = ObjectUtils.tryCast(place, SqlReferenceExpression.class);
    SqlReferenceElementType type = ref == null ? null : ref.getReferenceElementType();
    return type == PgElementTypes.Extra.PG_SAMPLING_METHOD_REFERENCE;
  }

  @Override
  public boolean isResolveTargetNotAccepted(@Nullable DasSymbol symbol,
                                            ObjectKind type,
                                            @NotNull Set<ObjectKind> expectedTypes,
                                            @Nullable PsiElement place,
                                            boolean strict,
                                            boolean isCompletion) {
    // When a routine is expected at a sampling-method reference, a symbol that is not a sampling
    // method is rejected here; every other case is left to the parent dialect.
    if (expectedTypes.contains(SqlDbElementType.ROUTINE) && symbol != null && isSamplingMethodRef(place) && !isSamplingMethod(symbol)) {
      return true;
    }
    return super.isResolveTargetNotAccepted(symbol, type, expectedTypes, place, strict, isCompletion);
  }

  @Override
  public @NotNull Collection<ObjectKind> getMajorChildKinds() {
    return LazyData.MAJOR_CHILD_KINDS;
  }

  @Override
  public boolean shouldSkipFromQualification(@NotNull ObjectKind kind) {
    // Adds foreign data wrappers to the kinds the parent dialect already skips.
    return super.shouldSkipFromQualification(kind) || kind == SqlDbElementType.FOREIGN_DATA_WRAPPER;
  }

  @Override
  public @Nullable IElementType getFunctionParserExtension(@NotNull String name) {
    // A composite type registered in PgElementFactory under this name wins; only when none exists
    // does the parent dialect's extension apply.
    IElementType res = PgElementFactory.findComposite(name);
    return res == null ? super.getFunctionParserExtension(name) : res;
  }

  @Override
  public boolean isTableAliasAllowedAt(@NotNull PsiElement element) {
    // Besides the places the parent allows, an alias is accepted anywhere inside a DELETE, UPDATE
    // or INSERT statement context.
    return super.isTableAliasAllowedAt(element) ||
           PsiTreeUtil.getContextOfType(element, SqlDeleteStatement.class, SqlUpdateStatement.class, SqlInsertStatement.class) != null;
  }


  /**
   * True for either built-in entity, or for a FUNCTION routine with exactly one accepted argument
   * typed "internal" that returns "tsm_handler", compared ignoring case. For example, f(internal)
   * returning TSM_HANDLER passes, while f(internal, int), a procedure, or a routine with no return
   * argument fails. single() yields null unless there is exactly one argument.
   */
  private static boolean isSamplingMethod(@NotNull DasSymbol symbol) {
    DasObject obj = symbol.getDasObject();
    if (obj instanceof ReservedEntity && LazyData.RE_SAMPLING_METHODS.contains((ReservedEntity)obj)) return true;
    DasRoutine r = ObjectUtils.tryCast(obj, DasRoutine.class);
    if (r == null) return false;
    DasArgument arg = SqlFunctionsUtil.getAcceptedArguments(r).single();
    DasArgument ret = r.getReturnArgument();
    return arg != null && ret != null &&
           r.getRoutineKind() == DasRoutine.Kind.FUNCTION &&
           "internal".equalsIgnoreCase(arg.getDataType().getSpecification()) &&
           "tsm_handler".equalsIgnoreCase(ret.getDataType().getSpecification());
  }

  @Override
  protected @NotNull List<ReservedEntity> getReservedObjects() {
    return LazyData.ourObjects;
  }

  @Override
  public @NotNull SqlTypeSystem getTypeSystem() {
    // Type handling is delegated to the shared PgTypeSystem instance.
    return PgTypeSystem.INSTANCE;
  }
}
