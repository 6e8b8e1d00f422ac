package com.intellij.database.dialects.db2.model;

import com.intellij.database.Dbms;
import com.intellij.database.model.BaseModel;
import com.intellij.database.model.DataType;
import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicArrangedElement;
import com.intellij.database.model.basic.BasicDatabase;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicNamedElement;
import com.intellij.database.model.basic.BasicNamespace;
import com.intellij.database.model.basic.BasicRoot;
import com.intellij.database.model.basic.BasicSchema;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.families.ModNamingFamily;
import com.intellij.database.model.families.ModNamingIdentifyingFamily;
import com.intellij.database.model.families.ModPositioningNamingFamily;
import com.intellij.database.model.families.ModSingletonFamily;
import com.intellij.database.model.meta.BasicMetaProperty;
import com.intellij.database.model.meta.BasicMetaReference;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.database.util.Casing;
import com.intellij.database.util.Version;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Holds the light DB2 element classes: elements with no parent and no children that keep only
 * their own scalar properties.
 */
public final class Db2ImplModel extends BaseModel implements Db2Model {

  /**
   * The root of a light DB2 model. It answers as its own database, has no parent or schema, and
   * stores only the DBMS, the outdated flag and the server version.
   */
  static final class LightRoot extends LightBaseRoot implements Db2Root {
    /**
     * The defaults below follow this order: DB2_LUW for DBMS, false for OUTDATED and null for
     * SERVER_VERSION. importProperties falls back to the same values.
     */
    static final BasicMetaProperty<?>[] _PROPERTIES = {
      LightRoot.DBMS,
      LightRoot.OUTDATED,
      LightRoot.SERVER_VERSION,
    };

    static final Object[] _DEFAULTS = {
      Dbms.DB2_LUW,
      false,
      null,
    };

    /**
     * The root declares no references.
     */
    static final BasicMetaReference<Db2Root, ?>[] _REFERENCES = null;
    static final long _INTERNAL = 7;

    @Override
    public @NotNull ObjectKind getKind() {
      return ObjectKind.ROOT;
    }

    @Override
    public @Nullable ModSingletonFamily<Db2Root> getParentFamily() {
      return null;
    }

    @Override
    public @Nullable BasicModElement getParent() {
      return null;
    }

    /**
     * The root serves as its own database, so a database lookup started from it ends here.
     */
    @Override
    public BasicDatabase getDatabase() {
      return this;
    }

    @Override
    public BasicSchema getSchema() {
      return null;
    }

    @Override
    public @NotNull List<ObjectKind> getFamilyKinds() {
      return Arrays.asList(ObjectKind.SCHEMA, ObjectKind.ROLE, ObjectKind.USER);
    }

    /**
     * The family kinds are listed, but no family objects are built.
     */
    public @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      return Collections.emptyList();
    }

    // light elements hold no children, so every family is the shared empty one
    @Override
    public @NotNull ModNamingFamily<Db2Schema> getSchemas() {
      return (ModNamingFamily) NullFamily.INSTANCE;
    }

    @Override
    public @NotNull ModNamingIdentifyingFamily<Db2Role> getRoles() {
      return (ModNamingIdentifyingFamily) NullFamily.INSTANCE;
    }

    @Override
    public @NotNull ModNamingFamily<Db2User> getUsers() {
      return (ModNamingFamily) NullFamily.INSTANCE;
    }

    @Override
    @NotNull
    public boolean isElementSurrogate() {
      return Db2GeneratedModelUtil.isElementSurrogate(this);
    }

    @Override
    public boolean isAutoCreated() {
      return Db2GeneratedModelUtil.getAutoCreated(this);
    }

    public @Nullable String getNaturalName() {
      return Db2GeneratedModelUtil.getNaturalName(this);
    }

    @Override
    public @Nullable String getRealName() {
      return Db2GeneratedModelUtil.getRealName(this);
    }

    /**
     * A light root is never substituted, and setSubstituted ignores its argument.
     */
    public boolean isSubstituted() {
      return false;
    }

    public void setSubstituted(boolean substituted) {
    }

    /**
     * A light root always reports itself as current, and setCurrent has no effect.
     */
    @Override
    public boolean isCurrent() {
      return true;
    }

    public void setCurrent(boolean current) {
    }

    /**
     * Casing is fixed to upper case, and setDefaultCasing discards the value it is given.
     */
    @Override
    public @NotNull Casing getDefaultCasing() {
      return BasicNamespace.UPPER_CASING;
    }

