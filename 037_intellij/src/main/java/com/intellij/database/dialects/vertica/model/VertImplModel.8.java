package com.intellij.database.dialects.vertica.model;
import com.intellij.database.Dbms;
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
import com.intellij.database.model.basic.BasicSchema;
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

public final class VertImplModel extends BaseModel implements VertModel {
  /**
   * Model-level metadata for the Vertica dialect, rooted at LightRoot.META.
   */
  public static final BasicMetaModel META = new BasicMetaModel(Dbms.VERTICA, LightRoot.META, VertModel.class);

  static final class LightRoot extends LightBaseRoot implements VertRoot {
    
    /**
     * Parallel to _DEFAULTS: DBMS defaults to VERTICA, OUTDATED to false and SERVER_VERSION to
     * null.
     */
    static final BasicMetaProperty<?>[] _PROPERTIES = {DBMS, OUTDATED, SERVER_VERSION};
    static final Object[] _DEFAULTS = {Dbms.VERTICA, false, null};
    /**
     * Root elements declare no references, so null is used here.
     */
    static final BasicMetaReference<VertRoot, ?>[] _REFERENCES = null;
    
    static final class LightDatabase extends LightBaseRegularNamedElement implements VertDatabase {
      
      /**
       * Long.MIN_VALUE marks an unset id. An id that really equals Long.MIN_VALUE is therefore not
       * exported and cannot be told apart from "unset" after an import.
       */
      private long myObjectId = Long.MIN_VALUE;
      
      /**
       * The Long.MIN_VALUE entry is the same unset marker that myObjectId starts with.
       */
      static final Object[] _DEFAULTS = {false, ModelConsts.NO_NAME, false, false, false, Long.MIN_VALUE, false, false};
      static final BasicMetaReference<VertDatabase, ?>[] _REFERENCES = null;
      
      static final class LightSchema extends LightBaseRegularNamedElement implements VertSchema {
        
        private long myObjectId = Long.MIN_VALUE;

        @Nullable private String myComment = null;
        
        /**
         * Holds the defaults in a fixed order. The Long.MIN_VALUE entry matches the initial value
         * of myObjectId.
         */
        static final Object[] _DEFAULTS = {null, false, false, null, 0, ModelConsts.NO_NAME, false, false, false, Long.MIN_VALUE, false, null, false, false};
        static final BasicMetaReference<VertSchema, ?>[] _REFERENCES = null;
        
        static final class LightTable extends LightBaseRegularNamedElement implements VertTable {
          
          private long myObjectId = Long.MIN_VALUE;

          @Nullable private String myComment = null;
          
          /**
           * Defaults are positional, and Long.MIN_VALUE again marks an unset object id.
           */
          static final Object[] _DEFAULTS = {null, false, ModelConsts.NO_NAME, false, false, false, Long.MIN_VALUE, false, false};
          static final BasicMetaReference<VertTable, ?>[] _REFERENCES = null;
          
          static final class LightProjection extends LightBaseRegularNamedElement implements VertProjection {
            
            private long myObjectId = Long.MIN_VALUE;

            @Nullable private String myComment = null;
            
            /**
             * Zero means unset, and export skips it.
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

            private boolean mySuperProjection = false;
            
            @Override
            public boolean isSuperProjection() {
              return mySuperProjection;
            }

            @Override
            public void setSuperProjection(boolean superProjection) {
              mySuperProjection = superProjection;
            }

            /**
             * The 0 and Long.MIN_VALUE entries match the initial values of mySourceTextLength and
             * myObjectId, which export skips.
             */
            static final Object[] _DEFAULTS = {null, ModelConsts.NO_NAME, false, false, false, Long.MIN_VALUE, false, 0, false};
            static final BasicMetaReference<VertProjection, ?>[] _REFERENCES = null;
            
            public boolean hasChildren() {
              return false;
            }
            
            // Writes only the properties whose values differ from their defaults.
            @Override
            public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
              long objectId = myObjectId;
              if (objectId != Long.MIN_VALUE) {
                consumer.accept("ObjectId", PropertyConverter.export(objectId));
              }
              String name = getName();
              // A name equal to NO_NAME is left out, and import puts NO_NAME back when "Name" is
              // missing.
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
              String comment = myComment;
              if (comment != null) {
                consumer.accept("Comment", PropertyConverter.export(comment));
              }
              boolean outdated = isOutdated();
              if (outdated) {
                consumer.accept("Outdated", PropertyConverter.export(outdated));
              }
              int sourceTextLength = mySourceTextLength;
              // A source text length of 0 is never written.
              if (sourceTextLength != 0) {
                consumer.accept("SourceTextLength", PropertyConverter.export(sourceTextLength));
              }
              boolean superProjection = mySuperProjection;
              if (superProjection) {
                consumer.accept("SuperProjection", PropertyConverter.export(superProjection));
              }
            }
            
