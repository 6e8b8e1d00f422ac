/*
 * Describes one tag declared in a Facelets tag-library XML file and is built from the declaring
 * XmlTag. init takes the name from the first "tag-name" child, or falls back to "name", and
 * switches on dynamic attributes. getAttributesDescriptors reads from an inherited cache.
 * doCalculateAttributes supplies the attributes from one of two sources. If
 * component/component-type names a Java class that can be found, it uses that class's writable
 * bean properties. Otherwise it uses the tag's "attribute" children. getDependencies lists the
 * declaring tag and the ExternalResourceManager instance.
 */
package com.intellij.jsp.impl;

import com.intellij.javaee.ExternalResourceManager;
import com.intellij.openapi.module.Module;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.util.PropertyUtilBase;
import com.intellij.psi.xml.XmlTag;
import com.intellij.xml.XmlAttributeDescriptor;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.jsp.tagext.TagExtraInfo;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class FaceletsTagDescriptor extends CustomTagDescriptorBaseImpl implements JspElementDescriptorEx {
  /**
   * This constructor leaves the tag and name unset until init is called.
   */
  public FaceletsTagDescriptor() {
  }

  public FaceletsTagDescriptor(final XmlTag tag) {
    init(tag);
  }

  @Nullable
  public TagExtraInfo getExtraInfo(@Nullable final Module module) {
    return null;
  }

  @Nullable
  public XmlTag findVariableWithName(String varName) {
    return null;
  }

  public XmlAttributeDescriptor[] getAttributesDescriptors(XmlTag context) {
    return myAttributeDescriptorsCache.get(this);
  }

  public PsiElement getDeclaration() {
    return myTag;
  }

  @NonNls
  public String getName() {
    return myName;
  }

  /**
   * The element must be an XmlTag, or the cast throws. If there is neither a "tag-name" child nor
   * a "name" child, myName stays null.
   */
  public void init(final PsiElement element) {
        myTag = (XmlTag)element;
        XmlTag sub = myTag.findFirstSubTag("tag-name");
        myName = sub != null ? sub.getValue().getTrimmedText() : null;

        if (myName == null) {
          sub = myTag.findFirstSubTag("name");
          myName = sub != null ? sub.getValue().getTrimmedText() : null;
        }
        myDynamicAttributes = true;
  }

  @Override
  @NotNull
  public Object[] getDependencies() {
    Object[] ret = {myTag, ExternalResourceManager.getInstance()};
    return ret;
  }

  protected XmlAttributeDescriptor[] doCalculateAttributes() {
    List<XmlAttributeDescriptor> descriptors = new ArrayList<>();
    PsiClass clazz = getComponentClass();
    if (clazz != null) {
      // Each writable property yields one descriptor built from its setter. A property whose
      // setter is not found is skipped.
      String[] props = PropertyUtilBase.getWritableProperties(clazz, true);
      for (String name : props) {
        final PsiMethod setter = PropertyUtilBase.findPropertySetter(clazz, name, false, true);
        if (setter != null) descriptors.add(new FaceletsXmlAttributeDescriptor(setter));
      }
    }
    else {
      // This is used when there is no component class. Each "attribute" child becomes one Facelets
      // 2.0 descriptor, in document order.
      XmlTag[] tags = myTag.findSubTags("attribute");

      for (XmlTag tag : tags) {
        descriptors.add(new Facelets20XmlAttributeDescriptor(tag));
      }
    }

    // If no descriptors were found, the result is an empty array.
    return descriptors.toArray(XmlAttributeDescriptor.EMPTY);
  }

  @Nullable
  protected PsiClass getComponentClass() {
    // Only the first "component" child and its first "component-type" child are read. The trimmed
    // text is looked up as a fully qualified class name in the project's all-scope. The result is
    // null if a tag is missing or the class is not found.
    final XmlTag compTag = myTag.findFirstSubTag("component");

    if (compTag != null) {
      final XmlTag typeTag = compTag.findFirstSubTag("component-type");

      if (typeTag != null) {
        final String s = typeTag.getValue().getTrimmedText();

        return JavaPsiFacade.getInstance(myTag.getProject()).findClass(s, GlobalSearchScope.allScope(typeTag.getProject()));
      }
    }

    return null;
  }
}
