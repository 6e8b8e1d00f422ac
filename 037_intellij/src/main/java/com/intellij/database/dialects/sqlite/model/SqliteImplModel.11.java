package com.intellij.database.dialects.sqlite.model;

import com.intellij.database.Dbms;
import com.intellij.database.model.BaseModel;
import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicDatabase;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicNamedElement;
import com.intellij.database.model.basic.BasicSchema;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.families.ModNamingFamily;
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

public final class SqliteImplModel extends BaseModel implements SqliteModel {
    /**
     * The root meta object, and the child metas it lists, describe which object kinds this SQLite
     * model can hold.
     */
    public static final BasicMetaModel META = new BasicMetaModel(Dbms.SQLITE, LightRoot.META, SqliteModel.class);

    static final class LightRoot extends LightBaseRoot implements SqliteRoot {

        static final BasicMetaProperty<?>[] _PROPERTIES = new BasicMetaProperty[]{
                LightRoot.DBMS, LightRoot.OUTDATED, LightRoot.SERVER_VERSION};
        /**
         * Entries line up by index with _PROPERTIES: DBMS defaults to SQLITE, OUTDATED to false
         * and SERVER_VERSION to null. Reordering one array without the other pairs a property with
         * the wrong default.
         */
        static final Object[] _DEFAULTS = new Object[]{Dbms.SQLITE, false, null};
        static final BasicMetaReference<SqliteRoot, ?>[] _REFERENCES = null;

        static final class LightCollation extends LightBaseRegularNamedElement implements SqliteCollation {

            @Override
            @NotNull
            public ObjectKind getKind() {
                return ObjectKind.COLLATION;
            }

            /**
             * A collation reports no parent, database or schema here, so code that walks up from
             * one must handle null at each step.
             */
            @Override
            @Nullable
            public Root getParent() {
                return null;
            }

            @Override
            @Nullable
            public ModNamingFamily<SqliteCollation> getParentFamily() {
                return null;
            }

            @Override
            public BasicDatabase getDatabase() {
                return null;
            }

            @Override
            public BasicSchema getSchema() {
                return null;
            }

            /**
             * Collations have no child families, which agrees with hasChildren returning false and
             * with the null child list in META.
             */
            @Override
            @NotNull
            public List<ObjectKind> getFamilyKinds() {
                return Collections.emptyList();
            }

            @Override
            @NotNull
            public List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
                return Collections.emptyList();
            }

            @Override
            @Nullable
            public String getRealName() {
                return SqliteGeneratedModelUtil.getRealName((BasicNamedElement) this);
            }

            @Override
            @Nullable
            public String getNaturalName() {
                return SqliteGeneratedModelUtil.getNaturalName((BasicNamedElement) this);
            }

            @Override
            @NotNull
            public String identity() {
                // This variant always includes surrogate parts in the identity.
                return identity(true);
            }

            @Override
            @NotNull
            public Iterable<? extends BasicElement> getPredecessors() {
                return SqliteGeneratedModelUtil.getPredecessors((BasicElement) this);
            }

            @Override
            @NotNull
            public boolean isElementSurrogate() {
                return SqliteGeneratedModelUtil.isElementSurrogate(this);
            }

            @NotNull
            public String calculateDisplayOrder() {
                return SqliteGeneratedModelUtil.calculateDisplayOrder((BasicElement) this);
            }

            @NotNull
            public String identity(boolean includingSurrogate) {
                return SqliteGeneratedModelUtil.identity((BasicElement) this, includingSurrogate);
            }

            @NotNull
            public String getDisplayName() {
                return SqliteGeneratedModelUtil.getDisplayName(this);
            }

            @Override
            @Nullable
            public String getComment() {
                return SqliteGeneratedModelUtil.getComment(this);
            }

            @Override
            public void setComment(@Nullable String comment) {
                SqliteGeneratedModelUtil.setComment(this, comment);
            }

            @Override
            public boolean isAutoCreated() {
                return SqliteGeneratedModelUtil.getAutoCreated(this);
            }

            public boolean hasChildren() {
                return false;
            }

            // Only non-default values are exported.
            @Override
            public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
                String name = getName();
                // The NO_NAME check pairs with importProperties, where a missing "Name" becomes
                // NO_NAME, so an element without a real name round-trips through export and import
                // unchanged.
                if (name != null && !SqliteImplModel.eq(name, ModelConsts.NO_NAME)) {
                    consumer.accept("Name", PropertyConverter.export(name));
                }
                boolean nameSurrogate = isNameSurrogate();
                // Only true flags are written; a false flag is left out and comes back as false
                // through the defaults on import.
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

            // Missing properties fall back to their defaults.
            @Override
            public void importProperties(@NotNull Map<String, String> _properties) {
                String name = _properties.get("Name");
                String nameSurrogate = _properties.get("NameSurrogate");
                String nameScripted = _properties.get("NameScripted");
                String nameQuoted = _properties.get("NameQuoted");
                String outdated = _properties.get("Outdated");
                // Each fallback here matches the entry at the same position in _DEFAULTS, so
                // importing an empty map resets every property to its default instead of keeping
                // earlier values.
                setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
                setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
                setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
                setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
                setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
            }

            static final BasicMetaProperty<?>[] _PROPERTIES = new BasicMetaProperty[]{LightCollation.NAME, LightCollation.NAME_QUOTED, LightCollation.NAME_SCRIPTED, LightCollation.NAME_SURROGATE, LightCollation.OUTDATED};
            /**
             * Positional defaults for _PROPERTIES in the same order: NO_NAME for NAME, then false
             * for NAME_QUOTED, NAME_SCRIPTED, NAME_SURROGATE and OUTDATED. Export skips exactly
             * these values and import restores them, so a change here has to be mirrored in both
             * methods.
             */
            static final Object[] _DEFAULTS = new Object[]{ModelConsts.NO_NAME, false, false, false, false};
            static final long _INTERNAL = 1L;
            static final BasicMetaReference<SqliteCollation, ?>[] _REFERENCES = null;
            /**
             * The raw constructor and array casts fit the generic arrays into BasicMetaObject;
             * _INTERNAL holds the same 1L that is passed inline here. A collation has no child
             * kinds, so the last argument is null.
             */
            static BasicMetaObject<SqliteCollation> META = new BasicMetaObject(ObjectKind.COLLATION, SqliteCollation.class, LightCollation::new, (BasicMetaProperty[])LightCollation._PROPERTIES, (BasicMetaReference[])LightCollation._REFERENCES, LightCollation._DEFAULTS, 1L, (BasicMetaObject[])null);

            @Override
            @NotNull
            public BasicMetaObject<SqliteCollation> getMetaObject() {
                return META;
            }
        }

        /**
         * The root's child kinds are schemas and collations. Both nested META fields must already
         * be set when this initializer runs, or null entries end up in the array;
         * LightCollation.META is initialized when its class is loaded here.
         */
        static BasicMetaObject<SqliteRoot> META = new BasicMetaObject(ObjectKind.ROOT, SqliteRoot.class, LightRoot::new, (BasicMetaProperty[])LightRoot._PROPERTIES, (BasicMetaReference[])LightRoot._REFERENCES, LightRoot._DEFAULTS, 7L, new BasicMetaObject[]{LightSchema.META, LightCollation.META});

        @Override
        @NotNull
        public BasicMetaObject<SqliteRoot> getMetaObject() {
            return META;
        }
    }
}
