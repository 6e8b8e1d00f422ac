/*
 * Models a user-defined annotation that stands in for a Feign enable annotation, so the IDE can
 * tell which Feign client beans it activates. The constructor supplies the enable annotation's
 * name, the client metadata and a per-module client searcher, so one class can work with any
 * enable annotation and its matching client type. getScannedBeans first follows the alias of the
 * enable annotation's clients attribute, and only falls back to package-scan filtering over the
 * searcher's results when that gives nothing.
 */
package com.intellij.spring.boot.cloud.model.feign;

import com.intellij.jam.JamClassAttributeElement;
import com.intellij.jam.reflect.JamAnnotationMeta;
import com.intellij.jam.reflect.JamAttributeMeta;
import com.intellij.jam.reflect.JamClassMeta;
import com.intellij.jam.reflect.JamMemberMeta;
import com.intellij.openapi.module.Module;
import com.intellij.psi.PsiClass;
import com.intellij.semantic.SemKey;
import com.intellij.spring.model.CommonSpringBean;
import com.intellij.spring.model.aliasFor.SpringAliasFor;
import com.intellij.spring.model.aliasFor.SpringAliasForUtils;
import com.intellij.spring.model.jam.stereotype.CustomJamComponentScanBase;
import com.intellij.spring.model.jam.stereotype.SpringComponentScan;
import com.intellij.spring.model.jam.stereotype.SpringJamComponentScan;
import com.intellij.spring.model.jam.utils.SpringJamUtils;

import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.function.Function;

import org.jetbrains.annotations.NotNull;

public class CustomEnableFeignClients extends CustomJamComponentScanBase {
  public static final SemKey<JamAnnotationMeta> JAM_ANNO_META_KEY = COMPONENT_SCAN_META_KEY.subKey("CustomEnableFeignClients");
  public static final SemKey<CustomEnableFeignClients> JAM_KEY = SpringComponentScan.COMPONENT_SCAN_JAM_KEY.subKey("CustomEnableFeignClients");
  
  public static final SemKey<JamMemberMeta<PsiClass, CustomEnableFeignClients>> META_KEY =
    SpringJamComponentScan.META.getMetaKey().subKey("CustomEnableFeignClients");

  private final String myEnableAnno;
  private final JamClassMeta<? extends FeignClientBase> myClientMeta;
  /**
   * Lists every client candidate in a module. It is called only when the annotation gives no
   * explicit clients and the module is not disposed.
   */
  private final Function<Module, List<? extends FeignClientBase>> mySearcher;

  public CustomEnableFeignClients(@NotNull String anno,
                                  @NotNull PsiClass psiClassAnchor,
                                  @NotNull String enableAnno,
                                  @NotNull JamClassMeta<? extends FeignClientBase> clientMeta,
                                  @NotNull Function<Module, List<? extends FeignClientBase>> searcher) {
    super(anno, psiClassAnchor);
    myEnableAnno = enableAnno;
    myClientMeta = clientMeta;
    mySearcher = searcher;
  }

  /**
   * Finds which attribute of this custom annotation is declared as an alias of attrName on the
   * annotation named by myEnableAnno. A null result means no alias is declared.
   */
  @Override
  protected SpringAliasFor getAliasAttribute(@NotNull String attrName) {
    return SpringAliasForUtils.findAliasFor(getPsiElement(), getAnnotationQualifiedName(), myEnableAnno, attrName);
  }

  @NotNull
  @Override
  protected Set<CommonSpringBean> getScannedBeans(@NotNull final Module module) {
    // Explicit clients take priority. If a custom attribute such as api is aliased to clients, the
    // classes listed in api are read. Without an alias the list is empty and scanning follows.
    final SpringAliasFor aliasFor = getAliasAttribute(EnableFeignClientsBase.CLIENTS_ATTRIBUTE_NAME);
    final List<JamClassAttributeElement> clients = aliasFor == null
                                                   ? Collections.emptyList()
                                                   :
                                                   getAnnotationMeta().getAttribute(getPsiElement(), JamAttributeMeta.classCollection(aliasFor.getMethodName()));
    if (!clients.isEmpty()) {
      return EnableFeignClientsBase.convertClientsAttributes(clients, myClientMeta);
    }
    // A disposed module cannot be searched, so the result is empty instead of calling the
    // searcher.
    if(module.isDisposed()) return Collections.emptySet();
    // Keeps only those searcher results that fall under this annotation's component-scan settings.
    return SpringJamUtils.getInstance().filterComponentScannedStereotypes(module, this, mySearcher.apply(module));
  }
}
