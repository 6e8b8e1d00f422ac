/*
 * Tests SpringJpaPersistencePackageProvider against stubbed host services. A JavaPsiFacade stub
 * answers findClass from the classPath map. A SpringManager stub returns a model whose class
 * search first runs duringSearch and then feeds the beans list to the processor. Each test fills
 * beans, may remove the entity manager factory class or set a reentrant hook, and then asks for
 * the packages of a JPA facet. restoreHost registers plain services again after each test.
 */
package com.intellij.spring.persistence.integration.jpa;

import com.intellij.hibernate.facet.HibernateFacet;
import com.intellij.jpa.facet.JpaFacet;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.persistence.model.PersistencePackage;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiClass;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.spring.SpringManager;
import com.intellij.spring.contexts.model.SpringModel;
import com.intellij.spring.model.SpringBeanPointer;
import com.intellij.spring.model.SpringModelSearchParameters;
import com.intellij.spring.model.xml.DomSpringBeanPointer;
import com.intellij.util.Processor;
import host.Registry;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

class SpringJpaPersistencePackageProviderTest {
  /**
   * This class must be present on the class path. The second test removes it and expects no units.
   */
  private static final String EMF_CLASS = "org.springframework.orm.jpa.AbstractEntityManagerFactoryBean";

  private final SpringJpaPersistencePackageProvider provider = new SpringJpaPersistencePackageProvider();
  /**
   * Maps a qualified name to a class stub. A name with no key here gives null from findClass.
   */
  private final Map<String, PsiClass> classPath = new HashMap<>();
  /** What the Spring model's class search finds. */
  private final List<SpringBeanPointer> beans = new ArrayList<>();
  /** Run inside the model's search, as a model that asks the persistence units back would. */
  private Runnable duringSearch = () -> {};

  private final Module module = new Module() {
    @Override
    public Project getProject() {
      return Registry.project();
    }
  };
  private final JpaFacet facet = new JpaFacet() {
    @Override
    public Module getModule() {
      return module;
    }
  };

  {
    // The initializer runs for each test instance, so the registered services read the fields of
    // the instance under test.
    classPath.put(EMF_CLASS, new PsiClass() {});
    Registry.addService(JavaPsiFacade.class.getName(), new JavaPsiFacade() {
      @Override
      public PsiClass findClass(String qualifiedName, GlobalSearchScope scope) {
        return classPath.get(qualifiedName);
      }
    });
    Registry.addService(SpringManager.class.getName(), new SpringManager() {
      @Override
      public SpringModel getCombinedModel(Module m) {
        return new SpringModel() {
          @Override
          public boolean processByClass(SpringModelSearchParameters params, Processor<? super SpringBeanPointer> processor) {
            duringSearch.run();
            for (SpringBeanPointer bean : beans) {
              if (!processor.process(bean)) return false;
            }
            return true;
          }
        };
      }
    });
  }

  @AfterEach
  void restoreHost() {
    Registry.addService(JavaPsiFacade.class.getName(), new JavaPsiFacade());
    Registry.addService(SpringManager.class.getName(), new SpringManager());
  }

  /**
   * xmlFactory is an XML (DOM) pointer and javaFactory a plain pointer. abstractFactory differs
   * only in reporting itself abstract.
   */
  private final DomSpringBeanPointer xmlFactory = new DomSpringBeanPointer() {};
  private final SpringBeanPointer javaFactory = new SpringBeanPointer() {};
  private final SpringBeanPointer abstractFactory = new SpringBeanPointer() {
    @Override
    public boolean isAbstract() {
      return true;
    }
  };

  @Test
  void eachConcreteFactoryBeanGivesOneUnitOfItsKind() {
    // Four pointers go in: xmlFactory twice, javaFactory and abstractFactory. The expected result
    // is two units, one XML and one annotation-based, so the duplicate and the abstract bean add
    // nothing.
    beans.addAll(List.of(xmlFactory, javaFactory, abstractFactory, xmlFactory));

    List<PersistencePackage> units = provider.getPersistencePackages(facet);

    assertEquals(2, units.size());
    assertEquals(1, units.stream().filter(u -> u instanceof SpringXmlJpaPersistenceUnit).count());
    assertEquals(1, units.stream().filter(u -> u instanceof SpringAnnoJpaPersistenceUnit).count());
    // Each unit must belong to the facet's module.
    assertTrue(units.stream().allMatch(u -> u.getModule() == module));
  }

  @Test
  void noUnitsForOtherFacetsOrWithoutSpringOrm() {
    beans.add(xmlFactory);
    HibernateFacet hibernate = new HibernateFacet() {
      @Override
      public Module getModule() {
        return module;
      }
    };
    // A Hibernate facet gets no units even though an XML factory bean is present.
    assertEquals(List.of(), provider.getPersistencePackages(hibernate));

    // Without the entity manager factory class, the same JPA facet gets an empty list.
    classPath.remove(EMF_CLASS);
    assertEquals(List.of(), provider.getPersistencePackages(facet));
  }

  @Test
  void aReentrantRequestForTheSameFacetGetsNoUnits() {
    beans.add(javaFactory);
    List<List<PersistencePackage>> inner = new ArrayList<>();
    // During the outer search, the hook asks again for the same facet and records the answer. The
    // inner call must get an empty list, while the outer call still gets its one unit.
    duringSearch = () -> inner.add(provider.getPersistencePackages(facet));

    assertEquals(1, provider.getPersistencePackages(facet).size());
    assertEquals(List.of(List.of()), inner);
  }
}
