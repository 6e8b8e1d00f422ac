package com.intellij.database.dialects.clickhouse.model;
import com.intellij.database.model.BaseModel;
import com.intellij.database.model.DataType;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.SequenceIdentity;
import com.intellij.database.model.basic.BasicArrangedElement;
import com.intellij.database.model.basic.BasicDatabase;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicNamedElement;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.properties.ColumnKind;
import com.intellij.util.containers.JBIterable;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class CHouseImplModel extends BaseModel implements CHouseModel {

  /**
   * Column element of the ClickHouse model: stored values live in myDelegate, and this wrapper
   * adds change tracking and links the column to its parent table. It never has children of its
   * own.
   */
  static final class TableColumn extends BaseModel.BaseRegularNamedElement<CHouseTableColumn> implements CHouseTableColumn {

    @Override
    public @NotNull ObjectKind getKind() {
      return ObjectKind.COLUMN;
    }

    private TableColumn(@NotNull BaseModel.BaseFamily<CHouseTableColumn, TableColumn> parentFamily, @Nullable CHouseTableColumn delegate) {
      super(parentFamily, delegate);
    }

    @Override
    public @NotNull Table getParent() {
      // The owner of the parent family is cast to Table, so a column is expected to be created
      // only inside a table's column family.
      return (Table)getParentFamily().owner;
    }

    @Override
    public @NotNull BasePositioningNamingFamily<CHouseTableColumn, TableColumn> getParentFamily() {
      // Columns sit in a positioning and naming family, which gives them both an order and name
      // lookup.
      return (BasePositioningNamingFamily<CHouseTableColumn, TableColumn>)super.getParentFamily();
    }

    @Override
    public @NotNull BasicElement getDasParent() {
      return getParent();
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
    public @NotNull CHouseImplModel getModel() {
      return getParent().getModel();
    }

    /**
     * Per-kind children are worked out by the shared utility, while getChildren, getFamilies and
     * familyOf all report nothing because a column holds no families.
     */
    @Override
    public @NotNull JBIterable<@NotNull ? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      return CHouseGeneratedModelUtil.getDasChildren((BasicModElement)this, kind);
    }

    @Override
    public @NotNull JBIterable<@NotNull ? extends BasicModElement> getChildren() {
      return JBIterable.empty();
    }

    @Override
    public @NotNull List<ObjectKind> getFamilyKinds() {
      return Collections.emptyList();
    }

    @Override
    public @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      return Collections.emptyList();
    }

    public boolean hasChildren() {
      return false;
    }

    @Override
    public @Nullable String getRealName() {
      return CHouseGeneratedModelUtil.getRealName((BasicNamedElement)this);
    }

    @Override
    public @Nullable String getNaturalName() {
      return CHouseGeneratedModelUtil.getNaturalName((BasicNamedElement)this);
    }

    @Override
    public @NotNull String identity() {
      // The default identity includes the surrogate part, so it equals identity(true).
      return identity(true);
    }

    @Override
    public @NotNull Iterable<? extends BasicElement> getPredecessors() {
      return CHouseGeneratedModelUtil.getPredecessors((BasicElement)this);
    }

    @Override
    public @NotNull boolean isElementSurrogate() {
      return CHouseGeneratedModelUtil.isElementSurrogate(this);
    }

    public @NotNull String calculateDisplayOrder() {
      return CHouseGeneratedModelUtil.calculateDisplayOrder((BasicArrangedElement)this);
    }

    public @NotNull String identity(boolean includingSurrogate) {
      return CHouseGeneratedModelUtil.identity((BasicElement)this, includingSurrogate);
    }

    public @NotNull String getDisplayName() {
      return CHouseGeneratedModelUtil.getDisplayName(this);
    }

    @Override
    public @Nullable String getComment() {
      return CHouseGeneratedModelUtil.getComment(this);
    }

    @Override
    public void setComment(@Nullable String _value) {
      CHouseGeneratedModelUtil.setComment(this, _value);
    }

    @Override
    public boolean isAutoInc() {
      return CHouseGeneratedModelUtil.isAutoInc(this);
    }

    @Override
    public void setAutoInc(boolean _value) {
      CHouseGeneratedModelUtil.setAutoInc(this, _value);
    }

    @Override
    public @Nullable SequenceIdentity getSequenceIdentity() {
      return CHouseGeneratedModelUtil.getSequenceIdentity(this);
    }

    @Override
    public void setSequenceIdentity(@Nullable SequenceIdentity _value) {
      CHouseGeneratedModelUtil.setSequenceIdentity(this, _value);
    }

    @Override
    public boolean isComputed() {
      return CHouseGeneratedModelUtil.isComputed((CHouseTableColumn)this);
    }

    @Override
    public void setComputed(boolean _value) {
      CHouseGeneratedModelUtil.setComputed(this, _value);
    }

    @Override
    public boolean isAutoCreated() {
      return CHouseGeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public BasicDatabase getDatabase() {
      // getDatabase checks the parent for null even though getParent is marked @NotNull, and
      // returns null when there is none.
      BasicElement parent = getParent();
      return parent != null ? parent.getDatabase() : null;
    }

    @Override
    public @Nullable CHouseSchema getSchema() {
      // The schema is reached through the owning table and is null when there is no table.
      CHouseTable table = getTable();
      return table != null ? table.getSchema() : null;
    }

    @Override
    public @Nullable BaseModel.BaseFamily<?, ?> familyOf(@NotNull ObjectKind kind) {
      return null;
    }

    @Override
    public short getPosition() {
      return myDelegate.getPosition();
    }

    @Override
    public void setPosition(short _value) {
      // Every setter follows the same order: it compares with the current value, returns if
      // nothing changes, then calls modifying(true) before writing to the delegate, so only real
      // changes mark the model modified.
      if (myDelegate.getPosition() == _value) return;
      modifying(true);
      myDelegate.setPosition(_value);
    }

    @Override
    public @NotNull String getName() {
      return myDelegate.getName();
    }

    @Override
    public void setName(@NotNull String _value) {
      // Setting the name it already has returns early, so no modification is recorded and no
      // rename is handled.
      if (myDelegate.getName().equals(_value)) return;
      modifying(true);
      // The old name must be read before the delegate changes, because handleRename is given the
      // previous value after the new one is in place.
      String oldValue = getName();
      myDelegate.setName(_value);
      CHouseGeneratedModelUtil.handleRename(this, oldValue);
    }

    @Override
    public boolean isNameSurrogate() {
      return myDelegate.isNameSurrogate();
    }

    @Override
    public void setNameSurrogate(boolean _value) {
      if (myDelegate.isNameSurrogate() == _value) return;
      modifying(true);
      myDelegate.setNameSurrogate(_value);
    }

    @Override
    public boolean isNameScripted() {
      return myDelegate.isNameScripted();
    }

    @Override
    public void setNameScripted(boolean _value) {
      if (myDelegate.isNameScripted() == _value) return;
      modifying(true);
      myDelegate.setNameScripted(_value);
    }

    @Override
    public boolean isNameQuoted() {
      return myDelegate.isNameQuoted();
    }

    @Override
    public void setNameQuoted(boolean _value) {
      if (myDelegate.isNameQuoted() == _value) return;
      modifying(true);
      myDelegate.setNameQuoted(_value);
    }

    @Override
    public boolean isOutdated() {
      return myDelegate.isOutdated();
    }

    @Override
    public void setOutdated(boolean _value) {
      if (myDelegate.isOutdated() == _value) return;
      modifying(true);
      myDelegate.setOutdated(_value);
    }

    @Override
    public @NotNull DataType getDataType() {
      return myDelegate.getDataType();
    }

    @Override
    public void setDataType(@NotNull DataType _value) {
      // The data type, name and column kind are @NotNull, so calling equals on the current value
      // is expected to be safe here.
      if (myDelegate.getDataType().equals(_value)) return;
      modifying(true);
      myDelegate.setDataType(_value);
    }

    @Override
    public boolean isNotNull() {
      return myDelegate.isNotNull();
    }

    @Override
    public void setNotNull(boolean _value) {
      if (myDelegate.isNotNull() == _value) return;
      modifying(true);
      myDelegate.setNotNull(_value);
    }

    @Override
    public @Nullable String getDefaultExpression() {
      return myDelegate.getDefaultExpression();
    }

    @Override
    public void setDefaultExpression(@Nullable String _value) {
      // The default expression may be null on either side, so a null-tolerant equality check is
      // used instead of equals.
      if (CHouseImplModel.eq(myDelegate.getDefaultExpression(), _value)) return;
      modifying(true);
      myDelegate.setDefaultExpression(_value);
    }

    @Override
    public @NotNull ColumnKind getColumnKind() {
      return myDelegate.getColumnKind();
    }

    @Override
    public void setColumnKind(@NotNull ColumnKind _value) {
      if (myDelegate.getColumnKind().equals(_value)) return;
      modifying(true);
      myDelegate.setColumnKind(_value);
    }
  }
}
