/*
 * Decides whether a JavaScript file is minified. An explicit per-file state from JSLibraryManager
 * takes precedence; otherwise isFileContentMinified replaces a downloaded remote file with its
 * local copy and caches the answer in the file's user data, together with the file timestamp and
 * the cached document's stamp. When the cache is out of date, checkAndPersistFileContentMinified
 * filters by file type and name, then reads a persistent VirtualFileGist that runs the
 * MinifiedFilesUtil heuristic over the text.
 */
package com.intellij.lang.javascript;

import com.intellij.lang.LanguageParserDefinitions;
import com.intellij.lang.ParserDefinition;
import com.intellij.lang.javascript.library.JSLibraryManager;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.fileEditor.impl.LoadTextUtil;
import com.intellij.openapi.fileTypes.FileTypeRegistry;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.impl.http.HttpVirtualFile;
import com.intellij.openapi.vfs.impl.http.RemoteFileInfo;
import com.intellij.openapi.vfs.impl.http.RemoteFileState;
import com.intellij.psi.css.MinifiedFilesUtil;
import com.intellij.psi.tree.TokenSet;
import com.intellij.util.ThreeState;
import com.intellij.util.gist.GistManager;
import com.intellij.util.gist.VirtualFileGist;
import com.intellij.util.io.BooleanDataDescriptor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import static com.intellij.lang.javascript.JSKeywordSets.IDENTIFIER_NAMES;
import static com.intellij.lang.javascript.JSTokenTypes.*;

public class JSMinifiedFileUtil {
  /**
   * Version of the stored gist data; changing it makes the gist recompute the stored flags.
   */
  private static final int MINIFIED_FLAG_GIST_VERSION = 1;
  /**
   * Holds the minified flag paired with the file timestamp and document stamp it was computed for.
   */
  private static final Key<Pair<Boolean, Pair<Long, Long>>> CACHED_MINIFIED_STATUS_KEY = Key.create("js.cached.minified.status");

  /**
   * Tokens that can be followed directly by the next token: non-identifier operators, comments
   * other than line comments (which need a line break), brackets, dots and semicolons.
   */
  private static final TokenSet NO_WHITESPACE_REQUIRED_AFTER = TokenSet.orSet(
    TokenSet.andNot(OPERATIONS, IDENTIFIER_NAMES),
    TokenSet.andNot(COMMENTS, TokenSet.create(END_OF_LINE_COMMENT)),
    TokenSet.create(LBRACE, RBRACE, LBRACKET, RBRACKET, LPAR, RPAR, DOT, SEMICOLON, ANY_IDENTIFIER)
  );

  /**
   * Before a token, comments and string literals also need no whitespace.
   */
  private static final TokenSet NO_WHITESPACE_REQUIRED_BEFORE = TokenSet.orSet(NO_WHITESPACE_REQUIRED_AFTER, COMMENTS, STRING_LITERALS);
  private static final TokenSet STRING_LITERAL_TYPES = TokenSet.orSet(JSTokenTypes.STRING_LITERALS, TokenSet.create(JSTokenTypes.STRING_TEMPLATE_PART));

  /**
   * Always parses with JavascriptLanguage's parser definition, and uses unsaved document text when
   * a document is cached.
   */
  private static final VirtualFileGist<Boolean> MINIFIED_CONTENT_GIST = GistManager.getInstance().newVirtualFileGist("js.minified.store", MINIFIED_FLAG_GIST_VERSION, BooleanDataDescriptor.INSTANCE, (project, file) -> {
    ParserDefinition def = LanguageParserDefinitions.INSTANCE.forLanguage(JavascriptLanguage.INSTANCE);
    Document document = FileDocumentManager.getInstance().getCachedDocument(file);
    CharSequence content = calcFileContent(file, document);
    return MinifiedFilesUtil.isMinified(content, def, NO_WHITESPACE_REQUIRED_BEFORE, NO_WHITESPACE_REQUIRED_AFTER, STRING_LITERAL_TYPES);
  });

  public static boolean isFileMinified(@NotNull final VirtualFile file, @NotNull Project project) {
    final JSLibraryManager libraryManager = JSLibraryManager.getInstance(project);

    // UNSURE falls through to the content check.
    ThreeState isExplicitlyCompact = libraryManager.getFileState(file);

    if (isExplicitlyCompact == ThreeState.YES) return true;
    if (isExplicitlyCompact == ThreeState.NO) return false;

    return isFileContentMinified(file);
  }

  public static boolean isFileContentMinified(@NotNull VirtualFile file) {
    if (file.isDirectory() || !file.isValid()) {
      return false;
    }

    if (file instanceof HttpVirtualFile) {
      final RemoteFileInfo info = ((HttpVirtualFile)file).getFileInfo();
      // A remote file that is not yet downloaded is reported as not minified, and nothing is
      // cached for it.
      if (info == null || info.getState() != RemoteFileState.DOWNLOADED) {
        return false;
      }
      final VirtualFile localFile = info.getLocalFile();
      if (localFile == null) {
        return false;
      }
      file = localFile;
    }

    final Document document = FileDocumentManager.getInstance().getCachedDocument(file);
    Pair<Boolean, Pair<Long, Long>> status = CACHED_MINIFIED_STATUS_KEY.get(file);

    // -1 stands for no cached document, so loading or releasing a document also changes the key
    // and forces a recheck.
    final long documentTimeStamp = document != null ? document.getModificationStamp() : -1;

    // The cache is rebuilt when either stamp differs; for a remote file it is stored on the local
    // copy.
    if (status == null || status.getSecond().getFirst().longValue() != file.getTimeStamp() || status.getSecond().getSecond().longValue() != documentTimeStamp) {
      status = Pair.create(checkAndPersistFileContentMinified(file), Pair.create(file.getTimeStamp(), documentTimeStamp));
      CACHED_MINIFIED_STATUS_KEY.set(file, status);
    }

    return status.getFirst().booleanValue();
  }

  private static @NotNull CharSequence calcFileContent(@NotNull final VirtualFile file, @Nullable final Document document) {
    if (document != null) {
      return document.getCharsSequence();
    }
    final CharSequence charsSequence;
    try {
      // Text is loaded with a limit of 1048576, and any failure is treated as empty content.
      charsSequence = LoadTextUtil.loadText(file, 1048576);
    }
    catch (final Exception e) {
      return "";
    }

    return charsSequence;
  }

  private static boolean checkAndPersistFileContentMinified(@Nullable VirtualFile file) {
    if (file == null) {
      return false;
    }

    final String fileName = file.getName();

    FileTypeRegistry registry = FileTypeRegistry.getInstance();

    // Only names that map to the plain JavaScript file type qualify.
    if (registry.getFileTypeByFileName(fileName) != JavaScriptFileType.INSTANCE) {
      return false;
    }

    // `.min.` is checked first, so `lib.min.js` and `a.min.dev.js` are minified, `lib.dev.js` is
    // not, and `lib.js` goes to the content heuristic.
    if (fileName.contains(".min.")) {
      return true;
    }
    else if (fileName.contains(".dev.")) {
      return false;
    }

    // The gist is read with a null project.
    return MINIFIED_CONTENT_GIST.getFileData(null, file);
  }
}
