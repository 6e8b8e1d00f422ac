package com.intellij.database.dialects.maria.model;
import com.intellij.database.model.BaseModel;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicDatabase;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicModElement;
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

public final class MariaImplModel extends BaseModel implements MariaModel {

  /**
   * A table element whose stored state lives in a MariaTable delegate. It owns seven child
   * families, one each for checks, periods, columns, indices, keys, foreign keys and triggers.
   */
  static final class Table extends BaseRegularNamedElement<MariaTable> implements MariaTable {
    @Override
    public @NotNull ObjectKind getKind() {
      return ObjectKind.TABLE;
    }

    @Override
    public @NotNull Schema getParent() {
      // This cast relies on every table family being owned by a Schema. getModel and getDatabase
      // both go through this parent.
      return (Schema)getParentFamily().owner;
    }

    @Override
    public @NotNull BaseNamingFamily<MariaTable, Table> getParentFamily() {
      // The narrowing cast holds because tables are built only through a naming family.
      return (BaseNamingFamily<MariaTable, Table>)super.getParentFamily();
    }

    @Override
    public @NotNull BasicElement getDasParent() {
      return getParent();
    }

    private Table(@NotNull BaseFamily<MariaTable, Table> parentFamily,
                  @Nullable MariaTable delegate) {
      super(parentFamily, delegate);
    }

    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      myDelegate.exportProperties(consumer);
    }

    @Override
    public void importProperties(@NotNull Map<String, String> _properties) {
      myDelegate.importProperties(_properties);
    }

    @Override
    public @NotNull MariaImplModel getModel() {
      // The model is found by going up through the schema rather than being stored on the table,
      // so a table reports the same model as its parent.
      return getParent().getModel();
    }

