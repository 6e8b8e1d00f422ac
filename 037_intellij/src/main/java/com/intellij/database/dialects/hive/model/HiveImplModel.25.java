package com.intellij.database.dialects.hive.model;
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

public final class HiveImplModel extends BaseModel implements HiveModel {

  // Model element for a Hive index; its properties and names are forwarded to the wrapped delegate.
  static final class Index extends BaseRegularNamedElement<HiveIndex> implements HiveIndex {
    /**
     * An index always reports INDEX, whatever its delegate holds.
     */
    @Override
    @NotNull
    public ObjectKind getKind() {
      ObjectKind kind = ObjectKind.INDEX;
      if (kind == null) $$$reportNull$$$0(0);
      return kind;
    }

    /**
     * Java requires the super call first, so parentFamily is null-checked only after the
     * superclass constructor has already run with it.
     */
    private Index(@NotNull BaseFamily<HiveIndex, Index> parentFamily, @Nullable HiveIndex delegate) {
      super(parentFamily, delegate);
      if (parentFamily == null) $$$reportNull$$$0(1);
    }

    @Override
    @NotNull
    public Table getParent() {
      // The parent family's owner is taken to be a Table. Any other owner type fails here with
      // ClassCastException.
      Table owner = (Table)getParentFamily().owner;
      if (owner == null) $$$reportNull$$$0(2);
      return owner;
    }

    @Override
    @NotNull
    public BaseNamingFamily<HiveIndex, Index> getParentFamily() {
      BaseNamingFamily parentFamily = (BaseNamingFamily)super.getParentFamily();
      if (parentFamily == null) $$$reportNull$$$0(3);
      return parentFamily;
    }

    @NotNull
    @Override
    public BasicElement getDasParent() {
      Table parent = getParent();
      if (parent == null) $$$reportNull$$$0(4);
      return parent;
    }

    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      if (consumer == null) $$$reportNull$$$0(5);
      // Properties go straight to the delegate; this element adds none of its own.
      myDelegate.exportProperties(consumer);
    }

    @Override
    public void importProperties(@NotNull Map<String, String> _properties) {
      if (_properties == null) $$$reportNull$$$0(6);
      myDelegate.importProperties(_properties);
    }

    @Override
    @NotNull
    public HiveImplModel getModel() {
      // The model is reached through the owning table, not stored on the index.
      HiveImplModel model = getParent().getModel();
      if (model == null) $$$reportNull$$$0(7);
      return model;
    }

