/*
 * Converts channel-reference attribute values to Spring bean pointers and is shared as one
 * instance. Its completion variants are the message channels of the module that contains the
 * annotation value.
 */
package com.intellij.spring.integration.model.jam.converters;

import com.intellij.jam.JamStringAttributeElement;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleUtilCore;
import com.intellij.psi.PsiAnnotationMemberValue;
import com.intellij.spring.integration.util.SpringIntegrationUtil;
import com.intellij.spring.model.SpringBeanPointer;
import com.intellij.spring.model.jam.converters.SpringBeanReferenceJamConverter;

import java.util.Collection;
import java.util.Collections;

public class MessageChannelReferenceConverter extends SpringBeanReferenceJamConverter {
  public static final MessageChannelReferenceConverter INSTANCE = new MessageChannelReferenceConverter();

  private MessageChannelReferenceConverter() {
    super(null);
  }

  @Override
  public Collection<SpringBeanPointer> getVariants(JamStringAttributeElement<SpringBeanPointer> context) {
    PsiAnnotationMemberValue element = context.getPsiElement();
    // With no PSI element or no owning module, no variants are offered; the Spring model is passed
    // as a supplier rather than computed here.
    if (element != null) {
      Module module = ModuleUtilCore.findModuleForPsiElement(element);
      if (module != null) {
        return SpringIntegrationUtil.getMessageChannels(module, () -> getSpringModel(element));
      }
    }
    return Collections.emptyList();
  }
}
