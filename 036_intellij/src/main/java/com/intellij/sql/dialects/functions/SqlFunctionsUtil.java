/*
 * Builds each SQL dialect's table of built-in functions and matches function calls against their
 * signatures for parameter info and expected argument types. loadFunctionDefinition parses the
 * dialect's function resource into case-aware maps, one for global functions and two nested
 * per-type maps for static and instance methods. Argument matching relies on info nodes in a
 * call's parameter list that carry a Parameter, or a Number signature id, after the element they
 * describe. getOverloads, getInsertVariants and getCreateTable wrap candidate signatures as
 * ExpressionList objects. These render signature text with a highlighted range and pair argument
 * PSI with parameter names and types.
 */
package com.intellij.sql.dialects.functions;

import com.intellij.codeInsight.completion.PrefixMatcher;
import com.intellij.database.Dbms;
import com.intellij.database.dialects.DatabaseDialect;
import com.intellij.database.dialects.DatabaseDialectEx;
import com.intellij.database.dialects.DatabaseDialects;
import com.intellij.database.model.ArgumentDirection;
import com.intellij.database.model.DasArgument;
import com.intellij.database.model.DasColumn;
import com.intellij.database.model.DasObject;
import com.intellij.database.model.DasRoutine;
import com.intellij.database.model.DasTypedObject;
import com.intellij.database.model.DataType;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.psi.DbElement;
import com.intellij.database.symbols.DasSymbol;
import com.intellij.database.util.Case;
import com.intellij.database.util.DasUtil;
import com.intellij.database.util.DdlBuilder;
import com.intellij.lang.ASTNode;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.util.Conditions;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiComment;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiWhiteSpace;
import com.intellij.psi.ResolveResult;
import com.intellij.psi.SyntaxTraverser;
import com.intellij.sql.dialects.SqlDialectImplUtil;
import com.intellij.sql.dialects.SqlLanguageDialect;
import com.intellij.sql.dialects.SqlLanguageDialectEx;
import com.intellij.sql.dialects.functions.SqlFunctionDefinition.Location;
import com.intellij.sql.dialects.functions.SqlFunctionDefinition.Prototype;
import com.intellij.sql.dialects.functions.SqlFunctionDefinition.Type;
import com.intellij.sql.psi.SqlCommonTokens;
import com.intellij.sql.psi.SqlCreateStatement;
import com.intellij.sql.psi.SqlDmlInstruction;
import com.intellij.sql.psi.SqlExpression;
import com.intellij.sql.psi.SqlExpressionList;
import com.intellij.sql.psi.SqlFile;
import com.intellij.sql.psi.SqlFunctionCallExpression;
import com.intellij.sql.psi.SqlInfoElementType;
import com.intellij.sql.psi.SqlReferenceElementType;
import com.intellij.sql.psi.SqlReferenceExpression;
import com.intellij.sql.psi.SqlResolveResult;
import com.intellij.sql.psi.SqlTableType;
import com.intellij.sql.psi.SqlType;
import com.intellij.sql.psi.SqlType.Category;
import com.intellij.sql.psi.impl.SqlPsiMiscUtil;
import com.intellij.sql.psi.impl.SqlTypeFactory;
import com.intellij.sql.symbols.DasSymbolUtil;
import com.intellij.sql.util.SqlTokenRegistry;
import com.intellij.util.ArrayUtil;
import com.intellij.util.ObjectUtils;
import com.intellij.util.PairProcessor;
import com.intellij.util.SmartList;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.FactoryMap;
import com.intellij.util.containers.JBIterable;
import com.intellij.util.containers.JBIterator;
import com.intellij.util.text.CaseInsensitiveStringHashingStrategy;

import gnu.trove.THashMap;
import gnu.trove.TObjectHashingStrategy;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import static com.intellij.codeInsight.CodeInsightBundle.message;
import static com.intellij.psi.util.PsiUtilCore.getElementType;
import static com.intellij.sql.dialects.functions.SqlFunctionDefinition.COMMA;
import static com.intellij.sql.formatter.settings.SqlCodeStyles.getSqlSettings;
import static com.intellij.sql.psi.impl.SqlImplUtil.ANY_SYMBOL;
import static com.intellij.sql.psi.impl.SqlImplUtil.childrenIt;
import static com.intellij.sql.psi.impl.SqlImplUtil.getSqlDialectSafe;
import static com.intellij.sql.psi.impl.SqlImplUtil.sqlParent;
import static com.intellij.sql.psi.impl.SqlScopeProcessorBase.acceptsElement;
import static com.intellij.util.ObjectUtils.notNull;
import static com.intellij.util.ObjectUtils.tryCast;
import static com.intellij.util.containers.ContainerUtil.getFirstItem;

public class SqlFunctionsUtil {
  @NotNull
  private static Case getCasing(@NotNull ObjectKind kind, @NotNull SqlLanguageDialectEx dialect) {
    // Any plain casing other than EXACT becomes UPPER, and Transact-SQL and BigQuery dialects
    // always get UPPER; for example LOWER yields UPPER, while EXACT on another dialect stays
    // EXACT.
    Case casing = dialect.getCasing(kind, null).plain;
    if (casing != Case.EXACT || dialect.getDbms().isTransactSql() || dialect.getDbms() == Dbms.BIGQUERY) casing = Case.UPPER;
    return casing;
  }

