package com.intellij.database.dialects.clickhouse.model;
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

public final class CHouseImplModel extends BaseModel implements CHouseModel {

  /**
   * Schema node of the model tree. Its parent is always the Root that owns its family, and it
   * holds three child families: tables, views and materialized views. Most attributes are read
   * from and written to the wrapped CHouseSchema delegate.
   */
  static final class Schema extends BaseRegularNamedElement<CHouseSchema> implements
          CHouseSchema {

    /**
     * Kept on this wrapper rather than on the delegate, so it is not passed through
     * exportProperties or importProperties.
     */
    private boolean mySubstituted;

    private final BaseNamingFamily<? extends CHouseTable, Table> myTables =
              new BaseNamingFamily<>(this, ObjectKind.TABLE, Table::new);

    private final BaseNamingFamily<? extends CHouseView, View> myViews =
              new BaseNamingFamily<>(this, ObjectKind.VIEW, View::new);

    private final BaseNamingFamily<? extends CHouseMatView, MatView> myMatViews =
              new BaseNamingFamily<>(this, ObjectKind.MAT_VIEW, MatView::new);

    @NotNull
    @Override
    public ObjectKind getKind() {
      return ObjectKind.SCHEMA;
    }

    private Schema(@NotNull BaseFamily<CHouseSchema, Schema> parentFamily,
                   @Nullable CHouseSchema delegate) {
      super(parentFamily, delegate);
      mySubstituted = false;
    }

    @Override
    @NotNull
    public Root getParent() {
      // The owner of a schema's family is cast to Root. Putting a Schema into a family owned by
      // anything else would throw ClassCastException here.
      return (Root)getParentFamily().owner;
    }

    @NotNull
    @Override
    public BaseNamingFamily<CHouseSchema, Schema> getParentFamily() {
      return (BaseNamingFamily<CHouseSchema, Schema>)super.getParentFamily();
    }

    @NotNull
    @Override
    public BasicElement getDasParent() {
      return getParent();
    }

    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      ((CHouseSchema)myDelegate).exportProperties(consumer);
    }

    @Override
    public void importProperties(@NotNull Map<String, String> _properties) {
      ((CHouseSchema)myDelegate).importProperties(_properties);
    }

    @NotNull
    @Override
    public CHouseImplModel getModel() {
      return getParent().getModel();
    }

