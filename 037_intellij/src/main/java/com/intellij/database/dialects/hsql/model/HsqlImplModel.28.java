package com.intellij.database.dialects.hsql.model;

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

/**
 * Model for the HSQL dialect; elements defined as nested classes delegate their stored state to
 * myDelegate and their derived behaviour to HsqlGeneratedModelUtil.
 */
public final class HsqlImplModel extends BaseModel implements HsqlModel {

  /**
   * Routine argument. It is a leaf element: it has no child families, so getChildren, getFamilies,
   * getFamilyKinds and familyOf all return empty or null.
   */
  static final class Argument extends BaseModel.BaseRegularNamedElement<HsqlArgument> implements HsqlArgument {

    @Override
    @NotNull
    public ObjectKind getKind() {
      ObjectKind kind = ObjectKind.ARGUMENT;
      return kind;
    }

    private Argument(
      @NotNull BaseModel.BaseFamily<HsqlArgument, Argument> parentFamily,
      @Nullable HsqlArgument original
    ) {
      super(parentFamily, original);
    }

    @Override
    @NotNull
    public Routine getParent() {
      // The owner cast assumes every argument family is owned by a Routine; an argument attached
      // to any other owner fails here with a ClassCastException.
      Routine owner = (Routine)getParentFamily().owner;
      return owner;
    }

    @Override
    @NotNull
    public BaseModel.BasePositioningNamingFamily<HsqlArgument, Argument> getParentFamily() {
      // Arguments always live in a positioning family, so the wider family type from super is
      // narrowed here to expose position-aware operations.
      BaseModel.BasePositioningNamingFamily parentFamily =
        (BaseModel.BasePositioningNamingFamily)super.getParentFamily();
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
      myDelegate.exportProperties(consumer);
    }

    @Override
    public void importProperties(@NotNull Map<String, String> _properties) {
      myDelegate.importProperties(_properties);
    }

    @Override
    @NotNull
    public HsqlImplModel getModel() {
      // The model is reached through the parent routine rather than stored, so an argument follows
      // its routine into whatever model holds it.
      HsqlImplModel model = getParent().getModel();
      return model;
    }

    @Override
    @NotNull
    public JBIterable<? extends @NotNull BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      JBIterable dasChildren = HsqlGeneratedModelUtil.getDasChildren((BasicModElement)this, kind);
      return dasChildren;
    }

    @Override
    @NotNull
    public JBIterable<? extends @NotNull BasicModElement> getChildren() {
      JBIterable iterable = JBIterable.empty();
      return iterable;
    }

    public boolean hasChildren() {
      return false;
    }

    @Override
    @NotNull
    public List<ObjectKind> getFamilyKinds() {
      List list = Collections.emptyList();
      return list;
    }

    @Override
    @NotNull
    public List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      List list = Collections.emptyList();
      return list;
    }

    @Override
    @Nullable
    public String getRealName() {
      return HsqlGeneratedModelUtil.getRealName((BasicNamedElement)this);
    }

    @Override
    @Nullable
    public String getNaturalName() {
      return HsqlGeneratedModelUtil.getNaturalName((BasicNamedElement)this);
    }

    @Override
    @NotNull
    public String identity() {
      // The no-argument identity includes surrogate naming; callers needing the non-surrogate form
      // use identity(false).
      String identity = identity(true);
      return identity;
    }

    @Override
    @NotNull
    public Iterable<? extends BasicElement> getPredecessors() {
      JBIterable predecessors = HsqlGeneratedModelUtil.getPredecessors((BasicElement)this);
      return predecessors;
    }

    @Override
    public boolean isElementSurrogate() {
      return HsqlGeneratedModelUtil.isElementSurrogate(this);
    }

    @NotNull
    public String calculateDisplayOrder() {
      String displayOrder = HsqlGeneratedModelUtil.calculateDisplayOrder((BasicArrangedElement)this);
      return displayOrder;
    }

    @NotNull
    public String identity(boolean includingSurrogate) {
      String identity = HsqlGeneratedModelUtil.identity((BasicElement)this, includingSurrogate);
      return identity;
    }

    @NotNull
    public String getDisplayName() {
      String displayName = HsqlGeneratedModelUtil.getDisplayName(this);
      return displayName;
    }

    @Override
    @Nullable
    public String getComment() {
      return HsqlGeneratedModelUtil.getComment(this);
    }

    @Override
    public void setComment(@Nullable String comment) {
      HsqlGeneratedModelUtil.setComment(this, comment);
    }

    @Override
    public boolean isNotNull() {
      return HsqlGeneratedModelUtil.isNotNull(this);
    }

    @Override
    public void setNotNull(boolean notNull) {
      HsqlGeneratedModelUtil.setNotNull(this, notNull);
    }

    @Override
    public boolean isAutoCreated() {
      return HsqlGeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public BasicDatabase getDatabase() {
      BasicElement parent = getParent();
      // getParent is declared @NotNull, so this null check only matters if the owner field is null
      // at runtime.
      return parent != null ? parent.getDatabase() : null;
    }

    @Override
    @Nullable
    public HsqlSchema getSchema() {
      HsqlRoutine routine = getRoutine();
      return routine != null ? routine.getSchema() : null;
    }

    @Nullable
    @Override
    public BaseModel.BaseFamily<?, ?> familyOf(@NotNull ObjectKind kind) {
      // No child kinds exist under an argument, so every kind maps to no family.
      return null;
    }

    @Override
    public short getPosition() {
      return myDelegate.getPosition();
    }

    @Override
    public void setPosition(short position) {
      // Each setter returns early when the value is unchanged, so modifying(true) runs only on a
      // real change and an identical write leaves the element unmarked.
      if (myDelegate.getPosition() == position) return;
      // The element is marked as modified before the delegate is written, so the change is
      // registered before the new value is visible.
      modifying(true);
      myDelegate.setPosition(position);
    }

    @Override
    @NotNull
    public String getName() {
      String result = myDelegate.getName();
      return result;
    }

    @Override
    public void setName(@NotNull String name) {
      // A null name throws a NullPointerException from equals despite the @NotNull contract not
      // being enforced.
      if (myDelegate.getName().equals(name)) return;
      modifying(true);
      // The old name is captured before the delegate changes, because handleRename needs it to
      // update whatever is keyed by the previous name.
      String oldName = getName();
      myDelegate.setName(name);
      // The rename handling runs after the new name is stored, so it sees both the old and the new
      // name.
      HsqlGeneratedModelUtil.handleRename(this, oldName);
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
      ArgumentDirection argumentDirection = myDelegate.getArgumentDirection();
      return argumentDirection;
    }

    @Override
    public void setArgumentDirection(@NotNull ArgumentDirection argumentDirection) {
      // Direction and data type are compared with equals, so an equal but distinct instance counts
      // as unchanged and is not written.
      if (myDelegate.getArgumentDirection().equals(argumentDirection)) return;
      modifying(true);
      myDelegate.setArgumentDirection(argumentDirection);
    }

    @Override
    @NotNull
    public DataType getDataType() {
      DataType dataType = myDelegate.getDataType();
      return dataType;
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
      // The default expression may be null on either side, so a null-tolerant comparison is used
      // instead of equals.
      if (HsqlImplModel.eq(myDelegate.getDefaultExpression(), defaultExpression)) return;
      modifying(true);
      myDelegate.setDefaultExpression(defaultExpression);
    }
  }
}
