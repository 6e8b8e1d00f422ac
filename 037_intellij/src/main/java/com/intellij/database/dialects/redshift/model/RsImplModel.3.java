package com.intellij.database.dialects.redshift.model;
import com.intellij.database.Dbms;
import com.intellij.database.dialects.postgresbase.model.properties.PgBasePropertyConverter;
import com.intellij.database.dialects.postgresbase.model.properties.PgDataTypeSubKind;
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
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.families.ModPositioningNamingFamily;
import com.intellij.database.model.meta.BasicMetaModel;
import com.intellij.database.model.meta.BasicMetaObject;
import com.intellij.database.model.meta.BasicMetaProperty;
import com.intellij.database.model.meta.BasicMetaReference;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.containers.JBIterable;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@SuppressWarnings("SpellCheckingInspection")
public final class RsImplModel extends BaseModel implements RsModel {
  public static final BasicMetaModel META = new BasicMetaModel(Dbms.REDSHIFT, LightRoot.META, RsModel.class);

  static final class LightRoot extends LightBaseRoot implements RsRoot {

    /**
     * Parallel to _DEFAULTS below, five entries each. DBMS defaults to REDSHIFT, and TIME_ZONES
     * defaults to an empty map rather than null.
     */
    static final BasicMetaProperty<?>[] _PROPERTIES = {DATE_STYLE, DBMS, OUTDATED, SERVER_VERSION, TIME_ZONES};

    static final Object[] _DEFAULTS = {null, Dbms.REDSHIFT, false, null, Collections.emptyMap()};

    static final BasicMetaReference<RsRoot, ?>[] _REFERENCES = null;

    static final class LightDatabase extends LightBaseRegularNamedElement implements RsDatabase {
      private long myObjectId = Long.MIN_VALUE;

      private @Nullable String myComment = null;

      /**
       * The Long.MIN_VALUE entry agrees with the myObjectId initializer above, where it marks an
       * unset object id.
       */
      static final Object[] _DEFAULTS = {Collections.emptyList(), null, false, false, 0L, ModelConsts.NO_NAME, false, false, false, Long.MIN_VALUE, false, null, false};

      static final BasicMetaReference<RsDatabase, ?>[] _REFERENCES = null;

      static final class LightSchema extends LightBaseRegularNamedElement implements RsSchema {
        private long myObjectId = Long.MIN_VALUE;

        private @Nullable String myComment = null;

        private long myStateNumber = 0L;

        /**
         * The Long.MIN_VALUE and trailing 0L entries agree with the myObjectId and myStateNumber
         * initializers above.
         */
        static final Object[] _DEFAULTS = {Collections.emptyList(), null, false, false, 0L, null, 0, ModelConsts.NO_NAME, false, false, false, Long.MIN_VALUE, false, null, 0L, false};
        static final BasicMetaReference<RsSchema, ?>[] _REFERENCES = null;

        static final class LightDefType extends LightBaseRegularNamedElement implements RsDefType {
          private long myObjectId = Long.MIN_VALUE;

          private @Nullable String myComment = null;

          private long myStateNumber = 0L;

          private @NotNull PgDataTypeSubKind mySubKind = PgDataTypeSubKind.NONE;
          @Override
          public @NotNull PgDataTypeSubKind getSubKind() {
            return mySubKind;
          }
          @Override
          public void setSubKind(@NotNull PgDataTypeSubKind v) {
            mySubKind = v;
          }

          private @Nullable String myDefinition = null;
          @Override
          public @Nullable String getDefinition() {
            return myDefinition;
          }
          @Override
          public void setDefinition(@Nullable String v) {
            // nullize stores an empty string as null. An empty definition is therefore never
            // exported and reads back as null. The same holds for the default expression and the
            // attribute comment.
            myDefinition = StringUtil.nullize(v);
          }

          private @Nullable String myDefaultExpression = null;
          @Override
          public @Nullable String getDefaultExpression() {
            return myDefaultExpression;
          }
          @Override
          public void setDefaultExpression(@Nullable String v) {
            myDefaultExpression = StringUtil.nullize(v);
          }

          private boolean myNotNull = false;
          @Override
          public boolean isNotNull() {
            return myNotNull;
          }
          @Override
          public void setNotNull(boolean v) {
            myNotNull = v;
          }

          public boolean hasChildren() {
            return false;
          }


