package com.intellij.database.dialects.snowflake.model;

import com.intellij.database.model.BaseModel;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicDatabase;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicSchema;
import com.intellij.database.model.families.ModFamily;
import com.intellij.util.containers.JBIterable;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class SFlakeImplModel extends BaseModel implements SFlakeModel {

  /**
   * Warehouse element: delegates its properties and naming to the wrapped warehouse
   * and reports changes to the model.
   */
  static final class Warehouse extends BaseRegularNamedElement<SFlakeWarehouse> implements SFlakeWarehouse {
    @Override
    public @NotNull ObjectKind getKind() {
      return ObjectKind.WAREHOUSE;
    }

    private Warehouse(@NotNull BaseFamily<SFlakeWarehouse, Warehouse> parentFamily, @Nullable SFlakeWarehouse delegate) {
      super(parentFamily, delegate);
    }

    @Override
    public
    @NotNull
    Root getParent() {
      // The owner of the parent family must be a Root; any other owner makes this cast throw
      // ClassCastException.
      return (Root)getParentFamily().owner;
    }

    @Override
    public @NotNull BaseNamingFamily<SFlakeWarehouse, Warehouse> getParentFamily() {
      // The constructor accepts any BaseFamily, but this cast requires a BaseNamingFamily, so a
      // warehouse placed in a non-naming family fails here.
      return (BaseNamingFamily<SFlakeWarehouse, Warehouse>)super.getParentFamily();
    }

    @Override
    public @NotNull BasicElement getDasParent() {
      return getParent();
    }

    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      // Property import and export go straight to the delegate, with no change check and no
      // modifying call.
      myDelegate.exportProperties(consumer);
    }

    @Override
    public void importProperties(@NotNull Map<String, String> _properties) {
      myDelegate.importProperties(_properties);
    }

    @Override
    public @NotNull SFlakeImplModel getModel() {
      return getParent().getModel();
    }

    @Override
    public @NotNull JBIterable<@NotNull ? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      return SFlakeGeneratedModelUtil.getDasChildren(this, kind);
    }

    @Override
    public @NotNull JBIterable<@NotNull ? extends BasicModElement> getChildren() {
      // A warehouse has no child families: getChildren is empty, hasChildren is false and familyOf
      // returns null for every kind.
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
      return SFlakeGeneratedModelUtil.getRealName(this);
    }

    @Override
    public @Nullable String getNaturalName() {
      return SFlakeGeneratedModelUtil.getNaturalName(this);
    }

    @Override
    public @NotNull String identity() {
      // The no-argument identity always includes the surrogate part.
      return identity(true);
    }

    @Override
    public @NotNull Iterable<? extends BasicElement> getPredecessors() {
      return SFlakeGeneratedModelUtil.getPredecessors(this);
    }

    @Override
    public @NotNull boolean isElementSurrogate() {
      return SFlakeGeneratedModelUtil.isElementSurrogate(this);
    }

    public @NotNull String calculateDisplayOrder() {
      return SFlakeGeneratedModelUtil.calculateDisplayOrder(this);
    }

    public @NotNull String identity(boolean includingSurrogate) {
      return SFlakeGeneratedModelUtil.identity(this, includingSurrogate);
    }

    public @NotNull String getDisplayName() {
      return SFlakeGeneratedModelUtil.getDisplayName(this);
    }

    @Override
    public boolean isAutoCreated() {
      return SFlakeGeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public BasicDatabase getDatabase() {
      // getParent is declared non-null, yet the result is still checked before the database is
      // read from it.
      final BasicElement root = getParent();
      return root != null ? root.getDatabase() : null;
    }

    @Override
    public @Nullable BasicSchema getSchema() {
      // The schema comes from getRoot rather than getParent, and is null when there is no root.
      final SFlakeRoot root = getRoot();
      return root != null ? root.getSchema() : null;
    }

    @Override
    public @Nullable BaseFamily<?, ?> familyOf(@NotNull ObjectKind kind) {
      return null;
    }

    @Override
    public @NotNull String getName() {
      return myDelegate.getName();
    }

    @Override
    public void setName(@NotNull String name) {
      // Renaming to the current name returns before modifying(true), so a no-op rename neither
      // marks the model changed nor triggers rename handling.
      if (myDelegate.getName().equals(name)) return;
      // The model is notified before the delegate changes, and only when there is a real change;
      // every setter below follows the same compare, notify, then write order.
      modifying(true);
      // Captured before the delegate is updated, because handleRename needs the previous name;
      // read after setName it would already equal the new one.
      final String oldName = getName();
      myDelegate.setName(name);
      SFlakeGeneratedModelUtil.handleRename(this, oldName);
    }

    public boolean isNameSurrogate()
    {
      return myDelegate.isNameSurrogate();
    }

    public void setNameSurrogate(boolean nameSurrogate)
    {
      // Setting a flag to the value it already holds does nothing, so repeated calls with the same
      // value report no modification.
      if (myDelegate.isNameSurrogate() == nameSurrogate) return;
      modifying(true);
      myDelegate.setNameSurrogate(nameSurrogate);
    }

    public boolean isNameScripted()
    {
      return myDelegate.isNameScripted();
    }

    public void setNameScripted(boolean nameScripted)
    {
      if (myDelegate.isNameScripted() == nameScripted) return;
      modifying(true);
      myDelegate.setNameScripted(nameScripted);
    }

    public boolean isNameQuoted()
    {
      return myDelegate.isNameQuoted();
    }

    public void setNameQuoted(boolean nameQuoted)
    {
      if (myDelegate.isNameQuoted() == nameQuoted) return;
      modifying(true);
      myDelegate.setNameQuoted(nameQuoted);
    }

    public @Nullable String getComment()
    {
      return myDelegate.getComment();
    }

    public void setComment(@Nullable String comment)
    {
      if (eq(myDelegate.getComment(), comment)) return;
      modifying(true);
      myDelegate.setComment(comment);
    }

    public boolean isOutdated()
    {
      return myDelegate.isOutdated();
    }

    public void setOutdated(boolean outdated)
    {
      if (myDelegate.isOutdated() == outdated) return;
      modifying(true);
      myDelegate.setOutdated(outdated);
    }

    public @Nullable String getSize()
    {
      return myDelegate.getSize();
    }

    public void setSize(@Nullable String size)
    {
      if (eq(myDelegate.getSize(), size)) return;
      modifying(true);
      myDelegate.setSize(size);
    }

    public int getAutoSuspend()
    {
      return myDelegate.getAutoSuspend();
    }

    public void setAutoSuspend(int autoSuspend)
    {
      // Plain int comparison: writing the same auto-suspend value again is a no-op.
      if (myDelegate.getAutoSuspend() == autoSuspend) return;
      modifying(true);
      myDelegate.setAutoSuspend(autoSuspend);
    }

    public boolean isAutoResume()
    {
      return myDelegate.isAutoResume();
    }

    public void setAutoResume(boolean autoResume)
    {
      if (myDelegate.isAutoResume() == autoResume) return;
      modifying(true);
      myDelegate.setAutoResume(autoResume);
    }

    public @Nullable String getResourceMonitor()
    {
      return myDelegate.getResourceMonitor();
    }

    public void setResourceMonitor(@Nullable String resourceMonitor)
    {
      if (eq(myDelegate.getResourceMonitor(), resourceMonitor)) return;
      modifying(true);
      myDelegate.setResourceMonitor(resourceMonitor);
    }
  }

}
