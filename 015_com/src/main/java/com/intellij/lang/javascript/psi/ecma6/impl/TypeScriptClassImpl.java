/*
 * Implements a TypeScript class declaration backed by either a stub or an AST node, so child
 * lookups go through stub-or-PSI accessors. Members are gathered from source elements and index
 * signatures. Variable statements are flattened into their variables, and constructor parameters
 * that declare fields are surfaced as members. Renaming also renames a namespace merged with the
 * class. Constructor and super-constructor lookups go through the functions named constructor and
 * the extends list.
 */
package com.intellij.lang.javascript.psi.ecma6.impl;

import com.intellij.lang.ASTNode;
import com.intellij.lang.javascript.JSExtendedLanguagesTokenSetProvider;
import com.intellij.lang.javascript.JSStubElementTypes;
import com.intellij.lang.javascript.psi.JSElement;
import com.intellij.lang.javascript.psi.JSElementVisitor;
import com.intellij.lang.javascript.psi.JSFieldVariable;
import com.intellij.lang.javascript.psi.JSFunction;
import com.intellij.lang.javascript.psi.JSParameter;
import com.intellij.lang.javascript.psi.JSVarStatement;
import com.intellij.lang.javascript.psi.ecma6.ES6ReferenceList;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptClass;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptFunction;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptModule;
import com.intellij.lang.javascript.psi.resolve.JSResolveUtil;
import com.intellij.lang.javascript.psi.stubs.TypeScriptClassStub;
import com.intellij.lang.javascript.types.TypeScriptClassElementType;
import com.intellij.lang.typescript.TypeScriptElementTypes;
import com.intellij.lang.typescript.psi.TypeScriptPsiUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.tree.TokenSet;
import com.intellij.util.containers.ContainerUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class TypeScriptClassImpl extends TypeScriptClassBase<TypeScriptClassStub> implements TypeScriptClass {

  /**
   * These are the child element types counted as class members: every source element type plus
   * index signatures.
   */
  public static final TokenSet MEMBERS =
    TokenSet.orSet(JSExtendedLanguagesTokenSetProvider.SOURCE_ELEMENTS, TokenSet.create(TypeScriptElementTypes.INDEX_SIGNATURE));

  public TypeScriptClassImpl(@NotNull final ASTNode node) {
    super(node);
  }

  public TypeScriptClassImpl(final TypeScriptClassStub stub, final TypeScriptClassElementType elementType) {
    super(stub, elementType);
  }

  @Override
  public void accept(@NotNull final PsiElementVisitor visitor) {
    // JavaScript visitors get the class-specific callback, and any other visitor gets the generic
    // element visit.
    if (visitor instanceof JSElementVisitor) {
      ((JSElementVisitor)visitor).visitTypeScriptClass(this);
    }
    else {
      visitor.visitElement(this);
    }
  }

  /** Renamed with the namespace of its name merged with it (declared beside it), for which its name stands too. */
  @Override
  public PsiElement setName(@NotNull String name) {
    // The merged namespace is looked up before the class is renamed, because afterwards the two
    // names would no longer match.
    PsiElement merged = TypeScriptModuleImpl.findMerged(this);
    if (merged != null) TypeScriptModuleImpl.setNamespaceName((TypeScriptModule)merged, name);
    return super.setName(name);
  }

  @Override
  public boolean isInterface() {
    return false;
  }

  @Override
  public @NotNull Iterable<? extends JSElement> getMembers() {
    // Example: a class with constructor(private x) and a statement declaring a and b yields [x,
    // constructor, a, b]. Field parameters come just before their constructor, and the variables
    // of a statement take the statement's place.
    JSElement[] elements = getStubOrPsiChildren(MEMBERS, JSElement.ARRAY_FACTORY);
    List<JSElement> membersWithExplicitFieldDeclarations = new ArrayList<>(elements.length);
    for (JSElement element : elements) {
      // Constructor parameters that count as field parameters are listed as members, because they
      // declare class properties without a separate field declaration.
      if (JSResolveUtil.isConstructorFunction(element)) {
        JSParameter[] parameters = ((JSFunction)element).getParameterVariables();
        for (JSParameter parameter : parameters) {
          if (TypeScriptPsiUtil.isFieldParameter(parameter)) {
            membersWithExplicitFieldDeclarations.add(parameter);
          }
        }
      }

      if (element instanceof JSVarStatement) {
        membersWithExplicitFieldDeclarations.addAll(Arrays.asList(((JSVarStatement)element).getStubSafeVariables()));
      }
      else {
        membersWithExplicitFieldDeclarations.add(element);
      }
    }
    return membersWithExplicitFieldDeclarations;
  }

  @Override
  public ES6ReferenceList getExtendsList() {
    return getStubOrPsiChild(JSStubElementTypes.ES6_EXTENDS_LIST);
  }

  @Override
  public @NotNull Collection<JSFunction> getIndirectSuperConstructors() {
    final ES6ReferenceList extendsList = getExtendsList();
    // A class without an extends list has no super constructors, so an empty list is returned
    // instead of null.
    return extendsList == null ? ContainerUtil.emptyList() : extendsList.getIndirectSuperConstructors();
  }

  @Override
  public TypeScriptFunction @NotNull [] getConstructors() {
    // Looks up functions by the name constructor and passes null for the kind.
    return findFunctionsByNameAndKind("constructor", null);
  }

  @Override
  public @Nullable JSFieldVariable findFieldParameterByName(@NotNull String name) {
    // Only the constructor from getConstructor is searched. The first parameter that both declares
    // a field and has the given name wins. Null is returned when there is no constructor or no
    // match.
    JSFunction ctr = getConstructor();
    if (ctr != null) {
      JSParameter[] ctrParameters = ctr.getParameterVariables();
      for (JSParameter parameter : ctrParameters) {
        if (TypeScriptPsiUtil.isFieldParameter(parameter) && name.equals(parameter.getName())) return parameter;
      }
    }
    return null;
  }
}
