/*
 * Holds the Sybase ASE model as a tree rooted at the server, with two classes per kind. A light
 * class keeps the kind's properties in plain fields. A full class sits in its parent's family,
 * forwards each property to a light delegate and calls modifying(true) only when a setter brings a
 * new value. Static meta objects describe the tree top down, each with its property list and
 * defaults in matching order. Properties cross a string map: export writes only non-default
 * values, and import resets missing keys to their defaults.
 */
package com.intellij.database.dialects.sybase.model;

import com.intellij.credentialStore.OneTimeString;
import com.intellij.database.Dbms;
import com.intellij.database.dialects.sybase.model.properties.AseObjectGrant;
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

/** The Sybase ASE model: light elements hold a kind's properties, the model's elements keep them in a light delegate and their families. */
public final class AseImplModel extends BaseModel implements AseModel {
  /**
   * The single root, built together with the model. Every El reaches this model by climbing
   * parents up to it, and the root's families own every database and login.
   */
  private final Root myRoot = new Root(this);

  /**
   * All instances share the static META, so the kind tree and the property lists are the same for
   * every model of this class.
   */
  @Override
  public @NotNull BasicMetaModel getMetaModel() { return META; }

  /**
   * Always the same Root instance, created in the field initializer.
   */
  @Override
  public @NotNull AseRoot getRoot() { return myRoot; }

  /** A detached element's name, comment and flags, and its shared answers. */
  abstract static class LightEl extends LightBaseRegularNamedElement {
    /**
     * Null means no comment. exportProperties then writes no Comment entry, and importProperties
     * restores null when the key is missing.
     */
    private @Nullable String myComment;
    /**
     * A light element stands alone: its parent, database and schema are null whatever it holds.
     */
    @Override public @Nullable BasicModElement getParent() { return null; }
    @Override public BasicDatabase getDatabase() { return null; }
    @Override public BasicSchema getSchema() { return null; }
    @Override public @Nullable String getComment() { return myComment; }
    @Override public void setComment(@Nullable String comment) { myComment = comment; }
    /**
     * Name-derived answers go through AseGeneratedModelUtil, the same helpers the full elements
     * use, so light and full elements with equal names answer alike.
     */
    @Override public @Nullable String getRealName() { return AseGeneratedModelUtil.getRealName(this); }
    /**
     * A surrogate name gives a null natural name; the real name is the stored name as it is.
     */
    @Override public @Nullable String getNaturalName() { return AseGeneratedModelUtil.getNaturalName(this); }
    /**
     * identity() passes true, so a surrogate-named element still shows its name in its identity.
     */
    @Override public @NotNull String identity() { return identity(true); }
    public @NotNull String identity(boolean surrogate) { return AseGeneratedModelUtil.identity(this, surrogate); }
    /**
     * The shared helper answers with an empty iterable, so light elements have no predecessors.
     */
    @Override public @NotNull Iterable<? extends BasicElement> getPredecessors() { return AseGeneratedModelUtil.getPredecessors(this); }
    @Override public boolean isElementSurrogate() { return AseGeneratedModelUtil.isElementSurrogate(this); }
    /**
     * An arranged element sorts by zero-padded position; any other light element sorts by
     * identity.
     */
    public @NotNull String calculateDisplayOrder() { return AseGeneratedModelUtil.calculateDisplayOrder(this); }
    public @NotNull String getDisplayName() { return AseGeneratedModelUtil.getDisplayName(this); }
    @Override public boolean isAutoCreated() { return false; }
    public boolean isObfuscated() { return false; }

    /** The properties that differ from their defaults, by their capitalized names. */
    @Override public void exportProperties(@NotNull NameValueConsumer<String> c) {
      // The name is written only when it is not ModelConsts.NO_NAME, the value importProperties
      // puts back for a missing Name.
      if (getName() != ModelConsts.NO_NAME) c.accept("Name", PropertyConverter.export(getName()));
      // Each flag is written only when set, as the literal "true". An unset flag leaves no entry,
      // which import reads back as false.
      if (isNameSurrogate()) c.accept("NameSurrogate", "true");
      if (isNameScripted()) c.accept("NameScripted", "true");
      if (isNameQuoted()) c.accept("NameQuoted", "true");
      // The comment is written only when non-null and is passed through PropertyConverter.export,
      // unlike the flags.
      if (myComment != null) c.accept("Comment", PropertyConverter.export(myComment));
      // Outdated is written last, also only as "true".
      if (isOutdated()) c.accept("Outdated", "true");
    }

    /** Every property from the map, a missing one at its default. */
    @Override public void importProperties(@NotNull Map<String, String> p) {
      // Every property is set even when its key is missing, so importing replaces the element's
      // state instead of merging. A map holding only Name clears an earlier comment and every
      // flag.
      String name = p.get("Name");
      // A missing Name becomes ModelConsts.NO_NAME, which export leaves out, so a nameless element
      // survives a round trip.
      setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
      // Only the exact text "true" sets a flag; "TRUE", "1" or a missing key all give false.
      setNameSurrogate("true".equals(p.get("NameSurrogate")));
      setNameScripted("true".equals(p.get("NameScripted")));
      setNameQuoted("true".equals(p.get("NameQuoted")));
      String comment = p.get("Comment");
      // A missing Comment key gives null, the same default that export skips.
      setComment(comment != null ? PropertyConverter.importString(comment) : null);
      // Outdated is taken from the map like the other flags, not kept from the element's earlier
      // state.
      setOutdated("true".equals(p.get("Outdated")));
    }
  }

  /** An element of the model: its parent is its family's owner, its properties are its delegate's, its children its families'. */
  abstract static class El<D extends BasicModNamedElement> extends BaseRegularNamedElement<D> {
    /**
     * Receives the family that owns the element and the light delegate that will hold its
     * properties. The parent is read back from that family, not stored.
     */
    El(@NotNull BaseFamily<D, ? extends BaseElement<D>> parentFamily, @Nullable D delegate) { super(parentFamily, delegate); }

    /**
     * Each concrete element returns its own fixed array of families. The array's order sets the
     * order of getChildren, getFamilyKinds and familyOf's search.
     */
    abstract BaseFamily<?, ?>[] families();

    /**
     * The parent is the owner of the family this element sits in: a column's family is owned by
     * its table, so the column's parent is that table.
     */
    public @NotNull BaseElement<?> getParent() { return getParentFamily().owner; }
    /**
     * The DAS parent is the same element as getParent.
     */
    public @NotNull BasicElement getDasParent() { return getParent(); }
    /**
     * Climbs parent by parent up to the root, which holds the model.
     */
    @Override public @NotNull BaseModel getModel() { return getParent().getModel(); }
    /**
     * The kind is read from the element's meta object, not stored on the element.
     */
    public @NotNull ObjectKind getKind() { return getMetaObject().kind; }
    /**
     * Filters getChildren by kind; a null kind returns all children.
     */
    public @NotNull JBIterable<? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) { return AseGeneratedModelUtil.getDasChildren(this, kind); }
    /**
     * Children are the elements of every family, in families() order, copied into a list at call
     * time.
     */
    public @NotNull JBIterable<? extends BasicModElement> getChildren() { return ContainerKinds.children(families()); }
    /**
     * The kinds of families() in array order, for example COLUMN, FOREIGN_KEY, TRIGGER for a
     * table.
     */
    public @NotNull List<ObjectKind> getFamilyKinds() { return ContainerKinds.of(families()); }
    /**
     * A fixed-size list view over this element's own families array.
     */
    @SuppressWarnings({"unchecked", "rawtypes"}) public @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() { return Arrays.asList(families()); }
    /**
     * Linear search over families(), returning the first family of the kind or null. A column's
     * families array is empty, so a column returns null for every kind.
     */
    @Override public @Nullable BaseFamily<?, ?> familyOf(@NotNull ObjectKind kind) {
      for (BaseFamily<?, ?> f : families()) if (f.getMetaObject().kind == kind) return f;
      return null;
    }
    /**
     * Climbs until an element that is itself a database. An argument goes through procedure,
     * procedure group and schema to the database. A login, whose parent is the root, ends at
     * RootEl's null.
     */
    public BasicDatabase getDatabase() { return this instanceof BasicDatabase d ? d : getParent().getDatabase(); }
    /**
     * The same climb for the schema: a table's parent schema answers with itself.
     */
    public BasicSchema getSchema() { return this instanceof BasicSchema s ? s : getParent().getSchema(); }
    public @Nullable String getRealName() { return AseGeneratedModelUtil.getRealName(this); }
    /**
     * The natural name is null for a surrogate-named element.
     */
    public @Nullable String getNaturalName() { return AseGeneratedModelUtil.getNaturalName(this); }
    public @NotNull String identity() { return identity(true); }
    /**
     * identity(false) drops a surrogate name and keeps only a ";n" suffix for an overloaded
     * element with earlier same-named siblings.
     */
    public @NotNull String identity(boolean surrogate) { return AseGeneratedModelUtil.identity(this, surrogate); }
    public @NotNull Iterable<? extends BasicElement> getPredecessors() { return AseGeneratedModelUtil.getPredecessors(this); }
    public boolean isElementSurrogate() { return AseGeneratedModelUtil.isElementSurrogate(this); }
    /**
     * Display order for a column is its padded position; for a table it is the table's identity.
     */
    public @NotNull String calculateDisplayOrder() { return AseGeneratedModelUtil.calculateDisplayOrder(this); }
    public @NotNull String getDisplayName() { return AseGeneratedModelUtil.getDisplayName(this); }
    public boolean isAutoCreated() { return false; }
    public boolean isObfuscated() { return false; }
    /**
     * Export goes straight to the delegate, so a full element's map holds exactly what its
     * delegate holds.
     */
    public void exportProperties(@NotNull NameValueConsumer<String> consumer) { myDelegate.exportProperties(consumer); }
    /**
     * Import goes to the delegate too, bypassing this element's own setters with their equality
     * checks and modifying(true) calls.
     */
    public void importProperties(@NotNull Map<String, String> properties) { myDelegate.importProperties(properties); }