  /**
   * Sensitive casing compares names exactly; otherwise names are hashed and compared ignoring
   * letter case, so lookups in maps built with this strategy ignore case.
   */
  private static TObjectHashingStrategy<String> getNameHashingStrategy(@NotNull Case casing) {
    return casing.sensitive? ContainerUtil.canonicalStrategy() : CaseInsensitiveStringHashingStrategy.INSTANCE;
  }

  /**
   * Each definition with a self type goes into a nested map for that type, split into instance and
   * static methods; all others go into the global map. Keys are normalized with the routine
   * casing, and the maps' hashing strategies decide how lookups compare names.
   */
  public static SqlLanguageDialectEx.BuiltinFunctions loadFunctionDefinition(@NotNull SqlLanguageDialectEx dialect) {
    Case routineCasing = getCasing(ObjectKind.ROUTINE, dialect);
    TObjectHashingStrategy<String> routineStrategy = getNameHashingStrategy(routineCasing);
    TObjectHashingStrategy<String> typeStrategy = getNameHashingStrategy(getCasing(ObjectKind.OBJECT_TYPE, dialect));
    // These three maps are handed to the returned object at construction and filled afterwards, so
    // everything put into them later is visible through builtins.
    final Map<String, SqlFunctionDefinition> globalMap = new THashMap<>(routineStrategy);
    final Map<String, BuiltinFunctionsMap> typeMethods = new THashMap<>(typeStrategy);
    final Map<String, BuiltinFunctionsMap> typeInstanceMethods = new THashMap<>(typeStrategy);
    BuiltinFunctionsMap builtins = new BuiltinFunctionsMap(globalMap, typeMethods, typeInstanceMethods);
    try {
      Class<? extends SqlLanguageDialect> dialectClass = dialect.getClass();
      SqlFunctionDefinitionParser parser = new SqlFunctionDefinitionParser(dialect);
      for (SqlFunctionDefinition definition : parser.parse(getDialectFunctionDefinitions(dialectClass))) {
        Map<String, SqlFunctionDefinition> targetMap;
        String self = definition.getSelf();
        if (self != null) {
          Map<String, BuiltinFunctionsMap> typeMap = definition.isInstanceMethod() ? typeInstanceMethods : typeMethods;
          // The type key is normalized with the routine casing, while the typeMethods and
          // typeInstanceMethods maps compare keys with the type strategy.
          String typeName = routineCasing.apply(self);
          BuiltinFunctionsMap typeBuiltins = typeMap.get(typeName);
          if (typeBuiltins == null) {
            // Per-type tables carry empty type-method maps, so typeMethods on them returns null
            // for every name.
            typeBuiltins = new BuiltinFunctionsMap(new THashMap<>(routineStrategy), Collections.emptyMap(), Collections.emptyMap());
            typeMap.put(typeName, typeBuiltins);
          }
          targetMap = typeBuiltins.myMap;
        } else {
          targetMap = globalMap;
        }
        // put returns the earlier definition under the same key. The assert reports a duplicate
        // only when assertions are enabled; otherwise the later definition replaces the earlier
        // one.
        SqlFunctionDefinition def = targetMap.put(routineCasing.apply(definition.getName()), definition);

        assert def == null : definition.getName() + " already exists";

        // Under case-sensitive routine casing, a definition whose dialect attribute insensitive is
        // "true" is also stored under its lower-case name, so both spellings resolve to the same
        // definition.
        if (routineCasing.sensitive && "true".equals(definition.getDialectAttribute("insensitive"))) {
          targetMap.put(Case.LOWER.apply(definition.getName()), definition);
        }
      }
    }
    catch (IOException e) {
      // The error is logged and not rethrown, so the caller gets whatever definitions were stored
      // before the failure, possibly none.
      SqlDialectImplUtil.LOG.error(e);
    }
    return builtins;
  }

  /**
   * Read-only view over one name-to-definition map plus the per-type method tables; key comparison
   * follows the hashing strategy the maps were created with.
   */
  private static class BuiltinFunctionsMap implements SqlLanguageDialectEx.BuiltinFunctions {
    private final Map<String, SqlFunctionDefinition> myMap;
    private final Map<String, BuiltinFunctionsMap> myTypeMethods;
    private final Map<String, BuiltinFunctionsMap> myTypeInstanceMethods;

    private BuiltinFunctionsMap(Map<String, SqlFunctionDefinition> map,
                                Map<String, BuiltinFunctionsMap> typeMethods,
                                Map<String, BuiltinFunctionsMap> typeInstanceMethods) {
      myMap = map;
      myTypeMethods = typeMethods;
      myTypeInstanceMethods = typeInstanceMethods;
    }

    @Nullable
    @Override
    public SqlFunctionDefinition get(@Nullable String name) {
      return myMap.get(name);
    }

    @Override
    public boolean contains(@Nullable String name) {
      return myMap.containsKey(name);
    }

    @NotNull
    @Override
    public Iterable<SqlFunctionDefinition> byMatcher(@NotNull final PrefixMatcher matcher) {
      // Lazily filters the live map by key. A definition stored under a second lower-case key can
      // pass the matcher under both keys and so appear twice.
      return JBIterable.from(myMap.entrySet()).filterMap(entry -> matcher.prefixMatches(entry.getKey()) ? entry.getValue() : null);
    }

    @NotNull
    @Override
    public Collection<SqlFunctionDefinition> forTokens() {
      // Returns the map's live values view, not a copy.
      return myMap.values();
    }

