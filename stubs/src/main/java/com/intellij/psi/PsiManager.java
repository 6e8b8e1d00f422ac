// Stand-in for the host platform: only what the parts call.
package com.intellij.psi;

public interface PsiManager {
  /** The same element, or one that says it is the other (either way round). */
  default boolean areElementsEquivalent(PsiElement element1, PsiElement element2) {
    return element1 == element2 ||
           element1 != null && element2 != null && (element1.equals(element2) || element1.isEquivalentTo(element2) || element2.isEquivalentTo(element1));
  }

  default com.intellij.openapi.project.Project getProject() {
    return null;
  }

  /** The project's one manager, kept: the start's project's, or another project's own. */
  static PsiManager getInstance(com.intellij.openapi.project.Project p0) {
    if (p0 == null || p0 == host.Registry.project()) return Holder.INSTANCE;
    synchronized (Holder.OF_PROJECT) {
      return Holder.OF_PROJECT.computeIfAbsent(p0, p -> new PsiManager() {
        @Override
        public com.intellij.openapi.project.Project getProject() {
          return p;
        }
      });
    }
  }

  /**
   * The file (not a folder) as the parser definition of its file type's language makes it; else as the first registered
   * parser definition of no particular language that takes it makes it.
   */
  default PsiFile findFile(com.intellij.openapi.vfs.VirtualFile file) {
    if (file == null || file.isDirectory()) return null;
    // one file object per file: made again only once the text on disk is neither the one it was made from nor its own current text (edits saved)
    String text;
    try {
      text = com.intellij.openapi.vfs.VfsUtilCore.loadText(file);
    }
    catch (java.io.IOException e) {
      text = null;
    }
    synchronized (Holder.FILES) {
      java.util.Map.Entry<String, PsiFile> known = Holder.FILES.get(java.util.List.of(this, file));
      if (known != null && text != null && (text.equals(known.getKey()) || text.equals(known.getValue().getText()))) {
        Holder.FILES.put(java.util.List.of(this, file), java.util.Map.entry(text, known.getValue()));
        return known.getValue();
      }
    }
    PsiFile psiFile = makeFile(file);
    if (psiFile != null && text != null) {
      synchronized (Holder.FILES) {
        Holder.FILES.put(java.util.List.of(this, file), java.util.Map.entry(text, psiFile));
      }
    }
    return psiFile;
  }

  private PsiFile makeFile(com.intellij.openapi.vfs.VirtualFile file) {
    com.intellij.openapi.fileTypes.FileType type = file.getFileType();
    // the file type's language, as the registered substitutors give it for the file
    com.intellij.lang.Language language = type == null || type.getLanguage() == null ? null
      : LanguageSubstitutors.getInstance().substituteLanguage(type.getLanguage(), file, getProject());
    PsiFile[] made = new PsiFile[1];
    FileViewProvider viewProvider = new FileViewProvider() {
      @Override
      public com.intellij.openapi.vfs.VirtualFile getVirtualFile() {
        return file;
      }

      /** The file made for the view, in its language. */
      @Override
      public PsiFile getPsi(com.intellij.lang.Language target) {
        return target == language ? made[0] : null;
      }

      @Override
      public com.intellij.lang.Language getBaseLanguage() {
        return language;
      }

      @Override
      public PsiManager getManager() {
        return PsiManager.this;
      }
    };
    com.intellij.lang.ParserDefinition ofType = language == null ? null : com.intellij.lang.LanguageParserDefinitions.INSTANCE.forLanguage(language);
    // an HTML page is read with the host's XML definition (the stand-in has no HTML parser of its own)
    if (ofType == null && language == com.intellij.lang.html.HTMLLanguage.INSTANCE) ofType = com.intellij.lang.LanguageParserDefinitions.INSTANCE.forLanguage(com.intellij.lang.xml.XMLLanguage.INSTANCE);
    if (ofType != null) return made[0] = ofType.createFile(viewProvider);
    // Java's files are the host's own, made from their text
    if (language == com.intellij.lang.java.JavaLanguage.INSTANCE) return made[0] = new com.intellij.psi.impl.source.PsiJavaFileImpl(file.getName(), viewProvider);
    for (String point : new String[]{"com.intellij.lang.parserDefinition", com.intellij.lang.ParserDefinition.class.getName()}) {
      for (Object definition : host.Registry.extensions(point)) {
        // A definition whose file element names a language makes only files of that language (found above).
        if (!(definition instanceof com.intellij.lang.ParserDefinition) ||
            ((com.intellij.lang.ParserDefinition)definition).getFileNodeType() != null &&
            ((com.intellij.lang.ParserDefinition)definition).getFileNodeType().getLanguage() != null) {
          continue;
        }
        PsiFile psiFile = ((com.intellij.lang.ParserDefinition)definition).createFile(viewProvider);
        if (psiFile != null) return made[0] = psiFile;
      }
    }
    return null;
  }

  /** The view of the file, as findFile makes it; null where it makes none. */
  default FileViewProvider findViewProvider(com.intellij.openapi.vfs.VirtualFile file) {
    PsiFile psiFile = findFile(file);
    return psiFile == null ? null : psiFile.getViewProvider();
  }

  final class Holder {
    private static final PsiManager INSTANCE = new PsiManager() {
      /** The one project that the stand-in host opens. */
      @Override
      public com.intellij.openapi.project.Project getProject() {
        return host.Registry.project();
      }
    };
    private static final java.util.Map<com.intellij.openapi.project.Project, PsiManager> OF_PROJECT = new java.util.WeakHashMap<>();
    private static final java.util.List<PsiTreeChangeListener> LISTENERS = new java.util.concurrent.CopyOnWriteArrayList<>();
    /** The files each manager made so far, with the text on disk when each was last found. */
    private static final java.util.Map<java.util.List<Object>, java.util.Map.Entry<String, PsiFile>> FILES = new java.util.HashMap<>();
  }

  /** Kept with the manager; the stand-in sends them no events. */
  default void addPsiTreeChangeListener(PsiTreeChangeListener listener, com.intellij.openapi.Disposable parentDisposable) {
    Holder.LISTENERS.add(listener);
  }

  /** The folder's element; null for a file. */
  default PsiDirectory findDirectory(com.intellij.openapi.vfs.VirtualFile file) {
    if (file == null || !file.isDirectory()) return null;
    return new PsiDirectory() {
      @Override
      public com.intellij.openapi.vfs.VirtualFile getVirtualFile() {
        return file;
      }

      @Override
      public PsiManager getManager() {
        return PsiManager.this;
      }

      @Override
      public com.intellij.openapi.project.Project getProject() {
        return PsiManager.this.getProject();
      }
    };
  }

  /** The tracker of changes of the project's code trees, kept per project: the stand-in's count moves only where callers report a change. */
  default com.intellij.psi.util.PsiModificationTracker getModificationTracker() {
    return com.intellij.psi.impl.PsiModificationTrackerImpl.getInstance(getProject());
  }

  default void dropPsiCaches() {
  }

  default boolean isInProject(PsiElement element) {
    return true;
  }

  /** The stand-in keeps no resolve caches. */
  default void dropResolveCaches() {
  }
}
