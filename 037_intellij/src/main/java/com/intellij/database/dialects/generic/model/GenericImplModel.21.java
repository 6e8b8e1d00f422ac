package com.intellij.database.dialects.generic.model;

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

/**
 * Model element wrapper: each TableColumn sits over a GenericTableColumn delegate that holds the
 * actual property values, and the setters here add change tracking on top of it.
 */
public final class GenericImplModel extends BaseModel implements GenericModel {

  final static class TableColumn extends BaseRegularNamedElement<GenericTableColumn> implements GenericTableColumn {

    @NotNull
    @Override
    public ObjectKind getKind() {
      return ObjectKind.COLUMN;
    }

    /**
     * Private, so columns are created only from inside GenericImplModel; the delegate may be null
     * at construction time.
     */
    private TableColumn(@NotNull BaseFamily<GenericTableColumn, TableColumn> parentFamily, @Nullable GenericTableColumn delegate) {
      super(parentFamily, delegate);
    }

    @NotNull
    @Override
    public Table getParent() {
      // The owner of a column's family is assumed to be a Table; any other owner makes this cast
      // fail with ClassCastException.
      return (Table)getParentFamily().owner;
    }

    @NotNull
    @Override
    @SuppressWarnings("unchecked")
    public BasePositioningNamingFamily<GenericTableColumn, TableColumn> getParentFamily() {
      // The cast is unchecked, so it relies on columns being stored only in a positioning naming
      // family.
      return (BasePositioningNamingFamily<GenericTableColumn, TableColumn>)super.getParentFamily();
    }

    @NotNull
    @Override
    public BasicElement getDasParent() {
      return getParent();
    }

    /**
     * Export and import go straight to the delegate without calling modifying, so a bulk property
     * import is not recorded as a change here.
     */
    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      ((GenericTableColumn)myDelegate).exportProperties(consumer);
    }

    @Override
    public void importProperties(@NotNull Map<String, String> _properties) {
      ((GenericTableColumn)myDelegate).importProperties(_properties);
    }

    @NotNull
    @Override
    public GenericImplModel getModel() {
      return getParent().getModel();
    }

