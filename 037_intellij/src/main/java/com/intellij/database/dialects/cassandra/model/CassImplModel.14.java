package com.intellij.database.dialects.cassandra.model;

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

// The nested Schema class wraps the schema delegate and exposes the schema's families, naming and properties.
public final class CassImplModel extends BaseModel implements CassModel {
  /**
   * Schema node of the model: scalar properties live in myDelegate, while the five child families
   * are held here and owned by this schema.
   */
  static final class Schema extends BaseRegularNamedElement<CassSchema> implements CassSchema {
    private boolean mySubstituted = false;

    /**
     * Each family is bound to this schema as owner and builds its elements through the given
     * constructor, so children reach the schema via their parent family.
     */
    private final BaseNamingFamily<? extends CassTable, Table> myTables = new BaseNamingFamily<>(this, ObjectKind.TABLE, Table::new);
    private final BaseNamingFamily<? extends CassMatView, MatView> myMatViews = new BaseNamingFamily<>(this, ObjectKind.MAT_VIEW, MatView::new);
    private final BaseNamingFamily<? extends CassFunction, Function> myFunctions = new BaseNamingFamily<>(this, ObjectKind.ROUTINE, Function::new);
    private final BaseNamingFamily<? extends CassAggregate, Aggregate> myAggregates = new BaseNamingFamily<>(this, ObjectKind.AGGREGATE,
                                                                                                             Aggregate::new);
    private final BaseNamingFamily<? extends CassDefType, DefType> myDefTypes = new BaseNamingFamily<>(this, ObjectKind.OBJECT_TYPE, DefType::new);

    @Override
    public @NotNull ObjectKind getKind() {
      return ObjectKind.SCHEMA;
    }

    private Schema(@NotNull BaseFamily<CassSchema, Schema> parentFamily,
                   @Nullable CassSchema delegate) {
      super(parentFamily, delegate);
    }

    @Override
    public @NotNull Root getParent() {
      // The parent family's owner is always the root for a schema; the cast fails if the family
      // was built with another owner type.
      return (Root)getParentFamily().owner;
    }

    @Override
    public @NotNull BaseNamingFamily<CassSchema, Schema> getParentFamily() {
      return (BaseNamingFamily<CassSchema, Schema>)super.getParentFamily();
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
    public @NotNull CassImplModel getModel() {
      return getParent().getModel();
    }

    @Override
    public @NotNull JBIterable<@NotNull ? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      return CassGeneratedModelUtil.getDasChildren(this, kind);
    }

    @Override
    public @NotNull JBIterable<@NotNull ? extends BasicModElement> getChildren() {
      // Children are listed family by family in the order of getFamilies, so all tables come
      // before materialized views, then functions, aggregates and types.
      return JBIterable.from(getFamilies()).flatten(Functions.id());
    }

    @Override
    public @NotNull List<ObjectKind> getFamilyKinds() {
      // Kept in the same order as getFamilies and the branches of familyOf; the three must list
      // the same five kinds.
      return Arrays.asList(ObjectKind.TABLE, ObjectKind.MAT_VIEW, ObjectKind.ROUTINE, ObjectKind.AGGREGATE, ObjectKind.OBJECT_TYPE);
    }

    @Override
    public @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      return Arrays.asList(myTables, myMatViews, myFunctions, myAggregates, myDefTypes);
    }

    @Override
    public boolean hasChildren() {
      // True when any of the five families holds an element; an empty schema returns false without
      // building the children iterable.
      return !myTables.isEmpty() || !myMatViews.isEmpty() || !myFunctions.isEmpty() ||
             !myAggregates.isEmpty() || !myDefTypes.isEmpty();
    }

    @Override
    public @Nullable String getRealName() {
      return CassGeneratedModelUtil.getRealName((BasicNamedElement)this);
    }

    @Override
    public @Nullable String getNaturalName() {
      return CassGeneratedModelUtil.getNaturalName((BasicNamedElement)this);
    }

    @Override
    public @NotNull String identity() {
      // The no-argument identity always includes surrogate information.
      return identity(true);
    }

    @Override
    public @NotNull Iterable<? extends BasicElement> getPredecessors() {
      return CassGeneratedModelUtil.getPredecessors((BasicElement)this);
    }

    @Override
    public @NotNull boolean isElementSurrogate() {
      return CassGeneratedModelUtil.isElementSurrogate(this);
    }

