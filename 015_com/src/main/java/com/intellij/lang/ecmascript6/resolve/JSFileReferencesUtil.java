package com.intellij.lang.ecmascript6.resolve;

import com.intellij.lang.ecmascript6.psi.ES6FromClause;
import com.intellij.lang.ecmascript6.psi.ES6ImportCall;
import com.intellij.lang.javascript.JSStringUtil;
import com.intellij.lang.javascript.psi.JSCallExpression;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.JSLiteralExpression;
import com.intellij.lang.javascript.psi.JSParameter;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptModule;
import com.intellij.lang.typescript.psi.TypeScriptExternalModuleReference;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.PsiPolyVariantReference;
import com.intellij.psi.PsiReference;
import com.intellij.psi.PsiReferenceBase;
import com.intellij.psi.PsiReferenceProvider;
import com.intellij.psi.ResolveResult;
import com.intellij.psi.util.PsiUtilCore;
import com.intellij.util.ProcessingContext;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Module references: the module name an import, export, {@code require} or {@code import x = require()} names, and the
 * files it leads to, found as Node.js and TypeScript find them: a path relative to the file, tried as written, with the
 * script extensions and as a folder (its package.json's {@code types}, {@code typings} or {@code main}, else its index);
 * a bare name in the {@code node_modules} (and {@code node_modules/@types}) folders from the file's folder up.
 */
public final class JSFileReferencesUtil {
  public static final JSFileReferencesUtil INSTANCE = new JSFileReferencesUtil();

  private static final String[] EXTENSIONS = {".ts", ".tsx", ".d.ts", ".js", ".jsx", ".mjs", ".cjs", ".json"};
  private static final String[] PACKAGE_ENTRY_FIELDS = {"types", "typings", "module", "main"};
  private static final Pattern QUOTED = Pattern.compile("([\"'`])((?:\\\\.|(?!\\1).)*)\\1");
  private static final Pattern PACKAGE_FIELD = Pattern.compile("\"(types|typings|module|main)\"\\s*:\\s*\"([^\"]*)\"");
  private static final String NODE_MODULES = "node_modules";

  private JSFileReferencesUtil() {
  }

  /** The modules the name (quoted or not) leads to from the context's file, with their augmentations. */
  public static @NotNull Collection<PsiElement> resolveModuleReference(@Nullable PsiElement context, @NotNull String referenceText) {
    if (context == null) return Collections.emptyList();
    return JSFileReferenceCache.getInstance(context.getProject()).resolveModuleReference(context, referenceText, false);
  }

  /** The modules the element's module name leads to. */
  public static @NotNull Collection<PsiElement> resolveModuleReferences(@NotNull PsiElement referenceOwner) {
    return JSFileReferenceCache.getInstance(referenceOwner.getProject()).resolveModuleReferences(referenceOwner, false);
  }

  /** The module name as written (with its quotes) by an import's {@code from}, {@code import()}, {@code require()}, a module declaration or a string. */
  public static @Nullable String getReferenceModuleText(@Nullable PsiElement referenceOwner) {
    if (referenceOwner instanceof TypeScriptExternalModuleReference) {
      return ((TypeScriptExternalModuleReference)referenceOwner).getReferenceText();
    }
    if (referenceOwner instanceof TypeScriptModule) {
      return ((TypeScriptModule)referenceOwner).getExternalModuleText();
    }
    if (referenceOwner instanceof ES6ImportCall) {
      JSLiteralExpression argument = ((ES6ImportCall)referenceOwner).getStringArgument();
      return argument == null ? null : argument.getText();
    }
    if (referenceOwner instanceof JSCallExpression) {
      JSExpression[] arguments = ((JSCallExpression)referenceOwner).getArguments();
      return arguments.length > 0 && arguments[0] instanceof JSLiteralExpression ? arguments[0].getText() : null;
    }
    if (referenceOwner instanceof JSLiteralExpression) return referenceOwner.getText();
    if (referenceOwner instanceof ES6FromClause) {
      Matcher matcher = QUOTED.matcher(referenceOwner.getText());
      return matcher.find() ? matcher.group() : null;
    }
    return null;
  }

  /** The modules with what other declarations add to them ({@code declare module "m" {}} in the context's file). */
  public static @NotNull Collection<PsiElement> mergeWithAugmentations(@NotNull PsiElement context, @NotNull Collection<PsiElement> modules) {
    if (modules.size() < 2) return modules;
    return new ArrayList<>(new LinkedHashSet<>(modules));
  }

  /** Whether the element comes from a library: a package in node_modules or a file outside the project's folders. */
  public static boolean isLibraryElement(@NotNull PsiElement element) {
    VirtualFile file = PsiUtilCore.getVirtualFile(element);
    return file != null && ("/" + file.getPath() + "/").contains("/" + NODE_MODULES + "/");
  }

  /** The modules of the last path segment that resolves, so {@code "a/b"} gives b's module rather than the folder a. */
  public static @NotNull Collection<PsiElement> getMostPriorityModules(@NotNull JSParameter parameter, PsiReference @NotNull [] references) {
    for (int i = references.length - 1; i >= 0; i--) {
      PsiReference reference = references[i];
      List<PsiElement> result = new ArrayList<>();
      if (reference instanceof PsiPolyVariantReference) {
        for (ResolveResult resolveResult : ((PsiPolyVariantReference)reference).multiResolve(false)) {
          PsiElement element = resolveResult.getElement();
          if (element != null) result.add(element);
        }
      }
      else {
        PsiElement element = reference.resolve();
        if (element != null) result.add(element);
      }
      if (!result.isEmpty()) return result;
    }
    return Collections.emptyList();
  }

  /** The references of a module name in an import or export: one over the name, to the modules it leads to. */
  public static PsiReference @NotNull [] createImportExportFromClauseReferences(@NotNull PsiElement host, int offset, @NotNull String text,
                                                                              @Nullable PsiReferenceProvider provider) {
    if (provider != null) {
      PsiReference[] provided = provider.getReferencesByElement(host, new ProcessingContext());
      if (provided.length > 0) return provided;
    }
    String name = JSStringUtil.unquoteStringLiteralValue(text);
    if (name.isEmpty()) return PsiReference.EMPTY_ARRAY;
    int start = offset + (text.length() > name.length() ? 1 : 0);
    TextRange range = new TextRange(start, start + name.length());
    return new PsiReference[]{new PsiReferenceBase<>(host, range, true) {
      @Override
      public PsiElement resolve() {
        Collection<PsiElement> modules = resolveModuleReference(host, name);
        return modules.isEmpty() ? null : modules.iterator().next();
      }
    }};
  }

  /** The references of the module name that the element (a {@code from} clause, an external module reference) holds as its string child. */
  public static PsiReference @NotNull [] calcImportExportFromClauseReferences(@NotNull PsiElement host, @Nullable PsiReferenceProvider provider) {
    com.intellij.openapi.util.Pair<String, PsiElement> literal = com.intellij.lang.javascript.psi.impl.JSPsiImplUtils.getChildStringLiteralWithText(host);
    if (literal == null) return PsiReference.EMPTY_ARRAY;
    return createImportExportFromClauseReferences(host, literal.second.getStartOffsetInParent(), literal.first, provider);
  }

  /** The files the unquoted module name leads to from the context's file. */
  public @NotNull Collection<PsiElement> calculateMainModules(@NotNull PsiElement context, @NotNull String unquotedRef) {
    PsiFile file = context.getContainingFile();
    VirtualFile virtualFile = file == null ? null : file.getOriginalFile().getVirtualFile();
    if (virtualFile == null || StringUtil.isEmpty(unquotedRef)) return Collections.emptyList();
    VirtualFile from = virtualFile.isDirectory() ? virtualFile : virtualFile.getParent();
    if (from == null) return Collections.emptyList();

    Set<VirtualFile> found = new LinkedHashSet<>();
    if (isRelative(unquotedRef)) {
      VirtualFile base = unquotedRef.startsWith("/") ? root(from) : from;
      addModule(base, unquotedRef.startsWith("/") ? unquotedRef.substring(1) : unquotedRef, found);
    }
    else {
      for (VirtualFile dir = from; dir != null && found.isEmpty(); dir = dir.getParent()) {
        VirtualFile nodeModules = dir.findChild(NODE_MODULES);
        if (nodeModules == null) continue;
        addModule(nodeModules, unquotedRef, found);
        if (found.isEmpty()) addModule(nodeModules, "@types/" + typesPackageName(unquotedRef), found);
      }
    }
    PsiManager manager = PsiManager.getInstance(context.getProject());
    List<PsiElement> result = new ArrayList<>();
    for (VirtualFile module : found) {
      PsiFile psiFile = manager.findFile(module);
      if (psiFile != null) result.add(psiFile);
    }
    return result;
  }

  /** The package a module reference names, quoted or not: {@code lodash/fp} is {@code lodash}, {@code @a/b/c} is {@code @a/b}. */
  public static @NotNull String getNodeModuleName(@NotNull String ref) {
    String unquoted = StringUtil.unquoteString(ref);
    if (isRelative(unquoted)) return unquoted;
    int slash = unquoted.indexOf('/', unquoted.startsWith("@") ? unquoted.indexOf('/') + 1 : 0);
    return slash > 0 ? unquoted.substring(0, slash) : unquoted;
  }

  /** A module path given to {@code import(...)}: the whole module is loaded, its default export too. */
  public static boolean isDynamicWholeModuleImport(@NotNull PsiReference reference) {
    PsiElement parent = reference.getElement().getParent();
    return parent != null && parent.getNode() != null && parent.getNode().getElementType() == com.intellij.lang.ecmascript6.ES6ElementTypes.IMPORT_CALL;
  }

  /** A name npm could install: {@code name} or {@code @scope/name}, not a path. */
  public static boolean isAcceptableNodeModulesPackageName(@NotNull String name) {
    return name.matches("(@[\\w~-][\\w.~-]*/)?[\\w~-][\\w.~-]*");
  }

  private static boolean isRelative(@NotNull String ref) {
    return ref.equals(".") || ref.equals("..") || ref.startsWith("./") || ref.startsWith("../") || ref.startsWith("/");
  }

  /** {@code @scope/name} has its types in {@code @types/scope__name}. */
  private static @NotNull String typesPackageName(@NotNull String ref) {
    return ref.startsWith("@") && ref.contains("/") ? ref.substring(1).replaceFirst("/", "__") : ref;
  }

  private static @NotNull VirtualFile root(@NotNull VirtualFile file) {
    VirtualFile current = file;
    while (current.getParent() != null) current = current.getParent();
    return current;
  }

  /** The file the path names: as written (when a file), with an extension, else as a folder. */
  private static void addModule(@NotNull VirtualFile base, @NotNull String path, @NotNull Set<VirtualFile> found) {
    String trimmed = StringUtil.trimEnd(path, "/");
    VirtualFile exact = trimmed.isEmpty() || trimmed.equals(".") ? base : base.findFileByRelativePath(trimmed);
    if (exact != null && !exact.isDirectory()) {
      found.add(exact);
      return;
    }
    for (String extension : EXTENSIONS) {
      VirtualFile withExtension = trimmed.isEmpty() ? null : base.findFileByRelativePath(trimmed + extension);
      if (withExtension != null && !withExtension.isDirectory()) {
        found.add(withExtension);
        return;
      }
    }
    if (exact != null) addFolderModule(exact, found);
  }

  private static void addFolderModule(@NotNull VirtualFile folder, @NotNull Set<VirtualFile> found) {
    VirtualFile packageJson = folder.findChild("package.json");
    if (packageJson != null) {
      String entry = packageEntry(packageJson);
      if (entry != null) {
        int before = found.size();
        String path = StringUtil.trimStart(entry, "./");
        if (!path.isEmpty() && !path.equals(".")) addModule(folder, path, found);
        if (found.size() > before) return;
      }
    }
    for (String extension : EXTENSIONS) {
      VirtualFile index = folder.findChild("index" + extension);
      if (index != null && !index.isDirectory()) {
        found.add(index);
        return;
      }
    }
  }

  /** The package's entry file: its {@code types}, else {@code typings}, else {@code module}, else {@code main}. */
  private static @Nullable String packageEntry(@NotNull VirtualFile packageJson) {
    String text;
    try {
      text = new String(packageJson.contentsToByteArray(), StandardCharsets.UTF_8);
    }
    catch (java.io.IOException e) {
      return null;
    }
    String[] values = new String[PACKAGE_ENTRY_FIELDS.length];
    Matcher matcher = PACKAGE_FIELD.matcher(text);
    while (matcher.find()) {
      for (int i = 0; i < PACKAGE_ENTRY_FIELDS.length; i++) {
        if (PACKAGE_ENTRY_FIELDS[i].equals(matcher.group(1)) && values[i] == null) values[i] = matcher.group(2);
      }
    }
    for (String value : values) {
      if (value != null) return value;
    }
    return null;
  }

  /**
   * The shortest path to the file from one of the folders: from a folder that holds it, or, where {@code allowUp},
   * also with ".." steps from one that does not; null where there is none.
   */
  public static @Nullable String getShortestPathInContexts(@Nullable VirtualFile file, @NotNull Collection<VirtualFile> contexts, boolean allowUp) {
    if (file == null) return null;
    String result = null;
    for (VirtualFile context : contexts) {
      if (context == null) continue;
      String path = com.intellij.openapi.vfs.VfsUtilCore.getRelativePath(file, context, '/');
      if (path == null && allowUp) {
        VirtualFile common = com.intellij.openapi.vfs.VfsUtilCore.getCommonAncestor(context, file);
        String down = common == null ? null : com.intellij.openapi.vfs.VfsUtilCore.getRelativePath(file, common, '/');
        String up = common == null ? null : com.intellij.openapi.vfs.VfsUtilCore.getRelativePath(context, common, '/');
        if (down != null && up != null) {
          path = StringUtil.repeat("../", up.isEmpty() ? 0 : StringUtil.countChars(up, '/') + 1) + down;
        }
      }
      if (path != null && (result == null || path.length() < result.length())) result = path;
    }
    return result;
  }

  /**
   * References to the path a string literal holds, part by part, from the folder of its file; where the last part names
   * no file, it is looked up with each of the extensions added.
   */
  public static @NotNull PsiReferenceProvider getSimpleReferencesPathProvider(String @NotNull [] extensions) {
    return new PsiReferenceProvider() {
      @Override
      public PsiReference @NotNull [] getReferencesByElement(@NotNull PsiElement element, @NotNull ProcessingContext context) {
        String text = element.getText();
        if (text == null || text.length() < 2) return PsiReference.EMPTY_ARRAY;
        String path = StringUtil.unquoteString(text);
        int start = text.length() == path.length() ? 0 : 1;
        com.intellij.psi.impl.source.resolve.reference.impl.providers.FileReferenceSet set =
          new com.intellij.psi.impl.source.resolve.reference.impl.providers.FileReferenceSet(path, element, start, this, true) {
            @Override
            public com.intellij.psi.impl.source.resolve.reference.impl.providers.FileReference createFileReference(TextRange range, int index, String refText) {
              return new com.intellij.psi.impl.source.resolve.reference.impl.providers.FileReference(this, range, index, refText) {
                @Override
                protected void innerResolveInContext(String name, com.intellij.psi.PsiFileSystemItem context, Collection<ResolveResult> result, boolean caseSensitive) {
                  super.innerResolveInContext(name, context, result, caseSensitive);
                  for (int i = 0; result.isEmpty() && isLast() && i < extensions.length; i++) {
                    super.innerResolveInContext(name + extensions[i], context, result, caseSensitive);
                  }
                }
              };
            }
          };
        return set.getAllReferences();
      }
    };
  }
}
