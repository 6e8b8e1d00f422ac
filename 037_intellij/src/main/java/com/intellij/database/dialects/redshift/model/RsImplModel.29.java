package com.intellij.database.dialects.redshift.model;

import com.intellij.database.model.BaseModel;
import com.intellij.database.model.DataType;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.SequenceIdentity;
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
   * Column of an external table. It is a leaf: every child and family query answers empty, and its
   * state is kept in the delegate.
   */
  static final class ExternalTableColumn extends BaseRegularNamedElement<RsExternalTableColumn> implements RsExternalTableColumn {

    @Override
    public @NotNull ObjectKind getKind() {
      return ObjectKind.COLUMN;
    }

    private ExternalTableColumn(@NotNull BaseFamily<RsExternalTableColumn, ExternalTableColumn> parentFamily, @Nullable RsExternalTableColumn delegate) {super(parentFamily, delegate);      }

    @Override
    public @NotNull ExternalTable getParent() {
      // The owner of the parent family is taken to be the external table, so the cast fails if the
      // column sits in a family owned by anything else.
      return (ExternalTable)getParentFamily().owner;
    }

    @Override
    public @NotNull BasePositioningNamingFamily<RsExternalTableColumn, ExternalTableColumn> getParentFamily() {
      // This narrowing only holds if the constructor was given a BasePositioningNamingFamily. Any
      // other BaseFamily makes this cast throw ClassCastException.
      return (BasePositioningNamingFamily<RsExternalTableColumn, ExternalTableColumn>)super.getParentFamily();
    }

    @Override
    public @NotNull BasicElement getDasParent() {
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

    @Override
    public @NotNull RsImplModel getModel() {
      return getParent().getModel();
    }
    @Override
    public @NotNull JBIterable<? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      return RsGeneratedModelUtil.getDasChildren((BasicModElement)this, kind);
    }

    /**
     * Has no children, to match the empty family lists and hasChildren() returning false.
     */
    @Override
    public @NotNull JBIterable<? extends BasicModElement> getChildren() {
      return JBIterable.empty();
    }

    @Override
    public @NotNull List<ObjectKind> getFamilyKinds() {
      return Collections.emptyList();
    }

    @Override
    public @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      return Collections.emptyList();
    }

    public boolean hasChildren() {
      return false;
    }

    @Override
    public @Nullable String getRealName() {
      return RsGeneratedModelUtil.getRealName((BasicNamedElement)this);
    }

    @Override
    public @Nullable String getNaturalName() {
      return RsGeneratedModelUtil.getNaturalName((BasicNamedElement)this);
    }

    @Override
    public @NotNull String identity() {
      // The default identity includes the surrogate part.
      return identity(true);
    }

    @Override
    public @NotNull Iterable<? extends BasicElement> getPredecessors() {return RsGeneratedModelUtil.getPredecessors((BasicElement)this);}
    @Override
    public @NotNull boolean isElementSurrogate() {return RsGeneratedModelUtil.isElementSurrogate(this);}

    public @NotNull String calculateDisplayOrder() {return RsGeneratedModelUtil.calculateDisplayOrder((BasicArrangedElement)this);}

    public @NotNull String identity(boolean includingSurrogate) {return RsGeneratedModelUtil.identity((BasicElement)this, includingSurrogate);}

    public @NotNull String getDisplayName() {return RsGeneratedModelUtil.getDisplayName(this);}


    @Override
    public @Nullable String getComment() {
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
    public @Nullable String getDefaultExpression() {
      return RsGeneratedModelUtil.getDefaultExpression(this);
    }

    @Override
    public void setDefaultExpression(@Nullable String defaultExpression) {
      RsGeneratedModelUtil.setDefaultExpression(this, defaultExpression);
    }

    @Override
    public boolean isComputed() {
      return RsGeneratedModelUtil.isComputed(this);
    }

    @Override
    public void setComputed(boolean computed) {
      RsGeneratedModelUtil.setComputed(this, computed);
    }

    @Override
    public boolean isAutoInc() {
      return RsGeneratedModelUtil.isAutoInc(this);
    }

    @Override
    public void setAutoInc(boolean autoInc) {
      RsGeneratedModelUtil.setAutoInc(this, autoInc);
    }

    @Override
    public @Nullable SequenceIdentity getSequenceIdentity() {
      return RsGeneratedModelUtil.getSequenceIdentity(this);
    }

    @Override
    public void setSequenceIdentity(@Nullable SequenceIdentity sequenceIdentity) {
      RsGeneratedModelUtil.setSequenceIdentity(this, sequenceIdentity);
    }

    @Override
    public boolean isAutoCreated() {
      return RsGeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public BasicDatabase getDatabase() {
      BasicElement parentElement = getParent();
      return parentElement != null ? parentElement.getDatabase() : null;
    }

    @Override
    public @Nullable RsExternalSchema getSchema() {
      // The schema comes through the external table, so it is null whenever there is no external
      // table.
      RsExternalTable externalTable = getExternalTable();
      return externalTable != null ? externalTable.getSchema() : null;
    }

    @Override
    public @Nullable BaseFamily<?, ?> familyOf(@NotNull ObjectKind kind) {
      // No object kind has a family here, so every kind yields null.
      return null;
    }

    @Override
    public short getPosition() {
      return myDelegate.getPosition();
    }

    @Override
    public void setPosition(short position) {
      // An unchanged value returns before modifying(true), so a no-op write never marks the column
      // as modified.
      if (myDelegate.getPosition() == position) return;
      // The change is reported through modifying(true) before the delegate is written. Keep this
      // order in every setter.
      modifying(true);
      myDelegate.setPosition(position);
    }

    @Override
    public @NotNull String getName() {
      return myDelegate.getName();
    }

    @Override
    public void setName(@NotNull String name) {
      // An equal name is a no-op and is neither reported nor handled as a rename.
      if (myDelegate.getName().equals(name)) return;
      modifying(true);
      // The old name must be read before the delegate is updated. After the write, getName()
      // already returns the new name, and handleRename would get nothing to compare against.
      String oldName = getName();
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

    @Override
    public @NotNull DataType getDataType() {
      return myDelegate.getDataType();
    }

    @Override
    public void setDataType(@NotNull DataType dataType) {
      // Data types are compared with equals, not by reference, so an equal but distinct instance
      // does not count as a change.
      if (myDelegate.getDataType().equals(dataType)) return;
      modifying(true);
      myDelegate.setDataType(dataType);
    }

    @Override
    public int getPartitionKeyOrder() {
      return myDelegate.getPartitionKeyOrder();
    }

    @Override
    public void setPartitionKeyOrder(int partitionKeyOrder) {
      // Same rule as the other setters: only a different order value is reported and written.
      if (myDelegate.getPartitionKeyOrder() == partitionKeyOrder) return;
      modifying(true);
      myDelegate.setPartitionKeyOrder(partitionKeyOrder);
    }
  }
}
