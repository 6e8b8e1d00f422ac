/*
 * Classifies Go types and call expressions against standard-library and well-known packages. Type
 * checks look through a type's method set for String, Error or Format methods with the expected
 * signatures. Call checks first compare the callee identifier's text with the wanted names and
 * only then resolve it and check which package declares it. SDK package scopes are built from the
 * SDK source directory of the context's module.
 */
package com.selradex.util;

import com.selradex.inspections.GoInspectionUtil;
import com.selradex.psi.GoCallExpr;
import com.selradex.psi.GoExpression;
import com.selradex.psi.GoFile;
import com.selradex.psi.GoFunctionDeclaration;
import com.selradex.psi.GoInterfaceType;
import com.selradex.psi.GoNamedElement;
import com.selradex.psi.GoNamedSignatureOwner;
import com.selradex.psi.GoParameterDeclaration;
import com.selradex.psi.GoReferenceExpression;
import com.selradex.psi.GoSignature;
import com.selradex.psi.GoType;
import com.selradex.psi.GoTypeSpec;
import com.selradex.psi.impl.GoLightType;
import com.selradex.psi.impl.GoPsiImplUtil;
import com.selradex.psi.impl.GoTypeUtil;
import com.selradex.sdk.GoSdkService;
import com.selradex.vendor.GoVendoringUtil;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiNamedElement;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.search.GlobalSearchScopesCore;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.ContainerUtil;

