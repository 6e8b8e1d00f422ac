/*
 * Gathers what Cassandra tables and materialized views share: a named family of keys and a
 * positioned, named column family. It also declares a set of table options, each published as a
 * meta property that binds its name to a getter, a setter and a value class. Numeric options are
 * double or int primitives, so they always hold a value, while the text options are nullable and
 * may be unset. The parent is read as the owning schema.
 */
package com.intellij.database.dialects.cassandra.model;

import com.intellij.database.model.*;
import com.intellij.database.model.basic.*;
import com.intellij.database.model.families.*;
import com.intellij.database.model.meta.*;
import com.intellij.database.model.properties.*;
import com.intellij.database.dialects.cassandra.model.properties.*;
import java.util.*;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A Cassandra table or materialized view. */
public interface CassLikeTable extends BasicModLikeTable {
  /**
   * Keys form a naming family of CassKey, and CassKey.getLikeTable reads the parent back as this
   * type.
   */
  @NotNull ModNamingFamily<? extends CassKey> getKeys();
  /**
   * Narrowed from the basic column family so that columns are both positioned and named;
   * CassMatView narrows it again to its own column type.
   */
  @Override
  @NotNull ModPositioningNamingFamily<? extends BasicModLikeColumn> getColumns();
  /**
   * The getter and setter strings here name methods declared below on this interface, for example
   * getBloomFilterFpChance and setBloomFilterFpChance.
   */
  BasicMetaProperty<Double> BLOOM_FILTER_FP_CHANCE =
    BasicMetaProperty.of("bloomFilterFpChance", CassLikeTable.class, "getBloomFilterFpChance", CassLikeTable.class, "setBloomFilterFpChance", double.class);
  BasicMetaProperty<String> CACHING =
    BasicMetaProperty.of("caching", CassLikeTable.class, "getCaching", CassLikeTable.class, "setCaching", String.class);
  /**
   * CDC is the only boolean option, so its getter uses the is prefix.
   */
  BasicMetaProperty<Boolean> CDC =
    BasicMetaProperty.of("cdc", CassLikeTable.class, "isCdc", CassLikeTable.class, "setCdc", boolean.class);
  BasicMetaProperty<String> COMPACTION =
    BasicMetaProperty.of("compaction", CassLikeTable.class, "getCompaction", CassLikeTable.class, "setCompaction", String.class);
  BasicMetaProperty<String> COMPRESSION =
    BasicMetaProperty.of("compression", CassLikeTable.class, "getCompression", CassLikeTable.class, "setCompression", String.class);
  BasicMetaProperty<Double> CRC_CHECK_CHANCE =
    BasicMetaProperty.of("crcCheckChance", CassLikeTable.class, "getCrcCheckChance", CassLikeTable.class, "setCrcCheckChance", double.class);
  BasicMetaProperty<Double> DCLOCAL_READ_REPAIR_CHANCE =
    BasicMetaProperty.of("dclocalReadRepairChance", CassLikeTable.class, "getDclocalReadRepairChance", CassLikeTable.class, "setDclocalReadRepairChance", double.class);
  /**
   * Time-to-live, grace period, index interval bounds and flush period are int-valued.
   */
  BasicMetaProperty<Integer> DEFAULT_TIME_TO_LIVE =
    BasicMetaProperty.of("defaultTimeToLive", CassLikeTable.class, "getDefaultTimeToLive", CassLikeTable.class, "setDefaultTimeToLive", int.class);
  BasicMetaProperty<Integer> GC_GRACE_SECONDS =
    BasicMetaProperty.of("gcGraceSeconds", CassLikeTable.class, "getGcGraceSeconds", CassLikeTable.class, "setGcGraceSeconds", int.class);
  BasicMetaProperty<Integer> MAX_INDEX_INTERVAL =
    BasicMetaProperty.of("maxIndexInterval", CassLikeTable.class, "getMaxIndexInterval", CassLikeTable.class, "setMaxIndexInterval", int.class);
  BasicMetaProperty<Integer> MEMTABLE_FLUSH_PERIOD_IN_MS =
    BasicMetaProperty.of("memtableFlushPeriodInMs", CassLikeTable.class, "getMemtableFlushPeriodInMs", CassLikeTable.class, "setMemtableFlushPeriodInMs", int.class);
  BasicMetaProperty<Integer> MIN_INDEX_INTERVAL =
    BasicMetaProperty.of("minIndexInterval", CassLikeTable.class, "getMinIndexInterval", CassLikeTable.class, "setMinIndexInterval", int.class);
  BasicMetaProperty<Double> READ_REPAIR_CHANCE =
    BasicMetaProperty.of("readRepairChance", CassLikeTable.class, "getReadRepairChance", CassLikeTable.class, "setReadRepairChance", double.class);
  BasicMetaProperty<String> SPECULATIVE_RETRY =
    BasicMetaProperty.of("speculativeRetry", CassLikeTable.class, "getSpeculativeRetry", CassLikeTable.class, "setSpeculativeRetry", String.class);

  /**
   * The accessors follow in a different order from the constants above, so match them by name, not
   * by position.
   */
  double getBloomFilterFpChance();
  void setBloomFilterFpChance(double chance);
  @Nullable String getCaching();
  void setCaching(@Nullable String caching);
  boolean isCdc();
  void setCdc(boolean cdc);
  @Nullable String getCompaction();
  void setCompaction(@Nullable String compaction);
  @Nullable String getCompression();
  void setCompression(@Nullable String compression);
  double getCrcCheckChance();
  void setCrcCheckChance(double chance);
  double getDclocalReadRepairChance();
  void setDclocalReadRepairChance(double chance);
  int getDefaultTimeToLive();
  void setDefaultTimeToLive(int ttl);
  /**
   * Speculative retry is text, like caching, compaction and compression, and it accepts null.
   */
  @Nullable String getSpeculativeRetry();
  void setSpeculativeRetry(@Nullable String retry);
  int getGcGraceSeconds();
  void setGcGraceSeconds(int seconds);
  int getMaxIndexInterval();
  void setMaxIndexInterval(int interval);
  int getMemtableFlushPeriodInMs();
  void setMemtableFlushPeriodInMs(int period);
  int getMinIndexInterval();
  void setMinIndexInterval(int interval);
  double getReadRepairChance();
  void setReadRepairChance(double chance);

  /**
   * Casts the parent to CassSchema, so a null parent yields null and any other parent kind throws
   * ClassCastException.
   */
  @Override
  default @Nullable CassSchema getSchema() {
    return (CassSchema)getParent();
  }
}
