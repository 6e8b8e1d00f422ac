package com.intellij.database.dialects.generic.model;

import com.intellij.database.Dbms;
import com.intellij.database.model.BaseModel;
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
import com.intellij.database.model.basic.BasicNamedElement;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.families.ModNamingFamily;
import com.intellij.database.model.families.ModPositioningNamingFamily;
import com.intellij.database.model.meta.BasicMetaProperty;
import com.intellij.database.model.meta.BasicMetaReference;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.database.model.properties.SourceError;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.containers.JBIterable;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class GenericImplModel extends BaseModel implements GenericModel {

    static final class LightRoot extends BaseModel.LightBaseRoot implements GenericRoot {

        static final BasicMetaProperty<?>[] _PROPERTIES = new BasicMetaProperty[]{LightRoot.DBMS, LightRoot.DEFAULT_CASING, LightRoot.OUTDATED, LightRoot.SERVER_VERSION};
        /**
         * Positional defaults for _PROPERTIES: unknown Dbms, unknown casing, not outdated, no
         * server version.
         */
        static final Object[] _DEFAULTS = new Object[]{Dbms.UNKNOWN, LightRoot.UNKNOWN_CASING, false, null};
        static final BasicMetaReference<GenericRoot, ?>[] _REFERENCES = null;

        static final class LightDatabase extends BaseModel.LightBaseRegularNamedElement implements GenericDatabase {

            @Nullable
            private String myComment = null;
            /**
             * Positional defaults that line up with this element's property table. Keep them in
             * the same order as that table.
             */
            static final Object[] _DEFAULTS = new Object[]{null, false, ModelConsts.NO_NAME, false, false, false, false, false};
            static final BasicMetaReference<GenericDatabase, ?>[] _REFERENCES = null;

            static final class LightSchema extends BaseModel.LightBaseRegularNamedElement implements GenericSchema {

                @Nullable
                private String myComment = null;
                static final Object[] _DEFAULTS = new Object[]{null, false, null, 0, ModelConsts.NO_NAME, false, false, false, false, false};
                static final BasicMetaReference<GenericSchema, ?>[] _REFERENCES = null;

                // Detached view element: it has no parent and only empty families.
                static final class LightView extends BaseModel.LightBaseRegularNamedElement implements GenericView {
                    @Override
                    @Nullable
                    public Schema getParent() {
                        // The view has no parent, parent family, database or schema. Code that
                        // walks upward from this element gets null at the first step and must
                        // handle it.
                        return null;
                    }

                    @Override
                    @Nullable
                    public ModNamingFamily<GenericView> getParentFamily() {
                        return null;
                    }

                    @Override
                    public BasicDatabase getDatabase() {
                        return null;
                    }

                    @Override
                    public GenericSchema getSchema() {
                        return null;
                    }

                    @Override
                    @NotNull
                    public List<ObjectKind> getFamilyKinds() {
                        // A column kind is reported here even though getFamilies returns an empty
                        // list and getColumns returns the null family. Callers that walk the kinds
                        // find no column family behind this one.
                        List<ObjectKind> kinds = Collections.singletonList(ObjectKind.COLUMN);
                        if (kinds == null) {
                            $$$reportNull$$$0(1);
                        }

                        return kinds;
                    }

                    @Override
                    @NotNull
                    public List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
                        // The view holds no child families, which matches hasChildren returning
                        // false.
                        List<? extends ModFamily<? extends BasicModElement>> families = Collections.emptyList();
                        if (families == null) {
                            $$$reportNull$$$0(2);
                        }

                        return families;
                    }

                    @Override
                    @NotNull
                    public ModFamily<BasicModIndex> getIndices() {
                        // All family getters return the shared NullFamily instance instead of
                        // null, so callers can use the result without a null check. The raw type
                        // lets this single instance serve each generic family type.
                        ModFamily family = BaseModel.NullFamily.INSTANCE;
                        if (family == null) {
                            $$$reportNull$$$0(3);
                        }

                        return family;
                    }

                    @Override
                    @NotNull
                    public ModNamingFamily<BasicModKey> getKeys() {
                        ModNamingFamily family = BaseModel.NullFamily.INSTANCE;
                        if (family == null) {
                            $$$reportNull$$$0(4);
                        }

                        return family;
                    }

                    @Override
                    @NotNull
                    public ModNamingFamily<BasicModForeignKey> getForeignKeys() {
                        ModNamingFamily family = BaseModel.NullFamily.INSTANCE;
                        if (family == null) {
                            $$$reportNull$$$0(5);
                        }

                        return family;
                    }

                    @Override
                    @NotNull
                    public ModNamingFamily<BasicModCheck> getChecks() {
                        ModNamingFamily family = BaseModel.NullFamily.INSTANCE;
                        if (family == null) {
                            $$$reportNull$$$0(6);
                        }

                        return family;
                    }

                    @Override
                    @NotNull
                    public ModPositioningNamingFamily<GenericViewColumn> getColumns() {
                        ModPositioningNamingFamily family = BaseModel.NullFamily.INSTANCE;
                        if (family == null) {
                            $$$reportNull$$$0(7);
                        }

                        return family;
                    }

                    @Override
                    @Nullable
                    public String getRealName() {
                        // Naming, identity, display and the flag accessors are delegated to
                        // GenericGeneratedModelUtil. Only the comment and the source text length
                        // are stored in this class.
                        return GenericGeneratedModelUtil.getRealName((BasicNamedElement) this);
                    }

                    @Override
                    @Nullable
                    public String getNaturalName() {
                        return GenericGeneratedModelUtil.getNaturalName((BasicNamedElement) this);
                    }

                    @Override
                    @NotNull
                    public String identity() {
                        // Surrogate names are included in this identity. Use identity(false) to
                        // leave them out.
                        String identity = this.identity(true);
                        if (identity == null) {
                            $$$reportNull$$$0(8);
                        }

                        return identity;
                    }

                    @Override
                    @NotNull
                    public Iterable<? extends BasicElement> getPredecessors() {
                        JBIterable predecessors = GenericGeneratedModelUtil.getPredecessors((BasicElement) this);
                        if (predecessors == null) {
                            $$$reportNull$$$0(9);
                        }

                        return predecessors;
                    }

                    @Override
                    @NotNull
                    public boolean isElementSurrogate() {
                        // A primitive boolean cannot be null, so the NotNull marker here does not
                        // add any check.
                        return GenericGeneratedModelUtil.isElementSurrogate(this);
                    }

                    @NotNull
                    public String calculateDisplayOrder() {
                        String displayOrder = GenericGeneratedModelUtil.calculateDisplayOrder((BasicElement) this);
                        if (displayOrder == null) {
                            $$$reportNull$$$0(10);
                        }

                        return displayOrder;
                    }

                    @NotNull
                    public String identity(boolean includingSurrogate) {
                        String identity = GenericGeneratedModelUtil.identity((BasicElement) this, includingSurrogate);
                        if (identity == null) {
                            $$$reportNull$$$0(11);
                        }

                        return identity;
                    }

                    @NotNull
                    public String getDisplayName() {
                        String displayName = GenericGeneratedModelUtil.getDisplayName(this);
                        if (displayName == null) {
                            $$$reportNull$$$0(12);
                        }

                        return displayName;
                    }

                    @Override
                    public boolean isInvalid() {
                        return GenericGeneratedModelUtil.isInvalid(this);
                    }

                    @Override
                    public void setInvalid(boolean invalid) {
                        GenericGeneratedModelUtil.setInvalid(this, invalid);
                    }

                    @Override
                    public boolean isObfuscated() {
                        return GenericGeneratedModelUtil.isObfuscated(this);
                    }

                    @Override
                    public void setObfuscated(boolean obfuscated) {
                        GenericGeneratedModelUtil.setObfuscated(this, obfuscated);
                    }

                    @Override
                    public boolean isWithDebugInfo() {
                        return GenericGeneratedModelUtil.isWithDebugInfo(this);
                    }

                    @Override
                    public void setWithDebugInfo(boolean withDebugInfo) {
                        GenericGeneratedModelUtil.setWithDebugInfo(this, withDebugInfo);
                    }

                    @Override
                    @NotNull
                    public List<SourceError> getErrors() {
                        List errors = GenericGeneratedModelUtil.getErrors(this);
                        if (errors == null) {
                            $$$reportNull$$$0(13);
                        }

                        return errors;
                    }

                    @Override
                    public void setErrors(@NotNull List<SourceError> errors) {
                        if (errors == null) {
                            $$$reportNull$$$0(14);
                        }

                        GenericGeneratedModelUtil.setErrors(this, errors);
                    }

                    /**
                     * Varargs shortcut for the list setter. Called with no arguments, it stores an
                     * empty list.
                     */
                    public void setErrors(SourceError... errors) {
                        this.setErrors(Arrays.asList(errors));
                    }

                    @Override
                    public boolean isSystem() {
                        return GenericGeneratedModelUtil.isSystem(this);
                    }

                    @Override
                    public void setSystem(boolean system) {
                        GenericGeneratedModelUtil.setSystem(this, system);
                    }

                    @Override
                    public boolean isTemporary() {
                        return GenericGeneratedModelUtil.isTemporary(this);
                    }

                    @Override
                    public void setTemporary(boolean temporary) {
                        GenericGeneratedModelUtil.setTemporary(this, temporary);
                    }

                    @Override
                    public boolean isAutoCreated() {
                        return GenericGeneratedModelUtil.getAutoCreated(this);
                    }

                    /**
                     * Backing field for the Comment property. It stays null until a non-empty
                     * comment is set.
                     */
                    @Nullable
                    private String myComment = null;

                    @Override
                    @Nullable
                    public String getComment() {
                        return this.myComment;
                    }

                    @Override
                    public void setComment(@Nullable String comment) {
                        // An empty comment is stored as null, so getComment never returns an empty
                        // string.
                        this.myComment = StringUtil.nullize(comment);
                    }

                    /**
                     * Zero is both the initial value and the export default, so a view that never
                     * had a length set exports no SourceTextLength key.
                     */
                    private int mySourceTextLength = 0;

                    @Override
                    public int getSourceTextLength() {
                        return this.mySourceTextLength;
                    }

                    @Override
                    public void setSourceTextLength(int sourceTextLength) {
                        this.mySourceTextLength = sourceTextLength;
                    }

                    /**
                     * Always false, because the view has no child families.
                     */
                    public boolean hasChildren() {
                        return false;
                    }

                    @Override
                    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
                        if (consumer == null) {
                            $$$reportNull$$$0(15);
                        }

                        String name = this.getName();
                        // Only a name that differs from NO_NAME is written. On import a missing
                        // "Name" key turns back into NO_NAME, so the element reads back the same.
                        if (name != null && !GenericImplModel.eq(name, ModelConsts.NO_NAME)) {
                            consumer.accept("Name", PropertyConverter.export(name));
                        }

                        boolean nameSurrogate = this.isNameSurrogate();
                        if (nameSurrogate) {
                            consumer.accept("NameSurrogate", PropertyConverter.export(nameSurrogate));
                        }

                        boolean nameScripted = this.isNameScripted();
                        if (nameScripted) {
                            consumer.accept("NameScripted", PropertyConverter.export(nameScripted));
                        }

                        boolean nameQuoted = this.isNameQuoted();
                        if (nameQuoted) {
                            consumer.accept("NameQuoted", PropertyConverter.export(nameQuoted));
                        }

                        String comment = this.myComment;
                        // A null comment is left out. The setter nullizes its input, so an empty
                        // comment is stored as null and is never exported.
                        if (comment != null) {
                            consumer.accept("Comment", PropertyConverter.export(comment));
                        }

                        boolean outdated = this.isOutdated();
                        if (outdated) {
                            consumer.accept("Outdated", PropertyConverter.export(outdated));
                        }

                        int sourceTextLength = this.mySourceTextLength;
                        // A zero length is left out, and import restores a missing key as 0. This
                        // keeps the default value out of the exported map.
                        if (sourceTextLength != 0) {
                            consumer.accept("SourceTextLength", PropertyConverter.export(sourceTextLength));
                        }

                    }

                    @Override
                    public void importProperties(@NotNull Map<String, String> _properties) {
                        if (_properties == null) {
                            $$$reportNull$$$0(16);
                        }

                        String name = _properties.get("Name");
                        String nameSurrogate = _properties.get("NameSurrogate");
                        String nameScripted = _properties.get("NameScripted");
                        String nameQuoted = _properties.get("NameQuoted");
                        String comment = _properties.get("Comment");
                        String outdated = _properties.get("Outdated");
                        String sourceTextLength = _properties.get("SourceTextLength");
                        // Every property is set even when its key is absent, and a missing key
                        // falls back to its default. Importing over an element that was already
                        // filled therefore resets the fields the map does not mention, rather than
                        // keeping their old values.
                        this.setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
                        this.setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
                        this.setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
                        this.setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
                        // The comment goes through setComment, so an imported empty string is
                        // stored as null, the same as a missing key.
                        this.setComment(comment != null ? PropertyConverter.importString(comment) : null);
                        this.setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
                        this.setSourceTextLength(sourceTextLength != null ? PropertyConverter.importInt(sourceTextLength) : 0);
                    }

                    /**
                     * The order here pairs each property with its default in _DEFAULTS. Reordering
                     * one array without the other pairs a property with the wrong default.
                     */
                    static final BasicMetaProperty<?>[] _PROPERTIES = new BasicMetaProperty[]{LightView.COMMENT, LightView.NAME, LightView.NAME_QUOTED, LightView.NAME_SCRIPTED, LightView.NAME_SURROGATE, LightView.OUTDATED, LightView.SOURCE_TEXT_LENGTH};
                    /**
                     * Defaults for the _PROPERTIES entries at the same index: COMMENT null, NAME
                     * NO_NAME, the four flags false, SOURCE_TEXT_LENGTH 0. They match the
                     * fallbacks in importProperties and the skip conditions in exportProperties,
                     * so a change to one of the three must be made in all of them.
                     */
                    static final Object[] _DEFAULTS = new Object[]{null, ModelConsts.NO_NAME, false, false, false, false, 0};
                    static final long _INTERNAL = 3L;
                    static final BasicMetaReference<GenericView, ?>[] _REFERENCES = null;
                }
            }
        }
    }
}
