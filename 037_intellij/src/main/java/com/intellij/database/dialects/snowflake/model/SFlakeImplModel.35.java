package com.intellij.database.dialects.snowflake.model;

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

public final class SFlakeImplModel extends BaseModel implements SFlakeModel {

  // Routine argument element; forwards its properties, names, positions and types to the delegate.
  static final class RoutineArgument extends BaseModel.BaseRegularNamedElement<SFlakeRoutineArgument> implements SFlakeRoutineArgument {
    @Override
    @NotNull
    public ObjectKind getKind() {
      final ObjectKind key = ObjectKind.ARGUMENT;
      if (key == null) {
        $$$reportNull$$$0(0);
      }
      return key;
    }

    /**
     * The constructor is private, so only the enclosing model class can create arguments, always
     * with a non-null family.
     */
    private RoutineArgument(@NotNull BaseFamily<SFlakeRoutineArgument, RoutineArgument> family, @Nullable SFlakeRoutineArgument delegate) {
      super(family, delegate);
      if (family == null) {
        $$$reportNull$$$0(1);
      }
    }

    @NotNull
    @Override
    public Routine getParent() {
      // The argument's family must be owned by a Routine, or this cast throws ClassCastException.
      final Routine parent = ((Routine)getParentFamily().owner);
      if (parent == null) {
        $$$reportNull$$$0(2);
      }
      return parent;
    }

    @NotNull
    @Override
    public BasePositioningNamingFamily<SFlakeRoutineArgument, RoutineArgument> getParentFamily() {
      // Arguments live in a positioning, naming family, which gives them both a position and a
      // name. Any other family type makes this cast fail.
      final BasePositioningNamingFamily<SFlakeRoutineArgument, RoutineArgument> parent = (BasePositioningNamingFamily<SFlakeRoutineArgument, RoutineArgument>)super.getParentFamily();
      if (parent == null) {
        $$$reportNull$$$0(3);
      }
      return parent;
    }

    @NotNull
    @Override
    public BasicElement getDasParent() {
      // In the DAS tree, an argument's parent is its routine.
      final Routine parent = getParent();
      if (parent == null) {
        $$$reportNull$$$0(4);
      }
      return parent;
    }

    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      if (consumer == null) {
        $$$reportNull$$$0(5);
      }
      // Properties are carried entirely by the delegate; this element adds none of its own.
      myDelegate.exportProperties(consumer);
    }

    @Override
    public void importProperties(@NotNull Map<String, String> properties) {
      if (properties == null) {
        $$$reportNull$$$0(6);
      }
      myDelegate.importProperties(properties);
    }

    @NotNull
    @Override
    public SFlakeImplModel getModel() {
      // An argument has no model link of its own; the model is reached through the owning routine.
      final SFlakeImplModel model = getParent().getModel();
      if (model == null) {
        $$$reportNull$$$0(7);
      }
      return model;
    }

