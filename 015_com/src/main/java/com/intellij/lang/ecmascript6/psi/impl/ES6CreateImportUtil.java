/*
 * Works out whether and how a JavaScript or TypeScript symbol can be imported or exported between
 * modules, and inserts the resulting PSI. resolveSymbolInFile and resolveSymbolInModule find the
 * symbol's exported name and resolve it inside the target module. resolveSymbolInModuleWithName
 * then matches each resolved element against the symbol's variants to build a default or named
 * import descriptor. Module names come from JSImportPathBuilder searches that store their result
 * in a Ref. Insertion methods build the new declaration, pick a scope and an anchor, and finish in
 * insertPsiElementToScope, which expects read access and does the edit in a write command.
 * insertFromClause completes a partly typed import in place, and addRequiredImports, which needs
 * write access, adds the imports that a moved piece of code needs.
 */
package com.intellij.lang.ecmascript6.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.lang.ImportOptimizer;
import com.intellij.lang.LanguageImportStatements;
import com.intellij.lang.ecmascript6.ES6StubElementTypes;
import com.intellij.lang.ecmascript6.actions.ES6AddImportExecutor;
import com.intellij.lang.ecmascript6.psi.ES6ExportDeclaration;
import com.intellij.lang.ecmascript6.psi.ES6ExportDefaultAssignment;
import com.intellij.lang.ecmascript6.psi.ES6ExportSpecifier;
import com.intellij.lang.ecmascript6.psi.ES6ExportSpecifierAlias;
import com.intellij.lang.ecmascript6.psi.ES6FromClause;
import com.intellij.lang.ecmascript6.psi.ES6ImportDeclaration;
import com.intellij.lang.ecmascript6.psi.ES6ImportExportDeclaration;
import com.intellij.lang.ecmascript6.psi.ES6ImportExportDeclarationPart;
import com.intellij.lang.ecmascript6.psi.ES6ImportExportSpecifier;
import com.intellij.lang.ecmascript6.psi.ES6ImportedBinding;
import com.intellij.lang.ecmascript6.psi.ES6NamedImports;
import com.intellij.lang.ecmascript6.refactoring.ES6ReferenceExpressionsInfo;
import com.intellij.lang.ecmascript6.resolve.ES6PsiUtil;
import com.intellij.lang.javascript.DialectDetector;
import com.intellij.lang.javascript.DialectOptionHolder;
import com.intellij.lang.javascript.JSLanguageDialect;
import com.intellij.lang.javascript.JSTokenTypes;
import com.intellij.lang.javascript.JavaScriptBundle;
import com.intellij.lang.javascript.dialects.JSLanguageFeature;
import com.intellij.lang.javascript.formatter.JSCodeStyleSettings;
import com.intellij.lang.javascript.imports.ES6ImportOptimizer;
import com.intellij.lang.javascript.library.JSLibraryUtil;
import com.intellij.lang.javascript.modules.JSImportPlaceInfo;
import com.intellij.lang.javascript.modules.JSModuleNameInfo;
import com.intellij.lang.javascript.modules.imports.ES6ImportCandidate;
import com.intellij.lang.javascript.modules.imports.JSImportAction;
import com.intellij.lang.javascript.modules.imports.JSImportDescriptor;
import com.intellij.lang.javascript.modules.imports.JSImportElementFilter;
import com.intellij.lang.javascript.modules.imports.JSImportExportType;
import com.intellij.lang.javascript.modules.imports.JSImportedElementDescriptor;
import com.intellij.lang.javascript.modules.imports.JSSimpleImportDescriptor;
import com.intellij.lang.javascript.psi.JSElement;
import com.intellij.lang.javascript.psi.JSElementBase;
import com.intellij.lang.javascript.psi.JSEmbeddedContent;
import com.intellij.lang.javascript.psi.JSFile;
import com.intellij.lang.javascript.psi.JSTagEmbeddedContent;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptCompileTimeType;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptFunction;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptModule;
import com.intellij.lang.javascript.psi.ecmal4.JSQualifiedNamedElement;
import com.intellij.lang.javascript.psi.impl.JSChangeUtil;
import com.intellij.lang.javascript.psi.impl.JSPsiElementFactory;
import com.intellij.lang.javascript.psi.resolve.ES6QualifiedNameResolver;
import com.intellij.lang.javascript.psi.resolve.JSResolveResult;
import com.intellij.lang.javascript.psi.resolve.JSResolveUtil;
import com.intellij.lang.javascript.psi.stubs.TypeScriptProxyImplicitElement;
import com.intellij.lang.typescript.psi.TypeScriptAutoImportUtil;
import com.intellij.lang.typescript.psi.TypeScriptPsiUtil;
import com.intellij.lang.typescript.resolve.TypeScriptAugmentationUtil;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.command.WriteCommandAction;
import com.intellij.openapi.diagnostic.Attachment;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.ProjectRootManager;
import com.intellij.openapi.util.Condition;
import com.intellij.openapi.util.Conditions;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VfsUtilCore;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiErrorElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileFactory;
import com.intellij.psi.PsiManager;
import com.intellij.psi.PsiWhiteSpace;
import com.intellij.psi.ResolveResult;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.tree.TokenSet;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.psi.xml.XmlFile;
import com.intellij.util.ArrayUtil;
import com.intellij.util.ArrayUtilRt;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.ContainerUtil;

import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import one.util.streamex.StreamEx;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Stateless static helpers; the two constants are the only shared state.
 */
public class ES6CreateImportUtil {
  /**
   * Prefix checked by isIndexFile. The dot is part of it, so "index.ts" matches but "indexer.ts"
   * does not.
   */
  public static final String INDEX_WITH_DOT = "index.";
  /**
   * Element types passed to findAnchorToInsert by insertExport and insertExportName when they
   * place a new export declaration.
   */
  private static final TokenSet EXPORT_ELEMENT_TYPES = TokenSet.create(
      ES6StubElementTypes.EXPORT_DECLARATION
  );

