/*
 * Answers JSP include questions for a file: which files include it, which files it includes, at
 * what text offsets, and how to walk the whole include graph. Each query builds a JspFileProcessor
 * callback and hands it to processIncludingFiles or processIncludedFiles. A callback returning
 * false asks the walk to stop, and true lets it continue. The static helper
 * findIncludedFilesWithOffsets collects raw include data, such as preludes, codas, include
 * directives and JSTL import tags, into JspIncludeInfo records. getFirstIncludeElementForFile then
 * reads those records.
 */
package com.intellij.psi.impl.source.jsp;

import com.intellij.javaee.web.WebUtil;
import com.intellij.openapi.paths.PathReference;
import com.intellij.openapi.project.DumbService;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.jsp.BaseJspFile;
import com.intellij.psi.jsp.JspDirectiveKind;
import com.intellij.psi.jsp.JspUtil;
import com.intellij.psi.jsp.JstlUtil;
import com.intellij.psi.xml.XmlTag;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class JspFileIndexEx extends JspFileIndex {
  protected final PsiManager myPsiManager;
  private final DumbService myDumbService;

  public JspFileIndexEx(PsiManager psiManager, DumbService dumbService) {
    myPsiManager = psiManager;
    myDumbService = dumbService;
  }

  /**
   * Preludes get offset 0 and codas get the file's text length, so they sort before and after all
   * body content. Directives and import tags are added only while valid, and only when they
   * resolve to a file or at least yield a path.
   */
  protected static List<JspIncludeInfo> findIncludedFilesWithOffsets(@NotNull BaseJspFile jspFile) {
    ArrayList<JspIncludeInfo> result = new ArrayList<>();
    for (PathReference pathReference : WebUtil.getPreludes(jspFile)) {
      result.add(JspIncludeInfo.createFromWebPath(pathReference, 0));
    }
    for (PathReference pathReference : WebUtil.getCodas(jspFile)) {
      result.add(JspIncludeInfo.createFromWebPath(pathReference, jspFile.getTextLength()));
    }
    // Collect all JSP include directives
    final List<XmlTag> includeDirectives = Arrays.asList(jspFile.getDirectiveTags(JspDirectiveKind.INCLUDE, false));
    for (XmlTag includeDirective : includeDirectives) {
      if (includeDirective.isValid()) {
        final JspIncludeInfo info = JspIncludeInfo.createFromIncludeDirective(includeDirective);
        if (info != null) {
          result.add(info);
        }
      }
    }

    for (XmlTag tag : JstlUtil.getImportTags(jspFile)) { // Collect all JSTL 'import' tags
      if (tag.isValid()) {
        final JspIncludeInfo info = JspIncludeInfo.createFromImportTag(tag);
        if (info != null) {
          result.add(info);
        }
      }
    }

    return result;
  }

  @Override
  public BaseJspFile[] getIncludingFiles(@NotNull final PsiFile file, final Set<? extends BaseJspFile> recursionProtection) {
    // While indexes are unavailable (dumb mode), no including files are reported and an empty
    // array is returned.
    if (myDumbService.isDumb()) return BaseJspFile.EMPTY_ARRAY;

    final JspFileCollector collector = new JspFileCollector();
    processIncludingFiles(file, collector);
    return collector.getResult();
  }

  @Override
  public BaseJspFile[] getIncludingFiles(@NotNull PsiFile file) {
    return getIncludingFiles(file, new HashSet<>());
  }

  @Nullable
  @Override
  public BaseJspFile getFirstIncludingFile(@NotNull PsiFile file) {
    if (myDumbService.isDumb()) return null;
    // A one-element array lets the anonymous processor store its result. Returning false after the
    // first file asks the walk to stop there.
    final BaseJspFile[] includingFile = new BaseJspFile[] {null};
    processIncludingFiles(file, new JspFileProcessor() {
      @Override
      public boolean process(@NotNull BaseJspFile file, int offset, boolean isInclude) {
        includingFile[0] = file;
        return false;
      }
    });
    return includingFile[0];
  }

  @Override
  public Pair<BaseJspFile, Integer>[] getIncludingFilesWithIncludeDirectiveOffsets(@NotNull final BaseJspFile file) {
    final List<Pair<BaseJspFile, Integer>> result = new ArrayList<>();
    processIncludingFiles(file, new JspFileProcessor() {
      @Override
      public boolean process(@NotNull BaseJspFile includingFile, int includeDirectiveOffset, boolean isInclude) {
        result.add(Pair.create(includingFile, includeDirectiveOffset));
        return true;
      }
    });
    return result.toArray(new Pair[0]);
  }

  @Override
  public int getFirstIncludeElementForFile(final BaseJspFile file, final BaseJspFile fileInInclude) {
    int ret = Integer.MAX_VALUE;
    final List<JspIncludeInfo> includedFiles = findIncludedFilesWithOffsets(file);
    for (JspIncludeInfo include : includedFiles) {
      final PsiFile includedFile = include.getFile();
      if (includedFile != null && fileInInclude.equals(includedFile)) {
        final int off = include.getOffset();
        if (ret > off) ret = off;
      }
    }
    return ret == Integer.MAX_VALUE ? -1 : ret;
  }

  @Override
  public BaseJspFile[] getIncludedFiles(@NotNull final BaseJspFile file) {
    final JspFileCollector processor = new JspFileCollector();
    processIncludedFiles(file, processor);
    return processor.getResult();
  }

  @Override
  public boolean isIncluded(@NotNull VirtualFile file) {
    final PsiFile psiFile = myPsiManager.findFile(file);
    final Ref<Boolean> result = Ref.create(false);

    // The processor records a hit on the first including file and returns false, so the walk can
    // end early.
    final JspFileProcessor processor = new JspFileProcessor() {
      @Override
      public boolean process(@NotNull BaseJspFile file, int includeDirectiveOffset, boolean isInclude) {
        result.set(true);
        return false;
      }
    };

    processIncludingFiles(psiFile, processor);
    return result.get();
  }

  @Override
  public boolean isIncludingAnything(@NotNull VirtualFile file) {
    final PsiFile psiFile = myPsiManager.findFile(file);

    // The processor rejects the first included file it is given. A false result from
    // processIncludedFiles is therefore read as "something is included". Non-JSP files always
    // yield false.
    final JspFileProcessor processor = new JspFileProcessor() {
      @Override
      public boolean process(@NotNull BaseJspFile file, int includeDirectiveOffset, boolean isInclude) {
        return false;
      }
    };

    return psiFile instanceof BaseJspFile && !processIncludedFiles((BaseJspFile)psiFile, processor);
  }

  /**
   * Holds either a resolved target file or, when resolution failed, only the last path segment of
   * the written path. It also holds the offset where the include appears in the including file.
   */
  protected static class JspIncludeInfo {
    @Nullable private PsiFile myFile;
    private final int myOffset;
    @Nullable private String myFileName;

    private JspIncludeInfo(@Nullable PsiFile file, int offset) {
      myFile = file;
      myOffset = offset;
    }

    @SuppressWarnings({"WeakerAccess"})
    public JspIncludeInfo(@NotNull String filePath, int offset) {
      // Takes the segment after the last slash or backslash. For example, "WEB-INF/jspf/head.jspf"
      // and "a\b.jsp" give "head.jspf" and "b.jsp". A path with no separator gives index -1, so
      // the whole string is kept.
      final int index = Math.max(filePath.lastIndexOf('\\'), filePath.lastIndexOf('/'));
      myFileName = filePath.substring(index + 1);
      myOffset = offset;
    }

    @Nullable
    public PsiFile getFile() {
      return myFile;
    }

    public int getOffset() {
      return myOffset;
    }

    @Nullable
    public String getFileName() {
      return myFileName;
    }

    @NotNull
    private static JspIncludeInfo createFromWebPath(PathReference href, int offset) {
      final PsiElement target = href.resolve();
      if (target instanceof PsiFile) {
        return new JspIncludeInfo((PsiFile)target, offset);
      }
      else {
        return new JspIncludeInfo(href.getTrimmedPath(), offset);
      }
    }

    @Nullable
    private static JspIncludeInfo createFromIncludeDirective(XmlTag includeDirective) {
      final PsiFile includedFile = JspUtil.resolveFileInclude(includeDirective);
      final int offset = includeDirective.getTextRange().getStartOffset();
      if (includedFile != null) {
        return new JspIncludeInfo(includedFile, offset);
      }
      else {
        final String fileName = JspUtil.getIncludedFilePath(includeDirective);
        if (fileName != null) {
          return new JspIncludeInfo(fileName, offset);
        }
      }
      return null;
    }

    @Nullable
    private static JspIncludeInfo createFromImportTag(XmlTag importTag) {
      final PsiFile importedFile = JstlUtil.resolveImportTag(importTag);
      final int offset = importTag.getTextRange().getStartOffset();
      if (importedFile != null) {
        return new JspIncludeInfo(importedFile, offset);
      }
      else {
        final String fileName = JstlUtil.getImportFilePath(importTag);
        if (fileName != null) {
          return new JspIncludeInfo(fileName, offset);
        }
      }
      return null;
    }
  }

  @Override
  public void traverseIncludesGraph(final BaseJspFile jspFile, final JspFileProcessor processor, final boolean includesOnly) {
    final Set<BaseJspFile> visited = new HashSet<>();
    visited.add(jspFile);
    final JspFileProcessor recursiveProcessor = new JspFileProcessor() {
      @Override
      public boolean process(@NotNull BaseJspFile jspFile, int includeDirectiveOffset, boolean isInclude) {
        if (!visited.add(jspFile)) return true; // avoid infinite recursion in preprocessor includes graph
        processor.process(jspFile, includeDirectiveOffset, isInclude);
        // Once a file is reached through an include, the walk from it goes only downward,
        // following included files and skipping its includers.
        doTraverse(jspFile, this, includesOnly || isInclude);
        return true;
      }
    };
    doTraverse(jspFile, recursiveProcessor, includesOnly);
  }

  private void doTraverse(BaseJspFile jspFile, JspFileProcessor processor, boolean includesOnly) {
    processIncludedFiles(jspFile, processor);
    if (!includesOnly) {
      processIncludingFiles(jspFile, new JspFileProcessor() {
        // This counter is kept per doTraverse call. It returns true for counts 0 through 4 and
        // false on the sixth file. At most six including files per step are therefore passed on,
        // if the walk honours the stop.
        int counter;
        @Override
        public boolean process(@NotNull BaseJspFile jspFile, int includeDirectiveOffset, boolean isInclude) {
          processor.process(jspFile, includeDirectiveOffset, isInclude);
          return counter++ < 5;
        }
      });
    }
  }

  /**
   * Accumulates every file it is given and never asks to stop, so callers get the full list in
   * visiting order.
   */
  private static class JspFileCollector implements JspFileProcessor {
    final List<BaseJspFile> files = new ArrayList<>();

    @Override
    public boolean process(@NotNull BaseJspFile jspFile, int offset, boolean isInclude) {
      files.add(jspFile);
      return true;
    }

    BaseJspFile[] getResult() {
      return files.toArray(BaseJspFile.EMPTY_ARRAY);
    }
  }
}
