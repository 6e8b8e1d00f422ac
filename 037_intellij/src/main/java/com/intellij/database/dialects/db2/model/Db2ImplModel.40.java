package com.intellij.database.dialects.db2.model;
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

public final class Db2ImplModel extends BaseModel implements Db2Model {

  /**
   * Model element for a DB2 foreign key. Its name, columns, referenced target and cascade rules
   * are held by the delegate. Every setter here first compares against the delegate and returns
   * early when nothing changes; otherwise it calls modifying(true) before writing. The element is
   * a leaf: it has no children and no child families.
   */
  final static class ForeignKey extends BaseRegularNamedElement<Db2ForeignKey> implements Db2ForeignKey {
    @Override
    public @NotNull ObjectKind getKind() {
      ObjectKind kind = ObjectKind.FOREIGN_KEY;
      if (kind == null) {
        $$$reportNull$$$0(0);
      }
      return kind;
    }

    private ForeignKey(@NotNull BaseFamily<Db2ForeignKey, ForeignKey> parentFamily, @Nullable Db2ForeignKey delegate) {
      super(parentFamily, delegate);
    }

    @Override
    public @NotNull Table getParent() {
      // The owner of this element's family is cast to Table, so a foreign key must only be placed
      // in a family owned by a table; any other owner fails with ClassCastException.
      Table owner = (Table)getParentFamily().owner;
      if (owner == null) {
        $$$reportNull$$$0(2);
      }
      return owner;
    }

    @Override
    public @NotNull BaseNamingFamily<Db2ForeignKey, ForeignKey> getParentFamily() {
      BaseNamingFamily parentFamily = (BaseNamingFamily)super.getParentFamily();
      if (parentFamily == null) {
        $$$reportNull$$$0(3);
      }
      return parentFamily;
    }

    @Override
    public @NotNull BasicElement getDasParent() {
      Table parent = getParent();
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
      ((Db2ForeignKey)myDelegate).exportProperties(consumer);
    }

    @Override
    public void importProperties(@NotNull Map<String, String> _properties) {
      if (_properties == null) {
        $$$reportNull$$$0(6);
      }
      ((Db2ForeignKey)myDelegate).importProperties(_properties);
    }

    @Override
    public @NotNull Db2ImplModel getModel() {
      // The model is reached through the owning table rather than stored on the key.
      Db2ImplModel model = getParent().getModel();
      if (model == null) {
        $$$reportNull$$$0(7);
      }
      return model;
    }

    @Override
    public @NotNull JBIterable<? extends BasicModElement> getDasChildren(@Nullable ObjectKind objectKind) {
      JBIterable dasChildren = Db2GeneratedModelUtil.getDasChildren((BasicModElement)this, objectKind);
      if (dasChildren == null) {
        $$$reportNull$$$0(8);
      }
      return dasChildren;
    }

    @Override
    public @NotNull JBIterable<? extends BasicModElement> getChildren() {
      // A foreign key never has children, so this, getFamilyKinds, getFamilies and hasChildren all
      // report an empty result.
      JBIterable iterable = JBIterable.empty();
      if (iterable == null) {
        $$$reportNull$$$0(9);
      }
      return iterable;
    }

    @Override
    public @NotNull List<ObjectKind> getFamilyKinds() {
      List kinds = Collections.emptyList();
      if (kinds == null) {
        $$$reportNull$$$0(10);
      }
      return kinds;
    }

    @Override
    public @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      List families = Collections.emptyList();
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
      return Db2GeneratedModelUtil.getRealName((BasicNamedElement)this);
    }

    @Override
    public @Nullable String getNaturalName() {
      return Db2GeneratedModelUtil.getNaturalName((BasicNamedElement)this);
    }

    @Override
    public @NotNull String identity() {
      // The no-argument form always asks for the fully qualified check.
      String s = identity(true);
      if (s == null) {
        $$$reportNull$$$0(12);
      }
      return s;
    }

    @Override
    public @NotNull Iterable<? extends BasicElement> getPredecessors() {
      Iterable predecessors = Db2GeneratedModelUtil.getPredecessors((BasicForeignKey)this);
      if (predecessors == null) {
        $$$reportNull$$$0(13);
      }
      return predecessors;
    }

