package com.intellij.database.dialects.clickhouse.model;
import com.intellij.database.Dbms;
import com.intellij.database.model.BaseModel;
import com.intellij.database.model.DataType;
import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicDatabase;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicModCheck;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicModForeignKey;
import com.intellij.database.model.basic.BasicModIndex;
import com.intellij.database.model.basic.BasicModKey;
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

public final class CHouseImplModel extends BaseModel implements CHouseModel {
  /**
   * Root meta model for ClickHouse; the metadata of every nested kind is reached from
   * LightRoot.META.
   */
  public static final @NotNull BasicMetaModel META = new BasicMetaModel(Dbms.CLICKHOUSE, LightRoot.META, CHouseModel.class);

  static final class LightRoot extends LightBaseRoot implements CHouseRoot {

    /**
     * Index-aligned with _DEFAULTS: DBMS defaults to CLICKHOUSE, OUTDATED to false, and
     * SERVER_VERSION to null.
     */
    static final @NotNull BasicMetaProperty<?>[] _PROPERTIES = {DBMS, OUTDATED, SERVER_VERSION};
    static final @NotNull Object[] _DEFAULTS = {Dbms.CLICKHOUSE, false, null};
    static final BasicMetaReference<CHouseRoot, ?>[] _REFERENCES = null;

    static final class LightSchema extends LightBaseRegularNamedElement implements CHouseSchema {
      /**
       * Positional defaults for the schema's properties. The order must follow the schema property
       * list defined by the base element.
       */
      static final @NotNull Object[] _DEFAULTS = {false, null, 0, ModelConsts.NO_NAME, false, false, false, false, false};
      static final BasicMetaReference<CHouseSchema, ?>[] _REFERENCES = null;

      static final class LightView extends LightBaseRegularNamedElement implements CHouseView {
        @Override
        public @NotNull BasicMetaObject<CHouseView> getMetaObject() {
          return META;
        }

        /**
         * Light view column: it reports no parent, database, schema or families, and it keeps its
         * own position, type, nullability and default expression.
         */
        static final class LightViewColumn extends LightBaseRegularNamedElement implements CHouseViewColumn {
          @Override
          public @NotNull ObjectKind getKind() {
            return ObjectKind.COLUMN;
          }

          @Override
          public @Nullable View getParent() {
            return null;
          }

          @Override
          public @Nullable ModPositioningNamingFamily<CHouseViewColumn> getParentFamily() {
            return null;
          }

          @Override
          public BasicDatabase getDatabase() {
            return null;
          }

          @Override
          public CHouseSchema getSchema() {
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
            return CHouseGeneratedModelUtil.getRealName(this);
          }

          @Override
          public @Nullable String getNaturalName() {
            return CHouseGeneratedModelUtil.getNaturalName(this);
          }

          @NotNull
          @Override
          public String identity() {
            // Identity includes the surrogate part by default.
            return identity(true);
          }

          @NotNull
          @Override
          public Iterable<? extends BasicElement> getPredecessors() {
            return CHouseGeneratedModelUtil.getPredecessors(this);
          }

          @Override
          public boolean isElementSurrogate() {
            return CHouseGeneratedModelUtil.isElementSurrogate(this);
          }

          @NotNull
          public String calculateDisplayOrder() {
            return CHouseGeneratedModelUtil.calculateDisplayOrder(this);
          }

          @NotNull
          public String identity(boolean includingSurrogate) {
            return CHouseGeneratedModelUtil.identity(this, includingSurrogate);
          }

          @NotNull
          public String getDisplayName() {
            return CHouseGeneratedModelUtil.getDisplayName(this);
          }

