// Stand-in for the host platform: only what the parts call.
package training.go

import com.intellij.openapi.Disposable

/** A project service that the lessons' listeners are tied to. */
class GoIFTDisposable : Disposable {
  override fun dispose() {
  }
}
