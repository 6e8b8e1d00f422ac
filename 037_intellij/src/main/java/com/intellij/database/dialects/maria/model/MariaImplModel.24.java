package com.intellij.database.dialects.maria.model;

import com.intellij.database.model.BaseModel;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicColumniation;
import com.intellij.database.model.basic.BasicDatabase;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicForeignKey;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicNamedElement;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.properties.CascadeRule;
import com.intellij.util.containers.JBIterable;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Model for MariaDB schema elements; the nested classes wrap delegate objects and expose them
 * through the Maria model interfaces.
 */
public final class MariaImplModel extends BaseModel implements MariaModel {

  // Wraps a MariaForeignKey delegate and forwards its properties, names, columns and
  // cascade rules, with null checks on returned values.
  static final class ForeignKey extends BaseModel.BaseRegularNamedElement<MariaForeignKey> implements MariaForeignKey {
    @NotNull
    @Override
    public ObjectKind getKind() {
      final ObjectKind objectKind = ObjectKind.FOREIGN_KEY;
      if (objectKind == null) $$$reportNull$$$0(0);
      return objectKind;
    }

    private ForeignKey(@NotNull BaseFamily<MariaForeignKey, ForeignKey> parentFamily, @Nullable MariaForeignKey delegate) {
      super(parentFamily, delegate);
    }

    @NotNull
    @Override
    public Table getParent() {
      // The owner of the parent family is cast to Table, so a foreign key is only expected to live
      // in a family owned by a Table. Any other owner throws ClassCastException.
      final Table table = (Table)getParentFamily().owner;
      if (table == null) $$$reportNull$$$0(2);
      return table;
    }

    @NotNull
    @Override
    public BaseNamingFamily<MariaForeignKey, ForeignKey> getParentFamily() {
      final BaseNamingFamily<MariaForeignKey, ForeignKey> baseNamingFamily = (BaseNamingFamily<MariaForeignKey, ForeignKey>)super.getParentFamily();
      if (baseNamingFamily == null) $$$reportNull$$$0(3);
      return baseNamingFamily;
    }

    @NotNull
    @Override
    public BasicElement getDasParent() {
      final Table parent = getParent();
      if (parent == null) $$$reportNull$$$0(4);
      return parent;
    }

    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      if (consumer == null) $$$reportNull$$$0(5);
      myDelegate.exportProperties(consumer);
    }

    @Override
    public void importProperties(@NotNull final Map<String, String> _properties) {
      if (_properties == null) $$$reportNull$$$0(6);
      myDelegate.importProperties(_properties);
    }

    @NotNull
    @Override
    public MariaImplModel getModel() {
      // The model is reached through the parent table rather than stored here, so a key always
      // reports the same model as its table.
      final MariaImplModel model = getParent().getModel();
      if (model == null) $$$reportNull$$$0(7);
      return model;
    }

