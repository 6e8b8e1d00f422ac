package com.intellij.database.dialects.db2.model;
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
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class Db2ImplModel extends BaseModel implements Db2Model {
  /**
   * Metamodel for DB2 LUW, rooted at LightRoot's meta object.
   */
  public static final BasicMetaModel META = new BasicMetaModel(Dbms.DB2_LUW, LightRoot.META, Db2Model.class);

  static final class LightRoot extends LightBaseRoot implements Db2Root {

    static final BasicMetaProperty<?>[] _PROPERTIES = { DBMS, OUTDATED, SERVER_VERSION };
    /**
     * Paired by position with _PROPERTIES: DBMS defaults to DB2_LUW, OUTDATED to false and
     * SERVER_VERSION to null.
     */
    static final Object[] _DEFAULTS = { Dbms.DB2_LUW, false, null };
    static final BasicMetaReference<Db2Root, ?>[] _REFERENCES = null;

    static final class LightSchema extends LightBaseRegularNamedElement implements Db2Schema {
      /**
       * Ten entries matched by position against LightSchema._PROPERTIES.
       */
      static final Object[] _DEFAULTS = { null, false, null, 0, ModelConsts.NO_NAME, false, false, false, false, false };
      static final BasicMetaReference<Db2Schema, ?>[] _REFERENCES = null;

      static final class LightIndexExtension extends LightBaseRegularNamedElement implements Db2IndexExtension {
        static final Object[] _DEFAULTS = { null, ModelConsts.NO_NAME, false, false, false, false, 0 };
        static final BasicMetaReference<Db2IndexExtension, ?>[] _REFERENCES = null;

        static final class LightIndexSearchMethod extends LightBaseRegularNamedElement implements Db2IndexSearchMethod {
          @NotNull
          @Override
          public ObjectKind getKind() {
            return ObjectKind.INDEX_SEARCH_METHOD;
          }

          @Nullable
          @Override
          public IndexExtension getParent() {
            return null;
          }

          @Nullable
          @Override
          public ModNamingIdentifyingFamily<Db2IndexSearchMethod> getParentFamily() {
            return null;
          }

          @Override
          public BasicDatabase getDatabase() {
            return null;
          }

          @Override
          public Db2Schema getSchema() {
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
            return Db2GeneratedModelUtil.getRealName((BasicNamedElement) this);
          }

          @Nullable
          @Override
          public String getNaturalName() {
            return Db2GeneratedModelUtil.getNaturalName((BasicNamedElement) this);
          }

          @NotNull
          @Override
          public String identity() {
            // The default identity includes the surrogate part.
            return identity(true);
          }

          @NotNull
          @Override
          public Iterable<? extends BasicElement> getPredecessors() {
            return Db2GeneratedModelUtil.getPredecessors((BasicElement) this);
          }

          @NotNull
          @Override
          public boolean isElementSurrogate() {
            return Db2GeneratedModelUtil.isElementSurrogate(this);
          }

          @NotNull
          public String calculateDisplayOrder() {
            return Db2GeneratedModelUtil.calculateDisplayOrder((BasicElement) this);
          }

          @NotNull
          public String identity(boolean includingSurrogate) {
            return Db2GeneratedModelUtil.identity((BasicElement) this, includingSurrogate);
          }

          @NotNull
          public String getDisplayName() {
            return Db2GeneratedModelUtil.getDisplayName(this);
          }

          @Nullable
          @Override
          public String getComment() {
            return Db2GeneratedModelUtil.getComment(this);
          }

          @Override
          public void setComment(@Nullable String comment) {
            Db2GeneratedModelUtil.setComment(this, comment);
          }

          @Override
          public boolean isAutoCreated() {
            return Db2GeneratedModelUtil.getAutoCreated(this);
          }

          // Long.MIN_VALUE marks an unset object id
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
            // Only values that differ from the entries in _DEFAULTS are written, so an element
            // left at its defaults exports nothing, and importProperties rebuilds the same state
            // from the missing keys.
            long objectId = myObjectId;
            if (objectId != Long.MIN_VALUE) {
              consumer.accept("ObjectId", PropertyConverter.export(objectId));
            }
            String name = getName();
            // A null name and the NO_NAME placeholder both count as unset and are left out.
            if (name != null && !Db2ImplModel.eq(name, ModelConsts.NO_NAME)) {
              consumer.accept("Name", PropertyConverter.export(name));
            }
            // Flags are exported only when true, since false is their default.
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
          }

          @Override
          public void importProperties(@NotNull Map<String, String> _properties) {
            String objectId = _properties.get("ObjectId");
            String name = _properties.get("Name");
            String nameSurrogate = _properties.get("NameSurrogate");
            String nameScripted = _properties.get("NameScripted");
            String nameQuoted = _properties.get("NameQuoted");
            String outdated = _properties.get("Outdated");
            // Every property is assigned, and absent keys fall back to the values in _DEFAULTS. An
            // import therefore replaces the whole state instead of merging into what was there.
            setObjectId(objectId != null ? PropertyConverter.importLong(objectId) : Long.MIN_VALUE);
            setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
            setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
            setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
            setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
            setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
          }

          static final BasicMetaProperty<?>[] _PROPERTIES = { NAME, NAME_QUOTED, NAME_SCRIPTED, NAME_SURROGATE, OBJECT_ID, OUTDATED };
          /**
           * Paired by position with _PROPERTIES: NAME defaults to NO_NAME, the three name flags to
           * false, OBJECT_ID to Long.MIN_VALUE and OUTDATED to false. Reordering one array without
           * the other attaches the wrong default to a property.
           */
          static final Object[] _DEFAULTS = { ModelConsts.NO_NAME, false, false, false, Long.MIN_VALUE, false };
          /**
           * Mirrors the 3L passed to the meta object below; keep the two equal.
           */
          static final long _INTERNAL = 3L;
          static final BasicMetaReference<Db2IndexSearchMethod, ?>[] _REFERENCES = null;
          /**
           * The child array is null, so a search method is a leaf. This matches hasChildren()
           * returning false and the empty family lists.
           */
          static BasicMetaObject<Db2IndexSearchMethod> META = new BasicMetaObject(
            ObjectKind.INDEX_SEARCH_METHOD,
            Db2IndexSearchMethod.class, LightIndexSearchMethod::new,
            (BasicMetaProperty[]) _PROPERTIES, (BasicMetaReference[]) _REFERENCES, _DEFAULTS, 3L, (BasicMetaObject[]) null
          );

          @NotNull
          @Override
          public BasicMetaObject<Db2IndexSearchMethod> getMetaObject() {
            return META;
          }
        }

        /**
         * Declares arguments and search methods as children of an index extension. Reading
         * LightIndexSearchMethod.META here first triggers that nested class's own initialization.
         */
        static BasicMetaObject<Db2IndexExtension> META = new BasicMetaObject(
          ObjectKind.INDEX_EXTENSION,
          Db2IndexExtension.class, LightIndexExtension::new,
          (BasicMetaProperty[]) LightIndexExtension._PROPERTIES, (BasicMetaReference[]) LightIndexExtension._REFERENCES,
          LightIndexExtension._DEFAULTS, 3L,
          new BasicMetaObject[]{LightIndexExtensionArgument.META, LightIndexSearchMethod.META}
        );

        @NotNull
        @Override
        public BasicMetaObject<Db2IndexExtension> getMetaObject() {
          return META;
        }
      }

      /**
       * Lists the child kinds a schema holds. Index extensions carry a further level of children
       * of their own.
       */
      static BasicMetaObject<Db2Schema> META = new BasicMetaObject(
        ObjectKind.SCHEMA,
        Db2Schema.class, LightSchema::new,
        (BasicMetaProperty[]) LightSchema._PROPERTIES, (BasicMetaReference[]) LightSchema._REFERENCES,
        LightSchema._DEFAULTS, 451L,
        new BasicMetaObject[]{LightTable.META, LightView.META, LightMatView.META, LightModule.META, LightSynonym.META, LightDefType.META, LightVariable.META, LightRoutine.META, LightSequence.META, LightIndexExtension.META}
      );

      @NotNull
      @Override
      public BasicMetaObject<Db2Schema> getMetaObject() {
        return META;
      }
    }
  }
}
