/*
 * Replaces parts of a data source's database model with objects from a per-DBMS snapshot model
 * loaded from classpath XML, and hides or restores the contents of namespaces. apply walks the
 * root and namespaces of the source model and asks the schema mapping whether an explicit or
 * automatic snapshot path applies to each one. It then looks that path up in the snapshot model
 * for the element's DBMS and server version and grafts the children it finds through merge.
 * Snapshot models are loaded lazily, cached per DBMS and version range, and frozen after loading.
 * clearOrReviveNamespaces stores the children of out-of-scope namespaces in BasicSnippet records
 * before clearing them, and rebuilds them when the namespace is back in scope.
 */
package com.intellij.database.model;

import com.intellij.database.DatabaseBundle;
import com.intellij.database.DatabaseNotifications;
import com.intellij.database.Dbms;
import com.intellij.database.dataSource.DataSourceSchemaMapping;
import com.intellij.database.dataSource.LocalDataSource;
import com.intellij.database.model.BaseModel.BaseElement;
import com.intellij.database.model.BaseModel.BaseFamily;
import com.intellij.database.model.basic.BasicDatabase;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicMateNamespace;
import com.intellij.database.model.basic.BasicMixinElement;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicModMateNamespace;
import com.intellij.database.model.basic.BasicModModel;
import com.intellij.database.model.basic.BasicModNamespace;
import com.intellij.database.model.basic.BasicModRoot;
import com.intellij.database.model.basic.BasicModel;
import com.intellij.database.model.basic.BasicNamespace;
import com.intellij.database.model.basic.BasicRoot;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.serialization.ModelImporter;
import com.intellij.database.model.serialization.ModelSerializerKt;
import com.intellij.database.psi.ModelNameIndex;
import com.intellij.database.script.SqlModelBuilderUtils;
import com.intellij.database.util.BasicPaths;
import com.intellij.database.util.DbImplUtil;
import com.intellij.database.util.ObjectPath;
import com.intellij.database.util.QNameUtil;
import com.intellij.database.util.TreePattern;
import com.intellij.database.util.Version;
import com.intellij.notification.Notification;
import com.intellij.notification.NotificationType;
import com.intellij.openapi.application.ModalityState;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Conditions;
import com.intellij.openapi.util.Couple;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.registry.Registry;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.CharsetToolkit;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.ConcurrentFactoryMap;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.Interner;
import com.intellij.util.containers.JBIterable;
import com.intellij.util.containers.JBTreeTraverser;
import com.thoughtworks.xstream.io.xml.XppReader;

import gnu.trove.TIntArrayList;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.xmlpull.mxp1.MXParser;

public class DataSourceSnapshotManager {
  public static final DataSourceSnapshotManager INSTANCE = new DataSourceSnapshotManager();
  /**
   * Read once when the class is initialised, so changing the registry key later has no effect on
   * automatic mapping in this process.
   */
  public static final boolean IGNORE_AUTO_MINI_CAT = !Registry.is("database.snapshots.auto");

  /**
   * Per DBMS, maps a [low, high) server version range to either a loaded BasicModModel or the
   * ObjectUtils.NULL sentinel when loading failed. Inner maps hold values weakly, so a model that
   * nothing else references can be dropped and later loaded again.
   */
  private final Map<Dbms, /*Version -> BasicModModel*/Map<Couple<Version>, Object>> myModels =
    ConcurrentFactoryMap.create(k -> ContainerUtil.createConcurrentWeakValueMap(), ContainerUtil::createConcurrentSoftMap);
  /**
   * Builds one ModelNameIndex per snapshot model on first request; both keys and values are held
   * softly.
   */
  private final Map<BasicModel, ModelNameIndex> myModelNameIndices =
    ConcurrentFactoryMap.create(model -> new ModelNameIndex() {
                                  @Override
                                  protected @NotNull DasModel getModel() {
                                    return model;
                                  }
                                },
                                ContainerUtil::createConcurrentSoftKeySoftValueMap);
  /**
   * Saved subtrees of namespaces whose children were cleared, keyed by the namespace element. Keys
   * are weak, so an entry disappears with its namespace.
   */
  private final Map<BaseElement<?>, BasicSnippet> myHiddenNamespacesCache = ContainerUtil.createConcurrentWeakKeySoftValueMap();
  /**
   * Shared by every snapshot load so that equal imported elements can reuse one instance across
   * models.
   */
  private final Interner<BasicModElement> myObjectsInterner = ModelImporter.createWeakInterner();

