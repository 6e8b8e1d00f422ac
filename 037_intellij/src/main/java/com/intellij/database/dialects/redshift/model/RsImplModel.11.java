package com.intellij.database.dialects.redshift.model;

import com.intellij.database.Dbms;
import com.intellij.database.model.BaseModel;
import com.intellij.database.model.DasRoutine;
import com.intellij.database.model.DataType;
import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicNamedElement;
import com.intellij.database.model.basic.BasicOverloadable;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.families.ModPositioningNamingFamily;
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

public final class RsImplModel extends BaseModel implements RsModel {
  static final class LightRoot extends BaseModel.LightBaseRoot implements RsRoot {
    /**
     * DATE_STYLE, DBMS, OUTDATED, SERVER_VERSION and TIME_ZONES pair by index with the five
     * defaults below. DBMS defaults to REDSHIFT, and TIME_ZONES defaults to an empty map rather
     * than null.
     */
    static final BasicMetaProperty<?>[] _PROPERTIES = new BasicMetaProperty<?>[]{DATE_STYLE, DBMS, OUTDATED, SERVER_VERSION, TIME_ZONES};
    static final Object[] _DEFAULTS = new Object[]{
      null,
      Dbms.REDSHIFT,
      false,
      null,
      Collections.emptyMap()
    };
    static final BasicMetaReference<RsRoot, ?>[] _REFERENCES = null;


    /**
     * This database element holds its own object id and comment. It uses the same unset markers as
     * the aggregate: Long.MIN_VALUE for the id and null for the comment.
     */
    static final class LightDatabase extends BaseModel.LightBaseRegularNamedElement implements RsDatabase {
      private long myObjectId = Long.MIN_VALUE;


      private @Nullable String myComment = null;

      /**
       * The entries are positional, so their count and order must match the database property list
       * they pair with.
       */
      static final Object[] _DEFAULTS = new Object[]{
        Collections.emptyList(),
        null,
        false,
        false,
        0L,
        ModelConsts.NO_NAME,
        false,
        false,
        false,
        Long.MIN_VALUE,
        false,
        null,
        false
      };
      static final BasicMetaReference<RsDatabase, ?>[] _REFERENCES = null;


      static final class LightSchema extends BaseModel.LightBaseRegularNamedElement implements RsSchema {
        private long myObjectId = Long.MIN_VALUE;


        private @Nullable String myComment = null;


        private long myStateNumber = 0;

        /**
         * The entries are positional, like the database defaults. Keep each one at the index of
         * the property it belongs to.
         */
        static final Object[] _DEFAULTS = new Object[]{
          Collections.emptyList(),
          null,
          false,
          false,
          0L,
          null,
          0,
          ModelConsts.NO_NAME,
          false,
          false,
          false,
          Long.MIN_VALUE,
          false,
          null,
          0L,
          false
        };
        static final BasicMetaReference<RsSchema, ?>[] _REFERENCES = null;


        /**
         * This is a light aggregate element. Most behaviour is delegated to RsGeneratedModelUtil,
         * while the aggregate-specific scalar properties are held in the fields below.
         */
        static final class LightAggregate extends BaseModel.LightBaseRegularNamedElement implements RsAggregate {
          @Override
          public @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
            List<? extends ModFamily<? extends BasicModElement>> list = Collections.emptyList();
            if (list == null) {
              $$$reportNull$$$0(2);
            }
            return list;
          }

          @Override
          public @NotNull ModPositioningNamingFamily<RsAggregateArgument> getArguments() {
            // Arguments are not stored on this element. The shared NullFamily instance stands in
            // for them.
            ModPositioningNamingFamily<RsAggregateArgument> modPositioningNamingFamily = (ModPositioningNamingFamily<RsAggregateArgument>)NullFamily.INSTANCE;
            if (modPositioningNamingFamily == null) {
              $$$reportNull$$$0(3);
            }
            return modPositioningNamingFamily;
          }

          @Override
          public @Nullable String getRealName() { return RsGeneratedModelUtil.getRealName((BasicNamedElement)this); }

          @Override
          public @Nullable String getNaturalName() { return RsGeneratedModelUtil.getNaturalName((BasicNamedElement)this); }

          @Override
          public @NotNull String identity() {
            String string = identity(true);
            if (string == null) {
              $$$reportNull$$$0(4);
            }
            return string;
          }

