package com.intellij.database.dialects.db2.model;
import com.intellij.database.dialects.db2.model.properties.Db2PartitionMode;
import com.intellij.database.dialects.db2.model.properties.Db2TableClustering;
import com.intellij.database.model.BaseModel;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicDatabase;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicNamedElement;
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

public final class Db2ImplModel extends BaseModel implements Db2Model {

  /**
   * Table model that wraps a DB2 table, delegates its properties and name handling
   * to the wrapped table, and exposes its child families.
   */
  static final class Table extends BaseRegularNamedElement<Db2Table> implements Db2Table {
    /**
     * Each family is owned by this table and builds its wrapper elements through the given
     * constructor reference. Columns use a positioning family, so their order is kept along with
     * their names.
     */
    private final BaseNamingFamily<? extends Db2Trigger, Trigger> myTriggers = new BaseNamingFamily<>(this, ObjectKind.TRIGGER, Trigger::new);
    private final BasePositioningNamingFamily<? extends Db2TableColumn, TableColumn> myColumns = new BasePositioningNamingFamily<>(this, ObjectKind.COLUMN, TableColumn::new);
    private final BaseNamingFamily<? extends Db2Index, Index> myIndices = new BaseNamingFamily<>(this, ObjectKind.INDEX, Index::new);
    private final BaseNamingFamily<? extends Db2Key, Key> myKeys = new BaseNamingFamily<>(this, ObjectKind.KEY, Key::new);
    private final BaseNamingFamily<? extends Db2ForeignKey, ForeignKey> myForeignKeys = new BaseNamingFamily<>(this, ObjectKind.FOREIGN_KEY, ForeignKey::new);
    private final BaseNamingFamily<? extends Db2Check, Check> myChecks = new BaseNamingFamily<>(this, ObjectKind.CHECK, Check::new);

    @Override
    public @NotNull ObjectKind getKind() {
      return ObjectKind.TABLE;
    }

    private Table(@NotNull BaseFamily<Db2Table, Table> parentFamily, @Nullable Db2Table delegate) {
      super(parentFamily, delegate);
    }

    @Override
    public @NotNull Schema getParent() {
      // The owning family's owner is taken to be a Schema; a table placed under any other owner
      // fails this cast.
      return (@NotNull Schema)getParentFamily().owner;
    }

    @Override
    public @NotNull BaseNamingFamily<Db2Table, Table> getParentFamily() {
      return (BaseNamingFamily<Db2Table, Table>)super.getParentFamily();
    }

    @Override
    public @NotNull BasicElement getDasParent() {
      return getParent();
    }

    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      // Export and import pass straight to the delegate. Import does not go through the setters
      // below, so it skips their equality checks and the modifying(true) call.
      myDelegate.exportProperties(consumer);
    }

    @Override
    public void importProperties(@NotNull Map<String, String> _properties) {
      myDelegate.importProperties(_properties);
    }

    @Override
    public @NotNull Db2ImplModel getModel() {
      return getParent().getModel();
    }

