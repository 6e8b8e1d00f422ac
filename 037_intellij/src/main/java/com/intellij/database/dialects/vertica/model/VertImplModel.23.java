package com.intellij.database.dialects.vertica.model;

import com.intellij.database.model.BaseModel;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.families.ModNamingIdentifyingFamily;
import com.intellij.util.Functions;
import com.intellij.util.containers.JBIterable;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class VertImplModel extends BaseModel implements VertModel {

  /**
   * Wraps a VertHSchema delegate that holds most properties, and owns one family of foreign
   * tables. Its kind is EXTERNAL_SCHEMA.
   */
  static final class HSchema extends BaseRegularNamedElement<VertHSchema> implements VertHSchema {
    private boolean mySubstituted = false;
    private final BaseNamingIdentifyingFamily<? extends VertForeignTable, ForeignTable> myTables = new BaseNamingIdentifyingFamily<>(this, ObjectKind.FOREIGN_TABLE,
                                                                                                                                    ForeignTable::new);

    private HSchema(@NotNull BaseFamily<VertHSchema, HSchema> parentFamily, @Nullable VertHSchema schema) {
      // Registers with the database under the delegate's object id, so the delegate must already
      // carry that id when the superclass constructor returns.
      super(parentFamily, schema);
      ((Database)getDatabase()).registerIdentifiedElement(getObjectId(), this);
    }

    @Override
    public @NotNull Database getParent() {
      return (Database)getParentFamily().owner;
    }

    @Override
    public @NotNull BaseNamingIdentifyingFamily<VertHSchema, HSchema> getParentFamily() {
      return (BaseNamingIdentifyingFamily<VertHSchema, HSchema>)super.getParentFamily();
    }

    @Override
    public @NotNull BasicElement getDasParent() {
      return getParent();
    }

    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      ((VertHSchema)myDelegate).exportProperties(consumer);
    }

    @Override
    public void importProperties(@NotNull Map<String, String> _properties) {
      ((VertHSchema)myDelegate).importProperties(_properties);
    }

    @Override
    public @NotNull VertImplModel getModel() {
      return getParent().getModel();
    }

    @Override
    public @NotNull JBIterable<? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      return VertGeneratedModelUtil.getDasChildren(this, kind);
    }

    @Override
    public @NotNull JBIterable<? extends BasicModElement> getChildren() {
      // Flattens every family into one sequence. At present this means the foreign tables only.
      return JBIterable.from(getFamilies()).flatten(Functions.<ModFamily<? extends BasicModElement>>id());
    }

    @Override
    public @NotNull List<ObjectKind> getFamilyKinds() {
      return Collections.singletonList(ObjectKind.FOREIGN_TABLE);
    }

    @Override
    public @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      return Collections.singletonList(myTables);
    }

    @Override
    public boolean hasChildren() {
      // True only when at least one foreign table is present.
      return !myTables.isEmpty();
    }

    public @Nullable String getRealName() {
      return VertGeneratedModelUtil.getRealName(this);
    }

    @Override
    public @Nullable String getNaturalName() {
      return VertGeneratedModelUtil.getNaturalName(this);
    }

    @Override
    public @NotNull String identity() {
      // The default identity includes the surrogate part.
      return identity(true);
    }

    @Override
    public @NotNull Iterable<? extends BasicElement> getPredecessors() {
      return VertGeneratedModelUtil.getPredecessors(this);
    }

    @Override
    public boolean isElementSurrogate() {
      return VertGeneratedModelUtil.isElementSurrogate(this);
    }

    public @NotNull String calculateDisplayOrder() {
      return VertGeneratedModelUtil.calculateDisplayOrder(this);
    }

    public @NotNull String identity(boolean includingSurrogate) {
      return VertGeneratedModelUtil.identity(this, includingSurrogate);
    }

    public @NotNull String getDisplayName() {
      return VertGeneratedModelUtil.getDisplayName(this);
    }

    @Override
    public @Nullable String getComment() {
      return VertGeneratedModelUtil.getComment(this);
    }

    @Override
    public void setComment(@Nullable String comment) {
      VertGeneratedModelUtil.setComment(this, comment);
    }

    @Override
    public boolean isAutoCreated() {
      return VertGeneratedModelUtil.getAutoCreated(this);
    }

    /**
     * The schema element is its own schema.
     */
    public @Nullable VertHSchema getSchema() {
      return this;
    }

    @Override
    public @NotNull ModNamingIdentifyingFamily<? extends VertForeignTable> getTables() {
      return myTables;
    }

    @Override
    public @Nullable BaseFamily<?, ?> familyOf(@NotNull ObjectKind kind) {
      // Foreign tables are the only child family. Any other kind gives null.
      if (kind == ObjectKind.FOREIGN_TABLE) return myTables;
      return null;
    }

    @Override
    public long getObjectId() {
      return ((VertHSchema)myDelegate).getObjectId();
    }

    @Override
    public void setObjectId(long objectId) {
      // When the id is unchanged, return early: this skips modifying and the database
      // re-registration.
      if (VertHSchema.class.cast(myDelegate).getObjectId() == objectId) return;
      modifying(true);
      // Order matters. getObjectId reads the delegate, so deregistering must happen before the
      // delegate changes, and registering after it. Otherwise the database keeps a stale id mapped
      // to this element.
      Database db = (Database)getDatabase();
      db.deregisterIdentifiedElement(getObjectId());
      VertHSchema.class.cast(myDelegate).setObjectId(objectId);
      db.registerIdentifiedElement(getObjectId(), this);
    }

    @Override
    public @NotNull String getName() {
      return ((VertHSchema)myDelegate).getName();
    }

    @Override
    public void setName(@NotNull String name) {
      // When the name is unchanged, return early so modifying and handleRename do not run.
      if (VertHSchema.class.cast(myDelegate).getName().equals(name)) return;
      modifying(true);
      // Read the old name before the delegate changes, because handleRename needs the previous
      // value.
      String oldName = getName();
      VertHSchema.class.cast(myDelegate).setName(name);
      VertGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameSurrogate() {
      return ((VertHSchema)myDelegate).isNameSurrogate();
    }

    @Override
    public void setNameSurrogate(boolean nameSurrogate) {
      // Every delegate setter below uses the same pattern: skip when the value is unchanged,
      // otherwise call modifying(true) and then write to the delegate.
      if (VertHSchema.class.cast(myDelegate).isNameSurrogate() == nameSurrogate) return;
      modifying(true);
      VertHSchema.class.cast(myDelegate).setNameSurrogate(nameSurrogate);
    }

    @Override
    public boolean isNameScripted() {
      return ((VertHSchema)myDelegate).isNameScripted();
    }

    @Override
    public void setNameScripted(boolean nameScripted) {
      if (VertHSchema.class.cast(myDelegate).isNameScripted() == nameScripted) return;
      modifying(true);
      VertHSchema.class.cast(myDelegate).setNameScripted(nameScripted);
    }

    @Override
    public boolean isNameQuoted() {
      return ((VertHSchema)myDelegate).isNameQuoted();
    }

    @Override
    public void setNameQuoted(boolean nameQuoted) {
      if (VertHSchema.class.cast(myDelegate).isNameQuoted() == nameQuoted) return;
      modifying(true);
      VertHSchema.class.cast(myDelegate).setNameQuoted(nameQuoted);
    }

    @Override
    public boolean isOutdated() {
      return ((VertHSchema)myDelegate).isOutdated();
    }

    @Override
    public void setOutdated(boolean outdated) {
      if (VertHSchema.class.cast(myDelegate).isOutdated() == outdated) return;
      modifying(true);
      VertHSchema.class.cast(myDelegate).setOutdated(outdated);
    }

    public boolean isSubstituted() {
      return mySubstituted;
    }

    public void setSubstituted(boolean substituted) {
      // Unlike the other properties, this flag lives on the wrapper and not on the delegate. It is
      // also the only setter here that passes false to modifying.
      if (mySubstituted == substituted) return;
      modifying(false);
      mySubstituted = substituted;
      VertGeneratedModelUtil.setSubstituted(this);
    }

    @Override
    public int getIntrospectionVersion() {
      return ((VertHSchema)myDelegate).getIntrospectionVersion();
    }

    @Override
    public void setIntrospectionVersion(int introspectionVersion) {
      if (VertHSchema.class.cast(myDelegate).getIntrospectionVersion() == introspectionVersion) return;
      modifying(true);
      VertHSchema.class.cast(myDelegate).setIntrospectionVersion(introspectionVersion);
    }

    @Override
    public @Nullable Date getIntrospectionTimestamp() {
      return ((VertHSchema)myDelegate).getIntrospectionTimestamp();
    }

    @Override
    public void setIntrospectionTimestamp(@Nullable Date introspectionTimestamp) {
      // eq is used here because either timestamp may be null.
      if (eq(VertHSchema.class.cast(myDelegate).getIntrospectionTimestamp(), introspectionTimestamp)) return;
      modifying(true);
      VertHSchema.class.cast(myDelegate).setIntrospectionTimestamp(introspectionTimestamp);
    }

    @Override
    public boolean isCurrent() {
      return ((VertHSchema)myDelegate).isCurrent();
    }

    @Override
    public void setCurrent(boolean current) {
      if (VertHSchema.class.cast(myDelegate).isCurrent() == current) return;
      modifying(true);
      VertHSchema.class.cast(myDelegate).setCurrent(current);
    }

    @Override
    public @NotNull ObjectKind getKind() {
      return ObjectKind.EXTERNAL_SCHEMA;
    }
  }
}
