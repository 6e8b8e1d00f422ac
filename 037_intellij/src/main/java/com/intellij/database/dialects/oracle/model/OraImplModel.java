/*
 * Keeps the Oracle database model as a tree under one Root built with the model. Each kind has a
 * detached light class, which keeps its properties in fields and turns them into and out of a
 * name-to-text map. Each kind also has an attached class that sits in its parent's family, reads
 * and writes through its delegate and owns the child families. Static meta objects, built
 * bottom-up so a parent can name its children, describe each kind by interface, light constructor,
 * property and default tables and child kinds; META wraps the root one.
 */
package com.intellij.database.dialects.oracle.model;

import com.intellij.database.Dbms;
import com.intellij.database.dialects.oracle.model.properties.OraCollectionTypeKind;
import com.intellij.database.dialects.oracle.model.properties.OraTableType;
import com.intellij.database.dialects.oracle.model.properties.TableOrganization;
import com.intellij.database.model.*;
import com.intellij.database.model.basic.*;
import com.intellij.database.model.families.*;
import com.intellij.database.model.meta.BasicMetaModel;
import com.intellij.database.model.meta.BasicMetaObject;
import com.intellij.database.model.meta.BasicMetaProperty;
import com.intellij.database.model.properties.CascadeRule;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.database.util.Casing;
import com.intellij.database.util.DasUtil;
import com.intellij.database.util.Version;
import com.intellij.util.containers.JBIterable;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.*;

/** The Oracle model: light elements hold a kind's properties, the model's elements keep them in a light delegate and their families. */
public final class OraImplModel extends BaseModel implements OraModel {
  /**
   * Final and built while the model is constructed, so getRoot always returns the same root;
   * passing this lets the root answer getModel without a parent to climb.
   */
  private final Root myRoot = new Root(this);

  /**
   * Every instance answers with the one static META declared at the end of the class, not with a
   * meta model of its own.
   */
  @Override
  public @NotNull BasicMetaModel getMetaModel() { return META; }

  @Override
  public @NotNull OraRoot getRoot() { return myRoot; }

  /** A detached element's name, comment and flags, and its shared answers. */
  abstract static class LightEl extends LightBaseRegularNamedElement {
    /**
     * The comment is the only property this class keeps in a field. The name, its surrogate,
     * scripted and quoted flags and the outdated flag are reached through inherited accessors.
     */
    private @Nullable String myComment;
    /**
     * A light element stands alone: it reports no parent, database or schema, so a walk upward
     * from one stops at once with null.
     */
    @Override public @Nullable BasicModElement getParent() { return null; }
    @Override public BasicDatabase getDatabase() { return null; }
    @Override public BasicSchema getSchema() { return null; }
    /**
     * Plain field access with no change tracking, unlike the attached setters, which skip equal
     * values and call modifying(true).
     */
    @Override public @Nullable String getComment() { return myComment; }
    @Override public void setComment(@Nullable String comment) { myComment = comment; }
    /**
     * Names, identity, the surrogate test, display order and display name come from
     * OraGeneratedModelUtil, the same helper the attached classes call, so both sides follow one
     * set of rules.
     */
    @Override public @Nullable String getRealName() { return OraGeneratedModelUtil.getRealName(this); }
    @Override public @Nullable String getNaturalName() { return OraGeneratedModelUtil.getNaturalName(this); }
    /**
     * The no-argument identity counts a surrogate name; identity(false) leaves it out, so a
     * surrogate name SYS_C001 gives "SYS_C001" one way and nothing of the name the other.
     */
    @Override public @NotNull String identity() { return identity(true); }
    public @NotNull String identity(boolean surrogate) { return OraGeneratedModelUtil.identity(this, surrogate); }
    /**
     * OraGeneratedModelUtil answers an empty iterable for every element, so nothing here has
     * predecessors.
     */
    @Override public @NotNull Iterable<? extends BasicElement> getPredecessors() { return OraGeneratedModelUtil.getPredecessors(this); }
    /**
     * True only when the element is a named one whose name carries the surrogate flag, as the
     * shared helper tests isNameSurrogate.
     */
    @Override public boolean isElementSurrogate() { return OraGeneratedModelUtil.isElementSurrogate(this); }
    public @NotNull String calculateDisplayOrder() { return OraGeneratedModelUtil.calculateDisplayOrder(this); }
    public @NotNull String getDisplayName() { return OraGeneratedModelUtil.getDisplayName(this); }
    @Override public boolean isAutoCreated() { return false; }

    /** The properties that differ from their defaults, by their capitalized names. */
    @Override public void exportProperties(@NotNull NameValueConsumer<String> c) {
      // Flags are written as the literal text "true" and only when set. The name is skipped only
      // when it is the ModelConsts.NO_NAME object itself, compared by reference, and the comment
      // only when it is null.
      if (getName() != ModelConsts.NO_NAME) c.accept("Name", PropertyConverter.export(getName()));
      if (isNameSurrogate()) c.accept("NameSurrogate", "true");
      if (isNameScripted()) c.accept("NameScripted", "true");
      if (isNameQuoted()) c.accept("NameQuoted", "true");
      if (myComment != null) c.accept("Comment", PropertyConverter.export(myComment));
      if (isOutdated()) c.accept("Outdated", "true");
    }

    /** Every property from the map, a missing one at its default. */
    @Override public void importProperties(@NotNull Map<String, String> p) {
      // A missing key resets its field instead of keeping the old value. Each flag is true only
      // for the exact text "true", so "TRUE" or "1" reads as false, and no Name key gives
      // ModelConsts.NO_NAME.
      String name = p.get("Name");
      setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
      setNameSurrogate("true".equals(p.get("NameSurrogate")));
      setNameScripted("true".equals(p.get("NameScripted")));
      setNameQuoted("true".equals(p.get("NameQuoted")));
      String comment = p.get("Comment");
      setComment(comment != null ? PropertyConverter.importString(comment) : null);
      setOutdated("true".equals(p.get("Outdated")));
    }
  }

  /** An element of the model: its parent is its family's owner, its properties are its delegate's, its children its families'. */
  abstract static class El<D extends BasicModNamedElement> extends BaseRegularNamedElement<D> {
    /**
     * The family passed in becomes the parent link. A subclass's own family fields are assigned by
     * its field initializers only after this super call returns, so families() answers null until
     * then.
     */
    El(@NotNull BaseFamily<D, ? extends BaseElement<D>> parentFamily, @Nullable D delegate) { super(parentFamily, delegate); }

    /**
     * Each subclass returns one fixed array. getChildren, getFamilyKinds, getFamilies and familyOf
     * all walk it in that order, so reordering the array reorders children and kinds.
     */
    abstract BaseFamily<?, ?>[] families();

    /**
     * The owner is a BaseElement, so the walks in getModel, getDatabase and getSchema can keep
     * climbing through it up to the root.
     */
    public @NotNull BaseElement<?> getParent() { return getParentFamily().owner; }
    public @NotNull BasicElement getDasParent() { return getParent(); }
    /**
     * Climbs parent by parent to the root, whose getModel returns the model stored at
     * construction. The deepest chain here is five steps: root, schema, package, package routine,
     * argument.
     */
    @Override public @NotNull BaseModel getModel() { return getParent().getModel(); }
    /**
     * The kind is not stored; it is read from the meta object each time.
     */
    public @NotNull ObjectKind getKind() { return getMetaObject().kind; }
    public @NotNull JBIterable<? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) { return OraGeneratedModelUtil.getDasChildren(this, kind); }
    /**
     * Builds a fresh list of every family's elements at call time, so an iterable already handed
     * out does not see elements added to a family afterwards.
     */
    public @NotNull JBIterable<? extends BasicModElement> getChildren() { return ContainerKinds.children(families()); }
    /**
     * One kind per family, in array order; a leaf element with an empty array returns an empty
     * list.
     */
    public @NotNull List<ObjectKind> getFamilyKinds() { return ContainerKinds.of(families()); }
    /**
     * Arrays.asList gives a fixed-size view over the families array, so no family can be added or
     * removed through the returned list.
     */
    @SuppressWarnings({"unchecked", "rawtypes"}) public @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() { return Arrays.asList(families()); }
    /**
     * A linear search that returns the first family whose meta object has the kind; a leaf
     * element, with its empty array, always gets null.
     */
    @Override public @Nullable BaseFamily<?, ?> familyOf(@NotNull ObjectKind kind) {
      for (BaseFamily<?, ?> f : families()) if (f.getMetaObject().kind == kind) return f;
      return null;
    }
    /**
     * Returns itself when it is a database, otherwise asks its parent; the climb ends at the root,
     * which answers with itself.
     */
    public BasicDatabase getDatabase() { return this instanceof BasicDatabase d ? d : getParent().getDatabase(); }
    /**
     * Returns itself when it is a schema, otherwise asks its parent, so the nearest element above
     * that is a BasicSchema answers.
     */
    public BasicSchema getSchema() { return this instanceof BasicSchema s ? s : getParent().getSchema(); }
    public @Nullable String getRealName() { return OraGeneratedModelUtil.getRealName(this); }
    public @Nullable String getNaturalName() { return OraGeneratedModelUtil.getNaturalName(this); }
    /**
     * Identity counts a surrogate name by default. identity(false) leaves such a name out, keeping
     * only an overload suffix such as ";1" for an overloadable element that is not first in its
     * family.
     */
    public @NotNull String identity() { return identity(true); }
    public @NotNull String identity(boolean surrogate) { return OraGeneratedModelUtil.identity(this, surrogate); }
    public @NotNull Iterable<? extends BasicElement> getPredecessors() { return OraGeneratedModelUtil.getPredecessors(this); }
    public boolean isElementSurrogate() { return OraGeneratedModelUtil.isElementSurrogate(this); }
    public @NotNull String calculateDisplayOrder() { return OraGeneratedModelUtil.calculateDisplayOrder(this); }
    public @NotNull String getDisplayName() { return OraGeneratedModelUtil.getDisplayName(this); }
    public boolean isAutoCreated() { return false; }
    /**
     * Export and import go straight to the delegate, so an attached element writes exactly what
     * its delegate writes. An import changes the delegate without the setters' checks or any
     * modifying call.
     */
    public void exportProperties(@NotNull NameValueConsumer<String> consumer) { myDelegate.exportProperties(consumer); }
    public void importProperties(@NotNull Map<String, String> properties) { myDelegate.importProperties(properties); }

