/*
 * Builds the in-memory Derby object model in two layers that mirror each other kind for kind.
 * Light* classes keep an element's stored properties as fields, export only non-default values and
 * reset absent keys to defaults on import. Their META descriptors nest as root → schema/role;
 * schema → sequence/table/view/routine/synonym/alias type; table → column/index/key/foreign
 * key/check/trigger; view → column; routine → argument. Tree wrappers such as Root, Schema and
 * Table sit in families owned by their parent, forward stored properties to a delegate and call
 * modifying only when a value really changes. A static block builds the shared BasicMetaModel from
 * the root descriptor.
 */
package com.intellij.database.dialects.derby.model;
import com.intellij.database.Dbms;
import com.intellij.database.model.BaseModel;
import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicDatabase;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicNamedElement;
import com.intellij.database.model.basic.BasicNamespace;
import com.intellij.database.model.basic.BasicRoot;
import com.intellij.database.model.basic.BasicSchema;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.families.ModNamingFamily;
import com.intellij.database.model.families.ModSingletonFamily;
import com.intellij.database.model.meta.BasicMetaModel;
import com.intellij.database.model.meta.BasicMetaProperty;
import com.intellij.database.model.meta.BasicMetaReference;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.database.util.Casing;
import com.intellij.database.util.Version;
import com.intellij.util.containers.JBIterable;

import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import com.intellij.database.model.SequenceIdentity;
import com.intellij.database.model.families.ModPositioningNamingFamily;
import com.intellij.database.model.meta.BasicMetaObject;
import com.intellij.database.model.DataType;
import com.intellij.database.model.basic.BasicArrangedElement;
import com.intellij.openapi.util.text.StringUtil;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableSet;
import com.intellij.database.model.basic.BasicColumniation;
import com.intellij.database.model.basic.BasicIndex;
import java.util.Set;
import com.intellij.database.model.basic.BasicKey;
import com.intellij.database.model.basic.BasicModIndex;
import com.intellij.database.model.basic.BasicForeignKey;
import com.intellij.database.model.properties.CascadeRule;
import com.intellij.database.model.basic.BasicCheck;
import com.intellij.database.model.TrigEvent;
import com.intellij.database.model.basic.BasicModCheck;
import com.intellij.database.model.basic.BasicModForeignKey;
import com.intellij.database.model.basic.BasicModKey;
import com.intellij.database.model.basic.BasicTrigger;
import com.intellij.database.model.properties.SourceError;
import com.intellij.database.model.DasRoutine;
import com.intellij.database.model.basic.BasicOverloadable;
import com.intellij.database.model.ArgumentDirection;
import com.intellij.database.model.basic.BasicSynonym;
import com.intellij.util.Functions;
import com.intellij.database.model.TrigTurn;

/**
 * Each instance owns exactly one Root wrapper, created along with the instance, and answers
 * getMetaModel with the class-wide META. All instances therefore share one descriptor tree while
 * their element trees stay separate.
 */
public final class DerbyImplModel extends BaseModel implements DerbyModel {
  /**
   * Final and assigned once, in the static block after LightRoot, from LightRoot.META; nothing can
   * swap the descriptor tree after class initialization.
   */
  public static final @NotNull BasicMetaModel META;

  @Override
  public @NotNull BasicMetaModel getMetaModel() {
    // The same descriptor object is returned for every model instance.
    return META;
  }

  /** The null check's report for the nested classes that have none of their own. */
  private static void $$$reportNull$$$0(int index) {
    // For example, index 18 is raised when TableColumn.getName gets a null name from its delegate,
    // and it produces a message ending in "must not return null (18)".
    throw new IllegalStateException("@NotNull method of " + DerbyImplModel.class.getName() + " must not return null (" + index + ")");
  }
  /**
   * Created as a field initializer, so the Root and its two empty families exist as soon as the
   * model is constructed. Passing this lets every wrapper below reach the model through its chain
   * of parents.
   */
  private final Root myRoot = new Root(this);

  @Override
  public @NotNull DerbyRoot getRoot() {
    // Always the same Root instance; the declared return type narrows it to the DerbyRoot
    // interface.
    return myRoot;
  }

  /**
   * Detached root state. It has no parent or parent family, reports its families as empty and
   * answers the schema and role accessors with NullFamily, yet it still stores the server version
   * and Dbms and exports them. Its kinds list matches Root's, so the descriptor tree and the live
   * tree agree on which child kinds a root has.
   */
  static final class LightRoot extends LightBaseRoot implements DerbyRoot {
    @Override
    public @NotNull ObjectKind getKind() {
      // The same kind that the tree Root and the root descriptor report.
      return ObjectKind.ROOT;
    }

    @Override
    public @Nullable BasicModElement getParent() {
      // A root sits at the top, so there is no parent to return.
      return null;
    }

    @Override
    public @Nullable ModSingletonFamily<DerbyRoot> getParentFamily() {
      // No family holds a root, which is why both parent accessors are null.
      return null;
    }

    @Override
    public BasicDatabase getDatabase() {
      // The root is its own database. In the wrapper tree, elements below ask their parent for the
      // database, so that chain always ends at a root.
      return this;
    }

    @Override
    public BasicSchema getSchema() {
      // A root belongs to no schema.
      return null;
    }

    @Override
    public @NotNull List<ObjectKind> getFamilyKinds() {
      // Listed in the same order as the LightSchema and LightRole descriptors passed to META
      // below, and as Root.getFamilyKinds.
      return Arrays.asList(ObjectKind.SCHEMA, ObjectKind.ROLE);
    }

    public @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      // Empty even though two kinds are declared. A light root keeps no child elements, which is
      // also why hasChildren below is always false.
      return Collections.emptyList();
    }

    @Override
    public @NotNull ModNamingFamily<DerbySchema> getSchemas() {
      // Raw cast of the shared NullFamily singleton. Every light element returns this same object
      // for each of its family getters, whatever the type parameter claims.
      return (ModNamingFamily) NullFamily.INSTANCE;
    }

    @Override
    public @NotNull ModNamingFamily<DerbyRole> getRoles() {
      // The same NullFamily instance serves the role family as well.
      return (ModNamingFamily) NullFamily.INSTANCE;
    }

    @Override
    public @Nullable String getRealName() {
      // Computed by DerbyGeneratedModelUtil rather than stored, so it has no field here and is not
      // exported.
      return DerbyGeneratedModelUtil.getRealName(this);
    }

    public @Nullable String getNaturalName() {
      // Also derived by the helper, not stored.
      return DerbyGeneratedModelUtil.getNaturalName(this);
    }

    @Override
    public @NotNull String identity() {
      // Delegates to identity(true), so surrogate parts are included by default.
      return identity(true);
    }

    @Override
    public @NotNull Iterable<? extends BasicElement> getPredecessors() {
      // Predecessors are computed by the helper from this root.
      return DerbyGeneratedModelUtil.getPredecessors(this);
    }

    @Override
    public @NotNull boolean isElementSurrogate() {
      // Decided by DerbyGeneratedModelUtil, not by a field.
      return DerbyGeneratedModelUtil.isElementSurrogate(this);
    }

    public @NotNull String calculateDisplayOrder() {
      // The display order string comes from the helper as well.
      return DerbyGeneratedModelUtil.calculateDisplayOrder(this);
    }

    public @NotNull String identity(boolean includingSurrogate) {
      // The cast picks the BasicRoot overload of DerbyGeneratedModelUtil.identity; other classes
      // cast to BasicElement or narrower types to pick their own overload.
      return DerbyGeneratedModelUtil.identity((BasicRoot) this, includingSurrogate);
    }

    public @NotNull String getDisplayName() {
      // The display name is derived on each call.
      return DerbyGeneratedModelUtil.getDisplayName(this);
    }

    public boolean isSubstituted() {
      // Fixed at false for a root. There is no field, and setSubstituted below drops its argument.
      return false;
    }

    /**
     * Accepts and drops the value, so setSubstituted(true) followed by isSubstituted() still
     * yields false.
     */
    public void setSubstituted(boolean ignored) {
    }

    @Override
    public boolean isCurrent() {
      // Fixed at true, unlike LightSchema, which stores a current flag.
      return true;
    }

    /**
     * Ignores its argument, keeping isCurrent true.
     */
    public void setCurrent(boolean ignored) {
    }

    @Override
    public @NotNull Casing getDefaultCasing() {
      // Roots always report upper-case default casing. setDefaultCasing ignores its argument, so
      // this cannot be changed.
      return BasicNamespace.UPPER_CASING;
    }

    /**
     * Drops the casing passed in.
     */
    public void setDefaultCasing(@NotNull Casing ignored) {
    }

    @Override
    public boolean isAutoCreated() {
      // Computed by DerbyGeneratedModelUtil.getAutoCreated. It is not stored and does not appear
      // in _PROPERTIES.
      return DerbyGeneratedModelUtil.getAutoCreated(this);
    }

    /**
     * Null means no version is known. This matches the null default for SERVER_VERSION in
     * _DEFAULTS, so a null version is never exported.
     */
    private @Nullable Version myServerVersion = null;

    @Override
    public @Nullable Version getServerVersion() {
      return myServerVersion;
    }

    @Override
    public void setServerVersion(@Nullable Version obj) {
      // Stores the argument as given, null included, with no validation.
      myServerVersion = obj;
    }

    /**
     * Defaults to Dbms.DERBY, the value that export treats as the default and that import falls
     * back to.
     */
    private @NotNull Dbms myDbms = Dbms.DERBY;

    @Override
    public @NotNull Dbms getDbms() {
      // Returns whatever the last setDbms stored, or DERBY if setDbms was never called.
      return myDbms;
    }

    @Override
    public void setDbms(@NotNull Dbms obj) {
      // Stores the result of validateDbms rather than the argument itself, so a value that
      // validateDbms replaces never reaches the field.
      myDbms = validateDbms(obj);
    }

    /**
     * A light root holds no children.
     */
    public boolean hasChildren() {
      return false;
    }

    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      // Writes only values that differ from their defaults. With outdated false, no server version
      // and Dbms.DERBY, the consumer receives nothing; with outdated true and nothing else
      // changed, it receives just Outdated.
      boolean outdated = isOutdated();

      // Outdated comes from the base class rather than a field of this class, and it is written
      // only when true.
      if (outdated) consumer.accept("Outdated", PropertyConverter.export(outdated));
      @Nullable Version serverVersion = myServerVersion;

      // A null version is skipped, and the missing key restores null on import.
      if (serverVersion != null) consumer.accept("ServerVersion", PropertyConverter.export(serverVersion));
      @NotNull Dbms dbms = myDbms;

