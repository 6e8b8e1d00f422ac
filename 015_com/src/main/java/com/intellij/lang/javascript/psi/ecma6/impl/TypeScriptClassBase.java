package com.intellij.lang.javascript.psi.ecma6.impl;

import com.intellij.lang.ASTNode;
import com.intellij.lang.javascript.psi.JSRecordType;
import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptInterfaceClass;
import com.intellij.lang.javascript.psi.ecmal4.JSReferenceList;
import com.intellij.lang.javascript.psi.ecmal4.JSReferenceListMember;
import com.intellij.lang.javascript.psi.ecmal4.impl.JSClassBase;
import com.intellij.lang.javascript.psi.resolve.JSResolveUtil;
import com.intellij.lang.javascript.psi.stubs.JSQualifiedStub;
import com.intellij.psi.PsiElement;
import com.intellij.psi.ResolveState;
import com.intellij.psi.scope.PsiScopeProcessor;
import com.intellij.psi.tree.IElementType;
import org.jetbrains.annotations.NotNull;

/**
 * The base of TypeScript classes and interfaces.
 */
public abstract class TypeScriptClassBase<T extends JSQualifiedStub<?>> extends JSClassBase<T> {
  protected TypeScriptClassBase(@NotNull ASTNode node) {
    super(node);
  }

  protected TypeScriptClassBase(@NotNull T stub, @NotNull IElementType type) {
    super(stub, type);
  }

  /**
   * Hands the processor the owner's type parameters where the walk came up from inside the owner. False where the
   * processor stopped.
   */
  public static boolean processTypeAndTypeParameters(@NotNull PsiScopeProcessor processor, PsiElement lastParent,
                                                     @NotNull PsiElement owner, @NotNull ResolveState state,
                                                     @NotNull PsiElement place) {
    if (lastParent == null) return true;
    for (com.intellij.lang.javascript.psi.ecma6.TypeScriptTypeParameter parameter :
      com.intellij.lang.typescript.psi.TypeScriptPsiUtil.getTypeParametersForOwner(owner)) {
      if (!processor.execute(parameter, state)) return false;
    }
    return true;
  }

  /**
   * Hands the processor the type parameters of the owner's list ({@code <T>} of a function, class or interface) where the
   * walk came up from a type written inside the owner ({@code x: T}); its value code and a walk over its members see none.
   * False where the processor stopped.
   */
  public static boolean processTypeParametersForTypes(@NotNull PsiScopeProcessor processor, PsiElement lastParent,
                                                      @NotNull PsiElement owner, @NotNull ResolveState state,
                                                      @NotNull PsiElement place) {
    if (lastParent == null || lastParent == owner ||
        com.intellij.psi.util.PsiTreeUtil.getParentOfType(place, com.intellij.lang.javascript.psi.ecma6.TypeScriptType.class) == null) {
      return true;
    }
    com.intellij.lang.javascript.psi.ecma6.TypeScriptTypeParameterList list =
      com.intellij.psi.util.PsiTreeUtil.getChildOfType(owner, com.intellij.lang.javascript.psi.ecma6.TypeScriptTypeParameterList.class);
    return list == null || list.processDeclarations(processor, state, lastParent, place);
  }

  /** Seen from a type written inside it, its type parameters. */
  @Override
  public boolean processDeclarations(@NotNull PsiScopeProcessor processor, @NotNull ResolveState state, PsiElement lastParent,
                                     @NotNull PsiElement place) {
    return processTypeParametersForTypes(processor, lastParent, this, state, place);
  }

  /**
   * Hands the processor the members of the interface's {@code extends} entries that name no class or interface (a type
   * reached through an expression, {@code interface A extends B.C {}}): the elements of the members of each entry's
   * type. False where the processor stopped.
   */
  public static boolean processNonClassExtendsItem(@NotNull TypeScriptInterfaceClass clazz, @NotNull PsiScopeProcessor processor,
                                                   @NotNull ResolveState state) {
    JSReferenceList list = clazz.getExtendsList();
    if (list == null) return true;
    for (JSReferenceListMember member : list.getMembers()) {
      if (!member.getClasses().isEmpty()) continue;
      JSType type = JSResolveUtil.getExpressionJSType(member.getExpression());
      if (type == null) continue;
      for (JSRecordType.TypeMember typeMember : type.asRecordType().getTypeMembers()) {
        PsiElement element = typeMember.getMemberSource().getSingleElement();
        if (element != null && !processor.execute(element, state)) return false;
      }
    }
    return true;
  }

  /** Its index signatures ({@code [key: string]: T}); a class's are among its members. */
  protected com.intellij.lang.javascript.psi.ecma6.TypeScriptIndexSignature @NotNull [] getIndexSignatures() {
    return com.intellij.lang.javascript.psi.ecma6.TypeScriptIndexSignature.EMPTY_ARRAY;
  }

  /**
   * Hands the processor the index signatures of a type, after its named members: a name that no member has is read
   * through them. False where the processor stopped.
   */
  public static boolean processIndexSignatureAndComputedNameMembers(@NotNull PsiScopeProcessor processor, @NotNull ResolveState state,
                                                                   @NotNull java.util.List<? extends com.intellij.lang.javascript.psi.ecma6.TypeScriptTypeMember> members,
                                                                   com.intellij.lang.javascript.psi.ecma6.TypeScriptIndexSignature @NotNull [] indexSignatures) {
    for (com.intellij.lang.javascript.psi.ecma6.TypeScriptIndexSignature signature : indexSignatures) {
      if (!processor.execute(signature, state)) return false;
    }
    return true;
  }

  public @org.jetbrains.annotations.Nullable com.intellij.lang.javascript.psi.ecma6.TypeScriptTypeParameterList getTypeParameterList() {
    return com.intellij.psi.util.PsiTreeUtil.getChildOfType(this, com.intellij.lang.javascript.psi.ecma6.TypeScriptTypeParameterList.class);
  }

  /** The member functions of the name and kind (any kind where it is null). */
  public com.intellij.lang.javascript.psi.ecma6.TypeScriptFunction @NotNull [] findFunctionsByNameAndKind(String name,
                                                                                                          com.intellij.lang.javascript.psi.JSFunction.FunctionKind kind) {
    java.util.List<com.intellij.lang.javascript.psi.ecma6.TypeScriptFunction> result = new java.util.ArrayList<>();
    for (com.intellij.lang.javascript.psi.JSFunction function : getFunctions()) {
      if (function instanceof com.intellij.lang.javascript.psi.ecma6.TypeScriptFunction && name != null &&
          name.equals(getMethodName(function)) && (kind == null || function.getKind() == kind)) {
        result.add((com.intellij.lang.javascript.psi.ecma6.TypeScriptFunction)function);
      }
    }
    return result.toArray(com.intellij.lang.javascript.psi.ecma6.TypeScriptFunction.EMPTY);
  }
}
