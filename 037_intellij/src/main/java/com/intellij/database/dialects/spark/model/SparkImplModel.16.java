package com.intellij.database.dialects.spark.model;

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

public final class SparkImplModel extends BaseModel implements SparkModel {
  /**
   * Argument element which delegates its properties, naming, positioning and type handling
   * to the wrapped SparkArgument.
   */
  static final class Argument extends BaseModel.BaseRegularNamedElement<SparkArgument> implements SparkArgument {
    /**
     * The delegate holds every stored property, and all getters and setters forward to it. A null
     * delegate would make those calls throw.
     */
    private Argument(@NotNull BaseModel.BaseFamily<SparkArgument, Argument> parentFamily, @Nullable SparkArgument delegate) {
      super(parentFamily, delegate);
    }

    @NotNull
    @Override
    public Function getParent() {
      // The owner of an argument family is always a Function. The cast fails if the family is
      // attached to any other owner.
      return (Function)getParentFamily().owner;
    }

    @SuppressWarnings("unchecked")
    @NotNull
    @Override
    public BasePositioningNamingFamily<SparkArgument, Argument> getParentFamily() {
      // Arguments live in a positioning and naming family, so the base family can be narrowed
      // here. getParent relies on that family's owner field.
      return (BasePositioningNamingFamily<SparkArgument, Argument>)super.getParentFamily();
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
    public SparkImplModel getModel() {
      // An argument has no model of its own and reports its function's model.
      return getParent().getModel();
    }

    @NotNull
    @Override
    public ObjectKind getKind() {
      return ObjectKind.ARGUMENT;
    }

    @NotNull
    @Override
    public JBIterable<? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      return SparkGeneratedModelUtil.getDasChildren((BasicModElement)this, kind);
    }

    @NotNull
    @Override
    public JBIterable<? extends BasicModElement> getChildren() {
      // Arguments are leaf elements: there are no children, no family kinds and no families, and
      // familyOf always returns null.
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

    @Override
    public @Nullable String getRealName() {
      return SparkGeneratedModelUtil.getRealName((BasicNamedElement)this);
    }

    @Override
    public @Nullable String getNaturalName() {
      return SparkGeneratedModelUtil.getNaturalName((BasicNamedElement)this);
    }

    @NotNull
    @Override
    public String identity() {
      // With no argument, identity includes surrogate elements.
      return identity(true);
    }

    @NotNull
    @Override
    public Iterable<? extends BasicElement> getPredecessors() {
      return SparkGeneratedModelUtil.getPredecessors((BasicElement)this);
    }

    @Override
    public @NotNull boolean isElementSurrogate() {
      return SparkGeneratedModelUtil.isElementSurrogate(this);
    }

    public @NotNull String calculateDisplayOrder() {
      return SparkGeneratedModelUtil.calculateDisplayOrder((BasicArrangedElement)this);
    }

    public @NotNull String identity(boolean includingSurrogate) {
      return SparkGeneratedModelUtil.identity((BasicElement)this, includingSurrogate);
    }

    public @NotNull String getDisplayName() {
      return SparkGeneratedModelUtil.getDisplayName(this);
    }

    @Override
    public @Nullable String getComment() {
      return SparkGeneratedModelUtil.getComment(this);
    }

    @Override
    public void setComment(@Nullable String comment) {
      SparkGeneratedModelUtil.setComment(this, comment);
    }

    @Override
    public boolean isNotNull() {
      return SparkGeneratedModelUtil.isNotNull(this);
    }

    @Override
    public void setNotNull(boolean notNull) {
      SparkGeneratedModelUtil.setNotNull(this, notNull);
    }

    @Override
    public @Nullable String getDefaultExpression() {
      return SparkGeneratedModelUtil.getDefaultExpression(this);
    }

    @Override
    public void setDefaultExpression(@Nullable String defaultExpression) {
      SparkGeneratedModelUtil.setDefaultExpression(this, defaultExpression);
    }

    /**
     * The isAutoCreated name is mapped to the util's getAutoCreated.
     */
    @Override
    public boolean isAutoCreated() {
      return SparkGeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public BasicDatabase getDatabase() {
      BasicElement parent = getParent();
      // getParent() is declared not-null, so the null branch only matters if a family has no
      // owner. In that case a null database is returned rather than throwing.
      return parent != null ? parent.getDatabase() : null;
    }

    @Override
    public @Nullable SparkSchema getSchema() {
      SparkFunction function = getFunction();
      // The schema comes from the owning function, and null is returned when there is no function.
      return function != null ? function.getSchema() : null;
    }

    @Override
    public @Nullable BaseFamily<?, ?> familyOf(@NotNull ObjectKind kind) {
      return null;
    }

    @Override
    public short getPosition() {
      return myDelegate.getPosition();
    }

    @Override
    public void setPosition(short position) {
      // Setters return early when the value is unchanged, so modifying(true) only runs for a real
      // change. Anything registered through modifying therefore never sees a no-op write.
      if (myDelegate.getPosition() == position) return;
      // modifying(true) is called before the delegate changes, so it runs while the element still
      // holds its old position.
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
      if (myDelegate.getName().equals(name)) return;
      modifying(true);
      // The old name must be read before the delegate is updated, because getName() reads from the
      // delegate. Moving this line after setName would pass the new name to handleRename.
      var oldName = getName();
      myDelegate.setName(name);
      // Renaming is handled only after the delegate holds the new name, so handleRename sees the
      // element already renamed and gets the previous name as a separate argument.
      SparkGeneratedModelUtil.handleRename(this, oldName);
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

    @NotNull
    @Override
    public ArgumentDirection getArgumentDirection() {
      return myDelegate.getArgumentDirection();
    }

    @Override
    public void setArgumentDirection(@NotNull ArgumentDirection argumentDirection) {
      // Direction and data type are compared with equals rather than by reference, so an equal but
      // distinct value counts as unchanged and does not mark the element modified.
      if (myDelegate.getArgumentDirection().equals(argumentDirection)) return;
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
      if (myDelegate.getDataType().equals(dataType)) return;
      modifying(true);
      myDelegate.setDataType(dataType);
    }
  }
}
