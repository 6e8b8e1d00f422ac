/*
 * Runs the Retrofit endpoints provider end to end over a temporary module. It writes a Retrofit
 * class, GET and POST annotation types and a service interface with one method per verb, then
 * registers the directory as a module. It takes the one registered RetrofitFramework as an untyped
 * EndpointsProvider and checks availability, a single client group named after the interface, and
 * one row per annotated method.
 */
package com.intellij.microservices.retrofit

import com.intellij.microservices.EndpointsProvider
import com.intellij.microservices.GlobalSearchScopeOption
import com.intellij.microservices.ModuleScopeOption
import com.intellij.microservices.VisibilityScope
import com.intellij.microservices.presentation.HttpMethodPresentation
import com.intellij.openapi.module.ModuleManager
import com.intellij.psi.search.GlobalSearchScope
import host.Launcher
import host.Registry
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.nio.file.Files
import java.nio.file.Path

class RetrofitEndpointsTest {
  @Test
  fun `the user's retrofit interface is a client with one endpoint per annotated method`(@TempDir dir: Path) {
    Launcher.load()
    Files.createDirectories(dir.resolve("retrofit2/http"))
    Files.writeString(dir.resolve("retrofit2/Retrofit.java"), "package retrofit2; public class Retrofit {}")
    for (verb in listOf("GET", "POST")) {
      // Each annotation type gets a value attribute defaulting to empty, which is where the
      // service writes its path.
      Files.writeString(dir.resolve("retrofit2/http/$verb.java"), "package retrofit2.http; public @interface $verb { String value() default \"\"; }")
    }
    Files.writeString(dir.resolve("GitHubService.java"), """
      import retrofit2.http.GET;
      import retrofit2.http.POST;
      public interface GitHubService {
        @GET("users/{user}/repos")
        Object listRepos(String user);
        @POST("users/new")
        Object createUser(Object user);
      }
      """.trimIndent())
    val modules = ModuleManager.getInstance(Registry.project())
    val module = modules.newModule("retrofit-app", dir)
    try {
      @Suppress("UNCHECKED_CAST")
      val provider = Registry.extensions<Any>(EndpointsProvider::class.java.name).filterIsInstance<RetrofitFramework>().single()
        as EndpointsProvider<Any, Any>
      assertTrue(provider.isAvailable(Registry.project()))
      // The scope carries both the module and a module search scope for it.
      val scope = VisibilityScope(ModuleScopeOption(module), GlobalSearchScopeOption(GlobalSearchScope.moduleScope(module)))
      assertTrue(provider.hasEndpointGroups(Registry.project(), scope))
      val client = provider.getEndpointGroups(Registry.project(), scope).single()
      assertEquals("GitHubService", provider.viewProvider.getGroupPresentation(client).locationString)
      val rows = provider.getEndpoints(client).map { provider.viewProvider.getEndpointPresentation(client, it) as HttpMethodPresentation }
      // Rows are sorted before comparing, so endpoint order does not matter; each row shows the
      // annotation's path as written, such as "users/{user}/repos" with no base URL added.
      assertEquals(listOf("GET users/{user}/repos", "POST users/new"), rows.map { "${it.httpMethod} ${it.presentableText}" }.sorted())
    }
    finally {
      // The module is disposed in finally so a failed assertion still leaves the project without
      // it.
      modules.disposeModule(module)
    }
  }
}
