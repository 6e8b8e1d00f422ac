package com.intellij.database.dialects.h2.model;
import com.intellij.database.model.BaseModel;
import com.intellij.database.model.DataType;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.SequenceIdentity;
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

/**
 * Model implementation for the H2 dialect; each element is a thin wrapper whose stored state lives
 * in a delegate of the matching H2 interface.
 */
public final class H2ImplModel extends BaseModel implements H2Model {
  
  /**
   * Column element of an H2 table. Reads go straight to the delegate; every setter returns early
   * when the value is unchanged and otherwise calls modifying(true) before writing, so only real
   * changes mark the model as modified.
   */
  final static class TableColumn extends BaseRegularNamedElement<H2TableColumn> implements H2TableColumn {
    private TableColumn(@NotNull BaseFamily<H2TableColumn, TableColumn> parentFamily, @Nullable H2TableColumn delegate) {
      super(parentFamily, delegate);
    }

    
    @Override
    @NotNull
    public Table getParent() {
      // The owner of the positioning family is the table that holds this column; it is cast
      // without a check, so a column must only ever be placed in a table's column family.
      Table owner = (Table)getParentFamily().owner;
      assert owner != null;
      return owner;
    }
    
    @Override
    @NotNull
    public BasePositioningNamingFamily<H2TableColumn, TableColumn> getParentFamily() {
      // Columns are always kept in a positioning naming family, which orders them by position and
      // indexes them by name.
      return (BasePositioningNamingFamily<H2TableColumn, TableColumn>)super.getParentFamily();
    }

    
    @Override
    @NotNull
    public BasicElement getDasParent() {
      Table parent = getParent();
      assert parent != null;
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
    
    @NotNull
    @Override
    public H2ImplModel getModel() {
      H2ImplModel model = getParent().getModel();
      assert model != null;
      return model;
    }

    @NotNull
    @Override
    public JBIterable<? extends BasicModElement> getDasChildren(@Nullable final ObjectKind kind) {
      JBIterable<? extends BasicModElement> result = H2GeneratedModelUtil.getDasChildren((BasicModElement)this, kind);
      assert result != null;
      return result;
    }

    @NotNull
    @Override
    public JBIterable<? extends BasicModElement> getChildren() {
      JBIterable<? extends BasicModElement> iterable = JBIterable.empty();
      assert iterable != null;
      return iterable;
    }

    
    @NotNull
    @Override
    public List<ObjectKind> getFamilyKinds() {
      List<ObjectKind> list = Collections.emptyList();
      assert list != null;
      return list;
    }

    @NotNull
    @Override
    public List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      List<? extends ModFamily<? extends BasicModElement>> list = Collections.emptyList();
      assert list != null;
      return list;
    }

    
    @Override
    @NotNull
    public ObjectKind getKind() {
      ObjectKind objectKind = ObjectKind.COLUMN;
      assert objectKind != null;
      return objectKind;
    }

    
    /**
     * Columns are leaves of the model tree, consistent with the empty children, family kinds and
     * families below.
     */
    public boolean hasChildren() {
      return false;
    }

    
    @Override
    @Nullable
    public String getRealName() {
      return H2GeneratedModelUtil.getRealName((BasicNamedElement)this);
    }
    
    @Override
    @Nullable
    public String getNaturalName() {
      return H2GeneratedModelUtil.getNaturalName((BasicNamedElement)this);
    }
    
    @Override
    @NotNull
    public String identity() {
      // The default identity includes the surrogate part; call identity(false) to leave it out.
      String identity = identity(true);
      assert identity != null;
      return identity;
    }
    
    @NotNull
    @Override
    public Iterable<? extends BasicElement> getPredecessors() {
      JBIterable<? extends BasicElement> predecessors = H2GeneratedModelUtil.getPredecessors((BasicElement)this);
      assert predecessors != null;
      return predecessors;
    }

    @Override
    public boolean isElementSurrogate() {
      return H2GeneratedModelUtil.isElementSurrogate(this);
    }

    
    @NotNull
    public String calculateDisplayOrder() {
      String displayOrder = H2GeneratedModelUtil.calculateDisplayOrder((BasicArrangedElement)this);
      assert displayOrder != null;
      return displayOrder;
    }

    
    @NotNull
    public String identity(boolean includingSurrogate) {
      String identity = H2GeneratedModelUtil.identity((BasicElement)this, includingSurrogate);
      assert identity != null;
      return identity;
    }

    
    @NotNull
    public String getDisplayName() {
      String displayName = H2GeneratedModelUtil.getDisplayName(this);
      assert displayName != null;
      return displayName;
    }

    @Override
    public boolean isAutoInc() {
      return H2GeneratedModelUtil.isAutoInc(this);
    }

