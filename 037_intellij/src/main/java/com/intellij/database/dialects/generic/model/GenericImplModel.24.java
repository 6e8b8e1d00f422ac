package com.intellij.database.dialects.generic.model;

import com.intellij.database.model.BaseModel;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicColumniation;
import com.intellij.database.model.basic.BasicDatabase;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicIndex;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicNamedElement;
import com.intellij.database.model.families.ModFamily;
import com.intellij.util.containers.JBIterable;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class GenericImplModel extends BaseModel implements GenericModel {

  /**
   * Index element of the generic model. Most state lives in myDelegate, and derived values come
   * from GenericGeneratedModelUtil. An index is a leaf: it has no child families or children, and
   * its parent is always the owning Table.
   */
  static final class Index extends BaseModel.BaseRegularNamedElement<GenericIndex> implements GenericIndex {

    @Override
      public @NotNull ObjectKind getKind() {
        final ObjectKind kind = ObjectKind.INDEX;
        if (kind == null) $$$reportNull$$$0(0);
        return kind;
      }

    private Index(@NotNull BaseModel.BaseFamily<GenericIndex, Index> parentFamily, @Nullable GenericIndex delegate) {
      super(parentFamily, delegate);
    }

    @Override
      public @NotNull Table getParent() {
        // The owner of the parent family is cast to Table, so an index family must only ever be
        // owned by a Table, or this throws ClassCastException.
        final Table table = (Table)getParentFamily().owner;
        if (table == null) $$$reportNull$$$0(2);
        return table;
      }

    @Override
      public @NotNull BaseNamingFamily<GenericIndex, Index> getParentFamily() {
        // The cast assumes indexes are always stored in a naming family. A family of another type
        // would fail here.
        final BaseNamingFamily<GenericIndex, Index> family = (BaseNamingFamily<GenericIndex, Index>)super.getParentFamily();
        if (family == null) $$$reportNull$$$0(3);
        return family;
      }

    @Override
      public @NotNull BasicElement getDasParent() {
        final Table parent = this.getParent();
        if (parent == null) $$$reportNull$$$0(4);
        return parent;
      }

    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      if (consumer == null) $$$reportNull$$$0(5);
      myDelegate.exportProperties(consumer);
    }

    @Override
    public void importProperties(@NotNull Map<String, String> _properties) {
      if (_properties == null) $$$reportNull$$$0(6);
      myDelegate.importProperties(_properties);
    }

    @Override
      public @NotNull GenericImplModel getModel() {
        // The model is reached through the parent table, not stored on the index, so an index
        // detached from its table has no model.
        final GenericImplModel model = this.getParent().getModel();
        if (model == null) $$$reportNull$$$0(7);
        return model;
      }

    @Override
      public @NotNull JBIterable<? extends BasicModElement> getDasChildren(final @Nullable ObjectKind kind) {
        final JBIterable<? extends BasicModElement> iterable = GenericGeneratedModelUtil.getDasChildren((BasicModElement)this, kind);
        if (iterable == null) $$$reportNull$$$0(8);
        return iterable;
      }

    @Override
      public @NotNull JBIterable<? extends BasicModElement> getChildren() {
        // An index has no child elements. hasChildren, getFamilyKinds, getFamilies and familyOf
        // all agree with this by returning nothing.
        final JBIterable<? extends BasicModElement> empty = JBIterable.empty();
        if (empty == null) $$$reportNull$$$0(9);
        return empty;
      }

    @Override
      public @NotNull List<ObjectKind> getFamilyKinds() {
        final List<ObjectKind> list = Collections.emptyList();
        if (list == null) $$$reportNull$$$0(10);
        return list;
      }

    @Override
      public @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
        final List<? extends ModFamily<? extends BasicModElement>> list = Collections.emptyList();
        if (list == null) $$$reportNull$$$0(11);
        return list;
      }

    public boolean hasChildren() {
      return false;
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
        // The plain identity includes the surrogate part. Call identity(false) to leave it out.
        final String identity = identity(true);
        if (identity == null) $$$reportNull$$$0(12);
        return identity;
      }

    @Override
      public @NotNull Iterable<? extends BasicElement> getPredecessors() {
        final Iterable<? extends BasicElement> predecessors = GenericGeneratedModelUtil.getPredecessors((BasicColumniation)this);
        if (predecessors == null) $$$reportNull$$$0(13);
        return predecessors;
      }

    @Override
    public @NotNull boolean isElementSurrogate() {
      return GenericGeneratedModelUtil.isElementSurrogate(this);
    }

      public @NotNull String calculateDisplayOrder() {
        final String displayOrder = GenericGeneratedModelUtil.calculateDisplayOrder((BasicIndex)this);
        if (displayOrder == null) $$$reportNull$$$0(14);
        return displayOrder;
      }

      public @NotNull String identity(final boolean includingSurrogate) {
        final String identity = GenericGeneratedModelUtil.identity((BasicElement)this, includingSurrogate);
        if (identity == null) $$$reportNull$$$0(15);
        return identity;
      }

      public @NotNull String getDisplayName() {
        final String displayName = GenericGeneratedModelUtil.getDisplayName(this);
        if (displayName == null) $$$reportNull$$$0(16);
        return displayName;
      }

    @Override
    public @Nullable String getCondition() {
      return GenericGeneratedModelUtil.getCondition((BasicIndex)this);
    }

    @Override
    public void setCondition(final @Nullable String condition) {
      GenericGeneratedModelUtil.setCondition(this, condition);
    }

    @Override
    public boolean isClustering() {
      return GenericGeneratedModelUtil.isClustering(this);
    }

    @Override
    public void setClustering(final boolean clustering) {
      GenericGeneratedModelUtil.setClustering(this, clustering);
    }

    public boolean isFunctionBased() {
      return GenericGeneratedModelUtil.isFunctionBased(this);
    }

    public void setFunctionBased(final boolean functionBased) {
      GenericGeneratedModelUtil.setFunctionBased(this, functionBased);
    }

    @Override
    public boolean isAutoCreated() {
      return GenericGeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public BasicDatabase getDatabase() {
      // getParent is declared non-null, so the null branch only guards against a broken family
      // owner.
      final BasicElement parent = getParent();
      return parent != null ? parent.getDatabase() : null;
    }

    @Override
      public @Nullable GenericSchema getSchema() {
        // The schema is found through the table reached from the GenericIndex view. It stays null
        // when there is no table.
        final GenericTable table = ((GenericIndex)this).getTable();
        return (table != null ? table.getSchema() : null);
      }

    @Override
      public @Nullable BaseFamily<?, ?> familyOf(@NotNull ObjectKind kind) {
        if (kind == null) $$$reportNull$$$0(17);
        // There are no child families, so every kind maps to null. The argument is only
        // null-checked.
        return null;
      }

    @Override
    public @NotNull String getName() {
      final String name = myDelegate.getName();
      if (name == null) $$$reportNull$$$0(18);
      return name;
    }

    @Override
    public void setName(@NotNull String name) {
      if (name == null) $$$reportNull$$$0(19);
      // Equal names return early, so no modification is recorded and no rename handling runs.
      if (myDelegate.getName().equals(name)) return;
      // modifying(true) is called before the delegate changes, so the model records the edit while
      // the old state is still in place.
      modifying(true);
      // The old name is captured before the delegate is updated, because handleRename needs it to
      // update whatever refers to this index by name.
      final String oldName = getName();
      myDelegate.setName(name);
      GenericGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameSurrogate() {
      return myDelegate.isNameSurrogate();
    }

    /**
     * Each setter follows the same pattern. If the value is unchanged it returns without calling
     * modifying. Otherwise it marks the modification first and then writes the delegate.
     */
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
    public @Nullable String getComment() {
      return myDelegate.getComment();
    }

    @Override
    public void setComment(@Nullable String comment) {
      // eq is used instead of equals because either comment may be null. Setting null over null
      // counts as no change.
      if (GenericImplModel.eq(myDelegate.getComment(), comment)) return;
      modifying(true);
      myDelegate.setComment(comment);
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
      public @NotNull List<String> getColNames() {
        final List<String> colNames = myDelegate.getColNames();
        if (colNames == null) $$$reportNull$$$0(20);
        return colNames;
      }

    @Override
    public void setColNames(@Nullable List<String> colNames) {
      // No-op only when both the new list and the current one are empty. Any other call, even one
      // that passes an equal non-empty list, marks the element as modified. colNames is
      // dereferenced here, so passing null throws NullPointerException despite the @Nullable
      // annotation.
      if (colNames.isEmpty() && myDelegate.getColNames().isEmpty()) return;
      modifying(true);
      myDelegate.setColNames(colNames);
    }

    /**
     * Varargs convenience. Arrays.asList gives a fixed-size view backed by the array, and the list
     * is handed to the delegate as is.
     */
    public void setColNames(String... colNames) {
      setColNames(Arrays.asList(colNames));
    }

    @Override
      public @NotNull Set<String> getReverseColNames() {
        final Set<String> reverseColNames = myDelegate.getReverseColNames();
        if (reverseColNames == null) $$$reportNull$$$0(21);
        return reverseColNames;
      }

    @Override
    public void setReverseColNames(@Nullable Set<String> reverseColNames) {
      // Same rule as setColNames: both sets empty means no change, and anything else counts as a
      // modification. A null argument throws NullPointerException on isEmpty().
      if (reverseColNames.isEmpty() && myDelegate.getReverseColNames().isEmpty()) return;
      modifying(true);
      myDelegate.setReverseColNames(reverseColNames);
    }

    @Override
    public boolean isUnique() {
      return myDelegate.isUnique();
    }

    @Override
    public void setUnique(boolean unique) {
      if (myDelegate.isUnique() == unique) return;
      modifying(true);
      myDelegate.setUnique(unique);
    }

    private static void $$$reportNull$$$0(int i) {
      String format;
      switch (i) {
        case 1:
        case 5:
        case 6:
        case 17:
        case 19:
          format = "Argument for @NotNull parameter '%s' of %s.%s must not be null";
          break;
        default:
          format = "@NotNull method %s.%s must not return null";
          break;
      }
      Object[] args;
      switch (i) {
        case 1:
        case 5:
        case 6:
        case 17:
        case 19:
          args = new Object[3];
          break;
        default:
          args = new Object[2];
          break;
      }
      switch (i) {
        // Any unlisted index falls through to getKind here, so a return check that is missing from
        // this switch will name the wrong method.
        default:
          args[0] = "com/intellij/database/dialects/generic/model/GenericImplModel$Index";
          break;
        case 1:
          args[0] = "parentFamily";
          break;
        case 5:
          args[0] = "consumer";
          break;
        case 6:
          args[0] = "_properties";
          break;
        case 17:
          args[0] = "kind";
          break;
        case 19:
          args[0] = "name";
          break;
      }
      switch (i) {
        default:
          args[1] = "getKind";
          break;
        case 1:
        case 5:
        case 6:
        case 17:
        case 19:
          args[1] = "com/intellij/database/dialects/generic/model/GenericImplModel$Index";
          break;
        case 2:
          args[1] = "getParent";
          break;
        case 3:
          args[1] = "getParentFamily";
          break;
        case 4:
          args[1] = "getDasParent";
          break;
        case 7:
          args[1] = "getModel";
          break;
        case 8:
          args[1] = "getDasChildren";
          break;
        case 9:
          args[1] = "getChildren";
          break;
        case 10:
          args[1] = "getFamilyKinds";
          break;
        case 11:
          args[1] = "getFamilies";
          break;
        case 12:
        case 15:
          args[1] = "identity";
          break;
        case 13:
          args[1] = "getPredecessors";
          break;
        case 14:
          args[1] = "calculateDisplayOrder";
          break;
        case 16:
          args[1] = "getDisplayName";
          break;
        case 18:
          args[1] = "getName";
          break;
        case 20:
          args[1] = "getColNames";
          break;
        case 21:
          args[1] = "getReverseColNames";
          break;
      }
      switch (i) {
        case 1:
          args[2] = "<init>";
          break;
        case 5:
          args[2] = "exportProperties";
          break;
        case 6:
          args[2] = "importProperties";
          break;
        case 17:
          args[2] = "familyOf";
          break;
        case 19:
          args[2] = "setName";
          break;
      }
      String message = String.format(format, args);
      switch (i) {
        case 1:
        case 5:
        case 6:
        case 17:
        case 19:
          throw new IllegalArgumentException(message);
        default:
          throw new IllegalStateException(message);
      }
    }
  }
}
