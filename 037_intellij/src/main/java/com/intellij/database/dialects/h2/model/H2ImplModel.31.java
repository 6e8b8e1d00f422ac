package com.intellij.database.dialects.h2.model;
import com.intellij.database.model.BaseModel;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicColumniation;
import com.intellij.database.model.basic.BasicDatabase;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicKey;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicModIndex;
import com.intellij.database.model.basic.BasicNamedElement;
import com.intellij.database.model.families.ModFamily;
import com.intellij.util.containers.JBIterable;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class H2ImplModel extends BaseModel implements H2Model{
  /**
   * A named key element of an H2 model whose stored state lives in the delegate; this class adds
   * parent lookup, change tracking and calls into the shared model utilities.
   */
  static final class Key extends BaseRegularNamedElement<H2Key>
    implements H2Key {
    private Key(@NotNull BaseFamily<H2Key, Key> family,  @Nullable H2Key delegate) {
      super(family, delegate);
    }

    @Override
    public @NotNull ObjectKind getKind() {
      ObjectKind kind = ObjectKind.KEY;
      if (kind == null) {
        $$$reportNull$$$0(0);
      }
      return kind;
    }

    @Override
    public @NotNull Table getParent() {
      BaseNamingFamily<H2Key, Key> parentFamily = getParentFamily();
      // The owner of the naming family that holds this key is the table, so the parent is found
      // through the family and not stored on the key.
      Table owner = (Table)parentFamily.owner;
      if (owner == null) {
        $$$reportNull$$$0(2);
      }
      return owner;
    }

    @Override
    public @NotNull BaseNamingFamily<H2Key, Key> getParentFamily() {
      BaseNamingFamily<H2Key, Key> parentFamily = (BaseNamingFamily)super.getParentFamily();
      if (parentFamily == null) {
        $$$reportNull$$$0(3);
      }
      return parentFamily;
    }

    @Override
    public @NotNull BasicElement getDasParent() {
      BasicElement parent = getParent();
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
      myDelegate.exportProperties(consumer);
    }

    @Override
    public void importProperties(@NotNull Map<String, String> _properties) {
      if (_properties == null) {
        $$$reportNull$$$0(6);
      }
      myDelegate.importProperties(_properties);
    }

    @Override
    public @NotNull H2ImplModel getModel() {
      // The model is reached through the owning table, so a key always belongs to the same model
      // as its table.
      H2ImplModel model = getParent().getModel();
      if (model == null) {
        $$$reportNull$$$0(7);
      }
      return (H2ImplModel) model;
    }

    @Override
    public @NotNull JBIterable<? extends BasicModElement> getDasChildren(@Nullable ObjectKind familyKind) {
      JBIterable<? extends BasicModElement> iterable = H2GeneratedModelUtil.getDasChildren((BasicModElement) this, familyKind);
      if (iterable == null) {
        $$$reportNull$$$0(8);
      }
      return iterable;
    }

    @Override
    public @NotNull JBIterable<? extends BasicModElement> getChildren() {
      // Keys have no child families, so the children, family kinds and families are all empty and
      // hasChildren is false.
      JBIterable<? extends BasicModElement> iterable = JBIterable.empty();
      if (iterable == null) {
        $$$reportNull$$$0(9);
      }
      return iterable;
    }

    @Override
    public @NotNull List<ObjectKind> getFamilyKinds() {
      List<ObjectKind> kinds = Collections.emptyList();
      if (kinds == null) {
        $$$reportNull$$$0(10);
      }
      return kinds;
    }

    @Override
    public @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      List<? extends ModFamily<? extends BasicModElement>> families = Collections.emptyList();
      if (families == null) {
        $$$reportNull$$$0(11);
      }
      return families;
    }

    public boolean hasChildren() {
      return false;
    }

    @Override
    public @Nullable String getRealName() {
      return H2GeneratedModelUtil.getRealName((BasicNamedElement) this);
    }

    @Override
    public @Nullable String getNaturalName() {
      return H2GeneratedModelUtil.getNaturalName((BasicNamedElement) this);
    }

    @Override
    public @NotNull String identity() {
      // The public identity includes surrogate names; call identity(false) to leave them out.
      String identity = identity(true);
      if (identity == null) {
        $$$reportNull$$$0(12);
      }
      return identity;
    }

    @Override
    public @NotNull Iterable<? extends BasicElement> getPredecessors() {
      Iterable<? extends BasicElement> predecessors = H2GeneratedModelUtil.getPredecessors((BasicColumniation) this);
      if (predecessors == null) {
        $$$reportNull$$$0(13);
      }
      return predecessors;
    }

    @Override
    public @NotNull boolean isElementSurrogate() {
      return H2GeneratedModelUtil.isElementSurrogate(this);
    }

    public @NotNull String calculateDisplayOrder() {
      // The display order string comes from the key-specific utility overload, so keys sort by key
      // rules and not by the generic element order.
      String displayName = H2GeneratedModelUtil.calculateDisplayOrder((BasicKey) this);
      if (displayName == null) {
        $$$reportNull$$$0(14);
      }
      return displayName;
    }

    public @NotNull String identity(boolean includingSurrogate) {
      String identity = H2GeneratedModelUtil.identity((BasicElement) this, includingSurrogate);
      if (identity == null) {
        $$$reportNull$$$0(15);
      }
      return identity;
    }

    public @NotNull String getDisplayName() {
      String displayName = H2GeneratedModelUtil.getDisplayName(this);
      if (displayName == null) {
        $$$reportNull$$$0(16);
      }
      return displayName;
    }

    @Override
    public @Nullable String getUnderlyingIndexName() {
      return H2GeneratedModelUtil.getUnderlyingIndexName(this);
    }

    @Override
    public void setUnderlyingIndexName(@Nullable String underlyingIndexName) {
      H2GeneratedModelUtil.setUnderlyingIndexName(this, underlyingIndexName);
    }

    @Override
    public boolean isDisabled() {
      return H2GeneratedModelUtil.isDisabled(this);
    }

    @Override
    public void setDisabled(boolean disabled) {
      H2GeneratedModelUtil.setDisabled(this, disabled);
    }

    @Override
    public boolean isDeferrable() {
      return H2GeneratedModelUtil.isDeferrable(this);
    }

    @Override
    public void setDeferrable(boolean deferrable) {
      H2GeneratedModelUtil.setDeferrable(this, deferrable);
    }

    @Override
    public boolean isInitiallyDeferred() {
      return H2GeneratedModelUtil.isInitiallyDeferred(this);
    }

    @Override
    public void setInitiallyDeferred(boolean initiallyDeferred) {
      H2GeneratedModelUtil.setInitiallyDeferred(this, initiallyDeferred);
    }

    @Override
    public boolean isAutoCreated() {
      // The auto-created state is only read here; there is no setter for it on the key.
      return H2GeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public BasicDatabase getDatabase() {
      BasicElement parent = getParent();
      // The database is taken from the parent table.
      return parent != null ? parent.getDatabase() : null;
    }

    @Override
    public @Nullable H2Schema getSchema() {
      // The schema is taken from the key's table, and it is null when there is no table.
      H2Table table = ((H2Key) this).getTable();
      return table != null ? table.getSchema() : null;
    }

    @Override
    public @Nullable BaseFamily<?, ?> familyOf(@NotNull ObjectKind kind) {
      if (kind == null) {
        $$$reportNull$$$0(17);
      }
      return null;
    }

    @Override
    public @NotNull String getName() {
      String name = myDelegate.getName();
      if (name == null) {
        $$$reportNull$$$0(18);
      }
      return name;
    }

    @Override
    public void setName(@NotNull String name) {
      if (name == null) {
        $$$reportNull$$$0(19);
      }
      // Renaming to the current name returns before modifying(true), so an unchanged name neither
      // marks the element modified nor triggers rename handling.
      if (myDelegate.getName().equals(name)) {
        return;
      }
      // The modification flag is raised before the delegate changes, and this order is followed by
      // every setter here; each one returns early when the value would not change.
      modifying(true);

      // The old name must be read before the delegate is updated, because handleRename receives it
      // to relate the element's previous name to its new one.
      String oldName = getName();
      myDelegate.setName(name);

      H2GeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameSurrogate() {
      return myDelegate.isNameSurrogate();
    }

    @Override
    public void setNameSurrogate(boolean nameSurrogate) {
      // The name flags (surrogate, scripted, quoted) and the outdated and primary flags each
      // return early when unchanged, so only a real change marks the element modified.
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
      // eq is used instead of equals because either comment may be null, so a null-to-null change
      // counts as no change.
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
    public @NotNull List<String> getColNames() {
      List<String> colNames = myDelegate.getColNames();
      if (colNames == null) {
        $$$reportNull$$$0(20);
      }
      return colNames;
    }

    @Override
    public void setColNames(@Nullable List<String> colNames) {
      // The change is skipped only when both the new and the current column lists are empty; any
      // other call, even with equal non-empty contents, marks the element modified and replaces
      // the delegate's list.
      if (colNames.isEmpty() && myDelegate.getColNames().isEmpty()) {
        return;
      }
      modifying(true);
      myDelegate.setColNames(colNames);
    }

    @Override
    public void setColNames(String... colNames) {
      // The varargs form wraps the array in a fixed-size list view and applies the same rule as
      // the list setter.
      setColNames(Arrays.asList(colNames));
    }

    @Override
    public boolean isPrimary() {
      return myDelegate.isPrimary();
    }

    @Override
    public void setPrimary(boolean primary) {
      if (myDelegate.isPrimary() == primary) {
        return;
      }
      modifying(true);
      myDelegate.setPrimary(primary);
    }

    @Override
    public @Nullable BasicModIndex getUnderlyingIndex() {
      // The underlying index is resolved by the utility; getUnderlyingIndexName and its setter
      // work with the name alone.
      return (BasicModIndex) H2GeneratedModelUtil.getUnderlyingIndex(this);
    }
  }
}
