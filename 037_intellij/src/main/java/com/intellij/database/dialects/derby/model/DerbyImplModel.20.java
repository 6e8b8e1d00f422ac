package com.intellij.database.dialects.derby.model;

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

public final class DerbyImplModel extends BaseModel implements DerbyModel {


  // ViewColumn

  static final class ViewColumn extends BaseRegularNamedElement<DerbyViewColumn> implements DerbyViewColumn {

    // Objects

    @Override
    public ObjectKind getKind() {
      return ObjectKind.COLUMN;
    }

    /**
     * The delegate is marked nullable here, but every accessor casts and dereferences myDelegate,
     * so any property call on a column built with null fails with NullPointerException.
     */
    private ViewColumn(BaseFamily<DerbyViewColumn, ViewColumn> parentFamily, @Nullable DerbyViewColumn delegate) {
      super(parentFamily, delegate);
    }

    @Override
    public View getParent() {
      // The owner of the parent family is cast to View, so a view column must only be created
      // inside a family owned by a View; any other owner fails with ClassCastException.
      return (View)getParentFamily().owner;
    }

    @Override
    public BasePositioningNamingFamily<DerbyViewColumn, ViewColumn> getParentFamily() {
      // Narrows the family type to the positioning and naming family so callers get the position-
      // and name-aware API; the cast holds only if the column was built with such a family.
      return (BasePositioningNamingFamily<DerbyViewColumn, ViewColumn>)super.getParentFamily();
    }

    @Override
    public BasicElement getDasParent() {
      return getParent();
    }

    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      ((DerbyViewColumn)myDelegate).exportProperties(consumer);
    }

    @Override
    public void importProperties(@NotNull Map<String,String> _properties) {
      ((DerbyViewColumn)myDelegate).importProperties(_properties);
    }

    @Override
    public DerbyImplModel getModel() {
      return getParent().getModel();
    }

