package com.intellij.database.dialects.hsql.model;
import com.intellij.database.Dbms;
import com.intellij.database.model.BaseModel;
import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.SequenceIdentity;
import com.intellij.database.model.basic.BasicDatabase;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.families.ModNamingFamily;
import com.intellij.database.model.families.ModNamingIdentifyingFamily;
import com.intellij.database.model.families.ModPositioningNamingFamily;
import com.intellij.database.model.meta.BasicMetaModel;
import com.intellij.database.model.meta.BasicMetaObject;
import com.intellij.database.model.meta.BasicMetaProperty;
import com.intellij.database.model.meta.BasicMetaReference;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.openapi.util.text.StringUtil;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Meta-model for the HSQL dialect. Each Light* class below pairs a _PROPERTIES array with a
 * _DEFAULTS array that must stay index-aligned: entry i of _DEFAULTS is the default for property
 * i.
 */
public final class HsqlImplModel extends BaseModel implements HsqlModel {
  public static final BasicMetaModel META = new BasicMetaModel(Dbms.HSQL, LightRoot.META, HsqlModel.class);

  static final class LightRoot extends BaseModel.LightBaseRoot implements HsqlRoot {
    /**
     * Root properties. DBMS defaults to Dbms.HSQL, OUTDATED to false and SERVER_VERSION to null,
     * in the order given in _DEFAULTS.
     */
    static final BasicMetaProperty<?>[] _PROPERTIES = new BasicMetaProperty<?>[]{
      HsqlRoot.DBMS,
      HsqlRoot.OUTDATED,
      HsqlRoot.SERVER_VERSION};
    static final Object[] _DEFAULTS = new Object[]{
      Dbms.HSQL,
      false,
      null};
    /**
     * Null rather than an empty array, so code reading _REFERENCES has to allow for null.
     */
    static final BasicMetaReference<HsqlRoot, ?>[] _REFERENCES = null;

    static final class LightDatabase extends BaseModel.LightBaseRegularNamedElement implements HsqlDatabase {
      static final BasicMetaProperty<?>[] _PROPERTIES = new BasicMetaProperty<?>[]{
        HsqlDatabase.CURRENT,
        HsqlDatabase.NAME,
        HsqlDatabase.NAME_QUOTED,
        HsqlDatabase.NAME_SCRIPTED,
        HsqlDatabase.NAME_SURROGATE,
        HsqlDatabase.OUTDATED,
        HsqlDatabase.SUBSTITUTED};
      /**
       * Aligned with _PROPERTIES above: CURRENT is false, NAME is ModelConsts.NO_NAME, and the
       * flags from NAME_QUOTED through SUBSTITUTED are false. Adding a property means inserting
       * its default at the same index.
       */
      static final Object[] _DEFAULTS = new Object[]{
        false,
        ModelConsts.NO_NAME,
        false,
        false,
        false,
        false,
        false};
      static final BasicMetaReference<HsqlDatabase, ?>[] _REFERENCES = null;

      static final class LightSchema extends BaseModel.LightBaseRegularNamedElement implements HsqlSchema {
        static final BasicMetaProperty<?>[] _PROPERTIES = new BasicMetaProperty<?>[]{
          HsqlSchema.CURRENT,
          HsqlSchema.INTROSPECTION_TIMESTAMP,
          HsqlSchema.INTROSPECTION_VERSION,
          HsqlSchema.NAME,
          HsqlSchema.NAME_QUOTED,
          HsqlSchema.NAME_SCRIPTED,
          HsqlSchema.NAME_SURROGATE,
          HsqlSchema.OUTDATED,
          HsqlSchema.SUBSTITUTED};
        /**
         * Aligned with _PROPERTIES: INTROSPECTION_TIMESTAMP defaults to null and
         * INTROSPECTION_VERSION to 0. The other defaults follow the same pattern as the
         * database's.
         */
        static final Object[] _DEFAULTS = new Object[]{
          false,
          null,
          0,
          ModelConsts.NO_NAME,
          false,
          false,
          false,
          false,
          false};
        /**
         * Passed as a bit mask together with the property arrays when a BasicMetaObject is built
         * (the sequence's META below shows this). It is kept verbatim.
         */
        static final long _INTERNAL = 0x1C3;
        static final BasicMetaReference<HsqlSchema, ?>[] _REFERENCES = null;

