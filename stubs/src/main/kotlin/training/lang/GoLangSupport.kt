// Stand-in for the host platform: only what the parts call.
package training.lang

import com.selradex.GoLanguage

class GoLangSupport : LangSupport {
  override val primaryLanguage: String = lang

  companion object {
    val lang: String = GoLanguage.INSTANCE.id
  }
}
