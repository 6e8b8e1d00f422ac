package com.intellij.database.dialects.vertica.model;

import com.intellij.database.model.BaseModel;
import com.intellij.database.model.DataType;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.ObjectKind;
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

  // A view column: its state lives in the wrapped delegate, its generated behaviour in VertGeneratedModelUtil.
  static final class ViewColumn extends BaseRegularNamedElement<VertViewColumn> implements VertViewColumn {
    private ViewColumn(@NotNull BaseFamily<VertViewColumn, ViewColumn> parentFamily, @Nullable VertViewColumn delegate) {super(parentFamily, delegate);}

    @Override
    @NotNull
    public View getParent() {
      // The owner of this column's family must be a View; any other owner makes this cast throw
      // ClassCastException.
      return (View)getParentFamily().owner;
    }

    @Override
    @NotNull
    public BasePositioningNamingFamily<VertViewColumn, ViewColumn> getParentFamily() {
      // Columns live in a positioning, naming family, so the declared family type is narrowed to
      // that.
      return (BasePositioningNamingFamily<VertViewColumn, ViewColumn>)super.getParentFamily();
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
    public ObjectKind getKind() {
      return ObjectKind.COLUMN;
    }

    @Override
    @NotNull
    public VertImplModel getModel() {
      // A column has no model of its own; it reports the model of its parent view.
      return getParent().getModel();
    }

    @Override
    @NotNull
    public JBIterable<? extends @NotNull BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      return VertGeneratedModelUtil.getDasChildren(this, kind);
    }

    /**
     * A column is a leaf: it has no children, families or family kinds, and familyOf returns null
     * for every kind.
     */
    @Override
    @NotNull
    public JBIterable<? extends @NotNull BasicModElement> getChildren() {
      return JBIterable.empty();
    }

    @Override
    @NotNull
    public List<ObjectKind> getFamilyKinds() {
      return Collections.emptyList();
    }

    public boolean hasChildren() {
      return false;
    }

    @Override
    @NotNull
    public List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      return Collections.emptyList();
    }

    @Override
    @Nullable
    public String getRealName() {
      return VertGeneratedModelUtil.getRealName(this);
    }

    @Override
    @Nullable
    public String getNaturalName() {
      return VertGeneratedModelUtil.getNaturalName(this);
    }

    @Override
    @NotNull
    public String identity() {
      // The plain identity includes the surrogate part; call identity(false) to leave it out.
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
    public String identity(boolean includingSurrogate) {
      return VertGeneratedModelUtil.identity(this, includingSurrogate);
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
    public void setComment(@Nullable String _comment) {
      VertGeneratedModelUtil.setComment(this, _comment);
    }

    @Override
    public boolean isNotNull() {
      return VertGeneratedModelUtil.isNotNull(this);
    }

    @Override
    public void setNotNull(boolean _notNull) {
      VertGeneratedModelUtil.setNotNull(this, _notNull);
    }

    @Override
    @Nullable
    public String getDefaultExpression() {
      return VertGeneratedModelUtil.getDefaultExpression(this);
    }

    @Override
    public void setDefaultExpression(@Nullable String _defaultValue) {
      VertGeneratedModelUtil.setDefaultExpression(this, _defaultValue);
    }

    @Override
    public boolean isComputed() {
      return VertGeneratedModelUtil.isComputed(this);
    }

    @Override
    public void setComputed(boolean _computed) {
      VertGeneratedModelUtil.setComputed(this, _computed);
    }

    /**
     * The names differ here: isAutoCreated is answered by getAutoCreated in the helper.
     */
    @Override
    public boolean isAutoCreated() {
      return VertGeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public BasicDatabase getDatabase() {
      BasicElement parent = getParent();
      return parent == null ? null : parent.getDatabase();
    }

    @Nullable
    @Override
    public VertSchema getSchema_2() {
      // The schema is reached through the owning view, and is null when there is no view.
      VertView view = getView();
      return view != null ? view.getSchema() : null;
    }

    @Override
    public @Nullable BaseFamily<?, ?> familyOf(@NotNull ObjectKind kind) {
      return null;
    }

    @Override
    public short getPosition() {return myDelegate.getPosition();}

    /**
     * Each setter below calls modifying(true) only when the value really changes, and always
     * before the delegate is written, so setting the current value is a no-op.
     */
    @Override
    public void setPosition(short _position) {
      if (myDelegate.getPosition() != _position) {
        modifying(true);
        myDelegate.setPosition(_position);
      }
    }

    @Override
    @NotNull
    public String getName() {
      return myDelegate.getName();
    }

    @Override
    public void setName(@NotNull String _name) {
      // Equality, not identity, decides whether the name changed; an equal string does nothing.
      if (!myDelegate.getName().equals(_name)) {
        modifying(true);
        // Read the old name before writing the delegate: getName() reads the delegate, so
        // afterwards it would return the new name and handleRename would lose the name being
        // replaced.
        String __old = getName();
        myDelegate.setName(_name);
        VertGeneratedModelUtil.handleRename(this, __old);
      }
    }

    @Override
    public boolean isNameSurrogate() {return myDelegate.isNameSurrogate();}

    @Override
    public void setNameSurrogate(boolean _nameSurrogate) {
      if (myDelegate.isNameSurrogate() != _nameSurrogate) {
        modifying(true);
        myDelegate.setNameSurrogate(_nameSurrogate);
      }
    }

    @Override
    public boolean isNameScripted() {return myDelegate.isNameScripted();}

    @Override
    public void setNameScripted(boolean _nameScripted) {
      if (myDelegate.isNameScripted() != _nameScripted) {
        modifying(true);
        myDelegate.setNameScripted(_nameScripted);
      }
    }

    @Override
    public boolean isNameQuoted() {return myDelegate.isNameQuoted();}

    @Override
    public void setNameQuoted(boolean _nameQuoted) {
      if (myDelegate.isNameQuoted() != _nameQuoted) {
        modifying(true);
        myDelegate.setNameQuoted(_nameQuoted);
      }
    }

    @Override
    public boolean isOutdated() {return myDelegate.isOutdated();}

    @Override
    public void setOutdated(boolean _outdated) {
      if (myDelegate.isOutdated() != _outdated) {
        modifying(true);
        myDelegate.setOutdated(_outdated);
      }
    }

    @Override
    @NotNull
    public DataType getDataType() {
      return myDelegate.getDataType();
    }

    @Override
    public void setDataType(@NotNull DataType _dataType) {
      // Compared with equals, so an equal but distinct DataType instance marks nothing as
      // modified.
      if (!myDelegate.getDataType().equals(_dataType)) {
        modifying(true);
        myDelegate.setDataType(_dataType);
      }
    }

    @Nullable
    @Override
    public BasicSchema getSchema() {
      // Returns the same value as getSchema_2, typed as the basic schema.
      return getSchema_2();
    }
  }

}