  /**
   * Uses anyImportType = false, so only the symbol's own export kind (default or named) is tried,
   * with no fallback to the other kind.
   */
  public static boolean checkSymbolInFile(@NotNull Project project,
                                          @NotNull VirtualFile fileToCheck,
                                          @NotNull PsiElement elementToImport,
                                          @NotNull PsiElement place) {
    return resolveSymbolInFile(project, fileToCheck, elementToImport, place, false) != null;
  }

  @Nullable
  public static JSImportedElementDescriptor resolveSymbolInFile(@NotNull Project project,
                                                                @NotNull VirtualFile fileToCheck,
                                                                @NotNull PsiElement elementToImport,
                                                                @NotNull PsiElement place,
                                                                boolean anyImportType) {
    // findFile can give a non-JavaScript file, for example markup; any such file yields null.
    final PsiFile possiblePsiFile = PsiManager.getInstance(project).findFile(fileToCheck);
    if (!(possiblePsiFile instanceof JSFile)) return null;

    final JSFile file = (JSFile)possiblePsiFile;
    // A JS element is only searched for when the file's dialect supports import declarations.
    // Without a dialect holder the result is also null.
    if (elementToImport instanceof JSElement) {
      final DialectOptionHolder holder = DialectDetector.dialectOfElement(file);
      return holder != null && holder.hasFeature(JSLanguageFeature.IMPORT_DECLARATIONS)
             ? resolveSymbolInModule((JSElement)elementToImport, place, file, anyImportType)
             : null;
    }
    else if (elementToImport instanceof PsiFile && possiblePsiFile.isEquivalentTo(elementToImport)) {
      return new ES6ImportPsiUtil.CreateImportExportInfo(StringUtil.notNullize(((PsiFile)elementToImport).getName()),
                                                         ES6ImportPsiUtil.ImportExportType.IMPORT_BINDING_ALL);
    }
    return null;
  }

  /**
   * Convenience overload with no fallback between default and named import kinds.
   */
  public static JSImportedElementDescriptor resolveSymbolInModule(@NotNull JSElement elementToImport,
                                                                  @NotNull PsiElement place,
                                                                  @NotNull JSElement module) {
    return resolveSymbolInModule(elementToImport, place, module, false);
  }

  @Nullable
  public static JSImportedElementDescriptor resolveSymbolInModule(@NotNull JSElement elementToImport,
                                                                  @NotNull PsiElement place,
                                                                  @NotNull JSElement module,
                                                                  boolean anyImportType) {
    // The name is chosen by getExportedNameForResolveInModule. It is "default" for default-only
    // exports and the declared or own name otherwise. A null name means nothing can be resolved.
    final String name = getExportedNameForResolveInModule(elementToImport);
    if (name == null) return null;

    final JSImportedElementDescriptor descriptor = resolveSymbolInModuleWithName(name, elementToImport, place, module);
    // Example: for a class exported only as default, the name is "default". If that fails and
    // anyImportType is set, the class's own name is tried. A named export "Foo" falls back to
    // "default" instead. A null own name makes the retry return null.
    if (descriptor == null && anyImportType) {
      // fall back to the other kind of import (default vs. named)
      final String altName = "default".equals(name) ? elementToImport.getName() : "default";
      return resolveSymbolInModuleWithName(altName, elementToImport, place, module);
    }
    return descriptor;
  }

  @Nullable
  public static JSImportedElementDescriptor resolveSymbolInModuleWithName(@Nullable String nameOrDefault,
                                                                          @NotNull JSElement elementToImport,
                                                                          @NotNull PsiElement place,
                                                                          @NotNull JSElement module) {
    if (nameOrDefault == null) return null;
    // Only valid resolve results are kept; their elements are compared below against every variant
    // of the element being imported.
    final ResolveResult[] results = ES6PsiUtil.resolveSymbolInModule(nameOrDefault, place, module);
    final boolean isDefault = "default".equals(nameOrDefault);
    // Usually one element. For an overload implementation it holds all overloads plus the
    // implementation, so a match on any signature is enough.
    final Collection<? extends JSElement> importedVariants = expandElement(elementToImport);
    final List<PsiElement> resolvedByName = StreamEx.of(results)
      .filter(ResolveResult::isValidResult)
      .map(ResolveResult::getElement)
      .toList();
    // The first match wins: variants form the outer loop and resolved elements the inner one. A
    // candidate that is not a JSElement is skipped.
    for (JSElement imported : importedVariants) {
      for (PsiElement resolved : resolvedByName) {
        PsiElement candidate = getIfDirectOrIndirectEquivalent(imported, resolved);
        if (!(candidate instanceof JSElement)) continue;
        // The import kind follows the name that resolved. "default" gives a DEFAULT import and any
        // other name a named SPECIFIER import.
        final JSImportExportType type = isDefault ? ES6ImportPsiUtil.ImportExportType.DEFAULT
                                                  : ES6ImportPsiUtil.ImportExportType.SPECIFIER;
        // The exported name comes from the matched candidate, while the imported name comes from
        // the element the caller asked for. The two can differ, for example when the candidate is
        // an alias.
        final String exportedName = ES6ImportPsiUtil.getExportedElementName((JSElement)candidate);
        final String importedName = elementToImport.getName();
        // The prefix kind is worked out from the element and the place, rather than being fixed to
        // import.
        final ES6ImportExportDeclaration.ImportExportPrefixKind kind = ES6AddImportExecutor.detectPrefixKind(elementToImport, place);
        return new ES6ImportPsiUtil.CreateImportExportInfo(exportedName, importedName, type, kind);
      }
    }
    return null;
  }

