/*
 * Static helpers shared by the SQL PSI implementation: tree walks that look through
 * SQL_DUMMY_BLOCK wrappers, ResolveState tags that record qualifiers and targets during
 * resolution, and scope-walking routines that feed DasSymbols to a SqlScopeProcessor. Resolution
 * usually enters through treeWalkUp or processDeclarationsDefault, descends into processQualifier
 * or processFromReferences, and ends in processDeclarationsInType, which enumerates the columns of
 * a SqlTableType. Table types are assembled from Column holders by the createType family,
 * getSelectType and getTupleType. SqlType values computed from a DataType are cached per holder
 * and dropped on any PSI modification. The remaining helpers resolve dialect, DBMS, files, casing,
 * quoting, trigger events and column positions.
 */
package com.intellij.sql.psi.impl;

import com.google.common.collect.Iterables;
import com.intellij.database.Dbms;
import com.intellij.database.model.CasingProvider;
import com.intellij.database.model.DasColumn;
import com.intellij.database.model.DasModel;
import com.intellij.database.model.DasNamed;
import com.intellij.database.model.DasObject;
import com.intellij.database.model.DasScopeAware;
import com.intellij.database.model.DasScopeProcessor;
import com.intellij.database.model.DasSynonym;
import com.intellij.database.model.DasTable;
import com.intellij.database.model.DasTypedObject;
import com.intellij.database.model.DasUserDefinedType;
import com.intellij.database.model.DataType;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.PsiColumn;
import com.intellij.database.model.PsiObject;
import com.intellij.database.model.TrigEvent;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicTableOrViewColumn;
import com.intellij.database.model.meta.BasicMetaModel;
import com.intellij.database.model.meta.BasicMetaObject;
import com.intellij.database.model.meta.BasicMetaUtils;
import com.intellij.database.model.properties.DataTypeFactory;
import com.intellij.database.psi.DbColumn;
import com.intellij.database.psi.DbColumnImpl;
import com.intellij.database.psi.DbDataSource;
import com.intellij.database.psi.DbElement;
import com.intellij.database.psi.DbNamespaceImpl;
import com.intellij.database.psi.DbPresentation;
import com.intellij.database.psi.DbTable;
import com.intellij.database.script.generator.NamingService;
import com.intellij.database.script.generator.NamingServices;
import com.intellij.database.symbols.DasPredefinedSymbol;
import com.intellij.database.symbols.DasSymbol;
import com.intellij.database.symbols.PsiColumnWithSymbol;
import com.intellij.database.util.DasUtil;
import com.intellij.database.util.DbImplUtil;
import com.intellij.database.util.DbSqlUtil;
import com.intellij.database.util.NameChecker;
import com.intellij.database.util.Version;
import com.intellij.extapi.psi.StubBasedPsiElementBase;
import com.intellij.lang.ASTNode;
import com.intellij.lang.injection.InjectedLanguageManager;
import com.intellij.openapi.command.WriteCommandAction;
import com.intellij.openapi.diagnostic.Attachment;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.progress.ProgressManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.util.Condition;
import com.intellij.openapi.util.Conditions;
import com.intellij.openapi.util.Couple;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.Trinity;
import com.intellij.openapi.util.UserDataHolder;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiComment;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiErrorElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiPolyVariantReference;
import com.intellij.psi.PsiReference;
import com.intellij.psi.PsiReferenceBase;
import com.intellij.psi.PsiWhiteSpace;
import com.intellij.psi.ResolveResult;
import com.intellij.psi.ResolveState;
import com.intellij.psi.StubBasedPsiElement;
import com.intellij.psi.SyntaxTraverser;
import com.intellij.psi.impl.RenameableFakePsiElement;
import com.intellij.psi.impl.source.PsiFileImpl;
import com.intellij.psi.impl.source.tree.LazyParseablePsiElement;
import com.intellij.psi.stubs.StubElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.CachedValueProvider;
import com.intellij.psi.util.CachedValuesManager;
import com.intellij.psi.util.PsiModificationTracker;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.psi.util.PsiUtilCore;
import com.intellij.sql.SqlValuesParameterInfoHandler;
import com.intellij.sql.completion.SqlCompletionScopeProcessor;
import com.intellij.sql.dialects.SqlDataSourceMappings;
import com.intellij.sql.dialects.SqlDialectMappings;
import com.intellij.sql.dialects.SqlLanguageDialect;
import com.intellij.sql.dialects.SqlLanguageDialectEx;
import com.intellij.sql.dialects.functions.SqlFunctionDefinition;
import com.intellij.sql.editor.SqlAnnotator;
import com.intellij.sql.psi.SqlAlterInstruction;
import com.intellij.sql.psi.SqlAlterStatement;
import com.intellij.sql.psi.SqlAsExpression;
import com.intellij.sql.psi.SqlClause;
import com.intellij.sql.psi.SqlCodeBlockElement;
import com.intellij.sql.psi.SqlColumnDefinition;
import com.intellij.sql.psi.SqlCommonKeywords;
import com.intellij.sql.psi.SqlCommonTokens;
import com.intellij.sql.psi.SqlCompositeElement;
import com.intellij.sql.psi.SqlCompositeElementTypes;
import com.intellij.sql.psi.SqlCreateTableStatement;
import com.intellij.sql.psi.SqlCreateViewStatement;
import com.intellij.sql.psi.SqlDbElementType;
import com.intellij.sql.psi.SqlDefinition;
import com.intellij.sql.psi.SqlDefinitionHolder;
import com.intellij.sql.psi.SqlElement;
import com.intellij.sql.psi.SqlElementTypes;
import com.intellij.sql.psi.SqlExplicitTableExpression;
import com.intellij.sql.psi.SqlExpression;
import com.intellij.sql.psi.SqlExpressionList;
import com.intellij.sql.psi.SqlExtraDeclarationsProvider;
import com.intellij.sql.psi.SqlFile;
import com.intellij.sql.psi.SqlFromClause;
import com.intellij.sql.psi.SqlFunctionCallExpression;
import com.intellij.sql.psi.SqlIdentifier;
import com.intellij.sql.psi.SqlImplicitDeclarationsProvider;
import com.intellij.sql.psi.SqlImplicitTarget;
import com.intellij.sql.psi.SqlInsertDmlInstruction;
import com.intellij.sql.psi.SqlJoinExpression;
import com.intellij.sql.psi.SqlKeywordTokenType;
import com.intellij.sql.psi.SqlLateralAwareExpression;
import com.intellij.sql.psi.SqlLocalDefinition;
import com.intellij.sql.psi.SqlNameElement;
import com.intellij.sql.psi.SqlQueryClause;
import com.intellij.sql.psi.SqlQueryExpression;
import com.intellij.sql.psi.SqlReferenceExpression;
import com.intellij.sql.psi.SqlReferenceList;
import com.intellij.sql.psi.SqlResolveResult;
import com.intellij.sql.psi.SqlResultSetExpression;
import com.intellij.sql.psi.SqlScopeProcessor;
import com.intellij.sql.psi.SqlScopingExpression;
import com.intellij.sql.psi.SqlSelectClause;
import com.intellij.sql.psi.SqlStatement;
import com.intellij.sql.psi.SqlStringLiteralExpression;
import com.intellij.sql.psi.SqlTableColumnsList;
import com.intellij.sql.psi.SqlTableDefinition;
import com.intellij.sql.psi.SqlTableType;
import com.intellij.sql.psi.SqlTargetContextProvider;
import com.intellij.sql.psi.SqlType;
import com.intellij.sql.psi.SqlTypeCastExpression;
import com.intellij.sql.psi.SqlTypeElement;
import com.intellij.sql.psi.SqlTypedDefinition;
import com.intellij.sql.psi.SqlValuesExpression;
import com.intellij.sql.psi.SqlVisitor;
import com.intellij.sql.psi.SqlWithClause;
import com.intellij.sql.psi.stubs.SqlColumnStub;
import com.intellij.sql.psi.stubs.SqlLazyParseablePsiElement;
import com.intellij.sql.psi.stubs.SqlStubbedDefinitionImpl;
import com.intellij.sql.symbols.DasPsiWrappingSymbol;
import com.intellij.sql.symbols.DasSymbolUtil;
import com.intellij.util.ArrayFactory;
import com.intellij.util.ArrayUtil;
import com.intellij.util.Function;
import com.intellij.util.ObjectUtils;
import com.intellij.util.PairFunction;
import com.intellij.util.Processor;
import com.intellij.util.containers.ConcurrentFactoryMap;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.JBIterable;

import icons.DatabaseIcons;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.EnumSet;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ConcurrentMap;

import javax.swing.Icon;

import kotlin.ranges.IntRange;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Holds only static members and nested helper types; nothing here keeps per-call state, so the
 * methods can be called from any resolve or completion path.
 */
public class SqlImplUtil {
  /**
   * Alias of DasUtil.NO_NAME, the placeholder name also returned by getCasedPart and
   * MyColumnInfo.getName when no real name exists.
   */
  public static final String NULL_STRING = DasUtil.NO_NAME;
  /**
   * Shared EmptyTable instance: a TABLE-kind object with the placeholder name, no children and no
   * parent.
   */
  public static final DasTable NO_TABLE = new EmptyTable();
  /**
   * Converts a stub back to its PSI element; childrenStubIt maps child stubs through it so callers
   * get PSI without loading the AST.
   */
  public static final Function<StubElement, PsiElement> STUB_TO_PSI = new Function<StubElement, PsiElement>() {
    @Override
    public PsiElement fun(StubElement element) {
      return element.getPsi();
    }
  };
  /**
   * Extracts the name from a SqlNameElement, for use in iterable transforms.
   */
  public static final Function<SqlNameElement, String> IDENT_TO_NAME = (e) -> {
    return e.getName();
  };
  /**
   * Keys for the ResolveState entries below; each is written through getModifiedState, so the
   * first value set along a resolve path is the one that survives.
   */
  private static final Key<PsiElement> CURRENT_QUALIFIER = Key.create("CURRENT_QUALIFIER");
  private static final Key<PsiElement> IMMEDIATE_QUALIFIER = Key.create("IMMEDIATE_QUALIFIER");
  private static final Key<PsiElement> IMMEDIATE_TARGET = Key.create("IMMEDIATE_TARGET");
  private static final Key<SqlQueryExpression> LAST_QUERY_EXPRESSION = Key.create("LAST_QUERY_EXPRESSION");
  private static final Logger LOG = Logger.getInstance(SqlImplUtil.class);
  /**
   * Wildcard symbol of kind ANY with an empty name, reported as quoted and bound to no particular
   * DBMS.
   */
  public static final DasSymbol ANY_SYMBOL = new DasPredefinedSymbol() {
    @Override
    @NotNull
    public Dbms getDbms() {
      return Dbms.UNKNOWN;
    }

    @Override
    @NotNull
    public ObjectKind getKind() {
      return SqlDbElementType.ANY;
    }

    @Override
    @NotNull
    public String getName() {
      return "";
    }

    @Override
    public boolean isQuoted() {
      return true;
    }
  };

  /**
   * forceDisregardTypes makes SQL_DUMMY_BLOCK nodes transparent: the traversal never yields them
   * and treats their children as children of the block's parent.
   */
  @NotNull
  public static SyntaxTraverser<PsiElement> sqlTraverser() {
    return SyntaxTraverser.psiTraverser().forceDisregardTypes(Conditions.equalTo(SqlElementTypes.SQL_DUMMY_BLOCK));
  }

  @NotNull
  public static SyntaxTraverser<PsiElement> sqlTraverser(PsiElement element) {
    return sqlTraverser().withRoot(element);
  }

  /**
   * Same dummy-block transparency as sqlTraverser, but children are visited from last to first.
   */
  @NotNull
  public static SyntaxTraverser<PsiElement> sqlRevTraverser(PsiElement element) {
    return SyntaxTraverser.revPsiTraverser().forceDisregardTypes(Conditions.equalTo(SqlElementTypes.SQL_DUMMY_BLOCK)).withRoot(element);
  }

  /**
   * Matches elements whose AST node type is one of the given types; the element must have an AST
   * node, because getNode() is dereferenced directly.
   */
  @NotNull
  public static Condition<PsiElement> byElementType(@NotNull final IElementType... types) {
    return new Condition<PsiElement>() {
      @Override
      public boolean value(PsiElement element) {
        return ArrayUtil.contains(element.getNode().getElementType(), types);
      }
    };
  }

  /**
   * expandAndSkip(is(element)) expands only the root and omits it from the output, so the result
   * is the element's direct children, with the contents of any dummy blocks flattened in.
   */
  @NotNull
  public static JBIterable<PsiElement> sqlChildren(@Nullable PsiElement element) {
    return sqlTraverser(element).expandAndSkip(Conditions.is(element)).traverse();
  }

  /**
   * Same children as sqlChildren, minus whitespace and comments, leaving only significant
   * children.
   */
  @NotNull
  public static JBIterable<PsiElement> sqlChildrenNoWS(@Nullable PsiElement element) {
    return sqlChildren(element).filter((e) -> {
      return !(e instanceof PsiWhiteSpace) && !(e instanceof PsiComment);
    });
  }

  /**
   * Direct children in reverse order, with dummy blocks flattened the same way as in sqlChildren.
   */
  @NotNull
  public static JBIterable<PsiElement> sqlRevChildren(@Nullable PsiElement element) {
    return sqlRevTraverser(element).expandAndSkip(Conditions.is(element)).traverse();
  }

  @NotNull
  public static JBIterable<SqlCompositeElement> sqlCompositeElements(@Nullable PsiElement root) {
    // Keyword tokens are filtered out of the traversal before expansion is decided.
    SyntaxTraverser<PsiElement> s = sqlTraverser(root).filterTypes(Conditions.notInstanceOf(SqlKeywordTokenType.class));
    // Expansion happens only at the root and at SQL_BATCH_BLOCK nodes, so statements grouped
    // inside batch blocks appear at the same level as the root's own composite children; deeper
    // composites are not descended into.
    return s.expand(Conditions.or(Conditions.is(root), Conditions.compose(s.api.TO_TYPE, Conditions.equalTo(SqlCompositeElementTypes.SQL_BATCH_BLOCK)))).filter(SqlCompositeElement.class);
  }

  /**
   * Walks stub parents when a stub exists and PSI parents otherwise, so a stub-backed element can
   * be climbed without parsing its file; dummy blocks are passed over and the first real ancestor
   * is returned.
   */
  @Nullable
  public static PsiElement sqlParent(@Nullable PsiElement e) {
    // A null input or a chain that holds only dummy blocks leaves the loop without a match and
    // yields null.
    for(PsiElement tmp = e == null ? null : getStubOrPsiParent(e); tmp != null; tmp = getStubOrPsiParent(tmp)) {
      if (PsiUtilCore.getElementType(tmp) != SqlElementTypes.SQL_DUMMY_BLOCK) {
        return tmp;
      }
    }

    return null;
  }