    @NotNull
    @Override
    public JBIterable<? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      return CHouseGeneratedModelUtil.getDasChildren(this, kind);
    }

    @NotNull
    @Override
    public JBIterable<? extends BasicModElement> getChildren() {
      return JBIterable.from(getFamilies()).flatten(Functions.<ModFamily<? extends BasicModElement>>id());
    }

    @NotNull
    @Override
    public List<ObjectKind> getFamilyKinds() {
      // Keep this list in the same order as getFamilies and in step with familyOf. The three must
      // name the same kinds.
      return Arrays.asList(ObjectKind.TABLE, ObjectKind.VIEW, ObjectKind.MAT_VIEW);
    }

    @NotNull
    @Override
    public List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      return Arrays.asList(myTables, myViews, myMatViews);
    }

    @Override
    public boolean hasChildren() {
      // True when at least one of the three families holds an element.
      return !myTables.isEmpty() || !myViews.isEmpty() || !myMatViews.isEmpty();
    }

    @Nullable
    @Override
    public String getRealName() {
      return CHouseGeneratedModelUtil.getRealName((BasicNamedElement)this);
    }

    @Nullable
    @Override
    public String getNaturalName() {
      return CHouseGeneratedModelUtil.getNaturalName((BasicNamedElement)this);
    }

    @NotNull
    @Override
    public String identity() {
      return identity(true);
    }

    @NotNull
    @Override
    public Iterable<? extends BasicElement> getPredecessors() {
      return CHouseGeneratedModelUtil.getPredecessors((BasicElement)this);
    }

    @NotNull
    @Override
    public boolean isElementSurrogate() {
      return CHouseGeneratedModelUtil.isElementSurrogate(this);
    }

    @NotNull
    public String calculateDisplayOrder() {
      return CHouseGeneratedModelUtil.calculateDisplayOrder((BasicElement)this);
    }

    @NotNull
    public String identity(boolean includingSurrogate) {
      return CHouseGeneratedModelUtil.identity((BasicElement)this, includingSurrogate);
    }

    @NotNull
    public String getDisplayName() {
      return CHouseGeneratedModelUtil.getDisplayName(this);
    }

    @Nullable
    @Override
    public String getComment() {
      return CHouseGeneratedModelUtil.getComment(this);
    }

    @Override
    public void setComment(@Nullable String comment) {
      CHouseGeneratedModelUtil.setComment(this, comment);
    }

    @Override
    public boolean isAutoCreated() {
      return CHouseGeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public BasicDatabase getDatabase() {
      BasicElement parent = getParent();
      // getParent is declared @NotNull, so the null branch only guards against a broken tree.
      return parent != null ? parent.getDatabase() : null;
    }

    @Override
    @Nullable
    public CHouseSchema getSchema() {
      // A schema counts as its own schema, so children that ask for their schema get this node.
      return this;
    }

    @NotNull
    @Override
    public ModNamingFamily<? extends CHouseTable> getTables() {
      return myTables;
    }

    @NotNull
    @Override
    public ModNamingFamily<? extends CHouseView> getViews() {
      return myViews;
    }

    @NotNull
    @Override
    public ModNamingFamily<? extends CHouseMatView> getMatViews() {
      return myMatViews;
    }

    @Nullable
    @Override
    public BaseFamily<?, ?> familyOf(@NotNull ObjectKind kind) {
      if (kind == ObjectKind.TABLE) return myTables;
      if (kind == ObjectKind.VIEW) return myViews;
      if (kind == ObjectKind.MAT_VIEW) return myMatViews;
      // Kinds other than the three child families have no family under a schema, so callers must
      // handle null.
      return null;
    }

    @NotNull
    @Override
    public String getName() {
      return ((CHouseSchema)myDelegate).getName();
    }

    /**
     * Unchanged names return early, so no modification is recorded and no rename handling runs.
     */
    @Override
    public void setName(@NotNull String name) {
      if (((CHouseSchema)myDelegate).getName().equals(name)) return;
      modifying(true);
      // The old name has to be read before the delegate is updated, because handleRename needs it
      // once the new name is in place.
      String oldName = getName();
      ((CHouseSchema)myDelegate).setName(name);
      CHouseGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameSurrogate() {
      return ((CHouseSchema)myDelegate).isNameSurrogate();
    }

    @Override
    public void setNameSurrogate(boolean nameSurrogate) {
      if (((CHouseSchema)myDelegate).isNameSurrogate() == nameSurrogate) return;
      modifying(true);
      ((CHouseSchema)myDelegate).setNameSurrogate(nameSurrogate);
    }

    @Override
    public boolean isNameScripted() {
      return ((CHouseSchema)myDelegate).isNameScripted();
    }

    @Override
    public void setNameScripted(boolean nameScripted) {
      if (((CHouseSchema)myDelegate).isNameScripted() == nameScripted) return;
      modifying(true);
      ((CHouseSchema)myDelegate).setNameScripted(nameScripted);
    }

    @Override
    public boolean isNameQuoted() {
      return ((CHouseSchema)myDelegate).isNameQuoted();
    }

    @Override
    public void setNameQuoted(boolean nameQuoted) {
      if (((CHouseSchema)myDelegate).isNameQuoted() == nameQuoted) return;
      modifying(true);
      ((CHouseSchema)myDelegate).setNameQuoted(nameQuoted);
    }

    @Override
    public boolean isOutdated() {
      return ((CHouseSchema)myDelegate).isOutdated();
    }

    @Override
    public void setOutdated(boolean outdated) {
      if (((CHouseSchema)myDelegate).isOutdated() == outdated) return;
      modifying(true);
      ((CHouseSchema)myDelegate).setOutdated(outdated);
    }

    /**
     * This flag exists only on the wrapper and never reaches the delegate.
     */
    public boolean isSubstituted() {
      return mySubstituted;
    }

    public void setSubstituted(boolean substituted) {
      if (mySubstituted == substituted) return;
      // Unlike the delegate-backed setters, this one passes false to modifying. The change is
      // still recorded before the field is written and the util is notified.
      modifying(false);
      mySubstituted = substituted;
      // Called only after the field has been updated, so the util sees the new value.
      CHouseGeneratedModelUtil.setSubstituted(this);
    }

    @Override
    public int getIntrospectionVersion() {
      return ((CHouseSchema)myDelegate).getIntrospectionVersion();
    }

    @Override
    public void setIntrospectionVersion(int introspectionVersion) {
      // Like the other setters, an equal value returns early without calling modifying.
      if (((CHouseSchema)myDelegate).getIntrospectionVersion() == introspectionVersion) return;
      modifying(true);
      ((CHouseSchema)myDelegate).setIntrospectionVersion(introspectionVersion);
    }

    @Nullable
    @Override
    public Date getIntrospectionTimestamp() {
      return ((CHouseSchema)myDelegate).getIntrospectionTimestamp();
    }

    @Override
    public void setIntrospectionTimestamp(@Nullable Date introspectionTimestamp) {
      // eq is used here because either timestamp may be null. Two nulls count as equal and return
      // early.
      if (eq(((CHouseSchema)myDelegate).getIntrospectionTimestamp(), introspectionTimestamp)) return;
      modifying(true);
      ((CHouseSchema)myDelegate).setIntrospectionTimestamp(introspectionTimestamp);
    }

    @Override
    public boolean isCurrent() {
      return ((CHouseSchema)myDelegate).isCurrent();
    }

    @Override
    public void setCurrent(boolean current) {
      if (((CHouseSchema)myDelegate).isCurrent() == current) return;
      modifying(true);
      ((CHouseSchema)myDelegate).setCurrent(current);
    }
  }
}