          /**
           * Writes only properties that differ from their defaults, so an untouched type exports
           * nothing. Each skip test here must match the fallback importProperties uses for the
           * same key.
           */
          @Override
          public void exportProperties(@NotNull NameValueConsumer<String> _consumer) {
            long objectId = this.myObjectId;
            // Long.MIN_VALUE marks an unset object id. Any other value, including 0 and negatives,
            // is written.
            if (objectId != Long.MIN_VALUE) {
              _consumer.accept("ObjectId", PropertyConverter.export(objectId));
            }

            String name = this.getName();
            // NO_NAME counts as no name and is not written. Import restores NO_NAME when the key
            // is missing.
            if (name != null && !eq(name, ModelConsts.NO_NAME)) {
              _consumer.accept("Name", PropertyConverter.export(name));
            }

            boolean nameSurrogate = this.isNameSurrogate();
            if (nameSurrogate) {
              _consumer.accept("NameSurrogate", PropertyConverter.export(nameSurrogate));
            }

            boolean nameScripted = this.isNameScripted();
            if (nameScripted) {
              _consumer.accept("NameScripted", PropertyConverter.export(nameScripted));
            }

            boolean nameQuoted = this.isNameQuoted();
            if (nameQuoted) {
              _consumer.accept("NameQuoted", PropertyConverter.export(nameQuoted));
            }

            String comment = this.myComment;
            if (comment != null) {
              _consumer.accept("Comment", PropertyConverter.export(comment));
            }

            boolean outdated = this.isOutdated();
            if (outdated) {
              _consumer.accept("Outdated", PropertyConverter.export(outdated));
            }

            long stateNumber = this.myStateNumber;
            // A state number of 0 means none and is left out. Import falls back to 0L when the key
            // is absent.
            if (stateNumber != 0) {
              _consumer.accept("StateNumber", PropertyConverter.export(stateNumber));
            }

            PgDataTypeSubKind subKind = this.mySubKind;
            // The field is @NotNull, so NONE rather than null marks an absent sub-kind. Only other
            // kinds are exported.
            if (subKind != null && !eq(subKind, PgDataTypeSubKind.NONE)) {
              _consumer.accept("SubKind", PropertyConverter.export(subKind));
            }

            String definition = this.myDefinition;
            if (definition != null) {
              _consumer.accept("Definition", PropertyConverter.export(definition));
            }

            String defaultExpression = this.myDefaultExpression;
            if (defaultExpression != null) {
              _consumer.accept("DefaultExpression", PropertyConverter.export(defaultExpression));
            }

            boolean notNull = this.myNotNull;
            if (notNull) {
              _consumer.accept("NotNull", PropertyConverter.export(notNull));
            }
          }
          /**
           * Every property is assigned, whether or not its key is present. A key missing from the
           * map resets that property to its default instead of keeping the current value. An empty
           * map gives ObjectId Long.MIN_VALUE, Name NO_NAME, StateNumber 0 and SubKind NONE.
           */
          @Override
          public void importProperties(@NotNull Map<String, String> _properties) {
            String objectId = _properties.get("ObjectId");
            String name = _properties.get("Name");
            String nameSurrogate = _properties.get("NameSurrogate");
            String nameScripted = _properties.get("NameScripted");
            String nameQuoted = _properties.get("NameQuoted");
            String comment = _properties.get("Comment");
            String outdated = _properties.get("Outdated");
            String stateNumber = _properties.get("StateNumber");
            String subKind = _properties.get("SubKind");
            String definition = _properties.get("Definition");
            String defaultExpression = _properties.get("DefaultExpression");
            String notNull = _properties.get("NotNull");

            this.setObjectId(objectId != null ? PropertyConverter.importLong(objectId) : Long.MIN_VALUE);
            this.setName(name != null ? PropertyConverter.importString(name) :ModelConsts.NO_NAME);
            this.setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) :false);
            this.setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) :false);
            this.setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) :false);
            this.setComment(comment != null ? PropertyConverter.importString(comment) :null);
            this.setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) :false);
            this.setStateNumber(stateNumber != null ? PropertyConverter.importLong(stateNumber) :0L);
            this.setSubKind(subKind != null ? PgBasePropertyConverter.importPgDataTypeSubKind(subKind) :PgDataTypeSubKind.NONE);
            this.setDefinition(definition != null ? PropertyConverter.importString(definition) :null);
            this.setDefaultExpression(defaultExpression != null ? PropertyConverter.importString(defaultExpression) :null);
            this.setNotNull(notNull != null ? PropertyConverter.importBoolean(notNull) :false);
          }
          static final BasicMetaProperty<?>[] _PROPERTIES = {COMMENT, DEFAULT_EXPRESSION, DEFINITION, NAME, NAME_QUOTED, NAME_SCRIPTED, NAME_SURROGATE, NOT_NULL, OBJECT_ID, OUTDATED, STATE_NUMBER, SUB_KIND};

          /**
           * Each default sits at the same index as its property in _PROPERTIES, twelve entries
           * each: COMMENT→null, NAME→NO_NAME, OBJECT_ID→Long.MIN_VALUE, STATE_NUMBER→0L,
           * SUB_KIND→NONE, and so on. These values must equal the field initializers, the values
           * exportProperties skips and the fallbacks importProperties uses. Otherwise an export
           * followed by an import changes the element.
           */
          static final Object[] _DEFAULTS = {null, null, null, ModelConsts.NO_NAME, false, false, false, false, Long.MIN_VALUE, false, 0L, PgDataTypeSubKind.NONE};

          static final long _INTERNAL = 14L;
          static final BasicMetaReference<RsDefType, ?>[] _REFERENCES = null;

          /**
           * Unlike its parent type, this attribute reads its not-null flag, default expression and
           * auto-created state through RsGeneratedModelUtil rather than from its own fields. None
           * of them is in its _PROPERTIES, and exportProperties never writes them.
           */
          static final class LightDefTypeAttribute extends LightBaseRegularNamedElement implements RsDefTypeAttribute {
            @Override
            public @NotNull ObjectKind getKind() {
              return ObjectKind.OBJECT_ATTRIBUTE;
            }

            /**
             * getDatabase and getSchema also return null, and both family lists are empty. Code
             * walking upward from an attribute gets null here.
             */
            @Override
            public @Nullable DefType getParent() {
              return null;
            }

            @Override
            public @Nullable ModPositioningNamingFamily<RsDefTypeAttribute> getParentFamily() {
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
              return RsGeneratedModelUtil.getRealName((BasicNamedElement)this);
            }

            @Override
            public @Nullable String getNaturalName() {
              return RsGeneratedModelUtil.getNaturalName((BasicNamedElement)this);
            }

            @Override
            public @NotNull String identity() {
              return identity(true);
            }

            @Override
            public @NotNull Iterable<? extends BasicElement> getPredecessors() {
              JBIterable predecessors = RsGeneratedModelUtil.getPredecessors((BasicElement)this);
              return predecessors;
            }

            @Override
            public @NotNull boolean isElementSurrogate() {
              return RsGeneratedModelUtil.isElementSurrogate(this);
            }
            public @NotNull String calculateDisplayOrder() {
              return RsGeneratedModelUtil.calculateDisplayOrder((BasicArrangedElement)this);
            }
            public @NotNull String identity(boolean includingSurrogate) {
              return RsGeneratedModelUtil.identity((BasicElement)this, includingSurrogate);
            }
            public @NotNull String getDisplayName() {
              return RsGeneratedModelUtil.getDisplayName(this);
            }
            @Override
            public boolean isNotNull() {
              return RsGeneratedModelUtil.isNotNull(this);
            }
            @Override
            public void setNotNull(boolean v) {
              RsGeneratedModelUtil.setNotNull(this, v);
            }
            @Override
            public @Nullable String getDefaultExpression() {
              return RsGeneratedModelUtil.getDefaultExpression(this);
            }
            @Override
            public void setDefaultExpression(@Nullable String v) {
              RsGeneratedModelUtil.setDefaultExpression(this, v);
            }
            @Override
            public boolean isAutoCreated() {
              return RsGeneratedModelUtil.getAutoCreated(this);
            }
            private short myPosition = 0;
            @Override
            public short getPosition() {
              return myPosition;
            }
            @Override
            public void setPosition(short v) {
              myPosition = v;
            }
            private @Nullable String myComment = null;
            @Override
            public @Nullable String getComment() {
              return myComment;
            }
            @Override
            public void setComment(@Nullable String v) {
              myComment = StringUtil.nullize(v);
            }
            private @NotNull DataType myDataType = ModelConsts.NO_DATA_TYPE;
            @Override
            public @NotNull DataType getDataType() {
              return myDataType;
            }
            @Override
            public void setDataType(@NotNull DataType v) {
              myDataType = v;
            }
            public boolean hasChildren() {
              return false;
            }


            @Override
            public void exportProperties(@NotNull NameValueConsumer<String> _consumer) {
              short position = this.myPosition;
              // Position 0 is the default and is not exported. Import falls back to (short)0 when
              // the key is absent.
              if (position != 0) {
                _consumer.accept("Position", PropertyConverter.export(position));
              }

              String name = this.getName();
              if (name != null && !eq(name, ModelConsts.NO_NAME)) {
                _consumer.accept("Name", PropertyConverter.export(name));
              }

              boolean nameSurrogate = this.isNameSurrogate();
              if (nameSurrogate) {
                _consumer.accept("NameSurrogate", PropertyConverter.export(nameSurrogate));
              }

              boolean nameScripted = this.isNameScripted();
              if (nameScripted) {
                _consumer.accept("NameScripted", PropertyConverter.export(nameScripted));
              }

              boolean nameQuoted = this.isNameQuoted();
              if (nameQuoted) {
                _consumer.accept("NameQuoted", PropertyConverter.export(nameQuoted));
              }

              String comment = this.myComment;
              if (comment != null) {
                _consumer.accept("Comment", PropertyConverter.export(comment));
              }

              boolean outdated = this.isOutdated();
              if (outdated) {
                _consumer.accept("Outdated", PropertyConverter.export(outdated));
              }

              DataType dataType = this.myDataType;
              if (dataType != null && !eq(dataType, ModelConsts.NO_DATA_TYPE)) {
                _consumer.accept("DataType", PropertyConverter.export(dataType));
              }
            }
            @Override
            public void importProperties(@NotNull Map<String, String> _properties) {
              String position = _properties.get("Position");
              String name = _properties.get("Name");
              String nameSurrogate = _properties.get("NameSurrogate");
              String nameScripted = _properties.get("NameScripted");
              String nameQuoted = _properties.get("NameQuoted");
              String comment = _properties.get("Comment");
              String outdated = _properties.get("Outdated");
              String dataType = _properties.get("DataType");

              this.setPosition(position != null ? PropertyConverter.importShort(position) :(short)0);
              this.setName(name != null ? PropertyConverter.importString(name) :ModelConsts.NO_NAME);
              this.setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) :false);
              this.setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) :false);
              this.setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) :false);
              this.setComment(comment != null ? PropertyConverter.importString(comment) :null);
              this.setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) :false);
              this.setDataType(dataType != null ? PropertyConverter.importDataType(dataType) :ModelConsts.NO_DATA_TYPE);
            }

            static final BasicMetaProperty<?>[] _PROPERTIES = {COMMENT, DATA_TYPE, NAME, NAME_QUOTED, NAME_SCRIPTED, NAME_SURROGATE, OUTDATED, POSITION};

            /**
             * Parallel to _PROPERTIES, eight entries each: COMMENT→null, DATA_TYPE→NO_DATA_TYPE,
             * NAME→NO_NAME, the three name flags and OUTDATED→false, POSITION→(short)0. Keep these
             * in step with the initializers, the export skips and the import fallbacks.
             */
            static final Object[] _DEFAULTS = {null, ModelConsts.NO_DATA_TYPE, ModelConsts.NO_NAME, false, false, false, false, (short)0};

            static final long _INTERNAL = 3L;

            static final BasicMetaReference<RsDefTypeAttribute, ?>[] _REFERENCES = null;

            /**
             * Registers the attribute kind with LightDefTypeAttribute::new as its factory. Its
             * null reference and child arrays agree with hasChildren() always returning false.
             */
            static BasicMetaObject<RsDefTypeAttribute> META = new BasicMetaObject(ObjectKind.OBJECT_ATTRIBUTE, RsDefTypeAttribute.class, LightDefTypeAttribute::new, (BasicMetaProperty[])_PROPERTIES, (BasicMetaReference[])_REFERENCES, _DEFAULTS, _INTERNAL, (BasicMetaObject[])null);

            @Override
            public @NotNull BasicMetaObject<RsDefTypeAttribute> getMetaObject() {
               return META;
            }
          }

        }

      }

    }

  }

}
