package com.intellij.database.dialects.sqlite.model;
import com.intellij.database.model.BaseModel;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicDatabase;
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

/**
 * Model implementation for SQLite. Each element keeps its persisted properties in a delegate and
 * adds parent links, child families and change tracking around it.
 */
public final class SqliteImplModel extends BaseModel implements SqliteModel {

  /**
   * A schema node whose only children are tables, virtual tables and views. Name, flags and
   * introspection data are read from and written to the delegate.
   */
  static final class Schema extends BaseRegularNamedElement<SqliteSchema> implements SqliteSchema {

    private boolean mySubstituted = false;

    private final BaseNamingFamily<? extends SqliteTable, Table> myTables = new BaseNamingFamily<>(this, ObjectKind.TABLE, Table::new);
    private final BaseNamingFamily<? extends SqliteVirtualTable, VirtualTable> myVirtualTables = new BaseNamingFamily<>(this, ObjectKind.VIRTUAL_TABLE, VirtualTable::new);
    private final BaseNamingFamily<? extends SqliteView, View> myViews = new BaseNamingFamily<>(this, ObjectKind.VIEW, View::new);

    private Schema(@NotNull BaseFamily<SqliteSchema, Schema> parentFamily, @Nullable SqliteSchema delegate) {
      super(parentFamily, delegate);
    }

    /**
     * The parent family of a schema is always owned by the root, so this cast assumes schemas are
     * only created inside a Root's family.
     */
    @Override
    public @NotNull Root getParent() {
      return (Root)getParentFamily().owner;
    }

    @Override
    public @NotNull BaseNamingFamily<SqliteSchema, Schema> getParentFamily() {
      return (BaseNamingFamily<SqliteSchema, Schema>)super.getParentFamily();
    }

    @Override
    public @NotNull BasicElement getDasParent() {
      return getParent();
    }

    @Override
    public @NotNull SqliteImplModel getModel() {
      return getParent().getModel();
    }

    @Override
    public @NotNull JBIterable<? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      return SqliteGeneratedModelUtil.getDasChildren(this, kind);
    }

    /**
     * Children are the concatenation of the families in getFamilies() order: tables, then virtual
     * tables, then views.
     */
    @Override
    public @NotNull JBIterable<? extends BasicModElement> getChildren() {
      return JBIterable.from(getFamilies()).flatten(Functions.id());
    }

    /**
     * These kinds must stay in the same order as getFamilies(), and must match the kinds handled
     * by familyOf. Adding a family means updating all three places, as well as hasChildren.
     */
    @Override
    public @NotNull List<ObjectKind> getFamilyKinds() {
      return Arrays.asList(ObjectKind.TABLE, ObjectKind.VIRTUAL_TABLE, ObjectKind.VIEW);
    }