  @NotNull
  public static JBIterable<PsiElement> sqlParents(@Nullable PsiElement e) {
    // Unlike sqlParent this climbs PSI parents only, never stubs, so it can load the AST of
    // stub-based elements.
    SyntaxTraverser.ApiEx<PsiElement> api = SyntaxTraverser.psiApi();
    return api.parents(e).filter(Conditions.compose(api.TO_TYPE, Conditions.notEqualTo(SqlElementTypes.SQL_DUMMY_BLOCK)));
  }

  @NotNull
  public static JBIterable<PsiElement> siblings(@NotNull PsiElement e) {
    return getSiblingElements(e, SyntaxTraverser.psiApi());
  }

  @NotNull
  public static JBIterable<PsiElement> revSiblings(@NotNull PsiElement e) {
    return getSiblingElements(e, SyntaxTraverser.psiApiReversed());
  }

  /**
   * The element's own sibling run comes first, then, for each enclosing dummy block, the siblings
   * after that block; skip(1) drops the block itself. With X inside dummy block D, and D followed
   * by Y and Z, siblings(X) yields X, X's later siblings, then Y and Z.
   */
  @NotNull
  private static JBIterable<PsiElement> getSiblingElements(@NotNull PsiElement e, SyntaxTraverser.ApiEx<PsiElement> api) {
    // climb through dummy blocks so that their siblings count as siblings of the element
    JBIterable<PsiElement> parents = api.parents(e).takeWhile((o) -> {
      return o == e || api.typeOf(o) == SqlElementTypes.SQL_DUMMY_BLOCK;
    });
    JBIterable<? extends PsiElement> roots = parents.flatten((p) -> {
      return p == e ? api.siblings(p) : api.siblings(p).skip(1);
    });
    // expand(alwaysFalse) keeps the walk at the collected roots, while sqlTraverser still opens
    // any dummy block found among them.
    return sqlTraverser().withRoots(roots).expand(Conditions.alwaysFalse()).traverse();
  }

  /**
   * Returns the first direct child whose type is SQL_DUMMY_BLOCK, or null when the block holds no
   * such child.
   */
  public static PsiElement getBlockContentElement(@NotNull PsiElement block) {
    SyntaxTraverser.ApiEx<PsiElement> api = SyntaxTraverser.psiApi();
    return api.children(block).filter(Conditions.compose(api.TO_TYPE, Conditions.equalTo(SqlElementTypes.SQL_DUMMY_BLOCK))).first();
  }

  @Nullable
  public static IElementType getElementType(@Nullable PsiElement element) {
    // Null-safe in both the element and its node; elements without an AST node give null.
    ASTNode node = element == null ? null : element.getNode();
    return node == null ? null : node.getElementType();
  }

  /**
   * ResolveState is immutable: put returns a new state. Passing a null value also returns the
   * input state unchanged.
   */
  @NotNull
  private static <T> ResolveState getModifiedState(@NotNull ResolveState state, Key<T> key, T value) {
    // an already set value is never overwritten
    T qual = state.get(key);
    if (qual == null && value != null) {
      return state.put(key, value);
    }
    return state;
  }

  @Nullable
  public static PsiElement getQualifier(@NotNull ResolveState state) {
    return state.get(CURRENT_QUALIFIER);
  }

  @NotNull
  public static ResolveState setQualifier(@NotNull ResolveState state, @Nullable PsiElement qualifier) {
    return getModifiedState(state, CURRENT_QUALIFIER, qualifier);
  }

  @Nullable
  public static PsiElement getImmediateQualifier(@NotNull ResolveState state) {
    return state.get(IMMEDIATE_QUALIFIER);
  }

  @NotNull
  public static ResolveState setImmediateQualifier(@NotNull ResolveState state, @Nullable PsiElement qualifier) {
    return getModifiedState(state, IMMEDIATE_QUALIFIER, qualifier);
  }

  @Nullable
  public static PsiElement getImmediateTarget(@NotNull ResolveState state) {
    return state.get(IMMEDIATE_TARGET);
  }

  @NotNull
  public static ResolveState setImmediateTarget(@NotNull ResolveState state, @Nullable PsiElement immediateTarget) {
    return getModifiedState(state, IMMEDIATE_TARGET, immediateTarget);
  }

  @Nullable
  public static SqlQueryExpression getLastQueryExpression(@NotNull ResolveState state) {
    return state.get(LAST_QUERY_EXPRESSION);
  }

  @NotNull
  public static ResolveState setLastQueryExpression(@NotNull ResolveState state, @NotNull SqlQueryExpression queryExpression) {
    return getModifiedState(state, LAST_QUERY_EXPRESSION, queryExpression);
  }

  /**
   * Only SqlResolveResult carries a qualifier; plain ResolveResults and null give null.
   */
  @Nullable
  public static PsiElement getQualifier(@Nullable ResolveResult resolve) {
    PsiElement qualifier;
    if (resolve instanceof SqlResolveResult) {
      SqlResolveResult sqlResolve = (SqlResolveResult)resolve;
      qualifier = sqlResolve.getQualifier();
    } else {
      qualifier = null;
    }

    return qualifier;
  }

  /**
   * Same rule as getQualifier(ResolveResult): only SqlResolveResult supplies an immediate target.
   */
  @Nullable
  public static PsiElement getImmediateTarget(@Nullable ResolveResult resolve) {
    PsiElement target;
    if (resolve instanceof SqlResolveResult) {
      SqlResolveResult sqlResolve = (SqlResolveResult)resolve;
      target = sqlResolve.getImmediateTarget();
    } else {
      target = null;
    }

    return target;
  }

  /**
   * Pairs each resolve target with the qualifier it was reached through, keeping the order of
   * multiResolve; a null reference or one with no results gives an empty immutable list.
   */
  @NotNull
  public static List<Pair<PsiElement, PsiElement>> resolveQualified(@Nullable SqlReferenceExpression ref) {
    ResolveResult[] results = ref == null ? null : ref.multiResolve(false);
    if (results != null && results.length != 0) {
      List<Pair<PsiElement, PsiElement>> res = new ArrayList<>();
      for (ResolveResult result : results) {
        res.add(Pair.create(getQualifier(result), result.getElement()));
      }

      return res;
    } else {
      return Collections.emptyList();
    }
  }

  /**
   * Collects parent kinds of {@code type} level by level, adding the levels between {@code minLevel} and {@code maxLevel}
   * (negative {@code maxLevel} means no limit) to {@code result}. Returns the last level reached.
   */
  public static int getParentTypes(@NotNull SqlLanguageDialect dialect, ObjectKind type, int minLevel, int maxLevel, @NotNull Set<ObjectKind> ignored, Set<? super ObjectKind> result) {
    // Precondition: with a positive upper bound, minLevel must not exceed it. A negative maxLevel
    // skips this check because it means no limit.
    if (maxLevel > 0 && minLevel > maxLevel) {
      throw new IllegalArgumentException();
    } else {
      // Level 0 is the type itself, so it is reported only when minLevel allows level 0.
      if (minLevel <= 0) {
        result.add(type);
      }

      // With maxLevel 0 no parents are looked up at all.
      if (maxLevel == 0) {
        return 0;
      } else {
        // Breadth-first walk: the queue holds the rest of the current level followed by parents
        // already appended for the next level, and curSize counts how many current-level entries
        // remain. Only the direct parents are filtered against ignored here.
        LinkedList<ObjectKind> queue = new LinkedList<>();
        dialect.getParentDbTypes(queue, type);
        queue.removeAll(ignored);
        int curLevel = 0;
        int curSize = queue.size();
        Set<ObjectKind> levelSet = new LinkedHashSet<>();

        while(!queue.isEmpty()) {
          ObjectKind cur = queue.removeFirst();
          --curSize;
          // levelSet removes duplicates within a level; a duplicate returns false, so its parents
          // are not queued a second time.
          boolean isAdded = levelSet.add(cur);
          // The current level has been fully consumed. Example: T has parents A and B, both with
          // parent S; with minLevel 1 and no limit, level 1 adds {A,B}, the queue becomes [S,S],
          // level 2 adds {S}, and the method returns 2.
          if (curSize == 0) {
            ++curLevel;
            if (minLevel <= curLevel && (maxLevel < 0 || curLevel <= maxLevel)) {
              // If a whole level adds nothing new to result, every kind was already known. The
              // walk stops there, which also ends loops in a cyclic parent graph.
              boolean addedSomething = result.addAll(levelSet);
              if (!addedSomething) {
                return curLevel;
              }
            }

            levelSet.clear();
          }

          // Checked after the level counter moves, so a level equal to maxLevel is added before
          // the walk stops.
          if (maxLevel > -1 && curLevel == maxLevel) {
            break;
          }

          if (isAdded) {
            dialect.getParentDbTypes(queue, cur);
          }

          // After a level ends, the queue holds exactly the next level, so its size becomes the
          // new count.
          if (curSize == 0) {
            curSize = queue.size();
          }
        }

        return curLevel;
      }
    }
  }

  @NotNull
  public static CasingProvider getCasingProvider(@NotNull SqlLanguageDialectEx dialect, @NotNull Iterable<? extends DbDataSource> dataSources) {
    // Only the first data source counts. With none, or when its model is the shared empty model,
    // the dialect's own casing rules apply.
    DbDataSource dataSource = Iterables.getFirst(dataSources, null);
    DasModel model = dataSource == null ? DasUtil.emptyModel() : dataSource.getModel();
    return model == DasUtil.emptyModel() ? dialect : model;
  }

  /**
   * Walks left past whitespace, comments and error elements. With strict set, the first
   * significant sibling must match one of the classes or the result is null; without it, the walk
   * continues to the first match.
   */
  @Nullable
  public static <T extends PsiElement> T getSiblingToTheLeftOfType(@Nullable PsiElement element, boolean strict, @NotNull Class<? extends T>... classes) {
    if (element == null) {
      return null;
    }

    for (PsiElement psiElement = element.getPrevSibling(); psiElement != null; psiElement = psiElement.getPrevSibling()) {
      if (!(psiElement instanceof PsiWhiteSpace) && !(psiElement instanceof PsiComment) && !(psiElement instanceof PsiErrorElement)) {
        for (Class<? extends T> clazz : classes) {
          if (clazz.isInstance(psiElement)) {
            return (T) psiElement;
          }
        }

        if (strict) {
          return null;
        }
      }
    }

    return null;
  }

  @Nullable
  public static <T extends PsiElement> T getSiblingToTheRightOfType(@Nullable PsiElement element, boolean strict, @NotNull Class<? extends T>... classes) {
    return getSiblingToTheRightOfType(element, strict, null, classes);
  }

  /**
   * Same walk as the leftward version but to the right; elements accepted by the optional skip
   * condition are passed over just like whitespace.
   */
  @Nullable
  public static <T extends PsiElement> T getSiblingToTheRightOfType(@Nullable PsiElement element, boolean strict, @Nullable Condition<? super PsiElement> skip, @NotNull Class<? extends T>... classes) {
    if (element == null) {
      return null;
    }

    for (PsiElement psiElement = element.getNextSibling(); psiElement != null; psiElement = psiElement.getNextSibling()) {
      if (!(psiElement instanceof PsiWhiteSpace) && !(psiElement instanceof PsiComment) && !(psiElement instanceof PsiErrorElement) && (skip == null || !skip.value(psiElement))) {
        for (Class<? extends T> clazz : classes) {
          if (clazz.isInstance(psiElement)) {
            return (T) psiElement;
          }
        }

        if (strict) {
          return null;
        }
      }
    }

    return null;
  }

  /**
   * Gathers what a definition refers to: first the delegates of its mirror group, then whatever
   * its name reference resolves to. The LinkedHashSet drops duplicates and keeps this order.
   */
  public static Collection<PsiElement> getReferencedElements(@NotNull SqlDefinition o) {
    Set<PsiElement> result = new LinkedHashSet<>();
    Couple<SqlFileImpl.GroupImpl> mirrorPair = getMirror(o);
    // The second element of the mirror couple is preferred; the first is used only when the
    // definition itself is a BODY.
    SqlFileImpl.GroupImpl mirror = mirrorPair.second != null ? mirrorPair.second : (o.getKind() == SqlDbElementType.BODY ? mirrorPair.first : null);
    if (mirror != null) {
      mirror.delegates().addAllTo(result);
    }

    SqlElement nameElement = o.getNameElement();
    // The reference is taken at the name's last character, so for a dotted name it is the
    // reference covering the final part; an empty name element gives no reference.
    PsiReference reference = nameElement != null && nameElement.getTextLength() > 0 ? nameElement.findReferenceAt(nameElement.getTextLength() - 1) : null;
    if (reference != null) {
      if (reference instanceof PsiPolyVariantReference) {
        ResolveResult[] results = ((PsiPolyVariantReference)reference).multiResolve(false);
        for (ResolveResult resolveResult : results) {
          PsiElement element = resolveResult.getElement();
          result.add(element);
        }
      } else {
        PsiElement element = reference.resolve();
        result.add(element);
      }
    }

    return result;
  }

  /**
   * Only SqlFileImpl tracks mirror groups; any other containing file yields an empty couple.
   */
  @NotNull
  public static Couple<SqlFileImpl.GroupImpl> getMirror(@NotNull SqlDefinition o) {
    PsiFile file = o.getContainingFile();
    if (file instanceof SqlFileImpl) {
      return ((SqlFileImpl)file).getMirror(o);
    } else {
      return Couple.getEmpty();
    }
  }

  /**
   * Feeds the symbol's object and then each DAS ancestor up to the root, each wrapped as a symbol;
   * stops and returns false when the processor asks to stop. A null start symbol processes nothing
   * and returns true.
   */
  public static boolean processObjectParents(@Nullable DasSymbol startSymbol, SqlScopeProcessor processor, ResolveState resolveState) {
    DasObject object = startSymbol != null ? startSymbol.getDasObject() : null;
    Project project = processor.getPlace().getProject();

    for (; object != null; object = object.getDasParent()) {
      DasSymbol symbol = DasSymbolUtil.wrapObjectToSymbol(object, project);
      if (!processor.execute(symbol, resolveState)) {
        return false;
      }
    }

    return true;
  }

  /**
   * Feeds the declarations reachable through a qualifier reference, such as the columns of a
   * qualified table. The cheap checks run first: returning true means continue elsewhere, and is
   * returned when the processor cannot accept children of the kind the qualifier points to.
   */
  public static boolean processQualifier(SqlReferenceExpression reference, SqlScopeProcessor processor, ResolveState resolveState, PsiElement place) {
    if (reference == null) {
      return true;
    }

    ObjectKind kind = reference.getReferenceElementType().getTargetKind();
    // For a reference of kind ANY, the expected types of its reference stand in; one kind whose
    // children the processor accepts is enough to go on.
    if (kind == SqlDbElementType.ANY) {
      boolean found = false;
      for (ObjectKind expected : ((SqlReferenceImpl)reference.getReference()).getExpectedTypes(true)) {
        if (found = isProcessingChildOf(processor, expected)) {
          break;
        }
      }

      if (!found) {
        return true;
      }
    } else if (!isProcessingChildOf(processor, kind)) {
      return true;
    }

    // When the place lies inside the qualifier reference itself, nothing is processed, so
    // resolving the qualifier does not depend on the place being resolved.
    if (PsiTreeUtil.isContextAncestor(reference, place, false)) {
      return true;
    }

    try {
      return processQualifierImpl(reference, processor, resolveState, place);
    } catch (StackOverflowError e) {
      PsiElement placeParent = place.getParent();
      PsiElement refParent = reference.getParent();
      LOG.error("SOE while processing qualifier", e, new Attachment[]{new Attachment("place parent", getInfo(placeParent) + "\n" + getInfo(placeParent == null ? null : placeParent.getParent())), new Attachment("reference parent", getInfo(refParent) + "\n" + getInfo(refParent == null ? null : refParent.getParent()))});
      return true;
    }
  }

