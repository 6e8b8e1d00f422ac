/*
 * Decides where members moved by an ES6 module refactoring should go, given a target path and a
 * source element. getModuleDestination resolves the path in the source's virtual file system. A
 * path that resolves to a PsiFile becomes a PsiDestination wrapping the module element. A path
 * with no PsiFile becomes a PathDestination, which creates the file only when getOrCreateModule is
 * first called. Both kinds report whether the target is new and which JavaScript dialect it uses.
 */
package com.intellij.lang.ecmascript6.refactoring;

import com.intellij.lang.Language;
import com.intellij.lang.javascript.DialectDetector;
import com.intellij.lang.javascript.JSLanguageDialect;
import com.intellij.lang.javascript.JavaScriptBundle;
import com.intellij.lang.javascript.JavascriptLanguage;
import com.intellij.lang.javascript.psi.util.JSUtils;
import com.intellij.openapi.command.WriteCommandAction;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.fileTypes.FileTypeManager;
import com.intellij.openapi.fileTypes.LanguageFileType;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.NotNullLazyValue;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VfsUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.VirtualFileSystem;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.util.PsiUtilCore;
import com.intellij.psi.xml.XmlFile;
import com.intellij.util.ObjectUtils;

import java.io.IOException;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

interface ES6MoveModuleDestination {

  boolean isNewFile();

  @Nullable
  JSLanguageDialect getLanguage();

  @NotNull
  PsiElement getOrCreateModule();

  /**
   * Returns null only when the path names an XML file whose script tag content is null. Any path
   * without a PsiFile, whether the file is absent or has no PSI, yields a PathDestination.
   */
  static @Nullable ES6MoveModuleDestination getModuleDestination(@NotNull PsiElement source,
                                                                 String path) {
    PsiFile psiFile = getDestinationPsiFile(source, path);
    if (psiFile == null) return new PathDestination(source, path);
    PsiElement psi = getModule(psiFile);
    return psi != null ? new PsiDestination(psi) : null;
  }

  static @Nullable PsiFile getDestinationPsiFile(@NotNull PsiElement context, String path) {
    path = FileUtil.toSystemIndependentName(path);
    VirtualFile file = PsiUtilCore.getVirtualFile(context);
    // Resolves in the source's own file system, so a source outside the local disk looks up paths
    // in the same file system; the local file system is used only when the context has no virtual
    // file.
    VirtualFileSystem fileSystem = file != null ? file.getFileSystem() : LocalFileSystem.getInstance();
    VirtualFile vFile = fileSystem.findFileByPath(path);
    if (vFile == null) return null;
    return context.getManager().findFile(vFile);
  }

  static @Nullable PsiElement getModule(@Nullable PsiFile psiFile) {
    // Other files are the module themselves; for an XML file the module is its script tag content,
    // which can be null.
    return psiFile instanceof XmlFile ? JSUtils.findScriptTagContent(((XmlFile)psiFile)) : psiFile;
  }

  final class PsiDestination implements ES6MoveModuleDestination {
    private final @NotNull PsiElement myElement;

    PsiDestination(@NotNull PsiElement element) {
      myElement = element;
    }

    @Override
    public boolean isNewFile() {
      return false;
    }

    @Override
    public @NotNull PsiElement getOrCreateModule() {
      return myElement;
    }

    @Override
    public @Nullable JSLanguageDialect getLanguage() {
      // The dialect comes from the element itself, so script content embedded in an XML file
      // reports its embedded dialect.
      return DialectDetector.languageDialectOfElement(myElement);
    }
  }

  final class PathDestination implements ES6MoveModuleDestination {
    private final @NotNull NotNullLazyValue<PsiElement> myFile;
    private final @NotNull String myPath;
    private final @Nullable JSLanguageDialect myLanguageDialect;
    private final boolean myNewFile;

    PathDestination(@NotNull PsiElement context, @NotNull String path) {
      Project project = context.getProject();
      VirtualFile file = PsiUtilCore.getVirtualFile(context);
      VirtualFileSystem fileSystem = file != null ? file.getFileSystem() : LocalFileSystem.getInstance();
      // Trimming comes first so surrounding spaces never end up in the file name; separators
      // become '/' for the VFS lookups below.
      myPath = FileUtil.toSystemIndependentName(path.trim());
      String fileName = VfsUtil.extractFileName(myPath);
      assert fileName != null;
      // The type is picked from the name alone, so the dialect is known before the file exists.
      FileType destinationFileType = FileTypeManager.getInstance().getFileTypeByFileName(fileName);
      myLanguageDialect = extractLanguage(project, destinationFileType);
      VirtualFile candidate = fileSystem.findFileByPath(myPath);
      // Set once here; creating the file later in getOrCreateModule does not change it.
      myNewFile = candidate == null;
      // the destination file is created lazily, on first request
      this.myFile = NotNullLazyValue.createValue(() -> {
        try {
          // An existing file is reused; otherwise the missing directories and the file are created
          // inside one named write command.
          VirtualFile compute = candidate != null
                                ? candidate
                                : WriteCommandAction.writeCommandAction(project)
                                  .withName(JavaScriptBundle.message("es6.move.module.members.refactoring.create.file"))
                                  .compute(() -> {
                                    String parentDir = VfsUtil.getParentDir(myPath);
                                    assert parentDir != null;
                                    final VirtualFile directories = VfsUtil.createDirectoryIfMissing(fileSystem, parentDir);
                                    assert directories != null;
                                    return directories.createChildData(this, fileName);
                                  });
          // Throws NullPointerException if no PsiFile can be obtained for the file.
          return Objects.requireNonNull(PsiManager.getInstance(project).findFile(compute));
        }
        catch (IOException e) {
          // The lazy supplier cannot throw checked exceptions, so I/O failures from creating
          // directories or the file are rethrown unchecked.
          throw new RuntimeException(e);
        }
      });
    }

    private static @Nullable JSLanguageDialect extractLanguage(@NotNull Project project, @NotNull FileType destinationFileType) {
      if (destinationFileType instanceof LanguageFileType) {
        Language language = ((LanguageFileType)destinationFileType).getLanguage();
        // The generic JavaScript file type maps to the project's configured JavaScript version
        // instead of the generic language.
        if (language == JavascriptLanguage.INSTANCE) {
          return DialectDetector.getConfiguredJSVersion(null, project);
        }
        // Any other language is kept only if it is a JSLanguageDialect; otherwise the result is
        // null.
        return ObjectUtils.tryCast(language, JSLanguageDialect.class);
      }
      return null;
    }

    @Override
    public boolean isNewFile() {
      return myNewFile;
    }

    @Override
    public JSLanguageDialect getLanguage() {
      return myLanguageDialect;
    }

    @Override
    public @NotNull PsiElement getOrCreateModule() {
      // The first call may create the file; later calls return the same cached element.
      return myFile.getValue();
    }

  }
}
