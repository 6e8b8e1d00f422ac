/*
 * Supplies a JSON schema for webpack configuration written in JavaScript, picking one of two
 * bundled schema resources by the webpack major version detected through WebpackUtil. An element
 * qualifies only when the registry flag is on, its file is a JavaScript file type whose name
 * contains "webpack", it lies inside a range from getModuleExportsParts, and isInTopLevelObject
 * accepts it. Those ranges come from walking the file for assignments and webpackConfig variables,
 * following each initializer through functions, parentheses and new Promise executors down to
 * object or array literals. isAvailable additionally needs the webpack config highlighting
 * inspection to be enabled and unsuppressed, and the project version to equal this provider's
 * version.
 */
package com.intellij.lang.javascript.frameworks.webpack;

import com.intellij.codeInsight.daemon.HighlightDisplayKey;
import com.intellij.codeInspection.InspectionProfileEntry;
import com.intellij.codeInspection.ex.InspectionProfileImpl;
import com.intellij.codeInspection.ex.InspectionToolWrapper;
import com.intellij.lang.javascript.DialectDetector;
import com.intellij.lang.javascript.index.JSSymbolUtil;
import com.intellij.lang.javascript.json.JSJsonSchemaProviderBase;
import com.intellij.lang.javascript.psi.JSArrayLiteralExpression;
import com.intellij.lang.javascript.psi.JSAssignmentExpression;
import com.intellij.lang.javascript.psi.JSBlockStatement;
import com.intellij.lang.javascript.psi.JSCallExpression;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.JSFunction;
import com.intellij.lang.javascript.psi.JSFunctionExpression;
import com.intellij.lang.javascript.psi.JSNewExpression;
import com.intellij.lang.javascript.psi.JSObjectLiteralExpression;
import com.intellij.lang.javascript.psi.JSParameter;
import com.intellij.lang.javascript.psi.JSParameterListElement;
import com.intellij.lang.javascript.psi.JSReferenceExpression;
import com.intellij.lang.javascript.psi.JSVariable;
import com.intellij.lang.javascript.psi.util.JSUtils;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.util.Conditions;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.registry.Registry;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.profile.codeInspection.InspectionProfileManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.SyntaxTraverser;
import com.intellij.util.ArrayUtil;
import com.intellij.util.containers.JBIterable;

