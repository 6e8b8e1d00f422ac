package com.intellij.database.dialects.snowflake.model;

import com.intellij.database.model.BaseModel;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicColumniation;
import com.intellij.database.model.basic.BasicDatabase;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicKey;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicModIndex;
import com.intellij.database.model.basic.BasicNamedElement;
import com.intellij.database.model.families.ModFamily;
import com.intellij.util.containers.JBIterable;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class SFlakeImplModel extends BaseModel implements SFlakeModel {

	/**
	 * Model-side wrapper around an SFlakeKey delegate. Reads pass straight through to myDelegate,
	 * and each setter marks the element as modified before writing.
	 */
	static final class Key extends BaseRegularNamedElement<SFlakeKey> implements SFlakeKey {

		@Override
		public @NotNull ObjectKind getKind() {
			return ObjectKind.KEY;
		}

		@Override
		public @NotNull Table getParent() {
			// This cast holds only while the key sits in a family owned by a Table. Any other
			// owner makes this throw ClassCastException.
			return (Table) getParentFamily().owner;
		}

		@Override
		public @NotNull BaseNamingFamily<SFlakeKey, Key> getParentFamily() {
			return (BaseNamingFamily<SFlakeKey, Key>) super.getParentFamily();
		}

		@Override
		public @NotNull BasicElement getDasParent() {
			return getParent();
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
		public @NotNull SFlakeImplModel getModel() {
			// The model comes from the owning table, so a key has no model of its own.
			return getParent().getModel();
		}

		@Override
		public @NotNull JBIterable<? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
			return SFlakeGeneratedModelUtil.getDasChildren((BasicModElement) this, kind);
		}

		@Override
		public @NotNull JBIterable<? extends BasicModElement> getChildren() {
			// A key is a leaf, so it has no children, no families and no family kinds.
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

		public boolean hasChildren() {
			return false;
		}

		@Override
		public @Nullable String getRealName() {
			return SFlakeGeneratedModelUtil.getRealName((BasicNamedElement) this);
		}

		@Override
		public @Nullable String getNaturalName() {
			return SFlakeGeneratedModelUtil.getNaturalName((BasicNamedElement) this);
		}

		@Override
		public @NotNull String identity() {
			// The no-argument identity includes the surrogate flag, which is the same as calling
			// identity(true).
			return identity(true);
		}

		@Override
		public @NotNull Iterable<? extends BasicElement> getPredecessors() {
			return SFlakeGeneratedModelUtil.getPredecessors((BasicColumniation) this);
		}

		@Override
		public @NotNull boolean isElementSurrogate() {
			return SFlakeGeneratedModelUtil.isElementSurrogate(this);
		}

		public @NotNull String calculateDisplayOrder() {
			return SFlakeGeneratedModelUtil.calculateDisplayOrder((BasicKey) this);
		}

		public @NotNull String identity(boolean includingSurrogate) {
			return SFlakeGeneratedModelUtil.identity((BasicElement) this, includingSurrogate);
		}

		public @NotNull String getDisplayName() {
			return SFlakeGeneratedModelUtil.getDisplayName(this);
		}

		@Nullable
		@Override
		public String getUnderlyingIndexName() {
			return SFlakeGeneratedModelUtil.getUnderlyingIndexName(this);
		}

		@Override
		public void setUnderlyingIndexName(@Nullable String underlyingIndexName) {
			SFlakeGeneratedModelUtil.setUnderlyingIndexName(this,underlyingIndexName);
		}

		@Override
		public boolean isDisabled() {
			return SFlakeGeneratedModelUtil.isDisabled(this);
		}

		@Override
		public void setDisabled(boolean disabled) {
			SFlakeGeneratedModelUtil.setDisabled(this,disabled);
		}

		@Override
		public boolean isDeferrable() {
			return SFlakeGeneratedModelUtil.isDeferrable(this);
		}

		@Override
		public void setDeferrable(boolean deferrable) {
			SFlakeGeneratedModelUtil.setDeferrable(this,deferrable);
		}

		@Override
		public boolean isInitiallyDeferred() {
			return SFlakeGeneratedModelUtil.isInitiallyDeferred(this);
		}

		@Override
		public void setInitiallyDeferred(boolean initiallyDeferred) {
			SFlakeGeneratedModelUtil.setInitiallyDeferred(this,initiallyDeferred);
		}

		@Nullable
		@Override
		public BasicDatabase getDatabase() {
			BasicElement parent = this.getParent();
			return parent != null ? parent.getDatabase() : null;
		}

		@Override
		public @Nullable SFlakeSchema getSchema() {
			final SFlakeTable table = getTable();
			return table != null ? table.getSchema() : null;
		}
		@Override
		public boolean isAutoCreated() {
			return SFlakeGeneratedModelUtil.getAutoCreated(this);
		}
		/**
		 * Finder method for children; a key has no child families
		 */
		@Override
		public @Nullable BaseFamily<?, ?> familyOf(@NotNull ObjectKind kind) {
			return null;
		}

		/**
		 * The constructor is private, so keys are created only inside SFlakeImplModel.
		 */
		private Key(@NotNull BaseFamily<SFlakeKey, Key> parentFamily, @Nullable SFlakeKey delegate) {
			super(parentFamily, delegate);
		}

		@Override
		public @NotNull String getName() {
			return myDelegate.getName();
		}

		@Override
		public void setName(@NotNull String name) {
			// Renaming to the current name returns before modifying(true), so a no-op rename never
			// flags the key as changed.
			if (myDelegate.getName().equals(name)) return;
			modifying(true);
			// The old name must be read before the delegate is updated, because handleRename needs
			// the previous name to react to the change.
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
			// The setters below share one pattern. They compare with the current delegate value
			// first, so writing an unchanged value does not mark the model as modified.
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
		public void setComment(@Nullable String comment) {
			if (SFlakeImplModel.eq(myDelegate.getComment(), comment)) return;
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
		public @NotNull List<String> getColNames() {
			return myDelegate.getColNames();
		}

		@Override
		public void setColNames(@Nullable List<String> columnNames) {
			// The early return applies only when both lists are empty. Any non-empty list marks
			// the key as modified even when it holds the same names as the current one.
			if (columnNames.isEmpty() && myDelegate.getColNames().isEmpty()) return;
			modifying(true);
			myDelegate.setColNames(columnNames);
		}

		@Override
		public void setColNames(String... columnNames) {
			// Arrays.asList wraps the varargs array as a fixed-size list view instead of copying
			// it.
			setColNames(Arrays.asList(columnNames));
		}

		@Override
		public boolean isPrimary() {
			return myDelegate.isPrimary();
		}

		@Override
		public void setPrimary(boolean primary) {
			if (myDelegate.isPrimary() == primary) return;
			modifying(true);
			myDelegate.setPrimary(primary);
		}

		@Nullable
		@Override
		public BasicModIndex getUnderlyingIndex() {
			return (BasicModIndex) SFlakeGeneratedModelUtil.getUnderlyingIndex(this);
		}
	}
}
