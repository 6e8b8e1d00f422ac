package com.intellij.database.dialects.redshift.model;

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
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class RsImplModel extends BaseModel implements RsModel {

  /**
   * Model element of an external schema; stored properties are kept in the delegate,
   * and the element registers itself in its database by object id.
   */
  static final class ExternalSchema extends BaseRegularNamedElement<RsExternalSchema> implements RsExternalSchema {
    /**
     * This is the child family of external tables, identified by name. New members are built with
     * ExternalTable::new and reported as FOREIGN_TABLE.
     */
    private final @NotNull BaseNamingIdentifyingFamily<? extends RsExternalTable,ExternalTable> myExternalTables = new BaseNamingIdentifyingFamily<>(this, ObjectKind.FOREIGN_TABLE, ExternalTable::new);

    private boolean mySubstituted = false;

    @Override
    public @NotNull ObjectKind getKind() {
      return ObjectKind.EXTERNAL_SCHEMA;
    }

    private ExternalSchema(@NotNull BaseFamily<RsExternalSchema,ExternalSchema> parentFamily,
                           @Nullable RsExternalSchema delegate) {
      super(parentFamily, delegate);
      ((Database)getDatabase()).registerIdentifiedElement(getObjectId(), this);
    }

    @Override
    public @NotNull Database getParent() {
      // The owner of the parent family is cast to Database. Any other owner makes this throw
      // ClassCastException.
      return (Database)getParentFamily().owner;
    }

    @Override
    public @NotNull BaseNamingIdentifyingFamily<RsExternalSchema,ExternalSchema> getParentFamily() {
      return (BaseNamingIdentifyingFamily<RsExternalSchema,ExternalSchema>)super.getParentFamily();
    }

    @Override
    public @NotNull BasicElement getDasParent() {
      return getParent();
    }

    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      ((RsExternalSchema)myDelegate).exportProperties(consumer);
    }

    @Override
    public void importProperties(@NotNull Map<String,String> _properties) {
      ((RsExternalSchema)myDelegate).importProperties(_properties);
    }

    @Override
    public @NotNull RsImplModel getModel() {
      return getParent().getModel();
    }

    @Override
    public @NotNull JBIterable<? extends @NotNull BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      return RsGeneratedModelUtil.getDasChildren(this, kind);
    }

    @Override
    public @NotNull JBIterable<? extends BasicModElement> getChildren() {
      // Children are the elements of every family, flattened in family order.
      return JBIterable
        .from(getFamilies())
        .flatten(Functions.id())
        ;
    }

    @Override
    public @NotNull List<ObjectKind> getFamilyKinds() {
      // This must list the same kinds, in the same order, as getFamilies returns families.
      return Collections.singletonList(ObjectKind.FOREIGN_TABLE);
    }

    @Override
    public @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      return Collections.singletonList(myExternalTables);
    }

    @Override
    public boolean hasChildren() {
      // External tables are the only family, so their emptiness alone decides whether the schema
      // has children.
      return !myExternalTables.isEmpty();
    }

    @Override
    public @Nullable String getRealName() {
      return RsGeneratedModelUtil.getRealName((BasicNamedElement)this);
    }

    @Override
    public @Nullable String getNaturalName() {
      return RsGeneratedModelUtil.getNaturalName((BasicNamedElement)this);
    }

    @Override
    public @NotNull String identity() {
      // The default identity includes surrogate parts; call identity(false) to leave them out.
      return identity(true);
    }

    @Override
    public @NotNull Iterable<? extends BasicElement> getPredecessors() {
      return RsGeneratedModelUtil.getPredecessors((BasicElement)this);
    }

    @Override
    public @NotNull boolean isElementSurrogate() {
      return RsGeneratedModelUtil.isElementSurrogate(this);
    }

    public @NotNull String calculateDisplayOrder() {
      return RsGeneratedModelUtil.calculateDisplayOrder((BasicElement)this);
    }

    public @NotNull String identity(boolean includingSurrogate) {
      return RsGeneratedModelUtil.identity((BasicElement)this, includingSurrogate);
    }

    public @NotNull String getDisplayName() {
      return RsGeneratedModelUtil.getDisplayName(this);
    }

    @Override
    public boolean isAutoCreated() {
      return RsGeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public @Nullable RsExternalSchema getSchema() {
      // An external schema is its own schema, so this returns this rather than null.
      return this;
    }

    @Override
    public @NotNull ModNamingIdentifyingFamily<? extends RsExternalTable> getExternalTables() {
      return myExternalTables;
    }

    @Override
    public @Nullable BaseFamily<?,?> familyOf(@NotNull ObjectKind kind) {
      // Any kind other than FOREIGN_TABLE yields null. This must agree with getFamilyKinds and
      // getFamilies.
      if (kind == ObjectKind.FOREIGN_TABLE) return myExternalTables;
      return null;
    }

    @Override
    public long getObjectId() {
      return ((RsExternalSchema)myDelegate).getObjectId();
    }

    @Override
    public void setObjectId(long objectId) {
      // An unchanged id returns here, so the registry is not touched and no modification is
      // reported.
      if (((RsExternalSchema)myDelegate).getObjectId() == objectId) return;
      modifying(true);
      Database db = (Database)getDatabase();
      // Deregistration has to come before the delegate is updated. getObjectId() reads the
      // delegate, so afterwards it would return the new id, and the entry under the old id would
      // stay in the database's registry.
      db.deregisterIdentifiedElement(getObjectId());
      ((RsExternalSchema)myDelegate).setObjectId(objectId);
      // Registering again under the new id keeps the registry in step with the delegate. Together
      // with the deregistration above, this moves the element from the old key to the new one.
      db.registerIdentifiedElement(getObjectId(), this);
    }

    @Override
    public @NotNull String getName() {
      return ((RsExternalSchema)myDelegate).getName();
    }

    @Override
    public void setName(@NotNull String name) {
      // Names are non-null, so plain equals is used here. Nullable properties compare with eq
      // instead.
      if (((RsExternalSchema)myDelegate).getName().equals(name)) return;
      modifying(true);
      // The old name is read before the delegate changes, because handleRename needs the previous
      // name and getName() would then return the new one.
      String oldName = getName();
      ((RsExternalSchema)myDelegate).setName(name);
      RsGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameSurrogate() {
      return ((RsExternalSchema)myDelegate).isNameSurrogate();
    }

    @Override
    public void setNameSurrogate(boolean nameSurrogate) {
      if (((RsExternalSchema)myDelegate).isNameSurrogate() == nameSurrogate) return;
      // Each delegate-backed setter follows the same order: return on an equal value, call
      // modifying(true), then write the delegate. A no-op write therefore never marks the element
      // modified.
      modifying(true);
      ((RsExternalSchema)myDelegate).setNameSurrogate(nameSurrogate);
    }

    @Override
    public boolean isNameScripted() {
      return ((RsExternalSchema)myDelegate).isNameScripted();
    }

    @Override
    public void setNameScripted(boolean nameScripted) {
      if (((RsExternalSchema)myDelegate).isNameScripted() == nameScripted) return;
      modifying(true);
      ((RsExternalSchema)myDelegate).setNameScripted(nameScripted);
    }

    @Override
    public boolean isNameQuoted() {
      return ((RsExternalSchema)myDelegate).isNameQuoted();
    }

    @Override
    public void setNameQuoted(boolean nameQuoted) {
      if (((RsExternalSchema)myDelegate).isNameQuoted() == nameQuoted) return;
      modifying(true);
      ((RsExternalSchema)myDelegate).setNameQuoted(nameQuoted);
    }

    @Override
    public @Nullable String getComment() {
      return ((RsExternalSchema)myDelegate).getComment();
    }

    @Override
    public void setComment(@Nullable String comment) {
      // eq handles null on either side, so writing null over null also returns early.
      if (eq(((RsExternalSchema)myDelegate).getComment(), comment)) return;
      modifying(true);
      ((RsExternalSchema)myDelegate).setComment(comment);
    }

    @Override
    public boolean isOutdated() {
      return ((RsExternalSchema)myDelegate).isOutdated();
    }

    @Override
    public void setOutdated(boolean outdated) {
      if (((RsExternalSchema)myDelegate).isOutdated() == outdated) return;
      modifying(true);
      ((RsExternalSchema)myDelegate).setOutdated(outdated);
    }

    public boolean isSubstituted() {
      return mySubstituted;
    }

    public void setSubstituted(boolean substituted) {
      if (mySubstituted == substituted) return;
      // This is the only setter that calls modifying(false). The flag lives in this element rather
      // than the delegate, so exportProperties and importProperties never carry it.
      modifying(false);
      mySubstituted = substituted;
      // This is called after the field is assigned, so the utility sees the new value.
      RsGeneratedModelUtil.setSubstituted(this);
    }

    @Override
    public long getStateNumber() {
      return ((RsExternalSchema)myDelegate).getStateNumber();
    }

    @Override
    public void setStateNumber(long stateNumber) {
      if (((RsExternalSchema)myDelegate).getStateNumber() == stateNumber) return;
      modifying(true);
      ((RsExternalSchema)myDelegate).setStateNumber(stateNumber);
    }

    @Override
    public @Nullable String getOwner() {
      return ((RsExternalSchema)myDelegate).getOwner();
    }

    @Override
    public void setOwner(@Nullable String owner) {
      if (eq(((RsExternalSchema)myDelegate).getOwner(), owner)) return;
      modifying(true);
      ((RsExternalSchema)myDelegate).setOwner(owner);
    }

    @Override
    public boolean isFaceless() {
      return ((RsExternalSchema)myDelegate).isFaceless();
    }

    @Override
    public void setFaceless(boolean faceless) {
      if (((RsExternalSchema)myDelegate).isFaceless() == faceless) return;
      modifying(true);
      ((RsExternalSchema)myDelegate).setFaceless(faceless);
    }

    @Override
    public int getIntrospectionVersion() {
      return ((RsExternalSchema)myDelegate).getIntrospectionVersion();
    }

    @Override
    public void setIntrospectionVersion(int introspectionVersion) {
      if (((RsExternalSchema)myDelegate).getIntrospectionVersion() == introspectionVersion) return;
      modifying(true);
      ((RsExternalSchema)myDelegate).setIntrospectionVersion(introspectionVersion);
    }

    @Override
    public @Nullable Date getIntrospectionTimestamp() {
      return ((RsExternalSchema)myDelegate).getIntrospectionTimestamp();
    }

    @Override
    public void setIntrospectionTimestamp(@Nullable Date introspectionTimestamp) {
      if (eq(((RsExternalSchema)myDelegate).getIntrospectionTimestamp(), introspectionTimestamp)) return;
      modifying(true);
      ((RsExternalSchema)myDelegate).setIntrospectionTimestamp(introspectionTimestamp);
    }

    @Override
    public long getIntrospectionStateNumber() {
      return ((RsExternalSchema)myDelegate).getIntrospectionStateNumber();
    }

    @Override
    public void setIntrospectionStateNumber(long introspectionStateNumber) {
      if (((RsExternalSchema)myDelegate).getIntrospectionStateNumber() == introspectionStateNumber) return;
      modifying(true);
      ((RsExternalSchema)myDelegate).setIntrospectionStateNumber(introspectionStateNumber);
    }

    @Override
    public boolean isCurrent() {
      return ((RsExternalSchema)myDelegate).isCurrent();
    }

    @Override
    public void setCurrent(boolean current) {
      if (((RsExternalSchema)myDelegate).isCurrent() == current) return;
      modifying(true);
      ((RsExternalSchema)myDelegate).setCurrent(current);
    }

    @Override
    public @Nullable String getDatabaseName() {
      return ((RsExternalSchema)myDelegate).getDatabaseName();
    }

    @Override
    public void setDatabaseName(@Nullable String databaseName) {
      if (eq(((RsExternalSchema)myDelegate).getDatabaseName(), databaseName)) return;
      modifying(true);
      ((RsExternalSchema)myDelegate).setDatabaseName(databaseName);
    }

    @Override
    public @Nullable String getIamRole() {
      return ((RsExternalSchema)myDelegate).getIamRole();
    }

    @Override
    public void setIamRole(@Nullable String iamRole) {
      if (eq(((RsExternalSchema)myDelegate).getIamRole(), iamRole)) return;
      modifying(true);
      ((RsExternalSchema)myDelegate).setIamRole(iamRole);
    }

    @Override
    public @Nullable String getUri() {
      return ((RsExternalSchema)myDelegate).getUri();
    }

    @Override
    public void setUri(@Nullable String uri) {
      if (eq(((RsExternalSchema)myDelegate).getUri(), uri)) return;
      modifying(true);
      ((RsExternalSchema)myDelegate).setUri(uri);
    }

    @Override
    public @Nullable String getPort() {
      return ((RsExternalSchema)myDelegate).getPort();
    }

    @Override
    public void setPort(@Nullable String port) {
      if (eq(((RsExternalSchema)myDelegate).getPort(), port)) return;
      modifying(true);
      ((RsExternalSchema)myDelegate).setPort(port);
    }

    @Override
    public @Nullable String getRegion() {
      return ((RsExternalSchema)myDelegate).getRegion();
    }

    @Override
    public void setRegion(@Nullable String region) {
      if (eq(((RsExternalSchema)myDelegate).getRegion(), region)) return;
      modifying(true);
      ((RsExternalSchema)myDelegate).setRegion(region);
    }

    @Override
    public int getSchemaKind() {
      return ((RsExternalSchema)myDelegate).getSchemaKind();
    }

    @Override
    public void setSchemaKind(int schemaKind) {
      if (((RsExternalSchema)myDelegate).getSchemaKind() == schemaKind) return;
      modifying(true);
      ((RsExternalSchema)myDelegate).setSchemaKind(schemaKind);
    }

  }

}
