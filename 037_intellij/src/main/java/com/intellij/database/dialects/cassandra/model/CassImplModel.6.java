package com.intellij.database.dialects.cassandra.model;

import com.intellij.database.Dbms;
import com.intellij.database.model.BaseModel;
import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.meta.BasicMetaModel;
import com.intellij.database.model.meta.BasicMetaObject;
import com.intellij.database.model.meta.BasicMetaProperty;
import com.intellij.database.model.meta.BasicMetaReference;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.database.model.properties.SourceError;
import com.intellij.openapi.util.text.StringUtil;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class CassImplModel extends BaseModel implements CassModel {
  /**
   * This is the meta model for the Cassandra dialect. LightRoot.META is its root, and CassModel is
   * its interface type.
   */
  public static final BasicMetaModel META = new BasicMetaModel(Dbms.CASSANDRA, LightRoot.META, CassModel.class);

  static final class LightRoot extends LightBaseRoot implements CassRoot {
    /**
     * DBMS, OUTDATED and SERVER_VERSION line up by position with _DEFAULTS: Dbms.CASSANDRA, false
     * and null.
     */
    static final BasicMetaProperty<?>[] _PROPERTIES = new BasicMetaProperty[]{DBMS, OUTDATED, SERVER_VERSION};
    static final Object[] _DEFAULTS = new Object[]{Dbms.CASSANDRA, false, null};
    static final BasicMetaReference<CassRoot, ?>[] _REFERENCES = null;

    
    static final class LightSchema extends LightBaseRegularNamedElement implements CassSchema {
      static final Object[] _DEFAULTS = new Object[]{false, true, null, 0, ModelConsts.NO_NAME, false, false, false, false, null, false};
      static final BasicMetaReference<CassSchema, ?>[] _REFERENCES = null;

      

      /**
       * This is a materialized view element inside a schema. Its flag and error accessors call
       * CassGeneratedModelUtil, while the table options listed below are stored in plain fields on
       * this object.
       */
      static final class LightMatView extends LightBaseRegularNamedElement implements CassMatView {

        public @NotNull String identity(boolean includingSurrogate) {
          return CassGeneratedModelUtil.identity((BasicElement) this, includingSurrogate);
        }

        public @NotNull String getDisplayName() {
          return CassGeneratedModelUtil.getDisplayName(this);
        }

        @Override
        public boolean isInvalid() {
          return CassGeneratedModelUtil.isInvalid(this);
        }

        @Override
        public void setInvalid(boolean newValue) {
          CassGeneratedModelUtil.setInvalid(this, newValue);
        }

        @Override
        public boolean isObfuscated() {
          return CassGeneratedModelUtil.isObfuscated(this);
        }

        @Override
        public void setObfuscated(boolean newValue) {
          CassGeneratedModelUtil.setObfuscated(this, newValue);
        }

        @Override
        public boolean isWithDebugInfo() {
          return CassGeneratedModelUtil.isWithDebugInfo(this);
        }

        @Override
        public void setWithDebugInfo(boolean newValue) {
          CassGeneratedModelUtil.setWithDebugInfo(this, newValue);
        }

        @Override
        public @NotNull List<SourceError> getErrors() {
          return CassGeneratedModelUtil.getErrors(this);
        }

        @Override
        public void setErrors(@NotNull List<SourceError> errorList) {
          CassGeneratedModelUtil.setErrors(this, errorList);
        }

        /**
         * This varargs form wraps the array with Arrays.asList, so the list passed on is backed by
         * the caller's array.
         */
        public void setErrors(SourceError... errors) {
          setErrors(Arrays.asList(errors));
        }

        @Override
        public boolean isSystem() {
          return CassGeneratedModelUtil.isSystem(this);
        }

        @Override
        public void setSystem(boolean newValue) {
          CassGeneratedModelUtil.setSystem(this, newValue);
        }

        @Override
        public boolean isTemporary() {
          return CassGeneratedModelUtil.isTemporary(this);
        }

        @Override
        public void setTemporary(boolean newValue) {
          CassGeneratedModelUtil.setTemporary(this, newValue);
        }

        @Override
        public boolean isAutoCreated() {
          return CassGeneratedModelUtil.getAutoCreated(this);
        }

        private @Nullable String myComment = null;

        @Override
        public @Nullable String getComment() { return myComment; }

        @Override
        public void setComment(@Nullable String newValue) { myComment = StringUtil.nullize(newValue); }

        private int mySourceTextLength = 0;

        @Override
        public int getSourceTextLength() { return mySourceTextLength; }

        @Override
        public void setSourceTextLength(int newValue) { mySourceTextLength = newValue; }

        private double myBloomFilterFpChance = 0.01;

        @Override
        public double getBloomFilterFpChance() { return myBloomFilterFpChance; }

        @Override
        public void setBloomFilterFpChance(double newValue) { myBloomFilterFpChance = newValue; }

        private @Nullable String myCaching = null;

        @Override
        public @Nullable String getCaching() { return myCaching; }

        @Override
        public void setCaching(@Nullable String newValue) { myCaching = StringUtil.nullize(newValue); }

        private boolean myCdc = false;

        @Override
        public boolean isCdc() { return myCdc; }

        @Override
        public void setCdc(boolean newValue) { myCdc = newValue; }

        private @Nullable String myCompaction = null;

        @Override
        public @Nullable String getCompaction() { return myCompaction; }

        @Override
        public void setCompaction(@Nullable String newValue) { myCompaction = StringUtil.nullize(newValue); }

        private @Nullable String myCompression = null;

        @Override
        public @Nullable String getCompression() { return myCompression; }

        @Override
        public void setCompression(@Nullable String newValue) { myCompression = StringUtil.nullize(newValue); }

        private double myCrcCheckChance = 1.0;

        @Override
        public double getCrcCheckChance() { return myCrcCheckChance; }

        @Override
        public void setCrcCheckChance(double newValue) { myCrcCheckChance = newValue; }

        /**
         * The default -1.0 is the value that export skips and import restores. Any other value,
         * including 0.0, is written out.
         */
        private double myDclocalReadRepairChance = -1.0;

        @Override
        public double getDclocalReadRepairChance() { return myDclocalReadRepairChance; }

        @Override
        public void setDclocalReadRepairChance(double newValue) { myDclocalReadRepairChance = newValue; }

        private int myDefaultTimeToLive = 0;

        @Override
        public int getDefaultTimeToLive() { return myDefaultTimeToLive; }

        @Override
        public void setDefaultTimeToLive(int newValue) { myDefaultTimeToLive = newValue; }

        /**
         * The field starts from the same non-null default that import falls back to and export
         * leaves out. Passing it through nullize keeps it consistent with the setter.
         */
        private @Nullable String mySpeculativeRetry = StringUtil.nullize("99PERCENTILE");

        @Override
        public @Nullable String getSpeculativeRetry() { return mySpeculativeRetry; }

        @Override
        public void setSpeculativeRetry(@Nullable String newValue) { mySpeculativeRetry = StringUtil.nullize(newValue); }

        private int myGcGraceSeconds = 864000;

        @Override
        public int getGcGraceSeconds() { return myGcGraceSeconds; }

        @Override
        public void setGcGraceSeconds(int newValue) { myGcGraceSeconds = newValue; }

        private int myMaxIndexInterval = 2048;

        @Override
        public int getMaxIndexInterval() { return myMaxIndexInterval; }

        @Override
        public void setMaxIndexInterval(int newValue) { myMaxIndexInterval = newValue; }

        private int myMemtableFlushPeriodInMs = 0;

        @Override
        public int getMemtableFlushPeriodInMs() { return myMemtableFlushPeriodInMs; }

        @Override
        public void setMemtableFlushPeriodInMs(int newValue) { myMemtableFlushPeriodInMs = newValue; }

        private int myMinIndexInterval = 128;

        @Override
        public int getMinIndexInterval() { return myMinIndexInterval; }

        @Override
        public void setMinIndexInterval(int newValue) { myMinIndexInterval = newValue; }

        private double myReadRepairChance = 0.0;

        @Override
        public double getReadRepairChance() { return myReadRepairChance; }

        @Override
        public void setReadRepairChance(double newValue) { myReadRepairChance = newValue; }

        private @Nullable String myWhereClause = null;

        @Override
        public @Nullable String getWhereClause() { return myWhereClause; }

        @Override
        public void setWhereClause(@Nullable String newValue) { myWhereClause = StringUtil.nullize(newValue); }

        private @Nullable String myBaseTableName = null;

        @Override
        public @Nullable String getBaseTableName() { return myBaseTableName; }

        @Override
        public void setBaseTableName(@Nullable String newValue) { myBaseTableName = StringUtil.nullize(newValue); }

        /**
         * A materialized view never reports children here.
         */
        public boolean hasChildren() {
          return false;
        }

        @Override
        public void exportProperties(@NotNull NameValueConsumer<String> generator) {
          // The name is left out when it is null or equal to NO_NAME, and import turns a missing
          // name back into NO_NAME.
          String name = getName();
          if (name != null && !eq(name, ModelConsts.NO_NAME))
            generator.accept("Name", PropertyConverter.export(name));
          boolean nameSurrogate = isNameSurrogate();
          if (nameSurrogate)
            generator.accept("NameSurrogate", PropertyConverter.export(nameSurrogate));
          boolean nameScripted = isNameScripted();
          if (nameScripted)
            generator.accept("NameScripted", PropertyConverter.export(nameScripted));
          boolean nameQuoted = isNameQuoted();
          if (nameQuoted)
            generator.accept("NameQuoted", PropertyConverter.export(nameQuoted));
          String comment = myComment;
          if (comment != null)
            generator.accept("Comment", PropertyConverter.export(comment));
          boolean outdated = isOutdated();
          if (outdated)
            generator.accept("Outdated", PropertyConverter.export(outdated));
          int sourceTextLength = mySourceTextLength;
          if (sourceTextLength != 0)
            generator.accept("SourceTextLength", PropertyConverter.export(sourceTextLength));
          // Each numeric or string field is written only when it differs from its field
          // initializer, so a default such as 0.01 or 864000 never appears in the output. The
          // compared value here must stay equal to the initializer, the import fallback and the
          // _DEFAULTS entry, or a round trip will silently change the value.
          double bloomFilterFpChance = myBloomFilterFpChance;
          if (bloomFilterFpChance != 0.01)
            generator.accept("BloomFilterFpChance", PropertyConverter.export(bloomFilterFpChance));
          String caching = myCaching;
          if (caching != null)
            generator.accept("Caching", PropertyConverter.export(caching));
          boolean cdc = myCdc;
          if (cdc)
            generator.accept("Cdc", PropertyConverter.export(cdc));
          String compaction = myCompaction;
          if (compaction != null)
            generator.accept("Compaction", PropertyConverter.export(compaction));
          String compression = myCompression;
          if (compression != null)
            generator.accept("Compression", PropertyConverter.export(compression));
          double crcCheckChance = myCrcCheckChance;
          if (crcCheckChance != 1.0)
            generator.accept("CrcCheckChance", PropertyConverter.export(crcCheckChance));
          double dclocalReadRepairChance = myDclocalReadRepairChance;
          if (dclocalReadRepairChance != -1.0)
            generator.accept("DclocalReadRepairChance", PropertyConverter.export(dclocalReadRepairChance));
          int defaultTimeToLive = myDefaultTimeToLive;
          if (defaultTimeToLive != 0)
            generator.accept("DefaultTimeToLive", PropertyConverter.export(defaultTimeToLive));
          // Null is also left out here, so a view whose speculative retry was cleared to null
          // exports nothing. On import that absence brings back "99PERCENTILE" rather than null.
          String speculativeRetry = mySpeculativeRetry;
          if (speculativeRetry != null && !eq(speculativeRetry, "99PERCENTILE"))
            generator.accept("SpeculativeRetry", PropertyConverter.export(speculativeRetry));
          int gcGraceSeconds = myGcGraceSeconds;
          if (gcGraceSeconds != 864000)
            generator.accept("GcGraceSeconds", PropertyConverter.export(gcGraceSeconds));
          int maxIndexInterval = myMaxIndexInterval;
          if (maxIndexInterval != 2048)
            generator.accept("MaxIndexInterval", PropertyConverter.export(maxIndexInterval));
          int memtableFlushPeriodInMs = myMemtableFlushPeriodInMs;
          if (memtableFlushPeriodInMs != 0)
            generator.accept("MemtableFlushPeriodInMs", PropertyConverter.export(memtableFlushPeriodInMs));
          int minIndexInterval = myMinIndexInterval;
          if (minIndexInterval != 128)
            generator.accept("MinIndexInterval", PropertyConverter.export(minIndexInterval));
          double readRepairChance = myReadRepairChance;
          if (readRepairChance != 0.0)
            generator.accept("ReadRepairChance", PropertyConverter.export(readRepairChance));
          String whereClause = myWhereClause;
          if (whereClause != null)
            generator.accept("WhereClause", PropertyConverter.export(whereClause));
          String baseTableName = myBaseTableName;
          if (baseTableName != null)
            generator.accept("BaseTableName", PropertyConverter.export(baseTableName));
        }

        @Override
        public void importProperties(@NotNull Map<String, String> props) {
          String name = props.get("Name");
          String nameSurrogate = props.get("NameSurrogate");
          String nameScripted = props.get("NameScripted");
          String nameQuoted = props.get("NameQuoted");
          String comment = props.get("Comment");
          String outdated = props.get("Outdated");
          String sourceTextLength = props.get("SourceTextLength");
          String bloomFilterFpChance = props.get("BloomFilterFpChance");
          String caching = props.get("Caching");
          String cdc = props.get("Cdc");
          String compaction = props.get("Compaction");
          String compression = props.get("Compression");
          String crcCheckChance = props.get("CrcCheckChance");
          String dclocalReadRepairChance = props.get("DclocalReadRepairChance");
          String defaultTimeToLive = props.get("DefaultTimeToLive");
          String speculativeRetry = props.get("SpeculativeRetry");
          String gcGraceSeconds = props.get("GcGraceSeconds");
          String maxIndexInterval = props.get("MaxIndexInterval");
          String memtableFlushPeriodInMs = props.get("MemtableFlushPeriodInMs");
          String minIndexInterval = props.get("MinIndexInterval");
          String readRepairChance = props.get("ReadRepairChance");
          String whereClause = props.get("WhereClause");
          String baseTableName = props.get("BaseTableName");
          // Every property is reset, not only those present in the map: a key that is absent
          // restores the same default that exportProperties leaves out, so exporting and then
          // importing reproduces the object. Adding a property means adding it to the field
          // initializer, exportProperties, this method and _DEFAULTS together.
          setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
          setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
          setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
          setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
          setComment(comment != null ? PropertyConverter.importString(comment) : null);
          setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
          setSourceTextLength(sourceTextLength != null ? PropertyConverter.importInt(sourceTextLength) : 0);
          setBloomFilterFpChance(bloomFilterFpChance != null ? PropertyConverter.importDouble(bloomFilterFpChance) : 0.01);
          setCaching(caching != null ? PropertyConverter.importString(caching) : null);
          setCdc(cdc != null ? PropertyConverter.importBoolean(cdc) : false);
          setCompaction(compaction != null ? PropertyConverter.importString(compaction) : null);
          setCompression(compression != null ? PropertyConverter.importString(compression) : null);
          setCrcCheckChance(crcCheckChance != null ? PropertyConverter.importDouble(crcCheckChance) : 1.0);
          setDclocalReadRepairChance(dclocalReadRepairChance != null ? PropertyConverter.importDouble(dclocalReadRepairChance) : -1.0);
          setDefaultTimeToLive(defaultTimeToLive != null ? PropertyConverter.importInt(defaultTimeToLive) : 0);
          setSpeculativeRetry(speculativeRetry != null ? PropertyConverter.importString(speculativeRetry) : "99PERCENTILE");
          setGcGraceSeconds(gcGraceSeconds != null ? PropertyConverter.importInt(gcGraceSeconds) : 864000);
          setMaxIndexInterval(maxIndexInterval != null ? PropertyConverter.importInt(maxIndexInterval) : 2048);
          setMemtableFlushPeriodInMs(memtableFlushPeriodInMs != null ? PropertyConverter.importInt(memtableFlushPeriodInMs) : 0);
          setMinIndexInterval(minIndexInterval != null ? PropertyConverter.importInt(minIndexInterval) : 128);
          setReadRepairChance(readRepairChance != null ? PropertyConverter.importDouble(readRepairChance) : 0.0);
          setWhereClause(whereClause != null ? PropertyConverter.importString(whereClause) : null);
          setBaseTableName(baseTableName != null ? PropertyConverter.importString(baseTableName) : null);
        }

        /**
         * The properties are listed in alphabetical order, not in the field or export order, and
         * the _DEFAULTS below follow this same order.
         */
        static final BasicMetaProperty<?>[] _PROPERTIES = new BasicMetaProperty[]{BASE_TABLE_NAME, BLOOM_FILTER_FP_CHANCE, CACHING,
          CDC, COMMENT, COMPACTION, COMPRESSION, CRC_CHECK_CHANCE, DCLOCAL_READ_REPAIR_CHANCE, DEFAULT_TIME_TO_LIVE, GC_GRACE_SECONDS,
          MAX_INDEX_INTERVAL, MEMTABLE_FLUSH_PERIOD_IN_MS, MIN_INDEX_INTERVAL, NAME, NAME_QUOTED, NAME_SCRIPTED, NAME_SURROGATE,
          OUTDATED, READ_REPAIR_CHANCE, SOURCE_TEXT_LENGTH, SPECULATIVE_RETRY, WHERE_CLAUSE};
        /**
         * These entries line up by position with _PROPERTIES (BASE_TABLE_NAME maps to null,
         * BLOOM_FILTER_FP_CHANCE maps to 0.01, and so on up to WHERE_CLAUSE mapping to null).
         * Reordering either array without the other pairs a property with the wrong default.
         */
        static final Object[] _DEFAULTS = new Object[]{null, 0.01, null, false, null, null, null, 1.0, -1.0, 0, 864000, 2048, 0, 128,
          ModelConsts.NO_NAME, false, false, false, false, 0.0, 0, "99PERCENTILE", null};
        static final long _INTERNAL = 20L;
        static final BasicMetaReference<CassMatView, ?>[] _REFERENCES = null;

        
        static final class LightKey extends LightKeyBase implements CassKey {
          /**
           * The meta object for a key builds instances through LightKey::new, uses the key's
           * property and default arrays, and passes a flag value of 1L. It declares no child meta
           * objects.
           */
          static BasicMetaObject<CassKey> META = new BasicMetaObject(ObjectKind.KEY, CassKey.class, LightKey::new,
                                                                     (BasicMetaProperty[]) LightKey._PROPERTIES,
                                                                     (BasicMetaReference[]) LightKey._REFERENCES,
                                                                     LightKey._DEFAULTS, 1L, (BasicMetaObject[]) null);

          @Override
          public @NotNull BasicMetaObject<CassKey> getMetaObject() {
            return META;
          }
        }
      }
    }
  }
}
