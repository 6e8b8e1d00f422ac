package com.intellij.database.dialects.clickhouse.model;
import com.intellij.database.Dbms;
import com.intellij.database.model.BaseModel;
import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicDatabase;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicSchema;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.families.ModNamingFamily;
import com.intellij.database.model.meta.BasicMetaModel;
import com.intellij.database.model.meta.BasicMetaObject;
import com.intellij.database.model.meta.BasicMetaProperty;
import com.intellij.database.model.meta.BasicMetaReference;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.util.containers.JBIterable;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Model implementation for the ClickHouse dialect. META ties the dialect to LightRoot.META, so the
 * element kinds it knows are the ones registered beneath that root.
 */
public final class CHouseImplModel extends BaseModel implements CHouseModel {
  public static final BasicMetaModel META = new BasicMetaModel(Dbms.CLICKHOUSE, LightRoot.META, CHouseModel.class);

  static final class LightRoot extends BaseModel.LightBaseRoot implements CHouseRoot {
    /**
     * Must stay index-aligned with _DEFAULTS: DBMS defaults to CLICKHOUSE, OUTDATED to false and
     * SERVER_VERSION to null. Adding a property means adding its default at the same position.
     */
    static final BasicMetaProperty<?>[] _PROPERTIES = new BasicMetaProperty[] {    DBMS, OUTDATED, SERVER_VERSION};
    static final Object[] _DEFAULTS = new Object[] {    Dbms.CLICKHOUSE, false, null};
    static final BasicMetaReference<CHouseRoot, ?>[] _REFERENCES = null;
    /**
     * The child metas listed here are the element kinds that can appear under the root: schemas,
     * routines, users and roles.
     */
    static BasicMetaObject<CHouseRoot> META = new BasicMetaObject<>(ObjectKind.ROOT, CHouseRoot.class, LightRoot::new, _PROPERTIES, _REFERENCES, _DEFAULTS, 7, new BasicMetaObject<?>[] {
      LightSchema.META,
      LightRoutine.META,
      LightUser.META,
      LightRole.META
    });

    @Override
    @NotNull
    public BasicMetaObject<CHouseRoot> getMetaObject() {
      // A null META here means static initialisation went wrong. It is reported through code 18,
      // which produces an IllegalStateException naming getMetaObject.
      BasicMetaObject basicMetaObject = META;
      if (basicMetaObject == null) $$$reportNull$$$0(18);
      return basicMetaObject;
    }

    private static void $$$reportNull$$$0(int i) {
      String s;
      switch (i) {
        case 13:
        case 15:
        case 16:
        case 17:
          s = "Argument for @NotNull parameter '%s' of %s.%s must not be null";
          break;
        default:
          s = "@NotNull method %s.%s must not return null";
          break;
      }
      int size;
      switch (i) {
        case 13:
        case 15:
        case 16:
        case 17:
          size = 3;
          break;
        default:
          size = 2;
          break;
      }
      Object[] args = new Object[size];
      switch (i) {
        case 13:
          args[0] = "defaultCasing";
          break;
        case 15:
          args[0] = "dbms";
          break;
        case 16:
          args[0] = "consumer";
          break;
        case 17:
          args[0] = "_properties";
          break;
        default:
          args[0] = "com/intellij/database/dialects/clickhouse/model/CHouseImplModel$LightRoot";
          break;
      }
      switch (i) {
        case 1:
          args[1] = "getFamilyKinds";
          break;
        case 2:
          args[1] = "getFamilies";
          break;
        case 3:
          args[1] = "getSchemas";
          break;
        case 4:
          args[1] = "getRoutines";
          break;
        case 5:
          args[1] = "getUsers";
          break;
        case 6:
          args[1] = "getRoles";
          break;
        case 7:
        case 10:
          args[1] = "identity";
          break;
        case 8:
          args[1] = "getPredecessors";
          break;
        case 9:
          args[1] = "calculateDisplayOrder";
          break;
        case 11:
          args[1] = "getDisplayName";
          break;
        case 12:
          args[1] = "getDefaultCasing";
          break;
        case 13:
        case 15:
        case 16:
        case 17:
          args[1] = "com/intellij/database/dialects/clickhouse/model/CHouseImplModel$LightRoot";
          break;
        case 14:
          args[1] = "getDbms";
          break;
        case 18:
          args[1] = "getMetaObject";
          break;
        default:
          args[1] = "getKind";
          break;
      }
      switch (i) {
        case 13:
          args[2] = "setDefaultCasing";
          break;
        case 15:
          args[2] = "setDbms";
          break;
        case 16:
          args[2] = "exportProperties";
          break;
        case 17:
          args[2] = "importProperties";
          break;
        default:
          break;
      }
      String message = String.format(s, args);
      RuntimeException e;
      switch (i) {
        case 13:
        case 15:
        case 16:
        case 17:
          e = new IllegalArgumentException(message);
          break;
        default:
          e = new IllegalStateException(message);
          break;
      }
      throw e;
    }

