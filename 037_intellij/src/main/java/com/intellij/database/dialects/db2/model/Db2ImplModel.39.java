package com.intellij.database.dialects.db2.model;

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

public final class Db2ImplModel extends BaseModel implements Db2Model {

  /**
   * Model element for a DB2 table key. Property reads and writes go to the wrapped Db2Key
   * delegate, and derived values such as names, identity and display order come from
   * Db2GeneratedModelUtil.
   */
  static final class Key extends BaseModel.BaseRegularNamedElement<Db2Key> implements Db2Key {
    @Override
    public @NotNull ObjectKind getKind() {
      ObjectKind kind = ObjectKind.KEY;
      // The declared non-null return is checked here, and a null value is reported as a contract
      // violation.
      if (kind == null) $$$reportNull$$$0(0);
      return kind;
    }

    /**
     * The constructor is private, so keys are created only from code in this model class.
     */
    private Key(@NotNull BaseModel.BaseFamily<Db2Key, Key> parentFamily,
                @Nullable Db2Key d) {
      super(parentFamily, d);
    }

    @Override
    public @NotNull Table getParent() {
      // The owner of the parent family is cast to Table. A Key must therefore only be placed in a
      // family owned by a Table, or this throws ClassCastException.
      Table parent = (Table)getParentFamily().owner;
      if (parent == null) {
        $$$reportNull$$$0(2);
      }
      return parent;
    }

    @Override
    public @NotNull BaseModel.BaseNamingFamily<Db2Key, Key> getParentFamily() {
      BaseModel.BaseNamingFamily<Db2Key, Key> family = (BaseModel.BaseNamingFamily<Db2Key, Key>)super.getParentFamily();
      if (family == null) {
        $$$reportNull$$$0(3);
      }
      return family;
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
    public void exportProperties(@NotNull NameValueConsumer<String> _consumer) {
      if (_consumer == null) {
        $$$reportNull$$$0(5);
      }
      myDelegate.exportProperties(_consumer);
    }

    @Override
    public void importProperties(@NotNull Map<String, String> _properties) {
      if (_properties == null) {
        $$$reportNull$$$0(6);
      }
      myDelegate.importProperties(_properties);
    }

    @Override
    public @NotNull Db2ImplModel getModel() {
      // The model is reached through the owning table, so it is always the table's model.
      Db2ImplModel model = getParent().getModel();
      if (model == null) $$$reportNull$$$0(7);
      return model;
    }

    @Override
    public @NotNull JBIterable<? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      JBIterable<? extends BasicModElement> result = Db2GeneratedModelUtil.getDasChildren((BasicModElement)this, kind);
      if (result == null) $$$reportNull$$$0(8);
      return result;
    }

    @Override
    public @NotNull JBIterable<? extends BasicModElement> getChildren() {
      // A key has no child families. Children, family kinds and families are all empty, and
      // familyOf returns null for every kind.
      JBIterable<? extends BasicModElement> result = JBIterable.empty();
      if (result == null) $$$reportNull$$$0(9);
      return result;
    }

    @Override
    public @NotNull List<ObjectKind> getFamilyKinds() {
      List<ObjectKind> list = Collections.emptyList();
      if (list == null) $$$reportNull$$$0(10);
      return list;
    }

    @Override
    public @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      List<ModFamily<? extends BasicModElement>> list = Collections.emptyList();
      if (list == null) $$$reportNull$$$0(11);
      return list;
    }

    /**
     * This agrees with getChildren, which is always empty.
     */
    public boolean hasChildren() {
      return false;
    }

    @Override
    public @Nullable String getRealName() {
      return Db2GeneratedModelUtil.getRealName((BasicNamedElement)this);
    }

    @Override
    public @Nullable String getNaturalName() {
      return Db2GeneratedModelUtil.getNaturalName((BasicNamedElement)this);
    }

    @Override
    public @NotNull String identity() {
      // The plain identity is the fully qualified form, identity(true).
      String result = identity(true);
      if (result == null) $$$reportNull$$$0(12);
      return result;
    }

    @Override
    public @NotNull Iterable<? extends BasicElement> getPredecessors() {
      Iterable<? extends BasicElement> result = Db2GeneratedModelUtil.getPredecessors((BasicColumniation)this);
      if (result == null) $$$reportNull$$$0(13);
      return result;
    }

    @Override
    public @NotNull boolean isElementSurrogate() {
      return Db2GeneratedModelUtil.isElementSurrogate(this);
    }

    public @NotNull String calculateDisplayOrder() {
      String result = Db2GeneratedModelUtil.calculateDisplayOrder((BasicKey)this);
      if (result == null) $$$reportNull$$$0(14);
      return result;
    }

    public @NotNull String identity(boolean fully) {
      String result = Db2GeneratedModelUtil.identity((BasicElement)this, fully);
      if (result == null) $$$reportNull$$$0(15);
      return result;
    }

    public @NotNull String getDisplayName() {
      String result = Db2GeneratedModelUtil.getDisplayName(this);
      if (result == null) $$$reportNull$$$0(16);
      return result;
    }

    @Override
    public @Nullable String getUnderlyingIndexName() {
      return Db2GeneratedModelUtil.getUnderlyingIndexName(this);
    }

