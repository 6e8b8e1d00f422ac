/*
 * Gives an SQL file a virtual object tree built from the definitions it contains, and lets name
 * resolution search that tree and database models. getDdl collects the file's stub-based
 * statements. calcState walks them in order, carrying the context of the latest USE statement. For
 * each definition it splits the qualified name into (kind, quoted, name) parts, innermost first,
 * and fills missing levels from the metamodel. addDefinitionToMap then turns the parts into
 * GroupImpl/NamespaceImpl mirrors, reused through myMirrors, and records parent and delegate links
 * in a State. processDeclarations and the static helpers feed these mirrors, DECLARE statements
 * and data-source objects to a scope processor, filtered by import conditions.
 */
package com.intellij.sql.psi.impl;

import com.intellij.database.Dbms;
import com.intellij.database.model.CasingProvider;
import com.intellij.database.model.DasDataSource;
import com.intellij.database.model.DasNamespace;
import com.intellij.database.model.DasObject;
import com.intellij.database.model.DasScopeAware;
import com.intellij.database.model.DasScopeProcessor;
import com.intellij.database.model.MetaModel;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.ObjectName;
import com.intellij.database.model.PsiObject;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.psi.DbDataSource;
import com.intellij.database.psi.DbDataSourceImpl;
import com.intellij.database.psi.DbElement;
import com.intellij.database.psi.DbPresentation;
import com.intellij.database.psi.DbPsiFacade;
import com.intellij.database.psi.ModelNameIndex;
import com.intellij.database.symbols.DasSymbol;
import com.intellij.database.symbols.DasSymbolObject;
import com.intellij.database.util.Casing;
import com.intellij.database.util.DasUtil;
import com.intellij.database.util.DbImplUtil;
import com.intellij.database.util.DbSqlUtil;
import com.intellij.database.util.ObjectPath;
import com.intellij.database.util.TreePattern;
import com.intellij.database.util.TreePatternNode;
import com.intellij.database.util.TreePatternUtils;
import com.intellij.extapi.psi.PsiFileBase;
import com.intellij.lang.Language;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.progress.ProgressManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Condition;
import com.intellij.openapi.util.Conditions;
import com.intellij.openapi.util.Couple;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.Trinity;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.FileViewProvider;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiErrorElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.ResolveState;
import com.intellij.psi.StubBasedPsiElement;
import com.intellij.psi.SyntaxTraverser;
import com.intellij.psi.impl.RenameableFakePsiElement;
import com.intellij.psi.stubs.StubElement;
import com.intellij.psi.util.CachedValue;
import com.intellij.psi.util.CachedValueProvider;
import com.intellij.psi.util.CachedValuesManager;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.sql.SqlFileType;
import com.intellij.sql.database.SqlDataSource;
import com.intellij.sql.dialects.SqlDialectImplUtil;
import com.intellij.sql.dialects.SqlDialectImplUtil.ObjectTracer;
import com.intellij.sql.dialects.SqlDialectMappings;
import com.intellij.sql.dialects.SqlImportState;
import com.intellij.sql.dialects.SqlImportUtil;
import com.intellij.sql.dialects.SqlLanguageDialect;
import com.intellij.sql.dialects.SqlLanguageDialectEx;
import com.intellij.sql.psi.SqlAlterInstruction;
import com.intellij.sql.psi.SqlAlterStatement;
import com.intellij.sql.psi.SqlBatchBlock;
import com.intellij.sql.psi.SqlCommonKeywords;
import com.intellij.sql.psi.SqlCompositeElement;
import com.intellij.sql.psi.SqlCompositeElementTypes;
import com.intellij.sql.psi.SqlDbElementType;
import com.intellij.sql.psi.SqlDeclareStatement;
import com.intellij.sql.psi.SqlDefinition;
import com.intellij.sql.psi.SqlDefinitionHolder;
import com.intellij.sql.psi.SqlElement;
import com.intellij.sql.psi.SqlExpression;
import com.intellij.sql.psi.SqlFile;
import com.intellij.sql.psi.SqlFileAttributes;
import com.intellij.sql.psi.SqlIfStatement;
import com.intellij.sql.psi.SqlLanguage;
import com.intellij.sql.psi.SqlLocalDefinition;
import com.intellij.sql.psi.SqlNameElement;
import com.intellij.sql.psi.SqlReferenceElementType;
import com.intellij.sql.psi.SqlReferenceExpression;
import com.intellij.sql.psi.SqlRenameToClause;
import com.intellij.sql.psi.SqlResolveCache;
import com.intellij.sql.psi.SqlScopeProcessor;
import com.intellij.sql.psi.SqlSelectStatement;
import com.intellij.sql.psi.SqlThenClause;
import com.intellij.sql.psi.SqlUseDatabaseStatement;
import com.intellij.sql.psi.SqlVisitor;
import com.intellij.sql.psi.stubs.SqlStubbedDefinitionImpl;
import com.intellij.sql.symbols.DasSymbolUtil;
import com.intellij.sql.symbols.virtual.DasVirtualSymbol;
import com.intellij.util.CachedValueBase;
import com.intellij.util.ConcurrencyUtil;
import com.intellij.util.Function;
import com.intellij.util.IncorrectOperationException;
import com.intellij.util.ObjectUtils;
import com.intellij.util.SmartList;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.JBIterable;
import com.intellij.util.containers.JBTreeTraverser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

