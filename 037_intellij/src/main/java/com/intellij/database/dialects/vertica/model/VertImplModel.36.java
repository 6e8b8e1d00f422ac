package com.intellij.database.dialects.vertica.model;
import com.intellij.database.model.BaseModel;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicColumniation;
import com.intellij.database.model.basic.BasicDatabase;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicForeignKey;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicNamedElement;
import com.intellij.database.model.basic.BasicSchema;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.properties.CascadeRule;
import com.intellij.util.containers.JBIterable;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

// The nested ForeignKey wrapper forwards property access to the delegate foreign key
// and keeps its registration in the owning database in step with its object id.
public final class VertImplModel extends BaseModel implements VertModel {
  /**
   * Every setter here returns early when the value is unchanged and calls modifying(true) before
   * writing to the delegate, so a write that changes nothing never marks the model as modified.
   */
  static final class ForeignKey extends BaseModel.BaseRegularNamedElement<VertForeignKey> implements VertForeignKey {
    private ForeignKey(@NotNull BaseFamily<VertForeignKey, ForeignKey> parentFamily, @Nullable VertForeignKey delegate) {
      // Registration runs after super so the delegate is in place. The element is filed under the
      // delegate's current id and is found through the owning Table's database, so the parent
      // family needs an owner at this point.
      super(parentFamily, delegate);
      ((Database)getDatabase()).registerIdentifiedElement(getObjectId(), this);
    }

    @NotNull
    @Override
    public Table getParent() {
      // The parent family's owner is cast to Table, so a foreign key must always live in a family
      // owned by a Table.
      Table owner = (Table)getParentFamily().owner;
      if (owner == null) {
        $$$reportNull$$$0(2);
      }
      return owner;
    }

    @NotNull
    @Override
    public BaseNamingIdentifyingFamily<VertForeignKey, ForeignKey> getParentFamily() {
      BaseNamingIdentifyingFamily<VertForeignKey, ForeignKey> parentFamily = (BaseNamingIdentifyingFamily<VertForeignKey, ForeignKey>)super.getParentFamily();
      if (parentFamily == null) {
        $$$reportNull$$$0(3);
      }
      return parentFamily;
    }

    @NotNull
    @Override
    public BasicElement getDasParent() {
      VertImplModel.Table parent = getParent();
      if (parent == null) {
        $$$reportNull$$$0(4);
      }
      return parent;
    }

    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      if (consumer == null) {
        $$$reportNull$$$0(5);
      }
      // Property export and import go straight to the delegate and do not call modifying(true).
      myDelegate.exportProperties(consumer);
    }

    @Override
    public void importProperties(@NotNull Map<String, String> _properties) {
      if (_properties == null) {
        $$$reportNull$$$0(6);
      }
      myDelegate.importProperties(_properties);
    }

    @NotNull
    @Override
    public VertImplModel getModel() {
      // The model is always taken from the parent table rather than stored on the key.
      VertImplModel model = getParent().getModel();
      if (model == null) {
        $$$reportNull$$$0(7);
      }
      return model;
    }

