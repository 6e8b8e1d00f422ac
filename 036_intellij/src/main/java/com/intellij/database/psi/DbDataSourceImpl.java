/*
 * Wraps a database data source as the root PSI element of its object tree and hands out PSI
 * wrappers for the model objects beneath it. Wrappers are built lazily by findElement and kept in
 * an identity map, each linked to the wrapper of its model parent. Path lookups, the dialect pair
 * and the name index are cached and all dropped together by clearCaches. Validity is stamped with
 * the DbPsiFacade modification count, so a full check runs only after that count changes.
 * Documentation is built in two stages: a quick header now, and slower per-kind object counts
 * filled in later.
 */
package com.intellij.database.psi;

import com.intellij.database.DatabaseBundle;
import com.intellij.database.Dbms;
import com.intellij.database.access.ConnectionProvider;
import com.intellij.database.dataSource.DataSourceUiUtil;
import com.intellij.database.dataSource.LocalDataSource;
import com.intellij.database.dialects.DatabaseDialect;
import com.intellij.database.dialects.DatabaseDialectEx;
import com.intellij.database.dialects.DatabaseDialects;
import com.intellij.database.model.DasCluster;
import com.intellij.database.model.DasColumn;
import com.intellij.database.model.DasDataSource;
import com.intellij.database.model.DasForeignKey;
import com.intellij.database.model.DasIndex;
import com.intellij.database.model.DasModel;
import com.intellij.database.model.DasNamespace;
import com.intellij.database.model.DasObject;
import com.intellij.database.model.DasRoutine;
import com.intellij.database.model.DasSchemaChild;
import com.intellij.database.model.DasSynonym;
import com.intellij.database.model.DasTable;
import com.intellij.database.model.DasTableKey;
import com.intellij.database.model.DasTrigger;
import com.intellij.database.model.DasTypedObject;
import com.intellij.database.model.DasUserDefinedType;
import com.intellij.database.model.DatabaseSystem;
import com.intellij.database.model.NameVersion;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.RawConnectionConfig;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicRoot;
import com.intellij.database.util.Casing;
import com.intellij.database.util.CharOut;
import com.intellij.database.util.DbImplUtil;
import com.intellij.database.util.ObjectPath;
import com.intellij.database.util.QNameUtil;
import com.intellij.database.util.SqlDialects;
import com.intellij.database.util.Version;
import com.intellij.lang.Language;
import com.intellij.openapi.application.ReadAction;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.ClearableLazyValue;
import com.intellij.openapi.util.Conditions;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiInvalidElementAccessException;
import com.intellij.sql.psi.SqlLanguage;
import com.intellij.util.Function;
import com.intellij.util.IncorrectOperationException;
import com.intellij.util.ObjectUtils;
import com.intellij.util.SmartList;
import com.intellij.util.containers.CollectionFactory;
import com.intellij.util.containers.ConcurrentFactoryMap;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.JBIterable;

import it.unimi.dsi.fastutil.objects.Object2IntMap;
import it.unimi.dsi.fastutil.objects.Object2IntOpenHashMap;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.regex.Pattern;