        /**
         * Every property is assigned, and each key missing from the map falls back to its
         * _DEFAULTS value. Importing a partial map therefore resets absent properties instead of
         * leaving them unchanged.
         */
        @Override
        public void importProperties(@NotNull Map<String, String> _properties) {
          String _name = _properties.get("Name");
          String _nameSurrogate = _properties.get("NameSurrogate");
          String _nameScripted = _properties.get("NameScripted");
          String _nameQuoted = _properties.get("NameQuoted");
          String _outdated = _properties.get("Outdated");
          String _introspectionVersion = _properties.get("IntrospectionVersion");
          String _introspectionTimestamp = _properties.get("IntrospectionTimestamp");
          String _current = _properties.get("Current");
          setName(_name != null ? PropertyConverter.importString(_name) : ModelConsts.NO_NAME);
          setNameSurrogate(_nameSurrogate != null ? PropertyConverter.importBoolean(_nameSurrogate) : false);
          setNameScripted(_nameScripted != null ? PropertyConverter.importBoolean(_nameScripted) : false);
          setNameQuoted(_nameQuoted != null ? PropertyConverter.importBoolean(_nameQuoted) : false);
          setOutdated(_outdated != null ? PropertyConverter.importBoolean(_outdated) : false);
          setIntrospectionVersion(_introspectionVersion != null ? PropertyConverter.importInt(_introspectionVersion) : 0);
          // The timestamp is the only nullable import here. An absent key leaves it null rather
          // than some placeholder date.
          setIntrospectionTimestamp(_introspectionTimestamp != null ? PropertyConverter.importDate(_introspectionTimestamp) : null);
          setCurrent(_current != null ? PropertyConverter.importBoolean(_current) : false);
        }

        /**
         * A standalone sequence holder. Parent, schema and database are all null, and it has no
         * families, so navigation upward or downward finds nothing.
         */
        static final class LightSequence extends BaseModel.LightBaseRegularNamedElement implements HsqlSequence {
          static final BasicMetaProperty<?>[] _PROPERTIES = new BasicMetaProperty<?>[]{
            HsqlSequence.NAME,
            HsqlSequence.NAME_QUOTED,
            HsqlSequence.NAME_SCRIPTED,
            HsqlSequence.NAME_SURROGATE,
            HsqlSequence.OUTDATED,
            HsqlSequence.SEQUENCE_IDENTITY};
          static final Object[] _DEFAULTS = new Object[]{
            ModelConsts.NO_NAME,
            false,
            false,
            false,
            false,
            SequenceIdentity.UNKNOWN};
          /**
           * A different mask value from the schema's 0x1C3. It is passed unchanged into META
           * below.
           */
          static final long _INTERNAL = 0x2;
          static final BasicMetaReference<HsqlSequence, ?>[] _REFERENCES = null;

          @Override
          @NotNull
          public ObjectKind getKind() {
            return ObjectKind.SEQUENCE;
          }

          public boolean hasChildren() {
            return false;
          }

