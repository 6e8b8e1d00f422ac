package com.intellij.database.dialects.hsql.model;

import com.intellij.database.model.BaseModel;
import com.intellij.database.model.DataType;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicDatabase;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.families.ModFamily;
import com.intellij.util.containers.JBIterable;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class HsqlImplModel extends BaseModel implements HsqlModel {

  /**
   * A column of a view: an adapter over a delegate HsqlViewColumn, owned by a positioning, naming
   * family whose owner is a View. It has no child families, so child queries return empty and
   * familyOf always returns null.
   */
  static final class ViewColumn extends BaseRegularNamedElement<HsqlViewColumn> implements HsqlViewColumn {
    @Override
    public @NotNull ObjectKind getKind() {
      return ObjectKind.COLUMN;
    }

    private ViewColumn(@NotNull BaseFamily<HsqlViewColumn, ViewColumn> parentFamily, @Nullable HsqlViewColumn delegate) {
      super(parentFamily, delegate);
    }

    @Override
    public @NotNull View getParent() {
      // The cast assumes this column was created in a family owned by a View; any other owner
      // would fail here with ClassCastException.
      @SuppressWarnings("unchecked") View t = (View)this.getParentFamily().owner;
      return t;
    }

    @Override
    public @NotNull BasePositioningNamingFamily<HsqlViewColumn, ViewColumn> getParentFamily() {
      // Narrows the family type; the constructor accepts any BaseFamily, so this relies on view
      // columns being placed only in a positioning, naming family.
      return (BasePositioningNamingFamily<HsqlViewColumn, ViewColumn>)super.getParentFamily();
    }

    @Override
    public @NotNull BasicElement getDasParent() {
      return this.getParent();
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
    public @NotNull HsqlImplModel getModel() {
      return this.getParent().getModel();
    }

    @Override
    public @NotNull JBIterable<? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      return HsqlGeneratedModelUtil.getDasChildren(this, kind);
    }

    @Override
    public @NotNull JBIterable<? extends BasicModElement> getChildren() {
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
      return HsqlGeneratedModelUtil.getRealName(this);
    }

    @Override
    public @Nullable String getNaturalName() {
      return HsqlGeneratedModelUtil.getNaturalName(this);
    }

    @Override
    public @NotNull String identity() {
      // Identity includes the surrogate part by default.
      return identity(true);
    }

    @Override
    public @NotNull Iterable<? extends BasicElement> getPredecessors() {
      return HsqlGeneratedModelUtil.getPredecessors(this);
    }

    @Override
    public boolean isElementSurrogate() {
      return HsqlGeneratedModelUtil.isElementSurrogate(this);
    }

    public @NotNull String calculateDisplayOrder() {
      return HsqlGeneratedModelUtil.calculateDisplayOrder(this);
    }

    public @NotNull String identity(boolean includingSurrogate) {
      return HsqlGeneratedModelUtil.identity(this, includingSurrogate);
    }

    public @NotNull String getDisplayName() {
      return HsqlGeneratedModelUtil.getDisplayName(this);
    }

    @Override
    public @Nullable String getDefaultExpression() {
      return HsqlGeneratedModelUtil.getDefaultExpression(this);
    }

    @Override
    public void setDefaultExpression(@Nullable String defaultExpression) {
      HsqlGeneratedModelUtil.setDefaultExpression(this, defaultExpression);
    }

    @Override
    public boolean isComputed() {
      return HsqlGeneratedModelUtil.isComputed(this);
    }

    @Override
    public void setComputed(boolean computed) {
      HsqlGeneratedModelUtil.setComputed(this, computed);
    }

    @Override
    public boolean isAutoCreated() {
      return HsqlGeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public BasicDatabase getDatabase() {
      BasicElement parent = getParent();
      // getParent is declared not null, so the null branch only guards a broken family link.
      return parent != null ? parent.getDatabase() : null;
    }

    @Override
    public @Nullable HsqlSchema getSchema() {
      HsqlView view = getView();
      return view != null ? view.getSchema() : null;
    }

    @Override
    public @Nullable BaseFamily<?, ?> familyOf(@NotNull ObjectKind kind) {
      return null;
    }

    /**
     * Position is a short, so a view holds at most 32767 columns by position.
     */
    @Override
    public short getPosition() {
      return this.myDelegate.getPosition();
    }

    @Override
    public void setPosition(short position) {
      // Each setter returns early when the value is unchanged, so modifying(true) runs only on a
      // real change; a no-op assignment leaves the element unmarked.
      if (this.myDelegate.getPosition() == position) return;

      // The element is marked as modified before the delegate changes, so the change is recorded
      // even if the delegate write throws.
      this.modifying(true);
      this.myDelegate.setPosition(position);
    }

    @Override
    public @NotNull String getName() {
      return myDelegate.getName();
    }

    @Override
    public void setName(@NotNull String name) {
      // Names compare with equals, so a change of case alone counts as a rename.
      if (this.myDelegate.getName().equals(name)) return;

      this.modifying(true);
      // The old name is read before the delegate is updated; handleRename needs it, and reading it
      // afterwards would return the new name.
      String oldName = getName();
      this.myDelegate.setName(name);
      HsqlGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameSurrogate() {
      return this.myDelegate.isNameSurrogate();
    }

    @Override
    public void setNameSurrogate(boolean nameSurrogate) {
      if (this.myDelegate.isNameSurrogate() == nameSurrogate) return;

      this.modifying(true);
      this.myDelegate.setNameSurrogate(nameSurrogate);
    }

    @Override
    public boolean isNameScripted() {
      return this.myDelegate.isNameScripted();
    }

    @Override
    public void setNameScripted(boolean nameScripted) {
      if (this.myDelegate.isNameScripted() == nameScripted) return;

      this.modifying(true);
      this.myDelegate.setNameScripted(nameScripted);
    }

    @Override
    public boolean isNameQuoted() {
      return this.myDelegate.isNameQuoted();
    }

    @Override
    public void setNameQuoted(boolean nameQuoted) {
      if (this.myDelegate.isNameQuoted() == nameQuoted) return;

      this.modifying(true);
      this.myDelegate.setNameQuoted(nameQuoted);
    }

    @Override
    public @Nullable String getComment() {
      return this.myDelegate.getComment();
    }

    @Override
    public void setComment(@Nullable String comment) {
      // The comment may be null, so comparison goes through eq rather than equals.
      if (eq(this.myDelegate.getComment(), comment)) return;

      this.modifying(true);
      this.myDelegate.setComment(comment);
    }

    @Override
    public boolean isOutdated() {
      return this.myDelegate.isOutdated();
    }

    @Override
    public void setOutdated(boolean outdated) {
      if (this.myDelegate.isOutdated() == outdated) return;

      this.modifying(true);
      this.myDelegate.setOutdated(outdated);
    }

    @Override
    public @NotNull DataType getDataType() {
      return myDelegate.getDataType();
    }

    @Override
    public void setDataType(@NotNull DataType dataType) {
      if (this.myDelegate.getDataType().equals(dataType)) return;

      this.modifying(true);
      this.myDelegate.setDataType(dataType);
    }

    @Override
    public boolean isNotNull() {
      return this.myDelegate.isNotNull();
    }

    @Override
    public void setNotNull(boolean notNull) {
      if (this.myDelegate.isNotNull() == notNull) return;

      this.modifying(true);
      this.myDelegate.setNotNull(notNull);
    }
  }
}
