package com.intellij.database.dialects.mysql.model;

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

public final class MysqlImplModel extends BaseModel implements MysqlModel {

  /**
   * Foreign-key element of the MySQL model: state lives in the delegate, and every setter skips
   * unchanged values so that modifying(true) runs only for a real change.
   */
  static final class ForeignKey extends BaseModel.BaseRegularNamedElement<MysqlForeignKey> implements MysqlForeignKey {

    @Override
    @NotNull
    public ObjectKind getKind() {
      return ObjectKind.FOREIGN_KEY;
    }

    private ForeignKey(@NotNull BaseModel.BaseFamily<MysqlForeignKey, ForeignKey> parentFamily,
                       @Nullable MysqlForeignKey delegate) {
      super(parentFamily, delegate);
    }

    @Override
    @NotNull
    public Table getParent() {
      // The owner of the parent family is cast to Table; a foreign key placed in a family owned by
      // anything else fails here with ClassCastException.
      return (Table)getParentFamily().owner;
    }

    @Override
    @NotNull
    public BaseModel.BaseNamingFamily<MysqlForeignKey, ForeignKey> getParentFamily() {
      // Unchecked raw cast: the family this key was built with is expected to be a naming family.
      return (BaseModel.BaseNamingFamily)super.getParentFamily();
    }

    @Override
    @NotNull
    public BasicElement getDasParent() {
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
    @NotNull
    public MysqlImplModel getModel() {
      // The model is reached through the owning table rather than stored on the key.
      return getParent().getModel();
    }

    @Override
    @NotNull
    public JBIterable<? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      return MysqlGeneratedModelUtil.getDasChildren((BasicModElement)this, kind);
    }

    /**
     * A foreign key is a leaf: no children, families or family kinds, and familyOf returns null
     * for every kind.
     */
    @Override
    @NotNull
    public JBIterable<? extends BasicModElement> getChildren() {
      return JBIterable.empty();
    }

    @Override
    @NotNull
    public List<ObjectKind> getFamilyKinds() {
      return Collections.emptyList();
    }

    @Override
    @NotNull
    public List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      return Collections.emptyList();
    }

    public boolean hasChildren() {
      return false;
    }

    @Override
    @Nullable
    public String getRealName() {
      return MysqlGeneratedModelUtil.getRealName((BasicNamedElement)this);
    }

    @Override
    @Nullable
    public String getNaturalName() {
      return MysqlGeneratedModelUtil.getNaturalName((BasicNamedElement)this);
    }

    @Override
    @NotNull
    public String identity() {
      // Identity including the surrogate part; identity(false) leaves it out.
      return identity(true);
    }

    @Override
    @NotNull
    public Iterable<? extends BasicElement> getPredecessors() {
      return MysqlGeneratedModelUtil.getPredecessors((BasicForeignKey)this);
    }

    @Override
    @NotNull
    public boolean isElementSurrogate() {
      return MysqlGeneratedModelUtil.isElementSurrogate(this);
    }

    @NotNull
    public String calculateDisplayOrder() {
      return MysqlGeneratedModelUtil.calculateDisplayOrder((BasicColumniation)this);
    }

    @NotNull
    public String identity(boolean inclSurrogate) {
      return MysqlGeneratedModelUtil.identity((BasicElement)this, inclSurrogate);
    }

    @NotNull
    public String getDisplayName() {
      return MysqlGeneratedModelUtil.getDisplayName(this);
    }

    @Override
    @Nullable
    public String getComment() {
      return MysqlGeneratedModelUtil.getComment(this);
    }

    @Override
    public void setComment(@Nullable String comment) {
      MysqlGeneratedModelUtil.setComment(this, comment);
    }

    @Override
    public boolean isDisabled() {
      return MysqlGeneratedModelUtil.isDisabled(this);
    }

    @Override
    public void setDisabled(boolean disabled) {
      MysqlGeneratedModelUtil.setDisabled(this, disabled);
    }

    @Override
    public boolean isDeferrable() {
      return MysqlGeneratedModelUtil.isDeferrable(this);
    }

    @Override
    public void setDeferrable(boolean deferrable) {
      MysqlGeneratedModelUtil.setDeferrable(this, deferrable);
    }

    @Override
    public boolean isInitiallyDeferred() {
      return MysqlGeneratedModelUtil.isInitiallyDeferred(this);
    }

    @Override
    public void setInitiallyDeferred(boolean initiallyDeferred) {
      MysqlGeneratedModelUtil.setInitiallyDeferred(this, initiallyDeferred);
    }

