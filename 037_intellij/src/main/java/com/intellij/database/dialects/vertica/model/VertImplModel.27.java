package com.intellij.database.dialects.vertica.model;
import com.intellij.database.model.BaseModel;
import com.intellij.database.model.DataType;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.SequenceIdentity;
import com.intellij.database.model.basic.BasicDatabase;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicSchema;
import com.intellij.database.model.families.ModFamily;
import com.intellij.util.containers.JBIterable;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class VertImplModel extends BaseModel implements VertModel {
  /**
   * TableColumn is a leaf element. It has no children and no families, and familyOf answers null
   * for every kind.
   */
  static final class TableColumn extends BaseRegularNamedElement<VertTableColumn>
    implements VertTableColumn {
    @Override
    @NotNull
    public ObjectKind getKind() {
      return ObjectKind.COLUMN;
    }

    private TableColumn(@NotNull BaseFamily<VertTableColumn, TableColumn> parentFamily, @Nullable VertTableColumn delegate) {
      super(parentFamily, delegate);
    }

    @NotNull
    @Override
    public Table getParent() {
      // The owning family's owner is cast to Table. A column placed in a family owned by anything
      // else fails here with a ClassCastException.
      return (Table)getParentFamily().owner;
    }

    @Override
    @NotNull
    public BasePositioningNamingFamily<VertTableColumn, TableColumn> getParentFamily() {
      // The constructor accepts any BaseFamily, but this cast requires the parent family to be a
      // BasePositioningNamingFamily.
      return (BasePositioningNamingFamily<VertTableColumn, TableColumn>)super.getParentFamily();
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
    public VertImplModel getModel() {
      // A column has no model reference of its own; the model is taken from its parent table.
      return getParent().getModel();
    }

    @NotNull
    @Override
    public JBIterable<? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      return VertGeneratedModelUtil.getDasChildren(this, kind);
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
      return VertGeneratedModelUtil.getRealName(this);
    }



    @Nullable
    @Override
    public String getNaturalName() {
      return VertGeneratedModelUtil.getNaturalName(this);
    }



    @Override
    @NotNull
    public String identity() {
      return identity(true);
    }

    @Override
    @NotNull
    public Iterable<? extends BasicElement> getPredecessors() {
      return VertGeneratedModelUtil.getPredecessors(this);
    }

    @Override
    @NotNull
    public boolean isElementSurrogate() {
      return VertGeneratedModelUtil.isElementSurrogate(this);
    }

    @NotNull
    public String calculateDisplayOrder() {
      return VertGeneratedModelUtil.calculateDisplayOrder(this);
    }

    @NotNull
    public String identity(boolean addSurrogateSense) {
      return VertGeneratedModelUtil.identity(this, addSurrogateSense);
    }

    @NotNull
    public String getDisplayName() {
      return VertGeneratedModelUtil.getDisplayName(this);
    }

    @Override
    @Nullable
    public String getComment() {
      return VertGeneratedModelUtil.getComment(this);
    }

    @Override
    public void setComment(@Nullable String value) {
      VertGeneratedModelUtil.setComment(this, value);
    }

    @Override
    @Nullable
    public SequenceIdentity getSequenceIdentity() {
      return VertGeneratedModelUtil.getSequenceIdentity(this);
    }

    @Override
    public void setSequenceIdentity(@Nullable SequenceIdentity value) {
      VertGeneratedModelUtil.setSequenceIdentity(this, value);
    }

    @Override
    public boolean isComputed() {
      return VertGeneratedModelUtil.isComputed(this);
    }

    @Override
    public void setComputed(boolean value) {
      VertGeneratedModelUtil.setComputed(this, value);
    }

    @Override
    public boolean isAutoCreated() {
      return VertGeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public BasicDatabase getDatabase() {
      BasicElement parent = getParent();
      return parent != null ? parent.getDatabase() : null;
    }

    @Nullable
    @Override
    public VertSchema getSchema_2() {
      // The schema is found through the column's table and is null when getTable returns null.
      VertTable table = getTable();
      return table != null ? table.getSchema() : null;
    }

    @Nullable
    @Override
    public BaseFamily<?, ?> familyOf(@NotNull ObjectKind kind) {
      return null;
    }

    /**
     * The position is held as a short, so it only covers the short range.
     */
    @Override
    public short getPosition() {return myDelegate.getPosition();}

    @Override
    public void setPosition(short _postion) {
      // Every setter below follows this pattern: when the value is unchanged it returns before
      // modifying(true), so no modification is recorded. When it does change, modifying(true) is
      // called before the delegate is written.
      if (myDelegate.getPosition() == _postion) return;
      modifying(true);
      myDelegate.setPosition(_postion);
    }

    @NotNull
    @Override
    public String getName() {
      return myDelegate.getName();
    }

    @Override
    public void setName(@NotNull String name) {
      // An unchanged name returns before modifying(true), so no modification is recorded and
      // handleRename is not called.
      if (myDelegate.getName().equals(name)) return;
      modifying(true);
      // The old name must be read before myDelegate.setName runs, because handleRename needs the
      // name the column had before the rename.
      String oldName = getName();
      myDelegate.setName(name);
      VertGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameSurrogate() {return myDelegate.isNameSurrogate();}

    @Override
    public void setNameSurrogate(boolean _nameSurrogate) {
      if (myDelegate.isNameSurrogate() == _nameSurrogate) return;
      modifying(true);
      myDelegate.setNameSurrogate(_nameSurrogate);
    }

    @Override
    public boolean isNameScripted() {return myDelegate.isNameScripted();}

    @Override
    public void setNameScripted(boolean _nameScripted) {
      if (myDelegate.isNameScripted() == _nameScripted) return;
      modifying(true);
      myDelegate.setNameScripted(_nameScripted);
    }

    @Override
    public boolean isNameQuoted() {return myDelegate.isNameQuoted();}

    @Override
    public void setNameQuoted(boolean _nameQuoted) {
      if (myDelegate.isNameQuoted() == _nameQuoted) return;
      modifying(true);
      myDelegate.setNameQuoted(_nameQuoted);
    }

    @Override
    public boolean isOutdated() {return myDelegate.isOutdated();}

    @Override
    public void setOutdated(boolean _outdated) {
      if (myDelegate.isOutdated() == _outdated) return;
      modifying(true);
      myDelegate.setOutdated(_outdated);
    }

    @NotNull
    @Override
    public DataType getDataType() {
      return myDelegate.getDataType();
    }

    @Override
    public void setDataType(@NotNull DataType dataType) {
      // The data type is @NotNull, so equals can be called on the current value directly.
      if (myDelegate.getDataType().equals(dataType)) return;
      modifying(true);
      myDelegate.setDataType(dataType);
    }

    @Override
    public boolean isAutoInc() {return myDelegate.isAutoInc();}

    @Override
    public void setAutoInc(boolean _autoInc) {
      if (myDelegate.isAutoInc() == _autoInc) return;
      modifying(true);
      myDelegate.setAutoInc(_autoInc);
    }

    @Nullable
    @Override
    public String getDefaultExpression() {
      return myDelegate.getDefaultExpression();
    }

    @Override
    public void setDefaultExpression(@Nullable String _defaultExpression) {
      // The default expression is nullable, so the two values are compared with eq rather than
      // equals.
      if (eq(myDelegate.getDefaultExpression(), _defaultExpression)) return;
      modifying(true);
      myDelegate.setDefaultExpression(_defaultExpression);
    }

    @Override
    public boolean isNotNull() {return myDelegate.isNotNull();}

    @Override
    public void setNotNull(boolean _notNull) {
      if (myDelegate.isNotNull() == _notNull) return;
      modifying(true);
      myDelegate.setNotNull(_notNull);
    }

    @Override
    public boolean isDistKey() {return myDelegate.isDistKey();}

    @Override
    public void setDistKey(boolean _distKey) {
      if (myDelegate.isDistKey() == _distKey) return;
      modifying(true);
      myDelegate.setDistKey(_distKey);
    }

    @Override
    public @Nullable BasicSchema getSchema() {
      return getSchema_2();
    }
  }
}
