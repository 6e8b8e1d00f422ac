/*
 * Builds the optimize-imports result for TypeScript files. getModulesInfo walks the scope and
 * every nested TypeScript module. For each one that has TypeScript import statements, it yields an
 * UnusedModuleInfo whose replacement texts drop unused imports, are sorted, and keep each import's
 * leading and same-line comments. External modules also get the ES6 entries from a Flow optimizer,
 * so one module can contribute two entries. Inside getInfo the steps run in a fixed order: collect
 * the imports, compute the unused set, then sort a copy and render the kept statements.
 */
package com.intellij.lang.typescript.imports;

import com.intellij.lang.ecmascript6.psi.impl.ES6ImportPsiUtil;
import com.intellij.lang.ecmascript6.resolve.ES6PsiUtil;
import com.intellij.lang.javascript.DialectDetector;
import com.intellij.lang.javascript.JSExtendedLanguagesTokenSetProvider;
import com.intellij.lang.javascript.formatter.JSCodeStyleSettings;
import com.intellij.lang.javascript.imports.ES6ImportOptimizer;
import com.intellij.lang.javascript.imports.FlowImportOptimizer;
import com.intellij.lang.javascript.imports.JSModuleImportOptimizerBase;
import com.intellij.lang.javascript.imports.JSOptimizeImportUtil;
import com.intellij.lang.javascript.psi.JSElement;
import com.intellij.lang.javascript.psi.JSFile;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptImportStatement;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptModule;
import com.intellij.lang.javascript.psi.util.JSStubBasedPsiTreeUtil;
import com.intellij.lang.typescript.TypeScriptElementTypes;
import com.intellij.lang.typescript.psi.TypeScriptEntityName;
import com.intellij.lang.typescript.psi.TypeScriptExternalModuleReference;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.tree.TokenSet;
import com.intellij.util.SmartList;
import com.intellij.util.containers.ContainerUtil;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Deque;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class TypeScriptImportOptimizer extends JSModuleImportOptimizerBase {
  /**
   * Selects the import-statement elements among a module's direct children in getImports.
   */
  public static final TokenSet TYPESCRIPT_IMPORT = TokenSet.create(TypeScriptElementTypes.IMPORT_STATEMENT);

  @Override
  public boolean supports(@NotNull PsiFile file) {
    return file instanceof JSFile && DialectDetector.isTypeScript(file);
  }

  @NotNull
  @Override
  public Collection<UnusedModuleInfo> getModulesInfo(@NotNull PsiElement scope) {
    Collection<UnusedModuleInfo> result = new SmartList<>();
    // One optimizer instance serves every external module found in the scope.
    ES6ImportOptimizer es6Optimizer = new FlowImportOptimizer();
    for (PsiElement module : getAllModules(scope)) {
      // External modules get the ES6 entries here, and the TypeScript entry below is added
      // independently. A module with no TypeScript import statements contributes only the ES6
      // part, because getInfo returns null for it.
      if (ES6PsiUtil.isExternalModule(module)) {
        result.addAll(es6Optimizer.getModulesInfo(module));
      }
      UnusedModuleInfo info = TypeScriptImportOptimizer.getInfo(scope, module);
      if (info == null) continue;
      result.add(info);
    }
    return result;
  }

  @NotNull
  private static Collection<PsiElement> getAllModules(@NotNull PsiElement scope) {
    // A non-JS scope yields no modules, so getModulesInfo returns an empty collection for it.
    if (!(scope instanceof JSElement)) return Collections.emptyList();
    ArrayList<PsiElement> result = new ArrayList<>();
    result.add(scope);
    Deque<JSElement> toProcess = new ArrayDeque<>();
    toProcess.add((JSElement)scope);
    // add appends to the tail and pop takes from the head, so modules are visited level by level.
    // The result lists the scope first, then nested modules in that order. Only TypeScriptModule
    // children are recorded and descended into; other children of the module types are skipped
    // along with everything beneath them.
    while (!toProcess.isEmpty()) {
      JSElement current = toProcess.pop();
      for (PsiElement element : getDirectChildModules(current)) {
        if (element instanceof TypeScriptModule) {
          result.add(element);
          toProcess.add((JSElement)element);
        }
      }
    }
    return result;
  }

  private static PsiElement[] getDirectChildModules(@NotNull JSElement context) {
    // Returns direct children only; the loop in getAllModules reaches deeper nesting.
    return JSStubBasedPsiTreeUtil.getChildrenByType(context, JSExtendedLanguagesTokenSetProvider.MODULES);
  }

  @Nullable
  private static UnusedModuleInfo getInfo(@NotNull PsiElement scope, @NotNull PsiElement module) {
    // The cast holds because getAllModules returns only the scope (checked to be a JSElement) and
    // TypeScriptModule instances.
    List<TypeScriptImportStatement> imports = getImports((JSElement)module);
    if (imports.isEmpty()) return null;
    Set<TypeScriptImportStatement> unusedImports = getUnusedImports(imports);
    List<String> texts = getNewImportTexts(scope, imports, unusedImports);
    return new UnusedModuleInfo() {
      @NotNull
      @Override
      public List<String> getImportTexts() {
        return texts;
      }

      @Nullable
      @Override
      public PsiElement getAnchor() {
        // imports keeps source order, since sorting works on a copy, so the anchor is the first
        // import as written.
        return ContainerUtil.getFirstItem(imports);
      }

      @NotNull
      @Override
      public List<PsiElement> getOldImports() {
        // A fresh list on each call, so callers cannot alter the captured imports.
        return new ArrayList<>(imports);
      }

      @Override
      public List<PsiElement> getImportsForScope(@NotNull PsiElement scope) {
        // Re-reads the imports of whichever scope is passed instead of reusing the captured list.
        return scope instanceof JSElement ? new ArrayList<>(getImports((JSElement)scope)) : Collections.emptyList();
      }
    };
  }

  private static List<String> getNewImportTexts(@NotNull PsiElement scope, @NotNull List<TypeScriptImportStatement> imports, @NotNull Set<TypeScriptImportStatement> unusedImports) {
    List<String> importsResult = new ArrayList<>();
    // Sorting a copy keeps imports in source order for the anchor and the old-import list.
    ArrayList<TypeScriptImportStatement> importsForProcessing = new ArrayList<>(imports);
    sortImports(scope, importsForProcessing);
    String semicolon = JSCodeStyleSettings.getSemicolon(scope);
    // The document may be null; getImportText and the comment helpers receive it as nullable.
    Document document = PsiDocumentManager.getInstance(scope.getProject()).getDocument(scope.getContainingFile());

    for (TypeScriptImportStatement statement : importsForProcessing) {
      // A statement is kept if it is used, or if its unused report is suppressed. Its preceding
      // comments are emitted just before its text.
      if (!unusedImports.contains(statement) || ES6UnusedImportsHelper.isTypeScriptSuppressedUnused(statement)) {
        List<PsiElement> prevComments = JSOptimizeImportUtil.getPrevComments(document, statement);
        List<String> current = new SmartList<>();
        current.addAll(JSOptimizeImportUtil.getPrevCommentsAsStrings(prevComments));
        current.add(getImportText(document, statement, semicolon));
        JSOptimizeImportUtil.fillImportsWithNewLines(importsResult, statement, current);
      }
    }
    return importsResult;
  }

  private static String getImportText(@Nullable Document document, @NotNull TypeScriptImportStatement statement, @NotNull String semicolon) {
    StringBuilder builder = new StringBuilder();
    // Trims the statement, strips one trailing semicolon, then appends the configured one. For
    // example, "  import a = b.c;  " becomes "import a = b.c" followed by the style's semicolon.
    builder.append(StringUtil.trimEnd(StringUtil.trim(statement.getText()), ";"));
    builder.append(semicolon);
    JSOptimizeImportUtil.addSameLineComments(document, statement, builder);
    return builder.toString();
  }

  private static void sortImports(@NotNull PsiElement scope, @NotNull List<TypeScriptImportStatement> imports) {
    final JSCodeStyleSettings settings = JSCodeStyleSettings.getSettings(scope);
    Comparator<String> moduleComparator = ES6ImportPsiUtil.getStringImportFromComparator();
    Comparator<String> memberComparator = ES6ImportPsiUtil.getStringImportMemberComparator(scope);
    // Rules: two external imports compare by unquoted module text; two internal imports from the
    // same module compare by imported name; otherwise they compare by module text. Module-text
    // comparison happens only when IMPORT_SORT_MODULE_NAME is set, and otherwise the pair compares
    // equal.
    ContainerUtil.sort(imports, (o1, o2) -> {
      TypeScriptEntityName o1ModuleReference = o1.getInternalModuleReference();
      TypeScriptEntityName o2ModuleReference = o2.getInternalModuleReference();
      TypeScriptExternalModuleReference o1ExternalReference = o1.getExternalModuleReference();
      TypeScriptExternalModuleReference o2ExternalReference = o2.getExternalModuleReference();
      int moduleCompare = 0;
      if (o1ExternalReference != null && o2ExternalReference != null) {
        // With module-name sorting off, two external imports are treated as equal.
        if (!settings.IMPORT_SORT_MODULE_NAME) return 0;
        String o1ModuleReferenceText = getExternalModuleReferenceText(o1ExternalReference);
        String o2ModuleReferenceText = getExternalModuleReferenceText(o2ExternalReference);
        moduleCompare = moduleComparator.compare(o1ModuleReferenceText, o2ModuleReferenceText);
      }
      else if (o1ModuleReference != null && o2ModuleReference != null) {
        String o1ModuleText = StringUtil.trim(StringUtil.notNullize(o1ModuleReference.getText()));
        String o2ModuleText = StringUtil.trim(StringUtil.notNullize(o2ModuleReference.getText()));
        if (o1ModuleText.equals(o2ModuleText)) {
          // Same-module ordering by name applies even when module-name sorting is off.
          return memberComparator.compare(o1.getName(), o2.getName());
        }
        if (!settings.IMPORT_SORT_MODULE_NAME) return 0;
        moduleCompare = moduleComparator.compare(o1ModuleText, o2ModuleText);
      }
      else {
        // Mixed pair: the statement without an internal reference orders first. For example, an
        // external import compared with an internal one gives -1, so it is placed before it.
        return o1ModuleReference == null ? -1 : 1;
      }

      return moduleCompare;
    });
  }

  @NotNull
  private static String getExternalModuleReferenceText(@Nullable TypeScriptExternalModuleReference reference) {
    // Unquoting lets the quote style not affect ordering; a null reference or reference text
    // becomes an empty string.
    return reference == null ? "" : StringUtil.unquoteString(StringUtil.notNullize(reference.getReferenceText()));
  }

  private static List<TypeScriptImportStatement> getImports(@NotNull JSElement module) {
    // The filter keeps only elements that really implement TypeScriptImportStatement before
    // casting.
    return Arrays.stream(JSStubBasedPsiTreeUtil.getChildrenByType(module, TYPESCRIPT_IMPORT))
      .filter(el -> el instanceof TypeScriptImportStatement)
      .map(el -> (TypeScriptImportStatement)el)
      .collect(Collectors.toList());
  }

  private static Set<TypeScriptImportStatement> getUnusedImports(@NotNull Collection<TypeScriptImportStatement> imports) {
    Set<TypeScriptImportStatement> result = new HashSet<>();
    for (PsiElement currentImport : imports) {
      // The result is used only for membership tests in getNewImportTexts, so a HashSet suffices.
      if (currentImport instanceof TypeScriptImportStatement && ES6UnusedImportsHelper.isUnusedTypeScriptImport((TypeScriptImportStatement)currentImport)) {
        result.add((TypeScriptImportStatement)currentImport);
      }
    }
    return result;
  }
}