    @NotNull
    @Override
    public JBIterable<@NotNull ? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      return GenericGeneratedModelUtil.getDasChildren((BasicModElement)this, kind);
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
      return GenericGeneratedModelUtil.getRealName((BasicNamedElement)this);
    }

    @Nullable
    @Override
    public String getNaturalName() {
      return GenericGeneratedModelUtil.getNaturalName((BasicNamedElement)this);
    }

    @NotNull
    @Override
    public String identity() {
      // Same as identity(true): surrogate parts are included in the identity string.
      return identity(true);
    }

    @NotNull
    @Override
    public Iterable<? extends BasicElement> getPredecessors() {
      return GenericGeneratedModelUtil.getPredecessors((BasicElement)this);
    }

    @NotNull
    @Override
    public boolean isElementSurrogate() {
      return GenericGeneratedModelUtil.isElementSurrogate(this);
    }

    @NotNull
    public String calculateDisplayOrder() {
      return GenericGeneratedModelUtil.calculateDisplayOrder((BasicArrangedElement)this);
    }

    @NotNull
    public String identity(boolean includingSurrogate) {
      return GenericGeneratedModelUtil.identity((BasicElement)this, includingSurrogate);
    }

    @NotNull
    public String getDisplayName() {
      return GenericGeneratedModelUtil.getDisplayName(this);
    }

    @Override
    public boolean isAutoInc() {
      return GenericGeneratedModelUtil.isAutoInc(this);
    }

    @Override
    public void setAutoInc(boolean autoInc) {
      GenericGeneratedModelUtil.setAutoInc(this, autoInc);
    }

    @Override
    public boolean isComputed() {
      return GenericGeneratedModelUtil.isComputed(this);
    }

    @Override
    public void setComputed(boolean computed) {
      GenericGeneratedModelUtil.setComputed(this, computed);
    }

    @Override
    public boolean isAutoCreated() {
      return GenericGeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public BasicDatabase getDatabase() {
      BasicElement parent = getParent();
      // getParent is declared @NotNull, so in practice this null check is a defensive guard.
      return parent != null ? parent.getDatabase() : null;
    }

    @Nullable
    @Override
    public GenericSchema getSchema() {
      GenericTable table = getTable();
      // If there is no table, the column has no schema and this returns null.
      return table != null ? table.getSchema() : null;
    }

    @Nullable
    @Override
    public BaseFamily<?, ?> familyOf(@NotNull ObjectKind kind) {
      // Columns have no child families, so every kind maps to null; this matches getFamilies and
      // getFamilyKinds being empty and hasChildren returning false.
      return null;
    }

    @Override
    public short getPosition() {
      return ((GenericTableColumn)myDelegate).getPosition();
    }

    @Override
    public void setPosition(short position) {
      // Every setter returns early when the value is unchanged, so modifying(true) is called only
      // when something actually changes; calling the setter with the same value is a no-op.
      if (((GenericTableColumn)myDelegate).getPosition() == position) return;
      modifying(true);
      ((GenericTableColumn)myDelegate).setPosition(position);
    }

    @NotNull
    @Override
    public String getName() {
      return ((GenericTableColumn)myDelegate).getName();
    }

    @Override
    public void setName(@NotNull String name) {
      // The comparison uses equals on the current name, so the delegate's name must never be null
      // even though the value passed in is @NotNull.
      if (((GenericTableColumn)myDelegate).getName().equals(name)) return;
      modifying(true);
      // The old name has to be read before the delegate is updated, because handleRename needs the
      // previous name once the new one is already in place.
      String oldName = getName();
      ((GenericTableColumn)myDelegate).setName(name);
      // handleRename runs after the new name is stored, so it sees both names: the current one and
      // the old one.
      GenericGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameSurrogate() {
      return ((GenericTableColumn)myDelegate).isNameSurrogate();
    }

    @Override
    public void setNameSurrogate(boolean nameSurrogate) {
      if (((GenericTableColumn)myDelegate).isNameSurrogate() == nameSurrogate) return;
      modifying(true);
      ((GenericTableColumn)myDelegate).setNameSurrogate(nameSurrogate);
    }

    @Override
    public boolean isNameScripted() {
      return ((GenericTableColumn)myDelegate).isNameScripted();
    }

    @Override
    public void setNameScripted(boolean nameScripted) {
      if (((GenericTableColumn)myDelegate).isNameScripted() == nameScripted) return;
      modifying(true);
      ((GenericTableColumn)myDelegate).setNameScripted(nameScripted);
    }

    @Override
    public boolean isNameQuoted() {
      return ((GenericTableColumn)myDelegate).isNameQuoted();
    }

    @Override
    public void setNameQuoted(boolean nameQuoted) {
      if (((GenericTableColumn)myDelegate).isNameQuoted() == nameQuoted) return;
      modifying(true);
      ((GenericTableColumn)myDelegate).setNameQuoted(nameQuoted);
    }

    @Nullable
    @Override
    public String getComment() {
      return ((GenericTableColumn)myDelegate).getComment();
    }

    @Override
    public void setComment(@Nullable String comment) {
      // eq is used instead of equals because the comment may be null on either side.
      if (GenericImplModel.eq(((GenericTableColumn)myDelegate).getComment(), comment)) return;
      modifying(true);
      ((GenericTableColumn)myDelegate).setComment(comment);
    }

    @Override
    public boolean isOutdated() {
      return ((GenericTableColumn)myDelegate).isOutdated();
    }

    @Override
    public void setOutdated(boolean outdated) {
      if (((GenericTableColumn)myDelegate).isOutdated() == outdated) return;
      modifying(true);
      ((GenericTableColumn)myDelegate).setOutdated(outdated);
    }

    @NotNull
    @Override
    public DataType getDataType() {
      return ((GenericTableColumn)myDelegate).getDataType();
    }

    @Override
    public void setDataType(@NotNull DataType dataType) {
      // The data type is @NotNull, so a plain equals call on the current value works here.
      if (((GenericTableColumn)myDelegate).getDataType().equals(dataType)) return;
      modifying(true);
      ((GenericTableColumn)myDelegate).setDataType(dataType);
    }

    @Override
    public boolean isNotNull() {
      return ((GenericTableColumn)myDelegate).isNotNull();
    }

    @Override
    public void setNotNull(boolean notNull) {
      if (((GenericTableColumn)myDelegate).isNotNull() == notNull) return;
      modifying(true);
      ((GenericTableColumn)myDelegate).setNotNull(notNull);
    }

    @Nullable
    @Override
    public SequenceIdentity getSequenceIdentity() {
      return ((GenericTableColumn)myDelegate).getSequenceIdentity();
    }

    @Override
    public void setSequenceIdentity(@Nullable SequenceIdentity sequenceIdentity) {
      // The sequence identity is nullable, so this compares through eq rather than equals.
      if (GenericImplModel.eq(((GenericTableColumn)myDelegate).getSequenceIdentity(), sequenceIdentity)) return;
      modifying(true);
      ((GenericTableColumn)myDelegate).setSequenceIdentity(sequenceIdentity);
    }

    @Nullable
    @Override
    public String getDefaultExpression() {
      return ((GenericTableColumn)myDelegate).getDefaultExpression();
    }

    @Override
    public void setDefaultExpression(@Nullable String defaultExpression) {
      if (GenericImplModel.eq(((GenericTableColumn)myDelegate).getDefaultExpression(), defaultExpression)) return;
      modifying(true);
      ((GenericTableColumn)myDelegate).setDefaultExpression(defaultExpression);
    }
  }
}
