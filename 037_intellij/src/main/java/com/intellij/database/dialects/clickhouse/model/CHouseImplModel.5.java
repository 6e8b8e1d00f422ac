package com.intellij.database.dialects.clickhouse.model;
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
import com.intellij.database.model.families.ModFamily;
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

public final class CHouseImplModel extends BaseModel implements CHouseModel {

  /**
   * The meta model ties the CLICKHOUSE dbms to the root's meta object and the CHouseModel
   * interface.
   */
  public static final BasicMetaModel META = new BasicMetaModel(Dbms.CLICKHOUSE, LightRoot.META, CHouseModel.class);

  static final class LightRoot extends LightBaseRoot implements CHouseRoot {

    static final BasicMetaProperty<?>[] _PROPERTIES = {
      DBMS, 
      OUTDATED, 
      SERVER_VERSION, 
    };
    
    /**
     * The root's defaults pair by index with DBMS, OUTDATED and SERVER_VERSION in _PROPERTIES.
     */
    static final Object[] _DEFAULTS = new Object[] {Dbms.CLICKHOUSE, false, null, };

    static final BasicMetaReference<CHouseRoot, ?>[] _REFERENCES = null;

    static final class LightSchema extends LightBaseRegularNamedElement implements CHouseSchema {

      /**
       * The order must match the schema's property list by index.
       */
      static final Object[] _DEFAULTS = new Object[] {false, null, 0, ModelConsts.NO_NAME, false, false, false, false, false, };

      static final BasicMetaReference<CHouseSchema, ?>[] _REFERENCES = null;
      
      static final class LightMatView extends LightBaseRegularNamedElement implements CHouseMatView {

        @NotNull
        public String calculateDisplayOrder() {
          return CHouseGeneratedModelUtil.calculateDisplayOrder((BasicElement) this);
        }

        @NotNull
        public String identity(boolean includeSurrogate) {
          return CHouseGeneratedModelUtil.identity((BasicElement) this, includeSurrogate);
        }
        
        @NotNull
        public String getDisplayName() {
          return CHouseGeneratedModelUtil.getDisplayName(this);
        }
        
        @Override
        @Nullable
        public String getComment() {
          return CHouseGeneratedModelUtil.getComment(this);
        }
        
        @Override
        public void setComment(@Nullable String comment) {
          CHouseGeneratedModelUtil.setComment(this, comment);
        }
        
        @Override
        public boolean isInvalid() {
          return CHouseGeneratedModelUtil.isInvalid(this);
        }
        
        @Override
        public void setInvalid(boolean invalid) {
          CHouseGeneratedModelUtil.setInvalid(this, invalid);
        }
        
        @Override
        public boolean isObfuscated() {
          return CHouseGeneratedModelUtil.isObfuscated(this);
        }
        
        @Override
        public void setObfuscated(boolean obfuscated) {
          CHouseGeneratedModelUtil.setObfuscated(this, obfuscated);
        }
        
        @Override
        public boolean isWithDebugInfo() {
          return CHouseGeneratedModelUtil.isWithDebugInfo(this);
        }
        
        @Override
        public void setWithDebugInfo(boolean withDebugInfo) {
          CHouseGeneratedModelUtil.setWithDebugInfo(this, withDebugInfo);
        }
        
        @NotNull
        @Override
        public List<SourceError> getErrors() {
          return CHouseGeneratedModelUtil.getErrors(this);
        }
        
        @Override
        public void setErrors(@NotNull List<SourceError> errors) {
          CHouseGeneratedModelUtil.setErrors(this, errors);
        }
        
        /**
         * Varargs convenience method. The list from Arrays.asList is backed by the argument array
         * and has a fixed size.
         */
        public void setErrors(SourceError... errors) {
          setErrors(Arrays.asList(errors));
        }
        
        @Override
        public boolean isSystem() {
          return CHouseGeneratedModelUtil.isSystem(this);
        }
        
        @Override
        public void setSystem(boolean system) {
          CHouseGeneratedModelUtil.setSystem(this, system);
        }
        
        @Override
        public boolean isAutoCreated() {
          return CHouseGeneratedModelUtil.getAutoCreated(this);
        }
        
        /**
         * A field set only through the setter or importProperties; it starts at the default, 0.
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
        
        /**
         * Defaults to false, matching the TEMPORARY entry in _DEFAULTS.
         */
        private boolean myTemporary = false;
        
        @Override
        public boolean isTemporary() {
          return myTemporary;
        }
        
        @Override
        public void setTemporary(boolean temporary) {
          myTemporary = temporary;
        }
        
        @Nullable
        private String myEngine = null;
        
