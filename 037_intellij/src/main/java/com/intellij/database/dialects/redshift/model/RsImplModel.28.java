package com.intellij.database.dialects.redshift.model;

import com.intellij.database.dialects.postgresbase.model.properties.PgAclItem;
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

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Adapts a delegate column to the model: reads go straight to the delegate, and setters return
 * early on an unchanged value so that only real changes call modifying(true).
 */
public final class RsImplModel extends BaseModel implements RsModel {
  /**
   * Model wrapper of a Redshift table column: properties are read from the delegate,
   * and setters mark the model as modified only when the value actually changes.
   */
  static final class TableColumn extends BaseRegularNamedElement<RsTableColumn> implements RsTableColumn {
    private TableColumn(@NotNull BaseFamily<RsTableColumn, TableColumn> parentFamily, @Nullable RsTableColumn delegate) {
      super(parentFamily, delegate);
    }

    @NotNull
    @Override
    public Table getParent() {
      // The owner of a column's family is assumed to be a Table; any other owner fails this cast.
      return (Table)getParentFamily().owner;
    }

    @NotNull
    @Override
    public BasePositioningNamingFamily<RsTableColumn, TableColumn> getParentFamily() {
      // Columns live in a positioning, naming family, so the narrowing cast relies on how that
      // family was created.
      return (BasePositioningNamingFamily<RsTableColumn, TableColumn>)super.getParentFamily();
    }

    @NotNull
    @Override
    public BasicElement getDasParent() {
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

    @NotNull
    @Override
    public RsImplModel getModel() {
      return getParent().getModel();
    }

    @NotNull
    @Override
    public ObjectKind getKind() {
      return ObjectKind.COLUMN;
    }

    @NotNull
    @Override
    public JBIterable<@NotNull ? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      // Child lookup by kind goes through the shared helper, while getChildren and getFamilies
      // below report none.
      return RsGeneratedModelUtil.getDasChildren((BasicModElement)this, kind);
    }

    @NotNull
    @Override
    public JBIterable<@NotNull ? extends BasicModElement> getChildren() {
      // A column is a leaf: it has no children, no families, and familyOf returns null for every
      // kind.
      return JBIterable.empty();
    }

    @NotNull
    @Override
    public List<ObjectKind> getFamilyKinds() {
      return Collections.emptyList();
    }

    @NotNull
    @Override
    public List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      return Collections.emptyList();
    }

    public boolean hasChildren() {return false;}

    @Nullable
    @Override
    public String getRealName() {
      return RsGeneratedModelUtil.getRealName((BasicNamedElement)this);
    }

    @Nullable
    @Override
    public String getNaturalName() {
      return RsGeneratedModelUtil.getNaturalName((BasicNamedElement)this);
    }

    @NotNull
    @Override
    public String identity() {
      // Surrogate parts are included in the identity by default.
      return identity(true);
    }

    @NotNull
    @Override
    public Iterable<? extends BasicElement> getPredecessors() {
      return RsGeneratedModelUtil.getPredecessors((BasicElement)this);
    }

    @Override
    public boolean isElementSurrogate() {
      return RsGeneratedModelUtil.isElementSurrogate(this);
    }

    @NotNull
    public String calculateDisplayOrder() {
      return RsGeneratedModelUtil.calculateDisplayOrder((BasicArrangedElement)this);
    }

    @NotNull
    public String identity(boolean includingSurrogate) {
      return RsGeneratedModelUtil.identity((BasicElement)this, includingSurrogate);
    }

    @NotNull
    public String getDisplayName() {
      return RsGeneratedModelUtil.getDisplayName(this);
    }

    @Override
    public boolean isAutoInc() {
      return RsGeneratedModelUtil.isAutoInc(this);
    }

    @Override
    public void setAutoInc(boolean autoInc) {
      RsGeneratedModelUtil.setAutoInc(this, autoInc);
    }

    @Nullable
    @Override
    public SequenceIdentity getSequenceIdentity() {
      return RsGeneratedModelUtil.getSequenceIdentity(this);
    }

    @Override
    public void setSequenceIdentity(@Nullable SequenceIdentity sequenceIdentity) {
      RsGeneratedModelUtil.setSequenceIdentity(this, sequenceIdentity);
    }

    @Override
    public boolean isComputed() {
      return RsGeneratedModelUtil.isComputed(this);
    }

    @Override
    public void setComputed(boolean computed) {
      RsGeneratedModelUtil.setComputed(this, computed);
    }

