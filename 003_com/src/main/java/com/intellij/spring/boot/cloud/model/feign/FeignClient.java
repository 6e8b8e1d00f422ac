/*
 * Represents a class carrying the netflix-package FeignClient annotation as a Spring bean, shown
 * with the type name @FeignClient. META ties this class to a sub-key of the JAM bean key, and the
 * static block passes META to the POM target producer. getClients lists every such class visible
 * to a module and caches the list per module.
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

@Presentation(typeName = FeignClient.FEIGN_CLIENT)
public abstract class FeignClient extends FeignClientBase {
  public static final String ANNOTATION = "org.springframework.cloud.netflix.feign.FeignClient";
  public static final JamClassMeta<FeignClient> META =
    new JamClassMeta<>(null, FeignClient.class, JamPsiMemberSpringBean.PSI_MEMBER_SPRING_BEAN_JAM_KEY.subKey("FeignClient"));
  private static final JamAnnotationMeta ANNO_META = new JamAnnotationMeta(ANNOTATION);
  public static final String FEIGN_CLIENT = "@FeignClient";

  static {
    // Runs once when the class is loaded, so the producer is added before getClients can use META.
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
    return CachedValuesManager.getManager(module.getProject())
      .getCachedValue(module, () -> {
        // The scope spans the module, its dependencies and its libraries, so clients declared in
        // other modules or in jars are found too.
        final GlobalSearchScope scope = GlobalSearchScope.moduleWithDependenciesAndLibrariesScope(module);
        final List<FeignClient> clients = JamService.getJamService(module.getProject())
          .getJamClassElements(FeignClient.META, ANNOTATION, scope);
        // The same list is returned for this module until the outer model trackers change, and
        // then it is recomputed.
        return CachedValueProvider.Result.create(clients, SpringModificationTrackersManager.getInstance(module.getProject()).getOuterModelsDependencies());
      });
  }
}
