package com.intellij.database.dialects.maria.model;

import com.intellij.database.model.BaseModel;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicCheck;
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

public final class MariaImplModel extends BaseModel implements MariaModel {

  /**
   * Table check constraint that keeps its state in a delegate and routes derived values through
   * MariaGeneratedModelUtil; it is a leaf with no child families.
   */
  static final class Check extends BaseRegularNamedElement<MariaCheck> implements MariaCheck {
    @Override
    @NotNull
    public ObjectKind getKind() {
      ObjectKind kind = ObjectKind.CHECK;
      if (kind == null) {
        $$$reportNull$$$0(0);
      }
      return kind;
    }

    private Check(@NotNull BaseFamily<MariaCheck, Check> parentFamily, @Nullable MariaCheck delegate) {
      if (parentFamily == null) {
        $$$reportNull$$$0(1);
      }
      super(parentFamily, delegate);
    }

    @Override
    @NotNull
    public Table getParent() {
      // The owner of the parent family is cast to Table, so a check can only live in a family
      // owned by a table; any other owner throws ClassCastException.
      Table table = (Table)getParentFamily().owner;
      if (table == null) {
        $$$reportNull$$$0(2);
      }
      return table;
    }

    @Override
    @NotNull
    public BaseNamingFamily<MariaCheck, Check> getParentFamily() {
      // The family handed to the constructor is narrowed here to a naming family, so the cast
      // fails if the check was built with a non-naming family.
      BaseNamingFamily<MariaCheck, Check> checks = (BaseNamingFamily<MariaCheck, Check>)super.getParentFamily();
      if (checks == null) {
        $$$reportNull$$$0(3);
      }
      return checks;
    }

    @Override
    @NotNull
    public BasicElement getDasParent() {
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
      // Property export and import act on the delegate, so they see exactly the stored state
      // without going through the change-tracking setters.
      myDelegate.exportProperties(consumer);
    }

    @Override
    public void importProperties(@NotNull Map<String, String> _properties) {
      if (_properties == null) {
        $$$reportNull$$$0(6);
      }
      // Imported values bypass modifying(true), so loading properties is not recorded as a change.
      myDelegate.importProperties(_properties);
    }

    @Override
    @NotNull
    public MariaImplModel getModel() {
      // The model is taken from the parent table rather than stored, so a check always reports the
      // same model as its table.
      MariaImplModel m = getParent().getModel();
      if (m == null) {
        $$$reportNull$$$0(7);
      }
      return m;
    }

    
    @Override
    @NotNull
    public JBIterable<? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      JBIterable<? extends BasicModElement> result = MariaGeneratedModelUtil.getDasChildren((BasicModElement)this, kind);
      if (result == null) {
        $$$reportNull$$$0(8);
      }
      return result;
    }

    @NotNull
    @Override
    public JBIterable<? extends BasicModElement> getChildren() {
      // A check has no children, so this, getFamilyKinds, getFamilies and hasChildren all report
      // an empty set, and familyOf returns null for every kind.
      JBIterable<? extends BasicModElement> iterable = JBIterable.empty();
      if (iterable == null) {
        $$$reportNull$$$0(9);
      }
      return iterable;
    }

    @NotNull
    @Override
    public List<ObjectKind> getFamilyKinds() {
      List<ObjectKind> emptyList = Collections.emptyList();
      if (emptyList == null) {
        $$$reportNull$$$0(10);
      }
      return emptyList;
    }

