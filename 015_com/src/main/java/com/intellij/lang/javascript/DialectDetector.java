package com.intellij.lang.javascript;

import com.intellij.lang.Language;
import com.intellij.lang.javascript.dialects.JSLanguageFeature;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.fileTypes.LanguageFileType;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Which dialect of JavaScript an element or a file is written in.
 */
public final class DialectDetector {
  private DialectDetector() {
  }

  /** The JavaScript level id that the language level pusher gives a folder. */
  public static final com.intellij.openapi.util.Key<String> KEY = com.intellij.openapi.util.Key.create("js.language.level");

  /** The file types of plain JavaScript. */
  public static final java.util.Set<FileType> JAVASCRIPT_FILE_TYPES = java.util.Set.of(JavaScriptFileType.INSTANCE);
  public static final FileType[] JAVASCRIPT_FILE_TYPES_ARRAY = JAVASCRIPT_FILE_TYPES.toArray(new FileType[0]);

  /** The JavaScript level set for the file's folder (`JSDialectsMappings`), else the project's, else the default. */
  public static @NotNull com.intellij.lang.javascript.dialects.JSLanguageLevel getConfiguredJSLevel(@Nullable PsiFile file,
                                                                                                 @Nullable Project project) {
    return getConfiguredJSLevel(file == null ? null : file.getOriginalFile().getVirtualFile(), project);
  }

  private static @NotNull com.intellij.lang.javascript.dialects.JSLanguageLevel getConfiguredJSLevel(@Nullable VirtualFile file,
                                                                                                  @Nullable Project project) {
    com.intellij.lang.javascript.dialects.JSDialectsMappings mappings =
      project == null ? null : com.intellij.lang.javascript.dialects.JSDialectsMappings.getInstance(project);
    String id = mappings == null ? null : mappings.getMapping(file);
    return id == null ? com.intellij.lang.javascript.dialects.JSLanguageLevel.DEFAULT : com.intellij.lang.javascript.dialects.JSLanguageLevel.ofId(id);
  }

  /** The dialect of the JavaScript level the project is set to for the file. */
  public static @NotNull JSLanguageDialect getConfiguredJSVersion(@Nullable VirtualFile file, @Nullable Project project) {
    return getConfiguredJSLevel(file, project).getDialect();
  }

  /** The dialect of the element's own language, else of its file's, else null. */
  @Nullable
  public static JSLanguageDialect languageDialectOfElement(@Nullable PsiElement element) {
    if (element == null) return null;
    Language language = element.getLanguage();
    // the nodes of every dialect are of JavaScript's own types: their file tells the dialect
    if (language instanceof JSLanguageDialect && language != JavascriptLanguage.INSTANCE) return (JSLanguageDialect)language;
    PsiFile file = element instanceof PsiFile ? null : element.getContainingFile();
    Language fileLanguage = file == null ? null : file.getLanguage();
    if (fileLanguage instanceof JSLanguageDialect) return (JSLanguageDialect)fileLanguage;
    return language instanceof JSLanguageDialect ? (JSLanguageDialect)language : null;
  }

  /** The dialect of the element, else its own language. */
  @Nullable
  public static Language languageOfElement(@Nullable PsiElement element) {
    JSLanguageDialect dialect = languageDialectOfElement(element);
    return dialect != null ? dialect : element == null ? null : element.getLanguage();
  }

  /** The options of the element's dialect, or null when it is in none. */
  @Nullable
  public static DialectOptionHolder dialectOfElement(@Nullable PsiElement element) {
    JSLanguageDialect dialect = languageDialectOfElement(element);
    return dialect == null ? null : dialect.getOptionHolder();
  }

  /** The language of an element that takes its context's: the dialect of the nearest enclosing one, else JavaScript. */
  @NotNull
  public static Language calculateJSLanguage(@NotNull PsiElement element) {
    for (PsiElement context = element.getParent(); context != null; context = context.getParent()) {
      Language language = context.getLanguage();
      if (language instanceof JSLanguageDialect) return language;
      if (context instanceof PsiFile) break;
    }
    return JavascriptLanguage.INSTANCE;
  }

  /** The dialect of the file's type, or null when it is no JavaScript dialect's. */
  @Nullable
  public static JSLanguageDialect getLanguageDialect(@Nullable VirtualFile file, @Nullable Project project) {
    FileType type = file == null ? null : file.getFileType();
    Language language = type instanceof LanguageFileType ? ((LanguageFileType)type).getLanguage() : null;
    return language instanceof JSLanguageDialect ? (JSLanguageDialect)language : null;
  }

  public static boolean isTypeScript(@Nullable PsiElement element) {
    DialectOptionHolder dialect = dialectOfElement(element);
    return dialect != null && dialect.isTypeScript;
  }

  public static boolean hasFeature(@Nullable DialectOptionHolder holder, @NotNull JSLanguageFeature feature) {
    return holder != null && holder.hasFeature(feature);
  }

  public static boolean hasFeature(@Nullable PsiElement element, @NotNull JSLanguageFeature feature) {
    DialectOptionHolder dialect = dialectOfElement(element);
    return dialect != null && dialect.hasFeature(feature);
  }

  /** Whether the element is in a dialect written in JavaScript's syntax. */
  public static boolean hasJSSyntax(@Nullable PsiElement element) {
    DialectOptionHolder dialect = dialectOfElement(element);
    return dialect != null && dialect.hasJSSyntax();
  }

  /** ActionScript (ECMAScript 4). */
  public static boolean isActionScript(@Nullable PsiElement element) {
    DialectOptionHolder dialect = dialectOfElement(element);
    return dialect != null && dialect.isECMA4;
  }

  /** Flow, the typed dialect of JavaScript. */
  public static boolean isFlow(@Nullable PsiElement element) {
    return dialectOfElement(element) == DialectOptionHolder.FLOW;
  }

  /** ECMAScript 6 or a dialect built on it (TypeScript, Flow). */
  public static boolean isES6(@Nullable PsiElement element) {
    DialectOptionHolder dialect = dialectOfElement(element);
    return dialect != null && dialect.isECMA6;
  }

  /** A dialect where XML-like JSX elements are expressions: JavaScript of ECMAScript 6 and Flow, and TypeScript's TSX. */
  public static boolean isJSX(@Nullable PsiElement element) {
    DialectOptionHolder dialect = dialectOfElement(element);
    return dialect != null && (dialect.isTSX || dialect.isECMA6 && !dialect.isTypeScript);
  }

  /** Plain JavaScript, of any level, without the typed dialects. */
  public static boolean isJavaScript(@Nullable PsiElement element) {
    DialectOptionHolder dialect = dialectOfElement(element);
    return dialect != null && dialect.isJavaScript();
  }

  /** JavaScript or a dialect that compiles to it (TypeScript, Flow), not ActionScript. */
  public static boolean isJavaScriptFamily(@Nullable PsiElement element) {
    DialectOptionHolder dialect = dialectOfElement(element);
    return dialect != null && !dialect.isECMA4 && dialect != DialectOptionHolder.OTHER;
  }
}
