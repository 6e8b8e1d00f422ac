/*
 * Registers semantic (JAM) element providers for Spring Data annotations so that IDE code can find
 * them on classes and methods. registerSemProviders binds the META of each Spring Data
 * @Enable…Repositories annotation, plus RepositoryDefinition, MongoDB auditing and REST
 * Projection, to a class pattern that requires the exact annotation. The two helper methods then
 * register providers that also match meta-annotations, for REST repository resources on classes
 * and for custom query annotations on methods. Both helpers use the SemService passed to the
 * constructor, and they run last, after all the direct registrations.
 */
package com.intellij.spring.data.utils;

import com.intellij.patterns.PsiClassPattern;
import com.intellij.patterns.PsiJavaPatterns;
import com.intellij.patterns.PsiMethodPattern;
import com.intellij.psi.PsiMethod;
import com.intellij.semantic.SemContributor;
import com.intellij.semantic.SemRegistrar;
import com.intellij.semantic.SemService;
import com.intellij.spring.data.cassandra.jam.EnableCassandraRepositories;
import com.intellij.spring.data.cassandra.jam.EnableReactiveCassandraRepositories;
import com.intellij.spring.data.commons.model.jam.SpringCustomQueryAnnotation;
import com.intellij.spring.data.commons.model.jam.SpringRepositoryDefinition;
import com.intellij.spring.data.couchbase.jam.EnableCouchbaseRepositories;
import com.intellij.spring.data.elasticsearch.jam.EnableElasticsearchRepositories;
import com.intellij.spring.data.gemfire.jam.EnableGemfireRepositories;
import com.intellij.spring.data.jpa.model.jam.EnableJpaRepositories;
import com.intellij.spring.data.keyValue.jam.EnableMapRepositories;
import com.intellij.spring.data.ldap.jam.EnableLdapRepositories;
import com.intellij.spring.data.mongoDB.jam.EnableMongoAuditing;
import com.intellij.spring.data.mongoDB.jam.EnableMongoDBRepositories;
import com.intellij.spring.data.mongoDB.jam.EnableReactiveMongoRepositories;
import com.intellij.spring.data.neo4j.jam.EnableNeo4jRepositories;
import com.intellij.spring.data.redis.jam.EnableRedisRepositories;
import com.intellij.spring.data.rest.SpringProjectionJamComponent;
import com.intellij.spring.data.rest.SpringRepositoryRestResource;
import com.intellij.spring.data.solr.jam.EnableSolrRepositories;
import com.intellij.spring.model.jam.SpringSemContributorUtil;

public class SpringDataSemContributor extends SemContributor {

  /**
   * Used only by the meta-component registrations in the two helper methods.
   */
  private final SemService mySemService;

  public SpringDataSemContributor(SemService semService) {
    mySemService = semService;
  }

