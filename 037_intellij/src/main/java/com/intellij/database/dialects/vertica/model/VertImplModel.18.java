package com.intellij.database.dialects.vertica.model;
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
import com.intellij.database.model.families.ModNamingIdentifyingFamily;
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

public final class VertImplModel extends BaseModel implements VertModel {
  /**
   * The Vertica meta model is keyed on LightRoot.META, and getMetaObject returns that same object.
   */
  public static final BasicMetaModel META = new BasicMetaModel(Dbms.VERTICA, LightRoot.META, VertModel.class);

  static final class Root extends BaseModel.BaseRoot<VertRoot> implements VertRoot {
    
    VertImplModel myModel;

    private final BaseModel.BaseNamingIdentifyingFamily<? extends VertDatabase, Database> myDatabases;

    @NotNull
    @Override
    public ObjectKind getKind() {
      ObjectKind kind = ObjectKind.ROOT;
      if (kind == null) $$$reportNull$$$0(0);
      return kind;
    }

    private Root(@NotNull VertImplModel model) {
      super();
      if (model == null) $$$reportNull$$$0(1);
      
      myModel = model;
      // Database::new is the factory that the family uses to create its members.
      myDatabases = new BaseNamingIdentifyingFamily<>(this, ObjectKind.DATABASE, Database::new);
    }

    /**
     * The root sits at the top, so it belongs to no parent family.
     */
    @Override
    public @Nullable BaseSingletonFamily<VertRoot, Root> getParentFamily() {
      return null;
    }

    @Nullable
    @Override
    public BasicElement getDasParent() {
      return getParent();
    }

    /**
     * The properties live in myDelegate, which must implement VertRoot, or the cast throws
     * ClassCastException. The same holds for every method below that casts myDelegate.
     */
    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      if (consumer == null) {
        $$$reportNull$$$0(2);
      }

      ((VertRoot) myDelegate).exportProperties(consumer);
    }

    @Override
    public void importProperties(@NotNull Map<String, String> _properties) {
      if (_properties == null) {
        $$$reportNull$$$0(3);
      }

      ((VertRoot) myDelegate).importProperties(_properties);
    }

    @NotNull
    @Override
    public VertImplModel getModel() {
      VertImplModel myModel = this.myModel;
      if (myModel == null) $$$reportNull$$$0(4);
      return myModel;
    }