import java.util.Comparator;
import java.util.List;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class WebpackInJavaScriptJsonSchemaProvider extends JSJsonSchemaProviderBase {

  /**
   * LIKE2 maps to webpack-schema.json and LIKE4 to webpack-schema4.json; UNKNOWN and NO give null,
   * so no schema is offered for them.
   */
  @Nullable
  private static VirtualFile getWebpackSchemaFile(@NotNull WebpackUtil.WebpackVersion version) {
    if (WebpackUtil.WebpackVersion.LIKE2.equals(version)) {
      return loadFile(WebpackInJavaScriptJsonSchemaProvider.class, "/jsonSchemas/webpack-schema.json");
    }
    if (WebpackUtil.WebpackVersion.LIKE4.equals(version)) {
      return loadFile(WebpackInJavaScriptJsonSchemaProvider.class, "/jsonSchemas/webpack-schema4.json");
    }
    return null;
  }

  /**
   * Version this instance serves, fixed at construction; isAvailable compares it with the
   * project's detected version.
   */
  @NotNull
  private final WebpackUtil.WebpackVersion myVersion;

  public WebpackInJavaScriptJsonSchemaProvider(@NotNull WebpackUtil.WebpackVersion version) {
    myVersion = version;
  }

  @Override
  public VirtualFile getSchemaFile() {
    return getWebpackSchemaFile(myVersion);
  }

  @Override
  public boolean isAvailable(@NotNull PsiElement element) {
    // All three checks must pass, so a provider built for LIKE2 stays silent in a project detected
    // as LIKE4 even inside a valid config object.
    return WebpackInJavaScriptJsonSchemaProvider.isWebpackInspectionAllowed(element) &&
           isApplicable(element) &&
           myVersion.equals(WebpackUtil.getWebpackVersion(element.getProject()));
  }

  static boolean isAvailableForFile(@NotNull PsiFile file) {
    // The registry key defaults to enabled when it is not defined.
    if (!Registry.is("JavaScript.WebPack.With.JsonSchema", true)) return false;
    String fileName = file.getName();
    FileType fileType = file.getFileType();
    return isWebpackFile(fileName, fileType);
  }

  static boolean isWebpackFile(String fileName, FileType fileType) {
    // Matching ignores case: "Webpack.config.js" qualifies, while "config.js" does not, whatever
    // its contents.
    return StringUtil.containsIgnoreCase(fileName, "webpack") && DialectDetector.JAVASCRIPT_FILE_TYPES.contains(fileType);
  }

  /**
   * Unlike isAvailable, this skips the inspection-profile check and uses whatever version the
   * project reports, returning null when that version is UNKNOWN or NO.
   */
  @Nullable
  public static VirtualFile getSchemaIfApplicable(@NotNull PsiElement element) {
    if (!isApplicable(element)) return null;
    WebpackUtil.WebpackVersion version = WebpackUtil.getWebpackVersion(element.getProject());
    return getWebpackSchemaFile(version);
  }

  protected static boolean isApplicable(@NotNull PsiElement element) {
    // The conditions short-circuit, so the null containing-file check guards the calls that
    // dereference the file.
    return element.getContainingFile() != null &&
           isAvailableForFile(element.getContainingFile()) &&
           isInSupportedArea(element, file -> getModuleExportsParts(file)) &&
           isInTopLevelObject(element);
  }

  static boolean isWebpackInspectionAllowed(@NotNull PsiElement element) {
    if (element.getContainingFile() == null) return false;
    InspectionProfileImpl currentProfile =
      InspectionProfileManager.getInstance(element.getProject()).getCurrentProfile();
    // The inspection is looked up by the short name derived from its class's simple name; it must
    // be enabled for this element, present in the current profile, and not suppressed at the
    // element.
    String shortName = InspectionProfileEntry.getShortName(WebpackConfigHighlightingInspection.class.getSimpleName());
    InspectionToolWrapper<?, ?> webpackConfigHighlightingInspectionWrapper = currentProfile.getInspectionTool(shortName, element.getProject());
    return currentProfile.isToolEnabled(HighlightDisplayKey.find(shortName), element) &&
           webpackConfigHighlightingInspectionWrapper != null &&
           !webpackConfigHighlightingInspectionWrapper.getTool().isSuppressedFor(element);
  }

  @NotNull
  static List<TextRange> getModuleExportsParts(@NotNull PsiFile file) {
    // Ignoring JSFunction nodes means assignments and variables inside function bodies are never
    // examined; a function used directly as an initializer is still handled by
    // collectFromInitializer. Ranges are sorted by start offset.
    return SyntaxTraverser.psiTraverser(file).forceIgnore(Conditions.instanceOf(JSFunction.class))
      .filter(Conditions.instanceOf(JSAssignmentExpression.class, JSVariable.class))
      .traverse()
      .map(WebpackInJavaScriptJsonSchemaProvider::getInitializer)
      .flatten(WebpackInJavaScriptJsonSchemaProvider::collectFromInitializer)
      .map(PsiElement::getTextRange)
      .sort(Comparator.comparingInt(TextRange::getStartOffset))
      .toList();
  }

  @Nullable
  private static JSExpression getInitializer(PsiElement element) {
    if (element instanceof JSAssignmentExpression) {
      return getModuleExportsAssignmentInitializer((JSAssignmentExpression)element);
    }
    else if (element instanceof JSVariable && "webpackConfig".equalsIgnoreCase(((JSVariable)element).getName())) {
      return ((JSVariable)element).getInitializer();
    }
    return null;
  }

  @NotNull
  private static JBIterable<JSExpression> collectFromInitializer(@Nullable JSExpression initializer) {
    if (initializer instanceof JSFunction) {
      // Each expression computeInitializersFromFunction yields for the function is run through
      // getConfigOrConfigArray, so one function can contribute several config ranges.
      return computeInitializersFromFunction((JSFunction)initializer)
        .flatten(expression -> getConfigOrConfigArray(expression));
    }
    else {
      return getConfigOrConfigArray(computeDefaultInitializer(initializer));
    }
  }

  @NotNull
  private static JBIterable<JSExpression> getConfigOrConfigArray(@Nullable JSExpression expression) {
    // Stripping parentheses lets "({ entry: ... })" count as an object literal.
    expression = JSUtils.unparenthesize(expression);

    if (expression instanceof JSObjectLiteralExpression || expression instanceof JSArrayLiteralExpression) {
      return JBIterable.of(expression);
    }
    else if (expression instanceof JSNewExpression) {
      // A new expression counts only as a Promise; other constructors and any remaining expression
      // kinds yield nothing.
      return getFromPromise((JSNewExpression)expression);
    }
    return JBIterable.empty();
  }

  @NotNull
  private static JBIterable<JSExpression> getFromPromise(@NotNull JSNewExpression expression) {
    JSExpression methodExpression = expression.getMethodExpression();
    // Only a reference accurately named Promise passes; any other constructor yields nothing.
    if (!JSSymbolUtil.isAccurateReferenceExpressionName(methodExpression, "Promise")) {
      return JBIterable.empty();
    }
    JSExpression[] arguments = expression.getArguments();
    if (arguments.length == 0) {
      return JBIterable.empty();
    }
    JSExpression firstArg = arguments[0];
    // The executor must be a function expression with a block; when getBlock returns null, nothing
    // is found.
    if (firstArg instanceof JSFunctionExpression) {
      JSBlockStatement body = ((JSFunctionExpression)firstArg).getBlock();
      if (body != null) {
        // The executor's first parameter is taken to be the resolve callback; with no parameters
        // nothing is found.
        JSParameterListElement parameter = ArrayUtil.getFirstElement(((JSFunctionExpression)firstArg).getParameters());
        // take(1) runs before the object-literal filter: for "resolve(); resolve({mode: 'x'})" the
        // literal is found, but for "resolve(cfg); resolve({})" the first argument is cfg, so the
        // result is empty.
        if (parameter instanceof JSParameter) {
          // object literal passed to the first call of the executor's resolve parameter
          return SyntaxTraverser.psiTraverser(body)
            .filter(JSCallExpression.class)
            .filter(element -> isReferenceToParameter(((JSCallExpression)element).getMethodExpression(), (JSParameter) parameter))
            .flatten(element -> JBIterable.of(element.getArguments()))
            .take(1)
            .filter(Conditions.instanceOf(JSObjectLiteralExpression.class));
        }
      }
    }
    return JBIterable.empty();
  }

  @Contract("null, _ -> false")
  private static boolean isReferenceToParameter(@Nullable JSExpression expression, @NotNull JSParameter element) {
    // The cheap name check runs before resolve(), and resolve() must return this exact parameter,
    // so a shadowing local with the same name does not match.
    return expression instanceof JSReferenceExpression &&
           JSSymbolUtil.isAccurateReferenceExpressionName(expression, element.getName()) &&
           ((JSReferenceExpression)expression).resolve() == element;
  }
}