  @NotNull
  private static String getInfo(PsiElement placeParent) {
    return placeParent == null ? "" : placeParent.getText() + "\n" + PsiUtilCore.getElementType(placeParent);
  }

  /**
   * Order matters: declarations of the qualifier expression's own table type are fed first, tagged
   * with the qualifier's immediate resolve target, and only then each multiResolve target is
   * expanded.
   */
  static boolean processQualifierImpl(@NotNull SqlReferenceExpression reference, SqlScopeProcessor processor, ResolveState resolveState, PsiElement place) {
    ResolveResult[] results = reference.multiResolve(false);
    PsiElement immediateQualifier = reference.getReference().resolveImmediate();
    ResolveState immediateQualifiedState = setImmediateQualifier(resolveState, immediateQualifier);
    if (!processDeclarationsInType(reference, processor, immediateQualifiedState, place)) {
      return false;
    }

    boolean majorChildExpected = isMajorChildExpected(processor);
    Project project = reference.getProject();

    for (ResolveResult result : results) {
      DasSymbol qualifierSymbol = DasSymbolUtil.getSymbol(result);
      PsiElement qualifierPsi = DasSymbolUtil.getSinglePsiSource(qualifierSymbol);
      DasObject qualifierObject = qualifierSymbol != null ? qualifierSymbol.getDasObject() : null;
      // A target with no single PSI source is expanded through its DAS children directly, using
      // the untagged state.
      if (qualifierPsi == null) {
        if (qualifierObject != null) {
          for (DasObject child : qualifierObject.getDasChildren(null)) {
            if (!processor.execute(DasSymbolUtil.wrapObjectToSymbol(child, project), resolveState)) {
              return false;
            }
          }
        }
      } else {
        // With a PSI source, every symbol fed from this target carries that source as
        // CURRENT_QUALIFIER, and the processor gets it as resolve context.
        ResolveState qualifiedState = setQualifier(resolveState, qualifierPsi);
        processor.setResolveContext(qualifierPsi);
        if (qualifierSymbol.isValid()) {
          // A synonym is replaced by its final target before expansion; if no valid symbol comes
          // out, this result is skipped and the loop moves on.
          if (qualifierObject instanceof DasSynonym) {
            qualifierObject = DasUtil.resolveFinalTarget((DasSynonym)qualifierObject);
            qualifierSymbol = DasSymbolUtil.wrapObjectToSymbol(qualifierObject, project);
            if (qualifierSymbol == null || !qualifierSymbol.isValid()) {
              continue;
            }

            qualifierPsi = DasSymbolUtil.getSinglePsiSource(qualifierSymbol);
          }

          if (qualifierSymbol instanceof DasScopeAware && !((DasScopeAware)qualifierSymbol).processDeclarations(processor, qualifiedState, null, place)) {
            return false;
          }

          // Tables also collect ALTER instructions aimed at them and statements whose target
          // context is this table, first in the qualifier's file and then, when it differs, in the
          // place's file.
          if (qualifierObject instanceof DasTable) {
            if (!processAlterStatements(processor, qualifiedState, place, qualifierObject)) {
              return false;
            }

            PsiFile qualFile = qualifierPsi != null ? qualifierPsi.getContainingFile() : null;
            PsiFile placeFile = place.getContainingFile();
            if (!processOnTableCreateStatements(processor, qualifiedState, qualifierPsi, qualFile)) {
              return false;
            }

            if (qualFile != null && qualFile != placeFile && !processOnTableCreateStatements(processor, qualifiedState, qualifierPsi, placeFile)) {
              return false;
            }
          }

          // Schemas additionally expose the major children of their tables, such as table-level
          // objects, but only when the processor expects a kind the dialect counts as a major
          // child.
          DbNamespaceImpl schemaElement = ObjectUtils.tryCast(qualifierObject, DbNamespaceImpl.class);
          if (schemaElement != null && schemaElement.getKind() == SqlDbElementType.SCHEMA && majorChildExpected
              && !processSchemaMajorChildren(processor, schemaElement.createDeclarationProcessor(processor, qualifiedState, null, place), schemaElement)) {
            return false;
          }
        }
      }
    }

    return true;
  }

  /**
   * ANY counts as expecting a major child; otherwise at least one expected kind must be a major
   * child for the processor's dialect. A null processor gives false.
   */
  public static boolean isMajorChildExpected(@Nullable SqlScopeProcessor processor) {
    if (processor == null) {
      return false;
    }

    Set<ObjectKind> expectedTypes = processor.getExpectedTypes();
    if (expectedTypes.contains(SqlDbElementType.ANY)) {
      return true;
    }

    for (ObjectKind type : expectedTypes) {
      if (processor.getDialect().isMajorChild(type)) {
        return true;
      }
    }

    return false;
  }

  private static boolean processOnTableCreateStatements(SqlScopeProcessor processor, ResolveState resolveState, PsiElement qualifier, PsiFile containingFile) {
    // getOriginalFile maps a copy, such as a completion copy, back to the real file, so the DDL
    // list comes from the file the user edits.
    containingFile = containingFile == null ? null : containingFile.getOriginalFile();
    if (containingFile instanceof SqlFile) {
      for (SqlElement statement : ((SqlFile)containingFile).getDdl()) {
        // Only statements that are both a target-context provider and a definition are considered,
        // and one is fed when its target-context reference points to the qualifier.
        if (statement instanceof SqlTargetContextProvider && statement instanceof SqlDefinition) {
          SqlReferenceExpression ref = ((SqlTargetContextProvider)statement).getTargetContextExpression();
          if (ref != null && ref.getReference().isReferenceTo(qualifier) && !processor.execute((SqlDefinition)statement, resolveState)) {
            return false;
          }
        }
      }
    }

    return true;
  }

  private static boolean processAlterStatements(SqlScopeProcessor processor, ResolveState resolveState, PsiElement place, DasObject qualifier) {
    return processAlterStatements(place.getContainingFile(), place, qualifier, (SqlAlterInstruction instruction) -> {
      return instruction.processDeclarations(processor, resolveState, null, place);
    });
  }

  /**
   * Feeds the instructions of each ALTER statement in the file whose target reference points to
   * qualifierTarget. Files that are not SQL files, or whose original is not one, are skipped with
   * true.
   */
  public static boolean processAlterStatements(PsiFile file, PsiElement place, DasObject qualifierTarget, Processor<? super SqlAlterInstruction> processor) {
    if (!(file instanceof SqlFile)) {
      return true;
    }

    SqlFile original = ObjectUtils.tryCast(file.getOriginalFile(), SqlFile.class);
    if (original == null) {
      return true;
    }

    NameChecker checker = new NameChecker(qualifierTarget, original.getSqlLanguage());
    for (SqlElement ddl : original.getDdl()) {
      SqlAlterStatement statement = ObjectUtils.tryCast(ddl, SqlAlterStatement.class);
      // An ALTER statement that contains place is skipped, so an instruction being resolved is not
      // offered from its own statement; a null place skips none.
      if (statement != null && (place == null || !PsiTreeUtil.isContextAncestor(statement, place, false))) {
        SqlReferenceExpression target = statement.getAlterTargetReference();
        // The NameChecker name test runs before isReferenceTo, so most statements are rejected
        // without a full resolve; qualifierTarget must also be a PsiElement or nothing matches.
        if (target != null && checker.checkName(target, null) && qualifierTarget instanceof PsiElement && target.getReference().isReferenceTo((PsiElement)qualifierTarget) && !ContainerUtil.process(statement.getAlterInstructions(), processor)) {
          return false;
        }
      }
    }

    return true;
  }

  /**
   * Builds one MyColumnInfo per column index of tableType, all parented to tableInfo; a type with
   * no columns gives an empty list.
   */
  public static List<PsiColumnWithSymbol> createColumnInfos(SqlTableDefinition tableInfo, SqlTableType tableType) {
    int count = tableType.getColumnCount();
    List<PsiColumnWithSymbol> result = new ArrayList<>(count);

    for(int i = 0; i < count; ++i) {
      result.add(new MyColumnInfo(tableInfo, i, tableType));
    }

    return result;
  }

  /**
   * Feeds the columns or the table of a FROM item. Column lookups are tagged with the FROM
   * expression as immediate qualifier and table lookups with it as immediate target.
   */
  public static boolean processFromReferences(SqlScopeProcessor processor, ResolveState state, SqlExpression fromExpression, PsiElement place, PsiElement lastParent) {
    if (!isProcessingOneOf(processor, SqlDbElementType.COLUMN, SqlDbElementType.TABLE)) {
      return true;
    } else {
      // The type is computed lateral-aware up to place, so an item in the FROM list sees only what
      // is visible at that position.
      SqlType type = fromExpression == null ? null : getTypeLateralAware(fromExpression, place);
      if (!(type instanceof SqlTableType)) {
        return true;
      } else {
        ResolveState newState = state;
        if (isProcessingOneOf(processor, SqlDbElementType.COLUMN)) {
          newState = setImmediateQualifier(newState, fromExpression);
        }

        if (isProcessingOneOf(processor, SqlDbElementType.TABLE)) {
          newState = setImmediateTarget(newState, fromExpression);
        }

        // An unresolved type reached through a database-link style qualifier yields a single
        // inline symbol for the place's own reference, with the untagged state. That branch casts
        // place to SqlReferenceExpression.
        if (type instanceof SqlTableTypeBase.UnresolvedRefType && fromExpression instanceof SqlReferenceExpression && isOracleDbLinkedTableRef(((SqlReferenceExpression)fromExpression).getQualifierExpression())) {
          return processor.execute(DasSymbolUtil.getInlineSymbol(((SqlReferenceExpression)place).getReference()), state);
        } else {
          return processDeclarationsInType((SqlTableType)type, processor, newState, place);
        }
      }
    }
  }

  /**
   * Lateral-aware expressions report the type visible at end. Any other expression that contains
   * end reports EMPTY_TABLE, so it exposes no columns to references inside itself; otherwise its
   * full type is used.
   */
  @NotNull
  public static SqlType getTypeLateralAware(@NotNull SqlExpression expression, @Nullable PsiElement end) {
    return expression instanceof SqlLateralAwareExpression ? ((SqlLateralAwareExpression)expression).getSqlType(end) : (end != null && PsiTreeUtil.isContextAncestor(expression, end, false) ? SqlTableTypeBase.EMPTY_TABLE : expression.getSqlType());
  }

  /**
   * Wraps a list of Columns as a table type whose DataType is "table" with vagueArg as its
   * argument text. An empty list gives the shared EMPTY_TABLE, and name and vagueArg are then
   * ignored.
   */
  @NotNull
  public static SqlTableType createType(String name, @NotNull final List<? extends Column> result, @Nullable final PsiElement qualifier, String vagueArg) {
    final DataType dataType = DataTypeFactory.ofArgs(null, "table", vagueArg, false);
    SqlTableType type;
    if (result.isEmpty()) {
      type = SqlTableTypeBase.EMPTY_TABLE;
    } else {
      // The anonymous type reads the given list on every call, so it must not be changed
      // afterwards; every column reports the same qualifier.
      type = new SqlTableTypeBase() {
        @Override
        @NotNull
        public DataType getDataType() {
          return dataType;
        }

        @Override
        @NotNull
        public List<DasObject> getMethods() {
          return Collections.emptyList();
        }

        @Override
        @Nullable
        public String getTypeName() {
          return name;
        }

        @Override
        public int getColumnCount() {
          return result.size();
        }

        @Override
        public String getColumnName(int i) {
          return result.get(i).name;
        }

        @Override
        public boolean isColumnQuoted(int i) {
          // The element's own quoting decides first; when that is unknown, the source element's
          // decides; when both are unknown the column counts as unquoted.
          Column column = result.get(i);
          Boolean quoted = this.isQuoted(column.element);
          return quoted == null ? Boolean.TRUE.equals(this.isQuoted(column.sourceElement)) : quoted;
        }

        @Override
        public SqlType getColumnType(int i) {
          return result.get(i).type;
        }

        @Override
        @Nullable
        public PsiElement getColumnQualifier(int i) {
          return qualifier;
        }

        @Override
        @NotNull
        public PsiElement getColumnElement(int i) {
          return result.get(i).element;
        }

        @Override
        public PsiElement getSourceColumnElement(int i) {
          return result.get(i).sourceElement;
        }
      };
    }

    return type;
  }

  @NotNull
  public static SqlTableType createType(@NotNull List<? extends Column> result, @Nullable PsiElement qualifier) {
    return createType(null, result, qualifier);
  }

  @NotNull
  public static SqlTableType createType(String name, @NotNull List<? extends Column> result, @Nullable PsiElement qualifier) {
    return createType(name, " ", result, qualifier);
  }

  /**
   * Builds the argument text from the columns, each as name, separator and type specification,
   * joined by commas. Columns a:int and an unnamed text column with separator " " give "a
   * int,text"; createTableTypeWithColumns passes ":" and gets "a:int,text".
   */
  @NotNull
  public static SqlTableType createType(String name, String typeSeparator, @NotNull List<? extends Column> result, @Nullable PsiElement qualifier) {
    StringBuilder args = new StringBuilder();
    for (Column column : result) {
      if (args.length() != 0) {
        args.append(",");
      }

      if (column.name != null) {
        args.append(column.name).append(typeSeparator);
      }

      args.append(column.type.getDataType().getSpecification());
    }

    return createType(name, result, qualifier, args.toString());
  }

  @Nullable
  private static String getNameOrText(@Nullable PsiElement e) {
    // Picks the declared name for name elements and DAS objects, otherwise the raw text; null
    // stays null.
    return e instanceof SqlNameElement ? ((SqlNameElement)e).getName()
        : e instanceof DasObject ? ((DasObject)e).getName() : e != null ? e.getText() : null;
  }

