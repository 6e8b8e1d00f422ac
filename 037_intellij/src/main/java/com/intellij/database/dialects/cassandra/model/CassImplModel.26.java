package com.intellij.database.dialects.cassandra.model;

import com.intellij.database.model.BaseModel;
import com.intellij.database.model.DataType;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicArrangedElement;
import com.intellij.database.model.basic.BasicDatabase;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicNamedElement;
import com.intellij.database.model.families.ModFamily;
import com.intellij.util.containers.JBIterable;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class CassImplModel extends BaseModel implements CassModel {
    /**
     * Wraps a Cassandra user-defined type attribute and exposes it as a model element.
     */
    static final class DefTypeAttribute extends BaseRegularNamedElement<CassDefTypeAttribute> implements CassDefTypeAttribute {
        @NotNull
        @Override
        public ObjectKind getKind() {
            return ObjectKind.OBJECT_ATTRIBUTE;
        }

        private DefTypeAttribute(@NotNull BaseFamily<CassDefTypeAttribute, DefTypeAttribute> family, @Nullable CassDefTypeAttribute delegate) {
            super(family, delegate);
        }

        @NotNull
        @Override
        public DefType getParent() {
            // The owner of the parent family is cast to DefType; an attribute is only ever created
            // inside a DefType's positioning family, so the cast holds for every instance.
            return (DefType) getParentFamily().owner;
        }

        @NotNull
        @Override
        public BaseModel.BasePositioningNamingFamily<CassDefTypeAttribute, DefTypeAttribute>getParentFamily() {
            // The family passed to the constructor is narrowed to a positioning, naming family,
            // which is what gives attributes an ordered position and a name lookup.
            return (BasePositioningNamingFamily<CassDefTypeAttribute, DefTypeAttribute>)super.getParentFamily();
        }

        @Override
        public @NotNull BasicElement getDasParent() {
            return this.getParent();
        }

        @Override
        public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
            // Property export and import go straight to the delegate, so the wrapper adds no
            // properties of its own.
            myDelegate.exportProperties(consumer);
        }

        @Override
        public void importProperties(@NotNull Map<String, String> properties) {
            myDelegate.importProperties(properties);
        }

        @NotNull
        @Override
        public CassImplModel getModel() {
            return this.getParent().getModel();
        }

        @Override
        public @NotNull JBIterable<? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
            return CassGeneratedModelUtil.getDasChildren((BasicModElement) this, kind);
        }

        @NotNull
        @Override
        public JBIterable<? extends BasicModElement> getChildren() {
            // Attributes are leaves: they have no child families, so children, family kinds and
            // families are always empty.
            return JBIterable.empty();
        }

        @Override
        public @NotNull List<ObjectKind> getFamilyKinds() {
            return Collections.<ObjectKind>emptyList();
        }

        @Override
        public @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
            return Collections.<ModFamily<? extends BasicModElement>>emptyList();
        }

        public boolean hasChildren() {
            return false;
        }

        @Nullable
        @Override
        public String getRealName() {
            return CassGeneratedModelUtil.getRealName((BasicNamedElement) this);
        }

        @Nullable
        @Override
        public String getNaturalName() {
            return CassGeneratedModelUtil.getNaturalName((BasicNamedElement) this);
        }

        @NotNull
        @Override
        public String identity() {
            // The default identity protects surrogate names, matching identity(true).
            return identity(true);
        }

        @NotNull
        @Override
        public Iterable<? extends BasicElement> getPredecessors() {
            return CassGeneratedModelUtil.getPredecessors((BasicElement) this);
        }

        @Override
        public @NotNull boolean isElementSurrogate() {
            return CassGeneratedModelUtil.isElementSurrogate(this);
        }

        public @NotNull String calculateDisplayOrder() {
            return CassGeneratedModelUtil.calculateDisplayOrder((BasicArrangedElement) this);
        }

        public @NotNull String identity(boolean protectSurrogate) {
            return CassGeneratedModelUtil.identity((BasicElement) this, protectSurrogate);
        }

        @NotNull
        public String getDisplayName() {
            return CassGeneratedModelUtil.getDisplayName(this);
        }

        @Nullable
        @Override
        public String getComment() {
            return CassGeneratedModelUtil.getComment(this);
        }

        @Override
        public void setComment(@Nullable String comment) {
            CassGeneratedModelUtil.setComment(this, comment);
        }

        @Override
        public boolean isNotNull() {
            return CassGeneratedModelUtil.isNotNull(this);
        }

        @Override
        public void setNotNull(boolean notNull) {
            CassGeneratedModelUtil.setNotNull(this, notNull);
        }

        @Nullable
        @Override
        public String getDefaultExpression() {
            return CassGeneratedModelUtil.getDefaultExpression(this);
        }

        @Override
        public void setDefaultExpression(@Nullable String defaultExpression) {
            CassGeneratedModelUtil.setDefaultExpression(this, defaultExpression);
        }

        @Override
        public boolean isAutoCreated() {
            return CassGeneratedModelUtil.getAutoCreated(this);
        }

        @Override
        public BasicDatabase getDatabase() {
            BasicElement parent = getParent();
            // getParent is declared non-null, so the null branch only guards against a detached
            // element.
            return parent == null ? null : parent.getDatabase();
        }

        @Nullable
        @Override
        public CassSchema getSchema() {
            // The schema is taken from the enclosing user-defined type; an attribute with no type
            // has no schema.
            CassDefType parent = getDefType();
            return parent == null ? null : parent.getSchema();
        }

        @Override
        public @Nullable BaseFamily<?, ?> familyOf(@NotNull ObjectKind kind) {
            // No object kind maps to a child family here, so every lookup returns null.
            return null;
        }

        @Override
        public short getPosition() {
            return this.myDelegate.getPosition();
        }

        @Override
        public void setPosition(short value) {
            // Position is a short; equal values skip the write and leave the modification state
            // untouched.
            if (this.myDelegate.getPosition() == value) return;
            // modifying(true) is called before the delegate is written, so the model is told of
            // the change while the old value is still in place.
            modifying(true);
            this.myDelegate.setPosition(value);
        }

        @NotNull
        @Override
        public String getName() {
            return this.myDelegate.getName();
        }

        @Override
        public void setName(@NotNull String value) {
            // Setters return early when the value is unchanged, so modifying(true) runs only for a
            // real change and an unchanged assignment never marks the model as modified.
            if (this.myDelegate.getName().equals(value)) return;
            modifying(true);
            // The old name must be read before the delegate is updated; handleRename receives it
            // so lookups keyed by the previous name can be updated after the new name is stored.
            String oldName = getName();
            this.myDelegate.setName(value);
            CassGeneratedModelUtil.handleRename(this, oldName);
        }

        @Override
        public boolean isNameSurrogate() {
            return this.myDelegate.isNameSurrogate();
        }

        @Override
        public void setNameSurrogate(boolean value) {
            if (this.myDelegate.isNameSurrogate() == value) return;
            modifying(true);
            this.myDelegate.setNameSurrogate(value);
        }

        @Override
        public boolean isNameScripted() {
            return this.myDelegate.isNameScripted();
        }

        @Override
        public void setNameScripted(boolean value) {
            if (this.myDelegate.isNameScripted() == value) return;
            modifying(true);
            this.myDelegate.setNameScripted(value);
        }

        @Override
        public boolean isNameQuoted() {
            return this.myDelegate.isNameQuoted();
        }

        @Override
        public void setNameQuoted(boolean value) {
            if (this.myDelegate.isNameQuoted() == value) return;
            modifying(true);
            this.myDelegate.setNameQuoted(value);
        }

        @Override
        public boolean isOutdated() {
            return this.myDelegate.isOutdated();
        }

        @Override
        public void setOutdated(boolean value) {
            if (this.myDelegate.isOutdated() == value) return;
            modifying(true);
            this.myDelegate.setOutdated(value);
        }

        @NotNull
        @Override
        public DataType getDataType() {
            return this.myDelegate.getDataType();
        }

        @Override
        public void setDataType(@NotNull DataType value) {
            // DataType is compared with equals rather than identity, so an equal but distinct
            // instance counts as no change.
            if (this.myDelegate.getDataType().equals(value)) return;
            modifying(true);
            this.myDelegate.setDataType(value);
        }
    }
}
