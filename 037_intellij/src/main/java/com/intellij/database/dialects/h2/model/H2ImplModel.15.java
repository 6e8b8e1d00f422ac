package com.intellij.database.dialects.h2.model;
import com.intellij.database.Dbms;
import com.intellij.database.model.BaseModel;
import com.intellij.database.model.DataType;
import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicDatabase;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicNamedElement;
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

public final class H2ImplModel extends BaseModel implements H2Model {
  /**
   * The root meta object anchors the H2 model meta tree; the nested Light classes describe the
   * elements below it.
   */
  public static final BasicMetaModel META = new BasicMetaModel(Dbms.H2, LightRoot.META, H2Model.class);

  static final class LightRoot extends LightBaseRoot implements H2Root {
    static final BasicMetaProperty<?>[] _PROPERTIES = { DBMS, OUTDATED, SERVER_VERSION };
    /**
     * Positional defaults for DBMS, OUTDATED and SERVER_VERSION: the root is always H2, not
     * outdated, and has no server version until one is set.
     */
    static final Object[] _DEFAULTS = { Dbms.H2, false, null };
    static final BasicMetaReference<H2Root, ?>[] _REFERENCES = null;

    static final class LightDatabase extends LightBaseRegularNamedElement implements H2Database {
      static final BasicMetaProperty<?>[] _PROPERTIES = { CURRENT, NAME, NAME_QUOTED, NAME_SCRIPTED, NAME_SURROGATE, OUTDATED, SUBSTITUTED };
      /**
       * Defaults pair by position with the database properties, with only the name defaulting to
       * NO_NAME and every flag false.
       */
      static final Object[] _DEFAULTS = { false, ModelConsts.NO_NAME, false, false, false, false, false };
      static final BasicMetaReference<H2Database, ?>[] _REFERENCES = null;

      static final class LightSchema extends LightBaseRegularNamedElement implements H2Schema {
        /**
         * Schema defaults are listed without a matching _PROPERTIES array in this class, so they
         * pair by position with a property list inherited from elsewhere.
         */
        static final Object[] _DEFAULTS = { null, false, null, 0, ModelConsts.NO_NAME, false, false, false, false, false };
        static final BasicMetaReference<H2Schema, ?>[] _REFERENCES = null;

        static final class LightConstant extends LightBaseRegularNamedElement implements H2Constant {
          @Override
          @NotNull
          public ObjectKind getKind() {
            return ObjectKind.CONSTANT;
          }

          @Override
          @Nullable
          public Schema getParent() {
            return null;
          }

          @Override
          @Nullable
          public ModNamingIdentifyingFamily<H2Constant> getParentFamily() {
            return null;
          }

          @Override
          public BasicDatabase getDatabase() {
            return null;
          }

          @Override
          public H2Schema getSchema() {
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
            return H2GeneratedModelUtil.getRealName((BasicNamedElement)this);
          }

          @Override
          @Nullable
          public String getNaturalName() {
            return H2GeneratedModelUtil.getNaturalName((BasicNamedElement)this);
          }

          @Override
          @NotNull
          public String identity() {
            return identity(true);
          }

          @Override
          @NotNull
          public Iterable<? extends BasicElement> getPredecessors() {
            return H2GeneratedModelUtil.getPredecessors((BasicElement)this);
          }

          /**
           * Surrogate, display, identity and naming logic is delegated to H2GeneratedModelUtil
           * rather than held in fields here.
           */
          @Override
          @NotNull
          public boolean isElementSurrogate() {
            return H2GeneratedModelUtil.isElementSurrogate(this);
          }

          @NotNull
          public String calculateDisplayOrder() {
            return H2GeneratedModelUtil.calculateDisplayOrder((BasicElement)this);
          }

          @NotNull
          public String identity(boolean includingSurrogate) {
            return H2GeneratedModelUtil.identity((BasicElement)this, includingSurrogate);
          }

