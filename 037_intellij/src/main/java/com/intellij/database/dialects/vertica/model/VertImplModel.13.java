package com.intellij.database.dialects.vertica.model;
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
import com.intellij.database.model.families.ModNamingIdentifyingFamily;
import com.intellij.database.model.meta.BasicMetaModel;
import com.intellij.database.model.meta.BasicMetaObject;
import com.intellij.database.model.meta.BasicMetaProperty;
import com.intellij.database.model.meta.BasicMetaReference;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.containers.JBIterable;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class VertImplModel extends BaseModel implements VertModel {
  public static final BasicMetaModel META = new BasicMetaModel(Dbms.VERTICA, LightRoot.META, VertModel.class);

  static final class LightRoot extends BaseModel.LightBaseRoot implements VertRoot {

    /**
     * Pairs with _DEFAULTS by index: DBMS is VERTICA, OUTDATED is false and SERVER_VERSION is
     * null.
     */
    static final BasicMetaProperty<?>[] _PROPERTIES = {LightRoot.DBMS, LightRoot.OUTDATED, LightRoot.SERVER_VERSION, };
    static final Object[] _DEFAULTS = {Dbms.VERTICA, false, null, };
    static final BasicMetaReference<VertRoot, ?>[] _REFERENCES = null;

    static final class LightDatabase extends BaseModel.LightBaseRegularNamedElement implements VertDatabase {
      /**
       * Long.MIN_VALUE means the object id has not been set, matching the Long.MIN_VALUE entry in
       * _DEFAULTS.
       */
      private long myObjectId = Long.MIN_VALUE;
      static final Object[] _DEFAULTS = {false, ModelConsts.NO_NAME, false, false, false, Long.MIN_VALUE, false, false, };
      static final BasicMetaReference<VertDatabase, ?>[] _REFERENCES = null;

      static final class LightSchema extends BaseModel.LightBaseRegularNamedElement implements VertSchema {
        /**
         * Positional defaults for the schema's properties. The order must follow the schema's
         * property list.
         */
        static final Object[] _DEFAULTS = {null, false, false, null, 0, ModelConsts.NO_NAME, false, false, false, Long.MIN_VALUE, false, null, false, false, };
        static final BasicMetaReference<VertSchema, ?>[] _REFERENCES = null;

        /**
         * A sequence built on its own, with no parent, database, schema or families attached. Its
         * state lives only in the fields below.
         */
        static final class LightSequence extends BaseModel.LightBaseRegularNamedElement implements VertSequence {
          @Override
          @NotNull
          public ObjectKind getKind() { return ObjectKind.SEQUENCE; }
          @Override
          @Nullable
          public Schema getParent() { return null; }
          @Override
          @Nullable
          public ModNamingIdentifyingFamily<VertSequence> getParentFamily() { return null; }
          @Override
          public BasicDatabase getDatabase() { return null; }
          @Override
          public VertSchema getSchema() { return null; }
          @Override
          @NotNull
          public List<ObjectKind> getFamilyKinds() { return Collections.emptyList(); }
          @Override
          @NotNull
          public List<? extends ModFamily<? extends BasicModElement>> getFamilies() { return Collections.emptyList(); }
          @Override
          @Nullable
          public String getRealName() { return VertGeneratedModelUtil.getRealName((BasicNamedElement) this); }
          @Override
          @Nullable
          public String getNaturalName() { return VertGeneratedModelUtil.getNaturalName((BasicNamedElement) this); }
          @Override
          @NotNull
          public String identity() { return identity(true); }
          @Override
          @NotNull
          public Iterable<? extends BasicElement> getPredecessors() { return VertGeneratedModelUtil.getPredecessors((BasicElement) this); }
          @Override
          @NotNull
          public boolean isElementSurrogate() { return VertGeneratedModelUtil.isElementSurrogate(this); }
          @NotNull
          public String calculateDisplayOrder() { return VertGeneratedModelUtil.calculateDisplayOrder((BasicElement) this); }
          @NotNull
          public String identity(boolean includingSurrogate) { return VertGeneratedModelUtil.identity((BasicElement) this, includingSurrogate); }
          @NotNull
          public String getDisplayName() { return VertGeneratedModelUtil.getDisplayName(this); }
          @Override
          public boolean isAutoCreated() { return VertGeneratedModelUtil.getAutoCreated(this); }

          private long myObjectId = Long.MIN_VALUE;
          @Override
          public long getObjectId() { return myObjectId; }
          @Override
          public void setObjectId(long objectId) { myObjectId = objectId; }

          @Nullable
          private String myComment = null;
          @Override
          @Nullable
          public String getComment() { return myComment; }
          /**
           * Blank comments are stored as null, so an empty string is never exported and reads back
           * as null.
           */
          @Override
          public void setComment(@Nullable String comment) { myComment = StringUtil.nullize(comment); }

          @NotNull
          private SequenceIdentity mySequenceIdentity = SequenceIdentity.UNKNOWN;
          @Override
          @NotNull
          public SequenceIdentity getSequenceIdentity() { return mySequenceIdentity; }
          @Override
          public void setSequenceIdentity(@NotNull SequenceIdentity sequenceIdentity) { mySequenceIdentity = sequenceIdentity; }

          private boolean myCycled = false;
          @Override
          public boolean isCycled() { return myCycled; }
          @Override
          public void setCycled(boolean cycled) { myCycled = cycled; }

          private long myCacheSize = 0L;
          @Override
          public long getCacheSize() { return myCacheSize; }
          @Override
          public void setCacheSize(long cacheSize) { myCacheSize = cacheSize; }

          private long myOwnerTableId = 0L;
          @Override
          public long getOwnerTableId() { return myOwnerTableId; }
          @Override
          public void setOwnerTableId(long ownerTableId) { myOwnerTableId = ownerTableId; }

          /**
           * A sequence is always a leaf element.
           */
          public boolean hasChildren() { return false; }

          /**
           * Writes only properties that differ from their defaults, so each sentinel tested here
           * must match the fallback in importProperties and the entry in _DEFAULTS. For example, a
           * sequence named "s" with cycling on and a cache of 20 exports just Name, Cycled and
           * CacheSize.
           */
          @Override
          public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
            if (myObjectId != Long.MIN_VALUE) consumer.accept("ObjectId", PropertyConverter.export(myObjectId));
            {
              String name = getName();
              if (name != null && !eq(name, ModelConsts.NO_NAME)) consumer.accept("Name", PropertyConverter.export(name));
            }
            {
              boolean nameSurrogate = isNameSurrogate();
              if (nameSurrogate) consumer.accept("NameSurrogate", PropertyConverter.export(nameSurrogate));
            }
            {
              boolean nameScripted = isNameScripted();
              if (nameScripted) consumer.accept("NameScripted", PropertyConverter.export(nameScripted));
            }
            {
              boolean nameQuoted = isNameQuoted();
              if (nameQuoted) consumer.accept("NameQuoted", PropertyConverter.export(nameQuoted));
            }
            if (myComment != null) consumer.accept("Comment", PropertyConverter.export(myComment));
            {
              boolean outdated = isOutdated();
              if (outdated) consumer.accept("Outdated", PropertyConverter.export(outdated));
            }
            // UNKNOWN is the default identity and is left out, just as the import falls back to
            // UNKNOWN when the key is missing.
            if (mySequenceIdentity != null && !eq(mySequenceIdentity, SequenceIdentity.UNKNOWN)) consumer.accept("SequenceIdentity", PropertyConverter.export(mySequenceIdentity));
            if (myCycled) consumer.accept("Cycled", PropertyConverter.export(myCycled));
            // Zero is treated as unset for both cache size and owner table id, so a real value of
            // 0 is not written and imports as 0 anyway.
            if (myCacheSize != 0) consumer.accept("CacheSize", PropertyConverter.export(myCacheSize));
            if (myOwnerTableId != 0) consumer.accept("OwnerTableId", PropertyConverter.export(myOwnerTableId));
          }

          /**
           * Every key is read first and then every setter runs, so a missing key resets its
           * property to the default rather than keeping the current value. Import therefore
           * replaces the whole state instead of merging into it.
           */
          @Override
          public void importProperties(@NotNull Map<String, String> _properties) {
            String objectId = _properties.get("ObjectId");
            String name = _properties.get("Name");
            String nameSurrogate = _properties.get("NameSurrogate");
            String nameScripted = _properties.get("NameScripted");
            String nameQuoted = _properties.get("NameQuoted");
            String comment = _properties.get("Comment");
            String outdated = _properties.get("Outdated");
            String sequenceIdentity = _properties.get("SequenceIdentity");
            String cycled = _properties.get("Cycled");
            String cacheSize = _properties.get("CacheSize");
            String ownerTableId = _properties.get("OwnerTableId");
            // Long.MIN_VALUE marks an object id that was never set, and exportProperties skips it,
            // so it round-trips as an absent key.
            setObjectId(objectId != null ? PropertyConverter.importLong(objectId) : Long.MIN_VALUE);
            setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
            setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
            setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
            setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
            setComment(comment != null ? PropertyConverter.importString(comment) : null);
            setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
            setSequenceIdentity(sequenceIdentity != null ? PropertyConverter.importSequenceIdentity(sequenceIdentity) : SequenceIdentity.UNKNOWN);
            setCycled(cycled != null ? PropertyConverter.importBoolean(cycled) : false);
            setCacheSize(cacheSize != null ? PropertyConverter.importLong(cacheSize) : 0L);
            setOwnerTableId(ownerTableId != null ? PropertyConverter.importLong(ownerTableId) : 0L);
          }

          /**
           * This list is in alphabetical order and pairs with _DEFAULTS by index. Adding or
           * reordering a property means editing both arrays in the same positions.
           */
          static final BasicMetaProperty<?>[] _PROPERTIES = {LightSequence.CACHE_SIZE, LightSequence.COMMENT, LightSequence.CYCLED, LightSequence.NAME, LightSequence.NAME_QUOTED, LightSequence.NAME_SCRIPTED, LightSequence.NAME_SURROGATE, LightSequence.OBJECT_ID, LightSequence.OUTDATED, LightSequence.OWNER_TABLE_ID, LightSequence.SEQUENCE_IDENTITY, };
          /**
           * Each entry is the default of the property at the same index in _PROPERTIES, for
           * example 0L for CACHE_SIZE and Long.MIN_VALUE for OBJECT_ID.
           */
          static final Object[] _DEFAULTS = {0L, null, false, ModelConsts.NO_NAME, false, false, false, Long.MIN_VALUE, false, 0L, SequenceIdentity.UNKNOWN, };
          static final long _INTERNAL = 14L;
          static final BasicMetaReference<VertSequence, ?>[] _REFERENCES = null;
          // a sequence has no child meta objects
          static BasicMetaObject<VertSequence> META = new BasicMetaObject<VertSequence>(ObjectKind.SEQUENCE, VertSequence.class, LightSequence::new, _PROPERTIES, _REFERENCES, _DEFAULTS, _INTERNAL, (BasicMetaObject[]) null);
          @Override
          @NotNull
          public BasicMetaObject<VertSequence> getMetaObject() { return META; }
        }

        /**
         * Tables, views, routines and sequences are the child kinds a schema holds. A child kind
         * missing from this array is not part of the schema's meta model.
         */
        static BasicMetaObject<VertSchema> META = new BasicMetaObject<VertSchema>(ObjectKind.SCHEMA, VertSchema.class, LightSchema::new, LightSchema._PROPERTIES, LightSchema._REFERENCES, LightSchema._DEFAULTS, 5659L,
                                                                                      new BasicMetaObject[]{LightTable.META, LightView.META, LightRoutine.META, LightSequence.META});
        @Override
        @NotNull
        public BasicMetaObject<VertSchema> getMetaObject() { return META; }
      }

      static final class LightHSchema extends BaseModel.LightBaseRegularNamedElement implements VertHSchema {
        @Override
        @NotNull
        public ObjectKind getKind() { return ObjectKind.EXTERNAL_SCHEMA; }
        @Override
        @Nullable
        public Database getParent() { return null; }
        @Override
        @Nullable
        public ModNamingIdentifyingFamily<VertHSchema> getParentFamily() { return null; }
        /**
         * An external schema acts as its own schema for lookups through getSchema.
         */
        @Override
        public VertHSchema getSchema() { return this; }
        @Override
        @NotNull
        public List<ObjectKind> getFamilyKinds() { return Collections.singletonList(ObjectKind.FOREIGN_TABLE); }
        @Override
        @NotNull
        public List<? extends ModFamily<? extends BasicModElement>> getFamilies() { return Collections.emptyList(); }
        /**
         * Always returns the shared NullFamily instance. The raw cast adapts its type to
         * VertForeignTable.
         */
        @Override
        @NotNull
        public ModNamingIdentifyingFamily<VertForeignTable> getTables() { return (ModNamingIdentifyingFamily) NullFamily.INSTANCE; }
        @Override
        @Nullable
        public String getRealName() { return VertGeneratedModelUtil.getRealName((BasicNamedElement) this); }
        @Override
        @Nullable
        public String getNaturalName() { return VertGeneratedModelUtil.getNaturalName((BasicNamedElement) this); }
        @Override
        @NotNull
        public String identity() { return identity(true); }
        @Override
        @NotNull
        public Iterable<? extends BasicElement> getPredecessors() { return VertGeneratedModelUtil.getPredecessors((BasicElement) this); }
        @Override
        @NotNull
        public boolean isElementSurrogate() { return VertGeneratedModelUtil.isElementSurrogate(this); }
        @NotNull
        public String calculateDisplayOrder() { return VertGeneratedModelUtil.calculateDisplayOrder((BasicElement) this); }
        @NotNull
        public String identity(boolean includingSurrogate) { return VertGeneratedModelUtil.identity((BasicElement) this, includingSurrogate); }
        @NotNull
        public String getDisplayName() { return VertGeneratedModelUtil.getDisplayName(this); }

        @Override
        @Nullable
        public String getComment() { return VertGeneratedModelUtil.getComment(this); }
        @Override
        public void setComment(@Nullable String comment) { VertGeneratedModelUtil.setComment(this, comment); }
        @Override
        public boolean isAutoCreated() { return VertGeneratedModelUtil.getAutoCreated(this); }
        /**
         * Substitution is not tracked here: the setter ignores its argument and isSubstituted
         * always returns false.
         */
        public void setSubstituted(boolean substituted) {}

        public boolean isSubstituted() { return false; }

        private long myObjectId = Long.MIN_VALUE;
        @Override
        public long getObjectId() { return myObjectId; }
      }
    }
  }
}
