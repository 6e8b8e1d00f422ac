/*
 * Keeps project-level JPA state current. The constructor registers a listener on the database PSI
 * facade, tied to the project's lifetime. Whenever database modifications are counted, the
 * listener clears cached DOM annotations and restarts code analysis. The constructor also stores a
 * lazily computed set of entity listener classes in the project's user data. The set is recomputed
 * after out-of-code-block PSI changes, using calculateEntityListenerClasses, which collects every
 * class referenced by javax.persistence.EntityListeners annotations in project sources.
 */
package com.intellij.jpa;

import com.intellij.codeInsight.daemon.DaemonCodeAnalyzer;
import com.intellij.database.psi.DbPsiFacade;
import com.intellij.jam.JamClassAttributeElement;
import com.intellij.jam.reflect.JamClassAttributeMeta;
import com.intellij.jpa.model.annotations.mapping.EntityListenerImpl;
import com.intellij.openapi.project.DumbService;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.ModificationTrackerListener;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiManager;
import com.intellij.psi.PsiMember;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.search.searches.AnnotatedMembersSearch;
import com.intellij.psi.util.CachedValue;
import com.intellij.psi.util.CachedValueProvider;
import com.intellij.psi.util.CachedValuesManager;
import com.intellij.psi.util.PsiModificationTracker;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.xml.highlighting.DomElementAnnotationsManager;

import gnu.trove.THashSet;

import java.util.Collection;
import java.util.Collections;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public class JpaProjectComponent {
  /**
   * Readers fetch the cached value from project user data under this key and call getValue to get
   * the current set.
   */
  public static final Key<CachedValue<Collection<PsiClass>>> ENTITY_LISTENER_CLASSES_KEY = Key.create("ENTITY_LISTENER_CLASSES_KEY");

  public JpaProjectComponent(final Project project,
                             PsiManager psiManager,
                             DbPsiFacade dbPsiFacade,
                             final DaemonCodeAnalyzer daemonCodeAnalyzer) {
    // [db TODO] Should be moved to separated component?
    dbPsiFacade.addModificationTrackerListener(new ModificationTrackerListener<DbPsiFacade>() {
      @Override
      public void modificationCountChanged(@NotNull DbPsiFacade modificationTracker) {
        // The cache is dropped before the restart so that re-run highlighting recomputes DOM
        // annotations rather than reusing stale ones.
        DomElementAnnotationsManager.getInstance(project).dropAnnotationsCache();
        daemonCodeAnalyzer.restart();
      }
    }, project);

    // Nothing is computed here; the provider runs on first getValue and again after the
    // out-of-code-block modification count changes.
    project.putUserData(ENTITY_LISTENER_CLASSES_KEY, CachedValuesManager.getManager(psiManager.getProject()).createCachedValue(
      () -> new CachedValueProvider.Result<>(
        calculateEntityListenerClasses(project),
        PsiModificationTracker.OUT_OF_CODE_BLOCK_MODIFICATION_COUNT), false));
  }

  public static Collection<PsiClass> calculateEntityListenerClasses(Project project) {
    // During dumb mode indexes are unavailable, so the class is not looked up and an empty set is
    // returned.
    final PsiClass annoPsiClass = DumbService.isDumb(project) ? null : JavaPsiFacade.getInstance(project).findClass("javax.persistence.EntityListeners", GlobalSearchScope.allScope(project));
    if (annoPsiClass == null || !annoPsiClass.isAnnotationType()) {
      return Collections.emptySet();
    }
    // A set, so a listener named on several entities appears once.
    final Set<PsiClass> result = new THashSet<>();
    for (final PsiMember psiMember : AnnotatedMembersSearch.search(annoPsiClass, GlobalSearchScope.projectScope(project)).findAll()) {
      // Each class listed in the annotation's value becomes an element; values that do not resolve
      // to a class are null and skipped.
      for (final JamClassAttributeElement value : EntityListenerImpl.ENTITY_LISTENERS_ANNO_META.getAttribute(psiMember, JamClassAttributeMeta.Collection.CLASS_COLLECTION_VALUE_META)) {
        ContainerUtil.addIfNotNull(result, value.getValue());
      }
    }
    return result;
  }
}
