package com.intellij.database.dialects.hsql.model;

import com.intellij.database.model.BaseModel;
import com.intellij.database.model.DataType;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.SequenceIdentity;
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

//@formatter:off
public final class HsqlImplModel extends BaseModel implements HsqlModel {
  /**
   * Column element of an HSQL table. Simple properties are read and written through myDelegate;
   * derived behavior such as auto-increment, computed, naming and identity is routed to
   * HsqlGeneratedModelUtil.
   */
  static final class TableColumn extends BaseRegularNamedElement<HsqlTableColumn> implements HsqlTableColumn {
    private TableColumn(@NotNull BaseFamily<HsqlTableColumn, TableColumn> parentFamily, @Nullable HsqlTableColumn delegate) {
      super(parentFamily, delegate);
    }

    @Override
    public boolean isAutoInc() {
      return HsqlGeneratedModelUtil.isAutoInc(this);
    }

    @Override
    public void setAutoInc(boolean autoInc) {
      HsqlGeneratedModelUtil.setAutoInc(this, autoInc);
    }

    @Override
    public boolean isComputed() {
      return HsqlGeneratedModelUtil.isComputed(this);
    }

    @Override
    public void setComputed(boolean computed) {
      HsqlGeneratedModelUtil.setComputed(this, computed);
    }

    @Override
    public @NotNull ObjectKind getKind() {
      return ObjectKind.COLUMN;
    }

    @Override
    public @NotNull Table getParent() {
      // The parent family's owner is always a Table for a column, so this cast is expected to
      // hold.
      return (Table)this.getParentFamily().owner;
    }

    @Override
    public @NotNull BasePositioningNamingFamily<HsqlTableColumn, TableColumn> getParentFamily() {
      // Columns live in a positioning family, which is why getPosition and setPosition exist
      // alongside the name.
      return (BasePositioningNamingFamily<HsqlTableColumn, TableColumn>)super.getParentFamily();
    }

    @Override
    public @NotNull BasicElement getDasParent() {
      return getParent();
    }

    /**
     * A column is a leaf. It has no child families, so the child queries below return empty
     * results or null.
     */
    public boolean hasChildren() {
      return false;
    }

    @Override
    public @Nullable String getRealName() {
      return HsqlGeneratedModelUtil.getRealName(this);
    }

    @Override
    public @Nullable String getNaturalName() {
      return HsqlGeneratedModelUtil.getNaturalName(this);
    }

    @Override
    public @NotNull String identity() {
      // The default identity includes the surrogate part; call identity(false) to leave it out.
      return identity(true);
    }

    @Override
    public @NotNull Iterable<? extends BasicElement> getPredecessors() {
      return HsqlGeneratedModelUtil.getPredecessors(this);
    }

    @Override
    public boolean isElementSurrogate() {
      return HsqlGeneratedModelUtil.isElementSurrogate(this);
    }

    public @NotNull String calculateDisplayOrder() {
      return HsqlGeneratedModelUtil.calculateDisplayOrder(this);
    }

    public @NotNull String identity(boolean includingSurrogate) {
      return HsqlGeneratedModelUtil.identity(this, includingSurrogate);
    }

    public @NotNull String getDisplayName() {
      return HsqlGeneratedModelUtil.getDisplayName(this);
    }

    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      // Property export and import pass straight to the delegate without the unchanged-value check
      // or modifying(true) that the setters use.
      myDelegate.exportProperties(consumer);
    }
    @Override
    public void importProperties(@NotNull Map<String, String> _properties) {
      myDelegate.importProperties(_properties);
    }

    @Override
    public @NotNull JBIterable<? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      return HsqlGeneratedModelUtil.getDasChildren(this, kind);
    }

    @Override
    public @NotNull JBIterable<? extends BasicModElement> getChildren() {
      return JBIterable.empty();
    }

    /**
     * Returns null for every kind because a column owns no families.
     */
    @Override
    public @Nullable BaseFamily<?, ?> familyOf(@NotNull ObjectKind kind) {
      return null;
    }

    @Override
    public @NotNull List<ObjectKind> getFamilyKinds() {
      return Collections.emptyList();
    }

    @Override
    public @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      return Collections.emptyList();
    }

    @Override
    public short getPosition() {
      return myDelegate.getPosition();
    }

    @Override
    public void setPosition(short value) {
      // Each setter returns early when the value is unchanged, so modifying(true) runs only on a
      // real change and an identical write leaves the model unmodified.
      if (myDelegate.getPosition() == value) return;
      // modifying(true) is called before the delegate is updated, so it runs while the old value
      // is still in place.
      modifying(true);
      myDelegate.setPosition(value);
    }

    @Override
    public @NotNull String getName() {
      return myDelegate.getName();
    }

    @Override
    public void setName(@NotNull String name) {
      // Renaming to the current name is a no-op, so handleRename is not called and nothing is
      // marked modified.
      if (myDelegate.getName().equals(name)) return;
      modifying(true);
      // The old name has to be captured before the delegate changes, because handleRename receives
      // it after the new name is already set.
      String oldName = getName();
      myDelegate.setName(name);
      HsqlGeneratedModelUtil.handleRename(this, oldName);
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
      // eq is used here instead of equals because the comment may be null on either side.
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
      return myDelegate.getDataType();
    }

    @Override
    public void setDataType(@NotNull DataType dataType) {
      // The data type is non-null on both sides, so a plain equals call is enough.
      if (myDelegate.getDataType().equals(dataType)) return;
      modifying(true);
      myDelegate.setDataType(dataType);
    }

    @Override
    public boolean isNotNull() {
      return myDelegate.isNotNull();
    }

    @Override
    public void setNotNull(boolean value) {
      if (myDelegate.isNotNull() == value) return;
      modifying(true);
      myDelegate.setNotNull(value);
    }

    @Override
    public boolean isAutoCreated() {
      return HsqlGeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public @Nullable SequenceIdentity getSequenceIdentity() {
      return myDelegate.getSequenceIdentity();
    }

    @Override
    public void setSequenceIdentity(@Nullable SequenceIdentity value) {
      if (eq(myDelegate.getSequenceIdentity(), value)) return;
      modifying(true);
      myDelegate.setSequenceIdentity(value);
    }

    @Override
    public @Nullable String getDefaultExpression() {
      return myDelegate.getDefaultExpression();
    }

    @Override
    public void setDefaultExpression(@Nullable String value) {
      if (eq(myDelegate.getDefaultExpression(), value)) return;
      modifying(true);
      myDelegate.setDefaultExpression(value);
    }

    @Override
    public @Nullable HsqlSchema getSchema() {
      // A null table gives a null schema rather than an exception.
      HsqlTable ref = getTable();
      return ref != null ? ref.getSchema() : null;
    }

    @Override
    public BasicDatabase getDatabase() {
      // getParent is declared non-null, so the null branch only guards against a parent that
      // breaks that contract.
      BasicElement parent = getParent();
      return parent != null ? parent.getDatabase() : null;
    }

    @Override
    public @NotNull HsqlImplModel getModel() {
      return getParent().getModel();
    }
  }
}
