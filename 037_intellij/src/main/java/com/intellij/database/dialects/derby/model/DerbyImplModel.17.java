package com.intellij.database.dialects.derby.model;

import com.intellij.database.model.BaseModel;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicDatabase;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicModElement;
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

public final class DerbyImplModel extends BaseModel implements DerbyModel {

  /**
   * Table node of the Derby model: name and flags live in myDelegate, while the six child families
   * (columns, indices, keys, foreign keys, checks, triggers) are owned here, each created with
   * this table as owner.
   */
  static final class Table extends BaseRegularNamedElement<DerbyTable> implements DerbyTable {
    /**
     * Columns use a positioning family, so their order is kept; the other kinds use plain naming
     * families.
     */
    private final BasePositioningNamingFamily<? extends DerbyTableColumn, TableColumn> myColumns = new BasePositioningNamingFamily<>(this, ObjectKind.COLUMN, TableColumn::new);
    private final BaseNamingFamily<? extends DerbyIndex, Index> myIndices = new BaseNamingFamily<>(this, ObjectKind.INDEX, Index::new);
    private final BaseNamingFamily<? extends DerbyKey, Key> myKeys = new BaseNamingFamily<>(this, ObjectKind.KEY, Key::new);
    private final BaseNamingFamily<? extends DerbyForeignKey, ForeignKey> myForeignKeys = new BaseNamingFamily<>(this, ObjectKind.FOREIGN_KEY, ForeignKey::new);
    private final BaseNamingFamily<? extends DerbyCheck, Check> myChecks = new BaseNamingFamily<>(this, ObjectKind.CHECK, Check::new);
    private final BaseNamingFamily<? extends DerbyTrigger, Trigger> myTriggers = new BaseNamingFamily<>(this, ObjectKind.TRIGGER, Trigger::new);

    @NotNull
    @Override
    public ObjectKind getKind() {
      return com.intellij.database.model.ObjectKind.TABLE;
    }

    private Table(@NotNull BaseFamily<DerbyTable, Table> parentFamily, @Nullable DerbyTable delegate) {
      super(parentFamily, delegate);
    }

    @NotNull
    @Override
    public Schema getParent() {
      // The cast assumes every Table is created inside a family whose owner is a Schema; a family
      // owned by anything else fails here with ClassCastException.
      return (Schema)getParentFamily().owner;
    }

    @NotNull
    @Override
    public BaseNamingFamily<DerbyTable, Table> getParentFamily() {
      // Narrowed cast: a Table is expected to sit only in a naming family, matching the
      // constructor that takes a BaseFamily.
      return (BaseNamingFamily<DerbyTable, Table>)super.getParentFamily();
    }

    @NotNull
    @Override
    public BasicElement getDasParent() {
      return getParent();
    }

    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      myDelegate.exportProperties(consumer);
    }

    @Override
    public void importProperties(@NotNull Map<String,String> _properties) {
      myDelegate.importProperties(_properties);
    }

    @NotNull
    @Override
    public DerbyImplModel getModel() {
      return getParent().getModel();
    }