    /**
     * The name lives in the delegate; this element keeps no copy of it.
     */
    @Override public @NotNull String getName() { return myDelegate.getName(); }
    /**
     * Returns on an equal name, then calls modifying(true). Reads the old name while the delegate
     * still holds it, because getName reads the delegate, then writes the new name. Finally it
     * tells the model through handleRename. Reading after the write would hand handleRename the
     * new name as the old one.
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
     * Each flag setter does nothing for an unchanged value; otherwise it calls modifying(true)
     * first and then writes to the delegate.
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
     * Compares with eq, since both the stored comment and the new one may be null.
     */
    @Override public void setComment(@Nullable String v) { if (eq(myDelegate.getComment(), v)) return; modifying(true); myDelegate.setComment(v); }
  }

  /** The root element: the server. */
  abstract static class RootEl extends BaseRoot<AseRoot> {
    /**
     * The root stores the model itself, since it has no parent to ask.
     */
    private final AseImplModel myModel;
    RootEl(@NotNull AseImplModel model) { myModel = model; }

    /**
     * Fixed per root; in Root the order is databases, then logins.
     */
    abstract BaseFamily<?, ?>[] families();

    /**
     * Ends the getModel climb that each El starts.
     */
    @Override public @NotNull AseImplModel getModel() { return myModel; }
    @Override public @NotNull BasicMetaObject<AseRoot> getMetaObject() { return M_Root; }
    /**
     * ObjectKind.ROOT, answered directly and matching M_Root's kind.
     */
    public @NotNull ObjectKind getKind() { return ObjectKind.ROOT; }
    /**
     * The root sits in no family and has no DAS parent or database, so code climbing parents stops
     * on these nulls.
     */
    public @Nullable Family<?> getParentFamily() { return null; }
    public @Nullable BasicElement getDasParent() { return null; }
    public BasicDatabase getDatabase() { return null; }
    /**
     * The same kind filter as El's: null returns every child.
     */
    public @NotNull JBIterable<? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) { return AseGeneratedModelUtil.getDasChildren(this, kind); }
    /**
     * Root children: every database, then every login.
     */
    public @NotNull JBIterable<? extends BasicModElement> getChildren() { return ContainerKinds.children(families()); }
    public @NotNull List<ObjectKind> getFamilyKinds() { return ContainerKinds.of(families()); }
    @SuppressWarnings({"unchecked", "rawtypes"}) public @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() { return Arrays.asList(families()); }
    /**
     * On the root this finds the DATABASE or LOGIN family and returns null for any other kind.
     */
    @Override public @Nullable BaseFamily<?, ?> familyOf(@NotNull ObjectKind kind) {
      for (BaseFamily<?, ?> f : families()) if (f.getMetaObject().kind == kind) return f;
      return null;
    }
    public @Nullable String getRealName() { return AseGeneratedModelUtil.getRealName(this); }
    public @Nullable String getNaturalName() { return AseGeneratedModelUtil.getNaturalName(this); }
    public @NotNull String identity() { return identity(true); }
    public @NotNull String identity(boolean surrogate) { return AseGeneratedModelUtil.identity(this, surrogate); }
    public @NotNull Iterable<? extends BasicElement> getPredecessors() { return AseGeneratedModelUtil.getPredecessors(this); }
    /**
     * The root always reports false here, while a LightRoot asks AseGeneratedModelUtil.
     */
    public boolean isElementSurrogate() { return false; }
    public @NotNull String calculateDisplayOrder() { return AseGeneratedModelUtil.calculateDisplayOrder(this); }
    public @NotNull String getDisplayName() { return AseGeneratedModelUtil.getDisplayName(this); }
    public boolean isAutoCreated() { return false; }
    /**
     * As with El, the root's properties are exported and imported through its delegate.
     */
    public void exportProperties(@NotNull NameValueConsumer<String> consumer) { myDelegate.exportProperties(consumer); }
    public void importProperties(@NotNull Map<String, String> properties) { myDelegate.importProperties(properties); }
    public boolean isOutdated() { return myDelegate.isOutdated(); }
    /**
     * Outdated is the only property RootEl forwards itself; Root adds DBMS, casing, grants and
     * server version.
     */
    public void setOutdated(boolean v) { if (myDelegate.isOutdated() == v) return; modifying(true); myDelegate.setOutdated(v); }
  }

  /** The kinds of the families, in their order, and their elements. */
  static final class ContainerKinds {
    /**
     * Collects every family's elements into one list, family by family in array order, so a table
     * gives its columns, then foreign keys, then triggers. The list is built at call time, so
     * later changes to a family do not show in an iterable already returned.
     */
    static @NotNull JBIterable<? extends BasicModElement> children(BaseFamily<?, ?>[] families) {
      List<BasicModElement> children = new ArrayList<>();
      for (BaseFamily<?, ?> f : families) for (BasicModElement e : f) children.add(e);
      return JBIterable.from(children);
    }

    /**
     * The kinds in the same order as the families array; the list is sized to the array up front.
     */
    static @NotNull List<ObjectKind> of(BaseFamily<?, ?>[] families) {
      List<ObjectKind> kinds = new ArrayList<>(families.length);
      for (BaseFamily<?, ?> f : families) kinds.add(f.getMetaObject().kind);
      return kinds;
    }
  }

  /**
   * Meta properties this model declares itself. Each names the interfaces and the getter and
   * setter it maps to by method name. They sit above the M_ objects because the Light classes'
   * _PROPERTIES arrays read them during this class's static initialization. When this class
   * initializes first, declaring them lower would leave nulls in those arrays.
   */
  static final BasicMetaProperty<?> P_DEFAULT_CASING = BasicMetaProperty.of("defaultCasing", BasicModRoot.class, "getDefaultCasing", BasicModRoot.class, "setDefaultCasing", Casing.class);
  /**
   * The root and each database hold grants, both through AseGrantsHolder, whose getGrants and
   * setGrants this property names.
   */
  static final BasicMetaProperty<?> P_GRANTS = BasicMetaProperty.of("grants", AseGrantsHolder.class, "getGrants", AseGrantsHolder.class, "setGrants", List.class);
  /**
   * The getter is found on BasicIdentifiedElement and the setter on BasicModIdentifiedElement,
   * with a primitive long value. Each kind here that has it defaults it to Long.MIN_VALUE.
   */
  static final BasicMetaProperty<?> P_OBJECT_ID = BasicMetaProperty.of("objectId", BasicIdentifiedElement.class, "getObjectId", BasicModIdentifiedElement.class, "setObjectId", long.class);
  /**
   * Each meta object takes the kind, the interface, the light constructor, the property and
   * default arrays, and its children's meta objects as trailing arguments. A static field read by
   * simple name before its declaration does not compile, so each M_ constant must come after every
   * child it lists. Columns have no children.
   */
  static final BasicMetaObject<AseTableColumn> M_TableColumn = new BasicMetaObject<>(ObjectKind.COLUMN, AseTableColumn.class, LightTableColumn::new, LightTableColumn._PROPERTIES, null, LightTableColumn._DEFAULTS, LightTableColumn._INTERNAL);
  /**
   * M_Trigger is shared by two parents: both M_Table and M_View list it.
   */
  static final BasicMetaObject<AseTrigger> M_Trigger = new BasicMetaObject<>(ObjectKind.TRIGGER, AseTrigger.class, LightTrigger::new, LightTrigger._PROPERTIES, null, LightTrigger._DEFAULTS, LightTrigger._INTERNAL);
  static final BasicMetaObject<AseForeignKey> M_ForeignKey = new BasicMetaObject<>(ObjectKind.FOREIGN_KEY, AseForeignKey.class, LightForeignKey::new, LightForeignKey._PROPERTIES, null, LightForeignKey._DEFAULTS, LightForeignKey._INTERNAL);
  /**
   * Table children in the order columns, foreign keys, triggers, the same order as Table's
   * families array and LightTable.getFamilyKinds.
   */
  static final BasicMetaObject<AseTable> M_Table = new BasicMetaObject<>(ObjectKind.TABLE, AseTable.class, LightTable::new, LightTable._PROPERTIES, null, LightTable._DEFAULTS, LightTable._INTERNAL, M_TableColumn, M_ForeignKey, M_Trigger);
  /**
   * A view's only child kind is the trigger; view columns and keys have no family here.
   */
  static final BasicMetaObject<AseView> M_View = new BasicMetaObject<>(ObjectKind.VIEW, AseView.class, LightView::new, LightView._PROPERTIES, null, LightView._DEFAULTS, LightView._INTERNAL, M_Trigger);
  /**
   * M_Argument is shared by procedures and functions.
   */
  static final BasicMetaObject<AseArgument> M_Argument = new BasicMetaObject<>(ObjectKind.ARGUMENT, AseArgument.class, LightArgument::new, LightArgument._PROPERTIES, null, LightArgument._DEFAULTS, LightArgument._INTERNAL);
  /**
   * Procedures are ROUTINE kind and appear only under procedure groups, never directly under a
   * schema.
   */
  static final BasicMetaObject<AseProcedure> M_Procedure = new BasicMetaObject<>(ObjectKind.ROUTINE, AseProcedure.class, LightProcedure::new, LightProcedure._PROPERTIES, null, LightProcedure._DEFAULTS, LightProcedure._INTERNAL, M_Argument);
  /**
   * The group uses its own kind, AseProcedureGroup.KIND, which keeps it apart from the
   * ROUTINE-kind functions beside it in a schema.
   */
  static final BasicMetaObject<AseProcedureGroup> M_ProcedureGroup = new BasicMetaObject<>(AseProcedureGroup.KIND, AseProcedureGroup.class, LightProcedureGroup::new, LightProcedureGroup._PROPERTIES, null, LightProcedureGroup._DEFAULTS, LightProcedureGroup._INTERNAL, M_Procedure);
  /**
   * Functions share ROUTINE with procedures but sit directly in a schema, with their own meta
   * object and FUNCTION as the default routine kind.
   */
  static final BasicMetaObject<AseFunction> M_Function = new BasicMetaObject<>(ObjectKind.ROUTINE, AseFunction.class, LightFunction::new, LightFunction._PROPERTIES, null, LightFunction._DEFAULTS, LightFunction._INTERNAL, M_Argument);
  /**
   * Schema children are tables, views, procedure groups and functions, matching Schema's families
   * array.
   */
  static final BasicMetaObject<AseSchema> M_Schema = new BasicMetaObject<>(ObjectKind.SCHEMA, AseSchema.class, LightSchema::new, LightSchema._PROPERTIES, null, LightSchema._DEFAULTS, LightSchema._INTERNAL, M_Table, M_View, M_ProcedureGroup, M_Function);
  /**
   * Users have no children and belong to a database, not to the root.
   */
  static final BasicMetaObject<AseUser> M_User = new BasicMetaObject<>(ObjectKind.USER, AseUser.class, LightUser::new, LightUser._PROPERTIES, null, LightUser._DEFAULTS, LightUser._INTERNAL);
  /**
   * Databases hold schemas, then users.
   */
  static final BasicMetaObject<AseDatabase> M_Database = new BasicMetaObject<>(ObjectKind.DATABASE, AseDatabase.class, LightDatabase::new, LightDatabase._PROPERTIES, null, LightDatabase._DEFAULTS, LightDatabase._INTERNAL, M_Schema, M_User);
  /**
   * Logins sit at server level beside databases.
   */
  static final BasicMetaObject<AseLogin> M_Login = new BasicMetaObject<>(ObjectKind.LOGIN, AseLogin.class, LightLogin::new, LightLogin._PROPERTIES, null, LightLogin._DEFAULTS, LightLogin._INTERNAL);
  /**
   * The top of the tree, so it is declared after both M_Database and M_Login.
   */
  static final BasicMetaObject<AseRoot> M_Root = new BasicMetaObject<>(ObjectKind.ROOT, AseRoot.class, LightRoot::new, LightRoot._PROPERTIES, null, LightRoot._DEFAULTS, LightRoot._INTERNAL, M_Database, M_Login);

  /**
   * A light database keeps current, grants, object id and substituted in fields. Its schema and
   * user getters return the shared NullFamily.INSTANCE, while getFamilyKinds still reports SCHEMA
   * and USER.
   */
  static final class LightDatabase extends LightEl implements AseDatabase {
    /**
     * Kind and meta object are fixed constants; M_Database in turn names LightDatabase::new as its
     * factory.
     */
    @Override public @NotNull ObjectKind getKind() { return ObjectKind.DATABASE; }
    @Override public @NotNull BasicMetaObject<AseDatabase> getMetaObject() { return M_Database; }
    @Override public @NotNull List<ObjectKind> getFamilyKinds() { return List.of(ObjectKind.SCHEMA, ObjectKind.USER); }
    @SuppressWarnings("unchecked") @Override public @NotNull ModNamingFamily<? extends AseSchema> getSchemas() { return NullFamily.INSTANCE; }
    @SuppressWarnings("unchecked") @Override public @NotNull ModNamingFamily<? extends AseUser> getUsers() { return NullFamily.INSTANCE; }
    /**
     * Field starting values must agree with _DEFAULTS below and with what export skips and import
     * restores: false, the empty list, Long.MIN_VALUE, false.
     */
    private boolean myCurrent = false;
    @Override public boolean isCurrent() { return myCurrent; }
    @Override public void setCurrent(boolean v) { myCurrent = v; }
    /**
     * Grants start as the shared empty list, and setGrants stores the given list as it is.
     */
    private List<AseObjectGrant> myGrants = Collections.emptyList();
    @Override public List<AseObjectGrant> getGrants() { return myGrants; }
    @Override public void setGrants(List<AseObjectGrant> v) { myGrants = v; }
    /**
     * Long.MIN_VALUE is the unset object id; export skips it.
     */
    private long myObjectId = Long.MIN_VALUE;
    @Override public long getObjectId() { return myObjectId; }
    @Override public void setObjectId(long v) { myObjectId = v; }
    private boolean mySubstituted = false;
    @Override public boolean isSubstituted() { return mySubstituted; }
    @Override public void setSubstituted(boolean v) { mySubstituted = v; }
    /**
     * Adds the database's own entries after LightEl's, each only when it differs from its default.
     * A current database with object id 4 and no substitution adds Current and ObjectId but no
     * Substituted.
     */
    @Override public void exportProperties(@NotNull NameValueConsumer<String> c) {
      super.exportProperties(c);
      if (!eq(myCurrent, false)) c.accept("Current", PropertyConverter.export(myCurrent));
      if (!eq(myObjectId, Long.MIN_VALUE)) c.accept("ObjectId", PropertyConverter.export(myObjectId));
      if (!eq(mySubstituted, false)) c.accept("Substituted", PropertyConverter.export(mySubstituted));
    }
    /**
     * super runs first, so name and flags are set before the database fields. Each missing key
     * falls back to the default export skips; no ObjectId key gives Long.MIN_VALUE.
     */
    @Override public void importProperties(@NotNull Map<String, String> p) {
      super.importProperties(p);
      { String s = p.get("Current"); setCurrent(s != null ? PropertyConverter.importBoolean(s) : false); }
      { String s = p.get("ObjectId"); setObjectId(s != null ? PropertyConverter.importLong(s) : Long.MIN_VALUE); }
      { String s = p.get("Substituted"); setSubstituted(s != null ? PropertyConverter.importBoolean(s) : false); }
    }
    /**
     * Properties in alphabetical order of name, paired index by index with _DEFAULTS. Index 2
     * pairs P_GRANTS with the empty list, and index 7 pairs P_OBJECT_ID with Long.MIN_VALUE. A new
     * property has to go into both arrays at the same index.
     */
    static final BasicMetaProperty<?>[] _PROPERTIES = {BasicModNamedElement.COMMENT, BasicModNamespace.CURRENT, P_GRANTS, BasicModNamedElement.NAME, BasicModNamedElement.NAME_QUOTED, BasicModNamedElement.NAME_SCRIPTED, BasicModNamedElement.NAME_SURROGATE, P_OBJECT_ID, BasicModElement.OUTDATED, BasicModNamespace.SUBSTITUTED};
    static final Object[] _DEFAULTS = {null, false, Collections.emptyList(), ModelConsts.NO_NAME, false, false, false, Long.MIN_VALUE, false, false};
    static final long _INTERNAL = 1014L;
  }

  /**
   * A full database owns a schema family and a user family, both naming-identifying, and forwards
   * its own properties to the light delegate.
   */
  static final class Database extends El<AseDatabase> implements AseDatabase {
    /**
     * Built by its family's factory, Database::new, with that family and the light delegate.
     */
    Database(@NotNull BaseFamily<AseDatabase, Database> f, @Nullable AseDatabase d) { super(f, d); }
    /**
     * Schemas are created through Schema::new with this database as owner, so each schema's parent
     * is this database.
     */
    private final BaseNamingIdentifyingFamily<AseSchema, Schema> mySchemas = new BaseNamingIdentifyingFamily<>(this, ObjectKind.SCHEMA, Schema::new);
    /**
     * Returns the live family, not a copy of it.
     */
    @Override public @NotNull ModNamingFamily<? extends AseSchema> getSchemas() { return mySchemas; }
    /**
     * Users are owned by this database, so a user's getDatabase climb stops here after one step.
     */
    private final BaseNamingIdentifyingFamily<AseUser, User> myUsers = new BaseNamingIdentifyingFamily<>(this, ObjectKind.USER, User::new);
    @Override public @NotNull ModNamingFamily<? extends AseUser> getUsers() { return myUsers; }
    /**
     * Schemas, then users: the order getChildren and getFamilyKinds follow, as in M_Database's
     * children. The array is filled in a field initializer, so it must come after both family
     * fields.
     */
    private final BaseFamily<?, ?>[] myFamilies = {mySchemas, myUsers};
    @Override BaseFamily<?, ?>[] families() { return myFamilies; }
    @Override public boolean isCurrent() { return myDelegate.isCurrent(); }
    /**
     * Returns at once on an unchanged value, so modifying(true) runs only for a real change;
     * setCurrent(true) on a current database does nothing.
     */
    @Override public void setCurrent(boolean v) { if (eq(myDelegate.isCurrent(), v)) return; modifying(true); myDelegate.setCurrent(v); }
    @Override public List<AseObjectGrant> getGrants() { return myDelegate.getGrants(); }
    /**
     * The whole grant list is compared with eq before being replaced.
     */
    @Override public void setGrants(List<AseObjectGrant> v) { if (eq(myDelegate.getGrants(), v)) return; modifying(true); myDelegate.setGrants(v); }
    @Override public long getObjectId() { return myDelegate.getObjectId(); }
    /**
     * Object id changes follow the same check, then modifying(true), then the write.
     */
    @Override public void setObjectId(long v) { if (eq(myDelegate.getObjectId(), v)) return; modifying(true); myDelegate.setObjectId(v); }
    @Override public boolean isSubstituted() { return myDelegate.isSubstituted(); }
    @Override public void setSubstituted(boolean v) { if (eq(myDelegate.isSubstituted(), v)) return; modifying(true); myDelegate.setSubstituted(v); }
  }

  /**
   * A light schema has the same current, object id and substituted fields as a light database but
   * no grants. It reports four child kinds while each family getter returns NullFamily.INSTANCE.
   */
  static final class LightSchema extends LightEl implements AseSchema {
    @Override public @NotNull ObjectKind getKind() { return ObjectKind.SCHEMA; }
    @Override public @NotNull BasicMetaObject<AseSchema> getMetaObject() { return M_Schema; }
    /**
     * The ROUTINE entry stands for functions, since procedures live inside groups.
     */
    @Override public @NotNull List<ObjectKind> getFamilyKinds() { return List.of(ObjectKind.TABLE, ObjectKind.VIEW, AseProcedureGroup.KIND, ObjectKind.ROUTINE); }
    @SuppressWarnings("unchecked") @Override public @NotNull ModNamingIdentifyingFamily<? extends AseTable> getTables() { return NullFamily.INSTANCE; }
    @SuppressWarnings("unchecked") @Override public @NotNull ModNamingIdentifyingFamily<? extends AseView> getViews() { return NullFamily.INSTANCE; }
    @SuppressWarnings("unchecked") @Override public @NotNull ModNamingIdentifyingFamily<? extends AseProcedureGroup> getProcedureGroups() { return NullFamily.INSTANCE; }
    @SuppressWarnings("unchecked") @Override public @NotNull ModNamingIdentifyingFamily<? extends AseFunction> getFunctions() { return NullFamily.INSTANCE; }
    private boolean myCurrent = false;
    @Override public boolean isCurrent() { return myCurrent; }
    @Override public void setCurrent(boolean v) { myCurrent = v; }
    /**
     * Long.MIN_VALUE is the unset object id, as for each kind here that has one.
     */
    private long myObjectId = Long.MIN_VALUE;
    @Override public long getObjectId() { return myObjectId; }
    @Override public void setObjectId(long v) { myObjectId = v; }
    private boolean mySubstituted = false;
    @Override public boolean isSubstituted() { return mySubstituted; }
    @Override public void setSubstituted(boolean v) { mySubstituted = v; }
    /**
     * Writes Current, ObjectId and Substituted after the shared entries, skipping false,
     * Long.MIN_VALUE and false.
     */
    @Override public void exportProperties(@NotNull NameValueConsumer<String> c) {
      super.exportProperties(c);
      if (!eq(myCurrent, false)) c.accept("Current", PropertyConverter.export(myCurrent));
      if (!eq(myObjectId, Long.MIN_VALUE)) c.accept("ObjectId", PropertyConverter.export(myObjectId));
      if (!eq(mySubstituted, false)) c.accept("Substituted", PropertyConverter.export(mySubstituted));
    }
    /**
     * A missing key resets its field, so a schema imported without Current is no longer current
     * even if it was before.
     */
    @Override public void importProperties(@NotNull Map<String, String> p) {
      super.importProperties(p);
      { String s = p.get("Current"); setCurrent(s != null ? PropertyConverter.importBoolean(s) : false); }
      { String s = p.get("ObjectId"); setObjectId(s != null ? PropertyConverter.importLong(s) : Long.MIN_VALUE); }
      { String s = p.get("Substituted"); setSubstituted(s != null ? PropertyConverter.importBoolean(s) : false); }
    }
    /**
     * Nine properties paired with nine defaults. Without P_GRANTS, everything after it moves one
     * place left compared with the database list, so P_OBJECT_ID is at index 6 here.
     */
    static final BasicMetaProperty<?>[] _PROPERTIES = {BasicModNamedElement.COMMENT, BasicModNamespace.CURRENT, BasicModNamedElement.NAME, BasicModNamedElement.NAME_QUOTED, BasicModNamedElement.NAME_SCRIPTED, BasicModNamedElement.NAME_SURROGATE, P_OBJECT_ID, BasicModElement.OUTDATED, BasicModNamespace.SUBSTITUTED};
    static final Object[] _DEFAULTS = {null, false, ModelConsts.NO_NAME, false, false, false, Long.MIN_VALUE, false, false};
    static final long _INTERNAL = 506L;
  }

  /**
   * A full schema owns four naming-identifying families.
   */
  static final class Schema extends El<AseSchema> implements AseSchema {
    /**
     * Built by a database's schema family via Schema::new.
     */
    Schema(@NotNull BaseFamily<AseSchema, Schema> f, @Nullable AseSchema d) { super(f, d); }
    /**
     * Tables, views, procedure groups and functions each get a family owned by this schema, so
     * each child's parent is this schema.
     */
    private final BaseNamingIdentifyingFamily<AseTable, Table> myTables = new BaseNamingIdentifyingFamily<>(this, ObjectKind.TABLE, Table::new);
    @Override public @NotNull ModNamingIdentifyingFamily<? extends AseTable> getTables() { return myTables; }
    private final BaseNamingIdentifyingFamily<AseView, View> myViews = new BaseNamingIdentifyingFamily<>(this, ObjectKind.VIEW, View::new);
    @Override public @NotNull ModNamingIdentifyingFamily<? extends AseView> getViews() { return myViews; }
    /**
     * Procedure groups get AseProcedureGroup.KIND and functions get ObjectKind.ROUTINE, so the two
     * families of routine-like objects differ by kind.
     */
    private final BaseNamingIdentifyingFamily<AseProcedureGroup, ProcedureGroup> myProcedureGroups = new BaseNamingIdentifyingFamily<>(this, AseProcedureGroup.KIND, ProcedureGroup::new);
    @Override public @NotNull ModNamingIdentifyingFamily<? extends AseProcedureGroup> getProcedureGroups() { return myProcedureGroups; }
    private final BaseNamingIdentifyingFamily<AseFunction, Function> myFunctions = new BaseNamingIdentifyingFamily<>(this, ObjectKind.ROUTINE, Function::new);
    @Override public @NotNull ModNamingIdentifyingFamily<? extends AseFunction> getFunctions() { return myFunctions; }
    /**
     * Tables, views, procedure groups, functions: the order of children and family kinds.
     */
    private final BaseFamily<?, ?>[] myFamilies = {myTables, myViews, myProcedureGroups, myFunctions};
    @Override BaseFamily<?, ?>[] families() { return myFamilies; }
    @Override public boolean isCurrent() { return myDelegate.isCurrent(); }
    /**
     * Schema setters mirror the database ones, without a grants property.
     */
    @Override public void setCurrent(boolean v) { if (eq(myDelegate.isCurrent(), v)) return; modifying(true); myDelegate.setCurrent(v); }
    @Override public long getObjectId() { return myDelegate.getObjectId(); }
    @Override public void setObjectId(long v) { if (eq(myDelegate.getObjectId(), v)) return; modifying(true); myDelegate.setObjectId(v); }
    @Override public boolean isSubstituted() { return myDelegate.isSubstituted(); }
    @Override public void setSubstituted(boolean v) { if (eq(myDelegate.isSubstituted(), v)) return; modifying(true); myDelegate.setSubstituted(v); }
  }

  /**
   * A light table keeps object id, state number and the system and temporary flags. Columns,
   * triggers, keys, foreign keys and indices all answer NullFamily.INSTANCE.
   */
  static final class LightTable extends LightEl implements AseTable {
    @Override public @NotNull ObjectKind getKind() { return ObjectKind.TABLE; }
    @Override public @NotNull BasicMetaObject<AseTable> getMetaObject() { return M_Table; }
    /**
     * Reports COLUMN, FOREIGN_KEY and TRIGGER, but no kind for keys or indices.
     */
    @Override public @NotNull List<ObjectKind> getFamilyKinds() { return List.of(ObjectKind.COLUMN, ObjectKind.FOREIGN_KEY, ObjectKind.TRIGGER); }
    @SuppressWarnings("unchecked") @Override public @NotNull ModPositioningNamingFamily<? extends AseTableColumn> getColumns() { return NullFamily.INSTANCE; }
    @SuppressWarnings("unchecked") @Override public @NotNull ModNamingFamily<? extends AseTrigger> getTriggers() { return NullFamily.INSTANCE; }
    @SuppressWarnings("unchecked") @Override public @NotNull ModNamingFamily<? extends BasicModKey> getKeys() { return NullFamily.INSTANCE; }
    @SuppressWarnings("unchecked") @Override public @NotNull ModNamingFamily<? extends AseForeignKey> getForeignKeys() { return NullFamily.INSTANCE; }
    @SuppressWarnings("unchecked") @Override public @NotNull ModNamingFamily<? extends BasicModIndex> getIndices() { return NullFamily.INSTANCE; }
    /**
     * Table fields start at the values in _DEFAULTS: Long.MIN_VALUE, 0, false, false.
     */
    private long myObjectId = Long.MIN_VALUE;
    @Override public long getObjectId() { return myObjectId; }
    @Override public void setObjectId(long v) { myObjectId = v; }
    /**
     * The state number defaults to 0, so a table at 0 writes no StateNumber entry.
     */
    private int myStateNumber = 0;
    @Override public int getStateNumber() { return myStateNumber; }
    @Override public void setStateNumber(int v) { myStateNumber = v; }
    /**
     * System and temporary are separate flags, both false by default and exported only when true.
     */
    private boolean mySystem = false;
    @Override public boolean isSystem() { return mySystem; }
    @Override public void setSystem(boolean v) { mySystem = v; }
    private boolean myTemporary = false;
    @Override public boolean isTemporary() { return myTemporary; }
    @Override public void setTemporary(boolean v) { myTemporary = v; }
    /**
     * A temporary table with object id 42 and state number 0 adds ObjectId and Temporary entries,
     * but none for StateNumber or System.
     */
    @Override public void exportProperties(@NotNull NameValueConsumer<String> c) {
      super.exportProperties(c);
      if (!eq(myObjectId, Long.MIN_VALUE)) c.accept("ObjectId", PropertyConverter.export(myObjectId));
      if (!eq(myStateNumber, 0)) c.accept("StateNumber", PropertyConverter.export(myStateNumber));
      if (!eq(mySystem, false)) c.accept("System", PropertyConverter.export(mySystem));
      if (!eq(myTemporary, false)) c.accept("Temporary", PropertyConverter.export(myTemporary));
    }
    /**
     * Ints go through importInt and longs through importLong; a missing key leaves 0,
     * Long.MIN_VALUE or false.
     */
    @Override public void importProperties(@NotNull Map<String, String> p) {
      super.importProperties(p);
      { String s = p.get("ObjectId"); setObjectId(s != null ? PropertyConverter.importLong(s) : Long.MIN_VALUE); }
      { String s = p.get("StateNumber"); setStateNumber(s != null ? PropertyConverter.importInt(s) : 0); }
      { String s = p.get("System"); setSystem(s != null ? PropertyConverter.importBoolean(s) : false); }
      { String s = p.get("Temporary"); setTemporary(s != null ? PropertyConverter.importBoolean(s) : false); }
    }
    /**
     * STATE_NUMBER comes from AseSchemaObject, and SYSTEM and TEMPORARY come from BasicModTable.
     * In alphabetical order STATE_NUMBER lands at index 7 with default 0.
     */
    static final BasicMetaProperty<?>[] _PROPERTIES = {BasicModNamedElement.COMMENT, BasicModNamedElement.NAME, BasicModNamedElement.NAME_QUOTED, BasicModNamedElement.NAME_SCRIPTED, BasicModNamedElement.NAME_SURROGATE, P_OBJECT_ID, BasicModElement.OUTDATED, AseSchemaObject.STATE_NUMBER, BasicModTable.SYSTEM, BasicModTable.TEMPORARY};
    static final Object[] _DEFAULTS = {null, ModelConsts.NO_NAME, false, false, false, Long.MIN_VALUE, false, 0, false, false};
    static final long _INTERNAL = 252L;
  }

  /**
   * A full table keeps columns in a positioning family and triggers and foreign keys in
   * naming-identifying families; keys and indices return NullFamily.INSTANCE.
   */
  static final class Table extends El<AseTable> implements AseTable {
    /**
     * Built by a schema's table family via Table::new.
     */
    Table(@NotNull BaseFamily<AseTable, Table> f, @Nullable AseTable d) { super(f, d); }
    /**
     * Columns sit in a positioning family and carry a position among their properties.
     */
    private final BasePositioningNamingFamily<AseTableColumn, TableColumn> myColumns = new BasePositioningNamingFamily<>(this, ObjectKind.COLUMN, TableColumn::new);
    @Override public @NotNull ModPositioningNamingFamily<? extends AseTableColumn> getColumns() { return myColumns; }
    /**
     * Triggers are created with Trigger::new, the same class a view's trigger family uses.
     */
    private final BaseNamingIdentifyingFamily<AseTrigger, Trigger> myTriggers = new BaseNamingIdentifyingFamily<>(this, ObjectKind.TRIGGER, Trigger::new);
    @Override public @NotNull ModNamingFamily<? extends AseTrigger> getTriggers() { return myTriggers; }
    /**
     * Keys and indices return the shared NullFamily.INSTANCE and are left out of families(), so
     * they never appear among a table's children.
     */
    @SuppressWarnings("unchecked") @Override public @NotNull ModNamingFamily<? extends BasicModKey> getKeys() { return NullFamily.INSTANCE; }
    /**
     * Foreign keys get a naming-identifying family, as triggers do.
     */
    private final BaseNamingIdentifyingFamily<AseForeignKey, ForeignKey> myForeignKeys = new BaseNamingIdentifyingFamily<>(this, ObjectKind.FOREIGN_KEY, ForeignKey::new);
    @Override public @NotNull ModNamingFamily<? extends AseForeignKey> getForeignKeys() { return myForeignKeys; }
    @SuppressWarnings("unchecked") @Override public @NotNull ModNamingFamily<? extends BasicModIndex> getIndices() { return NullFamily.INSTANCE; }
    /**
     * The array orders columns, foreign keys, triggers, unlike the field order above, and the
     * array decides child order.
     */
    private final BaseFamily<?, ?>[] myFamilies = {myColumns, myForeignKeys, myTriggers};
    @Override BaseFamily<?, ?>[] families() { return myFamilies; }
    @Override public long getObjectId() { return myDelegate.getObjectId(); }
    /**
     * The object id, state number, system and temporary setters each skip an equal value before
     * calling modifying(true).
     */
    @Override public void setObjectId(long v) { if (eq(myDelegate.getObjectId(), v)) return; modifying(true); myDelegate.setObjectId(v); }
    @Override public int getStateNumber() { return myDelegate.getStateNumber(); }
    @Override public void setStateNumber(int v) { if (eq(myDelegate.getStateNumber(), v)) return; modifying(true); myDelegate.setStateNumber(v); }
    @Override public boolean isSystem() { return myDelegate.isSystem(); }
    @Override public void setSystem(boolean v) { if (eq(myDelegate.isSystem(), v)) return; modifying(true); myDelegate.setSystem(v); }
    @Override public boolean isTemporary() { return myDelegate.isTemporary(); }
    @Override public void setTemporary(boolean v) { if (eq(myDelegate.isTemporary(), v)) return; modifying(true); myDelegate.setTemporary(v); }
  }

  /**
   * A light column keeps type, default, nullability, position, sequence identity and the
   * auto-increment and computed flags; it has no child kinds.
   */
  static final class LightTableColumn extends LightEl implements AseTableColumn {
    @Override public @NotNull ObjectKind getKind() { return ObjectKind.COLUMN; }
    @Override public @NotNull BasicMetaObject<AseTableColumn> getMetaObject() { return M_TableColumn; }
    /**
     * Columns report no family kinds.
     */
    @Override public @NotNull List<ObjectKind> getFamilyKinds() { return List.of(); }
    private boolean myAutoInc = false;
    @Override public boolean isAutoInc() { return myAutoInc; }
    @Override public void setAutoInc(boolean v) { myAutoInc = v; }
    /**
     * Computed is a plain flag here, exported only when true.
     */
    private boolean myComputed = false;
    @Override public boolean isComputed() { return myComputed; }
    @Override public void setComputed(boolean v) { myComputed = v; }
    /**
     * ModelConsts.NO_DATA_TYPE marks an unset type; export skips it and import restores it.
     */
    private DataType myDataType = ModelConsts.NO_DATA_TYPE;
    @Override public DataType getDataType() { return myDataType; }
    @Override public void setDataType(DataType v) { myDataType = v; }
    /**
     * A null default expression means none, and export then writes no entry.
     */
    private String myDefaultExpression = null;
    @Override public String getDefaultExpression() { return myDefaultExpression; }
    @Override public void setDefaultExpression(String v) { myDefaultExpression = v; }
    private boolean myNotNull = false;
    @Override public boolean isNotNull() { return myNotNull; }
    @Override public void setNotNull(boolean v) { myNotNull = v; }
    /**
     * Position is a short, default 0; calculateDisplayOrder pads it to five digits.
     */
    private short myPosition = (short)0;
    @Override public short getPosition() { return myPosition; }
    @Override public void setPosition(short v) { myPosition = v; }
    /**
     * SequenceIdentity.UNKNOWN is the starting identity state and is not exported.
     */
    private SequenceIdentity mySequenceIdentity = SequenceIdentity.UNKNOWN;
    @Override public SequenceIdentity getSequenceIdentity() { return mySequenceIdentity; }
    @Override public void setSequenceIdentity(SequenceIdentity v) { mySequenceIdentity = v; }
    /**
     * At most seven entries after the shared ones, each skipped at its default. A NOT NULL column
     * with a data type at position 3 writes DataType, NotNull and Position only.
     */
    @Override public void exportProperties(@NotNull NameValueConsumer<String> c) {
      super.exportProperties(c);
      if (!eq(myAutoInc, false)) c.accept("AutoInc", PropertyConverter.export(myAutoInc));
      if (!eq(myComputed, false)) c.accept("Computed", PropertyConverter.export(myComputed));
      if (!eq(myDataType, ModelConsts.NO_DATA_TYPE)) c.accept("DataType", PropertyConverter.export(myDataType));
      if (!eq(myDefaultExpression, null)) c.accept("DefaultExpression", PropertyConverter.export(myDefaultExpression));
      if (!eq(myNotNull, false)) c.accept("NotNull", PropertyConverter.export(myNotNull));
      if (!eq(myPosition, (short)0)) c.accept("Position", PropertyConverter.export(myPosition));
      if (!eq(mySequenceIdentity, SequenceIdentity.UNKNOWN)) c.accept("SequenceIdentity", PropertyConverter.export(mySequenceIdentity));
    }
    /**
     * Each key is decoded with the converter for its type, such as importDataType, importShort or
     * importSequenceIdentity. A missing key restores that field's default.
     */
    @Override public void importProperties(@NotNull Map<String, String> p) {
      super.importProperties(p);
      { String s = p.get("AutoInc"); setAutoInc(s != null ? PropertyConverter.importBoolean(s) : false); }
      { String s = p.get("Computed"); setComputed(s != null ? PropertyConverter.importBoolean(s) : false); }
      { String s = p.get("DataType"); setDataType(s != null ? PropertyConverter.importDataType(s) : ModelConsts.NO_DATA_TYPE); }
      { String s = p.get("DefaultExpression"); setDefaultExpression(s != null ? PropertyConverter.importString(s) : null); }
      { String s = p.get("NotNull"); setNotNull(s != null ? PropertyConverter.importBoolean(s) : false); }
      { String s = p.get("Position"); setPosition(s != null ? PropertyConverter.importShort(s) : (short)0); }
      { String s = p.get("SequenceIdentity"); setSequenceIdentity(s != null ? PropertyConverter.importSequenceIdentity(s) : SequenceIdentity.UNKNOWN); }
    }
    /**
     * Thirteen properties and thirteen defaults in step. DATA_TYPE at index 3 pairs with
     * NO_DATA_TYPE, and SEQUENCE_IDENTITY at index 12 pairs with UNKNOWN.
     */
    static final BasicMetaProperty<?>[] _PROPERTIES = {BasicModTableColumn.AUTO_INC, BasicModNamedElement.COMMENT, BasicModTableOrViewColumn.COMPUTED, BasicModTypedElement.DATA_TYPE, BasicModTypedElement.DEFAULT_EXPRESSION, BasicModNamedElement.NAME, BasicModNamedElement.NAME_QUOTED, BasicModNamedElement.NAME_SCRIPTED, BasicModNamedElement.NAME_SURROGATE, BasicModTypedElement.NOT_NULL, BasicModElement.OUTDATED, BasicModArrangedElement.POSITION, BasicModTableColumn.SEQUENCE_IDENTITY};
    static final Object[] _DEFAULTS = {false, null, false, ModelConsts.NO_DATA_TYPE, null, ModelConsts.NO_NAME, false, false, false, false, false, (short)0, SequenceIdentity.UNKNOWN};
    static final long _INTERNAL = 1472L;
  }

  /**
   * A full column is a leaf with an empty families array, so getChildren is empty and familyOf
   * returns null for every kind.
   */
  static final class TableColumn extends El<AseTableColumn> implements AseTableColumn {
    /**
     * Built by a table's positioning column family via TableColumn::new.
     */
    TableColumn(@NotNull BaseFamily<AseTableColumn, TableColumn> f, @Nullable AseTableColumn d) { super(f, d); }
    private final BaseFamily<?, ?>[] myFamilies = {};
    @Override BaseFamily<?, ?>[] families() { return myFamilies; }
    @Override public boolean isAutoInc() { return myDelegate.isAutoInc(); }
    /**
     * Every column setter checks the delegate's value with eq first; setPosition((short)3) on a
     * column already at 3 goes no further.
     */
    @Override public void setAutoInc(boolean v) { if (eq(myDelegate.isAutoInc(), v)) return; modifying(true); myDelegate.setAutoInc(v); }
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
    @Override public SequenceIdentity getSequenceIdentity() { return myDelegate.getSequenceIdentity(); }
    @Override public void setSequenceIdentity(SequenceIdentity v) { if (eq(myDelegate.getSequenceIdentity(), v)) return; modifying(true); myDelegate.setSequenceIdentity(v); }
  }

  /**
   * A light foreign key keeps its own and referenced column names, the referenced key, schema and
   * table names, the cascade rules and deferrability.
   */
  static final class LightForeignKey extends LightEl implements AseForeignKey {
    @Override public @NotNull ObjectKind getKind() { return ObjectKind.FOREIGN_KEY; }
    @Override public @NotNull BasicMetaObject<AseForeignKey> getMetaObject() { return M_ForeignKey; }
    @Override public @NotNull List<ObjectKind> getFamilyKinds() { return List.of(); }
    /**
     * The varargs form wraps its arguments with Arrays.asList and hands them to the list setter.
     */
    @Override public void setColNames(String... v) { setColNames(Arrays.asList(v)); }
    /**
     * Column lists start as the shared empty list, and export skips a list equal to it.
     */
    private List<String> myColNames = Collections.emptyList();
    @Override public List<String> getColNames() { return myColNames; }
    @Override public void setColNames(List<String> v) { myColNames = v; }
    private boolean myDeferrable = false;
    @Override public boolean isDeferrable() { return myDeferrable; }
    @Override public void setDeferrable(boolean v) { myDeferrable = v; }
    private boolean myInitiallyDeferred = false;
    @Override public boolean isInitiallyDeferred() { return myInitiallyDeferred; }
    @Override public void setInitiallyDeferred(boolean v) { myInitiallyDeferred = v; }
    private long myObjectId = Long.MIN_VALUE;
    @Override public long getObjectId() { return myObjectId; }
    @Override public void setObjectId(long v) { myObjectId = v; }
    /**
     * Both cascade rules default to CascadeRule.no_action, which export omits.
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
    /**
     * Referenced names default to null and are written only when set.
     */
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
     * Lists go through exportListOfString and the other values through PropertyConverter.export. A
     * key on two columns referencing a table with a non-default delete rule writes ColNames,
     * OnDelete and RefTableName, plus RefColNames when set.
     */
    @Override public void exportProperties(@NotNull NameValueConsumer<String> c) {
      super.exportProperties(c);
      if (!eq(myColNames, Collections.emptyList())) c.accept("ColNames", PropertyConverter.exportListOfString(myColNames));
      if (!eq(myDeferrable, false)) c.accept("Deferrable", PropertyConverter.export(myDeferrable));
      if (!eq(myInitiallyDeferred, false)) c.accept("InitiallyDeferred", PropertyConverter.export(myInitiallyDeferred));
      if (!eq(myObjectId, Long.MIN_VALUE)) c.accept("ObjectId", PropertyConverter.export(myObjectId));
      if (!eq(myOnDelete, CascadeRule.no_action)) c.accept("OnDelete", PropertyConverter.export(myOnDelete));
      if (!eq(myOnUpdate, CascadeRule.no_action)) c.accept("OnUpdate", PropertyConverter.export(myOnUpdate));
      if (!eq(myRefColNames, Collections.emptyList())) c.accept("RefColNames", PropertyConverter.exportListOfString(myRefColNames));
      if (!eq(myRefKeyName, null)) c.accept("RefKeyName", PropertyConverter.export(myRefKeyName));
      if (!eq(myRefSchemaName, null)) c.accept("RefSchemaName", PropertyConverter.export(myRefSchemaName));
      if (!eq(myRefTableName, null)) c.accept("RefTableName", PropertyConverter.export(myRefTableName));
    }
    /**
     * Lists come back through importListOfString and rules through importCascadeRule; missing ones
     * return to the empty list and no_action.
     */
    @Override public void importProperties(@NotNull Map<String, String> p) {
      super.importProperties(p);
      { String s = p.get("ColNames"); setColNames(s != null ? PropertyConverter.importListOfString(s) : Collections.emptyList()); }
      { String s = p.get("Deferrable"); setDeferrable(s != null ? PropertyConverter.importBoolean(s) : false); }
      { String s = p.get("InitiallyDeferred"); setInitiallyDeferred(s != null ? PropertyConverter.importBoolean(s) : false); }
      { String s = p.get("ObjectId"); setObjectId(s != null ? PropertyConverter.importLong(s) : Long.MIN_VALUE); }
      { String s = p.get("OnDelete"); setOnDelete(s != null ? PropertyConverter.importCascadeRule(s) : CascadeRule.no_action); }
      { String s = p.get("OnUpdate"); setOnUpdate(s != null ? PropertyConverter.importCascadeRule(s) : CascadeRule.no_action); }
      { String s = p.get("RefColNames"); setRefColNames(s != null ? PropertyConverter.importListOfString(s) : Collections.emptyList()); }
      { String s = p.get("RefKeyName"); setRefKeyName(s != null ? PropertyConverter.importString(s) : null); }
      { String s = p.get("RefSchemaName"); setRefSchemaName(s != null ? PropertyConverter.importString(s) : null); }
      { String s = p.get("RefTableName"); setRefTableName(s != null ? PropertyConverter.importString(s) : null); }
    }
    /**
     * Sixteen properties with sixteen defaults. ON_DELETE and ON_UPDATE sit at indices 9 and 10
     * with no_action, and REF_COL_NAMES at 12 with the empty list.
     */
    static final BasicMetaProperty<?>[] _PROPERTIES = {BasicModConstraint.COL_NAMES, BasicModNamedElement.COMMENT, BasicModForeignKey.DEFERRABLE, BasicModForeignKey.INITIALLY_DEFERRED, BasicModNamedElement.NAME, BasicModNamedElement.NAME_QUOTED, BasicModNamedElement.NAME_SCRIPTED, BasicModNamedElement.NAME_SURROGATE, P_OBJECT_ID, BasicModForeignKey.ON_DELETE, BasicModForeignKey.ON_UPDATE, BasicModElement.OUTDATED, BasicModForeignKey.REF_COL_NAMES, BasicModForeignKey.REF_KEY_NAME, BasicModForeignKey.REF_SCHEMA_NAME, BasicModForeignKey.REF_TABLE_NAME};
    static final Object[] _DEFAULTS = {Collections.emptyList(), null, false, false, ModelConsts.NO_NAME, false, false, false, Long.MIN_VALUE, CascadeRule.no_action, CascadeRule.no_action, false, Collections.emptyList(), null, null, null};
    static final long _INTERNAL = 2528L;
  }

  /**
   * A full foreign key is a leaf under a table that forwards its properties to the delegate.
   */
  static final class ForeignKey extends El<AseForeignKey> implements AseForeignKey {
    /**
     * Built by a table's foreign-key family via ForeignKey::new.
     */
    ForeignKey(@NotNull BaseFamily<AseForeignKey, ForeignKey> f, @Nullable AseForeignKey d) { super(f, d); }
    private final BaseFamily<?, ?>[] myFamilies = {};
    @Override BaseFamily<?, ?>[] families() { return myFamilies; }
    /**
     * The varargs setter goes through setColNames(List), so it gets the same eq check and
     * modifying(true) call.
     */
    @Override public void setColNames(String... v) { setColNames(Arrays.asList(v)); }
    @Override public List<String> getColNames() { return myDelegate.getColNames(); }
    /**
     * Lists are compared with eq before replacement, so setting an eq-equal list leaves the
     * element unmarked.
     */
    @Override public void setColNames(List<String> v) { if (eq(myDelegate.getColNames(), v)) return; modifying(true); myDelegate.setColNames(v); }
    @Override public boolean isDeferrable() { return myDelegate.isDeferrable(); }
    @Override public void setDeferrable(boolean v) { if (eq(myDelegate.isDeferrable(), v)) return; modifying(true); myDelegate.setDeferrable(v); }
    @Override public boolean isInitiallyDeferred() { return myDelegate.isInitiallyDeferred(); }
    @Override public void setInitiallyDeferred(boolean v) { if (eq(myDelegate.isInitiallyDeferred(), v)) return; modifying(true); myDelegate.setInitiallyDeferred(v); }
    @Override public long getObjectId() { return myDelegate.getObjectId(); }
    @Override public void setObjectId(long v) { if (eq(myDelegate.getObjectId(), v)) return; modifying(true); myDelegate.setObjectId(v); }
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
   * A light trigger keeps its column names, condition, disabled flag, events, object id, source
   * text length, state number and turn.
   */
  static final class LightTrigger extends LightEl implements AseTrigger {
    @Override public @NotNull ObjectKind getKind() { return ObjectKind.TRIGGER; }
    @Override public @NotNull BasicMetaObject<AseTrigger> getMetaObject() { return M_Trigger; }
    @Override public @NotNull List<ObjectKind> getFamilyKinds() { return List.of(); }
    /**
     * Trigger column names default to the shared empty list.
     */
    private List<String> myColNames = Collections.emptyList();
    @Override public List<String> getColNames() { return myColNames; }
    @Override public void setColNames(List<String> v) { myColNames = v; }
    /**
     * The condition is text, null when the trigger has none.
     */
    private String myCondition = null;
    @Override public String getCondition() { return myCondition; }
    @Override public void setCondition(String v) { myCondition = v; }
    /**
     * Disabled is false by default and exported only when set.
     */
    private boolean myDisabled = false;
    @Override public boolean isDisabled() { return myDisabled; }
    @Override public void setDisabled(boolean v) { myDisabled = v; }
    /**
     * Events start as the shared empty set; setEvents stores the given set as it is.
     */
    private Set<TrigEvent> myEvents = Collections.emptySet();
    @Override public Set<TrigEvent> getEvents() { return myEvents; }
    @Override public void setEvents(Set<TrigEvent> v) { myEvents = v; }
    private long myObjectId = Long.MIN_VALUE;
    @Override public long getObjectId() { return myObjectId; }
    @Override public void setObjectId(long v) { myObjectId = v; }
    /**
     * Source text length defaults to 0 and is not exported at 0.
     */
    private int mySourceTextLength = 0;
    @Override public int getSourceTextLength() { return mySourceTextLength; }
    @Override public void setSourceTextLength(int v) { mySourceTextLength = v; }
    /**
     * The state number, like the source length, defaults to 0.
     */
    private int myStateNumber = 0;
    @Override public int getStateNumber() { return myStateNumber; }
    @Override public void setStateNumber(int v) { myStateNumber = v; }
    /**
     * Turn defaults to null, so a trigger with no turn writes no Turn entry.
     */
    private TrigTurn myTurn = null;
    @Override public TrigTurn getTurn() { return myTurn; }
    @Override public void setTurn(TrigTurn v) { myTurn = v; }
    /**
     * Events go through exportSetOfTrigEvent and column names through exportListOfString. A
     * disabled trigger with two events and a source length of 120 writes Disabled, Events and
     * SourceTextLength beside the shared entries.
     */
    @Override public void exportProperties(@NotNull NameValueConsumer<String> c) {
      super.exportProperties(c);
      if (!eq(myColNames, Collections.emptyList())) c.accept("ColNames", PropertyConverter.exportListOfString(myColNames));
      if (!eq(myCondition, null)) c.accept("Condition", PropertyConverter.export(myCondition));
      if (!eq(myDisabled, false)) c.accept("Disabled", PropertyConverter.export(myDisabled));
      if (!eq(myEvents, Collections.emptySet())) c.accept("Events", PropertyConverter.exportSetOfTrigEvent(myEvents));
      if (!eq(myObjectId, Long.MIN_VALUE)) c.accept("ObjectId", PropertyConverter.export(myObjectId));
      if (!eq(mySourceTextLength, 0)) c.accept("SourceTextLength", PropertyConverter.export(mySourceTextLength));
      if (!eq(myStateNumber, 0)) c.accept("StateNumber", PropertyConverter.export(myStateNumber));
      if (!eq(myTurn, null)) c.accept("Turn", PropertyConverter.export(myTurn));
    }
    /**
     * Events come back through importSetOfTrigEvent and the turn through importTrigTurn; a missing
     * Turn key gives null.
     */
    @Override public void importProperties(@NotNull Map<String, String> p) {
      super.importProperties(p);
      { String s = p.get("ColNames"); setColNames(s != null ? PropertyConverter.importListOfString(s) : Collections.emptyList()); }
      { String s = p.get("Condition"); setCondition(s != null ? PropertyConverter.importString(s) : null); }
      { String s = p.get("Disabled"); setDisabled(s != null ? PropertyConverter.importBoolean(s) : false); }
      { String s = p.get("Events"); setEvents(s != null ? PropertyConverter.importSetOfTrigEvent(s) : Collections.emptySet()); }
      { String s = p.get("ObjectId"); setObjectId(s != null ? PropertyConverter.importLong(s) : Long.MIN_VALUE); }
      { String s = p.get("SourceTextLength"); setSourceTextLength(s != null ? PropertyConverter.importInt(s) : 0); }
      { String s = p.get("StateNumber"); setStateNumber(s != null ? PropertyConverter.importInt(s) : 0); }
      { String s = p.get("Turn"); setTurn(s != null ? PropertyConverter.importTrigTurn(s) : null); }
    }
    /**
     * Fourteen properties with fourteen defaults. DISABLED comes from AseTrigger and STATE_NUMBER
     * from AseSchemaObject. SOURCE_TEXT_LENGTH and STATE_NUMBER sit at indices 11 and 12, both
     * defaulting to 0.
     */
    static final BasicMetaProperty<?>[] _PROPERTIES = {BasicModTrigger.COL_NAMES, BasicModNamedElement.COMMENT, BasicModTrigger.CONDITION, AseTrigger.DISABLED, BasicModTrigger.EVENTS, BasicModNamedElement.NAME, BasicModNamedElement.NAME_QUOTED, BasicModNamedElement.NAME_SCRIPTED, BasicModNamedElement.NAME_SURROGATE, P_OBJECT_ID, BasicModElement.OUTDATED, BasicModSourceAware.SOURCE_TEXT_LENGTH, AseSchemaObject.STATE_NUMBER, BasicModTrigger.TURN};
    static final Object[] _DEFAULTS = {Collections.emptyList(), null, null, false, Collections.emptySet(), ModelConsts.NO_NAME, false, false, false, Long.MIN_VALUE, false, 0, 0, null};
    static final long _INTERNAL = 8128L;
  }

  /**
   * A full trigger is a leaf with no child families.
   */
  static final class Trigger extends El<AseTrigger> implements AseTrigger {
    /**
     * Built by Trigger::new from either a table's or a view's trigger family, so its parent may be
     * either.
     */
    Trigger(@NotNull BaseFamily<AseTrigger, Trigger> f, @Nullable AseTrigger d) { super(f, d); }
    private final BaseFamily<?, ?>[] myFamilies = {};
    @Override BaseFamily<?, ?>[] families() { return myFamilies; }
    @Override public List<String> getColNames() { return myDelegate.getColNames(); }
    /**
     * The column-list setter compares with eq, then marks the change.
     */
    @Override public void setColNames(List<String> v) { if (eq(myDelegate.getColNames(), v)) return; modifying(true); myDelegate.setColNames(v); }
    @Override public String getCondition() { return myDelegate.getCondition(); }
    @Override public void setCondition(String v) { if (eq(myDelegate.getCondition(), v)) return; modifying(true); myDelegate.setCondition(v); }
    @Override public boolean isDisabled() { return myDelegate.isDisabled(); }
    @Override public void setDisabled(boolean v) { if (eq(myDelegate.isDisabled(), v)) return; modifying(true); myDelegate.setDisabled(v); }
    @Override public Set<TrigEvent> getEvents() { return myDelegate.getEvents(); }
    /**
     * The events setter replaces the whole set after an eq check.
     */
    @Override public void setEvents(Set<TrigEvent> v) { if (eq(myDelegate.getEvents(), v)) return; modifying(true); myDelegate.setEvents(v); }
    @Override public long getObjectId() { return myDelegate.getObjectId(); }
    @Override public void setObjectId(long v) { if (eq(myDelegate.getObjectId(), v)) return; modifying(true); myDelegate.setObjectId(v); }
    @Override public int getSourceTextLength() { return myDelegate.getSourceTextLength(); }
    @Override public void setSourceTextLength(int v) { if (eq(myDelegate.getSourceTextLength(), v)) return; modifying(true); myDelegate.setSourceTextLength(v); }
    @Override public int getStateNumber() { return myDelegate.getStateNumber(); }
    @Override public void setStateNumber(int v) { if (eq(myDelegate.getStateNumber(), v)) return; modifying(true); myDelegate.setStateNumber(v); }
    @Override public TrigTurn getTurn() { return myDelegate.getTurn(); }
    @Override public void setTurn(TrigTurn v) { if (eq(myDelegate.getTurn(), v)) return; modifying(true); myDelegate.setTurn(v); }
  }

  /**
   * A light view keeps object id, source text length and state number; its triggers, columns and
   * keys answer NullFamily.INSTANCE.
   */
  static final class LightView extends LightEl implements AseView {
    @Override public @NotNull ObjectKind getKind() { return ObjectKind.VIEW; }
    @Override public @NotNull BasicMetaObject<AseView> getMetaObject() { return M_View; }
    /**
     * Only TRIGGER is reported; view columns have no family kind here.
     */
    @Override public @NotNull List<ObjectKind> getFamilyKinds() { return List.of(ObjectKind.TRIGGER); }
    @SuppressWarnings("unchecked") @Override public @NotNull ModNamingFamily<? extends AseTrigger> getTriggers() { return NullFamily.INSTANCE; }
    @SuppressWarnings("unchecked") @Override public @NotNull ModNamingFamily<? extends BasicModLikeColumn> getColumns() { return NullFamily.INSTANCE; }
    @SuppressWarnings("unchecked") @Override public @NotNull ModNamingFamily<? extends BasicModKey> getKeys() { return NullFamily.INSTANCE; }
    /**
     * View fields start at Long.MIN_VALUE and two zeros, as in _DEFAULTS.
     */
    private long myObjectId = Long.MIN_VALUE;
    @Override public long getObjectId() { return myObjectId; }
    @Override public void setObjectId(long v) { myObjectId = v; }
    private int mySourceTextLength = 0;
    @Override public int getSourceTextLength() { return mySourceTextLength; }
    @Override public void setSourceTextLength(int v) { mySourceTextLength = v; }
    private int myStateNumber = 0;
    @Override public int getStateNumber() { return myStateNumber; }
    @Override public void setStateNumber(int v) { myStateNumber = v; }
    /**
     * Adds up to three entries after the shared ones, skipping Long.MIN_VALUE and the two zeros.
     */
    @Override public void exportProperties(@NotNull NameValueConsumer<String> c) {
      super.exportProperties(c);
      if (!eq(myObjectId, Long.MIN_VALUE)) c.accept("ObjectId", PropertyConverter.export(myObjectId));
      if (!eq(mySourceTextLength, 0)) c.accept("SourceTextLength", PropertyConverter.export(mySourceTextLength));
      if (!eq(myStateNumber, 0)) c.accept("StateNumber", PropertyConverter.export(myStateNumber));
    }
    @Override public void importProperties(@NotNull Map<String, String> p) {
      super.importProperties(p);
      { String s = p.get("ObjectId"); setObjectId(s != null ? PropertyConverter.importLong(s) : Long.MIN_VALUE); }
      { String s = p.get("SourceTextLength"); setSourceTextLength(s != null ? PropertyConverter.importInt(s) : 0); }
      { String s = p.get("StateNumber"); setStateNumber(s != null ? PropertyConverter.importInt(s) : 0); }
    }
    /**
     * Nine properties: the table's list without SYSTEM and TEMPORARY, with SOURCE_TEXT_LENGTH
     * added at index 7.
     */
    static final BasicMetaProperty<?>[] _PROPERTIES = {BasicModNamedElement.COMMENT, BasicModNamedElement.NAME, BasicModNamedElement.NAME_QUOTED, BasicModNamedElement.NAME_SCRIPTED, BasicModNamedElement.NAME_SURROGATE, P_OBJECT_ID, BasicModElement.OUTDATED, BasicModSourceAware.SOURCE_TEXT_LENGTH, AseSchemaObject.STATE_NUMBER};
    static final Object[] _DEFAULTS = {null, ModelConsts.NO_NAME, false, false, false, Long.MIN_VALUE, false, 0, 0};
    static final long _INTERNAL = 508L;
  }

  /**
   * A full view has one trigger family; columns and keys return NullFamily.INSTANCE and are left
   * out of families().
   */
  static final class View extends El<AseView> implements AseView {
    /**
     * Built by a schema's view family via View::new.
     */
    View(@NotNull BaseFamily<AseView, View> f, @Nullable AseView d) { super(f, d); }
    /**
     * View triggers are created by Trigger::new, the same class table triggers use.
     */
    private final BaseNamingIdentifyingFamily<AseTrigger, Trigger> myTriggers = new BaseNamingIdentifyingFamily<>(this, ObjectKind.TRIGGER, Trigger::new);
    @Override public @NotNull ModNamingFamily<? extends AseTrigger> getTriggers() { return myTriggers; }
    @SuppressWarnings("unchecked") @Override public @NotNull ModNamingFamily<? extends BasicModLikeColumn> getColumns() { return NullFamily.INSTANCE; }
    @SuppressWarnings("unchecked") @Override public @NotNull ModNamingFamily<? extends BasicModKey> getKeys() { return NullFamily.INSTANCE; }
    /**
     * A single family, so a view's children are only its triggers.
     */
    private final BaseFamily<?, ?>[] myFamilies = {myTriggers};
    @Override BaseFamily<?, ?>[] families() { return myFamilies; }
    @Override public long getObjectId() { return myDelegate.getObjectId(); }
    @Override public void setObjectId(long v) { if (eq(myDelegate.getObjectId(), v)) return; modifying(true); myDelegate.setObjectId(v); }
    @Override public int getSourceTextLength() { return myDelegate.getSourceTextLength(); }
    @Override public void setSourceTextLength(int v) { if (eq(myDelegate.getSourceTextLength(), v)) return; modifying(true); myDelegate.setSourceTextLength(v); }
    @Override public int getStateNumber() { return myDelegate.getStateNumber(); }
    @Override public void setStateNumber(int v) { if (eq(myDelegate.getStateNumber(), v)) return; modifying(true); myDelegate.setStateNumber(v); }
  }

  /**
   * A light procedure group keeps object id and state number; its procedures answer
   * NullFamily.INSTANCE.
   */
  static final class LightProcedureGroup extends LightEl implements AseProcedureGroup {
    /**
     * The group's kind is AseProcedureGroup.KIND, not ObjectKind.ROUTINE.
     */
    @Override public @NotNull ObjectKind getKind() { return AseProcedureGroup.KIND; }
    @Override public @NotNull BasicMetaObject<AseProcedureGroup> getMetaObject() { return M_ProcedureGroup; }
    /**
     * Reports ROUTINE for its procedures, while the group itself is AseProcedureGroup.KIND.
     */
    @Override public @NotNull List<ObjectKind> getFamilyKinds() { return List.of(ObjectKind.ROUTINE); }
    @SuppressWarnings("unchecked") @Override public @NotNull ModPositioningNamingFamily<? extends AseProcedure> getProcedures() { return NullFamily.INSTANCE; }
    private long myObjectId = Long.MIN_VALUE;
    @Override public long getObjectId() { return myObjectId; }
    @Override public void setObjectId(long v) { myObjectId = v; }
    private int myStateNumber = 0;
    @Override public int getStateNumber() { return myStateNumber; }
    @Override public void setStateNumber(int v) { myStateNumber = v; }
    /**
     * Exports ObjectId and StateNumber only when they differ from Long.MIN_VALUE and 0.
     */
    @Override public void exportProperties(@NotNull NameValueConsumer<String> c) {
      super.exportProperties(c);
      if (!eq(myObjectId, Long.MIN_VALUE)) c.accept("ObjectId", PropertyConverter.export(myObjectId));
      if (!eq(myStateNumber, 0)) c.accept("StateNumber", PropertyConverter.export(myStateNumber));
    }
    @Override public void importProperties(@NotNull Map<String, String> p) {
      super.importProperties(p);
      { String s = p.get("ObjectId"); setObjectId(s != null ? PropertyConverter.importLong(s) : Long.MIN_VALUE); }
      { String s = p.get("StateNumber"); setStateNumber(s != null ? PropertyConverter.importInt(s) : 0); }
    }
    /**
     * Eight properties and eight defaults: a view's list without SOURCE_TEXT_LENGTH.
     */
    static final BasicMetaProperty<?>[] _PROPERTIES = {BasicModNamedElement.COMMENT, BasicModNamedElement.NAME, BasicModNamedElement.NAME_QUOTED, BasicModNamedElement.NAME_SCRIPTED, BasicModNamedElement.NAME_SURROGATE, P_OBJECT_ID, BasicModElement.OUTDATED, AseSchemaObject.STATE_NUMBER};
    static final Object[] _DEFAULTS = {null, ModelConsts.NO_NAME, false, false, false, Long.MIN_VALUE, false, 0};
    static final long _INTERNAL = 252L;
  }

  /**
   * A full procedure group keeps its procedures in a positioning naming family, each with its own
   * position.
   */
  static final class ProcedureGroup extends El<AseProcedureGroup> implements AseProcedureGroup {
    /**
     * Built by a schema's procedure-group family via ProcedureGroup::new.
     */
    ProcedureGroup(@NotNull BaseFamily<AseProcedureGroup, ProcedureGroup> f, @Nullable AseProcedureGroup d) { super(f, d); }
    /**
     * Procedures are created through Procedure::new with the group as owner, so their getDatabase
     * and getSchema climbs pass through the group.
     */
    private final BasePositioningNamingFamily<AseProcedure, Procedure> myProcedures = new BasePositioningNamingFamily<>(this, ObjectKind.ROUTINE, Procedure::new);
    @Override public @NotNull ModPositioningNamingFamily<? extends AseProcedure> getProcedures() { return myProcedures; }
    /**
     * A single family: the group's children are its procedures.
     */
    private final BaseFamily<?, ?>[] myFamilies = {myProcedures};
    @Override BaseFamily<?, ?>[] families() { return myFamilies; }
    @Override public long getObjectId() { return myDelegate.getObjectId(); }
    @Override public void setObjectId(long v) { if (eq(myDelegate.getObjectId(), v)) return; modifying(true); myDelegate.setObjectId(v); }
    @Override public int getStateNumber() { return myDelegate.getStateNumber(); }
    @Override public void setStateNumber(int v) { if (eq(myDelegate.getStateNumber(), v)) return; modifying(true); myDelegate.setStateNumber(v); }
  }

  /**
   * A light procedure keeps position, routine kind and source text length. Unlike the other schema
   * objects, it has no object id or state number.
   */
  static final class LightProcedure extends LightEl implements AseProcedure {
    @Override public @NotNull ObjectKind getKind() { return ObjectKind.ROUTINE; }
    @Override public @NotNull BasicMetaObject<AseProcedure> getMetaObject() { return M_Procedure; }
    @Override public @NotNull List<ObjectKind> getFamilyKinds() { return List.of(ObjectKind.ARGUMENT); }
    @SuppressWarnings("unchecked") @Override public @NotNull ModPositioningNamingFamily<? extends AseArgument> getArguments() { return NullFamily.INSTANCE; }
    /**
     * Position defaults to (short)0 and is exported only when non-zero.
     */
    private short myPosition = (short)0;
    @Override public short getPosition() { return myPosition; }
    @Override public void setPosition(short v) { myPosition = v; }
    /**
     * The default routine kind is PROCEDURE; only another kind is exported.
     */
    private DasRoutine.Kind myRoutineKind = DasRoutine.Kind.PROCEDURE;
    @Override public DasRoutine.Kind getRoutineKind() { return myRoutineKind; }
    @Override public void setRoutineKind(DasRoutine.Kind v) { myRoutineKind = v; }
    private int mySourceTextLength = 0;
    @Override public int getSourceTextLength() { return mySourceTextLength; }
    @Override public void setSourceTextLength(int v) { mySourceTextLength = v; }
    /**
     * The procedure at position 2 with source length 300 writes Position and SourceTextLength;
     * RoutineKind stays out while it is PROCEDURE.
     */
    @Override public void exportProperties(@NotNull NameValueConsumer<String> c) {
      super.exportProperties(c);
      if (!eq(myPosition, (short)0)) c.accept("Position", PropertyConverter.export(myPosition));
      if (!eq(myRoutineKind, DasRoutine.Kind.PROCEDURE)) c.accept("RoutineKind", PropertyConverter.export(myRoutineKind));
      if (!eq(mySourceTextLength, 0)) c.accept("SourceTextLength", PropertyConverter.export(mySourceTextLength));
    }
    @Override public void importProperties(@NotNull Map<String, String> p) {
      super.importProperties(p);
      { String s = p.get("Position"); setPosition(s != null ? PropertyConverter.importShort(s) : (short)0); }
      { String s = p.get("RoutineKind"); setRoutineKind(s != null ? PropertyConverter.importDasRoutineKind(s) : DasRoutine.Kind.PROCEDURE); }
      { String s = p.get("SourceTextLength"); setSourceTextLength(s != null ? PropertyConverter.importInt(s) : 0); }
    }
    /**
     * Nine properties with no P_OBJECT_ID. POSITION is at index 6 with (short)0, ROUTINE_KIND at 7
     * with PROCEDURE, and SOURCE_TEXT_LENGTH at 8 with 0.
     */
    static final BasicMetaProperty<?>[] _PROPERTIES = {BasicModNamedElement.COMMENT, BasicModNamedElement.NAME, BasicModNamedElement.NAME_QUOTED, BasicModNamedElement.NAME_SCRIPTED, BasicModNamedElement.NAME_SURROGATE, BasicModElement.OUTDATED, BasicModArrangedElement.POSITION, BasicModRoutine.ROUTINE_KIND, BasicModSourceAware.SOURCE_TEXT_LENGTH};
    static final Object[] _DEFAULTS = {null, ModelConsts.NO_NAME, false, false, false, false, (short)0, DasRoutine.Kind.PROCEDURE, 0};
    static final long _INTERNAL = 316L;
  }

  /**
   * A full procedure owns a positioning family of arguments.
   */
  static final class Procedure extends El<AseProcedure> implements AseProcedure {
    /**
     * Built by a group's positioning procedure family via Procedure::new.
     */
    Procedure(@NotNull BaseFamily<AseProcedure, Procedure> f, @Nullable AseProcedure d) { super(f, d); }
    /**
     * Arguments are owned by the procedure, so an argument's getDatabase climbs through procedure,
     * group and schema to the database.
     */
    private final BasePositioningNamingFamily<AseArgument, Argument> myArguments = new BasePositioningNamingFamily<>(this, ObjectKind.ARGUMENT, Argument::new);
    @Override public @NotNull ModPositioningNamingFamily<? extends AseArgument> getArguments() { return myArguments; }
    /**
     * One family, so a procedure's children are its arguments.
     */
    private final BaseFamily<?, ?>[] myFamilies = {myArguments};
    @Override BaseFamily<?, ?>[] families() { return myFamilies; }
    @Override public short getPosition() { return myDelegate.getPosition(); }
    /**
     * Position changes go through the eq check and modifying(true).
     */
    @Override public void setPosition(short v) { if (eq(myDelegate.getPosition(), v)) return; modifying(true); myDelegate.setPosition(v); }
    @Override public DasRoutine.Kind getRoutineKind() { return myDelegate.getRoutineKind(); }
    @Override public void setRoutineKind(DasRoutine.Kind v) { if (eq(myDelegate.getRoutineKind(), v)) return; modifying(true); myDelegate.setRoutineKind(v); }
    @Override public int getSourceTextLength() { return myDelegate.getSourceTextLength(); }
    @Override public void setSourceTextLength(int v) { if (eq(myDelegate.getSourceTextLength(), v)) return; modifying(true); myDelegate.setSourceTextLength(v); }
  }

  /**
   * A light function keeps object id, routine kind, source text length and state number; its
   * arguments answer NullFamily.INSTANCE.
   */
  static final class LightFunction extends LightEl implements AseFunction {
    @Override public @NotNull ObjectKind getKind() { return ObjectKind.ROUTINE; }
    @Override public @NotNull BasicMetaObject<AseFunction> getMetaObject() { return M_Function; }
    @Override public @NotNull List<ObjectKind> getFamilyKinds() { return List.of(ObjectKind.ARGUMENT); }
    @SuppressWarnings("unchecked") @Override public @NotNull ModPositioningNamingFamily<? extends AseArgument> getArguments() { return NullFamily.INSTANCE; }
    private long myObjectId = Long.MIN_VALUE;
    @Override public long getObjectId() { return myObjectId; }
    @Override public void setObjectId(long v) { myObjectId = v; }
    /**
     * FUNCTION is the default here, so a function's RoutineKind is exported only for another kind;
     * LightProcedure's default is PROCEDURE.
     */
    private DasRoutine.Kind myRoutineKind = DasRoutine.Kind.FUNCTION;
    @Override public DasRoutine.Kind getRoutineKind() { return myRoutineKind; }
    @Override public void setRoutineKind(DasRoutine.Kind v) { myRoutineKind = v; }
    private int mySourceTextLength = 0;
    @Override public int getSourceTextLength() { return mySourceTextLength; }
    @Override public void setSourceTextLength(int v) { mySourceTextLength = v; }
    private int myStateNumber = 0;
    @Override public int getStateNumber() { return myStateNumber; }
    @Override public void setStateNumber(int v) { myStateNumber = v; }
    /**
     * Up to four entries after the shared ones, each skipped at its default.
     */
    @Override public void exportProperties(@NotNull NameValueConsumer<String> c) {
      super.exportProperties(c);
      if (!eq(myObjectId, Long.MIN_VALUE)) c.accept("ObjectId", PropertyConverter.export(myObjectId));
      if (!eq(myRoutineKind, DasRoutine.Kind.FUNCTION)) c.accept("RoutineKind", PropertyConverter.export(myRoutineKind));
      if (!eq(mySourceTextLength, 0)) c.accept("SourceTextLength", PropertyConverter.export(mySourceTextLength));
      if (!eq(myStateNumber, 0)) c.accept("StateNumber", PropertyConverter.export(myStateNumber));
    }
    /**
     * A missing RoutineKind gives FUNCTION, and missing numbers give Long.MIN_VALUE or 0.
     */
    @Override public void importProperties(@NotNull Map<String, String> p) {
      super.importProperties(p);
      { String s = p.get("ObjectId"); setObjectId(s != null ? PropertyConverter.importLong(s) : Long.MIN_VALUE); }
      { String s = p.get("RoutineKind"); setRoutineKind(s != null ? PropertyConverter.importDasRoutineKind(s) : DasRoutine.Kind.FUNCTION); }
      { String s = p.get("SourceTextLength"); setSourceTextLength(s != null ? PropertyConverter.importInt(s) : 0); }
      { String s = p.get("StateNumber"); setStateNumber(s != null ? PropertyConverter.importInt(s) : 0); }
    }
    /**
     * Ten properties, with ROUTINE_KIND at index 7 paired with FUNCTION.
     */
    static final BasicMetaProperty<?>[] _PROPERTIES = {BasicModNamedElement.COMMENT, BasicModNamedElement.NAME, BasicModNamedElement.NAME_QUOTED, BasicModNamedElement.NAME_SCRIPTED, BasicModNamedElement.NAME_SURROGATE, P_OBJECT_ID, BasicModElement.OUTDATED, BasicModRoutine.ROUTINE_KIND, BasicModSourceAware.SOURCE_TEXT_LENGTH, AseSchemaObject.STATE_NUMBER};
    static final Object[] _DEFAULTS = {null, ModelConsts.NO_NAME, false, false, false, Long.MIN_VALUE, false, DasRoutine.Kind.FUNCTION, 0, 0};
    static final long _INTERNAL = 892L;
  }

  /**
   * A full function owns a positioning argument family, as a procedure does, but sits directly in
   * a schema and also forwards object id and state number.
   */
  static final class Function extends El<AseFunction> implements AseFunction {
    /**
     * Built by a schema's function family via Function::new.
     */
    Function(@NotNull BaseFamily<AseFunction, Function> f, @Nullable AseFunction d) { super(f, d); }
    /**
     * Arguments are created with Argument::new, as for a procedure.
     */
    private final BasePositioningNamingFamily<AseArgument, Argument> myArguments = new BasePositioningNamingFamily<>(this, ObjectKind.ARGUMENT, Argument::new);
    @Override public @NotNull ModPositioningNamingFamily<? extends AseArgument> getArguments() { return myArguments; }
    private final BaseFamily<?, ?>[] myFamilies = {myArguments};
    @Override BaseFamily<?, ?>[] families() { return myFamilies; }
    @Override public long getObjectId() { return myDelegate.getObjectId(); }
    @Override public void setObjectId(long v) { if (eq(myDelegate.getObjectId(), v)) return; modifying(true); myDelegate.setObjectId(v); }
    @Override public DasRoutine.Kind getRoutineKind() { return myDelegate.getRoutineKind(); }
    @Override public void setRoutineKind(DasRoutine.Kind v) { if (eq(myDelegate.getRoutineKind(), v)) return; modifying(true); myDelegate.setRoutineKind(v); }
    @Override public int getSourceTextLength() { return myDelegate.getSourceTextLength(); }
    @Override public void setSourceTextLength(int v) { if (eq(myDelegate.getSourceTextLength(), v)) return; modifying(true); myDelegate.setSourceTextLength(v); }
    @Override public int getStateNumber() { return myDelegate.getStateNumber(); }
    @Override public void setStateNumber(int v) { if (eq(myDelegate.getStateNumber(), v)) return; modifying(true); myDelegate.setStateNumber(v); }
  }

  /**
   * A light argument keeps direction, type, default, nullability and position; it has no child
   * kinds.
   */
  static final class LightArgument extends LightEl implements AseArgument {
    @Override public @NotNull ObjectKind getKind() { return ObjectKind.ARGUMENT; }
    @Override public @NotNull BasicMetaObject<AseArgument> getMetaObject() { return M_Argument; }
    @Override public @NotNull List<ObjectKind> getFamilyKinds() { return List.of(); }
    /**
     * Direction defaults to IN, so only other directions are exported.
     */
    private ArgumentDirection myArgumentDirection = ArgumentDirection.IN;
    @Override public ArgumentDirection getArgumentDirection() { return myArgumentDirection; }
    @Override public void setArgumentDirection(ArgumentDirection v) { myArgumentDirection = v; }
    /**
     * NO_DATA_TYPE marks an unset type, as for columns.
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
     * Position (short)0 is the default and is not exported.
     */
    private short myPosition = (short)0;
    @Override public short getPosition() { return myPosition; }
    @Override public void setPosition(short v) { myPosition = v; }
    /**
     * An OUT argument at position 1 with a data type writes ArgumentDirection, DataType and
     * Position.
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
     * Direction is read back through importArgumentDirection; a missing key gives IN.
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
     * Eleven properties, with ARGUMENT_DIRECTION first paired with IN and POSITION last paired
     * with (short)0.
     */
    static final BasicMetaProperty<?>[] _PROPERTIES = {BasicModArgument.ARGUMENT_DIRECTION, BasicModNamedElement.COMMENT, BasicModTypedElement.DATA_TYPE, BasicModTypedElement.DEFAULT_EXPRESSION, BasicModNamedElement.NAME, BasicModNamedElement.NAME_QUOTED, BasicModNamedElement.NAME_SCRIPTED, BasicModNamedElement.NAME_SURROGATE, BasicModTypedElement.NOT_NULL, BasicModElement.OUTDATED, BasicModArrangedElement.POSITION};
    static final Object[] _DEFAULTS = {ArgumentDirection.IN, null, ModelConsts.NO_DATA_TYPE, null, ModelConsts.NO_NAME, false, false, false, false, false, (short)0};
    static final long _INTERNAL = 736L;
  }

  /**
   * A full argument is a leaf whose parent is the procedure or function owning its positioning
   * family.
   */
  static final class Argument extends El<AseArgument> implements AseArgument {
    /**
     * Built by a procedure's or function's argument family via Argument::new.
     */
    Argument(@NotNull BaseFamily<AseArgument, Argument> f, @Nullable AseArgument d) { super(f, d); }
    private final BaseFamily<?, ?>[] myFamilies = {};
    @Override BaseFamily<?, ?>[] families() { return myFamilies; }
    @Override public ArgumentDirection getArgumentDirection() { return myDelegate.getArgumentDirection(); }
    /**
     * A direction change skips equal values before modifying(true).
     */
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

  /**
   * A light login keeps default database name, full name, language, object id and password. Every
   * field except the object id defaults to null.
   */
  static final class LightLogin extends LightEl implements AseLogin {
    @Override public @NotNull ObjectKind getKind() { return ObjectKind.LOGIN; }
    @Override public @NotNull BasicMetaObject<AseLogin> getMetaObject() { return M_Login; }
    @Override public @NotNull List<ObjectKind> getFamilyKinds() { return List.of(); }
    /**
     * Login strings default to null and are written only when set.
     */
    private String myDefaultDatabaseName = null;
    @Override public String getDefaultDatabaseName() { return myDefaultDatabaseName; }
    @Override public void setDefaultDatabaseName(String v) { myDefaultDatabaseName = v; }
    private String myFullName = null;
    @Override public String getFullName() { return myFullName; }
    @Override public void setFullName(String v) { myFullName = v; }
    private String myLanguage = null;
    @Override public String getLanguage() { return myLanguage; }
    @Override public void setLanguage(String v) { myLanguage = v; }
    private long myObjectId = Long.MIN_VALUE;
    @Override public long getObjectId() { return myObjectId; }
    @Override public void setObjectId(long v) { myObjectId = v; }
    /**
     * The password is held as a OneTimeString and exported only when non-null.
     */
    private OneTimeString myPassword = null;
    @Override public OneTimeString getPassword() { return myPassword; }
    @Override public void setPassword(OneTimeString v) { myPassword = v; }
    /**
     * A login with a default database and a language writes DefaultDatabaseName and Language; a
     * null password writes nothing for it.
     */
    @Override public void exportProperties(@NotNull NameValueConsumer<String> c) {
      super.exportProperties(c);
      if (!eq(myDefaultDatabaseName, null)) c.accept("DefaultDatabaseName", PropertyConverter.export(myDefaultDatabaseName));
      if (!eq(myFullName, null)) c.accept("FullName", PropertyConverter.export(myFullName));
      if (!eq(myLanguage, null)) c.accept("Language", PropertyConverter.export(myLanguage));
      if (!eq(myObjectId, Long.MIN_VALUE)) c.accept("ObjectId", PropertyConverter.export(myObjectId));
      if (!eq(myPassword, null)) c.accept("Password", PropertyConverter.export(myPassword));
    }
    /**
     * The password is decoded with importOneTimeString; a missing key leaves null.
     */
    @Override public void importProperties(@NotNull Map<String, String> p) {
      super.importProperties(p);
      { String s = p.get("DefaultDatabaseName"); setDefaultDatabaseName(s != null ? PropertyConverter.importString(s) : null); }
      { String s = p.get("FullName"); setFullName(s != null ? PropertyConverter.importString(s) : null); }
      { String s = p.get("Language"); setLanguage(s != null ? PropertyConverter.importString(s) : null); }
      { String s = p.get("ObjectId"); setObjectId(s != null ? PropertyConverter.importLong(s) : Long.MIN_VALUE); }
      { String s = p.get("Password"); setPassword(s != null ? PropertyConverter.importOneTimeString(s) : null); }
    }
    /**
     * Eleven properties, with DEFAULT_DATABASE_NAME, FULL_NAME, LANGUAGE and PASSWORD taken from
     * AseLogin; PASSWORD comes last with default null.
     */
    static final BasicMetaProperty<?>[] _PROPERTIES = {BasicModNamedElement.COMMENT, AseLogin.DEFAULT_DATABASE_NAME, AseLogin.FULL_NAME, AseLogin.LANGUAGE, BasicModNamedElement.NAME, BasicModNamedElement.NAME_QUOTED, BasicModNamedElement.NAME_SCRIPTED, BasicModNamedElement.NAME_SURROGATE, P_OBJECT_ID, BasicModElement.OUTDATED, AseLogin.PASSWORD};
    static final Object[] _DEFAULTS = {null, null, null, null, ModelConsts.NO_NAME, false, false, false, Long.MIN_VALUE, false, null};
    static final long _INTERNAL = 992L;
  }

  /**
   * A full login is a leaf under the root, so its getDatabase climb reaches RootEl at once and
   * gets null.
   */
  static final class Login extends El<AseLogin> implements AseLogin {
    /**
     * Built by the root's login family via Login::new.
     */
    Login(@NotNull BaseFamily<AseLogin, Login> f, @Nullable AseLogin d) { super(f, d); }
    private final BaseFamily<?, ?>[] myFamilies = {};
    @Override BaseFamily<?, ?>[] families() { return myFamilies; }
    @Override public String getDefaultDatabaseName() { return myDelegate.getDefaultDatabaseName(); }
    @Override public void setDefaultDatabaseName(String v) { if (eq(myDelegate.getDefaultDatabaseName(), v)) return; modifying(true); myDelegate.setDefaultDatabaseName(v); }
    @Override public String getFullName() { return myDelegate.getFullName(); }
    @Override public void setFullName(String v) { if (eq(myDelegate.getFullName(), v)) return; modifying(true); myDelegate.setFullName(v); }
    @Override public String getLanguage() { return myDelegate.getLanguage(); }
    @Override public void setLanguage(String v) { if (eq(myDelegate.getLanguage(), v)) return; modifying(true); myDelegate.setLanguage(v); }
    @Override public long getObjectId() { return myDelegate.getObjectId(); }
    @Override public void setObjectId(long v) { if (eq(myDelegate.getObjectId(), v)) return; modifying(true); myDelegate.setObjectId(v); }
    @Override public OneTimeString getPassword() { return myDelegate.getPassword(); }
    /**
     * The password setter skips an eq-equal OneTimeString before calling modifying(true).
     */
    @Override public void setPassword(OneTimeString v) { if (eq(myDelegate.getPassword(), v)) return; modifying(true); myDelegate.setPassword(v); }
  }

  /**
   * A light user keeps the group flag, group id, login id and object id.
   */
  static final class LightUser extends LightEl implements AseUser {
    @Override public @NotNull ObjectKind getKind() { return ObjectKind.USER; }
    @Override public @NotNull BasicMetaObject<AseUser> getMetaObject() { return M_User; }
    @Override public @NotNull List<ObjectKind> getFamilyKinds() { return List.of(); }
    /**
     * The group flag is false by default and exported only when true.
     */
    private boolean myGroup = false;
    @Override public boolean isGroup() { return myGroup; }
    @Override public void setGroup(boolean v) { myGroup = v; }
    /**
     * Group and login ids default to 0L, not Long.MIN_VALUE, so 0 is the value export skips for
     * them.
     */
    private long myGroupId = 0L;
    @Override public long getGroupId() { return myGroupId; }
    @Override public void setGroupId(long v) { myGroupId = v; }
    private long myLoginId = 0L;
    @Override public long getLoginId() { return myLoginId; }
    @Override public void setLoginId(long v) { myLoginId = v; }
    private long myObjectId = Long.MIN_VALUE;
    @Override public long getObjectId() { return myObjectId; }
    @Override public void setObjectId(long v) { myObjectId = v; }
    /**
     * A user tied to login 5 in group 3 writes GroupId and LoginId, and writes Group only when its
     * group flag is set.
     */
    @Override public void exportProperties(@NotNull NameValueConsumer<String> c) {
      super.exportProperties(c);
      if (!eq(myGroup, false)) c.accept("Group", PropertyConverter.export(myGroup));
      if (!eq(myGroupId, 0L)) c.accept("GroupId", PropertyConverter.export(myGroupId));
      if (!eq(myLoginId, 0L)) c.accept("LoginId", PropertyConverter.export(myLoginId));
      if (!eq(myObjectId, Long.MIN_VALUE)) c.accept("ObjectId", PropertyConverter.export(myObjectId));
    }
    /**
     * Missing ids come back as 0L, but a missing ObjectId comes back as Long.MIN_VALUE.
     */
    @Override public void importProperties(@NotNull Map<String, String> p) {
      super.importProperties(p);
      { String s = p.get("Group"); setGroup(s != null ? PropertyConverter.importBoolean(s) : false); }
      { String s = p.get("GroupId"); setGroupId(s != null ? PropertyConverter.importLong(s) : 0L); }
      { String s = p.get("LoginId"); setLoginId(s != null ? PropertyConverter.importLong(s) : 0L); }
      { String s = p.get("ObjectId"); setObjectId(s != null ? PropertyConverter.importLong(s) : Long.MIN_VALUE); }
    }
    /**
     * Ten properties; GROUP, GROUP_ID and LOGIN_ID from AseUser sit at indices 1 to 3 with false,
     * 0L and 0L.
     */
    static final BasicMetaProperty<?>[] _PROPERTIES = {BasicModNamedElement.COMMENT, AseUser.GROUP, AseUser.GROUP_ID, AseUser.LOGIN_ID, BasicModNamedElement.NAME, BasicModNamedElement.NAME_QUOTED, BasicModNamedElement.NAME_SCRIPTED, BasicModNamedElement.NAME_SURROGATE, P_OBJECT_ID, BasicModElement.OUTDATED};
    static final Object[] _DEFAULTS = {null, false, 0L, 0L, ModelConsts.NO_NAME, false, false, false, Long.MIN_VALUE, false};
    static final long _INTERNAL = 992L;
  }

  /**
   * A full user is a leaf in a database's user family.
   */
  static final class User extends El<AseUser> implements AseUser {
    /**
     * Built by a database's user family via User::new.
     */
    User(@NotNull BaseFamily<AseUser, User> f, @Nullable AseUser d) { super(f, d); }
    private final BaseFamily<?, ?>[] myFamilies = {};
    @Override BaseFamily<?, ?>[] families() { return myFamilies; }
    @Override public boolean isGroup() { return myDelegate.isGroup(); }
    @Override public void setGroup(boolean v) { if (eq(myDelegate.isGroup(), v)) return; modifying(true); myDelegate.setGroup(v); }
    @Override public long getGroupId() { return myDelegate.getGroupId(); }
    @Override public void setGroupId(long v) { if (eq(myDelegate.getGroupId(), v)) return; modifying(true); myDelegate.setGroupId(v); }
    @Override public long getLoginId() { return myDelegate.getLoginId(); }
    @Override public void setLoginId(long v) { if (eq(myDelegate.getLoginId(), v)) return; modifying(true); myDelegate.setLoginId(v); }
    @Override public long getObjectId() { return myDelegate.getObjectId(); }
    @Override public void setObjectId(long v) { if (eq(myDelegate.getObjectId(), v)) return; modifying(true); myDelegate.setObjectId(v); }
  }

  /**
   * A light root keeps DBMS, default casing, grants, server version and the outdated flag; its
   * databases and logins answer NullFamily.INSTANCE.
   */
  static final class LightRoot extends LightBaseRoot implements AseRoot {
    @Override public @NotNull ObjectKind getKind() { return ObjectKind.ROOT; }
    @Override public @NotNull BasicMetaObject<AseRoot> getMetaObject() { return M_Root; }
    /**
     * Kinds DATABASE, then LOGIN, in the same order as Root's families.
     */
    @Override public @NotNull List<ObjectKind> getFamilyKinds() { return List.of(ObjectKind.DATABASE, ObjectKind.LOGIN); }
    @SuppressWarnings("unchecked") @Override public @NotNull ModNamingFamily<? extends AseDatabase> getDatabases() { return NullFamily.INSTANCE; }
    @SuppressWarnings("unchecked") @Override public @NotNull ModNamingFamily<? extends AseLogin> getLogins() { return NullFamily.INSTANCE; }
    /**
     * Starts as Dbms.SYBASE; each set passes the value through validateDbms.
     */
    private Dbms myDbms = Dbms.SYBASE;
    @Override public Dbms getDbms() { return myDbms; }
    @Override public void setDbms(Dbms v) { myDbms = validateDbms(v); }
    /**
     * DasUtil.CASING_MIXED is the default casing and is not exported.
     */
    private Casing myDefaultCasing = DasUtil.CASING_MIXED;
    @Override public Casing getDefaultCasing() { return myDefaultCasing; }
    @Override public void setDefaultCasing(Casing v) { myDefaultCasing = v; }
    /**
     * Root grants start as the shared empty list.
     */
    private List<AseObjectGrant> myGrants = Collections.emptyList();
    @Override public List<AseObjectGrant> getGrants() { return myGrants; }
    @Override public void setGrants(List<AseObjectGrant> v) { myGrants = v; }
    /**
     * A null server version writes no ServerVersion entry.
     */
    private Version myServerVersion = null;
    @Override public Version getServerVersion() { return myServerVersion; }
    @Override public void setServerVersion(Version v) { myServerVersion = v; }
    /**
     * Unlike LightEl's export, this writes no name, comment or name flags: only Outdated, Dbms,
     * DefaultCasing and ServerVersion, each when not at its default. A root with default DBMS and
     * casing and a known version writes ServerVersion alone.
     */
    @Override public void exportProperties(@NotNull NameValueConsumer<String> c) {
      if (isOutdated()) c.accept("Outdated", "true");
      if (!eq(myDbms, Dbms.SYBASE)) c.accept("Dbms", PropertyConverter.export(myDbms));
      if (!eq(myDefaultCasing, DasUtil.CASING_MIXED)) c.accept("DefaultCasing", PropertyConverter.export(myDefaultCasing));
      if (!eq(myServerVersion, null)) c.accept("ServerVersion", PropertyConverter.export(myServerVersion));
    }
    /**
     * Outdated is read first with the literal "true" test, then Dbms, casing and version, each
     * missing key restoring its default. Dbms goes through setDbms and so through validateDbms.
     */
    @Override public void importProperties(@NotNull Map<String, String> p) {
      setOutdated("true".equals(p.get("Outdated")));
      { String s = p.get("Dbms"); setDbms(s != null ? PropertyConverter.importDbms(s) : Dbms.SYBASE); }
      { String s = p.get("DefaultCasing"); setDefaultCasing(s != null ? PropertyConverter.importCasing(s) : DasUtil.CASING_MIXED); }
      { String s = p.get("ServerVersion"); setServerVersion(s != null ? PropertyConverter.importVersion(s) : null); }
    }
    /**
     * A root has no parent, family, database or schema.
     */
    @Override public @Nullable BasicModElement getParent() { return null; }
    @Override public @Nullable Family<?> getParentFamily() { return null; }
    @Override public BasicDatabase getDatabase() { return null; }
    @Override public BasicSchema getSchema() { return null; }
    @Override public @Nullable String getRealName() { return AseGeneratedModelUtil.getRealName(this); }
    @Override public @Nullable String getNaturalName() { return AseGeneratedModelUtil.getNaturalName(this); }
    @Override public @NotNull String identity() { return identity(true); }
    public @NotNull String identity(boolean surrogate) { return AseGeneratedModelUtil.identity(this, surrogate); }
    @Override public @NotNull Iterable<? extends BasicElement> getPredecessors() { return AseGeneratedModelUtil.getPredecessors(this); }
    @Override public boolean isElementSurrogate() { return AseGeneratedModelUtil.isElementSurrogate(this); }
    public @NotNull String calculateDisplayOrder() { return AseGeneratedModelUtil.calculateDisplayOrder(this); }
    public @NotNull String getDisplayName() { return AseGeneratedModelUtil.getDisplayName(this); }
    @Override public boolean isAutoCreated() { return false; }
    /**
     * Five properties in alphabetical order: DBMS, default casing, grants, outdated, server
     * version. Their defaults are SYBASE, CASING_MIXED, the empty list, false and null.
     */
    static final BasicMetaProperty<?>[] _PROPERTIES = {BasicModRoot.DBMS, P_DEFAULT_CASING, P_GRANTS, BasicModElement.OUTDATED, BasicModRoot.SERVER_VERSION};
    static final Object[] _DEFAULTS = {Dbms.SYBASE, DasUtil.CASING_MIXED, Collections.emptyList(), false, null};
    static final long _INTERNAL = 31L;
  }

  /**
   * The full root owns the database and login families and forwards the root properties to its
   * delegate.
   */
  static final class Root extends RootEl implements AseRoot {
    /**
     * The model passes itself in; RootEl keeps it for getModel.
     */
    Root(@NotNull AseImplModel model) { super(model); }
    /**
     * Databases are created by Database::new with the root as owner.
     */
    private final BaseNamingIdentifyingFamily<AseDatabase, Database> myDatabases = new BaseNamingIdentifyingFamily<>(this, ObjectKind.DATABASE, Database::new);
    @Override public @NotNull ModNamingFamily<? extends AseDatabase> getDatabases() { return myDatabases; }
    /**
     * Logins are created by Login::new with the root as owner.
     */
    private final BaseNamingIdentifyingFamily<AseLogin, Login> myLogins = new BaseNamingIdentifyingFamily<>(this, ObjectKind.LOGIN, Login::new);
    @Override public @NotNull ModNamingFamily<? extends AseLogin> getLogins() { return myLogins; }
    /**
     * Databases before logins, as in M_Root and LightRoot.getFamilyKinds.
     */
    private final BaseFamily<?, ?>[] myFamilies = {myDatabases, myLogins};
    @Override BaseFamily<?, ?>[] families() { return myFamilies; }
    @Override public Dbms getDbms() { return myDelegate.getDbms(); }
    /**
     * The DBMS setter checks with eq before modifying(true) and the delegate write.
     */
    @Override public void setDbms(Dbms v) { if (eq(myDelegate.getDbms(), v)) return; modifying(true); myDelegate.setDbms(v); }
    @Override public Casing getDefaultCasing() { return myDelegate.getDefaultCasing(); }
    @Override public void setDefaultCasing(Casing v) { if (eq(myDelegate.getDefaultCasing(), v)) return; modifying(true); myDelegate.setDefaultCasing(v); }
    @Override public List<AseObjectGrant> getGrants() { return myDelegate.getGrants(); }
    /**
     * Grants are replaced as a whole list after an eq check.
     */
    @Override public void setGrants(List<AseObjectGrant> v) { if (eq(myDelegate.getGrants(), v)) return; modifying(true); myDelegate.setGrants(v); }
    @Override public Version getServerVersion() { return myDelegate.getServerVersion(); }
    /**
     * The server version setter follows the same order: check, modifying(true), then write.
     */
    @Override public void setServerVersion(Version v) { if (eq(myDelegate.getServerVersion(), v)) return; modifying(true); myDelegate.setServerVersion(v); }
  }

  /**
   * Declared last because it takes M_Root, which must already be set when this initializer runs;
   * getMetaModel returns this one instance.
   */
  public static final BasicMetaModel META = new BasicMetaModel(Dbms.SYBASE, M_Root, AseModel.class);
}
