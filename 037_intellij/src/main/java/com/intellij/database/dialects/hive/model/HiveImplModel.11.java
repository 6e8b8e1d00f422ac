package com.intellij.database.dialects.hive.model;
import com.intellij.database.Dbms;
import com.intellij.database.model.BaseModel;
import com.intellij.database.model.DasRoutine;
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
import com.intellij.database.model.families.ModPositioningNamingFamily;
import com.intellij.database.model.meta.BasicMetaModel;
import com.intellij.database.model.meta.BasicMetaObject;
import com.intellij.database.model.meta.BasicMetaProperty;
import com.intellij.database.model.meta.BasicMetaReference;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.database.model.properties.SourceError;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class HiveImplModel extends BaseModel implements HiveModel {
  public static final BasicMetaModel META = new BasicMetaModel(Dbms.HIVE, LightRoot.META, HiveModel.class);

  static final class LightRoot extends LightBaseRoot implements HiveRoot {
    /**
     * _PROPERTIES and _DEFAULTS are parallel arrays, and entry i of _DEFAULTS is the default for
     * property i. Here DBMS defaults to HIVE, OUTDATED to false and SERVER_VERSION to null.
     */
    static final BasicMetaProperty<?>[] _PROPERTIES = {LightRoot.DBMS, LightRoot.OUTDATED, LightRoot.SERVER_VERSION};
    static final Object[] _DEFAULTS = {Dbms.HIVE, false, null};
    /**
     * A null reference array means the root declares no references.
     */
    static final BasicMetaReference<HiveRoot, ?>[] _REFERENCES = null;

    static final class LightMacro extends LightBaseRegularNamedElement implements HiveMacro {
      /**
       * This order must stay aligned with _DEFAULTS below: NAME maps to NO_NAME, the four flags
       * map to false, and SOURCE_TEXT_LENGTH maps to 0.
       */
      static final BasicMetaProperty<?>[] _PROPERTIES = {LightMacro.NAME, LightMacro.NAME_QUOTED, LightMacro.NAME_SCRIPTED, LightMacro.NAME_SURROGATE, LightMacro.OUTDATED, LightMacro.SOURCE_TEXT_LENGTH};
      static final Object[] _DEFAULTS = {ModelConsts.NO_NAME, false, false, false, false, 0};
      static final long _INTERNAL = 3;
      static final BasicMetaReference<HiveMacro, ?>[] _REFERENCES = null;

      @Override
      @NotNull
      public ModPositioningNamingFamily<HiveMacroArgument> getArguments() {
        // Arguments come from the shared NullFamily instance cast to the typed family, so every
        // macro returns the same object here.
        return (ModPositioningNamingFamily) NullFamily.INSTANCE;
      }

      @Override
      @NotNull
      public ObjectKind getKind() {
        return ObjectKind.MACRO;
      }

      @Override
      @Nullable
      public Root getParent() {
        return null;
      }

      @Override
      @Nullable
      public ModNamingFamily<HiveMacro> getParentFamily() {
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

      @Override
      @NotNull
      public List<ObjectKind> getFamilyKinds() {
        return Collections.singletonList(ObjectKind.ARGUMENT);
      }

      @Override
      @NotNull
      public List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
        return Collections.emptyList();
      }

      @Override
      @Nullable
      public String getRealName() {
        return HiveGeneratedModelUtil.getRealName((BasicNamedElement) this);
      }

      @Override
      @Nullable
      public String getNaturalName() {
        return HiveGeneratedModelUtil.getNaturalName((BasicNamedElement) this);
      }

      @Override
      @NotNull
      public String identity() {
        // Equivalent to identity(true), so the identity includes the surrogate part.
        return identity(true);
      }

      @Override
      @NotNull
      public Iterable<? extends BasicElement> getPredecessors() {
        return HiveGeneratedModelUtil.getPredecessors((BasicElement) this);
      }

      @Override
      @NotNull
      public boolean isElementSurrogate() {
        return HiveGeneratedModelUtil.isElementSurrogate(this);
      }

      @Override
      @NotNull public String calculateDisplayOrder() {
        return HiveGeneratedModelUtil.calculateDisplayOrder((BasicElement) this);
      }

      @Override
      @NotNull
      public String identity(boolean includingSurrogate) {
        return HiveGeneratedModelUtil.identity((BasicElement) this, includingSurrogate);
      }

      @Override
      @NotNull
      public String getDisplayName() {
        return HiveGeneratedModelUtil.getDisplayName(this);
      }

      @Override
      @Nullable
      public String getComment() {
        return HiveGeneratedModelUtil.getComment(this);
      }

      @Override
      public void setComment(@Nullable String comment) {
        HiveGeneratedModelUtil.setComment(this, comment);
      }

      @Override
      public boolean isInvalid() {
        return HiveGeneratedModelUtil.isInvalid(this);
      }

      @Override
      public void setInvalid(boolean invalid) {
        HiveGeneratedModelUtil.setInvalid(this, invalid);
      }

      @Override
      public boolean isObfuscated() {
        return HiveGeneratedModelUtil.isObfuscated(this);
      }

      @Override
      public void setObfuscated(boolean obfuscated) {
        HiveGeneratedModelUtil.setObfuscated(this, obfuscated);
      }

      @Override
      public boolean isWithDebugInfo() {
        return HiveGeneratedModelUtil.isWithDebugInfo(this);
      }

      @Override
      public void setWithDebugInfo(boolean withDebugInfo) {
        HiveGeneratedModelUtil.setWithDebugInfo(this, withDebugInfo);
      }

      @Override
      @NotNull
      public List<SourceError> getErrors() {
        return HiveGeneratedModelUtil.getErrors(this);
      }

      @Override
      public void setErrors(@NotNull List<SourceError> errors) {
        HiveGeneratedModelUtil.setErrors(this, errors);
      }

      /**
       * Arrays.asList wraps the varargs array without copying it. A call with no arguments passes
       * an empty list.
       */
      public void setErrors(SourceError... errors) {
        setErrors(Arrays.asList(errors));
      }

      @Override
      @NotNull
      public DasRoutine.Kind getRoutineKind() {
        return HiveGeneratedModelUtil.getRoutineKind(this);
      }

      @Override
      public void setRoutineKind(@NotNull DasRoutine.Kind routineKind) {
        HiveGeneratedModelUtil.setRoutineKind(this, routineKind);
      }

      @Override
      public boolean isDeterministic() {
        return HiveGeneratedModelUtil.isDeterministic(this);
      }

      @Override
      public void setDeterministic(boolean deterministic) {
        HiveGeneratedModelUtil.setDeterministic(this, deterministic);
      }

      @Override
      public boolean isAutoCreated() {
        return HiveGeneratedModelUtil.getAutoCreated(this);
      }

      /**
       * The initial 0 matches the SOURCE_TEXT_LENGTH default, and 0 is also the value export
       * omits.
       */
      private int mySourceTextLength = 0;
      @Override
      public int getSourceTextLength() {
        return mySourceTextLength;
      }

      @Override
      public void setSourceTextLength(int sourceTextLength) {
        mySourceTextLength = sourceTextLength;
      }

      @Override
      public boolean hasChildren() {
        return false;
      }

      @Override
      public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
        String name = getName();
        // Export writes only values that differ from the defaults in _DEFAULTS: the name unless it
        // is NO_NAME, each flag only when true, and the length only when non-zero. Keys written
        // here must match the keys read in importProperties.
        if (name != null && !HiveImplModel.eq(name, ModelConsts.NO_NAME)) {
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
        // Reads the field directly. The value written is whatever setSourceTextLength last stored.
        int sourceTextLength = mySourceTextLength;
        if (sourceTextLength != 0) {
          consumer.accept("SourceTextLength", PropertyConverter.export(sourceTextLength));
        }
      }

      @Override
      public void importProperties(@NotNull Map<String, String> _properties) {
        // Every property is assigned below, so a key missing from the map resets that property to
        // its default rather than keeping the current value. For example, importing {"Name"} alone
        // clears NameQuoted and sets SourceTextLength back to 0.
        String name = _properties.get("Name");
        String nameSurrogate = _properties.get("NameSurrogate");
        String nameScripted = _properties.get("NameScripted");
        String nameQuoted = _properties.get("NameQuoted");
        String outdated = _properties.get("Outdated");
        String sourceTextLength = _properties.get("SourceTextLength");
        // A missing name becomes NO_NAME, the same value that export skips, so a macro without a
        // name round-trips unchanged.
        setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
        setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
        setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
        setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
        setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
        setSourceTextLength(sourceTextLength != null ? PropertyConverter.importInt(sourceTextLength) : 0);
      }
    }

    static final class LightRole extends LightBaseRegularNamedElement implements HiveRole {
      /**
       * Parallel to _DEFAULTS on the next line: CAN_LOGIN and SUPER_ROLE default to false, NAME to
       * NO_NAME, and the other flags to false.
       */
      static final BasicMetaProperty<?>[] _PROPERTIES = {LightRole.CAN_LOGIN, LightRole.NAME, LightRole.NAME_QUOTED, LightRole.NAME_SCRIPTED, LightRole.NAME_SURROGATE, LightRole.OUTDATED, LightRole.SUPER_ROLE};
      static final Object[] _DEFAULTS = {false, ModelConsts.NO_NAME, false, false, false, false, false};
      static final long _INTERNAL = 67;
      static final BasicMetaReference<HiveRole, ?>[] _REFERENCES = null;
      /**
       * The 67L passed here repeats _INTERNAL, so change both together. The null reference array
       * and null child array give roles no references and no child kinds, matching hasChildren and
       * getFamilyKinds.
       */
      static BasicMetaObject<HiveRole> META = new BasicMetaObject(ObjectKind.ROLE, HiveRole.class, LightRole::new,
          (BasicMetaProperty[]) LightRole._PROPERTIES, (BasicMetaReference[]) LightRole._REFERENCES,
          LightRole._DEFAULTS, 67L, (BasicMetaObject[]) null);

      @Override
      @NotNull
      public ObjectKind getKind() {
        return ObjectKind.ROLE;
      }

      @Override
      @Nullable
      public Root getParent() {
        return null;
      }

      @Override
      @Nullable
      public ModNamingFamily<HiveRole> getParentFamily() {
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

      @Override
      @NotNull
      public List<ObjectKind> getFamilyKinds() {
        return Collections.emptyList();
      }

      @Override
      @NotNull
      public List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
        return Collections.emptyList();
      }

      @Override
      @Nullable
      public String getRealName() {
        return HiveGeneratedModelUtil.getRealName((BasicNamedElement) this);
      }

      @Override
      @Nullable
      public String getNaturalName() {
        return HiveGeneratedModelUtil.getNaturalName((BasicNamedElement) this);
      }

      @Override
      @NotNull
      public String identity() {
        return identity(true);
      }

      @Override
      @NotNull
      public Iterable<? extends BasicElement> getPredecessors() {
        return HiveGeneratedModelUtil.getPredecessors((BasicElement) this);
      }

      @Override
      @NotNull
      public boolean isElementSurrogate() {
        return HiveGeneratedModelUtil.isElementSurrogate(this);
      }

      @Override
      @NotNull public String calculateDisplayOrder() {
        return HiveGeneratedModelUtil.calculateDisplayOrder((BasicElement) this);
      }

      @Override
      @NotNull
      public String identity(boolean includingSurrogate) {
        return HiveGeneratedModelUtil.identity((BasicElement) this, includingSurrogate);
      }

      @Override
      @NotNull
      public String getDisplayName() {
        return HiveGeneratedModelUtil.getDisplayName(this);
      }

      @Override
      @Nullable
      public String getComment() {
        return HiveGeneratedModelUtil.getComment(this);
      }

      @Override
      public void setComment(@Nullable String comment) {
        HiveGeneratedModelUtil.setComment(this, comment);
      }

      @Override
      public boolean isAutoCreated() {
        return HiveGeneratedModelUtil.getAutoCreated(this);
      }

      /**
       * The initial false matches the SUPER_ROLE default, so a new role exports no SuperRole key.
       */
      private boolean mySuperRole = false;
      @Override
      public boolean isSuperRole() {
        return mySuperRole;
      }

      @Override
      public void setSuperRole(boolean superRole) {
        mySuperRole = superRole;
      }

      /**
       * The initial false matches the CAN_LOGIN default, so a new role exports no CanLogin key.
       */
      private boolean myCanLogin = false;
      @Override
      public boolean isCanLogin() {
        return myCanLogin;
      }

      @Override
      public void setCanLogin(boolean canLogin) {
        myCanLogin = canLogin;
      }

      @Override
      public boolean hasChildren() {
        return false;
      }

      @Override
      public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
        // Defaults are omitted here: NO_NAME is skipped and each flag is written only when true,
        // mirroring the fallbacks in importProperties.
        String name = getName();
        if (name != null && !HiveImplModel.eq(name, ModelConsts.NO_NAME)) {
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
        boolean superRole = mySuperRole;
        if (superRole) {
          consumer.accept("SuperRole", PropertyConverter.export(superRole));
        }
        boolean canLogin = myCanLogin;
        if (canLogin) {
          consumer.accept("CanLogin", PropertyConverter.export(canLogin));
        }
      }

      @Override
      public void importProperties(@NotNull Map<String, String> _properties) {
        // As with macros, absent keys reset properties to defaults. A role exported with SuperRole
        // true and CanLogin false produces only Name and SuperRole, and importing that map sets
        // CanLogin back to false.
        String name = _properties.get("Name");
        String nameSurrogate = _properties.get("NameSurrogate");
        String nameScripted = _properties.get("NameScripted");
        String nameQuoted = _properties.get("NameQuoted");
        String outdated = _properties.get("Outdated");
        String superRole = _properties.get("SuperRole");
        String canLogin = _properties.get("CanLogin");
        setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
        setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
        setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
        setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
        setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
        setSuperRole(superRole != null ? PropertyConverter.importBoolean(superRole) : false);
        setCanLogin(canLogin != null ? PropertyConverter.importBoolean(canLogin) : false);
      }

      @Override
      @NotNull
      public BasicMetaObject<HiveRole> getMetaObject() {
        // Returns the shared static descriptor, the same object for every role instance.
        return META;
      }
    }
  }
}
