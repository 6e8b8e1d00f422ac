package com.intellij.spring.web.mvc.jam;

import com.intellij.jam.JamElement;
import com.intellij.jam.JamStringAttributeElement;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiMember;
import com.intellij.psi.PsiMethod;
import com.intellij.semantic.SemKey;

import java.util.List;

/** A request mapping of a controller class or handler method: the URLs its annotation maps. */
public interface RequestMapping<T extends PsiMember> extends JamElement {
  SemKey<RequestMapping.Method> METHOD_JAM_KEY = SemKey.createKey("RequestMapping.Method");
  SemKey<RequestMapping<PsiClass>> CLASS_JAM_KEY = SemKey.createKey("RequestMapping.Class");

  /** The URL attributes of the mapping annotation (value or path), one element a URL. */
  List<JamStringAttributeElement<String>> getMappingUrls();

  /** The URLs the mapping maps, as written. */
  List<String> getUrls();

  /** The request methods the mapping is restricted to; none where it takes every method. */
  RequestMethod[] getMethods();

  /** A handler method's mapping. */
  interface Method extends RequestMapping<PsiMethod> {
    /** The mapping of the method's class, whose URLs prefix the method's; null where the class has none. */
    RequestMapping<PsiClass> getClassLevelMapping();
  }
}
