/*
 * Supplies the PostgreSQL-specific resolve rules and built-in types shared by the Postgres
 * dialects. Trigger-context entities (the new/old row aliases and the tg_* columns) are created
 * once per dialect instance and compared by identity during qualified resolution. The resolve
 * hooks let a one-argument function be used like a field of its argument, as in s.length, and let
 * a column of a row value be written like a call, as in name(emp). A qualifier typed as a record,
 * or named new or old, accepts any field name. It also builds the default database and schema
 * search context from a data source, falling back to the public schema.
 */
package com.intellij.sql.dialects.postgres;

import com.intellij.database.model.DasNamespace;
import com.intellij.database.model.DasObject;
import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.ObjectName;
import com.intellij.database.model.RawConnectionConfig;
import com.intellij.database.psi.DbDataSource;
import com.intellij.database.symbols.DasSymbol;
import com.intellij.database.util.SearchPath;
import com.intellij.database.util.TreePattern;
import com.intellij.database.util.TreePatternNode;
import com.intellij.database.util.TreePatternUtils;
import com.intellij.openapi.util.AtomicNotNullLazyValue;
import com.intellij.openapi.util.Couple;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;
import com.intellij.psi.ResolveState;
import com.intellij.psi.tree.IElementType;
import com.intellij.sql.dialects.ReservedEntity;
import com.intellij.sql.dialects.SqlDialectImplUtil;
import com.intellij.sql.dialects.SqlImportUtil;
import com.intellij.sql.dialects.SqlLanguageDialectEx;
import com.intellij.sql.dialects.base.SqlLexer;
import com.intellij.sql.dialects.dateTime.SqlDateTimeLanguageHelper;
import com.intellij.sql.dialects.functions.SqlFunctionDefinition;
import com.intellij.sql.dialects.functions.SqlFunctionsUtil;
import com.intellij.sql.dialects.postgres.refactoring.PgExtractVariableHelper;
import com.intellij.sql.psi.SqlExpression;
import com.intellij.sql.psi.SqlExpressionList;
import com.intellij.sql.psi.SqlFunctionCallExpression;
import com.intellij.sql.psi.SqlReference;
import com.intellij.sql.psi.SqlReferenceExpression;
import com.intellij.sql.psi.SqlScopeProcessor;
import com.intellij.sql.psi.SqlTableType;
import com.intellij.sql.psi.SqlType;
import com.intellij.sql.psi.impl.SqlFunctionCallExpressionImpl;
import com.intellij.sql.psi.impl.SqlImplUtil;
import com.intellij.sql.psi.impl.SqlReferenceImpl;
import com.intellij.sql.psi.impl.SqlScopeProcessorBase;
import com.intellij.sql.psi.stubs.SqlFileElementType;
import com.intellij.sql.refactoring.SqlExtractVariableHelper;
import com.intellij.sql.symbols.DasSymbolUtil;
import com.intellij.util.ObjectUtils;

import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Subclasses give the dialect id; each instance owns its own set of lazily built reserved
 * entities.
 */
public abstract class PgDialectBase extends SqlLanguageDialectEx {
  public static boolean inPl(PsiElement element) {
    return SqlFileElementType.isInPl(element);
  }

  /**
   * Built on first use rather than in the constructor. Every getter and processQualifiedResolve
   * read this same holder, so the identity checks against the new and old aliases match the
   * objects handed out by the getters.
   */
  private final AtomicNotNullLazyValue<LazyInstanceData> myInstanceData = AtomicNotNullLazyValue.createValue(LazyInstanceData::new);
  private class LazyInstanceData {
    /**
     * The new and old row aliases used inside trigger bodies; processQualifiedResolve lets any
     * column or variable name follow either of them.
     */
    private final ReservedEntity myNewTableAlias = new ReservedEntity(getDbms(), "new", ObjectKind.TABLE);
    private final ReservedEntity myOldTableAlias = new ReservedEntity(getDbms(), "old", ObjectKind.TABLE);
    /**
     * Text-valued trigger variables, built as COLUMN entities from the listed names and exposed
     * through getTriggerStringImplicits.
     */
    private final Map<String, ReservedEntity> myTriggerStringImplicits = SqlDialectImplUtil.buildEntities(
      getDbms(),
      ObjectKind.COLUMN,
      "tg_name",
      "tg_when",
      "tg_level",
      "tg_op",
      "tg_relid",
      "tg_relname",
      "tg_table_name",
      "tg_table_schema",
      "tg_tag",
      "tg_event");
    /**
     * tg_nargs and tg_argv are kept apart from the string map, so callers can tell them from the
     * text-valued trigger variables.
     */
    private final ReservedEntity myTriggerNArgsColumn = new ReservedEntity(getDbms(), "tg_nargs", ObjectKind.COLUMN);
    private final ReservedEntity myTriggerArgVColumn = new ReservedEntity(getDbms(), "tg_argv", ObjectKind.COLUMN);
  }