  @NotNull
  private static Collection<? extends JSElement> expandElement(@NotNull JSElement elementToImport) {
    // An export specifier is replaced by its alias or its resolved target, so the comparison uses
    // the element the module really exposes.
    JSElement original = elementToImport instanceof ES6ExportSpecifier
                         ? expandExportSpecifierForResolveSymbolInModule((ES6ExportSpecifier)elementToImport)
                         : elementToImport;
    if (original instanceof TypeScriptFunction && ((TypeScriptFunction)original).isOverloadImplementation()) {
      //noinspection ConstantConditions
      return TypeScriptPsiUtil.getAllOverloadsWithImplementation((TypeScriptFunction)original);
    }
    //noinspection ConstantConditions
    return ContainerUtil.createMaybeSingletonList(original);
  }

  /**
   * Tries three tests in order. Direct equivalence returns toImport. A TypeScript proxy returns
   * its explicit element when that is equivalent. Otherwise the qualified-name resolver expands
   * the resolved element, and any equivalent expansion returns resolvedByName itself.
   */
  @Nullable
  private static PsiElement getIfDirectOrIndirectEquivalent(@NotNull JSElement toImport, @Nullable PsiElement resolvedByName) {
    if (resolvedByName == null) return null;

    if (toImport.isEquivalentTo(resolvedByName)) {
      return toImport;
    }
    if (resolvedByName instanceof TypeScriptProxyImplicitElement) {
      final PsiElement explicit = ((TypeScriptProxyImplicitElement)resolvedByName).getExplicitElement();
      if (explicit != null && toImport.isEquivalentTo(explicit)) return explicit;
    }
    Collection<PsiElement> expanded = new ES6QualifiedNameResolver(toImport).expandElement(resolvedByName);
    for (PsiElement element : expanded) {
      if (toImport.isEquivalentTo(element)) {
        // Returns the resolved element, not the expanded one, so the caller takes the exported
        // name from what the module lists.
        return resolvedByName;
      }
    }

    return null;
  }

  @Nullable
  private static String getExportedNameForResolveInModule(@NotNull JSElement element) {
    // Import and export specifiers use their declared name, which is the name visible in the
    // module.
    if (element instanceof ES6ImportExportSpecifier) {
      return ((ES6ImportExportSpecifier)element).getDeclaredName();
    }
    else if (element instanceof ES6ExportDefaultAssignment) {
      return "default";
    }
    else if (element instanceof JSElementBase && ((JSElementBase)element).isExportedWithDefault() && !((JSElementBase)element).isExported()) {
      return "default";
    }
    else {
      return element.getName();
    }
  }

  /**
   * Resolves the specifier to the element to import: its alias if it has one, otherwise the first
   * resolved target whose external module is not an augmentation. If every target sits in an
   * augmentation or has no external module, the first target is used. If nothing resolves, the
   * specifier itself is returned.
   */
  @NotNull
  private static JSElement expandExportSpecifierForResolveSymbolInModule(@NotNull ES6ExportSpecifier elementToImport) {
    final ES6ExportSpecifierAlias alias = elementToImport.getAlias();
    if (alias != null) {
      return alias;
    }
    // Resolves without incomplete-code handling and keeps only JS elements from the results.
    List<JSElement> elements = JSResolveResult.toElements(elementToImport.multiResolve(false), true).stream()
      .filter(el -> el instanceof JSElement)
      .map(el -> (JSElement)el)
      .collect(Collectors.toList());

    if (!elements.isEmpty()) {
      for (JSElement element : elements) {
        final PsiElement externalModule = ES6PsiUtil.findExternalModule(element);
        if (externalModule != null
            && !(TypeScriptAugmentationUtil.isExternalModuleAugmentation(externalModule))) {
          return element;
        }
      }
      return ContainerUtil.getFirstItem(elements, elementToImport);
    }

    return elementToImport;
  }

  /**
   * Walks up from dstFile's parent to the nearest ancestor whose name is in directories. It
   * returns (package directory, matching ancestor), or null. Example: dstFile
   * /p/node_modules/lib/dist/a.js with directories {"node_modules"} passes dist, then lib, which
   * has package.json, and gives (lib, node_modules).
   */
  @Nullable
  public static Pair<VirtualFile, VirtualFile> findParentLibraryDirectory(@NotNull Project project,
                                                                          @NotNull VirtualFile dstFile,
                                                                          String @NotNull [] directories) {
    VirtualFile dir = dstFile.getParent();
    // A directory argument counts as the child of its own parent. For a plain file whose parent
    // matches at once, no candidate exists and the result is null.
    VirtualFile prevDir = dstFile.isDirectory() ? dstFile : null;
    VirtualFile modCandidate = null;
    VirtualFile[] dirs = ProjectRootManager.getInstance(project).getContentRoots();
    VirtualFile projectDir = project.getBaseDir();
    // Stop points are the project base directory and content roots outside it. When the base
    // directory is null this list is empty, so the walk goes on to the filesystem root.
    List<VirtualFile> rootStop = StreamEx.of(dirs)
      .filter(el -> projectDir != null && (el.equals(projectDir) || !VfsUtilCore.isAncestor(projectDir, el, true)))
      .toList();
    while (dir != null) {
      // The name test comes before the stop test, so a stop root whose own name matches still
      // gives a result.
      if (ArrayUtil.contains(dir.getName(), directories)) {
        // Prefers the outermost package.json directory seen below the match, since modCandidate is
        // overwritten on each step up. Without one, it uses the match's direct child on the path.
        VirtualFile candidate = modCandidate == null ? prevDir : modCandidate;
        return candidate == null
               ? null
               : Pair.create(candidate, dir);
      }
      if (rootStop.contains(dir)) break;
      if (null != dir.findChild("package.json")) {
        modCandidate = dir;
      }
      prevDir = dir;
      dir = dir.getParent();
    }
    return null;
  }

