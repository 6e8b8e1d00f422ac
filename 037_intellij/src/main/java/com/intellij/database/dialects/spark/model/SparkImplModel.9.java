package com.intellij.database.dialects.spark.model;

import com.intellij.database.model.BaseModel;
import com.intellij.database.model.NameValue;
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
 * Model root for the Spark dialect; schemas and their tables, views and functions hang off it as
 * naming families.
 */
public final class SparkImplModel extends BaseModel implements SparkModel {

  /**
   * A schema element that forwards its stored properties to a delegate and owns three child
   * families: tables, views and routines.
   */
  static final class Schema extends BaseRegularNamedElement<SparkSchema> implements SparkSchema {
    /**
     * Held on this element, not on the delegate, so it is absent from exportProperties and
     * importProperties, which forward to the delegate only.
     */
    private boolean mySubstituted = false;
    private final BaseNamingFamily<? extends SparkTable, Table> myTables = new BaseNamingFamily<>(this, ObjectKind.TABLE, Table::new);
    private final BaseNamingFamily<? extends SparkView, View> myViews = new BaseNamingFamily<>(this, ObjectKind.VIEW, View::new);
    private final BaseNamingFamily<? extends SparkFunction, Function> myFunctions =
      new BaseNamingFamily<>(this, ObjectKind.ROUTINE, Function::new);

    private Schema(@NotNull BaseFamily<SparkSchema, Schema> parentFamily, @Nullable SparkSchema delegate) {
      super(parentFamily, delegate);
    }

    @Override
    public @NotNull ObjectKind getKind() {
      return ObjectKind.SCHEMA;
    }

    @Override
    public @NotNull Root getParent() {
      // The cast holds because schemas are only built into a family whose owner is the Root.
      return (Root)getParentFamily().owner;
    }

    @Override
    public @NotNull BaseNamingFamily<SparkSchema, Schema> getParentFamily() {
      return (BaseNamingFamily<SparkSchema, Schema>)super.getParentFamily();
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
    public @NotNull SparkImplModel getModel() {
      return getParent().getModel();
    }

    @Override
    public @NotNull JBIterable<? extends BasicModElement> getDasChildren(@Nullable ObjectKind childKind) {
      return SparkGeneratedModelUtil.getDasChildren(this, childKind);
    }

    @Override
    public @NotNull JBIterable<? extends BasicModElement> getChildren() {
      // Children come from getFamilies in its order, tables first, then views, then routines.
      return JBIterable.from(getFamilies()).flatten(Functions.id());
    }

    @Override
    public @NotNull List<ObjectKind> getFamilyKinds() {
      // Must list the same kinds, in the same order, as getFamilies and familyOf; changing one of
      // the three alone makes them disagree.
      return Arrays.asList(ObjectKind.TABLE, ObjectKind.VIEW, ObjectKind.ROUTINE);
    }

    @Override
    public @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      return Arrays.asList(myTables, myViews, myFunctions);
    }

    @Override
    public boolean hasChildren() {
      return !myTables.isEmpty() || !myViews.isEmpty() || !myFunctions.isEmpty();
    }

    @Override
    public @Nullable String getRealName() {
      return SparkGeneratedModelUtil.getRealName((BasicNamedElement)this);
    }

    @Override
    public @Nullable String getNaturalName() {
      return SparkGeneratedModelUtil.getNaturalName((BasicNamedElement)this);
    }

    @Override
    public @NotNull String identity() {
      return identity(true);
    }

    @Override
    public @NotNull Iterable<? extends BasicElement> getPredecessors() {
      return SparkGeneratedModelUtil.getPredecessors((BasicElement)this);
    }

    @Override
    public @NotNull boolean isElementSurrogate() {
      return SparkGeneratedModelUtil.isElementSurrogate(this);
    }

    public @NotNull String calculateDisplayOrder() {
      return SparkGeneratedModelUtil.calculateDisplayOrder((BasicElement)this);
    }

    public @NotNull String identity(boolean debug) {
      return SparkGeneratedModelUtil.identity((BasicElement)this, debug);
    }

    public @NotNull String getDisplayName() {
      return SparkGeneratedModelUtil.getDisplayName(this);
    }

    @Override
    public @Nullable String getComment() {
      return SparkGeneratedModelUtil.getComment(this);
    }

    public void setComment(@Nullable String comment) {
      SparkGeneratedModelUtil.setComment(this, comment);
    }

