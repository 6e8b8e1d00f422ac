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
import com.intellij.openapi.util.text.StringUtil;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class HiveImplModel extends BaseModel implements HiveModel {
  public static final BasicMetaModel META = new BasicMetaModel(Dbms.HIVE, LightRoot.META, HiveModel.class);

  static final class LightRoot extends LightBaseRoot implements HiveRoot {
    static final BasicMetaProperty<?>[] _PROPERTIES = {DBMS, OUTDATED, SERVER_VERSION};
    /**
     * Index-aligned with _PROPERTIES: DBMS defaults to HIVE, OUTDATED to false and SERVER_VERSION
     * to null.
     */
    static final Object[] _DEFAULTS = {Dbms.HIVE, false, null};
    static final BasicMetaReference<HiveRoot, ?>[] _REFERENCES = null;

    @Override
    @NotNull
    public BasicMetaObject<HiveRoot> getMetaObject() {
      return META;
    }

    /**
     * The array lists the meta objects of the root's child kinds: schemas, roles, macros and
     * functions.
     */
    static BasicMetaObject<HiveRoot> META = new BasicMetaObject<>(ObjectKind.ROOT, HiveRoot.class, LightRoot::new, _PROPERTIES, _REFERENCES, _DEFAULTS, 7L,
                                                                 new BasicMetaObject[]{LightSchema.META, LightRole.META, LightMacro.META, LightFunction.META});

    /**
     * Light model element for a Hive function. Its routine kind is fixed to FUNCTION, and most of
     * the remaining state is handled by HiveGeneratedModelUtil.
     */
    static final class LightFunction extends LightBaseRegularNamedElement implements HiveFunction {

      @Override
      @NotNull
      public ObjectKind getKind() {
        return ObjectKind.ROUTINE;
      }

      /**
       * No parent, parent family, database or schema is reported for a function.
       */
      @Override
      @Nullable
      public Root getParent() {
        return null;
      }

      @Override
      @Nullable
      public ModNamingFamily<HiveFunction> getParentFamily() {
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
        // ARGUMENT is declared as the child kind even though getFamilies returns an empty list.
        return Collections.singletonList(ObjectKind.ARGUMENT);
      }

      @NotNull
      @Override
      public List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
        return Collections.emptyList();
      }

      @NotNull
      @Override
      public ModPositioningNamingFamily<HiveArgument> getArguments() {
        // One shared NullFamily instance serves every element type. It is cast through the raw
        // type so that it matches the generic return type.
        return (ModPositioningNamingFamily) NullFamily.INSTANCE;
      }

      @Override
      public @Nullable String getRealName() {
        return HiveGeneratedModelUtil.getRealName((BasicNamedElement) this);
      }

      @Override
      public @Nullable String getNaturalName() {
        return HiveGeneratedModelUtil.getNaturalName((BasicNamedElement) this);
      }

      @Override
      @NotNull
      public String identity() {
        // The default identity includes surrogate elements.
        return identity(true);
      }

      static final class LightArgument extends LightArgumentBase implements HiveArgument {
        static BasicMetaObject<HiveArgument> META = new BasicMetaObject<>(ObjectKind.ARGUMENT, HiveArgument.class, LightArgument::new, _PROPERTIES, _REFERENCES, _DEFAULTS, 3L, (BasicMetaObject[]) null);

        @Override
        @NotNull
        public BasicMetaObject<HiveArgument> getMetaObject() {
          return META;
        }
      }

      @NotNull
      @Override
      public Iterable<? extends BasicElement> getPredecessors() {
        return HiveGeneratedModelUtil.getPredecessors((BasicElement) this);
      }

      @NotNull
      @Override
      public boolean isElementSurrogate() {
        return HiveGeneratedModelUtil.isElementSurrogate(this);
      }

      @NotNull
      public String calculateDisplayOrder() {
        return HiveGeneratedModelUtil.calculateDisplayOrder((BasicElement) this);
      }

      @NotNull
      public String identity(boolean includingSurrogate) {
        return HiveGeneratedModelUtil.identity((BasicElement) this, includingSurrogate);
      }

      @NotNull
      public String getDisplayName() {
        return HiveGeneratedModelUtil.getDisplayName(this);
      }

      @Override
      public boolean isInvalid() {
        return HiveGeneratedModelUtil.isInvalid(this);
      }

      @Override
      public void setInvalid(boolean _value) {
        HiveGeneratedModelUtil.setInvalid(this, _value);
      }

      @Override
      public boolean isObfuscated() {
        return HiveGeneratedModelUtil.isObfuscated(this);
      }

      @Override
      public void setObfuscated(boolean _value) {
        HiveGeneratedModelUtil.setObfuscated(this, _value);
      }

      @Override
      public boolean isWithDebugInfo() {
        return HiveGeneratedModelUtil.isWithDebugInfo(this);
      }

      @Override
      public void setWithDebugInfo(boolean _value) {
        HiveGeneratedModelUtil.setWithDebugInfo(this, _value);
      }

      @NotNull
      @Override
      public List<SourceError> getErrors() {
        return HiveGeneratedModelUtil.getErrors(this);
      }

      @Override
      public void setErrors(@NotNull List<SourceError> _value) {
        HiveGeneratedModelUtil.setErrors(this, _value);
      }

      public void setErrors(SourceError... _value) {
        // A call with no arguments passes an empty list. The list returned by Arrays.asList is a
        // fixed-size view backed by the varargs array.
        setErrors(Arrays.asList(_value));
      }

      @NotNull
      @Override
      public DasRoutine.Kind getRoutineKind() {
        return DasRoutine.Kind.FUNCTION;
      }

      @Override
      public void setRoutineKind(@NotNull DasRoutine.Kind _value) {
        // the routine kind is always FUNCTION
      }

      @Override
      public boolean isDeterministic() {
        return HiveGeneratedModelUtil.isDeterministic(this);
      }

      @Override
      public void setDeterministic(boolean _value) {
        HiveGeneratedModelUtil.setDeterministic(this, _value);
      }

      @Nullable
      private String myComment = null;

      @Override
      public @Nullable String getComment() {
        return myComment;
      }

      @Override
      public void setComment(@Nullable String _value) {
        // Empty text is stored as null, so a comment of "" is read back as null and never
        // exported.
        myComment = StringUtil.nullize(_value);
      }

      private int mySourceTextLength = 0;

      @Override
      public int getSourceTextLength() {
        return mySourceTextLength;
      }

      @Override
      public void setSourceTextLength(int _value) {
        mySourceTextLength = _value;
      }

      @Nullable
      private String myClassName = null;

      @Override
      public @Nullable String getClassName() {
        return myClassName;
      }

      @Override
      public void setClassName(@Nullable String _value) {
        // As with the comment, an empty class name becomes null.
        myClassName = StringUtil.nullize(_value);
      }

      private boolean myTemporary = false;

      @Override
      public boolean isTemporary() {
        return myTemporary;
      }

      @Override
      public void setTemporary(boolean _value) {
        myTemporary = _value;
      }

      private boolean myAutoCreated = false;

      @Override
      public boolean isAutoCreated() {
        return myAutoCreated;
      }

      @Override
      public void setAutoCreated(boolean _value) {
        myAutoCreated = _value;
      }

      public boolean hasChildren() {
        // A function never reports children, even though argument meta objects are declared for
        // it.
        return false;
      }

      /**
       * Writes only values that differ from their defaults: false booleans, a zero source length,
       * null strings and the NO_NAME placeholder are all left out. importProperties fills every
       * missing key back in with the same default, so a round trip restores the element.
       */
      @Override
      public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
        String NAME = getName();
        // The NO_NAME placeholder is skipped, and import puts it back when "Name" is absent.
        if (NAME != null && !HiveImplModel.eq(NAME, ModelConsts.NO_NAME)) {
          consumer.accept("Name", PropertyConverter.export(NAME));
        }
        boolean NAME_SURROGATE = isNameSurrogate();
        if (NAME_SURROGATE) {
          consumer.accept("NameSurrogate", PropertyConverter.export(NAME_SURROGATE));
        }
        boolean NAME_SCRIPTED = isNameScripted();
        if (NAME_SCRIPTED) {
          consumer.accept("NameScripted", PropertyConverter.export(NAME_SCRIPTED));
        }
        boolean NAME_QUOTED = isNameQuoted();
        if (NAME_QUOTED) {
          consumer.accept("NameQuoted", PropertyConverter.export(NAME_QUOTED));
        }
        String COMMENT = myComment;
        if (COMMENT != null) {
          consumer.accept("Comment", PropertyConverter.export(COMMENT));
        }
        boolean OUTDATED = isOutdated();
        if (OUTDATED) {
          consumer.accept("Outdated", PropertyConverter.export(OUTDATED));
        }

        int SOURCE_TEXT_LENGTH = mySourceTextLength;
        // Only zero is treated as the default here, so any other length is exported, negative
        // values included.
        if (SOURCE_TEXT_LENGTH != 0) {
          consumer.accept("SourceTextLength", PropertyConverter.export(SOURCE_TEXT_LENGTH));
        }

        String CLASS_NAME = myClassName;
        if (CLASS_NAME != null) {
          consumer.accept("ClassName", PropertyConverter.export(CLASS_NAME));
        }

        boolean TEMPORARY = myTemporary;
        if (TEMPORARY) {
          consumer.accept("Temporary", PropertyConverter.export(TEMPORARY));
        }

        boolean AUTO_CREATED = myAutoCreated;
        if (AUTO_CREATED) {
          consumer.accept("AutoCreated", PropertyConverter.export(AUTO_CREATED));
        }
      }

      /**
       * Every property is set, not just the ones present, so a key missing from the map resets
       * that property to its default rather than keeping the current value.
       */
      @Override
      public void importProperties(@NotNull Map<String, String> _properties) {
        String NAME = _properties.get("Name");
        String NAME_SURROGATE = _properties.get("NameSurrogate");
        String NAME_SCRIPTED = _properties.get("NameScripted");
        String NAME_QUOTED = _properties.get("NameQuoted");
        String COMMENT = _properties.get("Comment");
        String OUTDATED = _properties.get("Outdated");
        String SOURCE_TEXT_LENGTH = _properties.get("SourceTextLength");
        String CLASS_NAME = _properties.get("ClassName");
        String TEMPORARY = _properties.get("Temporary");
        String AUTO_CREATED = _properties.get("AutoCreated");
        // A missing name falls back to NO_NAME, matching what export omits.
        setName(NAME != null ? PropertyConverter.importString(NAME) : ModelConsts.NO_NAME);
        setNameSurrogate(NAME_SURROGATE != null ? PropertyConverter.importBoolean(NAME_SURROGATE) : false);
        setNameScripted(NAME_SCRIPTED != null ? PropertyConverter.importBoolean(NAME_SCRIPTED) : false);
        setNameQuoted(NAME_QUOTED != null ? PropertyConverter.importBoolean(NAME_QUOTED) : false);
        setComment(COMMENT != null ? PropertyConverter.importString(COMMENT) : null);
        setOutdated(OUTDATED != null ? PropertyConverter.importBoolean(OUTDATED) : false);
        setSourceTextLength(SOURCE_TEXT_LENGTH != null ? PropertyConverter.importInt(SOURCE_TEXT_LENGTH) : 0);
        setClassName(CLASS_NAME != null ? PropertyConverter.importString(CLASS_NAME) : null);
        setTemporary(TEMPORARY != null ? PropertyConverter.importBoolean(TEMPORARY) : false);
        setAutoCreated(AUTO_CREATED != null ? PropertyConverter.importBoolean(AUTO_CREATED) : false);
      }

      /**
       * Properties are kept in alphabetical order. _DEFAULTS must stay in the same order, because
       * its entries are matched by position.
       */
      static final BasicMetaProperty<?>[] _PROPERTIES = {AUTO_CREATED, CLASS_NAME, COMMENT, NAME, NAME_QUOTED, NAME_SCRIPTED, NAME_SURROGATE, OUTDATED, SOURCE_TEXT_LENGTH, TEMPORARY};
      /**
       * Defaults line up by index with _PROPERTIES above: AUTO_CREATED is false, CLASS_NAME and
       * COMMENT are null, NAME is NO_NAME, and SOURCE_TEXT_LENGTH is 0. Reordering one array
       * without the other pairs properties with the wrong defaults.
       */
      static final Object[] _DEFAULTS = {false, null, null, ModelConsts.NO_NAME, false, false, false, false, 0, false};
      static final long _INTERNAL = 6;
      static final BasicMetaReference<HiveFunction, ?>[] _REFERENCES = null;

      static BasicMetaObject<HiveFunction> META = new BasicMetaObject<>(ObjectKind.ROUTINE, HiveFunction.class, LightFunction::new, _PROPERTIES, _REFERENCES, _DEFAULTS, 6L,
                                                                       new BasicMetaObject[]{LightArgument.META});

      @Override
      @NotNull
      public BasicMetaObject<HiveFunction> getMetaObject() {
        return META;
      }
    }
  }
}
