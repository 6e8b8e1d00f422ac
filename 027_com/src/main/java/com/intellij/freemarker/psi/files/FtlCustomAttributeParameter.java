package com.intellij.freemarker.psi.files;

import com.intellij.freemarker.psi.FtlType;
import com.intellij.freemarker.psi.variables.FtlLightVariable;
import com.intellij.freemarker.psi.variables.FtlParameter;
import com.intellij.xml.XmlAttributeDescriptor;

/**
 * A parameter of a macro that stands for an XML element: one of the element's attributes, named as it is and declared
 * where it is; a call must give it where the attribute is required.
 */
class FtlCustomAttributeParameter extends FtlLightVariable implements FtlParameter {
  private final XmlAttributeDescriptor myDescriptor;

  FtlCustomAttributeParameter(XmlAttributeDescriptor descriptor) {
    super(descriptor.getName(), descriptor.getDeclaration(), (FtlType)null);
    myDescriptor = descriptor;
  }

  @Override
  public boolean isVararg() {
    return false;
  }

  @Override
  public boolean isMandatory() {
    return myDescriptor.isRequired();
  }
}
