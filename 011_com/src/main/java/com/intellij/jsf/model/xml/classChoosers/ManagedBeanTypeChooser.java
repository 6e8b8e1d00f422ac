package com.intellij.jsf.model.xml.classChoosers;

import com.intellij.jsf.model.xml.managedBeans.ManagedBean;
import com.intellij.jsf.model.xml.managedBeans.PropertyBean;
import com.intellij.psi.xml.XmlTag;
import com.intellij.util.xml.TypeChooser;

import java.lang.reflect.Type;

/**
 * A managed-bean tag is a property bean where it has managed-property tags, else a plain managed bean.
 */
public class ManagedBeanTypeChooser extends TypeChooser {
  @Override
  public Type chooseType(XmlTag tag) {
    return tag != null && tag.findFirstSubTag("managed-property") != null ? PropertyBean.class : ManagedBean.class;
  }

  @Override
  public void distinguishTag(XmlTag tag, Type aClass) {
  }

  @Override
  public Type[] getChooserTypes() {
    return new Type[]{ManagedBean.class, PropertyBean.class};
  }
}
