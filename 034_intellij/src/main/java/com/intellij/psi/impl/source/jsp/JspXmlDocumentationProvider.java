/*
 * Supplies hover documentation, external documentation URLs and lookup-item targets for JSP and
 * tag library markup, and falls back to the inherited XHTML provider when an element is not backed
 * by TLD metadata. generateDoc first handles markup in tag files, then tries the inherited XML
 * documentation unless the element is TLD-backed, and then builds HTML from the declaring tag's
 * name, description and attribute properties. The private helpers pick whether values are read
 * from XML attributes or from sub-tags, and they write into a StringBuilder that the caller
 * creates. getUrlFor maps a tag from a jar library to an HTML page under that library's Javadoc
 * roots. getDocumentationElementForLookupItem resolves completion items to their declaring tags.
 */
package com.intellij.psi.impl.source.jsp;

import com.intellij.jsp.impl.CustomTagSupportUtil.ValueAccessor;
import com.intellij.jsp.impl.FunctionDescriptor;
import com.intellij.jsp.impl.JspElementDescriptor;
import com.intellij.jsp.impl.TldAttributeDescriptor;
import com.intellij.jsp.impl.TldDescriptor;
import com.intellij.jsp.impl.TldTagDescriptor;
import com.intellij.jsp.impl.TldTagFileDescriptor;
import com.intellij.lang.documentation.DocumentationUtil;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.roots.JavadocOrderRootType;
import com.intellij.openapi.roots.ModuleRootManager;
import com.intellij.openapi.roots.OrderEntry;
import com.intellij.openapi.roots.OrderRootType;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.vfs.JarFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.VirtualFileManager;
import com.intellij.psi.PsiBundle;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.impl.source.jsp.el.ELLanguage;
import com.intellij.psi.jsp.BaseJspUtil;
import com.intellij.psi.jsp.JspDirectiveKind;
import com.intellij.psi.jsp.JspFile;
import com.intellij.psi.jsp.el.ELFunctionCallExpression;
import com.intellij.psi.jsp.el.ELVariable;
import com.intellij.psi.meta.PsiMetaData;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.psi.xml.XmlAttribute;
import com.intellij.psi.xml.XmlAttributeValue;
import com.intellij.psi.xml.XmlTag;
import com.intellij.psi.xml.XmlToken;
import com.intellij.xml.XmlAttributeDescriptor;
import com.intellij.xml.XmlElementDescriptor;
import com.intellij.xml.XmlNSDescriptor;
import com.intellij.xml.util.XmlStringUtil;
import com.intellij.xml.util.documentation.XHtmlDocumentationProvider;

import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.Nullable;

public class JspXmlDocumentationProvider extends XHtmlDocumentationProvider {
  /**
   * Keys looked up through a ValueAccessor, so each one is used either as an XML attribute name or
   * as a sub-tag name, depending on the accessor chosen for the declaration.
   */
  @NonNls private static final String REQUIRED_ATT = "required";
  @NonNls private static final String RTEXPRVALUE_ATT = "rtexprvalue";
  @NonNls private static final String TYPE_ATT = "type";
  @NonNls private static final String FRAGMENT_ATT = "fragment";
  @NonNls private static final String NAME_ATT = "name";
  @NonNls private static final String TAG_NAME_ATT = "tag-name";
  @NonNls private static final String DESCRIPTION_ATT = "description";
  @NonNls private static final String INFO_ATT = "info";
  @NonNls private static final String EXAMPLE_ATT = "example";
  @NonNls private static final String DISPLAY_NAME_ATT = "display-name"; 
  @NonNls private static final String TAGLIB_TAG = "taglib";

