package com.intellij.database.dialects.maria.model;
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
import com.intellij.database.model.basic.BasicOverloadable;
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
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class MariaImplModel extends BaseModel implements MariaModel {
  /**
   * Model-wide meta description for the MARIA dbms, rooted at LightRoot.META.
   */
  public static final BasicMetaModel META = new BasicMetaModel(Dbms.MARIA, LightRoot.META, MariaModel.class);

  static final class LightRoot extends BaseModel.LightBaseRoot implements MariaRoot {
    static final class LightSchema extends BaseModel.LightBaseRegularNamedElement implements MariaSchema {
      static final class LightView extends BaseModel.LightBaseRegularNamedElement implements MariaView {
        static final class LightViewColumn extends BaseModel.LightBaseRegularNamedElement implements MariaViewColumn {
          @Override
          @NotNull
          public ObjectKind getKind() {
            return ObjectKind.COLUMN;
          }

          /**
           * This lightweight element has no parent, family or schema links, so navigation upward
           * always yields null here.
           */
          @Nullable
          @Override
          public View getParent() {
            return null;
          }

          @Nullable
          @Override
          public ModPositioningNamingFamily<MariaViewColumn> getParentFamily() {
            return null;
          }

          @Override
          public BasicDatabase getDatabase() {
            return null;
          }

          @Override
          public MariaSchema getSchema() {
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
            return MariaGeneratedModelUtil.getRealName((BasicNamedElement) this);
          }

          @Nullable
          @Override
          public String getNaturalName() {
            return MariaGeneratedModelUtil.getNaturalName((BasicNamedElement) this);
          }

          @NotNull
          @Override
          public String identity() {
            // Identity includes the surrogate marker by default. Call identity(false) to compare
            // elements regardless of surrogate state.
            return identity(true);
          }

          @NotNull
          @Override
          public Iterable<? extends BasicElement> getPredecessors() {
            return MariaGeneratedModelUtil.getPredecessors((BasicElement) this);
          }

          @Override
          @NotNull
          public boolean isElementSurrogate() {
            return MariaGeneratedModelUtil.isElementSurrogate(this);
          }
          

          @NotNull
          public String calculateDisplayOrder() {
            return MariaGeneratedModelUtil.calculateDisplayOrder((BasicArrangedElement) this);
          }

          @NotNull
          public String identity(boolean includingSurrogate) {
            return MariaGeneratedModelUtil.identity((BasicElement) this, includingSurrogate);
          }

          @NotNull
          public String getDisplayName() {
            return MariaGeneratedModelUtil.getDisplayName(this);
          }


          @Override
          @Nullable
          public String getComment() {
            return MariaGeneratedModelUtil.getComment(this);
          }

          @Override
          public void setComment(@Nullable String comment) {
            MariaGeneratedModelUtil.setComment(this, comment);
          }

          @Override
          public boolean isComputed() {
            return MariaGeneratedModelUtil.isComputed(this);
          }

          @Override
          public void setComputed(boolean computed) {
            MariaGeneratedModelUtil.setComputed(this, computed);
          }

          @Override
          public boolean isAutoCreated() {
            return MariaGeneratedModelUtil.getAutoCreated(this);
          }

          /**
           * Zero serves both as the initial position and as the "not set" marker that export
           * omits.
           */
          private short myPosition = (short) 0;

          @Override
          public short getPosition() {
            return myPosition;
          }

          @Override
          public void setPosition(short position) {
            myPosition = position;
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
          private String myDefaultExpression = (String) null;

          @Override
          @Nullable
          public String getDefaultExpression() {
            return myDefaultExpression;
          }

          @Override
          public void setDefaultExpression(@Nullable String defaultExpression) {
            // An empty string is stored as null so that "no default" has one representation. An
            // empty input therefore exports as an absent key.
            myDefaultExpression = StringUtil.nullize(defaultExpression);
          }

          /**
           * View columns are leaves. No child families exist, matching the null child list in
           * META.
           */
          public boolean hasChildren() {
            return false;
          }

          /**
           * Writes only properties that differ from their defaults, so a column in its default
           * state exports nothing. Because import restores every missing key to the same default,
           * an export and re-import round trip gives the same state.
           */
          @Override
          public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
            short _Position = this.myPosition;
            // Position 0 is the default and is omitted. The import side maps a missing key back to
            // 0.
            if (_Position != (short) 0) {
              consumer.accept("Position", PropertyConverter.export(_Position));
            }
            String _Name = this.getName();
            // NO_NAME is treated as absent, so a placeholder name is never written out.
            if (_Name != null && !MariaImplModel.eq(_Name, ModelConsts.NO_NAME)) {
              consumer.accept("Name", PropertyConverter.export(_Name));
            }
            boolean _NameSurrogate = this.isNameSurrogate();
            if (_NameSurrogate) {
              consumer.accept("NameSurrogate", PropertyConverter.export(_NameSurrogate));
            }
            boolean _NameScripted = this.isNameScripted();
            if (_NameScripted) {
              consumer.accept("NameScripted", PropertyConverter.export(_NameScripted));
            }
            boolean _NameQuoted = this.isNameQuoted();
            if (_NameQuoted) {
              consumer.accept("NameQuoted", PropertyConverter.export(_NameQuoted));
            }
            boolean _Outdated = this.isOutdated();
            if (_Outdated) {
              consumer.accept("Outdated", PropertyConverter.export(_Outdated));
            }
            DataType _DataType = this.myDataType;
            // The null test guards the field even though it is declared NotNull; NO_DATA_TYPE is
            // skipped as the default.
            if (_DataType != null && !MariaImplModel.eq(_DataType, ModelConsts.NO_DATA_TYPE)) {
              consumer.accept("DataType", PropertyConverter.export(_DataType));
            }
            boolean _NotNull = this.myNotNull;
            if (_NotNull) {
              consumer.accept("NotNull", PropertyConverter.export(_NotNull));
            }
            String _DefaultExpression = this.myDefaultExpression;
            // An empty expression cannot reach here, because the setter nullizes it, so only
            // non-blank text is exported.
            if (_DefaultExpression != null) {
              consumer.accept("DefaultExpression", PropertyConverter.export(_DefaultExpression));
            }
          }

          /**
           * Resets every property, not only the keys present. A key missing from the map sets that
           * property back to its default instead of keeping the current value, so a partial map
           * clears other fields.
           */
          @Override
          public void importProperties(@NotNull Map<String, String> _properties) {
            String _Position = _properties.get("Position");
            String _Name = _properties.get("Name");
            String _NameSurrogate = _properties.get("NameSurrogate");
            String _NameScripted = _properties.get("NameScripted");
            String _NameQuoted = _properties.get("NameQuoted");
            String _Outdated = _properties.get("Outdated");
            String _DataType = _properties.get("DataType");
            String _NotNull = _properties.get("NotNull");
            String _DefaultExpression = _properties.get("DefaultExpression");

            // The values are applied after all keys have been read. The order of setter calls
            // follows the order of the export.
            this.setPosition(_Position != null ? PropertyConverter.importShort(_Position) : (short) 0);
            this.setName(_Name != null ? PropertyConverter.importString(_Name) : ModelConsts.NO_NAME);
            this.setNameSurrogate(_NameSurrogate != null ? PropertyConverter.importBoolean(_NameSurrogate) : false);
            this.setNameScripted(_NameScripted != null ? PropertyConverter.importBoolean(_NameScripted) : false);
            this.setNameQuoted(_NameQuoted != null ? PropertyConverter.importBoolean(_NameQuoted) : false);
            this.setOutdated(_Outdated != null ? PropertyConverter.importBoolean(_Outdated) : false);
            this.setDataType(_DataType != null ? PropertyConverter.importDataType(_DataType) : ModelConsts.NO_DATA_TYPE);
            this.setNotNull(_NotNull != null ? PropertyConverter.importBoolean(_NotNull) : false);
            this.setDefaultExpression(_DefaultExpression != null ? PropertyConverter.importString(_DefaultExpression) : (String) null);
          }

          /**
           * Property descriptors for a view column, listed alphabetically by property name. Each
           * entry pairs by index with _DEFAULTS below, so both arrays must be reordered together
           * or a property gets another's default.
           */
          static final BasicMetaProperty<?>[] _PROPERTIES = {
            LightViewColumn.DATA_TYPE,
            LightViewColumn.DEFAULT_EXPRESSION,
            LightViewColumn.NAME,
            LightViewColumn.NAME_QUOTED,
            LightViewColumn.NAME_SCRIPTED,
            LightViewColumn.NAME_SURROGATE,
            LightViewColumn.NOT_NULL,
            LightViewColumn.OUTDATED,
            LightViewColumn.POSITION
          };
          /**
           * Default values aligned index by index with _PROPERTIES: NO_DATA_TYPE for DataType,
           * null for DefaultExpression, NO_NAME for Name, false for the five flags, and short 0
           * for Position. They match the fallbacks used in importProperties and the skip
           * conditions in exportProperties.
           */
          static final Object[] _DEFAULTS = {
            ModelConsts.NO_DATA_TYPE,
            (String) null,
            ModelConsts.NO_NAME,
            false,
            false,
            false,
            false,
            false,
            (short) 0
          };
          /**
           * Meta descriptor flags passed to BasicMetaObject for view columns; the view descriptor
           * passes 7 in the same slot. The bits are interpreted by BasicMetaObject.
           */
          static final long _INTERNAL = 3;
          static final BasicMetaReference<MariaViewColumn, ?>[] _REFERENCES = null;

          /**
           * The final null means view columns declare no child meta objects, which agrees with
           * hasChildren returning false and with getFamilies being empty.
           */
          static BasicMetaObject<MariaViewColumn> META = new BasicMetaObject(ObjectKind.COLUMN, MariaViewColumn.class, LightViewColumn::new, _PROPERTIES, (BasicMetaReference[]) _REFERENCES, _DEFAULTS, _INTERNAL, (BasicMetaObject[]) null);

          @NotNull
          @Override
          public BasicMetaObject<MariaViewColumn> getMetaObject() {
            return META;
          }
        }

        static final BasicMetaProperty<?>[] _PROPERTIES = {
          LightView.DEFINER,
          LightView.NAME,
          LightView.NAME_QUOTED,
          LightView.NAME_SCRIPTED,
          LightView.NAME_SURROGATE,
          LightView.OUTDATED,
          LightView.SOURCE_TEXT_LENGTH,
          LightView.SYSTEM
        };
        /**
         * Defaults aligned by index with the view _PROPERTIES above: null Definer, NO_NAME, four
         * false flags, 0 for SourceTextLength, false for System.
         */
        static final Object[] _DEFAULTS = {null, ModelConsts.NO_NAME, false, false, false, false, 0, false};
        static final BasicMetaReference<MariaView, ?>[] _REFERENCES = null;

        /**
         * Registers LightViewColumn.META as the only child kind of a view, so view columns are
         * created through this descriptor.
         */
        static BasicMetaObject<MariaView> META = new BasicMetaObject(ObjectKind.VIEW, MariaView.class, LightView::new, _PROPERTIES, (BasicMetaReference[]) _REFERENCES, _DEFAULTS, 7, new BasicMetaObject[]{
          LightViewColumn.META
        });

        @NotNull
        @Override
        public BasicMetaObject<MariaView> getMetaObject() {
          return META;
        }
      }

      static final class LightRoutine extends BaseModel.LightBaseRegularNamedElement implements MariaRoutine {
        @Override
        @NotNull
        public ObjectKind getKind() {
          return ObjectKind.ROUTINE;
        }

        @Nullable
        @Override
        public Schema getParent() {
          return null;
        }

        @Nullable
        @Override
        public ModNamingFamily<MariaRoutine> getParentFamily() {
          return null;
        }

        @Override
        public BasicDatabase getDatabase() {
          return null;
        }

        @Override
        public MariaSchema getSchema() {
          return null;
        }

        /**
         * The family kind list advertises ARGUMENT even though getFamilies is empty and
         * getArguments returns the shared null family. Callers that look up arguments by kind get
         * an empty family rather than null.
         */
        @NotNull
        @Override
        public List<ObjectKind> getFamilyKinds() {
          return Collections.singletonList(ObjectKind.ARGUMENT);
        }

        @NotNull
        @Override
        public List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
          return Collections.emptyList();
        }

        @NotNull
        @Override
        public ModPositioningNamingFamily<MariaArgument> getArguments() {
          // The raw cast reuses one shared empty family instance across element types; it holds no
          // arguments.
          return (ModPositioningNamingFamily) NullFamily.INSTANCE;
        }

        @Nullable
        @Override
        public String getRealName() {
          return MariaGeneratedModelUtil.getRealName((BasicNamedElement) this);
        }

        @Nullable
        @Override
        public String getNaturalName() {
          return MariaGeneratedModelUtil.getNaturalName((BasicNamedElement) this);
        }

        @NotNull
        @Override
        public String identity() {
          return identity(true);
        }

        @NotNull
        @Override
        public Iterable<? extends BasicElement> getPredecessors() {
          return MariaGeneratedModelUtil.getPredecessors((BasicElement) this);
        }

        @Override
        @NotNull
        public boolean isElementSurrogate() {
          return MariaGeneratedModelUtil.isElementSurrogate(this);
        }
        

        @NotNull
        public String calculateDisplayOrder() {
          // The routine ordering uses the overloadable variant, so routines that share a name can
          // be ordered distinctly, unlike the arranged-element overload used for columns.
          return MariaGeneratedModelUtil.calculateDisplayOrder((BasicOverloadable) this);
        }

        @NotNull
        public String identity(boolean includingSurrogate) {
          // This call passes the routine without the BasicElement cast, so it can select an
          // identity overload that accounts for overloading.
          return MariaGeneratedModelUtil.identity(this, includingSurrogate);
        }

        @NotNull
        public String getDisplayName() {
          return MariaGeneratedModelUtil.getDisplayName(this);
        }


        @Override
        public boolean isDeterministic() {
          return MariaGeneratedModelUtil.isDeterministic(this);
        }

        @Override
        public void setDeterministic(boolean deterministic) {
          MariaGeneratedModelUtil.setDeterministic(this, deterministic);
        }

        @Override
        public boolean isInvalid() {
          return MariaGeneratedModelUtil.isInvalid(this);
        }

        @Override
        public void setInvalid(boolean invalid) {
          MariaGeneratedModelUtil.setInvalid(this, invalid);
        }

        @Override
        public boolean isObfuscated() {
          return MariaGeneratedModelUtil.isObfuscated(this);
        }

        @Override
        public void setObfuscated(boolean obfuscated) {
          MariaGeneratedModelUtil.setObfuscated(this, obfuscated);
        }

        @Override
        public boolean isWithDebugInfo() {
          return MariaGeneratedModelUtil.isWithDebugInfo(this);
        }

        @Override
        public void setWithDebugInfo(boolean withDebugInfo) {
          MariaGeneratedModelUtil.setWithDebugInfo(this, withDebugInfo);
        }

        @Override
        @NotNull
        public List<SourceError> getErrors() {
          // Errors, like the other routine flags, are stored through MariaGeneratedModelUtil, not
          // in fields of this class. As a result, they are not part of any export or import code
          // shown here.
          return MariaGeneratedModelUtil.getErrors(this);
        }

        @Override
        public void setErrors(@NotNull List<SourceError> errors) {
          MariaGeneratedModelUtil.setErrors(this, errors);
        }
      }

      /**
       * Defaults for the schema-level property list. Their order must follow the schema's property
       * descriptor order, as with the other _DEFAULTS arrays.
       */
      static final Object[] _DEFAULTS = {null, false, null, 0, ModelConsts.NO_NAME, false, false, false, false, false};
      static final BasicMetaReference<MariaSchema, ?>[] _REFERENCES = null;
    }

    static final BasicMetaProperty<?>[] _PROPERTIES = {
      LightRoot.DBMS,
      LightRoot.DEFAULT_CASING,
      LightRoot.DEFAULT_ENGINE,
      LightRoot.DEFAULT_TMP_ENGINE,
      LightRoot.OUTDATED,
      LightRoot.SERVER_VERSION
    };
    /**
     * Root defaults aligned with _PROPERTIES: Dbms is MARIA, casing is UNKNOWN_CASING, and engines
     * and server version are unset.
     */
    static final Object[] _DEFAULTS = {Dbms.MARIA, LightRoot.UNKNOWN_CASING, null, null, false, null};
    static final BasicMetaReference<MariaRoot, ?>[] _REFERENCES = null;
  }

}
