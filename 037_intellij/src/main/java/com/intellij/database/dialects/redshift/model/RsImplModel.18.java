package com.intellij.database.dialects.redshift.model;

import com.google.common.collect.ImmutableList;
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
import com.intellij.database.model.families.ModNamingIdentifyingFamily;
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

    static final class LightRoot extends BaseModel.LightBaseRoot implements RsRoot {

        // defaults are listed in the same order as the properties
        static final BasicMetaProperty<?>[] _PROPERTIES = {LightRoot.DATE_STYLE, LightRoot.DBMS, LightRoot.OUTDATED,
                LightRoot.SERVER_VERSION, LightRoot.TIME_ZONES};
        /**
         * Each default sits at the index of its property in _PROPERTIES, so DBMS defaults to
         * Redshift and TIME_ZONES to an empty map; reordering one array without the other pairs
         * values with the wrong properties.
         */
        static final Object[] _DEFAULTS = {null, Dbms.REDSHIFT, false, null, Collections.emptyMap()};
        static final BasicMetaReference<RsRoot, ?>[] _REFERENCES = null;

        static final class LightDatabase extends BaseModel.LightBaseRegularNamedElement implements RsDatabase {
        }

        /**
         * A user is a leaf directly under the root, so it reports no parent, database, schema or
         * child families.
         */
        static final class LightUser extends BaseModel.LightBaseRegularNamedElement implements RsUser {
            @Override
            @NotNull
            public ObjectKind getKind() {
                return ObjectKind.USER;
            }

            @Override
            @Nullable
            public Root getParent() {
                return null;
            }

            @Override
            @Nullable
            public ModNamingIdentifyingFamily<RsUser> getParentFamily() {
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
                return RsGeneratedModelUtil.getRealName((BasicNamedElement) this);
            }

            @Override
            @Nullable
            public String getNaturalName() {
                return RsGeneratedModelUtil.getNaturalName((BasicNamedElement) this);
            }

            @Override
            @NotNull
            public String identity() {
                // The default identity includes surrogate names.
                return identity(true);
            }

            @Override
            @NotNull
            public Iterable<? extends BasicElement> getPredecessors() {
                return RsGeneratedModelUtil.getPredecessors((BasicElement) this);
            }

            @Override
            @NotNull
            public boolean isElementSurrogate() {
                return RsGeneratedModelUtil.isElementSurrogate(this);
            }

            @NotNull
            public String calculateDisplayOrder() {
                return RsGeneratedModelUtil.calculateDisplayOrder((BasicElement) this);
            }

            @NotNull
            public String identity(boolean includingSurrogate) {
                return RsGeneratedModelUtil.identity((BasicElement) this, includingSurrogate);
            }

            @NotNull
            public String getDisplayName() {
                return RsGeneratedModelUtil.getDisplayName(this);
            }

            @Override
            @Nullable
            public String getComment() {
                return RsGeneratedModelUtil.getComment(this);
            }

            @Override
            public void setComment(@Nullable String comment) {
                RsGeneratedModelUtil.setComment(this, comment);
            }

            @Override
            public boolean isAutoCreated() {
                return RsGeneratedModelUtil.getAutoCreated(this);
            }

            /**
             * Long.MIN_VALUE marks an object id that has not been set; exportProperties skips it
             * and importProperties restores it when the key is absent.
             */
            private long myObjectId = Long.MIN_VALUE;

            @Override
            public long getObjectId() {
                return myObjectId;
            }

            @Override
            public void setObjectId(long objectId) {
                myObjectId = objectId;
            }

            private boolean mySuperRole = false;

            @Override
            public boolean isSuperRole() {
                return mySuperRole;
            }

            @Override
            public void setSuperRole(boolean superRole) {
                mySuperRole = superRole;
            }

            private boolean myCreateDb = false;

            @Override
            public boolean isCreateDb() {
                return myCreateDb;
            }

            @Override
            public void setCreateDb(boolean createDb) {
                myCreateDb = createDb;
            }

            /**
             * -1 is the default limit; it is never exported and is restored on import when the key
             * is missing.
             */
            private long myConnectionLimit = -1L;

            @Override
            public long getConnectionLimit() {
                return myConnectionLimit;
            }

            @Override
            public void setConnectionLimit(long connectionLimit) {
                myConnectionLimit = connectionLimit;
            }

            @Nullable
            private String myValidUntil = null;

            @Override
            @Nullable
            public String getValidUntil() {
                return myValidUntil;
            }

            @Override
            public void setValidUntil(@Nullable String validUntil) {
                // Empty input is stored as null, so it is not exported and matches the null
                // default.
                myValidUntil = StringUtil.nullize(validUntil);
            }

            @NotNull
            private List<String> myConfig = Collections.emptyList();

            @Override
            @NotNull
            public List<String> getConfig() {
                return myConfig;
            }

            @Override
            public void setConfig(@Nullable List<String> config) {
                // The list is copied into an immutable one, so later changes to the caller's list
                // do not reach the model and callers cannot change what getConfig returns. Guava's
                // copyOf throws NullPointerException on null elements.
                myConfig = config != null ? ImmutableList.copyOf(config) : Collections.emptyList();
            }

            @Override
            public void setConfig(String... config) {
                setConfig(Arrays.asList(config));
            }

            /**
             * Users have no child families, consistent with getFamilies returning an empty list.
             */
            public boolean hasChildren() {
                return false;
            }

            // properties that still hold their default value are not written
            @Override
            public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
                // Only values that differ from their defaults are written. Boolean flags are
                // written only when true, and the long values only when they are not their
                // sentinel. A round trip through importProperties therefore relies on the same
                // defaults being applied to absent keys.
                long objectId = myObjectId;
                if (objectId != Long.MIN_VALUE) {
                    consumer.accept("ObjectId", PropertyConverter.export(objectId));
                }
                String name = getName();
                // The NO_NAME placeholder is left out like any other default, and import puts it
                // back when "Name" is missing.
                if (name != null && !RsImplModel.eq(name, ModelConsts.NO_NAME)) {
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
                boolean superRole = mySuperRole;
                if (superRole) {
                    consumer.accept("SuperRole", PropertyConverter.export(superRole));
                }
                boolean createDb = myCreateDb;
                if (createDb) {
                    consumer.accept("CreateDb", PropertyConverter.export(createDb));
                }
                long connectionLimit = myConnectionLimit;
                if (connectionLimit != -1L) {
                    consumer.accept("ConnectionLimit", PropertyConverter.export(connectionLimit));
                }
                String validUntil = myValidUntil;
                if (validUntil != null) {
                    consumer.accept("ValidUntil", PropertyConverter.export(validUntil));
                }
                List<String> config = myConfig;
                // An empty config is the default, so it is omitted instead of being written as an
                // empty list.
                if (!config.isEmpty()) {
                    consumer.accept("Config", PropertyConverter.exportListOfString(config));
                }
            }

            // missing properties fall back to their defaults
            @Override
            public void importProperties(@NotNull Map<String, String> _properties) {
                String objectId = _properties.get("ObjectId");
                String name = _properties.get("Name");
                String nameSurrogate = _properties.get("NameSurrogate");
                String nameScripted = _properties.get("NameScripted");
                String nameQuoted = _properties.get("NameQuoted");
                String outdated = _properties.get("Outdated");
                String superRole = _properties.get("SuperRole");
                String createDb = _properties.get("CreateDb");
                String connectionLimit = _properties.get("ConnectionLimit");
                String validUntil = _properties.get("ValidUntil");
                String config = _properties.get("Config");
                // Every property is reset, not only those present in the map, so an import fully
                // replaces earlier state. Missing keys take the same defaults that
                // exportProperties skips.
                setObjectId(objectId != null ? PropertyConverter.importLong(objectId) : Long.MIN_VALUE);
                setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
                setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
                setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
                setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
                setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
                setSuperRole(superRole != null ? PropertyConverter.importBoolean(superRole) : false);
                setCreateDb(createDb != null ? PropertyConverter.importBoolean(createDb) : false);
                setConnectionLimit(connectionLimit != null ? PropertyConverter.importLong(connectionLimit) : -1L);
                // This goes through the setter, so an empty stored string also ends up as null.
                setValidUntil(validUntil != null ? PropertyConverter.importString(validUntil) : null);
                // This goes through setConfig, which stores its own immutable copy of the parsed
                // list.
                setConfig(config != null ? PropertyConverter.importListOfString(config) : Collections.emptyList());
            }

            // defaults are listed in the same order as the properties
            static final BasicMetaProperty<?>[] _PROPERTIES = {LightUser.CONFIG, LightUser.CONNECTION_LIMIT,
                    LightUser.CREATE_DB, LightUser.NAME, LightUser.NAME_QUOTED, LightUser.NAME_SCRIPTED,
                    LightUser.NAME_SURROGATE, LightUser.OBJECT_ID, LightUser.OUTDATED, LightUser.SUPER_ROLE,
                    LightUser.VALID_UNTIL};
            /**
             * Parallel to _PROPERTIES by index: CONFIG gets an empty list, CONNECTION_LIMIT gets
             * -1L, NAME gets NO_NAME, OBJECT_ID gets Long.MIN_VALUE and VALID_UNTIL gets null.
             * These must match the field initialisers and the checks in exportProperties and
             * importProperties.
             */
            static final Object[] _DEFAULTS = {Collections.emptyList(), -1L, false, ModelConsts.NO_NAME, false, false,
                    false, Long.MIN_VALUE, false, false, null};
            static final long _INTERNAL = 12L;
            static final BasicMetaReference<RsUser, ?>[] _REFERENCES = null;
            /**
             * Users declare no references and no nested meta objects.
             */
            static BasicMetaObject<RsUser> META = new BasicMetaObject(ObjectKind.USER, RsUser.class, LightUser::new,
                    (BasicMetaProperty[]) LightUser._PROPERTIES, (BasicMetaReference[]) LightUser._REFERENCES,
                    LightUser._DEFAULTS, LightUser._INTERNAL, (BasicMetaObject[]) null);

            @Override
            @NotNull
            public BasicMetaObject<RsUser> getMetaObject() {
                return META;
            }
        }

        /**
         * Databases and users are the child kinds of the root, so users hang directly off the root
         * rather than under a database.
         */
        static BasicMetaObject<RsRoot> META = new BasicMetaObject(ObjectKind.ROOT, RsRoot.class, LightRoot::new,
                (BasicMetaProperty[]) LightRoot._PROPERTIES, (BasicMetaReference[]) LightRoot._REFERENCES,
                LightRoot._DEFAULTS, 31L, new BasicMetaObject[]{LightDatabase.META, LightUser.META});

        @Override
        @NotNull
        public BasicMetaObject<RsRoot> getMetaObject() {
            return META;
        }
    }
}