    @NotNull
    @Override
    public JBIterable<? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      final JBIterable<? extends BasicModElement> result = SFlakeGeneratedModelUtil.getDasChildren((BasicModElement)this, kind);
      if (result == null) {
        $$$reportNull$$$0(8);
      }
      return result;
    }

    @NotNull
    @Override
    public JBIterable<? extends BasicModElement> getChildren() {
      // An argument is a leaf. It has no children, no families and no family kinds, and
      // hasChildren always reports false.
      final JBIterable<? extends BasicModElement> result = JBIterable.empty();
      if (result == null) {
        $$$reportNull$$$0(9);
      }
      return result;
    }

    @NotNull
    @Override
    public List<ObjectKind> getFamilyKinds() {
      final List<ObjectKind> emptyList = Collections.emptyList();
      if (emptyList == null) {
        $$$reportNull$$$0(10);
      }
      return emptyList;
    }

    @NotNull
    @Override
    public List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      final List<? extends ModFamily<? extends BasicModElement>> emptyList = Collections.emptyList();
      if (emptyList == null) {
        $$$reportNull$$$0(11);
      }
      return emptyList;
    }

    public boolean hasChildren() {
      return false;
    }

    @Override
    @Nullable
    public String getRealName() {
      return SFlakeGeneratedModelUtil.getRealName((BasicNamedElement)this);
    }

    @Nullable
    @Override
    public String getNaturalName() {
      return SFlakeGeneratedModelUtil.getNaturalName((BasicNamedElement)this);
    }

    @NotNull
    @Override
    public String identity() {
      // The public identity always includes surrogate names; call identity(false) to leave them
      // out.
      final String result = identity(true);
      if (result == null) {
        $$$reportNull$$$0(12);
      }
      return result;
    }

    @Override
    @NotNull
    public Iterable<? extends BasicElement> getPredecessors() {
      final JBIterable<? extends BasicElement> result = SFlakeGeneratedModelUtil.getPredecessors((BasicElement)this);
      if (result == null) {
        $$$reportNull$$$0(13);
      }
      return result;
    }

    @Override
    @NotNull
    public boolean isElementSurrogate() {
      return SFlakeGeneratedModelUtil.isElementSurrogate(this);
    }

    @NotNull
    public String calculateDisplayOrder() {
      final String result = SFlakeGeneratedModelUtil.calculateDisplayOrder((BasicArrangedElement)this);
      if (result == null) {
        $$$reportNull$$$0(14);
      }
      return result;
    }

    @NotNull
    public String identity(boolean includingSurrogate) {
      final String result = SFlakeGeneratedModelUtil.identity((BasicElement)this, includingSurrogate);
      if (result == null) {
        $$$reportNull$$$0(15);
      }
      return result;
    }

    @NotNull
    public String getDisplayName() {
      final String result = SFlakeGeneratedModelUtil.getDisplayName(this);
      if (result == null) {
        $$$reportNull$$$0(16);
      }
      return result;
    }

    @Nullable
    @Override
    public String getComment() {
      return SFlakeGeneratedModelUtil.getComment(this);
    }

    @Override
    public void setComment(@Nullable String comment) {
      SFlakeGeneratedModelUtil.setComment(this, comment);
    }

    @Override
    public boolean isNotNull() {
      return SFlakeGeneratedModelUtil.isNotNull(this);
    }

    @Override
    public void setNotNull(boolean notNull) {
      SFlakeGeneratedModelUtil.setNotNull(this, notNull);
    }

    @Override
    public boolean isAutoCreated() {
      return SFlakeGeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public BasicDatabase getDatabase() {
      final BasicElement parent = getParent();
      return parent != null ? parent.getDatabase() : null;
    }

    @Nullable
    @Override
    public SFlakeSchema getSchema() {
      // The schema comes from the routine, and the result is null when no routine is found.
      final SFlakeRoutine routine = getRoutine();
      return routine != null ? routine.getSchema() : null;
    }

    @Nullable
    @Override
    public BaseFamily<?, ?> familyOf(@NotNull ObjectKind k) {
      if (k == null) {
        $$$reportNull$$$0(17);
      }
      // With no child families, every kind maps to null.
      return null;
    }

    @Override
    public short getPosition() {
      // Positions are shorts, taken from the delegate and stored there.
      return myDelegate.getPosition();
    }

    @Override
    public void setPosition(short position) {
      final SFlakeRoutineArgument d = myDelegate;
      // Setters return early when the value is unchanged, so a no-op assignment never marks the
      // model as modified.
      if (d.getPosition() == position) return;
      modifying(true);
      d.setPosition(position);
    }

    @NotNull
    @Override
    public String getName() {
      final String name = myDelegate.getName();
      if (name == null) {
        $$$reportNull$$$0(18);
      }
      return name;
    }

    @Override
    public void setName(@NotNull String name) {
      if (name == null) {
        $$$reportNull$$$0(19);
      }
      final SFlakeRoutineArgument d = myDelegate;
      // An unchanged name returns here, so no modification is recorded and no rename handling
      // runs.
      if (d.getName().equals(name)) return;
      // The model is flagged as modifying before the delegate changes, the same order every setter
      // here follows.
      modifying(true);
      // The old name must be read before the delegate is updated, because handleRename needs the
      // previous name to track the rename.
      String oldName = getName();
      d.setName(name);
      SFlakeGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameSurrogate() {
      return myDelegate.isNameSurrogate();
    }

    @Override
    public void setNameSurrogate(boolean nameSurrogate) {
      final SFlakeRoutineArgument d = myDelegate;
      if (d.isNameSurrogate() == nameSurrogate) return;
      modifying(true);
      d.setNameSurrogate(nameSurrogate);
    }

    @Override
    public boolean isNameScripted() {
      return myDelegate.isNameScripted();
    }

    @Override
    public void setNameScripted(boolean nameScripted) {
      final SFlakeRoutineArgument d = myDelegate;
      if (d.isNameScripted() == nameScripted) return;
      modifying(true);
      d.setNameScripted(nameScripted);
    }

    @Override
    public boolean isNameQuoted() {
      return myDelegate.isNameQuoted();
    }

    @Override
    public void setNameQuoted(boolean nameQuoted) {
      final SFlakeRoutineArgument d = myDelegate;
      if (d.isNameQuoted() == nameQuoted) return;
      modifying(true);
      d.setNameQuoted(nameQuoted);
    }

    @Override
    public boolean isOutdated() {
      return myDelegate.isOutdated();
    }

    @Override
    public void setOutdated(boolean outdated) {
      final SFlakeRoutineArgument d = myDelegate;
      if (d.isOutdated() == outdated) return;
      modifying(true);
      d.setOutdated(outdated);
    }

    @NotNull
    @Override
    public ArgumentDirection getArgumentDirection() {
      final ArgumentDirection direction = myDelegate.getArgumentDirection();
      if (direction == null) {
        $$$reportNull$$$0(20);
      }
      return direction;
    }

    @Override
    public void setArgumentDirection(@NotNull ArgumentDirection argumentDirection) {
      if (argumentDirection == null) {
        $$$reportNull$$$0(21);
      }
      final SFlakeRoutineArgument d = myDelegate;
      // This calls equals on the current direction, so it relies on the delegate never holding a
      // null direction.
      if (d.getArgumentDirection().equals(argumentDirection)) return;
      modifying(true);
      d.setArgumentDirection(argumentDirection);
    }

    @NotNull
    @Override
    public DataType getDataType() {
      final DataType type = myDelegate.getDataType();
      if (type == null) {
        $$$reportNull$$$0(22);
      }
      return type;
    }

    @Override
    public void setDataType(@NotNull DataType dataType) {
      if (dataType == null) {
        $$$reportNull$$$0(23);
      }
      final SFlakeRoutineArgument d = myDelegate;
      // This calls equals on the current type, so it relies on the delegate never holding a null
      // data type.
      if (d.getDataType().equals(dataType)) return;
      modifying(true);
      d.setDataType(dataType);
    }

    @Nullable
    @Override
    public String getDefaultExpression() {
      return myDelegate.getDefaultExpression();
    }

    @Override
    public void setDefaultExpression(@Nullable String defaultExpression) {
      final SFlakeRoutineArgument d = myDelegate;
      // The default expression is nullable, so calling equals on the current value could throw; eq
      // compares the two values instead.
      if (SFlakeImplModel.eq(d.getDefaultExpression(), defaultExpression)) return;
      modifying(true);
      d.setDefaultExpression(defaultExpression);
    }
  }
}
