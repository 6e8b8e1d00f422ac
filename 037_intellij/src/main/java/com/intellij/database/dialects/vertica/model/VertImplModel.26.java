package com.intellij.database.dialects.vertica.model;
import com.intellij.database.model.BaseModel;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicDatabase;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicNamedElement;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.families.ModNamingIdentifyingFamily;
import com.intellij.database.model.families.ModPositioningNamingFamily;
import com.intellij.util.Functions;
import com.intellij.util.containers.JBIterable;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class VertImplModel extends BaseModel implements VertModel {

  /**
   * A table element of a Vertica schema. Its state lives in the delegate, and it owns six child
   * families, one per child kind.
   */
  static final class Table extends BaseRegularNamedElement<VertTable> implements VertTable {
    /**
     * Each family is created with this table as its owner, so children reach the table through
     * their family. Columns use a positioning family to keep their order; the other kinds are
     * named and identified.
     */
    private final BasePositioningNamingFamily<VertTableColumn, TableColumn> myColumns =
      new BasePositioningNamingFamily<>(this, ObjectKind.COLUMN, TableColumn::new);
    private final BaseNamingIdentifyingFamily<VertKey, Key> myKeys =
      new BaseNamingIdentifyingFamily<>(this, ObjectKind.KEY, Key::new);
    private final BaseNamingIdentifyingFamily<VertIndex, Index> myIndices =
      new BaseNamingIdentifyingFamily<>(this, ObjectKind.INDEX, Index::new);
    private final BaseNamingIdentifyingFamily<VertForeignKey, ForeignKey> myForeignKeys =
      new BaseNamingIdentifyingFamily<>(this, ObjectKind.FOREIGN_KEY, ForeignKey::new);
    private final BaseNamingIdentifyingFamily<VertCheck, Check> myChecks =
      new BaseNamingIdentifyingFamily<>(this, ObjectKind.CHECK, Check::new);
    private final BaseNamingIdentifyingFamily<VertProjection, Projection> myProjections =
      new BaseNamingIdentifyingFamily<>(this, ObjectKind.PROJECTION, Projection::new);

    @Override
    public @NotNull ObjectKind getKind() {
      return ObjectKind.TABLE;
    }

    /**
     * Field initializers run after super() returns, so the families and parent family exist before
     * the table registers itself in the database under the delegate's current object id.
     */
    private Table(@NotNull BaseFamily<VertTable, Table> parentFamily, @Nullable VertTable delegate) {
      super(parentFamily, delegate);
      ((Database)getDatabase()).registerIdentifiedElement(getObjectId(), this);
    }

    @Override
    public @NotNull Schema getParent() {
      // The cast assumes that whatever owns a table's parent family is a Schema.
      return (Schema)getParentFamily().owner;
    }

    @Override
    public @NotNull BaseNamingIdentifyingFamily<VertTable, Table> getParentFamily() {
      return (BaseNamingIdentifyingFamily<VertTable, Table>)super.getParentFamily();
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
    public @NotNull VertImplModel getModel() {
      return getParent().getModel();
    }

    @Override
    public @NotNull JBIterable<? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      return VertGeneratedModelUtil.getDasChildren((BasicModElement)this, kind);
    }

    @Override
    public @NotNull JBIterable<? extends BasicModElement> getChildren() {
      // Children come out family by family in getFamilies() order, so all columns precede keys,
      // keys precede indices, and so on.
      return JBIterable.from(getFamilies()).flatten(Functions.id());
    }

    /**
     * Keep this list in the same order as getFamilies() and the same set that familyOf() answers,
     * since the kinds and families correspond one to one.
     */
    @Override
    public @NotNull List<ObjectKind> getFamilyKinds() {
      return Arrays.asList(ObjectKind.COLUMN, ObjectKind.KEY, ObjectKind.INDEX, 
                           ObjectKind.FOREIGN_KEY, ObjectKind.CHECK, ObjectKind.PROJECTION);
    }

    @Override
    public @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      return Arrays.asList(myColumns, myKeys, myIndices, myForeignKeys, myChecks, myProjections);
    }

    /**
     * True as soon as any one of the six families holds an element.
     */
    public boolean hasChildren() {
      return !(myColumns.isEmpty() && myKeys.isEmpty() && myIndices.isEmpty()
               && myForeignKeys.isEmpty() && myChecks.isEmpty() && myProjections.isEmpty());
    }

    @Override
    public @Nullable String getRealName() {
      return VertGeneratedModelUtil.getRealName((BasicNamedElement)this);
    }

    @Override
    public @Nullable String getNaturalName() {
      return VertGeneratedModelUtil.getNaturalName((BasicNamedElement)this);
    }

    @Override
    public @NotNull String identity() {
      return identity(true);
    }

    @Override
    public @NotNull Iterable<? extends BasicElement> getPredecessors() {
      return VertGeneratedModelUtil.getPredecessors((BasicElement)this);
    }

    @Override
    public @NotNull boolean isElementSurrogate() {
      return VertGeneratedModelUtil.isElementSurrogate(this);
    }

    public @NotNull String calculateDisplayOrder() {
      return VertGeneratedModelUtil.calculateDisplayOrder((BasicElement)this);
    }

    @Override
    public @NotNull String identity(boolean includingSurrogate) {
      return VertGeneratedModelUtil.identity((BasicElement)this, includingSurrogate);
    }

    @NotNull
    public String getDisplayName() {
      return VertGeneratedModelUtil.getDisplayName(this);
    }

    @Override
    public boolean isSystem() {
      return VertGeneratedModelUtil.isSystem(this);
    }

    @Override
    public void setSystem(boolean system) {
      VertGeneratedModelUtil.setSystem(this, system);
    }

    @Override
    public boolean isAutoCreated() {
      return VertGeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public BasicDatabase getDatabase() {
      BasicElement parent = getParent();
      return parent == null ? null : parent.getDatabase();
    }

    @Override
    public @NotNull ModPositioningNamingFamily<? extends VertTableColumn> getColumns() {
      return myColumns;
    }

    @Override
    public @NotNull ModNamingIdentifyingFamily<? extends VertKey> getKeys() {
      return myKeys;
    }

    @Override
    public @NotNull ModNamingIdentifyingFamily<? extends VertIndex> getIndices() {
      return myIndices;
    }

    @Override
    public @NotNull ModNamingIdentifyingFamily<? extends VertForeignKey> getForeignKeys() {
      return myForeignKeys;
    }

    @Override
    public @NotNull ModNamingIdentifyingFamily<? extends VertCheck> getChecks() {
      return myChecks;
    }

    @Override
    public @NotNull ModNamingIdentifyingFamily<? extends VertProjection> getProjections() {
      return myProjections;
    }

    /**
     * Returns null for any kind other than the six families this table owns.
     */
    @Override
    public @Nullable BaseFamily<?, ?> familyOf(@NotNull ObjectKind kind) {
      if (kind == ObjectKind.COLUMN) {
        return myColumns;
      }
      if (kind == ObjectKind.KEY) {
        return myKeys;
      }
      if (kind == ObjectKind.INDEX) {
        return myIndices;
      }
      if (kind == ObjectKind.FOREIGN_KEY) {
        return myForeignKeys;
      }
      if (kind == ObjectKind.CHECK) {
        return myChecks;
      }
      if (kind == ObjectKind.PROJECTION) {
        return myProjections;
      }
      return null;
    }

    @Override
    public long getObjectId() {
      return myDelegate.getObjectId();
    }

    /**
     * An unchanged id returns early, so the model is not marked modified and the registration is
     * left alone.
     */
    @Override
    public void setObjectId(long objectId) {
      if (myDelegate.getObjectId() == objectId) {
        return;
      }

      // modifying(true) runs before the delegate changes, as in every setter here.
      modifying(true);
      final Database database = (Database)getDatabase();
      // Deregistration reads the id from the delegate, so it must run before the delegate is
      // updated. Otherwise the old id would stay registered to this table.
      database.deregisterIdentifiedElement(getObjectId());
      myDelegate.setObjectId(objectId);
      // Re-registering under the new id keeps lookups by object id pointing at this table.
      database.registerIdentifiedElement(getObjectId(), this);
    }

    @Override
    public @NotNull String getName() {
      return myDelegate.getName();
    }

    /**
     * An equal name returns early without marking the model modified or triggering rename
     * handling.
     */
    @Override
    public void setName(@NotNull String name) {
      if (myDelegate.getName().equals(name)) {
        return;
      }

      modifying(true);
      // The old name is captured before the delegate changes because handleRename receives it
      // afterward.
      String oldName = getName();
      myDelegate.setName(name);

      VertGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameSurrogate() {
      return myDelegate.isNameSurrogate();
    }

    @Override
    public void setNameSurrogate(boolean nameSurrogate) {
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
    public @Nullable String getComment() {
      return myDelegate.getComment();
    }

    @Override
    public void setComment(@Nullable String comment) {
      // eq handles nullable comments, so replacing null with null counts as unchanged.
      if (eq(myDelegate.getComment(), comment)) {
        return;
      }

      modifying(true);
      myDelegate.setComment(comment);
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

    @Override
    public boolean isFlex() {
      return myDelegate.isFlex();
    }

    @Override
    public void setFlex(boolean flex) {
      if (myDelegate.isFlex() == flex) {
        return;
      }

      modifying(true);
      myDelegate.setFlex(flex);
    }
  }
}
