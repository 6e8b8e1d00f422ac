package com.intellij.database.dialects.generic.model;
import com.intellij.database.model.BaseModel;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicDatabase;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicNamedElement;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.families.ModNamingFamily;
import com.intellij.database.model.families.ModPositioningNamingFamily;
import com.intellij.util.Functions;
import com.intellij.util.containers.JBIterable;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class GenericImplModel extends BaseModel implements GenericModel {
  /**
   * Table is a wrapper around a GenericTable delegate. Property reads go straight to the delegate,
   * and writes are routed through modifying(true) so the model records each change.
   */
  static final class Table extends BaseRegularNamedElement<GenericTable> implements GenericTable {
    /**
     * Columns use a positioning family because their order matters, while the other child kinds
     * are only keyed by name. Each family is created with this table as owner, and the constructor
     * reference builds its elements.
     */
    private final BasePositioningNamingFamily<? extends GenericTableColumn, TableColumn> myColumns = new BasePositioningNamingFamily<>(this, ObjectKind.COLUMN, TableColumn::new);
    private final BaseNamingFamily<? extends GenericIndex, Index> myIndices = new BaseNamingFamily<>(this, ObjectKind.INDEX, Index::new);
    private final BaseNamingFamily<? extends GenericKey, Key> myKeys = new BaseNamingFamily<>(this, ObjectKind.KEY, Key::new);
    private final BaseNamingFamily<? extends GenericForeignKey, ForeignKey> myForeignKeys = new BaseNamingFamily<>(this, ObjectKind.FOREIGN_KEY, ForeignKey::new);
    private final BaseNamingFamily<? extends GenericCheck, Check> myChecks = new BaseNamingFamily<>(this, ObjectKind.CHECK, Check::new);
    private final BaseNamingFamily<? extends GenericTrigger, Trigger> myTriggers = new BaseNamingFamily<>(this, ObjectKind.TRIGGER, Trigger::new);

    @Override
    public @NotNull ObjectKind getKind() {
      return ObjectKind.TABLE;
    }

    /**
     * The constructor is private, so tables are only created through the Table::new reference
     * passed to a family.
     */
    private Table(@NotNull BaseFamily<GenericTable, Table> parentFamily, @Nullable GenericTable delegate) {
      super(parentFamily, delegate);
    }

    @Override
    public @NotNull Schema getParent() {
      // The owner of the parent family is cast to Schema, so a table is only valid inside a
      // schema's family.
      return (Schema)getParentFamily().owner;
    }

    @Override
    public @NotNull BaseNamingFamily<GenericTable, Table> getParentFamily() {
      // The parent family is narrowed to a naming family, so this fails if the table sits in a
      // family of another kind.
      return (BaseNamingFamily<GenericTable, Table>)super.getParentFamily();
    }

    @Override
    public @NotNull BasicElement getDasParent() {
      final Schema parent = getParent();
      return parent;
    }

    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      ((GenericTable)myDelegate).exportProperties(consumer);
    }

    @Override
    public void importProperties(@NotNull Map<String, String> _properties) {
      ((GenericTable)myDelegate).importProperties(_properties);
    }

    @Override
    public @NotNull GenericImplModel getModel() {
      return getParent().getModel();
    }

    @Override
    public @NotNull JBIterable<? extends @NotNull BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      return GenericGeneratedModelUtil.getDasChildren((BasicModElement)this, kind);
    }

    @Override
    public @NotNull JBIterable<? extends @NotNull BasicModElement> getChildren() {
      // Flattens the families in getFamilies() order, so children come grouped by kind.
      return JBIterable.from(getFamilies()).flatten(Functions.id());
    }

    @Override
    public @NotNull List<ObjectKind> getFamilyKinds() {
      // This list must name the same kinds, in the same order, as getFamilies() and familyOf(). A
      // kind added to one of them has to be added to all three.
      return Arrays.asList(ObjectKind.COLUMN, ObjectKind.INDEX, ObjectKind.KEY, ObjectKind.FOREIGN_KEY, ObjectKind.CHECK, ObjectKind.TRIGGER);
    }

    @Override
    public @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      // Family order sets the order of getChildren(), with columns first and triggers last.
      return Arrays.asList(myColumns, myIndices, myKeys, myForeignKeys, myChecks, myTriggers);
    }

    public boolean hasChildren() {
      // This is true as soon as any family is non-empty, and the families after it are not
      // checked.
      return !myColumns.isEmpty() ||
             !myIndices.isEmpty() ||
             !myKeys.isEmpty() ||
             !myForeignKeys.isEmpty() ||
             !myChecks.isEmpty() ||
             !myTriggers.isEmpty();
    }

    @Override
    public @Nullable String getRealName() {
      return GenericGeneratedModelUtil.getRealName((BasicNamedElement)this);
    }

    @Override
    public @Nullable String getNaturalName() {
      return GenericGeneratedModelUtil.getNaturalName((BasicNamedElement)this);
    }

    @Override
    public @NotNull String identity() {
      // The default identity includes the surrogate part.
      return identity(true);
    }

    @Override
    public @NotNull Iterable<? extends BasicElement> getPredecessors() {
      return GenericGeneratedModelUtil.getPredecessors((BasicElement)this);
    }

    @Override
    public @NotNull boolean isElementSurrogate() {
      return GenericGeneratedModelUtil.isElementSurrogate(this);
    }

    public @NotNull String calculateDisplayOrder() {
      return GenericGeneratedModelUtil.calculateDisplayOrder((BasicElement)this);
    }

    @Override
    public @NotNull String identity(boolean includingSurrogate) {
      return GenericGeneratedModelUtil.identity((BasicElement)this, includingSurrogate);
    }

    public @NotNull String getDisplayName() {
      return GenericGeneratedModelUtil.getDisplayName(this);
    }

    @Override
    public boolean isSystem() {
      return GenericGeneratedModelUtil.isSystem(this);
    }

    @Override
    public void setSystem(boolean system) {
      GenericGeneratedModelUtil.setSystem(this, system);
    }

    @Override
    public boolean isAutoCreated() {
      return GenericGeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public BasicDatabase getDatabase() {
      BasicElement parent = getParent();
      // getParent() is declared @NotNull, so the null branch only guards against a parent that was
      // not set.
      return parent != null ? parent.getDatabase() : null;
    }

    @Override
    public @NotNull ModPositioningNamingFamily<? extends GenericTableColumn> getColumns() {
      return myColumns;
    }

    @Override
    public @NotNull ModNamingFamily<? extends GenericIndex> getIndices() {
      return myIndices;
    }

    @Override
    public @NotNull ModNamingFamily<? extends GenericKey> getKeys() {
      return myKeys;
    }

    @Override
    public @NotNull ModNamingFamily<? extends GenericForeignKey> getForeignKeys() {
      return myForeignKeys;
    }

    @Override
    public @NotNull ModNamingFamily<? extends GenericCheck> getChecks() {
      return myChecks;
    }

    @Override
    public @NotNull ModNamingFamily<? extends GenericTrigger> getTriggers() {
      return myTriggers;
    }

    @Override
    public @Nullable BaseFamily<?, ?> familyOf(@NotNull ObjectKind kind) {
      // Unknown kinds, including TABLE itself, give null rather than an exception.
      if (kind == ObjectKind.COLUMN) return myColumns;
      if (kind == ObjectKind.INDEX) return myIndices;
      if (kind == ObjectKind.KEY) return myKeys;
      if (kind == ObjectKind.FOREIGN_KEY) return myForeignKeys;
      if (kind == ObjectKind.CHECK) return myChecks;
      if (kind == ObjectKind.TRIGGER) return myTriggers;
      return null;
    }

    @Override
    public @NotNull String getName() {
      return ((GenericTable)myDelegate).getName();
    }

    @Override
    public void setName(@NotNull String name) {
      // Returning early on an equal name skips modifying(true) and handleRename, so setting the
      // current name marks nothing as changed. The name is compared on the delegate, and the old
      // name is captured before the delegate changes so handleRename gets the previous value.
      if (((GenericTable)myDelegate).getName().equals(name)) return;
      // modifying(true) runs before the delegate is written, and the same order is kept in every
      // setter here.
      modifying(true);
      String oldName = getName();
      ((GenericTable)myDelegate).setName(name);
      GenericGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameSurrogate() {
      return ((GenericTable)myDelegate).isNameSurrogate();
    }

    @Override
    public void setNameSurrogate(boolean nameSurrogate) {
      // Each setter returns early when the value is unchanged, so repeated sets never call
      // modifying(true).
      if (((GenericTable)myDelegate).isNameSurrogate() == nameSurrogate) return;
      modifying(true);
      ((GenericTable)myDelegate).setNameSurrogate(nameSurrogate);
    }

    @Override
    public boolean isNameScripted() {
      return ((GenericTable)myDelegate).isNameScripted();
    }

    @Override
    public void setNameScripted(boolean nameScripted) {
      if (((GenericTable)myDelegate).isNameScripted() == nameScripted) return;
      modifying(true);
      ((GenericTable)myDelegate).setNameScripted(nameScripted);
    }

    @Override
    public boolean isNameQuoted() {
      return ((GenericTable)myDelegate).isNameQuoted();
    }

    @Override
    public void setNameQuoted(boolean nameQuoted) {
      if (((GenericTable)myDelegate).isNameQuoted() == nameQuoted) return;
      modifying(true);
      ((GenericTable)myDelegate).setNameQuoted(nameQuoted);
    }

    @Override
    public @Nullable String getComment() {
      return ((GenericTable)myDelegate).getComment();
    }

    @Override
    public void setComment(@Nullable String comment) {
      // Comments may be null, so they are compared with eq instead of equals. This lets a null
      // comment be set again without throwing and without marking a change.
      if (GenericImplModel.eq(((GenericTable)myDelegate).getComment(), comment)) return;
      modifying(true);
      ((GenericTable)myDelegate).setComment(comment);
    }

    @Override
    public boolean isOutdated() {
      return ((GenericTable)myDelegate).isOutdated();
    }

    @Override
    public void setOutdated(boolean outdated) {
      if (((GenericTable)myDelegate).isOutdated() == outdated) return;
      modifying(true);
      ((GenericTable)myDelegate).setOutdated(outdated);
    }

    @Override
    public boolean isTemporary() {
      return ((GenericTable)myDelegate).isTemporary();
    }

    @Override
    public void setTemporary(boolean temporary) {
      if (((GenericTable)myDelegate).isTemporary() == temporary) return;
      modifying(true);
      ((GenericTable)myDelegate).setTemporary(temporary);
    }
  }
}