  /**
   * Does nothing when the data source model is not a BaseModel. All changes happen inside a single
   * root modification run through DbImplUtil.performSrcOperation.
   */
  public void apply(@Nullable Project project, @NotNull LocalDataSource dataSource) {
    BaseModel model = ObjectUtils.tryCast(dataSource.getModel(), BaseModel.class);
    if (model == null) return;
    DataSourceSchemaMapping mapping = dataSource.getSchemaMapping();
    DbImplUtil.performSrcOperation(null, model, ModalityState.defaultModalityState(), true, () -> {
      model.modify(model.getRoot(), BasicModRoot.class, true, r -> {
        // Traversal expands only namespaces and the root, so it visits exactly those elements. The
        // count is the number of distinct databases that hold at least one automatically mapped
        // wildcard namespace.
        int autoMappedWildcards =
          JBTreeTraverser.<BasicElement>from((obj) -> ((BasicMixinElement)obj).getChildren())
            .withRoot(r)
            .expandAndFilter(obj -> obj instanceof BasicNamespace || obj instanceof BasicRoot)
            .traverse()
            .filter(obj -> isAutoMappedWildCard(obj, mapping))
            .filterMap(obj -> obj.getDatabase())
            .unique()
            .size();
        // Above ten such databases, automatic use is switched off before the merge pass below.
        // Because map then sees isUseMiniCat() as false, only explicit mappings still substitute
        // in this run.
        if (autoMappedWildcards > 10) {
          dataSource.getSchemaMapping().setUseMiniCat(false);
          NotificationType type = NotificationType.INFORMATION;
          Notification notification =
            DatabaseNotifications.DATABASE_VIEW_GROUP.createNotification(
              DatabaseBundle.message("notification.title.too.many.pre.introspected.objects.are.used"), dataSource.getName(),
              DatabaseBundle.message("notification.content.to.leverage.performance.automatic.usage.pre.introspected.objects.disabled.you.can.select.necessary.schemas.manually"),
              type);
          notification.notify(project);
        }
        // Second pass over the same namespace and root elements, merging each one or clearing its
        // substituted flag.
        JBTreeTraverser.<BasicElement>from((obj) -> ((BasicMixinElement)obj).getChildren())
          .withRoot(r)
          .expandAndFilter(obj -> obj instanceof BasicNamespace || obj instanceof BasicRoot)
          .filter(BaseElement.class)
          .forEach(e -> merge(e, mapping));
      });
    });
  }