          @Override
          public @NotNull Iterable<? extends BasicElement> getPredecessors() {
            JBIterable<? extends BasicElement> jbIterable = RsGeneratedModelUtil.getPredecessors((BasicElement)this);
            if (jbIterable == null) {
              $$$reportNull$$$0(5);
            }
            return jbIterable;
          }

          @Override
          @NotNull
          public boolean isElementSurrogate() { return RsGeneratedModelUtil.isElementSurrogate(this); }

          public @NotNull String calculateDisplayOrder() {
            String string = RsGeneratedModelUtil.calculateDisplayOrder((BasicOverloadable)this);
            if (string == null) {
              $$$reportNull$$$0(6);
            }
            return string;
          }

          public @NotNull String identity(boolean includingSurrogate) {
            String string = RsGeneratedModelUtil.identity(this, includingSurrogate);
            if (string == null) {
              $$$reportNull$$$0(7);
            }
            return string;
          }

          public @NotNull String getDisplayName() {
            String displayName = RsGeneratedModelUtil.getDisplayName(this);
            if (displayName == null) {
              $$$reportNull$$$0(8);
            }
            return displayName;
          }

          @Override
          public boolean isInvalid() { return RsGeneratedModelUtil.isInvalid(this); }

          @Override
          public void setInvalid(boolean invalid) { RsGeneratedModelUtil.setInvalid(this, invalid); }

          @Override
          public boolean isObfuscated() { return RsGeneratedModelUtil.isObfuscated(this); }

          @Override
          public void setObfuscated(boolean obfuscated) { RsGeneratedModelUtil.setObfuscated(this, obfuscated); }

          @Override
          public boolean isWithDebugInfo() { return RsGeneratedModelUtil.isWithDebugInfo(this); }

          @Override
          public void setWithDebugInfo(boolean withDebugInfo) { RsGeneratedModelUtil.setWithDebugInfo(this, withDebugInfo); }

          @Override
          public @NotNull List<SourceError> getErrors() {
            List<SourceError> errors = RsGeneratedModelUtil.getErrors(this);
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
            RsGeneratedModelUtil.setErrors(this, errors);
          }

          /**
           * Arrays.asList wraps the given array without copying it, and the result has a fixed
           * size. Calling this with no arguments passes an empty list.
           */
          public void setErrors(SourceError... errors) {
            setErrors(Arrays.asList(errors));
          }

          @Override
          public @NotNull DasRoutine.Kind getRoutineKind() {
            DasRoutine.Kind routineKind = RsGeneratedModelUtil.getRoutineKind(this);
            if (routineKind == null) {
              $$$reportNull$$$0(11);
            }
            return routineKind;
          }

          @Override
          public void setRoutineKind(@NotNull DasRoutine.Kind routineKind) {
            if (routineKind == null) {
              $$$reportNull$$$0(12);
            }
            RsGeneratedModelUtil.setRoutineKind(this, routineKind);
          }

          @Override
          public boolean isDeterministic() { return RsGeneratedModelUtil.isDeterministic(this); }

          @Override
          public void setDeterministic(boolean deterministic) { RsGeneratedModelUtil.setDeterministic(this, deterministic); }

          @Override
          public boolean isAutoCreated() { return RsGeneratedModelUtil.getAutoCreated(this); }


          /**
           * Long.MIN_VALUE is the unset marker. It matches the OBJECT_ID default and the
           * importProperties fallback.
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


          private @Nullable String myComment = null;

          @Override
          public @Nullable String getComment() {
            return myComment;
          }

          @Override
          public void setComment(@Nullable String comment) {
            // nullize stores an empty string as null. A blank comment is therefore dropped on
            // export and comes back as null on import.
            myComment = StringUtil.nullize(comment);
          }


          private int mySourceTextLength = 0;

          @Override
          public int getSourceTextLength() { return mySourceTextLength; }

          @Override
          public void setSourceTextLength(int sourceTextLength) { this.mySourceTextLength = sourceTextLength; }


          private long myStateNumber = 0;

          @Override
          public long getStateNumber() { return myStateNumber; }

          @Override
          public void setStateNumber(long stateNumber) { this.myStateNumber = stateNumber; }


          private @Nullable String myTransition = null;

          @Override
          public @Nullable String getTransition() { return myTransition; }

          /**
           * An empty transition name is stored as null, the same as a missing one.
           */
          @Override
          public void setTransition(@Nullable String transition) { this.myTransition = StringUtil.nullize(transition); }


          private long myTransitionId = 0;