  @NotNull
  public static GlobalSearchScope createSymbolToImportSearchScope(@NotNull final Project project, @NotNull PsiElement context) {
    // The original file is used so that copies, such as completion files, still map to a real
    // virtual file. A file with no virtual file gets an empty scope.
    final VirtualFile contextFile = context.getContainingFile().getOriginalFile().getVirtualFile();
    if (contextFile == null) return GlobalSearchScope.EMPTY_SCOPE;

    final VirtualFile parent = contextFile.getParent();
    final GlobalSearchScope baseScope = JSResolveUtil.getResolveScope(context);
    // A file with no parent directory keeps the plain resolve scope, because there is no directory
    // layout to narrow it by.
    if (parent == null) {
      return baseScope;
    }

    // TypeScript contexts get a TypeScript-specific import scope, and others an ES6 import scope,
    // both built on the base resolve scope.
    if (DialectDetector.isTypeScript(context)) {
      return new TypeScriptImportScope(project, contextFile, baseScope);
    }
    else {
      return new JSImportScope(project, contextFile, baseScope, JSFile.ModuleStatus.ES6);
    }
  }

  public static boolean isAvailableForImport(@NotNull PsiElement candidate, @NotNull PsiElement context) {
    // Wraps the original element of the context, so copies made for completion are judged by the
    // real file.
    return isAvailableForImport(candidate, new JSImportPlaceInfo(context.getOriginalElement()));
  }

  /**
   * Adds an export declaration that names elementToImport from its own module. The declaration is
   * placed in the external module scope of place, positioned relative to existing export
   * declarations.
   */
  public static void insertExport(@NotNull JSQualifiedNamedElement elementToImport,
                                  @NotNull ES6ImportPsiUtil.ImportExportType type,
                                  @NotNull String importedName,
                                  @Nullable String exportedName,
                                  @NotNull PsiElement place) {
    ApplicationManager.getApplication().assertReadAccessAllowed();

    JSModuleNameInfo moduleNameInfo = ES6CreateImportUtil.getModuleInfo(place, elementToImport, elementToImport.getContainingFile());
    // Gives up when no module name can be computed. getModuleInfo returns null for elements inside
    // TypeScript namespace modules.
    if (moduleNameInfo == null) return;

    PsiElement scope = getScopeToAdd(place, true);
    if (scope == null) return;

    ES6ImportPsiUtil.CreateImportExportInfo createInfo = new ES6ImportPsiUtil.CreateImportExportInfo(
      exportedName, importedName, type, ES6ImportExportDeclaration.ImportExportPrefixKind.EXPORT);
    JSSimpleImportDescriptor descriptor = new JSSimpleImportDescriptor(moduleNameInfo, createInfo);
    // The declaration is built with the EXPORT prefix kind, so a re-export from the element's
    // module is created rather than an import.
    PsiElement exportDeclaration = ES6ImportPsiUtil.createImportOrExport(place, descriptor);
    Pair<Boolean, PsiElement> placeForAnchor = ES6ImportPsiUtil.findAnchorToInsert(scope, EXPORT_ELEMENT_TYPES, false);

    insertPsiElementToScope(exportDeclaration, scope, placeForAnchor, null);
  }

  /**
   * Adds a local export with no from clause. The text is "export ", then "default " for default
   * types, then the specifier part formatted with the code style's brace spacing, then the style's
   * semicolon.
   */
  public static void insertExportName(@NotNull JSImportExportType type,
                                      @NotNull String importedName,
                                      @Nullable String exportedName,
                                      @NotNull PsiElement place) {
    final PsiElement scope = getScopeToAdd(place, true);
    if (scope == null) return;

    final ES6ImportPsiUtil.CreateImportExportInfo info = new ES6ImportPsiUtil.CreateImportExportInfo(
      exportedName, importedName, type, ES6ImportExportDeclaration.ImportExportPrefixKind.EXPORT);
    final StringBuilder builder = new StringBuilder("export ");
    if (type.isDefault()) {
      builder.append("default ");
    }
    builder.append(ES6ImportPsiUtil.getImportExportPartText(info, false, JSCodeStyleSettings.getSettings(place).SPACES_WITHIN_IMPORTS));
    builder.append(JSCodeStyleSettings.getSemicolon(place));

    Pair<Boolean, PsiElement> placeForAnchor = ES6ImportPsiUtil.findAnchorToInsert(scope, EXPORT_ELEMENT_TYPES, false);

    // The text is parsed as a JS source element in the context of place, so it takes place's
    // dialect.
    insertPsiElementToScope(JSPsiElementFactory.createJSSourceElement(builder.toString(), place), scope, placeForAnchor, null);
  }

