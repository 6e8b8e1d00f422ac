package com.intellij.database.dialects.generic.model;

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

public final class GenericImplModel extends BaseModel implements GenericModel {

  static final class ForeignKey extends BaseRegularNamedElement<GenericForeignKey> implements GenericForeignKey {
    @NotNull
    @Override
    public ObjectKind getKind() {
      final ObjectKind ret = ObjectKind.FOREIGN_KEY;
      if (ret == null) $$$reportNull$$$0(0);
      return ret;
    }

    private ForeignKey(@NotNull BaseFamily<GenericForeignKey, ForeignKey> parentFamily, @Nullable GenericForeignKey delegate) {
      super(parentFamily, delegate);
    }

    @NotNull
    @Override
    public Table getParent() {
      // The owner of the parent family is cast to Table, so a foreign key must only live in a
      // family owned by a table; any other owner fails here with ClassCastException.
      final Table parent = (Table)this.getParentFamily().owner;
      if (parent == null) $$$reportNull$$$0(2);
      return parent;
    }

    @NotNull
    @Override
    public BaseNamingFamily<GenericForeignKey, ForeignKey> getParentFamily() {
      //noinspection unchecked
      final BaseNamingFamily<GenericForeignKey, ForeignKey> ret = (BaseNamingFamily<GenericForeignKey,ForeignKey>)super.getParentFamily();
      if (ret == null) $$$reportNull$$$0(3);
      return ret;
    }

    @NotNull
    @Override
    public BasicElement getDasParent() {
      final BasicElement ret = this.getParent();
      if (ret == null) $$$reportNull$$$0(4);
      return ret;
    }

    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      if (consumer == null) $$$reportNull$$$0(5);
      this.myDelegate.exportProperties(consumer);
    }

    @Override
    public void importProperties(@NotNull Map<String, String> _properties) {
      if (_properties == null) $$$reportNull$$$0(6);
      this.myDelegate.importProperties(_properties);
    }

    @NotNull
    @Override
    public GenericImplModel getModel() {
      final GenericImplModel ret = this.getParent().getModel();
      if (ret == null) $$$reportNull$$$0(7);
      return ret;
    }