    @NotNull
    @Override
    public JBIterable<@NotNull ? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      JBIterable<@NotNull ? extends BasicModElement> iterable = VertGeneratedModelUtil.getDasChildren((BasicModElement) this, kind);
      if (iterable == null) {
        $$$reportNull$$$0(5);
      }
      return iterable;
    }

    @Override
    public @NotNull JBIterable<@NotNull ? extends BasicModElement> getChildren() {
      // Flattening the family list means the children are exactly the databases.
      JBIterable<@NotNull ? extends BasicModElement> iterable = JBIterable.from(getFamilies()).flatten(Functions.id());
      if (iterable == null) {
        $$$reportNull$$$0(6);
      }
      return iterable;
    }

    /**
     * This must stay aligned with getFamilies: one DATABASE entry for the one myDatabases family.
     */
    @Override
    public @NotNull List<ObjectKind> getFamilyKinds() {
      List<ObjectKind> list = Collections.singletonList(ObjectKind.DATABASE);
      if (list == null) {
        $$$reportNull$$$0(7);
      }
      return list;
    }

    /**
     * getChildren and hasChildren are built from this single family.
     */
    @Override
    public @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      List<? extends ModFamily<? extends BasicModElement>> list = Collections.singletonList(myDatabases);
      if (list == null) {
        $$$reportNull$$$0(8);
      }
      return list;
    }

    /**
     * This reads myDatabases directly, so it matches getChildren being empty.
     */
    public boolean hasChildren() {
      return !myDatabases.isEmpty();
    }

    @Override
    public @Nullable String getRealName() {
      
      return VertGeneratedModelUtil.getRealName(this);
    }

    
    @Nullable
    public String getNaturalName() {
      return VertGeneratedModelUtil.getNaturalName(this);
    }

    /**
     * Surrogates are included by default.
     */
    @Override
    public @NotNull String identity() {
      String s = identity(true);
      if (s == null) $$$reportNull$$$0(9);
      return s;
    }

    @NotNull
    @Override
    public Iterable<? extends BasicElement> getPredecessors() {
      JBIterable<? extends BasicElement> predecessors = VertGeneratedModelUtil.getPredecessors(this);
      if (predecessors == null) $$$reportNull$$$0(10);
      return predecessors;
    }

    @Override
    @NotNull
    public boolean isElementSurrogate() {
      return VertGeneratedModelUtil.isElementSurrogate(this);
    }

    @NotNull
    public String calculateDisplayOrder() {
      String s = VertGeneratedModelUtil.calculateDisplayOrder(this);
      if (s == null) $$$reportNull$$$0(11);
      return s;
    }

    public @NotNull String identity(boolean includingSurrogate) {
      String s = VertGeneratedModelUtil.identity((BasicRoot) this, includingSurrogate);
      if (s == null) $$$reportNull$$$0(12);
      return s;
    }

    @NotNull
    public String getDisplayName() {
      String displayName = VertGeneratedModelUtil.getDisplayName(this);
      if (displayName == null) $$$reportNull$$$0(13);
      return displayName;
    }

    @Override
    public @NotNull Casing getDefaultCasing() {
      Casing casing = BasicNamespace.MIXED_CASING;
      if (casing == null) {
        $$$reportNull$$$0(14);
      }
      return casing;
    }

    /**
     * The casing is fixed: getDefaultCasing always returns MIXED_CASING. The argument here is only
     * null-checked.
     */
    @Override
    public void setDefaultCasing(@NotNull Casing defaultCasing) {
      if (defaultCasing == null) {
        $$$reportNull$$$0(15);
      }
      
    }

    @Override
    public boolean isAutoCreated() {
      return VertGeneratedModelUtil.getAutoCreated(this);
    }

    /**
     * Without a parent this is null, and a root normally has none.
     */
    @Override
    public BasicDatabase getDatabase() {
      BasicElement parent = getParent();
      return parent != null ? parent.getDatabase() : null;
    }

    @Override
    public @NotNull BasicMetaObject getMetaObject() {
      BasicMetaObject object = LightRoot.META;
      if (object == null) $$$reportNull$$$0(16);
      return object;
    }

    @Override
    public @NotNull ModNamingIdentifyingFamily<? extends VertDatabase> getDatabases() {
      BaseModel.BaseNamingIdentifyingFamily<? extends VertDatabase, Database> myDatabases = this.myDatabases;
      if (myDatabases == null) $$$reportNull$$$0(17);
      return myDatabases;
    }

    /**
     * DATABASE is the only kind this root owns. Every other kind yields null.
     */
    @Override
    public @Nullable BaseModel.BaseFamily<?, ?> familyOf(@NotNull ObjectKind kind) {
      if (kind == null) {
        $$$reportNull$$$0(18);
      }
      
      if (kind == ObjectKind.DATABASE) {
        return myDatabases;
      }
      return null;
    }

    @Override
    public boolean isOutdated() {
      return ((VertRoot) myDelegate).isOutdated();
    }

    @Override
    public void setOutdated(boolean outdated) {
      // An unchanged value returns early, so modifying(true) is reached only for a real change and
      // always before the delegate is written.
      if (((VertRoot) myDelegate).isOutdated() == outdated) {
        return;
      }

      modifying(true);
      ((VertRoot) myDelegate).setOutdated(outdated);
    }

    @Override
    public @Nullable Version getServerVersion() {
      return ((VertRoot) myDelegate).getServerVersion();
    }

    @Override
    public void setServerVersion(@Nullable Version serverVersion) {
      // Versions are compared with eq, so both values may be null. Setting null over null does not
      // count as a change.
      if (eq(((VertRoot) myDelegate).getServerVersion(), serverVersion)) {
        return;
      }

      modifying(true);
      ((VertRoot) myDelegate).setServerVersion(serverVersion);
    }

    @Override
    public @NotNull Dbms getDbms() {
      Dbms dbms = ((VertRoot) myDelegate).getDbms();
      if (dbms == null) {
        $$$reportNull$$$0(19);
      }
      return dbms;
    }

    @Override
    public void setDbms(@NotNull Dbms dbms) {
      if (dbms == null) {
        $$$reportNull$$$0(20);
      }

      // As in the other setters, an equal value skips modifying(true).
      if (((VertRoot) myDelegate).getDbms().equals(dbms)) {
        return;
      }

      modifying(true);
      ((VertRoot) myDelegate).setDbms(dbms);
    }

    // Throws for a null argument of a @NotNull parameter or a null result of a @NotNull method.
    private static void $$$reportNull$$$0(int i) {
      String s;
      switch (i) {
        case 1:
        case 2:
        case 3:
        case 15:
        case 18:
        case 20:
          s = "Argument for @NotNull parameter '%s' of %s.%s must not be null";
          break;
        default:
          s = "@NotNull method %s.%s must not return null";
          break;
      }
      int argCount;
      switch (i) {
        case 1:
        case 2:
        case 3:
        case 15:
        case 18:
        case 20:
          argCount = 3;
          break;
        default:
          argCount = 2;
          break;
      }
      Object[] args = new Object[argCount];
      switch (i) {
        case 1:
          args[0] = "model";
          break;
        case 2:
          args[0] = "consumer";
          break;
        case 3:
          args[0] = "_properties";
          break;
        case 15:
          args[0] = "defaultCasing";
          break;
        case 18:
          args[0] = "kind";
          break;
        case 20:
          args[0] = "dbms";
          break;
        default:
          args[0] = "com/intellij/database/dialects/vertica/model/VertImplModel$Root";
          break;
      }
      switch (i) {
        case 1:
        case 2:
        case 3:
        case 15:
        case 18:
        case 20:
          args[1] = "com/intellij/database/dialects/vertica/model/VertImplModel$Root";
          break;
        case 4:
          args[1] = "getModel";
          break;
        case 5:
          args[1] = "getDasChildren";
          break;
        case 6:
          args[1] = "getChildren";
          break;
        case 7:
          args[1] = "getFamilyKinds";
          break;
        case 8:
          args[1] = "getFamilies";
          break;
        case 9:
        case 12:
          args[1] = "identity";
          break;
        case 10:
          args[1] = "getPredecessors";
          break;
        case 11:
          args[1] = "calculateDisplayOrder";
          break;
        case 13:
          args[1] = "getDisplayName";
          break;
        case 14:
          args[1] = "getDefaultCasing";
          break;
        case 16:
          args[1] = "getMetaObject";
          break;
        case 17:
          args[1] = "getDatabases";
          break;
        case 19:
          args[1] = "getDbms";
          break;
        // Index 0 falls through to here, so the null check in getKind reports that method.
        default:
          args[1] = "getKind";
          break;
      }
      switch (i) {
        case 1:
          args[2] = "<init>";
          break;
        case 2:
          args[2] = "exportProperties";
          break;
        case 3:
          args[2] = "importProperties";
          break;
        case 15:
          args[2] = "setDefaultCasing";
          break;
        case 18:
          args[2] = "familyOf";
          break;
        case 20:
          args[2] = "setDbms";
          break;
        default:
          break;
      }
      String message = String.format(s, args);
      RuntimeException e;
      switch (i) {
        case 1:
        case 2:
        case 3:
        case 15:
        case 18:
        case 20:
          e = new IllegalArgumentException(message);
          break;
        default:
          e = new IllegalStateException(message);
          break;
      }
      throw e;
    }
  }

}
