/*
 * Static helpers shared by the JavaScript linter integrations. They find the top-level
 * package.json, build editor annotations and their text attributes, and trim repeated linter
 * errors at one position. They also build small Swing pieces, check file types and paths, and post
 * import notifications to the "Linters" group. The class keeps no mutable state; its only shared
 * values are three constants: the logger, the notification group and a red font tag. Package
 * checks run from validateInterpreterAndPackage into createLinterPackageError, and settings-import
 * reports run from the overload that builds the message into the overload that adds the optional
 * edit and reset actions.
 */
package com.intellij.lang.javascript.linter;

import com.intellij.codeInsight.daemon.HighlightDisplayKey;
import com.intellij.codeInsight.daemon.impl.HighlightInfoType;
import com.intellij.codeInsight.daemon.impl.SeverityRegistrar;
import com.intellij.codeInsight.intention.IntentionAction;
import com.intellij.codeInspection.util.InspectionMessage;
import com.intellij.execution.ExecutionException;
import com.intellij.execution.configurations.GeneralCommandLine;
import com.intellij.execution.process.ProcessOutput;
import com.intellij.ide.highlighter.HtmlFileType;
import com.intellij.ide.util.PsiNavigationSupport;
import com.intellij.javascript.nodejs.NpmInstallQuickFix;
import com.intellij.javascript.nodejs.PackageJsonData;
import com.intellij.javascript.nodejs.interpreter.NodeInterpreterUtil;
import com.intellij.javascript.nodejs.interpreter.NodeJsInterpreter;
import com.intellij.javascript.nodejs.util.NodePackage;
import com.intellij.lang.Language;
import com.intellij.lang.annotation.Annotation;
import com.intellij.lang.annotation.AnnotationBuilder;
import com.intellij.lang.annotation.AnnotationHolder;
import com.intellij.lang.annotation.HighlightSeverity;
import com.intellij.lang.annotation.ProblemGroup;
import com.intellij.lang.html.HTMLLanguage;
import com.intellij.lang.injection.InjectedLanguageManager;
import com.intellij.lang.javascript.JavaScriptBundle;
import com.intellij.lang.javascript.buildTools.npm.PackageJsonUtil;
import com.intellij.lang.javascript.service.JSLanguageServiceUtil;
import com.intellij.notification.Notification;
import com.intellij.notification.NotificationAction;
import com.intellij.notification.NotificationGroup;
import com.intellij.notification.NotificationType;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.application.ReadAction;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.colors.EditorColorsManager;
import com.intellij.openapi.editor.colors.EditorColorsScheme;
import com.intellij.openapi.editor.colors.TextAttributesKey;
import com.intellij.openapi.editor.markup.TextAttributes;
import com.intellij.openapi.fileChooser.FileChooserDescriptor;
import com.intellij.openapi.fileChooser.FileChooserDescriptorFactory;
import com.intellij.openapi.fileChooser.FileChooserFactory;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.fileTypes.FileTypeRegistry;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.TextComponentAccessor;
import com.intellij.openapi.ui.TextFieldWithBrowseButton;
import com.intellij.openapi.util.NlsContexts;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.util.text.HtmlBuilder;
import com.intellij.openapi.util.text.HtmlChunk;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VfsUtilCore;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.ui.ColorUtil;
import com.intellij.ui.JBColor;
import com.intellij.util.DeprecatedMethodException;
import com.intellij.util.ui.StartupUiUtil;
import com.intellij.util.ui.SwingHelper;
import com.intellij.util.ui.UIUtil;
import com.intellij.xml.util.XmlStringUtil;

