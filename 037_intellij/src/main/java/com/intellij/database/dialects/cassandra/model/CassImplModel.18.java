package com.intellij.database.dialects.cassandra.model;

import com.intellij.database.model.BaseModel;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicModCheck;
import com.intellij.database.model.basic.BasicModForeignKey;
import com.intellij.database.model.families.ModNamingFamily;
import com.intellij.database.model.families.ModPositioningNamingFamily;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class CassImplModel extends BaseModel implements CassModel {

  /**
   * Materialized-view element whose scalar properties live in myDelegate; every setter here
   * follows one rule: return early when the value is unchanged, otherwise call modifying(true)
   * before writing, so an unchanged set never marks the model modified.
   */
  static final class MatView extends BaseModel.BaseRegularNamedElement<CassMatView> implements CassMatView {
    /**
     * Keys are kept by name only; the family is created with this element as owner and Key::new as
     * the factory for new children.
     */
    private final BaseModel.BaseNamingFamily<CassKey, Key> myKeys = new BaseModel.BaseNamingFamily(this, ObjectKind.KEY, Key::new);
    /**
     * Columns use a positioning family, so their order is kept alongside their names, unlike keys.
     */
    private final BaseModel.BasePositioningNamingFamily<CassMatViewColumn,MatViewColumn> myColumns = new BaseModel.BasePositioningNamingFamily(this, ObjectKind.COLUMN, MatViewColumn::new);

    /**
     * A materialized view never has foreign keys here; the shared null family is returned instead
     * of an owned collection.
     */
    @Override
    public @NotNull ModNamingFamily<?extends BasicModForeignKey> getForeignKeys() {
      return BaseModel.NullFamily.INSTANCE;
    }

    /**
     * Checks are likewise never held by this element.
     */
    @Override
    public @NotNull ModNamingFamily<? extends BasicModCheck> getChecks() {
      return BaseModel.NullFamily.INSTANCE;
    }

    @Override
    public @NotNull ModNamingFamily<? extends CassKey> getKeys() {
      return myKeys;
    }

    @Override
    public @NotNull ModPositioningNamingFamily<? extends CassMatViewColumn> getColumns() {
      return myColumns;
    }

    /**
     * Only KEY and COLUMN map to owned families; every other kind, including foreign keys and
     * checks, yields null even though their getters return a non-null empty family.
     */
    @Override
    public @Nullable BaseFamily<?, ?> familyOf(@NotNull ObjectKind kind) {
      if (kind== ObjectKind.KEY) return myKeys;
      if (kind==ObjectKind.COLUMN) return myColumns;
      return null;
    }

    @Override
    public @NotNull String getName() {
      return myDelegate.getName();
    }


    @Override
    public void setName(@NotNull String name) {
      // Same-name renames stop here, so handleRename never runs for a no-op.
      if (myDelegate.getName().equals(name)) return;
      // Marking the change must precede the write so the element is flagged as modified before its
      // state differs.
      modifying(true);
      // The old name must be read before the delegate is updated; afterwards getName() already
      // returns the new value.
      String oldName = getName();
      myDelegate.setName(name);
      // Runs after the delegate holds the new name, so the rename handler sees both the old name
      // it is given and the current one.
      CassGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameSurrogate() {
      return myDelegate.isNameSurrogate();
    }

    @Override
    public void setNameSurrogate(boolean isNameSurrogate) {
      if (myDelegate.isNameSurrogate()==isNameSurrogate) return;
      modifying(true);
      myDelegate.setNameSurrogate(isNameSurrogate);
    }

    @Override
    public boolean isNameScripted() {
      return myDelegate.isNameScripted();
    }

    @Override
    public void setNameScripted(boolean isNameScripted) {
      if (myDelegate.isNameScripted()==isNameScripted) return;
      modifying(true);
      myDelegate.setNameScripted(isNameScripted);
    }

    @Override
    public boolean isNameQuoted() {
      return myDelegate.isNameQuoted();
    }

    @Override
    public void setNameQuoted(boolean isNameQuoted) {
      if (myDelegate.isNameQuoted()==isNameQuoted) return;
      modifying(true);
      myDelegate.setNameQuoted(isNameQuoted);
    }

    @Override
    public @Nullable String getComment() {
      return myDelegate.getComment();
    }

    @Override
    public void setComment(@Nullable String comment) {
      // Nullable strings are compared through eq, which lets two nulls count as equal and avoids
      // calling equals on a null value.
      if (eq(myDelegate.getComment(),comment)) return;
      modifying(true);
      myDelegate.setComment(comment);
    }

    @Override
    public boolean isOutdated() {
      return myDelegate.isOutdated();
    }

    @Override
    public void setOutdated(boolean outdated) {
      if (myDelegate.isOutdated()==outdated) return;
      modifying(true);
      myDelegate.setOutdated(outdated);
    }

    @Override
    public int getSourceTextLength() {
      return myDelegate.getSourceTextLength();
    }

    @Override
    public void setSourceTextLength(int sourceTextLength) {
      if (myDelegate.getSourceTextLength()==sourceTextLength) return;
      modifying(true);
      myDelegate.setSourceTextLength(sourceTextLength);
    }

    @Override
    public double getBloomFilterFpChance() {
      return myDelegate.getBloomFilterFpChance();
    }

    @Override
    public void setBloomFilterFpChance(double bloomFilterFpChance) {
      // Doubles are compared with ==, so a NaN stored here never equals itself and every set with
      // NaN marks the element modified again; 0.0 and -0.0 count as equal and the second write is
      // skipped.
      if (myDelegate.getBloomFilterFpChance()==bloomFilterFpChance) return;
      modifying(true);
      myDelegate.setBloomFilterFpChance(bloomFilterFpChance);
    }

    @Override
    public @Nullable String getCaching() {
      return myDelegate.getCaching();
    }

    @Override
    public void setCaching(@Nullable String caching) {
      if (eq(myDelegate.getCaching(),caching)) return;
      modifying(true);
      myDelegate.setCaching(caching);
    }

    @Override
    public boolean isCdc() {
      return myDelegate.isCdc();
    }

    @Override
    public void setCdc(boolean cdc) {
      if (myDelegate.isCdc()==cdc) return;
      modifying(true);
      myDelegate.setCdc(cdc);
    }

    @Override
    public @Nullable String getCompaction() {
      return myDelegate.getCompaction();
    }

    @Override
    public void setCompaction(@Nullable String compaction) {
      if (eq(myDelegate.getCompaction(),compaction)) return;
      modifying(true);
      myDelegate.setCompaction(compaction);
    }

    @Override
    public @Nullable String getCompression() {
      return myDelegate.getCompression();
    }

    @Override
    public void setCompression(@Nullable String compression) {
      if (eq(myDelegate.getCompression(),compression)) return;
      modifying(true);
      myDelegate.setCompression(compression);
    }

    @Override
    public double getCrcCheckChance() {
      return myDelegate.getCrcCheckChance();
    }

    @Override
    public void setCrcCheckChance(double crcCheckChance) {
      // Same == comparison as the other chance values: NaN always passes through, and -0.0 does
      // not replace 0.0.
      if (myDelegate.getCrcCheckChance()==crcCheckChance) return;
      modifying(true);
      myDelegate.setCrcCheckChance(crcCheckChance);
    }

    @Override
    public double getDclocalReadRepairChance() {
      return myDelegate.getDclocalReadRepairChance();
    }

    @Override
    public void setDclocalReadRepairChance(double dclocalReadRepairChance) {
      // Same == comparison on a double; see the bloom-filter setter.
      if (myDelegate.getDclocalReadRepairChance()==dclocalReadRepairChance) return;
      modifying(true);
      myDelegate.setDclocalReadRepairChance(dclocalReadRepairChance);
    }

    @Override
    public int getDefaultTimeToLive() {
      return myDelegate.getDefaultTimeToLive();
    }

    @Override
    public void setDefaultTimeToLive(int defaultTimeToLive) {
      if (myDelegate.getDefaultTimeToLive()==defaultTimeToLive) return;
      modifying(true);
      myDelegate.setDefaultTimeToLive(defaultTimeToLive);
    }

    @Override
    public @Nullable String getSpeculativeRetry() {
      return myDelegate.getSpeculativeRetry();
    }

    @Override
    public void setSpeculativeRetry(@Nullable String speculativeRetry) {
      if (eq(myDelegate.getSpeculativeRetry(),speculativeRetry)) return;
      modifying(true);
      myDelegate.setSpeculativeRetry(speculativeRetry);
    }

    @Override
    public int getGcGraceSeconds() {
      return myDelegate.getGcGraceSeconds();
    }

    @Override
    public void setGcGraceSeconds(int gcGraceSeconds) {
      if (myDelegate.getGcGraceSeconds()==gcGraceSeconds) return;
      modifying(true);
      myDelegate.setGcGraceSeconds(gcGraceSeconds);
    }

    @Override
    public int getMaxIndexInterval() {
      return myDelegate.getMaxIndexInterval();
    }

    @Override
    public void setMaxIndexInterval(int maxIndexInterval) {
      if (myDelegate.getMaxIndexInterval()==maxIndexInterval) return;
      modifying(true);
      myDelegate.setMaxIndexInterval(maxIndexInterval);
    }

    @Override
    public int getMemtableFlushPeriodInMs() {
      return myDelegate.getMemtableFlushPeriodInMs();
    }

    @Override
    public void setMemtableFlushPeriodInMs(int memtableFlushPeriodInMs) {
      if (myDelegate.getMemtableFlushPeriodInMs()==memtableFlushPeriodInMs) return;
      modifying(true);
      myDelegate.setMemtableFlushPeriodInMs(memtableFlushPeriodInMs);
    }

    @Override
    public int getMinIndexInterval() {
      return myDelegate.getMinIndexInterval();
    }

    @Override
    public void setMinIndexInterval(int minIndexInterval) {
      if (myDelegate.getMinIndexInterval()==minIndexInterval) return;
      modifying(true);
      myDelegate.setMinIndexInterval(minIndexInterval);
    }

    @Override
    public double getReadRepairChance() {
      return myDelegate.getReadRepairChance();
    }

    @Override
    public void setReadRepairChance(double readRepairChance) {
      // Same == comparison on a double; see the bloom-filter setter.
      if (myDelegate.getReadRepairChance()==readRepairChance) return;
      modifying(true);
      myDelegate.setReadRepairChance(readRepairChance);
    }

    @Override
    public @Nullable String getWhereClause() {
      return myDelegate.getWhereClause();
    }

    @Override
    public void setWhereClause(@Nullable String whereClause) {
      if (eq(myDelegate.getWhereClause(),whereClause)) return;
      modifying(true);
      myDelegate.setWhereClause(whereClause);
    }

    @Override
    public @Nullable String getBaseTableName() {
      return myDelegate.getBaseTableName();
    }

    @Override
    public void setBaseTableName(@Nullable String baseTableName) {
      // Stored as a plain name, not a reference; renaming the base table does not update this
      // value through any code in this element.
      if (eq(myDelegate.getBaseTableName(),baseTableName)) return;
      modifying(true);
      myDelegate.setBaseTableName(baseTableName);
    }

  }

}
