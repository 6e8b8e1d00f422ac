package com.intellij.database.dialects.db2.model;

import com.intellij.database.Dbms;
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
import com.intellij.database.model.families.ModNamingIdentifyingFamily;
import com.intellij.database.model.families.ModPositioningNamingFamily;
import com.intellij.database.model.meta.BasicMetaModel;
import com.intellij.database.model.meta.BasicMetaObject;
import com.intellij.database.model.meta.BasicMetaProperty;
import com.intellij.database.model.meta.BasicMetaReference;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.database.model.properties.SourceError;
import com.intellij.openapi.util.text.StringUtil;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class Db2ImplModel extends BaseModel implements Db2Model {
    public static final BasicMetaModel META;

    static final class LightRoot extends LightBaseRoot implements Db2Root {
        static final class LightSchema extends LightBaseRegularNamedElement implements Db2Schema {
            static final class LightIndexExtension extends LightBaseRegularNamedElement implements Db2IndexExtension {
                static final class LightIndexExtensionArgument extends LightBaseRegularNamedElement implements Db2IndexExtensionArgument {

                    /**
                     * One entry per property, kept in the same order as _DEFAULTS below: entry i
                     * of _DEFAULTS is the default for entry i here. Adding, removing or reordering
                     * a property means changing both arrays together.
                     */
                    static final BasicMetaProperty<?>[] _PROPERTIES = {
                        DATA_TYPE,
                        NAME,
                        NAME_QUOTED,
                        NAME_SCRIPTED,
                        NAME_SURROGATE,
                        OUTDATED,
                        POSITION,
                    };

                    /**
                     * Default values by index, matching _PROPERTIES: DATA_TYPE gets NO_DATA_TYPE,
                     * NAME gets NO_NAME, the four flags get false, and POSITION gets (short)0. The
                     * cast keeps the boxed type a Short, the same type myPosition holds.
                     */
                    static final Object[] _DEFAULTS = {
                        ModelConsts.NO_DATA_TYPE,
                        ModelConsts.NO_NAME,
                        false,
                        false,
                        false,
                        false,
                        (short)0,
                    };

                    static final long _INTERNAL = 0x03;

                    /**
                     * A null array means this element declares no references. It is passed to the
                     * meta object below unchanged.
                     */
                    static final BasicMetaReference<Db2IndexExtensionArgument, ?>[] _REFERENCES = null;

                    @NotNull
                    public ObjectKind getKind() {
                        return ObjectKind.ARGUMENT;
                    }

                    /**
                     * The light element is not linked into a tree. Parent, parent family, database
                     * and schema all return null, so callers must handle null.
                     */
                    public @Nullable IndexExtension getParent() {
                        return null;
                    }

                    public @Nullable ModPositioningNamingFamily<Db2IndexExtensionArgument> getParentFamily() {
                        return null;
                    }

                    public BasicDatabase getDatabase() {
                        return null;
                    }

                    public Db2Schema getSchema() {
                        return null;
                    }

                    /**
                     * A leaf element has no child kinds or families. This agrees with
                     * hasChildren() returning false.
                     */
                    @Override
                    public @NotNull List<ObjectKind> getFamilyKinds() {
                        return Collections.emptyList();
                    }

                    @Override
                    public @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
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

                    @Override
                    public @NotNull String identity() {
                        // The no-argument form always includes the surrogate part of the identity.
                        return identity(true);
                    }

                    @Override
                    public @NotNull Iterable<? extends BasicElement> getPredecessors() {
                        return Db2GeneratedModelUtil.getPredecessors((BasicElement) this);
                    }

                    @Override
                    public @NotNull boolean isElementSurrogate() {
                        return Db2GeneratedModelUtil.isElementSurrogate(this);
                    }

                    @Override
                    public @Nullable String getComment() {
                        return Db2GeneratedModelUtil.getComment(this);
                    }

                    @Override
                    public void setComment(@Nullable String comment) {
                        Db2GeneratedModelUtil.setComment(this, comment);
                    }

                    @Override
                    public boolean isNotNull() {
                        return Db2GeneratedModelUtil.isNotNull(this);
                    }

                    @Override
                    public void setNotNull(boolean notNull) {
                        Db2GeneratedModelUtil.setNotNull(this, notNull);
                    }

                    @Override
                    public @Nullable String getDefaultExpression() {
                        return Db2GeneratedModelUtil.getDefaultExpression(this);
                    }

                    @Override
                    public void setDefaultExpression(@Nullable String defaultExpression) {
                        Db2GeneratedModelUtil.setDefaultExpression(this, defaultExpression);
                    }

                    @Override
                    public boolean isAutoCreated() {
                        return Db2GeneratedModelUtil.getAutoCreated(this);
                    }

                    private short myPosition = 0;

                    @Override
                    public short getPosition() {
                        return myPosition;
                    }

                    @Override
                    public void setPosition(short position) {
                        myPosition = position;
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

                    public @NotNull String calculateDisplayOrder() {
                        return Db2GeneratedModelUtil.calculateDisplayOrder((BasicArrangedElement) this);
                    }

                    public @NotNull String identity(boolean includingSurrogate) {
                        return Db2GeneratedModelUtil.identity((BasicElement) this, includingSurrogate);
                    }

                    public boolean hasChildren() {
                        return false;
                    }

                    public @NotNull String getDisplayName() {
                        return Db2GeneratedModelUtil.getDisplayName(this);
                    }

                    /**
                     * Writes only values that differ from the defaults in _DEFAULTS.
                     * importProperties treats a missing key as that same default, so an export
                     * followed by an import gives back the same state. The key strings must match
                     * the ones importProperties reads.
                     */
                    @Override
                    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
                        if (myPosition != 0)
                            consumer.accept("Position", PropertyConverter.export(myPosition));
                        String name = getName();
                        if (name != null && !Db2ImplModel.eq(name, ModelConsts.NO_NAME))
                            consumer.accept("Name", PropertyConverter.export(name));
                        boolean nameSurrogate_ = isNameSurrogate();
                        if (nameSurrogate_)
                            consumer.accept("NameSurrogate", PropertyConverter.export(nameSurrogate_));
                        boolean nameScripted_ = isNameScripted();
                        if (nameScripted_)
                            consumer.accept("NameScripted", PropertyConverter.export(nameScripted_));
                        boolean nameQuoted_ = isNameQuoted();
                        if (nameQuoted_)
                            consumer.accept("NameQuoted", PropertyConverter.export(nameQuoted_));
                        boolean outdated_ = isOutdated();
                        if (outdated_)
                            consumer.accept("Outdated", PropertyConverter.export(outdated_));
                        DataType dataType = myDataType;
                        // The null check is kept even though the field is @NotNull.
                        if (dataType != null && !Db2ImplModel.eq(dataType, ModelConsts.NO_DATA_TYPE))
                            consumer.accept("DataType", PropertyConverter.export(dataType));
                    }

                    /**
                     * Every property is set, not just the keys that are present. A missing key
                     * resets that property to its default, so a partial map clears the values it
                     * leaves out instead of merging with them.
                     */
                    @Override
                    public void importProperties(@NotNull Map<String, String> _properties) {
                        String position = _properties.get("Position");
                        String name = _properties.get("Name");
                        String nameSurrogate = _properties.get("NameSurrogate");
                        String nameScripted = _properties.get("NameScripted");
                        String nameQuoted = _properties.get("NameQuoted");
                        String outdated = _properties.get("Outdated");
                        String dataType = _properties.get("DataType");
                        // Each fallback must equal the default that exportProperties compares
                        // against. Otherwise a value that was skipped on export would come back
                        // different after import.
                        setPosition(position != null ? PropertyConverter.importShort(position) : (short)0);
                        setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
                        setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
                        setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
                        setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
                        setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
                        setDataType(dataType != null ? PropertyConverter.importDataType(dataType) : ModelConsts.NO_DATA_TYPE);
                    }

                    /**
                     * Built during static initialisation, in textual order. The arrays it reads
                     * are declared above it. Moving this field above _PROPERTIES, _DEFAULTS or
                     * _REFERENCES would hand null or unfilled arrays to the constructor. The final
                     * null means no child meta objects.
                     */
                    static BasicMetaObject<Db2IndexExtensionArgument> META = new BasicMetaObject(ObjectKind.ARGUMENT, Db2IndexExtensionArgument.class, LightIndexExtensionArgument::new, (BasicMetaProperty[]) _PROPERTIES, (BasicMetaReference[]) _REFERENCES, _DEFAULTS, _INTERNAL, (BasicMetaObject[]) null);

                    @Override
                    public @NotNull BasicMetaObject<Db2IndexExtensionArgument> getMetaObject() {
                        return META;
                    }
                }

                @Override
                public @NotNull ModNamingIdentifyingFamily<Db2IndexSearchMethod> getIndexSearchMethods() {
                    // Index extensions hold no search-method family here. A shared empty family is
                    // returned, so the @NotNull contract holds. The raw cast is needed because the
                    // shared instance is not typed for Db2IndexSearchMethod.
                    return (ModNamingIdentifyingFamily) NullFamily.INSTANCE;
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

                @Override
                public @NotNull String identity() {
                    return identity(true);
                }

                @Override
                public @NotNull Iterable<? extends BasicElement> getPredecessors() {
                    return Db2GeneratedModelUtil.getPredecessors((BasicElement) this);
                }

                @Override
                public @NotNull boolean isElementSurrogate() {
                    return Db2GeneratedModelUtil.isElementSurrogate(this);
                }

                public @NotNull String calculateDisplayOrder() {
                    return Db2GeneratedModelUtil.calculateDisplayOrder((BasicElement) this);
                }

                public @NotNull String identity(boolean includingSurrogate) {
                    return Db2GeneratedModelUtil.identity((BasicElement) this, includingSurrogate);
                }

                public @NotNull String getDisplayName() {
                    return Db2GeneratedModelUtil.getDisplayName(this);
                }

                @Override
                public boolean isInvalid() {
                    return Db2GeneratedModelUtil.isInvalid(this);
                }

                @Override
                public void setInvalid(boolean invalid) {
                    Db2GeneratedModelUtil.setInvalid(this, invalid);
                }

                @Override
                public boolean isObfuscated() {
                    return Db2GeneratedModelUtil.isObfuscated(this);
                }

                @Override
                public void setObfuscated(boolean obfuscated) {
                    Db2GeneratedModelUtil.setObfuscated(this, obfuscated);
                }

                @Override
                public boolean isWithDebugInfo() {
                    return Db2GeneratedModelUtil.isWithDebugInfo(this);
                }

                @Override
                public void setWithDebugInfo(boolean withDebugInfo) {
                    Db2GeneratedModelUtil.setWithDebugInfo(this, withDebugInfo);
                }

                @Override
                public @NotNull List<SourceError> getErrors() {
                    return Db2GeneratedModelUtil.getErrors(this);
                }

                @Override
                public void setErrors(@NotNull List<SourceError> errors) {
                    Db2GeneratedModelUtil.setErrors(this, errors);
                }

                /**
                 * Arrays.asList gives a fixed-size list backed by the varargs array. That list is
                 * then passed to the List overload above.
                 */
                public void setErrors(SourceError ... errors) {
                    setErrors(Arrays.asList(errors));
                }

                @Override
                public boolean isAutoCreated() {
                    return Db2GeneratedModelUtil.getAutoCreated(this);
                }

                @Nullable
                private String myComment = null;

                @Override
                public @Nullable String getComment() {
                    return myComment;
                }

                /**
                 * StringUtil.nullize stores an empty comment as null. A comment of "" therefore
                 * reads back as null and is never exported.
                 */
                @Override
                public void setComment(@Nullable String comment) {
                    myComment = StringUtil.nullize(comment);
                }

                private int mySourceTextLength = 0;

                @Override
                public int getSourceTextLength() {
                    return mySourceTextLength;
                }

                @Override
                public void setSourceTextLength(int sourceTextLength) {
                    mySourceTextLength = sourceTextLength;
                }

                public boolean hasChildren() {
                    return false;
                }

                /**
                 * Properties equal to their defaults are omitted: NO_NAME, false flags, a null
                 * comment and a source text length of 0. Unlike the argument's export, there is no
                 * Position or DataType key here.
                 */
                @Override
                public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
                    String name = getName();
                    if (name != null && !Db2ImplModel.eq(name, ModelConsts.NO_NAME))
                        consumer.accept("Name", PropertyConverter.export(name));
                    boolean nameSurrogate_ = isNameSurrogate();
                    if (nameSurrogate_)
                        consumer.accept("NameSurrogate", PropertyConverter.export(nameSurrogate_));
                    boolean nameScripted_ = isNameScripted();
                    if (nameScripted_)
                        consumer.accept("NameScripted", PropertyConverter.export(nameScripted_));
                    boolean nameQuoted_ = isNameQuoted();
                    if (nameQuoted_)
                        consumer.accept("NameQuoted", PropertyConverter.export(nameQuoted_));
                    String comment = myComment;
                    if (comment != null)
                        consumer.accept("Comment", PropertyConverter.export(comment));
                    boolean outdated_ = isOutdated();
                    if (outdated_)
                        consumer.accept("Outdated", PropertyConverter.export(outdated_));
                    int sourceTextLength = mySourceTextLength;
                    if (sourceTextLength != 0)
                        consumer.accept("SourceTextLength", PropertyConverter.export(sourceTextLength));
                }

                /**
                 * Missing keys fall back to the defaults in _DEFAULTS. The Comment value passes
                 * through setComment, so an empty string imported here becomes null.
                 */
                @Override
                public void importProperties(@NotNull Map<String, String> _properties) {
                    String name = _properties.get("Name");
                    String nameSurrogate = _properties.get("NameSurrogate");
                    String nameScripted = _properties.get("NameScripted");
                    String nameQuoted = _properties.get("NameQuoted");
                    String comment = _properties.get("Comment");
                    String outdated = _properties.get("Outdated");
                    String sourceTextLength = _properties.get("SourceTextLength");
                    setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
                    setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
                    setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
                    setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
                    setComment(comment != null ? PropertyConverter.importString(comment) : null);
                    setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
                    // importInt is given the raw string. What it does with non-numeric text
                    // depends on PropertyConverter.
                    setSourceTextLength(sourceTextLength != null ? PropertyConverter.importInt(sourceTextLength) : 0);
                }

                /**
                 * Same parallel layout as the argument's arrays: COMMENT goes with null, NAME with
                 * NO_NAME, the four flags with false, and SOURCE_TEXT_LENGTH with 0. The
                 * properties are listed alphabetically by constant name, and the defaults follow
                 * that order.
                 */
                static final BasicMetaProperty<?>[] _PROPERTIES = {
                    LightIndexExtension.COMMENT,
                    LightIndexExtension.NAME,
                    LightIndexExtension.NAME_QUOTED,
                    LightIndexExtension.NAME_SCRIPTED,
                    LightIndexExtension.NAME_SURROGATE,
                    LightIndexExtension.OUTDATED,
                    LightIndexExtension.SOURCE_TEXT_LENGTH,
                };

                /**
                 * The 0 here is an int, matching the type of mySourceTextLength.
                 */
                static final Object[] _DEFAULTS = {
                    null,
                    ModelConsts.NO_NAME,
                    false,
                    false,
                    false,
                    false,
                    0,
                };

                static final long _INTERNAL = 0x03;

                static final BasicMetaReference<Db2IndexExtension, ?>[] _REFERENCES = null;
            }

            @Nullable
            private String myComment = null;

            /**
             * One default per schema property, in that property list's order. The position of each
             * value, not its type, decides which property it belongs to.
             */
            static final Object[] _DEFAULTS = {
                null,
                false,
                null,
                0,
                ModelConsts.NO_NAME,
                false,
                false,
                false,
                false,
                false,
            };

            static final BasicMetaReference<Db2Schema, ?>[] _REFERENCES = null;
        }

        /**
         * Root properties and their defaults at matching indexes: DBMS gets DB2_LUW, OUTDATED gets
         * false, and SERVER_VERSION gets null.
         */
        static final BasicMetaProperty<?>[] _PROPERTIES = {
            DBMS,
            OUTDATED,
            SERVER_VERSION,
        };

        static final Object[] _DEFAULTS = {
            Dbms.DB2_LUW,
            false,
            null,
        };

        static final BasicMetaReference<Db2Root, ?>[] _REFERENCES = null;
    }

    static {
        // The model-wide metadata is built once when this class is initialised. Its Dbms is
        // DB2_LUW, the same value as the root's DBMS default.
        META = new BasicMetaModel(Dbms.DB2_LUW, LightRoot.META, Db2Model.class);
    }
}
