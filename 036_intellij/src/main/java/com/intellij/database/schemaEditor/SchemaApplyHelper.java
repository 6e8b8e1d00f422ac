/*
 * Builds an in-memory model that mirrors an edited DeModel by turning each DeObject into an
 * element of a fresh target model. apply works recursively: it materialises the object's parents
 * first, then the object, then its properties and children through the exporter, and caches each
 * result so that later requests return the same element. A top-level object gets its ancestors
 * either copied from the base model or created as unnamed placeholders along the meta-model path
 * to the root. Reapplying works as mark and sweep: markDirty flags all existing children as
 * sync-pending, the next apply reuses matching pending elements instead of adding duplicates, and
 * cleanup deletes whatever is still pending and sorts each family.
 */
package com.intellij.database.schemaEditor;

import com.intellij.database.model.MemoryTextStorage;
import com.intellij.database.model.ModelFactory;
import com.intellij.database.model.ModelFun;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicDatabase;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicModMixinElement;
import com.intellij.database.model.basic.BasicModModel;
import com.intellij.database.model.basic.BasicModRoot;
import com.intellij.database.model.basic.BasicModel;
import com.intellij.database.model.basic.BasicSchema;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.families.ModSingletonFamily;
import com.intellij.database.model.meta.BasicMetaUtils;
import com.intellij.database.schemaEditor.model.DeColumn;
import com.intellij.database.schemaEditor.model.DeModel;
import com.intellij.database.schemaEditor.model.DeObject;
import com.intellij.database.util.DasUtil;
import com.intellij.database.view.editors.DatabaseEditorContext;
import com.intellij.database.view.models.EditorModelUtil;
import com.intellij.util.ObjectUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Applies all changes from the DeModel to a new model in memory (targetModel)
 */
public class SchemaApplyHelper {
  // Elements of the target model created for each applied DeObject
  private final Map<DeObject, BasicModElement> myCache = new HashMap<>();

  private final DatabaseEditorContext myContext;
  private final SchemaExporters myExporter;
  private final DeModel myModel;
  private final BasicModModel myTargetModel;

  public SchemaApplyHelper(@NotNull DatabaseEditorContext context, @NotNull DeModel model) {
    this(DasSchemaExporters.createDefaultExporters(), context, model);
  }

  public SchemaApplyHelper(@NotNull SchemaExporters exporter, @NotNull DatabaseEditorContext context, @NotNull DeModel model) {
    myContext = context;
    myExporter = exporter;
    myModel = model;
    // The target model starts empty in memory storage and uses the context's DBMS, so its
    // meta-model governs the kinds and paths used below.
    myTargetModel = new ModelFactory(new MemoryTextStorage()).createModel(context.getDbms());
  }

  public @NotNull DatabaseEditorContext getContext() {
    return myContext;
  }

  public @NotNull BasicModModel getTargetModel() {
    return myTargetModel;
  }

  /**
   * Checks the cache directly, so it is also true for elements that are dropped or sync-pending.
   */
  public boolean contains(@NotNull DeObject obj) {
    return myCache.containsKey(obj);
  }

  public @Nullable BasicModElement apply(@Nullable DeObject object) {
    // A null result means the object is not represented in the target model: null input, a column
    // outside a table, or a stub.
    if (object == null || (object instanceof DeColumn && !((DeColumn)object).isInTable())) return null;
    if (EditorModelUtil.isStub(object)) return null;
    assert object.getKind() != ObjectKind.ROOT;

    BasicModElement res = getCached(object);
    // A pending cached element dates from before markDirty and must be refreshed rather than
    // returned.
    if (res != null && !res.isSyncPending()) return res; // object already exists in the target model

    SchemaExporters.Exporter<DeObject, BasicElement> exporter =
      (SchemaExporters.Exporter<DeObject, BasicElement>)myExporter.getApplier(object);
    assert exporter != null : "No applier for " + object.getClass().getName();

    assert object.model == myModel;

    DeObject deParent = object.getParent();
    // Parents are applied recursively up to the top before this object; if any ancestor cannot be
    // applied, neither can this one.
    BasicModElement parent = deParent == null ? createParent(object) : apply(deParent);
    if (parent == null) return null;

    // applying the parent may have applied this object as well
    res = getCached(object);
    if (res != null && !res.isSyncPending()) {
      return res;
    } else if (res != null && res.getParent() == parent) { // reuse the element from a previous apply
      res.resetSyncPending();
    } else {
      // The new element is cached before the exporter runs, so applies triggered from the children
      // find it instead of creating it again.
      res = create(parent, object);
      created(object, res);
    }

    // Order matters: the element's own properties, then exported children, then basic children the
    // DeModel never exported.
    exporter.apply(this, object, res);
    // apply children
    exporter.applyChildren(this, object, res);
    // and basic-children that were not included in DeModel yet
    if (!object.lightExported) copyUnExportedChildren(object, res);
    return res;
  }

