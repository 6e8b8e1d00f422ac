package com.intellij.database.dialects.hsql.model;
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
import com.intellij.openapi.util.text.StringUtil;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class HsqlImplModel extends BaseModel implements HsqlModel {

  //basic
  public static final BasicMetaModel META = new BasicMetaModel(Dbms.HSQL, LightRoot.META, HsqlModel.class);

  /**
   * Root of the light HSQL element tree; it carries only the DBMS kind, the outdated flag and the
   * server version, and declares no references.
   */
  static final class LightRoot extends BaseModel.LightBaseRoot implements HsqlRoot {

    //reflection
    static final BasicMetaProperty<?>[] _PROPERTIES = new BasicMetaProperty[]{
      DBMS, OUTDATED, SERVER_VERSION
    };

    /**
     * Positional defaults for _PROPERTIES: DBMS is HSQL, OUTDATED is false, SERVER_VERSION is
     * null.
     */
    static final Object[] _DEFAULTS = new Object[]{
      Dbms.HSQL, false, null
    };

    static final BasicMetaReference<HsqlRoot, ?>[] _REFERENCES = null;


    static final class LightDatabase extends BaseModel.LightBaseRegularNamedElement implements HsqlDatabase {

      //reflection
      static final BasicMetaProperty<?>[] _PROPERTIES = new BasicMetaProperty[]{
        CURRENT, NAME, NAME_QUOTED, NAME_SCRIPTED, NAME_SURROGATE, OUTDATED, SUBSTITUTED
      };

      /**
       * Positional defaults for _PROPERTIES; NAME defaults to NO_NAME and every flag to false.
       */
      static final Object[] _DEFAULTS = new Object[]{
        false, ModelConsts.NO_NAME, false, false, false, false, false
      };

      static final BasicMetaReference<HsqlDatabase, ?>[] _REFERENCES = null;


      static final class LightSchema extends BaseModel.LightBaseRegularNamedElement implements HsqlSchema {

        //reflection
        static final Object[] _DEFAULTS = new Object[]{
          false, null, 0, ModelConsts.NO_NAME, false, false, false, false, false
        };

        static final BasicMetaReference<HsqlSchema, ?>[] _REFERENCES = null;


        /**
         * Light view element whose only child kind is the view column, as registered in its META
         * below.
         */
        static final class LightView extends BaseModel.LightBaseRegularNamedElement implements HsqlView {

          //reflection
          static final Object[] _DEFAULTS = new Object[]{
            null, ModelConsts.NO_NAME, false, false, false, Long.MIN_VALUE, false, 0, false
          };

          static final BasicMetaReference<HsqlView, ?>[] _REFERENCES = null;


          /**
           * Light view column with no children of its own; position, comment, data type and
           * not-null are held in fields here, while other column properties go through
           * HsqlGeneratedModelUtil.
           */
          static final class LightViewColumn extends BaseModel.LightBaseRegularNamedElement implements HsqlViewColumn {

            //reflection
            static final BasicMetaProperty<?>[] _PROPERTIES = new BasicMetaProperty[]{
              COMMENT, DATA_TYPE, NAME, NAME_QUOTED, NAME_SCRIPTED, NAME_SURROGATE, NOT_NULL, OUTDATED, POSITION
            };

            /**
             * Values are listed in the same order as _PROPERTIES: COMMENT defaults to null,
             * DATA_TYPE to NO_DATA_TYPE, the name flags and NOT_NULL and OUTDATED to false, and
             * POSITION to a short zero; reordering either array without the other pairs a property
             * with the wrong default.
             */
            static final Object[] _DEFAULTS = new Object[]{
              null, ModelConsts.NO_DATA_TYPE, ModelConsts.NO_NAME, false, false, false, false, false, (short) 0
            };

            /**
             * Passed to BasicMetaObject as the internal value for view columns; the view's own
             * meta object passes 15L in the same slot.
             */
            static final long _INTERNAL = 3L;

            static final BasicMetaReference<HsqlViewColumn, ?>[] _REFERENCES = null;

            //basic
            static BasicMetaObject<HsqlViewColumn> META = new BasicMetaObject<>(
              ObjectKind.COLUMN,
              HsqlViewColumn.class,
              LightViewColumn::new,
              _PROPERTIES, _REFERENCES,
              _DEFAULTS,
              _INTERNAL,
              (BasicMetaObject[]) null
            );

            @Override
            @NotNull
            public BasicMetaObject<HsqlViewColumn> getMetaObject() {
              return META;
            }

            @NotNull
            @Override
            public ObjectKind getKind() {
              return ObjectKind.COLUMN;
            }

            @Nullable
            @Override
            public View getParent() {
              return null;
            }

            @Nullable
            @Override
            public ModPositioningNamingFamily<HsqlViewColumn> getParentFamily() {
              return null;
            }

            @Override
            public BasicDatabase getDatabase() {
              return null;
            }

            @Override
            public HsqlSchema getSchema() {
              return null;
            }

            @NotNull
            @Override
            public List<ObjectKind> getFamilyKinds() {
              // View columns contain no children, so both the family kind list and the family list
              // are empty.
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
              return HsqlGeneratedModelUtil.getRealName((BasicNamedElement) this);
            }

            @Nullable
            @Override
            public String getNaturalName() {
              return HsqlGeneratedModelUtil.getNaturalName((BasicNamedElement) this);
            }

            @NotNull
            @Override
            public String identity() {
              // The no-argument form includes surrogate names.
              return identity(true);
            }

            @NotNull
            @Override
            public Iterable<? extends BasicElement> getPredecessors() {
              return HsqlGeneratedModelUtil.getPredecessors((BasicElement) this);
            }

            /**
             * Annotated not-null although it returns a primitive boolean, which can never be null
             * anyway.
             */
            @NotNull
            @Override
            public boolean isElementSurrogate() {
              return HsqlGeneratedModelUtil.isElementSurrogate(this);
            }

            @NotNull
            public String calculateDisplayOrder() {
              return HsqlGeneratedModelUtil.calculateDisplayOrder((BasicArrangedElement) this);
            }

            @NotNull
            public String identity(boolean includingSurrogate) {
              return HsqlGeneratedModelUtil.identity((BasicElement) this, includingSurrogate);
            }

            @NotNull
            public String getDisplayName() {
              return HsqlGeneratedModelUtil.getDisplayName(this);
            }

            @Nullable
            @Override
            public String getDefaultExpression() {
              return HsqlGeneratedModelUtil.getDefaultExpression(this);
            }

            @Override
            public void setDefaultExpression(@Nullable String defaultExpression) {
              HsqlGeneratedModelUtil.setDefaultExpression(this, defaultExpression);
            }

            @Override
            public boolean isComputed() {
              return HsqlGeneratedModelUtil.isComputed(this);
            }

            @Override
            public void setComputed(boolean computed) {
              HsqlGeneratedModelUtil.setComputed(this, computed);
            }

            @Override
            public boolean isAutoCreated() {
              return HsqlGeneratedModelUtil.getAutoCreated(this);
            }

            /**
             * Zero is the default position and is omitted on export.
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

            @Nullable
            private String myComment = null;

            @Override
            @Nullable
            public String getComment() {
              return myComment;
            }

            @Override
            public void setComment(@Nullable String comment) {
              // Empty comments are stored as null, so export never writes an empty "Comment" entry
              // and an imported empty string reads back as null.
              myComment = StringUtil.nullize(comment);
            }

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

            /**
             * Always false, consistent with the empty family lists.
             */
            public boolean hasChildren() {
              return false;
            }

            @Override
            public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
              short position = myPosition;
              // Properties equal to their default are not written, so an element with every
              // property at default exports nothing; importProperties restores each missing key to
              // that same default, making export followed by import a round trip.
              if (position != 0) consumer.accept("Position", PropertyConverter.export(position));
              String name = getName();
              // NO_NAME is compared with eq rather than by reference, so an equal name also counts
              // as default and is omitted.
              if (name != null && !eq(name, ModelConsts.NO_NAME)) consumer.accept("Name", PropertyConverter.export(name));
              boolean nameSurrogate = isNameSurrogate();
              if (nameSurrogate) consumer.accept("NameSurrogate", PropertyConverter.export(nameSurrogate));
              boolean nameScripted = isNameScripted();
              if (nameScripted) consumer.accept("NameScripted", PropertyConverter.export(nameScripted));
              boolean nameQuoted = isNameQuoted();
              if (nameQuoted) consumer.accept("NameQuoted", PropertyConverter.export(nameQuoted));
              String comment = myComment;
              if (comment != null) consumer.accept("Comment", PropertyConverter.export(comment));
              boolean outdated = isOutdated();
              if (outdated) consumer.accept("Outdated", PropertyConverter.export(outdated));
              DataType dataType = myDataType;
              // myDataType is declared not null, so the null check only guards against a value set
              // around setDataType; NO_DATA_TYPE counts as default and is skipped.
              if (dataType != null && !eq(dataType, ModelConsts.NO_DATA_TYPE)) consumer.accept("DataType", PropertyConverter.export(dataType));
              boolean notNull = myNotNull;
              if (notNull) consumer.accept("NotNull", PropertyConverter.export(notNull));
            }

            @Override
            public void importProperties(@NotNull Map<String, String> _properties) {
              final String position = _properties.get("Position");
              final String name = _properties.get("Name");
              final String nameSurrogate = _properties.get("NameSurrogate");
              final String nameScripted = _properties.get("NameScripted");
              final String nameQuoted = _properties.get("NameQuoted");
              final String comment = _properties.get("Comment");
              final String outdated = _properties.get("Outdated");
              final String dataType = _properties.get("DataType");
              final String notNull = _properties.get("NotNull");
              // A missing key resets the property to its default rather than keeping the current
              // value, so importing a partial map clears any property it omits; defaults match
              // _DEFAULTS and the skip rules in exportProperties.
              setPosition(position != null ? PropertyConverter.importShort(position) : (short) 0);
              setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
              setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
              setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
              setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
              setComment(comment != null ? PropertyConverter.importString(comment) : null);
              setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
              setDataType(dataType != null ? PropertyConverter.importDataType(dataType) : ModelConsts.NO_DATA_TYPE);
              setNotNull(notNull != null ? PropertyConverter.importBoolean(notNull) : false);
            }

          }

          //basic
          static BasicMetaObject<HsqlView> META = new BasicMetaObject<>(
            ObjectKind.VIEW,
            HsqlView.class,
            LightView::new,
            _PROPERTIES, _REFERENCES,
            _DEFAULTS,
            15L,
            LightViewColumn.META
          );

          @Override
          @NotNull
          public BasicMetaObject<HsqlView> getMetaObject() {
            return META;
          }

        }

        /**
         * Light routine that declares arguments as a child kind but holds none; getArguments
         * returns a shared empty family.
         */
        static final class LightRoutine extends BaseModel.LightBaseRegularNamedElement implements HsqlRoutine {

          @NotNull
          @Override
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
          public ModNamingFamily<HsqlRoutine> getParentFamily() {
            return null;
          }

          @Override
          public BasicDatabase getDatabase() {
            return null;
          }

          @Override
          public HsqlSchema getSchema() {
            return null;
          }

          @NotNull
          @Override
          public List<ObjectKind> getFamilyKinds() {
            // ARGUMENT is listed as a family kind even though getFamilies is empty and
            // getArguments is the null family.
            return Collections.singletonList(ObjectKind.ARGUMENT);
          }

          @NotNull
          @Override
          public List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
            return Collections.emptyList();
          }

          @NotNull
          @Override
          public ModPositioningNamingFamily<HsqlArgument> getArguments() {
            // Raw cast of the shared NullFamily singleton, so every light routine returns the same
            // empty arguments family instance.
            return (ModPositioningNamingFamily) BaseModel.NullFamily.INSTANCE;
          }

          @Nullable
          @Override
          public String getRealName() {
            return HsqlGeneratedModelUtil.getRealName((BasicNamedElement) this);
          }

          @Nullable
          @Override
          public String getNaturalName() {
            return HsqlGeneratedModelUtil.getNaturalName((BasicNamedElement) this);
          }

          @NotNull
          @Override
          public String identity() {
            return identity(true);
          }

          @NotNull
          @Override
          public Iterable<? extends BasicElement> getPredecessors() {
            return HsqlGeneratedModelUtil.getPredecessors((BasicElement) this);
          }

          @NotNull
          @Override
          public boolean isElementSurrogate() {
            return HsqlGeneratedModelUtil.isElementSurrogate(this);
          }

          @NotNull
          public String calculateDisplayOrder() {
            // Routines are ordered as overloadables, while view columns use the arranged-element
            // ordering.
            return HsqlGeneratedModelUtil.calculateDisplayOrder((BasicOverloadable) this);
          }

          @NotNull
          public String identity(boolean includingSurrogate) {
            return HsqlGeneratedModelUtil.identity(this, includingSurrogate);
          }

          @NotNull
          public String getDisplayName() {
            return HsqlGeneratedModelUtil.getDisplayName(this);
          }

          @Override
          public boolean isDeterministic() {
            return HsqlGeneratedModelUtil.isDeterministic(this);
          }

          @Override
          public void setDeterministic(boolean deterministic) {
            HsqlGeneratedModelUtil.setDeterministic(this, deterministic);
          }

          @Override
          public boolean isInvalid() {
            return HsqlGeneratedModelUtil.isInvalid(this);
          }

          @Override
          public void setInvalid(boolean invalid) {
            HsqlGeneratedModelUtil.setInvalid(this, invalid);
          }

          @Override
          public boolean isObfuscated() {
            return HsqlGeneratedModelUtil.isObfuscated(this);
          }

          @Override
          public void setObfuscated(boolean obfuscated) {
            HsqlGeneratedModelUtil.setObfuscated(this, obfuscated);
          }

          @Override
          public boolean isWithDebugInfo() {
            return HsqlGeneratedModelUtil.isWithDebugInfo(this);
          }

        }

      }

    }

  }
}