    @Override
    @NotNull
    public JBIterable<@NotNull ? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      JBIterable dasChildren = HiveGeneratedModelUtil.getDasChildren((BasicModElement)this, kind);
      if (dasChildren == null) $$$reportNull$$$0(8);
      return dasChildren;
    }

    @Override
    @NotNull
    public JBIterable<@NotNull ? extends BasicModElement> getChildren() {
      // An index is a leaf. It has no children and no child families, and familyOf always yields
      // null.
      JBIterable children = JBIterable.empty();
      if (children == null) $$$reportNull$$$0(9);
      return children;
    }

    @Override
    @NotNull
    public List<ObjectKind> getFamilyKinds() {
      List kinds = Collections.emptyList();
      if (kinds == null) $$$reportNull$$$0(10);
      return kinds;
    }

    @Override
    @NotNull
    public List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      List families = Collections.emptyList();
      if (families == null) $$$reportNull$$$0(11);
      return families;
    }

    public boolean hasChildren() {
      return false;
    }

    @Override
    @Nullable
    public String getRealName() {
      return HiveGeneratedModelUtil.getRealName((BasicNamedElement)this);
    }

    @Override
    @Nullable
    public String getNaturalName() {
      return HiveGeneratedModelUtil.getNaturalName((BasicNamedElement)this);
    }

    @Override
    @NotNull
    public String identity() {
      // The no-argument identity includes surrogate names.
      String result = identity(true);
      if (result == null) $$$reportNull$$$0(12);
      return result;
    }

    @Override
    @NotNull
    public Iterable<? extends BasicElement> getPredecessors() {
      Iterable predecessors = HiveGeneratedModelUtil.getPredecessors((BasicColumniation)this);
      if (predecessors == null) $$$reportNull$$$0(13);
      return predecessors;
    }

    @Override
    @NotNull
    public boolean isElementSurrogate() {
      return HiveGeneratedModelUtil.isElementSurrogate(this);
    }

    @NotNull
    public String calculateDisplayOrder() {
      String order = HiveGeneratedModelUtil.calculateDisplayOrder((BasicIndex)this);
      if (order == null) $$$reportNull$$$0(14);
      return order;
    }

    @NotNull
    public String identity(boolean includingSurrogate) {
      String result = HiveGeneratedModelUtil.identity((BasicElement)this, includingSurrogate);
      if (result == null) $$$reportNull$$$0(15);
      return result;
    }

    @NotNull
    public String getDisplayName() {
      String displayName = HiveGeneratedModelUtil.getDisplayName(this);
      if (displayName == null) $$$reportNull$$$0(16);
      return displayName;
    }

    @Override
    @Nullable
    public String getCondition() {
      return HiveGeneratedModelUtil.getCondition((BasicIndex)this);
    }

    @Override
    public void setCondition(@Nullable String condition) {
      HiveGeneratedModelUtil.setCondition(this, condition);
    }

    @Override
    public boolean isClustering() {
      return HiveGeneratedModelUtil.isClustering(this);
    }

    @Override
    public void setClustering(boolean clustering) {
      HiveGeneratedModelUtil.setClustering(this, clustering);
    }

    public boolean isFunctionBased() {
      return HiveGeneratedModelUtil.isFunctionBased(this);
    }

    public void setFunctionBased(boolean functionBased) {
      HiveGeneratedModelUtil.setFunctionBased(this, functionBased);
    }

    @Override
    public boolean isAutoCreated() {
      return HiveGeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public BasicDatabase getDatabase() {
      BasicElement parent = getParent();
      return parent != null ? parent.getDatabase() : null;
    }

    @Override
    @Nullable
    public HiveSchema getSchema() {
      // The schema comes through the owning table and is null when the index has no table.
      HiveTable table = ((HiveIndex)this).getTable();
      return table != null ? table.getSchema() : null;
    }

    @Override
    @Nullable
    public BaseFamily<?, ?> familyOf(@NotNull ObjectKind kind) {
      if (kind == null) $$$reportNull$$$0(17);
      return null;
    }

    @Override
    @NotNull
    public String getName() {
      String name = myDelegate.getName();
      if (name == null) $$$reportNull$$$0(18);
      return name;
    }

    @Override
    public void setName(@NotNull String name) {
      if (name == null) $$$reportNull$$$0(19);
      if (myDelegate.getName().equals(name)) {
        return;
      }
      // modifying(true) runs before the delegate changes, and only when the name really differs.
      modifying(true);
      // Read the old name before the delegate is updated. Afterwards getName would return the new
      // name, and handleRename would not see the previous one.
      String oldName = getName();
      myDelegate.setName(name);
      HiveGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameSurrogate() {
      return myDelegate.isNameSurrogate();
    }

    @Override
    public void setNameSurrogate(boolean nameSurrogate) {
      // Setters share one rule: an unchanged value returns early, so only a real change calls
      // modifying(true) before writing to the delegate.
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
    @Nullable
    public String getComment() {
      return myDelegate.getComment();
    }

    @Override
    public void setComment(@Nullable String comment) {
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
    @NotNull
    public List<String> getColNames() {
      List colNames = myDelegate.getColNames();
      if (colNames == null) $$$reportNull$$$0(20);
      return colNames;
    }

    @Override
    public void setColNames(@Nullable List<String> colNames) {
      // Only the case where both lists are empty is skipped. Any other call, even with an equal
      // non-empty list, goes on to modifying(true).
      if (colNames.isEmpty() && myDelegate.getColNames().isEmpty()) {
        return;
      }
      modifying(true);
      myDelegate.setColNames(colNames);
    }

    public void setColNames(String... colNames) {
      // Arrays.asList gives a fixed-size list backed by the passed array, so later writes to that
      // array show through.
      setColNames(Arrays.asList(colNames));
    }

    @Override
    @NotNull
    public Set<String> getReverseColNames() {
      Set reverseColNames = myDelegate.getReverseColNames();
      if (reverseColNames == null) $$$reportNull$$$0(21);
      return reverseColNames;
    }

    @Override
    public void setReverseColNames(@Nullable Set<String> reverseColNames) {
      // Same rule as setColNames: only the case where both sets are empty is skipped. Any other
      // call goes on to modifying(true).
      if (reverseColNames.isEmpty() && myDelegate.getReverseColNames().isEmpty()) {
        return;
      }
      modifying(true);
      myDelegate.setReverseColNames(reverseColNames);
    }

    @Override
    public boolean isUnique() {
      return myDelegate.isUnique();
    }

    @Override
    public void setUnique(boolean unique) {
      if (myDelegate.isUnique() == unique) {
        return;
      }
      modifying(true);
      myDelegate.setUnique(unique);
    }

    @Override
    @Nullable
    public String getType() {
      return myDelegate.getType();
    }

    @Override
    public void setType(@Nullable String type) {
      if (eq(myDelegate.getType(), type)) {
        return;
      }
      modifying(true);
      myDelegate.setType(type);
    }

    @Override
    @Nullable
    public String getIndexTableName() {
      return myDelegate.getIndexTableName();
    }

    @Override
    public void setIndexTableName(@Nullable String indexTableName) {
      if (eq(myDelegate.getIndexTableName(), indexTableName)) {
        return;
      }
      modifying(true);
      myDelegate.setIndexTableName(indexTableName);
    }

    private static void $$$reportNull$$$0(int i) {
      String s;
      switch (i) {
        case 1:
        case 5:
        case 6:
        case 17:
        case 19:
          s = "Argument for @NotNull parameter '%s' of %s.%s must not be null";
          break;
        default:
          s = "@NotNull method %s.%s must not return null";
          break;
      }
      int i1;
      switch (i) {
        case 1:
        case 5:
        case 6:
        case 17:
        case 19:
          i1 = 3;
          break;
        default:
          i1 = 2;
          break;
      }
      Object[] os = new Object[i1];
      switch (i) {
        case 1:
          os[0] = "parentFamily";
          break;
        case 5:
          os[0] = "consumer";
          break;
        case 6:
          os[0] = "_properties";
          break;
        case 17:
          os[0] = "kind";
          break;
        case 19:
          os[0] = "name";
          break;
        default:
          os[0] = "com/intellij/database/dialects/hive/model/HiveImplModel$Index";
          break;
      }
      switch (i) {
        case 1:
        case 5:
        case 6:
        case 17:
        case 19:
          os[1] = "com/intellij/database/dialects/hive/model/HiveImplModel$Index";
          break;
        case 2:
          os[1] = "getParent";
          break;
        case 3:
          os[1] = "getParentFamily";
          break;
        case 4:
          os[1] = "getDasParent";
          break;
        case 7:
          os[1] = "getModel";
          break;
        case 8:
          os[1] = "getDasChildren";
          break;
        case 9:
          os[1] = "getChildren";
          break;
        case 10:
          os[1] = "getFamilyKinds";
          break;
        case 11:
          os[1] = "getFamilies";
          break;
        case 12:
        case 15:
          os[1] = "identity";
          break;
        case 13:
          os[1] = "getPredecessors";
          break;
        case 14:
          os[1] = "calculateDisplayOrder";
          break;
        case 16:
          os[1] = "getDisplayName";
          break;
        case 18:
          os[1] = "getName";
          break;
        case 20:
          os[1] = "getColNames";
          break;
        case 21:
          os[1] = "getReverseColNames";
          break;
        // Code 0 lands here, so getKind needs no case of its own.
        default:
          os[1] = "getKind";
          break;
      }
      switch (i) {
        case 1:
          os[2] = "<init>";
          break;
        case 5:
          os[2] = "exportProperties";
          break;
        case 6:
          os[2] = "importProperties";
          break;
        case 17:
          os[2] = "familyOf";
          break;
        case 19:
          os[2] = "setName";
          break;
        default:
          break;
      }
      // For example, code 19 formats as "Argument for @NotNull parameter 'name' of
      // com/intellij/database/dialects/hive/model/HiveImplModel$Index.setName must not be null".
      String s1 = String.format(s, os);
      RuntimeException e;
      switch (i) {
        case 1:
        case 5:
        case 6:
        case 17:
        case 19:
          e = new IllegalArgumentException(s1);
          break;
        default:
          e = new IllegalStateException(s1);
          break;
      }
      throw e;
    }
  }
}
