/*
 * Reports `require` calls that take one quoted string argument, in files whose dialect supports
 * import declarations, and offers a quick fix that rewrites them as ES6 imports. The visitor
 * filters each call, then `checkArgument` strips the leading relative segments from the path. It
 * accepts bare module names, `.node` paths, and files in a JavaScript-kind language or JSON. In
 * batch (not on-the-fly) runs, calls below the top level are skipped unless `myScopeOption` is
 * set. The options panel binds that checkbox to the field by its name.
 */
package com.intellij.lang.javascript.inspections;

import com.intellij.codeInspection.LocalInspectionToolSession;
import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.ProblemsHolder;
import com.intellij.json.JsonFileType;
import com.intellij.lang.javascript.DialectDetector;
import com.intellij.lang.javascript.JavaScriptBundle;
import com.intellij.lang.javascript.JavascriptLanguage;
import com.intellij.lang.javascript.dialects.JSLanguageFeature;
import com.intellij.lang.javascript.psi.JSCallExpression;
import com.intellij.lang.javascript.psi.JSElement;
import com.intellij.lang.javascript.psi.JSElementVisitor;
import com.intellij.lang.javascript.psi.JSEmbeddedContent;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.JSLiteralExpression;
import com.intellij.lang.javascript.psi.JSSourceElement;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.fileTypes.FileTypeManager;
import com.intellij.openapi.fileTypes.LanguageFileType;
import com.intellij.openapi.util.io.FileUtilRt;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiFile;
import com.intellij.psi.util.PsiTreeUtil;

import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ES6ConvertRequireIntoImportInspection extends JSInspection {
  public static final String ES6_CONVERT_REQUIRE_INTO_IMPORT = "ES6ConvertRequireIntoImport";
  /**
   * Read only in batch runs, because `isBatch` short-circuits the condition first. When true,
   * nested or conditional calls are reported as well.
   */
  public boolean myScopeOption;

  @Override
  @NotNull
  protected PsiElementVisitor createVisitor(@NotNull final ProblemsHolder holder, @NotNull final LocalInspectionToolSession session) {
    return new JSElementVisitor() {
      @Override
      public void visitJSCallExpression(final JSCallExpression call) {
        if (!DialectDetector.hasFeature(call, JSLanguageFeature.IMPORT_DECLARATIONS)) return;
        if (!call.isRequireCall()) return;
        final JSExpression[] arguments = call.getArguments();
        boolean isBatch = !holder.isOnTheFly();
        // Calls with more than one argument, or a non-literal or unquoted argument, fall through
        // with no report.
        if (arguments.length == 1 && arguments[0] instanceof JSLiteralExpression && ((JSLiteralExpression)arguments[0]).isQuotedLiteral()) {
          if (!checkArgument(StringUtil.unquoteString(arguments[0].getText()))) return;
          // in batch mode only top-level require calls are reported unless the scope option is set
          if (isBatch && !myScopeOption && !checkElementIsOnTopLevel(call)) return;

          holder.registerProblem(call, JavaScriptBundle.message("js.convert.require.into.es6.import.inspection.text"),
                                 new ES6ConvertRequireIntoImportQuickFix(call));
        }
      }
    };
  }

  private static boolean checkArgument(@NotNull final String requireArgument) {
    // The extension is read from the path with leading `./` and `../` segments removed. For
    // example, `./util` becomes `util`, which has no extension and is accepted as a module name.
    String extension = FileUtilRt.getExtension(cutRelativePathStartAndForwardSlash(requireArgument));
    if (extension.isEmpty() || "node".equals(extension)) return true; // module name case
    final FileTypeManager fileTypeManager = FileTypeManager.getInstance();
    FileType fileType;
    // Accepted when the registered file type's language is JavaScript or a kind of it, or the type
    // is JSON. Any other extension returns false, so no problem is reported.
    if ((fileType = fileTypeManager.getFileTypeByExtension(extension)) instanceof LanguageFileType &&
        ((LanguageFileType)fileType).getLanguage().isKindOf(JavascriptLanguage.INSTANCE) ||
        JsonFileType.INSTANCE.equals(fileType)) return true;
    // other languages not supported
    return false;
  }

  @NotNull
  public static String cutRelativePathStartAndForwardSlash(@NotNull final String argument) {
    // Backslashes become forward slashes first. Segments that are `.`, `..` or empty are dropped
    // only until the first real segment; after that every segment is kept. Example:
    // `./../a/./b.js` gives `a/./b.js`, and `/x//y` gives `x//y`. A path made only of dots gives
    // an empty string.
    final String[] parts = argument.replace('\\', '/').split("/");
    boolean started = false;
    StringBuilder sb = new StringBuilder();

    for (String part : parts) {
      if (!".".equals(part) && !"..".equals(part) && !part.isEmpty()) {
        if (!started) started = true;
      }
      else {
        if (!started) continue;
      }
      if (sb.length() > 0) sb.append("/");
      sb.append(part);
    }
    return sb.toString();
  }

  /**
   * Looks at the nearest enclosing `JSSourceElement`. Returns true when it sits directly in the
   * element's own file or directly in embedded JS content. Returns false otherwise, including when
   * there is no such ancestor.
   */
  static boolean checkElementIsOnTopLevel(@NotNull final JSElement element) {
    final JSSourceElement immediateSourceElement = PsiTreeUtil.getParentOfType(element, JSSourceElement.class);
    if (immediateSourceElement == null) return false;
    if (immediateSourceElement.getParent() instanceof PsiFile && element.getContainingFile().equals(immediateSourceElement.getParent())) {
      return true;
    } else if (immediateSourceElement.getParent() instanceof JSEmbeddedContent) {
      return true;
    }
    return false;
  }

  @Nullable
  @Override
  public JComponent createOptionsPanel() {
    // The last argument must match the field name `myScopeOption`, since the checkbox is bound to
    // it by that string.
    return createSingleCheckboxOptionsPanelWithHint(JavaScriptBundle.message("js.convert.require.into.es6.import.inspection.withConditional.option"),
                                                    JavaScriptBundle.message("js.convert.require.into.es6.import.inspection.withConditional.option.description"),
                                                    "myScopeOption");
  }
}
