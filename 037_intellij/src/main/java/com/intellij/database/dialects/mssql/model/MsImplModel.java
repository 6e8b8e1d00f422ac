/*
 * Holds the SQL Server model as a tree under one root: databases and logins, then schemas and
 * roles, then tables, routines, sequences, alias types and table types, with their columns, keys,
 * indexes, constraints, triggers and arguments. Each kind has a Light class that keeps its
 * properties in plain fields with no parent, and an El class that sits in its parent's family and
 * forwards properties to a delegate. El setters call modifying(true) only after finding the value
 * changed. The M_ meta objects bind each kind to its interface, Light factory, property list,
 * defaults and child kinds, and META starts from M_Root.
 */
package com.intellij.database.dialects.mssql.model;

import com.intellij.credentialStore.OneTimeString;
import com.intellij.database.Dbms;
import com.intellij.database.dialects.mssql.model.properties.MsDatabasePrincipalType;
import com.intellij.database.dialects.mssql.model.properties.MsObjectPermission;
import com.intellij.database.dialects.mssql.model.properties.MsServerPrincipalType;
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

/** The SQL Server model: light elements hold a kind's properties, the model's elements keep them in a light delegate and their families. */
public final class MsImplModel extends BaseModel implements MsModel {
  /**
   * Built with the model and kept for its whole life. The root holds this model, and El.getModel
   * climbs parents until it reaches the root, so elements under this root all report this same
   * model.
   */
  private final Root myRoot = new Root(this);

  /**
   * Returns the one static META object, shared by every instance of this model.
   */
  @Override
  public @NotNull BasicMetaModel getMetaModel() { return META; }

  /**
   * Always the same Root object, created when the model is.
   */
  @Override
  public @NotNull MsRoot getRoot() { return myRoot; }

  /** A detached element's name, comment and flags, and its shared answers. */
  abstract static class LightEl extends LightBaseRegularNamedElement {
    /**
     * The only property LightEl stores itself. The name and the three naming flags come from
     * LightBaseRegularNamedElement through getName, setName and the flag accessors.
     */
    private @Nullable String myComment;
    /**
     * A light element is detached: it has no parent, database or schema, so any walk up the tree
     * from it stops at once.
     */
    @Override public @Nullable BasicModElement getParent() { return null; }
    @Override public BasicDatabase getDatabase() { return null; }
    @Override public BasicSchema getSchema() { return null; }
    @Override public @Nullable String getComment() { return myComment; }
    @Override public void setComment(@Nullable String comment) { myComment = comment; }
    /**
     * Real and natural names go through MsGeneratedModelUtil, as El's do, so a light element and
     * an El with the same name and surrogate flag give the same answers.
     */
    @Override public @Nullable String getRealName() { return MsGeneratedModelUtil.getRealName(this); }
    @Override public @Nullable String getNaturalName() { return MsGeneratedModelUtil.getNaturalName(this); }
    /**
     * The no-argument identity keeps surrogate names; identity(false) blanks them, which only
     * changes the result for elements flagged surrogate.
     */
    @Override public @NotNull String identity() { return identity(true); }
    public @NotNull String identity(boolean surrogate) { return MsGeneratedModelUtil.identity(this, surrogate); }
    /**
     * Predecessors are empty for every kind in this model, because the helper returns
     * JBIterable.empty().
     */
    @Override public @NotNull Iterable<? extends BasicElement> getPredecessors() { return MsGeneratedModelUtil.getPredecessors(this); }
    @Override public boolean isElementSurrogate() { return MsGeneratedModelUtil.isElementSurrogate(this); }
    /**
     * Arranged elements, such as columns and arguments, sort by their padded position; everything
     * else sorts by identity.
     */
    public @NotNull String calculateDisplayOrder() { return MsGeneratedModelUtil.calculateDisplayOrder(this); }
    public @NotNull String getDisplayName() { return MsGeneratedModelUtil.getDisplayName(this); }
    /**
     * No element of this model reports itself as auto-created; El and RootEl also answer false.
     */
    @Override public boolean isAutoCreated() { return false; }

    /** The properties that differ from their defaults, by their capitalized names. */
    @Override public void exportProperties(@NotNull NameValueConsumer<String> c) {
      // NO_NAME is compared by identity, and importProperties assigns that same object when Name
      // is missing. An element that was never named therefore round-trips with no Name key.
      if (getName() != ModelConsts.NO_NAME) c.accept("Name", PropertyConverter.export(getName()));
      // Flags are written only when set, as the literal "true" that importProperties tests for.
      if (isNameSurrogate()) c.accept("NameSurrogate", "true");
      if (isNameScripted()) c.accept("NameScripted", "true");
      if (isNameQuoted()) c.accept("NameQuoted", "true");
      // Comment text goes out through PropertyConverter.export and comes back through
      // importString.
      if (myComment != null) c.accept("Comment", PropertyConverter.export(myComment));
      if (isOutdated()) c.accept("Outdated", "true");
    }

    /** Every property from the map, a missing one at its default. */
    @Override public void importProperties(@NotNull Map<String, String> p) {
      String name = p.get("Name");
      // A missing Name falls back to the NO_NAME constant itself, the object exportProperties
      // checks by identity, so export after import adds no Name for an unnamed element.
      setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
      // Only the exact text "true" sets a flag; "TRUE", "1" or a missing key all clear it.
      setNameSurrogate("true".equals(p.get("NameSurrogate")));
      setNameScripted("true".equals(p.get("NameScripted")));
      setNameQuoted("true".equals(p.get("NameQuoted")));
      String comment = p.get("Comment");
      // A missing Comment clears any comment already held, so importing replaces the element's
      // state rather than merging into it.
      setComment(comment != null ? PropertyConverter.importString(comment) : null);
      // Outdated follows the same exact-"true" rule as the naming flags.
      setOutdated("true".equals(p.get("Outdated")));
    }
  }

  /** An element of the model: its parent is its family's owner, its properties are its delegate's, its children its families'. */
  abstract static class El<D extends BasicModNamedElement> extends BaseRegularNamedElement<D> {
    /**
     * Takes the owning family and a delegate that may be null. Each family is built with a
     * matching constructor reference, such as Table::new, and creates its elements through it.
     */
    El(@NotNull BaseFamily<D, ? extends BaseElement<D>> parentFamily, @Nullable D delegate) { super(parentFamily, delegate); }

    /**
     * Each subclass returns its own fixed array of child families. getChildren, getFamilyKinds,
     * getFamilies and familyOf all read this array, so a child family left out of it is invisible
     * to all four.
     */
    abstract BaseFamily<?, ?>[] families();

    /**
     * The parent is whatever owns the family this element sits in. A table's parent is the Schema
     * whose family created it, and a database's parent is the Root.
     */
    public @NotNull BaseElement<?> getParent() { return getParentFamily().owner; }
    public @NotNull BasicElement getDasParent() { return getParent(); }
    /**
     * Climbs parent by parent until RootEl, which returns the model it was built with.
     */
    @Override public @NotNull BaseModel getModel() { return getParent().getModel(); }
    /**
     * Read from getMetaObject() rather than fixed per class, as the Light classes do with getKind.
     */
    public @NotNull ObjectKind getKind() { return getMetaObject().kind; }
    /**
     * Filters getChildren() by kind in MsGeneratedModelUtil; a null kind returns every child.
     */
    public @NotNull JBIterable<? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) { return MsGeneratedModelUtil.getDasChildren(this, kind); }
    /**
     * A fresh snapshot of all child families' elements, family by family, in the order of
     * families().
     */
    public @NotNull JBIterable<? extends BasicModElement> getChildren() { return ContainerKinds.children(families()); }
    /**
     * One kind per family, in families() order, including families that are empty.
     */
    public @NotNull List<ObjectKind> getFamilyKinds() { return ContainerKinds.of(families()); }
    /**
     * Arrays.asList gives a fixed-size list backed by the families array itself; the unchecked
     * cast only relaxes the element type.
     */
    @SuppressWarnings({"unchecked", "rawtypes"}) public @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() { return Arrays.asList(families()); }
    /**
     * Scans the families in order and returns the first whose meta object has the kind. It returns
     * null when the element has no family of that kind, for example when a Table is asked for
     * ROUTINE.
     */
    @Override public @Nullable BaseFamily<?, ?> familyOf(@NotNull ObjectKind kind) {
      for (BaseFamily<?, ?> f : families()) if (f.getMetaObject().kind == kind) return f;
      return null;
    }
    /**
     * The first element at or above this one that is a BasicDatabase. If none is met before the
     * root, the answer is RootEl's null.
     */
    public BasicDatabase getDatabase() { return this instanceof BasicDatabase d ? d : getParent().getDatabase(); }
    /**
     * The same climb for the nearest BasicSchema; above the schema level the answer comes from the
     * root.
     */
    public BasicSchema getSchema() { return this instanceof BasicSchema s ? s : getParent().getSchema(); }
    public @Nullable String getRealName() { return MsGeneratedModelUtil.getRealName(this); }
    public @Nullable String getNaturalName() { return MsGeneratedModelUtil.getNaturalName(this); }
    /**
     * The no-argument form keeps surrogate names, as LightEl's does.
     */
    public @NotNull String identity() { return identity(true); }
    public @NotNull String identity(boolean surrogate) { return MsGeneratedModelUtil.identity(this, surrogate); }
    public @NotNull Iterable<? extends BasicElement> getPredecessors() { return MsGeneratedModelUtil.getPredecessors(this); }
    /**
     * Checks isNameSurrogate, which El reads from its delegate.
     */
    public boolean isElementSurrogate() { return MsGeneratedModelUtil.isElementSurrogate(this); }
    public @NotNull String calculateDisplayOrder() { return MsGeneratedModelUtil.calculateDisplayOrder(this); }
    public @NotNull String getDisplayName() { return MsGeneratedModelUtil.getDisplayName(this); }
    /**
     * No El is reported as auto-created.
     */
    public boolean isAutoCreated() { return false; }
    /**
     * Export and import go straight to the delegate, so an El adds no keys of its own. An import
     * therefore writes the delegate without passing through El's setters or their modifying(true)
     * calls.
     */
    public void exportProperties(@NotNull NameValueConsumer<String> consumer) { myDelegate.exportProperties(consumer); }
    public void importProperties(@NotNull Map<String, String> properties) { myDelegate.importProperties(properties); }

