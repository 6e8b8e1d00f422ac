package com.intellij.database.dialects.cassandra.model;

import com.intellij.database.Dbms;
import com.intellij.database.model.BaseModel;
import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicDatabase;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicModCheck;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicModForeignKey;
import com.intellij.database.model.basic.BasicNamedElement;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.families.ModNamingFamily;
import com.intellij.database.model.families.ModPositioningNamingFamily;
import com.intellij.database.model.meta.BasicMetaProperty;
import com.intellij.database.model.meta.BasicMetaReference;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.containers.JBIterable;

import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class CassImplModel extends BaseModel implements CassModel {

  /**
   * Root of the light model: it fixes the dialect as CASSANDRA and nests the schema and table
   * classes with their property metadata.
   */
  static final class LightRoot extends BaseModel.LightBaseRoot implements CassRoot {

    static final BasicMetaProperty<?>[] _PROPERTIES = {
      DBMS, OUTDATED, SERVER_VERSION
    };

    /**
     * Paired by index with _PROPERTIES: DBMS defaults to CASSANDRA, OUTDATED to false,
     * SERVER_VERSION to null.
     */
    static final Object[] _DEFAULTS = {
      Dbms.CASSANDRA, false, null
    };

    /**
     * No reference metadata exists for the root; readers must accept a null array rather than an
     * empty one.
     */
    static final BasicMetaReference<CassRoot, ?>[] _REFERENCES = null;

    /**
     * A keyspace-level element whose own fields keep replication, durable writes and introspection
     * state; name, comment and display logic are delegated to CassGeneratedModelUtil.
     */
    static final class LightSchema extends BaseModel.LightBaseRegularNamedElement implements CassSchema {

      @Override
      @NotNull
      public boolean isElementSurrogate() {
        return CassGeneratedModelUtil.isElementSurrogate(this);
      }

      public @NotNull String calculateDisplayOrder() {
        String order = CassGeneratedModelUtil.calculateDisplayOrder((BasicElement) this);
        // A null from the helper is reported, not replaced: the value still returns, so the
        // @NotNull contract holds only if the helper never yields null.
        if (order == null) {
          $$$reportNull$$$0(10);
        }
        return order;
      }

      public @NotNull String identity(boolean includingSurrogate) {
        String identity = CassGeneratedModelUtil.identity((BasicElement) this, includingSurrogate);
        if (identity == null) {
          $$$reportNull$$$0(11);
        }
        return identity;
      }

      public @NotNull String getDisplayName() {
        String name = CassGeneratedModelUtil.getDisplayName(this);
        if (name == null) {
          $$$reportNull$$$0(12);
        }
        return name;
      }

      @Override
      public @Nullable String getComment() {
        return CassGeneratedModelUtil.getComment(this);
      }

      @Override
      public void setComment(@Nullable String comment) {
        CassGeneratedModelUtil.setComment(this, comment);
      }

      @Override
      public boolean isAutoCreated() {
        return CassGeneratedModelUtil.getAutoCreated(this);
      }

      /**
       * No-op: a light schema never records substitution, so isSubstituted always returns false
       * whatever was set.
       */
      public void setSubstituted(boolean substituted) {
      }

      public boolean isSubstituted() {
        return false;
      }

      private @Nullable String myReplication = null;

      @Override
      public @Nullable String getReplication() {
        return myReplication;
      }

      @Override
      public void setReplication(@Nullable String replication) {
        // nullize turns an empty string into null, so "" and null are stored alike and both are
        // skipped on export.
        myReplication = StringUtil.nullize(replication);
      }

      private boolean myDurableWrites = true;

      @Override
      public boolean isDurableWrites() {
        return myDurableWrites;
      }

      @Override
      public void setDurableWrites(boolean durableWrites) {
        myDurableWrites = durableWrites;
      }

      /**
       * Zero is the default and the export skips it, so a version of 0 is never written.
       */
      private int myIntrospectionVersion = 0;

      @Override
      public int getIntrospectionVersion() {
        return myIntrospectionVersion;
      }

      @Override
      public void setIntrospectionVersion(int introspectionVersion) {
        myIntrospectionVersion = introspectionVersion;
      }

      private @Nullable Date myIntrospectionTimestamp = null;

      @Override
      public @Nullable Date getIntrospectionTimestamp() {
        return myIntrospectionTimestamp;
      }

      @Override
      public void setIntrospectionTimestamp(@Nullable Date introspectionTimestamp) {
        myIntrospectionTimestamp = introspectionTimestamp;
      }

      private boolean myCurrent = false;

      @Override
      public boolean isCurrent() {
        return myCurrent;
      }

      @Override
      public void setCurrent(boolean current) {
        myCurrent = current;
      }

      /**
       * A light schema keeps no child tables, so this is always false.
       */
      @Override
      public boolean hasChildren() {
        return false;
      }

      // Only values that differ from their defaults are exported
      @Override
      public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
        if (consumer == null) {
          $$$reportNull$$$0(13);
        }
        String name = getName();
        // NO_NAME is the import fallback for a missing "Name", so skipping it here keeps export
        // and import symmetric.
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
        // The setter nullizes, so an empty replication string is stored as null and never
        // exported.
        String replication = myReplication;
        if (replication != null) {
          consumer.accept("Replication", PropertyConverter.export(replication));
        }
        boolean durableWrites = myDurableWrites;
        // Written only when false because true is the default; import treats an absent key as
        // true.
        if (!durableWrites) {
          consumer.accept("DurableWrites", PropertyConverter.export(durableWrites));
        }
        int introspectionVersion = myIntrospectionVersion;
        if (introspectionVersion != 0) {
          consumer.accept("IntrospectionVersion", PropertyConverter.export(introspectionVersion));
        }
        Date introspectionTimestamp = myIntrospectionTimestamp;
        if (introspectionTimestamp != null) {
          consumer.accept("IntrospectionTimestamp", PropertyConverter.export(introspectionTimestamp));
        }
        boolean current = myCurrent;
        if (current) {
          consumer.accept("Current", PropertyConverter.export(current));
        }
      }

      @Override
      public void importProperties(@NotNull Map<String, String> _properties) {
        if (_properties == null) {
          $$$reportNull$$$0(14);
        }
        // All keys are read before any setter runs, so setter order cannot influence which values
        // are taken from the map.
        String name = _properties.get("Name");
        String nameSurrogate = _properties.get("NameSurrogate");
        String nameScripted = _properties.get("NameScripted");
        String nameQuoted = _properties.get("NameQuoted");
        String outdated = _properties.get("Outdated");
        String replication = _properties.get("Replication");
        String durableWrites = _properties.get("DurableWrites");
        String introspectionVersion = _properties.get("IntrospectionVersion");
        String introspectionTimestamp = _properties.get("IntrospectionTimestamp");
        String current = _properties.get("Current");
        // Every property is reset, not only those present: a missing key restores its default, so
        // importing an empty map returns the schema to its initial state. The fallbacks here must
        // match the export checks and the field initializers.
        setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
        setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
        setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
        setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
        setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
        setReplication(replication != null ? PropertyConverter.importString(replication) : null);
        // DurableWrites defaults to true, so a missing key must yield true; export writes the key
        // only when it is false.
        setDurableWrites(durableWrites != null ? PropertyConverter.importBoolean(durableWrites) : true);
        setIntrospectionVersion(introspectionVersion != null ? PropertyConverter.importInt(introspectionVersion) : 0);
        setIntrospectionTimestamp(introspectionTimestamp != null
                                  ? PropertyConverter.importDate(introspectionTimestamp) : null);
        setCurrent(current != null ? PropertyConverter.importBoolean(current) : false);
      }

      /**
       * Properties are listed alphabetically; _DEFAULTS must follow this exact order and length,
       * eleven entries each.
       */
      static final BasicMetaProperty<?>[] _PROPERTIES = {
        CURRENT, DURABLE_WRITES, INTROSPECTION_TIMESTAMP, INTROSPECTION_VERSION, NAME, NAME_QUOTED,
        NAME_SCRIPTED, NAME_SURROGATE, OUTDATED, REPLICATION, SUBSTITUTED
      };

      /**
       * Positional pairing with _PROPERTIES: each default sits at the same index as its property,
       * so CURRENT defaults to false, DURABLE_WRITES to true, NAME to NO_NAME. Reordering either
       * array without the other mismatches every later default.
       */
      static final Object[] _DEFAULTS = {
        false, true, null, 0, ModelConsts.NO_NAME, false, false, false, false, null, false
      };

      /**
       * Packed flag bits for the schema; the value is kept as is and is read elsewhere by the base
       * model.
       */
      static final long _INTERNAL = 1413L;

      /**
       * Null rather than an empty array, as for the root; code reading references must check for
       * null.
       */
      static final BasicMetaReference<CassSchema, ?>[] _REFERENCES = null;

      /**
       * A detached table: it holds only table options as plain fields with Cassandra defaults and
       * exposes no parent or children.
       */
      static final class LightTable extends BaseModel.LightBaseRegularNamedElement implements CassTable {

        @Override
        public @NotNull ObjectKind getKind() {
          ObjectKind kind = ObjectKind.TABLE;
          // ObjectKind.TABLE is a constant, so this null branch never runs; the same holds for the
          // list checks below.
          if (kind == null) {
            $$$reportNull$$$0(0);
          }
          return kind;
        }

        /**
         * Parent, database and schema are always null for a light table, so callers that walk
         * upward must handle a null parent.
         */
        @Override
        public @Nullable Schema getParent() {
          return null;
        }

        @Override
        public @Nullable ModNamingFamily<CassTable> getParentFamily() {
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

        @Override
        public @NotNull List<ObjectKind> getFamilyKinds() {
          List<ObjectKind> kinds = Arrays.asList(ObjectKind.KEY, ObjectKind.COLUMN, ObjectKind.INDEX, ObjectKind.TRIGGER);
          if (kinds == null) {
            $$$reportNull$$$0(1);
          }
          return kinds;
        }

        @Override
        public @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
          // Family lists are empty even though getFamilyKinds names four kinds; the kinds describe
          // the table type, not children held by this light element.
          List<? extends ModFamily<? extends BasicModElement>> families = Collections.emptyList();
          if (families == null) {
            $$$reportNull$$$0(2);
          }
          return families;
        }

        // A light element holds no children, so every family is the shared empty one
        @Override
        public @NotNull ModNamingFamily<BasicModForeignKey> getForeignKeys() {
          BaseModel.NullFamily family = BaseModel.NullFamily.INSTANCE;
          if (family == null) {
            $$$reportNull$$$0(3);
          }
          return (ModNamingFamily) family;
        }

        @Override
        public @NotNull ModNamingFamily<BasicModCheck> getChecks() {
          BaseModel.NullFamily family = BaseModel.NullFamily.INSTANCE;
          if (family == null) {
            $$$reportNull$$$0(4);
          }
          return (ModNamingFamily) family;
        }

        @Override
        public @NotNull ModNamingFamily<CassKey> getKeys() {
          BaseModel.NullFamily family = BaseModel.NullFamily.INSTANCE;
          if (family == null) {
            $$$reportNull$$$0(5);
          }
          return (ModNamingFamily) family;
        }

        @Override
        public @NotNull ModPositioningNamingFamily<CassTableColumn> getColumns() {
          BaseModel.NullFamily family = BaseModel.NullFamily.INSTANCE;
          if (family == null) {
            $$$reportNull$$$0(6);
          }
          return (ModPositioningNamingFamily) family;
        }

        @Override
        public @NotNull ModNamingFamily<CassIndex> getIndices() {
          BaseModel.NullFamily family = BaseModel.NullFamily.INSTANCE;
          if (family == null) {
            $$$reportNull$$$0(7);
          }
          return (ModNamingFamily) family;
        }

        @Override
        public @NotNull ModNamingFamily<CassTrigger> getTriggers() {
          BaseModel.NullFamily family = BaseModel.NullFamily.INSTANCE;
          if (family == null) {
            $$$reportNull$$$0(8);
          }
          return (ModNamingFamily) family;
        }

        @Override
        public @Nullable String getRealName() {
          return CassGeneratedModelUtil.getRealName((BasicNamedElement) this);
        }

        @Override
        public @Nullable String getNaturalName() {
          return CassGeneratedModelUtil.getNaturalName((BasicNamedElement) this);
        }

        /**
         * Delegates to identity(true), so the no-arg form always includes the surrogate part.
         */
        @Override
        public @NotNull String identity() {
          String identity = identity(true);
          if (identity == null) {
            $$$reportNull$$$0(9);
          }
          return identity;
        }

        @Override
        public @NotNull Iterable<? extends BasicElement> getPredecessors() {
          JBIterable predecessors = CassGeneratedModelUtil.getPredecessors((BasicElement) this);
          if (predecessors == null) {
            $$$reportNull$$$0(10);
          }
          return predecessors;
        }

        @Override
        @NotNull
        public boolean isElementSurrogate() {
          return CassGeneratedModelUtil.isElementSurrogate(this);
        }

        public @NotNull String calculateDisplayOrder() {
          String order = CassGeneratedModelUtil.calculateDisplayOrder((BasicElement) this);
          if (order == null) {
            $$$reportNull$$$0(11);
          }
          return order;
        }

        @Override
        public @NotNull String identity(boolean includingSurrogate) {
          String identity = CassGeneratedModelUtil.identity((BasicElement) this, includingSurrogate);
          if (identity == null) {
            $$$reportNull$$$0(12);
          }
          return identity;
        }

        public @NotNull String getDisplayName() {
          String name = CassGeneratedModelUtil.getDisplayName(this);
          if (name == null) {
            $$$reportNull$$$0(13);
          }
          return name;
        }

        @Override
        public boolean isSystem() {
          return CassGeneratedModelUtil.isSystem(this);
        }

        @Override
        public void setSystem(boolean system) {
          CassGeneratedModelUtil.setSystem(this, system);
        }

        @Override
        public boolean isTemporary() {
          return CassGeneratedModelUtil.isTemporary(this);
        }

        @Override
        public void setTemporary(boolean temporary) {
          CassGeneratedModelUtil.setTemporary(this, temporary);
        }

        @Override
        public boolean isAutoCreated() {
          return CassGeneratedModelUtil.getAutoCreated(this);
        }

        private @Nullable String myComment = null;

        @Override
        public @Nullable String getComment() {
          return myComment;
        }

        @Override
        public void setComment(@Nullable String comment) {
          // Empty comments become null and are therefore never exported.
          myComment = StringUtil.nullize(comment);
        }

        private double myBloomFilterFpChance = 0.01;

        @Override
        public double getBloomFilterFpChance() {
          return myBloomFilterFpChance;
        }

        @Override
        public void setBloomFilterFpChance(double chance) {
          myBloomFilterFpChance = chance;
        }

        private @Nullable String myCaching = null;

        @Override
        public @Nullable String getCaching() {
          return myCaching;
        }

        @Override
        public void setCaching(@Nullable String caching) {
          myCaching = StringUtil.nullize(caching);
        }

        private boolean myCdc = false;

        @Override
        public boolean isCdc() {
          return myCdc;
        }

        @Override
        public void setCdc(boolean cdc) {
          myCdc = cdc;
        }

        private @Nullable String myCompaction = null;

        @Override
        public @Nullable String getCompaction() {
          return myCompaction;
        }

        @Override
        public void setCompaction(@Nullable String compaction) {
          myCompaction = StringUtil.nullize(compaction);
        }

        private @Nullable String myCompression = null;

        @Override
        public @Nullable String getCompression() {
          return myCompression;
        }

        @Override
        public void setCompression(@Nullable String compression) {
          myCompression = StringUtil.nullize(compression);
        }

        private double myCrcCheckChance = 1.0;

        @Override
        public double getCrcCheckChance() {
          return myCrcCheckChance;
        }

        @Override
        public void setCrcCheckChance(double chance) {
          myCrcCheckChance = chance;
        }

        private double myDclocalReadRepairChance = -1.0;

        @Override
        public double getDclocalReadRepairChance() {
          return myDclocalReadRepairChance;
        }

        @Override
        public void setDclocalReadRepairChance(double chance) {
          myDclocalReadRepairChance = chance;
        }

        private int myDefaultTimeToLive = 0;

        @Override
        public int getDefaultTimeToLive() {
          return myDefaultTimeToLive;
        }

        @Override
        public void setDefaultTimeToLive(int ttl) {
          myDefaultTimeToLive = ttl;
        }

        /**
         * Initialized through the same nullize as the setter so the default follows the same
         * normalization as any assigned value.
         */
        private @Nullable String mySpeculativeRetry = StringUtil.nullize("99PERCENTILE");

        @Override
        public @Nullable String getSpeculativeRetry() {
          return mySpeculativeRetry;
        }

        @Override
        public void setSpeculativeRetry(@Nullable String retry) {
          mySpeculativeRetry = StringUtil.nullize(retry);
        }

        private int myGcGraceSeconds = 864000;

        @Override
        public int getGcGraceSeconds() {
          return myGcGraceSeconds;
        }

        @Override
        public void setGcGraceSeconds(int seconds) {
          myGcGraceSeconds = seconds;
        }

        private int myMaxIndexInterval = 2048;

        @Override
        public int getMaxIndexInterval() {
          return myMaxIndexInterval;
        }

        @Override
        public void setMaxIndexInterval(int interval) {
          myMaxIndexInterval = interval;
        }

        private int myMemtableFlushPeriodInMs = 0;

        @Override
        public int getMemtableFlushPeriodInMs() {
          return myMemtableFlushPeriodInMs;
        }

        @Override
        public void setMemtableFlushPeriodInMs(int period) {
          myMemtableFlushPeriodInMs = period;
        }

        /**
         * Paired with maxIndexInterval (2048); the model does not enforce min <= max, so both are
         * exported independently.
         */
        private int myMinIndexInterval = 128;

        @Override
        public int getMinIndexInterval() {
          return myMinIndexInterval;
        }

        @Override
        public void setMinIndexInterval(int interval) {
          myMinIndexInterval = interval;
        }

        private double myReadRepairChance = 0.0;

        @Override
        public double getReadRepairChance() {
          return myReadRepairChance;
        }

        @Override
        public void setReadRepairChance(double chance) {
          myReadRepairChance = chance;
        }

        public boolean hasChildren() {
          return false;
        }

        // Only values that differ from their defaults are exported
        @Override
        public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
          if (consumer == null) {
            $$$reportNull$$$0(14);
          }
          String name = getName();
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
          String comment = myComment;
          if (comment != null) {
            consumer.accept("Comment", PropertyConverter.export(comment));
          }
          boolean outdated = isOutdated();
          if (outdated) {
            consumer.accept("Outdated", PropertyConverter.export(outdated));
          }
          double bloomFilterFpChance = myBloomFilterFpChance;
          // Exact double comparisons against the field defaults: a value only rounded near 0.01
          // still differs and is exported. Each literal here must match its field initializer.
          if (bloomFilterFpChance != 0.01) {
            consumer.accept("BloomFilterFpChance", PropertyConverter.export(bloomFilterFpChance));
          }
          String caching = myCaching;
          if (caching != null) {
            consumer.accept("Caching", PropertyConverter.export(caching));
          }
          boolean cdc = myCdc;
          if (cdc) {
            consumer.accept("Cdc", PropertyConverter.export(cdc));
          }
          String compaction = myCompaction;
          if (compaction != null) {
            consumer.accept("Compaction", PropertyConverter.export(compaction));
          }
          String compression = myCompression;
          if (compression != null) {
            consumer.accept("Compression", PropertyConverter.export(compression));
          }
          double crcCheckChance = myCrcCheckChance;
          if (crcCheckChance != 1.0) {
            consumer.accept("CrcCheckChance", PropertyConverter.export(crcCheckChance));
          }
          double dclocalReadRepairChance = myDclocalReadRepairChance;
          // The default is -1.0, not 0.0, so a chance of 0.0 is written out.
          if (dclocalReadRepairChance != -1.0) {
            consumer.accept("DclocalReadRepairChance", PropertyConverter.export(dclocalReadRepairChance));
          }
          int defaultTimeToLive = myDefaultTimeToLive;
          if (defaultTimeToLive != 0) {
            consumer.accept("DefaultTimeToLive", PropertyConverter.export(defaultTimeToLive));
          }
          String speculativeRetry = mySpeculativeRetry;
          // "99PERCENTILE" is the field default, so it is skipped like a null; a null value is
          // also skipped, because a null retry cannot be written.
          if (speculativeRetry != null && !CassImplModel.eq(speculativeRetry, "99PERCENTILE")) {
            consumer.accept("SpeculativeRetry", PropertyConverter.export(speculativeRetry));
          }
          int gcGraceSeconds = myGcGraceSeconds;
          // 864000 seconds is 10 days (864000 / 86400); only a different value is exported.
          if (gcGraceSeconds != 864000) {
            consumer.accept("GcGraceSeconds", PropertyConverter.export(gcGraceSeconds));
          }
          int maxIndexInterval = myMaxIndexInterval;
          if (maxIndexInterval != 2048) {
            consumer.accept("MaxIndexInterval", PropertyConverter.export(maxIndexInterval));
          }
          int memtableFlushPeriodInMs = myMemtableFlushPeriodInMs;
          if (memtableFlushPeriodInMs != 0) {
            consumer.accept("MemtableFlushPeriodInMs", PropertyConverter.export(memtableFlushPeriodInMs));
          }
          int minIndexInterval = myMinIndexInterval;
          if (minIndexInterval != 128) {
            consumer.accept("MinIndexInterval", PropertyConverter.export(minIndexInterval));
          }
          double readRepairChance = myReadRepairChance;
          if (readRepairChance != 0.0) {
            consumer.accept("ReadRepairChance", PropertyConverter.export(readRepairChance));
          }
        }
      }
    }
  }
}
