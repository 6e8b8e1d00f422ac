package com.intellij.database.dialects.clickhouse.model;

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

@SuppressWarnings("MissingJavadoc")
public final class CHouseImplModel extends BaseModel implements CHouseModel {

  /**
   * Column of a materialized view. Stored values live in the delegate; this wrapper adds change
   * tracking, parent navigation and naming rules. It is a leaf: it has no child families or
   * children.
   */
  static final class MatViewColumn extends BaseRegularNamedElement<CHouseMatViewColumn> implements CHouseMatViewColumn {

    @Override
    public @NotNull MatView getParent() {
      // The owning family's owner is assumed to be a MatView; a column placed in any other family
      // fails here with a ClassCastException.
      return (MatView)getParentFamily().owner;
    }

    @Override
    public @NotNull BasePositioningNamingFamily<CHouseMatViewColumn, MatViewColumn> getParentFamily() {
      // Narrowing cast; columns are expected to sit only in a positioning naming family, which
      // keeps their order.
      return (BasePositioningNamingFamily<CHouseMatViewColumn, MatViewColumn>)super.getParentFamily();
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

    @Override
    public @NotNull JBIterable<@NotNull ? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      return CHouseGeneratedModelUtil.getDasChildren(this, kind);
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
      return CHouseGeneratedModelUtil.getRealName(this);
    }

    @Override
    public @Nullable String getNaturalName() {
      return CHouseGeneratedModelUtil.getNaturalName(this);
    }

    @Override
    public @NotNull String identity() {
      // The identity includes surrogate names by default.
      return identity(true);
    }

    @Override
    public @NotNull Iterable<? extends BasicElement> getPredecessors() {
      return CHouseGeneratedModelUtil.getPredecessors(this);
    }

    @Override
    public @NotNull boolean isElementSurrogate() {
      return CHouseGeneratedModelUtil.isElementSurrogate(this);
    }

    public @NotNull String calculateDisplayOrder() {
      return CHouseGeneratedModelUtil.calculateDisplayOrder(this);
    }

    public @NotNull String identity(boolean includingSurrogate) {
      return CHouseGeneratedModelUtil.identity(this, includingSurrogate);
    }

    @NotNull
    public String getDisplayName() {
      return CHouseGeneratedModelUtil.getDisplayName(this);
    }

    private MatViewColumn(@NotNull BaseFamily<CHouseMatViewColumn, MatViewColumn> parentFamily, @Nullable CHouseMatViewColumn delegate) {
      super(parentFamily, delegate);
    }

    @Override
    public @Nullable String getComment() {
      return CHouseGeneratedModelUtil.getComment(this);
    }

    @Override
    public void setComment(@Nullable String comment) {
      CHouseGeneratedModelUtil.setComment(this, comment);
    }

    @Override
    public boolean isComputed() {
      return CHouseGeneratedModelUtil.isComputed(this);
    }

    @Override
    public void setComputed(boolean computed) {
      CHouseGeneratedModelUtil.setComputed(this, computed);
    }

    @Override
    public boolean isAutoCreated() {
      return CHouseGeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public BasicDatabase getDatabase() {
      BasicElement parent = getParent();
      // The null check is defensive: getParent is declared @NotNull and always casts the family
      // owner.
      return parent != null ? parent.getDatabase() : null;
    }

    @Override
    public @Nullable CHouseSchema getSchema() {
      // The schema is reached through the materialized view; it is null when there is no view.
      CHouseMatView parent = getMatView();
      return parent != null ? parent.getSchema() : null;
    }

    @Override
    public @Nullable BaseFamily<?, ?> familyOf(@NotNull ObjectKind kind) {
      // No child kinds exist, so every lookup yields no family.
      return null;
    }

    @Override
    public @NotNull ObjectKind getKind() {
      return ObjectKind.COLUMN;
    }
    @Override
    public short getPosition() {
      // The delegate's position is narrowed to short; a value outside -32768..32767 wraps, for
      // example 40000 becomes -25536.
      return (short)myDelegate.getPosition();
    }
    @Override
    public void setPosition(short position) {
      // Each setter returns early when the value is unchanged, so modifying(true) runs only on a
      // real change. Assigning the same value therefore never marks the model modified.
      if (myDelegate.getPosition() == position) return;
      // Mark the element modified before the delegate changes, so the change is recorded while the
      // old state still holds.
      modifying(true);
      myDelegate.setPosition(position);
    }
    @Override
    public @NotNull String getName() {
      return (String)myDelegate.getName();
    }
    @Override
    public void setName(@NotNull String name) {
      // Compared with equals, so a name differing only in case counts as a change.
      if (myDelegate.getName().equals(name)) return;
      modifying(true);
      // The old name must be read before the delegate is updated, because handleRename needs both
      // the element's new name and its previous one.
      String oldName = getName();
      myDelegate.setName(name);
      CHouseGeneratedModelUtil.handleRename(this, oldName);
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
      return myDelegate.getDataType();
    }
    @Override
    public void setDataType(@NotNull DataType dataType) {
      // Data types are compared by equals, so an equal but distinct DataType instance does not
      // count as a change.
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
    public @Nullable String getDefaultExpression() {
      return myDelegate.getDefaultExpression();
    }
    @Override
    public void setDefaultExpression(@Nullable String defaultExpression) {
      // Null-tolerant comparison, since the default expression may be null on either side.
      if (CHouseImplModel.eq(myDelegate.getDefaultExpression(), defaultExpression)) return;
      modifying(true);
      myDelegate.setDefaultExpression(defaultExpression);
    }
  }
}