          /**
           * Writes only values that differ from their defaults: a NO_NAME name, false flags and an
           * UNKNOWN identity are skipped. This pairs with importProperties, which restores those
           * defaults for missing keys, so an export/import round trip keeps the same state.
           */
          @Override
          public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
            String _name = getName();
            if (_name != null) {
              if (!eq(_name, ModelConsts.NO_NAME)) {
                consumer.accept("Name", PropertyConverter.export(_name));
              }
            }
            boolean _nameSurrogate = isNameSurrogate();
            if (_nameSurrogate) {
              consumer.accept("NameSurrogate", PropertyConverter.export(_nameSurrogate));
            }
            boolean _nameScripted = isNameScripted();
            if (_nameScripted) {
              consumer.accept("NameScripted", PropertyConverter.export(_nameScripted));
            }
            boolean _nameQuoted = isNameQuoted();
            if (_nameQuoted) {
              consumer.accept("NameQuoted", PropertyConverter.export(_nameQuoted));
            }
            boolean _outdated = isOutdated();
            if (_outdated) {
              consumer.accept("Outdated", PropertyConverter.export(_outdated));
            }
            // Reads the field directly instead of calling the getter. The null check only guards;
            // the field is declared @NotNull and initialized to UNKNOWN.
            SequenceIdentity _sequenceIdentity = mySequenceIdentity;
            if (_sequenceIdentity != null) {
              if (!eq(_sequenceIdentity, SequenceIdentity.UNKNOWN)) {
                consumer.accept("SequenceIdentity", PropertyConverter.export(_sequenceIdentity));
              }
            }
          }

          /**
           * Mirror of exportProperties. The key strings must match the exported ones exactly, or
           * the value is silently replaced by its default.
           */
          @Override
          public void importProperties(@NotNull Map<String, String> _properties) {
            String _name = _properties.get("Name");
            String _nameSurrogate = _properties.get("NameSurrogate");
            String _nameScripted = _properties.get("NameScripted");
            String _nameQuoted = _properties.get("NameQuoted");
            String _outdated = _properties.get("Outdated");
            String _sequenceIdentity = _properties.get("SequenceIdentity");
            setName(_name != null ? PropertyConverter.importString(_name) : ModelConsts.NO_NAME);
            setNameSurrogate(_nameSurrogate != null ? PropertyConverter.importBoolean(_nameSurrogate) : false);
            setNameScripted(_nameScripted != null ? PropertyConverter.importBoolean(_nameScripted) : false);
            setNameQuoted(_nameQuoted != null ? PropertyConverter.importBoolean(_nameQuoted) : false);
            setOutdated(_outdated != null ? PropertyConverter.importBoolean(_outdated) : false);
            setSequenceIdentity(_sequenceIdentity != null ? PropertyConverter.importSequenceIdentity(_sequenceIdentity) : SequenceIdentity.UNKNOWN);
          }

          /**
           * Built after the static arrays it receives, because static fields initialize in textual
           * order. Moving this line above _PROPERTIES, _DEFAULTS or _INTERNAL would pass nulls or
           * zero. Not final, unlike the arrays.
           */
          static BasicMetaObject<HsqlSequence> META = new BasicMetaObject<>(ObjectKind.SEQUENCE, HsqlSequence.class, LightSequence::new, _PROPERTIES, _REFERENCES, _DEFAULTS, _INTERNAL, (BasicMetaObject<?>[]) null);

          @Override
          @NotNull
          public BasicMetaObject<HsqlSequence> getMetaObject() {
            return META;
          }

          @Override
          @Nullable
          public Schema getParent() {
            return null;
          }

          @Override
          @Nullable
          public ModNamingFamily<HsqlSequence> getParentFamily() {
            return null;
          }

          @Override
          public BasicDatabase getDatabase() {
            return null;
          }

