/*
 * Builds the main text, location text, icon and colour shown for a JavaScript-family element in
 * navigation and completion lists. getPresentableText joins the element's short name with a
 * function signature or declared type. getLocationString picks a qualifier: a namespace, an
 * enclosing class, a package, or a hierarchy name for function expressions. appendFileName then
 * adds either a local parameter/variable term or the file description from getFileName.
 * getFileName tries library and SDK names first, then built-in file names, then a node_modules
 * package name, and finally a file name or content-root-relative path.
 */
package com.intellij.lang.javascript.index;

import com.intellij.lang.javascript.DialectDetector;
import com.intellij.lang.javascript.JavaScriptBundle;
import com.intellij.lang.javascript.library.JSCorePredefinedLibrariesProvider;
import com.intellij.lang.javascript.presentable.JSFormatUtil;
import com.intellij.lang.javascript.presentable.JSNamedElementPresenter;
import com.intellij.lang.javascript.psi.JSExecutionScope;
import com.intellij.lang.javascript.psi.JSFile;
import com.intellij.lang.javascript.psi.JSFunction;
import com.intellij.lang.javascript.psi.JSFunctionExpression;
import com.intellij.lang.javascript.psi.JSFunctionItem;
import com.intellij.lang.javascript.psi.JSParameter;
import com.intellij.lang.javascript.psi.JSPsiElementBase;
import com.intellij.lang.javascript.psi.JSQualifiedName;
import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.JSTypeDeclarationOwner;
import com.intellij.lang.javascript.psi.JSVariable;
import com.intellij.lang.javascript.psi.ecmal4.JSAttributeList;
import com.intellij.lang.javascript.psi.ecmal4.JSAttributeListOwner;
import com.intellij.lang.javascript.psi.ecmal4.JSClass;
import com.intellij.lang.javascript.psi.ecmal4.JSNamespaceDeclaration;
import com.intellij.lang.javascript.psi.ecmal4.JSPackageStatement;
import com.intellij.lang.javascript.psi.impl.CompositeRootCollection;
import com.intellij.lang.javascript.psi.resolve.JSResolveUtil;
import com.intellij.lang.javascript.psi.stubs.JSImplicitPrototypeElement;
import com.intellij.lang.typescript.psi.TypeScriptPsiUtil;
import com.intellij.navigation.ColoredItemPresentation;
import com.intellij.openapi.editor.colors.CodeInsightColors;
import com.intellij.openapi.editor.colors.TextAttributesKey;
import com.intellij.openapi.fileEditor.UniqueVFilePathBuilder;
import com.intellij.openapi.project.DumbService;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.projectRoots.Sdk;
import com.intellij.openapi.roots.JdkOrderEntry;
import com.intellij.openapi.roots.LibraryOrderEntry;
import com.intellij.openapi.roots.OrderEntry;
import com.intellij.openapi.roots.ProjectFileIndex;
import com.intellij.openapi.roots.ProjectRootManager;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.JarFileSystem;
import com.intellij.openapi.vfs.VfsUtilCore;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.VirtualFileSystem;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;

import java.io.File;
import java.util.List;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Wraps one element; every instance method reads only myElement, while the static file-naming
 * helpers need no instance.
 */
public class JSItemPresentation implements ColoredItemPresentation {
  /**
   * getPackageDesc treats this package specially: for node_modules/typescript/lib/lib.es5.d.ts it
   * reports "(typescript, es5)" rather than "(typescript)".
   */
  public static final String TYPESCRIPT_PACKAGE = "typescript";
  /**
   * A postfix longer than this is cut to 30 characters plus "...", so at most 33 characters follow
   * the name.
   */
  private static final int LENGTH_LIMIT = 30;
  @NotNull
  private final JSPsiElementBase myElement;

  public JSItemPresentation(@NotNull final JSPsiElementBase element) {
    myElement = element;
  }

  @Override
  public String getPresentableText() {
    String postfix = "";
    if (myElement instanceof JSFunctionItem) {
      // The signature is left empty while the project is in dumb mode.
      postfix = DumbService.isDumb(myElement.getProject()) ? "" : JSFormatUtil.buildFunctionSignaturePresentation((JSFunctionItem)myElement);
    }
    else if (myElement instanceof JSTypeDeclarationOwner && ((JSTypeDeclarationOwner)myElement).getTypeElement() != null) {
        JSType type = ((JSTypeDeclarationOwner)myElement).getJSType();
        if (type != null) postfix = ": " + type.getTypeText();
    }
    if (postfix.length() > LENGTH_LIMIT) {
      postfix = postfix.substring(0, LENGTH_LIMIT) + "...";
    }

    // For example, a variable x declared with type number yields "x: number".
    return new JSNamedElementPresenter(myElement).getShortName() + postfix;
  }