  /**
   * Follows the getEditedDeObject chain to its last object, then copies every child of that
   * object's edited basic element that the export helper does not contain, creating it by kind and
   * name and copying all its properties.
   */
  private static void copyUnExportedChildren(@NotNull DeObject from, @NotNull BasicModElement to) {
    DeObject last = from;
    DeObject prev;
    while ((prev = last.getEditedDeObject()) != null) {
      last = prev;
    }
    BasicElement basic = last.getEditedBasic();
    if (basic != null) {
      SchemaExporters.BasicSchemaExportHelper helper = (SchemaExporters.BasicSchemaExportHelper)last.model.getExportHelper();
      for (BasicElement child : basic.getChildren()) {
        if (!helper.contains(child)) {
          BasicModElement toChild = createObject(to, child.getKind(), child.getName());
          BasicMetaUtils.copyProperties(child, toChild, true);
        }
      }
    }
  }

  /**
   * Cache entries whose element has been dropped are removed, so the caller recreates the element.
   */
  private BasicModElement getCached(@Nullable DeObject object) {
    BasicModElement res = myCache.get(object);
    if (res != null && res.isDropped()) {
      myCache.remove(object);
      res = null;
    }
    return res;
  }

  /**
   * An object that wraps a basic element gets that element's real parent chain copied from the
   * base model; otherwise a path is built for its kind.
   */
  private BasicModElement createParent(@NotNull DeObject object) {
    BasicElement src = object.unwrap();
    if (src == null) {
      return createSomething(object.getKind(), unwrapDeModel(myModel));
    }
    else {
      return copyFromBaseModel(Objects.requireNonNull(src.getParent()));
    }
  }

  /**
   * The loop skips the first and last entries of the path and walks the rest from the end
   * backwards, starting at the target root. For a four-entry path it visits index 2 and then index
   * 1. The base model's current database and schema are copied where those kinds appear, and other
   * kinds get NO_NAME placeholders.
   */
  private BasicModElement createSomething(ObjectKind kind, BasicModel model) {
    BasicDatabase database = model == null ? null : model.getRoot().getCurrentDatabase();
    BasicSchema schema = database == null ? null : ModelFun.getCurrentSchema(database);

    List<ObjectKind> branch = (List<ObjectKind>)myTargetModel.getMetaModel().getPathsToRoot(kind).first();
    assert branch != null;

    BasicModElement parent = (BasicModElement)myTargetModel.getRoot();

    for (int i = 1; i + 1 < branch.size(); ++i) {
      ObjectKind pathKind = branch.get(branch.size() - i - 1);
      if (pathKind == ObjectKind.DATABASE && database != null) {
        parent = copyFromBaseModel(database);
      }
      else if (pathKind == ObjectKind.SCHEMA && schema != null) {
        parent = copyFromBaseModel(schema);
      }
      else {
        parent = createChild(parent, pathKind, DasUtil.NO_NAME, null);
      }
    }

    return parent;
  }

  /**
   * Ancestors are copied first, recursively; the root is never created, and the base root's
   * properties are copied onto the target root instead.
   */
  private @NotNull BasicModElement copyFromBaseModel(@NotNull BasicElement element) {
    ObjectKind kind = element.getKind();
    if (kind == ObjectKind.ROOT) {
      BasicModElement root = (BasicModElement)myTargetModel.getRoot();
      BasicMetaUtils.copyProperties(element, root, true);
      return root;
    }
    else {
      BasicModElement parent = copyFromBaseModel(Objects.requireNonNull(element.getParent()));
      return createChild(parent, kind, element.getName(), element);
    }
  }