    @Override
    public @NotNull JBIterable<@NotNull ? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      return MariaGeneratedModelUtil.getDasChildren(this, kind);
    }

    @Override
    public @NotNull JBIterable<@NotNull ? extends BasicModElement> getChildren() {
      // The families are flattened in getFamilies order, so all checks come before any column.
      return JBIterable.from(getFamilies()).flatten(Functions.id());
    }

    @Override
    public @NotNull List<ObjectKind> getFamilyKinds() {
      // This kind list is in the same order as getFamilies. Entry i of one names the family at
      // entry i of the other, so a new family must go into both lists, and into familyOf and
      // hasChildren, at matching places.
      return Arrays.asList(ObjectKind.CHECK, ObjectKind.PERIOD, ObjectKind.COLUMN, ObjectKind.INDEX, ObjectKind.KEY, ObjectKind.FOREIGN_KEY, ObjectKind.TRIGGER);
    }

    @Override
    public @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      // The family order here also fixes the order in which getChildren yields children: checks
      // first, then periods, columns and so on.
      return Arrays.asList(myChecks, myPeriods, myColumns, myIndices, myKeys, myForeignKeys, myTriggers);
    }

    public boolean hasChildren() {
      // This returns true as soon as any one of the seven families is non-empty.
      return !myChecks.isEmpty() || !myPeriods.isEmpty() || !myColumns.isEmpty() || !myIndices.isEmpty() || !myKeys.isEmpty() || !myForeignKeys.isEmpty() || !myTriggers.isEmpty();
    }

    @Override
    public @Nullable String getRealName() {
      return MariaGeneratedModelUtil.getRealName(this);
    }

    @Override
    public @Nullable String getNaturalName() {
      return MariaGeneratedModelUtil.getNaturalName(this);
    }

    @Override
    public @NotNull String identity() {
      // The plain identity includes the surrogate part. Call identity(false) to leave it out.
      return identity(true);
    }

    @Override
    public @NotNull Iterable<? extends BasicElement> getPredecessors() {
      return MariaGeneratedModelUtil.getPredecessors(this);
    }

    @Override
    public @NotNull boolean isElementSurrogate() {
      return MariaGeneratedModelUtil.isElementSurrogate(this);
    }

    public @NotNull String calculateDisplayOrder() {
      return MariaGeneratedModelUtil.calculateDisplayOrder(this);
    }

    @Override
    public @NotNull String identity(boolean includingSurrogate) {
      return MariaGeneratedModelUtil.identity(this, includingSurrogate);
    }

    public @NotNull String getDisplayName() {
      return MariaGeneratedModelUtil.getDisplayName(this);
    }

    @Override
    public boolean isTemporary() {
      return MariaGeneratedModelUtil.isTemporary(this);
    }

    @Override
    public void setTemporary(boolean temporary) {
      MariaGeneratedModelUtil.setTemporary(this, temporary);
    }

    @Override
    public boolean isAutoCreated() {
      return MariaGeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public BasicDatabase getDatabase() {
      final BasicElement parent = getParent();
      // getParent is declared non-null, so the null branch is not expected to be taken; it only
      // returns null if the owner cast yields null.
      return parent != null? parent.getDatabase() : null;
    }

    /**
     * Each family is created with this table as its owner and a constructor for its element type.
     * The children's getParent casts that owner back.
     */
    private final BaseNamingFamily<? extends MariaCheck, Check> myChecks = new BaseNamingFamily<>(this, ObjectKind.CHECK, Check::new);
    private final BaseNamingFamily<? extends MariaPeriod, Period> myPeriods = new BaseNamingFamily<>(this, ObjectKind.PERIOD, Period::new);
    /**
     * Columns use the positioning family, unlike every other child kind here, so their order is
     * kept in addition to their names.
     */
    private final BasePositioningNamingFamily<? extends MariaTableColumn, TableColumn> myColumns = new BasePositioningNamingFamily<>(this, ObjectKind.COLUMN, TableColumn::new);
    private final BaseNamingFamily<? extends MariaIndex, Index> myIndices = new BaseNamingFamily<>(this, ObjectKind.INDEX, Index::new);
    private final BaseNamingFamily<? extends MariaKey, Key> myKeys = new BaseNamingFamily<>(this, ObjectKind.KEY, Key::new);
    private final BaseNamingFamily<? extends MariaForeignKey, ForeignKey> myForeignKeys = new BaseNamingFamily<>(this, ObjectKind.FOREIGN_KEY, ForeignKey::new);
    private final BaseNamingFamily<? extends MariaTrigger, Trigger> myTriggers = new BaseNamingFamily<>(this, ObjectKind.TRIGGER, Trigger::new);

    @Override
    public @NotNull ModNamingFamily<? extends MariaCheck> getChecks() {
      return myChecks;
    }

    @Override
    public @NotNull ModNamingFamily<? extends MariaPeriod> getPeriods() {
      return myPeriods;
    }

    @Override
    public @NotNull ModPositioningNamingFamily<? extends MariaTableColumn> getColumns() {
      return myColumns;
    }

    @Override
    public @NotNull ModNamingFamily<? extends MariaIndex> getIndices() {
      return myIndices;
    }

    @Override
    public @NotNull ModNamingFamily<? extends MariaKey> getKeys() {
      return myKeys;
    }

    @Override
    public @NotNull ModNamingFamily<? extends MariaForeignKey> getForeignKeys() {
      return myForeignKeys;
    }

    @Override
    public @NotNull ModNamingFamily<? extends MariaTrigger> getTriggers() {
      return myTriggers;
    }

    @Override
    @Nullable
    public BaseFamily<?, ?> familyOf(@NotNull ObjectKind kind) {
      // Any kind other than these seven yields null. Callers must handle null for kinds a table
      // does not hold.
      if (kind == ObjectKind.CHECK) return myChecks;
      if (kind == ObjectKind.PERIOD) return myPeriods;
      if (kind == ObjectKind.COLUMN) return myColumns;
      if (kind == ObjectKind.INDEX) return myIndices;
      if (kind == ObjectKind.KEY) return myKeys;
      if (kind == ObjectKind.FOREIGN_KEY) return myForeignKeys;
      if (kind == ObjectKind.TRIGGER) return myTriggers;
      return null;
    }

    @Override
    public @NotNull String getName() {
      return myDelegate.getName();
    }

    @Override
    public void setName(@NotNull String name) {
      // This equality guard makes renaming to the current name a no-op. Without it, such a call
      // would still mark the element modified and run rename handling.
      if (myDelegate.getName().equals(name)) return;
      // modifying(true) runs before any delegate write, so the change is announced while the old
      // state is still visible. Every setter follows this order.
      modifying(true);
      // The old name is captured before the delegate changes. handleRename needs the previous
      // value to update whatever refers to this table by name.
      String oldName = getName();
      myDelegate.setName(name);
      MariaGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameSurrogate() {
      return myDelegate.isNameSurrogate();
    }

    @Override
    public void setNameSurrogate(boolean nameSurrogate) {
      // Setting a flag to its current value returns early, so repeated identical calls never mark
      // the model modified.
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

    @Override
    public @Nullable String getComment() {
      return myDelegate.getComment();
    }

    @Override
    public void setComment(@Nullable String comment) {
      // The comment may be null, so the null-tolerant eq from the outer class is used here instead
      // of equals. Engine and collation use it for the same reason.
      if (MariaImplModel.eq(myDelegate.getComment(), comment)) return;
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
    public boolean isSystem() {
      return myDelegate.isSystem();
    }

    @Override
    public void setSystem(boolean system) {
      if (myDelegate.isSystem() == system) return;
      modifying(true);
      myDelegate.setSystem(system);
    }

    @Override
    public @Nullable String getEngine() {
      return myDelegate.getEngine();
    }

    @Override
    public void setEngine(@Nullable String engine) {
      if (MariaImplModel.eq(myDelegate.getEngine(), engine)) return;
      modifying(true);
      myDelegate.setEngine(engine);
    }

    @Override
    public @Nullable String getCollation() {
      return myDelegate.getCollation();
    }

    @Override
    public void setCollation(@Nullable String collation) {
      if (MariaImplModel.eq(myDelegate.getCollation(), collation)) return;
      modifying(true);
      myDelegate.setCollation(collation);
    }
  }
}