  public final ReservedEntity getNewTableAlias() {
    return myInstanceData.getValue().myNewTableAlias;
  }

  public final ReservedEntity getOldTableAlias() {
    return myInstanceData.getValue().myOldTableAlias;
  }

  public final Map<String, ReservedEntity> getTriggerStringImplicits() {
    return myInstanceData.getValue().myTriggerStringImplicits;
  }

  public final ReservedEntity getTriggerNArgsColumn() {
    return myInstanceData.getValue().myTriggerNArgsColumn;
  }

  public final ReservedEntity getTriggerArgVColumn() {
    return myInstanceData.getValue().myTriggerArgVColumn;
  }

  /**
   * Base types are added first, then the Postgres ones. Each call pairs a short key with a display
   * name; both dp and dpn display as double precision, and gobject displays as geometric object.
   */
  @Override
  protected void addTypes(Map<String, SqlFunctionDefinition.Type> myTypes) {
    super.addTypes(myTypes);
    SqlFunctionDefinition.addSimpleType(myTypes, "dpn", "double precision", this);
    SqlFunctionDefinition.addSimpleType(myTypes, "bigint", "bigint", this);
    SqlFunctionDefinition.addSimpleType(myTypes, "numeric", "numeric", this);
    SqlFunctionDefinition.addSimpleType(myTypes, "dp", "double precision", this);
    SqlFunctionDefinition.addSimpleType(myTypes, "bytea", "bytea", this);
    SqlFunctionDefinition.addSimpleType(myTypes, "name", "name", this);
    SqlFunctionDefinition.addSimpleType(myTypes, "oid", "oid", this);
    SqlFunctionDefinition.addSimpleType(myTypes, "gobject", "geometric object", this);
    SqlFunctionDefinition.addSimpleType(myTypes, "circle", "circle", this);
    SqlFunctionDefinition.addSimpleType(myTypes, "path", "path", this);
    SqlFunctionDefinition.addSimpleType(myTypes, "box", "box", this);
    SqlFunctionDefinition.addSimpleType(myTypes, "polygon", "polygon", this);
    SqlFunctionDefinition.addSimpleType(myTypes, "lseg", "lseg", this);
    SqlFunctionDefinition.addSimpleType(myTypes, "point", "point", this);
    SqlFunctionDefinition.addSimpleType(myTypes, "line", "line", this);
    SqlFunctionDefinition.addSimpleType(myTypes, "cidr", "cidr", this);
    SqlFunctionDefinition.addSimpleType(myTypes, "inet", "inet", this);
    SqlFunctionDefinition.addSimpleType(myTypes, "macaddr", "macaddr", this);
    SqlFunctionDefinition.addSimpleType(myTypes, "tsvector", "tsvector", this);
    SqlFunctionDefinition.addSimpleType(myTypes, "tsquery", "tsquery", this);
    SqlFunctionDefinition.addSimpleType(myTypes, "trigger", "trigger", this);
    SqlFunctionDefinition.addSimpleType(myTypes, "range", "range", this);
    SqlFunctionDefinition.addSimpleType(myTypes, "txid_snapshot", "txid_snapshot", this);
    SqlFunctionDefinition.addSimpleType(myTypes, "void", "void", this);
    SqlFunctionDefinition.addSimpleType(myTypes, "record", "record", this);
    SqlFunctionDefinition.addSimpleType(myTypes, "enum", "enum", this);
    SqlFunctionDefinition.addSimpleType(myTypes, "xml", "xml", this);
    SqlFunctionDefinition.addSimpleType(myTypes, "float4", "float4", this);
    SqlFunctionDefinition.addSimpleType(myTypes, "int2vector", "int2vector", this);
    SqlFunctionDefinition.addSimpleType(myTypes, "json", "json", this);
    SqlFunctionDefinition.addSimpleType(myTypes, "jsonb", "jsonb", this);
    SqlFunctionDefinition.addSimpleType(myTypes, "regclass", "regclass", this);
    SqlFunctionDefinition.addSimpleType(myTypes, "regdictionary", "regdictionary", this);
  }

