/*
 * Makes a Thymeleaf template-name element serve as its own reference to a file or directory.
 * Resolution and completion both search a set of context directories. For the first path segment,
 * that set is the module's prefixed context paths plus the directory of the host template. For a
 * later segment, it is only the directory that the segment to its left resolves to, skipping "/"
 * separators and whitespace. Renaming parses the new name into a throwaway expressions file and
 * swaps the resulting element in.
 */
package com.intellij.thymeleaf.lang.psi.impl;

import com.intellij.codeInsight.lookup.LookupElementBuilder;
import com.intellij.ide.highlighter.HtmlFileType;
import com.intellij.lang.ASTNode;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleUtilCore;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Condition;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.io.FileUtilRt;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileFactory;
import com.intellij.psi.PsiFileSystemItem;
import com.intellij.psi.PsiManager;
import com.intellij.psi.PsiReference;
import com.intellij.psi.PsiWhiteSpace;
import com.intellij.psi.jsp.WebDirectoryElement;
import com.intellij.thymeleaf.lang.ThymeleafExpressionsFileType;
import com.intellij.thymeleaf.lang.ThymeleafPsiFile;
import com.intellij.thymeleaf.lang.psi.ThymeleafTemplateNameReference;
import com.intellij.thymeleaf.references.paths.ThymeleafPathPsiReferenceProvider;
import com.intellij.util.ArrayUtil;
import com.intellij.util.IncorrectOperationException;
import com.intellij.util.containers.ContainerUtil;

import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

abstract public class ThymeleafTemplateNameReferenceImpl extends ThymeleafPsiCompositeElementImpl implements ThymeleafTemplateNameReference {

  public ThymeleafTemplateNameReferenceImpl(@NotNull ASTNode astNode) {
    super(astNode);
  }

  @Override
  @NotNull
  public PsiElement getElement() {
    return this;
  }

  @Override
  public PsiReference getReference() {
    return this;
  }

  @Override
  @NotNull
  public TextRange getRangeInElement() {
    TextRange textRange = getTextRange();
    // The range is relative to this element's own start and covers all of its text; an element
    // spanning offsets 10 to 17 gives 0 to 7.
    return new TextRange(0, textRange.getEndOffset() - textRange.getStartOffset());
  }

  @Override
  @NotNull
  public String getCanonicalText() {
    return getText();
  }

  @Override
  public PsiElement handleElementRename(@NotNull String newElementName) throws IncorrectOperationException {
    String name = getText();
    // If the current text has no extension, such as "header", a new name like "footer.html" is cut
    // to "footer" so the suffix-less style is kept. A text like "header.html" keeps the full new
    // name.
    if (name.equals(FileUtilRt.getNameWithoutExtension(name))) {
      newElementName = FileUtilRt.getNameWithoutExtension(newElementName);
    }

    ThymeleafTemplateNameReferenceImpl templateNameReference = createTemplateNameReference(newElementName, getProject());
    if (templateNameReference != null) {
      return replace(templateNameReference);
    }
    // If the new name does not parse into a template-name element, the tree is left unchanged.
    return this;
  }

  @Nullable
  public static ThymeleafTemplateNameReferenceImpl createTemplateNameReference(@NotNull String name, @NotNull Project project) {
    // The cast relies on this file type producing a ThymeleafPsiFile.
    ThymeleafPsiFile file = (ThymeleafPsiFile)PsiFileFactory.getInstance(project).createFileFromText("_dummy.thymes", ThymeleafExpressionsFileType.TEMPLATES_EXPRESSIONS, name);
    // The leaf at offset 1 is taken, and its parent is returned only when it is a template-name
    // element; otherwise the result is null.
    PsiElement deeperElement = file.findElementAt(1);
    if (deeperElement != null) {
      PsiElement classReferenceCandidate = deeperElement.getParent();
      if (classReferenceCandidate instanceof ThymeleafTemplateNameReferenceImpl) {
        return (ThymeleafTemplateNameReferenceImpl)classReferenceCandidate;
      }
    }
    return null;
  }