    /**
     * A role hangs directly off the root. It has no parent element, database, schema, families or
     * children.
     */
    static final class LightRole extends BaseModel.LightBaseRegularNamedElement implements CHouseRole {
      /**
       * Index-aligned with _DEFAULTS: the name defaults to NO_NAME and the four flags default to
       * false.
       */
      static final BasicMetaProperty<?>[] _PROPERTIES = new BasicMetaProperty[] {    LightRole.NAME, LightRole.NAME_QUOTED, LightRole.NAME_SCRIPTED, LightRole.NAME_SURROGATE, LightRole.OUTDATED};
      static final Object[] _DEFAULTS = new Object[] {    ModelConsts.NO_NAME, false, false, false, false};
      static final long _INTERNAL = 1;
      static final BasicMetaReference<CHouseRole, ?>[] _REFERENCES = null;
      static BasicMetaObject<CHouseRole> META = new BasicMetaObject<>(ObjectKind.ROLE, CHouseRole.class, LightRole::new, _PROPERTIES, _REFERENCES, _DEFAULTS, 1, null);

      @Override
      @NotNull
      public ObjectKind getKind() {
        ObjectKind kind = ObjectKind.ROLE;
        if (kind == null) $$$reportNull$$$0(0);
        return kind;
      }

      @Override
      @NotNull
      public BasicMetaObject<CHouseRole> getMetaObject() {
        BasicMetaObject basicMetaObject = META;
        if (basicMetaObject == null) $$$reportNull$$$0(10);
        return basicMetaObject;
      }

      /**
       * Returns null even though the role sits under the root. Code that walks up through
       * getParent stops at the role.
       */
      @Override
      @Nullable("null for root object")
      public Root getParent() {
        return null;
      }

      @Nullable
      @Override
      public ModNamingFamily<CHouseRole> getParentFamily() {
        return null;
      }

      @Override
      public BasicDatabase getDatabase() {
        return null;
      }

      @Override
      public BasicSchema getSchema() {
        return null;
      }

      @NotNull
      @Override
      public List<ObjectKind> getFamilyKinds() {
        // Roles own no child families, so this list and getFamilies are always empty.
        List list = Collections.emptyList();
        if (list == null) $$$reportNull$$$0(1);
        return list;
      }

      @NotNull
      @Override
      public List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
        List list = Collections.emptyList();
        if (list == null) $$$reportNull$$$0(2);
        return list;
      }

      @Override
      public @Nullable("null if NameSurrogate") String getRealName() {
        return CHouseGeneratedModelUtil.getRealName(this);
      }

      @Override
      public @Nullable("null if unknown") String getNaturalName() {
        return CHouseGeneratedModelUtil.getNaturalName(this);
      }

      /**
       * The no-argument form is identity(true), which always includes surrogate naming.
       */
      @Override
      @NotNull
      public String identity() {
        String string = identity(true);
        if (string == null) $$$reportNull$$$0(3);
        return string;
      }

      @Override
      @NotNull
      public Iterable<? extends BasicElement> getPredecessors() {
        JBIterable jBIterable = CHouseGeneratedModelUtil.getPredecessors(this);
        if (jBIterable == null) $$$reportNull$$$0(4);
        return jBIterable;
      }

      @NotNull
      public String calculateDisplayOrder() {
        String string = CHouseGeneratedModelUtil.calculateDisplayOrder(this);
        if (string == null) $$$reportNull$$$0(5);
        return string;
      }

      @NotNull
      public String identity(boolean surrogate) {
        String string = CHouseGeneratedModelUtil.identity(this, surrogate);
        if (string == null) $$$reportNull$$$0(6);
        return string;
      }

      @NotNull
      public String getDisplayName() {
        String string = CHouseGeneratedModelUtil.getDisplayName(this);
        if (string == null) $$$reportNull$$$0(7);
        return string;
      }

      @Override
      public @Nullable("null if no comment") String getComment() {
        return CHouseGeneratedModelUtil.getComment(this);
      }

      @Override
      public void setComment(@Nullable("null if no comment") String comment) {
        CHouseGeneratedModelUtil.setComment(this, comment);
      }