            // Missing properties are reset to their defaults.
            @Override
            public void importProperties(@NotNull Map<String, String> _properties) {
              String objectId = _properties.get("ObjectId");
              String name = _properties.get("Name");
              String nameSurrogate = _properties.get("NameSurrogate");
              String nameScripted = _properties.get("NameScripted");
              String nameQuoted = _properties.get("NameQuoted");
              String comment = _properties.get("Comment");
              String outdated = _properties.get("Outdated");
              String sourceTextLength = _properties.get("SourceTextLength");
              String superProjection = _properties.get("SuperProjection");
              // Every key is read before any setter runs. A property that has no entry is set back
              // to its default rather than kept.
              setObjectId(objectId != null ? PropertyConverter.importLong(objectId) : Long.MIN_VALUE);
              setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
              setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
              setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
              setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
              setComment(comment != null ? PropertyConverter.importString(comment) : null);
              setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
              setSourceTextLength(sourceTextLength != null ? PropertyConverter.importInt(sourceTextLength) : 0);
              setSuperProjection(superProjection != null ? PropertyConverter.importBoolean(superProjection) : false);
            }
            
            @Override
            public @NotNull BasicMetaObject<VertProjection> getMetaObject() {
              return META;
            }
            
            @Override
            public BasicSchema getSchema() {
              return getSchema_2();
            }
            
            static final class LightProjectionColumn extends LightBaseRegularNamedElement implements VertProjectionColumn {
              
              /**
               * Position 0 doubles as the unset value and is not exported. Positions are limited
               * to the short range, at most 32767.
               */
              private short myPosition = 0;
              
              @Override
              public short getPosition() {
                return myPosition;
              }

              @Override
              public void setPosition(short position) {
                myPosition = position;
              }

              @Nullable private String myComment = null;
              
              @Override
              public @Nullable String getComment() {
                return myComment;
              }
              
              @Override
              public void setComment(@Nullable String comment) {
                // An empty string is stored as null, so an empty comment is never exported and
                // reads back as null.
                myComment = StringUtil.nullize(comment);
              }
              
              /**
               * NO_DATA_TYPE stands in for "no type", so the field is never null and export can
               * skip it by comparing against that constant.
               */
              @NotNull private DataType myDataType = ModelConsts.NO_DATA_TYPE;
              
              @Override
              public @NotNull DataType getDataType() {
                return myDataType;
              }

              @Override
              public void setDataType(@NotNull DataType dataType) {
                myDataType = dataType;
              }

              static final BasicMetaProperty<?>[] _PROPERTIES = {COMMENT, DATA_TYPE, NAME, NAME_QUOTED, NAME_SCRIPTED, NAME_SURROGATE, OUTDATED, POSITION};
              /**
               * Entry i is the default for entry i of _PROPERTIES, so both arrays must keep the
               * same length and order. The cast makes the boxed default a Short; a plain 0 would
               * box to Integer, which never equals a Short.
               */
              static final Object[] _DEFAULTS = {null, ModelConsts.NO_DATA_TYPE, ModelConsts.NO_NAME, false, false, false, false, (short)0};
              /**
               * META below passes the literal 3L rather than this field, so a change here has to
               * be repeated there.
               */
              static final long _INTERNAL = 3L;
              static final BasicMetaReference<VertProjectionColumn, ?>[] _REFERENCES = null;
              
              /**
               * Built from this class's own property, default and reference arrays, with
               * LightProjectionColumn::new as the factory. The null child list means columns have
               * no child kinds, which matches hasChildren and the empty family lists.
               */
              static BasicMetaObject<VertProjectionColumn> META = new BasicMetaObject(ObjectKind.COLUMN, VertProjectionColumn.class, LightProjectionColumn::new, (BasicMetaProperty[]) VertImplModel.LightRoot.LightDatabase.LightSchema.LightTable.LightProjection.LightProjectionColumn._PROPERTIES, (BasicMetaReference[]) VertImplModel.LightRoot.LightDatabase.LightSchema.LightTable.LightProjection.LightProjectionColumn._REFERENCES, VertImplModel.LightRoot.LightDatabase.LightSchema.LightTable.LightProjection.LightProjectionColumn._DEFAULTS, 3L, (BasicMetaObject[]) null);
              