    @NotNull
    @Override
    public JBIterable<? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      return DerbyGeneratedModelUtil.getDasChildren(this, kind);
    }

    @NotNull
    @Override
    public JBIterable<? extends BasicModElement> getChildren() {
      // Flattens all families in getFamilies() order, so columns come first and triggers last.
      return JBIterable.from(getFamilies()).flatten(Functions.id());
    }

    @NotNull
    @Override
    public List<ObjectKind> getFamilyKinds() {
      // Must stay aligned with getFamilies() and familyOf(): the same six kinds, in the same
      // order.
      return Arrays.asList(ObjectKind.COLUMN, ObjectKind.INDEX, ObjectKind.KEY, ObjectKind.FOREIGN_KEY, ObjectKind.CHECK, ObjectKind.TRIGGER);
    }

    @NotNull
    @Override
    public List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      return Arrays.asList(myColumns, myIndices, myKeys, myForeignKeys, myChecks, myTriggers);
    }

    /**
     * True as soon as any one family holds an element; checks stop at the first non-empty family.
     */
    public boolean hasChildren() {
      return !myColumns.isEmpty() ||
             !myIndices.isEmpty() ||
             !myKeys.isEmpty() ||
             !myForeignKeys.isEmpty() ||
             !myChecks.isEmpty() ||
             !myTriggers.isEmpty();
    }

    @Override
    public @Nullable String getRealName() {
      return DerbyGeneratedModelUtil.getRealName(this);
    }

    @Override
    @Nullable
    public String getNaturalName() {
      return DerbyGeneratedModelUtil.getNaturalName(this);
    }

    @Override
    @NotNull
    public String identity() {
      // Default identity includes the surrogate part.
      return identity(true);
    }

    @Override
    public @NotNull Iterable<? extends BasicElement> getPredecessors() {
      return DerbyGeneratedModelUtil.getPredecessors(this);
    }

    @Override
    public @NotNull boolean isElementSurrogate() {
      return DerbyGeneratedModelUtil.isElementSurrogate(this);
    }

    @NotNull
    public String calculateDisplayOrder() {
      return DerbyGeneratedModelUtil.calculateDisplayOrder(this);
    }

    @NotNull
    @Override
    public String identity(boolean includingSurrogate) {
      return DerbyGeneratedModelUtil.identity(this, includingSurrogate);
    }

    @NotNull
    public String getDisplayName() {
      return DerbyGeneratedModelUtil.getDisplayName(this);
    }

    @Override
    @Nullable
    public String getComment() {
      return DerbyGeneratedModelUtil.getComment(this);
    }

    @Override
    public void setComment(@Nullable String comment) {
      DerbyGeneratedModelUtil.setComment(this, comment);
    }

    @Override
    public boolean isAutoCreated() {
      return DerbyGeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public BasicDatabase getDatabase() {
      BasicElement parent = getParent();
      // getParent() is declared not-null, so this branch returns null only if that contract is
      // broken.
      return parent != null ? parent.getDatabase() : null;
    }

    @NotNull
    @Override
    public ModPositioningNamingFamily<? extends DerbyTableColumn> getColumns() {
      return myColumns;
    }

    @NotNull
    @Override
    public ModNamingFamily<? extends DerbyIndex> getIndices() {
      return myIndices;
    }

    @NotNull
    @Override
    public ModNamingFamily<? extends DerbyKey> getKeys() {
      return myKeys;
    }

    @NotNull
    @Override
    public ModNamingFamily<? extends DerbyForeignKey> getForeignKeys() {
      return myForeignKeys;
    }

    @NotNull
    @Override
    public ModNamingFamily<? extends DerbyCheck> getChecks() {
      return myChecks;
    }

    @NotNull
    @Override
    public ModNamingFamily<? extends DerbyTrigger> getTriggers() {
      return myTriggers;
    }

    /**
     * Maps a child kind to its family; any kind outside the six listed in getFamilyKinds() yields
     * null.
     */
    @Nullable
    @Override
    public BaseFamily<?, ?> familyOf(@NotNull ObjectKind kind) {
      if (kind == ObjectKind.COLUMN) {
        return myColumns;
      }

      if (kind == ObjectKind.INDEX) {
        return myIndices;
      }

      if (kind == ObjectKind.KEY) {
        return myKeys;
      }

      if (kind == ObjectKind.FOREIGN_KEY) {
        return myForeignKeys;
      }

      if (kind == ObjectKind.CHECK) {
        return myChecks;
      }

      if (kind == ObjectKind.TRIGGER) {
        return myTriggers;
      }
      return null;
    }

    @NotNull
    @Override
    public String getName() {
      return myDelegate.getName();
    }

    @Override
    public void setName(@NotNull String name) {
      // A rename to the current name is a no-op: no modification is recorded and no rename
      // handling runs.
      if (myDelegate.getName().equals(name)) {
        return;
      }
      // modifying(true) is called before the delegate changes, so the change is registered while
      // the old state is still in place.
      modifying(true);
      // The old name is captured before setName overwrites it; handleRename needs both old and new
      // names.
      String oldName = getName();
      myDelegate.setName(name);
      DerbyGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameSurrogate() {
      return myDelegate.isNameSurrogate();
    }

    @Override
    public void setNameSurrogate(boolean nameSurrogate) {
      // Each flag setter follows the same pattern: return early when the value is unchanged,
      // otherwise call modifying(true) and only then write to the delegate.
      if (myDelegate.isNameSurrogate() == nameSurrogate) {
        return;
      }
      modifying(true);
      myDelegate.setNameSurrogate(nameSurrogate);
    }

    @Override
    public boolean isNameScripted() {
      return myDelegate.isNameScripted();
    }

    @Override
    public void setNameScripted(boolean nameScripted) {
      if (myDelegate.isNameScripted() == nameScripted) {
        return;
      }
      modifying(true);
      myDelegate.setNameScripted(nameScripted);
    }

    @Override
    public boolean isNameQuoted() {
      return myDelegate.isNameQuoted();
    }

    @Override
    public void setNameQuoted(boolean nameQuoted) {
      if (myDelegate.isNameQuoted() == nameQuoted) {
        return;
      }
      modifying(true);
      myDelegate.setNameQuoted(nameQuoted);
    }

    @Override
    public boolean isOutdated() {
      return myDelegate.isOutdated();
    }

    @Override
    public void setOutdated(boolean outdated) {
      if (myDelegate.isOutdated() == outdated) {
        return;
      }
      modifying(true);
      myDelegate.setOutdated(outdated);
    }

    @Override
    public boolean isSystem() {
      return myDelegate.isSystem();
    }

    @Override
    public void setSystem(boolean system) {
      if (myDelegate.isSystem() == system) {
        return;
      }
      modifying(true);
      myDelegate.setSystem(system);
    }

    @Override
    public boolean isTemporary() {
      return myDelegate.isTemporary();
    }

    @Override
    public void setTemporary(boolean temporary) {
      if (myDelegate.isTemporary() == temporary) {
        return;
      }
      modifying(true);
      myDelegate.setTemporary(temporary);
    }
  }
}
