package com.intellij.database.dialects.db2.model;
import com.intellij.database.dialects.db2.model.properties.Db2IndexXmlTypeModel;
import com.intellij.database.model.BaseModel;
import com.intellij.database.model.DataType;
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

public final class Db2ImplModel extends BaseModel implements Db2Model {

  /**
   * Model index that keeps its property values in a delegate. Every setter compares against the
   * current value first and calls modifying(true) before writing, so only a real change marks the
   * model modified. An index is a leaf: it has no families and no children.
   */
  static final class Index extends BaseRegularNamedElement<Db2Index> implements Db2Index {
    private Index(@NotNull BaseFamily<Db2Index, Index> parentFamily, @Nullable Db2Index delegate) {
      super(parentFamily, delegate);
    }

    @Override
    @NotNull
    public ObjectKind getKind() {
      return ObjectKind.INDEX;
    }

    @NotNull
    @Override
    public Table getParent() {
      // The parent family's owner is cast to Table, so an index may only sit in a family owned by
      // a table. Any other owner fails here with a ClassCastException.
      return (Table)getParentFamily().owner;
    }

    @NotNull
    @Override
    public BaseNamingFamily<Db2Index, Index> getParentFamily() {
      return (BaseNamingFamily<Db2Index, Index>)super.getParentFamily();
    }

    @NotNull
    @Override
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

    @NotNull
    @Override
    public Db2ImplModel getModel() {
      // The model is reached through the parent table rather than stored on the index.
      return getParent().getModel();
    }

    @NotNull
    @Override
    public JBIterable<? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      // Model children are always empty, but the Das view is computed separately by the shared
      // utility and may differ.
      return Db2GeneratedModelUtil.getDasChildren((BasicModElement)this, kind);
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

    @Override
    @Nullable
    public String getRealName() {
      return Db2GeneratedModelUtil.getRealName((BasicNamedElement)this);
    }

    @Override
    @Nullable
    public String getNaturalName() {
      return Db2GeneratedModelUtil.getNaturalName((BasicNamedElement)this);
    }

    @NotNull
    @Override
    public String identity() {
      // The default identity includes the surrogate flag.
      return identity(true);
    }

    @NotNull
    @Override
    public Iterable<? extends BasicElement> getPredecessors() {
      return Db2GeneratedModelUtil.getPredecessors((BasicColumniation)this);
    }

    @NotNull
    @Override
    public boolean isElementSurrogate() {
      return Db2GeneratedModelUtil.isElementSurrogate(this);
    }

    @NotNull
    public String calculateDisplayOrder() {
      return Db2GeneratedModelUtil.calculateDisplayOrder((BasicIndex)this);
    }

    @NotNull
    public String identity(boolean includingSurrogate) {
      return Db2GeneratedModelUtil.identity((BasicElement)this, includingSurrogate);
    }

    @NotNull
    public String getDisplayName() {
      return Db2GeneratedModelUtil.getDisplayName(this);
    }

    @Override
    @Nullable
    public String getCondition() {
      return Db2GeneratedModelUtil.getCondition((BasicIndex)this);
    }

    @Override
    public void setCondition(@Nullable String condition) {
      Db2GeneratedModelUtil.setCondition(this, condition);
    }

    @Override
    public boolean isClustering() {
      return Db2GeneratedModelUtil.isClustering(this);
    }

    @Override
    public void setClustering(boolean clustering) {
      Db2GeneratedModelUtil.setClustering(this, clustering);
    }

    public boolean isFunctionBased() {
      return Db2GeneratedModelUtil.isFunctionBased(this);
    }

    public void setFunctionBased(boolean functionBased) {
      Db2GeneratedModelUtil.setFunctionBased(this, functionBased);
    }

