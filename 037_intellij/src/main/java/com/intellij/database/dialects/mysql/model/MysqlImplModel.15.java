package com.intellij.database.dialects.mysql.model;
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

import static com.intellij.database.model.ObjectKind.*;

public final class MysqlImplModel extends BaseModel implements MysqlModel {
  /**
   * Schema node of the MySQL model: it keeps the persistent name, flags, introspection data and
   * collation in myDelegate, and holds its tables, views, routines and scheduled events in four
   * naming families owned by this instance.
   */
  static final class Schema extends BaseRegularNamedElement<MysqlSchema> implements MysqlSchema {

    /**
     * Kept only on this object and never passed to myDelegate, so exportProperties and
     * importProperties do not carry it.
     */
    private boolean mySubstituted = false;
    /**
     * Each family is created with this schema as owner and its object kind. The kinds must match
     * the getFamilyKinds list and the familyOf lookup.
     */
    private final BaseNamingFamily<? extends MysqlTable, Table> myTables = new BaseNamingFamily<>(this, TABLE, Table::new);
    private final BaseNamingFamily<? extends MysqlView, View> myViews = new BaseNamingFamily<>(this, VIEW, View::new);
    private final BaseNamingFamily<? extends MysqlRoutine, Routine> myRoutines = new BaseNamingFamily<>(this, ROUTINE, Routine::new);
    private final BaseNamingFamily<? extends MysqlEvent, Event> myEvents = new BaseNamingFamily<>(this, SCHEDULED_EVENT, Event::new);


    @Override
    @NotNull
    public ObjectKind getKind() {
      return SCHEMA;
    }

    private Schema(@NotNull BaseFamily<MysqlSchema, Schema> parentFamily, @Nullable MysqlSchema delegate) {
      super(parentFamily, delegate);
    }


    @Override
    public @NotNull MysqlImplModel.Root getParent() {
      // The parent family's owner is taken to be the Root, and the cast fails if a schema is ever
      // placed in a family owned by anything else.
      return (Root)getParentFamily().owner;
    }

    @Override
    @NotNull
    public BaseNamingFamily<MysqlSchema, Schema> getParentFamily() {
      return (BaseNamingFamily<MysqlSchema, Schema>)super.getParentFamily();
    }

    @Override
    @NotNull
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
    @NotNull
    public MysqlImplModel getModel() {
      return getParent().getModel();
    }

    @Override
    @NotNull
    public JBIterable<? extends BasicModElement> getDasChildren(final @Nullable ObjectKind kind) {
      return MysqlGeneratedModelUtil.getDasChildren(this, kind);
    }

    @Override
    public @NotNull JBIterable<? extends BasicModElement> getChildren() {
      // Children are listed family by family in getFamilies order: tables, views, routines, then
      // events.
      return JBIterable.from(getFamilies()).flatten(Functions.<JBIterable<BasicModElement>>id());
    }

    @NotNull
    @Override
    public List<ObjectKind> getFamilyKinds() {
      // Keep this order and getFamilies in step, since each position pairs a kind with its family.
      return Arrays.asList(TABLE, VIEW, ROUTINE, SCHEDULED_EVENT);
    }

    @Override
    @NotNull
    public List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      return Arrays.asList(myTables, myViews, myRoutines, myEvents);
    }

    @Override
    public boolean hasChildren() {
      // The result is the same as getChildren being non-empty, but it checks the families directly
      // without building an iterable.
      return !myTables.isEmpty() || !myViews.isEmpty() || !myRoutines.isEmpty() || !myEvents.isEmpty();
    }

    @Override
    @Nullable
    public String getRealName() {
      return MysqlGeneratedModelUtil.getRealName((BasicNamedElement)this);
    }

    @Override
    @Nullable
    public String getNaturalName() {
      return MysqlGeneratedModelUtil.getNaturalName((BasicNamedElement)this);
    }

    @Override
    @NotNull
    public String identity() {
      return identity(true);
    }

    @Override
    public @NotNull Iterable<? extends BasicElement> getPredecessors() {
      return MysqlGeneratedModelUtil.getPredecessors((BasicElement)this);
    }

    @Override
    @NotNull
    public boolean isElementSurrogate() {
      return MysqlGeneratedModelUtil.isElementSurrogate(this);
    }

    @NotNull
    public String calculateDisplayOrder() {
      return MysqlGeneratedModelUtil.calculateDisplayOrder((BasicElement)this);
    }

    @NotNull
    public String identity(boolean includingSurrogate) {
      return MysqlGeneratedModelUtil.identity((BasicElement)this, includingSurrogate);
    }

    @NotNull
    public String getDisplayName() {
      return MysqlGeneratedModelUtil.getDisplayName(this);
    }

    @Override
    @Nullable
    public String getComment() {
      return MysqlGeneratedModelUtil.getComment(this);
    }

    @Override
    public void setComment(@Nullable String comment) {
      MysqlGeneratedModelUtil.setComment(this, comment);
    }