    @NotNull
    @Override
    public List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      List<? extends ModFamily<? extends BasicModElement>> families = Collections.emptyList();
      if (families == null) {
        $$$reportNull$$$0(11);
      }
      return families;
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
      // Identity includes the surrogate part; call identity(false) to leave it out.
      String id = identity(true);
      if (id == null) {
        $$$reportNull$$$0(12);
      }
      return id;
    }


    @NotNull
    @Override
    public Iterable<? extends BasicElement> getPredecessors() {
      Iterable<? extends BasicElement> basicElements = MariaGeneratedModelUtil.getPredecessors((BasicColumniation)this);
      if (basicElements == null) {
        $$$reportNull$$$0(13);
      }
      return basicElements;
    }


    @NotNull
    @Override
    public boolean isElementSurrogate() {
      return MariaGeneratedModelUtil.isElementSurrogate(this);
    }

    @NotNull
    public String calculateDisplayOrder() {
      String s = MariaGeneratedModelUtil.calculateDisplayOrder((BasicCheck)this);
      if (s == null) {
        $$$reportNull$$$0(14);
      }
      return s;
    }

    @NotNull
    public String identity(boolean includingSurrogate) {
      String s = MariaGeneratedModelUtil.identity((BasicElement)this, includingSurrogate);
      if (s == null) {
        $$$reportNull$$$0(15);
      }
      return s;
    }

    @NotNull
    public String getDisplayName() {
      String s = MariaGeneratedModelUtil.getDisplayName(this);
      if (s == null) {
        $$$reportNull$$$0(16);
      }
      return s;
    }

    
    @Override
    @Nullable
    public String getComment() {
      return MariaGeneratedModelUtil.getComment(this);
    }

    
    @Override
    public void setComment(@Nullable String comment) {
      MariaGeneratedModelUtil.setComment(this, comment);
    }


    
    @Override
    public boolean isDisabled() {
      return MariaGeneratedModelUtil.isDisabled(this);
    }

    
    @Override
    public void setDisabled(boolean disabled) {
      MariaGeneratedModelUtil.setDisabled(this, disabled);
    }

    
    @Override
    public boolean isDeferrable() {
      return MariaGeneratedModelUtil.isDeferrable(this);
    }

    
    @Override
    public void setDeferrable(boolean deferrable) {
      MariaGeneratedModelUtil.setDeferrable(this, deferrable);
    }

    
    @Override
    public boolean isInitiallyDeferred() {
      return MariaGeneratedModelUtil.isInitiallyDeferred(this);
    }

    
    @Override
    public void setInitiallyDeferred(boolean initiallyDeferred) {
      MariaGeneratedModelUtil.setInitiallyDeferred(this, initiallyDeferred);
    }

    @Override
    public BasicDatabase getDatabase() {
      BasicElement element = getParent();
      return element != null? element.getDatabase() : null;
    }

    @Nullable
    @Override
    public MariaSchema getSchema() {
      MariaTable table = getTable();
      return table != null? table.getSchema() : null;
    }

    @Nullable
    @Override
    public BaseFamily<?, ?> familyOf(@NotNull ObjectKind kind) {
      if (kind == null) {
        $$$reportNull$$$0(17);
      }
      return null;
    }

    @Override
    @NotNull
    public String getName() {
      String name = myDelegate.getName();
      if (name == null) {
        $$$reportNull$$$0(18);
      }
      return name;
    }

    @Override
    public void setName(@NotNull String newName) {
      if (newName == null) {
        $$$reportNull$$$0(19);
      }
      // Renaming to the current name returns before modifying(true), so no change is recorded and
      // no rename handling runs.
      if (myDelegate.getName().equals(newName)) return;
      // The element is marked modified before the delegate changes, so the change is recorded
      // while the old name is still readable.
      modifying(true);
      // The old name is captured before the delegate is updated, because handleRename needs both
      // the previous and the new name.
      String oldValue = getName();
      myDelegate.setName(newName);
      // Runs after the delegate holds the new name, so handleRename sees the element already
      // renamed and gets the previous name as an argument.
      MariaGeneratedModelUtil.handleRename(this, oldValue);
    }

    @Override
    public boolean isNameSurrogate() {
      return myDelegate.isNameSurrogate();
    }

    @Override
    public void setNameSurrogate(boolean newNameSurrogate) {
      // Each boolean setter below returns early on an unchanged value and calls modifying(true)
      // only for a real change.
      if (myDelegate.isNameSurrogate() == newNameSurrogate) return;
      modifying(true);
      myDelegate.setNameSurrogate(newNameSurrogate);
    }

    @Override
    public boolean isNameScripted() {
      return myDelegate.isNameScripted();
    }

    @Override
    public void setNameScripted(boolean newNameScripted) {
      if (myDelegate.isNameScripted() == newNameScripted) return;
      modifying(true);
      myDelegate.setNameScripted(newNameScripted);
    }

    @Override
    public boolean isNameQuoted() {
      return myDelegate.isNameQuoted();
    }

    @Override
    public void setNameQuoted(boolean newNameQuoted) {
      if (myDelegate.isNameQuoted() == newNameQuoted) return;
      modifying(true);
      myDelegate.setNameQuoted(newNameQuoted);
    }

    @Override
    public boolean isOutdated() {
      return myDelegate.isOutdated();
    }

    @Override
    public void setOutdated(boolean newOutdated) {
      if (myDelegate.isOutdated() == newOutdated) return;
      modifying(true);
      myDelegate.setOutdated(newOutdated);
    }

    @Override
    @NotNull
    public List<String> getColNames() {
      List<String> colNames = myDelegate.getColNames();
      if (colNames == null) {
        $$$reportNull$$$0(20);
      }
      return colNames;
    }

    @Override
    public void setColNames(@Nullable List<String> newColNames) {
      // An empty list replacing an already empty list returns early, so the element is not marked
      // modified; any non-empty list on either side always goes through, even if equal.
      if (newColNames.isEmpty() && myDelegate.getColNames().isEmpty()) return;
      modifying(true);
      myDelegate.setColNames(newColNames);
    }

    /**
     * Varargs convenience; the array is wrapped as a fixed-size list and passed through the same
     * change check as a list argument.
     */
    public void setColNames(String... newColNames) {
      setColNames(Arrays.asList(newColNames));
    }

    @Override
    @Nullable
    public String getPredicate() {
      return myDelegate.getPredicate();
    }

    @Override
    public void setPredicate(@Nullable String newPredicate) {
      // eq compares predicates that may be null, so setting null over null, or an equal string,
      // leaves the element unmodified.
      if (eq(myDelegate.getPredicate(), newPredicate)) return;
      modifying(true);
      myDelegate.setPredicate(newPredicate);
    }

    @Override
    public boolean isAutoCreated() {
      return myDelegate.isAutoCreated();
    }

    @Override
    public void setAutoCreated(boolean newAutoCreated) {
      if (myDelegate.isAutoCreated() == newAutoCreated) return;
      modifying(true);
      myDelegate.setAutoCreated(newAutoCreated);
    }

    // Reports a violated @NotNull contract: indices 1, 5, 6, 17 and 19 are null arguments, the rest null results.
    private static void $$$reportNull$$$0(int i) {
      String template;
      switch (i) {
        case 1:
        case 5:
        case 6:
        case 17:
        case 19:
          // Argument messages take three values, parameter name, class and method; result messages
          // take two, class and method.
          template = "Argument for @NotNull parameter '%s' of %s.%s must not be null";
          break;
        default:
          template = "@NotNull method %s.%s must not return null";
          break;
      }
      int argCount;
      switch (i) {
        case 1:
        case 5:
        case 6:
        case 17:
        case 19:
          argCount = 3;
          break;
        default:
          argCount = 2;
          break;
      }
      Object[] args = new Object[argCount];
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
        case 19:
          args[0] = "name";
          break;
        default:
          // For result checks the first format value is the class name, and the second, set below,
          // is the method.
          args[0] = "com/intellij/database/dialects/maria/model/MariaImplModel$Check";
          break;
      }
      switch (i) {
        case 1:
        case 5:
        case 6:
        case 17:
        case 19:
          args[1] = "com/intellij/database/dialects/maria/model/MariaImplModel$Check";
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
        // Index 0 falls through to here, which is the getKind result check.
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
        // Result messages need only two values, so nothing is set for their third slot.
        default:
          break;
      }
      String message = String.format(template, args);
      RuntimeException exception;
      switch (i) {
        case 1:
        case 5:
        case 6:
        case 17:
        case 19:
          // A null argument is the caller's error and raises IllegalArgumentException; a null
          // result raises IllegalStateException.
          exception = new IllegalArgumentException(message);
          break;
        default:
          exception = new IllegalStateException(message);
          break;
      }
      throw exception;
    }
  }
}
