/*
 * Works out which JavaScript language dialect applies to a PSI element, both for editing and for
 * parsing, and provides related helpers: the set of file types whose language derives from
 * JavaScript, a parser factory for a language, and a default file extension. getLanguageDialect
 * first trusts the file's own language, then DialectDetector, then the language found at an
 * offset, which may come from a JavaScript fragment injected into a host element, and finally
 * falls back to JavascriptLanguage. getLanguageForParser instead consults the file's VirtualFile
 * when the element-level dialect is absent or is plain JavaScript.
 */
package com.intellij.lang.javascript;

import com.intellij.lang.Language;
import com.intellij.lang.LanguageParserDefinitions;
import com.intellij.lang.ParserDefinition;
import com.intellij.lang.PsiBuilder;
import com.intellij.lang.injection.InjectedLanguageManager;
import com.intellij.lang.javascript.ecmascript6.TypeScriptUtil;
import com.intellij.lang.javascript.parsing.JavaScriptParser;
import com.intellij.lang.javascript.psi.JSFile;
import com.intellij.lang.javascript.psi.resolve.JSResolveUtil;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.fileTypes.FileTypeRegistry;
import com.intellij.openapi.fileTypes.LanguageFileType;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiLanguageInjectionHost;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.indexing.IndexingDataKeys;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JSLanguageUtil {

  @NotNull
  public static Language getLanguageDialect(PsiElement element) {
    // The element's own text offset is the position whose language is inspected if detection on
    // the file gives no dialect.
    return getLanguageDialect(element, element.getTextOffset());
  }

  @NotNull
  public static Language getLanguageDialect(PsiElement element, int startOffset) {
    PsiFile psiFile = element instanceof PsiFile ? (PsiFile)element : element.getContainingFile();
    Language dialect = psiFile.getLanguage();
    if (dialect == JavaScriptSupportLoader.ECMA_SCRIPT_L4) {
      return dialect;
    }

    // A language derived from JavaScript that is not a JSLanguageDialect is returned unchanged;
    // every other language goes through detection.
    if (!(dialect instanceof JSLanguageDialect) && dialect.isKindOf(JavascriptLanguage.INSTANCE)) {
      return dialect;
    }
    dialect = DialectDetector.languageOfElement(psiFile);

    if (!(dialect instanceof JSLanguageDialect)) {
      // getLanguage may return null, which fails the instanceof test below and so ends as
      // JavascriptLanguage.
      dialect = getLanguage(psiFile, startOffset);
    }

    // Dialects marked with JsDialectWithJavaScriptFormatterSettings are reported as plain
    // JavaScript, so the result is never null.
    if (!(dialect instanceof JSLanguageDialect) || dialect instanceof JsDialectWithJavaScriptFormatterSettings) {
      dialect = JavascriptLanguage.INSTANCE;
    }
    return dialect;
  }

  @Nullable
  public static Language getLanguage(PsiFile file, int offset) {
    PsiElement at = file.findElementAt(offset);
    // At the very end of the text no element starts at the offset, so the previous character is
    // used; for a 10-character file, offset 10 becomes offset 9.
    if (at == null && offset == file.getTextLength()) {
      at = file.findElementAt(offset - 1);
    }
    return getLanguage(at);
  }

  @Nullable
  public static Language getLanguage(@Nullable PsiElement element) {
    // The parent's language is taken rather than the leaf's, so a non-null element is expected to
    // have a parent.
    Language language = element != null ? element.getParent().getLanguage() : null;

    if (language != null) {
      // Passing false lets the element itself count as the host when it is one.
      final PsiLanguageInjectionHost host = PsiTreeUtil.getParentOfType(element, PsiLanguageInjectionHost.class, false);
      if (host != null) {
        final Ref<Language> injectedLanguageRef = new Ref<>();

        // process is called for each injected JSFile reported, and each call overwrites the ref,
        // so the last one wins.
        InjectedLanguageManager.getInstance(host.getProject()).enumerateEx(host, element.getContainingFile(), false, new JSResolveUtil.JSInjectedFilesVisitor() {
          @Override
          protected void process(JSFile file) {
            injectedLanguageRef.set(file.getLanguage());
          }
        });
        // With no injected JavaScript file, the parent's language stays the result.
        if (!injectedLanguageRef.isNull()) {
          language = injectedLanguageRef.get();
        }
      }
    }

    return language;
  }

  @NotNull
  public static Language getLanguageForParser(@NotNull PsiElement psi) {
    JSLanguageDialect dialect = DialectDetector.languageDialectOfElement(psi);


    // Only an absent or plain JavaScript dialect is refined from the file; a more specific dialect
    // found on the element is kept.
    if (dialect == null || dialect == JavascriptLanguage.INSTANCE) {
      PsiFile file = psi.getContainingFile();
      VirtualFile virtualFile = file.getVirtualFile();
      // A file that is not backed on disk has no VirtualFile, so the one recorded during indexing
      // is tried, then the view provider's.
      if (virtualFile == null) {
        virtualFile = IndexingDataKeys.VIRTUAL_FILE.get(file);
      }
      if (virtualFile == null) {
        virtualFile = file.getViewProvider().getVirtualFile();
      }

      JSLanguageDialect dialectFromVirtualFile = DialectDetector.getLanguageDialect(virtualFile, psi.getProject());

      if (dialectFromVirtualFile != null) {
        dialect = dialectFromVirtualFile;
      }
    }

    // If no dialect is found anywhere, the element's own language is used.
    return dialect != null ? dialect : psi.getLanguage();
  }

  @NotNull
  public static Collection<FileType> getFileTypesCompilableToJavaScript() {
    Set<FileType> fileTypes = new HashSet<>();
    for(FileType type:FileTypeRegistry.getInstance().getRegisteredFileTypes()) {
      // The ActionScript file type is skipped even when its language derives from JavaScript.
      if (type != ActionScriptFileType.INSTANCE && type instanceof LanguageFileType && ((LanguageFileType)type).getLanguage().isKindOf(JavascriptLanguage.INSTANCE)) {
        fileTypes.add(type);
      }
    }
    // The error reflects only the registry scan, because the fixed TypeScript and JavaScript sets
    // are added afterwards.
    if (fileTypes.isEmpty()) {
      Logger.getInstance(JavaScriptFileType.class).error("No file types compilable to JavaScript");
    }
    // The HashSet removes types already found in the registry scan.
    fileTypes.addAll(TypeScriptUtil.TYPESCRIPT_FILE_TYPES);
    fileTypes.addAll(DialectDetector.JAVASCRIPT_FILE_TYPES);
    return Collections.unmodifiableCollection(fileTypes);
  }

  public static JavaScriptParser<?, ?, ?, ?> createJSParser(@NotNull Language language, @NotNull PsiBuilder builder) {
    final ParserDefinition parserDefinition = LanguageParserDefinitions.INSTANCE.forLanguage(language);
    // A language without a JavascriptParserDefinition gets a generic JavaScriptParser with a null
    // first argument.
    return parserDefinition instanceof JavascriptParserDefinition ? ((JavascriptParserDefinition) parserDefinition).createJSParser(builder) : new JavaScriptParser<>(null, builder);
  }

  @NotNull
  public static String getDefaultExtension(final @Nullable Language language) {
    FileType fileType = null;
    if (language != null) {
      fileType = language.getAssociatedFileType();
    }

    if (fileType == null) {
      // A null language or one with no associated file type yields JavaScript's extension.
      fileType = JavaScriptFileType.INSTANCE;
    }
    return fileType.getDefaultExtension();
  }

  /**
   * Marker for dialects that getLanguageDialect reports as plain JavaScript.
   */
  public interface JsDialectWithJavaScriptFormatterSettings {}
}