    /**
     * The name lives only in the delegate; El keeps no copy of it.
     */
    @Override public @NotNull String getName() { return myDelegate.getName(); }
    @Override public void setName(@NotNull String name) {
      // Renaming to the same name does nothing: no modification mark and no rename notice.
      if (myDelegate.getName().equals(name)) return;
      // Marks the change before writing. Every El setter in this class does the same after its
      // early return.
      modifying(true);
      // Captured before the delegate changes so the model learns the previous name. Renaming t1 to
      // t2 calls handleRename(this, "t1") once the delegate already says t2.
      String oldName = getName();
      myDelegate.setName(name);
      getModel().handleRename(this, oldName);
    }
    @Override public boolean isNameSurrogate() { return myDelegate.isNameSurrogate(); }
    /**
     * Setting a flag to the value it already has returns early, so no change is recorded. The
     * other flag setters below work the same way.
     */
    @Override public void setNameSurrogate(boolean v) { if (myDelegate.isNameSurrogate() == v) return; modifying(true); myDelegate.setNameSurrogate(v); }
    @Override public boolean isNameScripted() { return myDelegate.isNameScripted(); }
    @Override public void setNameScripted(boolean v) { if (myDelegate.isNameScripted() == v) return; modifying(true); myDelegate.setNameScripted(v); }
    @Override public boolean isNameQuoted() { return myDelegate.isNameQuoted(); }
    @Override public void setNameQuoted(boolean v) { if (myDelegate.isNameQuoted() == v) return; modifying(true); myDelegate.setNameQuoted(v); }
    @Override public boolean isOutdated() { return myDelegate.isOutdated(); }
    /**
     * Outdated lives in the delegate like the other flags, and changing it records a change.
     */
    @Override public void setOutdated(boolean v) { if (myDelegate.isOutdated() == v) return; modifying(true); myDelegate.setOutdated(v); }
    @Override public @Nullable String getComment() { return myDelegate.getComment(); }
    /**
     * eq is also used with nullable values elsewhere in this class, so a null comment on either
     * side compares without a special case.
     */
    @Override public void setComment(@Nullable String v) { if (eq(myDelegate.getComment(), v)) return; modifying(true); myDelegate.setComment(v); }
  }

  /** The root element: the server. */
  abstract static class RootEl extends BaseRoot<MsRoot> {
    /**
     * The root alone holds the model, and El.getModel ends its climb here.
     */
    private final MsImplModel myModel;
    RootEl(@NotNull MsImplModel model) { myModel = model; }

    /**
     * The root's child families; Root returns databases, then logins.
     */
    abstract BaseFamily<?, ?>[] families();

    @Override public @NotNull MsImplModel getModel() { return myModel; }
    /**
     * Always M_Root, whose child meta objects are databases, then logins.
     */
    @Override public @NotNull BasicMetaObject<MsRoot> getMetaObject() { return M_Root; }
    public @NotNull ObjectKind getKind() { return ObjectKind.ROOT; }
    /**
     * No parent family, no parent and no database: the root ends every upward walk, so any element
     * with no database above it gets null from getDatabase.
     */
    public @Nullable Family<?> getParentFamily() { return null; }
    public @Nullable BasicElement getDasParent() { return null; }
    public BasicDatabase getDatabase() { return null; }
    /**
     * Filters the root's children by kind through the same helper El uses.
     */
    public @NotNull JBIterable<? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) { return MsGeneratedModelUtil.getDasChildren(this, kind); }
    public @NotNull JBIterable<? extends BasicModElement> getChildren() { return ContainerKinds.children(families()); }
    public @NotNull List<ObjectKind> getFamilyKinds() { return ContainerKinds.of(families()); }
    @SuppressWarnings({"unchecked", "rawtypes"}) public @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() { return Arrays.asList(families()); }
    /**
     * The same first-match scan as El's familyOf, over the root's families.
     */
    @Override public @Nullable BaseFamily<?, ?> familyOf(@NotNull ObjectKind kind) {
      for (BaseFamily<?, ?> f : families()) if (f.getMetaObject().kind == kind) return f;
      return null;
    }
    public @Nullable String getRealName() { return MsGeneratedModelUtil.getRealName(this); }
    public @Nullable String getNaturalName() { return MsGeneratedModelUtil.getNaturalName(this); }
    /**
     * The root's identity is empty whatever the surrogate argument, because the helper checks for
     * BasicRoot first.
     */
    public @NotNull String identity() { return identity(true); }
    public @NotNull String identity(boolean surrogate) { return MsGeneratedModelUtil.identity(this, surrogate); }
    public @NotNull Iterable<? extends BasicElement> getPredecessors() { return MsGeneratedModelUtil.getPredecessors(this); }
    /**
     * Answers false outright, without reading the name flag as El does.
     */
    public boolean isElementSurrogate() { return false; }
    public @NotNull String calculateDisplayOrder() { return MsGeneratedModelUtil.calculateDisplayOrder(this); }
    public @NotNull String getDisplayName() { return MsGeneratedModelUtil.getDisplayName(this); }
    public boolean isAutoCreated() { return false; }
    /**
     * Root properties also live in a delegate, so export and import bypass the root's setters.
     */
    public void exportProperties(@NotNull NameValueConsumer<String> consumer) { myDelegate.exportProperties(consumer); }
    public void importProperties(@NotNull Map<String, String> properties) { myDelegate.importProperties(properties); }
    public boolean isOutdated() { return myDelegate.isOutdated(); }
    /**
     * Returns early when the value is unchanged, then marks the change before writing, as El's
     * setters do.
     */
    public void setOutdated(boolean v) { if (myDelegate.isOutdated() == v) return; modifying(true); myDelegate.setOutdated(v); }
  }

  /** The kinds of the families, in their order, and their elements. */
  static final class ContainerKinds {
    /**
     * Copies every element of every family into a new list at call time, families in array order.
     * A table with columns a and b and a key pk yields a, b, pk, and elements added later are not
     * in the returned iterable.
     */
    static @NotNull JBIterable<? extends BasicModElement> children(BaseFamily<?, ?>[] families) {
      List<BasicModElement> children = new ArrayList<>();
      for (BaseFamily<?, ?> f : families) for (BasicModElement e : f) children.add(e);
      return JBIterable.from(children);
    }

    /**
     * Sized to the family count, with one kind per family whether or not the family has elements.
     * A Routine gives [ARGUMENT] even when it has no arguments.
     */
    static @NotNull List<ObjectKind> of(BaseFamily<?, ?>[] families) {
      List<ObjectKind> kinds = new ArrayList<>(families.length);
      for (BaseFamily<?, ?> f : families) kinds.add(f.getMetaObject().kind);
      return kinds;
    }
  }

    /**
     * Meta properties that the Light classes' _PROPERTIES arrays refer to. Building an M_ object
     * first touches a Light class, and that class's _PROPERTIES array reads these fields while
     * this class is still initializing. These fields must therefore be declared above the M_
     * objects; declared below them, they would still be null at that moment.
     */
    static final BasicMetaProperty<?> P_DEFAULT_CASING = BasicMetaProperty.of("defaultCasing", BasicModRoot.class, "getDefaultCasing", BasicModRoot.class, "setDefaultCasing", Casing.class);
    /**
     * Bound with raw List.class, as P_EXTENDED_PROPERTIES is, so the element type is not part of
     * the binding.
     */
    static final BasicMetaProperty<?> P_GRANTS = BasicMetaProperty.of("grants", MsGrantsHolder.class, "getGrants", MsGrantsHolder.class, "setGrants", List.class);
    /**
     * Bound on MsGrantsHolder like P_GRANTS; LightRoot and LightDatabase both list it.
     */
    static final BasicMetaProperty<?> P_PERMISSIONS_CHECK_SUM = BasicMetaProperty.of("permissionsCheckSum", MsGrantsHolder.class, "getPermissionsCheckSum", MsGrantsHolder.class, "setPermissionsCheckSum", long.class);
    /**
     * Used by every kind that keeps extended properties, except the table, which lists
     * MsTable.EXTENDED_PROPERTIES.
     */
    static final BasicMetaProperty<?> P_EXTENDED_PROPERTIES = BasicMetaProperty.of("extendedProperties", MsExtendedPropertiesHolder.class, "getExtendedProperties", MsExtendedPropertiesHolder.class, "setExtendedProperties", List.class);
    /**
     * The getter is declared on BasicIdentifiedElement and the setter on
     * BasicModIdentifiedElement, so reads and writes go through different interfaces.
     */
    static final BasicMetaProperty<?> P_OBJECT_ID = BasicMetaProperty.of("objectId", BasicIdentifiedElement.class, "getObjectId", BasicModIdentifiedElement.class, "setObjectId", long.class);
    /**
     * Both timestamps bind to MsSchemaObject and are listed by tables, triggers, routines,
     * sequences, alias types and table types.
     */
    static final BasicMetaProperty<?> P_CREATED_TIMESTAMP = BasicMetaProperty.of("createdTimestamp", MsSchemaObject.class, "getCreatedTimestamp", MsSchemaObject.class, "setCreatedTimestamp", Date.class);
    static final BasicMetaProperty<?> P_MODIFIED_TIMESTAMP = BasicMetaProperty.of("modifiedTimestamp", MsSchemaObject.class, "getModifiedTimestamp", MsSchemaObject.class, "setModifiedTimestamp", Date.class);
    /**
     * Only LightRole's property list uses this binding.
     */
    static final BasicMetaProperty<?> P_DEFAULT_SCHEMA = BasicMetaProperty.of("defaultSchema", MsRole.class, "getDefaultSchema", MsRole.class, "setDefaultSchema", String.class);
  /**
   * Each meta object ties a kind to its interface, a factory for a detached Light element, its
   * property list and defaults, its _INTERNAL value and its child meta objects. Leaves like this
   * one list no children. Each M_ field sits below those it lists, because Java rejects a static
   * initializer that reads, by simple name, a field declared further down.
   */
  static final BasicMetaObject<MsTableColumn> M_TableColumn = new BasicMetaObject<>(ObjectKind.COLUMN, MsTableColumn.class, LightTableColumn::new, LightTableColumn._PROPERTIES, null, LightTableColumn._DEFAULTS, LightTableColumn._INTERNAL);
  static final BasicMetaObject<MsKey> M_Key = new BasicMetaObject<>(ObjectKind.KEY, MsKey.class, LightKey::new, LightKey._PROPERTIES, null, LightKey._DEFAULTS, LightKey._INTERNAL);
  static final BasicMetaObject<MsForeignKey> M_ForeignKey = new BasicMetaObject<>(ObjectKind.FOREIGN_KEY, MsForeignKey.class, LightForeignKey::new, LightForeignKey._PROPERTIES, null, LightForeignKey._DEFAULTS, LightForeignKey._INTERNAL);
  static final BasicMetaObject<MsIndex> M_Index = new BasicMetaObject<>(ObjectKind.INDEX, MsIndex.class, LightIndex::new, LightIndex._PROPERTIES, null, LightIndex._DEFAULTS, LightIndex._INTERNAL);
  static final BasicMetaObject<MsDefaultConstraint> M_DefaultConstraint = new BasicMetaObject<>(ObjectKind.DEFAULT, MsDefaultConstraint.class, LightDefaultConstraint::new, LightDefaultConstraint._PROPERTIES, null, LightDefaultConstraint._DEFAULTS, LightDefaultConstraint._INTERNAL);
  static final BasicMetaObject<MsTrigger> M_Trigger = new BasicMetaObject<>(ObjectKind.TRIGGER, MsTrigger.class, LightTrigger::new, LightTrigger._PROPERTIES, null, LightTrigger._DEFAULTS, LightTrigger._INTERNAL);
  /**
   * Children in the order COLUMN, KEY, FOREIGN_KEY, INDEX, DEFAULT, TRIGGER, the same order as
   * Table's families and LightTable's family kinds.
   */
  static final BasicMetaObject<MsTable> M_Table = new BasicMetaObject<>(ObjectKind.TABLE, MsTable.class, LightTable::new, LightTable._PROPERTIES, null, LightTable._DEFAULTS, LightTable._INTERNAL, M_TableColumn, M_Key, M_ForeignKey, M_Index, M_DefaultConstraint, M_Trigger);
  static final BasicMetaObject<MsArgument> M_Argument = new BasicMetaObject<>(ObjectKind.ARGUMENT, MsArgument.class, LightArgument::new, LightArgument._PROPERTIES, null, LightArgument._DEFAULTS, LightArgument._INTERNAL);
  /**
   * A routine's only child kind is its arguments.
   */
  static final BasicMetaObject<MsRoutine> M_Routine = new BasicMetaObject<>(ObjectKind.ROUTINE, MsRoutine.class, LightRoutine::new, LightRoutine._PROPERTIES, null, LightRoutine._DEFAULTS, LightRoutine._INTERNAL, M_Argument);
  static final BasicMetaObject<MsSequence> M_Sequence = new BasicMetaObject<>(ObjectKind.SEQUENCE, MsSequence.class, LightSequence::new, LightSequence._PROPERTIES, null, LightSequence._DEFAULTS, LightSequence._INTERNAL);
  static final BasicMetaObject<MsAliasType> M_AliasType = new BasicMetaObject<>(ObjectKind.ALIAS_TYPE, MsAliasType.class, LightAliasType::new, LightAliasType._PROPERTIES, null, LightAliasType._DEFAULTS, LightAliasType._INTERNAL);
  /**
   * Table-type columns share the COLUMN kind with table columns but have their own interface and
   * Light class.
   */
  static final BasicMetaObject<MsTableTypeColumn> M_TableTypeColumn = new BasicMetaObject<>(ObjectKind.COLUMN, MsTableTypeColumn.class, LightTableTypeColumn::new, LightTableTypeColumn._PROPERTIES, null, LightTableTypeColumn._DEFAULTS, LightTableTypeColumn._INTERNAL);
  /**
   * A second INDEX meta object with the same interface, factory and arrays as M_Index; it is
   * listed only as a child of M_TableType.
   */
  static final BasicMetaObject<MsIndex> M_TableType_Index = new BasicMetaObject<>(ObjectKind.INDEX, MsIndex.class, LightIndex::new, LightIndex._PROPERTIES, null, LightIndex._DEFAULTS, LightIndex._INTERNAL);
  /**
   * Children in the order of TableType's families: columns, then indexes.
   */
  static final BasicMetaObject<MsTableType> M_TableType = new BasicMetaObject<>(ObjectKind.TABLE_TYPE, MsTableType.class, LightTableType::new, LightTableType._PROPERTIES, null, LightTableType._DEFAULTS, LightTableType._INTERNAL, M_TableTypeColumn, M_TableType_Index);
  /**
   * Schema children in the order tables, routines, sequences, alias types, table types, matching
   * Schema's families array.
   */
  static final BasicMetaObject<MsSchema> M_Schema = new BasicMetaObject<>(ObjectKind.SCHEMA, MsSchema.class, LightSchema::new, LightSchema._PROPERTIES, null, LightSchema._DEFAULTS, LightSchema._INTERNAL, M_Table, M_Routine, M_Sequence, M_AliasType, M_TableType);
  /**
   * Roles are a leaf kind, listed under databases in M_Database.
   */
  static final BasicMetaObject<MsRole> M_Role = new BasicMetaObject<>(ObjectKind.ROLE, MsRole.class, LightRole::new, LightRole._PROPERTIES, null, LightRole._DEFAULTS, LightRole._INTERNAL);
  /**
   * Database children are schemas, then roles, as in Database's families.
   */
  static final BasicMetaObject<MsDatabase> M_Database = new BasicMetaObject<>(ObjectKind.DATABASE, MsDatabase.class, LightDatabase::new, LightDatabase._PROPERTIES, null, LightDatabase._DEFAULTS, LightDatabase._INTERNAL, M_Schema, M_Role);
  /**
   * Logins are a leaf kind directly under the root, beside the databases.
   */
  static final BasicMetaObject<MsLogin> M_Login = new BasicMetaObject<>(ObjectKind.LOGIN, MsLogin.class, LightLogin::new, LightLogin._PROPERTIES, null, LightLogin._DEFAULTS, LightLogin._INTERNAL);
  /**
   * Top of the meta tree, with databases and logins under the root. META and RootEl.getMetaObject
   * both use it.
   */
  static final BasicMetaObject<MsRoot> M_Root = new BasicMetaObject<>(ObjectKind.ROOT, MsRoot.class, LightRoot::new, LightRoot._PROPERTIES, null, LightRoot._DEFAULTS, LightRoot._INTERNAL, M_Database, M_Login);
  /**
   * The root's detached form, holding the server-level properties in fields. It extends
   * LightBaseRoot, not LightEl, so it adds no comment field and exports no name keys.
   */
  static final class LightRoot extends LightBaseRoot implements MsRoot {
    @Override public @NotNull ObjectKind getKind() { return ObjectKind.ROOT; }
    @Override public @NotNull BasicMetaObject<MsRoot> getMetaObject() { return M_Root; }
    /**
     * Reports DATABASE, then LOGIN, as its kinds, even though both families it returns are empty
     * placeholders.
     */
    @Override public @NotNull List<ObjectKind> getFamilyKinds() { return List.of(ObjectKind.DATABASE, ObjectKind.LOGIN); }
    /**
     * NullFamily.INSTANCE is one shared object, hence the unchecked cast to each family type; a
     * light element holds no children.
     */
    @SuppressWarnings("unchecked") @Override public @NotNull ModNamingFamily<? extends MsDatabase> getDatabases() { return NullFamily.INSTANCE; }
    @SuppressWarnings("unchecked") @Override public @NotNull ModNamingIdentifyingFamily<? extends MsLogin> getLogins() { return NullFamily.INSTANCE; }
    /**
     * Starts as MSSQL, the value exportProperties leaves out and importProperties falls back to.
     */
    private Dbms myDbms = Dbms.MSSQL;
    @Override public Dbms getDbms() { return myDbms; }
    /**
     * Passes the value through validateDbms before storing it. Import uses this same setter, so an
     * imported Dbms is checked too.
     */
    @Override public void setDbms(Dbms v) { myDbms = validateDbms(v); }
    /**
     * Mixed casing by default, the same casing MsNamingService is built with.
     */
    private Casing myDefaultCasing = DasUtil.CASING_MIXED;
    @Override public Casing getDefaultCasing() { return myDefaultCasing; }
    @Override public void setDefaultCasing(Casing v) { myDefaultCasing = v; }
    /**
     * Starts as the shared empty list, and the setter stores the given list as is.
     */
    private List<MsObjectPermission> myGrants = Collections.emptyList();
    @Override public List<MsObjectPermission> getGrants() { return myGrants; }
    @Override public void setGrants(List<MsObjectPermission> v) { myGrants = v; }
    /**
     * A checksum of 0 is the unset value.
     */
    private long myPermissionsCheckSum = 0;
    @Override public long getPermissionsCheckSum() { return myPermissionsCheckSum; }
    @Override public void setPermissionsCheckSum(long v) { myPermissionsCheckSum = v; }
    /**
     * Null until a server version is set; import restores null when ServerVersion is missing.
     */
    private Version myServerVersion = null;
    @Override public Version getServerVersion() { return myServerVersion; }
    @Override public void setServerVersion(Version v) { myServerVersion = v; }
    /**
     * Writes only values that differ from their defaults, under the keys Outdated, Dbms,
     * DefaultCasing, PermissionsCheckSum and ServerVersion. A fresh root writes nothing.
     */
    @Override public void exportProperties(@NotNull NameValueConsumer<String> c) {
      if (isOutdated()) c.accept("Outdated", "true");
      if (!eq(myDbms, Dbms.MSSQL)) c.accept("Dbms", PropertyConverter.export(myDbms));
      if (!eq(myDefaultCasing, DasUtil.CASING_MIXED)) c.accept("DefaultCasing", PropertyConverter.export(myDefaultCasing));
      if (!eq(myPermissionsCheckSum, 0)) c.accept("PermissionsCheckSum", PropertyConverter.export(myPermissionsCheckSum));
      if (!eq(myServerVersion, null)) c.accept("ServerVersion", PropertyConverter.export(myServerVersion));
    }
    /**
     * Resets each handled key, and missing ones go back to their defaults. A map holding only Dbms
     * leaves casing mixed, checksum 0, version null and Outdated false.
     */
    @Override public void importProperties(@NotNull Map<String, String> p) {
      // Outdated is set only by the exact text "true", as in LightEl.
      setOutdated("true".equals(p.get("Outdated")));
      { String s = p.get("Dbms"); setDbms(s != null ? PropertyConverter.importDbms(s) : Dbms.MSSQL); }
      { String s = p.get("DefaultCasing"); setDefaultCasing(s != null ? PropertyConverter.importCasing(s) : DasUtil.CASING_MIXED); }
      { String s = p.get("PermissionsCheckSum"); setPermissionsCheckSum(s != null ? PropertyConverter.importLong(s) : 0); }
      { String s = p.get("ServerVersion"); setServerVersion(s != null ? PropertyConverter.importVersion(s) : null); }
    }
    /**
     * Detached like the other Light classes: no parent, family, database or schema.
     */
    @Override public @Nullable BasicModElement getParent() { return null; }
    @Override public @Nullable Family<?> getParentFamily() { return null; }
    @Override public BasicDatabase getDatabase() { return null; }
    @Override public BasicSchema getSchema() { return null; }
    /**
     * Name answers come from the same helper as the other element classes here.
     */
    @Override public @Nullable String getRealName() { return MsGeneratedModelUtil.getRealName(this); }
    @Override public @Nullable String getNaturalName() { return MsGeneratedModelUtil.getNaturalName(this); }
    /**
     * identity() keeps surrogate names; for the root the helper returns an empty string first.
     */
    @Override public @NotNull String identity() { return identity(true); }
    public @NotNull String identity(boolean surrogate) { return MsGeneratedModelUtil.identity(this, surrogate); }
    @Override public @NotNull Iterable<? extends BasicElement> getPredecessors() { return MsGeneratedModelUtil.getPredecessors(this); }
    @Override public boolean isElementSurrogate() { return MsGeneratedModelUtil.isElementSurrogate(this); }
    public @NotNull String calculateDisplayOrder() { return MsGeneratedModelUtil.calculateDisplayOrder(this); }
    public @NotNull String getDisplayName() { return MsGeneratedModelUtil.getDisplayName(this); }
    @Override public boolean isAutoCreated() { return false; }
    /**
     * The property list for M_Root, sorted by property name. _DEFAULTS pairs with it entry by
     * entry: DBMS with MSSQL, DEFAULT_CASING with mixed, GRANTS with the empty list, OUTDATED with
     * false, PERMISSIONS_CHECK_SUM with 0 and SERVER_VERSION with null.
     */
    static final BasicMetaProperty<?>[] _PROPERTIES = {BasicModRoot.DBMS, P_DEFAULT_CASING, P_GRANTS, BasicModElement.OUTDATED, P_PERMISSIONS_CHECK_SUM, BasicModRoot.SERVER_VERSION};
    /**
     * Each entry equals the matching field's initial value, which is also what exportProperties
     * omits and importProperties falls back to.
     */
    static final Object[] _DEFAULTS = {Dbms.MSSQL, DasUtil.CASING_MIXED, Collections.emptyList(), false, 0, null};
    /**
     * Passed to M_Root together with _PROPERTIES and _DEFAULTS.
     */
    static final long _INTERNAL = 63L;
  }

  /**
   * The live root that the model owns. It keeps the database and login families and forwards its
   * server-level properties to its delegate.
   */
  static final class Root extends RootEl implements MsRoot {
    Root(@NotNull MsImplModel model) { super(model); }
    /**
     * Databases are created by this family through Database::new, so each database it creates has
     * this root as parent.
     */
    private final BaseNamingIdentifyingFamily<MsDatabase, Database> myDatabases = new BaseNamingIdentifyingFamily<>(this, ObjectKind.DATABASE, Database::new);
    @Override public @NotNull ModNamingFamily<? extends MsDatabase> getDatabases() { return myDatabases; }
    /**
     * Logins live directly under the root, beside the databases, not inside any database.
     */
    private final BaseNamingIdentifyingFamily<MsLogin, Login> myLogins = new BaseNamingIdentifyingFamily<>(this, ObjectKind.LOGIN, Login::new);
    @Override public @NotNull ModNamingIdentifyingFamily<? extends MsLogin> getLogins() { return myLogins; }
    /**
     * The order here sets child order: databases come before logins in getChildren and
     * getFamilyKinds.
     */
    private final BaseFamily<?, ?>[] myFamilies = {myDatabases, myLogins};
    @Override BaseFamily<?, ?>[] families() { return myFamilies; }
    @Override public Dbms getDbms() { return myDelegate.getDbms(); }
    /**
     * Returns early when eq finds the same Dbms; otherwise it marks the change and writes the
     * delegate. Setting MSSQL on a root that already has MSSQL records nothing.
     */
    @Override public void setDbms(Dbms v) { if (eq(myDelegate.getDbms(), v)) return; modifying(true); myDelegate.setDbms(v); }
    @Override public Casing getDefaultCasing() { return myDelegate.getDefaultCasing(); }
    /**
     * The casing, grants, checksum and version setters below follow the same early return and
     * change mark.
     */
    @Override public void setDefaultCasing(Casing v) { if (eq(myDelegate.getDefaultCasing(), v)) return; modifying(true); myDelegate.setDefaultCasing(v); }
    @Override public List<MsObjectPermission> getGrants() { return myDelegate.getGrants(); }
    @Override public void setGrants(List<MsObjectPermission> v) { if (eq(myDelegate.getGrants(), v)) return; modifying(true); myDelegate.setGrants(v); }
    @Override public long getPermissionsCheckSum() { return myDelegate.getPermissionsCheckSum(); }
    @Override public void setPermissionsCheckSum(long v) { if (eq(myDelegate.getPermissionsCheckSum(), v)) return; modifying(true); myDelegate.setPermissionsCheckSum(v); }
    @Override public Version getServerVersion() { return myDelegate.getServerVersion(); }
    /**
     * A change of server version is recorded like any other root property.
     */
    @Override public void setServerVersion(Version v) { if (eq(myDelegate.getServerVersion(), v)) return; modifying(true); myDelegate.setServerVersion(v); }
  }

  /**
   * A database's detached form: collation, current and substituted flags, extended properties,
   * grants, object id and permissions checksum, all kept in fields.
   */
  static final class LightDatabase extends LightEl implements MsDatabase {
    @Override public @NotNull ObjectKind getKind() { return ObjectKind.DATABASE; }
    @Override public @NotNull BasicMetaObject<MsDatabase> getMetaObject() { return M_Database; }
    /**
     * Kinds SCHEMA, then ROLE, matching Database's families, even though both families returned
     * here are the shared empty NullFamily.
     */
    @Override public @NotNull List<ObjectKind> getFamilyKinds() { return List.of(ObjectKind.SCHEMA, ObjectKind.ROLE); }
    @SuppressWarnings("unchecked") @Override public @NotNull ModNamingFamily<? extends MsSchema> getSchemas() { return NullFamily.INSTANCE; }
    @SuppressWarnings("unchecked") @Override public @NotNull ModNamingIdentifyingFamily<? extends MsRole> getRoles() { return NullFamily.INSTANCE; }
    /**
     * A null collation means none is set; it is left out on export and restored on import when
     * Collation is missing.
     */
    private String myCollation = null;
    @Override public String getCollation() { return myCollation; }
    @Override public void setCollation(String v) { myCollation = v; }
    /**
     * Current starts false and is exported only when true.
     */
    private boolean myCurrent = false;
    @Override public boolean isCurrent() { return myCurrent; }
    @Override public void setCurrent(boolean v) { myCurrent = v; }
    private List<NameValueType> myExtendedProperties = Collections.emptyList();
    @Override public List<NameValueType> getExtendedProperties() { return myExtendedProperties; }
    @Override public void setExtendedProperties(List<NameValueType> v) { myExtendedProperties = v; }
    private List<MsObjectPermission> myGrants = Collections.emptyList();
    @Override public List<MsObjectPermission> getGrants() { return myGrants; }
    @Override public void setGrants(List<MsObjectPermission> v) { myGrants = v; }
    /**
     * Long.MIN_VALUE is the unset object id: the initial value, the one export omits and the
     * fallback import uses.
     */
    private long myObjectId = Long.MIN_VALUE;
    @Override public long getObjectId() { return myObjectId; }
    @Override public void setObjectId(long v) { myObjectId = v; }
    private long myPermissionsCheckSum = 0;
    @Override public long getPermissionsCheckSum() { return myPermissionsCheckSum; }
    @Override public void setPermissionsCheckSum(long v) { myPermissionsCheckSum = v; }
    /**
     * Substituted starts false, like Current.
     */
    private boolean mySubstituted = false;
    @Override public boolean isSubstituted() { return mySubstituted; }
    @Override public void setSubstituted(boolean v) { mySubstituted = v; }
    /**
     * Writes the name, flags and comment through LightEl first, then each database key only when
     * it differs from its default.
     */
    @Override public void exportProperties(@NotNull NameValueConsumer<String> c) {
      super.exportProperties(c);
      if (!eq(myCollation, null)) c.accept("Collation", PropertyConverter.export(myCollation));
      if (!eq(myCurrent, false)) c.accept("Current", PropertyConverter.export(myCurrent));
      // Extended properties use the list-of-NameValueType converter, which
      // importListOfNameValueType reverses.
      if (!eq(myExtendedProperties, Collections.emptyList())) c.accept("ExtendedProperties", PropertyConverter.exportListOfNameValueType(myExtendedProperties));
      if (!eq(myObjectId, Long.MIN_VALUE)) c.accept("ObjectId", PropertyConverter.export(myObjectId));
      if (!eq(myPermissionsCheckSum, 0)) c.accept("PermissionsCheckSum", PropertyConverter.export(myPermissionsCheckSum));
      if (!eq(mySubstituted, false)) c.accept("Substituted", PropertyConverter.export(mySubstituted));
    }
    /**
     * Runs LightEl's import first, so the name, flags and comment are reset, then resets each
     * database key. For example, a map without ObjectId sets Long.MIN_VALUE.
     */
    @Override public void importProperties(@NotNull Map<String, String> p) {
      super.importProperties(p);
      { String s = p.get("Collation"); setCollation(s != null ? PropertyConverter.importString(s) : null); }
      { String s = p.get("Current"); setCurrent(s != null ? PropertyConverter.importBoolean(s) : false); }
      { String s = p.get("ExtendedProperties"); setExtendedProperties(s != null ? PropertyConverter.importListOfNameValueType(s) : Collections.emptyList()); }
      { String s = p.get("ObjectId"); setObjectId(s != null ? PropertyConverter.importLong(s) : Long.MIN_VALUE); }
      { String s = p.get("PermissionsCheckSum"); setPermissionsCheckSum(s != null ? PropertyConverter.importLong(s) : 0); }
      { String s = p.get("Substituted"); setSubstituted(s != null ? PropertyConverter.importBoolean(s) : false); }
    }
    /**
     * Sorted by property name. _DEFAULTS pairs entry by entry: COLLATION null, COMMENT null,
     * CURRENT false, the two lists empty, NAME NO_NAME, the three name flags false, OBJECT_ID
     * Long.MIN_VALUE, OUTDATED false, PERMISSIONS_CHECK_SUM 0 and SUBSTITUTED false.
     */
    static final BasicMetaProperty<?>[] _PROPERTIES = {MsDatabase.COLLATION, BasicModNamedElement.COMMENT, BasicModNamespace.CURRENT, P_EXTENDED_PROPERTIES, P_GRANTS, BasicModNamedElement.NAME, BasicModNamedElement.NAME_QUOTED, BasicModNamedElement.NAME_SCRIPTED, BasicModNamedElement.NAME_SURROGATE, P_OBJECT_ID, BasicModElement.OUTDATED, P_PERMISSIONS_CHECK_SUM, BasicModNamespace.SUBSTITUTED};
    static final Object[] _DEFAULTS = {null, null, false, Collections.emptyList(), Collections.emptyList(), ModelConsts.NO_NAME, false, false, false, Long.MIN_VALUE, false, 0, false};
    static final long _INTERNAL = 8148L;
  }

  /**
   * The live database. It owns the schema and role families and forwards its own properties to its
   * delegate.
   */
  static final class Database extends El<MsDatabase> implements MsDatabase {
    /**
     * Called by the root's database family through Database::new.
     */
    Database(@NotNull BaseFamily<MsDatabase, Database> f, @Nullable MsDatabase d) { super(f, d); }
    /**
     * Schemas are created through Schema::new, each with this database as parent.
     */
    private final BaseNamingIdentifyingFamily<MsSchema, Schema> mySchemas = new BaseNamingIdentifyingFamily<>(this, ObjectKind.SCHEMA, Schema::new);
    @Override public @NotNull ModNamingFamily<? extends MsSchema> getSchemas() { return mySchemas; }
    /**
     * Roles sit beside the schemas in their own identifying family.
     */
    private final BaseNamingIdentifyingFamily<MsRole, Role> myRoles = new BaseNamingIdentifyingFamily<>(this, ObjectKind.ROLE, Role::new);
    @Override public @NotNull ModNamingIdentifyingFamily<? extends MsRole> getRoles() { return myRoles; }
    /**
     * Schemas come before roles, the order getChildren and getFamilyKinds follow.
     */
    private final BaseFamily<?, ?>[] myFamilies = {mySchemas, myRoles};
    @Override BaseFamily<?, ?>[] families() { return myFamilies; }
    @Override public String getCollation() { return myDelegate.getCollation(); }
    /**
     * Returns early when eq finds the collation unchanged, so only a real change is marked.
     */
    @Override public void setCollation(String v) { if (eq(myDelegate.getCollation(), v)) return; modifying(true); myDelegate.setCollation(v); }
    @Override public boolean isCurrent() { return myDelegate.isCurrent(); }
    @Override public void setCurrent(boolean v) { if (eq(myDelegate.isCurrent(), v)) return; modifying(true); myDelegate.setCurrent(v); }
    @Override public List<NameValueType> getExtendedProperties() { return myDelegate.getExtendedProperties(); }
    @Override public void setExtendedProperties(List<NameValueType> v) { if (eq(myDelegate.getExtendedProperties(), v)) return; modifying(true); myDelegate.setExtendedProperties(v); }
    @Override public List<MsObjectPermission> getGrants() { return myDelegate.getGrants(); }
    @Override public void setGrants(List<MsObjectPermission> v) { if (eq(myDelegate.getGrants(), v)) return; modifying(true); myDelegate.setGrants(v); }
    @Override public long getObjectId() { return myDelegate.getObjectId(); }
    /**
     * Changing the object id records a change like any other property.
     */
    @Override public void setObjectId(long v) { if (eq(myDelegate.getObjectId(), v)) return; modifying(true); myDelegate.setObjectId(v); }
    @Override public long getPermissionsCheckSum() { return myDelegate.getPermissionsCheckSum(); }
    @Override public void setPermissionsCheckSum(long v) { if (eq(myDelegate.getPermissionsCheckSum(), v)) return; modifying(true); myDelegate.setPermissionsCheckSum(v); }
    @Override public boolean isSubstituted() { return myDelegate.isSubstituted(); }
    @Override public void setSubstituted(boolean v) { if (eq(myDelegate.isSubstituted(), v)) return; modifying(true); myDelegate.setSubstituted(v); }
  }

  /**
   * A schema's detached form: current and substituted flags, extended properties and object id,
   * with five empty placeholder families.
   */
  static final class LightSchema extends LightEl implements MsSchema {
    @Override public @NotNull ObjectKind getKind() { return ObjectKind.SCHEMA; }
    @Override public @NotNull BasicMetaObject<MsSchema> getMetaObject() { return M_Schema; }
    /**
     * Five kinds in the order Schema's families use: TABLE, ROUTINE, SEQUENCE, ALIAS_TYPE,
     * TABLE_TYPE.
     */
    @Override public @NotNull List<ObjectKind> getFamilyKinds() { return List.of(ObjectKind.TABLE, ObjectKind.ROUTINE, ObjectKind.SEQUENCE, ObjectKind.ALIAS_TYPE, ObjectKind.TABLE_TYPE); }
    /**
     * Each schema family getter returns the one shared NullFamily, so a light schema lists no
     * tables, routines or types.
     */
    @SuppressWarnings("unchecked") @Override public @NotNull ModNamingIdentifyingFamily<? extends MsTable> getTables() { return NullFamily.INSTANCE; }
    @SuppressWarnings("unchecked") @Override public @NotNull ModNamingIdentifyingFamily<? extends MsRoutine> getRoutines() { return NullFamily.INSTANCE; }
    @SuppressWarnings("unchecked") @Override public @NotNull ModNamingIdentifyingFamily<? extends MsSequence> getSequences() { return NullFamily.INSTANCE; }
    @SuppressWarnings("unchecked") @Override public @NotNull ModNamingIdentifyingFamily<? extends MsAliasType> getAliasTypes() { return NullFamily.INSTANCE; }
    @SuppressWarnings("unchecked") @Override public @NotNull ModNamingIdentifyingFamily<? extends MsTableType> getTableTypes() { return NullFamily.INSTANCE; }
    private boolean myCurrent = false;
    @Override public boolean isCurrent() { return myCurrent; }
    @Override public void setCurrent(boolean v) { myCurrent = v; }
    private List<NameValueType> myExtendedProperties = Collections.emptyList();
    @Override public List<NameValueType> getExtendedProperties() { return myExtendedProperties; }
    @Override public void setExtendedProperties(List<NameValueType> v) { myExtendedProperties = v; }
    /**
     * The unset object id is Long.MIN_VALUE, as in every Light class with an id.
     */
    private long myObjectId = Long.MIN_VALUE;
    @Override public long getObjectId() { return myObjectId; }
    @Override public void setObjectId(long v) { myObjectId = v; }
    private boolean mySubstituted = false;
    @Override public boolean isSubstituted() { return mySubstituted; }
    @Override public void setSubstituted(boolean v) { mySubstituted = v; }
    /**
     * Adds Current, ExtendedProperties, ObjectId and Substituted after LightEl's keys, each only
     * when it is not at its default.
     */
    @Override public void exportProperties(@NotNull NameValueConsumer<String> c) {
      super.exportProperties(c);
      if (!eq(myCurrent, false)) c.accept("Current", PropertyConverter.export(myCurrent));
      if (!eq(myExtendedProperties, Collections.emptyList())) c.accept("ExtendedProperties", PropertyConverter.exportListOfNameValueType(myExtendedProperties));
      if (!eq(myObjectId, Long.MIN_VALUE)) c.accept("ObjectId", PropertyConverter.export(myObjectId));
      if (!eq(mySubstituted, false)) c.accept("Substituted", PropertyConverter.export(mySubstituted));
    }
    /**
     * LightEl's import runs first. Then each schema key is read, falling back to false, the empty
     * list or Long.MIN_VALUE when absent.
     */
    @Override public void importProperties(@NotNull Map<String, String> p) {
      super.importProperties(p);
      { String s = p.get("Current"); setCurrent(s != null ? PropertyConverter.importBoolean(s) : false); }
      { String s = p.get("ExtendedProperties"); setExtendedProperties(s != null ? PropertyConverter.importListOfNameValueType(s) : Collections.emptyList()); }
      { String s = p.get("ObjectId"); setObjectId(s != null ? PropertyConverter.importLong(s) : Long.MIN_VALUE); }
      { String s = p.get("Substituted"); setSubstituted(s != null ? PropertyConverter.importBoolean(s) : false); }
    }
    /**
     * Sorted by name and paired with _DEFAULTS by position: CURRENT and SUBSTITUTED with false,
     * EXTENDED_PROPERTIES with the empty list and OBJECT_ID with Long.MIN_VALUE.
     */
    static final BasicMetaProperty<?>[] _PROPERTIES = {BasicModNamedElement.COMMENT, BasicModNamespace.CURRENT, P_EXTENDED_PROPERTIES, BasicModNamedElement.NAME, BasicModNamedElement.NAME_QUOTED, BasicModNamedElement.NAME_SCRIPTED, BasicModNamedElement.NAME_SURROGATE, P_OBJECT_ID, BasicModElement.OUTDATED, BasicModNamespace.SUBSTITUTED};
    static final Object[] _DEFAULTS = {null, false, Collections.emptyList(), ModelConsts.NO_NAME, false, false, false, Long.MIN_VALUE, false, false};
    static final long _INTERNAL = 1010L;
  }

  /**
   * The live schema. It owns five child families and forwards its properties to its delegate.
   */
  static final class Schema extends El<MsSchema> implements MsSchema {
    Schema(@NotNull BaseFamily<MsSchema, Schema> f, @Nullable MsSchema d) { super(f, d); }
    /**
     * Tables are created through Table::new, each with this schema as parent.
     */
    private final BaseNamingIdentifyingFamily<MsTable, Table> myTables = new BaseNamingIdentifyingFamily<>(this, ObjectKind.TABLE, Table::new);
    @Override public @NotNull ModNamingIdentifyingFamily<? extends MsTable> getTables() { return myTables; }
    /**
     * Routines get their own family; overload positions come from a routine's index in it, through
     * MsGeneratedModelUtil.identity.
     */
    private final BaseNamingIdentifyingFamily<MsRoutine, Routine> myRoutines = new BaseNamingIdentifyingFamily<>(this, ObjectKind.ROUTINE, Routine::new);
    @Override public @NotNull ModNamingIdentifyingFamily<? extends MsRoutine> getRoutines() { return myRoutines; }
    private final BaseNamingIdentifyingFamily<MsSequence, Sequence> mySequences = new BaseNamingIdentifyingFamily<>(this, ObjectKind.SEQUENCE, Sequence::new);
    @Override public @NotNull ModNamingIdentifyingFamily<? extends MsSequence> getSequences() { return mySequences; }
    private final BaseNamingIdentifyingFamily<MsAliasType, AliasType> myAliasTypes = new BaseNamingIdentifyingFamily<>(this, ObjectKind.ALIAS_TYPE, AliasType::new);
    @Override public @NotNull ModNamingIdentifyingFamily<? extends MsAliasType> getAliasTypes() { return myAliasTypes; }
    private final BaseNamingIdentifyingFamily<MsTableType, TableType> myTableTypes = new BaseNamingIdentifyingFamily<>(this, ObjectKind.TABLE_TYPE, TableType::new);
    @Override public @NotNull ModNamingIdentifyingFamily<? extends MsTableType> getTableTypes() { return myTableTypes; }
    /**
     * Child order: tables, routines, sequences, alias types, table types.
     */
    private final BaseFamily<?, ?>[] myFamilies = {myTables, myRoutines, mySequences, myAliasTypes, myTableTypes};
    @Override BaseFamily<?, ?>[] families() { return myFamilies; }
    @Override public boolean isCurrent() { return myDelegate.isCurrent(); }
    /**
     * Setting current to the value it already has returns early; otherwise the change is marked
     * before the delegate is written.
     */
    @Override public void setCurrent(boolean v) { if (eq(myDelegate.isCurrent(), v)) return; modifying(true); myDelegate.setCurrent(v); }
    @Override public List<NameValueType> getExtendedProperties() { return myDelegate.getExtendedProperties(); }
    @Override public void setExtendedProperties(List<NameValueType> v) { if (eq(myDelegate.getExtendedProperties(), v)) return; modifying(true); myDelegate.setExtendedProperties(v); }
    @Override public long getObjectId() { return myDelegate.getObjectId(); }
    @Override public void setObjectId(long v) { if (eq(myDelegate.getObjectId(), v)) return; modifying(true); myDelegate.setObjectId(v); }
    @Override public boolean isSubstituted() { return myDelegate.isSubstituted(); }
    @Override public void setSubstituted(boolean v) { if (eq(myDelegate.isSubstituted(), v)) return; modifying(true); myDelegate.setSubstituted(v); }
  }

  /**
   * A table's detached form: creation and modification timestamps, extended properties, object id,
   * and system and temporary flags, plus six empty placeholder families.
   */
  static final class LightTable extends LightEl implements MsTable {
    @Override public @NotNull ObjectKind getKind() { return ObjectKind.TABLE; }
    @Override public @NotNull BasicMetaObject<MsTable> getMetaObject() { return M_Table; }
    /**
     * Six kinds in Table's family order: COLUMN, KEY, FOREIGN_KEY, INDEX, DEFAULT, TRIGGER.
     */
    @Override public @NotNull List<ObjectKind> getFamilyKinds() { return List.of(ObjectKind.COLUMN, ObjectKind.KEY, ObjectKind.FOREIGN_KEY, ObjectKind.INDEX, ObjectKind.DEFAULT, ObjectKind.TRIGGER); }
    /**
     * Columns use a positioning family type, while the other five are naming families.
     */
    @SuppressWarnings("unchecked") @Override public @NotNull ModPositioningNamingFamily<? extends MsTableColumn> getColumns() { return NullFamily.INSTANCE; }
    @SuppressWarnings("unchecked") @Override public @NotNull ModNamingFamily<? extends MsKey> getKeys() { return NullFamily.INSTANCE; }
    @SuppressWarnings("unchecked") @Override public @NotNull ModNamingFamily<? extends MsForeignKey> getForeignKeys() { return NullFamily.INSTANCE; }
    @SuppressWarnings("unchecked") @Override public @NotNull ModNamingFamily<? extends MsIndex> getIndices() { return NullFamily.INSTANCE; }
    @SuppressWarnings("unchecked") @Override public @NotNull ModNamingFamily<? extends MsDefaultConstraint> getDefaultConstraints() { return NullFamily.INSTANCE; }
    @SuppressWarnings("unchecked") @Override public @NotNull ModNamingFamily<? extends MsTrigger> getTriggers() { return NullFamily.INSTANCE; }
    /**
     * Both timestamps start null and are written only once set.
     */
    private Date myCreatedTimestamp = null;
    @Override public Date getCreatedTimestamp() { return myCreatedTimestamp; }
    @Override public void setCreatedTimestamp(Date v) { myCreatedTimestamp = v; }
    private List<NameValueType> myExtendedProperties = Collections.emptyList();
    @Override public List<NameValueType> getExtendedProperties() { return myExtendedProperties; }
    @Override public void setExtendedProperties(List<NameValueType> v) { myExtendedProperties = v; }
    private Date myModifiedTimestamp = null;
    @Override public Date getModifiedTimestamp() { return myModifiedTimestamp; }
    @Override public void setModifiedTimestamp(Date v) { myModifiedTimestamp = v; }
    private long myObjectId = Long.MIN_VALUE;
    @Override public long getObjectId() { return myObjectId; }
    @Override public void setObjectId(long v) { myObjectId = v; }
    /**
     * System and temporary start false and are exported only when true.
     */
    private boolean mySystem = false;
    @Override public boolean isSystem() { return mySystem; }
    @Override public void setSystem(boolean v) { mySystem = v; }
    private boolean myTemporary = false;
    @Override public boolean isTemporary() { return myTemporary; }
    @Override public void setTemporary(boolean v) { myTemporary = v; }
    /**
     * After LightEl's keys, writes CreatedTimestamp, ExtendedProperties, ModifiedTimestamp,
     * ObjectId, System and Temporary, each only when it is not at its default. A table that
     * differs only in being a system table adds just System.
     */
    @Override public void exportProperties(@NotNull NameValueConsumer<String> c) {
      super.exportProperties(c);
      if (!eq(myCreatedTimestamp, null)) c.accept("CreatedTimestamp", PropertyConverter.export(myCreatedTimestamp));
      if (!eq(myExtendedProperties, Collections.emptyList())) c.accept("ExtendedProperties", PropertyConverter.exportListOfNameValueType(myExtendedProperties));
      if (!eq(myModifiedTimestamp, null)) c.accept("ModifiedTimestamp", PropertyConverter.export(myModifiedTimestamp));
      if (!eq(myObjectId, Long.MIN_VALUE)) c.accept("ObjectId", PropertyConverter.export(myObjectId));
      if (!eq(mySystem, false)) c.accept("System", PropertyConverter.export(mySystem));
      if (!eq(myTemporary, false)) c.accept("Temporary", PropertyConverter.export(myTemporary));
    }
    /**
     * A map without CreatedTimestamp clears any timestamp already held, since every absent key
     * falls back to its default.
     */
    @Override public void importProperties(@NotNull Map<String, String> p) {
      super.importProperties(p);
      { String s = p.get("CreatedTimestamp"); setCreatedTimestamp(s != null ? PropertyConverter.importDate(s) : null); }
      { String s = p.get("ExtendedProperties"); setExtendedProperties(s != null ? PropertyConverter.importListOfNameValueType(s) : Collections.emptyList()); }
      { String s = p.get("ModifiedTimestamp"); setModifiedTimestamp(s != null ? PropertyConverter.importDate(s) : null); }
      { String s = p.get("ObjectId"); setObjectId(s != null ? PropertyConverter.importLong(s) : Long.MIN_VALUE); }
      { String s = p.get("System"); setSystem(s != null ? PropertyConverter.importBoolean(s) : false); }
      { String s = p.get("Temporary"); setTemporary(s != null ? PropertyConverter.importBoolean(s) : false); }
    }
    /**
     * Sorted by name and paired with _DEFAULTS by position: the timestamps with null, OBJECT_ID
     * with Long.MIN_VALUE, and SYSTEM and TEMPORARY with false.
     */
    static final BasicMetaProperty<?>[] _PROPERTIES = {BasicModNamedElement.COMMENT, P_CREATED_TIMESTAMP, MsTable.EXTENDED_PROPERTIES, P_MODIFIED_TIMESTAMP, BasicModNamedElement.NAME, BasicModNamedElement.NAME_QUOTED, BasicModNamedElement.NAME_SCRIPTED, BasicModNamedElement.NAME_SURROGATE, P_OBJECT_ID, BasicModElement.OUTDATED, BasicModTable.SYSTEM, BasicModTable.TEMPORARY};
    static final Object[] _DEFAULTS = {null, null, Collections.emptyList(), null, ModelConsts.NO_NAME, false, false, false, Long.MIN_VALUE, false, false, false};
    static final long _INTERNAL = 1002L;
  }

  /**
   * The live table, with column, key, foreign key, index, default constraint and trigger families
   * under one schema.
   */
  static final class Table extends El<MsTable> implements MsTable {
    Table(@NotNull BaseFamily<MsTable, Table> f, @Nullable MsTable d) { super(f, d); }
    /**
     * Columns are kept in a positioning family and created through TableColumn::new.
     */
    private final BasePositioningNamingFamily<MsTableColumn, TableColumn> myColumns = new BasePositioningNamingFamily<>(this, ObjectKind.COLUMN, TableColumn::new);
    @Override public @NotNull ModPositioningNamingFamily<? extends MsTableColumn> getColumns() { return myColumns; }
    private final BaseNamingIdentifyingFamily<MsKey, Key> myKeys = new BaseNamingIdentifyingFamily<>(this, ObjectKind.KEY, Key::new);
    @Override public @NotNull ModNamingFamily<? extends MsKey> getKeys() { return myKeys; }
    /**
     * Foreign keys have their own family, separate from the keys they refer to.
     */
    private final BaseNamingIdentifyingFamily<MsForeignKey, ForeignKey> myForeignKeys = new BaseNamingIdentifyingFamily<>(this, ObjectKind.FOREIGN_KEY, ForeignKey::new);
    @Override public @NotNull ModNamingFamily<? extends MsForeignKey> getForeignKeys() { return myForeignKeys; }
    private final BaseNamingIdentifyingFamily<MsIndex, Index> myIndices = new BaseNamingIdentifyingFamily<>(this, ObjectKind.INDEX, Index::new);
    @Override public @NotNull ModNamingFamily<? extends MsIndex> getIndices() { return myIndices; }
    private final BaseNamingIdentifyingFamily<MsDefaultConstraint, DefaultConstraint> myDefaultConstraints = new BaseNamingIdentifyingFamily<>(this, ObjectKind.DEFAULT, DefaultConstraint::new);
    @Override public @NotNull ModNamingFamily<? extends MsDefaultConstraint> getDefaultConstraints() { return myDefaultConstraints; }
    /**
     * Triggers on this table are children here, so a trigger's parent is its table.
     */
    private final BaseNamingIdentifyingFamily<MsTrigger, Trigger> myTriggers = new BaseNamingIdentifyingFamily<>(this, ObjectKind.TRIGGER, Trigger::new);
    @Override public @NotNull ModNamingFamily<? extends MsTrigger> getTriggers() { return myTriggers; }
    /**
     * Child order: columns, keys, foreign keys, indexes, default constraints, triggers, matching
     * M_Table's child list.
     */
    private final BaseFamily<?, ?>[] myFamilies = {myColumns, myKeys, myForeignKeys, myIndices, myDefaultConstraints, myTriggers};
    @Override BaseFamily<?, ?>[] families() { return myFamilies; }
    @Override public Date getCreatedTimestamp() { return myDelegate.getCreatedTimestamp(); }
    /**
     * The timestamp setters follow the same early return on an unchanged value, then mark the
     * change.
     */
    @Override public void setCreatedTimestamp(Date v) { if (eq(myDelegate.getCreatedTimestamp(), v)) return; modifying(true); myDelegate.setCreatedTimestamp(v); }
    @Override public List<NameValueType> getExtendedProperties() { return myDelegate.getExtendedProperties(); }
    @Override public void setExtendedProperties(List<NameValueType> v) { if (eq(myDelegate.getExtendedProperties(), v)) return; modifying(true); myDelegate.setExtendedProperties(v); }
    @Override public Date getModifiedTimestamp() { return myDelegate.getModifiedTimestamp(); }
    @Override public void setModifiedTimestamp(Date v) { if (eq(myDelegate.getModifiedTimestamp(), v)) return; modifying(true); myDelegate.setModifiedTimestamp(v); }
    @Override public long getObjectId() { return myDelegate.getObjectId(); }
    @Override public void setObjectId(long v) { if (eq(myDelegate.getObjectId(), v)) return; modifying(true); myDelegate.setObjectId(v); }
    @Override public boolean isSystem() { return myDelegate.isSystem(); }
    /**
     * Toggling system records a change only when the value actually flips.
     */
    @Override public void setSystem(boolean v) { if (eq(myDelegate.isSystem(), v)) return; modifying(true); myDelegate.setSystem(v); }
    @Override public boolean isTemporary() { return myDelegate.isTemporary(); }
    @Override public void setTemporary(boolean v) { if (eq(myDelegate.isTemporary(), v)) return; modifying(true); myDelegate.setTemporary(v); }
  }

  /**
   * A table column's detached form: data type, default, position, identity kind and the SQL Server
   * column flags, all kept in fields.
   */
  static final class LightTableColumn extends LightEl implements MsTableColumn {
    @Override public @NotNull ObjectKind getKind() { return ObjectKind.COLUMN; }
    @Override public @NotNull BasicMetaObject<MsTableColumn> getMetaObject() { return M_TableColumn; }
    /**
     * A column has no child families.
     */
    @Override public @NotNull List<ObjectKind> getFamilyKinds() { return List.of(); }
    /**
     * Auto-increment and computed start false and are exported only when true.
     */
    private boolean myAutoInc = false;
    @Override public boolean isAutoInc() { return myAutoInc; }
    @Override public void setAutoInc(boolean v) { myAutoInc = v; }
    /**
     * Column-set, hidden and sparse flags start false as well.
     */
    private boolean myColumnSet = false;
    @Override public boolean isColumnSet() { return myColumnSet; }
    @Override public void setColumnSet(boolean v) { myColumnSet = v; }
    private boolean myComputed = false;
    @Override public boolean isComputed() { return myComputed; }
    @Override public void setComputed(boolean v) { myComputed = v; }
    /**
     * Starts as NO_DATA_TYPE, the marker that export omits and import restores when DataType is
     * absent.
     */
    private DataType myDataType = ModelConsts.NO_DATA_TYPE;
    @Override public DataType getDataType() { return myDataType; }
    @Override public void setDataType(DataType v) { myDataType = v; }
    /**
     * The default constraint's name and the default expression are separate fields, and both start
     * null.
     */
    private String myDefaultConstraintName = null;
    @Override public String getDefaultConstraintName() { return myDefaultConstraintName; }
    @Override public void setDefaultConstraintName(String v) { myDefaultConstraintName = v; }
    private String myDefaultExpression = null;
    @Override public String getDefaultExpression() { return myDefaultExpression; }
    @Override public void setDefaultExpression(String v) { myDefaultExpression = v; }
    private List<NameValueType> myExtendedProperties = Collections.emptyList();
    @Override public List<NameValueType> getExtendedProperties() { return myExtendedProperties; }
    @Override public void setExtendedProperties(List<NameValueType> v) { myExtendedProperties = v; }
    private boolean myHidden = false;
    @Override public boolean isHidden() { return myHidden; }
    @Override public void setHidden(boolean v) { myHidden = v; }
    private boolean myNotNull = false;
    @Override public boolean isNotNull() { return myNotNull; }
    @Override public void setNotNull(boolean v) { myNotNull = v; }
    /**
     * Position 0 is the unset value: it is not exported, and it comes back when Position is
     * missing. MsGeneratedModelUtil sorts columns by this number padded to five digits.
     */
    private short myPosition = (short)0;
    @Override public short getPosition() { return myPosition; }
    @Override public void setPosition(short v) { myPosition = v; }
    /**
     * The identity kind starts as UNKNOWN.
     */
    private SequenceIdentity mySequenceIdentity = SequenceIdentity.UNKNOWN;
    @Override public SequenceIdentity getSequenceIdentity() { return mySequenceIdentity; }
    @Override public void setSequenceIdentity(SequenceIdentity v) { mySequenceIdentity = v; }
    private boolean mySparse = false;
    @Override public boolean isSparse() { return mySparse; }
    @Override public void setSparse(boolean v) { mySparse = v; }
    /**
     * Writes up to twelve column keys after LightEl's, alphabetically from AutoInc to Sparse, each
     * only when set. A column whose only non-default values are NotNull and position 3 adds just
     * NotNull and Position.
     */
    @Override public void exportProperties(@NotNull NameValueConsumer<String> c) {
      super.exportProperties(c);
      if (!eq(myAutoInc, false)) c.accept("AutoInc", PropertyConverter.export(myAutoInc));
      if (!eq(myColumnSet, false)) c.accept("ColumnSet", PropertyConverter.export(myColumnSet));
      if (!eq(myComputed, false)) c.accept("Computed", PropertyConverter.export(myComputed));
      if (!eq(myDataType, ModelConsts.NO_DATA_TYPE)) c.accept("DataType", PropertyConverter.export(myDataType));
      if (!eq(myDefaultConstraintName, null)) c.accept("DefaultConstraintName", PropertyConverter.export(myDefaultConstraintName));
      if (!eq(myDefaultExpression, null)) c.accept("DefaultExpression", PropertyConverter.export(myDefaultExpression));
      if (!eq(myExtendedProperties, Collections.emptyList())) c.accept("ExtendedProperties", PropertyConverter.exportListOfNameValueType(myExtendedProperties));
      if (!eq(myHidden, false)) c.accept("Hidden", PropertyConverter.export(myHidden));
      if (!eq(myNotNull, false)) c.accept("NotNull", PropertyConverter.export(myNotNull));
      if (!eq(myPosition, (short)0)) c.accept("Position", PropertyConverter.export(myPosition));
      if (!eq(mySequenceIdentity, SequenceIdentity.UNKNOWN)) c.accept("SequenceIdentity", PropertyConverter.export(mySequenceIdentity));
      if (!eq(mySparse, false)) c.accept("Sparse", PropertyConverter.export(mySparse));
    }
    /**
     * Each missing key restores its default. A map with only a Position entry leaves the column at
     * that position, with NO_DATA_TYPE, UNKNOWN identity and every flag false.
     */
    @Override public void importProperties(@NotNull Map<String, String> p) {
      super.importProperties(p);
      { String s = p.get("AutoInc"); setAutoInc(s != null ? PropertyConverter.importBoolean(s) : false); }
      { String s = p.get("ColumnSet"); setColumnSet(s != null ? PropertyConverter.importBoolean(s) : false); }
      { String s = p.get("Computed"); setComputed(s != null ? PropertyConverter.importBoolean(s) : false); }
      { String s = p.get("DataType"); setDataType(s != null ? PropertyConverter.importDataType(s) : ModelConsts.NO_DATA_TYPE); }
      { String s = p.get("DefaultConstraintName"); setDefaultConstraintName(s != null ? PropertyConverter.importString(s) : null); }
      { String s = p.get("DefaultExpression"); setDefaultExpression(s != null ? PropertyConverter.importString(s) : null); }
      { String s = p.get("ExtendedProperties"); setExtendedProperties(s != null ? PropertyConverter.importListOfNameValueType(s) : Collections.emptyList()); }
      { String s = p.get("Hidden"); setHidden(s != null ? PropertyConverter.importBoolean(s) : false); }
      { String s = p.get("NotNull"); setNotNull(s != null ? PropertyConverter.importBoolean(s) : false); }
      { String s = p.get("Position"); setPosition(s != null ? PropertyConverter.importShort(s) : (short)0); }
      { String s = p.get("SequenceIdentity"); setSequenceIdentity(s != null ? PropertyConverter.importSequenceIdentity(s) : SequenceIdentity.UNKNOWN); }
      { String s = p.get("Sparse"); setSparse(s != null ? PropertyConverter.importBoolean(s) : false); }
    }
    /**
     * Eighteen properties sorted by name, each paired by position with _DEFAULTS: AUTO_INC false,
     * COLUMN_SET false, COMMENT null, COMPUTED false, DATA_TYPE NO_DATA_TYPE, and so on to
     * SEQUENCE_IDENTITY UNKNOWN and SPARSE false.
     */
    static final BasicMetaProperty<?>[] _PROPERTIES = {BasicModTableColumn.AUTO_INC, MsStoredColumn.COLUMN_SET, BasicModNamedElement.COMMENT, BasicModTableOrViewColumn.COMPUTED, BasicModTypedElement.DATA_TYPE, MsStoredColumn.DEFAULT_CONSTRAINT_NAME, BasicModTypedElement.DEFAULT_EXPRESSION, P_EXTENDED_PROPERTIES, MsStoredColumn.HIDDEN, BasicModNamedElement.NAME, BasicModNamedElement.NAME_QUOTED, BasicModNamedElement.NAME_SCRIPTED, BasicModNamedElement.NAME_SURROGATE, BasicModTypedElement.NOT_NULL, BasicModElement.OUTDATED, BasicModArrangedElement.POSITION, BasicModTableColumn.SEQUENCE_IDENTITY, MsStoredColumn.SPARSE};
    static final Object[] _DEFAULTS = {false, false, null, false, ModelConsts.NO_DATA_TYPE, null, null, Collections.emptyList(), false, ModelConsts.NO_NAME, false, false, false, false, false, (short)0, SequenceIdentity.UNKNOWN, false};
    static final long _INTERNAL = 23552L;
  }

  /**
   * The live table column; it has no children, and every column property forwards to its delegate.
   */
  static final class TableColumn extends El<MsTableColumn> implements MsTableColumn {
    TableColumn(@NotNull BaseFamily<MsTableColumn, TableColumn> f, @Nullable MsTableColumn d) { super(f, d); }
    /**
     * An empty family array, so getChildren is empty and familyOf returns null for any kind.
     */
    private final BaseFamily<?, ?>[] myFamilies = {};
    @Override BaseFamily<?, ?>[] families() { return myFamilies; }
    @Override public boolean isAutoInc() { return myDelegate.isAutoInc(); }
    @Override public void setAutoInc(boolean v) { if (eq(myDelegate.isAutoInc(), v)) return; modifying(true); myDelegate.setAutoInc(v); }
    @Override public boolean isColumnSet() { return myDelegate.isColumnSet(); }
    @Override public void setColumnSet(boolean v) { if (eq(myDelegate.isColumnSet(), v)) return; modifying(true); myDelegate.setColumnSet(v); }
    @Override public boolean isComputed() { return myDelegate.isComputed(); }
    @Override public void setComputed(boolean v) { if (eq(myDelegate.isComputed(), v)) return; modifying(true); myDelegate.setComputed(v); }
    @Override public DataType getDataType() { return myDelegate.getDataType(); }
    /**
     * A data type change is marked before the delegate is written.
     */
    @Override public void setDataType(DataType v) { if (eq(myDelegate.getDataType(), v)) return; modifying(true); myDelegate.setDataType(v); }
    @Override public String getDefaultConstraintName() { return myDelegate.getDefaultConstraintName(); }
    @Override public void setDefaultConstraintName(String v) { if (eq(myDelegate.getDefaultConstraintName(), v)) return; modifying(true); myDelegate.setDefaultConstraintName(v); }
    @Override public String getDefaultExpression() { return myDelegate.getDefaultExpression(); }
    @Override public void setDefaultExpression(String v) { if (eq(myDelegate.getDefaultExpression(), v)) return; modifying(true); myDelegate.setDefaultExpression(v); }
    @Override public List<NameValueType> getExtendedProperties() { return myDelegate.getExtendedProperties(); }
    @Override public void setExtendedProperties(List<NameValueType> v) { if (eq(myDelegate.getExtendedProperties(), v)) return; modifying(true); myDelegate.setExtendedProperties(v); }
    @Override public boolean isHidden() { return myDelegate.isHidden(); }
    @Override public void setHidden(boolean v) { if (eq(myDelegate.isHidden(), v)) return; modifying(true); myDelegate.setHidden(v); }
    @Override public boolean isNotNull() { return myDelegate.isNotNull(); }
    @Override public void setNotNull(boolean v) { if (eq(myDelegate.isNotNull(), v)) return; modifying(true); myDelegate.setNotNull(v); }
    @Override public short getPosition() { return myDelegate.getPosition(); }
    /**
     * Changing the position records a change; display order follows the position through
     * MsGeneratedModelUtil.
     */
    @Override public void setPosition(short v) { if (eq(myDelegate.getPosition(), v)) return; modifying(true); myDelegate.setPosition(v); }
    @Override public SequenceIdentity getSequenceIdentity() { return myDelegate.getSequenceIdentity(); }
    @Override public void setSequenceIdentity(SequenceIdentity v) { if (eq(myDelegate.getSequenceIdentity(), v)) return; modifying(true); myDelegate.setSequenceIdentity(v); }
    @Override public boolean isSparse() { return myDelegate.isSparse(); }
    @Override public void setSparse(boolean v) { if (eq(myDelegate.isSparse(), v)) return; modifying(true); myDelegate.setSparse(v); }
  }

  /**
   * A key's detached form: column names, primary flag, underlying index name, extended properties
   * and object id.
   */
  static final class LightKey extends LightEl implements MsKey {
    @Override public @NotNull ObjectKind getKind() { return ObjectKind.KEY; }
    @Override public @NotNull BasicMetaObject<MsKey> getMetaObject() { return M_Key; }
    @Override public @NotNull List<ObjectKind> getFamilyKinds() { return List.of(); }
    /**
     * The varargs form wraps the array with Arrays.asList and stores that fixed-size view, backed
     * by the caller's array, through the list setter.
     */
    @Override public void setColNames(String... v) { setColNames(Arrays.asList(v)); }
    /**
     * Column names start as the shared empty list; the list keeps the key's column order.
     */
    private List<String> myColNames = Collections.emptyList();
    @Override public List<String> getColNames() { return myColNames; }
    @Override public void setColNames(List<String> v) { myColNames = v; }
    private List<NameValueType> myExtendedProperties = Collections.emptyList();
    @Override public List<NameValueType> getExtendedProperties() { return myExtendedProperties; }
    @Override public void setExtendedProperties(List<NameValueType> v) { myExtendedProperties = v; }
    private long myObjectId = Long.MIN_VALUE;
    @Override public long getObjectId() { return myObjectId; }
    @Override public void setObjectId(long v) { myObjectId = v; }
    /**
     * Primary starts false, and a key with it set exports Primary.
     */
    private boolean myPrimary = false;
    @Override public boolean isPrimary() { return myPrimary; }
    @Override public void setPrimary(boolean v) { myPrimary = v; }
    /**
     * Null when no underlying index is named.
     */
    private String myUnderlyingIndexName = null;
    @Override public String getUnderlyingIndexName() { return myUnderlyingIndexName; }
    @Override public void setUnderlyingIndexName(String v) { myUnderlyingIndexName = v; }
    /**
     * After LightEl's keys, writes ColNames, ExtendedProperties, ObjectId, Primary and
     * UnderlyingIndexName when they are not at their defaults. Column names use the list-of-string
     * converter.
     */
    @Override public void exportProperties(@NotNull NameValueConsumer<String> c) {
      super.exportProperties(c);
      if (!eq(myColNames, Collections.emptyList())) c.accept("ColNames", PropertyConverter.exportListOfString(myColNames));
      if (!eq(myExtendedProperties, Collections.emptyList())) c.accept("ExtendedProperties", PropertyConverter.exportListOfNameValueType(myExtendedProperties));
      if (!eq(myObjectId, Long.MIN_VALUE)) c.accept("ObjectId", PropertyConverter.export(myObjectId));
      if (!eq(myPrimary, false)) c.accept("Primary", PropertyConverter.export(myPrimary));
      if (!eq(myUnderlyingIndexName, null)) c.accept("UnderlyingIndexName", PropertyConverter.export(myUnderlyingIndexName));
    }
    /**
     * A missing ColNames resets to the empty list, and a missing Primary to false.
     */
    @Override public void importProperties(@NotNull Map<String, String> p) {
      super.importProperties(p);
      { String s = p.get("ColNames"); setColNames(s != null ? PropertyConverter.importListOfString(s) : Collections.emptyList()); }
      { String s = p.get("ExtendedProperties"); setExtendedProperties(s != null ? PropertyConverter.importListOfNameValueType(s) : Collections.emptyList()); }
      { String s = p.get("ObjectId"); setObjectId(s != null ? PropertyConverter.importLong(s) : Long.MIN_VALUE); }
      { String s = p.get("Primary"); setPrimary(s != null ? PropertyConverter.importBoolean(s) : false); }
      { String s = p.get("UnderlyingIndexName"); setUnderlyingIndexName(s != null ? PropertyConverter.importString(s) : null); }
    }
    /**
     * Eleven properties, COL_NAMES first. _DEFAULTS pairs them as the empty list, null, the empty
     * list, NO_NAME, three false flags, Long.MIN_VALUE, false, false and null.
     */
    static final BasicMetaProperty<?>[] _PROPERTIES = {BasicModConstraint.COL_NAMES, BasicModNamedElement.COMMENT, P_EXTENDED_PROPERTIES, BasicModNamedElement.NAME, BasicModNamedElement.NAME_QUOTED, BasicModNamedElement.NAME_SCRIPTED, BasicModNamedElement.NAME_SURROGATE, P_OBJECT_ID, BasicModElement.OUTDATED, BasicModKey.PRIMARY, BasicModKey.UNDERLYING_INDEX_NAME};
    static final Object[] _DEFAULTS = {Collections.emptyList(), null, Collections.emptyList(), ModelConsts.NO_NAME, false, false, false, Long.MIN_VALUE, false, false, null};
    static final long _INTERNAL = 496L;
  }

  /**
   * The live key; it has no children and keeps all its properties in the delegate.
   */
  static final class Key extends El<MsKey> implements MsKey {
    Key(@NotNull BaseFamily<MsKey, Key> f, @Nullable MsKey d) { super(f, d); }
    private final BaseFamily<?, ?>[] myFamilies = {};
    @Override BaseFamily<?, ?>[] families() { return myFamilies; }
    /**
     * Goes through this El's own list setter, so the varargs form also returns early on unchanged
     * names and marks a real change.
     */
    @Override public void setColNames(String... v) { setColNames(Arrays.asList(v)); }
    @Override public List<String> getColNames() { return myDelegate.getColNames(); }
    /**
     * Column lists are compared whole with eq before the change mark.
     */
    @Override public void setColNames(List<String> v) { if (eq(myDelegate.getColNames(), v)) return; modifying(true); myDelegate.setColNames(v); }
    @Override public List<NameValueType> getExtendedProperties() { return myDelegate.getExtendedProperties(); }
    @Override public void setExtendedProperties(List<NameValueType> v) { if (eq(myDelegate.getExtendedProperties(), v)) return; modifying(true); myDelegate.setExtendedProperties(v); }
    @Override public long getObjectId() { return myDelegate.getObjectId(); }
    @Override public void setObjectId(long v) { if (eq(myDelegate.getObjectId(), v)) return; modifying(true); myDelegate.setObjectId(v); }
    @Override public boolean isPrimary() { return myDelegate.isPrimary(); }
    @Override public void setPrimary(boolean v) { if (eq(myDelegate.isPrimary(), v)) return; modifying(true); myDelegate.setPrimary(v); }
    @Override public String getUnderlyingIndexName() { return myDelegate.getUnderlyingIndexName(); }
    @Override public void setUnderlyingIndexName(String v) { if (eq(myDelegate.getUnderlyingIndexName(), v)) return; modifying(true); myDelegate.setUnderlyingIndexName(v); }
  }

  /**
   * A foreign key's detached form: its own and referenced column names, the referenced key, schema
   * and table names and table id, cascade rules and deferral flags.
   */
  static final class LightForeignKey extends LightEl implements MsForeignKey {
    @Override public @NotNull ObjectKind getKind() { return ObjectKind.FOREIGN_KEY; }
    @Override public @NotNull BasicMetaObject<MsForeignKey> getMetaObject() { return M_ForeignKey; }
    @Override public @NotNull List<ObjectKind> getFamilyKinds() { return List.of(); }
    /**
     * Like LightKey, the varargs form stores an Arrays.asList view through the list setter.
     */
    @Override public void setColNames(String... v) { setColNames(Arrays.asList(v)); }
    private List<String> myColNames = Collections.emptyList();
    @Override public List<String> getColNames() { return myColNames; }
    @Override public void setColNames(List<String> v) { myColNames = v; }
    /**
     * Deferrable and initially deferred start false and are exported only when true.
     */
    private boolean myDeferrable = false;
    @Override public boolean isDeferrable() { return myDeferrable; }
    @Override public void setDeferrable(boolean v) { myDeferrable = v; }
    private List<NameValueType> myExtendedProperties = Collections.emptyList();
    @Override public List<NameValueType> getExtendedProperties() { return myExtendedProperties; }
    @Override public void setExtendedProperties(List<NameValueType> v) { myExtendedProperties = v; }
    private boolean myInitiallyDeferred = false;
    @Override public boolean isInitiallyDeferred() { return myInitiallyDeferred; }
    @Override public void setInitiallyDeferred(boolean v) { myInitiallyDeferred = v; }
    private long myObjectId = Long.MIN_VALUE;
    @Override public long getObjectId() { return myObjectId; }
    @Override public void setObjectId(long v) { myObjectId = v; }
    /**
     * Both cascade rules start at CascadeRule.no_action and are exported only when they differ
     * from it.
     */
    private CascadeRule myOnDelete = CascadeRule.no_action;
    @Override public CascadeRule getOnDelete() { return myOnDelete; }
    @Override public void setOnDelete(CascadeRule v) { myOnDelete = v; }
    private CascadeRule myOnUpdate = CascadeRule.no_action;
    @Override public CascadeRule getOnUpdate() { return myOnUpdate; }
    @Override public void setOnUpdate(CascadeRule v) { myOnUpdate = v; }
    /**
     * Referenced column names are kept apart from the key's own column names.
     */
    private List<String> myRefColNames = Collections.emptyList();
    @Override public List<String> getRefColNames() { return myRefColNames; }
    @Override public void setRefColNames(List<String> v) { myRefColNames = v; }
    private String myRefKeyName = null;
    @Override public String getRefKeyName() { return myRefKeyName; }
    @Override public void setRefKeyName(String v) { myRefKeyName = v; }
    private String myRefSchemaName = null;
    @Override public String getRefSchemaName() { return myRefSchemaName; }
    @Override public void setRefSchemaName(String v) { myRefSchemaName = v; }
    /**
     * The referenced table id starts at 0, unlike the element's own object id, which starts at
     * Long.MIN_VALUE.
     */
    private long myRefTableId = 0;
    @Override public long getRefTableId() { return myRefTableId; }
    @Override public void setRefTableId(long v) { myRefTableId = v; }
    private String myRefTableName = null;
    @Override public String getRefTableName() { return myRefTableName; }
    @Override public void setRefTableName(String v) { myRefTableName = v; }
    /**
     * Writes up to twelve foreign-key entries after LightEl's, from ColNames to RefTableName. A
     * key that differs from the defaults only in its delete rule adds just OnDelete.
     */
    @Override public void exportProperties(@NotNull NameValueConsumer<String> c) {
      super.exportProperties(c);
      if (!eq(myColNames, Collections.emptyList())) c.accept("ColNames", PropertyConverter.exportListOfString(myColNames));
      if (!eq(myDeferrable, false)) c.accept("Deferrable", PropertyConverter.export(myDeferrable));
      if (!eq(myExtendedProperties, Collections.emptyList())) c.accept("ExtendedProperties", PropertyConverter.exportListOfNameValueType(myExtendedProperties));
      if (!eq(myInitiallyDeferred, false)) c.accept("InitiallyDeferred", PropertyConverter.export(myInitiallyDeferred));
      if (!eq(myObjectId, Long.MIN_VALUE)) c.accept("ObjectId", PropertyConverter.export(myObjectId));
      if (!eq(myOnDelete, CascadeRule.no_action)) c.accept("OnDelete", PropertyConverter.export(myOnDelete));
      if (!eq(myOnUpdate, CascadeRule.no_action)) c.accept("OnUpdate", PropertyConverter.export(myOnUpdate));
      if (!eq(myRefColNames, Collections.emptyList())) c.accept("RefColNames", PropertyConverter.exportListOfString(myRefColNames));
      if (!eq(myRefKeyName, null)) c.accept("RefKeyName", PropertyConverter.export(myRefKeyName));
      if (!eq(myRefSchemaName, null)) c.accept("RefSchemaName", PropertyConverter.export(myRefSchemaName));
      if (!eq(myRefTableId, 0)) c.accept("RefTableId", PropertyConverter.export(myRefTableId));
      if (!eq(myRefTableName, null)) c.accept("RefTableName", PropertyConverter.export(myRefTableName));
    }
    /**
     * Absent cascade rules come back as no_action, absent names as null and an absent RefTableId
     * as 0.
     */
    @Override public void importProperties(@NotNull Map<String, String> p) {
      super.importProperties(p);
      { String s = p.get("ColNames"); setColNames(s != null ? PropertyConverter.importListOfString(s) : Collections.emptyList()); }
      { String s = p.get("Deferrable"); setDeferrable(s != null ? PropertyConverter.importBoolean(s) : false); }
      { String s = p.get("ExtendedProperties"); setExtendedProperties(s != null ? PropertyConverter.importListOfNameValueType(s) : Collections.emptyList()); }
      { String s = p.get("InitiallyDeferred"); setInitiallyDeferred(s != null ? PropertyConverter.importBoolean(s) : false); }
      { String s = p.get("ObjectId"); setObjectId(s != null ? PropertyConverter.importLong(s) : Long.MIN_VALUE); }
      { String s = p.get("OnDelete"); setOnDelete(s != null ? PropertyConverter.importCascadeRule(s) : CascadeRule.no_action); }
      { String s = p.get("OnUpdate"); setOnUpdate(s != null ? PropertyConverter.importCascadeRule(s) : CascadeRule.no_action); }
      { String s = p.get("RefColNames"); setRefColNames(s != null ? PropertyConverter.importListOfString(s) : Collections.emptyList()); }
      { String s = p.get("RefKeyName"); setRefKeyName(s != null ? PropertyConverter.importString(s) : null); }
      { String s = p.get("RefSchemaName"); setRefSchemaName(s != null ? PropertyConverter.importString(s) : null); }
      { String s = p.get("RefTableId"); setRefTableId(s != null ? PropertyConverter.importLong(s) : 0); }
      { String s = p.get("RefTableName"); setRefTableName(s != null ? PropertyConverter.importString(s) : null); }
    }
    /**
     * Eighteen properties sorted by name, paired with _DEFAULTS by position: COL_NAMES with the
     * empty list, COMMENT with null, DEFERRABLE with false, and so on to REF_TABLE_ID with 0 and
     * REF_TABLE_NAME with null.
     */
    static final BasicMetaProperty<?>[] _PROPERTIES = {BasicModConstraint.COL_NAMES, BasicModNamedElement.COMMENT, BasicModForeignKey.DEFERRABLE, P_EXTENDED_PROPERTIES, BasicModForeignKey.INITIALLY_DEFERRED, BasicModNamedElement.NAME, BasicModNamedElement.NAME_QUOTED, BasicModNamedElement.NAME_SCRIPTED, BasicModNamedElement.NAME_SURROGATE, P_OBJECT_ID, BasicModForeignKey.ON_DELETE, BasicModForeignKey.ON_UPDATE, BasicModElement.OUTDATED, BasicModForeignKey.REF_COL_NAMES, BasicModForeignKey.REF_KEY_NAME, BasicModForeignKey.REF_SCHEMA_NAME, MsForeignKey.REF_TABLE_ID, BasicModForeignKey.REF_TABLE_NAME};
    static final Object[] _DEFAULTS = {Collections.emptyList(), null, false, Collections.emptyList(), false, ModelConsts.NO_NAME, false, false, false, Long.MIN_VALUE, CascadeRule.no_action, CascadeRule.no_action, false, Collections.emptyList(), null, null, 0, null};
    static final long _INTERNAL = 5056L;
  }

  /**
   * The live foreign key; it has no children, and all its properties live in the delegate.
   */
  static final class ForeignKey extends El<MsForeignKey> implements MsForeignKey {
    ForeignKey(@NotNull BaseFamily<MsForeignKey, ForeignKey> f, @Nullable MsForeignKey d) { super(f, d); }
    private final BaseFamily<?, ?>[] myFamilies = {};
    @Override BaseFamily<?, ?>[] families() { return myFamilies; }
    /**
     * The varargs form funnels into this class's list setter, with its early return and change
     * mark.
     */
    @Override public void setColNames(String... v) { setColNames(Arrays.asList(v)); }
    @Override public List<String> getColNames() { return myDelegate.getColNames(); }
    @Override public void setColNames(List<String> v) { if (eq(myDelegate.getColNames(), v)) return; modifying(true); myDelegate.setColNames(v); }
    @Override public boolean isDeferrable() { return myDelegate.isDeferrable(); }
    @Override public void setDeferrable(boolean v) { if (eq(myDelegate.isDeferrable(), v)) return; modifying(true); myDelegate.setDeferrable(v); }
    @Override public List<NameValueType> getExtendedProperties() { return myDelegate.getExtendedProperties(); }
    @Override public void setExtendedProperties(List<NameValueType> v) { if (eq(myDelegate.getExtendedProperties(), v)) return; modifying(true); myDelegate.setExtendedProperties(v); }
    @Override public boolean isInitiallyDeferred() { return myDelegate.isInitiallyDeferred(); }
    @Override public void setInitiallyDeferred(boolean v) { if (eq(myDelegate.isInitiallyDeferred(), v)) return; modifying(true); myDelegate.setInitiallyDeferred(v); }
    @Override public long getObjectId() { return myDelegate.getObjectId(); }
    @Override public void setObjectId(long v) { if (eq(myDelegate.getObjectId(), v)) return; modifying(true); myDelegate.setObjectId(v); }
    @Override public CascadeRule getOnDelete() { return myDelegate.getOnDelete(); }
    /**
     * A delete rule change is marked before the delegate is written; the update rule below works
     * the same way.
     */
    @Override public void setOnDelete(CascadeRule v) { if (eq(myDelegate.getOnDelete(), v)) return; modifying(true); myDelegate.setOnDelete(v); }
    @Override public CascadeRule getOnUpdate() { return myDelegate.getOnUpdate(); }
    @Override public void setOnUpdate(CascadeRule v) { if (eq(myDelegate.getOnUpdate(), v)) return; modifying(true); myDelegate.setOnUpdate(v); }
    @Override public List<String> getRefColNames() { return myDelegate.getRefColNames(); }
    @Override public void setRefColNames(List<String> v) { if (eq(myDelegate.getRefColNames(), v)) return; modifying(true); myDelegate.setRefColNames(v); }
    @Override public String getRefKeyName() { return myDelegate.getRefKeyName(); }
    @Override public void setRefKeyName(String v) { if (eq(myDelegate.getRefKeyName(), v)) return; modifying(true); myDelegate.setRefKeyName(v); }
    @Override public String getRefSchemaName() { return myDelegate.getRefSchemaName(); }
    @Override public void setRefSchemaName(String v) { if (eq(myDelegate.getRefSchemaName(), v)) return; modifying(true); myDelegate.setRefSchemaName(v); }
    /**
     * The referenced table id is compared with eq like the other values, and an equal id returns
     * early.
     */
    @Override public long getRefTableId() { return myDelegate.getRefTableId(); }
    @Override public void setRefTableId(long v) { if (eq(myDelegate.getRefTableId(), v)) return; modifying(true); myDelegate.setRefTableId(v); }
    @Override public String getRefTableName() { return myDelegate.getRefTableName(); }
    @Override public void setRefTableName(String v) { if (eq(myDelegate.getRefTableName(), v)) return; modifying(true); myDelegate.setRefTableName(v); }
  }

  /**
   * An index's detached form: key, included and reverse-ordered column names, uniqueness,
   * clustering, full-text settings, a condition and lock options.
   */
  static final class LightIndex extends LightEl implements MsIndex {
    @Override public @NotNull ObjectKind getKind() { return ObjectKind.INDEX; }
    @Override public @NotNull BasicMetaObject<MsIndex> getMetaObject() { return M_Index; }
    @Override public @NotNull List<ObjectKind> getFamilyKinds() { return List.of(); }
    /**
     * The varargs form stores an Arrays.asList view through the list setter, as for keys.
     */
    @Override public void setColNames(String... v) { setColNames(Arrays.asList(v)); }
    private boolean myClustering = false;
    @Override public boolean isClustering() { return myClustering; }
    @Override public void setClustering(boolean v) { myClustering = v; }
    /**
     * Key columns are a list, so their order is kept.
     */
    private List<String> myColNames = Collections.emptyList();
    @Override public List<String> getColNames() { return myColNames; }
    @Override public void setColNames(List<String> v) { myColNames = v; }
    /**
     * Null when the index has no condition.
     */
    private String myCondition = null;
    @Override public String getCondition() { return myCondition; }
    @Override public void setCondition(String v) { myCondition = v; }
    private List<NameValueType> myExtendedProperties = Collections.emptyList();
    @Override public List<NameValueType> getExtendedProperties() { return myExtendedProperties; }
    @Override public void setExtendedProperties(List<NameValueType> v) { myExtendedProperties = v; }
    private boolean myFulltext = false;
    @Override public boolean isFulltext() { return myFulltext; }
    @Override public void setFulltext(boolean v) { myFulltext = v; }
    /**
     * The full-text unique index id starts at 0 and is exported only when non-zero.
     */
    private int myFulltextUniqueIndexId = 0;
    @Override public int getFulltextUniqueIndexId() { return myFulltextUniqueIndexId; }
    @Override public void setFulltextUniqueIndexId(int v) { myFulltextUniqueIndexId = v; }
    /**
     * Included columns are a separate list from the key columns.
     */
    private List<String> myIncludeColNames = Collections.emptyList();
    @Override public List<String> getIncludeColNames() { return myIncludeColNames; }
    @Override public void setIncludeColNames(List<String> v) { myIncludeColNames = v; }
    private long myObjectId = Long.MIN_VALUE;
    @Override public long getObjectId() { return myObjectId; }
    @Override public void setObjectId(long v) { myObjectId = v; }
    /**
     * Both lock options start false and are exported only when true.
     */
    private boolean myOptionAllowPageLocks = false;
    @Override public boolean isOptionAllowPageLocks() { return myOptionAllowPageLocks; }
    @Override public void setOptionAllowPageLocks(boolean v) { myOptionAllowPageLocks = v; }
    private boolean myOptionAllowRowLocks = false;
    @Override public boolean isOptionAllowRowLocks() { return myOptionAllowRowLocks; }
    @Override public void setOptionAllowRowLocks(boolean v) { myOptionAllowRowLocks = v; }
    /**
     * Reverse column names are a Set starting as the shared empty set, exported with the
     * set-of-string converter.
     */
    private Set<String> myReverseColNames = Collections.emptySet();
    @Override public Set<String> getReverseColNames() { return myReverseColNames; }
    @Override public void setReverseColNames(Set<String> v) { myReverseColNames = v; }
    private boolean myUnique = false;
    @Override public boolean isUnique() { return myUnique; }
    @Override public void setUnique(boolean v) { myUnique = v; }
    /**
     * Writes twelve index keys after LightEl's, from Clustering to Unique. A unique index on one
     * column adds ColNames and Unique, and nothing else that is still at its default.
     */
    @Override public void exportProperties(@NotNull NameValueConsumer<String> c) {
      super.exportProperties(c);
      if (!eq(myClustering, false)) c.accept("Clustering", PropertyConverter.export(myClustering));
      if (!eq(myColNames, Collections.emptyList())) c.accept("ColNames", PropertyConverter.exportListOfString(myColNames));
      if (!eq(myCondition, null)) c.accept("Condition", PropertyConverter.export(myCondition));
      if (!eq(myExtendedProperties, Collections.emptyList())) c.accept("ExtendedProperties", PropertyConverter.exportListOfNameValueType(myExtendedProperties));
      if (!eq(myFulltext, false)) c.accept("Fulltext", PropertyConverter.export(myFulltext));
      if (!eq(myFulltextUniqueIndexId, 0)) c.accept("FulltextUniqueIndexId", PropertyConverter.export(myFulltextUniqueIndexId));
      if (!eq(myIncludeColNames, Collections.emptyList())) c.accept("IncludeColNames", PropertyConverter.exportListOfString(myIncludeColNames));
      if (!eq(myObjectId, Long.MIN_VALUE)) c.accept("ObjectId", PropertyConverter.export(myObjectId));
      if (!eq(myOptionAllowPageLocks, false)) c.accept("OptionAllowPageLocks", PropertyConverter.export(myOptionAllowPageLocks));
      if (!eq(myOptionAllowRowLocks, false)) c.accept("OptionAllowRowLocks", PropertyConverter.export(myOptionAllowRowLocks));
      if (!eq(myReverseColNames, Collections.emptySet())) c.accept("ReverseColNames", PropertyConverter.exportSetOfString(myReverseColNames));
      if (!eq(myUnique, false)) c.accept("Unique", PropertyConverter.export(myUnique));
    }
    /**
     * A missing ReverseColNames resets to the empty set, and the missing list keys to the empty
     * list.
     */
    @Override public void importProperties(@NotNull Map<String, String> p) {
      super.importProperties(p);
      { String s = p.get("Clustering"); setClustering(s != null ? PropertyConverter.importBoolean(s) : false); }
      { String s = p.get("ColNames"); setColNames(s != null ? PropertyConverter.importListOfString(s) : Collections.emptyList()); }
      { String s = p.get("Condition"); setCondition(s != null ? PropertyConverter.importString(s) : null); }
      { String s = p.get("ExtendedProperties"); setExtendedProperties(s != null ? PropertyConverter.importListOfNameValueType(s) : Collections.emptyList()); }
      { String s = p.get("Fulltext"); setFulltext(s != null ? PropertyConverter.importBoolean(s) : false); }
      { String s = p.get("FulltextUniqueIndexId"); setFulltextUniqueIndexId(s != null ? PropertyConverter.importInt(s) : 0); }
      { String s = p.get("IncludeColNames"); setIncludeColNames(s != null ? PropertyConverter.importListOfString(s) : Collections.emptyList()); }
      { String s = p.get("ObjectId"); setObjectId(s != null ? PropertyConverter.importLong(s) : Long.MIN_VALUE); }
      { String s = p.get("OptionAllowPageLocks"); setOptionAllowPageLocks(s != null ? PropertyConverter.importBoolean(s) : false); }
      { String s = p.get("OptionAllowRowLocks"); setOptionAllowRowLocks(s != null ? PropertyConverter.importBoolean(s) : false); }
      { String s = p.get("ReverseColNames"); setReverseColNames(s != null ? PropertyConverter.importSetOfString(s) : Collections.emptySet()); }
      { String s = p.get("Unique"); setUnique(s != null ? PropertyConverter.importBoolean(s) : false); }
    }
    /**
     * Eighteen properties, mostly MsIndex bindings, sorted by name and paired with _DEFAULTS by
     * position; for example, REVERSE_COL_NAMES pairs with the empty set and
     * FULLTEXT_UNIQUE_INDEX_ID with 0.
     */
    static final BasicMetaProperty<?>[] _PROPERTIES = {MsIndex.CLUSTERING, MsIndex.COL_NAMES, BasicModNamedElement.COMMENT, MsIndex.CONDITION, P_EXTENDED_PROPERTIES, MsIndex.FULLTEXT, MsIndex.FULLTEXT_UNIQUE_INDEX_ID, MsIndex.INCLUDE_COL_NAMES, BasicModNamedElement.NAME, BasicModNamedElement.NAME_QUOTED, BasicModNamedElement.NAME_SCRIPTED, BasicModNamedElement.NAME_SURROGATE, P_OBJECT_ID, MsIndex.OPTION_ALLOW_PAGE_LOCKS, MsIndex.OPTION_ALLOW_ROW_LOCKS, BasicModElement.OUTDATED, MsIndex.REVERSE_COL_NAMES, MsIndex.UNIQUE};
    static final Object[] _DEFAULTS = {false, Collections.emptyList(), null, null, Collections.emptyList(), false, 0, Collections.emptyList(), ModelConsts.NO_NAME, false, false, false, Long.MIN_VALUE, false, false, false, Collections.emptySet(), false};
    static final long _INTERNAL = 40448L;
  }

  /**
   * The live index; the same class serves both tables' and table types' index families.
   */
  static final class Index extends El<MsIndex> implements MsIndex {
    Index(@NotNull BaseFamily<MsIndex, Index> f, @Nullable MsIndex d) { super(f, d); }
    private final BaseFamily<?, ?>[] myFamilies = {};
    @Override BaseFamily<?, ?>[] families() { return myFamilies; }
    /**
     * The varargs setter passes through the list setter here, so it records changes like any other
     * setter.
     */
    @Override public void setColNames(String... v) { setColNames(Arrays.asList(v)); }
    @Override public boolean isClustering() { return myDelegate.isClustering(); }
    @Override public void setClustering(boolean v) { if (eq(myDelegate.isClustering(), v)) return; modifying(true); myDelegate.setClustering(v); }
    @Override public List<String> getColNames() { return myDelegate.getColNames(); }
    @Override public void setColNames(List<String> v) { if (eq(myDelegate.getColNames(), v)) return; modifying(true); myDelegate.setColNames(v); }
    @Override public String getCondition() { return myDelegate.getCondition(); }
    @Override public void setCondition(String v) { if (eq(myDelegate.getCondition(), v)) return; modifying(true); myDelegate.setCondition(v); }
    @Override public List<NameValueType> getExtendedProperties() { return myDelegate.getExtendedProperties(); }
    @Override public void setExtendedProperties(List<NameValueType> v) { if (eq(myDelegate.getExtendedProperties(), v)) return; modifying(true); myDelegate.setExtendedProperties(v); }
    @Override public boolean isFulltext() { return myDelegate.isFulltext(); }
    @Override public void setFulltext(boolean v) { if (eq(myDelegate.isFulltext(), v)) return; modifying(true); myDelegate.setFulltext(v); }
    @Override public int getFulltextUniqueIndexId() { return myDelegate.getFulltextUniqueIndexId(); }
    @Override public void setFulltextUniqueIndexId(int v) { if (eq(myDelegate.getFulltextUniqueIndexId(), v)) return; modifying(true); myDelegate.setFulltextUniqueIndexId(v); }
    @Override public List<String> getIncludeColNames() { return myDelegate.getIncludeColNames(); }
    @Override public void setIncludeColNames(List<String> v) { if (eq(myDelegate.getIncludeColNames(), v)) return; modifying(true); myDelegate.setIncludeColNames(v); }
    @Override public long getObjectId() { return myDelegate.getObjectId(); }
    @Override public void setObjectId(long v) { if (eq(myDelegate.getObjectId(), v)) return; modifying(true); myDelegate.setObjectId(v); }
    @Override public boolean isOptionAllowPageLocks() { return myDelegate.isOptionAllowPageLocks(); }
    @Override public void setOptionAllowPageLocks(boolean v) { if (eq(myDelegate.isOptionAllowPageLocks(), v)) return; modifying(true); myDelegate.setOptionAllowPageLocks(v); }
    @Override public boolean isOptionAllowRowLocks() { return myDelegate.isOptionAllowRowLocks(); }
    @Override public void setOptionAllowRowLocks(boolean v) { if (eq(myDelegate.isOptionAllowRowLocks(), v)) return; modifying(true); myDelegate.setOptionAllowRowLocks(v); }
    @Override public Set<String> getReverseColNames() { return myDelegate.getReverseColNames(); }
    /**
     * Reverse column sets are compared whole with eq before the change mark.
     */
    @Override public void setReverseColNames(Set<String> v) { if (eq(myDelegate.getReverseColNames(), v)) return; modifying(true); myDelegate.setReverseColNames(v); }
    @Override public boolean isUnique() { return myDelegate.isUnique(); }
    @Override public void setUnique(boolean v) { if (eq(myDelegate.isUnique(), v)) return; modifying(true); myDelegate.setUnique(v); }
  }

  /**
   * A default constraint's detached form: column names, default expression, extended properties
   * and object id.
   */
  static final class LightDefaultConstraint extends LightEl implements MsDefaultConstraint {
    @Override public @NotNull ObjectKind getKind() { return ObjectKind.DEFAULT; }
    @Override public @NotNull BasicMetaObject<MsDefaultConstraint> getMetaObject() { return M_DefaultConstraint; }
    @Override public @NotNull List<ObjectKind> getFamilyKinds() { return List.of(); }
    @Override public void setColNames(String... v) { setColNames(Arrays.asList(v)); }
    private List<String> myColNames = Collections.emptyList();
    @Override public List<String> getColNames() { return myColNames; }
    @Override public void setColNames(List<String> v) { myColNames = v; }
    /**
     * Null until an expression is set, and what import restores when DefaultExpression is missing.
     */
    private String myDefaultExpression = null;
    @Override public String getDefaultExpression() { return myDefaultExpression; }
    @Override public void setDefaultExpression(String v) { myDefaultExpression = v; }
    private List<NameValueType> myExtendedProperties = Collections.emptyList();
    @Override public List<NameValueType> getExtendedProperties() { return myExtendedProperties; }
    @Override public void setExtendedProperties(List<NameValueType> v) { myExtendedProperties = v; }
    private long myObjectId = Long.MIN_VALUE;
    @Override public long getObjectId() { return myObjectId; }
    @Override public void setObjectId(long v) { myObjectId = v; }
    /**
     * Writes four keys after LightEl's: ColNames, DefaultExpression, ExtendedProperties and
     * ObjectId.
     */
    @Override public void exportProperties(@NotNull NameValueConsumer<String> c) {
      super.exportProperties(c);
      if (!eq(myColNames, Collections.emptyList())) c.accept("ColNames", PropertyConverter.exportListOfString(myColNames));
      if (!eq(myDefaultExpression, null)) c.accept("DefaultExpression", PropertyConverter.export(myDefaultExpression));
      if (!eq(myExtendedProperties, Collections.emptyList())) c.accept("ExtendedProperties", PropertyConverter.exportListOfNameValueType(myExtendedProperties));
      if (!eq(myObjectId, Long.MIN_VALUE)) c.accept("ObjectId", PropertyConverter.export(myObjectId));
    }
    /**
     * Missing ColNames resets to the empty list, and a missing DefaultExpression to null.
     */
    @Override public void importProperties(@NotNull Map<String, String> p) {
      super.importProperties(p);
      { String s = p.get("ColNames"); setColNames(s != null ? PropertyConverter.importListOfString(s) : Collections.emptyList()); }
      { String s = p.get("DefaultExpression"); setDefaultExpression(s != null ? PropertyConverter.importString(s) : null); }
      { String s = p.get("ExtendedProperties"); setExtendedProperties(s != null ? PropertyConverter.importListOfNameValueType(s) : Collections.emptyList()); }
      { String s = p.get("ObjectId"); setObjectId(s != null ? PropertyConverter.importLong(s) : Long.MIN_VALUE); }
    }
    /**
     * Ten properties sorted by name, with COL_NAMES through MsDefaultConstraint's binding.
     * DEFAULT_EXPRESSION pairs with null and OBJECT_ID with Long.MIN_VALUE.
     */
    static final BasicMetaProperty<?>[] _PROPERTIES = {MsDefaultConstraint.COL_NAMES, BasicModNamedElement.COMMENT, MsDefaultConstraint.DEFAULT_EXPRESSION, P_EXTENDED_PROPERTIES, BasicModNamedElement.NAME, BasicModNamedElement.NAME_QUOTED, BasicModNamedElement.NAME_SCRIPTED, BasicModNamedElement.NAME_SURROGATE, P_OBJECT_ID, BasicModElement.OUTDATED};
    static final Object[] _DEFAULTS = {Collections.emptyList(), null, null, Collections.emptyList(), ModelConsts.NO_NAME, false, false, false, Long.MIN_VALUE, false};
    static final long _INTERNAL = 992L;
  }

  /**
   * The live default constraint, kept in its table's default-constraint family, apart from the
   * columns it names.
   */
  static final class DefaultConstraint extends El<MsDefaultConstraint> implements MsDefaultConstraint {
    DefaultConstraint(@NotNull BaseFamily<MsDefaultConstraint, DefaultConstraint> f, @Nullable MsDefaultConstraint d) { super(f, d); }
    private final BaseFamily<?, ?>[] myFamilies = {};
    @Override BaseFamily<?, ?>[] families() { return myFamilies; }
    /**
     * The varargs form reaches this class's list setter, with its change mark.
     */
    @Override public void setColNames(String... v) { setColNames(Arrays.asList(v)); }
    @Override public List<String> getColNames() { return myDelegate.getColNames(); }
    @Override public void setColNames(List<String> v) { if (eq(myDelegate.getColNames(), v)) return; modifying(true); myDelegate.setColNames(v); }
    @Override public String getDefaultExpression() { return myDelegate.getDefaultExpression(); }
    @Override public void setDefaultExpression(String v) { if (eq(myDelegate.getDefaultExpression(), v)) return; modifying(true); myDelegate.setDefaultExpression(v); }
    @Override public List<NameValueType> getExtendedProperties() { return myDelegate.getExtendedProperties(); }
    @Override public void setExtendedProperties(List<NameValueType> v) { if (eq(myDelegate.getExtendedProperties(), v)) return; modifying(true); myDelegate.setExtendedProperties(v); }
    @Override public long getObjectId() { return myDelegate.getObjectId(); }
    @Override public void setObjectId(long v) { if (eq(myDelegate.getObjectId(), v)) return; modifying(true); myDelegate.setObjectId(v); }
  }

  /**
   * A trigger's detached form: events and turn, column names, condition, disabled, encrypted and
   * not-for-replication flags, timestamps and source length.
   */
  static final class LightTrigger extends LightEl implements MsTrigger {
    @Override public @NotNull ObjectKind getKind() { return ObjectKind.TRIGGER; }
    @Override public @NotNull BasicMetaObject<MsTrigger> getMetaObject() { return M_Trigger; }
    @Override public @NotNull List<ObjectKind> getFamilyKinds() { return List.of(); }
    /**
     * Column names start as the shared empty list.
     */
    private List<String> myColNames = Collections.emptyList();
    @Override public List<String> getColNames() { return myColNames; }
    @Override public void setColNames(List<String> v) { myColNames = v; }
    private String myCondition = null;
    @Override public String getCondition() { return myCondition; }
    @Override public void setCondition(String v) { myCondition = v; }
    private Date myCreatedTimestamp = null;
    @Override public Date getCreatedTimestamp() { return myCreatedTimestamp; }
    @Override public void setCreatedTimestamp(Date v) { myCreatedTimestamp = v; }
    /**
     * Disabled and encrypted start false and are exported only when true.
     */
    private boolean myDisabled = false;
    @Override public boolean isDisabled() { return myDisabled; }
    @Override public void setDisabled(boolean v) { myDisabled = v; }
    private boolean myEncrypted = false;
    @Override public boolean isEncrypted() { return myEncrypted; }
    @Override public void setEncrypted(boolean v) { myEncrypted = v; }
    /**
     * Events are a Set that starts empty. MsCreateTriggerStatement writes them in TrigEvent
     * declaration order, whatever the set's own order.
     */
    private Set<TrigEvent> myEvents = Collections.emptySet();
    @Override public Set<TrigEvent> getEvents() { return myEvents; }
    @Override public void setEvents(Set<TrigEvent> v) { myEvents = v; }
    private List<NameValueType> myExtendedProperties = Collections.emptyList();
    @Override public List<NameValueType> getExtendedProperties() { return myExtendedProperties; }
    @Override public void setExtendedProperties(List<NameValueType> v) { myExtendedProperties = v; }
    private Date myModifiedTimestamp = null;
    @Override public Date getModifiedTimestamp() { return myModifiedTimestamp; }
    @Override public void setModifiedTimestamp(Date v) { myModifiedTimestamp = v; }
    /**
     * When set, MsCreateTriggerStatement adds "not for replication" to the generated create
     * statement.
     */
    private boolean myNotForReplication = false;
    @Override public boolean isNotForReplication() { return myNotForReplication; }
    @Override public void setNotForReplication(boolean v) { myNotForReplication = v; }
    private long myObjectId = Long.MIN_VALUE;
    @Override public long getObjectId() { return myObjectId; }
    @Override public void setObjectId(long v) { myObjectId = v; }
    /**
     * Source length starts at 0 and is exported only when non-zero.
     */
    private int mySourceTextLength = 0;
    @Override public int getSourceTextLength() { return mySourceTextLength; }
    @Override public void setSourceTextLength(int v) { mySourceTextLength = v; }
    /**
     * The turn starts null. MsCreateTriggerStatement writes "after" for any turn other than
     * INSTEAD_OF, null included.
     */
    private TrigTurn myTurn = null;
    @Override public TrigTurn getTurn() { return myTurn; }
    @Override public void setTurn(TrigTurn v) { myTurn = v; }
    /**
     * Writes twelve trigger keys after LightEl's, from ColNames to Turn; the events go through the
     * set-of-TrigEvent converter.
     */
    @Override public void exportProperties(@NotNull NameValueConsumer<String> c) {
      super.exportProperties(c);
      if (!eq(myColNames, Collections.emptyList())) c.accept("ColNames", PropertyConverter.exportListOfString(myColNames));
      if (!eq(myCondition, null)) c.accept("Condition", PropertyConverter.export(myCondition));
      if (!eq(myCreatedTimestamp, null)) c.accept("CreatedTimestamp", PropertyConverter.export(myCreatedTimestamp));
      if (!eq(myDisabled, false)) c.accept("Disabled", PropertyConverter.export(myDisabled));
      if (!eq(myEncrypted, false)) c.accept("Encrypted", PropertyConverter.export(myEncrypted));
      if (!eq(myEvents, Collections.emptySet())) c.accept("Events", PropertyConverter.exportSetOfTrigEvent(myEvents));
      if (!eq(myExtendedProperties, Collections.emptyList())) c.accept("ExtendedProperties", PropertyConverter.exportListOfNameValueType(myExtendedProperties));
      if (!eq(myModifiedTimestamp, null)) c.accept("ModifiedTimestamp", PropertyConverter.export(myModifiedTimestamp));
      if (!eq(myNotForReplication, false)) c.accept("NotForReplication", PropertyConverter.export(myNotForReplication));
      if (!eq(myObjectId, Long.MIN_VALUE)) c.accept("ObjectId", PropertyConverter.export(myObjectId));
      if (!eq(mySourceTextLength, 0)) c.accept("SourceTextLength", PropertyConverter.export(mySourceTextLength));
      if (!eq(myTurn, null)) c.accept("Turn", PropertyConverter.export(myTurn));
    }
    /**
     * A missing Turn resets to null, and a missing Events to the empty set.
     */
    @Override public void importProperties(@NotNull Map<String, String> p) {
      super.importProperties(p);
      { String s = p.get("ColNames"); setColNames(s != null ? PropertyConverter.importListOfString(s) : Collections.emptyList()); }
      { String s = p.get("Condition"); setCondition(s != null ? PropertyConverter.importString(s) : null); }
      { String s = p.get("CreatedTimestamp"); setCreatedTimestamp(s != null ? PropertyConverter.importDate(s) : null); }
      { String s = p.get("Disabled"); setDisabled(s != null ? PropertyConverter.importBoolean(s) : false); }
      { String s = p.get("Encrypted"); setEncrypted(s != null ? PropertyConverter.importBoolean(s) : false); }
      { String s = p.get("Events"); setEvents(s != null ? PropertyConverter.importSetOfTrigEvent(s) : Collections.emptySet()); }
      { String s = p.get("ExtendedProperties"); setExtendedProperties(s != null ? PropertyConverter.importListOfNameValueType(s) : Collections.emptyList()); }
      { String s = p.get("ModifiedTimestamp"); setModifiedTimestamp(s != null ? PropertyConverter.importDate(s) : null); }
      { String s = p.get("NotForReplication"); setNotForReplication(s != null ? PropertyConverter.importBoolean(s) : false); }
      { String s = p.get("ObjectId"); setObjectId(s != null ? PropertyConverter.importLong(s) : Long.MIN_VALUE); }
      { String s = p.get("SourceTextLength"); setSourceTextLength(s != null ? PropertyConverter.importInt(s) : 0); }
      { String s = p.get("Turn"); setTurn(s != null ? PropertyConverter.importTrigTurn(s) : null); }
    }
    /**
     * Eighteen properties sorted by name. EVENTS pairs with the empty set, SOURCE_TEXT_LENGTH with
     * 0 and TURN with null.
     */
    static final BasicMetaProperty<?>[] _PROPERTIES = {BasicModTrigger.COL_NAMES, BasicModNamedElement.COMMENT, BasicModTrigger.CONDITION, P_CREATED_TIMESTAMP, MsTrigger.DISABLED, MsSourceAware.ENCRYPTED, BasicModTrigger.EVENTS, P_EXTENDED_PROPERTIES, P_MODIFIED_TIMESTAMP, BasicModNamedElement.NAME, BasicModNamedElement.NAME_QUOTED, BasicModNamedElement.NAME_SCRIPTED, BasicModNamedElement.NAME_SURROGATE, MsTrigger.NOT_FOR_REPLICATION, P_OBJECT_ID, BasicModElement.OUTDATED, BasicModSourceAware.SOURCE_TEXT_LENGTH, BasicModTrigger.TURN};
    static final Object[] _DEFAULTS = {Collections.emptyList(), null, null, null, false, false, Collections.emptySet(), Collections.emptyList(), null, ModelConsts.NO_NAME, false, false, false, false, Long.MIN_VALUE, false, 0, null};
    static final long _INTERNAL = 122120L;
  }

  /**
   * The live trigger; it has no children, and all trigger properties live in the delegate.
   */
  static final class Trigger extends El<MsTrigger> implements MsTrigger {
    Trigger(@NotNull BaseFamily<MsTrigger, Trigger> f, @Nullable MsTrigger d) { super(f, d); }
    private final BaseFamily<?, ?>[] myFamilies = {};
    @Override BaseFamily<?, ?>[] families() { return myFamilies; }
    @Override public List<String> getColNames() { return myDelegate.getColNames(); }
    @Override public void setColNames(List<String> v) { if (eq(myDelegate.getColNames(), v)) return; modifying(true); myDelegate.setColNames(v); }
    @Override public String getCondition() { return myDelegate.getCondition(); }
    @Override public void setCondition(String v) { if (eq(myDelegate.getCondition(), v)) return; modifying(true); myDelegate.setCondition(v); }
    @Override public Date getCreatedTimestamp() { return myDelegate.getCreatedTimestamp(); }
    @Override public void setCreatedTimestamp(Date v) { if (eq(myDelegate.getCreatedTimestamp(), v)) return; modifying(true); myDelegate.setCreatedTimestamp(v); }
    @Override public boolean isDisabled() { return myDelegate.isDisabled(); }
    @Override public void setDisabled(boolean v) { if (eq(myDelegate.isDisabled(), v)) return; modifying(true); myDelegate.setDisabled(v); }
    @Override public boolean isEncrypted() { return myDelegate.isEncrypted(); }
    @Override public void setEncrypted(boolean v) { if (eq(myDelegate.isEncrypted(), v)) return; modifying(true); myDelegate.setEncrypted(v); }
    @Override public Set<TrigEvent> getEvents() { return myDelegate.getEvents(); }
    /**
     * An event set is compared whole with eq before the change mark.
     */
    @Override public void setEvents(Set<TrigEvent> v) { if (eq(myDelegate.getEvents(), v)) return; modifying(true); myDelegate.setEvents(v); }
    @Override public List<NameValueType> getExtendedProperties() { return myDelegate.getExtendedProperties(); }
    @Override public void setExtendedProperties(List<NameValueType> v) { if (eq(myDelegate.getExtendedProperties(), v)) return; modifying(true); myDelegate.setExtendedProperties(v); }
    @Override public Date getModifiedTimestamp() { return myDelegate.getModifiedTimestamp(); }
    @Override public void setModifiedTimestamp(Date v) { if (eq(myDelegate.getModifiedTimestamp(), v)) return; modifying(true); myDelegate.setModifiedTimestamp(v); }
    @Override public boolean isNotForReplication() { return myDelegate.isNotForReplication(); }
    @Override public void setNotForReplication(boolean v) { if (eq(myDelegate.isNotForReplication(), v)) return; modifying(true); myDelegate.setNotForReplication(v); }
    @Override public long getObjectId() { return myDelegate.getObjectId(); }
    @Override public void setObjectId(long v) { if (eq(myDelegate.getObjectId(), v)) return; modifying(true); myDelegate.setObjectId(v); }
    @Override public int getSourceTextLength() { return myDelegate.getSourceTextLength(); }
    @Override public void setSourceTextLength(int v) { if (eq(myDelegate.getSourceTextLength(), v)) return; modifying(true); myDelegate.setSourceTextLength(v); }
    @Override public TrigTurn getTurn() { return myDelegate.getTurn(); }
    /**
     * The create statement reads the turn through getTurn, which here reads the delegate.
     */
    @Override public void setTurn(TrigTurn v) { if (eq(myDelegate.getTurn(), v)) return; modifying(true); myDelegate.setTurn(v); }
  }

  /**
   * A routine's detached form: kind and type, encryption flag, timestamps, source length, extended
   * properties and object id, with an empty argument family.
   */
  static final class LightRoutine extends LightEl implements MsRoutine {
    @Override public @NotNull ObjectKind getKind() { return ObjectKind.ROUTINE; }
    @Override public @NotNull BasicMetaObject<MsRoutine> getMetaObject() { return M_Routine; }
    /**
     * The only child kind is ARGUMENT.
     */
    @Override public @NotNull List<ObjectKind> getFamilyKinds() { return List.of(ObjectKind.ARGUMENT); }
    /**
     * Arguments use a positioning family type, like table columns.
     */
    @SuppressWarnings("unchecked") @Override public @NotNull ModPositioningNamingFamily<? extends MsArgument> getArguments() { return NullFamily.INSTANCE; }
    private Date myCreatedTimestamp = null;
    @Override public Date getCreatedTimestamp() { return myCreatedTimestamp; }
    @Override public void setCreatedTimestamp(Date v) { myCreatedTimestamp = v; }
    /**
     * Encrypted starts false and is exported only when true.
     */
    private boolean myEncrypted = false;
    @Override public boolean isEncrypted() { return myEncrypted; }
    @Override public void setEncrypted(boolean v) { myEncrypted = v; }
    private List<NameValueType> myExtendedProperties = Collections.emptyList();
    @Override public List<NameValueType> getExtendedProperties() { return myExtendedProperties; }
    @Override public void setExtendedProperties(List<NameValueType> v) { myExtendedProperties = v; }
    private Date myModifiedTimestamp = null;
    @Override public Date getModifiedTimestamp() { return myModifiedTimestamp; }
    @Override public void setModifiedTimestamp(Date v) { myModifiedTimestamp = v; }
    private long myObjectId = Long.MIN_VALUE;
    @Override public long getObjectId() { return myObjectId; }
    @Override public void setObjectId(long v) { myObjectId = v; }
    /**
     * The routine kind starts as DasRoutine.Kind.NONE, and the routine type as null.
     */
    private DasRoutine.Kind myRoutineKind = DasRoutine.Kind.NONE;
    @Override public DasRoutine.Kind getRoutineKind() { return myRoutineKind; }
    @Override public void setRoutineKind(DasRoutine.Kind v) { myRoutineKind = v; }
    private String myRoutineType = null;
    @Override public String getRoutineType() { return myRoutineType; }
    @Override public void setRoutineType(String v) { myRoutineType = v; }
    private int mySourceTextLength = 0;
    @Override public int getSourceTextLength() { return mySourceTextLength; }
    @Override public void setSourceTextLength(int v) { mySourceTextLength = v; }
    /**
     * Writes eight routine keys after LightEl's; RoutineKind appears only when it is not NONE.
     */
    @Override public void exportProperties(@NotNull NameValueConsumer<String> c) {
      super.exportProperties(c);
      if (!eq(myCreatedTimestamp, null)) c.accept("CreatedTimestamp", PropertyConverter.export(myCreatedTimestamp));
      if (!eq(myEncrypted, false)) c.accept("Encrypted", PropertyConverter.export(myEncrypted));
      if (!eq(myExtendedProperties, Collections.emptyList())) c.accept("ExtendedProperties", PropertyConverter.exportListOfNameValueType(myExtendedProperties));
      if (!eq(myModifiedTimestamp, null)) c.accept("ModifiedTimestamp", PropertyConverter.export(myModifiedTimestamp));
      if (!eq(myObjectId, Long.MIN_VALUE)) c.accept("ObjectId", PropertyConverter.export(myObjectId));
      if (!eq(myRoutineKind, DasRoutine.Kind.NONE)) c.accept("RoutineKind", PropertyConverter.export(myRoutineKind));
      if (!eq(myRoutineType, null)) c.accept("RoutineType", PropertyConverter.export(myRoutineType));
      if (!eq(mySourceTextLength, 0)) c.accept("SourceTextLength", PropertyConverter.export(mySourceTextLength));
    }
    /**
     * A missing RoutineKind resets to NONE, the same default the field starts with.
     */
    @Override public void importProperties(@NotNull Map<String, String> p) {
      super.importProperties(p);
      { String s = p.get("CreatedTimestamp"); setCreatedTimestamp(s != null ? PropertyConverter.importDate(s) : null); }
      { String s = p.get("Encrypted"); setEncrypted(s != null ? PropertyConverter.importBoolean(s) : false); }
      { String s = p.get("ExtendedProperties"); setExtendedProperties(s != null ? PropertyConverter.importListOfNameValueType(s) : Collections.emptyList()); }
      { String s = p.get("ModifiedTimestamp"); setModifiedTimestamp(s != null ? PropertyConverter.importDate(s) : null); }
      { String s = p.get("ObjectId"); setObjectId(s != null ? PropertyConverter.importLong(s) : Long.MIN_VALUE); }
      { String s = p.get("RoutineKind"); setRoutineKind(s != null ? PropertyConverter.importDasRoutineKind(s) : DasRoutine.Kind.NONE); }
      { String s = p.get("RoutineType"); setRoutineType(s != null ? PropertyConverter.importString(s) : null); }
      { String s = p.get("SourceTextLength"); setSourceTextLength(s != null ? PropertyConverter.importInt(s) : 0); }
    }
    /**
     * Fourteen properties. ROUTINE_KIND pairs with NONE and ROUTINE_TYPE, bound on MsRoutine, with
     * null.
     */
    static final BasicMetaProperty<?>[] _PROPERTIES = {BasicModNamedElement.COMMENT, P_CREATED_TIMESTAMP, MsSourceAware.ENCRYPTED, P_EXTENDED_PROPERTIES, P_MODIFIED_TIMESTAMP, BasicModNamedElement.NAME, BasicModNamedElement.NAME_QUOTED, BasicModNamedElement.NAME_SCRIPTED, BasicModNamedElement.NAME_SURROGATE, P_OBJECT_ID, BasicModElement.OUTDATED, BasicModRoutine.ROUTINE_KIND, MsRoutine.ROUTINE_TYPE, BasicModSourceAware.SOURCE_TEXT_LENGTH};
    static final Object[] _DEFAULTS = {null, null, false, Collections.emptyList(), null, ModelConsts.NO_NAME, false, false, false, Long.MIN_VALUE, false, DasRoutine.Kind.NONE, null, 0};
    static final long _INTERNAL = 10194L;
  }

  /**
   * The live routine, with one argument family and forwarded properties.
   */
  static final class Routine extends El<MsRoutine> implements MsRoutine {
    Routine(@NotNull BaseFamily<MsRoutine, Routine> f, @Nullable MsRoutine d) { super(f, d); }
    /**
     * Arguments are created by Argument::new in a positioning family, each with this routine as
     * parent.
     */
    private final BasePositioningNamingFamily<MsArgument, Argument> myArguments = new BasePositioningNamingFamily<>(this, ObjectKind.ARGUMENT, Argument::new);
    @Override public @NotNull ModPositioningNamingFamily<? extends MsArgument> getArguments() { return myArguments; }
    /**
     * The routine's only child family.
     */
    private final BaseFamily<?, ?>[] myFamilies = {myArguments};
    @Override BaseFamily<?, ?>[] families() { return myFamilies; }
    @Override public Date getCreatedTimestamp() { return myDelegate.getCreatedTimestamp(); }
    @Override public void setCreatedTimestamp(Date v) { if (eq(myDelegate.getCreatedTimestamp(), v)) return; modifying(true); myDelegate.setCreatedTimestamp(v); }
    @Override public boolean isEncrypted() { return myDelegate.isEncrypted(); }
    @Override public void setEncrypted(boolean v) { if (eq(myDelegate.isEncrypted(), v)) return; modifying(true); myDelegate.setEncrypted(v); }
    @Override public List<NameValueType> getExtendedProperties() { return myDelegate.getExtendedProperties(); }
    @Override public void setExtendedProperties(List<NameValueType> v) { if (eq(myDelegate.getExtendedProperties(), v)) return; modifying(true); myDelegate.setExtendedProperties(v); }
    @Override public Date getModifiedTimestamp() { return myDelegate.getModifiedTimestamp(); }
    @Override public void setModifiedTimestamp(Date v) { if (eq(myDelegate.getModifiedTimestamp(), v)) return; modifying(true); myDelegate.setModifiedTimestamp(v); }
    @Override public long getObjectId() { return myDelegate.getObjectId(); }
    @Override public void setObjectId(long v) { if (eq(myDelegate.getObjectId(), v)) return; modifying(true); myDelegate.setObjectId(v); }
    @Override public DasRoutine.Kind getRoutineKind() { return myDelegate.getRoutineKind(); }
    /**
     * A change of routine kind is marked before the delegate is written.
     */
    @Override public void setRoutineKind(DasRoutine.Kind v) { if (eq(myDelegate.getRoutineKind(), v)) return; modifying(true); myDelegate.setRoutineKind(v); }
    @Override public String getRoutineType() { return myDelegate.getRoutineType(); }
    @Override public void setRoutineType(String v) { if (eq(myDelegate.getRoutineType(), v)) return; modifying(true); myDelegate.setRoutineType(v); }
    @Override public int getSourceTextLength() { return myDelegate.getSourceTextLength(); }
    @Override public void setSourceTextLength(int v) { if (eq(myDelegate.getSourceTextLength(), v)) return; modifying(true); myDelegate.setSourceTextLength(v); }
  }

  /**
   * An argument's detached form: direction, data type, default expression, not-null flag and
   * position; it has no object id or extended properties.
   */
  static final class LightArgument extends LightEl implements MsArgument {
    @Override public @NotNull ObjectKind getKind() { return ObjectKind.ARGUMENT; }
    @Override public @NotNull BasicMetaObject<MsArgument> getMetaObject() { return M_Argument; }
    @Override public @NotNull List<ObjectKind> getFamilyKinds() { return List.of(); }
    /**
     * The direction starts as IN, the value export leaves out and import restores.
     */
    private ArgumentDirection myArgumentDirection = ArgumentDirection.IN;
    @Override public ArgumentDirection getArgumentDirection() { return myArgumentDirection; }
    @Override public void setArgumentDirection(ArgumentDirection v) { myArgumentDirection = v; }
    /**
     * The data type starts as NO_DATA_TYPE, as for columns.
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
     * Position 0 by default. Display order pads it to five digits, so argument 3 sorts as 00003.
     */
    private short myPosition = (short)0;
    @Override public short getPosition() { return myPosition; }
    @Override public void setPosition(short v) { myPosition = v; }
    /**
     * Writes five argument keys after LightEl's: ArgumentDirection, DataType, DefaultExpression,
     * NotNull and Position.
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
     * A missing ArgumentDirection resets to IN, and a missing Position to 0.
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
     * Eleven properties. ARGUMENT_DIRECTION pairs with IN, DATA_TYPE with NO_DATA_TYPE and
     * POSITION with (short)0.
     */
    static final BasicMetaProperty<?>[] _PROPERTIES = {BasicModArgument.ARGUMENT_DIRECTION, BasicModNamedElement.COMMENT, BasicModTypedElement.DATA_TYPE, BasicModTypedElement.DEFAULT_EXPRESSION, BasicModNamedElement.NAME, BasicModNamedElement.NAME_QUOTED, BasicModNamedElement.NAME_SCRIPTED, BasicModNamedElement.NAME_SURROGATE, BasicModTypedElement.NOT_NULL, BasicModElement.OUTDATED, BasicModArrangedElement.POSITION};
    static final Object[] _DEFAULTS = {ArgumentDirection.IN, null, ModelConsts.NO_DATA_TYPE, null, ModelConsts.NO_NAME, false, false, false, false, false, (short)0};
    static final long _INTERNAL = 736L;
  }

  /**
   * The live argument, kept in its routine's positioning family.
   */
  static final class Argument extends El<MsArgument> implements MsArgument {
    Argument(@NotNull BaseFamily<MsArgument, Argument> f, @Nullable MsArgument d) { super(f, d); }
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
    /**
     * A position change is marked before the delegate is written.
     */
    @Override public void setPosition(short v) { if (eq(myDelegate.getPosition(), v)) return; modifying(true); myDelegate.setPosition(v); }
  }

  /**
   * A sequence's detached form: cache size, cycle flag, data type, identity kind, timestamps,
   * extended properties and object id.
   */
  static final class LightSequence extends LightEl implements MsSequence {
    @Override public @NotNull ObjectKind getKind() { return ObjectKind.SEQUENCE; }
    @Override public @NotNull BasicMetaObject<MsSequence> getMetaObject() { return M_Sequence; }
    @Override public @NotNull List<ObjectKind> getFamilyKinds() { return List.of(); }
    /**
     * The cache size starts at 0 and is exported only when it differs from 0.
     */
    private long myCacheSize = 0;
    @Override public long getCacheSize() { return myCacheSize; }
    @Override public void setCacheSize(long v) { myCacheSize = v; }
    private Date myCreatedTimestamp = null;
    @Override public Date getCreatedTimestamp() { return myCreatedTimestamp; }
    @Override public void setCreatedTimestamp(Date v) { myCreatedTimestamp = v; }
    /**
     * Cycled starts false.
     */
    private boolean myCycled = false;
    @Override public boolean isCycled() { return myCycled; }
    @Override public void setCycled(boolean v) { myCycled = v; }
    private DataType myDataType = ModelConsts.NO_DATA_TYPE;
    @Override public DataType getDataType() { return myDataType; }
    @Override public void setDataType(DataType v) { myDataType = v; }
    private List<NameValueType> myExtendedProperties = Collections.emptyList();
    @Override public List<NameValueType> getExtendedProperties() { return myExtendedProperties; }
    @Override public void setExtendedProperties(List<NameValueType> v) { myExtendedProperties = v; }
    private Date myModifiedTimestamp = null;
    @Override public Date getModifiedTimestamp() { return myModifiedTimestamp; }
    @Override public void setModifiedTimestamp(Date v) { myModifiedTimestamp = v; }
    private long myObjectId = Long.MIN_VALUE;
    @Override public long getObjectId() { return myObjectId; }
    @Override public void setObjectId(long v) { myObjectId = v; }
    /**
     * The identity kind starts as UNKNOWN, as for table columns.
     */
    private SequenceIdentity mySequenceIdentity = SequenceIdentity.UNKNOWN;
    @Override public SequenceIdentity getSequenceIdentity() { return mySequenceIdentity; }
    @Override public void setSequenceIdentity(SequenceIdentity v) { mySequenceIdentity = v; }
    /**
     * Writes eight sequence keys after LightEl's, from CacheSize to SequenceIdentity.
     */
    @Override public void exportProperties(@NotNull NameValueConsumer<String> c) {
      super.exportProperties(c);
      if (!eq(myCacheSize, 0)) c.accept("CacheSize", PropertyConverter.export(myCacheSize));
      if (!eq(myCreatedTimestamp, null)) c.accept("CreatedTimestamp", PropertyConverter.export(myCreatedTimestamp));
      if (!eq(myCycled, false)) c.accept("Cycled", PropertyConverter.export(myCycled));
      if (!eq(myDataType, ModelConsts.NO_DATA_TYPE)) c.accept("DataType", PropertyConverter.export(myDataType));
      if (!eq(myExtendedProperties, Collections.emptyList())) c.accept("ExtendedProperties", PropertyConverter.exportListOfNameValueType(myExtendedProperties));
      if (!eq(myModifiedTimestamp, null)) c.accept("ModifiedTimestamp", PropertyConverter.export(myModifiedTimestamp));
      if (!eq(myObjectId, Long.MIN_VALUE)) c.accept("ObjectId", PropertyConverter.export(myObjectId));
      if (!eq(mySequenceIdentity, SequenceIdentity.UNKNOWN)) c.accept("SequenceIdentity", PropertyConverter.export(mySequenceIdentity));
    }
    /**
     * Absent keys reset: CacheSize to 0, Cycled to false, DataType to NO_DATA_TYPE and
     * SequenceIdentity to UNKNOWN.
     */
    @Override public void importProperties(@NotNull Map<String, String> p) {
      super.importProperties(p);
      { String s = p.get("CacheSize"); setCacheSize(s != null ? PropertyConverter.importLong(s) : 0); }
      { String s = p.get("CreatedTimestamp"); setCreatedTimestamp(s != null ? PropertyConverter.importDate(s) : null); }
      { String s = p.get("Cycled"); setCycled(s != null ? PropertyConverter.importBoolean(s) : false); }
      { String s = p.get("DataType"); setDataType(s != null ? PropertyConverter.importDataType(s) : ModelConsts.NO_DATA_TYPE); }
      { String s = p.get("ExtendedProperties"); setExtendedProperties(s != null ? PropertyConverter.importListOfNameValueType(s) : Collections.emptyList()); }
      { String s = p.get("ModifiedTimestamp"); setModifiedTimestamp(s != null ? PropertyConverter.importDate(s) : null); }
      { String s = p.get("ObjectId"); setObjectId(s != null ? PropertyConverter.importLong(s) : Long.MIN_VALUE); }
      { String s = p.get("SequenceIdentity"); setSequenceIdentity(s != null ? PropertyConverter.importSequenceIdentity(s) : SequenceIdentity.UNKNOWN); }
    }
    /**
     * Fourteen properties. CACHE_SIZE pairs with 0, CYCLED with false, DATA_TYPE with NO_DATA_TYPE
     * and SEQUENCE_IDENTITY with UNKNOWN.
     */
    static final BasicMetaProperty<?>[] _PROPERTIES = {MsSequence.CACHE_SIZE, BasicModNamedElement.COMMENT, P_CREATED_TIMESTAMP, MsSequence.CYCLED, MsSequence.DATA_TYPE, P_EXTENDED_PROPERTIES, P_MODIFIED_TIMESTAMP, BasicModNamedElement.NAME, BasicModNamedElement.NAME_QUOTED, BasicModNamedElement.NAME_SCRIPTED, BasicModNamedElement.NAME_SURROGATE, P_OBJECT_ID, BasicModElement.OUTDATED, BasicModSequence.SEQUENCE_IDENTITY};
    static final Object[] _DEFAULTS = {0, null, null, false, ModelConsts.NO_DATA_TYPE, Collections.emptyList(), null, ModelConsts.NO_NAME, false, false, false, Long.MIN_VALUE, false, SequenceIdentity.UNKNOWN};
    static final long _INTERNAL = 8004L;
  }

  /**
   * The live sequence; it has no children.
   */
  static final class Sequence extends El<MsSequence> implements MsSequence {
    Sequence(@NotNull BaseFamily<MsSequence, Sequence> f, @Nullable MsSequence d) { super(f, d); }
    private final BaseFamily<?, ?>[] myFamilies = {};
    @Override BaseFamily<?, ?>[] families() { return myFamilies; }
    @Override public long getCacheSize() { return myDelegate.getCacheSize(); }
    /**
     * A cache size change is marked before the delegate is written.
     */
    @Override public void setCacheSize(long v) { if (eq(myDelegate.getCacheSize(), v)) return; modifying(true); myDelegate.setCacheSize(v); }
    @Override public Date getCreatedTimestamp() { return myDelegate.getCreatedTimestamp(); }
    @Override public void setCreatedTimestamp(Date v) { if (eq(myDelegate.getCreatedTimestamp(), v)) return; modifying(true); myDelegate.setCreatedTimestamp(v); }
    @Override public boolean isCycled() { return myDelegate.isCycled(); }
    @Override public void setCycled(boolean v) { if (eq(myDelegate.isCycled(), v)) return; modifying(true); myDelegate.setCycled(v); }
    @Override public DataType getDataType() { return myDelegate.getDataType(); }
    @Override public void setDataType(DataType v) { if (eq(myDelegate.getDataType(), v)) return; modifying(true); myDelegate.setDataType(v); }
    @Override public List<NameValueType> getExtendedProperties() { return myDelegate.getExtendedProperties(); }
    @Override public void setExtendedProperties(List<NameValueType> v) { if (eq(myDelegate.getExtendedProperties(), v)) return; modifying(true); myDelegate.setExtendedProperties(v); }
    @Override public Date getModifiedTimestamp() { return myDelegate.getModifiedTimestamp(); }
    @Override public void setModifiedTimestamp(Date v) { if (eq(myDelegate.getModifiedTimestamp(), v)) return; modifying(true); myDelegate.setModifiedTimestamp(v); }
    @Override public long getObjectId() { return myDelegate.getObjectId(); }
    @Override public void setObjectId(long v) { if (eq(myDelegate.getObjectId(), v)) return; modifying(true); myDelegate.setObjectId(v); }
    @Override public SequenceIdentity getSequenceIdentity() { return myDelegate.getSequenceIdentity(); }
    @Override public void setSequenceIdentity(SequenceIdentity v) { if (eq(myDelegate.getSequenceIdentity(), v)) return; modifying(true); myDelegate.setSequenceIdentity(v); }
  }

  /**
   * An alias type's detached form: data type, default expression, not-null flag, type id,
   * timestamps, extended properties and object id.
   */
  static final class LightAliasType extends LightEl implements MsAliasType {
    @Override public @NotNull ObjectKind getKind() { return ObjectKind.ALIAS_TYPE; }
    @Override public @NotNull BasicMetaObject<MsAliasType> getMetaObject() { return M_AliasType; }
    @Override public @NotNull List<ObjectKind> getFamilyKinds() { return List.of(); }
    private Date myCreatedTimestamp = null;
    @Override public Date getCreatedTimestamp() { return myCreatedTimestamp; }
    @Override public void setCreatedTimestamp(Date v) { myCreatedTimestamp = v; }
    private DataType myDataType = ModelConsts.NO_DATA_TYPE;
    @Override public DataType getDataType() { return myDataType; }
    @Override public void setDataType(DataType v) { myDataType = v; }
    private String myDefaultExpression = null;
    @Override public String getDefaultExpression() { return myDefaultExpression; }
    @Override public void setDefaultExpression(String v) { myDefaultExpression = v; }
    private List<NameValueType> myExtendedProperties = Collections.emptyList();
    @Override public List<NameValueType> getExtendedProperties() { return myExtendedProperties; }
    @Override public void setExtendedProperties(List<NameValueType> v) { myExtendedProperties = v; }
    private Date myModifiedTimestamp = null;
    @Override public Date getModifiedTimestamp() { return myModifiedTimestamp; }
    @Override public void setModifiedTimestamp(Date v) { myModifiedTimestamp = v; }
    private boolean myNotNull = false;
    @Override public boolean isNotNull() { return myNotNull; }
    @Override public void setNotNull(boolean v) { myNotNull = v; }
    private long myObjectId = Long.MIN_VALUE;
    @Override public long getObjectId() { return myObjectId; }
    @Override public void setObjectId(long v) { myObjectId = v; }
    /**
     * The type id starts at 0 and is exported only when non-zero.
     */
    private int myTypeId = 0;
    @Override public int getTypeId() { return myTypeId; }
    @Override public void setTypeId(int v) { myTypeId = v; }
    /**
     * Writes eight alias-type keys after LightEl's, from CreatedTimestamp to TypeId.
     */
    @Override public void exportProperties(@NotNull NameValueConsumer<String> c) {
      super.exportProperties(c);
      if (!eq(myCreatedTimestamp, null)) c.accept("CreatedTimestamp", PropertyConverter.export(myCreatedTimestamp));
      if (!eq(myDataType, ModelConsts.NO_DATA_TYPE)) c.accept("DataType", PropertyConverter.export(myDataType));
      if (!eq(myDefaultExpression, null)) c.accept("DefaultExpression", PropertyConverter.export(myDefaultExpression));
      if (!eq(myExtendedProperties, Collections.emptyList())) c.accept("ExtendedProperties", PropertyConverter.exportListOfNameValueType(myExtendedProperties));
      if (!eq(myModifiedTimestamp, null)) c.accept("ModifiedTimestamp", PropertyConverter.export(myModifiedTimestamp));
      if (!eq(myNotNull, false)) c.accept("NotNull", PropertyConverter.export(myNotNull));
      if (!eq(myObjectId, Long.MIN_VALUE)) c.accept("ObjectId", PropertyConverter.export(myObjectId));
      if (!eq(myTypeId, 0)) c.accept("TypeId", PropertyConverter.export(myTypeId));
    }
    /**
     * A missing TypeId resets to 0, and a missing DataType to NO_DATA_TYPE.
     */
    @Override public void importProperties(@NotNull Map<String, String> p) {
      super.importProperties(p);
      { String s = p.get("CreatedTimestamp"); setCreatedTimestamp(s != null ? PropertyConverter.importDate(s) : null); }
      { String s = p.get("DataType"); setDataType(s != null ? PropertyConverter.importDataType(s) : ModelConsts.NO_DATA_TYPE); }
      { String s = p.get("DefaultExpression"); setDefaultExpression(s != null ? PropertyConverter.importString(s) : null); }
      { String s = p.get("ExtendedProperties"); setExtendedProperties(s != null ? PropertyConverter.importListOfNameValueType(s) : Collections.emptyList()); }
      { String s = p.get("ModifiedTimestamp"); setModifiedTimestamp(s != null ? PropertyConverter.importDate(s) : null); }
      { String s = p.get("NotNull"); setNotNull(s != null ? PropertyConverter.importBoolean(s) : false); }
      { String s = p.get("ObjectId"); setObjectId(s != null ? PropertyConverter.importLong(s) : Long.MIN_VALUE); }
      { String s = p.get("TypeId"); setTypeId(s != null ? PropertyConverter.importInt(s) : 0); }
    }
    /**
     * Fourteen properties. DATA_TYPE, NOT_NULL and TYPE_ID come from MsAliasType's bindings, and
     * TYPE_ID pairs with 0.
     */
    static final BasicMetaProperty<?>[] _PROPERTIES = {BasicModNamedElement.COMMENT, P_CREATED_TIMESTAMP, MsAliasType.DATA_TYPE, BasicModTypedElement.DEFAULT_EXPRESSION, P_EXTENDED_PROPERTIES, P_MODIFIED_TIMESTAMP, BasicModNamedElement.NAME, BasicModNamedElement.NAME_QUOTED, BasicModNamedElement.NAME_SCRIPTED, BasicModNamedElement.NAME_SURROGATE, MsAliasType.NOT_NULL, P_OBJECT_ID, BasicModElement.OUTDATED, MsAliasType.TYPE_ID};
    static final Object[] _DEFAULTS = {null, null, ModelConsts.NO_DATA_TYPE, null, Collections.emptyList(), null, ModelConsts.NO_NAME, false, false, false, false, Long.MIN_VALUE, false, 0};
    static final long _INTERNAL = 7074L;
  }

  /**
   * The live alias type; it has no children.
   */
  static final class AliasType extends El<MsAliasType> implements MsAliasType {
    AliasType(@NotNull BaseFamily<MsAliasType, AliasType> f, @Nullable MsAliasType d) { super(f, d); }
    private final BaseFamily<?, ?>[] myFamilies = {};
    @Override BaseFamily<?, ?>[] families() { return myFamilies; }
    @Override public Date getCreatedTimestamp() { return myDelegate.getCreatedTimestamp(); }
    @Override public void setCreatedTimestamp(Date v) { if (eq(myDelegate.getCreatedTimestamp(), v)) return; modifying(true); myDelegate.setCreatedTimestamp(v); }
    @Override public DataType getDataType() { return myDelegate.getDataType(); }
    @Override public void setDataType(DataType v) { if (eq(myDelegate.getDataType(), v)) return; modifying(true); myDelegate.setDataType(v); }
    @Override public String getDefaultExpression() { return myDelegate.getDefaultExpression(); }
    @Override public void setDefaultExpression(String v) { if (eq(myDelegate.getDefaultExpression(), v)) return; modifying(true); myDelegate.setDefaultExpression(v); }
    @Override public List<NameValueType> getExtendedProperties() { return myDelegate.getExtendedProperties(); }
    @Override public void setExtendedProperties(List<NameValueType> v) { if (eq(myDelegate.getExtendedProperties(), v)) return; modifying(true); myDelegate.setExtendedProperties(v); }
    @Override public Date getModifiedTimestamp() { return myDelegate.getModifiedTimestamp(); }
    @Override public void setModifiedTimestamp(Date v) { if (eq(myDelegate.getModifiedTimestamp(), v)) return; modifying(true); myDelegate.setModifiedTimestamp(v); }
    @Override public boolean isNotNull() { return myDelegate.isNotNull(); }
    @Override public void setNotNull(boolean v) { if (eq(myDelegate.isNotNull(), v)) return; modifying(true); myDelegate.setNotNull(v); }
    @Override public long getObjectId() { return myDelegate.getObjectId(); }
    @Override public void setObjectId(long v) { if (eq(myDelegate.getObjectId(), v)) return; modifying(true); myDelegate.setObjectId(v); }
    @Override public int getTypeId() { return myDelegate.getTypeId(); }
    /**
     * A type id change is marked before the delegate is written.
     */
    @Override public void setTypeId(int v) { if (eq(myDelegate.getTypeId(), v)) return; modifying(true); myDelegate.setTypeId(v); }
  }

  /**
   * A table type's detached form: type id, timestamps, extended properties and object id, with
   * empty column and index families.
   */
  static final class LightTableType extends LightEl implements MsTableType {
    @Override public @NotNull ObjectKind getKind() { return ObjectKind.TABLE_TYPE; }
    @Override public @NotNull BasicMetaObject<MsTableType> getMetaObject() { return M_TableType; }
    /**
     * Kinds COLUMN, then INDEX, as in TableType's families.
     */
    @Override public @NotNull List<ObjectKind> getFamilyKinds() { return List.of(ObjectKind.COLUMN, ObjectKind.INDEX); }
    @SuppressWarnings("unchecked") @Override public @NotNull ModPositioningNamingFamily<? extends MsTableTypeColumn> getColumns() { return NullFamily.INSTANCE; }
    @SuppressWarnings("unchecked") @Override public @NotNull ModNamingFamily<? extends MsIndex> getIndices() { return NullFamily.INSTANCE; }
    private Date myCreatedTimestamp = null;
    @Override public Date getCreatedTimestamp() { return myCreatedTimestamp; }
    @Override public void setCreatedTimestamp(Date v) { myCreatedTimestamp = v; }
    private List<NameValueType> myExtendedProperties = Collections.emptyList();
    @Override public List<NameValueType> getExtendedProperties() { return myExtendedProperties; }
    @Override public void setExtendedProperties(List<NameValueType> v) { myExtendedProperties = v; }
    private Date myModifiedTimestamp = null;
    @Override public Date getModifiedTimestamp() { return myModifiedTimestamp; }
    @Override public void setModifiedTimestamp(Date v) { myModifiedTimestamp = v; }
    private long myObjectId = Long.MIN_VALUE;
    @Override public long getObjectId() { return myObjectId; }
    @Override public void setObjectId(long v) { myObjectId = v; }
    private int myTypeId = 0;
    @Override public int getTypeId() { return myTypeId; }
    @Override public void setTypeId(int v) { myTypeId = v; }
    /**
     * Writes five table-type keys after LightEl's: CreatedTimestamp, ExtendedProperties,
     * ModifiedTimestamp, ObjectId and TypeId.
     */
    @Override public void exportProperties(@NotNull NameValueConsumer<String> c) {
      super.exportProperties(c);
      if (!eq(myCreatedTimestamp, null)) c.accept("CreatedTimestamp", PropertyConverter.export(myCreatedTimestamp));
      if (!eq(myExtendedProperties, Collections.emptyList())) c.accept("ExtendedProperties", PropertyConverter.exportListOfNameValueType(myExtendedProperties));
      if (!eq(myModifiedTimestamp, null)) c.accept("ModifiedTimestamp", PropertyConverter.export(myModifiedTimestamp));
      if (!eq(myObjectId, Long.MIN_VALUE)) c.accept("ObjectId", PropertyConverter.export(myObjectId));
      if (!eq(myTypeId, 0)) c.accept("TypeId", PropertyConverter.export(myTypeId));
    }
    /**
     * A missing TypeId resets to 0, and missing timestamps to null.
     */
    @Override public void importProperties(@NotNull Map<String, String> p) {
      super.importProperties(p);
      { String s = p.get("CreatedTimestamp"); setCreatedTimestamp(s != null ? PropertyConverter.importDate(s) : null); }
      { String s = p.get("ExtendedProperties"); setExtendedProperties(s != null ? PropertyConverter.importListOfNameValueType(s) : Collections.emptyList()); }
      { String s = p.get("ModifiedTimestamp"); setModifiedTimestamp(s != null ? PropertyConverter.importDate(s) : null); }
      { String s = p.get("ObjectId"); setObjectId(s != null ? PropertyConverter.importLong(s) : Long.MIN_VALUE); }
      { String s = p.get("TypeId"); setTypeId(s != null ? PropertyConverter.importInt(s) : 0); }
    }
    /**
     * Eleven properties; TYPE_ID is MsTableType's binding and pairs with 0.
     */
    static final BasicMetaProperty<?>[] _PROPERTIES = {BasicModNamedElement.COMMENT, P_CREATED_TIMESTAMP, P_EXTENDED_PROPERTIES, P_MODIFIED_TIMESTAMP, BasicModNamedElement.NAME, BasicModNamedElement.NAME_QUOTED, BasicModNamedElement.NAME_SCRIPTED, BasicModNamedElement.NAME_SURROGATE, P_OBJECT_ID, BasicModElement.OUTDATED, MsTableType.TYPE_ID};
    static final Object[] _DEFAULTS = {null, null, Collections.emptyList(), null, ModelConsts.NO_NAME, false, false, false, Long.MIN_VALUE, false, 0};
    static final long _INTERNAL = 1002L;
  }

  /**
   * The live table type, with its own family of TableTypeColumn and an index family of the same
   * Index class that tables use.
   */
  static final class TableType extends El<MsTableType> implements MsTableType {
    TableType(@NotNull BaseFamily<MsTableType, TableType> f, @Nullable MsTableType d) { super(f, d); }
    /**
     * Table-type columns are created by TableTypeColumn::new in a positioning family.
     */
    private final BasePositioningNamingFamily<MsTableTypeColumn, TableTypeColumn> myColumns = new BasePositioningNamingFamily<>(this, ObjectKind.COLUMN, TableTypeColumn::new);
    @Override public @NotNull ModPositioningNamingFamily<? extends MsTableTypeColumn> getColumns() { return myColumns; }
    /**
     * Indexes here are created by Index::new, the same factory Table uses.
     */
    private final BaseNamingIdentifyingFamily<MsIndex, Index> myIndices = new BaseNamingIdentifyingFamily<>(this, ObjectKind.INDEX, Index::new);
    @Override public @NotNull ModNamingFamily<? extends MsIndex> getIndices() { return myIndices; }
    /**
     * Columns come before indexes.
     */
    private final BaseFamily<?, ?>[] myFamilies = {myColumns, myIndices};
    @Override BaseFamily<?, ?>[] families() { return myFamilies; }
    @Override public Date getCreatedTimestamp() { return myDelegate.getCreatedTimestamp(); }
    @Override public void setCreatedTimestamp(Date v) { if (eq(myDelegate.getCreatedTimestamp(), v)) return; modifying(true); myDelegate.setCreatedTimestamp(v); }
    @Override public List<NameValueType> getExtendedProperties() { return myDelegate.getExtendedProperties(); }
    @Override public void setExtendedProperties(List<NameValueType> v) { if (eq(myDelegate.getExtendedProperties(), v)) return; modifying(true); myDelegate.setExtendedProperties(v); }
    @Override public Date getModifiedTimestamp() { return myDelegate.getModifiedTimestamp(); }
    @Override public void setModifiedTimestamp(Date v) { if (eq(myDelegate.getModifiedTimestamp(), v)) return; modifying(true); myDelegate.setModifiedTimestamp(v); }
    @Override public long getObjectId() { return myDelegate.getObjectId(); }
    @Override public void setObjectId(long v) { if (eq(myDelegate.getObjectId(), v)) return; modifying(true); myDelegate.setObjectId(v); }
    @Override public int getTypeId() { return myDelegate.getTypeId(); }
    @Override public void setTypeId(int v) { if (eq(myDelegate.getTypeId(), v)) return; modifying(true); myDelegate.setTypeId(v); }
  }

  /**
   * A table-type column's detached form: like a table column, but without auto-increment, computed
   * or identity settings.
   */
  static final class LightTableTypeColumn extends LightEl implements MsTableTypeColumn {
    @Override public @NotNull ObjectKind getKind() { return ObjectKind.COLUMN; }
    @Override public @NotNull BasicMetaObject<MsTableTypeColumn> getMetaObject() { return M_TableTypeColumn; }
    @Override public @NotNull List<ObjectKind> getFamilyKinds() { return List.of(); }
    private boolean myColumnSet = false;
    @Override public boolean isColumnSet() { return myColumnSet; }
    @Override public void setColumnSet(boolean v) { myColumnSet = v; }
    private DataType myDataType = ModelConsts.NO_DATA_TYPE;
    @Override public DataType getDataType() { return myDataType; }
    @Override public void setDataType(DataType v) { myDataType = v; }
    private String myDefaultConstraintName = null;
    @Override public String getDefaultConstraintName() { return myDefaultConstraintName; }
    @Override public void setDefaultConstraintName(String v) { myDefaultConstraintName = v; }
    private String myDefaultExpression = null;
    @Override public String getDefaultExpression() { return myDefaultExpression; }
    @Override public void setDefaultExpression(String v) { myDefaultExpression = v; }
    private List<NameValueType> myExtendedProperties = Collections.emptyList();
    @Override public List<NameValueType> getExtendedProperties() { return myExtendedProperties; }
    @Override public void setExtendedProperties(List<NameValueType> v) { myExtendedProperties = v; }
    private boolean myHidden = false;
    @Override public boolean isHidden() { return myHidden; }
    @Override public void setHidden(boolean v) { myHidden = v; }
    private boolean myNotNull = false;
    @Override public boolean isNotNull() { return myNotNull; }
    @Override public void setNotNull(boolean v) { myNotNull = v; }
    private short myPosition = (short)0;
    @Override public short getPosition() { return myPosition; }
    @Override public void setPosition(short v) { myPosition = v; }
    private boolean mySparse = false;
    @Override public boolean isSparse() { return mySparse; }
    @Override public void setSparse(boolean v) { mySparse = v; }
    /**
     * Writes nine keys after LightEl's, from ColumnSet to Sparse.
     */
    @Override public void exportProperties(@NotNull NameValueConsumer<String> c) {
      super.exportProperties(c);
      if (!eq(myColumnSet, false)) c.accept("ColumnSet", PropertyConverter.export(myColumnSet));
      if (!eq(myDataType, ModelConsts.NO_DATA_TYPE)) c.accept("DataType", PropertyConverter.export(myDataType));
      if (!eq(myDefaultConstraintName, null)) c.accept("DefaultConstraintName", PropertyConverter.export(myDefaultConstraintName));
      if (!eq(myDefaultExpression, null)) c.accept("DefaultExpression", PropertyConverter.export(myDefaultExpression));
      if (!eq(myExtendedProperties, Collections.emptyList())) c.accept("ExtendedProperties", PropertyConverter.exportListOfNameValueType(myExtendedProperties));
      if (!eq(myHidden, false)) c.accept("Hidden", PropertyConverter.export(myHidden));
      if (!eq(myNotNull, false)) c.accept("NotNull", PropertyConverter.export(myNotNull));
      if (!eq(myPosition, (short)0)) c.accept("Position", PropertyConverter.export(myPosition));
      if (!eq(mySparse, false)) c.accept("Sparse", PropertyConverter.export(mySparse));
    }
    /**
     * Each absent key restores its default, as for table columns.
     */
    @Override public void importProperties(@NotNull Map<String, String> p) {
      super.importProperties(p);
      { String s = p.get("ColumnSet"); setColumnSet(s != null ? PropertyConverter.importBoolean(s) : false); }
      { String s = p.get("DataType"); setDataType(s != null ? PropertyConverter.importDataType(s) : ModelConsts.NO_DATA_TYPE); }
      { String s = p.get("DefaultConstraintName"); setDefaultConstraintName(s != null ? PropertyConverter.importString(s) : null); }
      { String s = p.get("DefaultExpression"); setDefaultExpression(s != null ? PropertyConverter.importString(s) : null); }
      { String s = p.get("ExtendedProperties"); setExtendedProperties(s != null ? PropertyConverter.importListOfNameValueType(s) : Collections.emptyList()); }
      { String s = p.get("Hidden"); setHidden(s != null ? PropertyConverter.importBoolean(s) : false); }
      { String s = p.get("NotNull"); setNotNull(s != null ? PropertyConverter.importBoolean(s) : false); }
      { String s = p.get("Position"); setPosition(s != null ? PropertyConverter.importShort(s) : (short)0); }
      { String s = p.get("Sparse"); setSparse(s != null ? PropertyConverter.importBoolean(s) : false); }
    }
    /**
     * Fifteen properties: a table column's eighteen without AUTO_INC, COMPUTED and
     * SEQUENCE_IDENTITY, paired with _DEFAULTS by position.
     */
    static final BasicMetaProperty<?>[] _PROPERTIES = {MsStoredColumn.COLUMN_SET, BasicModNamedElement.COMMENT, BasicModTypedElement.DATA_TYPE, MsStoredColumn.DEFAULT_CONSTRAINT_NAME, BasicModTypedElement.DEFAULT_EXPRESSION, P_EXTENDED_PROPERTIES, MsStoredColumn.HIDDEN, BasicModNamedElement.NAME, BasicModNamedElement.NAME_QUOTED, BasicModNamedElement.NAME_SCRIPTED, BasicModNamedElement.NAME_SURROGATE, BasicModTypedElement.NOT_NULL, BasicModElement.OUTDATED, BasicModArrangedElement.POSITION, MsStoredColumn.SPARSE};
    static final Object[] _DEFAULTS = {false, null, ModelConsts.NO_DATA_TYPE, null, null, Collections.emptyList(), false, ModelConsts.NO_NAME, false, false, false, false, false, (short)0, false};
    static final long _INTERNAL = 5888L;
  }

  /**
   * The live table-type column; it has no children.
   */
  static final class TableTypeColumn extends El<MsTableTypeColumn> implements MsTableTypeColumn {
    TableTypeColumn(@NotNull BaseFamily<MsTableTypeColumn, TableTypeColumn> f, @Nullable MsTableTypeColumn d) { super(f, d); }
    private final BaseFamily<?, ?>[] myFamilies = {};
    @Override BaseFamily<?, ?>[] families() { return myFamilies; }
    @Override public boolean isColumnSet() { return myDelegate.isColumnSet(); }
    @Override public void setColumnSet(boolean v) { if (eq(myDelegate.isColumnSet(), v)) return; modifying(true); myDelegate.setColumnSet(v); }
    @Override public DataType getDataType() { return myDelegate.getDataType(); }
    @Override public void setDataType(DataType v) { if (eq(myDelegate.getDataType(), v)) return; modifying(true); myDelegate.setDataType(v); }
    @Override public String getDefaultConstraintName() { return myDelegate.getDefaultConstraintName(); }
    @Override public void setDefaultConstraintName(String v) { if (eq(myDelegate.getDefaultConstraintName(), v)) return; modifying(true); myDelegate.setDefaultConstraintName(v); }
    @Override public String getDefaultExpression() { return myDelegate.getDefaultExpression(); }
    @Override public void setDefaultExpression(String v) { if (eq(myDelegate.getDefaultExpression(), v)) return; modifying(true); myDelegate.setDefaultExpression(v); }
    @Override public List<NameValueType> getExtendedProperties() { return myDelegate.getExtendedProperties(); }
    @Override public void setExtendedProperties(List<NameValueType> v) { if (eq(myDelegate.getExtendedProperties(), v)) return; modifying(true); myDelegate.setExtendedProperties(v); }
    @Override public boolean isHidden() { return myDelegate.isHidden(); }
    @Override public void setHidden(boolean v) { if (eq(myDelegate.isHidden(), v)) return; modifying(true); myDelegate.setHidden(v); }
    @Override public boolean isNotNull() { return myDelegate.isNotNull(); }
    @Override public void setNotNull(boolean v) { if (eq(myDelegate.isNotNull(), v)) return; modifying(true); myDelegate.setNotNull(v); }
    @Override public short getPosition() { return myDelegate.getPosition(); }
    /**
     * A position change is marked before the delegate is written.
     */
    @Override public void setPosition(short v) { if (eq(myDelegate.getPosition(), v)) return; modifying(true); myDelegate.setPosition(v); }
    @Override public boolean isSparse() { return myDelegate.isSparse(); }
    @Override public void setSparse(boolean v) { if (eq(myDelegate.isSparse(), v)) return; modifying(true); myDelegate.setSparse(v); }
  }

  /**
   * A login's detached form: default database, enabled flag, object and owner ids, password and
   * principal type.
   */
  static final class LightLogin extends LightEl implements MsLogin {
    /**
     * Declares a narrower type for the parent family and returns null, since a light login sits in
     * no family.
     */
    @Override public @Nullable ModNamingIdentifyingFamily<MsLogin> getParentFamily() { return null; }
    @Override public @NotNull ObjectKind getKind() { return ObjectKind.LOGIN; }
    @Override public @NotNull BasicMetaObject<MsLogin> getMetaObject() { return M_Login; }
    @Override public @NotNull List<ObjectKind> getFamilyKinds() { return List.of(); }
    private String myDefaultDatabase = null;
    @Override public String getDefaultDatabase() { return myDefaultDatabase; }
    @Override public void setDefaultDatabase(String v) { myDefaultDatabase = v; }
    /**
     * Enabled starts false, so a login imported without Enabled comes back disabled.
     */
    private boolean myEnabled = false;
    @Override public boolean isEnabled() { return myEnabled; }
    @Override public void setEnabled(boolean v) { myEnabled = v; }
    private long myObjectId = Long.MIN_VALUE;
    @Override public long getObjectId() { return myObjectId; }
    @Override public void setObjectId(long v) { myObjectId = v; }
    /**
     * The owner id starts at Long.MIN_VALUE, the same unset value as the object id.
     */
    private long myOwnerId = Long.MIN_VALUE;
    @Override public long getOwnerId() { return myOwnerId; }
    @Override public void setOwnerId(long v) { myOwnerId = v; }
    /**
     * The password starts null; it is exported only when set and read back with
     * importOneTimeString.
     */
    private OneTimeString myPassword = null;
    @Override public OneTimeString getPassword() { return myPassword; }
    @Override public void setPassword(OneTimeString v) { myPassword = v; }
    /**
     * The type starts as SQL_LOGIN.
     */
    private MsServerPrincipalType myType = MsServerPrincipalType.SQL_LOGIN;
    @Override public MsServerPrincipalType getType() { return myType; }
    @Override public void setType(MsServerPrincipalType v) { myType = v; }
    /**
     * Writes six login keys after LightEl's. The type is cast to Enum<?> to use the generic enum
     * export, which importEnum with MsServerPrincipalType.class reverses.
     */
    @Override public void exportProperties(@NotNull NameValueConsumer<String> c) {
      super.exportProperties(c);
      if (!eq(myDefaultDatabase, null)) c.accept("DefaultDatabase", PropertyConverter.export(myDefaultDatabase));
      if (!eq(myEnabled, false)) c.accept("Enabled", PropertyConverter.export(myEnabled));
      if (!eq(myObjectId, Long.MIN_VALUE)) c.accept("ObjectId", PropertyConverter.export(myObjectId));
      if (!eq(myOwnerId, Long.MIN_VALUE)) c.accept("OwnerId", PropertyConverter.export(myOwnerId));
      if (!eq(myPassword, null)) c.accept("Password", PropertyConverter.export(myPassword));
      if (!eq(myType, MsServerPrincipalType.SQL_LOGIN)) c.accept("Type", PropertyConverter.export((Enum<?>)myType));
    }
    /**
     * A missing Type resets to SQL_LOGIN, and a missing OwnerId to Long.MIN_VALUE.
     */
    @Override public void importProperties(@NotNull Map<String, String> p) {
      super.importProperties(p);
      { String s = p.get("DefaultDatabase"); setDefaultDatabase(s != null ? PropertyConverter.importString(s) : null); }
      { String s = p.get("Enabled"); setEnabled(s != null ? PropertyConverter.importBoolean(s) : false); }
      { String s = p.get("ObjectId"); setObjectId(s != null ? PropertyConverter.importLong(s) : Long.MIN_VALUE); }
      { String s = p.get("OwnerId"); setOwnerId(s != null ? PropertyConverter.importLong(s) : Long.MIN_VALUE); }
      { String s = p.get("Password"); setPassword(s != null ? PropertyConverter.importOneTimeString(s) : null); }
      { String s = p.get("Type"); setType(s != null ? PropertyConverter.importEnum(MsServerPrincipalType.class, s) : MsServerPrincipalType.SQL_LOGIN); }
    }
    /**
     * Twelve properties. ENABLED pairs with false, OWNER_ID with Long.MIN_VALUE, PASSWORD with
     * null and TYPE with SQL_LOGIN.
     */
    static final BasicMetaProperty<?>[] _PROPERTIES = {BasicModNamedElement.COMMENT, MsLogin.DEFAULT_DATABASE, MsLogin.ENABLED, BasicModNamedElement.NAME, BasicModNamedElement.NAME_QUOTED, BasicModNamedElement.NAME_SCRIPTED, BasicModNamedElement.NAME_SURROGATE, P_OBJECT_ID, BasicModElement.OUTDATED, MsLogin.OWNER_ID, MsLogin.PASSWORD, MsLogin.TYPE};
    static final Object[] _DEFAULTS = {null, null, false, ModelConsts.NO_NAME, false, false, false, Long.MIN_VALUE, false, Long.MIN_VALUE, null, MsServerPrincipalType.SQL_LOGIN};
    static final long _INTERNAL = 1008L;
  }

  /**
   * The live login, a child of the root's login family.
   */
  static final class Login extends El<MsLogin> implements MsLogin {
    Login(@NotNull BaseFamily<MsLogin, Login> f, @Nullable MsLogin d) { super(f, d); }
    private final BaseFamily<?, ?>[] myFamilies = {};
    @Override BaseFamily<?, ?>[] families() { return myFamilies; }
    @Override public String getDefaultDatabase() { return myDelegate.getDefaultDatabase(); }
    @Override public void setDefaultDatabase(String v) { if (eq(myDelegate.getDefaultDatabase(), v)) return; modifying(true); myDelegate.setDefaultDatabase(v); }
    @Override public boolean isEnabled() { return myDelegate.isEnabled(); }
    @Override public void setEnabled(boolean v) { if (eq(myDelegate.isEnabled(), v)) return; modifying(true); myDelegate.setEnabled(v); }
    @Override public long getObjectId() { return myDelegate.getObjectId(); }
    @Override public void setObjectId(long v) { if (eq(myDelegate.getObjectId(), v)) return; modifying(true); myDelegate.setObjectId(v); }
    @Override public long getOwnerId() { return myDelegate.getOwnerId(); }
    @Override public void setOwnerId(long v) { if (eq(myDelegate.getOwnerId(), v)) return; modifying(true); myDelegate.setOwnerId(v); }
    @Override public OneTimeString getPassword() { return myDelegate.getPassword(); }
    /**
     * A password change is marked before the delegate is written.
     */
    @Override public void setPassword(OneTimeString v) { if (eq(myDelegate.getPassword(), v)) return; modifying(true); myDelegate.setPassword(v); }
    @Override public MsServerPrincipalType getType() { return myDelegate.getType(); }
    @Override public void setType(MsServerPrincipalType v) { if (eq(myDelegate.getType(), v)) return; modifying(true); myDelegate.setType(v); }
    /**
     * Login::new is used only by Root's myLogins in this class, so the parent family is that
     * BaseNamingIdentifyingFamily; the cast hands callers the concrete type.
     */
    @SuppressWarnings("unchecked") @Override public @NotNull BaseNamingIdentifyingFamily<MsLogin, Login> getParentFamily() { return (BaseNamingIdentifyingFamily<MsLogin, Login>)super.getParentFamily(); }
  }

  /**
   * A role's detached form: authentication type, default schema, object and owner ids, and
   * principal type.
   */
  static final class LightRole extends LightEl implements MsRole {
    /**
     * A null parent family with a narrower declared type, as for LightLogin.
     */
    @Override public @Nullable ModNamingIdentifyingFamily<MsRole> getParentFamily() { return null; }
    @Override public @NotNull ObjectKind getKind() { return ObjectKind.ROLE; }
    @Override public @NotNull BasicMetaObject<MsRole> getMetaObject() { return M_Role; }
    @Override public @NotNull List<ObjectKind> getFamilyKinds() { return List.of(); }
    private String myAuthType = null;
    @Override public String getAuthType() { return myAuthType; }
    @Override public void setAuthType(String v) { myAuthType = v; }
    private String myDefaultSchema = null;
    @Override public String getDefaultSchema() { return myDefaultSchema; }
    @Override public void setDefaultSchema(String v) { myDefaultSchema = v; }
    private long myObjectId = Long.MIN_VALUE;
    @Override public long getObjectId() { return myObjectId; }
    @Override public void setObjectId(long v) { myObjectId = v; }
    /**
     * The owner id starts at Long.MIN_VALUE, as for logins.
     */
    private long myOwnerId = Long.MIN_VALUE;
    @Override public long getOwnerId() { return myOwnerId; }
    @Override public void setOwnerId(long v) { myOwnerId = v; }
    /**
     * The type starts as SQL_USER.
     */
    private MsDatabasePrincipalType myType = MsDatabasePrincipalType.SQL_USER;
    @Override public MsDatabasePrincipalType getType() { return myType; }
    @Override public void setType(MsDatabasePrincipalType v) { myType = v; }
    /**
     * Writes five role keys after LightEl's. Type is cast to Enum<?> for the enum export and read
     * back with importEnum on MsDatabasePrincipalType.
     */
    @Override public void exportProperties(@NotNull NameValueConsumer<String> c) {
      super.exportProperties(c);
      if (!eq(myAuthType, null)) c.accept("AuthType", PropertyConverter.export(myAuthType));
      if (!eq(myDefaultSchema, null)) c.accept("DefaultSchema", PropertyConverter.export(myDefaultSchema));
      if (!eq(myObjectId, Long.MIN_VALUE)) c.accept("ObjectId", PropertyConverter.export(myObjectId));
      if (!eq(myOwnerId, Long.MIN_VALUE)) c.accept("OwnerId", PropertyConverter.export(myOwnerId));
      if (!eq(myType, MsDatabasePrincipalType.SQL_USER)) c.accept("Type", PropertyConverter.export((Enum<?>)myType));
    }
    /**
     * Missing AuthType and DefaultSchema reset to null, and a missing Type to SQL_USER.
     */
    @Override public void importProperties(@NotNull Map<String, String> p) {
      super.importProperties(p);
      { String s = p.get("AuthType"); setAuthType(s != null ? PropertyConverter.importString(s) : null); }
      { String s = p.get("DefaultSchema"); setDefaultSchema(s != null ? PropertyConverter.importString(s) : null); }
      { String s = p.get("ObjectId"); setObjectId(s != null ? PropertyConverter.importLong(s) : Long.MIN_VALUE); }
      { String s = p.get("OwnerId"); setOwnerId(s != null ? PropertyConverter.importLong(s) : Long.MIN_VALUE); }
      { String s = p.get("Type"); setType(s != null ? PropertyConverter.importEnum(MsDatabasePrincipalType.class, s) : MsDatabasePrincipalType.SQL_USER); }
    }
    /**
     * Eleven properties. DEFAULT_SCHEMA uses the shared P_DEFAULT_SCHEMA binding, and TYPE pairs
     * with SQL_USER.
     */
    static final BasicMetaProperty<?>[] _PROPERTIES = {MsRole.AUTH_TYPE, BasicModNamedElement.COMMENT, P_DEFAULT_SCHEMA, BasicModNamedElement.NAME, BasicModNamedElement.NAME_QUOTED, BasicModNamedElement.NAME_SCRIPTED, BasicModNamedElement.NAME_SURROGATE, P_OBJECT_ID, BasicModElement.OUTDATED, MsRole.OWNER_ID, MsRole.TYPE};
    static final Object[] _DEFAULTS = {null, null, null, ModelConsts.NO_NAME, false, false, false, Long.MIN_VALUE, false, Long.MIN_VALUE, MsDatabasePrincipalType.SQL_USER};
    static final long _INTERNAL = 1008L;
  }

  /**
   * The live role, a child of a database's role family.
   */
  static final class Role extends El<MsRole> implements MsRole {
    Role(@NotNull BaseFamily<MsRole, Role> f, @Nullable MsRole d) { super(f, d); }
    private final BaseFamily<?, ?>[] myFamilies = {};
    @Override BaseFamily<?, ?>[] families() { return myFamilies; }
    @Override public String getAuthType() { return myDelegate.getAuthType(); }
    @Override public void setAuthType(String v) { if (eq(myDelegate.getAuthType(), v)) return; modifying(true); myDelegate.setAuthType(v); }
    @Override public String getDefaultSchema() { return myDelegate.getDefaultSchema(); }
    @Override public void setDefaultSchema(String v) { if (eq(myDelegate.getDefaultSchema(), v)) return; modifying(true); myDelegate.setDefaultSchema(v); }
    @Override public long getObjectId() { return myDelegate.getObjectId(); }
    @Override public void setObjectId(long v) { if (eq(myDelegate.getObjectId(), v)) return; modifying(true); myDelegate.setObjectId(v); }
    @Override public long getOwnerId() { return myDelegate.getOwnerId(); }
    @Override public void setOwnerId(long v) { if (eq(myDelegate.getOwnerId(), v)) return; modifying(true); myDelegate.setOwnerId(v); }
    @Override public MsDatabasePrincipalType getType() { return myDelegate.getType(); }
    @Override public void setType(MsDatabasePrincipalType v) { if (eq(myDelegate.getType(), v)) return; modifying(true); myDelegate.setType(v); }
    /**
     * Role::new is used only by Database's myRoles in this class, a BaseNamingIdentifyingFamily,
     * so the cast holds.
     */
    @SuppressWarnings("unchecked") @Override public @NotNull BaseNamingIdentifyingFamily<MsRole, Role> getParentFamily() { return (BaseNamingIdentifyingFamily<MsRole, Role>)super.getParentFamily(); }
  }

  /**
   * The SQL Server meta model, rooted at M_Root and bound to MsModel. It is declared last, so
   * every M_ object it reaches is already built.
   */
  public static final BasicMetaModel META = new BasicMetaModel(Dbms.MSSQL, M_Root, MsModel.class);
}
