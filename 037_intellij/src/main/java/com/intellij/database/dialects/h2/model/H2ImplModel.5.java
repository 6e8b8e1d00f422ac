package com.intellij.database.dialects.h2.model;
import com.intellij.database.Dbms;
import com.intellij.database.model.BaseModel;
import com.intellij.database.model.DataType;
import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.SequenceIdentity;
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
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class H2ImplModel extends BaseModel implements H2Model {

  public final static BasicMetaModel META = new BasicMetaModel(Dbms.H2, LightRoot.META, H2Model.class);

  static final class LightRoot extends BaseModel.LightBaseRoot implements H2Root {

    /**
     * _DEFAULTS pairs with this list by index: DBMS defaults to H2, OUTDATED to false, and
     * SERVER_VERSION to null.
     */
    static final BasicMetaProperty<?>[] _PROPERTIES = new BasicMetaProperty<?>[]{DBMS, OUTDATED, SERVER_VERSION};
    static final Object[] _DEFAULTS = new Object[]{Dbms.H2, false, null};
    /**
     * A null _REFERENCES array, used throughout this file, means the element declares no
     * references.
     */
    static final BasicMetaReference<H2Root, ?>[] _REFERENCES = null;

    static final class LightDatabase extends BaseModel.LightBaseRegularNamedElement implements H2Database {

      static final BasicMetaProperty<?>[] _PROPERTIES = new BasicMetaProperty<?>[]{CURRENT, NAME, NAME_QUOTED, NAME_SCRIPTED, NAME_SURROGATE, OUTDATED, SUBSTITUTED};
      static final Object[] _DEFAULTS = new Object[]{false, ModelConsts.NO_NAME, false, false, false, false, false};
      static final BasicMetaReference<H2Database, ?>[] _REFERENCES = null;

      final static class LightSchema extends BaseModel.LightBaseRegularNamedElement implements H2Schema {

        @Nullable private String myComment = null;

        /**
         * No _PROPERTIES array is declared beside these defaults, so their order must match the
         * schema property list by index. The count of ten must match that list as well.
         */
        static final Object[] _DEFAULTS = new Object[]{null, false, null, 0, ModelConsts.NO_NAME, false, false, false, false, false};
        static final BasicMetaReference<H2Schema, ?>[] _REFERENCES = null;

        static final class LightTable extends BaseModel.LightBaseRegularNamedElement implements H2Table {
          static final long _INTERNAL = 14;

          /**
           * Long.MIN_VALUE is the "no id" marker rather than zero, so an id of 0 is still
           * exported. This value must stay equal to the OBJECT_ID entry in _DEFAULTS and to the
           * import fallback.
           */
          private long myObjectId = Long.MIN_VALUE;
          @Nullable private String myComment = null;
          private boolean mySystem = false;
          private boolean myTemporary = false;

          @Override
          public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
            {
              long objectId = myObjectId;
              if (objectId != Long.MIN_VALUE) consumer.accept("ObjectId", PropertyConverter.export(objectId));
            }
            {
              String name = getName();
              // NO_NAME is treated as absent, just as in the null check, and import restores
              // NO_NAME when the key is missing.
              if (name != null && !H2ImplModel.eq(name, ModelConsts.NO_NAME)) consumer.accept("Name", PropertyConverter.export(name));
            }
            {
              boolean nameSurrogate = isNameSurrogate();
              if (nameSurrogate) consumer.accept("NameSurrogate", PropertyConverter.export(nameSurrogate));
            }
            {
              boolean nameScripted = isNameScripted();
              if (nameScripted) consumer.accept("NameScripted", PropertyConverter.export(nameScripted));
            }
            {
              boolean nameQuoted = isNameQuoted();
              if (nameQuoted) consumer.accept("NameQuoted", PropertyConverter.export(nameQuoted));
            }
            {
              String comment = myComment;
              if (comment != null) consumer.accept("Comment", PropertyConverter.export(comment));
            }
            {
              boolean outdated = isOutdated();
              if (outdated) consumer.accept("Outdated", PropertyConverter.export(outdated));
            }
            {
              boolean system = mySystem;
              if (system) consumer.accept("System", PropertyConverter.export(system));
            }
            {
              boolean temporary = myTemporary;
              if (temporary) consumer.accept("Temporary", PropertyConverter.export(temporary));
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
            String system = _properties.get("System");
            String temporary = _properties.get("Temporary");
            // The fallback must equal the skip value in exportProperties (Long.MIN_VALUE).
            // Otherwise a table with no id would come back with a different id.
            setObjectId(objectId != null ? PropertyConverter.importLong(objectId) : Long.MIN_VALUE);
            setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
            setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
            setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
            setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
            // The comment setter is shown only for columns, where an empty string is turned into
            // null. An imported empty comment therefore reads back as null there.
            setComment(comment != null ? PropertyConverter.importString(comment) : null);
            setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
            setSystem(system != null ? PropertyConverter.importBoolean(system) : false);
            setTemporary(temporary != null ? PropertyConverter.importBoolean(temporary) : false);
          }


          /**
           * _DEFAULTS pairs with this list by index. OBJECT_ID sits at index 5, so its default
           * Long.MIN_VALUE sits at index 5 there too; reordering one array without the other
           * mismatches every later default.
           */
          static final BasicMetaProperty<?>[] _PROPERTIES = new BasicMetaProperty<?>[]{COMMENT, NAME, NAME_QUOTED, NAME_SCRIPTED, NAME_SURROGATE, OBJECT_ID, OUTDATED, SYSTEM, TEMPORARY};
          static final Object[] _DEFAULTS = new Object[]{null, ModelConsts.NO_NAME, false, false, false, Long.MIN_VALUE, false, false, false};
          static final BasicMetaReference<H2Table, ?>[] _REFERENCES = null;

          /**
           * This is a light column stub: parent, database, schema and families are all null or
           * empty, and hasChildren is always false. Shared behaviour such as naming, identity and
           * auto-increment comes from H2GeneratedModelUtil.
           */
          static final class LightTableColumn extends BaseModel.LightBaseRegularNamedElement implements H2TableColumn {
            @NotNull @Override public ObjectKind getKind() { return ObjectKind.COLUMN; }
            @Nullable @Override public Table getParent() { return null; }
            @Nullable @Override public ModPositioningNamingFamily<H2TableColumn> getParentFamily() { return null; }
            @Override public BasicDatabase getDatabase() { return null; }
            @Override public H2Schema getSchema() { return null; }
            @NotNull @Override public List<ObjectKind> getFamilyKinds() { return Collections.emptyList(); }
            @NotNull @Override public List<? extends ModFamily<? extends BasicModElement>> getFamilies() { return Collections.emptyList(); }

            @Nullable @Override public String getRealName() { return H2GeneratedModelUtil.getRealName((BasicNamedElement)this); }
            @Nullable @Override public String getNaturalName() { return H2GeneratedModelUtil.getNaturalName((BasicNamedElement)this); }
            @NotNull @Override public String identity() { return identity(true); }
            @NotNull @Override public Iterable<? extends BasicElement> getPredecessors() { return H2GeneratedModelUtil.getPredecessors((BasicElement)this); }
            @NotNull @Override public boolean isElementSurrogate() { return H2GeneratedModelUtil.isElementSurrogate(this); }

            @NotNull public String calculateDisplayOrder() { return H2GeneratedModelUtil.calculateDisplayOrder((BasicArrangedElement)this); }
            @NotNull public String identity(boolean includingSurrogate) { return H2GeneratedModelUtil.identity((BasicElement)this, includingSurrogate); }
            @NotNull public String getDisplayName() { return H2GeneratedModelUtil.getDisplayName(this); }
            @Override public boolean isAutoInc() { return H2GeneratedModelUtil.isAutoInc(this); }
            @Override public void setAutoInc(boolean isAutoInc) { H2GeneratedModelUtil.setAutoInc(this, isAutoInc); }
            @Override public boolean isComputed() { return H2GeneratedModelUtil.isComputed(this); }
            @Override public void setComputed(boolean isComputed) { H2GeneratedModelUtil.setComputed(this, isComputed); }
            @Override public boolean isAutoCreated() { return H2GeneratedModelUtil.getAutoCreated(this); }

            private short myPosition = 0;
            @Override public short getPosition() { return myPosition; }
            @Override public void setPosition(short position) { myPosition = position; }

            @Nullable private String myComment = null;
            @Override @Nullable public String getComment() { return myComment; }
            /**
             * StringUtil.nullize turns an empty string into null, so "" is stored as null and
             * exportProperties skips it as if it were unset. The same applies to the default and
             * check expressions.
             */
            @Override public void setComment(@Nullable String comment) { myComment = StringUtil.nullize(comment); }

            @NotNull private DataType myDataType = ModelConsts.NO_DATA_TYPE;
            @NotNull @Override public DataType getDataType() { return myDataType; }
            @Override public void setDataType(@NotNull DataType dataType) { myDataType = dataType; }

            private boolean myNotNull = false;
            @Override public boolean isNotNull() { return myNotNull; }
            @Override public void setNotNull(boolean notNull) { myNotNull = notNull; }

            @Nullable private SequenceIdentity mySequenceIdentity = null;
            @Nullable @Override public SequenceIdentity getSequenceIdentity() { return mySequenceIdentity; }
            @Override public void setSequenceIdentity(@Nullable SequenceIdentity sequenceIdentity) { mySequenceIdentity = sequenceIdentity; }

            @Nullable private String myDefaultExpression = null;
            @Nullable @Override public String getDefaultExpression() { return myDefaultExpression; }
            @Override public void setDefaultExpression(@Nullable String defaultExpression) { myDefaultExpression = StringUtil.nullize(defaultExpression); }

            @Nullable private String myCheckExpression = null;
            @Nullable @Override public String getCheckExpression() { return myCheckExpression; }
            @Override public void setCheckExpression(@Nullable String checkExpression) { myCheckExpression = StringUtil.nullize(checkExpression); }

            public boolean hasChildren() {
              return false;
            }

            @Override
            public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
              {
                short position = myPosition;
                // Position 0 means unset and is not exported; import falls back to (short)0, so
                // the round trip holds.
                if (position != 0) consumer.accept("Position", PropertyConverter.export(position));
              }
              {
                String name = getName();
                if (name != null && !H2ImplModel.eq(name, ModelConsts.NO_NAME)) consumer.accept("Name", PropertyConverter.export(name));
              }
              {
                boolean nameSurrogate = isNameSurrogate();
                if (nameSurrogate) consumer.accept("NameSurrogate", PropertyConverter.export(nameSurrogate));
              }
              {
                boolean nameScripted = isNameScripted();
                if (nameScripted) consumer.accept("NameScripted", PropertyConverter.export(nameScripted));
              }
              {
                boolean nameQuoted = isNameQuoted();
                if (nameQuoted) consumer.accept("NameQuoted", PropertyConverter.export(nameQuoted));
              }
              {
                String comment = myComment;
                if (comment != null) consumer.accept("Comment", PropertyConverter.export(comment));
              }
              {
                boolean outdated = isOutdated();
                if (outdated) consumer.accept("Outdated", PropertyConverter.export(outdated));
              }
              {
                DataType dataType = myDataType;
                // myDataType is @NotNull, so the null test only guards against the annotation
                // being broken. The real skip case is NO_DATA_TYPE, which import restores when the
                // key is missing.
                if (dataType != null && !H2ImplModel.eq(dataType, ModelConsts.NO_DATA_TYPE)) consumer.accept("DataType", PropertyConverter.export(dataType));
              }
              {
                boolean notNull = myNotNull;
                if (notNull) consumer.accept("NotNull", PropertyConverter.export(notNull));
              }
              {
                SequenceIdentity sequenceIdentity = mySequenceIdentity;
                if (sequenceIdentity != null) consumer.accept("SequenceIdentity", PropertyConverter.export(sequenceIdentity));
              }
              {
                String defaultExpression = myDefaultExpression;
                if (defaultExpression != null) consumer.accept("DefaultExpression", PropertyConverter.export(defaultExpression));
              }
              {
                String checkExpression = myCheckExpression;
                if (checkExpression != null) consumer.accept("CheckExpression", PropertyConverter.export(checkExpression));
              }
            }

            @Override
            public void importProperties(@NotNull final Map<String, String> _properties) {
              String position = _properties.get("Position");
              String name = _properties.get("Name");
              String nameSurrogate = _properties.get("NameSurrogate");
              String nameScripted = _properties.get("NameScripted");
              String nameQuoted = _properties.get("NameQuoted");
              String comment = _properties.get("Comment");
              String outdated = _properties.get("Outdated");
              String dataType = _properties.get("DataType");
              String notNull = _properties.get("NotNull");
              String sequenceIdentity = _properties.get("SequenceIdentity");
              String defaultExpression = _properties.get("DefaultExpression");
              String checkExpression = _properties.get("CheckExpression");
              // The cast is needed because a ternary mixing short and int literal branches would
              // otherwise produce an int, which setPosition(short) would not accept.
              setPosition(position != null ? PropertyConverter.importShort(position) : (short)0);
              setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
              setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
              setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
              setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
              setComment(comment != null ? PropertyConverter.importString(comment) : null);
              setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
              setDataType(dataType != null ? PropertyConverter.importDataType(dataType) : ModelConsts.NO_DATA_TYPE);
              setNotNull(notNull != null ? PropertyConverter.importBoolean(notNull) : false);
              setSequenceIdentity(sequenceIdentity != null ? PropertyConverter.importSequenceIdentity(sequenceIdentity) : null);
              setDefaultExpression(defaultExpression != null ? PropertyConverter.importString(defaultExpression) : null);
              setCheckExpression(checkExpression != null ? PropertyConverter.importString(checkExpression) : null);
            }


            /**
             * The _PROPERTIES entries are in alphabetical order, and _DEFAULTS must list the
             * default for each one at the same index. For example, index 2 is DATA_TYPE paired
             * with NO_DATA_TYPE, and index 10 is POSITION paired with (short)0. Any new property
             * must go into both arrays at the same position.
             */
            static final BasicMetaProperty<?>[] _PROPERTIES = new BasicMetaProperty<?>[]{CHECK_EXPRESSION, COMMENT, DATA_TYPE, DEFAULT_EXPRESSION, NAME, NAME_QUOTED, NAME_SCRIPTED, NAME_SURROGATE, NOT_NULL, OUTDATED, POSITION, SEQUENCE_IDENTITY};
            static final Object[] _DEFAULTS = new Object[]{null, null, ModelConsts.NO_DATA_TYPE, null, ModelConsts.NO_NAME, false, false, false, false, false, (short)0, null};
            static final BasicMetaReference<H2TableColumn, ?>[] _REFERENCES = null;

            /**
             * _INTERNAL is passed straight to BasicMetaObject next to the arrays; its meaning is
             * defined there, not here.
             */
            static final long _INTERNAL = 6;

            /**
             * The raw casts on BasicMetaObject bridge the typed arrays to its raw constructor.
             * LightTableColumn::new is the factory, so the no-argument constructor must stay.
             */
            static BasicMetaObject<H2TableColumn> META = new BasicMetaObject(ObjectKind.COLUMN, H2TableColumn.class, LightTableColumn::new, (BasicMetaProperty[])_PROPERTIES, (BasicMetaReference[])_REFERENCES, _DEFAULTS, _INTERNAL, (BasicMetaObject[])null);

            @NotNull @Override public BasicMetaObject<H2TableColumn> getMetaObject() { return META; }
          }
        }
      }
    }
  }

}