    @Override
    public void setUnderlyingIndexName(@Nullable String val) {
      Db2GeneratedModelUtil.setUnderlyingIndexName(this, val);
    }

    @Override
    public boolean isDisabled() {
      return Db2GeneratedModelUtil.isDisabled(this);
    }

    @Override
    public void setDisabled(boolean val) {
      Db2GeneratedModelUtil.setDisabled(this, val);
    }

    @Override
    public boolean isDeferrable() {
      return Db2GeneratedModelUtil.isDeferrable(this);
    }

    @Override
    public void setDeferrable(boolean val) {
      Db2GeneratedModelUtil.setDeferrable(this, val);
    }

    @Override
    public boolean isInitiallyDeferred() {
      return Db2GeneratedModelUtil.isInitiallyDeferred(this);
    }

    @Override
    public void setInitiallyDeferred(boolean val) {
      Db2GeneratedModelUtil.setInitiallyDeferred(this, val);
    }

    @Override
    public BasicDatabase getDatabase() {
      BasicElement parent = getParent();
      return parent != null ? parent.getDatabase() : null;
    }

    @Override
    public @Nullable Db2Schema getSchema() {
      // The schema comes from the key's table. It is null when there is no table.
      Db2Table table = this.getTable();
      return table != null ? table.getSchema() : null;
    }

    @Override
    public @Nullable BaseFamily<?, ?> familyOf(@NotNull ObjectKind kind) {
      if (kind == null) $$$reportNull$$$0(17);
      return null;
    }

    @Override
    public @NotNull String getName() {
      String ret = myDelegate.getName();
      if (ret == null) $$$reportNull$$$0(18);
      return ret;
    }

    @Override
    public void setName(@NotNull String name) {
      if (name == null) $$$reportNull$$$0(19);
      // Renaming to the current name returns before modifying(true), so a no-op rename never marks
      // the model as changed.
      if (myDelegate.getName().equals(name)) return;
      modifying(true);
      // The old name is read before the delegate is renamed so that handleRename receives the
      // previous name; swapping these two lines would pass the new name twice.
      String oldName = this.getName();
      myDelegate.setName(name);
      Db2GeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameSurrogate() {
      return myDelegate.isNameSurrogate();
    }

    @Override
    public void setNameSurrogate(boolean val) {
      // Every setter follows the same order: return early when the value is unchanged, call
      // modifying(true), then write to the delegate. Writing first would change state without the
      // model recording it.
      if (myDelegate.isNameSurrogate() == val) return;
      modifying(true);
      myDelegate.setNameSurrogate(val);
    }

    @Override
    public boolean isNameScripted() {
      return myDelegate.isNameScripted();
    }

    @Override
    public void setNameScripted(boolean val) {
      if (myDelegate.isNameScripted() == val) return;
      modifying(true);
      myDelegate.setNameScripted(val);
    }

    @Override
    public boolean isNameQuoted() {
      return myDelegate.isNameQuoted();
    }

    @Override
    public void setNameQuoted(boolean val) {
      if (myDelegate.isNameQuoted() == val) return;
      modifying(true);
      myDelegate.setNameQuoted(val);
    }

    @Override
    public @Nullable String getComment() {
      return myDelegate.getComment();
    }

    @Override
    public void setComment(@Nullable String val) {
      // Comments may be null, so they are compared with eq rather than equals.
      if (eq(myDelegate.getComment(), val)) return;
      modifying(true);
      myDelegate.setComment(val);
    }

    @Override
    public boolean isOutdated() {
      return myDelegate.isOutdated();
    }

    @Override
    public void setOutdated(boolean val) {
      if (myDelegate.isOutdated() == val) return;
      modifying(true);
      ((Db2Key) myDelegate).setOutdated(val);
    }

    @Override
    public @NotNull List<String> getColNames() {
      List<String> ret = myDelegate.getColNames();
      if (ret == null) $$$reportNull$$$0(20);
      return ret;
    }

    @Override
    public void setColNames(@Nullable List<String> val) {
      // This only skips when both the new and the current list are empty. Any other call marks the
      // model modified, even when the lists are equal.
      if (val.isEmpty() && myDelegate.getColNames().isEmpty()) return;
      modifying(true);
      myDelegate.setColNames(val);
    }

    @Override
    public void setColNames(String... val) {
      // Arrays.asList gives a fixed-size view backed by the varargs array, not a copy.
      setColNames(Arrays.asList(val));
    }

    @Override
    public boolean isPrimary() {
      return myDelegate.isPrimary();
    }

    @Override
    public void setPrimary(boolean val) {
      if (myDelegate.isPrimary() == val) return;
      modifying(true);
      myDelegate.setPrimary(val);
    }

    @Override
    public boolean isAutoCreated() {
      return myDelegate.isAutoCreated();
    }

    @Override
    public void setAutoCreated(boolean val) {
      if (myDelegate.isAutoCreated() == val) return;
      modifying(true);
      myDelegate.setAutoCreated(val);
    }

    @Override
    public @Nullable BasicModIndex getUnderlyingIndex() {
      return (BasicModIndex)Db2GeneratedModelUtil.getUnderlyingIndex(this);
    }
  }
}
