package com.intellij.database.dialects.vertica.model;
import com.intellij.database.Dbms;
import com.intellij.database.dialects.vertica.model.properties.VertPropertyConverter;
import com.intellij.database.dialects.vertica.model.properties.VertRoutineType;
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

public final class VertImplModel extends BaseModel implements VertModel {

  static final class LightRoot extends BaseModel.LightBaseRoot implements VertRoot {

    /**
     * The root keeps only the DBMS, outdated flag and server version. The defaults are matched by
     * position, and the DBMS default is always Vertica.
     */
    static final BasicMetaProperty<?>[] _PROPERTIES = {DBMS, OUTDATED, SERVER_VERSION};
    static final Object[] _DEFAULTS = {Dbms.VERTICA, false, null};
    static final BasicMetaReference<VertRoot, ?>[] _REFERENCES = null;

    static final class LightDatabase extends BaseModel.LightBaseRegularNamedElement implements VertDatabase {

      private long myObjectId = Long.MIN_VALUE;

      static final Object[] _DEFAULTS = {false, ModelConsts.NO_NAME, false, false, false, Long.MIN_VALUE, false, false};
      static final BasicMetaReference<VertDatabase, ?>[] _REFERENCES = null;

      static final class LightSchema extends BaseModel.LightBaseRegularNamedElement implements VertSchema {

        private long myObjectId = Long.MIN_VALUE;

        @Nullable
        private String myComment = null;

        static final Object[] _DEFAULTS = {null, false, false, null, 0, ModelConsts.NO_NAME, false, false, false, Long.MIN_VALUE, false, null, false, false};
        static final BasicMetaReference<VertSchema, ?>[] _REFERENCES = null;

        static final class LightRoutine extends BaseModel.LightBaseRegularNamedElement implements VertRoutine {

          @Override
          public boolean isObfuscated() {
            return VertGeneratedModelUtil.isObfuscated(this);
          }

          @Override
          public void setObfuscated(boolean obfuscated) {
            VertGeneratedModelUtil.setObfuscated(this, obfuscated);
          }

          @Override
          public boolean isWithDebugInfo() {
            return VertGeneratedModelUtil.isWithDebugInfo(this);
          }

          @Override
          public void setWithDebugInfo(boolean withDebugInfo) {
            VertGeneratedModelUtil.setWithDebugInfo(this, withDebugInfo);
          }

          @NotNull
          @Override
          public List<SourceError> getErrors() {
            List errors = VertGeneratedModelUtil.getErrors(this);
            if (errors == null) {
              $$$reportNull$$$0(11);
            }
            return errors;
          }

          @Override
          public void setErrors(@NotNull List<SourceError> errorList) {
            if (errorList == null) {
              $$$reportNull$$$0(12);
            }
            VertGeneratedModelUtil.setErrors(this, errorList);
          }

          /**
           * Wraps the array in a fixed-size list backed by the same array. A zero-length call
           * passes an empty list, not null.
           */
          public void setErrors(SourceError... errorList) {
            setErrors(Arrays.asList(errorList));
          }

          @Override
          public boolean isAutoCreated() {
            return VertGeneratedModelUtil.getAutoCreated(this);
          }

          /**
           * Long.MIN_VALUE means no object id has been assigned yet.
           */
          private long myObjectId = Long.MIN_VALUE;

          @Override
          public long getObjectId() {
            return myObjectId;
          }

          @Override
          public void setObjectId(long objectId) {
            myObjectId = objectId;
          }

          @Nullable
          private String myComment = null;

          @Nullable
          @Override
          public String getComment() {
            return myComment;
          }

          /**
           * An empty string is stored as null, so "" and null behave the same and neither is
           * exported. The library, class and language setters below follow the same rule.
           */
          @Override
          public void setComment(@Nullable String comment) {
            myComment = StringUtil.nullize(comment);
          }

          /**
           * A length of 0 is the default and is not exported, so an empty source text and an
           * unknown length look the same.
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

          @NotNull
          private VertRoutineType myRoutineType = VertRoutineType.FUNCTION;

          @NotNull
          @Override
          public VertRoutineType getRoutineType() {
            // Reads the field into a local once, so the value that is checked is the same value
            // that is returned.
            VertRoutineType myRoutineType = this.myRoutineType;
            if (myRoutineType == null) {
              $$$reportNull$$$0(13);
            }
            return myRoutineType;
          }

          @Override
          public void setRoutineType(@NotNull VertRoutineType routineType) {
            if (routineType == null) {
              $$$reportNull$$$0(14);
            }
            myRoutineType = routineType;
          }

          @Nullable
          private String myLibraryName = null;

          @Nullable
          @Override
          public String getLibraryName() {
            return myLibraryName;
          }

          @Override
          public void setLibraryName(@Nullable String libraryName) {
            myLibraryName = StringUtil.nullize(libraryName);
          }

          @Nullable
          private String myClassName = null;

          @Nullable
          @Override
          public String getClassName() {
            return myClassName;
          }

          @Override
          public void setClassName(@Nullable String className) {
            myClassName = StringUtil.nullize(className);
          }

          @Nullable
          private String myLanguage = null;

          @Nullable
          @Override
          public String getLanguage() {
            return myLanguage;
          }

          @Override
          public void setLanguage(@Nullable String language) {
            myLanguage = StringUtil.nullize(language);
          }

          /**
           * A routine is a leaf in this model and never holds child elements.
           */
          public boolean hasChildren() {
            return false;
          }

