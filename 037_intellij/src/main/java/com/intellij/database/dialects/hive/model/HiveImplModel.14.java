package com.intellij.database.dialects.hive.model;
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

public final class HiveImplModel extends BaseModel implements HiveModel {
  public static final BasicMetaModel META = new BasicMetaModel(Dbms.HIVE, LightRoot.META, HiveModel.class);
  /**
   * Root state such as outdated flag, server version and Dbms lives in myDelegate, which is cast
   * to HiveRoot on every access.
   */
  static final class Root extends BaseRoot<HiveRoot> implements HiveRoot {
    HiveImplModel myModel;
    private final BaseNamingFamily<? extends HiveSchema, Schema> mySchemas;
    private final BaseNamingFamily<? extends HiveRole, Role> myRoles;
    private final BaseNamingFamily<? extends HiveMacro, Macro> myMacros;
    private final BaseNamingFamily<? extends HiveFunction, Function> myFunctions;
    /**
     * The families are given this root as owner, so the families belong to this instance.
     */
    private Root(@NotNull HiveImplModel model) {
      myModel = model;
      mySchemas = new BaseNamingFamily<>(this, ObjectKind.SCHEMA, Schema::new);
      myRoles = new BaseNamingFamily<>(this, ObjectKind.ROLE, Role::new);
      myMacros = new BaseNamingFamily<>(this, ObjectKind.MACRO, Macro::new);
      myFunctions = new BaseNamingFamily<>(this, ObjectKind.ROUTINE, Function::new);
    }
    @Override
    public @Nullable BaseSingletonFamily<HiveRoot, Root> getParentFamily() {
      return null;
    }
    @Override
    public @Nullable BasicElement getDasParent() {
      return getParent();
    }
    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      ((HiveRoot)myDelegate).exportProperties(consumer);
    }
    @Override
    public void importProperties(@NotNull Map<String, String> _properties) {
      ((HiveRoot)myDelegate).importProperties(_properties);
    }
    @Override
    public @NotNull HiveImplModel getModel() {
      return myModel;
    }
    @Override
    public @NotNull JBIterable<@NotNull ? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      return HiveGeneratedModelUtil.getDasChildren(this, kind);
    }
    @Override
    public @NotNull JBIterable<@NotNull ? extends BasicModElement> getChildren() {
      // Children come out family by family: schemas, then roles, macros and functions.
      return JBIterable.from(getFamilies()).flatten(Functions.id());
    }
    @Override
    public @NotNull List<ObjectKind> getFamilyKinds() {
      // Must list kinds in the same order as getFamilies, position for position, or the two lists
      // will disagree.
      return Arrays.asList(ObjectKind.SCHEMA, ObjectKind.ROLE, ObjectKind.MACRO, ObjectKind.ROUTINE);
    }
    @Override
    public @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      return Arrays.asList(mySchemas, myRoles, myMacros, myFunctions);
    }
    public boolean hasChildren() {
      return !mySchemas.isEmpty() || !myRoles.isEmpty() || !myMacros.isEmpty() || !myFunctions.isEmpty();
    }
    @Override
    public @Nullable String getRealName() {
      return HiveGeneratedModelUtil.getRealName(this);
    }
    public @Nullable String getNaturalName() {
      return HiveGeneratedModelUtil.getNaturalName(this);
    }
    /**
     * The no-argument form includes the surrogate part of the identity.
     */
    @Override
    public @NotNull String identity() {
      return identity(true);
    }
    @Override
    public @NotNull Iterable<? extends BasicElement> getPredecessors() {
      return HiveGeneratedModelUtil.getPredecessors(this);
    }
    @Override
    public boolean isElementSurrogate() {
      return HiveGeneratedModelUtil.isElementSurrogate(this);
    }

    @Override
    public @NotNull Dbms getDbms() {
      return ((HiveRoot)myDelegate).getDbms();
    }

    public @NotNull String calculateDisplayOrder() {
      return HiveGeneratedModelUtil.calculateDisplayOrder(this);
    }
    public @NotNull String identity(boolean includingSurrogate) {
      return HiveGeneratedModelUtil.identity((BasicRoot)this, includingSurrogate);
    }
    public @NotNull String getDisplayName() {
      return HiveGeneratedModelUtil.getDisplayName(this);
    }
    /**
     * Substitution is not tracked here: the getter is always false and the setter ignores its
     * argument.
     */
    public boolean isSubstituted() {
      return false;
    }
    public void setSubstituted(boolean substituted) {}
    /**
     * The root always reports itself as current; setCurrent has no effect.
     */
    @Override
    public boolean isCurrent() {
      return true;
    }
    @Override
    public void setCurrent(boolean current) {}
    /**
     * Casing is fixed to lower case; setDefaultCasing ignores its argument.
     */
    @Override
    public @NotNull Casing getDefaultCasing() {
      return BasicNamespace.LOWER_CASING;
    }
    public void setDefaultCasing(@NotNull Casing defaultCasing) {
    }
    @Override
    public boolean isAutoCreated() {
      return HiveGeneratedModelUtil.getAutoCreated(this);
    }
    @Override
    public @Nullable BasicSchema getSchema() {
      return null;
    }
    /**
     * The root serves as its own database and has no schema.
     */
    @Override
    public @NotNull Root getDatabase() {
      return this;
    }

    @Override
    public @NotNull ObjectKind getKind() {
      return ObjectKind.ROOT;
    }

    @Override public @NotNull BasicMetaObject getMetaObject() {
      return LightRoot.META;
    }

    @Override public @NotNull ModNamingFamily<? extends HiveSchema> getSchemas() {
      return mySchemas;
    }

    @Override public @NotNull ModNamingFamily<? extends HiveRole> getRoles() {
      return myRoles;
    }

    @Override public @NotNull ModNamingFamily<? extends HiveMacro> getMacros() {
      return myMacros;
    }

    @Override public @NotNull ModNamingFamily<? extends HiveFunction> getFunctions() {
      return myFunctions;
    }

    /**
     * Only the four kinds held by this root map to a family; any other kind, including ROOT
     * itself, yields null.
     */
    @Override public @Nullable BaseFamily<?, ?> familyOf(@NotNull ObjectKind kind) {
      if (kind == ObjectKind.SCHEMA) return mySchemas;
      if (kind == ObjectKind.ROLE) return myRoles;
      if (kind == ObjectKind.MACRO) return myMacros;
      if (kind == ObjectKind.ROUTINE) return myFunctions;
      return null;
    }

    @Override
    public boolean isOutdated() {
      return ((HiveRoot)myDelegate).isOutdated();
    }
    @Override
    public void setOutdated(boolean outdated) {
      // Equal values return early, so modifying(true) runs only on a real change, and always
      // before the delegate is written.
      if (((HiveRoot)myDelegate).isOutdated() == outdated) return;
      modifying(true);
      ((HiveRoot)myDelegate).setOutdated(outdated);
    }
    @Override
    public @Nullable Version getServerVersion() {
      return ((HiveRoot)myDelegate).getServerVersion();
    }
    @Override
    public void setServerVersion(@Nullable Version serverVersion) {
      // Same change-only rule as setOutdated; the old and new versions are compared with eq before
      // modifying(true) is called.
      if (eq(((HiveRoot)myDelegate).getServerVersion(), serverVersion)) return;
      modifying(true);
      ((HiveRoot)myDelegate).setServerVersion(serverVersion);
    }
    @Override
    public void setDbms(@NotNull Dbms dbms) {
      // Same change-only rule; the stored Dbms is compared with equals before modifying(true).
      if (((HiveRoot)myDelegate).getDbms().equals(dbms)) return;
      modifying(true);
      ((HiveRoot)myDelegate).setDbms(dbms);
    }
  }

}