    @Override
    public boolean isElementSurrogate() {
      return Db2GeneratedModelUtil.isElementSurrogate(this);
    }

    @NotNull
    public String calculateDisplayOrder() {
      String s = Db2GeneratedModelUtil.calculateDisplayOrder((BasicColumniation)this);
      if (s == null) {
        $$$reportNull$$$0(14);
      }
      return s;
    }

    public @NotNull String identity(boolean verifyFullyQualified) {
      String s = Db2GeneratedModelUtil.identity((BasicElement)this, verifyFullyQualified);
      if (s == null) {
        $$$reportNull$$$0(15);
      }
      return s;
    }

    public @NotNull String getDisplayName() {
      String displayName = Db2GeneratedModelUtil.getDisplayName(this);
      if (displayName == null) {
        $$$reportNull$$$0(16);
      }
      return displayName;
    }

    @Override
    public boolean isDisabled() {
      return Db2GeneratedModelUtil.isDisabled(this);
    }

    @Override
    public void setDisabled(boolean disabled) {
      Db2GeneratedModelUtil.setDisabled(this, disabled);
    }

    @Override
    public boolean isDeferrable() {
      return Db2GeneratedModelUtil.isDeferrable(this);
    }

    @Override
    public void setDeferrable(boolean deferrable) {
      Db2GeneratedModelUtil.setDeferrable(this, deferrable);
    }

    @Override
    public boolean isInitiallyDeferred() {
      return Db2GeneratedModelUtil.isInitiallyDeferred(this);
    }

    @Override
    public void setInitiallyDeferred(boolean initiallyDeferred) {
      Db2GeneratedModelUtil.setInitiallyDeferred(this, initiallyDeferred);
    }