    @Override
    public @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      return Arrays.asList(myTables, myVirtualTables, myViews);
    }

    @Override
    public boolean hasChildren() {
      return !myTables.isEmpty() || !myVirtualTables.isEmpty() || !myViews.isEmpty();
    }

    @Override
    public @Nullable String getRealName() {
      return SqliteGeneratedModelUtil.getRealName((BasicNamedElement)this);
    }

    @Override
    public @Nullable String getNaturalName() {
      return SqliteGeneratedModelUtil.getNaturalName((BasicNamedElement)this);
    }

    @Override
    public @NotNull String identity() {
      return identity(true);
    }

    @Override
    public @NotNull ObjectKind getKind() {
      return ObjectKind.SCHEMA;
    }

    @Override
    public @NotNull Iterable<? extends BasicElement> getPredecessors() {
      return SqliteGeneratedModelUtil.getPredecessors((BasicElement)this);
    }

    @Override
    public @NotNull boolean isElementSurrogate() {
      return SqliteGeneratedModelUtil.isElementSurrogate(this);
    }

    public @NotNull String calculateDisplayOrder() {
      return SqliteGeneratedModelUtil.calculateDisplayOrder((BasicElement)this);
    }

    public @NotNull String identity(boolean includingSurrogate) {
      return SqliteGeneratedModelUtil.identity((BasicElement)this, includingSurrogate);
    }

    public @NotNull String getDisplayName() {
      return SqliteGeneratedModelUtil.getDisplayName(this);
    }

    @Override
    public @Nullable String getComment() {
      return SqliteGeneratedModelUtil.getComment(this);
    }

    @Override
    public void setComment(@Nullable String comment) {
      SqliteGeneratedModelUtil.setComment(this, comment);
    }

    @Override
    public boolean isAutoCreated() {
      return SqliteGeneratedModelUtil.getAutoCreated(this);
    }

    /**
     * getParent() is declared non-null, so the null branch exists only as a guard.
     */
    @Override
    public BasicDatabase getDatabase() {
      BasicElement parent = getParent();
      return parent != null ? parent.getDatabase() : null;
    }

    /**
     * A schema is its own schema. Descendants resolve getSchema() up to this node.
     */
    @Override
    public @Nullable SqliteSchema getSchema() {
      return this;
    }

    @Override
    public @NotNull ModNamingFamily<? extends SqliteTable> getTables() {
      return myTables;
    }

    @Override
    public @NotNull ModNamingFamily<? extends SqliteVirtualTable> getVirtualTables() {
      return myVirtualTables;
    }

    @Override
    public @NotNull ModNamingFamily<? extends SqliteView> getViews() {
      return myViews;
    }

    /**
     * Any kind other than the three child kinds returns null, including SCHEMA itself.
     */
    @Override
    public @Nullable BaseFamily<?, ?> familyOf(@NotNull ObjectKind kind) {

      if (kind == ObjectKind.TABLE) return myTables;
      if (kind == ObjectKind.VIRTUAL_TABLE) return myVirtualTables;
      if (kind == ObjectKind.VIEW) return myViews;

      return null;
    }

    @Override
    public @NotNull String getName() {
      return myDelegate.getName();
    }

    /**
     * An unchanged name returns early, so neither a modification nor a rename is recorded.
     * Otherwise the steps must run in this order: mark the change, capture the old name, write the
     * new one, then hand the old name to handleRename. Capturing after setName would give
     * handleRename the new name twice.
     */
    @Override
    public void setName(@NotNull String name) {
      if (myDelegate.getName().equals(name)) return;
      modifying(true);

      String oldName = getName();
      myDelegate.setName(name);

      SqliteGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameSurrogate() {
      return myDelegate.isNameSurrogate();
    }

    /**
     * Each setter below follows the same pattern. A value equal to the current one returns before
     * modifying(true), so repeated or idempotent writes do not flag the model as changed.
     */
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

    public boolean isSubstituted() {
      return mySubstituted;
    }

    /**
     * Unlike the other setters, this one calls modifying(false). The substituted flag lives in
     * this object, not in the delegate, so it is not among the properties that exportProperties
     * writes out.
     */
    public void setSubstituted(boolean substituted) {
      if (mySubstituted == substituted) return;
      modifying(false);
      mySubstituted = substituted;
      SqliteGeneratedModelUtil.setSubstituted(this);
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

    /**
     * Timestamps are compared with eq rather than ==, so two distinct Date objects for the same
     * instant, or two nulls, count as unchanged.
     */
    @Override
    public void setIntrospectionTimestamp(@Nullable Date introspectionTimestamp) {
      if (SqliteImplModel.eq(myDelegate.getIntrospectionTimestamp(), introspectionTimestamp)) return;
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

    /**
     * Only delegate-held properties are exported and imported. The substituted flag is not
     * included.
     */
    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      myDelegate.exportProperties(consumer);
    }

    @Override
    public void importProperties(@NotNull Map<String, String> properties) {
      myDelegate.importProperties(properties);
    }
  }

}
