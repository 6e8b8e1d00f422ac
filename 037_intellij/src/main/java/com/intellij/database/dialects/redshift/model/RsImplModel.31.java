package com.intellij.database.dialects.redshift.model;

import com.intellij.database.dialects.postgresbase.model.properties.PgAclItem;
import com.intellij.database.model.BaseModel;
import com.intellij.database.model.DataType;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.ObjectKind;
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

public final class RsImplModel extends BaseModel implements RsModel {
  /**
   * Model element for a Redshift view column that forwards its state to an RsViewColumn delegate.
   * It is a leaf: it has no child families or kinds, and familyOf returns null for every kind.
   */
  static final class ViewColumn extends BaseRegularNamedElement<RsViewColumn> implements RsViewColumn {
    
    @Override
    @NotNull
    public ObjectKind getKind() {
      ObjectKind objectKind = ObjectKind.COLUMN;
      if (objectKind == null) {
        $$$reportNull$$$0(0);
      }
      return objectKind;
    }
    
    private ViewColumn(@NotNull BaseModel.BaseFamily<RsViewColumn, ViewColumn> parentFamily, @Nullable RsViewColumn delegate) {
      // The null check runs before the super call, so a null parent family is reported as an
      // argument error before the base class sees it.
      if (parentFamily == null) {
        $$$reportNull$$$0(1);
      }
      super(parentFamily, delegate);
    }
    
    @Override
    @NotNull
    public RsImplModel.View getParent() {
      // The owner of the parent family is cast to View, so this column must only be created inside
      // a view's column family. Otherwise the cast throws ClassCastException.
      RsImplModel.View view = ((RsImplModel.View)((BasePositioningNamingFamily)this.getParentFamily()).owner);
      if (view == null) {
        $$$reportNull$$$0(2);
      }
      return view;
    }
    
    @Override
    @NotNull
    public BasePositioningNamingFamily<RsViewColumn, ViewColumn> getParentFamily() {
      BasePositioningNamingFamily<RsViewColumn, ViewColumn> basePositioningNamingFamily = (BasePositioningNamingFamily)super.getParentFamily();
      if (basePositioningNamingFamily == null) {
        $$$reportNull$$$0(3);
      }
      return basePositioningNamingFamily;
    }
    
    @Override
    @NotNull
    public BasicElement getDasParent() {
      // This is the same element as getParent, typed as BasicElement.
      RsImplModel.View view = this.getParent();
      if (view == null) {
        $$$reportNull$$$0(4);
      }
      return view;
    }
    
    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      if (consumer == null) {
        $$$reportNull$$$0(5);
      }
      ((RsViewColumn)this.myDelegate).exportProperties(consumer);
    }
    
    /**
     * Properties go straight to the delegate, without the modifying(true) call that the individual
     * setters make.
     */
    @Override
    public void importProperties(@NotNull Map<String, String> _properties) {
      if (_properties == null) {
        $$$reportNull$$$0(6);
      }
      ((RsViewColumn)this.myDelegate).importProperties(_properties);
    }
    
    @Override
    @NotNull
    public RsImplModel getModel() {
      // The model comes from the owning view rather than being stored on the column.
      RsImplModel rsImplModel = this.getParent().getModel();
      if (rsImplModel == null) {
        $$$reportNull$$$0(7);
      }
      return rsImplModel;
    }
    
    @Override
    @NotNull
    public JBIterable<? extends BasicModElement> getDasChildren(@Nullable ObjectKind familyKind) {
      JBIterable<? extends BasicModElement> jbIterable = RsGeneratedModelUtil.getDasChildren((BasicModElement)this, familyKind);
      if (jbIterable == null) {
        $$$reportNull$$$0(8);
      }
      return jbIterable;
    }
    
    @Override
    @NotNull
    public JBIterable<? extends BasicModElement> getChildren() {
      JBIterable<? extends BasicModElement> jbIterable = JBIterable.empty();
      if (jbIterable == null) {
        $$$reportNull$$$0(9);
      }
      return jbIterable;
    }
    
    @Override
    @NotNull
    public List<ObjectKind> getFamilyKinds() {
      List<ObjectKind> kinds = Collections.emptyList();
      if (kinds == null) {
        $$$reportNull$$$0(10);
      }
      return kinds;
    }
    