    @Nullable
    @Override
    public SqlLanguageDialectEx.BuiltinFunctions typeMethods(@NotNull String typeName, boolean forInstance) {
      // Picks the instance-method or static-method table; a missing type name yields null.
      Map<String, BuiltinFunctionsMap> map = forInstance ? myTypeInstanceMethods : myTypeMethods;
      return map != null ? map.get(typeName) : null;
    }
  }

  @NotNull
  public static String getDialectFunctionDefinitions(Class<?> dialectClass) throws IOException {
    // Reads the "functions.xml" resource located relative to the given dialect class; read
    // failures propagate as IOException.
    return SqlDialectImplUtil.loadDialectResource(dialectClass, "functions.xml");
  }

  @Nullable
  public static SqlReferenceElementType getReferenceType(SqlFunctionDefinition.ReferenceParameter parameter) {
    // Derives the registry name from the parameter's reference type name, so a reference type name
    // X is looked up as "SQL_X_REFERENCE".
    return (SqlReferenceElementType)SqlTokenRegistry.findCompositeType("SQL_"+parameter.getRefTypeName()+"_REFERENCE");
  }

  /**
   * Reference parameters accept the expression when its inline symbol, or ANY_SYMBOL for
   * non-reference expressions, is accepted for the reference's target kind, and they accept
   * anything when no reference type is registered. Simple parameters accept anything for the ANY
   * type. Otherwise they compare type categories. Any other parameter kind is rejected.
   */
  public static boolean isAssignable(SqlFunctionDefinition.Parameter parameter, SqlExpression expression, SqlType exprType) {
    if (parameter instanceof SqlFunctionDefinition.ReferenceParameter) {
      SqlReferenceElementType refType = getReferenceType((SqlFunctionDefinition.ReferenceParameter)parameter);
      DasSymbol symbol = (expression instanceof SqlReferenceExpression) ? DasSymbolUtil.getInlineSymbol(((SqlReferenceExpression)expression).getReference())
                                                                        : ANY_SYMBOL;
      return refType == null ||
             acceptsElement(symbol, getSqlDialectSafe(expression), refType.getTargetKind(), false, false, null);
    } else if (parameter instanceof SqlFunctionDefinition.SimpleParameter) {
      Type type = ((SqlFunctionDefinition.SimpleParameter)parameter).getType();
      if (type == SqlFunctionDefinition.ANY) return true;
      DataType dataType = type.getDataType();
      // && binds tighter than ||, so this accepts either a parameter without a data type or a
      // "table" parameter given a table-typed expression.
      if (dataType == null || "table".equalsIgnoreCase(dataType.typeName) && exprType instanceof SqlTableType) return true;

      SqlType sqlType = SqlTypeFactory.of(dataType, getSqlDialectSafe(expression));
      return isAssignable(sqlType, exprType);
    }
    return false;
  }

  @SuppressWarnings({"unchecked", "SSBasedInspection"})
  @Nullable
  public static Prototype chooseTheBestPrototype(SqlFunctionCallExpression expression, boolean returnTypeOnly) {
    SqlFunctionDefinition definition = tryCast(expression.getFunctionDefinition(), SqlFunctionDefinition.class);
    if (definition == null) return null;

    if (returnTypeOnly) {
      Prototype cur = null;
      for (Prototype p : definition.getPrototypes()) {
        if (cur == null) cur = p;
        else {
          // A single differing return type ends the shortcut and falls through to argument
          // matching.
          if (!Comparing.equal(cur.getReturnType(), p.getReturnType())) {
            cur = null;
            break;
          }
        }
      }
      if (cur != null) return cur;
    }

    Map<Prototype, Map<PsiElement, SqlFunctionDefinition.Parameter>> map = getAcceptedPrototypes(definition, expression.getParameterList());
    Prototype maxMatched = null;
    // Starting below zero lets a prototype whose arguments are all unassignable still be chosen
    // when no other prototype scores higher.
    int maxMatchedCount = -1;
    // Caches each expression's SqlType, computed lazily on first request, so it is computed at
    // most once across all prototypes.
    Map<SqlExpression, SqlType> cache = FactoryMap.create(element -> element.getSqlType());
    for (Prototype prototype : map.keySet()) {
      Map<PsiElement, SqlFunctionDefinition.Parameter> mapping = map.get(prototype);
      int count = 0;

      for (PsiElement element : mapping.keySet()) {
        // Only SqlExpression elements count toward the score; other mapped elements such as commas
        // are skipped.
        if (element instanceof SqlExpression) {
          // todo: we should know about arg number for every arg, not only for last one
          if (isAssignable(mapping.get(element), (SqlExpression) element, cache.get(element))) ++count;
        }
      }

      if (maxMatchedCount < count) {
        maxMatchedCount = count;
        maxMatched = prototype;
      }
    }
    return maxMatched;
  }

  @NotNull
  private static Map<Prototype, Map<PsiElement, SqlFunctionDefinition.Parameter>> getAcceptedPrototypes(@NotNull SqlFunctionDefinition definition,
                                                                                                       @Nullable SqlExpressionList parameterList) {
    // A prototype is kept when at least one argument maps to it or when it declares no parameters;
    // the LinkedHashMap keeps both prototype and argument order.
    ASTNode[] nodes = getArgNodes(parameterList);
    Map<Prototype, Map<PsiElement, SqlFunctionDefinition.Parameter>> result = new LinkedHashMap<>();
    for (Prototype prototype : definition.getPrototypes()) {
      Map<PsiElement, SqlFunctionDefinition.Parameter> map = new LinkedHashMap<>();
      mapArguments(prototype, nodes, (psi, param) -> {
        map.put(psi, param); return true;
      });
      // A prototype with parameters but no mapped arguments is dropped here and never scored.
      if (map.size() > 0 || prototype.getParams().length == 0) result.put(prototype, map);
    }
    return result;
  }

