package com.intellij.database.dialects.h2.model;

import com.intellij.database.model.BaseModel;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicIdentifiedElement;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicNamedElement;
import com.intellij.database.model.basic.BasicSchema;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.families.ModNamingFamily;
import com.intellij.database.model.families.ModNamingIdentifyingFamily;
import com.intellij.util.Functions;
import com.intellij.util.containers.JBIterable;

import gnu.trove.TLongObjectHashMap;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class H2ImplModel extends BaseModel implements H2Model {
  /**
   * Model wrapper for an H2 database that owns the schema, user, role and collation families;
   * names and flags are read from and written to the delegate.
   */
  static final class Database
    extends BaseModel.BaseRegularNamedElement<H2Database>
    implements H2Database {
    private final BaseModel.BaseNamingFamily<? extends H2Schema, Schema> mySchemas;
    private final BaseModel.BaseNamingIdentifyingFamily<? extends H2User, User> myUsers;
    private final BaseModel.BaseNamingIdentifyingFamily<? extends H2Role, Role> myRoles;
    private final BaseModel.BaseNamingFamily<? extends H2Collation, Collation> myCollations;

    @NotNull
    @Override
    public ObjectKind getKind() {
      return ObjectKind.DATABASE;
    }

    private Database(@NotNull BaseModel.BaseFamily<H2Database, Database> parentFamily, @Nullable H2Database delegate) {
      super(parentFamily, delegate);
      // Each family is created with this database as owner and a constructor reference that builds
      // its elements.
      mySchemas = new BaseModel.BaseNamingFamily<H2Schema, Schema>(this, ObjectKind.SCHEMA, H2ImplModel.Schema::new);
      myUsers = new BaseModel.BaseNamingIdentifyingFamily<H2User, User>(this, ObjectKind.USER, H2ImplModel.User::new);
      myRoles = new BaseModel.BaseNamingIdentifyingFamily<H2Role, Role>(this, ObjectKind.ROLE, H2ImplModel.Role::new);
      myCollations = new BaseModel.BaseNamingFamily<H2Collation, Collation>(this, ObjectKind.COLLATION, H2ImplModel.Collation::new);
    }

    @Override
    @NotNull
    public Root getParent() {
      // The parent family's owner is always the Root, since databases are created only inside the
      // root's database family.
      @SuppressWarnings("unchecked") Root _result = (Root)getParentFamily().owner;
      return _result;
    }

    @Override
    @NotNull
    public BaseModel.BaseNamingFamily<H2Database, Database> getParentFamily() {
      //noinspection unchecked
      return (BaseModel.BaseNamingFamily<H2Database, Database>)super.getParentFamily();
    }

    @Override
    @NotNull
    public BasicElement getDasParent() {
      return getParent();
    }

    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      ((H2Database)myDelegate).exportProperties(consumer);
    }

    @Override
    public void importProperties(@NotNull Map<String,String> _properties) {
      ((H2Database)myDelegate).importProperties(_properties);
    }

    @NotNull
    @Override
    public H2ImplModel getModel() {
      return getParent().getModel();
    }

    @NotNull
    @Override
    public JBIterable<? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      return H2GeneratedModelUtil.getDasChildren(this, kind);
    }

    @NotNull
    @Override
    public JBIterable<? extends BasicModElement> getChildren() {
      // Children are all elements of all four families, in the order returned by getFamilies.
      return JBIterable.from(getFamilies()).flatten(Functions.id());
    }

    @NotNull
    @Override
    public List<ObjectKind> getFamilyKinds() {
      // Must list the same kinds, in the same order, as getFamilies and familyOf.
      return Arrays.asList(ObjectKind.SCHEMA, ObjectKind.USER, ObjectKind.ROLE, ObjectKind.COLLATION);
    }

    @NotNull
    @Override
    public List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      return Arrays.asList(mySchemas, myUsers, myRoles, myCollations);
    }

    public boolean hasChildren() {
      // True when at least one of the four families holds an element.
      return !mySchemas.isEmpty() || !myUsers.isEmpty() || !myRoles.isEmpty() || !myCollations.isEmpty();
    }

    @Nullable
    @Override
    public String getRealName() {
      return H2GeneratedModelUtil.getRealName((BasicNamedElement)this);
    }

    @Nullable
    @Override
    public String getNaturalName() {
      return H2GeneratedModelUtil.getNaturalName((BasicNamedElement)this);
    }

    @NotNull
    @Override
    public String identity() {
      return identity(true);
    }

    @NotNull
    @Override
    public Iterable<? extends BasicElement> getPredecessors() {
      return H2GeneratedModelUtil.getPredecessors((BasicElement)this);
    }

    @NotNull
    @Override
    public boolean isElementSurrogate() {
      return H2GeneratedModelUtil.isElementSurrogate(this);
    }

    @NotNull
    public String calculateDisplayOrder() {
      return H2GeneratedModelUtil.calculateDisplayOrder((BasicElement)this);
    }

    @NotNull
    public String identity(boolean includingSurrogate) {
      return H2GeneratedModelUtil.identity((BasicElement)this, includingSurrogate);
    }

    @NotNull
    public String getDisplayName() {
      return H2GeneratedModelUtil.getDisplayName(this);
    }

    @Nullable
    @Override
    public String getComment() {
      return H2GeneratedModelUtil.getComment(this);
    }

    @Override
    public void setComment(@Nullable String comment) {
      H2GeneratedModelUtil.setComment(this, comment);
    }

    @Override
    public boolean isAutoCreated() {
      return H2GeneratedModelUtil.getAutoCreated(this);
    }

    @Nullable
    @Override
    public BasicSchema getSchema() {
      // A database sits above schemas, so it has no schema of its own.
      return null;
    }

    @NotNull
    @Override
    public Database getDatabase() {
      return this;
    }

    @NotNull
    @Override
    public ModNamingFamily<? extends H2Schema> getSchemas() {
      return mySchemas;
    }

    @NotNull
    @Override
    public ModNamingIdentifyingFamily<? extends H2User> getUsers() {
      return myUsers;
    }

    @NotNull
    @Override
    public ModNamingIdentifyingFamily<? extends H2Role> getRoles() {
      return myRoles;
    }

    @NotNull
    @Override
    public ModNamingFamily<? extends H2Collation> getCollations() {
      return myCollations;
    }

    @Nullable
    @Override
    public BaseModel.BaseFamily<?, ?> familyOf(@SuppressWarnings("NullableProblems") @NotNull ObjectKind kind) {
      // Returns null for any kind other than the four families this database owns.
      if (kind == ObjectKind.SCHEMA) return mySchemas;
      if (kind == ObjectKind.USER) return myUsers;
      if (kind == ObjectKind.ROLE) return myRoles;
      if (kind == ObjectKind.COLLATION) return myCollations;
      return null;
    }

    @Override
    @NotNull
    public String getName() {
      return ((H2Database)myDelegate).getName();
    }

    @Override
    public void setName(@NotNull String name) {
      // An unchanged name returns before modifying(true), so setting the same name neither marks
      // the model modified nor triggers rename handling.
      if (((H2Database)myDelegate).getName().equals(name)) return;
      modifying(true);
      // The old name must be read before the delegate is updated, because handleRename receives it
      // after the new name is in place.
      String oldName = getName();

      ((H2Database)myDelegate).setName(name);
      H2GeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameSurrogate() {return ((H2Database)myDelegate).isNameSurrogate();}

    @Override
    public void setNameSurrogate(boolean nameSurrogate) {
      // Each setter below returns early when the value is unchanged, so modifying(true) runs only
      // on a real change.
      if (((H2Database)myDelegate).isNameSurrogate() == nameSurrogate) return;
      modifying(true);
      ((H2Database)myDelegate).setNameSurrogate(nameSurrogate);
    }

    @Override
    public boolean isNameScripted() {return ((H2Database)myDelegate).isNameScripted();}

    @Override
    public void setNameScripted(boolean nameScripted) {
      if (((H2Database)myDelegate).isNameScripted() == nameScripted) return;
      modifying(true);
      ((H2Database)myDelegate).setNameScripted(nameScripted);
    }

    @Override
    public boolean isNameQuoted() {return ((H2Database)myDelegate).isNameQuoted();}

    @Override
    public void setNameQuoted(boolean nameQuoted) {
      if (((H2Database)myDelegate).isNameQuoted() == nameQuoted) return;
      modifying(true);
      ((H2Database)myDelegate).setNameQuoted(nameQuoted);
    }

    @Override
    public boolean isOutdated() {return ((H2Database)myDelegate).isOutdated();}

    @Override
    public void setOutdated(boolean outdated) {
      if (((H2Database)myDelegate).isOutdated() == outdated) return;
      modifying(true);
      ((H2Database)myDelegate).setOutdated(outdated);
    }

    private boolean mySubstituted = false;

    public boolean isSubstituted() {return mySubstituted;}

    public void setSubstituted(boolean substituted) {
      // Unlike the delegate-backed flags, this flag lives in the wrapper itself and calls
      // modifying(false) rather than modifying(true).
      if (mySubstituted == substituted) return;
      modifying(false);
      mySubstituted = substituted;
      H2GeneratedModelUtil.setSubstituted(this);
    }

    @Override
    public boolean isCurrent() {return ((H2Database)myDelegate).isCurrent();}

    @Override
    public void setCurrent(boolean current) {
      if (((H2Database)myDelegate).isCurrent() == current) return;
      modifying(true);
      ((H2Database)myDelegate).setCurrent(current);
    }

    void registerIdentifiedElement(long objectId, @NotNull BasicIdentifiedElement identifiedElement) {
      // Long.MIN_VALUE marks an element with no object id, so it is never stored; otherwise every
      // unidentified element would share one map slot and overwrite the last.
      if (objectId == Long.MIN_VALUE) return;
      myIdentifiedElements.put(objectId, identifiedElement);
    }

    /**
     * Index from object id to element within this database; a second element registered under the
     * same id replaces the first.
     */
    private final TLongObjectHashMap<BasicIdentifiedElement> myIdentifiedElements = new TLongObjectHashMap<>();

    void deregisterIdentifiedElement(long objectId) {
      // Mirrors the guard in registerIdentifiedElement: ids equal to Long.MIN_VALUE were never
      // stored, so there is nothing to remove.
      if (objectId == Long.MIN_VALUE) return;
      myIdentifiedElements.remove(objectId);
    }

    @Nullable
    @Override
    public BasicIdentifiedElement findIdentifiedElement(long objectId) {
      // Returns null for an unregistered id, including Long.MIN_VALUE, since that id is never put
      // into the map.
      return myIdentifiedElements.get(objectId);
    }
  }

}
