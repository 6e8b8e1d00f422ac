package com.intellij.spring.persistence.integration.hibernate;

import com.intellij.facet.FacetManager;
import com.intellij.facet.FacetTypeRegistry;
import com.intellij.hibernate.facet.HibernateFacet;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.persistence.model.PersistencePackage;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiClass;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.spring.SpringManager;
import com.intellij.spring.contexts.model.SpringModel;
import com.intellij.spring.facet.SpringFacet;
import com.intellij.spring.model.SpringBeanPointer;
import com.intellij.spring.model.SpringModelSearchParameters;
import com.intellij.spring.model.xml.DomSpringBeanPointer;
import com.intellij.spring.persistence.integration.jpa.SpringAnnoJpaPersistenceUnit;
import com.intellij.spring.persistence.integration.jpa.SpringXmlJpaPersistenceUnit;
import com.intellij.util.Processor;
import com.intellij.persistence.extensions.PersistencePackagesProvider;
import host.Launcher;
import host.Registry;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.util.ArrayList;
import java.nio.file.Path;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

class SpringHibernateSessionFactoryProviderTest {
  private final List<SpringBeanPointer> beans = new ArrayList<>();
  private Module module;
  private final HibernateFacet facet = new HibernateFacet() {
    @Override
    public Module getModule() {
      return module;
    }
  };

  {
    Registry.addService(JavaPsiFacade.class.getName(), new JavaPsiFacade() {
      @Override
      public PsiClass findClass(String qualifiedName, GlobalSearchScope scope) {
        return "org.hibernate.SessionFactory".equals(qualifiedName) ? new PsiClass() {} : null;
      }
    });
    Registry.addService(SpringManager.class.getName(), new SpringManager() {
      @Override
      public SpringModel getCombinedModel(Module m) {
        return new SpringModel() {
          @Override
          public boolean processByClass(SpringModelSearchParameters params, Processor<? super SpringBeanPointer> processor) {
            for (SpringBeanPointer bean : beans) {
              if (!processor.process(bean)) return false;
            }
            return true;
          }
        };
      }
    });
  }

  @BeforeEach
  void module(@TempDir Path dir) {
    module = ModuleManager.getInstance(Registry.project()).newModule("hibernate", dir);
  }

  @AfterEach
  void restoreHost() {
    Registry.addService(JavaPsiFacade.class.getName(), new JavaPsiFacade());
    ModuleManager.getInstance(Registry.project()).disposeModule(module);
    Registry.addService(SpringManager.class.getName(), new SpringManager());
  }

  /** The provider the start registers. */
  private static PersistencePackagesProvider provider() throws Exception {
    Launcher.load();
    return Registry.<PersistencePackagesProvider>extensions(PersistencePackagesProvider.class.getName()).stream()
      .filter(SpringHibernateSessionFactoryProvider.class::isInstance).findFirst().orElseThrow();
  }

  private static PsiClass psiClass(String name, PsiClass superClass) {
    return new PsiClass() {
      @Override
      public String getQualifiedName() {
        return name;
      }

      @Override
      public PsiClass getSuperClass() {
        return superClass;
      }
    };
  }

  private static final PsiClass SESSION_FACTORY_BEAN = psiClass("org.springframework.orm.hibernate5.LocalSessionFactoryBean", null);

  @Test
  void sessionFactoryBeansOfASpringModuleBecomePackages() throws Exception {
    PersistencePackagesProvider provider = provider();
    FacetManager.getInstance(module).addFacet(FacetTypeRegistry.getInstance().findFacetType(SpringFacet.FACET_TYPE_ID), "Spring", null);
    PsiClass ownFactoryBean = psiClass("com.example.TenantSessionFactoryBean", SESSION_FACTORY_BEAN);
    beans.add(new DomSpringBeanPointer() {
      @Override
      public PsiClass getBeanClass() {
        return SESSION_FACTORY_BEAN;
      }
    });
    beans.add(new SpringBeanPointer() {
      @Override
      public PsiClass getBeanClass() {
        return ownFactoryBean;
      }
    });
    beans.add(new SpringBeanPointer() {
      @Override
      public PsiClass getBeanClass() {
        return SESSION_FACTORY_BEAN;
      }

      @Override
      public boolean isAbstract() {
        return true;
      }
    });
    beans.add(new SpringBeanPointer() {
      @Override
      public PsiClass getBeanClass() {
        return psiClass("com.example.SomethingElse", null);
      }
    });

    List<PersistencePackage> packages = provider.getPersistencePackages(facet);

    assertEquals(2, packages.size());
    assertTrue(packages.stream().anyMatch(p -> p instanceof SpringXmlJpaPersistenceUnit));
    assertTrue(packages.stream().anyMatch(p -> p instanceof SpringAnnoJpaPersistenceUnit));
  }

  @Test
  void aModuleWithoutTheSpringFacetHasNoSessionFactoryPackages() throws Exception {
    beans.add(new SpringBeanPointer() {
      @Override
      public PsiClass getBeanClass() {
        return SESSION_FACTORY_BEAN;
      }
    });

    assertEquals(List.of(), provider().getPersistencePackages(facet));
  }
}
