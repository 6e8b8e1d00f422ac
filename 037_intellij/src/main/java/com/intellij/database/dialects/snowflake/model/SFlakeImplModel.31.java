package com.intellij.database.dialects.snowflake.model;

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
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class SFlakeImplModel extends BaseModel implements SFlakeModel {

  /**
   * Materialized view column model, which delegates its properties and naming to the wrapped Snowflake column.
   */
  static final class MatViewColumn extends BaseRegularNamedElement<SFlakeMatViewColumn> implements SFlakeMatViewColumn {
    @Override
    @NotNull
    public ObjectKind getKind() {
      // Fixed for every instance, whatever the delegate holds.
      ObjectKind kind = ObjectKind.COLUMN;
      if (kind == null) {
        $$$reportNull$$$0(0);
      }

      return kind;
    }

    /**
     * The delegate may be null, but the parent family must not be.
     */
    private MatViewColumn(@NotNull BaseFamily<SFlakeMatViewColumn, MatViewColumn> parentFamily, @Nullable SFlakeMatViewColumn delegate) {
      super(parentFamily, delegate);
      // Checked after super because the superclass constructor call must come first.
      if (parentFamily == null) {
        $$$reportNull$$$0(1);
      }

    }

    @NotNull
    public MatView getParent() {
      // The owner of the parent family is cast to MatView, so a family owned by any other type
      // fails here with ClassCastException.
      MatView owner = (MatView)this.getParentFamily().owner;
      if (owner == null) {
        $$$reportNull$$$0(2);
      }

      return owner;
    }

    @NotNull
    public BasePositioningNamingFamily<SFlakeMatViewColumn, MatViewColumn> getParentFamily() {
      // Narrows the family type. A parent family that is not a BasePositioningNamingFamily fails
      // this cast.
      BasePositioningNamingFamily parentFamily = (BasePositioningNamingFamily)super.getParentFamily();
      if (parentFamily == null) {
        $$$reportNull$$$0(3);
      }

      return parentFamily;
    }

    @NotNull
    public BasicElement getDasParent() {
      MatView parent = this.getParent();
      if (parent == null) {
        $$$reportNull$$$0(4);
      }

      return parent;
    }

    /**
     * Properties live entirely on the delegate, so export and import pass straight through.
     */
    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      if (consumer == null) {
        $$$reportNull$$$0(5);
      }

      ((SFlakeMatViewColumn)this.myDelegate).exportProperties(consumer);
    }

    public void importProperties(@NotNull Map<String, String> _properties) {
      if (_properties == null) {
        $$$reportNull$$$0(6);
      }

      ((SFlakeMatViewColumn)this.myDelegate).importProperties(_properties);
    }

    @NotNull
    public SFlakeImplModel getModel() {
      // Looked up through the parent view on each call instead of being stored on the column.
      SFlakeImplModel model = this.getParent().getModel();
      if (model == null) {
        $$$reportNull$$$0(7);
      }

      return model;
    }

    @NotNull
    public JBIterable<? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      JBIterable dasChildren = SFlakeGeneratedModelUtil.getDasChildren((BasicModElement)this, kind);
      if (dasChildren == null) {
        $$$reportNull$$$0(8);
      }

      return dasChildren;
    }

    /**
     * A column is a leaf. It has no children and no families, and familyOf answers null for every
     * kind.
     */
    @NotNull
    public JBIterable<? extends BasicModElement> getChildren() {
      JBIterable iterable = JBIterable.empty();
      if (iterable == null) {
        $$$reportNull$$$0(9);
      }

      return iterable;
    }

    @NotNull
    public List<ObjectKind> getFamilyKinds() {
      List list = Collections.emptyList();
      if (list == null) {
        $$$reportNull$$$0(10);
      }

      return list;
    }

    @NotNull
    public List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      List list = Collections.emptyList();
      if (list == null) {
        $$$reportNull$$$0(11);
      }

      return list;
    }

    public boolean hasChildren() {
      return false;
    }

    @Nullable
    public String getRealName() {
      return SFlakeGeneratedModelUtil.getRealName((BasicNamedElement)this);
    }

    @Nullable
    public String getNaturalName() {
      return SFlakeGeneratedModelUtil.getNaturalName((BasicNamedElement)this);
    }

    @NotNull
    public String identity() {
      // The no-argument form always includes the surrogate part.
      String identity = this.identity(true);
      if (identity == null) {
        $$$reportNull$$$0(12);
      }

      return identity;
    }

    @NotNull
    public Iterable<? extends BasicElement> getPredecessors() {
      JBIterable predecessors = SFlakeGeneratedModelUtil.getPredecessors((BasicElement)this);
      if (predecessors == null) {
        $$$reportNull$$$0(13);
      }

      return predecessors;
    }

    @NotNull
    public boolean isElementSurrogate() {
      return SFlakeGeneratedModelUtil.isElementSurrogate(this);
    }

    @NotNull
    public String calculateDisplayOrder() {
      String displayOrder = SFlakeGeneratedModelUtil.calculateDisplayOrder((BasicArrangedElement)this);
      if (displayOrder == null) {
        $$$reportNull$$$0(14);
      }

      return displayOrder;
    }

    @NotNull
    public String identity(boolean includingSurrogate) {
      String identity = SFlakeGeneratedModelUtil.identity((BasicElement)this, includingSurrogate);
      if (identity == null) {
        $$$reportNull$$$0(15);
      }

      return identity;
    }

    @NotNull
    public String getDisplayName() {
      String displayName = SFlakeGeneratedModelUtil.getDisplayName(this);
      if (displayName == null) {
        $$$reportNull$$$0(16);
      }

      return displayName;
    }

    public boolean isNotNull() {
      return SFlakeGeneratedModelUtil.isNotNull(this);
    }

    public void setNotNull(boolean notNull) {
      SFlakeGeneratedModelUtil.setNotNull(this, notNull);
    }

    @Nullable
    public String getDefaultExpression() {
      return SFlakeGeneratedModelUtil.getDefaultExpression(this);
    }

    public void setDefaultExpression(@Nullable String defaultExpression) {
      SFlakeGeneratedModelUtil.setDefaultExpression(this, defaultExpression);
    }

    public boolean isComputed() {
      return SFlakeGeneratedModelUtil.isComputed(this);
    }

    public void setComputed(boolean computed) {
      SFlakeGeneratedModelUtil.setComputed(this, computed);
    }

    public boolean isAutoCreated() {
      return SFlakeGeneratedModelUtil.getAutoCreated(this);
    }

    public BasicDatabase getDatabase() {
      BasicElement parent = this.getParent();
      return parent != null ? parent.getDatabase() : null;
    }

    @Nullable
    public SFlakeSchema getSchema() {
      // The schema comes from the owning materialized view, so a column with no view reports no
      // schema.
      SFlakeMatView matView = this.getMatView();
      return matView != null ? matView.getSchema() : null;
    }

    @Nullable
    public BaseFamily<?, ?> familyOf(@NotNull ObjectKind kind) {
      if (kind == null) {
        $$$reportNull$$$0(17);
      }

      return null;
    }

    /**
     * Stored as a short, so positions range from -32768 to 32767.
     */
    public short getPosition() {
      return ((SFlakeMatViewColumn)this.myDelegate).getPosition();
    }

    public void setPosition(short position) {
      if (((SFlakeMatViewColumn)this.myDelegate).getPosition() == position) {
        return;
      } else {
        // All setters follow this pattern. If the value is unchanged, nothing happens. Otherwise
        // the modification is recorded first and then the delegate is written.
        this.modifying(true);
        ((SFlakeMatViewColumn)this.myDelegate).setPosition(position);
      }
    }

    @NotNull
    public String getName() {
      String name = ((SFlakeMatViewColumn)this.myDelegate).getName();
      if (name == null) {
        $$$reportNull$$$0(18);
      }

      return name;
    }

    public void setName(@NotNull String name) {
      if (name == null) {
        $$$reportNull$$$0(19);
      }

      if (((SFlakeMatViewColumn)this.myDelegate).getName().equals(name)) {
        return;
      } else {
        // Records the modification before the delegate changes. The early return above means
        // renaming to the current name records nothing.
        this.modifying(true);
        // Captured before the delegate is renamed, so handleRename receives the previous name, not
        // the new one.
        String oldName = this.getName();
        ((SFlakeMatViewColumn)this.myDelegate).setName(name);
        // Runs after the delegate already holds the new name.
        SFlakeGeneratedModelUtil.handleRename(this, oldName);
      }
    }

    public boolean isNameSurrogate() {
      return ((SFlakeMatViewColumn)this.myDelegate).isNameSurrogate();
    }

    public void setNameSurrogate(boolean nameSurrogate) {
      if (((SFlakeMatViewColumn)this.myDelegate).isNameSurrogate() == nameSurrogate) {
        return;
      } else {
        this.modifying(true);
        ((SFlakeMatViewColumn)this.myDelegate).setNameSurrogate(nameSurrogate);
      }
    }

    public boolean isNameScripted() {
      return ((SFlakeMatViewColumn)this.myDelegate).isNameScripted();
    }

    public void setNameScripted(boolean nameScripted) {
      if (((SFlakeMatViewColumn)this.myDelegate).isNameScripted() == nameScripted) {
        return;
      } else {
        this.modifying(true);
        ((SFlakeMatViewColumn)this.myDelegate).setNameScripted(nameScripted);
      }
    }

    public boolean isNameQuoted() {
      return ((SFlakeMatViewColumn)this.myDelegate).isNameQuoted();
    }

    public void setNameQuoted(boolean nameQuoted) {
      if (((SFlakeMatViewColumn)this.myDelegate).isNameQuoted() == nameQuoted) {
        return;
      } else {
        this.modifying(true);
        ((SFlakeMatViewColumn)this.myDelegate).setNameQuoted(nameQuoted);
      }
    }

    @Nullable
    public String getComment() {
      return ((SFlakeMatViewColumn)this.myDelegate).getComment();
    }

    public void setComment(@Nullable String comment) {
      // Either comment may be null, so the comparison goes through eq rather than equals.
      if (SFlakeImplModel.eq(((SFlakeMatViewColumn)this.myDelegate).getComment(), comment)) {
        return;
      } else {
        this.modifying(true);
        ((SFlakeMatViewColumn)this.myDelegate).setComment(comment);
      }
    }

    public boolean isOutdated() {
      return ((SFlakeMatViewColumn)this.myDelegate).isOutdated();
    }

    public void setOutdated(boolean outdated) {
      if (((SFlakeMatViewColumn)this.myDelegate).isOutdated() == outdated) {
        return;
      } else {
        this.modifying(true);
        ((SFlakeMatViewColumn)this.myDelegate).setOutdated(outdated);
      }
    }

    @NotNull
    public DataType getDataType() {
      DataType dataType = ((SFlakeMatViewColumn)this.myDelegate).getDataType();
      if (dataType == null) {
        $$$reportNull$$$0(20);
      }

      return dataType;
    }

    public void setDataType(@NotNull DataType dataType) {
      if (dataType == null) {
        $$$reportNull$$$0(21);
      }

      if (((SFlakeMatViewColumn)this.myDelegate).getDataType().equals(dataType)) {
        return;
      } else {
        this.modifying(true);
        ((SFlakeMatViewColumn)this.myDelegate).setDataType(dataType);
      }
    }

    /**
     * Always throws and never returns normally. Indices 1, 5, 6, 17, 19 and 21 mark a null
     * argument and raise IllegalArgumentException naming the parameter, class and method. Every
     * other index marks a null return value and raises IllegalStateException naming only the class
     * and method.
     */
    private static void $$$reportNull$$$0(int index) {
      String message;
      switch(index) {
        case 1:
        case 5:
        case 6:
        case 17:
        case 19:
        case 21:
          message = "Argument for @NotNull parameter '%s' of %s.%s must not be null";
          break;
        default:
          message = "@NotNull method %s.%s must not return null";
      }

      // Argument messages carry three placeholders and return messages two, so the array size must
      // follow the same index split as the message choice.
      int argCount;
      switch(index) {
        case 1:
        case 5:
        case 6:
        case 17:
        case 19:
        case 21:
          argCount = 3;
          break;
        default:
          argCount = 2;
      }

      Object[] args = new Object[argCount];
      switch(index) {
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
        case 21:
          args[0] = "dataType";
          break;
        // For return-value checks the first slot holds the class name, because their message
        // starts with the class.
        default:
          args[0] = "com/intellij/database/dialects/snowflake/model/SFlakeImplModel$MatViewColumn";
      }

      switch(index) {
        case 1:
        case 5:
        case 6:
        case 17:
        case 19:
        case 21:
          args[1] = "com/intellij/database/dialects/snowflake/model/SFlakeImplModel$MatViewColumn";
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
        // Both identity overloads share one method name in the message.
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
          args[1] = "getDataType";
          break;
        // Index 0, the getKind return check, falls through to here.
        default:
          args[1] = "getKind";
      }

      // Only argument checks fill a third slot. Return checks keep a two-entry array.
      switch(index) {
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
        case 21:
          args[2] = "setDataType";
      }

      String formatted = String.format(message, args);
      RuntimeException exception;
      switch(index) {
        case 1:
        case 5:
        case 6:
        case 17:
        case 19:
        case 21:
          exception = new IllegalArgumentException(formatted);
          break;
        default:
          exception = new IllegalStateException(formatted);
      }

      throw exception;
    }
  }

}