  public String generateDoc(PsiElement element, PsiElement context){
    // A null context passes this check; a context outside any JSP file ends the lookup with no
    // documentation.
    if (context != null && BaseJspUtil.getJspFile(context) == null) return null;

    if (element instanceof JspFile && context instanceof XmlToken && context.getParent() instanceof XmlTag) {
      // we are hovering over markup of *.tag file
      final XmlElementDescriptor tagFileDescriptor = ((XmlTag)context.getParent()).getDescriptor();

      if (tagFileDescriptor instanceof TldTagFileDescriptor) {
          // The first page directive that has a description attribute supplies the text; if none
          // has one, a fixed message is returned.
          final XmlTag[] tags = ((JspFile)element).getDirectiveTagsInContext(JspDirectiveKind.PAGE);
          for (XmlTag tagDirective : tags) {
            final String description = tagDirective.getAttributeValue(DESCRIPTION_ATT);
            if (description != null) return description;
          }
          return "No description provided for tag file";
      }
    }

    //This condition is true either for tld or jsp, but not xml
    boolean isJsp = false;

    // isJsp becomes true only when the element's metadata or attribute descriptor comes from a
    // TLD; anything else counts as plain XML.
    if (element instanceof XmlTag) {
      final XmlTag xmlTag = (XmlTag) element;
      PsiMetaData metaData = xmlTag.getMetaData();
      isJsp = metaData instanceof TldAttributeDescriptor ||
                                       metaData instanceof TldDescriptor ||
                                       metaData instanceof TldTagDescriptor;
    } else if (element instanceof XmlAttributeValue) {
      isJsp = ((XmlAttribute) element.getParent()).getDescriptor() instanceof TldAttributeDescriptor;
    } else if (element instanceof XmlAttribute) {
      isJsp = ((XmlAttribute) element).getDescriptor() instanceof TldAttributeDescriptor;
    }

    // For non-TLD elements the XHTML text wins if there is any; a null result still falls through
    // to the descriptor-based lookup below.
    if (!isJsp) {
      final String xmlDocumentation = super.generateDoc(element, context);

      if (xmlDocumentation != null) {
        return xmlDocumentation;
      }
    }

    // Passing false lets the context itself count when it is a tag; a null context yields null, so
    // the descriptor block is skipped.
    final XmlTag tag = PsiTreeUtil.getParentOfType(context, XmlTag.class, false);

    if (tag != null) {
      final XmlElementDescriptor descriptor = tag.getDescriptor();

      if (descriptor instanceof JspElementDescriptor) {
        final XmlAttribute attribute = PsiTreeUtil.getParentOfType(context, XmlAttribute.class, false);
        final String descriptionChildTagText;
        XmlTag declaration = null;

        // Outside any attribute, the tag's own declaration is described; otherwise the attribute's
        // declaration is described, together with its required, runtime and type properties.
        if (!isAttributeContext(context) && attribute == null) {
          if (element instanceof XmlTag) {
            declaration = (XmlTag) element;
          } else {
            final PsiElement psiElement = descriptor.getDeclaration();
            if (psiElement instanceof XmlTag) declaration = (XmlTag) psiElement;
          }

          // This overrides the declaration chosen above, even when the element was already an
          // XmlTag.
          if (descriptor instanceof TldTagFileDescriptor) {
            // tag files take the description from their real declaration
            declaration = ((TldTagFileDescriptor)descriptor).getRealDeclaration();
          }

          descriptionChildTagText = getDescriptionTextFromChildTag(declaration);
        } else {
          if (element instanceof XmlTag) {
            declaration = (XmlTag) element;
          } else if (attribute != null) {
            final XmlAttributeDescriptor attrDescriptor = attribute.getDescriptor();
            // The cast assumes that a JSP attribute descriptor is declared by an XmlTag.
            if (attrDescriptor != null) declaration  = (XmlTag) attrDescriptor.getDeclaration();
          }
          descriptionChildTagText = getDescriptionTextFromChildTagForAttribute(declaration);
        }

        if (descriptionChildTagText != null) return descriptionChildTagText;
      }
    }

    // Last resort when the context gave nothing: describe the element tag directly.
    if (element instanceof XmlTag) {
      String descriptionChildTagText = getDescriptionTextFromChildTag((XmlTag) element);

      if (descriptionChildTagText != null) {
        return descriptionChildTagText;
      }
    }

    return null;
  }

  @Nullable
  private static String getDescriptionTextFromChildTagForAttribute(XmlTag xmlTag) {
    if (xmlTag == null) return null;
    StringBuilder buf = new StringBuilder();
    final ValueAccessor valueAccessor = getValueGetter(xmlTag);
    getDescriptionTextFromChildTag(xmlTag, buf, false, valueAccessor);
    buf.append("<br>");

    String required = valueAccessor.getValue(xmlTag, REQUIRED_ATT);
    if (required != null) {
      buf.append(PsiBundle.message("jsp.documentation.message.required",required)).append("<br>");
    }

    String rtexpr = valueAccessor.getValue(xmlTag, RTEXPRVALUE_ATT);
    if (rtexpr != null) {
      buf.append(PsiBundle.message("jsp.documentation.message.can.have.runtime.value",rtexpr)).append("<br>");
    }

    String type = valueAccessor.getValue(xmlTag, TYPE_ATT);
    if (type != null) {
      buf.append(PsiBundle.message("jsp.documentation.message.type",type)).append("<br>");
    }

    String fragment = valueAccessor.getValue(xmlTag, FRAGMENT_ATT);
    if (fragment != null) {
      buf.append(PsiBundle.message("jsp.documentation.message.fragment",fragment)).append("<br>");
    }
    final String result = buf.toString();
    return "<br>".equals(result) ? null:result;
  }

