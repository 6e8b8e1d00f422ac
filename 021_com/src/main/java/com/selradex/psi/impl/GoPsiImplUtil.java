// Stand-in for the Go plug-in's own class, in its part: only what the parts call.
package com.selradex.psi.impl;

import com.intellij.psi.PsiElement;
import com.intellij.psi.ResolveState;
import com.selradex.psi.*;

public class GoPsiImplUtil {
  public static boolean isFieldDefinition(PsiElement element) {
    return element instanceof GoFieldDefinition || element instanceof GoAnonymousFieldDefinition;
  }

  /** The type an alias's spec stands for; a defined type's spec type is the named type itself. */
  public static GoType getTypeFromSpecIfNeeded(GoType type) {
    return type instanceof GoSpecType && ((GoSpecType)type).getAssign() != null ? ((GoSpecType)type).getType() : type;
  }

  public static GoExpression unwrapParentheses(GoExpression expression) {
    while (expression instanceof GoParenthesesExpr) {
      GoExpression inner = ((GoParenthesesExpr)expression).getExpression();
      if (inner == null) break;
      expression = inner;
    }
    return expression;
  }

  /** The reference expression inside any parentheses and pointer dereferences, or null. */
  public static GoReferenceExpression unwrapMulOrPar(GoExpression expression) {
    while (true) {
      GoExpression inner = expression instanceof GoParenthesesExpr ? ((GoParenthesesExpr)expression).getExpression() :
                           expression instanceof GoUnaryExpr && ((GoUnaryExpr)expression).getMul() != null ? ((GoUnaryExpr)expression).getExpression() : null;
      if (inner == null) return expression instanceof GoReferenceExpression ? (GoReferenceExpression)expression : null;
      expression = inner;
    }
  }

  public static GoTypeSpec getTypeSpecSafe(GoType type) {
    PsiElement parent = type == null ? null : type.getParent();
    return parent instanceof GoTypeSpec ? (GoTypeSpec)parent : null;
  }

  /** The unsafe package's own file. */
  public static boolean isUnsafeFile(com.intellij.psi.PsiFile file) {
    return file != null && "unsafe.go".equals(file.getName());
  }

  public static boolean builtin(PsiElement element) {
    return false;
  }

  private static final com.intellij.openapi.util.Key<PsiElement> CONTEXT = com.intellij.openapi.util.Key.create("go.context.element");

  /** A state that carries the element for getContextElement. */
  public static ResolveState createContextOnElement(PsiElement element) {
    return ResolveState.initial().put(CONTEXT, element);
  }

  /** The element a resolve state was made on; the stand-in's states keep only their context element. */
  public static PsiElement getCurrentElement(ResolveState state) {
    return null;
  }

  public static PsiElement getContextElement(ResolveState state) {
    return state == null ? null : state.get(CONTEXT);
  }

  /** The builtin type of the given name. */
  public static GoType getBuiltinType(String name, PsiElement context) {
    return new GoLightType.LightBuiltinType(name);
  }

  public static boolean allowed(com.intellij.psi.PsiFile file, com.intellij.psi.PsiFile contextFile, com.intellij.openapi.module.Module module) {
    return true;
  }

  /** The type a pointer type points to, or the type itself. */
  public static GoType unwrapPointerIfNeeded(GoType type) {
    return type instanceof GoPointerType ? ((GoPointerType)type).getType() : type;
  }

  public static GoTypeSpec getTypeSpecFromReceiver(GoReceiver receiver) {
    GoType type = unwrapPointerIfNeeded(receiver == null ? null : receiver.getType());
    GoTypeReferenceExpression reference = type == null ? null : type.getTypeReferenceExpression();
    PsiElement resolved = reference == null ? null : reference.resolve();
    return resolved instanceof GoTypeSpec ? (GoTypeSpec)resolved : null;
  }

  public static GoSignatureOwner resolveCall(GoCallExpr call) {
    GoReferenceExpression reference = call == null ? null : unwrapMulOrPar(call.getExpression());
    PsiElement resolved = reference == null ? null : reference.resolve();
    return resolved instanceof GoSignatureOwner ? (GoSignatureOwner)resolved : null;
  }

