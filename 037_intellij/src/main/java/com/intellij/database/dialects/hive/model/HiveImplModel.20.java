package com.intellij.database.dialects.hive.model;

import com.intellij.database.model.BaseModel;
import com.intellij.database.model.NameValue;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicDatabase;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicModCheck;
import com.intellij.database.model.families.ModNamingFamily;
import com.intellij.database.model.families.ModPositioningNamingFamily;

import java.util.Arrays;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@SuppressWarnings("UnusedDeclaration")
public final class HiveImplModel extends BaseModel implements HiveModel {

  /**
   * A Hive table model element: it owns key, column, index and foreign-key families, and every
   * property setter goes through the delegate with change tracking.
   */
  static final class Table extends BaseRegularNamedElement<HiveTable> implements HiveTable {

    /**
     * Each family is created with this table as owner, together with the kind it holds and the
     * factory for new children.
     */
    private final BaseNamingFamily<? extends HiveKey, Key> myKeys = new BaseNamingFamily<>(this, ObjectKind.KEY, Key::new);
    /**
     * Columns use a positioning family, so their order is kept, unlike keys, indices and foreign
     * keys.
     */
    private final BasePositioningNamingFamily<? extends HiveTableColumn, TableColumn> myColumns =
      new BasePositioningNamingFamily<>(this, ObjectKind.COLUMN, TableColumn::new);
    private final BaseNamingFamily<? extends HiveIndex, Index> myIndices = new BaseNamingFamily<>(this, ObjectKind.INDEX, Index::new);
    private final BaseNamingFamily<? extends HiveForeignKey, ForeignKey> myForeignKeys
      = new BaseNamingFamily<>(this, ObjectKind.FOREIGN_KEY, ForeignKey::new);

    @Override
    public BasicDatabase getDatabase() {
      // A table without a parent has no database, so this returns null instead of failing.
      BasicElement parent = getParent();
      return parent == null ? null : parent.getDatabase();
    }

    @Override
    public @NotNull ModNamingFamily<? extends BasicModCheck> getChecks() {
      // Always returns the shared NullFamily; the raw cast lets that single instance fit the
      // wildcard return type.
      return (ModNamingFamily)NullFamily.INSTANCE;
    }

    @Override
    public @NotNull ModNamingFamily<? extends HiveKey> getKeys() {
      return myKeys;
    }

    @Override
    public @NotNull ModPositioningNamingFamily<? extends HiveTableColumn> getColumns() {
      return myColumns;
    }

    @Override
    public @NotNull ModNamingFamily<? extends HiveIndex> getIndices() {
      return myIndices;
    }

    @Override
    public @NotNull ModNamingFamily<? extends HiveForeignKey> getForeignKeys() {
      return myForeignKeys;
    }

    @SuppressWarnings("DuplicatedCode")
    @Nullable
    @Override
    public BaseFamily<?, ?> familyOf(@NotNull ObjectKind kind) {
      // Maps each of the four owned child kinds to its family; any other kind yields null.
      if (kind == ObjectKind.KEY) return myKeys;
      if (kind == ObjectKind.COLUMN) return myColumns;
      if (kind == ObjectKind.INDEX) return myIndices;
      if (kind == ObjectKind.FOREIGN_KEY) return myForeignKeys;

      return null;
    }

    @Override
    public @NotNull String getName() {
      return myDelegate.getName();
    }