    public void setDefaultCasing(@NotNull Casing defaultCasing) {
    }

    private @Nullable Version myServerVersion = null;

    @Override
    public @Nullable Version getServerVersion() {
      return myServerVersion;
    }

    @Override
    public void setServerVersion(@Nullable Version serverVersion) {
      myServerVersion = serverVersion;
    }

    private @NotNull Dbms myDbms = Dbms.DB2_LUW;


    @Override
    public @NotNull Dbms getDbms() {
      return myDbms;
    }

    /**
     * Every assignment, including the one made on import, is checked by validateDbms.
     */
    @Override
    public void setDbms(@NotNull Dbms _Dbms) {
      myDbms = validateDbms(_Dbms);
    }

    public boolean hasChildren() {
      return false;
    }

    /**
     * Only non-default values are written, in the order Outdated, ServerVersion, Dbms. A root
     * holding only defaults exports nothing.
     */
    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      boolean outdated = isOutdated();
      if (outdated) {
        consumer.accept("Outdated", PropertyConverter.export(outdated));
      }
      Version serverVersion = myServerVersion;
      if (serverVersion != null) {
        consumer.accept("ServerVersion", PropertyConverter.export(serverVersion));
      }
      Dbms dbms = myDbms;
      // A DBMS equal to DB2_LUW is the default and is left out, so only other DBMS values reach
      // the consumer.
      if (dbms != null && !Db2ImplModel.eq(dbms, Dbms.DB2_LUW)) {
        consumer.accept("Dbms", PropertyConverter.export(dbms));
      }
    }

    /**
     * A missing key resets its property to the default instead of keeping the current value. An
     * empty map gives outdated false, no server version and DB2_LUW, which is the exact inverse of
     * exportProperties skipping defaults.
     */
    @Override
    public void importProperties(@NotNull Map<String, String> _properties) {
      String outdated = _properties.get("Outdated");
      String serverVersion = _properties.get("ServerVersion");
      String dbms = _properties.get("Dbms");
      setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
      setServerVersion(serverVersion != null ? PropertyConverter.importVersion(serverVersion) : null);
      // This goes through setDbms, so imported values pass validateDbms too.
      setDbms(dbms != null ? PropertyConverter.importDbms(dbms) : Dbms.DB2_LUW);
    }

    public @NotNull String getDisplayName() {
      return Db2GeneratedModelUtil.getDisplayName(this);
    }

    @Override
    public @NotNull Iterable<? extends BasicElement> getPredecessors() {
      return Db2GeneratedModelUtil.getPredecessors(this);
    }

    public @NotNull String calculateDisplayOrder() {
      return Db2GeneratedModelUtil.calculateDisplayOrder(this);
    }

    @Override
    public @NotNull String identity() {
      return identity(true);
    }

    public @NotNull String identity(boolean includingSurrogate) {
      return Db2GeneratedModelUtil.identity((BasicRoot) this, includingSurrogate);
    }


    /**
     * A detached schema with no parent and no database, which answers as its own schema.
     */
    static final class LightSchema extends LightBaseRegularNamedElement implements Db2Schema {

      @Override
      public @NotNull ObjectKind getKind() {
        return ObjectKind.SCHEMA;
      }

      @Override
      public @Nullable ModNamingFamily<Db2Schema> getParentFamily() {
        return null;
      }

      @Override
      public @Nullable Root getParent() {
        return null;
      }

      @Override
      public BasicDatabase getDatabase() {
        return null;
      }

      @Override
      public @NotNull List<ObjectKind> getFamilyKinds() {
        return Arrays.asList(ObjectKind.TABLE, ObjectKind.VIEW, ObjectKind.MAT_VIEW, ObjectKind.PACKAGE, ObjectKind.SYNONYM, ObjectKind.OBJECT_TYPE, ObjectKind.VARIABLE, ObjectKind.ROUTINE, ObjectKind.SEQUENCE, ObjectKind.INDEX_EXTENSION);
      }

      /**
       * The kinds above describe what a schema may contain, but no family is built. Each typed
       * getter below returns the shared empty family.
       */
      @Override
      public @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
        return Collections.emptyList();
      }

      @Override
      public @NotNull ModNamingFamily<Db2Table> getTables() {
        return (ModNamingFamily) NullFamily.INSTANCE;
      }

      @Override
      public @NotNull ModNamingFamily<Db2View> getViews() {
        return (ModNamingFamily) NullFamily.INSTANCE;
      }

      @Override
      public @NotNull ModNamingFamily<Db2MatView> getMatViews() {
        return (ModNamingFamily) NullFamily.INSTANCE;
      }

      @Override
      public @NotNull ModNamingIdentifyingFamily<Db2Module> getModules() {
        return (ModNamingIdentifyingFamily) NullFamily.INSTANCE;
      }

      @Override
      public @NotNull ModNamingIdentifyingFamily<Db2Synonym> getSynonyms() {
        return (ModNamingIdentifyingFamily) NullFamily.INSTANCE;
      }

      @Override
      public @NotNull ModNamingIdentifyingFamily<Db2DefType> getDefTypes() {
        return (ModNamingIdentifyingFamily) NullFamily.INSTANCE;
      }

      @Override
      public @NotNull ModNamingIdentifyingFamily<Db2Variable> getVariables() {
        return (ModNamingIdentifyingFamily) NullFamily.INSTANCE;
      }

      @Override
      public @NotNull ModNamingIdentifyingFamily<Db2Routine> getRoutines() {
        return (ModNamingIdentifyingFamily) NullFamily.INSTANCE;
      }

      @Override
      public @NotNull ModNamingIdentifyingFamily<Db2Sequence> getSequences() {
        return (ModNamingIdentifyingFamily) NullFamily.INSTANCE;
      }

      @Override
      public @NotNull ModNamingFamily<Db2IndexExtension> getIndexExtensions() {
        return (ModNamingFamily) NullFamily.INSTANCE;
      }

      @Override
      public Db2Schema getSchema() {
        return this;
      }

      @Override
      public @Nullable String getRealName() {
        return Db2GeneratedModelUtil.getRealName((BasicNamedElement) this);
      }


    }
  }

  /**
   * The shared base for light object-type attributes. It keeps the name flags, data type and
   * position, while comment, not-null and default expression go through Db2GeneratedModelUtil.
   */
  abstract static class LightDefTypeAttributeBase extends LightBaseRegularNamedElement implements Db2DefTypeAttribute {
    /**
     * The defaults below follow this order. They are the same fallbacks importProperties uses,
     * with NO_DATA_TYPE and NO_NAME marking an unset type and name, and (short)0 an unset
     * position.
     */
    static final BasicMetaProperty<?>[] _PROPERTIES = {
      LightDefTypeAttributeBase.DATA_TYPE,
      LightDefTypeAttributeBase.NAME,
      LightDefTypeAttributeBase.NAME_QUOTED,
      LightDefTypeAttributeBase.NAME_SCRIPTED,
      LightDefTypeAttributeBase.NAME_SURROGATE,
      LightDefTypeAttributeBase.OUTDATED,
      LightDefTypeAttributeBase.POSITION,
    };

    static final Object[] _DEFAULTS = {
      ModelConsts.NO_DATA_TYPE,
      ModelConsts.NO_NAME,
      false,
      false,
      false,
      false,
      (short)0,
    };

    static final BasicMetaReference<Db2DefTypeAttribute, ?>[] _REFERENCES = null;
    static final long _INTERNAL = 3;

    @Override
    public @NotNull ObjectKind getKind() {
      return ObjectKind.OBJECT_ATTRIBUTE;
    }

    @Override
    public @Nullable ModPositioningNamingFamily<Db2DefTypeAttribute> getParentFamily() {
      return null;
    }

    @Override
    public @Nullable Db2LikeDefType getParent() {
      return null;
    }

    @Override
    public @NotNull List<ObjectKind> getFamilyKinds() {
      return Collections.emptyList();
    }

    @Override
    public @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      return Collections.emptyList();
    }

    @Override
    public BasicDatabase getDatabase() {
      return null;
    }

    @Override
    public BasicSchema getSchema() {
      return null;
    }

    @Override
    public @Nullable String getNaturalName() {
      return Db2GeneratedModelUtil.getNaturalName((BasicNamedElement) this);
    }

    @Override
    public @Nullable String getRealName() {
      return Db2GeneratedModelUtil.getRealName((BasicNamedElement) this);
    }

    @Override
    public @NotNull String identity() {
      return identity(true);
    }

    @Override
    public @NotNull Iterable<? extends BasicElement> getPredecessors() {
      return Db2GeneratedModelUtil.getPredecessors((BasicElement) this);
    }

    @Override
    @NotNull
    public boolean isElementSurrogate() {
      return Db2GeneratedModelUtil.isElementSurrogate(this);
    }

    public @NotNull String calculateDisplayOrder() {
      return Db2GeneratedModelUtil.calculateDisplayOrder((BasicArrangedElement) this);
    }

    public @NotNull String identity(boolean includingSurrogate) {
      return Db2GeneratedModelUtil.identity((BasicElement) this, includingSurrogate);
    }

    public @NotNull String getDisplayName() {
      return Db2GeneratedModelUtil.getDisplayName(this);
    }

    @Override
    public @Nullable String getComment() {
      return Db2GeneratedModelUtil.getComment(this);
    }

    @Override
    public void setComment(@Nullable String comment) {
      Db2GeneratedModelUtil.setComment(this, comment);
    }

    @Override
    public boolean isNotNull() {
      return Db2GeneratedModelUtil.isNotNull(this);
    }

    @Override
    public void setNotNull(boolean notNull) {
      Db2GeneratedModelUtil.setNotNull(this, notNull);
    }

    @Override
    public @Nullable String getDefaultExpression() {
      return Db2GeneratedModelUtil.getDefaultExpression(this);
    }

    @Override
    public void setDefaultExpression(@Nullable String defaultExpression) {
      Db2GeneratedModelUtil.setDefaultExpression(this, defaultExpression);
    }

    @Override
    public boolean isAutoCreated() {
      return Db2GeneratedModelUtil.getAutoCreated(this);
    }

    /**
     * NO_DATA_TYPE marks an unset type, and that value is never exported.
     */
    private @NotNull DataType myDataType = ModelConsts.NO_DATA_TYPE;

    @Override
    public @NotNull DataType getDataType() {
      return myDataType;
    }

    @Override
    public void setDataType(@NotNull DataType _DataType) {
      myDataType = _DataType;
    }

    /**
     * A position of 0 means none is set, and that value is never exported.
     */
    private short myPosition = 0;

    @Override
    public short getPosition() {
      return myPosition;
    }

    @Override
    public void setPosition(short position) {
      myPosition = position;
    }

    public boolean hasChildren() {
      return false;
    }

    /**
     * Writes only values that differ from their defaults, so a fresh attribute exports nothing.
     * For example, position 0 is skipped and position 3 is written under "Position".
     */
    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      short position = myPosition;
      if (position != 0) {
        consumer.accept("Position", PropertyConverter.export(position));
      }
      String name = getName();
      // A name equal to NO_NAME counts as unset and is not written.
      if (name != null && !Db2ImplModel.eq(name, ModelConsts.NO_NAME)) {
        consumer.accept("Name", PropertyConverter.export(name));
      }
      boolean nameSurrogate = isNameSurrogate();
      if (nameSurrogate) {
        consumer.accept("NameSurrogate", PropertyConverter.export(nameSurrogate));
      }
      boolean nameScripted = isNameScripted();
      if (nameScripted) {
        consumer.accept("NameScripted", PropertyConverter.export(nameScripted));
      }
      boolean nameQuoted = isNameQuoted();
      if (nameQuoted) {
        consumer.accept("NameQuoted", PropertyConverter.export(nameQuoted));
      }
      boolean outdated = isOutdated();
      if (outdated) {
        consumer.accept("Outdated", PropertyConverter.export(outdated));
      }
      DataType dataType = myDataType;
      if (dataType != null && !Db2ImplModel.eq(dataType, ModelConsts.NO_DATA_TYPE)) {
        consumer.accept("DataType", PropertyConverter.export(dataType));
      }
    }

    /**
     * Every absent key falls back to its default. An empty map yields position 0, NO_NAME,
     * NO_DATA_TYPE and all flags false, matching what exportProperties omits.
     */
    @Override
    public void importProperties(@NotNull Map<String, String> _properties) {
      String position = _properties.get("Position");
      String name = _properties.get("Name");
      String nameSurrogate = _properties.get("NameSurrogate");
      String nameScripted = _properties.get("NameScripted");
      String nameQuoted = _properties.get("NameQuoted");
      String outdated = _properties.get("Outdated");
      String dataType = _properties.get("DataType");
      setPosition(position != null ? PropertyConverter.importShort(position) : (short)0);
      setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
      setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
      setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
      setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
      setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
      setDataType(dataType != null ? PropertyConverter.importDataType(dataType) : ModelConsts.NO_DATA_TYPE);
    }
  }
}
