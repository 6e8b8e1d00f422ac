package com.intellij.database.dialects.redshift.model;

import com.intellij.database.Dbms;
import com.intellij.database.model.BaseModel;
import com.intellij.database.model.DasRoutine;
import com.intellij.database.model.DataType;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicDatabase;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicNamedElement;
import com.intellij.database.model.basic.BasicOverloadable;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.families.ModPositioningNamingFamily;
import com.intellij.database.model.meta.BasicMetaModel;
import com.intellij.database.model.properties.SourceError;
import com.intellij.util.Functions;
import com.intellij.util.containers.JBIterable;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class RsImplModel extends BaseModel implements RsModel {
  /**
   * Meta model for the Redshift dialect, built from the light root meta and the RsModel interface.
   */
  public static final BasicMetaModel META = new BasicMetaModel(Dbms.REDSHIFT, LightRoot.META, RsModel.class);

  static final class Aggregate extends BaseModel.BaseRegularNamedElement<RsAggregate> implements RsAggregate {
    /**
     * Arguments keep their declared positions and are created as AggregateArgument instances by
     * the family itself.
     */
    private final BaseModel.BasePositioningNamingFamily<? extends RsAggregateArgument, AggregateArgument> myArguments = new BaseModel.BasePositioningNamingFamily<>(this, ObjectKind.ARGUMENT, AggregateArgument::new);

    @Override
    @NotNull
    public ObjectKind getKind() {
      ObjectKind objectKind = ObjectKind.AGGREGATE;
      if (objectKind == null) {
        $$$reportNull$$$0(0);
      }
      return objectKind;
    }

    /**
     * Every aggregate registers itself in its database's identity index under its current object
     * id as soon as it is built. That requires getDatabase() to resolve through the parent schema
     * at construction time, and the result must be a Database.
     */
    private Aggregate(@NotNull BaseModel.BaseFamily<RsAggregate, Aggregate> parentFamily, @Nullable RsAggregate delegate) {
      if (parentFamily == null) {
        $$$reportNull$$$0(1);
      }
      super(parentFamily, delegate);
      ((Database)getDatabase()).registerIdentifiedElement(getObjectId(), this);
    }

    @Override
    @NotNull
    public Schema getParent() {
      // An aggregate's parent family is always owned by a schema, so the owner is cast directly.
      Schema schema = (Schema)(getParentFamily().owner);
      if (schema == null) {
        $$$reportNull$$$0(2);
      }
      return schema;
    }

    @Override
    @NotNull
    public BaseModel.BaseNamingIdentifyingFamily<RsAggregate, Aggregate> getParentFamily() {
      BaseModel.BaseNamingIdentifyingFamily<RsAggregate, Aggregate> family = (BaseModel.BaseNamingIdentifyingFamily<RsAggregate, Aggregate>)super.getParentFamily();
      if (family == null) {
        $$$reportNull$$$0(3);
      }
      return family;
    }

    @Override
    @NotNull
    public BasicElement getDasParent() {
      Schema parent = getParent();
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
      // Property export and import go straight to the delegate. This wrapper adds no properties of
      // its own.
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
    @NotNull
    public RsImplModel getModel() {
      // The model is reached through the parent schema, not stored on the aggregate.
      RsImplModel model = getParent().getModel();
      if (model == null) {
        $$$reportNull$$$0(7);
      }
      return model;
    }

    @Override
    @NotNull
    public JBIterable<@NotNull ? extends BasicModElement> getDasChildren(@Nullable ObjectKind objectKind) {
      JBIterable<@NotNull ? extends BasicModElement> children = RsGeneratedModelUtil.getDasChildren((BasicModElement)this, objectKind);
      if (children == null) {
        $$$reportNull$$$0(8);
      }
      return children;
    }

    @Override
    @NotNull
    public JBIterable<@NotNull ? extends BasicModElement> getChildren() {
      // Children are the flattened contents of getFamilies, so in practice only arguments.
      JBIterable<@NotNull ? extends BasicModElement> children = JBIterable.from(getFamilies()).flatten(Functions.id());
      if (children == null) {
        $$$reportNull$$$0(9);
      }
      return children;
    }

    @NotNull
    @Override
    public List<ObjectKind> getFamilyKinds() {
      // Must stay aligned with getFamilies and familyOf. ARGUMENT is the only child kind, and its
      // family is the only one.
      List<ObjectKind> list = Collections.singletonList(ObjectKind.ARGUMENT);
      if (list == null) {
        $$$reportNull$$$0(10);
      }
      return list;
    }

    @Override
    @NotNull
    public List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      List<? extends ModFamily<? extends BasicModElement>> families = Collections.singletonList(myArguments);
      if (families == null) {
        $$$reportNull$$$0(11);
      }
      return families;
    }

    public boolean hasChildren() {
      // True exactly when at least one argument exists.
      return !myArguments.isEmpty();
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
      // The no-argument form includes the surrogate part of the identity.
      String identity = identity(true);
      if (identity == null) {
        $$$reportNull$$$0(12);
      }
      return identity;
    }

    @NotNull
    @Override
    public Iterable<? extends BasicElement> getPredecessors() {
      Iterable<? extends BasicElement> predecessors = RsGeneratedModelUtil.getPredecessors((BasicElement)this);
      if (predecessors == null) {
        $$$reportNull$$$0(13);
      }
      return predecessors;
    }

    @Override
    @NotNull
    public boolean isElementSurrogate() {
      return RsGeneratedModelUtil.isElementSurrogate(this);
    }

    @NotNull
    public String calculateDisplayOrder() {
      String displayOrder = RsGeneratedModelUtil.calculateDisplayOrder((BasicOverloadable)this);
      if (displayOrder == null) {
        $$$reportNull$$$0(14);
      }
      return displayOrder;
    }

    @NotNull
    public String identity(boolean includingSurrogate) {
      String identity = RsGeneratedModelUtil.identity(this, includingSurrogate);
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
    public boolean isInvalid() {
      return RsGeneratedModelUtil.isInvalid(this);
    }

    @Override
    public void setInvalid(boolean invalid) {
      RsGeneratedModelUtil.setInvalid(this, invalid);
    }

    @Override
    public boolean isObfuscated() {
      return RsGeneratedModelUtil.isObfuscated(this);
    }

    @Override
    public void setObfuscated(boolean obfuscated) {
      RsGeneratedModelUtil.setObfuscated(this, obfuscated);
    }

    @Override
    public boolean isWithDebugInfo() {
      return RsGeneratedModelUtil.isWithDebugInfo(this);
    }

    @Override
    public void setWithDebugInfo(boolean withDebugInfo) {
      RsGeneratedModelUtil.setWithDebugInfo(this, withDebugInfo);
    }

    @Override
    @NotNull
    public List<SourceError> getErrors() {
      List<SourceError> errors = RsGeneratedModelUtil.getErrors(this);
      if (errors == null) {
        $$$reportNull$$$0(17);
      }
      return errors;
    }

    @Override
    public void setErrors(@NotNull List<SourceError> errors) {
      if (errors == null) {
        $$$reportNull$$$0(18);
      }
      RsGeneratedModelUtil.setErrors(this, errors);
    }

    /**
     * Arrays.asList wraps the varargs array in a fixed-size list rather than copying it into a
     * growable one.
     */
    public void setErrors(SourceError... errors) {
      setErrors(Arrays.asList(errors));
    }

    @Override
    @NotNull
    public DasRoutine.Kind getRoutineKind() {
      DasRoutine.Kind routineKind = RsGeneratedModelUtil.getRoutineKind(this);
      if (routineKind == null) {
        $$$reportNull$$$0(19);
      }
      return routineKind;
    }

    @Override
    public void setRoutineKind(@NotNull DasRoutine.Kind routineKind) {
      if (routineKind == null) {
        $$$reportNull$$$0(20);
      }
      RsGeneratedModelUtil.setRoutineKind(this, routineKind);
    }

    @Override
    public boolean isDeterministic() {
      return RsGeneratedModelUtil.isDeterministic(this);
    }

    @Override
    public void setDeterministic(boolean deterministic) {
      RsGeneratedModelUtil.setDeterministic(this, deterministic);
    }

    @Override
    public boolean isAutoCreated() {
      return RsGeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public BasicDatabase getDatabase() {
      // getParent is declared non-null, so the database is normally the parent schema's database.
      BasicElement parent = getParent();
      return parent != null ? parent.getDatabase() : null;
    }

    @Override
    @NotNull
    public ModPositioningNamingFamily<? extends RsAggregateArgument> getArguments() {
      ModPositioningNamingFamily<? extends RsAggregateArgument> arguments = myArguments;
      if (arguments == null) {
        $$$reportNull$$$0(21);
      }
      return arguments;
    }

    @Override
    @Nullable
    public BaseModel.BaseFamily<?, ?> familyOf(@NotNull ObjectKind kind) {
      if (kind == null) {
        $$$reportNull$$$0(22);
      }
      // Arguments are the only child family; any other kind yields null.
      return kind == ObjectKind.ARGUMENT ? myArguments : null;
    }

    @Override
    public long getObjectId() {
      return myDelegate.getObjectId();
    }

    @Override
    public void setObjectId(long objectId) {
      // Setting the same id returns early, so the element is not marked modified and the index is
      // not touched.
      if (myDelegate.getObjectId() == objectId) {
        return;
      }
      // The database's identity index is keyed by object id, so the entry under the old id must be
      // removed before the delegate changes and re-added under the new id afterwards. Reordering
      // these steps would leave a stale key or register the element twice.
      modifying(true);
      Database database = (Database)getDatabase();
      database.deregisterIdentifiedElement(getObjectId());
      myDelegate.setObjectId(objectId);
      database.registerIdentifiedElement(getObjectId(), this);
    }

    @Override
    @NotNull
    public String getName() {
      String name = myDelegate.getName();
      if (name == null) {
        $$$reportNull$$$0(23);
      }
      return name;
    }

    @Override
    public void setName(@NotNull String name) {
      if (name == null) {
        $$$reportNull$$$0(24);
      }
      // The name is non-null on both sides, so plain equals is enough. An unchanged name returns
      // before modifying(true) and before rename handling.
      if (myDelegate.getName().equals(name)) {
        return;
      }
      modifying(true);
      // The old name is read before the delegate is updated so handleRename receives the previous
      // name, not the new one.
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
      // Like the other setters, this returns early when the value is unchanged so that a no-op
      // assignment does not mark the element modified.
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
      // Nullable string properties are compared with eq so that null equals null. Only a real
      // change calls modifying(true).
      if (RsImplModel.eq(myDelegate.getComment(), comment)) {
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
    public int getSourceTextLength() {
      return myDelegate.getSourceTextLength();
    }

    @Override
    public void setSourceTextLength(int sourceTextLength) {
      if (myDelegate.getSourceTextLength() == sourceTextLength) {
        return;
      }
      modifying(true);
      myDelegate.setSourceTextLength(sourceTextLength);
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
    public String getTransition() {
      return myDelegate.getTransition();
    }

    @Override
    public void setTransition(@Nullable String transition) {
      if (RsImplModel.eq(myDelegate.getTransition(), transition)) {
        return;
      }
      modifying(true);
      myDelegate.setTransition(transition);
    }

    @Override
    public long getTransitionId() {
      return myDelegate.getTransitionId();
    }

    @Override
    public void setTransitionId(long transitionId) {
      if (myDelegate.getTransitionId() == transitionId) {
        return;
      }
      modifying(true);
      myDelegate.setTransitionId(transitionId);
    }

    @Override
    @Nullable
    public String getFinal() {
      return myDelegate.getFinal();
    }

    @Override
    public void setFinal(@Nullable String finnal) {
      if (RsImplModel.eq(myDelegate.getFinal(), finnal)) {
        return;
      }
      modifying(true);
      myDelegate.setFinal(finnal);
    }

    @Override
    public long getFinalId() {
      return myDelegate.getFinalId();
    }

    @Override
    public void setFinalId(long finalId) {
      if (myDelegate.getFinalId() == finalId) {
        return;
      }
      modifying(true);
      myDelegate.setFinalId(finalId);
    }

    @Override
    @NotNull
    public DataType getTransitionDataType() {
      DataType dataType = myDelegate.getTransitionDataType();
      if (dataType == null) {
        $$$reportNull$$$0(25);
      }
      return dataType;
    }

    @Override
    public void setTransitionDataType(@NotNull DataType transitionDataType) {
      if (transitionDataType == null) {
        $$$reportNull$$$0(26);
      }
      // equals is called on the current value, so the delegate must already hold a non-null data
      // type.
      if (myDelegate.getTransitionDataType().equals(transitionDataType)) {
        return;
      }
      modifying(true);
      myDelegate.setTransitionDataType(transitionDataType);
    }

    @Override
    @Nullable
    public String getInitialValue() {
      return myDelegate.getInitialValue();
    }

    @Override
    public void setInitialValue(@Nullable String initialValue) {
      if (RsImplModel.eq(myDelegate.getInitialValue(), initialValue)) {
        return;
      }
      modifying(true);
      myDelegate.setInitialValue(initialValue);
    }

    @Override
    @Nullable
    public RsRoutine getTransitionRef() {
      // The routine is looked up by transition id across the database first; the transition name
      // is searched in the schema only when the id finds nothing. The method returns null when
      // neither lookup matches.
      RsRoutine res = RsGeneratedModelUtil.findInDatabase(this, getTransitionId(), LightRoot.LightDatabase.LightSchema.LightRoutine.META, RsRoutine.class);
      if (res != null) return res;
      res = RsGeneratedModelUtil.findInSchema(this, getTransition(), LightRoot.LightDatabase.LightSchema.LightRoutine.META, RsRoutine.class);
      if (res != null) return res;
      return null;
    }

    @Override
    @Nullable
    public RsRoutine getFinalRef() {
      // Same two-step lookup as getTransitionRef: by final id in the database first, then by final
      // name in the schema.
      RsRoutine res = RsGeneratedModelUtil.findInDatabase(this, getFinalId(), LightRoot.LightDatabase.LightSchema.LightRoutine.META, RsRoutine.class);
      if (res != null) return res;
      res = RsGeneratedModelUtil.findInSchema(this, getFinal(), LightRoot.LightDatabase.LightSchema.LightRoutine.META, RsRoutine.class);
      if (res != null) return res;
      return null;
    }

    private static void $$$reportNull$$$0(int i) {
      String s;
      switch (i) {
        case 1:
        case 5:
        case 6:
        case 18:
        case 20:
        case 22:
        case 24:
        case 26:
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
        case 18:
        case 20:
        case 22:
        case 24:
        case 26:
          size = 3;
          break;
        default:
          size = 2;
          break;
      }
      Object[] objArr = new Object[size];
      switch (i) {
        case 1:
          objArr[0] = "parentFamily";
          break;
        case 5:
          objArr[0] = "consumer";
          break;
        case 6:
          objArr[0] = "_properties";
          break;
        case 18:
          objArr[0] = "errors";
          break;
        case 20:
          objArr[0] = "routineKind";
          break;
        case 22:
          objArr[0] = "kind";
          break;
        case 24:
          objArr[0] = "name";
          break;
        case 26:
          objArr[0] = "transitionDataType";
          break;
        default:
          objArr[0] = "com/intellij/database/dialects/redshift/model/RsImplModel$Aggregate";
          break;
      }
      switch (i) {
        case 1:
        case 5:
        case 6:
        case 18:
        case 20:
        case 22:
        case 24:
        case 26:
          objArr[1] = "com/intellij/database/dialects/redshift/model/RsImplModel$Aggregate";
          break;
        case 2:
          objArr[1] = "getParent";
          break;
        case 3:
          objArr[1] = "getParentFamily";
          break;
        case 4:
          objArr[1] = "getDasParent";
          break;
        case 7:
          objArr[1] = "getModel";
          break;
        case 8:
          objArr[1] = "getDasChildren";
          break;
        case 9:
          objArr[1] = "getChildren";
          break;
        case 10:
          objArr[1] = "getFamilyKinds";
          break;
        case 11:
          objArr[1] = "getFamilies";
          break;
        case 12:
        case 15:
          objArr[1] = "identity";
          break;
        case 13:
          objArr[1] = "getPredecessors";
          break;
        case 14:
          objArr[1] = "calculateDisplayOrder";
          break;
        case 16:
          objArr[1] = "getDisplayName";
          break;
        case 17:
          objArr[1] = "getErrors";
          break;
        case 19:
          objArr[1] = "getRoutineKind";
          break;
        case 21:
          objArr[1] = "getArguments";
          break;
        case 23:
          objArr[1] = "getName";
          break;
        case 25:
          objArr[1] = "getTransitionDataType";
          break;
        default:
          objArr[1] = "getKind";
          break;
      }
      switch (i) {
        case 1:
          objArr[2] = "<init>";
          break;
        case 5:
          objArr[2] = "exportProperties";
          break;
        case 6:
          objArr[2] = "importProperties";
          break;
        case 18:
          objArr[2] = "setErrors";
          break;
        case 20:
          objArr[2] = "setRoutineKind";
          break;
        case 22:
          objArr[2] = "familyOf";
          break;
        case 24:
          objArr[2] = "setName";
          break;
        case 26:
          objArr[2] = "setTransitionDataType";
          break;
        default:
          break;
      }
      String message = String.format(s, objArr);
      RuntimeException e;
      switch (i) {
        case 1:
        case 5:
        case 6:
        case 18:
        case 20:
        case 22:
        case 24:
        case 26:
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
