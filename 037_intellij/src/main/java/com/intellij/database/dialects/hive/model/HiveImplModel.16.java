package com.intellij.database.dialects.hive.model;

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

public final class HiveImplModel extends BaseModel implements HiveModel {

  /**
   * Schema element that delegates its properties to the wrapped Hive schema and keeps its families of
   * tables, views, materialized views and functions.
   */
  static final class Schema extends BaseRegularNamedElement<HiveSchema> implements HiveSchema {
    /**
     * Each family is owned by this schema and tagged with its kind. Its factory creates the child
     * wrapper when an element is added.
     */
    private final BaseNamingFamily<HiveTable, Table> myTables = new BaseNamingFamily<>(this, ObjectKind.TABLE, Table::new);
    private final BaseNamingFamily<HiveView, View> myViews = new BaseNamingFamily<>(this, ObjectKind.VIEW, View::new);
    private final BaseNamingFamily<HiveMatView, MatView> myMatViews = new BaseNamingFamily<>(this, ObjectKind.MAT_VIEW, MatView::new);
    private final BaseNamingFamily<HivePersistentFunction, PersistentFunction> myFunctions =
      new BaseNamingFamily<>(this, ObjectKind.ROUTINE, PersistentFunction::new);

    private boolean mySubstituted = false;

    @Override
    public @NotNull ObjectKind getKind() {
      return ObjectKind.SCHEMA;
    }

    /**
     * The constructor is private, so only code inside HiveImplModel can create a schema.
     */
    private Schema(@NotNull BaseFamily<HiveSchema, Schema> parentRef, @Nullable HiveSchema delegate) {
      super(parentRef, delegate);
    }

    @Override
    public @NotNull BaseNamingFamily<HiveSchema, Schema> getParentFamily() {
      return (BaseNamingFamily<HiveSchema, Schema>)super.getParentFamily();
    }

    @Override
    public @NotNull Root getParent() {
      // A schema's family is always owned by the Root, so the cast holds as long as schemas are
      // only created in a Root's family.
      return (Root)getParentFamily().owner;
    }

    @Override
    public @NotNull BasicElement getDasParent() {
      return getParent();
    }

    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      // Properties are read from and written to the delegate unchanged. Only fields stored in the
      // delegate take part in the export.
      myDelegate.exportProperties(consumer);
    }

    @Override
    public void importProperties(@NotNull Map<String, String> _properties) {
      myDelegate.importProperties(_properties);
    }

    @Override
    public @NotNull HiveImplModel getModel() {
      return getParent().getModel();
    }