  @Override
  public void registerSemProviders(SemRegistrar registrar) {
    // nonAnnotationType leaves out annotation declarations, so an annotation type that carries one
    // of these annotations is not itself matched. This base pattern is reused for each class
    // registration below.
    PsiClassPattern psiClassPattern = PsiJavaPatterns.psiClass().nonAnnotationType();

    // Classes annotated with RepositoryDefinition are registered as repository definitions without
    // needing to extend a repository interface.
    SpringRepositoryDefinition.META.register(registrar, psiClassPattern.withAnnotation("org.springframework.data.repository.RepositoryDefinition"));

    EnableJpaRepositories.META.register(registrar, psiClassPattern.withAnnotation("org.springframework.data.jpa.repository.config.EnableJpaRepositories"));

    EnableNeo4jRepositories.META.register(registrar, psiClassPattern.withAnnotation("org.springframework.data.neo4j.config.EnableNeo4jRepositories"));

    EnableGemfireRepositories.META.register(registrar, psiClassPattern.withAnnotation("org.springframework.data.gemfire.repository.config.EnableGemfireRepositories"));

    // MongoDB gets three registrations: blocking repositories, reactive repositories, and
    // auditing, which is not a repository annotation.
    EnableMongoDBRepositories.META.register(registrar, psiClassPattern.withAnnotation("org.springframework.data.mongodb.repository.config.EnableMongoRepositories"));
    EnableReactiveMongoRepositories.META.register(registrar, psiClassPattern.withAnnotation("org.springframework.data.mongodb.repository.config.EnableReactiveMongoRepositories"));
    EnableMongoAuditing.META.register(registrar, psiClassPattern.withAnnotation("org.springframework.data.mongodb.config.EnableMongoAuditing"));

    // Cassandra, like MongoDB, has separate blocking and reactive annotations, and each needs its
    // own META.
    EnableCassandraRepositories.META.register(registrar, psiClassPattern.withAnnotation("org.springframework.data.cassandra.repository.config.EnableCassandraRepositories"));
    EnableReactiveCassandraRepositories.META.register(registrar, psiClassPattern.withAnnotation("org.springframework.data.cassandra.repository.config.EnableReactiveCassandraRepositories"));

    EnableElasticsearchRepositories.META.register(registrar, psiClassPattern.withAnnotation("org.springframework.data.elasticsearch.repository.config.EnableElasticsearchRepositories"));

    EnableRedisRepositories.META.register(registrar, psiClassPattern.withAnnotation("org.springframework.data.redis.repository.configuration.EnableRedisRepositories"));

    EnableSolrRepositories.META.register(registrar, psiClassPattern.withAnnotation("org.springframework.data.solr.repository.config.EnableSolrRepositories"));

    // The LDAP annotation lives under the org.springframework.ldap package rather than
    // org.springframework.data, so the name must be kept exactly as written.
    EnableLdapRepositories.META.register(registrar, psiClassPattern.withAnnotation("org.springframework.ldap.repository.config.EnableLdapRepositories"));

    EnableCouchbaseRepositories.META.register(registrar, psiClassPattern.withAnnotation("org.springframework.data.couchbase.repository.config.EnableCouchbaseRepositories"));

    EnableMapRepositories.META.register(registrar, psiClassPattern.withAnnotation("org.springframework.data.map.repository.config.EnableMapRepositories"));

    // Projection classes for Spring Data REST are registered through the same class pattern as the
    // repository annotations.
    SpringProjectionJamComponent.META.register(registrar, psiClassPattern.withAnnotation("org.springframework.data.rest.core.config.Projection"));

    // REST resources are handled apart from the rest because they must also match annotations
    // meta-annotated with the resource annotations, which needs the SemService.
    registerRestRepositories(registrar, psiClassPattern);

    registerQueryAnnotations(registrar);
  }

  private void registerQueryAnnotations(SemRegistrar registrar) {
    // constructor(false) leaves out constructors, so query annotations are matched only on
    // ordinary methods.
    PsiMethodPattern psiMethodPattern = PsiJavaPatterns.psiMethod().constructor(false);

    // The annotations to match come from getCustomMetaAnnotations for the QueryAnnotation name.
    // The producer builds a SpringCustomQueryAnnotation from each pair's first and second values.
    // The last two arguments are null here, while the REST registration passes a stereotype
    // consumer in the matching place.
    SpringSemContributorUtil.registerMetaComponents(
      mySemService,
      registrar,
      psiMethodPattern,
      SpringCustomQueryAnnotation.META_KEY,
      SpringCustomQueryAnnotation.JAM_KEY,
      SpringSemContributorUtil.createFunction(SpringCustomQueryAnnotation.JAM_KEY,
                                              SpringCustomQueryAnnotation.class,
                                              SpringSemContributorUtil.getCustomMetaAnnotations("org.springframework.data.annotation.QueryAnnotation"),
                                              pair -> new SpringCustomQueryAnnotation(pair.first, pair.second),
                                              null, null));
  }

  private void registerRestRepositories(SemRegistrar registrar, PsiClassPattern psiClassPattern) {
    // The REST resource annotations and their producer both come from
    // SpringRepositoryRestResource. The stereotype consumer from SpringSemContributorUtil is
    // passed as the final argument, and the method registration above passes null in that place.
    SpringSemContributorUtil.registerMetaComponents(
      mySemService,
      registrar,
      psiClassPattern,
      SpringRepositoryRestResource.META_KEY,
      SpringRepositoryRestResource.JAM_KEY,
      SpringSemContributorUtil.createFunction(SpringRepositoryRestResource.JAM_KEY,
                                              SpringRepositoryRestResource.class,
                                              SpringRepositoryRestResource.getRepositoryRestResourceAnnotations(),
                                              SpringRepositoryRestResource.getRepositoryRestResourceProducer(),
                                              SpringSemContributorUtil.createStereotypeConsumer()));
  }
}
