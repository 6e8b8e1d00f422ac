package com.intellij.database.dialects.redshift.model;
import com.intellij.database.dialects.postgresbase.model.properties.PgAclItem;
import com.intellij.database.model.BaseModel;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicIdentifiedElement;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicNamedElement;
import com.intellij.database.model.basic.BasicSchema;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.families.ModNamingIdentifyingFamily;
import com.intellij.util.Functions;
import com.intellij.util.containers.JBIterable;

import gnu.trove.TLongObjectHashMap;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class RsImplModel extends BaseModel implements RsModel {

  /**
   * Wraps an RsDatabase delegate. Most properties are read from and written to the delegate, while
   * the child families and the object-id map are owned here. Setters return early when the value
   * is unchanged, so modifying is only signalled on a real change.
   */
  static final class Database extends BaseRegularNamedElement<RsDatabase> implements RsDatabase {
    @Override public @NotNull ObjectKind getKind() {
      return ObjectKind.DATABASE;
    }

    /**
     * Child families are built before registration, so the element is fully populated when it
     * becomes findable by id.
     */
    private Database(@NotNull BaseFamily<RsDatabase, Database> parentFamily, @Nullable RsDatabase delegate) {
      super(parentFamily, delegate);
      mySchemas = new BaseNamingIdentifyingFamily<>(this, ObjectKind.SCHEMA, Schema::new);
      myExternalSchemas = new BaseNamingIdentifyingFamily<>(this, ObjectKind.EXTERNAL_SCHEMA, ExternalSchema::new);
      myLanguages = new BaseNamingIdentifyingFamily<>(this, ObjectKind.LANGUAGE, Language::new);
      // Registers this database in its own id map, since getDatabase() returns this. A delegate
      // whose id is Long.MIN_VALUE is not tracked until setObjectId assigns a real id.
      getDatabase().registerIdentifiedElement(getObjectId(), this);
    }

    /**
     * The parent family of a database is always owned by the model root.
     */
    @Override public @NotNull Root getParent() {
      //noinspection ConstantConditions
      return (Root)getParentFamily().owner;
    }

    @Override public @NotNull BaseNamingIdentifyingFamily<RsDatabase, Database> getParentFamily() {
      //noinspection unchecked
      return (BaseNamingIdentifyingFamily<RsDatabase, Database>)super.getParentFamily();
    }

    private boolean mySubstituted = false;

    @Override public @NotNull BasicElement getDasParent() {
      return getParent();
    }

    @Override public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      myDelegate.exportProperties(consumer);
    }

    @Override public void importProperties(@NotNull Map<String, String> _properties) {
      myDelegate.importProperties(_properties);
    }

    @Override public @NotNull RsImplModel getModel() {
      return getParent().getModel();
    }

    @Override public @NotNull JBIterable<? extends @NotNull BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      return RsGeneratedModelUtil.getDasChildren(this, kind);
    }

    @Override public @NotNull JBIterable<? extends @NotNull BasicModElement> getChildren() {
      return JBIterable.from(getFamilies()).flatten(Functions.<ModFamily<? extends BasicModElement>>id());
    }

    /**
     * This order must match getFamilies() and the kinds handled in familyOf; children are iterated
     * schemas first, then external schemas, then languages.
     */
    @Override public @NotNull List<ObjectKind> getFamilyKinds() {
      return Arrays.asList(ObjectKind.SCHEMA, ObjectKind.EXTERNAL_SCHEMA, ObjectKind.LANGUAGE);
    }

    @Override public @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      return Arrays.asList(mySchemas, myExternalSchemas, myLanguages);
    }

    public boolean hasChildren() {
      // True if any of the three families holds at least one element.
      return !mySchemas.isEmpty() || !myExternalSchemas.isEmpty() || !myLanguages.isEmpty();
    }

    @Override public @Nullable String getRealName() {
      return RsGeneratedModelUtil.getRealName((BasicNamedElement)this);
    }

    @Override public @Nullable String getNaturalName() {
      return RsGeneratedModelUtil.getNaturalName((BasicNamedElement)this);
    }

    @Override public @NotNull String identity() {
      return identity(true);
    }

    @Override public @NotNull Iterable<? extends BasicElement> getPredecessors() {
      return RsGeneratedModelUtil.getPredecessors((BasicElement)this);
    }

    @Override public @NotNull boolean isElementSurrogate() {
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

    @Override public boolean isAutoCreated() {
      return RsGeneratedModelUtil.getAutoCreated(this);
    }

    /**
     * A database sits above the schema level, so it has no owning schema.
     */
    @Override public @Nullable BasicSchema getSchema() {
      return null;
    }

    /**
     * A database is its own database, so id lookups for elements beneath it resolve to the map in
     * this instance.
     */
    @Override public @NotNull Database getDatabase() {
      return this;
    }

    private final BaseNamingIdentifyingFamily<? extends RsSchema, Schema> mySchemas;

    @Override public @NotNull ModNamingIdentifyingFamily<? extends RsSchema> getSchemas() {
      return mySchemas;
    }

    private final BaseNamingIdentifyingFamily<? extends RsExternalSchema, ExternalSchema> myExternalSchemas;

    @Override public @NotNull ModNamingIdentifyingFamily<? extends RsExternalSchema> getExternalSchemas() {
      return myExternalSchemas;
    }

    private final BaseNamingIdentifyingFamily<? extends RsLanguage, Language> myLanguages;

    @Override public @NotNull ModNamingIdentifyingFamily<? extends RsLanguage> getLanguages() {
      return myLanguages;
    }

    @Override public @Nullable BaseFamily<?, ?> familyOf(@NotNull ObjectKind kind) {
      if (kind == ObjectKind.SCHEMA) return mySchemas;
      if (kind == ObjectKind.EXTERNAL_SCHEMA) return myExternalSchemas;
      if (kind == ObjectKind.LANGUAGE) return myLanguages;
      return null;
    }

    @Override public long getObjectId() {
      return myDelegate.getObjectId();
    }

    @Override public void setObjectId(long objectId) {
      // Deregistration must use the old id and happen before the delegate changes, and
      // registration must follow it. Otherwise the map keeps a stale key that still resolves to
      // this element.
      if (myDelegate.getObjectId() == objectId) return;
      modifying(true);
      Database database = getDatabase();
      database.deregisterIdentifiedElement(getObjectId());
      myDelegate.setObjectId(objectId);
      database.registerIdentifiedElement(getObjectId(), this);
    }

    @Override public @NotNull String getName() {
      return myDelegate.getName();
    }

    @Override public void setName(@NotNull String name) {
      if (myDelegate.getName().equals(name)) return;
      modifying(true);
      // The old name is captured before the delegate is updated, so handleRename receives the
      // previous name rather than the new one.
      String oldName = getName();
      myDelegate.setName(name);
      RsGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override public boolean isNameSurrogate() {
      return myDelegate.isNameSurrogate();
    }

    @Override public void setNameSurrogate(boolean nameSurrogate) {
      if (myDelegate.isNameSurrogate() == nameSurrogate) return;
      modifying(true);
      myDelegate.setNameSurrogate(nameSurrogate);
    }

    @Override public boolean isNameScripted() {
      return myDelegate.isNameScripted();
    }

    @Override public void setNameScripted(boolean nameScripted) {
      if (myDelegate.isNameScripted() == nameScripted) return;
      modifying(true);
      myDelegate.setNameScripted(nameScripted);
    }

    @Override public boolean isNameQuoted() {
      return myDelegate.isNameQuoted();
    }

    @Override public void setNameQuoted(boolean nameQuoted) {
      if (myDelegate.isNameQuoted() == nameQuoted) return;
      modifying(true);
      myDelegate.setNameQuoted(nameQuoted);
    }

    @Override public @Nullable String getComment() {
      return myDelegate.getComment();
    }

    @Override public void setComment(@Nullable String comment) {
      // eq treats two nulls as equal, so clearing an already absent comment does not mark the
      // element modified.
      if (eq(myDelegate.getComment(), comment)) return;
      modifying(true);
      myDelegate.setComment(comment);
    }

    @Override public boolean isOutdated() {
      return myDelegate.isOutdated();
    }

    @Override public void setOutdated(boolean outdated) {
      if (myDelegate.isOutdated() == outdated) return;
      modifying(true);
      myDelegate.setOutdated(outdated);
    }

    public boolean isSubstituted() {
      return mySubstituted;
    }

    public void setSubstituted(boolean substituted) {
      if (mySubstituted == substituted) return;
      // Unlike the other setters, this passes false to modifying. The flag lives only in this
      // wrapper, not in the delegate, so exportProperties never emits it.
      modifying(false);
      mySubstituted = substituted;
      RsGeneratedModelUtil.setSubstituted(this);
    }

    @Override public @NotNull List<PgAclItem> getAcl() {
      return myDelegate.getAcl();
    }

    @Override public void setAcl(@Nullable List<PgAclItem> acl) {
      // Only the case where both lists are empty is skipped. A non-empty list is always written
      // and marks the element modified, even if it equals the current ACL.
      if (acl.isEmpty() && myDelegate.getAcl().isEmpty()) return;
      modifying(true);
      myDelegate.setAcl(acl);
    }

    @Override public void setAcl(PgAclItem... acl) {
      // Wraps the varargs in a list view; calling with no arguments gives an empty list, which is
      // skipped when the ACL is already empty.
      setAcl(Arrays.asList(acl));
    }

    @Override public @Nullable String getOwner() {
      return myDelegate.getOwner();
    }

    @Override public void setOwner(@Nullable String owner) {
      if (eq(myDelegate.getOwner(), owner)) return;
      modifying(true);
      myDelegate.setOwner(owner);
    }

    @Override public boolean isFaceless() {
      return myDelegate.isFaceless();
    }

    @Override public void setFaceless(boolean faceless) {
      if (myDelegate.isFaceless() == faceless) return;
      modifying(true);
      myDelegate.setFaceless(faceless);
    }

    @Override public long getIntrospectionStateNumber() {
      return myDelegate.getIntrospectionStateNumber();
    }

    @Override public void setIntrospectionStateNumber(long introspectionStateNumber) {
      if (myDelegate.getIntrospectionStateNumber() == introspectionStateNumber) return;
      modifying(true);
      myDelegate.setIntrospectionStateNumber(introspectionStateNumber);
    }

    @Override public boolean isCurrent() {
      return myDelegate.isCurrent();
    }

    @Override public void setCurrent(boolean current) {
      if (myDelegate.isCurrent() == current) return;
      modifying(true);
      myDelegate.setCurrent(current);
    }

    void registerIdentifiedElement(long objectId, @NotNull BasicIdentifiedElement identifiedElement) {
      // elements without an assigned object id are not tracked
      if (objectId != Long.MIN_VALUE) {
        // A second element registered under the same id replaces the first; the map keeps one
        // element per id.
        myIdentifiedElements.put(objectId, identifiedElement);
      }
    }

    private final TLongObjectHashMap<BasicIdentifiedElement> myIdentifiedElements = new TLongObjectHashMap<>();

    void deregisterIdentifiedElement(long objectId) {
      if (objectId != Long.MIN_VALUE) {
        myIdentifiedElements.remove(objectId);
      }
    }

    @Override public @Nullable BasicIdentifiedElement findIdentifiedElement(long objectId) {
      // Returns null for any id never registered, including Long.MIN_VALUE, which register never
      // stores.
      return myIdentifiedElements.get(objectId);
    }
  }
}
