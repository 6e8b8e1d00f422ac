/*
 * Models classes that carry the Spring Cloud OpenFeign FeignClient annotation as Spring beans in
 * the IDE's JAM model. Loading the class builds the static metas and registers a POM target
 * producer for them. getClients asks the JAM service for every annotated class visible from a
 * module and caches that list until Spring's outer models change. The bean name comes from the
 * base class, which reads the annotation returned by getAnnotationMeta.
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
public abstract class FeignClient2 extends FeignClientBase {
  /**
   * Fully qualified name of the Spring Cloud OpenFeign {@code FeignClient} annotation.
   */
  public static final String ANNOTATION_SB2 = "org.springframework.cloud.openfeign.FeignClient";
  /**
   * JAM class meta keyed under the Spring bean JAM key; both the producer registration and the
   * getClients lookup use it.
   */
  public static final JamClassMeta<FeignClient2> META_SB2 = new JamClassMeta<>(null, FeignClient2.class, JamPsiMemberSpringBean.PSI_MEMBER_SPRING_BEAN_JAM_KEY.subKey("FeignClient2"));
  private static final JamAnnotationMeta ANNO_META_SB2 = new JamAnnotationMeta(ANNOTATION_SB2);

  static {
    addPomTargetProducer(META_SB2);
  }

  public FeignClient2(@NotNull PsiClass psiClass) {
    super(ANNOTATION_SB2);
  }

  @Override
  protected @NotNull JamAnnotationMeta getAnnotationMeta() {
    return ANNO_META_SB2;
  }

  public static List<FeignClient2> getClients(@NotNull final Module module) {
    // The cache is held on the module itself, so each module keeps its own list, and it is rebuilt
    // once an outer-model dependency tracker reports a change.
    return CachedValuesManager.getManager(module.getProject()).getCachedValue(module, () -> {
      // The scope also covers dependencies and libraries, so clients declared there are found as
      // well.
      final GlobalSearchScope scope = GlobalSearchScope.moduleWithDependenciesAndLibrariesScope(module);
      List<FeignClient2> clients = JamService.getJamService(module.getProject())
        .getJamClassElements(META_SB2, ANNOTATION_SB2, scope);
      return CachedValueProvider.Result.create(clients,
                                               SpringModificationTrackersManager.getInstance(module.getProject())
                                                 .getOuterModelsDependencies());
    });
  }
}
