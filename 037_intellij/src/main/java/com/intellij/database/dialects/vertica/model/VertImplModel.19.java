package com.intellij.database.dialects.vertica.model;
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

public final class VertImplModel extends BaseModel implements VertModel {
  static final class Database extends BaseRegularNamedElement<VertDatabase> implements VertDatabase {
    private boolean mySubstituted = false;

    private final BaseNamingIdentifyingFamily<? extends VertSchema, Schema> mySchemas
      = new BaseNamingIdentifyingFamily<>(this, ObjectKind.SCHEMA, Schema::new);
    private final BaseNamingIdentifyingFamily<? extends VertHSchema, HSchema> myHSchemas
      = new BaseNamingIdentifyingFamily<>(this, ObjectKind.EXTERNAL_SCHEMA, HSchema::new);
    private final BaseNamingIdentifyingFamily<? extends VertUser, User> myUsers
      = new BaseNamingIdentifyingFamily<>(this, ObjectKind.USER, User::new);
    private final BaseNamingIdentifyingFamily<? extends VertRole, Role> myRoles
      = new BaseNamingIdentifyingFamily<>(this, ObjectKind.ROLE, Role::new);

    private Database(@NotNull BaseFamily<VertDatabase, Database> parentFamily,
                     @Nullable VertDatabase delegate) {
      super(parentFamily, delegate);
      // Instance field initializers run before this body, so the id index already exists here even
      // though it is declared further down. A Long.MIN_VALUE id leaves the database out of its own
      // index.
      getDatabase().registerIdentifiedElement(getObjectId(), this);
    }

    @Override
    public @NotNull Root getParent() {
      // Assumes every database family is owned by a Root; any other owner fails this cast.
      return (Root)getParentFamily().owner;
    }

    @Override
    public @NotNull BaseNamingIdentifyingFamily<VertDatabase, Database> getParentFamily() {
      return (BaseNamingIdentifyingFamily<VertDatabase, Database>)super.getParentFamily();
    }

    @Override
    public @NotNull ObjectKind getKind() {
      return ObjectKind.DATABASE;
    }

    @Override
    public @NotNull Database getDatabase() {
      return this;
    }

    @Override
    public @NotNull BasicElement getDasParent() {
      return getParent();
    }

    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      // Only delegate properties are exported and imported, so the substituted flag kept on this
      // wrapper is not among them.
      myDelegate.exportProperties(consumer);
    }

    @Override
    public void importProperties(@NotNull Map<String, String> _properties) {
      myDelegate.importProperties(_properties);
    }
    
    @Override
    public @NotNull VertImplModel getModel() {
      return getParent().getModel();
    }

    @Override
    public @NotNull JBIterable<? extends BasicModElement> getDasChildren(@Nullable ObjectKind _kind) {
      return VertGeneratedModelUtil.getDasChildren(this, _kind);
    }

    @Override
    public @NotNull JBIterable<? extends BasicModElement> getChildren() {
      // Yields schemas, external schemas, users, then roles, following the order of getFamilies().
      return JBIterable.from(getFamilies()).flatten(Functions.id());
    }

    @Override
    public @NotNull List<ObjectKind> getFamilyKinds() {
      // Must list the same kinds in the same order as getFamilies() and as those handled by
      // familyOf().
      return Arrays.asList(ObjectKind.SCHEMA, ObjectKind.EXTERNAL_SCHEMA, ObjectKind.USER, ObjectKind.ROLE);
    }