    @Override
    public void setName(@NotNull String name) {
      // Equal names return before modifying(true), so a no-op rename neither marks the model
      // changed nor triggers rename handling.
      if (myDelegate.getName().equals(name)) return;

      modifying(true);
      // The old name must be read before the delegate is updated, because handleRename receives it
      // after the new name is already in place.
      String oldName = getName();
      myDelegate.setName(name);
      HiveGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameSurrogate() {
      return myDelegate.isNameSurrogate();
    }

    @Override
    public void setNameSurrogate(boolean nameSurrogate) {
      // Every setter follows this order: return on an equal value, call modifying(true), then
      // write to the delegate, so unchanged values never flag the model as modified.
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
      // eq compares nullable values, so setting null over null is also treated as unchanged.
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
    public int getBucketsNum() {
      return myDelegate.getBucketsNum();
    }

    @Override
    public void setBucketsNum(int bucketsNum) {
      if (myDelegate.getBucketsNum() == bucketsNum) return;

      modifying(true);
      myDelegate.setBucketsNum(bucketsNum);
    }

    @Override
    public @Nullable String getRowFormatSerde() {
      return myDelegate.getRowFormatSerde();
    }

    @Override
    public void setRowFormatSerde(@Nullable String rowFormatSerde) {
      if (eq(myDelegate.getRowFormatSerde(), rowFormatSerde)) return;

      modifying(true);
      myDelegate.setRowFormatSerde(rowFormatSerde);
    }

    @Override
    public @NotNull List<NameValue> getSerdeProperties() {
      return myDelegate.getSerdeProperties();
    }

    @Override
    public void setSerdeProperties(@Nullable List<NameValue> serdePropertiesList) {
      // Skips only when both lists are empty; any non-empty list marks the table modified even if
      // its entries equal the current ones.
      if (serdePropertiesList.isEmpty() && myDelegate.getSerdeProperties().isEmpty()) return;

      modifying(true);
      myDelegate.setSerdeProperties(serdePropertiesList);
    }

    @Override
    public void setSerdeProperties(NameValue... serdeProperties) {
      // Arrays.asList passes a fixed-size view backed by the varargs array rather than a fresh
      // list.
      setSerdeProperties(Arrays.asList(serdeProperties));
    }

    @Override
    public @Nullable String getInputFormat() {
      return myDelegate.getInputFormat();
    }

    @Override
    public void setInputFormat(@Nullable String inputFormat) {
      if (eq(myDelegate.getInputFormat(), inputFormat)) return;

      modifying(true);
      myDelegate.setInputFormat(inputFormat);
    }

    @Override
    public @Nullable String getOutputFormat() {
      return myDelegate.getOutputFormat();
    }

    @Override
    public void setOutputFormat(@Nullable String outputFormat) {
      if (eq(myDelegate.getOutputFormat(), outputFormat)) return;

      modifying(true);
      myDelegate.setOutputFormat(outputFormat);
    }

    @Override
    public @Nullable String getInputDriver() {
      return myDelegate.getInputDriver();
    }

    @Override
    public void setInputDriver(@Nullable String inputDriver) {
      if (eq(myDelegate.getInputDriver(), inputDriver)) return;

      modifying(true);
      myDelegate.setInputDriver(inputDriver);
    }

    @Override
    public @Nullable String getOutputDriver() {
      return myDelegate.getOutputDriver();
    }

    @Override
    public void setOutputDriver(@Nullable String outputDriver) {
      if (eq(myDelegate.getOutputDriver(), outputDriver)) return;

      modifying(true);
      myDelegate.setOutputDriver(outputDriver);
    }

    @Override
    public @Nullable String getLocation() {
      return myDelegate.getLocation();
    }

    @Override
    public void setLocation(@Nullable String location) {
      if (eq(myDelegate.getLocation(), location)) return;

      modifying(true);
      myDelegate.setLocation(location);
    }

    @Override
    public @NotNull List<NameValue> getProperties() {
      return myDelegate.getProperties();
    }

    @Override
    public void setProperties(@Nullable List<NameValue> _properties) {
      // Same rule as the serde properties: only empty-to-empty is treated as unchanged.
      if (_properties.isEmpty() && myDelegate.getProperties().isEmpty()) return;

      modifying(true);
      myDelegate.setProperties(_properties);
    }

    @Override
    public void setProperties(NameValue... properties) {
      setProperties(Arrays.asList(properties));
     }

    @Override
    public @NotNull List<String> getSkewedByColumns() {
      return myDelegate.getSkewedByColumns();
    }

    @Override
    public void setSkewedByColumns(@Nullable List<String> columnsNames) {
      // Same rule as the other list setters: only empty-to-empty is treated as unchanged.
      if (columnsNames.isEmpty() && myDelegate.getSkewedByColumns().isEmpty()) return;

      modifying(true);
      myDelegate.setSkewedByColumns(columnsNames);
    }

    @Override
    public void setSkewedByColumns(String... columnsNames) {
      setSkewedByColumns(Arrays.asList(columnsNames));
    }

    @Override
    public @Nullable String getSkewedByValues() {
      return myDelegate.getSkewedByValues();
    }

    @Override
    public void setSkewedByValues(@Nullable String skewedByValues) {
      if (eq(myDelegate.getSkewedByValues(), skewedByValues)) return;

      modifying(true);
      myDelegate.setSkewedByValues(skewedByValues);
    }

    @Override
    public boolean isStoredAsDirictories() {
      return myDelegate.isStoredAsDirictories();
    }

    @Override
    public void setStoredAsDirictories(boolean storedAsDirictories) {
      if (myDelegate.isStoredAsDirictories() == storedAsDirictories) return;

      modifying(true);
      myDelegate.setStoredAsDirictories(storedAsDirictories);
    }

    @Override
    public boolean isExternal() {
      return myDelegate.isExternal();
    }

    @Override
    public void setExternal(boolean external) {
      if (myDelegate.isExternal() == external) return;

      modifying(true);
      myDelegate.setExternal(external);
    }

    @Override
    public boolean isTemporary() {
      return myDelegate.isTemporary();
    }

    @Override
    public void setTemporary(boolean temporary) {
      if (myDelegate.isTemporary() == temporary) return;

      modifying(true);
      myDelegate.setTemporary(temporary);
    }
  }
}
