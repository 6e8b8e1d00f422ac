package com.intellij.database.dialects.db2.model;
import com.intellij.database.model.BaseModel;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.families.ModNamingFamily;
import com.intellij.database.model.families.ModNamingIdentifyingFamily;
import java.util.Date;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class Db2ImplModel extends BaseModel implements Db2Model {

  /**
   * Holds the naming families for the objects of a DB2 schema and delegates the element's
   * properties to the wrapped Db2Schema.
   */
  static final class Schema extends BaseRegularNamedElement<Db2Schema> implements Db2Schema {
    private boolean mySubstituted = false;
    /**
     * Every family is built with this schema as owner, the kind that familyOf maps back to it, and
     * the constructor used for its new members.
     */
    private final BaseNamingFamily<? extends Db2Table, Table> myTables = new BaseNamingFamily(this,
        ObjectKind.TABLE, Table::new);
    private final BaseNamingFamily<? extends Db2View, View> myViews = new BaseNamingFamily(this,
        ObjectKind.VIEW, View::new);
    private final BaseNamingFamily<? extends Db2MatView, MatView> myMatViews = new BaseNamingFamily(this,
        ObjectKind.MAT_VIEW, MatView::new);
    private final BaseNamingIdentifyingFamily<? extends Db2Module, Module> myModules = new BaseNamingIdentifyingFamily(this,
        ObjectKind.PACKAGE, Module::new);
    private final BaseNamingIdentifyingFamily<? extends Db2Synonym, Synonym> mySynonyms = new BaseNamingIdentifyingFamily(this,
        ObjectKind.SYNONYM, Synonym::new);
    private final BaseNamingIdentifyingFamily<? extends Db2DefType, DefType> myDefTypes = new BaseNamingIdentifyingFamily(this,
        ObjectKind.OBJECT_TYPE, DefType::new);
    private final BaseNamingIdentifyingFamily<? extends Db2Variable, Variable> myVariables = new BaseNamingIdentifyingFamily(this,
        ObjectKind.VARIABLE, Variable::new);
    private final BaseNamingIdentifyingFamily<? extends Db2Routine, Routine> myRoutines = new BaseNamingIdentifyingFamily(this,
        ObjectKind.ROUTINE, Routine::new);
    private final BaseNamingIdentifyingFamily<? extends Db2Sequence, Sequence> mySequences = new BaseNamingIdentifyingFamily(this,
        ObjectKind.SEQUENCE, Sequence::new);
    private final BaseNamingFamily<? extends Db2IndexExtension, IndexExtension> myIndexExtensions = new BaseNamingFamily(this,
        ObjectKind.INDEX_EXTENSION, IndexExtension::new);

    @Override
    public @NotNull ModNamingIdentifyingFamily<? extends Db2Sequence> getSequences() {
      return mySequences;
    }

    @Override
    public @NotNull ModNamingFamily<? extends Db2IndexExtension> getIndexExtensions() {
      return myIndexExtensions;
    }

    @Override
    public @Nullable BaseFamily<?, ?> familyOf(@NotNull ObjectKind kind) {
      // Each kind here must match the kind its family was built with. PACKAGE resolves to the
      // modules family and OBJECT_TYPE to the def types family. Any other kind gets null, so
      // callers must handle kinds a schema does not hold.
      if (kind == ObjectKind.TABLE) return myTables;
      if (kind == ObjectKind.VIEW) return myViews;
      if (kind == ObjectKind.MAT_VIEW) return myMatViews;
      if (kind == ObjectKind.PACKAGE) return myModules;
      if (kind == ObjectKind.SYNONYM) return mySynonyms;
      if (kind == ObjectKind.OBJECT_TYPE) return myDefTypes;
      if (kind == ObjectKind.VARIABLE) return myVariables;
      if (kind == ObjectKind.ROUTINE) return myRoutines;
      if (kind == ObjectKind.SEQUENCE) return mySequences;
      if (kind == ObjectKind.INDEX_EXTENSION) return myIndexExtensions;
      return null;
    }

    @Override
    public @NotNull String getName() {
      return myDelegate.getName();
    }

    @Override
    public void setName(@NotNull String name) {
      // A name equal to the current one returns before modifying(true), so renaming to the same
      // name neither marks the element changed nor triggers rename handling.
      if (myDelegate.getName().equals(name)) return;
      modifying(true);
      // The old name has to be read before the delegate is updated; handleRename receives it as
      // the previous name, and reading it after setName would pass the new name instead.
      String oldName = getName();
      myDelegate.setName(name);
      Db2GeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameSurrogate() {
      return myDelegate.isNameSurrogate();
    }

    @Override
    public void setNameSurrogate(boolean nameSurrogate) {
      // Like the other setters, an unchanged value returns before modifying(true), so only real
      // changes mark the element modified.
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

    @Override
    public @Nullable String getComment() {
      return myDelegate.getComment();
    }

    @Override
    public void setComment(@Nullable String comment) {
      // Comment and timestamp may be null, so they are compared with eq rather than equals;
      // setting null over null is a no-op.
      if (Db2ImplModel.eq(myDelegate.getComment(), comment)) return;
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

    public boolean isSubstituted() {
      return mySubstituted;
    }

    public void setSubstituted(boolean substituted) {
      if (mySubstituted == substituted) return;
      // kept on this element, not on the delegate
      modifying(false);
      mySubstituted = substituted;
      // This runs after the field is assigned, so the call sees the new value through this
      // element.
      Db2GeneratedModelUtil.setSubstituted(this);
    }

    @Override
    public int getIntrospectionVersion() {
      return myDelegate.getIntrospectionVersion();
    }

    @Override
    public void setIntrospectionVersion(int introspectionVersion) {
      if (myDelegate.getIntrospectionVersion() == introspectionVersion) return;
      modifying(true);
      myDelegate.setIntrospectionVersion(introspectionVersion);
    }

    @Override
    public @Nullable Date getIntrospectionTimestamp() {
      return myDelegate.getIntrospectionTimestamp();
    }

    @Override
    public void setIntrospectionTimestamp(@Nullable Date introspectionTimestamp) {
      if (Db2ImplModel.eq(myDelegate.getIntrospectionTimestamp(), introspectionTimestamp)) return;
      modifying(true);
      myDelegate.setIntrospectionTimestamp(introspectionTimestamp);
    }

    @Override
    public boolean isCurrent() {
      return myDelegate.isCurrent();
    }

    @Override
    public void setCurrent(boolean current) {
      if (myDelegate.isCurrent() == current) return;
      modifying(true);
      myDelegate.setCurrent(current);
    }

  }
}
