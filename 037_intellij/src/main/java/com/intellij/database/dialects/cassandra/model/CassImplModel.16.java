package com.intellij.database.dialects.cassandra.model;

import com.intellij.database.model.BaseModel;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicDatabase;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicModCheck;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicModForeignKey;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.families.ModNamingFamily;
import com.intellij.database.model.families.ModPositioningNamingFamily;
import com.intellij.util.Functions;
import com.intellij.util.containers.JBIterable;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class CassImplModel extends BaseModel implements CassModel {

  /*
   * Model element for a Cassandra table: owns the families of keys, columns,
   * indices and triggers and delegates its properties to the wrapped CassTable.
   */
  static final class Table extends BaseRegularNamedElement<CassTable> implements CassTable {
    /**
     * Key, column, index and trigger families are created once per table and owned by it; each
     * receives this table as owner, so children resolve their parent through the family.
     */
    private final BaseNamingFamily<? extends CassKey, Key> myKeys = new BaseNamingFamily<>(this, ObjectKind.KEY, Key::new);
    /**
     * Columns use a positioning family, so their order is kept in addition to their names; keys,
     * indices and triggers are looked up by name only.
     */
    private final BasePositioningNamingFamily<? extends CassTableColumn, TableColumn> myColumns =
      new BasePositioningNamingFamily<>(this, ObjectKind.COLUMN, TableColumn::new);
    private final BaseNamingFamily<? extends CassIndex, Index> myIndices = new BaseNamingFamily<>(this, ObjectKind.INDEX, Index::new);
    private final BaseNamingFamily<? extends CassTrigger, Trigger> myTriggers = new BaseNamingFamily<>(this, ObjectKind.TRIGGER, Trigger::new);

    private Table(@NotNull BaseFamily<CassTable, Table> parentFamily, @Nullable CassTable delegate) {
      super(parentFamily, delegate);
    }

    @Override
    public @NotNull ObjectKind getKind() {
      return ObjectKind.TABLE;
    }

    @NotNull
    @Override
    public Schema getParent() {
      // The parent family of a table is always owned by a Schema, so this cast holds as long as
      // tables are only created in a schema's family.
      @NotNull Schema owner = (Schema)getParentFamily().owner;
      return owner;
    }

    @NotNull
    @Override
    public BaseNamingFamily<CassTable, Table> getParentFamily() {
      // Tables are created in a naming family, which allows the narrower return type.
      return (BaseNamingFamily<CassTable, Table>)super.getParentFamily();
    }

    @NotNull
    @Override
    public BasicElement getDasParent() {
      @NotNull Schema parent = getParent();
      return parent;
    }

    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      // Properties are exported and imported through the wrapped delegate, so they reflect its
      // state and not the child families.
      myDelegate.exportProperties(consumer);
    }

    @Override
    public void importProperties(@NotNull Map<String, String> _properties) {
      myDelegate.importProperties(_properties);
    }

    @NotNull
    @Override
    public CassImplModel getModel() {
      @NotNull CassImplModel model = getParent().getModel();
      return model;
    }

    @Override
    public @NotNull JBIterable<? extends @NotNull BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      @NotNull JBIterable<? extends BasicModElement> dasChildren = CassGeneratedModelUtil.getDasChildren(this, kind);
      return dasChildren;
    }

    @Override
    public @NotNull  JBIterable<? extends @NotNull BasicModElement> getChildren() {
      // Flattens all owned families into one sequence; an empty table yields an empty iterable.
      @NotNull JBIterable<? extends BasicModElement> iterable = JBIterable.from(getFamilies()).flatten(Functions.id());
      return iterable;
    }

    @Override
    public @NotNull List<ObjectKind> getFamilyKinds() {
      // Must list the same kinds in the same order as getFamilies and familyOf.
      @NotNull List<ObjectKind> list = Arrays.asList(ObjectKind.KEY, ObjectKind.COLUMN, ObjectKind.INDEX, ObjectKind.TRIGGER);
      return list;
    }

    @Override
    public @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      // The family order here sets the order children are produced by getChildren: keys, then
      // columns, indices and triggers.
      @NotNull List<? extends ModFamily<? extends BasicModElement>> list = Arrays.asList(myKeys, myColumns, myIndices, myTriggers);
      return list;
    }

    public boolean hasChildren() {
      // True as soon as any owned family has an element; NullFamily-backed kinds are not
      // consulted.
      return !myKeys.isEmpty() || !myColumns.isEmpty() || !myIndices.isEmpty() || !myTriggers.isEmpty();
    }

    @Nullable
    @Override
    public String getRealName() {
      return CassGeneratedModelUtil.getRealName(this);
    }

    @Nullable
    @Override
    public String getNaturalName() {
      return CassGeneratedModelUtil.getNaturalName(this);
    }

    /**
     * Identity includes the surrogate part by default.
     */
    @NotNull
    @Override
    public String identity() {
      @NotNull String s = identity(true);
      return s;
    }

    @NotNull
    @Override
    public Iterable<? extends BasicElement> getPredecessors() {
      @NotNull Iterable<? extends BasicElement> iterable = CassGeneratedModelUtil.getPredecessors(this);
      return iterable;
    }

    @NotNull
    @Override
    public boolean isElementSurrogate() {
      return CassGeneratedModelUtil.isElementSurrogate(this);
    }

    @NotNull
    public String calculateDisplayOrder() {
      @NotNull String s = CassGeneratedModelUtil.calculateDisplayOrder(this);
      return s;
    }

    @NotNull
    @Override
    public String identity(boolean includingSurrogate) {
      @NotNull String s = CassGeneratedModelUtil.identity(this, includingSurrogate);
      return s;
    }

    @NotNull
    public String getDisplayName() {
      @NotNull String displayName = CassGeneratedModelUtil.getDisplayName(this);
      return displayName;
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

    @Override
    public BasicDatabase getDatabase() {
      // getParent is declared non-null, so the null branch only guards the general BasicElement
      // contract.
      BasicElement parent = getParent();
      return parent != null ? parent.getDatabase() : null;
    }

    @NotNull
    @Override
    public ModNamingFamily<? extends BasicModForeignKey> getForeignKeys() {
      // Tables here have no foreign keys; the shared empty NullFamily is returned rather than an
      // owned family, so nothing can be stored through it.
      @NotNull NullFamily instance = NullFamily.INSTANCE;
      return (ModNamingFamily)instance;
    }

    @NotNull
    @Override
    public ModNamingFamily<? extends BasicModCheck> getChecks() {
      // Checks are likewise unsupported and answered with the shared empty NullFamily.
      @NotNull NullFamily instance = NullFamily.INSTANCE;
      return (ModNamingFamily)instance;
    }

    @NotNull
    @Override
    public ModNamingFamily<? extends CassKey> getKeys() {
      @NotNull BaseNamingFamily myKeys = this.myKeys;
      return myKeys;
    }

    @NotNull
    @Override
    public ModPositioningNamingFamily<? extends CassTableColumn> getColumns() {
      @NotNull BasePositioningNamingFamily myColumns = this.myColumns;
      return myColumns;
    }

    @NotNull
    @Override
    public ModNamingFamily<? extends CassIndex> getIndices() {
      @NotNull BaseNamingFamily myIndices = this.myIndices;
      return myIndices;
    }

    @NotNull
    @Override
    public ModNamingFamily<? extends CassTrigger> getTriggers() {
      @NotNull BaseNamingFamily myTriggers = this.myTriggers;
      return myTriggers;
    }

    @Nullable
    @Override
    public BaseFamily<?, ?> familyOf(@NotNull ObjectKind kind) {
      // Maps a kind to the owned family; any kind other than KEY, COLUMN, INDEX or TRIGGER yields
      // null, including FOREIGN_KEY and CHECK, which use NullFamily instead.
      if (kind == ObjectKind.KEY) return myKeys;
      if (kind == ObjectKind.COLUMN) return myColumns;
      if (kind == ObjectKind.INDEX) return myIndices;
      if (kind == ObjectKind.TRIGGER) return myTriggers;
      return null;
    }

    @NotNull
    @Override
    public String getName() {
      @NotNull String name = myDelegate.getName();
      return name;
    }

    @Override
    public void setName(@NotNull String name) {
      // Renaming to the same name returns before modifying(true), so no change is recorded and
      // handleRename is not called.
      if (myDelegate.getName().equals(name)) return;
      // Every setter calls modifying(true) before writing to the delegate and only when the value
      // actually differs, so unchanged writes leave the model unmodified.
      modifying(true);
      // The old name must be read before the delegate is updated, because handleRename needs it to
      // update whatever is keyed by the previous name.
      String oldName = getName();
      myDelegate.setName(name);
      CassGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameSurrogate() {
      return myDelegate.isNameSurrogate();
    }

    @Override
    public void setNameSurrogate(boolean nameSurrogate) {
      if (myDelegate.isNameSurrogate() == nameSurrogate) return;
      modifying(true);
      myDelegate.setNameSurrogate(nameSurrogate);
    }

    @Override
    public boolean isNameScripted() {
      return myDelegate.isNameScripted();
    }

    @Override
    public void setNameScripted(boolean nameScripted) {
      if (myDelegate.isNameScripted() == nameScripted) return;
      modifying(true);
      myDelegate.setNameScripted(nameScripted);
    }

    @Override
    public boolean isNameQuoted() {
      return myDelegate.isNameQuoted();
    }

    @Override
    public void setNameQuoted(boolean nameQuoted) {
      if (myDelegate.isNameQuoted() == nameQuoted) return;
      modifying(true);
      myDelegate.setNameQuoted(nameQuoted);
    }

    @Nullable
    @Override
    public String getComment() {
      return myDelegate.getComment();
    }

    @Override
    public void setComment(@Nullable String comment) {
      // Nullable string properties are compared with eq, so setting null over null is treated as
      // no change.
      if (eq(myDelegate.getComment(), comment)) return;
      modifying(true);
      myDelegate.setComment(comment);
    }

    @Override
    public boolean isOutdated() {
      return myDelegate.isOutdated();
    }

    @Override
    public void setOutdated(boolean outdated) {
      if (myDelegate.isOutdated() == outdated) return;
      modifying(true);
      myDelegate.setOutdated(outdated);
    }

    @Override
    public double getBloomFilterFpChance() {
      return myDelegate.getBloomFilterFpChance();
    }

    @Override
    public void setBloomFilterFpChance(double bloomFilterFpChance) {
      // Double properties are compared with ==, so an equal value is skipped; NaN never equals
      // itself and is always written and marked as modified.
      if (myDelegate.getBloomFilterFpChance() == bloomFilterFpChance) return;
      modifying(true);
      myDelegate.setBloomFilterFpChance(bloomFilterFpChance);
    }

    @Nullable
    @Override
    public String getCaching() {
      return myDelegate.getCaching();
    }

    @Override
    public void setCaching(@Nullable String caching) {
      if (eq(myDelegate.getCaching(), caching)) return;
      modifying(true);
      myDelegate.setCaching(caching);
    }

    @Override
    public boolean isCdc() {
      return myDelegate.isCdc();
    }

    @Override
    public void setCdc(boolean cdc) {
      if (myDelegate.isCdc() == cdc) return;
      modifying(true);
      myDelegate.setCdc(cdc);
    }

    @Nullable
    @Override
    public String getCompaction() {
      return myDelegate.getCompaction();
    }

    @Override
    public void setCompaction(@Nullable String compaction) {
      if (eq(myDelegate.getCompaction(), compaction)) return;
      modifying(true);
      myDelegate.setCompaction(compaction);
    }

    @Nullable
    @Override
    public String getCompression() {
      return myDelegate.getCompression();
    }

    @Override
    public void setCompression(@Nullable String compression) {
      if (eq(myDelegate.getCompression(), compression)) return;
      modifying(true);
      myDelegate.setCompression(compression);
    }

    @Override
    public double getCrcCheckChance() {
      return myDelegate.getCrcCheckChance();
    }

    @Override
    public void setCrcCheckChance(double crcCheckChance) {
      if (myDelegate.getCrcCheckChance() == crcCheckChance) return;
      modifying(true);
      myDelegate.setCrcCheckChance(crcCheckChance);
    }

    @Override
    public double getDclocalReadRepairChance() {
      return myDelegate.getDclocalReadRepairChance();
    }

    @Override
    public void setDclocalReadRepairChance(double dclocalReadRepairChance) {
      if (myDelegate.getDclocalReadRepairChance() == dclocalReadRepairChance) return;
      modifying(true);
      myDelegate.setDclocalReadRepairChance(dclocalReadRepairChance);
    }

    @Override
    public int getDefaultTimeToLive() {
      return myDelegate.getDefaultTimeToLive();
    }

    @Override
    public void setDefaultTimeToLive(int defaultTimeToLive) {
      if (myDelegate.getDefaultTimeToLive() == defaultTimeToLive) return;
      modifying(true);
      myDelegate.setDefaultTimeToLive(defaultTimeToLive);
    }

    @Nullable
    @Override
    public String getSpeculativeRetry() {
      return myDelegate.getSpeculativeRetry();
    }

    @Override
    public void setSpeculativeRetry(@Nullable String speculativeRetry) {
      if (eq(myDelegate.getSpeculativeRetry(), speculativeRetry)) return;
      modifying(true);
      myDelegate.setSpeculativeRetry(speculativeRetry);
    }

    @Override
    public int getGcGraceSeconds() {
      return myDelegate.getGcGraceSeconds();
    }

    @Override
    public void setGcGraceSeconds(int gcGraceSeconds) {
      if (myDelegate.getGcGraceSeconds() == gcGraceSeconds) return;
      modifying(true);
      myDelegate.setGcGraceSeconds(gcGraceSeconds);
    }

    @Override
    public int getMaxIndexInterval() {
      return myDelegate.getMaxIndexInterval();
    }

    @Override
    public void setMaxIndexInterval(int maxIndexInterval) {
      if (myDelegate.getMaxIndexInterval() == maxIndexInterval) return;
      modifying(true);
      myDelegate.setMaxIndexInterval(maxIndexInterval);
    }

    @Override
    public int getMemtableFlushPeriodInMs() {
      return myDelegate.getMemtableFlushPeriodInMs();
    }

    @Override
    public void setMemtableFlushPeriodInMs(int memtableFlushPeriodInMs) {
      if (myDelegate.getMemtableFlushPeriodInMs() == memtableFlushPeriodInMs) return;
      modifying(true);
      myDelegate.setMemtableFlushPeriodInMs(memtableFlushPeriodInMs);
    }

    @Override
    public int getMinIndexInterval() {
      return myDelegate.getMinIndexInterval();
    }

    @Override
    public void setMinIndexInterval(int minIndexInterval) {
      if (myDelegate.getMinIndexInterval() == minIndexInterval) return;
      modifying(true);
      myDelegate.setMinIndexInterval(minIndexInterval);
    }

    @Override
    public double getReadRepairChance() {
      return myDelegate.getReadRepairChance();
    }

    @Override
    public void setReadRepairChance(double readRepairChance) {
      if (myDelegate.getReadRepairChance() == readRepairChance) return;
      modifying(true);
      myDelegate.setReadRepairChance(readRepairChance);
    }
  }
}