    @Override public @NotNull String getName() { return myDelegate.getName(); }
    /**
     * The order matters. An equal name returns at once, and modifying(true) comes before the
     * write. The old name is captured while the delegate still holds it, since getName reads the
     * delegate; the new name is then written and handleRename gets the old one. Reading the old
     * name after the write would hand handleRename the new name.
     */
    @Override public void setName(@NotNull String name) {
      if (myDelegate.getName().equals(name)) return;
      modifying(true);
      String oldName = getName();
      myDelegate.setName(name);
      getModel().handleRename(this, oldName);
    }
    @Override public boolean isNameSurrogate() { return myDelegate.isNameSurrogate(); }
    /**
     * Each setter returns early when the delegate already holds the value, so modifying(true) runs
     * only on a real change; setting NameSurrogate to its current value does nothing at all.
     */
    @Override public void setNameSurrogate(boolean v) { if (myDelegate.isNameSurrogate() == v) return; modifying(true); myDelegate.setNameSurrogate(v); }
    @Override public boolean isNameScripted() { return myDelegate.isNameScripted(); }
    @Override public void setNameScripted(boolean v) { if (myDelegate.isNameScripted() == v) return; modifying(true); myDelegate.setNameScripted(v); }
    @Override public boolean isNameQuoted() { return myDelegate.isNameQuoted(); }
    @Override public void setNameQuoted(boolean v) { if (myDelegate.isNameQuoted() == v) return; modifying(true); myDelegate.setNameQuoted(v); }
    @Override public boolean isOutdated() { return myDelegate.isOutdated(); }
    @Override public void setOutdated(boolean v) { if (myDelegate.isOutdated() == v) return; modifying(true); myDelegate.setOutdated(v); }
    @Override public @Nullable String getComment() { return myDelegate.getComment(); }
    /**
     * The comment is compared through eq, the same comparison every later attached setter uses
     * before calling modifying(true).
     */
    @Override public void setComment(@Nullable String v) { if (eq(myDelegate.getComment(), v)) return; modifying(true); myDelegate.setComment(v); }
  }

  /** The root element: the database. */
  abstract static class RootEl extends BaseRoot<OraRoot> {
    /**
     * Stored directly because the root has no parent family to climb through; the getModel climb
     * of every attached element ends here.
     */
    private final OraImplModel myModel;
    /**
     * Takes only the model, unlike El, which also needs a parent family and a delegate.
     */
    RootEl(@NotNull OraImplModel model) { myModel = model; }

    /**
     * Root supplies its single schema family through this.
     */
    abstract BaseFamily<?, ?>[] families();

    @Override public @NotNull OraImplModel getModel() { return myModel; }
    /**
     * The meta object is always M_Root and the kind always ROOT; neither is read from the
     * delegate.
     */
    @Override public @NotNull BasicMetaObject<OraRoot> getMetaObject() { return M_Root; }
    public @NotNull ObjectKind getKind() { return ObjectKind.ROOT; }
    /**
     * No parent family and no DAS parent, so any upward walk stops at the root.
     */
    public @Nullable Family<?> getParentFamily() { return null; }
    public @Nullable BasicElement getDasParent() { return null; }
    /**
     * Answers with itself by a cast, which ends the database climb in El.getDatabase.
     */
    public BasicDatabase getDatabase() { return (BasicDatabase)this; }
    /**
     * Kind filtering uses the same helper as El, over children that are only schemas.
     */
    public @NotNull JBIterable<? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) { return OraGeneratedModelUtil.getDasChildren(this, kind); }
    public @NotNull JBIterable<? extends BasicModElement> getChildren() { return ContainerKinds.children(families()); }
    public @NotNull List<ObjectKind> getFamilyKinds() { return ContainerKinds.of(families()); }
    @SuppressWarnings({"unchecked", "rawtypes"}) public @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() { return Arrays.asList(families()); }
    @Override public @Nullable BaseFamily<?, ?> familyOf(@NotNull ObjectKind kind) {
      for (BaseFamily<?, ?> f : families()) if (f.getMetaObject().kind == kind) return f;
      return null;
    }
    public @Nullable String getRealName() { return OraGeneratedModelUtil.getRealName(this); }
    public @Nullable String getNaturalName() { return OraGeneratedModelUtil.getNaturalName(this); }
    public @NotNull String identity() { return identity(true); }
    public @NotNull String identity(boolean surrogate) { return OraGeneratedModelUtil.identity(this, surrogate); }
    public @NotNull Iterable<? extends BasicElement> getPredecessors() { return OraGeneratedModelUtil.getPredecessors(this); }
    /**
     * The root answers false here directly, where the other classes ask the shared helper.
     */
    public boolean isElementSurrogate() { return false; }
    public @NotNull String calculateDisplayOrder() { return OraGeneratedModelUtil.calculateDisplayOrder(this); }
    public @NotNull String getDisplayName() { return OraGeneratedModelUtil.getDisplayName(this); }
    public boolean isAutoCreated() { return false; }
    /**
     * As in El, export and import go to the delegate. Of the root properties only the outdated
     * flag is forwarded in this class; the rest are forwarded in Root.
     */
    public void exportProperties(@NotNull NameValueConsumer<String> consumer) { myDelegate.exportProperties(consumer); }
    public void importProperties(@NotNull Map<String, String> properties) { myDelegate.importProperties(properties); }
    public boolean isOutdated() { return myDelegate.isOutdated(); }
    /**
     * An unchanged value returns before modifying(true), as in the attached setters.
     */
    public void setOutdated(boolean v) { if (myDelegate.isOutdated() == v) return; modifying(true); myDelegate.setOutdated(v); }
  }

  /** The kinds of the families, in their order, and their elements. */
  static final class ContainerKinds {
    /**
     * Copies the elements of each family into a new list: families in array order, each family in
     * its own iteration order. JBIterable.from wraps that list, so the result is a snapshot of the
     * moment of the call.
     */
    static @NotNull JBIterable<? extends BasicModElement> children(BaseFamily<?, ?>[] families) {
      List<BasicModElement> children = new ArrayList<>();
      for (BaseFamily<?, ?> f : families) for (BasicModElement e : f) children.add(e);
      return JBIterable.from(children);
    }

    /**
     * Reads each family's kind from its meta object into a new ArrayList sized to the array, which
     * the caller may change freely.
     */
    static @NotNull List<ObjectKind> of(BaseFamily<?, ?>[] families) {
      List<ObjectKind> kinds = new ArrayList<>(families.length);
      for (BaseFamily<?, ?> f : families) kinds.add(f.getMetaObject().kind);
      return kinds;
    }
  }

    /**
     * These four descriptors must stay above the M_ fields. Reading a light class's _PROPERTIES
     * while this class sets up its statics initializes that light class, which reads these fields
     * as they stand at that moment; a field still declared below would be read as null.
     */
    static final BasicMetaProperty<?> P_DEFAULT_CASING = BasicMetaProperty.of("defaultCasing", BasicModRoot.class, "getDefaultCasing", BasicModRoot.class, "setDefaultCasing", Casing.class);
    /**
     * The getter is looked up on BasicIdentifiedElement and the setter on
     * BasicModIdentifiedElement. Each light class with an object id lists this descriptor, with
     * the default Long.MIN_VALUE at the matching index.
     */
    static final BasicMetaProperty<?> P_OBJECT_ID = BasicMetaProperty.of("objectId", BasicIdentifiedElement.class, "getObjectId", BasicModIdentifiedElement.class, "setObjectId", long.class);
    /**
     * Listed only by the light cluster index; the other kinds with a tablespace list their own
     * interface's descriptor.
     */
    static final BasicMetaProperty<?> P_TABLESPACE_NAME = BasicMetaProperty.of("tablespaceName", OraClusterIndex.class, "getTablespaceName", OraClusterIndex.class, "setTablespaceName", String.class);
    static final BasicMetaProperty<?> P_OBFUSCATED = BasicMetaProperty.of("obfuscated", BasicSourceAware.class, "isObfuscated", OraRoutine.class, "setObfuscated", boolean.class);
  /**
   * Each meta object ties a kind to its interface, its light constructor and the light class's
   * property, default and _INTERNAL values, then lists its child meta objects; a leaf kind such as
   * this column lists none.
   */
  static final BasicMetaObject<OraTableColumn> M_TableColumn = new BasicMetaObject<>(ObjectKind.COLUMN, OraTableColumn.class, LightTableColumn::new, LightTableColumn._PROPERTIES, null, LightTableColumn._DEFAULTS, LightTableColumn._INTERNAL);
  /**
   * Key, foreign key, index and trigger are leaves like the column, each built from its own light
   * class and tables.
   */
  static final BasicMetaObject<OraKey> M_Key = new BasicMetaObject<>(ObjectKind.KEY, OraKey.class, LightKey::new, LightKey._PROPERTIES, null, LightKey._DEFAULTS, LightKey._INTERNAL);
  static final BasicMetaObject<OraForeignKey> M_ForeignKey = new BasicMetaObject<>(ObjectKind.FOREIGN_KEY, OraForeignKey.class, LightForeignKey::new, LightForeignKey._PROPERTIES, null, LightForeignKey._DEFAULTS, LightForeignKey._INTERNAL);
  static final BasicMetaObject<OraIndex> M_Index = new BasicMetaObject<>(ObjectKind.INDEX, OraIndex.class, LightIndex::new, LightIndex._PROPERTIES, null, LightIndex._DEFAULTS, LightIndex._INTERNAL);
  static final BasicMetaObject<OraTrigger> M_Trigger = new BasicMetaObject<>(ObjectKind.TRIGGER, OraTrigger.class, LightTrigger::new, LightTrigger._PROPERTIES, null, LightTrigger._DEFAULTS, LightTrigger._INTERNAL);
  /**
   * A parent names its children's meta objects, so each child must be declared above it. Static
   * fields initialize in text order, and a child declared below would still be null here. The five
   * children follow the order of LightTable.getFamilyKinds and Table's families.
   */
  static final BasicMetaObject<OraTable> M_Table = new BasicMetaObject<>(ObjectKind.TABLE, OraTable.class, LightTable::new, LightTable._PROPERTIES, null, LightTable._DEFAULTS, LightTable._INTERNAL, M_TableColumn, M_Key, M_ForeignKey, M_Index, M_Trigger);
  static final BasicMetaObject<OraMatViewColumn> M_MatViewColumn = new BasicMetaObject<>(ObjectKind.COLUMN, OraMatViewColumn.class, LightMatViewColumn::new, LightMatViewColumn._PROPERTIES, null, LightMatViewColumn._DEFAULTS, LightMatViewColumn._INTERNAL);
  /**
   * Keys of a materialized view get a meta object of their own, though they share LightKey, the
   * KEY kind and the attached Key class with table keys.
   */
  static final BasicMetaObject<OraKey> M_MatView_Key = new BasicMetaObject<>(ObjectKind.KEY, OraKey.class, LightKey::new, LightKey._PROPERTIES, null, LightKey._DEFAULTS, LightKey._INTERNAL);
  /**
   * Columns, then keys: the same order as MatView's families array.
   */
  static final BasicMetaObject<OraMatView> M_MatView = new BasicMetaObject<>(ObjectKind.MAT_VIEW, OraMatView.class, LightMatView::new, LightMatView._PROPERTIES, null, LightMatView._DEFAULTS, LightMatView._INTERNAL, M_MatViewColumn, M_MatView_Key);
  static final BasicMetaObject<OraSynonym> M_Synonym = new BasicMetaObject<>(ObjectKind.SYNONYM, OraSynonym.class, LightSynonym::new, LightSynonym._PROPERTIES, null, LightSynonym._DEFAULTS, LightSynonym._INTERNAL);
  static final BasicMetaObject<OraArgument> M_Argument = new BasicMetaObject<>(ObjectKind.ARGUMENT, OraArgument.class, LightArgument::new, LightArgument._PROPERTIES, null, LightArgument._DEFAULTS, LightArgument._INTERNAL);
  /**
   * A standalone routine has one child kind, its arguments.
   */
  static final BasicMetaObject<OraSingleRoutine> M_SingleRoutine = new BasicMetaObject<>(ObjectKind.ROUTINE, OraSingleRoutine.class, LightSingleRoutine::new, LightSingleRoutine._PROPERTIES, null, LightSingleRoutine._DEFAULTS, LightSingleRoutine._INTERNAL, M_Argument);
  /**
   * A second argument meta object for package routines, built on the same LightArgument and tables
   * as M_Argument.
   */
  static final BasicMetaObject<OraArgument> M_PackageRoutine_Argument = new BasicMetaObject<>(ObjectKind.ARGUMENT, OraArgument.class, LightArgument::new, LightArgument._PROPERTIES, null, LightArgument._DEFAULTS, LightArgument._INTERNAL);
  static final BasicMetaObject<OraPackageRoutine> M_PackageRoutine = new BasicMetaObject<>(ObjectKind.ROUTINE, OraPackageRoutine.class, LightPackageRoutine::new, LightPackageRoutine._PROPERTIES, null, LightPackageRoutine._DEFAULTS, LightPackageRoutine._INTERNAL, M_PackageRoutine_Argument);
  /**
   * Used for collection types inside a package; schema collection types get
   * M_Schema_CollectionType below, built from the same light class and tables.
   */
  static final BasicMetaObject<OraCollectionTypeBase> M_CollectionType = new BasicMetaObject<>(ObjectKind.COLLECTION_TYPE, OraCollectionTypeBase.class, LightCollectionType::new, LightCollectionType._PROPERTIES, null, LightCollectionType._DEFAULTS, LightCollectionType._INTERNAL);
  static final BasicMetaObject<OraPackageBody> M_PackageBody = new BasicMetaObject<>(ObjectKind.BODY, OraPackageBody.class, LightPackageBody::new, LightPackageBody._PROPERTIES, null, LightPackageBody._DEFAULTS, LightPackageBody._INTERNAL);
  /**
   * Children in the order of Package's families: routines, collection types, bodies.
   */
  static final BasicMetaObject<OraPackage> M_Package = new BasicMetaObject<>(ObjectKind.PACKAGE, OraPackage.class, LightPackage::new, LightPackage._PROPERTIES, null, LightPackage._DEFAULTS, LightPackage._INTERNAL, M_PackageRoutine, M_CollectionType, M_PackageBody);
  static final BasicMetaObject<OraCollectionTypeBase> M_Schema_CollectionType = new BasicMetaObject<>(ObjectKind.COLLECTION_TYPE, OraCollectionTypeBase.class, LightCollectionType::new, LightCollectionType._PROPERTIES, null, LightCollectionType._DEFAULTS, LightCollectionType._INTERNAL);
  static final BasicMetaObject<OraClusterColumn> M_ClusterColumn = new BasicMetaObject<>(ObjectKind.COLUMN, OraClusterColumn.class, LightClusterColumn::new, LightClusterColumn._PROPERTIES, null, LightClusterColumn._DEFAULTS, LightClusterColumn._INTERNAL);
  static final BasicMetaObject<OraClusterIndex> M_ClusterIndex = new BasicMetaObject<>(ObjectKind.INDEX, OraClusterIndex.class, LightClusterIndex::new, LightClusterIndex._PROPERTIES, null, LightClusterIndex._DEFAULTS, LightClusterIndex._INTERNAL);
  /**
   * The children are the key columns and the cluster indexes, in Cluster's family order.
   */
  static final BasicMetaObject<OraCluster> M_Cluster = new BasicMetaObject<>(ObjectKind.CLUSTER, OraCluster.class, LightCluster::new, LightCluster._PROPERTIES, null, LightCluster._DEFAULTS, LightCluster._INTERNAL, M_ClusterColumn, M_ClusterIndex);
  static final BasicMetaObject<OraMatLog> M_MatLog = new BasicMetaObject<>(ObjectKind.MAT_LOG, OraMatLog.class, LightMatLog::new, LightMatLog._PROPERTIES, null, LightMatLog._DEFAULTS, LightMatLog._INTERNAL);
  static final BasicMetaObject<OraSequence> M_Sequence = new BasicMetaObject<>(ObjectKind.SEQUENCE, OraSequence.class, LightSequence::new, LightSequence._PROPERTIES, null, LightSequence._DEFAULTS, LightSequence._INTERNAL);
  static final BasicMetaObject<OraDbLink> M_DbLink = new BasicMetaObject<>(ObjectKind.DB_LINK, OraDbLink.class, LightDbLink::new, LightDbLink._PROPERTIES, null, LightDbLink._DEFAULTS, LightDbLink._INTERNAL);
  static final BasicMetaObject<OraObjectTypeBody> M_ObjectTypeBody = new BasicMetaObject<>(ObjectKind.BODY, OraObjectTypeBody.class, LightObjectTypeBody::new, LightObjectTypeBody._PROPERTIES, null, LightObjectTypeBody._DEFAULTS, LightObjectTypeBody._INTERNAL);
  /**
   * An object type's only child kind is its body.
   */
  static final BasicMetaObject<OraObjectType> M_ObjectType = new BasicMetaObject<>(ObjectKind.OBJECT_TYPE, OraObjectType.class, LightObjectType::new, LightObjectType._PROPERTIES, null, LightObjectType._DEFAULTS, LightObjectType._INTERNAL, M_ObjectTypeBody);
  /**
   * Eleven child kinds, in the same order as LightSchema.getFamilyKinds and Schema's families
   * array. A change to one of the three needs the same change in the other two, or the declared
   * kinds drift from the real families.
   */
  static final BasicMetaObject<OraSchema> M_Schema = new BasicMetaObject<>(ObjectKind.SCHEMA, OraSchema.class, LightSchema::new, LightSchema._PROPERTIES, null, LightSchema._DEFAULTS, LightSchema._INTERNAL, M_Table, M_MatView, M_Synonym, M_SingleRoutine, M_Package, M_Schema_CollectionType, M_Cluster, M_MatLog, M_Sequence, M_DbLink, M_ObjectType);
  /**
   * The top of the meta tree: schemas are the root's only children, and META below wraps this
   * object.
   */
  static final BasicMetaObject<OraRoot> M_Root = new BasicMetaObject<>(ObjectKind.ROOT, OraRoot.class, LightRoot::new, LightRoot._PROPERTIES, null, LightRoot._DEFAULTS, LightRoot._INTERNAL, M_Schema);
  /**
   * Detached root with no schemas of its own. Its field defaults are not current, ORACLE,
   * upper/exact casing, no server version and not substituted.
   */
  static final class LightRoot extends LightBaseRoot implements OraRoot {
    @Override public @NotNull ObjectKind getKind() { return ObjectKind.ROOT; }
    @Override public @NotNull BasicMetaObject<OraRoot> getMetaObject() { return M_Root; }
    /**
     * Reports SCHEMA as its one family kind while getSchemas hands back the shared
     * NullFamily.INSTANCE under an unchecked cast.
     */
    @Override public @NotNull List<ObjectKind> getFamilyKinds() { return List.of(ObjectKind.SCHEMA); }
    @SuppressWarnings("unchecked") @Override public @NotNull ModNamingFamily<? extends OraSchema> getSchemas() { return NullFamily.INSTANCE; }
    /**
     * Current and substituted are plain fields here; only the attached Root checks for change
     * before writing them.
     */
    private boolean myCurrent = false;
    @Override public boolean isCurrent() { return myCurrent; }
    @Override public void setCurrent(boolean v) { myCurrent = v; }
    private Dbms myDbms = Dbms.ORACLE;
    @Override public Dbms getDbms() { return myDbms; }
    /**
     * The value passed goes through validateDbms, and its result is what gets stored.
     */
    @Override public void setDbms(Dbms v) { myDbms = validateDbms(v); }
    /**
     * The same Casing.create(UPPER, EXACT) pair OraNamingService is built with.
     */
    private Casing myDefaultCasing = Casing.create(com.intellij.database.util.Case.UPPER, com.intellij.database.util.Case.EXACT);
    @Override public Casing getDefaultCasing() { return myDefaultCasing; }
    @Override public void setDefaultCasing(Casing v) { myDefaultCasing = v; }
    /**
     * Null until a server version is set; null is also the default that export leaves out.
     */
    private Version myServerVersion = null;
    @Override public Version getServerVersion() { return myServerVersion; }
    @Override public void setServerVersion(Version v) { myServerVersion = v; }
    private boolean mySubstituted = false;
    @Override public boolean isSubstituted() { return mySubstituted; }
    @Override public void setSubstituted(boolean v) { mySubstituted = v; }
    /**
     * Outdated is written as the literal "true" when set. Each later value is written only when eq
     * finds it differs from its default; the casing is compared with a newly created upper/exact
     * pair. A root whose only change is its Dbms gets one Dbms entry holding
     * PropertyConverter.export of that value.
     */
    @Override public void exportProperties(@NotNull NameValueConsumer<String> c) {
      if (isOutdated()) c.accept("Outdated", "true");
      if (!eq(myCurrent, false)) c.accept("Current", PropertyConverter.export(myCurrent));
      if (!eq(myDbms, Dbms.ORACLE)) c.accept("Dbms", PropertyConverter.export(myDbms));
      if (!eq(myDefaultCasing, Casing.create(com.intellij.database.util.Case.UPPER, com.intellij.database.util.Case.EXACT))) c.accept("DefaultCasing", PropertyConverter.export(myDefaultCasing));
      if (!eq(myServerVersion, null)) c.accept("ServerVersion", PropertyConverter.export(myServerVersion));
      if (!eq(mySubstituted, false)) c.accept("Substituted", PropertyConverter.export(mySubstituted));
    }
    /**
     * Every key is read, and an absent one restores the same default that export leaves out. An
     * empty map therefore puts the root back at not current, ORACLE, upper/exact casing, no server
     * version and not substituted.
     */
    @Override public void importProperties(@NotNull Map<String, String> p) {
      // Outdated, like the LightEl flags, is true only for the exact text "true".
      setOutdated("true".equals(p.get("Outdated")));
      { String s = p.get("Current"); setCurrent(s != null ? PropertyConverter.importBoolean(s) : false); }
      { String s = p.get("Dbms"); setDbms(s != null ? PropertyConverter.importDbms(s) : Dbms.ORACLE); }
      { String s = p.get("DefaultCasing"); setDefaultCasing(s != null ? PropertyConverter.importCasing(s) : Casing.create(com.intellij.database.util.Case.UPPER, com.intellij.database.util.Case.EXACT)); }
      { String s = p.get("ServerVersion"); setServerVersion(s != null ? PropertyConverter.importVersion(s) : null); }
      { String s = p.get("Substituted"); setSubstituted(s != null ? PropertyConverter.importBoolean(s) : false); }
    }
    /**
     * Detached: no parent, parent family, database or schema, whereas the attached root answers
     * itself as its database.
     */
    @Override public @Nullable BasicModElement getParent() { return null; }
    @Override public @Nullable Family<?> getParentFamily() { return null; }
    @Override public BasicDatabase getDatabase() { return null; }
    @Override public BasicSchema getSchema() { return null; }
    @Override public @Nullable String getRealName() { return OraGeneratedModelUtil.getRealName(this); }
    @Override public @Nullable String getNaturalName() { return OraGeneratedModelUtil.getNaturalName(this); }
    @Override public @NotNull String identity() { return identity(true); }
    public @NotNull String identity(boolean surrogate) { return OraGeneratedModelUtil.identity(this, surrogate); }
    @Override public @NotNull Iterable<? extends BasicElement> getPredecessors() { return OraGeneratedModelUtil.getPredecessors(this); }
    /**
     * Asks the shared helper, where RootEl answers false directly.
     */
    @Override public boolean isElementSurrogate() { return OraGeneratedModelUtil.isElementSurrogate(this); }
    public @NotNull String calculateDisplayOrder() { return OraGeneratedModelUtil.calculateDisplayOrder(this); }
    public @NotNull String getDisplayName() { return OraGeneratedModelUtil.getDisplayName(this); }
    @Override public boolean isAutoCreated() { return false; }
    /**
     * The descriptors are sorted by property name, and _DEFAULTS holds each one's default at the
     * same index. Those are false for CURRENT, ORACLE for DBMS, upper/exact for P_DEFAULT_CASING,
     * false for OUTDATED, null for SERVER_VERSION and false for SUBSTITUTED.
     */
    static final BasicMetaProperty<?>[] _PROPERTIES = {BasicModNamespace.CURRENT, BasicModRoot.DBMS, P_DEFAULT_CASING, BasicModElement.OUTDATED, BasicModRoot.SERVER_VERSION, BasicModNamespace.SUBSTITUTED};
    static final Object[] _DEFAULTS = {false, Dbms.ORACLE, Casing.create(com.intellij.database.util.Case.UPPER, com.intellij.database.util.Case.EXACT), false, null, false};
    /**
     * Handed to M_Root with the two tables above, as each light class's _INTERNAL is to its meta
     * object.
     */
    static final long _INTERNAL = 63L;
  }

  /**
   * The attached root, one per model. It owns the schema family and forwards each root property to
   * its delegate behind the unchanged-value check.
   */
  static final class Root extends RootEl implements OraRoot {
    Root(@NotNull OraImplModel model) { super(model); }
    /**
     * Built with this root as owner and Schema::new as the element constructor. It is declared
     * before myFamilies because instance fields initialize in text order, and the array would
     * otherwise hold null.
     */
    private final BaseNamingFamily<OraSchema, Schema> mySchemas = new BaseNamingFamily<>(this, ObjectKind.SCHEMA, Schema::new);
    @Override public @NotNull ModNamingFamily<? extends OraSchema> getSchemas() { return mySchemas; }
    /**
     * A one-element array, so getChildren lists schemas only and familyOf finds a family for
     * SCHEMA alone.
     */
    private final BaseFamily<?, ?>[] myFamilies = {mySchemas};
    @Override BaseFamily<?, ?>[] families() { return myFamilies; }
    @Override public boolean isCurrent() { return myDelegate.isCurrent(); }
    @Override public void setCurrent(boolean v) { if (eq(myDelegate.isCurrent(), v)) return; modifying(true); myDelegate.setCurrent(v); }
    @Override public Dbms getDbms() { return myDelegate.getDbms(); }
    /**
     * Dbms, casing and server version are compared with eq before the write, so setting the same
     * Dbms twice calls modifying(true) at most once.
     */
    @Override public void setDbms(Dbms v) { if (eq(myDelegate.getDbms(), v)) return; modifying(true); myDelegate.setDbms(v); }
    @Override public Casing getDefaultCasing() { return myDelegate.getDefaultCasing(); }
    @Override public void setDefaultCasing(Casing v) { if (eq(myDelegate.getDefaultCasing(), v)) return; modifying(true); myDelegate.setDefaultCasing(v); }
    @Override public Version getServerVersion() { return myDelegate.getServerVersion(); }
    @Override public void setServerVersion(Version v) { if (eq(myDelegate.getServerVersion(), v)) return; modifying(true); myDelegate.setServerVersion(v); }
    @Override public boolean isSubstituted() { return myDelegate.isSubstituted(); }
    @Override public void setSubstituted(boolean v) { if (eq(myDelegate.isSubstituted(), v)) return; modifying(true); myDelegate.setSubstituted(v); }
  }

  /**
   * Detached schema: LightEl's name, comment and flags plus current and substituted, with each of
   * the eleven schema-level families answered by NullFamily.INSTANCE.
   */
  static final class LightSchema extends LightEl implements OraSchema {
    @Override public @NotNull ObjectKind getKind() { return ObjectKind.SCHEMA; }
    @Override public @NotNull BasicMetaObject<OraSchema> getMetaObject() { return M_Schema; }
    /**
     * Lists the eleven kinds in Schema's order, though this light schema holds none of those
     * families.
     */
    @Override public @NotNull List<ObjectKind> getFamilyKinds() { return List.of(ObjectKind.TABLE, ObjectKind.MAT_VIEW, ObjectKind.SYNONYM, ObjectKind.ROUTINE, ObjectKind.PACKAGE, ObjectKind.COLLECTION_TYPE, ObjectKind.CLUSTER, ObjectKind.MAT_LOG, ObjectKind.SEQUENCE, ObjectKind.DB_LINK, ObjectKind.OBJECT_TYPE); }
    /**
     * Each family getter returns the one shared NullFamily.INSTANCE under an unchecked cast,
     * whatever element type it is declared to hold.
     */
    @SuppressWarnings("unchecked") @Override public @NotNull ModNamingIdentifyingFamily<? extends OraTable> getTables() { return NullFamily.INSTANCE; }
    @SuppressWarnings("unchecked") @Override public @NotNull ModNamingIdentifyingFamily<? extends OraMatView> getMatViews() { return NullFamily.INSTANCE; }
    @SuppressWarnings("unchecked") @Override public @NotNull ModNamingIdentifyingFamily<? extends OraSynonym> getSynonyms() { return NullFamily.INSTANCE; }
    @SuppressWarnings("unchecked") @Override public @NotNull ModNamingIdentifyingFamily<? extends OraSingleRoutine> getRoutines() { return NullFamily.INSTANCE; }
    @SuppressWarnings("unchecked") @Override public @NotNull ModNamingIdentifyingFamily<? extends OraPackage> getPackages() { return NullFamily.INSTANCE; }
    @SuppressWarnings("unchecked") @Override public @NotNull ModNamingFamily<? extends OraCollectionTypeBase> getCollectionTypes() { return NullFamily.INSTANCE; }
    @SuppressWarnings("unchecked") @Override public @NotNull ModNamingIdentifyingFamily<? extends OraCluster> getClusters() { return NullFamily.INSTANCE; }
    @SuppressWarnings("unchecked") @Override public @NotNull ModNamingIdentifyingFamily<? extends OraMatLog> getMatLogs() { return NullFamily.INSTANCE; }
    @SuppressWarnings("unchecked") @Override public @NotNull ModNamingIdentifyingFamily<? extends OraSequence> getSequences() { return NullFamily.INSTANCE; }
    @SuppressWarnings("unchecked") @Override public @NotNull ModNamingIdentifyingFamily<? extends OraDbLink> getDbLinks() { return NullFamily.INSTANCE; }
    @SuppressWarnings("unchecked") @Override public @NotNull ModNamingIdentifyingFamily<? extends OraObjectType> getObjectTypes() { return NullFamily.INSTANCE; }
    /**
     * Both flags default to false and are written only when true.
     */
    private boolean myCurrent = false;
    @Override public boolean isCurrent() { return myCurrent; }
    @Override public void setCurrent(boolean v) { myCurrent = v; }
    private boolean mySubstituted = false;
    @Override public boolean isSubstituted() { return mySubstituted; }
    @Override public void setSubstituted(boolean v) { mySubstituted = v; }
    /**
     * LightEl's name, flag and comment entries come first, then Current and Substituted, each only
     * when it differs from false.
     */
    @Override public void exportProperties(@NotNull NameValueConsumer<String> c) {
      super.exportProperties(c);
      if (!eq(myCurrent, false)) c.accept("Current", PropertyConverter.export(myCurrent));
      if (!eq(mySubstituted, false)) c.accept("Substituted", PropertyConverter.export(mySubstituted));
    }
    /**
     * LightEl's import runs first and resets the name, flags and comment; then a missing Current
     * or Substituted falls back to false.
     */
    @Override public void importProperties(@NotNull Map<String, String> p) {
      super.importProperties(p);
      { String s = p.get("Current"); setCurrent(s != null ? PropertyConverter.importBoolean(s) : false); }
      { String s = p.get("Substituted"); setSubstituted(s != null ? PropertyConverter.importBoolean(s) : false); }
    }
    /**
     * Sorted by property name, with defaults at matching indexes. Those are null for COMMENT,
     * false for CURRENT, ModelConsts.NO_NAME for NAME, and false for the three name flags,
     * OUTDATED and SUBSTITUTED.
     */
    static final BasicMetaProperty<?>[] _PROPERTIES = {BasicModNamedElement.COMMENT, BasicModNamespace.CURRENT, BasicModNamedElement.NAME, BasicModNamedElement.NAME_QUOTED, BasicModNamedElement.NAME_SCRIPTED, BasicModNamedElement.NAME_SURROGATE, BasicModElement.OUTDATED, BasicModNamespace.SUBSTITUTED};
    static final Object[] _DEFAULTS = {null, false, ModelConsts.NO_NAME, false, false, false, false, false};
    static final long _INTERNAL = 250L;
  }

  /**
   * Attached schema owning eleven child families. The kinds that carry an object id sit in naming
   * identifying families; collection types, which carry none, sit in a plain naming family.
   */
  static final class Schema extends El<OraSchema> implements OraSchema {
    Schema(@NotNull BaseFamily<OraSchema, Schema> f, @Nullable OraSchema d) { super(f, d); }
    /**
     * Each family takes this schema as owner and the attached class's constructor as element
     * constructor, so each table's parent is this schema.
     */
    private final BaseNamingIdentifyingFamily<OraTable, Table> myTables = new BaseNamingIdentifyingFamily<>(this, ObjectKind.TABLE, Table::new);
    @Override public @NotNull ModNamingIdentifyingFamily<? extends OraTable> getTables() { return myTables; }
    private final BaseNamingIdentifyingFamily<OraMatView, MatView> myMatViews = new BaseNamingIdentifyingFamily<>(this, ObjectKind.MAT_VIEW, MatView::new);
    @Override public @NotNull ModNamingIdentifyingFamily<? extends OraMatView> getMatViews() { return myMatViews; }
    private final BaseNamingIdentifyingFamily<OraSynonym, Synonym> mySynonyms = new BaseNamingIdentifyingFamily<>(this, ObjectKind.SYNONYM, Synonym::new);
    @Override public @NotNull ModNamingIdentifyingFamily<? extends OraSynonym> getSynonyms() { return mySynonyms; }
    private final BaseNamingIdentifyingFamily<OraSingleRoutine, SingleRoutine> myRoutines = new BaseNamingIdentifyingFamily<>(this, ObjectKind.ROUTINE, SingleRoutine::new);
    @Override public @NotNull ModNamingIdentifyingFamily<? extends OraSingleRoutine> getRoutines() { return myRoutines; }
    private final BaseNamingIdentifyingFamily<OraPackage, Package> myPackages = new BaseNamingIdentifyingFamily<>(this, ObjectKind.PACKAGE, Package::new);
    @Override public @NotNull ModNamingIdentifyingFamily<? extends OraPackage> getPackages() { return myPackages; }
    /**
     * Collection types here and in a package are both made of the CollectionType class, and both
     * families have the COLLECTION_TYPE kind.
     */
    private final BaseNamingFamily<OraCollectionTypeBase, CollectionType> myCollectionTypes = new BaseNamingFamily<>(this, ObjectKind.COLLECTION_TYPE, CollectionType::new);
    @Override public @NotNull ModNamingFamily<? extends OraCollectionTypeBase> getCollectionTypes() { return myCollectionTypes; }
    private final BaseNamingIdentifyingFamily<OraCluster, Cluster> myClusters = new BaseNamingIdentifyingFamily<>(this, ObjectKind.CLUSTER, Cluster::new);
    @Override public @NotNull ModNamingIdentifyingFamily<? extends OraCluster> getClusters() { return myClusters; }
    private final BaseNamingIdentifyingFamily<OraMatLog, MatLog> myMatLogs = new BaseNamingIdentifyingFamily<>(this, ObjectKind.MAT_LOG, MatLog::new);
    @Override public @NotNull ModNamingIdentifyingFamily<? extends OraMatLog> getMatLogs() { return myMatLogs; }
    private final BaseNamingIdentifyingFamily<OraSequence, Sequence> mySequences = new BaseNamingIdentifyingFamily<>(this, ObjectKind.SEQUENCE, Sequence::new);
    @Override public @NotNull ModNamingIdentifyingFamily<? extends OraSequence> getSequences() { return mySequences; }
    private final BaseNamingIdentifyingFamily<OraDbLink, DbLink> myDbLinks = new BaseNamingIdentifyingFamily<>(this, ObjectKind.DB_LINK, DbLink::new);
    @Override public @NotNull ModNamingIdentifyingFamily<? extends OraDbLink> getDbLinks() { return myDbLinks; }
    private final BaseNamingIdentifyingFamily<OraObjectType, ObjectType> myObjectTypes = new BaseNamingIdentifyingFamily<>(this, ObjectKind.OBJECT_TYPE, ObjectType::new);
    @Override public @NotNull ModNamingIdentifyingFamily<? extends OraObjectType> getObjectTypes() { return myObjectTypes; }
    /**
     * Declared after all eleven family fields, whose values it gathers; its order is the order of
     * children and kinds.
     */
    private final BaseFamily<?, ?>[] myFamilies = {myTables, myMatViews, mySynonyms, myRoutines, myPackages, myCollectionTypes, myClusters, myMatLogs, mySequences, myDbLinks, myObjectTypes};
    @Override BaseFamily<?, ?>[] families() { return myFamilies; }
    @Override public boolean isCurrent() { return myDelegate.isCurrent(); }
    @Override public void setCurrent(boolean v) { if (eq(myDelegate.isCurrent(), v)) return; modifying(true); myDelegate.setCurrent(v); }
    @Override public boolean isSubstituted() { return myDelegate.isSubstituted(); }
    @Override public void setSubstituted(boolean v) { if (eq(myDelegate.isSubstituted(), v)) return; modifying(true); myDelegate.setSubstituted(v); }
  }

  /**
   * Detached cluster: block size, cluster type, hash cardinality and expression, object id,
   * single-table flag and tablespace, with its column and index families answered by
   * NullFamily.INSTANCE.
   */
  static final class LightCluster extends LightEl implements OraCluster {
    @Override public @NotNull ObjectKind getKind() { return ObjectKind.CLUSTER; }
    @Override public @NotNull BasicMetaObject<OraCluster> getMetaObject() { return M_Cluster; }
    @Override public @NotNull List<ObjectKind> getFamilyKinds() { return List.of(ObjectKind.COLUMN, ObjectKind.INDEX); }
    @SuppressWarnings("unchecked") @Override public @NotNull ModPositioningNamingFamily<? extends OraClusterColumn> getColumns() { return NullFamily.INSTANCE; }
    @SuppressWarnings("unchecked") @Override public @NotNull ModNamingFamily<? extends OraClusterIndex> getIndices() { return NullFamily.INSTANCE; }
    /**
     * Block size defaults to 0; export leaves 0 out, and a missing BlockSize key imports back as
     * 0.
     */
    private int myBlockSize = 0;
    @Override public int getBlockSize() { return myBlockSize; }
    @Override public void setBlockSize(int v) { myBlockSize = v; }
    private ClusterType myClusterType = null;
    @Override public ClusterType getClusterType() { return myClusterType; }
    @Override public void setClusterType(ClusterType v) { myClusterType = v; }
    private long myHashCardinality = 0;
    @Override public long getHashCardinality() { return myHashCardinality; }
    @Override public void setHashCardinality(long v) { myHashCardinality = v; }
    private String myHashExpression = null;
    @Override public String getHashExpression() { return myHashExpression; }
    @Override public void setHashExpression(String v) { myHashExpression = v; }
    /**
     * Long.MIN_VALUE is the object id a fresh light cluster holds, the value export skips and
     * import restores when ObjectId is missing.
     */
    private long myObjectId = Long.MIN_VALUE;
    @Override public long getObjectId() { return myObjectId; }
    @Override public void setObjectId(long v) { myObjectId = v; }
    private boolean mySingleTable = false;
    @Override public boolean isSingleTable() { return mySingleTable; }
    @Override public void setSingleTable(boolean v) { mySingleTable = v; }
    private String myTablespaceName = null;
    @Override public String getTablespaceName() { return myTablespaceName; }
    @Override public void setTablespaceName(String v) { myTablespaceName = v; }
    /**
     * After LightEl's entries, each cluster value is written only when it differs from its
     * default. A hash cluster with cardinality 1000 and a hash expression adds HashCardinality and
     * HashExpression, while a null tablespace adds nothing.
     */
    @Override public void exportProperties(@NotNull NameValueConsumer<String> c) {
      super.exportProperties(c);
      if (!eq(myBlockSize, 0)) c.accept("BlockSize", PropertyConverter.export(myBlockSize));
      if (!eq(myClusterType, null)) c.accept("ClusterType", PropertyConverter.export(myClusterType));
      if (!eq(myHashCardinality, 0)) c.accept("HashCardinality", PropertyConverter.export(myHashCardinality));
      if (!eq(myHashExpression, null)) c.accept("HashExpression", PropertyConverter.export(myHashExpression));
      if (!eq(myObjectId, Long.MIN_VALUE)) c.accept("ObjectId", PropertyConverter.export(myObjectId));
      if (!eq(mySingleTable, false)) c.accept("SingleTable", PropertyConverter.export(mySingleTable));
      if (!eq(myTablespaceName, null)) c.accept("TablespaceName", PropertyConverter.export(myTablespaceName));
    }
    /**
     * Block size parses with importInt, cardinality and object id with importLong, and the type
     * with importClusterType. Each absent key resets its field to the default that export leaves
     * out.
     */
    @Override public void importProperties(@NotNull Map<String, String> p) {
      super.importProperties(p);
      { String s = p.get("BlockSize"); setBlockSize(s != null ? PropertyConverter.importInt(s) : 0); }
      { String s = p.get("ClusterType"); setClusterType(s != null ? PropertyConverter.importClusterType(s) : null); }
      { String s = p.get("HashCardinality"); setHashCardinality(s != null ? PropertyConverter.importLong(s) : 0); }
      { String s = p.get("HashExpression"); setHashExpression(s != null ? PropertyConverter.importString(s) : null); }
      { String s = p.get("ObjectId"); setObjectId(s != null ? PropertyConverter.importLong(s) : Long.MIN_VALUE); }
      { String s = p.get("SingleTable"); setSingleTable(s != null ? PropertyConverter.importBoolean(s) : false); }
      { String s = p.get("TablespaceName"); setTablespaceName(s != null ? PropertyConverter.importString(s) : null); }
    }
    /**
     * Thirteen descriptors by property name, with defaults at matching indexes: 0 at index 0 for
     * BLOCK_SIZE, 0 at 3 for HASH_CARDINALITY, Long.MIN_VALUE at 9 for P_OBJECT_ID.
     */
    static final BasicMetaProperty<?>[] _PROPERTIES = {OraCluster.BLOCK_SIZE, OraCluster.CLUSTER_TYPE, BasicModNamedElement.COMMENT, OraCluster.HASH_CARDINALITY, OraCluster.HASH_EXPRESSION, BasicModNamedElement.NAME, BasicModNamedElement.NAME_QUOTED, BasicModNamedElement.NAME_SCRIPTED, BasicModNamedElement.NAME_SURROGATE, P_OBJECT_ID, BasicModElement.OUTDATED, OraCluster.SINGLE_TABLE, OraCluster.TABLESPACE_NAME};
    static final Object[] _DEFAULTS = {0, null, null, 0, null, ModelConsts.NO_NAME, false, false, false, Long.MIN_VALUE, false, false, null};
    static final long _INTERNAL = 1984L;
  }

  /**
   * Attached cluster with two child families, columns then indexes, in M_Cluster's order; its
   * seven properties live in the delegate.
   */
  static final class Cluster extends El<OraCluster> implements OraCluster {
    Cluster(@NotNull BaseFamily<OraCluster, Cluster> f, @Nullable OraCluster d) { super(f, d); }
    /**
     * Columns sit in a positioning naming family, indexes in a plain naming family.
     */
    private final BasePositioningNamingFamily<OraClusterColumn, ClusterColumn> myColumns = new BasePositioningNamingFamily<>(this, ObjectKind.COLUMN, ClusterColumn::new);
    @Override public @NotNull ModPositioningNamingFamily<? extends OraClusterColumn> getColumns() { return myColumns; }
    private final BaseNamingFamily<OraClusterIndex, ClusterIndex> myIndices = new BaseNamingFamily<>(this, ObjectKind.INDEX, ClusterIndex::new);
    @Override public @NotNull ModNamingFamily<? extends OraClusterIndex> getIndices() { return myIndices; }
    /**
     * Declared after both families, so the array holds them rather than null.
     */
    private final BaseFamily<?, ?>[] myFamilies = {myColumns, myIndices};
    @Override BaseFamily<?, ?>[] families() { return myFamilies; }
    @Override public int getBlockSize() { return myDelegate.getBlockSize(); }
    /**
     * Each property setter returns when eq finds the delegate already holds the value, then calls
     * modifying(true) before the write.
     */
    @Override public void setBlockSize(int v) { if (eq(myDelegate.getBlockSize(), v)) return; modifying(true); myDelegate.setBlockSize(v); }
    @Override public ClusterType getClusterType() { return myDelegate.getClusterType(); }
    @Override public void setClusterType(ClusterType v) { if (eq(myDelegate.getClusterType(), v)) return; modifying(true); myDelegate.setClusterType(v); }
    @Override public long getHashCardinality() { return myDelegate.getHashCardinality(); }
    @Override public void setHashCardinality(long v) { if (eq(myDelegate.getHashCardinality(), v)) return; modifying(true); myDelegate.setHashCardinality(v); }
    @Override public String getHashExpression() { return myDelegate.getHashExpression(); }
    @Override public void setHashExpression(String v) { if (eq(myDelegate.getHashExpression(), v)) return; modifying(true); myDelegate.setHashExpression(v); }
    @Override public long getObjectId() { return myDelegate.getObjectId(); }
    @Override public void setObjectId(long v) { if (eq(myDelegate.getObjectId(), v)) return; modifying(true); myDelegate.setObjectId(v); }
    @Override public boolean isSingleTable() { return myDelegate.isSingleTable(); }
    @Override public void setSingleTable(boolean v) { if (eq(myDelegate.isSingleTable(), v)) return; modifying(true); myDelegate.setSingleTable(v); }
    @Override public String getTablespaceName() { return myDelegate.getTablespaceName(); }
    @Override public void setTablespaceName(String v) { if (eq(myDelegate.getTablespaceName(), v)) return; modifying(true); myDelegate.setTablespaceName(v); }
  }

  /**
   * Detached cluster key column with no child kinds: data type, default expression, not-null,
   * position and the sorted flag.
   */
  static final class LightClusterColumn extends LightEl implements OraClusterColumn {
    @Override public @NotNull ObjectKind getKind() { return ObjectKind.COLUMN; }
    @Override public @NotNull BasicMetaObject<OraClusterColumn> getMetaObject() { return M_ClusterColumn; }
    @Override public @NotNull List<ObjectKind> getFamilyKinds() { return List.of(); }
    /**
     * Defaults to the ModelConsts.NO_DATA_TYPE constant rather than null, and export compares
     * against that constant.
     */
    private DataType myDataType = ModelConsts.NO_DATA_TYPE;
    @Override public DataType getDataType() { return myDataType; }
    @Override public void setDataType(DataType v) { myDataType = v; }
    private String myDefaultExpression = null;
    @Override public String getDefaultExpression() { return myDefaultExpression; }
    @Override public void setDefaultExpression(String v) { myDefaultExpression = v; }
    private boolean myNotNull = false;
    @Override public boolean isNotNull() { return myNotNull; }
    @Override public void setNotNull(boolean v) { myNotNull = v; }
    /**
     * A short that defaults to 0; import parses it with importShort.
     */
    private short myPosition = (short)0;
    @Override public short getPosition() { return myPosition; }
    @Override public void setPosition(short v) { myPosition = v; }
    private boolean mySorted = false;
    @Override public boolean isSorted() { return mySorted; }
    @Override public void setSorted(boolean v) { mySorted = v; }
    /**
     * After LightEl's entries, each value goes out only when it differs from its default; a sorted
     * NOT NULL column at position 2 adds NotNull, Position and Sorted.
     */
    @Override public void exportProperties(@NotNull NameValueConsumer<String> c) {
      super.exportProperties(c);
      if (!eq(myDataType, ModelConsts.NO_DATA_TYPE)) c.accept("DataType", PropertyConverter.export(myDataType));
      if (!eq(myDefaultExpression, null)) c.accept("DefaultExpression", PropertyConverter.export(myDefaultExpression));
      if (!eq(myNotNull, false)) c.accept("NotNull", PropertyConverter.export(myNotNull));
      if (!eq(myPosition, (short)0)) c.accept("Position", PropertyConverter.export(myPosition));
      if (!eq(mySorted, false)) c.accept("Sorted", PropertyConverter.export(mySorted));
    }
    /**
     * A missing key resets its field, in turn to NO_DATA_TYPE, null, false, (short)0 and false.
     */
    @Override public void importProperties(@NotNull Map<String, String> p) {
      super.importProperties(p);
      { String s = p.get("DataType"); setDataType(s != null ? PropertyConverter.importDataType(s) : ModelConsts.NO_DATA_TYPE); }
      { String s = p.get("DefaultExpression"); setDefaultExpression(s != null ? PropertyConverter.importString(s) : null); }
      { String s = p.get("NotNull"); setNotNull(s != null ? PropertyConverter.importBoolean(s) : false); }
      { String s = p.get("Position"); setPosition(s != null ? PropertyConverter.importShort(s) : (short)0); }
      { String s = p.get("Sorted"); setSorted(s != null ? PropertyConverter.importBoolean(s) : false); }
    }
    /**
     * Eleven descriptors by name. DATA_TYPE is OraClusterColumn's re-export of the typed element
     * descriptor, with NO_DATA_TYPE at index 1 and (short)0 at 9 for POSITION.
     */
    static final BasicMetaProperty<?>[] _PROPERTIES = {BasicModNamedElement.COMMENT, OraClusterColumn.DATA_TYPE, BasicModTypedElement.DEFAULT_EXPRESSION, BasicModNamedElement.NAME, BasicModNamedElement.NAME_QUOTED, BasicModNamedElement.NAME_SCRIPTED, BasicModNamedElement.NAME_SURROGATE, BasicModTypedElement.NOT_NULL, BasicModElement.OUTDATED, BasicModArrangedElement.POSITION, OraClusterColumn.SORTED};
    static final Object[] _DEFAULTS = {null, ModelConsts.NO_DATA_TYPE, null, ModelConsts.NO_NAME, false, false, false, false, false, (short)0, false};
    static final long _INTERNAL = 368L;
  }

  /**
   * Attached cluster key column, a leaf: its empty families array gives no children, no family
   * kinds and a null familyOf for every kind.
   */
  static final class ClusterColumn extends El<OraClusterColumn> implements OraClusterColumn {
    ClusterColumn(@NotNull BaseFamily<OraClusterColumn, ClusterColumn> f, @Nullable OraClusterColumn d) { super(f, d); }
    /**
     * An empty array, yet still a real one, so families() never returns null once construction
     * ends.
     */
    private final BaseFamily<?, ?>[] myFamilies = {};
    @Override BaseFamily<?, ?>[] families() { return myFamilies; }
    @Override public DataType getDataType() { return myDelegate.getDataType(); }
    @Override public void setDataType(DataType v) { if (eq(myDelegate.getDataType(), v)) return; modifying(true); myDelegate.setDataType(v); }
    @Override public String getDefaultExpression() { return myDelegate.getDefaultExpression(); }
    @Override public void setDefaultExpression(String v) { if (eq(myDelegate.getDefaultExpression(), v)) return; modifying(true); myDelegate.setDefaultExpression(v); }
    @Override public boolean isNotNull() { return myDelegate.isNotNull(); }
    @Override public void setNotNull(boolean v) { if (eq(myDelegate.isNotNull(), v)) return; modifying(true); myDelegate.setNotNull(v); }
    @Override public short getPosition() { return myDelegate.getPosition(); }
    @Override public void setPosition(short v) { if (eq(myDelegate.getPosition(), v)) return; modifying(true); myDelegate.setPosition(v); }
    @Override public boolean isSorted() { return myDelegate.isSorted(); }
    @Override public void setSorted(boolean v) { if (eq(myDelegate.isSorted(), v)) return; modifying(true); myDelegate.setSorted(v); }
  }

  /**
   * Detached cluster index: a tablespace name beside LightEl's name, comment and flags.
   */
  static final class LightClusterIndex extends LightEl implements OraClusterIndex {
    @Override public @NotNull ObjectKind getKind() { return ObjectKind.INDEX; }
    @Override public @NotNull BasicMetaObject<OraClusterIndex> getMetaObject() { return M_ClusterIndex; }
    @Override public @NotNull List<ObjectKind> getFamilyKinds() { return List.of(); }
    private String myTablespaceName = null;
    @Override public String getTablespaceName() { return myTablespaceName; }
    @Override public void setTablespaceName(String v) { myTablespaceName = v; }
    /**
     * TablespaceName is written only when not null.
     */
    @Override public void exportProperties(@NotNull NameValueConsumer<String> c) {
      super.exportProperties(c);
      if (!eq(myTablespaceName, null)) c.accept("TablespaceName", PropertyConverter.export(myTablespaceName));
    }
    @Override public void importProperties(@NotNull Map<String, String> p) {
      super.importProperties(p);
      { String s = p.get("TablespaceName"); setTablespaceName(s != null ? PropertyConverter.importString(s) : null); }
    }
    /**
     * Seven descriptors; the tablespace one is P_TABLESPACE_NAME from this class, with null at
     * index 6.
     */
    static final BasicMetaProperty<?>[] _PROPERTIES = {BasicModNamedElement.COMMENT, BasicModNamedElement.NAME, BasicModNamedElement.NAME_QUOTED, BasicModNamedElement.NAME_SCRIPTED, BasicModNamedElement.NAME_SURROGATE, BasicModElement.OUTDATED, P_TABLESPACE_NAME};
    static final Object[] _DEFAULTS = {null, ModelConsts.NO_NAME, false, false, false, false, null};
    static final long _INTERNAL = 60L;
  }

  /**
   * Attached cluster index, a leaf; its one setter checks for an unchanged tablespace before
   * modifying(true).
   */
  static final class ClusterIndex extends El<OraClusterIndex> implements OraClusterIndex {
    ClusterIndex(@NotNull BaseFamily<OraClusterIndex, ClusterIndex> f, @Nullable OraClusterIndex d) { super(f, d); }
    private final BaseFamily<?, ?>[] myFamilies = {};
    @Override BaseFamily<?, ?>[] families() { return myFamilies; }
    @Override public String getTablespaceName() { return myDelegate.getTablespaceName(); }
    @Override public void setTablespaceName(String v) { if (eq(myDelegate.getTablespaceName(), v)) return; modifying(true); myDelegate.setTablespaceName(v); }
  }

  /**
   * Detached materialized view log: object id and five independent flags (new values, object id,
   * primary key, row id and sequence), each false by default.
   */
  static final class LightMatLog extends LightEl implements OraMatLog {
    @Override public @NotNull ObjectKind getKind() { return ObjectKind.MAT_LOG; }
    @Override public @NotNull BasicMetaObject<OraMatLog> getMetaObject() { return M_MatLog; }
    @Override public @NotNull List<ObjectKind> getFamilyKinds() { return List.of(); }
    private long myObjectId = Long.MIN_VALUE;
    @Override public long getObjectId() { return myObjectId; }
    @Override public void setObjectId(long v) { myObjectId = v; }
    private boolean myWithNewValues = false;
    @Override public boolean isWithNewValues() { return myWithNewValues; }
    @Override public void setWithNewValues(boolean v) { myWithNewValues = v; }
    private boolean myWithObjectId = false;
    @Override public boolean isWithObjectId() { return myWithObjectId; }
    @Override public void setWithObjectId(boolean v) { myWithObjectId = v; }
    private boolean myWithPrimaryKey = false;
    @Override public boolean isWithPrimaryKey() { return myWithPrimaryKey; }
    @Override public void setWithPrimaryKey(boolean v) { myWithPrimaryKey = v; }
    private boolean myWithRowId = false;
    @Override public boolean isWithRowId() { return myWithRowId; }
    @Override public void setWithRowId(boolean v) { myWithRowId = v; }
    private boolean myWithSequence = false;
    @Override public boolean isWithSequence() { return myWithSequence; }
    @Override public void setWithSequence(boolean v) { myWithSequence = v; }
    /**
     * After LightEl's entries, a log with row id and sequence set adds WithRowId and WithSequence.
     * False flags and an object id still at Long.MIN_VALUE add nothing.
     */
    @Override public void exportProperties(@NotNull NameValueConsumer<String> c) {
      super.exportProperties(c);
      if (!eq(myObjectId, Long.MIN_VALUE)) c.accept("ObjectId", PropertyConverter.export(myObjectId));
      if (!eq(myWithNewValues, false)) c.accept("WithNewValues", PropertyConverter.export(myWithNewValues));
      if (!eq(myWithObjectId, false)) c.accept("WithObjectId", PropertyConverter.export(myWithObjectId));
      if (!eq(myWithPrimaryKey, false)) c.accept("WithPrimaryKey", PropertyConverter.export(myWithPrimaryKey));
      if (!eq(myWithRowId, false)) c.accept("WithRowId", PropertyConverter.export(myWithRowId));
      if (!eq(myWithSequence, false)) c.accept("WithSequence", PropertyConverter.export(myWithSequence));
    }
    /**
     * Each flag parses with importBoolean when its key is present and resets to false when absent;
     * ObjectId resets to Long.MIN_VALUE.
     */
    @Override public void importProperties(@NotNull Map<String, String> p) {
      super.importProperties(p);
      { String s = p.get("ObjectId"); setObjectId(s != null ? PropertyConverter.importLong(s) : Long.MIN_VALUE); }
      { String s = p.get("WithNewValues"); setWithNewValues(s != null ? PropertyConverter.importBoolean(s) : false); }
      { String s = p.get("WithObjectId"); setWithObjectId(s != null ? PropertyConverter.importBoolean(s) : false); }
      { String s = p.get("WithPrimaryKey"); setWithPrimaryKey(s != null ? PropertyConverter.importBoolean(s) : false); }
      { String s = p.get("WithRowId"); setWithRowId(s != null ? PropertyConverter.importBoolean(s) : false); }
      { String s = p.get("WithSequence"); setWithSequence(s != null ? PropertyConverter.importBoolean(s) : false); }
    }
    /**
     * Twelve descriptors by name, the five flags last; Long.MIN_VALUE at index 5 matches
     * P_OBJECT_ID.
     */
    static final BasicMetaProperty<?>[] _PROPERTIES = {BasicModNamedElement.COMMENT, BasicModNamedElement.NAME, BasicModNamedElement.NAME_QUOTED, BasicModNamedElement.NAME_SCRIPTED, BasicModNamedElement.NAME_SURROGATE, P_OBJECT_ID, BasicModElement.OUTDATED, OraMatLog.WITH_NEW_VALUES, OraMatLog.WITH_OBJECT_ID, OraMatLog.WITH_PRIMARY_KEY, OraMatLog.WITH_ROW_ID, OraMatLog.WITH_SEQUENCE};
    static final Object[] _DEFAULTS = {null, ModelConsts.NO_NAME, false, false, false, Long.MIN_VALUE, false, false, false, false, false, false};
    static final long _INTERNAL = 124L;
  }

  /**
   * Attached materialized view log, a leaf; each of its six properties reads and writes the
   * delegate.
   */
  static final class MatLog extends El<OraMatLog> implements OraMatLog {
    MatLog(@NotNull BaseFamily<OraMatLog, MatLog> f, @Nullable OraMatLog d) { super(f, d); }
    private final BaseFamily<?, ?>[] myFamilies = {};
    @Override BaseFamily<?, ?>[] families() { return myFamilies; }
    @Override public long getObjectId() { return myDelegate.getObjectId(); }
    @Override public void setObjectId(long v) { if (eq(myDelegate.getObjectId(), v)) return; modifying(true); myDelegate.setObjectId(v); }
    @Override public boolean isWithNewValues() { return myDelegate.isWithNewValues(); }
    @Override public void setWithNewValues(boolean v) { if (eq(myDelegate.isWithNewValues(), v)) return; modifying(true); myDelegate.setWithNewValues(v); }
    @Override public boolean isWithObjectId() { return myDelegate.isWithObjectId(); }
    @Override public void setWithObjectId(boolean v) { if (eq(myDelegate.isWithObjectId(), v)) return; modifying(true); myDelegate.setWithObjectId(v); }
    @Override public boolean isWithPrimaryKey() { return myDelegate.isWithPrimaryKey(); }
    @Override public void setWithPrimaryKey(boolean v) { if (eq(myDelegate.isWithPrimaryKey(), v)) return; modifying(true); myDelegate.setWithPrimaryKey(v); }
    @Override public boolean isWithRowId() { return myDelegate.isWithRowId(); }
    @Override public void setWithRowId(boolean v) { if (eq(myDelegate.isWithRowId(), v)) return; modifying(true); myDelegate.setWithRowId(v); }
    @Override public boolean isWithSequence() { return myDelegate.isWithSequence(); }
    @Override public void setWithSequence(boolean v) { if (eq(myDelegate.isWithSequence(), v)) return; modifying(true); myDelegate.setWithSequence(v); }
  }

  /**
   * Detached sequence: cache size, cycle flag, host table and column names, object id and sequence
   * identity.
   */
  static final class LightSequence extends LightEl implements OraSequence {
    @Override public @NotNull ObjectKind getKind() { return ObjectKind.SEQUENCE; }
    @Override public @NotNull BasicMetaObject<OraSequence> getMetaObject() { return M_Sequence; }
    @Override public @NotNull List<ObjectKind> getFamilyKinds() { return List.of(); }
    /**
     * Cache size is a long that defaults to 0, the value export omits.
     */
    private long myCacheSize = 0;
    @Override public long getCacheSize() { return myCacheSize; }
    @Override public void setCacheSize(long v) { myCacheSize = v; }
    private boolean myCycled = false;
    @Override public boolean isCycled() { return myCycled; }
    @Override public void setCycled(boolean v) { myCycled = v; }
    /**
     * Host table and column names are separate plain strings, both null by default and written
     * only when set.
     */
    private String myHostColumnName = null;
    @Override public String getHostColumnName() { return myHostColumnName; }
    @Override public void setHostColumnName(String v) { myHostColumnName = v; }
    private String myHostTableName = null;
    @Override public String getHostTableName() { return myHostTableName; }
    @Override public void setHostTableName(String v) { myHostTableName = v; }
    private long myObjectId = Long.MIN_VALUE;
    @Override public long getObjectId() { return myObjectId; }
    @Override public void setObjectId(long v) { myObjectId = v; }
    /**
     * Identity defaults to SequenceIdentity.UNKNOWN, not null, and export compares against that.
     */
    private SequenceIdentity mySequenceIdentity = SequenceIdentity.UNKNOWN;
    @Override public SequenceIdentity getSequenceIdentity() { return mySequenceIdentity; }
    @Override public void setSequenceIdentity(SequenceIdentity v) { mySequenceIdentity = v; }
    /**
     * A cycling sequence with cache size 20 writes Cycled and CacheSize after LightEl's entries;
     * an identity left at UNKNOWN writes nothing.
     */
    @Override public void exportProperties(@NotNull NameValueConsumer<String> c) {
      super.exportProperties(c);
      if (!eq(myCacheSize, 0)) c.accept("CacheSize", PropertyConverter.export(myCacheSize));
      if (!eq(myCycled, false)) c.accept("Cycled", PropertyConverter.export(myCycled));
      if (!eq(myHostColumnName, null)) c.accept("HostColumnName", PropertyConverter.export(myHostColumnName));
      if (!eq(myHostTableName, null)) c.accept("HostTableName", PropertyConverter.export(myHostTableName));
      if (!eq(myObjectId, Long.MIN_VALUE)) c.accept("ObjectId", PropertyConverter.export(myObjectId));
      if (!eq(mySequenceIdentity, SequenceIdentity.UNKNOWN)) c.accept("SequenceIdentity", PropertyConverter.export(mySequenceIdentity));
    }
    /**
     * Identity parses through importSequenceIdentity and falls back to UNKNOWN when absent; cache
     * size falls back to 0 and object id to Long.MIN_VALUE.
     */
    @Override public void importProperties(@NotNull Map<String, String> p) {
      super.importProperties(p);
      { String s = p.get("CacheSize"); setCacheSize(s != null ? PropertyConverter.importLong(s) : 0); }
      { String s = p.get("Cycled"); setCycled(s != null ? PropertyConverter.importBoolean(s) : false); }
      { String s = p.get("HostColumnName"); setHostColumnName(s != null ? PropertyConverter.importString(s) : null); }
      { String s = p.get("HostTableName"); setHostTableName(s != null ? PropertyConverter.importString(s) : null); }
      { String s = p.get("ObjectId"); setObjectId(s != null ? PropertyConverter.importLong(s) : Long.MIN_VALUE); }
      { String s = p.get("SequenceIdentity"); setSequenceIdentity(s != null ? PropertyConverter.importSequenceIdentity(s) : SequenceIdentity.UNKNOWN); }
    }
    /**
     * Twelve descriptors by name. CACHE_SIZE and CYCLED are BasicModSequence's, the host names and
     * identity are OraSequence's, and UNKNOWN closes _DEFAULTS for SEQUENCE_IDENTITY.
     */
    static final BasicMetaProperty<?>[] _PROPERTIES = {BasicModSequence.CACHE_SIZE, BasicModNamedElement.COMMENT, BasicModSequence.CYCLED, OraSequence.HOST_COLUMN_NAME, OraSequence.HOST_TABLE_NAME, BasicModNamedElement.NAME, BasicModNamedElement.NAME_QUOTED, BasicModNamedElement.NAME_SCRIPTED, BasicModNamedElement.NAME_SURROGATE, P_OBJECT_ID, BasicModElement.OUTDATED, OraSequence.SEQUENCE_IDENTITY};
    static final Object[] _DEFAULTS = {0, null, false, null, null, ModelConsts.NO_NAME, false, false, false, Long.MIN_VALUE, false, SequenceIdentity.UNKNOWN};
    static final long _INTERNAL = 1984L;
  }

  /**
   * Attached sequence, a leaf whose six properties all go through the delegate.
   */
  static final class Sequence extends El<OraSequence> implements OraSequence {
    Sequence(@NotNull BaseFamily<OraSequence, Sequence> f, @Nullable OraSequence d) { super(f, d); }
    private final BaseFamily<?, ?>[] myFamilies = {};
    @Override BaseFamily<?, ?>[] families() { return myFamilies; }
    @Override public long getCacheSize() { return myDelegate.getCacheSize(); }
    @Override public void setCacheSize(long v) { if (eq(myDelegate.getCacheSize(), v)) return; modifying(true); myDelegate.setCacheSize(v); }
    @Override public boolean isCycled() { return myDelegate.isCycled(); }
    @Override public void setCycled(boolean v) { if (eq(myDelegate.isCycled(), v)) return; modifying(true); myDelegate.setCycled(v); }
    @Override public String getHostColumnName() { return myDelegate.getHostColumnName(); }
    @Override public void setHostColumnName(String v) { if (eq(myDelegate.getHostColumnName(), v)) return; modifying(true); myDelegate.setHostColumnName(v); }
    @Override public String getHostTableName() { return myDelegate.getHostTableName(); }
    @Override public void setHostTableName(String v) { if (eq(myDelegate.getHostTableName(), v)) return; modifying(true); myDelegate.setHostTableName(v); }
    @Override public long getObjectId() { return myDelegate.getObjectId(); }
    @Override public void setObjectId(long v) { if (eq(myDelegate.getObjectId(), v)) return; modifying(true); myDelegate.setObjectId(v); }
    @Override public SequenceIdentity getSequenceIdentity() { return myDelegate.getSequenceIdentity(); }
    @Override public void setSequenceIdentity(SequenceIdentity v) { if (eq(myDelegate.getSequenceIdentity(), v)) return; modifying(true); myDelegate.setSequenceIdentity(v); }
  }

  /**
   * Detached database link: connect user name, the two password strings, remote database string
   * and object id.
   */
  static final class LightDbLink extends LightEl implements OraDbLink {
    @Override public @NotNull ObjectKind getKind() { return ObjectKind.DB_LINK; }
    @Override public @NotNull BasicMetaObject<OraDbLink> getMetaObject() { return M_DbLink; }
    @Override public @NotNull List<ObjectKind> getFamilyKinds() { return List.of(); }
    private String myAuthUserPassword = null;
    @Override public String getAuthUserPassword() { return myAuthUserPassword; }
    @Override public void setAuthUserPassword(String v) { myAuthUserPassword = v; }
    private String myConnectUserName = null;
    @Override public String getConnectUserName() { return myConnectUserName; }
    @Override public void setConnectUserName(String v) { myConnectUserName = v; }
    private String myConnectUserPassword = null;
    @Override public String getConnectUserPassword() { return myConnectUserPassword; }
    @Override public void setConnectUserPassword(String v) { myConnectUserPassword = v; }
    private long myObjectId = Long.MIN_VALUE;
    @Override public long getObjectId() { return myObjectId; }
    @Override public void setObjectId(long v) { myObjectId = v; }
    private String myRemoteDatabaseString = null;
    @Override public String getRemoteDatabaseString() { return myRemoteDatabaseString; }
    @Override public void setRemoteDatabaseString(String v) { myRemoteDatabaseString = v; }
    /**
     * Each string goes through PropertyConverter.export only when not null, after LightEl's
     * entries. The keys are AuthUserPassword, ConnectUserName, ConnectUserPassword and
     * RemoteDatabaseString.
     */
    @Override public void exportProperties(@NotNull NameValueConsumer<String> c) {
      super.exportProperties(c);
      if (!eq(myAuthUserPassword, null)) c.accept("AuthUserPassword", PropertyConverter.export(myAuthUserPassword));
      if (!eq(myConnectUserName, null)) c.accept("ConnectUserName", PropertyConverter.export(myConnectUserName));
      if (!eq(myConnectUserPassword, null)) c.accept("ConnectUserPassword", PropertyConverter.export(myConnectUserPassword));
      if (!eq(myObjectId, Long.MIN_VALUE)) c.accept("ObjectId", PropertyConverter.export(myObjectId));
      if (!eq(myRemoteDatabaseString, null)) c.accept("RemoteDatabaseString", PropertyConverter.export(myRemoteDatabaseString));
    }
    /**
     * Strings parse with importString; each absent key resets its string to null, and ObjectId to
     * Long.MIN_VALUE.
     */
    @Override public void importProperties(@NotNull Map<String, String> p) {
      super.importProperties(p);
      { String s = p.get("AuthUserPassword"); setAuthUserPassword(s != null ? PropertyConverter.importString(s) : null); }
      { String s = p.get("ConnectUserName"); setConnectUserName(s != null ? PropertyConverter.importString(s) : null); }
      { String s = p.get("ConnectUserPassword"); setConnectUserPassword(s != null ? PropertyConverter.importString(s) : null); }
      { String s = p.get("ObjectId"); setObjectId(s != null ? PropertyConverter.importLong(s) : Long.MIN_VALUE); }
      { String s = p.get("RemoteDatabaseString"); setRemoteDatabaseString(s != null ? PropertyConverter.importString(s) : null); }
    }
    /**
     * Eleven descriptors, AUTH_USER_PASSWORD first by name; Long.MIN_VALUE sits at index 8 for
     * P_OBJECT_ID, and null is the default for every string.
     */
    static final BasicMetaProperty<?>[] _PROPERTIES = {OraDbLink.AUTH_USER_PASSWORD, BasicModNamedElement.COMMENT, OraDbLink.CONNECT_USER_NAME, OraDbLink.CONNECT_USER_PASSWORD, BasicModNamedElement.NAME, BasicModNamedElement.NAME_QUOTED, BasicModNamedElement.NAME_SCRIPTED, BasicModNamedElement.NAME_SURROGATE, P_OBJECT_ID, BasicModElement.OUTDATED, OraDbLink.REMOTE_DATABASE_STRING};
    static final Object[] _DEFAULTS = {null, null, null, null, ModelConsts.NO_NAME, false, false, false, Long.MIN_VALUE, false, null};
    static final long _INTERNAL = 992L;
  }

  /**
   * Attached database link, a leaf; each of its five setters skips a value the delegate already
   * holds.
   */
  static final class DbLink extends El<OraDbLink> implements OraDbLink {
    DbLink(@NotNull BaseFamily<OraDbLink, DbLink> f, @Nullable OraDbLink d) { super(f, d); }
    private final BaseFamily<?, ?>[] myFamilies = {};
    @Override BaseFamily<?, ?>[] families() { return myFamilies; }
    @Override public String getAuthUserPassword() { return myDelegate.getAuthUserPassword(); }
    @Override public void setAuthUserPassword(String v) { if (eq(myDelegate.getAuthUserPassword(), v)) return; modifying(true); myDelegate.setAuthUserPassword(v); }
    @Override public String getConnectUserName() { return myDelegate.getConnectUserName(); }
    @Override public void setConnectUserName(String v) { if (eq(myDelegate.getConnectUserName(), v)) return; modifying(true); myDelegate.setConnectUserName(v); }
    @Override public String getConnectUserPassword() { return myDelegate.getConnectUserPassword(); }
    @Override public void setConnectUserPassword(String v) { if (eq(myDelegate.getConnectUserPassword(), v)) return; modifying(true); myDelegate.setConnectUserPassword(v); }
    @Override public long getObjectId() { return myDelegate.getObjectId(); }
    @Override public void setObjectId(long v) { if (eq(myDelegate.getObjectId(), v)) return; modifying(true); myDelegate.setObjectId(v); }
    @Override public String getRemoteDatabaseString() { return myDelegate.getRemoteDatabaseString(); }
    @Override public void setRemoteDatabaseString(String v) { if (eq(myDelegate.getRemoteDatabaseString(), v)) return; modifying(true); myDelegate.setRemoteDatabaseString(v); }
  }

  /**
   * Detached table with all five child families answered by NullFamily.INSTANCE. It holds the
   * cluster name and columns, object id, organization, row type schema and object names, table
   * type and tablespace. It also holds the secondary, system, temporary and temporary-preserve
   * flags.
   */
  static final class LightTable extends LightEl implements OraTable {
    /**
     * Narrows the return type to OraSchema; a detached table still has none.
     */
    @Override public OraSchema getSchema() { return null; }
    @Override public @NotNull ObjectKind getKind() { return ObjectKind.TABLE; }
    @Override public @NotNull BasicMetaObject<OraTable> getMetaObject() { return M_Table; }
    @Override public @NotNull List<ObjectKind> getFamilyKinds() { return List.of(ObjectKind.COLUMN, ObjectKind.KEY, ObjectKind.FOREIGN_KEY, ObjectKind.INDEX, ObjectKind.TRIGGER); }
    @SuppressWarnings("unchecked") @Override public @NotNull ModPositioningNamingFamily<? extends OraTableColumn> getColumns() { return NullFamily.INSTANCE; }
    @SuppressWarnings("unchecked") @Override public @NotNull ModNamingFamily<? extends OraKey> getKeys() { return NullFamily.INSTANCE; }
    @SuppressWarnings("unchecked") @Override public @NotNull ModNamingFamily<? extends OraForeignKey> getForeignKeys() { return NullFamily.INSTANCE; }
    @SuppressWarnings("unchecked") @Override public @NotNull ModNamingFamily<? extends OraIndex> getIndices() { return NullFamily.INSTANCE; }
    @SuppressWarnings("unchecked") @Override public @NotNull ModNamingFamily<? extends OraTrigger> getTriggers() { return NullFamily.INSTANCE; }
    /**
     * Defaults to Collections.emptyList(), which export compares against to leave an empty list
     * out; the setter stores the caller's list as given.
     */
    private List<String> myClusterColNames = Collections.emptyList();
    @Override public List<String> getClusterColNames() { return myClusterColNames; }
    @Override public void setClusterColNames(List<String> v) { myClusterColNames = v; }
    private String myClusterName = null;
    @Override public String getClusterName() { return myClusterName; }
    @Override public void setClusterName(String v) { myClusterName = v; }
    private long myObjectId = Long.MIN_VALUE;
    @Override public long getObjectId() { return myObjectId; }
    @Override public void setObjectId(long v) { myObjectId = v; }
    /**
     * Organization and table type are enums that default to null.
     */
    private TableOrganization myOrganization = null;
    @Override public TableOrganization getOrganization() { return myOrganization; }
    @Override public void setOrganization(TableOrganization v) { myOrganization = v; }
    private String myRowTypeObjectName = null;
    @Override public String getRowTypeObjectName() { return myRowTypeObjectName; }
    @Override public void setRowTypeObjectName(String v) { myRowTypeObjectName = v; }
    private String myRowTypeSchemaName = null;
    @Override public String getRowTypeSchemaName() { return myRowTypeSchemaName; }
    @Override public void setRowTypeSchemaName(String v) { myRowTypeSchemaName = v; }
    private boolean mySecondary = false;
    @Override public boolean isSecondary() { return mySecondary; }
    @Override public void setSecondary(boolean v) { mySecondary = v; }
    private boolean mySystem = false;
    @Override public boolean isSystem() { return mySystem; }
    @Override public void setSystem(boolean v) { mySystem = v; }
    private OraTableType myTableType = null;
    @Override public OraTableType getTableType() { return myTableType; }
    @Override public void setTableType(OraTableType v) { myTableType = v; }
    private String myTablespaceName = null;
    @Override public String getTablespaceName() { return myTablespaceName; }
    @Override public void setTablespaceName(String v) { myTablespaceName = v; }
    private boolean myTemporary = false;
    @Override public boolean isTemporary() { return myTemporary; }
    @Override public void setTemporary(boolean v) { myTemporary = v; }
    private boolean myTemporaryPreserve = false;
    @Override public boolean isTemporaryPreserve() { return myTemporaryPreserve; }
    @Override public void setTemporaryPreserve(boolean v) { myTemporaryPreserve = v; }
    /**
     * The two enums are cast to Enum<?> to select the generic enum export, and lists go through
     * exportListOfString. A table in cluster C on columns A and B adds ClusterName and
     * ClusterColNames.
     */
    @Override public void exportProperties(@NotNull NameValueConsumer<String> c) {
      super.exportProperties(c);
      if (!eq(myClusterColNames, Collections.emptyList())) c.accept("ClusterColNames", PropertyConverter.exportListOfString(myClusterColNames));
      if (!eq(myClusterName, null)) c.accept("ClusterName", PropertyConverter.export(myClusterName));
      if (!eq(myObjectId, Long.MIN_VALUE)) c.accept("ObjectId", PropertyConverter.export(myObjectId));
      if (!eq(myOrganization, null)) c.accept("Organization", PropertyConverter.export((Enum<?>)myOrganization));
      if (!eq(myRowTypeObjectName, null)) c.accept("RowTypeObjectName", PropertyConverter.export(myRowTypeObjectName));
      if (!eq(myRowTypeSchemaName, null)) c.accept("RowTypeSchemaName", PropertyConverter.export(myRowTypeSchemaName));
      if (!eq(mySecondary, false)) c.accept("Secondary", PropertyConverter.export(mySecondary));
      if (!eq(mySystem, false)) c.accept("System", PropertyConverter.export(mySystem));
      if (!eq(myTableType, null)) c.accept("TableType", PropertyConverter.export((Enum<?>)myTableType));
      if (!eq(myTablespaceName, null)) c.accept("TablespaceName", PropertyConverter.export(myTablespaceName));
      if (!eq(myTemporary, false)) c.accept("Temporary", PropertyConverter.export(myTemporary));
      if (!eq(myTemporaryPreserve, false)) c.accept("TemporaryPreserve", PropertyConverter.export(myTemporaryPreserve));
    }
    /**
     * Enums come back through importEnum with their class. Absent keys reset the list to
     * Collections.emptyList(), strings and enums to null, flags to false and the object id to
     * Long.MIN_VALUE.
     */
    @Override public void importProperties(@NotNull Map<String, String> p) {
      super.importProperties(p);
      { String s = p.get("ClusterColNames"); setClusterColNames(s != null ? PropertyConverter.importListOfString(s) : Collections.emptyList()); }
      { String s = p.get("ClusterName"); setClusterName(s != null ? PropertyConverter.importString(s) : null); }
      { String s = p.get("ObjectId"); setObjectId(s != null ? PropertyConverter.importLong(s) : Long.MIN_VALUE); }
      { String s = p.get("Organization"); setOrganization(s != null ? PropertyConverter.importEnum(TableOrganization.class, s) : null); }
      { String s = p.get("RowTypeObjectName"); setRowTypeObjectName(s != null ? PropertyConverter.importString(s) : null); }
      { String s = p.get("RowTypeSchemaName"); setRowTypeSchemaName(s != null ? PropertyConverter.importString(s) : null); }
      { String s = p.get("Secondary"); setSecondary(s != null ? PropertyConverter.importBoolean(s) : false); }
      { String s = p.get("System"); setSystem(s != null ? PropertyConverter.importBoolean(s) : false); }
      { String s = p.get("TableType"); setTableType(s != null ? PropertyConverter.importEnum(OraTableType.class, s) : null); }
      { String s = p.get("TablespaceName"); setTablespaceName(s != null ? PropertyConverter.importString(s) : null); }
      { String s = p.get("Temporary"); setTemporary(s != null ? PropertyConverter.importBoolean(s) : false); }
      { String s = p.get("TemporaryPreserve"); setTemporaryPreserve(s != null ? PropertyConverter.importBoolean(s) : false); }
    }
    /**
     * Eighteen descriptors by name, with defaults aligned: the empty list at 0 for
     * CLUSTER_COL_NAMES and Long.MIN_VALUE at 7 for P_OBJECT_ID. SYSTEM comes from BasicModTable.
     */
    static final BasicMetaProperty<?>[] _PROPERTIES = {OraTable.CLUSTER_COL_NAMES, OraTable.CLUSTER_NAME, BasicModNamedElement.COMMENT, BasicModNamedElement.NAME, BasicModNamedElement.NAME_QUOTED, BasicModNamedElement.NAME_SCRIPTED, BasicModNamedElement.NAME_SURROGATE, P_OBJECT_ID, OraTable.ORGANIZATION, BasicModElement.OUTDATED, OraTable.ROW_TYPE_OBJECT_NAME, OraTable.ROW_TYPE_SCHEMA_NAME, OraTable.SECONDARY, BasicModTable.SYSTEM, OraTable.TABLE_TYPE, OraTable.TABLESPACE_NAME, OraTable.TEMPORARY, OraTable.TEMPORARY_PRESERVE};
    static final Object[] _DEFAULTS = {Collections.emptyList(), null, null, ModelConsts.NO_NAME, false, false, false, Long.MIN_VALUE, null, false, null, null, false, false, null, null, false, false};
    static final long _INTERNAL = 752L;
  }

  /**
   * Attached table owning columns, keys, foreign keys, indexes and triggers, in the order M_Table
   * and LightTable list them; its twelve properties live in the delegate.
   */
  static final class Table extends El<OraTable> implements OraTable {
    Table(@NotNull BaseFamily<OraTable, Table> f, @Nullable OraTable d) { super(f, d); }
    /**
     * Columns go in a positioning naming family, the four other kinds in plain naming families.
     */
    private final BasePositioningNamingFamily<OraTableColumn, TableColumn> myColumns = new BasePositioningNamingFamily<>(this, ObjectKind.COLUMN, TableColumn::new);
    @Override public @NotNull ModPositioningNamingFamily<? extends OraTableColumn> getColumns() { return myColumns; }
    private final BaseNamingFamily<OraKey, Key> myKeys = new BaseNamingFamily<>(this, ObjectKind.KEY, Key::new);
    @Override public @NotNull ModNamingFamily<? extends OraKey> getKeys() { return myKeys; }
    private final BaseNamingFamily<OraForeignKey, ForeignKey> myForeignKeys = new BaseNamingFamily<>(this, ObjectKind.FOREIGN_KEY, ForeignKey::new);
    @Override public @NotNull ModNamingFamily<? extends OraForeignKey> getForeignKeys() { return myForeignKeys; }
    private final BaseNamingFamily<OraIndex, Index> myIndices = new BaseNamingFamily<>(this, ObjectKind.INDEX, Index::new);
    @Override public @NotNull ModNamingFamily<? extends OraIndex> getIndices() { return myIndices; }
    private final BaseNamingFamily<OraTrigger, Trigger> myTriggers = new BaseNamingFamily<>(this, ObjectKind.TRIGGER, Trigger::new);
    @Override public @NotNull ModNamingFamily<? extends OraTrigger> getTriggers() { return myTriggers; }
    /**
     * Declared after the five families, which it gathers in child order.
     */
    private final BaseFamily<?, ?>[] myFamilies = {myColumns, myKeys, myForeignKeys, myIndices, myTriggers};
    @Override BaseFamily<?, ?>[] families() { return myFamilies; }
    @Override public List<String> getClusterColNames() { return myDelegate.getClusterColNames(); }
    /**
     * The list setter compares with eq before storing, so a list eq finds equal leaves the table
     * unmarked.
     */
    @Override public void setClusterColNames(List<String> v) { if (eq(myDelegate.getClusterColNames(), v)) return; modifying(true); myDelegate.setClusterColNames(v); }
    @Override public String getClusterName() { return myDelegate.getClusterName(); }
    @Override public void setClusterName(String v) { if (eq(myDelegate.getClusterName(), v)) return; modifying(true); myDelegate.setClusterName(v); }
    @Override public long getObjectId() { return myDelegate.getObjectId(); }
    @Override public void setObjectId(long v) { if (eq(myDelegate.getObjectId(), v)) return; modifying(true); myDelegate.setObjectId(v); }
    @Override public TableOrganization getOrganization() { return myDelegate.getOrganization(); }
    @Override public void setOrganization(TableOrganization v) { if (eq(myDelegate.getOrganization(), v)) return; modifying(true); myDelegate.setOrganization(v); }
    @Override public String getRowTypeObjectName() { return myDelegate.getRowTypeObjectName(); }
    @Override public void setRowTypeObjectName(String v) { if (eq(myDelegate.getRowTypeObjectName(), v)) return; modifying(true); myDelegate.setRowTypeObjectName(v); }
    @Override public String getRowTypeSchemaName() { return myDelegate.getRowTypeSchemaName(); }
    @Override public void setRowTypeSchemaName(String v) { if (eq(myDelegate.getRowTypeSchemaName(), v)) return; modifying(true); myDelegate.setRowTypeSchemaName(v); }
    @Override public boolean isSecondary() { return myDelegate.isSecondary(); }
    @Override public void setSecondary(boolean v) { if (eq(myDelegate.isSecondary(), v)) return; modifying(true); myDelegate.setSecondary(v); }
    @Override public boolean isSystem() { return myDelegate.isSystem(); }
    @Override public void setSystem(boolean v) { if (eq(myDelegate.isSystem(), v)) return; modifying(true); myDelegate.setSystem(v); }
    @Override public OraTableType getTableType() { return myDelegate.getTableType(); }
    @Override public void setTableType(OraTableType v) { if (eq(myDelegate.getTableType(), v)) return; modifying(true); myDelegate.setTableType(v); }
    @Override public String getTablespaceName() { return myDelegate.getTablespaceName(); }
    @Override public void setTablespaceName(String v) { if (eq(myDelegate.getTablespaceName(), v)) return; modifying(true); myDelegate.setTablespaceName(v); }
    @Override public boolean isTemporary() { return myDelegate.isTemporary(); }
    @Override public void setTemporary(boolean v) { if (eq(myDelegate.isTemporary(), v)) return; modifying(true); myDelegate.setTemporary(v); }
    @Override public boolean isTemporaryPreserve() { return myDelegate.isTemporaryPreserve(); }
    @Override public void setTemporaryPreserve(boolean v) { if (eq(myDelegate.isTemporaryPreserve(), v)) return; modifying(true); myDelegate.setTemporaryPreserve(v); }
    /**
     * Narrows the inherited schema lookup to OraSchema by a cast.
     */
    @Override public OraSchema getSchema() { return (OraSchema)super.getSchema(); }
  }

  /**
   * Detached table column: auto-increment, computed and default-on-null flags, data type, default
   * expression, not-null, position and sequence identity.
   */
  static final class LightTableColumn extends LightEl implements OraTableColumn {
    @Override public @NotNull ObjectKind getKind() { return ObjectKind.COLUMN; }
    @Override public @NotNull BasicMetaObject<OraTableColumn> getMetaObject() { return M_TableColumn; }
    @Override public @NotNull List<ObjectKind> getFamilyKinds() { return List.of(); }
    private boolean myAutoInc = false;
    @Override public boolean isAutoInc() { return myAutoInc; }
    @Override public void setAutoInc(boolean v) { myAutoInc = v; }
    private boolean myComputed = false;
    @Override public boolean isComputed() { return myComputed; }
    @Override public void setComputed(boolean v) { myComputed = v; }
    private DataType myDataType = ModelConsts.NO_DATA_TYPE;
    @Override public DataType getDataType() { return myDataType; }
    @Override public void setDataType(DataType v) { myDataType = v; }
    private String myDefaultExpression = null;
    @Override public String getDefaultExpression() { return myDefaultExpression; }
    @Override public void setDefaultExpression(String v) { myDefaultExpression = v; }
    /**
     * Default-on-null is OraTableColumn's own descriptor, next to the shared typed-element and
     * table column ones, and defaults to false.
     */
    private boolean myDefaultOnNull = false;
    @Override public boolean isDefaultOnNull() { return myDefaultOnNull; }
    @Override public void setDefaultOnNull(boolean v) { myDefaultOnNull = v; }
    private boolean myNotNull = false;
    @Override public boolean isNotNull() { return myNotNull; }
    @Override public void setNotNull(boolean v) { myNotNull = v; }
    private short myPosition = (short)0;
    @Override public short getPosition() { return myPosition; }
    @Override public void setPosition(short v) { myPosition = v; }
    private SequenceIdentity mySequenceIdentity = SequenceIdentity.UNKNOWN;
    @Override public SequenceIdentity getSequenceIdentity() { return mySequenceIdentity; }
    @Override public void setSequenceIdentity(SequenceIdentity v) { mySequenceIdentity = v; }
    /**
     * After LightEl's entries, a NOT NULL auto-increment column at position 3 writes AutoInc,
     * NotNull and Position. An identity left at UNKNOWN and a data type left at NO_DATA_TYPE write
     * nothing.
     */
    @Override public void exportProperties(@NotNull NameValueConsumer<String> c) {
      super.exportProperties(c);
      if (!eq(myAutoInc, false)) c.accept("AutoInc", PropertyConverter.export(myAutoInc));
      if (!eq(myComputed, false)) c.accept("Computed", PropertyConverter.export(myComputed));
      if (!eq(myDataType, ModelConsts.NO_DATA_TYPE)) c.accept("DataType", PropertyConverter.export(myDataType));
      if (!eq(myDefaultExpression, null)) c.accept("DefaultExpression", PropertyConverter.export(myDefaultExpression));
      if (!eq(myDefaultOnNull, false)) c.accept("DefaultOnNull", PropertyConverter.export(myDefaultOnNull));
      if (!eq(myNotNull, false)) c.accept("NotNull", PropertyConverter.export(myNotNull));
      if (!eq(myPosition, (short)0)) c.accept("Position", PropertyConverter.export(myPosition));
      if (!eq(mySequenceIdentity, SequenceIdentity.UNKNOWN)) c.accept("SequenceIdentity", PropertyConverter.export(mySequenceIdentity));
    }
    /**
     * Every absent key resets its field, so a map without Position puts the column at 0 and one
     * without DataType gives NO_DATA_TYPE.
     */
    @Override public void importProperties(@NotNull Map<String, String> p) {
      super.importProperties(p);
      { String s = p.get("AutoInc"); setAutoInc(s != null ? PropertyConverter.importBoolean(s) : false); }
      { String s = p.get("Computed"); setComputed(s != null ? PropertyConverter.importBoolean(s) : false); }
      { String s = p.get("DataType"); setDataType(s != null ? PropertyConverter.importDataType(s) : ModelConsts.NO_DATA_TYPE); }
      { String s = p.get("DefaultExpression"); setDefaultExpression(s != null ? PropertyConverter.importString(s) : null); }
      { String s = p.get("DefaultOnNull"); setDefaultOnNull(s != null ? PropertyConverter.importBoolean(s) : false); }
      { String s = p.get("NotNull"); setNotNull(s != null ? PropertyConverter.importBoolean(s) : false); }
      { String s = p.get("Position"); setPosition(s != null ? PropertyConverter.importShort(s) : (short)0); }
      { String s = p.get("SequenceIdentity"); setSequenceIdentity(s != null ? PropertyConverter.importSequenceIdentity(s) : SequenceIdentity.UNKNOWN); }
    }
    /**
     * Fourteen descriptors by name. AUTO_INC and SEQUENCE_IDENTITY are BasicModTableColumn's and
     * COMPUTED is BasicModTableOrViewColumn's; (short)0 at index 12 is POSITION's default.
     */
    static final BasicMetaProperty<?>[] _PROPERTIES = {BasicModTableColumn.AUTO_INC, BasicModNamedElement.COMMENT, BasicModTableOrViewColumn.COMPUTED, BasicModTypedElement.DATA_TYPE, BasicModTypedElement.DEFAULT_EXPRESSION, OraTableColumn.DEFAULT_ON_NULL, BasicModNamedElement.NAME, BasicModNamedElement.NAME_QUOTED, BasicModNamedElement.NAME_SCRIPTED, BasicModNamedElement.NAME_SURROGATE, BasicModTypedElement.NOT_NULL, BasicModElement.OUTDATED, BasicModArrangedElement.POSITION, BasicModTableColumn.SEQUENCE_IDENTITY};
    static final Object[] _DEFAULTS = {false, null, false, ModelConsts.NO_DATA_TYPE, null, false, ModelConsts.NO_NAME, false, false, false, false, false, (short)0, SequenceIdentity.UNKNOWN};
    static final long _INTERNAL = 2944L;
  }

  /**
   * Attached table column, a leaf whose eight properties all live in the delegate.
   */
  static final class TableColumn extends El<OraTableColumn> implements OraTableColumn {
    TableColumn(@NotNull BaseFamily<OraTableColumn, TableColumn> f, @Nullable OraTableColumn d) { super(f, d); }
    private final BaseFamily<?, ?>[] myFamilies = {};
    @Override BaseFamily<?, ?>[] families() { return myFamilies; }
    @Override public boolean isAutoInc() { return myDelegate.isAutoInc(); }
    @Override public void setAutoInc(boolean v) { if (eq(myDelegate.isAutoInc(), v)) return; modifying(true); myDelegate.setAutoInc(v); }
    @Override public boolean isComputed() { return myDelegate.isComputed(); }
    @Override public void setComputed(boolean v) { if (eq(myDelegate.isComputed(), v)) return; modifying(true); myDelegate.setComputed(v); }
    @Override public DataType getDataType() { return myDelegate.getDataType(); }
    @Override public void setDataType(DataType v) { if (eq(myDelegate.getDataType(), v)) return; modifying(true); myDelegate.setDataType(v); }
    @Override public String getDefaultExpression() { return myDelegate.getDefaultExpression(); }
    @Override public void setDefaultExpression(String v) { if (eq(myDelegate.getDefaultExpression(), v)) return; modifying(true); myDelegate.setDefaultExpression(v); }
    @Override public boolean isDefaultOnNull() { return myDelegate.isDefaultOnNull(); }
    @Override public void setDefaultOnNull(boolean v) { if (eq(myDelegate.isDefaultOnNull(), v)) return; modifying(true); myDelegate.setDefaultOnNull(v); }
    @Override public boolean isNotNull() { return myDelegate.isNotNull(); }
    @Override public void setNotNull(boolean v) { if (eq(myDelegate.isNotNull(), v)) return; modifying(true); myDelegate.setNotNull(v); }
    @Override public short getPosition() { return myDelegate.getPosition(); }
    @Override public void setPosition(short v) { if (eq(myDelegate.getPosition(), v)) return; modifying(true); myDelegate.setPosition(v); }
    @Override public SequenceIdentity getSequenceIdentity() { return myDelegate.getSequenceIdentity(); }
    @Override public void setSequenceIdentity(SequenceIdentity v) { if (eq(myDelegate.getSequenceIdentity(), v)) return; modifying(true); myDelegate.setSequenceIdentity(v); }
  }

  /**
   * Detached key: column names, primary flag and underlying index name.
   */
  static final class LightKey extends LightEl implements OraKey {
    @Override public @NotNull ObjectKind getKind() { return ObjectKind.KEY; }
    @Override public @NotNull BasicMetaObject<OraKey> getMetaObject() { return M_Key; }
    @Override public @NotNull List<ObjectKind> getFamilyKinds() { return List.of(); }
    /**
     * The varargs form wraps the array with Arrays.asList, a fixed-size list backed by that very
     * array, and stores it through the list setter. Writes to the caller's array afterwards
     * therefore show in the key.
     */
    @Override public void setColNames(String... v) { setColNames(Arrays.asList(v)); }
    private List<String> myColNames = Collections.emptyList();
    @Override public List<String> getColNames() { return myColNames; }
    @Override public void setColNames(List<String> v) { myColNames = v; }
    private boolean myPrimary = false;
    @Override public boolean isPrimary() { return myPrimary; }
    @Override public void setPrimary(boolean v) { myPrimary = v; }
    private String myUnderlyingIndexName = null;
    @Override public String getUnderlyingIndexName() { return myUnderlyingIndexName; }
    @Override public void setUnderlyingIndexName(String v) { myUnderlyingIndexName = v; }
    /**
     * A primary key on ID writes ColNames through exportListOfString and Primary; a null
     * underlying index name writes nothing.
     */
    @Override public void exportProperties(@NotNull NameValueConsumer<String> c) {
      super.exportProperties(c);
      if (!eq(myColNames, Collections.emptyList())) c.accept("ColNames", PropertyConverter.exportListOfString(myColNames));
      if (!eq(myPrimary, false)) c.accept("Primary", PropertyConverter.export(myPrimary));
      if (!eq(myUnderlyingIndexName, null)) c.accept("UnderlyingIndexName", PropertyConverter.export(myUnderlyingIndexName));
    }
    @Override public void importProperties(@NotNull Map<String, String> p) {
      super.importProperties(p);
      { String s = p.get("ColNames"); setColNames(s != null ? PropertyConverter.importListOfString(s) : Collections.emptyList()); }
      { String s = p.get("Primary"); setPrimary(s != null ? PropertyConverter.importBoolean(s) : false); }
      { String s = p.get("UnderlyingIndexName"); setUnderlyingIndexName(s != null ? PropertyConverter.importString(s) : null); }
    }
    /**
     * Nine descriptors. COL_NAMES is BasicModConstraint's, PRIMARY and UNDERLYING_INDEX_NAME are
     * BasicModKey's, and the empty list sits at index 0.
     */
    static final BasicMetaProperty<?>[] _PROPERTIES = {BasicModConstraint.COL_NAMES, BasicModNamedElement.COMMENT, BasicModNamedElement.NAME, BasicModNamedElement.NAME_QUOTED, BasicModNamedElement.NAME_SCRIPTED, BasicModNamedElement.NAME_SURROGATE, BasicModElement.OUTDATED, BasicModKey.PRIMARY, BasicModKey.UNDERLYING_INDEX_NAME};
    static final Object[] _DEFAULTS = {Collections.emptyList(), null, ModelConsts.NO_NAME, false, false, false, false, false, null};
    static final long _INTERNAL = 120L;
  }

  /**
   * Attached key, the class both table keys and materialized view keys are made of.
   */
  static final class Key extends El<OraKey> implements OraKey {
    Key(@NotNull BaseFamily<OraKey, Key> f, @Nullable OraKey d) { super(f, d); }
    private final BaseFamily<?, ?>[] myFamilies = {};
    @Override BaseFamily<?, ?>[] families() { return myFamilies; }
    /**
     * The varargs setter goes through the checked list setter, so a list eq finds equal to the
     * current one skips modifying(true).
     */
    @Override public void setColNames(String... v) { setColNames(Arrays.asList(v)); }
    @Override public List<String> getColNames() { return myDelegate.getColNames(); }
    @Override public void setColNames(List<String> v) { if (eq(myDelegate.getColNames(), v)) return; modifying(true); myDelegate.setColNames(v); }
    @Override public boolean isPrimary() { return myDelegate.isPrimary(); }
    @Override public void setPrimary(boolean v) { if (eq(myDelegate.isPrimary(), v)) return; modifying(true); myDelegate.setPrimary(v); }
    @Override public String getUnderlyingIndexName() { return myDelegate.getUnderlyingIndexName(); }
    @Override public void setUnderlyingIndexName(String v) { if (eq(myDelegate.getUnderlyingIndexName(), v)) return; modifying(true); myDelegate.setUnderlyingIndexName(v); }
  }

  /**
   * Detached foreign key: its own columns, the referenced schema, table, key and columns, the
   * deferrable and initially-deferred flags, and the delete and update rules.
   */
  static final class LightForeignKey extends LightEl implements OraForeignKey {
    @Override public @NotNull ObjectKind getKind() { return ObjectKind.FOREIGN_KEY; }
    @Override public @NotNull BasicMetaObject<OraForeignKey> getMetaObject() { return M_ForeignKey; }
    @Override public @NotNull List<ObjectKind> getFamilyKinds() { return List.of(); }
    @Override public void setColNames(String... v) { setColNames(Arrays.asList(v)); }
    private List<String> myColNames = Collections.emptyList();
    @Override public List<String> getColNames() { return myColNames; }
    @Override public void setColNames(List<String> v) { myColNames = v; }
    private boolean myDeferrable = false;
    @Override public boolean isDeferrable() { return myDeferrable; }
    @Override public void setDeferrable(boolean v) { myDeferrable = v; }
    private boolean myInitiallyDeferred = false;
    @Override public boolean isInitiallyDeferred() { return myInitiallyDeferred; }
    @Override public void setInitiallyDeferred(boolean v) { myInitiallyDeferred = v; }
    /**
     * Both rules default to CascadeRule.no_action, the value export leaves out.
     */
    private CascadeRule myOnDelete = CascadeRule.no_action;
    @Override public CascadeRule getOnDelete() { return myOnDelete; }
    @Override public void setOnDelete(CascadeRule v) { myOnDelete = v; }
    private CascadeRule myOnUpdate = CascadeRule.no_action;
    @Override public CascadeRule getOnUpdate() { return myOnUpdate; }
    @Override public void setOnUpdate(CascadeRule v) { myOnUpdate = v; }
    private List<String> myRefColNames = Collections.emptyList();
    @Override public List<String> getRefColNames() { return myRefColNames; }
    @Override public void setRefColNames(List<String> v) { myRefColNames = v; }
    private String myRefKeyName = null;
    @Override public String getRefKeyName() { return myRefKeyName; }
    @Override public void setRefKeyName(String v) { myRefKeyName = v; }
    private String myRefSchemaName = null;
    @Override public String getRefSchemaName() { return myRefSchemaName; }
    @Override public void setRefSchemaName(String v) { myRefSchemaName = v; }
    private String myRefTableName = null;
    @Override public String getRefTableName() { return myRefTableName; }
    @Override public void setRefTableName(String v) { myRefTableName = v; }
    /**
     * A key on DEPT_ID referencing DEPT(ID) with a delete rule other than no_action writes
     * ColNames, OnDelete, RefColNames and RefTableName, plus RefSchemaName when set. OnUpdate
     * stays out while it is no_action.
     */
    @Override public void exportProperties(@NotNull NameValueConsumer<String> c) {
      super.exportProperties(c);
      if (!eq(myColNames, Collections.emptyList())) c.accept("ColNames", PropertyConverter.exportListOfString(myColNames));
      if (!eq(myDeferrable, false)) c.accept("Deferrable", PropertyConverter.export(myDeferrable));
      if (!eq(myInitiallyDeferred, false)) c.accept("InitiallyDeferred", PropertyConverter.export(myInitiallyDeferred));
      if (!eq(myOnDelete, CascadeRule.no_action)) c.accept("OnDelete", PropertyConverter.export(myOnDelete));
      if (!eq(myOnUpdate, CascadeRule.no_action)) c.accept("OnUpdate", PropertyConverter.export(myOnUpdate));
      if (!eq(myRefColNames, Collections.emptyList())) c.accept("RefColNames", PropertyConverter.exportListOfString(myRefColNames));
      if (!eq(myRefKeyName, null)) c.accept("RefKeyName", PropertyConverter.export(myRefKeyName));
      if (!eq(myRefSchemaName, null)) c.accept("RefSchemaName", PropertyConverter.export(myRefSchemaName));
      if (!eq(myRefTableName, null)) c.accept("RefTableName", PropertyConverter.export(myRefTableName));
    }
    /**
     * Rules parse through importCascadeRule and fall back to no_action; both column lists fall
     * back to the empty list and the referenced names to null.
     */
    @Override public void importProperties(@NotNull Map<String, String> p) {
      super.importProperties(p);
      { String s = p.get("ColNames"); setColNames(s != null ? PropertyConverter.importListOfString(s) : Collections.emptyList()); }
      { String s = p.get("Deferrable"); setDeferrable(s != null ? PropertyConverter.importBoolean(s) : false); }
      { String s = p.get("InitiallyDeferred"); setInitiallyDeferred(s != null ? PropertyConverter.importBoolean(s) : false); }
      { String s = p.get("OnDelete"); setOnDelete(s != null ? PropertyConverter.importCascadeRule(s) : CascadeRule.no_action); }
      { String s = p.get("OnUpdate"); setOnUpdate(s != null ? PropertyConverter.importCascadeRule(s) : CascadeRule.no_action); }
      { String s = p.get("RefColNames"); setRefColNames(s != null ? PropertyConverter.importListOfString(s) : Collections.emptyList()); }
      { String s = p.get("RefKeyName"); setRefKeyName(s != null ? PropertyConverter.importString(s) : null); }
      { String s = p.get("RefSchemaName"); setRefSchemaName(s != null ? PropertyConverter.importString(s) : null); }
      { String s = p.get("RefTableName"); setRefTableName(s != null ? PropertyConverter.importString(s) : null); }
    }
    /**
     * Fifteen descriptors by name. ON_DELETE and ON_UPDATE are OraForeignKey's re-exports of the
     * base ones, at indexes 8 and 9 with no_action defaults.
     */
    static final BasicMetaProperty<?>[] _PROPERTIES = {BasicModConstraint.COL_NAMES, BasicModNamedElement.COMMENT, BasicModForeignKey.DEFERRABLE, BasicModForeignKey.INITIALLY_DEFERRED, BasicModNamedElement.NAME, BasicModNamedElement.NAME_QUOTED, BasicModNamedElement.NAME_SCRIPTED, BasicModNamedElement.NAME_SURROGATE, OraForeignKey.ON_DELETE, OraForeignKey.ON_UPDATE, BasicModElement.OUTDATED, BasicModForeignKey.REF_COL_NAMES, BasicModForeignKey.REF_KEY_NAME, BasicModForeignKey.REF_SCHEMA_NAME, BasicModForeignKey.REF_TABLE_NAME};
    static final Object[] _DEFAULTS = {Collections.emptyList(), null, false, false, ModelConsts.NO_NAME, false, false, false, CascadeRule.no_action, CascadeRule.no_action, false, Collections.emptyList(), null, null, null};
    static final long _INTERNAL = 1248L;
  }

  /**
   * Attached foreign key, a leaf; each of its nine properties reads and writes the delegate behind
   * the unchanged check.
   */
  static final class ForeignKey extends El<OraForeignKey> implements OraForeignKey {
    ForeignKey(@NotNull BaseFamily<OraForeignKey, ForeignKey> f, @Nullable OraForeignKey d) { super(f, d); }
    private final BaseFamily<?, ?>[] myFamilies = {};
    @Override BaseFamily<?, ?>[] families() { return myFamilies; }
    @Override public void setColNames(String... v) { setColNames(Arrays.asList(v)); }
    @Override public List<String> getColNames() { return myDelegate.getColNames(); }
    @Override public void setColNames(List<String> v) { if (eq(myDelegate.getColNames(), v)) return; modifying(true); myDelegate.setColNames(v); }
    @Override public boolean isDeferrable() { return myDelegate.isDeferrable(); }
    @Override public void setDeferrable(boolean v) { if (eq(myDelegate.isDeferrable(), v)) return; modifying(true); myDelegate.setDeferrable(v); }
    @Override public boolean isInitiallyDeferred() { return myDelegate.isInitiallyDeferred(); }
    @Override public void setInitiallyDeferred(boolean v) { if (eq(myDelegate.isInitiallyDeferred(), v)) return; modifying(true); myDelegate.setInitiallyDeferred(v); }
    @Override public CascadeRule getOnDelete() { return myDelegate.getOnDelete(); }
    @Override public void setOnDelete(CascadeRule v) { if (eq(myDelegate.getOnDelete(), v)) return; modifying(true); myDelegate.setOnDelete(v); }
    @Override public CascadeRule getOnUpdate() { return myDelegate.getOnUpdate(); }
    @Override public void setOnUpdate(CascadeRule v) { if (eq(myDelegate.getOnUpdate(), v)) return; modifying(true); myDelegate.setOnUpdate(v); }
    @Override public List<String> getRefColNames() { return myDelegate.getRefColNames(); }
    @Override public void setRefColNames(List<String> v) { if (eq(myDelegate.getRefColNames(), v)) return; modifying(true); myDelegate.setRefColNames(v); }
    @Override public String getRefKeyName() { return myDelegate.getRefKeyName(); }
    @Override public void setRefKeyName(String v) { if (eq(myDelegate.getRefKeyName(), v)) return; modifying(true); myDelegate.setRefKeyName(v); }
    @Override public String getRefSchemaName() { return myDelegate.getRefSchemaName(); }
    @Override public void setRefSchemaName(String v) { if (eq(myDelegate.getRefSchemaName(), v)) return; modifying(true); myDelegate.setRefSchemaName(v); }
    @Override public String getRefTableName() { return myDelegate.getRefTableName(); }
    @Override public void setRefTableName(String v) { if (eq(myDelegate.getRefTableName(), v)) return; modifying(true); myDelegate.setRefTableName(v); }
  }

  /**
   * Detached index: column names, reversed column names, condition, function-based and unique
   * flags, index type name and owner, and tablespace.
   */
  static final class LightIndex extends LightEl implements OraIndex {
    @Override public @NotNull ObjectKind getKind() { return ObjectKind.INDEX; }
    @Override public @NotNull BasicMetaObject<OraIndex> getMetaObject() { return M_Index; }
    @Override public @NotNull List<ObjectKind> getFamilyKinds() { return List.of(); }
    @Override public void setColNames(String... v) { setColNames(Arrays.asList(v)); }
    private List<String> myColNames = Collections.emptyList();
    @Override public List<String> getColNames() { return myColNames; }
    @Override public void setColNames(List<String> v) { myColNames = v; }
    private String myCondition = null;
    @Override public String getCondition() { return myCondition; }
    @Override public void setCondition(String v) { myCondition = v; }
    private boolean myFunctionBased = false;
    @Override public boolean isFunctionBased() { return myFunctionBased; }
    @Override public void setFunctionBased(boolean v) { myFunctionBased = v; }
    private String myIndextypeName = null;
    @Override public String getIndextypeName() { return myIndextypeName; }
    @Override public void setIndextypeName(String v) { myIndextypeName = v; }
    private String myIndextypeOwner = null;
    @Override public String getIndextypeOwner() { return myIndextypeOwner; }
    @Override public void setIndextypeOwner(String v) { myIndextypeOwner = v; }
    /**
     * A set, unlike the column list. It defaults to Collections.emptySet() and is exported through
     * exportSetOfString.
     */
    private Set<String> myReverseColNames = Collections.emptySet();
    @Override public Set<String> getReverseColNames() { return myReverseColNames; }
    @Override public void setReverseColNames(Set<String> v) { myReverseColNames = v; }
    private String myTablespaceName = null;
    @Override public String getTablespaceName() { return myTablespaceName; }
    @Override public void setTablespaceName(String v) { myTablespaceName = v; }
    private boolean myUnique = false;
    @Override public boolean isUnique() { return myUnique; }
    @Override public void setUnique(boolean v) { myUnique = v; }
    /**
     * A unique index on A and B with B reversed writes ColNames, ReverseColNames and Unique after
     * LightEl's entries; a null condition and a null index type add nothing.
     */
    @Override public void exportProperties(@NotNull NameValueConsumer<String> c) {
      super.exportProperties(c);
      if (!eq(myColNames, Collections.emptyList())) c.accept("ColNames", PropertyConverter.exportListOfString(myColNames));
      if (!eq(myCondition, null)) c.accept("Condition", PropertyConverter.export(myCondition));
      if (!eq(myFunctionBased, false)) c.accept("FunctionBased", PropertyConverter.export(myFunctionBased));
      if (!eq(myIndextypeName, null)) c.accept("IndextypeName", PropertyConverter.export(myIndextypeName));
      if (!eq(myIndextypeOwner, null)) c.accept("IndextypeOwner", PropertyConverter.export(myIndextypeOwner));
      if (!eq(myReverseColNames, Collections.emptySet())) c.accept("ReverseColNames", PropertyConverter.exportSetOfString(myReverseColNames));
      if (!eq(myTablespaceName, null)) c.accept("TablespaceName", PropertyConverter.export(myTablespaceName));
      if (!eq(myUnique, false)) c.accept("Unique", PropertyConverter.export(myUnique));
    }
    /**
     * Sets come back through importSetOfString and lists through importListOfString. Absent keys
     * reset to the empty set or list, strings to null and flags to false.
     */
    @Override public void importProperties(@NotNull Map<String, String> p) {
      super.importProperties(p);
      { String s = p.get("ColNames"); setColNames(s != null ? PropertyConverter.importListOfString(s) : Collections.emptyList()); }
      { String s = p.get("Condition"); setCondition(s != null ? PropertyConverter.importString(s) : null); }
      { String s = p.get("FunctionBased"); setFunctionBased(s != null ? PropertyConverter.importBoolean(s) : false); }
      { String s = p.get("IndextypeName"); setIndextypeName(s != null ? PropertyConverter.importString(s) : null); }
      { String s = p.get("IndextypeOwner"); setIndextypeOwner(s != null ? PropertyConverter.importString(s) : null); }
      { String s = p.get("ReverseColNames"); setReverseColNames(s != null ? PropertyConverter.importSetOfString(s) : Collections.emptySet()); }
      { String s = p.get("TablespaceName"); setTablespaceName(s != null ? PropertyConverter.importString(s) : null); }
      { String s = p.get("Unique"); setUnique(s != null ? PropertyConverter.importBoolean(s) : false); }
    }
    /**
     * Fourteen descriptors by name, mixing BasicModIndex and OraIndex ones; the empty set sits at
     * index 11 for REVERSE_COL_NAMES.
     */
    static final BasicMetaProperty<?>[] _PROPERTIES = {BasicModConstraint.COL_NAMES, BasicModNamedElement.COMMENT, BasicModIndex.CONDITION, OraIndex.FUNCTION_BASED, OraIndex.INDEXTYPE_NAME, OraIndex.INDEXTYPE_OWNER, BasicModNamedElement.NAME, BasicModNamedElement.NAME_QUOTED, BasicModNamedElement.NAME_SCRIPTED, BasicModNamedElement.NAME_SURROGATE, BasicModElement.OUTDATED, BasicModIndex.REVERSE_COL_NAMES, OraIndex.TABLESPACE_NAME, BasicModIndex.UNIQUE};
    static final Object[] _DEFAULTS = {Collections.emptyList(), null, null, false, null, null, ModelConsts.NO_NAME, false, false, false, false, Collections.emptySet(), null, false};
    static final long _INTERNAL = 1920L;
  }

  /**
   * Attached index, a leaf in a table's index family.
   */
  static final class Index extends El<OraIndex> implements OraIndex {
    Index(@NotNull BaseFamily<OraIndex, Index> f, @Nullable OraIndex d) { super(f, d); }
    private final BaseFamily<?, ?>[] myFamilies = {};
    @Override BaseFamily<?, ?>[] families() { return myFamilies; }
    @Override public void setColNames(String... v) { setColNames(Arrays.asList(v)); }
    @Override public List<String> getColNames() { return myDelegate.getColNames(); }
    @Override public void setColNames(List<String> v) { if (eq(myDelegate.getColNames(), v)) return; modifying(true); myDelegate.setColNames(v); }
    @Override public String getCondition() { return myDelegate.getCondition(); }
    @Override public void setCondition(String v) { if (eq(myDelegate.getCondition(), v)) return; modifying(true); myDelegate.setCondition(v); }
    @Override public boolean isFunctionBased() { return myDelegate.isFunctionBased(); }
    @Override public void setFunctionBased(boolean v) { if (eq(myDelegate.isFunctionBased(), v)) return; modifying(true); myDelegate.setFunctionBased(v); }
    @Override public String getIndextypeName() { return myDelegate.getIndextypeName(); }
    @Override public void setIndextypeName(String v) { if (eq(myDelegate.getIndextypeName(), v)) return; modifying(true); myDelegate.setIndextypeName(v); }
    @Override public String getIndextypeOwner() { return myDelegate.getIndextypeOwner(); }
    @Override public void setIndextypeOwner(String v) { if (eq(myDelegate.getIndextypeOwner(), v)) return; modifying(true); myDelegate.setIndextypeOwner(v); }
    @Override public Set<String> getReverseColNames() { return myDelegate.getReverseColNames(); }
    @Override public void setReverseColNames(Set<String> v) { if (eq(myDelegate.getReverseColNames(), v)) return; modifying(true); myDelegate.setReverseColNames(v); }
    @Override public String getTablespaceName() { return myDelegate.getTablespaceName(); }
    @Override public void setTablespaceName(String v) { if (eq(myDelegate.getTablespaceName(), v)) return; modifying(true); myDelegate.setTablespaceName(v); }
    @Override public boolean isUnique() { return myDelegate.isUnique(); }
    @Override public void setUnique(boolean v) { if (eq(myDelegate.isUnique(), v)) return; modifying(true); myDelegate.setUnique(v); }
  }

  /**
   * Detached materialized view with its columns and keys answered by NullFamily.INSTANCE. It holds
   * the modifiable and prebuilt flags, refresh method and mode as plain strings, source text
   * length, tablespace and object id.
   */
  static final class LightMatView extends LightEl implements OraMatView {
    @Override public @NotNull ObjectKind getKind() { return ObjectKind.MAT_VIEW; }
    @Override public @NotNull BasicMetaObject<OraMatView> getMetaObject() { return M_MatView; }
    @Override public @NotNull List<ObjectKind> getFamilyKinds() { return List.of(ObjectKind.COLUMN, ObjectKind.KEY); }
    @SuppressWarnings("unchecked") @Override public @NotNull ModPositioningNamingFamily<? extends OraMatViewColumn> getColumns() { return NullFamily.INSTANCE; }
    @SuppressWarnings("unchecked") @Override public @NotNull ModNamingFamily<? extends OraKey> getKeys() { return NullFamily.INSTANCE; }
    private boolean myModifiable = false;
    @Override public boolean isModifiable() { return myModifiable; }
    @Override public void setModifiable(boolean v) { myModifiable = v; }
    private long myObjectId = Long.MIN_VALUE;
    @Override public long getObjectId() { return myObjectId; }
    @Override public void setObjectId(long v) { myObjectId = v; }
    private boolean myPrebuilt = false;
    @Override public boolean isPrebuilt() { return myPrebuilt; }
    @Override public void setPrebuilt(boolean v) { myPrebuilt = v; }
    /**
     * Refresh method and mode are free strings, null by default and then left out of export.
     */
    private String myRefreshMethod = null;
    @Override public String getRefreshMethod() { return myRefreshMethod; }
    @Override public void setRefreshMethod(String v) { myRefreshMethod = v; }
    private String myRefreshMode = null;
    @Override public String getRefreshMode() { return myRefreshMode; }
    @Override public void setRefreshMode(String v) { myRefreshMode = v; }
    /**
     * Source text length defaults to 0, which export omits and import restores when the key is
     * missing.
     */
    private int mySourceTextLength = 0;
    @Override public int getSourceTextLength() { return mySourceTextLength; }
    @Override public void setSourceTextLength(int v) { mySourceTextLength = v; }
    private String myTablespaceName = null;
    @Override public String getTablespaceName() { return myTablespaceName; }
    @Override public void setTablespaceName(String v) { myTablespaceName = v; }
    /**
     * A prebuilt view with a refresh mode writes Prebuilt and RefreshMode after LightEl's entries;
     * zero source length and a null tablespace add nothing.
     */
    @Override public void exportProperties(@NotNull NameValueConsumer<String> c) {
      super.exportProperties(c);
      if (!eq(myModifiable, false)) c.accept("Modifiable", PropertyConverter.export(myModifiable));
      if (!eq(myObjectId, Long.MIN_VALUE)) c.accept("ObjectId", PropertyConverter.export(myObjectId));
      if (!eq(myPrebuilt, false)) c.accept("Prebuilt", PropertyConverter.export(myPrebuilt));
      if (!eq(myRefreshMethod, null)) c.accept("RefreshMethod", PropertyConverter.export(myRefreshMethod));
      if (!eq(myRefreshMode, null)) c.accept("RefreshMode", PropertyConverter.export(myRefreshMode));
      if (!eq(mySourceTextLength, 0)) c.accept("SourceTextLength", PropertyConverter.export(mySourceTextLength));
      if (!eq(myTablespaceName, null)) c.accept("TablespaceName", PropertyConverter.export(myTablespaceName));
    }
    /**
     * Strings parse with importString and the length with importInt; absent keys reset to null,
     * false, 0 or Long.MIN_VALUE.
     */
    @Override public void importProperties(@NotNull Map<String, String> p) {
      super.importProperties(p);
      { String s = p.get("Modifiable"); setModifiable(s != null ? PropertyConverter.importBoolean(s) : false); }
      { String s = p.get("ObjectId"); setObjectId(s != null ? PropertyConverter.importLong(s) : Long.MIN_VALUE); }
      { String s = p.get("Prebuilt"); setPrebuilt(s != null ? PropertyConverter.importBoolean(s) : false); }
      { String s = p.get("RefreshMethod"); setRefreshMethod(s != null ? PropertyConverter.importString(s) : null); }
      { String s = p.get("RefreshMode"); setRefreshMode(s != null ? PropertyConverter.importString(s) : null); }
      { String s = p.get("SourceTextLength"); setSourceTextLength(s != null ? PropertyConverter.importInt(s) : 0); }
      { String s = p.get("TablespaceName"); setTablespaceName(s != null ? PropertyConverter.importString(s) : null); }
    }
    /**
     * Thirteen descriptors by name. SOURCE_TEXT_LENGTH is BasicModSourceAware's, with 0 at index
     * 11, and P_OBJECT_ID sits at 6.
     */
    static final BasicMetaProperty<?>[] _PROPERTIES = {BasicModNamedElement.COMMENT, OraMatView.MODIFIABLE, BasicModNamedElement.NAME, BasicModNamedElement.NAME_QUOTED, BasicModNamedElement.NAME_SCRIPTED, BasicModNamedElement.NAME_SURROGATE, P_OBJECT_ID, BasicModElement.OUTDATED, OraMatView.PREBUILT, OraMatView.REFRESH_METHOD, OraMatView.REFRESH_MODE, BasicModSourceAware.SOURCE_TEXT_LENGTH, OraMatView.TABLESPACE_NAME};
    static final Object[] _DEFAULTS = {null, false, ModelConsts.NO_NAME, false, false, false, Long.MIN_VALUE, false, false, null, null, 0, null};
    static final long _INTERNAL = 2296L;
  }

  /**
   * Attached materialized view with columns and keys in M_MatView's order.
   * makeViewExplicitHeaderColumns joins the names of a materialized view's columns, which for this
   * class are the ones in this family.
   */
  static final class MatView extends El<OraMatView> implements OraMatView {
    MatView(@NotNull BaseFamily<OraMatView, MatView> f, @Nullable OraMatView d) { super(f, d); }
    private final BasePositioningNamingFamily<OraMatViewColumn, MatViewColumn> myColumns = new BasePositioningNamingFamily<>(this, ObjectKind.COLUMN, MatViewColumn::new);
    @Override public @NotNull ModPositioningNamingFamily<? extends OraMatViewColumn> getColumns() { return myColumns; }
    /**
     * Keys reuse the table's Key class as their constructor.
     */
    private final BaseNamingFamily<OraKey, Key> myKeys = new BaseNamingFamily<>(this, ObjectKind.KEY, Key::new);
    @Override public @NotNull ModNamingFamily<? extends OraKey> getKeys() { return myKeys; }
    /**
     * Declared after both families, so the array holds them rather than null.
     */
    private final BaseFamily<?, ?>[] myFamilies = {myColumns, myKeys};
    @Override BaseFamily<?, ?>[] families() { return myFamilies; }
    @Override public boolean isModifiable() { return myDelegate.isModifiable(); }
    @Override public void setModifiable(boolean v) { if (eq(myDelegate.isModifiable(), v)) return; modifying(true); myDelegate.setModifiable(v); }
    @Override public long getObjectId() { return myDelegate.getObjectId(); }
    @Override public void setObjectId(long v) { if (eq(myDelegate.getObjectId(), v)) return; modifying(true); myDelegate.setObjectId(v); }
    @Override public boolean isPrebuilt() { return myDelegate.isPrebuilt(); }
    @Override public void setPrebuilt(boolean v) { if (eq(myDelegate.isPrebuilt(), v)) return; modifying(true); myDelegate.setPrebuilt(v); }
    @Override public String getRefreshMethod() { return myDelegate.getRefreshMethod(); }
    @Override public void setRefreshMethod(String v) { if (eq(myDelegate.getRefreshMethod(), v)) return; modifying(true); myDelegate.setRefreshMethod(v); }
    @Override public String getRefreshMode() { return myDelegate.getRefreshMode(); }
    @Override public void setRefreshMode(String v) { if (eq(myDelegate.getRefreshMode(), v)) return; modifying(true); myDelegate.setRefreshMode(v); }
    @Override public int getSourceTextLength() { return myDelegate.getSourceTextLength(); }
    @Override public void setSourceTextLength(int v) { if (eq(myDelegate.getSourceTextLength(), v)) return; modifying(true); myDelegate.setSourceTextLength(v); }
    @Override public String getTablespaceName() { return myDelegate.getTablespaceName(); }
    @Override public void setTablespaceName(String v) { if (eq(myDelegate.getTablespaceName(), v)) return; modifying(true); myDelegate.setTablespaceName(v); }
  }

  /**
   * Detached materialized view column with no identity or auto-increment: a computed flag plus
   * data type, default expression, not-null and position.
   */
  static final class LightMatViewColumn extends LightEl implements OraMatViewColumn {
    @Override public @NotNull ObjectKind getKind() { return ObjectKind.COLUMN; }
    @Override public @NotNull BasicMetaObject<OraMatViewColumn> getMetaObject() { return M_MatViewColumn; }
    @Override public @NotNull List<ObjectKind> getFamilyKinds() { return List.of(); }
    private boolean myComputed = false;
    @Override public boolean isComputed() { return myComputed; }
    @Override public void setComputed(boolean v) { myComputed = v; }
    private DataType myDataType = ModelConsts.NO_DATA_TYPE;
    @Override public DataType getDataType() { return myDataType; }
    @Override public void setDataType(DataType v) { myDataType = v; }
    private String myDefaultExpression = null;
    @Override public String getDefaultExpression() { return myDefaultExpression; }
    @Override public void setDefaultExpression(String v) { myDefaultExpression = v; }
    private boolean myNotNull = false;
    @Override public boolean isNotNull() { return myNotNull; }
    @Override public void setNotNull(boolean v) { myNotNull = v; }
    private short myPosition = (short)0;
    @Override public short getPosition() { return myPosition; }
    @Override public void setPosition(short v) { myPosition = v; }
    /**
     * A computed column at position 1 writes Computed and Position after LightEl's entries.
     */
    @Override public void exportProperties(@NotNull NameValueConsumer<String> c) {
      super.exportProperties(c);
      if (!eq(myComputed, false)) c.accept("Computed", PropertyConverter.export(myComputed));
      if (!eq(myDataType, ModelConsts.NO_DATA_TYPE)) c.accept("DataType", PropertyConverter.export(myDataType));
      if (!eq(myDefaultExpression, null)) c.accept("DefaultExpression", PropertyConverter.export(myDefaultExpression));
      if (!eq(myNotNull, false)) c.accept("NotNull", PropertyConverter.export(myNotNull));
      if (!eq(myPosition, (short)0)) c.accept("Position", PropertyConverter.export(myPosition));
    }
    /**
     * Absent keys reset in turn to false, NO_DATA_TYPE, null, false and (short)0.
     */
    @Override public void importProperties(@NotNull Map<String, String> p) {
      super.importProperties(p);
      { String s = p.get("Computed"); setComputed(s != null ? PropertyConverter.importBoolean(s) : false); }
      { String s = p.get("DataType"); setDataType(s != null ? PropertyConverter.importDataType(s) : ModelConsts.NO_DATA_TYPE); }
      { String s = p.get("DefaultExpression"); setDefaultExpression(s != null ? PropertyConverter.importString(s) : null); }
      { String s = p.get("NotNull"); setNotNull(s != null ? PropertyConverter.importBoolean(s) : false); }
      { String s = p.get("Position"); setPosition(s != null ? PropertyConverter.importShort(s) : (short)0); }
    }
    /**
     * Eleven descriptors by name, with COMPUTED at index 1 from BasicModTableOrViewColumn and
     * (short)0 last for POSITION.
     */
    static final BasicMetaProperty<?>[] _PROPERTIES = {BasicModNamedElement.COMMENT, BasicModTableOrViewColumn.COMPUTED, BasicModTypedElement.DATA_TYPE, BasicModTypedElement.DEFAULT_EXPRESSION, BasicModNamedElement.NAME, BasicModNamedElement.NAME_QUOTED, BasicModNamedElement.NAME_SCRIPTED, BasicModNamedElement.NAME_SURROGATE, BasicModTypedElement.NOT_NULL, BasicModElement.OUTDATED, BasicModArrangedElement.POSITION};
    static final Object[] _DEFAULTS = {null, false, ModelConsts.NO_DATA_TYPE, null, ModelConsts.NO_NAME, false, false, false, false, false, (short)0};
    static final long _INTERNAL = 736L;
  }

  /**
   * Attached materialized view column, a leaf with five delegated properties.
   */
  static final class MatViewColumn extends El<OraMatViewColumn> implements OraMatViewColumn {
    MatViewColumn(@NotNull BaseFamily<OraMatViewColumn, MatViewColumn> f, @Nullable OraMatViewColumn d) { super(f, d); }
    private final BaseFamily<?, ?>[] myFamilies = {};
    @Override BaseFamily<?, ?>[] families() { return myFamilies; }
    @Override public boolean isComputed() { return myDelegate.isComputed(); }
    @Override public void setComputed(boolean v) { if (eq(myDelegate.isComputed(), v)) return; modifying(true); myDelegate.setComputed(v); }
    @Override public DataType getDataType() { return myDelegate.getDataType(); }
    @Override public void setDataType(DataType v) { if (eq(myDelegate.getDataType(), v)) return; modifying(true); myDelegate.setDataType(v); }
    @Override public String getDefaultExpression() { return myDelegate.getDefaultExpression(); }
    @Override public void setDefaultExpression(String v) { if (eq(myDelegate.getDefaultExpression(), v)) return; modifying(true); myDelegate.setDefaultExpression(v); }
    @Override public boolean isNotNull() { return myDelegate.isNotNull(); }
    @Override public void setNotNull(boolean v) { if (eq(myDelegate.isNotNull(), v)) return; modifying(true); myDelegate.setNotNull(v); }
    @Override public short getPosition() { return myDelegate.getPosition(); }
    @Override public void setPosition(short v) { if (eq(myDelegate.getPosition(), v)) return; modifying(true); myDelegate.setPosition(v); }
  }

  /**
   * Detached synonym: invalid flag, object id, and its target's kind, object name and schema name.
   */
  static final class LightSynonym extends LightEl implements OraSynonym {
    @Override public @NotNull ObjectKind getKind() { return ObjectKind.SYNONYM; }
    @Override public @NotNull BasicMetaObject<OraSynonym> getMetaObject() { return M_Synonym; }
    @Override public @NotNull List<ObjectKind> getFamilyKinds() { return List.of(); }
    private boolean myInvalid = false;
    @Override public boolean isInvalid() { return myInvalid; }
    @Override public void setInvalid(boolean v) { myInvalid = v; }
    private long myObjectId = Long.MIN_VALUE;
    @Override public long getObjectId() { return myObjectId; }
    @Override public void setObjectId(long v) { myObjectId = v; }
    /**
     * The target kind is an ObjectKind, written with PropertyConverter.export and read back
     * through importObjectKind.
     */
    private ObjectKind myTargetObjectKind = null;
    @Override public ObjectKind getTargetObjectKind() { return myTargetObjectKind; }
    @Override public void setTargetObjectKind(ObjectKind v) { myTargetObjectKind = v; }
    private String myTargetObjectName = null;
    @Override public String getTargetObjectName() { return myTargetObjectName; }
    @Override public void setTargetObjectName(String v) { myTargetObjectName = v; }
    private String myTargetSchemaName = null;
    @Override public String getTargetSchemaName() { return myTargetSchemaName; }
    @Override public void setTargetSchemaName(String v) { myTargetSchemaName = v; }
    /**
     * A synonym whose target is table EMP in schema HR writes TargetObjectKind, TargetObjectName
     * and TargetSchemaName after LightEl's entries; null target parts are left out.
     */
    @Override public void exportProperties(@NotNull NameValueConsumer<String> c) {
      super.exportProperties(c);
      if (!eq(myInvalid, false)) c.accept("Invalid", PropertyConverter.export(myInvalid));
      if (!eq(myObjectId, Long.MIN_VALUE)) c.accept("ObjectId", PropertyConverter.export(myObjectId));
      if (!eq(myTargetObjectKind, null)) c.accept("TargetObjectKind", PropertyConverter.export(myTargetObjectKind));
      if (!eq(myTargetObjectName, null)) c.accept("TargetObjectName", PropertyConverter.export(myTargetObjectName));
      if (!eq(myTargetSchemaName, null)) c.accept("TargetSchemaName", PropertyConverter.export(myTargetSchemaName));
    }
    /**
     * Absent target parts reset to null, so a map without them leaves the synonym with no target
     * recorded.
     */
    @Override public void importProperties(@NotNull Map<String, String> p) {
      super.importProperties(p);
      { String s = p.get("Invalid"); setInvalid(s != null ? PropertyConverter.importBoolean(s) : false); }
      { String s = p.get("ObjectId"); setObjectId(s != null ? PropertyConverter.importLong(s) : Long.MIN_VALUE); }
      { String s = p.get("TargetObjectKind"); setTargetObjectKind(s != null ? PropertyConverter.importObjectKind(s) : null); }
      { String s = p.get("TargetObjectName"); setTargetObjectName(s != null ? PropertyConverter.importString(s) : null); }
      { String s = p.get("TargetSchemaName"); setTargetSchemaName(s != null ? PropertyConverter.importString(s) : null); }
    }
    /**
     * Eleven descriptors. INVALID and the three TARGET_ ones are OraSynonym's, with null defaults
     * at indexes 8, 9 and 10.
     */
    static final BasicMetaProperty<?>[] _PROPERTIES = {BasicModNamedElement.COMMENT, OraSynonym.INVALID, BasicModNamedElement.NAME, BasicModNamedElement.NAME_QUOTED, BasicModNamedElement.NAME_SCRIPTED, BasicModNamedElement.NAME_SURROGATE, P_OBJECT_ID, BasicModElement.OUTDATED, OraSynonym.TARGET_OBJECT_KIND, OraSynonym.TARGET_OBJECT_NAME, OraSynonym.TARGET_SCHEMA_NAME};
    static final Object[] _DEFAULTS = {null, false, ModelConsts.NO_NAME, false, false, false, Long.MIN_VALUE, false, null, null, null};
    static final long _INTERNAL = 248L;
  }

  /**
   * Attached synonym, a leaf. isPublicSynonym calls it public when its schema's name is PUBLIC,
   * and the script helper's qualifier then returns null for it.
   */
  static final class Synonym extends El<OraSynonym> implements OraSynonym {
    Synonym(@NotNull BaseFamily<OraSynonym, Synonym> f, @Nullable OraSynonym d) { super(f, d); }
    private final BaseFamily<?, ?>[] myFamilies = {};
    @Override BaseFamily<?, ?>[] families() { return myFamilies; }
    @Override public boolean isInvalid() { return myDelegate.isInvalid(); }
    @Override public void setInvalid(boolean v) { if (eq(myDelegate.isInvalid(), v)) return; modifying(true); myDelegate.setInvalid(v); }
    @Override public long getObjectId() { return myDelegate.getObjectId(); }
    @Override public void setObjectId(long v) { if (eq(myDelegate.getObjectId(), v)) return; modifying(true); myDelegate.setObjectId(v); }
    @Override public ObjectKind getTargetObjectKind() { return myDelegate.getTargetObjectKind(); }
    @Override public void setTargetObjectKind(ObjectKind v) { if (eq(myDelegate.getTargetObjectKind(), v)) return; modifying(true); myDelegate.setTargetObjectKind(v); }
    @Override public String getTargetObjectName() { return myDelegate.getTargetObjectName(); }
    @Override public void setTargetObjectName(String v) { if (eq(myDelegate.getTargetObjectName(), v)) return; modifying(true); myDelegate.setTargetObjectName(v); }
    @Override public String getTargetSchemaName() { return myDelegate.getTargetSchemaName(); }
    @Override public void setTargetSchemaName(String v) { if (eq(myDelegate.getTargetSchemaName(), v)) return; modifying(true); myDelegate.setTargetSchemaName(v); }
  }

  static final class LightSingleRoutine extends LightEl implements OraSingleRoutine {
    @Override public @NotNull ObjectKind getKind() { return ObjectKind.ROUTINE; }
    @Override public @NotNull BasicMetaObject<OraSingleRoutine> getMetaObject() { return M_SingleRoutine; }
    @Override public @NotNull List<ObjectKind> getFamilyKinds() { return List.of(ObjectKind.ARGUMENT); }
    @SuppressWarnings("unchecked") @Override public @NotNull ModPositioningNamingFamily<? extends OraArgument> getArguments() { return NullFamily.INSTANCE; }
    private List<Long> myDependsOnIds = Collections.emptyList();
    @Override public List<Long> getDependsOnIds() { return myDependsOnIds; }
    @Override public void setDependsOnIds(List<Long> v) { myDependsOnIds = v; }
    private boolean myDeterministic = false;
    @Override public boolean isDeterministic() { return myDeterministic; }
    @Override public void setDeterministic(boolean v) { myDeterministic = v; }
    private boolean myObfuscated = false;
    @Override public boolean isObfuscated() { return myObfuscated; }
    @Override public void setObfuscated(boolean v) { myObfuscated = v; }
    private long myObjectId = Long.MIN_VALUE;
    @Override public long getObjectId() { return myObjectId; }
    @Override public void setObjectId(long v) { myObjectId = v; }
    /**
     * Defaults to DasRoutine.Kind.NONE. When the create statement builder writes a routine around
     * its compact definition, it says function only for FUNCTION and procedure otherwise, and adds
     * deterministic only to a deterministic function.
     */
    private DasRoutine.Kind myRoutineKind = DasRoutine.Kind.NONE;
    @Override public DasRoutine.Kind getRoutineKind() { return myRoutineKind; }
    @Override public void setRoutineKind(DasRoutine.Kind v) { myRoutineKind = v; }
    private int mySourceTextLength = 0;
    @Override public int getSourceTextLength() { return mySourceTextLength; }
    @Override public void setSourceTextLength(int v) { mySourceTextLength = v; }
    @Override public void exportProperties(@NotNull NameValueConsumer<String> c) {
      super.exportProperties(c);
      if (!eq(myDeterministic, false)) c.accept("Deterministic", PropertyConverter.export(myDeterministic));
      if (!eq(myObfuscated, false)) c.accept("Obfuscated", PropertyConverter.export(myObfuscated));
      if (!eq(myObjectId, Long.MIN_VALUE)) c.accept("ObjectId", PropertyConverter.export(myObjectId));
      if (!eq(myRoutineKind, DasRoutine.Kind.NONE)) c.accept("RoutineKind", PropertyConverter.export(myRoutineKind));
      if (!eq(mySourceTextLength, 0)) c.accept("SourceTextLength", PropertyConverter.export(mySourceTextLength));
    }
    /**
     * The kind parses through importDasRoutineKind and falls back to NONE when absent; flags fall
     * back to false and the length to 0.
     */
    @Override public void importProperties(@NotNull Map<String, String> p) {
      super.importProperties(p);
      { String s = p.get("Deterministic"); setDeterministic(s != null ? PropertyConverter.importBoolean(s) : false); }
      { String s = p.get("Obfuscated"); setObfuscated(s != null ? PropertyConverter.importBoolean(s) : false); }
      { String s = p.get("ObjectId"); setObjectId(s != null ? PropertyConverter.importLong(s) : Long.MIN_VALUE); }
      { String s = p.get("RoutineKind"); setRoutineKind(s != null ? PropertyConverter.importDasRoutineKind(s) : DasRoutine.Kind.NONE); }
      { String s = p.get("SourceTextLength"); setSourceTextLength(s != null ? PropertyConverter.importInt(s) : 0); }
    }
    static final BasicMetaProperty<?>[] _PROPERTIES = {BasicModNamedElement.COMMENT, OraSourceAware.DEPENDS_ON_IDS, OraSingleRoutine.DETERMINISTIC, BasicModNamedElement.NAME, BasicModNamedElement.NAME_QUOTED, BasicModNamedElement.NAME_SCRIPTED, BasicModNamedElement.NAME_SURROGATE, OraSourceAware.OBFUSCATED, P_OBJECT_ID, BasicModElement.OUTDATED, BasicModRoutine.ROUTINE_KIND, BasicModSourceAware.SOURCE_TEXT_LENGTH};
    static final Object[] _DEFAULTS = {null, Collections.emptyList(), false, ModelConsts.NO_NAME, false, false, false, false, Long.MIN_VALUE, false, DasRoutine.Kind.NONE, 0};
    static final long _INTERNAL = 2928L;
  }

  /**
   * Attached standalone routine whose one child family holds its arguments, in a positioning
   * naming family.
   */
  static final class SingleRoutine extends El<OraSingleRoutine> implements OraSingleRoutine {
    SingleRoutine(@NotNull BaseFamily<OraSingleRoutine, SingleRoutine> f, @Nullable OraSingleRoutine d) { super(f, d); }
    private final BasePositioningNamingFamily<OraArgument, Argument> myArguments = new BasePositioningNamingFamily<>(this, ObjectKind.ARGUMENT, Argument::new);
    @Override public @NotNull ModPositioningNamingFamily<? extends OraArgument> getArguments() { return myArguments; }
    /**
     * Declared after the argument family it holds.
     */
    private final BaseFamily<?, ?>[] myFamilies = {myArguments};
    @Override BaseFamily<?, ?>[] families() { return myFamilies; }
    @Override public List<Long> getDependsOnIds() { return myDelegate.getDependsOnIds(); }
    @Override public void setDependsOnIds(List<Long> v) { if (eq(myDelegate.getDependsOnIds(), v)) return; modifying(true); myDelegate.setDependsOnIds(v); }
    @Override public boolean isDeterministic() { return myDelegate.isDeterministic(); }
    @Override public void setDeterministic(boolean v) { if (eq(myDelegate.isDeterministic(), v)) return; modifying(true); myDelegate.setDeterministic(v); }
    @Override public boolean isObfuscated() { return myDelegate.isObfuscated(); }
    @Override public void setObfuscated(boolean v) { if (eq(myDelegate.isObfuscated(), v)) return; modifying(true); myDelegate.setObfuscated(v); }
    @Override public long getObjectId() { return myDelegate.getObjectId(); }
    @Override public void setObjectId(long v) { if (eq(myDelegate.getObjectId(), v)) return; modifying(true); myDelegate.setObjectId(v); }
    @Override public DasRoutine.Kind getRoutineKind() { return myDelegate.getRoutineKind(); }
    @Override public void setRoutineKind(DasRoutine.Kind v) { if (eq(myDelegate.getRoutineKind(), v)) return; modifying(true); myDelegate.setRoutineKind(v); }
    @Override public int getSourceTextLength() { return myDelegate.getSourceTextLength(); }
    @Override public void setSourceTextLength(int v) { if (eq(myDelegate.getSourceTextLength(), v)) return; modifying(true); myDelegate.setSourceTextLength(v); }
  }

  /**
   * Detached argument: direction, data type, default expression, not-null and position.
   */
  static final class LightArgument extends LightEl implements OraArgument {
    @Override public @NotNull ObjectKind getKind() { return ObjectKind.ARGUMENT; }
    @Override public @NotNull BasicMetaObject<OraArgument> getMetaObject() { return M_Argument; }
    @Override public @NotNull List<ObjectKind> getFamilyKinds() { return List.of(); }
    /**
     * Defaults to IN. The create statement builder drops RETURN arguments from the parameter list
     * and writes out or in out for OUT and INOUT, nothing for the rest.
     */
    private ArgumentDirection myArgumentDirection = ArgumentDirection.IN;
    @Override public ArgumentDirection getArgumentDirection() { return myArgumentDirection; }
    @Override public void setArgumentDirection(ArgumentDirection v) { myArgumentDirection = v; }
    private DataType myDataType = ModelConsts.NO_DATA_TYPE;
    @Override public DataType getDataType() { return myDataType; }
    @Override public void setDataType(DataType v) { myDataType = v; }
    private String myDefaultExpression = null;
    @Override public String getDefaultExpression() { return myDefaultExpression; }
    @Override public void setDefaultExpression(String v) { myDefaultExpression = v; }
    private boolean myNotNull = false;
    @Override public boolean isNotNull() { return myNotNull; }
    @Override public void setNotNull(boolean v) { myNotNull = v; }
    private short myPosition = (short)0;
    @Override public short getPosition() { return myPosition; }
    @Override public void setPosition(short v) { myPosition = v; }
    /**
     * An OUT argument at position 2 with a data type writes ArgumentDirection, DataType and
     * Position; an IN one leaves the direction out.
     */
    @Override public void exportProperties(@NotNull NameValueConsumer<String> c) {
      super.exportProperties(c);
      if (!eq(myArgumentDirection, ArgumentDirection.IN)) c.accept("ArgumentDirection", PropertyConverter.export(myArgumentDirection));
      if (!eq(myDataType, ModelConsts.NO_DATA_TYPE)) c.accept("DataType", PropertyConverter.export(myDataType));
      if (!eq(myDefaultExpression, null)) c.accept("DefaultExpression", PropertyConverter.export(myDefaultExpression));
      if (!eq(myNotNull, false)) c.accept("NotNull", PropertyConverter.export(myNotNull));
      if (!eq(myPosition, (short)0)) c.accept("Position", PropertyConverter.export(myPosition));
    }
    /**
     * Direction parses through importArgumentDirection and falls back to IN when absent.
     */
    @Override public void importProperties(@NotNull Map<String, String> p) {
      super.importProperties(p);
      { String s = p.get("ArgumentDirection"); setArgumentDirection(s != null ? PropertyConverter.importArgumentDirection(s) : ArgumentDirection.IN); }
      { String s = p.get("DataType"); setDataType(s != null ? PropertyConverter.importDataType(s) : ModelConsts.NO_DATA_TYPE); }
      { String s = p.get("DefaultExpression"); setDefaultExpression(s != null ? PropertyConverter.importString(s) : null); }
      { String s = p.get("NotNull"); setNotNull(s != null ? PropertyConverter.importBoolean(s) : false); }
      { String s = p.get("Position"); setPosition(s != null ? PropertyConverter.importShort(s) : (short)0); }
    }
    /**
     * Eleven descriptors by name, with ARGUMENT_DIRECTION first and IN first in _DEFAULTS.
     */
    static final BasicMetaProperty<?>[] _PROPERTIES = {BasicModArgument.ARGUMENT_DIRECTION, BasicModNamedElement.COMMENT, BasicModTypedElement.DATA_TYPE, BasicModTypedElement.DEFAULT_EXPRESSION, BasicModNamedElement.NAME, BasicModNamedElement.NAME_QUOTED, BasicModNamedElement.NAME_SCRIPTED, BasicModNamedElement.NAME_SURROGATE, BasicModTypedElement.NOT_NULL, BasicModElement.OUTDATED, BasicModArrangedElement.POSITION};
    static final Object[] _DEFAULTS = {ArgumentDirection.IN, null, ModelConsts.NO_DATA_TYPE, null, ModelConsts.NO_NAME, false, false, false, false, false, (short)0};
    static final long _INTERNAL = 736L;
  }

  /**
   * Attached argument, a leaf used by both standalone and package routines.
   */
  static final class Argument extends El<OraArgument> implements OraArgument {
    Argument(@NotNull BaseFamily<OraArgument, Argument> f, @Nullable OraArgument d) { super(f, d); }
    private final BaseFamily<?, ?>[] myFamilies = {};
    @Override BaseFamily<?, ?>[] families() { return myFamilies; }
    @Override public ArgumentDirection getArgumentDirection() { return myDelegate.getArgumentDirection(); }
    @Override public void setArgumentDirection(ArgumentDirection v) { if (eq(myDelegate.getArgumentDirection(), v)) return; modifying(true); myDelegate.setArgumentDirection(v); }
    @Override public DataType getDataType() { return myDelegate.getDataType(); }
    @Override public void setDataType(DataType v) { if (eq(myDelegate.getDataType(), v)) return; modifying(true); myDelegate.setDataType(v); }
    @Override public String getDefaultExpression() { return myDelegate.getDefaultExpression(); }
    @Override public void setDefaultExpression(String v) { if (eq(myDelegate.getDefaultExpression(), v)) return; modifying(true); myDelegate.setDefaultExpression(v); }
    @Override public boolean isNotNull() { return myDelegate.isNotNull(); }
    @Override public void setNotNull(boolean v) { if (eq(myDelegate.isNotNull(), v)) return; modifying(true); myDelegate.setNotNull(v); }
    @Override public short getPosition() { return myDelegate.getPosition(); }
    @Override public void setPosition(short v) { if (eq(myDelegate.getPosition(), v)) return; modifying(true); myDelegate.setPosition(v); }
  }

  static final class LightPackage extends LightEl implements OraPackage {
    @Override public @NotNull ObjectKind getKind() { return ObjectKind.PACKAGE; }
    @Override public @NotNull BasicMetaObject<OraPackage> getMetaObject() { return M_Package; }
    @Override public @NotNull List<ObjectKind> getFamilyKinds() { return List.of(ObjectKind.ROUTINE, ObjectKind.COLLECTION_TYPE, ObjectKind.BODY); }
    @SuppressWarnings("unchecked") @Override public @NotNull ModNamingFamily<? extends OraPackageRoutine> getRoutines() { return NullFamily.INSTANCE; }
    @SuppressWarnings("unchecked") @Override public @NotNull ModNamingFamily<? extends OraCollectionTypeBase> getCollectionTypes() { return NullFamily.INSTANCE; }
    @SuppressWarnings("unchecked") @Override public @NotNull ModNamingFamily<? extends OraPackageBody> getBodies() { return NullFamily.INSTANCE; }
    private List<Long> myDependsOnIds = Collections.emptyList();
    @Override public List<Long> getDependsOnIds() { return myDependsOnIds; }
    @Override public void setDependsOnIds(List<Long> v) { myDependsOnIds = v; }
    private boolean myObfuscated = false;
    @Override public boolean isObfuscated() { return myObfuscated; }
    @Override public void setObfuscated(boolean v) { myObfuscated = v; }
    private long myObjectId = Long.MIN_VALUE;
    @Override public long getObjectId() { return myObjectId; }
    @Override public void setObjectId(long v) { myObjectId = v; }
    private int mySourceTextLength = 0;
    @Override public int getSourceTextLength() { return mySourceTextLength; }
    @Override public void setSourceTextLength(int v) { mySourceTextLength = v; }
    @Override public void exportProperties(@NotNull NameValueConsumer<String> c) {
      super.exportProperties(c);
      if (!eq(myObfuscated, false)) c.accept("Obfuscated", PropertyConverter.export(myObfuscated));
      if (!eq(myObjectId, Long.MIN_VALUE)) c.accept("ObjectId", PropertyConverter.export(myObjectId));
      if (!eq(mySourceTextLength, 0)) c.accept("SourceTextLength", PropertyConverter.export(mySourceTextLength));
    }
    @Override public void importProperties(@NotNull Map<String, String> p) {
      super.importProperties(p);
      { String s = p.get("Obfuscated"); setObfuscated(s != null ? PropertyConverter.importBoolean(s) : false); }
      { String s = p.get("ObjectId"); setObjectId(s != null ? PropertyConverter.importLong(s) : Long.MIN_VALUE); }
      { String s = p.get("SourceTextLength"); setSourceTextLength(s != null ? PropertyConverter.importInt(s) : 0); }
    }
    /**
     * Ten descriptors by name, with Long.MIN_VALUE at index 7 for P_OBJECT_ID and 0 last for
     * SOURCE_TEXT_LENGTH.
     */
    static final BasicMetaProperty<?>[] _PROPERTIES = {BasicModNamedElement.COMMENT, OraSourceAware.DEPENDS_ON_IDS, BasicModNamedElement.NAME, BasicModNamedElement.NAME_QUOTED, BasicModNamedElement.NAME_SCRIPTED, BasicModNamedElement.NAME_SURROGATE, OraSourceAware.OBFUSCATED, P_OBJECT_ID, BasicModElement.OUTDATED, BasicModSourceAware.SOURCE_TEXT_LENGTH};
    static final Object[] _DEFAULTS = {null, Collections.emptyList(), ModelConsts.NO_NAME, false, false, false, false, Long.MIN_VALUE, false, 0};
    static final long _INTERNAL = 952L;
  }

  /**
   * Attached package owning routines, collection types and bodies, in M_Package's order.
   */
  static final class Package extends El<OraPackage> implements OraPackage {
    Package(@NotNull BaseFamily<OraPackage, Package> f, @Nullable OraPackage d) { super(f, d); }
    /**
     * Package routines sit in a plain naming family, while standalone routines sit in the schema's
     * naming identifying family.
     */
    private final BaseNamingFamily<OraPackageRoutine, PackageRoutine> myRoutines = new BaseNamingFamily<>(this, ObjectKind.ROUTINE, PackageRoutine::new);
    @Override public @NotNull ModNamingFamily<? extends OraPackageRoutine> getRoutines() { return myRoutines; }
    /**
     * Reuses CollectionType, the attached class the schema's collection types are made of as well.
     */
    private final BaseNamingFamily<OraCollectionTypeBase, CollectionType> myCollectionTypes = new BaseNamingFamily<>(this, ObjectKind.COLLECTION_TYPE, CollectionType::new);
    @Override public @NotNull ModNamingFamily<? extends OraCollectionTypeBase> getCollectionTypes() { return myCollectionTypes; }
    private final BaseNamingFamily<OraPackageBody, PackageBody> myBodies = new BaseNamingFamily<>(this, ObjectKind.BODY, PackageBody::new);
    @Override public @NotNull ModNamingFamily<? extends OraPackageBody> getBodies() { return myBodies; }
    /**
     * Declared after the three families it gathers.
     */
    private final BaseFamily<?, ?>[] myFamilies = {myRoutines, myCollectionTypes, myBodies};
    @Override BaseFamily<?, ?>[] families() { return myFamilies; }
    @Override public List<Long> getDependsOnIds() { return myDelegate.getDependsOnIds(); }
    @Override public void setDependsOnIds(List<Long> v) { if (eq(myDelegate.getDependsOnIds(), v)) return; modifying(true); myDelegate.setDependsOnIds(v); }
    @Override public boolean isObfuscated() { return myDelegate.isObfuscated(); }
    @Override public void setObfuscated(boolean v) { if (eq(myDelegate.isObfuscated(), v)) return; modifying(true); myDelegate.setObfuscated(v); }
    @Override public long getObjectId() { return myDelegate.getObjectId(); }
    @Override public void setObjectId(long v) { if (eq(myDelegate.getObjectId(), v)) return; modifying(true); myDelegate.setObjectId(v); }
    @Override public int getSourceTextLength() { return myDelegate.getSourceTextLength(); }
    @Override public void setSourceTextLength(int v) { if (eq(myDelegate.getSourceTextLength(), v)) return; modifying(true); myDelegate.setSourceTextLength(v); }
  }

  static final class LightPackageRoutine extends LightEl implements OraPackageRoutine {
    @Override public @NotNull ObjectKind getKind() { return ObjectKind.ROUTINE; }
    @Override public @NotNull BasicMetaObject<OraPackageRoutine> getMetaObject() { return M_PackageRoutine; }
    @Override public @NotNull List<ObjectKind> getFamilyKinds() { return List.of(ObjectKind.ARGUMENT); }
    @SuppressWarnings("unchecked") @Override public @NotNull ModPositioningNamingFamily<? extends OraArgument> getArguments() { return NullFamily.INSTANCE; }
    private boolean myObfuscated = false;
    @Override public boolean isObfuscated() { return myObfuscated; }
    @Override public void setObfuscated(boolean v) { myObfuscated = v; }
    /**
     * Overload number defaults to 0 and is written only when not 0.
     */
    private int myOverloadNr = 0;
    @Override public int getOverloadNr() { return myOverloadNr; }
    @Override public void setOverloadNr(int v) { myOverloadNr = v; }
    private DasRoutine.Kind myRoutineKind = DasRoutine.Kind.NONE;
    @Override public DasRoutine.Kind getRoutineKind() { return myRoutineKind; }
    @Override public void setRoutineKind(DasRoutine.Kind v) { myRoutineKind = v; }
    private int mySourceTextLength = 0;
    @Override public int getSourceTextLength() { return mySourceTextLength; }
    @Override public void setSourceTextLength(int v) { mySourceTextLength = v; }
    /**
     * A function with overload number 2 writes OverloadNr and RoutineKind after LightEl's entries.
     */
    @Override public void exportProperties(@NotNull NameValueConsumer<String> c) {
      super.exportProperties(c);
      if (!eq(myObfuscated, false)) c.accept("Obfuscated", PropertyConverter.export(myObfuscated));
      if (!eq(myOverloadNr, 0)) c.accept("OverloadNr", PropertyConverter.export(myOverloadNr));
      if (!eq(myRoutineKind, DasRoutine.Kind.NONE)) c.accept("RoutineKind", PropertyConverter.export(myRoutineKind));
      if (!eq(mySourceTextLength, 0)) c.accept("SourceTextLength", PropertyConverter.export(mySourceTextLength));
    }
    /**
     * Absent keys reset in turn to false, 0, NONE and 0.
     */
    @Override public void importProperties(@NotNull Map<String, String> p) {
      super.importProperties(p);
      { String s = p.get("Obfuscated"); setObfuscated(s != null ? PropertyConverter.importBoolean(s) : false); }
      { String s = p.get("OverloadNr"); setOverloadNr(s != null ? PropertyConverter.importInt(s) : 0); }
      { String s = p.get("RoutineKind"); setRoutineKind(s != null ? PropertyConverter.importDasRoutineKind(s) : DasRoutine.Kind.NONE); }
      { String s = p.get("SourceTextLength"); setSourceTextLength(s != null ? PropertyConverter.importInt(s) : 0); }
    }
    static final BasicMetaProperty<?>[] _PROPERTIES = {BasicModNamedElement.COMMENT, BasicModNamedElement.NAME, BasicModNamedElement.NAME_QUOTED, BasicModNamedElement.NAME_SCRIPTED, BasicModNamedElement.NAME_SURROGATE, P_OBFUSCATED, BasicModElement.OUTDATED, OraInnerRoutine.OVERLOAD_NR, BasicModRoutine.ROUTINE_KIND, BasicModSourceAware.SOURCE_TEXT_LENGTH};
    static final Object[] _DEFAULTS = {null, ModelConsts.NO_NAME, false, false, false, false, false, 0, DasRoutine.Kind.NONE, 0};
    static final long _INTERNAL = 604L;
  }

  /**
   * Attached package routine with its own positioning argument family, built from the shared
   * Argument class.
   */
  static final class PackageRoutine extends El<OraPackageRoutine> implements OraPackageRoutine {
    PackageRoutine(@NotNull BaseFamily<OraPackageRoutine, PackageRoutine> f, @Nullable OraPackageRoutine d) { super(f, d); }
    private final BasePositioningNamingFamily<OraArgument, Argument> myArguments = new BasePositioningNamingFamily<>(this, ObjectKind.ARGUMENT, Argument::new);
    @Override public @NotNull ModPositioningNamingFamily<? extends OraArgument> getArguments() { return myArguments; }
    private final BaseFamily<?, ?>[] myFamilies = {myArguments};
    @Override BaseFamily<?, ?>[] families() { return myFamilies; }
    @Override public boolean isObfuscated() { return myDelegate.isObfuscated(); }
    @Override public void setObfuscated(boolean v) { if (eq(myDelegate.isObfuscated(), v)) return; modifying(true); myDelegate.setObfuscated(v); }
    @Override public int getOverloadNr() { return myDelegate.getOverloadNr(); }
    @Override public void setOverloadNr(int v) { if (eq(myDelegate.getOverloadNr(), v)) return; modifying(true); myDelegate.setOverloadNr(v); }
    @Override public DasRoutine.Kind getRoutineKind() { return myDelegate.getRoutineKind(); }
    @Override public void setRoutineKind(DasRoutine.Kind v) { if (eq(myDelegate.getRoutineKind(), v)) return; modifying(true); myDelegate.setRoutineKind(v); }
    @Override public int getSourceTextLength() { return myDelegate.getSourceTextLength(); }
    @Override public void setSourceTextLength(int v) { if (eq(myDelegate.getSourceTextLength(), v)) return; modifying(true); myDelegate.setSourceTextLength(v); }
  }

  /**
   * Detached collection type, built by both the package and the schema collection type meta
   * objects: an element type and a type kind, both null by default.
   */
  static final class LightCollectionType extends LightEl implements OraCollectionTypeBase {
    @Override public @NotNull ObjectKind getKind() { return ObjectKind.COLLECTION_TYPE; }
    @Override public @NotNull BasicMetaObject<OraCollectionTypeBase> getMetaObject() { return M_CollectionType; }
    @Override public @NotNull List<ObjectKind> getFamilyKinds() { return List.of(); }
    /**
     * The element type defaults to null, where columns and arguments default to
     * ModelConsts.NO_DATA_TYPE, and export tests against null.
     */
    private DataType myElementType = null;
    @Override public DataType getElementType() { return myElementType; }
    @Override public void setElementType(DataType v) { myElementType = v; }
    private OraCollectionTypeKind myTypeKind = null;
    @Override public OraCollectionTypeKind getTypeKind() { return myTypeKind; }
    @Override public void setTypeKind(OraCollectionTypeKind v) { myTypeKind = v; }
    /**
     * The kind is cast to Enum<?> for the generic enum export and comes back through importEnum
     * with OraCollectionTypeKind.class.
     */
    @Override public void exportProperties(@NotNull NameValueConsumer<String> c) {
      super.exportProperties(c);
      if (!eq(myElementType, null)) c.accept("ElementType", PropertyConverter.export(myElementType));
      if (!eq(myTypeKind, null)) c.accept("TypeKind", PropertyConverter.export((Enum<?>)myTypeKind));
    }
    @Override public void importProperties(@NotNull Map<String, String> p) {
      super.importProperties(p);
      { String s = p.get("ElementType"); setElementType(s != null ? PropertyConverter.importDataType(s) : null); }
      { String s = p.get("TypeKind"); setTypeKind(s != null ? PropertyConverter.importEnum(OraCollectionTypeKind.class, s) : null); }
    }
    /**
     * Eight descriptors by name, with ELEMENT_TYPE and TYPE_KIND from OraCollectionTypeBase and
     * null defaults at indexes 1 and 7.
     */
    static final BasicMetaProperty<?>[] _PROPERTIES = {BasicModNamedElement.COMMENT, OraCollectionTypeBase.ELEMENT_TYPE, BasicModNamedElement.NAME, BasicModNamedElement.NAME_QUOTED, BasicModNamedElement.NAME_SCRIPTED, BasicModNamedElement.NAME_SURROGATE, BasicModElement.OUTDATED, OraCollectionTypeBase.TYPE_KIND};
    static final Object[] _DEFAULTS = {null, null, ModelConsts.NO_NAME, false, false, false, false, null};
    static final long _INTERNAL = 120L;
  }

  /**
   * Attached collection type, a leaf placed in either a schema's or a package's collection type
   * family.
   */
  static final class CollectionType extends El<OraCollectionTypeBase> implements OraCollectionTypeBase {
    CollectionType(@NotNull BaseFamily<OraCollectionTypeBase, CollectionType> f, @Nullable OraCollectionTypeBase d) { super(f, d); }
    private final BaseFamily<?, ?>[] myFamilies = {};
    @Override BaseFamily<?, ?>[] families() { return myFamilies; }
    @Override public DataType getElementType() { return myDelegate.getElementType(); }
    @Override public void setElementType(DataType v) { if (eq(myDelegate.getElementType(), v)) return; modifying(true); myDelegate.setElementType(v); }
    @Override public OraCollectionTypeKind getTypeKind() { return myDelegate.getTypeKind(); }
    @Override public void setTypeKind(OraCollectionTypeKind v) { if (eq(myDelegate.getTypeKind(), v)) return; modifying(true); myDelegate.setTypeKind(v); }
  }

  static final class LightPackageBody extends LightEl implements OraPackageBody {
    @Override public @NotNull ObjectKind getKind() { return ObjectKind.BODY; }
    @Override public @NotNull BasicMetaObject<OraPackageBody> getMetaObject() { return M_PackageBody; }
    @Override public @NotNull List<ObjectKind> getFamilyKinds() { return List.of(); }
    private List<Long> myDependsOnIds = Collections.emptyList();
    @Override public List<Long> getDependsOnIds() { return myDependsOnIds; }
    @Override public void setDependsOnIds(List<Long> v) { myDependsOnIds = v; }
    private boolean myObfuscated = false;
    @Override public boolean isObfuscated() { return myObfuscated; }
    @Override public void setObfuscated(boolean v) { myObfuscated = v; }
    private long myObjectId = Long.MIN_VALUE;
    @Override public long getObjectId() { return myObjectId; }
    @Override public void setObjectId(long v) { myObjectId = v; }
    private int mySourceTextLength = 0;
    @Override public int getSourceTextLength() { return mySourceTextLength; }
    @Override public void setSourceTextLength(int v) { mySourceTextLength = v; }
    @Override public void exportProperties(@NotNull NameValueConsumer<String> c) {
      super.exportProperties(c);
      if (!eq(myObfuscated, false)) c.accept("Obfuscated", PropertyConverter.export(myObfuscated));
      if (!eq(myObjectId, Long.MIN_VALUE)) c.accept("ObjectId", PropertyConverter.export(myObjectId));
      if (!eq(mySourceTextLength, 0)) c.accept("SourceTextLength", PropertyConverter.export(mySourceTextLength));
    }
    @Override public void importProperties(@NotNull Map<String, String> p) {
      super.importProperties(p);
      { String s = p.get("Obfuscated"); setObfuscated(s != null ? PropertyConverter.importBoolean(s) : false); }
      { String s = p.get("ObjectId"); setObjectId(s != null ? PropertyConverter.importLong(s) : Long.MIN_VALUE); }
      { String s = p.get("SourceTextLength"); setSourceTextLength(s != null ? PropertyConverter.importInt(s) : 0); }
    }
    /**
     * The same ten descriptors and defaults as LightPackage's tables.
     */
    static final BasicMetaProperty<?>[] _PROPERTIES = {BasicModNamedElement.COMMENT, OraSourceAware.DEPENDS_ON_IDS, BasicModNamedElement.NAME, BasicModNamedElement.NAME_QUOTED, BasicModNamedElement.NAME_SCRIPTED, BasicModNamedElement.NAME_SURROGATE, OraSourceAware.OBFUSCATED, P_OBJECT_ID, BasicModElement.OUTDATED, BasicModSourceAware.SOURCE_TEXT_LENGTH};
    static final Object[] _DEFAULTS = {null, Collections.emptyList(), ModelConsts.NO_NAME, false, false, false, false, Long.MIN_VALUE, false, 0};
    static final long _INTERNAL = 952L;
  }

  /**
   * Attached package body, a leaf in a package's body family.
   */
  static final class PackageBody extends El<OraPackageBody> implements OraPackageBody {
    PackageBody(@NotNull BaseFamily<OraPackageBody, PackageBody> f, @Nullable OraPackageBody d) { super(f, d); }
    private final BaseFamily<?, ?>[] myFamilies = {};
    @Override BaseFamily<?, ?>[] families() { return myFamilies; }
    @Override public List<Long> getDependsOnIds() { return myDelegate.getDependsOnIds(); }
    @Override public void setDependsOnIds(List<Long> v) { if (eq(myDelegate.getDependsOnIds(), v)) return; modifying(true); myDelegate.setDependsOnIds(v); }
    @Override public boolean isObfuscated() { return myDelegate.isObfuscated(); }
    @Override public void setObfuscated(boolean v) { if (eq(myDelegate.isObfuscated(), v)) return; modifying(true); myDelegate.setObfuscated(v); }
    @Override public long getObjectId() { return myDelegate.getObjectId(); }
    @Override public void setObjectId(long v) { if (eq(myDelegate.getObjectId(), v)) return; modifying(true); myDelegate.setObjectId(v); }
    @Override public int getSourceTextLength() { return myDelegate.getSourceTextLength(); }
    @Override public void setSourceTextLength(int v) { if (eq(myDelegate.getSourceTextLength(), v)) return; modifying(true); myDelegate.setSourceTextLength(v); }
  }

  /**
   * Detached object type body, laid out like a package body.
   */
  static final class LightObjectTypeBody extends LightEl implements OraObjectTypeBody {
    @Override public @NotNull ObjectKind getKind() { return ObjectKind.BODY; }
    @Override public @NotNull BasicMetaObject<OraObjectTypeBody> getMetaObject() { return M_ObjectTypeBody; }
    @Override public @NotNull List<ObjectKind> getFamilyKinds() { return List.of(); }
    private List<Long> myDependsOnIds = Collections.emptyList();
    @Override public List<Long> getDependsOnIds() { return myDependsOnIds; }
    @Override public void setDependsOnIds(List<Long> v) { myDependsOnIds = v; }
    private boolean myObfuscated = false;
    @Override public boolean isObfuscated() { return myObfuscated; }
    @Override public void setObfuscated(boolean v) { myObfuscated = v; }
    private long myObjectId = Long.MIN_VALUE;
    @Override public long getObjectId() { return myObjectId; }
    @Override public void setObjectId(long v) { myObjectId = v; }
    private int mySourceTextLength = 0;
    @Override public int getSourceTextLength() { return mySourceTextLength; }
    @Override public void setSourceTextLength(int v) { mySourceTextLength = v; }
    /**
     * A body with source text length 1200 writes SourceTextLength as the export of 1200 after
     * LightEl's entries.
     */
    @Override public void exportProperties(@NotNull NameValueConsumer<String> c) {
      super.exportProperties(c);
      if (!eq(myObfuscated, false)) c.accept("Obfuscated", PropertyConverter.export(myObfuscated));
      if (!eq(myObjectId, Long.MIN_VALUE)) c.accept("ObjectId", PropertyConverter.export(myObjectId));
      if (!eq(mySourceTextLength, 0)) c.accept("SourceTextLength", PropertyConverter.export(mySourceTextLength));
    }
    @Override public void importProperties(@NotNull Map<String, String> p) {
      super.importProperties(p);
      { String s = p.get("Obfuscated"); setObfuscated(s != null ? PropertyConverter.importBoolean(s) : false); }
      { String s = p.get("ObjectId"); setObjectId(s != null ? PropertyConverter.importLong(s) : Long.MIN_VALUE); }
      { String s = p.get("SourceTextLength"); setSourceTextLength(s != null ? PropertyConverter.importInt(s) : 0); }
    }
    /**
     * The same ten descriptors and defaults as the package body's tables.
     */
    static final BasicMetaProperty<?>[] _PROPERTIES = {BasicModNamedElement.COMMENT, OraSourceAware.DEPENDS_ON_IDS, BasicModNamedElement.NAME, BasicModNamedElement.NAME_QUOTED, BasicModNamedElement.NAME_SCRIPTED, BasicModNamedElement.NAME_SURROGATE, OraSourceAware.OBFUSCATED, P_OBJECT_ID, BasicModElement.OUTDATED, BasicModSourceAware.SOURCE_TEXT_LENGTH};
    static final Object[] _DEFAULTS = {null, Collections.emptyList(), ModelConsts.NO_NAME, false, false, false, false, Long.MIN_VALUE, false, 0};
    static final long _INTERNAL = 952L;
  }

  /**
   * Attached object type body, a leaf under an object type.
   */
  static final class ObjectTypeBody extends El<OraObjectTypeBody> implements OraObjectTypeBody {
    ObjectTypeBody(@NotNull BaseFamily<OraObjectTypeBody, ObjectTypeBody> f, @Nullable OraObjectTypeBody d) { super(f, d); }
    private final BaseFamily<?, ?>[] myFamilies = {};
    @Override BaseFamily<?, ?>[] families() { return myFamilies; }
    @Override public List<Long> getDependsOnIds() { return myDelegate.getDependsOnIds(); }
    @Override public void setDependsOnIds(List<Long> v) { if (eq(myDelegate.getDependsOnIds(), v)) return; modifying(true); myDelegate.setDependsOnIds(v); }
    @Override public boolean isObfuscated() { return myDelegate.isObfuscated(); }
    @Override public void setObfuscated(boolean v) { if (eq(myDelegate.isObfuscated(), v)) return; modifying(true); myDelegate.setObfuscated(v); }
    @Override public long getObjectId() { return myDelegate.getObjectId(); }
    @Override public void setObjectId(long v) { if (eq(myDelegate.getObjectId(), v)) return; modifying(true); myDelegate.setObjectId(v); }
    @Override public int getSourceTextLength() { return myDelegate.getSourceTextLength(); }
    @Override public void setSourceTextLength(int v) { if (eq(myDelegate.getSourceTextLength(), v)) return; modifying(true); myDelegate.setSourceTextLength(v); }
  }

  /**
   * Detached object type: the package-like source fields plus a super object name and super schema
   * name, with its body family answered by NullFamily.INSTANCE.
   */
  static final class LightObjectType extends LightEl implements OraObjectType {
    @Override public @NotNull ObjectKind getKind() { return ObjectKind.OBJECT_TYPE; }
    @Override public @NotNull BasicMetaObject<OraObjectType> getMetaObject() { return M_ObjectType; }
    @Override public @NotNull List<ObjectKind> getFamilyKinds() { return List.of(ObjectKind.BODY); }
    @SuppressWarnings("unchecked") @Override public @NotNull ModNamingFamily<? extends OraObjectTypeBody> getBodies() { return NullFamily.INSTANCE; }
    private List<Long> myDependsOnIds = Collections.emptyList();
    @Override public List<Long> getDependsOnIds() { return myDependsOnIds; }
    @Override public void setDependsOnIds(List<Long> v) { myDependsOnIds = v; }
    private boolean myObfuscated = false;
    @Override public boolean isObfuscated() { return myObfuscated; }
    @Override public void setObfuscated(boolean v) { myObfuscated = v; }
    private long myObjectId = Long.MIN_VALUE;
    @Override public long getObjectId() { return myObjectId; }
    @Override public void setObjectId(long v) { myObjectId = v; }
    private int mySourceTextLength = 0;
    @Override public int getSourceTextLength() { return mySourceTextLength; }
    @Override public void setSourceTextLength(int v) { mySourceTextLength = v; }
    private String mySuperObjectName = null;
    @Override public String getSuperObjectName() { return mySuperObjectName; }
    @Override public void setSuperObjectName(String v) { mySuperObjectName = v; }
    private String mySuperSchemaName = null;
    @Override public String getSuperSchemaName() { return mySuperSchemaName; }
    @Override public void setSuperSchemaName(String v) { mySuperSchemaName = v; }
    /**
     * A type whose super names are BASE_T and HR writes SuperObjectName and SuperSchemaName; null
     * super names add neither.
     */
    @Override public void exportProperties(@NotNull NameValueConsumer<String> c) {
      super.exportProperties(c);
      if (!eq(myObfuscated, false)) c.accept("Obfuscated", PropertyConverter.export(myObfuscated));
      if (!eq(myObjectId, Long.MIN_VALUE)) c.accept("ObjectId", PropertyConverter.export(myObjectId));
      if (!eq(mySourceTextLength, 0)) c.accept("SourceTextLength", PropertyConverter.export(mySourceTextLength));
      if (!eq(mySuperObjectName, null)) c.accept("SuperObjectName", PropertyConverter.export(mySuperObjectName));
      if (!eq(mySuperSchemaName, null)) c.accept("SuperSchemaName", PropertyConverter.export(mySuperSchemaName));
    }
    /**
     * Super names parse with importString and reset to null when absent.
     */
    @Override public void importProperties(@NotNull Map<String, String> p) {
      super.importProperties(p);
      { String s = p.get("Obfuscated"); setObfuscated(s != null ? PropertyConverter.importBoolean(s) : false); }
      { String s = p.get("ObjectId"); setObjectId(s != null ? PropertyConverter.importLong(s) : Long.MIN_VALUE); }
      { String s = p.get("SourceTextLength"); setSourceTextLength(s != null ? PropertyConverter.importInt(s) : 0); }
      { String s = p.get("SuperObjectName"); setSuperObjectName(s != null ? PropertyConverter.importString(s) : null); }
      { String s = p.get("SuperSchemaName"); setSuperSchemaName(s != null ? PropertyConverter.importString(s) : null); }
    }
    /**
     * Twelve descriptors: the package body's ten plus SUPER_OBJECT_NAME and SUPER_SCHEMA_NAME
     * last, both defaulting to null.
     */
    static final BasicMetaProperty<?>[] _PROPERTIES = {BasicModNamedElement.COMMENT, OraSourceAware.DEPENDS_ON_IDS, BasicModNamedElement.NAME, BasicModNamedElement.NAME_QUOTED, BasicModNamedElement.NAME_SCRIPTED, BasicModNamedElement.NAME_SURROGATE, OraSourceAware.OBFUSCATED, P_OBJECT_ID, BasicModElement.OUTDATED, BasicModSourceAware.SOURCE_TEXT_LENGTH, OraObjectType.SUPER_OBJECT_NAME, OraObjectType.SUPER_SCHEMA_NAME};
    static final Object[] _DEFAULTS = {null, Collections.emptyList(), ModelConsts.NO_NAME, false, false, false, false, Long.MIN_VALUE, false, 0, null, null};
    static final long _INTERNAL = 952L;
  }

  /**
   * Attached object type whose one child family holds its bodies.
   */
  static final class ObjectType extends El<OraObjectType> implements OraObjectType {
    ObjectType(@NotNull BaseFamily<OraObjectType, ObjectType> f, @Nullable OraObjectType d) { super(f, d); }
    private final BaseNamingFamily<OraObjectTypeBody, ObjectTypeBody> myBodies = new BaseNamingFamily<>(this, ObjectKind.BODY, ObjectTypeBody::new);
    @Override public @NotNull ModNamingFamily<? extends OraObjectTypeBody> getBodies() { return myBodies; }
    private final BaseFamily<?, ?>[] myFamilies = {myBodies};
    @Override BaseFamily<?, ?>[] families() { return myFamilies; }
    @Override public List<Long> getDependsOnIds() { return myDelegate.getDependsOnIds(); }
    @Override public void setDependsOnIds(List<Long> v) { if (eq(myDelegate.getDependsOnIds(), v)) return; modifying(true); myDelegate.setDependsOnIds(v); }
    @Override public boolean isObfuscated() { return myDelegate.isObfuscated(); }
    @Override public void setObfuscated(boolean v) { if (eq(myDelegate.isObfuscated(), v)) return; modifying(true); myDelegate.setObfuscated(v); }
    @Override public long getObjectId() { return myDelegate.getObjectId(); }
    @Override public void setObjectId(long v) { if (eq(myDelegate.getObjectId(), v)) return; modifying(true); myDelegate.setObjectId(v); }
    @Override public int getSourceTextLength() { return myDelegate.getSourceTextLength(); }
    @Override public void setSourceTextLength(int v) { if (eq(myDelegate.getSourceTextLength(), v)) return; modifying(true); myDelegate.setSourceTextLength(v); }
    @Override public String getSuperObjectName() { return myDelegate.getSuperObjectName(); }
    @Override public void setSuperObjectName(String v) { if (eq(myDelegate.getSuperObjectName(), v)) return; modifying(true); myDelegate.setSuperObjectName(v); }
    @Override public String getSuperSchemaName() { return myDelegate.getSuperSchemaName(); }
    @Override public void setSuperSchemaName(String v) { if (eq(myDelegate.getSuperSchemaName(), v)) return; modifying(true); myDelegate.setSuperSchemaName(v); }
  }

  static final class LightTrigger extends LightEl implements OraTrigger {
    @Override public @NotNull ObjectKind getKind() { return ObjectKind.TRIGGER; }
    @Override public @NotNull BasicMetaObject<OraTrigger> getMetaObject() { return M_Trigger; }
    @Override public @NotNull List<ObjectKind> getFamilyKinds() { return List.of(); }
    private List<String> myColNames = Collections.emptyList();
    @Override public List<String> getColNames() { return myColNames; }
    @Override public void setColNames(List<String> v) { myColNames = v; }
    private String myCondition = null;
    @Override public String getCondition() { return myCondition; }
    @Override public void setCondition(String v) { myCondition = v; }
    private List<Long> myDependsOnIds = Collections.emptyList();
    @Override public List<Long> getDependsOnIds() { return myDependsOnIds; }
    @Override public void setDependsOnIds(List<Long> v) { myDependsOnIds = v; }
    /**
     * Events are a set of TrigEvent defaulting to Collections.emptySet(), exported through
     * exportSetOfTrigEvent and read back through importSetOfTrigEvent.
     */
    private Set<TrigEvent> myEvents = Collections.emptySet();
    @Override public Set<TrigEvent> getEvents() { return myEvents; }
    @Override public void setEvents(Set<TrigEvent> v) { myEvents = v; }
    private boolean myObfuscated = false;
    @Override public boolean isObfuscated() { return myObfuscated; }
    @Override public void setObfuscated(boolean v) { myObfuscated = v; }
    private long myObjectId = Long.MIN_VALUE;
    @Override public long getObjectId() { return myObjectId; }
    @Override public void setObjectId(long v) { myObjectId = v; }
    private int mySourceTextLength = 0;
    @Override public int getSourceTextLength() { return mySourceTextLength; }
    @Override public void setSourceTextLength(int v) { mySourceTextLength = v; }
    /**
     * Turn defaults to null and parses through importTrigTurn.
     */
    private TrigTurn myTurn = null;
    @Override public TrigTurn getTurn() { return myTurn; }
    @Override public void setTurn(TrigTurn v) { myTurn = v; }
    /**
     * A trigger on two events for column SAL writes ColNames and Events after LightEl's entries; a
     * null condition or turn adds nothing.
     */
    @Override public void exportProperties(@NotNull NameValueConsumer<String> c) {
      super.exportProperties(c);
      if (!eq(myColNames, Collections.emptyList())) c.accept("ColNames", PropertyConverter.exportListOfString(myColNames));
      if (!eq(myCondition, null)) c.accept("Condition", PropertyConverter.export(myCondition));
      if (!eq(myEvents, Collections.emptySet())) c.accept("Events", PropertyConverter.exportSetOfTrigEvent(myEvents));
      if (!eq(myObfuscated, false)) c.accept("Obfuscated", PropertyConverter.export(myObfuscated));
      if (!eq(myObjectId, Long.MIN_VALUE)) c.accept("ObjectId", PropertyConverter.export(myObjectId));
      if (!eq(mySourceTextLength, 0)) c.accept("SourceTextLength", PropertyConverter.export(mySourceTextLength));
      if (!eq(myTurn, null)) c.accept("Turn", PropertyConverter.export(myTurn));
    }
    /**
     * Absent keys reset in turn to the empty list, null, the empty set, false, Long.MIN_VALUE, 0
     * and null.
     */
    @Override public void importProperties(@NotNull Map<String, String> p) {
      super.importProperties(p);
      { String s = p.get("ColNames"); setColNames(s != null ? PropertyConverter.importListOfString(s) : Collections.emptyList()); }
      { String s = p.get("Condition"); setCondition(s != null ? PropertyConverter.importString(s) : null); }
      { String s = p.get("Events"); setEvents(s != null ? PropertyConverter.importSetOfTrigEvent(s) : Collections.emptySet()); }
      { String s = p.get("Obfuscated"); setObfuscated(s != null ? PropertyConverter.importBoolean(s) : false); }
      { String s = p.get("ObjectId"); setObjectId(s != null ? PropertyConverter.importLong(s) : Long.MIN_VALUE); }
      { String s = p.get("SourceTextLength"); setSourceTextLength(s != null ? PropertyConverter.importInt(s) : 0); }
      { String s = p.get("Turn"); setTurn(s != null ? PropertyConverter.importTrigTurn(s) : null); }
    }
    /**
     * Fourteen descriptors by name. COL_NAMES, CONDITION, EVENTS and TURN are BasicModTrigger's,
     * with the empty set at index 4 for EVENTS.
     */
    static final BasicMetaProperty<?>[] _PROPERTIES = {BasicModTrigger.COL_NAMES, BasicModNamedElement.COMMENT, BasicModTrigger.CONDITION, OraSourceAware.DEPENDS_ON_IDS, BasicModTrigger.EVENTS, BasicModNamedElement.NAME, BasicModNamedElement.NAME_QUOTED, BasicModNamedElement.NAME_SCRIPTED, BasicModNamedElement.NAME_SURROGATE, OraSourceAware.OBFUSCATED, P_OBJECT_ID, BasicModElement.OUTDATED, BasicModSourceAware.SOURCE_TEXT_LENGTH, BasicModTrigger.TURN};
    static final Object[] _DEFAULTS = {Collections.emptyList(), null, null, Collections.emptyList(), Collections.emptySet(), ModelConsts.NO_NAME, false, false, false, false, Long.MIN_VALUE, false, 0, null};
    static final long _INTERNAL = 7616L;
  }

  /**
   * Attached trigger, a leaf in a table's trigger family.
   */
  static final class Trigger extends El<OraTrigger> implements OraTrigger {
    Trigger(@NotNull BaseFamily<OraTrigger, Trigger> f, @Nullable OraTrigger d) { super(f, d); }
    private final BaseFamily<?, ?>[] myFamilies = {};
    @Override BaseFamily<?, ?>[] families() { return myFamilies; }
    @Override public List<String> getColNames() { return myDelegate.getColNames(); }
    @Override public void setColNames(List<String> v) { if (eq(myDelegate.getColNames(), v)) return; modifying(true); myDelegate.setColNames(v); }
    @Override public String getCondition() { return myDelegate.getCondition(); }
    @Override public void setCondition(String v) { if (eq(myDelegate.getCondition(), v)) return; modifying(true); myDelegate.setCondition(v); }
    @Override public List<Long> getDependsOnIds() { return myDelegate.getDependsOnIds(); }
    @Override public void setDependsOnIds(List<Long> v) { if (eq(myDelegate.getDependsOnIds(), v)) return; modifying(true); myDelegate.setDependsOnIds(v); }
    @Override public Set<TrigEvent> getEvents() { return myDelegate.getEvents(); }
    @Override public void setEvents(Set<TrigEvent> v) { if (eq(myDelegate.getEvents(), v)) return; modifying(true); myDelegate.setEvents(v); }
    @Override public boolean isObfuscated() { return myDelegate.isObfuscated(); }
    @Override public void setObfuscated(boolean v) { if (eq(myDelegate.isObfuscated(), v)) return; modifying(true); myDelegate.setObfuscated(v); }
    @Override public long getObjectId() { return myDelegate.getObjectId(); }
    @Override public void setObjectId(long v) { if (eq(myDelegate.getObjectId(), v)) return; modifying(true); myDelegate.setObjectId(v); }
    @Override public int getSourceTextLength() { return myDelegate.getSourceTextLength(); }
    @Override public void setSourceTextLength(int v) { if (eq(myDelegate.getSourceTextLength(), v)) return; modifying(true); myDelegate.setSourceTextLength(v); }
    @Override public TrigTurn getTurn() { return myDelegate.getTurn(); }
    @Override public void setTurn(TrigTurn v) { if (eq(myDelegate.getTurn(), v)) return; modifying(true); myDelegate.setTurn(v); }
  }

  /**
   * Declared last, so M_Root and every meta object it reaches are built before it; getMetaModel
   * answers with this object.
   */
  public static final BasicMetaModel META = new BasicMetaModel(Dbms.ORACLE, M_Root, OraModel.class);
}
