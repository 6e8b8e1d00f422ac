/*
 * Models a SQL function call in the parse tree and works out the SQL type that the call yields.
 * The type is taken from a builtin prototype of the dialect when one can be chosen. Otherwise the
 * callee name is resolved to a routine, a type statement or a typed definition, and that target
 * supplies the type. The public static helpers are reusable by other PSI code, and they build
 * table types from routine arguments, wrapping non-PSI arguments in FakeParameter. During
 * resolution the call also offers the parameter names of its callee to a named-argument operand.
 */
package com.intellij.sql.psi.impl;

import com.google.common.collect.Iterables;
import com.intellij.database.Dbms;
import com.intellij.database.dialects.DatabaseDialectEx;
import com.intellij.database.model.DasArgument;
import com.intellij.database.model.DasObject;
import com.intellij.database.model.DasRoutine;
import com.intellij.database.model.DasTypedObject;
import com.intellij.database.model.DataType;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.properties.DataTypeFactory;
import com.intellij.database.psi.DbElement;
import com.intellij.database.symbols.DasSymbol;
import com.intellij.database.util.Case;
import com.intellij.database.util.DasUtil;
import com.intellij.database.util.DbSqlUtil;
import com.intellij.database.util.DdlBuilder;
import com.intellij.navigation.ItemPresentation;
import com.intellij.navigation.NavigationItem;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.ResolveResult;
import com.intellij.psi.ResolveState;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.sql.dialects.SqlLanguageDialectEx;
import com.intellij.sql.dialects.functions.SqlFunctionDefinition;
import com.intellij.sql.dialects.functions.SqlFunctionsUtil;
import com.intellij.sql.psi.SqlClause;
import com.intellij.sql.psi.SqlColumnDefinition;
import com.intellij.sql.psi.SqlCompositeElement;
import com.intellij.sql.psi.SqlCreateTypeStatement;
import com.intellij.sql.psi.SqlElement;
import com.intellij.sql.psi.SqlExpression;
import com.intellij.sql.psi.SqlExpressionList;
import com.intellij.sql.psi.SqlFunctionCallExpression;
import com.intellij.sql.psi.SqlParameterDefinition;
import com.intellij.sql.psi.SqlReferenceExpression;
import com.intellij.sql.psi.SqlReturnsClause;
import com.intellij.sql.psi.SqlScopeProcessor;
import com.intellij.sql.psi.SqlScopingExpression;
import com.intellij.sql.psi.SqlTableType;
import com.intellij.sql.psi.SqlType;
import com.intellij.sql.psi.SqlTypeElement;
import com.intellij.sql.psi.SqlTypedDefinition;
import com.intellij.sql.psi.SqlVisitor;
import com.intellij.sql.symbols.DasSymbolUtil;
import com.intellij.util.ObjectUtils;
import com.intellij.util.Processor;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.JBIterable;
import com.intellij.util.containers.JBTreeTraverser;