    public boolean isAutoCreated() {
      return SparkGeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public BasicDatabase getDatabase() {
      BasicElement parent = getParent();
      // The null check cannot fire, since getParent is declared non-null, so this always asks the
      // Root.
      return parent != null ? parent.getDatabase() : null;
    }

    @Override
    public @Nullable SparkSchema getSchema() {
      // A schema is its own schema, so lookups of the enclosing schema stop here.
      return this;
    }

    @Override
    public @NotNull ModNamingFamily<? extends SparkTable> getTables() {
      return myTables;
    }

    @Override
    public @NotNull ModNamingFamily<? extends SparkView> getViews() {
      return myViews;
    }

    @Override
    public @NotNull ModNamingFamily<? extends SparkFunction> getFunctions() {
      return myFunctions;
    }

    @Override
    public @Nullable BaseFamily<?, ?> familyOf(@NotNull ObjectKind kind) {
      if (kind == ObjectKind.TABLE) return myTables;
      if (kind == ObjectKind.VIEW) return myViews;
      if (kind == ObjectKind.ROUTINE) return myFunctions;
      // Kinds other than TABLE, VIEW and ROUTINE have no family under a schema.
      return null;
    }

    public @NotNull String getName() {
      return myDelegate.getName();
    }

    @Override
    public void setName(@NotNull String name) {
      // An unchanged name returns before modifying(true), so nothing is marked modified and no
      // rename is handled.
      if (myDelegate.getName().equals(name)) return;
      modifying(true);
      // The old name is read before the delegate changes so handleRename can be told the name
      // being replaced.
      final String oldName = getName();
      myDelegate.setName(name);
      SparkGeneratedModelUtil.handleRename(this, oldName);
    }

    public boolean isNameSurrogate() {
      return myDelegate.isNameSurrogate();
    }

    public void setNameSurrogate(boolean nameSurrogate) {
      // Each setter below returns early when the value is unchanged, so modifying(true) runs only
      // on a real change.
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

    public void setSubstituted(boolean substituted) {
      if (mySubstituted == substituted) return;
      // Passes false where the other setters pass true, since this flag lives on the element
      // rather than the delegate.
      modifying(false);
      mySubstituted = substituted;
      // Called after the field is updated, so it sees the new value.
      SparkGeneratedModelUtil.setSubstituted(this);
    }

    public @NotNull List<NameValue> getProperties() {
      return myDelegate.getProperties();
    }

    public void setProperties(@Nullable List<NameValue> properties) {
      // Empty-to-empty is treated as no change. A null argument throws NullPointerException here
      // despite @Nullable.
      if (properties.isEmpty() && myDelegate.getProperties().isEmpty()) return;
      modifying(true);
      myDelegate.setProperties(properties);
    }

    public void setProperties(NameValue... properties) {
      // Arrays.asList wraps the varargs array as a fixed-size list. No arguments give an empty
      // list, which is a no-op when the stored list is also empty.
      setProperties(Arrays.asList(properties));
    }

    public int getIntrospectionVersion() {
      return myDelegate.getIntrospectionVersion();
    }

    public void setIntrospectionVersion(int introspectionVersion) {
      if (myDelegate.getIntrospectionVersion() == introspectionVersion) return;
      modifying(true);
      myDelegate.setIntrospectionVersion(introspectionVersion);
    }

    public @Nullable Date getIntrospectionTimestamp() {
      return myDelegate.getIntrospectionTimestamp();
    }

    public void setIntrospectionTimestamp(@Nullable Date introspectionTimestamp) {
      // eq is used because either timestamp may be null; a plain equals call would throw on a null
      // current value.
      if (eq(myDelegate.getIntrospectionTimestamp(), introspectionTimestamp)) return;
      modifying(true);
      myDelegate.setIntrospectionTimestamp(introspectionTimestamp);
    }

    public boolean isCurrent() {
      return myDelegate.isCurrent();
    }

    public void setCurrent(boolean current) {
      if (myDelegate.isCurrent() == current) return;
      modifying(true);
      myDelegate.setCurrent(current);
    }

    public @Nullable String getLocation() {
      return myDelegate.getLocation();
    }

    public void setLocation(@Nullable String location) {
      // Location and owner are nullable too, so the same null-aware comparison applies to both.
      if (eq(myDelegate.getLocation(), location)) return;
      modifying(true);
      myDelegate.setLocation(location);
    }

    public @Nullable String getOwner() {
      return myDelegate.getOwner();
    }

    public void setOwner(@Nullable String owner) {
      if (eq(myDelegate.getOwner(), owner)) return;
      modifying(true);
      myDelegate.setOwner(owner);
    }
  }

}