  /**
   * Visits mate namespaces breadth-first, so a parent is handled before its child namespaces.
   */
  public void clearOrReviveNamespaces(@NotNull BasicModModel model, @NotNull TreePattern scope) {
    for (BaseElement<?> nsp : model.traverser()
      .expandAndFilter(Conditions.instanceOf(BasicModNamespace.class))
      .bfsTraversal().filter(BasicMateNamespace.class).filter(BaseElement.class)) {
      // Namespaces filled from a snapshot are left untouched.
      if (((BasicMateNamespace)nsp).isSubstituted()) continue;
      boolean introspected = DataSourceSchemaMapping.isIntrospected(scope, nsp);
      if (introspected) {
        // The cache entry is removed even when the namespace already has children again, so a
        // stale snippet is never replayed later.
        BasicSnippet snippet = myHiddenNamespacesCache.remove(nsp);
        if (snippet != null && !nsp.hasChildren()) {
          snippet.recover(nsp);
        }
      }
      else {
        // An empty namespace has nothing to save, and its existing cache entry, if any, is kept.
        if (!nsp.hasChildren()) continue;
        // Passing the cache lets build absorb, and remove, the snippets of empty descendant
        // namespaces, so one snippet holds the whole hidden subtree.
        myHiddenNamespacesCache.put(nsp, BasicSnippet.build(nsp, myHiddenNamespacesCache));
        ((BaseModel)model).preserveSources(() -> {
          for (ModFamily<? extends BasicModElement> family : nsp.getFamilies()) {
            // Child namespace families are kept so nested namespaces stay in the tree and are
            // still visited by this loop. Every other family is emptied.
            if (family.getMetaObject().kindOf(BasicMateNamespace.class)) continue;
            family.clear();
          }
        });
      }
    }
  }

  /**
   * When no mapping applies or no snapshot model exists, any earlier substitution flag is reset so
   * the namespace counts as ordinary again.
   */
  private void merge(@NotNull BaseElement<?> e, @NotNull DataSourceSchemaMapping mapping) {
    Pair<String, ObjectPath> map = map(e, mapping);
    BasicModel miniMod = map == null ? null : getSnapshotModel(e);
    if (miniMod == null) {
      if (e instanceof BasicModMateNamespace) {
        ((BasicModMateNamespace)e).setSubstituted(false);
      }
      return;
    }
    // One path can match several snapshot objects, and each match is grafted onto the same
    // element.
    JBIterable<DasObject> objs = QNameUtil.findByPath(miniMod, map.second);
    for (BasicElement o : objs.filter(BasicElement.class)) {
      merge(e, o, true);
    }
  }

  /**
   * Returns a (tag, snapshot path) pair, or null when the element is introspected itself. Explicit
   * mappings come first, and the automatic one is tried only when it is enabled both by registry
   * and by the data source.
   */
  public @Nullable Pair<String, ObjectPath> map(@NotNull BasicElement e, @NotNull DataSourceSchemaMapping mapping) {
    ObjectPath path = BasicPaths.of(e);
    if (mapping.isIntrospected(e)) return null;
    Pair<String, ObjectPath> map = mapping.map(path);
    if (map != null) return map;
    return IGNORE_AUTO_MINI_CAT || !mapping.isUseMiniCat() ? null : mapAuto(e, mapping);
  }

  private @Nullable Pair<String, ObjectPath> mapAuto(@NotNull BasicElement e, @NotNull DataSourceSchemaMapping mapping) {
    // Automatic mapping covers only schemas and databases, and only when the snapshot holds a
    // target for the element.
    if (e.getKind() != ObjectKind.SCHEMA && e.getKind() != ObjectKind.DATABASE) return null;
    BasicNamespace nsp = ObjectUtils.tryCast(e, BasicNamespace.class);
    ObjectPath basePath = nsp == null ? null : getBasePath(nsp);
    if (basePath == null) return null;

    ObjectPath dbPath = basePath.findParent(ObjectKind.DATABASE, false);
    // A snapshot target under a database with an empty name is a wildcard database. It is accepted
    // only when the element's real database, if it has one, is itself introspected.
    if (dbPath != null && StringUtil.isEmpty(dbPath.name)) {
      BasicDatabase db = e.getDatabase();
      if (db != null && !mapping.isIntrospected(db)) return null;
    }
    return Pair.create("minicat", basePath);
  }

  /**
   * Repeats the steps of map, but is true only when the automatic branch produced the result and
   * that result lies under a wildcard database.
   */
  private boolean isAutoMappedWildCard(@NotNull BasicElement e, @NotNull DataSourceSchemaMapping mapping) {
    if (IGNORE_AUTO_MINI_CAT || !mapping.isUseMiniCat()) return false;
    ObjectPath path = BasicPaths.of(e);
    if (mapping.isIntrospected(e)) return false;
    Pair<String, ObjectPath> map = mapping.map(path);
    if (map != null) return false;
    map = mapAuto(e, mapping);
    if (map == null) return false;
    ObjectPath db = map.second.findParent(ObjectKind.DATABASE, false);
    return db != null && StringUtil.isEmpty(db.name);
  }