  public static boolean mapArguments(@NotNull Prototype prototype,
                                     @Nullable SqlExpressionList parameterList,
                                     @NotNull PairProcessor<? super PsiElement, ? super SqlFunctionDefinition.Parameter> processor) {
    return mapArguments(prototype, getArgNodes(parameterList), processor);
  }

  /**
   * Returns every child node, including whitespace, commas and info nodes; a missing list or AST
   * node yields an empty array.
   */
  private static ASTNode[] getArgNodes(@Nullable SqlExpressionList parameterList) {
    ASTNode astNode = parameterList == null ? null : parameterList.getNode();
    return astNode == null ? ASTNode.EMPTY_ARRAY : astNode.getChildren(null);
  }

  /**
   * Each info node carrying a Parameter is attributed to the latest earlier child that is not
   * whitespace or a comment, which may be a comma token. Only parameters whose prototype id equals
   * this prototype's id, or is -1 for any prototype, reach the processor. Example: children a,
   * P(id 0), ",", b, P(id 1) give (a, P0) for prototype 0 and (b, P1) for prototype 1. Returns
   * false as soon as the processor returns false.
   */
  private static boolean mapArguments(@NotNull Prototype prototype,
                                      ASTNode @NotNull [] paramNodes,
                                     @NotNull PairProcessor<? super PsiElement, ? super SqlFunctionDefinition.Parameter> processor) {
    // An empty list reports success without calling the processor.
    if (paramNodes.length == 0) return true;
    PsiElement prev = null;
    for (ASTNode node : paramNodes) {
      SqlFunctionDefinition.Parameter value = SqlInfoElementType.getValue(node, SqlFunctionDefinition.Parameter.class);
      if (value == null) {
        PsiElement e = node.getPsi();
        // prev is not cleared after a match, so consecutive info nodes attach to the same element.
        if (!(e instanceof PsiWhiteSpace || e instanceof PsiComment)) prev = e;
      }
      else {
        int prototypeId = value.getPrototypeId();
        if (prev != null && (prototypeId == prototype.getPrototypeId() || prototypeId == -1)) {
          if (!processor.process(prev, value)) return false;
        }
      }
    }
    return true;
  }

  @Nullable
  @SuppressWarnings({"unchecked", "rawtypes"})
  public static Number getSignatureNumber(@NotNull SqlFunctionCallExpression o) {
    // Uses the reversed traversal, so children are walked from last to first and the last Number
    // info node in the list is the one returned.
    SyntaxTraverser.ApiEx<PsiElement> api = SyntaxTraverser.psiApiReversed();
    SqlExpressionList params = o.getParameterList();
    // Null when the call has no parameter list or the list holds no Number info node.
    return params == null ? null :
           api.children(params).transform(element -> SqlInfoElementType.getValue(element, Number.class)).filter(Conditions.notNull()).first();
  }

  @NotNull
  public static List<Pair<DasRoutine, Boolean>> getNonPredefSignatures(@NotNull SqlFunctionCallExpression o) {
    List<Pair<DasRoutine, Boolean>> nonPredefSigs = new SmartList<>();
    SqlReferenceExpression nameElement = o.getNameElement();
    if (nameElement != null) {
      for (ResolveResult resolve : nameElement.multiResolve(false)) {
        // Skips results that resolve back to the call expression itself.
        if (resolve.getElement() == o) continue;
        boolean isHidden = resolve instanceof SqlResolveResult && ((SqlResolveResult)resolve).isHidden();
        DasRoutine routine = ObjectUtils.tryCast(resolve.getElement(), DasRoutine.class);
        if (routine != null) ContainerUtil.addIfNotNull(nonPredefSigs, Pair.create(routine, !isHidden));
      }
    }
    return nonPredefSigs;
  }

  @Nullable
  public static Prototype findExactPredefinedFunction(@NotNull SqlFunctionCallExpression o) {
    SqlReferenceExpression nameElement = o.getNameElement();
    SqlFunctionDefinition def = tryCast(o.getFunctionDefinition(), SqlFunctionDefinition.class);
    if (nameElement != null && nameElement.getQualifierExpression() == null && def != null) {
      Number sigNum = getSignatureNumber(o);
      if (sigNum == null) return null;
      int idx = sigNum.intValue();
      Prototype[] prototypes = def.getPrototypes();
      return idx >= 0 && idx < prototypes.length ? prototypes[idx] : null;
    }
    else {
      return null;
    }
  }

  @Nullable
  public static DasRoutine findSignature(@Nullable SqlExpressionList args, @NotNull List<? extends DasRoutine> protos) {
    return getFirstItem(protos);
  }

  public static boolean isAssignable(DasTypedObject obj, SqlType candidate, SqlLanguageDialectEx dialect) {
    // Both overloads below reduce the target to a type category, using the dialect's type system
    // for a DataType.
    return isAssignable(obj.getDataType(), candidate, dialect);
  }

  public static boolean isAssignable(DataType dataType, SqlType candidate, SqlLanguageDialectEx dialect) {
    return isAssignable(dialect.getTypeSystem().getTypeCategory(dataType), candidate);
  }