          /**
           * Writes only values that differ from their defaults, so a routine with no settings
           * changed writes nothing. The defaults skipped here must match the fallbacks in
           * importProperties and the entries in _DEFAULTS, or a save and reload would change the
           * value.
           */
          @Override
          public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
            if (consumer == null) {
              $$$reportNull$$$0(15);
            }
            long objectId = myObjectId;
            // Long.MIN_VALUE marks an unset id, so a real id equal to Long.MIN_VALUE is never
            // written and cannot be told apart from an unset one.
            if (objectId != Long.MIN_VALUE) {
              consumer.accept("ObjectId", PropertyConverter.export(objectId));
            }
            String name = getName();
            // The NO_NAME placeholder is treated as no name and is left out, the same way as null.
            if (name != null && !VertImplModel.eq(name, ModelConsts.NO_NAME)) {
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
            final String comment = myComment;
            if (comment != null) {
              consumer.accept("Comment", PropertyConverter.export(comment));
            }
            final boolean outdated = isOutdated();
            if (outdated) {
              consumer.accept("Outdated", PropertyConverter.export(outdated));
            }
            final int sourceTextLength = mySourceTextLength;
            if (sourceTextLength != 0) {
              consumer.accept("SourceTextLength", PropertyConverter.export(sourceTextLength));
            }
            final VertRoutineType routineType = myRoutineType;
            // FUNCTION is the default type, so only other routine types are written.
            if (routineType != null && !VertImplModel.eq(routineType, VertRoutineType.FUNCTION)) {
              consumer.accept("RoutineType", PropertyConverter.export(routineType));
            }
            final String libraryName = myLibraryName;
            if (libraryName != null) {
              consumer.accept("LibraryName", PropertyConverter.export(libraryName));
            }
            final String className = myClassName;
            if (className != null) {
              consumer.accept("ClassName", PropertyConverter.export(className));
            }
            final String language = myLanguage;
            if (language != null) {
              consumer.accept("Language", PropertyConverter.export(language));
            }
          }

          /**
           * Every property is set on each call. A key missing from the map resets that property to
           * its default instead of keeping its current value, so a partial map clears whatever it
           * leaves out.
           */
          @Override
          public void importProperties(@NotNull Map<String, String> _properties) {
            if (_properties == null) {
              $$$reportNull$$$0(16);
            }
            String objectId = _properties.get("ObjectId");
            String name = _properties.get("Name");
            String nameSurrogate = _properties.get("NameSurrogate");
            String nameScripted = _properties.get("NameScripted");
            String nameQuoted = _properties.get("NameQuoted");
            String comment = _properties.get("Comment");
            String outdated = _properties.get("Outdated");
            String sourceTextLength = _properties.get("SourceTextLength");
            String routineType = _properties.get("RoutineType");
            String libraryName = _properties.get("LibraryName");
            String className = _properties.get("ClassName");
            String language = _properties.get("Language");
            // An absent ObjectId becomes the Long.MIN_VALUE "unset" marker, which matches the
            // value exportProperties skips.
            setObjectId(objectId != null ? PropertyConverter.importLong(objectId) : Long.MIN_VALUE);
            setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
            setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
            setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
            setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
            setComment(comment != null ? PropertyConverter.importString(comment) : null);
            setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
            setSourceTextLength(sourceTextLength != null ? PropertyConverter.importInt(sourceTextLength) : 0);
            // Routine types use the Vertica-specific converter, because they are a dialect enum
            // rather than a common scalar.
            setRoutineType(routineType != null ? VertPropertyConverter.importVertRoutineType(routineType) : VertRoutineType.FUNCTION);
            setLibraryName(libraryName != null ? PropertyConverter.importString(libraryName) : null);
            setClassName(className != null ? PropertyConverter.importString(className) : null);
            setLanguage(language != null ? PropertyConverter.importString(language) : null);
          }

          /**
           * Listed in alphabetical order, and _DEFAULTS below matches it by position: CLASS_NAME
           * pairs with null, OBJECT_ID with Long.MIN_VALUE, SOURCE_TEXT_LENGTH with 0. Adding,
           * removing or reordering a property here means editing _DEFAULTS at the same position.
           */
          static final BasicMetaProperty<?>[] _PROPERTIES = {CLASS_NAME, COMMENT, LANGUAGE, LIBRARY_NAME, NAME, NAME_QUOTED, NAME_SCRIPTED, NAME_SURROGATE, OBJECT_ID, OUTDATED, ROUTINE_TYPE, SOURCE_TEXT_LENGTH};
          static final Object[] _DEFAULTS = {null, null, null, null, ModelConsts.NO_NAME, false, false, false, Long.MIN_VALUE, false, VertRoutineType.FUNCTION, 0};
          static final long _INTERNAL = 13L;
          static final BasicMetaReference<VertRoutine, ?>[] _REFERENCES = null;

        }
      }
    }
  }
}
