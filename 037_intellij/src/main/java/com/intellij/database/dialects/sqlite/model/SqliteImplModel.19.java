package com.intellij.database.dialects.sqlite.model;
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

@SuppressWarnings({"SameParameterValue", "UnusedDeclaration"})
public final class SqliteImplModel extends BaseModel implements SqliteModel {
  // A view column is a leaf in the model tree: it has no child families, so child queries return
  // empty and familyOf returns null; its own state lives in the delegate, and this wrapper adds
  // change tracking.
  static final class ViewColumn extends BaseRegularNamedElement<SqliteViewColumn> implements SqliteViewColumn {
    private ViewColumn(@NotNull BaseFamily<SqliteViewColumn, ViewColumn> parentFamily, @Nullable SqliteViewColumn delegate) {
      super(parentFamily, delegate);
    }

    @Override
    public @NotNull ObjectKind getKind() {
      return ObjectKind.COLUMN;
    }

    @Override
    public @NotNull View getParent() {
      // The owner of a view column's family is always a View, so this cast holds as long as
      // columns are only created in a view's column family.
      return (View)getParentFamily().owner;
    }

    @Override
    public @NotNull BasePositioningNamingFamily<SqliteViewColumn, ViewColumn> getParentFamily() {
      // Columns are kept in a positioning, naming family; narrowing the type here lets callers use
      // position and name lookups without casting.
      return (BasePositioningNamingFamily<SqliteViewColumn, ViewColumn>)super.getParentFamily();
    }

    @Override
    public @NotNull BasicElement getDasParent() {
      return getParent();
    }

    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> consumer) { myDelegate.exportProperties(consumer); }

    @Override
    public void importProperties(@NotNull Map<String, String> _properties) { myDelegate.importProperties(_properties); }

    @Override
    public @NotNull SqliteImplModel getModel() {
      return getParent().getModel();
    }

    @Override
    public @NotNull JBIterable<? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      return SqliteGeneratedModelUtil.getDasChildren((BasicModElement)this, kind);
    }

    /**
     * Always false, to match getChildren and getFamilies, which are always empty for a view
     * column.
     */
    public boolean hasChildren() { return false; }

    @Override
    public @NotNull JBIterable<? extends BasicModElement> getChildren() {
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

    @Override
    public @Nullable String getRealName() {
      return SqliteGeneratedModelUtil.getRealName((BasicNamedElement)this);
    }

    @Override
    public @Nullable String getNaturalName() {
      return SqliteGeneratedModelUtil.getNaturalName((BasicNamedElement)this);
    }

    @Override
    public @NotNull String identity() {
      // The plain identity includes the surrogate part; call identity(false) to leave it out.
      return identity(true);
    }

    @Override
    public @NotNull Iterable<? extends BasicElement> getPredecessors() {
      return SqliteGeneratedModelUtil.getPredecessors((BasicElement)this);
    }

    @Override
    public @NotNull boolean isElementSurrogate() {
      return SqliteGeneratedModelUtil.isElementSurrogate(this);
    }

    public @NotNull String calculateDisplayOrder() {
      return SqliteGeneratedModelUtil.calculateDisplayOrder((BasicArrangedElement)this);
    }

    public @NotNull String identity(boolean includingSurrogate) {
      return SqliteGeneratedModelUtil.identity((BasicElement)this, includingSurrogate);
    }

    public @NotNull String getDisplayName() {
      return SqliteGeneratedModelUtil.getDisplayName(this);
    }

    @Override
    public @Nullable String getComment() {
      return SqliteGeneratedModelUtil.getComment(this);
    }

    @Override
    public void setComment(@Nullable String comment) {
      SqliteGeneratedModelUtil.setComment(this, comment);
    }

    @Override
    public @Nullable String getDefaultExpression() {
      return SqliteGeneratedModelUtil.getDefaultExpression(this);
    }

    @Override
    public void setDefaultExpression(@Nullable String defaultExpression) {
      SqliteGeneratedModelUtil.setDefaultExpression(this, defaultExpression);
    }

    @Override
    public boolean isComputed() {
      return SqliteGeneratedModelUtil.isComputed((SqliteLikeColumn)this);
    }

    @Override
    public void setComputed(boolean computed) {
      SqliteGeneratedModelUtil.setComputed(this, computed);
    }

    @Override
    public boolean isAutoCreated() {
      return SqliteGeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public BasicDatabase getDatabase() {
      BasicElement parent = getParent();
      // getParent is declared non-null, so the null branch only matters if the family owner is
      // missing.
      return parent != null ? parent.getDatabase() : null;
    }

    @Override
    public @Nullable SqliteSchema getSchema() {
      SqliteView view = getView();
      // The schema comes from the owning view; a column without a view gives null.
      return view != null ? view.getSchema() : null;
    }

    @Override
    public @Nullable BaseFamily<?, ?> familyOf(@NotNull ObjectKind kind) {
      // view columns have no child families
      return null;
    }

    @Override
    public short getPosition() {
      return myDelegate.getPosition();
    }

    @Override
    public void setPosition(short position) {
      // Every setter returns early when the value is unchanged, so modifying(true) is called only
      // for real changes and does not mark the model dirty on a no-op write.
      if (myDelegate.getPosition() == position) return;
      // modifying(true) runs before the delegate is written, so the change is signalled while the
      // old value is still in place.
      modifying(true);
      myDelegate.setPosition(position);
    }

    @Override
    public @NotNull String getName() {
      return myDelegate.getName();
    }

    @Override
    public void setName(@NotNull String name) {
      // The comparison uses equals on the delegate's current name, which is non-null, so renaming
      // to an equal string is a no-op.
      if (myDelegate.getName().equals(name)) return;
      modifying(true);
      // The old name must be captured before the delegate is updated, because handleRename needs
      // it.
      String oldName = getName();
      myDelegate.setName(name);
      // handleRename runs after the new name is stored, so it sees the element under its new name
      // together with the old one.
      SqliteGeneratedModelUtil.handleRename(this, oldName);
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
      // Data types are compared with equals rather than by reference, so an equal but distinct
      // DataType instance does not count as a change.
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
  }
}
