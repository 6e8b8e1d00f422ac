package com.intellij.database.dialects.maria.model;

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

/**
 * Model for MariaDB elements; Index is a MariaIndex whose stored state lives in a delegate and
 * whose derived values come from MariaGeneratedModelUtil.
 */
public final class MariaImplModel extends BaseModel implements MariaModel {

  /**
   * Indexes are leaves: they report no children, no families and no kinds, so familyOf always
   * returns null.
   */
  static final class Index extends BaseRegularNamedElement<MariaIndex> implements MariaIndex {
    @NotNull
    @Override
    public ObjectKind getKind() {
      return ObjectKind.INDEX;
    }

    private Index(@NotNull BaseFamily<MariaIndex, Index> parentFamily, @Nullable MariaIndex indexDelegate) {
      super(parentFamily, indexDelegate);
    }

    @Override
    @NotNull
    public Table getParent() {
      // The owner of an index's family is always its Table; the cast throws ClassCastException if
      // an index is attached under any other owner.
      return (Table)getParentFamily().owner;
    }

    @Override
    @NotNull
    public BaseNamingFamily<MariaIndex, Index> getParentFamily() {
      return (BaseNamingFamily<MariaIndex, Index>)super.getParentFamily();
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
    public MariaImplModel getModel() {
      return getParent().getModel();
    }

    @NotNull
    @Override
    public JBIterable<? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      // The children this returns are computed by the util and are separate from getChildren,
      // which is always empty.
      return MariaGeneratedModelUtil.getDasChildren((BasicModElement)this, kind);
    }

    @NotNull
    @Override
    public JBIterable<? extends BasicModElement> getChildren() {
      return JBIterable.empty();
    }

    @NotNull
    @Override
    public List<ObjectKind> getFamilyKinds() {
      return Collections.emptyList();
    }

    @NotNull
    @Override
    public List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      return Collections.emptyList();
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
      // The identity that includes surrogate names; identity(false) leaves them out.
      return identity(true);
    }

    @NotNull
    @Override
    public Iterable<? extends BasicElement> getPredecessors() {
      return MariaGeneratedModelUtil.getPredecessors((BasicColumniation)this);
    }

    @NotNull
    @Override
    public boolean isElementSurrogate() {
      return MariaGeneratedModelUtil.isElementSurrogate(this);
    }

    @NotNull
    public String calculateDisplayOrder() {
      return MariaGeneratedModelUtil.calculateDisplayOrder((BasicIndex)this);
    }

    @NotNull
    public String identity(boolean includingSurrogate) {
      return MariaGeneratedModelUtil.identity((BasicElement)this, includingSurrogate);
    }

    @NotNull
    public String getDisplayName() {
      return MariaGeneratedModelUtil.getDisplayName(this);
    }

    @Nullable
    @Override
    public String getCondition() {
      return MariaGeneratedModelUtil.getCondition((BasicIndex)this);
    }

    @Override
    public void setCondition(@Nullable String condition) {
      MariaGeneratedModelUtil.setCondition(this, condition);
    }

    @Override
    public boolean isClustering() {
      return MariaGeneratedModelUtil.isClustering(this);
    }

    @Override
    public void setClustering(boolean clustering) {
      MariaGeneratedModelUtil.setClustering(this, clustering);
    }

    public boolean isFunctionBased() {
      return MariaGeneratedModelUtil.isFunctionBased(this);
    }

    public void setFunctionBased(boolean isFuncBased) {
      MariaGeneratedModelUtil.setFunctionBased(this, isFuncBased);
    }

    @Override
    public boolean isAutoCreated() {
      return MariaGeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public BasicDatabase getDatabase() {
      BasicElement parent = getParent();
      // getParent is declared non-null, so this null check only matters if the family owner is
      // missing.
      return parent != null ? parent.getDatabase() : null;
    }

    @Override
    public MariaSchema getSchema() {
      MariaTable table = getTable();
      // Null-safe: an index with no table reports no schema instead of throwing.
      return table != null ? table.getSchema() : null;
    }

    @Nullable
    @Override
    public BaseFamily<?, ?> familyOf(@NotNull ObjectKind kind) {
      return null;
    }

    @NotNull
    @Override
    public String getName() {
      return myDelegate.getName();
    }

    @Override
    public void setName(@NotNull String name) {
      // Setting the same name returns early, so modifying(true) and rename handling run only on a
      // real change.
      if (myDelegate.getName().equals(name)) return;
      modifying(true);
      // The old name must be read before the delegate is updated, because handleRename needs it.
      String oldName = getName();
      myDelegate.setName(name);
      MariaGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameSurrogate() {
      return myDelegate.isNameSurrogate();
    }

    @Override
    public void setNameSurrogate(boolean nameSurrogate) {
      if (myDelegate.isNameSurrogate() == nameSurrogate) return;
      // Each setter calls modifying(true) before writing to the delegate, and only when the value
      // actually differs, so change tracking sees every real mutation exactly once.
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

    @Nullable
    @Override
    public String getComment() {
      return myDelegate.getComment();
    }

    @Override
    public void setComment(@Nullable String comment) {
      // eq is used here so that two null comments count as equal and no change is recorded.
      if (MariaImplModel.eq(myDelegate.getComment(), comment)) return;
      modifying(true);
      myDelegate.setComment(comment);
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

    @NotNull
    @Override
    public List<String> getColNames() {
      return myDelegate.getColNames();
    }

    @Override
    public void setColNames(@Nullable List<String> colNames) {
      // A null list throws NullPointerException here despite the @Nullable annotation. The early
      // return only skips the case where both the old and the new lists are empty; any other call
      // marks the model modified, even if the lists are equal.
      if (colNames.isEmpty() && myDelegate.getColNames().isEmpty()) return;
      modifying(true);
      myDelegate.setColNames(colNames);
    }

    public void setColNames(String... colNames) {
      // Arrays.asList gives a fixed-size view backed by the varargs array; calling this with no
      // arguments yields an empty list.
      setColNames(Arrays.asList(colNames));
    }

    @NotNull
    @Override
    public Set<String> getReverseColNames() {
      return myDelegate.getReverseColNames();
    }

    @Override
    public void setReverseColNames(@Nullable Set<String> reverseColNames) {
      // Same rule as setColNames: null throws, and only an empty-to-empty call skips
      // modifying(true).
      if (reverseColNames.isEmpty() && myDelegate.getReverseColNames().isEmpty()) return;
      modifying(true);
      myDelegate.setReverseColNames(reverseColNames);
    }

    @Override
    public boolean isUnique() {
      return myDelegate.isUnique();
    }

    @Override
    public void setUnique(boolean unique) {
      if (myDelegate.isUnique() == unique) return;
      modifying(true);
      myDelegate.setUnique(unique);
    }

    @Nullable
    @Override
    public String getType() {
      return myDelegate.getType();
    }

    @Override
    public void setType(@Nullable String type) {
      if (MariaImplModel.eq(myDelegate.getType(), type)) return;
      modifying(true);
      myDelegate.setType(type);
    }
  }
}
