package com.intellij.database.dialects.snowflake.model;
import com.intellij.database.Dbms;
import com.intellij.database.dialects.snowflake.model.properties.SFlakePropertyConverter;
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

/**
 * Snowflake model with its light element classes nested by containment: root, then database,
 * schema, table and column.
 */
public final class SFlakeImplModel extends BaseModel implements SFlakeModel {

  /**
   * The meta model is built from the root's meta object and exposes the SFlakeModel interface.
   */
  public static final BasicMetaModel META = new BasicMetaModel(Dbms.SNOWFLAKE, LightRoot.META, SFlakeModel.class);

  static final class LightRoot extends BaseModel.LightBaseRoot implements SFlakeRoot {

    /**
     * Index-aligned with _DEFAULTS below, so DBMS defaults to Snowflake, OUTDATED to false and
     * SERVER_VERSION to null.
     */
    static final BasicMetaProperty<?>[] _PROPERTIES = {LightRoot.DBMS, LightRoot.OUTDATED, LightRoot.SERVER_VERSION};

    static final Object[] _DEFAULTS = {Dbms.SNOWFLAKE, false, null};

    static final BasicMetaReference<SFlakeRoot, ?>[] _REFERENCES;

    static {
      // The root declares no reference properties.
      _REFERENCES = null;
    }

    static final class LightDatabase extends BaseModel.LightBaseRegularNamedElement implements SFlakeDatabase {

      /**
       * Positional defaults, read in the order of this element's property list.
       */
      static final Object[] _DEFAULTS = {null, false, ModelConsts.NO_NAME, false, false, false, false, -1, false, false};

      static final BasicMetaReference<SFlakeDatabase, ?>[] _REFERENCES;

      static {
        _REFERENCES = null;
      }

      static final class LightSchema extends BaseModel.LightBaseRegularNamedElement implements SFlakeSchema {

        /**
         * Positional defaults, read in the order of this element's property list.
         */
        static final Object[] _DEFAULTS = {null, false, null, 0, false, ModelConsts.NO_NAME, false, false, false, false, -1, false, false};

        static final BasicMetaReference<SFlakeSchema, ?>[] _REFERENCES;

        static {
          _REFERENCES = null;
        }

        static final class LightTable extends BaseModel.LightBaseRegularNamedElement implements SFlakeTable {

          static final BasicMetaProperty<?>[] _PROPERTIES = {LightTable.CLUSTER_BY, LightTable.COMMENT, LightTable.NAME, LightTable.NAME_QUOTED, LightTable.NAME_SCRIPTED, LightTable.NAME_SURROGATE, LightTable.OUTDATED, LightTable.RETENTION_TIME, LightTable.STAGE_COPY_OPTIONS, LightTable.STAGE_FILE_FORMAT, LightTable.STAGE_LOCATION, LightTable.TABLE_KIND};

          /**
           * Index-aligned with _PROPERTIES: RETENTION_TIME at index 7 defaults to -1 and the three
           * stage lists default to empty lists. importProperties uses these same fallbacks.
           */
          static final Object[] _DEFAULTS = {null, null, ModelConsts.NO_NAME, false, false, false, false, -1, Collections.emptyList(), Collections.emptyList(), Collections.emptyList(), null};

          static final long _INTERNAL = 32;

          static final BasicMetaReference<SFlakeTable, ?>[] _REFERENCES;

          static {
            _REFERENCES = null;
          }

          @Override
          public void importProperties(@NotNull Map<String, String> _properties) {
            String name = _properties.get("Name");

            String nameSurrogate = _properties.get("NameSurrogate");

            String nameScripted = _properties.get("NameScripted");

            String nameQuoted = _properties.get("NameQuoted");

            String comment = _properties.get("Comment");

            String outdated = _properties.get("Outdated");

            String tableKind = _properties.get("TableKind");

            String clusterBy = _properties.get("ClusterBy");

            String retentionTime = _properties.get("RetentionTime");

            String stageFileFormat = _properties.get("StageFileFormat");

            String stageCopyOptions = _properties.get("StageCopyOptions");

            String stageLocation = _properties.get("StageLocation");

            setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);

            setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);

            setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);

            setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);

            setComment(comment != null ? PropertyConverter.importString(comment) : null);

            setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);

            // Table kind is the only table property that goes through the Snowflake-specific
            // converter; the others use the generic PropertyConverter.
            setTableKind(tableKind != null ? SFlakePropertyConverter.importSFlakeTableKind(tableKind) : null);

            setClusterBy(clusterBy != null ? PropertyConverter.importString(clusterBy) : null);