    @Override
    public @NotNull JBIterable<@NotNull ? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      return HiveGeneratedModelUtil.getDasChildren(this, kind);
    }

    @Override
    public @NotNull JBIterable<@NotNull ? extends BasicModElement> getChildren() {
      return JBIterable.from(getFamilies()).flatten(Functions.id());
    }

    @Override
    public @NotNull List<ObjectKind> getFamilyKinds() {
      // The same four kinds, in the same order, are the only ones familyOf resolves.
      return Arrays.asList(ObjectKind.TABLE,
                           ObjectKind.VIEW,
                           ObjectKind.MAT_VIEW,
                           ObjectKind.ROUTINE);
    }

    @Override
    public @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      // The order here must match getFamilyKinds. getChildren walks the families in this order, so
      // children come out as tables, views, materialized views, then functions.
      return Arrays.asList(myTables,
                           myViews,
                           myMatViews,
                           myFunctions);
    }

    @Override
    public boolean hasChildren() {
      // This checks emptiness family by family instead of building getChildren, so no iterable is
      // created.
      return !myTables.isEmpty() ||
             !myViews.isEmpty() ||
             !myMatViews.isEmpty() ||
             !myFunctions.isEmpty();
    }

    @Override
    public @Nullable String getRealName() {
      return HiveGeneratedModelUtil.getRealName((BasicNamedElement)this);
    }

    @Override
    public @Nullable String getNaturalName() {
      return HiveGeneratedModelUtil.getNaturalName((BasicNamedElement)this);
    }

    @Override
    public @NotNull String identity() {
      // The plain identity includes the surrogate part. Use identity(false) to leave it out.
      return identity(true);
    }

    @Override
    public @NotNull Iterable<? extends BasicElement> getPredecessors() {
      return HiveGeneratedModelUtil.getPredecessors((BasicElement)this);
    }

    @Override
    public boolean isElementSurrogate() {
      return HiveGeneratedModelUtil.isElementSurrogate(this);
    }

    public @NotNull String calculateDisplayOrder() {
      return HiveGeneratedModelUtil.calculateDisplayOrder((BasicElement)this);
    }

    public @NotNull String identity(boolean includingSurrogate) {
      return HiveGeneratedModelUtil.identity((BasicElement)this, includingSurrogate);
    }

    public @NotNull String getDisplayName() {
      return HiveGeneratedModelUtil.getDisplayName(this);
    }

    @Override
    public boolean isAutoCreated() {
      return HiveGeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public BasicDatabase getDatabase() {
      BasicElement parent = getParent();
      return parent == null ? null : parent.getDatabase();
    }

    @Override
    public @Nullable HiveSchema getSchema() {
      // A schema is its own schema, so lookups that climb the tree stop here.
      return this;
    }

    @Override
    public @NotNull ModNamingFamily<? extends HiveTable> getTables() {
      return myTables;
    }

    @Override
    public @NotNull ModNamingFamily<? extends HiveView> getViews() {
      return myViews;
    }

    @Override
    public @NotNull ModNamingFamily<? extends HiveMatView> getMatViews() {
      return myMatViews;
    }

    @Override
    public @NotNull ModNamingFamily<? extends HivePersistentFunction> getFunctions() {
      return myFunctions;
    }

    /**
     * Only the four kinds in getFamilyKinds map to a family. Any other kind, including SCHEMA,
     * gives null.
     */
    @Override
    public @Nullable BaseFamily<?, ?> familyOf(@NotNull ObjectKind kind) {
      if (kind == ObjectKind.TABLE) {
        return myTables;
      }
      else if (kind == ObjectKind.VIEW) {
        return myViews;
      }
      else if (kind == ObjectKind.MAT_VIEW) {
        return myMatViews;
      }
      else if (kind == ObjectKind.ROUTINE) {
        return myFunctions;
      }
      // Callers must handle null for any kind outside the four families.
      return null;
    }

    @Override
    public @NotNull String getName() {
      return myDelegate.getName();
    }


    @Override
    public void setName(@NotNull String name) {
      // A rename to the same name returns early, so neither modifying nor handleRename runs.
      if (!myDelegate.getName().equals(name)) {
        modifying(true);
        // The old name is captured before the delegate is renamed, so handleRename receives the
        // previous name while the element already answers to the new one.
        String oldName = getName();
        myDelegate.setName(name);
        HiveGeneratedModelUtil.handleRename(this, oldName);
      }
    }


    @Override
    public boolean isNameSurrogate() {
      return myDelegate.isNameSurrogate();
    }

    @Override
    public void setNameSurrogate(boolean nameSurrogate) {
      // Like the other delegate setters, this calls modifying(true) before the delegate changes,
      // and only when the value really differs. Setting the current value leaves the model
      // untouched.
      if (myDelegate.isNameSurrogate() != nameSurrogate) {
        modifying(true);
        myDelegate.setNameSurrogate(nameSurrogate);
      }
    }


    @Override
    public boolean isNameScripted() {
      return myDelegate.isNameScripted();
    }

    @Override
    public void setNameScripted(boolean nameScripted) {
      if (myDelegate.isNameScripted() != nameScripted) {
        modifying(true);
        myDelegate.setNameScripted(nameScripted);
      }
    }


    @Override
    public boolean isNameQuoted() {
      return myDelegate.isNameQuoted();
    }

    @Override
    public void setNameQuoted(boolean nameQuoted) {
      if (myDelegate.isNameQuoted() != nameQuoted) {
        modifying(true);
        myDelegate.setNameQuoted(nameQuoted);
      }
    }


    @Override
    public @Nullable String getComment() {
      return myDelegate.getComment();
    }

    @Override
    public void setComment(@Nullable String comment) {
      if (!eq(myDelegate.getComment(), comment)) {
        modifying(true);
        myDelegate.setComment(comment);
      }
    }


    @Override
    public boolean isOutdated() {
      return myDelegate.isOutdated();
    }

    @Override
    public void setOutdated(boolean outdated) {
      if (myDelegate.isOutdated() != outdated) {
        modifying(true);
        myDelegate.setOutdated(outdated);
      }
    }

    public boolean isSubstituted() {
      return mySubstituted;
    }

    /**
     * Unlike the delegate-backed setters, this flag lives on the wrapper itself and is notified
     * with modifying(false). It is not passed to the delegate, so exportProperties and
     * importProperties never carry it.
     */
    public void setSubstituted(final boolean substituted) {
      if (mySubstituted != substituted) {
        modifying(false);
        mySubstituted = substituted;
        HiveGeneratedModelUtil.setSubstituted(this);
      }
    }

    @Override
    public @NotNull List<NameValue> getProperties() {
      return myDelegate.getProperties();
    }

    @Override
    public void setProperties(@Nullable List<NameValue> properties) {
      // Only an empty list replacing empty properties is skipped. Any non-empty list counts as a
      // change, even one equal to the current properties.
      if (properties.isEmpty() && myDelegate.getProperties().isEmpty()) return;

      modifying(true);
      myDelegate.setProperties(properties);
    }

    @Override
    public void setProperties(NameValue... properties) {
      // Arrays.asList wraps the varargs array as a fixed-size list rather than copying it.
      setProperties(Arrays.asList(properties));
    }


    @Override
    public int getIntrospectionVersion() {
      return myDelegate.getIntrospectionVersion();
    }

    @Override
    public void setIntrospectionVersion(int introspectionVersion) {
      if (myDelegate.getIntrospectionVersion() != introspectionVersion) {
        modifying(true);
        myDelegate.setIntrospectionVersion(introspectionVersion);
      }
    }


    @Override
    public @Nullable Date getIntrospectionTimestamp() {
      return myDelegate.getIntrospectionTimestamp();
    }

    @Override
    public void setIntrospectionTimestamp(@Nullable Date introspectionTimestamp) {
      if (!eq(myDelegate.getIntrospectionTimestamp(), introspectionTimestamp)) {
        modifying(true);
        myDelegate.setIntrospectionTimestamp(introspectionTimestamp);
      }
    }


    @Override
    public boolean isCurrent() {
      return myDelegate.isCurrent();
    }

    @Override
    public void setCurrent(boolean isCurrent) {
      if (myDelegate.isCurrent() != isCurrent) {
        modifying(true);
        myDelegate.setCurrent(isCurrent);
      }
    }


    @Override
    public @Nullable String getLocation() {
      return myDelegate.getLocation();
    }

    @Override
    public void setLocation(@Nullable String location) {
      if (!eq(myDelegate.getLocation(), location)) {
        modifying(true);
        myDelegate.setLocation(location);
      }
    }


    @Override
    public @Nullable String getOwner() {
      return myDelegate.getOwner();
    }

    @Override
    public void setOwner(@Nullable String owner) {
      if (!eq(myDelegate.getOwner(), owner)) {
        modifying(true);
        myDelegate.setOwner(owner);
      }
    }

  }

}