  @Override
  @Nullable
  public String getLocationString() {
    return getLocationString(false);
  }

  /**
   * The completion flag is passed down to getFileName, where it shortens built-in names and
   * chooses how file paths are made unique.
   */
  @Nullable
  public String getLocationString(boolean completion) {
    final PsiFile psiFile = myElement.getContainingFile();

    boolean showPathInformation = true;
    final JSQualifiedName elementNamespace = myElement.getNamespace();
    if (elementNamespace != null) {
      final StringBuilder presentation = new StringBuilder();
      final String namespace = elementNamespace.getQualifiedName();
      // An empty namespace skips the class and package branches below and falls through to the
      // function-expression and file fallbacks.
      if (!namespace.isEmpty()) {
        presentation.append("(");
        presentation.append(namespace);
        // For namespace "a.b" in app.ts this yields "(a.b, app.ts)", because the builder already
        // holds "(a.b", so the file part is joined with ", " and not wrapped.
        appendFileName(psiFile, true, presentation, completion);
        presentation.append(")");
        return presentation.toString();
      }
    } else if (myElement instanceof JSVariable || myElement instanceof JSFunction || myElement instanceof JSNamespaceDeclaration ||
               myElement instanceof JSImplicitPrototypeElement) {

      // Implicit prototype elements use their owner class; other elements use the parent found by
      // JSResolveUtil.findParent.
      final PsiElement possibleClazz = myElement instanceof JSImplicitPrototypeElement
                                       ? ((JSImplicitPrototypeElement)myElement).getOwnerClass()
                                       : JSResolveUtil.findParent(myElement);

      if (possibleClazz instanceof JSClass) {
        final StringBuilder result = new StringBuilder();
        final JSAttributeList attributeList = myElement instanceof JSAttributeListOwner? ((JSAttributeListOwner)myElement).getAttributeList():null;

        final String qualifiedName = ((JSClass)possibleClazz).getQualifiedName();
        if (qualifiedName != null) {
          result.append(qualifiedName);
        }
  
        // A member of class p.C with attribute namespace "internal" gets "p.C.internal" before the
        // file part.
        if (attributeList != null) {
          final String namespace = attributeList.getNamespace();
          if (namespace != null) {
            result.append(".").append(namespace);
          }
        }
        // For ActionScript, library and SDK names are not consulted. If result is still empty, the
        // file part is wrapped in parentheses; otherwise it is joined with ", ".
        appendFileName(psiFile, !DialectDetector.isActionScript(psiFile), result, completion);
        return result.toString();
      } else if (possibleClazz instanceof JSFile && DialectDetector.isActionScript(possibleClazz) || possibleClazz instanceof JSPackageStatement) {
        final String s = myElement.getQualifiedName();
        final String packageName = s == null ? "" : StringUtil.getPackageName(s);
        return packageName.length() > 0 ? "(" + packageName +")" : "";
      }
    } else if (myElement instanceof JSClass) {
      final String qName = myElement.getQualifiedName();
      final String packageName = representationFromQName(qName);
      // Non-ActionScript classes without a package fall through to the file-name fallback;
      // ActionScript classes return here even with an empty string.
      if (!StringUtil.isEmpty(packageName) || DialectDetector.isActionScript(myElement)) return packageName;
    }
    // Also reached when an earlier branch found no class, package or non-empty namespace.
    if (myElement instanceof JSFunctionExpression) {
      final String qName = JSResolveUtil.getQNameToStartHierarchySearch(myElement);
      if (qName != null) {
        final StringBuilder result = new StringBuilder(qName);
        appendFileName(psiFile, true, result, completion);
        return result.toString();
      }
    }

    // Final fallback: only the parenthesized file part, e.g. "(app.js)".
    final StringBuilder res = new StringBuilder();
    appendFileName(psiFile, true, res, completion);
    return res.toString();
  }

  /**
   * showPathInformation becomes getFileName's showLibraryLocation. showFilePath is always true
   * here, so non-library files may show a relative path.
   */
  private void appendFileName(PsiFile psiFile, boolean showPathInformation, final StringBuilder presentation, final boolean completion) {
    if (isLocalParameter(myElement)) {
      appendParenthesizedIfNeeded(presentation, JavaScriptBundle.message("javascript.language.term.parameter"));
    } else if (isLocalVariable(myElement)) {
      appendParenthesizedIfNeeded(presentation, ((JSVariable) myElement).isConst()
                                                ? JavaScriptBundle.message("javascript.language.term.local.const")
                                                : JavaScriptBundle.message("javascript.language.term.local.variable")
      );
    } else {
      appendParenthesizedIfNeeded(presentation, getFileName(psiFile, showPathInformation, true, completion));
    }
  }