  public PgDialectBase(@NotNull String id) {
    super(id);
  }

  /**
   * Lets a qualified name resolve to a built-in one-argument function applied to its qualifier.
   * For s.length, name is length and the qualifier is s. Each length prototype with exactly one
   * parameter is offered, with a return type computed from s. Nothing is offered when the name or
   * the qualifier is missing, or when the reference is itself the callee of a call.
   */
  @Override
  public boolean processReservedEntitiesWithType(@Nullable String name,
                                                 @NotNull PsiElement place,
                                                 boolean resolve,
                                                 @NotNull SqlScopeProcessor processor) {
    SqlReferenceExpression ref = ObjectUtils.tryCast(place, SqlReferenceExpression.class);
    SqlExpression qualifier = ref != null ? ref.getQualifierExpression() : null;
    boolean isFunctionCall = place.getParent() instanceof SqlFunctionCallExpression;
    // Returns null unless there is a name and a qualifier and the place is not a function call, so
    // the loop below is skipped in those cases.
    SqlFunctionDefinition definition = name == null || qualifier == null || isFunctionCall ? null : getSupportedFunctions().get(name);
    if (definition != null) {
      for (SqlFunctionDefinition.Prototype prototype : definition.getPrototypes()) {
        if (prototype.getParams().length == 1) {
          // The qualifier stands in for the single argument when the builtin return type is
          // derived.
          SqlType type = SqlFunctionCallExpressionImpl.createBuiltinFunctionReturnType(prototype, ref, qualifier, ref);
          // A false from the processor means it wants no more targets, so the false is passed
          // straight up.
          if (!processor.executeTarget(definition, type, null, ResolveState.initial())) return false;
        }
      }
    }
    return true;
  }

  /**
   * Handles the reverse form, where a column of a row value is written as a one-argument call. For
   * name(emp), where emp has a table type, name is looked up among the columns of that type.
   * Routine lookups with zero or several arguments go straight to super.
   */
  @Override
  public boolean processUnqualifiedResolve(@NotNull SqlScopeProcessor processor, @NotNull ResolveState state, @NotNull PsiReference ref) {
    PsiElement place = ref.getElement();

    if (processor.isExpected(ObjectKind.ROUTINE)) {
      SqlFunctionCallExpression callExpression = ObjectUtils.tryCast(place.getParent(), SqlFunctionCallExpression.class);
      SqlExpressionList params = callExpression != null ? callExpression.getParameterList() : null;
      List<SqlExpression> exprs = params == null ? Collections.emptyList() : params.getExpressionList();
      if (exprs.size() == 1) {
        SqlTableType type = ObjectUtils.tryCast(exprs.get(0).getSqlType(), SqlTableType.class);
        // When the single argument is not of a table type, this returns without consulting super.
        if (type == null) return true;
        Set<ObjectKind> expected = processor.getInitialExpectedTypes();
        // The expected kinds are narrowed to COLUMN only for the lookup inside the type. The
        // initial set is then restored, so the processor's later candidates are filtered as
        // before.
        processor.setExpectedKinds(Collections.singleton(ObjectKind.COLUMN));
        boolean res = SqlImplUtil.processDeclarationsInType(type, processor, state, place);
        processor.setExpectedKinds(expected);

        if (!res) return false;
      }
    }

    return super.processUnqualifiedResolve(processor, state, ref);
  }