    @Override
    public @NotNull JBIterable<@NotNull ? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      return Db2GeneratedModelUtil.getDasChildren((BasicModElement)this, kind);
    }

    @Override
    public @NotNull JBIterable<@NotNull ? extends BasicModElement> getChildren() {
      return JBIterable.from(getFamilies()).flatten(Functions.id());
    }

    @Override
    public @NotNull List<ObjectKind> getFamilyKinds() {
      // Keep this order in step with getFamilies and familyOf. The same six kinds map to the same
      // six families, and getChildren yields children in this family order.
      return Arrays.asList(ObjectKind.TRIGGER, ObjectKind.COLUMN, ObjectKind.INDEX, ObjectKind.KEY, ObjectKind.FOREIGN_KEY, ObjectKind.CHECK);
    }

    @Override
    public @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      // Iteration order here sets the order of getChildren: triggers, columns, indices, keys,
      // foreign keys, checks.
      return Arrays.asList(myTriggers, myColumns, myIndices, myKeys, myForeignKeys, myChecks);
    }

    public boolean hasChildren() {
      // Any new family must be added here as well as to getFamilies, getFamilyKinds and familyOf,
      // or this check will miss its children.
      return !myTriggers.isEmpty() || !myColumns.isEmpty() || !myIndices.isEmpty() || !myKeys.isEmpty() || !myForeignKeys.isEmpty() || !myChecks.isEmpty();
    }

    @Override
    public @Nullable String getRealName() {
      return Db2GeneratedModelUtil.getRealName((BasicNamedElement)this);
    }

    @Override
    public @Nullable String getNaturalName() {
      return Db2GeneratedModelUtil.getNaturalName((BasicNamedElement)this);
    }

    @Override
    public @NotNull String identity() {
      // The no-argument form includes the surrogate part of the identity.
      return identity(true);
    }

    @Override
    public @NotNull Iterable<? extends BasicElement> getPredecessors() {
      return Db2GeneratedModelUtil.getPredecessors((BasicElement)this);
    }

    @Override
    public @NotNull boolean isElementSurrogate() {
      return Db2GeneratedModelUtil.isElementSurrogate(this);
    }

    public @NotNull String calculateDisplayOrder() {
      return Db2GeneratedModelUtil.calculateDisplayOrder((BasicElement)this);
    }

    @Override
    public @NotNull String identity(boolean includingSurrogate) {
      return Db2GeneratedModelUtil.identity((BasicElement)this, includingSurrogate);
    }

    public @NotNull String getDisplayName() {
      return Db2GeneratedModelUtil.getDisplayName(this);
    }

    @Override
    public boolean isAutoCreated() {
      return Db2GeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public BasicDatabase getDatabase() {
      BasicElement parent = getParent();
      return parent != null ? parent.getDatabase() : null;
    }

    @Override
    public @NotNull ModNamingFamily<? extends Db2Trigger> getTriggers() {
      return myTriggers;
    }

    @Override
    public @NotNull ModPositioningNamingFamily<? extends Db2TableColumn> getColumns() {
      return myColumns;
    }

    @Override
    public @NotNull ModNamingFamily<? extends Db2Index> getIndices() {
      return myIndices;
    }

    @Override
    public @NotNull ModNamingFamily<? extends Db2Key> getKeys() {
      return myKeys;
    }

    @Override
    public @NotNull ModNamingFamily<? extends Db2ForeignKey> getForeignKeys() {
      return myForeignKeys;
    }

    @Override
    public @NotNull ModNamingFamily<? extends Db2Check> getChecks() {
      return myChecks;
    }

    @Override
    public @Nullable BaseFamily<?, ?> familyOf(@NotNull ObjectKind kind) {
      // Returns null for any kind that is not one of the six child kinds of a table.
      if (kind == ObjectKind.TRIGGER) return myTriggers;
      if (kind == ObjectKind.COLUMN) return myColumns;
      if (kind == ObjectKind.INDEX) return myIndices;
      if (kind == ObjectKind.KEY) return myKeys;
      if (kind == ObjectKind.FOREIGN_KEY) return myForeignKeys;
      if (kind == ObjectKind.CHECK) return myChecks;
      return null;
    }

    @Override
    public @NotNull String getName() {
      return myDelegate.getName();
    }

    @Override
    public void setName(@NotNull String name) {
      // Same-name renames return before modifying(true), so they neither mark the table changed
      // nor run rename handling.
      if (myDelegate.getName().equals(name)) return;
      modifying(true);
      // The old name is read before the delegate changes, so handleRename receives both the
      // previous name and, through this table, the new one.
      String oldName = getName();
      myDelegate.setName(name);
      Db2GeneratedModelUtil.handleRename(this, oldName);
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
    public @Nullable String getComment() {
      return myDelegate.getComment();
    }

    @Override
    public void setComment(@Nullable String comment) {
      // Comment, partition mode, clustering and RCT check name may be null, so they are compared
      // with eq rather than ==.
      if (Db2ImplModel.eq(myDelegate.getComment(), comment)) return;
      modifying(true);
      myDelegate.setComment(comment);
    }

    @Override
    public boolean isOutdated() {
      return myDelegate.isOutdated();
    }

    @Override
    public void setOutdated(boolean outdated) {
      // Each setter follows the same order: return if the value is unchanged, call
      // modifying(true), then write to the delegate. This means no-op writes never mark the table
      // as changed.
      if (myDelegate.isOutdated() == outdated) return;
      modifying(true);
      myDelegate.setOutdated(outdated);
    }

    @Override
    public boolean isSystem() {
      return myDelegate.isSystem();
    }

    @Override
    public void setSystem(boolean system) {
      if (myDelegate.isSystem() == system) return;
      modifying(true);
      myDelegate.setSystem(system);
    }

    @Override
    public boolean isTemporary() {
      return myDelegate.isTemporary();
    }

    @Override
    public void setTemporary(boolean temporary) {
      if (myDelegate.isTemporary() == temporary) return;
      modifying(true);
      myDelegate.setTemporary(temporary);
    }

    @Override
    public @Nullable Db2PartitionMode getPartitionMode() {
      return myDelegate.getPartitionMode();
    }

    @Override
    public void setPartitionMode(@Nullable Db2PartitionMode partitionMode) {
      if (Db2ImplModel.eq(myDelegate.getPartitionMode(), partitionMode)) return;
      modifying(true);
      myDelegate.setPartitionMode(partitionMode);
    }

    @Override
    public boolean isColumnOrganized() {
      return myDelegate.isColumnOrganized();
    }

    @Override
    public void setColumnOrganized(boolean columnOrganized) {
      if (myDelegate.isColumnOrganized() == columnOrganized) return;
      modifying(true);
      myDelegate.setColumnOrganized(columnOrganized);
    }

    @Override
    public @Nullable Db2TableClustering getClustering() {
      return myDelegate.getClustering();
    }

    @Override
    public void setClustering(@Nullable Db2TableClustering clustering) {
      if (Db2ImplModel.eq(myDelegate.getClustering(), clustering)) return;
      modifying(true);
      myDelegate.setClustering(clustering);
    }

    @Override
    public @NotNull List<String> getClusteringIndexNames() {
      return myDelegate.getClusteringIndexNames();
    }

    @Override
    public void setClusteringIndexNames(@Nullable List<String> clusteringIndexNames) {
      // Null and an empty list count as the same empty value, so clearing an already empty list is
      // a no-op. Any other call marks the table modified and hands the list to the delegate as
      // given.
      if ((clusteringIndexNames == null || clusteringIndexNames.isEmpty()) && myDelegate.getClusteringIndexNames().isEmpty()) return;
      modifying(true);
      myDelegate.setClusteringIndexNames(clusteringIndexNames);
    }

    @Override
    public void setClusteringIndexNames(String... clusteringIndexNames) {
      // Calling with no arguments gives an empty list, which the list overload treats like null.
      setClusteringIndexNames(Arrays.asList(clusteringIndexNames));
    }

    @Override
    public int getPageFreePercentage() {
      return myDelegate.getPageFreePercentage();
    }

    @Override
    public void setPageFreePercentage(int pageFreePercentage) {
      // Only equality is checked here. Any int, including zero or negative values, is passed on to
      // the delegate unchanged.
      if (myDelegate.getPageFreePercentage() == pageFreePercentage) return;
      modifying(true);
      myDelegate.setPageFreePercentage(pageFreePercentage);
    }

    @Override
    public @Nullable String getRCTCheckName() {
      return myDelegate.getRCTCheckName();
    }

    @Override
    public void setRCTCheckName(@Nullable String rCTCheckName) {
      if (Db2ImplModel.eq(myDelegate.getRCTCheckName(), rCTCheckName)) return;
      modifying(true);
      myDelegate.setRCTCheckName(rCTCheckName);
    }
  }
}