import java.util.List;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class GoStdlibUtil {
  /**
   * True when any method in the set is named String or Error and takes no arguments and returns a
   * string.
   */
  public static boolean implementsStringerOrError(@NotNull GoType type, @Nullable PsiElement context) {
    return ContainerUtil.exists(GoTypeUtil.getMethodSet(type, context), owner -> {
      String name = owner.getName();
      return ("String".equals(name) || "Error".equals(name)) && isNoArgStringReturningMethod(owner, context);
    });
  }

  /**
   * Same as the method-set check above, but only Error counts; a null type gives false without
   * computing a method set.
   */
  public static boolean implementsError(@Nullable GoType type, @Nullable PsiElement context) {
    return type != null && ContainerUtil.exists(GoTypeUtil.getMethodSet(type, context), owner -> {
      String name = owner.getName();
      return "Error".equals(name) && isNoArgStringReturningMethod(owner, context);
    });
  }

  @Contract("null, _ -> false")
  public static boolean isStringMethod(@Nullable GoNamedSignatureOwner signatureOwner, @Nullable PsiElement context) {
    String name = signatureOwner != null ? signatureOwner.getName() : null;
    return "String".equals(name) && isNoArgStringReturningMethod(signatureOwner, context);
  }

  @Contract("null, _ -> false")
  public static boolean isNoArgStringReturningMethod(@Nullable GoNamedSignatureOwner signatureOwner, @Nullable PsiElement context) {
    if (signatureOwner instanceof GoFunctionDeclaration)
      return false;
    GoSignature signature = signatureOwner != null ? signatureOwner.getSignature() : null;
    return signature != null
           && signature.getParameters().getParameterDeclarationList().isEmpty()
           && GoTypeUtil.isString(signatureOwner.getResultType(), context);
  }

  /**
   * True when some method in the type's method set has the fmt Formatter shape checked by
   * isFormatMethod.
   */
  public static boolean implementsFormatter(@Nullable GoType type, @Nullable PsiElement context) {
    return type != null && ContainerUtil.find(GoTypeUtil.getMethodSet(type, context),
                                              owner -> isFormatMethod(owner, context)) != null;
  }

  @Contract("null, _ -> false")
  private static boolean isFormatMethod(@Nullable GoNamedSignatureOwner signatureOwner, @Nullable PsiElement context) {
    if (signatureOwner == null || signatureOwner instanceof GoFunctionDeclaration)
      return false;
    if (!"Format".equals(signatureOwner.getName()))
      return false;
    if (!(signatureOwner.getResultType() instanceof GoLightType.LightVoidType))
      return false;
    GoSignature signature = signatureOwner.getSignature();
    if (signature == null)
      return false;
    List<GoParameterDeclaration> params = signature.getParameters().getParameterDeclarationList();
    // Two declarations are not enough on their own: a declaration listing several names adds more
    // parameters. For example, `(f fmt.State, c, d rune)` has two declarations but three
    // parameters, so the name-count checks below reject it.
    if (params.size() != 2)
      return false;
    GoParameterDeclaration sndParam = params.get(1);
    if (!GoTypeUtil.isRuneType(sndParam.getType(), context) || sndParam.getParamDefinitionList().size() > 1)
      return false;
    GoParameterDeclaration fstParam = params.get(0);
    if (fstParam.getParamDefinitionList().size() > 1)
      return false;
    GoType fstParamType = fstParam.getType();
    PsiElement resolve = fstParamType != null ? fstParamType.resolve(context) : null;
    return resolve instanceof GoTypeSpec &&
           "State".equals(((GoTypeSpec)resolve).getName()) &&
           GoInspectionUtil.isInSdkPackage(resolve, "fmt", context);
  }

  public static boolean isOsExit(@NotNull GoCallExpr callExpr) {
    return isStdLibCall(callExpr, "os", "Exit");
  }

  public static boolean isTestingTerminatingCall(@NotNull GoCallExpr callExpr) {
    return isStdLibCall(callExpr, "testing", "Fatal", "Fatalf", "Skip", "Skipf", "SkipNow", "FailNow");
  }

  public static boolean isTestingSkipCall(@NotNull GoCallExpr callExpr) {
    return isStdLibCall(callExpr, "testing", "Skip", "Skipf", "SkipNow");
  }

  public static boolean isLogTerminatingCall(@NotNull GoCallExpr callExpr) {
    return isStdLibCall(callExpr, "log", "Fatal", "Fatalf", "Fatalln", "Panic", "Panicf", "Panicln");
  }

  /**
   * Matches errors.New, fmt.Errorf, and New or Errorf from the third-party errors package checked
   * by isPkgErrorsCall.
   */
  public static boolean isErrorConstructor(@NotNull GoCallExpr callExpr) {
    return isStdLibCall(callExpr, "errors", "New") ||
           isStdLibCall(callExpr, "fmt", "Errorf") ||
           isPkgErrorsCall(callExpr, "New", "Errorf");
  }

  /**
   * Unlike isStdLibCall, parentheses around the callee are not unwrapped. The first name whose
   * text matches decides the result: the callee must resolve to a function whose file reports the
   * fixed errors-package import path. That import path is computed with the file's vendoring
   * setting.
   */
  public static boolean isPkgErrorsCall(@NotNull GoCallExpr callExpr, String @NotNull ... functionNames) {
    GoReferenceExpression ref = ObjectUtils.tryCast(callExpr.getExpression(), GoReferenceExpression.class);
    PsiElement identifier = ref != null ? ref.getIdentifier() : null;
    if (identifier == null)
      return false;
    for (String functionName : functionNames) {
      if (identifier.textMatches(functionName)) {
        GoFunctionDeclaration declaration = ObjectUtils.tryCast(ref.resolve(), GoFunctionDeclaration.class);
        GoFile file = declaration != null ? declaration.getContainingFile() : null;
        String importPath = file != null ? file.getImportPath(GoVendoringUtil.isVendoringEnabled(file)) : null;
        return "github.com/pkg/errors".equals(importPath);
      }
    }
    return false;
  }

  public static boolean isUnsafeFunctionCall(@Nullable GoCallExpr callExpr) {
    // With no names given, checks for Alignof, Sizeof and Offsetof from the unsafe package.
    return isUnsafeFunctionCall(callExpr, "unsafe", "Alignof", "Sizeof", "Offsetof");
  }

  public static boolean isUnsafeFunctionCall(@Nullable GoCallExpr callExpr, String @NotNull ... functionNames) {
    return isStdLibCall(callExpr, "unsafe", functionNames);
  }

  @Contract("null, _, _ -> false")
  public static boolean isStdLibCall(@Nullable GoCallExpr callExpr,
                                     @NonNls @NotNull String importPath,
                                     @NonNls String @NotNull ... functionNames) {
    GoExpression expression = callExpr != null ? GoPsiImplUtil.unwrapParentheses(callExpr.getExpression()) : null;
    GoReferenceExpression ref = expression != null ? ObjectUtils.tryCast(expression, GoReferenceExpression.class) : null;
    PsiElement identifier = ref != null ? ref.getIdentifier() : null;
    if (identifier == null)
      return false;
    for (String functionName : functionNames) {
      if (identifier.textMatches(functionName)) {
        return GoInspectionUtil.isInSdkPackage(ref.resolve(), importPath, callExpr);
      }
    }
    return false;
  }

  @Contract("null, _, _, _ -> false")
  public static boolean isStdLibType(@Nullable GoType type,
                                     @Nullable PsiElement context,
                                     @NotNull String importPath,
                                     @NotNull String typeName) {
    // Passes unwrapPointer as true to the five-argument form.
    return isStdLibType(type, context, importPath, typeName, true);
  }

  @Contract("null, _, _, _, _ -> false")
  public static boolean isStdLibType(@Nullable GoType type,
                                     @Nullable PsiElement context,
                                     @NotNull @NonNls String importPath,
                                     @NotNull @NonNls String typeName,
                                     boolean unwrapPointer) {
    // The resolved element must be a named element whose name equals typeName and which sits in
    // the SDK package at importPath; other element kinds give a null name and fail.
    PsiElement resolve = GoTypeUtil.resolveType(type, context, unwrapPointer);
    return resolve != null && typeName.equals(ObjectUtils.doIfCast(resolve, GoNamedElement.class, PsiNamedElement::getName)) &&
           GoInspectionUtil.isInSdkPackage(resolve, importPath, context);
  }

  @Nullable
  public static GoInterfaceType findInterface(@NotNull PsiElement context,
                                              @NotNull String packageName,
                                              @NotNull String interfaceName) {
    GlobalSearchScope scope = findInterfacePackageScope(context, packageName);
    return scope != null ? GoTypeUtil.findInterface(context.getProject(), scope, interfaceName) : null;
  }

  @Nullable
  private static GlobalSearchScope findInterfacePackageScope(@NotNull PsiElement context,
                                                             @NotNull String packageName) {
    Project project = context.getProject();
    VirtualFile srcDir = GoSdkService.getInstance(project).getSdk(GoUtil.module(context.getContainingFile())).getSrcDir();
    // findChild looks only one level below the SDK source directory, so packageName must be a
    // single directory name such as "fmt". The scope is non-recursive, so nested packages are not
    // searched.
    VirtualFile interfacePackage = srcDir != null ? srcDir.findChild(packageName) : null;
    return interfacePackage != null ? GlobalSearchScopesCore.directoryScope(project, interfacePackage, false) : null;
  }
}
