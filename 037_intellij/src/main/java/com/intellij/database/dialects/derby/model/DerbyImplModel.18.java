package com.intellij.database.dialects.derby.model;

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

public final class DerbyImplModel extends BaseModel implements DerbyModel {

  /**
   * Column element of a Derby table: every stored property is read from and written to the
   * delegate, and columns own no child families, so the child and family accessors return empty
   * results.
   */
  static final class TableColumn extends BaseRegularNamedElement<DerbyTableColumn> implements DerbyTableColumn {
    @Override
    public @NotNull ObjectKind getKind() {
      ObjectKind kind = ObjectKind.COLUMN;
      if (kind == null) $$$reportNull$$$0(0);
      return kind;
    }

    private TableColumn(@NotNull BaseFamily<DerbyTableColumn, TableColumn> parentFamily, @Nullable DerbyTableColumn delegate) {
      super(parentFamily, delegate);
    }

    @Override
    public @NotNull Table getParent() {
      // The owner of the parent family is cast to Table; a column is only expected to live in a
      // family owned by a table.
      Table owner = ((Table)getParentFamily().owner);
      if (owner == null) $$$reportNull$$$0(2);
      return owner;
    }

    @Override
    public @NotNull BasePositioningNamingFamily<DerbyTableColumn, TableColumn> getParentFamily() {
      // The family is narrowed to a positioning family, matching the position property a column
      // keeps in its delegate.
      BasePositioningNamingFamily parentFamily = ((BasePositioningNamingFamily)super.getParentFamily());
      if (parentFamily == null) $$$reportNull$$$0(3);
      return parentFamily;
    }

    @Override
    public @NotNull BasicElement getDasParent() {
      Table parent = getParent();
      if (parent == null) $$$reportNull$$$0(4);
      return parent;
    }

    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      if (consumer == null) $$$reportNull$$$0(5);
      myDelegate.exportProperties(consumer);
    }

    @Override
    public void importProperties(@NotNull Map<String, String> _properties) {
      if (_properties == null) $$$reportNull$$$0(6);
      myDelegate.importProperties(_properties);
    }

    @Override
    public @NotNull DerbyImplModel getModel() {
      DerbyImplModel model = getParent().getModel();
      if (model == null) $$$reportNull$$$0(7);
      return model;
    }