  /**
   * Decides whether candidate may be offered as an auto-import at the given place. It needs an
   * exportable element or an export specifier, a known dialect, and a TypeScript context check
   * when in TypeScript.
   */
  public static boolean isAvailableForImport(@NotNull PsiElement candidate, @NotNull JSImportPlaceInfo info) {
    if (!ES6PsiUtil.isElementCanBeExported(candidate) && !(candidate instanceof ES6ExportSpecifier)) return false;

    final DialectOptionHolder holder = DialectDetector.dialectOfElement(info.getPlace());
    if (holder == null) return false;

    if (holder.isTypeScript && !TypeScriptAutoImportUtil.isContextAcceptable(candidate, info)) return false;
    final JSElement scope = ES6PsiUtil.getExportScope(candidate);
    // An element whose export scope is missing, or is the place's own container, is already
    // reachable or cannot be imported, so the result is false.
    if (scope != null && scope != info.getContainer()) {
      if (holder.isECMA6) {
        // Compile-time types are rejected in plain ES6 only. TypeScript and Flow allow importing
        // them.
        if (!holder.isTypeScript && !holder.isFlow && candidate instanceof TypeScriptCompileTimeType) {
          return false; // compile-time types only outside of plain ES6 (except Flow)
        }
        if (TypeScriptPsiUtil.isAugmentationModule(scope)) {
          return false; // no imports from such modules
        }
        // A TypeScript module scope is importable only if it is both exported with default and
        // internal. Failing either test rejects it.
        if (scope instanceof TypeScriptModule) {
          if (!((TypeScriptModule)scope).isExportedWithDefault()) {
            return false;
          }
          if (!((TypeScriptModule)scope).isInternal()) {
            return false;
          }
        } // an ES6 or CommonJS module
        else if (!(scope instanceof JSFile) || !((JSFile)scope).isCommonJSModule() && !ES6PsiUtil.isExternalModule(scope)) {
          return false;
        }
      }
      // Once the scope passes, the final answer depends on whether the candidate counts as
      // exported for this place.
      return TypeScriptAutoImportUtil.isExportedElement(candidate, info);
    }
    return false;
  }

  /**
   * Imports toImport at place under importedName, or under its own name when importedName is null.
   * XML files are ignored, and a missing name makes this do nothing.
   */
  public static void insertImport(@NotNull PsiElement place, @NotNull JSQualifiedNamedElement toImport, @Nullable String importedName) {
    if (place instanceof XmlFile) {
      return;
    }
    String name = importedName == null ? toImport.getName() : importedName;
    if (name == null) {
      return;
    }
    // No editor and an empty element filter. The place only has to stay valid for the action to
    // run.
    JSImportAction action = new JSImportAction(null, place, name, JSImportElementFilter.EMPTY) {
      @Override
      protected boolean isValidPlace() {
        return place.isValid();
      }
    };
    action.executeWithoutPrepare(
      new ES6ImportCandidate(importedName == null ? toImport.getName() : importedName, toImport, place)
    );
  }

  /**
   * Always searches for an external module, falling back to the containing file.
   */
  public static PsiElement getExternalModuleScope(@NotNull PsiElement place) {
    return getScopeToAdd(place, true);
  }

  /**
   * Picks the element that new imports or exports go into. JS files and tag-embedded content are
   * used as they are. Embedded JS inside a non-JS file uses the enclosing embedded content.
   */
  @Nullable
  public static PsiElement getScopeToAdd(@NotNull PsiElement place, boolean fromExternalModule) {
    if (place instanceof JSTagEmbeddedContent || place instanceof JSFile) {
      return place;
    }
    else {
      if (!(place.getContainingFile() instanceof JSFile)) {
        final JSEmbeddedContent content = PsiTreeUtil.getParentOfType(place, JSEmbeddedContent.class);
        if (content != null) return content;
      }
      if (fromExternalModule) {
        PsiElement module = ES6PsiUtil.findExternalModule(place);
        boolean isAugmentation = module instanceof TypeScriptModule && ((TypeScriptModule)module).isAugmentation();
        // Augmentation modules are never used as the target; the containing file is used instead,
        // as it is when no external module is found.
        return module != null && !isAugmentation ? module : place.getContainingFile();
      }
      else {
        // Without an external-module lookup, the nearest enclosing file or TypeScript module is
        // used. This can be null, and callers then do nothing.
        return PsiTreeUtil.getParentOfType(place, PsiFile.class, TypeScriptModule.class);
      }
    }
  }

  /**
   * placeFor.first set to TRUE means add after placeFor.second. FALSE or null means add before it.
   * The caller must hold read access; the edit itself runs in an undoable write command on the
   * scope's file.
   */
  public static void insertPsiElementToScope(@NotNull final PsiElement createdPsi,
                                             @NotNull final PsiElement scope,
                                             @NotNull final Pair<Boolean, PsiElement> placeFor,
                                             @Nullable Editor editor) {
    ApplicationManager.getApplication().assertReadAccessAllowed();

    final PsiFile file = scope.getContainingFile();
    final Project project = scope.getProject();


    WriteCommandAction.writeCommandAction(project, file)
      .withName(JavaScriptBundle.message("ts.add.import.statement.dialog.title"))
      .run(() -> {
        final PsiDocumentManager manager = PsiDocumentManager.getInstance(project);
        // The editor's document is preferred when one is given. The document is committed first so
        // the PSI tree matches the text before it is changed.
        Document document = editor != null ? editor.getDocument() : manager.getDocument(file);
        if (document != null) {
          manager.commitDocument(document);
        }

        if (Boolean.TRUE.equals(placeFor.first)) {
          scope.addAfter(createdPsi, placeFor.second);
        }
        else {
          PsiElement nodeInsertBefore = placeFor.second;
          // The anchor counts as first when only whitespace, or nothing, comes before it among its
          // siblings.
          boolean isFirstElement = PsiTreeUtil.skipSiblingsBackward(nodeInsertBefore, PsiWhiteSpace.class) == null;
          PsiElement added = JSChangeUtil.doAddBefore(scope, createdPsi, nodeInsertBefore);
          if (isFirstElement) {
            // For a first-position insert, a newline whitespace node is added at the anchor.
            // Inside embedded content, where the new element becomes the first child, a newline is
            // also added at the new element.
            JSChangeUtil.addWs(scope.getNode(), nodeInsertBefore.getNode(), "\n");
            if (added.getPrevSibling() == null && scope instanceof JSEmbeddedContent) {
              JSChangeUtil.addWs(scope.getNode(), added.getNode(), "\n");
            }
          }
        }
      });
  }

