package com.intellij.database.dialects.snowflake.model;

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
import com.intellij.util.containers.JBIterable;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class SFlakeImplModel extends BaseModel implements SFlakeModel {
  
  /**
   * Column of a Snowflake table: delegates its stored properties to the delegate
   * and marks the model as modified before any change.
   */
  static final class TableColumn extends BaseRegularNamedElement<SFlakeTableColumn> implements SFlakeTableColumn {
    @Override
    public @NotNull ObjectKind getKind() {
      return ObjectKind.COLUMN;
    }
    private TableColumn(final @NotNull BaseFamily<SFlakeTableColumn, TableColumn> parentFamily,
                        final @Nullable SFlakeTableColumn delegate) {
      super(parentFamily, delegate);
    }

    @NotNull
    @Override
    public Table getParent() {
      // Assumes the family that holds this column is owned by a Table; any other owner fails the
      // cast.
      return (Table)getParentFamily().owner;
    }

    /**
     * Unchecked narrowing, valid only while columns are created inside a positioning, naming
     * family.
     */
    @Override
    public @NotNull BasePositioningNamingFamily<SFlakeTableColumn, TableColumn> getParentFamily() {
      //noinspection unchecked
      return (BasePositioningNamingFamily<SFlakeTableColumn, TableColumn>)super.getParentFamily();
    }

    @Override
    public @NotNull BasicElement getDasParent() {
      return getParent();
    }

    @Override
    public void exportProperties(final @NotNull NameValueConsumer<String> consumer) {
      myDelegate.exportProperties(consumer);
    }

    /**
     * Properties go straight to the delegate, with no equality check and no modifying call.
     */
    @Override
    public void importProperties(final @NotNull Map<String, String> _properties) {
      myDelegate.importProperties(_properties);
    }

    /**
     * The model is taken from the owning table rather than held by the column.
     */
    @Override
    public @NotNull SFlakeImplModel getModel() {
      return getParent().getModel();
    }

    @Override
    public @NotNull JBIterable<@NotNull ? extends BasicModElement> getDasChildren(final @Nullable ObjectKind kind) {
      return SFlakeGeneratedModelUtil.getDasChildren((BasicModElement)this, kind);
    }

    /**
     * A column is a leaf: no children, no families, and familyOf returns null for every kind.
     */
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
      return SFlakeGeneratedModelUtil.getRealName((BasicNamedElement)this);
    }

    @Override
    public @Nullable String getNaturalName() {
      return SFlakeGeneratedModelUtil.getNaturalName((BasicNamedElement)this);
    }

    /**
     * The default identity includes the surrogate part.
     */
    @Override
    public @NotNull String identity() {
      return identity(true);
    }

    @Override
    public @NotNull Iterable<? extends BasicElement> getPredecessors() {
      return SFlakeGeneratedModelUtil.getPredecessors((BasicElement)this);
    }

    @Override
    public @NotNull boolean isElementSurrogate() {
      return SFlakeGeneratedModelUtil.isElementSurrogate(this);
    }

    public @NotNull String calculateDisplayOrder() {
      return SFlakeGeneratedModelUtil.calculateDisplayOrder((BasicArrangedElement)this);
    }

    public @NotNull String identity(final boolean includingSurrogate) {
      return SFlakeGeneratedModelUtil.identity((BasicElement)this, includingSurrogate);
    }

    public @NotNull String getDisplayName() {
      return SFlakeGeneratedModelUtil.getDisplayName(this);
    }

    @Override
    public boolean isAutoInc() {
      return SFlakeGeneratedModelUtil.isAutoInc(this);
    }

    @Override
    public void setAutoInc(final boolean autoInc) {
      SFlakeGeneratedModelUtil.setAutoInc(this, autoInc);
    }

    @Override
    public boolean isComputed() {
      return SFlakeGeneratedModelUtil.isComputed(this);
    }

    @Override
    public void setComputed(final boolean computed) {
      SFlakeGeneratedModelUtil.setComputed(this, computed);
    }

    @Override
    public boolean isAutoCreated() {
      return SFlakeGeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public BasicDatabase getDatabase() {
      final BasicElement parent = getParent();
      return parent != null? parent.getDatabase() : null;
    }

    /**
     * Null when the column has no table.
     */
    @Override
    public @Nullable SFlakeSchema getSchema() {
      final SFlakeTable table = getTable();
      return table != null ? table.getSchema() : null;
    }

    @Override
    public @Nullable BaseFamily<?, ?> familyOf(final @NotNull ObjectKind kind) {
      return null;
    }

    @Override
    public short getPosition() {
      return myDelegate.getPosition();
    }

    /**
     * Like every setter here, returns early when the value is unchanged so the model is not marked
     * modified, and calls modifying(true) before the delegate is written.
     */
    @Override
    public void setPosition(final short position) {
      if (myDelegate.getPosition() == position) return;
      modifying(true);
      myDelegate.setPosition(position);
    }

    @Override
    public @NotNull String getName() {
      return myDelegate.getName();
    }

    /**
     * Unchanged names return before modifying or rename handling runs. The old name must be read
     * before the delegate is updated, because getName reads the delegate and would otherwise hand
     * the new name to handleRename.
     */
    @Override
    public void setName(final @NotNull String name) {
      if (myDelegate.getName().equals(name)) return;
      modifying(true);
      String oldName = getName();
      myDelegate.setName(name);
      SFlakeGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameSurrogate() {
      return myDelegate.isNameSurrogate();
    }

    @Override
    public void setNameSurrogate(final boolean nameSurrogate) {
      if (myDelegate.isNameSurrogate() == nameSurrogate) return;
      modifying(true);
      myDelegate.setNameSurrogate(nameSurrogate);
    }

    @Override
    public boolean isNameScripted() {
      return myDelegate.isNameScripted();
    }

    @Override
    public void setNameScripted(final boolean nameScripted) {
      if (myDelegate.isNameScripted() == nameScripted) return;
      modifying(true);
      myDelegate.setNameScripted(nameScripted);
    }

    @Override
    public boolean isNameQuoted() {
      return myDelegate.isNameQuoted();
    }

    @Override
    public void setNameQuoted(final boolean nameQuoted) {
      if (myDelegate.isNameQuoted() == nameQuoted) return;
      modifying(true);
      myDelegate.setNameQuoted(nameQuoted);
    }

    @Override
    public @Nullable String getComment() {
      return myDelegate.getComment();
    }

    /**
     * The comment may be null, so the comparison goes through eq rather than equals on the old
     * value.
     */
    @Override
    public void setComment(final @Nullable String comment) {
      if (SFlakeImplModel.eq(myDelegate.getComment(), comment)) return;
      modifying(true);
      myDelegate.setComment(comment);
    }

    @Override
    public boolean isOutdated() {
      return myDelegate.isOutdated();
    }

    @Override
    public void setOutdated(final boolean outdated) {
      if (myDelegate.isOutdated() == outdated) return;
      modifying(true);
      myDelegate.setOutdated(outdated);
    }

    @Override
    public @NotNull DataType getDataType() {
      return myDelegate.getDataType();
    }

    /**
     * The data type is non-null on both sides, so plain equals is enough; the nullable properties
     * compare with eq instead.
     */
    @Override
    public void setDataType(final @NotNull DataType dataType) {
      if (myDelegate.getDataType().equals(dataType)) return;
      modifying(true);
      myDelegate.setDataType(dataType);
    }

    @Override
    public @Nullable SequenceIdentity getSequenceIdentity() {
      return myDelegate.getSequenceIdentity();
    }

    @Override
    public void setSequenceIdentity(final @Nullable SequenceIdentity sequenceIdentity) {
      if (SFlakeImplModel.eq(myDelegate.getSequenceIdentity(), sequenceIdentity)) return;
      modifying(true);
      myDelegate.setSequenceIdentity(sequenceIdentity);
    }

    @Override
    public @Nullable String getDefaultExpression() {
      return myDelegate.getDefaultExpression();
    }

    @Override
    public void setDefaultExpression(final @Nullable String defaultExpression) {
      if (SFlakeImplModel.eq(myDelegate.getDefaultExpression(), defaultExpression)) return;
      modifying(true);
      myDelegate.setDefaultExpression(defaultExpression);
    }

    @Override
    public @Nullable String getCollation() {
      return myDelegate.getCollation();
    }

    @Override
    public void setCollation(final @Nullable String collation) {
      if (SFlakeImplModel.eq(myDelegate.getCollation(), collation)) return;
      modifying(true);
      myDelegate.setCollation(collation);
    }

    @Override
    public boolean isNotNull() {
      return myDelegate.isNotNull();
    }

    @Override
    public void setNotNull(final boolean notNull) {
      if (myDelegate.isNotNull() == notNull) return;
      modifying(true);
      myDelegate.setNotNull(notNull);
    }
  }
}