    @NotNull
    @Override
    public JBIterable<? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      final JBIterable<? extends BasicModElement> ret = GenericGeneratedModelUtil.getDasChildren((BasicModElement)this, kind);
      if (ret == null) $$$reportNull$$$0(8);
      return ret;
    }

    @NotNull
    @Override
    public JBIterable<? extends BasicModElement> getChildren() {
      // Foreign keys are leaf elements: no children, no families, and hasChildren always false.
      final JBIterable<? extends BasicModElement> ret = JBIterable.empty();
      if (ret == null) $$$reportNull$$$0(9);
      return ret;
    }

    @NotNull
    @Override
    public List<ObjectKind> getFamilyKinds() {
      final List<ObjectKind> ret = Collections.emptyList();
      if (ret == null) $$$reportNull$$$0(10);
      return ret;
    }

    @NotNull
    @Override
    public List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      final List<? extends ModFamily<? extends BasicModElement>> ret = Collections.emptyList();
      if (ret == null) $$$reportNull$$$0(11);
      return ret;
    }

    public boolean hasChildren() {
      return false;
    }

    @Override
    @Nullable
    public String getRealName() {
      return GenericGeneratedModelUtil.getRealName((BasicNamedElement)this);
    }

    @Override
    @Nullable
    public String getNaturalName() {
      return GenericGeneratedModelUtil.getNaturalName((BasicNamedElement)this);
    }

    @NotNull
    @Override
    public String identity() {
      // The no-argument identity includes surrogate names; call identity(false) to leave them out.
      final String ret = this.identity(true);
      if (ret == null) $$$reportNull$$$0(12);
      return ret;
    }

    @NotNull
    @Override
    public Iterable<? extends BasicElement> getPredecessors() {
      final Iterable<? extends BasicElement> ret = GenericGeneratedModelUtil.getPredecessors((BasicForeignKey)this);
      if (ret == null) $$$reportNull$$$0(13);
      return ret;
    }

    @NotNull
    @Override
    public boolean isElementSurrogate() {
      return GenericGeneratedModelUtil.isElementSurrogate(this);
    }

    @NotNull
    public String calculateDisplayOrder() {
      final String ret = GenericGeneratedModelUtil.calculateDisplayOrder((BasicColumniation)this);
      if (ret == null) $$$reportNull$$$0(14);
      return ret;
    }

    @NotNull
    public String identity(boolean includingSurrogate) {
      final String ret = GenericGeneratedModelUtil.identity((BasicElement)this, includingSurrogate);
      if (ret == null) $$$reportNull$$$0(15);
      return ret;
    }

    @NotNull
    public String getDisplayName() {
      final String ret = GenericGeneratedModelUtil.getDisplayName(this);
      if (ret == null) $$$reportNull$$$0(16);
      return ret;
    }

    @Override
    public boolean isDisabled() {
      return GenericGeneratedModelUtil.isDisabled(this);
    }

    @Override
    public void setDisabled(boolean disabled) {
      GenericGeneratedModelUtil.setDisabled(this, disabled);
    }

    @Override
    public boolean isAutoCreated() {
      return GenericGeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public BasicDatabase getDatabase() {
      // getParent is declared non-null, so the null branch is only a guard; the database is
      // whatever the owning table reports.
      final BasicElement parent = this.getParent();
      return parent != null ? parent.getDatabase() : null;
    }

    @Nullable
    @Override
    public GenericSchema getSchema() {
      // Returns null when getTable yields no table; otherwise the schema comes from that table.
      final GenericTable table = this.getTable();
      return table != null ? table.getSchema() : null;
    }

    @Nullable
    @Override
    public BaseFamily<?, ?> familyOf(@NotNull ObjectKind kind) {
      if (kind == null) $$$reportNull$$$0(17);
      // A foreign key holds no child families, so every kind maps to null, consistent with
      // getFamilies and getFamilyKinds being empty.
      return null;
    }

    @Override
    @NotNull
    public String getName() {
      final String ret = this.myDelegate.getName();
      if (ret == null) $$$reportNull$$$0(18);
      return ret;
    }

    @Override
    public void setName(@NotNull String name) {
      if (name == null) $$$reportNull$$$0(19);
      // An equal name returns before modifying(true), so re-setting the same name neither marks
      // the element changed nor triggers rename handling.
      if (this.myDelegate.getName().equals(name)) return;
      // Every setter below calls modifying(true) before writing to the delegate and only when the
      // value really differs, so a no-op assignment leaves the model unmodified.
      this.modifying(true);
      // The old name must be read before the delegate is updated; handleRename receives it
      // afterwards, so swapping these two lines would pass the new name as the old one.
      final String oldName = this.getName();
      this.myDelegate.setName(name);
      GenericGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameSurrogate() {
      return this.myDelegate.isNameSurrogate();
    }

    @Override
    public void setNameSurrogate(boolean nameSurrogate) {
      if (this.myDelegate.isNameSurrogate() == nameSurrogate) return;
      this.modifying(true);
      this.myDelegate.setNameSurrogate(nameSurrogate);
    }

    @Override
    public boolean isNameScripted() {
      return this.myDelegate.isNameScripted();
    }

    @Override
    public void setNameScripted(boolean nameScripted) {
      if (this.myDelegate.isNameScripted() == nameScripted) return;
      this.modifying(true);
      this.myDelegate.setNameScripted(nameScripted);
    }

    @Override
    public boolean isNameQuoted() {
      return this.myDelegate.isNameQuoted();
    }

    @Override
    public void setNameQuoted(boolean nameQuoted) {
      if (this.myDelegate.isNameQuoted() == nameQuoted) return;
      this.modifying(true);
      this.myDelegate.setNameQuoted(nameQuoted);
    }

    @Override
    @Nullable
    public String getComment() {
      return this.myDelegate.getComment();
    }

    @Override
    public void setComment(@Nullable String comment) {
      // eq compares the possibly null values, so null to null counts as unchanged and does not
      // mark the element modified.
      if (eq(this.myDelegate.getComment(), comment)) return;
      this.modifying(true);
      this.myDelegate.setComment(comment);
    }

    @Override
    public boolean isOutdated() {
      return this.myDelegate.isOutdated();
    }

    @Override
    public void setOutdated(boolean outdated) {
      if (this.myDelegate.isOutdated() == outdated) return;
      this.modifying(true);
      this.myDelegate.setOutdated(outdated);
    }

    @Override
    @NotNull
    public List<String> getColNames() {
      final List<String> ret = this.myDelegate.getColNames();
      if (ret == null) $$$reportNull$$$0(20);
      return ret;
    }

    @Override
    public void setColNames(@Nullable List<String> colNames) {
      // colNames is dereferenced before any check, so passing null throws NullPointerException
      // despite the @Nullable annotation. An empty list replacing an empty list is treated as no
      // change, while a non-empty list always marks the element modified, even if it equals the
      // current one.
      if (colNames.isEmpty() && this.myDelegate.getColNames().isEmpty()) return;
      this.modifying(true);
      this.myDelegate.setColNames(colNames);
    }

    /**
     * Varargs convenience; an empty call passes an empty list, which is a no-op when the current
     * list is also empty.
     */
    public void setColNames(String... strings) {
      this.setColNames(Arrays.asList(strings));
    }

    @Override
    public boolean isDeferrable() {
      return this.myDelegate.isDeferrable();
    }

    @Override
    public void setDeferrable(boolean deferrable) {
      if (this.myDelegate.isDeferrable() == deferrable) return;
      this.modifying(true);
      this.myDelegate.setDeferrable(deferrable);
    }

    @Override
    public boolean isInitiallyDeferred() {
      return this.myDelegate.isInitiallyDeferred();
    }

    @Override
    public void setInitiallyDeferred(boolean initiallyDeferred) {
      if (this.myDelegate.isInitiallyDeferred() == initiallyDeferred) return;
      this.modifying(true);
      this.myDelegate.setInitiallyDeferred(initiallyDeferred);
    }

    @Override
    @Nullable
    public String getRefSchemaName() {
      return this.myDelegate.getRefSchemaName();
    }

    @Override
    public void setRefSchemaName(@Nullable String refSchemaName) {
      if (eq(this.myDelegate.getRefSchemaName(), refSchemaName)) return;
      this.modifying(true);
      this.myDelegate.setRefSchemaName(refSchemaName);
    }

    @Override
    @Nullable
    public String getRefTableName() {
      return this.myDelegate.getRefTableName();
    }

    @Override
    public void setRefTableName(@Nullable String refTableName) {
      if (eq(this.myDelegate.getRefTableName(), refTableName)) return;
      this.modifying(true);
      this.myDelegate.setRefTableName(refTableName);
    }

    @Override
    @Nullable
    public String getRefKeyName() {
      return this.myDelegate.getRefKeyName();
    }

    @Override
    public void setRefKeyName(@Nullable String refKeyName) {
      if (eq(this.myDelegate.getRefKeyName(), refKeyName)) return;
      this.modifying(true);
      this.myDelegate.setRefKeyName(refKeyName);
    }

    @Override
    @NotNull
    public List<String> getRefColNames() {
      final List<String> ret = this.myDelegate.getRefColNames();
      if (ret == null) $$$reportNull$$$0(21);
      return ret;
    }

    @Override
    public void setRefColNames(@Nullable List<String> refColNames) {
      // Same rule as setColNames: null throws NullPointerException here, empty-to-empty is a
      // no-op, and any non-empty list marks the element modified without comparing contents.
      if (refColNames.isEmpty() && this.myDelegate.getRefColNames().isEmpty()) return;
      this.modifying(true);
      this.myDelegate.setRefColNames(refColNames);
    }

    public void setRefColNames(String... strings) {
      this.setRefColNames(Arrays.asList(strings));
    }

    @NotNull
    @Override
    public CascadeRule getOnDelete() {
      final CascadeRule ret = this.myDelegate.getOnDelete();
      if (ret == null) $$$reportNull$$$0(22);
      return ret;
    }

    @Override
    public void setOnDelete(@NotNull CascadeRule onDelete) {
      if (onDelete == null) $$$reportNull$$$0(23);
      // The current rule is compared with equals on the delegate's value, which getOnDelete
      // declares non-null; an unchanged rule returns early.
      if (this.myDelegate.getOnDelete().equals(onDelete)) return;
      this.modifying(true);
      this.myDelegate.setOnDelete(onDelete);
    }

    @NotNull
    @Override
    public CascadeRule getOnUpdate() {
      final CascadeRule ret = this.myDelegate.getOnUpdate();
      if (ret == null) $$$reportNull$$$0(24);
      return ret;
    }

    @Override
    public void setOnUpdate(@NotNull CascadeRule onUpdate) {
      if (onUpdate == null) $$$reportNull$$$0(25);
      if (this.myDelegate.getOnUpdate().equals(onUpdate)) return;
      this.modifying(true);
      this.myDelegate.setOnUpdate(onUpdate);
    }

    private static void $$$reportNull$$$0(int n) {
      String format;
      switch (n) {
        case 1:
        case 5:
        case 6:
        case 17:
        case 19:
        case 23:
        case 25:
          format = "Argument for @NotNull parameter '%s' of %s.%s must not be null";
          break;
        default:
          format = "@NotNull method %s.%s must not return null";
          break;
      }
      int size;
      switch (n) {
        case 1:
        case 5:
        case 6:
        case 17:
        case 19:
        case 23:
        case 25:
          size = 3;
          break;
        default:
          size = 2;
          break;
      }
      // Size must match the number of %s placeholders in the chosen format: 3 for argument
      // messages, 2 for return messages.
      Object[] args = new Object[size];
      switch (n) {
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
        case 23:
          args[0] = "onDelete";
          break;
        case 25:
          args[0] = "onUpdate";
          break;
        default:
          // For return checks the class name comes first, since the return format has no parameter
          // slot.
          args[0] = "com/intellij/database/dialects/generic/model/GenericImplModel$ForeignKey";
          break;
      }
      switch (n) {
        case 1:
        case 5:
        case 6:
        case 17:
        case 19:
        case 23:
        case 25:
          args[1] = "com/intellij/database/dialects/generic/model/GenericImplModel$ForeignKey";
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
          args[1] = "getRefColNames";
          break;
        case 22:
          args[1] = "getOnDelete";
          break;
        case 24:
          args[1] = "getOnUpdate";
          break;
        // Code 0 falls to the default and reports getKind.
        default:
          args[1] = "getKind";
          break;
      }
      switch (n) {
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
        case 23:
          args[2] = "setOnDelete";
          break;
        case 25:
          args[2] = "setOnUpdate";
          break;
        // Return checks use only two values, so no third is set.
        default:
          break;
      }
      String str = String.format(format, args);
      RuntimeException e;
      switch (n) {
        case 1:
        case 5:
        case 6:
        case 17:
        case 19:
        case 23:
        case 25:
          e = new IllegalArgumentException(str);
          break;
        default:
          e = new IllegalStateException(str);
          break;
      }
      throw e;
    }
  }
}