  public static boolean isAssignable(SqlType target, SqlType candidate) {
    return isAssignable(target.getCategory(), candidate);
  }

  /**
   * Besides equal categories, only INTEGER into REAL and DATE, TIME or TIMESTAMP into DATE_TIME
   * are accepted. For example, a REAL target accepts an INTEGER candidate, but an INTEGER target
   * rejects a REAL one.
   */
  public static boolean isAssignable(Category target, SqlType candidate) {
    if (target == candidate.getCategory()) return true;
    // todo awfull co-type deduction
    if (target == Category.REAL && candidate.getCategory() == Category.INTEGER) return true;
    // todo awfull co-type deduction 2
    if (target == Category.DATE_TIME && (candidate.getCategory() == Category.DATE || candidate.getCategory() == Category.TIME || candidate.getCategory() == Category.TIMESTAMP)) return true;
    return false;
  }

  /**
   * A DbElement is replaced by its delegate when that is a DasRoutine, and by null otherwise,
   * which returns false. A routine qualifies only when it has exactly one non-return argument,
   * since single() yields null otherwise. A built-in definition qualifies when any prototype has
   * exactly one parameter.
   */
  public static boolean isSingleArgumentRoutine(@Nullable DasObject target) {
    if (target instanceof DbElement) target = tryCast(((DbElement)target).getDelegate(), DasRoutine.class);
    if (target instanceof DasRoutine) return getAcceptedArguments(target).single() != null; // TODO: also consider overloads
    if (target instanceof SqlFunctionDefinition) {
      SqlFunctionDefinition.Prototype[] prototypes = ((SqlFunctionDefinition)target).getPrototypes();
      for (SqlFunctionDefinition.Prototype p : prototypes) {
        if (p.getParams().length == 1) return true;
      }
      return false;
    }
    return false;
  }

  /**
   * Same unwrapping as above. A routine qualifies when it has no non-return arguments, and a
   * built-in definition qualifies when any prototype declares no parameters.
   */
  public static boolean isNoArgumentRoutine(@Nullable DasObject target) {
    if (target instanceof DbElement) target = tryCast(((DbElement)target).getDelegate(), DasRoutine.class);
    if (target instanceof DasRoutine) return getAcceptedArguments(target).first() == null; // TODO: also consider overloads
    if (target instanceof SqlFunctionDefinition) {
      SqlFunctionDefinition.Prototype[] prototypes = ((SqlFunctionDefinition)target).getPrototypes();
      for (SqlFunctionDefinition.Prototype p : prototypes) {
        if (p.getParams().length == 0) return true;
      }
      return false;
    }
    return false;
  }

  /**
   * A DbElement is unwrapped to its delegate DasObject; null yields an empty iterable. Arguments
   * whose direction is return or result are excluded, so only arguments that callers pass remain.
   */
  public static JBIterable<DasArgument> getAcceptedArguments(@Nullable DasObject target) {
    target = target instanceof DbElement ? tryCast(((DbElement)target).getDelegate(), DasObject.class) : target;
    return target == null ? JBIterable.empty() :
           target.getDasChildren(ObjectKind.ARGUMENT)
             .filter(DasArgument.class)
             .filter(argument -> !argument.getArgumentDirection().isReturnOrResult());
  }

  /**
   * Qualified call names skip built-in prototypes entirely. Built-in prototypes are kept only at
   * locations the dialect expects for the name element, and one is matched when its prototype id
   * equals the call's signature number. Database routines follow the built-ins and count as
   * matched only when no built-in matched and their resolve result was not hidden.
   */
  public static ExpressionList @NotNull [] getOverloads(@NotNull SqlFunctionCallExpression call) {
    SqlReferenceExpression element = call.getNameElement();
    boolean notBuiltin = element != null && element.getQualifierExpression() != null;
    List<ExpressionList> prototypes = new ArrayList<>();
    SqlFunctionDefinition def = notBuiltin ? null : tryCast(call.getFunctionDefinition(), SqlFunctionDefinition.class);
    boolean anyMatched = false;
    if (def != null) {
      Number number = getSignatureNumber(call);
      Set<Location> locations = getSqlDialectSafe(call).getExpectedFunctionLocations(element);
      for (Prototype proto : def.getPrototypes()) {
        if (locations.contains(proto.getLocation())) {
          boolean matched = number != null && number.intValue() == proto.getPrototypeId();
          anyMatched |= matched;
          prototypes.add(new BuiltinPrototypeWrapper(call, proto, matched));
        }
      }
    }
    for (Pair<DasRoutine, Boolean> sig : getNonPredefSignatures(call)) {
      prototypes.add(new RoutineWrapper(call, sig.first, !anyMatched && sig.second));
    }
    return prototypes.toArray(new ExpressionList[0]);
  }