          @Override
          public @Nullable String getComment() {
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
          public boolean isAutoCreated() {
            return CHouseGeneratedModelUtil.getAutoCreated(this);
          }


          /**
           * Zero is both the default and the value export leaves out, so position 0 is never
           * written.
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


          private @NotNull DataType myDataType = ModelConsts.NO_DATA_TYPE;

          @Override
          public @NotNull DataType getDataType() {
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


          private @Nullable String myDefaultExpression = null;

          @Override
          public @Nullable String getDefaultExpression() {
            return myDefaultExpression;
          }

          @Override
          public void setDefaultExpression(@Nullable String defaultExpression) {
            // Stores an empty expression as null, so "" and null are kept as the same value and
            // export writes neither.
            myDefaultExpression = StringUtil.nullize(defaultExpression);
          }




          /**
           * Always false; this kind has no children, matching its empty family lists.
           */
          public boolean hasChildren() {
            return false;
          }

          /**
           * Writes only properties that differ from their defaults. Keep every skip condition in
           * step with the fallback used in importProperties, or a round trip would change the
           * element.
           */
          @Override
          public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
            {
              short $p = myPosition;
              if ($p != 0) consumer.accept("Position", PropertyConverter.export($p));
            }
            {
              String $p = getName();
              // Name is omitted both when null and when it equals the NO_NAME marker; on import
              // either case comes back as NO_NAME.
              if ($p != null && !CHouseImplModel.eq($p, ModelConsts.NO_NAME)) consumer.accept("Name", PropertyConverter.export($p));
            }
            {
              boolean $p = isNameSurrogate();
              if ($p) consumer.accept("NameSurrogate", PropertyConverter.export($p));
            }
            {
              boolean $p = isNameScripted();
              if ($p) consumer.accept("NameScripted", PropertyConverter.export($p));
            }
            {
              boolean $p = isNameQuoted();
              if ($p) consumer.accept("NameQuoted", PropertyConverter.export($p));
            }
            {
              boolean $p = isOutdated();
              if ($p) consumer.accept("Outdated", PropertyConverter.export($p));
            }
            {
              DataType $p = myDataType;
              // Data types are compared by eq against the NO_DATA_TYPE marker rather than by
              // reference, so an equal data type that is a separate instance is also left out.
              if ($p != null && !CHouseImplModel.eq($p, ModelConsts.NO_DATA_TYPE)) consumer.accept("DataType", PropertyConverter.export($p));
            }
            {
              boolean $p = myNotNull;
              if ($p) consumer.accept("NotNull", PropertyConverter.export($p));
            }
            {
              String $p = myDefaultExpression;
              // No default comparison is needed beyond null, because the setter already turns an
              // empty string into null.
              if ($p != null) consumer.accept("DefaultExpression", PropertyConverter.export($p));
            }
          }

          @Override
          public void importProperties(@NotNull Map<String, String> properties) {
            String rawPosition = properties.get("Position");
            String rawName = properties.get("Name");
            String rawNameSurrogate = properties.get("NameSurrogate");
            String rawNameScripted = properties.get("NameScripted");
            String rawNameQuoted = properties.get("NameQuoted");
            String rawOutdated = properties.get("Outdated");
            String rawDataType = properties.get("DataType");
            String rawNotNull = properties.get("NotNull");
            String rawDefaultExpression = properties.get("DefaultExpression");
            // Absent keys reset each property to the same value exportProperties skips, so an
            // export followed by an import restores the element, and a missing key never keeps a
            // stale value from before the import.
            setPosition(rawPosition != null ? PropertyConverter.importShort(rawPosition) : (short)0);
            setName(rawName != null ? PropertyConverter.importString(rawName) : ModelConsts.NO_NAME);
            setNameSurrogate(rawNameSurrogate != null ? PropertyConverter.importBoolean(rawNameSurrogate) : false);
            setNameScripted(rawNameScripted != null ? PropertyConverter.importBoolean(rawNameScripted) : false);
            setNameQuoted(rawNameQuoted != null ? PropertyConverter.importBoolean(rawNameQuoted) : false);
            setOutdated(rawOutdated != null ? PropertyConverter.importBoolean(rawOutdated) : false);
            setDataType(rawDataType != null ? PropertyConverter.importDataType(rawDataType) : ModelConsts.NO_DATA_TYPE);
            setNotNull(rawNotNull != null ? PropertyConverter.importBoolean(rawNotNull) : false);
            setDefaultExpression(rawDefaultExpression != null ? PropertyConverter.importString(rawDefaultExpression) : null);
          }

          /**
           * Properties are listed alphabetically, and _DEFAULTS must stay index-aligned with them:
           * DATA_TYPE pairs with NO_DATA_TYPE, POSITION with (short)0, and so on. Reordering one
           * array without the other pairs a property with the wrong default.
           */
          static final @NotNull BasicMetaProperty<?>[] _PROPERTIES = {DATA_TYPE, DEFAULT_EXPRESSION, NAME, NAME_QUOTED,
            NAME_SCRIPTED, NAME_SURROGATE, NOT_NULL, OUTDATED, POSITION};
          /**
           * Each entry here matches the fallback used for the same property in importProperties
           * and the value skipped in exportProperties.
           */
          static final @NotNull Object[] _DEFAULTS = {ModelConsts.NO_DATA_TYPE, null, ModelConsts.NO_NAME, false, false, false,
            false, false, (short)0};
          /**
           * Passed to BasicMetaObject as the internal flag mask for this kind.
           */
          static final long _INTERNAL = 3L;
          static final BasicMetaReference<CHouseViewColumn, ?>[] _REFERENCES = null;

