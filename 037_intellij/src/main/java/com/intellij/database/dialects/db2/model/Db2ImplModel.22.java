package com.intellij.database.dialects.db2.model;
import com.intellij.database.Dbms;
import com.intellij.database.model.BaseModel;
import com.intellij.database.model.DasRoutine;
import com.intellij.database.model.DataType;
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

public final class Db2ImplModel extends BaseModel implements Db2Model {
  public static final BasicMetaModel META = new BasicMetaModel(Dbms.DB2_LUW, LightRoot.META, Db2Model.class);
  static final class LightRoot extends LightBaseRoot implements Db2Root {
    /**
     * DBMS, OUTDATED and SERVER_VERSION are paired by index with _DEFAULTS below: DB2_LUW, false
     * and null.
     */
    static final BasicMetaProperty<?>[] _PROPERTIES = new BasicMetaProperty<?>[]{LightRoot.DBMS, LightRoot.OUTDATED, LightRoot.SERVER_VERSION};
    static final Object[] _DEFAULTS = new Object[]{Dbms.DB2_LUW, false, null};
    static final BasicMetaReference<Db2Root, ?>[] _REFERENCES = null;
    static final class LightSchema extends LightBaseRegularNamedElement implements Db2Schema {
      /**
       * Positional defaults matched by index to the schema's property array.
       */
      static final Object[] _DEFAULTS = new Object[]{null, false, null, 0, ModelConsts.NO_NAME, false, false, false, false, false};
      static final BasicMetaReference<Db2Schema, ?>[] _REFERENCES = null;
      static final class LightRoutine extends LightBaseRegularNamedElement implements Db2Routine {
        /**
         * Positional defaults, one per entry of LightRoutine._PROPERTIES in the same order. Keep
         * the count and order in step with that array.
         */
        static final Object[] _DEFAULTS = new Object[]{false, false, null, null, false, 0, false, true, null, false, false,
            null, ModelConsts.NO_NAME, false, false, false, null, Long.MIN_VALUE, false, null, null,
            DasRoutine.Kind.NONE, null, 0, false, 0, null, null, false, false};
        static final BasicMetaReference<Db2Routine, ?>[] _REFERENCES = null;
        /**
         * LightArgument.META is the only child meta object registered for routines.
         */
        static BasicMetaObject<Db2Routine> META = new BasicMetaObject<>(ObjectKind.ROUTINE, Db2Routine.class, LightRoutine::new, LightRoutine._PROPERTIES, LightRoutine._REFERENCES, LightRoutine._DEFAULTS, 268441624L, new BasicMetaObject[]{LightArgument.META});
        @Override
        @NotNull
        public BasicMetaObject<Db2Routine> getMetaObject() {
          return META;
        }
      }
      /**
       * A sequence that is not attached to any schema or database. The parent, parent family,
       * database and schema getters all return null, so callers navigating upward must handle
       * null. It has no families and no children.
       */
      static final class LightSequence extends LightBaseRegularNamedElement implements Db2Sequence {
        @Override
        @NotNull
        public ObjectKind getKind() {
          return ObjectKind.SEQUENCE;
        }
        @Override
        @Nullable
        public Schema getParent() {
          return null;
        }
        @Override
        @Nullable
        public ModNamingIdentifyingFamily<Db2Sequence> getParentFamily() {
          return null;
        }
        @Override
        public BasicDatabase getDatabase() {
          return null;
        }
        @Override
        public Db2Schema getSchema() {
          return null;
        }
        @Override
        @NotNull
        public List<ObjectKind> getFamilyKinds() {
          // The list is immutable and empty, so this kind contributes no child kinds.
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
          // Naming, identity, display and predecessor logic lives in Db2GeneratedModelUtil. These
          // overrides only forward to it.
          return Db2GeneratedModelUtil.getRealName((BasicNamedElement) this);
        }
        @Override
        @Nullable
        public String getNaturalName() {
          return Db2GeneratedModelUtil.getNaturalName((BasicNamedElement) this);
        }
        @Override
        @NotNull
        public String identity() {
          // Equivalent to identity(true), so the surrogate part is included.
          return identity(true);
        }
        @Override
        @NotNull
        public Iterable<? extends BasicElement> getPredecessors() {
          return Db2GeneratedModelUtil.getPredecessors((Db2Sequence) this);
        }
        @Override
        public boolean isElementSurrogate() {
          return Db2GeneratedModelUtil.isElementSurrogate(this);
        }
        @NotNull
        public String calculateDisplayOrder() {
          return Db2GeneratedModelUtil.calculateDisplayOrder((BasicElement) this);
        }
        @NotNull
        public String identity(boolean includingSurrogate) {
          return Db2GeneratedModelUtil.identity((BasicElement) this, includingSurrogate);
        }
        @NotNull
        public String getDisplayName() {
          return Db2GeneratedModelUtil.getDisplayName(this);
        }
        /**
         * The not-null flag is not a field of this class. It is read and written only through
         * Db2GeneratedModelUtil.
         */
        @Override
        public boolean isNotNull() {
          return Db2GeneratedModelUtil.isNotNull(this);
        }
        @Override
        public void setNotNull(boolean notNull) {
          Db2GeneratedModelUtil.setNotNull(this, notNull);
        }
        @Override
        @Nullable
        public String getDefaultExpression() {
          return Db2GeneratedModelUtil.getDefaultExpression(this);
        }
        @Override
        public void setDefaultExpression(@Nullable String defaultExpression) {
          Db2GeneratedModelUtil.setDefaultExpression(this, defaultExpression);
        }