  public static void findPlaceAndInsertES6Import(@NotNull PsiElement scope,
                                                 @NotNull PsiElement created,
                                                 @NotNull String moduleName, @Nullable Editor editor) {
    // The anchor depends on the module name, so the import can be placed in relation to imports
    // from other modules.
    Pair<Boolean, PsiElement> anchor = ES6ImportPsiUtil.findPlaceByModuleName(scope, moduleName);
    insertPsiElementToScope(created, scope, anchor, editor);
  }

  public static void findPlaceAndInsertAnyImport(@NotNull PsiElement scope,
                                                 @NotNull PsiElement created,
                                                 @Nullable Editor editor) {
    // The anchor comes from the general import placement, whatever the module name.
    Pair<Boolean, PsiElement> anchor = ES6ImportPsiUtil.findPlaceForImport(scope);
    insertPsiElementToScope(created, scope, anchor, editor);
  }

  /**
   * Completes an import that has only a binding by rebuilding its text. The trailing ";" is
   * removed, then " from ", the quoted path and the style's semicolon are added. Example: import
   * foo; with './foo' becomes import foo from './foo';.
   */
  private static boolean insertFromClauseForBinding(@NotNull ES6ImportExportDeclaration originalDeclaration,
                                                    @NotNull String quotedRefText) {
    String currentText = StringUtil.trimEnd(originalDeclaration.getText(), ";");
    String importText = currentText + " from " + quotedRefText + JSCodeStyleSettings.getSemicolon(originalDeclaration);
    Project project = originalDeclaration.getProject();
    ES6ImportDeclaration importDeclaration = createImportByText(project, originalDeclaration, importText);
    // A null parse result, already logged by createImportByText, leaves the declaration unchanged
    // and reports false.
    if (importDeclaration == null) return false;

    WriteCommandAction.writeCommandAction(project, originalDeclaration.getContainingFile())
      .withName(JavaScriptBundle.message("complete.import.binding"))
      .run(() -> originalDeclaration.replace(importDeclaration));
    return true;
  }

  /**
   * Completes an import whose named-imports list is cut short. It only acts when the declaration,
   * or its named imports, ends in a parse error element; otherwise it returns false and changes
   * nothing.
   */
  private static boolean importFromClauseForSpecifier(@NotNull ES6ImportExportDeclaration originalDeclaration,
                                                      @NotNull String quotedRefText) {
    PsiElement errorCandidate = originalDeclaration.getLastChild();
    if (errorCandidate instanceof ES6NamedImports) {
      errorCandidate = errorCandidate.getLastChild();
    }
    if (!(errorCandidate instanceof PsiErrorElement)) {
      return false;
    }
    final String currentText = originalDeclaration.getText();
    final ASTNode originalNamedImports = originalDeclaration.getNode().findChildByType(ES6StubElementTypes.NAMED_IMPORTS);
    assert originalNamedImports != null : currentText;

    PsiElement anchor = originalNamedImports.getPsi();

    // The whole text is searched for "}", so any closing brace counts. Without one, "}" is added
    // before the from clause, as in import {a, b becoming import {a, b} from './m';.
    final boolean hasCloseBrace = currentText.contains("}");

    final String newText = currentText + (hasCloseBrace ? "" : "}") + " from " + quotedRefText + JSCodeStyleSettings.getSemicolon(originalDeclaration);
    final Project project = originalDeclaration.getProject();

    final ES6ImportDeclaration declaration = createImportByText(project, originalDeclaration, newText);
    if (declaration == null) return false;

    final ES6FromClause fromClause = declaration.getFromClause();
    assert fromClause != null : newText;

    // The parsed copy supplies the pieces to move: its closing brace, and the siblings from just
    // after its named imports to its last child, which make up the from part and semicolon.
    ASTNode node = declaration.getNode();
    ASTNode importsNode = node.findChildByType(ES6StubElementTypes.NAMED_IMPORTS);
    assert importsNode != null : newText;

    final ASTNode closeBrace = hasCloseBrace ? null : importsNode.findChildByType(JSTokenTypes.RBRACE);
    PsiElement fromPartStartRange = importsNode.getTreeNext().getPsi();
    assert fromPartStartRange != null : newText;
    PsiElement fromPartEndRange = declaration.getLastChild();
    // The error element is found before any edit, so it can be deleted after the new nodes are in
    // place.
    final PsiElement errorElement = errorCandidate;

    WriteCommandAction.writeCommandAction(project, originalDeclaration.getContainingFile())
      .withName(JavaScriptBundle.message("complete.import.name"))
      .run(() -> {
        if (!hasCloseBrace) {
          assert closeBrace != null;
          // The brace goes into the original named imports first. Then the from part is copied
          // after them, and last the error element is deleted.
          originalNamedImports.addChild(closeBrace);
        }
        originalDeclaration.addRangeAfter(fromPartStartRange, fromPartEndRange, anchor);
        errorElement.delete();
      });

    return true;
  }

  /**
   * A binding is completed by replacing the whole declaration; any other part goes through the
   * named-imports path.
   */
  public static boolean insertFromClause(@NotNull ES6ImportExportDeclarationPart toComplete,
                                         @NotNull ES6ImportExportDeclaration originalDeclaration,
                                         @NotNull String quotedRefText) {
    if (toComplete instanceof ES6ImportedBinding) {
      return insertFromClauseForBinding(originalDeclaration, quotedRefText);
    }
    return importFromClauseForSpecifier(originalDeclaration, quotedRefText);
  }

