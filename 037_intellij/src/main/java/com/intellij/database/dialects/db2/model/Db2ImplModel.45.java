package com.intellij.database.dialects.db2.model;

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
import com.intellij.database.model.basic.BasicSchema;
import com.intellij.database.model.families.ModFamily;
import com.intellij.util.containers.JBIterable;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class Db2ImplModel extends BaseModel implements Db2Model {

  /**
   * Model element for one routine argument. All state lives in the delegate, and every setter
   * returns early when the value is unchanged, so modifying(true) runs only for a real change.
   */
  final static class Argument extends BaseModel.BaseRegularNamedElement<Db2Argument> implements Db2Argument {
    @NotNull
    @Override
    public ObjectKind getKind() {
      return ObjectKind.ARGUMENT;
    }

    private Argument(@NotNull BaseFamily<Db2Argument, Argument> parentFamily, @Nullable Db2Argument delegate) {
      super(parentFamily, delegate);
    }

    @NotNull
    @Override
    public Db2LikeRoutine getParent() {
      // The owner of an argument's family is the routine that declares it. The cast fails with
      // ClassCastException if the family is owned by anything else.
      return (Db2LikeRoutine)getParentFamily().owner;
    }

    @NotNull
    @Override
    public BasePositioningNamingFamily<Db2Argument, Argument> getParentFamily() {
      // Arguments are kept in a positioning naming family, so they are held in position order as
      // well as by name.
      return (BasePositioningNamingFamily<Db2Argument, Argument>)super.getParentFamily();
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
      // The model is reached through the parent routine; an argument holds no model reference of
      // its own.
      return (Db2ImplModel)getParent().getModel();
    }

    @NotNull
    @Override
    public JBIterable<? extends @NotNull BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      return Db2GeneratedModelUtil.getDasChildren((BasicModElement)this, kind);
    }

    @SuppressWarnings("deprecation")
    @NotNull
    @Override
    public JBIterable<? extends @NotNull BasicModElement> getChildren() {
      // An argument is a leaf. It has no child families, so this, getFamilyKinds, getFamilies and
      // familyOf all report nothing.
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
      return Db2GeneratedModelUtil.getRealName((BasicNamedElement)this);
    }

    @Nullable
    @Override
    public String getNaturalName() {
      return Db2GeneratedModelUtil.getNaturalName((BasicNamedElement)this);
    }

    @NotNull
    @Override
    public String identity() {
      // The no-argument form always includes the surrogate part of the identity.
      return identity(true);
    }

    @Override
    @NotNull
    public Iterable<? extends BasicElement> getPredecessors() {
      return Db2GeneratedModelUtil.getPredecessors((BasicElement)this);
    }

    @Override
    @NotNull
    public boolean isElementSurrogate() {
      return Db2GeneratedModelUtil.isElementSurrogate(this);
    }

    @NotNull
    public String calculateDisplayOrder() {
      return Db2GeneratedModelUtil.calculateDisplayOrder((BasicArrangedElement)this);
    }

    @NotNull
    public String identity(boolean includingSurrogate) {
      return Db2GeneratedModelUtil.identity((BasicElement)this, includingSurrogate);
    }

    @NotNull
    public String getDisplayName() {
      return Db2GeneratedModelUtil.getDisplayName(this);
    }

    @Nullable
    @Override
    public String getComment() {
      return Db2GeneratedModelUtil.getComment(this);
    }

    @Override
    public void setComment(@Nullable String comment) {
      Db2GeneratedModelUtil.setComment(this, comment);
    }

    @Override
    public boolean isNotNull() {
      return Db2GeneratedModelUtil.isNotNull(this);
    }

    @Override
    public void setNotNull(boolean notNull) {
      Db2GeneratedModelUtil.setNotNull(this, notNull);
    }

    @Override
    public boolean isAutoCreated() {
      return Db2GeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public BasicDatabase getDatabase() {
      BasicElement parent = getParent();
      return parent == null ? null : parent.getDatabase();
    }

    @Nullable
    @Override
    public BasicSchema getSchema() {
      Db2LikeRoutine likeRoutine = getLikeRoutine();
      return likeRoutine == null ? null : likeRoutine.getSchema();
    }

    @Nullable
    @Override
    public BaseFamily<?, ?> familyOf(@NotNull ObjectKind kind) {
      return null;
    }


    @Override
    public short getPosition() {
      return myDelegate.getPosition();
    }

    @Override
    public void setPosition(short position) {
      // Equal positions return before modifying(true), so rewriting the current position does not
      // mark the model as modified.
      if (myDelegate.getPosition() == position) {
        return;
      }
      // The modification is announced before the delegate changes, while the old state is still
      // readable.
      modifying(true);
      myDelegate.setPosition(position);
    }

    @NotNull
    @Override
    public String getName() {
      return myDelegate.getName();
    }

    @Override
    public void setName(@NotNull String name) {
      if (myDelegate.getName().equals(name)) {
        return;
      }
      modifying(true);
      // The old name is read before the delegate changes, because getName reads the delegate.
      // Reading it afterwards would pass the new name to handleRename.
      String oldName = getName();
      myDelegate.setName(name);
      // The rename is reported only after the delegate holds the new name.
      Db2GeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameSurrogate() {
      return myDelegate.isNameSurrogate();
    }

    @Override
    public void setNameSurrogate(boolean nameSurrogate) {
      if (myDelegate.isNameSurrogate() == nameSurrogate) {
        return;
      }
      modifying(true);
      myDelegate.setNameSurrogate(nameSurrogate);
    }

    @Override
    public boolean isNameScripted() {
      return myDelegate.isNameScripted();
    }

    @Override
    public void setNameScripted(boolean nameScripted) {
      if (myDelegate.isNameScripted() == nameScripted) {
        return;
      }
      modifying(true);
      myDelegate.setNameScripted(nameScripted);
    }

    @Override
    public boolean isNameQuoted() {
      return myDelegate.isNameQuoted();
    }

    @Override
    public void setNameQuoted(boolean nameQuoted) {
      if (myDelegate.isNameQuoted() == nameQuoted) {
        return;
      }
      modifying(true);
      myDelegate.setNameQuoted(nameQuoted);
    }

    @Override
    public boolean isOutdated() {
      return myDelegate.isOutdated();
    }

    @Override
    public void setOutdated(boolean outdated) {
      if (myDelegate.isOutdated() == outdated) {
        return;
      }
      modifying(true);
      myDelegate.setOutdated(outdated);
    }


    @NotNull
    @Override
    public ArgumentDirection getArgumentDirection() {
      return myDelegate.getArgumentDirection();
    }

    @Override
    public void setArgumentDirection(@NotNull ArgumentDirection argumentDirection) {
      // Unchanged directions leave the model untouched. The direction is @NotNull, so equals is
      // called on a non-null value.
      if (myDelegate.getArgumentDirection().equals(argumentDirection)) {
        return;
      }
      modifying(true);
      myDelegate.setArgumentDirection(argumentDirection);
    }


    @NotNull
    @Override
    public DataType getDataType() {
      return myDelegate.getDataType();
    }

    @Override
    public void setDataType(@NotNull DataType dataType) {
      if (myDelegate.getDataType().equals(dataType)) {
        return;
      }
      modifying(true);
      myDelegate.setDataType(dataType);
    }

    @Nullable
    @Override
    public String getDefaultExpression() {
      return myDelegate.getDefaultExpression();
    }

    @Override
    public void setDefaultExpression(@Nullable String defaultExpression) {
      // eq is used rather than equals because both the old and the new default expression may be
      // null. Setting null over null is a no-op.
      if (eq(myDelegate.getDefaultExpression(), defaultExpression)) {
        return;
      }
      modifying(true);
      myDelegate.setDefaultExpression(defaultExpression);
    }

    @Override
    public boolean isAsLocator() {
      return myDelegate.isAsLocator();
    }

    @Override
    public void setAsLocator(boolean asLocator) {
      if (myDelegate.isAsLocator() == asLocator) {
        return;
      }
      modifying(true);
      myDelegate.setAsLocator(asLocator);
    }
  }
}
