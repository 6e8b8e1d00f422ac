package com.intellij.database.dialects.db2.model;
import com.intellij.database.Dbms;
import com.intellij.database.model.BaseModel;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicIdentifiedElement;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicNamespace;
import com.intellij.database.model.basic.BasicRoot;
import com.intellij.database.model.basic.BasicSchema;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.families.ModNamingFamily;
import com.intellij.database.model.families.ModNamingIdentifyingFamily;
import com.intellij.database.model.meta.BasicMetaModel;
import com.intellij.database.model.meta.BasicMetaObject;
import com.intellij.database.util.Casing;
import com.intellij.database.util.Version;
import com.intellij.util.Functions;
import com.intellij.util.containers.JBIterable;

import gnu.trove.TLongObjectHashMap;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class Db2ImplModel extends BaseModel implements Db2Model {
  public static final BasicMetaModel META = new BasicMetaModel(Dbms.DB2_LUW, LightRoot.META, Db2Model.class);

  static final class Root extends BaseRoot<Db2Root> implements Db2Root {

    Db2ImplModel myModel;

    private final BaseNamingFamily<? extends Db2Schema, Schema> mySchemas;
    private final BaseNamingIdentifyingFamily<? extends Db2Role, Role> myRoles;
    private final BaseNamingFamily<? extends Db2User, User> myUsers;

    @Override
    public @NotNull ObjectKind getKind() {
      return ObjectKind.ROOT;
    }

    private Root(@NotNull Db2ImplModel model) {
      super();
      myModel = model;

      // Each family is created with this root as its owner, so the families exist as soon as the
      // constructor returns.
      mySchemas = new BaseNamingFamily<>(this, ObjectKind.SCHEMA, Schema::new);
      myRoles = new BaseNamingIdentifyingFamily<>(this, ObjectKind.ROLE, Role::new);
      myUsers = new BaseNamingFamily<>(this, ObjectKind.USER, User::new);
    }

    @Override
    public @Nullable BaseSingletonFamily<Db2Root, Root> getParentFamily() {
      return null;
    }

    @Override
    public @Nullable BasicElement getDasParent() {
      return getParent();
    }

    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      ((Db2Root) myDelegate).exportProperties(consumer);
    }

    @Override
    public void importProperties(@NotNull Map<String, String> _properties) {
      ((Db2Root) myDelegate).importProperties(_properties);
    }

    @Override
    public @NotNull Db2ImplModel getModel() {
      return myModel;
    }

    @Override
    public @NotNull JBIterable<@NotNull ? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      return Db2GeneratedModelUtil.getDasChildren(this, kind);
    }
    @Override
    public @NotNull JBIterable<@NotNull ? extends BasicModElement> getChildren() {
      // Children come family by family, in getFamilies order: schemas, then roles, then users.
      return JBIterable.from(getFamilies()).flatten(Functions.id());
    }



    @Override
    public @NotNull List<ObjectKind> getFamilyKinds() {
      // Keep this list in step with getFamilies and familyOf: same kinds, same order.
      return Arrays.asList(ObjectKind.SCHEMA, ObjectKind.ROLE, ObjectKind.USER);
    }

    @Override
    public @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      return Arrays.asList(mySchemas, myRoles, myUsers);
    }

    public boolean hasChildren() {
      return !mySchemas.isEmpty() || !myRoles.isEmpty() || !myUsers.isEmpty();
    }

    @Override
    public @Nullable String getRealName() {
      return Db2GeneratedModelUtil.getRealName(this);
    }

    public @Nullable String getNaturalName() {
      return Db2GeneratedModelUtil.getNaturalName(this);
    }

    @Override
    public @NotNull String identity() {
      // Surrogate elements are included by default.
      return identity(true);
    }

    @Override
    public @NotNull Iterable<? extends BasicElement> getPredecessors() {
      return Db2GeneratedModelUtil.getPredecessors(this);
    }

    @Override
    public @NotNull boolean isElementSurrogate() {
      return Db2GeneratedModelUtil.isElementSurrogate(this);
    }

    public @NotNull String calculateDisplayOrder() {
      return Db2GeneratedModelUtil.calculateDisplayOrder(this);
    }

    public @NotNull String identity(boolean includingSurrogate) {
      return Db2GeneratedModelUtil.identity((BasicRoot) this, includingSurrogate);
    }

    public @NotNull String getDisplayName() {
      return Db2GeneratedModelUtil.getDisplayName(this);
    }

    public boolean isSubstituted() {
      return false;
    }

    public void setSubstituted(boolean substituted) {
    }

    @Override
    public boolean isCurrent() {
      return true;
    }

    @Override
    public void setCurrent(boolean current) {
    }

    @Override
    public @NotNull Casing getDefaultCasing() {
      return BasicNamespace.UPPER_CASING;
    }

    public void setDefaultCasing(@NotNull Casing defaultCasing) {
    }

    @Override
    public boolean isAutoCreated() {
      return Db2GeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public @Nullable BasicSchema getSchema() {
      // The root sits above schemas, so it has no schema of its own and is its own database.
      return null;
    }

    @Override
    public @NotNull Root getDatabase() {
      return this;
    }

    @Override
    public @NotNull BasicMetaObject getMetaObject() {
      return LightRoot.META;
    }

    @Override
    public @NotNull ModNamingFamily<? extends Db2Schema> getSchemas() {
      return mySchemas;
    }

    @Override
    public @NotNull ModNamingIdentifyingFamily<? extends Db2Role> getRoles() {
      return myRoles;
    }

    @Override
    public @NotNull ModNamingFamily<? extends Db2User> getUsers() {
      return myUsers;
    }


    @Override
    public @SuppressWarnings("rawtypes") @Nullable BaseFamily<?, ?> familyOf(final @NotNull ObjectKind kind) {
      // Only these three kinds have a family under the root; any other kind gives null.
      if (kind == ObjectKind.SCHEMA) return mySchemas;
      if (kind == ObjectKind.ROLE) return myRoles;
      if (kind == ObjectKind.USER) return myUsers;
      return null;
    }

    @Override
    public boolean isOutdated() {
      return ((Db2Root) myDelegate).isOutdated();
    }
    @Override
    public void setOutdated(boolean outdated) {
      // Setting the value it already holds returns before modifying(true), so a no-op write does
      // not mark the model modified. modifying(true) runs before the delegate changes.
      if (((Db2Root) myDelegate).isOutdated() == outdated) return;
      modifying(true);
      ((Db2Root) myDelegate).setOutdated(outdated);
    }

    @Override
    public @Nullable Version getServerVersion() {
      return ((Db2Root) myDelegate).getServerVersion();
    }
    @Override
    public void setServerVersion(@Nullable Version serverVersion) {
      // eq compares the versions, so a repeated equal version, or null over null, is not reported
      // as a modification.
      if (eq(((Db2Root) myDelegate).getServerVersion(), serverVersion)) return;
      modifying(true);
      ((Db2Root) myDelegate).setServerVersion(serverVersion);
    }

    @Override
    public @NotNull Dbms getDbms() {
      return ((Db2Root) myDelegate).getDbms();
    }
    @Override
    public void setDbms(@NotNull Dbms dbms) {
      // Same guard as setOutdated: an equal Dbms returns before modifying(true) runs.
      if (((Db2Root) myDelegate).getDbms().equals(dbms)) return;
      modifying(true);
      ((Db2Root) myDelegate).setDbms(dbms);
    }

    /**
     * Elements whose id is Long.MIN_VALUE are never indexed, so findIdentifiedElement cannot reach
     * them. A repeated id replaces the element stored earlier under it.
     */
    void registerIdentifiedElement(long objectId, @NotNull BasicIdentifiedElement identifiedElement) {
      if (objectId != Long.MIN_VALUE) {
        myIdentifiedElements.put(objectId, identifiedElement);
      }
    }

    private final TLongObjectHashMap<BasicIdentifiedElement> myIdentifiedElements = new TLongObjectHashMap<>();

    /**
     * Same rule as registration: the Long.MIN_VALUE id is skipped, and removing an id that was
     * never registered leaves the map unchanged.
     */
    void deregisterIdentifiedElement(long objectId) {
      if (objectId != Long.MIN_VALUE) {
        myIdentifiedElements.remove(objectId);
      }
    }

    @Override
    public @Nullable BasicIdentifiedElement findIdentifiedElement(long objectId) {
      // Returns null for any id not currently registered, including Long.MIN_VALUE.
      BasicIdentifiedElement identifiedElement = myIdentifiedElements.get(objectId);
      return identifiedElement;
    }

  }
}