  /**
   * Finds or creates in e's model the counterpart of target. If their meta objects differ, it
   * recurses up target's parents until one matches e's meta object, then creates each missing
   * level by name, quoting, identity and kind. Returns null when no ancestor matches or creation
   * fails.
   */
  private static @Nullable BaseElement<?> merge(@NotNull BasicModElement e, @Nullable BasicElement target, boolean apply) {
    if (target == null) return null;
    boolean exact = e.getMetaObject() == target.getMetaObject();
    BaseElement<?> te;
    if (exact) {
      te = (BaseElement<?>)e;
    }
    else {
      te = merge(e, target.getParent(), false);
      ObjectPath tp = BasicPaths.of(target);
      te = te == null ? null : (BaseElement<?>)SqlModelBuilderUtils.createObject(te, tp.name, tp.isQuoted(), tp.getIdentity(), tp.kind);
      if (te == null) return null;
    }
    // Only the outermost call grafts children; the recursive calls just build the path of
    // containers.
    if (apply) {
      if (te instanceof BasicModMateNamespace) {
        ((BasicModMateNamespace)te).setSubstituted(true);
      }
      te.substituteChildren(target);
    }

    return te;
  }

  private BasicModel getSnapshotModel(@NotNull BasicElement e) {
    Dbms dbms = e.getMetaObject().getModel().getDbms();
    BasicModel model = e.getModel();
    // An element without a model or without a known server version is looked up as
    // Version.INFINITY.
    Version version = ObjectUtils.notNull(model == null ? null : model.getRoot().getServerVersion(), Version.INFINITY);
    return getSnapshotModel(dbms, version);
  }

  /**
   * Double-checked lookup: a lock-free scan first, then a second scan and a load while holding the
   * per-DBMS map's lock, so at most one thread loads a model at a time for each DBMS.
   */
  public @Nullable BasicModel getSnapshotModel(@NotNull Dbms dbms, @NotNull Version version) {
    Map<Couple<Version>, Object> models = myModels.get(dbms);
    Object res = findModel(models, version);
    if (res == null) {
      synchronized (models) {
        res = findModel(models, version);
        if (res == null) {
          Pair<Couple<Version>, BasicModel> loaded = loadModel(dbms, version);
          if (loaded == null) {
            // The sentinel covers ZERO to INFINITY, so after a failed load every later version for
            // this DBMS returns null without retrying.
            models.put(Couple.of(Version.ZERO, Version.INFINITY), ObjectUtils.NULL);
            return null;
          }
          models.put(loaded.first, loaded.second);
          return loaded.second;
        }
      }
    }
    return res == ObjectUtils.NULL ? null : (BasicModel)res;
  }

  public @Nullable ModelNameIndex getSnapshotModelIndex(@NotNull Dbms dbms, @NotNull Version version) {
    BasicModel model = getSnapshotModel(dbms, version);
    return model != null ? myModelNameIndices.get(model) : null;
  }

  /**
   * Returns the value of the first range with low <= version < high. INFINITY is exempt from the
   * upper bound, so it matches the first entry the scan reaches whose lower bound it meets.
   */
  private static @Nullable Object findModel(@NotNull Map<Couple<Version>, ?> models, @NotNull Version version) {
    for (Map.Entry<Couple<Version>, ?> entry : models.entrySet()) {
      if (!version.isOrGreater(entry.getKey().first)) continue;
      if (version.isOrGreater(entry.getKey().second) && version != Version.INFINITY) continue;
      return entry.getValue();
    }
    return null;
  }

