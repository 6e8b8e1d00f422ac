package com.intellij.database.dialects.redshift.model;
import com.intellij.database.dialects.postgresbase.model.properties.PgAclItem;
import com.intellij.database.model.BaseModel;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicNamedElement;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.families.ModNamingIdentifyingFamily;
import com.intellij.util.Functions;
import com.intellij.util.containers.JBIterable;

import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Model implementation for Redshift; the Schema element below keeps its persisted state in a
 * delegate RsSchema.
 */
public final class RsImplModel extends BaseModel implements RsModel {

  /**
   * Wrapper over an RsSchema delegate. Every delegate-backed setter returns early when the value
   * is unchanged and otherwise calls modifying(true) before writing, so a no-op set never marks
   * the model modified.
   */
  static final class Schema extends BaseRegularNamedElement<RsSchema> implements RsSchema {
    private boolean mySubstituted = false;
    private final BaseNamingIdentifyingFamily<? extends RsDefType, DefType> myDefTypes = new BaseNamingIdentifyingFamily<>(this, ObjectKind.OBJECT_TYPE, DefType::new);
    private final BaseNamingIdentifyingFamily<? extends RsTable, Table> myTables = new BaseNamingIdentifyingFamily<>(this, ObjectKind.TABLE, Table::new);
    private final BaseNamingIdentifyingFamily<? extends RsView, View> myViews = new BaseNamingIdentifyingFamily<>(this, ObjectKind.VIEW, View::new);
    private final BaseNamingIdentifyingFamily<? extends RsRoutine, Routine> myRoutines = new BaseNamingIdentifyingFamily<>(this, ObjectKind.ROUTINE, Routine::new);
    private final BaseNamingIdentifyingFamily<? extends RsAggregate, Aggregate> myAggregates = new BaseNamingIdentifyingFamily<>(this, ObjectKind.AGGREGATE, Aggregate::new);
    private final BaseNamingIdentifyingFamily<? extends RsOperator, Operator> myOperators = new BaseNamingIdentifyingFamily<>(this, ObjectKind.OPERATOR, Operator::new);

    /**
     * Registers under the delegate's object id during construction, so the database can look this
     * schema up by id as soon as it exists.
     */
    private Schema(@NotNull BaseFamily<RsSchema, Schema> parentFamily, @Nullable RsSchema delegate) {
      super(parentFamily, delegate);
      ((Database)getDatabase()).registerIdentifiedElement(getObjectId(), this);
    }

    @Override
    public @NotNull Database getParent() {
      // The parent family's owner is always the Database that holds this schema.
      return (Database) getParentFamily().owner;
    }

    @Override
    public @NotNull BaseNamingIdentifyingFamily<RsSchema, Schema> getParentFamily() {
      return (BaseNamingIdentifyingFamily<RsSchema, Schema>) super.getParentFamily();
    }

    @Override
    public @NotNull ObjectKind getKind() {
      return ObjectKind.SCHEMA;
    }

    @Override
    public @NotNull BasicElement getDasParent() {
      return getParent();
    }

    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      ((RsSchema)myDelegate).exportProperties(consumer);
    }

    @Override
    public void importProperties(@NotNull Map<String, String> _properties) {
      ((RsSchema)myDelegate).importProperties(_properties);
    }

    @Override
    public @NotNull RsImplModel getModel() {
      return getParent().getModel();
    }