import javax.swing.Icon;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SqlFileImpl extends PsiFileBase implements SqlFile {
  /**
   * Top of the mirror tree. The outermost part of every qualified name gets this as its parent, so
   * its children in the current State are the file's model roots.
   */
  private final NamespaceImpl myRootMirror = new NamespaceImpl(null, DasUtil.NO_NAME, DasUtil.NO_NAME, ObjectKind.ROOT, true);
  /**
   * Mirrors keyed by Trinity(kind, cased name, parent key), so a qualified path maps to the same
   * GroupImpl across State recalculations. It is a concurrent map and ConcurrencyUtil.cacheOrGet
   * keeps the first mirror stored under a key. State.seal prunes it after each calculation.
   */
  private final ConcurrentMap<Object, GroupImpl> myMirrors = new ConcurrentHashMap<>();
  /**
   * Each cached value is created with trackValue false. myState and myResolveCache also depend on
   * DbPsiFacade, so data-source changes drop them. myDdl and myDeclares depend only on this file.
   */
  private final CachedValue<List<SqlElement>> myDdl;
  private final CachedValue<State> myState;
  private final CachedValue<List<SqlDeclareStatement>> myDeclares;
  private final CachedValue<SqlResolveCacheImpl> myResolveCache;

  public SqlFileImpl(FileViewProvider viewProvider, @NotNull SqlLanguageDialect dialect) {
    // The cast selects the private constructor, so a dialect is used as the file's language.
    this(viewProvider, (Language)dialect);
  }

  public SqlFileImpl(FileViewProvider viewProvider) {
    this(viewProvider, SqlLanguage.INSTANCE);
  }

  /**
   * Both public constructors end here; the providers only run lazily on the first getValue, not
   * during construction.
   */
  private SqlFileImpl(FileViewProvider viewProvider, @NotNull Language language) {
    super(viewProvider, language);
    Project project = getProject();
    myDdl = CachedValuesManager.getManager(project).createCachedValue(() -> CachedValueProvider.Result.create(calcDdl(), this), false);
    myState = CachedValuesManager.getManager(project).createCachedValue(
      () -> CachedValueProvider.Result.create(calcState(), this, DbPsiFacade.getInstance(project)), false);
    myDeclares = CachedValuesManager.getManager(project).createCachedValue(() -> CachedValueProvider.Result.create(calcDeclares(), this), false);
    myResolveCache = CachedValuesManager.getManager(project).createCachedValue(
      () -> CachedValueProvider.Result.create(new SqlResolveCacheImpl(), this, DbPsiFacade.getInstance(project)), false);
  }

  @NotNull
  public MetaModel getMetaModel() {
    // Looks up the metamodel for the DBMS of the effective dialect from getSqlLanguage, which may
    // come from project mappings rather than the file's language.
    return DbImplUtil.getMetaModel(getSqlLanguage().getDbms());
  }

  @Override
  public void clearCaches() {
    ((CachedValueBase)myState).clear();
    ((CachedValueBase)myDeclares).clear();
    ((CachedValueBase)myDdl).clear();
    ((CachedValueBase)myResolveCache).clear();
    // The four cached values are cleared first, so the next access to state, declares, DDL or
    // resolve cache recomputes it from scratch.
    super.clearCaches();
  }

  @Override
  @NotNull
  public List<SqlElement> getDdl() {
    return myDdl.getValue();
  }

  @Override
  @Nullable
  public <T> T getAttributeAt(@NotNull Key<T> attr, int offset) {
    //noinspection unchecked
    return attr == SqlFileAttributes.DELIMITER ? (T) getSqlLanguage().getDelimiterAt(this, offset) : null;
  }

  @NotNull
  public JBIterable<? extends DasObject> getModelRoots() {
    // Reading children forces calcState through myState, so the roots always reflect the latest
    // DDL and data sources.
    return myRootMirror.children();
  }

  @Override
  @NotNull
  public Casing getCasing(@NotNull ObjectKind kind, @Nullable DasObject context) {
    // Goes through the State's wrapper provider: DbElement contexts use their own data source
    // model's casing, and anything else uses the dialect/data-source provider.
    return myState.getValue().casingProvider.getCasing(kind, context);
  }

  @Override
  @NotNull
  public JBTreeTraverser<DasObject> traverser() {
    return DasUtil.dasTraverser().withRoots(getModelRoots());
  }

  public boolean contains(@Nullable DasObject o) {
    // Identity check: an element from a copy of this file, such as a completion copy, does not
    // count.
    return o instanceof SqlElement && ((SqlElement)o).getContainingFile() == this;
  }

  @Nullable
  public DasNamespace getCurrentRootNamespace() {
    return null;
  }

  @Nullable
  public DasObject findDbParent(SqlDefinition o) {
    // Returns the mirror recorded as the definition's parent. It is null for definitions never
    // mapped, for example ADD COLUMN definitions that calcState skips.
    return myState.getValue().children.get(o);
  }

  /**
   * Stub path: take the direct child stubs' PSI, avoiding an AST load. AST path: traverse,
   * descending only into batch blocks, IF/THEN, selects, expressions and definition holders. Keep
   * stub-based elements that are not local definitions.
   */
  private List<SqlElement> calcDdl() {
    StubElement<?> stub = getStub();
    if (stub != null) {
      return JBIterable.from(stub.getChildrenStubs()).
        transform(SqlImplUtil.STUB_TO_PSI).filter(SqlCompositeElement.class).
        addAllTo(new ArrayList<>());
    }

    //noinspection unchecked
    return ((SyntaxTraverser<PsiElement>)SqlImplUtil.sqlTraverser(this).
      expand(Conditions.instanceOf(SqlBatchBlock.class, SqlIfStatement.class, SqlThenClause.class,
                                   SqlSelectStatement.class, SqlExpression.class, SqlDefinitionHolder.class))).traverse().
      filter(element -> element instanceof StubBasedPsiElement && !(element instanceof SqlLocalDefinition)).
      filter(SqlCompositeElement.class).addAllTo(new ArrayList<>());
  }

  @NotNull
  private State calcState() {
    // The dialect, data sources and casing delegate are read once here. Changes to them reach this
    // State only through myState's DbPsiFacade dependency.
    SqlLanguageDialectEx dialect = SqlImplUtil.getSqlDialectSafe(this);
    List<DbDataSource> dss = SqlImplUtil.getDataSources(this);
    CasingProvider delegateCasing = SqlImplUtil.getCasingProvider(dialect, dss);

    CasingProvider casingProvider = new CasingProvider() {
      @Override
      @NotNull
      public Casing getCasing(@NotNull ObjectKind kind, @Nullable DasObject context) {
        // Casing for model objects follows their own data source, while file-local symbols and
        // null contexts use the delegate.
        if (context instanceof DbElement) {
          return ((DbElement)context).getDataSource().getModel().getCasing(kind, context);
        }
        else {
          return delegateCasing.getCasing(kind, context);
        }
      }
    };

    State state = new State(casingProvider);
    // Tracks the first reference of the latest USE statement. A USE with no reference, while none
    // was seen before, compares equal (both null) and keeps the current context.
    SqlReferenceExpression recentUseRef = null;
    // Starts from the context implied by the data source's import configuration; null when the
    // file belongs to no SqlDataSource or no unambiguous path exists.
    ObjectTracer<?> currentContext = getInitialContext();

    for (SqlElement ddl : getDdl()) {
      if (ddl instanceof SqlUseDatabaseStatement) {
        SqlReferenceExpression useRef = ContainerUtil.getFirstItem(((SqlUseDatabaseStatement)ddl).getUseReferences());
        if (useRef != recentUseRef) {
          recentUseRef = useRef;
          currentContext = trace(recentUseRef, null, dialect);
        }

        // With o null, this registers only the USE context's own path. Its namespace mirrors then
        // exist even if no definition follows. It is skipped when the context is null.
        addDefinitionToMap(null, state, currentContext);
      }

      if (ddl instanceof SqlDefinition) {
        addDefinitionToMap((SqlDefinition)ddl, state, currentContext);
      }
      else if (ddl instanceof SqlAlterStatement) {
        // Only RENAME TO and ADD instructions introduce names. Column definitions are skipped, so
        // added columns never get mirrors or parent links here.
        for (SqlAlterInstruction i : ((SqlAlterStatement)ddl).getAlterInstructions()) {
          if (i.getInstructionType() == SqlCompositeElementTypes.SQL_RENAME_TO_CLAUSE ||
              i.getInstructionType() == SqlCommonKeywords.SQL_ADD) {
            for (SqlDefinition def : ((SqlAlterInstructionImpl)i).getDefinitions()) {
              if (def.getKind() == ObjectKind.COLUMN) continue;
              addDefinitionToMap(def, state, currentContext);
            }
          }
        }
        // Rename clauses that are direct stub children of the ALTER are also mapped, as
        // definitions under the current context.
        List<SqlRenameToClause> renames = PsiTreeUtil.getStubChildrenOfTypeAsList(ddl, SqlRenameToClause.class);
        for (SqlRenameToClause rename : renames) {
          addDefinitionToMap(rename, state, currentContext);
        }
      }
      else {
        // Non-definition, non-ALTER statements can still carry rename clauses as direct children;
        // those are mapped the same way.
        for (SqlRenameToClause renamed : SqlImplUtil.childrenIt(ddl).filter(SqlRenameToClause.class)) {
          addDefinitionToMap(renamed, state, currentContext);
        }
      }
    }
    // Must run after all definitions are added, since it keeps only mirrors referenced by this
    // State, plus every namespace mirror.
    state.seal(myMirrors);
    return state;
  }

  @Nullable
  private ObjectTracer<?> getInitialContext() {
    // The check uses the top-level file's virtual file, so injected or copied fragments see the
    // same context as their host.
    VirtualFile vFile = SqlImplUtil.getTopLevelSqlFile(getOriginalFile()).getVirtualFile();
    List<DbDataSource> dss = SqlImplUtil.getDataSources(this);
    if (ContainerUtil.find(dss, ds ->
      ds.getDelegate() instanceof SqlDataSource && ((SqlDataSource)ds.getDelegate()).containsFile(vFile)) == null) {
      return null;
    }
    // Import state at the file start (place null), whose tree pattern describes the configured
    // default namespaces.
    TreePattern initial = SqlDialectImplUtil.getImportCheckerAt(this, null).state;
    ObjectPath path = extractInitialContext(initial);
    if (path == null) {
      return null;
    }
    return new PathTracer(path);
  }

  /**
   * Takes the single data-source node under ROOT and asks the dialect which imports it would add
   * implicitly for that name alone. It subtracts them from the initial pattern, so only the
   * explicitly configured context remains, then follows it downward.
   */
  @Nullable
  private ObjectPath extractInitialContext(@NotNull TreePattern initial) {
    TreePatternNode<TreePatternNode.PositiveNaming> dsNode = singlePositiveNode(initial.root.getGroup(ObjectKind.ROOT));
    if (dsNode == null) return null;
    TreePattern applied = getSqlLanguage().applyImplicitImports(dsNode.naming.names, TreePattern.EMPTY);
    TreePattern implicit = TreePatternUtils.minus(initial, applied);
    return extractInitialContext(null, singlePositiveNode(implicit.root.getGroup(ObjectKind.ROOT)));
  }

  @Nullable
  private static TreePatternNode<TreePatternNode.PositiveNaming> singlePositiveNode(@Nullable TreePatternNode.Group g) {
    // Accepts a group with no negative child and one or two positive children, where placeholder
    // children matching NON_MATCHING_NAME are ignored. [X] or [X, fake] gives X, [fake, X] gives
    // X, [fake] gives null and [X, Y] gives null. The chosen node must carry exactly one name.
    if (g == null || g.negativeChild != null || g.positiveChildren == null || g.positiveChildren.length > 2) return null;
    TreePatternNode<TreePatternNode.PositiveNaming> n = g.positiveChildren[0];
    if (isFake(n)) {
      if (g.positiveChildren.length < 2) return null;
      n = g.positiveChildren[1];
    } else if (g.positiveChildren.length > 1 && !isFake(g.positiveChildren[1])) {
      return null;
    }
    return n.naming.names.length == 1 ? n : null;
  }

  private static boolean isFake(@NotNull TreePatternNode<TreePatternNode.PositiveNaming> n) {
    // A node counts as a placeholder when its naming matches SqlImportUtil.NON_MATCHING_NAME.
    return n.naming.matches(SqlImportUtil.NON_MATCHING_NAME, null);
  }

  @Nullable
  private static ObjectPath extractInitialContext(@Nullable ObjectPath p, @Nullable TreePatternNode<TreePatternNode.PositiveNaming> n) {
    // Descends while each node has exactly one group holding a single usable child, making each
    // new level a child path of p. It returns the deepest path reached. For ROOT→database d→schema
    // s it returns path s whose parent is d; at the first ambiguity it returns what was built so
    // far.
    if (n == null || n.groups.length != 1) return p;
    TreePatternNode.Group g = n.groups[0];
    TreePatternNode<TreePatternNode.PositiveNaming> c = singlePositiveNode(g);
    if (c == null) return p;
    ObjectName name = c.naming.names[0];
    return extractInitialContext(ObjectPath.create(name.name, g.kind, name.quoted, null, p), c);
  }

  private void addDefinitionToMap(@Nullable SqlDefinition o, @NotNull State newState, @Nullable ObjectTracer<?> context) {
    // Nothing to place when there is neither a definition nor a USE context.
    if (o == null && context == null) return;
    SqlLanguageDialectEx dialect = getSqlLanguage();
    List<Trinity<ObjectKind, Boolean, String>> parts = getParts(o, context);
    if (parts == null) return;
    addDefinitionToMap(o, parts, newState, dialect);
  }

  /**
   * Builds the parts list innermost first: the definition's name and qualifiers, then any USE
   * context. It then pads the kinds between the outermost kind reached and ROOT with empty-named
   * parts. Returns null if splitRef found nothing (NONE) or if there is no path and no parts.
   */
  private List<Trinity<ObjectKind, Boolean, String>> getParts(@Nullable SqlDefinition o, @Nullable ObjectTracer<?> context) {
    SqlLanguageDialectEx dialect = getSqlLanguage();
    List<Trinity<ObjectKind, Boolean, String>> parts = new ArrayList<>(4);
    ObjectKind curKind = splitRef(dialect, o, context, parts);
    if (curKind == ObjectKind.NONE) return null;
    // If the metamodel's first path for TABLE were [TABLE, SCHEMA, DATABASE, ROOT], an unqualified
    // table t gives curKind TABLE and path [SCHEMA, DATABASE, ROOT]. parts becomes [(TABLE,t),
    // (SCHEMA,""), (DATABASE,"")], stopping at ROOT.
    List<ObjectKind> path = chooseShortestPath(o, curKind, dialect);
    if (path.isEmpty()) return parts.isEmpty() ? null : parts;
    addSkippedParts(parts, path, ObjectKind.ROOT);
    return parts;
  }

  /**
   * Walks the parts from outermost to innermost, chaining keys so each level's key includes its
   * parent's. Namespace kinds always get a NamespaceImpl mirror, and other kinds get a GroupImpl
   * only when the dialect wraps them. A level without a mirror leaves parent unchanged, so it is
   * flattened into its nearest wrapped ancestor.
   */
  private void addDefinitionToMap(@Nullable SqlDefinition o,
                                  @NotNull List<Trinity<ObjectKind, Boolean, String>> parts,
                                  @NotNull State newState,
                                  @NotNull SqlLanguageDialectEx dialect
  ) {
    MetaModel metaModel = DbImplUtil.getMetaModel(dialect.getDbms());
    GroupImpl parent = myRootMirror;
    Trinity<ObjectKind, String, ?> parentKey = null;

    for (int i = parts.size() - 1; i >= 0; i--) {
      Trinity<ObjectKind, Boolean, String> part = parts.get(i);
      parentKey = createKey(part, newState.casingProvider, parentKey);
      String name = parentKey.second;
      ObjectKind kind = part.first;
      Boolean quoted = part.second;
      String uncased = part.third;

      // Namespace membership comes from the metamodel of the dialect's DBMS, so the same kind may
      // be a namespace in one dialect and a plain group in another.
      boolean isNamespace = metaModel.getNamespaces().contains(kind);
      GroupImpl mirror = myMirrors.get(parentKey);
      // Only the innermost part (i == 0) passes the definition to shouldWrap; outer qualifier
      // levels are judged by kind alone.
      boolean wrap = isNamespace || dialect.shouldWrap(i == 0 ? o : null, kind);

      if (mirror == null && wrap) {
        mirror = isNamespace
                 ? new NamespaceImpl(parent, name, uncased, kind, quoted)
                 : new GroupImpl(parent, name, uncased, kind, quoted);
        // cacheOrGet returns the mirror already stored if another thread raced here, so both
        // States share one instance per key.
        mirror = ConcurrencyUtil.cacheOrGet(myMirrors, parentKey, mirror);
      }

      if (mirror == null && o == null) {
        // A USE context (o null) has no definition to fall back on, so a level that gets no mirror
        // is an error rather than a silent skip.
        throw new AssertionError("Unable to add " + parentKey.toString());
      }

      //noinspection unchecked
      ((Map)newState.children).put(mirror != null ? mirror : o, parent);
      // Only the innermost level stands for the definition itself, so only there is the definition
      // linked as a delegate of its own mirror.
      if (i == 0 && o != null && mirror != null) {
        // last part corresponds to o, so map it
        newState.delegates.put(o, mirror);
      }

      parent = mirror != null ? mirror : parent;
    }
  }

  @NotNull
  private static Trinity<ObjectKind, String, ?> createKey(@NotNull Trinity<ObjectKind, Boolean, String> part,
                                                          @NotNull CasingProvider casingProvider,
                                                          @Nullable Trinity<ObjectKind, String, ?> parent) {
    // Including the parent key makes equal names under different parents distinct. The cased name
    // makes a quoted and an unquoted spelling share a mirror when the casing rule maps them to the
    // same text.
    return Trinity.create(part.first, getCasedName(part, casingProvider), parent);
  }

  private static String getCasedName(Trinity<ObjectKind, Boolean, String> part, @NotNull CasingProvider casingProvider) {
    ObjectKind kind = part.first;
    Boolean quoted = part.second;
    String uncased = part.third;
    // A null context means the State wrapper falls through to the dialect/data-source casing
    // delegate.
    Casing c = casingProvider.getCasing(kind, null);
    // choose(!quoted) selects the rule for unquoted identifiers when quoted is false and the
    // quoted rule otherwise, then applies it to the raw name.
    return c.choose(!quoted).apply(uncased);
  }

  static void splitRef(@NotNull SqlLanguageDialectEx dialect,
                       @Nullable SqlReferenceExpression useRef,
                       @NotNull List<Trinity<ObjectKind, Boolean, String>> parts) {
    // Entry point for a USE reference alone: no definition, so only the context's own parts are
    // appended.
    splitRef(dialect, null, trace(useRef, null, dialect), parts);
  }

  @NotNull
  private static ObjectKind fillParts(@NotNull ObjectTracer<?> tracer, @NotNull List<Trinity<ObjectKind, Boolean, String>> parts) {
    // If the iterator yields nothing usable, the tracer's base kind is returned with no parts
    // added.
    ObjectKind curKind = tracer.getKind();
    ObjectTracer.ObjectTraceIt<?> it = tracer.trace();
    while (it.hasNext()) {
      it.next();
      ObjectKind kind = it.getKind();
      // Stops at NONE (unknown qualifier kind) or ROOT, so parts never include the root level.
      // curKind ends as the kind of the last part added.
      if (kind == ObjectKind.NONE || kind == ObjectKind.ROOT) break;
      curKind = kind;
      parts.add(Trinity.create(kind, it.isQuoted(), it.getName()));
    }
    return curKind;
  }

  @NotNull
  static ObjectKind splitRef(@NotNull SqlLanguageDialectEx dialect,
                             @Nullable SqlDefinition o,
                             @Nullable ObjectTracer<?> useTracer,
                             @NotNull List<Trinity<ObjectKind, Boolean, String>> parts) {
    // Returns NONE, which getParts treats as nothing to map, when there is neither a definition
    // nor a context.
    if (o == null && useTracer == null) return ObjectKind.NONE;

    SqlNameElement nameElement = o != null ? o.getNameElement() : null;
    ObjectKind kind = o != null ? o.getKind() : null;
    ObjectKind curKind = null;
    if (o != null) {
      ObjectTracer<?> tracer;
      if (nameElement != null) {
        tracer = trace(nameElement, o, dialect);
        curKind = fillParts(tracer, parts);
      }
      else {
        // A definition without a name element still gets one part: its kind with an empty, quoted
        // name.
        parts.add(Trinity.create(curKind = o.getKind(), true, ""));
      }
      // The context is not applied when absent, of unknown kind, or of the same kind as the
      // outermost qualifier already written. For example, a schema-qualified table under a USE of
      // a schema keeps its own schema.
      if (useTracer == null || useTracer.getKind() == ObjectKind.NONE || useTracer.getKind() == curKind) return curKind;

      List<ObjectKind> parentTypes = new SmartList<>();
      DbImplUtil.getMetaModel(dialect.getDbms()).getParentKinds(dialect.unaliased(curKind)).addAllTo(parentTypes);

      // When the context kind is a direct parent kind of curKind, the context parts are appended
      // as they are. Otherwise the gap is filled from the definition's path, or the context is
      // dropped if that path never reaches its kind.
      if (!parentTypes.contains(useTracer.getKind())) {
        List<ObjectKind> path = chooseShortestPath(o, kind, dialect);
        if (!path.contains(useTracer.getKind())) {
          return curKind;
        }
        addSkippedParts(parts, path, useTracer.getKind());
      }
    }

    // Reached both when the context continues the definition's parts and when there is no
    // definition (o null).
    curKind = fillParts(useTracer, parts);
    return curKind;
  }

  private static List<ObjectKind> chooseShortestPath(@Nullable SqlDefinition o,
                                                     @NotNull ObjectKind kind,
                                                     @NotNull SqlLanguageDialectEx dialect) {
    // Paths run from the unaliased kind up to ROOT; the first one serves as the default.
    JBIterable<List<ObjectKind>> allPaths = DbImplUtil.getMetaModel(dialect.getDbms()).getPathsToRoot(dialect.unaliased(kind));
    List<ObjectKind> list = allPaths.first();
    if (list == null) return Collections.emptyList();

    ObjectKind expectedParent;
    // BODY definitions have their parent kind from SqlImplUtil. Other stubbed definitions use the
    // target kind of their expected parent reference type, and all others use ANY.
    if (kind == ObjectKind.BODY) {
      expectedParent = SqlImplUtil.getBodyParentKind(o);
    }
    else {
      SqlStubbedDefinitionImpl<?> def = ObjectUtils.tryCast(o, SqlStubbedDefinitionImpl.class);
      SqlReferenceElementType expectedParentType = def == null ? null : def.getExpectedParentType();
      expectedParent = expectedParentType == null ? null : expectedParentType.getTargetKind();
      expectedParent = expectedParent == null ? SqlDbElementType.ANY : expectedParent;
    }
    // With a known expected parent, the first path containing it replaces the default, for example
    // a path through a package for a package body.
    if (expectedParent != SqlDbElementType.ANY) {
      for (List<ObjectKind> path : allPaths) {
        if (path.contains(expectedParent)) {
          list = path;
          break;
        }
      }
    }

    // The first element is the kind itself, so only its ancestors up to ROOT are returned.
    return list.subList(1, list.size());
  }

  /**
   * Appends one placeholder per kind in path order, up to but excluding upToKind; if upToKind
   * never occurs, every kind in path is added. Placeholders are marked quoted with an empty name.
   */
  private static void addSkippedParts(List<Trinity<ObjectKind, Boolean, String>> parts, Iterable<ObjectKind> path, ObjectKind upToKind) {
    for (ObjectKind kind : path) {
      if (kind == upToKind) break;
      parts.add(Trinity.create(kind, true, ""));
    }
  }

  @NotNull
  private List<SqlDeclareStatement> calcDeclares() {
    // Only direct SQL children are scanned, so DECLAREs nested in blocks are not included.
    return SqlImplUtil.sqlChildren(this).filter(SqlDeclareStatement.class).toList();
  }

  @Override
  @NotNull
  public FileType getFileType() {
    return SqlFileType.INSTANCE;
  }

  @Override
  public String toString() {
    return "SqlFile:" + getName();
  }

  @Override
  public void accept(SqlVisitor visitor) {
    visitor.visitSqlFile(this);
  }

  /** An SQL visitor gets the file's own visit. */
  @Override
  public void accept(@NotNull com.intellij.psi.PsiElementVisitor visitor) {
    // PSI visitors that are not SqlVisitor fall back to the PsiFileBase handling.
    if (visitor instanceof SqlVisitor) accept((SqlVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  public void acceptChildren(SqlVisitor visitor) {
    SqlImplUtil.acceptChildren(this, visitor);
  }

  @Override
  @NotNull
  public SqlLanguageDialectEx getSqlLanguage() {
    Language language = getLanguage();
    // A file parsed with a concrete dialect uses it directly; otherwise the project's dialect
    // mapping decides.
    if (language instanceof SqlLanguageDialectEx) return (SqlLanguageDialectEx)language;
    SqlDialectMappings dialectMappings = SqlDialectMappings.getInstance(getProject());
    FileViewProvider viewProvider = getOriginalFile().getViewProvider();
    // Non-physical view providers pass a null file to the mapping. Without a mappings service the
    // global default dialect is used.
    return (SqlLanguageDialectEx) (dialectMappings != null
                                   ? dialectMappings.getMapping(viewProvider.isPhysical() ? viewProvider.getVirtualFile() : null)
                                   : SqlDialectMappings.getDefaultSqlDialect());
  }

  @Override
  public boolean processDeclarations(@NotNull SqlScopeProcessor processor,
                                     @NotNull ResolveState state,
                                     @Nullable PsiElement lastParent,
                                     @NotNull PsiElement place) {
    PsiFile file = getOriginalFile();
    // A copy delegates to its original file so resolution sees the original's mirrors and caches.
    // A non-SQL original contributes nothing and lets processing continue.
    if (file != this) return !(file instanceof SqlFile) || ((SqlFile)file).processDeclarations(processor, state, lastParent, place);
    SqlImportState importState = SqlDialectImplUtil.getImportCheckerAt(this, place);
    Condition<DasObject> importedCondition = importedCondition(importState, null);

    // Top-level namespace mirrors are expanded through the import condition at place, and other
    // top-level symbols are reported directly. A false from the processor stops everything.
    for (DasSymbol symbol : myState.getValue().children(myRootMirror)) {
      if (symbol instanceof DasNamespace) {
        if (!processDeclarationsImpl(processor, state, symbol, importedCondition, true)) return false;
      }
      else {
        if (!processor.execute(symbol, state)) return false;
      }
    }

    // DECLARE statements are only read from an AST-backed file, and only for a place inside this
    // same file.
    if (getStub() == null &&
        this == place.getContainingFile().getOriginalFile()) {
      // skip processing of local variables when we're not in the same file
      for (SqlDeclareStatement o : myDeclares.getValue()) {
        if (!o.processDeclarations(processor, state, lastParent, place)) {
          return false;
        }
      }
    }

    return true;
  }


  static boolean processCandidateObjects(@NotNull SqlScopeProcessor processor,
                                         @NotNull ResolveState state,
                                         @NotNull JBIterable<DasObject> objects,
                                         @Nullable Function<? super DasObject, ? extends DasSymbol> mapper) {
    // Each object is mapped through mapper, or cast when there is no mapper; objects that yield no
    // DasSymbol are skipped. Cancellation is checked per object.
    SqlLanguageDialect dialect = processor.getDialect();

    boolean majorChildExpected = SqlImplUtil.isMajorChildExpected(processor);
    for (DasObject object : objects) {
      ProgressManager.checkCanceled();

      DasSymbol symbol = mapper != null ? mapper.fun(object) : ObjectUtils.tryCast(object, DasSymbol.class);
      if (symbol == null) continue;
      if (!processor.execute(symbol, state)) return false;

      // When the processor expects a major child and this kind is skipped from qualification, its
      // major-kind children are also offered directly. They become visible without naming the
      // skipped level.
      if (majorChildExpected && dialect.shouldSkipFromQualification(object.getKind())) {
        for (ObjectKind majorKind : dialect.getMajorChildKinds()) {
          for (DasObject major : object.getDasChildren(majorKind)) {
            DasSymbol majorSymbol = mapper != null ? mapper.fun(major) : ObjectUtils.tryCast(major, DasSymbol.class);
            if (majorSymbol != null && !processor.execute(majorSymbol, state)) return false;
          }
        }
      }
    }
    return true;
  }

  static boolean processDeclarationsImpl(@NotNull SqlScopeProcessor processor,
                                         ResolveState state,
                                         DasSymbol symbol,
                                         Condition<? super DasObject> expandCondition,
                                         boolean processElement) {
    DasObject element = symbol.getDasObject();
    // Elements other than data sources that the expand condition rejects are not searched. At most
    // the element itself is reported, and only when processElement is true.
    if (!(element instanceof DasDataSource) &&
        !expandCondition.value(element)) {
      return !processElement || processor.execute(symbol, state);
    }

    DbDataSourceImpl ds = ObjectUtils.tryCast(element, DbDataSourceImpl.class);
    if (ds != null) {
      TreePattern scope = DbImplUtil.getIntrospectionScope(ds);
      // For a DbDataSourceImpl, expansion is further limited to objects within the data source's
      // introspection scope.
      expandCondition = Conditions.and(expandCondition, (DasObject o) -> DbImplUtil.isExpandable(o, scope));
    }

    Function<DasObject, DbElement> mapper = ds == null ? null : ds.mapper();
    // With a concrete reference name, a data source is searched via its name index instead of
    // traversal. The result of that lookup is final.
    if (processor.getReferenceName() != null && ds != null) {
      if (!processNameIndex(processor, state, ds.getNameIndex(), expandCondition, mapper)) return false;
      return true;
    }
    // A data source traverses its whole model; any other element is traversed from itself. Either
    // way, expansion follows the condition breadth-first.
    JBTreeTraverser<DasObject> traverser = ds != null ? ds.getModel().traverser() : DasUtil.dasTraverser().withRoot(element);
    JBIterable<DasObject> objects = traverser.expand(expandCondition).bfsTraversal();
    // With processElement false, the starting element is filtered out so only its contents are
    // reported.
    if (!processElement) objects = objects.filter(o -> o != element);

    if (!processCandidateObjects(processor, state, objects, mapper)) return false;
    return true;
  }

  public static boolean processNameIndex(SqlScopeProcessor processor,
                                         ResolveState state,
                                         ModelNameIndex nameIndex,
                                         Condition<? super DasObject> expandCondition,
                                         @Nullable Function<? super DasObject, ? extends DasSymbol> mapper) {
    boolean majorChildExpected = SqlImplUtil.isMajorChildExpected(processor);
    // Memoises each ancestor's accessibility for this one call, so siblings under the same parent
    // check it once.
    Map<DasObject, Boolean> cache = new HashMap<>();
    // Lookup is case-insensitive, so each candidate is then filtered by accepted kind and by every
    // ancestor being expandable. A false from the processor ends the search.
    for (DasObject object : nameIndex.getObjectsByNameInsensitive(processor.getReferenceName())) {
      ProgressManager.checkCanceled();
      if (!processor.mayAccept(object.getKind())) continue;
      if (!isChildrenAccessible(object.getDasParent(), object, cache, expandCondition, majorChildExpected, processor.getDialect())) {
        continue;
      }

      DasSymbol symbol = mapper != null ? mapper.fun(object) : ObjectUtils.tryCast(object, DasSymbol.class);
      if (symbol != null && !processor.execute(symbol, state)) return false;
    }
    return true;
  }

  private static boolean isChildrenAccessible(@Nullable DasObject parent,
                                              @NotNull DasObject child,
                                              Map<DasObject, Boolean> cache,
                                              Condition<? super DasObject> expandCondition,
                                              boolean majorChildExpected,
                                              SqlLanguageDialect dialect) {
    // A missing parent or ROOT ends the climb as accessible. A parent is accessible only if its
    // own ancestors are and it passes the expand condition, or if it is a qualification-skipped
    // kind and child is a major kind the processor expects.
    if (parent == null || parent.getKind() == ObjectKind.ROOT) return true;
    Boolean res = cache.get(parent);
    if (res != null) {
      return res;
    }

    res = isChildrenAccessible(parent.getDasParent(), parent, cache, expandCondition, majorChildExpected, dialect);
    if (res) {
      res = expandCondition.value(parent);
      if (!res && majorChildExpected && dialect.shouldSkipFromQualification(parent.getKind()) &&
          dialect.getMajorChildKinds().contains(child.getKind())) {
        res = true;
      }
    }

    // The result is cached per parent, including the major-child exemption decided for the child
    // that first reached it.
    cache.put(parent, res);
    return res;
  }

  @NotNull
  public static Condition<DasObject> importedCondition(@NotNull SqlImportState checker, @Nullable DasDataSource dataSource) {
    return importedCondition(checker, dataSource, false);
  }

  @NotNull
  public static Condition<DasObject> importedCondition(@NotNull SqlImportState checker,
                                                       @Nullable DasDataSource dataSource,
                                                       boolean includeAllTopLevelNamespaces) {
    // Import checks use the delegate of a DbDataSource, so wrapped and raw data sources behave
    // alike.
    DasDataSource ds = dataSource instanceof DbDataSource ? ((DbDataSource)dataSource).getDelegate() : dataSource;
    return element -> {
      if (element.getKind() == ObjectKind.ROOT) {
        return true;
      }
      // ROOT always expands. Elements known to be empty never do, and only namespaces that pass
      // the import check expand otherwise, unless all top-level DATABASE and SCHEMA objects are
      // allowed.
      if (!hasChildren(element)) return false;
      if (includeAllTopLevelNamespaces && (element.getKind() == ObjectKind.DATABASE || element.getKind() == ObjectKind.SCHEMA)) {
        return true;
      }
      return element instanceof DasNamespace && SqlDialectImplUtil.checkImports(checker, ds, element);
    };
  }

  private static boolean hasChildren(DasObject e) {
    // Elements that do not unwrap to a BasicElement are assumed to have children.
    BasicElement unwrapped = ObjectUtils.tryCast(DbImplUtil.unwrap(e), BasicElement.class);
    return unwrapped == null || unwrapped.hasChildren();
  }

  @SuppressWarnings({"BooleanMethodIsAlwaysInverted", "unused"})
  public static boolean isEmptyFakeNamespace(@Nullable DasObject target) {
    // True for a namespace mirror that, in the current State, has neither definitions nor child
    // symbols.
    return target instanceof NamespaceImpl && ((NamespaceImpl)target).delegates().isEmpty() && ((NamespaceImpl)target).children().isEmpty();
  }

  @NotNull
  public SqlResolveCache getResolveCache() {
    return myResolveCache.getValue();
  }

  @NotNull
  Couple<GroupImpl> getMirror(@NotNull SqlDefinition o) {
    // Both entries come from the same State instance read twice; the empty couple means the
    // definition has no mirror or parent.
    GroupImpl parent = myState.getValue().children.get(o);
    GroupImpl delegate = myState.getValue().delegates.get(o);
    if (parent == null && delegate == null) return Couple.getEmpty();
    return Couple.of(parent, delegate);
  }

  public static boolean isUnresolved(PsiElement target) {
    // A group with no definitions that is neither a namespace nor a kind the dialect wraps cannot
    // stand for a real object.
    return isFakeGroup(target) && target instanceof GroupImpl && !isResolvedGrouping((GroupImpl)target);
  }

  private static boolean isResolvedGrouping(GroupImpl target) {
    return target instanceof NamespaceImpl || SqlImplUtil.getSqlDialectSafe(target.getContextElement()).shouldWrap(null, target.getKind());
  }

  public static boolean isFakeGroup(@Nullable PsiElement e) {
    // A fake group is one with no definitions delegating to it in the current State.
    return e instanceof GroupImpl && ((GroupImpl)e).delegates().isEmpty();
  }

  @Nullable
  private static ObjectTracer<?> trace(@Nullable SqlNameElement ref, @Nullable SqlDefinition def, @NotNull SqlLanguageDialectEx dialect) {
    // No tracer without a name element; getInitialContext and splitRef treat null as no context.
    return ref == null ? null : new SqlObjectTracer(ref, def, dialect);
  }

  /**
   * Virtual symbol for one level of a qualified name. Its identity is stable across States via
   * myMirrors, but its children and delegates are re-read from the current State on each call by
   * scanning its maps.
   */
  public class GroupImpl extends DasVirtualSymbol implements DasScopeAware {
    @Nullable private final GroupImpl myParent;
    private final boolean myQuoted;
    @NotNull private final ObjectKind myKind;
    @Nullable private final String myOriginalName;
    GroupImpl(@Nullable GroupImpl parent,
              @NotNull String name,
              @Nullable String originalName,
              @NotNull ObjectKind kind,
              boolean quoted) {
      super(name, SqlFileImpl.this);
      myParent = parent;
      myKind = kind;
      myQuoted = quoted;
      myOriginalName = originalName;
    }

    @Override
    @NotNull
    public JBIterable<? extends PsiElement> getPsiDeclarations() {
      return delegates();
    }

    @Override
    @Nullable
    public DasObject getDasParent() {
      return myParent;
    }

    @NotNull
    @Override
    public JBIterable<DasObject> getDasChildren(@Nullable ObjectKind kind) {
      // Child mirrors and definitions mapped under this group, plus the PSI-object children of
      // each definition delegating to it, filtered by the requested kind.
      return JBIterable.<DasObject>empty().
        append(children()).
        append(delegates(), o -> o.getDasChildren(null).filter(PsiObject.class)).
        filter(DasUtil.byKind(kind));
    }

    @Override
    public @Nullable String getOriginalName() {
      SqlDefinition o = delegates().first();
      // Prefers the first delegate definition's name; a group without definitions falls back to
      // the uncased name given at construction.
      return o != null ? o.getName() : myOriginalName;
    }

    @Override
    public boolean isQuoted() {
      return myQuoted;
    }

    @Override
    @NotNull
    public ObjectKind getKind() {
      return myKind;
    }

    @Override
    @Nullable
    public PsiElement getNavigationElement() {
      PsiElement element = super.getNavigationElement();
      if (element != null) return element;

      // Without its own navigation target, the group navigates to the single PSI source of its
      // first child, if any.
      PsiElement child = DasSymbolUtil.getSinglePsiSource(children().first());
      return child != null ? child.getNavigationElement() : null;
    }

    @Override
    public boolean processDeclarations(@NotNull DasScopeProcessor processor,
                                       @NotNull ResolveState state,
                                       PsiElement lastParent,
                                       @NotNull PsiElement place) {
      // Non-SQL processors get nothing; returning true lets them continue elsewhere.
      if (!(processor instanceof SqlScopeProcessor)) return true;
      Condition<DasObject> importedCondition = importedCondition(SqlDialectImplUtil.getImportCheckerAt(SqlFileImpl.this, place), null);

      if (!processDeclarationsImpl((SqlScopeProcessor)processor, state, this,
                                   o -> o == this || importedCondition.value(o), false)) return false;
      return true;
    }

    public JBIterable<SqlDefinition> delegates() {
      // Reads the State of the file containing the symbol; empty if that file is not a
      // SqlFileImpl.
      SqlFileImpl file = ObjectUtils.tryCast(SqlFileImpl.this.getContainingFile(), SqlFileImpl.class);
      return file == null ? JBIterable.empty() : file.myState.getValue().delegates(this);
    }

    public JBIterable<DasSymbolObject> children() {
      SqlFileImpl file = ObjectUtils.tryCast(SqlFileImpl.this.getContainingFile(), SqlFileImpl.class);
      return file == null ? JBIterable.empty() : file.myState.getValue().children(this);
    }
  }

  /**
   * Marker subclass: seal never prunes these from myMirrors, and file-level processDeclarations
   * expands them instead of reporting them.
   */
  private class NamespaceImpl extends GroupImpl implements DasNamespace {
    NamespaceImpl(@Nullable GroupImpl parent,
                  @NotNull String name,
                  @Nullable String originalName,
                  @NotNull ObjectKind kind,
                  boolean quoted) {
      super(parent, name, originalName, kind, quoted);
    }
  }


  /**
   * Definition without backing PSI that serves as its own name element. Its name is held in a
   * field and changed by setName. Equality compares class, name and parent.
   */
  public static abstract class FakeDefinition extends RenameableFakePsiElement implements SqlDefinition, SqlNameElement {
    private String myName;

    protected FakeDefinition(@NotNull PsiElement parent, @NotNull String name) {
      super(parent);
      myName = name;
    }

    @Override
    public boolean isPlainIdentifier() {
      return !isQuotedIdentifier();
    }

    @Override
    public boolean isQuotedIdentifier() {
      return isNameQuoted();
    }

    @Override
    public SqlFile getContainingFile() {
      return (SqlFile)super.getContainingFile();
    }

    @Nullable
    @Override
    public TextRange getTextRange() {
      PsiElement element = getNavigationElement();
      // Uses the navigation element's range when it is some other element, otherwise the default
      // range of this fake element.
      return element != this ? element.getTextRange() : super.getTextRange();
    }

    @Override
    @NotNull
    public String getName() {
      return myName;
    }

    @Override
    public FakeDefinition setName(@NonNls @NotNull String name) throws IncorrectOperationException {
      myName = name;
      return this;
    }

    @Override
    public String getTypeName() {
      return SqlElementDescriptionProvider.getKindName(this);
    }

    @Override
    public Icon getIcon() {
      return DbPresentation.getIcon(this);
    }

    @Override
    public void accept(SqlVisitor visitor) {
      visitor.visitSqlElement(this);
    }

    @Override
    public void acceptChildren(SqlVisitor visitor) {
      SqlImplUtil.acceptChildren(this, visitor);
    }

    @Override
    @Nullable
    public SqlNameElement getNameElement() {
      return this;
    }

    @Override
    public @Nullable PsiElement getNameIdentifier() {
      return getNameElement();
    }

    @Override
    @Nullable
    public DasObject getDasParent() {
      PsiElement parent = getParent();
      return parent instanceof DasObject ? (DasObject)parent : null;
    }

    @Override
    public boolean isEquivalentTo(PsiElement another) {
      return equals(another);
    }

    @Override
    public boolean equals(Object another) {
      // Consistent with hashCode below: both use only the name and the parent.
      return another != null &&
             getClass() == another.getClass() &&
             myName.equals(((FakeDefinition)another).myName) &&
             getParent().equals(((PsiElement)another).getParent());
    }

    @Override
    public int hashCode() {
      int result = myName.hashCode();
      result = 31 * result + getParent().hashCode();
      return result;
    }

    @Override
    @NotNull
    public Dbms getDbms() {
      return SqlImplUtil.getSqlDialectDbms(getParent());
    }

    @Override
    public String toString() {
      return getKind() + ":" + getName();
    }
  }

  /**
   * children maps every placed symbol, mirror or definition, to its parent mirror. delegates maps
   * a definition to the mirror standing for it. LinkedHashMap keeps file order for iteration.
   */
  private static class State {
    final Map<DasSymbolObject, GroupImpl> children = new LinkedHashMap<>();
    final Map<SqlDefinition, GroupImpl> delegates = new LinkedHashMap<>();
    final CasingProvider casingProvider;

    State(CasingProvider provider) {
      casingProvider = provider;
    }

    void seal(Map<Object, GroupImpl> mirrors) {
      // A mirror is kept if this State uses it as a parent or as a delegate target.
      Set<GroupImpl> used = JBIterable.from(delegates.values()).append(children.values()).toSet();
      for (Iterator<GroupImpl> it = mirrors.values().iterator(); it.hasNext(); ) {
        GroupImpl next = it.next();
        if (next instanceof DasNamespace || used.contains(next)) continue;
        // Unused non-namespace mirrors are dropped, so a group whose definitions disappeared is
        // rebuilt fresh next time.
        it.remove();
      }
    }

    JBIterable<DasSymbolObject> children(GroupImpl o) {
      return forMirror(o, children);
    }

    JBIterable<SqlDefinition> delegates(GroupImpl o) {
      return forMirror(o, delegates);
    }

    <T> JBIterable<T> forMirror(GroupImpl group, Map<T, GroupImpl> map) {
      // Linear scan over the map, repeated on every children() or delegates() call.
      return JBIterable.from(map.entrySet()).filter(entry -> entry.getValue() == group).transform(Map.Entry::getKey);
    }
  }

  /**
   * Yields a name element and then its qualifiers, innermost first, with the kind of each level.
   * The base kind comes from the definition, the reference's target kind (ANY read as SCHEMA), the
   * parent definition's kind, or the element's own kind, else NONE.
   */
  private static class SqlObjectTracer extends ObjectTracer<SqlNameElement> {
    private final SqlNameElement myRef;
    private final SqlReferenceExpression myParentRef;
    private final SqlLanguageDialectEx myDialect;
    @NotNull
    private final ObjectKind myBaseKind;

    SqlObjectTracer(@NotNull SqlNameElement ref, @Nullable SqlDefinition def, @NotNull SqlLanguageDialectEx dialect) {
      myRef = ref;
      myDialect = dialect;
      if (def != null) {
        myBaseKind = def.getKind();
        myParentRef = def.getParentRef();
      }
      else if (ref instanceof SqlReferenceExpression) {
        ObjectKind kind = ((SqlReferenceExpression)ref).getReferenceElementType().getTargetKind();
        myBaseKind = kind == SqlDbElementType.ANY ? ObjectKind.SCHEMA : kind;
        myParentRef = null;
      }
      else if (ref.getParent() instanceof SqlDefinition) {
        myBaseKind = ((SqlDefinition)ref.getParent()).getKind();
        myParentRef = null;
      }
      else {
        myBaseKind = ref instanceof DasObject ? ((DasObject)ref).getKind() : ObjectKind.NONE;
        myParentRef = null;
      }
    }

    @Override
    public ObjectTraceIt<SqlNameElement> trace() {
      // With a parent reference, the name comes first, followed by the parent's reference
      // expressions in reverse order. A reference expression alone yields its own references
      // reversed, and any other element yields just itself.
      return new ObjectTraceIt<SqlNameElement>(
              (myParentRef != null
               ? JBIterable.<SqlNameElement>of(myRef).
                       append(SyntaxTraverser.revPsiTraverser().withRoot(myParentRef).filter(SqlReferenceExpression.class))
               : myRef instanceof SqlReferenceExpression
                 ? SyntaxTraverser.revPsiTraverser().withRoot(myRef).filter(SqlReferenceExpression.class)
                 : JBIterable.of(myRef)
              ).iterator()
      ) {
        // When the reference ends in a parse error, the first item is treated like a qualifier, so
        // its kind is derived instead of taken from the base kind.
        private int myLevel = myRef.getLastChild() instanceof PsiErrorElement ? 1 : 0;
        private final List<ObjectKind> myParentTypes = new SmartList<>();
        private ObjectKind myKind = myBaseKind;
        private String myName;
        private boolean myQuoted;

        {
          // Seeds the parent-kind candidates from the base kind, for use by the first qualifier.
          myDialect.getParentDbTypes(myParentTypes, myKind);
        }

        @Override
        public SqlNameElement next() {
          SqlNameElement item = super.next();
          // For qualifiers, the reference's target kind is used unless it is ANY, a query
          // parameter or a variable. Then the first parent kind of the previous level is used, or
          // NONE. For s.t with a TABLE base, t stays TABLE and s gets TABLE's first parent kind.
          if (myLevel++ > 0) {
            SqlReferenceExpression current = ObjectUtils.tryCast(item, SqlReferenceExpression.class);
            ObjectKind k = current != null ? current.getReferenceElementType().getTargetKind() : SqlDbElementType.ANY;
            myKind = k == SqlDbElementType.ANY || k == SqlDbElementType.QUERY_PARAMETER || k == ObjectKind.VARIABLE
                     ? ContainerUtil.getFirstItem(myParentTypes, ObjectKind.NONE)
                     : k;
            if (myKind != ObjectKind.NONE) {
              myParentTypes.clear();
              myDialect.getParentDbTypes(myParentTypes, myKind);
            }
          }
          // Bodies are nameless levels, so their name is always empty.
          myName = myKind == ObjectKind.BODY ? "" : item.getName();
          myQuoted = DbSqlUtil.isQuoted(item);
          return item;
        }

        @Override
        public ObjectKind getKind() {
          return myKind;
        }

        @Override
        public String getName() {
          return myName;
        }

        @Override
        public boolean isQuoted() {
          return myQuoted;
        }
      };
    }

    @Override
    public ObjectKind getKind() {
      return myBaseKind;
    }

    @Override
    public String getName() {
      return myRef.getName();
    }

    @Override
    @Nullable
    public ObjectTracer<SqlNameElement> getParent(int steps) {
      throw new UnsupportedOperationException("not implemented");
    }
  }

  private static class PathTracer extends ObjectTracer<ObjectPath> {
    private final ObjectPath myPath;

    PathTracer(@NotNull ObjectPath path) {
      myPath = path;
    }

    @Override
    public ObjectTraceIt<ObjectPath> trace() {
      // Iterates from the path itself up through its parents until a null parent ends the
      // sequence.
      return new ObjectTraceIt<ObjectPath>(JBIterable.generate(myPath, p -> p.parent).iterator()) {
        private ObjectPath myCurrent;

        @Override
        public ObjectPath next() {
          return myCurrent = super.next();
        }

        @Override
        public ObjectKind getKind() {
          return myCurrent.kind;
        }

        @Override
        public String getName() {
          return myCurrent.name;
        }

        @Override
        public boolean isQuoted() {
          return myCurrent.isQuoted();
        }
      };
    }

    @Override
    public ObjectKind getKind() {
      return myPath.kind;
    }

    @Override
    public String getName() {
      return myPath.name;
    }

    @Override
    @Nullable
    public ObjectTracer<ObjectPath> getParent(int steps) {
      // Steps are counted by ObjectPath.getParent; a missing ancestor yields null instead of a
      // tracer.
      ObjectPath p = myPath.getParent(steps);
      return p == null ? null : new PathTracer(p);
    }
  }
}
