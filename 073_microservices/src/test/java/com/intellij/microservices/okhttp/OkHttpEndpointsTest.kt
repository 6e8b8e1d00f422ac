/*
 * Runs the OkHttp endpoints provider end to end over a temporary module. It writes minimal okhttp3
 * classes and a user class whose two methods build requests, then registers the directory as a
 * module. It takes the one registered OkHttpFramework as an untyped EndpointsProvider and checks
 * that it is available, finds one group for the user class, and presents one row per request with
 * its HTTP method and URL.
 */
package com.intellij.microservices.okhttp

import com.intellij.microservices.EndpointsProvider
import com.intellij.microservices.ModuleScopeOption
import com.intellij.microservices.VisibilityScope
import com.intellij.microservices.presentation.HttpMethodPresentation
import com.intellij.openapi.module.ModuleManager
import host.Launcher
import host.Registry
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.nio.file.Files
import java.nio.file.Path

class OkHttpEndpointsTest {
  @Test
  fun `a class that builds okhttp requests is a client with its urls`(@TempDir dir: Path) {
    Launcher.load()
    Files.createDirectories(dir.resolve("okhttp3"))
    Files.writeString(dir.resolve("okhttp3/OkHttpClient.java"), "package okhttp3; public class OkHttpClient {}")
    Files.writeString(dir.resolve("okhttp3/HttpUrl.java"), "package okhttp3; public class HttpUrl { public static HttpUrl parse(String url) { return null; } }")
    // Request.Builder declares only url, post and build, the calls the user class makes.
    Files.writeString(dir.resolve("okhttp3/Request.java"), """
      package okhttp3;
      public class Request {
        public static class Builder {
          public Builder url(String url) { return this; }
          public Builder post(Object body) { return this; }
          public Request build() { return null; }
        }
      }
      """.trimIndent())
    Files.writeString(dir.resolve("UserClient.java"), """
      import okhttp3.Request;
      public class UserClient {
        Request create() { return new Request.Builder().url("https://example.org/users").post(null).build(); }
        Request list() { return new Request.Builder().url("https://example.org/users?all").build(); }
      }
      """.trimIndent())
    val modules = ModuleManager.getInstance(Registry.project())
    val module = modules.newModule("okhttp-app", dir)
    try {
      // single() fails the test unless exactly one OkHttpFramework is registered; the cast lets
      // holders and endpoints pass back without their own types.
      @Suppress("UNCHECKED_CAST")
      val provider = Registry.extensions<Any>(EndpointsProvider::class.java.name).filterIsInstance<OkHttpFramework>().single()
        as EndpointsProvider<Any, Any>
      assertTrue(provider.isAvailable(Registry.project()))
      val scope = VisibilityScope(ModuleScopeOption(module))
      assertTrue(provider.hasEndpointGroups(Registry.project(), scope))
      val holder = provider.getEndpointGroups(Registry.project(), scope).single()
      assertEquals("UserClient", provider.viewProvider.getGroupPresentation(holder).locationString)
      val rows = provider.getEndpoints(holder).map { provider.viewProvider.getEndpointPresentation(holder, it) as HttpMethodPresentation }
      // The list is compared in order: create() calls post and is expected as POST, while list()
      // calls no verb method and is expected as GET.
      assertEquals(listOf("POST https://example.org/users", "GET https://example.org/users?all"), rows.map { "${it.httpMethod} ${it.presentableText}" })
    }
    finally {
      // Disposed in finally so the module is removed even when an assertion fails.
      modules.disposeModule(module)
    }
  }
}