    @Override
    public boolean isAutoCreated() {
      return MysqlGeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public BasicDatabase getDatabase() {
      // getParent() is declared @NotNull, so the null branch only guards against a broken owner
      // link.
      BasicElement parent = getParent();
      return parent != null ? parent.getDatabase() : null;
    }

    @Override
    @Nullable
    public MysqlSchema getSchema() {
      // Schema comes from the table, and is null when getTable() yields null.
      MysqlTable table = getTable();
      return table != null ? table.getSchema() : null;
    }

    @Override
    @Nullable
    public BaseModel.BaseFamily<?, ?> familyOf(@NotNull ObjectKind kind) {
      return null;
    }

    @Override
    @NotNull
    public String getName() {
      return myDelegate.getName();
    }

    @Override
    public void setName(@NotNull String name) {
      // Returning before modifying(true) keeps a same-name rename from marking the model modified
      // or firing the rename handling.
      if (myDelegate.getName().equals(name)) return;
      modifying(true);
      // Taken after the equality check but before the delegate is updated, so handleRename
      // receives the previous name rather than the new one.
      String oldName = getName();
      myDelegate.setName(name);
      // Runs last so the rename handling sees the delegate already holding the new name.
      MysqlGeneratedModelUtil.handleRename(this, oldName);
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
    @NotNull
    public List<String> getColNames() {
      return myDelegate.getColNames();
    }

    @Override
    public void setColNames(@Nullable List<String> colNames) {
      // Only empty-to-empty is treated as no change; any other pair of lists, even equal ones,
      // goes through modifying(true). A null argument throws here, because isEmpty() is called on
      // it before any check.
      if (colNames.isEmpty() && myDelegate.getColNames().isEmpty()) return;
      modifying(true);
      myDelegate.setColNames(colNames);
    }

    /**
     * Arrays.asList gives a fixed-size list backed by the argument array, so later writes to that
     * array show through in the stored column names.
     */
    public void setColNames(String... colNames) {
      setColNames(Arrays.asList(colNames));
    }

    @Override
    @Nullable
    public String getRefSchemaName() {
      return myDelegate.getRefSchemaName();
    }

    @Override
    public void setRefSchemaName(@Nullable String refSchemaName) {
      // eq compares possibly-null names, so null to null is also treated as unchanged and does not
      // mark the model modified.
      if (MysqlImplModel.eq(myDelegate.getRefSchemaName(), refSchemaName)) return;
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
      if (MysqlImplModel.eq(myDelegate.getRefTableName(), refTableName)) return;
      modifying(true);
      myDelegate.setRefTableName(refTableName);
    }

    @Override
    @Nullable
    public String getRefKeyName() {
      return myDelegate.getRefKeyName();
    }

    @Override
    public void setRefKeyName(@Nullable String refKeyName) {
      if (MysqlImplModel.eq(myDelegate.getRefKeyName(), refKeyName)) return;
      modifying(true);
      myDelegate.setRefKeyName(refKeyName);
    }

    @Override
    @NotNull
    public List<String> getRefColNames() {
      return myDelegate.getRefColNames();
    }

    @Override
    public void setRefColNames(@Nullable List<String> refColNames) {
      // Same rule as setColNames: only empty-to-empty is skipped, and a null argument throws
      // before reaching the delegate.
      if (refColNames.isEmpty() && myDelegate.getRefColNames().isEmpty()) return;
      modifying(true);
      myDelegate.setRefColNames(refColNames);
    }

    public void setRefColNames(String... refColNames) {
      setRefColNames(Arrays.asList(refColNames));
    }

    @Override
    @NotNull
    public CascadeRule getOnUpdate() {
      return myDelegate.getOnUpdate();
    }

    @Override
    public void setOnUpdate(@NotNull CascadeRule onUpdate) {
      // CascadeRule equality decides the skip; the argument must not be null because only the
      // stored rule is dereferenced.
      if (myDelegate.getOnUpdate().equals(onUpdate)) return;
      modifying(true);
      myDelegate.setOnUpdate(onUpdate);
    }

    @Override
    @NotNull
    public CascadeRule getOnDelete() {
      return myDelegate.getOnDelete();
    }

    @Override
    public void setOnDelete(@NotNull CascadeRule onDelete) {
      if (myDelegate.getOnDelete().equals(onDelete)) return;
      modifying(true);
      myDelegate.setOnDelete(onDelete);
    }
  }
}
