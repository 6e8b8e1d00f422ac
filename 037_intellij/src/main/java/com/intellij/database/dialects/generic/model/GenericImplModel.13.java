package com.intellij.database.dialects.generic.model;

import com.intellij.database.Dbms;
import com.intellij.database.model.BaseModel;
import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.meta.BasicMetaProperty;
import com.intellij.database.model.meta.BasicMetaReference;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.database.model.properties.SourceError;
import com.intellij.openapi.util.text.StringUtil;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Light, in-memory model for the generic dialect; each nested Light* class mirrors one object kind
 * and keeps parallel _PROPERTIES and _DEFAULTS tables.
 */
public final class GenericImplModel extends BaseModel implements GenericModel {

  static final class LightRoot extends BaseModel.LightBaseRoot implements GenericRoot {

    static final BasicMetaProperty<?>[] _PROPERTIES = {LightRoot.DBMS, LightRoot.DEFAULT_CASING, LightRoot.OUTDATED,
      LightRoot.SERVER_VERSION};

    /**
     * Index-aligned with _PROPERTIES: DBMS, DEFAULT_CASING, OUTDATED, SERVER_VERSION.
     */
    static final Object[] _DEFAULTS = {Dbms.UNKNOWN, LightRoot.UNKNOWN_CASING, false, null};

    static final BasicMetaReference<GenericRoot, ?>[] _REFERENCES = null;

    static final class LightDatabase extends BaseModel.LightBaseRegularNamedElement implements GenericDatabase {

    private @Nullable String myComment = null;

    static final Object[] _DEFAULTS = {null, false, ModelConsts.NO_NAME, false, false, false, false, false};

    static final BasicMetaReference<GenericDatabase, ?>[] _REFERENCES = null;

      static final class LightSchema extends BaseModel.LightBaseRegularNamedElement implements GenericSchema {

    private @Nullable String myComment = null;

    static final Object[] _DEFAULTS = {null, false, null, 0, ModelConsts.NO_NAME, false, false, false, false, false};

    static final BasicMetaReference<GenericSchema, ?>[] _REFERENCES = null;

        static final class LightPackage extends BaseModel.LightBaseRegularNamedElement implements GenericPackage {

  static final BasicMetaProperty<?>[] _PROPERTIES = {LightPackage.COMMENT, LightPackage.NAME, LightPackage.NAME_QUOTED,
    LightPackage.NAME_SCRIPTED, LightPackage.NAME_SURROGATE, LightPackage.OUTDATED, LightPackage.SOURCE_TEXT_LENGTH};

  /**
   * Each default lines up by index with _PROPERTIES, so COMMENT defaults to null and
   * SOURCE_TEXT_LENGTH to 0; reordering either array without the other mismatches them.
   */
  static final Object[] _DEFAULTS = {null, ModelConsts.NO_NAME, false, false, false, false, 0};

  static final long _INTERNAL = 3L;

  static final BasicMetaReference<GenericPackage, ?>[] _REFERENCES = null;

          private @Nullable String myComment = null;

          @Override
          public @Nullable String getComment() {
            return myComment;
          }

          @Override
          public void setComment(@Nullable String comment) {
            // Empty input is stored as null, so getComment never returns an empty string.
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

          /**
           * Packages are leaves in this model and never report children.
           */
          public boolean hasChildren() {
            return false;
          }

          /**
           * Writes only values that differ from their defaults, so an element left at its defaults
           * exports nothing, and importProperties restores those defaults for absent keys.
           */
          @Override
          public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
            if (consumer == null) {
              $$$reportNull$$$0(11);
            }
            String name = getName();
            // The NO_NAME placeholder is treated as "no name" and is not exported.
            if (name != null && !GenericImplModel.eq(name, ModelConsts.NO_NAME)) {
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

            // Reads the field directly; setComment has already turned an empty string into null,
            // so an empty comment is never exported.
            String comment = myComment;
            if (comment != null) {
              consumer.accept("Comment", PropertyConverter.export(comment));
            }

            boolean outdated = isOutdated();
            if (outdated) {
              consumer.accept("Outdated", PropertyConverter.export(outdated));
            }

            int sourceTextLength = mySourceTextLength;
            // A length of 0 is the default and is skipped; negative values are still exported.
            if (sourceTextLength != 0) {
              consumer.accept("SourceTextLength", PropertyConverter.export(sourceTextLength));
            }
          }

          /**
           * Every property is reset, not merged: a key missing from the map sets that property
           * back to its default, matching what exportProperties omits.
           */
          @Override
          public void importProperties(@NotNull Map<String, String> _properties) {
            if (_properties == null) {
              $$$reportNull$$$0(12);
            }
            String name = _properties.get("Name");
            String nameSurrogate = _properties.get("NameSurrogate");
            String nameScripted = _properties.get("NameScripted");
            String nameQuoted = _properties.get("NameQuoted");
            String comment = _properties.get("Comment");
            String outdated = _properties.get("Outdated");
            String sourceTextLength = _properties.get("SourceTextLength");

            setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
            setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
            setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
            setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
            // Passes through setComment, so an imported empty string becomes null as well.
            setComment(comment != null ? PropertyConverter.importString(comment) : null);
            setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
            setSourceTextLength(sourceTextLength != null ? PropertyConverter.importInt(sourceTextLength) : 0);
          }

          @Override
          public @NotNull List<SourceError> getErrors() {
            // The error list is kept by GenericGeneratedModelUtil rather than in a field of this
            // element.
            List errors = GenericGeneratedModelUtil.getErrors(this);
            if (errors == null) {
              $$$reportNull$$$0(9);
            }

            return errors;
          }

          @Override
          public void setErrors(@NotNull List<SourceError> errors) {
            if (errors == null) {
              $$$reportNull$$$0(10);
            }

            GenericGeneratedModelUtil.setErrors(this, errors);
          }

          /**
           * Varargs convenience; Arrays.asList wraps the given array as a fixed-size list, so
           * changes to the array show through it.
           */
          public void setErrors(SourceError... errors) {
            setErrors(Arrays.asList(errors));
          }

          @Override
          public boolean isAutoCreated() {
            // Derived from the element's state in GenericGeneratedModelUtil; this class has no
            // setter for it.
            return GenericGeneratedModelUtil.getAutoCreated(this);
          }
        }
      }
    }
  }
}
