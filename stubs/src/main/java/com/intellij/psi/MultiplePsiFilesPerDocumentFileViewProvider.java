// Stand-in for the host platform: only what the parts call.
package com.intellij.psi;

import com.intellij.lang.Language;
import com.intellij.lang.LanguageParserDefinitions;
import com.intellij.lang.ParserDefinition;
import com.intellij.openapi.vfs.VirtualFile;

import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/** A file view with one file per language, each made by the language's registered parser definition. */
public class MultiplePsiFilesPerDocumentFileViewProvider implements FileViewProvider {
  private final PsiManager myManager;
  private final VirtualFile myVirtualFile;
  private final boolean myPhysical;
  private final Map<Language, PsiFile> myRoots = new ConcurrentHashMap<>();

  public MultiplePsiFilesPerDocumentFileViewProvider(PsiManager manager, VirtualFile virtualFile, boolean eventSystemEnabled) {
    myManager = manager;
    myVirtualFile = virtualFile;
    myPhysical = eventSystemEnabled;
  }

  @Override
  public PsiManager getManager() {
    return myManager;
  }

  @Override
  public VirtualFile getVirtualFile() {
    return myVirtualFile;
  }

  public boolean isPhysical() {
    return myPhysical;
  }

  public CharSequence getContents() {
    return myVirtualFile != null ? com.intellij.openapi.fileEditor.impl.LoadTextUtil.loadText(myVirtualFile) : "";
  }

  /** The language the file was made in (a file in memory), else its file type's, as the registered substitutors give it for the file. */
  @Override
  public Language getBaseLanguage() {
    if (myVirtualFile instanceof com.intellij.testFramework.LightVirtualFile light && light.getLanguage() != null) return light.getLanguage();
    com.intellij.openapi.fileTypes.FileType type = myVirtualFile == null ? null : myVirtualFile.getFileType();
    Language language = type instanceof com.intellij.openapi.fileTypes.LanguageFileType languageType ? languageType.getLanguage() : null;
    return language == null ? null
      : LanguageSubstitutors.getInstance().substituteLanguage(language, myVirtualFile, myManager == null ? null : myManager.getProject());
  }

  /**
   * In this stub the set holds only the base language, so getPsi gives null for any other; the
   * platform's class is abstract here and leaves the set of languages to each subclass.
   */
  @Override
  public Set<Language> getLanguages() {
    Set<Language> languages = new LinkedHashSet<>();
    languages.add(getBaseLanguage());
    return languages;
  }

  public boolean hasLanguage(Language language) {
    return getLanguages().contains(language);
  }

  public boolean supportsIncrementalReparse(Language rootLanguage) {
    return true;
  }

  @Override
  public PsiFile getPsi(Language target) {
    return getPsiInner(target);
  }

  protected PsiFile getPsiInner(Language target) {
    if (!getLanguages().contains(target)) return null;
    PsiFile file = myRoots.get(target);
    if (file == null) {
      file = createFile(target);
      if (file != null) myRoots.put(target, file);
    }
    return file;
  }

  /** Forgets the file of the language, so that it is made anew. */
  protected void removeFile(Language language) {
    myRoots.remove(language);
  }

  protected PsiFile createFile(Language lang) {
    ParserDefinition definition = LanguageParserDefinitions.INSTANCE.forLanguage(lang);
    return definition != null ? definition.createFile(this) : null;
  }

  protected MultiplePsiFilesPerDocumentFileViewProvider cloneInner(VirtualFile fileCopy) {
    return new MultiplePsiFilesPerDocumentFileViewProvider(myManager, fileCopy, false);
  }

  public void beforeContentsSynchronized() {
    myRoots.clear();
  }

  public void contentsSynchronized() {
  }
}
