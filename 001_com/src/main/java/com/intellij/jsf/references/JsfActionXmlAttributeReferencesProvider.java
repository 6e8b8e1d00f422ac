/*
 * Supplies references for the value of an "action" XML attribute in JSF markup. Values starting
 * with "/" go through the path reference manager with two providers: one builds soft file
 * references whose last segment resolves with ".xhtml" appended, and the other covers the query
 * string after "?". Other non-blank values get an action-value reference, plus the same
 * query-string reference when a "?" is present, offering "faces-redirect=true" and
 * "faces-redirect=false" as completions. The file references strip extensions on rename and in
 * completion, so the attribute keeps extensionless page paths.
 */
package com.intellij.jsf.references;

import com.intellij.codeInsight.lookup.LookupElementBuilder;
import com.intellij.ide.highlighter.JspxFileType;
import com.intellij.javaee.web.WebUtil;
import com.intellij.openapi.paths.PathReference;
import com.intellij.openapi.paths.PathReferenceManager;
import com.intellij.openapi.paths.PathReferenceProvider;
import com.intellij.openapi.util.Condition;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.io.FileUtilRt;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.ElementManipulator;
import com.intellij.psi.ElementManipulators;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileSystemItem;
import com.intellij.psi.PsiReference;
import com.intellij.psi.PsiReferenceBase;
import com.intellij.psi.ResolveResult;
import com.intellij.psi.impl.source.resolve.reference.impl.providers.FileReference;
import com.intellij.psi.impl.source.resolve.reference.impl.providers.FileReferenceSet;
import com.intellij.psi.jsp.WebDirectoryElement;
import com.intellij.psi.xml.XmlAttributeValue;
import com.intellij.util.IncorrectOperationException;
import com.intellij.util.ProcessingContext;

