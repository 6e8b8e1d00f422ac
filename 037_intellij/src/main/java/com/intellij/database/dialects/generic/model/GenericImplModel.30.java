package com.intellij.database.dialects.generic.model;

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

/**
 * Model implementation for the generic dialect. Argument is its only nested element type, a leaf
 * under an inner routine whose stored state lives in a GenericArgument delegate.
 */
public final class GenericImplModel extends BaseModel implements GenericModel {

  /**
   * Leaf element for one routine argument. It owns no families, so child, family and familyOf
   * queries always return empty or null.
   */
  static final class Argument extends BaseModel.BaseRegularNamedElement<GenericArgument> implements GenericArgument {

    @Override
    public @NotNull
    ObjectKind getKind() {
      return ObjectKind.ARGUMENT;
    }

    /**
     * Private constructor. Instances are created only by code inside GenericImplModel, passing the
     * owning family and an optional delegate.
     */
    private Argument(@NotNull BaseModel.BaseFamily<GenericArgument, Argument> parentFamily, @Nullable GenericArgument delegate) {
      super(parentFamily, delegate);
    }

    @Override
    public @NotNull
    GenericInnerRoutine getParent() {
      // The owner of the parent family is cast to GenericInnerRoutine. Arguments are only reached
      // through a routine's positioning family, so this holds for every argument built here.
      return (GenericInnerRoutine)getParentFamily().owner;
    }

    @Override
    public @NotNull
    BaseModel.BasePositioningNamingFamily<GenericArgument, Argument> getParentFamily() {
      // Narrows the family type to the positioning family, which orders arguments by their
      // position.
      return (BaseModel.BasePositioningNamingFamily<GenericArgument, Argument>)super.getParentFamily();
    }

    @Override
    public @NotNull
    BasicElement getDasParent() {
      return getParent();
    }

    /**
     * Properties are exported and imported directly by the delegate. This wrapper adds no keys of
     * its own.
     */
    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      ((GenericArgument)myDelegate).exportProperties(consumer);
    }

    @Override
    public void importProperties(@NotNull Map<String, String> _properties) {
      ((GenericArgument)myDelegate).importProperties(_properties);
    }

    @Override
    public @NotNull
    GenericImplModel getModel() {
      // The model is taken from the parent routine, so it always matches the routine's model.
      return (GenericImplModel)getParent().getModel();
    }

