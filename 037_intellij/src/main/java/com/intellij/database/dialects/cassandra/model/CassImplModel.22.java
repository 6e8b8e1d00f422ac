package com.intellij.database.dialects.cassandra.model;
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

@SuppressWarnings("unchecked")
public final class CassImplModel extends BaseModel implements CassModel {
  /**
   * An argument of a routine whose stored state lives in the wrapped delegate. Reads forward to
   * it, and writes go through the change-detecting setters below. An argument has no child
   * families, so every child query returns empty.
   */
  static final class Argument extends BaseRegularNamedElement<CassArgument> implements CassArgument {
    @NotNull
    @Override
    public ObjectKind getKind() {
      return ObjectKind.ARGUMENT;
    }

    private Argument(@NotNull BaseFamily<CassArgument, Argument> parentFamily, @Nullable CassArgument _delegate) {
      super(parentFamily, _delegate);
    }

    /**
     * The owner of the positioning family is taken to be the routine. The cast fails if the family
     * is owned by anything else.
     */
    @Override
    public @NotNull CassRoutine getParent() {
      return (CassRoutine)getParentFamily().owner;
    }

    /**
     * Arguments sit in a family that orders them by position as well as by name.
     */
    @Override
    public @NotNull BasePositioningNamingFamily<CassArgument, Argument> getParentFamily() {
      return (BasePositioningNamingFamily<CassArgument, Argument>)super.getParentFamily();
    }

    @Override
    public @NotNull BasicElement getDasParent() {
      return getParent();
    }

    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      ((CassArgument)myDelegate).exportProperties(consumer);
    }

    @Override
    public void importProperties(@NotNull Map<String, String> _properties) {
      ((CassArgument)myDelegate).importProperties(_properties);
    }

    /**
     * The model is reached through the parent routine rather than stored on the argument.
     */
    @Override
    public @NotNull CassImplModel getModel() {
      return ((CassImplModel)getParent().getModel());
    }

