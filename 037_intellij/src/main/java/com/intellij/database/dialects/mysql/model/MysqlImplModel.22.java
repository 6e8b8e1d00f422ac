package com.intellij.database.dialects.mysql.model;
import com.intellij.database.dialects.mysqlbase.model.MysqlBaseTableColumn;
import com.intellij.database.model.BaseModel;
import com.intellij.database.model.DataType;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.SequenceIdentity;
import com.intellij.database.model.basic.BasicArrangedElement;
import com.intellij.database.model.basic.BasicDatabase;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicNamedElement;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.properties.ColumnKind;
import com.intellij.util.containers.JBIterable;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class MysqlImplModel extends BaseModel implements MysqlModel {

  /**
   * Column node of the MySQL model: a leaf that forwards property reads and writes to its
   * delegate, and a positioned, named member of its owning table's column family.
   */
  static final class TableColumn extends BaseRegularNamedElement<MysqlTableColumn> implements MysqlTableColumn {
    @Override
    @NotNull
    public ObjectKind getKind() {
      ObjectKind kind = ObjectKind.COLUMN;
      if (kind == null) $$$reportNull$$$0(0);
      return kind;
    }

    private TableColumn(@NotNull BaseFamily<MysqlTableColumn, TableColumn> parentFamily, @Nullable MysqlTableColumn delegate) {
      super(parentFamily, delegate);
    }

    @Override
    @NotNull
    public Table getParent() {
      // The owner of the parent family is taken to be a Table; a family owned by anything else
      // fails here with a ClassCastException.
      Table owner = (Table)getParentFamily().owner;
      if (owner == null) $$$reportNull$$$0(2);
      return owner;
    }

    @Override
    @NotNull
    public BasePositioningNamingFamily<MysqlTableColumn, TableColumn> getParentFamily() {
      // The cast narrows the inherited family type so callers get the positioning and naming
      // family that holds this column.
      BasePositioningNamingFamily parentFamily = (BasePositioningNamingFamily)super.getParentFamily();
      if (parentFamily == null) $$$reportNull$$$0(3);
      return parentFamily;
    }

    @Override
    @NotNull
    public BasicElement getDasParent() {
      Table parent = getParent();
      if (parent == null) $$$reportNull$$$0(4);
      return parent;
    }

    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      if (consumer == null) $$$reportNull$$$0(5);
      myDelegate.exportProperties(consumer);
    }

    @Override
    public void importProperties(@NotNull Map<String, String> _properties) {
      if (_properties == null) $$$reportNull$$$0(6);
      myDelegate.importProperties(_properties);
    }

    @Override
    @NotNull
    public MysqlImplModel getModel() {
      // The model is reached through the owning table instead of being stored, so a column always
      // reports the same model as its table.
      MysqlImplModel model = getParent().getModel();
      if (model == null) $$$reportNull$$$0(7);
      return model;
    }

    @Override
    @NotNull
    public JBIterable<? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      JBIterable<? extends BasicModElement> dasChildren = MysqlGeneratedModelUtil.getDasChildren((BasicModElement)this, kind);
      if (dasChildren == null) $$$reportNull$$$0(8);
      return dasChildren;
    }

    @Override
    @NotNull
    public JBIterable<? extends BasicModElement> getChildren() {
      // Columns have no child families, so children, family kinds and families are all empty and
      // hasChildren is always false.
      JBIterable<? extends BasicModElement> iterable = JBIterable.empty();
      if (iterable == null) $$$reportNull$$$0(9);
      return iterable;
    }

    @Override
    @NotNull
    public List<ObjectKind> getFamilyKinds() {
      List list = Collections.emptyList();
      if (list == null) $$$reportNull$$$0(10);
      return list;
    }

    @Override
    @NotNull
    public List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      List list = Collections.emptyList();
      if (list == null) $$$reportNull$$$0(11);
      return list;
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
      // The no-argument identity includes surrogate parts; use identity(false) to leave them out.
      String s = identity(true);
      if (s == null) $$$reportNull$$$0(12);
      return s;
    }

    @Override
    @NotNull
    public Iterable<? extends BasicElement> getPredecessors() {
      JBIterable<? extends BasicElement> iterable = MysqlGeneratedModelUtil.getPredecessors((BasicElement)this);
      if (iterable == null) $$$reportNull$$$0(13);
      return iterable;
    }

    @Override
    @NotNull
    public boolean isElementSurrogate() {
      return MysqlGeneratedModelUtil.isElementSurrogate(this);
    }

    @NotNull
    public String calculateDisplayOrder() {
      String s = MysqlGeneratedModelUtil.calculateDisplayOrder((BasicArrangedElement)this);
      if (s == null) $$$reportNull$$$0(14);
      return s;
    }

    @NotNull
    public String identity(boolean includingSurrogate) {
      String s = MysqlGeneratedModelUtil.identity((BasicElement)this, includingSurrogate);
      if (s == null) $$$reportNull$$$0(15);
      return s;
    }

    @NotNull
    public String getDisplayName() {
      String s = MysqlGeneratedModelUtil.getDisplayName(this);
      if (s == null) $$$reportNull$$$0(16);
      return s;
    }

    @Override
    public boolean isAutoInc() {
      return MysqlGeneratedModelUtil.isAutoInc(this);
    }

    @Override
    public void setAutoInc(boolean autoInc) {
      MysqlGeneratedModelUtil.setAutoInc(this, autoInc);
    }

    @Override
    public boolean isComputed() {
      return MysqlGeneratedModelUtil.isComputed((MysqlBaseTableColumn)this);
    }

    @Override
    public void setComputed(boolean computed) {
      MysqlGeneratedModelUtil.setComputed(this, computed);
    }

    @Override
    public boolean isAutoCreated() {
      return MysqlGeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public BasicDatabase getDatabase() {
      BasicElement parent = getParent();
      // getParent is declared non-null, so the null branch only guards against a parent family
      // without an owner.
      return parent == null ? null : parent.getDatabase();
    }

    @Override
    @Nullable
    public MysqlSchema getSchema() {
      // Schema is resolved through getTable and is null when that returns null.
      MysqlTable table = getTable();
      return table == null ? null : table.getSchema();
    }

    @Override
    @Nullable
    public BaseFamily<?, ?> familyOf(@NotNull ObjectKind kind) {
      if (kind == null) $$$reportNull$$$0(17);
      // No object kind has a family under a column, so every lookup yields null.
      return null;
    }

    @Override
    public short getPosition() {
      // Position is a short, so a table's column positions are limited to the short range.
      return myDelegate.getPosition();
    }

    @Override
    public void setPosition(short position) {
      // Setters return early when the value is unchanged, so modifying(true) runs only for a real
      // change; every setter below follows the same order, check, then modifying(true), then the
      // delegate write.
      if (myDelegate.getPosition() == position) return;
      modifying(true);
      myDelegate.setPosition(position);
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
      // The comparison is done against the delegate's current name, so renaming to the same string
      // neither marks the element modified nor triggers rename handling.
      if (myDelegate.getName().equals(name)) return;
      modifying(true);
      // The old name must be read before the delegate is updated, because handleRename needs both
      // names; after setDelegate.setName the old value is gone.
      String oldName = getName();
      myDelegate.setName(name);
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
    @Nullable
    public String getComment() {
      return myDelegate.getComment();
    }

    @Override
    public void setComment(@Nullable String comment) {
      // eq is used instead of equals because comment may be null on either side.
      if (eq(myDelegate.getComment(), comment)) return;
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

    @Override
    @NotNull
    public DataType getDataType() {
      DataType dataType = myDelegate.getDataType();
      if (dataType == null) $$$reportNull$$$0(20);
      return dataType;
    }

    @Override
    public void setDataType(@NotNull DataType dataType) {
      if (dataType == null) $$$reportNull$$$0(21);
      // The data type is non-null on both sides here, so plain equals is enough; a null argument
      // is reported before this point.
      if (myDelegate.getDataType().equals(dataType)) return;
      modifying(true);
      myDelegate.setDataType(dataType);
    }

    @Override
    public boolean isNotNull() {
      return myDelegate.isNotNull();
    }

    @Override
    public void setNotNull(boolean notNull) {
      if (myDelegate.isNotNull() == notNull) return;
      modifying(true);
      myDelegate.setNotNull(notNull);
    }

    @Override
    @Nullable
    public String getDefaultExpression() {
      return myDelegate.getDefaultExpression();
    }

    @Override
    public void setDefaultExpression(@Nullable String defaultExpression) {
      if (eq(myDelegate.getDefaultExpression(), defaultExpression)) return;
      modifying(true);
      myDelegate.setDefaultExpression(defaultExpression);
    }

    @Override
    @Nullable
    public SequenceIdentity getSequenceIdentity() {
      return myDelegate.getSequenceIdentity();
    }

    @Override
    public void setSequenceIdentity(@Nullable SequenceIdentity sequenceIdentity) {
      if (eq(myDelegate.getSequenceIdentity(), sequenceIdentity)) return;
      modifying(true);
      myDelegate.setSequenceIdentity(sequenceIdentity);
    }

    @Override
    @NotNull
    public ColumnKind getColumnKind() {
      ColumnKind columnKind = myDelegate.getColumnKind();
      if (columnKind == null) $$$reportNull$$$0(22);
      return columnKind;
    }

    @Override
    public void setColumnKind(@NotNull ColumnKind columnKind) {
      if (columnKind == null) $$$reportNull$$$0(23);
      if (myDelegate.getColumnKind().equals(columnKind)) return;
      modifying(true);
      myDelegate.setColumnKind(columnKind);
    }

    @Override
    @Nullable
    public String getOnUpdate_2() {
      return myDelegate.getOnUpdate_2();
    }

    @Override
    public void setOnUpdate(@Nullable String onUpdate) {
      // The getter read here is getOnUpdate_2 while the setter is setOnUpdate; both touch the same
      // on-update value of the delegate.
      if (eq(myDelegate.getOnUpdate_2(), onUpdate)) return;
      modifying(true);
      myDelegate.setOnUpdate(onUpdate);
    }

    @Override
    @Nullable
    public String getCollation() {
      return myDelegate.getCollation();
    }

    @Override
    public void setCollation(@Nullable String collation) {
      if (eq(myDelegate.getCollation(), collation)) return;
      modifying(true);
      myDelegate.setCollation(collation);
    }
  }
}
