package com.intellij.database.dialects.cassandra.model;
import com.intellij.database.Dbms;
import com.intellij.database.model.BaseModel;
import com.intellij.database.model.DataType;
import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.SequenceIdentity;
import com.intellij.database.model.basic.BasicArrangedElement;
import com.intellij.database.model.basic.BasicDatabase;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicNamedElement;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.families.ModPositioningNamingFamily;
import com.intellij.database.model.meta.BasicMetaModel;
import com.intellij.database.model.meta.BasicMetaObject;
import com.intellij.database.model.meta.BasicMetaProperty;
import com.intellij.database.model.meta.BasicMetaReference;
import com.intellij.database.model.properties.PropertyConverter;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class CassImplModel extends BaseModel implements CassModel {

  public final static BasicMetaModel META = new BasicMetaModel(Dbms.CASSANDRA, LightRoot.META, CassModel.class);

  static final class LightRoot extends BaseModel.LightBaseRoot implements CassRoot {
    static final BasicMetaProperty<?>[] _PROPERTIES = {
      LightRoot.DBMS,
      LightRoot.OUTDATED,
      LightRoot.SERVER_VERSION
    };
    /**
     * Entries line up by index with _PROPERTIES above: DBMS defaults to CASSANDRA, OUTDATED to
     * false and SERVER_VERSION to null.
     */
    static final Object[] _DEFAULTS = {
      Dbms.CASSANDRA,
      false,
      null
    };
    /**
     * Null means roots declare no meta references; the schema, table and column classes do the
     * same.
     */
    static final BasicMetaReference<CassRoot, ?>[] _REFERENCES = null;
    static final class LightSchema extends BaseModel.LightBaseRegularNamedElement implements CassSchema {
      static final Object[] _DEFAULTS = {
        false,
        true,
        null,
        0,
        ModelConsts.NO_NAME,
        false,
        false,
        false,
        false,
        null,
        false
      };
      static final BasicMetaReference<CassSchema, ?>[] _REFERENCES = null;
      static final class LightTable extends BaseModel.LightBaseRegularNamedElement implements CassTable {
        @Override
        public void importProperties(@NotNull Map<String, String> _properties) {
          String name = _properties.get("Name");
          String nameSurrogate = _properties.get("NameSurrogate");
          String nameScripted = _properties.get("NameScripted");
          String nameQuoted = _properties.get("NameQuoted");
          String comment = _properties.get("Comment");
          String outdated = _properties.get("Outdated");
          String bloomFilterFpChance = _properties.get("BloomFilterFpChance");
          String caching = _properties.get("Caching");
          String cdc = _properties.get("Cdc");
          String compaction = _properties.get("Compaction");
          String compression = _properties.get("Compression");
          String crcCheckChance = _properties.get("CrcCheckChance");
          String dclocalReadRepairChance = _properties.get("DclocalReadRepairChance");
          String defaultTimeToLive = _properties.get("DefaultTimeToLive");
          String speculativeRetry = _properties.get("SpeculativeRetry");
          String gcGraceSeconds = _properties.get("GcGraceSeconds");
          String maxIndexInterval = _properties.get("MaxIndexInterval");
          String memtableFlushPeriodInMs = _properties.get("MemtableFlushPeriodInMs");
          String minIndexInterval = _properties.get("MinIndexInterval");
          String readRepairChance = _properties.get("ReadRepairChance");
          // Every absent key falls back to the same value listed in _DEFAULTS, so importing an
          // empty map resets the table to its defaults rather than leaving earlier values in
          // place.
          setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
          setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
          setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
          setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
          setComment(comment != null ? PropertyConverter.importString(comment) : null);
          setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
          setBloomFilterFpChance(bloomFilterFpChance != null ? PropertyConverter.importDouble(bloomFilterFpChance) : 0.01);
          setCaching(caching != null ? PropertyConverter.importString(caching) : null);
          setCdc(cdc != null ? PropertyConverter.importBoolean(cdc) : false);
          setCompaction(compaction != null ? PropertyConverter.importString(compaction) : null);
          setCompression(compression != null ? PropertyConverter.importString(compression) : null);
          setCrcCheckChance(crcCheckChance != null ? PropertyConverter.importDouble(crcCheckChance) : 1.0);
          // The fallback here is -1.0, unlike READ_REPAIR_CHANCE which falls back to 0.0; both
          // must stay equal to their _DEFAULTS entries.
          setDclocalReadRepairChance(dclocalReadRepairChance != null ? PropertyConverter.importDouble(dclocalReadRepairChance) : -1.0);
          setDefaultTimeToLive(defaultTimeToLive != null ? PropertyConverter.importInt(defaultTimeToLive) : 0);
          // The fallback is the literal string "99PERCENTILE", the last entry of _DEFAULTS.
          setSpeculativeRetry(speculativeRetry != null ? PropertyConverter.importString(speculativeRetry) : "99PERCENTILE");
          setGcGraceSeconds(gcGraceSeconds != null ? PropertyConverter.importInt(gcGraceSeconds) : 864000);
          setMaxIndexInterval(maxIndexInterval != null ? PropertyConverter.importInt(maxIndexInterval) : 2048);
          setMemtableFlushPeriodInMs(memtableFlushPeriodInMs != null ? PropertyConverter.importInt(memtableFlushPeriodInMs) : 0);
          setMinIndexInterval(minIndexInterval != null ? PropertyConverter.importInt(minIndexInterval) : 128);
          setReadRepairChance(readRepairChance != null ? PropertyConverter.importDouble(readRepairChance) : 0.0);
        }
        /**
         * Kept in alphabetical order of property name; _DEFAULTS relies on this order slot for
         * slot.
         */
        static final BasicMetaProperty<?>[] _PROPERTIES = {
          LightTable.BLOOM_FILTER_FP_CHANCE,
          LightTable.CACHING,
          LightTable.CDC,
          LightTable.COMMENT,
          LightTable.COMPACTION,
          LightTable.COMPRESSION,
          LightTable.CRC_CHECK_CHANCE,
          LightTable.DCLOCAL_READ_REPAIR_CHANCE,
          LightTable.DEFAULT_TIME_TO_LIVE,
          LightTable.GC_GRACE_SECONDS,
          LightTable.MAX_INDEX_INTERVAL,
          LightTable.MEMTABLE_FLUSH_PERIOD_IN_MS,
          LightTable.MIN_INDEX_INTERVAL,
          LightTable.NAME,
          LightTable.NAME_QUOTED,
          LightTable.NAME_SCRIPTED,
          LightTable.NAME_SURROGATE,
          LightTable.OUTDATED,
          LightTable.READ_REPAIR_CHANCE,
          LightTable.SPECULATIVE_RETRY
        };
        /**
         * Entries pair by index with _PROPERTIES, which is sorted alphabetically by property name,
         * so adding or reordering a property means moving its default to the same slot. The values
         * must also match the fallbacks in importProperties, e.g. GC_GRACE_SECONDS at index 9 is
         * 864000 in both places.
         */
        static final Object[] _DEFAULTS = {
          0.01,
          null,
          false,
          null,
          null,
          null,
          1.0,
          -1.0,
          0,
          864000,
          2048,
          0,
          128,
          ModelConsts.NO_NAME,
          false,
          false,
          false,
          false,
          0.0,
          "99PERCENTILE"
        };
        /**
         * Passed as the internal flags of the table's meta object; columns use 6 instead.
         */
        static final long _INTERNAL = 4l;
        static final BasicMetaReference<CassTable, ?>[] _REFERENCES = null;
        static final class LightKey extends LightKeyBase implements CassKey {
          /**
           * Uses 1 for the internal flags and, unlike the column's META, no nested meta objects.
           */
          static BasicMetaObject<CassKey> META = new BasicMetaObject(ObjectKind.KEY, CassKey.class, LightKey::new, LightKey._PROPERTIES, LightKey._REFERENCES, LightKey._DEFAULTS, 1L, (BasicMetaObject[])null);
          @NotNull
          @Override
          public BasicMetaObject<CassKey> getMetaObject() {
            return META;
          }
        }

        /**
         * Column element of a table. Parent, database, schema and parent family all return null
         * here and it exposes no child families, so hasChildren is always false. Naming, comment,
         * computed, auto-increment, not-null and default-expression handling is passed to
         * CassGeneratedModelUtil; only position, data type and the static-column flag are stored
         * in this class.
         */
        static final class LightTableColumn extends BaseModel.LightBaseRegularNamedElement implements CassTableColumn {
          @NotNull
          @Override
          public ObjectKind getKind() {
            return ObjectKind.COLUMN;
          }

          @Nullable
          @Override
          public Table getParent() {
            return null;
          }

          @Nullable
          @Override
          public ModPositioningNamingFamily<CassTableColumn> getParentFamily() {
            return null;
          }

          @Override
          public BasicDatabase getDatabase() {
            return null;
          }

          @Override
          public CassSchema getSchema() {
            return null;
          }

          @NotNull
          @Override
          public List<ObjectKind> getFamilyKinds() {
            return Collections.emptyList();
          }

          @NotNull
          @Override
          public List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
            return Collections.emptyList();
          }

          @Nullable
          @Override
          public String getRealName() {
            return CassGeneratedModelUtil.getRealName((BasicNamedElement)this);
          }

          @Nullable
          @Override
          public String getNaturalName() {
            return CassGeneratedModelUtil.getNaturalName((BasicNamedElement)this);
          }

          @NotNull
          @Override
          public String identity() {
            // Same result as identity(true), meaning surrogate parts are included.
            return identity(true);
          }

          @NotNull
          @Override
          public Iterable<? extends BasicElement> getPredecessors() {
            return CassGeneratedModelUtil.getPredecessors((BasicElement)this);
          }

          @NotNull
          @Override
          public boolean isElementSurrogate() {
            return CassGeneratedModelUtil.isElementSurrogate(this);
          }

          @NotNull
          public String calculateDisplayOrder() {
            return CassGeneratedModelUtil.calculateDisplayOrder((BasicArrangedElement)this);
          }

          @NotNull
          public String identity(boolean includingSurrogate) {
            return CassGeneratedModelUtil.identity((BasicElement)this, includingSurrogate);
          }

          @NotNull
          public String getDisplayName() {
            return CassGeneratedModelUtil.getDisplayName(this);
          }

          @Nullable
          @Override
          public String getComment() {
            return CassGeneratedModelUtil.getComment(this);
          }

          @Override
          public void setComment(@Nullable String newValue) {
            CassGeneratedModelUtil.setComment(this, newValue);
          }

          @Override
          public boolean isComputed() {
            return CassGeneratedModelUtil.isComputed(this);
          }

          @Override
          public void setComputed(boolean newValue) {
            CassGeneratedModelUtil.setComputed(this, newValue);
          }

          @Override
          public boolean isAutoInc() {
            return CassGeneratedModelUtil.isAutoInc(this);
          }

          @Override
          public void setAutoInc(boolean newValue) {
            CassGeneratedModelUtil.setAutoInc(this, newValue);
          }

          @Nullable
          @Override
          public SequenceIdentity getSequenceIdentity() {
            return CassGeneratedModelUtil.getSequenceIdentity(this);
          }

          @Override
          public void setSequenceIdentity(@Nullable SequenceIdentity newValue) {
            CassGeneratedModelUtil.setSequenceIdentity(this, newValue);
          }

          @Override
          public boolean isNotNull() {
            return CassGeneratedModelUtil.isNotNull(this);
          }

          @Override
          public void setNotNull(boolean newValue) {
            CassGeneratedModelUtil.setNotNull(this, newValue);
          }

          @Nullable
          @Override
          public String getDefaultExpression() {
            return CassGeneratedModelUtil.getDefaultExpression(this);
          }

          @Override
          public void setDefaultExpression(@Nullable String newValue) {
            CassGeneratedModelUtil.setDefaultExpression(this, newValue);
          }

          @Override
          public boolean isAutoCreated() {
            return CassGeneratedModelUtil.getAutoCreated(this);
          }

          /**
           * Zero is both the initial value and the value that exportProperties omits.
           */
          private short myPosition = 0;
          @Override
          public short getPosition() {
            return myPosition;
          }

          @Override
          public void setPosition(short newValue) {
            myPosition = newValue;
          }

          @NotNull
          private DataType myDataType = ModelConsts.NO_DATA_TYPE;
          @NotNull
          @Override
          public DataType getDataType() {
            return myDataType;
          }

          @Override
          public void setDataType(@NotNull DataType newValue) {
            myDataType = newValue;
          }

          private boolean myStaticColumn = false;
          @Override
          public boolean isStaticColumn() {
            return myStaticColumn;
          }

          @Override
          public void setStaticColumn(boolean newValue) {
            myStaticColumn = newValue;
          }

          public boolean hasChildren() {
            return false;
          }

          /**
           * Writes only values that differ from their defaults, so a column with all default
           * values exports nothing. importProperties restores the skipped keys from the same
           * defaults, which keeps an export followed by an import lossless as long as both methods
           * and _DEFAULTS agree.
           */
          @Override
          public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
            short position = myPosition;
            if (position != 0) {
              consumer.accept("Position", PropertyConverter.export(position));
            }
            String name = getName();
            // A name equal to NO_NAME is treated as unset and left out; on import a missing "Name"
            // becomes NO_NAME again.
            if (name != null && !CassImplModel.eq(name, ModelConsts.NO_NAME)) {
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
            DataType dataType = myDataType;
            // The same rule as for the name: NO_DATA_TYPE is not written, and a missing "DataType"
            // is read back as NO_DATA_TYPE.
            if (dataType != null && !CassImplModel.eq(dataType, ModelConsts.NO_DATA_TYPE)) {
              consumer.accept("DataType", PropertyConverter.export(dataType));
            }
            boolean staticColumn = myStaticColumn;
            if (staticColumn) {
              consumer.accept("StaticColumn", PropertyConverter.export(staticColumn));
            }
          }

          /**
           * Every field is set, using the default when its key is absent, so the element ends up
           * with exactly the state described by the map.
           */
          @Override
          public void importProperties(@NotNull Map<String, String> _properties) {
            String position = _properties.get("Position");
            String name = _properties.get("Name");
            String nameSurrogate = _properties.get("NameSurrogate");
            String nameScripted = _properties.get("NameScripted");
            String nameQuoted = _properties.get("NameQuoted");
            String outdated = _properties.get("Outdated");
            String dataType = _properties.get("DataType");
            String staticColumn = _properties.get("StaticColumn");
            // Position is kept as a short; a stored value outside the short range depends on what
            // importShort does with it.
            setPosition(position != null ? PropertyConverter.importShort(position) : (short)0);
            setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
            setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
            setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
            setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
            setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
            setDataType(dataType != null ? PropertyConverter.importDataType(dataType) : ModelConsts.NO_DATA_TYPE);
            setStaticColumn(staticColumn != null ? PropertyConverter.importBoolean(staticColumn) : false);
          }

          /**
           * Alphabetical by property name; _DEFAULTS below follows this order.
           */
          static final BasicMetaProperty<?>[] _PROPERTIES = {
            LightTableColumn.DATA_TYPE,
            LightTableColumn.NAME,
            LightTableColumn.NAME_QUOTED,
            LightTableColumn.NAME_SCRIPTED,
            LightTableColumn.NAME_SURROGATE,
            LightTableColumn.OUTDATED,
            LightTableColumn.POSITION,
            LightTableColumn.STATIC_COLUMN
          };
          /**
           * Pairs by index with _PROPERTIES above, so DATA_TYPE's default is NO_DATA_TYPE and
           * POSITION's is (short)0; keep both arrays in the same order and in step with the
           * fallbacks in importProperties and the skip checks in exportProperties.
           */
          static final Object[] _DEFAULTS = {
            ModelConsts.NO_DATA_TYPE,
            ModelConsts.NO_NAME,
            false,
            false,
            false,
            false,
            (short)0,
            false
          };
          static final long _INTERNAL = 6l;
          static final BasicMetaReference<CassTableColumn, ?>[] _REFERENCES = null;
          /**
           * Built from the arrays above, so they must be initialised first; as static fields
           * declared earlier in the class they are.
           */
          static BasicMetaObject<CassTableColumn> META = new BasicMetaObject(ObjectKind.COLUMN, CassTableColumn.class, LightTableColumn::new, _PROPERTIES, _REFERENCES, _DEFAULTS, _INTERNAL, (BasicMetaObject[])null);
          @NotNull
          @Override
          public BasicMetaObject<CassTableColumn> getMetaObject() {
            return META;
          }
        }
      }
    }
  }
}
