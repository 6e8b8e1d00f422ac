package com.intellij.database.dialects.cassandra.model;
import com.intellij.database.model.BaseModel;
import com.intellij.database.model.DataType;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.ObjectKind;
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

public final class CassImplModel extends BaseModel implements CassModel {

  /**
   * Column of a materialized view. Stored values (name, position, flags, data type) live in the
   * delegate, while derived values are computed through CassGeneratedModelUtil. This element never
   * has children of its own.
   */
  static final class MatViewColumn extends BaseRegularNamedElement<CassMatViewColumn> implements CassMatViewColumn {
    private MatViewColumn(@NotNull BaseFamily<CassMatViewColumn, MatViewColumn> parentFamily, @Nullable CassMatViewColumn delegate) {
      super(parentFamily, delegate);
    }

    @Override
    @NotNull
    public MatView getParent() {
      // The cast relies on a MatViewColumn only ever being placed in a family owned by a MatView.
      // Any other owner causes a ClassCastException.
      return (MatView)getParentFamily().owner;
    }

    @Override
    @NotNull
    public BasePositioningNamingFamily<CassMatViewColumn, MatViewColumn> getParentFamily() {
      // Narrows the family type to the positioning and naming family that columns are stored in.
      // Position and name lookups depend on this family type.
      return (BasePositioningNamingFamily<CassMatViewColumn, MatViewColumn>)super.getParentFamily();
    }

    @Override
    @NotNull
    public BasicElement getDasParent() {
      return getParent();
    }

    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> _consumer) {
      myDelegate.exportProperties(_consumer);
    }

    @Override
    public void importProperties(@NotNull Map<String, String> _properties) {
      myDelegate.importProperties(_properties);
    }

    @NotNull
    @Override
    public CassImplModel getModel() {
      return getParent().getModel();
    }

    @NotNull
    @Override
    public JBIterable<@NotNull ? extends BasicModElement> getDasChildren(@Nullable ObjectKind _kind) {
      // Unlike getChildren, which is always empty, child lookup by kind is delegated to the shared
      // utility.
      return CassGeneratedModelUtil.getDasChildren((BasicModElement)this, _kind);
    }

    @NotNull
    @Override
    public JBIterable<@NotNull ? extends BasicModElement> getChildren() {
      return JBIterable.empty();
    }

    @NotNull
    @Override
    public List<ObjectKind> getFamilyKinds() {
      return Collections.emptyList();
    }

    @NotNull
    @Override
    public List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      return Collections.emptyList();
    }

    public boolean hasChildren() {
      return false;
    }

    @Nullable
    @Override
    public String getRealName() {
      return CassGeneratedModelUtil.getRealName((BasicNamedElement)this);
    }

    @Nullable
    @Override
    public String getNaturalName() {
      return CassGeneratedModelUtil.getNaturalName((BasicNamedElement)this);
    }

    @NotNull
    @Override
    public String identity() {
      // Plain identity includes the surrogate part. Pass false to identity(boolean) to leave it
      // out.
      return identity(true);
    }

    @NotNull
    @Override
    public Iterable<? extends BasicElement> getPredecessors() {
      return CassGeneratedModelUtil.getPredecessors((BasicElement)this);
    }

    @Override
    public boolean isElementSurrogate() {
      return CassGeneratedModelUtil.isElementSurrogate(this);
    }

    @Override
    @NotNull
    public ObjectKind getKind() {
      return ObjectKind.COLUMN;
    }

    @NotNull
    public String calculateDisplayOrder() {
      return CassGeneratedModelUtil.calculateDisplayOrder((BasicArrangedElement)this);
    }

    @NotNull
    public String identity(boolean includingSurrogate) {
      return CassGeneratedModelUtil.identity((BasicElement)this, includingSurrogate);
    }

    @NotNull
    public String getDisplayName() {
      return CassGeneratedModelUtil.getDisplayName(this);
    }

    @Nullable
    @Override
    public String getComment() {
      return CassGeneratedModelUtil.getComment(this);
    }

    @Override
    public void setComment(@Nullable String comment) {
      CassGeneratedModelUtil.setComment(this, comment);
    }

    @Override
    public boolean isComputed() {
      return CassGeneratedModelUtil.isComputed(this);
    }

    @Override
    public void setComputed(boolean computed) {
      CassGeneratedModelUtil.setComputed(this, computed);
    }

    @Override
    public boolean isNotNull() {
      return CassGeneratedModelUtil.isNotNull(this);
    }

    @Override
    public void setNotNull(boolean notNull) {
      CassGeneratedModelUtil.setNotNull(this, notNull);
    }

    @Nullable
    @Override
    public String getDefaultExpression() {
      return CassGeneratedModelUtil.getDefaultExpression(this);
    }

    @Override
    public void setDefaultExpression(@Nullable String defaultExpression) {
      CassGeneratedModelUtil.setDefaultExpression(this, defaultExpression);
    }

    @Override
    public boolean isAutoCreated() {
      return CassGeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public BasicDatabase getDatabase() {
      BasicElement e = getParent();
      // getParent is declared @NotNull, so the null branch only guards against a broken invariant.
      BasicDatabase result = e != null ? e.getDatabase() : null;
      return result;
    }

    @Nullable
    @Override
    public CassSchema getSchema() {
      // The schema comes from the enclosing materialized view, and this returns null if no view is
      // found.
      CassMatView v = getMatView();
      CassSchema result = v != null ? v.getSchema() : null;
      return result;
    }

    @Nullable
    @Override
    public BaseFamily<?, ?> familyOf(@NotNull ObjectKind kind) {
      // A column owns no families, so every kind maps to null.
      return null;
    }

    @Override
    public short getPosition() {
      return myDelegate.getPosition();
    }

    @Override
    public void setPosition(short position) {
      // Setters on the delegate are guarded so that only a real change reaches the model.
      if (myDelegate.getPosition() == position) return;
      // Every setter follows the same order: compare, then modifying(true), then write to the
      // delegate. The modification is announced before the state changes.
      modifying(true);
      myDelegate.setPosition(position);
    }

    @NotNull
    @Override
    public String getName() {
      return myDelegate.getName();
    }

    @Override
    public void setName(@NotNull String name) {
      // A setter that would not change the value returns before calling modifying(true), so
      // writing the same value again does not mark the model as modified.
      if (myDelegate.getName().equals(name)) return;
      modifying(true);
      // The old name has to be read before the delegate is updated, because handleRename needs the
      // previous name.
      String oldName = getName();
      myDelegate.setName(name);
      // Rename handling runs only after the delegate already holds the new name.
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

    @NotNull
    @Override
    public DataType getDataType() {
      return myDelegate.getDataType();
    }

    @Override
    public void setDataType(@NotNull DataType dataType) {
      // Data types are compared with equals, so an equal but distinct DataType instance counts as
      // no change.
      if (myDelegate.getDataType().equals(dataType)) return;
      modifying(true);
      myDelegate.setDataType(dataType);
    }

  }
}