          @Override
          public long getTransitionId() { return myTransitionId; }

          @Override
          public void setTransitionId(long transitionId) { this.myTransitionId = transitionId; }


          private @Nullable String myFinal = null;

          @Override
          public @Nullable String getFinal() { return myFinal; }

          /**
           * An empty value is stored as null, so exportProperties omits the Final key.
           */
          @Override
          public void setFinal(@Nullable String finnal) { this.myFinal = StringUtil.nullize(finnal); }


          private long myFinalId = 0;

          @Override
          public long getFinalId() { return myFinalId; }

          @Override
          public void setFinalId(long finalId) { this.myFinalId = finalId; }


          /**
           * This is never null. NO_DATA_TYPE stands for "no type" and is the default that
           * exportProperties skips.
           */
          private @NotNull DataType myTransitionDataType = ModelConsts.NO_DATA_TYPE;

          @Override
          public @NotNull DataType getTransitionDataType() {
            DataType dataType = myTransitionDataType;
            if (dataType == null) {
              $$$reportNull$$$0(13);
            }
            return dataType;
          }

          @Override
          public void setTransitionDataType(@NotNull DataType transitionDataType) {
            if (transitionDataType == null) {
              $$$reportNull$$$0(14);
            }
            myTransitionDataType = transitionDataType;
          }


          private @Nullable String myInitialValue = null;

          @Override
          public @Nullable String getInitialValue() { return myInitialValue; }

          /**
           * An empty initial value is stored as null and is not exported.
           */
          @Override
          public void setInitialValue(@Nullable String initialValue) { this.myInitialValue = StringUtil.nullize(initialValue); }

          /**
           * This element never resolves the routine and always returns null. Only the stored
           * Transition name and TransitionId are kept, even though _REFERENCES lists
           * TRANSITION_REF_REF.
           */
          @Override
          public @Nullable RsRoutine getTransitionRef() { return null; }

          /**
           * This always returns null. Only the Final name and FinalId are stored on this element.
           */
          @Override
          public @Nullable RsRoutine getFinalRef() { return null; }

          /**
           * This is always false, because no child families are kept (see getFamilies and
           * getArguments).
           */
          public boolean hasChildren() {
            return false;
          }

          /**
           * Only non-default values are written. An element left at its defaults exports nothing,
           * and importProperties reads the missing keys back as those defaults.
           */
          @Override
          public void exportProperties(@NotNull NameValueConsumer<String> _consumer) {
            if (_consumer == null) {
              $$$reportNull$$$0(15);
            }
            // Long.MIN_VALUE marks an unset id. It is never exported, and a missing ObjectId key
            // imports back as this value.
            long objectId = myObjectId; // objectId
            if (objectId != Long.MIN_VALUE) {
              _consumer.accept("ObjectId", PropertyConverter.export(objectId));
            }
            String name = getName(); // name
            // The name is skipped both when it is null and when it equals NO_NAME, the unset
            // marker that importProperties restores.
            if (name != null && !eq(name, ModelConsts.NO_NAME)) {
              _consumer.accept("Name", PropertyConverter.export(name));
            }
            boolean nameSurrogate = isNameSurrogate(); // nameSurrogate
            if (nameSurrogate) {
              _consumer.accept("NameSurrogate", PropertyConverter.export(nameSurrogate));
            }
            boolean nameScripted = isNameScripted(); // nameScripted
            if (nameScripted) {
              _consumer.accept("NameScripted", PropertyConverter.export(nameScripted));
            }
            boolean nameQuoted = isNameQuoted(); // nameQuoted
            if (nameQuoted) {
              _consumer.accept("NameQuoted", PropertyConverter.export(nameQuoted));
            }
            String comment = myComment; // comment
            if (comment != null) {
              _consumer.accept("Comment", PropertyConverter.export(comment));
            }
            boolean outdated = isOutdated(); // outdated
            // Only true is written, because false is the default.
            if (outdated != false) {
              _consumer.accept("Outdated", PropertyConverter.export(outdated));
            }
            // A length of 0 is the default and is not exported.
            int sourceTextLength = mySourceTextLength; // sourceTextLength
            if (sourceTextLength != 0) {
              _consumer.accept("SourceTextLength", PropertyConverter.export(sourceTextLength));
            }
            long stateNumber = myStateNumber; // stateNumber
            if (stateNumber != 0) {
              _consumer.accept("StateNumber", PropertyConverter.export(stateNumber));
            }
            String transition = myTransition; // transition
            if (transition != null) {
              _consumer.accept("Transition", PropertyConverter.export(transition));
            }
            long transitionId = myTransitionId; // transitionId
            if (transitionId != 0) {
              _consumer.accept("TransitionId", PropertyConverter.export(transitionId));
            }
            String finnal = myFinal; // final
            if (finnal != null) {
              _consumer.accept("Final", PropertyConverter.export(finnal));
            }
            long finalId = myFinalId; // finalId
            if (finalId != 0) {
              _consumer.accept("FinalId", PropertyConverter.export(finalId));
            }
            DataType transitionDataType = myTransitionDataType; // transitionDataType
            // NO_DATA_TYPE acts as the unset marker and is compared with eq, so it is never
            // written out.
            if (transitionDataType != null && !eq(transitionDataType, ModelConsts.NO_DATA_TYPE)) {
              _consumer.accept("TransitionDataType", PropertyConverter.export(transitionDataType));
            }
            String initialValue = myInitialValue; // initialValue
            if (initialValue != null) {
              _consumer.accept("InitialValue", PropertyConverter.export(initialValue));
            }
          }

