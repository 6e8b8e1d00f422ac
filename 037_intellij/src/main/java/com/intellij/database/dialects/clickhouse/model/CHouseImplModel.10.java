package com.intellij.database.dialects.clickhouse.model;
import com.intellij.database.Dbms;
import com.intellij.database.model.BaseModel;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicNamespace;
import com.intellij.database.model.basic.BasicRoot;
import com.intellij.database.model.basic.BasicSchema;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.families.ModNamingFamily;
import com.intellij.database.model.meta.BasicMetaModel;
import com.intellij.database.model.meta.BasicMetaObject;
import com.intellij.database.util.Casing;
import com.intellij.database.util.Version;
import com.intellij.util.Functions;
import com.intellij.util.containers.JBIterable;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class CHouseImplModel extends BaseModel implements CHouseModel {
  public static final BasicMetaModel META = new BasicMetaModel(Dbms.CLICKHOUSE, LightRoot.META, CHouseModel.class);

  static final class Root extends BaseRoot<CHouseRoot> implements CHouseRoot {
    private final BaseNamingFamily<? extends CHouseSchema, Schema> mySchemas;
    private final BaseNamingFamily<? extends CHouseRoutine, Routine> myRoutines;
    private final BaseNamingFamily<? extends CHouseUser, User> myUsers;
    private final BaseNamingFamily<? extends CHouseRole, Role> myRoles;

    /**
     * Families are created once here and never replaced, so getFamilies, familyOf and hasChildren
     * always see the same four instances.
     */
    private Root(@NotNull CHouseImplModel model) {
      myModel = model;
      mySchemas = new BaseNamingFamily<>(this, ObjectKind.SCHEMA, Schema::new);
      myRoutines = new BaseNamingFamily<>(this, ObjectKind.ROUTINE, Routine::new);
      myUsers = new BaseNamingFamily<>(this, ObjectKind.USER, User::new);
      myRoles = new BaseNamingFamily<>(this, ObjectKind.ROLE, Role::new);
    }

    @Override
    public @Nullable BaseSingletonFamily<CHouseRoot, Root> getParentFamily() {
      // The root heads the tree and belongs to no family, so there is no parent family to return.
      return null;
    }


    @Override
    public @Nullable BasicElement getDasParent() {
      return getParent();
    }

    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      ((CHouseRoot) myDelegate).exportProperties(consumer);
    }

    @Override
    public void importProperties(@NotNull Map<String, String> _properties) {
      ((CHouseRoot) myDelegate).importProperties(_properties);
    }

    CHouseImplModel myModel;


    @Override
    public @NotNull CHouseImplModel getModel() {
      return myModel;
    }

    @Override
    public @NotNull JBIterable<@NotNull ? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      return CHouseGeneratedModelUtil.getDasChildren(this, kind);
    }

    @Override
    public @NotNull JBIterable<@NotNull ? extends BasicModElement> getChildren() {
      // Children are listed family by family in getFamilies order, so all schemas come before
      // routines, users and roles.
      return JBIterable.from(getFamilies()).flatten(Functions.id());
    }

    @Override
    public @NotNull List<ObjectKind> getFamilyKinds() {
      // Must stay in the same order as getFamilies; callers may pair the two lists by index.
      return Arrays.asList(ObjectKind.SCHEMA, ObjectKind.ROUTINE, ObjectKind.USER, ObjectKind.ROLE);
    }

    @Override
    public @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      return Arrays.asList(mySchemas, myRoutines, myUsers, myRoles);
    }


    public boolean hasChildren() {
      // True as soon as any of the four families holds an element; an empty root answers false.
      return !mySchemas.isEmpty() || !myRoutines.isEmpty() || !myUsers.isEmpty() || !myRoles.isEmpty();
    }


    @Override
    public @Nullable String getRealName() {
      return CHouseGeneratedModelUtil.getRealName(this);
    }

    @Nullable
    public String getNaturalName() {
      return CHouseGeneratedModelUtil.getNaturalName(this);
    }

    @Override
    public @NotNull String identity() {
      return identity(true);
    }

    @Override
    public @NotNull Iterable<? extends BasicElement> getPredecessors() {
      return CHouseGeneratedModelUtil.getPredecessors(this);
    }

    @Override
    public boolean isElementSurrogate() {
      return CHouseGeneratedModelUtil.isElementSurrogate(this);
    }

    @NotNull
    public String calculateDisplayOrder() {
      return CHouseGeneratedModelUtil.calculateDisplayOrder(this);
    }

    public @NotNull String identity(boolean includingSurrogate) {
      return CHouseGeneratedModelUtil.identity((BasicRoot) this, includingSurrogate);
    }

    public @NotNull String getDisplayName() {
      return CHouseGeneratedModelUtil.getDisplayName(this);
    }

    /**
     * The root is never substituted; the setter below accepts a value and discards it.
     */
    public boolean isSubstituted() {
      return false;
    }

    public void setSubstituted(boolean substituted) {
    }

    /**
     * The root always counts as current, whatever is passed to setCurrent.
     */
    @Override
    public boolean isCurrent() {
      return true;
    }

    @Override
    public void setCurrent(boolean current) {
    }

    @Override
    @NotNull
    public Casing getDefaultCasing() {
      // Names directly under the root are matched with exact casing, and setDefaultCasing cannot
      // change that.
      return BasicNamespace.EXACT_CASING;
    }

    public void setDefaultCasing(@NotNull Casing defaultCasing) {
    }

    @Override
    public boolean isAutoCreated() {
      return CHouseGeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public @Nullable BasicSchema getSchema() {
      // A root sits above schemas, so it has no schema of its own.
      return null;
    }


    @Override
    public @NotNull Root getDatabase() {
      // The root is its own database, so lookups climbing the tree stop here.
      return this;
    }

    @Override
    public @NotNull ObjectKind getKind() {
      return ObjectKind.ROOT;
    }

    @Override
    public @NotNull BasicMetaObject getMetaObject() {
      return LightRoot.META;
    }


    @Override
    public @NotNull ModNamingFamily<? extends CHouseSchema> getSchemas() {
      return mySchemas;
    }

    @Override
    public @NotNull ModNamingFamily<? extends CHouseRoutine> getRoutines() {
      return myRoutines;
    }

    @Override
    public @NotNull ModNamingFamily<? extends CHouseUser> getUsers() {
      return myUsers;
    }

    @Override
    public @NotNull ModNamingFamily<? extends CHouseRole> getRoles() {
      return myRoles;
    }


    @Override
    public @Nullable BaseFamily<?, ?> familyOf(@NotNull ObjectKind kind) {
      if (kind == ObjectKind.SCHEMA) return mySchemas;
      if (kind == ObjectKind.ROUTINE) return myRoutines;
      if (kind == ObjectKind.USER) return myUsers;
      if (kind == ObjectKind.ROLE) return myRoles;
      return null;
    }

    @Override
    public boolean isOutdated() {
      return ((CHouseRoot) myDelegate).isOutdated();
    }

    @Override
    public void setOutdated(boolean outdated) {
      // An unchanged value returns early so that modifying(true) is not called and the model is
      // not marked changed for a no-op write.
      if (((CHouseRoot) myDelegate).isOutdated() == outdated) return;
      // modifying(true) runs before the delegate changes, so the write is registered while the old
      // value is still in place.
      modifying(true);
      ((CHouseRoot) myDelegate).setOutdated(outdated);
    }

    @Override
    public @Nullable Version getServerVersion() {
      return ((CHouseRoot) myDelegate).getServerVersion();
    }

    @Override
    public void setServerVersion(@Nullable Version serverVersion) {
      // eq is used because both versions may be null; setting null over null is a no-op.
      if (CHouseImplModel.eq(((CHouseRoot) myDelegate).getServerVersion(), serverVersion)) return;
      modifying(true);
      ((CHouseRoot) myDelegate).setServerVersion(serverVersion);
    }

    @Override
    public @NotNull Dbms getDbms() {
      return ((CHouseRoot) myDelegate).getDbms();
    }

    @Override
    public void setDbms(@NotNull Dbms dbms) {
      // Dbms is not nullable here, so equals is called on the current value directly; an equal
      // value skips modifying(true).
      if (((CHouseRoot) myDelegate).getDbms().equals(dbms)) return;
      modifying(true);
      ((CHouseRoot) myDelegate).setDbms(dbms);
    }

  }
}