      // A Dbms equal to DERBY is left out, since importProperties restores DERBY whenever the Dbms
      // key is missing.
      if (dbms != null && !DerbyImplModel.eq(dbms, Dbms.DERBY)) consumer.accept("Dbms", PropertyConverter.export(dbms));
    }

    @Override
    public void importProperties(@NotNull Map<String, String> _properties) {
      // All three values are read first, then applied through the setters.
      @Nullable String outdated = _properties.get("Outdated"), serverVersion = _properties.get("ServerVersion"),
        dbms = _properties.get("Dbms");

      // A missing Outdated key clears a previously set flag.
      setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
      // PropertyConverter.importVersion turns the exported text back into a Version.
      setServerVersion(serverVersion != null ? PropertyConverter.importVersion(serverVersion) : null);
      // The imported Dbms goes through setDbms and therefore through validateDbms too.
      setDbms(dbms != null ? PropertyConverter.importDbms(dbms) : Dbms.DERBY);
    }

    /**
     * Property descriptors in alphabetical order. _DEFAULTS holds their default values at the same
     * indices: DBMS → DERBY, OUTDATED → false, SERVER_VERSION → null. Both arrays feed META below.
     */
    static final BasicMetaProperty<?>[] _PROPERTIES = new BasicMetaProperty<?>[] {DBMS, OUTDATED, SERVER_VERSION};
    /**
     * Must stay index-aligned with _PROPERTIES on the line above.
     */
    static final Object[] _DEFAULTS = new Object[] {Dbms.DERBY, false, null};
    /**
     * META below receives the literal 7 rather than this field, and 0b111 equals 7, so the two
     * must change together.
     */
    static final long _INTERNAL = 0b111;
    @SuppressWarnings("unchecked")
    final static BasicMetaReference<DerbyRoot, ?>[] _REFERENCES = (BasicMetaReference<DerbyRoot, ?>[])(BasicMetaReference<?, ?>[])null;

    /**
     * Detached schema state: name flags, introspection version and timestamp, and the current
     * flag. Like the other light classes, it has no parent, reports no child families and returns
     * NullFamily from each of its six child getters.
     */
    static final class LightSchema extends LightBaseRegularNamedElement implements DerbySchema {
      @Override
      public @NotNull ObjectKind getKind() {
        // The same kind as the tree Schema.
        return ObjectKind.SCHEMA;
      }

      @Override
      public @Nullable Root getParent() {
        // Declared with the tree Root as its type but always null, because a detached schema is
        // attached to nothing.
        return null;
      }

      @Override
      public @Nullable ModNamingFamily<DerbySchema> getParentFamily() {
        // No family holds a detached schema.
        return null;
      }

      @Override
      public BasicDatabase getDatabase() {
        // Null here, whereas the tree Schema asks its parent Root and so gets the root.
        return null;
      }

      @Override
      public DerbySchema getSchema() {
        // A schema is its own schema. In the tree, elements under it resolve their schema through
        // it.
        return this;
      }

      @Override
      public @NotNull List<ObjectKind> getFamilyKinds() {
        // Six child kinds, in the same order as the six descriptors passed to this class's META
        // and as Schema.getFamilyKinds.
        return Arrays.asList(ObjectKind.SEQUENCE, ObjectKind.TABLE, ObjectKind.VIEW, ObjectKind.ROUTINE, ObjectKind.SYNONYM,
                             ObjectKind.ALIAS_TYPE);
      }

      @Override
      public @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
        // Empty; the six kinds above describe the meta tree, not held elements.
        return Collections.emptyList();
      }

      @Override
      public @NotNull ModNamingFamily<DerbySequence> getSequences() {
        // All six child getters return the NullFamily singleton under different casts.
        return (ModNamingFamily) NullFamily.INSTANCE;
      }

      @Override
      public @NotNull ModNamingFamily<DerbyTable> getTables() {
        return (ModNamingFamily) NullFamily.INSTANCE;
      }

      @Override
      public @NotNull ModNamingFamily<DerbyView> getViews() {
        return (ModNamingFamily) NullFamily.INSTANCE;
      }

      @Override
      public @NotNull ModNamingFamily<DerbyRoutine> getRoutines() {
        return (ModNamingFamily) NullFamily.INSTANCE;
      }

      @Override
      public @NotNull ModNamingFamily<DerbySynonym> getSynonyms() {
        return (ModNamingFamily) NullFamily.INSTANCE;
      }

      @Override
      public @NotNull ModNamingFamily<DerbyDefType> getDefTypes() {
        return (ModNamingFamily) NullFamily.INSTANCE;
      }

      @Override
      public @Nullable String getRealName() {
        // The cast to BasicNamedElement picks the helper overload for named elements.
        return DerbyGeneratedModelUtil.getRealName((BasicNamedElement) this);
      }

      @Override
      public @Nullable String getNaturalName() {
        return DerbyGeneratedModelUtil.getNaturalName((BasicNamedElement) this);
      }

      @Override
      public @NotNull String identity() {
        // Surrogate parts are included by default.
        return identity(true);
      }

      @Override
      public @NotNull Iterable<? extends BasicElement> getPredecessors() {
        // The cast to BasicElement picks the general predecessor overload.
        return DerbyGeneratedModelUtil.getPredecessors((BasicElement) this);
      }

      @Override
      public @NotNull boolean isElementSurrogate() {
        return DerbyGeneratedModelUtil.isElementSurrogate(this);
      }

      public @NotNull String calculateDisplayOrder() {
        // The display order is computed from the general element overload.
        return DerbyGeneratedModelUtil.calculateDisplayOrder((BasicElement) this);
      }

      public @NotNull String identity(boolean includingSurrogate) {
        // The general BasicElement overload again, with the caller's surrogate choice.
        return DerbyGeneratedModelUtil.identity((BasicElement) this, includingSurrogate);
      }

      public @NotNull String getDisplayName() {
        return DerbyGeneratedModelUtil.getDisplayName(this);
      }

      @Override
      public @Nullable String getComment() {
        // Read through DerbyGeneratedModelUtil instead of a field of this class.
        return DerbyGeneratedModelUtil.getComment(this);
      }

      @Override
      public void setComment(@Nullable String comment) {
        // Comments are written through DerbyGeneratedModelUtil, not into a field of this class, so
        // they are not among the exported properties below.
        DerbyGeneratedModelUtil.setComment(this, comment);
      }

      @Override
      public boolean isAutoCreated() {
        // Derived, not stored.
        return DerbyGeneratedModelUtil.getAutoCreated(this);
      }

      /**
       * Accepts and drops the value, so isSubstituted stays false. The tree Schema keeps its own
       * substituted flag instead.
       */
      public void setSubstituted(boolean ignored) {
      }

      public boolean isSubstituted() {
        // Always false for the detached schema.
        return false;
      }

      /**
       * Zero is the default: it is skipped on export and restored on import when the key is
       * missing.
       */
      private int myIntrospectionVersion = 0;

      @Override
      public int getIntrospectionVersion() {
        return myIntrospectionVersion;
      }

      @Override
      public void setIntrospectionVersion(int obj) {
        // Stores any int, negatives included; only zero counts as the default.
        myIntrospectionVersion = obj;
      }

      /**
       * Null until set, and a null timestamp is never exported.
       */
      private @Nullable Date myIntrospectionTimestamp = null;

      @Override
      public @Nullable Date getIntrospectionTimestamp() {
        return myIntrospectionTimestamp;
      }

      @Override
      public void setIntrospectionTimestamp(@Nullable Date obj) {
        // The Date reference is stored as passed, not copied.
        myIntrospectionTimestamp = obj;
      }

      /**
       * Stored here, unlike LightRoot, where current is always true.
       */
      private boolean myCurrent = false;

      @Override
      public boolean isCurrent() {
        return myCurrent;
      }

      @Override
      public void setCurrent(boolean obj) {
        // Plain assignment with no guard; the tree Schema adds the equality check.
        myCurrent = obj;
      }

      @Override
      public boolean hasChildren() {
        // Always false for the detached schema, even though it declares six child kinds; only the
        // tree Schema inspects its families.
        return false;
      }

      @Override
      public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
        @Nullable String name = getName();

        // The name is compared with the NO_NAME placeholder that import restores when the Name key
        // is absent, so an unnamed schema round-trips without a Name entry.
        if (name != null && !DerbyImplModel.eq(name, ModelConsts.NO_NAME)) consumer.accept("Name", PropertyConverter.export(name));
        // Name flags come from the base class and are written only when true.
        boolean nameSurrogate = isNameSurrogate();

        if (nameSurrogate) consumer.accept("NameSurrogate", PropertyConverter.export(nameSurrogate));
        boolean nameScripted = isNameScripted();

        if (nameScripted) consumer.accept("NameScripted", PropertyConverter.export(nameScripted));
        boolean nameQuoted = isNameQuoted();

        if (nameQuoted) consumer.accept("NameQuoted", PropertyConverter.export(nameQuoted));
        boolean outdated = isOutdated();

        // Outdated is also inherited and written only when true.
        if (outdated) consumer.accept("Outdated", PropertyConverter.export(outdated));
        int introspectionVersion = myIntrospectionVersion;
        // Any non-zero version is written, including negative ones.
        if (introspectionVersion != 0) consumer.accept("IntrospectionVersion", PropertyConverter.export(introspectionVersion));

        @Nullable Date introspectionTimestamp = myIntrospectionTimestamp;

        // The timestamp is converted to text by PropertyConverter only when present.
        if (introspectionTimestamp != null) consumer.accept("IntrospectionTimestamp", PropertyConverter.export(introspectionTimestamp));
        boolean current = myCurrent;
        // The Current key appears only for a current schema.
        if (current) consumer.accept("Current", PropertyConverter.export(current));
      }

      @Override
      public void importProperties(@NotNull Map<String, String> _properties) {
        @Nullable String name = _properties.get("Name"), nameSurrogate = _properties.get("NameSurrogate"),
          nameScripted = _properties.get("NameScripted"), nameQuoted = _properties.get("NameQuoted"),
          outdated = _properties.get("Outdated"), introspectionVersion = _properties.get("IntrospectionVersion"),
          introspectionTimestamp = _properties.get("IntrospectionTimestamp"),

          current = _properties.get("Current");

        // A missing Name becomes the NO_NAME placeholder rather than null.
        setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
        setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
        setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
        setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
        setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
        // importInt parses the exported text back into an int.
        setIntrospectionVersion(introspectionVersion != null ? PropertyConverter.importInt(introspectionVersion) : 0);
        // A missing key clears any earlier timestamp.
        setIntrospectionTimestamp(introspectionTimestamp != null ? PropertyConverter.importDate(introspectionTimestamp) : null);
        // A missing Current key turns the flag off.
        setCurrent(current != null ? PropertyConverter.importBoolean(current) : false);
      }

      /**
       * Nine descriptors in alphabetical order, index-aligned with _DEFAULTS. SUBSTITUTED is
       * declared here with default false, but exportProperties writes no Substituted key and
       * setSubstituted ignores its argument.
       */
      static final BasicMetaProperty<?>[] _PROPERTIES =
        new BasicMetaProperty<?>[] {CURRENT, INTROSPECTION_TIMESTAMP, INTROSPECTION_VERSION, NAME, NAME_QUOTED, NAME_SCRIPTED,
          NAME_SURROGATE, OUTDATED, SUBSTITUTED};
      /**
       * The third entry is the int 0 for INTROSPECTION_VERSION and the fourth is NO_NAME for NAME,
       * matching the order of _PROPERTIES.
       */
      static final Object[] _DEFAULTS = new Object[] {false, null, 0, ModelConsts.NO_NAME, false, false, false, false, false};
      /**
       * 0b111000011 equals 451, the literal passed to this class's META instead of this field, so
       * the two must stay in step.
       */
      static final long _INTERNAL = 0b111000011;
      @SuppressWarnings("unchecked")
      final static BasicMetaReference<DerbySchema, ?>[] _REFERENCES = (BasicMetaReference<DerbySchema, ?>[])(BasicMetaReference<?, ?>[])null;
    

      /**
       * Detached sequence state: name flags, outdated and the sequence identity. Cache size and
       * cycling are fixed at -1 and false, and their setters ignore their arguments.
       */
      static final class LightSequence extends BaseModel.LightBaseRegularNamedElement implements DerbySequence {
        @Override
        @Nullable
        public Schema getParent() {
          // Typed as the tree Schema but always null, because the detached sequence has no parent.
          return null;
        }

        @Override
        @NotNull
        public ObjectKind getKind() {
          // The same kind as the tree Sequence.
          return ObjectKind.SEQUENCE;
        }

        @Override
        @NotNull
        public List<ObjectKind> getFamilyKinds() {
          // Sequences have no child kinds, so both family lists are empty and hasChildren is
          // false.
          return Collections.emptyList();
        }

        @Override
        @NotNull
        public List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
          return Collections.emptyList();
        }

        @Override
        @Nullable
        public ModNamingFamily<DerbySequence> getParentFamily() {
          // No family holds a detached sequence.
          return null;
        }

        public boolean hasChildren() {
          return false;
        }

        @Override
        public BasicDatabase getDatabase() {
          // Null here. The tree Sequence resolves its database through its parent Schema instead.
          return null;
        }

        @Override
        public DerbySchema getSchema() {
          // Also null; a detached sequence is linked to no schema.
          return null;
        }

        @Override
        @Nullable
        public String getRealName() {
          // Derived by the helper from this named element.
          return DerbyGeneratedModelUtil.getRealName((BasicNamedElement) this);
        }

        @Override
        @Nullable
        public String getNaturalName() {
          return DerbyGeneratedModelUtil.getNaturalName((BasicNamedElement) this);
        }

        @Override
        @NotNull
        public String identity() {
          // Includes surrogate parts by default.
          return identity(true);
        }

        @Override
        @NotNull
        public Iterable<? extends BasicElement> getPredecessors() {
          // Uses the general element predecessor overload.
          return DerbyGeneratedModelUtil.getPredecessors((BasicElement) this);
        }

        @Override
        @NotNull
        public boolean isElementSurrogate() {
          return DerbyGeneratedModelUtil.isElementSurrogate(this);
        }

        @NotNull
        public String calculateDisplayOrder() {
          // The display order is computed, not stored.
          return DerbyGeneratedModelUtil.calculateDisplayOrder((BasicElement) this);
        }

        @NotNull
        public String identity(boolean includingSurrogate) {
          return DerbyGeneratedModelUtil.identity((BasicElement) this, includingSurrogate);
        }

        @NotNull
        public String getDisplayName() {
          return DerbyGeneratedModelUtil.getDisplayName(this);
        }

        @Override
        @Nullable
        public String getComment() {
          // Read through the helper, not a field.
          return DerbyGeneratedModelUtil.getComment(this);
        }

        @Override
        public void setComment(@Nullable String comment) {
          // Written through the helper, so the comment is not among the exported properties.
          DerbyGeneratedModelUtil.setComment(this, comment);
        }

        @Override
        public void exportProperties(@NotNull NameValueConsumer<String> _properties_consumer) {
          String p;
          boolean b;
          p = getName();
          // The placeholder NO_NAME is skipped, as in every other light class.
          if (p != null && !eq(p, ModelConsts.NO_NAME)) {
            _properties_consumer.accept("Name", PropertyConverter.export(p));
          }
          if (b = isNameSurrogate()) {
            _properties_consumer.accept("NameSurrogate", PropertyConverter.export(b));
          }
          if (b = isNameScripted()) {
            _properties_consumer.accept("NameScripted", PropertyConverter.export(b));
          }
          if (b = isNameQuoted()) {
            _properties_consumer.accept("NameQuoted", PropertyConverter.export(b));
          }
          if (b = isOutdated()) {
            _properties_consumer.accept("Outdated", PropertyConverter.export(b));
          }
          SequenceIdentity sid;
          // SequenceIdentity.UNKNOWN is the default and is skipped like null. Import restores
          // UNKNOWN for a missing key, so an unknown identity never appears in the output.
          if ((sid = mySequenceIdentity) != null && !eq(sid, SequenceIdentity.UNKNOWN)) {
            _properties_consumer.accept("SequenceIdentity", PropertyConverter.export(sid));
          }
        }

        @Override
        public void importProperties(@NotNull Map<String, String> _properties) {
          String name = _properties.get("Name");
          String nameSurrogate = _properties.get("NameSurrogate");
          String nameScripted = _properties.get("NameScripted");
          String nameQuoted = _properties.get("NameQuoted");
          String outdated = _properties.get("Outdated");
          String sequenceIdentity = _properties.get("SequenceIdentity");
          // A missing name falls back to NO_NAME.
          setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
          setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
          setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
          setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
          setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
          // SequenceIdentity falls back to UNKNOWN, not null, matching the field's non-null
          // default.
          setSequenceIdentity(sequenceIdentity != null
            ? PropertyConverter.importSequenceIdentity(sequenceIdentity)
            : SequenceIdentity.UNKNOWN);
        }

        /**
         * Six descriptors in alphabetical order, ending with SEQUENCE_IDENTITY.
         */
        static final BasicMetaProperty<?>[] _PROPERTIES = {
          NAME, NAME_QUOTED, NAME_SCRIPTED, NAME_SURROGATE, OUTDATED, SEQUENCE_IDENTITY
        };

        /**
         * Aligned with _PROPERTIES: NO_NAME, four false flags, then UNKNOWN for the identity.
         */
        static final Object[] _DEFAULTS = {
          ModelConsts.NO_NAME, false, false, false, false, SequenceIdentity.UNKNOWN
        };

        /**
         * META below repeats 2L as a literal rather than reading this field.
         */
        static final long _INTERNAL = 2L;

        /**
         * Plain null without the cast that some other light classes use; sequences declare no
         * references.
         */
        static final BasicMetaReference<DerbySequence, ?>[] _REFERENCES = null;

        /**
         * Placed after _PROPERTIES, _DEFAULTS and _REFERENCES because static fields initialize in
         * textual order. With no child descriptors, the last argument is null.
         */
        static BasicMetaObject<DerbySequence> META = new BasicMetaObject(ObjectKind.SEQUENCE,
          DerbySequence.class, LightSequence::new, (BasicMetaProperty[]) _PROPERTIES,
          (BasicMetaReference[]) _REFERENCES, _DEFAULTS, 2L, (BasicMetaObject[]) null);

        @Override
        @NotNull
        public BasicMetaObject<DerbySequence> getMetaObject() {
          // Every light sequence shares this one descriptor.
          return META;
        }

        @Override
        @NotNull
        public SequenceIdentity getSequenceIdentity() {
          // Never null, since both the default and the import fallback are UNKNOWN.
          return mySequenceIdentity;
        }

        @Override
        public void setSequenceIdentity(@NotNull SequenceIdentity identity) {
          // Stores the value without an equality guard; the tree Sequence adds one.
          mySequenceIdentity = identity;
        }

        /**
         * Non-null and defaulting to UNKNOWN, which the exporter treats as the default value.
         */
        @NotNull
        private SequenceIdentity mySequenceIdentity = SequenceIdentity.UNKNOWN;

        @Override
        public long getCacheSize() {
          // Always -1, and setCacheSize drops its argument, so a cache size never survives in the
          // detached sequence.
          return -1;
        }

        @Override
        public void setCacheSize(long cacheSize) {
        }

        @Override
        public boolean isCycled() {
          // Always false, and setCycled ignores its argument.
          return false;
        }

        @Override
        public void setCycled(boolean cycled) {
        }

        @Override
        public boolean isAutoCreated() {
          // Derived by the helper.
          return DerbyGeneratedModelUtil.getAutoCreated(this);
        }
      }

      /**
       * Detached table state: name flags, outdated, system and temporary. It declares six child
       * kinds and nests a light class for each of them, but keeps no children itself.
       */
      static final class LightTable extends BaseModel.LightBaseRegularNamedElement implements DerbyTable {
        /**
         * Declared ahead of _PROPERTIES but still index-aligned with it: NAME → NO_NAME, and the
         * six boolean flags → false.
         */
        static final Object[] _DEFAULTS = {
          ModelConsts.NO_NAME, false, false, false, false, false, false
        };

        /**
         * META further down repeats 6L as a literal, so edit both together.
         */
        static final long _INTERNAL = 6L;

        /**
         * Tables declare no references.
         */
        @SuppressWarnings("unchecked")
        final static BasicMetaReference<DerbyTable, ?>[] _REFERENCES = (BasicMetaReference<DerbyTable, ?>[])(BasicMetaReference<?, ?>[])null;

        @Override
        @NotNull
        public ObjectKind getKind() {
          // The same kind as the tree Table.
          return ObjectKind.TABLE;
        }

        @Override
        @NotNull
        public List<ObjectKind> getFamilyKinds() {
          // Six kinds, in the same order as the child descriptors handed to META and as
          // Table.getFamilyKinds.
          return Arrays.asList(ObjectKind.COLUMN, ObjectKind.INDEX, ObjectKind.KEY, ObjectKind.FOREIGN_KEY,
                               ObjectKind.CHECK, ObjectKind.TRIGGER);
        }

        @Override
        @NotNull
        public List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
          // Empty; the detached table holds no child elements.
          return Collections.emptyList();
        }

        public boolean hasChildren() {
          // Always false, whatever kinds are declared.
          return false;
        }

        @Override
        @NotNull
        public ModPositioningNamingFamily<DerbyTableColumn> getColumns() {
          // Returns the NullFamily singleton cast to a positioning family; the same object serves
          // as the naming family in the getters below.
          return (ModPositioningNamingFamily) NullFamily.INSTANCE;
        }

        @Override
        @NotNull
        public ModNamingFamily<DerbyIndex> getIndices() {
          // The same NullFamily object, cast to an index family.
          return (ModNamingFamily) NullFamily.INSTANCE;
        }

        @Override
        @NotNull
        public ModNamingFamily<DerbyKey> getKeys() {
          // The same NullFamily object, cast to a key family.
          return (ModNamingFamily) NullFamily.INSTANCE;
        }

        @Override
        @NotNull
        public ModNamingFamily<DerbyForeignKey> getForeignKeys() {
          // The same NullFamily object, cast to a foreign-key family.
          return (ModNamingFamily) NullFamily.INSTANCE;
        }

        @Override
        @NotNull
        public ModNamingFamily<DerbyCheck> getChecks() {
          // The same NullFamily object, cast to a check family.
          return (ModNamingFamily) NullFamily.INSTANCE;
        }

        @Override
        @NotNull
        public ModNamingFamily<DerbyTrigger> getTriggers() {
          // The same NullFamily object, cast to a trigger family.
          return (ModNamingFamily) NullFamily.INSTANCE;
        }

        @Override
        @Nullable
        public ModNamingFamily<DerbyTable> getParentFamily() {
          // No family holds a detached table.
          return null;
        }

        @Override
        @Nullable
        public Schema getParent() {
          // Typed as the tree Schema but always null.
          return null;
        }

        @Override
        public BasicDatabase getDatabase() {
          // No database link for the detached table.
          return null;
        }

        @Override
        public DerbySchema getSchema() {
          // No schema link either; the tree Table asks its parent.
          return null;
        }

        @Override
        @Nullable
        public String getRealName() {
          // Derived by the helper from this named element.
          return DerbyGeneratedModelUtil.getRealName((BasicNamedElement) this);
        }

        @Override
        @Nullable
        public String getNaturalName() {
          return DerbyGeneratedModelUtil.getNaturalName((BasicNamedElement) this);
        }

        @Override
        @NotNull
        public String identity() {
          // Surrogate parts are included.
          return identity(true);
        }

        @Override
        @NotNull
        public Iterable<? extends BasicElement> getPredecessors() {
          // Uses the general element overload.
          return DerbyGeneratedModelUtil.getPredecessors((BasicElement) this);
        }

        @Override
        @NotNull
        public boolean isElementSurrogate() {
          return DerbyGeneratedModelUtil.isElementSurrogate(this);
        }

        @NotNull
        public String calculateDisplayOrder() {
          // Computed on each call.
          return DerbyGeneratedModelUtil.calculateDisplayOrder((BasicElement) this);
        }

        @Override
        @NotNull
        public String identity(boolean includingSurrogate) {
          // General element overload, with the caller's surrogate choice.
          return DerbyGeneratedModelUtil.identity((BasicElement) this, includingSurrogate);
        }

        @NotNull
        public String getDisplayName() {
          return DerbyGeneratedModelUtil.getDisplayName(this);
        }

        @Override
        @Nullable
        public String getComment() {
          // Read through the helper.
          return DerbyGeneratedModelUtil.getComment(this);
        }

        @Override
        public void setComment(@Nullable String comment) {
          // Written through the helper, so it is not exported.
          DerbyGeneratedModelUtil.setComment(this, comment);
        }

        @Override
        public void exportProperties(@NotNull NameValueConsumer<String> _properties_consumer) {
          String p;
          boolean b;
          p = getName();
          if (p != null && !eq(p, ModelConsts.NO_NAME)) {
            _properties_consumer.accept("Name", PropertyConverter.export(p));
          }
          if (b = isNameSurrogate()) {
            _properties_consumer.accept("NameSurrogate", PropertyConverter.export(b));
          }
          if (b = isNameScripted()) {
            _properties_consumer.accept("NameScripted", PropertyConverter.export(b));
          }
          if (b = isNameQuoted()) {
            _properties_consumer.accept("NameQuoted", PropertyConverter.export(b));
          }
          if (b = isOutdated()) {
            _properties_consumer.accept("Outdated", PropertyConverter.export(b));
          }
          // The field is read directly, not through isSystem.
          if (b = mySystem) {
            _properties_consumer.accept("System", PropertyConverter.export(b));
          }
          // Temporary is written only when true.
          if (b = myTemporary) {
            _properties_consumer.accept("Temporary", PropertyConverter.export(b));
          }
        }

        @Override
        public void importProperties(@NotNull Map<String, String> _properties) {
          String name = _properties.get("Name");
          String nameSurrogate = _properties.get("NameSurrogate");
          String nameScripted = _properties.get("NameScripted");
          String nameQuoted = _properties.get("NameQuoted");
          String outdated = _properties.get("Outdated");
          String system = _properties.get("System");
          String temporary = _properties.get("Temporary");
          setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
          setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
          setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
          setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
          setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
          // importBoolean parses the exported text back into the flag.
          setSystem(system != null ? PropertyConverter.importBoolean(system) : false);
          setTemporary(temporary != null ? PropertyConverter.importBoolean(temporary) : false);
        }

        /**
         * Seven descriptors in alphabetical order, matching _DEFAULTS above entry by entry.
         */
        static final BasicMetaProperty<?>[] _PROPERTIES = {
          NAME, NAME_QUOTED, NAME_SCRIPTED, NAME_SURROGATE, OUTDATED, SYSTEM, TEMPORARY
        };

        @Override
        public boolean isSystem() {
          return mySystem;
        }

        @Override
        public void setSystem(boolean system) {
          // Plain assignment; the tree Table adds the equality guard and the modifying call.
          mySystem = system;
        }

        @Override
        public boolean isTemporary() {
          return myTemporary;
        }

        @Override
        public void setTemporary(boolean temporary) {
          // Stored without a guard, as above.
          myTemporary = temporary;
        }

        @Override
        public boolean isAutoCreated() {
          // Derived, not stored.
          return DerbyGeneratedModelUtil.getAutoCreated(this);
        }

        /**
         * False by default, as in _DEFAULTS.
         */
        private boolean mySystem = false;

        /**
         * False by default and written out only when true.
         */
        private boolean myTemporary = false;
      

        /**
         * Detached table-column state. Position, data type, not-null flag, sequence identity and
         * default expression are stored as fields; comment, auto-increment and computed flags go
         * through DerbyGeneratedModelUtil instead.
         */
        static final class LightTableColumn extends LightBaseRegularNamedElement implements DerbyTableColumn {

          /**
           * Ten descriptors in alphabetical order, aligned with the ten defaults on the next line.
           * DEFAULT_EXPRESSION and SEQUENCE_IDENTITY default to null and POSITION to short zero.
           */
          static final BasicMetaProperty<?>[] _PROPERTIES = new BasicMetaProperty<?>[]{DATA_TYPE, DEFAULT_EXPRESSION, NAME, NAME_QUOTED, NAME_SCRIPTED, NAME_SURROGATE, NOT_NULL, OUTDATED, POSITION, SEQUENCE_IDENTITY};
          /**
           * The (short) cast makes the POSITION default a Short, matching the type of the position
           * field, rather than an Integer.
           */
          static final Object[] _DEFAULTS = new Object[]{ModelConsts.NO_DATA_TYPE, null, ModelConsts.NO_NAME, false, false, false, false, false, (short)0, null};
          /**
           * Passed to META through this field.
           */
          static final long _INTERNAL = 6L;
          @SuppressWarnings("unchecked")
          final static BasicMetaReference<DerbyTableColumn, ?>[] _REFERENCES = (BasicMetaReference<DerbyTableColumn, ?>[])(BasicMetaReference<?, ?>[])null;
          /**
           * Built from the arrays just above, so they must stay declared before it. A column has
           * no child descriptors, hence the trailing null array.
           */
          static BasicMetaObject<DerbyTableColumn> META = new BasicMetaObject<DerbyTableColumn>(ObjectKind.COLUMN,
                                                                                       DerbyTableColumn.class,
                                                                                       LightTableColumn::new,
                                                                                       _PROPERTIES,
                                                                                       _REFERENCES,
                                                                                       _DEFAULTS,
                                                                                       _INTERNAL,
                                                                                       (BasicMetaObject<? extends DerbyTableColumn>[])null);

          @Override
          @NotNull
          public ObjectKind getKind() {
            // The same COLUMN kind that view columns report.
            return ObjectKind.COLUMN;
          }

          @Override
          @Nullable
          public Table getParent() {
            // Typed as the tree Table but always null.
            return null;
          }

          @Override
          @Nullable
          public ModPositioningNamingFamily<DerbyTableColumn> getParentFamily() {
            // No positioning family holds the detached column.
            return null;
          }

          @Override
          public BasicDatabase getDatabase() {
            // No database link.
            return null;
          }

          @Override
          public DerbySchema getSchema() {
            // No schema link; the tree TableColumn resolves one through its table.
            return null;
          }
          @NotNull
          @Override
          public List<ObjectKind> getFamilyKinds() {
            List<ObjectKind> emptyList = Collections.emptyList();
            // Columns have no child kinds.
            return emptyList;
          }

          @NotNull
          @Override
          public List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
            List<? extends ModFamily<? extends BasicModElement>> emptyList = Collections.emptyList();
            // No child families either.
            return emptyList;
          }

          @Override
          @Nullable
          public String getRealName() {
            // Derived by the helper.
            return DerbyGeneratedModelUtil.getRealName((BasicNamedElement)this);
          }

          @Override
          @Nullable
          public String getNaturalName() {
            return DerbyGeneratedModelUtil.getNaturalName((BasicNamedElement)this);
          }

          @Override
          @NotNull
          public String identity() {
            // Surrogate parts are included by default.
            String identity = identity(true/*surrogate*/);
            return identity;
          }

          @Override
          @NotNull
          public Iterable<? extends BasicElement> getPredecessors() {
            // General element overload.
            return DerbyGeneratedModelUtil.getPredecessors((BasicElement)this);
          }

          @Override
          @NotNull
          public boolean isElementSurrogate() {
            // Decided by the helper.
            return DerbyGeneratedModelUtil.isElementSurrogate(this);
          }

          @NotNull
          public String calculateDisplayOrder() {
            // The cast to BasicArrangedElement picks the overload also used by view columns and
            // arguments, which both carry a position.
            return DerbyGeneratedModelUtil.calculateDisplayOrder((BasicArrangedElement)this);
          }

          @NotNull
          public String identity(boolean surrogates) {
            // General element overload, with the caller's surrogate choice.
            String identity = DerbyGeneratedModelUtil.identity((BasicElement)this, surrogates);
            return identity;
          }

          @NotNull
          public String getDisplayName() {
            // Derived by the helper.
            return DerbyGeneratedModelUtil.getDisplayName(this);
          }

          @Override
          @Nullable
          public String getComment() {
            // Read through the helper.
            return DerbyGeneratedModelUtil.getComment(this);
          }

          @Override
          public void setComment(@Nullable String comment) {
            // Written through the helper and not exported.
            DerbyGeneratedModelUtil.setComment(this, comment);
          }

          @Override
          public boolean isAutoInc() {
            // Auto-increment is not stored in this class. It is read and written through
            // DerbyGeneratedModelUtil, so it never reaches exportProperties.
            return DerbyGeneratedModelUtil.isAutoInc(this);
          }

          @Override
          public void setAutoInc(boolean autoInc) {
            // No field changes here; the helper receives the flag.
            DerbyGeneratedModelUtil.setAutoInc(this, autoInc);
          }


          @Override
          public boolean isComputed() {
            // Also derived by the helper.
            return DerbyGeneratedModelUtil.isComputed(this);
          }

          @Override
          public void setComputed(boolean computed) {
            // Passed to the helper, not stored.
            DerbyGeneratedModelUtil.setComputed(this, computed);
          }


          @Override
          public boolean isAutoCreated() {
            // Derived, not stored.
            return DerbyGeneratedModelUtil.getAutoCreated(this);
          }

          /**
           * Zero is both the default and the value that export skips.
           */
          private short myPosition = 0;

          @Override
          public short getPosition() {
            return myPosition;
          }

          @Override
          public void setPosition(short position) {
            // Any short is accepted, negatives included.
            myPosition = position;
          }


          /**
           * Non-null, starting at the NO_DATA_TYPE placeholder that export skips.
           */
          @NotNull
          private DataType myDataType = ModelConsts.NO_DATA_TYPE;

          @NotNull
          @Override
          public DataType getDataType() {
            DataType myDataType = this.myDataType;
            return myDataType;
          }

          @Override
          public void setDataType(@NotNull DataType dataType) {
            // No equality guard here; the tree TableColumn adds one.
            myDataType = dataType;
          }


          /**
           * False by default.
           */
          private boolean myNotNull = false;

          @Override
          public boolean isNotNull() {
            return myNotNull;
          }

          @Override
          public void setNotNull(boolean notNull) {
            // Plain assignment.
            myNotNull = notNull;
          }


          /**
           * Null by default here, while LightSequence defaults to UNKNOWN. Export writes the
           * identity whenever it is non-null, UNKNOWN included.
           */
          @Nullable
          private SequenceIdentity mySequenceIdentity = null;

          @Nullable
          @Override
          public SequenceIdentity getSequenceIdentity() {
            return mySequenceIdentity;
          }

          @Override
          public void setSequenceIdentity(@Nullable SequenceIdentity sequenceIdentity) {
            // Null is allowed and clears the identity.
            mySequenceIdentity = sequenceIdentity;
          }


          /**
           * Null by default, and an empty string is never stored.
           */
          @Nullable
          private String myDefaultExpression = null;

          @Nullable
          @Override
          public String getDefaultExpression() {
            return myDefaultExpression;
          }

          @Override
          public void setDefaultExpression(@Nullable String defaultExpression) {
            // StringUtil.nullize stores null for an empty string, so setDefaultExpression("") and
            // setDefaultExpression(null) end in the same state and neither is exported.
            myDefaultExpression = StringUtil.nullize(defaultExpression);
          }

          public boolean hasChildren() {
            // A column holds no children.
            return false;
          }

          @Override
          public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
            short position = myPosition;
            if (position != 0) {
              consumer.accept("Position", PropertyConverter.export(position));
            }
            String name = getName();
            // An unnamed column carries the NO_NAME placeholder, which is skipped.
            if (name != null && !DerbyImplModel.eq(name , ModelConsts.NO_NAME)) {
              consumer.accept("Name", PropertyConverter.export(name));
            }
            boolean nameSurrogate = isNameSurrogate();
            if (nameSurrogate) {
              consumer.accept("NameSurrogate", PropertyConverter.export(nameSurrogate));
            }
            boolean nameScripted = isNameScripted();
            if (nameScripted) {
              consumer.accept("NameScripted", PropertyConverter.export(nameScripted));
            }
            boolean nameQuoted = isNameQuoted();
            if (nameQuoted) {
              consumer.accept("NameQuoted", PropertyConverter.export(nameQuoted));
            }
            // Outdated is written only when true.
            boolean outdated = isOutdated();
            if (outdated) {
              consumer.accept("Outdated", PropertyConverter.export(outdated));
            }
            DataType dataType = myDataType;
            // Compared with the NO_DATA_TYPE placeholder that import falls back to, so an untyped
            // column writes no DataType key.
            if (dataType != null && !DerbyImplModel.eq(dataType , ModelConsts.NO_DATA_TYPE)) {
              consumer.accept("DataType", PropertyConverter.export(dataType));
            }
            boolean notNull = myNotNull;
            // NotNull appears only for a not-null column.
            if (notNull) {
              consumer.accept("NotNull", PropertyConverter.export(notNull));
            }
            SequenceIdentity sequenceIdentity = mySequenceIdentity;
            // Only null is skipped; any identity, UNKNOWN included, is written.
            if (sequenceIdentity != null) {
              consumer.accept("SequenceIdentity", PropertyConverter.export(sequenceIdentity));
            }
            String defaultExpression = myDefaultExpression;
            // Never empty here, because the setter maps empty strings to null.
            if (defaultExpression != null) {
              consumer.accept("DefaultExpression", PropertyConverter.export(defaultExpression));
            }
          }

          @Override
          public void importProperties(@NotNull Map<String, String> _properties) {
            String position = _properties.get("Position");
            String name = _properties.get("Name");
            String nameSurrogate = _properties.get("NameSurrogate");
            String nameScripted = _properties.get("NameScripted");
            String nameQuoted = _properties.get("NameQuoted");
            String outdated = _properties.get("Outdated");
            String dataType = _properties.get("DataType");
            String notNull = _properties.get("NotNull");
            String sequenceIdentity = _properties.get("SequenceIdentity");
            String defaultExpression = _properties.get("DefaultExpression");

            // The literal 0 combined with importShort's short result gives the conditional the
            // type short, so setPosition receives a short either way.
            setPosition(position == null ? 0 : PropertyConverter.importShort(position));
            setName(name == null ? ModelConsts.NO_NAME : PropertyConverter.importString(name));
            setNameSurrogate(nameSurrogate == null ? false : PropertyConverter.importBoolean(nameSurrogate));
            setNameScripted(nameScripted == null ? false : PropertyConverter.importBoolean(nameScripted));
            setNameQuoted(nameQuoted == null ? false : PropertyConverter.importBoolean(nameQuoted));
            setOutdated(outdated == null ? false : PropertyConverter.importBoolean(outdated));
            // importDataType parses the exported text back into a DataType.
            setDataType(dataType == null ? ModelConsts.NO_DATA_TYPE : PropertyConverter.importDataType(dataType));
            setNotNull(notNull == null ? false : PropertyConverter.importBoolean(notNull));
            // A missing identity clears any earlier value to null.
            setSequenceIdentity(sequenceIdentity == null ? null : PropertyConverter.importSequenceIdentity(sequenceIdentity));
            // The default expression passes through setDefaultExpression and therefore through
            // nullize.
            setDefaultExpression(defaultExpression == null ? null : PropertyConverter.importString(defaultExpression));
          }

          @Override
          @NotNull
          public BasicMetaObject<DerbyTableColumn> getMetaObject() {
            // Every light table column shares this descriptor.
            return META;
          }

        }
      

        /**
         * Detached index state. Column names, reverse column names and the unique flag are fields;
         * condition, clustering and function-based flags go through DerbyGeneratedModelUtil.
         */
        static final class LightIndex extends BaseModel.LightBaseRegularNamedElement implements DerbyIndex {
          @Override
          @NotNull
          public ObjectKind getKind() {
            // The same kind as the tree Index.
            return ObjectKind.INDEX;
          }

          @Override
          @Nullable
          public Table getParent() {
            // Typed as the tree Table but always null.
            return null;
          }

          @Override
          @Nullable
          public ModNamingFamily<DerbyIndex> getParentFamily() {
            // No family holds the detached index.
            return null;
          }

          @Override
          public BasicDatabase getDatabase() {
            // No database link.
            return null;
          }

          @Override
          public DerbySchema getSchema() {
            // No schema link.
            return null;
          }

          @NotNull
          @Override
          public List<ObjectKind> getFamilyKinds() {
            // Indexes have no child kinds.
            return Collections.emptyList();
          }

          @Override
          @NotNull
          public List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
            // No child families.
            return Collections.emptyList();
          }

          @Override
          @Nullable
          public String getRealName() {
            // Derived by the helper.
            return DerbyGeneratedModelUtil.getRealName((BasicNamedElement) this);
          }

          @Override
          @Nullable
          public String getNaturalName() {
            return DerbyGeneratedModelUtil.getNaturalName((BasicNamedElement) this);
          }

          @NotNull
          @Override
          public String identity() {
            // Surrogate parts are included.
            return identity(true);
          }

          @NotNull
          @Override
          public Iterable<? extends BasicElement> getPredecessors() {
            // Predecessors come from the BasicColumniation overload, which keys, checks and
            // triggers also use.
            return DerbyGeneratedModelUtil.getPredecessors((BasicColumniation) this);
          }

          @Override
          public boolean isElementSurrogate() {
            // Decided by the helper.
            return DerbyGeneratedModelUtil.isElementSurrogate(this);
          }

          @NotNull
          public String calculateDisplayOrder() {
            // Display order uses the BasicIndex overload.
            return DerbyGeneratedModelUtil.calculateDisplayOrder((BasicIndex) this);
          }

          @NotNull
          public String identity(boolean includingSurrogate) {
            // General element overload.
            return DerbyGeneratedModelUtil.identity((BasicElement) this, includingSurrogate);
          }

          @NotNull
          public String getDisplayName() {
            // Derived by the helper.
            return DerbyGeneratedModelUtil.getDisplayName(this);
          }

          @Override
          @Nullable
          public String getComment() {
            // Read through the helper.
            return DerbyGeneratedModelUtil.getComment(this);
          }

          @Override
          public void setComment(@Nullable String _comment) {
            // Written through the helper, so the comment is not exported.
            DerbyGeneratedModelUtil.setComment(this, _comment);
          }

          @Override
          @Nullable
          public String getCondition() {
            // The condition is read through the BasicIndex overload and not stored here.
            return DerbyGeneratedModelUtil.getCondition((BasicIndex) this);
          }

          @Override
          public void setCondition(@Nullable String _condition) {
            // Passed to the helper, with no field.
            DerbyGeneratedModelUtil.setCondition(this, _condition);
          }

          @Override
          public boolean isClustering() {
            // Derived by the helper.
            return DerbyGeneratedModelUtil.isClustering(this);
          }

          @Override
          public void setClustering(boolean _clustering) {
            // Passed to the helper and not exported.
            DerbyGeneratedModelUtil.setClustering(this, _clustering);
          }

          public boolean isFunctionBased() {
            // Has no @Override, so DerbyIndex need not declare it.
            return DerbyGeneratedModelUtil.isFunctionBased(this);
          }

          public void setFunctionBased(boolean _functionBased) {
            // The flag goes to the helper, not to a field.
            DerbyGeneratedModelUtil.setFunctionBased(this, _functionBased);
          }


          @Override
          public boolean isAutoCreated() {
            // Derived, not stored.
            return DerbyGeneratedModelUtil.getAutoCreated(this);
          }

          /**
           * Starts as the shared empty list. The setters always store either an immutable copy or
           * an empty list.
           */
          @NotNull
          private List<String> myColNames = Collections.emptyList();

          @Override
          @NotNull
          public List<String> getColNames() {
            // Returns the stored immutable list itself.
            return myColNames;
          }

          @Override
          public void setColNames(@Nullable List<String> _colNames) {
            // ImmutableList.copyOf copies the argument, so later changes to the caller's list do
            // not show here, and it throws NullPointerException if any element is null. A null
            // list becomes the empty list.
            this.myColNames = _colNames != null ? ImmutableList.copyOf(_colNames) : Collections.emptyList();
          }

          public void setColNames(String... _colNames) {
            // Varargs form. The array is wrapped and then copied by the list setter, so later
            // writes to the caller's array are not seen.
            setColNames(Arrays.asList(_colNames));
          }
          /**
           * Empty by default, and replaced only by immutable copies.
           */
          @NotNull
          private Set<String> myReverseColNames = Collections.emptySet();

          @Override
          @NotNull
          public Set<String> getReverseColNames() {
            return myReverseColNames;
          }

          @Override
          public void setReverseColNames(@Nullable Set<String> _reverseColNames) {
            // The same rule for the set: an immutable copy, or the empty set for null. Guava's
            // copy keeps the iteration order of the source set.
            final Set<String> x = _reverseColNames != null ? ImmutableSet.copyOf(_reverseColNames) : Collections.emptySet();
            myReverseColNames = x;
          }

          /**
           * False by default.
           */
          private boolean myUnique = false;

          @Override
          public boolean isUnique() {
            return myUnique;
          }

          @Override
          public void setUnique(boolean _unique) {
            // Plain assignment.
            this.myUnique = _unique;
          }

          public boolean hasChildren() {
            // An index holds no children.
            return false;
          }

          @Override
          public void exportProperties(@NotNull final NameValueConsumer<String> _consumer) {
            {
              String _value = getName();
              // The NO_NAME placeholder is skipped.
              if (_value != null && !DerbyImplModel.eq(_value, ModelConsts.NO_NAME)) _consumer.accept("Name", PropertyConverter.export(_value));
            }
            {
              boolean _value = isNameSurrogate();
              if (_value) _consumer.accept("NameSurrogate", PropertyConverter.export(_value));
            }
            {
              boolean _value = isNameScripted();
              if (_value) _consumer.accept("NameScripted", PropertyConverter.export(_value));
            }
            {
              boolean _value = isNameQuoted();
              if (_value) _consumer.accept("NameQuoted", PropertyConverter.export(_value));
            }
            {
              boolean _value = isOutdated();
              if (_value) _consumer.accept("Outdated", PropertyConverter.export(_value));
            }
            {
              List<String> _value = this.myColNames;
              // Lists are written with exportListOfString and sets with exportSetOfString; the
              // matching import calls read them back.
              if (!_value.isEmpty()) _consumer.accept("ColNames", PropertyConverter.exportListOfString(_value));
            }
            {
              Set<String> _value = this.myReverseColNames;
              // Reverse column names are skipped when empty.
              if (!_value.isEmpty()) _consumer.accept("ReverseColNames", PropertyConverter.exportSetOfString(_value));
            }
            {
              boolean _value = this.myUnique;
              // Unique is written only when true.
              if (_value) _consumer.accept("Unique", PropertyConverter.export(_value));
            }
          }

          @Override
          public void importProperties(@NotNull final Map<String, String> _properties) {
            String Name = _properties.get("Name");
            String NameSurrogate = _properties.get("NameSurrogate");
            String NameScripted = _properties.get("NameScripted");
            String NameQuoted = _properties.get("NameQuoted");
            String Outdated = _properties.get("Outdated");
            String ColNames = _properties.get("ColNames");
            String ReverseColNames = _properties.get("ReverseColNames");
            String Unique = _properties.get("Unique");
            setName(Name != null ? PropertyConverter.importString(Name) : ModelConsts.NO_NAME);
            setNameSurrogate(NameSurrogate != null ? PropertyConverter.importBoolean(NameSurrogate) : false);
            setNameScripted(NameScripted != null ? PropertyConverter.importBoolean(NameScripted) : false);
            setNameQuoted(NameQuoted != null ? PropertyConverter.importBoolean(NameQuoted) : false);
            setOutdated(Outdated != null ? PropertyConverter.importBoolean(Outdated) : false);
            // The imported list goes through setColNames and is copied again.
            setColNames(ColNames != null ? PropertyConverter.importListOfString(ColNames) : Collections.emptyList());
            // importSetOfString reads back what exportSetOfString wrote.
            setReverseColNames(ReverseColNames != null ? PropertyConverter.importSetOfString(ReverseColNames) : Collections.emptySet());
            setUnique(Unique != null ? PropertyConverter.importBoolean(Unique) : false);
          }

          /**
           * Eight descriptors in alphabetical order, aligned with the defaults below; the
           * collections default to empty and Unique to false.
           */
          static final BasicMetaProperty<?>[] _PROPERTIES = {COL_NAMES, NAME, NAME_QUOTED, NAME_SCRIPTED, NAME_SURROGATE, OUTDATED, REVERSE_COL_NAMES, UNIQUE};
          /**
           * The empty list sits first for COL_NAMES and the empty set seventh for
           * REVERSE_COL_NAMES.
           */
          static final Object[] _DEFAULTS = {Collections.emptyList(), ModelConsts.NO_NAME, false, false, false, false, Collections.emptySet(), false};
          /**
           * Written in hex; the value is 4.
           */
          static final long _INTERNAL = 0x0000000000000004L;
          /**
           * Indexes declare no references.
           */
          static final BasicMetaReference<DerbyIndex, ?>[] _REFERENCES = null;
          /**
           * Passes _INTERNAL directly, whereas some descriptors repeat the number as a literal.
           */
          static BasicMetaObject<DerbyIndex> META = new BasicMetaObject<DerbyIndex>(ObjectKind.INDEX, DerbyIndex.class, LightIndex::new, _PROPERTIES, _REFERENCES, _DEFAULTS, _INTERNAL, (BasicMetaObject[]) null);

          @NotNull
          @Override
          public BasicMetaObject<DerbyIndex> getMetaObject() {
            // Every light index shares this descriptor.
            return META;
          }
        }
      

        /**
         * Detached key state. Column names and the primary flag are fields; the underlying index
         * name and the disabled and deferral flags go through DerbyGeneratedModelUtil.
         */
        static final class LightKey extends LightBaseRegularNamedElement implements DerbyKey {
          @NotNull
          @Override
          public ObjectKind getKind() {
            // The same kind as the tree Key.
            return ObjectKind.KEY;
          }

          @Nullable
          @Override
          public Table getParent() {
            // Typed as the tree Table but always null.
            return null;
          }

          @Nullable
          @Override
          public ModNamingFamily<DerbyKey> getParentFamily() {
            // No family holds the detached key.
            return null;
          }

          @Override
          public BasicDatabase getDatabase() {
            // No database link.
            return null;
          }

          @Override
          public DerbySchema getSchema() {
            // No schema link.
            return null;
          }

          @NotNull
          @Override
          public List<ObjectKind> getFamilyKinds() {
            // Keys have no child kinds.
            return Collections.emptyList();
          }

          @NotNull
          @Override
          public List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
            // No child families.
            return Collections.emptyList();
          }

          @Nullable
          @Override
          public String getRealName() { return DerbyGeneratedModelUtil.getRealName((BasicNamedElement) this);}

          @Nullable
          @Override
          public String getNaturalName() { return DerbyGeneratedModelUtil.getNaturalName((BasicNamedElement) this);}
          @NotNull
          @Override
          public String identity() { return identity(true);}

          @NotNull
          @Override
          public Iterable<? extends BasicElement> getPredecessors() {
            // Uses the BasicColumniation predecessor overload, like indexes.
            return DerbyGeneratedModelUtil.getPredecessors((BasicColumniation) this);
          }

          @NotNull
          @Override
          public boolean isElementSurrogate() {
            // Decided by the helper.
            return DerbyGeneratedModelUtil.isElementSurrogate(this);
          }

          @NotNull
          public String calculateDisplayOrder() {
            // Display order uses the BasicKey overload.
            return DerbyGeneratedModelUtil.calculateDisplayOrder((BasicKey) this);
          }

          @NotNull
          public String identity(boolean includingSurrogate) {
            // General element overload.
            return DerbyGeneratedModelUtil.identity((BasicElement) this, includingSurrogate);
          }

          @NotNull
          public String getDisplayName() {
            // Derived by the helper.
            return DerbyGeneratedModelUtil.getDisplayName(this);
          }

          @Nullable
          @Override
          public String getComment() {
            // Read through the helper.
            return DerbyGeneratedModelUtil.getComment(this);
          }

          @Override
          public void setComment(@Nullable String comment) {
            // Written through the helper and not exported.
            DerbyGeneratedModelUtil.setComment(this, comment);
          }

          @Nullable
          @Override
          public String getUnderlyingIndexName() {
            // Not stored here; the helper supplies the name.
            return DerbyGeneratedModelUtil.getUnderlyingIndexName(this);
          }

          @Override
          public void setUnderlyingIndexName(@Nullable String underlyingIndexName) {
            // Passed to the helper, so it never appears among the exported keys.
            DerbyGeneratedModelUtil.setUnderlyingIndexName(this, underlyingIndexName);
          }

          @Override
          public boolean isDisabled() {
            // Derived by the helper.
            return DerbyGeneratedModelUtil.isDisabled(this);
          }

          @Override
          public void setDisabled(boolean disabled) {
            // Passed to the helper.
            DerbyGeneratedModelUtil.setDisabled(this, disabled);
          }

          @Override
          public boolean isDeferrable() {
            // Derived by the helper.
            return DerbyGeneratedModelUtil.isDeferrable(this);
          }

          @Override
          public void setDeferrable(boolean deferrable) {
            // Passed to the helper.
            DerbyGeneratedModelUtil.setDeferrable(this, deferrable);
          }

          @Override
          public boolean isInitiallyDeferred() {
            // Derived by the helper.
            return DerbyGeneratedModelUtil.isInitiallyDeferred(this);
          }

          @Override
          public void setInitiallyDeferred(boolean initiallyDeferred) {
            // Passed to the helper.
            DerbyGeneratedModelUtil.setInitiallyDeferred(this, initiallyDeferred);
          }

          @Override
          public boolean isAutoCreated() {
            // Derived, not stored.
            return DerbyGeneratedModelUtil.getAutoCreated(this);
          }

          /**
           * Empty by default and replaced only by immutable copies.
           */
          @NotNull
          private List<String> myColNames = Collections.emptyList();
          @Override
          @NotNull
          public List<String> getColNames() {
            // Returns the stored list itself, which cannot be modified.
            return myColNames;
          }

          @Override
          public void setColNames(@Nullable List<String> colNames) {
            // An immutable copy, or the empty list for null; a null element throws
            // NullPointerException.
            myColNames = colNames != null ? ImmutableList.copyOf(colNames) : Collections.emptyList();
          }

          @Override
          public void setColNames(String... colNames) {
            // The array is wrapped, then copied by the list setter.
            setColNames(Arrays.asList(colNames));
          }

          /**
           * False by default.
           */
          private boolean myPrimary = false;
          @Override
          public boolean isPrimary() {
            return myPrimary;
          }

          @Override
          public void setPrimary(boolean primary) {
            // Plain assignment.
            myPrimary = primary;
          }

          @Override
          @Nullable
          public BasicModIndex getUnderlyingIndex() {
            // Always null in the detached key; the tree Key resolves the index through
            // DerbyGeneratedModelUtil.getUnderlyingIndex.
            return null;
          }

          public boolean hasChildren() {
            // A key holds no children.
            return false;
          }

          @Override
          public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
            String name = getName();
            // The NO_NAME placeholder is skipped.
            if (name != null && !eq(name, ModelConsts.NO_NAME)) {
              consumer.accept("Name", PropertyConverter.export(name));
            }
            boolean nameSurrogate = isNameSurrogate();
            if (nameSurrogate) {
              consumer.accept("NameSurrogate", PropertyConverter.export(nameSurrogate));
            }
            boolean nameScripted = isNameScripted();
            if (nameScripted) {
              consumer.accept("NameScripted", PropertyConverter.export(nameScripted));
            }
            boolean nameQuoted = isNameQuoted();
            if (nameQuoted) {
              consumer.accept("NameQuoted", PropertyConverter.export(nameQuoted));
            }
            // Read through this.isOutdated(), the inherited flag.
            boolean outdated = this.isOutdated();
            if (outdated) {
              consumer.accept("Outdated", PropertyConverter.export(outdated));
            }
            List<String> colNames = myColNames;
            // Empty column lists are left out.
            if (!colNames.isEmpty()) {
              consumer.accept("ColNames", PropertyConverter.exportListOfString(colNames));
            }
            boolean primary = myPrimary;
            // Primary is written only when true.
            if (primary) {
              consumer.accept("Primary", PropertyConverter.export(primary));
            }
          }

          @Override
          public void importProperties(@NotNull Map<String, String> _properties) {
            String name = _properties.get("Name");
            String nameSurrogate = _properties.get("NameSurrogate");
            String nameScripted = _properties.get("NameScripted");
            String nameQuoted = _properties.get("NameQuoted");
            String outdated = _properties.get("Outdated");
            String colNames = _properties.get("ColNames");
            String primary = _properties.get("Primary");
            setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
            setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
            setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
            setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
            setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
            // The list is copied by setColNames.
            setColNames(colNames != null ? PropertyConverter.importListOfString(colNames) : Collections.emptyList());
            // Defaults to false when the key is absent.
            setPrimary(primary != null ? PropertyConverter.importBoolean(primary) : false);
          }

          /**
           * Seven descriptors in alphabetical order, matched by _DEFAULTS below.
           */
          static final BasicMetaProperty<?>[] _PROPERTIES = {COL_NAMES, NAME, NAME_QUOTED, NAME_SCRIPTED, NAME_SURROGATE, OUTDATED, PRIMARY};
          /**
           * The empty list for COL_NAMES, NO_NAME, and five false flags.
           */
          static final Object[] _DEFAULTS = {Collections.emptyList(), ModelConsts.NO_NAME, false, false, false, false, false};
          /**
           * The same value, 2, as LightSequence and LightCheck.
           */
          static final long _INTERNAL = 2L;
          /**
           * The only light class here that declares a reference: UNDERLYING_INDEX_REF, which META
           * receives alongside the properties.
           */
          static final BasicMetaReference<DerbyKey, ?>[] _REFERENCES = new BasicMetaReference[] {UNDERLYING_INDEX_REF};
          /**
           * The diamond form infers DerbyKey from the declared type.
           */
          static BasicMetaObject<DerbyKey> META = new BasicMetaObject<>(ObjectKind.KEY, DerbyKey.class, LightKey::new, _PROPERTIES, _REFERENCES, _DEFAULTS, _INTERNAL, (BasicMetaObject[]) null);

          @NotNull
          @Override
          public BasicMetaObject<DerbyKey> getMetaObject() {
            // Every light key shares this descriptor.
            return META;
          }
        }
      

        /**
         * Detached foreign-key state: local column names, the referenced schema, table, key and
         * column names, and the delete and update rules.
         */
        static final class LightForeignKey extends LightBaseRegularNamedElement implements DerbyForeignKey {
          @Override
          @NotNull
          public ObjectKind getKind() {
            // The same kind as the tree ForeignKey.
            return ObjectKind.FOREIGN_KEY;
          }

          @Override
          @Nullable
          public Table getParent() {
            // Typed as the tree Table but always null.
            return null;
          }

          @Override
          public @Nullable ModNamingFamily<DerbyForeignKey> getParentFamily() {
            // No family holds the detached foreign key.
            return null;
          }

          @Override
          public BasicDatabase getDatabase() {
            // No database link.
            return null;
          }

          @Override
          public DerbySchema getSchema() {
            // No schema link.
            return null;
          }

          @NotNull
          @Override
          public List<ObjectKind> getFamilyKinds() {
            // Foreign keys have no child kinds.
            return Collections.emptyList();
          }

          @NotNull
          @Override
          public List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
            // No child families.
            return Collections.emptyList();
          }

          @Override
          @Nullable
          public String getRealName() {
            // Derived by the helper.
            return DerbyGeneratedModelUtil.getRealName((BasicNamedElement) this);
          }

          @Override
          @Nullable
          public String getNaturalName() {
            return DerbyGeneratedModelUtil.getNaturalName((BasicNamedElement) this);
          }

          @NotNull
          @Override
          public String identity() {
            // Surrogate parts are included.
            return identity(true);
          }

          @NotNull
          @Override
          public Iterable<? extends BasicElement> getPredecessors() {
            // Predecessors use the BasicForeignKey overload, unlike keys and checks, which use
            // BasicColumniation.
            return DerbyGeneratedModelUtil.getPredecessors((BasicForeignKey) this);
          }

          @Override
          public boolean isElementSurrogate() {
            // Decided by the helper.
            return DerbyGeneratedModelUtil.isElementSurrogate(this);
          }

          public @NotNull String calculateDisplayOrder() {
            // Display order uses the BasicColumniation overload.
            return DerbyGeneratedModelUtil.calculateDisplayOrder((BasicColumniation) this);
          }

          public @NotNull String identity(boolean includingSurrogate) {
            // General element overload.
            return DerbyGeneratedModelUtil.identity((BasicElement) this, includingSurrogate);
          }

          public @NotNull String getDisplayName() {
            // Derived by the helper.
            return DerbyGeneratedModelUtil.getDisplayName(this);
          }

          @Override
          @Nullable
          public String getComment() {
            // Read through the helper.
            return DerbyGeneratedModelUtil.getComment(this);
          }

          @Override
          public void setComment(@Nullable String comment) {
            // Written through the helper and not exported.
            DerbyGeneratedModelUtil.setComment(this, comment);
          }

          @Override
          public boolean isDisabled() {
            // Derived by the helper.
            return DerbyGeneratedModelUtil.isDisabled(this);
          }

          @Override
          public void setDisabled(final boolean disabled) {
            // Passed to the helper.
            DerbyGeneratedModelUtil.setDisabled(this, disabled);
          }

          @Override
          public boolean isDeferrable() {
            // Derived by the helper.
            return DerbyGeneratedModelUtil.isDeferrable(this);
          }
          @Override
          public void setDeferrable(boolean deferrable) {
            // Passed to the helper.
            DerbyGeneratedModelUtil.setDeferrable(this, deferrable);
          }

          @Override
          public boolean isInitiallyDeferred() {
            // Derived by the helper.
            return DerbyGeneratedModelUtil.isInitiallyDeferred(this);
          }
          @Override
          public void setInitiallyDeferred(boolean initiallyDeferred) {
            // Passed to the helper.
            DerbyGeneratedModelUtil.setInitiallyDeferred(this, initiallyDeferred);
          }

          @Override
          public boolean isAutoCreated() {
            // Derived, not stored.
            return DerbyGeneratedModelUtil.getAutoCreated(this);
          }

          /**
           * The local column names of the constraint, empty by default.
           */
          private @NotNull List<String> myColNames = Collections.emptyList();
          @Override
          public @NotNull List<String> getColNames() {
            // Returns the stored immutable list.
            return myColNames;
          }

          @Override
          public void setColNames(@Nullable List<String> colNames) {
            // An immutable copy, or the empty list for null.
            this.myColNames = colNames != null ? ImmutableList.copyOf(colNames) : Collections.emptyList();
          }

          public void setColNames(String... colNames) {
            // Wraps the array and copies it through the list setter.
            setColNames(Arrays.asList(colNames));
          }

          /**
           * Null when no referenced schema is known.
           */
          private @Nullable String myRefSchemaName = null;
          @Override
          public @Nullable String getRefSchemaName() {
            // Never returns an empty string, since the setter nullizes.
            return myRefSchemaName;
          }

          @Override
          public void setRefSchemaName(@Nullable String refSchemaName) {
            // Empty names are stored as null through nullize, so an empty schema name and no
            // schema name are the same state.
            this.myRefSchemaName = StringUtil.nullize(refSchemaName);
          }

          /**
           * Null by default.
           */
          private @Nullable String myRefTableName = null;
          @Override
          public @Nullable String getRefTableName() {
            return myRefTableName;
          }

          @Override
          public void setRefTableName(@Nullable String refTableName) {
            // An empty table name is stored as null.
            this.myRefTableName = StringUtil.nullize(refTableName);
          }

          /**
           * Null by default.
           */
          private @Nullable String myRefKeyName = null;
          @Override
          public @Nullable String getRefKeyName() {
            return myRefKeyName;
          }

          @Override
          public void setRefKeyName(@Nullable String refKeyName) {
            // An empty key name is stored as null.
            this.myRefKeyName = StringUtil.nullize(refKeyName);
          }

          /**
           * The referenced column names, empty by default.
           */
          private @NotNull List<String> myRefColNames = Collections.emptyList();
          @Override
          public @NotNull List<String> getRefColNames() {
            // Returns the stored immutable list.
            return myRefColNames;
          }

          @Override
          public void setRefColNames(@Nullable List<String> refColNames) {
            // An immutable copy, or the empty list for null; a null element throws
            // NullPointerException.
            this.myRefColNames = refColNames != null ? ImmutableList.copyOf(refColNames) : Collections.emptyList();
          }

          public void setRefColNames(String... refColNames) {
            // Wraps the array and copies it through the list setter.
            setRefColNames(Arrays.asList(refColNames));
          }

          /**
           * Both rules default to CascadeRule.no_action, the value that export skips and import
           * restores.
           */
          private @NotNull CascadeRule myOnDelete = CascadeRule.no_action;
          @Override
          public @NotNull CascadeRule getOnDelete() {
            return myOnDelete;
          }

          @Override
          public void setOnDelete(@NotNull CascadeRule onDelete) {
            // Stores the rule with no guard.
            this.myOnDelete = onDelete;
          }

          /**
           * Same default as the delete rule.
           */
          private @NotNull CascadeRule myOnUpdate = CascadeRule.no_action;
          @Override
          public @NotNull CascadeRule getOnUpdate() {
            return myOnUpdate;
          }

          @Override
          public void setOnUpdate(@NotNull CascadeRule onUpdate) {
            // Stores the rule with no guard.
            this.myOnUpdate = onUpdate;
          }

          public boolean hasChildren() {
            // A foreign key holds no children.
            return false;
          }

          // Only values that differ from the defaults are exported.
          @Override
          public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
            {
              final String val = getName();
              // The NO_NAME placeholder is skipped.
              if (val != null && !DerbyImplModel.eq(val, ModelConsts.NO_NAME)) consumer.accept("Name", PropertyConverter.export(val));
            }
            {
              final boolean val = isNameSurrogate();
              if (val) consumer.accept("NameSurrogate", PropertyConverter.export(val));
            }
            {
              final boolean val = isNameScripted();
              if (val) consumer.accept("NameScripted", PropertyConverter.export(val));
            }
            {
              final boolean val = isNameQuoted();
              if (val) consumer.accept("NameQuoted", PropertyConverter.export(val));
            }
            {
              final boolean val = isOutdated();
              if (val) consumer.accept("Outdated", PropertyConverter.export(val));
            }
            {
              final List<String> val = myColNames;
              // Local columns are written only when there is at least one.
              if (!val.isEmpty()) consumer.accept("ColNames", PropertyConverter.exportListOfString(val));
            }
            {
              final String val = myRefSchemaName;
              // Each referenced name is written only when non-null.
              if (val != null) consumer.accept("RefSchemaName", PropertyConverter.export(val));
            }
            {
              final String val = myRefTableName;
              if (val != null) consumer.accept("RefTableName", PropertyConverter.export(val));
            }
            {
              final String val = myRefKeyName;
              if (val != null) consumer.accept("RefKeyName", PropertyConverter.export(val));
            }
            {
              final List<String> val = myRefColNames;
              // Referenced columns are skipped when empty.
              if (!val.isEmpty()) consumer.accept("RefColNames", PropertyConverter.exportListOfString(val));
            }
            {
              final CascadeRule val = myOnDelete;
              // A rule equal to no_action is skipped. A cascading delete rule, for instance,
              // writes an OnDelete entry with the converted rule.
              if (val != null && !DerbyImplModel.eq(val, CascadeRule.no_action)) consumer.accept("OnDelete", PropertyConverter.export(val));
            }
            {
              final CascadeRule val = myOnUpdate;
              // The update rule follows the same skip rule.
              if (val != null && !DerbyImplModel.eq(val, CascadeRule.no_action)) consumer.accept("OnUpdate", PropertyConverter.export(val));
            }
          }

          @Override
          public void importProperties(@NotNull Map<String, String> _properties) {
            final String name = _properties.get("Name");
            final String nameSurrogate = _properties.get("NameSurrogate");
            final String nameScripted = _properties.get("NameScripted");
            final String nameQuoted = _properties.get("NameQuoted");
            final String outdated = _properties.get("Outdated");
            final String colNames = _properties.get("ColNames");
            final String refSchemaName = _properties.get("RefSchemaName");
            final String refTableName = _properties.get("RefTableName");
            final String refKeyName = _properties.get("RefKeyName");
            final String refColNames = _properties.get("RefColNames");
            final String onDelete = _properties.get("OnDelete");
            final String onUpdate = _properties.get("OnUpdate");

            setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
            setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
            setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
            setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
            setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
            // The explicit type witness makes the empty-list default a List<String>.
            setColNames(colNames != null ? PropertyConverter.importListOfString(colNames) : Collections.<String>emptyList());
            // The imported name also passes through nullize in the setter.
            setRefSchemaName(refSchemaName != null ? PropertyConverter.importString(refSchemaName) : null);
            setRefTableName(refTableName != null ? PropertyConverter.importString(refTableName) : null);
            setRefKeyName(refKeyName != null ? PropertyConverter.importString(refKeyName) : null);
            setRefColNames(refColNames != null ? PropertyConverter.importListOfString(refColNames) : Collections.<String>emptyList());
            // importCascadeRule reads back what export wrote.
            setOnDelete(onDelete != null ? PropertyConverter.importCascadeRule(onDelete) : CascadeRule.no_action);
            setOnUpdate(onUpdate != null ? PropertyConverter.importCascadeRule(onUpdate) : CascadeRule.no_action);
          }

          /**
           * Twelve descriptors in alphabetical order, with ON_DELETE and ON_UPDATE ahead of
           * OUTDATED, matched index by index by _DEFAULTS.
           */
          static final @NotNull BasicMetaProperty<?>[] _PROPERTIES = {COL_NAMES, NAME, NAME_QUOTED, NAME_SCRIPTED, NAME_SURROGATE, ON_DELETE, ON_UPDATE, OUTDATED, REF_COL_NAMES, REF_KEY_NAME, REF_SCHEMA_NAME, REF_TABLE_NAME};
          /**
           * The two no_action entries sit at the indices of ON_DELETE and ON_UPDATE; the three
           * trailing nulls belong to the referenced key, schema and table names.
           */
          static final @NotNull Object[] _DEFAULTS = {Collections.<String>emptyList(), ModelConsts.NO_NAME, false, false, false, CascadeRule.no_action, CascadeRule.no_action, false, Collections.<String>emptyList(), null, null, null};
          /**
           * The value 16 reaches META through this field.
           */
          static final long _INTERNAL = 16L;
          /**
           * Foreign keys declare no references.
           */
          static final BasicMetaReference<DerbyForeignKey, ?>[] _REFERENCES = null;
          /**
           * Passes the arrays through qualified LightForeignKey names. They are declared above, so
           * they are already initialized when this field is set.
           */
          static @NotNull BasicMetaObject<DerbyForeignKey> META = new BasicMetaObject<>(ObjectKind.FOREIGN_KEY, DerbyForeignKey.class, LightForeignKey::new, LightForeignKey._PROPERTIES, LightForeignKey._REFERENCES, LightForeignKey._DEFAULTS, LightForeignKey._INTERNAL, null);
          @Override
          public @NotNull BasicMetaObject<DerbyForeignKey> getMetaObject() {
            // Every light foreign key shares this descriptor.
            return META;
          }
        }
      

        /**
         * Detached check state: column names and the predicate. The disabled and deferral flags go
         * through DerbyGeneratedModelUtil.
         */
        static final class LightCheck extends LightBaseRegularNamedElement implements DerbyCheck {
          @Override
          public @NotNull ObjectKind getKind() {
            // The same kind as the tree Check.
            return ObjectKind.CHECK;
          }

          @Override
          public @Nullable Table getParent() {
            // Typed as the tree Table but always null.
            return null;
          }

          @Override
          public @Nullable ModNamingFamily<DerbyCheck> getParentFamily() {
            // No family holds the detached check.
            return null;
          }

          @Override
          public BasicDatabase getDatabase() {
            // No database link.
            return null;
          }

          @Override
          public DerbySchema getSchema() {
            // No schema link.
            return null;
          }

          @Override
          public @NotNull List<ObjectKind> getFamilyKinds() {
            // Checks have no child kinds.
            return Collections.emptyList();
          }

          @Override
          public @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
            // No child families.
            return Collections.emptyList();
          }

          @Override
          public @Nullable String getRealName() {
            // Derived by the helper.
            return DerbyGeneratedModelUtil.getRealName((BasicNamedElement)this);
          }

          @Override
          public @Nullable String getNaturalName() {
            return DerbyGeneratedModelUtil.getNaturalName((BasicNamedElement)this);
          }

          @Override
          public @NotNull String identity() {
            // Surrogate parts are included.
            return identity(true);
          }

          @Override
          public @NotNull Iterable<? extends BasicElement> getPredecessors() {
            // Uses the BasicColumniation predecessor overload.
            return DerbyGeneratedModelUtil.getPredecessors((BasicColumniation)this);
          }

          public @NotNull String calculateDisplayOrder() {
             // Display order uses the BasicCheck overload.
             return DerbyGeneratedModelUtil.calculateDisplayOrder((BasicCheck)this);
          }

          public @NotNull String identity(boolean includingSurrogate) {
            // General element overload.
            return DerbyGeneratedModelUtil.identity((BasicElement)this, includingSurrogate);
          }

          public @NotNull String getDisplayName() {
            // Derived by the helper.
            return DerbyGeneratedModelUtil.getDisplayName(this);
          }

          @Override
          public @Nullable String getComment() {
            // Read through the helper.
            return DerbyGeneratedModelUtil.getComment(this);
          }

          @Override
          public void setComment(@Nullable String comment) {
            // Written through the helper and not exported.
            DerbyGeneratedModelUtil.setComment(this, comment);
          }

          @Override
          public boolean isDisabled() {
            // Derived by the helper.
            return DerbyGeneratedModelUtil.isDisabled(this);
          }

          @Override
          public void setDisabled(boolean disabled) {
            // Passed to the helper.
            DerbyGeneratedModelUtil.setDisabled(this, disabled);
          }

          @Override
          public boolean isDeferrable() {
            // Derived by the helper.
            return DerbyGeneratedModelUtil.isDeferrable(this);
          }

          @Override
          public void setDeferrable(boolean deferrable) {
            // Passed to the helper.
            DerbyGeneratedModelUtil.setDeferrable(this, deferrable);
          }

          @Override
          public boolean isInitiallyDeferred() {
            // Derived by the helper.
            return DerbyGeneratedModelUtil.isInitiallyDeferred(this);
          }

          @Override
          public void setInitiallyDeferred(boolean initiallyDeferred) {
            // Passed to the helper.
            DerbyGeneratedModelUtil.setInitiallyDeferred(this, initiallyDeferred);
          }

          @Override
          public boolean isAutoCreated() {
            // Derived, not stored.
            return DerbyGeneratedModelUtil.getAutoCreated(this);
          }

          /**
           * Empty by default.
           */
          private @NotNull List<String> myColNames = Collections.emptyList();

          @Override
          public @NotNull List<String> getColNames() {
            // Returns the stored immutable list.
            return myColNames;
          }

          @Override
          public void setColNames(@Nullable List<String> colNames) {
            // An immutable copy, or the empty list for null.
            myColNames = colNames != null ? ImmutableList.copyOf(colNames) : Collections.emptyList();
          }

          public void setColNames(String... colNames) {
            // Wraps the array and copies it through the list setter.
            setColNames(Arrays.asList(colNames));
          }

          /**
           * Null by default, meaning no predicate text.
           */
          private @Nullable String myPredicate = null;

          @Override
          public @Nullable String getPredicate() {
            // Never empty, because the setter nullizes.
            return myPredicate;
          }

          @Override
          public void setPredicate(@Nullable String predicate) {
            // An empty predicate is stored as null and therefore not exported.
            myPredicate = StringUtil.nullize(predicate);
          }

          @Override
          public boolean isElementSurrogate() {
            // Calls the same helper as the other identity methods.
            return DerbyGeneratedModelUtil.isElementSurrogate(this);
          }


          public boolean hasChildren() {
            // A check holds no children.
            return false;
          }

          @Override
          public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
            final String name = getName();
            // The NO_NAME placeholder is skipped.
            if (name != null && !eq(name, ModelConsts.NO_NAME))
              consumer.accept("Name", PropertyConverter.export(name));
            final boolean nameSurrogate = isNameSurrogate();
            if (nameSurrogate)
              consumer.accept("NameSurrogate", PropertyConverter.export(nameSurrogate));
            final boolean nameScripted = isNameScripted();
            if (nameScripted)
              consumer.accept("NameScripted", PropertyConverter.export(nameScripted));
            final boolean nameQuoted = isNameQuoted();
            if (nameQuoted)
              consumer.accept("NameQuoted", PropertyConverter.export(nameQuoted));
            final boolean outdated = isOutdated();
            if (outdated)
              consumer.accept("Outdated", PropertyConverter.export(outdated));
            final List<String> colNames = this.myColNames;
            // Empty column lists are left out.
            if (!colNames.isEmpty())
              consumer.accept("ColNames", PropertyConverter.exportListOfString(colNames));
            final String predicate = this.myPredicate;
            // A null predicate writes nothing.
            if (predicate != null)
              consumer.accept("Predicate", PropertyConverter.export(predicate));
          }

          @Override
          public void importProperties(@NotNull Map<String, String> _properties) {
            final String name = _properties.get("Name");
            final String nameSurrogate = _properties.get("NameSurrogate");
            final String nameScripted = _properties.get("NameScripted");
            final String nameQuoted = _properties.get("NameQuoted");
            final String outdated = _properties.get("Outdated");
            final String colNames = _properties.get("ColNames");
            final String predicate = _properties.get("Predicate");
            setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
            setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
            setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
            setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
            setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
            setColNames(colNames != null ? PropertyConverter.importListOfString(colNames) : Collections.emptyList());
            // The imported predicate passes through nullize in the setter.
            setPredicate(predicate != null ? PropertyConverter.importString(predicate) : null);
          }

          /**
           * Seven descriptors in alphabetical order, aligned with _DEFAULTS.
           */
          static final BasicMetaProperty<?>[] _PROPERTIES = new BasicMetaProperty<?>[]{COL_NAMES, NAME, NAME_QUOTED, NAME_SCRIPTED, NAME_SURROGATE,
            OUTDATED, PREDICATE};
          /**
           * Ends with null for PREDICATE.
           */
          static final Object[] _DEFAULTS = new Object[]{Collections.emptyList(), ModelConsts.NO_NAME, false, false, false, false, null};
          /**
           * 1L << 1 equals 2, the same value that LightKey uses.
           */
          static final long _INTERNAL = 1L << 1;
          /**
           * Checks declare no references.
           */
          static final BasicMetaReference<DerbyCheck, ?>[] _REFERENCES = null;
          /**
           * Reads the arrays above, so they are initialized first.
           */
          static BasicMetaObject<DerbyCheck> META = new BasicMetaObject<>(ObjectKind.CHECK, DerbyCheck.class, LightCheck::new, _PROPERTIES, _REFERENCES, _DEFAULTS, _INTERNAL, (BasicMetaObject[])null);

          @Override
          public @NotNull BasicMetaObject<DerbyCheck> getMetaObject() {
            // Every light check shares this descriptor.
            return META;
          }
        }
      

        /**
         * Detached trigger state. Source text length, turn and events are fields; column names,
         * condition, invalid, debug-info and source errors go through DerbyGeneratedModelUtil, so
         * they are not exported.
         */
        static final class LightTrigger extends BaseModel.LightBaseRegularNamedElement implements DerbyTrigger {

          @Override
          @NotNull
          public ObjectKind getKind() {
            // The same kind as the tree Trigger.
            return ObjectKind.TRIGGER;
          }

          @Override
          @Nullable
          public Table getParent() {
            // Typed as the tree Table but always null.
            return null;
          }

          @Override
          @Nullable
          public ModNamingFamily<DerbyTrigger> getParentFamily() {
            // No family holds the detached trigger.
            return null;
          }

          @Override
          public BasicDatabase getDatabase() {
            // No database link.
            return null;
          }

          @Override
          public DerbySchema getSchema() {
            // No schema link.
            return null;
          }

          @Override
          @NotNull
          public List<ObjectKind> getFamilyKinds() {
            // Triggers have no child kinds.
            return Collections.emptyList();
          }

          @Override
          @NotNull
          public List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
            // No child families.
            return Collections.emptyList();
          }


          @java.lang.Override
          @Nullable
          public java.lang.String getRealName() {
            // Derived by the helper.
            return DerbyGeneratedModelUtil.getRealName((BasicNamedElement) this);
          }

          @java.lang.Override
          @Nullable
          public java.lang.String getNaturalName() {
            return DerbyGeneratedModelUtil.getNaturalName((BasicNamedElement) this);
          }

          @java.lang.Override
          @NotNull
          public java.lang.String identity() {
            // Surrogate parts are included.
            return identity(true);
          }

          @java.lang.Override
          @NotNull
          public java.lang.Iterable<? extends com.intellij.database.model.basic.BasicElement> getPredecessors() {
            // Uses the BasicColumniation predecessor overload.
            return DerbyGeneratedModelUtil.getPredecessors((BasicColumniation) this);
          }

          @java.lang.Override
          @NotNull
          public boolean isElementSurrogate() {
            // Decided by the helper.
            return DerbyGeneratedModelUtil.isElementSurrogate(this);
          }

          @NotNull
          public java.lang.String calculateDisplayOrder() {
            // Display order uses the BasicTrigger overload.
            return DerbyGeneratedModelUtil.calculateDisplayOrder((BasicTrigger) this);
          }

          @NotNull
          public java.lang.String identity(boolean includingSurrogate) {
            // General element overload.
            return DerbyGeneratedModelUtil.identity((BasicElement) this, includingSurrogate);
          }

          @NotNull
          public java.lang.String getDisplayName() {
            // Derived by the helper.
            return DerbyGeneratedModelUtil.getDisplayName(this);
          }
          
          @java.lang.Override
          @Nullable
          public java.lang.String getComment() {
            // Read through the helper.
            return DerbyGeneratedModelUtil.getComment(this);
          }
          
          @java.lang.Override
          public void setComment(@Nullable java.lang.String comment) {
            // Written through the helper and not exported.
            DerbyGeneratedModelUtil.setComment(this, comment);
          }
          
          @java.lang.Override
          public boolean isDisabled() {
            // Derived by the helper.
            return DerbyGeneratedModelUtil.isDisabled(this);
          }
          
          @java.lang.Override
          public void setDisabled(boolean disabled) {
            // Passed to the helper.
            DerbyGeneratedModelUtil.setDisabled(this, disabled);
          }
          
          @java.lang.Override
          @NotNull
          public java.util.List<java.lang.String> getColNames() {
            // Column names are not stored here, unlike the other table children; both the getter
            // and the setter go to DerbyGeneratedModelUtil.
            return DerbyGeneratedModelUtil.getColNames(this);
          }
          
          @java.lang.Override
          public void setColNames(@NotNull java.util.List<java.lang.String> colNames) {
            // No copy is made here; the helper receives the list as given.
            DerbyGeneratedModelUtil.setColNames(this, colNames);
          }

          public void setColNames(String... colNames) {
            // Wraps the array and hands it on.
            setColNames(Arrays.asList(colNames));
          }
          
          @java.lang.Override
          @Nullable
          public java.lang.String getCondition() {
            // Read through the BasicTrigger overload.
            return DerbyGeneratedModelUtil.getCondition((BasicTrigger) this);
          }
          
          @java.lang.Override
          public void setCondition(@Nullable java.lang.String condition) {
            // Passed to the helper.
            DerbyGeneratedModelUtil.setCondition(this, condition);
          }
          
          @java.lang.Override
          public boolean isInvalid() {
            // Derived by the helper.
            return DerbyGeneratedModelUtil.isInvalid(this);
          }
          
          @java.lang.Override
          public void setInvalid(boolean invalid) {
            // Passed to the helper.
            DerbyGeneratedModelUtil.setInvalid(this, invalid);
          }
          
          @java.lang.Override
          public boolean isObfuscated() {
            return DerbyGeneratedModelUtil.isObfuscated(this);
          }
          
          @java.lang.Override
          public void setObfuscated(boolean obfuscated) {
            DerbyGeneratedModelUtil.setObfuscated(this, obfuscated);
          }
          
          @java.lang.Override
          public boolean isWithDebugInfo() {
            // Derived by the helper.
            return DerbyGeneratedModelUtil.isWithDebugInfo(this);
          }
          
          @java.lang.Override
          public void setWithDebugInfo(boolean withDebugInfo) {
            // Passed to the helper.
            DerbyGeneratedModelUtil.setWithDebugInfo(this, withDebugInfo);
          }
          
          @java.lang.Override
          @NotNull
          public java.util.List<com.intellij.database.model.properties.SourceError> getErrors() {
            // Source errors come from the helper and are not exported.
            return DerbyGeneratedModelUtil.getErrors(this);
          }
          
          @java.lang.Override
          public void setErrors(@NotNull java.util.List<com.intellij.database.model.properties.SourceError> errors) {
            // Passed to the helper.
            DerbyGeneratedModelUtil.setErrors(this, errors);
          }

          public void setErrors(SourceError... errors) {
            // Wraps the varargs errors into a list for the list setter.
            setErrors(Arrays.asList(errors));
          }

          @java.lang.Override
          public boolean isAutoCreated() {
            // Derived, not stored.
            return DerbyGeneratedModelUtil.getAutoCreated(this);
          }
          

          /**
           * Zero by default and skipped on export.
           */
          private int mySourceTextLength = 0;
          
          @java.lang.Override
          public int getSourceTextLength() {
            return mySourceTextLength;
          }
          
          @java.lang.Override
          public void setSourceTextLength(int sourceTextLength) {
            // Any int is stored; only zero is treated as the default.
            mySourceTextLength = sourceTextLength;
          }
          

          /**
           * Null by default; export skips null and import restores it.
           */
          @Nullable
          private com.intellij.database.model.TrigTurn myTurn = null;
          
          @java.lang.Override
          @Nullable
          public com.intellij.database.model.TrigTurn getTurn() {
            return myTurn;
          }
          
          @java.lang.Override
          public void setTurn(@Nullable com.intellij.database.model.TrigTurn turn) {
            // Null is allowed and clears the turn.
            myTurn = turn;
          }
          

          /**
           * Empty by default and replaced only by immutable copies.
           */
          @NotNull
          private java.util.Set<com.intellij.database.model.TrigEvent> myEvents = Collections.emptySet();
          
          @java.lang.Override
          @NotNull
          public java.util.Set<com.intellij.database.model.TrigEvent> getEvents() {
            // Returns the stored immutable set.
            return myEvents;
          }
          
          @java.lang.Override
          public void setEvents(@Nullable java.util.Set<com.intellij.database.model.TrigEvent> events) {
            // An immutable copy of the events, or the empty set for null.
            java.util.Set<TrigEvent> x = events != null ? ImmutableSet.copyOf(events) : Collections.emptySet();
            myEvents = x;
          }
          

          public boolean hasChildren() {
            // A trigger holds no children.
            return false;
          }

          @Override
          public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
            java.lang.String name = getName();
            // The NO_NAME placeholder is skipped.
            if (name != null && !DerbyImplModel.eq(name, ModelConsts.NO_NAME)) {
              consumer.accept("Name", PropertyConverter.export(name));
            }
            boolean nameSurrogate = isNameSurrogate();
            if (nameSurrogate) {
              consumer.accept("NameSurrogate", PropertyConverter.export(nameSurrogate));
            }
            boolean nameScripted = isNameScripted();
            if (nameScripted) {
              consumer.accept("NameScripted", PropertyConverter.export(nameScripted));
            }
            boolean nameQuoted = isNameQuoted();
            if (nameQuoted) {
              consumer.accept("NameQuoted", PropertyConverter.export(nameQuoted));
            }
            boolean outdated = isOutdated();
            if (outdated) {
              consumer.accept("Outdated", PropertyConverter.export(outdated));
            }
            int sourceTextLength = mySourceTextLength;
            // A zero length is left out.
            if (sourceTextLength != 0) {
              consumer.accept("SourceTextLength", PropertyConverter.export(sourceTextLength));
            }
            com.intellij.database.model.TrigTurn turn = myTurn;
            // A null turn is left out.
            if (turn != null) {
              consumer.accept("Turn", PropertyConverter.export(turn));
            }
            java.util.Set<com.intellij.database.model.TrigEvent> events = myEvents;
            // An empty event set is left out.
            if (!events.isEmpty()) {
              consumer.accept("Events", PropertyConverter.exportSetOfTrigEvent(events));
            }
          }

          @Override
          public void importProperties(@NotNull Map<String, String> properties) {
            java.lang.String name = properties.get("Name");
            java.lang.String nameSurrogate = properties.get("NameSurrogate");
            java.lang.String nameScripted = properties.get("NameScripted");
            java.lang.String nameQuoted = properties.get("NameQuoted");
            java.lang.String outdated = properties.get("Outdated");
            java.lang.String sourceTextLength = properties.get("SourceTextLength");
            java.lang.String turn = properties.get("Turn");
            java.lang.String events = properties.get("Events");
            setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
            setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
            setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
            setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
            setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
            setSourceTextLength(sourceTextLength != null ? PropertyConverter.importInt(sourceTextLength) : 0);
            // importTrigTurn reads back what export wrote.
            setTurn(turn != null ? PropertyConverter.importTrigTurn(turn) : null);
            // importSetOfTrigEvent reads back the exported set, which setEvents then copies.
            setEvents(events != null ? PropertyConverter.importSetOfTrigEvent(events) : Collections.emptySet());
          }

          /**
           * Eight descriptors in alphabetical order, EVENTS first.
           */
          static final BasicMetaProperty<?>[] _PROPERTIES = new BasicMetaProperty<?>[]{
            EVENTS, NAME, NAME_QUOTED, NAME_SCRIPTED, NAME_SURROGATE, OUTDATED, SOURCE_TEXT_LENGTH, TURN
          };
          /**
           * The empty set for EVENTS, then NO_NAME, four false flags, 0 for SOURCE_TEXT_LENGTH and
           * null for TURN.
           */
          static final Object[] _DEFAULTS = new Object[]{Collections.emptySet(), ModelConsts.NO_NAME, false, false, false, false, 0, null};
          /**
           * META below repeats 6L as a literal; keep both equal.
           */
          static final long _INTERNAL = 6L;
          /**
           * Triggers declare no references.
           */
          static final BasicMetaReference<DerbyTrigger, ?>[] _REFERENCES = null;

          @Override
          @NotNull
          public BasicMetaObject<DerbyTrigger> getMetaObject() {
            // Returns the shared descriptor declared just below; it is initialized when the class
            // loads, before any instance exists.
            return META;
          }

          /**
           * Declared after getMetaObject but still after the arrays it reads, which is what static
           * initialization order requires.
           */
          static BasicMetaObject<DerbyTrigger> META = new BasicMetaObject(
            ObjectKind.TRIGGER,
            DerbyTrigger.class,
            LightTrigger::new,
            (BasicMetaProperty[]) _PROPERTIES,
            (BasicMetaReference[]) _REFERENCES,
            _DEFAULTS,
            6L,
            (BasicMetaObject[]) null
          );
        }


        /**
         * Child descriptors are listed in the order of getFamilyKinds. Reading each child's META
         * initializes that nested class first, so every entry is non-null when the array is built.
         */
        static BasicMetaObject<DerbyTable> META = new BasicMetaObject(
          ObjectKind.TABLE,
          DerbyTable.class,
          LightTable::new,
          (BasicMetaProperty[]) _PROPERTIES,
          (BasicMetaReference[]) _REFERENCES,
          _DEFAULTS,
          6L, // internal mask
          new BasicMetaObject[]{
            LightTableColumn.META,
            LightIndex.META,
            LightKey.META,
            LightForeignKey.META,
            LightCheck.META,
            LightTrigger.META
          }
        );

        @Override
        @NotNull
        public BasicMetaObject<DerbyTable> getMetaObject() {
          // Every light table shares this descriptor.
          return META;
        }
      }
    

      /**
       * Detached view state. Source text length and the system flag are fields; invalid,
       * debug-info, errors and temporary go through DerbyGeneratedModelUtil. Views expose only a
       * column family.
       */
      static final class LightView extends BaseModel.LightBaseRegularNamedElement implements DerbyView {
        @Override
        @NotNull
        public ObjectKind getKind() {
          // The same kind as the tree View.
          return ObjectKind.VIEW;
        }

        @Override
        @Nullable
        public Schema getParent() {
          // Typed as the tree Schema but always null.
          return null;
        }

        @Override
        @Nullable
        public ModNamingFamily<DerbyView> getParentFamily() {
          // No family holds the detached view.
          return null;
        }

        @Override
        public BasicDatabase getDatabase() {
          // No database link.
          return null;
        }

        @Override
        public DerbySchema getSchema() {
          // No schema link.
          return null;
        }

        @Override
        @NotNull
        public List<ObjectKind> getFamilyKinds() {
          // Only columns. getIndices and the other constraint getters below exist for the
          // interface but return NullFamily.
          return Collections.singletonList(ObjectKind.COLUMN);
        }

        @Override
        @NotNull
        public List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
          // Empty; the detached view holds no columns.
          return Collections.emptyList();
        }

        @Override
        @NotNull
        public ModFamily<BasicModIndex> getIndices() {
          // The NullFamily singleton is typed as raw NullFamily before the raw cast.
          BaseModel.NullFamily nullFamily = BaseModel.NullFamily.INSTANCE;
          return (ModFamily) nullFamily;
        }

        @Override
        @NotNull
        public ModNamingFamily<BasicModKey> getKeys() {
          BaseModel.NullFamily nullFamily = BaseModel.NullFamily.INSTANCE;
          // The same singleton stands in for the key family.
          return (ModNamingFamily) nullFamily;
        }

        @Override
        @NotNull
        public ModNamingFamily<BasicModForeignKey> getForeignKeys() {
          BaseModel.NullFamily nullFamily = BaseModel.NullFamily.INSTANCE;
          // The same singleton stands in for the foreign-key family.
          return (ModNamingFamily) nullFamily;
        }

        @Override
        @NotNull
        public ModNamingFamily<BasicModCheck> getChecks() {
          BaseModel.NullFamily nullFamily = BaseModel.NullFamily.INSTANCE;
          // The same singleton stands in for the check family.
          return (ModNamingFamily) nullFamily;
        }

      
        /**
         * Detached view-column state: position, data type and not-null flag. The default
         * expression and computed flag go through DerbyGeneratedModelUtil, unlike table columns,
         * which store the default expression.
         */
        final static class LightViewColumn extends LightBaseRegularNamedElement implements DerbyViewColumn {
          @NotNull
          @Override
          public ObjectKind getKind() {
            // The same COLUMN kind that table columns report.
            return ObjectKind.COLUMN;
          }

          @Nullable
          @Override
          public ModPositioningNamingFamily<DerbyViewColumn> getParentFamily() {
            // No positioning family holds the detached view column.
            return null;
          }

          @Nullable
          @Override
          public View getParent() {
            // Typed as the tree View but always null.
            return null;
          }

          @Override
          public BasicDatabase getDatabase() {
            // No database link.
            return null;
          }

          @Override
          public DerbySchema getSchema() {
            // No schema link.
            return null;
          }

          /**
           * View columns have no child kinds.
           */
          @Override public @NotNull List<ObjectKind> getFamilyKinds() { return Collections.emptyList(); }

          /**
           * No child families.
           */
          @Override
          public @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() { return Collections.emptyList(); }

          @Nullable
          @Override
          public String getRealName() {
            // Derived by the helper.
            return DerbyGeneratedModelUtil.getRealName((BasicNamedElement) this);
          }

          @Nullable
          @Override
          public String getNaturalName() {
            return DerbyGeneratedModelUtil.getNaturalName((BasicNamedElement) this);
          }

          @NotNull
          @Override
          public String identity() {
            // Surrogate parts are included.
            return identity(true);
          }

          @NotNull
          @Override
          public Iterable<? extends BasicElement> getPredecessors() {
            // General element overload.
            return DerbyGeneratedModelUtil.getPredecessors((BasicElement) this);
          }

          @NotNull
          @Override
          public boolean isElementSurrogate() {
            // Decided by the helper.
            return DerbyGeneratedModelUtil.isElementSurrogate(this);
          }

          @NotNull
          public String calculateDisplayOrder() {
            // The BasicArrangedElement overload, shared with table columns and arguments.
            return DerbyGeneratedModelUtil.calculateDisplayOrder((BasicArrangedElement) this);
          }

          @NotNull
          public String identity(boolean includingSurrogate) {
            // General element overload.
            return DerbyGeneratedModelUtil.identity((BasicElement) this, includingSurrogate);
          }

          @NotNull
          public String getDisplayName() {
            // Derived by the helper.
            return DerbyGeneratedModelUtil.getDisplayName(this);
          }

          @Nullable
          @Override
          public String getComment() {
            // Read through the helper.
            return DerbyGeneratedModelUtil.getComment(this);
          }

          @Override
          public void setComment(@Nullable String comment) {
            // Written through the helper and not exported.
            DerbyGeneratedModelUtil.setComment(this, comment);
          }

          @Nullable
          @Override
          public String getDefaultExpression() {
            // Not stored in this class, so view columns export no DefaultExpression key.
            return DerbyGeneratedModelUtil.getDefaultExpression(this);
          }

          @Override
          public void setDefaultExpression(@Nullable String defaultExpression) {
            // Passed to the helper; no nullize step happens here.
            DerbyGeneratedModelUtil.setDefaultExpression(this, defaultExpression);
          }

          @Override
          public boolean isComputed() {
            // Derived by the helper.
            return DerbyGeneratedModelUtil.isComputed(this);
          }

          @Override
          public void setComputed(boolean computed) {
            // Passed to the helper.
            DerbyGeneratedModelUtil.setComputed(this, computed);
          }

          @Override
          public boolean isAutoCreated() {
            // Derived, not stored.
            return DerbyGeneratedModelUtil.getAutoCreated(this);
          }

          /**
           * Zero by default and skipped on export.
           */
          private short myPosition = 0;

          @Override
          public short getPosition() { return myPosition; }

          @Override
          public void setPosition(short position) { myPosition = position; }

          /**
           * Non-null, starting at the NO_DATA_TYPE placeholder.
           */
          @NotNull
          private DataType myDataType = ModelConsts.NO_DATA_TYPE;

          @NotNull
          @Override
          public DataType getDataType() { return myDataType; }

          @Override
          public void setDataType(@NotNull DataType dataType) { myDataType = dataType; }

          /**
           * False by default.
           */
          private boolean myNotNull = false;

          @Override
          public boolean isNotNull() { return myNotNull; }

          @Override
          public void setNotNull(boolean notNull) { myNotNull = notNull; }

          /**
           * A view column holds no children.
           */
          public boolean hasChildren() { return false; }

          @Override
          public void exportProperties(@NotNull final NameValueConsumer<String> consumer) {
            {
              final short position = myPosition;
              // Position is written first, and only when non-zero.
              if (position != 0) consumer.accept("Position", PropertyConverter.export(position));
            }
            {
              final String name = getName();
              if (name != null && !eq(name, ModelConsts.NO_NAME)) consumer.accept("Name", PropertyConverter.export(name));
            }
            {
              final boolean nameSurrogate = isNameSurrogate();
              if (nameSurrogate) consumer.accept("NameSurrogate", PropertyConverter.export(nameSurrogate));
            }
            {
              final boolean nameScripted = isNameScripted();
              if (nameScripted) consumer.accept("NameScripted", PropertyConverter.export(nameScripted));
            }
            {
              final boolean nameQuoted = isNameQuoted();
              if (nameQuoted) consumer.accept("NameQuoted", PropertyConverter.export(nameQuoted));
            }
            {
              final boolean outdated = isOutdated();
              if (outdated) consumer.accept("Outdated", PropertyConverter.export(outdated));
            }
            {
              final DataType dataType = myDataType;
              // An untyped column writes no DataType key.
              if (dataType != null && !eq(dataType, ModelConsts.NO_DATA_TYPE)) consumer.accept("DataType", PropertyConverter.export(dataType));
            }
            {
              final boolean notNull = myNotNull;
              // NotNull appears only when true.
              if (notNull) consumer.accept("NotNull", PropertyConverter.export(notNull));
            }
          }

          @Override
          public void importProperties(@NotNull final Map<String, String> _properties) {
            final String position = _properties.get("Position");
            final String name = _properties.get("Name");
            final String nameSurrogate = _properties.get("NameSurrogate");
            final String nameScripted = _properties.get("NameScripted");
            final String nameQuoted = _properties.get("NameQuoted");
            final String outdated = _properties.get("Outdated");
            final String dataType = _properties.get("DataType");
            final String notNull = _properties.get("NotNull");
            // The explicit (short) cast keeps both branches short.
            setPosition(position != null ? PropertyConverter.importShort(position) : (short)0);
            setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
            setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
            setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
            setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
            setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
            // importDataType reads back what export wrote.
            setDataType(dataType != null ? PropertyConverter.importDataType(dataType) : ModelConsts.NO_DATA_TYPE);
            setNotNull(notNull != null ? PropertyConverter.importBoolean(notNull) : false);
          }

          /**
           * Eight descriptors in alphabetical order, aligned with _DEFAULTS.
           */
          static final BasicMetaProperty<?>[] _PROPERTIES = new BasicMetaProperty<?>[]{DATA_TYPE, NAME, NAME_QUOTED, NAME_SCRIPTED, NAME_SURROGATE, NOT_NULL, OUTDATED, POSITION};
          /**
           * POSITION's default is the short zero at the end.
           */
          static final Object[] _DEFAULTS = new Object[]{ModelConsts.NO_DATA_TYPE, ModelConsts.NO_NAME, false, false, false, false, false, (short)0};
          /**
           * The value 3 reaches META through this field.
           */
          static final long _INTERNAL = 3L;

          /**
           * View columns declare no references.
           */
          static final BasicMetaReference<DerbyViewColumn, ?>[] _REFERENCES = null;
          /**
           * A raw BasicMetaObject with casts, as in the other descriptors that pass raw arrays.
           */
          static BasicMetaObject<DerbyViewColumn> META = new BasicMetaObject(ObjectKind.COLUMN, DerbyViewColumn.class, LightViewColumn::new, (BasicMetaProperty[]) _PROPERTIES, (BasicMetaReference[]) _REFERENCES, _DEFAULTS, _INTERNAL, (BasicMetaObject[]) null);

          @NotNull
          @Override
          public BasicMetaObject<DerbyViewColumn> getMetaObject() {
            // Every light view column shares this descriptor.
            return META;
          }
        }

        @NotNull
        @Override
        public ModPositioningNamingFamily<DerbyViewColumn> getColumns() {
          // Returns NullFamily cast to a positioning family; the detached view keeps no columns.
          return (ModPositioningNamingFamily) NullFamily.INSTANCE;
        }

        @Nullable
        @Override
        public String getRealName() {
          // Derived by the helper.
          return DerbyGeneratedModelUtil.getRealName((BasicNamedElement) this);
        }

        @Nullable
        @Override
        public String getNaturalName() {
          return DerbyGeneratedModelUtil.getNaturalName((BasicNamedElement) this);
        }

        @NotNull
        @Override
        public String identity() {
          // Surrogate parts are included.
          return identity(true);
        }

        @NotNull
        @Override
        public Iterable<? extends BasicElement> getPredecessors() {
          // General element overload.
          return DerbyGeneratedModelUtil.getPredecessors((BasicElement) this);
        }

        @NotNull
        @Override
        public boolean isElementSurrogate() {
          // Decided by the helper.
          return DerbyGeneratedModelUtil.isElementSurrogate(this);
        }

        @NotNull
        public String calculateDisplayOrder() {
          // General element overload.
          return DerbyGeneratedModelUtil.calculateDisplayOrder((BasicElement) this);
        }

        @NotNull
        public String identity(boolean includingSurrogate) {
          // General element overload.
          return DerbyGeneratedModelUtil.identity((BasicElement) this, includingSurrogate);
        }

        @NotNull
        public String getDisplayName() {
          // Derived by the helper.
          return DerbyGeneratedModelUtil.getDisplayName(this);
        }

        @Nullable
        @Override
        public String getComment() {
          // Read through the helper.
          return DerbyGeneratedModelUtil.getComment(this);
        }

        @Override
        public void setComment(@Nullable String comment) {
          // Written through the helper and not exported.
          DerbyGeneratedModelUtil.setComment(this, comment);
        }

        @Override
        public boolean isInvalid() {
          // Derived by the helper.
          return DerbyGeneratedModelUtil.isInvalid(this);
        }

        @Override
        public void setInvalid(boolean invalid) {
          // Passed to the helper.
          DerbyGeneratedModelUtil.setInvalid(this, invalid);
        }

        @Override
        public boolean isObfuscated() {
          return DerbyGeneratedModelUtil.isObfuscated(this);
        }

        @Override
        public void setObfuscated(boolean obfuscated) {
          DerbyGeneratedModelUtil.setObfuscated(this, obfuscated);
        }

        @Override
        public boolean isWithDebugInfo() {
          // Derived by the helper.
          return DerbyGeneratedModelUtil.isWithDebugInfo(this);
        }

        @Override
        public void setWithDebugInfo(boolean withDebugInfo) {
          // Passed to the helper.
          DerbyGeneratedModelUtil.setWithDebugInfo(this, withDebugInfo);
        }

        @NotNull
        @Override
        public List<SourceError> getErrors() {
          // Errors come from the helper and are not exported.
          return DerbyGeneratedModelUtil.getErrors(this);
        }

        @Override
        public void setErrors(@NotNull List<SourceError> errors) {
          // Passed to the helper.
          DerbyGeneratedModelUtil.setErrors(this, errors);
        }

        public void setErrors(SourceError... errors) {
          // Wraps the varargs errors into a list.
          setErrors(Arrays.asList(errors));
        }

        @Override
        public boolean isTemporary() {
          // Temporary goes through DerbyGeneratedModelUtil here, while LightTable keeps it in a
          // field.
          return DerbyGeneratedModelUtil.isTemporary(this);
        }

        @Override
        public void setTemporary(boolean temporary) {
          // Passed to the helper, so it is not exported for views.
          DerbyGeneratedModelUtil.setTemporary(this, temporary);
        }

        @Override
        public boolean isAutoCreated() {
          // Derived, not stored.
          return DerbyGeneratedModelUtil.getAutoCreated(this);
        }

        /**
         * Zero by default and skipped on export.
         */
        private int mySourceTextLength = 0;

        @Override
        public int getSourceTextLength() { return mySourceTextLength; }

        @Override
        public void setSourceTextLength(int sourceTextLength) { mySourceTextLength = sourceTextLength; }

        /**
         * False by default.
         */
        private boolean mySystem = false;

        @Override
        public boolean isSystem() { return mySystem; }

        @Override
        public void setSystem(boolean system) { mySystem = system; }

        /**
         * Always false for the detached view.
         */
        public boolean hasChildren() { return false; }

        @Override
        public void exportProperties(@NotNull final NameValueConsumer<String> consumer) {
          {
            final String name = getName();
            // The NO_NAME placeholder is skipped.
            if (name != null && !eq(name, ModelConsts.NO_NAME)) consumer.accept("Name", PropertyConverter.export(name));
          }
          {
            final boolean nameSurrogate = isNameSurrogate();
            if (nameSurrogate) consumer.accept("NameSurrogate", PropertyConverter.export(nameSurrogate));
          }
          {
            final boolean nameScripted = isNameScripted();
            if (nameScripted) consumer.accept("NameScripted", PropertyConverter.export(nameScripted));
          }
          {
            final boolean nameQuoted = isNameQuoted();
            if (nameQuoted) consumer.accept("NameQuoted", PropertyConverter.export(nameQuoted));
          }
          {
            final boolean outdated = isOutdated();
            if (outdated) consumer.accept("Outdated", PropertyConverter.export(outdated));
          }
          {
            final int sourceTextLength = mySourceTextLength;
            // A zero length is left out.
            if (sourceTextLength != 0) consumer.accept("SourceTextLength", PropertyConverter.export(sourceTextLength));
          }
          {
            final boolean system = mySystem;
            // System appears only when true.
            if (system) consumer.accept("System", PropertyConverter.export(system));
          }
        }

        @Override
        public void importProperties(@NotNull final Map<String, String> _properties) {
          final String name = _properties.get("Name");
          final String nameSurrogate = _properties.get("NameSurrogate");
          final String nameScripted = _properties.get("NameScripted");
          final String nameQuoted = _properties.get("NameQuoted");
          final String outdated = _properties.get("Outdated");
          final String sourceTextLength = _properties.get("SourceTextLength");
          final String system = _properties.get("System");
          setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
          setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
          setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
          setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
          setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
          setSourceTextLength(sourceTextLength != null ? PropertyConverter.importInt(sourceTextLength) : 0);
          setSystem(system != null ? PropertyConverter.importBoolean(system) : false);
        }

        /**
         * Seven descriptors in alphabetical order, aligned with _DEFAULTS.
         */
        static final BasicMetaProperty<?>[] _PROPERTIES = new BasicMetaProperty<?>[]{NAME, NAME_QUOTED, NAME_SCRIPTED, NAME_SURROGATE, OUTDATED, SOURCE_TEXT_LENGTH, SYSTEM};
        /**
         * 0 for SOURCE_TEXT_LENGTH, then false for SYSTEM.
         */
        static final Object[] _DEFAULTS = new Object[]{ModelConsts.NO_NAME, false, false, false, false, 0, false};
        /**
         * The value 7 reaches META through this field.
         */
        static final long _INTERNAL = 7L;

        /**
         * Views declare no references.
         */
        static final BasicMetaReference<DerbyView, ?>[] _REFERENCES = null;
        /**
         * A view has one child descriptor, LightViewColumn.META, matching its single COLUMN kind;
         * reading it initializes that nested class first.
         */
        static BasicMetaObject<DerbyView> META = new BasicMetaObject(ObjectKind.VIEW, DerbyView.class, LightView::new, (BasicMetaProperty[]) _PROPERTIES, (BasicMetaReference[]) _REFERENCES, _DEFAULTS, _INTERNAL, new BasicMetaObject[]{LightViewColumn.META});

        @NotNull
        @Override
        public BasicMetaObject<DerbyView> getMetaObject() {
          // Every light view shares this descriptor.
          return META;
        }
      }
    

      /**
       * Detached routine state. Source text length, routine kind and external name are fields;
       * deterministic, invalid, debug-info and errors go through DerbyGeneratedModelUtil. Its only
       * child kind is ARGUMENT.
       */
      static final class LightRoutine extends BaseModel.LightBaseRegularNamedElement implements DerbyRoutine {
        @Override
        @NotNull
        public ObjectKind getKind() {
          // The same kind as the tree Routine.
          return ObjectKind.ROUTINE;
        }

        @Override
        @Nullable
        public Schema getParent() {
          // Typed as the tree Schema but always null.
          return null;
        }

        @Override
        @Nullable
        public ModNamingFamily<DerbyRoutine> getParentFamily() {
          // No family holds the detached routine.
          return null;
        }

        @Override
        public BasicDatabase getDatabase() {
          // No database link.
          return null;
        }

        @Override
        public DerbySchema getSchema() {
          // No schema link.
          return null;
        }

        @Override
        @NotNull
        public List<ObjectKind> getFamilyKinds() {
          // Only arguments, matching the single child descriptor passed to META.
          return Collections.singletonList(ObjectKind.ARGUMENT);
        }

        @Override
        @NotNull
        public List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
          // Empty; the detached routine keeps no arguments.
          return Collections.emptyList();
        }

        @Override
        @NotNull
        public ModPositioningNamingFamily<DerbyArgument> getArguments() {
          // Returns NullFamily cast to a positioning family of arguments.
          return (ModPositioningNamingFamily) BaseModel.NullFamily.INSTANCE;
        }

        // region generated methods
        @Override
        @Nullable
        public String getRealName() {
          // Derived by the helper.
          return DerbyGeneratedModelUtil.getRealName((BasicNamedElement) this);
        }

        @Override
        @Nullable
        public String getNaturalName() {
          return DerbyGeneratedModelUtil.getNaturalName((BasicNamedElement) this);
        }

        @NotNull
        @Override
        public String identity() {
          // Surrogate parts are included.
          return identity(true);
        }

        @NotNull
        @Override
        public Iterable<? extends BasicElement> getPredecessors() {
          // General element overload.
          return DerbyGeneratedModelUtil.getPredecessors((BasicElement) this);
        }

        @NotNull
        @Override
        public boolean isElementSurrogate() {
          // Decided by the helper.
          return DerbyGeneratedModelUtil.isElementSurrogate(this);
        }

        @NotNull
        public String calculateDisplayOrder() {
          // Display order uses the BasicOverloadable overload.
          return DerbyGeneratedModelUtil.calculateDisplayOrder((BasicOverloadable) this);
        }

        @NotNull
        public String identity(boolean includingSurrogate) {
          // No cast here, so overload resolution uses this class's static type.
          return DerbyGeneratedModelUtil.identity(this, includingSurrogate);
        }

        @NotNull
        public String getDisplayName() {
          // Derived by the helper.
          return DerbyGeneratedModelUtil.getDisplayName(this);
        }

        @Override
        @Nullable
        public String getComment() {
          // Read through the helper.
          return DerbyGeneratedModelUtil.getComment(this);
        }

        @Override
        public void setComment(@Nullable String value) {
          // Written through the helper and not exported.
          DerbyGeneratedModelUtil.setComment(this, value);
        }

        @Override
        public boolean isDeterministic() {
          // Derived by the helper.
          return DerbyGeneratedModelUtil.isDeterministic(this);
        }

        @Override
        public void setDeterministic(boolean value) {
          // Passed to the helper.
          DerbyGeneratedModelUtil.setDeterministic(this, value);
        }

        @Override
        public boolean isInvalid() {
          // Derived by the helper.
          return DerbyGeneratedModelUtil.isInvalid(this);
        }

        @Override
        public void setInvalid(boolean value) {
          // Passed to the helper.
          DerbyGeneratedModelUtil.setInvalid(this, value);
        }

        @Override
        public boolean isObfuscated() {
          return DerbyGeneratedModelUtil.isObfuscated(this);
        }

        @Override
        public void setObfuscated(boolean value) {
          DerbyGeneratedModelUtil.setObfuscated(this, value);
        }

        @Override
        public boolean isWithDebugInfo() {
          // Derived by the helper.
          return DerbyGeneratedModelUtil.isWithDebugInfo(this);
        }

        @Override
        public void setWithDebugInfo(boolean value) {
          // Passed to the helper.
          DerbyGeneratedModelUtil.setWithDebugInfo(this, value);
        }

        @NotNull
        @Override
        public List<SourceError> getErrors() {
          // Errors come from the helper.
          return DerbyGeneratedModelUtil.getErrors(this);
        }

        @Override
        public void setErrors(@NotNull List<SourceError> value) {
          // Passed to the helper.
          DerbyGeneratedModelUtil.setErrors(this, value);
        }

        public void setErrors(SourceError... value) {
          // Wraps the varargs errors into a list.
          setErrors(Arrays.asList(value));
        }

        @Override
        public boolean isAutoCreated() {
          // Derived, not stored.
          return DerbyGeneratedModelUtil.getAutoCreated(this);
        }


        // endregion

        private int mySourceTextLength;

        @Override
        public int getSourceTextLength() {
          // Defaults to zero, the Java default for an int field without an initializer.
          return mySourceTextLength;
        }

        @Override
        public void setSourceTextLength(int value) {
          mySourceTextLength = value;
        }

        /**
         * Defaults to DasRoutine.Kind.NONE, which export skips.
         */
        @NotNull
        private DasRoutine.Kind myRoutineKind = DasRoutine.Kind.NONE;

        @Override
        @NotNull
        public DasRoutine.Kind getRoutineKind() {
          return myRoutineKind;
        }

        @Override
        public void setRoutineKind(@NotNull DasRoutine.Kind value) {
          // Plain assignment; the tree Routine adds the guard.
          myRoutineKind = value;
        }

        /**
         * Null by default, since the field has no initializer.
         */
        @Nullable
        private String myExternalName;

        @Override
        @Nullable
        public String getExternalName() {
          return myExternalName;
        }

        @Override
        public void setExternalName(@Nullable String value) {
          // Empty external names become null and are not exported.
          myExternalName = StringUtil.nullize(value);
        }


        public boolean hasChildren() {
          // Always false for the detached routine.
          return false;
        }

        @Override
        public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
          // region Export
          {
            String value = getName();
            // The NO_NAME placeholder is skipped.
            if (value != null && !DerbyImplModel.eq(value, ModelConsts.NO_NAME))
              consumer.accept("Name", PropertyConverter.export(value));
          }
          {
            boolean value = isNameSurrogate();
            if (value)
              consumer.accept("NameSurrogate", PropertyConverter.export(value));
          }
          {
            boolean value = isNameScripted();
            if (value)
              consumer.accept("NameScripted", PropertyConverter.export(value));
          }
          {
            boolean value = isNameQuoted();
            if (value)
              consumer.accept("NameQuoted", PropertyConverter.export(value));
          }
          {
            boolean value = isOutdated();
            if (value)
              consumer.accept("Outdated", PropertyConverter.export(value));
          }
          {
            int value = mySourceTextLength;
            // A zero length is left out.
            if (value != 0)
              consumer.accept("SourceTextLength", PropertyConverter.export(value));
          }
          {
            DasRoutine.Kind value = myRoutineKind;
            // Kind NONE is left out.
            if (value != null && !DerbyImplModel.eq(value, DasRoutine.Kind.NONE))
              consumer.accept("RoutineKind", PropertyConverter.export(value));
          }
          {
            String value = myExternalName;
            // A null external name writes nothing.
            if (value != null)
              consumer.accept("ExternalName", PropertyConverter.export(value));
          }
          // endregion
        }

        @Override
        public void importProperties(@NotNull Map<String, String> _properties) {
          // region Import
          String _name = _properties.get("Name");
          // All values are read before any setter runs.
          String _nameSurrogate = _properties.get("NameSurrogate");
          String _nameScripted = _properties.get("NameScripted");
          String _nameQuoted = _properties.get("NameQuoted");
          String _outdated = _properties.get("Outdated");
          String _sourceTextLength = _properties.get("SourceTextLength");
          String _routineKind = _properties.get("RoutineKind");
          String _externalName = _properties.get("ExternalName");

          setName(_name != null ? PropertyConverter.importString(_name) : ModelConsts.NO_NAME);
          setNameSurrogate(_nameSurrogate != null ? PropertyConverter.importBoolean(_nameSurrogate) : false);
          setNameScripted(_nameScripted != null ? PropertyConverter.importBoolean(_nameScripted) : false);
          setNameQuoted(_nameQuoted != null ? PropertyConverter.importBoolean(_nameQuoted) : false);
          setOutdated(_outdated != null ? PropertyConverter.importBoolean(_outdated) : false);
          setSourceTextLength(_sourceTextLength != null ? PropertyConverter.importInt(_sourceTextLength) : 0);
          // A missing RoutineKind resets to NONE, keeping the field non-null.
          setRoutineKind(_routineKind != null ? PropertyConverter.importDasRoutineKind(_routineKind) : DasRoutine.Kind.NONE);
          // The external name passes through nullize in the setter.
          setExternalName(_externalName != null ? PropertyConverter.importString(_externalName) : null);
          // endregion
        }

        /**
         * Eight descriptors in alphabetical order, EXTERNAL_NAME first.
         */
        static final BasicMetaProperty<?>[] _PROPERTIES = {EXTERNAL_NAME, NAME, NAME_QUOTED, NAME_SCRIPTED, NAME_SURROGATE, OUTDATED, ROUTINE_KIND, SOURCE_TEXT_LENGTH};
        /**
         * null for EXTERNAL_NAME, then NO_NAME, four false flags, NONE and 0.
         */
        static final Object[] _DEFAULTS = {null, ModelConsts.NO_NAME, false, false, false, false, DasRoutine.Kind.NONE, 0};
        /**
         * META below repeats 5L as a literal; keep both equal.
         */
        static final long _INTERNAL = 5L;

        /**
         * Routines declare no references.
         */
        static final BasicMetaReference<DerbyRoutine, ?>[] _REFERENCES = null;
      

        /**
         * Detached argument state: position, direction, data type and default expression. The
         * not-null flag goes through DerbyGeneratedModelUtil.
         */
        static final class LightArgument extends LightBaseRegularNamedElement implements DerbyArgument {
          @Override
          public @NotNull ObjectKind getKind() {
            // The same kind as the tree Argument.
            return ObjectKind.ARGUMENT;
          }

          @Override
          public @Nullable Routine getParent() {
            // Typed as the tree Routine but always null.
            return null;
          }

          @Override
          public @Nullable ModPositioningNamingFamily<DerbyArgument> getParentFamily() {
            // No positioning family holds the detached argument.
            return null;
          }

          @Override
          public BasicDatabase getDatabase() {
            // No database link.
            return null;
          }

          @Override
          public DerbySchema getSchema() {
            // No schema link.
            return null;
          }

          @Override
          public @NotNull List<ObjectKind> getFamilyKinds() {
            // Arguments have no child kinds.
            return Collections.emptyList();
          }

          @Override
          public @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
            // No child families.
            return Collections.emptyList();
          }

          @Override
          public @Nullable String getRealName() {
            // Derived by the helper.
            return DerbyGeneratedModelUtil.getRealName((BasicNamedElement)this);
          }

          @Override
          public @Nullable String getNaturalName() {
            return DerbyGeneratedModelUtil.getNaturalName((BasicNamedElement)this);
          }

          @Override
          public @NotNull String identity() {
            // Surrogate parts are included.
            return identity(true);
          }

          @Override
          public @NotNull Iterable<? extends BasicElement> getPredecessors() {
            // General element overload.
            return DerbyGeneratedModelUtil.getPredecessors((BasicElement)this);
          }

          @Override
          public @NotNull boolean isElementSurrogate() {
            // Decided by the helper.
            return DerbyGeneratedModelUtil.isElementSurrogate(this);
          }

          public @NotNull String calculateDisplayOrder() {
            // The BasicArrangedElement overload, shared with columns.
            return DerbyGeneratedModelUtil.calculateDisplayOrder((BasicArrangedElement)this);
          }

          public @NotNull String identity(boolean includingSurrogate) {
            // General element overload.
            return DerbyGeneratedModelUtil.identity((BasicElement)this, includingSurrogate);
          }

          public @NotNull String getDisplayName() {
            // Derived by the helper.
            return DerbyGeneratedModelUtil.getDisplayName(this);
          }

          @Override
          public @Nullable String getComment() {
            // Read through the helper.
            return DerbyGeneratedModelUtil.getComment(this);
          }

          @Override
          public void setComment(@Nullable String comment) {
            // Written through the helper and not exported.
            DerbyGeneratedModelUtil.setComment(this, comment);
          }

          @Override
          public boolean isNotNull() {
            // Not stored here, so the NotNull key never appears for arguments.
            return DerbyGeneratedModelUtil.isNotNull(this);
          }

          @Override
          public void setNotNull(boolean isNotNull) {
            // Passed to the helper.
            DerbyGeneratedModelUtil.setNotNull(this, isNotNull);
          }

          @Override
          public boolean isAutoCreated() {
            // Derived, not stored.
            return DerbyGeneratedModelUtil.getAutoCreated(this);
          }

          /**
           * Zero by default.
           */
          private short myPosition = 0;

          @Override
          public short getPosition() {
            return myPosition;
          }

          @Override
          public void setPosition(short position) {
            myPosition = position;
          }

          /**
           * Defaults to IN, so IN arguments write no ArgumentDirection key.
           */
          private @NotNull ArgumentDirection myArgumentDirection = ArgumentDirection.IN;

          @Override
          public @NotNull ArgumentDirection getArgumentDirection() {
            return myArgumentDirection;
          }

          @Override
          public void setArgumentDirection(@NotNull ArgumentDirection argumentDirection) {
            myArgumentDirection = argumentDirection;
          }

          /**
           * Non-null, starting at the NO_DATA_TYPE placeholder.
           */
          private @NotNull DataType myDataType = ModelConsts.NO_DATA_TYPE;

          @Override
          public @NotNull DataType getDataType() {
            return myDataType;
          }

          @Override
          public void setDataType(@NotNull DataType dataType) {
            myDataType = dataType;
          }

          /**
           * Null by default.
           */
          private @Nullable String myDefaultExpression = null;

          @Override
          public @Nullable String getDefaultExpression() {
            return myDefaultExpression;
          }

          @Override
          public void setDefaultExpression(@Nullable String defaultExpression) {
            // An empty expression is stored as null.
            myDefaultExpression = StringUtil.nullize(defaultExpression);
          }

          public boolean hasChildren() {
            // An argument holds no children.
            return false;
          }

          // Only properties that differ from their defaults are exported.
          @Override
          public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
            // An OUT argument at position 2 with a data type writes Position, ArgumentDirection
            // and DataType, plus Name when it is named.
            short position = myPosition;
            if (position != 0) {
              consumer.accept("Position", PropertyConverter.export(position));
            }
            String name = getName();
            // The NO_NAME placeholder is skipped.
            if (name != null && !eq(name, ModelConsts.NO_NAME)) {
              consumer.accept("Name", PropertyConverter.export(name));
            }
            boolean nameSurrogate = isNameSurrogate();
            if (nameSurrogate) {
              consumer.accept("NameSurrogate", PropertyConverter.export(nameSurrogate));
            }
            boolean nameScripted = isNameScripted();
            if (nameScripted) {
              consumer.accept("NameScripted", PropertyConverter.export(nameScripted));
            }
            boolean nameQuoted = isNameQuoted();
            if (nameQuoted) {
              consumer.accept("NameQuoted", PropertyConverter.export(nameQuoted));
            }
            boolean outdated = isOutdated();
            if (outdated) {
              consumer.accept("Outdated", PropertyConverter.export(outdated));
            }
            ArgumentDirection argumentDirection = myArgumentDirection;
            // Direction IN is left out.
            if (argumentDirection != null && !eq(argumentDirection, ArgumentDirection.IN)) {
              consumer.accept("ArgumentDirection", PropertyConverter.export(argumentDirection));
            }
            DataType dataType = myDataType;
            // An untyped argument writes no DataType key.
            if (dataType != null && !eq(dataType, ModelConsts.NO_DATA_TYPE)) {
              consumer.accept("DataType", PropertyConverter.export(dataType));
            }
            String defaultExpression = myDefaultExpression;
            // A null default expression writes nothing.
            if (defaultExpression != null) {
              consumer.accept("DefaultExpression", PropertyConverter.export(defaultExpression));
            }
          }

          @Override
          public void importProperties(@NotNull Map<String, String> _properties) {
            String position = _properties.get("Position");
            String name = _properties.get("Name");
            String nameSurrogate = _properties.get("NameSurrogate");
            String nameScripted = _properties.get("NameScripted");
            String nameQuoted = _properties.get("NameQuoted");
            String outdated = _properties.get("Outdated");
            String argumentDirection = _properties.get("ArgumentDirection");
            String dataType = _properties.get("DataType");
            String defaultExpression = _properties.get("DefaultExpression");
            // The literal 0 and importShort's short result give the conditional the type short.
            setPosition(position != null ? PropertyConverter.importShort(position) : 0);
            setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
            setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
            setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
            setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
            setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
            // importArgumentDirection reads back what export wrote.
            setArgumentDirection(argumentDirection != null ? PropertyConverter.importArgumentDirection(argumentDirection) : ArgumentDirection.IN);
            setDataType(dataType != null ? PropertyConverter.importDataType(dataType) : ModelConsts.NO_DATA_TYPE);
            setDefaultExpression(defaultExpression != null ? PropertyConverter.importString(defaultExpression) : null);
          }

          /**
           * Nine descriptors in alphabetical order, ARGUMENT_DIRECTION first.
           */
          static final BasicMetaProperty<?>[] _PROPERTIES =
            new BasicMetaProperty<?>[]{ARGUMENT_DIRECTION, DATA_TYPE, DEFAULT_EXPRESSION, NAME, NAME_QUOTED, NAME_SCRIPTED, NAME_SURROGATE, OUTDATED, POSITION};
          /**
           * IN, NO_DATA_TYPE and null lead, matching the first three descriptors; the short zero
           * at the end belongs to POSITION.
           */
          static final Object[] _DEFAULTS =
            new Object[]{ArgumentDirection.IN, ModelConsts.NO_DATA_TYPE, null, ModelConsts.NO_NAME, false, false, false, false, (short)0};
          /**
           * The value 3 reaches META through this field.
           */
          static final long _INTERNAL = 3L;
          /**
           * Arguments declare no references.
           */
          static final BasicMetaReference<DerbyArgument, ?>[] _REFERENCES = null;

          /**
           * Built after the arrays above, as static initialization order requires.
           */
          static BasicMetaObject<DerbyArgument> META = new BasicMetaObject(
            ObjectKind.ARGUMENT, DerbyArgument.class, LightArgument::new, (BasicMetaProperty[])_PROPERTIES,
            (BasicMetaReference[])_REFERENCES, _DEFAULTS, _INTERNAL, (BasicMetaObject[])null
          );

          @Override
          public @NotNull BasicMetaObject<DerbyArgument> getMetaObject() {
            // Every light argument shares this descriptor.
            return META;
          }

        }

        /**
         * The routine descriptor with its single argument child; reading LightArgument.META
         * initializes that class first.
         */
        static BasicMetaObject<DerbyRoutine> META = new BasicMetaObject(
          ObjectKind.ROUTINE, DerbyRoutine.class, LightRoutine::new, (BasicMetaProperty[])_PROPERTIES,
          (BasicMetaReference[])_REFERENCES, _DEFAULTS, 5L, new BasicMetaObject[]{LightArgument.META}
        );

        @Override
        public @NotNull BasicMetaObject<DerbyRoutine> getMetaObject() {
          // Every light routine shares this descriptor.
          return META;
        }
      }
    

      /**
       * Detached synonym state: the target link, schema and object names. The target kind is fixed
       * at NONE.
       */
      static final class LightSynonym extends BaseModel.LightBaseRegularNamedElement implements DerbySynonym {

        @NotNull
        @Override
        public ObjectKind getKind() { return ObjectKind.SYNONYM; }

        @Nullable
        @Override
        public Schema getParent() { return null; }

        @Nullable
        @Override
        public ModNamingFamily<DerbySynonym> getParentFamily() { return null; }

        @Override
        public BasicDatabase getDatabase() { return null; }

        @Override
        public DerbySchema getSchema() { return null; }

        @NotNull
        @Override
        public List<ObjectKind> getFamilyKinds() { return Collections.emptyList(); }

        @NotNull
        @Override
        public List<? extends ModFamily<? extends BasicModElement>> getFamilies() { return Collections.emptyList(); }

        @Nullable
        @Override
        public String getRealName() { return DerbyGeneratedModelUtil.getRealName((BasicNamedElement) this); }

        @Nullable
        @Override
        public String getNaturalName() { return DerbyGeneratedModelUtil.getNaturalName((BasicNamedElement) this); }

        @NotNull
        @Override
        public String identity() { return identity(true); }

        @NotNull
        @Override
        public Iterable<? extends BasicElement> getPredecessors() { return DerbyGeneratedModelUtil.getPredecessors((BasicSynonym) this); }

        @NotNull
        @Override
        public boolean isElementSurrogate() { return DerbyGeneratedModelUtil.isElementSurrogate(this); }

        @NotNull
        public String calculateDisplayOrder() { return DerbyGeneratedModelUtil.calculateDisplayOrder((BasicElement) this); }

        @NotNull
        public String identity(boolean includingSurrogate) { return DerbyGeneratedModelUtil.identity((BasicElement) this, includingSurrogate); }

        @NotNull
        public String getDisplayName() { return DerbyGeneratedModelUtil.getDisplayName(this); }

        @Nullable
        @Override
        public String getComment() { return DerbyGeneratedModelUtil.getComment(this); }

        @Override
        public void setComment(@Nullable String comment) { DerbyGeneratedModelUtil.setComment(this, comment); }

        @NotNull
        @Override
        public ObjectKind getTargetObjectKind() { return ObjectKind.NONE; }

        /**
         * Has an empty body, so the target kind cannot change from NONE.
         */
        @Override
        public void setTargetObjectKind(@NotNull ObjectKind targetObjectKind) {
          // ignored: the target kind of a light synonym is always ObjectKind.NONE
        }

        @Override
        public boolean isAutoCreated() { return DerbyGeneratedModelUtil.getAutoCreated(this); }

        /**
         * Null by default.
         */
        @Nullable
        private String myTargetDbLinkName = null;

        @Nullable
        @Override
        public String getTargetDbLinkName() { return myTargetDbLinkName; }

        /**
         * An empty link name is stored as null.
         */
        @Override
        public void setTargetDbLinkName(@Nullable String targetDbLinkName) { myTargetDbLinkName = StringUtil.nullize(targetDbLinkName); }

        /**
         * Null by default.
         */
        @Nullable
        private String myTargetSchemaName = null;

        @Nullable
        @Override
        public String getTargetSchemaName() { return myTargetSchemaName; }

        /**
         * An empty schema name is stored as null.
         */
        @Override
        public void setTargetSchemaName(@Nullable String targetSchemaName) { myTargetSchemaName = StringUtil.nullize(targetSchemaName); }

        /**
         * Null by default.
         */
        @Nullable
        private String myTargetObjectName = null;

        @Nullable
        @Override
        public String getTargetObjectName() { return myTargetObjectName; }

        /**
         * An empty object name is stored as null.
         */
        @Override
        public void setTargetObjectName(@Nullable String targetObjectName) { myTargetObjectName = StringUtil.nullize(targetObjectName); }

        /**
         * A synonym holds no children.
         */
        public boolean hasChildren() { return false; }

        @Override
        public void exportProperties(@NotNull NameValueConsumer<String> consumer) {

          // The NO_NAME placeholder is skipped.
          String name = getName(); if (name != null && !DerbyImplModel.eq(name, ModelConsts.NO_NAME)) consumer.accept("Name", PropertyConverter.export(name));
          boolean nameSurrogate = isNameSurrogate(); if (nameSurrogate) consumer.accept("NameSurrogate", PropertyConverter.export(nameSurrogate));
          boolean nameScripted = isNameScripted(); if (nameScripted) consumer.accept("NameScripted", PropertyConverter.export(nameScripted));
          boolean nameQuoted = isNameQuoted(); if (nameQuoted) consumer.accept("NameQuoted", PropertyConverter.export(nameQuoted));
          boolean outdated = isOutdated(); if (outdated) consumer.accept("Outdated", PropertyConverter.export(outdated));
          // A null link name writes nothing.
          String targetDbLinkName = myTargetDbLinkName; if (targetDbLinkName != null) consumer.accept("TargetDbLinkName", PropertyConverter.export(targetDbLinkName));
          String targetSchemaName = myTargetSchemaName; if (targetSchemaName != null) consumer.accept("TargetSchemaName", PropertyConverter.export(targetSchemaName));
          String targetObjectName = myTargetObjectName; if (targetObjectName != null) consumer.accept("TargetObjectName", PropertyConverter.export(targetObjectName));

        }

        @Override
        public void importProperties(@NotNull Map<String, String> properties) {

          String name = properties.get("Name");
          String nameSurrogate = properties.get("NameSurrogate");
          String nameScripted = properties.get("NameScripted");
          String nameQuoted = properties.get("NameQuoted");
          String outdated = properties.get("Outdated");
          String targetDbLinkName = properties.get("TargetDbLinkName");
          String targetSchemaName = properties.get("TargetSchemaName");
          String targetObjectName = properties.get("TargetObjectName");

          setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
          setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
          setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
          setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
          setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
          // The imported names pass through nullize in the setters.
          setTargetDbLinkName(targetDbLinkName != null ? PropertyConverter.importString(targetDbLinkName) : null);
          setTargetSchemaName(targetSchemaName != null ? PropertyConverter.importString(targetSchemaName) : null);
          setTargetObjectName(targetObjectName != null ? PropertyConverter.importString(targetObjectName) : null);
        }

        /**
         * Alphabetical order puts TARGET_OBJECT_NAME before TARGET_SCHEMA_NAME, although the
         * fields and the export list schema first. All three defaults are null, so the order
         * changes nothing in _DEFAULTS.
         */
        static final BasicMetaProperty<?>[] _PROPERTIES = { LightSynonym.NAME, LightSynonym.NAME_QUOTED, LightSynonym.NAME_SCRIPTED, LightSynonym.NAME_SURROGATE, LightSynonym.OUTDATED, LightSynonym.TARGET_DB_LINK_NAME, LightSynonym.TARGET_OBJECT_NAME, LightSynonym.TARGET_SCHEMA_NAME };

        /**
         * NO_NAME, four false flags, then three nulls for the target names.
         */
        static final Object[] _DEFAULTS = { ModelConsts.NO_NAME, false, false, false, false, null, null, null };

        /**
         * The value 8 reaches META through this field.
         */
        static final long _INTERNAL = 8L;

        /**
         * Synonyms declare no references.
         */
        static final BasicMetaReference<DerbySynonym, ?>[] _REFERENCES = null;

        /**
         * Built after the arrays above.
         */
        static BasicMetaObject<DerbySynonym> META = new BasicMetaObject<DerbySynonym>(ObjectKind.SYNONYM, DerbySynonym.class, LightSynonym::new, (BasicMetaProperty[]) _PROPERTIES, (BasicMetaReference[]) _REFERENCES, _DEFAULTS, _INTERNAL, (BasicMetaObject[]) null);

        @NotNull
        @Override
        public BasicMetaObject<DerbySynonym> getMetaObject() { return META; }

      }

      /**
       * Detached alias-type state: only the common name flags and outdated.
       */
      static final class LightDefType extends BaseModel.LightBaseRegularNamedElement implements DerbyDefType {

        @NotNull
        @Override
        public ObjectKind getKind() { return ObjectKind.ALIAS_TYPE; }

        @Nullable
        @Override
        public Schema getParent() { return null; }

        @Nullable
        @Override
        public ModNamingFamily<DerbyDefType> getParentFamily() { return null; }

        @Override
        public BasicDatabase getDatabase() { return null; }

        @Override
        public DerbySchema getSchema() { return null; }

        @NotNull
        @Override
        public List<ObjectKind> getFamilyKinds() { return Collections.emptyList(); }

        @NotNull
        @Override
        public List<? extends ModFamily<? extends BasicModElement>> getFamilies() { return Collections.emptyList(); }

        @Nullable
        @Override
        public String getRealName() { return DerbyGeneratedModelUtil.getRealName((BasicNamedElement) this); }

        @Nullable
        @Override
        public String getNaturalName() { return DerbyGeneratedModelUtil.getNaturalName((BasicNamedElement) this); }

        @NotNull
        @Override
        public String identity() { return identity(true); }

        @NotNull
        @Override
        public Iterable<? extends BasicElement> getPredecessors() { return DerbyGeneratedModelUtil.getPredecessors((BasicElement) this); }

        @NotNull
        @Override
        public boolean isElementSurrogate() { return DerbyGeneratedModelUtil.isElementSurrogate(this); }

        @NotNull
        public String calculateDisplayOrder() { return DerbyGeneratedModelUtil.calculateDisplayOrder((BasicElement) this); }

        @NotNull
        public String identity(boolean includingSurrogate) { return DerbyGeneratedModelUtil.identity((BasicElement) this, includingSurrogate); }

        @NotNull
        public String getDisplayName() { return DerbyGeneratedModelUtil.getDisplayName(this); }

        @Nullable
        @Override
        public String getComment() { return DerbyGeneratedModelUtil.getComment(this); }

        @Override
        public void setComment(@Nullable String comment) { DerbyGeneratedModelUtil.setComment(this, comment); }

        @Override
        public boolean isAutoCreated() { return DerbyGeneratedModelUtil.getAutoCreated(this); }

        /**
         * An alias type holds no children.
         */
        public boolean hasChildren() { return false; }

        @Override
        public void exportProperties(@NotNull NameValueConsumer<String> consumer) {

          // The NO_NAME placeholder is skipped.
          String name = getName(); if (name != null && !DerbyImplModel.eq(name, ModelConsts.NO_NAME)) consumer.accept("Name", PropertyConverter.export(name));
          boolean nameSurrogate = isNameSurrogate(); if (nameSurrogate) consumer.accept("NameSurrogate", PropertyConverter.export(nameSurrogate));
          boolean nameScripted = isNameScripted(); if (nameScripted) consumer.accept("NameScripted", PropertyConverter.export(nameScripted));
          boolean nameQuoted = isNameQuoted(); if (nameQuoted) consumer.accept("NameQuoted", PropertyConverter.export(nameQuoted));
          boolean outdated = isOutdated(); if (outdated) consumer.accept("Outdated", PropertyConverter.export(outdated));

        }

        @Override
        public void importProperties(@NotNull Map<String, String> properties) {

          String name = properties.get("Name");
          String nameSurrogate = properties.get("NameSurrogate");
          String nameScripted = properties.get("NameScripted");
          String nameQuoted = properties.get("NameQuoted");
          String outdated = properties.get("Outdated");

          setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
          setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
          setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
          setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
          setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
        }

        /**
         * Five descriptors in alphabetical order.
         */
        static final BasicMetaProperty<?>[] _PROPERTIES = { LightDefType.NAME, LightDefType.NAME_QUOTED, LightDefType.NAME_SCRIPTED, LightDefType.NAME_SURROGATE, LightDefType.OUTDATED };

        /**
         * Aligned with _PROPERTIES: NO_NAME and four false flags.
         */
        static final Object[] _DEFAULTS = { ModelConsts.NO_NAME, false, false, false, false };

        /**
         * The value 1 reaches META through this field.
         */
        static final long _INTERNAL = 1L;

        /**
         * Alias types declare no references.
         */
        static final BasicMetaReference<DerbyDefType, ?>[] _REFERENCES = null;

        /**
         * Built after the arrays above.
         */
        static BasicMetaObject<DerbyDefType> META = new BasicMetaObject<DerbyDefType>(ObjectKind.ALIAS_TYPE, DerbyDefType.class, LightDefType::new, (BasicMetaProperty[]) _PROPERTIES, (BasicMetaReference[]) _REFERENCES, _DEFAULTS, _INTERNAL, (BasicMetaObject[]) null);

        @NotNull
        @Override
        public BasicMetaObject<DerbyDefType> getMetaObject() { return META; }

      }

      /**
       * The schema descriptor, with its six children passed as varargs rather than an array, in
       * the same order as getFamilyKinds. The 451L literal equals _INTERNAL, and _PROPERTIES is
       * read through its qualified LightSchema name.
       */
      static BasicMetaObject<DerbySchema> META = new BasicMetaObject<DerbySchema>(ObjectKind.SCHEMA, DerbySchema.class, LightSchema::new, (BasicMetaProperty[]) LightSchema._PROPERTIES, (BasicMetaReference[]) _REFERENCES, _DEFAULTS, 451L,
        LightSequence.META,
        LightTable.META,
        LightView.META,
        LightRoutine.META,
        LightSynonym.META,
        LightDefType.META
      );

      @NotNull
      @Override
      public BasicMetaObject<DerbySchema> getMetaObject() { return META; }
    }
  

    /**
     * Detached role state with only the common name flags and outdated, and no children.
     */
    static final class LightRole extends BaseModel.LightBaseRegularNamedElement implements DerbyRole {

      @Override
      @NotNull
      public ObjectKind getKind() {
        // The same kind as the tree Role.
        return ObjectKind.ROLE;
      }

      @Override
      @Nullable
      public Root getParent() {
        // Typed as the tree Root but always null.
        return null;
      }

      @Nullable
      @Override
      public ModNamingFamily<DerbyRole> getParentFamily() {
        // No family holds the detached role.
        return null;
      }

      @Override
      public BasicDatabase getDatabase() {
        // No database link.
        return null;
      }

      @Override
      public BasicSchema getSchema() {
        // No schema link.
        return null;
      }

      @Override
      @NotNull
      public List<ObjectKind> getFamilyKinds() {
        // Roles have no child kinds.
        return Collections.emptyList();
      }

      @Override
      @NotNull
      public List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
        // No child families.
        return Collections.emptyList();
      }

      @Override
      @Nullable
      public String getRealName() {
        // Derived by the helper.
        return DerbyGeneratedModelUtil.getRealName((BasicNamedElement)this);
      }

      @Override
      @Nullable
      public String getNaturalName() {
        return DerbyGeneratedModelUtil.getNaturalName((BasicNamedElement)this);
      }

      @Override
      @NotNull
      public String identity() {
        // Surrogate parts are included.
        return identity(true);
      }

      @Override
      @NotNull
      public Iterable<? extends BasicElement> getPredecessors() {
        // The helper returns a JBIterable, stored in a local and returned as a plain Iterable.
        JBIterable<? extends BasicElement> iterable = DerbyGeneratedModelUtil.getPredecessors((BasicElement)this); return iterable;
      }

      @Override
      @NotNull
      public boolean isElementSurrogate() {
        // Decided by the helper.
        return DerbyGeneratedModelUtil.isElementSurrogate(this);
      }

      @NotNull
      public String calculateDisplayOrder() {
        // General element overload.
        return DerbyGeneratedModelUtil.calculateDisplayOrder((BasicElement)this);
      }

      @NotNull
      public String identity(boolean includingSurrogate) {
        // General element overload.
        return DerbyGeneratedModelUtil.identity((BasicElement)this, includingSurrogate);
      }

      @NotNull
      public String getDisplayName() {
        // Derived by the helper.
        return DerbyGeneratedModelUtil.getDisplayName(this);
      }

      @Override
      @Nullable
      public String getComment() {
        // Read through the helper.
        return DerbyGeneratedModelUtil.getComment(this);
      }

      @Override
      public void setComment(@Nullable String value) {
        // Written through the helper and not exported.
        DerbyGeneratedModelUtil.setComment(this, value);
      }

      @Override
      public boolean isAutoCreated() {
        // Derived, not stored.
        return DerbyGeneratedModelUtil.getAutoCreated(this);
      }

      @Override
      public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
                 // The NO_NAME placeholder is skipped.
                 String name = getName(); if (name != null && !eq(name, ModelConsts.NO_NAME)) {consumer.accept("Name",PropertyConverter.export(name));}
                 boolean nameSurrogate = isNameSurrogate(); if (nameSurrogate) {consumer.accept("NameSurrogate",PropertyConverter.export(nameSurrogate));}
                 boolean nameScripted = isNameScripted(); if (nameScripted) {consumer.accept("NameScripted",PropertyConverter.export(nameScripted));}
                 boolean nameQuoted = isNameQuoted(); if (nameQuoted) {consumer.accept("NameQuoted",PropertyConverter.export(nameQuoted));}
                 boolean outdated = isOutdated(); if (outdated) {consumer.accept("Outdated",PropertyConverter.export(outdated));}
      }

      @Override
      public void importProperties(@NotNull Map<String, String> _properties) {
                 String name = _properties.get("Name");
                 String nameSurrogate = _properties.get("NameSurrogate");
                 String nameScripted = _properties.get("NameScripted");
                 String nameQuoted = _properties.get("NameQuoted");
                 String outdated = _properties.get("Outdated");
      
                 setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
                 setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
                 setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
                 setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
                 setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
      }

      public boolean hasChildren() {
        // A role holds no children.
        return false;
      }

      /**
       * Five descriptors in alphabetical order.
       */
      static final BasicMetaProperty<?>[] _PROPERTIES = new BasicMetaProperty[]{NAME, NAME_QUOTED, NAME_SCRIPTED, NAME_SURROGATE, OUTDATED};
      /**
       * Aligned with _PROPERTIES: NO_NAME and four false flags.
       */
      static final Object[] _DEFAULTS = new Object[]{ModelConsts.NO_NAME, false, false, false, false};
      /**
       * 1 | 0 evaluates to 1, the value META below also receives as the literal 1.
       */
      static final long _INTERNAL = 1 | 0;
      /**
       * Roles declare no references.
       */
      static final BasicMetaReference<DerbyRole, ?>[] _REFERENCES = null;

      /**
       * Passes the int literal 1 instead of _INTERNAL, so the two must be changed together.
       */
      static BasicMetaObject<DerbyRole> META = new BasicMetaObject<>(ObjectKind.ROLE, DerbyRole.class, LightRole::new, LightRole._PROPERTIES, LightRole._REFERENCES, LightRole._DEFAULTS, 1, null);

      @Override
      @NotNull
      public BasicMetaObject<DerbyRole> getMetaObject() {
        // Every light role shares this descriptor.
        return META;
      }

    }

    /**
     * The root descriptor. Its two children, the schema and role descriptors, are read here, so
     * both nested classes are initialized before the array is built; DerbyImplModel's static block
     * then wraps this descriptor in the BasicMetaModel.
     */
    static BasicMetaObject<DerbyRoot> META = new BasicMetaObject<>(ObjectKind.ROOT, DerbyRoot.class, LightRoot::new, LightRoot._PROPERTIES, LightRoot._REFERENCES, LightRoot._DEFAULTS, 7, new BasicMetaObject[]{LightSchema.META, LightRole.META});

    @Override
    @NotNull
    public BasicMetaObject<DerbyRoot> getMetaObject() {
      // Every light root shares this descriptor.
      return META;
    }
  }



  static {
    // Runs when DerbyImplModel is initialized. Reading LightRoot.META initializes the whole
    // descriptor tree from the leaves up before the meta model is built for Dbms.DERBY.
    META = new BasicMetaModel(Dbms.DERBY, LightRoot.META, DerbyModel.class);
  }


  /**
   * Live root of a model's element tree. It owns the schema and role families, forwards stored
   * root properties to its delegate and guards each setter so that an unchanged value never calls
   * modifying.
   */
  static final class Root extends BaseRoot<DerbyRoot> implements DerbyRoot {
    @SuppressWarnings("NullableProblems")
    DerbyImplModel myModel;
    @SuppressWarnings("NullableProblems")
    private final BaseNamingFamily<? extends DerbySchema, Schema> mySchemas;
    @SuppressWarnings("NullableProblems")
    private final BaseNamingFamily<? extends DerbyRole, Role> myRoles;

    /**
     * Private, so roots are created only by the model's own field initializer. Each family
     * receives this root as owner plus the (family, delegate) constructor of Schema or Role.
     */
    private Root(@NotNull DerbyImplModel model) {
      // The model is stored before the families are built.
      myModel = model;
      // Schema::new matches Schema's private (family, delegate) constructor.
      mySchemas = new BaseNamingFamily<>(this, ObjectKind.SCHEMA, Schema::new);
      // Role::new matches Role's private constructor in the same way.
      myRoles = new BaseNamingFamily<>(this, ObjectKind.ROLE, Role::new);
    }

    @Override
    public BaseSingletonFamily<DerbyRoot, Root> getParentFamily() { return null; }

    @Override
    public @Nullable BasicElement getDasParent() { return getParent(); }

    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      // Stored properties live in the delegate, so export goes straight through and the delegate's
      // own rules decide which keys appear.
      myDelegate.exportProperties(consumer);
    }

    @Override
    public void importProperties(@NotNull Map<String, String> _properties) {
      // Import replaces the delegate's state directly, without calling modifying from here.
      myDelegate.importProperties(_properties);
    }

    @Override
    public @NotNull DerbyImplModel getModel() {
      // The model passed to the constructor.
      return myModel;
    }

    @Override
    public @NotNull JBIterable<? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      // The helper selects children by kind; a null kind is passed through.
      return DerbyGeneratedModelUtil.getDasChildren(this, kind);
    }

    @Override
    public @NotNull JBIterable<? extends BasicModElement> getChildren() {
      // Flattens the two families in getFamilies order: all schemas first, then all roles.
      return JBIterable.from(getFamilies()).flatten(Functions.id());
    }

    @Override
    public @NotNull List<ObjectKind> getFamilyKinds() {
      // SCHEMA before ROLE, matching getFamilies and the descriptor children.
      return Arrays.asList(ObjectKind.SCHEMA, ObjectKind.ROLE);
    }

    @Override
    public @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      // A fixed order, schemas then roles.
      return Arrays.asList(mySchemas, myRoles);
    }

    @Override
    public boolean hasChildren() {
      // True as soon as either family holds an element.
      return !mySchemas.isEmpty() || !myRoles.isEmpty();
    }

    @Override
    public @NotNull ObjectKind getKind() {
      // The same kind as LightRoot.
      return ObjectKind.ROOT;
    }

    @Override
    public @Nullable String getRealName() {
      // Derived by the helper.
      return DerbyGeneratedModelUtil.getRealName(this);
    }

    @Override
    public @Nullable String getNaturalName() {
      return DerbyGeneratedModelUtil.getNaturalName(this);
    }

    @Override
    public @NotNull String identity() {
      // Surrogate parts are included.
      return identity(true);
    }

    @Override
    public @NotNull Iterable<? extends BasicElement> getPredecessors() {
      // Predecessors are computed by the helper.
      return DerbyGeneratedModelUtil.getPredecessors(this);
    }

    @Override
    public @NotNull boolean isElementSurrogate() {
      // Decided by the helper.
      return DerbyGeneratedModelUtil.isElementSurrogate(this);
    }

    @Override
    public @NotNull String calculateDisplayOrder() {
      // Derived by the helper.
      return DerbyGeneratedModelUtil.calculateDisplayOrder(this);
    }

    @Override
    public @NotNull String identity(boolean includingSurrogate) {
      // The cast picks the BasicRoot overload.
      return DerbyGeneratedModelUtil.identity((BasicRoot)this, includingSurrogate);
    }

    @Override
    public @NotNull String getDisplayName() {
      // Derived by the helper.
      return DerbyGeneratedModelUtil.getDisplayName(this);
    }

    @Override
    public boolean isSubstituted() {
      // Never substituted; setSubstituted ignores its argument.
      return false;
    }

    @Override
    public void setSubstituted(boolean substituted) {
    }

    @Override
    public boolean isCurrent() {
      // Always current; setCurrent ignores its argument.
      return true;
    }

    @Override
    public void setCurrent(boolean current) {
    }

    @Override
    public @NotNull Casing getDefaultCasing() {
      // Always upper-case; setDefaultCasing below ignores its argument.
      return BasicNamespace.UPPER_CASING;
    }

    @Override
    public void setDefaultCasing(@NotNull Casing defaultCasing) {
      // empty
    }

    @Override
    public boolean isAutoCreated() {
      // Derived, not stored.
      return DerbyGeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public @Nullable BasicSchema getSchema() {
      // A root belongs to no schema, so Role.getSchema also ends in null.
      return null;
    }

    @Override
    public @NotNull DerbyImplModel.Root getDatabase() {
      // The root is its own database; Schema.getDatabase and everything below it ends here.
      return this;
    }

    @Override
    public @NotNull BasicMetaObject getMetaObject() {
      // Returns the root descriptor held by LightRoot rather than a field of its own.
      return DerbyImplModel.LightRoot.META;
    }

    @Override
    public @NotNull ModNamingFamily<? extends DerbySchema> getSchemas() {
      // Returns the live family, so changes to it show in getChildren and hasChildren.
      return mySchemas;
    }

    @Override
    public @NotNull ModNamingFamily<? extends DerbyRole> getRoles() {
      // The live role family.
      return myRoles;
    }

    @Override
    public @Nullable BaseFamily<?, ?> familyOf(@NotNull ObjectKind kind) {
      if (kind == ObjectKind.SCHEMA) return mySchemas;
      if (kind == ObjectKind.ROLE) return myRoles;
      return null;
    }

    @Override
    public boolean isOutdated() {
      // Read from the delegate.
      return myDelegate.isOutdated();
    }

    @Override
    public void setOutdated(boolean outdated) {
      // Equality guard: setting the current value returns before modifying(true), so repeated
      // calls cause no modification.
      if (myDelegate.isOutdated() == outdated) return;
      // Called before the delegate changes.
      modifying(true);
      myDelegate.setOutdated(outdated);
    }

    @Override
    public @Nullable Version getServerVersion() {
      return myDelegate.getServerVersion();
    }

    @Override
    public void setServerVersion(@Nullable Version serverVersion) {
      // Compared with eq, since the stored and the new version are both nullable.
      if (eq(myDelegate.getServerVersion(), serverVersion)) return;
      modifying(true);
      // Reached only when the version really differs.
      myDelegate.setServerVersion(serverVersion);
    }

    @Override
    public @NotNull Dbms getDbms() {
      // Read from the delegate.
      return myDelegate.getDbms();
    }

    @Override
    public void setDbms(@NotNull Dbms dbms) {
      // Dbms is non-null, so equals is called on the stored value directly.
      if (myDelegate.getDbms().equals(dbms)) return;
      modifying(true);
      // The delegate's own setDbms decides what is finally stored.
      myDelegate.setDbms(dbms);
    }
  }


  /**
   * Schema element: delegates its properties to the Derby schema and exposes its naming families.
   */
  static final class Schema extends BaseRegularNamedElement<DerbySchema> implements DerbySchema {
    /**
     * Kept on the wrapper, not the delegate, so it is not exported. setSubstituted below calls
     * modifying(false) instead of true when it changes.
     */
    private boolean mySubstituted = false;
    /**
     * Six families, each owned by this schema; their constructor references build the Sequence,
     * Table, View, Routine, Synonym and DefType wrappers.
     */
    private final BaseNamingFamily<? extends DerbySequence, Sequence> mySequences = new BaseNamingFamily<>(this, ObjectKind.SEQUENCE, Sequence::new);
    private final BaseNamingFamily<? extends DerbyTable, Table> myTables = new BaseNamingFamily<>(this, ObjectKind.TABLE, Table::new);
    private final BaseNamingFamily<? extends DerbyView, View> myViews = new BaseNamingFamily<>(this, ObjectKind.VIEW, View::new);
    private final BaseNamingFamily<? extends DerbyRoutine, Routine> myRoutines = new BaseNamingFamily<>(this, ObjectKind.ROUTINE, Routine::new);
    private final BaseNamingFamily<? extends DerbySynonym, Synonym> mySynonyms = new BaseNamingFamily<>(this, ObjectKind.SYNONYM, Synonym::new);
    /**
     * ALIAS_TYPE elements are built as DefType wrappers.
     */
    private final BaseNamingFamily<? extends DerbyDefType, DefType> myDefTypes = new BaseNamingFamily<>(this, ObjectKind.ALIAS_TYPE, DefType::new);

    @Override
    public @NotNull ObjectKind getKind() {
      // The same kind as LightSchema.
      return ObjectKind.SCHEMA;
    }

    /**
     * Private; schemas are built only by Root's schema family.
     */
    private Schema(@NotNull BaseModel.BaseFamily<DerbySchema, Schema> parentFamily, @Nullable DerbySchema delegate) {
      super(parentFamily, delegate);
    }

    @Override
    public @NotNull Root getParent() {
      // The owner of the parent family is the Root whose schema family holds this schema, hence
      // the cast.
      return (Root)getParentFamily().owner;
    }

    @Override
    @SuppressWarnings("unchecked")
    public @NotNull BaseModel.BaseNamingFamily<DerbySchema, Schema> getParentFamily() {
      // The unchecked cast narrows the base family to the naming family that Root created.
      return (BaseModel.BaseNamingFamily<DerbySchema, Schema>)super.getParentFamily();
    }

    @Override
    public @NotNull BasicElement getDasParent() {
      // The parent Root.
      return getParent();
    }

    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      // Forwards to the delegate, which decides which keys are written.
      myDelegate.exportProperties(consumer);
    }

    @Override
    public void importProperties(@NotNull Map<String, String> _properties) {
      // Forwards to the delegate, which replaces its state.
      myDelegate.importProperties(_properties);
    }

    @Override
    public @NotNull DerbyImplModel getModel() {
      // Reached through the parent Root's model.
      return getParent().getModel();
    }

    @Override
    public @NotNull JBIterable<@NotNull ? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      // Kind-based child selection is done by the helper.
      return DerbyGeneratedModelUtil.getDasChildren(this, kind);
    }

    @Override
    public @NotNull JBIterable<@NotNull ? extends BasicModElement> getChildren() {
      // Flattens the six families in getFamilies order.
      return JBIterable.from(getFamilies()).flatten(Functions.id());
    }

    @Override
    public @NotNull List<ObjectKind> getFamilyKinds() {
      // Six kinds, in the same order as the families and the descriptor children.
      return Arrays.asList(ObjectKind.SEQUENCE, ObjectKind.TABLE, ObjectKind.VIEW, ObjectKind.ROUTINE, ObjectKind.SYNONYM, ObjectKind.ALIAS_TYPE);
    }

    @Override
    public @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      // Order matches getFamilyKinds: sequences, tables, views, routines, synonyms, alias types.
      return Arrays.asList(mySequences, myTables, myViews, myRoutines, mySynonyms, myDefTypes);
    }

    @Override
    public boolean hasChildren() {
      // True if any of the six families is non-empty.
      return !mySequences.isEmpty() || !myTables.isEmpty() || !myViews.isEmpty() ||
             !myRoutines.isEmpty() || !mySynonyms.isEmpty() || !myDefTypes.isEmpty();
    }

    @Override
    public @Nullable String getRealName() {
      // Derived by the helper.
      return DerbyGeneratedModelUtil.getRealName((BasicNamedElement)this);
    }

    @Override
    public @Nullable String getNaturalName() {
      return DerbyGeneratedModelUtil.getNaturalName((BasicNamedElement)this);
    }

    @Override
    public @NotNull String identity() {
      // Surrogate parts are included.
      return identity(true);
    }

    @Override
    public @NotNull Iterable<? extends BasicElement> getPredecessors() {
      // General element overload.
      return DerbyGeneratedModelUtil.getPredecessors((BasicElement)this);
    }

    @Override
    public @NotNull boolean isElementSurrogate() {
      // Decided by the helper.
      return DerbyGeneratedModelUtil.isElementSurrogate(this);
    }

    public @NotNull String calculateDisplayOrder() {
      // General element overload.
      return DerbyGeneratedModelUtil.calculateDisplayOrder((BasicElement)this);
    }

    public @NotNull String identity(boolean includingSurrogate) {
      // General element overload.
      return DerbyGeneratedModelUtil.identity((BasicElement)this, includingSurrogate);
    }

    public @NotNull String getDisplayName() {
      // Derived by the helper.
      return DerbyGeneratedModelUtil.getDisplayName(this);
    }

    @Override
    public @Nullable String getComment() {
      // Read through the helper.
      return DerbyGeneratedModelUtil.getComment(this);
    }

    @Override
    public void setComment(@Nullable String comment) {
      // Written through the helper, not the delegate, and without modifying from here.
      DerbyGeneratedModelUtil.setComment(this, comment);
    }

    @Override
    public boolean isAutoCreated() {
      // Derived, not stored.
      return DerbyGeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public BasicDatabase getDatabase() {
      // Asks the parent Root, whose getDatabase returns itself, so a schema's database is its
      // root.
      BasicElement parent = getParent();
      return parent != null ? parent.getDatabase() : null;
    }

    @Override
    public @Nullable DerbySchema getSchema() {
      // A schema is its own schema; children such as tables and routines ask their parent, ending
      // here.
      return this;
    }

    @Override
    public @NotNull ModNamingFamily<? extends DerbySequence> getSequences() {
      // The live sequence family.
      return mySequences;
    }

    @Override
    public @NotNull ModNamingFamily<? extends DerbyTable> getTables() {
      // The live table family.
      return myTables;
    }

    @Override
    public @NotNull ModNamingFamily<? extends DerbyView> getViews() {
      // The live view family.
      return myViews;
    }

    @Override
    public @NotNull ModNamingFamily<? extends DerbyRoutine> getRoutines() {
      // The live routine family.
      return myRoutines;
    }

    @Override
    public @NotNull ModNamingFamily<? extends DerbySynonym> getSynonyms() {
      // The live synonym family.
      return mySynonyms;
    }

    @Override
    public @NotNull ModNamingFamily<? extends DerbyDefType> getDefTypes() {
      // The live alias-type family.
      return myDefTypes;
    }

    @Override
    public @Nullable BaseFamily<?, ?> familyOf(@NotNull ObjectKind kind) {
      if (kind == ObjectKind.SEQUENCE) return mySequences;
      if (kind == ObjectKind.TABLE) return myTables;
      if (kind == ObjectKind.VIEW) return myViews;
      if (kind == ObjectKind.ROUTINE) return myRoutines;
      if (kind == ObjectKind.SYNONYM) return mySynonyms;
      if (kind == ObjectKind.ALIAS_TYPE) return myDefTypes;
      return null;
    }

    @Override
    public @NotNull String getName() {
      // Read from the delegate.
      return myDelegate.getName();
    }

    @Override
    public void setName(@NotNull String name) {
      // Rename order matters. After the equality guard, modifying(true) runs first, the old name
      // is read before the delegate changes, and only then is handleRename given the old name.
      // Reading it after setName would pass the new name instead.
      if (myDelegate.getName().equals(name)) return;
      modifying(true);
      String oldName = getName();
      myDelegate.setName(name);
      // The helper receives the schema, which already carries the new name, together with the old
      // one.
      DerbyGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameSurrogate() {
      return myDelegate.isNameSurrogate();
    }

    @Override
    public void setNameSurrogate(boolean nameSurrogate) {
      // An unchanged flag returns before modifying.
      if (myDelegate.isNameSurrogate() == nameSurrogate) return;
      modifying(true);
      myDelegate.setNameSurrogate(nameSurrogate);
    }

    @Override
    public boolean isNameScripted() {
      return myDelegate.isNameScripted();
    }

    @Override
    public void setNameScripted(boolean nameScripted) {
      // Same guard for the scripted flag.
      if (myDelegate.isNameScripted() == nameScripted) return;
      modifying(true);
      myDelegate.setNameScripted(nameScripted);
    }

    @Override
    public boolean isNameQuoted() {
      return myDelegate.isNameQuoted();
    }

    @Override
    public void setNameQuoted(boolean nameQuoted) {
      // Same guard for the quoted flag.
      if (myDelegate.isNameQuoted() == nameQuoted) return;
      modifying(true);
      myDelegate.setNameQuoted(nameQuoted);
    }

    @Override
    public boolean isOutdated() {
      return myDelegate.isOutdated();
    }

    @Override
    public void setOutdated(boolean outdated) {
      // Same guard for outdated.
      if (myDelegate.isOutdated() == outdated) return;
      modifying(true);
      myDelegate.setOutdated(outdated);
    }

    public boolean isSubstituted() {
      // Read from the wrapper's own field, not the delegate.
      return mySubstituted;
    }

    public void setSubstituted(boolean substituted) {
      if (mySubstituted == substituted) return;
      // Uses modifying(false), unlike the delegated setters, then stores the flag and calls
      // DerbyGeneratedModelUtil.setSubstituted with the new value already in place.
      modifying(false);
      mySubstituted = substituted;
      DerbyGeneratedModelUtil.setSubstituted(this);
    }

    @Override
    public int getIntrospectionVersion() {
      return myDelegate.getIntrospectionVersion();
    }

    @Override
    public void setIntrospectionVersion(int introspectionVersion) {
      // An unchanged version returns early.
      if (myDelegate.getIntrospectionVersion() == introspectionVersion) return;
      modifying(true);
      myDelegate.setIntrospectionVersion(introspectionVersion);
    }

    @Override
    public @Nullable Date getIntrospectionTimestamp() {
      return myDelegate.getIntrospectionTimestamp();
    }

    @Override
    public void setIntrospectionTimestamp(@Nullable Date introspectionTimestamp) {
      // Timestamps are nullable on both sides, so the comparison goes through eq.
      if (DerbyImplModel.eq(myDelegate.getIntrospectionTimestamp(), introspectionTimestamp)) return;
      modifying(true);
      myDelegate.setIntrospectionTimestamp(introspectionTimestamp);
    }

    @Override
    public boolean isCurrent() {
      return myDelegate.isCurrent();
    }

    @Override
    public void setCurrent(boolean current) {
      // An unchanged current flag returns early.
      if (myDelegate.isCurrent() == current) return;
      modifying(true);
      myDelegate.setCurrent(current);
    }
  }


  /**
   * Live role: a leaf under Root with no families; the name flags and outdated live in the
   * delegate.
   */
  static final class Role extends BaseRegularNamedElement<DerbyRole> implements DerbyRole {
    @Override
    @NotNull
    public ObjectKind getKind() {
      // The same kind as LightRole.
      return ObjectKind.ROLE;
    }

    /**
     * Private; roles are built only by Root's role family.
     */
    private Role(@NotNull BaseFamily<DerbyRole, Role> family, 
                 @Nullable DerbyRole delegate) {
      super(family, delegate);
    }

    @Override
    @NotNull
    public Root getParent() {
      // The owning family belongs to a Root, hence the cast.
      final Root owner = (Root)getParentFamily().owner;
      return owner;
    }

    @Override
    @NotNull
    public BaseNamingFamily<DerbyRole, Role> getParentFamily() {
      // Narrows the base family to the naming family that Root created.
      return (BaseNamingFamily<DerbyRole, Role>)super.getParentFamily();
    }

    @Override
    @NotNull
    public BasicElement getDasParent() {
      // The parent Root.
      return getParent();
    }

    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      // Forwards to the delegate.
      myDelegate.exportProperties(consumer);
    }

    @Override
    public void importProperties(@NotNull Map<String, String> _properties) {
      // Forwards to the delegate.
      myDelegate.importProperties(_properties);
    }

    @Override
    @NotNull
    public DerbyImplModel getModel() {
      // Reached through the parent Root.
      return getParent().getModel();
    }

    @Override
    @NotNull
    public JBIterable<@NotNull ? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      // The helper selects children by kind; roles have none of their own.
      return DerbyGeneratedModelUtil.getDasChildren((BasicModElement)this, kind);
    }

    @Override
    @NotNull
    public JBIterable<@NotNull ? extends BasicModElement> getChildren() {
      // Roles have no children, so this is always empty.
      return JBIterable.empty();
    }

    @Override
    @NotNull
    public List<ObjectKind> getFamilyKinds() {
      // No child kinds.
      return Collections.emptyList();
    }

    @Override
    @NotNull
    public List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      // No families.
      return Collections.emptyList();
    }

    public boolean hasChildren() {
      // Always false for a role.
      return false;
    }

    @Override
    @Nullable
    public String getRealName() {
      // Derived by the helper.
      return DerbyGeneratedModelUtil.getRealName((BasicNamedElement)this);
    }

    @Override
    @Nullable
    public String getNaturalName() {
      return DerbyGeneratedModelUtil.getNaturalName((BasicNamedElement)this);
    }

    @Override
    @NotNull
    public String identity() {
      // Surrogate parts are included.
      return this.identity(true);
    }

    @Override
    @NotNull
    public Iterable<? extends BasicElement> getPredecessors() {
      // General element overload.
      return DerbyGeneratedModelUtil.getPredecessors((BasicElement)this);
    }

    @NotNull
    @Override
    public boolean isElementSurrogate() {
      // Decided by the helper.
      return DerbyGeneratedModelUtil.isElementSurrogate(this);
    }

    @NotNull
    public String calculateDisplayOrder() {
      // General element overload.
      return DerbyGeneratedModelUtil.calculateDisplayOrder((BasicElement)this);
    }

    @NotNull
    public String identity(boolean includingSurrogate) {
      // General element overload.
      return DerbyGeneratedModelUtil.identity((BasicElement)this, includingSurrogate);
    }

    @NotNull
    public String getDisplayName() {
      // Derived by the helper.
      return DerbyGeneratedModelUtil.getDisplayName(this);
    }

    @Override
    @Nullable
    public String getComment() {
      // Read through the helper.
      return DerbyGeneratedModelUtil.getComment(this);
    }

    @Override
    public void setComment(@Nullable String comment) {
      // Written through the helper.
      DerbyGeneratedModelUtil.setComment(this, comment);
    }

    @Override
    public boolean isAutoCreated() {
      // Derived, not stored.
      return DerbyGeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public BasicDatabase getDatabase() {
      // The parent Root answers with itself, as it does for Schema.
      final BasicElement parent = getParent();
      return parent != null ? parent.getDatabase() : null;
    }

    @Override
    @Nullable
    public BasicSchema getSchema() {
      // Root and LightRoot, the DerbyRoot classes in this model, both return null from getSchema,
      // so a role reports no schema.
      final DerbyRoot root = getRoot();
      return root != null ? root.getSchema() : null;
    }

    @Override
    @Nullable
    public BaseFamily<?, ?> familyOf(@NotNull ObjectKind kind) {
      // Roles own no families, so every kind yields null.
      return null;
    }

    @NotNull
    @Override
    public String getName() {
      // Read from the delegate.
      return myDelegate.getName();
    }

    @Override
    public void setName(@NotNull String name) {
      // An unchanged name returns early; otherwise the rename follows the same order as
      // Schema.setName.
      if(myDelegate.getName().equals(name)) return;
      modifying(true);
      // Read before the delegate changes, so it really is the old name.
      final String oldName = getName();
      myDelegate.setName(name);
      DerbyGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameSurrogate() {
      return myDelegate.isNameSurrogate();
    }

    @Override
    public void setNameSurrogate(boolean nameSurrogate) {
      // An unchanged flag returns early.
      if(myDelegate.isNameSurrogate() == nameSurrogate) return;
      modifying(true);
      myDelegate.setNameSurrogate(nameSurrogate);
    }

    @Override
    public boolean isNameScripted() {
      return myDelegate.isNameScripted();
    }

    @Override
    public void setNameScripted(boolean nameScripted) {
      // Same guard for the scripted flag.
      if(myDelegate.isNameScripted() == nameScripted) return;
      modifying(true);
      myDelegate.setNameScripted(nameScripted);
    }

    @Override
    public boolean isNameQuoted() {
      return myDelegate.isNameQuoted();
    }

    @Override
    public void setNameQuoted(boolean nameQuoted) {
      // Same guard for the quoted flag.
      if(myDelegate.isNameQuoted() == nameQuoted) return;
      modifying(true);
      myDelegate.setNameQuoted(nameQuoted);
    }

    @Override
    public boolean isOutdated() {
      return myDelegate.isOutdated();
    }

    @Override
    public void setOutdated(boolean outdated) {
      // Same guard for outdated.
      if(myDelegate.isOutdated() == outdated) return;
      modifying(true);
      myDelegate.setOutdated(outdated);
    }

  }
  /**
   * Live sequence under a Schema; stored properties live in the delegate, and cache size and
   * cycling are fixed values.
   */
  static final class Sequence extends BaseRegularNamedElement<DerbySequence> implements DerbySequence {
    @Override
    @NotNull
    public ObjectKind getKind() {
      // The same kind as LightSequence.
      return ObjectKind.SEQUENCE;
    }

    /**
     * Private; built only by the schema's sequence family.
     */
    private Sequence(@NotNull BaseFamily<DerbySequence, Sequence> family, 
                     @Nullable DerbySequence delegate) {
      super(family, delegate);
    }

    @Override
    @NotNull
    public Schema getParent() {
      // The owning family belongs to a Schema.
      final Schema owner = (Schema)getParentFamily().owner;
      return owner;
    }

    @Override
    @NotNull
    public BaseNamingFamily<DerbySequence, Sequence> getParentFamily() {
      // Narrows to the naming family that Schema created.
      return (BaseNamingFamily<DerbySequence, Sequence>)super.getParentFamily();
    }

    @Override
    @NotNull
    public BasicElement getDasParent() {
      // The parent Schema.
      return getParent();
    }

    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      // Forwards to the delegate.
      myDelegate.exportProperties(consumer);
    }

    @Override
    public void importProperties(@NotNull Map<String, String> _properties) {
      // Forwards to the delegate.
      myDelegate.importProperties(_properties);
    }

    @Override
    @NotNull
    public DerbyImplModel getModel() {
      // Sequence → Schema → Root, which holds the model.
      return getParent().getModel();
    }

    @Override
    @NotNull
    public JBIterable<@NotNull ? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      // Delegated to the helper.
      return DerbyGeneratedModelUtil.getDasChildren((BasicModElement)this, kind);
    }

    @Override
    @NotNull
    public JBIterable<@NotNull ? extends BasicModElement> getChildren() {
      // Sequences have no children.
      return JBIterable.empty();
    }

    @Override
    @NotNull
    public List<ObjectKind> getFamilyKinds() {
      // No child kinds.
      return Collections.emptyList();
    }

    @Override
    @NotNull
    public List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      // No families.
      return Collections.emptyList();
    }

    public boolean hasChildren() {
      // Always false for a sequence.
      return false;
    }

    @Override
    @Nullable
    public String getRealName() {
      // Derived by the helper.
      return DerbyGeneratedModelUtil.getRealName((BasicNamedElement)this);
    }

    @Override
    @Nullable
    public String getNaturalName() {
      return DerbyGeneratedModelUtil.getNaturalName((BasicNamedElement)this);
    }

    @Override
    @NotNull
    public String identity() {
      // Surrogate parts are included.
      return this.identity(true);
    }

    @Override
    @NotNull
    public Iterable<? extends BasicElement> getPredecessors() {
      // General element overload.
      return DerbyGeneratedModelUtil.getPredecessors((BasicElement)this);
    }

    @NotNull
    @Override
    public boolean isElementSurrogate() {
      // Decided by the helper.
      return DerbyGeneratedModelUtil.isElementSurrogate(this);
    }

    @NotNull
    public String calculateDisplayOrder() {
      // General element overload.
      return DerbyGeneratedModelUtil.calculateDisplayOrder((BasicElement)this);
    }

    @NotNull
    public String identity(boolean includingSurrogate) {
      // General element overload.
      return DerbyGeneratedModelUtil.identity((BasicElement)this, includingSurrogate);
    }

    @NotNull
    public String getDisplayName() {
      // Derived by the helper.
      return DerbyGeneratedModelUtil.getDisplayName(this);
    }

    @Override
    @Nullable
    public String getComment() {
      // Read through the helper.
      return DerbyGeneratedModelUtil.getComment(this);
    }

    @Override
    public void setComment(@Nullable String comment) {
      // Written through the helper.
      DerbyGeneratedModelUtil.setComment(this, comment);
    }

    @Override
    public long getCacheSize() {
      // Fixed at -1 and not delegated; setCacheSize ignores its argument, just as in the light
      // sequence.
      return -1L;
    }

    /**
     * Has an empty body, so the cache size stays -1.
     */
    @Override
    public void setCacheSize(long cacheSize) {
      
    }

    @Override
    public boolean isCycled() {
      // Fixed at false and not delegated.
      return false;
    }

    /**
     * Has an empty body.
     */
    @Override
    public void setCycled(boolean cycled) {
      
    }

    @Override
    public boolean isAutoCreated() {
      // Derived, not stored.
      return DerbyGeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public BasicDatabase getDatabase() {
      // Sequence → Schema → Root, whose getDatabase returns itself.
      final BasicElement parent = getParent();
      return parent != null ? parent.getDatabase() : null;
    }

    @Override
    @Nullable
    public BaseFamily<?, ?> familyOf(@NotNull ObjectKind kind) {
      // Sequences own no families.
      return null;
    }

    @NotNull
    @Override
    public String getName() {
      // Read from the delegate.
      return myDelegate.getName();
    }

    @Override
    public void setName(@NotNull String name) {
      // Same guarded rename as in Schema.
      if(myDelegate.getName().equals(name)) return;
      modifying(true);
      final String oldName = getName();
      myDelegate.setName(name);
      DerbyGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameSurrogate() {
      return myDelegate.isNameSurrogate();
    }

    @Override
    public void setNameSurrogate(boolean nameSurrogate) {
      // An unchanged flag returns early.
      if(myDelegate.isNameSurrogate() == nameSurrogate) return;
      modifying(true);
      myDelegate.setNameSurrogate(nameSurrogate);
    }

    @Override
    public boolean isNameScripted() {
      return myDelegate.isNameScripted();
    }

    @Override
    public void setNameScripted(boolean nameScripted) {
      // Same guard for the scripted flag.
      if(myDelegate.isNameScripted() == nameScripted) return;
      modifying(true);
      myDelegate.setNameScripted(nameScripted);
    }

    @Override
    public boolean isNameQuoted() {
      return myDelegate.isNameQuoted();
    }

    @Override
    public void setNameQuoted(boolean nameQuoted) {
      // Same guard for the quoted flag.
      if(myDelegate.isNameQuoted() == nameQuoted) return;
      modifying(true);
      myDelegate.setNameQuoted(nameQuoted);
    }

    @Override
    public boolean isOutdated() {
      return myDelegate.isOutdated();
    }

    @Override
    public void setOutdated(boolean outdated) {
      // Same guard for outdated.
      if(myDelegate.isOutdated() == outdated) return;
      modifying(true);
      myDelegate.setOutdated(outdated);
    }

    @Override
    @NotNull
    public SequenceIdentity getSequenceIdentity() {
      // Read from the delegate.
      return myDelegate.getSequenceIdentity();
    }

    @Override
    public void setSequenceIdentity(@NotNull SequenceIdentity sequenceIdentity) {
      // The identity is non-null, so equals is called on the stored value.
      if(myDelegate.getSequenceIdentity().equals(sequenceIdentity)) return;
      modifying(true);
      myDelegate.setSequenceIdentity(sequenceIdentity);
    }

  }


  /**
   * Live table under a Schema. It owns six child families and forwards stored properties to its
   * delegate.
   */
  static final class Table extends BaseRegularNamedElement<DerbyTable> implements DerbyTable {
    /**
     * The column family is a positioning family, so columns also carry a position; the other five
     * families are plain naming families.
     */
    private final BasePositioningNamingFamily<? extends DerbyTableColumn, TableColumn> myColumns = new BasePositioningNamingFamily<>(this, ObjectKind.COLUMN, TableColumn::new);
    private final BaseNamingFamily<? extends DerbyIndex, Index> myIndices = new BaseNamingFamily<>(this, ObjectKind.INDEX, Index::new);
    private final BaseNamingFamily<? extends DerbyKey, Key> myKeys = new BaseNamingFamily<>(this, ObjectKind.KEY, Key::new);
    private final BaseNamingFamily<? extends DerbyForeignKey, ForeignKey> myForeignKeys = new BaseNamingFamily<>(this, ObjectKind.FOREIGN_KEY, ForeignKey::new);
    private final BaseNamingFamily<? extends DerbyCheck, Check> myChecks = new BaseNamingFamily<>(this, ObjectKind.CHECK, Check::new);
    /**
     * Trigger wrappers are built with Trigger::new.
     */
    private final BaseNamingFamily<? extends DerbyTrigger, Trigger> myTriggers = new BaseNamingFamily<>(this, ObjectKind.TRIGGER, Trigger::new);

    @NotNull
    @Override
    public ObjectKind getKind() {
      // The same kind as LightTable.
      return com.intellij.database.model.ObjectKind.TABLE;
    }

    /**
     * Private; built only by the schema's table family.
     */
    private Table(@NotNull BaseFamily<DerbyTable, Table> parentFamily, @Nullable DerbyTable delegate) {
      super(parentFamily, delegate);
    }

    @NotNull
    @Override
    public Schema getParent() {
      // The owning family belongs to a Schema.
      return (Schema)getParentFamily().owner;
    }

    @NotNull
    @Override
    public BaseNamingFamily<DerbyTable, Table> getParentFamily() {
      // Narrows to the naming family that Schema created.
      return (BaseNamingFamily<DerbyTable, Table>)super.getParentFamily();
    }

    @NotNull
    @Override
    public BasicElement getDasParent() {
      // The parent Schema.
      return getParent();
    }

    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      // Forwards to the delegate.
      myDelegate.exportProperties(consumer);
    }

    @Override
    public void importProperties(@NotNull Map<String,String> _properties) {
      // Forwards to the delegate.
      myDelegate.importProperties(_properties);
    }

    @NotNull
    @Override
    public DerbyImplModel getModel() {
      // Table → Schema → Root, which holds the model.
      return getParent().getModel();
    }

    @NotNull
    @Override
    public JBIterable<? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      // Delegated to the helper.
      return DerbyGeneratedModelUtil.getDasChildren(this, kind);
    }

    @NotNull
    @Override
    public JBIterable<? extends BasicModElement> getChildren() {
      // Flattens the families in getFamilies order: columns, then indices, keys, foreign keys,
      // checks and triggers.
      return JBIterable.from(getFamilies()).flatten(Functions.id());
    }

    @NotNull
    @Override
    public List<ObjectKind> getFamilyKinds() {
      // Six kinds, in the same order as the families and LightTable's descriptor children.
      return Arrays.asList(ObjectKind.COLUMN, ObjectKind.INDEX, ObjectKind.KEY, ObjectKind.FOREIGN_KEY, ObjectKind.CHECK, ObjectKind.TRIGGER);
    }

    @NotNull
    @Override
    public List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      // A fixed family order that getChildren relies on.
      return Arrays.asList(myColumns, myIndices, myKeys, myForeignKeys, myChecks, myTriggers);
    }

    public boolean hasChildren() {
      // True if any of the six families is non-empty, checked from columns through triggers.
      return !myColumns.isEmpty() ||
             !myIndices.isEmpty() ||
             !myKeys.isEmpty() ||
             !myForeignKeys.isEmpty() ||
             !myChecks.isEmpty() ||
             !myTriggers.isEmpty();
    }

    @Override
    public @Nullable String getRealName() {
      // Derived by the helper.
      return DerbyGeneratedModelUtil.getRealName(this);
    }

    @Override
    @Nullable
    public String getNaturalName() {
      return DerbyGeneratedModelUtil.getNaturalName(this);
    }

    @Override
    @NotNull
    public String identity() {
      // Surrogate parts are included.
      return identity(true);
    }

    @Override
    public @NotNull Iterable<? extends BasicElement> getPredecessors() {
      // Predecessors are computed by the helper.
      return DerbyGeneratedModelUtil.getPredecessors(this);
    }

    @Override
    public @NotNull boolean isElementSurrogate() {
      // Decided by the helper.
      return DerbyGeneratedModelUtil.isElementSurrogate(this);
    }

    @NotNull
    public String calculateDisplayOrder() {
      // Derived by the helper.
      return DerbyGeneratedModelUtil.calculateDisplayOrder(this);
    }

    @NotNull
    @Override
    public String identity(boolean includingSurrogate) {
      // No cast; the overload follows Table's static type.
      return DerbyGeneratedModelUtil.identity(this, includingSurrogate);
    }

    @NotNull
    public String getDisplayName() {
      // Derived by the helper.
      return DerbyGeneratedModelUtil.getDisplayName(this);
    }

    @Override
    @Nullable
    public String getComment() {
      // Read through the helper.
      return DerbyGeneratedModelUtil.getComment(this);
    }

    @Override
    public void setComment(@Nullable String comment) {
      // Written through the helper.
      DerbyGeneratedModelUtil.setComment(this, comment);
    }

    @Override
    public boolean isAutoCreated() {
      // Derived, not stored.
      return DerbyGeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public BasicDatabase getDatabase() {
      BasicElement parent = getParent();
      // Resolved through the parent Schema and then its Root: Table → Schema → Root.
      return parent != null ? parent.getDatabase() : null;
    }

    @NotNull
    @Override
    public ModPositioningNamingFamily<? extends DerbyTableColumn> getColumns() {
      // The live column family.
      return myColumns;
    }

    @NotNull
    @Override
    public ModNamingFamily<? extends DerbyIndex> getIndices() {
      // The live index family.
      return myIndices;
    }

    @NotNull
    @Override
    public ModNamingFamily<? extends DerbyKey> getKeys() {
      // The live key family.
      return myKeys;
    }

    @NotNull
    @Override
    public ModNamingFamily<? extends DerbyForeignKey> getForeignKeys() {
      // The live foreign-key family.
      return myForeignKeys;
    }

    @NotNull
    @Override
    public ModNamingFamily<? extends DerbyCheck> getChecks() {
      // The live check family.
      return myChecks;
    }

    @NotNull
    @Override
    public ModNamingFamily<? extends DerbyTrigger> getTriggers() {
      // The live trigger family.
      return myTriggers;
    }

    @Nullable
    @Override
    public BaseFamily<?, ?> familyOf(@NotNull ObjectKind kind) {
      // Maps each of the six child kinds to its family; ROUTINE or any other kind gives null.
      if (kind == ObjectKind.COLUMN) {
        return myColumns;
      }

      if (kind == ObjectKind.INDEX) {
        return myIndices;
      }

      if (kind == ObjectKind.KEY) {
        return myKeys;
      }

      if (kind == ObjectKind.FOREIGN_KEY) {
        return myForeignKeys;
      }

      if (kind == ObjectKind.CHECK) {
        return myChecks;
      }

      if (kind == ObjectKind.TRIGGER) {
        return myTriggers;
      }
      // Reached for any kind a table does not own.
      return null;
    }

    @NotNull
    @Override
    public String getName() {
      // Read from the delegate.
      return myDelegate.getName();
    }

    @Override
    public void setName(@NotNull String name) {
      // Same guarded rename as in Schema.
      if (myDelegate.getName().equals(name)) {
        return;
      }
      modifying(true);
      // Read before the delegate changes.
      String oldName = getName();
      myDelegate.setName(name);
      DerbyGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameSurrogate() {
      return myDelegate.isNameSurrogate();
    }

    @Override
    public void setNameSurrogate(boolean nameSurrogate) {
      // An unchanged flag returns early.
      if (myDelegate.isNameSurrogate() == nameSurrogate) {
        return;
      }
      modifying(true);
      myDelegate.setNameSurrogate(nameSurrogate);
    }

    @Override
    public boolean isNameScripted() {
      return myDelegate.isNameScripted();
    }

    @Override
    public void setNameScripted(boolean nameScripted) {
      // Same guard for the scripted flag.
      if (myDelegate.isNameScripted() == nameScripted) {
        return;
      }
      modifying(true);
      myDelegate.setNameScripted(nameScripted);
    }

    @Override
    public boolean isNameQuoted() {
      return myDelegate.isNameQuoted();
    }

    @Override
    public void setNameQuoted(boolean nameQuoted) {
      // Same guard for the quoted flag.
      if (myDelegate.isNameQuoted() == nameQuoted) {
        return;
      }
      modifying(true);
      myDelegate.setNameQuoted(nameQuoted);
    }

    @Override
    public boolean isOutdated() {
      return myDelegate.isOutdated();
    }

    @Override
    public void setOutdated(boolean outdated) {
      // Same guard for outdated.
      if (myDelegate.isOutdated() == outdated) {
        return;
      }
      modifying(true);
      myDelegate.setOutdated(outdated);
    }

    @Override
    public boolean isSystem() {
      // Read from the delegate.
      return myDelegate.isSystem();
    }

    @Override
    public void setSystem(boolean system) {
      // An unchanged system flag returns early.
      if (myDelegate.isSystem() == system) {
        return;
      }
      modifying(true);
      myDelegate.setSystem(system);
    }

    @Override
    public boolean isTemporary() {
      // Read from the delegate.
      return myDelegate.isTemporary();
    }

    @Override
    public void setTemporary(boolean temporary) {
      // An unchanged temporary flag returns early.
      if (myDelegate.isTemporary() == temporary) {
        return;
      }
      modifying(true);
      myDelegate.setTemporary(temporary);
    }
  }


  static final class TableColumn extends BaseRegularNamedElement<DerbyTableColumn> implements DerbyTableColumn {
    @Override
    public @NotNull ObjectKind getKind() {
      ObjectKind kind = ObjectKind.COLUMN;
      // Index 0 here; the indices grow in declaration order and end with 21 in setDataType.
      if (kind == null) $$$reportNull$$$0(0);
      return kind;
    }

    /**
     * Private; built only by the table's column family.
     */
    private TableColumn(@NotNull BaseFamily<DerbyTableColumn, TableColumn> parentFamily, @Nullable DerbyTableColumn delegate) {
      super(parentFamily, delegate);
    }

    @Override
    public @NotNull Table getParent() {
      // The owning family belongs to a Table.
      Table owner = ((Table)getParentFamily().owner);
      // A null owner is reported with index 2.
      if (owner == null) $$$reportNull$$$0(2);
      return owner;
    }

    @Override
    public @NotNull BasePositioningNamingFamily<DerbyTableColumn, TableColumn> getParentFamily() {
      // Narrows to the positioning family that Table created.
      BasePositioningNamingFamily parentFamily = ((BasePositioningNamingFamily)super.getParentFamily());
      if (parentFamily == null) $$$reportNull$$$0(3);
      return parentFamily;
    }

    @Override
    public @NotNull BasicElement getDasParent() {
      Table parent = getParent();
      // Reported with index 4 if getParent gives null.
      if (parent == null) $$$reportNull$$$0(4);
      return parent;
    }

    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      // A null consumer is reported with index 5 before the delegate is called.
      if (consumer == null) $$$reportNull$$$0(5);
      myDelegate.exportProperties(consumer);
    }

    @Override
    public void importProperties(@NotNull Map<String, String> _properties) {
      // A null map is reported with index 6.
      if (_properties == null) $$$reportNull$$$0(6);
      myDelegate.importProperties(_properties);
    }

    @Override
    public @NotNull DerbyImplModel getModel() {
      // TableColumn → Table → Schema → Root, which holds the model.
      DerbyImplModel model = getParent().getModel();
      if (model == null) $$$reportNull$$$0(7);
      return model;
    }

    @Override
    public @NotNull JBIterable<? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      // Delegated to the helper, with a null result reported as index 8.
      JBIterable<? extends BasicModElement> dasChildren = DerbyGeneratedModelUtil.getDasChildren((BasicModElement)this, kind);
      if (dasChildren == null) $$$reportNull$$$0(8);
      return dasChildren;
    }

    @Override
    public @NotNull JBIterable<? extends BasicModElement> getChildren() {
      // Columns have no children.
      JBIterable<BasicModElement> children = JBIterable.empty();
      if (children == null) $$$reportNull$$$0(9);
      return children;
    }

    @Override
    public @NotNull List<ObjectKind> getFamilyKinds() {
      // No child kinds.
      List<ObjectKind> kinds = Collections.emptyList();
      if (kinds == null) $$$reportNull$$$0(10);
      return kinds;
    }

    @Override
    public @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      // No families.
      List<ModFamily<? extends BasicModElement>> families = Collections.emptyList();
      if (families == null) $$$reportNull$$$0(11);
      return families;
    }

    public boolean hasChildren() {
      // Always false for a column.
      return false;
    }

    @Override
    public @Nullable String getRealName() {
      // Derived by the helper.
      return DerbyGeneratedModelUtil.getRealName((BasicNamedElement)this);
    }

    @Override
    public @Nullable String getNaturalName() {
      return DerbyGeneratedModelUtil.getNaturalName((BasicNamedElement)this);
    }

    @Override
    public @NotNull String identity() {
      // Surrogate parts are included; a null result is reported with index 12.
      String identity = identity(true);
      if (identity == null) $$$reportNull$$$0(12);
      return identity;
    }

    @Override
    public @NotNull Iterable<? extends BasicElement> getPredecessors() {
      // General element overload.
      Iterable<? extends BasicElement> predecessors = DerbyGeneratedModelUtil.getPredecessors((BasicElement)this);
      if (predecessors == null) $$$reportNull$$$0(13);
      return predecessors;
    }

    @Override
    public @NotNull boolean isElementSurrogate() {
      // Decided by the helper.
      return DerbyGeneratedModelUtil.isElementSurrogate(this);
    }

    public @NotNull String calculateDisplayOrder() {
      // The BasicArrangedElement overload, shared with view columns and arguments.
      String displayOrder = DerbyGeneratedModelUtil.calculateDisplayOrder((BasicArrangedElement)this);
      if (displayOrder == null) $$$reportNull$$$0(14);
      return displayOrder;
    }

    public @NotNull String identity(boolean includingSurrogate) {
      // General element overload.
      String identity = DerbyGeneratedModelUtil.identity((BasicElement)this, includingSurrogate);
      if (identity == null) $$$reportNull$$$0(15);
      return identity;
    }

    public @NotNull String getDisplayName() {
      // Derived by the helper.
      String displayName = DerbyGeneratedModelUtil.getDisplayName(this);
      if (displayName == null) $$$reportNull$$$0(16);
      return displayName;
    }

    @Override
    public @Nullable String getComment() {
      // Read through the helper.
      return DerbyGeneratedModelUtil.getComment(this);
    }

    @Override
    public void setComment(@Nullable String comment) {
      // Written through the helper.
      DerbyGeneratedModelUtil.setComment(this, comment);
    }

    @Override
    public boolean isAutoInc() {
      // Auto-increment is derived by the helper, not kept in the delegate.
      return DerbyGeneratedModelUtil.isAutoInc(this);
    }

    @Override
    public void setAutoInc(boolean autoInc) {
      // Passed to the helper, with no guard here.
      DerbyGeneratedModelUtil.setAutoInc(this, autoInc);
    }

    @Override
    public boolean isComputed() {
      // Derived by the helper.
      return DerbyGeneratedModelUtil.isComputed(this);
    }

    @Override
    public void setComputed(boolean computed) {
      // Passed to the helper.
      DerbyGeneratedModelUtil.setComputed(this, computed);
    }

    @Override
    public boolean isAutoCreated() {
      // Derived, not stored.
      return DerbyGeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public BasicDatabase getDatabase() {
      // TableColumn → Table → Schema → Root, whose getDatabase returns itself.
      BasicElement parent = getParent();
      return parent != null ? parent.getDatabase() : null;
    }

    @Override
    public @Nullable DerbySchema getSchema() {
      // Goes through getTable, which this class does not declare, and then the table's schema; the
      // result is null when no table is found.
      DerbyTable table = ((DerbyTableColumn)this).getTable();
      return table == null ? null : table.getSchema();
    }

    @Override
    public @Nullable BaseFamily<?, ?> familyOf(@NotNull ObjectKind kind) {
      // A null kind is reported with index 17; any kind still yields null, because columns own no
      // families.
      if (kind == null) {
        $$$reportNull$$$0(17);
      }

      return null;
    }

    @Override
    public short getPosition() {
      // Read from the delegate.
      return myDelegate.getPosition();
    }

    @Override
    public void setPosition(short position) {
      // Position changes are guarded like the other stored properties.
      if (myDelegate.getPosition() == position) return;
      modifying(true);
      myDelegate.setPosition(position);
    }

    @Override
    public @NotNull String getName() {
      // Read from the delegate and checked for null with index 18.
      String name = myDelegate.getName();
      if (name == null) $$$reportNull$$$0(18);
      return name;
    }

    @Override
    public void setName(@NotNull String name) {
      // A null argument is reported with index 19 before anything changes.
      if (name == null) $$$reportNull$$$0(19);
      // An unchanged name returns before modifying.
      if (myDelegate.getName().equals(name)) return;
      modifying(true);
      // Read before the delegate changes.
      String oldName = getName();
      myDelegate.setName(name);
      // The helper receives the old name after the delegate holds the new one.
      DerbyGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameSurrogate() {
      return myDelegate.isNameSurrogate();
    }

    @Override
    public void setNameSurrogate(boolean nameSurrogate) {
      // An unchanged flag returns early.
      if (myDelegate.isNameSurrogate() == nameSurrogate) return;
      modifying(true);
      myDelegate.setNameSurrogate(nameSurrogate);
    }

    @Override
    public boolean isNameScripted() {
      return myDelegate.isNameScripted();
    }

    @Override
    public void setNameScripted(boolean nameScripted) {
      // Same guard for the scripted flag.
      if (myDelegate.isNameScripted() == nameScripted) return;
      modifying(true);
      myDelegate.setNameScripted(nameScripted);
    }

    @Override
    public boolean isNameQuoted() {
      return myDelegate.isNameQuoted();
    }

    @Override
    public void setNameQuoted(boolean nameQuoted) {
      // Same guard for the quoted flag.
      if (myDelegate.isNameQuoted() == nameQuoted) return;
      modifying(true);
      myDelegate.setNameQuoted(nameQuoted);
    }

    @Override
    public boolean isOutdated() {
      return myDelegate.isOutdated();
    }

    @Override
    public void setOutdated(boolean outdated) {
      // Same guard for outdated.
      if (myDelegate.isOutdated() == outdated) return;
      modifying(true);
      myDelegate.setOutdated(outdated);
    }

    @Override
    public @NotNull DataType getDataType() {
      // Read from the delegate and checked for null with index 20.
      DataType dataType = myDelegate.getDataType();
      if (dataType == null) $$$reportNull$$$0(20);
      return dataType;
    }

    @Override
    public void setDataType(@NotNull DataType dataType) {
      // A null data type is reported with index 21.
      if (dataType == null) $$$reportNull$$$0(21);
      // Data types are compared with equals on the stored value.
      if (myDelegate.getDataType().equals(dataType)) return;
      modifying(true);
      myDelegate.setDataType(dataType);
    }

    @Override
    public boolean isNotNull() {
      // Read from the delegate.
      return myDelegate.isNotNull();
    }

    @Override
    public void setNotNull(boolean notNull) {
      // An unchanged not-null flag returns early.
      if (myDelegate.isNotNull() == notNull) return;
      modifying(true);
      myDelegate.setNotNull(notNull);
    }

    @Override
    public @Nullable SequenceIdentity getSequenceIdentity() {
      // May be null.
      return myDelegate.getSequenceIdentity();
    }

    @Override
    public void setSequenceIdentity(@Nullable SequenceIdentity sequenceIdentity) {
      // Identities are nullable, so the guard uses eq.
      if (DerbyImplModel.eq(myDelegate.getSequenceIdentity(), sequenceIdentity)) return;
      modifying(true);
      myDelegate.setSequenceIdentity(sequenceIdentity);
    }

    @Override
    public @Nullable String getDefaultExpression() {
      // Read from the delegate.
      return myDelegate.getDefaultExpression();
    }

    @Override
    public void setDefaultExpression(@Nullable String defaultExpression) {
      // Guarded with eq; the delegate then applies its own nullize step.
      if (DerbyImplModel.eq(myDelegate.getDefaultExpression(), defaultExpression)) return;
      modifying(true);
      myDelegate.setDefaultExpression(defaultExpression);
    }
  }


  /**
   * Live view under a Schema, with a single positioning family of view columns; the constraint
   * families are all NullFamily.
   */
  static final class View extends BaseRegularNamedElement<DerbyView> implements DerbyView {
    /**
     * Columns are built with ViewColumn::new, and their positions are tracked by the family.
     */
    private final BasePositioningNamingFamily<? extends DerbyViewColumn, ViewColumn> myColumns =
      new BasePositioningNamingFamily<>(this, ObjectKind.COLUMN, ViewColumn::new);

    /**
     * Private; built only by the schema's view family.
     */
    private View(@NotNull BaseFamily<DerbyView, View> parentFamily, @Nullable DerbyView delegate) {
      super(parentFamily, delegate);
    }

    @Override
    public @NotNull ObjectKind getKind() {
      // The same kind as LightView.
      return ObjectKind.VIEW;
    }

    @Override
    public @NotNull Schema getParent() {
      // The owning family belongs to a Schema.
      return (Schema)getParentFamily().owner;
    }

    @Override
    public @NotNull BaseNamingFamily<DerbyView, View> getParentFamily() {
      // Narrows to the naming family that Schema created.
      return (BaseNamingFamily<DerbyView, View>)super.getParentFamily();
    }

    @Override
    public @NotNull BasicElement getDasParent() {
      // The parent Schema.
      return getParent();
    }

    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      // Forwards to the delegate.
      myDelegate.exportProperties(consumer);
    }

    @Override
    public void importProperties(@NotNull Map<String, String> _properties) {
      // Forwards to the delegate.
      myDelegate.importProperties(_properties);
    }

    @Override
    public @NotNull DerbyImplModel getModel() {
      // View → Schema → Root, which holds the model.
      return getParent().getModel();
    }

    @Override
    public @NotNull JBIterable<? extends @NotNull BasicModElement> getDasChildren(final @Nullable ObjectKind kind) {
      // Delegated to the helper.
      return DerbyGeneratedModelUtil.getDasChildren((BasicModElement)this, kind);
    }

    @Override
    public @NotNull JBIterable<? extends @NotNull BasicModElement> getChildren() {
      // Only the column family exists, so this yields the columns in family order.
      return JBIterable.from(getFamilies()).flatten(Functions.id());
    }

    @Override
    public @NotNull List<ObjectKind> getFamilyKinds() {
      // Only COLUMN.
      return Collections.singletonList(ObjectKind.COLUMN);
    }

    @Override
    public @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      // The single column family.
      return Collections.singletonList(myColumns);
    }

    public boolean hasChildren() {
      // True once any column is present.
      return !myColumns.isEmpty();
    }

    @Override
    public @Nullable String getRealName() {
      // Derived by the helper.
      return DerbyGeneratedModelUtil.getRealName((BasicNamedElement)this);
    }

    @Override
    public @Nullable String getNaturalName() {
      return DerbyGeneratedModelUtil.getNaturalName((BasicNamedElement)this);
    }

    @Override
    public @NotNull String identity() {
      // Surrogate parts are included.
      return identity(true);
    }

    @Override
    public @NotNull Iterable<? extends BasicElement> getPredecessors() {
      // General element overload.
      return DerbyGeneratedModelUtil.getPredecessors((BasicElement)this);
    }

    @Override
    public @NotNull boolean isElementSurrogate() {
      // Decided by the helper.
      return DerbyGeneratedModelUtil.isElementSurrogate(this);
    }

    public @NotNull String calculateDisplayOrder() {
      // General element overload.
      return DerbyGeneratedModelUtil.calculateDisplayOrder((BasicElement)this);
    }

    public @NotNull String identity(final boolean includingSurrogate) {
      // General element overload.
      return DerbyGeneratedModelUtil.identity((BasicElement)this, includingSurrogate);
    }

    public @NotNull String getDisplayName() {
      // Derived by the helper.
      return DerbyGeneratedModelUtil.getDisplayName(this);
    }

    @Override
    public @Nullable String getComment() {
      // Read through the helper.
      return DerbyGeneratedModelUtil.getComment(this);
    }

    @Override
    public void setComment(@Nullable String comment) {
      // Written through the helper.
      DerbyGeneratedModelUtil.setComment(this, comment);
    }

    @Override
    public boolean isInvalid() {
      // Derived by the helper.
      return DerbyGeneratedModelUtil.isInvalid(this);
    }

    @Override
    public void setInvalid(boolean invalid) {
      // Passed to the helper.
      DerbyGeneratedModelUtil.setInvalid(this, invalid);
    }

    @Override
    public boolean isObfuscated() {
      return DerbyGeneratedModelUtil.isObfuscated(this);
    }

    @Override
    public void setObfuscated(boolean obfuscated) {
      DerbyGeneratedModelUtil.setObfuscated(this, obfuscated);
    }

    @Override
    public boolean isWithDebugInfo() {
      // Derived by the helper.
      return DerbyGeneratedModelUtil.isWithDebugInfo(this);
    }

    @Override
    public void setWithDebugInfo(boolean withDebugInfo) {
      // Passed to the helper.
      DerbyGeneratedModelUtil.setWithDebugInfo(this, withDebugInfo);
    }

    @Override
    public @NotNull List<SourceError> getErrors() {
      // Errors come from the helper, not the delegate.
      return DerbyGeneratedModelUtil.getErrors(this);
    }

    @Override
    public void setErrors(@NotNull List<SourceError> errors) {
      // Passed to the helper.
      DerbyGeneratedModelUtil.setErrors(this, errors);
    }

    public void setErrors(SourceError... errors) {
      // Wraps the varargs errors into a list.
      setErrors(Arrays.asList(errors));
    }

    @Override
    public boolean isTemporary() {
      // Temporary comes from the helper for views, unlike tables, where it sits in the delegate.
      return DerbyGeneratedModelUtil.isTemporary(this);
    }

    @Override
    public void setTemporary(boolean temporary) {
      // Passed to the helper, with no guard here.
      DerbyGeneratedModelUtil.setTemporary(this, temporary);
    }

    @Override
    public boolean isAutoCreated() {
      // Derived, not stored.
      return DerbyGeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public BasicDatabase getDatabase() {
      BasicElement parent = getParent();
      // View → Schema → Root, whose getDatabase returns itself.
      return parent != null ? parent.getDatabase() : null;
    }

    @Override
    public @NotNull ModFamily<? extends BasicModIndex> getIndices() {
      // Views have no index, key, foreign-key or check families; all four getters return the
      // shared NullFamily.
      return NullFamily.INSTANCE;
    }

    @Override
    public @NotNull ModNamingFamily<? extends BasicModKey> getKeys() {
      // The same NullFamily stands in for keys.
      return NullFamily.INSTANCE;
    }

    @Override
    public @NotNull ModNamingFamily<? extends BasicModForeignKey> getForeignKeys() {
      // The same NullFamily stands in for foreign keys.
      return NullFamily.INSTANCE;
    }

    @Override
    public @NotNull ModNamingFamily<? extends BasicModCheck> getChecks() {
      // The same NullFamily stands in for checks.
      return NullFamily.INSTANCE;
    }

    @Override
    public @NotNull ModPositioningNamingFamily<? extends DerbyViewColumn> getColumns() {
      // The live column family.
      return myColumns;
    }

    @Override
    public @Nullable BaseFamily<?, ?> familyOf(@NotNull ObjectKind kind) {
      // Only COLUMN maps to a family.
      if (kind == ObjectKind.COLUMN) return myColumns;
      return null;
    }

    @Override
    public @NotNull String getName() {
      // Read from the delegate.
      return myDelegate.getName();
    }

    @Override
    public void setName(@NotNull String name) {
      // Same guarded rename as in Schema.
      if (myDelegate.getName().equals(name)) return;
      modifying(true);
      String oldName = getName();
      myDelegate.setName(name);
      DerbyGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameSurrogate() {
      return myDelegate.isNameSurrogate();
    }

    @Override
    public void setNameSurrogate(boolean nameSurrogate) {
      // An unchanged flag returns early.
      if (myDelegate.isNameSurrogate() == nameSurrogate) return;
      modifying(true);
      myDelegate.setNameSurrogate(nameSurrogate);
    }

    @Override
    public boolean isNameScripted() {
      return myDelegate.isNameScripted();
    }

    @Override
    public void setNameScripted(boolean nameScripted) {
      // Same guard for the scripted flag.
      if (myDelegate.isNameScripted() == nameScripted) return;
      modifying(true);
      myDelegate.setNameScripted(nameScripted);
    }

    @Override
    public boolean isNameQuoted() {
      return myDelegate.isNameQuoted();
    }

    @Override
    public void setNameQuoted(boolean nameQuoted) {
      // Same guard for the quoted flag.
      if (myDelegate.isNameQuoted() == nameQuoted) return;
      modifying(true);
      myDelegate.setNameQuoted(nameQuoted);
    }

    @Override
    public boolean isOutdated() {
      return myDelegate.isOutdated();
    }

    @Override
    public void setOutdated(boolean outdated) {
      // Same guard for outdated.
      if (myDelegate.isOutdated() == outdated) return;
      modifying(true);
      myDelegate.setOutdated(outdated);
    }

    @Override
    public int getSourceTextLength() {
      // Read from the delegate.
      return myDelegate.getSourceTextLength();
    }

    @Override
    public void setSourceTextLength(int sourceTextLength) {
      // An unchanged length returns early.
      if (myDelegate.getSourceTextLength() == sourceTextLength) return;
      modifying(true);
      myDelegate.setSourceTextLength(sourceTextLength);
    }

    @Override
    public boolean isSystem() {
      // Read from the delegate.
      return myDelegate.isSystem();
    }

    @Override
    public void setSystem(boolean system) {
      // An unchanged system flag returns early.
      if (myDelegate.isSystem() == system) return;
      modifying(true);
      myDelegate.setSystem(system);
    }
  }



  // ViewColumn

  static final class ViewColumn extends BaseRegularNamedElement<DerbyViewColumn> implements DerbyViewColumn {

    // Objects

    @Override
    public ObjectKind getKind() {
      // The same COLUMN kind as table columns.
      return ObjectKind.COLUMN;
    }

    /**
     * Private; built only by the view's column family through ViewColumn::new.
     */
    private ViewColumn(BaseFamily<DerbyViewColumn, ViewColumn> parentFamily, @Nullable DerbyViewColumn delegate) {
      super(parentFamily, delegate);
    }

    @Override
    public View getParent() {
      // The owning family belongs to a View.
      return (View)getParentFamily().owner;
    }

    @Override
    public BasePositioningNamingFamily<DerbyViewColumn, ViewColumn> getParentFamily() {
      // Narrows to the positioning family that View created.
      return (BasePositioningNamingFamily<DerbyViewColumn, ViewColumn>)super.getParentFamily();
    }

    @Override
    public BasicElement getDasParent() {
      // The parent View.
      return getParent();
    }

    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      ((DerbyViewColumn)myDelegate).exportProperties(consumer);
    }

    @Override
    public void importProperties(@NotNull Map<String,String> _properties) {
      ((DerbyViewColumn)myDelegate).importProperties(_properties);
    }

    @Override
    public DerbyImplModel getModel() {
      // ViewColumn → View → Schema → Root, which holds the model.
      return getParent().getModel();
    }

    @Override
    @NotNull
    public JBIterable<? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      // Delegated to the helper.
      return DerbyGeneratedModelUtil.getDasChildren(this, kind);
    }

    @Override
    @NotNull
    public JBIterable<? extends BasicModElement> getChildren() {
      // View columns have no children.
      return JBIterable.empty();
    }

    @Override
    public List<ObjectKind> getFamilyKinds() {
      // No child kinds.
      return Collections.emptyList();
    }

    @Override
    public List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      // No families.
      return Collections.emptyList();
    }

    public boolean hasChildren() {
      // Always false for a view column.
      return false;
    }

    @Nullable
    @Override
    public String getRealName() {
      // Derived by the helper.
      return DerbyGeneratedModelUtil.getRealName(this);
    }

    @Override
    public String getNaturalName() {
      // Derived by the helper.
      return DerbyGeneratedModelUtil.getNaturalName(this);
    }

    @NotNull
    @Override
    public String identity() {
      // Surrogate parts are included.
      return identity(true);
    }

    @Override
    public Iterable<? extends BasicElement> getPredecessors() {
      // Predecessors are computed by the helper.
      return DerbyGeneratedModelUtil.getPredecessors(this);
    }

    // Elements

    @Override
    public boolean isElementSurrogate() {
      // Decided by the helper.
      return DerbyGeneratedModelUtil.isElementSurrogate(this);
    }

    // DBE Elements

    @Override
    public boolean isAutoCreated() {
      // Derived, not stored.
      return DerbyGeneratedModelUtil.getAutoCreated(this);
    }

    // ArrangedElements

    public String calculateDisplayOrder() {
      // No cast; the overload follows ViewColumn's static type.
      return DerbyGeneratedModelUtil.calculateDisplayOrder(this);
    }

    public String identity(boolean includingSurrogate) {
      // No cast either.
      return DerbyGeneratedModelUtil.identity(this, includingSurrogate);
    }

    public String getDisplayName() {
      // Derived by the helper.
      return DerbyGeneratedModelUtil.getDisplayName(this);
    }

    // DatabaseOwned

    @Override
    public BasicDatabase getDatabase() {
      BasicElement parent = getParent();
      // ViewColumn → View → Schema → Root, whose getDatabase returns itself.
      return parent != null ? parent.getDatabase() : null;
    }

    // SchemaOwned

    @Override
    @Nullable
    public DerbySchema getSchema() {
      // Goes through getView, which this class does not declare, and then the view's schema.
      DerbyView parent = getView();
      return parent != null ? parent.getSchema() : null;
    }

    // Families and Parents

    @Nullable
    @Override
    public BaseFamily<?,?> familyOf(@NotNull ObjectKind kind) {
      // View columns own no families.
      return null;
    }

    // PositioningElements

    @Override
    public short getPosition() {
      // Each stored property is read through an explicit cast of myDelegate to DerbyViewColumn.
      return ((DerbyViewColumn)myDelegate).getPosition();
    }

    @Override
    public void setPosition(short position) {
      // An unchanged position returns early.
      if (((DerbyViewColumn)myDelegate).getPosition() == position) return;
      // Called before the delegate changes.
      modifying(true);
      ((DerbyViewColumn)myDelegate).setPosition(position);
    }

    // NamedElements

    @NotNull
    @Override
    public String getName() {
      // Read from the delegate through the cast.
      return ((DerbyViewColumn)myDelegate).getName();
    }

    @Override
    public void setName(@NotNull String name) {
      // Same guarded rename as the other wrappers.
      if (((DerbyViewColumn)myDelegate).getName().equals(name)) return;
      modifying(true);
      // Read before the delegate changes.
      String oldName = getName();
      ((DerbyViewColumn)myDelegate).setName(name);
      // The helper gets the old name once the new one is stored.
      DerbyGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameSurrogate() {
      return ((DerbyViewColumn)myDelegate).isNameSurrogate();
    }

    @Override
    public void setNameSurrogate(boolean nameSurrogate) {
      // An unchanged flag returns early.
      if (((DerbyViewColumn)myDelegate).isNameSurrogate() == nameSurrogate) return;
      modifying(true);
      ((DerbyViewColumn)myDelegate).setNameSurrogate(nameSurrogate);
    }

    @Override
    public boolean isNameScripted() {
      return ((DerbyViewColumn)myDelegate).isNameScripted();
    }

    @Override
    public void setNameScripted(boolean nameScripted) {
      // Same guard for the scripted flag.
      if (((DerbyViewColumn)myDelegate).isNameScripted() == nameScripted) return;
      modifying(true);
      ((DerbyViewColumn)myDelegate).setNameScripted(nameScripted);
    }

    @Override
    public boolean isNameQuoted() {
      return ((DerbyViewColumn)myDelegate).isNameQuoted();
    }

    @Override
    public void setNameQuoted(boolean nameQuoted) {
      // Same guard for the quoted flag.
      if (((DerbyViewColumn)myDelegate).isNameQuoted() == nameQuoted) return;
      modifying(true);
      ((DerbyViewColumn)myDelegate).setNameQuoted(nameQuoted);
    }

    @Override
    public boolean isOutdated() {
      return ((DerbyViewColumn)myDelegate).isOutdated();
    }

    @Override
    public void setOutdated(boolean outdated) {
      // Same guard for outdated.
      if (((DerbyViewColumn)myDelegate).isOutdated() == outdated) return;
      modifying(true);
      ((DerbyViewColumn)myDelegate).setOutdated(outdated);
    }

    // TypedElement

    @NotNull
    @Override
    public DataType getDataType() {
      // Read from the delegate.
      return ((DerbyViewColumn)myDelegate).getDataType();
    }

    @Override
    public void setDataType(@NotNull DataType dataType) {
      // Compared with equals on the stored non-null type.
      if (((DerbyViewColumn)myDelegate).getDataType().equals(dataType)) return;
      modifying(true);
      ((DerbyViewColumn)myDelegate).setDataType(dataType);
    }

    // NullableElement

    @Override
    public boolean isNotNull() {
      // Read from the delegate.
      return ((DerbyViewColumn)myDelegate).isNotNull();
    }

    @Override
    public void setNotNull(boolean notNull) {
      // An unchanged not-null flag returns early.
      if (((DerbyViewColumn)myDelegate).isNotNull() == notNull) return;
      modifying(true);
      ((DerbyViewColumn)myDelegate).setNotNull(notNull);
    }

    // DefaultExpressionElement

    @Nullable
    @Override
    public String getDefaultExpression() {
      // The default expression is not delegated. It goes to DerbyGeneratedModelUtil, whereas
      // TableColumn keeps it in the delegate behind an equality guard.
      return DerbyGeneratedModelUtil.getDefaultExpression(this);
    }

    @Override
    public void setDefaultExpression(@Nullable String defaultExpression) {
      // Passed to the helper with no guard.
      DerbyGeneratedModelUtil.setDefaultExpression(this, defaultExpression);
    }

    // CommentedElements

    @Nullable
    @Override
    public String getComment() {
      // Read through the helper.
      return DerbyGeneratedModelUtil.getComment(this);
    }

    @Override
    public void setComment(@Nullable String comment) {
      // Written through the helper.
      DerbyGeneratedModelUtil.setComment(this, comment);
    }

    // ComputedElement

    @Override
    public boolean isComputed() {
      // Derived by the helper.
      return DerbyGeneratedModelUtil.isComputed(this);
    }

    @Override
    public void setComputed(boolean computed) {
      // Passed to the helper.
      DerbyGeneratedModelUtil.setComputed(this, computed);
    }

  }


  /**
   * Live index under a Table: name flags, column lists and the unique flag live in the delegate;
   * the other index flags go through DerbyGeneratedModelUtil.
   */
  static final class Index extends BaseModel.BaseRegularNamedElement<DerbyIndex> implements DerbyIndex {
    @Override
    @NotNull
    public ObjectKind getKind() {
      // The same kind as LightIndex.
      return ObjectKind.INDEX;
    }

    /**
     * Private; built only by the table's index family.
     */
    private Index(@NotNull BaseModel.BaseFamily<DerbyIndex, Index> parentFamily, @Nullable DerbyIndex delegate) {
      super(parentFamily, delegate);
    }

    @Override
    @NotNull
    public Table getParent() {
      // The owning family belongs to a Table.
      return (Table)getParentFamily().owner;
    }

    @Override
    @NotNull
    @SuppressWarnings("unchecked")
    public BaseModel.BaseNamingFamily<DerbyIndex, Index> getParentFamily() {
      // Narrows to the naming family that Table created.
      return (BaseModel.BaseNamingFamily<DerbyIndex, Index>)super.getParentFamily();
    }

    @Override
    @NotNull
    public BasicElement getDasParent() {
      // The parent Table.
      return getParent();
    }

    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      // Forwards to the delegate.
      myDelegate.exportProperties(consumer);
    }

    @Override
    public void importProperties(@NotNull Map<String, String> _properties) {
      // Forwards to the delegate.
      myDelegate.importProperties(_properties);
    }

    @Override
    @NotNull
    public DerbyImplModel getModel() {
      // Index → Table → Schema → Root, which holds the model.
      return getParent().getModel();
    }

    @Override
    @NotNull
    public JBIterable<@NotNull ? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      // Delegated to the helper.
      return DerbyGeneratedModelUtil.getDasChildren((BasicModElement)this, kind);
    }

    // An index has no child elements
    @Override
    @NotNull
    public JBIterable<@NotNull ? extends BasicModElement> getChildren() {
      // Always empty.
      return JBIterable.empty();
    }

    @Override
    @NotNull
    public List<ObjectKind> getFamilyKinds() {
      // No child kinds.
      return Collections.emptyList();
    }

    @Override
    @NotNull
    public List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      // No families.
      return Collections.emptyList();
    }

    public boolean hasChildren() {
      // Always false for an index.
      return false;
    }

    @Override
    @Nullable
    public String getRealName() {
      // Derived by the helper.
      return DerbyGeneratedModelUtil.getRealName((BasicNamedElement)this);
    }

    @Override
    @Nullable
    public String getNaturalName() {
      return DerbyGeneratedModelUtil.getNaturalName((BasicNamedElement)this);
    }

    @Override
    @NotNull
    public String identity() {
      // Surrogate parts are included.
      return identity(true);
    }

    @Override
    @NotNull
    public Iterable<? extends BasicElement> getPredecessors() {
      // Uses the BasicColumniation predecessor overload.
      return DerbyGeneratedModelUtil.getPredecessors((BasicColumniation)this);
    }

    @Override
    @NotNull
    public boolean isElementSurrogate() {
      // Decided by the helper.
      return DerbyGeneratedModelUtil.isElementSurrogate(this);
    }

    @NotNull
    public String calculateDisplayOrder() {
      // Display order uses the BasicIndex overload.
      return DerbyGeneratedModelUtil.calculateDisplayOrder((BasicIndex)this);
    }

    @NotNull
    public String identity(boolean includingSurrogate) {
      // General element overload.
      return DerbyGeneratedModelUtil.identity((BasicElement)this, includingSurrogate);
    }

    @NotNull
    public String getDisplayName() {
      // Derived by the helper.
      return DerbyGeneratedModelUtil.getDisplayName(this);
    }

    @Override
    @Nullable
    public String getComment() {
      // Read through the helper.
      return DerbyGeneratedModelUtil.getComment(this);
    }

    @Override
    public void setComment(@Nullable String comment) {
      // Written through the helper.
      DerbyGeneratedModelUtil.setComment(this, comment);
    }

    @Override
    @Nullable
    public String getCondition() {
      // The condition is read through the BasicIndex overload.
      return DerbyGeneratedModelUtil.getCondition((BasicIndex)this);
    }

    @Override
    public void setCondition(@Nullable String condition) {
      // Passed to the helper, with no guard here.
      DerbyGeneratedModelUtil.setCondition(this, condition);
    }

    @Override
    public boolean isClustering() {
      // Derived by the helper.
      return DerbyGeneratedModelUtil.isClustering(this);
    }

    @Override
    public void setClustering(boolean clustering) {
      // Passed to the helper.
      DerbyGeneratedModelUtil.setClustering(this, clustering);
    }

    public boolean isFunctionBased() {
      // Has no @Override, as in LightIndex.
      return DerbyGeneratedModelUtil.isFunctionBased(this);
    }

    public void setFunctionBased(boolean functionBased) {
      // Passed to the helper.
      DerbyGeneratedModelUtil.setFunctionBased(this, functionBased);
    }

    @Override
    public boolean isAutoCreated() {
      // Derived, not stored.
      return DerbyGeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public BasicDatabase getDatabase() {
      final BasicElement parent = getParent();
      // Index → Table → Schema → Root.
      return parent != null ? parent.getDatabase() : null;
    }

    @Override
    @Nullable
    public DerbySchema getSchema() {
      // Goes through getTable, which this class does not declare, and then the table's schema.
      final DerbyTable table = getTable();
      return table != null ? table.getSchema() : null;
    }

    @Override
    @Nullable
    public BaseModel.BaseFamily<?, ?> familyOf(@NotNull ObjectKind kind) {
      // Indexes own no families.
      return null;
    }

    @Override
    @NotNull
    public String getName() {
      // Read from the delegate.
      return myDelegate.getName();
    }

    @Override
    public void setName(@NotNull String name) {
      // Same guarded rename as the other wrappers.
      if (myDelegate.getName().equals(name)) return;
      modifying(true);
      // Read before the delegate changes.
      final String oldName = getName();
      myDelegate.setName(name);
      DerbyGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameSurrogate() {
      return myDelegate.isNameSurrogate();
    }

    @Override
    public void setNameSurrogate(boolean nameSurrogate) {
      // An unchanged flag returns early.
      if (myDelegate.isNameSurrogate() == nameSurrogate) return;
      modifying(true);
      myDelegate.setNameSurrogate(nameSurrogate);
    }

    @Override
    public boolean isNameScripted() {
      return myDelegate.isNameScripted();
    }

    @Override
    public void setNameScripted(boolean nameScripted) {
      // Same guard for the scripted flag.
      if (myDelegate.isNameScripted() == nameScripted) return;
      modifying(true);
      myDelegate.setNameScripted(nameScripted);
    }

    @Override
    public boolean isNameQuoted() {
      return myDelegate.isNameQuoted();
    }

    @Override
    public void setNameQuoted(boolean nameQuoted) {
      // Same guard for the quoted flag.
      if (myDelegate.isNameQuoted() == nameQuoted) return;
      modifying(true);
      myDelegate.setNameQuoted(nameQuoted);
    }

    @Override
    public boolean isOutdated() {
      return myDelegate.isOutdated();
    }

    @Override
    public void setOutdated(boolean outdated) {
      // Same guard for outdated.
      if (myDelegate.isOutdated() == outdated) return;
      modifying(true);
      myDelegate.setOutdated(outdated);
    }

    @Override
    @NotNull
    public List<String> getColNames() {
      // Read from the delegate.
      return myDelegate.getColNames();
    }

    @Override
    public void setColNames(@Nullable List<String> colNames) {
      // Skips modifying only when both the new and the stored lists are empty. Any other call,
      // even [A] over an equal [A], calls modifying(true).
      if (colNames.isEmpty() && myDelegate.getColNames().isEmpty()) return;
      modifying(true);
      // The delegate's setter makes the immutable copy.
      myDelegate.setColNames(colNames);
    }

    public void setColNames(String... colNames) {
      // Wraps the array and goes through the list setter.
      setColNames(Arrays.asList(colNames));
    }

    @Override
    @NotNull
    public Set<String> getReverseColNames() {
      // Read from the delegate.
      return myDelegate.getReverseColNames();
    }

    @Override
    public void setReverseColNames(@Nullable Set<String> reverseColNames) {
      // The same both-empty test for the reverse column set; equal non-empty sets still call
      // modifying.
      if (reverseColNames.isEmpty() && myDelegate.getReverseColNames().isEmpty()) return;
      modifying(true);
      myDelegate.setReverseColNames(reverseColNames);
    }

    @Override
    public boolean isUnique() {
      // Read from the delegate.
      return myDelegate.isUnique();
    }

    @Override
    public void setUnique(boolean unique) {
      // An unchanged unique flag returns early.
      if (myDelegate.isUnique() == unique) return;
      modifying(true);
      myDelegate.setUnique(unique);
    }
  }


  /**
   * Live key under a Table: name flags, column names and the primary flag live in the delegate,
   * and the underlying index is resolved by the helper.
   */
  static final class Key extends BaseModel.BaseRegularNamedElement<DerbyKey> implements DerbyKey {
    @NotNull
    @Override
    public ObjectKind getKind() {
      // The same kind as LightKey.
      return ObjectKind.KEY;
    }

    /**
     * Private; built only by the table's key family.
     */
    private Key(@NotNull final BaseModel.BaseFamily<DerbyKey, Key> parentFamily,
                @Nullable final DerbyKey delegate) {
      super(parentFamily, delegate);
    }

    @Override
    @NotNull
    public Table getParent() {
      // The owning family belongs to a Table.
      return (Table)getParentFamily().owner;
    }

    @Override
    @NotNull
    public BaseModel.BaseNamingFamily<DerbyKey, Key> getParentFamily() {
      // Narrows to the naming family that Table created.
      return (BaseModel.BaseNamingFamily<DerbyKey, Key>)super.getParentFamily();
    }

    @NotNull
    @Override
    public BasicElement getDasParent() {
      // The parent Table.
      return getParent();
    }

    @Override
    public void exportProperties(@NotNull final NameValueConsumer<String> consumer) {
      // Forwards to the delegate.
      myDelegate.exportProperties(consumer);
    }

    @Override
    public void importProperties(@NotNull final Map<String, String> _properties) {
      // Forwards to the delegate.
      myDelegate.importProperties(_properties);
    }

    @NotNull
    @Override
    public DerbyImplModel getModel() {
      // Key → Table → Schema → Root, which holds the model.
      return getParent().getModel();
    }

    @NotNull
    @Override
    public JBIterable<? extends BasicModElement> getDasChildren(@Nullable final ObjectKind kind) {
      // Delegated to the helper.
      return DerbyGeneratedModelUtil.getDasChildren((BasicModElement)this, kind);
    }

    @NotNull
    @Override
    public JBIterable<? extends BasicModElement> getChildren() {
      // Always empty.
      return JBIterable.empty();
    }

    @NotNull
    @Override
    public List<ObjectKind> getFamilyKinds() {
      // No child kinds.
      return Collections.emptyList();
    }

    @NotNull
    @Override
    public List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      // No families.
      return Collections.emptyList();
    }

    public boolean hasChildren() {
      // Always false for a key.
      return false;
    }

    @Nullable
    @Override
    public String getRealName() {
      // Derived by the helper.
      return DerbyGeneratedModelUtil.getRealName((BasicNamedElement)this);
    }

    @Nullable
    @Override
    public String getNaturalName() {
      return DerbyGeneratedModelUtil.getNaturalName((BasicNamedElement)this);
    }

    @NotNull
    @Override
    public String identity() {
      // Surrogate parts are included.
      return identity(true);
    }

    @NotNull
    @Override
    public Iterable<? extends BasicElement> getPredecessors() {
      // Uses the BasicColumniation predecessor overload.
      return DerbyGeneratedModelUtil.getPredecessors((BasicColumniation)this);
    }

    @NotNull
    @Override
    public boolean isElementSurrogate() {
      // Decided by the helper.
      return DerbyGeneratedModelUtil.isElementSurrogate(this);
    }

    @NotNull
    public String calculateDisplayOrder() {
      // Display order uses the BasicKey overload.
      return DerbyGeneratedModelUtil.calculateDisplayOrder((BasicKey)this);
    }

    @NotNull
    public String identity(final boolean includingSurrogate) {
      // General element overload.
      return DerbyGeneratedModelUtil.identity((BasicElement)this, includingSurrogate);
    }

    @NotNull
    public String getDisplayName() {
      // Derived by the helper.
      return DerbyGeneratedModelUtil.getDisplayName(this);
    }

    @Nullable
    @Override
    public String getComment() {
      // Read through the helper.
      return DerbyGeneratedModelUtil.getComment(this);
    }

    @Override
    public void setComment(@Nullable final String comment) {
      // Written through the helper.
      DerbyGeneratedModelUtil.setComment(this, comment);
    }

    @Nullable
    @Override
    public String getUnderlyingIndexName() {
      // Read through the helper.
      return DerbyGeneratedModelUtil.getUnderlyingIndexName(this);
    }

    @Override
    public void setUnderlyingIndexName(@Nullable final String underlyingIndexName) {
      // Passed to the helper.
      DerbyGeneratedModelUtil.setUnderlyingIndexName(this, underlyingIndexName);
    }

    @Override
    public boolean isDisabled() {
      // Derived by the helper.
      return DerbyGeneratedModelUtil.isDisabled(this);
    }

    @Override
    public void setDisabled(final boolean disabled) {
      // Passed to the helper.
      DerbyGeneratedModelUtil.setDisabled(this, disabled);
    }

    @Override
    public boolean isDeferrable() {
      // Derived by the helper.
      return DerbyGeneratedModelUtil.isDeferrable(this);
    }

    @Override
    public void setDeferrable(final boolean deferrable) {
      // Passed to the helper.
      DerbyGeneratedModelUtil.setDeferrable(this, deferrable);
    }

    @Override
    public boolean isInitiallyDeferred() {
      // Derived by the helper.
      return DerbyGeneratedModelUtil.isInitiallyDeferred(this);
    }

    @Override
    public void setInitiallyDeferred(final boolean initiallyDeferred) {
      // Passed to the helper.
      DerbyGeneratedModelUtil.setInitiallyDeferred(this, initiallyDeferred);
    }

    @Override
    public boolean isAutoCreated() {
      // Derived, not stored.
      return DerbyGeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public BasicDatabase getDatabase() {
      BasicElement parent = getParent();
      // Key → Table → Schema → Root.
      return parent != null ? parent.getDatabase() : null;
    }

    @Nullable
    @Override
    public DerbySchema getSchema() {
      // Goes through getTable, which this class does not declare, and then the table's schema.
      DerbyTable table = getTable();
      return table != null ? table.getSchema() : null;
    }

    @Nullable
    @Override
    public BaseModel.BaseFamily<?, ?> familyOf(@NotNull final ObjectKind kind) {
      // Keys own no families.
      return null;
    }

    @NotNull
    @Override
    public String getName() {
      // Read from the delegate.
      return myDelegate.getName();
    }

    @Override
    public void setName(@NotNull final String name) {
      // Same guarded rename as the other wrappers.
      if (myDelegate.getName().equals(name)) return;
      modifying(true);
      String oldName = getName();
      myDelegate.setName(name);
      DerbyGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameSurrogate() {
      return myDelegate.isNameSurrogate();
    }

    @Override
    public void setNameSurrogate(final boolean nameSurrogate) {
      // An unchanged flag returns early.
      if (myDelegate.isNameSurrogate() == nameSurrogate) return;
      modifying(true);
      myDelegate.setNameSurrogate(nameSurrogate);
    }

    @Override
    public boolean isNameScripted() {
      return myDelegate.isNameScripted();
    }

    @Override
    public void setNameScripted(final boolean nameScripted) {
      // Same guard for the scripted flag.
      if (myDelegate.isNameScripted() == nameScripted) return;
      modifying(true);
      myDelegate.setNameScripted(nameScripted);
    }

    @Override
    public boolean isNameQuoted() {
      return myDelegate.isNameQuoted();
    }

    @Override
    public void setNameQuoted(final boolean nameQuoted) {
      // Same guard for the quoted flag.
      if (myDelegate.isNameQuoted() == nameQuoted) return;
      modifying(true);
      myDelegate.setNameQuoted(nameQuoted);
    }

    @Override
    public boolean isOutdated() {
      return myDelegate.isOutdated();
    }

    @Override
    public void setOutdated(final boolean outdated) {
      // Same guard for outdated.
      if (myDelegate.isOutdated() == outdated) return;
      modifying(true);
      myDelegate.setOutdated(outdated);
    }

    @NotNull
    @Override
    public List<String> getColNames() {
      // Read from the delegate.
      return myDelegate.getColNames();
    }

    @Override
    public void setColNames(@Nullable final List<String> colNames) {
      // Skips modifying only when both lists are empty, as in Index.
      if (colNames.isEmpty() && myDelegate.getColNames().isEmpty()) return;
      modifying(true);
      myDelegate.setColNames(colNames);
    }

    @Override
    public void setColNames(final String... colNames) {
      // Wraps the array and goes through the list setter.
      setColNames(Arrays.asList(colNames));
    }

    @Override
    public boolean isPrimary() {
      // Read from the delegate.
      return myDelegate.isPrimary();
    }

    @Override
    public void setPrimary(final boolean primary) {
      // An unchanged primary flag returns early.
      if (myDelegate.isPrimary() == primary) return;
      modifying(true);
      myDelegate.setPrimary(primary);
    }

    @Nullable
    @Override
    public BasicModIndex getUnderlyingIndex() {
      // Resolved by DerbyGeneratedModelUtil and cast to BasicModIndex, whereas the light key
      // always returns null.
      return (BasicModIndex)DerbyGeneratedModelUtil.getUnderlyingIndex(this);
    }
  }

  /**
   * Live foreign key under a Table: local and referenced column names, referenced schema, table
   * and key names, and both cascade rules live in the delegate.
   */
  static final class ForeignKey extends BaseRegularNamedElement<DerbyForeignKey> implements DerbyForeignKey {
    /**
     * Private; built only by the table's foreign-key family.
     */
    private ForeignKey(@NotNull BaseFamily<DerbyForeignKey,ForeignKey> family, @Nullable DerbyForeignKey delegate) {super(family, delegate);}
  
    /**
     * Comments go through the helper.
     */
    @Nullable @Override public String getComment() {return DerbyGeneratedModelUtil.getComment(this);}
    @Override public void setComment(@Nullable String comment) {DerbyGeneratedModelUtil.setComment(this, comment);}
    /**
     * The disabled flag is derived by the helper.
     */
    @Override public boolean isDisabled() {return DerbyGeneratedModelUtil.isDisabled(this);}
    @Override public void setDisabled(boolean disabled) { DerbyGeneratedModelUtil.setDisabled(this, disabled);}
  
    @Override
    public boolean isDeferrable() {
      // Derived by the helper.
      return DerbyGeneratedModelUtil.isDeferrable(this);
    }
    @Override
    public void setDeferrable(boolean deferrable) { DerbyGeneratedModelUtil.setDeferrable(this, deferrable);}
  
    @Override
    public boolean isInitiallyDeferred() {
      // Derived by the helper.
      return DerbyGeneratedModelUtil.isInitiallyDeferred(this);
    }
    @Override
    public void setInitiallyDeferred(boolean initiallyDeferred) { DerbyGeneratedModelUtil.setInitiallyDeferred(this, initiallyDeferred);}
  
    @Override
    public boolean isAutoCreated() {return DerbyGeneratedModelUtil.getAutoCreated(this);}
  
    /**
     * ForeignKey → Table → Schema → Root.
     */
    @Override public BasicDatabase getDatabase() {final BasicElement ns = getParent(); return ns != null ? ns.getDatabase() : null;}
    @Nullable
    @Override
    public DerbySchema getSchema() {
      // Goes through getTable, which this class does not declare, and then the table's schema.
      final DerbyTable table = getTable();
      return table != null? table.getSchema(): null;
    }
  
    @NotNull
    @Override
    public Table getParent() {
      // The owning family belongs to a Table.
      return (Table)this.getParentFamily().owner;
    }

    @NotNull
    @Override
    public BaseNamingFamily<DerbyForeignKey, ForeignKey> getParentFamily() {
      // Narrows to the naming family that Table created.
      return (BaseNamingFamily<DerbyForeignKey, ForeignKey>)super.getParentFamily();
    }
  
    @Override
    @Nullable
    public BaseFamily<?, ?> familyOf(@NotNull ObjectKind kind) {
      // Foreign keys own no families.
      return null;
    }

    @Override
    @NotNull
    public BasicElement getDasParent() {
      // The parent Table.
      return getParent();
    }
  
    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      // Forwards to the delegate.
      myDelegate.exportProperties(consumer);
    }
  
    @Override
    public void importProperties(@NotNull Map<String, String> _properties) {
      // Forwards to the delegate.
      myDelegate.importProperties(_properties);
    }
  
    @NotNull
    @Override
    public DerbyImplModel getModel() {
      // ForeignKey → Table → Schema → Root, which holds the model.
      return getParent().getModel();
    }
    
    @NotNull
    @Override
    public JBIterable<@NotNull ? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      // Delegated to the helper.
      return DerbyGeneratedModelUtil.getDasChildren(this, kind);
    }
  
    @Override
    public @NotNull JBIterable<@NotNull ? extends BasicModElement> getChildren() {
      // Always empty.
      return JBIterable.empty();
    }
  
    @NotNull
    @Override
    public List<ObjectKind> getFamilyKinds() {
      // No child kinds.
      return Collections.emptyList();
    }
  
    @NotNull
    @Override
    public List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      // No families.
      return Collections.emptyList();
    }
  
    public boolean hasChildren() {
      // Always false for a foreign key.
      return false;
    }
  
    
    @Override
    @NotNull
    public ObjectKind getKind() {
      // The same kind as LightForeignKey.
      return ObjectKind.FOREIGN_KEY;
    }

    @Override
  @Nullable
  public String getRealName() {
    // No cast; the overload follows ForeignKey's static type.
    return DerbyGeneratedModelUtil.getRealName(this);
  }
    @Nullable
  @Override
  public String getNaturalName() {
    return DerbyGeneratedModelUtil.getNaturalName(this);
  }
    @Override
  @NotNull
  public String identity() {
    // Surrogate parts are included.
    return identity(true);
  }
    @Override
  @NotNull
  public Iterable<? extends BasicElement> getPredecessors() {
    // No cast here, while LightForeignKey casts to BasicForeignKey; both go to the helper.
    return DerbyGeneratedModelUtil.getPredecessors(this);
  }
    @Override
  @NotNull
  public boolean isElementSurrogate() {
    // Decided by the helper.
    return DerbyGeneratedModelUtil.isElementSurrogate(this);
  }
    @NotNull
  public String calculateDisplayOrder() {
    // No cast; the overload follows the static type.
    return DerbyGeneratedModelUtil.calculateDisplayOrder(this);
  }
  
  @NotNull
  public String identity(boolean includingSurrogate) {
    // No cast either.
    return DerbyGeneratedModelUtil.identity(this, includingSurrogate);
  }
  
  @NotNull
  public String getDisplayName() {
    // Derived by the helper.
    return DerbyGeneratedModelUtil.getDisplayName(this);
  }
  
    
    @Override
    @NotNull
    public String getName() {
      // Read from the delegate.
      return myDelegate.getName();
    }
  
    @Override
    public void setName(@NotNull String name) {
      // Same guarded rename as the other wrappers.
      if (myDelegate.getName().equals(name)) return;
      modifying(true);
      // Read before the delegate changes.
      final String prevValue = getName();
      myDelegate.setName(name);
      DerbyGeneratedModelUtil.handleRename(this, prevValue);
    }
  
    @Override
    public boolean isNameSurrogate() {
      return myDelegate.isNameSurrogate();
    }
  
    @Override
    public void setNameSurrogate(boolean nameSurrogate) {
      // An unchanged flag returns early.
      if (myDelegate.isNameSurrogate() == nameSurrogate) return;
      modifying(true);
      myDelegate.setNameSurrogate(nameSurrogate);
    }
  
    @Override
    public boolean isNameScripted() {
      return myDelegate.isNameScripted();
    }
  
    @Override
    public void setNameScripted(boolean nameScripted) {
      // Same guard for the scripted flag.
      if (myDelegate.isNameScripted() == nameScripted) return;
      modifying(true);
      myDelegate.setNameScripted(nameScripted);
    }
  
    @Override
    public boolean isNameQuoted() {
      return myDelegate.isNameQuoted();
    }
  
    @Override
    public void setNameQuoted(boolean nameQuoted) {
      // Same guard for the quoted flag.
      if (myDelegate.isNameQuoted() == nameQuoted) return;
      modifying(true);
      myDelegate.setNameQuoted(nameQuoted);
    }
  
    @Override
    public boolean isOutdated() {
      return myDelegate.isOutdated();
    }
  
    @Override
    public void setOutdated(boolean outdated) {
      // Same guard for outdated.
      if (myDelegate.isOutdated() == outdated) return;
      modifying(true);
      myDelegate.setOutdated(outdated);
    }

  
    @NotNull
    
    @Override
    public List<String> getColNames() {
      // Read from the delegate.
      return myDelegate.getColNames();
    }

  
    @Override
    public void setColNames(@Nullable List<String> colNames) {
      // Skips modifying only when both the new and the stored lists are empty.
      if (colNames.isEmpty() && myDelegate.getColNames().isEmpty()) return;
      modifying(true);
      myDelegate.setColNames(colNames);
    }

                
      public void setColNames(String... colNames) {
        // Wraps the array and goes through the list setter.
        setColNames(Arrays.asList(colNames));
      }
            
  
    @Nullable
    
    @Override
    public String getRefSchemaName() {
      // Read from the delegate.
      return myDelegate.getRefSchemaName();
    }

  
    @Override
    public void setRefSchemaName(@Nullable String refSchemaName) {
      // Referenced names are nullable, so the guard uses eq.
      if (eq(myDelegate.getRefSchemaName(), refSchemaName)) return;
      modifying(true);
      myDelegate.setRefSchemaName(refSchemaName);
    }

  
    @Nullable
    
    @Override
    public String getRefTableName() {
      // Read from the delegate.
      return myDelegate.getRefTableName();
    }

  
    @Override
    public void setRefTableName(@Nullable String refTableName) {
      // Same eq guard for the table name.
      if (eq(myDelegate.getRefTableName(), refTableName)) return;
      modifying(true);
      myDelegate.setRefTableName(refTableName);
    }

  
    @Nullable
    
    @Override
    public String getRefKeyName() {
      // Read from the delegate.
      return myDelegate.getRefKeyName();
    }

  
    @Override
    public void setRefKeyName(@Nullable String refKeyName) {
      // Same eq guard for the key name.
      if (eq(myDelegate.getRefKeyName(), refKeyName)) return;
      modifying(true);
      myDelegate.setRefKeyName(refKeyName);
    }

  
    @NotNull
    
    @Override
    public List<String> getRefColNames() {
      // Read from the delegate.
      return myDelegate.getRefColNames();
    }

  
    @Override
    public void setRefColNames(@Nullable List<String> refColNames) {
      // The same both-empty test for the referenced columns.
      if (refColNames.isEmpty() && myDelegate.getRefColNames().isEmpty()) return;
      modifying(true);
      myDelegate.setRefColNames(refColNames);
    }

                
      public void setRefColNames(String... refColNames) {
        // Wraps the array and goes through the list setter.
        setRefColNames(Arrays.asList(refColNames));
      }
            
  
    @NotNull
    
    @Override
    public CascadeRule getOnDelete() {
      // Read from the delegate.
      return myDelegate.getOnDelete();
    }

  
    @Override
    public void setOnDelete(@NotNull CascadeRule onDelete) {
      // The rule is non-null, so equals is called on the stored value.
      if (myDelegate.getOnDelete().equals(onDelete)) return;
      modifying(true);
      myDelegate.setOnDelete(onDelete);
    }

  
    @NotNull
    
    @Override
    public CascadeRule getOnUpdate() {
      // Read from the delegate.
      return myDelegate.getOnUpdate();
    }

  
    @Override
    public void setOnUpdate(@NotNull CascadeRule onUpdate) {
      // Same equals guard for the update rule.
      if (myDelegate.getOnUpdate().equals(onUpdate)) return;
      modifying(true);
      myDelegate.setOnUpdate(onUpdate);
    }

  }


  /**
   * Live check under a Table: name flags, column names and the predicate live in the delegate.
   */
  static final class Check extends BaseRegularNamedElement<DerbyCheck> implements DerbyCheck {
    @Override
    public @NotNull ObjectKind getKind() {
      // The same kind as LightCheck.
      return ObjectKind.CHECK;
    }

    /**
     * Private; built only by the table's check family.
     */
    private Check(@NotNull BaseFamily<DerbyCheck, Check> parentFamily, @Nullable DerbyCheck delegate) {
      super(parentFamily, delegate);
    }

    @Override
    public @NotNull Table getParent() {
      // The owning family belongs to a Table.
      return (Table)getParentFamily().owner;
    }

    @Override
    public @NotNull BaseNamingFamily<DerbyCheck, Check> getParentFamily() {
      // Narrows to the naming family that Table created.
      return (BaseNamingFamily<DerbyCheck, Check>)super.getParentFamily();
    }

    @Override
    public @NotNull BasicElement getDasParent() {
      // The parent Table.
      return getParent();
    }

    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      // Forwards to the delegate.
      myDelegate.exportProperties(consumer);
    }

    @Override
    public void importProperties(@NotNull Map<String, String> _properties) {
      // Forwards to the delegate.
      myDelegate.importProperties(_properties);
    }

    @Override
    public @NotNull DerbyImplModel getModel() {
      // Check → Table → Schema → Root, which holds the model.
      return getParent().getModel();
    }

    @Override
    public @NotNull JBIterable<? extends @NotNull BasicModElement> getDasChildren(@Nullable ObjectKind objectKind) {
      // Delegated to the helper.
      return DerbyGeneratedModelUtil.getDasChildren((BasicModElement)this, objectKind);
    }

    @Override
    public @NotNull JBIterable<@NotNull ? extends BasicModElement> getChildren() {
      // Always empty.
      return JBIterable.empty();
    }

    @Override
    public @NotNull List<ObjectKind> getFamilyKinds() {
      // No child kinds.
      return Collections.emptyList();
    }

    @Override
    public @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      // No families.
      return Collections.emptyList();
    }

    public boolean hasChildren() {
      // Always false for a check.
      return false;
    }

    @Override
    public @Nullable String getRealName() {
      // Derived by the helper.
      return DerbyGeneratedModelUtil.getRealName((BasicNamedElement)this);
    }

    @Override
    public @Nullable String getNaturalName() {
      return DerbyGeneratedModelUtil.getNaturalName((BasicNamedElement)this);
    }

    @Override
    public @NotNull String identity() {
      // Surrogate parts are included.
      return identity(true);
    }

    @Override
    public @NotNull Iterable<? extends BasicElement> getPredecessors() {
      // Uses the BasicColumniation predecessor overload.
      return DerbyGeneratedModelUtil.getPredecessors((BasicColumniation)this);
    }

    @Override
    public @NotNull boolean isElementSurrogate() {
      // Decided by the helper.
      return DerbyGeneratedModelUtil.isElementSurrogate(this);
    }

    public @NotNull String calculateDisplayOrder() {
      // Display order uses the BasicCheck overload.
      return DerbyGeneratedModelUtil.calculateDisplayOrder((BasicCheck)this);
    }

    public @NotNull String identity(boolean withSurrogate) {
      // General element overload.
      return DerbyGeneratedModelUtil.identity((BasicElement)this, withSurrogate);
    }

    public @NotNull String getDisplayName() {
      // Derived by the helper.
      return DerbyGeneratedModelUtil.getDisplayName(this);
    }

    @Override
    public @Nullable String getComment() {
      // Read through the helper.
      return DerbyGeneratedModelUtil.getComment(this);
    }

    @Override
    public void setComment(@Nullable String value) {
      // Written through the helper.
      DerbyGeneratedModelUtil.setComment(this, value);
    }

    @Override
    public boolean isDisabled() {
      // Derived by the helper.
      return DerbyGeneratedModelUtil.isDisabled(this);
    }

    @Override
    public void setDisabled(boolean disabled) {
      // Passed to the helper.
      DerbyGeneratedModelUtil.setDisabled(this, disabled);
    }

    @Override
    public boolean isDeferrable() {
      // Derived by the helper.
      return DerbyGeneratedModelUtil.isDeferrable(this);
    }

    @Override
    public void setDeferrable(boolean deferrable) {
      // Passed to the helper.
      DerbyGeneratedModelUtil.setDeferrable(this, deferrable);
    }

    @Override
    public boolean isInitiallyDeferred() {
      // Derived by the helper.
      return DerbyGeneratedModelUtil.isInitiallyDeferred(this);
    }

    @Override
    public void setInitiallyDeferred(boolean initiallyDeferred) {
      // Passed to the helper.
      DerbyGeneratedModelUtil.setInitiallyDeferred(this, initiallyDeferred);
    }

    @Override
    public boolean isAutoCreated() {
      // Derived, not stored.
      return DerbyGeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public BasicDatabase getDatabase() {
      BasicElement element = getParent();
      // Check → Table → Schema → Root.
      return element != null ? element.getDatabase() : null;
    }

    @Override
    public @Nullable DerbySchema getSchema() {
      // Goes through getTable, which this class does not declare, and then the table's schema.
      DerbyTable parent = getTable();
      return parent != null ? parent.getSchema() : null;
    }

    @Override
    public @Nullable BaseFamily<?, ?> familyOf(final @NotNull ObjectKind objectKind) {
      // Checks own no families.
      return null;
    }


    @Override
    public @NotNull String getName() {
      // Read from the delegate.
      return myDelegate.getName();
    }

    @Override
    public void setName(@NotNull String name) {
      // Same guarded rename as the other wrappers.
      if (myDelegate.getName().equals(name)) return;
      modifying(true);
      String oldName = getName();
      myDelegate.setName(name);
      DerbyGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameSurrogate() {
      return myDelegate.isNameSurrogate();
    }

    @Override
    public void setNameSurrogate(final boolean nameSurrogate) {
      // An unchanged flag returns early.
      if (myDelegate.isNameSurrogate() == nameSurrogate) return;
      modifying(true);
      myDelegate.setNameSurrogate(nameSurrogate);
    }

    @Override
    public boolean isNameScripted() {
      return myDelegate.isNameScripted();
    }

    @Override
    public void setNameScripted(final boolean nameScripted) {
      // Same guard for the scripted flag.
      if (myDelegate.isNameScripted() == nameScripted) return;
      modifying(true);
      myDelegate.setNameScripted(nameScripted);
    }

    @Override
    public boolean isNameQuoted() {
      return myDelegate.isNameQuoted();
    }

    @Override
    public void setNameQuoted(final boolean nameQuoted) {
      // Same guard for the quoted flag.
      if (myDelegate.isNameQuoted() == nameQuoted) return;
      modifying(true);
      myDelegate.setNameQuoted(nameQuoted);
    }

    @Override
    public boolean isOutdated() {
      return myDelegate.isOutdated();
    }

    @Override
    public void setOutdated(final boolean outdated) {
      // Same guard for outdated.
      if (myDelegate.isOutdated() == outdated) return;
      modifying(true);
      myDelegate.setOutdated(outdated);
    }


    @Override
    public @NotNull List<String> getColNames() {
      // Read from the delegate.
      return myDelegate.getColNames();
    }

    @Override
    public void setColNames(@Nullable List<String> value) {
      // Skips modifying only when both lists are empty.
      if (value.isEmpty() && myDelegate.getColNames().isEmpty()) return;
      modifying(true);
      myDelegate.setColNames(value);
    }

    public void setColNames(final String... values) {
      // Wraps the array and goes through the list setter.
      setColNames(Arrays.asList(values));
    }

    @Override
    public @Nullable String getPredicate() {
      // Read from the delegate.
      return myDelegate.getPredicate();
    }

    @Override
    public void setPredicate(@Nullable String value) {
      // The predicate is nullable, so the guard uses eq; the delegate then nullizes empty text.
      if (eq(myDelegate.getPredicate(), value)) return;
      modifying(true);
      myDelegate.setPredicate(value);
    }
  }


  /**
   * Live routine under a Schema, owning a positioning family of arguments; the source-related
   * flags go through DerbyGeneratedModelUtil.
   */
  static final class Routine extends BaseModel.BaseRegularNamedElement<DerbyRoutine> implements DerbyRoutine {

    /**
     * Positioning family of arguments owned by this routine, built with Argument::new.
     */
    private final BaseModel.BasePositioningNamingFamily<? extends DerbyArgument, Argument> myArguments = new BaseModel.BasePositioningNamingFamily<>(
      this,
      ObjectKind.ARGUMENT, Argument::new);

    @Override
    public @NotNull ObjectKind getKind() {
      // The same kind as LightRoutine.
      return ObjectKind.ROUTINE;
    }

    /**
     * Private; built only by the schema's routine family.
     */
    private Routine(@NotNull BaseFamily<DerbyRoutine, Routine> parentFamily, @Nullable DerbyRoutine delegate) {
      super(parentFamily, delegate);
    }

    @Override
    public @NotNull Schema getParent() {
      // The owning family belongs to a Schema.
      return (Schema)getParentFamily().owner;
    }

    @Override
    public @NotNull BaseNamingFamily<DerbyRoutine, Routine> getParentFamily() {
      // Narrows to the naming family that Schema created.
      return (BaseNamingFamily<DerbyRoutine, Routine>)super.getParentFamily();
    }

    @Override
    public @NotNull BasicElement getDasParent() {
      // The parent Schema.
      return getParent();
    }

    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      // Forwards to the delegate.
      myDelegate.exportProperties(consumer);
    }

    @Override
    public void importProperties(@NotNull Map<String, String> _properties) {
      // Forwards to the delegate.
      myDelegate.importProperties(_properties);
    }

    @Override
    public @NotNull DerbyImplModel getModel() {
      // Routine → Schema → Root, which holds the model.
      return getParent().getModel();
    }

    @Override
    public @NotNull JBIterable<@NotNull ? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      // Delegated to the helper.
      return DerbyGeneratedModelUtil.getDasChildren((BasicModElement)this, kind);
    }

    @Override
    public @NotNull JBIterable<@NotNull ? extends BasicModElement> getChildren() {
      // Yields the arguments, since they form the only family.
      return JBIterable.from(getFamilies()).flatten(Functions.id());
    }

    @Override
    public @NotNull List<ObjectKind> getFamilyKinds() {
      // Only ARGUMENT.
      return Collections.singletonList(ObjectKind.ARGUMENT);
    }

    @Override
    public @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      // The single argument family.
      return Collections.singletonList(myArguments);
    }

    public boolean hasChildren() {
      // True once any argument is present.
      return !myArguments.isEmpty();
    }

    @Override
    public @Nullable String getRealName() {
      // Derived by the helper.
      return DerbyGeneratedModelUtil.getRealName((BasicNamedElement)this);
    }

    @Override
    public @Nullable String getNaturalName() {
      return DerbyGeneratedModelUtil.getNaturalName((BasicNamedElement)this);
    }

    @Override
    public @NotNull String identity() {
      // Surrogate parts are included.
      return identity(true);
    }

    @Override
    public @NotNull Iterable<? extends BasicElement> getPredecessors() {
      // General element overload.
      return DerbyGeneratedModelUtil.getPredecessors((BasicElement)this);
    }

    @Override
    public @NotNull boolean isElementSurrogate() {
      // Decided by the helper.
      return DerbyGeneratedModelUtil.isElementSurrogate(this);
    }

    public @NotNull String calculateDisplayOrder() {
      // Display order uses the BasicOverloadable overload.
      return DerbyGeneratedModelUtil.calculateDisplayOrder((BasicOverloadable)this);
    }

    public @NotNull String identity(boolean includingSurrogate) {
      // No cast: overload resolution uses Routine's static type, as in LightRoutine.
      return DerbyGeneratedModelUtil.identity(this, includingSurrogate);
    }

    public @NotNull String getDisplayName() {
      // Derived by the helper.
      return DerbyGeneratedModelUtil.getDisplayName(this);
    }

    @Override
    public @Nullable String getComment() {
      // Read through the helper.
      return DerbyGeneratedModelUtil.getComment(this);
    }

    @Override
    public void setComment(@Nullable String value) {
      // Written through the helper.
      DerbyGeneratedModelUtil.setComment(this, value);
    }

    @Override
    public boolean isDeterministic() {
      // Derived by the helper.
      return DerbyGeneratedModelUtil.isDeterministic(this);
    }

    @Override
    public void setDeterministic(boolean value) {
      // Passed to the helper.
      DerbyGeneratedModelUtil.setDeterministic(this, value);
    }

    @Override
    public boolean isInvalid() {
      // Derived by the helper.
      return DerbyGeneratedModelUtil.isInvalid(this);
    }

    @Override
    public void setInvalid(boolean value) {
      // Passed to the helper.
      DerbyGeneratedModelUtil.setInvalid(this, value);
    }

    @Override
    public boolean isObfuscated() {
      return DerbyGeneratedModelUtil.isObfuscated(this);
    }

    @Override
    public void setObfuscated(boolean value) {
      DerbyGeneratedModelUtil.setObfuscated(this, value);
    }

    @Override
    public boolean isWithDebugInfo() {
      // Derived by the helper.
      return DerbyGeneratedModelUtil.isWithDebugInfo(this);
    }

    @Override
    public void setWithDebugInfo(boolean value) {
      // Passed to the helper.
      DerbyGeneratedModelUtil.setWithDebugInfo(this, value);
    }

    @Override
    public @NotNull List<SourceError> getErrors() {
      // Errors come from the helper.
      return DerbyGeneratedModelUtil.getErrors(this);
    }

    @Override
    public void setErrors(@NotNull List<SourceError> value) {
      // Passed to the helper.
      DerbyGeneratedModelUtil.setErrors(this, value);
    }

    public void setErrors(SourceError... values) {
      // Wraps the varargs errors into a list.
      setErrors(Arrays.asList(values));
    }

    @Override
    public boolean isAutoCreated() {
      // Derived, not stored.
      return DerbyGeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public BasicDatabase getDatabase() {
      BasicElement p = getParent();
      // Routine → Schema → Root, whose getDatabase returns itself.
      return p == null ? null : p.getDatabase();
    }

    @Override
    public @NotNull ModPositioningNamingFamily<? extends DerbyArgument> getArguments() {
      // The live argument family.
      return myArguments;
    }

    @Override
    public @Nullable BaseFamily<?, ?> familyOf(@NotNull ObjectKind kind) {
      // Only ARGUMENT maps to a family.
      if (kind == ObjectKind.ARGUMENT) return myArguments;
      return null;
    }

    @Override
    public @NotNull String getName() {
      // Read from the delegate.
      return myDelegate.getName();
    }

    @Override
    public void setName(@NotNull String aName) {
      // Same guarded rename as the other wrappers.
      if (myDelegate.getName().equals(aName)) return;
      modifying(true);
      // Read before the delegate changes.
      final String oldName = getName();
      myDelegate.setName(aName);
      DerbyGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameSurrogate() {
      return myDelegate.isNameSurrogate();
    }

    @Override
    public void setNameSurrogate(boolean aNameSurrogate) {
      // An unchanged flag returns early.
      if (myDelegate.isNameSurrogate() == aNameSurrogate) return;
      modifying(true);
      myDelegate.setNameSurrogate(aNameSurrogate);
    }

    @Override
    public boolean isNameScripted() {
      return myDelegate.isNameScripted();
    }

    @Override
    public void setNameScripted(boolean aNameScripted) {
      // Same guard for the scripted flag.
      if (myDelegate.isNameScripted() == aNameScripted) return;
      modifying(true);
      myDelegate.setNameScripted(aNameScripted);
    }

    @Override
    public boolean isNameQuoted() {
      return myDelegate.isNameQuoted();
    }

    @Override
    public void setNameQuoted(boolean aNameQuoted) {
      // Same guard for the quoted flag.
      if (myDelegate.isNameQuoted() == aNameQuoted) return;
      modifying(true);
      myDelegate.setNameQuoted(aNameQuoted);
    }

    @Override
    public boolean isOutdated() {
      return myDelegate.isOutdated();
    }

    @Override
    public void setOutdated(boolean aOutdated) {
      // Same guard for outdated.
      if (myDelegate.isOutdated() == aOutdated) return;
      modifying(true);
      myDelegate.setOutdated(aOutdated);
    }

    @Override
    public int getSourceTextLength() {
      // Read from the delegate.
      return myDelegate.getSourceTextLength();
    }

    @Override
    public void setSourceTextLength(int aSourceTextLength) {
      // An unchanged length returns early.
      if (myDelegate.getSourceTextLength() == aSourceTextLength) return;
      modifying(true);
      myDelegate.setSourceTextLength(aSourceTextLength);
    }

    @Override
    public @NotNull DasRoutine.Kind getRoutineKind() {
      // Read from the delegate.
      return myDelegate.getRoutineKind();
    }

    @Override
    public void setRoutineKind(@NotNull DasRoutine.Kind aRoutineKind) {
      // The kind is non-null, so equals is called on the stored value.
      if (myDelegate.getRoutineKind().equals(aRoutineKind)) return;
      modifying(true);
      myDelegate.setRoutineKind(aRoutineKind);
    }

    @Override
    public @Nullable String getExternalName() {
      // Read from the delegate.
      return myDelegate.getExternalName();
    }

    @Override
    public void setExternalName(@Nullable String aExternalName) {
      // The external name is nullable, so the guard uses eq.
      if (eq(myDelegate.getExternalName(), aExternalName)) return;
      modifying(true);
      myDelegate.setExternalName(aExternalName);
    }
  }

  /**
   * Live routine argument: position, name flags, direction, data type and default expression live
   * in the delegate, and the not-null flag goes through the helper.
   */
  static final class Argument extends BaseRegularNamedElement<DerbyArgument> implements DerbyArgument {
    /**
     * Private; built only by the routine's argument family.
     */
    private Argument(@NotNull BaseFamily<DerbyArgument, Argument> parentFamily, @Nullable DerbyArgument delegate) {
      super(parentFamily, delegate);
    }

    @SuppressWarnings("unchecked")
    @NotNull 
    @Override
    public Routine getParent() {
      // The owning family belongs to a Routine.
      return (Routine)getParentFamily().owner;
    }

    @SuppressWarnings("unchecked")
    @NotNull
    @Override
    public BasePositioningNamingFamily<DerbyArgument, Argument> getParentFamily() {
      // Narrows to the positioning family that Routine created.
      return (BasePositioningNamingFamily<DerbyArgument, Argument>)super.getParentFamily();
    }

    @Override
    @NotNull
    public BasicElement getDasParent() {
      // The parent Routine.
      return getParent();
    }

    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      // Forwards to the delegate.
      myDelegate.exportProperties(consumer);
    }

    @Override
    public void importProperties(@NotNull Map<String, String> _properties) {
      // Forwards to the delegate.
      myDelegate.importProperties(_properties);
    }

    @NotNull
    @Override
    public DerbyImplModel getModel() {
      // Argument → Routine → Schema → Root, which holds the model.
      return getParent().getModel();
    }

    @NotNull
    @Override
    public JBIterable<? extends BasicModElement> getDasChildren(@Nullable ObjectKind objectKind) {
      // Delegated to the helper.
      return DerbyGeneratedModelUtil.getDasChildren((BasicModElement)this, objectKind);
    }

    @NotNull
    @Override
    public JBIterable<? extends BasicModElement> getChildren() {
      // Always empty.
      return JBIterable.empty();
    }

    @NotNull
    @Override
    public List<ObjectKind> getFamilyKinds() {
      // No child kinds.
      return Collections.emptyList();
    }

    @Override
    @NotNull
    public List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      // No families.
      return Collections.emptyList();
    }

    public boolean hasChildren() {
      // Always false for an argument.
      return false;
    }

    @Nullable
    @Override
    public String getRealName() {
      // Derived by the helper.
      return DerbyGeneratedModelUtil.getRealName((BasicNamedElement)this);
    }

    @Nullable
    @Override
    public String getNaturalName() {
      return DerbyGeneratedModelUtil.getNaturalName((BasicNamedElement)this);
    }

    @NotNull 
    @Override
    public String identity() {
      // Surrogate parts are included.
      return identity(true);
    }

    @NotNull
    @Override
    public Iterable<? extends BasicElement> getPredecessors() {
      // General element overload.
      return DerbyGeneratedModelUtil.getPredecessors((BasicElement)this);
    }

    @Override
    public boolean isElementSurrogate() {
      // Decided by the helper.
      return DerbyGeneratedModelUtil.isElementSurrogate(this);
    }

    @NotNull
    public String identity(boolean includeSurrogate) {
      // General element overload.
      return DerbyGeneratedModelUtil.identity((BasicElement)this, includeSurrogate);
    }

    @NotNull 
    public String getDisplayName() {
      // Derived by the helper.
      return DerbyGeneratedModelUtil.getDisplayName(this);
    }

    @Nullable 
    public String getComment() {
      // Read through the helper.
      return DerbyGeneratedModelUtil.getComment(this);
    }

    public void setComment(@Nullable String _comment) {
      // Written through the helper.
      DerbyGeneratedModelUtil.setComment(this, _comment);
    }

    @NotNull
    public String calculateDisplayOrder() {
      // The BasicArrangedElement overload, shared with columns.
      return DerbyGeneratedModelUtil.calculateDisplayOrder((BasicArrangedElement)this);
    }

    public boolean isNotNull() {
      // Not-null is derived through DerbyGeneratedModelUtil and has no modifying guard here.
      return DerbyGeneratedModelUtil.isNotNull(this);
    }

    public void setNotNull(boolean _notNull) {
      // Passed to the helper.
      DerbyGeneratedModelUtil.setNotNull(this, _notNull);
    }

    @Override
    public boolean isAutoCreated() {
      // Derived, not stored.
      return DerbyGeneratedModelUtil.getAutoCreated(this);
    }

    public BasicDatabase getDatabase() {
      BasicElement parent = getParent();
      // Argument → Routine → Schema → Root.
      return parent != null ? parent.getDatabase() : null;
    }

    @Override
    public @Nullable DerbySchema getSchema() {
      // Goes through getRoutine, which this class does not declare, and then the routine's schema.
      DerbyRoutine routine = getRoutine();
      return routine != null ? routine.getSchema() : null;
    }

    @Override
    public @Nullable BaseFamily<?, ?> familyOf(@NotNull ObjectKind k) {
      // Arguments own no families.
      return null;
    }

    @NotNull
    @Override
    public ObjectKind getKind() {
      // The same kind as LightArgument.
      return ObjectKind.ARGUMENT;
    }

    @Override
    public short getPosition() {
      // Read from the delegate.
      return myDelegate.getPosition();
}

    @Override
    public void setPosition(short _value) {
      // Written as a != test wrapping the update rather than an early return, with the same effect
      // as the other guards.
      if (myDelegate.getPosition() != _value) {
        modifying(true);
        myDelegate.setPosition(_value);
      }
}

    @NotNull
    @Override
    public String getName() {
      // Read from the delegate.
      return myDelegate.getName();
}

    @Override
    public void setName(@NotNull String _value) {
      // Same guarded rename as the other wrappers.
      if (myDelegate.getName().equals(_value)) return;
      modifying(true);
      // Read before the delegate changes.
      String _old = getName();
      myDelegate.setName(_value);
      DerbyGeneratedModelUtil.handleRename(this, _old);
}

    @Override
    public boolean isNameSurrogate() {
      return myDelegate.isNameSurrogate();
}

    @Override
    public void setNameSurrogate(boolean _value) {
      // Only a changed flag reaches modifying.
      if (myDelegate.isNameSurrogate() != _value) {
        modifying(true);
        myDelegate.setNameSurrogate(_value);
      }
}

    @Override
    public boolean isNameScripted() {
      return myDelegate.isNameScripted();
}

    @Override
    public void setNameScripted(boolean _value) {
      // Same guard for the scripted flag.
      if (myDelegate.isNameScripted() != _value) {
        modifying(true);
        myDelegate.setNameScripted(_value);
      }
}

    @Override
    public boolean isNameQuoted() {
      return myDelegate.isNameQuoted();
}

    @Override
    public void setNameQuoted(boolean _value) {
      // Same guard for the quoted flag.
      if (myDelegate.isNameQuoted() != _value) {
        modifying(true);
        myDelegate.setNameQuoted(_value);
      }
}

    @Override
    public boolean isOutdated() {
      return myDelegate.isOutdated();
}

    @Override
    public void setOutdated(boolean _value) {
      // Same guard for outdated.
      if (myDelegate.isOutdated() != _value) {
        modifying(true);
        myDelegate.setOutdated(_value);
      }
}

    @NotNull
    @Override
    public ArgumentDirection getArgumentDirection() {
      // Read from the delegate.
      return myDelegate.getArgumentDirection();
}

    @Override
    public void setArgumentDirection(@NotNull ArgumentDirection _value) {
      // The direction is non-null, so equals is called on the stored value.
      if (myDelegate.getArgumentDirection().equals(_value)) return;
      modifying(true);
      myDelegate.setArgumentDirection(_value);
}

    @NotNull
    @Override
    public DataType getDataType() {
      // Read from the delegate.
      return myDelegate.getDataType();
}

    @Override
    public void setDataType(@NotNull DataType _value) {
      // Same equals guard for the data type.
      if (myDelegate.getDataType().equals(_value)) return;
      modifying(true);
      myDelegate.setDataType(_value);
}

    @Nullable
    @Override
    public String getDefaultExpression() {
      // Read from the delegate.
      return myDelegate.getDefaultExpression();
}

    @Override
    public void setDefaultExpression(@Nullable String _value) {
      // The default expression is nullable, so the guard uses eq.
      if (eq(myDelegate.getDefaultExpression(), _value)) return;
      modifying(true);
      myDelegate.setDefaultExpression(_value);
}
  }


  /**
   * Trigger element of a Derby table: stored state lives in the delegate,
   * derived properties are computed by the generated model utilities.
   */
  static final class Trigger extends BaseRegularNamedElement<DerbyTrigger> implements DerbyTrigger {
    @Override
    public @NotNull ObjectKind getKind() { return ObjectKind.TRIGGER; }

    /**
     * Private; built only by the table's trigger family.
     */
    private Trigger(@NotNull BaseFamily<DerbyTrigger, Trigger> parentFamily,
                    @Nullable DerbyTrigger delegate) {
      super(parentFamily, delegate);
    }

    @Override
    public @NotNull Table getParent() {
      // The owning family belongs to a Table.
      return (Table) getParentFamily().owner;
    }

    @Override
    public @NotNull BaseNamingFamily<DerbyTrigger,Trigger> getParentFamily() {
      // Narrows to the naming family that Table created.
      return (BaseNamingFamily<DerbyTrigger,Trigger>)super.getParentFamily();
    }

    @Override
    public @NotNull BasicElement getDasParent() {
      // The parent Table.
      return getParent();
    }

    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      // Forwards to the delegate.
      myDelegate.exportProperties(consumer);
    }

    @Override
    public void importProperties(@NotNull Map<String,String> _properties) {
      // Forwards to the delegate.
      myDelegate.importProperties(_properties);
    }

    @Override
    public @NotNull DerbyImplModel getModel() {
      // Trigger → Table → Schema → Root, which holds the model.
      return getParent().getModel();
    }

    @Override
    public @NotNull JBIterable<? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      // Delegated to the helper.
      return DerbyGeneratedModelUtil.getDasChildren((BasicModElement) this, kind);
    }

    @Override
    public @NotNull JBIterable<? extends BasicModElement> getChildren() {
      // Always empty.
      return JBIterable.empty();
    }

    @Override
    public @NotNull List<ObjectKind> getFamilyKinds() {
      // No child kinds.
      return Collections.emptyList();
    }

    @Override
    public @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      // No families.
      return Collections.emptyList();
    }

    public boolean hasChildren() {
      // Always false for a trigger.
      return false;
    }

    @Override
    public @Nullable String getRealName() {
      // Derived by the helper.
      return DerbyGeneratedModelUtil.getRealName((BasicNamedElement) this);
    }

    @Override
    public @Nullable String getNaturalName() {
      return DerbyGeneratedModelUtil.getNaturalName((BasicNamedElement) this);
    }

    @Override
    public @NotNull String identity() {
      // Surrogate parts are included.
      return identity(true);
    }

    @Override
    public @NotNull Iterable<? extends BasicElement> getPredecessors() {
      // Uses the BasicColumniation predecessor overload.
      return DerbyGeneratedModelUtil.getPredecessors((BasicColumniation) this);
    }

    @Override
    public @NotNull boolean isElementSurrogate() {
      // Decided by the helper.
      return DerbyGeneratedModelUtil.isElementSurrogate(this);
    }

    public @NotNull String calculateDisplayOrder() {
      // Display order uses the BasicTrigger overload.
      return DerbyGeneratedModelUtil.calculateDisplayOrder((BasicTrigger) this);
    }

    public @NotNull String identity(boolean includingSurrogate) {
      // General element overload.
      return DerbyGeneratedModelUtil.identity((BasicElement) this, includingSurrogate);
    }

    public @NotNull String getDisplayName() {
      // Derived by the helper.
      return DerbyGeneratedModelUtil.getDisplayName(this);
    }

    @Override
    public @Nullable String getComment() {
      // Read through the helper.
      return DerbyGeneratedModelUtil.getComment(this);
    }

    @Override
    public void setComment(@Nullable String comment) {
      // Written through the helper.
      DerbyGeneratedModelUtil.setComment(this, comment);
    }

    @Override
    public boolean isDisabled() {
      // Derived by the helper.
      return DerbyGeneratedModelUtil.isDisabled(this);
    }

    @Override
    public void setDisabled(boolean disabled) {
      // Passed to the helper.
      DerbyGeneratedModelUtil.setDisabled(this, disabled);
    }

    @Override
    public @NotNull List<String> getColNames() {
      // Column names come from the helper, as in LightTrigger.
      return DerbyGeneratedModelUtil.getColNames(this);
    }

    @Override
    public void setColNames(@NotNull List<String> colNames) {
      // Column names skip both the delegate and the modifying guard; DerbyGeneratedModelUtil
      // receives them directly.
      DerbyGeneratedModelUtil.setColNames(this, colNames);
    }

    public void setColNames(String... colNames) {
      // Wraps the array and goes through the list setter.
      setColNames(Arrays.asList(colNames));
    }

    @Override
    public @Nullable String getCondition() {
      // The condition is read through the BasicTrigger overload.
      return DerbyGeneratedModelUtil.getCondition((BasicTrigger) this);
    }

    @Override
    public void setCondition(@Nullable String condition) {
      // Passed to the helper.
      DerbyGeneratedModelUtil.setCondition(this, condition);
    }

    @Override
    public boolean isInvalid() {
      // Derived by the helper.
      return DerbyGeneratedModelUtil.isInvalid(this);
    }

    @Override
    public void setInvalid(boolean invalid) {
      // Passed to the helper.
      DerbyGeneratedModelUtil.setInvalid(this, invalid);
    }

    @Override
    public boolean isObfuscated() {
      return DerbyGeneratedModelUtil.isObfuscated(this);
    }

    @Override
    public void setObfuscated(boolean obfuscated) {
      DerbyGeneratedModelUtil.setObfuscated(this, obfuscated);
    }

    @Override
    public boolean isWithDebugInfo() {
      // Derived by the helper.
      return DerbyGeneratedModelUtil.isWithDebugInfo(this);
    }

    @Override
    public void setWithDebugInfo(boolean withDebugInfo) {
      // Passed to the helper.
      DerbyGeneratedModelUtil.setWithDebugInfo(this, withDebugInfo);
    }

    @Override
    public @NotNull List<SourceError> getErrors() {
      // Errors come from the helper.
      return DerbyGeneratedModelUtil.getErrors(this);
    }

    @Override
    public void setErrors(@NotNull List<SourceError> errors) {
      // Passed to the helper.
      DerbyGeneratedModelUtil.setErrors(this, errors);
    }

    public void setErrors(SourceError... errors) {
      // Wraps the varargs errors into a list.
      setErrors(Arrays.asList(errors));
    }

    @Override
    public boolean isAutoCreated() {
      // Derived, not stored.
      return DerbyGeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public BasicDatabase getDatabase() {
      BasicElement parent = getParent();
      // Trigger → Table → Schema → Root.
      return parent != null ? parent.getDatabase() : null;
    }

    @Override
    public @Nullable DerbySchema getSchema() {
      // Goes through getTable, which this class does not declare, and then the table's schema.
      DerbyTable table = getTable();
      return table != null ? table.getSchema() : null;
    }

    @Override
    public @Nullable BaseFamily<?, ?> familyOf(@NotNull ObjectKind kind) {
      // Triggers own no families.
      return null;
    }

    @Override
    public @NotNull String getName() {
      // Read from the delegate.
      return myDelegate.getName();
    }

    @Override
    public void setName(@NotNull String name) {
      // Same guarded rename as the other wrappers.
      if (myDelegate.getName().equals(name)) {
        return;
      }
      modifying(true);
      // Read before the delegate changes.
      final String oldName = getName();
      myDelegate.setName(name);
      DerbyGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameSurrogate() {
      return myDelegate.isNameSurrogate();
    }

    @Override
    public void setNameSurrogate(boolean nameSurrogate) {
      // An unchanged flag returns early.
      if (myDelegate.isNameSurrogate() == nameSurrogate) {
        return;
      }
      modifying(true);
      myDelegate.setNameSurrogate(nameSurrogate);
    }

    @Override
    public boolean isNameScripted() {
      return myDelegate.isNameScripted();
    }

    @Override
    public void setNameScripted(boolean nameScripted) {
      // Same guard for the scripted flag.
      if (myDelegate.isNameScripted() == nameScripted) {
        return;
      }
      modifying(true);
      myDelegate.setNameScripted(nameScripted);
    }

    @Override
    public boolean isNameQuoted() {
      return myDelegate.isNameQuoted();
    }

    @Override
    public void setNameQuoted(boolean nameQuoted) {
      // Same guard for the quoted flag.
      if (myDelegate.isNameQuoted() == nameQuoted) {
        return;
      }
      modifying(true);
      myDelegate.setNameQuoted(nameQuoted);
    }

    @Override
    public boolean isOutdated() {
      return myDelegate.isOutdated();
    }

    @Override
    public void setOutdated(boolean outdated) {
      // Same guard for outdated.
      if (myDelegate.isOutdated() == outdated) {
        return;
      }
      modifying(true);
      myDelegate.setOutdated(outdated);
    }

    @Override
    public int getSourceTextLength() {
      // Read from the delegate.
      return myDelegate.getSourceTextLength();
    }

    @Override
    public void setSourceTextLength(int sourceTextLength) {
      // An unchanged length returns early.
      if (myDelegate.getSourceTextLength() == sourceTextLength) {
        return;
      }
      modifying(true);
      myDelegate.setSourceTextLength(sourceTextLength);
    }

    @Override
    public @Nullable TrigTurn getTurn() {
      // Read from the delegate; may be null.
      return myDelegate.getTurn();
    }

    @Override
    public void setTurn(@Nullable TrigTurn turn) {
      // The turn is nullable, so the guard uses eq.
      if (eq(myDelegate.getTurn(), turn)) {
        return;
      }
      modifying(true);
      myDelegate.setTurn(turn);
    }

    @Override
    public @NotNull Set<TrigEvent> getEvents() {
      // Read from the delegate.
      return myDelegate.getEvents();
    }

    @Override
    public void setEvents(@Nullable Set<TrigEvent> events) {
      // Skips modifying only when both the new and the stored event sets are empty; an equal
      // non-empty set still calls modifying.
      if (events.isEmpty() && myDelegate.getEvents().isEmpty()) {
        return;
      }
      modifying(true);
      // The delegate's setter makes the immutable copy.
      myDelegate.setEvents(events);
    }
  }

  /**
   * Live synonym under a Schema: the target names live in the delegate, and the target kind is
   * fixed at NONE.
   */
  static final class Synonym extends BaseRegularNamedElement<DerbySynonym> implements DerbySynonym {
    @Override
    public @NotNull ObjectKind getKind() {
      // The same kind as LightSynonym.
      return ObjectKind.SYNONYM;
    }

    /**
     * Private; built only by the schema's synonym family.
     */
    private Synonym(@NotNull BaseFamily<DerbySynonym, Synonym> parentFamily, @Nullable DerbySynonym delegate) {
      super(parentFamily, delegate);
    }

    @Override
    public @NotNull Schema getParent() {
      // The owning family belongs to a Schema.
      return (Schema)getParentFamily().owner;
    }

    @Override
    public @NotNull BaseNamingFamily<DerbySynonym, Synonym> getParentFamily() {
      // Narrows to the naming family that Schema created.
      return (BaseNamingFamily<DerbySynonym, Synonym>)super.getParentFamily();
    }

    @Override
    public @NotNull BasicElement getDasParent() {
      // The parent Schema.
      return getParent();
    }

    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      // Forwards to the delegate.
      myDelegate.exportProperties(consumer);
    }

    @Override
    public void importProperties(@NotNull Map<String, String> _properties) {
      // Forwards to the delegate.
      myDelegate.importProperties(_properties);
    }

    @Override
    public @NotNull DerbyImplModel getModel() {
      // Synonym → Schema → Root, which holds the model.
      return getParent().getModel();
    }

    @Override
    public @NotNull JBIterable<? extends BasicModElement> getDasChildren(@Nullable ObjectKind dasKind) {
      // Delegated to the helper, with the result cast to the declared iterable type.
      return (JBIterable<? extends BasicModElement>)DerbyGeneratedModelUtil.getDasChildren((BasicModElement)this, dasKind);
    }

    @Override
    public @NotNull JBIterable<? extends BasicModElement> getChildren() {
      // Always empty.
      return JBIterable.empty();
    }

    @Override
    public @NotNull List<ObjectKind> getFamilyKinds() {
      // No child kinds.
      return Collections.emptyList();
    }

    @Override
    public @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      // No families.
      return Collections.emptyList();
    }

    public boolean hasChildren() {
      // Always false for a synonym.
      return false;
    }

    @Override
    public @Nullable String getRealName() {
      // Derived by the helper.
      return DerbyGeneratedModelUtil.getRealName((BasicNamedElement)this);
    }

    @Override
    public @Nullable String getNaturalName() {
      return DerbyGeneratedModelUtil.getNaturalName((BasicNamedElement)this);
    }

    @Override
    public @NotNull String identity() {
      // Surrogate parts are included.
      return identity(true);
    }

    @Override
    public @NotNull Iterable<? extends BasicElement> getPredecessors() {
      // Uses the BasicSynonym predecessor overload, as in LightSynonym.
      return DerbyGeneratedModelUtil.getPredecessors((BasicSynonym)this);
    }

    @Override
    public @NotNull boolean isElementSurrogate() {
      // Decided by the helper.
      return DerbyGeneratedModelUtil.isElementSurrogate(this);
    }

    public @NotNull String calculateDisplayOrder() {
      // General element overload.
      return DerbyGeneratedModelUtil.calculateDisplayOrder((BasicElement)this);
    }

    public @NotNull String identity(boolean surrogate) {
      // General element overload.
      return DerbyGeneratedModelUtil.identity((BasicElement)this, surrogate);
    }

    public @NotNull String getDisplayName() {
      // Derived by the helper.
      return DerbyGeneratedModelUtil.getDisplayName(this);
    }

    @Override
    public @Nullable String getComment() {
      // Read through the helper.
      return DerbyGeneratedModelUtil.getComment(this);
    }

    @Override
    public void setComment(@Nullable String value) {
      // Written through the helper.
      DerbyGeneratedModelUtil.setComment(this, value);
    }

    @Override
    public @NotNull ObjectKind getTargetObjectKind() {
      // Fixed at NONE; setTargetObjectKind below drops its argument, matching LightSynonym.
      return ObjectKind.NONE;
    }

    /**
     * Has an empty body and no modifying call.
     */
    @Override
    public void setTargetObjectKind(@NotNull ObjectKind targetObjectKind) {

    }

    @Override
    public boolean isAutoCreated() {
      // Derived, not stored.
      return DerbyGeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public BasicDatabase getDatabase() {
      BasicElement parent = getParent();
      // Synonym → Schema → Root, whose getDatabase returns itself.
      return parent != null ? parent.getDatabase() : null;
    }

    @Override
    public @Nullable BaseFamily<?, ?> familyOf(@NotNull ObjectKind kind) {
      // Synonyms own no families.
      return null;
    }

    @Override
    public @NotNull String getName() {
      // Read from the delegate.
      return myDelegate.getName();
    }

    @Override
    public void setName(@NotNull String name) {
      // Same guarded rename as the other wrappers.
      if (myDelegate.getName().equals(name)) return;
      modifying(true);
      // Read before the delegate changes.
      String oldValue = getName();
      myDelegate.setName(name);
      DerbyGeneratedModelUtil.handleRename(this, oldValue);
    }

    @Override
    public boolean isNameSurrogate() {
      return myDelegate.isNameSurrogate();
    }

    @Override
    public void setNameSurrogate(boolean nameSurrogate) {
      // An unchanged flag returns early.
      if (myDelegate.isNameSurrogate() == nameSurrogate) return;
      modifying(true);
      myDelegate.setNameSurrogate(nameSurrogate);
    }

    @Override
    public boolean isNameScripted() {
      return myDelegate.isNameScripted();
    }

    @Override
    public void setNameScripted(boolean nameScripted) {
      // Same guard for the scripted flag.
      if (myDelegate.isNameScripted() == nameScripted) return;
      modifying(true);
      myDelegate.setNameScripted(nameScripted);
    }

    @Override
    public boolean isNameQuoted() {
      return myDelegate.isNameQuoted();
    }

    @Override
    public void setNameQuoted(boolean nameQuoted) {
      // Same guard for the quoted flag.
      if (myDelegate.isNameQuoted() == nameQuoted) return;
      modifying(true);
      myDelegate.setNameQuoted(nameQuoted);
    }

    @Override
    public boolean isOutdated() {
      return myDelegate.isOutdated();
    }

    @Override
    public void setOutdated(boolean outdated) {
      // Same guard for outdated.
      if (myDelegate.isOutdated() == outdated) return;
      modifying(true);
      myDelegate.setOutdated(outdated);
    }

    @Override
    public @Nullable String getTargetDbLinkName() {
      // Read from the delegate.
      return myDelegate.getTargetDbLinkName();
    }

    @Override
    public void setTargetDbLinkName(@Nullable String targetDbLinkName) {
      // Target names are nullable, so the guard uses eq; the delegate then nullizes empty text.
      if (DerbyImplModel.eq(myDelegate.getTargetDbLinkName(), targetDbLinkName)) return;
      modifying(true);
      myDelegate.setTargetDbLinkName(targetDbLinkName);
    }

    @Override
    public @Nullable String getTargetSchemaName() {
      // Read from the delegate.
      return myDelegate.getTargetSchemaName();
    }

    @Override
    public void setTargetSchemaName(@Nullable String targetSchemaName) {
      // Same eq guard for the schema name.
      if (DerbyImplModel.eq(myDelegate.getTargetSchemaName(), targetSchemaName)) return;
      modifying(true);
      myDelegate.setTargetSchemaName(targetSchemaName);
    }

    @Override
    public @Nullable String getTargetObjectName() {
      // Read from the delegate.
      return myDelegate.getTargetObjectName();
    }

    @Override
    public void setTargetObjectName(@Nullable String targetObjectName) {
      // Same eq guard for the object name.
      if (DerbyImplModel.eq(myDelegate.getTargetObjectName(), targetObjectName)) return;
      modifying(true);
      myDelegate.setTargetObjectName(targetObjectName);
    }

  }


  /**
   * Live alias type under a Schema with only the common name flags and outdated in its delegate.
   */
  static final class DefType extends BaseRegularNamedElement<DerbyDefType> implements DerbyDefType {
    @NotNull
    @Override
    public ObjectKind getKind() {
      // The same kind as LightDefType.
      return ObjectKind.ALIAS_TYPE;
    }

    /**
     * Private; built only by the schema's alias-type family.
     */
    private DefType(@NotNull BaseFamily<DerbyDefType, DefType> parentFamily, @Nullable DerbyDefType delegate) {
      super(parentFamily, delegate);
    }

    @NotNull
    @Override
    public Schema getParent() {
      // The owning family belongs to a Schema.
      return (Schema)getParentFamily().owner;
    }

    @NotNull
    @Override
    public BaseNamingFamily<DerbyDefType, DefType> getParentFamily() {
      // Narrows to the naming family that Schema created.
      return (BaseNamingFamily<DerbyDefType, DefType>)super.getParentFamily();
    }

    @NotNull
    @Override
    public BasicElement getDasParent() {
      // The parent Schema.
      return getParent();
    }

    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      // Forwards to the delegate.
      myDelegate.exportProperties(consumer);
    }

    @Override
    public void importProperties(@NotNull Map<String, String> _properties) {
      // Forwards to the delegate.
      myDelegate.importProperties(_properties);
    }

    @NotNull
    @Override
    public DerbyImplModel getModel() {
      // DefType → Schema → Root, which holds the model.
      return getParent().getModel();
    }

    @NotNull
    @Override
    public JBIterable<@NotNull ? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      // Delegated to the helper.
      return DerbyGeneratedModelUtil.getDasChildren((BasicModElement)this, kind);
    }

    @NotNull
    @Override
    public JBIterable<@NotNull ? extends BasicModElement> getChildren() {
      // Always empty.
      return JBIterable.empty();
    }

    @NotNull
    @Override
    public List<ObjectKind> getFamilyKinds() {
      // No child kinds.
      return Collections.emptyList();
    }

    @NotNull
    @Override
    public List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      // No families.
      return Collections.emptyList();
    }

    public boolean hasChildren() {
      // Always false for an alias type.
      return false;
    }

    @Override
    public @Nullable String getRealName() {
      // Derived by the helper.
      return DerbyGeneratedModelUtil.getRealName((BasicNamedElement)this);
    }

    @Override
    public @Nullable String getNaturalName() {
      return DerbyGeneratedModelUtil.getNaturalName((BasicNamedElement)this);
    }

    @NotNull
    @Override
    public String identity() {
      // Surrogate parts are included.
      return identity(true);
    }

    @NotNull
    @Override
    public Iterable<? extends BasicElement> getPredecessors() {
      // General element overload.
      return DerbyGeneratedModelUtil.getPredecessors((BasicElement)this);
    }

    @NotNull
    @Override
    public boolean isElementSurrogate() {
      // Decided by the helper.
      return DerbyGeneratedModelUtil.isElementSurrogate(this);
    }

    @NotNull
    public String calculateDisplayOrder() {
      // General element overload.
      return DerbyGeneratedModelUtil.calculateDisplayOrder((BasicElement)this);
    }

    @NotNull
    public String identity(final boolean includingSurrogate) {
      // General element overload.
      return DerbyGeneratedModelUtil.identity((BasicElement)this, includingSurrogate);
    }

    @NotNull
    public String getDisplayName() {
      // Derived by the helper.
      return DerbyGeneratedModelUtil.getDisplayName(this);
    }

    @Override
    public @Nullable String getComment() {
      // Read through the helper.
      return DerbyGeneratedModelUtil.getComment(this);
    }

    @Override
    public void setComment(@Nullable String comment) {
      // Written through the helper.
      DerbyGeneratedModelUtil.setComment(this, comment);
    }

    @Override
    public boolean isAutoCreated() {
      // Derived, not stored.
      return DerbyGeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public BasicDatabase getDatabase() {
      BasicElement parent = getParent();
      // DefType → Schema → Root, whose getDatabase returns itself.
      return parent != null ? parent.getDatabase() : null;
    }

    @Nullable
    @Override
    public BaseFamily<?, ?> familyOf(@NotNull ObjectKind kind) {
      // Alias types own no families.
      return null;
    }

    @NotNull
    @Override
    public String getName() {
      // Read from the delegate.
      return myDelegate.getName();
    }

    @Override
    public void setName(@NotNull String name) {
      // Same guarded rename as the other wrappers: guard, modifying, read the old name, set, then
      // handleRename.
      if (myDelegate.getName().equals(name)) return;
      modifying(true);
      // Read before the delegate changes.
      String oldName = getName();
      myDelegate.setName(name);
      DerbyGeneratedModelUtil.handleRename(this, oldName);
    }


    @Override
    public boolean isNameSurrogate() {
      return myDelegate.isNameSurrogate();
    }

    @Override
    public void setNameSurrogate(boolean nameSurrogate) {
      // An unchanged flag returns early.
      if (myDelegate.isNameSurrogate() == nameSurrogate) return;
      modifying(true);
      myDelegate.setNameSurrogate(nameSurrogate);
    }

    @Override
    public boolean isNameScripted() {
      return myDelegate.isNameScripted();
    }

    @Override
    public void setNameScripted(boolean nameScripted) {
      // Same guard for the scripted flag.
      if (myDelegate.isNameScripted() == nameScripted) return;
      modifying(true);
      myDelegate.setNameScripted(nameScripted);
    }

    @Override
    public boolean isNameQuoted() {
      return myDelegate.isNameQuoted();
    }

    @Override
    public void setNameQuoted(boolean nameQuoted) {
      // Same guard for the quoted flag.
      if (myDelegate.isNameQuoted() == nameQuoted) return;
      modifying(true);
      myDelegate.setNameQuoted(nameQuoted);
    }

    @Override
    public boolean isOutdated() {
      return myDelegate.isOutdated();
    }

    @Override
    public void setOutdated(boolean outdated) {
      // Same guard for outdated; the last of the delegated setters in this model.
      if (myDelegate.isOutdated() == outdated) return;
      modifying(true);
      myDelegate.setOutdated(outdated);
    }
  }
}
