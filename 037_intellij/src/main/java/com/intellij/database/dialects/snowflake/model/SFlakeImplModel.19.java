package com.intellij.database.dialects.snowflake.model;
import com.intellij.database.model.BaseModel;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicNamedElement;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.families.ModNamingFamily;
import com.intellij.util.Functions;
import com.intellij.util.containers.JBIterable;

import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import static com.intellij.database.model.ObjectKind.FORMAT;
import static com.intellij.database.model.ObjectKind.MAT_VIEW;
import static com.intellij.database.model.ObjectKind.ROUTINE;
import static com.intellij.database.model.ObjectKind.SCHEDULED_EVENT;
import static com.intellij.database.model.ObjectKind.SCHEMA;
import static com.intellij.database.model.ObjectKind.SEQUENCE;
import static com.intellij.database.model.ObjectKind.TABLE;
import static com.intellij.database.model.ObjectKind.VIEW;

public final class SFlakeImplModel extends BaseModel implements SFlakeModel {
  /**
   * Schema wrapper over a delegate that holds the stored properties. It owns seven child families,
   * one per object kind. Tasks are filed under SCHEDULED_EVENT.
   */
  static final class Schema extends BaseRegularNamedElement<SFlakeSchema> implements SFlakeSchema {
    private boolean mySubstituted = false;

    /**
     * Each family is bound to this schema, its object kind and a constructor, so new children are
     * created with this schema as owner.
     */
    private final BaseNamingFamily<? extends SFlakeTable, Table> myTables = new BaseNamingFamily<>(this, TABLE, Table::new);
    private final BaseNamingFamily<? extends SFlakeView, View> myViews = new BaseNamingFamily<>(this, VIEW, View::new);
    private final BaseNamingFamily<? extends SFlakeMatView, MatView> myMatViews = new BaseNamingFamily<>(this, MAT_VIEW, MatView::new);
    private final BaseNamingFamily<? extends SFlakeRoutine, Routine> myRoutines = new BaseNamingFamily<>(this, ROUTINE, Routine::new);
    private final BaseNamingFamily<? extends SFlakeSequence, Sequence> mySequences = new BaseNamingFamily<>(this, SEQUENCE, Sequence::new);
    private final BaseNamingFamily<? extends SFlakeFormat, Format> myFormats = new BaseNamingFamily<>(this, FORMAT, Format::new);
    private final BaseNamingFamily<? extends SFlakeTask, Task> myTasks = new BaseNamingFamily<>(this, SCHEDULED_EVENT, Task::new);

    /**
     * Only the enclosing model creates schemas. The delegate may be null.
     */
    private Schema(@NotNull BaseFamily<SFlakeSchema, Schema> parentFamily, @Nullable SFlakeSchema delegate) {
      super(parentFamily, delegate);
    }

    @Override
    public @NotNull Database getParent() {
      // The cast assumes schemas are always created in a family owned by a Database. An owner of
      // any other type fails here with ClassCastException.
      return (Database) getParentFamily().owner;
    }

    @NotNull
    @Override
    public BaseNamingFamily<SFlakeSchema, Schema> getParentFamily() {
      // Schemas are expected to sit in a naming family; the cast fails if the parent family is a
      // plain BaseFamily.
      return (BaseNamingFamily<SFlakeSchema, Schema>) super.getParentFamily();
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

    @Override
    public @NotNull SFlakeImplModel getModel() {
      return getParent().getModel();
    }

    @Override
    public @NotNull ObjectKind getKind() {
      return SCHEMA;
    }

    @Override
    public @NotNull JBIterable<? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      return SFlakeGeneratedModelUtil.getDasChildren(this, kind);
    }

    @Override
    public @NotNull JBIterable<? extends BasicModElement> getChildren() {
      // Children come out family by family in getFamilies order, so all tables come before all
      // views, and so on.
      return JBIterable.from(getFamilies()).flatten(Functions.id());
    }