    @Override
    public @NotNull JBIterable<? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      return RsGeneratedModelUtil.getDasChildren(this, kind);
    }

    @Override
    public @NotNull JBIterable<? extends BasicModElement> getChildren() {
      // Children come out family by family in the order getFamilies() returns them, so types come
      // first and operators last.
      return JBIterable.from(getFamilies()).flatten(Functions.id());
    }

    /**
     * These kinds must stay in step with getFamilies() and familyOf(); adding a family means
     * updating both, plus hasChildren().
     */
    @Override
    public @NotNull List<ObjectKind> getFamilyKinds() {
      return Arrays.asList(
        ObjectKind.OBJECT_TYPE,
        ObjectKind.TABLE,
        ObjectKind.VIEW,
        ObjectKind.ROUTINE,
        ObjectKind.AGGREGATE,
        ObjectKind.OPERATOR
      );
    }

    @Override
    public @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      return Arrays.asList(
        myDefTypes,
        myTables,
        myViews,
        myRoutines,
        myAggregates,
        myOperators
      );
    }

    @Override
    public boolean hasChildren() {
      // True as soon as any one of the six families holds an element.
      return !myDefTypes.isEmpty() || !myTables.isEmpty() || !myViews.isEmpty() || !myRoutines.isEmpty() || !myAggregates.isEmpty() || !myOperators.isEmpty();
    }

    @Override
    public @Nullable String getRealName() { return RsGeneratedModelUtil.getRealName((BasicNamedElement)this); }

    @Override
    public @Nullable String getNaturalName() { return RsGeneratedModelUtil.getNaturalName((BasicNamedElement)this); }

    @Override
    public @NotNull String identity() { return identity(true); }

    @Override
    public @NotNull Iterable<? extends BasicElement> getPredecessors() { return RsGeneratedModelUtil.getPredecessors((BasicElement)this); }

    @Override
    public @NotNull boolean isElementSurrogate() { return RsGeneratedModelUtil.isElementSurrogate(this); }

    public @NotNull String calculateDisplayOrder() { return RsGeneratedModelUtil.calculateDisplayOrder((BasicElement)this); }

    public @NotNull String identity(boolean includingSurrogate) { return RsGeneratedModelUtil.identity((BasicElement)this, includingSurrogate); }

    public @NotNull String getDisplayName() { return RsGeneratedModelUtil.getDisplayName(this); }

    @Override
    public boolean isAutoCreated() { return RsGeneratedModelUtil.getAutoCreated(this); }

    @Override
    public @Nullable RsSchema getSchema() {
      // A schema reports itself as its own schema.
      return this;
    }

    @Override
    public @NotNull ModNamingIdentifyingFamily<? extends RsDefType> getDefTypes() {
      return myDefTypes;
    }

    @Override
    public @NotNull ModNamingIdentifyingFamily<? extends RsTable> getTables() {
      return myTables;
    }

    @Override
    public @NotNull ModNamingIdentifyingFamily<? extends RsView> getViews() {
      return myViews;
    }

    @Override
    public @NotNull ModNamingIdentifyingFamily<? extends RsRoutine> getRoutines() {
      return myRoutines;
    }

    @Override
    public @NotNull ModNamingIdentifyingFamily<? extends RsAggregate> getAggregates() {
      return myAggregates;
    }

    @Override
    public @NotNull ModNamingIdentifyingFamily<? extends RsOperator> getOperators() {
      return myOperators;
    }

    /**
     * Returns null for any kind this schema does not hold, for example SCHEMA itself.
     */
    @Override
    public @Nullable BaseFamily<?, ?> familyOf(@NotNull ObjectKind kind) {
      if (kind == ObjectKind.OBJECT_TYPE) return myDefTypes;
      if (kind == ObjectKind.TABLE) return myTables;
      if (kind == ObjectKind.VIEW) return myViews;
      if (kind == ObjectKind.ROUTINE) return myRoutines;
      if (kind == ObjectKind.AGGREGATE) return myAggregates;
      if (kind == ObjectKind.OPERATOR) return myOperators;
      return null;
    }

    @Override
    public long getObjectId() {
      return ((RsSchema)myDelegate).getObjectId();
    }

    @Override
    public void setObjectId(long objectId) {
      // Returning early on an equal id avoids a needless deregister and register.
      if (((RsSchema)myDelegate).getObjectId() == objectId) return;
      modifying(true);
      Database database = (Database)getDatabase();
      // getObjectId() still reads the old id here, so the old registration is removed before the
      // delegate changes. After the change the same call yields the new id, which is registered
      // below. Swapping these steps would leave a stale entry or drop the new one.
      database.deregisterIdentifiedElement(getObjectId());
      ((RsSchema)myDelegate).setObjectId(objectId);
      database.registerIdentifiedElement(getObjectId(), this);
    }

    @Override
    @NotNull
    public String getName() {
      return ((RsSchema)myDelegate).getName();
    }

    @Override
    public void setName(@NotNull String name) {
      // The name is @NotNull, so equals() is called on the current name.
      if (((RsSchema)myDelegate).getName().equals(name)) return;
      modifying(true);
      // The old name is captured before the delegate is updated, so handleRename receives the
      // previous value.
      String oldName = getName();
      ((RsSchema)myDelegate).setName(name);
      RsGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameSurrogate() {
      return ((RsSchema)myDelegate).isNameSurrogate();
    }

    @Override
    public void setNameSurrogate(boolean nameSurrogate) {
      if (((RsSchema)myDelegate).isNameSurrogate() == nameSurrogate) return;
      modifying(true);
      ((RsSchema)myDelegate).setNameSurrogate(nameSurrogate);
    }

    @Override
    public boolean isNameScripted() {
      return ((RsSchema)myDelegate).isNameScripted();
    }

    @Override
    public void setNameScripted(boolean nameScripted) {
      if (((RsSchema)myDelegate).isNameScripted() == nameScripted) return;
      modifying(true);
      ((RsSchema)myDelegate).setNameScripted(nameScripted);
    }

    @Override
    public boolean isNameQuoted() {
      return ((RsSchema)myDelegate).isNameQuoted();
    }

    @Override
    public void setNameQuoted(boolean nameQuoted) {
      if (((RsSchema)myDelegate).isNameQuoted() == nameQuoted) return;
      modifying(true);
      ((RsSchema)myDelegate).setNameQuoted(nameQuoted);
    }

    @Override
    @Nullable
    public String getComment() {
      return ((RsSchema)myDelegate).getComment();
    }

    @Override
    public void setComment(@Nullable String comment) {
      // eq() compares values that may be null, so clearing or setting a null comment is detected.
      if (eq(((RsSchema)myDelegate).getComment(), comment)) return;
      modifying(true);
      ((RsSchema)myDelegate).setComment(comment);
    }

    @Override
    public boolean isOutdated() {
      return ((RsSchema)myDelegate).isOutdated();
    }

    @Override
    public void setOutdated(boolean outdated) {
      if (((RsSchema)myDelegate).isOutdated() == outdated) return;
      modifying(true);
      ((RsSchema)myDelegate).setOutdated(outdated);
    }

    @Override
    @NotNull
    public List<PgAclItem> getAcl() {
      return ((RsSchema)myDelegate).getAcl();
    }

    @Override
    public void setAcl(@Nullable List<PgAclItem> acl) {
      // Returns early only when both the new and the current list are empty. Any other pair, even
      // with equal contents, counts as a modification and is written through.
      if (acl.isEmpty() && ((RsSchema)myDelegate).getAcl().isEmpty()) return;
      modifying(true);
      ((RsSchema)myDelegate).setAcl(acl);
    }

    @Override
    public void setAcl(PgAclItem... acl) {
      // The varargs form goes through the list setter, so it follows the same empty-list rule.
      setAcl(Arrays.asList(acl));
    }

    /**
     * This flag lives on the wrapper, not in the delegate, so exportProperties and
     * importProperties never carry it.
     */
    public boolean isSubstituted() {
      return mySubstituted;
    }

    public void setSubstituted(boolean substituted) {
      if (this.mySubstituted == substituted) return;
      // Unlike the delegate-backed setters, this one calls modifying(false).
      modifying(false);
      this.mySubstituted = substituted;
      // Called after the field is updated, so the helper sees the new value.
      RsGeneratedModelUtil.setSubstituted(this);
    }

    @Override
    public long getStateNumber() {
      return ((RsSchema)myDelegate).getStateNumber();
    }

    @Override
    public void setStateNumber(long stateNumber) {
      if (((RsSchema)myDelegate).getStateNumber() == stateNumber) return;
      modifying(true);
      ((RsSchema)myDelegate).setStateNumber(stateNumber);
    }

    @Override
    @Nullable
    public String getOwner() {
      return ((RsSchema)myDelegate).getOwner();
    }

    @Override
    public void setOwner(@Nullable String owner) {
      if (eq(((RsSchema)myDelegate).getOwner(), owner)) return;
      modifying(true);
      ((RsSchema)myDelegate).setOwner(owner);
    }

    @Override
    public boolean isFaceless() {
      return ((RsSchema)myDelegate).isFaceless();
    }

    @Override
    public void setFaceless(boolean faceless) {
      if (((RsSchema)myDelegate).isFaceless() == faceless) return;
      modifying(true);
      ((RsSchema)myDelegate).setFaceless(faceless);
    }

    @Override
    public int getIntrospectionVersion() {
      return ((RsSchema)myDelegate).getIntrospectionVersion();
    }

    @Override
    public void setIntrospectionVersion(int introspectionVersion) {
      if (((RsSchema)myDelegate).getIntrospectionVersion() == introspectionVersion) return;
      modifying(true);
      ((RsSchema)myDelegate).setIntrospectionVersion(introspectionVersion);
    }

    @Override
    @Nullable
    public Date getIntrospectionTimestamp() {
      return ((RsSchema)myDelegate).getIntrospectionTimestamp();
    }

    @Override
    public void setIntrospectionTimestamp(@Nullable Date introspectionTimestamp) {
      if (eq(((RsSchema)myDelegate).getIntrospectionTimestamp(), introspectionTimestamp)) return;
      modifying(true);
      ((RsSchema)myDelegate).setIntrospectionTimestamp(introspectionTimestamp);
    }

    @Override
    public long getIntrospectionStateNumber() {
      return ((RsSchema)myDelegate).getIntrospectionStateNumber();
    }

    @Override
    public void setIntrospectionStateNumber(long introspectionStateNumber) {
      if (((RsSchema)myDelegate).getIntrospectionStateNumber() == introspectionStateNumber) return;
      modifying(true);
      ((RsSchema)myDelegate).setIntrospectionStateNumber(introspectionStateNumber);
    }

    @Override
    public boolean isCurrent() {
      return ((RsSchema)myDelegate).isCurrent();
    }

    @Override
    public void setCurrent(boolean current) {
      if (((RsSchema)myDelegate).isCurrent() == current) return;
      modifying(true);
      ((RsSchema)myDelegate).setCurrent(current);
    }
  }
}
