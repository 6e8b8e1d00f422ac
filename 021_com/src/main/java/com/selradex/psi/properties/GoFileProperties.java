/*
 * Collects per-file facts about a Go source: its package name, its build flags, whether it imports
 * "C", and whether it looks generated. `of` asks a GoFile for them directly and computes them for
 * any other Go-typed PsiFile. For a file with unsaved document changes it parses the whole PSI
 * text and caches the result on the PsiFile. Otherwise it reads a persistent gist keyed by the
 * virtual file. The gist calculator parses LightVirtualFile content in one go and streams other
 * files through a single GoFilePropertiesParser in chunks, prepending the unfinished tail of the
 * previous chunk each time.
 */
package com.selradex.psi.properties;

import com.selradex.GoFileType;
import com.selradex.execution.testing.GoTestFinder;
import com.selradex.psi.GoFile;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiFile;
import com.intellij.psi.util.CachedValueProvider;
import com.intellij.psi.util.CachedValuesManager;
import com.intellij.testFramework.LightVirtualFile;
import com.intellij.util.gist.GistManager;
import com.intellij.util.gist.VirtualFileGist;
import com.intellij.util.io.DataExternalizer;
import com.intellij.util.io.IOUtil;

import java.io.ByteArrayOutputStream;
import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class GoFileProperties {

  /**
   * Returned by the gist calculator when reading or parsing throws; all strings are null and all
   * flags false.
   */
  private static final GoFileProperties EMPTY_PROPERTIES = new GoFileProperties(null, null, false, false);

  @Nullable
  public final String packageName;
  @Nullable
  public final String buildFlags;
  public final boolean hasCImport;
  public final boolean isGenerated;

  public GoFileProperties(@Nullable String packageName, @Nullable String buildFlags, boolean hasCImport, boolean isGenerated) {
    this.packageName = packageName;
    this.buildFlags = buildFlags;
    this.hasCImport = hasCImport;
    this.isGenerated = isGenerated;
  }

  /**
   * Only test files, as judged by GoTestFinder, lose a trailing "_test", so "foo_test" becomes
   * "foo". A non-test file or an empty name returns packageName unchanged, which may be null.
   */
  public String getCanonicalPackageName(@NotNull VirtualFile file) {
    if (StringUtil.isNotEmpty(packageName) && GoTestFinder.isTestFile(file)) {
      return StringUtil.trimEnd(packageName, "_test");
    }
    return packageName;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;
    GoFileProperties that = (GoFileProperties)o;
    // All four fields take part, compared null-tolerantly; hashCode hashes the same four, so the
    // two stay consistent.
    return hasCImport == that.hasCImport &&
           isGenerated == that.isGenerated &&
           Objects.equals(packageName, that.packageName) &&
           Objects.equals(buildFlags, that.buildFlags);
  }

  @Override
  public int hashCode() {
    return Objects.hash(packageName, buildFlags, hasCImport, isGenerated);
  }

  @Nullable
  public static GoFileProperties of(@Nullable PsiFile file) {
    return file instanceof GoFile ? ((GoFile)file).getFileProperties() : calcFileProperties(file);
  }

  @Nullable
  private static GoFileProperties calcFileProperties(@Nullable PsiFile file) {
    // Null and non-Go files give null, not EMPTY_PROPERTIES.
    if (file == null || file.getFileType() != GoFileType.INSTANCE) return null;
    VirtualFile virtualFile = file.getViewProvider().getVirtualFile();
    // The gist reads the virtual file's stored bytes, which lack unsaved edits, so the current PSI
    // text is parsed instead and cached with the PsiFile as its dependency.
    if (FileDocumentManager.getInstance().isFileModified(virtualFile)) {
      return CachedValuesManager.getCachedValue(file, () ->
        new CachedValueProvider.Result<>(new GoFilePropertiesParser().parse(file.getText()), file));
    }
    return GIST.getFileData(file.getProject(), virtualFile);
  }

  /**
   * Maximum number of bytes copied from the stream on each pass of the calculator loop.
   */
  private static final int READ_FILE_LIMIT = 4096;
  /**
   * Stored gist data is tied to this version, so changing the save/read layout below needs a new
   * value.
   */
  public static final int VERSION = 6;
  public static final VirtualFileGist<GoFileProperties> GIST =
    GistManager.getInstance().newVirtualFileGist("GO_FILE_PROPERTIES", VERSION,
                                                 new DataExternalizer<GoFileProperties>() {
                                                   @Override
                                                   public void save(@NotNull DataOutput out, GoFileProperties value)
                                                     throws IOException {
                                                     // Nulls are written as empty strings and turned back
                                                     // into null by nullize in read, so an empty string
                                                     // also reads back as null. The write order here must
                                                     // match the read order.
                                                     IOUtil.writeUTF(out, StringUtil.notNullize(value.packageName));
                                                     IOUtil.writeUTF(out, StringUtil.notNullize(value.buildFlags));
                                                     out.writeBoolean(value.hasCImport);
                                                     out.writeBoolean(value.isGenerated);
                                                   }

                                                   @Override
                                                   public GoFileProperties read(@NotNull DataInput in) throws IOException {
                                                     // Reads the four fields in the order save wrote
                                                     // them; Java evaluates the constructor arguments
                                                     // left to right, which keeps that order.
                                                     return new GoFileProperties(StringUtil.nullize(IOUtil.readUTF(in)), StringUtil.nullize(IOUtil.readUTF(
                                                       in)), in.readBoolean(), in.readBoolean());
                                                   }
                                                 },
                                                 (project, file) -> {
                                                   GoFilePropertiesParser propertiesParser = new GoFilePropertiesParser();
                                                   // In-memory files are parsed whole from their
                                                   // content rather than through the stream.
                                                   if (file instanceof LightVirtualFile) {
                                                     return propertiesParser.parse(((LightVirtualFile)file).getContent());
                                                   }
                                                   try (
                                                     InputStream stream = file.getInputStream();
                                                   ) {
                                                     // Reading stops as soon as the parser reports a cgo
                                                     // import or a later top-level token, so the rest of
                                                     // the file is not read.
                                                     while (!propertiesParser.isFinished() &&
                                                            stream.available() > 0) {
                                                       ByteArrayOutputStream buffer = new ByteArrayOutputStream();

                                                       FileUtil.copy(stream, READ_FILE_LIMIT, buffer);
                                                       // The prefix is the text from the parser's last safe
                                                       // point, so a token cut at the chunk boundary is
                                                       // lexed again whole together with the new bytes.
                                                       propertiesParser.partialParse(
                                                         propertiesParser.getPrefixForNextIteration() + buffer
                                                           .toString(StandardCharsets.UTF_8));
                                                     }
                                                   }
                                                   catch (Throwable ignore) {
                                                     // Any failure, including an IOException, discards
                                                     // the partial state and yields empty properties.
                                                     return EMPTY_PROPERTIES;
                                                   }
                                                   return propertiesParser.getFileProperties();
                                                 });
}
