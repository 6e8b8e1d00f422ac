package com.intellij.database.dialects.redshift.model;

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

public final class RsImplModel extends BaseModel implements RsModel {

  /** Wrapper class for routine argument model elements allowing the models to be modified */
  static final class RoutineArgument extends BaseModel.BaseRegularNamedElement<RsRoutineArgument> implements RsRoutineArgument {

    @Override
    @NotNull
    public ObjectKind getKind() {
      ObjectKind kind = ObjectKind.ARGUMENT;
      return kind;
    }

    private RoutineArgument(@NotNull BaseFamily<RsRoutineArgument, RoutineArgument> parentFamily, @Nullable RsRoutineArgument delegate) {
      super(parentFamily, delegate);
    }

    @Override
    @NotNull
    public Routine getParent() {
      // Assumes the owning family belongs to a Routine; an argument placed in any other family
      // fails this cast.
      Routine r = ((Routine)getParentFamily().owner);
      return r;
    }

    @Override
    @NotNull
    public BasePositioningNamingFamily<RsRoutineArgument, RoutineArgument> getParentFamily() {
      BasePositioningNamingFamily<RsRoutineArgument, RoutineArgument> parentFamily = (BasePositioningNamingFamily<RsRoutineArgument, RoutineArgument>)super.getParentFamily();
      return parentFamily;
    }