    @Override
    public @NotNull List<ObjectKind> getFamilyKinds() {
      // Keep this list in the same order as getFamilies, and add any new kind to familyOf and
      // hasChildren as well.
      return Arrays.asList(TABLE, VIEW, MAT_VIEW, ROUTINE, SEQUENCE, FORMAT, SCHEDULED_EVENT);
    }

    @Override
    public @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      return Arrays.asList(myTables, myViews, myMatViews, myRoutines, mySequences, myFormats, myTasks);
    }

    @Override
    public boolean hasChildren() {
      // This must test the same families as getFamilies, or hasChildren and getChildren will
      // disagree.
      return !myTables.isEmpty() ||
             !myViews.isEmpty() ||
             !myMatViews.isEmpty() ||
             !myRoutines.isEmpty() ||
             !mySequences.isEmpty() ||
             !myFormats.isEmpty() ||
             !myTasks.isEmpty();
    }

    @Nullable
    @Override
    public String getRealName() {
      return SFlakeGeneratedModelUtil.getRealName((BasicNamedElement) this);
    }

    @Nullable
    @Override
    public String getNaturalName() {
      return SFlakeGeneratedModelUtil.getNaturalName((BasicNamedElement) this);
    }

    @Override
    public @NotNull String identity() {
      // The no-argument form always includes surrogate parts in the identity.
      return identity(true);
    }

    @Override
    public @NotNull Iterable<? extends BasicElement> getPredecessors() {
      return SFlakeGeneratedModelUtil.getPredecessors((BasicElement) this);
    }

    @Override
    public @NotNull boolean isElementSurrogate() {
      return SFlakeGeneratedModelUtil.isElementSurrogate(this);
    }

    public @NotNull String calculateDisplayOrder() {
      return SFlakeGeneratedModelUtil.calculateDisplayOrder((BasicElement) this);
    }

    public @NotNull String identity(boolean includingSurrogate) {
      return SFlakeGeneratedModelUtil.identity((BasicElement) this, includingSurrogate);
    }

    public @NotNull String getDisplayName() {
      return SFlakeGeneratedModelUtil.getDisplayName(this);
    }