    @Override
    public boolean isAutoCreated() {
      return MysqlGeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public BasicDatabase getDatabase() {
      // getParent is declared @NotNull, so the null branch is only a guard.
      return getParent() != null ? getParent().getDatabase() : null;
    }

    @Override
    @Nullable
    public MysqlSchema getSchema() {
      // A schema is its own schema, so code that walks up to the nearest schema stops here.
      return this;
    }

    @Override
    @NotNull
    public ModNamingFamily<? extends MysqlTable> getTables() {
      return myTables;
    }

    @Override
    @NotNull
    public ModNamingFamily<? extends MysqlView> getViews() {
      return myViews;
    }

    @Override
    @NotNull
    public ModNamingFamily<? extends MysqlRoutine> getRoutines() {
      return myRoutines;
    }

    @Override
    @NotNull
    public ModNamingFamily<? extends MysqlEvent> getEvents() {
      return myEvents;
    }

    @Override
    @Nullable
    public BaseFamily<?, ?> familyOf(final @NotNull ObjectKind kind) {
      if (kind == TABLE) return myTables;
      if (kind == VIEW) return myViews;
      if (kind == ROUTINE) return myRoutines;
      if (kind == SCHEDULED_EVENT) return myEvents;
      // Kinds this schema does not hold give null rather than an exception, so callers must check
      // the result.
      return null;
    }

    @Override
    @NotNull
    public String getName() {
      return myDelegate.getName();
    }

    @Override
    public void setName(final @NotNull String name) {
      // A rename to the same name returns early, which avoids a modification notice and the rename
      // handling.
      if (myDelegate.getName().equals(name)) return;
      modifying(true);
      // The old name is read before the delegate changes, because handleRename needs it to update
      // whatever was keyed by the previous name.
      String oldName = getName();
      myDelegate.setName(name);
      MysqlGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameSurrogate() {
      return myDelegate.isNameSurrogate();
    }

    @Override
    public void setNameSurrogate(final boolean nameSurrogate) {
      // Each setter below follows the same order: an unchanged value returns early, then
      // modifying(true) is called before the delegate is written, so the change is announced while
      // the old value is still in place.
      if (myDelegate.isNameSurrogate() == nameSurrogate) return;
      modifying(true);
      myDelegate.setNameSurrogate(nameSurrogate);
    }

    @Override
    public boolean isNameScripted() {
      return myDelegate.isNameScripted();
    }

    @Override
    public void setNameScripted(final boolean nameScripted) {
      if (myDelegate.isNameScripted() == nameScripted) return;
      modifying(true);
      myDelegate.setNameScripted(nameScripted);
    }

    @Override
    public boolean isNameQuoted() {
      return myDelegate.isNameQuoted();
    }

    @Override
    public void setNameQuoted(final boolean nameQuoted) {
      if (myDelegate.isNameQuoted() == nameQuoted) return;
      modifying(true);
      myDelegate.setNameQuoted(nameQuoted);
    }

    @Override
    public boolean isOutdated() {
      return myDelegate.isOutdated();
    }

    @Override
    public void setOutdated(final boolean outdated) {
      if (myDelegate.isOutdated() == outdated) return;
      modifying(true);
      myDelegate.setOutdated(outdated);
    }

    public boolean isSubstituted() {
      return mySubstituted;
    }

    public void setSubstituted(boolean substituted) {
      if (mySubstituted == substituted) return;
      // Here modifying gets false, unlike the delegate-backed setters, because the field lives
      // only on this object. setSubstituted is called after the field is assigned, so it sees the
      // new value.
      modifying(false);
      mySubstituted = substituted;
      MysqlGeneratedModelUtil.setSubstituted(this);
    }

    @Override
    public int getIntrospectionVersion() {
      return myDelegate.getIntrospectionVersion();
    }

    @Override
    public void setIntrospectionVersion(final int introspectionVersion) {
      if (myDelegate.getIntrospectionVersion() == introspectionVersion) return;
      modifying(true);
      myDelegate.setIntrospectionVersion(introspectionVersion);
    }

    @Override
    @Nullable
    public Date getIntrospectionTimestamp() {
      return myDelegate.getIntrospectionTimestamp();
    }

    @Override
    public void setIntrospectionTimestamp(final @Nullable Date introspectionTimestamp) {
      // eq is used because the timestamp may be null on either side. Two nulls count as equal and
      // cause no modification.
      if (eq(myDelegate.getIntrospectionTimestamp(), introspectionTimestamp)) return;
      modifying(true);
      myDelegate.setIntrospectionTimestamp(introspectionTimestamp);
    }

    @Override
    public boolean isCurrent() {
      return myDelegate.isCurrent();
    }

    @Override
    public void setCurrent(final boolean current) {
      if (myDelegate.isCurrent() == current) return;
      modifying(true);
      myDelegate.setCurrent(current);
    }

    @Override
    @Nullable
    public String getCollation() {
      return myDelegate.getCollation();
    }

    @Override
    public void setCollation(final @Nullable String collation) {
      // Collation is nullable, so eq handles a null-to-null change as a no-op in the same way.
      if (eq(myDelegate.getCollation(), collation)) return;
      modifying(true);
      myDelegate.setCollation(collation);
    }
  }
}