          /**
           * This replaces the state rather than merging into it. Every property is reset, and a
           * key missing from the map restores its default, so importing into a used element clears
           * values the map does not carry.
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
            String stateNumber = _properties.get("StateNumber");
            String transition = _properties.get("Transition");
            String transitionId = _properties.get("TransitionId");
            String finnal = _properties.get("Final");
            String finalId = _properties.get("FinalId");
            String transitionDataType = _properties.get("TransitionDataType");
            String initialValue = _properties.get("InitialValue");

            // Each fallback matches the default that exportProperties skips, so export followed by
            // import gives back the same values. A new property needs the same default in its
            // field initializer, its export check, this fallback and _DEFAULTS.
            setObjectId(objectId != null ? PropertyConverter.importLong(objectId) : Long.MIN_VALUE);
            setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
            setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
            setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
            setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
            setComment(comment != null ? PropertyConverter.importString(comment) : null);
            setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
            setSourceTextLength(sourceTextLength != null ? PropertyConverter.importInt(sourceTextLength) : 0);
            setStateNumber(stateNumber != null ? PropertyConverter.importLong(stateNumber) : 0);
            setTransition(transition != null ? PropertyConverter.importString(transition) : null);
            setTransitionId(transitionId != null ? PropertyConverter.importLong(transitionId) : 0);
            setFinal(finnal != null ? PropertyConverter.importString(finnal) : null);
            setFinalId(finalId != null ? PropertyConverter.importLong(finalId) : 0);
            setTransitionDataType(transitionDataType != null ? PropertyConverter.importDataType(transitionDataType) : ModelConsts.NO_DATA_TYPE);
            setInitialValue(initialValue != null ? PropertyConverter.importString(initialValue) : null);
          }

          /**
           * Each entry here is paired by position with the default at the same index in _DEFAULTS
           * below, so both arrays hold 15 entries. Keep the names in this alphabetical order and
           * move the matching default whenever one is added or moved.
           */
          static final BasicMetaProperty<?>[] _PROPERTIES = new BasicMetaProperty<?>[]{COMMENT, FINAL, FINAL_ID, INITIAL_VALUE, NAME, NAME_QUOTED, NAME_SCRIPTED, NAME_SURROGATE, OBJECT_ID, OUTDATED, SOURCE_TEXT_LENGTH, STATE_NUMBER, TRANSITION, TRANSITION_DATA_TYPE, TRANSITION_ID};
          /**
           * These values are the ones exportProperties leaves out and importProperties falls back
           * to. Boxed types matter: SOURCE_TEXT_LENGTH is an Integer 0, while FINAL_ID,
           * STATE_NUMBER and TRANSITION_ID are Long 0L.
           */
          static final Object[] _DEFAULTS = new Object[]{
            null,
            null,
            0L,
            null,
            ModelConsts.NO_NAME,
            false,
            false,
            false,
            Long.MIN_VALUE,
            false,
            0,
            0L,
            null,
            ModelConsts.NO_DATA_TYPE,
            0L
          };
          static final long _INTERNAL = 4217L;
          static final BasicMetaReference<RsAggregate, ?>[] _REFERENCES = new BasicMetaReference[]{FINAL_REF_REF, TRANSITION_REF_REF};

        }
      }
    }
  }
}