  /** The outermost element of the given type among the element and its parents, or null. */
  public static <T extends PsiElement> T getNonStrictTopmostParentOfType(PsiElement element, Class<T> aClass) {
    T result = null;
    for (PsiElement e = element; e != null && !(e instanceof com.intellij.psi.PsiFile); e = e.getParent()) {
      if (aClass.isInstance(e)) result = aClass.cast(e);
    }
    return result;
  }

  /** The ways a channel can pass values. */
  public enum ChannelDirection { SEND, RECEIVER, BIDIRECTIONAL }

  public static com.selradex.psi.GoTypeReferenceExpression findTypeReference(GoType type) {
    return type == null ? null : type.getTypeReferenceExpression();
  }

  /** The declaration at the file's top level that holds the element. */
  public static com.selradex.psi.GoTopLevelDeclaration getTopLevelDeclaration(PsiElement element) {
    return com.intellij.psi.util.PsiTreeUtil.getTopmostParentOfType(element, com.selradex.psi.GoTopLevelDeclaration.class);
  }

  /** The names a file writes before the import's package members: its alias, else the path's last segment. */
  public static java.util.Collection<String> getImportQualifiersToUseInFile(com.selradex.psi.GoImportSpec importSpec) {
    String name = importSpec == null ? null : importSpec.isDot() ? "." : importSpec.getLocalPackageName();
    return name == null || name.equals("_") ? java.util.List.of() : java.util.List.of(name);
  }

  public static java.util.Collection<String> getImportQualifiersToUseInFile(com.selradex.psi.GoImportSpec importSpec,
                                                                          com.selradex.psi.GoFile file) {
    return getImportQualifiersToUseInFile(importSpec);
  }

  /** The expression that gives a var or const definition its value: the spec's expression at the definition's place. */
  public static com.selradex.psi.GoExpression findVarOrConstExpression(com.selradex.psi.GoVarOrConstDefinition definition) {
    com.selradex.psi.GoExpression own = definition.findExpression();
    if (own != null || !(definition.getParent() instanceof com.selradex.psi.GoVarOrConstSpec)) return own;
    com.selradex.psi.GoVarOrConstSpec<?> spec = (com.selradex.psi.GoVarOrConstSpec<?>)definition.getParent();
    int i = spec.getDefinitionList().indexOf(definition);
    return i >= 0 && i < spec.getExpressionList().size() ? spec.getExpressionList().get(i) : null;
  }

  /** The number of parameters of the function or method. */
  public static int getArity(com.selradex.psi.GoSignatureOwner owner) {
    com.selradex.psi.GoSignature signature = owner == null ? null : owner.getSignature();
    com.selradex.psi.GoParameters parameters = signature == null ? null : signature.getParameters();
    if (parameters == null) return 0;
    int count = 0;
    for (com.selradex.psi.GoParameterDeclaration declaration : parameters.getParameterDeclarationList()) {
      count += Math.max(1, declaration.getParamDefinitionList().size());
    }
    return count;
  }

  /** Hands the processor each valid element that the condition takes, until it returns false. */
  public static boolean processNamedElements(GoScopeProcessor processor, ResolveState state,
                                             java.util.Collection<? extends com.selradex.psi.GoNamedElement> elements,
                                             com.intellij.openapi.util.Condition<? super com.selradex.psi.GoNamedElement> condition,
                                             boolean localResolve) {
    for (com.selradex.psi.GoNamedElement element : elements) {
      if (condition.value(element) && element.isValid() && !processor.execute(element, state)) return false;
    }
    return true;
  }

  public static boolean processNamedElements(GoScopeProcessor processor, ResolveState state,
                                             java.util.Collection<? extends com.selradex.psi.GoNamedElement> elements) {
    return processNamedElements(processor, state, elements, e -> true, false);
  }

  /** Whether the file is the builtin package's, which declares Go's predeclared names. */
  public static boolean isBuiltinFile(com.intellij.psi.PsiFile file) {
    return file instanceof com.selradex.psi.GoFile goFile && "builtin".equals(goFile.getPackageName());
  }

  /** A folder's name made a Go package name: characters a name cannot hold become "_", and a leading digit gets "_" before it. */
  public static String sanitizePackageName(String name) {
    String result = name.replaceAll("[^\\p{L}\\p{N}_]", "_");
    return result.isEmpty() || Character.isDigit(result.charAt(0)) ? "_" + result : result;
  }
}