              @Override
              public @NotNull ObjectKind getKind() {
                return ObjectKind.COLUMN;
              }
              
              @Override
              public @Nullable Projection getParent() {
                return null;
              }
              
              @Override
              public @Nullable ModPositioningNamingFamily<VertProjectionColumn> getParentFamily() {
                return null;
              }
              
              @Override
              public BasicDatabase getDatabase() {
                return null;
              }
              
              @Override
              public VertSchema getSchema_2() {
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
              
              public boolean hasChildren() {
                return false;
              }
              
              @Override
              public @Nullable String getRealName() {
                return VertGeneratedModelUtil.getRealName((BasicNamedElement) this);
              }
              
              @Override
              public @Nullable String getNaturalName() {
                return VertGeneratedModelUtil.getNaturalName((BasicNamedElement) this);
              }
              
              @Override
              public @NotNull String identity() {
                // The no-argument form always includes the surrogate part of the identity.
                return identity(true);
              }
              
              @Override
              public @NotNull Iterable<? extends BasicElement> getPredecessors() {
                return VertGeneratedModelUtil.getPredecessors((BasicElement) this);
              }
              
              @NotNull
              @Override
              public boolean isElementSurrogate() {
                return VertGeneratedModelUtil.isElementSurrogate(this);
              }
              
              public @NotNull String calculateDisplayOrder() {
                return VertGeneratedModelUtil.calculateDisplayOrder((BasicArrangedElement) this);
              }
              
              /**
               * Pass false to leave surrogate naming out of the identity string.
               */
              public @NotNull String identity(boolean includingSurrogate) {
                return VertGeneratedModelUtil.identity((BasicElement) this, includingSurrogate);
              }
              
              public @NotNull String getDisplayName() {
                return VertGeneratedModelUtil.getDisplayName(this);
              }
              
              @Override
              public boolean isNotNull() {
                return VertGeneratedModelUtil.isNotNull(this);
              }
              
              @Override
              public void setNotNull(boolean notNull) {
                VertGeneratedModelUtil.setNotNull(this, notNull);
              }
              
              @Override
              public @Nullable String getDefaultExpression() {
                return VertGeneratedModelUtil.getDefaultExpression(this);
              }
              
              @Override
              public void setDefaultExpression(@Nullable String defaultExpression) {
                VertGeneratedModelUtil.setDefaultExpression(this, defaultExpression);
              }
              
              @Override
              public boolean isAutoCreated() {
                return VertGeneratedModelUtil.getAutoCreated(this);
              }
              
              // Writes only the properties whose values differ from their defaults.
              @Override
              public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
                short position = myPosition;
                if (position != 0) {
                  consumer.accept("Position", PropertyConverter.export(position));
                }
                String name = getName();
                // As for projections, NO_NAME is the default name and is not written.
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
                String comment = myComment;
                if (comment != null) {
                  consumer.accept("Comment", PropertyConverter.export(comment));
                }
                boolean outdated = isOutdated();
                if (outdated) {
                  consumer.accept("Outdated", PropertyConverter.export(outdated));
                }
                DataType dataType = myDataType;
                // A type equal to NO_DATA_TYPE is left out, and import restores NO_DATA_TYPE when
                // "DataType" is missing.
                if (dataType != null && !VertImplModel.eq(dataType, ModelConsts.NO_DATA_TYPE)) {
                  consumer.accept("DataType", PropertyConverter.export(dataType));
                }
              }
              
              // Missing properties are reset to their defaults.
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
                // A missing "Position" resets the position to 0, the same value export treats as
                // absent.
                setPosition(position != null ? PropertyConverter.importShort(position) : (short)0);
                setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
                setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
                setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
                setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
                // A non-null comment still passes through setComment, so an imported empty string
                // ends up as null.
                setComment(comment != null ? PropertyConverter.importString(comment) : null);
                setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
                setDataType(dataType != null ? PropertyConverter.importDataType(dataType) : ModelConsts.NO_DATA_TYPE);
              }
              
              @Override
              public @NotNull BasicMetaObject<VertProjectionColumn> getMetaObject() {
                return META;
              }
              
              @Override
              public BasicSchema getSchema() {
                return getSchema_2();
              }
            }
          }
        }
      }
    }
  }
}