  /**
   * Builds the result table type of a select list, one or more columns per expression, then binds
   * the columns to qualifier.
   */
  @NotNull
  public static SqlTableType getSelectType(@NotNull List<? extends SqlExpression> list, @Nullable PsiElement qualifier) {
    SqlTableType result = SqlTableTypeBase.EMPTY_TABLE;

    for (SqlExpression e : list) {
      if (e instanceof SqlAsExpression) {
        // An AS expression with a column alias list contributes one column per alias, typed by the
        // alias list, and skips the rest of the loop.
        SqlColumnAliasListImpl aliasList = PsiTreeUtil.getChildOfType(e, SqlColumnAliasListImpl.class);
        if (aliasList != null) {
          for (SqlDefinition alias : aliasList.getColumnAliasList()) {
            result = result.add(SqlTableTypeBase.ensureTableType(aliasList.getAliasedSqlType(alias), alias, qualifier));
          }
          continue;
        }
      }

      // The type is read before any unwrapping below, so a cast keeps its target type even though
      // the name and qualifier are taken from inner expressions.
      SqlType type = e.getSqlType();
      SqlTypeCastExpression cast = ObjectUtils.tryCast(e, SqlTypeCastExpression.class);
      String name = null;
      String aliasName = null;
      boolean quoted = false;
      // For a cast expression the column name is the display name of the target type, and the
      // inner expression is used for the later qualifier lookup.
      if (cast != null) {
        e = cast.getExpression();
        SqlTypeElement element = cast.getTypeElement();
        if (element != null) {
          name = element.getDisplayName();
        }
      }

      // A function call named cast, in any case, is unwrapped to its first argument, but unlike
      // the cast expression above it does not fix the column name.
      if (e instanceof SqlFunctionCallExpression) {
        SqlReferenceExpression fooRef = ((SqlFunctionCallExpression)e).getNameElement();
        String fooName = fooRef == null ? null : fooRef.getName();
        if (fooName != null && fooName.equalsIgnoreCase("cast")) {
          SqlExpressionList params = ((SqlFunctionCallExpression)e).getParameterList();
          List<SqlExpression> args = params == null ? null : params.getExpressionList();
          if (!ContainerUtil.isEmpty(args)) {
            e = args.get(0);
          }
        }
      }

      if (name == null) {
        name = getNameOrText(e);
        quoted = e instanceof SqlNameElement ? ((SqlNameElement)e).isQuotedIdentifier() : e instanceof SqlDefinition && ((SqlDefinition)e).isNameQuoted();
      }

      // For a reference, aliasName is the name of the qualifier through which its single resolve
      // target was reached, which records the table a column came from.
      if (e instanceof SqlReferenceExpression) {
        PsiElement columnQualifier = getQualifier(((SqlReferenceExpression)e).resolveSingle());
        aliasName = getNameOrText(columnQualifier);
      }

      // Flattening applies to "*" and, for one specific DBMS constant, to a select list of a
      // single expression; a table-typed expression is then spliced in under its name instead of
      // forming one column.
      boolean flatten = "*".equals(name) || list.size() == 1 && getSqlDialectSafe(e).getDbms() == Dbms.EXASOL;
      if (flatten && type instanceof SqlTableType) {
        type = name == null ? type : ((SqlTableType)type).flattenedAlias(name, qualifier, e);
      } else {
        type = SqlTableTypeBase.createType(e, type, name, quoted, qualifier, aliasName);
      }
      result = result.add(SqlTableTypeBase.ensureTableType(type, e, qualifier));
    }

    // The final alias binds every collected column to qualifier; the empty result is left as the
    // shared EMPTY_TABLE.
    if (result != SqlTableTypeBase.EMPTY_TABLE) {
      result = result.alias(null, qualifier, Collections.emptyList());
    }

    return result;
  }

  /**
   * Resolves a 1-based positional reference against a table type: position 2 maps to column index
   * 1. For any table type the result is false, which stops the caller's walk whether or not a
   * column matched; non-table types give true.
   */
  public static boolean processPositionalDeclarationInType(SqlType sqlType, SqlScopeProcessor processor, ResolveState state, SqlPositionalReference place) {
    if (!(sqlType instanceof SqlTableType)) {
      return true;
    } else {
      SqlTableType tableType = (SqlTableType)sqlType;
      // An unresolved table type cannot be indexed, so the place's own reference is offered as an
      // inline symbol.
      if (tableType instanceof SqlTableTypeBase.UnresolvedRefType) {
        processor.execute(DasSymbolUtil.getInlineSymbol(place.getReference()), state);
      } else {
        int position = place.getPosition();
        // Positions below 1 or above the column count match nothing.
        if (position < 1 || position > tableType.getColumnCount()) {
          return false;
        }

        PsiElement columnImmediateSource = tableType.getImmediateSourceColumnElement(position - 1);
        DasSymbol columnSourceSymbol = DasSymbolUtil.getSymbolByPsi(columnImmediateSource);
        if (columnSourceSymbol != null) {
          processor.execute(columnSourceSymbol, setImmediateTarget(state, columnImmediateSource));
        }
      }

      return false;
    }
  }

  /**
   * Only table-typed expressions carry declarations here; other types and processors that accept
   * none of the listed kinds give true without work.
   */
  public static boolean processDeclarationsInType(SqlExpression expression, SqlScopeProcessor processor, ResolveState state, PsiElement place) {
    if (!isProcessingOneOf(processor, SqlDbElementType.COLUMN, SqlDbElementType.TABLE, SqlDbElementType.ROUTINE, SqlDbElementType.METHOD)) {
      return true;
    } else {
      SqlType t = expression.getSqlType();
      SqlTableType type = ObjectUtils.tryCast(t, SqlTableType.class);
      return type == null || processDeclarationsInType(type, processor, state, place);
    }
  }

  /**
   * Feeds what a table type declares: routines and methods first, then either a single asterisk
   * symbol, a positional match, or every column with its qualifier, and finally dialect-specific
   * extras.
   */
  public static boolean processDeclarationsInType(SqlTableType tableType, SqlScopeProcessor processor, ResolveState state, PsiElement place) {
    Project project = place.getProject();
    if (isProcessingOneOf(processor, SqlDbElementType.ROUTINE, SqlDbElementType.METHOD)) {
      // Methods are tagged with the type element as CURRENT_QUALIFIER.
      ResolveState qualifiedState = setQualifier(state, tableType.getTypeElement());
      for (DasObject m : tableType.getMethods()) {
        if (!processor.execute(DasSymbolUtil.wrapObjectToSymbol(m, project), qualifiedState)) {
          return false;
        }
      }
    }

    if (!isProcessingOneOf(processor, SqlDbElementType.COLUMN, SqlDbElementType.TABLE, SqlDbElementType.OBJECT_ATTRIBUTE)) {
      return true;
    }

    // A star reference resolves to one inline symbol whose immediate target is a SqlAsteriskSymbol
    // over the whole table type, placed at the immediate type element when there is one.
    if (isAsteriskRef(place)) {
      SqlReferenceExpression asteriskRef = (SqlReferenceExpression)place;
      PsiElement immediateTypeElement = tableType.getImmediateTypeElement();
      PsiElement context = immediateTypeElement != null ? immediateTypeElement : place;
      PsiElement target = new SqlAsteriskSymbol(context, tableType);
      return processor.execute(DasSymbolUtil.getInlineSymbol(asteriskRef.getReference()), setImmediateTarget(state, target));
    }

    if (place instanceof SqlPositionalReference) {
      return processPositionalDeclarationInType(tableType, processor, state, (SqlPositionalReference)place);
    }

    int columnCount = tableType.getColumnCount();
    PsiElement prevQualifier = null;

    for(int i = 0; i < columnCount; ++i) {
      PsiElement columnQualifier = tableType.getColumnQualifier(i);
      PsiElement immediateSource = tableType.getImmediateSourceColumnElement(i);
      // Each column's state records its qualifier and its immediate source, and the processor's
      // resolve context is switched to the qualifier before anything for that column is fed.
      ResolveState qualifiedState = setImmediateTarget(setQualifier(state, columnQualifier), immediateSource);
      processor.setResolveContext(columnQualifier);
      PsiElement element = tableType.getColumnElement(i);
      PsiElement sourceElement = tableType.getSourceColumnElement(i);
      // The column element itself is used when it is a definition or when there is no source
      // element; otherwise the source element stands for the column.
      PsiElement source = element instanceof SqlDefinition || sourceElement == null ? element : sourceElement;
      // A reference source is expanded to all of its resolve targets; anything else is turned into
      // a symbol from its PSI, and a null symbol is skipped.
      ResolveResult[] results = source instanceof SqlReferenceExpression ? ((SqlReferenceExpression)source).multiResolve(false) : ResolveResult.EMPTY_ARRAY;
      if (results.length > 0) {
        for (ResolveResult result : results) {
          DasSymbol target = DasSymbolUtil.getSymbol(result);
          if (target != null && !processor.execute(target, qualifiedState)) {
            return false;
          }
        }
      } else {
        DasSymbol sourceSymbol = DasSymbolUtil.getSymbolByPsi(source);
        if (sourceSymbol != null && !processor.execute(sourceSymbol, qualifiedState)) {
          return false;
        }
      }

      // The qualifier is handled once per run of columns sharing it; it is compared only with the
      // previous column's qualifier, so a qualifier that comes back after another is handled
      // again.
      if (columnQualifier != null && columnQualifier != prevQualifier) {
        prevQualifier = columnQualifier;
        // The qualifier symbol is offered when the place is unqualified, or during completion
        // before any variant was accepted; its execute result is ignored and never stops the walk.
        if (processor instanceof SqlCompletionScopeProcessor && !hasAcceptedCompletionSuggestions(processor) || !isQualifiedContext(place)) {
          DasSymbol qualifierSymbol = DasSymbolUtil.getSymbolByPsi(columnQualifier);
          if (qualifierSymbol != null) {
            processor.execute(qualifierSymbol, state);
          }
        }

        // ALTER instructions are added for table qualifiers, unless completion has already
        // accepted variants.
        if (!hasAcceptedCompletionSuggestions(processor) && columnQualifier instanceof DasTable && !processAlterStatements(processor, state, place, (DasObject)columnQualifier)) {
          return false;
        }
      }
    }

    if (!getSqlDialectSafe(place).processTypeExtra(tableType, processor, state, place)) {
      return false;
    } else {
      return true;
    }
  }

  private static boolean isQualifiedContext(@Nullable PsiElement place) {
    return place instanceof SqlReferenceExpression && ((SqlReferenceExpression)place).getQualifierExpression() != null;
  }

  private static boolean hasAcceptedCompletionSuggestions(@Nullable SqlScopeProcessor processor) {
    return processor instanceof SqlCompletionScopeProcessor && ((SqlCompletionScopeProcessor)processor).hasAcceptedCompletionVariants();
  }

  /**
   * Visits direct children only; children that are not SqlElements are skipped, and grandchildren
   * are not visited.
   */
  public static void acceptChildren(SqlElement parent, SqlVisitor visitor) {
    for (PsiElement element = parent.getFirstChild(); element != null; element = element.getNextSibling()) {
      if (element instanceof SqlElement) {
        ((SqlElement)element).accept(visitor);
      }
    }
  }

  @NotNull
  public static SqlType getSqlType(@NotNull SqlTypedDefinition definition, @NotNull final SqlLanguageDialectEx dialect, @Nullable final PsiElement place) {
    // Falls back to the dialect's type system only for UNKNOWN and RECORD types; if the type
    // system also reports UNKNOWN, the definition's own type is returned.
    SqlType type = definition.getSqlType();
    if (type != SqlType.UNKNOWN && type.getCategory() != SqlType.Category.RECORD) {
      return type;
    } else {
      SqlType res = dialect.getTypeSystem().getDefinitionType(definition, place);
      return res == SqlType.UNKNOWN ? type : res;
    }
  }

  @NotNull
  public static SqlType getSqlType(@NotNull DasTypedObject object, @NotNull SqlLanguageDialectEx dialect, @NotNull PsiElement context) {
    return getSqlType(object, dialect, context, context, context.getProject());
  }

  @NotNull
  public static SqlType getSqlType(@NotNull DasTypedObject object, @NotNull final SqlLanguageDialectEx dialect, @NotNull final UserDataHolder holder, @Nullable final PsiElement context, @NotNull final Project project) {
    // Typed definitions supply their own SqlType; other objects go through the cached DataType
    // lookup.
    if (object instanceof SqlTypedDefinition) {
      return ((SqlTypedDefinition)object).getSqlType();
    }
    return getSqlType(object.getDataType(), dialect, holder, context, project);
  }

  @NotNull
  public static DataType getArrayElement(@NotNull DataType type) {
    // Strips one trailing "[]": "int[]" gives "int", and "int" stays "int". The generic array name
    // maps to its generic element name.
    if (type.getSpecification().equalsIgnoreCase("anyarray")) {
      return DataTypeFactory.of("anyelement");
    } else {
      return DataTypeFactory.of(StringUtil.trimEnd(type.getSpecification(), "[]"));
    }
  }

  @NotNull
  public static DataType getArrayTypeOf(@NotNull DataType type) {
    // The inverse of getArrayElement: "int" gives "int[]", while UNKNOWN and the generic element
    // name map to the generic array name.
    if (type != DataType.UNKNOWN && !type.getSpecification().equalsIgnoreCase("anyelement")) {
      return DataTypeFactory.of(type.getSpecification() + "[]");
    } else {
      return DataTypeFactory.of("anyarray");
    }
  }

  @NotNull
  public static SqlType getArrayTypeOf(@NotNull SqlType type) {
    return SqlTypeFactory.of(getArrayTypeOf(type.getDataType()), SqlType.Category.ARRAY);
  }

  @NotNull
  public static SqlType getSqlType(@NotNull DasUserDefinedType type, @NotNull PsiElement element, @NotNull SqlLanguageDialectEx dialect) {
    // Only typed children that are also PSI objects become columns; when there are any, the type
    // is a table type qualified by element.
    JBIterable<DasTypedObject> children = type.getDasChildren(null).filter(DasTypedObject.class);
    List<Column> columns = children.filter(PsiObject.class).transform((e) -> {
      return new Column(e.getName(), getSqlType((DasTypedObject)e, dialect, e), e, e);
    }).toList();
    if (!columns.isEmpty()) {
      return createType(columns, element);
    } else {
      // Without such attributes the type is looked up by its name, as an ARRAY for collection
      // types and through the dialect otherwise.
      DataType dataType = DataTypeFactory.of(type.getName());
      return type.getKind() == SqlDbElementType.COLLECTION_TYPE ? SqlTypeFactory.of(dataType, SqlType.Category.ARRAY) : SqlTypeFactory.of(dataType, dialect);
    }
  }

  @NotNull
  public static SqlType getSqlType(@NotNull DataType dataType, @NotNull SqlLanguageDialectEx dialect, @NotNull PsiElement context) {
    return getSqlType(dataType, dialect, context, context, context.getProject());
  }

  @NotNull
  public static SqlType getSqlType(@NotNull DataType dataType, @NotNull final SqlLanguageDialectEx dialect, @NotNull final UserDataHolder holder, @Nullable final PsiElement context, @NotNull final Project project) {
    // per-holder cache of computed types, keyed by data type and dialect
    ConcurrentMap<Pair<DataType, SqlLanguageDialect>, SqlType> res = (ConcurrentMap)CachedValuesManager.getManager(project).getCachedValue(holder, () -> {
      ConcurrentMap<Pair<DataType, SqlLanguageDialect>, SqlType> res2 = ConcurrentFactoryMap.create((data) -> {
        return computeSqlType((DataType)data.first, (SqlLanguageDialect)data.second, context, project);
      }, ContainerUtil::createConcurrentSoftValueMap);
      return CachedValueProvider.Result.create(res2, new Object[]{PsiModificationTracker.MODIFICATION_COUNT});
    });
    return res.get(Pair.create(dataType, dialect));
  }

