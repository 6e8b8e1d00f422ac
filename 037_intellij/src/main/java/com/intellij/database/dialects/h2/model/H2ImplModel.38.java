package com.intellij.database.dialects.h2.model;
import com.intellij.database.model.ArgumentDirection;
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

public final class H2ImplModel extends BaseModel implements H2Model {

  /**
   * A routine argument element that stores its state in an H2Argument delegate. It has no child
   * families, so the child, kind and family accessors always return empty results.
   */
  static final class Argument extends BaseRegularNamedElement<H2Argument> implements H2Argument {
    private Argument(@NotNull BaseFamily<H2Argument, Argument> parentFamily, @Nullable H2Argument delegate) {
      super(parentFamily, delegate);
    }

    @NotNull
    @Override
    public H2LikeRoutine getParent() {
      // The owner of the positioning family is the routine that declares this argument. The cast
      // assumes arguments are only ever placed in a routine's family.
      H2LikeRoutine result = (H2LikeRoutine)getParentFamily().owner;
      if (result == null) {
        $$$reportNull$$$0(2);
      }

      return result;
    }

    @NotNull
    @Override
    public BasePositioningNamingFamily<H2Argument, Argument> getParentFamily() {
      // The family is narrowed to the positioning variant, which orders arguments by position as
      // well as by name.
      BasePositioningNamingFamily parentFamily = (BasePositioningNamingFamily)super.getParentFamily();
      if (parentFamily == null) {
        $$$reportNull$$$0(3);
      }

      return parentFamily;
    }

    @NotNull
    public BasicElement getDasParent() {
      H2LikeRoutine parent = this.getParent();
      if (parent == null) {
        $$$reportNull$$$0(4);
      }

      return parent;
    }

    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      if (consumer == null) {
        $$$reportNull$$$0(5);
      }

      ((H2Argument)this.myDelegate).exportProperties(consumer);
    }

    public void importProperties(@NotNull Map<String, String> _properties) {
      if (_properties == null) {
        $$$reportNull$$$0(6);
      }

      ((H2Argument)this.myDelegate).importProperties(_properties);
    }

    @NotNull
    public H2ImplModel getModel() {
      // The model is taken from the parent routine, so an argument that has been detached from its
      // family cannot answer this.
      H2ImplModel model = (H2ImplModel)this.getParent().getModel();
      if (model == null) {
        $$$reportNull$$$0(7);
      }

      return model;
    }

    @NotNull
    public JBIterable<? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      JBIterable dasChildren = H2GeneratedModelUtil.getDasChildren((BasicModElement)this, kind);
      if (dasChildren == null) {
        $$$reportNull$$$0(8);
      }