  /**
   * Parses newText as a one-statement file in the original declaration's dialect. The result
   * counts only if its first child is an import declaration and it has at most one child.
   * Otherwise an error with the text attached is logged and null is returned.
   */
  @Nullable
  private static ES6ImportDeclaration createImportByText(Project project,
                                                         @NotNull ES6ImportExportDeclaration originalDeclaration,
                                                         String newText) {
    final PsiFileFactory psiFileFactory = PsiFileFactory.getInstance(project);

    JSLanguageDialect dialect = DialectDetector.languageDialectOfElement(originalDeclaration);
    if (dialect == null) return null;

    final PsiFile dummy = psiFileFactory.createFileFromText("dummy", dialect, newText);
    if (dummy.getFirstChild() instanceof ES6ImportDeclaration && dummy.getChildren().length <= 1) {
      return (ES6ImportDeclaration)dummy.getFirstChild();
    }
    else {
      Logger.getInstance(ES6CreateImportUtil.class).error("Incorrect new import text",
                                                          new Attachment("newText.txt", newText));
      return null;
    }
  }

  @Nullable
  public static JSModuleNameInfo getExactExternalFileModuleName(@NotNull PsiElement place, @NotNull VirtualFile dstFile) {
    // Looks only at direct module names, with no excluded names. The first descriptor found goes
    // into ref; only a JSModuleNameInfo module descriptor is returned.
    JSImportPathBuilder builder = JSImportPathBuilder.createBuilder(new JSImportPathConfigurationImpl(place, dstFile));
    Ref<JSImportDescriptor> ref = Ref.create();
    JSImportDescriptorProcessor processor = JSImportPathBuilder.createSearchProcessor(ref, ArrayUtilRt.EMPTY_STRING_ARRAY);
    builder.processDirectModuleNames(false, processor);
    JSImportDescriptor descriptor = ref.get();
    if (descriptor == null) return null;

    return ObjectUtils.tryCast(descriptor.getModuleDescriptor(), JSModuleNameInfo.class);
  }

  @Nullable
  public static JSModuleNameInfo getExternalFileModuleName(@NotNull JSElement elementToImport,
                                                           @NotNull PsiElement place,
                                                           boolean useExistingImports) {
    // Uses the original file, so copies made for completion still map to the real file on disk.
    final PsiFile originalFile = elementToImport.getContainingFile().getOriginalFile();

    return getExternalFileModuleName(elementToImport, originalFile.getVirtualFile(), place, useExistingImports);
  }

  @Nullable
  public static JSModuleNameInfo getExternalFileModuleName(@Nullable PsiElement elementToImport,
                                                           @NotNull VirtualFile dstFile,
                                                           @NotNull PsiElement place,
                                                           boolean useExistingImports) {
    // No imported name is passed, so the module name does not depend on a specific binding.
    JSImportPathBuilder builder = JSImportPathBuilder.createBuilder(new JSImportPathConfigurationImpl(place, elementToImport, dstFile, useExistingImports, null));
    return getExternalFileModuleName(builder);
  }

  @Nullable
  public static JSImportDescriptor getImportDescriptor(@Nullable String importedName,
                                                       @Nullable PsiElement elementToImport,
                                                       @NotNull VirtualFile fileToImport,
                                                       @NotNull PsiElement place,
                                                       boolean useExistingImports) {
    // Unlike getExternalFileModuleName, this returns the whole descriptor, with the imported name
    // taken into account, not just the module name.
    JSImportPathConfigurationImpl configuration = new JSImportPathConfigurationImpl(place, elementToImport,
                                                                                    fileToImport, useExistingImports,
                                                                                    importedName);
    return getImportDescriptor(JSImportPathBuilder.createBuilder(configuration));
  }

  @Nullable
  public static JSModuleNameInfo getExternalFileModuleName(@NotNull JSImportPathBuilder builder) {
    Ref<JSImportDescriptor> ref = Ref.create();
    // Module names on the code style's blacklist are excluded from the search.
    String[] excludedNames = JSCodeStyleSettings.getSettings(builder.myPlace).getBlacklistImports();
    builder.processDescriptorsWithModuleName(JSImportPathBuilder.createSearchProcessor(ref, excludedNames));
    JSImportDescriptor descriptor = ref.get();

    if (descriptor == null) return null;

    return ObjectUtils.tryCast(descriptor.getModuleDescriptor(), JSModuleNameInfo.class);
  }

  @Nullable
  public static JSImportDescriptor getImportDescriptor(@NotNull JSImportPathBuilder builder) {
    Ref<JSImportDescriptor> ref = Ref.create();
    String[] excludedNames = JSCodeStyleSettings.getSettings(builder.myPlace).getBlacklistImports();
    // processDescriptors may give descriptors without a module name, unlike
    // processDescriptorsWithModuleName above. Blacklisted names are still excluded.
    builder.processDescriptors(JSImportPathBuilder.createSearchProcessor(ref, excludedNames));

    return ref.get();
  }

  public static void addRequiredImports(@NotNull ES6ReferenceExpressionsInfo info,
                                        @NotNull PsiElement destinationModule) {
    // Uses an always-false filter, so no local element is skipped.
    addRequiredImports(Collections.singletonList(info), Conditions.alwaysFalse(), destinationModule);
  }