          @Override
          public HsqlSchema getSchema() {
            return null;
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
          public String getRealName() {
            // Name, identity, display and comment logic is delegated to HsqlGeneratedModelUtil, so
            // the behaviour is shared with other HSQL elements.
            return HsqlGeneratedModelUtil.getRealName(this);
          }

          @Override
          @Nullable
          public String getNaturalName() {
            return HsqlGeneratedModelUtil.getNaturalName(this);
          }

          @Override
          @NotNull
          public String identity() {
            // The no-argument identity includes the surrogate part, so it equals identity(true).
            return identity(true);
          }

          @Override
          @NotNull
          public Iterable<? extends BasicElement> getPredecessors() {
            return HsqlGeneratedModelUtil.getPredecessors(this);
          }

          @Override
          @NotNull
          public boolean isElementSurrogate() {
            return HsqlGeneratedModelUtil.isElementSurrogate(this);
          }

          @NotNull
          public String calculateDisplayOrder() {
            return HsqlGeneratedModelUtil.calculateDisplayOrder(this);
          }

          @NotNull
          public String identity(boolean includingSurrogate) {
            return HsqlGeneratedModelUtil.identity(this, includingSurrogate);
          }

          @NotNull
          public String getDisplayName() {
            return HsqlGeneratedModelUtil.getDisplayName(this);
          }

          @Override
          @Nullable
          public String getComment() {
            return HsqlGeneratedModelUtil.getComment(this);
          }

          @Override
          public void setComment(@Nullable String comment) {
            HsqlGeneratedModelUtil.setComment(this, comment);
          }

          /**
           * Cache size and cycling are not stored. The getters return fixed values (-1 and false)
           * and the setters discard their argument, so a set followed by a get does not return the
           * value that was set.
           */
          @Override
          public long getCacheSize() {
            return -1L;
          }

          @Override
          public void setCacheSize(long cacheSize) {
          }

          @Override
          public boolean isCycled() {
            return false;
          }

          @Override
          public void setCycled(boolean cycled) {
          }

          @Override
          public boolean isAutoCreated() {
            return HsqlGeneratedModelUtil.getAutoCreated(this);
          }

          @NotNull
          private SequenceIdentity mySequenceIdentity = SequenceIdentity.UNKNOWN;

          @Override
          @NotNull
          public SequenceIdentity getSequenceIdentity() {
            return mySequenceIdentity;
          }

          @Override
          public void setSequenceIdentity(@NotNull SequenceIdentity sequenceIdentity) {
            mySequenceIdentity = sequenceIdentity;
          }
        }

        /**
         * A table holder with no stored meta arrays or META of its own, and no importProperties.
         * Only exportProperties is defined, so the exported Comment, System and Temporary values
         * have no matching import in this class.
         */
        static final class LightTable extends BaseModel.LightBaseRegularNamedElement implements HsqlTable {

          @Override
          @NotNull
          public ObjectKind getKind() {
            return ObjectKind.TABLE;
          }

          public boolean hasChildren() {
            return false;
          }

          @Override
          public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
            String _name = getName();
            if (_name != null) {
              if (!eq(_name, ModelConsts.NO_NAME)) {
                consumer.accept("Name", PropertyConverter.export(_name));
              }
            }
            boolean _nameSurrogate = isNameSurrogate();
            if (_nameSurrogate) {
              consumer.accept("NameSurrogate", PropertyConverter.export(_nameSurrogate));
            }
            boolean _nameScripted = isNameScripted();
            if (_nameScripted) {
              consumer.accept("NameScripted", PropertyConverter.export(_nameScripted));
            }
            boolean _nameQuoted = isNameQuoted();
            if (_nameQuoted) {
              consumer.accept("NameQuoted", PropertyConverter.export(_nameQuoted));
            }
            // Reading the field gives the stored comment. The setter turns an empty string into
            // null, so only non-empty comments are exported.
            String _comment = myComment;
            if (_comment != null) {
              consumer.accept("Comment", PropertyConverter.export(_comment));
            }
            boolean _outdated = isOutdated();
            if (_outdated) {
              consumer.accept("Outdated", PropertyConverter.export(_outdated));
            }
            boolean _system = mySystem;
            if (_system) {
              consumer.accept("System", PropertyConverter.export(_system));
            }
            boolean _temporary = myTemporary;
            if (_temporary) {
              consumer.accept("Temporary", PropertyConverter.export(_temporary));
            }
          }

          @Override
          @Nullable
          public Schema getParent() {
            return null;
          }