      return dasChildren;
    }

    @NotNull
    public JBIterable<? extends BasicModElement> getChildren() {
      JBIterable iterable = JBIterable.empty();
      if (iterable == null) {
        $$$reportNull$$$0(9);
      }

      return iterable;
    }

    /**
     * Always false, which matches the empty getChildren and getFamilies results.
     */
    public boolean hasChildren() {
      return false;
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

    @Nullable
    public String getRealName() {
      return H2GeneratedModelUtil.getRealName((BasicNamedElement)this);
    }

    @Nullable
    public String getNaturalName() {
      return H2GeneratedModelUtil.getNaturalName((BasicNamedElement)this);
    }

    @NotNull
    public String identity() {
      // The no-argument form includes surrogate elements when building the identity.
      String s = this.identity(true);
      if (s == null) {
        $$$reportNull$$$0(12);
      }

      return s;
    }

    @NotNull
    public Iterable<? extends BasicElement> getPredecessors() {
      JBIterable predecessors = H2GeneratedModelUtil.getPredecessors((BasicElement)this);
      if (predecessors == null) {
        $$$reportNull$$$0(13);
      }

      return predecessors;
    }

    public boolean isElementSurrogate() {
      return H2GeneratedModelUtil.isElementSurrogate(this);
    }

    @NotNull
    public String calculateDisplayOrder() {
      String s = H2GeneratedModelUtil.calculateDisplayOrder((BasicArrangedElement)this);
      if (s == null) {
        $$$reportNull$$$0(14);
      }

      return s;
    }

    @NotNull
    public String identity(boolean includingSurrogate) {
      String s = H2GeneratedModelUtil.identity((BasicElement)this, includingSurrogate);
      if (s == null) {
        $$$reportNull$$$0(15);
      }

      return s;
    }

    @NotNull
    public String getDisplayName() {
      String displayName = H2GeneratedModelUtil.getDisplayName(this);
      if (displayName == null) {
        $$$reportNull$$$0(16);
      }

      return displayName;
    }

    @Nullable
    public String getComment() {
      return H2GeneratedModelUtil.getComment(this);
    }

    public void setComment(@Nullable String comment) {
      H2GeneratedModelUtil.setComment(this, comment);
    }

    public boolean isNotNull() {
      return H2GeneratedModelUtil.isNotNull(this);
    }

    public void setNotNull(boolean notNull) {
      H2GeneratedModelUtil.setNotNull(this, notNull);
    }

    public boolean isAutoCreated() {
      return H2GeneratedModelUtil.getAutoCreated(this);
    }

    public BasicDatabase getDatabase() {
      // getParent is declared @NotNull, so in practice the null branch here does not run. The same
      // check is used in getSchema.
      BasicElement parent = this.getParent();
      return parent != null ? parent.getDatabase() : null;
    }

    @Nullable
    public BasicSchema getSchema() {
      H2LikeRoutine routine = this.getLikeRoutine();
      return routine != null ? routine.getSchema() : null;
    }

    @Nullable
    public BaseFamily<?, ?> familyOf(@NotNull ObjectKind kind) {
      if (kind == null) {
        $$$reportNull$$$0(17);
      }

      return null;
    }

    /**
     * Position is a short, so it only covers -32768 to 32767.
     */
    public short getPosition() {
      return ((H2Argument)this.myDelegate).getPosition();
    }

    public void setPosition(short position) {
      // Setters compare before writing so that an unchanged value never calls modifying(true).
      // Only a real change marks the element as modified.
      if (((H2Argument)this.myDelegate).getPosition() == position) {
      }
      else {
        this.modifying(true);
        ((H2Argument)this.myDelegate).setPosition(position);
      }
    }

    @NotNull
    public String getName() {
      String name = ((H2Argument)this.myDelegate).getName();
      if (name == null) {
        $$$reportNull$$$0(18);
      }

      return name;
    }

    public void setName(@NotNull String name) {
      if (name == null) {
        $$$reportNull$$$0(19);
      }

      // Uses equals, so a name that differs only in case counts as a change and is written.
      if (((H2Argument)this.myDelegate).getName().equals(name)) {
      }
      else {
        // The old name has to be read before the delegate is overwritten. handleRename needs the
        // previous value to update anything that refers to the element by name.
        this.modifying(true);
        String oldName = this.getName();
        ((H2Argument)this.myDelegate).setName(name);
        H2GeneratedModelUtil.handleRename(this, oldName);
      }
    }

    public boolean isNameSurrogate() {
      return ((H2Argument)this.myDelegate).isNameSurrogate();
    }

    public void setNameSurrogate(boolean nameSurrogate) {
      if (((H2Argument)this.myDelegate).isNameSurrogate() == nameSurrogate) {
      }
      else {
        this.modifying(true);
        ((H2Argument)this.myDelegate).setNameSurrogate(nameSurrogate);
      }
    }

    public boolean isNameScripted() {
      return ((H2Argument)this.myDelegate).isNameScripted();
    }

    public void setNameScripted(boolean nameScripted) {
      if (((H2Argument)this.myDelegate).isNameScripted() == nameScripted) {
      }
      else {
        this.modifying(true);
        ((H2Argument)this.myDelegate).setNameScripted(nameScripted);
      }
    }

    public boolean isNameQuoted() {
      return ((H2Argument)this.myDelegate).isNameQuoted();
    }

    public void setNameQuoted(boolean nameQuoted) {
      if (((H2Argument)this.myDelegate).isNameQuoted() == nameQuoted) {
      }
      else {
        this.modifying(true);
        ((H2Argument)this.myDelegate).setNameQuoted(nameQuoted);
      }
    }

    public boolean isOutdated() {
      return ((H2Argument)this.myDelegate).isOutdated();
    }

    public void setOutdated(boolean outdated) {
      if (((H2Argument)this.myDelegate).isOutdated() == outdated) {
      }
      else {
        this.modifying(true);
        ((H2Argument)this.myDelegate).setOutdated(outdated);
      }
    }

    @NotNull
    public ArgumentDirection getArgumentDirection() {
      ArgumentDirection argumentDirection = ((H2Argument)this.myDelegate).getArgumentDirection();
      if (argumentDirection == null) {
        $$$reportNull$$$0(20);
      }

      return argumentDirection;
    }

    public void setArgumentDirection(@NotNull ArgumentDirection argumentDirection) {
      if (argumentDirection == null) {
        $$$reportNull$$$0(21);
      }

      // getArgumentDirection on the delegate is expected to be non-null here, or this comparison
      // throws.
      if (((H2Argument)this.myDelegate).getArgumentDirection().equals(argumentDirection)) {
      }
      else {
        this.modifying(true);
        ((H2Argument)this.myDelegate).setArgumentDirection(argumentDirection);
      }
    }

    @NotNull
    public DataType getDataType() {
      DataType dataType = ((H2Argument)this.myDelegate).getDataType();
      if (dataType == null) {
        $$$reportNull$$$0(22);
      }

      return dataType;
    }

    public void setDataType(@NotNull DataType dataType) {
      if (dataType == null) {
        $$$reportNull$$$0(23);
      }

      // Like the name and direction setters, this relies on the stored data type being non-null
      // before equals is called.
      if (((H2Argument)this.myDelegate).getDataType().equals(dataType)) {
      }
      else {
        this.modifying(true);
        ((H2Argument)this.myDelegate).setDataType(dataType);
      }
    }

    @Nullable
    public String getDefaultExpression() {
      return ((H2Argument)this.myDelegate).getDefaultExpression();
    }

    public void setDefaultExpression(@Nullable String defaultExpression) {
      // The default expression may be null on either side, so the comparison goes through eq
      // rather than equals.
      if (H2ImplModel.eq(((H2Argument)this.myDelegate).getDefaultExpression(), defaultExpression)) {
      }
      else {
        this.modifying(true);
        ((H2Argument)this.myDelegate).setDefaultExpression(defaultExpression);
      }
    }

    @NotNull
    public ObjectKind getKind() {
      // A constant, which is why the check after it cannot fire. Argument index 0 maps to the
      // getKind message below.
      ObjectKind kind = ObjectKind.ARGUMENT;
      if (kind == null) {
        $$$reportNull$$$0(0);
      }

      return kind;
    }

    // Builds and throws the error for a null @NotNull parameter or return value
    private static void $$$reportNull$$$0(int i) {
      String s;
      switch (i) {
        case 1:
        case 5:
        case 6:
        case 17:
        case 19:
        case 21:
        case 23:
          // For example, index 19 produces: Argument for @NotNull parameter 'name' of
          // com/intellij/database/dialects/h2/model/H2ImplModel$Argument.setName must not be null.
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
        case 21:
        case 23:
          size = 3;
          break;
        default:
          size = 2;
          break;
      }
      Object[] os = new Object[size];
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
          os[0] = "argumentDirection";
          break;
        case 23:
          os[0] = "dataType";
          break;
        default:
          // For return-value indexes, os[0] holds the class and os[1] the method name, which
          // matches the two placeholders in the second format.
          os[0] = "com/intellij/database/dialects/h2/model/H2ImplModel$Argument";
          break;
      }
      switch (i) {
        case 1:
        case 5:
        case 6:
        case 17:
        case 19:
        case 21:
        case 23:
          os[1] = "com/intellij/database/dialects/h2/model/H2ImplModel$Argument";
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
          os[1] = "getArgumentDirection";
          break;
        case 22:
          os[1] = "getDataType";
          break;
        default:
          // Both index 0 (getKind) and any unlisted index fall through to this default.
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
          os[2] = "setArgumentDirection";
          break;
        case 23:
          os[2] = "setDataType";
          break;
        default:
          break;
      }
      String message = String.format(s, os);
      RuntimeException e;
      switch (i) {
        case 1:
        case 5:
        case 6:
        case 17:
        case 19:
        case 21:
        case 23:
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
