package com.intellij.database.dialects.h2.model;

import com.intellij.database.Dbms;
import com.intellij.database.model.ArgumentDirection;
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
import com.intellij.database.model.meta.BasicMetaModel;
import com.intellij.database.model.meta.BasicMetaProperty;
import com.intellij.database.model.meta.BasicMetaReference;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.database.util.Casing;
import com.intellij.database.util.Version;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.containers.JBIterable;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class H2ImplModel extends BaseModel implements H2Model {
  /**
   * The meta model is built from LightRoot.META and is shared by every H2ImplModel instance.
   */
  public static final BasicMetaModel META = new BasicMetaModel(Dbms.H2, LightRoot.META, H2Model.class);

  @Override
  public @NotNull BasicMetaModel getMetaModel() {
    return META;
  }

  /**
   * Each model owns a single Root, which getRoot returns for the model's whole lifetime.
   */
  private final Root myRoot = new Root(this);

  final static class LightRoot extends LightBaseRoot implements H2Root {
    @Override
    public @NotNull ObjectKind getKind() {
      return ObjectKind.ROOT;
    }

    @Override
    public @Nullable BasicModElement getParent() {
      return null;
    }

    @Override
    public @Nullable ModSingletonFamily<H2Root> getParentFamily() {
      return null;
    }

    @Override
    public @Nullable BasicDatabase getDatabase() {
      return null;
    }

    @Override
    public @Nullable BasicSchema getSchema() {
      return null;
    }

    @Override
    public @NotNull List<ObjectKind> getFamilyKinds() {
      // Declares DATABASE as the only child kind, while getFamilies stays empty and hasChildren is
      // false.
      return Collections.singletonList(ObjectKind.DATABASE);
    }

    public @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      return Collections.emptyList();
    }

    @Override
    public @NotNull ModNamingFamily<H2Database> getDatabases() {
      // The root lists DATABASE as a family kind but hands back the shared NullFamily; the raw
      // cast is what lets that one instance stand in for the typed family.
      return (ModNamingFamily) NullFamily.INSTANCE;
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

    @Override
    public @NotNull boolean isElementSurrogate() {
      return H2GeneratedModelUtil.isElementSurrogate(this);
    }

    public @NotNull String calculateDisplayOrder() {
      return H2GeneratedModelUtil.calculateDisplayOrder(this);
    }

    public @NotNull String identity(boolean includingSurrogate) {
      // The cast to BasicRoot chooses the root-specific identity overload in the util class.
      return H2GeneratedModelUtil.identity((BasicRoot) this, includingSurrogate);
    }

    public @NotNull String getDisplayName() {
      return H2GeneratedModelUtil.getDisplayName(this);
    }

    @Override
    public @NotNull Casing getDefaultCasing() {
      return BasicNamespace.UPPER_CASING;
    }

    /**
     * Intentionally a no-op: getDefaultCasing always returns BasicNamespace.UPPER_CASING, so a
     * value passed here is dropped.
     */
    @Override
    public void setDefaultCasing(@NotNull Casing defaultCasing) {
      // the casing is fixed to upper casing
    }

    @Override
    public boolean isAutoCreated() {
      return H2GeneratedModelUtil.getAutoCreated(this);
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

    private @NotNull Dbms myDbms = Dbms.H2;

    @Override
    public @NotNull Dbms getDbms() {
      return myDbms;
    }

    @Override
    public void setDbms(@NotNull Dbms dbms) {
      myDbms = validateDbms(dbms);
    }

    public boolean hasChildren() {
      return false;
    }

    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      boolean outdated = isOutdated();
      if (outdated) {
        // Only a true flag is written; a missing "Outdated" key reads back as false, so omitting
        // the false case loses nothing.
        consumer.accept("Outdated", PropertyConverter.export(outdated));
      }

      Version serverVersion = myServerVersion;
      if (serverVersion != null) {
        consumer.accept("ServerVersion", PropertyConverter.export(serverVersion));
      }

      Dbms dbms = myDbms;
      // Dbms is written only when it differs from Dbms.H2, the same fallback importProperties
      // applies when the key is absent, so an export/import round trip restores the value either
      // way.
      if (dbms != null && !H2ImplModel.eq(dbms, Dbms.H2)) {
        consumer.accept("Dbms", PropertyConverter.export(dbms));
      }
    }

    @Override
    public void importProperties(@NotNull Map<String, String> _properties) {
      String __outdated = _properties.get("Outdated");
      String __serverVersion = _properties.get("ServerVersion");
      String __dbms = _properties.get("Dbms");

      // Every property is set on import, present or not, so keys missing from the map reset fields
      // to their defaults instead of keeping earlier values.
      setOutdated(__outdated != null ? PropertyConverter.importBoolean(__outdated) : false);
      setServerVersion(__serverVersion != null ? PropertyConverter.importVersion(__serverVersion) : null);
      // Goes through setDbms, so the imported value passes validateDbms just as a direct call
      // would.
      setDbms(__dbms != null ? PropertyConverter.importDbms(__dbms) : Dbms.H2);
    }

    /**
     * _PROPERTIES and _DEFAULTS are parallel arrays: the default at each index belongs to the
     * property at the same index (DBMS to Dbms.H2, OUTDATED to false, SERVER_VERSION to null).
     * Reordering one without the other pairs properties with the wrong defaults.
     */
    final static BasicMetaProperty<?>[] _PROPERTIES = {
      DBMS,
      OUTDATED,
      SERVER_VERSION,
    };

    /**
     * These defaults must match the fallbacks used in importProperties and the skip conditions in
     * exportProperties, or a round trip will not reproduce the element.
     */
    final static Object[] _DEFAULTS = {
      Dbms.H2,
      false,
      null,
    };

    final static BasicMetaReference<H2Root, ?>[] _REFERENCES = null;
    final static long _INTERNAL = 7L;

    /**
     * Database element with no parent; getDatabase returns itself. Its child families are all
     * NullFamily, so it never holds schemas, users or roles.
     */
    final static class LightDatabase extends LightBaseRegularNamedElement implements H2Database {
      @Override
      public @NotNull ObjectKind getKind() {
        return ObjectKind.DATABASE;
      }

      @Override
      public @Nullable Root getParent() {
        return null;
      }

      @Override
      public @Nullable ModNamingFamily<H2Database> getParentFamily() {
        return null;
      }

      @Override
      public @Nullable BasicDatabase getDatabase() {
        return this;
      }

      @Override
      public @Nullable BasicSchema getSchema() {
        return null;
      }

      @Override
      public @NotNull List<ObjectKind> getFamilyKinds() {
        // Four kinds are declared here, but only schemas, users and roles have accessors in this
        // class.
        return Arrays.asList(ObjectKind.SCHEMA, ObjectKind.USER, ObjectKind.ROLE, ObjectKind.COLLATION);
      }

      @Override
      public @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
        return Collections.emptyList();
      }

      @Override
      public @NotNull ModNamingFamily<H2Schema> getSchemas() {
        return (ModNamingFamily) NullFamily.INSTANCE;
      }

      @Override
      public @NotNull ModNamingIdentifyingFamily<H2User> getUsers() {
        return (ModNamingIdentifyingFamily) NullFamily.INSTANCE;
      }

      @Override
      public @NotNull ModNamingIdentifyingFamily<H2Role> getRoles() {
        return (ModNamingIdentifyingFamily) NullFamily.INSTANCE;
      }
    }
  }

  @Override
  public @NotNull H2Root getRoot() {
    return myRoot;
  }

  /**
   * Argument element detached from any routine: parent, parent family, database and schema are all
   * null, and it has no child families.
   */
  abstract static class LightArgumentBase extends LightBaseRegularNamedElement implements H2Argument {
    @Override
    public @NotNull ObjectKind getKind() {
      return ObjectKind.ARGUMENT;
    }

    @Override
    public @Nullable H2LikeRoutine getParent() {
      return null;
    }

    @Override
    public @Nullable ModPositioningNamingFamily<H2Argument> getParentFamily() {
      return null;
    }

    @Override
    public @Nullable BasicDatabase getDatabase() {
      return null;
    }

    @Override
    public @Nullable BasicSchema getSchema() {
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
    public @Nullable String getRealName() {
      // The casts choose the BasicNamedElement, BasicElement and BasicArrangedElement overloads,
      // because this element implements several model interfaces.
      return H2GeneratedModelUtil.getRealName((BasicNamedElement) this);
    }

    @Override
    public @Nullable String getNaturalName() {
      return H2GeneratedModelUtil.getNaturalName((BasicNamedElement) this);
    }

    @Override
    public @NotNull String identity() {
      return identity(true);
    }

    @Override
    public @NotNull Iterable<? extends BasicElement> getPredecessors() {
      return H2GeneratedModelUtil.getPredecessors((BasicElement) this);
    }

    @Override
    public @NotNull boolean isElementSurrogate() {
      return H2GeneratedModelUtil.isElementSurrogate(this);
    }

    public @NotNull String calculateDisplayOrder() {
      return H2GeneratedModelUtil.calculateDisplayOrder((BasicArrangedElement) this);
    }

    public @NotNull String identity(boolean includingSurrogate) {
      return H2GeneratedModelUtil.identity((BasicElement) this, includingSurrogate);
    }

    public @NotNull String getDisplayName() {
      return H2GeneratedModelUtil.getDisplayName(this);
    }

    @Override
    public @Nullable String getComment() {
      return H2GeneratedModelUtil.getComment(this);
    }

    @Override
    public void setComment(@Nullable String comment) {
      H2GeneratedModelUtil.setComment(this, comment);
    }

    @Override
    public boolean isNotNull() {
      return H2GeneratedModelUtil.isNotNull(this);
    }

    @Override
    public void setNotNull(boolean notNull) {
      H2GeneratedModelUtil.setNotNull(this, notNull);
    }

    @Override
    public boolean isAutoCreated() {
      return H2GeneratedModelUtil.getAutoCreated(this);
    }

    /**
     * A short, so positions above 32767 cannot be stored.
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

    private @NotNull ArgumentDirection myArgumentDirection = ArgumentDirection.IN;

    @Override
    public @NotNull ArgumentDirection getArgumentDirection() {
      return myArgumentDirection;
    }

    @Override
    public void setArgumentDirection(@NotNull ArgumentDirection argumentDirection) {
      myArgumentDirection = argumentDirection;
    }

    private @NotNull DataType myDataType = ModelConsts.NO_DATA_TYPE;

    @Override
    public @NotNull DataType getDataType() {
      return myDataType;
    }

    @Override
    public void setDataType(@NotNull DataType dataType) {
      myDataType = dataType;
    }

    private @Nullable String myDefaultExpression = null;

    @Override
    public @Nullable String getDefaultExpression() {
      return myDefaultExpression;
    }

    @Override
    public void setDefaultExpression(@Nullable String defaultExpression) {
      // Blank input is stored as null, so export never writes an empty DefaultExpression and null
      // stays the single "no default" value.
      myDefaultExpression = StringUtil.nullize(defaultExpression);
    }

    public boolean hasChildren() {
      return false;
    }

    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      short __position = myPosition;
      // Position 0 is the default and is not exported; a missing "Position" key reads back as
      // (short) 0.
      if (__position != 0) {
        consumer.accept("Position", PropertyConverter.export(__position));
      }

      String __name = getName();
      // NO_NAME is the default name; it is left out on export and restored by importProperties
      // when the key is absent.
      if (__name != null && !H2ImplModel.eq(__name, ModelConsts.NO_NAME)) {
        consumer.accept("Name", PropertyConverter.export(__name));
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

      ArgumentDirection argumentDirection = myArgumentDirection;
      // IN is the default direction and is omitted; import falls back to IN, which matches the
      // field initializer.
      if (argumentDirection != null && !H2ImplModel.eq(argumentDirection, ArgumentDirection.IN)) {
        consumer.accept("ArgumentDirection", PropertyConverter.export(argumentDirection));
      }

      DataType dataType = myDataType;
      // NO_DATA_TYPE marks "no type"; it is omitted on export and is the import fallback.
      if (dataType != null && !H2ImplModel.eq(dataType, ModelConsts.NO_DATA_TYPE)) {
        consumer.accept("DataType", PropertyConverter.export(dataType));
      }

      String defaultExpression = myDefaultExpression;
      // Unlike the other properties this one is compared only with null, which holds up because
      // the setter turns blanks into null.
      if (defaultExpression != null) {
        consumer.accept("DefaultExpression", PropertyConverter.export(defaultExpression));
      }
    }

    @Override
    public void importProperties(@NotNull Map<String, String> _properties) {
      String __position = _properties.get("Position");
      String __name = _properties.get("Name");
      String __nameSurrogate = _properties.get("NameSurrogate");
      String __nameScripted = _properties.get("NameScripted");
      String __nameQuoted = _properties.get("NameQuoted");
      String __outdated = _properties.get("Outdated");
      String __argumentDirection = _properties.get("ArgumentDirection");
      String __dataType = _properties.get("DataType");
      String __defaultExpression = _properties.get("DefaultExpression");

      // Each value goes through its setter, so DefaultExpression is nullized here as well.
      setPosition(__position != null ? PropertyConverter.importShort(__position) : (short) 0);
      setName(__name != null ? PropertyConverter.importString(__name) : ModelConsts.NO_NAME);
      setNameSurrogate(__nameSurrogate != null ? PropertyConverter.importBoolean(__nameSurrogate) : false);
      setNameScripted(__nameScripted != null ? PropertyConverter.importBoolean(__nameScripted) : false);
      setNameQuoted(__nameQuoted != null ? PropertyConverter.importBoolean(__nameQuoted) : false);
      setOutdated(__outdated != null ? PropertyConverter.importBoolean(__outdated) : false);
      setArgumentDirection(__argumentDirection != null ? PropertyConverter.importArgumentDirection(__argumentDirection) : ArgumentDirection.IN);
      setDataType(__dataType != null ? PropertyConverter.importDataType(__dataType) : ModelConsts.NO_DATA_TYPE);
      setDefaultExpression(__defaultExpression != null ? PropertyConverter.importString(__defaultExpression) : null);
    }

    /**
     * Parallel to _DEFAULTS below and sorted by property name; each default must keep the same
     * index as its property (for example POSITION, last, pairs with (short) 0).
     */
    final static BasicMetaProperty<?>[] _PROPERTIES = {
      ARGUMENT_DIRECTION,
      DATA_TYPE,
      DEFAULT_EXPRESSION,
      NAME,
      NAME_QUOTED,
      NAME_SCRIPTED,
      NAME_SURROGATE,
      OUTDATED,
      POSITION,
    };

    /**
     * Must agree with the import fallbacks and the export skip tests: IN, NO_DATA_TYPE, null,
     * NO_NAME, four false flags, then 0.
     */
    final static Object[] _DEFAULTS = {
      ArgumentDirection.IN,
      ModelConsts.NO_DATA_TYPE,
      null,
      ModelConsts.NO_NAME,
      false,
      false,
      false,
      false,
      (short) 0,
    };

    final static BasicMetaReference<H2Argument, ?>[] _REFERENCES = null;
    final static long _INTERNAL = 3L;
  }
}
