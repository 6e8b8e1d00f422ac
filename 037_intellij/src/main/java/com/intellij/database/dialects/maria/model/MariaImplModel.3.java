package com.intellij.database.dialects.maria.model;
import com.intellij.database.Dbms;
import com.intellij.database.model.BaseModel;
import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicDatabase;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.families.ModNamingFamily;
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

@SuppressWarnings({"AssignmentToNull", "StringEquality"})
public final class MariaImplModel extends BaseModel implements MariaModel {
  // The root meta model for MariaDB. LightRoot.META links the nested element types so the model
  // can build them.
  public static final BasicMetaModel META = new BasicMetaModel(Dbms.MARIA, LightRoot.META , MariaModel.class);

  static final class LightRoot extends LightBaseRoot implements MariaRoot {

    /**
     * Root properties in alphabetical order, matched by index to the defaults on the next line.
     * DBMS is fixed to MARIA and casing starts as UNKNOWN_CASING.
     */
    static final BasicMetaProperty<?>[] _PROPERTIES = {DBMS, DEFAULT_CASING, DEFAULT_ENGINE, DEFAULT_TMP_ENGINE, OUTDATED, SERVER_VERSION};
    static final Object[] _DEFAULTS = {Dbms.MARIA, UNKNOWN_CASING, null, null, false, null};
    static final BasicMetaReference<MariaRoot, ?>[] _REFERENCES = null;

    static final class LightSchema extends LightBaseRegularNamedElement implements MariaSchema {
      static final Object[] _DEFAULTS = {null, false, null, 0, ModelConsts.NO_NAME, false, false, false, false, false};
      static final BasicMetaReference<MariaSchema, ?>[] _REFERENCES = null;

      static final class LightTable extends LightBaseRegularNamedElement implements MariaTable {

        static final BasicMetaProperty<?>[] _PROPERTIES = {COLLATION, COMMENT, ENGINE, NAME, NAME_QUOTED, NAME_SCRIPTED, NAME_SURROGATE, OUTDATED, SYSTEM};
        /**
         * Index-aligned with the table _PROPERTIES above: NAME defaults to NO_NAME and every
         * boolean flag defaults to false.
         */
        static final Object[] _DEFAULTS = {null, null, null, ModelConsts.NO_NAME, false, false, false, false, false};
        static final BasicMetaReference<MariaTable, ?>[] _REFERENCES = null;

        /**
         * Light period element of a MariaDB table. It holds its own start and end column names and
         * delegates naming, comments and ordering to MariaGeneratedModelUtil.
         */
        static final class LightPeriod extends LightBaseRegularNamedElement implements MariaPeriod {
          @Override
          @NotNull
          public ObjectKind getKind() {
            return ObjectKind.PERIOD;
          }

          /**
           * This element always reports no parent, family, database or schema, so callers must
           * handle null here.
           */
          @Nullable
          @Override
          public Table getParent() {
            return null;
          }

          @Nullable
          @Override
          public ModNamingFamily<MariaPeriod> getParentFamily() {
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
           * A period is a leaf, with no child families, so both family lists are always empty and
           * hasChildren is false.
           */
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
            return MariaGeneratedModelUtil.getRealName(this);
          }

          @Nullable
          @Override
          public String getNaturalName() {
            return MariaGeneratedModelUtil.getNaturalName(this);
          }

          @NotNull
          @Override
          public String identity() {
            // Defaults to the identity that includes surrogate names; call identity(false) to
            // leave them out.
            return identity(true);
          }

          @NotNull
          @Override
          public Iterable<? extends BasicElement> getPredecessors() {
            return MariaGeneratedModelUtil.getPredecessors(this);
          }

          @Override
          @NotNull
          public boolean isElementSurrogate() {
            return MariaGeneratedModelUtil.isElementSurrogate(this);
          }

          @NotNull
          public String calculateDisplayOrder() {
            return MariaGeneratedModelUtil.calculateDisplayOrder(this);
          }

          @NotNull
          public String identity(boolean includingSurrogate) {
            return MariaGeneratedModelUtil.identity(this, includingSurrogate);
          }


          @NotNull
          public String getDisplayName() {
            return MariaGeneratedModelUtil.getDisplayName(this);
          }

          @Nullable
          @Override
          public String getComment() {
            return MariaGeneratedModelUtil.getComment(this);
          }

          @Override
          public void setComment(@Nullable String comment) {
            MariaGeneratedModelUtil.setComment(this, comment);
          }

          @Override
          public boolean isAutoCreated() {
            return MariaGeneratedModelUtil.getAutoCreated(this);
          }

          @Nullable
          private String myStartColumnName = null;

          @Override
          @Nullable
          public String getStartColumnName() {
            return myStartColumnName;
          }

          @Override
          public void setStartColumnName(@Nullable String startColumnName) {
            // StringUtil.nullize turns "" into null, so an empty start column is stored and
            // exported exactly like an unset one.
            myStartColumnName = StringUtil.nullize(startColumnName);
          }

