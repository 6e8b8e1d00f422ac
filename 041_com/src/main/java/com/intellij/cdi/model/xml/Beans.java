package com.intellij.cdi.model.xml;

import com.intellij.cdi.model.xml.converters.ExcludeNameConverter;
import com.intellij.psi.PsiClass;
import com.intellij.util.xml.Convert;
import com.intellij.util.xml.DomElement;
import com.intellij.util.xml.GenericAttributeValue;
import com.intellij.util.xml.GenericDomValue;
import com.intellij.util.xml.NamedEnum;

import java.util.List;

/** The root of beans.xml: its discovery mode, the enabled interceptors, decorators and alternatives, and the scan's exclusions. */
public interface Beans extends DomElement {
  GenericAttributeValue<BeanDiscoveryMode> getBeanDiscoveryMode();

  Classes getInterceptors();

  Classes getDecorators();

  Alternatives getAlternatives();

  Scan getScan();

  /** The values of bean-discovery-mode. */
  enum BeanDiscoveryMode implements NamedEnum {
    ALL("all"), ANNOTATED("annotated"), NONE("none");

    private final String myValue;

    BeanDiscoveryMode(String value) {
      myValue = value;
    }

    @Override
    public String getValue() {
      return myValue;
    }
  }

  /** A list of classes (interceptors or decorators). */
  interface Classes extends DomElement {
    List<GenericDomValue<PsiClass>> getClasses();
  }

  /** The alternatives: bean classes and stereotypes. */
  interface Alternatives extends Classes {
    List<GenericDomValue<PsiClass>> getStereotypes();
  }

  /** The scan settings: the classes and packages left out of discovery. */
  interface Scan extends DomElement {
    List<Exclude> getExcludes();
  }

  interface Exclude extends DomElement {
    /** A class name, or a package pattern ending in {@code .*} or {@code .**}. */
    @Convert(ExcludeNameConverter.class)
    GenericAttributeValue<Object> getName();
  }
}
