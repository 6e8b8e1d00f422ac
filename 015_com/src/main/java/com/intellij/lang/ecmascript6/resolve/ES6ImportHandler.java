/*
 * Decides whether a PSI element is exported from its module. It uses a flag stored on
 * JSElementBase elements, or otherwise works it out from the kind of declaration, export modifiers
 * and TypeScript implicit-export rules. Failing those, it looks the element's name up in a
 * per-module cache. That cache is built by scanning the direct children of the file or module once
 * for export declarations and export assignments. The cache is stored under a key on the file or
 * module and depends on that element, so edits there cause it to be rebuilt. The public checks
 * differ only in whether named exports, default exports or export assignments count.
 */
package com.intellij.lang.ecmascript6.resolve;

import com.intellij.lang.ecmascript6.psi.ES6ExportDeclaration;
import com.intellij.lang.ecmascript6.psi.ES6ExportDefaultAssignment;
import com.intellij.lang.ecmascript6.psi.ES6ExportSpecifier;
import com.intellij.lang.ecmascript6.psi.ES6ExportSpecifierAlias;
import com.intellij.lang.ecmascript6.psi.ES6ExportedDefaultBinding;
import com.intellij.lang.ecmascript6.psi.ES6ImportSpecifier;
import com.intellij.lang.ecmascript6.psi.JSExportAssignment;
import com.intellij.lang.javascript.DialectDetector;
import com.intellij.lang.javascript.psi.JSDefinitionExpression;
import com.intellij.lang.javascript.psi.JSElement;
import com.intellij.lang.javascript.psi.JSElementBase;
import com.intellij.lang.javascript.psi.JSExecutionScope;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.JSField;
import com.intellij.lang.javascript.psi.JSFile;
import com.intellij.lang.javascript.psi.JSFunction;
import com.intellij.lang.javascript.psi.JSParameter;
import com.intellij.lang.javascript.psi.JSProperty;
import com.intellij.lang.javascript.psi.JSVarStatement;
import com.intellij.lang.javascript.psi.ecma6.JSTypeDeclaration;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptModule;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptTypeMember;
import com.intellij.lang.javascript.psi.ecmal4.JSAttributeList;
import com.intellij.lang.javascript.psi.ecmal4.JSAttributeListOwner;
import com.intellij.lang.javascript.psi.ecmal4.JSClass;
import com.intellij.lang.javascript.psi.resolve.JSResolveUtil;
import com.intellij.lang.javascript.psi.util.JSStubBasedPsiTreeUtil;
import com.intellij.lang.typescript.TypeScriptResolveHelper;
import com.intellij.lang.typescript.psi.TypeScriptPsiUtil;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.Ref;
import com.intellij.psi.PsiElement;
import com.intellij.psi.util.CachedValueProvider;
import com.intellij.psi.util.CachedValuesManager;
import com.intellij.psi.util.ParameterizedCachedValue;
import com.intellij.psi.util.ParameterizedCachedValueProvider;
import com.intellij.psi.util.PsiTreeUtil;

import gnu.trove.THashSet;

