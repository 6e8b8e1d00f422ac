package com.intellij.database.dialects.db2.model;

import com.intellij.database.Dbms;
import com.intellij.database.dialects.db2.model.properties.Db2GeneratedColumnKind;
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
import com.intellij.database.model.meta.BasicMetaModel;
import com.intellij.util.containers.JBIterable;

import java.math.BigInteger;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * DB2 LUW model implementation. META binds the DB2_LUW dbms to the LightRoot meta-model and the
 * Db2Model interface.
 */
public final class Db2ImplModel extends BaseModel implements Db2Model {
  public static final BasicMetaModel META = new BasicMetaModel(
    Dbms.DB2_LUW,
    Db2ImplModel.LightRoot.META, Db2Model.class
  );

  /**
   * Table column element; reads and writes go to the wrapped column.
   */
  static final class TableColumn
    extends BaseModel.BaseRegularNamedElement<Db2TableColumn>
    implements Db2TableColumn
  {
    @Override
    public @NotNull ObjectKind getKind() {
      ObjectKind kind = ObjectKind.COLUMN;
      if (kind == null) {
        $$$reportNull$$$0(0);
      }
      return kind;
    }

    /**
     * The constructor is private, so only code inside Db2ImplModel can create columns.
     */
    private TableColumn(@NotNull BaseFamily<Db2TableColumn, TableColumn> parentFamily, @Nullable Db2TableColumn delegate) {
      if (parentFamily == null) {
        $$$reportNull$$$0(1);
      }
      super(parentFamily, delegate);
    }

    @Override
    public @NotNull Table getParent() {
      // The parent family's owner is cast to Table, so a column family owned by anything other
      // than a Table fails here with ClassCastException.
      Table owner = (Table)getParentFamily().owner;
      if (owner == null) {
        $$$reportNull$$$0(2);
      }
      return owner;
    }

    @Override
    public @NotNull BasePositioningNamingFamily<Db2TableColumn, TableColumn> getParentFamily() {
      BasePositioningNamingFamily parentFamily = (BasePositioningNamingFamily)super.getParentFamily();
      if (parentFamily == null) {
        $$$reportNull$$$0(3);
      }
      return parentFamily;
    }

    @Override
    public @NotNull BasicElement getDasParent() {
      Table parent = getParent();
      if (parent == null) {
        $$$reportNull$$$0(4);
      }
      return parent;
    }

    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      if (consumer == null) {
        $$$reportNull$$$0(5);
      }
      // Property export and import pass straight to the delegate and do not call modifying.
      myDelegate.exportProperties(consumer);
    }

    @Override
    public void importProperties(@NotNull Map<String, String> _properties) {
      if (_properties == null) {
        $$$reportNull$$$0(6);
      }
      myDelegate.importProperties(_properties);
    }

    @Override
    public @NotNull Db2ImplModel getModel() {
      // The model is reached through the parent table rather than stored on the column.
      Db2ImplModel model = getParent().getModel();
      if (model == null) {
        $$$reportNull$$$0(7);
      }
      return model;
    }