          /**
           * Meta descriptor for view columns: the kind is COLUMN, instances are created through
           * LightViewColumn::new, and the null child array means columns have no nested kinds.
           */
          static BasicMetaObject<CHouseViewColumn> META = new BasicMetaObject<CHouseViewColumn>(ObjectKind.COLUMN, CHouseViewColumn.class,
                                                                                               LightViewColumn::new, _PROPERTIES,
                                                                                               _REFERENCES, _DEFAULTS, _INTERNAL,
                                                                                               (BasicMetaObject[])null);

          @Override
          public @NotNull BasicMetaObject<CHouseViewColumn> getMetaObject() {
            return META;
          }
        }

        /**
         * Must stay index-aligned with _DEFAULTS below. SOURCE_TEXT_LENGTH defaults to the int 0
         * here, while a column position uses a short.
         */
        static final @NotNull BasicMetaProperty<?>[] _PROPERTIES =
          {NAME, NAME_QUOTED, NAME_SCRIPTED, NAME_SURROGATE, OUTDATED, SOURCE_TEXT_LENGTH, TEMPORARY};
        static final @NotNull Object[] _DEFAULTS = {ModelConsts.NO_NAME, false, false, false, false, 0, false};
        static final BasicMetaReference<CHouseView, ?>[] _REFERENCES = null;

        /**
         * The view's only child kind is LightViewColumn.META, so that descriptor must be
         * initialised first. Its class is nested and so loads separately, and it is referenced
         * here by name.
         */
        static BasicMetaObject<CHouseView> META = new BasicMetaObject<CHouseView>(ObjectKind.VIEW, CHouseView.class, LightView::new,
                                                                                  _PROPERTIES, _REFERENCES, _DEFAULTS, 6L,
                                                                                  new BasicMetaObject[]{LightViewColumn.META});
      }

      /**
       * Light materialized view. It reports COLUMN as a family kind, yet every family accessor
       * returns the shared NullFamily, so it never holds real child elements.
       */
      static final class LightMatView extends LightBaseRegularNamedElement implements CHouseMatView {
        @Override
        public @NotNull ObjectKind getKind() {
          return ObjectKind.MAT_VIEW;
        }

        @Override
        public @Nullable Schema getParent() {
          return null;
        }

        @Override
        public @Nullable ModNamingFamily<CHouseMatView> getParentFamily() {
          return null;
        }

        @Override
        public BasicDatabase getDatabase() {
          return null;
        }

        @Override
        public CHouseSchema getSchema() {
          return null;
        }

        @Override
        public @NotNull List<ObjectKind> getFamilyKinds() {
          // Only column children are declared for this kind, even though getFamilies returns an
          // empty list.
          return Collections.singletonList(ObjectKind.COLUMN);
        }

        @Override
        public @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
          return Collections.emptyList();
        }

        @Override
        public @NotNull ModFamily<BasicModIndex> getIndices() {
          // NullFamily is one shared instance for every element type, which is why the raw cast is
          // used to fit each generic return type.
          return (ModFamily)BaseModel.NullFamily.INSTANCE;
        }

        @Override
        public @NotNull ModNamingFamily<BasicModKey> getKeys() {
          return (ModNamingFamily)BaseModel.NullFamily.INSTANCE;
        }

        @Override
        public @NotNull ModNamingFamily<BasicModForeignKey> getForeignKeys() {
          return (ModNamingFamily)BaseModel.NullFamily.INSTANCE;
        }

        @Override
        public @NotNull ModNamingFamily<BasicModCheck> getChecks() {
          return (ModNamingFamily)BaseModel.NullFamily.INSTANCE;
        }

        @Override
        public @NotNull ModPositioningNamingFamily<CHouseMatViewColumn> getColumns() {
          return (ModPositioningNamingFamily)BaseModel.NullFamily.INSTANCE;
        }

        @Override
        public @Nullable String getRealName() {
          return CHouseGeneratedModelUtil.getRealName(this);
        }

        @Override
        public @Nullable String getNaturalName() {
          return CHouseGeneratedModelUtil.getNaturalName(this);
        }

        @NotNull
        @Override
        public String identity() {
          return identity(true);
        }

        @NotNull
        @Override
        public Iterable<? extends BasicElement> getPredecessors() {
          return CHouseGeneratedModelUtil.getPredecessors(this);
        }

        @Override
        public boolean isElementSurrogate() {
          return CHouseGeneratedModelUtil.isElementSurrogate(this);
        }
      }
    }
  }
}