    @Override
    @NotNull
    public List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      List<? extends ModFamily<? extends BasicModElement>> families = Collections.emptyList();
      if (families == null) {
        $$$reportNull$$$0(11);
      }
      return families;
    }
    
    public boolean hasChildren() {
      return false;
    }
    
    @Override
    @Nullable
    public String getRealName() {
      return RsGeneratedModelUtil.getRealName((BasicNamedElement)this);
    }
    
    @Override
    @Nullable
    public String getNaturalName() {
      return RsGeneratedModelUtil.getNaturalName((BasicNamedElement)this);
    }
    
    @Override
    @NotNull
    public String identity() {
      // Plain identity() is the smart form, identity(true).
      String identity = this.identity(true);
      if (identity == null) {
        $$$reportNull$$$0(12);
      }
      return identity;
    }
    
    @Override
    @NotNull
    public Iterable<? extends BasicElement> getPredecessors() {
      JBIterable<? extends BasicElement> jbIterable = RsGeneratedModelUtil.getPredecessors((BasicElement)this);
      if (jbIterable == null) {
        $$$reportNull$$$0(13);
      }
      return jbIterable;
    }
    
    @Override
    public boolean isElementSurrogate() {
      return RsGeneratedModelUtil.isElementSurrogate(this);
    }
    
    @NotNull
    public String calculateDisplayOrder() {
      String displayOrder = RsGeneratedModelUtil.calculateDisplayOrder((BasicArrangedElement)this);
      if (displayOrder == null) {
        $$$reportNull$$$0(14);
      }
      return displayOrder;
    }
    
    @NotNull
    public String identity(boolean smart) {
      String identity = RsGeneratedModelUtil.identity((BasicElement)this, smart);
      if (identity == null) {
        $$$reportNull$$$0(15);
      }
      return identity;
    }
    
    @NotNull
    public String getDisplayName() {
      String displayName = RsGeneratedModelUtil.getDisplayName(this);
      if (displayName == null) {
        $$$reportNull$$$0(16);
      }
      return displayName;
    }
    
    @Override
    @Nullable
    public String getDefaultExpression() {
      return RsGeneratedModelUtil.getDefaultExpression(this);
    }
    
    @Override
    public void setDefaultExpression(@Nullable String defaultExpression) {
      RsGeneratedModelUtil.setDefaultExpression(this, defaultExpression);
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
      BasicElement dasParent = this.getParent();
      return dasParent != null ? dasParent.getDatabase() : null;
    }
    
    @Override
    @Nullable
    public RsSchema getSchema() {
      RsView view = this.getView();
      return view != null ? view.getSchema() : null;
    }
    
    @Override
    @Nullable
    public BaseModel.BaseFamily<?, ?> familyOf(@NotNull ObjectKind kind) {
      if (kind == null) {
        $$$reportNull$$$0(17);
      }
      return null;
    }
    
    @Override
    public short getPosition() {
      // Positions are stored as short, so they range from -32768 to 32767.
      return ((RsViewColumn)this.myDelegate).getPosition();
    }
    
    @Override
    public void setPosition(short position) {
      if (((RsViewColumn)this.myDelegate).getPosition() == position) {
        return;
      }
      // Every setter follows the same rule: return early when the value is unchanged, so a no-op
      // set never marks the element modified. Otherwise call modifying(true) before the delegate
      // is written.
      this.modifying(true);
      ((RsViewColumn)this.myDelegate).setPosition(position);
    }
    
    @Override
    @NotNull
    public String getName() {
      String name = ((RsViewColumn)this.myDelegate).getName();
      if (name == null) {
        $$$reportNull$$$0(18);
      }
      return name;
    }
    
    @Override
    public void setName(@NotNull String name) {
      if (name == null) {
        $$$reportNull$$$0(19);
      }
      if (((RsViewColumn)this.myDelegate).getName().equals(name)) {
        return;
      }
      this.modifying(true);
      // The old name must be read before the delegate is renamed, because handleRename receives it
      // afterwards. The order is mark modified, capture the old name, rename, then handle the
      // rename.
      String oldName = this.getName();
      ((RsViewColumn)this.myDelegate).setName(name);
      RsGeneratedModelUtil.handleRename(this, oldName);
    }
    
    @Override
    public boolean isNameSurrogate() {
      return ((RsViewColumn)this.myDelegate).isNameSurrogate();
    }
    
    @Override
    public void setNameSurrogate(boolean nameSurrogate) {
      if (((RsViewColumn)this.myDelegate).isNameSurrogate() == nameSurrogate) {
        return;
      }
      this.modifying(true);
      ((RsViewColumn)this.myDelegate).setNameSurrogate(nameSurrogate);
    }
    
    @Override
    public boolean isNameScripted() {
      return ((RsViewColumn)this.myDelegate).isNameScripted();
    }
    
    @Override
    public void setNameScripted(boolean nameScripted) {
      if (((RsViewColumn)this.myDelegate).isNameScripted() == nameScripted) {
        return;
      }
      this.modifying(true);
      ((RsViewColumn)this.myDelegate).setNameScripted(nameScripted);
    }
    
    @Override
    public boolean isNameQuoted() {
      return ((RsViewColumn)this.myDelegate).isNameQuoted();
    }
    
    @Override
    public void setNameQuoted(boolean nameQuoted) {
      if (((RsViewColumn)this.myDelegate).isNameQuoted() == nameQuoted) {
        return;
      }
      this.modifying(true);
      ((RsViewColumn)this.myDelegate).setNameQuoted(nameQuoted);
    }
    
    @Override
    @Nullable
    public String getComment() {
      return ((RsViewColumn)this.myDelegate).getComment();
    }
    
    @Override
    public void setComment(@Nullable String comment) {
      // Comments may be null on either side, so they are not compared with equals on the current
      // value as names and data types are.
      if (RsImplModel.eq(((RsViewColumn)this.myDelegate).getComment(), comment)) {
        return;
      }
      this.modifying(true);
      ((RsViewColumn)this.myDelegate).setComment(comment);
    }
    
    @Override
    public boolean isOutdated() {
      return ((RsViewColumn)this.myDelegate).isOutdated();
    }
    
    @Override
    public void setOutdated(boolean outdated) {
      if (((RsViewColumn)this.myDelegate).isOutdated() == outdated) {
        return;
      }
      this.modifying(true);
      ((RsViewColumn)this.myDelegate).setOutdated(outdated);
    }
    
    @Override
    @NotNull
    public List<PgAclItem> getAcl() {
      List<PgAclItem> acl = ((RsViewColumn)this.myDelegate).getAcl();
      if (acl == null) {
        $$$reportNull$$$0(20);
      }
      return acl;
    }
    
    @Override
    public void setAcl(@Nullable List<PgAclItem> acl) {
      // The early return fires only when both the new and the current list are empty. Any change
      // that involves a non-empty list always calls modifying(true), even if the two lists hold
      // equal items.
      if (acl.isEmpty() && ((RsViewColumn)this.myDelegate).getAcl().isEmpty()) {
        return;
      }
      this.modifying(true);
      ((RsViewColumn)this.myDelegate).setAcl(acl);
    }
    
    @Override
    public void setAcl(PgAclItem... acl) {
      // Arrays.asList wraps the given array without copying it, so later writes to that array show
      // through the list passed to the delegate.
      this.setAcl(Arrays.asList(acl));
    }
    
    @Override
    @NotNull
    public DataType getDataType() {
      DataType dataType = ((RsViewColumn)this.myDelegate).getDataType();
      if (dataType == null) {
        $$$reportNull$$$0(21);
      }
      return dataType;
    }
    
    @Override
    public void setDataType(@NotNull DataType dataType) {
      if (dataType == null) {
        $$$reportNull$$$0(22);
      }
      if (((RsViewColumn)this.myDelegate).getDataType().equals(dataType)) {
        return;
      }
      this.modifying(true);
      ((RsViewColumn)this.myDelegate).setDataType(dataType);
    }
    
    @Override
    public boolean isNotNull() {
      return ((RsViewColumn)this.myDelegate).isNotNull();
    }
    
    @Override
    public void setNotNull(boolean notNull) {
      if (((RsViewColumn)this.myDelegate).isNotNull() == notNull) {
        return;
      }
      this.modifying(true);
      ((RsViewColumn)this.myDelegate).setNotNull(notNull);
    }
    
    @Override
    public long getStateNumber() {
      return ((RsViewColumn)this.myDelegate).getStateNumber();
    }
    
    @Override
    public void setStateNumber(long stateNumber) {
      if (((RsViewColumn)this.myDelegate).getStateNumber() == stateNumber) {
        return;
      }
      this.modifying(true);
      ((RsViewColumn)this.myDelegate).setStateNumber(stateNumber);
    }
    
    // Builds and throws the @NotNull violation error for the given check index
    private static void $$$reportNull$$$0(int i) {
      // Indices 1, 5, 6, 17, 19 and 22 are parameter checks and produce an
      // IllegalArgumentException with three format arguments. Every other index is a return-value
      // check and produces an IllegalStateException with two. For example, i = 19 gives "Argument
      // for @NotNull parameter 'name' of
      // com/intellij/database/dialects/redshift/model/RsImplModel$ViewColumn.setName must not be
      // null".
      String s;
      switch (i) {
        case 1:
        case 5:
        case 6:
        case 17:
        case 19:
        case 22:
          s = "Argument for @NotNull parameter '%s' of %s.%s must not be null";
          break;
        default:
          s = "@NotNull method %s.%s must not return null";
          break;
      }
      int size;
      switch (i) {
        case 1:
        case 5:
        case 6:
        case 17:
        case 19:
        case 22:
          size = 3;
          break;
        default:
          size = 2;
          break;
      }
      Object[] args = new Object[size];
      switch (i) {
        case 1:
          args[0] = "parentFamily";
          break;
        case 5:
          args[0] = "consumer";
          break;
        case 6:
          args[0] = "_properties";
          break;
        case 17:
          args[0] = "kind";
          break;
        case 19:
          args[0] = "name";
          break;
        case 22:
          args[0] = "dataType";
          break;
        default:
          args[0] = "com/intellij/database/dialects/redshift/model/RsImplModel$ViewColumn";
          break;
      }
      // Index 0 has no case of its own, so it falls to the default and names getKind. A new check
      // index has to be added to every switch in this method, or its message will name the wrong
      // method.
      switch (i) {
        case 1:
        case 5:
        case 6:
        case 17:
        case 19:
        case 22:
          args[1] = "com/intellij/database/dialects/redshift/model/RsImplModel$ViewColumn";
          break;
        case 2:
          args[1] = "getParent";
          break;
        case 3:
          args[1] = "getParentFamily";
          break;
        case 4:
          args[1] = "getDasParent";
          break;
        case 7:
          args[1] = "getModel";
          break;
        case 8:
          args[1] = "getDasChildren";
          break;
        case 9:
          args[1] = "getChildren";
          break;
        case 10:
          args[1] = "getFamilyKinds";
          break;
        case 11:
          args[1] = "getFamilies";
          break;
        case 12:
        case 15:
          args[1] = "identity";
          break;
        case 13:
          args[1] = "getPredecessors";
          break;
        case 14:
          args[1] = "calculateDisplayOrder";
          break;
        case 16:
          args[1] = "getDisplayName";
          break;
        case 18:
          args[1] = "getName";
          break;
        case 20:
          args[1] = "getAcl";
          break;
        case 21:
          args[1] = "getDataType";
          break;
        default:
          args[1] = "getKind";
          break;
      }
      switch (i) {
        case 1:
          args[2] = "<init>";
          break;
        case 5:
          args[2] = "exportProperties";
          break;
        case 6:
          args[2] = "importProperties";
          break;
        case 17:
          args[2] = "familyOf";
          break;
        case 19:
          args[2] = "setName";
          break;
        case 22:
          args[2] = "setDataType";
          break;
        default:
          break;
      }
      String message = String.format(s, args);
      RuntimeException e;
      switch (i) {
        case 1:
        case 5:
        case 6:
        case 17:
        case 19:
        case 22:
          e = new IllegalArgumentException(message);
          break;
        default:
          e = new IllegalStateException(message);
          break;
      }
      throw e;
    }
  }
}