import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JsfActionXmlAttributeReferencesProvider extends JsfXmlAttributeReferencesProvider {
  @NonNls private static final String JSF_ACTION_ATTR_NAME = "action";

  /**
   * Completion variants for the query-string reference; the same static array is returned on every
   * call.
   */
  private static final String[] myParamVariants = {"faces-redirect=true", "faces-redirect=false"};

  @Override
  public String[] getAttributeNames() {
    return new String[]{JSF_ACTION_ATTR_NAME};
  }


  @Override
  protected PsiReference[] createReferences(@NotNull XmlAttributeValue element, ProcessingContext context) {
    String value = element.getValue();
    // Blank or whitespace-only values get no references, so neither branch below runs for them.
    if (StringUtil.isEmptyOrSpaces(value)) return PsiReference.EMPTY_ARRAY;
    if (value.trim().startsWith("/")) {
      // custom path
      return PathReferenceManager.getInstance().createCustomReferences(element, true, new CustomReferneceProvider(), new RedirectParamPathReferenceProvider());
    }

    final PsiReference simpleAttributeValueReference = new ActionAttributeValueReference(element);
    // Null unless the value holds a "?", which decides between the one- and two-element results
    // below.
    PsiReference redirectParamPathReference = createRedirectParamPathReference(element);
    if (redirectParamPathReference != null) {
      return new PsiReference[]{simpleAttributeValueReference, redirectParamPathReference};
    }
    return new PsiReference[]{simpleAttributeValueReference};
  }

  @Nullable
  private static String getValue(PsiElement psiElement) {
    ElementManipulator<PsiElement> manipulator = ElementManipulators.getManipulator(psiElement);
    if (manipulator != null) {
      return manipulator.getRangeInElement(psiElement).substring(psiElement.getText());
    }
    return null;
  }

  @Nullable
  public static PsiReference createRedirectParamPathReference(@NotNull PsiElement psiElement) {
    String value = getValue(psiElement);
    if (value != null && value.contains("?")) {
      final String paramValue = value.substring(value.indexOf("?"));
      // The start comes from the full element text and the length from the unquoted value: for the
      // text "a?x=1" in quotes, paramValue is "?x=1" (length 4), "?" sits at 2 in the text, so the
      // range is from 3 with length 3, covering x=1. It resolves to the element itself, so it is
      // never reported as unresolved.
      return new PsiReferenceBase<PsiElement>(psiElement, TextRange.from(psiElement.getText().indexOf("?") + 1, paramValue.length() - 1), false) {
        @Override
        public PsiElement resolve() {
          return psiElement;
        }

        @NotNull
        @Override
        public Object[] getVariants() {
          return myParamVariants;
        }
      };
    }
    return null;
  }

  private static class RedirectParamPathReferenceProvider implements PathReferenceProvider {
    @Override
    public boolean createReferences(@NotNull PsiElement psiElement, @NotNull List<PsiReference> references, boolean soft) {
      // Reuses the same query-string reference for the "/" branch, so both branches complete the
      // redirect parameter alike.
      PsiReference pathReference = createRedirectParamPathReference(psiElement);
      if (pathReference != null) {
        references.add(pathReference);
      }
      return false;
    }

    @Override
    public PathReference getPathReference(@NotNull String path, @NotNull PsiElement element) {
      return null;
    }
  }

  private static class CustomReferneceProvider implements PathReferenceProvider {
    @Override
    public boolean createReferences(@NotNull PsiElement psiElement, @NotNull List<PsiReference> references, boolean soft) {
      ElementManipulator<PsiElement> manipulator = ElementManipulators.getManipulator(psiElement);

      // The offset makes every file reference's range relative to the whole element text,
      // including any quote before the value.
      final TextRange range = manipulator.getRangeInElement(psiElement);
      final int offset = range.getStartOffset();
      final String text = range.substring(psiElement.getText());
      final FileReferenceSet set = new FileReferenceSet(WebUtil.trimURL(text), psiElement, offset, null, true, true) {
        // Soft references keep missing pages from being flagged as errors.
        protected boolean isSoft() {
          return true;
        }

        public FileReference createFileReference(final TextRange range, final int index, final String text) {
          return new ActionAttrFileReference(range, index, text, this);
        }

        protected Condition<PsiFileSystemItem> getReferenceCompletionFilter() {
          // Completion lists web directories and files whose type is JspxFileType; every other
          // file-system item is hidden.
          return element -> {
            if (element instanceof WebDirectoryElement) {
              return true;
            }
            if (element instanceof PsiFile) {
              PsiFile file = (PsiFile)element;
              return file.getFileType() instanceof JspxFileType;
            }
            return false;
          };
        }
      };
      // All segment references are added to the shared list, one per path segment.
      Collections.addAll(references, set.getAllReferences());
      return false;
    }

    @Nullable
    @Override
    public PathReference getPathReference(@NotNull String path, @NotNull PsiElement element) {
      return null;
    }
    public static class ActionAttrFileReference extends FileReference {
      public ActionAttrFileReference(TextRange range, int index, String text, FileReferenceSet set) {
        super(set, range, index, text);
      }

      @Override
      public void innerResolveInContext(@NotNull String text, @NotNull PsiFileSystemItem context, Collection<ResolveResult> result, boolean caseSensitive) {
        // Only the last segment gets ".xhtml" appended: for "/pages/home", "pages" resolves as
        // written and "home" resolves as "home.xhtml".
        super.innerResolveInContext(isLast() ? text + ".xhtml" : text, context, result, caseSensitive);
      }

      @Override
      protected Object createLookupItem(PsiElement candidate) {
        if (candidate instanceof PsiFile) {
          PsiFile file = (PsiFile) candidate;
          // The lookup inserts the bare name, matching the extensionless form the resolver
          // expects, and shows the full file name as type text; "home.xhtml" inserts "home".
          String nameWithoutExtension = FileUtilRt.getNameWithoutExtension(file.getName());
          return LookupElementBuilder.create(nameWithoutExtension)
            .withIcon(file.getIcon(0))
            .withTypeText(file.getName());
        }
        // Directories and other non-file candidates keep the default lookup item.
        return super.createLookupItem(candidate);
      }

      @Override
      public PsiElement handleElementRename(@NotNull String newElementName) throws IncorrectOperationException {
        // Everything from the last "." is dropped, so "index.xhtml" becomes "index" and
        // "a.b.xhtml" becomes "a.b". The attribute keeps its extensionless form.
        if (newElementName.contains(".")){
          newElementName = newElementName.substring(0, newElementName.lastIndexOf("."));
        }
        return super.handleElementRename(newElementName);
      }
      @Override
      protected PsiElement rename(String newName) throws IncorrectOperationException {
        // Applies the same last-dot stripping as handleElementRename for renames that reach this
        // method directly.
        if (newName.contains(".")) {
          newName = newName.substring(0, newName.lastIndexOf("."));
        }
        return super.rename(newName);
      }
    }
  }
}