            // -1 is the fallback used when RetentionTime is absent, the same value as
            // RETENTION_TIME in _DEFAULTS.
            setRetentionTime(retentionTime != null ? PropertyConverter.importInt(retentionTime) : -1);

            // An absent stage list becomes an empty list, never null, matching the emptyList
            // defaults.
            setStageFileFormat(stageFileFormat != null ? PropertyConverter.importListOfNameValue(stageFileFormat) : Collections.emptyList());

            setStageCopyOptions(stageCopyOptions != null ? PropertyConverter.importListOfNameValue(stageCopyOptions) : Collections.emptyList());

            setStageLocation(stageLocation != null ? PropertyConverter.importListOfNameValue(stageLocation) : Collections.emptyList());

            }

          static final class LightTableColumn extends BaseModel.LightBaseRegularNamedElement implements SFlakeTableColumn {

            static final BasicMetaProperty<?>[] _PROPERTIES = {LightTableColumn.COLLATION, LightTableColumn.COMMENT, LightTableColumn.DATA_TYPE, LightTableColumn.DEFAULT_EXPRESSION, LightTableColumn.NAME, LightTableColumn.NAME_QUOTED, LightTableColumn.NAME_SCRIPTED, LightTableColumn.NAME_SURROGATE, LightTableColumn.NOT_NULL, LightTableColumn.OUTDATED, LightTableColumn.POSITION, LightTableColumn.SEQUENCE_IDENTITY};

            /**
             * Defaults are positional and must stay index-aligned with _PROPERTIES above; for
             * example, index 10 pairs POSITION with (short)0. The same values appear as field
             * initializers, export skip conditions and import fallbacks, so changing one default
             * means changing all four places.
             */
            static final Object[] _DEFAULTS = {null, null, ModelConsts.NO_DATA_TYPE, null, ModelConsts.NO_NAME, false, false, false, false, false, (short)0, null};

            static final long _INTERNAL = 6;

            static final BasicMetaReference<SFlakeTableColumn, ?>[] _REFERENCES;

            static {
              _REFERENCES = null;
            }

            /**
             * The column's meta object declares no references and no child meta objects, which is
             * consistent with hasChildren returning false and getFamilies returning an empty list.
             */
            static BasicMetaObject<SFlakeTableColumn> META = new BasicMetaObject<>(ObjectKind.COLUMN, SFlakeTableColumn.class, LightTableColumn::new, LightTableColumn._PROPERTIES, LightTableColumn._REFERENCES, LightTableColumn._DEFAULTS, LightTableColumn._INTERNAL, (BasicMetaObject<?>[])null);

            @Override
            public @NotNull ObjectKind getKind() {
              return ObjectKind.COLUMN;
            }

            /**
             * This light column has no link to a table, so parent, parent family, database and
             * schema all return null. Callers must not navigate upward from it.
             */
            @Override
            public @Nullable Table getParent() {
              return null;
            }

            @Override
            public @Nullable ModPositioningNamingFamily<SFlakeTableColumn> getParentFamily() {
              return null;
            }

            @Override
            public BasicDatabase getDatabase() {
              return null;
            }

            @Override
            public SFlakeSchema getSchema() {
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
              return SFlakeGeneratedModelUtil.getRealName((BasicNamedElement)this);
            }

            @Override
            public @Nullable String getNaturalName() {
              return SFlakeGeneratedModelUtil.getNaturalName((BasicNamedElement)this);
            }

            @Override
            public @NotNull String identity() {
              // The default identity includes the surrogate part. Call identity(false) to leave it
              // out.
              return identity(true);
            }

            @Override
            public @NotNull Iterable<? extends BasicElement> getPredecessors() {
              return SFlakeGeneratedModelUtil.getPredecessors((BasicElement)this);
            }

            @Override
            public @NotNull boolean isElementSurrogate() {
              return SFlakeGeneratedModelUtil.isElementSurrogate(this);
            }

            public @NotNull String calculateDisplayOrder() {
              return SFlakeGeneratedModelUtil.calculateDisplayOrder((BasicArrangedElement)this);
            }

            public @NotNull String identity(boolean includingSurrogate) {
              return SFlakeGeneratedModelUtil.identity((BasicElement)this, includingSurrogate);
            }

            public @NotNull String getDisplayName() {
              return SFlakeGeneratedModelUtil.getDisplayName(this);
            }

            @Override
            public boolean isAutoInc() {
              return SFlakeGeneratedModelUtil.isAutoInc(this);
            }

            @Override
            public void setAutoInc(boolean autoInc) {
              SFlakeGeneratedModelUtil.setAutoInc(this, autoInc);
            }

            @Override
            public boolean isComputed() {
              return SFlakeGeneratedModelUtil.isComputed(this);
            }

            @Override
            public void setComputed(boolean computed) {
              SFlakeGeneratedModelUtil.setComputed(this, computed);
            }

            @Override
            public boolean isAutoCreated() {
              return SFlakeGeneratedModelUtil.getAutoCreated(this);
            }

            /**
             * Initial value 0 equals the POSITION default, so a new column exports no Position
             * entry.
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
              // Nullizing turns an empty comment into null, and export skips null. For example,
              // setComment("") leaves no "Comment" entry, and a later import reads it back as
              // null, not as "".
              myComment = StringUtil.nullize(comment);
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

            /**
             * Null means no sequence identity; export then omits the "SequenceIdentity" entry.
             */
            private @Nullable SequenceIdentity mySequenceIdentity = null;

            @Override
            public @Nullable SequenceIdentity getSequenceIdentity() {
              return mySequenceIdentity;
            }

            @Override
            public void setSequenceIdentity(@Nullable SequenceIdentity sequenceIdentity) {
              mySequenceIdentity = sequenceIdentity;
              }

            @Nullable private String myDefaultExpression = null;

            @Override
            public @Nullable String getDefaultExpression() {
              return myDefaultExpression;
            }

            @Override
            public void setDefaultExpression(@Nullable String defaultExpression) {
              // Stored the same way as the comment: an empty expression becomes null and is not
              // exported.
              myDefaultExpression = StringUtil.nullize(defaultExpression);
              }

            @Nullable private String myCollation = null;

            @Override
            public @Nullable String getCollation() {
              return myCollation;
            }

            @Override
            public void setCollation(@Nullable String collation) {
              // An empty collation also becomes null, so it round-trips as absent.
              myCollation = StringUtil.nullize(collation);
              }

            /**
             * false is the default; only a true value is exported.
             */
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
             * A column never has child elements.
             */
            public boolean hasChildren() {
              return false;
            }

            // Only properties that differ from their defaults are written out.
            @Override
            public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
              short position = myPosition;
              // Position 0 is the default and is not written. Import parses the value as a short,
              // so exported positions stay within short range.
              if (position != 0) consumer.accept("Position", PropertyConverter.export(position));

              String name = getName();
              // A name equal to NO_NAME is the default, so it is left out and restored by import.
              if (name != null && !SFlakeImplModel.eq(name, ModelConsts.NO_NAME)) consumer.accept("Name", PropertyConverter.export(name));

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
              // NO_DATA_TYPE is the default and is omitted; import rebuilds it when the key is
              // absent.
              if (dataType != null && !SFlakeImplModel.eq(dataType, ModelConsts.NO_DATA_TYPE)) consumer.accept("DataType", PropertyConverter.export(dataType));

              SequenceIdentity sequenceIdentity = mySequenceIdentity;
              if (sequenceIdentity != null) consumer.accept("SequenceIdentity", PropertyConverter.export(sequenceIdentity));

              String defaultExpression = myDefaultExpression;
              if (defaultExpression != null) consumer.accept("DefaultExpression", PropertyConverter.export(defaultExpression));

              String collation = myCollation;
              if (collation != null) consumer.accept("Collation", PropertyConverter.export(collation));

              boolean notNull = myNotNull;
              if (notNull) consumer.accept("NotNull", PropertyConverter.export(notNull));

              }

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

              String sequenceIdentity = _properties.get("SequenceIdentity");

              String defaultExpression = _properties.get("DefaultExpression");

              String collation = _properties.get("Collation");

              String notNull = _properties.get("NotNull");

              // The (short)0 fallback matches myPosition's initializer and the default in
              // _DEFAULTS.
              setPosition(position != null ? PropertyConverter.importShort(position) : (short)0);

              setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);

              setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);

              setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);

              setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);

              setComment(comment != null ? PropertyConverter.importString(comment) : null);

              setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);

              // A missing DataType falls back to NO_DATA_TYPE rather than null, so myDataType
              // stays non-null as its annotation requires.
              setDataType(dataType != null ? PropertyConverter.importDataType(dataType) : ModelConsts.NO_DATA_TYPE);

              setSequenceIdentity(sequenceIdentity != null ? PropertyConverter.importSequenceIdentity(sequenceIdentity) : null);

              setDefaultExpression(defaultExpression != null ? PropertyConverter.importString(defaultExpression) : null);

              setCollation(collation != null ? PropertyConverter.importString(collation) : null);

              setNotNull(notNull != null ? PropertyConverter.importBoolean(notNull) : false);

              }

            @Override
            public @NotNull BasicMetaObject<SFlakeTableColumn> getMetaObject() {
              return META;
            }}

        }

      }

    }

  }

}