    @Override
    public @NotNull JBIterable<? extends BasicModElement> getDasChildren(@Nullable ObjectKind _kind) {
      return CassGeneratedModelUtil.getDasChildren((BasicModElement)this, _kind);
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

    /**
     * Always false, matching the empty child and family lists.
     */
    public boolean hasChildren() { return false;}

    @Override
    public @Nullable String getRealName() {
      return CassGeneratedModelUtil.getRealName((BasicNamedElement)this);
    }

    @Override
    public @Nullable String getNaturalName() {
      return CassGeneratedModelUtil.getNaturalName((BasicNamedElement)this);
    }

    /**
     * The default identity includes the surrogate part.
     */
    @Override
    public @NotNull String identity() {
      return identity(true);
    }

    @NotNull
    @Override
    public Iterable<? extends BasicElement> getPredecessors() {
      return CassGeneratedModelUtil.getPredecessors((BasicElement)this);
    }

    /**
     * Whether the element counts as a surrogate is decided by the shared model utility, not by the
     * name-surrogate flag alone.
     */
    @Override
    public @NotNull boolean isElementSurrogate() {
      return CassGeneratedModelUtil.isElementSurrogate(this);
    }

    @NotNull
    public String calculateDisplayOrder() {
      return CassGeneratedModelUtil.calculateDisplayOrder((BasicArrangedElement)this);
    }

    @NotNull
    public String identity(boolean includingSurrogate) {
      return CassGeneratedModelUtil.identity((BasicElement)this, includingSurrogate);
    }

    @NotNull
    public String getDisplayName() {
      return CassGeneratedModelUtil.getDisplayName(this);
    }

    @Nullable
    @Override
    public String getComment() {
      return CassGeneratedModelUtil.getComment(this);
    }

    @Override
    public void setComment(@Nullable String comment) {
      CassGeneratedModelUtil.setComment(this, comment);
    }

    @Override
    public boolean isNotNull() {
      return CassGeneratedModelUtil.isNotNull(this);
    }

    @Override
    public void setNotNull(boolean notNull) {
      CassGeneratedModelUtil.setNotNull(this, notNull);
    }

    @Nullable
    @Override
    public String getDefaultExpression() {
      return CassGeneratedModelUtil.getDefaultExpression(this);
    }

    @Override
    public void setDefaultExpression(@Nullable String defaultExpression) {
      CassGeneratedModelUtil.setDefaultExpression(this, defaultExpression);
    }

    @Override
    public boolean isAutoCreated() {
      return CassGeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public @Nullable BasicDatabase getDatabase() {
      // getParent is declared non-null, so in practice this returns the routine's database.
      BasicElement parent = getParent();
      return parent != null ? parent.getDatabase() : null;
    }

    @Override
    public @Nullable BasicSchema getSchema() {
      // The schema comes from getRoutine, not from getParent.
      CassRoutine parent = ((CassArgument)this).getRoutine();
      return parent != null ? parent.getSchema() : null;
    }

    /**
     * No child kinds exist here, so every lookup yields null.
     */
    @Override
    public @Nullable BaseFamily<?, ?> familyOf(@NotNull ObjectKind kind) {
      return null;
    }

    @Override
    public short getPosition() {
      return ((CassArgument)myDelegate).getPosition();
    }

    @Override
    public void setPosition(short position) {
      // Setters return early when the delegate already holds the value, so modifying(true) runs
      // only on a real change. An unchanged set leaves the model unmarked.
      if (((CassArgument)myDelegate).getPosition() == position) return;
      // modifying(true) is called before the delegate is written, so the model records the pending
      // change before any state differs. Keep this order in every setter.
      modifying(true);
      ((CassArgument)myDelegate).setPosition(position);
    }

    @Override
    public @NotNull String getName() {
      return ((CassArgument)myDelegate).getName();
    }

    @Override
    public void setName(@NotNull String name) {
      // An equal name skips the whole rename, including modifying(true) and handleRename.
      if (((CassArgument)myDelegate).getName().equals(name)) return;
      modifying(true);
      // The old name is read after modifying(true) but before the delegate is renamed.
      // handleRename needs the previous name, and reading it after setName would yield the new
      // one.
      String oldName = getName();
      ((CassArgument)myDelegate).setName(name);
      // Rename handling runs only after the delegate holds the new name, so it sees both the old
      // and the current name.
      CassGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameSurrogate() {
      return ((CassArgument)myDelegate).isNameSurrogate();
    }

    @Override
    public void setNameSurrogate(boolean _nameSurrogate) {
      if (((CassArgument)myDelegate).isNameSurrogate() == _nameSurrogate) return;
      modifying(true);
      ((CassArgument)myDelegate).setNameSurrogate(_nameSurrogate);
    }

    @Override
    public boolean isNameScripted() {
      return ((CassArgument)myDelegate).isNameScripted();
    }

    @Override
    public void setNameScripted(boolean nameScripted) {
      if (((CassArgument)myDelegate).isNameScripted() == nameScripted) return;
      modifying(true);
      ((CassArgument)myDelegate).setNameScripted(nameScripted);
    }

    @Override
    public boolean isNameQuoted() {
      return ((CassArgument)myDelegate).isNameQuoted();
    }

    @Override
    public void setNameQuoted(boolean nameQuoted) {
      if (((CassArgument)myDelegate).isNameQuoted() == nameQuoted) return;
      modifying(true);
      ((CassArgument)myDelegate).setNameQuoted(nameQuoted);
    }

    @Override
    public boolean isOutdated() {
      return ((CassArgument)myDelegate).isOutdated();
    }

    @Override
    public void setOutdated(boolean outdated) {
      if (((CassArgument)myDelegate).isOutdated() == outdated) return;
      modifying(true);
      ((CassArgument)myDelegate).setOutdated(outdated);
    }

    @NotNull
    @Override
    public DataType getDataType() {
      return ((CassArgument)myDelegate).getDataType();
    }

    @Override
    public void setDataType(@NotNull DataType dataType) {
      // Data types are compared with equals, not identity, so an equal but distinct DataType
      // instance does not mark the model modified.
      if (((CassArgument)myDelegate).getDataType().equals(dataType)) return;
      modifying(true);
      ((CassArgument)myDelegate).setDataType(dataType);
    }

    @NotNull
    @Override
    public ArgumentDirection getArgumentDirection() {
      return ((CassArgument)myDelegate).getArgumentDirection();
    }

    @Override
    public void setArgumentDirection(@NotNull ArgumentDirection argumentDirection) {
      if (((CassArgument)myDelegate).getArgumentDirection().equals(argumentDirection)) return;
      modifying(true);
      ((CassArgument)myDelegate).setArgumentDirection(argumentDirection);
    }
  }
}