  @Nullable
  private static String getDescriptionTextFromChildTag(XmlTag element) {
    if (element == null) return null;
    StringBuilder buf = new StringBuilder();
    // Declarations named "attribute" get the attribute heading; every other name is treated as a
    // tag or function.
    getDescriptionTextFromChildTag(element, buf, !"attribute".equals(element.getName()), getValueGetter(element));
    if (buf.length() == 0) return null;

    return buf.toString();
  }

  /**
   * Declarations without name or tag-name sub-tags, such as tag-file directives, hold their values
   * as XML attributes and are read with ATTRIBUTE_ACCESSOR. TLD entries like
   * <tag><name>foo</name></tag>, and the taglib root, are read through sub-tags.
   */
  private static ValueAccessor getValueGetter(final XmlTag tag) {
    return tag.findFirstSubTag(NAME_ATT) == null &&
           tag.findFirstSubTag(TAG_NAME_ATT) == null &&
           !tag.getName().equals(TAGLIB_TAG) ?
           ValueAccessor.ATTRIBUTE_ACCESSOR:ValueAccessor.SUB_TAG_ACCESSOR;
  }

  /**
   * Appends to buf, leaving it empty when no description or info value is found. The name is
   * looked up as name, then tag-name, then display-name.
   */
  private static void getDescriptionTextFromChildTag(XmlTag element, StringBuilder buf, boolean tag,
      final ValueAccessor accessor) {
    String name = accessor.getValue(element, NAME_ATT);

    if (name == null) name = accessor.getValue(element, TAG_NAME_ATT);
    if (name == null) name = accessor.getValue(element, DISPLAY_NAME_ATT);

    String type_message_id;

    if (tag) {
      // A function-class value marks a TLD function declaration rather than a custom tag.
      if (accessor.getValue(element, "function-class") != null) {
        type_message_id = "jsp.documentation.message.custom.function.name";
      } else {
        type_message_id = "jsp.documentation.message.custom.tag.name";
      }
    } else {
      type_message_id = "jsp.documentation.message.custom.attribute.name";
    }

    // The heading is written before the description is known; the else branch below removes it
    // again if no description turns up.
    DocumentationUtil.formatEntityName(PsiBundle.message(type_message_id),
                                   name,
                                   buf);

    String description = accessor.getValue(element, DESCRIPTION_ATT);
    // info is the older element holding the same text, used only when description is missing.
    if (description == null) description = accessor.getValue(element, INFO_ATT);

    if (description != null) {
      buf.append(PsiBundle.message("jsp.documentation.message.description",description));

      // The example is shown only together with a description, and it is escaped because it
      // usually contains markup.
      String example = accessor.getValue(element, EXAMPLE_ATT);

      if (example != null) {
        buf.append("<br>").append(PsiBundle.message("jsp.documentation.message.example.of.use",XmlStringUtil
          .escapeString(example)));
      }
    } else {
      // This clears the whole buffer, heading included, so callers can test for emptiness.
      buf.setLength(0);
    }
  }