import java.awt.Font;
import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JEditorPane;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.UIManager;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class JSLinterUtil {
  public static final Logger LOG = Logger.getInstance(JSLinterUtil.class);
  /**
   * Created as a log-only group; every notification in this class is posted through it.
   */
  public static final NotificationGroup NOTIFICATION_GROUP = NotificationGroup.logOnlyGroup("Linters");

  /**
   * Not instantiable; every member is static.
   */
  private JSLinterUtil() {}

  @Nullable
  public static PackageJsonData getTopLevelPackageJsonData(@NotNull Project project) {
    // Searches the project's content roots for a file named package.json; when none is returned,
    // no package data is built and the method yields null.
    VirtualFile packageJson = JSLinterConfigFileUtil.findDistinctConfigInContentRoots(project,
                                                                                      Collections.singletonList(
                                                                                        "package.json"));
    return packageJson != null ? PackageJsonData.getOrCreate(packageJson) : null;
  }

  /**
   * @deprecated use AnnotationHolder.newAnnotation() instead
   */
  @Deprecated
  @NotNull
  public static Annotation createAnnotation(@NotNull AnnotationHolder holder,
                                            @NotNull HighlightSeverity severity,
                                            @Nullable TextAttributes forcedTextAttributes,
                                            @NotNull TextRange range,
                                            @NotNull @InspectionMessage String message) {
    // The deprecation is reported on every call, but the call still goes on to build and return an
    // annotation.
    DeprecatedMethodException.report("Use AnnotationHolder.newAnnotation() instead");
    // Two paths: with forced attributes the generic annotation keeps its default tooltip and gets
    // the attributes enforced; without them an error or warning annotation is made and gets the
    // escaped HTML tooltip built below.
    if (forcedTextAttributes != null) {
      Annotation annotation = holder.createAnnotation(severity, range, message);
      annotation.setEnforcedTextAttributes(forcedTextAttributes);
      // Turns off refreshing of the annotation while the user types.
      annotation.setNeedsUpdateOnTyping(false);
      return annotation;
    }
    else {
      // Only exactly ERROR gives an error annotation; any other severity, such as WEAK_WARNING or
      // INFO, becomes a warning.
      Annotation annotation = severity == HighlightSeverity.ERROR ? holder.createErrorAnnotation(range, message) : holder
        .createWarningAnnotation(range, message);
      annotation.setNeedsUpdateOnTyping(false);
      // The message is escaped before line breaks become <br/>, so markup in the message shows as
      // text. For example, "a<b\r\nc" becomes "a&lt;b<br/>c" wrapped in html. With forced
      // attributes the default tooltip is kept instead.
      String tooltip = XmlStringUtil.escapeString(message);
      tooltip = StringUtil.convertLineSeparators(tooltip, "\n").replace("\n", "<br/>");
      annotation.setTooltip(XmlStringUtil.wrapInHtml(tooltip));
      return annotation;
    }
  }

  /**
   * Builds the annotation in one chain. Message, range and tooltip are always set and typing
   * updates are off; enforced attributes, after-end-of-line placement and the problem group are
   * added only when given.
   */
  static void createAnnotation(@NotNull AnnotationHolder holder,
                               @NotNull HighlightSeverity severity,
                               @Nullable TextAttributes forcedTextAttributes,
                               @NotNull TextRange range,
                               @InspectionMessage @NotNull String message,
                               @NotNull @NlsContexts.Tooltip String tooltip,
                               boolean afterEndOfLine,
                               @NotNull List<? extends IntentionAction> fixes,
                               @NotNull HighlightDisplayKey key,
                               @Nullable ProblemGroup problemGroup) {
    AnnotationBuilder annotationBuilder = holder.newAnnotation(severity, message)
      .range(range)
      .needsUpdateOnTyping(false)
      .tooltip(tooltip);
    if (forcedTextAttributes != null) {
      annotationBuilder = annotationBuilder.enforcedTextAttributes(forcedTextAttributes);
    }
    if (afterEndOfLine) {
      annotationBuilder = annotationBuilder.afterEndOfLine();
    }
    if (problemGroup != null) {
      annotationBuilder = annotationBuilder.problemGroup(problemGroup);
    }
    // Each fix is registered under the same inspection key; an empty list registers no fix at all.
    for (IntentionAction fix : fixes) {
      annotationBuilder = annotationBuilder
        .newFix(fix)
        .key(key)
        .registerFix();
    }
    // The builder adds nothing to the holder until create() is called, so this call must come
    // last.
    annotationBuilder.create();
  }

  /**
   * Prefers attributes registered for the severity itself. Only when the registrar has none does
   * it look up the attributes key of the severity's highlight type, in the custom scheme if one is
   * given and otherwise in the global scheme.
   */
  @NotNull
  public static TextAttributes getTextAttributes(@Nullable EditorColorsScheme customScheme,
                                                 @NotNull SeverityRegistrar severityRegistrar,
                                                 @NotNull HighlightSeverity severity) {
    TextAttributes attributes = severityRegistrar.getTextAttributesBySeverity(severity);
    if (attributes != null) return attributes;
    EditorColorsScheme colorsScheme = getColorsScheme(customScheme);
    HighlightInfoType.HighlightInfoTypeImpl type = severityRegistrar.getHighlightInfoTypeBySeverity(severity);
    TextAttributesKey attributesKey = type.getAttributesKey();
    return colorsScheme.getAttributes(attributesKey);
  }

  @NotNull
  private static EditorColorsScheme getColorsScheme(@Nullable EditorColorsScheme customScheme) {
    if (customScheme != null) {
      return customScheme;
    }
    return EditorColorsManager.getInstance().getGlobalScheme();
  }

  /**
   * Sorts the caller's list in place, so that list must be modifiable, then keeps at most
   * errorsLimit errors per logical position. Example with limit 2 and errors A "x", B "x", C "y",
   * D "z" at one position: A counts 1 and is kept, B repeats A's text and is skipped, C counts 2
   * and is kept, D counts 3 and is dropped. A limit of zero or less keeps nothing.
   */
  @NotNull
  public static List<JSLinterError> limitErrorsAtTheSamePosition(@NotNull List<? extends JSLinterError> errors, int errorsLimit) {
    // The counting below resets whenever the position changes, so errors at one logical position
    // must end up next to each other after this sort.
    errors.sort((o1, o2) -> o1.compareFully(o2));
    List<JSLinterError> newErrors = new ArrayList<>();
    JSLinterError prevError = null;
    int sameStartPoCount = 0;
    for (JSLinterError error : errors) {
      if (prevError != null && prevError.compareLogicalPositionTo(error) == 0) {
        // Only the previous error is checked for equal text, so the skip removes repeats that sit
        // next to each other.
        if (prevError.getDescription().equals(error.getDescription())) {
          continue;  // at the same position in the code sometimes can arise errors with the same text, skip it
        }
        sameStartPoCount++;
      }
      else {
        // A new position restarts the count at 1 for this error.
        sameStartPoCount = 1;
      }
      if (sameStartPoCount <= errorsLimit) {
        newErrors.add(error);
      }
      // Set even for dropped errors, so the next error is compared with the last one seen, not the
      // last one kept; errors skipped as repeats do not move it.
      prevError = error;
    }
    return newErrors;
  }

  /**
   * Path text field
   */
  @NotNull
  public static TextFieldWithBrowseButton createTextFieldWithBrowseButton(@NotNull Project project,
                                                                          @NotNull @NlsContexts.DialogTitle String description,
                                                                          @NotNull Disposable uiDisposable) {
    // One descriptor for a single file, excluding jars, drives both the browse dialog and the
    // completion as the user types.
    TextFieldWithBrowseButton result = new TextFieldWithBrowseButton(new JTextField());

    FileChooserDescriptor nodePathDescriptor = FileChooserDescriptorFactory.createSingleFileNoJarsDescriptor();
    JTextField textField = result.getChildComponent();
    textField.setDisabledTextColor(UIUtil.getLabelDisabledForeground());
    // A chosen file replaces the whole text of the field.
    result.addBrowseFolderListener(description, null, project, nodePathDescriptor, TextComponentAccessor.TEXT_FIELD_WHOLE_TEXT);
    // Completion is registered against uiDisposable, so its lifetime follows that disposable.
    FileChooserFactory.getInstance().installFileCompletion(textField, nodePathDescriptor, true, uiDisposable);
    return result;
  }

  @NotNull
  public static JEditorPane createDefaultContent(@NotNull @Nls String message) {
    // Passes no font, so the label font is used.
    return createHtmlViewer(message, null);
  }

  @NotNull
  public static JEditorPane createHtmlViewer(@NotNull @Nls String innerBodyHtml, @Nullable Font font) {
    if (font == null) {
      font = StartupUiUtil.getLabelFont();
    }
    JEditorPane htmlViewer = SwingHelper.createHtmlViewer(true, font, null, null);
    // The body is added raw, so innerBodyHtml must already be well-formed HTML with its text
    // escaped. The head carries a CSS rule that sets the chosen font and the label foreground
    // color.
    HtmlChunk html = HtmlChunk.html().children(HtmlChunk.head().addRaw(
                                                 UIUtil.getCssFontDeclaration(font, UIUtil.getLabelForeground(), null, null)),
                                               HtmlChunk.body().addRaw(innerBodyHtml));
    htmlViewer.setText(html.toString());
    return htmlViewer;
  }

  private static int getRadioIconWidth() {
    Icon icon = UIManager.getIcon("RadioButton.icon");

    // Falls back to 12 pixels when the look and feel supplies no radio button icon.
    return icon == null ? 12 : icon.getIconWidth();
  }

  public static int getMarginForRadioButton(@NotNull JRadioButton radioButton) {
    // Sums the left inset, left margin, icon width and icon-to-text gap; for example insets 2,
    // margin 2, icon 12 and gap 4 give 20.
    return radioButton.getInsets().left + radioButton.getMargin().left + getRadioIconWidth() + radioButton.getIconTextGap();
  }

  public static boolean isVueFile(@NotNull PsiFile file) {
    // The language is looked up by ID on each call; if no "Vue" language is registered, every file
    // counts as non-Vue.
    Language vueLanguage = Language.findLanguageByID("Vue");
    return vueLanguage != null && vueLanguage.equals(file.getLanguage());
  }

  public static boolean isPureHtmlFile(@NotNull PsiFile file) {
    // Both checks must pass: the PSI language must be HTML and the file name must map to the HTML
    // file type, so an HTML-language file whose name maps to another type gives false.
    if (file.getLanguage() == HTMLLanguage.INSTANCE) {
      FileType fileType = FileTypeRegistry.getInstance().getFileTypeByFileName(file.getName());
      return fileType == HtmlFileType.INSTANCE;
    }
    return false;
  }

  @NotNull
  public static String getAbsoluteOrRelativePathToProjectRoot(@NotNull Project project, @NotNull VirtualFile file) {
    VirtualFile baseDir = project.getBaseDir();
    // The check is strict, so the base directory itself takes the fallback branch below.
    if (baseDir != null && VfsUtilCore.isAncestor(baseDir, file, true)) {
      // For base directory "app" and file app/src/a.js this gives "src/a.js", and the method
      // returns "app" plus the platform separator plus that path.
      String relativePath = VfsUtilCore.getRelativePath(file, baseDir, File.separatorChar);
      if (StringUtil.isEmpty(relativePath)) {
        return baseDir.getName();
      }
      return baseDir.getName() + File.separatorChar + relativePath;
    }
    // Files outside the base directory, and projects without one, get their full presentable path,
    // shortened relative to the user home where it lies under it.
    return FileUtil.getLocationRelativeToUserHome(file.getPresentableUrl());
  }

  @Nullable
  public static IntentionAction createDetailsAction(@NotNull Project project,
                                                    @NotNull VirtualFile fileToLint,
                                                    @Nullable GeneralCommandLine commandLine,
                                                    @NotNull ProcessOutput output,
                                                    @Nullable Icon icon) {
    // Only stderr with a line break gets a details action; single-line or empty stderr returns
    // null.
    boolean isMultilineError = StringUtil.containsLineBreak(output.getStderr());
    if (!isMultilineError) {
      return null;
    }

    // Runs in a read action. Once the project is disposed, the file's full presentable URL is used
    // instead of the form relative to the project.
    String presentableFilePath = ReadAction.compute(() -> {
      if (project.isDisposed()) {
        return fileToLint.getPresentableUrl();
      }
      return getAbsoluteOrRelativePathToProjectRoot(project, fileToLint);
    });
    // The title names the file; the action is given the icon, the command line and the whole
    // process output.
    return new JsqtViewProcessOutputAction(
      JavaScriptBundle.message("javascript.linter.error.failed.to.lint", presentableFilePath),
      icon,
      commandLine,
      null,
      output);
  }

  @NotNull
  public static VirtualFile checkPath(@NotNull String path, boolean isFolder, @NotNull @Nls(capitalization = Nls.Capitalization.Sentence) String fieldName)
    throws ExecutionException {
    // Succeeds only for a valid local file whose directory status matches isFolder. Anything else
    // throws an ExecutionException whose message names fieldName.
    VirtualFile result = createVirtualFileOrNull(path, isFolder);
    if (result !=  null) {
      return result;
    }
    else {
      throw new ExecutionException(JavaScriptBundle.message("javascript.linter.error.specify.correct.path.to", fieldName));
    }
  }

  @Nullable
  private static VirtualFile createVirtualFileOrNull(@NotNull String path, boolean isFolder) {
    VirtualFile virtualFile = JSLinterConfigFileUtil.findLocalFileByPath(path);
    // A directory passed with isFolder false, or a file passed with true, is rejected the same way
    // as a missing path.
    return virtualFile != null && virtualFile.isValid() && isFolder == virtualFile.isDirectory() ? virtualFile : null;
  }

  @Nullable
  public static JSLinterFileLevelAnnotation validateInterpreterAndPackage(@NotNull Project project,
                                                                          @Nullable NodeJsInterpreter interpreter,
                                                                          @Nullable NodePackage nodeJsPackage,
                                                                          @NotNull @NonNls String packageName,
                                                                          @Nullable VirtualFile contextFile) {
    // The order matters: an interpreter error wins and is returned decapitalized, and the package
    // is checked only once the interpreter passes.
    String errorMessage = NodeInterpreterUtil.validateAndGetErrorMessage(interpreter);
    if (errorMessage != null) {
      return new JSLinterFileLevelAnnotation(StringUtil.decapitalize(errorMessage));
    }
    if (nodeJsPackage == null || !nodeJsPackage.isValid(project)) {
      // A null package is passed on as an empty path, which produces the message that no path to
      // the package is set.
      return createLinterPackageError(project, nodeJsPackage != null ? nodeJsPackage.getSystemDependentPath() : "", packageName,
                                      contextFile);
    }
    else {
      // Null means both the interpreter and the package are usable.
      return null;
    }
  }

  public static JSLinterFileLevelAnnotation createLinterPackageError(@NotNull Project project,
                                                                     @NotNull String packagePath,
                                                                     @NonNls @NotNull String packageName,
                                                                     @Nullable VirtualFile contextFile) {
    // A blank path, including only spaces, gets the message that no path to the package is set.
    if (StringUtil.isEmptyOrSpaces(packagePath)) {
      LOG.debug(String.format("Path to package %s is empty", packageName));
      return new JSLinterFileLevelAnnotation(JavaScriptBundle.message("javascript.linter.error.no.path.to.package", packageName));
    }

    final File packageDir = new File(packagePath);
    // This is the not-installed case: the path's parent directory is named node_modules and lies
    // strictly under the project base path, as in base/node_modules/pkg.
    if (packageDir.getParentFile() != null && "node_modules".equals(packageDir.getParentFile().getName())) {
      String projectPath = project.getBasePath();
      if (projectPath != null && FileUtil.isAncestor(new File(projectPath), packageDir, true)) {
        LOG.debug(String.format("Package %s is not installed in path %s", packageName, packagePath));
        String errorMessage = JavaScriptBundle.message("javascript.linter.error.package.not.installed", packageName);
        // Unlike the other results, this one carries ERROR severity and the standard linter fixes.
        JSLinterFileLevelAnnotation annotation =
          new JSLinterFileLevelAnnotation(null, errorMessage, HighlightSeverity.ERROR, new JSLinterStandardFixes());
        // An npm install fix is added only when a package.json is found by walking up from the
        // context file.
        VirtualFile packageJson = contextFile != null ? PackageJsonUtil.findUpPackageJson(contextFile) : null;
        if (packageJson != null) {
          annotation.getFixes().setOtherFixes(Collections.singletonList(new NpmInstallQuickFix(project, packageJson)));
        }
        return annotation;
      }
    }
    // Any other path, including a node_modules folder outside the project, is reported as an
    // invalid path.
    LOG.debug(String.format("Path to package %s is invalid: %s", packageName, packagePath));
    return new JSLinterFileLevelAnnotation(JavaScriptBundle.message("javascript.linter.error.invalid.path.to.package", packageName));
  }

  @Nullable
  public static Document getDocumentForElement(@NotNull PsiElement element) {
    // Returns null for an invalid element or containing file.
    if (!element.isValid()) return null;
    PsiFile psiFile = element.getContainingFile();
    if (psiFile == null || !psiFile.isValid()) return null;
    // Maps an injected fragment, taken from its original file, to its top-level host file, so the
    // document returned belongs to the host.
    psiFile = InjectedLanguageManager.getInstance(psiFile.getProject()).getTopLevelFile(psiFile.getOriginalFile());
    return PsiDocumentManager.getInstance(psiFile.getProject()).getDocument(psiFile);
  }

  public static void reportCodeStyleSettingsAlreadyImported(@NotNull Project project, String linterPresentableName) {
    // Tells the user there was nothing to import, naming the linter.
    NOTIFICATION_GROUP.createNotification(
      JavaScriptBundle.message("javascript.linter.import.nothing.to.import", linterPresentableName),
      NotificationType.INFORMATION)
      .notify(project);
  }

  public static void reportCodeStyleSettingsImported(@NotNull Project project,
                                                     @NotNull String linterPresentableName,
                                                     @NotNull VirtualFile settingsFile,
                                                     @NotNull Collection<String> importedRuleNames,
                                                     @Nullable Runnable rollBackAction) {
    // With rule names, a second line lists them joined by ", " and picks "rule was" or "rules
    // were" by count; for example the names a and b give "rules were" and "a, b".
    String message = JavaScriptBundle.message("javascript.linter.import.notification", linterPresentableName, settingsFile.getName());
    if (!importedRuleNames.isEmpty()) {
      String applied = importedRuleNames.size() == 1 ? "rule was" : "rules were";
      message += "\n" +
                 JavaScriptBundle.message("javascript.linter.import.notification.rules.applied", applied,
                                          StringUtil.join(importedRuleNames, ", "));
    }
    // The finished message goes to the overload below, which attaches the actions.
    reportCodeStyleSettingsImported(project, message, settingsFile, rollBackAction);
  }

  public static void reportCodeStyleSettingsImported(@NotNull Project project,
                                                     @NotNull @NlsContexts.NotificationContent String message,
                                                     @Nullable VirtualFile settingsFile,
                                                     @Nullable Runnable rollBackAction) {
    // The edit action is added only when a settings file is given, and the reset action only when
    // a rollback is given.
    Notification notification = NOTIFICATION_GROUP.createNotification(message, NotificationType.INFORMATION);
    if (settingsFile != null) {
      notification.addAction(new NotificationAction(
        JavaScriptBundle.message("javascript.linter.import.notification.edit", settingsFile.getName())) {
        @Override
        public void actionPerformed(@NotNull AnActionEvent e, @NotNull Notification notification) {
          // The action can be clicked well after posting, so the file and the project are checked
          // again before the file is opened at offset 0 with focus.
          if (!settingsFile.isValid()) return;
          if (project.isDisposed()) return;
          PsiNavigationSupport.getInstance().createNavigatable(project, settingsFile, 0).navigate(true);
        }
      });
    }
    if (rollBackAction != null) {
      notification.addAction(new NotificationAction(JavaScriptBundle.message("javascript.linter.import.notification.reset")) {
        @Override
        public void actionPerformed(@NotNull AnActionEvent e, @NotNull Notification notification) {
          // After the rollback runs, a confirmation is posted in the same group.
          if (project.isDisposed()) return;
          rollBackAction.run();
          NOTIFICATION_GROUP.createNotification(
            JavaScriptBundle.message("javascript.linter.import.notification.restored"), NotificationType.INFORMATION).notify(project);
        }
      });
    }
    notification.notify(project);
  }

  /**
   * Font tag built once, with its color set to red written as a hex value.
   */
  private static final HtmlChunk.Element RED_FONT = HtmlChunk.tag("font").attr("color", "#" + ColorUtil.toHex(JBColor.RED));

  @NotNull
  @Nls
  public static String getRedErrorTextHtml(@InspectionMessage String errorText) {
    // The error text is added as text, not raw HTML, so any markup in it is escaped; the result is
    // wrapped in html and body tags.
    return new HtmlBuilder().append(RED_FONT.addText(errorText)).wrapWithHtmlBody().toString();
  }

  @NotNull
  public static CharSequence convertLineSeparatorsToFileOriginal(@NotNull Project project,
                                                                 @NotNull CharSequence content,
                                                                 @NotNull VirtualFile file) {
    // Delegates to the language-service helper, which converts the content's line separators to
    // those of the given file.
    return JSLanguageServiceUtil.convertLineSeparatorsToFileOriginal(project, content, file);
  }
}
