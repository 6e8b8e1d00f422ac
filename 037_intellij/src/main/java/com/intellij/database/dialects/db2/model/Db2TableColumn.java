/*
 * Describes a column of a Db2 table. It adds generated-column settings, inline length, partition
 * hash index, sequence id and upper and lower bounds to the basic table column. Most of its
 * properties are bound by meta constants that name their accessors by string. The sequence is held
 * both as a numeric id property and through the SEQUENCE_REF meta reference. The owning table
 * comes from casting the parent.
 */
package com.intellij.database.dialects.db2.model;

import com.intellij.database.dialects.db2.model.properties.*;
import com.intellij.database.model.DataType;
import com.intellij.database.model.meta.BasicMetaReference;
import com.intellij.database.model.meta.BasicMetaProperty;
import com.intellij.database.model.basic.*;
import com.intellij.database.model.families.*;
import com.intellij.database.model.properties.SourceError;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.math.BigInteger;
import java.util.Date;
import java.util.List;
import java.util.Set;

/** A table column of the Db2 model. */
public interface Db2TableColumn extends BasicModTableColumn {
  BasicMetaProperty<String> GENERATED_EXPRESSION =
    BasicMetaProperty.of("generatedExpression", Db2TableColumn.class, "getGeneratedExpression", Db2TableColumn.class, "setGeneratedExpression", String.class);
  BasicMetaProperty<Db2GeneratedColumnKind> GENERATED_KIND =
    BasicMetaProperty.of("generatedKind", Db2TableColumn.class, "getGeneratedKind", Db2TableColumn.class, "setGeneratedKind", Db2GeneratedColumnKind.class);
  BasicMetaProperty<Integer> INLINE_LENGTH =
    BasicMetaProperty.of("inlineLength", Db2TableColumn.class, "getInlineLength", Db2TableColumn.class, "setInlineLength", int.class);
  BasicMetaProperty<Integer> PARTITION_HASH_INDEX =
    BasicMetaProperty.of("partitionHashIndex", Db2TableColumn.class, "getPartitionHashIndex", Db2TableColumn.class, "setPartitionHashIndex", int.class);
  /**
   * The sequence id is a primitive long, bound with long.class under a Long type argument.
   */
  BasicMetaProperty<Long> SEQUENCE_ID =
    BasicMetaProperty.of("sequenceId", Db2TableColumn.class, "getSequenceId", Db2TableColumn.class, "setSequenceId", long.class);

  void setAutoInc(boolean autoInc);
  void setComputed(boolean computed);
  long getSequenceId();
  void setSequenceId(long sequenceId);
  @Nullable Db2GeneratedColumnKind getGeneratedKind();
  void setGeneratedKind(@Nullable Db2GeneratedColumnKind generatedKind);
  @Nullable String getGeneratedExpression();
  void setGeneratedExpression(@Nullable String generatedExpression);
  int getInlineLength();
  void setInlineLength(int inlineLength);
  int getPartitionHashIndex();
  void setPartitionHashIndex(int partitionHashIndex);
  /**
   * The lower and upper bounds are arbitrary-precision BigInteger values and may be null, bound by
   * RCT_LOWER_BOUND and RCT_UPPER_BOUND.
   */
  @Nullable BigInteger getRCTLowerBound();
  void setRCTLowerBound(@Nullable BigInteger RCTLowerBound);
  @Nullable BigInteger getRCTUpperBound();
  void setRCTUpperBound(@Nullable BigInteger RCTUpperBound);
  /**
   * Returns the linked Db2Sequence, or null, as an object. This is separate from the numeric
   * sequence id above.
   */
  @Nullable Db2Sequence getSequence();
  /**
   * Unlike the property constants, this reference is built with its no-argument constructor. Its
   * type arguments link a Db2TableColumn to a BasicModElement.
   */
  BasicMetaReference<Db2TableColumn, BasicModElement> SEQUENCE_REF = new BasicMetaReference<>();
  BasicMetaProperty<BigInteger> RCT_LOWER_BOUND =
    BasicMetaProperty.of("rCTLowerBound", Db2TableColumn.class, "getRCTLowerBound", Db2TableColumn.class, "setRCTLowerBound", BigInteger.class);
  BasicMetaProperty<BigInteger> RCT_UPPER_BOUND =
    BasicMetaProperty.of("rCTUpperBound", Db2TableColumn.class, "getRCTUpperBound", Db2TableColumn.class, "setRCTUpperBound", BigInteger.class);

  /**
   * A null parent yields null, and a parent that is not a Db2Table makes the cast throw
   * ClassCastException.
   */
  default @Nullable Db2Table getTable() {
    return (Db2Table)getParent();
  }
}