    @NotNull
    @Override
    public JBIterable<@NotNull ? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      JBIterable<@NotNull ? extends BasicModElement> dasChildren = MariaGeneratedModelUtil.getDasChildren((BasicModElement)this, kind);
      if (dasChildren == null) $$$reportNull$$$0(8);
      return dasChildren;
    }

    @NotNull
    @Override
    public JBIterable<@NotNull ? extends BasicModElement> getChildren() {
      // A foreign key has no child elements. getChildren, getFamilyKinds and getFamilies return
      // empty results, hasChildren is false, and familyOf always returns null.
      JBIterable<@NotNull ? extends BasicModElement> empty = JBIterable.empty();
      if (empty == null) $$$reportNull$$$0(9);
      return empty;
    }

    @NotNull
    @Override
    public List<ObjectKind> getFamilyKinds() {
      List<ObjectKind> objectKinds = Collections.emptyList();
      if (objectKinds == null) $$$reportNull$$$0(10);
      return objectKinds;
    }

    @NotNull
    @Override
    public List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      List<? extends ModFamily<? extends BasicModElement>> modFamilies = Collections.emptyList();
      if (modFamilies == null) $$$reportNull$$$0(11);
      return modFamilies;
    }

    public boolean hasChildren() {
      return false;
    }

    @Nullable
    @Override
    public String getRealName() {
      return MariaGeneratedModelUtil.getRealName((BasicNamedElement)this);
    }

    @Nullable
    @Override
    public String getNaturalName() {
      return MariaGeneratedModelUtil.getNaturalName((BasicNamedElement)this);
    }

    @NotNull
    @Override
    public String identity() {
      // The no-argument identity includes the surrogate part. Call identity(false) for the form
      // without it.
      String identity = identity(true);
      if (identity == null) $$$reportNull$$$0(12);
      return identity;
    }

    @NotNull
    @Override
    public Iterable<? extends BasicElement> getPredecessors() {
      Iterable<? extends BasicElement> predecessors = MariaGeneratedModelUtil.getPredecessors((BasicForeignKey)this);
      if (predecessors == null) $$$reportNull$$$0(13);
      return predecessors;
    }

    @Override
    public boolean isElementSurrogate() {
      return MariaGeneratedModelUtil.isElementSurrogate(this);
    }

    @NotNull
    public String calculateDisplayOrder() {
      String s = MariaGeneratedModelUtil.calculateDisplayOrder((BasicColumniation)this);
      if (s == null) $$$reportNull$$$0(14);
      return s;
    }

    @NotNull
    public String identity(boolean includingSurrogate) {
      String s = MariaGeneratedModelUtil.identity((BasicElement)this, includingSurrogate);
      if (s == null) $$$reportNull$$$0(15);
      return s;
    }

    @NotNull
    public String getDisplayName() {
      final String name = MariaGeneratedModelUtil.getDisplayName(this);
      if (name == null) $$$reportNull$$$0(16);
      return name;
    }

    @Nullable
    @Override
    public String getComment() {
      return MariaGeneratedModelUtil.getComment(this);
    }

    @Override
    public void setComment(@Nullable String text) {
      MariaGeneratedModelUtil.setComment(this, text);
    }

    @Override
    public boolean isDisabled() {
      return MariaGeneratedModelUtil.isDisabled(this);
    }

    @Override
    public void setDisabled(boolean value) {
      MariaGeneratedModelUtil.setDisabled(this, value);
    }

    @Override
    public boolean isDeferrable() {
      return MariaGeneratedModelUtil.isDeferrable(this);
    }

    @Override
    public void setDeferrable(boolean value) {
      MariaGeneratedModelUtil.setDeferrable(this, value);
    }

    @Override
    public boolean isInitiallyDeferred() {
      return MariaGeneratedModelUtil.isInitiallyDeferred(this);
    }

    @Override
    public void setInitiallyDeferred(boolean value) {
      MariaGeneratedModelUtil.setInitiallyDeferred(this, value);
    }

    @Override
    public boolean isAutoCreated() {
      return MariaGeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public BasicDatabase getDatabase() {
      final BasicElement parent = getParent();
      // getParent is declared non-null, so in practice this always delegates to the table's
      // database.
      return parent == null ? null : parent.getDatabase();
    }

    @Nullable
    @Override
    public MariaSchema getSchema() {
      // getSchema goes through getTable, which may return null. In that case the schema is null
      // too.
      final MariaTable table = getTable();
      return table == null ? null : table.getSchema();
    }

    @Nullable
    @Override
    public BaseFamily<?, ?> familyOf(@NotNull final ObjectKind kind) {
      if (kind == null) $$$reportNull$$$0(17);
      return null;
    }

    @NotNull
    @Override
    public String getName() {
      String name = myDelegate.getName();
      if (name == null) $$$reportNull$$$0(18);
      return name;
    }

    @Override
    public void setName(@NotNull final String name) {
      if (name == null) $$$reportNull$$$0(19);
      // An unchanged name returns early, so modifying(true) and the rename handling run only on a
      // real change.
      if (myDelegate.getName().equals(name)) return;
      // modifying(true) is called before the delegate changes, so the model is marked modified
      // before any state differs. Every setter below follows the same order.
      modifying(true);
      // The old name is read before the delegate is updated because handleRename needs it after
      // the new name is in place.
      final String oldName = getName();
      myDelegate.setName(name);
      MariaGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameSurrogate() {
      return myDelegate.isNameSurrogate();
    }

    @Override
    public void setNameSurrogate(boolean surrogate) {
      // Each flag setter skips equal values, so setting a flag to its current value leaves the
      // model unmodified.
      if (myDelegate.isNameSurrogate() == surrogate) return;
      modifying(true);
      myDelegate.setNameSurrogate(surrogate);
    }

    @Override
    public boolean isNameScripted() {
      return myDelegate.isNameScripted();
    }

    @Override
    public void setNameScripted(boolean scripted) {
      if (myDelegate.isNameScripted() == scripted) return;
      modifying(true);
      myDelegate.setNameScripted(scripted);
    }

    @Override
    public boolean isNameQuoted() {
      return myDelegate.isNameQuoted();
    }

    @Override
    public void setNameQuoted(boolean quoted) {
      if (myDelegate.isNameQuoted() == quoted) return;
      modifying(true);
      myDelegate.setNameQuoted(quoted);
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

    @NotNull
    @Override
    public List<String> getColNames() {
      final List<String> colNames = myDelegate.getColNames();
      if (colNames == null) $$$reportNull$$$0(20);
      return colNames;
    }

    @Override
    public void setColNames(@Nullable final List<String> value) {
      // The early return applies only when both the new and the current lists are empty. Any
      // non-empty value counts as a change even if it equals the current list, so modifying(true)
      // still runs. A null value throws at isEmpty() despite the @Nullable annotation.
      if (value.isEmpty() && myDelegate.getColNames().isEmpty()) return;
      modifying(true);
      myDelegate.setColNames(value);
    }

    /**
     * Arrays.asList wraps the varargs array, so calling with no arguments passes an empty list. If
     * the current column names are also empty, nothing changes.
     */
    public void setColNames(String... value) {
      setColNames(Arrays.asList(value));
    }

    @Nullable
    @Override
    public String getRefSchemaName() {
      return myDelegate.getRefSchemaName();
    }

    @Override
    public void setRefSchemaName(@Nullable final String value) {
      // eq compares the nullable values, so setting null over null, or an equal string, does not
      // mark the model modified.
      if (eq(myDelegate.getRefSchemaName(), value)) return;
      modifying(true);
      myDelegate.setRefSchemaName(value);
    }

    @Nullable
    @Override
    public String getRefTableName() {
      return myDelegate.getRefTableName();
    }

    @Override
    public void setRefTableName(@Nullable final String value) {
      if (eq(myDelegate.getRefTableName(), value)) return;
      modifying(true);
      myDelegate.setRefTableName(value);
    }

    @Nullable
    @Override
    public String getRefKeyName() {
      return myDelegate.getRefKeyName();
    }

    @Override
    public void setRefKeyName(@Nullable final String value) {
      if (eq(myDelegate.getRefKeyName(), value)) return;
      modifying(true);
      myDelegate.setRefKeyName(value);
    }

    @NotNull
    @Override
    public List<String> getRefColNames() {
      final List<String> refColNames = myDelegate.getRefColNames();
      if (refColNames == null) $$$reportNull$$$0(21);
      return refColNames;
    }

    @Override
    public void setRefColNames(@Nullable final List<String> value) {
      // Same rule as setColNames: only the empty-to-empty case is skipped. A non-empty list always
      // marks the model modified, and null fails at isEmpty().
      if (value.isEmpty() && myDelegate.getRefColNames().isEmpty()) return;
      modifying(true);
      myDelegate.setRefColNames(value);
    }

    public void setRefColNames(String... value) {
      setRefColNames(Arrays.asList(value));
    }

    @NotNull
    @Override
    public CascadeRule getOnUpdate() {
      final CascadeRule onUpdate = myDelegate.getOnUpdate();
      if (onUpdate == null) $$$reportNull$$$0(22);
      return onUpdate;
    }

    @Override
    public void setOnUpdate(@NotNull final CascadeRule value) {
      if (value == null) $$$reportNull$$$0(23);
      // CascadeRule is compared with equals on the delegate's current rule. This assumes
      // getOnUpdate never returns null, which the getter's non-null check also expects.
      if (myDelegate.getOnUpdate().equals(value)) return;
      modifying(true);
      myDelegate.setOnUpdate(value);
    }

    @NotNull
    @Override
    public CascadeRule getOnDelete() {
      final CascadeRule onDelete = myDelegate.getOnDelete();
      if (onDelete == null) $$$reportNull$$$0(24);
      return onDelete;
    }

    @Override
    public void setOnDelete(@NotNull final CascadeRule value) {
      if (value == null) $$$reportNull$$$0(25);
      // Same order as setOnUpdate: first the null check, then an equality skip, then the model is
      // marked modified before the delegate changes.
      if (myDelegate.getOnDelete().equals(value)) return;
      modifying(true);
      myDelegate.setOnDelete(value);
    }
  }
}
