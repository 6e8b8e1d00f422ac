package com.intellij.database.dialects.snowflake.model;

import com.intellij.database.model.BaseModel;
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
import com.intellij.database.model.properties.SourceError;
import com.intellij.util.Functions;
import com.intellij.util.containers.JBIterable;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@SuppressWarnings({
        "ALL", "MethodMayBeStatic"
})
public final class SFlakeImplModel extends BaseModel implements SFlakeModel {

    // A view element inside a schema. Its only child family is columns; indices, keys, foreign
    // keys and checks are always empty families. Scalar state lives in the delegate, and other
    // behavior goes through SFlakeGeneratedModelUtil.
    final static class View extends BaseRegularNamedElement<SFlakeView> implements SFlakeView {
        /**
         * Columns keep both position and name. New entries are built as ViewColumn, owned by this
         * view.
         */
        private final BasePositioningNamingFamily<? extends SFlakeViewColumn, ViewColumn> myColumns = new BasePositioningNamingFamily<>(this, ObjectKind.COLUMN, ViewColumn::new);

        @Override
        @NotNull
        public ObjectKind getKind() {
            return ObjectKind.VIEW;
        }

        private View(final @NotNull BaseFamily<SFlakeView, View> parentFamily, final @Nullable SFlakeView delegate) {
            super(parentFamily, delegate);
        }

        @Override
        @NotNull
        public Schema getParent() {
            // Assumes the family holding this view is owned by a Schema; any other owner makes
            // this cast throw ClassCastException.
            Schema owner = (Schema) getParentFamily().owner;
            return owner;
        }

        @Override
        @NotNull
        public BaseNamingFamily<SFlakeView, View> getParentFamily() {
            BaseNamingFamily<SFlakeView, View> parentFamily = (BaseNamingFamily<SFlakeView, View>) super.getParentFamily();
            return parentFamily;
        }

        @Override
        @NotNull
        public BasicElement getDasParent() {
            BasicElement parent = getParent();
            return parent;
        }

        @Override
        public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
            myDelegate.exportProperties(consumer);
        }

        @Override
        public void importProperties(@NotNull Map<String, String> _properties) {
            myDelegate.importProperties(_properties);
        }

        @Override
        @NotNull
        public SFlakeImplModel getModel() {
            // The model is reached through the parent schema, so it depends on getParent
            // resolving.
            SFlakeImplModel model = getParent().getModel();
            return model;
        }

