// Stand-in for the host platform: only what the parts call.
package com.intellij.psi;

import com.intellij.lang.Language;
import com.intellij.openapi.project.Project;

public class PsiFileFactory {
  private static final PsiFileFactory instance = new com.intellij.psi.impl.PsiFileFactoryImpl();
  private static final java.util.Map<Project, PsiFileFactory> OF_PROJECT = new java.util.WeakHashMap<>();
  /** The project whose files this factory makes; null for the start's project. */
  private Project myProject;

  /** The project's one factory, kept: its files are the project's (their manager is the project's). */
  public static PsiFileFactory getInstance(Project project) {
    if (project == null || project == host.Registry.project()) return instance;
    synchronized (OF_PROJECT) {
      return OF_PROJECT.computeIfAbsent(project, p -> {
        PsiFileFactory factory = new com.intellij.psi.impl.PsiFileFactoryImpl();
        factory.myProject = p;
        return factory;
      });
    }
  }

  /** A file of the text, in memory only, made and parsed by the language's registered parser definition (Java by the host's own, {@link com.intellij.psi.impl.source.PsiJavaFileImpl}); null without one. */
  public PsiFile createFileFromText(String name, Language language, CharSequence text) {
    com.intellij.lang.ParserDefinition definition = com.intellij.lang.LanguageParserDefinitions.INSTANCE.forLanguage(language);
    if (definition == null && language != com.intellij.lang.java.JavaLanguage.INSTANCE) return null;
    PsiFile[] made = new PsiFile[1];
    FileViewProvider provider = new InMemoryViewProvider(name) {
      @Override
      public CharSequence getContents() {
        return text;
      }

      /** The file made, for its language (so that its document is the one the document manager keeps). */
      @Override
      public PsiFile getPsi(Language target) {
        return target == language ? made[0] : null;
      }

      @Override
      public Language getBaseLanguage() {
        return language;
      }

      @Override
      public PsiManager getManager() {
        return PsiManager.getInstance(myProject != null ? myProject : host.Registry.project());
      }
    };
    return made[0] = definition == null ? new com.intellij.psi.impl.source.PsiJavaFileImpl(name, provider) : definition.createFile(provider);
  }

  /** The view of a file made from text in memory: it has no file behind it, only the name it was made with. */
  public abstract static class InMemoryViewProvider implements FileViewProvider {
    private final String myName;

    protected InMemoryViewProvider(String name) {
      myName = name;
    }

    public String getName() {
      return myName;
    }
  }

  /** As {@link #createFileFromText(String, Language, CharSequence)}; the stand-in's files are all in memory, unmarked. */
  public PsiFile createFileFromText(String name, Language language, CharSequence text, boolean eventSystemEnabled, boolean markAsCopy) {
    return createFileFromText(name, language, text);
  }

  public PsiFile createFileFromText(Language language, CharSequence text) {
    return createFileFromText("dummy", language, text);
  }

  public PsiFile createFileFromText(String name, String text) {
    return null;
  }

  /** A file of the text in memory, with its name and text; parsed by its file type's language's parser definition where it has one. */
  public PsiFile createFileFromText(String name, com.intellij.openapi.fileTypes.FileType fileType, CharSequence text) {
    if (fileType instanceof com.intellij.openapi.fileTypes.LanguageFileType languageType && languageType.getLanguage() != null) {
      PsiFile parsed = createFileFromText(name, languageType.getLanguage(), text);
      if (parsed != null) return parsed;
    }
    return new com.intellij.psi.impl.source.PsiFileImpl(null, null, null) {
      @Override
      public String getName() {
        return name;
      }

      @Override
      public String getText() {
        return text.toString();
      }
    };
  }
}
