/*
 * Helpers for CommonJS and JSDoc module handling. They recognise `require(...)` calls and read
 * their literal path. They normalise module names into the "module:"-prefixed form. They resolve
 * JSDoc module types and names through their declarations or a stub index. They also work out
 * which elements a file or embedded module exports through `exports`/`module.exports`. Several
 * helpers assume the require check first: `getRequireCallModulePath` asserts it, while the others
 * return empty or null for non-require calls.
 */
package com.intellij.lang.javascript.frameworks.commonjs;

import com.intellij.lang.ecmascript6.resolve.ES6PsiUtil;
import com.intellij.lang.ecmascript6.resolve.JSFileReferencesUtil;
import com.intellij.lang.javascript.JSStringUtil;
import com.intellij.lang.javascript.psi.JSCallExpression;
import com.intellij.lang.javascript.psi.JSDefinitionExpression;
import com.intellij.lang.javascript.psi.JSElementBase;
import com.intellij.lang.javascript.psi.JSExecutionScope;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.JSFile;
import com.intellij.lang.javascript.psi.JSLiteralExpression;
import com.intellij.lang.javascript.psi.JSNamedExpression;
import com.intellij.lang.javascript.psi.JSNamespace;
import com.intellij.lang.javascript.psi.JSPsiElementBase;
import com.intellij.lang.javascript.psi.JSQualifiedName;
import com.intellij.lang.javascript.psi.JSReferenceExpression;
import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.impl.JSPsiImplUtils;
import com.intellij.lang.javascript.psi.jsdoc.JSDocComment;
import com.intellij.lang.javascript.psi.resolve.JSClassResolver;
import com.intellij.lang.javascript.psi.resolve.JSResolveUtil;
import com.intellij.lang.javascript.psi.stubs.JSDocModulesIndex;
import com.intellij.lang.javascript.psi.types.JSContext;
import com.intellij.lang.javascript.psi.types.JSTypeImpl;
import com.intellij.lang.javascript.psi.types.JSTypeSourceFactory;
import com.intellij.lang.javascript.psi.types.evaluable.JSRequireCallExpressionType;
import com.intellij.lang.javascript.psi.util.JSStubBasedPsiTreeUtil;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.Condition;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.stubs.StubIndex;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.SmartHashSet;

