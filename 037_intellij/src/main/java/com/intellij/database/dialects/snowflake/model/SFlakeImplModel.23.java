package com.intellij.database.dialects.snowflake.model;

import com.intellij.database.dialects.snowflake.model.properties.SFlakeTableKind;
import com.intellij.database.model.BaseModel;
import com.intellij.database.model.NameValue;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicDatabase;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicModCheck;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicModIndex;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.families.ModNamingFamily;
import com.intellij.database.model.families.ModPositioningNamingFamily;
import com.intellij.util.Functions;
import com.intellij.util.containers.JBIterable;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class SFlakeImplModel extends BaseModel implements SFlakeModel {

  /**
   * Table model: delegates table properties to the wrapped SFlakeTable and exposes its
   * column, key and foreign key families.
   */
  static final class Table extends BaseRegularNamedElement<SFlakeTable> implements SFlakeTable {
    /**
     * A positioning family, so columns keep their ordinal order; keys and foreign keys below are
     * ordered by name only.
     */
    private final BasePositioningNamingFamily<? extends SFlakeTableColumn, TableColumn> myColumns =
      new BasePositioningNamingFamily<>(this, ObjectKind.COLUMN, TableColumn::new);
    private final BaseNamingFamily<? extends SFlakeKey, Key> myKeys =
      new BaseNamingFamily<>(this, ObjectKind.KEY, Key::new);
    private final BaseNamingFamily<? extends SFlakeForeignKey, ForeignKey> myForeignKeys =
      new BaseNamingFamily<>(this, ObjectKind.FOREIGN_KEY, ForeignKey::new);

    @NotNull
    @Override
    public ObjectKind getKind() {
      return ObjectKind.TABLE;
    }

    private Table(@NotNull BaseFamily<SFlakeTable, Table> parentFamily, @Nullable SFlakeTable delegate) {
      super(parentFamily, delegate);
    }


    @NotNull
    @Override
    public Schema getParent() {
      // The owner of a table's parent family is expected to be a Schema; any other owner makes
      // this cast throw.
      return (Schema)getParentFamily().owner;
    }

    @NotNull
    @Override
    public BaseNamingFamily<SFlakeTable, Table> getParentFamily() {
      return (BaseNamingFamily<SFlakeTable, Table>)super.getParentFamily();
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
    public SFlakeImplModel getModel() {
      //noinspection ConstantConditions
      return getParent().getModel();
    }

    @NotNull
    @Override
    public JBIterable<@NotNull ? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      return SFlakeGeneratedModelUtil.getDasChildren(this, kind);
    }

    @NotNull
    @Override
    public JBIterable<@NotNull ? extends BasicModElement> getChildren() {
      // Children come out family by family: all columns, then keys, then foreign keys.
      return JBIterable.from(getFamilies()).flatten(Functions.<ModFamily<? extends BasicElement>>id());
    }

    @NotNull
    @Override
    public List<ObjectKind> getFamilyKinds() {
      // Keep this order in step with getFamilies, which lists the families in the same sequence.
      return Arrays.asList(ObjectKind.COLUMN, ObjectKind.KEY, ObjectKind.FOREIGN_KEY);
    }

    @NotNull
    @Override
    public List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      return Arrays.asList(myColumns, myKeys, myForeignKeys);
    }

    public boolean hasChildren() {
      // True as soon as any one of the three families has an element; later families are not
      // checked once one is non-empty.
      return !myColumns.isEmpty() ||
             !myKeys.isEmpty() ||
             !myForeignKeys.isEmpty();
    }

    @Nullable
    @Override
    public String getRealName() {
      return SFlakeGeneratedModelUtil.getRealName(this);
    }

    @Nullable
    @Override
    public String getNaturalName() {
      return SFlakeGeneratedModelUtil.getNaturalName(this);
    }

    @NotNull
    @Override
    public String identity() {
      return identity(true);
    }

    @NotNull
    @Override
    public Iterable<? extends BasicElement> getPredecessors() {
      return SFlakeGeneratedModelUtil.getPredecessors(this);
    }

    @Override
    @NotNull
    public boolean isElementSurrogate() {
      return SFlakeGeneratedModelUtil.isElementSurrogate(this);
    }

    @NotNull
    public String calculateDisplayOrder() {
      return SFlakeGeneratedModelUtil.calculateDisplayOrder(this);
    }

    @NotNull
    @Override
    public String identity(boolean includingSurrogate) {
      return SFlakeGeneratedModelUtil.identity(this, includingSurrogate);
    }

    @NotNull
    public String getDisplayName() {
      return SFlakeGeneratedModelUtil.getDisplayName(this);
    }

    @Override
    public boolean isSystem() {
      return SFlakeGeneratedModelUtil.isSystem(this);
    }

    @Override
    public void setSystem(boolean system) {
      SFlakeGeneratedModelUtil.setSystem(this, system);
    }

    @Override
    public boolean isTemporary() {
      return SFlakeGeneratedModelUtil.isTemporary(this);
    }

    @Override
    public void setTemporary(boolean temporary) {
      SFlakeGeneratedModelUtil.setTemporary(this, temporary);
    }

    @Override
    public boolean isAutoCreated() {
      return SFlakeGeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public BasicDatabase getDatabase() {
      BasicElement parent = getParent();
      // The null check lets the database lookup yield null instead of throwing when there is no
      // parent.
      return parent == null ? null : parent.getDatabase();
    }

    @NotNull
    @Override
    public ModFamily<? extends BasicModIndex> getIndices() {
      // This table kind has no index family; the shared empty family is returned through a raw
      // cast so the declared element type fits.
      return (ModFamily)NullFamily.INSTANCE;
    }

    @NotNull
    @Override
    public ModNamingFamily<? extends BasicModCheck> getChecks() {
      // Checks are likewise always empty for this table kind.
      return (ModNamingFamily)NullFamily.INSTANCE;
    }

    @NotNull
    @Override
    public ModPositioningNamingFamily<? extends SFlakeTableColumn> getColumns() {
      return myColumns;
    }

    @NotNull
    @Override
    public ModNamingFamily<? extends SFlakeKey> getKeys() {
      return myKeys;
    }

    @NotNull
    @Override
    public ModNamingFamily<? extends SFlakeForeignKey> getForeignKeys() {
      return myForeignKeys;
    }

    @Nullable
    @Override
    public BaseFamily<?, ?> familyOf(@NotNull ObjectKind kind) {
      // Only the three families held by this table resolve; indices and checks are not found here
      // and yield null.
      if (kind == ObjectKind.COLUMN) return myColumns;
      if (kind == ObjectKind.KEY) return myKeys;
      if (kind == ObjectKind.FOREIGN_KEY) return myForeignKeys;
      return null;
    }

    @NotNull
    @Override
    public String getName() {
      return myDelegate.getName();
    }

    @Override
    public void setName(@NotNull String name) {
      // Renaming to the current name returns before modifying(true), so a no-op rename never marks
      // the element changed or triggers rename handling.
      if (myDelegate.getName().equals(name)) return;

      // The element is marked modified before the delegate changes, and only when the value
      // actually differs; every setter below follows this order.
      modifying(true);
      // Captured before the delegate is updated so handleRename receives the previous name;
      // swapping these two lines would pass the new name twice.
      String oldName = getName();
      myDelegate.setName(name);
      SFlakeGeneratedModelUtil.handleRename(this, oldName);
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

    @Nullable
    @Override
    public String getComment() {
      return myDelegate.getComment();
    }

    @Override
    public void setComment(@Nullable String comment) {
      // eq is used instead of equals because both the current and the new comment may be null.
      if (eq(myDelegate.getComment(), comment)) return;

      modifying(true);
      myDelegate.setComment(comment);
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

    @Nullable
    @Override
    public SFlakeTableKind getTableKind() {
      return myDelegate.getTableKind();
    }

    @Override
    public void setTableKind(@Nullable SFlakeTableKind tableKind) {
      if (eq(myDelegate.getTableKind(), tableKind)) return;

      modifying(true);
      myDelegate.setTableKind(tableKind);
    }

    @Nullable
    @Override
    public String getClusterBy() {
      return myDelegate.getClusterBy();
    }

    @Override
    public void setClusterBy(@Nullable String clusterBy) {
      if (eq(myDelegate.getClusterBy(), clusterBy)) return;

      modifying(true);
      myDelegate.setClusterBy(clusterBy);
    }

    @Override
    public int getRetentionTime() {
      return myDelegate.getRetentionTime();
    }

    @Override
    public void setRetentionTime(int retentionTime) {
      // Retention time is a primitive int, so a plain == comparison is enough to detect a change.
      if (myDelegate.getRetentionTime() == retentionTime) return;

      modifying(true);
      myDelegate.setRetentionTime(retentionTime);
    }

    @NotNull
    @Override
    public List<NameValue> getStageFileFormat() {
      return myDelegate.getStageFileFormat();
    }

    @Override
    public void setStageFileFormat(@Nullable List<NameValue> stageFileFormat) {
      // Returns early only when both the new and the current list are empty; a non-empty list
      // equal to the current one still marks the element modified and replaces the list.
      if (stageFileFormat.isEmpty() && myDelegate.getStageFileFormat().isEmpty()) return;

      modifying(true);
      myDelegate.setStageFileFormat(stageFileFormat);
    }

    @Override
    public void setStageFileFormat(NameValue ... stageFileFormat) {
      // Arrays.asList wraps the varargs array as a fixed-size list, so the delegate gets a list it
      // cannot grow or shrink.
      setStageFileFormat(Arrays.asList(stageFileFormat));
    }

    @NotNull
    @Override
    public List<NameValue> getStageCopyOptions() {
      return myDelegate.getStageCopyOptions();
    }

    @Override
    public void setStageCopyOptions(@Nullable List<NameValue> stageCopyOptions) {
      // Same rule as the file format setter: only the empty-to-empty case is skipped.
      if (stageCopyOptions.isEmpty() && myDelegate.getStageCopyOptions().isEmpty()) return;

      modifying(true);
      myDelegate.setStageCopyOptions(stageCopyOptions);
    }

    @Override
    public void setStageCopyOptions(NameValue ... stageCopyOptions) {
      setStageCopyOptions(Arrays.asList(stageCopyOptions));
    }

    @NotNull
    @Override
    public List<NameValue> getStageLocation() {
      return myDelegate.getStageLocation();
    }

    @Override
    public void setStageLocation(@Nullable List<NameValue> stageLocation) {
      // Same rule as the file format setter: only the empty-to-empty case is skipped.
      if (stageLocation.isEmpty() && myDelegate.getStageLocation().isEmpty()) return;

      modifying(true);
      myDelegate.setStageLocation(stageLocation);
    }

    @Override
    public void setStageLocation(NameValue ... stageLocation) {
      setStageLocation(Arrays.asList(stageLocation));
    }

  }
}