import javax.swing.Icon;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class DbDataSourceImpl extends DbElementImpl<DasDataSource, DbElement> implements DbDataSource {
  /**
   * Holds the Throwable from the latest clearCaches, so elements later found invalid can report
   * where the invalidation began.
   */
  private static final Key<Object> LAST_DS_INVALIDATION_TRACE = Key.create("INVALIDATION_TRACE");
  /**
   * In multiline mode this matches each line's text from its start up to and including the first
   * colon, e.g. "Host:" in "Host: x".
   */
  private static final Pattern DOC_PATTERN = Pattern.compile("(?m)(^[^:]+:)");
  private static final Pattern NEW_LINE = Pattern.compile("\n");

  private final Project myProject;
  private final BasicDataSourceManager<DasDataSource> myManager;
  private final ClearableLazyValue<Pair<DatabaseDialectEx, Language>> myDialects = ClearableLazyValue.create(this::calcDialects);
  /**
   * Weak keys and values let a wrapper be collected once neither it nor its model object is
   * referenced; identity keys keep model objects that are equal but distinct apart.
   */
  private final Map<DasObject, DbElement> myElements = CollectionFactory.createConcurrentWeakKeyWeakValueIdentityMap();
  /**
   * On a miss the path is resolved by findElementImpl, which resolves prefix paths through this
   * same map, so parent lookups are cached too; soft values let results be reclaimed under memory
   * pressure.
   */
  private final Map<ObjectPath, List<DasObject>> myQNames = ConcurrentFactoryMap.create(path -> findElementImpl(path),
                                                                                        ContainerUtil::createConcurrentSoftValueMap);
  /**
   * Name index rooted at this data source; it reads the model through getModel, so the validity
   * check applies, and clearCaches empties it.
   */
  private final ModelNameIndex myIndex = new ModelNameIndex() {
    @Override
    protected @NotNull DasObject getRoot() {
      return DbDataSourceImpl.this;
    }

    @Override
    protected @NotNull DasModel getModel() {
      return DbDataSourceImpl.this.getModel();
    }
  };

  public DbDataSourceImpl(@NotNull Project project, @NotNull DasDataSource dataSource, @NotNull DataSourceManager<DasDataSource> manager) {
    // The data source is the tree root, so it has no parent element.
    super(null, dataSource);
    myProject = project;
    // The manager passed in must be a BasicDataSourceManager, or this cast throws
    // ClassCastException.
    myManager = (BasicDataSourceManager<DasDataSource>)manager;
  }

  @Override
  public @NotNull DatabaseSystem getDelegate() {
    return (DatabaseSystem)super.getDelegate();
  }

  @Override
  public boolean isValid() {
    if (getProject().isDisposed()) return false;
    long current = DbPsiFacade.getInstance(getProject()).getModificationCount();
    if (current == myTransactionalVersion) {
      return true;
    }
    if (!myManager.containsDataSource(getDelegate())) {
      return false;
    }
    myTransactionalVersion = current;
    return true;
  }

  public void clearCaches() {
    // All three caches are derived from the model, so they are dropped together; the dialect pair
    // is recomputed on the next access.
    myQNames.clear();
    myDialects.drop();
    myIndex.clear();
    Throwable trace = new Throwable("DbDataSource.clearCaches");
    LAST_DS_INVALIDATION_TRACE.set(this, trace);
    // The trace is attached to this element only if it has already become invalid; isValidImpl
    // passes the stored trace on to child elements.
    if (!isValid()) PsiInvalidElementAccessException.setInvalidationTrace(this, trace);
  }

  @Override
  public @NotNull Dbms getDbms() {
    return getDelegate().getDbms();
  }

  @Override
  public @Nullable Version getVersion() {
    return getDelegate().getVersion();
  }

  public @NotNull DataSourceManager<DasDataSource> getDbManager() {
    return myManager;
  }

  @Override
  public @NotNull DbDataSourceImpl getDataSource() {
    return this;
  }

  @Override
  public @Nullable String getComment() {
    return myDelegate.getComment();
  }

  @Override
  public @NotNull Language getLanguage() {
    return SqlLanguage.INSTANCE;
  }

  @Override
  public @NotNull String getName() {
    return myDelegate.getName();
  }

  @Override
  public PsiElement setName(@NonNls @NotNull String name) throws IncorrectOperationException {
    // The rename goes through the manager rather than changing the delegate directly, and this
    // same element is returned.
    myManager.renameDataSource(getDelegate(), name);
    return this;
  }

  @Override
  public @NotNull String getUniqueId() {
    return myDelegate.getUniqueId();
  }

  @Override
  public @NotNull NameVersion getDatabaseVersion() {
    return myDelegate.getDatabaseVersion();
  }

  @Override
  public @NotNull ObjectKind getKind() {
    return ObjectKind.ROOT;
  }

  @Override
  public @Nullable Icon getBaseIcon() {
    return myDelegate.getIcon(0);
  }

  @Override
  public @Nullable Icon getIcon(boolean open) {
    return getBaseIcon();
  }

  @Override
  public PsiFile getContainingFile() {
    // A data source has no backing file, so callers get null here.
    return null;
  }

  @Override
  public @NotNull Project getProject() {
    return myProject;
  }

  @Override
  public @Nullable RawConnectionConfig getConnectionConfig() {
    return myDelegate.getConnectionConfig();
  }

  public @NotNull DatabaseDialectEx getDatabaseDialect() {
    // Validity is checked before the lazily computed pair is read, so an element that is no longer
    // valid fails instead of returning a stale dialect.
    checkValid();
    return myDialects.getValue().first;
  }

  public @NotNull Language getQueryLanguage() {
    checkValid();
    return myDialects.getValue().second;
  }

  /**
   * Each half falls back to its generic dialect when the manager has none for this data source, so
   * the cached pair never holds null.
   */
  private @NotNull Pair<DatabaseDialectEx, Language> calcDialects() {
    Language ql = ObjectUtils.notNull(myManager.getQueryLanguage(getDelegate()), SqlDialects.getGenericDialect());
    DatabaseDialectEx db = ObjectUtils.notNull(myManager.getDatabaseDialect(getDelegate()), DatabaseDialects.getGenericDialect());
    return Pair.create(db, ql);
  }

  @Override
  public @NotNull DasModel getModel() {
    checkValid();
    return Objects.requireNonNull(getDelegate()).getModel();
  }

  @Override
  public @NotNull StringBuilder getDocumentation(boolean hover) {
    // The quick part is always returned right away; unless this is a hover, the object counts,
    // plus the connection info for a local data source, are added later by the async getter.
    StringBuilder sb = getDocumentationFast();
    if (!hover) {
      scheduleAsyncDocumentationUpdate(sb, new AsyncDocGetter() {
        @Override
        public void get(@NotNull CharOut out, @NotNull ConnectionProvider provider) {
          if (myDelegate instanceof LocalDataSource) loadSlowDocumentationInner(out);
          beforeGet(out);
        }

        @Override
        public void beforeGet(@NotNull CharOut out) {
          loadSlowDocumentation0(out);
        }
      });
    }
    return sb;
  }

  @Nls
  public @NotNull StringBuilder getDocumentationFast() {
    StringBuilder sb = createDocHeaderDefault();
    DatabaseDialect dialect = getDatabaseDialect();
    String s1 = DatabaseBundle.message("dataSource.quickInfo.dialectPhrase", dialect.getDisplayName());
    sb.append(s1).append("<br>");
    // For a local data source, the formatted connection info is added only when a database version
    // name is known, and it comes after the async-doc-cut marker.
    if (myDelegate instanceof LocalDataSource) {
      if (!StringUtil.isEmpty(getDatabaseVersion().name)) {
        sb.append("<br>").append("<!-- async-doc-cut -->");
        sb.append(boldAndNewLine(DataSourceUiUtil.formatDataSourceInfoString((LocalDataSource)myDelegate)));
        sb.append("<br>");
      }
    }
    else {
      // Non-local data sources show instead the plain and quoted identifier casing for tables,
      // taken relative to the first model root.
      DasObject first = (DasObject)myDelegate.getModel().getModelRoots().first();
      sb.append("<br>");
      Casing modes = myDelegate.getModel().getCasing(ObjectKind.TABLE, first);
      String s2 = DatabaseBundle.message("dataSource.quickInfo.caseSensitivityPhrase", modes.plain, modes.quoted);
      sb.append(s2).append("<br>");
    }
    return sb;
  }

  @SuppressWarnings("unchecked")
  private void loadSlowDocumentation0(@NotNull CharOut out) {
    // Runs as a non-blocking read action, but waits for its result. The traversal expands only
    // namespaces, so objects inside tables are not counted. With two schemas holding three tables
    // each, the map becomes {schema=2, table=6}.
    Object2IntMap<ObjectKind> counters = ReadAction.nonBlocking(
      () -> (Object2IntOpenHashMap<ObjectKind>)getModel()
        .traverser()
        .expand(Conditions.instanceOf(DasNamespace.class))
        .traverse()
        .reduce(new Object2IntOpenHashMap<ObjectKind>(), (result, o) -> {
          result.addTo(o.getKind(), 1);
          return result;
        })
    ).executeSynchronously();
    // The result is checked for null as well as empty; in either case no Contents section is
    // written.
    if (counters != null && !counters.isEmpty()) {
      ObjectKind[] kinds = counters.keySet().toArray(new ObjectKind[0]);
      // Sorting by ObjectKind's natural order keeps the lines in a fixed order no matter how the
      // hash map iterates.
      Arrays.sort(kinds);
      Dbms dbms = getDbms();
      out.append("<br><b>Contents:</b>");
      for (ObjectKind kind : kinds) {
        int count = counters.getInt(kind);
        // The presentable kind name is pluralized by count, e.g. "6 tables" or "1 table".
        out.append("<br>" + count + " " + StringUtil.pluralize(DbPresentation.getPresentableName(kind, dbms), count));
      }
      out.append("<br>");
    }
  }

  private static String boldAndNewLine(@NotNull String str) {
    // Each line's label gets bold first, then every newline becomes "<br>" followed by the
    // newline: "Host: a\nUser: b" becomes "<b>Host:</b> a<br>\n<b>User:</b> b".
    return NEW_LINE.matcher(DOC_PATTERN.matcher(str).replaceAll("<b>$1</b>")).replaceAll("<br>\n");
  }

  private void loadSlowDocumentationInner(CharOut out) {
    out.append(boldAndNewLine(DataSourceUiUtil.formatDataSourceInfoString((LocalDataSource)myDelegate)));
    out.append("<br>");
  }

  public <S> Function<DasObject, S> mapper() {
    // The cast to S is unchecked; callers choose S and must pick a type that the wrapper returned
    // by findElement fits.
    return o -> (S)findElement(o);
  }

  private List<DasObject> findElementImpl(ObjectPath key) {
    // Collected into a list because the map stores the value; the resolver looks up partial paths
    // again through myQNames.
    return QNameUtil.findByPath(getModel(), key, p -> JBIterable.from(myQNames.get(p))).addAllTo(new SmartList<>());
  }

  @Contract("null->null;!null->!null")
  public DbElement findElement(@Nullable DasObject o) {
    // Wrappers pass through unchanged, and null gives null. Otherwise one wrapper is created per
    // model object and reused while it is still reachable.
    return o == null ? null : o instanceof DbElement ? (DbElement)o : myElements.computeIfAbsent(o, this::createDbElement);
  }

  private @NotNull DbElement createDbElement(@NotNull DasObject dasElement) {
    ObjectKind kind = dasElement.getKind();
    DasObject dasParent = dasElement.getDasParent();
    // Objects directly under the model root, or with no parent at all, hang off this data source.
    // Any other parent is wrapped first by recursion, so a column's table wrapper exists before
    // the column wrapper.
    DbElement parent = dasParent != null && !(dasParent instanceof BasicRoot) ? findElement(dasParent) : this;
    DbElement element;
    // The branches are tried in order and the first match wins. Namespaces are checked by kind;
    // user-defined types are checked before routines and tables; key, index, trigger and
    // DbColumnImpl wrappers require a table parent.
    if (kind == ObjectKind.DATABASE || DbImplUtil.isSchema(kind)) {
      element = new DbNamespaceImpl(parent, dasElement);
    }
    else if (dasElement instanceof DasUserDefinedType) {
      element = kind == ObjectKind.TABLE_TYPE
                ? new DbTableTypeImpl(parent, (DasUserDefinedType)dasElement)
                : new DbCustomTypeImpl(parent, (DasUserDefinedType)dasElement);
    }
    else if (dasElement instanceof DasRoutine) {
      element = new DbRoutineImpl(parent, (DasRoutine)dasElement);
    }
    else if (dasElement instanceof DasTable) {
      element = new DbTableImpl(parent, (DasTable)dasElement);
    }
    else if (kind == ObjectKind.COLUMN && dasElement instanceof DasColumn && parent instanceof DbTable) {
      element = new DbColumnImpl((DbTable)parent, (DasColumn)dasElement);
    }
    else if (kind == ObjectKind.COLUMN && dasElement instanceof DasTypedObject) {
      element = new DbObjectAttributeImpl(parent, (DasTypedObject)dasElement);
    }
    else if (kind == ObjectKind.OBJECT_ATTRIBUTE && dasElement instanceof DasTypedObject) {
      element = new DbObjectAttributeImpl(parent, (DasTypedObject)dasElement);
    }
    else if (kind == ObjectKind.KEY && dasElement instanceof DasTableKey && parent instanceof DbTable) {
      element = new DbTableKeyImpl((DbTable)parent, (DasTableKey)dasElement);
    }
    else if (kind == ObjectKind.FOREIGN_KEY && dasElement instanceof DasForeignKey && parent instanceof DbTable) {
      element = new DbForeignKeyImpl((DbTable)parent, (DasForeignKey)dasElement);
    }
    else if (kind == ObjectKind.INDEX && dasElement instanceof DasIndex && parent instanceof DbTable) {
      element = new DbIndexImpl((DbTable)parent, (DasIndex)dasElement);
    }
    else if (kind == ObjectKind.PACKAGE) {
      element = new DbPackageImpl(parent, dasElement);
    }
    else if ((kind == ObjectKind.RULE || kind == ObjectKind.TRIGGER) && dasElement instanceof DasTrigger && parent instanceof DbTable) {
      element = new DbTriggerImpl((DbTable)parent, (DasTrigger)dasElement);
    }
    else if (dasElement instanceof DasCluster) {
      element = new DbClusterImpl(parent, (DasCluster)dasElement);
    }
    else if (dasElement instanceof DasSynonym) {
      element = new DbSynonymImpl(parent, (DasSynonym)dasElement);
    }
    else if (dasElement instanceof DasSchemaChild) {
      element = new DbSchemaChildImpl(parent, (DasSchemaChild)dasElement);
    }
    else {
      // Fallback for any remaining kind: a plain wrapper with no kind-specific behaviour.
      element = new DbElementImpl<>(parent, dasElement);
    }
    return element;
  }

  @Override
  public void navigate(boolean requestFocus) {
    super.navigate(requestFocus);
  }

  public @Nullable DbElement findElement(@NotNull ObjectPath path) {
    checkValid();
    // Several objects can match one path; only the first is wrapped, and findObjects returns all
    // of them.
    DasObject o = ContainerUtil.getFirstItem(myQNames.get(path));
    return o == null ? null : findElement(o);
  }

  public @NotNull JBIterable<DasObject> findObjects(@NotNull ObjectPath path) {
    return JBIterable.from(myQNames.get(path));
  }

  public @NotNull JBIterable<DbElement> findChildren(@NotNull DbElement element) {
    checkValid();
    Object delegate = element.getDelegate();
    // The root's children are the model roots. Other elements list their delegate's children only
    // when that delegate is a model object, and have none otherwise.
    JBIterable<? extends DasObject> children = element == this
                       ? getModel().getModelRoots()
                       : delegate instanceof DasObject
                         ? ((DasObject)delegate).getDasChildren(null)
                         : JBIterable.empty();
    return children.map(this::findElement);
  }

  public boolean isValidImpl(DbElement element) {
    // Callers must pass a DbElementImpl; the cast throws for any other implementation.
    DbElementImpl<?, ?> e = (DbElementImpl<?, ?>)element;
    long count = DbPsiFacade.getInstance(getProject()).getModificationCount();
    // Same stamp scheme as isValid, but per element: when the count is unchanged since the element
    // last passed, nothing needs checking.
    if (e.myTransactionalVersion == count) {
      return true;
    }
    if (isValid()) {
      DasModel model = Objects.requireNonNull(getDelegate()).getModel();
      BasicModElement basic = ObjectUtils.tryCast(element.getDelegate(), BasicModElement.class);
      // A changed count keeps the element valid only while the data source is valid and the
      // delegate is a model element that is not dropped and is still in the model. Delegates of
      // any other type fail here.
      if (basic != null && !basic.isDropped() && model.contains(basic)) {
        e.myTransactionalVersion = count;
        return true;
      }
    }
    // An element that fails gets the data source's last clearCaches trace, unless it already has a
    // trace of its own.
    if (PsiInvalidElementAccessException.getInvalidationTrace(e) == null) {
      PsiInvalidElementAccessException.setInvalidationTrace(e, LAST_DS_INVALIDATION_TRACE.get(this));
    }
    return false;
  }

  public @NotNull ModelNameIndex getNameIndex() {
    return myIndex;
  }
}
