package com.intellij.database.dialects.vertica.model;
import com.intellij.database.model.BaseModel;
import com.intellij.database.model.DataType;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicArrangedElement;
import com.intellij.database.model.basic.BasicDatabase;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicNamedElement;
import com.intellij.database.model.basic.BasicSchema;
import com.intellij.database.model.families.ModFamily;
import com.intellij.util.containers.JBIterable;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class VertImplModel extends BaseModel implements VertModel {

  /**
   * This is a column of a Vertica projection. It is a leaf element: it has no children, no
   * families, and familyOf returns null for every kind. Its own properties are read from and
   * written to the delegate.
   */
  static final class ProjectionColumn extends BaseRegularNamedElement<VertProjectionColumn> implements VertProjectionColumn {
    @Override
    public @NotNull ObjectKind getKind() {
      return ObjectKind.COLUMN;
    }

    private ProjectionColumn(@NotNull BaseFamily<VertProjectionColumn, ProjectionColumn> parentFamily, @Nullable VertProjectionColumn delegate) {
      super(parentFamily, delegate);
    }

    @Override
    public @NotNull Projection getParent() {
      // The parent is the owner of the family holding this column, cast to Projection. Every
      // column must therefore live in a family owned by a Projection.
      return (Projection)this.getParentFamily().owner;
    }

    @Override
    public @NotNull BasePositioningNamingFamily<VertProjectionColumn, ProjectionColumn> getParentFamily() {
      // The family is always the positioning, naming kind, which is why a column has a position as
      // well as a name.
      return (BasePositioningNamingFamily)super.getParentFamily();
    }

    @Override
    public @NotNull BasicElement getDasParent() {
      return getParent();
    }

    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      ((VertProjectionColumn)this.myDelegate).exportProperties(consumer);
    }

    @Override
    public void importProperties(@NotNull Map<String, String> _properties) {
      ((VertProjectionColumn)this.myDelegate).importProperties(_properties);
    }

    @Override
    public @NotNull VertImplModel getModel() {
      return this.getParent().getModel();
    }

    @Override
    public @NotNull JBIterable<? extends @NotNull BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      return (JBIterable)VertGeneratedModelUtil.getDasChildren((BasicModElement)this, kind);
    }

    @Override
    public @NotNull JBIterable<? extends @NotNull BasicModElement> getChildren() {
      return JBIterable.empty();
    }

    public boolean hasChildren() {
      return false;
    }

    @Override
    public @NotNull List<ObjectKind> getFamilyKinds() {
      return Collections.emptyList();
    }

    @Override
    public @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      return Collections.emptyList();
    }

    @Override
    public @Nullable String getRealName() {
      return VertGeneratedModelUtil.getRealName((BasicNamedElement)this);
    }

    @Override
    public @Nullable String getNaturalName() {
      return VertGeneratedModelUtil.getNaturalName((BasicNamedElement)this);
    }

    @Override
    public @NotNull String identity() {
      // The no-argument identity includes the surrogate part; use identity(false) to leave it out.
      return this.identity(true);
    }

    @Override
    public @NotNull Iterable<? extends BasicElement> getPredecessors() {
      return VertGeneratedModelUtil.getPredecessors((BasicElement)this);
    }

    @Override
    public boolean isElementSurrogate() {
      return VertGeneratedModelUtil.isElementSurrogate(this);
    }

    public @NotNull String calculateDisplayOrder() {
      return VertGeneratedModelUtil.calculateDisplayOrder((BasicArrangedElement)this);
    }

    public @NotNull String identity(boolean includingSurrogate) {
      return VertGeneratedModelUtil.identity((BasicElement)this, includingSurrogate);
    }

    public @NotNull String getDisplayName() {
      return VertGeneratedModelUtil.getDisplayName(this);
    }

    @Override
    public boolean isNotNull() {
      return VertGeneratedModelUtil.isNotNull(this);
    }

    @Override
    public void setNotNull(boolean notNull) {
      VertGeneratedModelUtil.setNotNull(this, notNull);
    }

    @Override
    public @Nullable String getDefaultExpression() {
      return VertGeneratedModelUtil.getDefaultExpression(this);
    }

    @Override
    public void setDefaultExpression(@Nullable String defaultExpression) {
      VertGeneratedModelUtil.setDefaultExpression(this, defaultExpression);
    }

    @Override
    public boolean isAutoCreated() {
      return VertGeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public BasicDatabase getDatabase() {
      BasicElement parent = this.getParent();
      // getParent is declared not null, but a missing parent is still tolerated here and yields a
      // null database.
      return parent != null ? parent.getDatabase() : null;
    }

    @Override
    public @Nullable VertSchema getSchema_2() {
      // The schema is reached through the owning projection. Without a projection the result is
      // null rather than an exception.
      VertProjection projection = this.getProjection();
      return projection != null ? projection.getSchema_2() : null;
    }

    @Override
    public @Nullable BaseFamily<?, ?> familyOf(@NotNull ObjectKind kind) {
      return null;
    }

    @Override
    public short getPosition() {
      return ((VertProjectionColumn)this.myDelegate).getPosition();
    }

    @Override
    public void setPosition(short position) {
      // Setters call modifying(true) only when the value really changes, so assigning the current
      // value leaves the element unmodified. The same check-then-mark pattern repeats for every
      // property below.
      if (((VertProjectionColumn)this.myDelegate).getPosition() != position) {
        this.modifying(true);
        ((VertProjectionColumn)this.myDelegate).setPosition(position);
      }
    }

    @Override
    public @NotNull String getName() {
      return ((VertProjectionColumn)this.myDelegate).getName();
    }

    @Override
    public void setName(@NotNull String name) {
      // The new name is compared with equals directly, since both the stored name and the argument
      // are declared not null.
      if (!((VertProjectionColumn)this.myDelegate).getName().equals(name)) {
        this.modifying(true);
        // The old name is read before the delegate is renamed so that handleRename receives the
        // previous name; reading it afterwards would pass the new one.
        String oldName = this.getName();
        ((VertProjectionColumn)this.myDelegate).setName(name);
        VertGeneratedModelUtil.handleRename(this, oldName);
      }
    }

    @Override
    public boolean isNameSurrogate() {
      return ((VertProjectionColumn)this.myDelegate).isNameSurrogate();
    }

    @Override
    public void setNameSurrogate(boolean nameSurrogate) {
      if (((VertProjectionColumn)this.myDelegate).isNameSurrogate() != nameSurrogate) {
        this.modifying(true);
        ((VertProjectionColumn)this.myDelegate).setNameSurrogate(nameSurrogate);
      }
    }

    @Override
    public boolean isNameScripted() {
      return ((VertProjectionColumn)this.myDelegate).isNameScripted();
    }

    @Override
    public void setNameScripted(boolean nameScripted) {
      if (((VertProjectionColumn)this.myDelegate).isNameScripted() != nameScripted) {
        this.modifying(true);
        ((VertProjectionColumn)this.myDelegate).setNameScripted(nameScripted);
      }
    }

    @Override
    public boolean isNameQuoted() {
      return ((VertProjectionColumn)this.myDelegate).isNameQuoted();
    }

    @Override
    public void setNameQuoted(boolean nameQuoted) {
      if (((VertProjectionColumn)this.myDelegate).isNameQuoted() != nameQuoted) {
        this.modifying(true);
        ((VertProjectionColumn)this.myDelegate).setNameQuoted(nameQuoted);
      }
    }

    @Override
    public @Nullable String getComment() {
      return ((VertProjectionColumn)this.myDelegate).getComment();
    }

    @Override
    public void setComment(@Nullable String comment) {
      // The comment is nullable on both sides, so the comparison goes through eq instead of
      // calling equals on the stored value.
      if (!VertImplModel.eq(((VertProjectionColumn)this.myDelegate).getComment(), comment)) {
        this.modifying(true);
        ((VertProjectionColumn)this.myDelegate).setComment(comment);
      }
    }

    @Override
    public boolean isOutdated() {
      return ((VertProjectionColumn)this.myDelegate).isOutdated();
    }

    @Override
    public void setOutdated(boolean outdated) {
      if (((VertProjectionColumn)this.myDelegate).isOutdated() != outdated) {
        this.modifying(true);
        ((VertProjectionColumn)this.myDelegate).setOutdated(outdated);
      }
    }

    @Override
    public @NotNull DataType getDataType() {
      return ((VertProjectionColumn)this.myDelegate).getDataType();
    }

    @Override
    public void setDataType(@NotNull DataType dataType) {
      if (!((VertProjectionColumn)this.myDelegate).getDataType().equals(dataType)) {
        this.modifying(true);
        ((VertProjectionColumn)this.myDelegate).setDataType(dataType);
      }
    }

    @Override
    public @Nullable BasicSchema getSchema() {
      // This forwards to getSchema_2, so both getters always return the same schema.
      return this.getSchema_2();
    }
  }
}
