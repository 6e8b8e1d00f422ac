package com.intellij.database.dialects.mysql.model;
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
import com.intellij.util.containers.JBIterable;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Meta model for the MySQL dialect; the light classes nested below each pair a property array with
 * a defaults array of equal length, read by index.
 */
public final class MysqlImplModel extends BaseModel implements MysqlModel {

  /**
   * Rooted at LightRoot.META, so only object kinds reachable from the root's meta object become
   * part of this model.
   */
  public static final BasicMetaModel META = new BasicMetaModel(Dbms.MYSQL, LightRoot.META,
                                                                    MysqlModel.class);

  static final class LightRoot extends LightBaseRoot implements MysqlRoot {

    static final BasicMetaProperty<?>[] _PROPERTIES = {
      DBMS, DEFAULT_CASING, DEFAULT_ENGINE, DEFAULT_TMP_ENGINE, OUTDATED,
      SERVER_VERSION};
    /**
     * Positional defaults for _PROPERTIES: DBMS is MYSQL, casing is UNKNOWN_CASING, both engines
     * and the server version start null, and OUTDATED starts false. Keep the two arrays in the
     * same order.
     */
    static final Object[] _DEFAULTS = {Dbms.MYSQL, UNKNOWN_CASING, null, null, false,
                                       null};
    static final BasicMetaReference<MysqlRoot, ?>[] _REFERENCES = null;

    static final class LightSchema extends LightBaseRegularNamedElement implements MysqlSchema {

      /**
       * Defaults for the schema's ten properties, matched by position; the fifth entry is the
       * placeholder name NO_NAME.
       */
      static final Object[] _DEFAULTS = {null, false, null, 0, ModelConsts.NO_NAME, false, false, false, false, 
        false};
      static final BasicMetaReference<MysqlSchema, ?>[] _REFERENCES = null;

      static final class LightView extends LightBaseRegularNamedElement implements MysqlView {

        @Override
        @NotNull
        public BasicMetaObject<MysqlView> getMetaObject() {
          BasicMetaObject<MysqlView> meta = META;
          return meta;
        }

        /**
         * Properties kept in alphabetical order; _DEFAULTS below must follow the same order, e.g.
         * the seventh entry 0 belongs to SOURCE_TEXT_LENGTH.
         */
        static final BasicMetaProperty<?>[] _PROPERTIES = {DEFINER, NAME, NAME_QUOTED, NAME_SCRIPTED,
                                                           NAME_SURROGATE, OUTDATED, SOURCE_TEXT_LENGTH, SYSTEM};
        static final Object[] _DEFAULTS = {null, ModelConsts.NO_NAME, false, false, false, false, 0,
                                           false};
        static final BasicMetaReference<MysqlView, ?>[] _REFERENCES = null;

        static final class LightViewColumn extends LightBaseRegularNamedElement implements MysqlViewColumn {

          @Override
          @NotNull
          public BasicMetaObject<MysqlViewColumn> getMetaObject() {
            BasicMetaObject<MysqlViewColumn> meta = META;
            return meta;
          }

          @Override
          @NotNull
          public ObjectKind getKind() {
            ObjectKind objectKind = ObjectKind.COLUMN;
            return objectKind;
          }

          /**
           * A light element sits outside a real tree, so parent, parent family, database and
           * schema are all null.
           */
          @Override
          @Nullable
          public View getParent() {
            return null;
          }

          @Override
          @Nullable
          public ModPositioningNamingFamily<MysqlViewColumn> getParentFamily() {
            return null;
          }

          @Override
          public BasicDatabase getDatabase() {
            return null;
          }

          @Override
          public MysqlSchema getSchema() {
            return null;
          }

          /**
           * A view column owns no child families, so both lists are empty and hasChildren is
           * false.
           */
          @Override
          @NotNull
          public List<ObjectKind> getFamilyKinds() {
            List list = Collections.emptyList();
            return list;
          }

          @Override
          @NotNull
          public List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
            List list = Collections.emptyList();
            return list;
          }

          @Override
          @Nullable
          public String getRealName() {
            return MysqlGeneratedModelUtil.getRealName((BasicNamedElement)this);
          }

          @Override
          @Nullable
          public String getNaturalName() {
            return MysqlGeneratedModelUtil.getNaturalName((BasicNamedElement)this);
          }

          @Override
          @NotNull
          public String identity() {
            String identity = identity(true);
            return identity;
          }

          @Override
          @NotNull
          public Iterable<? extends BasicElement> getPredecessors() {
            JBIterable predecessors = MysqlGeneratedModelUtil.getPredecessors(
              (BasicElement)this);
            return predecessors;
          }

          @Override
          @NotNull
          public boolean isElementSurrogate() {
            return MysqlGeneratedModelUtil.isElementSurrogate(this);
          }

          @NotNull
          public String calculateDisplayOrder() {
            String calculateDisplayOrder = MysqlGeneratedModelUtil.calculateDisplayOrder(
              (BasicArrangedElement)this);
            return calculateDisplayOrder;
          }

