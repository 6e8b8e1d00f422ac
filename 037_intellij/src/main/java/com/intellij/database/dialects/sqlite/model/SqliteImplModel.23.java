package com.intellij.database.dialects.sqlite.model;

import com.intellij.database.dialects.sqlite.model.properties.SqliteOnConflictAlgorithm;
import com.intellij.database.model.BaseModel;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicColumniation;
import com.intellij.database.model.basic.BasicDatabase;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicNamedElement;
import com.intellij.database.model.families.ModFamily;
import com.intellij.util.containers.JBIterable;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class SqliteImplModel extends BaseModel implements SqliteModel {
  /**
   * A SQLite check constraint; its properties are read from and written to the delegate.
   */
  static final class Check extends BaseRegularNamedElement<SqliteCheck> implements SqliteCheck {
    private Check(@NotNull BaseFamily<SqliteCheck, Check> parentFamily, @Nullable SqliteCheck delegate) {if (parentFamily == null) {$$$reportNull$$$0(1);}super(parentFamily, delegate);}
    /**
     * The owner of the parent family is cast to Table, so a check may only be placed in a family
     * owned by a table.
     */
    @NotNull @Override public Table getParent() {Table t = (Table)getParentFamily().owner; if (t == null) {$$$reportNull$$$0(2);}return t;}
    @NotNull @Override public BaseNamingFamily<SqliteCheck, Check> getParentFamily() {BaseNamingFamily<SqliteCheck, Check> c = (BaseNamingFamily<SqliteCheck, Check>)super.getParentFamily(); if (c == null) {$$$reportNull$$$0(3);}return c;}
    @NotNull @Override public BasicElement getDasParent() {Table t = getParent(); if (t == null) {$$$reportNull$$$0(4);}return t;}

    /**
     * Properties are read and written directly on the delegate, and importing does not call
     * modifying(true).
     */
    @Override public void exportProperties(@NotNull NameValueConsumer<String> consumer) {if (consumer == null) {$$$reportNull$$$0(5);}myDelegate.exportProperties(consumer);}
    @Override public void importProperties(@NotNull Map<String, String> _properties) {if (_properties == null) {$$$reportNull$$$0(6);}myDelegate.importProperties(_properties);}
    /**
     * The model comes from the parent table rather than being stored here, so a check always
     * reports its table's model.
     */
    @NotNull @Override public SqliteImplModel getModel() {SqliteImplModel model = getParent().getModel(); if (model == null) {$$$reportNull$$$0(7);}return model;}

    @NotNull @Override public JBIterable<? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {JBIterable<? extends BasicModElement> result = SqliteGeneratedModelUtil.getDasChildren((BasicModElement)this, kind); if (result == null) {$$$reportNull$$$0(8);}return result;}
    /**
     * A check is a leaf. It has no children, no families and no family kinds, and familyOf returns
     * null for every kind.
     */
    @NotNull @Override public JBIterable<? extends @NotNull BasicModElement> getChildren() {JBIterable<? extends @NotNull BasicModElement> result = JBIterable.empty(); if (result == null) {$$$reportNull$$$0(9);}return result;}
    @NotNull @Override public List<ObjectKind> getFamilyKinds() {List<ObjectKind> result = Collections.emptyList(); if (result == null) {$$$reportNull$$$0(10);}return result;}
    @NotNull @Override public List<? extends ModFamily<? extends BasicModElement>> getFamilies() {List<? extends ModFamily<? extends BasicModElement>> result = Collections.emptyList(); if (result == null) {$$$reportNull$$$0(11);}return result;}
    public boolean hasChildren() {return false;}
    @Override @NotNull public ObjectKind getKind() {ObjectKind k = ObjectKind.CHECK; if (k == null) {$$$reportNull$$$0(0);}return k;}

    @Nullable @Override public String getRealName() {return SqliteGeneratedModelUtil.getRealName((BasicNamedElement)this);}
    @Nullable @Override public String getNaturalName() {return SqliteGeneratedModelUtil.getNaturalName((BasicNamedElement)this);}
    /**
     * Identity includes the surrogate part. Use identity(false) to leave it out.
     */
    @NotNull @Override public String identity() {String t = identity(true); if (t == null) {$$$reportNull$$$0(12);}return t;}
    @NotNull @Override public Iterable<? extends BasicElement> getPredecessors() {Iterable<? extends BasicElement> s = SqliteGeneratedModelUtil.getPredecessors((BasicColumniation)this); if (s == null) {$$$reportNull$$$0(13);}return s;}
    @NotNull @Override public boolean isElementSurrogate() {return SqliteGeneratedModelUtil.isElementSurrogate(this);}
    @NotNull public String calculateDisplayOrder() {String t = SqliteGeneratedModelUtil.calculateDisplayOrder((SqliteCheck)this); if (t == null) {$$$reportNull$$$0(14);}return t;}
    @NotNull public String identity(boolean includingSurrogate) {String t = SqliteGeneratedModelUtil.identity((BasicElement)this, includingSurrogate); if (t == null) {$$$reportNull$$$0(15);}return t;}
    @NotNull public String getDisplayName() {String t = SqliteGeneratedModelUtil.getDisplayName(this); if (t == null) {$$$reportNull$$$0(16);}return t;}

    @Override @Nullable public String getComment() {return SqliteGeneratedModelUtil.getComment(this);}
    @Override public void setComment(@Nullable String comment) {SqliteGeneratedModelUtil.setComment(this, comment);}
    @Override public boolean isDisabled() {return SqliteGeneratedModelUtil.isDisabled(this);}
    @Override public void setDisabled(boolean disabled) {SqliteGeneratedModelUtil.setDisabled(this, disabled);}
    @Override public boolean isDeferrable() {return SqliteGeneratedModelUtil.isDeferrable(this);}
    @Override public void setDeferrable(boolean deferrable) {SqliteGeneratedModelUtil.setDeferrable(this, deferrable);}
    @Override public boolean isInitiallyDeferred() {return SqliteGeneratedModelUtil.isInitiallyDeferred(this);}
    @Override public void setInitiallyDeferred(boolean initiallyDeferred) {SqliteGeneratedModelUtil.setInitiallyDeferred(this, initiallyDeferred);}
    @Override public boolean isAutoCreated() {return SqliteGeneratedModelUtil.getAutoCreated(this);}
    /**
     * The database is taken from the parent table.
     */
    @Override public BasicDatabase getDatabase() {BasicElement table = getParent(); return table != null ? table.getDatabase() : null;}

    /**
     * The schema is taken from the table the check belongs to, and is null when there is no table.
     */
    @Nullable @Override public SqliteSchema getSchema() {
      SqliteTable table = getTable();
      return table != null ? table.getSchema() : null;
    }

    @Nullable @Override public BaseFamily<?,?> familyOf(@NotNull ObjectKind modKind) {if (modKind == null) {$$$reportNull$$$0(17);}return null;}

    @NotNull @Override public String getName() {String t = myDelegate.getName(); if (t == null) {$$$reportNull$$$0(18);}return t;}
    /**
     * Returns before modifying(true) when the name is unchanged, so renaming to the same name does
     * not mark the model modified. The old name is read before the delegate is updated because
     * handleRename needs the previous value.
     */
    @Override public void setName(@NotNull String name) {if (name == null) {$$$reportNull$$$0(19);}if (myDelegate.getName().equals(name)) return; modifying(true); String oldName = getName(); myDelegate.setName(name); SqliteGeneratedModelUtil.handleRename(this, oldName);}
    @Override public boolean isNameSurrogate() {return myDelegate.isNameSurrogate();}
    /**
     * Like the other flag setters, this returns early when the value is unchanged, so
     * modifying(true) runs only on a real change and always before the delegate is written.
     */
    @Override public void setNameSurrogate(boolean nameSurrogate) {if (myDelegate.isNameSurrogate() == nameSurrogate) return; modifying(true); myDelegate.setNameSurrogate(nameSurrogate);}
    @Override public boolean isNameScripted() {return myDelegate.isNameScripted();}
    @Override public void setNameScripted(boolean nameScripted) {if (myDelegate.isNameScripted() == nameScripted) return; modifying(true); myDelegate.setNameScripted(nameScripted);}
    @Override public boolean isNameQuoted() {return myDelegate.isNameQuoted();}
    @Override public void setNameQuoted(boolean nameQuoted) {if (myDelegate.isNameQuoted() == nameQuoted) return; modifying(true); myDelegate.setNameQuoted(nameQuoted);}
    @Override public boolean isOutdated() {return myDelegate.isOutdated();}
    @Override public void setOutdated(boolean outdated) {if (myDelegate.isOutdated() == outdated) return; modifying(true); myDelegate.setOutdated(outdated);}

    @NotNull @Override public List<String> getColNames() {List<String> t = myDelegate.getColNames(); if (t == null) {$$$reportNull$$$0(20);}return t;}
    /**
     * Skips the update only when both the new and the current list are empty. Two equal non-empty
     * lists still call modifying(true) and replace the delegate's list.
     */
    @Override public void setColNames(@Nullable List<String> colNames) {if (colNames.isEmpty() && myDelegate.getColNames().isEmpty()) return; modifying(true); myDelegate.setColNames(colNames);}
    /**
     * Arrays.asList wraps the given array as a fixed-size list, so later writes to the array show
     * through the stored list.
     */
    public void setColNames(String... colNames) {setColNames(Arrays.asList(colNames));}
    @Nullable @Override public SqliteOnConflictAlgorithm getOnConflict() {return myDelegate.getOnConflict();}
    /**
     * Unchanged values return without marking the model modified. The comparison goes through
     * SqliteImplModel.eq rather than equals on the current value.
     */
    @Override public void setOnConflict(@Nullable SqliteOnConflictAlgorithm onConflict) {if (SqliteImplModel.eq(myDelegate.getOnConflict(), onConflict)) return; modifying(true); myDelegate.setOnConflict(onConflict);}
    @Nullable @Override public String getPredicate() {return myDelegate.getPredicate();}
    @Override public void setPredicate(@Nullable String predicate) {if (SqliteImplModel.eq(myDelegate.getPredicate(), predicate)) return; modifying(true); myDelegate.setPredicate(predicate);}
  }
}