    @Override
    public void setAutoInc(boolean autoInc) {
      H2GeneratedModelUtil.setAutoInc(this, autoInc);
    }

    @Override
    public boolean isComputed() {
      return H2GeneratedModelUtil.isComputed(this);
    }

    @Override
    public void setComputed(boolean computed) {
      H2GeneratedModelUtil.setComputed(this, computed);
    }

    @Override
    public boolean isAutoCreated() {
      return H2GeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public BasicDatabase getDatabase() {
      BasicElement parent = getParent();
      // Resolves through the owning table; null only if that table has no parent chain to a
      // database.
      return parent != null ? parent.getDatabase() : null;
    }

    @Override
    @Nullable
    public H2Schema getSchema() {
      H2Table table = getTable();
      // Schema comes from the table, so a column with no table yields null rather than failing.
      return table != null ? table.getSchema() : null;
    }

    
    @Nullable
    @Override
    public BaseFamily<?, ?> familyOf(@NotNull ObjectKind kind) {
      // No child families exist for a column, whatever kind is asked for.
      return null;
    }

    @Override
    public short getPosition() {
      return myDelegate.getPosition();
    }

    @Override
    public void setPosition(short position) {
      // Positions are shorts; an unchanged position leaves the model untouched.
      if (myDelegate.getPosition() == position) return;
      modifying(true);
      myDelegate.setPosition(position);
    }

    @NotNull
    @Override
    public String getName() {
      String name = myDelegate.getName();
      assert name != null;
      return name;
    }

    @Override
    public void setName(@NotNull String name) {
      // Early exit on an equal name avoids marking the model modified and avoids a rename
      // notification for a no-op.
      if (myDelegate.getName().equals(name)) return;
      modifying(true);
      // The old name must be captured before the delegate is updated, because handleRename needs
      // it to reconcile anything keyed by the previous name.
      String oldName = getName();
      myDelegate.setName(name);
      // Runs after the new name is stored, so the handler sees the element under its new name
      // together with the old one.
      H2GeneratedModelUtil.handleRename(this, oldName);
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

    @Nullable
    @Override
    public String getComment() {
      return myDelegate.getComment();
    }

    @Override
    public void setComment(@Nullable String comment) {
      // Comment may be null on either side, so the null-tolerant eq helper is used instead of
      // equals.
      if (H2ImplModel.eq(myDelegate.getComment(), comment)) return;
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

    @NotNull
    @Override
    public DataType getDataType() {
      DataType dataType = myDelegate.getDataType();
      assert dataType != null;
      return dataType;
    }

    @Override
    public void setDataType(@NotNull DataType dataType) {
      // The delegate's data type is expected to be non-null here, since equals is called on it
      // directly.
      if (myDelegate.getDataType().equals(dataType)) return;
      modifying(true);
      myDelegate.setDataType(dataType);
    }

    @Override
    public boolean isNotNull() {
      return myDelegate.isNotNull();
    }

    @Override
    public void setNotNull(boolean notNull) {
      if (myDelegate.isNotNull() == notNull) return;
      modifying(true);
      myDelegate.setNotNull(notNull);
    }

    @Nullable
    @Override
    public SequenceIdentity getSequenceIdentity() {
      return myDelegate.getSequenceIdentity();
    }

    @Override
    public void setSequenceIdentity(@Nullable SequenceIdentity sequenceIdentity) {
      // Sequence identity is nullable; eq treats two nulls as equal, so clearing an already empty
      // value does not mark the model modified.
      if (H2ImplModel.eq(myDelegate.getSequenceIdentity(), sequenceIdentity)) return;
      modifying(true);
      myDelegate.setSequenceIdentity(sequenceIdentity);
    }

    @Nullable
    @Override
    public String getDefaultExpression() {
      return myDelegate.getDefaultExpression();
    }

    @Override
    public void setDefaultExpression(@Nullable String defaultExpression) {
      // Nullable default expression, compared with the null-tolerant eq for the same reason as the
      // comment.
      if (H2ImplModel.eq(myDelegate.getDefaultExpression(), defaultExpression)) return;
      modifying(true);
      myDelegate.setDefaultExpression(defaultExpression);
    }

    @Nullable
    @Override
    public String getCheckExpression() {
      return myDelegate.getCheckExpression();
    }

    @Override
    public void setCheckExpression(@Nullable String checkExpression) {
      // Nullable check expression, compared with the null-tolerant eq before any modification is
      // recorded.
      if (H2ImplModel.eq(myDelegate.getCheckExpression(), checkExpression)) return;
      modifying(true);
      myDelegate.setCheckExpression(checkExpression);
    }

    
  }

  
}