  /**
   * Name comes from the DeObject; properties are copied only if it wraps a basic element.
   */
  private static BasicModElement create( @NotNull BasicModElement parent, @NotNull DeObject object) {
    BasicElement src = object.unwrap();
    return createChild(parent, object.getKind(), object.name, src);
  }

  private static @NotNull BasicModElement createChild(@NotNull BasicModElement parent,
                                          @NotNull ObjectKind kind,
                                          @NotNull String name,
                                          @Nullable BasicElement src) {
    BasicModElement obj = createObject(parent, kind, name);
    if (src != null) BasicMetaUtils.copyProperties(src, obj, true);
    return obj;
  }

  /**
   * Reuses the object of a singleton family, or a sync-pending child with the same name,
   * so that applying again does not produce duplicates; otherwise creates a new one.
   * <p/>
   * The families of a reused object get their children marked as sync-pending.
   */
  private static @NotNull BasicModElement createObject(@NotNull BasicModElement parent,
                                                       @NotNull ObjectKind kind,
                                                       @NotNull String name) {
    ModFamily<?> family = ((BasicModMixinElement)parent).familyOf(kind);
    assert family != null : "No family " + kind.code() + " in " + parent.getKind().code();

    BasicModElement obj = null;
    if (family instanceof ModSingletonFamily) {
      obj = ((ModSingletonFamily<?>)family).createOrGet();
    }
    if (obj == null) {
      // Only a sync-pending child with an equal name is reused, so one that has already been
      // applied in this pass is never taken twice.
      obj = (BasicModElement)family.find(o -> o.isSyncPending() && name.equals(o.getName()));
    }

    if (obj != null) {
      obj.resetSyncPending();
      // all descendants of a reused object should be considered as sync-pending
      for (ModFamily<?> f : obj.getFamilies()) f.markChildrenAsSyncPending();
    }
    else obj = family.createNewOne();

    return obj;

  }

  /**
   * Returns null for null, uncached, dropped or still-pending objects.
   */
  public @Nullable BasicElement getAlreadyApplied(@Nullable DeObject object) {
    BasicModElement element = object == null ? null : getCached(object);
    return element == null || element.isSyncPending() ? null : element;
  }

  /**
   * Protected hook through which every newly created element enters the cache; an override must
   * keep the put.
   */
  protected void created(@NotNull DeObject object, @NotNull BasicModElement res) {
    myCache.put(object, res);
  }

  /**
   * Marks every child of the root and of each element as pending; call it before reapplying so
   * that existing elements can be reused.
   */
  public void markDirty() {
    for (ModFamily<?> f : ((BasicModRoot)myTargetModel.getRoot()).getFamilies()) {
      f.markChildrenAsSyncPending();
    }
    for (BasicModElement element : myTargetModel.traverser().filter(BasicModElement.class)) {
      for (ModFamily<?> f : element.getFamilies()) f.markChildrenAsSyncPending();
    }
  }

  /**
   * Call it after an apply pass: anything not reused or recreated since markDirty is deleted.
   */
  public void cleanup() {
    for (ModFamily<?> f : ((BasicModRoot)myTargetModel.getRoot()).getFamilies()) {
      f.removeSyncPendingChildren();
      f.sort();
    }
    for (BasicModElement element : myTargetModel.traverser().filter(BasicModElement.class)) {
      for (ModFamily<?> f : element.getFamilies()) {
        f.removeSyncPendingChildren();
        f.sort();
      }
    }
  }

  /**
   * Walks the chain of nested DeModels and returns the first underlying model it finds, or null if
   * that model is not a BasicModel or if none is found.
   */
  public static @Nullable BasicModel unwrapDeModel(DeModel model) {
    for (DeModel tmpModel = model; tmpModel != null; tmpModel = tmpModel.getDeModel()) {
      if (tmpModel.getDasModel() != null) return ObjectUtils.tryCast(tmpModel.getDasModel(), BasicModel.class);
    }
    return null;
  }
}