  /**
   * Returns the inherited URL when there is one; otherwise a JSP tag whose declaring file lies
   * inside a jar is mapped to a Javadoc HTML page.
   */
  public List<String> getUrlFor(PsiElement element, PsiElement originalElement) {
    final List<String> urlFromSuper = super.getUrlFor(element, originalElement);
    if (urlFromSuper != null) return urlFromSuper;

    final XmlTag tag = PsiTreeUtil.getParentOfType(originalElement, XmlTag.class);
    if (tag == null) return null;

    final PsiFile psiFile = element.getContainingFile();
    if (psiFile == null) return null;
    // The check uses the original element's file, since the resolved element usually lives in a
    // TLD or library file.
    if (!BaseJspUtil.isInJspFile(originalElement.getContainingFile())) return null;

    final VirtualFile file = psiFile.getVirtualFile();
    // getVirtualFileForJar gives the local jar file that holds the declaration, or null when the
    // file is not in a jar; its jar root is then compared against the CLASSES roots of library
    // entries.
    VirtualFile fileForJar = file != null ? JarFileSystem.getInstance().getVirtualFileForJar(file):null;
      if (fileForJar != null) {
        fileForJar = JarFileSystem.getInstance().getJarRootForLocalFile(fileForJar);
        // Every module's order entries are scanned, and the first entry whose classes include this
        // jar supplies the Javadoc roots.
        Module[] modules = ModuleManager.getInstance(element.getProject()).getModules();
        for(Module module:modules) {
          OrderEntry[] entries = ModuleRootManager.getInstance(module).getOrderEntries();

          for(OrderEntry orderEntry:entries) {
            VirtualFile[] compilationClasses = orderEntry.getFiles(OrderRootType.CLASSES);
            for(VirtualFile file2: compilationClasses) {
              if (Comparing.equal(file2, fileForJar)) {
                final String[] docUrls = JavadocOrderRootType.getUrls(orderEntry);
                for (String docRootUrl : docUrls) {
                  final String dirName = tag.getNamespacePrefix();
                  final String fileName = tag.getLocalName() + ".html";
                  final VirtualFile htmlFile = VirtualFileManager.getInstance().findFileByUrl(docRootUrl + "/" + dirName + "/" + fileName);
                  if (htmlFile != null) {
                    return Collections.singletonList(htmlFile.getUrl());
                  }
                }
              }
            }
          }
        }
      }

    return null;
  }


  /**
   * Resolves a completion item to the PSI element whose documentation should be shown: the tag
   * object itself, an EL function's declaring tag, a namespace declaration or an attribute
   * declaration.
   */
  public PsiElement getDocumentationElementForLookupItem(final PsiManager psiManager, final Object object, final PsiElement element) {
    final XmlTag action = PsiTreeUtil.getParentOfType(element, XmlTag.class, false);

    if (action != null && (object instanceof XmlTag)) {
      return (XmlTag) object;
    }

    final XmlTag tag = PsiTreeUtil.getParentOfType(element, XmlTag.class, false);

    if (tag != null) {
      // In EL code, only function calls are resolved; any other EL position returns null without
      // consulting the parent provider.
      if (element.getLanguage() == ELLanguage.INSTANCE) {
        final ELFunctionCallExpression funcCall = PsiTreeUtil.getParentOfType(element, ELFunctionCallExpression.class);

        if (funcCall != null) {
          final ELVariable namespace = funcCall.getNamespace();
          // The call's prefix, for example "fn" in fn:length, is mapped through the enclosing
          // tag's namespaces to a TLD descriptor that knows the function named by the item.
          String nsPrefix = namespace.getText();
          String ns = tag.getNamespaceByPrefix(nsPrefix);

          final XmlNSDescriptor nsDescriptor = tag.getNSDescriptor(ns, true);

          if (nsDescriptor instanceof TldDescriptor && object instanceof String) {
            final String localName = (String) object;
            FunctionDescriptor functionDescriptor = ((TldDescriptor) nsDescriptor).getFunctionDescriptor(localName);
            if (functionDescriptor != null) return functionDescriptor.getTag();
          }
        }

        return null;
      } else if (object instanceof XmlTag) {
        return (XmlTag)object;
      }
      else {
        // A string item is first tried as a namespace prefix and then as an attribute name of the
        // enclosing tag.
        final XmlNSDescriptor nsDescriptorByContext = getNSDescriptorByContext(tag, object);
        if (nsDescriptorByContext != null) {
          return nsDescriptorByContext.getDeclaration();
        }

        final XmlElementDescriptor tagDescriptor = tag.getDescriptor();
        if (tagDescriptor != null && (object instanceof String)) {
          final XmlAttributeDescriptor attributeDescriptor = tagDescriptor.getAttributeDescriptor((String)object, tag);
          if(attributeDescriptor != null && (attributeDescriptor.getDeclaration() != null)) {
            return attributeDescriptor.getDeclaration();
          }
        }
      }
    }

    // A null item is answered here without asking the parent provider.
    if (object==null) return null;
    return super.getDocumentationElementForLookupItem(psiManager,object,element);
  }

  @Nullable
  private static XmlNSDescriptor getNSDescriptorByContext(XmlTag jspTag, Object object) {
    if (jspTag != null && object != null) {
      String namespaceByPrefix = jspTag.getNamespaceByPrefix(object.toString());
      return jspTag.getNSDescriptor(namespaceByPrefix, true);
    }

    return null;
  }
}