  /**
   * Resolution order: first new.x or old.x, then the early exits for non-column and untyped
   * lookups, then record fields, then single-argument routines used as attributes, and finally the
   * base rules.
   */
  @Override
  public boolean processQualifiedResolve(@NotNull SqlScopeProcessor processor,
                                         @NotNull ResolveState state,
                                         @NotNull SqlReference ref,
                                         @NotNull SqlExpression qualifier) {
    // Inside trigger code, any column or variable name after new or old resolves to an inline
    // symbol with no type. The name is not checked against a table.
    if (SqlImplUtil.isProcessingOneOf(processor, ObjectKind.COLUMN, ObjectKind.VARIABLE)) {
      if (qualifier instanceof SqlReferenceExpression) {
        DasSymbol qualifierSymbol = ((SqlReferenceExpression)qualifier).resolveSymbol();
        if (qualifierSymbol == myInstanceData.getValue().myOldTableAlias ||
            qualifierSymbol == myInstanceData.getValue().myNewTableAlias) {
          return processor.executeTarget(DasSymbolUtil.getInlineSymbol(ref), null, false, state);
        }
      }
    }
    // The remaining rules only produce columns, so other lookups end here and do not reach super.
    if (!processor.isExpected(ObjectKind.COLUMN)) {
      return true;
    }

    // With no reference name and an unknown qualifier type, there is nothing to list, so the
    // lookup stops here.
    if (processor.getReferenceName() == null && qualifier.getSqlType() == SqlType.UNKNOWN) {
      return true;
    }

    // The fields of a record value are not known statically, so any name after a record-typed
    // qualifier is accepted with an UNKNOWN type.
    if (qualifier.getSqlType().getCategory() == SqlType.Category.RECORD) {
      return processor.executeTarget(DasSymbolUtil.getInlineSymbol(ref), SqlType.UNKNOWN, false, state);
    }

    // Attribute-style calls: the reference name is resolved as an unqualified routine, and only
    // routines with one argument reach the real processor. A false result stops resolution before
    // super runs.
    SqlScopeProcessorBase filteringProcessor = filterSingleArgumentRoutines(processor);
    SqlReferenceImpl refImpl = ObjectUtils.tryCast(ref, SqlReferenceImpl.class);
    if (refImpl != null && !refImpl.processUnqualifiedResolveVariants(filteringProcessor, ResolveState.initial())) return false;

    return super.processQualifiedResolve(processor, state, ref, qualifier);
  }

  // Wraps the processor so that only single-argument routines are passed on to it
  @NotNull
  private static SqlScopeProcessorBase filterSingleArgumentRoutines(SqlScopeProcessor sqlProcessor) {
    // The wrapper reuses the wrapped processor's name, dialect, data sources and place, so the
    // lookup matches the same name at the same location.
    SqlScopeProcessorBase processor = new SqlScopeProcessorBase(sqlProcessor.getReferenceName(), (SqlLanguageDialectEx)sqlProcessor.getDialect(), sqlProcessor.getDataSources(), sqlProcessor.getPlace()) {
      @Override
      public boolean isResultEmpty() {
        // Reports the wrapped processor's result state, so the unqualified search sees the targets
        // already collected by the real processor.
        return sqlProcessor.isResultEmpty();
      }

      @Override
      public boolean executeTarget(@NotNull DasSymbol symbol,
                                   @Nullable SqlType sqlType,
                                   @Nullable Boolean forcedCaseSens,
                                   @NotNull ResolveState state) {
        // Routines without exactly one argument are skipped by returning true, which continues the
        // search. Any other symbol is forwarded, and its result is returned.
        return !SqlFunctionsUtil.isSingleArgumentRoutine(symbol.getDasObject()) || sqlProcessor.executeTarget(symbol, sqlType, forcedCaseSens, state);
      }
    };
    processor.setExpectedKinds(Collections.singleton(ObjectKind.ROUTINE));
    return processor;
  }

  /**
   * Adds COLUMN as a parent kind of COLUMN before the base kinds, which allows a column to be
   * qualified by another column.
   */
  @Override
  public <T extends Collection<ObjectKind>> T getParentDbTypes(T result, ObjectKind type) {
    if (type == ObjectKind.COLUMN) {
      result.add(ObjectKind.COLUMN);
    }
    return super.getParentDbTypes(result, type);
  }

