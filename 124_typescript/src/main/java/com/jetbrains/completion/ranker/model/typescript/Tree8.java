/*
 * Computes one score from an array of doubles by walking a fixed binary decision tree written out
 * as nested if/else statements. The single static method starts with a test on f[46] and compares
 * one array element with a constant at each node. It moves into the then-branch when the element
 * is less than or equal to the constant and into the else-branch otherwise, stopping at a return
 * of a literal between 0.0 and 1.0. The class holds no fields and the method writes nothing, so
 * calls need no order and the result depends only on the elements read along the chosen path. The
 * same index is often tested several times along one path, each later test narrowing the interval
 * left by the earlier ones.
 */
package com.jetbrains.completion.ranker.model.typescript;

// Code for Tree 8
public class Tree8 {
    /**
     * Only reads f. A null f raises NullPointerException at the first access. A shorter array
     * raises ArrayIndexOutOfBoundsException only if the path taken reads an index beyond its end;
     * the highest index read anywhere is 118, so an array of length 119 or more never fails on
     * length. A path makes at least five and at most eleven comparisons. Example: f[46] = 0, f[59]
     * = 0.5, f[71] = 1, f[82] = 2000, f[65] = -1 and f[38] = 0.1 return 1.0 after six comparisons.
     */
    public static double calcTree(double[] f) {
        // Root test. Every node uses <=, so a value equal to a threshold follows the then-branch:
        // f[46] = 0.5 enters this first subtree, while f[46] = 0.6 enters the subtree that starts
        // by testing f[38]. A NaN makes any <= comparison false, so a NaN element always takes the
        // else-branch, here and at every later node.
        if (f[46] <= 0.5) {
            // Within this subtree f[46] <= 0.5. The else-branch of this test keeps f[59] >
            // 0.7083.... Later tests of f[59] on either side only split that interval further, for
            // example the test against 0.3541... inside the then-branch or the test against 0.875
            // inside the else-branch.
            if (f[59] <= 0.7083333432674408) {
                // f[71] <= 1.0 continues to the f[82] test. f[71] > 1.0, or NaN, continues to the
                // f[55] test that opens the else-branch.
                if (f[71] <= 1.0) {
                    // Entered with f[46] <= 0.5, f[59] <= 0.7083... and f[71] <= 1.0. f[82] is
                    // compared with constants in the thousands throughout the tree. This
                    // then-branch keeps f[82] <= 2444.0; the else-branch later splits f[82] again
                    // at values such as 9786.0 and 9916.0.
                    if (f[82] <= 2444.0) {
                        // When f[65] <= -0.5, f[38] alone settles the result: f[38] = 0.3 returns
                        // 0.0, and any value at or below 0.2870... returns 1.0.
                        if (f[65] <= -0.5) {
                            if (f[38] <= 0.2870043143630028) {
                                return 1.0;
                            } else {
                                return 0.0;
                            }
                        } else {
                            // Reached when f[65] > -0.5 or f[65] is NaN. f[34] <= 0.04162... leads
                            // to the f[54] test; larger f[34] leads to the test of f[38] against
                            // 0.2806....
                            if (f[34] <= 0.041628770530223846) {
                                // f[54] <= 0.5 is handled by the f[30] and f[59] tests. f[54] >
                                // 0.5 is handled by the f[78] tests in the else-branch.
                                if (f[54] <= 0.5) {
                                    // f[30] at most 0.7182... goes to a second f[59] test. Larger
                                    // f[30] goes to the f[63] and f[78] tests.
                                    if (f[30] <= 0.7182539701461792) {
                                        // Second test of f[59] on this path. The then-branch holds
                                        // f[59] <= 0.3541...; the else-branch holds 0.3541... <
                                        // f[59] <= 0.7083..., the upper bound coming from the
                                        // earlier test. Example: f[59] = 0.5 goes to the f[38]
                                        // test below.
                                        if (f[59] <= 0.3541666716337204) {
                                            if (f[14] <= 0.5) {
                                                // With f[14] <= 0.5, f[36] above 0.29173... returns
                                                // 1.0 and anything at or below it returns
                                                // 0.06325.... For instance, f[36] = 0.0 gives
                                                // 0.06325....
                                                if (f[36] <= 0.2917345017194748) {
                                                    return 0.06325474410580793;
                                                } else {
                                                    return 1.0;
                                                }
                                            } else {
                                                // f[14] > 0.5 here. f[5] = 0 yields 0.1969... and
                                                // f[5] = 1 yields 0.7380...; any f[5] above one half
                                                // counts as the second case.
                                                if (f[5] <= 0.5) {
                                                    return 0.19696969696969696;
                                                } else {
                                                    return 0.7380952380952381;
                                                }
                                            }
                                        } else {
                                            // The threshold 0.000678... on f[38] is close to zero.
                                            // f[38] = 0.0 follows the then-branch to the f[22]
                                            // test; any value above that small bound goes to the
                                            // f[89] test.
                                            if (f[38] <= 0.0006788246391806751) {
                                                // f[22] at most 0.3666... returns 0.1620..., and
                                                // anything above it returns 0.49. For example, f[22]
                                                // = 0.5 gives 0.49.
                                                if (f[22] <= 0.36666667461395264) {
                                                    return 0.16203259827420902;
                                                } else {
                                                    return 0.49;
                                                }
                                            } else {
                                                // Reached with f[38] > 0.000678.... f[89] <= 0.5
                                                // returns 0.9245...; otherwise the result is
                                                // 0.3636....
                                                if (f[89] <= 0.5) {
                                                    return 0.9245283018867925;
                                                } else {
                                                    return 0.36363636363636365;
                                                }
                                            }
                                        }
                                    } else {
                                        // Else-branch of the f[30] test, so f[30] > 0.71825....
                                        // f[63] above 6.0 ends the walk with 0.0 and skips the
                                        // f[78] tests.
                                        if (f[63] <= 6.0) {
                                            // f[78] at most 5.5 is resolved by f[36], larger
                                            // values by f[32]. For example, f[78] = 6 leads to the
                                            // f[32] test.
                                            if (f[78] <= 5.5) {
                                                // The threshold 0.000107... on f[36] is near zero.
                                                // f[36] = 0.0 returns 0.0, while any f[36] above the
                                                // bound returns 1.0.
                                                if (f[36] <= 0.00010735372779890895) {
                                                    return 0.0;
                                                } else {
                                                    return 1.0;
                                                }
                                            } else {
                                                // With f[78] > 5.5, f[32] at most 0.2962... returns
                                                // 0.0. For example, f[32] = 0.5 returns 0.9677....
                                                if (f[32] <= 0.29629629850387573) {
                                                    return 0.0;
                                                } else {
                                                    return 0.967741935483871;
                                                }
                                            }
                                        } else {
                                            return 0.0;
                                        }
                                    }
                                } else {
                                    // Else-branch of f[54] <= 0.5. f[78] is tested twice on this
                                    // path, first against 3.5 here and then against 6.5 inside the
                                    // else-branch. The 1.0 return there therefore covers 3.5 <
                                    // f[78] <= 6.5 when f[75] <= 8.0.
                                    if (f[78] <= 3.5) {
                                        // With f[78] <= 3.5, the cut on f[18] falls at 6.5: f[18]
                                        // = 6 returns 0.0 and f[18] = 7 returns 1.0.
                                        if (f[18] <= 6.5) {
                                            return 0.0;
                                        } else {
                                            return 1.0;
                                        }
                                    } else {
                                        if (f[75] <= 8.0) {
                                            if (f[78] <= 6.5) {
                                                return 1.0;
                                            } else {
                                                // Reached with f[78] > 6.5 and f[75] <= 8.0. f[75]
                                                // at most 0.5, for example 0, returns 0.9444...;
                                                // f[75] in (0.5, 8.0] returns 0.6052....
                                                if (f[75] <= 0.5) {
                                                    return 0.9444444444444444;
                                                } else {
                                                    return 0.6052631578947368;
                                                }
                                            }
                                        } else {
                                            // f[75] > 8.0 together with f[78] > 3.5 returns 0.0
                                            // whatever the exact value of f[78].
                                            return 0.0;
                                        }
                                    }
                                }
                            } else {
                                // Else-branch of f[34] <= 0.04162..., so this subtree has f[34]
                                // above that bound and f[65] > -0.5. f[38] at most 0.2806...
                                // continues to the f[36] test; larger f[38] goes to the f[101]
                                // test.
                                if (f[38] <= 0.2806326150894165) {
                                    // f[36] at most 0.000204..., zero included, is split by f[53].
                                    // Any larger value goes to the f[78] test.
                                    if (f[36] <= 0.00020400500216055661) {
                                        // f[53] above 1.5 returns 1.0 directly. At or below 1.5,
                                        // the result depends on f[24] against 0.625: f[24] = 0.7
                                        // gives 1.0 and 0.5 gives 0.0.
                                        if (f[53] <= 1.5) {
                                            if (f[24] <= 0.625) {
                                                return 0.0;
                                            } else {
                                                return 1.0;
                                            }
                                        } else {
                                            return 1.0;
                                        }
                                    } else {
                                        // f[78] at most 8.5 returns 1.0 without further tests.
                                        // Only f[78] > 8.5 reaches the split of f[34] at
                                        // 0.42856..., a cut above the 0.04162... bound already
                                        // passed.
                                        if (f[78] <= 8.5) {
                                            return 1.0;
                                        } else {
                                            if (f[34] <= 0.4285643696784973) {
                                                // Here 0.04162... < f[34] <= 0.42856.... f[36] at
                                                // most 0.00624... returns 0.4, and above it 1.0.
                                                if (f[36] <= 0.006243690004339442) {
                                                    return 0.4;
                                                } else {
                                                    return 1.0;
                                                }
                                            } else {
                                                // Here f[34] > 0.42856.... Because the test is <=,
                                                // f[18] = 100.0 still returns 0.0, while f[18] =
                                                // 100.5 returns 1.0.
                                                if (f[18] <= 100.0) {
                                                    return 0.0;
                                                } else {
                                                    return 1.0;
                                                }
                                            }
                                        }
                                    }
                                } else {
                                    // Reached with f[38] > 0.2806.... f[101] at most 0.5 returns
                                    // 1.0. Only f[101] > 0.5 consults f[60], which maps 0 to 0.0
                                    // and 1 to 1.0.
                                    if (f[101] <= 0.5) {
                                        return 1.0;
                                    } else {
                                        if (f[60] <= 0.5) {
                                            return 0.0;
                                        } else {
                                            return 1.0;
                                        }
                                    }
                                }
                            }
                        }
                    } else {
                        // Else-branch of f[82] <= 2444.0, so this whole subtree has f[82] >
                        // 2444.0, or NaN, with f[71] <= 1.0. f[47] <= -0.5 picks the half driven
                        // by f[38] and f[63]; f[47] above -0.5 picks the half opened by the test
                        // of f[38] at 0.3723....
                        if (f[47] <= -0.5) {
                            // f[38] at most 0.00847... continues to f[63]. The else-branch handles
                            // larger f[38] with f[36] and f[55].
                            if (f[38] <= 0.00847375625744462) {
                                if (f[63] <= 0.5) {
                                    // Nested f[38] test inside f[38] <= 0.00847.... The
                                    // then-branch holds f[38] <= 0.003488...; the else-branch
                                    // holds 0.003488... < f[38] <= 0.00847... and returns 0.0 at
                                    // once.
                                    if (f[38] <= 0.0034884733613580465) {
                                        if (f[78] <= 5.5) {
                                            // f[82] is split twice here to isolate a band, with
                                            // f[78] <= 5.5 and f[82] > 2444 from above. f[82] <=
                                            // 9786.0 returns 0.0, 9786.0 < f[82] <= 9916.0 returns
                                            // 1.0, and f[82] > 9916.0 falls through to the f[91]
                                            // test. Example: 9800 returns 1.0, 9700 returns 0.0,
                                            // and 9950 depends on f[91].
                                            if (f[82] <= 9916.0) {
                                                if (f[82] <= 9786.0) {
                                                    return 0.0;
                                                } else {
                                                    return 1.0;
                                                }
                                            } else {
                                                if (f[91] <= 0.5) {
                                                    return 0.0;
                                                } else {
                                                    return 1.0;
                                                }
                                            }
                                        } else {
                                            // f[78] > 5.5 here. f[14] <= 0.5 returns 1.0, and
                                            // f[14] > 0.5 returns 0.0.
                                            if (f[14] <= 0.5) {
                                                return 1.0;
                                            } else {
                                                return 0.0;
                                            }
                                        }
                                    } else {
                                        return 0.0;
                                    }
                                } else {
                                    // f[63] > 0.5 here, with f[38] <= 0.00847.... f[82] at most
                                    // 9855.5 goes to the f[86] test; higher f[82] goes to the
                                    // f[24] test.
                                    if (f[82] <= 9855.5) {
                                        // f[86] <= 0.5 returns 0.0. Otherwise f[6] decides: 0
                                        // gives 1.0 and 1 gives 0.0.
                                        if (f[86] <= 0.5) {
                                            return 0.0;
                                        } else {
                                            if (f[6] <= 0.5) {
                                                return 1.0;
                                            } else {
                                                return 0.0;
                                            }
                                        }
                                    } else {
                                        // Bounds on this path so far: f[82] > 9855.5, f[63] > 0.5
                                        // and f[38] <= 0.00847.... f[24] at most 0.6899... goes to
                                        // f[32]; larger f[24] goes to f[78].
                                        if (f[24] <= 0.6899038553237915) {
                                            if (f[32] <= 0.27546295523643494) {
                                                // f[59] is tested again here, inside the bound f[59]
                                                // <= 0.7083... set near the root. f[59] = 0.4
                                                // returns 0.3303..., and f[59] = 0.5 returns
                                                // 0.5678....
                                                if (f[59] <= 0.4166666716337204) {
                                                    return 0.33035714285714285;
                                                } else {
                                                    return 0.5678233438485805;
                                                }
                                            } else {
                                                // With f[32] > 0.2754..., f[38] at most 0.00229...
                                                // returns 0.02325.... Larger f[38], still at most
                                                // 0.00847... from above, returns 1.0.
                                                if (f[38] <= 0.002290269243530929) {
                                                    return 0.023255813953488372;
                                                } else {
                                                    return 1.0;
                                                }
                                            }
                                        } else {
                                            // f[24] > 0.6899.... f[78] at most 9.5 is settled by
                                            // f[36] at 0.000583..., and larger f[78] by f[26] at
                                            // 0.5819.... Both pairs return 1.0 for the smaller
                                            // value and 0.0 for the larger.
                                            if (f[78] <= 9.5) {
                                                if (f[36] <= 0.0005835881747771055) {
                                                    return 1.0;
                                                } else {
                                                    return 0.0;
                                                }
                                            } else {
                                                if (f[26] <= 0.5819964408874512) {
                                                    return 1.0;
                                                } else {
                                                    return 0.0;
                                                }
                                            }
                                        }
                                    }
                                }
                            } else {
                                // Else-branch of f[38] <= 0.00847..., with f[47] <= -0.5. f[36] at
                                // most 0.03714... goes to the f[55] tests; larger f[36] goes to
                                // the f[78] test.
                                if (f[36] <= 0.03714208444580436) {
                                    // f[55] at most 0.225 is settled by f[34] at 0.2678.... For
                                    // example, f[34] = 0.1 gives 0.0 and 0.3 gives 1.0.
                                    if (f[55] <= 0.22500000149011612) {
                                        if (f[34] <= 0.2678227797150612) {
                                            return 0.0;
                                        } else {
                                            return 1.0;
                                        }
                                    } else {
                                        // f[55] > 0.225 here. f[32] above 0.53125 returns 0.0.
                                        // Otherwise f[94], followed by f[34] or f[36], picks among
                                        // 1.0, 0.90625 and 0.6086....
                                        if (f[32] <= 0.53125) {
                                            if (f[94] <= 0.5) {
                                                if (f[34] <= 0.02116735652089119) {
                                                    return 1.0;
                                                } else {
                                                    return 0.90625;
                                                }
                                            } else {
                                                // The threshold 9.476e-05 separates f[36] = 0.0,
                                                // which returns 1.0, from any f[36] above it, which
                                                // returns 0.6086....
                                                if (f[36] <= 9.476339619141072e-05) {
                                                    return 1.0;
                                                } else {
                                                    return 0.6086956521739131;
                                                }
                                            }
                                        } else {
                                            return 0.0;
                                        }
                                    }
                                } else {
                                    // f[36] > 0.03714.... f[78] above 10.5 returns 0.0. At or
                                    // below 10.5, f[91] = 0 gives 1.0 and f[91] = 1 gives 0.0.
                                    if (f[78] <= 10.5) {
                                        if (f[91] <= 0.5) {
                                            return 1.0;
                                        } else {
                                            return 0.0;
                                        }
                                    } else {
                                        return 0.0;
                                    }
                                }
                            }
                        } else {
                            // Else-branch of f[47] <= -0.5, so f[47] > -0.5 or NaN, with f[82] >
                            // 2444.0 and f[71] <= 1.0. f[38] at most 0.3723... goes to the f[18]
                            // test; larger f[38] goes to the f[78] test.
                            if (f[38] <= 0.3723750412464142) {
                                // f[18] at most 101.5 uses f[30] next. Above 101.5, the test of
                                // f[34] at 0.02338... takes over.
                                if (f[18] <= 101.5) {
                                    if (f[30] <= 0.2771739065647125) {
                                        // With f[30] <= 0.2771..., f[78] at most 3.5 together with
                                        // f[82] at most 9911.5 returns 0.0. f[82] above 9911.5
                                        // defers to f[36].
                                        if (f[78] <= 3.5) {
                                            if (f[82] <= 9911.5) {
                                                return 0.0;
                                            } else {
                                                if (f[36] <= 0.00010195847062277608) {
                                                    return 0.96;
                                                } else {
                                                    return 0.5714285714285714;
                                                }
                                            }
                                        } else {
                                            // f[78] > 3.5. f[34] at or below 0.2721... is split by
                                            // f[26], giving 0.2438... or 0.464. Larger f[34] is
                                            // split by f[38], giving 0.3488... or 0.7954....
                                            if (f[34] <= 0.27213214337825775) {
                                                if (f[26] <= 0.053418803960084915) {
                                                    return 0.24380165289256198;
                                                } else {
                                                    return 0.464;
                                                }
                                            } else {
                                                if (f[38] <= 0.0044583408161997795) {
                                                    return 0.3488372093023256;
                                                } else {
                                                    return 0.7954545454545454;
                                                }
                                            }
                                        }
                                    } else {
                                        // f[30] > 0.2771... here. f[28] at most 0.4166... uses the
                                        // f[34] band test below; larger f[28] uses f[24].
                                        if (f[28] <= 0.4166666716337204) {
                                            // Band on f[34]. f[34] <= 0.11445... returns 1.0,
                                            // 0.11445... < f[34] <= 0.14572... returns 0.0, and
                                            // larger values return 0.9. Example: 0.10 gives 1.0,
                                            // 0.12 gives 0.0 and 0.2 gives 0.9.
                                            if (f[34] <= 0.11445170640945435) {
                                                return 1.0;
                                            } else {
                                                if (f[34] <= 0.1457272619009018) {
                                                    return 0.0;
                                                } else {
                                                    return 0.9;
                                                }
                                            }
                                        } else {
                                            // f[24] falls into three ranges. At most 0.5857...
                                            // returns 0.4, between that and 0.9166... returns 0.0,
                                            // and above 0.9166... returns 1.0. For example, f[24]
                                            // = 0.7 gives 0.0.
                                            if (f[24] <= 0.9166666567325592) {
                                                if (f[24] <= 0.5857143104076385) {
                                                    return 0.4;
                                                } else {
                                                    return 0.0;
                                                }
                                            } else {
                                                return 1.0;
                                            }
                                        }
                                    }
                                } else {
                                    // f[18] > 101.5 here. f[34] at most 0.02338... is resolved by
                                    // f[26] at 0.2361...; larger f[34] is resolved by f[26] at
                                    // 0.037....
                                    if (f[34] <= 0.023382173851132393) {
                                        if (f[26] <= 0.2361111119389534) {
                                            // With f[26] <= 0.2361..., f[82] at most 9759.5
                                            // returns 1.0. Otherwise f[78] at most 9.5 returns
                                            // 0.06074..., and f[78] above 9.5 returns 0.6666....
                                            if (f[82] <= 9759.5) {
                                                return 1.0;
                                            } else {
                                                if (f[78] <= 9.5) {
                                                    return 0.06074766355140187;
                                                } else {
                                                    return 0.6666666666666666;
                                                }
                                            }
                                        } else {
                                            // f[26] > 0.2361.... f[68] at most 0.5 returns 1.0.
                                            // When f[68] > 0.5, f[26] up to 0.25833... still
                                            // returns 1.0 and above it 0.0, so f[26] = 0.25 gives
                                            // 1.0 and 0.3 gives 0.0.
                                            if (f[68] <= 0.5) {
                                                return 1.0;
                                            } else {
                                                if (f[26] <= 0.25833334028720856) {
                                                    return 1.0;
                                                } else {
                                                    return 0.0;
                                                }
                                            }
                                        }
                                    } else {
                                        // f[34] > 0.02338... here. Small f[26], at most 0.037...,
                                        // uses f[36] and then f[7] or f[34]; larger f[26] uses
                                        // f[24].
                                        if (f[26] <= 0.03703703731298447) {
                                            if (f[36] <= 0.00155374885071069) {
                                                if (f[7] <= 0.5) {
                                                    return 1.0;
                                                } else {
                                                    return 0.0;
                                                }
                                            } else {
                                                if (f[34] <= 0.048056477680802345) {
                                                    return 1.0;
                                                } else {
                                                    return 0.5714285714285714;
                                                }
                                            }
                                        } else {
                                            // f[26] > 0.037... here. f[24] at most 0.75 returns
                                            // 0.0. Above it, f[26] at most 0.4166... returns 1.0
                                            // and larger f[26] returns 0.0. Example: f[24] = 0.8
                                            // with f[26] = 0.2 returns 1.0.
                                            if (f[24] <= 0.75) {
                                                return 0.0;
                                            } else {
                                                if (f[26] <= 0.4166666716337204) {
                                                    return 1.0;
                                                } else {
                                                    return 0.0;
                                                }
                                            }
                                        }
                                    }
                                }
                            } else {
                                // Else-branch of f[38] <= 0.3723...; every f[38] test below only
                                // subdivides f[38] > 0.3723.... f[78] at most 3.5 goes to the
                                // f[82] test; larger f[78] goes to f[34].
                                if (f[78] <= 3.5) {
                                    // f[82] at most 9763.0 returns 0.0. Above it, f[24] >
                                    // 0.1666... returns 0.0, while f[24] at or below that value
                                    // defers to f[42].
                                    if (f[82] <= 9763.0) {
                                        return 0.0;
                                    } else {
                                        if (f[24] <= 0.1666666716337204) {
                                            if (f[42] <= 0.5) {
                                                // f[38] is already above 0.3723... here. This cut at
                                                // 0.7850... therefore only separates 0.9545..., for
                                                // the lower part, from 1.0.
                                                if (f[38] <= 0.7850536108016968) {
                                                    return 0.9545454545454546;
                                                } else {
                                                    return 1.0;
                                                }
                                            } else {
                                                return 0.0;
                                            }
                                        } else {
                                            return 0.0;
                                        }
                                    }
                                } else {
                                    if (f[34] <= 0.16877582669258118) {
                                        // Under f[34] <= 0.1687..., f[38] falls into three ranges.
                                        // (0.3723..., 0.4967...] returns 1.0 when f[82] <= 9998.0
                                        // and 0.0 otherwise. (0.4967..., 0.8019...] returns 1.0
                                        // when f[82] <= 9874.0 and 0.1 otherwise. Above 0.8019...
                                        // returns 1.0. Example: f[38] = 0.6 with f[82] = 9900
                                        // gives 0.1.
                                        if (f[38] <= 0.80191570520401) {
                                            if (f[38] <= 0.4967327117919922) {
                                                if (f[82] <= 9998.0) {
                                                    return 1.0;
                                                } else {
                                                    return 0.0;
                                                }
                                            } else {
                                                if (f[82] <= 9874.0) {
                                                    return 1.0;
                                                } else {
                                                    return 0.1;
                                                }
                                            }
                                        } else {
                                            return 1.0;
                                        }
                                    } else {
                                        // f[34] > 0.1687.... f[38] at most 0.6167... is handled by
                                        // f[34] and f[36]; larger f[38] is handled by f[36] and
                                        // f[82].
                                        if (f[38] <= 0.6167244911193848) {
                                            if (f[34] <= 0.40424828231334686) {
                                                if (f[36] <= 0.0002709493419388309) {
                                                    return 0.7142857142857143;
                                                } else {
                                                    return 1.0;
                                                }
                                            } else {
                                                // Here f[34] > 0.4042.... f[36] at most 0.000229...
                                                // returns 1.0, and above it 0.1333.... Under f[34]
                                                // <= 0.4042..., the matching split of f[36] at
                                                // 0.000270... has the reverse ordering: 0.7142...
                                                // for low values and 1.0 for high ones.
                                                if (f[36] <= 0.00022957978217164055) {
                                                    return 1.0;
                                                } else {
                                                    return 0.13333333333333333;
                                                }
                                            }
                                        } else {
                                            // f[38] > 0.6167.... f[36] at most 4.5359e-05 returns
                                            // 0.0. Above it, f[82] at most 9997.0 returns 1.0 and
                                            // higher f[82] returns 0.6666....
                                            if (f[36] <= 4.5359518480836414e-05) {
                                                return 0.0;
                                            } else {
                                                if (f[82] <= 9997.0) {
                                                    return 1.0;
                                                } else {
                                                    return 0.6666666666666666;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                } else {
                    // Else-branch of f[71] <= 1.0, with f[46] <= 0.5 and f[59] <= 0.7083.... f[55]
                    // at most 0.45 is split by f[47] at -1141.0; f[55] above 0.45 is split by
                    // f[78] at 23.5.
                    if (f[55] <= 0.45000000298023224) {
                        // f[47] <= -1141.0 goes to the f[16] test. f[47] above -1141.0, for
                        // example -500, goes to the f[24] test in the else-branch.
                        if (f[47] <= -1141.0) {
                            // f[16] at most 98.5 continues to f[45]. f[16] above 98.5 goes to the
                            // f[34] test, where f[34] > 0.4712... returns 1.0 immediately.
                            if (f[16] <= 98.5) {
                                if (f[45] <= 0.5) {
                                    // With f[45] <= 0.5, f[53] at most 5.5 goes on to f[89].
                                    // Larger f[53] goes to the f[74] and f[8] tests.
                                    if (f[53] <= 5.5) {
                                        if (f[89] <= 0.5) {
                                            // f[59] is tested again within f[59] <= 0.7083.... At
                                            // most 0.2916..., the result depends on f[78]: 1.0 up
                                            // to 19.0 and 0.5227... above. Otherwise it depends on
                                            // f[91]: 0.9210... or 0.5333....
                                            if (f[59] <= 0.2916666716337204) {
                                                if (f[78] <= 19.0) {
                                                    return 1.0;
                                                } else {
                                                    return 0.5227272727272727;
                                                }
                                            } else {
                                                if (f[91] <= 0.5) {
                                                    return 0.9210526315789473;
                                                } else {
                                                    return 0.5333333333333333;
                                                }
                                            }
                                        } else {
                                            // f[89] > 0.5 here. f[36] at most 3.285e-05 is split
                                            // by f[30]: 0.5 up to 0.0714... and 1.0 above. Larger
                                            // f[36] is split by f[24]: 0.6153... up to 0.3149...
                                            // and 0.0666... above.
                                            if (f[36] <= 3.28533242281992e-05) {
                                                if (f[30] <= 0.0714285746216774) {
                                                    return 0.5;
                                                } else {
                                                    return 1.0;
                                                }
                                            } else {
                                                if (f[24] <= 0.3149350732564926) {
                                                    return 0.6153846153846154;
                                                } else {
                                                    return 0.06666666666666667;
                                                }
                                            }
                                        }
                                    } else {
                                        // f[53] > 5.5. f[74] at most 0.5 returns 0.0. Otherwise
                                        // f[8] = 0 returns 0.0 and f[8] = 1 returns 1.0.
                                        if (f[74] <= 0.5) {
                                            return 0.0;
                                        } else {
                                            if (f[8] <= 0.5) {
                                                return 0.0;
                                            } else {
                                                return 1.0;
                                            }
                                        }
                                    }
                                } else {
                                    // f[45] > 0.5 here. f[24] at most 0.2696... goes to f[111];
                                    // larger f[24] goes to f[20].
                                    if (f[24] <= 0.269696980714798) {
                                        if (f[111] <= 0.5) {
                                            // With f[111] <= 0.5, f[78] at most 26.5 is split by
                                            // f[28], giving 0.4450... or 1.0. f[78] above 26.5 is
                                            // split by f[20].
                                            if (f[78] <= 26.5) {
                                                if (f[28] <= 0.7083333432674408) {
                                                    return 0.4450402144772118;
                                                } else {
                                                    return 1.0;
                                                }
                                            } else {
                                                // f[20] <= 0.0 sends zero and negative values to 1.0
                                                // and any positive value to 0.03125. For example,
                                                // f[20] = 1 gives 0.03125.
                                                if (f[20] <= 0.0) {
                                                    return 1.0;
                                                } else {
                                                    return 0.03125;
                                                }
                                            }
                                        } else {
                                            // f[111] > 0.5. When f[34] is at most 0.000787...,
                                            // f[38] at most 6.37e-05 returns 0.7333... and larger
                                            // f[38] returns 0.0. Larger f[34] is decided by f[55]
                                            // at 0.125, within the f[55] <= 0.45 bound from above:
                                            // 0.0 at or below the cut, 1.0 above it.
                                            if (f[34] <= 0.0007874137663748115) {
                                                if (f[38] <= 6.373486394295469e-05) {
                                                    return 0.7333333333333333;
                                                } else {
                                                    return 0.0;
                                                }
                                            } else {
                                                if (f[55] <= 0.125) {
                                                    return 0.0;
                                                } else {
                                                    return 1.0;
                                                }
                                            }
                                        }
                                    } else {
                                        // f[24] > 0.2696.... f[20] at most 2.0 returns 0.0 when
                                        // f[82] <= 4996.0 and otherwise follows f[88]. f[20] above
                                        // 2.0 returns 0.0 when f[78] <= 8.0 and otherwise follows
                                        // f[97].
                                        if (f[20] <= 2.0) {
                                            if (f[82] <= 4996.0) {
                                                return 0.0;
                                            } else {
                                                if (f[88] <= 0.5) {
                                                    return 0.0;
                                                } else {
                                                    return 1.0;
                                                }
                                            }
                                        } else {
                                            if (f[78] <= 8.0) {
                                                return 0.0;
                                            } else {
                                                if (f[97] <= 0.5) {
                                                    return 0.8809523809523809;
                                                } else {
                                                    return 0.0;
                                                }
                                            }
                                        }
                                    }
                                }
                            } else {
                                // f[16] > 98.5 here. f[34] above 0.4712... returns 1.0 with no
                                // more tests; otherwise f[78] at 18.5 splits the rest.
                                if (f[34] <= 0.4712779372930527) {
                                    if (f[78] <= 18.5) {
                                        // f[78] <= 18.5. Small f[36], at most 0.001306..., returns
                                        // 1.0 if f[63] <= 0.5 and otherwise 0.0340... or 0.3333...
                                        // depending on f[40].
                                        if (f[36] <= 0.0013066723477095366) {
                                            if (f[63] <= 0.5) {
                                                return 1.0;
                                            } else {
                                                if (f[40] <= 0.5) {
                                                    return 0.03409090909090909;
                                                } else {
                                                    return 0.3333333333333333;
                                                }
                                            }
                                        } else {
                                            // f[36] > 0.001306.... f[20] above 42.5 returns 0.0.
                                            // At or below it, f[78] at most 15.5 returns 1.0 and
                                            // f[78] in (15.5, 18.5] returns 0.0, the upper bound
                                            // coming from the enclosing test.
                                            if (f[20] <= 42.5) {
                                                if (f[78] <= 15.5) {
                                                    return 1.0;
                                                } else {
                                                    return 0.0;
                                                }
                                            } else {
                                                return 0.0;
                                            }
                                        }
                                    } else {
                                        // f[78] > 18.5. f[44] > 0.5 returns 1.0. With f[44] <=
                                        // 0.5, only f[82] above 9999.0 returns 1.0; f[82] = 9999.0
                                        // itself gives 0.0.
                                        if (f[44] <= 0.5) {
                                            if (f[82] <= 9999.0) {
                                                return 0.0;
                                            } else {
                                                return 1.0;
                                            }
                                        } else {
                                            return 1.0;
                                        }
                                    }
                                } else {
                                    return 1.0;
                                }
                            }
                        } else {
                            // Else-branch of f[47] <= -1141.0, with f[55] <= 0.45. f[24] at most
                            // 0.2928... uses f[34] at 0.4948...; larger f[24] uses f[102].
                            if (f[24] <= 0.2928571552038193) {
                                if (f[34] <= 0.4948412626981735) {
                                    // f[86] at most 0.5 leads to f[82]. Otherwise the path leads
                                    // to f[38] at 0.05534....
                                    if (f[86] <= 0.5) {
                                        // f[82] at most 9999.5 is split first by f[49] at
                                        // 1.2291..., where values above return 0.0, and then by
                                        // f[93]. f[82] above 9999.5 is split by f[57] and f[105].
                                        if (f[82] <= 9999.5) {
                                            if (f[49] <= 1.2291666865348816) {
                                                if (f[93] <= 0.5) {
                                                    return 0.6938775510204082;
                                                } else {
                                                    return 0.23076923076923078;
                                                }
                                            } else {
                                                return 0.0;
                                            }
                                        } else {
                                            // f[82] > 9999.5. f[57] > 0.5 returns 1.0. With f[57]
                                            // <= 0.5, f[105] = 0 gives 0.0 and f[105] = 1 gives
                                            // 0.3333....
                                            if (f[57] <= 0.5) {
                                                if (f[105] <= 0.5) {
                                                    return 0.0;
                                                } else {
                                                    return 0.3333333333333333;
                                                }
                                            } else {
                                                return 1.0;
                                            }
                                        }
                                    } else {
                                        // f[86] > 0.5. f[38] at most 0.05534... is split by f[18]
                                        // at 53.0 and then by f[75] or f[78]; larger f[38] is
                                        // split by f[89].
                                        if (f[38] <= 0.05534048192203045) {
                                            // f[18] <= 53.0 returns 0.5428... for f[75] up to 4.5
                                            // and 0.0 above. f[18] > 53.0 returns 0.4214... for
                                            // f[78] up to 4.5 and 0.2370... above.
                                            if (f[18] <= 53.0) {
                                                if (f[75] <= 4.5) {
                                                    return 0.5428571428571428;
                                                } else {
                                                    return 0.0;
                                                }
                                            } else {
                                                if (f[78] <= 4.5) {
                                                    return 0.4214876033057851;
                                                } else {
                                                    return 0.23704333050127444;
                                                }
                                            }
                                        } else {
                                            // f[38] > 0.05534.... f[89] <= 0.5 picks 0.4682... or
                                            // 0.7948... by f[78] at 12.5. f[89] > 0.5 picks 0.0 or
                                            // 1.0 by f[26] at 0.1125.
                                            if (f[89] <= 0.5) {
                                                if (f[78] <= 12.5) {
                                                    return 0.46825396825396826;
                                                } else {
                                                    return 0.7948717948717948;
                                                }
                                            } else {
                                                if (f[26] <= 0.11250000074505806) {
                                                    return 0.0;
                                                } else {
                                                    return 1.0;
                                                }
                                            }
                                        }
                                    }
                                } else {
                                    // f[34] > 0.4948... here. f[34] is tested again at 0.7095...,
                                    // 0.5336... and 0.5171..., each cut only subdividing the range
                                    // above 0.4948....
                                    if (f[34] <= 0.7095300853252411) {
                                        // With f[34] in (0.4948..., 0.7095...], f[82] at most
                                        // 4929.0 is settled by f[91]: 0 gives 0.0 and 1 gives 1.0.
                                        if (f[82] <= 4929.0) {
                                            if (f[91] <= 0.5) {
                                                return 0.0;
                                            } else {
                                                return 1.0;
                                            }
                                        } else {
                                            // Narrow band: for f[82] > 4929.0, f[34] in
                                            // (0.5171..., 0.5336...] returns 0.0. f[34] at most
                                            // 0.5171... or above 0.5336... returns 1.0. Example:
                                            // 0.52 gives 0.0 and 0.6 gives 1.0.
                                            if (f[34] <= 0.5336480438709259) {
                                                if (f[34] <= 0.5171316266059875) {
                                                    return 1.0;
                                                } else {
                                                    return 0.0;
                                                }
                                            } else {
                                                return 1.0;
                                            }
                                        }
                                    } else {
                                        // f[34] > 0.7095.... f[32] above 0.2833... returns 0.0. At
                                        // or below that, f[108] = 0 gives 1.0 and f[108] = 1 gives
                                        // 0.0.
                                        if (f[32] <= 0.28333334624767303) {
                                            if (f[108] <= 0.5) {
                                                return 1.0;
                                            } else {
                                                return 0.0;
                                            }
                                        } else {
                                            return 0.0;
                                        }
                                    }
                                }
                            } else {
                                // f[24] > 0.2928... here. f[102] at most 0.5 goes to the f[26]
                                // test at 0.4716...; f[102] above 0.5 goes to f[24] at 0.3468....
                                if (f[102] <= 0.5) {
                                    if (f[26] <= 0.4716905951499939) {
                                        // Under f[26] <= 0.4716..., f[36] at most 0.004943... is
                                        // split by f[16] and then by f[6] or f[34]. Larger f[36]
                                        // is split by f[82] at 9998.5.
                                        if (f[36] <= 0.0049432755913585424) {
                                            // With f[16] <= 0.5, f[6] = 0 gives 0.6721... and f[6]
                                            // = 1 gives 0.4693.... With f[16] above 0.5, f[34] at
                                            // most 0.08413... gives 0.0 and above it 0.6.
                                            if (f[16] <= 0.5) {
                                                if (f[6] <= 0.5) {
                                                    return 0.6721311475409836;
                                                } else {
                                                    return 0.46932515337423314;
                                                }
                                            } else {
                                                if (f[34] <= 0.08413237519562244) {
                                                    return 0.0;
                                                } else {
                                                    return 0.6;
                                                }
                                            }
                                        } else {
                                            // f[36] > 0.004943.... f[82] at most 9998.5 returns
                                            // 0.95 for f[75] up to 5.5 and 0.0 above. f[82] above
                                            // 9998.5 returns 1.0 for f[36] up to 0.01281... and
                                            // 0.0 above.
                                            if (f[82] <= 9998.5) {
                                                if (f[75] <= 5.5) {
                                                    return 0.95;
                                                } else {
                                                    return 0.0;
                                                }
                                            } else {
                                                if (f[36] <= 0.01281334226951003) {
                                                    return 1.0;
                                                } else {
                                                    return 0.0;
                                                }
                                            }
                                        }
                                    } else {
                                        // f[26] > 0.4716.... f[31] at most 0.5 returns 1.0.
                                        // Otherwise f[26] at 0.6833... chooses between the f[36]
                                        // and f[43] tests.
                                        if (f[31] <= 0.5) {
                                            return 1.0;
                                        } else {
                                            if (f[26] <= 0.6833333373069763) {
                                                if (f[36] <= 0.0006016377155901864) {
                                                    return 1.0;
                                                } else {
                                                    return 0.3333333333333333;
                                                }
                                            } else {
                                                if (f[43] <= 0.5) {
                                                    return 1.0;
                                                } else {
                                                    return 0.0;
                                                }
                                            }
                                        }
                                    }
                                } else {
                                    // f[102] > 0.5. f[24] at most 0.3468..., still above 0.2928...
                                    // from the enclosing test, is settled by f[37]. Larger f[24]
                                    // is settled by f[28] and f[78].
                                    if (f[24] <= 0.34687499701976776) {
                                        if (f[37] <= 0.5) {
                                            return 0.0;
                                        } else {
                                            return 1.0;
                                        }
                                    } else {
                                        // f[28] above 0.75 returns 1.0. Otherwise f[78] at most
                                        // 23.0 returns 0.0, and higher f[78] is settled by f[30]
                                        // at 0.2917.... Example: f[28] = 0.5, f[78] = 30 and f[30]
                                        // = 0.5 return 1.0.
                                        if (f[28] <= 0.75) {
                                            if (f[78] <= 23.0) {
                                                return 0.0;
                                            } else {
                                                if (f[30] <= 0.2917241342365742) {
                                                    return 0.0;
                                                } else {
                                                    return 1.0;
                                                }
                                            }
                                        } else {
                                            return 1.0;
                                        }
                                    }
                                }
                            }
                        }
                    } else {
                        // Else-branch of f[55] <= 0.45, so f[55] > 0.45 with f[71] > 1.0. f[78] at
                        // most 23.5 goes to the f[20] tests; larger f[78] goes to the f[18] test.
                        if (f[78] <= 23.5) {
                            // f[20] <= 0.5, zero and negative values included, goes to f[97].
                            // f[20] above 0.5 goes to the f[20] test at 24.5.
                            if (f[20] <= 0.5) {
                                if (f[97] <= 0.5) {
                                    // f[47] at most -1151.5 is split by f[34]. f[47] above -1151.5
                                    // is split by f[47] again at -1126.5.
                                    if (f[47] <= -1151.5) {
                                        if (f[34] <= 0.009553673211485147) {
                                            // f[47] <= -1196.5 returns 1.0. f[47] in (-1196.5,
                                            // -1151.5] falls through to f[91]: 0 gives 0.0786...
                                            // and 1 gives 1.0.
                                            if (f[47] <= -1196.5) {
                                                return 1.0;
                                            } else {
                                                if (f[91] <= 0.5) {
                                                    return 0.07865168539325842;
                                                } else {
                                                    return 1.0;
                                                }
                                            }
                                        } else {
                                            // f[34] > 0.009553.... Within f[20] <= 0.5 there are
                                            // three ranges: at most -188.0 returns 0.0, (-188.0,
                                            // -21.0] returns 1.0, and above -21.0 returns 0.0.
                                            // Example: f[20] = -100 returns 1.0 and f[20] = -5
                                            // returns 0.0.
                                            if (f[20] <= -21.0) {
                                                if (f[20] <= -188.0) {
                                                    return 0.0;
                                                } else {
                                                    return 1.0;
                                                }
                                            } else {
                                                return 0.0;
                                            }
                                        }
                                    } else {
                                        // f[47] in (-1151.5, -1126.5] returns 1.0. Above -1126.5,
                                        // f[26] at most 0.3541... is settled by f[53] at 8.5, and
                                        // larger f[26] returns 1.0.
                                        if (f[47] <= -1126.5) {
                                            return 1.0;
                                        } else {
                                            if (f[26] <= 0.3541666716337204) {
                                                if (f[53] <= 8.5) {
                                                    return 0.0;
                                                } else {
                                                    return 1.0;
                                                }
                                            } else {
                                                return 1.0;
                                            }
                                        }
                                    }
                                } else {
                                    // f[97] > 0.5. f[78] at most 4.5 returns 0.0. Above it, f[34]
                                    // at most 0.1005... returns 1.0, and larger f[34] returns 1.0
                                    // only when f[82] <= 9995.5.
                                    if (f[78] <= 4.5) {
                                        return 0.0;
                                    } else {
                                        if (f[34] <= 0.1005217544734478) {
                                            return 1.0;
                                        } else {
                                            if (f[82] <= 9995.5) {
                                                return 1.0;
                                            } else {
                                                return 0.0;
                                            }
                                        }
                                    }
                                }
                            } else {
                                // Here 0.5 < f[20] <= 24.5. f[92] at most 0.5 goes to f[67];
                                // larger f[92] goes to f[82] at 4878.0.
                                if (f[20] <= 24.5) {
                                    if (f[92] <= 0.5) {
                                        // f[67] at most 2.5, with f[82] split at 9577.0, gives
                                        // results from 0.7082... to 0.9353.... f[67] above 2.5
                                        // gives 1.0 when f[97] > 0.5, and otherwise 0.0 or
                                        // 0.3333... depending on f[36].
                                        if (f[67] <= 2.5) {
                                            if (f[82] <= 9577.0) {
                                                if (f[38] <= 3.1791092851563008e-06) {
                                                    return 0.9353448275862069;
                                                } else {
                                                    return 0.8065693430656934;
                                                }
                                            } else {
                                                if (f[34] <= 0.013427626341581345) {
                                                    return 0.708256880733945;
                                                } else {
                                                    return 0.8966789667896679;
                                                }
                                            }
                                        } else {
                                            if (f[97] <= 0.5) {
                                                if (f[36] <= 0.0011295030417386442) {
                                                    return 0.0;
                                                } else {
                                                    return 0.3333333333333333;
                                                }
                                            } else {
                                                return 1.0;
                                            }
                                        }
                                    } else {
                                        // f[92] > 0.5. f[82] at most 4878.0 with f[38] above
                                        // 0.1289... returns 1.0, and so does f[82] above 4878.0
                                        // with f[78] at most 12.5. The other cases depend on
                                        // f[36].
                                        if (f[82] <= 4878.0) {
                                            if (f[38] <= 0.12896141805686057) {
                                                if (f[36] <= 0.035416667349636555) {
                                                    return 0.0;
                                                } else {
                                                    return 0.6666666666666666;
                                                }
                                            } else {
                                                return 1.0;
                                            }
                                        } else {
                                            if (f[78] <= 12.5) {
                                                return 1.0;
                                            } else {
                                                // Here f[82] > 4878.0 and f[78] > 12.5. f[36] at
                                                // most 0.000369... returns 1.0, and above it
                                                // 0.0833....
                                                if (f[36] <= 0.00036915337841492146) {
                                                    return 1.0;
                                                } else {
                                                    return 0.08333333333333333;
                                                }
                                            }
                                        }
                                    }
                                } else {
                                    // f[20] > 24.5 here. f[26] at most 0.1846... goes to the f[34]
                                    // test at 0.01981...; larger f[26] goes to f[34] at
                                    // 0.06334....
                                    if (f[26] <= 0.18465909361839294) {
                                        if (f[34] <= 0.019818982109427452) {
                                            // With f[34] <= 0.01981..., f[91] <= 0.5 splits on
                                            // f[82] at 9990.5, giving 0.4915... or 0.6884....
                                            // f[91] > 0.5 splits on f[57] at 1.5, giving 0.8818...
                                            // or 0.0.
                                            if (f[91] <= 0.5) {
                                                if (f[82] <= 9990.5) {
                                                    return 0.4915032679738562;
                                                } else {
                                                    return 0.6884057971014492;
                                                }
                                            } else {
                                                if (f[57] <= 1.5) {
                                                    return 0.8818181818181818;
                                                } else {
                                                    return 0.0;
                                                }
                                            }
                                        } else {
                                            // f[34] > 0.01981.... Up to 0.4114..., f[36] picks
                                            // 0.7875 or 0.3611.... Above 0.4114..., f[32] picks
                                            // 1.0 or 0.6666....
                                            if (f[34] <= 0.4114890992641449) {
                                                if (f[36] <= 0.013720051851123571) {
                                                    return 0.7875;
                                                } else {
                                                    return 0.3611111111111111;
                                                }
                                            } else {
                                                if (f[32] <= 0.5190476328134537) {
                                                    return 1.0;
                                                } else {
                                                    return 0.6666666666666666;
                                                }
                                            }
                                        }
                                    } else {
                                        // f[26] > 0.1846.... The band (0.04266..., 0.06334...] of
                                        // f[34] returns 0.0. f[34] at most 0.04266... picks
                                        // 0.7030... or 0.9133... by f[78] at 12.5. Example: f[34]
                                        // = 0.05 returns 0.0.
                                        if (f[34] <= 0.0633496455848217) {
                                            if (f[34] <= 0.042660098522901535) {
                                                if (f[78] <= 12.5) {
                                                    return 0.703030303030303;
                                                } else {
                                                    return 0.9133333333333333;
                                                }
                                            } else {
                                                return 0.0;
                                            }
                                        } else {
                                            // f[34] > 0.06334.... f[88] <= 0.5 returns 0.6666...
                                            // for f[47] at most -1201.5 and 1.0 above. f[88] > 0.5
                                            // returns 0.0 for f[34] up to 0.2935... and 1.0 above.
                                            if (f[88] <= 0.5) {
                                                if (f[47] <= -1201.5) {
                                                    return 0.6666666666666666;
                                                } else {
                                                    return 1.0;
                                                }
                                            } else {
                                                if (f[34] <= 0.2935926541686058) {
                                                    return 0.0;
                                                } else {
                                                    return 1.0;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        } else {
                            // f[78] > 23.5 with f[55] > 0.45. f[18] at most 0.5 checks f[49] at
                            // 10.5, where values above return 0.0, and then f[24] and f[30]. f[18]
                            // above 0.5 checks f[41].
                            if (f[18] <= 0.5) {
                                if (f[49] <= 10.5) {
                                    // f[24] at most 0.1939... returns 1.0. Larger f[24] returns
                                    // 0.0 unless f[30] exceeds 0.5689....
                                    if (f[24] <= 0.1939102616161108) {
                                        return 1.0;
                                    } else {
                                        if (f[30] <= 0.5689102709293365) {
                                            return 0.0;
                                        } else {
                                            return 1.0;
                                        }
                                    }
                                } else {
                                    return 0.0;
                                }
                            } else {
                                // f[18] > 0.5. f[41] at most 0.5 returns 1.0. Otherwise only f[75]
                                // <= 19.0 together with f[95] <= 0.5 returns 0.0; every other case
                                // returns 1.0.
                                if (f[41] <= 0.5) {
                                    return 1.0;
                                } else {
                                    if (f[75] <= 19.0) {
                                        if (f[95] <= 0.5) {
                                            return 0.0;
                                        } else {
                                            return 1.0;
                                        }
                                    } else {
                                        return 1.0;
                                    }
                                }
                            }
                        }
                    }
                }
            } else {
                // Else-branch of f[59] <= 0.7083..., so this subtree has f[59] > 0.7083... with
                // f[46] <= 0.5. f[38] at most 0.000928... leads to the f[63] test at 1.5; larger
                // f[38] leads to the f[18] test at 5.5.
                if (f[38] <= 0.0009285090491175652) {
                    // f[63] at most 1.5 is split by f[34] at 0.000534.... f[63] above 1.5 is split
                    // by f[18] at 5.5.
                    if (f[63] <= 1.5) {
                        // f[34] at most 0.000534..., zero included, continues to f[6]. Larger
                        // f[34] goes to the f[34] test at 0.02799....
                        if (f[34] <= 0.0005344042729120702) {
                            // f[6] <= 0.5 uses f[82] at 9988.5 next. f[6] > 0.5 uses f[38] at
                            // 1.0051e-06, a bound near zero.
                            if (f[6] <= 0.5) {
                                if (f[82] <= 9988.5) {
                                    // f[82] <= 9988.5 here. f[18] at most 99.5 is split by f[19];
                                    // f[18] above 99.5 is split by f[78].
                                    if (f[18] <= 99.5) {
                                        if (f[19] <= 0.5) {
                                            if (f[32] <= 0.44583332538604736) {
                                                // With f[19] <= 0.5 and f[32] <= 0.4458..., f[47] at
                                                // most -1076.5 returns 0.2241... and above it
                                                // 0.5454.... f[32] above 0.4458... returns 1.0.
                                                if (f[47] <= -1076.5) {
                                                    return 0.2241953385127636;
                                                } else {
                                                    return 0.5454545454545454;
                                                }
                                            } else {
                                                return 1.0;
                                            }
                                        } else {
                                            // f[19] > 0.5. f[47] at -526.0 and then f[26] pick the
                                            // result. A small f[26] gives the larger value on both
                                            // sides, 0.9464... or 0.3888..., and a larger f[26]
                                            // gives 0.0.
                                            if (f[47] <= -526.0) {
                                                if (f[26] <= 0.07063492201268673) {
                                                    return 0.9464285714285714;
                                                } else {
                                                    return 0.0;
                                                }
                                            } else {
                                                if (f[26] <= 0.06250000186264515) {
                                                    return 0.3888888888888889;
                                                } else {
                                                    return 0.0;
                                                }
                                            }
                                        }
                                    } else {
                                        // f[18] > 99.5. Nested f[78] tests form four ranges: at
                                        // most 3.5 (f[26] decides), (3.5, 4.5] (f[94] decides),
                                        // (4.5, 6.5] (f[82] at 4630.5 decides) and above 6.5
                                        // (f[38] decides). Example: f[78] = 5 with f[82] = 5000
                                        // returns 0.6969....
                                        if (f[78] <= 4.5) {
                                            if (f[78] <= 3.5) {
                                                if (f[26] <= 0.1031746044754982) {
                                                    return 0.8080808080808081;
                                                } else {
                                                    return 0.38461538461538464;
                                                }
                                            } else {
                                                if (f[94] <= 0.5) {
                                                    return 0.8157894736842105;
                                                } else {
                                                    return 0.2698412698412698;
                                                }
                                            }
                                        } else {
                                            if (f[78] <= 6.5) {
                                                if (f[82] <= 4630.5) {
                                                    return 0.22865013774104684;
                                                } else {
                                                    return 0.696969696969697;
                                                }
                                            } else {
                                                // f[78] > 6.5. f[38] at most 9.37e-06 returns
                                                // 0.4395.... Above it, and still at most 0.000928...
                                                // from the enclosing test, the result is 0.7446....
                                                if (f[38] <= 9.370643510919763e-06) {
                                                    return 0.43956043956043955;
                                                } else {
                                                    return 0.7446808510638298;
                                                }
                                            }
                                        }
                                    }
                                } else {
                                    // f[82] > 9988.5 here. f[47] above -526.0 returns 0.0
                                    // directly; at or below it, the f[82] test at 9997.5
                                    // continues.
                                    if (f[47] <= -526.0) {
                                        // Within (9988.5, 9997.5] for f[82], f[36] at most
                                        // 0.000190... is split by f[32], giving 0.6493... or 1.0.
                                        // Larger f[36] is split by f[18] at 100.0, giving 0.2 or
                                        // 1.0.
                                        if (f[82] <= 9997.5) {
                                            if (f[36] <= 0.00019048784452024847) {
                                                if (f[32] <= 0.050505051389336586) {
                                                    return 0.6493506493506493;
                                                } else {
                                                    return 1.0;
                                                }
                                            } else {
                                                if (f[18] <= 100.0) {
                                                    return 0.2;
                                                } else {
                                                    return 1.0;
                                                }
                                            }
                                        } else {
                                            // f[82] > 9997.5. With f[32] <= 0.3, f[82] in (9997.5,
                                            // 9999.5] returns 0.8208... and f[82] above 9999.5
                                            // returns 0.9852.... With f[32] > 0.3, f[34] at most
                                            // 1.13e-05 returns 0.0 and otherwise 0.75.
                                            if (f[32] <= 0.30000001192092896) {
                                                if (f[82] <= 9999.5) {
                                                    return 0.8208955223880597;
                                                } else {
                                                    return 0.9852941176470589;
                                                }
                                            } else {
                                                if (f[34] <= 1.1307100976409856e-05) {
                                                    return 0.0;
                                                } else {
                                                    return 0.75;
                                                }
                                            }
                                        }
                                    } else {
                                        return 0.0;
                                    }
                                }
                            } else {
                                // f[6] > 0.5 here. f[38] at most 1.005e-06 uses f[20]; larger
                                // f[38] uses f[24] at 0.2678....
                                if (f[38] <= 1.0051937238131359e-06) {
                                    // f[20] <= -1.0 is settled by f[88] and f[65]. f[88] above 0.5
                                    // returns 0.0, f[65] at most 49.5 returns 1.0, and f[65] above
                                    // 49.5 returns 0.0 or 1.0 depending on f[111].
                                    if (f[20] <= -1.0) {
                                        if (f[88] <= 0.5) {
                                            if (f[65] <= 49.5) {
                                                return 1.0;
                                            } else {
                                                if (f[111] <= 0.5) {
                                                    return 0.0;
                                                } else {
                                                    return 1.0;
                                                }
                                            }
                                        } else {
                                            return 0.0;
                                        }
                                    } else {
                                        // f[20] > -1.0. f[34] at most 0.000408... goes to f[18],
                                        // and f[34] in (0.000408..., 0.000503...] goes to f[20] at
                                        // 15.5. f[34] above 0.000503..., still at most
                                        // 0.000534..., returns 1.0.
                                        if (f[34] <= 0.0004083955573150888) {
                                            // f[18] at most 2.0 returns 1.0 for f[78] up to 8.0
                                            // and 0.0 above. f[18] above 2.0 returns 0.8584... for
                                            // f[82] up to 9996.5 and 1.0 above.
                                            if (f[18] <= 2.0) {
                                                if (f[78] <= 8.0) {
                                                    return 1.0;
                                                } else {
                                                    return 0.0;
                                                }
                                            } else {
                                                if (f[82] <= 9996.5) {
                                                    return 0.8584474885844748;
                                                } else {
                                                    return 1.0;
                                                }
                                            }
                                        } else {
                                            if (f[34] <= 0.0005031518230680376) {
                                                if (f[20] <= 15.5) {
                                                    return 0.6666666666666666;
                                                } else {
                                                    return 0.14285714285714285;
                                                }
                                            } else {
                                                return 1.0;
                                            }
                                        }
                                    }
                                } else {
                                    // Here f[38] > 1.005e-06 and at most 0.000928.... f[24] at
                                    // most 0.2678... goes to f[89]; larger f[24] goes to f[41].
                                    if (f[24] <= 0.2678571492433548) {
                                        if (f[89] <= 0.5) {
                                            // With f[89] <= 0.5 and f[43] <= 0.5, the result is
                                            // 0.0 for f[36] up to 5.5e-05 and 0.8541... above.
                                            // With f[43] > 0.5, it is 0.0 for f[20] <= 0.0 and
                                            // 0.5611... for positive f[20].
                                            if (f[43] <= 0.5) {
                                                if (f[36] <= 5.5187789257615805e-05) {
                                                    return 0.0;
                                                } else {
                                                    return 0.8541666666666666;
                                                }
                                            } else {
                                                if (f[20] <= 0.0) {
                                                    return 0.0;
                                                } else {
                                                    return 0.5611510791366906;
                                                }
                                            }
                                        } else {
                                            // f[89] > 0.5. f[20] at most -19.0 returns 1.0;
                                            // anything larger returns 0.0.
                                            if (f[20] <= -19.0) {
                                                return 1.0;
                                            } else {
                                                return 0.0;
                                            }
                                        }
                                    } else {
                                        // f[24] > 0.2678.... f[41] at most 0.5 returns 0.0.
                                        // Otherwise f[49] above 1.5 returns 0.0, and f[49] up to
                                        // 1.5 returns 1.0 or 0.75 by f[16] at 98.5.
                                        if (f[41] <= 0.5) {
                                            return 0.0;
                                        } else {
                                            if (f[49] <= 1.5) {
                                                if (f[16] <= 98.5) {
                                                    return 1.0;
                                                } else {
                                                    return 0.75;
                                                }
                                            } else {
                                                return 0.0;
                                            }
                                        }
                                    }
                                }
                            }
                        } else {
                            // f[34] > 0.000534... here, with f[63] <= 1.5 and f[38] <=
                            // 0.000928.... f[34] at most 0.02799... uses f[38] at 4.83e-06; larger
                            // f[34] uses f[36] at 0.07663....
                            if (f[34] <= 0.027996779419481754) {
                                if (f[38] <= 4.834766514250077e-06) {
                                    // f[38] <= 4.83e-06. f[34] at most 0.02493... continues to
                                    // f[16]. The narrow band (0.02493..., 0.02799...] is settled
                                    // by f[78] alone: 1.0 up to 6.0 and 0.0 above.
                                    if (f[34] <= 0.024932844564318657) {
                                        // f[16] <= 98.5 returns 0.0 when f[41] <= 0.5, and
                                        // otherwise 0.8934... or 0.3333... by f[53] at 1.5. f[16]
                                        // above 98.5 is split by f[34] at 0.008363....
                                        if (f[16] <= 98.5) {
                                            if (f[41] <= 0.5) {
                                                return 0.0;
                                            } else {
                                                if (f[53] <= 1.5) {
                                                    return 0.8934426229508197;
                                                } else {
                                                    return 0.3333333333333333;
                                                }
                                            }
                                        } else {
                                            // f[34] at most 0.008363... returns 0.0 for f[20] up
                                            // to 2.5 and 1.0 above. Larger f[34] returns 1.0 for
                                            // f[31] <= 0.5 and 0.0 otherwise.
                                            if (f[34] <= 0.008363255998119712) {
                                                if (f[20] <= 2.5) {
                                                    return 0.0;
                                                } else {
                                                    return 1.0;
                                                }
                                            } else {
                                                if (f[31] <= 0.5) {
                                                    return 1.0;
                                                } else {
                                                    return 0.0;
                                                }
                                            }
                                        }
                                    } else {
                                        if (f[78] <= 6.0) {
                                            return 1.0;
                                        } else {
                                            return 0.0;
                                        }
                                    }
                                } else {
                                    // f[38] > 4.83e-06 and at most 0.000928.... f[43] <= 0.5 goes
                                    // to f[32] at 0.02083...; f[43] > 0.5 goes to f[34] at
                                    // 0.005618....
                                    if (f[43] <= 0.5) {
                                        // f[32] at most 0.02083... is split by f[82] at 9997.5.
                                        // For larger f[32], f[38] at most 0.000588... returns 1.0;
                                        // otherwise the result is 1.0 only if f[78] > 3.5.
                                        if (f[32] <= 0.02083333395421505) {
                                            if (f[82] <= 9997.5) {
                                                if (f[5] <= 0.5) {
                                                    return 0.8103448275862069;
                                                } else {
                                                    return 0.0;
                                                }
                                            } else {
                                                // f[82] > 9997.5. f[38] up to 5.25e-05 gives 1.0,
                                                // and above it 0.1.
                                                if (f[38] <= 5.2545161452144384e-05) {
                                                    return 1.0;
                                                } else {
                                                    return 0.1;
                                                }
                                            }
                                        } else {
                                            if (f[38] <= 0.000588076509302482) {
                                                return 1.0;
                                            } else {
                                                if (f[78] <= 3.5) {
                                                    return 0.0;
                                                } else {
                                                    return 1.0;
                                                }
                                            }
                                        }
                                    } else {
                                        // f[43] > 0.5. For small f[34], the f[82] test at 9989.5
                                        // chooses between results set by f[32] and by f[38]. For
                                        // f[34] above 0.005618..., the f[36] test at 0.005429...
                                        // chooses between results set by f[95] and by f[34].
                                        if (f[34] <= 0.0056185033172369) {
                                            if (f[82] <= 9989.5) {
                                                if (f[32] <= 0.09166666865348816) {
                                                    return 0.5338345864661654;
                                                } else {
                                                    return 0.24242424242424243;
                                                }
                                            } else {
                                                if (f[38] <= 5.229186353972182e-05) {
                                                    return 1.0;
                                                } else {
                                                    return 0.6444444444444445;
                                                }
                                            }
                                        } else {
                                            if (f[36] <= 0.005429738666862249) {
                                                if (f[95] <= 0.5) {
                                                    return 0.9130434782608695;
                                                } else {
                                                    return 0.0;
                                                }
                                            } else {
                                                // Here f[34] lies in (0.005618..., 0.02799...]. At
                                                // most 0.02112... returns 0.0, and above it 1.0.
                                                if (f[34] <= 0.02112867496907711) {
                                                    return 0.0;
                                                } else {
                                                    return 1.0;
                                                }
                                            }
                                        }
                                    }
                                }
                            } else {
                                // f[34] > 0.02799.... f[36] at most 0.07663... goes to f[38] at
                                // 0.000856...; larger f[36] goes to f[34] at 0.5524....
                                if (f[36] <= 0.07663415372371674) {
                                    if (f[38] <= 0.0008564783202018589) {
                                        // f[38] <= 0.000856.... f[34] above 0.8264... returns 0.0
                                        // for f[18] up to 101.5 and 1.0 above. Lower f[34] goes to
                                        // the f[36] band test.
                                        if (f[34] <= 0.826422929763794) {
                                            // Band on f[36]. Up to 0.0001359... returns 0.9322...,
                                            // and (0.0001359..., 0.0001433...] returns 0.0. Above
                                            // 0.0001433... returns 0.9766... or 0.8873... by
                                            // f[111].
                                            if (f[36] <= 0.0001433680154150352) {
                                                if (f[36] <= 0.00013591926835943013) {
                                                    return 0.9322033898305084;
                                                } else {
                                                    return 0.0;
                                                }
                                            } else {
                                                if (f[111] <= 0.5) {
                                                    return 0.9766666666666667;
                                                } else {
                                                    return 0.8873239436619719;
                                                }
                                            }
                                        } else {
                                            if (f[18] <= 101.5) {
                                                return 0.0;
                                            } else {
                                                return 1.0;
                                            }
                                        }
                                    } else {
                                        // f[38] in (0.000856..., 0.000928...]. f[26] at most
                                        // 0.04761... returns 0.0; otherwise the result is 1.0.
                                        if (f[26] <= 0.0476190485060215) {
                                            return 0.0;
                                        } else {
                                            return 1.0;
                                        }
                                    }
                                } else {
                                    // f[36] > 0.07663.... f[34] at most 0.3086... is split by
                                    // f[82] at 9999.5, f[34] in (0.3086..., 0.5524...] by f[45],
                                    // and larger f[34] by f[20] at 4.5.
                                    if (f[34] <= 0.5524719059467316) {
                                        if (f[34] <= 0.3086198717355728) {
                                            // f[82] up to 9999.5 returns 1.0 unless f[36] exceeds
                                            // 0.7177..., which returns 0.5. f[82] above 9999.5
                                            // returns 0.1666... for f[16] up to 49.5 and 1.0
                                            // above.
                                            if (f[82] <= 9999.5) {
                                                if (f[36] <= 0.7177896797657013) {
                                                    return 1.0;
                                                } else {
                                                    return 0.5;
                                                }
                                            } else {
                                                if (f[16] <= 49.5) {
                                                    return 0.16666666666666666;
                                                } else {
                                                    return 1.0;
                                                }
                                            }
                                        } else {
                                            // f[45] <= 0.5 returns 1.0. With f[45] > 0.5, f[36] in
                                            // (0.07663..., 0.3409...] returns 0.0 and larger f[36]
                                            // returns 0.4736....
                                            if (f[45] <= 0.5) {
                                                return 1.0;
                                            } else {
                                                if (f[36] <= 0.3409605026245117) {
                                                    return 0.0;
                                                } else {
                                                    return 0.47368421052631576;
                                                }
                                            }
                                        }
                                    } else {
                                        // f[34] > 0.5524.... For f[20] <= 4.5, the only 0.0 result
                                        // is the narrow band f[34] in (0.8015..., 0.8022...]. For
                                        // example, f[34] = 0.8018 returns 0.0 and 0.7 returns 1.0.
                                        if (f[20] <= 4.5) {
                                            if (f[34] <= 0.8022204637527466) {
                                                if (f[34] <= 0.8015458285808563) {
                                                    return 1.0;
                                                } else {
                                                    return 0.0;
                                                }
                                            } else {
                                                return 1.0;
                                            }
                                        } else {
                                            // f[20] > 4.5. Values in (4.5, 8.5] return 0.8 when
                                            // f[82] <= 4959.5 and 0.0 above; f[20] above 8.5
                                            // returns 1.0.
                                            if (f[20] <= 8.5) {
                                                if (f[82] <= 4959.5) {
                                                    return 0.8;
                                                } else {
                                                    return 0.0;
                                                }
                                            } else {
                                                return 1.0;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    } else {
                        // f[63] > 1.5, with f[38] <= 0.000928... and f[59] > 0.7083.... f[18] at
                        // most 5.5 goes to f[47] at -525.0; larger f[18] goes to f[96].
                        if (f[18] <= 5.5) {
                            // f[47] at most -525.0 continues with f[51]. Larger f[47] continues
                            // with f[66].
                            if (f[47] <= -525.0) {
                                // f[51] at most 4.5 is split by f[32] at 0.05808.... f[51] above
                                // 4.5 is split by f[18] at 2.5.
                                if (f[51] <= 4.5) {
                                    if (f[32] <= 0.05808080919086933) {
                                        // f[32] <= 0.05808.... f[82] at most 9892.0 reaches
                                        // results chosen by f[108] and then f[6] or f[78]. f[82]
                                        // above 9892.0 reaches the f[18] test at -3.5.
                                        if (f[82] <= 9892.0) {
                                            if (f[108] <= 0.5) {
                                                if (f[6] <= 0.5) {
                                                    return 0.554016620498615;
                                                } else {
                                                    return 0.972972972972973;
                                                }
                                            } else {
                                                if (f[78] <= 3.5) {
                                                    return 0.9197860962566845;
                                                } else {
                                                    return 0.7172995780590717;
                                                }
                                            }
                                        } else {
                                            // f[18] at most -3.5 returns 0.0 for f[30] up to
                                            // 0.1339... and 0.75 above. f[18] in (-3.5, 5.5]
                                            // returns 0.9641... for f[34] up to 0.5963... and 0.0
                                            // above.
                                            if (f[18] <= -3.5) {
                                                if (f[30] <= 0.1339285746216774) {
                                                    return 0.0;
                                                } else {
                                                    return 0.75;
                                                }
                                            } else {
                                                if (f[34] <= 0.5963746309280396) {
                                                    return 0.9641434262948207;
                                                } else {
                                                    return 0.0;
                                                }
                                            }
                                        }
                                    } else {
                                        // f[32] > 0.05808.... f[34] at most 0.000271... is split
                                        // by f[29]. Larger f[34] is split by f[38]: f[38] above
                                        // 0.000825..., still at most 0.000928..., returns 0.0.
                                        if (f[34] <= 0.00027133780531585217) {
                                            if (f[29] <= 0.5) {
                                                if (f[90] <= 0.5) {
                                                    return 0.9178082191780822;
                                                } else {
                                                    return 0.25;
                                                }
                                            } else {
                                                if (f[78] <= 4.5) {
                                                    return 0.5598086124401914;
                                                } else {
                                                    return 0.337696335078534;
                                                }
                                            }
                                        } else {
                                            if (f[38] <= 0.0008253036940004677) {
                                                if (f[36] <= 5.550078276428394e-05) {
                                                    return 0.16666666666666666;
                                                } else {
                                                    return 0.8585365853658536;
                                                }
                                            } else {
                                                return 0.0;
                                            }
                                        }
                                    }
                                } else {
                                    // f[51] > 4.5. f[18] at most 2.5 goes to f[34] at 0.000232...;
                                    // f[18] in (2.5, 5.5] goes to f[90].
                                    if (f[18] <= 2.5) {
                                        // Small f[34] chooses by f[30] and then f[42] or f[75].
                                        // Larger f[34] chooses by f[38] at 0.000123... and then
                                        // f[36].
                                        if (f[34] <= 0.0002320064013474621) {
                                            if (f[30] <= 0.7735042870044708) {
                                                if (f[42] <= 0.5) {
                                                    return 0.7184466019417476;
                                                } else {
                                                    return 0.9833333333333333;
                                                }
                                            } else {
                                                if (f[75] <= 3.5) {
                                                    return 0.9;
                                                } else {
                                                    return 0.4375;
                                                }
                                            }
                                        } else {
                                            if (f[38] <= 0.0001238613112946041) {
                                                if (f[36] <= 0.30077823996543884) {
                                                    return 1.0;
                                                } else {
                                                    return 0.75;
                                                }
                                            } else {
                                                if (f[36] <= 0.00014800686767557636) {
                                                    return 0.0;
                                                } else {
                                                    return 0.9166666666666666;
                                                }
                                            }
                                        }
                                    } else {
                                        // f[18] in (2.5, 5.5]. With f[90] <= 0.5, f[20] at most
                                        // -2.0 gives 1.0 or 0.0 by f[39], and larger f[20] gives
                                        // 0.9484... or 1.0 by f[78] at 5.5. With f[90] > 0.5,
                                        // f[63] up to 5.5 gives 1.0 and above it 0.0.
                                        if (f[90] <= 0.5) {
                                            if (f[20] <= -2.0) {
                                                if (f[39] <= 0.5) {
                                                    return 1.0;
                                                } else {
                                                    return 0.0;
                                                }
                                            } else {
                                                if (f[78] <= 5.5) {
                                                    return 0.9484536082474226;
                                                } else {
                                                    return 1.0;
                                                }
                                            }
                                        } else {
                                            if (f[63] <= 5.5) {
                                                return 1.0;
                                            } else {
                                                return 0.0;
                                            }
                                        }
                                    }
                                }
                            } else {
                                // f[47] > -525.0 with f[18] <= 5.5. Both f[66] at most 0.5 and
                                // f[66] above 0.5 split first on f[78] at 6.5.
                                if (f[66] <= 0.5) {
                                    if (f[78] <= 6.5) {
                                        // With f[78] <= 6.5 and f[39] <= 0.5, f[78] at most 5.5
                                        // returns 1.0 or 0.0 by f[36] at 0.002545.... f[78] in
                                        // (5.5, 6.5] returns 0.5 for f[75] up to 2.5 and 0.0
                                        // above.
                                        if (f[39] <= 0.5) {
                                            if (f[78] <= 5.5) {
                                                if (f[36] <= 0.002545337425544858) {
                                                    return 1.0;
                                                } else {
                                                    return 0.0;
                                                }
                                            } else {
                                                if (f[75] <= 2.5) {
                                                    return 0.5;
                                                } else {
                                                    return 0.0;
                                                }
                                            }
                                        } else {
                                            // f[39] > 0.5. f[75] at most 2.5 returns 0.0.
                                            // Otherwise f[32] at most 0.225 returns 0.0967..., and
                                            // larger f[32] returns 1.0.
                                            if (f[75] <= 2.5) {
                                                return 0.0;
                                            } else {
                                                if (f[32] <= 0.22500000149011612) {
                                                    return 0.0967741935483871;
                                                } else {
                                                    return 1.0;
                                                }
                                            }
                                        }
                                    } else {
                                        // f[78] > 6.5. f[31] <= 0.5 chooses by f[28] and then
                                        // f[30] or f[32]. f[31] > 0.5 returns 0.0 when f[63]
                                        // exceeds 4.5, and otherwise 0.3513... or 1.0 by f[61] at
                                        // 1.5.
                                        if (f[31] <= 0.5) {
                                            if (f[28] <= 0.5833333432674408) {
                                                if (f[30] <= 0.07878788188099861) {
                                                    return 0.0;
                                                } else {
                                                    return 0.92;
                                                }
                                            } else {
                                                if (f[32] <= 0.5999999940395355) {
                                                    return 0.0;
                                                } else {
                                                    return 1.0;
                                                }
                                            }
                                        } else {
                                            if (f[63] <= 4.5) {
                                                if (f[61] <= 1.5) {
                                                    return 0.35135135135135137;
                                                } else {
                                                    return 1.0;
                                                }
                                            } else {
                                                return 0.0;
                                            }
                                        }
                                    }
                                } else {
                                    // f[66] > 0.5. With f[78] <= 6.5, f[63] above 4.5 returns 1.0.
                                    // Otherwise f[49] up to 2.5 gives 1.0, and larger f[49] gives
                                    // 0.0 or 0.7142... by f[75] at 3.5.
                                    if (f[78] <= 6.5) {
                                        if (f[63] <= 4.5) {
                                            if (f[49] <= 2.5) {
                                                return 1.0;
                                            } else {
                                                if (f[75] <= 3.5) {
                                                    return 0.0;
                                                } else {
                                                    return 0.7142857142857143;
                                                }
                                            }
                                        } else {
                                            return 1.0;
                                        }
                                    } else {
                                        // f[78] > 6.5. f[57] at most 1.5 returns 0.0. Otherwise
                                        // f[14] > 0.5 returns 0.0, and f[14] <= 0.5 returns 1.0 or
                                        // 0.6666... by f[75] at 5.5.
                                        if (f[57] <= 1.5) {
                                            return 0.0;
                                        } else {
                                            if (f[14] <= 0.5) {
                                                if (f[75] <= 5.5) {
                                                    return 1.0;
                                                } else {
                                                    return 0.6666666666666666;
                                                }
                                            } else {
                                                return 0.0;
                                            }
                                        }
                                    }
                                }
                            }
                        } else {
                            // f[18] > 5.5 with f[63] > 1.5. f[96] at most 0.5 goes to f[34] at
                            // 0.001495.... f[96] above 0.5 returns 1.0 unless f[34] <= 0.000607...
                            // and f[86] > 0.5, which returns 0.0.
                            if (f[96] <= 0.5) {
                                if (f[34] <= 0.001495332340709865) {
                                    // f[34] <= 0.001495.... f[53] at most 2.5 continues to f[78];
                                    // larger f[53] goes to f[14].
                                    if (f[53] <= 2.5) {
                                        if (f[78] <= 6.5) {
                                            // Band on f[34] inside f[78] <= 6.5. The band
                                            // (0.0014499..., 0.001495...] returns 0.0. f[34] at
                                            // most 0.0014499... returns 0.8504... for f[75] up to
                                            // 3.5 and 0.1111... above.
                                            if (f[34] <= 0.0014499605749733746) {
                                                if (f[75] <= 3.5) {
                                                    return 0.8504983388704319;
                                                } else {
                                                    return 0.1111111111111111;
                                                }
                                            } else {
                                                return 0.0;
                                            }
                                        } else {
                                            // f[78] > 6.5. f[82] at most 9986.0 returns 0.5784...
                                            // or 1.0 by f[44]. Higher f[82] returns 1.0 for f[34]
                                            // up to 6.05e-05 and 0.8947... above.
                                            if (f[82] <= 9986.0) {
                                                if (f[44] <= 0.5) {
                                                    return 0.5784313725490197;
                                                } else {
                                                    return 1.0;
                                                }
                                            } else {
                                                if (f[34] <= 6.053397009964101e-05) {
                                                    return 1.0;
                                                } else {
                                                    return 0.8947368421052632;
                                                }
                                            }
                                        }
                                    } else {
                                        // f[53] > 2.5. f[14] <= 0.5 gives results between
                                        // 0.6880... and 0.9881... via f[108] and then f[20] or
                                        // f[78]. f[14] > 0.5 gives 0.0 or 1.0 via f[57] and then
                                        // f[38] or f[94].
                                        if (f[14] <= 0.5) {
                                            if (f[108] <= 0.5) {
                                                if (f[20] <= 19.5) {
                                                    return 0.9282560706401766;
                                                } else {
                                                    return 0.8009478672985783;
                                                }
                                            } else {
                                                if (f[78] <= 7.5) {
                                                    return 0.9881516587677726;
                                                } else {
                                                    return 0.6880733944954128;
                                                }
                                            }
                                        } else {
                                            if (f[57] <= 1.5) {
                                                if (f[38] <= 3.6970754990761634e-06) {
                                                    return 1.0;
                                                } else {
                                                    return 0.0;
                                                }
                                            } else {
                                                if (f[94] <= 0.5) {
                                                    return 0.0;
                                                } else {
                                                    return 1.0;
                                                }
                                            }
                                        }
                                    }
                                } else {
                                    // f[34] > 0.001495... with f[96] <= 0.5. f[38] above
                                    // 0.000909..., still at most 0.000928..., returns 0.0;
                                    // otherwise f[59] is tested again.
                                    if (f[38] <= 0.0009096112044062465) {
                                        // Another f[59] cut on this path. The earlier test left
                                        // f[59] > 0.7083..., so f[59] in (0.7083..., 0.875]
                                        // returns 0.0 and only f[59] above 0.875 reaches the f[78]
                                        // tests.
                                        if (f[59] <= 0.875) {
                                            return 0.0;
                                        } else {
                                            if (f[78] <= 5.5) {
                                                // With f[59] > 0.875 and f[78] <= 5.5, f[20] at most
                                                // -4.0 returns 0.0 and above -4.0 returns 0.9736....
                                                if (f[20] <= -4.0) {
                                                    return 0.0;
                                                } else {
                                                    return 0.9736842105263158;
                                                }
                                            } else {
                                                if (f[93] <= 0.5) {
                                                    return 0.9284210526315789;
                                                } else {
                                                    return 0.7647058823529411;
                                                }
                                            }
                                        }
                                    } else {
                                        return 0.0;
                                    }
                                }
                            } else {
                                if (f[34] <= 0.0006070132949389517) {
                                    if (f[86] <= 0.5) {
                                        return 1.0;
                                    } else {
                                        return 0.0;
                                    }
                                } else {
                                    return 1.0;
                                }
                            }
                        }
                    }
                } else {
                    // Else-branch of f[38] <= 0.000928..., so f[38] > 0.000928... with f[59] >
                    // 0.7083.... f[18] at most 5.5 goes to f[63] at 4.5; larger f[18] goes to
                    // f[53] at 1.5.
                    if (f[18] <= 5.5) {
                        // f[63] at most 4.5 goes to f[78] at 4.5. Larger f[63] goes to f[118], the
                        // highest index the method reads.
                        if (f[63] <= 4.5) {
                            if (f[78] <= 4.5) {
                                // f[78] <= 4.5. f[16] at most 1.5 goes to the f[63] test at 1.5.
                                // f[16] above 1.5 returns 1.0 unless f[31] > 0.5 and f[24] <=
                                // 0.25.
                                if (f[16] <= 1.5) {
                                    if (f[63] <= 1.5) {
                                        // With f[63] <= 1.5 and f[36] <= 8.39e-05, f[38] up to
                                        // 0.006511... gives 0.6666... for f[18] up to 4.5 and 0.0
                                        // for f[18] in (4.5, 5.5]. Larger f[38] gives 0.7727... or
                                        // 0.0 by f[24] at 0.25.
                                        if (f[36] <= 8.393600364797749e-05) {
                                            if (f[38] <= 0.006511883577331901) {
                                                if (f[18] <= 4.5) {
                                                    return 0.6666666666666666;
                                                } else {
                                                    return 0.0;
                                                }
                                            } else {
                                                if (f[24] <= 0.25) {
                                                    return 0.7727272727272727;
                                                } else {
                                                    return 0.0;
                                                }
                                            }
                                        } else {
                                            // f[36] > 8.39e-05. Nested f[38] tests: (0.000928...,
                                            // 0.001604...] returns 1.0, (0.001604..., 0.002465...]
                                            // returns 0.2, and above 0.002465... returns 0.9313...
                                            // or 0.0 by f[91].
                                            if (f[38] <= 0.0024657343747094274) {
                                                if (f[38] <= 0.0016048548859544098) {
                                                    return 1.0;
                                                } else {
                                                    return 0.2;
                                                }
                                            } else {
                                                if (f[91] <= 0.5) {
                                                    return 0.9313725490196079;
                                                } else {
                                                    return 0.0;
                                                }
                                            }
                                        }
                                    } else {
                                        // f[63] in (1.5, 4.5]. With f[89] <= 0.5, f[18] at most
                                        // 4.5 returns 0.9154... unless f[38] exceeds 0.8530...,
                                        // which returns 0.0. f[18] in (4.5, 5.5] returns 0.9552...
                                        // or 1.0 by f[34].
                                        if (f[89] <= 0.5) {
                                            if (f[18] <= 4.5) {
                                                if (f[38] <= 0.8530089259147644) {
                                                    return 0.9154929577464789;
                                                } else {
                                                    return 0.0;
                                                }
                                            } else {
                                                if (f[34] <= 0.00015731202438473701) {
                                                    return 0.9552238805970149;
                                                } else {
                                                    return 1.0;
                                                }
                                            }
                                        } else {
                                            // f[89] > 0.5. f[36] at most 0.000500... returns 1.0.
                                            // Above it, f[18] at most 2.0 returns 0.5 and larger
                                            // f[18] returns 0.0.
                                            if (f[36] <= 0.0005003405531169847) {
                                                return 1.0;
                                            } else {
                                                if (f[18] <= 2.0) {
                                                    return 0.5;
                                                } else {
                                                    return 0.0;
                                                }
                                            }
                                        }
                                    }
                                } else {
                                    if (f[31] <= 0.5) {
                                        return 1.0;
                                    } else {
                                        if (f[24] <= 0.25) {
                                            return 0.0;
                                        } else {
                                            return 1.0;
                                        }
                                    }
                                }
                            } else {
                                // f[78] > 4.5 here, so this test leaves f[78] in (4.5, 5.5] for
                                // the then-branch. f[18] at most 4.5 goes to f[47]; f[18] in (4.5,
                                // 5.5] goes to f[38] at 0.2669....
                                if (f[78] <= 5.5) {
                                    if (f[18] <= 4.5) {
                                        // With f[47] <= -526.0, f[28] at most 0.75 returns 1.0 or
                                        // 0.8863... by f[35], and larger f[28] returns 0.2857...
                                        // or 1.0 by f[22]. With f[47] above -526.0, f[38] above
                                        // 0.2230... returns 1.0 and lower f[38] depends on f[82]
                                        // at 9994.5.
                                        if (f[47] <= -526.0) {
                                            if (f[28] <= 0.75) {
                                                if (f[35] <= 0.5) {
                                                    return 1.0;
                                                } else {
                                                    return 0.8863636363636364;
                                                }
                                            } else {
                                                if (f[22] <= 0.5) {
                                                    return 0.2857142857142857;
                                                } else {
                                                    return 1.0;
                                                }
                                            }
                                        } else {
                                            if (f[38] <= 0.2230183184146881) {
                                                if (f[82] <= 9994.5) {
                                                    return 0.07142857142857142;
                                                } else {
                                                    return 1.0;
                                                }
                                            } else {
                                                return 1.0;
                                            }
                                        }
                                    } else {
                                        // f[18] in (4.5, 5.5]. Nested f[38] tests make three
                                        // ranges: up to 0.2237..., where f[82] decides;
                                        // (0.2237..., 0.2669...], where f[34] decides; and above
                                        // 0.2669..., where f[34] and then f[36] decide.
                                        if (f[38] <= 0.2669485807418823) {
                                            if (f[38] <= 0.22371583431959152) {
                                                if (f[82] <= 9728.5) {
                                                    return 0.49842767295597484;
                                                } else {
                                                    return 0.7213114754098361;
                                                }
                                            } else {
                                                if (f[34] <= 0.0015610024565830827) {
                                                    return 0.5;
                                                } else {
                                                    return 0.03125;
                                                }
                                            }
                                        } else {
                                            if (f[34] <= 0.4243396669626236) {
                                                if (f[34] <= 0.10257229581475258) {
                                                    return 0.6666666666666666;
                                                } else {
                                                    return 0.9848484848484849;
                                                }
                                            } else {
                                                if (f[36] <= 0.0020547944586724043) {
                                                    return 0.2857142857142857;
                                                } else {
                                                    return 1.0;
                                                }
                                            }
                                        }
                                    }
                                } else {
                                    // f[78] > 5.5 here. f[47] <= -526.0 with f[86] <= 0.5 returns
                                    // 0.0. f[86] > 0.5 uses f[18] at -3.5 and then f[38] or f[16].
                                    if (f[47] <= -526.0) {
                                        if (f[86] <= 0.5) {
                                            return 0.0;
                                        } else {
                                            if (f[18] <= -3.5) {
                                                if (f[38] <= 0.0034316329983994365) {
                                                    return 0.2;
                                                } else {
                                                    return 0.9047619047619048;
                                                }
                                            } else {
                                                if (f[16] <= 1.5) {
                                                    return 0.9845360824742269;
                                                } else {
                                                    return 0.7142857142857143;
                                                }
                                            }
                                        }
                                    } else {
                                        // f[47] > -526.0. f[26] above 0.04861... returns 1.0, and
                                        // so does f[34] above 0.1701.... Only small f[26] with
                                        // small f[34] reaches f[82], returning 0.375 up to 9931.0
                                        // and 0.0 above.
                                        if (f[26] <= 0.0486111119389534) {
                                            if (f[34] <= 0.170187346637249) {
                                                if (f[82] <= 9931.0) {
                                                    return 0.375;
                                                } else {
                                                    return 0.0;
                                                }
                                            } else {
                                                return 1.0;
                                            }
                                        } else {
                                            return 1.0;
                                        }
                                    }
                                }
                            }
                        } else {
                            // f[63] > 4.5 with f[18] <= 5.5. f[118] above 0.5 returns 0.0 or 1.0
                            // by f[23]; f[118] at most 0.5 continues to f[47].
                            if (f[118] <= 0.5) {
                                // f[47] at most -526.0 splits by f[18] at -3.5. Larger f[47]
                                // returns 0.0 for f[32] up to 0.1259... and 1.0 above.
                                if (f[47] <= -526.0) {
                                    if (f[18] <= -3.5) {
                                        // f[18] <= -3.5. f[82] at most 9993.0 goes to f[26];
                                        // higher f[82] returns 0.0 or 1.0 by f[38] at 0.006127....
                                        if (f[82] <= 9993.0) {
                                            if (f[26] <= 0.2866666689515114) {
                                                if (f[34] <= 0.016606036573648453) {
                                                    return 1.0;
                                                } else {
                                                    return 0.8888888888888888;
                                                }
                                            } else {
                                                if (f[30] <= 0.6000000014901161) {
                                                    return 0.0;
                                                } else {
                                                    return 1.0;
                                                }
                                            }
                                        } else {
                                            if (f[38] <= 0.006127350148744881) {
                                                return 0.0;
                                            } else {
                                                return 1.0;
                                            }
                                        }
                                    } else {
                                        // f[18] in (-3.5, 5.5]. With f[89] <= 0.5, the result is
                                        // 1.0 for f[26] up to 0.3291... and otherwise 0.0 or 1.0
                                        // by f[22]. With f[89] > 0.5, the result is 1.0 or 0.0 by
                                        // f[36].
                                        if (f[89] <= 0.5) {
                                            if (f[26] <= 0.3291666656732559) {
                                                return 1.0;
                                            } else {
                                                if (f[22] <= 0.25) {
                                                    return 0.0;
                                                } else {
                                                    return 1.0;
                                                }
                                            }
                                        } else {
                                            if (f[36] <= 0.001835825853049755) {
                                                return 1.0;
                                            } else {
                                                return 0.0;
                                            }
                                        }
                                    }
                                } else {
                                    if (f[32] <= 0.12599206157028675) {
                                        return 0.0;
                                    } else {
                                        return 1.0;
                                    }
                                }
                            } else {
                                if (f[23] <= 0.5) {
                                    return 0.0;
                                } else {
                                    return 1.0;
                                }
                            }
                        }
                    } else {
                        // f[18] > 5.5 with f[38] > 0.000928.... f[53] at most 1.5 goes to f[38] at
                        // 0.004948...; larger f[53] goes to f[30] at 0.3693....
                        if (f[53] <= 1.5) {
                            // f[38] in (0.000928..., 0.004948...] goes to f[18] at 99.5. Larger
                            // f[38] goes to f[34] at 0.2761....
                            if (f[38] <= 0.004948021145537496) {
                                if (f[18] <= 99.5) {
                                    // f[18] in (5.5, 99.5]. With f[27] <= 0.5, f[36] settles the
                                    // result, followed by f[34] or a second f[36] cut. With f[27]
                                    // > 0.5, f[34] at 0.000604... settles it.
                                    if (f[27] <= 0.5) {
                                        // When f[36] is at most 0.01033..., f[34] at most 6.67e-05
                                        // returns 0.3333..., f[34] up to 0.004571... returns 0.0,
                                        // and higher f[34] returns 0.0 or 1.0 depending on f[33].
                                        // When f[36] is above 0.01033..., the result is 1.0 up to
                                        // 0.3523... and 0.0 above.
                                        if (f[36] <= 0.010333600221201777) {
                                            if (f[34] <= 0.004571183118969202) {
                                                if (f[34] <= 6.666666740784422e-05) {
                                                    return 0.3333333333333333;
                                                } else {
                                                    return 0.0;
                                                }
                                            } else {
                                                if (f[33] <= 0.5) {
                                                    return 0.0;
                                                } else {
                                                    return 1.0;
                                                }
                                            }
                                        } else {
                                            if (f[36] <= 0.3523795157670975) {
                                                return 1.0;
                                            } else {
                                                return 0.0;
                                            }
                                        }
                                    } else {
                                        // f[27] > 0.5. Small f[34] uses f[78] at 4.5 and then
                                        // f[38] or f[68]. Larger f[34] returns 0.0 when f[103] >
                                        // 0.5, and otherwise 0.8888... or 1.0 by f[18] at 6.5.
                                        if (f[34] <= 0.0006041951419319957) {
                                            if (f[78] <= 4.5) {
                                                if (f[38] <= 0.0014108885661698878) {
                                                    return 0.8571428571428571;
                                                } else {
                                                    return 0.20689655172413793;
                                                }
                                            } else {
                                                if (f[68] <= 0.5) {
                                                    return 0.2727272727272727;
                                                } else {
                                                    return 1.0;
                                                }
                                            }
                                        } else {
                                            if (f[103] <= 0.5) {
                                                if (f[18] <= 6.5) {
                                                    return 0.8888888888888888;
                                                } else {
                                                    return 1.0;
                                                }
                                            } else {
                                                return 0.0;
                                            }
                                        }
                                    }
                                } else {
                                    // f[18] > 99.5. f[30] at most 0.04545... uses f[10]; larger
                                    // f[30] uses f[32] at 0.1547....
                                    if (f[30] <= 0.04545454680919647) {
                                        // With f[10] <= 0.5, f[20] at most -3.5 returns 0.0, and
                                        // otherwise the result is 0.8712... or 1.0 by f[34]. With
                                        // f[10] > 0.5, the result is 0.0 or 1.0 depending on
                                        // f[44].
                                        if (f[10] <= 0.5) {
                                            if (f[20] <= -3.5) {
                                                return 0.0;
                                            } else {
                                                if (f[34] <= 0.013095177710056305) {
                                                    return 0.8712871287128713;
                                                } else {
                                                    return 1.0;
                                                }
                                            }
                                        } else {
                                            if (f[44] <= 0.5) {
                                                return 0.0;
                                            } else {
                                                return 1.0;
                                            }
                                        }
                                    } else {
                                        // f[32] at most 0.1547... returns 1.0 for f[38] up to
                                        // 0.001112.... Otherwise the result is 0.3409... or
                                        // 0.7692... by f[82] at 9994.0.
                                        if (f[32] <= 0.1547619104385376) {
                                            if (f[38] <= 0.0011129427584819496) {
                                                return 1.0;
                                            } else {
                                                if (f[82] <= 9994.0) {
                                                    return 0.3409090909090909;
                                                } else {
                                                    return 0.7692307692307693;
                                                }
                                            }
                                        } else {
                                            // f[32] > 0.1547.... Band on f[36]: up to 0.000500...
                                            // returns 0.7894..., (0.000500..., 0.000552...]
                                            // returns 0.0, and larger values return 0.9636... or
                                            // 0.6666... by f[34] at 0.7242....
                                            if (f[36] <= 0.000552505167433992) {
                                                if (f[36] <= 0.0005006105056963861) {
                                                    return 0.7894736842105263;
                                                } else {
                                                    return 0.0;
                                                }
                                            } else {
                                                if (f[34] <= 0.7242904305458069) {
                                                    return 0.9636363636363636;
                                                } else {
                                                    return 0.6666666666666666;
                                                }
                                            }
                                        }
                                    }
                                }
                            } else {
                                // f[38] > 0.004948... with f[53] <= 1.5. f[34] at most 0.2761...
                                // goes to f[71]; larger f[34] goes to f[105].
                                if (f[34] <= 0.27617253363132477) {
                                    // f[71] is read here for the first time on this path, because
                                    // the earlier f[71] test sits in the f[59] <= 0.7083...
                                    // subtree. f[71] <= 1.0 uses f[32]; larger f[71] uses f[102].
                                    if (f[71] <= 1.0) {
                                        if (f[32] <= 0.20714285969734192) {
                                            if (f[18] <= 6.5) {
                                                if (f[36] <= 0.0014897568034939468) {
                                                    return 0.7378048780487805;
                                                } else {
                                                    return 0.9521531100478469;
                                                }
                                            } else {
                                                // f[18] > 6.5. The band (0.2747..., 0.2761...] of
                                                // f[34] returns 0.0; at or below 0.2747... the
                                                // result is 0.9339....
                                                if (f[34] <= 0.2747425436973572) {
                                                    return 0.9339712918660287;
                                                } else {
                                                    return 0.0;
                                                }
                                            }
                                        } else {
                                            // f[32] > 0.2071.... f[32] in (0.2071..., 0.2361...]
                                            // returns 0.0; above it, f[18] at 100.5 picks
                                            // 0.5263... or 0.90625.
                                            if (f[32] <= 0.2361111119389534) {
                                                return 0.0;
                                            } else {
                                                if (f[18] <= 100.5) {
                                                    return 0.5263157894736842;
                                                } else {
                                                    return 0.90625;
                                                }
                                            }
                                        }
                                    } else {
                                        // f[71] > 1.0. f[102] > 0.5 returns 1.0 for f[82] up to
                                        // 9933.5 and 0.0 above. f[102] <= 0.5 chooses by f[20] at
                                        // 3.5 and then f[78] or f[36].
                                        if (f[102] <= 0.5) {
                                            if (f[20] <= 3.5) {
                                                if (f[78] <= 10.5) {
                                                    return 0.950354609929078;
                                                } else {
                                                    return 0.0;
                                                }
                                            } else {
                                                if (f[36] <= 0.004848613170906901) {
                                                    return 0.7467532467532467;
                                                } else {
                                                    return 0.9682539682539683;
                                                }
                                            }
                                        } else {
                                            if (f[82] <= 9933.5) {
                                                return 1.0;
                                            } else {
                                                return 0.0;
                                            }
                                        }
                                    }
                                } else {
                                    // f[34] > 0.2761.... f[105] above 0.5 returns 0.0. Otherwise
                                    // f[18] at 6.5 chooses between the f[38] and f[82] tests.
                                    if (f[105] <= 0.5) {
                                        if (f[18] <= 6.5) {
                                            // f[18] <= 6.5. f[38] up to 0.8192... gives 0.8181...
                                            // or 1.0 by f[34] at 0.3462.... Larger f[38] gives 0.0
                                            // or 1.0 by f[82] at 4972.5.
                                            if (f[38] <= 0.8192876875400543) {
                                                if (f[34] <= 0.34629273414611816) {
                                                    return 0.8181818181818182;
                                                } else {
                                                    return 1.0;
                                                }
                                            } else {
                                                if (f[82] <= 4972.5) {
                                                    return 0.0;
                                                } else {
                                                    return 1.0;
                                                }
                                            }
                                        } else {
                                            // f[18] > 6.5. The band (9920.5, 9927.0] of f[82]
                                            // returns 0.0, f[82] up to 9920.5 returns 1.0, and
                                            // above 9927.0 returns 0.9615.... For example, f[82] =
                                            // 9925 gives 0.0.
                                            if (f[82] <= 9920.5) {
                                                return 1.0;
                                            } else {
                                                if (f[82] <= 9927.0) {
                                                    return 0.0;
                                                } else {
                                                    return 0.9615384615384616;
                                                }
                                            }
                                        }
                                    } else {
                                        return 0.0;
                                    }
                                }
                            }
                        } else {
                            // f[53] > 1.5, with f[38] > 0.000928... and f[18] > 5.5. f[30] at most
                            // 0.3693... goes to f[86]; larger f[30] goes to f[47] at -1077.5.
                            if (f[30] <= 0.3693181872367859) {
                                // With f[86] <= 0.5, f[38] at most 0.03615... returns 1.0. Above
                                // it, f[78] at most 5.0 returns 0.0 or 1.0 depending on f[42].
                                // Larger f[78] returns 1.0 for f[82] up to 9995.0, and otherwise
                                // 0.0 or 1.0 by f[18] at 101.5.
                                if (f[86] <= 0.5) {
                                    if (f[38] <= 0.036158664152026176) {
                                        return 1.0;
                                    } else {
                                        if (f[78] <= 5.0) {
                                            if (f[42] <= 0.5) {
                                                return 0.0;
                                            } else {
                                                return 1.0;
                                            }
                                        } else {
                                            if (f[82] <= 9995.0) {
                                                return 1.0;
                                            } else {
                                                if (f[18] <= 101.5) {
                                                    return 0.0;
                                                } else {
                                                    return 1.0;
                                                }
                                            }
                                        }
                                    }
                                } else {
                                    // f[86] > 0.5, and f[71] is first read on this path here.
                                    // f[71] <= 1.0 uses f[89] and then f[78] or f[82]; f[71] above
                                    // 1.0 uses f[47] at -1277.5.
                                    if (f[71] <= 1.0) {
                                        if (f[89] <= 0.5) {
                                            // With f[89] <= 0.5, f[78] at most 10.5 returns
                                            // 0.9694... or 0.9874... by f[38] at 0.04916....
                                            // Larger f[78] returns 0.72 for f[82] up to 9985.0 and
                                            // 1.0 above.
                                            if (f[78] <= 10.5) {
                                                if (f[38] <= 0.04916509427130222) {
                                                    return 0.9694604682728198;
                                                } else {
                                                    return 0.9874213836477987;
                                                }
                                            } else {
                                                if (f[82] <= 9985.0) {
                                                    return 0.72;
                                                } else {
                                                    return 1.0;
                                                }
                                            }
                                        } else {
                                            // With f[89] > 0.5, f[82] at most 9997.5 returns 0.85
                                            // or 0.9748... by f[38]. Higher f[82] returns 0.0 for
                                            // f[36] up to 0.000837... and 1.0 above.
                                            if (f[82] <= 9997.5) {
                                                if (f[38] <= 0.05154727213084698) {
                                                    return 0.85;
                                                } else {
                                                    return 0.9748427672955975;
                                                }
                                            } else {
                                                if (f[36] <= 0.0008372199372388422) {
                                                    return 0.0;
                                                } else {
                                                    return 1.0;
                                                }
                                            }
                                        }
                                    } else {
                                        // f[71] > 1.0. f[47] at most -1277.5 returns 1.0 for f[16]
                                        // up to 49.0 and 0.0 above. Larger f[47] returns 0.9396...
                                        // only when f[38] is at most 0.8759... and f[94] <= 0.5;
                                        // otherwise it returns 0.0.
                                        if (f[47] <= -1277.5) {
                                            if (f[16] <= 49.0) {
                                                return 1.0;
                                            } else {
                                                return 0.0;
                                            }
                                        } else {
                                            if (f[38] <= 0.8759810328483582) {
                                                if (f[94] <= 0.5) {
                                                    return 0.9396341463414634;
                                                } else {
                                                    return 0.0;
                                                }
                                            } else {
                                                return 0.0;
                                            }
                                        }
                                    }
                                }
                            } else {
                                // f[30] > 0.3693.... f[47] at most -1077.5 goes to f[32] at 0.1;
                                // larger f[47] goes to f[36] at 0.000916....
                                if (f[47] <= -1077.5) {
                                    // f[32] at most 0.1 returns 0.0. Above it, f[38] at most
                                    // 0.006502... uses f[36] and f[34]; larger f[38] uses f[34] at
                                    // 0.6204....
                                    if (f[32] <= 0.10000000149011612) {
                                        return 0.0;
                                    } else {
                                        if (f[38] <= 0.006502199452370405) {
                                            // Band on f[36]. Up to 0.0001192... returns 0.7692...,
                                            // and (0.0001192..., 0.0001675...] returns 0.0. Larger
                                            // values return 0.9273... or 0.6666... by f[34] at
                                            // 0.009503....
                                            if (f[36] <= 0.00016755691467551515) {
                                                if (f[36] <= 0.00011921879922738299) {
                                                    return 0.7692307692307693;
                                                } else {
                                                    return 0.0;
                                                }
                                            } else {
                                                if (f[34] <= 0.00950349448248744) {
                                                    return 0.9273743016759777;
                                                } else {
                                                    return 0.6666666666666666;
                                                }
                                            }
                                        } else {
                                            // f[38] > 0.006502.... f[34] at most 0.6204... returns
                                            // 0.9844... or 0.8990... by f[110]. The band
                                            // (0.6204..., 0.6659...] returns 0.1, and above
                                            // 0.6659... the result is 1.0.
                                            if (f[34] <= 0.620490700006485) {
                                                if (f[110] <= 0.5) {
                                                    return 0.9844357976653697;
                                                } else {
                                                    return 0.8990825688073395;
                                                }
                                            } else {
                                                if (f[34] <= 0.6659512221813202) {
                                                    return 0.1;
                                                } else {
                                                    return 1.0;
                                                }
                                            }
                                        }
                                    }
                                } else {
                                    // f[47] > -1077.5. f[36] at most 0.000916... uses f[8]. Larger
                                    // f[36] returns 0.0 when f[103] > 0.5 and otherwise uses f[49]
                                    // at 6.0.
                                    if (f[36] <= 0.0009164777002297342) {
                                        // With f[8] <= 0.5, f[90] above 0.5 returns 0.0, and
                                        // otherwise the result is 0.9565... or 0.1428... by f[82]
                                        // at 9988.0. With f[8] > 0.5, f[18] at most 100.0 returns
                                        // 1.0 or 0.0 by f[30] at 0.9285..., and larger f[18]
                                        // returns 1.0 or 0.0 by f[36].
                                        if (f[8] <= 0.5) {
                                            if (f[90] <= 0.5) {
                                                if (f[82] <= 9988.0) {
                                                    return 0.9565217391304348;
                                                } else {
                                                    return 0.14285714285714285;
                                                }
                                            } else {
                                                return 0.0;
                                            }
                                        } else {
                                            if (f[18] <= 100.0) {
                                                if (f[30] <= 0.9285714328289032) {
                                                    return 1.0;
                                                } else {
                                                    return 0.0;
                                                }
                                            } else {
                                                if (f[36] <= 0.0005335025052772835) {
                                                    return 1.0;
                                                } else {
                                                    return 0.0;
                                                }
                                            }
                                        }
                                    } else {
                                        if (f[103] <= 0.5) {
                                            // f[103] <= 0.5 and f[36] > 0.000916.... f[49] at most
                                            // 6.0 returns 1.0 for f[67] up to 0.5 and 0.5 above.
                                            // Larger f[49] returns 0.0 for f[63] up to 7.5 and 1.0
                                            // above.
                                            if (f[49] <= 6.0) {
                                                if (f[67] <= 0.5) {
                                                    return 1.0;
                                                } else {
                                                    return 0.5;
                                                }
                                            } else {
                                                if (f[63] <= 7.5) {
                                                    return 0.0;
                                                } else {
                                                    return 1.0;
                                                }
                                            }
                                        } else {
                                            return 0.0;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } else {
            // Else-branch of the root test, so f[46] > 0.5 or NaN. f[38] at most 0.05359... leads
            // to the f[46] test at 1.5; larger f[38], or NaN, leads to the f[59] test at 0.9.
            if (f[38] <= 0.05359802953898907) {
                // f[46] is tested again to split the range above 0.5. f[46] in (0.5, 1.5] goes to
                // f[34] at 5.43e-05; f[46] above 1.5 goes to f[43]. Example: f[46] = 1 takes the
                // then-branch and f[46] = 2 the else-branch.
                if (f[46] <= 1.5) {
                    // f[34] at most 5.43e-05, zero included, goes to f[42]. Larger f[34] goes to
                    // f[59] at 0.875.
                    if (f[34] <= 5.4379152061301284e-05) {
                        // f[42] <= 0.5 uses f[38] at 4.349e-05. f[42] > 0.5 uses f[47] at -1050.5.
                        if (f[42] <= 0.5) {
                            // f[38] at most 4.349e-05 goes to f[22]. f[38] in (4.349e-05,
                            // 0.05359...] goes to f[38] again at 0.002412....
                            if (f[38] <= 4.3494061173987575e-05) {
                                // f[22] at most 0.6333... continues to f[44]; larger f[22] goes to
                                // f[7].
                                if (f[22] <= 0.6333333551883698) {
                                    if (f[44] <= 0.5) {
                                        // f[44] <= 0.5. f[59] at most 0.6458... is split by f[111]
                                        // and then f[18] or f[32]. Larger f[59] is split by f[82]
                                        // at 9969.5 and then f[18] or f[53].
                                        if (f[59] <= 0.6458333432674408) {
                                            if (f[111] <= 0.5) {
                                                // With f[111] <= 0.5, f[18] up to 54.5 returns
                                                // 0.01727... and above it 0.05155.... For example,
                                                // f[18] = 10 returns 0.01727....
                                                if (f[18] <= 54.5) {
                                                    return 0.017272944360423467;
                                                } else {
                                                    return 0.0515569167942828;
                                                }
                                            } else {
                                                // f[111] > 0.5. f[32] at most 0.3798... returns
                                                // 0.1705..., and larger f[32] returns 0.53125.
                                                if (f[32] <= 0.3798076957464218) {
                                                    return 0.17058823529411765;
                                                } else {
                                                    return 0.53125;
                                                }
                                            }
                                        } else {
                                            // f[59] > 0.6458.... f[82] at most 9969.5 returns
                                            // 0.04759... or 0.1246... by f[18] at 5.5. Higher
                                            // f[82] returns 0.171875 or 0.5636... by f[53] at 1.5.
                                            if (f[82] <= 9969.5) {
                                                if (f[18] <= 5.5) {
                                                    return 0.047596306908627824;
                                                } else {
                                                    return 0.12466487935656836;
                                                }
                                            } else {
                                                if (f[53] <= 1.5) {
                                                    return 0.171875;
                                                } else {
                                                    return 0.5636363636363636;
                                                }
                                            }
                                        }
                                    } else {
                                        // f[44] > 0.5. f[34] is already at most 5.43e-05 here and
                                        // is cut again at 2.34e-05. The lower part goes to f[82]
                                        // at 4917.0; the band (2.34e-05, 5.43e-05] goes to f[78].
                                        if (f[34] <= 2.3403561499435455e-05) {
                                            // f[82] at most 4917.0 returns 0.4021... or 0.8064...
                                            // by f[26] at 0.07738.... Higher f[82] returns 0.0 or
                                            // 0.8333... by f[28] at 0.5833....
                                            if (f[82] <= 4917.0) {
                                                if (f[26] <= 0.0773809552192688) {
                                                    return 0.40217391304347827;
                                                } else {
                                                    return 0.8064516129032258;
                                                }
                                            } else {
                                                if (f[28] <= 0.5833333432674408) {
                                                    return 0.0;
                                                } else {
                                                    return 0.8333333333333334;
                                                }
                                            }
                                        } else {
                                            // Within the f[34] band, f[78] in (5.0, 9.5] returns
                                            // 1.0, while f[78] at most 5.0 or above 9.5 returns
                                            // 0.0. Example: f[78] = 7 gives 1.0 and f[78] = 4
                                            // gives 0.0.
                                            if (f[78] <= 9.5) {
                                                if (f[78] <= 5.0) {
                                                    return 0.0;
                                                } else {
                                                    return 1.0;
                                                }
                                            } else {
                                                return 0.0;
                                            }
                                        }
                                    }
                                } else {
                                    // f[22] > 0.6333.... f[7] <= 0.5 goes to f[59] at 0.2666...,
                                    // where f[59] at or below the cut returns 0.0. f[7] > 0.5 goes
                                    // to f[76] at 0.005396....
                                    if (f[7] <= 0.5) {
                                        if (f[59] <= 0.2666666731238365) {
                                            return 0.0;
                                        } else {
                                            // f[59] > 0.2666.... f[78] at most 18.5 returns
                                            // 0.8026... or 0.1666... by f[32] at 0.5888.... Larger
                                            // f[78] returns 0.0 or 1.0 by f[30] at 0.9015....
                                            if (f[78] <= 18.5) {
                                                if (f[32] <= 0.5888889133930206) {
                                                    return 0.8026315789473685;
                                                } else {
                                                    return 0.16666666666666666;
                                                }
                                            } else {
                                                if (f[30] <= 0.9015151560306549) {
                                                    return 0.0;
                                                } else {
                                                    return 1.0;
                                                }
                                            }
                                        }
                                    } else {
                                        // f[76] is first read on this path here. f[76] at most
                                        // 0.005396... returns 0.0 for f[49] up to 0.5 and 1.0
                                        // above. Larger f[76] returns 1.0 for f[78] up to 3.5 and
                                        // 0.0 above.
                                        if (f[76] <= 0.005396246095187962) {
                                            if (f[49] <= 0.5) {
                                                return 0.0;
                                            } else {
                                                return 1.0;
                                            }
                                        } else {
                                            if (f[78] <= 3.5) {
                                                return 1.0;
                                            } else {
                                                return 0.0;
                                            }
                                        }
                                    }
                                }
                            } else {
                                // f[38] in (4.349e-05, 0.05359...]. At most 0.002412... goes to
                                // f[0]; above it, the path goes to f[59] at 0.4375.
                                if (f[38] <= 0.0024122591130435467) {
                                    // f[0] above 0.5 returns 1.0 at once. f[0] <= 0.5 continues to
                                    // f[61] at 1.75.
                                    if (f[0] <= 0.5) {
                                        // f[61] at most 1.75 chooses through f[111] and f[76].
                                        // Larger f[61] chooses through f[32] and then f[24] or
                                        // f[78].
                                        if (f[61] <= 1.75) {
                                            if (f[111] <= 0.5) {
                                                // With f[111] <= 0.5, f[76] at most 0.001297...
                                                // returns 1.0 and larger values 0.0997.... With
                                                // f[111] > 0.5, f[76] at most 0.08012... returns
                                                // 0.04347... and larger values 0.56.
                                                if (f[76] <= 0.001297626062296331) {
                                                    return 1.0;
                                                } else {
                                                    return 0.09970674486803519;
                                                }
                                            } else {
                                                if (f[76] <= 0.08012820780277252) {
                                                    return 0.043478260869565216;
                                                } else {
                                                    return 0.56;
                                                }
                                            }
                                        } else {
                                            // f[61] > 1.75. With f[32] up to 0.4279..., the result
                                            // is 0.5 or 0.0 by f[24] at 0.53125. With larger
                                            // f[32], it is 0.25 or 1.0 by f[78] at 7.5.
                                            if (f[32] <= 0.42791761457920074) {
                                                if (f[24] <= 0.53125) {
                                                    return 0.5;
                                                } else {
                                                    return 0.0;
                                                }
                                            } else {
                                                if (f[78] <= 7.5) {
                                                    return 0.25;
                                                } else {
                                                    return 1.0;
                                                }
                                            }
                                        }
                                    } else {
                                        return 1.0;
                                    }
                                } else {
                                    // f[38] in (0.002412..., 0.05359...]. With f[59] at most
                                    // 0.4375, the result is 1.0 when f[101] > 0.5 or f[22] >
                                    // 0.8333..., and otherwise 0.0867... or 0.6 by f[88].
                                    if (f[59] <= 0.4375) {
                                        if (f[101] <= 0.5) {
                                            if (f[22] <= 0.8333333432674408) {
                                                if (f[88] <= 0.5) {
                                                    return 0.08679245283018867;
                                                } else {
                                                    return 0.6;
                                                }
                                            } else {
                                                return 1.0;
                                            }
                                        } else {
                                            return 1.0;
                                        }
                                    } else {
                                        // f[59] > 0.4375. f[76] at most 0.08012... uses f[18] at
                                        // 6.5. Larger f[76] uses f[78] at 7.5 and then a further
                                        // f[38] cut.
                                        if (f[76] <= 0.08012820780277252) {
                                            // f[18] <= 6.5 returns 0.6428... or 0.2230... by f[76]
                                            // at 0.004193.... Larger f[18] returns 0.5 or
                                            // 0.02564... by f[78] at 3.5.
                                            if (f[18] <= 6.5) {
                                                if (f[76] <= 0.004193332977592945) {
                                                    return 0.6428571428571429;
                                                } else {
                                                    return 0.22302158273381295;
                                                }
                                            } else {
                                                if (f[78] <= 3.5) {
                                                    return 0.5;
                                                } else {
                                                    return 0.02564102564102564;
                                                }
                                            }
                                        } else {
                                            // The two f[38] cuts below lie inside (0.002412...,
                                            // 0.05359...]. For f[78] up to 7.5, a smaller f[38]
                                            // gives the larger value 0.592; for f[78] above 7.5, a
                                            // smaller f[38] gives the smaller value 0.1142....
                                            if (f[78] <= 7.5) {
                                                if (f[38] <= 0.039524663239717484) {
                                                    return 0.592;
                                                } else {
                                                    return 0.125;
                                                }
                                            } else {
                                                if (f[38] <= 0.036107443273067474) {
                                                    return 0.11428571428571428;
                                                } else {
                                                    return 0.7;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        } else {
                            // f[42] > 0.5 with f[34] <= 5.43e-05. f[47] at most -1050.5 goes to
                            // f[16] at 48.0; larger f[47] goes to f[53] at 0.5.
                            if (f[47] <= -1050.5) {
                                // f[16] above 48.0 returns 0.0 or 1.0 by f[26] at 0.2916.... f[16]
                                // up to 48.0 goes to f[22].
                                if (f[16] <= 48.0) {
                                    // f[22] <= 0.5833..., and f[25] splits the rest. With f[25] <=
                                    // 0.5, f[76] at 0.1833... and then f[45] or f[8] pick the
                                    // result. With f[25] > 0.5, f[34] at 3.45e-05 and then f[45]
                                    // or f[76] pick it.
                                    if (f[22] <= 0.5833333432674408) {
                                        if (f[25] <= 0.5) {
                                            if (f[76] <= 0.18333333730697632) {
                                                if (f[45] <= 0.5) {
                                                    return 0.4444444444444444;
                                                } else {
                                                    return 0.0625;
                                                }
                                            } else {
                                                if (f[8] <= 0.5) {
                                                    return 0.6578947368421053;
                                                } else {
                                                    return 0.07692307692307693;
                                                }
                                            }
                                        } else {
                                            if (f[34] <= 3.4519216569606215e-05) {
                                                if (f[45] <= 0.5) {
                                                    return 0.8888888888888888;
                                                } else {
                                                    return 0.5584415584415584;
                                                }
                                            } else {
                                                if (f[76] <= 0.13571428880095482) {
                                                    return 0.0;
                                                } else {
                                                    return 1.0;
                                                }
                                            }
                                        }
                                    } else {
                                        // f[22] > 0.5833.... f[26] at most 0.1623... returns 0.0.
                                        // Larger f[26] returns 1.0 unless f[88] > 0.5 and f[33] >
                                        // 0.5, which returns 0.0.
                                        if (f[26] <= 0.16237245127558708) {
                                            return 0.0;
                                        } else {
                                            if (f[88] <= 0.5) {
                                                return 1.0;
                                            } else {
                                                if (f[33] <= 0.5) {
                                                    return 1.0;
                                                } else {
                                                    return 0.0;
                                                }
                                            }
                                        }
                                    }
                                } else {
                                    if (f[26] <= 0.2916666716337204) {
                                        return 0.0;
                                    } else {
                                        return 1.0;
                                    }
                                }
                            } else {
                                // f[47] > -1050.5. f[53] above 0.5 returns 0.0 unless f[18] >
                                // 101.5 and f[78] > 10.5. f[53] at most 0.5 goes to f[22] at 0.75,
                                // above which the result is 1.0.
                                if (f[53] <= 0.5) {
                                    if (f[22] <= 0.75) {
                                        // f[22] <= 0.75. f[82] at most 9991.5 chooses through
                                        // f[76] and then f[6] or f[78]. Higher f[82] returns 0.0
                                        // for f[91] <= 0.5, and otherwise 1.0 or 0.0 by f[38] at
                                        // 0.01022....
                                        if (f[82] <= 9991.5) {
                                            if (f[76] <= 0.02678571455180645) {
                                                if (f[6] <= 0.5) {
                                                    return 1.0;
                                                } else {
                                                    return 0.4;
                                                }
                                            } else {
                                                if (f[78] <= 12.5) {
                                                    return 0.047619047619047616;
                                                } else {
                                                    return 1.0;
                                                }
                                            }
                                        } else {
                                            if (f[91] <= 0.5) {
                                                return 0.0;
                                            } else {
                                                if (f[38] <= 0.010223865094303619) {
                                                    return 1.0;
                                                } else {
                                                    return 0.0;
                                                }
                                            }
                                        }
                                    } else {
                                        return 1.0;
                                    }
                                } else {
                                    if (f[18] <= 101.5) {
                                        return 0.0;
                                    } else {
                                        if (f[78] <= 10.5) {
                                            return 0.0;
                                        } else {
                                            return 1.0;
                                        }
                                    }
                                }
                            }
                        }
                    } else {
                        // f[34] > 5.43e-05 with f[46] in (0.5, 1.5]. f[59] at most 0.875 goes to
                        // f[2]; larger f[59] goes to f[34] at 0.001534....
                        if (f[59] <= 0.875) {
                            // f[2] <= 0.5 uses f[38] at 2.567e-06. f[2] > 0.5 uses f[34] at
                            // 0.4616....
                            if (f[2] <= 0.5) {
                                if (f[38] <= 2.5679391910671256e-06) {
                                    if (f[34] <= 0.18318258970975876) {
                                        if (f[76] <= 0.1547619104385376) {
                                            if (f[95] <= 0.5) {
                                                if (f[26] <= 0.925000011920929) {
                                                    return 0.1832412523020258;
                                                } else {
                                                    return 1.0;
                                                }
                                            } else {
                                                if (f[36] <= 0.0004960269579896703) {
                                                    return 0.09090909090909091;
                                                } else {
                                                    return 0.95;
                                                }
                                            }
                                        } else {
                                            if (f[93] <= 0.5) {
                                                if (f[112] <= 0.5) {
                                                    return 0.315018315018315;
                                                } else {
                                                    return 1.0;
                                                }
                                            } else {
                                                if (f[31] <= 0.5) {
                                                    return 0.48936170212765956;
                                                } else {
                                                    return 0.9473684210526315;
                                                }
                                            }
                                        }
                                    } else {
                                        if (f[110] <= 0.5) {
                                            if (f[36] <= 0.00011775816165027209) {
                                                return 1.0;
                                            } else {
                                                if (f[74] <= 0.5) {
                                                    return 0.05555555555555555;
                                                } else {
                                                    return 0.5;
                                                }
                                            }
                                        } else {
                                            if (f[6] <= 0.5) {
                                                return 0.0;
                                            } else {
                                                if (f[89] <= 0.5) {
                                                    return 0.9555555555555556;
                                                } else {
                                                    return 0.5;
                                                }
                                            }
                                        }
                                    }
                                } else {
                                    if (f[24] <= 0.4868421107530594) {
                                        if (f[16] <= 1.5) {
                                            if (f[34] <= 0.05043242871761322) {
                                                if (f[76] <= 0.001846988219767809) {
                                                    return 0.6666666666666666;
                                                } else {
                                                    return 0.10587382160986222;
                                                }
                                            } else {
                                                if (f[108] <= 0.5) {
                                                    return 0.19213973799126638;
                                                } else {
                                                    return 0.6842105263157895;
                                                }
                                            }
                                        } else {
                                            if (f[93] <= 0.5) {
                                                if (f[78] <= 4.5) {
                                                    return 0.4;
                                                } else {
                                                    return 0.03155818540433925;
                                                }
                                            } else {
                                                if (f[78] <= 13.0) {
                                                    return 1.0;
                                                } else {
                                                    return 0.0;
                                                }
                                            }
                                        }
                                    } else {
                                        if (f[30] <= 0.8375000059604645) {
                                            if (f[34] <= 8.544089359929785e-05) {
                                                if (f[59] <= 0.25) {
                                                    return 0.0;
                                                } else {
                                                    return 1.0;
                                                }
                                            } else {
                                                if (f[18] <= 2.5) {
                                                    return 1.0;
                                                } else {
                                                    return 0.1450381679389313;
                                                }
                                            }
                                        } else {
                                            if (f[78] <= 10.5) {
                                                if (f[36] <= 9.702064926386811e-05) {
                                                    return 0.0;
                                                } else {
                                                    return 0.8545454545454545;
                                                }
                                            } else {
                                                if (f[20] <= 3.5) {
                                                    return 0.7777777777777778;
                                                } else {
                                                    return 0.08823529411764706;
                                                }
                                            }
                                        }
                                    }
                                }
                            } else {
                                if (f[34] <= 0.4616761803627014) {
                                    if (f[32] <= 0.6143790781497955) {
                                        if (f[34] <= 5.553404480451718e-05) {
                                            if (f[24] <= 0.021739130839705467) {
                                                return 0.0;
                                            } else {
                                                return 1.0;
                                            }
                                        } else {
                                            if (f[102] <= 0.5) {
                                                if (f[98] <= 0.5) {
                                                    return 0.004914004914004914;
                                                } else {
                                                    return 0.16666666666666666;
                                                }
                                            } else {
                                                if (f[59] <= 0.1458333358168602) {
                                                    return 0.0;
                                                } else {
                                                    return 1.0;
                                                }
                                            }
                                        }
                                    } else {
                                        if (f[20] <= 57.0) {
                                            if (f[93] <= 0.5) {
                                                return 0.0;
                                            } else {
                                                return 1.0;
                                            }
                                        } else {
                                            if (f[47] <= -500.5) {
                                                return 1.0;
                                            } else {
                                                return 0.0;
                                            }
                                        }
                                    }
                                } else {
                                    if (f[76] <= 0.3500000014901161) {
                                        return 1.0;
                                    } else {
                                        return 0.0;
                                    }
                                }
                            }
                        } else {
                            if (f[34] <= 0.0015343326958827674) {
                                if (f[16] <= 48.5) {
                                    if (f[43] <= 0.5) {
                                        if (f[82] <= 9872.5) {
                                            if (f[49] <= 1.5) {
                                                if (f[36] <= 0.00015174897271208465) {
                                                    return 0.75;
                                                } else {
                                                    return 0.2702702702702703;
                                                }
                                            } else {
                                                if (f[34] <= 0.001223730854690075) {
                                                    return 0.8873239436619719;
                                                } else {
                                                    return 0.25;
                                                }
                                            }
                                        } else {
                                            if (f[20] <= 1.5) {
                                                return 1.0;
                                            } else {
                                                if (f[32] <= 0.1071428619325161) {
                                                    return 0.0;
                                                } else {
                                                    return 0.4444444444444444;
                                                }
                                            }
                                        }
                                    } else {
                                        if (f[78] <= 6.5) {
                                            if (f[18] <= 5.5) {
                                                if (f[38] <= 0.003428175114095211) {
                                                    return 0.07621951219512195;
                                                } else {
                                                    return 0.4032258064516129;
                                                }
                                            } else {
                                                if (f[32] <= 0.1180555559694767) {
                                                    return 0.26198083067092653;
                                                } else {
                                                    return 0.5063291139240507;
                                                }
                                            }
                                        } else {
                                            if (f[82] <= 9961.5) {
                                                if (f[44] <= 0.5) {
                                                    return 0.3;
                                                } else {
                                                    return 0.7777777777777778;
                                                }
                                            } else {
                                                if (f[53] <= 1.5) {
                                                    return 0.2631578947368421;
                                                } else {
                                                    return 0.7209302325581395;
                                                }
                                            }
                                        }
                                    }
                                } else {
                                    if (f[78] <= 3.5) {
                                        if (f[76] <= 0.057189542800188065) {
                                            if (f[34] <= 9.389689876115881e-05) {
                                                return 1.0;
                                            } else {
                                                return 0.0;
                                            }
                                        } else {
                                            return 1.0;
                                        }
                                    } else {
                                        if (f[67] <= 2.5) {
                                            if (f[36] <= 0.3792057931423187) {
                                                if (f[76] <= 0.0021689331624656916) {
                                                    return 0.24;
                                                } else {
                                                    return 0.033962264150943396;
                                                }
                                            } else {
                                                return 1.0;
                                            }
                                        } else {
                                            return 1.0;
                                        }
                                    }
                                }
                            } else {
                                if (f[71] <= 1.0) {
                                    if (f[36] <= 0.0005280302430037409) {
                                        if (f[76] <= 0.03637566231191158) {
                                            if (f[34] <= 0.04570888914167881) {
                                                if (f[36] <= 2.8213511541252956e-05) {
                                                    return 1.0;
                                                } else {
                                                    return 0.23728813559322035;
                                                }
                                            } else {
                                                if (f[30] <= 0.36666667461395264) {
                                                    return 0.9047619047619048;
                                                } else {
                                                    return 0.0;
                                                }
                                            }
                                        } else {
                                            if (f[32] <= 0.3095238208770752) {
                                                if (f[36] <= 0.00030095118563622236) {
                                                    return 0.7246376811594203;
                                                } else {
                                                    return 0.47674418604651164;
                                                }
                                            } else {
                                                if (f[36] <= 0.0003232038434362039) {
                                                    return 0.06666666666666667;
                                                } else {
                                                    return 0.6666666666666666;
                                                }
                                            }
                                        }
                                    } else {
                                        if (f[108] <= 0.5) {
                                            if (f[36] <= 0.0007600263925269246) {
                                                if (f[38] <= 0.0009920138836605474) {
                                                    return 0.2857142857142857;
                                                } else {
                                                    return 1.0;
                                                }
                                            } else {
                                                if (f[38] <= 0.00228179432451725) {
                                                    return 0.5588235294117647;
                                                } else {
                                                    return 0.07407407407407407;
                                                }
                                            }
                                        } else {
                                            if (f[76] <= 0.1180555559694767) {
                                                if (f[78] <= 5.5) {
                                                    return 0.5506072874493927;
                                                } else {
                                                    return 0.7706422018348624;
                                                }
                                            } else {
                                                if (f[30] <= 0.800000011920929) {
                                                    return 0.8898305084745762;
                                                } else {
                                                    return 0.0;
                                                }
                                            }
                                        }
                                    }
                                } else {
                                    if (f[26] <= 0.642857164144516) {
                                        if (f[18] <= 100.0) {
                                            if (f[51] <= 6.0) {
                                                if (f[34] <= 0.0016910568810999393) {
                                                    return 1.0;
                                                } else {
                                                    return 0.13690476190476192;
                                                }
                                            } else {
                                                return 1.0;
                                            }
                                        } else {
                                            if (f[20] <= 14.5) {
                                                if (f[32] <= 0.1339285746216774) {
                                                    return 0.5918367346938775;
                                                } else {
                                                    return 0.2978723404255319;
                                                }
                                            } else {
                                                if (f[34] <= 0.0032464524265378714) {
                                                    return 0.631578947368421;
                                                } else {
                                                    return 0.25142857142857145;
                                                }
                                            }
                                        }
                                    } else {
                                        return 1.0;
                                    }
                                }
                            }
                        }
                    }
                } else {
                    if (f[43] <= 0.5) {
                        if (f[115] <= 0.5) {
                            if (f[47] <= -0.5) {
                                if (f[78] <= 40.5) {
                                    if (f[51] <= 8.25) {
                                        if (f[36] <= 1.4428140957534197e-06) {
                                            if (f[46] <= 7.5) {
                                                if (f[76] <= 0.05556361563503742) {
                                                    return 0.75;
                                                } else {
                                                    return 0.06470588235294118;
                                                }
                                            } else {
                                                if (f[118] <= 0.5) {
                                                    return 0.0;
                                                } else {
                                                    return 0.05;
                                                }
                                            }
                                        } else {
                                            if (f[112] <= 0.5) {
                                                if (f[93] <= 0.5) {
                                                    return 0.0;
                                                } else {
                                                    return 0.005;
                                                }
                                            } else {
                                                if (f[64] <= 0.5) {
                                                    return 1.0;
                                                } else {
                                                    return 0.0;
                                                }
                                            }
                                        }
                                    } else {
                                        if (f[55] <= 0.3125) {
                                            return 1.0;
                                        } else {
                                            return 0.0;
                                        }
                                    }
                                } else {
                                    if (f[55] <= 0.06666666828095913) {
                                        return 0.0;
                                    } else {
                                        return 1.0;
                                    }
                                }
                            } else {
                                if (f[76] <= 0.071946170181036) {
                                    if (f[38] <= 0.0517140980809927) {
                                        if (f[78] <= 8.5) {
                                            if (f[26] <= 0.34666667878627777) {
                                                if (f[34] <= 0.005081205395981669) {
                                                    return 0.03292181069958848;
                                                } else {
                                                    return 0.20689655172413793;
                                                }
                                            } else {
                                                if (f[36] <= 0.0028578615747392178) {
                                                    return 0.5;
                                                } else {
                                                    return 0.0;
                                                }
                                            }
                                        } else {
                                            if (f[19] <= 0.5) {
                                                if (f[34] <= 0.1797439083456993) {
                                                    return 0.010706638115631691;
                                                } else {
                                                    return 0.25;
                                                }
                                            } else {
                                                if (f[78] <= 17.5) {
                                                    return 0.0;
                                                } else {
                                                    return 1.0;
                                                }
                                            }
                                        }
                                    } else {
                                        return 1.0;
                                    }
                                } else {
                                    if (f[46] <= 13.5) {
                                        if (f[20] <= 5.5) {
                                            if (f[98] <= 0.5) {
                                                if (f[82] <= 9991.5) {
                                                    return 0.03468208092485549;
                                                } else {
                                                    return 1.0;
                                                }
                                            } else {
                                                return 1.0;
                                            }
                                        } else {
                                            if (f[46] <= 2.5) {
                                                if (f[22] <= 0.4166666716337204) {
                                                    return 0.3561643835616438;
                                                } else {
                                                    return 1.0;
                                                }
                                            } else {
                                                if (f[14] <= 0.5) {
                                                    return 0.1932938856015779;
                                                } else {
                                                    return 0.5769230769230769;
                                                }
                                            }
                                        }
                                    } else {
                                        if (f[53] <= 2.5) {
                                            if (f[4] <= 0.5) {
                                                if (f[78] <= 3.5) {
                                                    return 0.0;
                                                } else {
                                                    return 1.0;
                                                }
                                            } else {
                                                if (f[26] <= 0.5192307829856873) {
                                                    return 0.0620384047267356;
                                                } else {
                                                    return 0.6;
                                                }
                                            }
                                        } else {
                                            if (f[90] <= 0.5) {
                                                return 1.0;
                                            } else {
                                                return 0.0;
                                            }
                                        }
                                    }
                                }
                            }
                        } else {
                            if (f[7] <= 0.5) {
                                if (f[61] <= 1.5) {
                                    if (f[34] <= 4.0224636904895306e-05) {
                                        if (f[26] <= 0.15192308276891708) {
                                            if (f[38] <= 0.032743560150265694) {
                                                if (f[89] <= 0.5) {
                                                    return 0.2901960784313726;
                                                } else {
                                                    return 0.06666666666666667;
                                                }
                                            } else {
                                                return 1.0;
                                            }
                                        } else {
                                            if (f[71] <= 1.0) {
                                                if (f[74] <= 0.5) {
                                                    return 0.5;
                                                } else {
                                                    return 0.0;
                                                }
                                            } else {
                                                if (f[38] <= 0.030239131301641464) {
                                                    return 0.8117647058823529;
                                                } else {
                                                    return 0.0;
                                                }
                                            }
                                        }
                                    } else {
                                        if (f[38] <= 0.04253251105546951) {
                                            if (f[78] <= 10.5) {
                                                if (f[82] <= 4716.5) {
                                                    return 0.30604982206405695;
                                                } else {
                                                    return 0.09649122807017543;
                                                }
                                            } else {
                                                if (f[76] <= 0.8730158805847168) {
                                                    return 0.10027855153203342;
                                                } else {
                                                    return 1.0;
                                                }
                                            }
                                        } else {
                                            return 1.0;
                                        }
                                    }
                                } else {
                                    if (f[26] <= 0.269696980714798) {
                                        if (f[32] <= 0.39791667461395264) {
                                            if (f[76] <= 0.3166666775941849) {
                                                return 1.0;
                                            } else {
                                                if (f[32] <= 0.136029414832592) {
                                                    return 0.1;
                                                } else {
                                                    return 0.9;
                                                }
                                            }
                                        } else {
                                            return 0.0;
                                        }
                                    } else {
                                        if (f[26] <= 0.5192307829856873) {
                                            return 1.0;
                                        } else {
                                            return 0.0;
                                        }
                                    }
                                }
                            } else {
                                if (f[38] <= 0.012203676626086235) {
                                    if (f[53] <= 1.5) {
                                        if (f[18] <= 5.5) {
                                            if (f[46] <= 53.5) {
                                                if (f[38] <= 0.0012488929787650704) {
                                                    return 0.07792207792207792;
                                                } else {
                                                    return 0.4090909090909091;
                                                }
                                            } else {
                                                if (f[46] <= 291.5) {
                                                    return 0.46938775510204084;
                                                } else {
                                                    return 0.0;
                                                }
                                            }
                                        } else {
                                            if (f[46] <= 3.5) {
                                                if (f[38] <= 0.00033148210422950797) {
                                                    return 0.7142857142857143;
                                                } else {
                                                    return 0.2222222222222222;
                                                }
                                            } else {
                                                return 1.0;
                                            }
                                        }
                                    } else {
                                        if (f[78] <= 11.5) {
                                            if (f[32] <= 0.17142857611179352) {
                                                if (f[32] <= 0.028571429662406445) {
                                                    return 0.5693430656934306;
                                                } else {
                                                    return 0.81;
                                                }
                                            } else {
                                                if (f[76] <= 0.44570137560367584) {
                                                    return 0.29545454545454547;
                                                } else {
                                                    return 0.7058823529411765;
                                                }
                                            }
                                        } else {
                                            if (f[78] <= 22.0) {
                                                if (f[76] <= 0.062265997752547264) {
                                                    return 0.125;
                                                } else {
                                                    return 0.0;
                                                }
                                            } else {
                                                if (f[38] <= 3.103124072367791e-05) {
                                                    return 0.0;
                                                } else {
                                                    return 1.0;
                                                }
                                            }
                                        }
                                    }
                                } else {
                                    if (f[26] <= 0.15833333879709244) {
                                        if (f[38] <= 0.04032092168927193) {
                                            if (f[76] <= 0.0032510083401575685) {
                                                return 0.0;
                                            } else {
                                                if (f[75] <= 1.5) {
                                                    return 0.75;
                                                } else {
                                                    return 0.9827586206896551;
                                                }
                                            }
                                        } else {
                                            if (f[38] <= 0.05112038366496563) {
                                                return 0.0;
                                            } else {
                                                return 1.0;
                                            }
                                        }
                                    } else {
                                        return 0.0;
                                    }
                                }
                            }
                        }
                    } else {
                        if (f[36] <= 9.711099846754223e-05) {
                            if (f[46] <= 5.5) {
                                if (f[38] <= 2.930545360868564e-05) {
                                    if (f[111] <= 0.5) {
                                        if (f[45] <= 0.5) {
                                            if (f[26] <= 0.2875939905643463) {
                                                if (f[47] <= -1202.5) {
                                                    return 1.0;
                                                } else {
                                                    return 0.09060955518945635;
                                                }
                                            } else {
                                                if (f[24] <= 0.851648360490799) {
                                                    return 0.5806451612903226;
                                                } else {
                                                    return 0.04;
                                                }
                                            }
                                        } else {
                                            if (f[28] <= 0.9000000059604645) {
                                                if (f[34] <= 0.07276449725031853) {
                                                    return 0.009373664277691077;
                                                } else {
                                                    return 0.375;
                                                }
                                            } else {
                                                if (f[26] <= 0.3125) {
                                                    return 0.1111111111111111;
                                                } else {
                                                    return 0.40350877192982454;
                                                }
                                            }
                                        }
                                    } else {
                                        if (f[63] <= 2.5) {
                                            if (f[24] <= 0.7636363804340363) {
                                                if (f[78] <= 45.0) {
                                                    return 0.04665314401622718;
                                                } else {
                                                    return 1.0;
                                                }
                                            } else {
                                                if (f[26] <= 0.4464285671710968) {
                                                    return 0.875;
                                                } else {
                                                    return 0.18181818181818182;
                                                }
                                            }
                                        } else {
                                            if (f[59] <= 0.6333333551883698) {
                                                if (f[30] <= 0.563492089509964) {
                                                    return 0.20689655172413793;
                                                } else {
                                                    return 0.6;
                                                }
                                            } else {
                                                if (f[115] <= 0.5) {
                                                    return 0.0;
                                                } else {
                                                    return 0.9375;
                                                }
                                            }
                                        }
                                    }
                                } else {
                                    if (f[59] <= 0.45000000298023224) {
                                        if (f[2] <= 0.5) {
                                            if (f[38] <= 0.050686897709965706) {
                                                if (f[76] <= 0.5857143104076385) {
                                                    return 0.0420410783055199;
                                                } else {
                                                    return 0.19230769230769232;
                                                }
                                            } else {
                                                if (f[78] <= 18.0) {
                                                    return 0.14285714285714285;
                                                } else {
                                                    return 1.0;
                                                }
                                            }
                                        } else {
                                            if (f[38] <= 0.021674031391739845) {
                                                if (f[38] <= 4.326396629039664e-05) {
                                                    return 0.00625;
                                                } else {
                                                    return 0.0;
                                                }
                                            } else {
                                                if (f[38] <= 0.022153791040182114) {
                                                    return 1.0;
                                                } else {
                                                    return 0.013333333333333334;
                                                }
                                            }
                                        }
                                    } else {
                                        if (f[82] <= 9983.5) {
                                            if (f[22] <= 0.8333333432674408) {
                                                if (f[80] <= 1.5) {
                                                    return 0.0816542948038176;
                                                } else {
                                                    return 0.3111111111111111;
                                                }
                                            } else {
                                                if (f[26] <= 0.39428572356700897) {
                                                    return 0.28;
                                                } else {
                                                    return 0.8571428571428571;
                                                }
                                            }
                                        } else {
                                            if (f[38] <= 0.00038581417175009847) {
                                                if (f[76] <= 0.1547619104385376) {
                                                    return 0.16279069767441862;
                                                } else {
                                                    return 1.0;
                                                }
                                            } else {
                                                if (f[46] <= 4.5) {
                                                    return 0.7446808510638298;
                                                } else {
                                                    return 0.0;
                                                }
                                            }
                                        }
                                    }
                                }
                            } else {
                                if (f[24] <= 0.8430769145488739) {
                                    if (f[34] <= 0.2671399861574173) {
                                        if (f[18] <= 100.5) {
                                            if (f[59] <= 0.612500011920929) {
                                                if (f[38] <= 0.023837869055569172) {
                                                    return 0.00021685840372291472;
                                                } else {
                                                    return 0.033216783216783216;
                                                }
                                            } else {
                                                if (f[82] <= 9987.5) {
                                                    return 0.005408336157234836;
                                                } else {
                                                    return 0.6428571428571429;
                                                }
                                            }
                                        } else {
                                            if (f[78] <= 3.5) {
                                                if (f[46] <= 17.5) {
                                                    return 0.11173708920187793;
                                                } else {
                                                    return 0.005932203389830509;
                                                }
                                            } else {
                                                if (f[24] <= 0.4409722238779068) {
                                                    return 0.0057804254393123335;
                                                } else {
                                                    return 0.04040404040404041;
                                                }
                                            }
                                        }
                                    } else {
                                        if (f[32] <= 0.23333334177732468) {
                                            if (f[78] <= 5.5) {
                                                if (f[46] <= 22.5) {
                                                    return 0.8571428571428571;
                                                } else {
                                                    return 0.0;
                                                }
                                            } else {
                                                return 0.0;
                                            }
                                        } else {
                                            return 1.0;
                                        }
                                    }
                                } else {
                                    if (f[47] <= -1051.5) {
                                        if (f[92] <= 0.5) {
                                            if (f[76] <= 0.9233563840389252) {
                                                if (f[34] <= 0.06750955851748586) {
                                                    return 0.15942028985507245;
                                                } else {
                                                    return 1.0;
                                                }
                                            } else {
                                                if (f[26] <= 0.09304267168045044) {
                                                    return 1.0;
                                                } else {
                                                    return 0.3125;
                                                }
                                            }
                                        } else {
                                            if (f[32] <= 0.4361305385828018) {
                                                if (f[22] <= 0.1666666716337204) {
                                                    return 0.0;
                                                } else {
                                                    return 0.9512195121951219;
                                                }
                                            } else {
                                                if (f[26] <= 0.75) {
                                                    return 0.1;
                                                } else {
                                                    return 1.0;
                                                }
                                            }
                                        }
                                    } else {
                                        if (f[4] <= 0.5) {
                                            if (f[74] <= 0.5) {
                                                if (f[2] <= 0.5) {
                                                    return 1.0;
                                                } else {
                                                    return 0.0;
                                                }
                                            } else {
                                                return 0.0;
                                            }
                                        } else {
                                            if (f[38] <= 0.026576701551675797) {
                                                if (f[76] <= 0.012479234952479601) {
                                                    return 1.0;
                                                } else {
                                                    return 0.016666666666666666;
                                                }
                                            } else {
                                                if (f[76] <= 0.5094417184591293) {
                                                    return 1.0;
                                                } else {
                                                    return 0.0;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        } else {
                            if (f[55] <= 0.875) {
                                if (f[34] <= 0.4065600484609604) {
                                    if (f[115] <= 0.5) {
                                        if (f[53] <= 0.5) {
                                            if (f[26] <= 0.4886363595724106) {
                                                if (f[34] <= 0.06185613013803959) {
                                                    return 0.02580694275274056;
                                                } else {
                                                    return 0.09830866807610994;
                                                }
                                            } else {
                                                if (f[26] <= 0.5477272868156433) {
                                                    return 0.38372093023255816;
                                                } else {
                                                    return 0.09574468085106383;
                                                }
                                            }
                                        } else {
                                            if (f[78] <= 1.5) {
                                                if (f[18] <= 52.5) {
                                                    return 0.0;
                                                } else {
                                                    return 1.0;
                                                }
                                            } else {
                                                if (f[34] <= 0.14082713425159454) {
                                                    return 0.000735127799140466;
                                                } else {
                                                    return 0.03225806451612903;
                                                }
                                            }
                                        }
                                    } else {
                                        if (f[101] <= 0.5) {
                                            if (f[22] <= 0.9000000059604645) {
                                                if (f[94] <= 0.5) {
                                                    return 0.07279236276849642;
                                                } else {
                                                    return 0.2743362831858407;
                                                }
                                            } else {
                                                if (f[20] <= 10.5) {
                                                    return 0.6666666666666666;
                                                } else {
                                                    return 0.14285714285714285;
                                                }
                                            }
                                        } else {
                                            if (f[78] <= 14.5) {
                                                if (f[78] <= 9.0) {
                                                    return 1.0;
                                                } else {
                                                    return 0.13333333333333333;
                                                }
                                            } else {
                                                if (f[36] <= 0.0001563643672852777) {
                                                    return 0.0;
                                                } else {
                                                    return 1.0;
                                                }
                                            }
                                        }
                                    }
                                } else {
                                    if (f[78] <= 4.5) {
                                        if (f[47] <= -0.5) {
                                            return 0.0;
                                        } else {
                                            if (f[30] <= 0.2916666716337204) {
                                                if (f[36] <= 0.0015629291883669794) {
                                                    return 0.625;
                                                } else {
                                                    return 1.0;
                                                }
                                            } else {
                                                return 0.0;
                                            }
                                        }
                                    } else {
                                        if (f[36] <= 0.0005656693247146904) {
                                            if (f[51] <= 3.5) {
                                                if (f[24] <= 0.09523809887468815) {
                                                    return 0.8333333333333334;
                                                } else {
                                                    return 0.0;
                                                }
                                            } else {
                                                return 0.0;
                                            }
                                        } else {
                                            if (f[26] <= 0.0868055559694767) {
                                                if (f[91] <= 0.5) {
                                                    return 0.021739130434782608;
                                                } else {
                                                    return 0.5;
                                                }
                                            } else {
                                                if (f[70] <= 0.5) {
                                                    return 0.0;
                                                } else {
                                                    return 1.0;
                                                }
                                            }
                                        }
                                    }
                                }
                            } else {
                                if (f[34] <= 0.008782900869846344) {
                                    if (f[80] <= 1.5) {
                                        if (f[18] <= -2.0) {
                                            if (f[36] <= 0.00027170401881448925) {
                                                return 0.0;
                                            } else {
                                                if (f[34] <= 0.00035256768751423806) {
                                                    return 1.0;
                                                } else {
                                                    return 0.425531914893617;
                                                }
                                            }
                                        } else {
                                            if (f[38] <= 0.003578264149837196) {
                                                if (f[38] <= 5.927225288360205e-07) {
                                                    return 0.2532894736842105;
                                                } else {
                                                    return 0.0913978494623656;
                                                }
                                            } else {
                                                if (f[24] <= 0.1269841305911541) {
                                                    return 0.3717277486910995;
                                                } else {
                                                    return 0.05454545454545454;
                                                }
                                            }
                                        }
                                    } else {
                                        if (f[51] <= 2.5) {
                                            if (f[36] <= 0.012437810655683279) {
                                                if (f[78] <= 3.5) {
                                                    return 0.4117647058823529;
                                                } else {
                                                    return 0.12949640287769784;
                                                }
                                            } else {
                                                if (f[72] <= 0.5) {
                                                    return 0.0;
                                                } else {
                                                    return 0.9375;
                                                }
                                            }
                                        } else {
                                            if (f[78] <= 6.5) {
                                                if (f[76] <= 0.9646401703357697) {
                                                    return 0.8813559322033898;
                                                } else {
                                                    return 0.6111111111111112;
                                                }
                                            } else {
                                                if (f[75] <= 4.0) {
                                                    return 0.0;
                                                } else {
                                                    return 1.0;
                                                }
                                            }
                                        }
                                    }
                                } else {
                                    if (f[93] <= 0.5) {
                                        if (f[89] <= 0.5) {
                                            if (f[34] <= 0.14122723788022995) {
                                                if (f[82] <= 9999.5) {
                                                    return 0.45698924731182794;
                                                } else {
                                                    return 1.0;
                                                }
                                            } else {
                                                if (f[78] <= 1.5) {
                                                    return 0.35714285714285715;
                                                } else {
                                                    return 0.75;
                                                }
                                            }
                                        } else {
                                            if (f[38] <= 0.041630035266280174) {
                                                if (f[78] <= 7.5) {
                                                    return 0.041666666666666664;
                                                } else {
                                                    return 1.0;
                                                }
                                            } else {
                                                return 1.0;
                                            }
                                        }
                                    } else {
                                        if (f[38] <= 9.051821734828991e-06) {
                                            if (f[32] <= 0.1145833358168602) {
                                                if (f[20] <= 72.5) {
                                                    return 0.0;
                                                } else {
                                                    return 1.0;
                                                }
                                            } else {
                                                return 0.0;
                                            }
                                        } else {
                                            if (f[38] <= 0.00018026988982455805) {
                                                if (f[27] <= 0.5) {
                                                    return 0.0;
                                                } else {
                                                    return 0.5;
                                                }
                                            } else {
                                                return 0.0;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            } else {
                if (f[59] <= 0.9000000059604645) {
                    if (f[38] <= 0.4006528705358505) {
                        if (f[2] <= 0.5) {
                            if (f[34] <= 0.45386339724063873) {
                                if (f[46] <= 10.5) {
                                    if (f[24] <= 0.6396103799343109) {
                                        if (f[71] <= 1.0) {
                                            if (f[76] <= 0.2343137264251709) {
                                                if (f[92] <= 0.5) {
                                                    return 0.1903409090909091;
                                                } else {
                                                    return 0.8181818181818182;
                                                }
                                            } else {
                                                if (f[78] <= 8.5) {
                                                    return 0.6153846153846154;
                                                } else {
                                                    return 0.24285714285714285;
                                                }
                                            }
                                        } else {
                                            if (f[20] <= -113.5) {
                                                if (f[40] <= 0.5) {
                                                    return 1.0;
                                                } else {
                                                    return 0.0;
                                                }
                                            } else {
                                                if (f[34] <= 0.18987170606851578) {
                                                    return 0.11232876712328767;
                                                } else {
                                                    return 0.24285714285714285;
                                                }
                                            }
                                        }
                                    } else {
                                        if (f[34] <= 0.2000126987695694) {
                                            if (f[26] <= 0.20941558480262756) {
                                                if (f[38] <= 0.2896517813205719) {
                                                    return 0.12;
                                                } else {
                                                    return 1.0;
                                                }
                                            } else {
                                                if (f[46] <= 5.5) {
                                                    return 0.868421052631579;
                                                } else {
                                                    return 0.3888888888888889;
                                                }
                                            }
                                        } else {
                                            if (f[30] <= 0.875) {
                                                return 0.0;
                                            } else {
                                                return 1.0;
                                            }
                                        }
                                    }
                                } else {
                                    if (f[38] <= 0.23277506977319717) {
                                        if (f[42] <= 0.5) {
                                            if (f[34] <= 0.20127303898334503) {
                                                if (f[82] <= 9994.5) {
                                                    return 0.028669724770642203;
                                                } else {
                                                    return 0.2777777777777778;
                                                }
                                            } else {
                                                if (f[108] <= 0.5) {
                                                    return 0.11320754716981132;
                                                } else {
                                                    return 0.6666666666666666;
                                                }
                                            }
                                        } else {
                                            if (f[78] <= 24.0) {
                                                if (f[24] <= 0.3188405781984329) {
                                                    return 0.0945945945945946;
                                                } else {
                                                    return 0.4782608695652174;
                                                }
                                            } else {
                                                return 1.0;
                                            }
                                        }
                                    } else {
                                        if (f[30] <= 0.6500000059604645) {
                                            if (f[38] <= 0.23423252999782562) {
                                                return 1.0;
                                            } else {
                                                if (f[78] <= 3.5) {
                                                    return 0.5555555555555556;
                                                } else {
                                                    return 0.1323529411764706;
                                                }
                                            }
                                        } else {
                                            return 1.0;
                                        }
                                    }
                                }
                            } else {
                                if (f[20] <= 35.0) {
                                    return 0.0;
                                } else {
                                    if (f[36] <= 0.0001404921422363259) {
                                        return 0.0;
                                    } else {
                                        if (f[38] <= 0.06392962858080864) {
                                            if (f[46] <= 10.5) {
                                                return 0.0;
                                            } else {
                                                return 1.0;
                                            }
                                        } else {
                                            if (f[36] <= 0.44934270437806845) {
                                                if (f[82] <= 9999.5) {
                                                    return 0.9811320754716981;
                                                } else {
                                                    return 0.5;
                                                }
                                            } else {
                                                return 0.0;
                                            }
                                        }
                                    }
                                }
                            }
                        } else {
                            if (f[45] <= 0.5) {
                                if (f[82] <= 9999.0) {
                                    if (f[32] <= 0.8184143304824829) {
                                        return 0.0;
                                    } else {
                                        if (f[20] <= 562.0) {
                                            return 0.0;
                                        } else {
                                            return 1.0;
                                        }
                                    }
                                } else {
                                    return 1.0;
                                }
                            } else {
                                if (f[80] <= 1.5) {
                                    if (f[38] <= 0.2905207723379135) {
                                        if (f[38] <= 0.17277587950229645) {
                                            if (f[94] <= 0.5) {
                                                return 0.0;
                                            } else {
                                                if (f[46] <= 28.5) {
                                                    return 0.0;
                                                } else {
                                                    return 0.2;
                                                }
                                            }
                                        } else {
                                            if (f[38] <= 0.1729811578989029) {
                                                return 1.0;
                                            } else {
                                                if (f[93] <= 0.5) {
                                                    return 0.0;
                                                } else {
                                                    return 0.05263157894736842;
                                                }
                                            }
                                        }
                                    } else {
                                        if (f[38] <= 0.2918654680252075) {
                                            if (f[41] <= 0.5) {
                                                return 1.0;
                                            } else {
                                                return 0.0;
                                            }
                                        } else {
                                            if (f[78] <= 2.5) {
                                                return 1.0;
                                            } else {
                                                if (f[89] <= 0.5) {
                                                    return 0.008620689655172414;
                                                } else {
                                                    return 0.25;
                                                }
                                            }
                                        }
                                    }
                                } else {
                                    if (f[46] <= 5.5) {
                                        if (f[76] <= 0.5125000029802322) {
                                            return 0.0;
                                        } else {
                                            return 1.0;
                                        }
                                    } else {
                                        return 0.0;
                                    }
                                }
                            }
                        }
                    } else {
                        if (f[2] <= 0.5) {
                            if (f[78] <= 3.5) {
                                if (f[16] <= 50.0) {
                                    if (f[38] <= 0.7672036588191986) {
                                        if (f[38] <= 0.6179275512695312) {
                                            if (f[82] <= 9719.5) {
                                                if (f[46] <= 14.5) {
                                                    return 1.0;
                                                } else {
                                                    return 0.6190476190476191;
                                                }
                                            } else {
                                                if (f[82] <= 9994.0) {
                                                    return 0.0;
                                                } else {
                                                    return 1.0;
                                                }
                                            }
                                        } else {
                                            if (f[46] <= 3.5) {
                                                if (f[24] <= 0.25) {
                                                    return 0.8571428571428571;
                                                } else {
                                                    return 0.0;
                                                }
                                            } else {
                                                if (f[76] <= 0.6727272868156433) {
                                                    return 0.15384615384615385;
                                                } else {
                                                    return 1.0;
                                                }
                                            }
                                        }
                                    } else {
                                        if (f[36] <= 0.0011039019736927003) {
                                            return 1.0;
                                        } else {
                                            if (f[36] <= 0.0012542266631498933) {
                                                return 0.0;
                                            } else {
                                                return 1.0;
                                            }
                                        }
                                    }
                                } else {
                                    return 0.0;
                                }
                            } else {
                                if (f[18] <= 5.0) {
                                    if (f[24] <= 0.3205128312110901) {
                                        if (f[55] <= 0.3541666716337204) {
                                            if (f[46] <= 2.0) {
                                                if (f[38] <= 0.5993497669696808) {
                                                    return 1.0;
                                                } else {
                                                    return 0.0;
                                                }
                                            } else {
                                                if (f[38] <= 0.7678694128990173) {
                                                    return 0.04878048780487805;
                                                } else {
                                                    return 0.5714285714285714;
                                                }
                                            }
                                        } else {
                                            if (f[34] <= 0.6637566983699799) {
                                                if (f[46] <= 14.5) {
                                                    return 1.0;
                                                } else {
                                                    return 0.5;
                                                }
                                            } else {
                                                return 0.0;
                                            }
                                        }
                                    } else {
                                        return 1.0;
                                    }
                                } else {
                                    if (f[34] <= 0.2833804041147232) {
                                        if (f[108] <= 0.5) {
                                            if (f[36] <= 0.011890324298292398) {
                                                if (f[78] <= 9.5) {
                                                    return 0.3014354066985646;
                                                } else {
                                                    return 0.07317073170731707;
                                                }
                                            } else {
                                                if (f[76] <= 0.12142857536673546) {
                                                    return 0.18181818181818182;
                                                } else {
                                                    return 0.9166666666666666;
                                                }
                                            }
                                        } else {
                                            if (f[76] <= 0.03855152241885662) {
                                                if (f[34] <= 0.0029334942810237408) {
                                                    return 0.16;
                                                } else {
                                                    return 0.7857142857142857;
                                                }
                                            } else {
                                                if (f[76] <= 0.5541795790195465) {
                                                    return 0.9473684210526315;
                                                } else {
                                                    return 0.0;
                                                }
                                            }
                                        }
                                    } else {
                                        if (f[20] <= 714.5) {
                                            if (f[36] <= 0.0028188953874632716) {
                                                if (f[76] <= 0.44505494832992554) {
                                                    return 0.09523809523809523;
                                                } else {
                                                    return 1.0;
                                                }
                                            } else {
                                                return 1.0;
                                            }
                                        } else {
                                            if (f[86] <= 0.5) {
                                                return 0.0;
                                            } else {
                                                if (f[46] <= 3.5) {
                                                    return 0.7525773195876289;
                                                } else {
                                                    return 0.5080645161290323;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        } else {
                            if (f[59] <= 0.375) {
                                return 0.0;
                            } else {
                                return 1.0;
                            }
                        }
                    }
                } else {
                    if (f[36] <= 0.0014671740354970098) {
                        if (f[38] <= 0.24980878829956055) {
                            if (f[34] <= 0.23875708132982254) {
                                if (f[82] <= 9994.5) {
                                    if (f[20] <= 10.5) {
                                        if (f[47] <= -1151.5) {
                                            return 0.0;
                                        } else {
                                            return 1.0;
                                        }
                                    } else {
                                        if (f[38] <= 0.22324375808238983) {
                                            if (f[32] <= 0.3660714328289032) {
                                                if (f[18] <= 101.5) {
                                                    return 0.5419847328244275;
                                                } else {
                                                    return 0.7391304347826086;
                                                }
                                            } else {
                                                if (f[38] <= 0.19572222232818604) {
                                                    return 1.0;
                                                } else {
                                                    return 0.0;
                                                }
                                            }
                                        } else {
                                            if (f[78] <= 4.5) {
                                                return 1.0;
                                            } else {
                                                if (f[26] <= 0.15000000223517418) {
                                                    return 0.043478260869565216;
                                                } else {
                                                    return 1.0;
                                                }
                                            }
                                        }
                                    }
                                } else {
                                    if (f[18] <= 2.0) {
                                        return 1.0;
                                    } else {
                                        if (f[18] <= 99.5) {
                                            if (f[36] <= 0.0004522803792497143) {
                                                if (f[31] <= 0.5) {
                                                    return 0.0;
                                                } else {
                                                    return 1.0;
                                                }
                                            } else {
                                                if (f[34] <= 0.0920428317040205) {
                                                    return 0.0;
                                                } else {
                                                    return 1.0;
                                                }
                                            }
                                        } else {
                                            return 0.0;
                                        }
                                    }
                                }
                            } else {
                                if (f[75] <= 1.5) {
                                    if (f[32] <= 0.18333333730697632) {
                                        if (f[9] <= 0.5) {
                                            return 0.0;
                                        } else {
                                            if (f[38] <= 0.22706712037324905) {
                                                return 1.0;
                                            } else {
                                                return 0.0;
                                            }
                                        }
                                    } else {
                                        return 0.0;
                                    }
                                } else {
                                    return 1.0;
                                }
                            }
                        } else {
                            if (f[110] <= 0.5) {
                                if (f[18] <= 102.5) {
                                    if (f[18] <= 101.5) {
                                        if (f[47] <= -526.0) {
                                            if (f[32] <= 0.39444445073604584) {
                                                if (f[32] <= 0.3819444477558136) {
                                                    return 0.7734553775743707;
                                                } else {
                                                    return 0.0;
                                                }
                                            } else {
                                                return 1.0;
                                            }
                                        } else {
                                            return 0.0;
                                        }
                                    } else {
                                        if (f[46] <= 3.5) {
                                            if (f[78] <= 5.5) {
                                                if (f[35] <= 0.5) {
                                                    return 1.0;
                                                } else {
                                                    return 0.75;
                                                }
                                            } else {
                                                return 1.0;
                                            }
                                        } else {
                                            if (f[26] <= 0.0833333358168602) {
                                                return 1.0;
                                            } else {
                                                return 0.0;
                                            }
                                        }
                                    }
                                } else {
                                    return 0.0;
                                }
                            } else {
                                if (f[70] <= 0.5) {
                                    return 1.0;
                                } else {
                                    if (f[75] <= 1.5) {
                                        return 1.0;
                                    } else {
                                        return 0.0;
                                    }
                                }
                            }
                        }
                    } else {
                        if (f[103] <= 0.5) {
                            if (f[14] <= 0.5) {
                                if (f[82] <= 9989.5) {
                                    if (f[36] <= 0.0029327067313715816) {
                                        if (f[36] <= 0.002711607376113534) {
                                            if (f[49] <= 3.5) {
                                                if (f[76] <= 0.010233459062874317) {
                                                    return 0.7169811320754716;
                                                } else {
                                                    return 0.9340659340659341;
                                                }
                                            } else {
                                                if (f[76] <= 0.5833333432674408) {
                                                    return 0.7894736842105263;
                                                } else {
                                                    return 0.2;
                                                }
                                            }
                                        } else {
                                            if (f[82] <= 4885.5) {
                                                if (f[53] <= 4.5) {
                                                    return 0.0;
                                                } else {
                                                    return 1.0;
                                                }
                                            } else {
                                                if (f[38] <= 0.20365801453590393) {
                                                    return 0.0;
                                                } else {
                                                    return 1.0;
                                                }
                                            }
                                        }
                                    } else {
                                        if (f[26] <= 0.5000000149011612) {
                                            if (f[110] <= 0.5) {
                                                if (f[76] <= 0.9730989933013916) {
                                                    return 0.9381818181818182;
                                                } else {
                                                    return 0.6363636363636364;
                                                }
                                            } else {
                                                if (f[20] <= 39.5) {
                                                    return 0.0;
                                                } else {
                                                    return 1.0;
                                                }
                                            }
                                        } else {
                                            return 0.0;
                                        }
                                    }
                                } else {
                                    if (f[76] <= 0.11250000074505806) {
                                        if (f[34] <= 0.022196893580257893) {
                                            return 0.0;
                                        } else {
                                            if (f[36] <= 0.018273544497787952) {
                                                if (f[89] <= 0.5) {
                                                    return 0.8571428571428571;
                                                } else {
                                                    return 0.0;
                                                }
                                            } else {
                                                return 0.0;
                                            }
                                        }
                                    } else {
                                        return 1.0;
                                    }
                                }
                            } else {
                                if (f[36] <= 0.056490576709620655) {
                                    return 1.0;
                                } else {
                                    if (f[36] <= 0.8325453102588654) {
                                        return 0.0;
                                    } else {
                                        return 1.0;
                                    }
                                }
                            }
                        } else {
                            return 0.0;
                        }
                    }
                }
            }
        }
    }

}
