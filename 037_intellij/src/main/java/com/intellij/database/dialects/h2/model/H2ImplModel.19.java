package com.intellij.database.dialects.h2.model;
import com.intellij.database.Dbms;
import com.intellij.database.model.BaseModel;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicDatabase;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicNamespace;
import com.intellij.database.model.basic.BasicRoot;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.families.ModNamingFamily;
import com.intellij.database.model.meta.BasicMetaModel;
import com.intellij.database.model.meta.BasicMetaObject;
import com.intellij.database.util.Casing;
import com.intellij.database.util.Version;
import com.intellij.util.Functions;
import com.intellij.util.containers.JBIterable;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Model of an H2 data source: a root element that owns a naming family of databases, with root
 * properties kept in a delegate.
 */
public final class H2ImplModel extends BaseModel implements H2Model {
  public static final BasicMetaModel META = new BasicMetaModel(Dbms.H2, LightRoot.META, H2Model.class);

  /**
   * Root of the H2 model tree; its only child family is the databases, so DATABASE is the one kind
   * that familyOf, getFamilyKinds and getFamilies expose.
   */
  static final class Root extends BaseRoot<H2Root> implements H2Root {
    H2ImplModel myModel;
    private final BaseNamingFamily<? extends H2Database, Database> myDatabases;

    private Root(@NotNull H2ImplModel model) {
      super();
      myModel = model;
      // The family builds its elements with Database::new and is created once here, so
      // getDatabases always returns this same instance.
      myDatabases = new BaseNamingFamily<>(this, ObjectKind.DATABASE, Database::new);
    }

    @Override
    public @Nullable BaseSingletonFamily<H2Root, Root> getParentFamily() {
      // The root is not a member of any family, so there is no parent family to return.
      return null;
    }

    @Override
    public @Nullable BasicElement getDasParent() {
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
    public @NotNull H2ImplModel getModel() {
      return myModel;
    }

    @Override
    public @NotNull JBIterable<? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      return H2GeneratedModelUtil.getDasChildren((BasicModElement) this, kind);
    }

    @Override
    public @NotNull JBIterable<? extends BasicModElement> getChildren() {
      // Flattens each family into its elements; with the single databases family this yields all
      // databases in family order.
      return JBIterable.from(getFamilies()).flatten(Functions.id());
    }

    @Override
    public @NotNull List<ObjectKind> getFamilyKinds() {
      return Collections.singletonList(ObjectKind.DATABASE);
    }

    @Override
    public @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      return Collections.singletonList(myDatabases);
    }

    public boolean hasChildren() {
      return !myDatabases.isEmpty();
    }

    @Override
    public @Nullable String getRealName() {
      return H2GeneratedModelUtil.getRealName(this);
    }

    public @Nullable String getNaturalName() {
      return H2GeneratedModelUtil.getNaturalName(this);
    }

    @Override
    public @NotNull String identity() {
      return identity(true);
    }

    @Override
    public @NotNull Iterable<? extends BasicElement> getPredecessors() {
      return H2GeneratedModelUtil.getPredecessors(this);
    }

    public @NotNull String calculateDisplayOrder() {
      return H2GeneratedModelUtil.calculateDisplayOrder(this);
    }

    public @NotNull String identity(boolean includingSurrogate) {
      return H2GeneratedModelUtil.identity((BasicRoot) this, includingSurrogate);
    }

    public @NotNull String getDisplayName() {
      return H2GeneratedModelUtil.getDisplayName(this);
    }

    @Override
    public @NotNull BasicMetaObject<?> getMetaObject() {
      return LightRoot.META;
    }

    @Override
    public @NotNull ObjectKind getKind() {
      return ObjectKind.ROOT;
    }

    @Override
    public boolean isAutoCreated() {
      return H2GeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public boolean isElementSurrogate() {
      return H2GeneratedModelUtil.isElementSurrogate(this);
    }

    @Override
    public @NotNull ModNamingFamily<? extends H2Database> getDatabases() {
      return myDatabases;
    }

    @Override
    public @Nullable BaseFamily<?, ?> familyOf(@NotNull ObjectKind kind) {
      // Any kind other than DATABASE, including ROOT itself, gets null.
      if (kind == ObjectKind.DATABASE) return myDatabases;
      return null;
    }

    @Override
    public BasicDatabase getDatabase() {
      BasicElement parent = getParent();
      // Resolves the database through the parent and returns null when there is none.
      return parent != null ? parent.getDatabase() : null;
    }

    @Override
    public boolean isOutdated() {
      return myDelegate.isOutdated();
    }

    @Override
    public void setOutdated(boolean outdated) {
      // The setters return early when the value is unchanged, so modifying(true) runs only for a
      // real change and a same-value set never marks the model as modified.
      if (myDelegate.isOutdated() == outdated) return;
      // modifying(true) is called before the delegate is written, so the change is announced
      // before the new value is stored.
      modifying(true);
      myDelegate.setOutdated(outdated);
    }

    @Override
    public @Nullable Version getServerVersion() {
      return myDelegate.getServerVersion();
    }

    @Override
    public void setServerVersion(@Nullable Version serverVersion) {
      // eq is used here rather than equals because both the stored version and the new one may be
      // null.
      if (eq(myDelegate.getServerVersion(), serverVersion)) return;
      modifying(true);
      myDelegate.setServerVersion(serverVersion);
    }

    @Override
    public @NotNull Dbms getDbms() {
      return myDelegate.getDbms();
    }

    @Override
    public void setDbms(@NotNull Dbms dbms) {
      if (myDelegate.getDbms().equals(dbms)) return;
      modifying(true);
      myDelegate.setDbms(dbms);
    }

    @Override
    public @NotNull Casing getDefaultCasing() {
      // Every H2 root reports upper casing regardless of what was set, because setDefaultCasing
      // stores nothing.
      return BasicNamespace.UPPER_CASING;
    }

    @Override
    public void setDefaultCasing(@NotNull Casing defaultCasing) {
      // the casing is fixed, so the value is ignored
    }
  }
}
