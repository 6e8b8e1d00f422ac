// Stand-in for the host platform: only what the parts call.
package org.jetbrains.uast.evaluation

import org.jetbrains.uast.UElement

/** The evaluation context of the element's file. */
fun UElement.getEvaluationContextWithCaching(): UEvaluationContext = object : UEvaluationContext {}