  @Override
  public PsiElement bindToElement(@NotNull PsiElement element) throws IncorrectOperationException {
    // Only file targets cause a rebind, done as a rename to the file's name. Directories and every
    // other target leave the element as it is.
    if (element instanceof PsiFile) {
      return handleElementRename(((PsiFile)element).getName());
    } else {
      return this;
    }
  }

  @Override
  public boolean isReferenceTo(@NotNull PsiElement element) {
    PsiElement resolve = resolve();
    if (resolve instanceof PsiFile) {
      PsiFile file = (PsiFile)resolve;
      // This also counts as a match when the resolved file's name without its extension equals the
      // target's text, for example a resolve to "layout.html" checked against a target whose text
      // is "layout".
      String fileNameWithoutExtension = FileUtilRt.getNameWithoutExtension(file.getName());
      if (fileNameWithoutExtension.equals(element.getText())) {
        return true;
      }
    }

    return element.equals(resolve);
  }

  @Override
  @NotNull
  public Object[] getVariants() {
    // This is a set, and each HTML file is offered twice: once under its full name and once
    // without its extension.
    Set<LookupElementBuilder> results = new HashSet<LookupElementBuilder>();

    Set<PsiDirectory> contextDirectories = getContextDirectories();
    for (PsiDirectory contextDirectory : contextDirectories) {
      for (PsiDirectory psiDirectory : contextDirectory.getSubdirectories()) {
        results.add(LookupElementBuilder.create(psiDirectory).withIcon(psiDirectory.getIcon(0)));
      }

      for (PsiFile psiFile : contextDirectory.getFiles()) {
        // Only HTML files are proposed, although resolve() accepts a file of any type.
        if (psiFile.getFileType() == HtmlFileType.INSTANCE) {
          LookupElementBuilder element = LookupElementBuilder.create(psiFile).withIcon(psiFile.getIcon(0));
          results.add(element);

          String nameWithoutSuffix = FileUtilRt.getNameWithoutExtension(psiFile.getName());
          LookupElementBuilder noSuffixLookupElement = LookupElementBuilder.create(psiFile, nameWithoutSuffix).withIcon(psiFile.getIcon(0));
          results.add(noSuffixLookupElement);
        }
      }
    }

    return ArrayUtil.toObjectArray(results);
  }

  @Override
  public boolean isSoft() {
    return false;
  }

  @Override
  public PsiElement resolve() {
    String name = getText();
    if (StringUtil.isEmptyOrSpaces(name)) {
      return null;
    }
    // "this" with no segment to its left means the host template file itself. After another
    // segment, "this" falls through to the normal lookup.
    if ("this".equals(name)) {
      PsiFile psiFile = getContainingFile();
      if (getLeftReference(this) == null) {
        return getOriginalContainingFile(psiFile);
      }
    }

    // Directories are searched in insertion order, and within each directory subdirectories come
    // before files. So for the name "a", a directory "a" wins over a file "a.html".
    Set<PsiDirectory> contextDirectories = getContextDirectories();
    for (PsiDirectory psiDirectory : contextDirectories) {
      for (PsiDirectory subDirectory : psiDirectory.getSubdirectories()) {
        if (name.equals(subDirectory.getName())) {
          return subDirectory;
        }
      }

      for (PsiFile psiFile : psiDirectory.getFiles()) {
        final String fileName = psiFile.getName();
        if (name.equals(fileName)) {
          return psiFile;
        }
        // without suffix
        if (name.equals(FileUtilRt.getNameWithoutExtension(fileName))) {
          // When several files share a base name, such as "index.html" and "index.txt", the first
          // one returned by getFiles() wins.
          return psiFile;
        }
      }
    }

    return null;
  }