    public boolean isAutoCreated() {
      return SFlakeGeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public @Nullable SFlakeSchema getSchema() {
      // A schema is its own schema, so code that walks up to the enclosing schema stops here.
      return this;
    }

    @Override
    public @NotNull ModNamingFamily<? extends SFlakeTable> getTables() {
      return myTables;
    }

    @Override
    public @NotNull ModNamingFamily<? extends SFlakeView> getViews() {
      return myViews;
    }

    @Override
    public @NotNull ModNamingFamily<? extends SFlakeMatView> getMatViews() {
      return myMatViews;
    }

    @Override
    public @NotNull ModNamingFamily<? extends SFlakeRoutine> getRoutines() {
      return myRoutines;
    }

    @Override
    public @NotNull ModNamingFamily<? extends SFlakeSequence> getSequences() {
      return mySequences;
    }

    @Override
    public @NotNull ModNamingFamily<? extends SFlakeFormat> getFormats() {
      return myFormats;
    }

    @Override
    public @NotNull ModNamingFamily<? extends SFlakeTask> getTasks() {
      return myTasks;
    }

    @Override
    public @Nullable BaseFamily<?, ?> familyOf(@NotNull ObjectKind kind) {
      if (kind == TABLE) return myTables;
      if (kind == VIEW) return myViews;
      if (kind == MAT_VIEW) return myMatViews;
      if (kind == ROUTINE) return myRoutines;
      if (kind == SEQUENCE) return mySequences;
      if (kind == FORMAT) return myFormats;
      if (kind == SCHEDULED_EVENT) return myTasks;
      return null;
    }

    @Override
    public @Nullable String getComment() {
      return myDelegate.getComment();
    }

    @Override
    public void setComment(@Nullable String comment) {
      // Every setter compares first and returns without calling modifying, so setting an unchanged
      // value never records a modification. Nullable values go through eq; primitives use ==.
      if (eq(myDelegate.getComment(), comment)) return;
      modifying(true);
      myDelegate.setComment(comment);
    }

    public boolean isOutdated() {
      return myDelegate.isOutdated();
    }

    public void setOutdated(boolean outdated) {
      if (myDelegate.isOutdated() == outdated) return;
      modifying(true);
      myDelegate.setOutdated(outdated);
    }

    public boolean isSubstituted() {
      return mySubstituted;
    }

    // Kept on the wrapper itself rather than in the delegate.
    public void setSubstituted(boolean substituted) {
      if (mySubstituted == substituted) return;
      // This passes false where every other setter passes true, so any change to the argument or
      // order here should be checked against what modifying does with it.
      modifying(false);
      mySubstituted = substituted;
      // The field is assigned before this call, so the helper always sees the new value.
      SFlakeGeneratedModelUtil.setSubstituted(this);
    }

    @Override
    public int getIntrospectionVersion() {
      return myDelegate.getIntrospectionVersion();
    }

    @Override
    public void setIntrospectionVersion(int introspectionVersion) {
      if (myDelegate.getIntrospectionVersion() == introspectionVersion) return;
      modifying(true);
      myDelegate.setIntrospectionVersion(introspectionVersion);
    }

    @Override
    public @Nullable Date getIntrospectionTimestamp() {
      return myDelegate.getIntrospectionTimestamp();
    }

    @Override
    public void setIntrospectionTimestamp(@Nullable Date introspectionTimestamp) {
      if (eq(myDelegate.getIntrospectionTimestamp(), introspectionTimestamp)) return;
      modifying(true);
      myDelegate.setIntrospectionTimestamp(introspectionTimestamp);
    }

    @Override
    public boolean isCurrent() {
      return myDelegate.isCurrent();
    }

    @Override
    public void setCurrent(boolean current) {
      if (myDelegate.isCurrent() == current) return;
      modifying(true);
      myDelegate.setCurrent(current);
    }

    @Override
    public boolean isTransientSc() {
      return myDelegate.isTransientSc();
    }

    @Override
    public void setTransientSc(boolean transientSc) {
      if (myDelegate.isTransientSc() == transientSc) return;
      modifying(true);
      myDelegate.setTransientSc(transientSc);
    }

    @Override
    public boolean isManagedAccess() {
      return myDelegate.isManagedAccess();
    }

    @Override
    public void setManagedAccess(boolean managedAccess) {
      if (myDelegate.isManagedAccess() == managedAccess) return;
      modifying(true);
      myDelegate.setManagedAccess(managedAccess);
    }

    @Override
    public int getRetentionTime() {
      return myDelegate.getRetentionTime();
    }

    @Override
    public void setRetentionTime(int retentionTime) {
      if (myDelegate.getRetentionTime() == retentionTime) return;
      modifying(true);
      myDelegate.setRetentionTime(retentionTime);
    }

    public @NotNull String getName() {
      return myDelegate.getName();
    }

    public void setName(@NotNull String name) {
      // Renaming to the same name returns early, so neither modifying nor rename handling runs.
      if (myDelegate.getName().equals(name)) return;
      modifying(true);
      // The old name is captured before the delegate changes so handleRename receives the previous
      // name; read after setName, it would get the new one.
      String oldName = getName();
      myDelegate.setName(name);
      SFlakeGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameSurrogate() {
      return myDelegate.isNameSurrogate();
    }

    public void setNameSurrogate(boolean nameSurrogate) {
      if (myDelegate.isNameSurrogate() == nameSurrogate) return;
      modifying(true);
      myDelegate.setNameSurrogate(nameSurrogate);
    }

    public boolean isNameScripted() {
      return myDelegate.isNameScripted();
    }

    public void setNameScripted(boolean nameScripted) {
      if (myDelegate.isNameScripted() == nameScripted) return;
      modifying(true);
      myDelegate.setNameScripted(nameScripted);
    }

    public boolean isNameQuoted() {
      return myDelegate.isNameQuoted();
    }

    public void setNameQuoted(boolean nameQuoted) {
      if (myDelegate.isNameQuoted() == nameQuoted) return;
      modifying(true);
      myDelegate.setNameQuoted(nameQuoted);
    }
  }

}