    @Override
    public @NotNull JBIterable<? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      JBIterable<? extends BasicModElement> dasChildren = DerbyGeneratedModelUtil.getDasChildren((BasicModElement)this, kind);
      if (dasChildren == null) $$$reportNull$$$0(8);
      return dasChildren;
    }

    @Override
    public @NotNull JBIterable<? extends BasicModElement> getChildren() {
      // Columns have no children, so this is always empty and matches hasChildren returning false.
      JBIterable<BasicModElement> children = JBIterable.empty();
      if (children == null) $$$reportNull$$$0(9);
      return children;
    }

    @Override
    public @NotNull List<ObjectKind> getFamilyKinds() {
      // No family kinds and no families are exposed, consistent with familyOf always returning
      // null.
      List<ObjectKind> kinds = Collections.emptyList();
      if (kinds == null) $$$reportNull$$$0(10);
      return kinds;
    }

    @Override
    public @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      List<ModFamily<? extends BasicModElement>> families = Collections.emptyList();
      if (families == null) $$$reportNull$$$0(11);
      return families;
    }

    public boolean hasChildren() {
      return false;
    }

    @Override
    public @Nullable String getRealName() {
      return DerbyGeneratedModelUtil.getRealName((BasicNamedElement)this);
    }

    @Override
    public @Nullable String getNaturalName() {
      return DerbyGeneratedModelUtil.getNaturalName((BasicNamedElement)this);
    }

    @Override
    public @NotNull String identity() {
      // The public identity always includes the surrogate part; identity(false) gives the form
      // without it.
      String identity = identity(true);
      if (identity == null) $$$reportNull$$$0(12);
      return identity;
    }

    @Override
    public @NotNull Iterable<? extends BasicElement> getPredecessors() {
      Iterable<? extends BasicElement> predecessors = DerbyGeneratedModelUtil.getPredecessors((BasicElement)this);
      if (predecessors == null) $$$reportNull$$$0(13);
      return predecessors;
    }

    @Override
    public @NotNull boolean isElementSurrogate() {
      return DerbyGeneratedModelUtil.isElementSurrogate(this);
    }

    public @NotNull String calculateDisplayOrder() {
      String displayOrder = DerbyGeneratedModelUtil.calculateDisplayOrder((BasicArrangedElement)this);
      if (displayOrder == null) $$$reportNull$$$0(14);
      return displayOrder;
    }

    public @NotNull String identity(boolean includingSurrogate) {
      String identity = DerbyGeneratedModelUtil.identity((BasicElement)this, includingSurrogate);
      if (identity == null) $$$reportNull$$$0(15);
      return identity;
    }

    public @NotNull String getDisplayName() {
      String displayName = DerbyGeneratedModelUtil.getDisplayName(this);
      if (displayName == null) $$$reportNull$$$0(16);
      return displayName;
    }

    @Override
    public @Nullable String getComment() {
      return DerbyGeneratedModelUtil.getComment(this);
    }

    @Override
    public void setComment(@Nullable String comment) {
      DerbyGeneratedModelUtil.setComment(this, comment);
    }

    @Override
    public boolean isAutoInc() {
      return DerbyGeneratedModelUtil.isAutoInc(this);
    }

    @Override
    public void setAutoInc(boolean autoInc) {
      DerbyGeneratedModelUtil.setAutoInc(this, autoInc);
    }

    @Override
    public boolean isComputed() {
      return DerbyGeneratedModelUtil.isComputed(this);
    }

    @Override
    public void setComputed(boolean computed) {
      DerbyGeneratedModelUtil.setComputed(this, computed);
    }

    @Override
    public boolean isAutoCreated() {
      return DerbyGeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public BasicDatabase getDatabase() {
      BasicElement parent = getParent();
      // getParent is declared not null, so the null branch only matters if the owner is missing,
      // in which case no database is reported.
      return parent != null ? parent.getDatabase() : null;
    }

    @Override
    public @Nullable DerbySchema getSchema() {
      // The schema is reached through the owning table; with no table the result is null rather
      // than an exception.
      DerbyTable table = ((DerbyTableColumn)this).getTable();
      return table == null ? null : table.getSchema();
    }

    @Override
    public @Nullable BaseFamily<?, ?> familyOf(@NotNull ObjectKind kind) {
      // A null kind is only reported; the method returns null for every kind because a column has
      // no child families.
      if (kind == null) {
        $$$reportNull$$$0(17);
      }

      return null;
    }

    @Override
    public short getPosition() {
      return myDelegate.getPosition();
    }

    @Override
    public void setPosition(short position) {
      // Every setter returns early when the value is unchanged, so modifying(true) is only
      // signalled for a real change and an unchanged assignment leaves the model untouched.
      if (myDelegate.getPosition() == position) return;
      // modifying(true) runs before the delegate is written, so the element is marked as changing
      // while still holding its previous value.
      modifying(true);
      myDelegate.setPosition(position);
    }

    @Override
    public @NotNull String getName() {
      String name = myDelegate.getName();
      if (name == null) $$$reportNull$$$0(18);
      return name;
    }

    @Override
    public void setName(@NotNull String name) {
      if (name == null) $$$reportNull$$$0(19);
      // The comparison goes through the delegate's current name, so a rename to the same name
      // performs no modification and no rename handling.
      if (myDelegate.getName().equals(name)) return;
      modifying(true);
      // The old name must be captured before the delegate is updated; handleRename needs both the
      // previous name and the element carrying the new one.
      String oldName = getName();
      myDelegate.setName(name);
      // Rename handling runs last, after the new name is stored, so anything it reads from this
      // element already sees the new name.
      DerbyGeneratedModelUtil.handleRename(this, oldName);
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
    public @NotNull DataType getDataType() {
      DataType dataType = myDelegate.getDataType();
      if (dataType == null) $$$reportNull$$$0(20);
      return dataType;
    }

    @Override
    public void setDataType(@NotNull DataType dataType) {
      if (dataType == null) $$$reportNull$$$0(21);
      // DataType is compared with equals, so an equal but distinct instance does not count as a
      // change.
      if (myDelegate.getDataType().equals(dataType)) return;
      modifying(true);
      myDelegate.setDataType(dataType);
    }

    @Override
    public boolean isNotNull() {
      return myDelegate.isNotNull();
    }

    @Override
    public void setNotNull(boolean notNull) {
      if (myDelegate.isNotNull() == notNull) return;
      modifying(true);
      myDelegate.setNotNull(notNull);
    }

    @Override
    public @Nullable SequenceIdentity getSequenceIdentity() {
      return myDelegate.getSequenceIdentity();
    }

    @Override
    public void setSequenceIdentity(@Nullable SequenceIdentity sequenceIdentity) {
      // eq is used instead of equals because both the stored and the incoming sequence identity
      // may be null.
      if (DerbyImplModel.eq(myDelegate.getSequenceIdentity(), sequenceIdentity)) return;
      modifying(true);
      myDelegate.setSequenceIdentity(sequenceIdentity);
    }

    @Override
    public @Nullable String getDefaultExpression() {
      return myDelegate.getDefaultExpression();
    }

    @Override
    public void setDefaultExpression(@Nullable String defaultExpression) {
      // The default expression is nullable on both sides, so the null-tolerant eq decides whether
      // anything changed.
      if (DerbyImplModel.eq(myDelegate.getDefaultExpression(), defaultExpression)) return;
      modifying(true);
      myDelegate.setDefaultExpression(defaultExpression);
    }
  }
}
