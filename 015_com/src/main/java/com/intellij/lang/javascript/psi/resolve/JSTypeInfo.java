package com.intellij.lang.javascript.psi.resolve;

import com.intellij.lang.javascript.psi.JSNamespace;
import com.intellij.lang.javascript.psi.JSQualifiedName;
import com.intellij.lang.javascript.psi.JSQualifiedNameImpl;
import com.intellij.lang.javascript.psi.JSRecordType;
import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.types.JSContext;
import com.intellij.lang.javascript.psi.types.JSNamedTypeFactory;
import com.intellij.lang.javascript.psi.types.JSTopLevelNamespace;
import com.intellij.lang.javascript.psi.types.JSTypeSource;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * What a symbol processor knows of the place a name is looked for: the namespaces (with their levels in the type
 * hierarchy) and record types a qualifier stands for, and whether the name is global (unqualified), qualified, or not
 * known to be either.
 */
public class JSTypeInfo {
  /** Whether the reference is known to be global (unqualified), not global (qualified), or neither. */
  public enum GlobalStatusHint { GLOBAL, NONGLOBAL, UNKNOWN }

  /** The level of the global namespace: an unqualified name is looked for there. */
  public static final JSContextLevel GLOBAL_CONTEXT_LEVEL =
    new JSContextLevel(new JSTopLevelNamespace(JSTypeSource.EMPTY, false, JSContext.UNKNOWN), 0);

  final @NotNull List<JSContextLevel> myContextLevels = new ArrayList<>();
  private final @NotNull List<JSRecordType> myRecordTypes = new ArrayList<>();
  private final @NotNull GlobalStatusHint myGlobalStatusHint;
  private boolean myForcedUnknownContext;
  private boolean myTypeWasProcessed;
  private int myCurrentLevel;

  public JSTypeInfo(@NotNull GlobalStatusHint globalStatusHint) {
    myGlobalStatusHint = globalStatusHint;
  }

  /**
   * Adds a namespace to look in: a primary one starts a hierarchy (level 0), the others are its supertypes, each one
   * level further. The global namespace is the one {@link #GLOBAL_CONTEXT_LEVEL}. A namespace already there is not added
   * again.
   */
  public void addNamespace(@NotNull JSNamespace namespace, boolean primary) {
    myCurrentLevel = primary ? 0 : myCurrentLevel + 1;
    JSContextLevel level = namespace.getQualifiedName() == null && !namespace.isLocal()
                           ? GLOBAL_CONTEXT_LEVEL
                           : new JSContextLevel(namespace, myCurrentLevel);
    for (JSContextLevel existing : myContextLevels) {
      if (existing == level ||
          Objects.equals(existing.myNamespace.getQualifiedName(), namespace.getQualifiedName()) &&
          existing.myNamespace.getJSContext() == namespace.getJSContext() &&
          existing.myNamespace.isLocal() == namespace.isLocal()) {
        return;
      }
    }
    myContextLevels.add(level);
  }

  /** Adds the namespace of the qualified name ("" for the global one) in the context, made strict where explicitly declared. */
  public void addNamespace(@NotNull String qualifiedName, boolean primary, @NotNull JSContext context, boolean explicitlyDeclared) {
    JSQualifiedName name = qualifiedName.isEmpty() ? null : JSQualifiedNameImpl.fromQualifiedName(qualifiedName);
    addNamespace(JSNamedTypeFactory.createNamespace(name, context, null, explicitlyDeclared), primary);
  }

  /** Adds a type the qualifier stands for: a namespace to look in, or a record type whose members are offered. */
  public void addType(@NotNull JSType type, boolean primary) {
    if (type instanceof JSNamespace) addNamespace((JSNamespace)type, primary);
    else if (type instanceof JSRecordType) addRecordType((JSRecordType)type);
  }

  public void addRecordType(@NotNull JSRecordType recordType) {
    if (!myRecordTypes.contains(recordType)) myRecordTypes.add(recordType);
  }

  public @NotNull List<JSRecordType> getRecordTypes() {
    return myRecordTypes;
  }

  /** Adds the members every object has: those of {@code Object}, below the others. */
  public void addBaseObjectType() {
    addNamespace(JSNamedTypeFactory.createNamespace(JSQualifiedNameImpl.fromQualifiedName("Object"), JSContext.INSTANCE, null, false), false);
  }

  public void buildIndexListFromQNameAndCorrectQName(@NotNull String qName) {
    buildIndexListFromQNameAndCorrectQName(qName, true, JSContext.UNKNOWN);
  }

  /** Adds the namespace of the qualified name ("" for the global one) in the given context. */
  public void buildIndexListFromQNameAndCorrectQName(@NotNull String qName, boolean primary, @NotNull JSContext context) {
    JSQualifiedName name = qName.isEmpty() ? null : JSQualifiedNameImpl.fromQualifiedName(qName);
    addNamespace(JSNamedTypeFactory.createNamespace(name, context, null, false), primary);
  }

  /** As {@link #addAllParentScopes(JSQualifiedName)}, for a dotted name. */
  public void addAllParentScopes(@NotNull String qualifiedName) {
    addAllParentScopes(JSQualifiedNameImpl.fromQualifiedName(qualifiedName));
  }

  /** Adds the namespaces that enclose the qualified name, nearest first ({@code a.b} and {@code a} for {@code a.b.c}). */
  public void addAllParentScopes(@Nullable JSQualifiedName qualifiedName) {
    for (JSQualifiedName parent = qualifiedName == null ? null : qualifiedName.getParent(); parent != null; parent = parent.getParent()) {
      addNamespace(JSNamedTypeFactory.createNamespace(parent, JSContext.STATIC, null, false), false);
    }
  }

  /** Whether a namespace with the qualified name, in a context that fits the given one, is looked in. */
  public boolean hasMatchedNamespace(@Nullable JSQualifiedName qualifiedName, @NotNull JSContext context) {
    for (JSContextLevel level : myContextLevels) {
      if (Objects.equals(level.myNamespace.getQualifiedName(), qualifiedName) && level.myNamespace.getJSContext().isCompatibleWith(context)) {
        return true;
      }
    }
    return false;
  }

  /** Whether a namespace looked in was declared explicitly. */
  public boolean hasExplicitNamespace() {
    for (JSContextLevel level : myContextLevels) {
      if (level.myNamespace.isSourceStrict()) return true;
    }
    return false;
  }

  public boolean isEmpty() {
    return myContextLevels.isEmpty() && myRecordTypes.isEmpty();
  }

  /** From now on the reference is taken as neither global nor qualified. */
  public void setForcedUnknownContext() {
    myForcedUnknownContext = true;
  }

  public boolean isGlobalContext() {
    return !myForcedUnknownContext && myGlobalStatusHint == GlobalStatusHint.GLOBAL;
  }

  public boolean isNonGlobalContext() {
    return !myForcedUnknownContext && myGlobalStatusHint == GlobalStatusHint.NONGLOBAL;
  }

  public void setTypeWasProcessed() {
    myTypeWasProcessed = true;
  }

  public boolean typeWasProcessed() {
    return myTypeWasProcessed;
  }
}