import icons.DatabaseIcons;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SqlFunctionCallExpressionImpl extends SqlExpressionImpl implements SqlFunctionCallExpression, NavigationItem {
  public SqlFunctionCallExpressionImpl(@NotNull IElementType elementType) {
    super(elementType);
  }

  @Override
  public void accept(SqlVisitor visitor) {
    visitor.visitSqlFunctionCallExpression(this);
  }

  @Nullable
  @Override
  public SqlReferenceExpression getNameElement() {
    // Yields null when the callee is not a plain reference, for example another call or a
    // subscript. getSqlType then takes its table-type branch and processParameters receives no
    // reference.
    return ObjectUtils.tryCast(getCallableExpression(), SqlReferenceExpression.class);
  }

  @Override
  @Nullable
  public SqlExpression getCallableExpression() {
    // The first SqlExpression child is taken as the callee, while the argument list is searched
    // for separately from the end of the children.
    return PsiTreeUtil.getChildOfType(this, SqlExpression.class);
  }

  @Override
  public SqlExpressionList getParameterList() {
    // Walks backwards from the last child, so the last SqlExpressionList among the children wins.
    // A call with no list yields null, which the type helpers treat as "no arguments".
    PsiElement c = getLastChild();
    while (c != null) {
      if (c instanceof SqlExpressionList) {
        return  (SqlExpressionList)c;
      }
      c = c.getPrevSibling();
    }
    return null;
  }

  @NotNull
  @Override
  public SqlType getSqlType() {
    // The lookup order matters. First comes the best-matching dialect prototype. Next, if the name
    // resolves to a builtin definition, its prototype is used only when it has exactly one, so a
    // definition with two prototypes gives null here. The call then falls back to resolving a real
    // routine.
    SqlFunctionDefinition.Prototype prototype = SqlFunctionsUtil.chooseTheBestPrototype(this, true);
    SqlReferenceExpression nameElement = getNameElement();
    if (prototype == null && nameElement != null) {
      DasSymbol callableSymbol = nameElement.resolveSymbol();
      if (callableSymbol instanceof SqlFunctionDefinition) {
        SqlFunctionDefinition.Prototype[] prototypes = ((SqlFunctionDefinition)callableSymbol).getPrototypes();
        prototype = prototypes.length == 1 ? prototypes[0] : null;
      }
    }
    if (prototype != null) {
      return createBuiltinFunctionReturnType(prototype, nameElement, getParameterList(), this);
    } else if (nameElement == null) {
      SqlExpression expression = getCallableExpression();
      SqlType type = expression == null ? null : expression.getSqlType();
      return type instanceof SqlTableType ? type : SqlType.UNKNOWN;
    }
    return createFunctionReturnType(nameElement, this);
  }

  public static SqlType createFunctionReturnType(@Nullable SqlReferenceExpression nameElement, @NotNull PsiElement routineElement) {
    // The resolved element is unwrapped from its DbElement delegate, and a group is reduced to its
    // first delegate. The target is then checked in a fixed order: routine, then a type statement
    // with a non-null type, then a typed definition, and finally UNKNOWN.
    PsiElement resolve = nameElement == null ? null : nameElement.getReference().resolve();
    Object target = resolve instanceof DbElement ? ((DbElement)resolve).getDelegate() : resolve;
    if (target instanceof SqlFileImpl.GroupImpl) target = ((SqlFileImpl.GroupImpl)target).delegates().first();
    if (target instanceof DasRoutine) {
      return createRoutineType(resolve, (DasRoutine)target, false, routineElement);
    }

    if (target instanceof SqlCreateTypeStatement) {
      SqlType type = ((SqlCreateTypeStatement)target).getSqlType();
      if (type != null) return type;
    }

    if (target instanceof SqlTypedDefinition) {
      SqlTypedDefinition definition = (SqlTypedDefinition)target;
      return SqlImplUtil.getSqlType(definition, SqlImplUtil.getSqlDialectSafe(routineElement), nameElement);
    }

    return SqlType.UNKNOWN;
  }

  public static SqlType createBuiltinFunctionReturnType(@NotNull SqlFunctionDefinition.Prototype prototype,
                                                        @Nullable SqlReferenceExpression nameElement,
                                                        @Nullable PsiElement params,
                                                        @NotNull PsiElement routineElement) {
    SqlLanguageDialectEx dialect = SqlImplUtil.getSqlDialectSafe(routineElement);
    // The dialect's type system gets the first say. The generic rules below run only when it
    // returns null.
    SqlType typeFromDialect = dialect.getTypeSystem().getBuiltinFunctionReturnType(prototype, nameElement, params, routineElement);
    if (typeFromDialect != null) return typeFromDialect;
    SqlFunctionDefinition.Type returnType = prototype.getReturnType();
    if (returnType == SqlFunctionDefinition.UNNEST) {
      // The arguments of UNNEST come from either an expression list or a single expression. Any
      // other params value gives null and leads to the empty table.
      List<SqlExpression> cols =
        params instanceof SqlExpressionList ? ((SqlExpressionList)params).getExpressionList()
                                            : params instanceof SqlExpression ? Collections.singletonList(((SqlExpression)params)) : null;

      if (nameElement != null && !ContainerUtil.isEmpty(cols)) {
        // In Postgres a single argument keeps the data type of that argument itself rather than
        // producing a table.
        if (cols.size() == 1 && dialect.getDbms().isPostgres()) {
          return SqlImplUtil.getSqlType(cols.get(0).getSqlType().getDataType(), dialect, routineElement);
        }
        // A table specification is built with one column per argument, each named after the
        // function and typed by the array element type of its argument. Two arguments give
        // "table(unnest T1, unnest T2)". The comma is skipped only right after the opening
        // parenthesis.
        StringBuilder builder = new StringBuilder("table(");
        for (SqlExpression col : cols) {
          if (builder.charAt(builder.length() - 1) != '(') builder.append(", ");
          builder.append(prototype.getFunction().getName()).append(" ").append(SqlImplUtil.getArrayElement(col.getSqlType().getDataType()).getSpecification());
        }
        builder.append(")");
        return getSqlType(routineElement, DataTypeFactory.of(builder.toString()));
      }
      // Reached when there is no name reference or when the argument list is null or empty.
      return SqlTableTypeBase.EMPTY_TABLE;
    }
    DataType dataType = returnType == null ? null : returnType.getDataType();
    if (dataType != null) {
      // Column definitions nested in the arguments turn the result into a table type. When the
      // arguments hold none, the whole call element is searched instead, so its column definitions
      // are used.
      if (params instanceof SqlExpressionList) {
        List<SqlColumnDefinition> columns = new ArrayList<>();
        if (!collectColumnDefs(columns, params, SqlColumnDefinition.class)) {
          collectColumnDefs(columns, routineElement, SqlColumnDefinition.class);
        }
        if (!columns.isEmpty()) {
          return new TableBasedSqlTableTypeImpl<>(columns, ObjectUtils.chooseNotNull(nameElement, routineElement));
        }
      }
      if ("table".equalsIgnoreCase(dataType.typeName)) {
        // A bare "table" with no vague argument defaults to one record column named after the
        // function. For example, a function named f becomes "table(f record)".
        if (dataType.vagueArg == null) {
          dataType = DataTypeFactory.of("table(" + prototype.getFunction().getName() + " record)");
        }
        SqlType sqlType = SqlImplUtil.getSqlType(dataType, dialect, routineElement);
        // In Postgres a one-column table collapses to the type of that column.
        if (sqlType instanceof SqlTableType && ((SqlTableType)sqlType).getColumnCount() == 1 && dialect.getDbms().isPostgres()) {
          return ((SqlTableType)sqlType).getColumnType(0);
        }

        return sqlType;
      }

      // Any other concrete return type maps directly to a dialect SqlType.
      return SqlTypeFactory.of(dataType, dialect);
    }
    if (returnType instanceof SqlFunctionDefinition.ParamType && params instanceof SqlExpressionList) {
      // The index refers to an argument of the call and starts at 1. Index 2 of (a, b, c) picks b.
      // An index that is negative or larger than the argument count falls through to UNKNOWN.
      int index = ((SqlFunctionDefinition.ParamType)returnType).getIndex();
      // Only the direct composite children of the list count, so type elements, such as a cast
      // target, are included alongside expressions. getParamType handles both kinds.
      List<SqlCompositeElement> parameters = PsiTreeUtil.getChildrenOfTypeAsList(params, SqlCompositeElement.class);
      if (index > 0 && index <= parameters.size()) {
        SqlCompositeElement element = parameters.get(index - 1);
        return getParamType(element);
      }
      else if (index == 0) {
        // index 0: take the widest numeric type among the arguments
        SqlType curType = SqlType.UNKNOWN;
        // Trace (int, real): int is taken first and then replaced by real. Trace (real, int): real
        // stays, because the current type is not INTEGER.
        for (SqlCompositeElement param : parameters) {
          SqlType type = getParamType(param);
          if (curType == SqlType.UNKNOWN || SqlType.Category.REAL.is(type)) {
            curType = type;
          }
          else if (SqlType.Category.INTEGER.is(curType)) {
            curType = SqlTypeFactory.defaultType(SqlType.Category.REAL, dialect);
          }
        }
        return curType;
      }
    }

    return SqlType.UNKNOWN;
  }

  static <T extends DasTypedObject> boolean collectColumnDefs(List<T> columns, PsiElement container, Class<T> columnClass) {
    // The traversal expands only the container itself and nested clauses, and skips those nodes in
    // the output, so column definitions buried inside other elements are not reached. The boolean
    // also counts whatever the list held before this call.
    SqlImplUtil.sqlTraverser(container).expandAndSkip(o -> o == container || o instanceof SqlClause).filter(columnClass).addAllTo(columns);
    return !columns.isEmpty();
  }

  /**
   * Postgres and Microsoft get special cases before the generic path. Postgres with a non-record
   * return type handles only setof specially; plain types such as int4 fall through to createType.
   * Postgres record or setof record builds a table from the OUT arguments when there are any, and
   * otherwise falls through. Microsoft without a return argument builds a table from the routine's
   * typed children.
   */
  public static SqlType createRoutineType(@NotNull PsiElement resolve, @NotNull DasRoutine target, boolean ensureTable, @NotNull PsiElement qualifier) {
    SqlLanguageDialectEx dialect = SqlImplUtil.getSqlDialectSafe(qualifier);
    Dbms dbms = dialect.getDbms();
    DasArgument retArg = target.getReturnArgument();
    if (dbms.isPostgres()) {
      DataType retType = retArg == null ? null : retArg.getDataType();
      if (retType != null &&
          (!retType.typeName.equalsIgnoreCase("record") &&
           !(retType.typeName.equals("setof") && "record".equalsIgnoreCase(retType.suffix)))) {
        if (retType.typeName.equals("setof") && retType.suffix != null) {
          if (retArg instanceof SqlReturnsClause) {
            // The type written in the RETURNS clause is preferred over re-parsing the suffix,
            // which is used only when no type element is present.
            SqlTypeElement typeElement = (SqlTypeElement)PsiTreeUtil.getChildOfType(((SqlReturnsClause)retArg).getTypeElement(), SqlTypeElement.class);
            if (typeElement != null) return typeElement.findSqlType();
          }
          return SqlImplUtil.getSqlType(DataTypeFactory.of(retType.suffix), dialect, qualifier);
        }
      } else {
        JBIterable<DasArgument> args = JBIterable.<DasArgument>from(target.getArguments()).filter(o -> o.getArgumentDirection().isOut());
        if (!args.isEmpty()) return createTypeFromColumns(resolve, args, true, qualifier);
      }
    } else if (dbms.isMicrosoft() && retArg == null) {
      return createTypeFromColumns(resolve, target.getDasChildren(ObjectKind.NONE).filter(DasTypedObject.class), true, qualifier);
    }
    return retArg == null ? SqlType.UNKNOWN : createType(resolve, retArg, ensureTable, qualifier);
  }

  @NotNull
  private static SqlType getParamType(SqlElement element) {
    // Type elements give their declared type and expressions their computed type; any other
    // element gives UNKNOWN.
    return element instanceof SqlTypeElement ? ((SqlTypeElement)element).findSqlType()
                                                     : element instanceof SqlExpression ? ((SqlExpression)element).getSqlType() : SqlType.UNKNOWN;
  }

  private static SqlType createTypeFromColumns(@NotNull PsiElement routine,
                                               @NotNull Iterable<? extends DasTypedObject> args,
                                               boolean ensureTable,
                                               @NotNull PsiElement qualifier) {
    // Each argument becomes a column. A PSI argument serves as its own column source, while any
    // other argument is wrapped in a FakeParameter anchored at the qualifier. Typed definitions
    // keep their own SqlType; other arguments map their data type through the dialect.
    int size = Iterables.size(args);
    List<SqlImplUtil.Column> columns = new ArrayList<>(size);
    for (DasTypedObject p : args) {
      SqlType sqlType = p instanceof SqlTypedDefinition ? ((SqlTypedDefinition)p).getSqlType() : getSqlType(routine, p.getDataType());
      columns.add(new SqlImplUtil.Column(p.getName(), sqlType, p instanceof PsiElement ? (PsiElement)p : new FakeParameter(qualifier, p), null));
    }

    // Only with ensureTable false is a single column unwrapped to its plain type. Every call in
    // this file passes true, so these callers always get a table.
    if (!ensureTable && columns.size() == 1) return columns.get(0).type;

    return SqlImplUtil.createType(columns, qualifier);
  }


  private static SqlType createType(@NotNull final PsiElement routine, @NotNull final DasArgument retArg, boolean ensureTable, @NotNull final PsiElement qualifier) {
    // A PSI return argument with a known type is optionally coerced to a table. If the original
    // type is already a table, the result is aliased with the routine name, or with no name when
    // the routine is neither a DasObject nor an expression.
    SqlType sqlType = getReturnType(routine, retArg);

    if (sqlType != SqlType.UNKNOWN && retArg instanceof SqlElement) {
      SqlType res = ensureTable ? SqlTableTypeBase.ensureTableType(sqlType, (SqlElement)retArg, qualifier) : sqlType;
      if (sqlType instanceof SqlTableType) {
        String name = routine instanceof DasObject ? ((DasObject)routine).getName() :
                      routine instanceof SqlExpression ? ((SqlExpression)routine).getName() : null;
        res = ((SqlTableType)res).alias(name, qualifier, Collections.emptyList());
      }
      return res;
    }

    // Non-PSI return arguments and unknown types are returned as they are, unless a table is
    // required. In that case they become a one-column table named after the return argument.
    if (!ensureTable) return sqlType;

    List<SqlImplUtil.Column> columns = Collections.singletonList(
      new SqlImplUtil.Column(retArg.getName(), sqlType, retArg instanceof PsiElement ? (PsiElement)retArg : new FakeParameter(qualifier, retArg), null));
    return SqlImplUtil.createType(columns, qualifier);
  }

  private static SqlType getReturnType(@NotNull PsiElement routine, @NotNull DasArgument retArg) {
    SqlType sqlType = null;
    Dbms dbms = SqlImplUtil.getSqlDialectSafe(routine).getDbms();
    // A typed PSI definition's own type wins. In Postgres a SETOF type is unwrapped through its
    // data type first. Otherwise the data type of the argument is used, with setof stripped in
    // Postgres, so "setof int4" resolves as "int4".
    if (retArg instanceof SqlTypedDefinition) {
      sqlType = ((SqlTypedDefinition)retArg).getSqlType();
      if (dbms.isPostgres() && SqlType.Category.SETOF.is(sqlType)) {
        return getSqlType(routine, trimSetOf(sqlType.getDataType()));
      }
    }
    DataType dataType = retArg.getDataType();
    if (dbms.isPostgres()) dataType = trimSetOf(dataType);
    return sqlType != null ? sqlType : getSqlType(routine, dataType);
  }

  @NotNull
  private static DataType trimSetOf(DataType dataType) {
    // Stripping happens only when a suffix is present; a bare "setof" with a null suffix is
    // returned unchanged.
    return dataType.typeName.equals("setof") && dataType.suffix != null ? DataTypeFactory.of(dataType.suffix) : dataType;
  }

  private static SqlType getSqlType(@NotNull PsiElement routine, @NotNull DataType dataType) {
    // The identity check short-circuits the shared UNKNOWN data type without consulting the
    // dialect.
    if (dataType == DataType.UNKNOWN) return SqlType.UNKNOWN;
    return SqlImplUtil.getSqlType(dataType, SqlImplUtil.getSqlDialectSafe(routine), routine);
  }

  @Override
  public ItemPresentation getPresentation() {
    // Only the text is provided, and it is the callee name or null. The location and icon are
    // always null.
    return new ItemPresentation() {

      @Nullable
      @Override
      public String getPresentableText() {
        SqlReferenceExpression nameElement = getNameElement();
        return nameElement == null ? null : nameElement.getName();
      }

      @Nullable
      @Override
      public String getLocationString() {
        return null;
      }

      @Nullable
      @Override
      public Icon getIcon(boolean unused) {
        return null;
      }
    };
  }

  @Nullable
  @Override
  public SqlFunctionDefinition getFunctionDefinition() {
    PsiElement parent = getParent();
    // A call directly under a scoping expression never maps to a builtin definition.
    if (parent instanceof SqlScopingExpression) return null;
    SqlReferenceExpression nameElement = getNameElement();
    if (nameElement == null) return null;
    String functionName = nameElement.getName();
    SqlLanguageDialectEx dialect = SqlImplUtil.getSqlDialectSafe(this);
    SqlFunctionDefinition definition = dialect.getSupportedFunctions().get(functionName);
    // A definition found by name is dropped when none of its locations match what the dialect
    // expects at the name's position. The same name can therefore be builtin in one context and
    // not in another.
    if (definition != null && !SqlImplUtil.hasLocationOf(definition, dialect.getExpectedFunctionLocations(nameElement))) {
      definition = null;
    }
    return definition;
  }

  @Override
  public ObjectKind getExpectedReferenceTargetType(SqlElement referenceElement) {
    // The name counts as a routine reference only when the call has more than one child, meaning
    // something follows the name.
    return referenceElement == getNameElement() && getFirstChild() != getLastChild() ? ObjectKind.ROUTINE : super.getExpectedReferenceTargetType(referenceElement);
  }

  @Override
  public boolean processImplicitContextDeclarations(final SqlScopeProcessor processor,
                                                    final ResolveState state,
                                                    final PsiElement lastParent,
                                                    final PsiElement place) {
    // Acts only for ARGUMENT lookups. When processNamedArgument returns false, the super
    // declarations are not processed.
    if (!SqlImplUtil.isProcessingOneOf(processor, ObjectKind.ARGUMENT)) return true;
    return processNamedArgument(symbol -> processor.execute(symbol, state), getNameElement(), place) &&
           super.processImplicitContextDeclarations(processor, state,  lastParent, place);
  }

  public static boolean processNamedArgument(Processor<? super DasSymbol> processor, SqlReferenceExpression ref, PsiElement place) {
    // Acts only when place is the left operand of a named parameter value expression. Parameters
    // are then offered, and false is returned regardless of the processor's result, which ends the
    // outer walk.
    SqlNamedParameterValueExpression expr = ObjectUtils.tryCast(place == null? null : place.getParent(), SqlNamedParameterValueExpression.class);
    if (expr != null && place == expr.getLOperand()) {
      processParameters(ref, processor, place);
      return false;
    }
    return true;
  }

  public static boolean processParameters(@Nullable SqlReferenceExpression fooRef, Processor<? super DasSymbol> processor, PsiElement place) {
    // Two sources are offered in turn. First come the builtin definition's simple parameters, as
    // synthetic variables in the dialect's plain argument casing. Then come the parameters of
    // every resolve result. A name that occurs in several prototypes is offered once per
    // occurrence, and the first false from the processor stops everything and returns false.
    if (fooRef == null) return true;
    SqlLanguageDialectEx dialect = SqlImplUtil.getSqlDialectSafe(fooRef);
    Case casing = dialect.getCasing(ObjectKind.ARGUMENT, null).plain;
    SqlFunctionDefinition definition = dialect.getSupportedFunctions().get(fooRef.getName());
    if (definition != null) {
      JBIterable<SqlFunctionDefinition.SimpleParameter> params =
        JBTreeTraverser.<SqlFunctionDefinition.Parameter>from(p -> getParameters(p)).withRoots(JBIterable.of(definition.getPrototypes())).filter(SqlFunctionDefinition.SimpleParameter.class);
      for (SqlFunctionDefinition.SimpleParameter param : params) {
        String name = casing.apply(param.getName());
        DataType dataType = param.getType().getDataType();
        if (!processor.process((DasSymbolUtil.createSimpleVariable(fooRef, name, dataType)))) return false;
      }
    }
    for (ResolveResult res : fooRef.multiResolve(false)) {
      PsiElement origin = res.getElement();
      Object resolve = origin instanceof DbElement ? ((DbElement)origin).getDelegate() : origin;
      DasRoutine routine = ObjectUtils.tryCast(resolve, DasRoutine.class);
      SqlCursorDefinitionImpl curs = ObjectUtils.tryCast(resolve, SqlCursorDefinitionImpl.class);
      // Cursor parameters are offered only for Oracle; other dialects skip them.
      if (dialect.getDbms().isOracle() && curs != null) {
        for (SqlParameterDefinition parameter : SqlImplUtil.childrenIt(curs).filter(SqlParameterDefinition.class)) {
          if (!processor.process(parameter)) return false;
        }
      }
      if (routine != null) {
        // Procedure definitions parsed from SQL yield their PSI parameters directly, while other
        // routines are wrapped into symbols for the project.
        if (resolve instanceof SqlProcedureDefinitionImpl) {
          SqlProcedureDefinitionImpl procedure = (SqlProcedureDefinitionImpl)resolve;
          Iterable<SqlParameterDefinition> parameters = procedure.getArguments();
          for (SqlParameterDefinition parameter : parameters) {
            if (!processor.process(parameter)) return false;
          }
        }
        else {
          for (DasArgument parameter : DasUtil.getParameters(routine)) {
            if (!processor.process(DasSymbolUtil.wrapObjectToSymbol(parameter, fooRef.getProject()))) return false;
          }
        }
      }
    }
    return true;
  }

  private static Iterable<? extends SqlFunctionDefinition.Parameter> getParameters(SqlFunctionDefinition.Parameter p) {
    // Only parameter blocks have children; every other parameter is a leaf.
    return p instanceof SqlFunctionDefinition.ParameterBlock
           ? JBIterable.of(((SqlFunctionDefinition.ParameterBlock)p).getParams()) : JBIterable.empty();
  }

  /**
   * A synthetic ARGUMENT definition that stands in a column list when a routine argument is not a
   * PSI element. Data type, nullability and default come from the delegate, and default to
   * UNKNOWN, false and null when the delegate is null.
   */
  public static class FakeParameter extends SqlFileImpl.FakeDefinition implements DasTypedObject {
    private final PsiElement myParent;
    @Nullable private final DasTypedObject myDelegate;

    public FakeParameter(@NotNull PsiElement parent, @NotNull DasTypedObject parameter) {
      // A null name of the parameter becomes an empty string.
      this(parent, StringUtil.notNullize(parameter.getName()), parameter);
    }

    public FakeParameter(@NotNull PsiElement parent, @NotNull String name, @Nullable DasTypedObject delegate) {
      super(parent, name);
      myParent = parent;
      myDelegate = delegate;
    }

    @NotNull
    @Override
    public Dbms getDbms() {
      // The DBMS is taken from the dialect of the anchor, not from the delegate.
      return SqlImplUtil.getSqlDialectDbms(getParent());
    }

    @NotNull
    @Override
    public DataType getDataType() {
      return myDelegate == null ? DataType.UNKNOWN : myDelegate.getDataType();
    }

    @Override
    public boolean isNotNull() {
      return myDelegate != null && myDelegate.isNotNull();
    }

    @Nullable
    @Override
    public String getDefault() {
      return myDelegate == null ? null : myDelegate.getDefault();
    }

    @Override
    public boolean isNameQuoted() {
      return DbSqlUtil.isQuoted(myDelegate);
    }

    @Override
    public int getTextOffset() {
      // Uses the anchor's offset, so navigating to this definition lands on the qualifier it was
      // created for.
      return myParent.getTextOffset();
    }

    @NotNull
    @Override
    public ObjectKind getKind() {
      return ObjectKind.ARGUMENT;
    }

    @Override
    public String getTypeName() {
      // The type name is rendered from the delegate with the DDL builder, using the project's code
      // style and the database dialect of the anchor.
      if (myDelegate != null) {
        SqlLanguageDialectEx sqlDialect = SqlImplUtil.getSqlDialectSafe(getParent());
        DatabaseDialectEx dbDialect = sqlDialect.getDatabaseDialect();
        return new DdlBuilder().applyCodeStyle(getProject(), sqlDialect).withDialect(dbDialect).type(myDelegate).getStatement();
      }
      return super.getTypeName();
    }

    @Override
    public Icon getIcon() {
      return DatabaseIcons.Col;
    }
  }
}