          @NotNull
          public String identity(boolean includingSurrogate) {
            String identity = MysqlGeneratedModelUtil.identity(
              (BasicElement)this, includingSurrogate);
            return identity;
          }

          @NotNull
          public String getDisplayName() {
            String displayName = MysqlGeneratedModelUtil.getDisplayName(this);
            return displayName;
          }

          @Override
          @Nullable
          public String getComment() {
            return MysqlGeneratedModelUtil.getComment(this);
          }

          @Override
          public void setComment(@Nullable String comment) {
            MysqlGeneratedModelUtil.setComment(this, comment);
          }

          @Override
          public boolean isComputed() {
            return MysqlGeneratedModelUtil.isComputed(this);
          }

          @Override
          public void setComputed(boolean computed) {
            MysqlGeneratedModelUtil.setComputed(this, computed);
          }

          @Override
          public boolean isAutoCreated() {
            return MysqlGeneratedModelUtil.getAutoCreated(this);
          }

          @Override
          public short getPosition() {
            return myPosition;
          }

          @Override
          public void setPosition(short position) {
            myPosition = position;
          }

          @Override
          @NotNull
          public DataType getDataType() {
            DataType dataType = myDataType;
            return dataType;
          }

          @Override
          public void setDataType(@NotNull DataType dataType) {
            myDataType = dataType;
          }

          @Override
          public boolean isNotNull() {
            return myNotNull;
          }

          @Override
          public void setNotNull(boolean notNull) {
            myNotNull = notNull;
          }

          @Override
          @Nullable
          public String getDefaultExpression() {
            return myDefaultExpression;
          }

          /**
           * An empty string becomes null, so "no default" has one stored form and export leaves it
           * out.
           */
          @Override
          public void setDefaultExpression(@Nullable String defaultExpression) {
            myDefaultExpression = StringUtil.nullize(defaultExpression);
          }

          public boolean hasChildren() {
            return false;
          }

          /**
           * Writes only values that differ from the defaults, so a fresh column exports nothing.
           * Names here must match the keys that importProperties reads.
           */
          @Override
          public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
            short position = myPosition;
            // Position 0 is the default and is skipped; for example, position 3 is written as
            // "Position".
            if (position != 0) {
              consumer.accept("Position", PropertyConverter.export(position));
            }
            String name = getName();
            // The NO_NAME placeholder is never exported, so on import a missing "Name" key brings
            // the placeholder back.
            if (name != null && !MysqlImplModel.eq(name, ModelConsts.NO_NAME)) {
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
            boolean outdated = isOutdated();
            if (outdated) {
              consumer.accept("Outdated", PropertyConverter.export(outdated));
            }
            DataType dataType = myDataType;
            // NO_DATA_TYPE counts as absent, which matches the fallback in importProperties.
            if (dataType != null && !MysqlImplModel.eq(dataType, ModelConsts.NO_DATA_TYPE)) {
              consumer.accept("DataType", PropertyConverter.export(dataType));
            }
            boolean notNull = myNotNull;
            if (notNull) {
              consumer.accept("NotNull", PropertyConverter.export(notNull));
            }
            String defaultExpression = myDefaultExpression;
            if (defaultExpression != null) {
              consumer.accept("DefaultExpression", PropertyConverter.export(defaultExpression));
            }
          }

