package com.intellij.ws.actions.generation

/** Which HTTP methods a generated request is written with. */
interface MethodSubstitutionStrategy {
  /** The methods to write a request for, one request each; null writes the request without a method. */
  fun methodsToGenerate(pathInfo: HttpRequestUrlPathInfo): List<String?>
}

/** One request without a method: the method is chosen afterwards. */
object GenerateWithoutMethod : MethodSubstitutionStrategy {
  override fun methodsToGenerate(pathInfo: HttpRequestUrlPathInfo): List<String?> = listOf(null)
}

/** One request for each method of the path. */
object GenerateAllMethodsStrategy : MethodSubstitutionStrategy {
  override fun methodsToGenerate(pathInfo: HttpRequestUrlPathInfo): List<String?> = pathInfo.methods.toList()
}
