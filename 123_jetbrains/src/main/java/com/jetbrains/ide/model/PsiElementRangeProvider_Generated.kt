package com.jetbrains.ide.model

/**
 * Gives a Solution its psiElementRangeProvider extension, built by the no-argument constructor.
 */
val Solution.psiElementRangeProvider get() = getOrCreateExtension("psiElementRangeProvider", ::PsiElementRangeProvider)