    @Override
    public boolean isAutoCreated() {
      return Db2GeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public BasicDatabase getDatabase() {
      BasicElement parent = getParent();
      // Returns null rather than failing when no parent is present.
      return parent != null ? parent.getDatabase() : null;
    }

    @Nullable
    @Override
    public Db2Schema getSchema() {
      // The schema comes from the owning table and is null when there is no table.
      Db2Table table = getTable();
      return table != null ? table.getSchema() : null;
    }

    @Nullable
    @Override
    public BaseFamily<?, ?> familyOf(@NotNull ObjectKind kind) {
      // An index owns no child families, so every kind yields null.
      return null;
    }

    @Override
    @NotNull
    public String getName() {
      return myDelegate.getName();
    }

    @Override
    public void setName(@NotNull String name) {
      // An unchanged name returns before modifying(true), so renaming to the same name neither
      // marks the model modified nor triggers rename handling.
      if (myDelegate.getName().equals(name)) return;
      modifying(true);
      // The old name must be read before the delegate is updated, because getName reads from the
      // delegate. handleRename needs the name the index had before this call.
      String oldName = getName();
      myDelegate.setName(name);
      Db2GeneratedModelUtil.handleRename(this, oldName);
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
    @Nullable
    public String getComment() {
      return myDelegate.getComment();
    }

    @Override
    public void setComment(@Nullable String comment) {
      if (Db2ImplModel.eq(myDelegate.getComment(), comment)) return;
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
      // Only the case where both lists are empty is treated as unchanged. Any non-empty list marks
      // the model modified, even when it holds the same names as now, because contents are not
      // compared.
      if (colNames.isEmpty() && myDelegate.getColNames().isEmpty()) return;
      modifying(true);
      myDelegate.setColNames(colNames);
    }

    public void setColNames(String... colNames) {
      // Arrays.asList gives a fixed-size list backed by the varargs array, and that list is what
      // the delegate receives.
      setColNames(Arrays.asList(colNames));
    }

    @NotNull
    @Override
    public Set<String> getReverseColNames() {
      return myDelegate.getReverseColNames();
    }

    @Override
    public void setReverseColNames(@Nullable Set<String> reverseColNames) {
      // Same rule as for column names: only two empty sets count as unchanged, and any non-empty
      // set marks the model modified.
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

    @Override
    @Nullable
    public String getSchemaName() {
      return myDelegate.getSchemaName();
    }

    @Override
    public void setSchemaName(@Nullable String schemaName) {
      if (Db2ImplModel.eq(myDelegate.getSchemaName(), schemaName)) return;
      modifying(true);
      myDelegate.setSchemaName(schemaName);
    }

    @NotNull
    @Override
    public List<String> getColExpressions() {
      return myDelegate.getColExpressions();
    }

    @Override
    public void setColExpressions(@Nullable List<String> colExpressions) {
      // Same rule as for column names: only two empty expression lists skip the modification.
      if (colExpressions.isEmpty() && myDelegate.getColExpressions().isEmpty()) return;
      modifying(true);
      myDelegate.setColExpressions(colExpressions);
    }

    @Override
    public void setColExpressions(String... colExpressions) {
      setColExpressions(Arrays.asList(colExpressions));
    }

    @Override
    @Nullable
    public String getColViewName() {
      return myDelegate.getColViewName();
    }

    @Override
    public void setColViewName(@Nullable String colViewName) {
      if (Db2ImplModel.eq(myDelegate.getColViewName(), colViewName)) return;
      modifying(true);
      myDelegate.setColViewName(colViewName);
    }

    @Override
    @Nullable
    public Db2IndexXmlTypeModel getXmlTypeMode() {
      return myDelegate.getXmlTypeMode();
    }

    @Override
    public void setXmlTypeMode(@Nullable Db2IndexXmlTypeModel xmlTypeMode) {
      if (Db2ImplModel.eq(myDelegate.getXmlTypeMode(), xmlTypeMode)) return;
      modifying(true);
      myDelegate.setXmlTypeMode(xmlTypeMode);
    }

    @NotNull
    @Override
    public DataType getXmlDataType() {
      return myDelegate.getXmlDataType();
    }

    @Override
    public void setXmlDataType(@NotNull DataType xmlDataType) {
      // The data type is declared non-null, so plain equals is used here. The nullable properties
      // compare with eq instead.
      if (myDelegate.getXmlDataType().equals(xmlDataType)) return;
      modifying(true);
      myDelegate.setXmlDataType(xmlDataType);
    }

    @Override
    public boolean isXmlDataTypeHashed() {
      return myDelegate.isXmlDataTypeHashed();
    }

    @Override
    public void setXmlDataTypeHashed(boolean xmlDataTypeHashed) {
      if (myDelegate.isXmlDataTypeHashed() == xmlDataTypeHashed) return;
      modifying(true);
      myDelegate.setXmlDataTypeHashed(xmlDataTypeHashed);
    }

    @Override
    @Nullable
    public String getXmlPattern() {
      return myDelegate.getXmlPattern();
    }

    @Override
    public void setXmlPattern(@Nullable String xmlPattern) {
      if (Db2ImplModel.eq(myDelegate.getXmlPattern(), xmlPattern)) return;
      modifying(true);
      myDelegate.setXmlPattern(xmlPattern);
    }
  }
}
