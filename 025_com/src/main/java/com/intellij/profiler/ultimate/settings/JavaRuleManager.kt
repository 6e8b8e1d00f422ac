/*
 * Stores named groups of package-name patterns as XML and compiles them into two regex lists for
 * filtering. The platform calls getState to write the groups and loadState to read them back;
 * noStateLoaded fills in the built-in defaults when nothing has been saved. The Compiled cache
 * reads the current rules once, on first access. Later edits to rules, including loadState, are
 * not seen until recompile is called.
 */
package com.intellij.profiler.ultimate.settings

import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.components.PersistentStateComponent
import com.intellij.openapi.components.RoamingType
import com.intellij.openapi.components.State
import com.intellij.openapi.components.Storage
import com.intellij.profiler.api.NameBasedFilterProvider
import org.jdom.Element
import org.jdom.filter.ElementFilter
import java.util.regex.Pattern

@State(
  name = JavaRuleManager.JAVA_RULE_MANAGER,
  storages = [Storage("javaRuleManager.xml", roamingType = RoamingType.DISABLED)]
)
class JavaRuleManager : PersistentStateComponent<Element> {
  /**
   * Built lazily from whatever rules holds at first access; nothing else here rebuilds it, so
   * callers that change rules must call recompile themselves.
   */
  val cache: Compiled by lazy {
    Compiled()
  }

  var rules: ArrayList<JavaRule> = ArrayList()

  inner class Compiled(val filters: MutableList<Pattern> = mutableListOf(),
                       val exclusions: MutableList<Pattern> = mutableListOf()) {
    init {
      recompile()
    }

    // Clears both lists first, so calling this again replaces the patterns instead of adding
    // duplicates.
    fun recompile() {
      filters.clear()
      exclusions.clear()
      // Rules starting with '+' are exclusions; the prefix is stripped before compiling
      rules.flatMap { it.rules }.forEach {
        if (it.startsWith('+')) {
          exclusions.add(NameBasedFilterProvider.compile(it.substring(1)))
        }
        else {
          filters.add(NameBasedFilterProvider.compile(it))
        }
      }
    }
  }

  /**
   * Writes one group element per rule and one item per pattern; for example, the first default
   * becomes a group named Java holding an item with text java.* and further items for each of its
   * other patterns.
   */
  override fun getState(): Element =
    Element(JAVA_RULE_MANAGER).also { root ->
      rules.forEach {
        root.addContent(Element("group").setAttribute("name", it.groupName).also { g ->
          it.rules.forEach {
            g.addContent(Element("item").addContent(it))
          }
        })
      }
    }


  /**
   * Clearing first makes the loaded groups replace any current ones. Each child element is read as
   * a group, and the first content node of each nested element supplies its pattern text.
   */
  override fun loadState(state: Element) {
    rules.clear()
    state.getContent(ElementFilter()).forEach { g ->
      val jr = JavaRule((g as Element).getAttribute("name").value)
      g.getContent(ElementFilter()).forEach { i ->
        jr.rules.add((i as Element).getContent(0).value)
      }
      rules.add(jr)
    }
  }

  /**
   * Called when no saved state exists. The defaults are appended to rules rather than assigned, so
   * the shared DEF list itself is never changed.
   */
  override fun noStateLoaded() {
    rules.addAll(DEF)
  }

  companion object {
    const val JAVA_RULE_MANAGER = "javaRuleManager"

    fun getInstance(): JavaRuleManager = ApplicationManager.getApplication().getService(JavaRuleManager::class.java)

    /**
     * Default groups used when nothing is stored; each string is later turned into a Pattern by
     * NameBasedFilterProvider.compile, and a leading plus would mark it as an exclusion.
     */
    val DEF: List<JavaRule> = listOf(
        JavaRule("Java", "java.*", "javax.*", "sun.*", "sunw.*", "com.sun.*", "org.omg.CORBA.*", "org.omg.CosNaming.*", "COM.rsa.*",
                 "jrockit.*", "javafx.*", "jdk.internal.*"),
        JavaRule("Google", "com.google.*"),
        JavaRule("Gradle", "org.gradle.*"),
        JavaRule("Groovy", "org.codehaus.groovy.*", "groovy.lang.*", "groovyjarjarasm.*"),
        JavaRule("Hibernate", "org.hibernate.*"),
        JavaRule("Intellij IDEA", "com.intellij.rt.execution.*"),
        JavaRule("JBoss", "org.jboss.*", "org.jbossmq.*", "org.enhydra.*", "org.hsql.*"),
        JavaRule("JRuby", "org.jruby.*", "jline.*"),
        JavaRule("Netty", "io.netty.*"),
        JavaRule("OSGi", "org.osgi.*"),
        JavaRule("SQL", "org.hsqldb.*", "com.mysql.*", "com.microsoft.sqlserver.*", "org.postgresql.*"),
        JavaRule("Tests", "junit.*", "org.junit.*", "org.testng.*", "com.beust.*", "org.spockframework.*"),
        JavaRule("XML & JSON", "org.w3c.*", "org.xml.*", "org.jdom.*", "org.json.*", "org.dom4j.*", "org.kxml*",
                 "org.codehaus.jackson.*", "net.sf.json.*", "com.fasterxml.*", "com.ctc.wstx.*", "GregorSamsa"),
        JavaRule("Native & Others", "[unknown]", "_*", "*::*")
    )
  }
}