    @Override
    @NotNull
    public BasicElement getDasParent() {
      Routine parent = getParent();
      return parent;
    }
    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      // Property export and import go straight to the delegate, without modifying being called.
      myDelegate.exportProperties(consumer);
    }
    @Override
    public void importProperties(@NotNull Map<String, String> _properties) {
      myDelegate.importProperties(_properties);
    }
    @Override
    @NotNull
    public RsImplModel getModel() {
      // The model is reached through the parent routine rather than stored here.
      RsImplModel model = getParent().getModel();
      return model;
    }
    @Override
    @NotNull
    public JBIterable<@NotNull ? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      JBIterable<@NotNull ? extends BasicModElement> dasChildren = RsGeneratedModelUtil.getDasChildren((BasicModElement)this, kind);
      return dasChildren;
    }
    @Override
    @NotNull
    public JBIterable<@NotNull ? extends BasicModElement> getChildren() {
      // An argument is a leaf: it has no children, families or family kinds, and familyOf always
      // returns null.
      JBIterable<@NotNull ? extends BasicModElement> iterable = JBIterable.empty();
      return iterable;
    }
    @Override
    @NotNull
    public List<ObjectKind> getFamilyKinds() {
      List<ObjectKind> kinds = Collections.emptyList();
      return kinds;
    }

    @Override
    @NotNull
    public List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      List<? extends ModFamily<? extends BasicModElement>> list = Collections.emptyList();
      return list;
    }
    
    public boolean hasChildren() {
      return false;
    }
      @Override
    @Nullable
    public String getRealName() {
      return RsGeneratedModelUtil.getRealName((BasicNamedElement)this);
    }
    @Override
    @Nullable
    public String getNaturalName() {
      return RsGeneratedModelUtil.getNaturalName((BasicNamedElement)this);
    }
    @Override
    @NotNull
    public String identity() {
      // The short form always includes the surrogate part of the identity.
      String s = identity(true);
      return s;
    }
    @Override
    @NotNull
    public Iterable<? extends BasicElement> getPredecessors() {
      JBIterable<? extends BasicElement> iterable = RsGeneratedModelUtil.getPredecessors((BasicElement)this);
      return iterable;
    }
    @Override
    @NotNull
    public boolean isElementSurrogate() {
      return RsGeneratedModelUtil.isElementSurrogate(this);
    }
    @NotNull
    public String calculateDisplayOrder() {
      String s = RsGeneratedModelUtil.calculateDisplayOrder((BasicArrangedElement)this);
      return s;
    }
    @NotNull
    public String identity(boolean includingSurrogate) {
      String s = RsGeneratedModelUtil.identity((BasicElement)this, includingSurrogate);
      return s;
    }
    @NotNull
    public String getDisplayName() {
      String displayName = RsGeneratedModelUtil.getDisplayName(this);
      return displayName;
    }

    @Override
    @Nullable
    public String getComment() {
      return RsGeneratedModelUtil.getComment(this);
    }

    @Override
    public void setComment(@Nullable String _comment) {
      RsGeneratedModelUtil.setComment(this, _comment);
    }

    @Override
    public boolean isNotNull() {
      return RsGeneratedModelUtil.isNotNull(this);
    }

    @Override
    public void setNotNull(boolean _notNull) {
      RsGeneratedModelUtil.setNotNull(this, _notNull);
    }

    @Override
    @Nullable
    public String getDefaultExpression() {
      return RsGeneratedModelUtil.getDefaultExpression(this);
    }

    @Override
    public void setDefaultExpression(@Nullable String _defaultExpression) {
      RsGeneratedModelUtil.setDefaultExpression(this, _defaultExpression);
    }

    @Override
    public boolean isAutoCreated() {
      return RsGeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public BasicDatabase getDatabase() {
      BasicElement parent = getParent();
      // Database is taken from the owning routine; the null branch yields null rather than
      // throwing.
      return parent != null ? parent.getDatabase() : null;
    }

    @Override
    @Nullable
    public RsSchema getSchema() {
      // Schema comes from the routine, and is null when there is no routine.
      RsRoutine r = getRoutine();
      return r != null ? r.getSchema() : null;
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
      // An unchanged value returns early, so setting the same position does not call modifying and
      // leaves the model unmarked.
      if (myDelegate.getPosition() == position) return;

      modifying(true);
      myDelegate.setPosition(position);
    }

    @NotNull
    @Override
    public String getName() {
      String _name = myDelegate.getName();
      return _name;
    }

    @Override
    public void setName(@NotNull String name) {
      if (myDelegate.getName().equals(name)) return;

      // Mark the element modified before the delegate changes, so the change is recorded against
      // the value it replaces.
      modifying(true);

      // The old name must be read before the delegate is updated; afterwards getName already
      // returns the new one and handleRename would see no rename.
      String oldname = getName();
      myDelegate.setName(name);

      // Runs after the delegate holds the new name, with the previous name passed alongside.
      RsGeneratedModelUtil.handleRename(this, oldname);
    }

    @Override
    public boolean isNameSurrogate() {
      return myDelegate.isNameSurrogate();
    }

    @Override
    public void setNameSurrogate(boolean value) {
      // Same no-change shortcut as the other flags: modifying runs only on a real toggle.
      if (myDelegate.isNameSurrogate() == value) return;

      modifying(true);
      myDelegate.setNameSurrogate(value);
    }

    @Override
    public boolean isNameScripted() {
      return myDelegate.isNameScripted();
    }

    @Override
    public void setNameScripted(boolean value) {
      if (myDelegate.isNameScripted() == value) return;

      modifying(true);
      myDelegate.setNameScripted(value);
    }

    @Override
    public boolean isNameQuoted() {
      return myDelegate.isNameQuoted();
    }

    @Override
    public void setNameQuoted(boolean value) {
      if (myDelegate.isNameQuoted() == value) return;

      modifying(true);
      myDelegate.setNameQuoted(value);
    }

    @Override
    public boolean isOutdated() {
      return myDelegate.isOutdated();
    }

    @Override
    public void setOutdated(boolean value) {
      if (myDelegate.isOutdated() == value) return;

      modifying(true);
      myDelegate.setOutdated(value);
    }



    @NotNull
    @Override
    public ArgumentDirection getArgumentDirection() {
      ArgumentDirection c = myDelegate.getArgumentDirection();
      return c;
    }

    @Override
    public void setArgumentDirection(@NotNull ArgumentDirection argumentDirection) {
      // Direction changes are recorded only when the new direction differs by equals.
      if (myDelegate.getArgumentDirection().equals(argumentDirection)) return;

      modifying(true);
      myDelegate.setArgumentDirection(argumentDirection);
    }

    @NotNull
    @Override
    public DataType getDataType() {
      DataType dataType = myDelegate.getDataType();
      return dataType;
    }

    @Override
    public void setDataType(@NotNull DataType dataType) {
      // Compared with equals, so a distinct but equal DataType is neither stored nor counted as a
      // modification.
      if (myDelegate.getDataType().equals(dataType)) return;

      modifying(true);
      myDelegate.setDataType(dataType);
    }

    }

}