        @Override
        @Nullable
        public String getEngine() {
          return myEngine;
        }
        
        /**
         * Empty strings are stored as null, so "" and null both count as no engine and are never
         * exported.
         */
        @Override
        public void setEngine(@Nullable String engine) {
          myEngine = StringUtil.nullize(engine);
        }
        
        @Nullable
        private String myEngineParams = null;
        
        @Override
        @Nullable
        public String getEngineParams() {
          return myEngineParams;
        }
        
        /**
         * Stored through nullize like the engine: an empty parameter string turns into null and is
         * not exported.
         */
        @Override
        public void setEngineParams(@Nullable String engineParams) {
          myEngineParams = StringUtil.nullize(engineParams);
        }
        
        /**
         * Always false: a materialized view element here reports no child elements.
         */
        public boolean hasChildren() {
          return false;
        }

        /**
         * Only values that differ from the defaults in _DEFAULTS are written, so the output stays
         * short. Any new property must skip exactly its _DEFAULTS value, or it will be lost or
         * duplicated on the way back through importProperties.
         */
        @Override
        public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
          
          String name = getName();
          // NO_NAME is the unnamed default, so it is not exported; importProperties restores it
          // when "Name" is absent.
          if (name != null && !eq(name, ModelConsts.NO_NAME)) consumer.accept("Name", PropertyConverter.export(name));
          
          boolean nameSurrogate = isNameSurrogate();
          if (nameSurrogate) consumer.accept("NameSurrogate", PropertyConverter.export(nameSurrogate));
          
          boolean nameScripted = isNameScripted();
          if (nameScripted) consumer.accept("NameScripted", PropertyConverter.export(nameScripted));
          
          boolean nameQuoted = isNameQuoted();
          if (nameQuoted) consumer.accept("NameQuoted", PropertyConverter.export(nameQuoted));
          
          boolean outdated = isOutdated();
          if (outdated) consumer.accept("Outdated", PropertyConverter.export(outdated));
          
          int sourceTextLength = mySourceTextLength;
          // 0 is the default length and is skipped; a missing key imports back as 0.
          if (sourceTextLength != 0) consumer.accept("SourceTextLength", PropertyConverter.export(sourceTextLength));
          
          boolean temporary = myTemporary;
          if (temporary) consumer.accept("Temporary", PropertyConverter.export(temporary));
          
          String engine = myEngine;
          if (engine != null) consumer.accept("Engine", PropertyConverter.export(engine));
          
          String engineParams = myEngineParams;
          if (engineParams != null) consumer.accept("EngineParams", PropertyConverter.export(engineParams));
          
        }

        /**
         * Every known key is reset, not only the keys present: a missing key sets the field back
         * to the value that exportProperties omits. That keeps export followed by import a round
         * trip, and means importing into a reused element leaves no stale values behind.
         */
        @Override
        public void importProperties(@NotNull Map<String, String> properties) {
          
          String name = properties.get("Name");
          String nameSurrogate = properties.get("NameSurrogate");
          String nameScripted = properties.get("NameScripted");
          String nameQuoted = properties.get("NameQuoted");
          String outdated = properties.get("Outdated");
          String sourceTextLength = properties.get("SourceTextLength");
          String temporary = properties.get("Temporary");
          String engine = properties.get("Engine");
          String engineParams = properties.get("EngineParams");
          
          setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
          setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
          setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
          setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
          setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
          setSourceTextLength(sourceTextLength != null ? PropertyConverter.importInt(sourceTextLength) : 0);
          setTemporary(temporary != null ? PropertyConverter.importBoolean(temporary) : false);
          setEngine(engine != null ? PropertyConverter.importString(engine) : null);
          setEngineParams(engineParams != null ? PropertyConverter.importString(engineParams) : null);
          
        }

        /**
         * Kept in alphabetical order of the constants, and read together with _DEFAULTS by index,
         * so any property added here needs its default inserted at the same position there.
         */
        static final BasicMetaProperty<?>[] _PROPERTIES = {
          ENGINE, 
          ENGINE_PARAMS, 
          NAME, 
          NAME_QUOTED, 
          NAME_SCRIPTED, 
          NAME_SURROGATE, 
          OUTDATED, 
          SOURCE_TEXT_LENGTH, 
          TEMPORARY, 
        };
        
        /**
         * Each entry is the default for the property at the same index in _PROPERTIES, so the two
         * arrays must stay the same length and in the same order. Here ENGINE and ENGINE_PARAMS
         * default to null, NAME to NO_NAME, the four flags to false, SOURCE_TEXT_LENGTH to 0 and
         * TEMPORARY to false.
         */
        static final Object[] _DEFAULTS = new Object[] {null, null, ModelConsts.NO_NAME, false, false, false, false, 0, false, };
        
