package com.intellij.database.dialects.vertica.model;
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
import com.intellij.database.model.basic.BasicSchema;
import com.intellij.database.model.families.ModFamily;
import com.intellij.util.containers.JBIterable;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class VertImplModel extends BaseModel implements VertModel {

  /**
   * Key element: wraps a Vertica key delegate, forwards its properties and
   * registers itself with its database.
   */
  static final class Key extends BaseRegularNamedElement<VertKey> implements VertKey {
    private Key(@NotNull BaseFamily<VertKey, Key> family, @Nullable VertKey delegate) {
      if (family == null) $$$reportNull$$$0(1);
      // The constructor registers this element with its database under the delegate's object id
      // right after wrapping. The parent chain must therefore already reach a Database here,
      // because getDatabase returns null when there is no parent.
      super(family, delegate);
      ((Database)getDatabase()).registerIdentifiedElement(getObjectId(), this);
    }

    @Override
    public @Nullable BasicSchema getSchema() {
      return getSchema_2();
    }

    /**
     * The schema comes from the key's table and is null when there is no table.
     */
    @Override
    public @Nullable VertSchema getSchema_2() {
      VertTable table = getTable();
      return table != null ? table.getSchema() : null;
    }

    @Override
    public BasicDatabase getDatabase() {
      BasicElement parent = getParent();
      return parent != null ? parent.getDatabase() : null;
    }

    @Override
    public long getObjectId() {
      return myDelegate.getObjectId();
    }

    /**
     * The old id is deregistered before the delegate changes and the new id registered after, so
     * the database map never keeps the stale id. An unchanged id returns early without calling
     * modifying(true).
     */
    @Override
    public void setObjectId(long value) {
      // Like the other setters, this skips unchanged values so that modifying(true) fires only on
      // a real change.
      if (myDelegate.getObjectId() == value) return;
      modifying(true);
      Database database = (Database)getDatabase();
      database.deregisterIdentifiedElement(getObjectId());
      myDelegate.setObjectId(value);
      database.registerIdentifiedElement(getObjectId(), this);
    }

    @Override
    public @NotNull ObjectKind getKind() {
      ObjectKind objectKind = ObjectKind.KEY;
      if (objectKind == null) $$$reportNull$$$0(0);
      return objectKind;
    }

    /**
     * The owning table is the owner of the family that holds this key.
     */
    @Override
    public @NotNull Table getParent() {
      Table parent = (Table)getParentFamily().owner;
      if (parent == null) $$$reportNull$$$0(2);
      return parent;
    }

    @Override
    public @NotNull BaseNamingIdentifyingFamily<VertKey, Key> getParentFamily() {
      BaseNamingIdentifyingFamily<VertKey, Key> family = (BaseNamingIdentifyingFamily<VertKey, Key>)super.getParentFamily();
      if (family == null) $$$reportNull$$$0(3);
      return family;
    }

    @Override
    public @NotNull BasicElement getDasParent() {
      Table parent = getParent();
      if (parent == null) $$$reportNull$$$0(4);
      return parent;
    }

    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      if (consumer == null) $$$reportNull$$$0(5);
      // Property import and export go straight to the delegate, with no modification tracking.
      myDelegate.exportProperties(consumer);
    }

    @Override
    public void importProperties(@NotNull Map<String, String> _properties) {
      if (_properties == null) $$$reportNull$$$0(6);
      myDelegate.importProperties(_properties);
    }

    @Override
    public @NotNull VertImplModel getModel() {
      VertImplModel model = getParent().getModel();
      if (model == null) $$$reportNull$$$0(7);
      return model;
    }

    @Override
    public @NotNull JBIterable<@NotNull ? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      JBIterable<? extends BasicModElement> dasChildren = VertGeneratedModelUtil.getDasChildren((BasicModElement)this, kind);
      if (dasChildren == null) $$$reportNull$$$0(8);
      return dasChildren;
    }

    /**
     * A key has no child families. For that reason getChildren, getFamilyKinds and getFamilies
     * return empty results, and hasChildren is always false.
     */
    @Override
    public @NotNull JBIterable<@NotNull ? extends BasicModElement> getChildren() {
      JBIterable<BasicModElement> iterable = JBIterable.empty();
      if (iterable == null) $$$reportNull$$$0(9);
      return iterable;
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

    public boolean hasChildren() {
      return false;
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
      String s = identity(true);
      if (s == null) $$$reportNull$$$0(12);
      return s;
    }

    @Override
    public @NotNull Iterable<? extends BasicElement> getPredecessors() {
      Iterable<? extends BasicElement> predecessors = VertGeneratedModelUtil.getPredecessors((BasicColumniation)this);
      if (predecessors == null) $$$reportNull$$$0(13);
      return predecessors;
    }

    @Override
    @NotNull
    public boolean isElementSurrogate() {
      return VertGeneratedModelUtil.isElementSurrogate(this);
    }

    public @NotNull String calculateDisplayOrder() {
      String s = VertGeneratedModelUtil.calculateDisplayOrder((BasicKey)this);
      if (s == null) $$$reportNull$$$0(14);
      return s;
    }

    public @NotNull String identity(boolean includingSurrogate) {
      String s = VertGeneratedModelUtil.identity((BasicElement)this, includingSurrogate);
      if (s == null) $$$reportNull$$$0(15);
      return s;
    }

    public @NotNull String getDisplayName() {
      String displayName = VertGeneratedModelUtil.getDisplayName(this);
      if (displayName == null) $$$reportNull$$$0(16);
      return displayName;
    }

    @Override
    public @Nullable String getUnderlyingIndexName() {
      return VertGeneratedModelUtil.getUnderlyingIndexName(this);
    }

    @Override
    public void setUnderlyingIndexName(@Nullable String value) {
      VertGeneratedModelUtil.setUnderlyingIndexName(this, value);
    }

    @Override
    public boolean isDisabled() {
      return VertGeneratedModelUtil.isDisabled(this);
    }

    @Override
    public void setDisabled(boolean value) {
      VertGeneratedModelUtil.setDisabled(this, value);
    }

    @Override
    public boolean isDeferrable() {
      return VertGeneratedModelUtil.isDeferrable(this);
    }

    @Override
    public void setDeferrable(boolean value) {
      VertGeneratedModelUtil.setDeferrable(this, value);
    }

    @Override
    public boolean isInitiallyDeferred() {
      return VertGeneratedModelUtil.isInitiallyDeferred(this);
    }

    @Override
    public void setInitiallyDeferred(boolean value) {
      VertGeneratedModelUtil.setInitiallyDeferred(this, value);
    }

    @Override
    public boolean isAutoCreated() {
      return VertGeneratedModelUtil.getAutoCreated(this);
    }

    /**
     * Since keys hold no child families, this returns null for every kind after the null check.
     */
    @Override
    public @Nullable BaseFamily<?, ?> familyOf(@NotNull ObjectKind kind) {
      if (kind == null) $$$reportNull$$$0(17);
      return null;
    }

    @Override
    public @NotNull String getName() {
      String name = myDelegate.getName();
      if (name == null) $$$reportNull$$$0(18);
      return name;
    }

    /**
     * The previous name is read before the delegate is renamed so that handleRename receives the
     * old name. An equal name returns without marking a modification.
     */
    @Override
    public void setName(@NotNull String value) {
      if (value == null) $$$reportNull$$$0(19);
      if (myDelegate.getName().equals(value)) return;
      modifying(true);
      String prevName = getName();
      myDelegate.setName(value);
      VertGeneratedModelUtil.handleRename(this, prevName);
    }

    @Override
    public boolean isNameSurrogate() {
      return myDelegate.isNameSurrogate();
    }

    @Override
    public void setNameSurrogate(boolean value) {
      if (myDelegate.isNameSurrogate() == value) return;
      modifying(true);
      myDelegate.setNameSurrogate(value);
    }

    @Override
    public boolean isNameScripted() {
      return myDelegate.isNameScripted();
    }

    @Override
    public void setNameScripted(boolean value) {
      if (myDelegate.isNameScripted() == value) return;
      modifying(true);
      myDelegate.setNameScripted(value);
    }

    @Override
    public boolean isNameQuoted() {
      return myDelegate.isNameQuoted();
    }

    @Override
    public void setNameQuoted(boolean value) {
      if (myDelegate.isNameQuoted() == value) return;
      modifying(true);
      myDelegate.setNameQuoted(value);
    }

    @Override
    public @Nullable String getComment() {
      return myDelegate.getComment();
    }

    /**
     * Equality is checked through eq rather than equals, so the comparison does not call a method
     * on the current comment.
     */
    @Override
    public void setComment(@Nullable String value) {
      if (VertImplModel.eq(myDelegate.getComment(), value)) return;
      modifying(true);
      myDelegate.setComment(value);
    }

    @Override
    public boolean isOutdated() {
      return myDelegate.isOutdated();
    }

    @Override
    public void setOutdated(boolean value) {
      if (myDelegate.isOutdated() == value) return;
      modifying(true);
      myDelegate.setOutdated(value);
    }

    @Override
    public boolean isPrimary() {
      return myDelegate.isPrimary();
    }

    @Override
    public void setPrimary(boolean value) {
      if (myDelegate.isPrimary() == value) return;
      modifying(true);
      myDelegate.setPrimary(value);
    }

    @Override
    public @NotNull List<String> getColNames() {
      List<String> list = myDelegate.getColNames();
      if (list == null) $$$reportNull$$$0(20);
      return list;
    }

    @Override
    public void setColNames(@Nullable List<String> value) {
      // The early return covers only the case where both lists are empty. Any other assignment,
      // even of an equal non-empty list such as ["a"] over ["a"], still calls modifying(true).
      if (value.isEmpty() && myDelegate.getColNames().isEmpty()) return;
      modifying(true);
      myDelegate.setColNames(value);
    }

    /**
     * The varargs form wraps the values in a list and follows the same change check as the list
     * setter.
     */
    @Override
    public void setColNames(String... value) {
      setColNames(Arrays.asList(value));
    }

    @Override
    public @Nullable BasicModIndex getUnderlyingIndex() {
      return (BasicModIndex)VertGeneratedModelUtil.getUnderlyingIndex(this);
    }

    /**
     * Builds and throws the null-check failure for the given index. Indices 1, 5, 6, 17 and 19 are
     * null arguments and throw IllegalArgumentException. Every other index is a null return and
     * throws IllegalStateException.
     */
    private static void $$$reportNull$$$0(int i) {
      boolean argument;
      switch (i) {
        case 1:
        case 5:
        case 6:
        case 17:
        case 19:
          argument = true;
          break;
        default:
          argument = false;
          break;
      }
      // The argument message takes three values (parameter, class, method) and the return message
      // takes two (class, method). The args array is sized to match.
      String format = argument ? "Argument for @NotNull parameter '%s' of %s.%s must not be null"
                               : "@NotNull method %s.%s must not return null";
      Object[] args = new Object[argument ? 3 : 2];
      switch (i) {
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
        // For example, index 19 yields "Argument for @NotNull parameter 'name' of
        // com/intellij/database/dialects/vertica/model/VertImplModel$Key.setName must not be
        // null".
        case 19:
          args[0] = "name";
          break;
        // For return failures the first slot holds the class name, and the second slot holds the
        // method name.
        default:
          args[0] = "com/intellij/database/dialects/vertica/model/VertImplModel$Key";
          break;
      }
      switch (i) {
        case 1:
        case 5:
        case 6:
        case 17:
        case 19:
          args[1] = "com/intellij/database/dialects/vertica/model/VertImplModel$Key";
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
        // Index 0 falls through to here, so it reports getKind.
        default:
          args[1] = "getKind";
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
        // Return failures leave the third slot unset because their array has only two entries.
        default:
          break;
      }
      String msg = String.format(format, args);
      throw argument ? new IllegalArgumentException(msg) : new IllegalStateException(msg);
    }
  }
}
