package com.intellij.database.dialects.snowflake.model;

import com.intellij.database.model.BaseModel;
import com.intellij.database.model.DataType;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicDatabase;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.families.ModFamily;
import com.intellij.util.containers.JBIterable;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Leaf element of the model: a view column has no child families, and its stored properties are
 * read from and written to the delegate.
 */
public final class SFlakeImplModel extends BaseModel implements SFlakeModel {

  // A column of a view; its own properties are kept in the delegate.
  static final class ViewColumn extends BaseRegularNamedElement<SFlakeViewColumn> implements SFlakeViewColumn {
    @Override
    public @NotNull ObjectKind getKind() {
      ObjectKind objectKind = ObjectKind.COLUMN;
      if (objectKind == null) $$$reportNull$$$0(0);
      return objectKind;
    }

    private ViewColumn(@NotNull BaseFamily<SFlakeViewColumn, ViewColumn> parentFamily, @Nullable SFlakeViewColumn delegate) {
      super(parentFamily, delegate);
    }

    @Override
    public @NotNull View getParent() {
      // The owner of the parent family is cast to View, so this column is only valid inside a
      // family owned by a view.
      View parent = (View)getParentFamily().owner;
      if (parent == null) $$$reportNull$$$0(2);
      return parent;
    }

    @Override
    public @NotNull BasePositioningNamingFamily<SFlakeViewColumn, ViewColumn> getParentFamily() {
      BasePositioningNamingFamily<SFlakeViewColumn, ViewColumn> family = (BasePositioningNamingFamily<SFlakeViewColumn, ViewColumn>)super.getParentFamily();
      if (family == null) $$$reportNull$$$0(3);
      return family;
    }

    @Override
    public @NotNull BasicElement getDasParent() {
      View parent = getParent();
      if (parent == null) $$$reportNull$$$0(4);
      return parent;
    }

    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      if (consumer == null) $$$reportNull$$$0(5);
      myDelegate.exportProperties(consumer);
    }

    @Override
    public void importProperties(@NotNull Map<String, String> properties) {
      if (properties == null) $$$reportNull$$$0(6);
      myDelegate.importProperties(properties);
    }

    @Override
    public @NotNull SFlakeImplModel getModel() {
      // The model is not stored here; it is reached through the parent view on every call.
      SFlakeImplModel model = getParent().getModel();
      if (model == null) $$$reportNull$$$0(7);
      return model;
    }