  /**
   * Builds column lists for parameter info on INSERT values, forking a variant at each auto column
   * taken directly as a DasColumn. Only the newest list is copied, and the copy omits that column.
   * Trace for id(auto), name: [[]] becomes [[id],[]] and then [[id,name],[name]]. With two auto
   * columns a and b the result is [[a,b],[b],[]].
   */
  public static ExpressionList @NotNull [] getInsertVariants(@NotNull SqlDmlInstruction instruction, @NotNull SqlExpressionList expr) {
    List<List<Pair<String, String>>> lists = new ArrayList<>();
    SqlTableType targetType = instruction.getTargetType();
    lists.add(new ArrayList<>());
    for (int i = 0; i < targetType.getColumnCount(); i++) {
      String columnType = null;
      boolean skip = false;
      // Columns whose type has an empty display name keep a null type and render as the name
      // alone.
      if (StringUtil.isNotEmpty(targetType.getColumnType(i).getDisplayName())) {
        PsiElement columnElement = targetType.getColumnElement(i);
        // A column reference is resolved to take the declared type specification, while a direct
        // DasColumn also decides whether the column is auto; other columns fall back to the type's
        // display name.
        PsiElement resolve = columnElement instanceof SqlReferenceExpression? ((SqlReferenceExpression) columnElement).resolve() : null;
        if (resolve instanceof DasColumn) {
          columnType = ((DasColumn)resolve).getDataType().getSpecification();
        } else if (columnElement instanceof DasColumn) {
          columnType = ((DasColumn)columnElement).getDataType().getSpecification();
          skip = DasUtil.isAuto((DasColumn)columnElement);
        } else {
          columnType = targetType.getColumnType(i).getDisplayName();
        }
      }
      if (skip) lists.add(new ArrayList<>(lists.get(lists.size()-1)));
      Pair<String, String> pair = Pair.create(targetType.getColumnName(i), columnType);
      for (int j = 0; j < lists.size(); j++) {
        // When skip is set, the freshly copied last list is the variant without this column, so it
        // alone does not receive the pair.
        if (j != lists.size()-1 || !skip) lists.get(j).add(pair);
      }
    }
    List<ExpressionList> res = new ArrayList<>(lists.size());
    for (List<Pair<String, String>> list : lists) res.add(new ColumnListWrapper(list, expr));
    return res.toArray(new ExpressionList[0]);
  }

  /**
   * Produces a single variant from the statement's columns, storing null for an empty type
   * specification so only the name is shown; no columns yields an empty array.
   */
  public static ExpressionList @NotNull [] getCreateTable(@NotNull SqlCreateStatement createStatement, @NotNull SqlExpressionList expr) {
    ArrayList<Pair<String, String>> pairs = new ArrayList<>();
    for (DasColumn column : DasUtil.getColumns(createStatement)) {
      String type = column.getDataType().getSpecification();
      pairs.add(Pair.create(column.getName(), StringUtil.isNotEmpty(type)? type : null));
    }
    return pairs.isEmpty() ? new ExpressionList[0] : new ExpressionList[]{new ColumnListWrapper(pairs, expr)};
  }

  @NotNull
  public static Collection<SqlType> evaluateExpectedTypesForArgument(@Nullable PsiElement place) {
    if (!(place instanceof SqlReferenceExpression)) return ContainerUtil.emptyList();
    PsiElement parent = sqlParent(place);
    if (!(parent instanceof SqlExpressionList)) return ContainerUtil.emptyList();
    int index = ((SqlExpressionList)parent).getExpressionList().indexOf(place);
    if (index < 0) return ContainerUtil.emptyList();
    PsiElement callExpression = parent.getParent();
    if (!(callExpression instanceof SqlFunctionCallExpression)) return ContainerUtil.emptyList();
    SqlExpression callable = ((SqlFunctionCallExpression)callExpression).getCallableExpression();
    if (!(callable instanceof SqlReferenceExpression)) return ContainerUtil.emptyList();
    SqlLanguageDialectEx dialect = getSqlDialectSafe(place);
    ResolveResult[] allResults = ((SqlReferenceExpression)callable).multiResolve(true);
    Set<SqlType> types = new HashSet<>(allResults.length);
    for (ResolveResult result : allResults) {
      DasSymbol symbol = DasSymbolUtil.getSymbol(result);
      DasObject object = symbol != null? symbol.getDasObject() : null;
      addExpectedTypesFromRoutine(index, dialect, types, tryCast(object, DasRoutine.class));
      addExpectedTypesFromDefinition(index, dialect, types, tryCast(object, SqlFunctionDefinition.class));
    }
    return types;
  }

  /**
   * The index guard compares against all parameters, but positions count only SimpleParameter
   * entries. For parameters [ReferenceParameter, SimpleParameter x] and index 0, x's type is used.
   */
  private static void addExpectedTypesFromDefinition(int index, @NotNull SqlLanguageDialectEx dialect, @NotNull Set<? super SqlType> types, @Nullable SqlFunctionDefinition definition) {
    if (definition == null) return;
    for (Prototype prototype : definition.getPrototypes()) {
      SqlFunctionDefinition.Parameter[] params = prototype.getParams();
      if (index < params.length) {
        int currentIndex = 0;
        for (SqlFunctionDefinition.Parameter param : params) {
          if (param instanceof SqlFunctionDefinition.SimpleParameter) {
            if (index == currentIndex) {
              Type type = ((SqlFunctionDefinition.SimpleParameter)param).getType();
              if (type.getDataType() != null) {
                types.add(SqlTypeFactory.of(type.getDataType(), dialect));
              }
              // Stops at the indexed parameter even when its type has no data type, in which case
              // nothing is added for this prototype.
              break;
            }
            currentIndex++;
          }
        }
      }
    }
  }

  /**
   * Positions follow the order getArguments returns; an index past the last argument adds nothing.
   */
  private static void addExpectedTypesFromRoutine(int index, @NotNull SqlLanguageDialectEx dialect, @NotNull Set<? super SqlType> types, @Nullable DasRoutine routine) {
    if (routine == null) return;
    int currentIndex = 0;
    for (DasArgument argument : routine.getArguments()) {
      if (currentIndex == index) {
        ContainerUtil.addIfNotNull(types, SqlTypeFactory.of(argument.getDataType(), dialect));
        break;
      }
      currentIndex++;
    }
  }

