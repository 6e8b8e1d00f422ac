// Stand-in for the host platform: only what the parts call.
package com.intellij.spring.model.converters;

import com.intellij.psi.PsiPackage;
import com.intellij.util.xml.Converter;

import java.util.Collection;

public class PackageListConverter extends Converter<Collection<PsiPackage>> {
  protected String getDelimiters() {
    return ",";
  }
}
