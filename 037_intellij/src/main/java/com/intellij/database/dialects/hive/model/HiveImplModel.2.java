package com.intellij.database.dialects.hive.model;

import com.google.common.collect.ImmutableList;
import com.intellij.database.Dbms;
import com.intellij.database.model.BaseModel;
import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.NameValue;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicDatabase;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicModCheck;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicNamedElement;
import com.intellij.database.model.basic.BasicNamespace;
import com.intellij.database.model.basic.BasicRoot;
import com.intellij.database.model.basic.BasicSchema;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.families.ModNamingFamily;
import com.intellij.database.model.families.ModPositioningNamingFamily;
import com.intellij.database.model.families.ModSingletonFamily;
import com.intellij.database.model.meta.BasicMetaProperty;
import com.intellij.database.model.meta.BasicMetaReference;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.database.util.Casing;
import com.intellij.database.util.Version;
import com.intellij.openapi.util.text.StringUtil;

import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class HiveImplModel extends BaseModel implements HiveModel {

  /**
   * Standalone root element that keeps only the Dbms, the server version and the outdated flag.
   * All of its families are empty.
   */
  static final class LightRoot extends LightBaseRoot implements HiveRoot {

    @Override
    public @NotNull ObjectKind getKind() {
      return ObjectKind.ROOT;
    }

    @Override
    public @Nullable BasicModElement getParent() {
      return null;
    }

    @Override
    public @Nullable ModSingletonFamily<HiveRoot> getParentFamily() {
      return null;
    }

    @Override
    public BasicDatabase getDatabase() {
      // The root serves as its own database. It is above every schema, so getSchema returns null.
      return this;
    }

    @Override
    public BasicSchema getSchema() {
      return null;
    }

    @Override
    public @NotNull List<ObjectKind> getFamilyKinds() {
      return Arrays.asList(ObjectKind.SCHEMA, ObjectKind.ROLE, ObjectKind.MACRO, ObjectKind.ROUTINE);
    }

    public @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      return Collections.emptyList();
    }

    @Override
    public @NotNull ModNamingFamily<HiveSchema> getSchemas() {
      // Light elements store no children. Each family getter returns the shared NullFamily
      // instance through a raw cast, while getFamilyKinds still lists the kinds this element type
      // supports. hasChildren and getFamilies agree with that.
      return (ModNamingFamily) NullFamily.INSTANCE;
    }

    @Override
    public @NotNull ModNamingFamily<HiveRole> getRoles() {
      return (ModNamingFamily) NullFamily.INSTANCE;
    }

    @Override
    public @NotNull ModNamingFamily<HiveMacro> getMacros() {
      return (ModNamingFamily) NullFamily.INSTANCE;
    }

    @Override
    public @NotNull ModNamingFamily<HiveFunction> getFunctions() {
      return (ModNamingFamily) NullFamily.INSTANCE;
    }

    @Override
    public @Nullable String getRealName() { return HiveGeneratedModelUtil.getRealName(this); }

    public @Nullable String getNaturalName() { return HiveGeneratedModelUtil.getNaturalName(this); }

    @Override
    public @NotNull String identity() { return this.identity(true); }

    @Override
    public @NotNull Iterable<? extends BasicElement> getPredecessors() { return HiveGeneratedModelUtil.getPredecessors(this); }

    @Override
    public @NotNull boolean isElementSurrogate() { return HiveGeneratedModelUtil.isElementSurrogate(this); }

    public @NotNull String calculateDisplayOrder() { return HiveGeneratedModelUtil.calculateDisplayOrder(this); }

    public @NotNull String identity(final boolean includingSurrogate) { return HiveGeneratedModelUtil.identity((BasicRoot) this, includingSurrogate); }

    public @NotNull String getDisplayName() { return HiveGeneratedModelUtil.getDisplayName(this); }

    public boolean isSubstituted() {
      return false;
    }

    /**
     * The root's substitution state is fixed at false, and this setter ignores its argument.
     */
    public void setSubstituted(boolean substituted) {

    }

    @Override
    public boolean isCurrent() {
      return true;
    }

    /**
     * The root always reports itself as current, and the argument is ignored.
     */
    public void setCurrent(boolean current) {

    }

    @Override
    public @NotNull Casing getDefaultCasing() {
      return BasicNamespace.LOWER_CASING;
    }

    /**
     * Casing is fixed at BasicNamespace.LOWER_CASING, and the argument is ignored.
     */
    public void setDefaultCasing(@NotNull Casing defaultCasing) {

    }

    @Override
    public boolean isAutoCreated() { return HiveGeneratedModelUtil.getAutoCreated(this); }

    private @Nullable Version myServerVersion = null;

    @Override
    public @Nullable Version getServerVersion() {
      return myServerVersion;
    }

    @Override
    public void setServerVersion(@Nullable Version serverVersion) {
      myServerVersion = serverVersion;
    }

    private @NotNull Dbms myDbms = Dbms.HIVE;

    @Override
    public @NotNull Dbms getDbms() {
      return myDbms;
    }

    @Override
    public void setDbms(@NotNull Dbms dbms) { myDbms = validateDbms(dbms); }

    public boolean hasChildren() {
      return false;
    }

    /**
     * Only values that differ from their defaults are written. importProperties puts every missing
     * key back to its default, so a root with no server version and Dbms.HIVE writes nothing
     * unless Outdated is true. The key strings here must match the ones importProperties reads.
     */
    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> _consumer) {
      {
        boolean _value = isOutdated();
        if (_value) { _consumer.accept("Outdated", PropertyConverter.export(_value)); }
      }
      {
        Version _value = myServerVersion;
        if (_value != null) { _consumer.accept("ServerVersion", PropertyConverter.export(_value)); }
      }
      {
        Dbms _value = myDbms;
        // Dbms.HIVE is the default and is left out, because import restores it when the key is
        // absent.
        if (_value != null && !eq(_value, Dbms.HIVE)) { _consumer.accept("Dbms", PropertyConverter.export(_value)); }
      }
    }

    /**
     * Every property is reassigned, so an import replaces the whole state rather than merging into
     * it. A key that is absent resets its property to the same default that exportProperties
     * leaves out.
     */
    @Override
    public void importProperties(@NotNull Map<String, String> _properties) {
      String _outdated = _properties.get("Outdated");
      String _serverVersion = _properties.get("ServerVersion");
      String _dbms = _properties.get("Dbms");
      setOutdated(_outdated != null ? PropertyConverter.importBoolean(_outdated) : false);
      setServerVersion(_serverVersion != null ? PropertyConverter.importVersion(_serverVersion) : null);
      setDbms(_dbms != null ? PropertyConverter.importDbms(_dbms) : Dbms.HIVE);
    }

    final static BasicMetaProperty<?>[] _PROPERTIES = new BasicMetaProperty<?>[]{DBMS, OUTDATED, SERVER_VERSION};

    /**
     * Pairs with _PROPERTIES by position: DBMS defaults to Dbms.HIVE, OUTDATED to false and
     * SERVER_VERSION to null. These must stay in step with the field initializers and the import
     * fallbacks, or a round trip will not restore the same element.
     */
    final static Object[] _DEFAULTS = new Object[]{Dbms.HIVE, false, null};

    final static long _INTERNAL = 0b0111;

    final static BasicMetaReference<HiveRoot, ?>[] _REFERENCES = null;

    /**
     * Standalone schema element that holds its own comment, properties, introspection version and
     * timestamp, current flag, location and owner. It has no children and no parent.
     */
    final static class LightSchema extends LightBaseRegularNamedElement implements HiveSchema {

      @Override
      public @NotNull ObjectKind getKind() {
        return ObjectKind.SCHEMA;
      }

      @Override
      public @Nullable Root getParent() {
        return null;
      }

      @Override
      public @Nullable ModNamingFamily<HiveSchema> getParentFamily() {
        return null;
      }

      @Override
      public BasicDatabase getDatabase() {
        return null;
      }

      @Override
      public HiveSchema getSchema() {
        // A schema answers as its own schema, while its parent and database are null.
        return this;
      }

      @Override
      public @NotNull List<ObjectKind> getFamilyKinds() {
        return Arrays.asList(ObjectKind.TABLE, ObjectKind.VIEW, ObjectKind.MAT_VIEW, ObjectKind.ROUTINE);
      }

      @Override
      public @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
        return Collections.emptyList();
      }

      @Override
      public @NotNull ModNamingFamily<HiveTable> getTables() {
        return (ModNamingFamily) NullFamily.INSTANCE;
      }

      @Override
      public @NotNull ModNamingFamily<HiveView> getViews() {
        return (ModNamingFamily) NullFamily.INSTANCE;
      }

      @Override
      public @NotNull ModNamingFamily<HiveMatView> getMatViews() {
        return (ModNamingFamily) NullFamily.INSTANCE;
      }

      @Override
      public @NotNull ModNamingFamily<HivePersistentFunction> getFunctions() {
        return (ModNamingFamily) NullFamily.INSTANCE;
      }

      @Override
      public @Nullable String getRealName() { return HiveGeneratedModelUtil.getRealName((BasicNamedElement) this); }

      @Override
      public @Nullable String getNaturalName() { return HiveGeneratedModelUtil.getNaturalName((BasicNamedElement) this); }

      @Override
      public @NotNull String identity() { return this.identity(true); }

      @Override
      public @NotNull Iterable<? extends BasicElement> getPredecessors() { return HiveGeneratedModelUtil.getPredecessors((BasicElement) this); }

      @Override
      public @NotNull boolean isElementSurrogate() { return HiveGeneratedModelUtil.isElementSurrogate(this); }

      public @NotNull String calculateDisplayOrder() { return HiveGeneratedModelUtil.calculateDisplayOrder((BasicElement) this); }

      public @NotNull String identity(final boolean includingSurrogate) { return HiveGeneratedModelUtil.identity((BasicElement) this, includingSurrogate); }

      public @NotNull String getDisplayName() { return HiveGeneratedModelUtil.getDisplayName(this); }

      @Override
      public boolean isAutoCreated() { return HiveGeneratedModelUtil.getAutoCreated(this); }

      public void setSubstituted(boolean substituted) {

      }

      public boolean isSubstituted() {
        return false;
      }

      private @Nullable String myComment = null;

      @Override
      public @Nullable String getComment() {
        return myComment;
      }

      @Override
      public void setComment(@Nullable String comment) {
        // An empty comment is stored as null, so export omits it and an empty string never
        // survives a round trip. Location and owner follow the same rule.
        myComment = StringUtil.nullize(comment);
      }

      private @NotNull List<NameValue> myProperties = Collections.emptyList();

      @Override
      public @NotNull List<NameValue> getProperties() {
        return myProperties;
      }

      @Override
      public void setProperties(@Nullable List<NameValue> properties) {
        // A null argument becomes the empty list. Any other list is copied into an immutable list,
        // so later changes to the caller's list are not seen and the list returned by
        // getProperties cannot be modified. ImmutableList.copyOf throws NullPointerException on a
        // null element.
        myProperties = properties == null ? Collections.emptyList() : ImmutableList.copyOf(properties);
      }

      @Override
      public void setProperties(NameValue... properties) {
        setProperties(Arrays.asList(properties));
      }

      private int myIntrospectionVersion = 0;

      @Override
      public int getIntrospectionVersion() {
        return myIntrospectionVersion;
      }

      @Override
      public void setIntrospectionVersion(int introspectionVersion) {
        myIntrospectionVersion = introspectionVersion;
      }

      private @Nullable Date myIntrospectionTimestamp = null;

      @Override
      public @Nullable Date getIntrospectionTimestamp() {
        return myIntrospectionTimestamp;
      }

      @Override
      public void setIntrospectionTimestamp(@Nullable Date introspectionTimestamp) {
        myIntrospectionTimestamp = introspectionTimestamp;
      }

      private boolean myCurrent = false;

      @Override
      public boolean isCurrent() {
        return myCurrent;
      }

      @Override
      public void setCurrent(boolean current) {
        myCurrent = current;
      }

      private @Nullable String myLocation = null;

      @Override
      public @Nullable String getLocation() {
        return myLocation;
      }

      @Override
      public void setLocation(@Nullable String location) {
        myLocation = StringUtil.nullize(location);
      }

      private @Nullable String myOwner = null;

      @Override
      public @Nullable String getOwner() {
        return myOwner;
      }

      @Override
      public void setOwner(@Nullable String owner) {
        myOwner = StringUtil.nullize(owner);
      }

      @Override
      public boolean hasChildren() {
        return false;
      }

      /**
       * Each value equal to its default is skipped. For example, a schema named "sales" whose
       * comment was set to "" and that has no other state writes only the Name entry, because
       * setComment stored the empty comment as null.
       */
      @Override
      public void exportProperties(@NotNull NameValueConsumer<String> _consumer) {
        {
          String _value = getName();
          // A name equal to ModelConsts.NO_NAME is left out, and import restores it when the key
          // is missing.
          if (_value != null && !eq(_value, ModelConsts.NO_NAME)) { _consumer.accept("Name", PropertyConverter.export(_value)); }
        }
        {
          boolean _value = isNameSurrogate();
          if (_value) { _consumer.accept("NameSurrogate", PropertyConverter.export(_value)); }
        }
        {
          boolean _value = isNameScripted();
          if (_value) { _consumer.accept("NameScripted", PropertyConverter.export(_value)); }
        }
        {
          boolean _value = isNameQuoted();
          if (_value) { _consumer.accept("NameQuoted", PropertyConverter.export(_value)); }
        }
        {
          String _value = myComment;
          if (_value != null) { _consumer.accept("Comment", PropertyConverter.export(_value)); }
        }
        {
          boolean _value = isOutdated();
          if (_value) { _consumer.accept("Outdated", PropertyConverter.export(_value)); }
        }
        {
          List<NameValue> _value = myProperties;
          // An empty list is left out, and import restores an empty list.
          if (!_value.isEmpty()) { _consumer.accept("Properties", PropertyConverter.exportListOfNameValue(_value)); }
        }
        {
          int _value = myIntrospectionVersion;
          // A version of 0 is left out, and import restores 0.
          if (_value != 0) { _consumer.accept("IntrospectionVersion", PropertyConverter.export(_value)); }
        }
        {
          Date _value = myIntrospectionTimestamp;
          if (_value != null) { _consumer.accept("IntrospectionTimestamp", PropertyConverter.export(_value)); }
        }
        {
          boolean _value = myCurrent;
          if (_value) { _consumer.accept("Current", PropertyConverter.export(_value)); }
        }
        {
          String _value = myLocation;
          if (_value != null) { _consumer.accept("Location", PropertyConverter.export(_value)); }
        }
        {
          String _value = myOwner;
          if (_value != null) { _consumer.accept("Owner", PropertyConverter.export(_value)); }
        }
      }

      /**
       * All twelve keys are applied on every call. A missing key resets its property: Name to
       * ModelConsts.NO_NAME, IntrospectionVersion to 0, Properties to an empty list, flags to
       * false and the other values to null.
       */
      @Override
      public void importProperties(@NotNull Map<String, String> _properties) {
        String _name = _properties.get("Name");
        String _nameSurrogate = _properties.get("NameSurrogate");
        String _nameScripted = _properties.get("NameScripted");
        String _nameQuoted = _properties.get("NameQuoted");
        String _comment = _properties.get("Comment");
        String _outdated = _properties.get("Outdated");
        String _properties1 = _properties.get("Properties");
        String _introspectionVersion = _properties.get("IntrospectionVersion");
        String _introspectionTimestamp = _properties.get("IntrospectionTimestamp");
        String _current = _properties.get("Current");
        String _location = _properties.get("Location");
        String _owner = _properties.get("Owner");
        setName(_name != null ? PropertyConverter.importString(_name) : ModelConsts.NO_NAME);
        setNameSurrogate(_nameSurrogate != null ? PropertyConverter.importBoolean(_nameSurrogate) : false);
        setNameScripted(_nameScripted != null ? PropertyConverter.importBoolean(_nameScripted) : false);
        setNameQuoted(_nameQuoted != null ? PropertyConverter.importBoolean(_nameQuoted) : false);
        setComment(_comment != null ? PropertyConverter.importString(_comment) : null);
        setOutdated(_outdated != null ? PropertyConverter.importBoolean(_outdated) : false);
        setProperties(_properties1 != null ? PropertyConverter.importListOfNameValue(_properties1) : Collections.emptyList());
        setIntrospectionVersion(_introspectionVersion != null ? PropertyConverter.importInt(_introspectionVersion) : 0);
        setIntrospectionTimestamp(_introspectionTimestamp != null ? PropertyConverter.importDate(_introspectionTimestamp) : null);
        setCurrent(_current != null ? PropertyConverter.importBoolean(_current) : false);
        setLocation(_location != null ? PropertyConverter.importString(_location) : null);
        setOwner(_owner != null ? PropertyConverter.importString(_owner) : null);
      }

      final static BasicMetaProperty<?>[] _PROPERTIES = new BasicMetaProperty<?>[]{COMMENT, CURRENT, INTROSPECTION_TIMESTAMP, INTROSPECTION_VERSION, LOCATION, NAME, NAME_QUOTED, NAME_SCRIPTED, NAME_SURROGATE, OUTDATED, OWNER, PROPERTIES, SUBSTITUTED};

      /**
       * Pairs with _PROPERTIES by position, thirteen entries each, so COMMENT goes with null and
       * SUBSTITUTED with false. Reordering one array without the other misassigns defaults.
       */
      final static Object[] _DEFAULTS = new Object[]{null, false, null, 0, null, ModelConsts.NO_NAME, false, false, false, false, null, Collections.emptyList(), false};

      final static long _INTERNAL = 0b111000001001L;

      final static BasicMetaReference<HiveSchema, ?>[] _REFERENCES = null;

      /**
       * Standalone table element with no children and no parent. Every column, key, index, foreign
       * key and check family is empty.
       */
      final static class LightTable extends LightBaseRegularNamedElement implements HiveTable {

        @Override
        public @NotNull ObjectKind getKind() {
          return ObjectKind.TABLE;
        }

        @Override
        public @Nullable Schema getParent() {
          return null;
        }

        @Override
        public @Nullable ModNamingFamily<HiveTable> getParentFamily() {
          return null;
        }

        @Override
        public BasicDatabase getDatabase() {
          return null;
        }

        @Override
        public HiveSchema getSchema() {
          // A light table reports no schema, database or parent, so the enclosing schema cannot be
          // reached from it.
          return null;
        }

        @Override
        public @NotNull List<ObjectKind> getFamilyKinds() {
          return Arrays.asList(ObjectKind.KEY, ObjectKind.COLUMN, ObjectKind.INDEX, ObjectKind.FOREIGN_KEY);
        }

        @Override
        public @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
          return Collections.emptyList();
        }

        @Override
        public @NotNull ModNamingFamily<BasicModCheck> getChecks() {
          return (ModNamingFamily) NullFamily.INSTANCE;
        }

        @Override
        public @NotNull ModNamingFamily<HiveKey> getKeys() {
          return (ModNamingFamily) NullFamily.INSTANCE;
        }

        @Override
        public @NotNull ModPositioningNamingFamily<HiveTableColumn> getColumns() {
          return (ModPositioningNamingFamily) NullFamily.INSTANCE;
        }

        @Override
        public @NotNull ModNamingFamily<HiveIndex> getIndices() {
          return (ModNamingFamily) NullFamily.INSTANCE;
        }

        @Override
        public @NotNull ModNamingFamily<HiveForeignKey> getForeignKeys() {
          return (ModNamingFamily) NullFamily.INSTANCE;
        }

        @Override
        public @Nullable String getRealName() { return HiveGeneratedModelUtil.getRealName((BasicNamedElement) this); }

      }

    }
  }
}
