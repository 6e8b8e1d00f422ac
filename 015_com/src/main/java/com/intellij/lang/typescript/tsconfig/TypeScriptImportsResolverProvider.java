/*
 * Chooses how TypeScript and JavaScript import paths are resolved and how their extensions are
 * written. Registered providers are asked in list order for a resolver, and the first non-null
 * result wins. If none answers, a default resolver is built, which is a composite when the config
 * allows JS. A cached pair of extension collections merges the default extensions with those of
 * every provider. getPathSettings decides whether an import path keeps its extension by checking,
 * in order, for JSON, a .mjs context, provider requests and the code style setting.
 */
package com.intellij.lang.typescript.tsconfig;

import com.intellij.javascript.JSFileReference;
import com.intellij.lang.javascript.DialectDetector;
import com.intellij.lang.javascript.ecmascript6.TypeScriptUtil;
import com.intellij.lang.javascript.formatter.JSCodeStyleSettings;
import com.intellij.lang.javascript.modules.JSModuleNameInfo;
import com.intellij.lang.typescript.modules.TypeScriptNodeReference;
import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.openapi.extensions.ExtensionPointUtil;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.ClearableLazyValue;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.util.ArrayUtil;
import com.intellij.util.containers.ContainerUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface TypeScriptImportsResolverProvider {
  /**
   * The static lookups below consult the providers registered under this name in list order.
   */
  ExtensionPointName<TypeScriptImportsResolverProvider> EP = ExtensionPointName.create("JavaScript.tsImportResolver");

  // Default extensions plus those of all providers; recomputed when the extension point changes
  ClearableLazyValue<Pair<List<String>, Set<String>>> FILE_EXTENSIONS =
    ExtensionPointUtil.dropLazyValueOnChange(
      ClearableLazyValue.createAtomic(() -> {
        // The list keeps the dotted strings in order, defaults first and then providers, and keeps
        // duplicates. The set drops the leading dot and collapses duplicates.
        List<String> resultWithDot = new ArrayList<>();
        Set<String> resultWithoutDot = new HashSet<>();

        String[] defaultFileExtensions = TypeScriptFileImportsResolver.TYPESCRIPT_AND_JS_EXTENSIONS_FIXED_ORDER;
        // Only the set gets trimmed entries, so ".ts" is stored as "ts" there while the list keeps
        // ".ts".
        addFileExtensions(resultWithoutDot, defaultFileExtensions, true);
        addFileExtensions(resultWithDot, defaultFileExtensions, false);
        // Provider extensions are appended after the defaults, so in the list the default order
        // always comes first.
        for (TypeScriptImportsResolverProvider el : EP.getExtensionList()) {
          addFileExtensions(resultWithoutDot, el.getExtensions(), true);
          addFileExtensions(resultWithDot, el.getExtensions(), false);
        }
        return Pair.create(resultWithDot, resultWithoutDot);
      }),
      EP,
      null
    );

  @NotNull
  static List<String> getAllFileExtensionsWithDot() {
    // The first call builds the pair, and later calls reuse it until the extension point changes
    // and the next call rebuilds it.
    return FILE_EXTENSIONS.getValue().first;
  }

  @NotNull
  static Set<String> getAllFileExtensionsWithoutDot() {
    return FILE_EXTENSIONS.getValue().second;
  }

  /**
   * When trim is set, one leading dot is removed if present, and strings without a dot are added
   * unchanged.
   */
  static void addFileExtensions(@NotNull Collection<String> result, String @NotNull [] extensions, boolean trim) {
    for (String extension : extensions) {
      result.add(trim ? StringUtil.trimStart(extension, ".") : extension);
    }
  }

  /**
   * Returns true at the first provider that claims the file, and false when none does, including
   * when no provider is registered.
   */
  static boolean checkForDynamicFiles(@NotNull Project project, @NotNull VirtualFile file) {
    for (TypeScriptImportsResolverProvider provider : EP.getExtensionList()) {
      if (provider.isDynamicFile(project, file)) {
        return true;
      }
    }
    return false;
  }

  @Nullable
  TypeScriptFileImportsResolver createResolver(@NotNull Project project, @NotNull TypeScriptConfig config);

  String @NotNull [] getExtensions();

  @Nullable
  TypeScriptFileImportsResolver createResolver(@NotNull Project project,
                                               @NotNull TypeScriptImportResolveContext context,
                                               @NotNull VirtualFile file);

  /**
   * Only getPathSettings asks this, and only for places detected as TypeScript.
   */
  boolean useExplicitExtension(@NotNull String extensionWithDot);

  /**
   * By default a provider claims no file as dynamic.
   */
  default boolean isDynamicFile(@NotNull Project project, @NotNull VirtualFile file) {
    return false;
  }

  @NotNull
  static TypeScriptFileImportsResolver getResolver(@NotNull Project project, @NotNull TypeScriptConfig config) {
    for (TypeScriptImportsResolverProvider provider : EP.getExtensionList()) {
      TypeScriptFileImportsResolver typeScriptFileImportsResolver = provider.createResolver(project, config);
      if (typeScriptFileImportsResolver != null) {
        return typeScriptFileImportsResolver;
      }
    }

    return getDefaultProvider(project, config);
  }

  @NotNull
  static TypeScriptFileImportsResolver getResolver(@NotNull Project project,
                                                   @NotNull TypeScriptImportResolveContext context,
                                                   @NotNull VirtualFile file) {
    // Same first-non-null search, but the fallback builds a single resolver from the context
    // alone.
    for (TypeScriptImportsResolverProvider provider : EP.getExtensionList()) {
      TypeScriptFileImportsResolver typeScriptFileImportsResolver = provider.createResolver(project, context, file);
      if (typeScriptFileImportsResolver != null) {
        return typeScriptFileImportsResolver;
      }
    }
    return getDefaultProvider(project, context, file);
  }

  @NotNull
  static JSModuleNameInfo.ExtensionSettings getPathSettings(@NotNull PsiElement place, @NotNull String extensionWithDot) {
    // JSON imports keep their extension regardless of dialect or code style settings.
    if (extensionWithDot.equals(".json")) {
      return JSModuleNameInfo.ExtensionSettings.FORCE_EXTENSION;
    }
    // Inside a .mjs file, imports of non-TypeScript extensions keep their extension before any
    // provider or setting is checked.
    if (isMjsContext(place, extensionWithDot)) {
      return JSModuleNameInfo.ExtensionSettings.FORCE_EXTENSION;
    }

    JSCodeStyleSettings settings = JSCodeStyleSettings.getSettings(place);

    // Any provider that asks for the explicit extension wins. Otherwise FORCE_JS_EXTENSION is
    // returned only when the setting is on and the extension is a TS one. For example, ".css" with
    // the setting on yields NO_EXTENSION.
    if (DialectDetector.isTypeScript(place)) {
      for (TypeScriptImportsResolverProvider provider : EP.getExtensionList()) {
        if (provider.useExplicitExtension(extensionWithDot)) {
          return JSModuleNameInfo.ExtensionSettings.FORCE_EXTENSION;
        }
      }
      return settings.isUseExplicitJSExtension() && TypeScriptFileImportsResolver.isTsExtension(extensionWithDot)
             ? JSModuleNameInfo.ExtensionSettings.FORCE_JS_EXTENSION
             : JSModuleNameInfo.ExtensionSettings.NO_EXTENSION;
    }
    // Outside TypeScript, when the setting is on, TS extensions give FORCE_JS_EXTENSION and
    // others, such as ".js", give FORCE_EXTENSION.
    if (!settings.isUseExplicitJSExtension()) {
      return JSModuleNameInfo.ExtensionSettings.NO_EXTENSION;
    }
    return settings.isUseExplicitJSExtension() && TypeScriptFileImportsResolver.isTsExtension(extensionWithDot)
           ? JSModuleNameInfo.ExtensionSettings.FORCE_JS_EXTENSION
           : JSModuleNameInfo.ExtensionSettings.FORCE_EXTENSION;
  }

  /**
   * Returns false when the place has no containing file.
   */
  private static boolean isMjsContext(@NotNull PsiElement place, @NotNull String extensionWithDot) {
    PsiFile f = place.getContainingFile();
    if (f == null) {
      return false;
    }
    // The result is true only for a file whose implicit extension is ".mjs" and an import
    // extension that is not in the TypeScript extension list.
    String extension = JSFileReference.findImplicitExtension(f.getName());
    return ".mjs".equals(extension)
           && !ArrayUtil.contains(extensionWithDot, TypeScriptUtil.TYPESCRIPT_EXTENSIONS);
  }

  @NotNull
  static TypeScriptFileImportsResolver getDefaultProvider(@NotNull Project project,
                                                          @NotNull TypeScriptImportResolveContext context,
                                                          @NotNull VirtualFile file) {
    // Builds one resolver from the given context with the shared TypeScript node-module processor.
    return new TypeScriptFileImportsResolverImpl(project, context, TypeScriptNodeReference.TS_PROCESSOR);
  }

  @NotNull
  static TypeScriptFileImportsResolver getDefaultProvider(@NotNull Project project, @NotNull TypeScriptConfig config) {
    TypeScriptNodeReference.TypeScriptNodeModuleDirectorySearchProcessor processor = TypeScriptNodeReference.TS_PROCESSOR;
    TypeScriptImportResolveContext context = config.getResolveContext();

    // Without allowJs, the default is a single TypeScript resolver.
    if (!config.allowJs()) {
      return new TypeScriptFileImportsResolverImpl(project, context, processor);
    }

    // With allowJs, the TypeScript resolver comes first, followed by a resolver restricted to JS
    // extensions and JS file types, and the composite holds both.
    List<TypeScriptFileImportsResolver> resolvers = ContainerUtil.newArrayList(
      new TypeScriptFileImportsResolverImpl(project, context, processor),
      new TypeScriptFileImportsResolverImpl(project, context, processor,
                                            TypeScriptFileImportsResolver.JS_EXTENSIONS,
                                            DialectDetector.JAVASCRIPT_FILE_TYPES
      )
    );

    return new TypeScriptCompositeImportsResolverImpl(resolvers);
  }
}