  /**
   * One candidate signature shown in parameter info. isMatched marks the candidate the call
   * currently corresponds to. buildText appends its text and stores the highlighted parameter's
   * start and end offsets in the builder into paramRange[0] and paramRange[1].
   */
  public interface ExpressionList {
    boolean isMatched();

    boolean isValid();

    /**
     * @return true if correct representation is computed. false if incorrect.
     */
    boolean buildText(@NotNull StringBuilder sb, int paramIdx, int[] paramRange);

    /**
     * Pairs argument elements with parameter names and type text; returns false when the processor
     * stopped early.
     */
    boolean processArgumentTypes(@NotNull ParameterProcessor processor);

    @FunctionalInterface
    interface ParameterProcessor {
      /**
       * @return true to continue processing
       */
      boolean process(@NotNull PsiElement element, @Nullable String name, @Nullable String qualifiedType);
    }
  }

  /**
   * Presents one built-in prototype for a particular call, using the argument mapping stored in
   * the call's parameter list.
   */
  public static class BuiltinPrototypeWrapper implements ExpressionList {
    private final SqlFunctionCallExpression myCallExpression;
    private final Prototype myPrototype;
    private final boolean myMatched;

    public BuiltinPrototypeWrapper(@NotNull SqlFunctionCallExpression callExpression, @NotNull Prototype prototype, boolean matched) {
      myCallExpression = callExpression;
      myPrototype = prototype;
      myMatched = matched;
    }

    @Override
    public boolean isValid() {
      return myCallExpression.isValid();
    }

    @Override
    public boolean isMatched() {
      return myMatched;
    }

    @Override
    public boolean buildText(@NotNull StringBuilder sb, int paramIdx, int[] paramRange) {
      // Defaults the selection to the prototype's first parameter, then maps arguments until the
      // one at paramIdx. The processor returns false right after that argument, so selectedParam
      // ends on its parameter. Example: for mapped (a,P0), (b,P1), (c,P2) and paramIdx 1, P1 is
      // highlighted. With paramIdx -1 or too few arguments, the last mapped parameter is selected.
      Map<PsiElement, SqlFunctionDefinition.Parameter> map = new HashMap<>();
      Ref<SqlFunctionDefinition.Parameter> selectedParam = Ref.create(ArrayUtil.getFirstElement(myPrototype.getParams()));
      mapArguments(myPrototype, myCallExpression.getParameterList(), new PairProcessor<PsiElement, SqlFunctionDefinition.Parameter>() {
        int i = 0;
        @Override
        public boolean process(PsiElement element, SqlFunctionDefinition.Parameter parameter) {
          selectedParam.set(parameter);
          map.put(element, parameter);
          return i++ != paramIdx;
        }
      });
      // The callback fires at the start and end of each rendered parameter; a COMMA parameter is
      // never highlighted.
      myPrototype.toString(sb, (parameter, start) -> {
        if (parameter == selectedParam.get() && selectedParam.get() != COMMA) {
          paramRange[start ? 0 : 1] = sb.length();
        }
      });
      // The return type is appended after ":" in its string form.
      sb.append(":").append(myPrototype.getReturnType());
      // True when at least one argument maps to this prototype, or when it declares no parameters.
      return !map.isEmpty() || myPrototype.getParams().length == 0;
    }

    @Override
    public boolean processArgumentTypes(@NotNull ParameterProcessor processor) {
      // Only simple parameters reach the processor, with their name and type display name; a false
      // from the processor stops the mapping and is returned.
      return mapArguments(myPrototype, myCallExpression.getParameterList(), (psi, param) -> {
        SqlFunctionDefinition.SimpleParameter sparam = tryCast(param, SqlFunctionDefinition.SimpleParameter.class);
        if (sparam != null) {
          return processor.process(psi, sparam.getName(), sparam.getType().getDisplayName());
        }
        else {
          return true; // Ignoring references for now
        }
      });
    }

    public Prototype getPrototype() {
      return myPrototype;
    }
  }

  /**
   * Presents one database routine for a call, with parameters and return type taken from the
   * routine model.
   */
  public static class RoutineWrapper implements ExpressionList {
    private final SqlFunctionCallExpression myCallExpression;
    private final DasRoutine myRoutine;
    private final boolean myMatched;

    public RoutineWrapper(@NotNull SqlFunctionCallExpression callExpression, @NotNull DasRoutine routine, boolean matched) {
      myCallExpression = callExpression;
      myRoutine = routine;
      myMatched = matched;
    }

    public boolean isMatched() {
      return myMatched;
    }

    @Override
    public boolean isValid() {
      return myCallExpression.isValid();
    }

    public DasRoutine getRoutine() {
      return myRoutine;
    }

