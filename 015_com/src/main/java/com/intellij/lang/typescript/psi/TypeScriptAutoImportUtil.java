/*
 * Decides whether a TypeScript element may be offered for automatic import at a given place, and
 * builds or inserts the import. isExportedElement checks that the element sits in a module-like
 * container other than the place's own, that the place can access it and that it is exported.
 * isContextAcceptable then filters by how the reference is used: type position, `new` or call.
 * getExportAssignment finds a module's first export assignment child and serves both augmentation
 * checks. createTypeScriptImport parses the text produced by createTypeScriptImportText into a
 * statement.
 */
package com.intellij.lang.typescript.psi;

import com.intellij.lang.ecmascript6.ES6ElementTypes;
import com.intellij.lang.ecmascript6.actions.ES6AddImportExecutor;
import com.intellij.lang.ecmascript6.psi.ES6ExportDefaultAssignment;
import com.intellij.lang.ecmascript6.psi.ES6ExportSpecifier;
import com.intellij.lang.ecmascript6.psi.JSExportAssignment;
import com.intellij.lang.ecmascript6.resolve.ES6ImportHandler;
import com.intellij.lang.ecmascript6.resolve.ES6PsiUtil;
import com.intellij.lang.javascript.JavaScriptBundle;
import com.intellij.lang.javascript.ecmascript6.TypeScriptImportHandler;
import com.intellij.lang.javascript.formatter.JSCodeStyleSettings;
import com.intellij.lang.javascript.modules.JSImportPlaceInfo;
import com.intellij.lang.javascript.modules.imports.JSImportDescriptor;
import com.intellij.lang.javascript.modules.imports.JSImportExportType;
import com.intellij.lang.javascript.psi.JSCallExpression;
import com.intellij.lang.javascript.psi.JSElement;
import com.intellij.lang.javascript.psi.JSElementBase;
import com.intellij.lang.javascript.psi.JSFile;
import com.intellij.lang.javascript.psi.JSNewExpression;
import com.intellij.lang.javascript.psi.JSReferenceExpression;
import com.intellij.lang.javascript.psi.JSVarStatement;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptCompileTimeType;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptExportAssignment;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptImportStatement;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptModule;
import com.intellij.lang.javascript.psi.ecmal4.JSClass;
import com.intellij.lang.javascript.psi.impl.JSPsiElementFactory;
import com.intellij.lang.javascript.psi.resolve.JSResolveUtil;
import com.intellij.lang.javascript.psi.resolve.JSTypeResolveResult;
import com.intellij.lang.javascript.psi.resolve.accessibility.TypeScriptModuleAccessibilityChecker;
import com.intellij.lang.typescript.TypeScriptElementTypes;
import com.intellij.lang.typescript.intentions.TypeScriptAddImportStatementFix;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.TokenSet;
import com.intellij.refactoring.util.CommonRefactoringUtil;
import com.intellij.util.ArrayUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class TypeScriptAutoImportUtil {

  /**
   * The ES6 default-export assignment and the TypeScript export assignment element types, searched
   * as stubbed children by getExportAssignment.
   */
  public static final TokenSet EXPORT_ASSIGNMENTS = TokenSet.create(ES6ElementTypes.EXPORT_DEFAULT_ASSIGNMENT, TypeScriptElementTypes.EXPORT_ASSIGNMENT);

  /**
   * An export specifier counts as exported at once; otherwise the decision rests on the element's
   * context, and every case not matched below returns false.
   */
  public static boolean isExportedElement(PsiElement elementToImport, JSImportPlaceInfo placeInfo) {
    if (elementToImport instanceof ES6ExportSpecifier) return true;
    PsiElement parent = elementToImport.getContext();
    // A variable's context is its var statement, so step up once more to judge the statement's
    // container.
    if (parent instanceof JSVarStatement) {
      parent = parent.getContext();
    }
    if (parent instanceof ES6ExportDefaultAssignment) {
      return true;
    }
    // A JSFile qualifies only as a CommonJS or external module, and an element in the same
    // container as the place needs no import.
    if (TypeScriptPsiUtil.isTopLevelContainer(parent) &&
        (!(parent instanceof JSFile) || ((JSFile)parent).isCommonJSModule() || ES6PsiUtil.isExternalModule(parent)) &&
        !parent.isEquivalentTo(placeInfo.getContainer())) {
      if (parent instanceof TypeScriptModule) {
        TypeScriptModule tsModule = (TypeScriptModule)parent;

        //import {...} from '...'
        if (tsModule.isAugmentation() && !isAugmentationAcceptable(tsModule)) {
          return false;
        }
      }
      TypeScriptModuleAccessibilityChecker checker = TypeScriptModuleAccessibilityChecker.INSTANCE;
      // A non-null result from the accessibility checker means the element cannot be reached from
      // the place, so it is not offered.
      if (checker.check(placeInfo.getPlace(), elementToImport) != null) {
        return false;
      }
      // Even inside a qualifying container, the element itself must be exported, either plainly or
      // with default.
      return ES6ImportHandler.isExported(elementToImport) ||
             elementToImport instanceof JSElementBase && ((JSElementBase)elementToImport).isExportedWithDefault();
    }
    return false;
  }

  /**
   * Acceptable only when the parent is an external module whose first export assignment is the
   * TypeScript kind rather than an ES6 default export, or is absent.
   */
  private static boolean isAugmentationAcceptable(@NotNull TypeScriptModule tsModule) {
    PsiElement parent = tsModule.getParent();
    if (!ES6PsiUtil.isExternalModule(parent)) return false;
    JSExportAssignment assignment = getExportAssignment(parent);
    return assignment instanceof TypeScriptExportAssignment;
  }

  /**
   * Only reference-expression places are filtered; any other place accepts every element. Classes,
   * TypeScript modules and import statements count as class-like.
   */
  public static boolean isContextAcceptable(@NotNull PsiElement elementToImport, @NotNull JSImportPlaceInfo placeInfo) {
    if (!(placeInfo.getPlace() instanceof JSReferenceExpression)) return true;
    boolean isClassType = elementToImport instanceof JSClass || elementToImport instanceof TypeScriptModule ||
                          elementToImport instanceof TypeScriptImportStatement;

    if (elementToImport instanceof TypeScriptModule) {
      // A module must be internal and also sit inside an external module to be importable here.
      if (!((TypeScriptModule)elementToImport).isInternal()) return false;
      PsiElement module = ES6PsiUtil.findExternalModule(elementToImport);
      if (module == null) return false;
    }

    // In a strict type context only class-like elements fit, since the reference names a type.
    if (placeInfo.isStrictTypeContext() && !isClassType) return false;
    if (!isElementCanBeUsedInContext(elementToImport, placeInfo, isClassType)) return false;
    return true;
  }

  /**
   * Judges the element against the place's parent element: whether it is a `new` expression or a
   * call expression.
   */
  private static boolean isElementCanBeUsedInContext(@NotNull PsiElement elementToImport,
                                                     @NotNull JSImportPlaceInfo placeInfo,
                                                     boolean isClassType) {
    PsiElement parentContext = placeInfo.getParentElement();
    boolean isNewContext = parentContext instanceof JSNewExpression;
    boolean isCallContext = parentContext instanceof JSCallExpression;
    // Example: in `new foo()` a non-class-like foo is rejected. In a call that is not a `new`
    // expression, a class-like element is rejected.
    if (!isClassType && isNewContext) return false;
    if (isClassType && isCallContext && !isNewContext) return false;
    // Compile-time type elements are never accepted as the callee of a call expression.
    if (elementToImport instanceof TypeScriptCompileTimeType && isCallContext) return false;
    return true;
  }

  public static void addImportStatement(@Nullable Editor editor,
                                        @NotNull String name,
                                        @NotNull JSElement elementToImport,
                                        @NotNull PsiElement place) {
    // Insertion is delegated entirely to the executor bound to this editor and place; editor may
    // be null.
    new ES6AddImportExecutor(editor, place).execute(name, elementToImport);
  }

  public static void showError(Project project, @Nullable Editor editor) {
    // Without an editor there is nowhere to show the hint, so the error is dropped.
    if (editor == null) return;
    String name = TypeScriptAddImportStatementFix.getDialogTitle();
    CommonRefactoringUtil.showErrorHint(project, editor, JavaScriptBundle.message("dialog.message.cannot.find.module.for.import"), name, null);
  }

  /**
   * True only when the module's context has an export assignment whose initializer reference name
   * resolves to this very module. Returns false when there is no assignment or no reference name.
   */
  public static boolean isSelfExportedAugmentationModule(@NotNull TypeScriptModule container) {
    PsiElement parent = container.getContext();
    // getContext may return null; getExportAssignment returns null for it, which leads to false.
    JSExportAssignment assignment = getExportAssignment(parent);
    if (assignment != null) {
      String reference = assignment.getInitializerReference();
      if (reference != null) {
        JSTypeResolveResult result = TypeScriptImportHandler.getInstance().resolveName(reference, assignment);
        return result.getElements().contains(container);
      }
    }
    return false;
  }

  public static TypeScriptImportStatement createTypeScriptImport(@NotNull PsiElement place, @NotNull JSImportDescriptor info) {
    // The text always ends with the code-style semicolon here, and is parsed in the context of
    // place.
    String text = createTypeScriptImportText(place, info, true);
    return JSPsiElementFactory.createJSSourceElement(text, place, TypeScriptImportStatement.class);
  }

  /**
   * Produces one of two shapes. A TypeScript-require import type gives `import name =
   * require('module')`, quoted per code style at place. Any other type gives `import name =
   * module`. Example: name "fs", module "fs", require type, single quotes, semicolon requested
   * gives "import fs = require('fs');".
   */
  public static @NotNull String createTypeScriptImportText(@NotNull PsiElement place,
                                                           @NotNull JSImportDescriptor info,
                                                           boolean withSemicolon) {
    final String moduleName = info.getModuleName();
    JSImportExportType importType = info.getImportType();
    String name = info.getImportedName();
    StringBuilder builder = new StringBuilder("import ");
    if (importType.isTypeScriptRequire()) {
      String quote = JSCodeStyleSettings.getQuote(place);
      builder.append(name).append(" = require(").append(quote).append(moduleName).append(quote).append(')');
    }
    else {
      builder.append(name).append(" = ").append(moduleName);
    }
    if (withSemicolon) {
      // The semicolon text comes from the code style settings at place, and is appended only when
      // withSemicolon is set.
      builder.append(JSCodeStyleSettings.getSemicolon(place));
    }
    return builder.toString();
  }

  public static @Nullable JSExportAssignment getExportAssignment(@Nullable PsiElement module) {
    if (module == null) {
      return null;
    }
    // Only the first matching child is used. The result is null for a null module, for no match,
    // or for a first match that is not a JSExportAssignment.
    final PsiElement[] children = JSResolveUtil.getStubbedChildren(module, EXPORT_ASSIGNMENTS);
    final PsiElement element = ArrayUtil.getFirstElement(children);
    return element instanceof JSExportAssignment ? (JSExportAssignment)element : null;
  }
}