    @Override
    public @NotNull JBIterable<? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      JBIterable<? extends BasicModElement> iterable = SFlakeGeneratedModelUtil.getDasChildren(this, kind);
      if (iterable == null) $$$reportNull$$$0(8);
      return iterable;
    }

    @Override
    public @NotNull JBIterable<? extends BasicModElement> getChildren() {
      // Always empty, matching hasChildren, getFamilies and familyOf below.
      JBIterable<? extends BasicModElement> iterable = JBIterable.empty();
      if (iterable == null) $$$reportNull$$$0(9);
      return iterable;
    }

    @Override
    public @NotNull List<ObjectKind> getFamilyKinds() {
      List<ObjectKind> list = Collections.emptyList();
      if (list == null) $$$reportNull$$$0(10);
      return list;
    }

    @Override
    public @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      List<? extends ModFamily<? extends BasicModElement>> list = Collections.emptyList();
      if (list == null) $$$reportNull$$$0(11);
      return list;
    }

    public boolean hasChildren() {
      return false;
    }

    @Override
    public @Nullable String getRealName() {
      return SFlakeGeneratedModelUtil.getRealName(this);
    }

    @Override
    public @Nullable String getNaturalName() {
      return SFlakeGeneratedModelUtil.getNaturalName(this);
    }

    @Override
    public @NotNull String identity() {
      // The no-argument identity includes the surrogate part.
      String identity = identity(true);
      if (identity == null) $$$reportNull$$$0(12);
      return identity;
    }

    @Override
    public @NotNull Iterable<? extends BasicElement> getPredecessors() {
      JBIterable<? extends BasicElement> predecessors = SFlakeGeneratedModelUtil.getPredecessors(this);
      if (predecessors == null) $$$reportNull$$$0(13);
      return predecessors;
    }

    @Override
    public @NotNull boolean isElementSurrogate() {
      return SFlakeGeneratedModelUtil.isElementSurrogate(this);
    }

    public @NotNull String calculateDisplayOrder() {
      String order = SFlakeGeneratedModelUtil.calculateDisplayOrder(this);
      if (order == null) $$$reportNull$$$0(14);
      return order;
    }

    public @NotNull String identity(boolean includingSurrogate) {
      String identity = SFlakeGeneratedModelUtil.identity(this, includingSurrogate);
      if (identity == null) $$$reportNull$$$0(15);
      return identity;
    }

    public @NotNull String getDisplayName() {
      String name = SFlakeGeneratedModelUtil.getDisplayName(this);
      if (name == null) $$$reportNull$$$0(16);
      return name;
    }

    @Override
    public boolean isNotNull() {
      return SFlakeGeneratedModelUtil.isNotNull(this);
    }

    @Override
    public void setNotNull(boolean notNull) {
      SFlakeGeneratedModelUtil.setNotNull(this, notNull);
    }

    @Override
    public @Nullable String getDefaultExpression() {
      return SFlakeGeneratedModelUtil.getDefaultExpression(this);
    }

    @Override
    public void setDefaultExpression(@Nullable String defaultExpression) {
      SFlakeGeneratedModelUtil.setDefaultExpression(this, defaultExpression);
    }

    @Override
    public boolean isComputed() {
      return SFlakeGeneratedModelUtil.isComputed(this);
    }

    @Override
    public void setComputed(boolean computed) {
      SFlakeGeneratedModelUtil.setComputed(this, computed);
    }

    @Override
    public boolean isAutoCreated() {
      return SFlakeGeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public BasicDatabase getDatabase() {
      BasicElement parent = getParent();
      return parent == null ? null : parent.getDatabase();
    }

    @Override
    public @Nullable SFlakeSchema getSchema() {
      SFlakeView view = getView();
      return view == null ? null : view.getSchema();
    }

    @Override
    public @Nullable BaseFamily<?, ?> familyOf(@NotNull ObjectKind kind) {
      if (kind == null) $$$reportNull$$$0(17);
      // Returns null for every kind, because a view column owns no families.
      return null;
    }

    @Override
    public short getPosition() {
      return myDelegate.getPosition();
    }

    @Override
    public void setPosition(short value) {
      // Setters return early when the value is unchanged, so modifying(true) is only called for a
      // real change; it runs before the delegate is updated.
      if (myDelegate.getPosition() == value) return;
      modifying(true);
      myDelegate.setPosition(value);
    }

    @Override
    public @NotNull String getName() {
      String name = myDelegate.getName();
      if (name == null) $$$reportNull$$$0(18);
      return name;
    }

    @Override
    public void setName(@NotNull String value) {
      if (value == null) $$$reportNull$$$0(19);
      // Setting the name the column already has does nothing; it neither marks the model modified
      // nor runs rename handling.
      if (myDelegate.getName().equals(value)) return;
      modifying(true);
      // The old name must be read before the delegate changes, because getName reads the delegate;
      // handleRename then receives it along with the renamed element.
      String oldRealName = getName();
      myDelegate.setName(value);
      SFlakeGeneratedModelUtil.handleRename(this, oldRealName);
    }

    @Override
    public boolean isNameSurrogate() {
      return myDelegate.isNameSurrogate();
    }

    @Override
    public void setNameSurrogate(boolean value) {
      if (myDelegate.isNameSurrogate() == value) return;
      modifying(true);
      myDelegate.setNameSurrogate(value);
    }

    @Override
    public boolean isNameScripted() {
      return myDelegate.isNameScripted();
    }

    @Override
    public void setNameScripted(boolean value) {
      if (myDelegate.isNameScripted() == value) return;
      modifying(true);
      myDelegate.setNameScripted(value);
    }

    @Override
    public boolean isNameQuoted() {
      return myDelegate.isNameQuoted();
    }

    @Override
    public void setNameQuoted(boolean value) {
      if (myDelegate.isNameQuoted() == value) return;
      modifying(true);
      myDelegate.setNameQuoted(value);
    }

    @Override
    public @Nullable String getComment() {
      return myDelegate.getComment();
    }

    @Override
    public void setComment(@Nullable String value) {
      // eq is used rather than equals because both the stored comment and the new value may be
      // null.
      if (eq(myDelegate.getComment(), value)) return;
      modifying(true);
      myDelegate.setComment(value);
    }

    @Override
    public boolean isOutdated() {
      return myDelegate.isOutdated();
    }

    @Override
    public void setOutdated(boolean value) {
      if (myDelegate.isOutdated() == value) return;
      modifying(true);
      myDelegate.setOutdated(value);
    }

    @Override
    public @NotNull DataType getDataType() {
      DataType dataType = myDelegate.getDataType();
      if (dataType == null) $$$reportNull$$$0(20);
      return dataType;
    }

    @Override
    public void setDataType(@NotNull DataType value) {
      if (value == null) $$$reportNull$$$0(21);
      // The data type is compared by equals, so an equal but distinct DataType instance is not
      // written and does not mark the model modified.
      if (myDelegate.getDataType().equals(value)) return;
      modifying(true);
      myDelegate.setDataType(value);
    }
  }
}