  /**
   * Parameters are excluded here because isLocalParameter handles them.
   */
  public static boolean isLocalVariable(@Nullable PsiElement element) {
    return !(element instanceof JSParameter) && element instanceof JSVariable && isLocalScope(((JSVariable)element).getDeclarationScope());
  }

  public static boolean isLocalParameter(@Nullable PsiElement element) {
    // TypeScript field parameters are not counted as local, so they show a file location instead
    // of the parameter term.
    return element instanceof JSParameter && !TypeScriptPsiUtil.isFieldParameter((JSParameter)element);
  }

  /**
   * Null or empty text adds nothing. A leading "(" and a trailing ")" are stripped so pre-wrapped
   * text is not wrapped twice: an empty builder plus "(node)" gives "(node)", while "p.C" plus
   * "(node)" gives "p.C, node".
   */
  private static void appendParenthesizedIfNeeded(final StringBuilder presentation, String str) {
    if (StringUtil.isEmpty(str)) return;
    
    if (str.charAt(0) == '(') {
      str = StringUtil.trimEnd(StringUtil.trimStart(str, "("), ")");
    }

    final boolean addParens = presentation.length() == 0;
    presentation.append(addParens ? "(" : ", ");
    presentation.append(str);
    if (addParens) presentation.append(")");
  }

  /**
   * A null scope counts as local, because both instanceof tests fail. Any execution scope other
   * than a function counts as non-local.
   */
  private static boolean isLocalScope(PsiElement scope) {
    return !(scope instanceof JSClass) &&
           (!(scope instanceof JSExecutionScope) ||
            scope instanceof JSFunction
           );
  }

  @NotNull
  private static String representationFromQName(final String qName) {
    // "a.b.C" gives "(a.b)"; "C" or null gives "".
    String packageName = qName != null ? StringUtil.getPackageName(qName) : "";
    return !StringUtil.isEmpty(packageName) ? "(" + packageName + ")" : "";
  }

  public static String getFileName(PsiFile psiFile) {
    return getFileName(psiFile, true);
  }

  /**
   * With showFilePath and completion both false, only the bare file name, a library name or a
   * built-in name can result.
   */
  public static String getFileName(PsiFile psiFile, boolean showLocation) {
    return getFileName(psiFile, showLocation, false, false);
  }

  public static String getFileName(final PsiFile psiFile,
                                   final boolean showLibraryLocation,
                                   final boolean showFilePath,
                                   final boolean completion) {
    // Going through getOriginalFile makes a copied PSI file be described by the file it was copied
    // from.
    VirtualFile file = psiFile.getOriginalFile().getViewProvider().getVirtualFile();
    boolean isFromLibrary = false;

    if (showLibraryLocation) {
      final ProjectFileIndex projectFileIndex = ProjectRootManager.getInstance(psiFile.getProject()).getFileIndex();

      // The first order entry that yields a name wins. Entries that are neither library nor SDK
      // entries are skipped.
      if (projectFileIndex.isInLibrary(file)) {
        final List<OrderEntry> entriesForFile = projectFileIndex.getOrderEntriesForFile(file);
        for (int i = 0; i < entriesForFile.size(); i++) {
          OrderEntry entry = entriesForFile.get(i);
          String s = null;
          if (entry instanceof LibraryOrderEntry) {
            s = entry.getPresentableName();
            // A library named "/libs/foo" is shown as "foo"; the split uses the platform
            // separator.
            int lastSlash = s.lastIndexOf(File.separatorChar);
            if (lastSlash != -1) s = s.substring(lastSlash+1);
          } else if (entry instanceof JdkOrderEntry) {
            final Sdk sdk = ((JdkOrderEntry)entry).getJdk();
            if (sdk instanceof CompositeRootCollection) {
              s = ((CompositeRootCollection)sdk).getName(file);
            } else {
              s = ((JdkOrderEntry)entry).getJdkName();
            }
          }
          if (s != null) return s;
        }
        // No entry gave a name, so a library.swf inside a jar is swapped for the local archive.
        // The file is also marked as a library file so the node_modules check below applies.
        file = getNameOfPhysicalFile(file);
        isFromLibrary = true;
      }
    }

    // The predefined check uses the PSI file, while the core-library check uses the possibly
    // swapped virtual file.
    if (JSResolveUtil.isFromPredefinedFile(psiFile) || JSCorePredefinedLibrariesProvider.isCoreLibraryFile(file)) {
      return formatPredefinedFileName(file.getName(), completion);
    }

    final String fileName = showFilePath ? getUniqueFileName(psiFile, file, completion) : file.getName();

    if (isFromLibrary) {
      // For library files, a node_modules package description takes precedence over the computed
      // file name.
      String packageDesc = getNodePackageDesc(file);
      if (packageDesc != null) return packageDesc;
    }
    return fileName;
  }