    @Override
    @NotNull
    public JBIterable<? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      return DerbyGeneratedModelUtil.getDasChildren(this, kind);
    }

    /**
     * A view column is a leaf: it has no child families, so the children, family kinds and
     * families are all empty, and familyOf returns null for every kind.
     */
    @Override
    @NotNull
    public JBIterable<? extends BasicModElement> getChildren() {
      return JBIterable.empty();
    }

    @Override
    public List<ObjectKind> getFamilyKinds() {
      return Collections.emptyList();
    }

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
      return DerbyGeneratedModelUtil.getRealName(this);
    }

    @Override
    public String getNaturalName() {
      return DerbyGeneratedModelUtil.getNaturalName(this);
    }

    @NotNull
    @Override
    public String identity() {
      // The default identity includes the surrogate part; call identity(false) to leave it out.
      return identity(true);
    }

    @Override
    public Iterable<? extends BasicElement> getPredecessors() {
      return DerbyGeneratedModelUtil.getPredecessors(this);
    }

    // Elements

    @Override
    public boolean isElementSurrogate() {
      return DerbyGeneratedModelUtil.isElementSurrogate(this);
    }

    // DBE Elements

    @Override
    public boolean isAutoCreated() {
      return DerbyGeneratedModelUtil.getAutoCreated(this);
    }

    // ArrangedElements

    public String calculateDisplayOrder() {
      return DerbyGeneratedModelUtil.calculateDisplayOrder(this);
    }

    public String identity(boolean includingSurrogate) {
      return DerbyGeneratedModelUtil.identity(this, includingSurrogate);
    }

    public String getDisplayName() {
      return DerbyGeneratedModelUtil.getDisplayName(this);
    }

    // DatabaseOwned

    @Override
    public BasicDatabase getDatabase() {
      BasicElement parent = getParent();
      // The null check covers a detached column; in that case the database is null rather than an
      // exception.
      return parent != null ? parent.getDatabase() : null;
    }

    // SchemaOwned

    @Override
    @Nullable
    public DerbySchema getSchema() {
      // The schema is reached through the owning view, and is null when there is no view.
      DerbyView parent = getView();
      return parent != null ? parent.getSchema() : null;
    }

    // Families and Parents

    @Nullable
    @Override
    public BaseFamily<?,?> familyOf(@NotNull ObjectKind kind) {
      return null;
    }

    // PositioningElements

    @Override
    public short getPosition() {
      // Position is a short, so a column position above 32767 cannot be stored.
      return ((DerbyViewColumn)myDelegate).getPosition();
    }

    @Override
    public void setPosition(short position) {
      // Every setter here returns early when the value is unchanged, so modifying(true) is called
      // only for a real change; an equal assignment never marks the element modified.
      if (((DerbyViewColumn)myDelegate).getPosition() == position) return;
      // modifying(true) runs before the delegate is written, so the element is flagged as changing
      // while it still holds the old value.
      modifying(true);
      ((DerbyViewColumn)myDelegate).setPosition(position);
    }

    // NamedElements

    @NotNull
    @Override
    public String getName() {
      return ((DerbyViewColumn)myDelegate).getName();
    }

    @Override
    public void setName(@NotNull String name) {
      // Names are compared with equals, so case matters: renaming "A" to "a" counts as a change
      // and triggers handleRename.
      if (((DerbyViewColumn)myDelegate).getName().equals(name)) return;
      modifying(true);
      // The old name must be read before the delegate is updated, because handleRename needs it
      // and getName() returns the new name afterwards.
      String oldName = getName();
      ((DerbyViewColumn)myDelegate).setName(name);
      DerbyGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameSurrogate() {
      return ((DerbyViewColumn)myDelegate).isNameSurrogate();
    }

    @Override
    public void setNameSurrogate(boolean nameSurrogate) {
      if (((DerbyViewColumn)myDelegate).isNameSurrogate() == nameSurrogate) return;
      modifying(true);
      ((DerbyViewColumn)myDelegate).setNameSurrogate(nameSurrogate);
    }

    @Override
    public boolean isNameScripted() {
      return ((DerbyViewColumn)myDelegate).isNameScripted();
    }

    @Override
    public void setNameScripted(boolean nameScripted) {
      if (((DerbyViewColumn)myDelegate).isNameScripted() == nameScripted) return;
      modifying(true);
      ((DerbyViewColumn)myDelegate).setNameScripted(nameScripted);
    }

    @Override
    public boolean isNameQuoted() {
      return ((DerbyViewColumn)myDelegate).isNameQuoted();
    }

    @Override
    public void setNameQuoted(boolean nameQuoted) {
      if (((DerbyViewColumn)myDelegate).isNameQuoted() == nameQuoted) return;
      modifying(true);
      ((DerbyViewColumn)myDelegate).setNameQuoted(nameQuoted);
    }

    @Override
    public boolean isOutdated() {
      return ((DerbyViewColumn)myDelegate).isOutdated();
    }

    @Override
    public void setOutdated(boolean outdated) {
      if (((DerbyViewColumn)myDelegate).isOutdated() == outdated) return;
      modifying(true);
      ((DerbyViewColumn)myDelegate).setOutdated(outdated);
    }

    // TypedElement

    @NotNull
    @Override
    public DataType getDataType() {
      return ((DerbyViewColumn)myDelegate).getDataType();
    }

    @Override
    public void setDataType(@NotNull DataType dataType) {
      // Data types are compared with equals rather than identity, so an equal but distinct
      // DataType instance causes no modification.
      if (((DerbyViewColumn)myDelegate).getDataType().equals(dataType)) return;
      modifying(true);
      ((DerbyViewColumn)myDelegate).setDataType(dataType);
    }

    // NullableElement

    @Override
    public boolean isNotNull() {
      return ((DerbyViewColumn)myDelegate).isNotNull();
    }

    @Override
    public void setNotNull(boolean notNull) {
      if (((DerbyViewColumn)myDelegate).isNotNull() == notNull) return;
      modifying(true);
      ((DerbyViewColumn)myDelegate).setNotNull(notNull);
    }

    // DefaultExpressionElement

    @Nullable
    @Override
    public String getDefaultExpression() {
      return DerbyGeneratedModelUtil.getDefaultExpression(this);
    }

    /**
     * Default expression, comment and computed flag are not kept on the delegate, so these setters
     * do not call modifying here themselves; change tracking for them is left to
     * DerbyGeneratedModelUtil.
     */
    @Override
    public void setDefaultExpression(@Nullable String defaultExpression) {
      DerbyGeneratedModelUtil.setDefaultExpression(this, defaultExpression);
    }

    // CommentedElements

    @Nullable
    @Override
    public String getComment() {
      return DerbyGeneratedModelUtil.getComment(this);
    }

    @Override
    public void setComment(@Nullable String comment) {
      DerbyGeneratedModelUtil.setComment(this, comment);
    }

    // ComputedElement

    @Override
    public boolean isComputed() {
      return DerbyGeneratedModelUtil.isComputed(this);
    }

    @Override
    public void setComputed(boolean computed) {
      DerbyGeneratedModelUtil.setComputed(this, computed);
    }

  }

}
