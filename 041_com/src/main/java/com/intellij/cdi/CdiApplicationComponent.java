/*
 * Supplies two things to the platform: a fixed list of seventeen CDI inspection classes from a
 * static method, and a file template group descriptor. The template group is titled from the CDI
 * resource bundle and shown with the CDI icon.
 */
package com.intellij.cdi;

import com.intellij.cdi.highlighting.CdiAlternativeInspection;
import com.intellij.cdi.highlighting.CdiDecoratorInspection;
import com.intellij.cdi.highlighting.CdiDisposerMethodInspection;
import com.intellij.cdi.highlighting.CdiDomBeansInspection;
import com.intellij.cdi.highlighting.CdiInjectInspection;
import com.intellij.cdi.highlighting.CdiInjectionPointsInspection;
import com.intellij.cdi.highlighting.CdiInterceptorInspection;
import com.intellij.cdi.highlighting.CdiManagedBeanInconsistencyInspection;
import com.intellij.cdi.highlighting.CdiNormalScopeInspection;
import com.intellij.cdi.highlighting.CdiObservesInspection;
import com.intellij.cdi.highlighting.CdiScopeInspection;
import com.intellij.cdi.highlighting.CdiSpecializesInspection;
import com.intellij.cdi.highlighting.CdiStereotypeInspection;
import com.intellij.cdi.highlighting.CdiStereotypeRestrictionsInspection;
import com.intellij.cdi.highlighting.CdiTypedAnnotationInspection;
import com.intellij.cdi.highlighting.CdiUnknownProducersForDisposerMethodInspection;
import com.intellij.cdi.highlighting.CdiUnproxyableBeanTypesInspection;
import com.intellij.cdi.resources.CdiBundle;
import com.intellij.ide.fileTemplates.FileTemplateGroupDescriptor;
import com.intellij.ide.fileTemplates.FileTemplateGroupDescriptorFactory;

import icons.JavaUltimateIcons;

public class CdiApplicationComponent implements FileTemplateGroupDescriptorFactory {

  /**
   * Builds a new array on each call, so a caller that changes its copy does not affect other
   * callers. The classes are only listed here and none is instantiated, and the order is the order
   * written below.
   */
  public static Class[] getInspectionClasses() {
    return new Class[]{
        CdiInjectInspection.class,
        CdiManagedBeanInconsistencyInspection.class,
        CdiStereotypeRestrictionsInspection.class,
        CdiObservesInspection.class,
        CdiDecoratorInspection.class,
        CdiSpecializesInspection.class,
        CdiDisposerMethodInspection.class,
        CdiUnknownProducersForDisposerMethodInspection.class,
        CdiUnproxyableBeanTypesInspection.class,
        CdiStereotypeInspection.class,
        CdiInterceptorInspection.class,
        CdiInjectionPointsInspection.class,
        CdiTypedAnnotationInspection.class,
        CdiNormalScopeInspection.class,
        CdiDomBeansInspection.class,
        CdiAlternativeInspection.class,
        CdiScopeInspection.class
    };
  }

  public FileTemplateGroupDescriptor getFileTemplatesDescriptor() {
    // The title comes from the bundle key "cdi.framework.name". No templates are added to this
    // group, unlike the group built in CdiTemplatesFactory, which carries the beans.xml templates.
    return new FileTemplateGroupDescriptor(CdiBundle.message("cdi.framework.name"), JavaUltimateIcons.Cdi.Cdi);
  }
}
