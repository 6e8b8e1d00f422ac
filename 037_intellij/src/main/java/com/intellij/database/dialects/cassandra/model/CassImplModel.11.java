package com.intellij.database.dialects.cassandra.model;
import com.intellij.database.Dbms;
import com.intellij.database.model.BaseModel;
import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicDatabase;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicNamedElement;
import com.intellij.database.model.basic.BasicSchema;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.families.ModNamingFamily;
import com.intellij.database.model.meta.BasicMetaModel;
import com.intellij.database.model.meta.BasicMetaObject;
import com.intellij.database.model.meta.BasicMetaProperty;
import com.intellij.database.model.meta.BasicMetaReference;
import com.intellij.database.model.properties.PropertyConverter;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class CassImplModel extends BaseModel implements CassModel {
  /**
   * The model-level META is built from the root meta object, so everything reachable from
   * LightRoot.META forms this model's schema.
   */
  public static final BasicMetaModel META = new BasicMetaModel(Dbms.CASSANDRA, LightRoot.META, CassModel.class);

  static final class LightRoot extends BaseModel.LightBaseRoot implements CassRoot {

    /**
     * A role hangs straight off the root, not off a schema or database, which is why the parent,
     * database and schema lookups all return null.
     */
    static final class LightRole extends BaseModel.LightBaseRegularNamedElement implements CassRole {
      private boolean mySuperRole = false;

      private boolean myCanLogin = false;

      @NotNull
      @Override
      public ObjectKind getKind() {
        return ObjectKind.ROLE;
      }

      @Nullable
      @Override
      public Root getParent() {
        // A null parent here relies on the root meta object listing LightRole.META among its
        // children rather than on a parent back-link.
        return null;
      }

      @Nullable
      @Override
      public ModNamingFamily<CassRole> getParentFamily() {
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
        // A role owns no child families, which matches hasChildren returning false.
        return Collections.emptyList();
      }

      @NotNull
      @Override
      public List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
        return Collections.emptyList();
      }

      @Nullable
      @Override
      public String getRealName() {
        return CassGeneratedModelUtil.getRealName((BasicNamedElement) this);
      }

      @Nullable
      @Override
      public String getNaturalName() {
        return CassGeneratedModelUtil.getNaturalName((BasicNamedElement) this);
      }

      @NotNull
      @Override
      public String identity() {
        // The default identity includes the surrogate name part.
        return identity(true);
      }

      @NotNull
      @Override
      public Iterable<? extends BasicElement> getPredecessors() {
        return CassGeneratedModelUtil.getPredecessors((BasicElement) this);
      }

      @NotNull
      @Override
      public boolean isElementSurrogate() {
        return CassGeneratedModelUtil.isElementSurrogate(this);
      }

      @NotNull
      public String calculateDisplayOrder() {
        return CassGeneratedModelUtil.calculateDisplayOrder((BasicElement) this);
      }

      @NotNull
      public String identity(boolean includingSurrogate) {
        return CassGeneratedModelUtil.identity((BasicElement) this, includingSurrogate);
      }

      @NotNull
      public String getDisplayName() {
        return CassGeneratedModelUtil.getDisplayName(this);
      }

      @Nullable
      @Override
      public String getComment() {
        return CassGeneratedModelUtil.getComment(this);
      }

      @Override
      public void setComment(@Nullable String comment) {
        CassGeneratedModelUtil.setComment(this, comment);
      }

      @Override
      public boolean isAutoCreated() {
        return CassGeneratedModelUtil.getAutoCreated(this);
      }

      @NotNull
      @Override
      public BasicMetaObject<CassRole> getMetaObject() {
        return META;
      }

      public boolean hasChildren() {
        return false;
      }

      @Override
      public boolean isSuperRole() {
        return mySuperRole;
      }

      @Override
      public void setSuperRole(boolean _value) {
        mySuperRole = _value;
      }

      @Override
      public boolean isCanLogin() {
        return myCanLogin;
      }

      @Override
      public void setCanLogin(boolean _value) {
        myCanLogin = _value;
      }

      @Override
      public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
        String _value;
        _value = getName();
        // The placeholder NO_NAME is left out just like a null name, so an unnamed role exports
        // nothing under "Name" and reads back as NO_NAME on import.
        if (_value != null && !eq(_value, ModelConsts.NO_NAME)) {
          consumer.accept("Name", PropertyConverter.export(_value));
        }
        // Booleans are written only when true. importProperties treats a missing key as false, so
        // the export and import round trip stays consistent.
        boolean _builtInValue;
        _builtInValue = isNameSurrogate();
        if (_builtInValue) {
          consumer.accept("NameSurrogate", PropertyConverter.export(_builtInValue));
        }
        _builtInValue = isNameScripted();
        if (_builtInValue) {
          consumer.accept("NameScripted", PropertyConverter.export(_builtInValue));
        }
        _builtInValue = isNameQuoted();
        if (_builtInValue) {
          consumer.accept("NameQuoted", PropertyConverter.export(_builtInValue));
        }
        _builtInValue = isOutdated();
        if (_builtInValue) {
          consumer.accept("Outdated", PropertyConverter.export(_builtInValue));
        }
        _builtInValue = mySuperRole;
        if (_builtInValue) {
          consumer.accept("SuperRole", PropertyConverter.export(_builtInValue));
        }
        _builtInValue = myCanLogin;
        if (_builtInValue) {
          consumer.accept("CanLogin", PropertyConverter.export(_builtInValue));
        }
      }

      @Override
      public void importProperties(@NotNull Map<String, String> _properties) {
        String _valueName = _properties.get("Name");
        String _valueNameSurrogate = _properties.get("NameSurrogate");
        String _valueNameScripted = _properties.get("NameScripted");
        String _valueNameQuoted = _properties.get("NameQuoted");
        String _valueOutdated = _properties.get("Outdated");
        String _valueSuperRole = _properties.get("SuperRole");
        String _valueCanLogin = _properties.get("CanLogin");
        // A missing key resets the property to its default instead of keeping the current value,
        // so importing a partial map clears every flag it leaves out.
        setName(_valueName != null ? PropertyConverter.importString(_valueName) : ModelConsts.NO_NAME);
        setNameSurrogate(_valueNameSurrogate != null ? PropertyConverter.importBoolean(_valueNameSurrogate) : false);
        setNameScripted(_valueNameScripted != null ? PropertyConverter.importBoolean(_valueNameScripted) : false);
        setNameQuoted(_valueNameQuoted != null ? PropertyConverter.importBoolean(_valueNameQuoted) : false);
        setOutdated(_valueOutdated != null ? PropertyConverter.importBoolean(_valueOutdated) : false);
        setSuperRole(_valueSuperRole != null ? PropertyConverter.importBoolean(_valueSuperRole) : false);
        setCanLogin(_valueCanLogin != null ? PropertyConverter.importBoolean(_valueCanLogin) : false);
      }

      /**
       * Entries line up by index with _DEFAULTS below, so reordering either array pairs a property
       * with the wrong default, e.g. index 1 is NAME with default NO_NAME.
       */
      static final BasicMetaProperty<?>[] _PROPERTIES = {
        CAN_LOGIN, NAME, NAME_QUOTED, NAME_SCRIPTED, NAME_SURROGATE, OUTDATED, SUPER_ROLE
      };

      /**
       * Each entry is the default for the property at the same index in _PROPERTIES. These match
       * the fallbacks importProperties uses when a key is absent.
       */
      static final Object[] _DEFAULTS = {
        false, ModelConsts.NO_NAME, false, false, false, false, false
      };

      /**
       * Only the value 2 is used here. It matches the flag argument passed to the META constructor
       * below, so the two should change together.
       */
      static final long _INTERNAL = 2L;

      static final BasicMetaReference<CassRole, ?>[] _REFERENCES = null;

      /**
       * A null children array means no object kind may be nested under a role.
       */
      static BasicMetaObject<CassRole> META = new BasicMetaObject<>(ObjectKind.ROLE, CassRole.class, LightRole::new, _PROPERTIES, _REFERENCES, _DEFAULTS,
        2L
        , (BasicMetaObject[]) null
      );
    }

    static final class LightSchema extends BaseModel.LightBaseRegularNamedElement implements CassSchema {
      @NotNull
      @Override
      public BasicMetaObject<CassSchema> getMetaObject() {
        return META;
      }

      /**
       * Indexed against LightSchema._PROPERTIES. The two arrays must stay the same length and
       * order.
       */
      static final Object[] _DEFAULTS = {
        false, true, null, 0, ModelConsts.NO_NAME, false, false, false, false, null, false
      };

      static final BasicMetaReference<CassSchema, ?>[] _REFERENCES = null;

      /**
       * Schema children are listed in this order: tables, materialized views, functions,
       * aggregates and defined types. This array is the only place here that registers those kinds
       * under a schema.
       */
      static BasicMetaObject<CassSchema> META = new BasicMetaObject<>(ObjectKind.SCHEMA, CassSchema.class, LightSchema::new, LightSchema._PROPERTIES, _REFERENCES, _DEFAULTS,
        1413L
        , new BasicMetaObject[]{
          LightTable.META
          , LightMatView.META
          , LightFunction.META
          , LightAggregate.META
          , LightDefType.META
        }
      );
    }

    static final BasicMetaProperty<?>[] _PROPERTIES = {
      DBMS, OUTDATED, SERVER_VERSION
    };

    /**
     * DBMS defaults to Cassandra and the server version defaults to null until one is set.
     */
    static final Object[] _DEFAULTS = {
      Dbms.CASSANDRA, false, null
    };

    static final BasicMetaReference<CassRoot, ?>[] _REFERENCES = null;

    /**
     * The root holds only schemas and roles as direct children, in that order.
     */
    static BasicMetaObject<CassRoot> META = new BasicMetaObject<>(ObjectKind.ROOT, CassRoot.class, LightRoot::new, _PROPERTIES, _REFERENCES, _DEFAULTS,
      7L
      , new BasicMetaObject[]{
        LightSchema.META
        , LightRole.META
      }
    );

    @NotNull
    @Override
    public BasicMetaObject<CassRoot> getMetaObject() {
      return META;
    }
  }
}