        @Override
        @NotNull
        public JBIterable<? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
            JBIterable<? extends BasicModElement> dasChildren = SFlakeGeneratedModelUtil.getDasChildren((BasicModElement) this, kind);
            return dasChildren;
        }

        @Override
        @NotNull
        public JBIterable<? extends BasicModElement> getChildren() {
            // Children are the flattened members of getFamilies, so in practice only the columns.
            JBIterable<? extends BasicModElement> iterable = JBIterable.from(getFamilies()).flatten(Functions.id());
            return iterable;
        }

        @Override
        @NotNull
        public List<ObjectKind> getFamilyKinds() {
            // Must stay in step with getFamilies and familyOf: COLUMN is the only kind with a
            // family here.
            List<ObjectKind> list = Collections.singletonList(ObjectKind.COLUMN);
            return list;
        }

        @Override
        @NotNull
        public List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
            List<? extends ModFamily<? extends BasicModElement>> list = Collections.singletonList(myColumns);
            return list;
        }

        public boolean hasChildren() {
            // True exactly when there is at least one column, since columns are the only children.
            return !myColumns.isEmpty();
        }

        @Override
        @Nullable
        public String getRealName() {
            return SFlakeGeneratedModelUtil.getRealName((BasicNamedElement) this);
        }

        @Override
        @Nullable
        public String getNaturalName() {
            return SFlakeGeneratedModelUtil.getNaturalName((BasicNamedElement) this);
        }

        @Override
        @NotNull
        public String identity() {
            // The no-argument identity includes the surrogate part.
            String identity = identity(true);
            return identity;
        }

        @Override
        @NotNull
        public Iterable<? extends BasicElement> getPredecessors() {
            JBIterable<? extends BasicElement> predecessors = SFlakeGeneratedModelUtil.getPredecessors((BasicElement) this);
            return predecessors;
        }

        @Override
        @NotNull
        public boolean isElementSurrogate() {
            return SFlakeGeneratedModelUtil.isElementSurrogate(this);
        }

        @NotNull
        public String calculateDisplayOrder() {
            String order = SFlakeGeneratedModelUtil.calculateDisplayOrder((BasicElement) this);
            return order;
        }

        @NotNull
        public String identity(boolean includingSurrogate) {
            String identity = SFlakeGeneratedModelUtil.identity((BasicElement) this, includingSurrogate);
            return identity;
        }

        @NotNull
        public String getDisplayName() {
            String name = SFlakeGeneratedModelUtil.getDisplayName(this);
            return name;
        }

        @Override
        public boolean isInvalid() {
            return SFlakeGeneratedModelUtil.isInvalid(this);
        }

        @Override
        public void setInvalid(boolean invalid) {
            SFlakeGeneratedModelUtil.setInvalid(this, invalid);
        }

        @Override
        public boolean isObfuscated() {
            return SFlakeGeneratedModelUtil.isObfuscated(this);
        }

        @Override
        public void setObfuscated(boolean obfuscated) {
            SFlakeGeneratedModelUtil.setObfuscated(this, obfuscated);
        }

        @Override
        public boolean isWithDebugInfo() {
            return SFlakeGeneratedModelUtil.isWithDebugInfo(this);
        }

        @Override
        public void setWithDebugInfo(boolean withDebugInfo) {
            SFlakeGeneratedModelUtil.setWithDebugInfo(this, withDebugInfo);
        }

        @Override
        @NotNull
        public List<SourceError> getErrors() {
            List<SourceError> errors = SFlakeGeneratedModelUtil.getErrors(this);
            return errors;
        }

        @Override
        public void setErrors(@NotNull List<SourceError> errors) {
            SFlakeGeneratedModelUtil.setErrors(this, errors);
        }

        public void setErrors(SourceError... errors) {
            // Arrays.asList gives a fixed-size list backed by the varargs array. Calling with no
            // arguments passes an empty list.
            setErrors(Arrays.asList(errors));
        }

        @Override
        public boolean isSystem() {
            return SFlakeGeneratedModelUtil.isSystem(this);
        }

        @Override
        public void setSystem(boolean system) {
            SFlakeGeneratedModelUtil.setSystem(this, system);
        }

        @Override
        public boolean isTemporary() {
            return SFlakeGeneratedModelUtil.isTemporary(this);
        }

        @Override
        public void setTemporary(boolean temporary) {
            SFlakeGeneratedModelUtil.setTemporary(this, temporary);
        }

        @Override
        public boolean isAutoCreated() {
            return SFlakeGeneratedModelUtil.getAutoCreated(this);
        }

        @Override
        public BasicDatabase getDatabase() {
            final BasicElement parent = getParent();
            return parent == null ? null : parent.getDatabase();
        }

        @Override
        @NotNull
        public ModFamily<? extends BasicModIndex> getIndices() {
            // A view has no indices. The shared empty family is raw-cast to fit the declared
            // generic type, and getKeys, getForeignKeys and getChecks do the same.
            NullFamily indices = NullFamily.INSTANCE;
            return (ModFamily) indices;
        }

        @Override
        @NotNull
        public ModNamingFamily<? extends BasicModKey> getKeys() {
            NullFamily keys = NullFamily.INSTANCE;
            return (ModNamingFamily) keys;
        }

        @Override
        @NotNull
        public ModNamingFamily<? extends BasicModForeignKey> getForeignKeys() {
            NullFamily foreignKeys = NullFamily.INSTANCE;
            return (ModNamingFamily) foreignKeys;
        }

        @Override
        @NotNull
        public ModNamingFamily<? extends BasicModCheck> getChecks() {
            NullFamily checks = NullFamily.INSTANCE;
            return (ModNamingFamily) checks;
        }

        @Override
        @NotNull
        public ModPositioningNamingFamily<? extends SFlakeViewColumn> getColumns() {
            BasePositioningNamingFamily<? extends SFlakeViewColumn, ViewColumn> columns = this.myColumns;
            return columns;
        }

        @Override
        @Nullable
        public BaseFamily<?, ?> familyOf(@NotNull ObjectKind kind) {
            // Only COLUMN resolves to a family; every other kind, including INDEX or KEY, gives
            // null even though getIndices and similar return an empty family.
            if (kind == ObjectKind.COLUMN) {return myColumns;}
            return null;
        }

        @Override
        @NotNull
        public String getName() {
            // The name is read straight from the delegate. It is non-null by contract and is
            // compared with equals in setName.
            String name = myDelegate.getName();
            return name;
        }

        @Override
        public void setName(@NotNull String name) {
            // Returning early on an equal name skips both the modification mark and the rename
            // handling, so renaming to the current name changes nothing.
            if (myDelegate.getName().equals(name)) {return;}
            // The model is marked as modifying before the delegate changes, in every setter here,
            // so the change is recorded ahead of the new value.
            modifying(true);
            // The old name must be read before the delegate is updated, because handleRename
            // receives it as the previous name; reading it afterwards would pass the new name
            // twice.
            String oldName = getName();
            myDelegate.setName(name);
            SFlakeGeneratedModelUtil.handleRename(this, oldName);
        }

        @Override
        public boolean isNameSurrogate() {
            return myDelegate.isNameSurrogate();
        }

        @Override
        public void setNameSurrogate(boolean nameSurrogate) {
            // Each flag setter returns early when the value already matches, so repeated calls
            // with the same value never mark the model as modified.
            if (myDelegate.isNameSurrogate() == nameSurrogate) {return;}
            modifying(true);
            myDelegate.setNameSurrogate(nameSurrogate);
        }

        @Override
        public boolean isNameScripted() {
            return myDelegate.isNameScripted();
        }

        @Override
        public void setNameScripted(boolean nameScripted) {
            if (myDelegate.isNameScripted() == nameScripted) {return;}
            modifying(true);
            myDelegate.setNameScripted(nameScripted);
        }

        @Override
        public boolean isNameQuoted() {
            return myDelegate.isNameQuoted();
        }

        @Override
        public void setNameQuoted(boolean nameQuoted) {
            if (myDelegate.isNameQuoted() == nameQuoted) {return;}
            modifying(true);
            myDelegate.setNameQuoted(nameQuoted);
        }

        @Override
        @Nullable
        public String getComment() {
            return myDelegate.getComment();
        }

        @Override
        public void setComment(@Nullable String comment) {
            // eq is used instead of equals because both the stored and the new comment may be
            // null; two nulls count as equal and return early.
            if (eq(myDelegate.getComment(), comment)) {return;}
            modifying(true);
            myDelegate.setComment(comment);
        }

        @Override
        public boolean isOutdated() {
            return myDelegate.isOutdated();
        }

        @Override
        public void setOutdated(boolean outdated) {
            if (myDelegate.isOutdated() == outdated) {return;}
            modifying(true);
            myDelegate.setOutdated(outdated);
        }

        @Override
        public int getSourceTextLength() {
            return myDelegate.getSourceTextLength();
        }

        @Override
        public void setSourceTextLength(int sourceTextLength) {
            // Compared as an int, so setting the same length again is ignored.
            if (myDelegate.getSourceTextLength() == sourceTextLength) {return;}
            modifying(true);
            myDelegate.setSourceTextLength(sourceTextLength);
        }

        @Override
        public boolean isSecure() {
            return myDelegate.isSecure();
        }

        @Override
        public void setSecure(boolean secure) {
            if (myDelegate.isSecure() == secure) {return;}
            modifying(true);
            myDelegate.setSecure(secure);
        }
    }
}
