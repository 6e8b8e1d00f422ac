/*
 * Builds quick fixes for undeclared tags and attributes whose namespace maps to a tag directory in
 * a JSP file. createTagFileReferenceQuickFix offers a new .tag or .tagx file in the first tag-file
 * directory, holding one attribute directive per attribute used on the tag.
 * createTagFileAttributeReferenceQuickFix returns an intention that adds an attribute directive to
 * the tag file that already declares the tag. Both rely on getTagDirDescriptorFile finding a
 * non-physical TLD descriptor and return null once any step fails.
 */
package com.intellij.codeInsight.daemon.quickFix;

import com.intellij.codeInsight.FileModificationService;
import com.intellij.codeInsight.intention.IntentionAction;
import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.jsp.JspBundle;
import com.intellij.jsp.impl.TldDescriptor;
import com.intellij.jsp.impl.TldTagFileDescriptor;
import com.intellij.lang.Language;
import com.intellij.lang.StdLanguages;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.JspPsiUtil;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiFile;
import com.intellij.psi.impl.source.jsp.TagdirSupport;
import com.intellij.psi.jsp.JspDirectiveKind;
import com.intellij.psi.jsp.JspFile;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.psi.xml.XmlAttribute;
import com.intellij.psi.xml.XmlDocument;
import com.intellij.psi.xml.XmlFile;
import com.intellij.psi.xml.XmlTag;
import com.intellij.util.IncorrectOperationException;
import com.intellij.xml.XmlElementDescriptor;
import com.intellij.xml.XmlNSDescriptor;
import com.intellij.xml.util.XmlUtil;

import java.util.List;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class TagFileQuickFixProvider {
  @NonNls private static final String TAGX_EXTENSION = ".tagx";
  @NonNls private static final String TAG_EXTENSION = ".tag";

  private TagFileQuickFixProvider() {}

  @Nullable
  private static XmlFile getTagDirDescriptorFile(final @NotNull XmlTag tag, final @NotNull PsiFile file) {
    if (JspPsiUtil.isInJspFile(file)) {
      final XmlNSDescriptor tagNsDescriptor = tag.getNSDescriptor(tag.getNamespace(), true);

      if (tagNsDescriptor instanceof TldDescriptor) {
        XmlFile descriptorFile = tagNsDescriptor.getDescriptorFile();
        return (descriptorFile != null && !descriptorFile.isPhysical()) ? descriptorFile:null;
      }
    }
    return null;
  }

  @Nullable
  public static LocalQuickFix createTagFileReferenceQuickFix(final @NotNull XmlTag element) {
    PsiFile psiFile = element.getContainingFile();
    if (psiFile == null) return null;
    final XmlFile descriptorFile = getTagDirDescriptorFile(element, psiFile);
    if (descriptorFile == null) return null;

    final List<VirtualFile> files = TagdirSupport.getTagFiles(descriptorFile);
    if (files == null || files.isEmpty()) return null;

    // Only the first tag file's directory is used, and it must be writable.
    PsiDirectory directory = element.getManager().findDirectory(files.get(0));
    if (directory==null || !directory.isWritable()) return null;

    // The namespace prefix is dropped, so a tag "my:box" in JSP syntax gives the file name
    // "box.tag".
    final String name = XmlUtil.findLocalNameByQualifiedName(element.getName());
    final Language language = psiFile.getViewProvider().getBaseLanguage();
    final boolean isJSPSyntax = language == StdLanguages.JSP;
    // JSP syntax needs no root, while XML syntax wraps the directives in a jsp:root element closed
    // after the loop.
    String fileText = (isJSPSyntax) ? "" : "<jsp:root xmlns:jsp=\"http://java.sun.com/JSP/Page\" version=\"2.0\">\n";

    for (XmlAttribute attr : element.getAttributes()) {
      fileText += createAttributeString(isJSPSyntax, attr);
    }

    if (!isJSPSyntax) fileText += "</jsp:root>";

    final String fileName = name + (isJSPSyntax ? TAG_EXTENSION : TAGX_EXTENSION);

    try {
      // If the file cannot be created there, for example because one with that name already
      // exists, no fix is offered.
      directory.checkCreateFile(fileName);

    } catch (IncorrectOperationException e) {
      return null;
    }

    return new CreateFileFix (false, fileName, directory, fileText, "create.tagfile.text");
  }

  @NonNls
  private static String createAttributeString(final boolean isJSPSyntax, final XmlAttribute attr) {
    // For an attribute "size" this yields <%@ attribute name="size" %> or <jsp:directive.attribute
    // name="size" />, each followed by a newline.
    return ((isJSPSyntax) ?
            "<%@ attribute name=\"" + attr.getName() + "\" %>" :
            "<jsp:directive.attribute name=\"" + attr.getName() + "\" />") + "\n";
  }

  @Nullable
  public static IntentionAction createTagFileAttributeReferenceQuickFix(final XmlAttribute attribute) {
    // The search starts at the attribute itself, which is not a tag, so it returns the enclosing
    // tag.
    final XmlTag element = PsiTreeUtil.getParentOfType(attribute, XmlTag.class, false);
    if (element == null) return null;
    final XmlElementDescriptor descriptor = element.getDescriptor();
    final PsiFile file = element.getContainingFile();
    if (file==null) return null;
    final XmlFile descriptorFile = getTagDirDescriptorFile(element, file);

    // The descriptor found here is kept and cast in invoke, so the intention is offered only for
    // tags declared by a tag file.
    if (descriptor instanceof TldTagFileDescriptor && descriptorFile != null) {
      return new IntentionAction() {
        @NotNull
        public String getText() {
          return JspBundle.message("create.tagfile.attribute.text",attribute.getName());
        }

        @NotNull
        public String getFamilyName() {
          return JspBundle.message("create.tagfile.attribute.family");
        }

        public boolean isAvailable(@NotNull Project project, Editor editor, PsiFile file) {
          // A fresh descriptor is fetched because the tree may have changed; the action stays
          // available only while the tag is valid and the attribute is still undeclared.
          final XmlElementDescriptor descr = (element.isValid()) ? element.getDescriptor():null;

          return descr != null && descr.getAttributeDescriptor(attribute) == null;
        }

        public void invoke(@NotNull Project project, Editor editor, PsiFile file) throws IncorrectOperationException {
          // Both the edited file and the file declaring the tag must be writable before anything
          // changes.
          if (!FileModificationService.getInstance().prepareFileForWrite(file)) return;

          final XmlTag attrDecl = ((TldTagFileDescriptor)descriptor).getRealDeclaration();
          final PsiFile attrDeclFile = attrDecl.getContainingFile();
          if (!FileModificationService.getInstance().prepareFileForWrite(attrDeclFile)) return;

          final XmlDocument attrDeclDoc = ((XmlFile)attrDeclFile).getDocument();
          assert attrDeclDoc != null;
          final XmlTag rootTag = attrDeclDoc.getRootTag();
          // The cast assumes the declaring file is a JSP file; the new directive is built for the
          // root tag and appended as its last child.
          XmlTag attrDirective = ((JspFile)attrDeclFile).createDirective(rootTag, JspDirectiveKind.ATTRIBUTE);
          attrDirective.setAttribute("name",attribute.getName());
          assert rootTag != null;
          rootTag.add(attrDirective);
        }

        // Returning true makes invoke run inside a write action, which the tree change requires.
        public boolean startInWriteAction() {
          return true;
        }
      };
    }

    return null;
  }
}