  @NotNull
  private static SqlType computeSqlType(DataType dataType, SqlLanguageDialect language, @Nullable PsiElement context, @NotNull Project project) {
    // The specification is parsed as a type element in a scratch file placed in context.
    SqlTypeElement type = SqlPsiElementFactory.createDataTypeFromText(dataType.getSpecification(), language, project, context, true);
    if (type != null) {
      // The IGNORE_DATA_SOURCES flag on the scratch file keeps resolution inside it from
      // consulting data sources.
      SqlReferenceImpl.IGNORE_DATA_SOURCES.set(type.getContainingFile(), true);
    }

    SqlTypeElement unwrapped = type;
    return unwrapped == null ? SqlType.UNKNOWN : unwrapped.findSqlType();
  }

  public static boolean processDeclarationsDefault(SqlElement element, boolean processChildrenDeclarations, SqlScopeProcessor processor, ResolveState state, PsiElement lastParent, PsiElement place) {
    // Forward references are allowed everywhere except inside expressions and FROM clauses.
    return processDeclarationsDefault(element, childrenTreeIt(element), processChildrenDeclarations, processor, state, lastParent, place, !(element instanceof SqlExpression) && !(element instanceof SqlFromClause));
  }

  /**
   * Feeds the declarations of an element's notable children. lastParent is the child the walk came
   * up from, which decides what is visible.
   */
  public static boolean processDeclarationsDefault(SqlElement element, JBIterable<? extends PsiElement> notableChildren, boolean processChildrenDeclarations, SqlScopeProcessor processor, ResolveState state, PsiElement lastParent, PsiElement place, boolean allowForwardReferences) {
    // Coming up from a WITH clause or an on-target clause exposes nothing from this element.
    if (lastParent instanceof SqlWithClause || lastParent instanceof SqlOnTargetClauseImpl) {
      return true;
    }

    ObjectKind kind = element instanceof DasObject ? ((DasObject)element).getKind() : SqlDbElementType.NONE;
    // Packages, object types, bodies and alter instructions treat all their children alike, so the
    // child containing place is processed like any other.
    boolean checkLastParent = kind != SqlDbElementType.PACKAGE && kind != SqlDbElementType.OBJECT_TYPE && kind != SqlDbElementType.BODY && !(element instanceof SqlAlterInstruction);
    for (PsiElement psiElement : notableChildren) {
      if (checkLastParent && psiElement == lastParent) {
        // Without forward references only the children before lastParent are visible; with them,
        // lastParent alone is skipped and later children still count.
        if (!allowForwardReferences) {
          break;
        }
        continue;
      }

      PsiElement scope = psiElement instanceof SqlLocalDefinition ? ((SqlLocalDefinition)psiElement).getDefinitionScope() : null;
      // A local definition whose declared scope does not contain place is invisible here; query
      // expressions are never expanded at this level.
      if (scope != null && !PsiTreeUtil.isContextAncestor(scope, place, true) || psiElement instanceof SqlQueryExpression) {
        continue;
      }

      if (psiElement instanceof DasSymbol) {
        if (!processor.execute((DasSymbol)psiElement, state)) {
          return false;
        }
      } else if ((psiElement instanceof SqlDeclareStatementImpl || processChildrenDeclarations && (!(psiElement instanceof SqlStatement) || psiElement instanceof SqlDefinitionHolder))
                 && psiElement instanceof DasScopeAware
                 && !((DasScopeAware)psiElement).processDeclarations(processor, state, lastParent, place)) {
        return false;
      }

      // Extra declarations are added, but their return value never stops the walk.
      if (psiElement instanceof SqlExtraDeclarationsProvider) {
        ((SqlExtraDeclarationsProvider)psiElement).processExtraDeclarations(processor, state, lastParent, place);
      }
    }

    // Implicit declarations are used only when the walk came from strictly inside the element.
    if (element instanceof SqlImplicitDeclarationsProvider && lastParent != null && PsiTreeUtil.isContextAncestor(element, lastParent, true)) {
      SqlImplicitDeclarationsProvider provider = (SqlImplicitDeclarationsProvider)element;
      processor.setResolveContext(element);
      // stopIfFound is fixed before the implicit pass: the processor is looking for a specific
      // name, nothing has been found yet, and the provider asks to stop once found. If the
      // implicit pass then finds something, the method returns false so outer scopes are not
      // searched.
      boolean stopIfFound = processor.getReferenceName() != null && processor.isResultEmpty() && provider.stopProcessingIfFoundInImplicitContext();
      boolean resume = provider.processImplicitContextDeclarations(processor, state, lastParent, place);
      resume &= !stopIfFound || processor.isResultEmpty();
      return resume;
    }

    return true;
  }

  @NotNull
  public static <T> T[] toArray(@Nullable Collection<? extends T> c, @NotNull ArrayFactory<? extends T> factory) {
    // A null collection gives an empty array from the factory rather than null.
    return c != null ? c.toArray(factory.create(c.size())) : factory.create(0);
  }

  @NotNull
  public static List<SqlReferenceExpression> getReferenceList(@Nullable SqlReferenceList list) {
    return list == null ? Collections.emptyList() : list.getReferenceList();
  }

  @NotNull
  public static List<SqlReferenceExpression> getReferenceList(@Nullable SqlTableColumnsList list) {
    return list == null ? Collections.emptyList() : getReferenceList(list.getColumnsReferenceList());
  }

  @NotNull
  public static List<DbDataSource> getDataSources(@NotNull PsiElement element) {
    PsiFile containingFile = element.getContainingFile();
    return SqlDataSourceMappings.getInstance(containingFile.getProject()).getDataSources(containingFile);
  }

  @NotNull
  public static SqlLanguageDialectEx getSqlDialectSafe(@Nullable PsiElement element) {
    // Falls back to the default SQL dialect when the element has none; the cast assumes every
    // dialect returned here is a SqlLanguageDialectEx.
    SqlLanguageDialect dialect = ObjectUtils.notNull(DbSqlUtil.getSqlDialect(element), SqlDialectMappings.getDefaultSqlDialect());
    return (SqlLanguageDialectEx)dialect;
  }

  public static Dbms getSqlDialectDbms(@Nullable PsiElement element) {
    return getSqlDialectSafe(element).getDbms();
  }

  /**
   * Database elements report their own DBMS. Other elements use the DBMS of the data source forced
   * on the original file and fall back to the dialect's DBMS when that is UNKNOWN or missing.
   */
  public static Dbms getDbms(@Nullable PsiElement element) {
    if (element instanceof DbElement) {
      return DbImplUtil.getDbms((DbElement)element);
    } else {
      DbDataSource dataSource = element == null ? null : DbImplUtil.getForcedDataSource(element.getContainingFile().getOriginalFile());
      Dbms dataSourceDbms = dataSource == null ? Dbms.UNKNOWN : dataSource.getDbms();
      return dataSourceDbms != Dbms.UNKNOWN ? dataSourceDbms : getSqlDialectDbms(element);
    }
  }

  public static Dbms getDbms(@Nullable DasObject dasObject) {
    return dasObject instanceof PsiElement ? getDbms((PsiElement)dasObject) : DbImplUtil.getDbms(dasObject);
  }

  /**
   * Model and stub-backed elements carry their meta object; explicit table expressions have none.
   * Other PSI objects are looked up by kind in the meta model of the dialect's DBMS.
   */
  @Nullable
  public static BasicMetaObject<?> getMetaObject(@Nullable DasObject object) {
    DasObject unw = ObjectUtils.tryCast(DbImplUtil.unwrap(object), DasObject.class);
    if (unw == null) {
      return null;
    } else if (unw instanceof BasicElement) {
      return ((BasicElement)unw).getMetaObject();
    } else if (unw instanceof SqlStubbedDefinitionImpl) {
      return ((SqlStubbedDefinitionImpl)unw).getMetaObject();
    } else if (unw instanceof SqlExplicitTableExpression) {
      return null;
    } else if (unw instanceof PsiElement) {
      Dbms dbms = getSqlDialectSafe((PsiElement)unw).getDbms();
      BasicMetaModel metaModel = DbImplUtil.getMetaModel(dbms);
      ObjectKind kind = unw.getKind();
      List<BasicMetaObject<?>> objects = ContainerUtil.newArrayList(metaModel.findMetaObjects(kind));
      // Zero candidates give null and a single one is returned. With several, the parent's meta
      // object is found recursively and its child of this kind is chosen.
      if (objects.size() <= 1) {
        return ContainerUtil.getFirstItem(objects);
      } else {
        BasicMetaObject<?> pMeta = getMetaObject(unw.getDasParent());
        return BasicMetaUtils.findChild(pMeta, kind);
      }
    } else {
      return null;
    }
  }

  @NotNull
  public static JBIterable<Version> getDbVersions(@NotNull SqlFile file) {
    // A forced data source supplies its single version; otherwise every mapped data source
    // contributes its version, and filterMap drops the null ones.
    DbDataSource ds = DbImplUtil.getForcedDataSource(file);
    if (ds != null) {
      return JBIterable.of(ds.getVersion());
    } else {
      return JBIterable.from(getDataSources(file)).filterMap((o) -> {
        return o.getVersion();
      });
    }
  }

  @NotNull
  public static ObjectKind getKindSynonymAware(@Nullable DasObject obj) {
    // An AS alias counts as a table when its type is a table type; when the type is UNKNOWN, it
    // counts as a table only when it sits in a join or a FROM clause, otherwise as a column.
    if (obj instanceof SqlAsExpression) {
      SqlType type = ((SqlAsExpression)obj).getSqlType();
      boolean isTable = type instanceof SqlTableType;
      if (type == SqlType.UNKNOWN) {
        PsiElement parent = ((SqlAsExpression)obj).getParent();
        isTable = parent instanceof SqlJoinExpression || parent instanceof SqlFromClause;
      }

      return isTable ? SqlDbElementType.TABLE : SqlDbElementType.COLUMN;
    }

    if (obj instanceof DasSynonym) {
      DasSynonym synonym = (DasSynonym)obj;
      // A synonym's declared target kind is preferred; only when that is ANY or NONE is the
      // synonym chain resolved, and an unresolvable chain gives ANY.
      ObjectKind kind = synonym.getTargetObjectKind();
      if (kind != SqlDbElementType.ANY && kind != SqlDbElementType.NONE) {
        return kind;
      }

      DasObject target = DasUtil.resolveFinalTarget(synonym);
      return target != null ? target.getKind() : SqlDbElementType.ANY;
    }

    return obj != null ? obj.getKind() : SqlDbElementType.ANY;
  }

  public static JBIterable<? extends PsiElement> childrenStubIt(StubElement<?> element) {
    return JBIterable.from(element.getChildrenStubs()).transform(STUB_TO_PSI);
  }

  public static JBIterable<? extends PsiElement> childrenTreeIt(PsiElement element) {
    return sqlChildren(element).filter(SqlCompositeElement.class);
  }

  /**
   * Uses child stubs when the element currently has a stub, which avoids loading the AST;
   * otherwise it falls back to composite PSI children.
   */
  public static JBIterable<? extends PsiElement> childrenIt(PsiElement element) {
    StubElement<?> stub = element instanceof StubBasedPsiElementBase ? ((StubBasedPsiElementBase)element).getStub() : (element instanceof PsiFileImpl ? ((PsiFileImpl)element).getStub() : null);
    return stub != null ? childrenStubIt(stub) : childrenTreeIt(element);
  }

  @NotNull
  static List<SqlLabelDefinitionImpl> getLabels(@NotNull PsiElement element) {
    // Collects every label definition in the whole subtree, nested ones included, cached on the
    // element with the element itself as the dependency.
    return CachedValuesManager.getCachedValue(element, () -> {
      return CachedValueProvider.Result.create(calcLabels(element), new Object[]{element});
    });
  }

  @NotNull
  private static List<SqlLabelDefinitionImpl> calcLabels(@NotNull PsiElement element) {
    return sqlTraverser(element).filter(SqlLabelDefinitionImpl.class).toList();
  }

  static boolean processSchemaMajorChildren(SqlScopeProcessor processor, Processor<? super DbElement> wrapper, DbElement schemaElement) {
    // Only a schema that may be expanded under its data source's introspection scope is searched.
    // For each of its tables, the children whose kind the dialect counts as major are fed to the
    // wrapper until it returns false.
    if (DbImplUtil.isExpandable(schemaElement, DbImplUtil.getIntrospectionScope(schemaElement.getDataSource()))) {
      Condition<DbElement> majorChildCondition = (element) -> {
        return processor.getDialect().isMajorChild(element.getKind());
      };
      for (DbTable child : schemaElement.getDasChildren(SqlDbElementType.TABLE).filter(DbTable.class)) {
        if (!ContainerUtil.process(child.getDasChildren(null).filter(majorChildCondition), wrapper)) {
          return false;
        }
      }
    }

    return true;
  }

  public static void quoteIdentifier(final Project project, final SqlIdentifier identifier, final SqlLanguageDialect dialect) {
    PsiElement target = SqlAnnotator.getTargetByIdElement(identifier);
    String newName;
    // Database elements keep their stored name so the quoted form matches it exactly.
    if (target instanceof DbElement) {
      newName = ((DbElement)target).getName();
    } else {
      newName = identifier.getName();
      // For other DAS targets the typed name goes through the dialect's plain casing for that
      // kind. If that casing folds to upper case, foo becomes FOO before quoting, which keeps the
      // quoted name pointing at the same object.
      if (target instanceof DasObject && dialect instanceof SqlLanguageDialectEx) {
        DasObject dasTarget = (DasObject)target;
        newName = ((SqlLanguageDialectEx)dialect).getCasing(dasTarget.getKind(), dasTarget).plain.apply(newName);
      }
    }

    NamingService namingService = NamingServices.getNamingService(getDbms(identifier));
    final String quotedName = namingService.enquoteName(newName);
    // The rename runs inside a write command on the identifier's file, which PSI changes require.
    WriteCommandAction.writeCommandAction(project, new PsiFile[]{identifier.getContainingFile()}).run(() -> {
      identifier.setName(quotedName);
    });
  }

  public static void unquoteIdentifier(final Project project, final SqlIdentifier identifier, final SqlLanguageDialect dialect) {
    // The identifier is rebuilt from its name with the factory and swapped in; if the factory
    // returns null the PSI is left unchanged.
    WriteCommandAction.writeCommandAction(project, new PsiFile[]{identifier.getContainingFile()}).run(() -> {
      SqlIdentifier newId = SqlPsiElementFactory.createIdentifierFromText(identifier.getName(), dialect, project);
      if (newId != null) {
        identifier.replace(newId);
      }

    });
  }

  public static boolean canUnquote(@NotNull String newText, @NotNull NamingService namingService) {
    // True when the naming service renders the text back unchanged in the form produced by passing
    // false.
    return StringUtil.equals(namingService.nameToScript(newText, false, null), newText);
  }

