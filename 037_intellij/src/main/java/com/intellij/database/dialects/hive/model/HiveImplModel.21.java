package com.intellij.database.dialects.hive.model;

import com.intellij.database.model.BaseModel;
import com.intellij.database.model.DataType;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicArrangedElement;
import com.intellij.database.model.basic.BasicDatabase;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicNamedElement;
import com.intellij.database.model.families.ModFamily;
import com.intellij.util.containers.JBIterable;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class HiveImplModel extends BaseModel implements HiveModel {

    /**
     * Column of a view; its stored state lives in the wrapped delegate, derived values come from the generated model util.
     */
    static final class ViewColumn extends BaseRegularNamedElement<HiveViewColumn> implements HiveViewColumn {

      private ViewColumn(@NotNull BaseFamily<HiveViewColumn, ViewColumn> parentFamily, @Nullable HiveViewColumn delegate) { super(parentFamily, delegate); }

      @Override
      public @NotNull View getParent() { return (View)getParentFamily().owner; }

      @Override
      public @NotNull BasePositioningNamingFamily<HiveViewColumn, ViewColumn> getParentFamily() {
        // View columns live in a positioning, naming family, so both the name and the position
        // held by the delegate matter to the parent.
        return (BasePositioningNamingFamily<HiveViewColumn, ViewColumn>)super.getParentFamily();
      }

      @Override
      public @NotNull BasicElement getDasParent() { return getParent(); }

      @Override
      public @NotNull HiveImplModel getModel() { return getParent().getModel(); }

      @Override
      public @NotNull String getName() { return myDelegate.getName(); }
      @Override
      public @Nullable String getNaturalName() { return HiveGeneratedModelUtil.getNaturalName((BasicNamedElement)this); }

      @Override
      public void setName(@NotNull String _name) {
        // Renaming to the same name returns early, so the element is not marked as modified and no
        // rename handling runs.
        if (myDelegate.getName().equals(_name)) return;
        // The old name must be read before the delegate changes, because getName() reads from the
        // delegate; handleRename then receives the previous name.
        modifying(true); String oldName = getName();
        myDelegate.setName(_name);
        HiveGeneratedModelUtil.handleRename(this, oldName);
      }
      @Override
      public boolean isNameSurrogate() { return myDelegate.isNameSurrogate(); }

      @Override
      public void setNameSurrogate(boolean _nameSurrogate) {
        // Like the other setters, an unchanged value returns before modifying(true), so only real
        // changes mark the element as modified.
        if (myDelegate.isNameSurrogate() == _nameSurrogate) return;
        modifying(true); myDelegate.setNameSurrogate(_nameSurrogate);
      }
      @Override
      public boolean isNameScripted() { return myDelegate.isNameScripted(); }

      @Override
      public void setNameScripted(boolean _nameScripted) {
        if (myDelegate.isNameScripted() == _nameScripted) return;
        modifying(true); myDelegate.setNameScripted(_nameScripted);
      }
      @Override
      public boolean isNameQuoted() { return myDelegate.isNameQuoted(); }

      @Override
      public void setNameQuoted(boolean _nameQuoted) {
        if (myDelegate.isNameQuoted() == _nameQuoted) return;
        modifying(true); myDelegate.setNameQuoted(_nameQuoted);
      }
      @Override
      public boolean isOutdated() { return myDelegate.isOutdated(); }

      @Override
      public void setOutdated(boolean _outdated) {
        if (myDelegate.isOutdated() == _outdated) return;
        modifying(true); myDelegate.setOutdated(_outdated);
      }
      @Override
      public @NotNull DataType getDataType() { return myDelegate.getDataType(); }

      @Override
      public void setDataType(@NotNull DataType _dataType) {
        // DataType is compared with equals, so an equal but distinct instance counts as unchanged
        // and is not stored.
        if (myDelegate.getDataType().equals(_dataType)) return;
        modifying(true); myDelegate.setDataType(_dataType);
      }
      @Override
      public short getPosition() { return myDelegate.getPosition(); }

      @Override
      public void setPosition(short _position) {
        if (myDelegate.getPosition() == _position) return;
        modifying(true); myDelegate.setPosition(_position);
      }

      @Override
      public void importProperties(@NotNull Map<String, String> _properties) {
        myDelegate.importProperties(_properties);
      }

      @Override
      public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
        myDelegate.exportProperties(consumer);
      }

      @Override
      public @NotNull ObjectKind getKind() { return ObjectKind.COLUMN; }

      public boolean hasChildren() { return false; }
      @Override
      public @NotNull JBIterable<? extends BasicModElement> getDasChildren(@Nullable ObjectKind _kind) {
        return HiveGeneratedModelUtil.getDasChildren((BasicModElement)this, _kind);
      }
      @Override
      public @NotNull JBIterable<? extends BasicModElement> getChildren() {
        return JBIterable.empty();
      }

      @Override
      public @Nullable String getRealName() { return HiveGeneratedModelUtil.getRealName((BasicNamedElement)this); }
      /**
       * Without an argument, the identity includes surrogate names.
       */
      @Override
      public @NotNull String identity() { return identity(true); }
      public @NotNull String identity(boolean _includingSurrogate) { return HiveGeneratedModelUtil.identity((BasicElement)this, _includingSurrogate); }
      @Override
      public @NotNull Iterable<? extends BasicElement> getPredecessors() {
        return HiveGeneratedModelUtil.getPredecessors((BasicElement)this);
      }
      @Override
      public boolean isElementSurrogate() { return HiveGeneratedModelUtil.isElementSurrogate(this); }
      public @NotNull String getDisplayName() { return HiveGeneratedModelUtil.getDisplayName(this); }
      public @NotNull String calculateDisplayOrder() {
        return HiveGeneratedModelUtil.calculateDisplayOrder((BasicArrangedElement)this);
      }
      @Override
      public BasicDatabase getDatabase() {
        BasicElement _parent = getParent();
        return _parent == null ? null : _parent.getDatabase();
      }
      @Override
      public @Nullable BaseFamily<?, ?> familyOf(@NotNull ObjectKind kind) {
        // A column owns no child families, so every kind resolves to null; getChildren,
        // getFamilyKinds and getFamilies are empty for the same reason.
        return null;
      }

      @Override
      public @Nullable HiveSchema getSchema() {
        HiveView _view = getView();
        // A column without a view yields no schema rather than failing.
        return _view != null ? _view.getSchema() : null;
      }

      @Override
      public @Nullable String getComment() { return HiveGeneratedModelUtil.getComment(this); }

      /**
       * Comment, not-null, computed and default expression are read and written through the model
       * util rather than the delegate, so these setters do no equality check of their own.
       */
      @Override
      public void setComment(@Nullable String _comment) {
        HiveGeneratedModelUtil.setComment(this, _comment);
      }

      @Override
      public boolean isNotNull() { return HiveGeneratedModelUtil.isNotNull(this); }

      @Override
      public void setNotNull(boolean _notNull) {
        HiveGeneratedModelUtil.setNotNull(this, _notNull);
      }

      @Override
      public boolean isComputed() { return HiveGeneratedModelUtil.isComputed(this); }

      @Override
      public void setComputed(boolean _computed) {
        HiveGeneratedModelUtil.setComputed(this, _computed);
      }

      @Override
      public boolean isAutoCreated() { return HiveGeneratedModelUtil.getAutoCreated(this); }

      @Override
      public @Nullable String getDefaultExpression() { return HiveGeneratedModelUtil.getDefaultExpression(this); }

      @Override
      public void setDefaultExpression(@Nullable String _value) {
        HiveGeneratedModelUtil.setDefaultExpression(this, _value);
      }
      @Override
      public @NotNull List<ObjectKind> getFamilyKinds() {
        return Collections.emptyList();
      }
      @Override
      public @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
        return Collections.emptyList();
      }


    }

}
