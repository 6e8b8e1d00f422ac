/*
 * Models classes carrying the Feign client annotation as Spring bean elements in the JAM
 * framework, and lists them for a module. META describes the element, ANNO_META names the
 * annotation it reads, and the static block registers META once at class load. getClients asks
 * JamService for every annotated class in scope and caches that list on the module.
 */
package com.intellij.spring.boot.cloud.model.feign;

import com.intellij.ide.presentation.Presentation;
import com.intellij.jam.JamService;
import com.intellij.jam.reflect.JamAnnotationMeta;
import com.intellij.jam.reflect.JamClassMeta;
import com.intellij.openapi.module.Module;
import com.intellij.psi.PsiClass;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.util.CachedValueProvider;
import com.intellij.psi.util.CachedValuesManager;
import com.intellij.spring.SpringModificationTrackersManager;
import com.intellij.spring.model.jam.JamPsiMemberSpringBean;

import java.util.List;

import org.jetbrains.annotations.NotNull;

@Presentation(typeName = "@FeignClient")
public abstract class FeignClient extends FeignClientBase {

  public final static String ANNOTATION = "org.springframework.cloud.netflix.feign.FeignClient";

  /**
   * The key is a sub-key of the Spring bean member key, so these elements belong to that key
   * family.
   */
  public final static JamClassMeta<FeignClient> META = new JamClassMeta<>(null, FeignClient.class,
                                                                          JamPsiMemberSpringBean.PSI_MEMBER_SPRING_BEAN_JAM_KEY.subKey("FeignClient"));

  private final static JamAnnotationMeta ANNO_META = new JamAnnotationMeta(ANNOTATION);

  static {
    addPomTargetProducer(META);
  }

  public FeignClient(@NotNull PsiClass psiClass) {
    super(ANNOTATION);
  }

  @Override
  @NotNull
  protected JamAnnotationMeta getAnnotationMeta() {
    return ANNO_META;
  }

  public static List<FeignClient> getClients(@NotNull Module module) {
    // The list is computed once per module and reused until the outer-models tracker reports a
    // change.
    return CachedValuesManager.getManager(module.getProject()).getCachedValue(module, () -> {
      // This scope also covers dependent modules and libraries, so clients declared in a library
      // jar are found too.
      GlobalSearchScope searchScope = GlobalSearchScope.moduleWithDependenciesAndLibrariesScope(module);
      List<FeignClient> clients = JamService.getJamService(module.getProject())
                                            .getJamClassElements(META, ANNOTATION, searchScope);
      return CachedValueProvider.Result.create(clients, SpringModificationTrackersManager.getInstance(module.getProject())
                                                                                         .getOuterModelsDependencies());
    });
  }
}