          @NotNull
          public String getDisplayName() {
            return H2GeneratedModelUtil.getDisplayName(this);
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
          @Nullable
          public String getDefaultExpression() {
            return H2GeneratedModelUtil.getDefaultExpression(this);
          }

          @Override
          public void setDefaultExpression(@Nullable String defaultExpression) {
            H2GeneratedModelUtil.setDefaultExpression(this, defaultExpression);
          }

          @Override
          public boolean isAutoCreated() {
            return H2GeneratedModelUtil.getAutoCreated(this);
          }

          // Long.MIN_VALUE marks an unset object id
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

          @Override
          @Nullable
          public String getComment() {
            return myComment;
          }

          @Override
          public void setComment(@Nullable String comment) {
            // nullize turns an empty string into null, so callers never see an empty comment.
            myComment = StringUtil.nullize(comment);
          }

          @NotNull
          private DataType myDataType = ModelConsts.NO_DATA_TYPE;

          @Override
          @NotNull
          public DataType getDataType() {
            return myDataType;
          }

          @Override
          public void setDataType(@NotNull DataType dataType) {
            myDataType = dataType;
          }

          @Nullable
          private String myValue = null;

          @Override
          @Nullable
          public String getValue() {
            return myValue;
          }

          @Override
          public void setValue(@Nullable String value) {
            myValue = StringUtil.nullize(value);
          }

          public boolean hasChildren() {
            return false;
          }

          @Override
          public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
            // Export writes a property only when it differs from its default, so an element left
            // entirely at defaults produces no output, and importProperties restores each missing
            // key to that same default.
            long objectId = myObjectId;
            // Long.MIN_VALUE is never exported, so an object id can only be written once it has
            // been set to some other value.
            if (objectId != Long.MIN_VALUE) {
              consumer.accept("ObjectId", PropertyConverter.export(objectId));
            }
            String name = getName();
            // The name is skipped when it equals NO_NAME, which is also the import fallback, so an
            // unnamed element stays unnamed after a round trip.
            if (name != null && !H2ImplModel.eq(name, ModelConsts.NO_NAME)) {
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
            DataType dataType = myDataType;
            // NO_DATA_TYPE is the unset marker here, matching both the field initializer and the
            // import fallback.
            if (dataType != null && !H2ImplModel.eq(dataType, ModelConsts.NO_DATA_TYPE)) {
              consumer.accept("DataType", PropertyConverter.export(dataType));
            }
            String value = myValue;
            if (value != null) {
              consumer.accept("Value", PropertyConverter.export(value));
            }
          }

          @Override
          public void importProperties(@NotNull Map<String, String> _properties) {
            String objectId = _properties.get("ObjectId");
            String name = _properties.get("Name");
            String nameSurrogate = _properties.get("NameSurrogate");
            String nameScripted = _properties.get("NameScripted");
            String nameQuoted = _properties.get("NameQuoted");
            String comment = _properties.get("Comment");
            String outdated = _properties.get("Outdated");
            String dataType = _properties.get("DataType");
            String value = _properties.get("Value");
            // Every setter runs even when its key is absent, so importing resets all properties
            // not present in the map instead of keeping their previous values.
            setObjectId(objectId != null ? PropertyConverter.importLong(objectId) : Long.MIN_VALUE);
            setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
            setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
            setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
            setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
            // An empty comment string is stored as null by setComment, so it round-trips as an
            // absent "Comment" key rather than an empty value.
            setComment(comment != null ? PropertyConverter.importString(comment) : null);
            setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
            setDataType(dataType != null ? PropertyConverter.importDataType(dataType) : ModelConsts.NO_DATA_TYPE);
            // As with the comment, an empty value string becomes null and is not exported again.
            setValue(value != null ? PropertyConverter.importString(value) : null);
          }

          static final BasicMetaProperty<?>[] _PROPERTIES = { COMMENT, DATA_TYPE, NAME, NAME_QUOTED, NAME_SCRIPTED, NAME_SURROGATE, OBJECT_ID, OUTDATED, VALUE };
          /**
           * Each default lines up by position with the property at the same index in _PROPERTIES,
           * for example OBJECT_ID pairs with Long.MIN_VALUE and DATA_TYPE with NO_DATA_TYPE, so
           * reordering one array without the other mismatches every later pair.
           */
          static final Object[] _DEFAULTS = { null, ModelConsts.NO_DATA_TYPE, ModelConsts.NO_NAME, false, false, false, Long.MIN_VALUE, false, null };
          static final long _INTERNAL = 134L;
          static final BasicMetaReference<H2Constant, ?>[] _REFERENCES = null;
          /**
           * The meta object ties this kind to its constructor, property list, defaults and
           * internal flags; LightConstant::new is how the model creates fresh instances of this
           * class.
           */
          static BasicMetaObject<H2Constant> META = new BasicMetaObject<>(ObjectKind.CONSTANT, H2Constant.class, LightConstant::new, _PROPERTIES, _REFERENCES, _DEFAULTS, _INTERNAL, (BasicMetaObject<?>[])null);

          @NotNull
          @Override
          public BasicMetaObject<H2Constant> getMetaObject() {
            return META;
          }
        }
      }
    }
  }
}