        static final long _INTERNAL = 6L;
    
        static final BasicMetaReference<CHouseMatView, ?>[] _REFERENCES = null;

        /**
         * A column of a materialized view. Parent, database, schema and family links all return
         * null or empty lists, so code walking up or across the model from a column gets nothing
         * back here.
         */
        static final class LightMatViewColumn extends LightBaseRegularNamedElement implements CHouseMatViewColumn {
          @NotNull
          @Override
          public ObjectKind getKind() {
            return ObjectKind.COLUMN;
          }

          /**
           * Always null, whatever MatView holds this column; callers must handle a null parent.
           */
          @Override
          @Nullable
          public MatView getParent() {
            return null;
          }

          @Override
          @Nullable
          public ModPositioningNamingFamily<CHouseMatViewColumn> getParentFamily() {
            return null;
          }

          /**
           * Always null for this column, like getSchema.
           */
          @Override
          public BasicDatabase getDatabase() {
            return null;
          }

          @Override
          public CHouseSchema getSchema() {
            return null;
          }

          @NotNull
          @Override
          public List<ObjectKind> getFamilyKinds() {
            return Collections.emptyList();
          }

          @NotNull
          @Override
          public List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
            return Collections.emptyList();
          }

          @Nullable
          @Override
          public String getRealName() {
            return CHouseGeneratedModelUtil.getRealName((BasicNamedElement) this);
          }

          @Nullable
          @Override
          public String getNaturalName() {
            return CHouseGeneratedModelUtil.getNaturalName((BasicNamedElement) this);
          }

          /**
           * Includes the surrogate part by default.
           */
          @Override
          @NotNull
          public String identity() {
            return identity(true);
          }

          @Override
          @NotNull
          public Iterable<? extends BasicElement> getPredecessors() {
            return CHouseGeneratedModelUtil.getPredecessors((BasicElement) this);
          }

          @NotNull
          public String calculateDisplayOrder() {
            return CHouseGeneratedModelUtil.calculateDisplayOrder((BasicArrangedElement) this);
          }

          @NotNull
          public String identity(boolean includeSurrogate) {
            return CHouseGeneratedModelUtil.identity((BasicElement) this, includeSurrogate);
          }
          
          @NotNull
          public String getDisplayName() {
            return CHouseGeneratedModelUtil.getDisplayName(this);
          }
          
          @Override
          @Nullable
          public String getComment() {
            return CHouseGeneratedModelUtil.getComment(this);
          }
          
          @Override
          public void setComment(@Nullable String comment) {
            CHouseGeneratedModelUtil.setComment(this, comment);
          }
          
          @Override
          public boolean isComputed() {
            return CHouseGeneratedModelUtil.isComputed(this);
          }
          
          @Override
          public void setComputed(boolean computed) {
            CHouseGeneratedModelUtil.setComputed(this, computed);
          }
          
          @Override
          public boolean isElementSurrogate() {
            return CHouseGeneratedModelUtil.isElementSurrogate(this);
          }
          
          @Override
          public boolean isAutoCreated() {
            return CHouseGeneratedModelUtil.getAutoCreated(this);
          }
          
          /**
           * Stored as a short, so positions above 32767 cannot be represented.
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
          
          /**
           * NO_DATA_TYPE stands in for an unknown type so the field is never null.
           */
          @NotNull
          private DataType myDataType = ModelConsts.NO_DATA_TYPE;
          
          @NotNull
          @Override
          public DataType getDataType() {
            return myDataType;
          }
          
          @Override
          public void setDataType(@NotNull DataType dataType) {
            myDataType = dataType;
          }
          
          private boolean myNotNull = false;
          
          @Override
          public boolean isNotNull() {
            return myNotNull;
          }
          
          @Override
          public void setNotNull(boolean notNull) {
            myNotNull = notNull;
          }
          
          @Nullable
          private String myDefaultExpression = null;
          
          @Override
          @Nullable
          public String getDefaultExpression() {
            return myDefaultExpression;
          }
          
          /**
           * nullize makes an empty expression the same as none, so exportProperties never writes
           * an empty "DefaultExpression".
           */
          @Override
          public void setDefaultExpression(@Nullable String defaultExpression) {
            myDefaultExpression = StringUtil.nullize(defaultExpression);
          }
          
          /**
           * Columns are leaves and never report children.
           */
          public boolean hasChildren() {
            return false;
          }

          /**
           * Writes only non-default values. The checks here must match both the columns' _DEFAULTS
           * array and the fallbacks used in importProperties.
           */
          @Override
          public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
            