  /**
   * Loosens kind matching for non-strict resolution. In strict mode this returns false outright,
   * without asking super.
   */
  @Override
  public boolean isResolveTargetAccepted(@Nullable DasSymbol symbol,
                                         ObjectKind type,
                                         @NotNull Set<ObjectKind> expectedTypes,
                                         @Nullable PsiElement place,
                                         boolean strict,
                                         boolean isCompletion) {
    if (strict) return false;
    // A column is accepted where a variable is expected, an aggregate where a routine is expected,
    // and a table or view where an object type is expected.
    if (type == ObjectKind.COLUMN && expectedTypes.contains(ObjectKind.VARIABLE)) return true;
    if (type == ObjectKind.AGGREGATE && expectedTypes.contains(ObjectKind.ROUTINE)) return true;
    if (ModelConsts.TABLE_OR_VIEW_KINDS.contains(type) && expectedTypes.contains(ObjectKind.OBJECT_TYPE)) return true;
    // A routine is accepted where a column is expected if the place is not a reference expression.
    // If it is a reference expression, it must be qualified, as in the s.length form.
    if (expectedTypes.contains(ObjectKind.COLUMN) && type == ObjectKind.ROUTINE) {
      if (place instanceof SqlReferenceExpression) {
        return ((SqlReferenceExpression)place).getQualifierExpression() != null;
      }
      return true;
    }
    return super.isResolveTargetAccepted(symbol, type, expectedTypes, place, strict, isCompletion);
  }

  /**
   * Builds the default lookup context as a database node wrapping a schema node, both taken from
   * getScAndDb. The result is then widened by the search path and the implicit imports for the
   * data source's real names.
   */
  @NotNull
  public TreePattern forcedContextPattern(@Nullable DbDataSource dataSource, @Nullable SearchPath searchPath) {
    Couple<ObjectName> scAndDb = getScAndDb(dataSource);
    TreePatternNode.Group[] schemas = SqlImportUtil.optAr(TreePatternUtils.create(scAndDb.first, ObjectKind.SCHEMA));
    return applyImplicitImports(SqlImportUtil.getRealDsNames(dataSource),
                                SqlDialectImplUtil.forcedContextExpandedToSchemas(dataSource, getDbms(), searchPath, schemas,
                                                                                  SqlImportUtil.optAr(TreePatternUtils
                                                                                                        .create(scAndDb.second,
                                                                                                                ObjectKind.DATABASE,
                                                                                                                schemas))));
  }

  /**
   * Picks the default schema and database for the data source. A default schema sales under
   * database shop gives (quoted sales, quoted shop). With no default namespace, the result is
   * PUBLIC_NAME and the plain name from the connection config.
   */
  private static Couple<ObjectName> getScAndDb(@Nullable DbDataSource dataSource) {
    ObjectName dbName = getDbName(dataSource);
    ObjectName scName = null;

    DasNamespace namespace = getDefaultNamespace(dataSource, dbName);
    if (namespace != null) {
      if (namespace.getKind() == ObjectKind.SCHEMA) {
        scName = ObjectName.quoted(namespace.getName());
      }
      // The parent database is checked even when the namespace is not a schema, so the database
      // name can come from the namespace while the schema falls back to public.
      DasObject parent = namespace.getDasParent();
      if (parent != null && parent.getKind() == ObjectKind.DATABASE) {
        dbName = ObjectName.quoted(parent.getName());
      }
    }

    if (scName == null) scName = PgDialect.LazyData.PUBLIC_NAME;
    return Couple.of(scName, dbName);
  }

  /**
   * Uses the configured database name if it is set, otherwise the user name. It is wrapped as a
   * plain ObjectName, unlike the quoted names taken from the namespace.
   */
  @Nullable
  protected static ObjectName getDbName(@Nullable DbDataSource dataSource) {
    RawConnectionConfig config = SqlImportUtil.getConnectionConfig(dataSource);
    return ObjectName.plain((String)ObjectUtils.chooseNotNull(SqlDialectImplUtil.getDatabaseName(config), SqlDialectImplUtil.getUserName(config)));
  }

  /**
   * The token type is ignored; only the text is checked, using the lexer's rule for raw copy
   * tokens.
   */
  public boolean isValidRawToken(@NotNull IElementType type, @NotNull CharSequence text) {
    return SqlLexer.isValidRawCopyToken(text);
  }

  public boolean supportsJoinUsing() {
    return true;
  }

  public boolean supportsNaturalJoin() {
    return true;
  }

  @NotNull
  public SqlDateTimeLanguageHelper getDateTimeHelper() {
    return PgDateTimeLanguageHelper.INSTANCE;
  }

  protected boolean supportsOverloadResolution() {
    return true;
  }

  /**
   * A new helper is created on every call.
   */
  @Nullable
  public SqlExtractVariableHelper getExtractVariableHelper() {
    return new PgExtractVariableHelper(this);
  }
}