    @Override
    public boolean isAutoCreated() {
      return RsGeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public BasicDatabase getDatabase() {
      BasicElement parent = getParent();
      return parent != null ? parent.getDatabase() : null;
    }

    @Nullable
    @Override
    public RsSchema getSchema() {
      RsTable table = getTable();
      return table != null ? table.getSchema() : null;
    }

    @Nullable
    @Override
    public BaseFamily<?, ?> familyOf(@NotNull ObjectKind kind) {
      return null;
    }

    @Override
    public short getPosition() {
      return myDelegate.getPosition();
    }

    @Override
    public void setPosition(short position) {
      // An equal value returns before modifying(true), so writing the same position leaves the
      // model unmodified.
      if (myDelegate.getPosition() == position) {
        return;
      }

      modifying(true);
      myDelegate.setPosition(position);
    }

    @Override
    @NotNull
    public String getName() {
      return myDelegate.getName();
    }

    @Override
    public void setName(@NotNull String name) {
      // The delegate's name is never null, so a plain equals comparison is enough here.
      if (myDelegate.getName().equals(name)) {
        return;
      }

      modifying(true);
      // The old name is read before the delegate changes, so handleRename receives the previous
      // name rather than the new one.
      String oldName = getName();
      myDelegate.setName(name);
      RsGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameSurrogate() {
      return myDelegate.isNameSurrogate();
    }

    @Override
    public void setNameSurrogate(boolean nameSurrogate) {
      if (myDelegate.isNameSurrogate() == nameSurrogate) {
        return;
      }

      modifying(true);
      myDelegate.setNameSurrogate(nameSurrogate);
    }

    @Override
    public boolean isNameScripted() {
      return myDelegate.isNameScripted();
    }

    @Override
    public void setNameScripted(boolean nameScripted) {
      if (myDelegate.isNameScripted() == nameScripted) {
        return;
      }

      modifying(true);
      myDelegate.setNameScripted(nameScripted);
    }

    @Override
    public boolean isNameQuoted() {
      return myDelegate.isNameQuoted();
    }

    @Override
    public void setNameQuoted(boolean nameQuoted) {
      if (myDelegate.isNameQuoted() == nameQuoted) {
        return;
      }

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
      // eq is used because either comment may be null. Two nulls count as equal and cause no
      // modification.
      if (eq(myDelegate.getComment(), comment)) {
        return;
      }

      modifying(true);
      myDelegate.setComment(comment);
    }

    @Override
    public boolean isOutdated() {
      return myDelegate.isOutdated();
    }

    @Override
    public void setOutdated(boolean outdated) {
      if (myDelegate.isOutdated() == outdated) {
        return;
      }

      modifying(true);
      myDelegate.setOutdated(outdated);
    }

    @Override
    @NotNull
    public List<PgAclItem> getAcl() {
      return myDelegate.getAcl();
    }

    @Override
    public void setAcl(@Nullable List<PgAclItem> acl) {
      // Only the case where both lists are empty is a no-op. Any other call marks the model
      // modified, even if the new items equal the current ones.
      if (acl.isEmpty() && myDelegate.getAcl().isEmpty()) {
        return;
      }

      modifying(true);
      myDelegate.setAcl(acl);
    }

    @Override
    public void setAcl(PgAclItem... acl) {
      // Arrays.asList gives a fixed-size list backed by the varargs array, so no items are copied
      // here.
      setAcl(Arrays.asList(acl));
    }

    @NotNull
    @Override
    public DataType getDataType() {
      return myDelegate.getDataType();
    }

    @Override
    public void setDataType(@NotNull DataType dataType) {
      // Change detection depends on DataType.equals. Types that compare equal are treated as
      // unchanged.
      if (myDelegate.getDataType().equals(dataType)) {
        return;
      }

      modifying(true);
      myDelegate.setDataType(dataType);
    }

    @Override
    public boolean isNotNull() {
      return myDelegate.isNotNull();
    }

    @Override
    public void setNotNull(boolean notNull) {
      if (myDelegate.isNotNull() == notNull) {
        return;
      }

      modifying(true);
      myDelegate.setNotNull(notNull);
    }

    @Override
    public long getStateNumber() {
      return myDelegate.getStateNumber();
    }

    @Override
    public void setStateNumber(long stateNumber) {
      if (myDelegate.getStateNumber() == stateNumber) {
        return;
      }

      modifying(true);
      myDelegate.setStateNumber(stateNumber);
    }

    @Override
    @Nullable
    public String getDefaultExpression() {
      return myDelegate.getDefaultExpression();
    }

    @Override
    public void setDefaultExpression(@Nullable String defaultExpression) {
      // The comparison tolerates null, so clearing an expression that is already absent is a
      // no-op.
      if (eq(myDelegate.getDefaultExpression(), defaultExpression)) {
        return;
      }

      modifying(true);
      myDelegate.setDefaultExpression(defaultExpression);
    }

    @Override
    @Nullable
    public String getEncoding() {
      return myDelegate.getEncoding();
    }

    @Override
    public void setEncoding(@Nullable String encoding) {
      // The comparison tolerates null in the same way as the comment and default expression.
      if (eq(myDelegate.getEncoding(), encoding)) {
        return;
      }

      modifying(true);
      myDelegate.setEncoding(encoding);
    }

    @Override
    public boolean isDistKey() {
      return myDelegate.isDistKey();
    }

    @Override
    public void setDistKey(boolean distKey) {
      if (myDelegate.isDistKey() == distKey) {
        return;
      }

      modifying(true);
      myDelegate.setDistKey(distKey);
    }

    @Override
    public int getSortKeyOrder() {
      return myDelegate.getSortKeyOrder();
    }

    @Override
    public void setSortKeyOrder(int sortKeyOrder) {
      if (myDelegate.getSortKeyOrder() == sortKeyOrder) {
        return;
      }

      modifying(true);
      myDelegate.setSortKeyOrder(sortKeyOrder);
    }
  }

}