    @Override
    public @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      return Arrays.asList(mySchemas, myHSchemas, myUsers, myRoles);
    }

    public boolean hasChildren() {
      // Must cover the same four families as getFamilies(); a new family left out here would be
      // ignored.
      return !mySchemas.isEmpty() || !myHSchemas.isEmpty() || !myUsers.isEmpty() || !myRoles.isEmpty();
    }

    @Override
    public @Nullable String getRealName() {
      // The cast selects the BasicNamedElement overload of the utility method.
      return VertGeneratedModelUtil.getRealName((BasicNamedElement)this);
    }

    @Override
    public @Nullable String getNaturalName() {
      return VertGeneratedModelUtil.getNaturalName((BasicNamedElement)this);
    }

    @Override
    public @NotNull String identity() {
      // The no-argument identity includes surrogate information.
      return identity(true);
    }

    @Override
    public @NotNull Iterable<? extends BasicElement> getPredecessors() {
      return VertGeneratedModelUtil.getPredecessors((BasicElement)this);
    }

    @Override
    public boolean isElementSurrogate() {
      return VertGeneratedModelUtil.isElementSurrogate(this);
    }

    public @NotNull String calculateDisplayOrder() {
      return VertGeneratedModelUtil.calculateDisplayOrder((BasicElement)this);
    }

    public @NotNull String identity(boolean includingSurrogate) {
      return VertGeneratedModelUtil.identity((BasicElement)this, includingSurrogate);
    }

    public @NotNull String getDisplayName() {
      return VertGeneratedModelUtil.getDisplayName(this);
    }

    @Override
    public @Nullable String getComment() {
      return VertGeneratedModelUtil.getComment(this);
    }

    @Override
    public void setComment(@Nullable String _comment) {
      VertGeneratedModelUtil.setComment(this, _comment);
    }

    @Override
    public boolean isAutoCreated() {
      return VertGeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public @Nullable BasicSchema getSchema() {
      // A database sits above schemas, so it has no schema of its own.
      return null;
    }

    @Override
    public @NotNull ModNamingIdentifyingFamily<? extends VertSchema> getSchemas() {
      return mySchemas;
    }

    @Override
    public @NotNull ModNamingIdentifyingFamily<? extends VertHSchema> getHSchemas() {
      return myHSchemas;
    }

    @Override
    public @NotNull ModNamingIdentifyingFamily<? extends VertUser> getUsers() {
      return myUsers;
    }

    @Override
    public @NotNull ModNamingIdentifyingFamily<? extends VertRole> getRoles() {
      return myRoles;
    }

    @Override
    public @Nullable BaseFamily<?, ?> familyOf(@NotNull ObjectKind kind) {
      if (kind == ObjectKind.SCHEMA) return mySchemas;
      if (kind == ObjectKind.EXTERNAL_SCHEMA) return myHSchemas;
      if (kind == ObjectKind.USER) return myUsers;
      if (kind == ObjectKind.ROLE) return myRoles;
      // Kinds outside the four families, including DATABASE itself, have no family here.
      return null;
    }

    @Override
    public long getObjectId() {
      return myDelegate.getObjectId();
    }

    @Override
    public void setObjectId(long _objectId) {
      // An unchanged id returns before modifying() is called, so no change is recorded.
      if (myDelegate.getObjectId() == _objectId) return;

      modifying(true);
      Database database = getDatabase();
      // Deregister under the old id before the delegate changes; afterwards the stale key could no
      // longer be found and would remain in the index.
      database.deregisterIdentifiedElement(getObjectId());
      myDelegate.setObjectId(_objectId);
      database.registerIdentifiedElement(getObjectId(), this);
    }

    @Override
    public @NotNull String getName() {
      return myDelegate.getName();
    }

    @Override
    public void setName(@NotNull String _name) {
      if (myDelegate.getName().equals(_name)) return;

      modifying(true);
      // Read the name before the delegate is updated so handleRename receives the previous value.
      String oldName = getName();
      myDelegate.setName(_name);
      VertGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameSurrogate() {
      return myDelegate.isNameSurrogate();
    }

    @Override
    public void setNameSurrogate(boolean _surrogate) {
      if (myDelegate.isNameSurrogate() == _surrogate) return;

      modifying(true);
      myDelegate.setNameSurrogate(_surrogate);
    }

    @Override
    public boolean isNameScripted() {
      return myDelegate.isNameScripted();
    }

    @Override
    public void setNameScripted(boolean _scripted) {
      if (myDelegate.isNameScripted() == _scripted) return;

      modifying(true);
      myDelegate.setNameScripted(_scripted);
    }

    @Override
    public boolean isNameQuoted() {
      return myDelegate.isNameQuoted();
    }

    @Override
    public void setNameQuoted(boolean _quoted) {
      if (myDelegate.isNameQuoted() == _quoted) return;

      modifying(true);
      myDelegate.setNameQuoted(_quoted);
    }

    @Override
    public boolean isOutdated() {
      return myDelegate.isOutdated();
    }

    @Override
    public void setOutdated(boolean _outdated) {
      if (myDelegate.isOutdated() == _outdated) return;

      modifying(true);
      myDelegate.setOutdated(_outdated);
    }

    public boolean isSubstituted() {
      return mySubstituted;
    }

    public void setSubstituted(boolean v) {
      if (mySubstituted == v) return;

      // Unlike the delegate-backed setters, this passes false to modifying().
      modifying(false);
      mySubstituted = v;
      VertGeneratedModelUtil.setSubstituted(this);
    }

    @Override
    public boolean isCurrent() {
      return myDelegate.isCurrent();
    }

    @Override
    public void setCurrent(boolean _current) {
      if (myDelegate.isCurrent() == _current) return;

      modifying(true);
      myDelegate.setCurrent(_current);
    }

    // Long.MIN_VALUE stands for an element without an object id
    void registerIdentifiedElement(long _id, @NotNull BasicIdentifiedElement element) {
      // A second element with the same id replaces the first, so the last one registered wins.
      if (_id != Long.MIN_VALUE) myIdentifiedElements.put(_id, element);
    }

    private final TLongObjectHashMap<BasicIdentifiedElement> myIdentifiedElements = new TLongObjectHashMap<>();

    void deregisterIdentifiedElement(long _id) {
      // Removes whatever entry holds this id, even if another element registered it later.
      if (_id != Long.MIN_VALUE) myIdentifiedElements.remove(_id);
    }

    @Override
    public @Nullable BasicIdentifiedElement findIdentifiedElement(long _id) {
      // Returns null for unknown ids and for Long.MIN_VALUE, which is never stored.
      return myIdentifiedElements.get(_id);
    }
  }
}