  /**
   * When the top-level SQL file is hosted in a database element, resolution is scoped to that
   * element's data source; otherwise the file itself is the scope. A null file gives null.
   */
  @Nullable
  public static PsiElement getResolveScope(@Nullable PsiFile tmpFile) {
    if (tmpFile == null) {
      return null;
    } else {
      PsiFile file = getTopLevelSqlFile(tmpFile);
      PsiElement context = file.getContext();
      return context instanceof DbElement ? ((DbElement)context).getDataSource() : file;
    }
  }

  public static PsiFile getTopLevelSqlFile(@NotNull PsiFile tmpFile) {
    // Read-only scratch files map to the file of their context element, or stay as they are when
    // there is no context.
    if (SqlPsiElementFactory.isROFile(tmpFile)) {
      PsiElement context = tmpFile.getContext();
      PsiFile contextFile = context == null ? null : context.getContainingFile();
      return contextFile == null ? tmpFile : contextFile;
    } else {
      // Otherwise one context hop is taken when the context's file has a compatible SQL dialect,
      // and then the injection host's top-level file is taken under the same dialect test.
      if (tmpFile.getContext() != null) {
        PsiFile contextFile = tmpFile.getContext().getContainingFile();
        if (isSameSqlFileDialect(tmpFile, contextFile)) {
          tmpFile = contextFile;
        }
      }

      PsiFile topLevelFile = InjectedLanguageManager.getInstance(tmpFile.getProject()).getTopLevelFile(tmpFile);
      boolean sql = isSameSqlFileDialect(tmpFile, topLevelFile);
      return sql ? topLevelFile : tmpFile;
    }
  }

  private static boolean isSameSqlFileDialect(@NotNull PsiFile child, @Nullable PsiFile parent) {
    SqlLanguageDialect fileDialect = parent instanceof SqlFile ? ((SqlFile)parent).getSqlLanguage() : null;
    // The child's dialect must be an instance of the parent's dialect class, so a subclass dialect
    // counts as the same; a non-SQL parent never matches.
    return fileDialect != null && fileDialect.getClass().isInstance(getSqlDialectSafe(child));
  }

  @Nullable
  public static VirtualFile getTopLevelFile(@NotNull PsiFile file) {
    PsiFile tmpFile = file;
    if (SqlPsiElementFactory.isROFile(tmpFile)) {
      PsiElement context = tmpFile.getContext();
      tmpFile = ObjectUtils.notNull(context == null ? null : context.getContainingFile(), tmpFile);
    } else {
      PsiFile topLevelFile = InjectedLanguageManager.getInstance(tmpFile.getProject()).getTopLevelFile(tmpFile);
      tmpFile = ObjectUtils.notNull(topLevelFile, tmpFile);
    }

    // Scratch and injected files map to their host first; the virtual file of the original may
    // still be null for files that exist only in memory.
    return tmpFile.getOriginalFile().getVirtualFile();
  }

  @NotNull
  public static String getCasedPart(@Nullable SqlReferenceExpression tableRef, @NotNull ObjectKind kind) {
    if (tableRef == null) {
      return DasUtil.NO_NAME;
    }

    List<Trinity<ObjectKind, Boolean, String>> parts = new ArrayList<>();
    // The containing SQL file supplies the casing rules; otherwise the dialect's database dialect
    // does.
    CasingProvider casingProvider = ObjectUtils.tryCast(tableRef.getContainingFile(), SqlFile.class);
    if (casingProvider == null) {
      casingProvider = getSqlDialectSafe(tableRef).getDatabaseDialect();
    }

    SqlFileImpl.splitRef(getSqlDialectSafe(tableRef), tableRef, parts);
    for (Trinity<ObjectKind, Boolean, String> part : parts) {
      // The first split part of the requested kind is returned with casing chosen by whether that
      // part was quoted. A null reference or no part of that kind gives NO_NAME.
      if (part.first == kind) {
        return casingProvider.getCasing(kind, null).choose(!part.second).apply(part.third);
      }
    }

    return DasUtil.NO_NAME;
  }

  @NotNull
  public static ObjectKind getQualifierKind(@NotNull PsiElement element) {
    SqlExpression qualifier = element instanceof SqlReferenceExpression ? ((SqlReferenceExpression)element).getQualifierExpression() : null;
    PsiElement target = qualifier instanceof SqlReferenceExpression ? ((SqlReferenceExpression)qualifier).resolve() : null;
    // An unqualified reference inside a query clause is assumed to have a table as its implicit
    // qualifier.
    if (qualifier == null && PsiTreeUtil.getParentOfType(element, SqlQueryClause.class) != null) {
      return SqlDbElementType.TABLE;
    } else {
      // A qualified reference reports the synonym-aware kind of what its qualifier resolves to;
      // anything unresolved gives NONE.
      return target instanceof DasObject ? getKindSynonymAware((DasObject)target) : SqlDbElementType.NONE;
    }
  }

  @NotNull
  public static SqlType getQualifierType(@NotNull PsiElement element) {
    SqlExpression qualifier = element instanceof SqlReferenceExpression ? ((SqlReferenceExpression)element).getQualifierExpression() : null;
    return qualifier != null ? qualifier.getSqlType() : SqlType.UNKNOWN;
  }

  @Nullable
  public static SqlType getScopingType(@NotNull PsiElement element) {
    SqlScopingExpression scopingExpression = getScopingExpression(element);
    if (scopingExpression == null) {
      return null;
    } else {
      SqlTypeElement typeElement = scopingExpression.getTypeElement();
      if (typeElement == null) {
        return null;
      } else {
        return typeElement.findSqlType();
      }
    }
  }

  @Nullable
  public static SqlScopingExpression getScopingExpression(@NotNull PsiElement element) {
    // One wrapping function call is skipped, so both the element and a call around it can belong
    // to the scoping expression.
    PsiElement parent = element.getParent();
    if (parent instanceof SqlFunctionCallExpression) {
      parent = parent.getParent();
    }

    return parent instanceof SqlScopingExpression ? (SqlScopingExpression)parent : null;
  }

  public static boolean isAutoVal(@NotNull SqlColumnDefinition col) {
    return getSqlDialectSafe(col).isAutoIncrementColumn(col);
  }

  public static boolean isAutoVal(@NotNull DasColumn col) {
    return col instanceof SqlColumnDefinition ? isAutoVal((SqlColumnDefinition)col) : DasUtil.isAutoGenerated(col);
  }

  public static boolean isComputedVal(@NotNull SqlColumnDefinition col) {
    // With a green stub, the stored column model decides and the AST is not parsed; without one,
    // the column is computed when it has a generated-column clause.
    SqlColumnStub stub = col instanceof SqlColumnDefinitionImpl ? (SqlColumnStub)((SqlColumnDefinitionImpl)col).getGreenStub() : null;
    if (stub != null) {
      BasicTableOrViewColumn tc = ObjectUtils.tryCast(stub.getElement(), BasicTableOrViewColumn.class);
      return tc != null && tc.isComputed();
    } else {
      ASTNode node = col.getNode();
      return node != null && node.findChildByType(SqlCompositeElementTypes.SQL_COLUMN_GENERATED_CLAUSE) != null;
    }
  }

  public static boolean isComputedVal(@NotNull DasColumn col) {
    return col instanceof SqlColumnDefinition ? isComputedVal((SqlColumnDefinition)col) : DasUtil.isComputed(col);
  }

  @NotNull
  public static JBIterable<SqlStatement> iterateStatementsBackward(@NotNull PsiFile file, final int offset) {
    // Descends only into nodes that start before offset, and into a statement only when it reaches
    // offset, so just the statement enclosing offset is opened. Post-order in reverse yields
    // nested statements before their container and the nearest first.
    return SyntaxTraverser.revPsiTraverser().withRoot(file).expand((e) -> {
      return e.getTextRange().getStartOffset() < offset && (!(e instanceof SqlStatement) || e.getTextRange().getEndOffset() >= offset);
    }).postOrderDfsTraversal().filter(SqlStatement.class).filter((stmt) -> {
      return stmt.getTextRange().getEndOffset() <= offset;
    });
  }

  public static void mergeColumnListInto(@NotNull List<PsiColumnWithSymbol> a, @NotNull List<? extends PsiColumnWithSymbol> b, boolean caseSensitive, @Nullable PairFunction<? super PsiColumnWithSymbol, ? super PsiColumnWithSymbol, Boolean> mergeCheck) {
    // Arguments are passed swapped: b is the target list and a the source, with skip on, so only
    // b's columns with no match in a are appended to a.
    a.addAll(processColumnList(b, a, caseSensitive, mergeCheck, true));
  }

  @NotNull
  public static List<PsiColumnWithSymbol> processColumnList(@NotNull List<? extends PsiColumnWithSymbol> tgt, @NotNull List<? extends PsiColumnWithSymbol> src, boolean caseSensitive, @Nullable PairFunction<? super PsiColumnWithSymbol, ? super PsiColumnWithSymbol, Boolean> check, boolean skip) {
    List<PsiColumnWithSymbol> result = new ArrayList<>(tgt.size());
    // Source columns are keyed by name under the requested case rule; a later duplicate name
    // replaces an earlier one.
    Map<String, PsiColumnWithSymbol> tgtMap = DasUtil.newCaseAwareMap(caseSensitive);
    for (PsiColumnWithSymbol column : src) {
      tgtMap.put(column.getName(), column);
    }

    for (PsiColumnWithSymbol column : tgt) {
      // Removing the entry lets each source column match at most one target column.
      PsiColumnWithSymbol old = tgtMap.remove(column.getName());
      boolean matched = old != null && (check == null || check.fun(old, column));
      if (matched && skip) {
        continue;
      }
      // Example: target [a,b], source [B], case-insensitive, no check. Without skip the result is
      // [a, B] with the source's instance; with skip it is [a].
      result.add(matched ? old : column);
    }

    return result;
  }

  public static boolean hasSameTypes(@Nullable PsiColumn a, @Nullable PsiColumn b) {
    // Two null columns count as equal; a single null does not.
    return a != null && b != null ? a.getDataType().equals(b.getDataType()) : a == b;
  }

  public static ObjectKind getBodyParentKind(@Nullable SqlDefinition o) {
    SqlNameElement nameElement = o != null ? o.getNameElement() : null;
    PsiElement lastChild = nameElement == null ? null : nameElement.getLastChild();
    // The body's parent kind is the target kind of the last reference in its name; anything else
    // gives ANY.
    return lastChild instanceof SqlReferenceExpression ? ((SqlReferenceExpression)lastChild).getReferenceElementType().getTargetKind() : SqlDbElementType.ANY;
  }

  public static boolean equalsInsensitiveOrTrue(@Nullable String a, @Nullable String b, boolean compare) {
    // With compare off this is always true; otherwise Comparing.strEqual runs case-insensitively,
    // and two nulls count as equal.
    return !compare || Comparing.strEqual(a, b, false);
  }

  /**
   * Blocks global table lookup for a column reference, and for the direct qualifier of a column
   * reference unless that qualifier sits under a type element. A dialect that allows global table
   * resolve for place overrides this.
   */
  public static boolean forbidGlobalTablesResolve(PsiElement place) {
    SqlReferenceExpression ref = ObjectUtils.tryCast(place, SqlReferenceExpression.class);
    if (ref == null) {
      return false;
    } else if (getSqlDialectSafe(place).allowGlobalTableResolve(place)) {
      return false;
    } else if (ref.getReferenceElementType().getTargetKind() == SqlDbElementType.COLUMN) {
      return true;
    } else {
      SqlReferenceExpression parentRef = ObjectUtils.tryCast(ref.getParent(), SqlReferenceExpression.class);
      if (parentRef == null) {
        return false;
      } else if (parentRef.getParent() instanceof SqlTypeElement) {
        return false;
      } else {
        return parentRef.getReferenceElementType().getTargetKind() == SqlDbElementType.COLUMN;
      }
    }
  }

  @NotNull
  public static PsiElement[] getRelatedElements(@NotNull final SqlDefinition definition) {
    // Cached on the definition and recomputed after any PSI modification.
    return CachedValuesManager.getCachedValue(definition, () -> {
      return CachedValueProvider.Result.create(calcRelatedElements(definition), new Object[]{PsiModificationTracker.MODIFICATION_COUNT});
    });
  }

  @NotNull
  private static PsiElement[] calcRelatedElements(@NotNull SqlDefinition definition) {
    SqlReferenceExpression ref = ObjectUtils.tryCast(definition.getNameElement(), SqlReferenceExpression.class);
    if (ref == null) {
      return PsiElement.EMPTY_ARRAY;
    }

    // The name is re-parsed as a standalone reference in the definition's context, so it resolves
    // as a use of the name would rather than as the definition itself.
    SqlReferenceExpression newRef = SqlPsiElementFactory.createReferenceFromText(ref.getText(), getSqlDialectSafe(definition), ref.getReferenceElementType(), definition);
    if (newRef == null) {
      return PsiElement.EMPTY_ARRAY;
    }

    ResolveResult[] results = newRef.multiResolve(false);
    if (results.length == 0) {
      return PsiElement.EMPTY_ARRAY;
    }

    PsiElement[] related = new PsiElement[results.length];
    for(int i = 0; i < results.length; ++i) {
      related[i] = results[i].getElement();
    }

    return related;
  }

  public static boolean isProcessingOneOf(@NotNull SqlScopeProcessor processor, @NotNull ObjectKind... kinds) {
    for (ObjectKind kind : kinds) {
      // ANY in the list matches without asking the processor.
      if (kind == SqlDbElementType.ANY || processor.mayAccept(kind)) {
        return true;
      }
    }

    return false;
  }

  public static boolean isProcessingChildOf(@NotNull SqlScopeProcessor processor, @NotNull ObjectKind parent) {
    return parent == SqlDbElementType.ANY || processor.mayAcceptParent(parent);
  }

  public static boolean ignoreKinds(@NotNull SqlScopeProcessor processor, @NotNull Set<ObjectKind> kinds) {
    // The kinds are added to the processor's ignored set; the result tells whether it still
    // expects anything.
    processor.addIgnoredKinds(kinds);
    return !processor.getExpectedTypes().isEmpty();
  }

  public static boolean canResolveToPgFunctionColumn(@Nullable PsiElement expr) {
    // Accepts only a qualified reference that is not the name of a function call and sits inside a
    // SELECT clause.
    if (expr instanceof SqlReferenceExpression && ((SqlReferenceExpression)expr).getQualifierExpression() != null) {
      if (expr.getParent() instanceof SqlFunctionCallExpression) {
        return false;
      } else {
        return PsiTreeUtil.getParentOfType(expr, SqlSelectClause.class) != null;
      }
    } else {
      return false;
    }
  }

  @Contract("null, _ -> null; !null, _ -> !null")
  @Nullable
  public static PsiElement wrapObjectToPsi(@Nullable DasObject object, @NotNull Project project) {
    if (object == null) {
      return null;
    } else if (object instanceof PsiElement) {
      return (PsiElement)object;
    } else {
      // A non-PSI object is wrapped in a new DasPsiWrappingSymbol on each call, so two calls give
      // distinct wrappers.
      return new DasPsiWrappingSymbol(object, project);
    }
  }

  @Nullable
  public static DasObject unwrapPsiToObject(@Nullable PsiElement element) {
    if (element instanceof DasObject) {
      return (DasObject)element;
    } else {
      return element instanceof DasSymbol ? ((DasSymbol)element).getDasObject() : null;
    }
  }

