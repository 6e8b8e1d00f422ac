package com.intellij.database.dialects.spark.model;

import com.google.common.collect.ImmutableList;
import com.intellij.database.Dbms;
import com.intellij.database.model.BaseModel;
import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.NameValue;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicModCheck;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicModForeignKey;
import com.intellij.database.model.basic.BasicModIndex;
import com.intellij.database.model.basic.BasicNamedElement;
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
import com.intellij.util.containers.JBIterable;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class SparkImplModel extends BaseModel implements SparkModel {
  /**
   * Model-wide metadata for the Spark dialect, rooted at LightRoot.META, from which the schema,
   * view and key types hang.
   */
  public static final BasicMetaModel META = new BasicMetaModel(Dbms.SPARK, LightRoot.META, SparkModel.class);

  static final class LightRoot extends BaseModel.LightBaseRoot implements SparkRoot {

    static final BasicMetaProperty<?>[] _PROPERTIES = {
      DBMS,
      OUTDATED,
      SERVER_VERSION,
    };
    /**
     * Defaults pair by position with _PROPERTIES: DBMS→SPARK, OUTDATED→false, SERVER_VERSION→null.
     */
    static final Object[] _DEFAULTS = {
      Dbms.SPARK,
      false,
      null,
    };
    /**
     * Null means the root declares no references, unlike an empty array; the schema and view do
     * the same.
     */
    static final BasicMetaReference<SparkRoot, ?>[] _REFERENCES = null;

    static final class LightSchema extends BaseModel.LightBaseRegularNamedElement implements SparkSchema {

      @NotNull
      private List<NameValue> myProperties = Collections.emptyList();
      /**
       * Schema defaults follow the order of the schema's own property table, which differs from
       * the view's; do not copy values across between the two arrays.
       */
      static final Object[] _DEFAULTS = {
        false, null, 0, null, ModelConsts.NO_NAME, false, false, false, false, null, Collections.emptyList(), false
      };
      static final BasicMetaReference<SparkSchema, ?>[] _REFERENCES = null;

      static final class LightView extends BaseModel.LightBaseRegularNamedElement implements SparkView {

        @Override
        public @NotNull List<ObjectKind> getFamilyKinds() {
          // Keys and columns are the child kinds this view reports, yet every family getter below
          // returns NullFamily, so it holds no children of any kind; hasChildren agrees by
          // returning false.
          return Arrays.asList(ObjectKind.KEY, ObjectKind.COLUMN);
        }

        @Override
        public @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
          // Empty to match the NullFamily getters; listing real families here would expose
          // children that are never stored.
          return Collections.emptyList();
        }

        @Override
        public @NotNull ModFamily<BasicModIndex> getIndices() {
          return NullFamily.INSTANCE;
        }

        @Override
        public @NotNull ModNamingFamily<BasicModForeignKey> getForeignKeys() {
          return NullFamily.INSTANCE;
        }

        @Override
        public @NotNull ModNamingFamily<BasicModCheck> getChecks() {
          return NullFamily.INSTANCE;
        }

        @Override
        public @NotNull ModNamingFamily<SparkKey> getKeys() {
          return NullFamily.INSTANCE;
        }

        @Override
        public @NotNull ModPositioningNamingFamily<SparkViewColumn> getColumns() {
          return NullFamily.INSTANCE;
        }

        @Override
        public @Nullable String getRealName() {
          return SparkGeneratedModelUtil.getRealName(this);
        }

        @Override
        public @Nullable String getNaturalName() {
          return SparkGeneratedModelUtil.getNaturalName(this);
        }

        @Override
        public @NotNull String identity() {
          // The no-argument identity includes the surrogate part; call identity(false) to leave it
          // out.
          return identity(true);
        }

        @Override
        public @NotNull Iterable<? extends BasicElement> getPredecessors() {
          return SparkGeneratedModelUtil.getPredecessors(this);
        }

        @Override
        public @NotNull boolean isElementSurrogate() {
          // The boolean result is a primitive; the @NotNull on it has no effect.
          return SparkGeneratedModelUtil.isElementSurrogate(this);
        }

        public @NotNull String calculateDisplayOrder() {
          return SparkGeneratedModelUtil.calculateDisplayOrder(this);
        }

        public @NotNull String identity(boolean includingSurrogate) {
          return SparkGeneratedModelUtil.identity(this, includingSurrogate);
        }

        public @NotNull String getDisplayName() {
          return SparkGeneratedModelUtil.getDisplayName(this);
        }

        @Override
        public boolean isInvalid() {
          return SparkGeneratedModelUtil.isInvalid(this);
        }

        @Override
        public void setInvalid(boolean invalid) {
          SparkGeneratedModelUtil.setInvalid(this, invalid);
        }

        @Override
        public boolean isObfuscated() {
          return SparkGeneratedModelUtil.isObfuscated(this);
        }

        @Override
        public void setObfuscated(boolean obfuscated) {
          SparkGeneratedModelUtil.setObfuscated(this, obfuscated);
        }

        @Override
        public boolean isWithDebugInfo() {
          return SparkGeneratedModelUtil.isWithDebugInfo(this);
        }

        @Override
        public void setWithDebugInfo(boolean withDebugInfo) {
          SparkGeneratedModelUtil.setWithDebugInfo(this, withDebugInfo);
        }

        @Override
        public @NotNull List<SourceError> getErrors() {
          return SparkGeneratedModelUtil.getErrors(this);
        }

        @Override
        public void setErrors(@NotNull List<SourceError> errors) {
          SparkGeneratedModelUtil.setErrors(this, errors);
        }

        public void setErrors(SourceError... errors) {
          // Varargs form routed through the list setter so both go through the same store.
          setErrors(Arrays.asList(errors));
        }

        @Override
        public boolean isSystem() {
          return SparkGeneratedModelUtil.isSystem(this);
        }

        @Override
        public void setSystem(boolean system) {
          SparkGeneratedModelUtil.setSystem(this, system);
        }

        @Override
        public boolean isTemporary() {
          return SparkGeneratedModelUtil.isTemporary(this);
        }

        @Override
        public void setTemporary(boolean temporary) {
          SparkGeneratedModelUtil.setTemporary(this, temporary);
        }

        /**
         * Backed by the shared getAutoCreated helper; this class offers no setter for it.
         */
        @Override
        public boolean isAutoCreated() {
          return SparkGeneratedModelUtil.getAutoCreated(this);
        }

        @Nullable
        private String myComment = null;

        @Override
        public @Nullable String getComment() {
          return myComment;
        }

        @Override
        public void setComment(@Nullable String comment) {
          // Empty strings become null, so "" and null read back the same and an empty comment is
          // never exported.
          myComment = StringUtil.nullize(comment);
        }

        private int mySourceTextLength = 0;

        @Override
        public int getSourceTextLength() {
          return mySourceTextLength;
        }

        @Override
        public void setSourceTextLength(int sourceTextLength) {
          mySourceTextLength = sourceTextLength;
        }

        @NotNull
        private List<NameValue> myProperties = Collections.emptyList();

        @Override
        public @NotNull List<NameValue> getProperties() {
          return myProperties;
        }

        @Override
        public void setProperties(@Nullable List<NameValue> properties) {
          // The input list is copied, so later changes by the caller do not reach this view; null
          // becomes the empty list, keeping getProperties non-null.
          myProperties = properties != null ? ImmutableList.copyOf(properties) : Collections.emptyList();
        }

        @Override
        public void setProperties(NameValue ... properties) {
          // Varargs form; with no arguments this stores an empty list.
          setProperties(Arrays.asList(properties));
        }

        public boolean hasChildren() {
          return false;
        }

        // Only values that differ from their defaults are exported.
        @Override
        public void exportProperties(@NotNull NameValueConsumer<String> _exporter) {
          String _name = getName();
          // NO_NAME is the default name, so it is not written; a null name is skipped too.
          if (_name != null && !eq(_name, ModelConsts.NO_NAME)) _exporter.accept("Name", PropertyConverter.export(_name));
          boolean _nameSurrogate = isNameSurrogate();
          if (_nameSurrogate) _exporter.accept("NameSurrogate", PropertyConverter.export(_nameSurrogate));
          boolean _nameScripted = isNameScripted();
          if (_nameScripted) _exporter.accept("NameScripted", PropertyConverter.export(_nameScripted));
          boolean _nameQuoted = isNameQuoted();
          if (_nameQuoted) _exporter.accept("NameQuoted", PropertyConverter.export(_nameQuoted));
          String _comment = myComment;
          if (_comment != null) _exporter.accept("Comment", PropertyConverter.export(_comment));
          boolean _outdated = isOutdated();
          if (_outdated) _exporter.accept("Outdated", PropertyConverter.export(_outdated));
          int _sourceTextLength = mySourceTextLength;
          // A length of 0 is the default and is not exported; negative values still are.
          if (_sourceTextLength != 0) _exporter.accept("SourceTextLength", PropertyConverter.export(_sourceTextLength));
          List<NameValue> _properties = myProperties;
          if (!_properties.isEmpty()) _exporter.accept("Properties", PropertyConverter.exportListOfNameValue(_properties));
        }

        // Missing keys reset the property to its default value.
        @Override
        public void importProperties(@NotNull Map<String, String> _properties) {
          String _name = _properties.get("Name");
          String _nameSurrogate = _properties.get("NameSurrogate");
          String _nameScripted = _properties.get("NameScripted");
          String _nameQuoted = _properties.get("NameQuoted");
          String _comment = _properties.get("Comment");
          String _outdated = _properties.get("Outdated");
          String _sourceTextLength = _properties.get("SourceTextLength");
          String _properties2 = _properties.get("Properties");
          // Every setter runs even when its key is absent, so importing a partial map wipes fields
          // not present back to defaults rather than keeping the current values.
          setName(_name != null ? PropertyConverter.importString(_name) : ModelConsts.NO_NAME);
          setNameSurrogate(_nameSurrogate != null ? PropertyConverter.importBoolean(_nameSurrogate) : false);
          setNameScripted(_nameScripted != null ? PropertyConverter.importBoolean(_nameScripted) : false);
          setNameQuoted(_nameQuoted != null ? PropertyConverter.importBoolean(_nameQuoted) : false);
          setComment(_comment != null ? PropertyConverter.importString(_comment) : null);
          setOutdated(_outdated != null ? PropertyConverter.importBoolean(_outdated) : false);
          setSourceTextLength(_sourceTextLength != null ? PropertyConverter.importInt(_sourceTextLength) : 0);
          setProperties(_properties2 != null ? PropertyConverter.importListOfNameValue(_properties2) : Collections.emptyList());
        }

        /**
         * This list must name exactly the values that exportProperties writes and importProperties
         * reads, with defaults matching the "skip if default" tests there.
         */
        static final BasicMetaProperty<?>[] _PROPERTIES = {
          COMMENT,
          NAME,
          NAME_QUOTED,
          NAME_SCRIPTED,
          NAME_SURROGATE,
          OUTDATED,
          PROPERTIES,
          SOURCE_TEXT_LENGTH,
        };
        /**
         * Defaults pair by position with _PROPERTIES above: COMMENT→null, NAME→NO_NAME, the three
         * name flags and OUTDATED→false, PROPERTIES→empty list, SOURCE_TEXT_LENGTH→0. Reordering
         * either array without the other mismatches them.
         */
        static final Object[] _DEFAULTS = {
          null, ModelConsts.NO_NAME, false, false, false, false, Collections.emptyList(), 0
        };
        /**
         * Two bits of this mask are set, 0B101 = 5, meaning bits 0 and 2; its meaning is left to
         * the metadata code that reads it, so keep it in step with _PROPERTIES if that order
         * changes.
         */
        static final long _INTERNAL = 0B101;
        static final BasicMetaReference<SparkView, ?>[] _REFERENCES = null;

        static final class LightKey extends LightKeyBase implements SparkKey {

          /**
           * Every key uses one shared meta object, built from LightKey's property, reference and
           * default tables, with LightKey::new as its factory.
           */
          static BasicMetaObject<SparkKey> META = new BasicMetaObject<>(ObjectKind.KEY, SparkKey.class, LightKey::new, LightKey._PROPERTIES, LightKey._REFERENCES, LightKey._DEFAULTS, 0B10, (BasicMetaObject[]) null);
          @Override
          public @NotNull BasicMetaObject<SparkKey> getMetaObject() {
            return META;
          }
        }
      }

    }

  }

}