        /**
         * Long.MIN_VALUE means no object id has been assigned.
         */
        private long myObjectId = Long.MIN_VALUE;
        @Override
        public long getObjectId() {
          return myObjectId;
        }
        @Override
        public void setObjectId(long objectId) {
          myObjectId = objectId;
        }

        @Nullable
        private String myComment = null;
        @Override
        @Nullable
        public String getComment() {
          return myComment;
        }
        @Override
        public void setComment(@Nullable String comment) {
          // Storing null for an empty comment keeps getComment and exportProperties from telling
          // "" apart from absent.
          myComment = StringUtil.nullize(comment);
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

        /**
         * A fresh sequence reports a cache size of 20. This value is repeated in exportProperties,
         * importProperties and _DEFAULTS.
         */
        private long myCacheSize = 20L;
        @Override
        public long getCacheSize() {
          return myCacheSize;
        }
        @Override
        public void setCacheSize(long cacheSize) {
          myCacheSize = cacheSize;
        }

        private boolean myCycled = false;
        @Override
        public boolean isCycled() {
          return myCycled;
        }
        @Override
        public void setCycled(boolean cycled) {
          myCycled = cycled;
        }

        private boolean myOrdered = false;
        @Override
        public boolean isOrdered() {
          return myOrdered;
        }
        @Override
        public void setOrdered(boolean ordered) {
          myOrdered = ordered;
        }

        @NotNull
        private DataType myDataType = ModelConsts.NO_DATA_TYPE;
        @Override
        @NotNull
        public DataType getDataType() {
          return myDataType;
        }
        @Override
        public void setDataType(@NotNull DataType dataType) {
          myDataType = dataType;
        }

        private boolean myAutoCreated = false;
        @Override
        public boolean isAutoCreated() {
          return myAutoCreated;
        }
        @Override
        public void setAutoCreated(boolean autoCreated) {
          myAutoCreated = autoCreated;
        }

        /**
         * Matches the null child meta array passed to META and the empty getFamilies.
         */
        public boolean hasChildren() {
          return false;
        }

        // Only properties that differ from their defaults are exported.
        @Override
        public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
          long objectId = myObjectId;
          // Long.MIN_VALUE marks an unset object id, and importProperties restores it when
          // "ObjectId" is absent.
          if (objectId != Long.MIN_VALUE) {
            consumer.accept("ObjectId", PropertyConverter.export(objectId));
          }
          String name = getName();
          // A null name and ModelConsts.NO_NAME are both treated as no name, and on import both
          // come back as NO_NAME.
          if (name != null && !Db2ImplModel.eq(name, ModelConsts.NO_NAME)) {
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
          String comment = myComment;
          if (comment != null) {
            consumer.accept("Comment", PropertyConverter.export(comment));
          }
          boolean outdated = isOutdated();
          if (outdated) {
            consumer.accept("Outdated", PropertyConverter.export(outdated));
          }
          SequenceIdentity sequenceIdentity = mySequenceIdentity;
          // The null check comes first, so eq is only reached with a non-null identity. UNKNOWN is
          // the default and is never written.
          if (sequenceIdentity != null && !Db2ImplModel.eq(sequenceIdentity, SequenceIdentity.UNKNOWN)) {
            consumer.accept("SequenceIdentity", PropertyConverter.export(sequenceIdentity));
          }
          long cacheSize = myCacheSize;
          if (cacheSize != 20L) {
            consumer.accept("CacheSize", PropertyConverter.export(cacheSize));
          }
          boolean cycled = myCycled;
          if (cycled) {
            consumer.accept("Cycled", PropertyConverter.export(cycled));
          }
          boolean ordered = myOrdered;
          if (ordered) {
            consumer.accept("Ordered", PropertyConverter.export(ordered));
          }
          DataType dataType = myDataType;
          // ModelConsts.NO_DATA_TYPE is the default and is not exported. importProperties restores
          // it when "DataType" is absent.
          if (dataType != null && !Db2ImplModel.eq(dataType, ModelConsts.NO_DATA_TYPE)) {
            consumer.accept("DataType", PropertyConverter.export(dataType));
          }
          boolean autoCreated = myAutoCreated;
          if (autoCreated) {
            consumer.accept("AutoCreated", PropertyConverter.export(autoCreated));
          }
        }

        // Missing properties are reset to their defaults.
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
          String cacheSize = _properties.get("CacheSize");
          String cycled = _properties.get("Cycled");
          String ordered = _properties.get("Ordered");
          String dataType = _properties.get("DataType");
          String autoCreated = _properties.get("AutoCreated");

          setObjectId(objectId != null ? PropertyConverter.importLong(objectId) : Long.MIN_VALUE);
          setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
          setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
          setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
          setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
          // setComment turns an empty string into null. An empty comment therefore round-trips as
          // no comment.
          setComment(comment != null ? PropertyConverter.importString(comment) : null);
          setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
          setSequenceIdentity(sequenceIdentity != null ? PropertyConverter.importSequenceIdentity(sequenceIdentity) : SequenceIdentity.UNKNOWN);
          setCacheSize(cacheSize != null ? PropertyConverter.importLong(cacheSize) : 20L);
          setCycled(cycled != null ? PropertyConverter.importBoolean(cycled) : false);
          setOrdered(ordered != null ? PropertyConverter.importBoolean(ordered) : false);
          setDataType(dataType != null ? PropertyConverter.importDataType(dataType) : ModelConsts.NO_DATA_TYPE);
          setAutoCreated(autoCreated != null ? PropertyConverter.importBoolean(autoCreated) : false);
        }