  /**
   * With ignoreWildcard set, only snapshot targets with a non-empty name count.
   */
  public boolean canSubstitute(@NotNull BasicNamespace nsp, boolean ignoreWildcard) {
    BasicModel snap = getSnapshotModel(nsp);
    if (snap == null) return false;
    JBIterable<BasicElement> targets = getTargets((BaseElement<?>)nsp, snap.getRoot());
    if (ignoreWildcard) {
      targets = targets.filter(o -> !o.getName().isEmpty());
    }
    return targets.isNotEmpty();
  }

  public @Nullable ObjectPath getBasePath(@NotNull BasicNamespace nsp) {
    BasicModel snap = getSnapshotModel(nsp);
    if (snap == null) return null;
    BasicElement tgt = getTargets((BaseElement<?>)nsp, snap.getRoot()).first();
    // Rebuilds the path of the first target without identities. A segment is reused as is when it
    // has no identity and its parent was left unchanged; otherwise it is recreated with a null
    // identity over the rebuilt parent.
    return tgt == null ? null : BasicPaths.of(tgt).reduce(null, (parent, cur) -> {
      return cur.getIdentity() == null && parent == cur.parent ? cur :
             ObjectPath.create(cur.name, cur.kind, cur.isQuoted(), null, parent);
    });
  }

  /**
   * Maps an element to the snapshot elements at the same position by walking down from the
   * snapshot root. At each level it tries a child of the same kind with an empty name (wildcard)
   * first, then one with the exact name. For schema "s" under database "d", with both wildcard and
   * named entries present, it yields "", then "s" under the wildcard database, followed by the
   * same two under "d".
   */
  private static @NotNull JBIterable<BasicElement> getTargets(@NotNull BaseElement<?> to, @NotNull BasicRoot r) {
    if (to instanceof BasicRoot) return JBIterable.of(r);
    if (to.getParent() == null) return JBIterable.empty();
    JBIterable<BasicElement> targets = getTargets((BaseElement<?>)to.getParent(), r);
    return targets.flatten(o -> JBIterable.of(
      "", to.getName()).filterMap(name -> o.getChildren().filter(c -> c.getKind() == to.getKind() && c.getName().equals(name)).first()
    ));
  }

  /**
   * A missing resource or an IOException gives null, which the caller records as the failure
   * sentinel.
   */
  private @Nullable Pair<Couple<Version>, BasicModel> loadModel(@NotNull Dbms dbms, @NotNull Version version) {
    try (
      InputStream is = getMiniCatStream(dbms)
    ) {
      if (is != null) {
        return loadModel(dbms, version, is);
      }
    }
    catch (IOException ignore) {
    }
    return null;
  }

  /**
   * Looks first for "<name>.minicat.xml" in the package of the DBMS dialect class, then for
   * "/<name>.xml" at the classpath root, where MARIA uses "maria". Returns null when neither
   * exists, and the caller closes the stream.
   */
  public static InputStream getMiniCatStream(@NotNull Dbms dbms) {
    String name;
    if (dbms == Dbms.HSQL) {
      name = "hsql";
    }
    else {
      name = StringUtil.toLowerCase(dbms.getName());
    }
    Class<?> ctx = DbImplUtil.getDatabaseDialect(dbms).getClass();
    InputStream res = ctx.getResourceAsStream("/" + ctx.getPackage().getName().replace('.', '/') + "/" + name + ".minicat.xml");
    if (res != null) return res;
    if (dbms == Dbms.MARIA) name = "maria";
    return ctx.getResourceAsStream("/" + name + ".xml");
  }