  @Nullable
  public static PsiElement getChildOfType(@Nullable PsiElement e, @Nullable IElementType type) {
    if (e != null && type != null) {
      PsiElement child = e.getFirstChild();
      // Searches the direct children for the first one of the given element type; a null element
      // or type gives null.
      return child == null ? null : PsiTreeUtil.findSiblingForward(child, type, false, null);
    } else {
      return null;
    }
  }

  @Nullable
  public static PsiReference getReference(@NotNull PsiElement element, @Nullable SqlIdentifier nameElement) {
    if (nameElement == null) {
      return null;
    } else {
      PsiReferenceBase<PsiElement> ref = PsiReferenceBase.createSelfReference(element, element);
      // The range is the name range shifted by the identifier's offset in its parent, which is
      // correct only when the identifier is a direct child of element.
      ref.setRangeInElement(nameElement.getNameRange().shiftRight(nameElement.getStartOffsetInParent()));
      return ref;
    }
  }

  public static SqlTableType getTableTypeOfColumnList(@NotNull List<? extends SqlReferenceExpression> colList, @Nullable SqlExpression tableExpression) {
    // With no explicit column list, the table expression's own type is used when it is a table
    // type; otherwise EMPTY_TABLE.
    if (colList.isEmpty()) {
      SqlType type = tableExpression == null ? null : tableExpression.getSqlType();
      return type instanceof SqlTableType ? (SqlTableType)type : SqlTableTypeBase.EMPTY_TABLE;
    }

    List<Column> columns = new ArrayList<>();
    for (SqlReferenceExpression col : colList) {
      PsiElement element = col.resolve();
      if (element instanceof SqlColumnDefinition) {
        // Each listed column is typed from what it resolves to: a column definition gives its
        // SqlType, a database column its cached data-type lookup, and an unresolved column UNKNOWN
        // with no source element.
        columns.add(new Column(((SqlColumnDefinition)element).getName(), ((SqlColumnDefinition)element).getSqlType(), col, element));
      } else if (element instanceof DbColumnImpl) {
        DbColumnImpl column = (DbColumnImpl)element;
        SqlType sqlType = getSqlType(column.getDataType(), getSqlDialectSafe(element), ObjectUtils.notNull(tableExpression, col));
        columns.add(new Column(column.getName(), sqlType, col, element));
      } else {
        columns.add(new Column(col.getName(), SqlType.UNKNOWN, col, null));
      }
    }

    PsiElement qualifier = null;
    if (tableExpression instanceof SqlReferenceExpression) {
      PsiElement table = ((SqlReferenceExpression)tableExpression).resolve();
      // Columns are qualified only when the table resolves to a CREATE TABLE statement; any other
      // resolve target leaves them unqualified.
      if (table instanceof SqlCreateTableStatement) {
        qualifier = table;
      }
    }

    return createType(columns, qualifier);
  }

  @Nullable
  private static TrigEvent getEvent(IElementType e) {
    // Maps the four DML keywords to trigger events; any other element type gives null.
    if (e == SqlCommonKeywords.SQL_SELECT) {
      return TrigEvent.SELECT;
    } else if (e == SqlCommonKeywords.SQL_INSERT) {
      return TrigEvent.INSERT;
    } else if (e == SqlCommonKeywords.SQL_UPDATE) {
      return TrigEvent.UPDATE;
    } else {
      return e == SqlCommonKeywords.SQL_DELETE ? TrigEvent.DELETE : null;
    }
  }

  @Nullable
  private static TrigEvent getEvent(PsiElement element) {
    SyntaxTraverser.ApiEx<PsiElement> api = SyntaxTraverser.psiApi();
    // Takes the first direct child whose element type maps to an event.
    return api.children(element).transform(api.TO_TYPE).transform((e) -> {
      return getEvent((IElementType)e);
    }).filter(Conditions.notNull()).first();
  }

  @NotNull
  public static Set<TrigEvent> getTriggerEvents(@NotNull SqlElement element) {
    SyntaxTraverser.ApiEx<PsiElement> api = SyntaxTraverser.psiApi();
    // Each trigger event clause contributes the first event keyword among its own children;
    // duplicates collapse in the set.
    JBIterable<? extends PsiElement> events = api.children(element).filter((e) -> {
      return api.typeOf(e) == SqlCompositeElementTypes.SQL_TRIGGER_EVENT_CLAUSE;
    });
    if (events.isEmpty()) {
      return Collections.emptySet();
    } else {
      return events.transform((e) -> {
        return getEvent((PsiElement)e);
      }).filter(Conditions.notNull()).toSet();
    }
  }

  @NotNull
  public static SqlType getTupleType(SqlExpressionList expressionList) {
    List<SqlExpression> list = expressionList.getExpressionList();
    // A table type is expected inside VALUES or after a leading ROW keyword.
    boolean tableTypeExpected = expressionList.getParent() instanceof SqlValuesExpression || PsiUtilCore.getElementType(expressionList.getFirstChild()) == SqlCommonKeywords.SQL_ROW;
    // An empty list is EMPTY_TABLE or UNKNOWN. A single expression outside those contexts is just
    // its own type, so "(a)" is a parenthesized value, while "ROW(a)" becomes a one-column table.
    if (list.size() == 0) {
      return tableTypeExpected ? SqlTableTypeBase.EMPTY_TABLE : SqlType.UNKNOWN;
    } else if (list.size() == 1 && !tableTypeExpected) {
      return list.get(0).getSqlType();
    } else {
      return new ValuesTableType(expressionList);
    }
  }

  /**
   * Counts the definition's 1-based position among the children its parent yields through
   * childrenIt, stubs included; 0 means it was not found among them.
   */
  public static short calcPosition(@NotNull SqlDefinition definition) {
    short count = 1;

    for (PsiElement element : childrenIt(sqlParent(definition))) {
      if (element == definition) {
        return count;
      }
      count++;
    }

    return 0;
  }

  @Nullable
  public static PsiElement getStubOrPsiParent(@Nullable PsiElement e) {
    if (e == null) {
      return null;
    } else {
      // The stub parent is preferred, so the AST is not loaded; without a stub or stub parent the
      // PSI parent is used.
      StubElement<?> stub = e instanceof StubBasedPsiElement ? ((StubBasedPsiElement)e).getStub() : null;
      StubElement<?> parent = stub == null ? null : stub.getParentStub();
      return parent == null ? e.getParent() : parent.getPsi();
    }
  }

  public static boolean isBodyLazyBlock(@Nullable PsiElement e) {
    // Platform lazy-parseable elements count as bodies, except the SQL-specific lazy elements;
    // code block elements count too.
    return e instanceof LazyParseablePsiElement && !(e instanceof SqlLazyParseablePsiElement) || e instanceof SqlCodeBlockElement;
  }

  /**
   * Finds the first run of consecutive columns that come from source. Column sources [x,s,s,y]
   * give 1..2; a run reaching the end ends at the last column; no match gives a start of -1.
   */
  @NotNull
  private static IntRange indicesOfImmediateSource(@NotNull SqlTableType type, @NotNull PsiElement source) {
    int columnCount = type.getColumnCount();
    int from = -1;
    int to = columnCount;

    for(int i = 0; i < columnCount; ++i) {
      PsiElement actualSource;
      // Implicit targets are unwrapped through their context elements until a real source element
      // remains.
      for (actualSource = type.getImmediateSourceColumnElement(i); actualSource instanceof SqlImplicitTarget; actualSource = ((SqlImplicitTarget)actualSource).getContextElement()) {
      }

      // A reference source also matches the element it resolves to.
      boolean isMatched = actualSource == source || source instanceof SqlReferenceExpression && actualSource == ((SqlReferenceExpression)source).resolve();
      if (isMatched && from < 0) {
        from = i;
      } else if (!isMatched && from >= 0) {
        to = i;
        break;
      }
    }

    return new IntRange(from, to - 1);
  }

  private static boolean inColumnProvidingContext(@NotNull SqlQueryExpression query) {
    for (PsiElement parent : sqlParents(query)) {
      // Result-set wrappers and clauses of CREATE VIEW are passed over; the first other parent
      // decides.
      if (parent instanceof SqlResultSetExpression || parent instanceof SqlClause && parent.getParent() instanceof SqlCreateViewStatement) {
        continue;
      }

      // The query's select list provides columns for an INSERT, or for a CREATE VIEW that names
      // its columns; any other first parent gives false.
      if (parent instanceof SqlInsertDmlInstruction) {
        return true;
      }

      if (parent instanceof SqlCreateViewStatement && ((SqlCreateViewStatement)parent).getColumnAliases().length > 0) {
        return true;
      }
      break;
    }

    return false;
  }

  @Nullable
  private static SqlExpression getSelectExpression(@NotNull SqlSelectClause selectClause, @NotNull PsiElement element) {
    for (SqlExpression expression : selectClause.getExpressions()) {
      // Picks the select expression whose range contains the element's start offset.
      if (expression.getTextRange().contains(element.getTextRange().getStartOffset())) {
        return expression;
      }
    }

    return null;
  }

  @Nullable
  private static SqlElement getResultSetExpressionList(@Nullable PsiElement element) {
    if (element == null) {
      return null;
    } else {
      // An enclosing VALUES-style expression list wins; otherwise the SELECT clause counts only
      // when its query provides columns to an INSERT or an aliased view.
      SqlExpressionList list = SqlValuesParameterInfoHandler.findExpressions(element);
      if (list != null) {
        return list;
      } else {
        SqlSelectClause selectClause = PsiTreeUtil.getParentOfType(element, SqlSelectClause.class);
        if (selectClause != null) {
          SqlQueryExpression query = PsiTreeUtil.getParentOfType(selectClause, SqlQueryExpression.class);
          return query != null && inColumnProvidingContext(query) ? selectClause : null;
        } else {
          return null;
        }
      }
    }
  }

  @Nullable
  public static IntRange getImmediateColumnSourceIndices(@Nullable PsiElement element, @Nullable SqlElement anExpressionList, boolean strict) {
    if (element == null) {
      return null;
    } else {
      // When no list is passed, it is located from the element.
      SqlElement expressionList = anExpressionList != null ? anExpressionList : getResultSetExpressionList(element);
      // In strict mode the element must be a direct child of the list.
      if (strict && element.getParent() != expressionList) {
        return null;
      } else if (expressionList instanceof SqlExpressionList) {
        // In an expression list the element's own parameter index is the answer, a single-index
        // range.
        int index = SqlValuesParameterInfoHandler.getCurrentParameterIndex((SqlExpressionList)expressionList, element.getTextRange().getStartOffset());
        return index >= 0 ? new IntRange(index, index) : null;
      } else if (expressionList instanceof SqlSelectClause) {
        SqlQueryExpression query = PsiTreeUtil.getParentOfType(expressionList, SqlQueryExpression.class);
        if (query == null) {
          return null;
        } else {
          SqlType type = query.getSqlType();
          if (!(type instanceof SqlTableType)) {
            return null;
          } else {
            SqlExpression expression = getSelectExpression((SqlSelectClause)expressionList, element);
            if (expression == null) {
              return null;
            } else {
              // In a select clause the element's expression may expand to several result columns,
              // as with a star, so the run of matching columns is returned; no match gives null.
              IntRange indices = indicesOfImmediateSource((SqlTableType)type, expression);
              return indices.getStart() >= 0 ? indices : null;
            }
          }
        }
      } else {
        return null;
      }
    }
  }

  public static boolean isAsteriskRef(@NotNull PsiElement element) {
    return getAsterisk(element) != null;
  }

  @Nullable
  public static PsiElement getAsterisk(@NotNull PsiElement element) {
    // Looks for an asterisk token among the reference's direct children only.
    if (!(element instanceof SqlReferenceExpression)) {
      return null;
    } else {
      for(PsiElement child = element.getFirstChild(); child != null; child = child.getNextSibling()) {
        if (PsiUtilCore.getElementType(child) == SqlCommonTokens.SQL_ASTERISK) {
          return child;
        }
      }

      return null;
    }
  }

  @Nullable
  public static ObjectKind getIdentifierKind(@NotNull SqlIdentifier identifier) {
    PsiElement parent = identifier.getParent();
    if (parent instanceof SqlReferenceExpression) {
      SqlReferenceExpression refExpression = (SqlReferenceExpression)parent;
      // A reference reports the kind of what it resolves to, falling back to the kind the
      // reference expects.
      PsiElement result = refExpression.resolve();
      return result instanceof DasObject ? ((DasObject)result).getKind() : refExpression.getReferenceElementType().getTargetKind();
    } else if (parent instanceof SqlColumnDefinition) {
      return SqlDbElementType.COLUMN;
    } else if (parent instanceof SqlColumnAliasDefinitionImpl) {
      return SqlDbElementType.COLUMN_ALIAS;
    } else {
      return parent instanceof SqlAsExpression ? SqlDbElementType.LOCAL_ALIAS : null;
    }
  }

  @NotNull
  public static JBIterable<? extends DasObject> unwrapFake(@Nullable DasObject obj) {
    // Group objects stand for several delegates and are expanded; any other value, null included,
    // becomes a one-item iterable.
    return obj instanceof SqlFileImpl.GroupImpl ? ((SqlFileImpl.GroupImpl)obj).delegates() : JBIterable.of(obj);
  }

  /**
   * Walks outward from entrance through getContext rather than getParent, so code placed in a
   * context outside its own file reaches that context's scopes. Each scope-aware scope gets the
   * child the walk came from as lastParent, and the walk stops once maxScope has been processed.
   */
  public static boolean treeWalkUp(@NotNull DasScopeProcessor processor, @NotNull PsiElement entrance, @Nullable PsiElement maxScope, @NotNull ResolveState initialState) {
    PsiElement prevParent = entrance;
    ResolveState state = initialState;

    for(PsiElement scope = entrance; scope != null; scope = prevParent.getContext()) {
      // Because the setter never overwrites, the innermost query expression passed stays recorded
      // for every outer scope.
      if (prevParent instanceof SqlQueryExpression) {
        state = setLastQueryExpression(state, (SqlQueryExpression)prevParent);
      }

      if (scope instanceof DasScopeAware) {
        boolean resume = ((DasScopeAware)scope).processDeclarations(processor, state, prevParent, entrance);
        if (!resume) {
          return false;
        }
      }

      if (scope == maxScope) {
        break;
      }

      prevParent = scope;
    }

    return true;
  }

  public static boolean isOracleDbLinkedTableRef(@Nullable SqlElement element) {
    if (element == null) {
      return false;
    } else {
      Dbms dbms = getSqlDialectSafe(element).getDbms();
      PsiElement parent = element.getParent();
      // True when the dialect's DBMS passes the check used here, the element sits in a reference
      // expression, and the next significant token after it is an @ sign.
      return dbms.isOracle() && parent instanceof SqlReferenceExpression && PsiUtilCore.getElementType(PsiTreeUtil.skipWhitespacesAndCommentsForward(element)) == SqlCommonTokens.SQL_AT_SIGN;
    }
  }