  @NotNull
  private static String getUniqueFileName(@NotNull PsiElement context, @NotNull VirtualFile virtualFile, boolean completion) {
    final Project project = context.getProject();
    if (completion && !DumbService.isDumb(project)) {
      return UniqueVFilePathBuilder.getInstance().getUniqueVirtualFilePath(context.getProject(), virtualFile);
    } else {
      final ProjectFileIndex projectFileIndex = ProjectRootManager.getInstance(context.getProject()).getFileIndex();
      VirtualFile file = projectFileIndex.getContentRootForFile(virtualFile);
      if (file == null) {
        return virtualFile.getName();
      } else {
        final String path = VfsUtilCore.getRelativePath(virtualFile, file);
        return path == null ? virtualFile.getName() : path;
      }
    }
  }

  private static final String NODE_MODULES = "node_modules/";
  private static final String NODE_TYPES = NODE_MODULES + "@types/";

  @Nullable
  private static String getNodePackageDesc(@NotNull final VirtualFile file) {
    String path = file.getPath();
    // The @types prefix is checked first so ".../node_modules/@types/node/fs.d.ts" reports
    // "(node)" rather than "(@types)". lastIndexOf takes the last occurrence, so a nested
    // node_modules path reports the innermost package.
    int index = path.lastIndexOf(NODE_TYPES);
    String rest;
    // @types is used only when it is the last node_modules segment. For
    // ".../node_modules/@types/x/node_modules/y/z.js" the else branch reports "(y)".
    if (index != -1 && index == path.lastIndexOf(NODE_MODULES)) {
      rest = path.substring(index + NODE_TYPES.length());
      return getPackageDesc(rest, file);
    } else if ((index = path.lastIndexOf(NODE_MODULES)) != -1) {
      rest = path.substring(index + NODE_MODULES.length());
      return getPackageDesc(rest, file);
    }
    return null;
  }

  @NotNull
  private static String formatPredefinedFileName(@NotNull final String name, final boolean completion) {
    // trimLibFileName returns the same object for names not shaped like lib.*.d.ts, so this
    // reference comparison returns names like "foo.js" unchanged.
    final String trimmedName = trimLibFileName(name);
    if (trimmedName == name) return name;

    // lib.dom.d.ts gives "(DOM)" in completion and "(built-in, dom)" elsewhere; lib.es5.d.ts gives
    // "(built-in)" or "(built-in, es5)".
    if (name.contains(".dom.") && completion) return "(DOM)";
    
    return completion 
      ? "(built-in)" 
      : "(built-in, " + trimmedName + ")";
  }

  @NotNull
  private static String getPackageDesc(@NotNull final String rest, @NotNull final VirtualFile file) {
    // rest is the path after node_modules/. With no slash, the whole rest is the name.
    // "lodash/fp/map.js" gives "(lodash)".
    int slash = rest.indexOf('/');

    if (slash == -1) return "(" + rest + ")";
    String firstPart = rest.substring(0, slash);

    // Scoped packages keep two segments: "@scope/pkg/index.js" gives "(@scope/pkg)", but
    // "@scope/x.js" gives "(@scope)" because no second slash exists.
    if (firstPart.length() > 0 && firstPart.charAt(0) == '@') {
      slash = rest.indexOf('/', slash + 1);

      if (slash != -1) firstPart = rest.substring(0, slash);
    }

    String result = TYPESCRIPT_PACKAGE.equals(firstPart) ? firstPart + ", " + trimLibFileName(file.getName()) : firstPart;
    return "(" + result + ")";
  }

  @NotNull
  private static String trimLibFileName(@NotNull final String name) {
    // "lib.es2015.core.d.ts" becomes "es2015.core".
    return name.startsWith("lib.") && name.endsWith(".d.ts")
           ? StringUtil.trimStart(StringUtil.trimEnd(name, ".d.ts"), "lib.")
           : name;
  }

  public static VirtualFile getNameOfPhysicalFile(VirtualFile file) {
    // Only a library.swf entry in a jar file system is swapped, and only when the local archive is
    // found; any other file is returned unchanged.
    if ("library.swf".equals(file.getName())) {
      final VirtualFileSystem fileSystem = file.getFileSystem();
      if(fileSystem instanceof JarFileSystem) {
        final VirtualFile virtualFile = ((JarFileSystem)fileSystem).getLocalByEntry(file);
        if (virtualFile != null) {
          file = virtualFile;
        }
      }
    }
    return file;
  }

  @Override
  @Nullable
  public Icon getIcon(boolean open) {
    // The open flag is ignored, so the same icon is used in both states.
    return myElement.getIcon(3);
  }

  @Override
  @Nullable
  public TextAttributesKey getTextAttributesKey() {
    // Deprecated elements get the deprecated text style; null leaves the default colouring.
    return myElement.isDeprecated() ? CodeInsightColors.DEPRECATED_ATTRIBUTES : null;
  }
}
