/*
 * Holds the application-wide call tree filter rules for Java profiling, persisted under one fixed
 * name and seeded with a built-in list of named rule groups. The inherited rule manager supplies
 * the behavior, and this class only provides the defaults and the name. getInstance fetches the
 * single application service, which the filter provider and the settings page both read from.
 */
package com.intellij.profiler.ultimate.settings

import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.components.RoamingType
import com.intellij.openapi.components.State
import com.intellij.openapi.components.Storage
import com.intellij.profiler.settings.CallTreeFilterRule
import com.intellij.profiler.settings.CallTreeFilterRuleManager

/**
 * Rules are saved to javaRuleManager.xml with roaming disabled, so they stay on the local machine
 * and are not synced between installations.
 */
@State(
  name = JavaRuleManager.JAVA_RULE_MANAGER,
  storages = [Storage(JavaRuleManager.JAVA_RULE_MANAGER + ".xml", roamingType = RoamingType.DISABLED)]
)
class JavaRuleManager : CallTreeFilterRuleManager() {
  /**
   * The getter returns the one DEF list on every access instead of building a new list.
   */
  override val defaultRules: List<CallTreeFilterRule> get() = DEF

  override val name: String get() = JAVA_RULE_MANAGER

  companion object {
    /**
     * Serves as both the state name and the storage file name, so renaming it moves persisted
     * rules to a new key and file.
     */
    const val JAVA_RULE_MANAGER = "javaRuleManager"

    /**
     * Each rule pairs a group label with its name patterns, passed as varargs through the spread
     * operator on an array.
     */
    val DEF = listOf(
      CallTreeFilterRule("Java", *arrayOf(
        "java.*",
        "javax.*",
        "sun.*",
        "sunw.*",
        "com.sun.*",
        "org.omg.CORBA.*",
        "org.omg.CosNaming.*",
        "COM.rsa.*",
        "jrockit.*",
        "javafx.*",
        "jdk.internal.*"
      )),
      CallTreeFilterRule("Google", *arrayOf(
        "com.google.*"
      )),
      CallTreeFilterRule("Gradle", *arrayOf(
        "org.gradle.*"
      )),
      CallTreeFilterRule("Groovy", *arrayOf(
        "org.codehaus.groovy.*",
        "groovy.lang.*",
        "groovyjarjarasm.*"
      )),
      CallTreeFilterRule("Hibernate", *arrayOf(
        "org.hibernate.*"
      )),
      CallTreeFilterRule("Intellij IDEA", *arrayOf(
        "com.intellij.rt.execution.*"
      )),
      CallTreeFilterRule("JBoss", *arrayOf(
        "org.jboss.*",
        "org.jbossmq.*",
        "org.enhydra.*",
        "org.hsql.*"
      )),
      CallTreeFilterRule("JRuby", *arrayOf(
        "org.jruby.*",
        "jline.*"
      )),
      CallTreeFilterRule("Netty", *arrayOf(
        "io.netty.*"
      )),
      CallTreeFilterRule("OSGi", *arrayOf(
        "org.osgi.*"
      )),
      CallTreeFilterRule("SQL", *arrayOf(
        "org.hsqldb.*",
        "com.mysql.*",
        "com.microsoft.sqlserver.*",
        "org.postgresql.*"
      )),
      CallTreeFilterRule("Tests", *arrayOf(
        "junit.*",
        "org.junit.*",
        "org.testng.*",
        "com.beust.*",
        "org.spockframework.*"
      )),
      CallTreeFilterRule("XML & JSON", *arrayOf(
        "org.w3c.*",
        "org.xml.*",
        "org.jdom.*",
        "org.json.*",
        "org.dom4j.*",
        "org.kxml*",
        "org.codehaus.jackson.*",
        "net.sf.json.*",
        "com.fasterxml.*",
        "com.ctc.wstx.*",
        "GregorSamsa"
      )),
      CallTreeFilterRule("Native & Others", *arrayOf(
        "[unknown]",
        "_*",
        "*::*"
      ))
    )

    /**
     * Looks up the application-level service on each call, so it needs an initialized application.
     */
    fun getInstance(): JavaRuleManager = ApplicationManager.getApplication().getService(JavaRuleManager::class.java)
  }
}
