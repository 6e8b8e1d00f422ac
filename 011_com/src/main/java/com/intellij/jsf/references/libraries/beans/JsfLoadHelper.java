/*
 * Reads one or more XML descriptors with XmlSerializer into TagsBeanInfo beans and flattens their
 * namespace, tag and attribute entries into XmlAttrValueReferenceProviderBeanInfo records
 * collected in a HashSet. Passing no URLs gives an empty set.
 */
package com.intellij.jsf.references.libraries.beans;

import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.xmlb.XmlSerializer;

import java.net.URL;
import java.util.HashSet;
import java.util.Set;

public class JsfLoadHelper {

  public static Set<XmlAttrValueReferenceProviderBeanInfo> getAttributes(URL... urls) {
    final Set<XmlAttrValueReferenceProviderBeanInfo> attrs  = new HashSet<>();
    for (URL url : urls) {
      final TagsBeanInfo tags = XmlSerializer.deserialize(url, TagsBeanInfo.class);
      final String namespace = tags.getNamespace();
      // A descriptor with a blank namespace is dropped whole, and a tag with a blank name is
      // dropped with all its attributes.
      if (StringUtil.isEmptyOrSpaces(namespace)) continue;
      for (TagBeanInfo tagInfo : tags.getTags()) {
          final String tagName = tagInfo.getName();
          if (StringUtil.isEmptyOrSpaces(tagName)) continue;
          final AttrBeanInfo[] attrBeanInfos = tagInfo.getAttrs();
          if (attrBeanInfos != null) {
              for (AttrBeanInfo attrBeanInfo : attrBeanInfos) {
                final String attrName = attrBeanInfo.getName();
                final String converter = attrBeanInfo.getConverter();
                final String userData = attrBeanInfo.getUserData();
                // An attribute needs both a name and a converter to be kept, while userData is
                // passed on unchecked.
                if(StringUtil.isEmptyOrSpaces(attrName) || StringUtil.isEmptyOrSpaces(converter)) continue;
                attrs.add(new XmlAttrValueReferenceProviderBeanInfo(namespace, tagName, attrName, converter, userData));
              }
          }
      }
    }
    return attrs;
  }
}
