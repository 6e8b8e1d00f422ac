package com.intellij.database.dialects.vertica.model;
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

/**
 * Vertica model built from the nested light element classes; META ties the model to Dbms.VERTICA
 * with LightRoot.META as its root.
 */
public final class VertImplModel extends BaseModel implements VertModel {
  public static final BasicMetaModel META = new BasicMetaModel(Dbms.VERTICA, LightRoot.META, VertModel.class);

  static final class LightRoot extends LightBaseRoot implements VertRoot {

    /**
     * Property and default arrays are parallel by index: DBMS defaults to Dbms.VERTICA, OUTDATED
     * to false and SERVER_VERSION to null.
     */
    static final BasicMetaProperty<?>[] _PROPERTIES = {DBMS, OUTDATED, SERVER_VERSION};
    static final Object[] _DEFAULTS = {Dbms.VERTICA, false, null};
    static final BasicMetaReference<VertRoot, ?>[] _REFERENCES = null;

    static final class LightDatabase extends LightBaseRegularNamedElement implements VertDatabase {
      static final Object[] _DEFAULTS = {false, ModelConsts.NO_NAME, false, false, false, Long.MIN_VALUE, false, false};
      static final BasicMetaReference<VertDatabase, ?>[] _REFERENCES = null;

      static final class LightSchema extends LightBaseRegularNamedElement implements VertSchema {
        static final Object[] _DEFAULTS = {null, false, false, null, 0, ModelConsts.NO_NAME, false, false, false, Long.MIN_VALUE, false, null, false, false};
        static final BasicMetaReference<VertSchema, ?>[] _REFERENCES = null;

        static final class LightTable extends LightBaseRegularNamedElement implements VertTable {
          static final Object[] _DEFAULTS = {null, false, ModelConsts.NO_NAME, false, false, false, Long.MIN_VALUE, false, false};
          static final BasicMetaReference<VertTable, ?>[] _REFERENCES = null;

          /**
           * Column element that stores its own position, data type, auto-increment, default
           * expression, not-null and distribution-key flags and holds no child elements.
           */
          static final class LightTableColumn extends LightBaseRegularNamedElement implements VertTableColumn {
            /**
             * Assigned in the static block below, after the property, default and reference arrays
             * it reads are already initialized.
             */
            static BasicMetaObject<VertTableColumn> META;

            private short myPosition = 0;
            private @NotNull DataType myDataType = ModelConsts.NO_DATA_TYPE;
            private boolean myAutoInc = false;
            private @Nullable String myDefaultExpression = null;
            private boolean myNotNull = false;
            private boolean myDistKey = false;

            @Override
            public @NotNull ObjectKind getKind() {
              return ObjectKind.COLUMN;
            }

