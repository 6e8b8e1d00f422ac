package com.intellij.database.dialects.mysql.model;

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
import com.intellij.database.model.families.ModFamily;
import com.intellij.util.containers.JBIterable;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class MysqlImplModel extends BaseModel implements MysqlModel {
  /**
   * Routine argument element; its stored properties live in the wrapped MysqlArgument delegate.
   */
  final static class Argument
    extends BaseModel.BaseRegularNamedElement<MysqlArgument>
    implements MysqlArgument
  {
    /**
     * The constructor is private, so instances are created only from code inside MysqlImplModel.
     */
    private Argument(@NotNull final BaseFamily<MysqlArgument, Argument> parentFamily, @Nullable final MysqlArgument delegate) {
      super(parentFamily, delegate);
    }

    @NotNull
    @Override
    public Routine getParent()  {
      // The owning family's owner is cast to Routine. An owner of any other type fails here with
      // ClassCastException rather than returning a wrong parent.
      final Routine owner = (Routine)getParentFamily().owner;
      if (owner == null) $$$reportNull$$$0(2);
      return owner;
    }

    @NotNull
    @Override
    public BasePositioningNamingFamily<MysqlArgument, Argument> getParentFamily() {
      // The parent family is assumed to be a positioning naming family. Arguments are ordered by
      // the position kept in the delegate.
      final BasePositioningNamingFamily parentFamily = (BasePositioningNamingFamily)super.getParentFamily();
      if (parentFamily == null) $$$reportNull$$$0(3);
      return parentFamily;
    }

    @NotNull
    @Override
    public BasicElement getDasParent() {
      final Routine parent = getParent();
      if (parent == null) $$$reportNull$$$0(4);
      return parent;
    }

    @Override
    public void exportProperties(@NotNull final NameValueConsumer<String> consumer) {
      if (consumer == null) $$$reportNull$$$0(5);

      // Property export and import pass straight through to the delegate. They bypass the change
      // checks and modifying(true) that the individual setters apply.
      myDelegate.exportProperties(consumer);
    }

    @Override
    public void importProperties(@NotNull final Map<String, String> _properties) {
      if (_properties == null) $$$reportNull$$$0(6);

      myDelegate.importProperties(_properties);
    }

    @NotNull
    @Override
    public MysqlImplModel getModel() {
      // The model comes from the parent routine, so an argument has no model of its own.
      final MysqlImplModel model = getParent().getModel();
      if (model == null) $$$reportNull$$$0(7);
      return model;
    }

    @NotNull
    @Override
    public JBIterable<? extends BasicModElement> getDasChildren(@Nullable final ObjectKind kind) {
      final JBIterable<? extends BasicModElement> dasChildren =
        MysqlGeneratedModelUtil.getDasChildren((BasicModElement)this, kind);
      if (dasChildren == null) $$$reportNull$$$0(8);
      return dasChildren;
    }

    @NotNull
    @Override
    public JBIterable<? extends BasicModElement> getChildren() {
      // An argument is a leaf element: it has no children, no family kinds and no families. This
      // agrees with hasChildren returning false and familyOf returning null for every kind.
      final JBIterable<? extends BasicModElement> iterable = JBIterable.empty();
      if (iterable == null) $$$reportNull$$$0(9);
      return iterable;
    }

    @NotNull
    @Override
    public List<ObjectKind> getFamilyKinds() {
      final List<ObjectKind> list = Collections.emptyList();
      if (list == null) $$$reportNull$$$0(10);
      return list;
    }

    @NotNull
    @Override
    public List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      final List<? extends ModFamily<? extends BasicModElement>> list = Collections.emptyList();
      if (list == null) $$$reportNull$$$0(11);
      return list;
    }

    @NotNull
    @Override
    public ObjectKind getKind() {
      final ObjectKind kind = ObjectKind.ARGUMENT;
      if (kind == null) $$$reportNull$$$0(0);
      return kind;
    }

    @NotNull
    @Override
    public String identity() {
      // The no-argument identity includes the surrogate part, which makes it the same as calling
      // identity(true).
      final String s = identity(true);
      if (s == null) $$$reportNull$$$0(12);
      return s;
    }

    @NotNull
    @Override
    public Iterable<? extends BasicElement> getPredecessors() {
      final JBIterable<? extends BasicElement> predecessors =
        MysqlGeneratedModelUtil.getPredecessors((BasicElement)this);
      if (predecessors == null) $$$reportNull$$$0(13);
      return predecessors;
    }

    @Override
    public boolean isElementSurrogate() {
      // The surrogate, real-name, natural-name, display and comment logic is shared through
      // MysqlGeneratedModelUtil rather than read from the delegate.
      return MysqlGeneratedModelUtil.isElementSurrogate(this);
    }

    @Nullable
    @Override
    public String getRealName() {
      return MysqlGeneratedModelUtil.getRealName((BasicNamedElement)this);
    }

    @NotNull
    public String calculateDisplayOrder() {
      // The display order is computed by the shared utility from this element and is declared
      // non-null.
      final String s = MysqlGeneratedModelUtil.calculateDisplayOrder((BasicArrangedElement)this);
      if (s == null) $$$reportNull$$$0(14);
      return s;
    }

    public boolean hasChildren() {
      return false;
    }

    @Nullable
    @Override
    public String getNaturalName() {
      return MysqlGeneratedModelUtil.getNaturalName((BasicNamedElement)this);
    }

    @NotNull
    public String identity(final boolean includingSurrogate) {
      final String s = MysqlGeneratedModelUtil.identity((BasicElement)this, includingSurrogate);
      if (s == null) $$$reportNull$$$0(15);
      return s;
    }

    @NotNull
    public String getDisplayName() {
      final String displayName = MysqlGeneratedModelUtil.getDisplayName(this);
      if (displayName == null) $$$reportNull$$$0(16);
      return displayName;
    }

    @Nullable
    @Override
    public String getComment() {
      return MysqlGeneratedModelUtil.getComment(this);
    }

    @Override
    public void setComment(@Nullable final String comment) {
      MysqlGeneratedModelUtil.setComment(this, comment);
    }

    @Override
    public boolean isNotNull() {
      return MysqlGeneratedModelUtil.isNotNull(this);
    }

    @Override
    public void setNotNull(final boolean notNull) {
      MysqlGeneratedModelUtil.setNotNull(this, notNull);
    }

    @Override
    public boolean isAutoCreated() {
      return MysqlGeneratedModelUtil.getAutoCreated(this);
    }

    @Nullable
    @Override
    public BasicDatabase getDatabase() {
      // The database is taken from the parent routine. The null check yields null instead of
      // throwing if no parent is present.
      final BasicElement parent = getParent();
      return parent != null ? parent.getDatabase() : null;
    }

    @Nullable
    @Override
    public MysqlSchema getSchema() {
      // The schema is reached through the routine and is null whenever there is no routine.
      final MysqlRoutine routine = getRoutine();
      return routine != null ? routine.getSchema() : null;
    }

    @Nullable
    @Override
    public BaseFamily<?, ?> familyOf(@NotNull final ObjectKind kind) {
      // The kind is checked for null even though no family is ever found, so the @NotNull contract
      // still holds here.
      if (kind == null) $$$reportNull$$$0(17);
      return null;
    }

    @Override
    public short getPosition() {
      // The position is a short, so it is limited to the range -32768 to 32767.
      return myDelegate.getPosition();
    }

    /**
     * Every setter here returns early when the value is unchanged, so modifying(true) runs only
     * for a real change. modifying(true) runs before the delegate is written, so the change is
     * announced while the old value is still in place.
     */
    @Override
    public void setPosition(final short position) {
      if (myDelegate.getPosition() == position) {
        return;
      }
      modifying(true);

      myDelegate.setPosition(position);
    }

    @NotNull
    @Override
    public String getName() {
      final String name = myDelegate.getName();
      if (name == null) $$$reportNull$$$0(18);
      return name;
    }

    @Override
    public void setName(@NotNull final String name) {
      if (name == null) $$$reportNull$$$0(19);
      // The incoming name was checked above, and getName is declared @NotNull, so equals is called
      // on a name declared non-null.
      if (myDelegate.getName().equals(name)) {
        return;
      }
      modifying(true);

      // The old name is read before the delegate is updated, so handleRename receives the name
      // being replaced rather than the new one.
      final String oldName = getName();
      myDelegate.setName(name);
      MysqlGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameSurrogate() {
      return myDelegate.isNameSurrogate();
    }

    @Override
    public void setNameSurrogate(final boolean nameSurrogate) {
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
    public void setNameScripted(final boolean nameScripted) {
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
    public void setNameQuoted(final boolean nameQuoted) {
      if (myDelegate.isNameQuoted() == nameQuoted) {
        return;
      }
      modifying(true);

      myDelegate.setNameQuoted(nameQuoted);
    }

    @Override
    public boolean isOutdated() {
      return myDelegate.isOutdated();
    }

    @Override
    public void setOutdated(final boolean outdated) {
      if (myDelegate.isOutdated() == outdated) {
        return;
      }
      modifying(true);

      myDelegate.setOutdated(outdated);
    }

    @NotNull
    @Override
    public ArgumentDirection getArgumentDirection() {
      final ArgumentDirection argumentDirection = myDelegate.getArgumentDirection();
      if (argumentDirection == null) $$$reportNull$$$0(20);
      return argumentDirection;
    }

    @Override
    public void setArgumentDirection(@NotNull final ArgumentDirection argumentDirection) {
      if (argumentDirection == null) $$$reportNull$$$0(21);
      // The direction is compared with equals, so passing an equal value never marks the element
      // as modified.
      if (myDelegate.getArgumentDirection().equals(argumentDirection)) {
        return;
      }
      modifying(true);

      myDelegate.setArgumentDirection(argumentDirection);
    }

    @NotNull
    @Override
    public DataType getDataType() {
      final DataType dataType = myDelegate.getDataType();
      if (dataType == null) $$$reportNull$$$0(22);
      return dataType;
    }

    @Override
    public void setDataType(@NotNull final DataType dataType) {
      if (dataType == null) $$$reportNull$$$0(23);
      if (myDelegate.getDataType().equals(dataType)) {
        return;
      }
      modifying(true);

      myDelegate.setDataType(dataType);
    }

    @Nullable
    @Override
    public String getDefaultExpression() {
      return myDelegate.getDefaultExpression();
    }

    @Override
    public void setDefaultExpression(@Nullable final String defaultExpression) {
      // The default expression may be null on either side, so it is compared with eq rather than
      // equals. Two nulls count as unchanged and return early.
      if (eq(myDelegate.getDefaultExpression(), defaultExpression)) {
        return;
      }
      modifying(true);

      myDelegate.setDefaultExpression(defaultExpression);
    }

    // Reports a violated @NotNull contract: odd-listed indices are null parameters, the rest null results.
    private static void $$$reportNull$$$0(final int i) {
      final boolean isParameter;
      switch (i) {
        case 1:
        case 5:
        case 6:
        // Indices 1, 5, 6, 17, 19, 21 and 23 mark null parameters and end in
        // IllegalArgumentException. Every other index marks a null result and ends in
        // IllegalStateException.
        case 17:
        case 19:
        case 21:
        case 23:
          isParameter = true;
          break;
        default:
          isParameter = false;
          break;
      }
      final String format = isParameter
        ? "Argument for @NotNull parameter '%s' of %s.%s must not be null"
        : "@NotNull method %s.%s must not return null";
      // The array size must match the placeholders in the chosen format: three for the parameter
      // message and two for the result message. A mismatch would make String.format fail or leave
      // a placeholder unfilled.
      final Object[] args = new Object[isParameter ? 3 : 2];
      // For a parameter, slot 0 holds the parameter name. For a result, slot 0 holds the class
      // name, because the result message starts with the class.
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
        case 21:
          args[0] = "argumentDirection";
          break;
        case 23:
          args[0] = "dataType";
          break;
        default:
          args[0] = "com/intellij/database/dialects/mysql/model/MysqlImplModel$Argument";
          break;
      }
      // For a parameter, slot 1 holds the class. For a result, slot 1 holds the method, and the
      // default branch covers index 0, raised by getKind.
      switch (i) {
        case 1:
        case 5:
        case 6:
        case 17:
        case 19:
        case 21:
        case 23:
          args[1] = "com/intellij/database/dialects/mysql/model/MysqlImplModel$Argument";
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
        // Index 12 comes from identity() and index 15 from identity(boolean), so both report the
        // same method name.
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
          args[1] = "getArgumentDirection";
          break;
        case 22:
          args[1] = "getDataType";
          break;
        default:
          args[1] = "getKind";
          break;
      }
      // Only parameter indices fill slot 2, with the method name. For example, index 19 yields
      // "Argument for @NotNull parameter 'name' of
      // com/intellij/database/dialects/mysql/model/MysqlImplModel$Argument.setName must not be
      // null".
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
        case 21:
          args[2] = "setArgumentDirection";
          break;
        case 23:
          args[2] = "setDataType";
          break;
        default:
          break;
      }
      final String message = String.format(format, args);
      throw isParameter ? new IllegalArgumentException(message) : new IllegalStateException(message);
    }

  }

}