import java.util.Collection;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CommonJSUtil {
  private static final Logger LOG = Logger.getInstance(CommonJSUtil.class);

  public static final String MJS_EXTENSION = "mjs";
  public static final String MJS_WITH_DOT_EXTENSION = "." + MJS_EXTENSION;
  public static final String CJS_EXTENSION = "cjs";

  /**
   * Named expressions, such as the name of a named function expression, are excluded from export
   * results.
   */
  private static final Condition<JSPsiElementBase> EXPORTED_ELEMENTS_FILTER = element -> !(element instanceof JSNamedExpression);

  /**
   * True only for an unqualified `require` with exactly one argument. So `a.require(x)` and
   * `require(x, y)` both give false.
   */
  public static boolean calculateIsRequireCall(@NotNull JSCallExpression callExpression) {
    JSReferenceExpression methodExpression = ObjectUtils.tryCast(callExpression.getMethodExpression(), JSReferenceExpression.class);
    return
      methodExpression != null &&
      (callExpression.getArguments().length == 1) &&
      methodExpression.getQualifier_2() == null &&
      "require".equals(methodExpression.getReferenceName());
  }

  @Nullable
  public static String getRequireCallModulePath(@NotNull JSCallExpression call) {
    // Callers must have checked the require condition. A non-literal argument such as
    // `require(name)` yields null rather than a path.
    assert call.isRequireCall();
    JSExpression[] arguments = call.getArguments();
    assert arguments.length == 1;
    JSExpression argument = arguments[0];
    if (argument instanceof JSLiteralExpression && ((JSLiteralExpression)argument).isQuotedLiteral()) {
      // The literal `'fs'` gives fs.
      return StringUtil.unquoteString(argument.getText());
    }

    return null;
  }

  @NotNull
  public static String unifyModuleName(@NotNull String text) {
    return "module:" + unifyModuleNameShortened(text);
  }

  @NotNull
  public static String unifyModuleNameShortened(@NotNull String text) {
    // The name is unquoted and unescaped first, then wrapped as one qualified-name component. The
    // same form is used after the "module:" prefix.
    text = JSStringUtil.unquoteAndUnescapeStringLiteralValue(text);
    text = JSStringUtil.wrapQualifiedNameComponent(text);
    return text;
  }

  @NotNull
  public static Collection<PsiElement> resolveJSDocCommentModules(@NotNull JSType type, @Nullable PsiElement context) {
    // Falls back to the type's source element. With neither available the result is empty.
    if (context == null) {
      context = type.getSource().getSourceElement();
    }
    if (context == null) {
      return ContainerUtil.emptyList();
    }
    // Only JavaScript types spelled as a module reference ("module:..." or "import(...)") return
    // their declarations.
    if (type instanceof JSTypeImpl && type.isJavaScript()) {
      String typeText = type.getTypeText();
      if (typeText.startsWith("module:") ||
          typeText.startsWith("import(")) {
        return ((JSTypeImpl)type).getDeclarations();
      }
    }
    return ContainerUtil.emptyList();
  }

  @NotNull
  public static Collection<PsiElement> resolveJSDocCommentModules(@NotNull PsiElement context,
                                                                  @NotNull String moduleNameWithoutPrefix) {
    GlobalSearchScope scope = JSResolveUtil.getResolveScope(context);
    Collection<PsiElement> files = new SmartHashSet<>();
    // Each JSDoc comment indexed under the name adds its file. The set collapses several comments
    // in one file into one entry.
    StubIndex.getInstance().processElements(JSDocModulesIndex.KEY, moduleNameWithoutPrefix, context.getProject(), scope, JSDocComment.class,
                                            element -> {
                                              files.add(element.getContainingFile());
                                              return true;
                                            });
    return files;
  }

  public static Collection<JSFile> resolveReferencedElements(@NotNull PsiElement context, @NotNull String path) {
    // Resolved elements that are not JS files, such as directories, are dropped.
    return JSFileReferencesUtil.resolveModuleReference(context.getContainingFile(), path).stream()
      .filter(el -> el instanceof JSFile).map(el -> (JSFile)el).collect(Collectors.toList());
  }

  public static boolean isExportNamespace(@Nullable JSNamespace namespace) {
    return namespace != null && isExportNamespace(namespace.getQualifiedName());
  }

  public static boolean isExportNamespace(@Nullable JSQualifiedName qName) {
    // Matches "exports" and "module.exports" but not deeper names like "a.module.exports".
    return qName != null && "exports".equals(qName.getName()) &&
           (qName.getParent() == null ||
            "module".equals(qName.getParent().getName()) && qName.getParent().getParent() == null);
  }

  public static boolean isExportsDefinition(@Nullable PsiElement definitionExpression) {
    if (!(definitionExpression instanceof JSDefinitionExpression)) {
      return false;
    }
    final String qualifiedName = ((JSDefinitionExpression)definitionExpression).getQualifiedName();
    // Only a bare `exports` definition matches; `module.exports` gives false here.
    return qualifiedName != null && qualifiedName.equals("exports");
  }

  public static boolean isModuleExportsAssigmentTarget(@NotNull JSElementBase element) {
    // Matches an element named exports whose namespace is the top-level `module` in a static
    // context, i.e. the target of `module.exports = ...`.
    if (!"exports".equals(element.getName())) return false;
    final JSNamespace jsNamespace = element.getJSNamespace();
    JSQualifiedName qName = jsNamespace.getQualifiedName();
    return qName != null &&
           "module".equals(qName.getName()) && qName.getParent() == null &&
           jsNamespace.getJSContext() == JSContext.STATIC;
  }

  @NotNull
  public static Collection<PsiElement> findReferencedModulesIfRequireCall(@NotNull JSCallExpression callExpression) {
    if (!callExpression.isRequireCall()) return ContainerUtil.emptyList();
    JSExpression[] arguments = callExpression.getArguments();
    // Only a literal first argument is resolved. Anything else yields an empty result.
    if (arguments.length > 0 && arguments[0] instanceof JSLiteralExpression) {
      return JSFileReferencesUtil.resolveModuleReferences(arguments[0]);
    }
    return ContainerUtil.emptyList();
  }

  @Nullable
  public static PsiElement findReferencedModuleIfRequireCall(@NotNull JSCallExpression callExpression) {
    return ContainerUtil.getFirstItem(findReferencedModulesIfRequireCall(callExpression));
  }

  @Nullable
  public static JSRequireCallExpressionType getTypeIfRequireCall(@NotNull JSCallExpression requireCall) {
    if (!requireCall.isRequireCall()) {
      return null;
    }
    // A type is produced only when the argument is a quoted literal. The literal's unquoted text
    // is used as the module path.
    String path = getRequireCallModulePath(requireCall);
    return path != null
           ? new JSRequireCallExpressionType(path, JSTypeSourceFactory.createTypeSource(requireCall, true))
           : null;
  }

  @NotNull
  public static List<JSPsiElementBase> getModuleExports(@NotNull JSExecutionScope module) {
    if (!(module instanceof JSFile) && !ES6PsiUtil.isEmbeddedModule(module)) {
      // Logged as an error, but processing continues with the given scope.
      LOG.error(new IllegalStateException("Expected JSFile or an embedded module"));
    }

    // The lookup uses the whole containing file, so for an embedded module the results are
    // narrowed below.
    Collection<JSPsiElementBase> exports = JSClassResolver.getInstance()
      .findElementsByQNameIncludingImplicit("module.exports", module.getContainingFile());

    // For an embedded module, an element must also lie inside that module's PSI subtree to count.
    return ContainerUtil.filter(exports, module instanceof JSFile
                                         ? EXPORTED_ELEMENTS_FILTER
                                         : element -> EXPORTED_ELEMENTS_FILTER.value(element) &&
                                                      PsiTreeUtil.isContextAncestor(module, element, false));
  }

  public static boolean isExportedWithModuleExports(@NotNull JSPsiElementBase element) {
    JSFile file = ObjectUtils.tryCast(element.getContainingFile(), JSFile.class);
    if (file == null) return false;
    JSFile.ModuleStatus status = file.getModuleStatus();
    // Files that are not modules, or are ES6 modules, cannot export through module.exports.
    if (status == JSFile.ModuleStatus.NONE || status == JSFile.ModuleStatus.ES6) return false;

    Collection<JSPsiElementBase> exports = getModuleExports(file);
    String elementText = element.getName();
    for (JSPsiElementBase export : exports) {
      if (export instanceof JSDefinitionExpression) {
        JSExpression exportInitializerOrStub = ((JSDefinitionExpression)export).getInitializerOrStub();
        // Direct case: the element is itself the assigned value, as in `module.exports = function
        // f() {}`.
        if (element == exportInitializerOrStub) {
          return true;
        }
        if (elementText != null) {
          // Indirect case: `function foo() {} module.exports = foo;`. The initializer names foo,
          // and resolving foo locally from the export must yield this very element. A same-named
          // declaration elsewhere therefore does not match.
          String initializerReference = JSPsiImplUtils.getInitializerReference((JSDefinitionExpression)export);
          if (Objects.equals(elementText, initializerReference)) {
            PsiElement resolved = JSStubBasedPsiTreeUtil.resolveLocally(elementText, export);
            if (resolved == element) {
              return true;
            }
          }
        }
      }
    }
    return false;
  }
}