  /**
   * The importer's version range is read only after deserialize has filled it, and it becomes the
   * cache key for this model. Freezing keeps the shared snapshot model from being modified.
   */
  private @NotNull Pair<Couple<Version>, BasicModel> loadModel(@NotNull Dbms dbms, @NotNull Version version, InputStream is) {
    ModelImporter importer = new ModelImporter(new ModelFactory(BlackHoleTextStorage.INSTANCE));
    importer.expectedVersion = version;
    importer.interner = myObjectsInterner;
    importer.currentFormat = true;
    BasicModModel model =
      ModelSerializerKt.deserialize(new XppReader(new InputStreamReader(is, CharsetToolkit.UTF8_CHARSET), new MXParser()), importer,
                                    dbms.getName() + "/minicat");
    ((BaseModel)model).setFrozen(true);
    return Pair.create(Couple.of(importer.versionRange[0], importer.versionRange[1]), model);
  }

  /**
   * Flattened copy of a subtree. For each node in depth-first order, children holds its child
   * count and nodes holds its children's delegates as one block.
   */
  static class BasicSnippet {
    ObjectPath path;
    BasicModElement root;
    List<BasicModElement> nodes = new ArrayList<>();
    TIntArrayList children = new TIntArrayList();

    static public BasicSnippet build(BaseElement<?> r, Map<BaseElement<?>, BasicSnippet> subSnippets) {
      BasicSnippet snippet = new BasicSnippet();
      snippet.root = r.myDelegate;
      snippet.path = BasicPaths.of(r);
      layout(r, snippet, subSnippets);
      return snippet;
    }

    /**
     * Example: root R with children A and B, and A with child C, gives nodes [A,B,C] and children
     * [2,1,0,0].
     */
    private static void layout(BaseElement<?> r, BasicSnippet snippet, Map<BaseElement<?>, BasicSnippet> subSnippets) {
      if (!r.hasChildren()) {
        // A leaf that has a cached snippet of its own is spliced in with that snippet's counts, so
        // its hidden content is kept rather than recorded as empty.
        BasicSnippet sub = subSnippets.remove(r);
        if (sub != null) {
          snippet.nodes.addAll(sub.nodes);
          sub.children.forEach(c -> {
            snippet.children.add(c);
            return true;
          });
        }
        else {
          snippet.children.add(0);
        }
      }
      else {
        int b = snippet.nodes.size();
        r.getChildren().map(e -> ((BaseElement<?>)e).myDelegate).addAllTo(snippet.nodes);
        snippet.children.add(snippet.nodes.size() - b);
        for (BasicModElement e : r.getChildren()) {
          layout((BaseElement<?>)e, snippet, subSnippets);
        }
      }
    }

    public void recover(BaseElement<?> to) {
      recover(to, new int[]{0}, new int[]{0});
    }

    /**
     * ni and ci are shared cursors into nodes and children, moved forward in the same order layout
     * wrote them.
     */
    private void recover(BaseElement<?> to, int[] ni, int[] ci) {
      // Existing children are marked sync-pending first. Every child matched below clears its
      // mark, and those still marked at the end are removed, so the result matches the snippet
      // exactly.
      to.getFamilies().forEach(ModFamily::markChildrenAsSyncPending);
      int b = ni[0];
      int c = children.get(ci[0]);
      ni[0] = b + c;
      ci[0]++;
      for (int i = 0; i < c; i++) {
        BasicModElement e = nodes.get(b + i);
        //noinspection unchecked
        BaseFamily family = Objects.requireNonNull(to.familyOf(e.getKind()));
        BaseElement<?> h = getOrCreate(family, e);
        recover(h, ni, ci);
      }
      to.getFamilies().forEach(ModFamily::removeSyncPendingChildren);
    }

    /**
     * Matches on the delegate object itself, not on name, so a preserved element is reused and
     * only a missing one gets a new handle around the saved delegate.
     */
    @NotNull
    private static <D extends BasicModElement> BaseElement<D> getOrCreate(BaseFamily<D, ?> family, D e) {
      //noinspection unchecked
      BaseElement<D> h = family.find(o -> o.myDelegate == e);
      if (h == null) {
        h = family.createNewOne(e);
      }
      else {
        h.resetSyncPending();
      }
      return h;
    }
  }
}
