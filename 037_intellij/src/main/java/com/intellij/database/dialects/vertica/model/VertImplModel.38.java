package com.intellij.database.dialects.vertica.model;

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

public final class VertImplModel extends BaseModel implements VertModel {

  /**
   * Argument of a routine: a leaf element with no child families, whose state lives in the
   * delegate and which is reached through its parent routine's argument family.
   */
  static final class RoutineArgument extends BaseRegularNamedElement<VertRoutineArgument>
                                     implements VertRoutineArgument {

    private RoutineArgument(@NotNull BaseFamily<VertRoutineArgument, RoutineArgument> parentFamily,
                            @Nullable VertRoutineArgument delegate) {
      super(parentFamily, delegate);
    }

    @Override
    @NotNull
    public ObjectKind getKind() {
      final ObjectKind result = ObjectKind.ARGUMENT;
      return result;
    }

    @Override
    @NotNull
    public Routine getParent() {
      // The owning family always belongs to a Routine, so this cast requires that the argument was
      // created in a routine's family.
      final Routine result = (Routine)getParentFamily().owner;
      return result;
    }

    @Override
    @NotNull
    public BasePositioningNamingFamily<VertRoutineArgument, RoutineArgument> getParentFamily() {
      // Arguments are kept in a positioning family, so the base family returned by super can be
      // narrowed here.
      final BasePositioningNamingFamily<VertRoutineArgument, RoutineArgument> result =
        (BasePositioningNamingFamily<VertRoutineArgument, RoutineArgument>)super.getParentFamily();
      return result;
    }

    @Override
    @NotNull
    public BasicElement getDasParent() {
      // The DAS parent is the owning routine, the same object getParent returns.
      final BasicElement result = getParent();
      return result;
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
    public VertImplModel getModel() {
      // The model is taken from the parent routine, so an argument has no model of its own.
      final VertImplModel result = getParent().getModel();
      return result;
    }

    @Override
    @NotNull
    public JBIterable<@NotNull ? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      final JBIterable<@NotNull ? extends BasicModElement> result =
        VertGeneratedModelUtil.getDasChildren((BasicModElement)this, kind);
      return result;
    }

    @Override
    @NotNull
    public JBIterable<@NotNull ? extends BasicModElement> getChildren() {
      // As a leaf, the argument reports no children, no family kinds and no families, and familyOf
      // gives null for every kind.
      final JBIterable<@NotNull ? extends BasicModElement> result = JBIterable.empty();
      return result;
    }

    @Override
    @NotNull
    public List<ObjectKind> getFamilyKinds() {
      final List<ObjectKind> result = Collections.emptyList();
      return result;
    }

    @Override
    @NotNull
    public List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      final List<? extends ModFamily<? extends BasicModElement>> result = Collections.emptyList();
      return result;
    }

    public boolean hasChildren() {
      return false;
    }

    @Nullable
    @Override
    public String getRealName() {
      return VertGeneratedModelUtil.getRealName((BasicNamedElement)this);
    }

    @Nullable
    @Override
    public String getNaturalName() {
      return VertGeneratedModelUtil.getNaturalName((BasicNamedElement)this);
    }

    @NotNull
    @Override
    public String identity() {
      // The plain identity always includes surrogate parts.
      final String result = identity(true);
      return result;
    }

    @Override
    @NotNull
    public Iterable<? extends BasicElement> getPredecessors() {
      final Iterable<? extends BasicElement> result = VertGeneratedModelUtil.getPredecessors((BasicElement)this);
      return result;
    }

    @Override
    @NotNull
    public boolean isElementSurrogate() {
      return VertGeneratedModelUtil.isElementSurrogate(this);
    }

    @NotNull
    public String calculateDisplayOrder() {
      final String result = VertGeneratedModelUtil.calculateDisplayOrder((BasicArrangedElement)this);
      return result;
    }

    @NotNull
    public String identity(boolean includingSurrogate) {
      final String result = VertGeneratedModelUtil.identity((BasicElement)this, includingSurrogate);
      return result;
    }

    @NotNull
    public String getDisplayName() {
      final String result = VertGeneratedModelUtil.getDisplayName(this);
      return result;
    }

    @Override
    @Nullable
    public String getComment() {
      return VertGeneratedModelUtil.getComment(this);
    }

    @Override
    public void setComment(@Nullable String comment) {
      VertGeneratedModelUtil.setComment(this, comment);
    }

    @Override
    public boolean isNotNull() {
      return VertGeneratedModelUtil.isNotNull(this);
    }

    @Override
    public void setNotNull(boolean notNull) {
      VertGeneratedModelUtil.setNotNull(this, notNull);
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
    public VertSchema getSchema() {
      // The schema comes from the routine and is null when there is no routine.
      VertRoutine parent = getRoutine();
      return parent != null ? parent.getSchema() : null;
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
    public void setPosition(short position) {
      // Every setter follows the same order: skip when the value is unchanged, call
      // modifying(true), then write to the delegate.
      if (myDelegate.getPosition() == position) return;
      modifying(true);
      myDelegate.setPosition(position);
    }

    @Override
    @NotNull
    public String getName() {
      final String result = myDelegate.getName();
      return result;
    }

    @Override
    public void setName(@NotNull String name) {
      // A no-op rename returns before modifying(true), so setting the same name marks nothing as
      // changed and fires no rename handling.
      if (myDelegate.getName().equals(name)) return;
      modifying(true);
      // The old name must be read before the delegate is updated, because getName() reads the
      // delegate and would otherwise give back the new name.
      String oldName = getName();
      myDelegate.setName(name);
      // Rename handling runs last, after the delegate already holds the new name, and gets the
      // previous name from oldName.
      VertGeneratedModelUtil.handleRename(this, oldName);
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
    public ArgumentDirection getArgumentDirection() {
      final ArgumentDirection result = myDelegate.getArgumentDirection();
      return result;
    }

    @Override
    public void setArgumentDirection(@NotNull ArgumentDirection argumentDirection) {
      // Direction and data type are @NotNull, so equals can be called on the current value
      // directly.
      if (myDelegate.getArgumentDirection().equals(argumentDirection)) return;
      modifying(true);
      myDelegate.setArgumentDirection(argumentDirection);
    }

    @Override
    @NotNull
    public DataType getDataType() {
      final DataType result = myDelegate.getDataType();
      return result;
    }

    @Override
    public void setDataType(@NotNull DataType dataType) {
      if (myDelegate.getDataType().equals(dataType)) return;
      modifying(true);
      myDelegate.setDataType(dataType);
    }

    @Override
    @Nullable
    public String getDefaultExpression() {
      return myDelegate.getDefaultExpression();
    }

    @Override
    public void setDefaultExpression(@Nullable String defaultExpression) {
      // The default expression may be null on either side, so eq is used here instead of equals.
      if (eq(myDelegate.getDefaultExpression(), defaultExpression)) return;
      modifying(true);
      myDelegate.setDefaultExpression(defaultExpression);
    }
  }
}