            /**
             * This element keeps no parent link, so getParent, getDatabase, getSchema_2 and
             * getSchema always return null here.
             */
            @Override
            public @Nullable Table getParent() {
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
            public @Nullable BasicDatabase getDatabase() {
              return null;
            }

            @Override
            public @Nullable VertSchema getSchema_2() {
              return null;
            }

            @Override
            public @Nullable ModPositioningNamingFamily<VertTableColumn> getParentFamily() {
              return null;
            }

            @Override
            public @Nullable String getRealName() {
              return VertGeneratedModelUtil.getRealName((BasicNamedElement)this);
            }

            @Override
            public @Nullable String getNaturalName() {
              return VertGeneratedModelUtil.getNaturalName((BasicNamedElement)this);
            }

            /**
             * Same as identity(true), so the surrogate part is included.
             */
            @Override
            public @NotNull String identity() {
              return identity(true);
            }

            @Override
            public @NotNull Iterable<? extends BasicElement> getPredecessors() {
              return VertGeneratedModelUtil.getPredecessors((BasicElement)this);
            }

            @Override
            public @NotNull boolean isElementSurrogate() {
              return VertGeneratedModelUtil.isElementSurrogate(this);
            }

            public @NotNull String calculateDisplayOrder() {
              return VertGeneratedModelUtil.calculateDisplayOrder((BasicArrangedElement)this);
            }

            public @NotNull String identity(boolean withSurrogate) {
              return VertGeneratedModelUtil.identity((BasicElement)this, withSurrogate);
            }

            public @NotNull String getDisplayName() {
              return VertGeneratedModelUtil.getDisplayName(this);
            }

            @Nullable
            @Override
            public String getComment() {
              return VertGeneratedModelUtil.getComment(this);
            }

            @Override
            public void setComment(@Nullable String s) {
              VertGeneratedModelUtil.setComment(this, s);
            }

            @Nullable
            @Override
            public SequenceIdentity getSequenceIdentity() {
              return VertGeneratedModelUtil.getSequenceIdentity(this);
            }

            @Override
            public void setSequenceIdentity(@Nullable SequenceIdentity sequenceIdentity) {
              VertGeneratedModelUtil.setSequenceIdentity(this, sequenceIdentity);
            }

            @Override
            public boolean isComputed() {
              return VertGeneratedModelUtil.isComputed(this);
            }

            @Override
            public void setComputed(boolean b) {
              VertGeneratedModelUtil.setComputed(this, b);
            }

            @Override
            public boolean isAutoCreated() {
              return VertGeneratedModelUtil.getAutoCreated(this);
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
            public @NotNull DataType getDataType() {
              return myDataType;
            }

            @Override
            public void setDataType(@NotNull DataType dataType) {
              myDataType = dataType;
            }

            @Override
            public boolean isAutoInc() {
              return myAutoInc;
            }

            @Override
            public void setAutoInc(boolean autoInc) {
              myAutoInc = autoInc;
            }

            @Override
            public @Nullable String getDefaultExpression() {
              return myDefaultExpression;
            }

            /**
             * An empty string is turned into null, so export never writes an empty
             * DefaultExpression, and "" read back comes in as null.
             */
            @Override
            public void setDefaultExpression(@Nullable String defaultExpression) {
              myDefaultExpression = StringUtil.nullize(defaultExpression);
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
            public boolean isDistKey() {
              return myDistKey;
            }

            @Override
            public void setDistKey(boolean distKey) {
              myDistKey = distKey;
            }

            public boolean hasChildren() {
              return false;
            }

            /**
             * Each property is written only when it differs from its default (0, NO_NAME,
             * NO_DATA_TYPE, null or false). importProperties must fall back to exactly those
             * values for a missing key, or a round trip would change the column.
             */
            @Override
            public void exportProperties(@NotNull NameValueConsumer<String> _consumer) {
              {
                final short _v = myPosition;
                // A position of 0 is taken as unset and is not written.
                if (_v != 0) _consumer.accept("Position", PropertyConverter.export(_v));
              }
              {
                final String _v = getName();
                // NO_NAME counts as no name, so it is left out just like null.
                if (_v != null && !eq(_v, ModelConsts.NO_NAME)) _consumer.accept("Name", PropertyConverter.export(_v));
              }
              {
                final boolean _v = isNameSurrogate();
                if (_v) _consumer.accept("NameSurrogate", PropertyConverter.export(_v));
              }
              {
                final boolean _v = isNameScripted();
                if (_v) _consumer.accept("NameScripted", PropertyConverter.export(_v));
              }
              {
                final boolean _v = isNameQuoted();
                if (_v) _consumer.accept("NameQuoted", PropertyConverter.export(_v));
              }
              {
                final boolean _v = isOutdated();
                if (_v) _consumer.accept("Outdated", PropertyConverter.export(_v));
              }
              {
                final DataType _v = myDataType;
                if (_v != null && !eq(_v, ModelConsts.NO_DATA_TYPE)) _consumer.accept("DataType", PropertyConverter.export(_v));
              }
              {
                final boolean _v = myAutoInc;
                if (_v) _consumer.accept("AutoInc", PropertyConverter.export(_v));
              }
              {
                final String _v = myDefaultExpression;
                if (_v != null) _consumer.accept("DefaultExpression", PropertyConverter.export(_v));
              }
              {
                final boolean _v = myNotNull;
                if (_v) _consumer.accept("NotNull", PropertyConverter.export(_v));
              }
              {
                final boolean _v = myDistKey;
                if (_v) _consumer.accept("DistKey", PropertyConverter.export(_v));
              }
            }

            /**
             * Every property gets set. A key missing from the map resets that property to its
             * default rather than keeping the current value, so a partial map also clears fields
             * it does not mention.
             */
            @Override
            public void importProperties(@NotNull Map<String, String> _properties) {
              // All values are read before any setter runs, so the import does not depend on the
              // order of the setters.
              final String Position = _properties.get("Position");
              final String Name = _properties.get("Name");
              final String NameSurrogate = _properties.get("NameSurrogate");
              final String NameScripted = _properties.get("NameScripted");
              final String NameQuoted = _properties.get("NameQuoted");
              final String Outdated = _properties.get("Outdated");
              final String DataType = _properties.get("DataType");
              final String AutoInc = _properties.get("AutoInc");
              final String DefaultExpression = _properties.get("DefaultExpression");
              final String NotNull = _properties.get("NotNull");
              final String DistKey = _properties.get("DistKey");
              // Position is read back as a short, the same width it is stored with.
              this.setPosition(Position != null ? PropertyConverter.importShort(Position) : 0);
              this.setName(Name != null ? PropertyConverter.importString(Name) : ModelConsts.NO_NAME);
              this.setNameSurrogate(NameSurrogate != null ? PropertyConverter.importBoolean(NameSurrogate) : false);
              this.setNameScripted(NameScripted != null ? PropertyConverter.importBoolean(NameScripted) : false);
              this.setNameQuoted(NameQuoted != null ? PropertyConverter.importBoolean(NameQuoted) : false);
              this.setOutdated(Outdated != null ? PropertyConverter.importBoolean(Outdated) : false);
              this.setDataType(DataType != null ? PropertyConverter.importDataType(DataType) : ModelConsts.NO_DATA_TYPE);
              this.setAutoInc(AutoInc != null ? PropertyConverter.importBoolean(AutoInc) : false);
              // Goes through setDefaultExpression, so an imported empty string also ends up as
              // null.
              this.setDefaultExpression(DefaultExpression != null ? PropertyConverter.importString(DefaultExpression) : null);
              this.setNotNull(NotNull != null ? PropertyConverter.importBoolean(NotNull) : false);
              this.setDistKey(DistKey != null ? PropertyConverter.importBoolean(DistKey) : false);
            }

            @Override
            public @NotNull BasicMetaObject<VertTableColumn> getMetaObject() {
              return META;
            }

            @Override
            public BasicSchema getSchema() {
              return getSchema_2();
            }

            /**
             * Kept in alphabetical order, and _DEFAULTS must follow the same index order. For
             * example, index 0 pairs AUTO_INC with false and index 10 pairs POSITION with
             * (short)0.
             */
            static final BasicMetaProperty<?>[] _PROPERTIES = {AUTO_INC, DATA_TYPE, DEFAULT_EXPRESSION, DIST_KEY, NAME, NAME_QUOTED, NAME_SCRIPTED, NAME_SURROGATE, NOT_NULL, OUTDATED, POSITION};
            /**
             * The cast keeps the POSITION default a boxed Short rather than an Integer, matching
             * the short field.
             */
            static final Object[] _DEFAULTS = {false, ModelConsts.NO_DATA_TYPE, null, false, ModelConsts.NO_NAME, false, false, false, false, false, (short)0};
            static final long _INTERNAL = 3;
            static final BasicMetaReference<VertTableColumn, ?>[] _REFERENCES = null;
            static {
              // The static fields declared above are initialized first in textual order, so this
              // receives non-null property and default arrays. Moving the block above them would
              // pass nulls.
              META = new BasicMetaObject<VertTableColumn>(ObjectKind.COLUMN, VertTableColumn.class, LightTableColumn::new, _PROPERTIES, _REFERENCES, _DEFAULTS, _INTERNAL, (BasicMetaObject<?>[])null);
            }
          }
        }
      }
    }
  }
}