            short position = myPosition;
            // Position 0 is the default and is not written. Any other value, negative ones
            // included, is exported as a short.
            if (position != 0) consumer.accept("Position", PropertyConverter.export(position));
            
            String name = getName();
            if (name != null && !eq(name, ModelConsts.NO_NAME)) consumer.accept("Name", PropertyConverter.export(name));
            
            boolean nameSurrogate = isNameSurrogate();
            if (nameSurrogate) consumer.accept("NameSurrogate", PropertyConverter.export(nameSurrogate));
            
            boolean nameScripted = isNameScripted();
            if (nameScripted) consumer.accept("NameScripted", PropertyConverter.export(nameScripted));
            
            boolean nameQuoted = isNameQuoted();
            if (nameQuoted) consumer.accept("NameQuoted", PropertyConverter.export(nameQuoted));
            
            boolean outdated = isOutdated();
            if (outdated) consumer.accept("Outdated", PropertyConverter.export(outdated));
            
            DataType dataType = myDataType;
            // The null check is kept alongside the @NotNull field. NO_DATA_TYPE is the default and
            // is left out, just as importProperties falls back to it.
            if (dataType != null && !eq(dataType, ModelConsts.NO_DATA_TYPE)) consumer.accept("DataType", PropertyConverter.export(dataType));
            
            boolean notNull = myNotNull;
            if (notNull) consumer.accept("NotNull", PropertyConverter.export(notNull));
            
            String defaultExpression = myDefaultExpression;
            if (defaultExpression != null) consumer.accept("DefaultExpression", PropertyConverter.export(defaultExpression));
            
          }

          /**
           * A missing key resets its field to the same value that exportProperties skips, so an
           * element exported with all defaults imports back unchanged. For example, an absent
           * "Position" gives (short)0, not the previous position.
           */
          @Override
          public void importProperties(@NotNull Map<String, String> properties) {
            
            String position = properties.get("Position");
            String name = properties.get("Name");
            String nameSurrogate = properties.get("NameSurrogate");
            String nameScripted = properties.get("NameScripted");
            String nameQuoted = properties.get("NameQuoted");
            String outdated = properties.get("Outdated");
            String dataType = properties.get("DataType");
            String notNull = properties.get("NotNull");
            String defaultExpression = properties.get("DefaultExpression");
            
            // The cast keeps the fallback a short so both branches match setPosition(short).
            setPosition(position != null ? PropertyConverter.importShort(position) : (short)0);
            setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
            setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
            setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
            setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
            setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
            setDataType(dataType != null ? PropertyConverter.importDataType(dataType) : ModelConsts.NO_DATA_TYPE);
            setNotNull(notNull != null ? PropertyConverter.importBoolean(notNull) : false);
            setDefaultExpression(defaultExpression != null ? PropertyConverter.importString(defaultExpression) : null);
            
          }

          /**
           * Same alphabetical order as the columns' _DEFAULTS array; both must change together.
           */
          static final BasicMetaProperty<?>[] _PROPERTIES = {
            DATA_TYPE, 
            DEFAULT_EXPRESSION, 
            NAME, 
            NAME_QUOTED, 
            NAME_SCRIPTED, 
            NAME_SURROGATE, 
            NOT_NULL, 
            OUTDATED, 
            POSITION, 
          };
          
          /**
           * Pairs by index with _PROPERTIES above: DATA_TYPE gets NO_DATA_TYPE, DEFAULT_EXPRESSION
           * null, NAME NO_NAME, the five flags false and POSITION (short)0. Reordering either
           * array without the other silently gives a property the wrong default.
           */
          static final Object[] _DEFAULTS = new Object[] {ModelConsts.NO_DATA_TYPE, null, ModelConsts.NO_NAME, false, false, false, false, false, (short)0, };
          
          static final long _INTERNAL = 3L;
      
          static final BasicMetaReference<CHouseMatViewColumn, ?>[] _REFERENCES = null;

          /**
           * Built from the three static arrays above and LightMatViewColumn::new; the last
           * argument passes no child meta objects, which is consistent with hasChildren returning
           * false.
           */
          static BasicMetaObject<CHouseMatViewColumn> META = 
            new BasicMetaObject<CHouseMatViewColumn>(
              ObjectKind.COLUMN,
              CHouseMatViewColumn.class,
              LightMatViewColumn::new,
              _PROPERTIES,
              _REFERENCES,
              _DEFAULTS,
              _INTERNAL,
              (BasicMetaObject[]) null
            );

          @NotNull
          @Override
          public BasicMetaObject<CHouseMatViewColumn> getMetaObject() {
            return META;
          }
        }
      }
    }
  }
}
