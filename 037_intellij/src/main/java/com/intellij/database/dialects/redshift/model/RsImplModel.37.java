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
  /**
   * Leaf argument of an aggregate; it has no child families. Its state lives in the delegate, and
   * every setter returns early when the value is unchanged, so only a real change calls
   * modifying(true).
   */
  static final class AggregateArgument extends BaseRegularNamedElement<RsAggregateArgument> implements RsAggregateArgument {
    private AggregateArgument(@NotNull BaseFamily<RsAggregateArgument, AggregateArgument> parentFamily, @Nullable RsAggregateArgument delegate) {
      super(parentFamily, delegate);
    }

    @Override
    @NotNull
    public Aggregate getParent() {
      // The cast assumes the owning family belongs to an Aggregate; any other owner fails with
      // ClassCastException.
      Aggregate owner = (Aggregate)getParentFamily().owner;
      return owner;
    }

    @Override
    @NotNull
    public BasePositioningNamingFamily<RsAggregateArgument, AggregateArgument> getParentFamily() {
      // Narrows the inherited family to the positioning naming family this argument is created in;
      // a different family type fails the cast.
      BasePositioningNamingFamily parentFamily = (BasePositioningNamingFamily)super.getParentFamily();
      return parentFamily;
    }

    @Override
    @NotNull
    public BasicElement getDasParent() {
      Aggregate parent = getParent();
      return parent;
    }

    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      myDelegate.exportProperties(consumer);
    }

    @Override
    public void importProperties(@NotNull Map<String, String> _properties) {
      // Properties go straight to the delegate without modifying(true), unlike the individual
      // setters.
      myDelegate.importProperties(_properties);
    }

    @Override
    @NotNull
    public RsImplModel getModel() {
      // The model comes from the owning aggregate, not from the family.
      RsImplModel model = getParent().getModel();
      return model;
    }

    @NotNull
    @Override
    public JBIterable<? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      JBIterable dasChildren = RsGeneratedModelUtil.getDasChildren((BasicModElement)this, kind);
      return dasChildren;
    }

    @Override
    @NotNull
    public JBIterable<? extends BasicModElement> getChildren() {
      // Arguments have no children, so the child and family queries below all return empty,
      // hasChildren is false and familyOf is null for every kind.
      JBIterable iterable = JBIterable.empty();
      return iterable;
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

    /**
     * Implies {@code  identity(true)}
     */
    @NotNull
    @Override
    public String identity() {
      String identity = identity(true);
      return identity;
    }

    @NotNull
    @Override
    public Iterable<? extends BasicElement> getPredecessors() {
      JBIterable predecessors = RsGeneratedModelUtil.getPredecessors((BasicElement)this);
      return predecessors;
    }

    @Override
    public boolean isElementSurrogate() {
      return RsGeneratedModelUtil.isElementSurrogate(this);
    }

    public @NotNull String calculateDisplayOrder() {
      String displayOrder = RsGeneratedModelUtil.calculateDisplayOrder((BasicArrangedElement)this);
      return displayOrder;
    }

    public @NotNull String identity(boolean includingSurrogate) {
      String identity = RsGeneratedModelUtil.identity((BasicElement)this, includingSurrogate);
      return identity;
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
    public void setComment(@Nullable String comment) {
      RsGeneratedModelUtil.setComment(this, comment);
    }

    @Override
    public boolean isNotNull() {
      return RsGeneratedModelUtil.isNotNull(this);
    }

    @Override
    public void setNotNull(boolean notNull) {
      RsGeneratedModelUtil.setNotNull(this, notNull);
    }

    @Override
    @Nullable
    public String getDefaultExpression() {
      return RsGeneratedModelUtil.getDefaultExpression(this);
    }

    @Override
    public void setDefaultExpression(@Nullable String defaultExpression) {
      RsGeneratedModelUtil.setDefaultExpression(this, defaultExpression);
    }

    @Override
    public boolean isAutoCreated() {
      return RsGeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public BasicDatabase getDatabase() {
      BasicElement parent = getParent();
      return parent != null ? parent.getDatabase() : null;
    }

    @Override
    @Nullable
    public RsSchema getSchema() {
      // Yields null when no aggregate is set; otherwise it is the aggregate's schema.
      RsAggregate aggregate = getAggregate();
      return aggregate != null ? aggregate.getSchema() : null;
    }

    @Override
    @Nullable
    public BaseFamily<?, ?> familyOf(@NotNull ObjectKind kind) {
      return null;
    }

    @Override
    @NotNull
    public ObjectKind getKind() {
      ObjectKind kind = ObjectKind.ARGUMENT;
      return kind;
    }

    @Override
    public short getPosition() {
      return myDelegate.getPosition();
    }

    @Override
    public void setPosition(short position) {
      // Assigning the same position is a no-op and records no modification.
      if (myDelegate.getPosition() == position) return;
      // modifying(true) runs before the delegate write, the same order every setter here uses.
      modifying(true);
      myDelegate.setPosition(position);
    }

    @NotNull
    @Override
    public String getName() {
      String name = myDelegate.getName();
      return name;
    }

    @Override
    public void setName(@NotNull String name) {
      // An equal name returns before modifying(true), so renaming to the same name records no
      // modification and triggers no rename handling.
      if (myDelegate.getName().equals(name)) return;
      modifying(true);
      // Read the old name before the delegate is updated, because getName() reads the delegate;
      // afterwards it would return the new name and handleRename would get the wrong one.
      final String oldName = getName();
      myDelegate.setName(name);
      RsGeneratedModelUtil.handleRename(this, oldName);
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
      ArgumentDirection argumentDirection = myDelegate.getArgumentDirection();
      return argumentDirection;
    }

    @Override
    public void setArgumentDirection(@NotNull ArgumentDirection argumentDirection) {
      // equals needs the delegate's current direction to be non-null; the getter is declared
      // @NotNull.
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
      // The same rule holds for the data type: an equal value leaves the model unmarked.
      if (myDelegate.getDataType().equals(dataType)) return;
      modifying(true);
      myDelegate.setDataType(dataType);
    }

  }
}