          /**
           * Every property is set, including ones whose key is missing. A missing key resets that
           * property to its default instead of keeping the old value, so importing an empty map
           * gives a default column.
           */
          @Override
          public void importProperties(@NotNull Map<String, String> _properties) {
            String position = _properties.get("Position");
            String name = _properties.get("Name");
            String nameSurrogate = _properties.get("NameSurrogate");
            String nameScripted = _properties.get("NameScripted");
            String nameQuoted = _properties.get("NameQuoted");
            String outdated = _properties.get("Outdated");
            String dataType = _properties.get("DataType");
            String notNull = _properties.get("NotNull");
            String defaultExpression = _properties.get("DefaultExpression");
            // Input that is present but malformed is handled as PropertyConverter handles it; this
            // method does no checking of its own.
            setPosition(
              position != null ? PropertyConverter.importShort(position) : (short)0);
            setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
            setNameSurrogate(
              nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
            setNameScripted(
              nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
            setNameQuoted(
              nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
            setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
            setDataType(dataType != null ? PropertyConverter.importDataType(dataType) : ModelConsts.NO_DATA_TYPE);
            setNotNull(notNull != null ? PropertyConverter.importBoolean(notNull) : false);
            // The converted value passes through setDefaultExpression, so an exported empty string
            // comes back as null.
            setDefaultExpression(
              defaultExpression != null ? PropertyConverter.importString(defaultExpression) : null);
          }

          /**
           * The field initializers must match _DEFAULTS, or export would write values that are
           * really defaults.
           */
          private short myPosition = 0;
          @NotNull
          private DataType myDataType = ModelConsts.NO_DATA_TYPE;
          private boolean myNotNull = false;
          @Nullable
          private String myDefaultExpression = null;
          /**
           * Sorted by name, and _DEFAULTS below is aligned with this order: DATA_TYPE to
           * NO_DATA_TYPE, DEFAULT_EXPRESSION to null, NAME to NO_NAME, the five booleans to false,
           * and POSITION to (short)0.
           */
          static final BasicMetaProperty<?>[] _PROPERTIES = {DATA_TYPE, DEFAULT_EXPRESSION,
                                                             NAME, NAME_QUOTED, NAME_SCRIPTED, NAME_SURROGATE, NOT_NULL, OUTDATED,
                                                             POSITION};
          static final Object[] _DEFAULTS = {ModelConsts.NO_DATA_TYPE, null, ModelConsts.NO_NAME, false, false, false, false, false,
                                             (short)0};
          static final long _INTERNAL = 3L;
          static final BasicMetaReference<MysqlViewColumn, ?>[] _REFERENCES = null;
          /**
           * Not final because LightView.META refers to this object and is built after it; static
           * initialization of this nested class finishes first.
           */
          static BasicMetaObject<MysqlViewColumn> META = new BasicMetaObject(ObjectKind.COLUMN,
            MysqlViewColumn.class, LightViewColumn::new, _PROPERTIES, _REFERENCES,
            _DEFAULTS, _INTERNAL, (BasicMetaObject[])null);
        }

        /**
         * The view meta lists LightViewColumn.META as its only child meta object, so view columns
         * are the only children a light view can describe.
         */
        static BasicMetaObject<MysqlView> META = new BasicMetaObject(ObjectKind.VIEW,
          MysqlView.class, LightView::new, _PROPERTIES, _REFERENCES, _DEFAULTS,
          7L, new BasicMetaObject[] {LightViewColumn.META});
      }

      static final class LightRoutine extends LightBaseRegularNamedElement implements MysqlRoutine {

        @Override
        @NotNull
        public ObjectKind getKind() {
          ObjectKind objectKind = ObjectKind.ROUTINE;
          return objectKind;
        }

        @Override
        @Nullable
        public Schema getParent() {
          return null;
        }

        @Override
        @Nullable
        public ModNamingFamily<MysqlRoutine> getParentFamily() {
          return null;
        }

        @Override
        public BasicDatabase getDatabase() {
          return null;
        }

        @Override
        public MysqlSchema getSchema() {
          return null;
        }

        /**
         * Declares ARGUMENT as a family kind, yet getFamilies is empty and getArguments returns
         * the shared null family. No argument family is ever materialized here.
         */
        @Override
        @NotNull
        public List<ObjectKind> getFamilyKinds() {
          List<ObjectKind> singletonList = Collections.singletonList(ObjectKind.ARGUMENT);
          return singletonList;
        }

        @Override
        @NotNull
        public List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
          List list = Collections.emptyList();
          return list;
        }

        @Override
        @NotNull
        public ModPositioningNamingFamily<MysqlArgument> getArguments() {
          // NullFamily.INSTANCE is shared, and the raw cast lets the same instance stand in for
          // any element type.
          BaseModel.NullFamily family = BaseModel.NullFamily.INSTANCE;
          return (ModPositioningNamingFamily)family;
        }

        @Override
        @Nullable
        public String getRealName() {
          return MysqlGeneratedModelUtil.getRealName((BasicNamedElement)this);
        }

        @Override
        @Nullable
        public String getNaturalName() {
          return MysqlGeneratedModelUtil.getNaturalName((BasicNamedElement)this);
        }

        @Override
        @NotNull
        public String identity() {
          String identity = identity(true);
          return identity;
        }

        @Override
        @NotNull
        public Iterable<? extends BasicElement> getPredecessors() {
          JBIterable predecessors = MysqlGeneratedModelUtil.getPredecessors(
            (BasicElement)this);
          return predecessors;
        }

        @Override
        @NotNull
        public boolean isElementSurrogate() {
          return MysqlGeneratedModelUtil.isElementSurrogate(this);
        }

        /**
         * Display order is computed as for an overloadable element, unlike the view column, which
         * is handled as an arranged one.
         */
        @NotNull
        public String calculateDisplayOrder() {
          String calculateDisplayOrder = MysqlGeneratedModelUtil.calculateDisplayOrder(
            (BasicOverloadable)this);
          return calculateDisplayOrder;
        }

        @NotNull
        public String identity(boolean includingSurrogate) {
          String identity = MysqlGeneratedModelUtil.identity(this, includingSurrogate);
          return identity;
        }

        @NotNull
        public String getDisplayName() {
          String displayName = MysqlGeneratedModelUtil.getDisplayName(this);
          return displayName;
        }

        @Override
        public boolean isDeterministic() {
          return MysqlGeneratedModelUtil.isDeterministic(this);
        }

        @Override
        public void setDeterministic(boolean deterministic) {
          MysqlGeneratedModelUtil.setDeterministic(this, deterministic);
        }

        @Override
        public boolean isInvalid() {
          return MysqlGeneratedModelUtil.isInvalid(this);
        }

        @Override
        public void setInvalid(boolean invalid) {
          MysqlGeneratedModelUtil.setInvalid(this, invalid);
        }

        @Override
        public boolean isObfuscated() {
          return MysqlGeneratedModelUtil.isObfuscated(this);
        }
      }
    }
  }
}
