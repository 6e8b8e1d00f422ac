package com.intellij.database.dialects.hsql.model;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableSet;
import com.intellij.database.Dbms;
import com.intellij.database.model.BaseModel;
import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicColumniation;
import com.intellij.database.model.basic.BasicDatabase;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicIndex;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicNamedElement;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.families.ModNamingIdentifyingFamily;
import com.intellij.database.model.meta.BasicMetaModel;
import com.intellij.database.model.meta.BasicMetaObject;
import com.intellij.database.model.meta.BasicMetaProperty;
import com.intellij.database.model.meta.BasicMetaReference;
import com.intellij.database.model.properties.PropertyConverter;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class HsqlImplModel extends BaseModel
              implements HsqlModel {
    public final static BasicMetaModel META = new BasicMetaModel(Dbms.HSQL, LightRoot.META, HsqlModel.class);

    // LightRoot
    final static class LightRoot extends LightBaseRoot implements HsqlRoot {

        static final BasicMetaProperty<?>[] _PROPERTIES = new BasicMetaProperty<?>[]{
            LightRoot.DBMS,
            LightRoot.OUTDATED,
            LightRoot.SERVER_VERSION
        };
        /**
         * The defaults match _PROPERTIES by position: DBMS, Outdated, ServerVersion.
         */
        static final Object[] _DEFAULTS = new Object[]{
            Dbms.HSQL,
            false, // Outdated
            null // ServerVersion
        };
        /**
         * A null reference table means the root declares no meta references.
         */
        static final BasicMetaReference<HsqlRoot, ?>[] _REFERENCES = null;

        // LightDatabase
        final static class LightDatabase extends LightBaseRegularNamedElement implements HsqlDatabase {

            static final BasicMetaProperty<?>[] _PROPERTIES = new BasicMetaProperty<?>[]{
                LightDatabase.CURRENT,
                LightDatabase.NAME,
                LightDatabase.NAME_QUOTED,
                LightDatabase.NAME_SCRIPTED,
                LightDatabase.NAME_SURROGATE,
                LightDatabase.OUTDATED,
                LightDatabase.SUBSTITUTED
            };
            /**
             * The defaults match _PROPERTIES by position, with the properties in alphabetical
             * order.
             */
            static final Object[] _DEFAULTS = new Object[]{
                false, // Current
                ModelConsts.NO_NAME, // Name
                false, // NameQuoted
                false, // NameScripted
                false, // NameSurrogate
                false, // Outdated
                false // Substituted
            };
            static final BasicMetaReference<HsqlDatabase, ?>[] _REFERENCES = null;

            // LightSchema
            final static class LightSchema extends LightBaseRegularNamedElement implements HsqlSchema {
                /**
                 * LightSchema declares no _PROPERTIES here, so these unlabelled defaults are
                 * matched to its properties by position alone. Their order must be kept as it is.
                 */
                static final Object[] _DEFAULTS = new Object[]{
                    false,
                    null,
                    0,
                    ModelConsts.NO_NAME,
                    false,
                    false,
                    false,
                    false,
                    false
                };
                static final BasicMetaReference<HsqlSchema, ?>[] _REFERENCES = null;

                // LightTable
                final static class LightTable extends LightBaseRegularNamedElement implements HsqlTable {

                    static final BasicMetaProperty<?>[] _PROPERTIES = new BasicMetaProperty<?>[]{
                        LightTable.COMMENT,
                        LightTable.NAME,
                        LightTable.NAME_QUOTED,
                        LightTable.NAME_SCRIPTED,
                        LightTable.NAME_SURROGATE,
                        LightTable.OUTDATED,
                        LightTable.SYSTEM,
                        LightTable.TEMPORARY
                    };
                    /**
                     * The defaults match _PROPERTIES by position. Comment defaults to null and
                     * Name defaults to NO_NAME.
                     */
                    static final Object[] _DEFAULTS = new Object[]{
                        null, // Comment
                        ModelConsts.NO_NAME, // Name
                        false, // NameQuoted
                        false, // NameScripted
                        false, // NameSurrogate
                        false, // Outdated
                        false, // System
                        false // Temporary
                    };
                    static final BasicMetaReference<HsqlTable, ?>[] _REFERENCES = null;

                    // LightIndex
                    final static class LightIndex extends LightBaseRegularNamedElement implements HsqlIndex {
                        @Override
                        @NotNull
                        public ObjectKind getKind() {
                            return ObjectKind.INDEX;
                        }

                        /**
                         * An index here has no parent table, family, database or schema, so each
                         * of these accessors returns null. Callers must handle null from all of
                         * them.
                         */
                        @Override
                        @Nullable
                        public Table getParent() {
                            return null;
                        }

                        @Override
                        @Nullable
                        public ModNamingIdentifyingFamily<HsqlIndex> getParentFamily() {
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

                        /**
                         * An index holds no child families, which agrees with hasChildren always
                         * returning false.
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
                            return HsqlGeneratedModelUtil.getRealName((BasicNamedElement)this);
                        }

                        @Override
                        @Nullable
                        public String getNaturalName() {
                            return HsqlGeneratedModelUtil.getNaturalName((BasicNamedElement)this);
                        }

                        /**
                         * The no-argument identity includes the surrogate part.
                         */
                        @Override
                        @NotNull
                        public String identity() {
                            return identity(true);
                        }

                        @Override
                        @NotNull
                        public Iterable<? extends BasicElement> getPredecessors() {
                            return HsqlGeneratedModelUtil.getPredecessors((BasicColumniation)this);
                        }

                        @Override
                        @NotNull
                        public boolean isElementSurrogate() {
                            return HsqlGeneratedModelUtil.isElementSurrogate(this);
                        }

                        @NotNull
                        public String calculateDisplayOrder() {
                            return HsqlGeneratedModelUtil.calculateDisplayOrder((BasicIndex)this);
                        }

                        @NotNull
                        public String identity(boolean includingSurrogate) {
                            return HsqlGeneratedModelUtil.identity((BasicElement)this, includingSurrogate);
                        }

                        @NotNull
                        public String getDisplayName() {
                            return HsqlGeneratedModelUtil.getDisplayName(this);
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
                        @Nullable
                        public String getCondition() {
                            return HsqlGeneratedModelUtil.getCondition((BasicIndex)this);
                        }

                        @Override
                        public void setCondition(@Nullable String condition) {
                            HsqlGeneratedModelUtil.setCondition(this, condition);
                        }

                        @Override
                        public boolean isClustering() {
                            return HsqlGeneratedModelUtil.isClustering(this);
                        }

                        @Override
                        public void setClustering(boolean clustering) {
                            HsqlGeneratedModelUtil.setClustering(this, clustering);
                        }

                        @Override
                        public boolean isFunctionBased() {
                            return HsqlGeneratedModelUtil.isFunctionBased(this);
                        }

                        @Override
                        public void setFunctionBased(boolean functionBased) {
                            HsqlGeneratedModelUtil.setFunctionBased(this, functionBased);
                        }

                        @Override
                        public boolean isAutoCreated() {
                            return HsqlGeneratedModelUtil.getAutoCreated(this);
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

                        @NotNull
                        private List<String> myColNames = Collections.emptyList();

                        @Override
                        @NotNull
                        public List<String> getColNames() {
                            return myColNames;
                        }

                        @Override
                        public void setColNames(@Nullable List<String> colNames) {
                            // The argument is copied into an immutable list, so callers cannot
                            // change the index columns through their own list or through the list
                            // getColNames returns. A null argument is stored as the empty list,
                            // and getColNames is never null.
                            myColNames = colNames != null ? ImmutableList.copyOf(colNames) : Collections.emptyList();
                        }

                        /**
                         * The varargs form wraps the array and passes it to the list overload,
                         * which copies it. A later change to the array does not reach the index.
                         */
                        public void setColNames(String... colNames) {
                            setColNames(Arrays.asList(colNames));
                        }

                        @NotNull
                        private Set<String> myReverseColNames = Collections.emptySet();

                        @Override
                        @NotNull
                        public Set<String> getReverseColNames() {
                            return myReverseColNames;
                        }

                        @Override
                        public void setReverseColNames(@Nullable Set<String> reverseColNames) {
                            // Same rule as for the column names: an immutable copy, with null
                            // stored as the empty set.
                            Set<String> value = reverseColNames != null ? ImmutableSet.copyOf(reverseColNames)
                                    : Collections.emptySet();
                            myReverseColNames = value;
                        }

                        /**
                         * Unique is false by default and is exported only when true.
                         */
                        private boolean myUnique = false;

                        @Override
                        public boolean isUnique() {
                            return myUnique;
                        }

                        @Override
                        public void setUnique(boolean unique) {
                            myUnique = unique;
                        }

                        public boolean hasChildren() {
                            return false;
                        }

                        @Override
                        public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
                            long objectId = myObjectId;
                            // Long.MIN_VALUE is the unset marker, so only a real object id is
                            // exported; importProperties maps a missing "ObjectId" back to the
                            // same marker.
                            if (objectId != Long.MIN_VALUE) {
                                consumer.accept("ObjectId", PropertyConverter.export(objectId));
                            }
                            String name = getName();
                            // NO_NAME is the default name, so it is left out of the export;
                            // importProperties turns a missing "Name" back into NO_NAME.
                            if (name != null && !HsqlImplModel.eq(name, ModelConsts.NO_NAME)) {
                                consumer.accept("Name", PropertyConverter.export(name));
                            }
                            // Boolean flags are exported only when true, because false is their
                            // default. On import a missing flag becomes false.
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
                            // The empty list is the default, so it is never written; on import a
                            // missing "ColNames" becomes the empty list again.
                            List<String> colNames = myColNames;
                            if (!colNames.isEmpty()) {
                                consumer.accept("ColNames", PropertyConverter.exportListOfString(colNames));
                            }
                            // An empty set is the default and is skipped, just as the empty column
                            // list is.
                            Set<String> reverseColNames = myReverseColNames;
                            if (!reverseColNames.isEmpty()) {
                                consumer.accept("ReverseColNames", PropertyConverter.exportSetOfString(reverseColNames));
                            }
                            boolean unique = myUnique;
                            if (unique) {
                                consumer.accept("Unique", PropertyConverter.export(unique));
                            }
                        }

                        @Override
                        public void importProperties(@NotNull Map<String, String> _properties) {
                            // All keys are read first and applied afterwards. Each setter receives
                            // either the parsed value or the default, so a missing key clears
                            // whatever was set before.
                            String objectId = _properties.get("ObjectId");
                            String name = _properties.get("Name");
                            String nameSurrogate = _properties.get("NameSurrogate");
                            String nameScripted = _properties.get("NameScripted");
                            String nameQuoted = _properties.get("NameQuoted");
                            String outdated = _properties.get("Outdated");
                            String colNames = _properties.get("ColNames");
                            String reverseColNames = _properties.get("ReverseColNames");
                            String unique = _properties.get("Unique");
                            // Each property absent from the map is reset to its default rather
                            // than left as it was, so an import replaces the whole state. A round
                            // trip through exportProperties, which omits default values, therefore
                            // restores them exactly.
                            setObjectId(objectId != null ? PropertyConverter.importLong(objectId) : Long.MIN_VALUE);
                            setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
                            setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate)
                                    : false);
                            setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
                            setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
                            setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
                            setColNames(colNames != null ? PropertyConverter.importListOfString(colNames)
                                    : Collections.emptyList());
                            setReverseColNames(reverseColNames != null
                                    ? PropertyConverter.importSetOfString(reverseColNames) : Collections.emptySet());
                            setUnique(unique != null ? PropertyConverter.importBoolean(unique) : false);
                        }

                        /**
                         * These are the nine properties read and written by exportProperties and
                         * importProperties. A new property has to be added here, in both of those
                         * methods, and in _DEFAULTS.
                         */
                        static final BasicMetaProperty<?>[] _PROPERTIES = new BasicMetaProperty<?>[]{
                            LightIndex.COL_NAMES,
                            LightIndex.NAME,
                            LightIndex.NAME_QUOTED,
                            LightIndex.NAME_SCRIPTED,
                            LightIndex.NAME_SURROGATE,
                            LightIndex.OBJECT_ID,
                            LightIndex.OUTDATED,
                            LightIndex.REVERSE_COL_NAMES,
                            LightIndex.UNIQUE
                        };
                        /**
                         * The defaults are positional and must match _PROPERTIES one for one,
                         * which is in alphabetical order by property name. Adding a property means
                         * inserting its default at the same index in both arrays.
                         */
                        static final Object[] _DEFAULTS = new Object[]{
                            Collections.<String>emptyList(), // ColNames
                            ModelConsts.NO_NAME, // Name
                            false, // NameQuoted
                            false, // NameScripted
                            false, // NameSurrogate
                            Long.MIN_VALUE, // ObjectId
                            false, // Outdated
                            Collections.<String>emptySet(), // ReverseColNames
                            false // Unique
                        };
                        /**
                         * This internal value is handed to the meta object as it stands.
                         */
                        static final long _INTERNAL = 12L;
                        static final BasicMetaReference<HsqlIndex, ?>[] _REFERENCES = null;
                        /**
                         * This metadata ties the INDEX kind to LightIndex::new as its factory,
                         * together with the property and default tables above. getMetaObject
                         * returns this shared instance for every index.
                         */
                        static BasicMetaObject<HsqlIndex> META = new BasicMetaObject<HsqlIndex>(
                            ObjectKind.INDEX,
                            HsqlIndex.class,
                            LightIndex::new,
                            _PROPERTIES,
                            _REFERENCES,
                            _DEFAULTS,
                            _INTERNAL,
                            null
                        );

                        @Override
                        @NotNull
                        public BasicMetaObject<HsqlIndex> getMetaObject() {
                            return META;
                        }
                    }
                }
            }
        }
    }
}
