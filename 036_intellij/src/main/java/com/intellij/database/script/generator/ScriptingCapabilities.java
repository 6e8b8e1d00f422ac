package com.intellij.database.script.generator;

import com.intellij.database.model.meta.BasicMetaProperty;
import com.intellij.database.util.Version;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.List;
import java.util.function.Function;

/**
 * What a DBMS's script generator can do with one object: create, drop, rename, comment and alter it, each answered for
 * a server version. The generator of the object's DBMS makes it; editors and actions offer only what it allows.
 */
public class ScriptingCapabilities {
  /** An answer that may depend on the server's version; a null version asks for any version. */
  @FunctionalInterface
  public interface VersionedCapability<T> {
    T get(@Nullable Version version);
  }

  private final VersionedCapability<Boolean> myCreate;
  private final VersionedCapability<Boolean> myCreateAlone;
  private final VersionedCapability<Boolean> myDrop;
  private final VersionedCapability<Boolean> myRename;
  private final VersionedCapability<Boolean> myComment;
  private final VersionedCapability<Boolean> myAlterComment;
  private final VersionedCapability<Boolean> myAlterOrder;
  private final VersionedCapability<Boolean> myAlterAnything;
  private final int myCreateVersion;
  private final Function<BasicMetaProperty<?>, VersionedCapability<Boolean>> myCreateWith;
  private final Function<BasicMetaProperty<?>, VersionedCapability<Boolean>> myAlter;
  private final Function<BasicMetaProperty<? extends Enum<?>>, List<Enum<?>>> mySupportedValues;

  public ScriptingCapabilities(@NotNull VersionedCapability<Boolean> create,
                               @NotNull VersionedCapability<Boolean> createAlone,
                               @NotNull VersionedCapability<Boolean> drop,
                               @NotNull VersionedCapability<Boolean> rename,
                               @NotNull VersionedCapability<Boolean> comment,
                               @NotNull VersionedCapability<Boolean> alterComment,
                               @NotNull VersionedCapability<Boolean> alterOrder,
                               @NotNull VersionedCapability<Boolean> alterAnything,
                               int createVersion,
                               @NotNull Function<BasicMetaProperty<?>, VersionedCapability<Boolean>> createWith,
                               @NotNull Function<BasicMetaProperty<?>, VersionedCapability<Boolean>> alter,
                               @NotNull Function<BasicMetaProperty<? extends Enum<?>>, List<Enum<?>>> supportedValues) {
    myCreate = create;
    myCreateAlone = createAlone;
    myDrop = drop;
    myRename = rename;
    myComment = comment;
    myAlterComment = alterComment;
    myAlterOrder = alterOrder;
    myAlterAnything = alterAnything;
    myCreateVersion = createVersion;
    myCreateWith = createWith;
    myAlter = alter;
    mySupportedValues = supportedValues;
  }

  public @NotNull VersionedCapability<Boolean> getCreate() {
    return myCreate;
  }

  /** Whether the object can be created by a statement of its own, outside its parent's. */
  public @NotNull VersionedCapability<Boolean> getCreateAlone() {
    return myCreateAlone;
  }

  public @NotNull VersionedCapability<Boolean> getDrop() {
    return myDrop;
  }

  public @NotNull VersionedCapability<Boolean> getRename() {
    return myRename;
  }

  /** Whether a comment can be given when the object is created. */
  public @NotNull VersionedCapability<Boolean> getComment() {
    return myComment;
  }

  public @NotNull VersionedCapability<Boolean> getAlterComment() {
    return myAlterComment;
  }

  /** Whether the object's place among its siblings (a column's position) can be changed. */
  public @NotNull VersionedCapability<Boolean> getAlterOrder() {
    return myAlterOrder;
  }

  public @NotNull VersionedCapability<Boolean> getAlterAnything() {
    return myAlterAnything;
  }

  /** The version of the generator's create script; a stored source made by an older one is made again. */
  public int getCreateVersion() {
    return myCreateVersion;
  }

  /** Whether a script of the category can be made for the object; a category that none of these answers is not supported. */
  public @NotNull VersionedCapability<Boolean> get(@NotNull ScriptCategory category) {
    switch (category) {
      case CREATE_DEFINITION: case CREATE_COMPLETE: case CREATE_BEFORE_IMPORT: case CREATE_AFTER_IMPORT: return myCreate;
      case DROP_COMPLETE: return myDrop;
      case ALTER: return myAlterAnything;
      default: return version -> false;
    }
  }

  /** Whether the property can be given when the object is created. */
  public @NotNull VersionedCapability<Boolean> canCreateWith(@NotNull BasicMetaProperty<?> prop) {
    return myCreateWith.apply(prop);
  }

  public @NotNull VersionedCapability<Boolean> canAlter(@NotNull BasicMetaProperty<?> prop) {
    return myAlter.apply(prop);
  }

  /** The values of the property that the generator can write; null where it takes them all. */
  public @Nullable List<Enum<?>> supportedValues(@NotNull BasicMetaProperty<? extends Enum<?>> prop) {
    return mySupportedValues.apply(prop);
  }
}
