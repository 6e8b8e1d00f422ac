package com.intellij.database.dialects.redshift.model;
import com.intellij.database.Dbms;
import com.intellij.database.dialects.postgresbase.model.properties.PgBasePropertyConverter;
import com.intellij.database.dialects.postgresbase.model.properties.PgOperatorKind;
import com.intellij.database.model.BaseModel;
import com.intellij.database.model.DataType;
import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicDatabase;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicNamedElement;
import com.intellij.database.model.basic.BasicOverloadable;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.families.ModNamingIdentifyingFamily;
import com.intellij.database.model.meta.BasicMetaModel;
import com.intellij.database.model.meta.BasicMetaObject;
import com.intellij.database.model.meta.BasicMetaProperty;
import com.intellij.database.model.meta.BasicMetaReference;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.openapi.util.text.StringUtil;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class RsImplModel extends BaseModel implements RsModel {

  static final class LightRoot extends LightBaseRoot implements RsRoot {

    /**
     * Each entry of _PROPERTIES lines up by index with _DEFAULTS below, so DBMS defaults to
     * Dbms.REDSHIFT and TIME_ZONES to an empty map. Adding or reordering a property means editing
     * both arrays at the same position.
     */
    static final BasicMetaProperty<?>[] _PROPERTIES = {
      DATE_STYLE,
      DBMS,
      OUTDATED,
      SERVER_VERSION,
      TIME_ZONES};
    static final Object[] _DEFAULTS = {
      null,
      Dbms.REDSHIFT,
      false,
      null,
      Collections.emptyMap()};
    static final BasicMetaReference<RsRoot, ?>[] _REFERENCES = null;

    static final class LightDatabase extends LightBaseRegularNamedElement implements RsDatabase {
      /**
       * Positional defaults that must stay aligned one to one, by index, with this element's
       * property list. The two Long.MIN_VALUE and 0L entries carry the same "unset" meanings as in
       * the operator.
       */
      static final Object[] _DEFAULTS = {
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
        false};

      static final BasicMetaReference<RsDatabase, ?>[] _REFERENCES = null;

      static final class LightSchema extends LightBaseRegularNamedElement implements RsSchema {
        static final Object[] _DEFAULTS = {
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
          false};

        static final BasicMetaReference<RsSchema, ?>[] _REFERENCES = null;

        /**
         * Leaf element: it has no families, no children and no child meta objects. Every upward
         * link (parent, schema, database) returns null from this class.
         */
        static final class LightOperator extends LightBaseRegularNamedElement implements RsOperator {
          @Override
          public @NotNull ObjectKind getKind() {
            return ObjectKind.OPERATOR;
          }

          @Override
          public @Nullable Schema getParent() {
            return null;
          }

          @Override
          public @Nullable ModNamingIdentifyingFamily<RsOperator> getParentFamily() {
            return null;
          }

          @Override
          public BasicDatabase getDatabase() {
            return null;
          }

          @Override
          public RsSchema getSchema() {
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
            // The cast only selects which overload of the helper is called; this class already
            // implements that interface.
            return RsGeneratedModelUtil.getRealName((BasicNamedElement) this);
          }

          @Override
          public @Nullable String getNaturalName() {
            return RsGeneratedModelUtil.getNaturalName((BasicNamedElement) this);
          }

          @Override
          public @NotNull String identity() {
            // The no-argument identity always includes the surrogate part.
            return identity(true);
          }

          @Override
          public @NotNull Iterable<? extends BasicElement> getPredecessors() {
            return RsGeneratedModelUtil.getPredecessors((BasicElement) this);
          }

          @Override
          @NotNull
          public boolean isElementSurrogate() {
            return RsGeneratedModelUtil.isElementSurrogate(this);
          }

          public @NotNull String calculateDisplayOrder() {
            return RsGeneratedModelUtil.calculateDisplayOrder((BasicOverloadable) this);
          }

          public @NotNull String identity(boolean includingSurrogate) {
            return RsGeneratedModelUtil.identity(this, includingSurrogate);
          }

          public @NotNull String getDisplayName() {
            return RsGeneratedModelUtil.getDisplayName(this);
          }

          @Override
          public boolean isAutoCreated() {
            return RsGeneratedModelUtil.getAutoCreated(this);
          }

          /**
           * Long.MIN_VALUE marks an object id that was never set. It is the value that export
           * skips and that import restores when the key is absent.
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

          public boolean hasChildren() {
            return false;
          }

          // only values that differ from the defaults are exported
          @Override
          public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
            long objectId = myObjectId;
            if (objectId != Long.MIN_VALUE) {
              consumer.accept("ObjectId", PropertyConverter.export(objectId));
            }
            String name = getName();
            // NO_NAME is the default name, so it is skipped just like null.
            if (name != null && !RsImplModel.eq(name, ModelConsts.NO_NAME)) {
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
            String comment = myComment;
            if (comment != null) {
              consumer.accept("Comment", PropertyConverter.export(comment));
            }
            boolean outdated = isOutdated();
            if (outdated) {
              consumer.accept("Outdated", PropertyConverter.export(outdated));
            }
            long stateNumber = myStateNumber;
            if (stateNumber != 0L) {
              consumer.accept("StateNumber", PropertyConverter.export(stateNumber));
            }
            PgOperatorKind operatorKind = myOperatorKind;
            // UNKNOWN is the default kind and is not written.
            if (operatorKind != null && !RsImplModel.eq(operatorKind, PgOperatorKind.UNKNOWN)) {
              consumer.accept("OperatorKind", PropertyConverter.export(operatorKind));
            }
            String callRoutineName = myCallRoutineName;
            if (callRoutineName != null) {
              consumer.accept("CallRoutineName", PropertyConverter.export(callRoutineName));
            }
            DataType leftType = myLeftType;
            // NO_DATA_TYPE stands for "no type", for example on the missing side of a unary
            // operator, and is not written.
            if (leftType != null && !RsImplModel.eq(leftType, ModelConsts.NO_DATA_TYPE)) {
              consumer.accept("LeftType", PropertyConverter.export(leftType));
            }
            DataType rightType = myRightType;
            if (rightType != null && !RsImplModel.eq(rightType, ModelConsts.NO_DATA_TYPE)) {
              consumer.accept("RightType", PropertyConverter.export(rightType));
            }
            DataType resultType = myResultType;
            if (resultType != null && !RsImplModel.eq(resultType, ModelConsts.NO_DATA_TYPE)) {
              consumer.accept("ResultType", PropertyConverter.export(resultType));
            }
          }

          @Override
          public void importProperties(@NotNull final Map<String, String> _properties) {
            String objectId = _properties.get("ObjectId");
            String name = _properties.get("Name");
            String nameSurrogate = _properties.get("NameSurrogate");
            String nameScripted = _properties.get("NameScripted");
            String nameQuoted = _properties.get("NameQuoted");
            String comment = _properties.get("Comment");
            String outdated = _properties.get("Outdated");
            String stateNumber = _properties.get("StateNumber");
            String operatorKind = _properties.get("OperatorKind");
            String callRoutineName = _properties.get("CallRoutineName");
            String leftType = _properties.get("LeftType");
            String rightType = _properties.get("RightType");
            String resultType = _properties.get("ResultType");
            // Each fallback here must equal the matching _DEFAULTS entry and the field
            // initializer. Otherwise a value skipped on export would come back different on
            // import.
            setObjectId(objectId != null ? PropertyConverter.importLong(objectId) : Long.MIN_VALUE);
            setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
            setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
            setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
            setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
            setComment(comment != null ? PropertyConverter.importString(comment) : null);
            setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
            setStateNumber(stateNumber != null ? PropertyConverter.importLong(stateNumber) : 0L);
            // Unlike the other properties, the operator kind is parsed by the Postgres-base
            // converter.
            setOperatorKind(operatorKind != null
                            ? PgBasePropertyConverter.importPgOperatorKind(operatorKind) : PgOperatorKind.UNKNOWN);
            setCallRoutineName(callRoutineName != null ? PropertyConverter.importString(callRoutineName) : null);
            setLeftType(leftType != null ? PropertyConverter.importDataType(leftType) : ModelConsts.NO_DATA_TYPE);
            setRightType(rightType != null ? PropertyConverter.importDataType(rightType) : ModelConsts.NO_DATA_TYPE);
            setResultType(resultType != null ? PropertyConverter.importDataType(resultType) : ModelConsts.NO_DATA_TYPE);
          }

          @Override
          public void setCallRoutineName(@Nullable String callRoutineName) {
            // An empty string is stored as null. As a result, a routine name of "" is never
            // exported, and it comes back as null.
            myCallRoutineName = StringUtil.nullize(callRoutineName);
          }

          @Override
          public @Nullable String getCallRoutineName() {
            return myCallRoutineName;
          }

          private @Nullable String myCallRoutineName = null;

          @Override
          public void setComment(@Nullable String comment) {
            // Empty comments collapse to null, matching the export check, which only tests for
            // null.
            myComment = StringUtil.nullize(comment);
          }

          @Override
          public @Nullable String getComment() {
            return myComment;
          }

          private @Nullable String myComment = null;

          /**
           * 0L is the default state number and is not exported.
           */
          private long myStateNumber = 0L;

          @Override
          public long getStateNumber() {
            return myStateNumber;
          }

          @Override
          public void setStateNumber(long stateNumber) {
            myStateNumber = stateNumber;
          }

          @Override
          public void setLeftType(@NotNull DataType leftType) {
            myLeftType = leftType;
          }

          @Override
          public @NotNull DataType getLeftType() {
            return myLeftType;
          }

          private @NotNull DataType myLeftType = ModelConsts.NO_DATA_TYPE;

          @Override
          public void setOperatorKind(@NotNull PgOperatorKind operatorKind) {
            myOperatorKind = operatorKind;
          }

          @Override
          public @NotNull PgOperatorKind getOperatorKind() {
            return myOperatorKind;
          }

          private @NotNull PgOperatorKind myOperatorKind = PgOperatorKind.UNKNOWN;

          @Override
          public void setResultType(@NotNull DataType resultType) {
            myResultType = resultType;
          }

          @Override
          public @NotNull DataType getResultType() {
            return myResultType;
          }

          private @NotNull DataType myResultType = ModelConsts.NO_DATA_TYPE;

          @Override
          public void setRightType(@NotNull DataType rightType) {
            myRightType = rightType;
          }

          @Override
          public @NotNull DataType getRightType() {
            return myRightType;
          }

          private @NotNull DataType myRightType = ModelConsts.NO_DATA_TYPE;

          /**
           * The properties are listed in alphabetical order of their names. _DEFAULTS follows the
           * same order, so index 7 (OBJECT_ID) pairs with Long.MIN_VALUE and index 8
           * (OPERATOR_KIND) pairs with PgOperatorKind.UNKNOWN.
           */
          static final BasicMetaProperty<?>[] _PROPERTIES = {
            CALL_ROUTINE_NAME,
            COMMENT,
            LEFT_TYPE,
            NAME,
            NAME_QUOTED,
            NAME_SCRIPTED,
            NAME_SURROGATE,
            OBJECT_ID,
            OPERATOR_KIND,
            OUTDATED,
            RESULT_TYPE,
            RIGHT_TYPE,
            STATE_NUMBER};

          /**
           * These defaults must match the field initializers above and the fallbacks used in
           * importProperties.
           */
          static final Object[] _DEFAULTS = {
            null,
            null,
            ModelConsts.NO_DATA_TYPE,
            ModelConsts.NO_NAME,
            false,
            false,
            false,
            Long.MIN_VALUE,
            PgOperatorKind.UNKNOWN,
            false,
            ModelConsts.NO_DATA_TYPE,
            ModelConsts.NO_DATA_TYPE,
            0L};

          static final long _INTERNAL = 45L;

          /**
           * Operators hold no meta references, so null is passed on to META.
           */
          static final BasicMetaReference<RsOperator, ?>[] _REFERENCES = null;

          /**
           * The null child array matches hasChildren returning false.
           */
          static BasicMetaObject<RsOperator> META = new BasicMetaObject(
            ObjectKind.OPERATOR, RsOperator.class, LightOperator::new, (BasicMetaProperty[]) _PROPERTIES, (BasicMetaReference[]) _REFERENCES, _DEFAULTS, _INTERNAL, (BasicMetaObject[]) null);

          @Override
          public @NotNull BasicMetaObject<RsOperator> getMetaObject() {
            return META;
          }

        }

        /**
         * Each child kind a schema can hold is registered here through its META. An element kind
         * left out of this array is not part of the schema's meta object.
         */
        static BasicMetaObject<RsSchema> META = new BasicMetaObject(
          ObjectKind.SCHEMA, RsSchema.class, LightSchema::new, (BasicMetaProperty[]) LightSchema._PROPERTIES, (BasicMetaReference[]) LightSchema._REFERENCES, LightSchema._DEFAULTS, 48667L, new BasicMetaObject[] {
          LightDefType.META,
          LightTable.META,
          LightView.META,
          LightRoutine.META,
          LightAggregate.META,
          LightOperator.META});

        @Override
        public @NotNull BasicMetaObject<RsSchema> getMetaObject() {
          return META;
        }

      }
    }
  }
  public static final BasicMetaModel META = new BasicMetaModel(Dbms.REDSHIFT, LightRoot.META, RsModel.class);
}