        static final BasicMetaProperty<?>[] _PROPERTIES;
        static final Object[] _DEFAULTS;
        static {
          // Properties are listed alphabetically by name. _DEFAULTS below is matched to them by
          // index, so adding, removing or reordering an entry here needs the same change there.
          _PROPERTIES = new BasicMetaProperty[]{AUTO_CREATED, CACHE_SIZE, COMMENT, CYCLED, DATA_TYPE, NAME, NAME_QUOTED, NAME_SCRIPTED, NAME_SURROGATE, OBJECT_ID, ORDERED, OUTDATED, SEQUENCE_IDENTITY};
          // Each value must equal the field initializer, the skip check in exportProperties and
          // the fallback in importProperties. Examples are 20L for CACHE_SIZE and Long.MIN_VALUE
          // for OBJECT_ID. If one of these drifts, an exported default no longer reads back as the
          // same value.
          _DEFAULTS = new Object[]{false, 20L, null, false, ModelConsts.NO_DATA_TYPE, ModelConsts.NO_NAME, false, false, false, Long.MIN_VALUE, false, false, SequenceIdentity.UNKNOWN};
        }
        static final long _INTERNAL = 4106L;
        static final BasicMetaReference<Db2Sequence, ?>[] _REFERENCES = null;
        /**
         * META is built from _PROPERTIES and _DEFAULTS, so it must stay below the static block
         * that assigns them. Static initializers run in textual order, and moving this line above
         * it would pass nulls.
         */
        static BasicMetaObject<Db2Sequence> META = new BasicMetaObject<>(ObjectKind.SEQUENCE, Db2Sequence.class, LightSequence::new, _PROPERTIES, _REFERENCES, _DEFAULTS, LightSequence._INTERNAL, (BasicMetaObject[]) null);
        @Override
        @NotNull
        public BasicMetaObject<Db2Sequence> getMetaObject() {
          return META;
        }
      }
      /**
       * An index extension with no parent, database or schema. It reports ARGUMENT and
       * INDEX_SEARCH_METHOD as family kinds, yet getFamilies returns an empty list.
       */
      static final class LightIndexExtension extends LightBaseRegularNamedElement implements Db2IndexExtension {
        @Override
        @NotNull
        public ObjectKind getKind() {
          return ObjectKind.INDEX_EXTENSION;
        }
        @Override
        @Nullable
        public Schema getParent() {
          return null;
        }
        @Override
        @Nullable
        public ModNamingFamily<Db2IndexExtension> getParentFamily() {
          return null;
        }
        @Override
        public BasicDatabase getDatabase() {
          return null;
        }
        @Override
        public Db2Schema getSchema() {
          return null;
        }
        @Override
        @NotNull
        public List<ObjectKind> getFamilyKinds() {
          // Arrays.asList gives a fixed-size list, so callers cannot add or remove kinds.
          return Arrays.asList(ObjectKind.ARGUMENT, ObjectKind.INDEX_SEARCH_METHOD);
        }
        @Override
        @NotNull
        public List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
          return Collections.emptyList();
        }
        @Override
        @NotNull
        public ModPositioningNamingFamily<Db2IndexExtensionArgument> getIndexExtensionArguments() {
          // The same BaseModel.NullFamily instance is returned for every extension, cast through
          // the raw type. Arguments therefore cannot be stored on this element.
          return (ModPositioningNamingFamily) BaseModel.NullFamily.INSTANCE;
        }
      }
    }

  }
}
