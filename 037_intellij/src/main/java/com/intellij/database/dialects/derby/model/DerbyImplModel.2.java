package com.intellij.database.dialects.derby.model;
import com.intellij.database.Dbms;
import com.intellij.database.model.BaseModel;
import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.SequenceIdentity;
import com.intellij.database.model.basic.BasicDatabase;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicNamedElement;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.families.ModNamingFamily;
import com.intellij.database.model.families.ModPositioningNamingFamily;
import com.intellij.database.model.meta.BasicMetaModel;
import com.intellij.database.model.meta.BasicMetaObject;
import com.intellij.database.model.meta.BasicMetaProperty;
import com.intellij.database.model.meta.BasicMetaReference;
import com.intellij.database.model.properties.PropertyConverter;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class DerbyImplModel extends BaseModel implements DerbyModel {
  /**
   * Top-level Derby metamodel, rooted at the light root's meta object and exposed through the
   * DerbyModel interface.
   */
  public static final BasicMetaModel META = new BasicMetaModel(Dbms.DERBY, LightRoot.META, DerbyModel.class);

  // Light elements hold only their own properties; they have no parent, database or children.
  static final class LightRoot extends BaseModel.LightBaseRoot implements DerbyRoot {
    /**
     * Root properties in the order matched by _DEFAULTS: DBMS defaults to DERBY, OUTDATED to
     * false, SERVER_VERSION to null.
     */
    static final BasicMetaProperty<?>[] _PROPERTIES = {
      DBMS, OUTDATED, SERVER_VERSION
    };

    static final Object[] _DEFAULTS = {
      Dbms.DERBY, false, null
    };

    static final BasicMetaReference<DerbyRoot, ?>[] _REFERENCES = null;

    static final class LightSchema extends BaseModel.LightBaseRegularNamedElement implements DerbySchema {
      /**
       * Schema defaults are positional and must follow the order of the schema property list used
       * by its meta object.
       */
      static final Object[] _DEFAULTS = {
        false, null, 0, ModelConsts.NO_NAME, false, false, false, false, false
      };

      static final BasicMetaReference<DerbySchema, ?>[] _REFERENCES = null;

      static final class LightSequence extends BaseModel.LightBaseRegularNamedElement implements DerbySequence {
        /**
         * A light element has no parent, so this and getDatabase, getSchema and getParentFamily
         * all return null.
         */
        @Override
        @Nullable
        public Schema getParent() {
          return null;
        }

        @Override
        @NotNull
        public ObjectKind getKind() {
          return ObjectKind.SEQUENCE;
        }

        @Override
        @NotNull
        public List<ObjectKind> getFamilyKinds() {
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
          return null;
        }

        public boolean hasChildren() {
          return false;
        }

        @Override
        public BasicDatabase getDatabase() {
          return null;
        }

        @Override
        public DerbySchema getSchema() {
          return null;
        }

        @Override
        @Nullable
        public String getRealName() {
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
          // Shorthand for identity(true), which includes surrogate names.
          return identity(true);
        }

        @Override
        @NotNull
        public Iterable<? extends BasicElement> getPredecessors() {
          return DerbyGeneratedModelUtil.getPredecessors((BasicElement) this);
        }

        @Override
        @NotNull
        public boolean isElementSurrogate() {
          return DerbyGeneratedModelUtil.isElementSurrogate(this);
        }

        @NotNull
        public String calculateDisplayOrder() {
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
          return DerbyGeneratedModelUtil.getComment(this);
        }

        @Override
        public void setComment(@Nullable String comment) {
          DerbyGeneratedModelUtil.setComment(this, comment);
        }

        /**
         * Writes only values that differ from their defaults, so a sequence with every default
         * exports nothing. importProperties restores each missing key to the same default, which
         * keeps the two symmetric.
         */
        @Override
        public void exportProperties(@NotNull NameValueConsumer<String> _properties_consumer) {
          String p;
          boolean b;
          p = getName();
          // NO_NAME is the default name and is skipped, so importing a map without "Name" gives
          // back NO_NAME.
          if (p != null && !eq(p, ModelConsts.NO_NAME)) {
            _properties_consumer.accept("Name", PropertyConverter.export(p));
          }
          // The assignment inside the condition both reads the flag and keeps it for export; only
          // true is written since false is the default.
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
          // UNKNOWN is the default identity, so it is left out and restored on import when the key
          // is absent.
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
          setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
          setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
          setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
          setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
          setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
          // A missing identity falls back to UNKNOWN, never null, matching the non-null contract
          // of setSequenceIdentity.
          setSequenceIdentity(sequenceIdentity != null
            ? PropertyConverter.importSequenceIdentity(sequenceIdentity)
            : SequenceIdentity.UNKNOWN);
        }

        static final BasicMetaProperty<?>[] _PROPERTIES = {
          NAME, NAME_QUOTED, NAME_SCRIPTED, NAME_SURROGATE, OUTDATED, SEQUENCE_IDENTITY
        };

        /**
         * Defaults line up one to one with _PROPERTIES: NAME gets NO_NAME, the four flags false,
         * SEQUENCE_IDENTITY gets UNKNOWN. Reordering one array without the other pairs a property
         * with the wrong default.
         */
        static final Object[] _DEFAULTS = {
          ModelConsts.NO_NAME, false, false, false, false, SequenceIdentity.UNKNOWN
        };

        static final long _INTERNAL = 2L;

        static final BasicMetaReference<DerbySequence, ?>[] _REFERENCES = null;

        /**
         * Metadata for light sequences: property order here must match _DEFAULTS index for index,
         * and 2L repeats _INTERNAL; no child meta objects, since light elements never hold
         * children.
         */
        static BasicMetaObject<DerbySequence> META = new BasicMetaObject(ObjectKind.SEQUENCE,
          DerbySequence.class, LightSequence::new, (BasicMetaProperty[]) _PROPERTIES,
          (BasicMetaReference[]) _REFERENCES, _DEFAULTS, 2L, (BasicMetaObject[]) null);

        @Override
        @NotNull
        public BasicMetaObject<DerbySequence> getMetaObject() {
          return META;
        }

        @Override
        @NotNull
        public SequenceIdentity getSequenceIdentity() {
          return mySequenceIdentity;
        }

        @Override
        public void setSequenceIdentity(@NotNull SequenceIdentity identity) {
          mySequenceIdentity = identity;
        }

        /**
         * Starts at UNKNOWN so the getter's non-null contract holds before any import or setter
         * call.
         */
        @NotNull
        private SequenceIdentity mySequenceIdentity = SequenceIdentity.UNKNOWN;

        /**
         * Cache size is not stored for light sequences; -1 is always returned and the setter below
         * discards its argument.
         */
        @Override
        public long getCacheSize() {
          return -1;
        }

        @Override
        public void setCacheSize(long cacheSize) {
        }

        /**
         * Cycling is not stored either; always false, and setCycled ignores its argument.
         */
        @Override
        public boolean isCycled() {
          return false;
        }

        @Override
        public void setCycled(boolean cycled) {
        }

        @Override
        public boolean isAutoCreated() {
          return DerbyGeneratedModelUtil.getAutoCreated(this);
        }
      }

      static final class LightTable extends BaseModel.LightBaseRegularNamedElement implements DerbyTable {
        /**
         * Seven defaults for the seven entries of _PROPERTIES below: NO_NAME for NAME, then false
         * for the six boolean flags including SYSTEM and TEMPORARY.
         */
        static final Object[] _DEFAULTS = {
          ModelConsts.NO_NAME, false, false, false, false, false, false
        };

        static final long _INTERNAL = 6L;

        static final BasicMetaReference<DerbyTable, ?>[] _REFERENCES = null;

        @Override
        @NotNull
        public ObjectKind getKind() {
          return ObjectKind.TABLE;
        }

        @Override
        @NotNull
        public List<ObjectKind> getFamilyKinds() {
          // Lists the child kinds a table can have even though this light table holds none;
          // getFamilies stays empty and every family getter returns the shared NullFamily.
          return Arrays.asList(ObjectKind.COLUMN, ObjectKind.INDEX, ObjectKind.KEY, ObjectKind.FOREIGN_KEY,
                               ObjectKind.CHECK, ObjectKind.TRIGGER);
        }

        @Override
        @NotNull
        public List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
          return Collections.emptyList();
        }

        public boolean hasChildren() {
          return false;
        }

        @Override
        @NotNull
        public ModPositioningNamingFamily<DerbyTableColumn> getColumns() {
          // Raw cast lets one shared empty NullFamily instance stand for every typed child family.
          return (ModPositioningNamingFamily) NullFamily.INSTANCE;
        }

        @Override
        @NotNull
        public ModNamingFamily<DerbyIndex> getIndices() {
          return (ModNamingFamily) NullFamily.INSTANCE;
        }

        @Override
        @NotNull
        public ModNamingFamily<DerbyKey> getKeys() {
          return (ModNamingFamily) NullFamily.INSTANCE;
        }

        @Override
        @NotNull
        public ModNamingFamily<DerbyForeignKey> getForeignKeys() {
          return (ModNamingFamily) NullFamily.INSTANCE;
        }

        @Override
        @NotNull
        public ModNamingFamily<DerbyCheck> getChecks() {
          return (ModNamingFamily) NullFamily.INSTANCE;
        }

        @Override
        @NotNull
        public ModNamingFamily<DerbyTrigger> getTriggers() {
          return (ModNamingFamily) NullFamily.INSTANCE;
        }

        @Override
        @Nullable
        public ModNamingFamily<DerbyTable> getParentFamily() {
          return null;
        }

        @Override
        @Nullable
        public Schema getParent() {
          return null;
        }

        @Override
        public BasicDatabase getDatabase() {
          return null;
        }

        @Override
        public DerbySchema getSchema() {
          return null;
        }

        @Override
        @Nullable
        public String getRealName() {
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
          return identity(true);
        }

        @Override
        @NotNull
        public Iterable<? extends BasicElement> getPredecessors() {
          return DerbyGeneratedModelUtil.getPredecessors((BasicElement) this);
        }

        @Override
        @NotNull
        public boolean isElementSurrogate() {
          return DerbyGeneratedModelUtil.isElementSurrogate(this);
        }

        @NotNull
        public String calculateDisplayOrder() {
          return DerbyGeneratedModelUtil.calculateDisplayOrder((BasicElement) this);
        }

        @Override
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
          return DerbyGeneratedModelUtil.getComment(this);
        }

        @Override
        public void setComment(@Nullable String comment) {
          DerbyGeneratedModelUtil.setComment(this, comment);
        }

        /**
         * Same default-skipping scheme as for sequences, plus System and Temporary, which are
         * written only when true.
         */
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
          if (b = mySystem) {
            _properties_consumer.accept("System", PropertyConverter.export(b));
          }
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
          setSystem(system != null ? PropertyConverter.importBoolean(system) : false);
          setTemporary(temporary != null ? PropertyConverter.importBoolean(temporary) : false);
        }

        static final BasicMetaProperty<?>[] _PROPERTIES = {
          NAME, NAME_QUOTED, NAME_SCRIPTED, NAME_SURROGATE, OUTDATED, SYSTEM, TEMPORARY
        };

        @Override
        public boolean isSystem() {
          return mySystem;
        }

        @Override
        public void setSystem(boolean system) {
          mySystem = system;
        }

        @Override
        public boolean isTemporary() {
          return myTemporary;
        }

        @Override
        public void setTemporary(boolean temporary) {
          myTemporary = temporary;
        }

        @Override
        public boolean isAutoCreated() {
          return DerbyGeneratedModelUtil.getAutoCreated(this);
        }

        /**
         * Both flags start false, matching their entries in _DEFAULTS.
         */
        private boolean mySystem = false;

        private boolean myTemporary = false;
      }
    }
  }
}
