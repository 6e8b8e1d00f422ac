package com.intellij.database.dialects.mysql.model;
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

public final class MysqlImplModel extends BaseModel implements MysqlModel {

  /**
   * This is the model-side index element. Its stored state lives in the delegate, and every setter
   * checks for a change before marking the model modified. Derived values such as names, display
   * order, identity and condition are computed by the shared utility.
   */
  static final class Index extends BaseModel.BaseRegularNamedElement<MysqlIndex> implements MysqlIndex {
    @Override
    public @NotNull ObjectKind getKind() {
      return ObjectKind.INDEX;
    }

    private Index(@NotNull BaseModel.BaseFamily<MysqlIndex, Index> family, @Nullable MysqlIndex cell) {
      super(family, cell);
    }

    @Override
    public @NotNull Table getParent() {
      // The owner of the parent naming family is always a table, so the cast is expected to hold.
      return (Table) getParentFamily().owner;
    }

    @Override
    public @NotNull BaseModel.BaseNamingFamily<MysqlIndex, Index> getParentFamily() {
      // The narrowing cast assumes that indexes are always placed in a naming family.
      return (BaseModel.BaseNamingFamily<MysqlIndex, Index>) super.getParentFamily();
    }

    @Override
    public @NotNull BasicElement getDasParent() {
      return getParent();
    }

    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      ((MysqlIndex) myDelegate).exportProperties(consumer);
    }

    @Override
    public void importProperties(@NotNull Map<String, String> props) {
      ((MysqlIndex) myDelegate).importProperties(props);
    }

    @Override
    public @NotNull MysqlImplModel getModel() {
      return getParent().getModel();
    }

