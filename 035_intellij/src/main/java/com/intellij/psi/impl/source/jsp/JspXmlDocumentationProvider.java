/*
 * Supplies quick documentation, external documentation links and lookup-item documentation targets
 * for JSP files, adding TLD-aware handling on top of the XHTML provider it extends. generateDoc
 * first handles references to tag files, then lets the superclass answer for elements not backed
 * by TLD metadata, and otherwise builds HTML from the values of the matching TLD declaration.
 * getUrlFor maps a tag whose declaration lives inside a jar to a Javadoc root of the library
 * containing that jar. getDocumentationElementForLookupItem resolves a completion item to the
 * declaration that generateDoc can then describe.
 */
package com.intellij.psi.impl.source.jsp;

import com.intellij.jsp.JavaeeJspBundle;
import com.intellij.jsp.impl.CustomTagSupportUtil;
import com.intellij.jsp.impl.FunctionDescriptor;
import com.intellij.jsp.impl.JspElementDescriptor;
import com.intellij.jsp.impl.TldAttributeDescriptor;
import com.intellij.jsp.impl.TldDescriptor;
import com.intellij.jsp.impl.TldTagDescriptor;
import com.intellij.jsp.impl.TldTagFileDescriptor;
import com.intellij.lang.documentation.DocumentationUtil;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.JavadocOrderRootType;
import com.intellij.openapi.roots.ModuleRootManager;
import com.intellij.openapi.roots.OrderEntry;
import com.intellij.openapi.roots.OrderRootType;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.vfs.JarFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.VirtualFileManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.impl.source.jsp.el.ELLanguage;
import com.intellij.psi.jsp.BaseJspUtil;
import com.intellij.psi.jsp.JspDirectiveKind;
import com.intellij.psi.jsp.JspFile;
import com.intellij.psi.jsp.el.ELFunctionCallExpression;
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
     * Keys read from a TLD declaration through a ValueAccessor, either as child tags or as
     * attributes depending on getValueGetter.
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

    /**
     * Returns null when a non-null context lies outside a JSP file; a null context skips that
     * check.
     */
    public String generateDoc(final PsiElement element, final PsiElement context) {
        if (context != null && BaseJspUtil.getJspFile(context) == null) return null;

        // When the resolved element is a tag file and the caret token sits in a tag described by a
        // TldTagFileDescriptor, the first page-kind directive with a description attribute
        // supplies the text; otherwise a fixed message is returned.
        if (element instanceof JspFile && context instanceof XmlToken && context.getParent() instanceof XmlTag) {
            final XmlElementDescriptor xmlElementDescriptor = ((XmlTag)context.getParent()).getDescriptor();
            if (xmlElementDescriptor instanceof TldTagFileDescriptor) {
                XmlTag[] tags = ((JspFile)element).getDirectiveTagsInContext(JspDirectiveKind.PAGE);
                for (XmlTag tag : tags) {
                    final String description = tag.getAttributeValue("description");
                    if (description != null) {
                        return description;
                    }
                }
                return "No description provided for tag file";
            }
        }

        // isJsp is set only for elements whose metadata or attribute descriptor comes from a TLD;
        // such elements skip the superclass XHTML lookup.
        boolean isJsp = false;
        if(element instanceof XmlTag) {
            XmlTag xmlTag = (XmlTag)element;
            PsiMetaData metaData = xmlTag.getMetaData();
            isJsp = metaData instanceof TldAttributeDescriptor || metaData instanceof TldDescriptor || metaData instanceof TldTagDescriptor;
        }
        else if(element instanceof XmlAttributeValue) {
            // For an attribute value the decision is made from the descriptor of the owning
            // attribute.
            isJsp = ((XmlAttribute)element.getParent()).getDescriptor() instanceof TldAttributeDescriptor;
        }

        else if(element instanceof XmlAttribute) {
            isJsp = (((XmlAttribute)element).getDescriptor() instanceof TldAttributeDescriptor);
        }

        // Elements not backed by a TLD get the superclass result first; only a null result falls
        // through to the TLD-based lookup below.
        if (!isJsp) {
            String xmlDocumentation = super.generateDoc(element, context);
            if (xmlDocumentation != null) {
                return xmlDocumentation;
            }
        }
        // Passing false lets context itself count when it already is a tag.
        final XmlTag tag = (XmlTag)PsiTreeUtil.getParentOfType(context,XmlTag.class,false );
        if (tag != null) {
            final XmlElementDescriptor tagDescriptor = tag.getDescriptor();
            if (tagDescriptor instanceof JspElementDescriptor) {
                final XmlAttribute attribute = (XmlAttribute)PsiTreeUtil.getParentOfType(context, XmlAttribute.class, false);

                XmlTag realDeclaration = null;
                final String descriptionText;
                // Tag branch: used when context is neither inside an attribute nor reported by
                // isAttributeContext; the else branch describes an attribute declaration instead.
                if (!isAttributeContext(context) && attribute == null) {
                    if (element instanceof XmlTag) {
                        realDeclaration = (XmlTag)element;
                    } else {
                        PsiElement declaration = tagDescriptor.getDeclaration();
                        if (declaration instanceof XmlTag) {
                            realDeclaration = (XmlTag)declaration;
                        }
                    }
                    // For tag files the descriptor's real declaration replaces any declaration
                    // chosen above.
                    if (tagDescriptor instanceof TldTagFileDescriptor) realDeclaration = ((TldTagFileDescriptor)tagDescriptor).getRealDeclaration();
                    descriptionText = getDescriptionTextFromChildTag(realDeclaration);
                } else {
                    if (element instanceof XmlTag) {
                        realDeclaration = (XmlTag)element;
                    } else if (attribute != null) {
                        // The attribute's descriptor points at its TLD attribute declaration,
                        // which is read as the source of the attribute text.
                        final XmlAttributeDescriptor descriptor = attribute.getDescriptor();
                        if (descriptor != null) {
                            realDeclaration = (XmlTag)descriptor.getDeclaration();
                        }
                    }
                    descriptionText = getDescriptionTextFromChildTagForAttribute(realDeclaration);
                }

                // A null description lets the method fall through to the plain element check
                // below.
                if (descriptionText != null) return descriptionText;
            }
        }

        // Last resort: describe the element itself when it is a tag, regardless of context.
        if (element instanceof XmlTag) {
            String descriptionText = getDescriptionTextFromChildTag(((XmlTag)element));
            if (descriptionText!=null) return descriptionText;
        }

        return null;
    }

    /**
     * Builds attribute docs: the name and description block, a line break, then one line for each
     * of required, rtexprvalue, type and fragment that has a value. If the description block was
     * cleared and no property is present, the buffer holds only the separator and null is
     * returned.
     */
    private static @Nullable String getDescriptionTextFromChildTagForAttribute(XmlTag realDeclaration) {
        if (realDeclaration==null) return null;
        final StringBuilder buf = new StringBuilder();
        final CustomTagSupportUtil.ValueAccessor valueAccessor = getValueGetter(realDeclaration);
        getDescriptionTextFromChildTag(realDeclaration, buf, false, valueAccessor);
        // Always appended, which is why the result is compared with a lone break before returning.
        buf.append("<br>");

        String value = valueAccessor.getValue(realDeclaration, REQUIRED_ATT);
        if (value != null) {
            buf.append(JavaeeJspBundle.message("jsp.documentation.message.required", value)).append("<br>");
        }

        value = valueAccessor.getValue(realDeclaration, RTEXPRVALUE_ATT);
        if (value != null) {
            buf.append(JavaeeJspBundle.message("jsp.documentation.message.can.have.runtime.value", value)).append("<br>");
        }

        value = valueAccessor.getValue(realDeclaration, TYPE_ATT);
        if (value != null) {
            buf.append(JavaeeJspBundle.message("jsp.documentation.message.type", value)).append("<br>");
        }

        value = valueAccessor.getValue(realDeclaration, FRAGMENT_ATT);
        if (value != null) {
            buf.append(JavaeeJspBundle.message("jsp.documentation.message.fragment", value)).append("<br>");
        }

        final String s = buf.toString();
        return "<br>".equals(s) ? null : s;
    }

    /**
     * A declaration named attribute is formatted as an attribute; any other name as a tag or
     * function.
     */
    private static @Nullable String getDescriptionTextFromChildTag(XmlTag element) {
        if (element == null) return null;

        final StringBuilder buf = new StringBuilder();
        getDescriptionTextFromChildTag(element, buf, !"attribute".equals(element.getName()), getValueGetter(element));
        // Empty means no description or info value was found, since the helper clears the buffer
        // in that case.
        if (buf.length() == 0) return null;
        return buf.toString();
    }

    /**
     * Chooses how values are read: a declaration with a name or tag-name child tag, or the taglib
     * root itself, stores values as child tags; anything else is read through its attributes. For
     * example a tag declaration with a name child uses SUB_TAG_ACCESSOR, while a tag with only a
     * name attribute uses ATTRIBUTE_ACCESSOR.
     */
    private static CustomTagSupportUtil.ValueAccessor getValueGetter(XmlTag realDeclaration) {
        return realDeclaration.findFirstSubTag(NAME_ATT) != null || realDeclaration.findFirstSubTag(TAG_NAME_ATT) != null||
                realDeclaration.getName().equals(TAGLIB_TAG) ?
                CustomTagSupportUtil.ValueAccessor.SUB_TAG_ACCESSOR:
                CustomTagSupportUtil.ValueAccessor.ATTRIBUTE_ACCESSOR;
    }

    /**
     * Appends a formatted name, the description and an optional example to buf. The name falls
     * back from name to tag-name to display-name; the label is attribute when tag is false,
     * function when a function-class value exists, and tag otherwise. Without a description or
     * info value the whole buffer is cleared, so even the name is not shown.
     */
    private static void getDescriptionTextFromChildTag(XmlTag element, StringBuilder buf, boolean tag, CustomTagSupportUtil.ValueAccessor accessor) {
        String name = accessor.getValue(element, NAME_ATT);
        if (name==null) name = accessor.getValue(element, TAG_NAME_ATT);
        if (name==null) name = accessor.getValue(element, DISPLAY_NAME_ATT);

        String type_message_id;
        if (!tag) {
            type_message_id = "jsp.documentation.message.custom.attribute.name";
        } else {
            if (accessor.getValue(element, "function-class") != null) {
                type_message_id = "jsp.documentation.message.custom.function.name";
            } else {
                type_message_id = "jsp.documentation.message.custom.tag.name";
            }
        }
        DocumentationUtil.formatEntityName(JavaeeJspBundle.message(type_message_id),name, buf);
        String description = accessor.getValue(element, DESCRIPTION_ATT);
        if (description==null) description = accessor.getValue(element, INFO_ATT);
        if (description != null) {
            buf.append(JavaeeJspBundle.message("jsp.documentation.message.description", description));
            final String example = accessor.getValue(element, EXAMPLE_ATT);
            if (example != null) {
                // The example is escaped so markup in it is shown literally inside the HTML
                // output.
                buf.append("<br>").append(JavaeeJspBundle.message("jsp.documentation.message.example.of.use", XmlStringUtil.escapeString(example)));
            }
        }
        else buf.setLength(0);
    }

    /**
     * Returns null when originalElement lies outside a JSP file; a null originalElement skips that
     * check.
     */
    public List<String> getUrlFor(final PsiElement element, final PsiElement originalElement) {
        if (originalElement != null && !BaseJspUtil.isInJspFile(originalElement.getContainingFile())) {
            return null;
        }
        // Any URL found by the superclass wins over the Javadoc search below.
        List<String> superInfo = super.getUrlFor(element, originalElement);
        if (superInfo != null) return superInfo;
        Project project;
        // This two-argument form looks only above originalElement, not at originalElement itself.
        XmlTag tag = (XmlTag) PsiTreeUtil.getParentOfType(originalElement, XmlTag.class);

        if (tag == null) return null;

        PsiFile psiFile = element.getContainingFile();
        if (psiFile == null) return null;
        VirtualFile file = psiFile.getVirtualFile();
        VirtualFile tldFile = null;

        if (file != null) {
            // Yields the local jar file when the declaring file sits inside a jar, or null
            // otherwise, in which case no search happens.
            tldFile = JarFileSystem.getInstance().getVirtualFileForJar(file);
        }

        if (tldFile != null) {
            // Converted back to the jar root because library CLASSES roots hold jar roots, so the
            // equality check below can match.
            tldFile = JarFileSystem.getInstance().getJarRootForLocalFile(tldFile);
            project = element.getProject();
            Module[] modules = ModuleManager.getInstance(project).getModules();

            for (Module module : modules) {
                OrderEntry[] deps = ModuleRootManager.getInstance(module).getOrderEntries();

                for (OrderEntry libOrderEntry : deps) {
                    VirtualFile[] virtualFiles = libOrderEntry.getFiles(OrderRootType.CLASSES);
                    for (VirtualFile virtualFile : virtualFiles) {
                        // For a library holding this jar, each Javadoc root is tried in turn; for
                        // prefix c and local name forEach the candidate is docUrl +
                        // "/c/forEach.html", and the first existing file is returned as a single
                        // URL.
                        if (Comparing.equal(virtualFile, tldFile)) {

                            String[] docRootUrls = JavadocOrderRootType.getUrls(libOrderEntry);
                            for (String docUrl : docRootUrls) {
                                String directory = tag.getNamespacePrefix();
                                String docFileName = tag.getLocalName() + ".html";
                                final String fileUrl = docUrl + '/' + directory + '/' + docFileName;
                                VirtualFile docVirtualFile = VirtualFileManager.getInstance().findFileByUrl(fileUrl);
                                if (docVirtualFile!=null) return Collections.singletonList(docVirtualFile.getUrl());
                            }
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * Maps a completion item to the element whose documentation is shown: the item itself when it
     * is a tag, an EL function's TLD tag, a taglib declaration found by prefix, or an attribute
     * declaration.
     */
    public PsiElement getDocumentationElementForLookupItem(final PsiManager psiManager, final Object object, final PsiElement element) {
        XmlTag referenceTag = (XmlTag)PsiTreeUtil.getParentOfType(element,XmlTag.class, false);

        // An XmlTag item is returned directly whenever the context has an enclosing tag.
        if (referenceTag != null && object instanceof XmlTag) {
            return (XmlTag)object;
        }

        final XmlTag parentOfType = (XmlTag)PsiTreeUtil.getParentOfType(element, XmlTag.class, false);

        if (parentOfType != null) {
            // In EL the item is a function name; the call's namespace prefix is resolved to a URI,
            // and that URI's TLD supplies the function's declaring tag. Every EL context that does
            // not resolve returns null rather than reaching the superclass.
            if (element.getLanguage() == ELLanguage.INSTANCE) {
                ELFunctionCallExpression parent = PsiTreeUtil.getParentOfType(element, ELFunctionCallExpression.class);
                if (parent != null) {
                    String namespace = parent.getNamespace().getText();
                    String uri = parentOfType.getNamespaceByPrefix(namespace);
                    final XmlNSDescriptor nsDescriptor = parentOfType.getNSDescriptor(uri, true);
                    if (nsDescriptor instanceof TldDescriptor && object instanceof String) {
                        final FunctionDescriptor functionDescriptor = ((TldDescriptor)nsDescriptor).getFunctionDescriptor((String)object);
                        if (functionDescriptor != null) return functionDescriptor.getTag();
                    }
                }
                return null;
            }

            if (object instanceof XmlTag) {
                return (XmlTag)object;
            }

            // Treats the item as a namespace prefix, which gives the taglib declaration when it
            // resolves.
            final XmlNSDescriptor nsDescriptor = getNSDescriptorByContext(parentOfType,object);
            if (nsDescriptor != null) {
                return nsDescriptor.getDeclaration();
            }

            // Otherwise treats a string item as an attribute name of the enclosing tag and returns
            // its declaration when there is one.
            final XmlElementDescriptor tagDescriptor = parentOfType.getDescriptor();
            if (tagDescriptor != null && object instanceof String) {
                final XmlAttributeDescriptor descriptor = tagDescriptor.getAttributeDescriptor((String)object, parentOfType);
                if (descriptor != null && descriptor.getDeclaration() != null) {
                    return descriptor.getDeclaration();
                }
            }
        }

        // A null item returns null without consulting the superclass.
        if (object == null) return null;

        return super.getDocumentationElementForLookupItem(psiManager, object, element);
    }

    /**
     * Resolves object's string form as a namespace prefix on jspTag and returns the descriptor for
     * that URI, or null when either input is null.
     */
    private static @Nullable XmlNSDescriptor getNSDescriptorByContext(XmlTag jspTag,Object object) {
        if (jspTag==null || object==null) return null;

        final String uri = jspTag.getNamespaceByPrefix(object.toString());
        return jspTag.getNSDescriptor(uri,true);
    }
}