    @Override
    public boolean isAutoCreated() {
      return Db2GeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public BasicDatabase getDatabase() {
      BasicElement parent = getParent();
      // getParent is declared non-null, so in practice this resolves through the owning table.
      return parent != null ? parent.getDatabase() : null;
    }

    @Override
    public @Nullable Db2Schema getSchema() {
      // Resolves the schema through the table returned by the Db2ForeignKey view of this element;
      // without a table there is no schema.
      Db2Table table = ((Db2ForeignKey)this).getTable();
      return table != null ? table.getSchema() : null;
    }

    @Override
    public @Nullable BaseFamily<?, ?> familyOf(@NotNull ObjectKind kind) {
      if (kind == null) {
        $$$reportNull$$$0(17);
      }
      // No object kind has a child family under a foreign key, so this is null for every non-null
      // kind.
      return null;
    }

    @Override
    public @NotNull String getName() {
      String name = ((Db2ForeignKey)myDelegate).getName();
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
      // The early return compares against the delegate's current name, so renaming to the same
      // name neither marks the element modified nor triggers rename handling.
      if (((Db2ForeignKey)myDelegate).getName().equals(name)) return;
      // The element is marked modified before the delegate changes, so the change is recorded
      // before the new value becomes visible.
      modifying(true);
      // The old name is read before the delegate is updated, because handleRename needs the
      // previous value; moving this below the write would pass the new name twice.
      String oldName = getName();
      ((Db2ForeignKey)myDelegate).setName(name);
      Db2GeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameSurrogate() {
      return ((Db2ForeignKey)myDelegate).isNameSurrogate();
    }

    @Override
    public void setNameSurrogate(boolean nameSurrogate) {
      // Flag setters return early when the flag already has the requested value, so repeated calls
      // do not mark the element modified.
      if (((Db2ForeignKey)myDelegate).isNameSurrogate() == nameSurrogate) return;
      modifying(true);
      ((Db2ForeignKey)myDelegate).setNameSurrogate(nameSurrogate);
    }

    @Override
    public boolean isNameScripted() {
      return ((Db2ForeignKey)myDelegate).isNameScripted();
    }

    @Override
    public void setNameScripted(boolean nameScripted) {
      if (((Db2ForeignKey)myDelegate).isNameScripted() == nameScripted) return;
      modifying(true);
      ((Db2ForeignKey)myDelegate).setNameScripted(nameScripted);
    }

    @Override
    public boolean isNameQuoted() {
      return ((Db2ForeignKey)myDelegate).isNameQuoted();
    }

    @Override
    public void setNameQuoted(boolean nameQuoted) {
      if (((Db2ForeignKey)myDelegate).isNameQuoted() == nameQuoted) return;
      modifying(true);
      ((Db2ForeignKey)myDelegate).setNameQuoted(nameQuoted);
    }

    @Override
    public @Nullable String getComment() {
      return ((Db2ForeignKey)myDelegate).getComment();
    }

    @Override
    public void setComment(@Nullable String comment) {
      // eq is used instead of equals because both the stored and the new comment may be null.
      if (eq(((Db2ForeignKey)myDelegate).getComment(), comment)) return;
      modifying(true);
      ((Db2ForeignKey)myDelegate).setComment(comment);
    }

    @Override
    public boolean isOutdated() {
      return ((Db2ForeignKey)myDelegate).isOutdated();
    }

    @Override
    public void setOutdated(boolean outdated) {
      if (((Db2ForeignKey)myDelegate).isOutdated() == outdated) return;
      modifying(true);
      ((Db2ForeignKey)myDelegate).setOutdated(outdated);
    }

    @Override
    public @NotNull List<String> getColNames() {
      List colNames = ((Db2ForeignKey)myDelegate).getColNames();
      if (colNames == null) {
        $$$reportNull$$$0(20);
      }
      return colNames;
    }

    @Override
    public void setColNames(@Nullable List<String> colNames) {
      // Only the case where both the new and the stored lists are empty is skipped. Any non-empty
      // argument marks the element modified and is stored, even when it equals the current list.
      if (colNames.isEmpty() && ((Db2ForeignKey)myDelegate).getColNames().isEmpty()) return;
      modifying(true);
      ((Db2ForeignKey)myDelegate).setColNames(colNames);
    }

    public void setColNames(String... colNames) {
      // With no arguments this produces an empty list, which is skipped when the stored list is
      // also empty.
      setColNames(Arrays.asList(colNames));
    }

    @Override
    public @Nullable String getRefSchemaName() {
      return ((Db2ForeignKey)myDelegate).getRefSchemaName();
    }

    @Override
    public void setRefSchemaName(@Nullable String refSchemaName) {
      // Referenced schema, table and key names are nullable, so they are compared with eq like the
      // comment.
      if (eq(((Db2ForeignKey)myDelegate).getRefSchemaName(), refSchemaName)) return;
      modifying(true);
      ((Db2ForeignKey)myDelegate).setRefSchemaName(refSchemaName);
    }

    @Override
    public @Nullable String getRefTableName() {
      return ((Db2ForeignKey)myDelegate).getRefTableName();
    }

    @Override
    public void setRefTableName(@Nullable String refTableName) {
      if (eq(((Db2ForeignKey)myDelegate).getRefTableName(), refTableName)) return;
      modifying(true);
      ((Db2ForeignKey)myDelegate).setRefTableName(refTableName);
    }

    @Override
    public @Nullable String getRefKeyName() {
      return ((Db2ForeignKey)myDelegate).getRefKeyName();
    }

    @Override
    public void setRefKeyName(@Nullable String refKeyName) {
      if (eq(((Db2ForeignKey)myDelegate).getRefKeyName(), refKeyName)) return;
      modifying(true);
      ((Db2ForeignKey)myDelegate).setRefKeyName(refKeyName);
    }

    @Override
    public @NotNull List<String> getRefColNames() {
      List refColNames = ((Db2ForeignKey)myDelegate).getRefColNames();
      if (refColNames == null) {
        $$$reportNull$$$0(21);
      }
      return refColNames;
    }

    @Override
    public void setRefColNames(@Nullable List<String> refColNames) {
      // Same rule as for column names: only empty replacing empty is a no-op, and any non-empty
      // list always counts as a modification.
      if (refColNames.isEmpty() && ((Db2ForeignKey)myDelegate).getRefColNames().isEmpty()) return;
      modifying(true);
      ((Db2ForeignKey)myDelegate).setRefColNames(refColNames);
    }

    public void setRefColNames(String... refColNames) {
      setRefColNames(Arrays.asList(refColNames));
    }

    @Override
    public @NotNull CascadeRule getOnDelete() {
      CascadeRule onDelete = ((Db2ForeignKey)myDelegate).getOnDelete();
      if (onDelete == null) {
        $$$reportNull$$$0(22);
      }
      return onDelete;
    }

    @Override
    public void setOnDelete(@NotNull CascadeRule onDelete) {
      if (onDelete == null) {
        $$$reportNull$$$0(23);
      }
      // The stored rule is compared with equals, so the new value must differ from it to mark a
      // change.
      if (((Db2ForeignKey)myDelegate).getOnDelete().equals(onDelete)) return;
      modifying(true);
      ((Db2ForeignKey)myDelegate).setOnDelete(onDelete);
    }

    @Override
    public @NotNull CascadeRule getOnUpdate() {
      CascadeRule onUpdate = ((Db2ForeignKey)myDelegate).getOnUpdate();
      if (onUpdate == null) {
        $$$reportNull$$$0(24);
      }
      return onUpdate;
    }

    @Override
    public void setOnUpdate(@NotNull CascadeRule onUpdate) {
      if (onUpdate == null) {
        $$$reportNull$$$0(25);
      }
      // Same change check as for the delete rule.
      if (((Db2ForeignKey)myDelegate).getOnUpdate().equals(onUpdate)) return;
      modifying(true);
      ((Db2ForeignKey)myDelegate).setOnUpdate(onUpdate);
    }

    // Reports a null argument or a null result of a @NotNull method, identified by its check index.
    private static void $$$reportNull$$$0(int i) {
      String className = "com/intellij/database/dialects/db2/model/Db2ImplModel$ForeignKey";
      String paramName = null;
      switch (i) {
        case 1:
          paramName = "parentFamily";
          break;
        case 5:
          paramName = "consumer";
          break;
        case 6:
          paramName = "_properties";
          break;
        case 17:
          paramName = "kind";
          break;
        case 19:
          paramName = "name";
          break;
        case 23:
          paramName = "onDelete";
          break;
        case 25:
          paramName = "onUpdate";
          break;
        default:
          break;
      }
      String methodName;
      switch (i) {
        case 1:
          methodName = "<init>";
          break;
        case 2:
          methodName = "getParent";
          break;
        case 3:
          methodName = "getParentFamily";
          break;
        case 4:
          methodName = "getDasParent";
          break;
        case 5:
          methodName = "exportProperties";
          break;
        case 6:
          methodName = "importProperties";
          break;
        case 7:
          methodName = "getModel";
          break;
        case 8:
          methodName = "getDasChildren";
          break;
        case 9:
          methodName = "getChildren";
          break;
        case 10:
          methodName = "getFamilyKinds";
          break;
        case 11:
          methodName = "getFamilies";
          break;
        case 12:
        // Indexes 12 and 15 share one method name because both identity overloads report through
        // here.
        case 15:
          methodName = "identity";
          break;
        case 13:
          methodName = "getPredecessors";
          break;
        case 14:
          methodName = "calculateDisplayOrder";
          break;
        case 16:
          methodName = "getDisplayName";
          break;
        case 17:
          methodName = "familyOf";
          break;
        case 18:
          methodName = "getName";
          break;
        case 19:
          methodName = "setName";
          break;
        case 20:
          methodName = "getColNames";
          break;
        case 21:
          methodName = "getRefColNames";
          break;
        case 22:
          methodName = "getOnDelete";
          break;
        case 23:
          methodName = "setOnDelete";
          break;
        case 24:
          methodName = "getOnUpdate";
          break;
        case 25:
          methodName = "setOnUpdate";
          break;
        default:
          methodName = "getKind";
          break;
      }
      // A check index that names a parameter reports a null argument; any other index reports a
      // null return value. For example, 19 gives IllegalArgumentException "Argument for @NotNull
      // parameter 'name' of ...Db2ImplModel$ForeignKey.setName must not be null", while 0 falls to
      // the default method name and gives IllegalStateException "@NotNull method ...getKind must
      // not return null".
      if (paramName != null) {
        throw new IllegalArgumentException(String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null",
                                                         paramName, className, methodName));
      }
      throw new IllegalStateException(String.format("@NotNull method %s.%s must not return null", className, methodName));
    }
  }
}