  public static boolean isColumnQualifier(@NotNull PsiElement place) {
    return isQualifier(place, SqlDbElementType.COLUMN);
  }

  public static boolean isQualifier(@NotNull PsiElement place, @NotNull ObjectKind qualifiedKind) {
    if (!(place instanceof SqlReferenceExpression)) {
      return false;
    } else {
      PsiElement parent = place.getParent();
      if (!(parent instanceof SqlReferenceExpression)) {
        return false;
      } else {
        SqlReferenceExpression parentRef = (SqlReferenceExpression)parent;
        // Place must be the direct qualifier of its parent reference, and the parent must target
        // the given kind.
        return parentRef.getQualifierExpression() == place && parentRef.getReferenceElementType().getTargetKind() == qualifiedKind;
      }
    }
  }

  public static boolean isColumnReference(@NotNull PsiElement place) {
    return place instanceof SqlReferenceExpression && ((SqlReferenceExpression)place).getReferenceElementType().getTargetKind() == SqlDbElementType.COLUMN;
  }

  @NotNull
  public static JBIterable<? extends DasObject> getSiblingObjects(@NotNull SqlDefinition anchor, @NotNull Class<? extends SqlDefinition> targetClass) {
    // Finds siblings of the given class that share the anchor's name under its casing provider;
    // the anchor itself is included when it has that class.
    return sqlChildren(sqlParent(anchor)).filter(targetClass).filter(DbSqlUtil.byName(anchor, null, DbImplUtil.getCasingProvider(anchor)));
  }

  @NotNull
  public static SqlType createObjectColumnType(@NotNull SqlLanguageDialectEx dialect, @NotNull DasColumn column, JBIterable<DasColumn> children) {
    // Cancellation is checked on each level of this mutually recursive build. Columns with nested
    // children become nested table types.
    ProgressManager.checkCanceled();
    if (!children.isEmpty()) {
      PsiElement resolved = DbSqlUtil.getPsiDelegate(column);
      return createTableTypeWithColumns(dialect, children, resolved, (DasSymbol)column);
    } else if (column instanceof SqlTypedDefinition) {
      return ((SqlTypedDefinition)column).getSqlType();
    } else {
      return SqlTypeFactory.of(column.getDataType(), dialect);
    }
  }

  @NotNull
  public static SqlType createTableTypeWithColumns(@NotNull SqlLanguageDialectEx dialect, @NotNull JBIterable<DasColumn> dasColumns, @Nullable PsiElement resolved, @NotNull DasSymbol symbol) {
    ProgressManager.checkCanceled();
    // Only column symbols have their name stripped as a prefix; for a table symbol names are used
    // as they are.
    String prefix = symbol.getKind() == SqlDbElementType.COLUMN ? symbol.getName() + "." : "";
    List<Column> columns = new ArrayList<>();
    // Sorting by name keeps each column directly before the columns whose names extend it with a
    // dot.
    List<DasColumn> sortedColumns = dasColumns.sort(Comparator.comparing(DasNamed::getName)).toList();

    // nested columns are named "parent.child"; after sorting they directly follow their parent
    for(int i = 0; i < sortedColumns.size(); ++i) {
      DasColumn current = sortedColumns.get(i);
      List<DasColumn> children = new ArrayList<>();
      String currentName = current.getName();

      // For symbol addr with sorted columns addr.city, addr.geo and addr.geo.lat, the first column
      // has no children, and the second gets addr.geo.lat; the recursion names them city, geo and
      // lat. Each column is cast to DbColumn.
      while(i + 1 < sortedColumns.size() && sortedColumns.get(i + 1).getName().startsWith(currentName + ".")) {
        children.add(sortedColumns.get(i + 1));
        ++i;
      }

      SqlType type = createObjectColumnType(dialect, current, JBIterable.from(children));
      columns.add(new Column(currentName.substring(prefix.length()), type, (DbColumn)current, (DbColumn)current));
    }

    return createType(null, ":", columns, resolved);
  }

  public static JBIterable<ResolveResult> resolveVisible(SqlReferenceExpression expression) {
    return resolveVisible(expression.getReference());
  }

  public static JBIterable<ResolveResult> resolveVisible(PsiPolyVariantReference reference) {
    return JBIterable.of(reference.multiResolve(false)).filter((result) -> {
      // Drops results flagged as hidden; results that are not SqlResolveResults are always kept.
      return !(result instanceof SqlResolveResult) || !((SqlResolveResult)result).isHidden();
    });
  }

  public static boolean hasLocationOf(@NotNull SqlFunctionDefinition definition, @NotNull Set<SqlFunctionDefinition.Location> locations) {
    // True when at least one prototype of the function lies in one of the given locations.
    for (SqlFunctionDefinition.Prototype prototype : definition.getPrototypes()) {
      if (locations.contains(prototype.getLocation())) {
        return true;
      }
    }

    return false;
  }

  /**
   * Fake PSI column for one index of a table type, parented to the table definition. Its name,
   * quoting and SqlType come from the table type, while comment, nullability, default and data
   * type come from the source column when that is a DAS object.
   */
  private static class MyColumnInfo extends RenameableFakePsiElement implements PsiColumn, SqlTypedDefinition, PsiColumnWithSymbol {
    @Override
    public @NotNull JBIterable<? extends DasObject> getDasChildren(@Nullable ObjectKind kind) {
      return JBIterable.empty();
    }

    final SqlTableDefinition myTableInfo;
    final int myIndex;
    final SqlTableType myTableType;
    /**
     * The source column element as a DasObject, or null when the source is something else.
     */
    final DasObject myInfo;

    MyColumnInfo(@NotNull SqlTableDefinition parent, int index, @NotNull SqlTableType tableType) {
      super(parent.getContainingFile());
      this.myTableInfo = parent;
      this.myIndex = index;
      this.myTableType = tableType;
      PsiElement columnElement = tableType.getSourceColumnElement(index);
      this.myInfo = ObjectUtils.tryCast(columnElement, DasObject.class);
    }

    @Override
    @NotNull
    public Dbms getDbms() {
      return SqlImplUtil.getSqlDialectDbms(this.myTableInfo);
    }

    @Override
    @NotNull
    public PsiColumn getDasObject() {
      return this;
    }

    @Override
    public boolean isNameQuoted() {
      return this.myTableType.isColumnQuoted(this.myIndex);
    }

    @Override
    public DasTable getTable() {
      return this.myTableInfo;
    }

    @Override
    @NotNull
    public ObjectKind getKind() {
      return SqlDbElementType.COLUMN;
    }

    @Override
    @NotNull
    public String getName() {
      // A missing column name is shown as NO_NAME.
      return StringUtil.notNullize(this.myTableType.getColumnName(this.myIndex), DasUtil.NO_NAME);
    }

    @Override
    public String getComment() {
      return this.myInfo == null ? null : this.myInfo.getComment();
    }

    @Override
    public DasObject getDasParent() {
      return this.getTable();
    }

    @Override
    @NotNull
    public DataType getDataType() {
      // Without a typed source column, the data type is re-created from the display name of the
      // column's SqlType.
      return this.myInfo instanceof DasTypedObject ? ((DasTypedObject)this.myInfo).getDataType() : DataTypeFactory.of(this.myTableType.getColumnType(this.myIndex).getDisplayName());
    }

    @Override
    @NotNull
    public SqlType getSqlType() {
      return this.myTableType.getColumnType(this.myIndex);
    }

    @Override
    public boolean isNotNull() {
      return this.myInfo instanceof DasTypedObject && ((DasTypedObject)this.myInfo).isNotNull();
    }

    @Override
    public String getDefault() {
      return this.myInfo instanceof DasTypedObject ? ((DasTypedObject)this.myInfo).getDefault() : null;
    }

    @Override
    public PsiElement getParent() {
      return this.myTableInfo;
    }

    public String getTypeName() {
      return DbPresentation.getPresentableName(this.getKind(), DbImplUtil.getDbms((DasObject)this.myTableInfo));
    }

    public Icon getIcon() {
      return DatabaseIcons.Col;
    }

    @Override
    @NotNull
    public PsiElement getNavigationElement() {
      // Navigation goes to the column's element in the table type, not to this fake element.
      return this.myTableType.getColumnElement(this.myIndex);
    }

    @Override
    public short getPosition() {
      // Positions are 1-based, matching calcPosition.
      return (short)(this.myIndex + 1);
    }

    @Nullable
    public SqlNameElement getNameElement() {
      return null;
    }

    @Nullable
    public PsiElement getNameIdentifier() {
      return null;
    }

    @Override
    public void accept(SqlVisitor visitor) {
      visitor.visitSqlElement(this);
    }

    public void acceptChildren(SqlVisitor visitor) {
      SqlImplUtil.acceptChildren(this, visitor);
    }

    @Override
    public boolean isEquivalentTo(PsiElement another) {
      if (!(another instanceof MyColumnInfo)) {
        return false;
      } else {
        MyColumnInfo info = (MyColumnInfo)another;
        // Two infos are the same column when index, table and source object all match, even when
        // the objects differ.
        return this.myIndex == info.myIndex && Objects.equals(this.myTableInfo, info.myTableInfo) && Objects.equals(this.myInfo, info.myInfo);
      }
    }

    /**
     * Contributes no declarations to scope walks.
     */
    public boolean processDeclarations(@NotNull SqlScopeProcessor processor, @NotNull ResolveState state, @Nullable PsiElement lastParent, @NotNull PsiElement place) {
      return true;
    }
  }

  /**
   * Plain holder for one table-type column. element must not be null; sourceElement may be null,
   * as for unresolved columns in getTableTypeOfColumnList.
   */
  public static class Column {
    public final String name;
    public final SqlType type;
    public final PsiElement element;
    public final PsiElement sourceElement;

    public Column(String name, SqlType type, @NotNull PsiElement element, PsiElement sourceElement) {
      this.name = name;
      this.type = type;
      this.element = element;
      this.sourceElement = sourceElement;
    }
  }

  /**
   * Placeholder table with no columns, parent or comment; getColumnAttrs still reports
   * AUTO_GENERATED for PSI columns the dialect treats as auto-increment.
   */
  private static class EmptyTable implements DasTable {
    @Override
    @NotNull
    public ObjectKind getKind() {
      return SqlDbElementType.TABLE;
    }

    @Override
    @NotNull
    public String getName() {
      return DasUtil.NO_NAME;
    }

    public boolean isQuoted() {
      return true;
    }

    @Override
    public boolean isSystem() {
      return false;
    }

    @Override
    public boolean isTemporary() {
      return false;
    }

    @Override
    @NotNull
    public Set<DasColumn.Attribute> getColumnAttrs(@Nullable DasColumn c) {
      // The auto-increment check uses the dialect of the column's own file, so it works without a
      // real table.
      if (c instanceof PsiElement && SqlImplUtil.getSqlDialectSafe((PsiElement)c).isAutoIncrementColumn(c)) {
        return EnumSet.of(DasColumn.Attribute.AUTO_GENERATED);
      } else {
        return DasUtil.NO_ATTRS;
      }
    }

    @Override
    @NotNull
    public JBIterable<? extends DasObject> getDasChildren(@Nullable ObjectKind kind) {
      return JBIterable.empty();
    }

    @Override
    @Nullable
    public DasObject getDasParent() {
      return null;
    }

    @Override
    @Nullable
    public String getComment() {
      return null;
    }
  }

  /**
   * Table type of one VALUES row. Each column is a SqlColumnSymbol named once in the constructor,
   * while column types are read from the expressions on every call.
   */
  private static final class ValuesTableType extends SqlTableTypeBase {
    private final SqlExpressionList myExpressionList;
    private final List<SqlColumnSymbol> myColumns = new ArrayList<>();

    private ValuesTableType(SqlExpressionList list) {
      this.myExpressionList = list;
      Dbms dbms = SqlImplUtil.getSqlDialectSafe(list).getDbms();
      final String prefix = getColumnNamePrefix(dbms);
      // Only names taken from the expressions themselves are marked as quoted; generated prefix
      // names are not.
      final boolean needQuotes = prefix.isEmpty();
      List<SqlExpression> expressions = this.myExpressionList.getExpressionList();
      int size = expressions.size();

      for(int i = 0; i < size; ++i) {
        final SqlExpression expression = expressions.get(i);
        String name = this.calcColumnName(i, prefix, dbms);
        SqlColumnSymbol symbol = new SqlColumnSymbol(name, needQuotes, expression, i, null, null) {
          @Override
          @NotNull
          public SqlType getType() {
            return expression.getSqlType();
          }
        };
        this.myColumns.add(symbol);
      }

    }

    // generated column names used by the database for VALUES rows
    @NotNull
    private static String getColumnNamePrefix(@NotNull Dbms dbms) {
      String prefix;
      if (!dbms.isH2() && !dbms.isHsqldb()) {
        if (!dbms.isSqlite() && dbms != Dbms.POSTGRES && dbms != Dbms.GREENPLUM) {
          prefix = dbms.isSnowflake() ? "COLUMN" : "";
        } else {
          prefix = "column";
        }
      } else {
        prefix = "C";
      }

      return prefix;
    }

    @NotNull
    private String calcColumnName(int i, @NotNull String prefix, @NotNull Dbms dbms) {
      // With a prefix, names follow 1-based positions: the second column under "column" is
      // column2.
      int num = i + 1;
      if (!prefix.isEmpty()) {
        return prefix + num;
      }

      // The expression list must already be set, since this runs in the constructor and reads it.
      PsiElement columnElement = this.getColumnElement(i);
      // For one DBMS constant a string literal is named by its value and other expressions by
      // their text; elsewhere a definition's name is used, or the 1-based position as text.
      if (dbms == Dbms.MARIA) {
        return columnElement instanceof SqlStringLiteralExpression ? StringUtil.notNullize(((SqlStringLiteralExpression)columnElement).getValue()) : columnElement.getText();
      }

      return columnElement instanceof SqlDefinition ? ((SqlDefinition)columnElement).getName() : String.valueOf(num);
    }

    @Override
    @NotNull
    public DataType getDataType() {
      return DataType.UNKNOWN;
    }

    @Override
    @NotNull
    public List<DasObject> getMethods() {
      return Collections.emptyList();
    }

    @Override
    public int getColumnCount() {
      // Counted from the live expression list, so it follows the current PSI.
      return this.myExpressionList.getExpressionList().size();
    }

    @Override
    public String getColumnName(int i) {
      return this.myColumns.get(i).getName();
    }

    @Override
    public boolean isColumnQuoted(int i) {
      return this.myColumns.get(i).isQuoted();
    }

    @Override
    public SqlType getColumnType(int i) {
      return this.myExpressionList.getExpressionList().get(i).getSqlType();
    }

    @Override
    @Nullable
    public PsiElement getColumnQualifier(int i) {
      // Every column is qualified by the expression list itself.
      return this.myExpressionList;
    }

    @Override
    @NotNull
    public PsiElement getColumnElement(int i) {
      return this.myExpressionList.getExpressionList().get(i);
    }

    @Override
    @Nullable
    public PsiElement getSourceColumnElement(int i) {
      // The generated column symbol serves as each column's source element.
      return this.myColumns.get(i);
    }
  }
}