          @Nullable
          private String myEndColumnName = null;

          @Override
          @Nullable
          public String getEndColumnName() {
            return myEndColumnName;
          }

          @Override
          public void setEndColumnName(@Nullable String endColumnName) {
            // Same rule as the start column: "" becomes null and is never exported.
            myEndColumnName = StringUtil.nullize(endColumnName);
          }




          public boolean hasChildren() {
            return false;
          }

          @Override
          @SuppressWarnings("deprecation")
          public void exportProperties(@NotNull NameValueConsumer<String> consumer) {

            {
              String val = getName();
              // NO_NAME counts as "no name" and is left out just like null.
              if (val != null && !eq(val, ModelConsts.NO_NAME))
                consumer.accept("Name", PropertyConverter.export(val));
            }

            {
              boolean val = isNameSurrogate();
              if (val)
                consumer.accept("NameSurrogate", PropertyConverter.export(val));
            }

            {
              boolean val = isNameScripted();
              if (val)
                consumer.accept("NameScripted", PropertyConverter.export(val));
            }

            {
              boolean val = isNameQuoted();
              if (val)
                consumer.accept("NameQuoted", PropertyConverter.export(val));
            }

            {
              boolean val = isOutdated();
              if (val)
                consumer.accept("Outdated", PropertyConverter.export(val));
            }

            {
              // The field is read directly, and after nullize it is either null or non-empty.
              String val = myStartColumnName;
              if (val != null)
                consumer.accept("StartColumnName", PropertyConverter.export(val));
            }

            {
              String val = myEndColumnName;
              if (val != null)
                consumer.accept("EndColumnName", PropertyConverter.export(val));
            }

          }

          @Override
          @SuppressWarnings("deprecation")
          public void importProperties(@NotNull Map<String,String> _properties) {

            // Every key is read up front because every property is then assigned. A key missing
            // from the map resets that property to its default rather than keeping the current
            // value.
            String _prop_name = _properties.get("Name");
            String _prop_name_surrogate = _properties.get("NameSurrogate");
            String _prop_name_scripted = _properties.get("NameScripted");
            String _prop_name_quoted = _properties.get("NameQuoted");
            String _prop_outdated = _properties.get("Outdated");
            String _prop_start_column_name = _properties.get("StartColumnName");
            String _prop_end_column_name = _properties.get("EndColumnName");

            // An absent "Name" restores NO_NAME, the same value exportProperties leaves out, so an
            // unnamed period survives a round trip.
            setName(_prop_name != null ? PropertyConverter.importString(_prop_name) : ModelConsts.NO_NAME);
            setNameSurrogate(_prop_name_surrogate != null ? PropertyConverter.importBoolean(_prop_name_surrogate) : false);
            setNameScripted(_prop_name_scripted != null ? PropertyConverter.importBoolean(_prop_name_scripted) : false);
            setNameQuoted(_prop_name_quoted != null ? PropertyConverter.importBoolean(_prop_name_quoted) : false);
            setOutdated(_prop_outdated != null ? PropertyConverter.importBoolean(_prop_outdated) : false);
            setStartColumnName(_prop_start_column_name != null ? PropertyConverter.importString(_prop_start_column_name) : null);
            setEndColumnName(_prop_end_column_name != null ? PropertyConverter.importString(_prop_end_column_name) : null);
          }

          /**
           * Each entry lines up by index with _DEFAULTS below, so END_COLUMN_NAME defaults to
           * null, NAME to NO_NAME, the four flags to false and START_COLUMN_NAME to null.
           * Reordering or adding a property here means editing _DEFAULTS at the same index.
           */
          static final BasicMetaProperty<?>[] _PROPERTIES = {END_COLUMN_NAME, NAME, NAME_QUOTED, NAME_SCRIPTED, NAME_SURROGATE, OUTDATED, START_COLUMN_NAME};
          /**
           * Must mirror the defaults that exportProperties skips and importProperties falls back
           * to; a mismatch would break the export/import round trip.
           */
          static final Object[] _DEFAULTS = {null, ModelConsts.NO_NAME, false, false, false, false, null};
          final static long _INTERNAL = 2;
          static final BasicMetaReference<MariaPeriod, ?>[] _REFERENCES = null;

          @NotNull
          @Override
          public BasicMetaObject<MariaPeriod> getMetaObject() {
            return META;
          }
          /**
           * Built from the static arrays above, so those arrays must be initialized first; their
           * declaration order above this field ensures that. LightPeriod::new is the factory the
           * model uses to create new periods.
           */
          static BasicMetaObject<MariaPeriod> META = new BasicMetaObject<>(
            ObjectKind.PERIOD,
            MariaPeriod.class,
            LightPeriod::new,
            _PROPERTIES,
            _REFERENCES,
            _DEFAULTS,
            _INTERNAL,
            (BasicMetaObject<?>[]) null);
        }
      }
    }
  }
}