  /**
   * Runs in two passes: imports for referenced outside symbols, then imports of local exported
   * elements the code refers to.
   */
  public static void addRequiredImports(@NotNull Collection<ES6ReferenceExpressionsInfo> infos,
                                        @NotNull Condition<? super PsiElement> excludedFilter,
                                        @NotNull PsiElement destinationModule) {

    // Referenced imports whose target already lives in the destination module are dropped, since
    // they would import the module into itself.
    List<Pair<ES6ImportPsiUtil.CreateImportExportInfo, PsiElement>> imports = infos
      .stream()
      .flatMap(i -> i.getReferencedImports().entrySet().stream())
      .filter(pair -> {
        PsiElement toImport = pair.getValue();
        PsiElement targetModule = ES6PsiUtil.findExternalModule(toImport, false);
        return !destinationModule.isEquivalentTo(targetModule);
      })
      .map(entry -> Pair.create(entry.getKey(), entry.getValue()))
      .collect(Collectors.toList());

    addRequiredImports(destinationModule, imports);

    List<PsiElement> elements = infos.stream()
      .flatMap(info -> info.getExportedLocalReferencedElements().stream())
      // skip elements rejected by the filter
      .filter(e -> !excludedFilter.value(e))
      .collect(Collectors.toList());
    for (PsiElement element : elements) {
      // Each element is imported under its own name; non-qualified elements are skipped.
      if (element instanceof JSQualifiedNamedElement) insertImport(destinationModule, (JSQualifiedNamedElement)element, ((JSQualifiedNamedElement)element).getName());
    }
  }

  /**
   * Must run with write access. Symbols in TypeScript modules are imported by the module's
   * declared external name through ES6AddImportExecutor; all others go through insertJSImport.
   */
  public static void addRequiredImports(@NotNull PsiElement destinationModule,
                                        @NotNull Collection<? extends Pair<ES6ImportPsiUtil.CreateImportExportInfo, PsiElement>> imports) {
    ApplicationManager.getApplication().assertWriteAccessAllowed();
    for (Pair<ES6ImportPsiUtil.CreateImportExportInfo, PsiElement> entry : imports) {
      ES6ImportPsiUtil.CreateImportExportInfo createInfo = entry.getFirst();
      PsiElement element = entry.getSecond();
      PsiElement module = ES6PsiUtil.findExternalModule(element, false);
      if (module instanceof TypeScriptModule) {
        String exportedName = createInfo.getExportedName();
        String importedName = createInfo.getImportedName();
        // The exported name wins over the imported name. The import is created only when one of
        // them and the module text are both present.
        final String actualExportedName = (String)ObjectUtils.coalesce(exportedName, importedName);
        final String externalModuleText = ((TypeScriptModule)module).getExternalModuleText();
        if (externalModuleText != null && actualExportedName != null) {
          // The module text is unquoted before use, so a declaration written as "lib" gives the
          // plain name lib.
          new ES6AddImportExecutor(null, destinationModule)
            .createImportOrUseExisting(createInfo, module, StringUtil.unquoteString(externalModuleText));
        }
      }
      else {
        ES6ImportPsiUtil.insertJSImport(destinationModule, createInfo, element, null);
      }
    }
  }

  public static void optimizeImports(@NotNull PsiElement toOptimize) {
    final PsiFile file = toOptimize.getContainingFile();
    if (file == null) return;

    // The first registered optimizer that supports the file is run, and the method returns. Only
    // when none matches is the ES6 optimizer used.
    final Set<ImportOptimizer> optimizers = LanguageImportStatements.INSTANCE.forFile(file);
    for (ImportOptimizer optimizer : optimizers) {
      if (optimizer.supports(file)) {
        optimizer.processFile(file).run();
        return;
      }
    }
    new ES6ImportOptimizer().processFile(file).run();
  }

  /**
   * Decides whether an export specifier may serve as an import source. Aliased specifiers and
   * declarations not at file level are accepted; re-exports are rejected in index files and
   * probable library files.
   */
  public static boolean isAcceptableExportSpecifier(@NotNull ES6ExportSpecifier specifier) {
    // no re-exports from index files or library files
    final ES6ExportDeclaration declaration = specifier.getDeclaration();
    // A specifier without a declaration is rejected outright.
    if (declaration == null) return false;
    if (specifier.getAlias() != null) return true; // exported under an alias
    final PsiElement context = declaration.getContext();
    if (!(context instanceof PsiFile)) return true; // declaration is not at file level
    final VirtualFile vFile = ((PsiFile)context).getVirtualFile();
    if (declaration.isReExport()) {
      return !isIndexFile(context) && !JSLibraryUtil.isProbableLibraryFile(vFile);
    }
    return true;
  }

  public static boolean isIndexFile(@Nullable PsiElement element) {
    if (!(element instanceof PsiFile)) return false;
    // Only the file name is checked, so "index.ts" counts at any depth, but "index" with no dot
    // does not.
    return ((PsiFile)element).getName().startsWith(INDEX_WITH_DOT);
  }

  @NotNull
  public static String convertScopedTypesName(@NotNull String name) {
    int separatorIndex = name.indexOf("__");
    // A name without "__", or one that starts with it, such as "__core", is returned unchanged.
    if (separatorIndex <= 0) {
      return name;
    }
    String scope = name.substring(0, separatorIndex);
    String module = name.substring(separatorIndex + 2);
    // A trailing "__", as in "babel__", leaves an empty module part, so the name is returned
    // unchanged.
    if (module.isEmpty()) return name;
    return "@" + scope + "/" + module;
  }

  /**
   * Computes the file-based module name used to import importedElement from targetPsiFile into
   * place, without reusing existing imports.
   */
  @Nullable
  public static JSModuleNameInfo getModuleInfo(@NotNull final PsiElement place,
                                               @Nullable PsiElement importedElement,
                                               @NotNull final PsiFile targetPsiFile) {
    if (importedElement != null) {
      PsiElement module = ES6PsiUtil.findExternalModule(importedElement);
      // An element inside a TypeScript namespace module returns null, which makes insertExport do
      // nothing.
      if (module instanceof TypeScriptModule) return null; // TS namespaces have no file-based module name
    }

    VirtualFile targetFile = targetPsiFile.getVirtualFile();
    final JSImportPathConfiguration configuration = new JSImportPathConfigurationImpl(place, importedElement, targetFile, false, null);
    return ES6CreateImportUtil.getExternalFileModuleName(JSImportPathBuilder.createBuilder(configuration));
  }
}
