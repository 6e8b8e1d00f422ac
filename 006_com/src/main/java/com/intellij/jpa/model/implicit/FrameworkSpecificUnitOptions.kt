/*
 * Maps the connection property keys of several persistence and application frameworks onto the
 * standard javax.persistence.jdbc keys, and back again. createJpaMappings builds each framework
 * table from five keys in a fixed order: url, password, username, dialect, driver. Some tables are
 * then joined and exposed both as plain keys and as regexes for toJpaNotation. Four tables are
 * inverted for the to*Notation lookups.
 */
package com.intellij.jpa.model.implicit

import com.intellij.util.containers.reverse

object FrameworkSpecificUnitOptions {

    private val hibernateToJpa = createJpaMappings(
        "hibernate.connection.url",
        "hibernate.connection.password",
        "hibernate.connection.username",
        "hibernate.dialect",
        "hibernate.connection.driver_class"
    )

    /**
     * OpenJPA has no dialect key here, so its table maps javax.persistence.jdbc.dialect to itself;
     * the same holds for every null argument below.
     */
    private val openJpaToJpa = createJpaMappings(
        "openjpa.ConnectionURL",
        "openjpa.ConnectionPassword",
        "openjpa.ConnectionUserName",
        null,
        "openjpa.ConnectionDriverName"
    )

    private val eclipseLinkToJpa = createJpaMappings(
        "eclipselink.jdbc.url",
        "eclipselink.jdbc.password",
        "eclipselink.jdbc.user",
        null,
        "eclipselink.jdbc.driver"
    )

    private val toplinkToJpa = createJpaMappings(
        "toplink.jdbc.url",
        "toplink.jdbc.password",
        "toplink.jdbc.user",
        null,
        "toplink.jdbc.driver"
    )

    private val springToJpa = createJpaMappings(
        "spring.datasource.url",
        "spring.datasource.password",
        "spring.datasource.username",
        "spring.datasource.dialect",
        "spring.datasource.driver"
    )

    /**
     * The * segments act as wildcards once these keys are turned into regexes, so any datasource
     * name fits.
     */
    private val micronautToJpa = createJpaMappings(
        "datasources.*.url",
        "datasources.*.password",
        "datasources.*.username",
        "jpa.*.properties.hibernate.dialect",
        "datasources.*.driverClassName",
    )

    private val quarkusToJpa = createJpaMappings(
        "quarkus.datasource.url",
        "quarkus.datasource.password",
        "quarkus.datasource.username",
        "quarkus.hibernate-orm.dialect",
        "quarkus.datasource.driver"
    )

    private val helidonToJpa = createJpaMappings(
        "javax.sql.DataSource.*.dataSource.url",
        "javax.sql.DataSource.*.dataSource.password",
        "javax.sql.DataSource.*.dataSource.user",
        null,
        "javax.sql.DataSource.*.dataSourceClassName",
    )

    /**
     * Only the Hibernate, Spring, Micronaut, Quarkus and Helidon tables are joined here; OpenJPA,
     * EclipseLink and TopLink keys are reached only through the reversed maps below. On a
     * duplicate key, the table further right would win.
     */
    val allKeyValuesSet = hibernateToJpa + springToJpa + micronautToJpa + quarkusToJpa + helidonToJpa
    /**
     * Each key is used as a regex pattern, so a dot matches any character and ".*" matches any
     * run; for example, "datasources.*.url" accepts "datasources.default.url".
     */
    val allKeyValuesRegexSet = allKeyValuesSet.mapKeys { it.key.toRegex() }
    /**
     * Keyed by JPA key. The Hibernate table has five distinct values, so each JPA key maps back to
     * exactly one Hibernate key, for example javax.persistence.jdbc.url to
     * hibernate.connection.url.
     */
    val jpaToHibernate = hibernateToJpa.reverse()
    val jpaToOpenJpa = openJpaToJpa.reverse()
    val jpaToEclipseLink = eclipseLinkToJpa.reverse()
    val jpaToToplink = toplinkToJpa.reverse()

    // A missing framework key falls back to the JPA key itself
    private fun createJpaMappings(
        url: String?, password: String?, username: String?, dialect: String?, driver: String?
    ): Map<String, String> {
        return mapOf(
            (url ?: "javax.persistence.jdbc.url") to "javax.persistence.jdbc.url",
            (password ?: "javax.persistence.jdbc.password") to "javax.persistence.jdbc.password",
            (username ?: "javax.persistence.jdbc.user") to "javax.persistence.jdbc.user",
            (dialect ?: "javax.persistence.jdbc.dialect") to "javax.persistence.jdbc.dialect",
            (driver ?: "javax.persistence.jdbc.driver") to "javax.persistence.jdbc.driver"
        )
    }
}
