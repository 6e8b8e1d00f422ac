package com.intellij.database.dialects.maria.model;

import com.intellij.database.model.ArgumentDirection;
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

@SuppressWarnings("unchecked")
public final class MariaImplModel extends BaseModel implements MariaModel {

  // Routine argument element; its properties are kept in the delegate, setters mark the model as modified.
  static final class Argument extends BaseRegularNamedElement<MariaArgument> implements MariaArgument {
    @Override
    @NotNull
    public ObjectKind getKind() {
      return ObjectKind.ARGUMENT;
    }

    private Argument(@NotNull BaseFamily<MariaArgument, Argument> parentFamily, @Nullable MariaArgument delegate) {
      super(parentFamily, delegate);
    }

    @Override
    @NotNull
    public Routine getParent() {
      // The owner of the parent family is cast to Routine, so an Argument placed in a family whose
      // owner is not a Routine throws ClassCastException here.
      return Routine.class.cast(getParentFamily().owner);
    }

    @Override
    @NotNull
    @SuppressWarnings("unchecked")
    public BasePositioningNamingFamily<MariaArgument, Argument> getParentFamily() {
      // The parent family is always a positioning family, which keeps arguments ordered by their
      // position.
      return BasePositioningNamingFamily.class.cast(super.getParentFamily());
    }

    @Override
    @NotNull
    public BasicElement getDasParent() {
      return getParent();
    }

    /**
     * Property export and import go straight to the delegate without calling modifying, so
     * importing does not mark the model as modified.
     */
    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      myDelegate.exportProperties(consumer);
    }

    @Override
    public void importProperties(@NotNull Map<String, String> _properties) {
      myDelegate.importProperties(_properties);
    }

    /**
     * The model is taken from the parent routine, so an argument has no model of its own apart
     * from its routine.
     */
    @Override
    @NotNull
    public MariaImplModel getModel() {
      return getParent().getModel();
    }

