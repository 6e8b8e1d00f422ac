/*
 * Resolves and completes PostgreSQL built-in names, shapes the default import patterns, and
 * supplies editor, refactoring and data-flow helpers for this dialect family. The built-in names
 * are prepared-statement arguments, procedural FOUND/SQLSTATE/SQLERRM, operator classes, access
 * methods, system columns, the two standard tablespaces and the reserved objects a subclass
 * supplies. processReservedEntitiesWithType hands these candidates to a scope processor in a fixed
 * order and stops at the first false the processor returns. Entities that need getDbms() are built
 * once per dialect instance in LazyInstanceData on first use. Dialect-independent constants sit in
 * the static LazyData holder.
 */
package com.intellij.sql.dialects.postgres;

import com.intellij.codeInsight.editorActions.enter.EnterHandlerDelegate;
import com.intellij.database.model.DasArgument;
import com.intellij.database.model.DasColumn;
import com.intellij.database.model.DasNamespace;
import com.intellij.database.model.DasRoutine;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.ObjectName;
import com.intellij.database.psi.DbDataSource;
import com.intellij.database.symbols.DasSymbol;
import com.intellij.database.util.DasUtil;
import com.intellij.database.util.TreePattern;
import com.intellij.database.util.TreePatternUtils;
import com.intellij.database.util.Version;
import com.intellij.openapi.util.AtomicNotNullLazyValue;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.ResolveState;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.sql.dataFlow.DFABuildingVisitor;
import com.intellij.sql.dataFlow.SqlErrorSpecHelper;
import com.intellij.sql.dialects.ReservedEntity;
import com.intellij.sql.dialects.SqlDialectImplUtil;
import com.intellij.sql.dialects.SqlImportUtil;
import com.intellij.sql.dialects.SqlTypeSystem;
import com.intellij.sql.dialects.postgres.dataFlow.PgDFABuildingVisitor;
import com.intellij.sql.dialects.postgres.dataFlow.PgErrorSpecHelper;
import com.intellij.sql.dialects.postgres.psi.PgCreatePreparedStatement;
import com.intellij.sql.dialects.postgres.refactoring.PgExtractFunctionHelper;
import com.intellij.sql.editor.SqlCloseBlockProcessorImpl;
import com.intellij.sql.editor.SqlEnterHandlerImpl;
import com.intellij.sql.editor.SubstitutionDescriptorImpl;
import com.intellij.sql.psi.SqlCommonKeywords;
import com.intellij.sql.psi.SqlCommonTokens;
import com.intellij.sql.psi.SqlCompositeElementTypes;
import com.intellij.sql.psi.SqlDbElementType;
import com.intellij.sql.psi.SqlExpression;
import com.intellij.sql.psi.SqlFromClause;
import com.intellij.sql.psi.SqlIdentifier;
import com.intellij.sql.psi.SqlJoinExpression;
import com.intellij.sql.psi.SqlReferenceElementType;
import com.intellij.sql.psi.SqlReferenceExpression;
import com.intellij.sql.psi.SqlScopeProcessor;
import com.intellij.sql.psi.SqlStatement;
import com.intellij.sql.psi.SqlType;
import com.intellij.sql.psi.impl.SqlImplUtil;
import com.intellij.sql.psi.impl.SqlTypeFactory;
import com.intellij.sql.refactoring.extractFunction.SqlExtractFunctionHelper;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.JBIterable;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class Pg83Dialect extends PgDialectBase {
  /**
   * Built thread-safely on the first getValue() and then shared by every later call on this
   * dialect object. It cannot be static because LazyInstanceData reads this instance's getDbms().
   */
  private final AtomicNotNullLazyValue<LazyInstanceData> myInstanceData = AtomicNotNullLazyValue.createValue(LazyInstanceData::new);

  @Override
  public boolean processReservedEntitiesWithType(@Nullable String name, @NotNull PsiElement place, boolean resolve, @NotNull SqlScopeProcessor processor) {
    // The inherited candidates go first, and a false from them or from any executeTarget below
    // ends the whole search with false.
    if (!super.processReservedEntitiesWithType(name, place, resolve, processor)) return false;
    SqlTypeSystem typeSystem = getTypeSystem();

    // Upper-cased so it can be matched against the upper-case names given to buildEntities for
    // myOperatorClasses; stays null when name is null.
    String nameUC = name == null ? null : StringUtil.toUpperCase(name);

    // Only when resolving: matches() needs the whole name to be "$" plus digits, so "$1" and "$12"
    // pass but "$a" and "x$1" do not. The argument comes from the enclosing PREPARE statement and
    // is typed UNKNOWN.
    if (resolve && name != null && LazyData.ARG_PATTERN.matcher(name).matches()) {
      PgCreatePreparedStatement preparedStatement = PsiTreeUtil.getContextOfType(place, PgCreatePreparedStatement.class);
      if (preparedStatement != null && !processor.executeTarget(preparedStatement.getArgument(name), SqlType.UNKNOWN, null, ResolveState.initial())) return false;
    }

    // Applies to unqualified names where inPl(place) holds. FOUND is offered as a boolean;
    // SQLSTATE and SQLERRM are strings and are offered only inside a RAISE statement.
    if (inPl(place) && getQualifier(place) == null) {
      if (SqlImplUtil.equalsInsensitiveOrTrue(myInstanceData.getValue().myFoundColumn.name, name, resolve) && !processor.executeTarget(myInstanceData.getValue().myFoundColumn, typeSystem.booleanType(), false, ResolveState.initial())) return false;
      if (SqlImplUtil.equalsInsensitiveOrTrue(myInstanceData.getValue().mySqlStateColumn.name, name, resolve) &&
          raiseStatement(place) &&
          !processor.executeTarget(myInstanceData.getValue().mySqlStateColumn, typeSystem.stringType(), false, ResolveState.initial())) return false;
      if (SqlImplUtil.equalsInsensitiveOrTrue(myInstanceData.getValue().mySqlErrmColumn.name, name, resolve) &&
          raiseStatement(place) &&
          !processor.executeTarget(myInstanceData.getValue().mySqlErrmColumn, typeSystem.stringType(), false, ResolveState.initial())) return false;
    }

    // When not resolving, every known operator class is offered. When resolving, one is looked up
    // by its upper-cased name, and names outside the map add nothing.
    if (processor.isExpected(ObjectKind.OPERATOR_CLASS)) {
      if (!resolve) {
        for (ReservedEntity target : myInstanceData.getValue().myOperatorClasses.values()) {
          if (!processor.executeTarget(target, SqlTypeFactory.REFERENCE, false, ResolveState.initial())) return false;
        }
      }
      else if (myInstanceData.getValue().myOperatorClasses.containsKey(nameUC) && !processor.executeTarget(myInstanceData.getValue().myOperatorClasses.get(nameUC), SqlTypeFactory.REFERENCE, false, ResolveState.initial())) return false;
    }

    // Each access method name goes through the simple helper with a plain reference type, so name
    // matching is left to that helper.
    if (processor.isExpected(SqlDbElementType.ACCESS_METHOD)) {
      for (ReservedEntity am : myInstanceData.getValue().myAccessMethods) {
        if (!processReservedEntitiesWithTypeSimple(am, SqlTypeFactory.REFERENCE, name, place, resolve, processor, false, null)) return false;
      }
    }

    // The system columns are typed integer. During completion they are held back when the
    // qualifier's type is UNKNOWN, while resolution always processes them.
    if (processor.isExpected(SqlDbElementType.COLUMN)) {
      boolean process = true;
      if (!resolve) {
        SqlExpression expression = getQualifier(place);
        if (expression != null && expression.getSqlType() == SqlType.UNKNOWN) {
          process = false;
        }
      }
      if (process) {
        for (ReservedEntity entity : myInstanceData.getValue().myIntegerEntities.values()) {
          if (!processReservedEntitiesWithTypeSimple(entity, getTypeSystem().integerType(), name, place, resolve, processor, true, false)) return false;
        }
      }
    }

    // Tablespace references also see pg_default and pg_global. Any reference without a qualifier
    // gets the subclass's reserved objects with a null type.
    if (place instanceof SqlReferenceExpression) {
      SqlReferenceElementType type = ((SqlReferenceExpression)place).getReferenceElementType();
      if (type == SqlCompositeElementTypes.SQL_TABLESPACE_REFERENCE) {
        if (!processReservedEntitiesWithTypeSimple(myInstanceData.getValue().myPgDefaultTablespace, SqlTypeFactory.REFERENCE, name, place, resolve, processor, false, false)) return false;
        if (!processReservedEntitiesWithTypeSimple(myInstanceData.getValue().myPgGlobalTablespace, SqlTypeFactory.REFERENCE, name, place, resolve, processor, false, false)) return false;
      }
      if (((SqlReferenceExpression)place).getQualifierExpression() == null) {
        for (ReservedEntity object : getReservedObjects()) {
          if (!processor.executeTarget(object, null, false, ResolveState.initial())) return false;
        }
      }
    }
    return true;
  }

  // true when the element is inside a RAISE statement
  private static boolean raiseStatement(@NotNull PsiElement element) {
    // Only the nearest enclosing statement is checked, so an element in a statement nested inside
    // RAISE does not count.
    SqlStatement statement = PsiTreeUtil.getParentOfType(element, SqlStatement.class);
    return statement != null && statement.getNode().getElementType() == PgElementTypes.Misc.PG_RAISE_STATEMENT;
  }

  @Override
  public int getMaxIdentifierLength(@NotNull SqlIdentifier identifier, Version version) {
    // The same limit of 63 is returned for every identifier and every version.
    return 63;
  }

  @Nullable
  @Override
  public SqlExtractFunctionHelper getExtractFunctionHelper() {
    return PgExtractFunctionHelper.INSTANCE;
  }

  /**
   * Supplied by each subclass and offered to every unqualified reference expression in
   * processReservedEntitiesWithType; it must not be null.
   */
  @NotNull
  protected abstract List<ReservedEntity> getReservedObjects();

  @Override
  public <T extends Collection<ObjectKind>> T getParentDbTypes(T result, ObjectKind type) {
    // Operator classes and families, the four text-search kinds and languages get SCHEMA as a
    // parent, added before super appends its own parents to the same collection.
    if (type == ObjectKind.OPERATOR_CLASS ||
        type == ObjectKind.OPERATOR_FAMILY ||
        type == PgElementTypes.Kinds.TEXT_SEARCH_PARSER ||
        type == PgElementTypes.Kinds.TEXT_SEARCH_DICTIONARY ||
        type == PgElementTypes.Kinds.TEXT_SEARCH_CONFIGURATION ||
        type == PgElementTypes.Kinds.TEXT_SEARCH_TEMPLATE ||
        type == ObjectKind.LANGUAGE) {
      result.add(SqlDbElementType.SCHEMA);
    }
    return super.getParentDbTypes(result, type);
  }

  @NotNull
  @Override
  public TreePattern getBaseImports(@Nullable DbDataSource dataSource, ObjectName @Nullable [] dsNames) {
    // When a default namespace is found, imports are built around it. If that namespace is not
    // itself a schema, the public schema is added as a child pattern. Without one, a data-source
    // pattern containing the public schema is built instead, passing whether no data source was
    // given.
    ObjectName dbName = getDbName(dataSource);
    DasNamespace namespace = getDefaultNamespace(dataSource, dbName);
    if (namespace != null) {
      return SqlDialectImplUtil.createObjectPattern(
        dsNames,
        namespace,
        namespace.getKind() == SqlDbElementType.SCHEMA ? null : TreePatternUtils.create(PgDialect.LazyData.PUBLIC_NAME, SqlDbElementType.SCHEMA)
      );
    }

    return new TreePattern(SqlImportUtil.createDataSources(dsNames,
                                                           SqlImportUtil.optAr(SqlImportUtil.createPositiveDatabase(dataSource == null,
                                                                                                                    dbName, TreePatternUtils.create(
            PgDialect.LazyData.PUBLIC_NAME, SqlDbElementType.SCHEMA)))));
  }

  @NotNull
  @Override
  public TreePattern applyImplicitImports(ObjectName @Nullable [] dsNames, @NotNull TreePattern pattern) {
    // Adds the quoted pg_catalog schema along the data source, database and schema levels of the
    // pattern.
    return SqlImportUtil.addObjectsByPath(pattern, dsNames, Collections.singletonList(ObjectName.quoted("pg_catalog")), true,
                                                          SqlImportUtil.DATA_SOURCE, SqlDbElementType.DATABASE, SqlDbElementType.SCHEMA);
  }

  @Override
  public boolean isResolveTargetAccepted(@Nullable DasSymbol symbol,
                                         ObjectKind type,
                                         @NotNull Set<ObjectKind> expectedTypes,
                                         @Nullable PsiElement place,
                                         boolean strict,
                                         boolean isCompletion) {
    // Checked before strict, so object attributes are accepted where columns are expected even in
    // strict mode.
    if (type == SqlDbElementType.OBJECT_ATTRIBUTE && expectedTypes.contains(SqlDbElementType.COLUMN)) {
      return true;
    }
    // From here on every rule is lenient, so strict mode rejects anything not already accepted
    // above.
    if (strict) return false;
    if (SqlDialectImplUtil.isLabelOrRoutineQualification(symbol instanceof PsiElement ? (PsiElement)symbol : null, type, place, isCompletion)) {
      return true;
    }
    // A table, or an alias declared in FROM or JOIN, may stand where a column or any kind is
    // expected, but only when the place has no qualifier. For example, t in "select t from t" is
    // accepted, while a.t is left to the later checks.
    if (expectedTypes.contains(SqlDbElementType.COLUMN) || expectedTypes.contains(SqlDbElementType.ANY)) {
      boolean isTable = type == SqlDbElementType.TABLE;
      // An alias with no symbol counts as a table. Otherwise it counts only when its parent is a
      // FROM clause or a join expression.
      if (type == SqlDbElementType.LOCAL_ALIAS) {
        if (symbol == null) {
          isTable = true;
        }
        else {
          PsiElement parent = symbol instanceof PsiElement ? ((PsiElement)symbol).getParent() : null;
          isTable = parent instanceof SqlFromClause || parent instanceof SqlJoinExpression;
        }
      }
      if (isTable) {
        SqlReferenceExpression ref = ObjectUtils.tryCast(place, SqlReferenceExpression.class);
        return ref == null || ref.getQualifierExpression() == null;
      }
    }
    // A user is accepted wherever a role is expected.
    if (type == SqlDbElementType.USER && expectedTypes.contains(SqlDbElementType.ROLE)) return true;
    // strict is already false by this point, so passing false keeps super lenient too.
    return super.isResolveTargetAccepted(symbol, type, expectedTypes, place, false, isCompletion);
  }

  public Pg83Dialect(@NotNull String id) {
    super(id);
  }

  @Override
  public boolean isAutoIncrementColumn(@NotNull DasColumn column) {
    // The specification must match as a whole, case-insensitively. For example, "BIGSERIAL",
    // "smallserial", "serial" and "serial8" match, but "serial3" and "integer" do not.
    if (super.isAutoIncrementColumn(column)) return true;
    String type = column.getDataType().getSpecification();
    return LazyData.SERIAL_PATTERN.matcher(type).matches();
  }

  @Nullable
  @Override
  public EnterHandlerDelegate getEnterHandler() {
    return LazyData.ENTER_HANDLER;
  }

  @NotNull
  @Override
  public Collection<ObjectKind> getMajorChildKinds() {
    return LazyData.MAJOR_CHILD_KINDS;
  }

  @Override
  public boolean shallResolve(@Nullable SqlReferenceExpression o, ObjectKind type) {
    // Cursor references are never resolved; every other kind is left to super.
    return type != SqlDbElementType.CURSOR && super.shallResolve(o, type);
  }

  @Nullable
  protected SqlExpression getQualifier(@NotNull PsiElement element) {
    // Yields null both for elements that are not reference expressions and for references without
    // a qualifier.
    SqlReferenceExpression ref = ObjectUtils.tryCast(element, SqlReferenceExpression.class);
    return ref == null ? null : ref.getQualifierExpression();
  }

  @NotNull
  @Override
  public DFABuildingVisitor createDFAVisitor() {
    return new PgDFABuildingVisitor(this);
  }

  @NotNull
  @Override
  public SqlErrorSpecHelper getErrorSpecHelper() {
    return PgErrorSpecHelper.INSTANCE;
  }

  @NotNull
  @Override
  public JBIterable<? extends DasArgument> getParametersForCallCheck(@NotNull DasRoutine routine) {
    // Call checks count only arguments whose direction reports isIn(), so arguments that are not
    // input arguments are skipped.
    return DasUtil.getParameters(routine).filter(x -> x.getArgumentDirection().isIn());
  }

  private static class LazyData {
    /**
     * Whole-name form of a positional parameter such as $1, used with matches().
     */
    static final Pattern ARG_PATTERN = Pattern.compile("\\$\\d+");

    /**
     * Case-insensitive; the first branch covers serial, bigserial and smallserial, the second
     * serial2, serial4 and serial8.
     */
    static final Pattern SERIAL_PATTERN = Pattern.compile("(?i)(?:big|small)?serial|serial[248]");

    /**
     * Has one descriptor per block kind, giving the opening keyword, the element types around it
     * and the closing text. BEGIN blocks close with "end;", IF blocks with "end if;", and plain,
     * WHILE and FOR loops all share "end loop;". Each tail lists the tokens that make up an
     * existing closing, ending with the semicolon.
     */
    private static final EnterHandlerDelegate ENTER_HANDLER = new SqlEnterHandlerImpl(new SqlCloseBlockProcessorImpl(
      new SubstitutionDescriptorImpl(
        new IElementType[]{SqlCommonKeywords.SQL_BEGIN, SqlCompositeElementTypes.SQL_BLOCK_STATEMENT},
        "", "end;", 1,
        SubstitutionDescriptorImpl.TailCheck
          .tail(SqlCommonKeywords.SQL_END, SqlCompositeElementTypes.SQL_LABEL_BACK_REFERENCE, SqlCommonTokens.SQL_SEMICOLON)
          .mask(true, false, false)
      ),
      new SubstitutionDescriptorImpl(
        new IElementType[]{SqlCommonKeywords.SQL_LOOP, SqlCompositeElementTypes.SQL_LOOP_STATEMENT},
        "", "end loop;", 1,
        SubstitutionDescriptorImpl.TailCheck
          .tail(SqlCommonKeywords.SQL_END, SqlCommonKeywords.SQL_LOOP, SqlCompositeElementTypes.SQL_LABEL_BACK_REFERENCE, SqlCommonTokens.SQL_SEMICOLON)
          .mask(true, true, false, false)
      ),
      new SubstitutionDescriptorImpl(
        new IElementType[]{SqlCommonKeywords.SQL_LOOP, SqlCompositeElementTypes.SQL_WHILE_LOOP_STATEMENT},
        "", "end loop;", 1,
        SubstitutionDescriptorImpl.TailCheck
          .tail(SqlCommonKeywords.SQL_END, SqlCommonKeywords.SQL_LOOP, SqlCompositeElementTypes.SQL_LABEL_BACK_REFERENCE, SqlCommonTokens.SQL_SEMICOLON)
          .mask(true, true, false, false)
      ),
      new SubstitutionDescriptorImpl(
        new IElementType[]{SqlCommonKeywords.SQL_LOOP, SqlCompositeElementTypes.SQL_FOR_LOOP_STATEMENT},
        "", "end loop;", 1,
        SubstitutionDescriptorImpl.TailCheck
          .tail(SqlCommonKeywords.SQL_END, SqlCommonKeywords.SQL_LOOP, SqlCompositeElementTypes.SQL_LABEL_BACK_REFERENCE, SqlCommonTokens.SQL_SEMICOLON)
          .mask(true, true, false, false)
      ),
      new SubstitutionDescriptorImpl(
        new IElementType[]{SqlCommonKeywords.SQL_THEN, SqlCompositeElementTypes.SQL_THEN_CLAUSE, SqlCompositeElementTypes.SQL_IF_STATEMENT},
        "", "end if;", 2,
        SubstitutionDescriptorImpl.TailCheck
          .tail(SqlCommonKeywords.SQL_END, SqlCommonKeywords.SQL_IF, SqlCommonTokens.SQL_SEMICOLON)
          .mask(true, true, false)
      )
    ));

    /**
     * A fixed-size list from Arrays.asList; callers cannot add or remove kinds.
     */
    private static final Collection<ObjectKind> MAJOR_CHILD_KINDS = Arrays.asList(SqlDbElementType.KEY, SqlDbElementType.INDEX,
                                                                                  SqlDbElementType.TRIGGER, SqlDbElementType.RULE,
                                                                                  SqlDbElementType.POLICY);
  }

  /**
   * Non-static so each entity can be tagged with the owning dialect's getDbms(). It is created
   * only through myInstanceData.
   */
  private class LazyInstanceData {
    /**
     * Offered by name to any place that expects an access method, in the listed order.
     */
    private final List<ReservedEntity> myAccessMethods = Arrays.asList(
      new ReservedEntity(getDbms(), "btree", SqlDbElementType.ACCESS_METHOD),
      new ReservedEntity(getDbms(), "hash", SqlDbElementType.ACCESS_METHOD),
      new ReservedEntity(getDbms(), "gist", SqlDbElementType.ACCESS_METHOD),
      new ReservedEntity(getDbms(), "spgist", SqlDbElementType.ACCESS_METHOD),
      new ReservedEntity(getDbms(), "gin", SqlDbElementType.ACCESS_METHOD),
      new ReservedEntity(getDbms(), "brin", SqlDbElementType.ACCESS_METHOD),
      new ReservedEntity(getDbms(), "bloom", SqlDbElementType.ACCESS_METHOD)
    );

    /**
     * Keyed map of the system column names. processReservedEntitiesWithType walks only its values
     * and leaves name matching to the simple helper.
     */
    private final Map<String, ReservedEntity> myIntegerEntities = SqlDialectImplUtil.buildEntities(
      getDbms(),
      SqlDbElementType.COLUMN,
      ("OID," +
       "TABLEOID," +
       "XMIN," +
       "CMIN," +
       "XMAX," +
       "CMAX," +
       "CTID").split(",")
    );

    /**
     * These two are offered only to tablespace reference expressions.
     */
    private final ReservedEntity myPgDefaultTablespace = new ReservedEntity(getDbms(), "pg_default", SqlDbElementType.TABLESPACE);
    private final ReservedEntity myPgGlobalTablespace = new ReservedEntity(getDbms(), "pg_global", SqlDbElementType.TABLESPACE);
    /**
     * These three are offered only to unqualified names where inPl holds, and the last two only
     * inside RAISE.
     */
    private final ReservedEntity myFoundColumn = new ReservedEntity(getDbms(), "FOUND", SqlDbElementType.COLUMN);
    private final ReservedEntity mySqlStateColumn = new ReservedEntity(getDbms(), "SQLSTATE", SqlDbElementType.COLUMN);
    private final ReservedEntity mySqlErrmColumn = new ReservedEntity(getDbms(), "SQLERRM", SqlDbElementType.COLUMN);

    /**
     * Looked up by the upper-cased name when resolving and walked in full when completing.
     */
    private final Map<String, ReservedEntity> myOperatorClasses = SqlDialectImplUtil.buildEntities(
      getDbms(),
      ObjectKind.OPERATOR_CLASS,
      ("INTEGER_OPS," +
       "TEXT_PATTERN_OPS," +
       "INT8_OPS," +
       "INT4_OPS," +
       "INT2_OPS," +
       "VARCHAR_PATTERN_OPS," +
       "BPCHAR_PATTERN_OPS," +
       "JSONB_PATH_OPS," +
       "JSONB_OPS").split(",")
    );
  }
}
