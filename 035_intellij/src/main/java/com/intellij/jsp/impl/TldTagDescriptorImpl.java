package com.intellij.jsp.impl;

import com.intellij.psi.PsiElement;
import com.intellij.psi.xml.XmlTag;
import com.intellij.xml.XmlAttributeDescriptor;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A custom tag as a tag library's {@code <tag>} entry declares it: its name, its attributes ({@code <attribute>}
 * entries) and the variables it introduces ({@code <variable>} entries with a {@code name-given}).
 */
public class TldTagDescriptorImpl implements TldTagDescriptor {
  private XmlTag myTag;
  private String myName;
  private final Map<String, XmlAttributeDescriptor> myAttributes = new LinkedHashMap<>();

  public TldTagDescriptorImpl() {
  }

  public TldTagDescriptorImpl(XmlTag tag) {
    init(tag);
  }

  @Override
  public void init(PsiElement element) {
    myTag = (XmlTag)element;
    myName = CustomTagSupportUtil.ValueAccessor.SUB_TAG_ACCESSOR.getValue(myTag, "name");
    myAttributes.clear();
    for (XmlTag attribute : myTag.findSubTags("attribute")) {
      TldAttributeDescriptorImpl descriptor =
        new TldAttributeDescriptorImpl(attribute, CustomTagSupportUtil.ValueAccessor.SUB_TAG_ACCESSOR);
      if (descriptor.getName() != null) myAttributes.put(descriptor.getName(), descriptor);
    }
  }

  @Override
  public String getName() {
    return myName;
  }

  @Override
  public String getDefaultName() {
    return myName;
  }

  @Override
  public PsiElement getDeclaration() {
    return myTag;
  }

  @Override
  public Object[] getDependencies() {
    return new Object[]{myTag};
  }

  @Override
  public XmlAttributeDescriptor[] getAttributesDescriptors(XmlTag context) {
    return myAttributes.values().toArray(XmlAttributeDescriptor.EMPTY);
  }

  @Override
  public XmlAttributeDescriptor getAttributeDescriptor(String attributeName, XmlTag context) {
    return myAttributes.get(attributeName);
  }

  /** An instance of the entry's tei-class, loaded from the module's classes; null where it names none or it fails to load. */
  @Override
  public javax.servlet.jsp.tagext.TagExtraInfo getExtraInfo(com.intellij.openapi.module.Module module) {
    String className = CustomTagSupportUtil.ValueAccessor.SUB_TAG_ACCESSOR.getValue(myTag, "tei-class");
    if (className == null || module == null) return null;
    try {
      Class<?> aClass = UserClassLoader.loadClass(className, module, myTag.getContainingFile());
      return aClass != null ? (javax.servlet.jsp.tagext.TagExtraInfo)aClass.getDeclaredConstructor().newInstance() : null;
    }
    catch (ReflectiveOperationException | ClassCastException | LinkageError e) {
      return null;
    }
  }

  /** The {@code <variable>} entry whose {@code name-given} is the name. */
  @Override
  public XmlTag findVariableWithName(String name) {
    for (XmlTag variable : myTag.findSubTags("variable")) {
      if (name.equals(CustomTagSupportUtil.ValueAccessor.SUB_TAG_ACCESSOR.getValue(variable, "name-given"))) return variable;
    }
    return null;
  }

  /** Whether the entry's tag-class is a JSF component tag (a subclass of JSF's tag base found in the module). */
  public boolean isJsfComponent(com.intellij.openapi.module.Module module) {
    String className = CustomTagSupportUtil.ValueAccessor.SUB_TAG_ACCESSOR.getValue(myTag, "tag-class");
    if (className == null || module == null) return false;
    com.intellij.psi.JavaPsiFacade facade = com.intellij.psi.JavaPsiFacade.getInstance(module.getProject());
    com.intellij.psi.search.GlobalSearchScope scope = com.intellij.psi.search.GlobalSearchScope.moduleWithDependenciesAndLibrariesScope(module);
    com.intellij.psi.PsiClass tagClass = facade.findClass(className, scope);
    com.intellij.psi.PsiClass base = facade.findClass("javax.faces.webapp.UIComponentTagBase", scope);
    return tagClass != null && base != null && tagClass.isInheritor(base, true);
  }
}
