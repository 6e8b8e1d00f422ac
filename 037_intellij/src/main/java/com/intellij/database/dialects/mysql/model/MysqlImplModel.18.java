package com.intellij.database.dialects.mysql.model;
import com.intellij.database.model.BaseModel;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicDatabase;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicModCheck;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicNamedElement;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.families.ModNamingFamily;
import com.intellij.database.model.families.ModPositioningNamingFamily;
import com.intellij.util.Functions;
import com.intellij.util.containers.JBIterable;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class MysqlImplModel extends BaseModel implements MysqlModel {

    /**
     * Table element of the model: holds five child families (columns, indices, keys, foreign keys,
     * triggers) and forwards stored properties to myDelegate, so setters here only add change
     * tracking.
     */
    static final class Table extends BaseRegularNamedElement<MysqlTable> implements MysqlTable {
        private final BasePositioningNamingFamily<? extends MysqlTableColumn, TableColumn> myColumns =
            new BasePositioningNamingFamily<>(this, ObjectKind.COLUMN, TableColumn::new);
        private final BaseNamingFamily<? extends MysqlIndex, Index> myIndices =
            new BaseNamingFamily<>(this, ObjectKind.INDEX, Index::new);
        private final BaseNamingFamily<? extends MysqlKey, Key> myKeys =
            new BaseNamingFamily<>(this, ObjectKind.KEY, Key::new);
        private final BaseNamingFamily<? extends MysqlForeignKey, ForeignKey> myForeignKeys =
            new BaseNamingFamily<>(this, ObjectKind.FOREIGN_KEY, ForeignKey::new);
        private final BaseNamingFamily<? extends MysqlTrigger, Trigger> myTriggers =
            new BaseNamingFamily<>(this, ObjectKind.TRIGGER, Trigger::new);

        private Table(@NotNull BaseFamily<MysqlTable, Table> parentFamily, @Nullable MysqlTable delegate) {
            super(parentFamily, delegate);
        }

        @NotNull
        @Override
        public Schema getParent() {
            // The owner of a table's parent family is always a Schema; the cast relies on that.
            return (Schema)getParentFamily().owner;
        }

        @NotNull
        @Override
        public BaseNamingFamily<MysqlTable, Table> getParentFamily() {
            // A table always sits in a naming family, so the parent family can be narrowed.
            return (BaseNamingFamily<MysqlTable, Table>)super.getParentFamily();
        }

        @NotNull
        @Override
        public BasicElement getDasParent() {
            return getParent();
        }

        @Override
        public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
            // Properties are exported straight from the delegate, so none of the setters' checks
            // apply here.
            myDelegate.exportProperties(consumer);
        }

        @Override
        public void importProperties(@NotNull Map<String, String> _properties) {
            // Importing writes to the delegate directly without calling modifying(true), so it is
            // not recorded as a change.
            myDelegate.importProperties(_properties);
        }

        @NotNull
        @Override
        public MysqlImplModel getModel() {
            // The model comes from the parent schema, not from a field of the table.
            return getParent().getModel();
        }

        @NotNull
        @Override
        public JBIterable<? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
            return MysqlGeneratedModelUtil.getDasChildren((BasicModElement)this, kind);
        }

        @NotNull
        @Override
        public JBIterable<? extends BasicModElement> getChildren() {
            // Flattens every family into one sequence; an empty family contributes nothing.
            return JBIterable.from(getFamilies()).flatten(Functions.id());
        }

        @NotNull
        @Override
        public List<ObjectKind> getFamilyKinds() {
            // Must list the same kinds, in the same order, as getFamilies and familyOf.
            return Arrays.asList(ObjectKind.COLUMN, ObjectKind.INDEX, ObjectKind.KEY, ObjectKind.FOREIGN_KEY, ObjectKind.TRIGGER);
        }

        @NotNull
        @Override
        public List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
            // The order of this list sets the order in which getChildren yields children: columns
            // first, triggers last.
            return Arrays.asList(myColumns, myIndices, myKeys, myForeignKeys, myTriggers);
        }

        /**
         * True if any one family is non-empty; checks the same five families as getFamilies.
         */
        public boolean hasChildren() {
            return !myColumns.isEmpty() || !myIndices.isEmpty() || !myKeys.isEmpty() || !myForeignKeys.isEmpty() || !myTriggers.isEmpty();
        }

        @Nullable
        @Override
        public String getRealName() {
            return MysqlGeneratedModelUtil.getRealName((BasicNamedElement)this);
        }

        @Nullable
        @Override
        public String getNaturalName() {
            return MysqlGeneratedModelUtil.getNaturalName((BasicNamedElement)this);
        }

        @NotNull
        @Override
        public String identity() {
            // Same as identity(true), so surrogate parts are included by default.
            return identity(true);
        }

        @NotNull
        @Override
        public Iterable<? extends BasicElement> getPredecessors() {
            return MysqlGeneratedModelUtil.getPredecessors((BasicElement)this);
        }

        @Override
        public boolean isElementSurrogate() {
            return MysqlGeneratedModelUtil.isElementSurrogate(this);
        }

        @NotNull
        public String calculateDisplayOrder() {
            return MysqlGeneratedModelUtil.calculateDisplayOrder((BasicElement)this);
        }

        @NotNull
        @Override
        public String identity(boolean includingSurrogate) {
            return MysqlGeneratedModelUtil.identity((BasicElement)this, includingSurrogate);
        }

        @NotNull
        public String getDisplayName() {
            return MysqlGeneratedModelUtil.getDisplayName(this);
        }

        @Override
        public boolean isTemporary() {
            return MysqlGeneratedModelUtil.isTemporary(this);
        }

        @Override
        public void setTemporary(boolean temporary) {
            MysqlGeneratedModelUtil.setTemporary(this, temporary);
        }

        @Override
        public boolean isAutoCreated() {
            return MysqlGeneratedModelUtil.getAutoCreated(this);
        }

        @Override
        public BasicDatabase getDatabase() {
            // getParent is declared non-null, so the null branch only guards the call to
            // getDatabase.
            BasicElement parent = getParent();
            return parent == null ? null : parent.getDatabase();
        }

        @NotNull
        @Override
        public ModNamingFamily<? extends BasicModCheck> getChecks() {
            // Tables here have no check family; the shared empty NullFamily is returned, cast to
            // the raw type to fit the declared generic return.
            return (ModNamingFamily)NullFamily.INSTANCE;
        }

        @NotNull
        @Override
        public ModPositioningNamingFamily<? extends MysqlTableColumn> getColumns() {
            return myColumns;
        }

        @NotNull
        @Override
        public ModNamingFamily<? extends MysqlIndex> getIndices() {
            return myIndices;
        }

        @NotNull
        @Override
        public ModNamingFamily<? extends MysqlKey> getKeys() {
            return myKeys;
        }

        @NotNull
        @Override
        public ModNamingFamily<? extends MysqlForeignKey> getForeignKeys() {
            return myForeignKeys;
        }

        @NotNull
        @Override
        public ModNamingFamily<? extends MysqlTrigger> getTriggers() {
            return myTriggers;
        }

        /**
         * Maps a kind to its child family; returns null for any kind not in getFamilyKinds, such
         * as CHECK, even though getChecks returns a non-null family.
         */
        @Override
        @Nullable
        public BaseFamily<?, ?> familyOf(@NotNull ObjectKind kind) {
            if (kind == ObjectKind.COLUMN) return myColumns;
            if (kind == ObjectKind.INDEX) return myIndices;
            if (kind == ObjectKind.KEY) return myKeys;
            if (kind == ObjectKind.FOREIGN_KEY) return myForeignKeys;
            if (kind == ObjectKind.TRIGGER) return myTriggers;
            return null;
        }

        @NotNull
        @Override
        public ObjectKind getKind() {
            return ObjectKind.TABLE;
        }

        @NotNull
        @Override
        public String getName() {
            return myDelegate.getName();
        }

        @Override
        public void setName(@NotNull String name) {
            // Setting the same name is a no-op, so modifying(true) and the rename handling run
            // only on a real change.
            if (myDelegate.getName().equals(name)) return;
            // modifying(true) is called before the delegate changes, while the old state is still
            // in place.
            modifying(true);
            // The old name is read before myDelegate.setName, because handleRename needs it after
            // the delegate already holds the new name.
            String oldName = getName();
            myDelegate.setName(name);
            MysqlGeneratedModelUtil.handleRename(this, oldName);
        }

        @Override
        public boolean isNameSurrogate() {
            return myDelegate.isNameSurrogate();
        }

        @Override
        public void setNameSurrogate(boolean nameSurrogate) {
            // Each flag setter returns early when the value is unchanged, so modifying(true) is
            // never triggered by a redundant set.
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

        @Nullable
        @Override
        public String getComment() {
            return myDelegate.getComment();
        }

        @Override
        public void setComment(@Nullable String comment) {
            // eq is used rather than equals because both the stored comment and the argument may
            // be null.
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
        public boolean isSystem() {
            return myDelegate.isSystem();
        }

        @Override
        public void setSystem(boolean system) {
            if (myDelegate.isSystem() == system) return;
            modifying(true);
            myDelegate.setSystem(system);
        }

        @Nullable
        @Override
        public String getEngine() {
            return myDelegate.getEngine();
        }

        @Override
        public void setEngine(@Nullable String engine) {
            // Engine may be null, and a change from a value to null still counts as a
            // modification.
            if (eq(myDelegate.getEngine(), engine)) return;
            modifying(true);
            myDelegate.setEngine(engine);
        }

        @Nullable
        @Override
        public String getCollation() {
            return myDelegate.getCollation();
        }

        @Override
        public void setCollation(@Nullable String collation) {
            // Collation follows the same null-aware compare as engine and comment.
            if (eq(myDelegate.getCollation(), collation)) return;
            modifying(true);
            myDelegate.setCollation(collation);
        }
    }

}