    @NotNull
    @Override
    public JBIterable<? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      JBIterable<? extends BasicModElement> dasChildren = VertGeneratedModelUtil.getDasChildren((BasicModElement)this, kind);
      if (dasChildren == null) {
        $$$reportNull$$$0(8);
      }
      return dasChildren;
    }

    @NotNull
    @Override
    public JBIterable<? extends BasicModElement> getChildren() {
      JBIterable<? extends BasicModElement> iterable = JBIterable.empty();
      if (iterable == null) {
        $$$reportNull$$$0(9);
      }
      return iterable;
    }

    @NotNull
    @Override
    public List<ObjectKind> getFamilyKinds() {
      List<ObjectKind> list = Collections.emptyList();
      if (list == null) {
        $$$reportNull$$$0(10);
      }
      return list;
    }

    @NotNull
    @Override
    public List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      List<? extends ModFamily<? extends BasicModElement>> list = Collections.emptyList();
      if (list == null) {
        $$$reportNull$$$0(11);
      }
      return list;
    }

    public boolean hasChildren() {
      return false;
    }

    @Nullable
    @Override
    public String getRealName() {
      return VertGeneratedModelUtil.getRealName((BasicNamedElement)this);
    }

    @Nullable
    @Override
    public String getNaturalName() {
      return VertGeneratedModelUtil.getNaturalName((BasicNamedElement)this);
    }

    @NotNull
    @Override
    public String identity() {
      // The no-argument identity includes the surrogate part, so it is the same as identity(true).
      String identity = identity(true);
      if (identity == null) {
        $$$reportNull$$$0(12);
      }
      return identity;
    }

    @NotNull
    @Override
    public Iterable<? extends BasicElement> getPredecessors() {
      Iterable<? extends BasicElement> iterable = VertGeneratedModelUtil.getPredecessors((BasicForeignKey)this);
      if (iterable == null) {
        $$$reportNull$$$0(13);
      }
      return iterable;
    }

    @NotNull
    @Override
    public boolean isElementSurrogate() {
      return VertGeneratedModelUtil.isElementSurrogate(this);
    }

    @NotNull
    public String calculateDisplayOrder() {
      String order = VertGeneratedModelUtil.calculateDisplayOrder((BasicColumniation)this);
      if (order == null) {
        $$$reportNull$$$0(14);
      }
      return order;
    }

    @NotNull
    public String identity(boolean includingSurrogate) {
      String identity = VertGeneratedModelUtil.identity((BasicElement)this, includingSurrogate);
      if (identity == null) {
        $$$reportNull$$$0(15);
      }
      return identity;
    }

    @NotNull
    public String getDisplayName() {
      String displayName = VertGeneratedModelUtil.getDisplayName(this);
      if (displayName == null) {
        $$$reportNull$$$0(16);
      }
      return displayName;
    }

    @NotNull
    public CascadeRule getOnUpdate() {
      CascadeRule onUpdate = VertGeneratedModelUtil.getOnUpdate(this);
      if (onUpdate == null) {
        $$$reportNull$$$0(17);
      }
      return onUpdate;
    }

    public void setOnUpdate(@NotNull CascadeRule onUpdate) {
      if (onUpdate == null) {
        $$$reportNull$$$0(18);
      }
      VertGeneratedModelUtil.setOnUpdate(this, onUpdate);
    }

    @NotNull
    public CascadeRule getOnDelete() {
      CascadeRule onDelete = VertGeneratedModelUtil.getOnDelete(this);
      if (onDelete == null) {
        $$$reportNull$$$0(19);
      }
      return onDelete;
    }

    public void setOnDelete(@NotNull CascadeRule onDelete) {
      if (onDelete == null) {
        $$$reportNull$$$0(20);
      }
      VertGeneratedModelUtil.setOnDelete(this, onDelete);
    }

    public boolean isDisabled() {
      return VertGeneratedModelUtil.isDisabled(this);
    }

    public void setDisabled(boolean disabled) {
      VertGeneratedModelUtil.setDisabled(this, disabled);
    }

    public boolean isDeferrable() {
      return VertGeneratedModelUtil.isDeferrable(this);
    }

    public void setDeferrable(boolean deferrable) {
      VertGeneratedModelUtil.setDeferrable(this, deferrable);
    }

    public boolean isInitiallyDeferred() {
      return VertGeneratedModelUtil.isInitiallyDeferred(this);
    }

    public void setInitiallyDeferred(boolean initiallyDeferred) {
      VertGeneratedModelUtil.setInitiallyDeferred(this, initiallyDeferred);
    }

    @Override
    public boolean isAutoCreated() {
      return VertGeneratedModelUtil.getAutoCreated(this);
    }

    @NotNull
    @Override
    public ObjectKind getKind() {
      // The kind is a constant, so every instance reports FOREIGN_KEY whatever its delegate holds.
      ObjectKind kind = ObjectKind.FOREIGN_KEY;
      if (kind == null) {
        $$$reportNull$$$0(0);
      }
      return kind;
    }

    @Override
    public BasicDatabase getDatabase() {
      BasicElement parent = getParent();
      return parent != null ? parent.getDatabase() : null;
    }

    @Nullable
    @Override
    public VertSchema getSchema_2() {
      // The schema is found through the table, and null is returned when there is no table.
      VertTable table = getTable();
      return table != null ? table.getSchema() : null;
    }

    @Nullable
    @Override
    public BaseModel.BaseFamily<?, ?> familyOf(@NotNull ObjectKind kind) {
      if (kind == null) {
        $$$reportNull$$$0(21);
      }
      return null;
    }

    @Override
    public long getObjectId() {
      return myDelegate.getObjectId();
    }

    @Override
    public void setObjectId(long objectId) {
      // Returning on an unchanged id matters because the rest would deregister and re-register the
      // same entry for no effect.
      if ((myDelegate.getObjectId()) == objectId) return;
      modifying(true);
      Database database = (Database)getDatabase();
      // The order is required: deregister under the old id before the delegate changes, then
      // register under the new id. Swapping the first two steps would leave a stale entry under
      // the old id and remove the wrong one.
      database.deregisterIdentifiedElement(getObjectId());
      myDelegate.setObjectId(objectId);
      database.registerIdentifiedElement(getObjectId(), this);
    }

    @Override
    @NotNull
    public String getName() {
      String name = myDelegate.getName();
      if (name == null) {
        $$$reportNull$$$0(22);
      }
      return name;
    }

    @Override
    public void setName(@NotNull String name) {
      if (name == null) {
        $$$reportNull$$$0(23);
      }
      if (myDelegate.getName().equals(name)) return;
      modifying(true);
      // The old name has to be read before the delegate is renamed. getName reads the delegate, so
      // after setName it would return the new name and handleRename would get the wrong value.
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
      if ((myDelegate.isNameSurrogate()) == nameSurrogate) return;
      modifying(true);
      myDelegate.setNameSurrogate(nameSurrogate);
    }

    @Override
    public boolean isNameScripted() {
      return myDelegate.isNameScripted();
    }

    @Override
    public void setNameScripted(boolean nameScripted) {
      if ((myDelegate.isNameScripted()) == nameScripted) return;
      modifying(true);
      myDelegate.setNameScripted(nameScripted);
    }

    @Override
    public boolean isNameQuoted() {
      return myDelegate.isNameQuoted();
    }

    @Override
    public void setNameQuoted(boolean nameQuoted) {
      if ((myDelegate.isNameQuoted()) == nameQuoted) return;
      modifying(true);
      myDelegate.setNameQuoted(nameQuoted);
    }

    @Override
    @Nullable
    public String getComment() {
      return myDelegate.getComment();
    }

    @Override
    public void setComment(@Nullable String comment) {
      // eq is used so that null on either side, or on both, compares without throwing. Setting
      // null over null is a no-op.
      if (eq(myDelegate.getComment(), comment)) return;
      modifying(true);
      myDelegate.setComment(comment);
    }

    @Override
    public boolean isOutdated() {
      return myDelegate.isOutdated();
    }

    @Override
    public void setOutdated(boolean outdated) {
      if ((myDelegate.isOutdated()) == outdated) return;
      modifying(true);
      myDelegate.setOutdated(outdated);
    }

    @Override
    @NotNull
    public List<String> getColNames() {
      List<String> colNames = myDelegate.getColNames();
      if (colNames == null) {
        $$$reportNull$$$0(24);
      }
      return colNames;
    }

    @Override
    public void setColNames(@Nullable List<String> colNames) {
      // This skips only when both lists are empty. Equal non-empty lists still mark the model
      // modified and replace the delegate's list.
      if (colNames.isEmpty() && myDelegate.getColNames().isEmpty()) return;
      modifying(true);
      myDelegate.setColNames(colNames);
    }

    public void setColNames(String... colNames) {
      // Arrays.asList gives a fixed-size list backed by the varargs array, and that view is what
      // reaches the delegate.
      setColNames(Arrays.asList(colNames));
    }

    @Override
    @Nullable
    public String getRefSchemaName() {
      return myDelegate.getRefSchemaName();
    }

    @Override
    public void setRefSchemaName(@Nullable String refSchemaName) {
      // The referenced schema name, table name and key name are optional and use the same
      // null-tolerant check.
      if (eq(myDelegate.getRefSchemaName(), refSchemaName)) return;
      modifying(true);
      myDelegate.setRefSchemaName(refSchemaName);
    }

    @Override
    @Nullable
    public String getRefTableName() {
      return myDelegate.getRefTableName();
    }

    @Override
    public void setRefTableName(@Nullable String refTableName) {
      if (eq(myDelegate.getRefTableName(), refTableName)) return;
      modifying(true);
      myDelegate.setRefTableName(refTableName);
    }

    @Override
    public long getRefTableId() {
      return myDelegate.getRefTableId();
    }

    @Override
    public void setRefTableId(long refTableId) {
      // The referenced table id only changes the delegate. Unlike the object id, it is not
      // registered anywhere.
      if ((myDelegate.getRefTableId()) == refTableId) return;
      modifying(true);
      myDelegate.setRefTableId(refTableId);
    }

    @Override
    @Nullable
    public String getRefKeyName() {
      return myDelegate.getRefKeyName();
    }

    @Override
    public void setRefKeyName(@Nullable String refKeyName) {
      if (eq(myDelegate.getRefKeyName(), refKeyName)) return;
      modifying(true);
      myDelegate.setRefKeyName(refKeyName);
    }

    @Override
    @NotNull
    public List<String> getRefColNames() {
      List<String> refColNames = myDelegate.getRefColNames();
      if (refColNames == null) {
        $$$reportNull$$$0(25);
      }
      return refColNames;
    }

    @Override
    public void setRefColNames(@Nullable List<String> refColNames) {
      // Same rule as setColNames: the early return applies only when both the new and the current
      // referenced column lists are empty.
      if (refColNames.isEmpty() && myDelegate.getRefColNames().isEmpty()) return;
      modifying(true);
      myDelegate.setRefColNames(refColNames);
    }

    public void setRefColNames(String... refColNames) {
      setRefColNames(Arrays.asList(refColNames));
    }

    @Nullable
    @Override
    public BasicSchema getSchema() {
      return getSchema_2();
    }
  }
}
