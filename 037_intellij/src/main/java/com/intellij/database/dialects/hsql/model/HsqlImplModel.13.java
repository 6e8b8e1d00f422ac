package com.intellij.database.dialects.hsql.model;
import com.intellij.database.Dbms;
import com.intellij.database.model.BaseModel;
import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicDatabase;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicNamedElement;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.families.ModNamingIdentifyingFamily;
import com.intellij.database.model.meta.BasicMetaModel;
import com.intellij.database.model.meta.BasicMetaObject;
import com.intellij.database.model.meta.BasicMetaProperty;
import com.intellij.database.model.meta.BasicMetaReference;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.util.containers.JBIterable;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class HsqlImplModel extends BaseModel implements HsqlModel {
  public static final BasicMetaModel META = new BasicMetaModel(Dbms.HSQL, LightRoot.META, HsqlModel.class);

  static final class LightRoot extends BaseModel.LightBaseRoot implements HsqlRoot {

    static final BasicMetaProperty<?>[] _PROPERTIES = new BasicMetaProperty[]{DBMS, OUTDATED, SERVER_VERSION};
    /**
     * Positional defaults for DBMS, OUTDATED and SERVER_VERSION: the root is HSQL, not outdated,
     * with no known server version.
     */
    static final Object[] _DEFAULTS = new Object[]{Dbms.HSQL, false, null};
    static final BasicMetaReference<HsqlRoot, ?>[] _REFERENCES = null;

    static final class LightDatabase extends BaseModel.LightBaseRegularNamedElement implements HsqlDatabase {

      static final BasicMetaProperty<?>[] _PROPERTIES = new BasicMetaProperty[]{CURRENT, NAME, NAME_QUOTED, NAME_SCRIPTED, NAME_SURROGATE, OUTDATED, SUBSTITUTED};
      /**
       * Positional defaults for the seven entries of _PROPERTIES above; only NAME has a
       * non-boolean default.
       */
      static final Object[] _DEFAULTS = new Object[]{false, ModelConsts.NO_NAME, false, false, false, false, false};
      static final BasicMetaReference<HsqlDatabase, ?>[] _REFERENCES = null;

      static final class LightSchema extends BaseModel.LightBaseRegularNamedElement implements HsqlSchema {
        /**
         * Nine positional defaults for the schema's property list; their count and order must
         * match that list.
         */
        static final Object[] _DEFAULTS = new Object[]{false, null, 0, ModelConsts.NO_NAME, false, false, false, false, false};
        static final BasicMetaReference<HsqlSchema, ?>[] _REFERENCES = null;

        static final class LightDefType extends BaseModel.LightBaseRegularNamedElement implements HsqlDefType {
          static final BasicMetaProperty<?>[] _PROPERTIES = new BasicMetaProperty[]{NAME, NAME_QUOTED, NAME_SCRIPTED, NAME_SURROGATE, OBJECT_ID, OUTDATED};
          /**
           * Entries line up by position with _PROPERTIES: NAME gets NO_NAME, OBJECT_ID gets
           * Long.MIN_VALUE, and the four flags get false. Reordering one array without the other
           * misassigns defaults.
           */
          static final Object[] _DEFAULTS = new Object[]{ModelConsts.NO_NAME, false, false, false, Long.MIN_VALUE, false};
          static final long _INTERNAL = 3L;
          static final BasicMetaReference<HsqlDefType, ?>[] _REFERENCES = null;

          @Override
          @NotNull
          public ObjectKind getKind() {
            // Alias types share ObjectKind.ALIAS_TYPE with the meta object declared below; the two
            // must agree.
            ObjectKind kind = ObjectKind.ALIAS_TYPE;
            return kind;
          }

          /**
           * The parent, family, database and schema accessors all return null here, so callers
           * must not rely on them to walk up from an alias type.
           */
          @Override
          @Nullable
          public Schema getParent() {
            return null;
          }

          @Override
          @Nullable
          public ModNamingIdentifyingFamily<HsqlDefType> getParentFamily() {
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
            return HsqlGeneratedModelUtil.getRealName((BasicNamedElement)this);
          }

          @Override
          @Nullable
          public String getNaturalName() {
            return HsqlGeneratedModelUtil.getNaturalName((BasicNamedElement)this);
          }

          @Override
          @NotNull
          public String identity() {
            // The public identity always includes surrogate names; call identity(false) to leave
            // them out.
            String s = identity(true);
            return s;
          }

          @Override
          @NotNull
          public Iterable<? extends BasicElement> getPredecessors() {
            JBIterable predecessors = HsqlGeneratedModelUtil.getPredecessors((BasicElement)this);
            return predecessors;
          }

          @Override
          @NotNull
          public boolean isElementSurrogate() {
            return HsqlGeneratedModelUtil.isElementSurrogate(this);
          }

          @NotNull
          public String calculateDisplayOrder() {
            String s = HsqlGeneratedModelUtil.calculateDisplayOrder((BasicElement)this);
            return s;
          }

          @NotNull
          public String identity(boolean includingSurrogate) {
            String s = HsqlGeneratedModelUtil.identity((BasicElement)this, includingSurrogate);
            return s;
          }

          @NotNull
          public String getDisplayName() {
            String displayName = HsqlGeneratedModelUtil.getDisplayName(this);
            return displayName;
          }

          @Override
          @Nullable
          public String getComment() {
            return HsqlGeneratedModelUtil.getComment(this);
          }

          @Override
          public void setComment(@Nullable String comment) {
            HsqlGeneratedModelUtil.setComment(this, comment);
          }

          @Override
          public boolean isAutoCreated() {
            return HsqlGeneratedModelUtil.getAutoCreated(this);
          }

          //--------------------------------------------------------------------
          // Properties
          //

          private long myObjectId = Long.MIN_VALUE;

          @Override
          public long getObjectId() {
            return myObjectId;
          }

          @Override
          public void setObjectId(long objectId) {
            myObjectId = objectId;
          }

          public boolean hasChildren() {
            return false;
          }

          @Override
          public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
            // Long.MIN_VALUE is the "no object id" sentinel shared with the field initializer, the
            // _DEFAULTS entry and the import fallback; only a real id is exported, so any change
            // must be made in all four places together.
            long objectId = myObjectId;
            if (objectId != Long.MIN_VALUE) {
              consumer.accept("ObjectId", PropertyConverter.export(objectId));
            }
            String name = getName();
            // A name equal to ModelConsts.NO_NAME counts as the default and is not written, so an
            // unnamed type exports no "Name" entry and import restores NO_NAME for it.
            if (name != null && !HsqlImplModel.eq(name, ModelConsts.NO_NAME)) {
              consumer.accept("Name", PropertyConverter.export(name));
            }
            boolean nameSurrogate = isNameSurrogate();
            // Boolean properties are exported only when true; a false value is left out and import
            // maps the absent key back to false.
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
          }

          @Override
          public void importProperties(@NotNull Map<String, String> _properties) {
            // The keys read here must match the names written by exportProperties exactly, or a
            // round trip silently falls back to defaults.
            String objectId = _properties.get("ObjectId");
            String name = _properties.get("Name");
            String nameSurrogate = _properties.get("NameSurrogate");
            String nameScripted = _properties.get("NameScripted");
            String nameQuoted = _properties.get("NameQuoted");
            String outdated = _properties.get("Outdated");
            // Every property is reset, not just those present in the map, so importing an empty
            // map returns the element to the values in _DEFAULTS rather than keeping earlier
            // state.
            setObjectId(objectId != null ? PropertyConverter.importLong(objectId) : Long.MIN_VALUE);
            setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
            setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
            setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
            setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
            setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
          }

          //--------------------------------------------------------------------
          // Meta
          //

          static BasicMetaObject<HsqlDefType> META = new BasicMetaObject<>(ObjectKind.ALIAS_TYPE, HsqlDefType.class, LightDefType::new, _PROPERTIES, _REFERENCES, _DEFAULTS, _INTERNAL, (BasicMetaObject[])null);

          @Override
          @NotNull
          public BasicMetaObject<HsqlDefType> getMetaObject() {
            BasicMetaObject object = META;
            return object;
          }
        }

        /**
         * The child array lists every kind a schema may hold; LightDefType.META must already be
         * built, which holds because nested class initializers run before this field reads them.
         */
        static BasicMetaObject<HsqlSchema> META = new BasicMetaObject<>(ObjectKind.SCHEMA, HsqlSchema.class, LightSchema::new, _PROPERTIES, _REFERENCES, _DEFAULTS, 451L, new BasicMetaObject[]{LightSequence.META, LightTable.META, LightView.META, LightRoutine.META, LightSynonym.META, LightDefType.META});

        @Override
        @NotNull
        public BasicMetaObject<HsqlSchema> getMetaObject() {
          BasicMetaObject object = META;
          return object;
        }
      }

      /**
       * Schemas are the only child kind of a database.
       */
      static BasicMetaObject<HsqlDatabase> META = new BasicMetaObject<>(ObjectKind.DATABASE, HsqlDatabase.class, LightDatabase::new, _PROPERTIES, _REFERENCES, _DEFAULTS, 67L, new BasicMetaObject[]{LightSchema.META});

      @Override
      @NotNull
      public BasicMetaObject<HsqlDatabase> getMetaObject() {
        BasicMetaObject object = META;
        return object;
      }
    }

    /**
     * Databases are the only child kind of the root, giving the chain root, database, schema, then
     * schema objects.
     */
    static BasicMetaObject<HsqlRoot> META = new BasicMetaObject<>(ObjectKind.ROOT, HsqlRoot.class, LightRoot::new, _PROPERTIES, _REFERENCES, _DEFAULTS, 7L, new BasicMetaObject[]{LightDatabase.META});

    @Override
    @NotNull
    public BasicMetaObject<HsqlRoot> getMetaObject() {
      BasicMetaObject object = META;
      return object;
    }
  }
}
