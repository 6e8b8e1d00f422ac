package com.intellij.database.dialects.db2.model;
import com.intellij.database.model.BaseModel;
import com.intellij.database.model.DataType;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.ObjectKind;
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

public final class Db2ImplModel extends BaseModel implements Db2Model {
    /**
     * A schema-level variable that has no children. Its state lives in myDelegate, and every
     * setter changes it only after the value is checked and modifying(true) is called.
     */
    static final class Variable extends BaseRegularNamedElement<Db2Variable> implements Db2Variable {
        @Override
        public @NotNull Schema getParent() { return (Schema)getParentFamily().owner; }
        @Override
        public @NotNull BaseNamingIdentifyingFamily<Db2Variable, Variable> getParentFamily() {
            return (BaseNamingIdentifyingFamily<Db2Variable, Variable>)super.getParentFamily();
        }
        @Override
        public @NotNull BasicElement getDasParent() {
            return getParent();
        }
        @Override
        public void exportProperties(final @NotNull NameValueConsumer<String> consumer) {
            myDelegate.exportProperties(consumer);
        }
        @Override
        public void importProperties(final @NotNull Map<String, String> _properties) {
            myDelegate.importProperties(_properties);
        }
        @Override
        public @NotNull ObjectKind getKind() { return ObjectKind.VARIABLE; }
        @Override
        public @NotNull Db2ImplModel getModel() { return getParent().getModel(); }
        @Override
        public @NotNull JBIterable<@NotNull ? extends BasicModElement> getDasChildren(final @Nullable ObjectKind kind) {
            return Db2GeneratedModelUtil.getDasChildren((BasicModElement)this, kind);
        }
        @Override
        public @NotNull JBIterable<@NotNull ? extends BasicModElement> getChildren() { return JBIterable.empty(); }
        @Override
        public @NotNull List<ObjectKind> getFamilyKinds () { return Collections.emptyList(); }
        @Override
        public @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
            return Collections.emptyList();
        }
        public boolean hasChildren() { return false; }
        @Override
        public @Nullable String getRealName() { return Db2GeneratedModelUtil.getRealName((BasicNamedElement)this); }
        @Override
        public @Nullable String getNaturalName() { return Db2GeneratedModelUtil.getNaturalName((BasicNamedElement)this); }
        @Override
        public @NotNull String identity() {
            // The default identity includes surrogate parts.
            return identity(true);
        }
        @Override
        public @NotNull Iterable<? extends BasicElement> getPredecessors() {
            return Db2GeneratedModelUtil.getPredecessors((BasicElement)this);
        }
        @Override
        public boolean isElementSurrogate() {
            return Db2GeneratedModelUtil.isElementSurrogate(this);
        }
        public @NotNull String calculateDisplayOrder () {
            return Db2GeneratedModelUtil.calculateDisplayOrder((BasicElement)this);
        }
        public @NotNull String identity(boolean includingSurrogate) {
            return Db2GeneratedModelUtil.identity((BasicElement)this, includingSurrogate);
        }
        public @NotNull String getDisplayName() {
            return Db2GeneratedModelUtil.getDisplayName(this);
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
        public boolean isAutoCreated() {
            return Db2GeneratedModelUtil.getAutoCreated(this);
        }
        @Override
        public BasicDatabase getDatabase() {
            BasicElement parent = getParent();
            return parent != null ? parent.getDatabase() : null;
        }
        @Override
        public @Nullable BaseFamily<?, ?> familyOf(@NotNull ObjectKind kind) {
            return null;
        }

        /**
         * The superclass constructor must run first, because registration needs getDatabase(),
         * which is resolved through the parent family.
         */
        private Variable(@NotNull BaseFamily<Db2Variable, Variable> parentFamily, @Nullable Db2Variable delegate) {
            super(parentFamily, delegate);
            // make the element reachable through its object id
            ((Root)getDatabase()).registerIdentifiedElement(getObjectId(), this);
        }
        @Override
        public long getObjectId() {
            return myDelegate.getObjectId();
        }
        /**
         * Keeps the database's id-to-element registry in step with the delegate's id.
         */
        @Override
        public void setObjectId(long objectId) {
            // An unchanged id returns early, so nothing is marked modified and the registry is
            // left alone.
            if (myDelegate.getObjectId() == objectId) return;
            modifying(true);
            Root database = (Root)getDatabase();
            // This must run before the delegate changes, because getObjectId() reads the delegate
            // and would otherwise give the new id.
            database.deregisterIdentifiedElement(getObjectId());
            myDelegate.setObjectId(objectId);
            // Reads the id again after the update, so the element is registered under the new id.
            database.registerIdentifiedElement(getObjectId(), this);
        }
        @Override
        public @NotNull String getName() {
            return myDelegate.getName();
        }
        @Override
        public void setName(final @NotNull String name) {
            // Returns early when the name is unchanged, so an equal name neither marks the element
            // modified nor triggers rename handling.
            if (myDelegate.getName().equals(name)) return;
            modifying(true);
            // The old name is captured before the delegate changes, because handleRename needs
            // both names.
            String oldName = getName();
            myDelegate.setName(name);
            Db2GeneratedModelUtil.handleRename(this, oldName);
        }
        @Override
        public boolean isNameSurrogate() {
            return myDelegate.isNameSurrogate();
        }
        @Override
        public void setNameSurrogate(boolean nameSurrogate) {
            if (myDelegate.isNameSurrogate() == nameSurrogate) return;
            modifying(true);
            myDelegate.setNameSurrogate(nameSurrogate);
        }
        @Override
        public boolean isNameScripted() {
            return myDelegate.isNameScripted();
        }
        @Override
        public void setNameScripted(boolean nameScripted) {
            if (myDelegate.isNameScripted() == nameScripted) return;
            modifying(true);
            myDelegate.setNameScripted(nameScripted);
        }
        @Override
        public boolean isNameQuoted() {
            return myDelegate.isNameQuoted();
        }
        @Override
        public void setNameQuoted(boolean nameQuoted) {
            if (myDelegate.isNameQuoted() == nameQuoted) return;
            modifying(true);
            myDelegate.setNameQuoted(nameQuoted);
        }
        @Override
        public @Nullable String getComment() {
            return myDelegate.getComment();
        }
        @Override
        public void setComment(final @Nullable String comment) {
            // eq is used because both the stored comment and the argument may be null.
            if (eq(myDelegate.getComment(), comment)) return;
            modifying(true);
            myDelegate.setComment(comment);
        }
        @Override
        public boolean isOutdated() {
            return myDelegate.isOutdated();
        }
        @Override
        public void setOutdated(boolean outdated) {
            if (myDelegate.isOutdated() == outdated) return;
            modifying(true);
            myDelegate.setOutdated(outdated);
        }
        @Override
        public @NotNull DataType getDataType() {
            return myDelegate.getDataType();
        }
        @Override
        public void setDataType(final @NotNull DataType dataType) {
            // Data types are compared with equals, so an equal but distinct DataType instance
            // causes no modification.
            if (myDelegate.getDataType().equals(dataType)) return;
            modifying(true);
            myDelegate.setDataType(dataType);
        }
        @Override
        public boolean isReadOnly() {
            return myDelegate.isReadOnly();
        }
        @Override
        public void setReadOnly(boolean readOnly) {
            if (myDelegate.isReadOnly() == readOnly) return;
            modifying(true);
            myDelegate.setReadOnly(readOnly);
        }
        @Override
        public @Nullable String getDefaultExpression() {
            return myDelegate.getDefaultExpression();
        }
        @Override
        public void setDefaultExpression(final @Nullable String defaultExpression) {
            // The default expression is nullable, so eq compares it the same way as the comment.
            if (eq(myDelegate.getDefaultExpression(), defaultExpression)) return;
            modifying(true);
            myDelegate.setDefaultExpression(defaultExpression);
        }
    }
}
