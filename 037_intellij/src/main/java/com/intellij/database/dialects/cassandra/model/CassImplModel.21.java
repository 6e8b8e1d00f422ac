package com.intellij.database.dialects.cassandra.model;

import com.intellij.database.model.BaseModel;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.TrigEvent;
import com.intellij.database.model.TrigTurn;
import com.intellij.database.model.basic.BasicColumniation;
import com.intellij.database.model.basic.BasicDatabase;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicNamedElement;
import com.intellij.database.model.basic.BasicTrigger;
import com.intellij.database.model.families.ModFamily;
import com.intellij.util.containers.JBIterable;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class CassImplModel extends BaseModel implements CassModel {

    /**
     * Trigger element of a table; wraps a CassTrigger delegate and forwards its properties and naming.
     */
    static final class Trigger extends BaseRegularNamedElement<CassTrigger> implements CassTrigger {
        @Override
        public @NotNull ObjectKind getKind() {
            return ObjectKind.TRIGGER;
        }

        private Trigger(@NotNull BaseFamily<CassTrigger, Trigger> parentFamily,
                        @Nullable CassTrigger delegate) {
            super(parentFamily, delegate);
        }

        @Override
        public @NotNull Table getParent() {
            //noinspection ConstantConditions
            return (Table)getParentFamily().owner;
        }

        @Override
        public @NotNull BaseNamingFamily<CassTrigger, Trigger> getParentFamily() {
            return (BaseNamingFamily)super.getParentFamily();
        }

        @Override
        public @NotNull BasicElement getDasParent() {
            return getParent();
        }

        /**
         * Property import and export go straight to the delegate and skip modifying(true).
         * Importing properties therefore does not mark the element as modified, unlike the
         * individual setters.
         */
        @Override
        public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
            myDelegate.exportProperties(consumer);
        }

        @Override
        public void importProperties(@NotNull Map<String, String> _properties) {
            myDelegate.importProperties(_properties);
        }

        @Override
        public @NotNull CassImplModel getModel() {
            @SuppressWarnings("ConstantConditions")
            var model = getParent().getModel();
            return model;
        }

        @Override
        public @NotNull JBIterable<? extends @NotNull BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
            return CassGeneratedModelUtil.getDasChildren((BasicModElement)this, kind);
        }

        /**
         * A trigger is a leaf: it has no child families, and familyOf returns null for every kind.
         */
        @Override
        public @NotNull JBIterable<? extends @NotNull BasicModElement> getChildren() {
            return JBIterable.empty();
        }

        @Override
        public @NotNull List<ObjectKind> getFamilyKinds() {
            return Collections.emptyList();
        }

        @Override
        public @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
            return Collections.emptyList();
        }

        /**
         * This must stay consistent with getChildren and getFamilies, which are always empty.
         */
        public boolean hasChildren() {
            return false;
        }

        @Override
        public @Nullable String getRealName() {
            return CassGeneratedModelUtil.getRealName((BasicNamedElement)this);
        }

        @Override
        public @Nullable String getNaturalName() {
            return CassGeneratedModelUtil.getNaturalName((BasicNamedElement)this);
        }

        @Override
        public @NotNull String identity() {
            return identity(true);
        }

        @Override
        public @NotNull Iterable<? extends @NotNull BasicElement> getPredecessors() {
            return CassGeneratedModelUtil.getPredecessors((BasicColumniation)this);
        }

        @Override
        public @NotNull boolean isElementSurrogate() {
            return CassGeneratedModelUtil.isElementSurrogate(this);
        }

        @NotNull
        public String calculateDisplayOrder() {
            return CassGeneratedModelUtil.calculateDisplayOrder((BasicTrigger)this);
        }

        @NotNull
        public String identity(boolean includingSurrogate) {
            return CassGeneratedModelUtil.identity((BasicElement)this, includingSurrogate);
        }

        @NotNull
        public String getDisplayName() {
            return CassGeneratedModelUtil.getDisplayName(this);
        }

        @Override
        public @Nullable String getComment() {
            return CassGeneratedModelUtil.getComment(this);
        }

        @Override
        public void setComment(@Nullable String comment) {
            CassGeneratedModelUtil.setComment(this, comment);
        }

        @Override
        public boolean isDisabled() {
            return CassGeneratedModelUtil.isDisabled(this);
        }

        @Override
        public void setDisabled(boolean disabled) {
            CassGeneratedModelUtil.setDisabled(this, disabled);
        }

        @Override
        public @NotNull List<String> getColNames() {
            return CassGeneratedModelUtil.getColNames(this);
        }

        @Override
        public void setColNames(@NotNull List<String> colNames) {
            CassGeneratedModelUtil.setColNames(this, colNames);
        }

        /**
         * This varargs form wraps its arguments in a fixed-size list backed by the array and then
         * goes through the List overload.
         */
        public void setColNames(String... colNames) {
            setColNames(Arrays.asList(colNames));
        }

        /**
         * Triggers here carry no events and no turn. The getters return empty or null, and the
         * matching setters drop what they are given.
         */
        @Override
        public @NotNull Set<TrigEvent> getEvents() {
            return Collections.emptySet();
        }

        @Override
        public void setEvents(@NotNull Set<TrigEvent> events) {
        }

        @Override
        public @Nullable TrigTurn getTurn() {
            return null;
        }

        @Override
        public void setTurn(@Nullable TrigTurn turn) {
        }

        @Override
        public @Nullable String getCondition() {
            return CassGeneratedModelUtil.getCondition((BasicTrigger)this);
        }

        @Override
        public void setCondition(@Nullable String condition) {
            CassGeneratedModelUtil.setCondition(this, condition);
        }

        @Override
        public boolean isAutoCreated() {
            return CassGeneratedModelUtil.getAutoCreated(this);
        }

        /**
         * getParent() is declared not null, so the null branch only guards against a family with
         * no owner.
         */
        @Override
        public BasicDatabase getDatabase() {
            BasicElement parent = getParent();
            return parent != null ? parent.getDatabase() : null;
        }

        /**
         * The schema comes from getTable(), not getParent(). It is null when no table is found.
         */
        @Override
        public @Nullable CassSchema getSchema() {
            CassTable t = getTable();
            return t != null ? t.getSchema() : null;
        }

        @Override
        public @Nullable BaseFamily<?, ?> familyOf(@NotNull ObjectKind kind) {
            return null;
        }

        @Override
        public @NotNull String getName() {
            return myDelegate.getName();
        }

        /**
         * Returns before modifying(true) when the name is unchanged, so setting the same name
         * marks nothing as modified and skips the rename handling.
         */
        @Override
        public void setName(@NotNull String name) {
            if (myDelegate.getName().equals(name)) return;
            // modifying(true) runs before the delegate is changed, so the change is announced
            // first; keep this order when adding new setters.
            modifying(true);
            // oldName is read before the delegate changes; after setName it would already hold the
            // new value and handleRename would get the wrong old name.
            String oldName = getName();
            myDelegate.setName(name);
            CassGeneratedModelUtil.handleRename(this, oldName);
        }

        @Override
        public boolean isNameSurrogate() {
            return myDelegate.isNameSurrogate();
        }

        /**
         * Same order as setName: the equality check, then modifying(true), then the write to the
         * delegate. An unchanged flag does nothing.
         */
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
        public @Nullable String getClassName() {
            return myDelegate.getClassName();
        }

        /**
         * className may be null, so the comparison goes through CassImplModel.eq rather than
         * equals on the old value.
         */
        @Override
        public void setClassName(@Nullable String className) {
            if (CassImplModel.eq(myDelegate.getClassName(), className)) return;
            modifying(true);
            myDelegate.setClassName(className);
        }
    }
}