    /**
     * Indexes have no child families, so the children, family kinds and families below all return
     * empty results.
     */
    @Override
    public @NotNull JBIterable<@NotNull ? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      return MysqlGeneratedModelUtil.getDasChildren((BasicModElement) this, kind);
    }

    @Override
    public @NotNull JBIterable<@NotNull ? extends BasicModElement> getChildren() {
      return JBIterable.empty();
    }

    @Override
    public @NotNull List<ObjectKind> getFamilyKinds() {
      return Collections.emptyList();
    }

    @Override
    public @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      return Collections.emptyList();
    }

    public boolean hasChildren() {
      return false;
    }

    @Override
    public @Nullable String getRealName() {
      return MysqlGeneratedModelUtil.getRealName((BasicNamedElement) this);
    }

    @Override
    public @Nullable String getNaturalName() {
      return MysqlGeneratedModelUtil.getNaturalName((BasicNamedElement) this);
    }

    @Override
    public @NotNull String identity() {
      // The identity without an argument includes surrogate elements.
      return identity(true);
    }

    @Override
    public @NotNull Iterable<? extends BasicElement> getPredecessors() {
      return MysqlGeneratedModelUtil.getPredecessors((BasicColumniation) this);
    }

    @Override
    public @NotNull boolean isElementSurrogate() {
      return MysqlGeneratedModelUtil.isElementSurrogate(this);
    }

    public @NotNull String calculateDisplayOrder() {
      return MysqlGeneratedModelUtil.calculateDisplayOrder((BasicIndex) this);
    }

    public @NotNull String identity(boolean includingSurrogate) {
      return MysqlGeneratedModelUtil.identity((BasicElement) this, includingSurrogate);
    }

    public @NotNull String getDisplayName() {
      return MysqlGeneratedModelUtil.getDisplayName(this);
    }

    @Override
    public @Nullable String getCondition() {
      return MysqlGeneratedModelUtil.getCondition((BasicIndex) this);
    }

    @Override
    public void setCondition(@Nullable String condition) {
      MysqlGeneratedModelUtil.setCondition(this, condition);
    }

    @Override
    public boolean isClustering() {
      return MysqlGeneratedModelUtil.isClustering(this);
    }

    @Override
    public void setClustering(boolean clustering) {
      MysqlGeneratedModelUtil.setClustering(this, clustering);
    }

    public boolean isFunctionBased() {
      return MysqlGeneratedModelUtil.isFunctionBased(this);
    }

    public void setFunctionBased(boolean functionBased) {
      MysqlGeneratedModelUtil.setFunctionBased(this, functionBased);
    }

    @Override
    public boolean isAutoCreated() {
      return MysqlGeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public BasicDatabase getDatabase() {
      BasicElement parent = getParent();
      return parent != null ? parent.getDatabase() : null;
    }

    @Override
    public @Nullable MysqlSchema getSchema() {
      // The schema is reached through the table. It is null when there is no table, and there is
      // no fallback to the parent's schema.
      MysqlTable table = ((MysqlIndex) this).getTable();
      return table != null ? table.getSchema() : null;
    }

    @Override
    public @Nullable BaseModel.BaseFamily<?, ?> familyOf(@NotNull ObjectKind objectKind) {
      // No object kind maps to a family under an index, so this lookup always returns null.
      return null;
    }

    @Override
    public @NotNull String getName() {
      return ((MysqlIndex) myDelegate).getName();
    }

    @Override
    public void setName(@NotNull String name) {
      // The early return compares against the delegate's current name, so renaming to the same
      // name neither marks the element modified nor triggers rename handling.
      if (((MysqlIndex) myDelegate).getName().equals(name)) {
        return;
      }
      // The model is marked as modifying before the delegate is touched, so the change is recorded
      // before the new value becomes visible.
      modifying(true);
      // The old name has to be captured before the delegate changes, because the rename handler is
      // given the previous name and the getter would otherwise already return the new one.
      String initialName = getName();
      ((MysqlIndex) myDelegate).setName(name);
      MysqlGeneratedModelUtil.handleRename(this, initialName);
    }

    @Override
    public boolean isNameSurrogate() {
      return ((MysqlIndex) myDelegate).isNameSurrogate();
    }

    @Override
    public void setNameSurrogate(boolean value) {
      // Each boolean setter returns early when the value is unchanged, so only real changes call
      // modifying and reach the delegate.
      if (((MysqlIndex) myDelegate).isNameSurrogate() == value) {
        return;
      }
      modifying(true);
      ((MysqlIndex) myDelegate).setNameSurrogate(value);
    }

    @Override
    public boolean isNameScripted() {
      return ((MysqlIndex) myDelegate).isNameScripted();
    }

    @Override
    public void setNameScripted(boolean value) {
      if (((MysqlIndex) myDelegate).isNameScripted() == value) {
        return;
      }
      modifying(true);
      ((MysqlIndex) myDelegate).setNameScripted(value);
    }

    @Override
    public boolean isNameQuoted() {
      return ((MysqlIndex) myDelegate).isNameQuoted();
    }

    @Override
    public void setNameQuoted(boolean value) {
      if (((MysqlIndex) myDelegate).isNameQuoted() == value) {
        return;
      }
      modifying(true);
      ((MysqlIndex) myDelegate).setNameQuoted(value);
    }

    @Override
    public @Nullable String getComment() {
      return ((MysqlIndex) myDelegate).getComment();
    }

    @Override
    public void setComment(@Nullable String comment) {
      // The comparison goes through eq rather than equals, so a null current comment against a
      // null argument counts as unchanged and no modification is recorded.
      if (MysqlImplModel.eq(((MysqlIndex) myDelegate).getComment(), comment)) {
        return;
      }
      modifying(true);
      ((MysqlIndex) myDelegate).setComment(comment);
    }

    @Override
    public boolean isOutdated() {
      return ((MysqlIndex) myDelegate).isOutdated();
    }

    @Override
    public void setOutdated(boolean outdated) {
      if (((MysqlIndex) myDelegate).isOutdated() == outdated) {
        return;
      }
      modifying(true);
      ((MysqlIndex) myDelegate).setOutdated(outdated);
    }

    @Override
    public @NotNull List<String> getColNames() {
      return ((MysqlIndex) myDelegate).getColNames();
    }

    @Override
    public void setColNames(@Nullable List<String> colNames) {
      // The skip happens only when both the old and the new lists are empty; any non-empty list,
      // even one equal to the current value, marks the element modified and is written through.
      if (colNames.isEmpty() && ((MysqlIndex) myDelegate).getColNames().isEmpty()) {
        return;
      }
      modifying(true);
      ((MysqlIndex) myDelegate).setColNames(colNames);
    }

    public void setColNames(String... colNames) {
      // This varargs overload wraps the array in a fixed-size list view and passes it to the list
      // setter, which applies the same change check.
      setColNames(Arrays.asList(colNames));
    }

    @Override
    public @NotNull Set<String> getReverseColNames() {
      return ((MysqlIndex) myDelegate).getReverseColNames();
    }

    @Override
    public void setReverseColNames(@Nullable Set<String> reverseColNames) {
      // This follows the same rule as the column names: the write is skipped only when both sets
      // are empty, and is otherwise always recorded.
      if (reverseColNames.isEmpty() && ((MysqlIndex) myDelegate).getReverseColNames().isEmpty()) {
        return;
      }
      modifying(true);
      ((MysqlIndex) myDelegate).setReverseColNames(reverseColNames);
    }

    @Override
    public boolean isUnique() {
      return ((MysqlIndex) myDelegate).isUnique();
    }

    @Override
    public void setUnique(boolean unique) {
      if (((MysqlIndex) myDelegate).isUnique() == unique) {
        return;
      }
      modifying(true);
      ((MysqlIndex) myDelegate).setUnique(unique);
    }

    @Override
    public @Nullable String getType() {
      return ((MysqlIndex) myDelegate).getType();
    }

    @Override
    public void setType(@Nullable String type) {
      // The type is nullable, so the comparison uses the same null-tolerant eq as the comment.
      if (MysqlImplModel.eq(((MysqlIndex) myDelegate).getType(), type)) {
        return;
      }
      modifying(true);
      ((MysqlIndex) myDelegate).setType(type);
    }
  }
}