import java.util.Set;
import java.util.stream.Stream;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ES6ImportHandler {
  /**
   * Keeps the surrounding double quotes, so it differs from the "default:" keys stored in the
   * named-export set.
   */
  public static final String DEFAULT_EXPORT_NAMESPACE = "\"default\"";

  /**
   * Key under which each external file or module keeps its parameterized export cache.
   */
  private static final Key<ParameterizedCachedValue<ES6ExportCache, PsiElement>> CACHED_VALUE_KEY =
    Key.create("es6.exported.names.cache");

  /**
   * Builds the cache from the stream of the file's or module's children. The only dependency is
   * that file or module, so any change to it invalidates the result.
   */
  private static final ParameterizedCachedValueProvider<ES6ExportCache, PsiElement> CACHED_VALUE_PROVIDER =
    new ParameterizedCachedValueProvider<>() {
      @Override
      public CachedValueProvider.Result<ES6ExportCache> compute(PsiElement fileOrModule) {
        ES6ExportCache result = calcExportSpecifiersAndDefaults(JSStubBasedPsiTreeUtil.getFileOrModuleChildrenStream(fileOrModule));
        return new CachedValueProvider.Result<>(result, fileOrModule);
      }

      // A single pass over the children. A specifier without an alias adds its plain reference
      // name, so in `export { a, b as c }` only "a" is added. A specifier marked as a default
      // export with reference x also adds "default:x".
      private ES6ExportCache calcExportSpecifiersAndDefaults(final Stream<? extends PsiElement> fileElements) {
        final THashSet<String> namedExports = new THashSet<>();
        // Holds the initializer reference of an export assignment and whether that assignment was
        // a default export; a later assignment overwrites an earlier one.
        final Ref<Pair<String, Boolean>> exportDefaultOrAssignment = Ref.create();
        // Becomes true for any export declaration or export assignment, even one that adds no
        // name.
        final Ref<Boolean> hasExportDeclarationsOrDefaultOrAssignment = Ref.create(false);
        fileElements.forEach(psi -> {
          if (psi instanceof ES6ExportDeclaration) {
            hasExportDeclarationsOrDefaultOrAssignment.set(true);
            for (ES6ExportSpecifier exportSpecifier : ((ES6ExportDeclaration)psi).getExportSpecifiers()) {
              final String referenceName = exportSpecifier.getReferenceName();
              final ES6ExportSpecifierAlias alias = exportSpecifier.getAlias();
              if (referenceName != null && alias == null) {
                namedExports.add(referenceName);
              }
              // Adds the key "default:" plus the local name, so default-mode lookups match only the
              // element exported as default.
              if (exportSpecifier.isExportDefault() && referenceName != null) {
                namedExports.add("default:" + referenceName);
              }
            }
          }
          else if (psi instanceof JSExportAssignment) {
            hasExportDeclarationsOrDefaultOrAssignment.set(true);
            final String initializerReference = ((JSExportAssignment)psi).getInitializerReference();
            if (initializerReference != null) {
              // The Boolean is true only for ES6ExportDefaultAssignment, which lets
              // isExportedViaStatement reject other export assignments in default-only mode.
              exportDefaultOrAssignment.set(Pair.create(initializerReference, psi instanceof ES6ExportDefaultAssignment));
            }
          }
        });
        return new ES6ExportCache(exportDefaultOrAssignment.get(), namedExports, hasExportDeclarationsOrDefaultOrAssignment.get());
      }
    };

  /**
   * JSElementBase answers from its own flag; other elements are computed each time.
   */
  public static boolean isExported(@NotNull final PsiElement element) {
    return element instanceof JSElementBase ? ((JSElementBase)element).isExported() : calculateIsExported(element);
  }

  public static boolean isExportedWithNameOrDefault(@NotNull final PsiElement element) {
    return isExported(element)
           || isExportedWithDefault(element);
  }

  /**
   * Unlike isExportedWithNameOrDefault, this also accepts a non-default export assignment and
   * filters out fields, properties, parameters and similar kinds.
   */
  public static boolean isExportedWithNameOrDefaultOrAssignment(@NotNull final PsiElement element) {
    return isExported(element) || calculateIsExportedWithDefaultOrAssignment(element);
  }

  /**
   * Null gives false; JSElementBase is trusted for its stored default flag, and other elements are
   * calculated with assignments included.
   */
  public static boolean checkExportedWithDefaultOrCalculate(@Nullable PsiElement element) {
    if (element == null) return false;
    if (element instanceof JSElementBase) return ((JSElementBase)element).isExportedWithDefault();
    return calculateIsExportedWithDefaultOrAssignment(element);
  }

  public static boolean checkExportedOrCalculate(@Nullable PsiElement element) {
    if (element == null) return false;
    if (element instanceof JSElementBase) return ((JSElementBase)element).isExported();
    return calculateIsExported(element);
  }

  /**
   * True when the element sits directly under an export default assignment, or when its name
   * matches a default-assignment reference or a "default:" entry. No declaration kinds are
   * filtered out here.
   */
  public static boolean isExportedWithDefault(@NotNull final PsiElement element) {
    final PsiElement parent = element.getContext();
    if (parent instanceof ES6ExportDefaultAssignment) return true;
    return isExportedViaStatement(element, true, true);
  }

  public static boolean calculateIsExportedWithDefaultOrAssignment(@NotNull final PsiElement element) {
    // Members, parameters, properties, definition expressions, type declarations and type members
    // never count as default exports.
    if (element instanceof JSField ||
        element instanceof JSParameter ||
        element instanceof JSProperty ||
        element instanceof JSDefinitionExpression ||
        element instanceof JSTypeDeclaration ||
        element instanceof TypeScriptTypeMember) {
      return false;
    }

    final PsiElement context = element.getContext();
    if (context instanceof ES6ExportDefaultAssignment) return true;
    // An expression counts only as the direct operand of export default; the name lookup is
    // skipped for it.
    if (element instanceof JSExpression) return false;
    return isExportedViaStatement(element, true, false);
  }

  /**
   * Checks run in order: excluded kinds, an explicit export modifier, TypeScript implicit-export
   * rules, export aliases and default bindings, and finally the name lookup.
   */
  public static boolean calculateIsExported(@NotNull final PsiElement element) {
    if (element instanceof JSField ||
        element instanceof JSParameter ||
        element instanceof JSExpression ||
        element instanceof JSProperty ||
        element instanceof JSTypeDeclaration ||
        element instanceof TypeScriptTypeMember) {
      return false;
    }

    if (element instanceof JSAttributeListOwner) {
      final JSAttributeList attributeList = ((JSAttributeListOwner)element).getAttributeList();
      if (attributeList != null && attributeList.hasModifier(JSAttributeList.ModifierType.EXPORT)) return true;
      if (DialectDetector.isTypeScript(element) && TypeScriptModule.isImplicitExportAvailable(element)) {
        final PsiElement parent = JSResolveUtil.findParent(element);
        // A global augmentation returns false before the implicit-export and name-lookup checks.
        if (TypeScriptResolveHelper.isGlobalModuleAugmentation(element)) {
          // do not export global module augmentations
          return false;
        }

        if (TypeScriptPsiUtil.hasImplicitExportForDeclarations(parent)) {
          return true;
        }

        // In a file that is not CommonJS, an unmarked declaration is not exported and the cache is
        // never consulted; a CommonJS file falls through to the name lookup.
        if (parent instanceof JSFile) {
          final JSFile jsFile = (JSFile)parent;
          if (!jsFile.isCommonJSModule()) {
            return false;
          }
        }
      }
    }

    // An export alias or default binding is itself the exported name.
    if (element instanceof ES6ExportSpecifierAlias || element instanceof ES6ExportedDefaultBinding) return true;

    return isExportedViaStatement(element, false, false);
  }

  /**
   * Requires the element's own exported flag first; outside TypeScript it then returns that same
   * flag through isExported.
   */
  public static boolean isExternalModuleExport(@NotNull final JSElement element) {
    if (!(element instanceof JSElementBase)) return false;
    if (!((JSElementBase)element).isExported()) return false;
    if (!DialectDetector.isTypeScript(element)) return isExported(element);

    if (element instanceof ES6ExportSpecifierAlias) return true;

    if (element instanceof JSAttributeListOwner ) {
      final JSAttributeList attributeList = ((JSAttributeListOwner)element).getAttributeList();
      if (attributeList != null && attributeList.hasModifier(JSAttributeList.ModifierType.EXPORT)) return true;
      // In TypeScript, a declaration placed directly in a CommonJS file or a non-internal module
      // counts as an external export.
      final JSExecutionScope module = getOwnerExternalModule(element);
      if (module != null) return true;
    }
    return isExportedViaStatement(element, false, false);
  }

  /**
   * Looks through one JSVarStatement, so a variable declarator is owned by the scope containing
   * its statement. Returns that scope only when it is a CommonJS file or a non-internal TypeScript
   * module, otherwise null.
   */
  public static JSExecutionScope getOwnerExternalModule(@NotNull final PsiElement element) {
    PsiElement parent = element.getContext();
    if (parent instanceof JSVarStatement) {
      parent = parent.getContext();
    }
    return parent instanceof JSFile && ((JSFile)parent).isCommonJSModule() ||
      parent instanceof TypeScriptModule && !((TypeScriptModule)parent).isInternal()
      ? (JSExecutionScope)parent
      : null;
  }

  /**
   * Name-based lookup in the enclosing module's cache. Unnamed elements, and elements outside an
   * external module, are never exported this way. In default mode a "default" named export matches
   * only the element whose name was exported as default. defaultOnly rejects non-default assignments.
   */
  private static boolean isExportedViaStatement(@NotNull PsiElement element,
                                                boolean checkDefaultAndAssignment,
                                                boolean defaultOnly) {
    // An unnamed element gets no cache lookup and is reported as not exported.
    String name = getName(element);
    ES6ExportCache exportedNames = name != null ? getExportedViaStatementCache(element) : null;
    if (exportedNames == null) return false;
    // Example: `export default foo;` caches ("foo", true), which matches an element named foo in
    // either mode. An export assignment that is not a default caches ("foo", false), which matches
    // only when defaultOnly is false.
    if (checkDefaultAndAssignment) {
      Pair<String, Boolean> reference = exportedNames.myExportDefaultOrAssignmentReference;
      return (reference != null &&
              name.equals(reference.first) &&
              (!defaultOnly || reference.second)) ||
             exportedNames.myNamedExports.contains("default:" + name);
    }
    else {
      // Non-default mode matches only plain names, which come from alias-free specifiers.
      return exportedNames.myNamedExports.contains(name);
    }
  }

  @Nullable
  private static String getName(@NotNull final PsiElement element) {
    // Import specifiers are matched by the name they reference, not by their own name.
    return element instanceof ES6ImportSpecifier ?
           ((ES6ImportSpecifier)element).getReferenceName() :
           element instanceof JSElement ?
           ((JSElement)element).getName() :
           null;
  }

  @Nullable
  private static ES6ExportCache getExportedViaStatementCache(@NotNull PsiElement element) {
    // Finds the nearest enclosing execution scope or class, starting above the element itself.
    final JSElement scope = PsiTreeUtil.<JSElement>getContextOfType(element, true, JSExecutionScope.class, JSClass.class);
    // Declarations inside a function or class body are local and never match module-level export
    // statements.
    if (scope instanceof JSFunction || scope instanceof JSClass) return null;
    if (scope == null) return null;

    // A file is its own scope; any other scope is mapped through ES6PsiUtil to the scope whose
    // exports apply.
    final PsiElement fileOrModule = element instanceof JSFile ? element : ES6PsiUtil.getNonStrictExportScope(scope);
    return getExportedCacheForModule(fileOrModule);
  }

  @Nullable
  public static ES6ExportCache getExportedCacheForModule(@Nullable PsiElement fileOrModule) {
    // Only external modules get a cache; null makes callers treat the element as not exported. The
    // final fileOrModule argument is the parameter passed to the provider's compute.
    return fileOrModule != null && ES6PsiUtil.isExternalModule(fileOrModule)
           ? CachedValuesManager.getManager(fileOrModule.getProject())
             .getParameterizedCachedValue(fileOrModule, CACHED_VALUE_KEY, CACHED_VALUE_PROVIDER, false, fileOrModule)
           : null;
  }

  /**
   * A snapshot of one module's export statements, produced only by the cache provider.
   */
  public final static class ES6ExportCache {
    @Nullable
    private final Pair<String,Boolean> myExportDefaultOrAssignmentReference;
    @NotNull
    private final Set<String> myNamedExports;
    /**
     * Lets callers tell a module without export statements from one whose exports just don't name
     * the element.
     */
    private final boolean myHasExportStatements;

    private ES6ExportCache(@Nullable Pair<String,Boolean> exportDefaultOrAssignmentReference,
                           @NotNull Set<String> exports,
                           boolean hasExportStatements) {
      myExportDefaultOrAssignmentReference = exportDefaultOrAssignmentReference;
      myNamedExports = exports;
      myHasExportStatements = hasExportStatements;
    }

    public boolean hasExportStatements() {
      return myHasExportStatements;
    }
  }
}