          @Override
          @Nullable
          public ModNamingFamily<HsqlTable> getParentFamily() {
            return null;
          }

          @Override
          public BasicDatabase getDatabase() {
            return null;
          }

          @Override
          public HsqlSchema getSchema() {
            return null;
          }

          @Override
          @NotNull
          public List<ObjectKind> getFamilyKinds() {
            // Lists six child kinds, while getFamilies is empty and every family getter returns
            // NullFamily.INSTANCE. The kinds are declared, but no children are ever held, which is
            // consistent with hasChildren returning false.
            return Arrays.asList(ObjectKind.COLUMN,
                                 ObjectKind.INDEX,
                                 ObjectKind.KEY,
                                 ObjectKind.FOREIGN_KEY,
                                 ObjectKind.CHECK,
                                 ObjectKind.TRIGGER);
          }

          @Override
          @NotNull
          public List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
            return Collections.emptyList();
          }

          @Override
          @NotNull
          public ModPositioningNamingFamily<HsqlTableColumn> getColumns() {
            // One shared NullFamily instance serves every child family type, so these getters
            // never return null.
            return NullFamily.INSTANCE;
          }

          @Override
          @NotNull
          public ModNamingIdentifyingFamily<HsqlIndex> getIndices() {
            return NullFamily.INSTANCE;
          }

          @Override
          @NotNull
          public ModNamingFamily<HsqlKey> getKeys() {
            return NullFamily.INSTANCE;
          }

          @Override
          @NotNull
          public ModNamingFamily<HsqlForeignKey> getForeignKeys() {
            return NullFamily.INSTANCE;
          }

          @Override
          @NotNull
          public ModNamingFamily<HsqlCheck> getChecks() {
            return NullFamily.INSTANCE;
          }

          @Override
          @NotNull
          public ModNamingFamily<HsqlTrigger> getTriggers() {
            return NullFamily.INSTANCE;
          }

          @Override
          @Nullable
          public String getRealName() {
            return HsqlGeneratedModelUtil.getRealName(this);
          }

          @Override
          @Nullable
          public String getNaturalName() {
            return HsqlGeneratedModelUtil.getNaturalName(this);
          }

          @Override
          @NotNull
          public String identity() {
            return identity(true);
          }

          @Override
          @NotNull
          public Iterable<? extends BasicElement> getPredecessors() {
            return HsqlGeneratedModelUtil.getPredecessors(this);
          }

          @Override
          @NotNull
          public boolean isElementSurrogate() {
            return HsqlGeneratedModelUtil.isElementSurrogate(this);
          }

          @NotNull
          public String calculateDisplayOrder() {
            return HsqlGeneratedModelUtil.calculateDisplayOrder(this);
          }

          @Override
          @NotNull
          public String identity(boolean includingSurrogate) {
            return HsqlGeneratedModelUtil.identity(this, includingSurrogate);
          }

          @NotNull
          public String getDisplayName() {
            return HsqlGeneratedModelUtil.getDisplayName(this);
          }

          @Override
          public boolean isAutoCreated() {
            return HsqlGeneratedModelUtil.getAutoCreated(this);
          }

          @Nullable
          private String myComment = null;

          @Nullable
          @Override
          public String getComment() {
            return myComment;
          }

          @Override
          public void setComment(@Nullable String comment) {
            // An empty string is stored as null, so getComment never returns "" and an empty
            // comment is not exported.
            myComment = StringUtil.nullize(comment);
          }

          /**
           * Exported only when true. False is the default and is omitted from export.
           */
          private boolean mySystem = false;

          @Override
          public boolean isSystem() {
            return mySystem;
          }

          @Override
          public void setSystem(boolean system) {
            mySystem = system;
          }

          private boolean myTemporary = false;

          @Override
          public boolean isTemporary() {
            return myTemporary;
          }

          @Override
          public void setTemporary(boolean temporary) {
            myTemporary = temporary;
          }
        }
      }
    }
  }
}