    public @NotNull String calculateDisplayOrder() {
      return CassGeneratedModelUtil.calculateDisplayOrder((BasicElement)this);
    }

    public @NotNull String identity(boolean includingSurrogate) {
      return CassGeneratedModelUtil.identity((BasicElement)this, includingSurrogate);
    }

    public @NotNull String getDisplayName() {
      return CassGeneratedModelUtil.getDisplayName(this);
    }

    @Override
    public @Nullable String getComment() {
      return CassGeneratedModelUtil.getComment(this);
    }

    @Override
    public void setComment(@Nullable String comment) {
      CassGeneratedModelUtil.setComment(this, comment);
    }

    @Override
    public boolean isAutoCreated() {
      return CassGeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public BasicDatabase getDatabase() {
      BasicElement parent = getParent();
      // The null check is kept although getParent is declared non-null; a null parent gives a null
      // database.
      return parent != null ? parent.getDatabase() : null;
    }

    @Nullable
    @Override
    public CassSchema getSchema() {
      // A schema is its own schema, so lookups that climb to the nearest schema stop here.
      return this;
    }

    @Override
    public @NotNull ModNamingFamily<? extends CassTable> getTables() {
      return myTables;
    }

    @Override
    public @NotNull ModNamingFamily<? extends CassMatView> getMatViews() {
      return myMatViews;
    }

    @Override
    public @NotNull ModNamingFamily<? extends CassFunction> getFunctions() {
      return myFunctions;
    }

    @Override
    public @NotNull ModNamingFamily<? extends CassAggregate> getAggregates() {
      return myAggregates;
    }

    @Override
    public @NotNull ModNamingFamily<? extends CassDefType> getDefTypes() {
      return myDefTypes;
    }

    @Override
    public @Nullable BaseFamily<?, ?> familyOf(@NotNull ObjectKind kind) {
      // Kinds not held by a schema yield null, so callers must handle a missing family.
      return kind == ObjectKind.TABLE ? myTables :
             kind == ObjectKind.MAT_VIEW ? myMatViews :
             kind == ObjectKind.ROUTINE ? myFunctions :
             kind == ObjectKind.AGGREGATE ? myAggregates :
             kind == ObjectKind.OBJECT_TYPE ? myDefTypes :
             null;
    }

    @Override
    public @NotNull String getName() {
      return myDelegate.getName();
    }

    @Override
    public void setName(@NotNull String name) {
      // Renaming to the current name is a no-op, so no modification is recorded and handleRename
      // is not called.
      if (myDelegate.getName().equals(name)) return;
      modifying(true);
      // The old name is read before the delegate changes so handleRename receives the name being
      // replaced.
      String oldName = getName();
      myDelegate.setName(name);
      CassGeneratedModelUtil.handleRename(this, oldName);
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
      // Each setter below returns early when the value is unchanged and calls modifying(true) only
      // before an actual write to the delegate.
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

    public void setSubstituted(boolean substituted) {
      if (mySubstituted == substituted) return;
      // Unlike the delegate-backed setters, this passes false to modifying, and the flag is kept
      // on this wrapper rather than in the delegate.
      modifying(false);
      mySubstituted = substituted;
      // Called after the field is updated, so CassGeneratedModelUtil sees the new substituted
      // value.
      CassGeneratedModelUtil.setSubstituted(this);
    }

    @Override
    public @Nullable String getReplication() {
      return myDelegate.getReplication();
    }

    @Override
    public void setReplication(@Nullable String replication) {
      // Replication may be null on either side, so the comparison goes through CassImplModel.eq
      // instead of equals; an unchanged value returns before modifying is called.
      if (CassImplModel.eq(myDelegate.getReplication(), replication)) return;
      modifying(true);
      myDelegate.setReplication(replication);
    }

    @Override
    public boolean isDurableWrites() {
      return myDelegate.isDurableWrites();
    }

    @Override
    public void setDurableWrites(boolean durableWrites) {
      if (myDelegate.isDurableWrites() == durableWrites) return;
      modifying(true);
      myDelegate.setDurableWrites(durableWrites);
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
      // Same null-tolerant comparison as replication; an equal timestamp, including null to null,
      // leaves the model unmarked.
      if (CassImplModel.eq(myDelegate.getIntrospectionTimestamp(), introspectionTimestamp)) return;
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
  }
}
