package com.intellij.database.dialects.cassandra.model;

import com.intellij.database.model.BaseModel;
import com.intellij.database.model.DataType;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.SequenceIdentity;
import com.intellij.database.model.basic.BasicArrangedElement;
import com.intellij.database.model.basic.BasicDatabase;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicModIndex;
import com.intellij.database.model.basic.BasicNamedElement;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.properties.SourceError;
import com.intellij.util.Functions;
import com.intellij.util.containers.JBIterable;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Model elements for the Cassandra dialect. Each element wraps a delegate that holds its state,
 * and every setter reports the change through modifying(true) before it writes.
 */
public final class CassImplModel extends BaseModel implements CassModel {

  /**
   * A table column is a leaf. It has no child families, so getChildren, getFamilies and familyOf
   * are all empty or null.
   */
  static final class TableColumn extends BaseModel.BaseRegularNamedElement<CassTableColumn>
    implements CassTableColumn {

    @Override
    @NotNull
    public ObjectKind getKind() {
      return ObjectKind.COLUMN;
    }

    private TableColumn(@NotNull BaseFamily<CassTableColumn, TableColumn> parentFamily,
                        @Nullable CassTableColumn delegate) {
      super(parentFamily, delegate);
    }

    @Override
    @NotNull
    public Table getParent() {
      // The owner of a column's family is always the Table that created it, so this cast holds as
      // long as columns are only made through Table's column family.
      return (Table)this.getParentFamily().owner;
    }

    @Override
    @NotNull
    public BasePositioningNamingFamily<CassTableColumn, TableColumn> getParentFamily() {
      // Columns are kept in a positioning family so that their order, as given by getPosition, is
      // preserved. The narrowing cast depends on that.
      return (BasePositioningNamingFamily<CassTableColumn, TableColumn>)super.getParentFamily();
    }

    @Override
    @NotNull
    public BasicElement getDasParent() {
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
    @NotNull
    public CassImplModel getModel() {
      return getParent().getModel();
    }

    @Override
    @NotNull
    public JBIterable<? extends BasicModElement> getDasChildren(@Nullable ObjectKind _kind) {
      return CassGeneratedModelUtil.getDasChildren((BasicModElement)this, _kind);
    }

    @NotNull
    @Override
    public JBIterable<? extends BasicModElement> getChildren() {
      return JBIterable.empty();
    }

    @Override
    @NotNull
    public List<ObjectKind> getFamilyKinds() {
      return Collections.emptyList();
    }

    @Override
    @NotNull
    public List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      return Collections.emptyList();
    }

    public boolean hasChildren() {
      return false;
    }

    @Override
    @Nullable
    public String getRealName() {
      return CassGeneratedModelUtil.getRealName((BasicNamedElement)this);
    }

    @Override
    @Nullable
    public String getNaturalName() {
      return CassGeneratedModelUtil.getNaturalName((BasicNamedElement)this);
    }

    @Override
    @NotNull
    public String identity() {
      // The no-argument form passes true, so the identity is computed with surrogate handling
      // turned on.
      return identity(true);
    }

    @Override
    @NotNull
    public Iterable<? extends BasicElement> getPredecessors() {
      return CassGeneratedModelUtil.getPredecessors((BasicElement)this);
    }

    @Override
    @NotNull
    public boolean isElementSurrogate() {
      return CassGeneratedModelUtil.isElementSurrogate(this);
    }

    @NotNull
    public String calculateDisplayOrder() {
      return CassGeneratedModelUtil.calculateDisplayOrder((BasicArrangedElement)this);
    }

    @NotNull
    public String identity(boolean _surrogate) {
      return CassGeneratedModelUtil.identity((BasicElement)this, _surrogate);
    }

    @NotNull
    public String getDisplayName() {
      return CassGeneratedModelUtil.getDisplayName(this);
    }

    @Override
    @Nullable
    public String getComment() {
      return CassGeneratedModelUtil.getComment(this);
    }

    @Override
    public void setComment(@Nullable String _comment) {
      CassGeneratedModelUtil.setComment(this, _comment);
    }

    @Override
    public boolean isComputed() {
      return CassGeneratedModelUtil.isComputed(this);
    }

    @Override
    public void setComputed(boolean _computed) {
      CassGeneratedModelUtil.setComputed(this, _computed);
    }

    @Override
    public boolean isAutoInc() {
      return CassGeneratedModelUtil.isAutoInc(this);
    }

    @Override
    public void setAutoInc(boolean _autoInc) {
      CassGeneratedModelUtil.setAutoInc(this, _autoInc);
    }

    @Override
    @Nullable
    public SequenceIdentity getSequenceIdentity() {
      return CassGeneratedModelUtil.getSequenceIdentity(this);
    }

    @Override
    public void setSequenceIdentity(@Nullable SequenceIdentity _sequenceIdentity) {
      CassGeneratedModelUtil.setSequenceIdentity(this, _sequenceIdentity);
    }

    @Override
    public boolean isNotNull() {
      return CassGeneratedModelUtil.isNotNull(this);
    }

    @Override
    public void setNotNull(boolean _notNull) {
      CassGeneratedModelUtil.setNotNull(this, _notNull);
    }

    @Override
    @Nullable
    public String getDefaultExpression() {
      return CassGeneratedModelUtil.getDefaultExpression(this);
    }

    @Override
    public void setDefaultExpression(@Nullable String _defaultExpression) {
      CassGeneratedModelUtil.setDefaultExpression(this, _defaultExpression);
    }

    @Override
    public boolean isAutoCreated() {
      return CassGeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public BasicDatabase getDatabase() {
      BasicElement parent = getParent();
      // getParent is declared @NotNull, so this check only matters if a column exists while
      // detached from its table.
      return parent != null ? parent.getDatabase() : null;
    }

    @Override
    @Nullable
    public CassSchema getSchema() {
      CassTable table = getTable();
      // The schema is reached through getTable rather than getParent. The result is null when no
      // table resolves.
      return table != null ? table.getSchema() : null;
    }

    @Nullable
    @Override
    public BaseFamily<?, ?> familyOf(@NotNull ObjectKind kind) {
      return null;
    }

    @Override
    public short getPosition() {
      return myDelegate.getPosition();
    }

    @Override
    public void setPosition(short _position) {
      // When the value is unchanged, the method returns early so that modifying is not triggered
      // and no change is recorded. The other setters on this delegate follow the same pattern.
      if (myDelegate.getPosition() == _position) return;
      modifying(true);
      myDelegate.setPosition(_position);
    }

    @Override
    @NotNull
    public String getName() {
      return myDelegate.getName();
    }

    @Override
    public void setName(@NotNull String _name) {
      if (myDelegate.getName().equals(_name)) return;
      // modifying(true) must run before the delegate is written, so the change is registered while
      // the old state is still in place.
      modifying(true);
      // The old name is read before the delegate changes, so that handleRename can update any
      // references that were keyed by the previous name.
      final String _oldValue = getName();

      myDelegate.setName(_name);
      CassGeneratedModelUtil.handleRename(this, _oldValue);
    }

    @Override
    public boolean isNameSurrogate() {
      return myDelegate.isNameSurrogate();
    }

    @Override
    public void setNameSurrogate(boolean _nameSurrogate) {
      if (myDelegate.isNameSurrogate() == _nameSurrogate) return;
      modifying(true);
      myDelegate.setNameSurrogate(_nameSurrogate);
    }

    @Override
    public boolean isNameScripted() {
      return myDelegate.isNameScripted();
    }

    @Override
    public void setNameScripted(boolean _nameScripted) {
      if (myDelegate.isNameScripted() == _nameScripted) return;
      modifying(true);
      myDelegate.setNameScripted(_nameScripted);
    }

    @Override
    public boolean isNameQuoted() {
      return myDelegate.isNameQuoted();
    }

    @Override
    public void setNameQuoted(boolean _nameQuoted) {
      if (myDelegate.isNameQuoted() == _nameQuoted) return;
      modifying(true);
      myDelegate.setNameQuoted(_nameQuoted);
    }

    @Override
    public boolean isOutdated() {
      return myDelegate.isOutdated();
    }

    @Override
    public void setOutdated(boolean _outdated) {
      if (myDelegate.isOutdated() == _outdated) return;
      modifying(true);
      myDelegate.setOutdated(_outdated);
    }

    @Override
    @NotNull
    public DataType getDataType() {
      return myDelegate.getDataType();
    }

    @Override
    public void setDataType(@NotNull DataType _dataType) {
      // DataType is compared with equals rather than by reference. A new DataType instance with
      // the same value therefore counts as no change.
      if (myDelegate.getDataType().equals(_dataType)) return;
      modifying(true);
      myDelegate.setDataType(_dataType);
    }

    @Override
    public boolean isStaticColumn() {
      return myDelegate.isStaticColumn();
    }

    @Override
    public void setStaticColumn(boolean _isStaticColumn) {
      if (myDelegate.isStaticColumn() == _isStaticColumn) return;
      modifying(true);
      myDelegate.setStaticColumn(_isStaticColumn);
    }

  }

  /**
   * A materialized view owned by a Schema. Its children live in two families, keys and columns.
   */
  static final class MatView extends BaseModel.BaseRegularNamedElement<CassMatView>
    implements CassMatView {

    /**
     * Each family creates its elements through the constructor reference it is given. The view
     * passes itself in as the owner, and the children rely on that when they cast back in
     * getParent.
     */
    private final BaseNamingFamily<? extends CassKey, Key> myKeys =
      new BaseNamingFamily<>(this, ObjectKind.KEY, Key::new);
    /**
     * The raw BasePositioningNamingFamily constructor is used to fit the wildcard element type,
     * which is why the unchecked warning is suppressed. Column order is kept by position, the same
     * way as in table columns.
     */
    @SuppressWarnings("unchecked")
    private final BasePositioningNamingFamily<? extends CassMatViewColumn, MatViewColumn> myColumns =
      new BasePositioningNamingFamily(this, ObjectKind.COLUMN, MatViewColumn::new);

    @Override
    @NotNull
    public ObjectKind getKind() {
      return ObjectKind.MAT_VIEW;
    }

    private MatView(@NotNull BaseFamily<CassMatView, MatView> parentFamily,
                    @Nullable CassMatView delegate) {
      super(parentFamily, delegate);
    }

    @Override
    @NotNull
    public Schema getParent() {
      return (Schema)this.getParentFamily().owner;
    }

    @Override
    @NotNull
    public BaseNamingFamily<CassMatView, MatView> getParentFamily() {
      return (BaseNamingFamily<CassMatView, MatView>)super.getParentFamily();
    }

    @Override
    @NotNull
    public BasicElement getDasParent() {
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
    @NotNull
    public CassImplModel getModel() {
      return getParent().getModel();
    }

    @Override
    @NotNull
    public JBIterable<? extends BasicModElement> getDasChildren(@Nullable ObjectKind _kind) {
      return CassGeneratedModelUtil.getDasChildren((BasicModElement)this, _kind);
    }

    @NotNull
    @Override
    public JBIterable<? extends BasicModElement> getChildren() {
      // Children are the concatenation of every family, in the order returned by getFamilies: keys
      // first, then columns.
      return JBIterable.from(getFamilies()).flatten(Functions.id());
    }

    @Override
    @NotNull
    public List<ObjectKind> getFamilyKinds() {
      // This list must match getFamilies entry for entry, KEY with myKeys and COLUMN with
      // myColumns.
      return Arrays.asList(ObjectKind.KEY, ObjectKind.COLUMN);
    }

    @Override
    @NotNull
    public List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      return Arrays.asList(myKeys, myColumns);
    }

    public boolean hasChildren() {
      // The view has children if at least one of its two families is non-empty.
      return !myKeys.isEmpty() ||
             !myColumns.isEmpty();
    }

    @Override
    @Nullable
    public String getRealName() {
      return CassGeneratedModelUtil.getRealName((BasicNamedElement)this);
    }

    @Override
    @Nullable
    public String getNaturalName() {
      return CassGeneratedModelUtil.getNaturalName((BasicNamedElement)this);
    }

    @Override
    @NotNull
    public String identity() {
      return identity(true);
    }

    @Override
    @NotNull
    public Iterable<? extends BasicElement> getPredecessors() {
      return CassGeneratedModelUtil.getPredecessors((BasicElement)this);
    }

    @Override
    @NotNull
    public boolean isElementSurrogate() {
      return CassGeneratedModelUtil.isElementSurrogate(this);
    }

    @NotNull
    public String calculateDisplayOrder() {
      // Unlike TableColumn, which passes itself as a BasicArrangedElement, this call passes the
      // view as a plain BasicElement, so a different overload of calculateDisplayOrder is chosen.
      return CassGeneratedModelUtil.calculateDisplayOrder((BasicElement)this);
    }

    @NotNull
    public String identity(boolean _surrogate) {
      return CassGeneratedModelUtil.identity((BasicElement)this, _surrogate);
    }

    @NotNull
    public String getDisplayName() {
      return CassGeneratedModelUtil.getDisplayName(this);
    }

    @Override
    public boolean isInvalid() {
      return CassGeneratedModelUtil.isInvalid(this);
    }

    @Override
    public void setInvalid(boolean _invalid) {
      CassGeneratedModelUtil.setInvalid(this, _invalid);
    }

    @Override
    public boolean isObfuscated() {
      return CassGeneratedModelUtil.isObfuscated(this);
    }

    @Override
    public void setObfuscated(boolean _obfuscated) {
      CassGeneratedModelUtil.setObfuscated(this, _obfuscated);
    }

    @Override
    public boolean isWithDebugInfo() {
      return CassGeneratedModelUtil.isWithDebugInfo(this);
    }

    @Override
    public void setWithDebugInfo(boolean _withDebugInfo) {
      CassGeneratedModelUtil.setWithDebugInfo(this, _withDebugInfo);
    }

    @Override
    @NotNull
    public List<SourceError> getErrors() {
      return CassGeneratedModelUtil.getErrors(this);
    }

    @Override
    public void setErrors(@NotNull List<SourceError> _errors) {
      CassGeneratedModelUtil.setErrors(this, _errors);
    }

    public void setErrors(SourceError... _errors) {
      // This varargs convenience wraps the array with Arrays.asList, so the list is backed by the
      // array passed in. With no arguments, an empty list is set.
      setErrors(Arrays.asList(_errors));
    }

    @Override
    public boolean isSystem() {
      return CassGeneratedModelUtil.isSystem(this);
    }

    @Override
    public void setSystem(boolean _system) {
      CassGeneratedModelUtil.setSystem(this, _system);
    }

    @Override
    public boolean isTemporary() {
      return CassGeneratedModelUtil.isTemporary(this);
    }

    @Override
    public void setTemporary(boolean _temporary) {
      CassGeneratedModelUtil.setTemporary(this, _temporary);
    }

    @Override
    public boolean isAutoCreated() {
      return CassGeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public BasicDatabase getDatabase() {
      BasicElement parent = getParent();
      return parent != null ? parent.getDatabase() : null;
    }

    @Override
    @NotNull
    public ModFamily<? extends BasicModIndex> getIndices() {
      // Materialized views have no index family here. A shared empty family is returned instead of
      // null.
      return NullFamily.INSTANCE;
    }

  }

}