    @Override
    public @NotNull JBIterable<? extends @NotNull BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      JBIterable dasChildren = Db2GeneratedModelUtil.getDasChildren((BasicModElement)this, kind);
      if (dasChildren == null) {
        $$$reportNull$$$0(8);
      }
      return dasChildren;
    }

    /**
     * Columns are leaves. getChildren, getFamilyKinds and getFamilies are always empty,
     * hasChildren is always false, and familyOf always returns null.
     */
    @Override
    public @NotNull JBIterable<? extends @NotNull BasicModElement> getChildren() {
      JBIterable iterable = JBIterable.empty();
      if (iterable == null) {
        $$$reportNull$$$0(9);
      }
      return iterable;
    }

    @Override
    public @NotNull List<@NotNull ObjectKind> getFamilyKinds() {
      List list = Collections.emptyList();
      if (list == null) {
        $$$reportNull$$$0(10);
      }
      return list;
    }

    @Override
    public @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      List list = Collections.emptyList();
      if (list == null) {
        $$$reportNull$$$0(11);
      }
      return list;
    }

    public boolean hasChildren() {
      return false;
    }

    @Override
    public @Nullable String getRealName() {
      return Db2GeneratedModelUtil.getRealName((BasicNamedElement)this);
    }

    @Override
    public @Nullable String getNaturalName() {
      return Db2GeneratedModelUtil.getNaturalName((BasicNamedElement)this);
    }

    @Override
    public @NotNull String identity() {
      // The no-argument form passes true, so the surrogate part is included in the identity.
      String s = identity(true);
      if (s == null) {
        $$$reportNull$$$0(12);
      }
      return s;
    }

    @Override
    public @NotNull Iterable<@NotNull ? extends BasicElement> getPredecessors() {
      JBIterable predecessors = Db2GeneratedModelUtil.getPredecessors((BasicElement)this);
      if (predecessors == null) {
        $$$reportNull$$$0(13);
      }
      return predecessors;
    }

    @Override
    public @NotNull boolean isElementSurrogate() {
      return Db2GeneratedModelUtil.isElementSurrogate(this);
    }

    public @NotNull String calculateDisplayOrder() {
      String s = Db2GeneratedModelUtil.calculateDisplayOrder((BasicArrangedElement)this);
      if (s == null) {
        $$$reportNull$$$0(14);
      }
      return s;
    }

    public @NotNull String identity(boolean includingSurrogate) {
      String s = Db2GeneratedModelUtil.identity((BasicElement)this, includingSurrogate);
      if (s == null) {
        $$$reportNull$$$0(15);
      }
      return s;
    }

    public @NotNull String getDisplayName() {
      String displayName = Db2GeneratedModelUtil.getDisplayName(this);
      if (displayName == null) {
        $$$reportNull$$$0(16);
      }
      return displayName;
    }

    @Override
    public boolean isAutoInc() {
      return Db2GeneratedModelUtil.isAutoInc(this);
    }

    @Override
    public void setAutoInc(boolean _autoInc) {
      Db2GeneratedModelUtil.setAutoInc(this, _autoInc);
    }

    @Override
    public boolean isComputed() {
      return Db2GeneratedModelUtil.isComputed(this);
    }

    @Override
    public void setComputed(boolean _computed) {
      Db2GeneratedModelUtil.setComputed(this, _computed);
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
    public @Nullable Db2Schema getSchema() {
      // Returns null when the column has no table.
      Db2Table table = getTable();
      return table != null ? table.getSchema() : null;
    }

    @Override
    public @Nullable BaseModel.BaseFamily<?, ?> familyOf(@NotNull ObjectKind familyKind) {
      if (familyKind == null) {
        $$$reportNull$$$0(17);
      }
      return null;
    }

    /**
     * Position is a short, so it holds values from -32768 to 32767.
     */
    @Override
    public short getPosition() {
      return myDelegate.getPosition();
    }

    @Override
    public void setPosition(short _position) {
      // Every setter follows the same pattern. It returns early when the value is unchanged, and
      // otherwise calls modifying(true) before writing to the delegate. The change notice
      // therefore always comes before the write, and equal values never produce one.
      if (myDelegate.getPosition() == _position) {
        return;
      }
      modifying(true);
      myDelegate.setPosition(_position);
    }

    @Override
    public @NotNull String getName() {
      String name = myDelegate.getName();
      if (name == null) {
        $$$reportNull$$$0(18);
      }
      return name;
    }

    @Override
    public void setName(@NotNull String _name) {
      if (_name == null) {
        $$$reportNull$$$0(19);
      }
      // Setting the same name returns before modifying(true), so a no-op rename neither marks the
      // model changed nor triggers rename handling.
      if (myDelegate.getName().equals(_name)) {
        return;
      }
      modifying(true);
      // The old name is read after modifying(true) but before the delegate changes. handleRename
      // then sees the element carrying the new name and receives the previous one.
      String oldName = getName();
      myDelegate.setName(_name);
      Db2GeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameSurrogate() {
      return myDelegate.isNameSurrogate();
    }

    @Override
    public void setNameSurrogate(boolean _nameSurrogate) {
      if (myDelegate.isNameSurrogate() == _nameSurrogate) {
        return;
      }
      modifying(true);
      myDelegate.setNameSurrogate(_nameSurrogate);
    }

    @Override
    public boolean isNameScripted() {
      return myDelegate.isNameScripted();
    }

    @Override
    public void setNameScripted(boolean _nameScripted) {
      if (myDelegate.isNameScripted() == _nameScripted) {
        return;
      }
      modifying(true);
      myDelegate.setNameScripted(_nameScripted);
    }

    @Override
    public boolean isNameQuoted() {
      return myDelegate.isNameQuoted();
    }

    @Override
    public void setNameQuoted(boolean _nameQuoted) {
      if (myDelegate.isNameQuoted() == _nameQuoted) {
        return;
      }
      modifying(true);
      myDelegate.setNameQuoted(_nameQuoted);
    }

    @Override
    public @Nullable String getComment() {
      return myDelegate.getComment();
    }

    @Override
    public void setComment(@Nullable String _comment) {
      // Nullable properties are compared through eq rather than equals, because the current value
      // may be null and calling equals on it would throw.
      if (Db2ImplModel.eq(myDelegate.getComment(), _comment)) {
        return;
      }
      modifying(true);
      myDelegate.setComment(_comment);
    }

    @Override
    public boolean isOutdated() {
      return myDelegate.isOutdated();
    }

    @Override
    public void setOutdated(boolean _outdated) {
      if (myDelegate.isOutdated() == _outdated) {
        return;
      }
      modifying(true);
      myDelegate.setOutdated(_outdated);
    }

    @Override
    public @NotNull DataType getDataType() {
      DataType dataType = myDelegate.getDataType();
      if (dataType == null) {
        $$$reportNull$$$0(20);
      }
      return dataType;
    }

    @Override
    public void setDataType(@NotNull DataType _dataType) {
      if (_dataType == null) {
        $$$reportNull$$$0(21);
      }
      // getDataType is declared non-null, so equals is called on it directly.
      if (myDelegate.getDataType().equals(_dataType)) {
        return;
      }
      modifying(true);
      myDelegate.setDataType(_dataType);
    }

    @Override
    public boolean isNotNull() {
      return myDelegate.isNotNull();
    }

    @Override
    public void setNotNull(boolean _notNull) {
      if (myDelegate.isNotNull() == _notNull) {
        return;
      }
      modifying(true);
      myDelegate.setNotNull(_notNull);
    }

    @Override
    public @Nullable SequenceIdentity getSequenceIdentity() {
      return myDelegate.getSequenceIdentity();
    }

    @Override
    public void setSequenceIdentity(@Nullable SequenceIdentity _sequenceIdentity) {
      if (Db2ImplModel.eq(myDelegate.getSequenceIdentity(), _sequenceIdentity)) {
        return;
      }
      modifying(true);
      myDelegate.setSequenceIdentity(_sequenceIdentity);
    }

    @Override
    public long getSequenceId() {
      return myDelegate.getSequenceId();
    }

    @Override
    public void setSequenceId(long _sequenceId) {
      if (myDelegate.getSequenceId() == _sequenceId) {
        return;
      }
      modifying(true);
      myDelegate.setSequenceId(_sequenceId);
    }

    @Override
    public @Nullable String getDefaultExpression() {
      return myDelegate.getDefaultExpression();
    }

    @Override
    public void setDefaultExpression(@Nullable String _defaultExpression) {
      if (Db2ImplModel.eq(myDelegate.getDefaultExpression(), _defaultExpression)) {
        return;
      }
      modifying(true);
      myDelegate.setDefaultExpression(_defaultExpression);
    }

    @Override
    public @Nullable Db2GeneratedColumnKind getGeneratedKind() {
      return myDelegate.getGeneratedKind();
    }

    @Override
    public void setGeneratedKind(@Nullable Db2GeneratedColumnKind _generatedKind) {
      if (Db2ImplModel.eq(myDelegate.getGeneratedKind(), _generatedKind)) {
        return;
      }
      modifying(true);
      myDelegate.setGeneratedKind(_generatedKind);
    }

    @Override
    public @Nullable String getGeneratedExpression() {
      return myDelegate.getGeneratedExpression();
    }

    @Override
    public void setGeneratedExpression(@Nullable String _generatedExpression) {
      if (Db2ImplModel.eq(myDelegate.getGeneratedExpression(), _generatedExpression)) {
        return;
      }
      modifying(true);
      myDelegate.setGeneratedExpression(_generatedExpression);
    }

    @Override
    public int getInlineLength() {
      return myDelegate.getInlineLength();
    }

    @Override
    public void setInlineLength(int _inlineLength) {
      if (myDelegate.getInlineLength() == _inlineLength) {
        return;
      }
      modifying(true);
      myDelegate.setInlineLength(_inlineLength);
    }

    @Override
    public int getPartitionHashIndex() {
      return myDelegate.getPartitionHashIndex();
    }

    @Override
    public void setPartitionHashIndex(int _partitionHashIndex) {
      if (myDelegate.getPartitionHashIndex() == _partitionHashIndex) {
        return;
      }
      modifying(true);
      myDelegate.setPartitionHashIndex(_partitionHashIndex);
    }

    @Override
    public @Nullable BigInteger getRCTLowerBound() {
      return myDelegate.getRCTLowerBound();
    }

    @Override
    public void setRCTLowerBound(@Nullable BigInteger _RCTLowerBound) {
      if (Db2ImplModel.eq(myDelegate.getRCTLowerBound(), _RCTLowerBound)) {
        return;
      }
      modifying(true);
      myDelegate.setRCTLowerBound(_RCTLowerBound);
    }

    @Override
    public @Nullable BigInteger getRCTUpperBound() {
      return myDelegate.getRCTUpperBound();
    }

    @Override
    public void setRCTUpperBound(@Nullable BigInteger _RCTUpperBound) {
      if (Db2ImplModel.eq(myDelegate.getRCTUpperBound(), _RCTUpperBound)) {
        return;
      }
      modifying(true);
      myDelegate.setRCTUpperBound(_RCTUpperBound);
    }

    /**
     * Resolves the sequence by the stored sequence id across the database, using the LightSequence
     * meta. It returns null when no sequence with that id is found.
     */
    @Override
    public @Nullable Db2Sequence getSequence() {
      Db2Sequence res = Db2GeneratedModelUtil.findInDatabase(this, getSequenceId(), Db2ImplModel.LightRoot.LightSchema.LightSequence.META, Db2Sequence.class);
      if (res != null) {
        return res;
      }
      return null;
    }

    /**
     * Throws for a failed null check, and the index picks the message. Indexes 1, 5, 6, 17, 19 and
     * 21 are parameter checks and raise IllegalArgumentException with three format values
     * (parameter, class, method). Every other index is a return-value check and raises
     * IllegalStateException with two values (class, method).
     */
    private static void $$$reportNull$$$0(int i) {
      String s;
      switch (i) {
        case 1:
        case 5:
        case 6:
        case 17:
        case 19:
        case 21:
          s = "Argument for @NotNull parameter '%s' of %s.%s must not be null";
          break;
        default:
          s = "@NotNull method %s.%s must not return null";
          break;
      }
      int i1;
      switch (i) {
        case 1:
        case 5:
        case 6:
        case 17:
        case 19:
        case 21:
          i1 = 3;
          break;
        default:
          i1 = 2;
          break;
      }
      // The array length must match the placeholders in the chosen message: 3 for a parameter
      // message and 2 for a return message, so String.format gets exactly the values it fills.
      Object[] os = new Object[i1];
      switch (i) {
        case 1:
          os[0] = "parentFamily";
          break;
        case 5:
          os[0] = "consumer";
          break;
        case 6:
          os[0] = "_properties";
          break;
        case 17:
          os[0] = "kind";
          break;
        case 19:
          os[0] = "name";
          break;
        case 21:
          os[0] = "dataType";
          break;
        default:
          os[0] = "com/intellij/database/dialects/db2/model/Db2ImplModel$TableColumn";
          break;
      }
      switch (i) {
        case 1:
        case 5:
        case 6:
        case 17:
        case 19:
        case 21:
          os[1] = "com/intellij/database/dialects/db2/model/Db2ImplModel$TableColumn";
          break;
        case 2:
          os[1] = "getParent";
          break;
        case 3:
          os[1] = "getParentFamily";
          break;
        case 4:
          os[1] = "getDasParent";
          break;
        case 7:
          os[1] = "getModel";
          break;
        case 8:
          os[1] = "getDasChildren";
          break;
        case 9:
          os[1] = "getChildren";
          break;
        case 10:
          os[1] = "getFamilyKinds";
          break;
        case 11:
          os[1] = "getFamilies";
          break;
        case 12:
        case 15:
          os[1] = "identity";
          break;
        case 13:
          os[1] = "getPredecessors";
          break;
        case 14:
          os[1] = "calculateDisplayOrder";
          break;
        case 16:
          os[1] = "getDisplayName";
          break;
        case 18:
          os[1] = "getName";
          break;
        case 20:
          os[1] = "getDataType";
          break;
        // Index 0, from getKind, has no case of its own and lands here.
        default:
          os[1] = "getKind";
          break;
      }
      switch (i) {
        case 1:
          os[2] = "<init>";
          break;
        case 5:
          os[2] = "exportProperties";
          break;
        case 6:
          os[2] = "importProperties";
          break;
        case 17:
          os[2] = "familyOf";
          break;
        case 19:
          os[2] = "setName";
          break;
        case 21:
          os[2] = "setDataType";
          break;
        // Return-check messages have only two placeholders, so os has no third slot to fill.
        default:
          break;
      }
      String s1 = String.format(s, os);
      RuntimeException e;
      switch (i) {
        case 1:
        case 5:
        case 6:
        case 17:
        case 19:
        case 21:
          e = new IllegalArgumentException(s1);
          break;
        default:
          e = new IllegalStateException(s1);
          break;
      }
      throw e;
    }
  }
}