    @Override
    @NotNull
    public JBIterable<? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      return MariaGeneratedModelUtil.getDasChildren((BasicModElement) this, kind);
    }

    /**
     * Arguments are leaves: no children, family kinds or families, and familyOf returns null for
     * every kind.
     */
    @Override
    @NotNull
    @SuppressWarnings("rawtypes")
    public JBIterable<? extends BasicModElement> getChildren() {
      return JBIterable.empty();
    }

    @Override
    @NotNull
    public List<ObjectKind> getFamilyKinds() {
      return Collections.emptyList();
    }

    @Override
    @NotNull
    public List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      return Collections.emptyList();
    }

    @SuppressWarnings("rawtypes")
    public boolean hasChildren() {
      return false;
    }

    @Override
    @Nullable
    public String getRealName() {
      return MariaGeneratedModelUtil.getRealName((BasicNamedElement) this);
    }

    @Override
    @Nullable
    public String getNaturalName() {
      return MariaGeneratedModelUtil.getNaturalName((BasicNamedElement) this);
    }

    /**
     * The identity includes surrogate names by default.
     */
    @Override
    @NotNull
    public String identity() {
      return identity(true);
    }

    @Override
    @NotNull
    public Iterable<? extends BasicElement> getPredecessors() {
      return MariaGeneratedModelUtil.getPredecessors((BasicElement) this);
    }

    @Override
    @NotNull
    public boolean isElementSurrogate() {
      return MariaGeneratedModelUtil.isElementSurrogate(this);
    }

    @NotNull
    public String calculateDisplayOrder() {
      return MariaGeneratedModelUtil.calculateDisplayOrder((BasicArrangedElement) this);
    }

    @NotNull
    public String identity(boolean includingSurrogate) {
      return MariaGeneratedModelUtil.identity((BasicElement) this, includingSurrogate);
    }

    @NotNull
    public String getDisplayName() {
      return MariaGeneratedModelUtil.getDisplayName(this);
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
    public boolean isNotNull() {
      return MariaGeneratedModelUtil.isNotNull(this);
    }

    @Override
    public void setNotNull(boolean notNull) {
      MariaGeneratedModelUtil.setNotNull(this, notNull);
    }

    @Override
    public boolean isAutoCreated() {
      return MariaGeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public BasicDatabase getDatabase() {
      BasicElement parent = getParent();
      return parent != null ? parent.getDatabase() : null;
    }

    /**
     * The schema comes from the owning routine and is null when there is no routine.
     */
    @Override
    @Nullable
    public MariaSchema getSchema() {
      MariaRoutine routine = getRoutine();
      return routine != null ? routine.getSchema() : null;
    }

    @Override
    @Nullable
    public BaseFamily<?, ?> familyOf(@NotNull ObjectKind kind) {
      return null;
    }

    @Override
    public short getPosition() {
      return myDelegate.getPosition();
    }

    @Override
    public void setPosition(short _position) {
      if (myDelegate.getPosition() == _position) return;
      // modifying(true) is called before the delegate changes, and only when the value actually
      // differs; the same pattern is used by every setter in this class.
      modifying(true);
      myDelegate.setPosition(_position);
    }

    @Override
    @NotNull
    public String getName() {
      return myDelegate.getName();
    }

    @Override
    public void setName(@NotNull String _name) {
      // Returns before modifying(true) when the name is unchanged, so an identical rename neither
      // marks the model as modified nor runs rename handling.
      if (myDelegate.getName().equals(_name)) return;
      modifying(true);
      // The old name must be read before the delegate is updated, because handleRename needs the
      // previous value and getName reads straight from the delegate.
      final String oldName = getName();
      myDelegate.setName(_name);
      // Runs only after the delegate holds the new name, so rename handling sees both the old name
      // and the element already renamed.
      MariaGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameSurrogate() {
      return myDelegate.isNameSurrogate();
    }

    @Override
    public void setNameSurrogate(boolean _nameSurrogate) {
      if (myDelegate.isNameSurrogate() == _nameSurrogate) return;
      modifying(true);
      myDelegate.setNameSurrogate(_nameSurrogate);
    }

    @Override
    public boolean isNameScripted() {
      return myDelegate.isNameScripted();
    }

    @Override
    public void setNameScripted(boolean _nameScripted) {
      if (myDelegate.isNameScripted() == _nameScripted) return;
      modifying(true);
      myDelegate.setNameScripted(_nameScripted);
    }

    @Override
    public boolean isNameQuoted() {
      return myDelegate.isNameQuoted();
    }

    @Override
    public void setNameQuoted(boolean _nameQuoted) {
      if (myDelegate.isNameQuoted() == _nameQuoted) return;
      modifying(true);
      myDelegate.setNameQuoted(_nameQuoted);
    }

    @Override
    public boolean isOutdated() {
      return myDelegate.isOutdated();
    }

    @Override
    public void setOutdated(boolean _outdated) {
      if (myDelegate.isOutdated() == _outdated) return;
      modifying(true);
      myDelegate.setOutdated(_outdated);
    }

    @Override
    @NotNull
    public ArgumentDirection getArgumentDirection() {
      return myDelegate.getArgumentDirection();
    }

    @Override
    public void setArgumentDirection(@NotNull ArgumentDirection _argumentDirection) {
      // Direction and data type are @NotNull, so equals is called on the current value directly; a
      // null argument would be stored rather than rejected here.
      if (myDelegate.getArgumentDirection().equals(_argumentDirection)) return;
      modifying(true);
      myDelegate.setArgumentDirection(_argumentDirection);
    }

    @Override
    @NotNull
    public DataType getDataType() {
      return myDelegate.getDataType();
    }

    @Override
    public void setDataType(@NotNull DataType _dataType) {
      if (myDelegate.getDataType().equals(_dataType)) return;
      modifying(true);
      myDelegate.setDataType(_dataType);
    }

    @Override
    @Nullable
    public String getDefaultExpression() {
      return myDelegate.getDefaultExpression();
    }

    @Override
    public void setDefaultExpression(@Nullable String _defaultExpression) {
      // eq is used because the default expression is nullable: a null and a null count as equal,
      // so clearing an already empty expression is a no-op.
      if (eq(myDelegate.getDefaultExpression(), _defaultExpression)) return;
      modifying(true);
      myDelegate.setDefaultExpression(_defaultExpression);
    }
  }
}
