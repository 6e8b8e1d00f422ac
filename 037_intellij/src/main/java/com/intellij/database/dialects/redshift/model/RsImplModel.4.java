package com.intellij.database.dialects.redshift.model;

import com.google.common.collect.ImmutableList;
import com.intellij.database.Dbms;
import com.intellij.database.dialects.postgresbase.model.properties.PgAclItem;
import com.intellij.database.dialects.postgresbase.model.properties.PgBasePropertyConverter;
import com.intellij.database.dialects.postgresbase.model.properties.PgDataTypeSubKind;
import com.intellij.database.dialects.redshift.model.properties.RsPropertyConverter;
import com.intellij.database.dialects.redshift.model.properties.RsTableBackupMode;
import com.intellij.database.dialects.redshift.model.properties.RsTableDistStyle;
import com.intellij.database.model.BaseModel;
import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicDatabase;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicModCheck;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicModIndex;
import com.intellij.database.model.basic.BasicNamedElement;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.families.ModNamingFamily;
import com.intellij.database.model.families.ModNamingIdentifyingFamily;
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
    static final class LightDatabase extends LightBaseRegularNamedElement implements RsDatabase {
      /**
       * Long.MIN_VALUE marks an object id that is not known.
       */
      private long myObjectId = Long.MIN_VALUE;

      private @Nullable String myComment = null;

      private @NotNull List<PgAclItem> myAcl = Collections.emptyList();

      private @Nullable String myOwner = null;

      private boolean myFaceless = false;

      /**
       * Order is significant: entries are matched to properties by position, not by name.
       */
      static final Object[] _DEFAULTS = {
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
        false
      };

      static final BasicMetaReference<RsDatabase, ?>[] _REFERENCES = null;

      static final class LightSchema extends LightBaseRegularNamedElement implements RsSchema {
        private long myObjectId = Long.MIN_VALUE;

        private @Nullable String myComment = null;

        private @NotNull List<PgAclItem> myAcl = Collections.emptyList();

        private long myStateNumber = 0L;

        private @Nullable String myOwner = null;

        private boolean myFaceless = false;

        static final Object[] _DEFAULTS =
          {Collections.emptyList(), null, false, false, 0L, null, 0, ModelConsts.NO_NAME, false, false, false, Long.MIN_VALUE, false, null, 0L, false};

        static final BasicMetaReference<RsSchema, ?>[] _REFERENCES = null;

        static final class LightDefType extends LightBaseRegularNamedElement implements RsDefType {
          @Override
          public @NotNull BasicMetaObject<RsDefType> getMetaObject() {
            return META;
          }

          static final Object[] _DEFAULTS =
            {null, null, null, ModelConsts.NO_NAME, false, false, false, false, Long.MIN_VALUE, false, 0L, PgDataTypeSubKind.NONE};

          static final BasicMetaReference<RsDefType, ?>[] _REFERENCES = null;

          static BasicMetaObject<RsDefType> META = new BasicMetaObject<>(ObjectKind.OBJECT_TYPE,
                                                                         RsDefType.class,
                                                                         LightDefType::new,
                                                                         LightDefType._PROPERTIES,
                                                                         _REFERENCES,
                                                                         _DEFAULTS, 0x000000000000000EL,
                                                                         LightDefTypeAttribute.META);
        }

        static final class LightTable extends BaseModel.LightBaseRegularNamedElement implements RsTable {
          @Override
          public @Nullable ModNamingIdentifyingFamily<RsTable> getParentFamily() {
            return null;
          }

          @Override
          public @NotNull ObjectKind getKind() {
            return ObjectKind.TABLE;
          }

          /**
           * Always null, as are getDatabase and getSchema. Code walking up from this table has to
           * handle a missing parent.
           */
          @Override
          public @Nullable Schema getParent() {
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

          private long myObjectId = Long.MIN_VALUE;

          @Override
          public long getObjectId() {
            return myObjectId;
          }

          @Override
          public void setObjectId(long objectId) {
            myObjectId = objectId;
          }

          private @Nullable String myComment = null;

          @Override
          public @Nullable String getComment() {
            return myComment;
          }

          /**
           * StringUtil.nullize maps an empty comment to null, making "" and null equivalent for
           * export.
           */
          @Override
          public void setComment(@Nullable String comment) {
            comment = StringUtil.nullize(comment);
            myComment = comment;
          }

          private @NotNull List<PgAclItem> myAcl = Collections.emptyList();

          @Override
          public @NotNull List<PgAclItem> getAcl() {
            return myAcl;
          }

          /**
           * Null is stored as the empty list. Anything else is copied into an ImmutableList, so
           * later changes to the caller's list do not reach this table and the list from getAcl
           * cannot be modified. ImmutableList.copyOf throws NullPointerException on a null
           * element.
           */
          @Override
          public void setAcl(@Nullable List<PgAclItem> acl) {
            myAcl = acl == null ? Collections.emptyList() : ImmutableList.copyOf(acl);
          }

          /**
           * Wraps the array and delegates to the list overload, so the items are copied there too.
           */
          @Override
          public void setAcl(PgAclItem... acl) {
            setAcl(Arrays.asList(acl));
          }

          private @Nullable String myOwner = null;

          @Override
          public @Nullable String getOwner() {
            return myOwner;
          }

          /**
           * Same nullizing as setComment: an empty owner is stored as null.
           */
          @Override
          public void setOwner(@Nullable String owner) {
            owner = StringUtil.nullize(owner);
            myOwner = owner;
          }

          private boolean myFaceless = false;

          @Override
          public boolean isFaceless() {
            return myFaceless;
          }

          @Override
          public void setFaceless(boolean faceless) {
            myFaceless = faceless;
          }

          private boolean mySystem = false;

          @Override
          public boolean isSystem() {
            return mySystem;
          }

          @Override
          public void setSystem(boolean system) {
            mySystem = system;
          }

          /**
           * 0 is the default state number and is not exported.
           */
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
           * Must equal the EVEN fallback in importProperties and the value that exportProperties
           * skips.
           */
          private @NotNull RsTableDistStyle myDistStyle = RsTableDistStyle.EVEN;

          @Override
          public @NotNull RsTableDistStyle getDistStyle() {
            return myDistStyle;
          }

          @Override
          public void setDistStyle(@NotNull RsTableDistStyle distStyle) {
            myDistStyle = distStyle;
          }

          /**
           * Must equal the ON fallback in importProperties and the value that exportProperties
           * skips.
           */
          private @NotNull RsTableBackupMode myBackupMode = RsTableBackupMode.ON;

          @Override
          public @NotNull RsTableBackupMode getBackupMode() {
            return myBackupMode;
          }

          @Override
          public void setBackupMode(@NotNull RsTableBackupMode backupMode) {
            myBackupMode = backupMode;
          }

          private boolean myTemporary = false;

          @Override
          public boolean isTemporary() {
            return myTemporary;
          }

          @Override
          public void setTemporary(boolean temporary) {
            myTemporary = temporary;
          }

          /**
           * Always false.
           */
          public boolean hasChildren() {
            return 0L != 0L;
          }

          /**
           * Lists column, key and foreign-key kinds. Every family accessor below returns
           * NullFamily.INSTANCE and getFamilies is empty, so no child of these kinds is held here.
           */
          @Override
          public @NotNull List<ObjectKind> getFamilyKinds() {
            return Arrays.asList(ObjectKind.COLUMN, ObjectKind.KEY, ObjectKind.FOREIGN_KEY);
          }

          @Override
          public @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
            return Collections.emptyList();
          }

          @Override
          public @NotNull ModFamily<BasicModIndex> getIndices() {
            return NullFamily.INSTANCE;
          }

          @Override
          public @NotNull ModNamingFamily<BasicModCheck> getChecks() {
            return NullFamily.INSTANCE;
          }

          @Override
          public @NotNull ModPositioningNamingFamily<RsTableColumn> getColumns() {
            return NullFamily.INSTANCE;
          }

          @Override
          public @NotNull ModNamingIdentifyingFamily<RsKey> getKeys() {
            return NullFamily.INSTANCE;
          }

          @Override
          public @NotNull ModNamingIdentifyingFamily<RsForeignKey> getForeignKeys() {
            return NullFamily.INSTANCE;
          }

          /**
           * The cast fixes at compile time which RsGeneratedModelUtil overload is called. The same
           * holds for the BasicElement casts below.
           */
          @Override
          public @Nullable String getRealName() {
            return RsGeneratedModelUtil.getRealName((BasicNamedElement) this);
          }

          @Override
          public @Nullable String getNaturalName() {
            return RsGeneratedModelUtil.getNaturalName((BasicNamedElement) this);
          }

          /**
           * Includes surrogate parts of the identity. Call identity(false) to leave them out.
           */
          @Override
          public @NotNull String identity() {
            return identity(true);
          }

          @Override
          public @NotNull Iterable<? extends BasicElement> getPredecessors() {
            return RsGeneratedModelUtil.getPredecessors((BasicElement) this);
          }

          @Override
          public boolean isElementSurrogate() {
            return RsGeneratedModelUtil.isElementSurrogate(this);
          }

          public @NotNull String calculateDisplayOrder() {
            return RsGeneratedModelUtil.calculateDisplayOrder((BasicElement) this);
          }

          @Override
          public @NotNull String identity(boolean includingSurrogate) {
            return RsGeneratedModelUtil.identity((BasicElement) this, includingSurrogate);
          }

          public @NotNull String getDisplayName() {
            return RsGeneratedModelUtil.getDisplayName(this);
          }

          @Override
          public boolean isAutoCreated() {
            return RsGeneratedModelUtil.getAutoCreated(this);
          }

          /**
           * Writes only properties whose value differs from its default, in a fixed order.
           * importProperties restores each omitted key to the same default, so this method,
           * importProperties and the field initializers must agree. For example, a table with
           * distribution style EVEN, backup ON and no comment writes nothing for those three.
           */
          @Override
          public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
            long _objectId = myObjectId;
            // Long.MIN_VALUE marks an unknown object id and is never written. Any other value,
            // including 0 or a negative id, is exported.
            if (_objectId != Long.MIN_VALUE) {
              consumer.accept("ObjectId", PropertyConverter.export(_objectId));
            }
            String _name = getName();
            // NO_NAME is the unset-name marker and is left out like the other defaults.
            if (_name != null && !RsImplModel.eq(_name, ModelConsts.NO_NAME)) {
              consumer.accept("Name", PropertyConverter.export(_name));
            }
            boolean _nameSurrogate = isNameSurrogate();
            if (_nameSurrogate) {
              consumer.accept("NameSurrogate", PropertyConverter.export(_nameSurrogate));
            }
            boolean _nameScripted = isNameScripted();
            if (_nameScripted) {
              consumer.accept("NameScripted", PropertyConverter.export(_nameScripted));
            }
            boolean _nameQuoted = isNameQuoted();
            if (_nameQuoted) {
              consumer.accept("NameQuoted", PropertyConverter.export(_nameQuoted));
            }
            String _comment = myComment;
            if (_comment != null) {
              consumer.accept("Comment", PropertyConverter.export(_comment));
            }
            boolean _outdated = isOutdated();
            if (_outdated) {
              consumer.accept("Outdated", PropertyConverter.export(_outdated));
            }
            List<PgAclItem> _acl = myAcl;
            // An empty ACL is the default and is omitted. An absent "Acl" key on import yields the
            // empty list again.
            if (!_acl.isEmpty()) {
              consumer.accept("Acl", PgBasePropertyConverter.exportListOfPgAclItem(_acl));
            }
            String _owner = myOwner;
            if (_owner != null) {
              consumer.accept("Owner", PropertyConverter.export(_owner));
            }
            boolean _faceless = myFaceless;
            if (_faceless) {
              consumer.accept("Faceless", PropertyConverter.export(_faceless));
            }
            boolean _system = mySystem;
            if (_system) {
              consumer.accept("System", PropertyConverter.export(_system));
            }
            long _stateNumber = myStateNumber;
            if (_stateNumber != 0L) {
              consumer.accept("StateNumber", PropertyConverter.export(_stateNumber));
            }
            RsTableDistStyle _distStyle = myDistStyle;
            // EVEN must match the field initializer and the fallback in importProperties.
            // Otherwise a round trip would lose or invent a distribution style.
            if (_distStyle != null && !RsImplModel.eq(_distStyle, RsTableDistStyle.EVEN)) {
              consumer.accept("DistStyle", PropertyConverter.export(_distStyle));
            }
            RsTableBackupMode _backupMode = myBackupMode;
            // ON plays the same role for backup mode as EVEN does for distribution style.
            if (_backupMode != null && !RsImplModel.eq(_backupMode, RsTableBackupMode.ON)) {
              consumer.accept("BackupMode", PropertyConverter.export(_backupMode));
            }
            boolean _temporary = myTemporary;
            if (_temporary) {
              consumer.accept("Temporary", PropertyConverter.export(_temporary));
            }
          }

          /**
           * Replaces every property, not just the keys present. A missing key resets its field to
           * the default, so importing an empty map returns the table to its initial state rather
           * than leaving old values in place.
           */
          @Override
          public void importProperties(@NotNull Map<String, String> _properties) {
            String _objectId = _properties.get("ObjectId");
            String _name = _properties.get("Name");
            String _nameSurrogate = _properties.get("NameSurrogate");
            String _nameScripted = _properties.get("NameScripted");
            String _nameQuoted = _properties.get("NameQuoted");
            String _comment = _properties.get("Comment");
            String _outdated = _properties.get("Outdated");
            String _acl = _properties.get("Acl");
            String _owner = _properties.get("Owner");
            String _faceless = _properties.get("Faceless");
            String _system = _properties.get("System");
            String _stateNumber = _properties.get("StateNumber");
            String _distStyle = _properties.get("DistStyle");
            String _backupMode = _properties.get("BackupMode");
            String _temporary = _properties.get("Temporary");
            // Values go through the setters rather than the fields, so comment and owner are
            // nullized and the ACL is copied exactly as for direct calls.
            setObjectId(
              _objectId != null
              ? PropertyConverter.importLong(_objectId)
              : Long.MIN_VALUE
            );
            setName(
              _name != null
              ? PropertyConverter.importString(_name)
              : ModelConsts.NO_NAME
            );
            setNameSurrogate(
              _nameSurrogate != null
              ? PropertyConverter.importBoolean(_nameSurrogate)
              : false
            );
            setNameScripted(
              _nameScripted != null
              ? PropertyConverter.importBoolean(_nameScripted)
              : false
            );
            setNameQuoted(
              _nameQuoted != null
              ? PropertyConverter.importBoolean(_nameQuoted)
              : false
            );
            // setComment turns an empty string into null, so an empty comment is not exported
            // afterwards and reads back as absent.
            setComment(
              _comment != null
              ? PropertyConverter.importString(_comment)
              : null
            );
            setOutdated(
              _outdated != null
              ? PropertyConverter.importBoolean(_outdated)
              : false
            );
            setAcl(
              _acl != null
              ? PgBasePropertyConverter.importListOfPgAclItem(_acl)
              : Collections.emptyList()
            );
            setOwner(
              _owner != null
              ? PropertyConverter.importString(_owner)
              : null
            );
            setFaceless(
              _faceless != null
              ? PropertyConverter.importBoolean(_faceless)
              : false
            );
            setSystem(
              _system != null
              ? PropertyConverter.importBoolean(_system)
              : false
            );
            setStateNumber(
              _stateNumber != null
              ? PropertyConverter.importLong(_stateNumber)
              : 0L
            );
            setDistStyle(
              _distStyle != null
              ? RsPropertyConverter.importRsTableDistStyle(_distStyle)
              : RsTableDistStyle.EVEN
            );
            setBackupMode(
              _backupMode != null
              ? RsPropertyConverter.importRsTableBackupMode(_backupMode)
              : RsTableBackupMode.ON
            );
            setTemporary(
              _temporary != null
              ? PropertyConverter.importBoolean(_temporary)
              : false
            );
          }

          /**
           * Alphabetical by constant; it covers the same fifteen properties that exportProperties
           * and importProperties handle.
           */
          static final BasicMetaProperty<?>[] _PROPERTIES = {
            ACL,
            BACKUP_MODE,
            COMMENT,
            DIST_STYLE,
            FACELESS,
            NAME,
            NAME_QUOTED,
            NAME_SCRIPTED,
            NAME_SURROGATE,
            OBJECT_ID,
            OUTDATED,
            OWNER,
            STATE_NUMBER,
            SYSTEM,
            TEMPORARY
          };
        }
      }
    }

    /**
     * Alphabetical by constant; _DEFAULTS below is matched to this array by index, so both must
     * change together.
     */
    static final BasicMetaProperty<?>[] _PROPERTIES = {
      DATE_STYLE,
      DBMS,
      OUTDATED,
      SERVER_VERSION,
      TIME_ZONES
    };

    /**
     * Positional: each entry is the default of the property at the same index in _PROPERTIES. For
     * example, DBMS at index 1 defaults to Dbms.REDSHIFT, and TIME_ZONES at index 4 defaults to an
     * empty map.
     */
    static final Object[] _DEFAULTS = {null, Dbms.REDSHIFT, false, null, Collections.emptyMap()};

    static final BasicMetaReference<RsRoot, ?>[] _REFERENCES = null;
  }
}
