// Stand-in for the host platform: only what the parts call.
package com.intellij.spring.model.values.converters.resources;

import com.intellij.openapi.util.Condition;
import com.intellij.psi.PsiFileSystemItem;
import com.intellij.util.xml.GenericDomValue;

/** The kind of resource a Spring XML value names, as a filter of the files it may refer to. */
public interface SpringResourceTypeProvider {
  Condition<PsiFileSystemItem> getResourceFilter(GenericDomValue genericDomValue);
}