      @Override
      public boolean isElementSurrogate() {
        boolean bl = CHouseGeneratedModelUtil.isElementSurrogate(this);
        return bl;
      }

      @Override
      public boolean isAutoCreated() {
        boolean bl = CHouseGeneratedModelUtil.getAutoCreated(this);
        return bl;
      }

      public boolean hasChildren() {
        return false;
      }

      /**
       * Writes only values that differ from their defaults. A name equal to NO_NAME and flags that
       * are false are omitted. importProperties fills in those same defaults for missing keys, so
       * exporting and then importing restores the same state.
       */
      @Override
      public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
        // Code 8 makes the failure message name the consumer parameter of exportProperties.
        if (consumer == null) $$$reportNull$$$0(8);
        {
          String value = getName();
          // Both null and the NO_NAME placeholder count as "no name" and are left out of the
          // output.
          if (value != null && !eq(value, ModelConsts.NO_NAME)) {
            consumer.accept("Name", PropertyConverter.export(value));
          }
        }
        {
          boolean value = isNameSurrogate();
          if (value) {
            consumer.accept("NameSurrogate", PropertyConverter.export(value));
          }
        }
        {
          boolean value = isNameScripted();
          if (value) {
            consumer.accept("NameScripted", PropertyConverter.export(value));
          }
        }
        {
          boolean value = isNameQuoted();
          if (value) {
            consumer.accept("NameQuoted", PropertyConverter.export(value));
          }
        }
        {
          boolean value = isOutdated();
          if (value) {
            consumer.accept("Outdated", PropertyConverter.export(value));
          }
        }
      }

      /**
       * Every property is reset on import. A key missing from the map sets the property back to
       * its default rather than leaving the previous value. For example, importing an empty map
       * leaves the name as NO_NAME and all four flags false.
       */
      @Override
      public void importProperties(@NotNull Map<String, String> _properties) {
        // Code 9 makes the failure message name the _properties parameter of importProperties.
        if (_properties == null) $$$reportNull$$$0(9);
        String name = _properties.get("Name");
        String nameSurrogate = _properties.get("NameSurrogate");
        String nameScripted = _properties.get("NameScripted");
        String nameQuoted = _properties.get("NameQuoted");
        String outdated = _properties.get("Outdated");
        // The keys read here must match the keys written by exportProperties, or values will
        // silently fall back to defaults.
        setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
        setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
        setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
        setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
        setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
      }

      /**
       * Same scheme as the root's reporter, but with this class's own codes. Codes 8 and 9 are
       * null arguments to exportProperties and importProperties and throw
       * IllegalArgumentException. Codes 0 to 7 and 10 are null returns and throw
       * IllegalStateException. Codes 3 and 6 both report "identity" because the two overloads
       * share that name.
       */
      private static void $$$reportNull$$$0(int i) {
        String s;
        switch (i) {
          case 8:
          case 9:
            s = "Argument for @NotNull parameter '%s' of %s.%s must not be null";
            break;
          default:
            s = "@NotNull method %s.%s must not return null";
            break;
        }
        int size;
        switch (i) {
          case 8:
          case 9:
            size = 3;
            break;
          default:
            size = 2;
            break;
        }
        Object[] args = new Object[size];
        switch (i) {
          case 8:
            args[0] = "consumer";
            break;
          case 9:
            args[0] = "_properties";
            break;
          default:
            args[0] = "com/intellij/database/dialects/clickhouse/model/CHouseImplModel$LightRoot$LightRole";
            break;
        }
        switch (i) {
          case 1:
            args[1] = "getFamilyKinds";
            break;
          case 2:
            args[1] = "getFamilies";
            break;
          case 3:
          case 6:
            args[1] = "identity";
            break;
          case 4:
            args[1] = "getPredecessors";
            break;
          case 5:
            args[1] = "calculateDisplayOrder";
            break;
          case 7:
            args[1] = "getDisplayName";
            break;
          case 8:
          case 9:
            args[1] = "com/intellij/database/dialects/clickhouse/model/CHouseImplModel$LightRoot$LightRole";
            break;
          case 10:
            args[1] = "getMetaObject";
            break;
          default:
            args[1] = "getKind";
            break;
        }
        switch (i) {
          case 8:
            args[2] = "exportProperties";
            break;
          case 9:
            args[2] = "importProperties";
            break;
          default:
            break;
        }
        String message = String.format(s, args);
        RuntimeException e;
        switch (i) {
          case 8:
          case 9:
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
}