    @Override
    public @NotNull
    JBIterable<@NotNull ? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      return GenericGeneratedModelUtil.getDasChildren((BasicModElement)this, kind);
    }

    @Override
    public @NotNull
    JBIterable<@NotNull ? extends BasicModElement> getChildren() {
      return JBIterable.empty();
    }

    @Override
    public @NotNull
    List<ObjectKind> getFamilyKinds() {
      return Collections.emptyList();
    }

    @Override
    public @NotNull
    List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      return Collections.emptyList();
    }

    public boolean hasChildren() {
      return false;
    }

    @Override
    public @Nullable
    String getRealName() {
      return GenericGeneratedModelUtil.getRealName((BasicNamedElement)this);
    }

    @Override
    public @Nullable
    String getNaturalName() {
      return GenericGeneratedModelUtil.getNaturalName((BasicNamedElement)this);
    }

    @Override
    public @NotNull
    String identity() {
      // The plain identity includes the surrogate part. Call identity(false) to leave it out.
      return identity(true);
    }

    @Override
    public @NotNull
    Iterable<? extends BasicElement> getPredecessors() {
      return GenericGeneratedModelUtil.getPredecessors((BasicElement)this);
    }

    @Override
    public @NotNull
    boolean isElementSurrogate() {
      return GenericGeneratedModelUtil.isElementSurrogate(this);
    }

    public @NotNull
    String calculateDisplayOrder() {
      return GenericGeneratedModelUtil.calculateDisplayOrder((BasicArrangedElement)this);
    }

    public @NotNull
    String identity(boolean includingSurrogate) {
      return GenericGeneratedModelUtil.identity((BasicElement)this, includingSurrogate);
    }

    public @NotNull
    String getDisplayName() {
      return GenericGeneratedModelUtil.getDisplayName(this);
    }

    @Override
    public @Nullable
    String getComment() {
      return GenericGeneratedModelUtil.getComment(this);
    }

    @Override
    public void setComment(@Nullable String comment) {
      GenericGeneratedModelUtil.setComment(this, comment);
    }

    @Override
    public boolean isNotNull() {
      return GenericGeneratedModelUtil.isNotNull(this);
    }

    @Override
    public void setNotNull(boolean notNull) {
      GenericGeneratedModelUtil.setNotNull(this, notNull);
    }

    @Override
    public boolean isAutoCreated() {
      return GenericGeneratedModelUtil.getAutoCreated(this);
    }


    /// simple delegates
    @Override
    public BasicDatabase getDatabase() {
      BasicElement parent = getParent();
      // getParent is declared non-null, but the null branch keeps this delegate from failing if an
      // argument is reached before it is attached.
      return parent != null ? parent.getDatabase() : null;
    }

    @Override
    public @Nullable
    BasicSchema getSchema() {
      GenericInnerRoutine innerRoutine = getInnerRoutine();
      // The schema is taken through the inner routine. It is null when no routine is available.
      return innerRoutine != null ? innerRoutine.getSchema() : null;
    }

    @Override
    public @Nullable
    BaseModel.BaseFamily<?, ?> familyOf(@NotNull ObjectKind kind) {
      // Arguments have no child families, so no kind resolves to a family.
      return null;
    }

    @Override
    public short getPosition() {
      // Position is kept as a short in the delegate. It sets the argument's order within its
      // routine's positioning family.
      return ((GenericArgument)myDelegate).getPosition();
    }

    @Override
    public void setPosition(short position) {
      // Each setter first compares with the delegate's current value and returns early when they
      // are equal. This way an unchanged assignment never calls modifying(true), and the model is
      // not marked as changed.
      if (((GenericArgument)myDelegate).getPosition() == position) return;
      modifying(true);
      ((GenericArgument)myDelegate).setPosition(position);
    }

    @Override
    public @NotNull
    String getName() {
      return ((GenericArgument)myDelegate).getName();
    }

    @Override
    public void setName(@NotNull String name) {
      // The old name must be read after modifying(true) and before the delegate changes.
      // handleRename gets the previous value and works with the name that has already been
      // updated.
      if (((GenericArgument)myDelegate).getName().equals(name)) return;
      modifying(true);
      String oldValue = getName();
      ((GenericArgument)myDelegate).setName(name);
      // Renaming runs after the delegate holds the new name, so lookups done during rename
      // handling see the current name.
      GenericGeneratedModelUtil.handleRename(this, oldValue);
    }

    @Override
    public boolean isNameSurrogate() {
      return ((GenericArgument)myDelegate).isNameSurrogate();
    }

    @Override
    public void setNameSurrogate(boolean nameSurrogate) {
      if (((GenericArgument)myDelegate).isNameSurrogate() == nameSurrogate) return;
      modifying(true);
      ((GenericArgument)myDelegate).setNameSurrogate(nameSurrogate);
    }

    @Override
    public boolean isNameScripted() {
      return ((GenericArgument)myDelegate).isNameScripted();
    }

    @Override
    public void setNameScripted(boolean nameScripted) {
      if (((GenericArgument)myDelegate).isNameScripted() == nameScripted) return;
      modifying(true);
      ((GenericArgument)myDelegate).setNameScripted(nameScripted);
    }

    @Override
    public boolean isNameQuoted() {
      return ((GenericArgument)myDelegate).isNameQuoted();
    }

    @Override
    public void setNameQuoted(boolean nameQuoted) {
      if (((GenericArgument)myDelegate).isNameQuoted() == nameQuoted) return;
      modifying(true);
      ((GenericArgument)myDelegate).setNameQuoted(nameQuoted);
    }

    @Override
    public boolean isOutdated() {
      return ((GenericArgument)myDelegate).isOutdated();
    }

    @Override
    public void setOutdated(boolean outdated) {
      if (((GenericArgument)myDelegate).isOutdated() == outdated) return;
      modifying(true);
      ((GenericArgument)myDelegate).setOutdated(outdated);
    }

    @Override
    public @NotNull
    ArgumentDirection getArgumentDirection() {
      return ((GenericArgument)myDelegate).getArgumentDirection();
    }

    @Override
    public void setArgumentDirection(@NotNull ArgumentDirection argumentDirection) {
      // The direction and the data type are non-null on both sides, so equals is called directly.
      if (((GenericArgument)myDelegate).getArgumentDirection().equals(argumentDirection)) return;
      modifying(true);
      ((GenericArgument)myDelegate).setArgumentDirection(argumentDirection);
    }

    @Override
    public @NotNull
    DataType getDataType() {
      return ((GenericArgument)myDelegate).getDataType();
    }

    @Override
    public void setDataType(@NotNull DataType dataType) {
      if (((GenericArgument)myDelegate).getDataType().equals(dataType)) return;
      modifying(true);
      ((GenericArgument)myDelegate).setDataType(dataType);
    }

    @Override
    public @Nullable
    String getDefaultExpression() {
      return ((GenericArgument)myDelegate).getDefaultExpression();
    }

    @Override
    public void setDefaultExpression(@Nullable String defaultExpression) {
      // The default expression may be null on either side, so a null-tolerant eq is used in place
      // of equals. A null-to-null assignment counts as unchanged.
      if (GenericImplModel.eq(((GenericArgument)myDelegate).getDefaultExpression(), defaultExpression)) return;
      modifying(true);
      ((GenericArgument)myDelegate).setDefaultExpression(defaultExpression);
    }

  }
}