  @NotNull
  public Set<PsiDirectory> getContextDirectories() {
    // The LinkedHashSet keeps search order and drops a directory that is added twice.
    Set<PsiDirectory> contexts = new LinkedHashSet<PsiDirectory>();

    Module moduleForPsiElement = ModuleUtilCore.findModuleForPsiElement(this);
    // Without a module the set stays empty, so only the "this" case can resolve and no variants
    // are offered.
    if (moduleForPsiElement != null) {

      ThymeleafTemplateNameReference leftReference = getLeftReference(this);
      if (leftReference == null) {
        Collection<PsiFileSystemItem> contextPaths = ThymeleafPathPsiReferenceProvider.getPrefixedContextPaths(moduleForPsiElement);
        for (PsiFileSystemItem fileSystemItem : contextPaths) {

          // A context path can be a plain PSI directory or a web directory element. The latter is
          // mapped through its original virtual file and skipped if that is missing, is not a
          // directory, or has no PSI directory.
          if (fileSystemItem instanceof PsiDirectory) {
            PsiDirectory intellijContext = (PsiDirectory)fileSystemItem;
            contexts.add(intellijContext);
          }

          if (fileSystemItem instanceof WebDirectoryElement) {
            WebDirectoryElement virtualPath = (WebDirectoryElement)fileSystemItem;
            VirtualFile originalVirtualFile = virtualPath.getOriginalVirtualFile();
            if (originalVirtualFile != null && originalVirtualFile.isDirectory()) {
              ContainerUtil.addIfNotNull(contexts, PsiManager.getInstance(moduleForPsiElement.getProject()).findDirectory(originalVirtualFile));
            }
          }

        }

        // The host file's directory is added last, so the module context paths take precedence
        // during lookup.
        ContainerUtil.addIfNotNull(contexts, getCurrentFileContextDirectory(getContainingFile()));
      } else {
        // For a later segment, the set is empty when the left segment resolves to a file or to
        // nothing.
        PsiElement leftReferenceElement = leftReference.resolve();
        if (leftReferenceElement instanceof PsiDirectory) {
          contexts.add((PsiDirectory)leftReferenceElement);
        }
      }
    }

    return contexts;
  }

  @Nullable
  public static ThymeleafTemplateNameReference getLeftReference(@Nullable PsiElement element) {
    if (element == null) {
      return null;
    }

    // Walks back over whitespace and "/" tokens, and the first other sibling decides the result.
    // In "fragments / header", the left reference of "header" is "fragments".
    PsiElement sibling = getPrevSiblingSkipWhiteSpaces(element, true);
    while (sibling != null) {
      if (!"/".equals(sibling.getText())) {
        return (sibling instanceof ThymeleafTemplateNameReference && sibling != element) ? (ThymeleafTemplateNameReference)sibling : null;
      }
      // path separators are skipped
      sibling = getPrevSiblingSkipWhiteSpaces(sibling, true);
    }

    return null;
  }

  @Nullable
  public static PsiElement getPrevSiblingSkipWhiteSpaces(@Nullable PsiElement element, boolean fromBegin) {
    return getPrevSiblingSkipingCondition(element, new Condition<PsiElement>() {
      @Override
      public boolean value(PsiElement e) {
        return e instanceof PsiWhiteSpace;
      }
    }, fromBegin);
  }

  @Nullable
  public static PsiElement getPrevSiblingSkipingCondition(@Nullable PsiElement element, Condition<? super PsiElement> condition, boolean fromBegin) {
    if (element == null) {
      return null;
    }

    // With fromBegin true the walk starts at the previous sibling; with false, the element itself
    // is tested first.
    PsiElement sibling = fromBegin ? element.getPrevSibling() : element;

    while (sibling != null && condition.value(sibling)) {
      sibling = sibling.getPrevSibling();
    }

    return sibling;
  }

  @Nullable
  public static PsiDirectory getCurrentFileContextDirectory(PsiFile psiFile) {
    PsiFile originalContainingFile = getOriginalContainingFile(psiFile);
    return originalContainingFile != null ? originalContainingFile.getContainingDirectory() : null;
  }

  @Nullable
  public static PsiFile getOriginalContainingFile(@Nullable PsiFile containingFile) {
    if (containingFile != null) {
      // The containing file's context element lies in the host document. The host's original file
      // is returned, or null when there is no context.
      PsiElement containingFileContext = containingFile.getContext();
      if (containingFileContext != null) {
        PsiFile originalContainingFile = containingFileContext.getContainingFile();
        if (originalContainingFile != null) {
          return originalContainingFile.getOriginalFile();
        }
      }
    }

    return null;
  }
}