    @Override
    public boolean buildText(@NotNull StringBuilder sb, int paramIdx, int[] paramRange) {
      ASTNode[] astNodes = getArgNodes(myCallExpression.getParameterList());
      // When paramIdx is -1, the selection falls back to the last child node index, or 0 without
      // children; this counts all child nodes, not only arguments. Example: five child nodes
      // select index 4.
      int selectedIndex = paramIdx == -1 ? astNodes.length == 0 ? 0 : astNodes.length - 1 : paramIdx;
      DasArgument returnArg = myRoutine.getReturnArgument();
      PsiFile file = myCallExpression.getContainingFile();
      // Files that aren't SqlFile use the generic dialect; the result is cast to DatabaseDialectEx
      // for the DdlBuilder.
      DatabaseDialect dialect = file instanceof SqlFile? ((SqlFile)file).getSqlLanguage().getDatabaseDialect() : DatabaseDialects.getGenericDialect();
      DdlBuilder ddlBuilder = new DdlBuilder(sb).configureBuilder(getSqlSettings(file)).withDialect((DatabaseDialectEx)dialect);
      int i = 0;
      for (DasArgument o : DasUtil.getParameters(myRoutine)) {
        // On Postgres, OUT arguments are omitted and don't use up a position, so the indexes of
        // later parameters shift down.
        if (o.getArgumentDirection() == ArgumentDirection.OUT && dialect.getDbms().isPostgres()) continue;
        if (i > 0) sb.append(", ");
        // The highlighted range spans only "name:type" of the selected parameter, excluding the ",
        // " separator.
        if (i == selectedIndex) paramRange[0] = sb.length();
        // Unnamed arguments render with an empty name.
        ddlBuilder.identifier(notNull(o.getName(), ""))
          .symbol(":")
          .keyword(o.getDataType().getSpecification());
        if (i == selectedIndex) paramRange[1] = sb.length();
        ++i;
      }
      // The return type is appended after ":" only when the routine has a return argument.
      if (returnArg != null) {
        sb.append(":");
        SqlPsiMiscUtil.addReturnTypeText(ddlBuilder, returnArg);
      }
      return true;
    }

    @Override
    public boolean processArgumentTypes(@NotNull ParameterProcessor processor) {
      // Walks expressions and commas in step with the routine's parameters. Each parameter takes
      // the current element, and a comma followed by a non-comma is then skipped. For f(a, , c)
      // the parameters get a, the first comma, then c. For f(a,) the second parameter gets the
      // trailing comma.
      SqlExpressionList list = myCallExpression.getParameterList();
      Iterable<? extends PsiElement> children =
        list == null ? Collections.emptyList() : childrenIt(list).filter(e -> e instanceof SqlExpression || isComma(e));
      Iterator<? extends DasArgument> parIt = DasUtil.getParameters(myRoutine).iterator();
      JBIterator<? extends PsiElement> psiIt = JBIterator.from(children.iterator());
      // An empty argument list reports success without calling the processor.
      if (!psiIt.advance()) return true;
      PsiElement cur = psiIt.current(), next = psiIt.advance() ? psiIt.current() : null;
      // Stops when either parameters or elements run out, so extra arguments are not reported.
      while (parIt.hasNext() && cur != null) {
        DasArgument par = parIt.next();
        if (!processor.process(cur, par.getName(), par.getDataType().typeName)) return false;
        cur = next;
        next = psiIt.advance() ? psiIt.current() : null;
        if (isComma(cur) && next != null && !isComma(next)) {
          cur = next;
          next = psiIt.advance() ? psiIt.current() : null;
        }
      }
      return true;
    }

    private static boolean isComma(PsiElement e) {
      return getElementType(e) == SqlCommonTokens.SQL_COMMA;
    }
  }

  /**
   * Presents a column list as a pseudo-signature, one "name:type" entry per column.
   */
  public static class ColumnListWrapper implements ExpressionList {
    private final List<Pair<String, String>> myColumns;
    private final SqlExpressionList myList;

    public ColumnListWrapper(@NotNull List<Pair<String, String>> columns, @NotNull SqlExpressionList list) {
      myColumns = columns;
      myList = list;
    }

    public boolean isMatched() {
      // Matched only when the number of value expressions equals the number of columns.
      return myColumns.size() == myList.getExpressionList().size();
    }

    @Override
    public boolean isValid() {
      return myList.isValid();
    }

    @Override
    public boolean buildText(@NotNull StringBuilder sb, int paramIdx, int[] paramRange) {
      // Offsets are absolute positions in sb. Example with an empty builder, columns (id, INT) and
      // (name, null), and paramIdx 1: the text is "id:INT, name" and the range is [8, 12).
      for (int i = 0; i < myColumns.size(); i++) {
        if (i > 0) sb.append(", ");
        if (i == paramIdx) paramRange[0] = sb.length();
        Pair<String, String> pair = myColumns.get(i);
        sb.append(pair.first);
        if (StringUtil.isNotEmpty(pair.second)) {
          sb.append(":").append(pair.second);
        }
        if (i == paramIdx) paramRange[1] = sb.length();
      }
      // The placeholder message is appended only when the whole builder is still empty, that is,
      // with no columns and nothing written before the call.
      if (sb.length() == 0) sb.append(message("parameter.info.no.parameters"));
      return true;
    }

    @Override
    public boolean processArgumentTypes(@NotNull ParameterProcessor processor) {
      // Pairs expressions with columns by position and stops at the shorter list, reporting the
      // column name and type text.
      List<SqlExpression> expressions = myList.getExpressionList();
      Iterator<SqlExpression> psiIt = expressions.iterator();
      Iterator<Pair<String, String>> typeIt = myColumns.iterator();
      while (typeIt.hasNext() && psiIt.hasNext()) {
        SqlExpression psi = psiIt.next();
        Pair<String, String> type = typeIt.next();
        if (!processor.process(psi, type.first, type.second)) return false;
      }
      return true;
    }
  }
}
