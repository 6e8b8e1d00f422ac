package com.intellij.database.dialects.redshift.model;

import com.google.common.collect.ImmutableList;
import com.intellij.database.Dbms;
import com.intellij.database.dialects.postgresbase.model.properties.PgAclItem;
import com.intellij.database.dialects.postgresbase.model.properties.PgBasePropertyConverter;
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
import com.intellij.openapi.util.text.StringUtil;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class RsImplModel extends BaseModel implements RsModel {
  public static final BasicMetaModel META = new BasicMetaModel(Dbms.REDSHIFT, LightRoot.META, RsModel.class);

  static final class LightRoot extends LightBaseRoot implements RsRoot {

    /**
     * Alphabetical by property name; _DEFAULTS below gives the default at the same index, e.g.
     * index 1 (DBMS) defaults to Dbms.REDSHIFT.
     */
    static final BasicMetaProperty<?>[] _PROPERTIES = new BasicMetaProperty<?>[]{
      LightRoot.DATE_STYLE,
      LightRoot.DBMS,
      LightRoot.OUTDATED,
      LightRoot.SERVER_VERSION,
      LightRoot.TIME_ZONES,
    };

    /**
     * Order follows _PROPERTIES. The root's DBMS defaults to Redshift, and TIME_ZONES defaults to
     * an empty map rather than null.
     */
    static final Object[] _DEFAULTS = new Object[]{
      null,
      Dbms.REDSHIFT,
      false,
      null,
      Collections.emptyMap(),
    };

    /**
     * This type has no reference properties, so null is used in place of an empty array.
     */
    static final BasicMetaReference<RsRoot, ?>[] _REFERENCES = null;

    static final class LightDatabase extends LightBaseRegularNamedElement implements RsDatabase {

      @NotNull
      private List<PgAclItem> myAcl = Collections.emptyList();

      /**
       * Positional defaults for the database's properties. The boxed types are part of the
       * contract: 0L is a Long while false is a Boolean.
       */
      static final Object[] _DEFAULTS = new Object[]{
        Collections.emptyList(),
        null,
        false,
        false,
        0L,
        ModelConsts.NO_NAME,
        false,
        false,
        false,
        Long.MIN_VALUE,
        false,
        null,
        false,
      };

      static final BasicMetaReference<RsDatabase, ?>[] _REFERENCES = null;

      static final class LightSchema extends LightBaseRegularNamedElement implements RsSchema {

        @NotNull
        private List<PgAclItem> myAcl = Collections.emptyList();

        /**
         * Positional defaults for the schema's properties. Both 0, an Integer, and 0L, a Long,
         * appear here, and the two must not be swapped.
         */
        static final Object[] _DEFAULTS = new Object[]{
          Collections.emptyList(),
          null,
          false,
          false,
          0L,
          null,
          0,
          ModelConsts.NO_NAME,
          false,
          false,
          false,
          Long.MIN_VALUE,
          false,
          null,
          0L,
          false,
        };

        static final BasicMetaReference<RsSchema, ?>[] _REFERENCES = null;

        static final class LightView extends LightBaseRegularNamedElement implements RsView {

          @NotNull
          private List<PgAclItem> myAcl = Collections.emptyList();

          /**
           * Overwrites all sixteen properties. Absent keys fall back to defaults, e.g. ObjectId
           * becomes Long.MIN_VALUE and Name becomes ModelConsts.NO_NAME, so a partial map also
           * clears whatever was set before.
           */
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
            String errors = _properties.get("Errors");
            String invalid = _properties.get("Invalid");
            String acl = _properties.get("Acl");
            String owner = _properties.get("Owner");
            String faceless = _properties.get("Faceless");
            String system = _properties.get("System");
            String stateNumber = _properties.get("StateNumber");
            String boundless = _properties.get("Boundless");
            // Long.MIN_VALUE stands for a missing object id, the same value as the OBJECT_ID entry
            // in _DEFAULTS.
            setObjectId(objectId != null ? PropertyConverter.importLong(objectId) :
                        Long.MIN_VALUE);
            setName(name != null ? PropertyConverter.importString(name) :
                    ModelConsts.NO_NAME);
            setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
            setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
            setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
            // A null comment is kept as null, not turned into an empty string.
            setComment(comment != null ? PropertyConverter.importString(comment) :
                       null);
            setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
            setSourceTextLength(sourceTextLength != null ? PropertyConverter.importInt(sourceTextLength) : 0);
            setErrors(errors != null ? PropertyConverter.importListOfSourceError(errors) :
                      Collections.emptyList());
            setInvalid(invalid != null ? PropertyConverter.importBoolean(invalid) : false);
            setAcl(acl != null ? PgBasePropertyConverter.importListOfPgAclItem(acl) :
                   Collections.emptyList());
            setOwner(owner != null ? PropertyConverter.importString(owner) :
                     null);
            setFaceless(faceless != null ? PropertyConverter.importBoolean(faceless) : false);
            setSystem(system != null ? PropertyConverter.importBoolean(system) : false);
            setStateNumber(stateNumber != null ? PropertyConverter.importLong(stateNumber) : 0L);
            setBoundless(boundless != null ? PropertyConverter.importBoolean(boundless) : false);
          }

          /**
           * Kept in alphabetical order by property name, which _DEFAULTS below follows index for
           * index.
           */
          static final BasicMetaProperty<?>[] _PROPERTIES = new BasicMetaProperty<?>[]{
            LightView.ACL,
            LightView.BOUNDLESS,
            LightView.COMMENT,
            LightView.ERRORS,
            LightView.FACELESS,
            LightView.INVALID,
            LightView.NAME,
            LightView.NAME_QUOTED,
            LightView.NAME_SCRIPTED,
            LightView.NAME_SURROGATE,
            LightView.OBJECT_ID,
            LightView.OUTDATED,
            LightView.OWNER,
            LightView.SOURCE_TEXT_LENGTH,
            LightView.STATE_NUMBER,
            LightView.SYSTEM,
          };

          /**
           * Each entry is the default for the property at the same index in _PROPERTIES, e.g.
           * index 10 is OBJECT_ID with Long.MIN_VALUE. Adding or reordering a property means
           * editing both arrays in step. The boxed types matter too: 0 stays an Integer for
           * SOURCE_TEXT_LENGTH and 0L a Long for STATE_NUMBER.
           */
          static final Object[] _DEFAULTS = new Object[]{
            Collections.emptyList(),
            false,
            null,
            Collections.emptyList(),
            false,
            false,
            ModelConsts.NO_NAME,
            false,
            false,
            false,
            Long.MIN_VALUE,
            false,
            null,
            0,
            0L,
            false,
          };

          static final long _INTERNAL = 56375L;

          static final BasicMetaReference<RsView, ?>[] _REFERENCES = null;

          /**
           * A column of a view holding only plain fields: position, comment, ACL, data type,
           * not-null flag and state number. Naming and display logic are delegated to
           * RsGeneratedModelUtil.
           */
          static final class LightViewColumn extends LightBaseRegularNamedElement implements RsViewColumn {

            @Override
            public @NotNull ObjectKind getKind() {
              return ObjectKind.COLUMN;
            }

            /**
             * This light column keeps no link to a view, database or schema; these accessors all
             * report null, and it has no families.
             */
            @Override
            public @Nullable View getParent() {
              return null;
            }

            @Override
            public @Nullable ModPositioningNamingFamily<RsViewColumn> getParentFamily() {
              return null;
            }

            @Override
            public BasicDatabase getDatabase() {
              return null;
            }

            @Override
            public RsSchema getSchema() {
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
              return RsGeneratedModelUtil.getRealName((BasicNamedElement)this);
            }

            @Override
            public @Nullable String getNaturalName() {
              return RsGeneratedModelUtil.getNaturalName((BasicNamedElement)this);
            }

            /**
             * The plain identity always includes the surrogate part.
             */
            @Override
            public @NotNull String identity() {
              return identity(true);
            }

            @Override
            public @NotNull Iterable<? extends BasicElement> getPredecessors() {
              return RsGeneratedModelUtil.getPredecessors((BasicElement)this);
            }

            @Override
            @NotNull
            public boolean isElementSurrogate() {
              return RsGeneratedModelUtil.isElementSurrogate(this);
            }

            public @NotNull String calculateDisplayOrder() {
              return RsGeneratedModelUtil.calculateDisplayOrder((BasicArrangedElement)this);
            }

            public @NotNull String identity(boolean includingSurrogate) {
              return RsGeneratedModelUtil.identity((BasicElement)this, includingSurrogate);
            }

            public @NotNull String getDisplayName() {
              return RsGeneratedModelUtil.getDisplayName(this);
            }

            @Override
            public @Nullable String getDefaultExpression() {
              return RsGeneratedModelUtil.getDefaultExpression(this);
            }

            @Override
            public void setDefaultExpression(@Nullable String defaultExpression) {
              RsGeneratedModelUtil.setDefaultExpression(this, defaultExpression);
            }

            @Override
            public boolean isComputed() {
              return RsGeneratedModelUtil.isComputed(this);
            }

            @Override
            public void setComputed(boolean computed) {
              RsGeneratedModelUtil.setComputed(this, computed);
            }

            @Override
            public boolean isAutoCreated() {
              return RsGeneratedModelUtil.getAutoCreated(this);
            }

            /**
             * Also the export default: a value of 0 is not written out.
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
            public @Nullable String getComment() {
              return myComment;
            }

            /**
             * An empty comment is stored as null. Export then skips it, and a round trip turns ""
             * into an absent comment.
             */
            @Override
            public void setComment(@Nullable String comment) {
              myComment = StringUtil.nullize(comment);
            }

            @NotNull
            private List<PgAclItem> myAcl = Collections.emptyList();

            @Override
            public @NotNull List<PgAclItem> getAcl() {
              return myAcl;
            }

            /**
             * Copies into an ImmutableList, so later changes to the caller's list are not seen and
             * getAcl hands out a list that cannot be modified. Guava's copyOf rejects null
             * elements with a NullPointerException. A null list becomes the empty list.
             */
            @Override
            public void setAcl(@Nullable List<PgAclItem> acl) {
              myAcl = acl != null ? ImmutableList.copyOf(acl) : Collections.emptyList();
            }

            /**
             * The varargs array is wrapped and then copied by setAcl(List), so the caller's array
             * is not shared.
             */
            @Override
            public void setAcl(PgAclItem... acl) {
              setAcl(Arrays.asList(acl));
            }

            @NotNull
            private DataType myDataType = ModelConsts.NO_DATA_TYPE;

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

            private long myStateNumber = 0L;

            @Override
            public long getStateNumber() {
              return myStateNumber;
            }

            @Override
            public void setStateNumber(long stateNumber) {
              myStateNumber = stateNumber;
            }

            /**
             * A column never has children, which matches its META declaring no child kinds.
             */
            @Override
            public boolean hasChildren() {
              return false;
            }

            /**
             * Writes a key only when its value differs from the default. importProperties restores
             * that same default for a missing key, so an export followed by an import gives back
             * the same state.
             */
            @Override
            public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
              short position = myPosition;
              // Position 0 is the default and is not written. On import a missing Position comes
              // back as 0.
              if (position != (short)0) {
                consumer.accept("Position", PropertyConverter.export(position));
              }

              String name = getName();
              // NO_NAME is the unset name. Leaving it out lets import restore it through its own
              // fallback.
              if (name != null && !eq(name, ModelConsts.NO_NAME)) {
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

              // The comment was nullized on set, so a non-null value here is never empty.
              String comment = myComment;
              if (comment != null) {
                consumer.accept("Comment", PropertyConverter.export(comment));
              }

              boolean outdated = isOutdated();
              if (outdated) {
                consumer.accept("Outdated", PropertyConverter.export(outdated));
              }

              // An empty ACL is the default and is omitted; import turns a missing Acl back into
              // an empty list.
              List<PgAclItem> acl = myAcl;
              if (!acl.isEmpty()) {
                consumer.accept("Acl", PgBasePropertyConverter.exportListOfPgAclItem(acl));
              }

              DataType dataType = myDataType;
              if (dataType != null && !eq(dataType, ModelConsts.NO_DATA_TYPE)) {
                consumer.accept("DataType", PropertyConverter.export(dataType));
              }

              boolean notNull = myNotNull;
              if (notNull) {
                consumer.accept("NotNull", PropertyConverter.export(notNull));
              }

              // A state number of 0 is treated as unset and is not exported.
              long stateNumber = myStateNumber;
              if (stateNumber != 0L) {
                consumer.accept("StateNumber", PropertyConverter.export(stateNumber));
              }
            }

            /**
             * Every property is set, including those whose key is absent. A missing key resets the
             * value to its default rather than keeping the current one. The keys match the names
             * written by exportProperties.
             */
            @Override
            public void importProperties(@NotNull Map<String, String> _properties) {
              String position = _properties.get("Position");
              String name = _properties.get("Name");
              String nameSurrogate = _properties.get("NameSurrogate");
              String nameScripted = _properties.get("NameScripted");
              String nameQuoted = _properties.get("NameQuoted");
              String comment = _properties.get("Comment");
              String outdated = _properties.get("Outdated");
              String acl = _properties.get("Acl");
              String dataType = _properties.get("DataType");
              String notNull = _properties.get("NotNull");
              String stateNumber = _properties.get("StateNumber");
              // importShort is used because position is stored as a short, and the fallback is
              // cast to match.
              setPosition(position != null ? PropertyConverter.importShort(position) : (short)0);
              setName(name != null ? PropertyConverter.importString(name) :
                      ModelConsts.NO_NAME);
              setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
              setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
              setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
              setComment(comment != null ? PropertyConverter.importString(comment) :
                         null);
              setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
              setAcl(acl != null ? PgBasePropertyConverter.importListOfPgAclItem(acl) :
                     Collections.emptyList());
              setDataType(dataType != null ? PropertyConverter.importDataType(dataType) :
                          ModelConsts.NO_DATA_TYPE);
              setNotNull(notNull != null ? PropertyConverter.importBoolean(notNull) : false);
              setStateNumber(stateNumber != null ? PropertyConverter.importLong(stateNumber) : 0L);
            }

            static final BasicMetaProperty<?>[] _PROPERTIES = new BasicMetaProperty<?>[]{
              LightViewColumn.ACL,
              LightViewColumn.COMMENT,
              LightViewColumn.DATA_TYPE,
              LightViewColumn.NAME,
              LightViewColumn.NAME_QUOTED,
              LightViewColumn.NAME_SCRIPTED,
              LightViewColumn.NAME_SURROGATE,
              LightViewColumn.NOT_NULL,
              LightViewColumn.OUTDATED,
              LightViewColumn.POSITION,
              LightViewColumn.STATE_NUMBER,
            };

            /**
             * Lines up by index with _PROPERTIES above. POSITION needs the (short)0 cast so it
             * boxes to a Short and not an Integer.
             */
            static final Object[] _DEFAULTS = new Object[]{
              Collections.emptyList(),
              null,
              ModelConsts.NO_DATA_TYPE,
              ModelConsts.NO_NAME,
              false,
              false,
              false,
              false,
              false,
              (short)0,
              0L,
            };

            static final long _INTERNAL = 1031L;

            static final BasicMetaReference<RsViewColumn, ?>[] _REFERENCES = null;

            /**
             * Must stay below the arrays it reads, since static initialisation runs top to bottom.
             * The null child array means a view column declares no child kinds.
             */
            static BasicMetaObject<RsViewColumn> META = new BasicMetaObject(ObjectKind.COLUMN,
                                                                            RsViewColumn.class,
                                                                            LightViewColumn::new,
                                                                            (BasicMetaProperty[])_PROPERTIES,
                                                                            (BasicMetaReference[])_REFERENCES,
                                                                            _DEFAULTS, _INTERNAL,
                                                                            (BasicMetaObject[])null);

            @Override
            public @NotNull BasicMetaObject<RsViewColumn> getMetaObject() {
              return META;
            }
          }

          /**
           * Static fields initialise in text order, so this must stay below _PROPERTIES, _DEFAULTS
           * and _INTERNAL or it would receive nulls. Columns are the only child kind a view
           * declares.
           */
          static BasicMetaObject<RsView> META = new BasicMetaObject(ObjectKind.VIEW, RsView.class,
                                                                    LightView::new,
                                                                    (BasicMetaProperty[])_PROPERTIES,
                                                                    (BasicMetaReference[])_REFERENCES,
                                                                    _DEFAULTS, _INTERNAL,
                                                                    new BasicMetaObject[]{LightViewColumn.META});

          @Override
          public @NotNull BasicMetaObject<RsView> getMetaObject() {
            return META;
          }
        }
      }
    }
  }
}
