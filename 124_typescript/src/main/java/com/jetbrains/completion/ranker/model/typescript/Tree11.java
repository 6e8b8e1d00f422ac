/*
 * Maps one feature array to a single double by walking a fixed binary decision tree. Each node
 * reads one element and takes the then-branch when the element is less than or equal to a
 * constant, otherwise the else-branch, until a return hands back a constant leaf value between 0.0
 * and 1.0. The one static method keeps no state and writes nothing, so calls are independent and
 * need no set-up or order. Only elements on the path taken are read, and the highest index
 * anywhere is 118. Comparisons with NaN are false, so NaN elements always follow else-branches.
 */
package com.jetbrains.completion.ranker.model.typescript;

/**
 * Declares no fields and no instance methods, so nothing is shared between calls. The result
 * depends only on the array contents: two arrays that agree on every element their path reads get
 * the same value, even if they differ elsewhere.
 */
public class Tree11 {

    // Evaluates one decision tree of the ranking model over the given feature vector.
    public static double calcTree(double[] features) {
        // Root test on index 46. Values up to and including 0.5 enter the first half, which opens
        // with index 59. Larger values and NaN enter the second half, which opens with index 38. A
        // null array fails here with NullPointerException, and an array too short for an index
        // read on the chosen path fails with ArrayIndexOutOfBoundsException at that read. An
        // all-zero array takes the then-branch through indices 59, 71 and 38 and goes right at
        // index 65, because 0 exceeds -0.5. It then ends at 0.1009861932938856.
        if (features[46] <= 0.5) {
            // Index 59 is compared with 0.7083333432674408. At or below it the walk goes on to
            // index 71; above it the walk jumps to the index 34 test at 0.00163571210578084
            // further down. The same constant is used for index 59 again in the second half of the
            // tree, but that test lies on a separate path and does not depend on this one. A value
            // of exactly 0.7083333432674408 stays on this side because every test is inclusive.
            if (features[59] <= 0.7083333432674408) {
                // Index 71 splits at 1.0. A value of 1.0 stays here and leads to the index 38
                // test, while 1.5 or 2 goes to the index 55 subtree. Index 71 is tested at 1.0
                // again only under the else of the index 59 test, so nothing below this node
                // re-tests it.
                if (features[71] <= 1.0) {
                    // Index 38 at 0.18817120045423508 splits the left part: at or below it the
                    // walk checks index 65 and then index 82, above it index 53 decides. Index 38
                    // is re-tested on both sides further down, always at constants inside the
                    // range fixed here, so each later test only subdivides this one.
                    if (features[38] <= 0.18817120045423508) {
                        // Index 65 at or below -0.5 ends the walk with 1.0 after only five
                        // comparisons. Zero, positive values and NaN go on to index 82, so the
                        // all-zero array continues.
                        if (features[65] <= -0.5) {
                            return 1.0;
                        } else {
                            // Index 82 is compared with 2444.0, far larger than the fractional
                            // cuts on most other elements. The method never rescales anything, so
                            // each constant applies to its own element's raw values. Values up to
                            // 2444.0 go to index 54 and larger ones to index 47. Later index 82
                            // tests on the larger side, such as 9933.0 and 9998.5, only subdivide
                            // the range above 2444.0.
                            if (features[82] <= 2444.0) {
                                // With index 82 at most 2444.0, index 54 at or below 0.5 leads to
                                // the index 34 subtree that the all-zero array follows. Above 0.5
                                // the walk enters a chain on index 78 where four of the six leaves
                                // are 0.0.
                                if (features[54] <= 0.5) {
                                    // Index 34 splits at 0.000546484807273373, so very small
                                    // differences decide the route: 0.0005 goes to index 22 and
                                    // 0.0006 goes to index 51. An exact 0.0 takes the then-branch.
                                    if (features[34] <= 0.000546484807273373) {
                                        // Index 22 at 0.22500000149011612 chooses between an index
                                        // 30 test on the left and an index 78 test at 10.5 on the
                                        // right. A value of exactly 0.225 stays left because the
                                        // constant is slightly larger.
                                        if (features[22] <= 0.22500000149011612) {
                                            // Index 30 at 0.74175825715065 decides which element
                                            // finishes the walk: index 14 at or below the cut,
                                            // index 78 at 5.5 above it.
                                            if (features[30] <= 0.74175825715065) {
                                                // Deepest point of the all-zero path. Index 14 at or
                                                // below 0.5 returns 0.1009861932938856, and above it
                                                // returns 0.38181818181818183. Either leaf is
                                                // reached after eleven comparisons.
                                                if (features[14] <= 0.5) {
                                                    return 0.1009861932938856;
                                                } else {
                                                    return 0.38181818181818183;
                                                }
                                            } else {
                                                // Index 78 at 5.5 splits the case where index 30
                                                // exceeds 0.74175825715065: a value of 5 returns 0.4
                                                // and a value of 6 returns 0.95.
                                                if (features[78] <= 5.5) {
                                                    return 0.4;
                                                } else {
                                                    return 0.95;
                                                }
                                            }
                                        } else {
                                            // When index 22 exceeds 0.22500000149011612, index 78
                                            // at 10.5 chooses between index 32 and index 18. For
                                            // index 78 = 11 and index 18 = 2.0 the result is 0.68,
                                            // since 2.0 <= 2.0 holds; index 18 = 3 gives
                                            // 0.20930232558139536.
                                            if (features[78] <= 10.5) {
                                                // For index 78 up to 10.5, index 32 at or below
                                                // 0.03333333507180214 returns 0.8333333333333334 and
                                                // above it returns 0.4594594594594595.
                                                if (features[32] <= 0.03333333507180214) {
                                                    return 0.8333333333333334;
                                                } else {
                                                    return 0.4594594594594595;
                                                }
                                            } else {
                                                if (features[18] <= 2.0) {
                                                    return 0.68;
                                                } else {
                                                    return 0.20930232558139536;
                                                }
                                            }
                                        }
                                    } else {
                                        // Index 34 is above 0.000546484807273373 here. Index 51 at
                                        // 1.5 routes a value of 1 to the index 23 tests and a
                                        // value of 2 to the index 18 tests.
                                        if (features[51] <= 1.5) {
                                            if (features[23] <= 0.5) {
                                                // With index 23 at or below 0.5, index 24 alone
                                                // picks between the two extreme leaves: 0.0 up to
                                                // 0.3961039036512375 and 1.0 above it.
                                                if (features[24] <= 0.3961039036512375) {
                                                    return 0.0;
                                                } else {
                                                    return 1.0;
                                                }
                                            } else {
                                                // Index 34 is tested again, at 0.08511918410658836.
                                                // This path already holds index 34 above
                                                // 0.000546484807273373, so the test splits that open
                                                // range into a lower band returning
                                                // 0.17796610169491525 and an upper range returning
                                                // 0.7894736842105263. For example, 0.05 lands in the
                                                // lower band.
                                                if (features[34] <= 0.08511918410658836) {
                                                    return 0.17796610169491525;
                                                } else {
                                                    return 0.7894736842105263;
                                                }
                                            }
                                        } else {
                                            // Index 18 at 2.5 picks between an index 38 test and
                                            // an index 78 test. A value of 2 goes to index 38,
                                            // whose cut at 0.0009245487162843347 lies inside the
                                            // bound of 0.18817120045423508 fixed near the root. So
                                            // index 38 = 0.0005 returns 1.0 and 0.01 returns 0.0.
                                            if (features[18] <= 2.5) {
                                                if (features[38] <= 0.0009245487162843347) {
                                                    return 1.0;
                                                } else {
                                                    return 0.0;
                                                }
                                            } else {
                                                // For index 18 above 2.5, index 78 at or below 7.5
                                                // returns 1.0, and larger values return
                                                // 0.746268656716418.
                                                if (features[78] <= 7.5) {
                                                    return 1.0;
                                                } else {
                                                    return 0.746268656716418;
                                                }
                                            }
                                        }
                                    }
                                } else {
                                    // Index 78 is tested twice in a row. Above 20.0 the walk ends
                                    // with 0.0, and at or below 3.5 it also ends with 0.0. Only
                                    // the band above 3.5 through 20.0 reaches index 75. A value of
                                    // 20 stays in that band because the test is inclusive, while
                                    // 21 returns 0.0 at once.
                                    if (features[78] <= 20.0) {
                                        if (features[78] <= 3.5) {
                                            return 0.0;
                                        } else {
                                            // Index 75 at 6.5 chooses the next element: index 20
                                            // for values up to 6.5, index 47 above it.
                                            if (features[75] <= 6.5) {
                                                // Index 20 at or below 7.0 returns 0.0, including
                                                // 7.0 itself, while 8 returns 0.9489795918367347.
                                                if (features[20] <= 7.0) {
                                                    return 0.0;
                                                } else {
                                                    return 0.9489795918367347;
                                                }
                                            } else {
                                                // Index 47 is compared with a negative constant,
                                                // -526.5. A value of -600 returns 1.0, while -500 or
                                                // 0 returns 0.0, so both the sign and the size of
                                                // the element matter.
                                                if (features[47] <= -526.5) {
                                                    return 1.0;
                                                } else {
                                                    return 0.0;
                                                }
                                            }
                                        }
                                    } else {
                                        return 0.0;
                                    }
                                }
                            } else {
                                // Reached when index 82 exceeds 2444.0. Index 47 at -1051.5 sends
                                // values such as -1100 to an index 78 subtree and values such as
                                // -1000 to an index 18 subtree.
                                if (features[47] <= -1051.5) {
                                    // Index 78 at 10.5: values up to 10 go to an index 32 check,
                                    // values from 11 upward to an index 24 check.
                                    if (features[78] <= 10.5) {
                                        // Index 32 above 0.3708333373069763 ends the walk with
                                        // 0.0. At or below it, index 74 chooses between an index
                                        // 38 test and an index 75 test.
                                        if (features[32] <= 0.3708333373069763) {
                                            if (features[74] <= 0.5) {
                                                // Index 38 is already at most 0.18817120045423508 on
                                                // this path. The cut at 0.0024294275790452957 leaves
                                                // 0.25 for the lower band and 1.0 for the rest.
                                                if (features[38] <= 0.0024294275790452957) {
                                                    return 0.25;
                                                } else {
                                                    return 1.0;
                                                }
                                            } else {
                                                // With index 74 above 0.5, index 75 at 1.5 decides:
                                                // 1 returns 0.5344827586206896 and 2 returns
                                                // 0.8539325842696629.
                                                if (features[75] <= 1.5) {
                                                    return 0.5344827586206896;
                                                } else {
                                                    return 0.8539325842696629;
                                                }
                                            }
                                        } else {
                                            return 0.0;
                                        }
                                    } else {
                                        // Index 24 at 0.14358974993228912 selects either an index
                                        // 82 test or an index 6 test. For index 24 = 0.2 with
                                        // index 6 at or below 0.5, index 24 is tested once more at
                                        // 0.2970588356256485. So 0.2 returns 1.0 and 0.3 returns
                                        // 0.6595744680851063.
                                        if (features[24] <= 0.14358974993228912) {
                                            // Index 82 is known to exceed 2444.0 here. The cut at
                                            // 9933.0 sends 5000 to index 26 and 9950 to index 30.
                                            if (features[82] <= 9933.0) {
                                                // Index 26 at or below 0.03504273574799299 returns
                                                // 0.9655172413793104; above it the result is 0.0.
                                                if (features[26] <= 0.03504273574799299) {
                                                    return 0.9655172413793104;
                                                } else {
                                                    return 0.0;
                                                }
                                            } else {
                                                // Index 30 at or below 0.464102566242218 returns
                                                // 0.3968253968253968; above it the result is 0.0.
                                                if (features[30] <= 0.464102566242218) {
                                                    return 0.3968253968253968;
                                                } else {
                                                    return 0.0;
                                                }
                                            }
                                        } else {
                                            if (features[6] <= 0.5) {
                                                if (features[24] <= 0.2970588356256485) {
                                                    return 1.0;
                                                } else {
                                                    return 0.6595744680851063;
                                                }
                                            } else {
                                                return 0.0;
                                            }
                                        }
                                    }
                                } else {
                                    // Index 47 above -1051.5 arrives here. Index 18 at 101.5 sends
                                    // 101 left to index 39 and 102 right to index 11.
                                    if (features[18] <= 101.5) {
                                        // Index 39 at 0.5 separates an index 34 subtree from an
                                        // index 78 subtree.
                                        if (features[39] <= 0.5) {
                                            if (features[34] <= 0.3480284810066223) {
                                                // Index 34 is cut twice. Up to 1.727115704852622e-05
                                                // returns 0.4411764705882353, and from there up to
                                                // 0.3480284810066223 returns 0.21296296296296297. An
                                                // exact 0.0 gets the first leaf.
                                                if (features[34] <= 1.727115704852622e-05) {
                                                    return 0.4411764705882353;
                                                } else {
                                                    return 0.21296296296296297;
                                                }
                                            } else {
                                                // Index 34 above 0.3480284810066223 hands over to
                                                // index 82, which exceeds 2444.0 on this path. Its
                                                // split at 9998.5 makes 9998 return
                                                // 0.8235294117647058 and 9999 return
                                                // 0.22727272727272727.
                                                if (features[82] <= 9998.5) {
                                                    return 0.8235294117647058;
                                                } else {
                                                    return 0.22727272727272727;
                                                }
                                            }
                                        } else {
                                            // Index 78 at or below 3.5 leads to index 18 at 54.0.
                                            // Index 18 is at most 101.5 here, so the
                                            // 0.9534883720930233 leaf covers values above 54.0
                                            // through 101.5, and 54 itself returns 0.0.
                                            if (features[78] <= 3.5) {
                                                if (features[18] <= 54.0) {
                                                    return 0.0;
                                                } else {
                                                    return 0.9534883720930233;
                                                }
                                            } else {
                                                // Index 78 above 3.5 is split at 9.5: 9 returns
                                                // 0.3287037037037037 and 10 returns
                                                // 0.6619718309859155.
                                                if (features[78] <= 9.5) {
                                                    return 0.3287037037037037;
                                                } else {
                                                    return 0.6619718309859155;
                                                }
                                            }
                                        }
                                    } else {
                                        // Index 18 above 101.5 arrives here. Index 11 at or below
                                        // 0.5 leads to index 78, where 7 returns 1.0 outright;
                                        // larger index 11 values lead to index 34.
                                        if (features[11] <= 0.5) {
                                            if (features[78] <= 7.5) {
                                                return 1.0;
                                            } else {
                                                // Index 78 above 7.5 leaves the choice to index 30:
                                                // at or below 0.4375 returns 0.0, above it
                                                // 0.6666666666666666.
                                                if (features[30] <= 0.4375) {
                                                    return 0.0;
                                                } else {
                                                    return 0.6666666666666666;
                                                }
                                            }
                                        } else {
                                            // Index 34 at 0.14182448387145996. At or below it,
                                            // index 78 at 9.5 picks 0.08362369337979095 or 0.75;
                                            // above it, index 42 picks 1.0 or 0.0.
                                            if (features[34] <= 0.14182448387145996) {
                                                if (features[78] <= 9.5) {
                                                    return 0.08362369337979095;
                                                } else {
                                                    return 0.75;
                                                }
                                            } else {
                                                if (features[42] <= 0.5) {
                                                    return 1.0;
                                                } else {
                                                    return 0.0;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    } else {
                        // Index 38 above 0.18817120045423508 arrives here. Index 53 at or below
                        // 0.5 leads to a subtree that re-tests index 38 several times; above 0.5
                        // it leads to a shallower subtree opened by index 36.
                        if (features[53] <= 0.5) {
                            // Index 38 is re-tested at 0.3723750412464142, forming a band above
                            // 0.18817120045423508 through 0.3723750412464142 and a range above it.
                            // A value of 0.3 falls in the band and goes to index 34.
                            if (features[38] <= 0.3723750412464142) {
                                // Index 34 at 0.26760831475257874 sends 0.2 to index 74 and 0.3 to
                                // index 36.
                                if (features[34] <= 0.26760831475257874) {
                                    if (features[74] <= 0.5) {
                                        // Index 38 is cut a third time, at 0.3292170464992523.
                                        // Between 0.18817120045423508 and that value, index 94
                                        // picks 1.0 or 0.0; between it and 0.3723750412464142 the
                                        // result is 0.0.
                                        if (features[38] <= 0.3292170464992523) {
                                            if (features[94] <= 0.5) {
                                                return 1.0;
                                            } else {
                                                return 0.0;
                                            }
                                        } else {
                                            return 0.0;
                                        }
                                    } else {
                                        // Index 74 above 0.5 arrives here. Index 30 at or below
                                        // 0.10000000149011612 leads to index 94: at or below 0.5
                                        // the result is 0.0. A larger index 94 goes to index 34 at
                                        // 0.013075581286102533, which subdivides the range already
                                        // at most 0.26760831475257874.
                                        if (features[30] <= 0.10000000149011612) {
                                            if (features[94] <= 0.5) {
                                                return 0.0;
                                            } else {
                                                if (features[34] <= 0.013075581286102533) {
                                                    return 0.5;
                                                } else {
                                                    return 0.0;
                                                }
                                            }
                                        } else {
                                            // Index 36 above 0.00019078768673352897 returns 0.0.
                                            // At or below it, index 82 at 9857.5 picks 0.5 or 1.0,
                                            // so index 36 = 0.0001 with index 82 = 9900 returns
                                            // 1.0.
                                            if (features[36] <= 0.00019078768673352897) {
                                                if (features[82] <= 9857.5) {
                                                    return 0.5;
                                                } else {
                                                    return 1.0;
                                                }
                                            } else {
                                                return 0.0;
                                            }
                                        }
                                    }
                                } else {
                                    // Index 34 above 0.26760831475257874 lands here. Index 36 up
                                    // to 0.0009937929862644523 returns 1.0. A larger index 36 lets
                                    // index 89 choose: 0.0 at or below 0.5, 1.0 above.
                                    if (features[36] <= 0.0009937929862644523) {
                                        return 1.0;
                                    } else {
                                        if (features[89] <= 0.5) {
                                            return 0.0;
                                        } else {
                                            return 1.0;
                                        }
                                    }
                                }
                            } else {
                                // Index 38 above 0.3723750412464142 lands here. Values above
                                // 0.8016270697116852, such as 0.9, return 1.0 with no further
                                // test, while the band below goes to index 91.
                                if (features[38] <= 0.8016270697116852) {
                                    if (features[91] <= 0.5) {
                                        // Index 25 at 0.5. At or below it, index 30 returns 1.0
                                        // for anything above 0.2500000074505806; above 0.5 the
                                        // walk goes to index 36.
                                        if (features[25] <= 0.5) {
                                            if (features[30] <= 0.2500000074505806) {
                                                if (features[26] <= 0.1250000037252903) {
                                                    return 0.11764705882352941;
                                                } else {
                                                    return 0.8571428571428571;
                                                }
                                            } else {
                                                return 1.0;
                                            }
                                        } else {
                                            // Index 36 at 3.036114139831625e-05 is a very small
                                            // cut, and an exact 0.0 goes left. There index 32
                                            // returns 0.6470588235294118 up to 0.09259259328246117
                                            // and 0.14285714285714285 above.
                                            if (features[36] <= 3.036114139831625e-05) {
                                                if (features[32] <= 0.09259259328246117) {
                                                    return 0.6470588235294118;
                                                } else {
                                                    return 0.14285714285714285;
                                                }
                                            } else {
                                                // Index 38 at 0.5412985384464264 subdivides the band
                                                // above 0.3723750412464142 through
                                                // 0.8016270697116852: 0.5 returns 1.0 and 0.6
                                                // returns 0.8148148148148148.
                                                if (features[38] <= 0.5412985384464264) {
                                                    return 1.0;
                                                } else {
                                                    return 0.8148148148148148;
                                                }
                                            }
                                        }
                                    } else {
                                        // With index 91 above 0.5, index 26 above 0.1875 returns
                                        // 1.0. At or below it, index 82 above 9922.5 returns 0.0;
                                        // otherwise index 78 decides. So index 82 = 9900 returns
                                        // 1.0 with index 78 = 4 and 0.0 with index 78 = 5.
                                        if (features[26] <= 0.1875) {
                                            if (features[82] <= 9922.5) {
                                                if (features[78] <= 4.5) {
                                                    return 1.0;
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
                                    return 1.0;
                                }
                            }
                        } else {
                            // Index 53 above 0.5 arrives here. Index 36 above 0.2760680364444852
                            // skips the deep part and lets index 65 alone decide: -1.0 or less
                            // returns 0.0, anything larger returns 1.0.
                            if (features[36] <= 0.2760680364444852) {
                                // Index 78 at 19.5: values up to 19 continue to index 49, while
                                // from 20 upward index 25 alone picks 1.0 or 0.0.
                                if (features[78] <= 19.5) {
                                    if (features[49] <= 1.5) {
                                        if (features[93] <= 0.5) {
                                            // Index 78 is re-tested at 10.0 under the 19.5 bound.
                                            // Values up to 10 return 1.0. In the band above 10.0
                                            // through 19.5, index 75 decides, so index 75 = 2
                                            // there returns 0.6428571428571429.
                                            if (features[78] <= 10.0) {
                                                return 1.0;
                                            } else {
                                                if (features[75] <= 1.5) {
                                                    return 1.0;
                                                } else {
                                                    return 0.6428571428571429;
                                                }
                                            }
                                        } else {
                                            // Index 93 above 0.5 hands over to index 38, already
                                            // above 0.18817120045423508: up to 0.5801674425601959
                                            // returns 0.0, above it 1.0.
                                            if (features[38] <= 0.5801674425601959) {
                                                return 0.0;
                                            } else {
                                                return 1.0;
                                            }
                                        }
                                    } else {
                                        // Index 49 above 1.5: index 78 above 5.0 returns 1.0
                                        // directly, while 5.0 or less returns 0.0 or 1.0 by index
                                        // 27.
                                        if (features[78] <= 5.0) {
                                            if (features[27] <= 0.5) {
                                                return 0.0;
                                            } else {
                                                return 1.0;
                                            }
                                        } else {
                                            return 1.0;
                                        }
                                    }
                                } else {
                                    if (features[25] <= 0.5) {
                                        return 1.0;
                                    } else {
                                        return 0.0;
                                    }
                                }
                            } else {
                                if (features[65] <= -1.0) {
                                    return 0.0;
                                } else {
                                    return 1.0;
                                }
                            }
                        }
                    }
                } else {
                    // Index 71 above 1.0 arrives here. Index 55 at 0.3541666716337204 splits the
                    // branch. Further down, index 55 is cut again at 0.2916666716337204, a test
                    // reached only by values up to 0.3541666716337204.
                    if (features[55] <= 0.3541666716337204) {
                        // Index 47 at -1136.0 sends -1200 to the index 16 subtree and -1000 to the
                        // subtree opened by index 26.
                        if (features[47] <= -1136.0) {
                            // Index 16 at 48.5: values up to 48 lead to index 24 and the subtrees
                            // under it, while 49 and above lead to index 36 at
                            // 0.0007244190201163292.
                            if (features[16] <= 48.5) {
                                if (features[24] <= 0.26491229236125946) {
                                    // Index 20 is tested at 144.5 and then at 0.5. Above 144.5 the
                                    // walk goes to index 30. Above 0.5 through 144.5 it goes to
                                    // index 78. At or below 0.5, including negatives and 0, it
                                    // goes to index 36.
                                    if (features[20] <= 144.5) {
                                        if (features[20] <= 0.5) {
                                            if (features[36] <= 4.859854016103782e-05) {
                                                // With index 20 at or below 0.5 and index 36 at most
                                                // 4.859854016103782e-05, index 20 is cut again at
                                                // -92.0: -100 returns 0.0 and -50 returns
                                                // 0.8947368421052632.
                                                if (features[20] <= -92.0) {
                                                    return 0.0;
                                                } else {
                                                    return 0.8947368421052632;
                                                }
                                            } else {
                                                if (features[26] <= 0.049450550228357315) {
                                                    return 0.17142857142857143;
                                                } else {
                                                    return 1.0;
                                                }
                                            }
                                        } else {
                                            // Index 78 is split at 19.5 and then at 11.5. A value
                                            // of 11 returns 0.42424242424242425, 12 through 19
                                            // return 0.8440366972477065, and 20 or more moves on
                                            // to index 30.
                                            if (features[78] <= 19.5) {
                                                if (features[78] <= 11.5) {
                                                    return 0.42424242424242425;
                                                } else {
                                                    return 0.8440366972477065;
                                                }
                                            } else {
                                                if (features[30] <= 0.7607142925262451) {
                                                    return 0.43478260869565216;
                                                } else {
                                                    return 1.0;
                                                }
                                            }
                                        }
                                    } else {
                                        // Index 20 above 144.5 lands here. Index 30 above
                                        // 0.5657894611358643 returns 1.0; at or below it, index 38
                                        // decides.
                                        if (features[30] <= 0.5657894611358643) {
                                            // Index 38 is cut at 0.07074546441435814 and then
                                            // 0.26816393435001373. The lower range defers to index
                                            // 44, the middle band returns 1.0, and values above
                                            // 0.26816393435001373 return 0.2.
                                            if (features[38] <= 0.07074546441435814) {
                                                if (features[44] <= 0.5) {
                                                    return 0.20437956204379562;
                                                } else {
                                                    return 0.6153846153846154;
                                                }
                                            } else {
                                                if (features[38] <= 0.26816393435001373) {
                                                    return 1.0;
                                                } else {
                                                    return 0.2;
                                                }
                                            }
                                        } else {
                                            return 1.0;
                                        }
                                    }
                                } else {
                                    // Index 24 above 0.26491229236125946 lands here. With index 20
                                    // at or below -1.5, index 24 is re-tested at
                                    // 0.32057416439056396, so the band between the two index 24
                                    // cuts returns 1.0. Above that band, index 78 picks 1.0 up to
                                    // 10.5 and 0.0 beyond.
                                    if (features[20] <= -1.5) {
                                        if (features[24] <= 0.32057416439056396) {
                                            return 1.0;
                                        } else {
                                            if (features[78] <= 10.5) {
                                                return 1.0;
                                            } else {
                                                return 0.0;
                                            }
                                        }
                                    } else {
                                        // Index 20 above -1.5: index 26 at 0.5547619163990021
                                        // separates index 82 tests from an index 55 test.
                                        if (features[26] <= 0.5547619163990021) {
                                            // Index 82 is tested at 9939.5 and then 9924.5,
                                            // carving out the band above 9924.5 through 9939.5
                                            // that returns 0.0. A value of 9930 lands there, while
                                            // 9900 returns 0.8.
                                            if (features[82] <= 9939.5) {
                                                if (features[82] <= 9924.5) {
                                                    return 0.8;
                                                } else {
                                                    return 0.0;
                                                }
                                            } else {
                                                // Index 82 above 9939.5 leaves the choice to index
                                                // 32: up to 0.16860119253396988 returns
                                                // 0.8545454545454545, above it 1.0.
                                                if (features[32] <= 0.16860119253396988) {
                                                    return 0.8545454545454545;
                                                } else {
                                                    return 1.0;
                                                }
                                            }
                                        } else {
                                            // Index 55 is already at most 0.3541666716337204 on
                                            // this path. This cut leaves 0.0 for values up to
                                            // 0.2916666716337204 and 1.0 for the narrow band above
                                            // it, for example 0.3.
                                            if (features[55] <= 0.2916666716337204) {
                                                return 0.0;
                                            } else {
                                                return 1.0;
                                            }
                                        }
                                    }
                                }
                            } else {
                                // Index 16 above 48.5 arrives here, with index 47 still at or
                                // below -1136.0. Index 36 at 0.0007244190201163292 sends small
                                // values to an index 45 subtree and larger ones to a pair of index
                                // 20 tests.
                                if (features[36] <= 0.0007244190201163292) {
                                    if (features[45] <= 0.5) {
                                        // Index 78 at 17.0, under index 45 at or below 0.5. Values
                                        // up to 17 go to index 34 cuts at 9.385121120430995e-05
                                        // and 0.2752920463681221; values beyond 17 go to index 34
                                        // at 0.00021416593517642468.
                                        if (features[78] <= 17.0) {
                                            // Three bands on index 34. Up to 9.385121120430995e-05
                                            // returns 1.0, above that through 0.2752920463681221
                                            // returns 0.038461538461538464, and above that 1.0
                                            // again. A value of 0.1 therefore gets the low leaf.
                                            if (features[34] <= 9.385121120430995e-05) {
                                                return 1.0;
                                            } else {
                                                if (features[34] <= 0.2752920463681221) {
                                                    return 0.038461538461538464;
                                                } else {
                                                    return 1.0;
                                                }
                                            }
                                        } else {
                                            if (features[34] <= 0.00021416593517642468) {
                                                if (features[8] <= 0.5) {
                                                    return 0.0;
                                                } else {
                                                    return 0.9615384615384616;
                                                }
                                            } else {
                                                // Index 59 is re-tested at 0.22500000149011612. This
                                                // path already has index 59 at or below
                                                // 0.7083333432674408, so 0.2 returns
                                                // 0.8888888888888888 and 0.5 returns 0.0.
                                                if (features[59] <= 0.22500000149011612) {
                                                    return 0.8888888888888888;
                                                } else {
                                                    return 0.0;
                                                }
                                            }
                                        }
                                    } else {
                                        // Index 45 above 0.5 lands here. Index 82 above 9999.5,
                                        // such as 10000, goes straight to index 32, which returns
                                        // 1.0 up to 0.18095238879323006 and 0.0 above.
                                        if (features[82] <= 9999.5) {
                                            if (features[111] <= 0.5) {
                                                if (features[78] <= 12.5) {
                                                    return 0.2;
                                                } else {
                                                    return 0.02040816326530612;
                                                }
                                            } else {
                                                if (features[30] <= 0.4035087823867798) {
                                                    return 1.0;
                                                } else {
                                                    return 0.0;
                                                }
                                            }
                                        } else {
                                            if (features[32] <= 0.18095238879323006) {
                                                return 1.0;
                                            } else {
                                                return 0.0;
                                            }
                                        }
                                    }
                                } else {
                                    if (features[20] <= 71.0) {
                                        if (features[36] <= 0.02656843140721321) {
                                            return 0.0;
                                        } else {
                                            return 1.0;
                                        }
                                    } else {
                                        if (features[34] <= 0.00047645869926782325) {
                                            return 0.0;
                                        } else {
                                            return 1.0;
                                        }
                                    }
                                }
                            }
                        } else {
                            if (features[26] <= 0.17480158805847168) {
                                if (features[32] <= 0.9027777910232544) {
                                    if (features[38] <= 0.41720499098300934) {
                                        if (features[30] <= 0.19279906898736954) {
                                            if (features[34] <= 0.4966624975204468) {
                                                if (features[18] <= 102.0) {
                                                    return 0.26584673604541154;
                                                } else {
                                                    return 0.5952380952380952;
                                                }
                                            } else {
                                                if (features[78] <= 3.5) {
                                                    return 0.0;
                                                } else {
                                                    return 1.0;
                                                }
                                            }
                                        } else {
                                            if (features[89] <= 0.5) {
                                                if (features[28] <= 0.7750000059604645) {
                                                    return 0.4898989898989899;
                                                } else {
                                                    return 0.24509803921568626;
                                                }
                                            } else {
                                                if (features[34] <= 3.102318987657782e-05) {
                                                    return 0.5238095238095238;
                                                } else {
                                                    return 0.0625;
                                                }
                                            }
                                        }
                                    } else {
                                        if (features[78] <= 12.5) {
                                            if (features[40] <= 0.5) {
                                                if (features[34] <= 0.7334507405757904) {
                                                    return 0.8936170212765957;
                                                } else {
                                                    return 0.3333333333333333;
                                                }
                                            } else {
                                                return 0.0;
                                            }
                                        } else {
                                            if (features[30] <= 0.2540106996893883) {
                                                if (features[70] <= 0.5) {
                                                    return 1.0;
                                                } else {
                                                    return 0.07692307692307693;
                                                }
                                            } else {
                                                return 1.0;
                                            }
                                        }
                                    }
                                } else {
                                    return 1.0;
                                }
                            } else {
                                if (features[110] <= 0.5) {
                                    if (features[28] <= 0.7083333432674408) {
                                        if (features[32] <= 0.5298245847225189) {
                                            if (features[38] <= 0.06084677204489708) {
                                                if (features[22] <= 0.4642857164144516) {
                                                    return 0.3484848484848485;
                                                } else {
                                                    return 0.7468354430379747;
                                                }
                                            } else {
                                                if (features[30] <= 0.03333333507180214) {
                                                    return 0.5625;
                                                } else {
                                                    return 0.975;
                                                }
                                            }
                                        } else {
                                            return 0.0;
                                        }
                                    } else {
                                        if (features[19] <= 0.5) {
                                            if (features[78] <= 4.5) {
                                                if (features[36] <= 0.0016127496492117643) {
                                                    return 1.0;
                                                } else {
                                                    return 0.0;
                                                }
                                            } else {
                                                return 1.0;
                                            }
                                        } else {
                                            return 0.0;
                                        }
                                    }
                                } else {
                                    if (features[92] <= 0.5) {
                                        if (features[20] <= 240.5) {
                                            if (features[90] <= 0.5) {
                                                if (features[26] <= 0.40512821078300476) {
                                                    return 0.2571428571428571;
                                                } else {
                                                    return 0.8;
                                                }
                                            } else {
                                                return 1.0;
                                            }
                                        } else {
                                            if (features[44] <= 0.5) {
                                                if (features[22] <= 0.1666666716337204) {
                                                    return 1.0;
                                                } else {
                                                    return 0.3181818181818182;
                                                }
                                            } else {
                                                if (features[82] <= 9995.5) {
                                                    return 1.0;
                                                } else {
                                                    return 0.631578947368421;
                                                }
                                            }
                                        }
                                    } else {
                                        if (features[20] <= -23.0) {
                                            return 1.0;
                                        } else {
                                            if (features[32] <= 0.423611119389534) {
                                                return 0.0;
                                            } else {
                                                if (features[8] <= 0.5) {
                                                    return 1.0;
                                                } else {
                                                    return 0.0;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    } else {
                        if (features[34] <= 0.019657249562442303) {
                            if (features[44] <= 0.5) {
                                if (features[82] <= 9996.5) {
                                    if (features[47] <= -1146.0) {
                                        if (features[49] <= 1.5) {
                                            if (features[26] <= 0.05808080919086933) {
                                                if (features[42] <= 0.5) {
                                                    return 0.28440366972477066;
                                                } else {
                                                    return 0.7608695652173914;
                                                }
                                            } else {
                                                if (features[26] <= 0.5948052108287811) {
                                                    return 0.7745098039215687;
                                                } else {
                                                    return 0.0;
                                                }
                                            }
                                        } else {
                                            if (features[20] <= 0.5) {
                                                if (features[88] <= 0.5) {
                                                    return 0.6451612903225806;
                                                } else {
                                                    return 0.038461538461538464;
                                                }
                                            } else {
                                                if (features[21] <= 0.5) {
                                                    return 0.7732181425485961;
                                                } else {
                                                    return 0.6099585062240664;
                                                }
                                            }
                                        }
                                    } else {
                                        if (features[47] <= -1116.5) {
                                            if (features[93] <= 0.5) {
                                                return 0.0;
                                            } else {
                                                if (features[51] <= 4.5) {
                                                    return 1.0;
                                                } else {
                                                    return 0.0;
                                                }
                                            }
                                        } else {
                                            if (features[18] <= 100.0) {
                                                if (features[30] <= 0.44602273404598236) {
                                                    return 0.5185185185185185;
                                                } else {
                                                    return 0.8846153846153846;
                                                }
                                            } else {
                                                if (features[24] <= 0.8541666567325592) {
                                                    return 0.25925925925925924;
                                                } else {
                                                    return 0.7647058823529411;
                                                }
                                            }
                                        }
                                    }
                                } else {
                                    if (features[75] <= 6.5) {
                                        if (features[34] <= 0.0015049114008434117) {
                                            if (features[65] <= 49.5) {
                                                if (features[26] <= 0.8461538553237915) {
                                                    return 0.8840125391849529;
                                                } else {
                                                    return 0.125;
                                                }
                                            } else {
                                                if (features[30] <= 0.27243589982390404) {
                                                    return 1.0;
                                                } else {
                                                    return 0.0;
                                                }
                                            }
                                        } else {
                                            if (features[26] <= 0.28125) {
                                                if (features[36] <= 0.0001290421532758046) {
                                                    return 0.2;
                                                } else {
                                                    return 0.8064516129032258;
                                                }
                                            } else {
                                                if (features[32] <= 0.9375) {
                                                    return 0.0625;
                                                } else {
                                                    return 0.6;
                                                }
                                            }
                                        }
                                    } else {
                                        if (features[32] <= 0.4226190447807312) {
                                            if (features[36] <= 0.0009490917873336002) {
                                                if (features[90] <= 0.5) {
                                                    return 1.0;
                                                } else {
                                                    return 0.0;
                                                }
                                            } else {
                                                return 0.0;
                                            }
                                        } else {
                                            return 0.0;
                                        }
                                    }
                                }
                            } else {
                                if (features[92] <= 0.5) {
                                    if (features[26] <= 0.09391534328460693) {
                                        if (features[98] <= 0.5) {
                                            if (features[63] <= 1.5) {
                                                if (features[32] <= 0.1875) {
                                                    return 0.7850467289719626;
                                                } else {
                                                    return 0.4675324675324675;
                                                }
                                            } else {
                                                if (features[38] <= 0.005262445658445358) {
                                                    return 0.8579545454545454;
                                                } else {
                                                    return 0.42857142857142855;
                                                }
                                            }
                                        } else {
                                            if (features[20] <= 537.5) {
                                                if (features[27] <= 0.5) {
                                                    return 1.0;
                                                } else {
                                                    return 0.0;
                                                }
                                            } else {
                                                return 1.0;
                                            }
                                        }
                                    } else {
                                        if (features[95] <= 0.5) {
                                            if (features[30] <= 0.8062500059604645) {
                                                if (features[78] <= 4.5) {
                                                    return 0.75;
                                                } else {
                                                    return 0.9809523809523809;
                                                }
                                            } else {
                                                if (features[30] <= 0.9258241653442383) {
                                                    return 0.5;
                                                } else {
                                                    return 0.9534883720930233;
                                                }
                                            }
                                        } else {
                                            if (features[23] <= 0.5) {
                                                if (features[36] <= 1.9968050764873624e-05) {
                                                    return 1.0;
                                                } else {
                                                    return 0.0;
                                                }
                                            } else {
                                                return 1.0;
                                            }
                                        }
                                    }
                                } else {
                                    if (features[32] <= 0.39722222089767456) {
                                        if (features[38] <= 0.0018967394717037678) {
                                            if (features[74] <= 0.5) {
                                                if (features[36] <= 0.0003904887562384829) {
                                                    return 0.42857142857142855;
                                                } else {
                                                    return 1.0;
                                                }
                                            } else {
                                                return 1.0;
                                            }
                                        } else {
                                            return 0.0;
                                        }
                                    } else {
                                        if (features[82] <= 9998.5) {
                                            if (features[67] <= 2.0) {
                                                return 0.0;
                                            } else {
                                                return 1.0;
                                            }
                                        } else {
                                            if (features[63] <= 11.5) {
                                                return 1.0;
                                            } else {
                                                return 0.0;
                                            }
                                        }
                                    }
                                }
                            }
                        } else {
                            if (features[34] <= 0.40162982046604156) {
                                if (features[96] <= 0.5) {
                                    if (features[26] <= 0.16017316281795502) {
                                        if (features[78] <= 9.5) {
                                            if (features[34] <= 0.06139118783175945) {
                                                if (features[16] <= 49.0) {
                                                    return 0.8494623655913979;
                                                } else {
                                                    return 0.14285714285714285;
                                                }
                                            } else {
                                                if (features[38] <= 0.037922369316220284) {
                                                    return 0.3673469387755102;
                                                } else {
                                                    return 0.7419354838709677;
                                                }
                                            }
                                        } else {
                                            if (features[36] <= 0.015485228504985571) {
                                                if (features[34] <= 0.31332363188266754) {
                                                    return 0.8980263157894737;
                                                } else {
                                                    return 0.47058823529411764;
                                                }
                                            } else {
                                                if (features[20] <= 16.5) {
                                                    return 0.8823529411764706;
                                                } else {
                                                    return 0.3076923076923077;
                                                }
                                            }
                                        }
                                    } else {
                                        if (features[36] <= 0.5586062669754028) {
                                            if (features[24] <= 0.5857143104076385) {
                                                return 1.0;
                                            } else {
                                                if (features[82] <= 4786.0) {
                                                    return 0.5;
                                                } else {
                                                    return 0.9176470588235294;
                                                }
                                            }
                                        } else {
                                            return 0.0;
                                        }
                                    }
                                } else {
                                    return 0.0;
                                }
                            } else {
                                if (features[36] <= 0.6860684156417847) {
                                    if (features[78] <= 24.0) {
                                        if (features[34] <= 0.41420452296733856) {
                                            if (features[38] <= 0.28644677996635437) {
                                                if (features[97] <= 0.5) {
                                                    return 1.0;
                                                } else {
                                                    return 0.8;
                                                }
                                            } else {
                                                if (features[34] <= 0.4069301635026932) {
                                                    return 0.7142857142857143;
                                                } else {
                                                    return 0.0;
                                                }
                                            }
                                        } else {
                                            return 1.0;
                                        }
                                    } else {
                                        return 0.0;
                                    }
                                } else {
                                    if (features[42] <= 0.5) {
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
                if (features[34] <= 0.00163571210578084) {
                    if (features[63] <= 1.5) {
                        if (features[38] <= 0.006007237359881401) {
                            if (features[71] <= 1.0) {
                                if (features[82] <= 9962.5) {
                                    if (features[18] <= 99.5) {
                                        if (features[17] <= 0.5) {
                                            if (features[91] <= 0.5) {
                                                if (features[43] <= 0.5) {
                                                    return 0.6666666666666666;
                                                } else {
                                                    return 0.2588614393125671;
                                                }
                                            } else {
                                                if (features[16] <= 49.5) {
                                                    return 0.8333333333333334;
                                                } else {
                                                    return 0.2727272727272727;
                                                }
                                            }
                                        } else {
                                            if (features[47] <= -526.0) {
                                                if (features[26] <= 0.28125) {
                                                    return 0.9649122807017544;
                                                } else {
                                                    return 0.0;
                                                }
                                            } else {
                                                if (features[2] <= 0.5) {
                                                    return 0.2553191489361702;
                                                } else {
                                                    return 0.7142857142857143;
                                                }
                                            }
                                        }
                                    } else {
                                        if (features[78] <= 4.5) {
                                            if (features[75] <= 2.5) {
                                                if (features[108] <= 0.5) {
                                                    return 0.6578947368421053;
                                                } else {
                                                    return 0.8379888268156425;
                                                }
                                            } else {
                                                return 0.0;
                                            }
                                        } else {
                                            if (features[78] <= 5.5) {
                                                if (features[82] <= 9746.0) {
                                                    return 0.14351851851851852;
                                                } else {
                                                    return 1.0;
                                                }
                                            } else {
                                                if (features[18] <= 100.5) {
                                                    return 1.0;
                                                } else {
                                                    return 0.4260869565217391;
                                                }
                                            }
                                        }
                                    }
                                } else {
                                    if (features[9] <= 0.5) {
                                        if (features[26] <= 0.08333333395421505) {
                                            if (features[36] <= 0.05046231485903263) {
                                                if (features[82] <= 9968.5) {
                                                    return 0.6;
                                                } else {
                                                    return 1.0;
                                                }
                                            } else {
                                                return 0.0;
                                            }
                                        } else {
                                            if (features[75] <= 1.5) {
                                                if (features[30] <= 0.8888888955116272) {
                                                    return 0.0;
                                                } else {
                                                    return 1.0;
                                                }
                                            } else {
                                                return 1.0;
                                            }
                                        }
                                    } else {
                                        if (features[32] <= 0.09545454755425453) {
                                            if (features[82] <= 9999.5) {
                                                if (features[78] <= 5.5) {
                                                    return 0.4444444444444444;
                                                } else {
                                                    return 0.7132352941176471;
                                                }
                                            } else {
                                                if (features[23] <= 0.5) {
                                                    return 0.0;
                                                } else {
                                                    return 0.98;
                                                }
                                            }
                                        } else {
                                            if (features[38] <= 7.774132825488778e-06) {
                                                return 1.0;
                                            } else {
                                                if (features[34] <= 0.0005433660699054599) {
                                                    return 0.09090909090909091;
                                                } else {
                                                    return 0.38461538461538464;
                                                }
                                            }
                                        }
                                    }
                                }
                            } else {
                                if (features[24] <= 0.380952388048172) {
                                    if (features[16] <= 47.0) {
                                        if (features[34] <= 0.0009192668367177248) {
                                            if (features[20] <= -32.0) {
                                                if (features[91] <= 0.5) {
                                                    return 0.0;
                                                } else {
                                                    return 1.0;
                                                }
                                            } else {
                                                if (features[26] <= 0.04421768710017204) {
                                                    return 0.7963636363636364;
                                                } else {
                                                    return 0.6;
                                                }
                                            }
                                        } else {
                                            if (features[38] <= 2.215757945123187e-06) {
                                                if (features[97] <= 0.5) {
                                                    return 0.9565217391304348;
                                                } else {
                                                    return 0.0;
                                                }
                                            } else {
                                                if (features[30] <= 0.7916666567325592) {
                                                    return 0.3611111111111111;
                                                } else {
                                                    return 0.8888888888888888;
                                                }
                                            }
                                        }
                                    } else {
                                        if (features[82] <= 9994.0) {
                                            if (features[16] <= 98.5) {
                                                if (features[40] <= 0.5) {
                                                    return 0.0;
                                                } else {
                                                    return 1.0;
                                                }
                                            } else {
                                                if (features[78] <= 10.5) {
                                                    return 0.58;
                                                } else {
                                                    return 0.0;
                                                }
                                            }
                                        } else {
                                            if (features[78] <= 8.5) {
                                                return 1.0;
                                            } else {
                                                return 0.0;
                                            }
                                        }
                                    }
                                } else {
                                    if (features[18] <= 100.0) {
                                        if (features[21] <= 0.5) {
                                            if (features[20] <= 9.5) {
                                                return 1.0;
                                            } else {
                                                if (features[36] <= 0.005519704543985426) {
                                                    return 0.1;
                                                } else {
                                                    return 1.0;
                                                }
                                            }
                                        } else {
                                            if (features[40] <= 0.5) {
                                                return 1.0;
                                            } else {
                                                return 0.0;
                                            }
                                        }
                                    } else {
                                        if (features[38] <= 0.004909203853458166) {
                                            if (features[41] <= 0.5) {
                                                return 0.0;
                                            } else {
                                                if (features[26] <= 0.4365079402923584) {
                                                    return 1.0;
                                                } else {
                                                    return 0.8775510204081632;
                                                }
                                            }
                                        } else {
                                            return 0.0;
                                        }
                                    }
                                }
                            }
                        } else {
                            if (features[38] <= 0.2915382534265518) {
                                if (features[82] <= 9920.5) {
                                    if (features[68] <= 0.5) {
                                        if (features[89] <= 0.5) {
                                            if (features[32] <= 0.6515151560306549) {
                                                return 1.0;
                                            } else {
                                                if (features[6] <= 0.5) {
                                                    return 0.0;
                                                } else {
                                                    return 1.0;
                                                }
                                            }
                                        } else {
                                            if (features[34] <= 0.00025758941046660766) {
                                                if (features[110] <= 0.5) {
                                                    return 1.0;
                                                } else {
                                                    return 0.0;
                                                }
                                            } else {
                                                return 0.0;
                                            }
                                        }
                                    } else {
                                        if (features[78] <= 6.5) {
                                            if (features[18] <= 53.0) {
                                                if (features[38] <= 0.14213594049215317) {
                                                    return 0.625;
                                                } else {
                                                    return 0.125;
                                                }
                                            } else {
                                                if (features[32] <= 0.2083333358168602) {
                                                    return 0.8686868686868687;
                                                } else {
                                                    return 0.2857142857142857;
                                                }
                                            }
                                        } else {
                                            if (features[78] <= 7.5) {
                                                if (features[34] <= 0.0006847183394711465) {
                                                    return 0.043478260869565216;
                                                } else {
                                                    return 1.0;
                                                }
                                            } else {
                                                return 1.0;
                                            }
                                        }
                                    }
                                } else {
                                    if (features[47] <= -526.0) {
                                        if (features[30] <= 0.22500000149011612) {
                                            if (features[89] <= 0.5) {
                                                if (features[34] <= 0.0013599891099147499) {
                                                    return 0.9632352941176471;
                                                } else {
                                                    return 0.6666666666666666;
                                                }
                                            } else {
                                                if (features[82] <= 9993.5) {
                                                    return 0.8571428571428571;
                                                } else {
                                                    return 0.0;
                                                }
                                            }
                                        } else {
                                            if (features[82] <= 9998.0) {
                                                if (features[82] <= 9984.5) {
                                                    return 0.5714285714285714;
                                                } else {
                                                    return 1.0;
                                                }
                                            } else {
                                                if (features[35] <= 0.5) {
                                                    return 1.0;
                                                } else {
                                                    return 0.0;
                                                }
                                            }
                                        }
                                    } else {
                                        return 0.0;
                                    }
                                }
                            } else {
                                if (features[78] <= 10.5) {
                                    if (features[82] <= 9997.5) {
                                        if (features[18] <= 6.5) {
                                            if (features[78] <= 3.5) {
                                                if (features[38] <= 0.5815711319446564) {
                                                    return 1.0;
                                                } else {
                                                    return 0.5;
                                                }
                                            } else {
                                                return 1.0;
                                            }
                                        } else {
                                            if (features[78] <= 4.5) {
                                                return 1.0;
                                            } else {
                                                if (features[38] <= 0.6960381865501404) {
                                                    return 1.0;
                                                } else {
                                                    return 0.9545454545454546;
                                                }
                                            }
                                        }
                                    } else {
                                        if (features[32] <= 0.0892857164144516) {
                                            return 1.0;
                                        } else {
                                            if (features[30] <= 0.1547619104385376) {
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
                    } else {
                        if (features[18] <= 5.5) {
                            if (features[63] <= 4.5) {
                                if (features[32] <= 0.05887445993721485) {
                                    if (features[38] <= 0.0008154353417921811) {
                                        if (features[47] <= -513.5) {
                                            if (features[75] <= 2.5) {
                                                if (features[78] <= 3.5) {
                                                    return 0.7741935483870968;
                                                } else {
                                                    return 0.5310344827586206;
                                                }
                                            } else {
                                                if (features[89] <= 0.5) {
                                                    return 0.7981651376146789;
                                                } else {
                                                    return 0.5339805825242718;
                                                }
                                            }
                                        } else {
                                            if (features[78] <= 8.5) {
                                                if (features[65] <= 0.5) {
                                                    return 0.16666666666666666;
                                                } else {
                                                    return 1.0;
                                                }
                                            } else {
                                                if (features[48] <= 0.5) {
                                                    return 1.0;
                                                } else {
                                                    return 0.5;
                                                }
                                            }
                                        }
                                    } else {
                                        if (features[34] <= 0.0007734618266113102) {
                                            if (features[26] <= 0.40625) {
                                                if (features[18] <= 4.5) {
                                                    return 0.9555555555555556;
                                                } else {
                                                    return 0.8495145631067961;
                                                }
                                            } else {
                                                return 0.0;
                                            }
                                        } else {
                                            if (features[38] <= 0.003439463092945516) {
                                                return 1.0;
                                            } else {
                                                if (features[38] <= 0.24498479813337326) {
                                                    return 0.4166666666666667;
                                                } else {
                                                    return 1.0;
                                                }
                                            }
                                        }
                                    }
                                } else {
                                    if (features[22] <= 0.1666666716337204) {
                                        if (features[43] <= 0.5) {
                                            if (features[14] <= 0.5) {
                                                if (features[18] <= 4.5) {
                                                    return 0.8860759493670886;
                                                } else {
                                                    return 0.4;
                                                }
                                            } else {
                                                return 0.0;
                                            }
                                        } else {
                                            if (features[47] <= -1152.5) {
                                                if (features[26] <= 0.140625) {
                                                    return 0.7288135593220338;
                                                } else {
                                                    return 0.23076923076923078;
                                                }
                                            } else {
                                                if (features[36] <= 0.0007997899083420634) {
                                                    return 0.418732782369146;
                                                } else {
                                                    return 0.8444444444444444;
                                                }
                                            }
                                        }
                                    } else {
                                        if (features[82] <= 9992.0) {
                                            if (features[47] <= -526.0) {
                                                if (features[78] <= 3.5) {
                                                    return 0.7142857142857143;
                                                } else {
                                                    return 0.9875;
                                                }
                                            } else {
                                                return 0.0;
                                            }
                                        } else {
                                            if (features[26] <= 0.6250000149011612) {
                                                return 1.0;
                                            } else {
                                                return 0.0;
                                            }
                                        }
                                    }
                                }
                            } else {
                                if (features[18] <= 2.5) {
                                    if (features[38] <= 0.00019520946079865098) {
                                        if (features[47] <= -1077.0) {
                                            if (features[30] <= 0.14835165441036224) {
                                                if (features[98] <= 0.5) {
                                                    return 0.8425925925925926;
                                                } else {
                                                    return 0.0;
                                                }
                                            } else {
                                                if (features[75] <= 3.5) {
                                                    return 0.9743589743589743;
                                                } else {
                                                    return 0.5983263598326359;
                                                }
                                            }
                                        } else {
                                            if (features[26] <= 0.36666667461395264) {
                                                if (features[90] <= 0.5) {
                                                    return 0.6176470588235294;
                                                } else {
                                                    return 0.0;
                                                }
                                            } else {
                                                if (features[47] <= -1052.5) {
                                                    return 0.0;
                                                } else {
                                                    return 0.5;
                                                }
                                            }
                                        }
                                    } else {
                                        if (features[78] <= 5.5) {
                                            if (features[36] <= 6.19578713667579e-05) {
                                                if (features[27] <= 0.5) {
                                                    return 0.0;
                                                } else {
                                                    return 0.5;
                                                }
                                            } else {
                                                if (features[36] <= 0.0010608670709189028) {
                                                    return 1.0;
                                                } else {
                                                    return 0.0;
                                                }
                                            }
                                        } else {
                                            if (features[115] <= 0.5) {
                                                return 0.0;
                                            } else {
                                                if (features[36] <= 0.0027164971688762307) {
                                                    return 0.9933774834437086;
                                                } else {
                                                    return 0.0;
                                                }
                                            }
                                        }
                                    }
                                } else {
                                    if (features[47] <= -526.0) {
                                        if (features[20] <= -20.0) {
                                            return 0.0;
                                        } else {
                                            if (features[57] <= 1.5) {
                                                if (features[45] <= 0.5) {
                                                    return 0.0;
                                                } else {
                                                    return 0.9981447124304267;
                                                }
                                            } else {
                                                if (features[78] <= 7.0) {
                                                    return 0.0;
                                                } else {
                                                    return 0.9285714285714286;
                                                }
                                            }
                                        }
                                    } else {
                                        if (features[75] <= 3.5) {
                                            if (features[49] <= 15.5) {
                                                return 1.0;
                                            } else {
                                                return 0.0;
                                            }
                                        } else {
                                            if (features[82] <= 4894.0) {
                                                if (features[30] <= 0.16233766824007034) {
                                                    return 0.4074074074074074;
                                                } else {
                                                    return 1.0;
                                                }
                                            } else {
                                                return 0.0;
                                            }
                                        }
                                    }
                                }
                            }
                        } else {
                            if (features[96] <= 0.5) {
                                if (features[38] <= 0.0015867464826442301) {
                                    if (features[53] <= 2.5) {
                                        if (features[78] <= 6.5) {
                                            if (features[18] <= 54.5) {
                                                if (features[89] <= 0.5) {
                                                    return 0.9596774193548387;
                                                } else {
                                                    return 0.0;
                                                }
                                            } else {
                                                if (features[75] <= 3.5) {
                                                    return 0.817966903073286;
                                                } else {
                                                    return 0.1;
                                                }
                                            }
                                        } else {
                                            if (features[44] <= 0.5) {
                                                if (features[30] <= 0.17142857611179352) {
                                                    return 0.7150537634408602;
                                                } else {
                                                    return 0.4492753623188406;
                                                }
                                            } else {
                                                if (features[42] <= 0.5) {
                                                    return 0.9666666666666667;
                                                } else {
                                                    return 0.7333333333333333;
                                                }
                                            }
                                        }
                                    } else {
                                        if (features[108] <= 0.5) {
                                            if (features[20] <= 35.0) {
                                                if (features[90] <= 0.5) {
                                                    return 0.9245098039215687;
                                                } else {
                                                    return 0.4117647058823529;
                                                }
                                            } else {
                                                if (features[101] <= 0.5) {
                                                    return 0.8047690014903129;
                                                } else {
                                                    return 0.3333333333333333;
                                                }
                                            }
                                        } else {
                                            if (features[78] <= 7.5) {
                                                if (features[36] <= 0.006051630713045597) {
                                                    return 0.9897750511247444;
                                                } else {
                                                    return 0.7142857142857143;
                                                }
                                            } else {
                                                if (features[78] <= 8.5) {
                                                    return 0.509090909090909;
                                                } else {
                                                    return 0.9545454545454546;
                                                }
                                            }
                                        }
                                    }
                                } else {
                                    if (features[112] <= 0.5) {
                                        if (features[34] <= 0.0016020582406781614) {
                                            if (features[40] <= 0.5) {
                                                if (features[32] <= 0.612500011920929) {
                                                    return 0.9658675335229582;
                                                } else {
                                                    return 0.7446808510638298;
                                                }
                                            } else {
                                                if (features[38] <= 0.004092807183042169) {
                                                    return 0.18181818181818182;
                                                } else {
                                                    return 0.9032258064516129;
                                                }
                                            }
                                        } else {
                                            if (features[49] <= 3.5) {
                                                return 0.0;
                                            } else {
                                                return 1.0;
                                            }
                                        }
                                    } else {
                                        if (features[24] <= 0.8285714387893677) {
                                            return 1.0;
                                        } else {
                                            return 0.0;
                                        }
                                    }
                                }
                            } else {
                                if (features[78] <= 6.5) {
                                    if (features[14] <= 0.5) {
                                        return 1.0;
                                    } else {
                                        return 0.5;
                                    }
                                } else {
                                    return 0.0;
                                }
                            }
                        }
                    }
                } else {
                    if (features[32] <= 0.19523809850215912) {
                        if (features[63] <= 1.5) {
                            if (features[34] <= 0.025200330652296543) {
                                if (features[20] <= -0.5) {
                                    if (features[91] <= 0.5) {
                                        if (features[36] <= 0.0001367872318951413) {
                                            return 1.0;
                                        } else {
                                            return 0.0;
                                        }
                                    } else {
                                        return 1.0;
                                    }
                                } else {
                                    if (features[38] <= 0.003621451440267265) {
                                        if (features[36] <= 9.381234121974558e-05) {
                                            if (features[24] <= 0.75) {
                                                if (features[78] <= 2.5) {
                                                    return 1.0;
                                                } else {
                                                    return 0.0;
                                                }
                                            } else {
                                                return 1.0;
                                            }
                                        } else {
                                            if (features[45] <= 0.5) {
                                                if (features[20] <= 29.5) {
                                                    return 1.0;
                                                } else {
                                                    return 0.7;
                                                }
                                            } else {
                                                if (features[38] <= 0.0033645868534222245) {
                                                    return 0.6806451612903226;
                                                } else {
                                                    return 0.0;
                                                }
                                            }
                                        }
                                    } else {
                                        if (features[34] <= 0.024864540435373783) {
                                            if (features[26] <= 0.4821428507566452) {
                                                if (features[24] <= 0.21111111342906952) {
                                                    return 0.8755980861244019;
                                                } else {
                                                    return 1.0;
                                                }
                                            } else {
                                                if (features[82] <= 4970.5) {
                                                    return 1.0;
                                                } else {
                                                    return 0.25;
                                                }
                                            }
                                        } else {
                                            return 0.0;
                                        }
                                    }
                                }
                            } else {
                                if (features[20] <= 72.5) {
                                    if (features[89] <= 0.5) {
                                        if (features[34] <= 0.059780556708574295) {
                                            if (features[20] <= 16.5) {
                                                if (features[26] <= 0.2666666731238365) {
                                                    return 0.9069767441860465;
                                                } else {
                                                    return 0.0;
                                                }
                                            } else {
                                                if (features[38] <= 0.03800571709871292) {
                                                    return 0.14285714285714285;
                                                } else {
                                                    return 1.0;
                                                }
                                            }
                                        } else {
                                            if (features[36] <= 0.5500007271766663) {
                                                if (features[30] <= 0.4166666716337204) {
                                                    return 0.9323529411764706;
                                                } else {
                                                    return 0.0;
                                                }
                                            } else {
                                                if (features[34] <= 0.7237086296081543) {
                                                    return 0.5609756097560976;
                                                } else {
                                                    return 0.9242424242424242;
                                                }
                                            }
                                        }
                                    } else {
                                        if (features[27] <= 0.5) {
                                            return 1.0;
                                        } else {
                                            return 0.0;
                                        }
                                    }
                                } else {
                                    if (features[18] <= 6.5) {
                                        if (features[38] <= 0.7741149067878723) {
                                            if (features[39] <= 0.5) {
                                                if (features[36] <= 0.004120527999475598) {
                                                    return 0.9004524886877828;
                                                } else {
                                                    return 1.0;
                                                }
                                            } else {
                                                if (features[36] <= 0.06246551824733615) {
                                                    return 1.0;
                                                } else {
                                                    return 0.3333333333333333;
                                                }
                                            }
                                        } else {
                                            if (features[38] <= 0.803695797920227) {
                                                return 0.0;
                                            } else {
                                                if (features[34] <= 0.6179580986499786) {
                                                    return 0.9;
                                                } else {
                                                    return 0.0;
                                                }
                                            }
                                        }
                                    } else {
                                        if (features[103] <= 0.5) {
                                            if (features[38] <= 0.40659353137016296) {
                                                if (features[38] <= 0.4060277044773102) {
                                                    return 0.9528415961305925;
                                                } else {
                                                    return 0.0;
                                                }
                                            } else {
                                                if (features[6] <= 0.5) {
                                                    return 1.0;
                                                } else {
                                                    return 0.9655172413793104;
                                                }
                                            }
                                        } else {
                                            return 0.0;
                                        }
                                    }
                                }
                            }
                        } else {
                            if (features[18] <= 5.5) {
                                if (features[78] <= 5.5) {
                                    if (features[47] <= -1152.5) {
                                        if (features[108] <= 0.5) {
                                            if (features[34] <= 0.11370829492807388) {
                                                if (features[34] <= 0.008351372554898262) {
                                                    return 0.0;
                                                } else {
                                                    return 1.0;
                                                }
                                            } else {
                                                if (features[86] <= 0.5) {
                                                    return 1.0;
                                                } else {
                                                    return 0.14285714285714285;
                                                }
                                            }
                                        } else {
                                            if (features[82] <= 9998.5) {
                                                if (features[16] <= 1.5) {
                                                    return 0.9976359338061466;
                                                } else {
                                                    return 0.7142857142857143;
                                                }
                                            } else {
                                                if (features[18] <= 2.0) {
                                                    return 0.0;
                                                } else {
                                                    return 1.0;
                                                }
                                            }
                                        }
                                    } else {
                                        if (features[38] <= 0.009999101981520653) {
                                            if (features[24] <= 0.22500000149011612) {
                                                if (features[36] <= 0.0013097627670504153) {
                                                    return 0.9663865546218487;
                                                } else {
                                                    return 0.86;
                                                }
                                            } else {
                                                return 0.0;
                                            }
                                        } else {
                                            if (features[34] <= 0.10614163801074028) {
                                                if (features[34] <= 0.014101717621088028) {
                                                    return 0.84375;
                                                } else {
                                                    return 0.5486725663716814;
                                                }
                                            } else {
                                                if (features[36] <= 0.0017860679072327912) {
                                                    return 0.9245283018867925;
                                                } else {
                                                    return 0.639344262295082;
                                                }
                                            }
                                        }
                                    }
                                } else {
                                    if (features[47] <= -526.0) {
                                        if (features[26] <= 0.28431373089551926) {
                                            if (features[20] <= 19.0) {
                                                if (features[32] <= 0.013888888992369175) {
                                                    return 1.0;
                                                } else {
                                                    return 0.0;
                                                }
                                            } else {
                                                if (features[18] <= -2.0) {
                                                    return 0.9285714285714286;
                                                } else {
                                                    return 0.9941176470588236;
                                                }
                                            }
                                        } else {
                                            if (features[18] <= -2.0) {
                                                return 0.0;
                                            } else {
                                                return 1.0;
                                            }
                                        }
                                    } else {
                                        if (features[34] <= 0.16200677305459976) {
                                            return 0.0;
                                        } else {
                                            if (features[75] <= 4.0) {
                                                return 1.0;
                                            } else {
                                                return 0.0;
                                            }
                                        }
                                    }
                                }
                            } else {
                                if (features[47] <= -513.5) {
                                    if (features[71] <= 1.0) {
                                        if (features[78] <= 10.5) {
                                            if (features[82] <= 9996.5) {
                                                if (features[89] <= 0.5) {
                                                    return 0.9852640196479738;
                                                } else {
                                                    return 0.9408866995073891;
                                                }
                                            } else {
                                                if (features[38] <= 5.046038859291002e-05) {
                                                    return 0.8181818181818182;
                                                } else {
                                                    return 0.9686346863468634;
                                                }
                                            }
                                        } else {
                                            if (features[34] <= 0.02159963920712471) {
                                                if (features[32] <= 0.043560607358813286) {
                                                    return 0.125;
                                                } else {
                                                    return 1.0;
                                                }
                                            } else {
                                                if (features[86] <= 0.5) {
                                                    return 0.6666666666666666;
                                                } else {
                                                    return 1.0;
                                                }
                                            }
                                        }
                                    } else {
                                        if (features[47] <= -1530.0) {
                                            return 0.0;
                                        } else {
                                            if (features[34] <= 0.2024635598063469) {
                                                if (features[34] <= 0.1981348693370819) {
                                                    return 0.9226552984165651;
                                                } else {
                                                    return 0.5;
                                                }
                                            } else {
                                                if (features[38] <= 0.8759810328483582) {
                                                    return 0.9891107078039928;
                                                } else {
                                                    return 0.0;
                                                }
                                            }
                                        }
                                    }
                                } else {
                                    return 0.0;
                                }
                            }
                        }
                    } else {
                        if (features[32] <= 0.20144927501678467) {
                            if (features[82] <= 4956.5) {
                                if (features[47] <= -1152.5) {
                                    if (features[111] <= 0.5) {
                                        return 1.0;
                                    } else {
                                        return 0.0;
                                    }
                                } else {
                                    if (features[27] <= 0.5) {
                                        return 1.0;
                                    } else {
                                        if (features[34] <= 0.0023053790209814906) {
                                            return 1.0;
                                        } else {
                                            if (features[36] <= 0.0012463017483241856) {
                                                if (features[38] <= 0.009452812373638153) {
                                                    return 0.043478260869565216;
                                                } else {
                                                    return 0.5641025641025641;
                                                }
                                            } else {
                                                if (features[18] <= 0.0) {
                                                    return 1.0;
                                                } else {
                                                    return 0.0625;
                                                }
                                            }
                                        }
                                    }
                                }
                            } else {
                                if (features[94] <= 0.5) {
                                    if (features[36] <= 0.0002760769857559353) {
                                        if (features[34] <= 0.11390679702162743) {
                                            return 1.0;
                                        } else {
                                            return 0.0;
                                        }
                                    } else {
                                        return 1.0;
                                    }
                                } else {
                                    return 0.0;
                                }
                            }
                        } else {
                            if (features[26] <= 0.17424242943525314) {
                                if (features[41] <= 0.5) {
                                    if (features[63] <= 4.0) {
                                        if (features[38] <= 0.1431123362854123) {
                                            if (features[34] <= 0.0020362536888569593) {
                                                return 1.0;
                                            } else {
                                                return 0.0;
                                            }
                                        } else {
                                            return 1.0;
                                        }
                                    } else {
                                        return 1.0;
                                    }
                                } else {
                                    if (features[103] <= 0.5) {
                                        if (features[26] <= 0.16414141654968262) {
                                            if (features[18] <= 4.5) {
                                                if (features[24] <= 0.6666666716337204) {
                                                    return 0.9595375722543352;
                                                } else {
                                                    return 0.3333333333333333;
                                                }
                                            } else {
                                                if (features[34] <= 0.016288374550640583) {
                                                    return 0.7698019801980198;
                                                } else {
                                                    return 0.8615591397849462;
                                                }
                                            }
                                        } else {
                                            if (features[34] <= 0.20106616616249084) {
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
                                if (features[34] <= 0.38938888907432556) {
                                    if (features[34] <= 0.30807195603847504) {
                                        if (features[24] <= 0.22500000149011612) {
                                            return 0.0;
                                        } else {
                                            if (features[38] <= 0.8004535436630249) {
                                                if (features[51] <= 16.5) {
                                                    return 0.945631067961165;
                                                } else {
                                                    return 0.0;
                                                }
                                            } else {
                                                if (features[45] <= 0.5) {
                                                    return 0.0;
                                                } else {
                                                    return 1.0;
                                                }
                                            }
                                        }
                                    } else {
                                        if (features[8] <= 0.5) {
                                            return 0.0;
                                        } else {
                                            return 1.0;
                                        }
                                    }
                                } else {
                                    if (features[36] <= 0.8155557215213776) {
                                        return 1.0;
                                    } else {
                                        if (features[78] <= 4.5) {
                                            return 1.0;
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
            if (features[38] <= 0.05098428763449192) {
                if (features[46] <= 2.5) {
                    if (features[34] <= 9.254982433049008e-05) {
                        if (features[43] <= 0.5) {
                            if (features[47] <= -1026.5) {
                                if (features[34] <= 2.1447796825668775e-05) {
                                    if (features[44] <= 0.5) {
                                        if (features[30] <= 0.3007518798112869) {
                                            if (features[32] <= 0.13809524476528168) {
                                                if (features[76] <= 0.025487013161182404) {
                                                    return 0.32075471698113206;
                                                } else {
                                                    return 0.6010928961748634;
                                                }
                                            } else {
                                                if (features[18] <= 52.5) {
                                                    return 1.0;
                                                } else {
                                                    return 0.0;
                                                }
                                            }
                                        } else {
                                            if (features[30] <= 0.4392857104539871) {
                                                if (features[75] <= 6.5) {
                                                    return 0.05263157894736842;
                                                } else {
                                                    return 0.8;
                                                }
                                            } else {
                                                if (features[32] <= 0.5345238149166107) {
                                                    return 0.59375;
                                                } else {
                                                    return 0.058823529411764705;
                                                }
                                            }
                                        }
                                    } else {
                                        if (features[49] <= 9.5) {
                                            if (features[65] <= 49.5) {
                                                if (features[76] <= 0.013620689511299133) {
                                                    return 0.0;
                                                } else {
                                                    return 0.9454545454545454;
                                                }
                                            } else {
                                                if (features[24] <= 0.06089743785560131) {
                                                    return 0.0;
                                                } else {
                                                    return 1.0;
                                                }
                                            }
                                        } else {
                                            if (features[63] <= 15.5) {
                                                return 0.0;
                                            } else {
                                                return 1.0;
                                            }
                                        }
                                    }
                                } else {
                                    if (features[16] <= 0.5) {
                                        if (features[32] <= 0.574404776096344) {
                                            if (features[38] <= 0.006424367660656571) {
                                                if (features[82] <= 9995.0) {
                                                    return 0.1111111111111111;
                                                } else {
                                                    return 0.8571428571428571;
                                                }
                                            } else {
                                                return 1.0;
                                            }
                                        } else {
                                            return 1.0;
                                        }
                                    } else {
                                        if (features[68] <= 0.5) {
                                            return 0.0;
                                        } else {
                                            if (features[34] <= 3.204519452992827e-05) {
                                                return 1.0;
                                            } else {
                                                return 0.0;
                                            }
                                        }
                                    }
                                }
                            } else {
                                if (features[53] <= 0.5) {
                                    if (features[78] <= 2.5) {
                                        return 1.0;
                                    } else {
                                        if (features[76] <= 0.4166666716337204) {
                                            if (features[82] <= 9940.5) {
                                                if (features[28] <= 0.36666667461395264) {
                                                    return 0.17777777777777778;
                                                } else {
                                                    return 0.7777777777777778;
                                                }
                                            } else {
                                                if (features[78] <= 8.5) {
                                                    return 0.14814814814814814;
                                                } else {
                                                    return 0.0;
                                                }
                                            }
                                        } else {
                                            if (features[8] <= 0.5) {
                                                return 1.0;
                                            } else {
                                                return 0.0;
                                            }
                                        }
                                    }
                                } else {
                                    if (features[93] <= 0.5) {
                                        if (features[117] <= 0.5) {
                                            return 0.0;
                                        } else {
                                            if (features[76] <= 0.1964285746216774) {
                                                return 0.0;
                                            } else {
                                                if (features[39] <= 0.5) {
                                                    return 0.0;
                                                } else {
                                                    return 1.0;
                                                }
                                            }
                                        }
                                    } else {
                                        if (features[47] <= -500.5) {
                                            return 1.0;
                                        } else {
                                            return 0.0;
                                        }
                                    }
                                }
                            }
                        } else {
                            if (features[38] <= 0.0004241636925144121) {
                                if (features[44] <= 0.5) {
                                    if (features[111] <= 0.5) {
                                        if (features[55] <= 0.6458333432674408) {
                                            if (features[71] <= 1.5) {
                                                if (features[82] <= 9999.5) {
                                                    return 0.011940298507462687;
                                                } else {
                                                    return 0.5263157894736842;
                                                }
                                            } else {
                                                if (features[24] <= 0.839743584394455) {
                                                    return 0.03663450970814507;
                                                } else {
                                                    return 0.5945945945945946;
                                                }
                                            }
                                        } else {
                                            if (features[82] <= 9997.5) {
                                                if (features[47] <= -1201.5) {
                                                    return 0.2;
                                                } else {
                                                    return 0.04792219274977896;
                                                }
                                            } else {
                                                if (features[30] <= 0.2678571492433548) {
                                                    return 0.4444444444444444;
                                                } else {
                                                    return 0.9302325581395349;
                                                }
                                            }
                                        }
                                    } else {
                                        if (features[24] <= 0.8229166567325592) {
                                            if (features[100] <= 0.5) {
                                                if (features[59] <= 0.36666667461395264) {
                                                    return 0.1238390092879257;
                                                } else {
                                                    return 0.28350515463917525;
                                                }
                                            } else {
                                                return 1.0;
                                            }
                                        } else {
                                            if (features[26] <= 0.5288461446762085) {
                                                if (features[76] <= 0.06787330470979214) {
                                                    return 0.3333333333333333;
                                                } else {
                                                    return 0.9629629629629629;
                                                }
                                            } else {
                                                return 0.0;
                                            }
                                        }
                                    }
                                } else {
                                    if (features[78] <= 3.5) {
                                        if (features[56] <= 0.5) {
                                            return 1.0;
                                        } else {
                                            return 0.0;
                                        }
                                    } else {
                                        if (features[39] <= 0.5) {
                                            if (features[18] <= 53.0) {
                                                if (features[76] <= 0.03128054738044739) {
                                                    return 1.0;
                                                } else {
                                                    return 0.17647058823529413;
                                                }
                                            } else {
                                                if (features[86] <= 0.5) {
                                                    return 1.0;
                                                } else {
                                                    return 0.026595744680851064;
                                                }
                                            }
                                        } else {
                                            if (features[82] <= 4860.0) {
                                                if (features[2] <= 0.5) {
                                                    return 0.46255506607929514;
                                                } else {
                                                    return 0.02702702702702703;
                                                }
                                            } else {
                                                if (features[47] <= -1454.0) {
                                                    return 1.0;
                                                } else {
                                                    return 0.04716981132075472;
                                                }
                                            }
                                        }
                                    }
                                }
                            } else {
                                if (features[59] <= 0.3166666775941849) {
                                    if (features[24] <= 0.6969697177410126) {
                                        if (features[38] <= 0.04081776924431324) {
                                            if (features[4] <= 0.5) {
                                                return 1.0;
                                            } else {
                                                if (features[26] <= 0.5192307829856873) {
                                                    return 0.03580246913580247;
                                                } else {
                                                    return 1.0;
                                                }
                                            }
                                        } else {
                                            if (features[38] <= 0.04426388442516327) {
                                                if (features[82] <= 9902.0) {
                                                    return 1.0;
                                                } else {
                                                    return 0.16666666666666666;
                                                }
                                            } else {
                                                if (features[82] <= 9992.0) {
                                                    return 0.02857142857142857;
                                                } else {
                                                    return 1.0;
                                                }
                                            }
                                        }
                                    } else {
                                        if (features[26] <= 0.3630952388048172) {
                                            if (features[71] <= 1.0) {
                                                return 0.0;
                                            } else {
                                                if (features[16] <= 49.5) {
                                                    return 1.0;
                                                } else {
                                                    return 0.0;
                                                }
                                            }
                                        } else {
                                            return 0.0;
                                        }
                                    }
                                } else {
                                    if (features[38] <= 0.01172736519947648) {
                                        if (features[82] <= 9995.5) {
                                            if (features[38] <= 0.000426192709710449) {
                                                return 1.0;
                                            } else {
                                                if (features[18] <= 102.5) {
                                                    return 0.1559633027522936;
                                                } else {
                                                    return 0.8333333333333334;
                                                }
                                            }
                                        } else {
                                            if (features[75] <= 1.5) {
                                                return 0.0;
                                            } else {
                                                if (features[89] <= 0.5) {
                                                    return 0.8571428571428571;
                                                } else {
                                                    return 0.0;
                                                }
                                            }
                                        }
                                    } else {
                                        if (features[108] <= 0.5) {
                                            if (features[32] <= 0.5505050718784332) {
                                                if (features[76] <= 0.005209511611610651) {
                                                    return 1.0;
                                                } else {
                                                    return 0.16923076923076924;
                                                }
                                            } else {
                                                return 1.0;
                                            }
                                        } else {
                                            if (features[78] <= 8.0) {
                                                if (features[78] <= 5.5) {
                                                    return 0.34782608695652173;
                                                } else {
                                                    return 0.6730769230769231;
                                                }
                                            } else {
                                                return 0.0;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    } else {
                        if (features[59] <= 0.7083333432674408) {
                            if (features[2] <= 0.5) {
                                if (features[26] <= 0.295163169503212) {
                                    if (features[38] <= 6.097704044805141e-06) {
                                        if (features[76] <= 0.17424242943525314) {
                                            if (features[18] <= 100.5) {
                                                if (features[105] <= 0.5) {
                                                    return 0.07339449541284404;
                                                } else {
                                                    return 0.75;
                                                }
                                            } else {
                                                if (features[76] <= 0.003879732103087008) {
                                                    return 0.4485981308411215;
                                                } else {
                                                    return 0.18404907975460122;
                                                }
                                            }
                                        } else {
                                            if (features[115] <= 0.5) {
                                                if (features[44] <= 0.5) {
                                                    return 0.06451612903225806;
                                                } else {
                                                    return 0.5217391304347826;
                                                }
                                            } else {
                                                if (features[20] <= 3.5) {
                                                    return 0.15789473684210525;
                                                } else {
                                                    return 0.46099290780141844;
                                                }
                                            }
                                        }
                                    } else {
                                        if (features[43] <= 0.5) {
                                            if (features[18] <= 2.5) {
                                                if (features[41] <= 0.5) {
                                                    return 0.0;
                                                } else {
                                                    return 1.0;
                                                }
                                            } else {
                                                if (features[59] <= 0.4166666716337204) {
                                                    return 0.14484679665738162;
                                                } else {
                                                    return 0.29901960784313725;
                                                }
                                            }
                                        } else {
                                            if (features[34] <= 0.4103139787912369) {
                                                if (features[78] <= 36.0) {
                                                    return 0.08011583011583012;
                                                } else {
                                                    return 0.6153846153846154;
                                                }
                                            } else {
                                                if (features[71] <= 1.0) {
                                                    return 1.0;
                                                } else {
                                                    return 0.14285714285714285;
                                                }
                                            }
                                        }
                                    }
                                } else {
                                    if (features[26] <= 0.31654857099056244) {
                                        if (features[46] <= 1.5) {
                                            if (features[89] <= 0.5) {
                                                if (features[38] <= 0.0008622273890068755) {
                                                    return 0.9523809523809523;
                                                } else {
                                                    return 0.0;
                                                }
                                            } else {
                                                return 0.0;
                                            }
                                        } else {
                                            return 0.0;
                                        }
                                    } else {
                                        if (features[34] <= 0.0042372450698167086) {
                                            if (features[38] <= 6.312584446277469e-06) {
                                                if (features[32] <= 0.4583333283662796) {
                                                    return 0.47674418604651164;
                                                } else {
                                                    return 0.15492957746478872;
                                                }
                                            } else {
                                                if (features[28] <= 0.875) {
                                                    return 0.008333333333333333;
                                                } else {
                                                    return 0.40625;
                                                }
                                            }
                                        } else {
                                            if (features[28] <= 0.4166666716337204) {
                                                if (features[55] <= 0.4166666716337204) {
                                                    return 0.14814814814814814;
                                                } else {
                                                    return 0.631578947368421;
                                                }
                                            } else {
                                                if (features[88] <= 0.5) {
                                                    return 0.7586206896551724;
                                                } else {
                                                    return 0.0;
                                                }
                                            }
                                        }
                                    }
                                }
                            } else {
                                if (features[47] <= -1050.5) {
                                    if (features[82] <= 9999.0) {
                                        return 0.0;
                                    } else {
                                        return 1.0;
                                    }
                                } else {
                                    if (features[28] <= 0.875) {
                                        if (features[24] <= 0.6547619104385376) {
                                            if (features[24] <= 0.08712121471762657) {
                                                return 0.0;
                                            } else {
                                                if (features[24] <= 0.09307359531521797) {
                                                    return 0.1111111111111111;
                                                } else {
                                                    return 0.0036231884057971015;
                                                }
                                            }
                                        } else {
                                            if (features[26] <= 0.09761904925107956) {
                                                return 1.0;
                                            } else {
                                                return 0.0;
                                            }
                                        }
                                    } else {
                                        if (features[78] <= 4.5) {
                                            if (features[34] <= 0.019671782210934907) {
                                                return 0.0;
                                            } else {
                                                return 1.0;
                                            }
                                        } else {
                                            if (features[26] <= 0.39444445073604584) {
                                                return 0.0;
                                            } else {
                                                if (features[26] <= 0.5590909123420715) {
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
                            if (features[34] <= 0.0015343326958827674) {
                                if (features[16] <= 48.0) {
                                    if (features[63] <= 1.5) {
                                        if (features[18] <= 5.5) {
                                            if (features[38] <= 0.0035213474184274673) {
                                                if (features[36] <= 0.018884409219026566) {
                                                    return 0.047752808988764044;
                                                } else {
                                                    return 0.5714285714285714;
                                                }
                                            } else {
                                                if (features[68] <= 0.5) {
                                                    return 0.0;
                                                } else {
                                                    return 0.6;
                                                }
                                            }
                                        } else {
                                            if (features[38] <= 4.606511311067152e-06) {
                                                if (features[76] <= 0.0019900675397366285) {
                                                    return 1.0;
                                                } else {
                                                    return 0.375;
                                                }
                                            } else {
                                                if (features[20] <= 67.0) {
                                                    return 0.07777777777777778;
                                                } else {
                                                    return 0.2647058823529412;
                                                }
                                            }
                                        }
                                    } else {
                                        if (features[43] <= 0.5) {
                                            if (features[36] <= 0.00018788467423291877) {
                                                if (features[32] <= 0.4166666716337204) {
                                                    return 0.9642857142857143;
                                                } else {
                                                    return 0.0;
                                                }
                                            } else {
                                                if (features[34] <= 0.00021890967764193192) {
                                                    return 0.0;
                                                } else {
                                                    return 0.5241935483870968;
                                                }
                                            }
                                        } else {
                                            if (features[82] <= 9962.5) {
                                                if (features[34] <= 0.00010869093966903165) {
                                                    return 0.7222222222222222;
                                                } else {
                                                    return 0.24764150943396226;
                                                }
                                            } else {
                                                if (features[36] <= 0.0005487804883159697) {
                                                    return 0.8245614035087719;
                                                } else {
                                                    return 0.2549019607843137;
                                                }
                                            }
                                        }
                                    }
                                } else {
                                    if (features[78] <= 3.5) {
                                        if (features[76] <= 0.09027777798473835) {
                                            if (features[45] <= 0.5) {
                                                return 1.0;
                                            } else {
                                                return 0.0;
                                            }
                                        } else {
                                            if (features[75] <= 1.5) {
                                                return 0.0;
                                            } else {
                                                return 1.0;
                                            }
                                        }
                                    } else {
                                        if (features[32] <= 0.75) {
                                            if (features[67] <= 1.5) {
                                                if (features[44] <= 0.5) {
                                                    return 0.016181229773462782;
                                                } else {
                                                    return 0.12244897959183673;
                                                }
                                            } else {
                                                if (features[26] <= 0.3839285671710968) {
                                                    return 1.0;
                                                } else {
                                                    return 0.0;
                                                }
                                            }
                                        } else {
                                            if (features[36] <= 0.00046961162297520787) {
                                                return 1.0;
                                            } else {
                                                if (features[61] <= 2.0) {
                                                    return 0.0;
                                                } else {
                                                    return 1.0;
                                                }
                                            }
                                        }
                                    }
                                }
                            } else {
                                if (features[108] <= 0.5) {
                                    if (features[34] <= 0.02337914239615202) {
                                        if (features[91] <= 0.5) {
                                            if (features[82] <= 9984.5) {
                                                if (features[82] <= 2377.0) {
                                                    return 0.2459016393442623;
                                                } else {
                                                    return 0.07142857142857142;
                                                }
                                            } else {
                                                if (features[76] <= 0.05000000074505806) {
                                                    return 0.24489795918367346;
                                                } else {
                                                    return 0.7428571428571429;
                                                }
                                            }
                                        } else {
                                            if (features[34] <= 0.006545425159856677) {
                                                if (features[78] <= 7.5) {
                                                    return 0.8823529411764706;
                                                } else {
                                                    return 0.0;
                                                }
                                            } else {
                                                if (features[76] <= 0.4166666716337204) {
                                                    return 0.0;
                                                } else {
                                                    return 1.0;
                                                }
                                            }
                                        }
                                    } else {
                                        if (features[88] <= 0.5) {
                                            if (features[32] <= 0.5166666805744171) {
                                                if (features[26] <= 0.3095238208770752) {
                                                    return 0.3507853403141361;
                                                } else {
                                                    return 0.9090909090909091;
                                                }
                                            } else {
                                                return 0.0;
                                            }
                                        } else {
                                            if (features[42] <= 0.5) {
                                                if (features[47] <= -1152.5) {
                                                    return 0.3333333333333333;
                                                } else {
                                                    return 0.9215686274509803;
                                                }
                                            } else {
                                                if (features[36] <= 0.000849264906719327) {
                                                    return 0.8235294117647058;
                                                } else {
                                                    return 0.2222222222222222;
                                                }
                                            }
                                        }
                                    }
                                } else {
                                    if (features[78] <= 5.5) {
                                        if (features[36] <= 0.0001852729037636891) {
                                            if (features[34] <= 0.012289709411561489) {
                                                if (features[32] <= 0.1666666716337204) {
                                                    return 0.057692307692307696;
                                                } else {
                                                    return 1.0;
                                                }
                                            } else {
                                                if (features[38] <= 0.0010588395816739649) {
                                                    return 0.0;
                                                } else {
                                                    return 0.7;
                                                }
                                            }
                                        } else {
                                            if (features[34] <= 0.30179744958877563) {
                                                if (features[76] <= 0.009462663903832436) {
                                                    return 0.3701923076923077;
                                                } else {
                                                    return 0.5810276679841897;
                                                }
                                            } else {
                                                if (features[36] <= 0.34716811776161194) {
                                                    return 0.9;
                                                } else {
                                                    return 0.2222222222222222;
                                                }
                                            }
                                        }
                                    } else {
                                        if (features[34] <= 0.03842885233461857) {
                                            if (features[34] <= 0.03539684787392616) {
                                                if (features[76] <= 0.018350168131291866) {
                                                    return 0.8602150537634409;
                                                } else {
                                                    return 0.6111111111111112;
                                                }
                                            } else {
                                                return 0.0;
                                            }
                                        } else {
                                            if (features[32] <= 0.190476194024086) {
                                                if (features[36] <= 4.657059253077023e-05) {
                                                    return 0.0;
                                                } else {
                                                    return 0.9473684210526315;
                                                }
                                            } else {
                                                if (features[82] <= 4982.0) {
                                                    return 1.0;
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
                    if (features[43] <= 0.5) {
                        if (features[115] <= 0.5) {
                            if (features[47] <= -0.5) {
                                if (features[78] <= 40.5) {
                                    if (features[51] <= 8.25) {
                                        if (features[46] <= 7.5) {
                                            if (features[36] <= 0.15480616688728333) {
                                                if (features[37] <= 0.5) {
                                                    return 0.003418803418803419;
                                                } else {
                                                    return 0.034722222222222224;
                                                }
                                            } else {
                                                if (features[116] <= 0.5) {
                                                    return 0.0;
                                                } else {
                                                    return 1.0;
                                                }
                                            }
                                        } else {
                                            if (features[11] <= 0.5) {
                                                return 0.0;
                                            } else {
                                                if (features[38] <= 4.445985837264743e-07) {
                                                    return 0.008849557522123894;
                                                } else {
                                                    return 0.0;
                                                }
                                            }
                                        }
                                    } else {
                                        if (features[49] <= 8.916666507720947) {
                                            return 1.0;
                                        } else {
                                            return 0.0;
                                        }
                                    }
                                } else {
                                    if (features[55] <= 0.06666666828095913) {
                                        return 0.0;
                                    } else {
                                        return 1.0;
                                    }
                                }
                            } else {
                                if (features[34] <= 0.10571860894560814) {
                                    if (features[26] <= 0.4515624940395355) {
                                        if (features[36] <= 2.3832037186366506e-05) {
                                            if (features[38] <= 0.04596629925072193) {
                                                if (features[46] <= 24.5) {
                                                    return 0.20444444444444446;
                                                } else {
                                                    return 0.0472972972972973;
                                                }
                                            } else {
                                                return 1.0;
                                            }
                                        } else {
                                            if (features[76] <= 0.2663120627403259) {
                                                if (features[105] <= 0.5) {
                                                    return 0.03282275711159737;
                                                } else {
                                                    return 0.4;
                                                }
                                            } else {
                                                if (features[93] <= 0.5) {
                                                    return 0.05934065934065934;
                                                } else {
                                                    return 0.232;
                                                }
                                            }
                                        }
                                    } else {
                                        if (features[36] <= 0.0011906728032045066) {
                                            if (features[34] <= 0.008693099487572908) {
                                                if (features[32] <= 0.8020833432674408) {
                                                    return 0.14705882352941177;
                                                } else {
                                                    return 1.0;
                                                }
                                            } else {
                                                if (features[26] <= 0.7692307829856873) {
                                                    return 1.0;
                                                } else {
                                                    return 0.0;
                                                }
                                            }
                                        } else {
                                            return 0.0;
                                        }
                                    }
                                } else {
                                    if (features[78] <= 4.5) {
                                        if (features[91] <= 0.5) {
                                            if (features[16] <= 50.0) {
                                                if (features[36] <= 0.00435370544437319) {
                                                    return 0.95;
                                                } else {
                                                    return 0.0;
                                                }
                                            } else {
                                                return 0.0;
                                            }
                                        } else {
                                            return 0.0;
                                        }
                                    } else {
                                        if (features[34] <= 0.10951194539666176) {
                                            return 1.0;
                                        } else {
                                            if (features[76] <= 0.033849128521978855) {
                                                if (features[92] <= 0.5) {
                                                    return 0.7142857142857143;
                                                } else {
                                                    return 0.0;
                                                }
                                            } else {
                                                if (features[82] <= 9995.5) {
                                                    return 0.05660377358490566;
                                                } else {
                                                    return 1.0;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        } else {
                            if (features[38] <= 0.012501634191721678) {
                                if (features[80] <= 1.5) {
                                    if (features[18] <= -2.0) {
                                        if (features[38] <= 4.074275580023823e-06) {
                                            if (features[27] <= 0.5) {
                                                return 0.0;
                                            } else {
                                                if (features[34] <= 0.4016868323087692) {
                                                    return 0.9024390243902439;
                                                } else {
                                                    return 0.0;
                                                }
                                            }
                                        } else {
                                            if (features[78] <= 12.5) {
                                                if (features[76] <= 0.1695219650864601) {
                                                    return 0.6052631578947368;
                                                } else {
                                                    return 0.15384615384615385;
                                                }
                                            } else {
                                                return 0.0;
                                            }
                                        }
                                    } else {
                                        if (features[47] <= -1127.0) {
                                            if (features[46] <= 3.5) {
                                                if (features[34] <= 0.00984983379021287) {
                                                    return 0.22012578616352202;
                                                } else {
                                                    return 0.5961538461538461;
                                                }
                                            } else {
                                                if (features[76] <= 0.8829059898853302) {
                                                    return 0.10894941634241245;
                                                } else {
                                                    return 1.0;
                                                }
                                            }
                                        } else {
                                            if (features[34] <= 0.00016045506345108151) {
                                                if (features[76] <= 0.1316738873720169) {
                                                    return 0.6710526315789473;
                                                } else {
                                                    return 0.3333333333333333;
                                                }
                                            } else {
                                                if (features[32] <= 0.625350147485733) {
                                                    return 0.04225352112676056;
                                                } else {
                                                    return 0.875;
                                                }
                                            }
                                        }
                                    }
                                } else {
                                    if (features[46] <= 174.5) {
                                        if (features[76] <= 0.7083333432674408) {
                                            if (features[18] <= 4.5) {
                                                if (features[49] <= 5.5) {
                                                    return 0.03125;
                                                } else {
                                                    return 1.0;
                                                }
                                            } else {
                                                if (features[34] <= 0.00022321512369671836) {
                                                    return 0.9285714285714286;
                                                } else {
                                                    return 0.11764705882352941;
                                                }
                                            }
                                        } else {
                                            if (features[76] <= 0.9877885282039642) {
                                                if (features[78] <= 10.0) {
                                                    return 0.9090909090909091;
                                                } else {
                                                    return 0.0;
                                                }
                                            } else {
                                                if (features[76] <= 0.9928849041461945) {
                                                    return 0.0625;
                                                } else {
                                                    return 0.8;
                                                }
                                            }
                                        }
                                    } else {
                                        if (features[37] <= 0.5) {
                                            return 0.0;
                                        } else {
                                            if (features[82] <= 5000.0) {
                                                return 0.0;
                                            } else {
                                                return 1.0;
                                            }
                                        }
                                    }
                                }
                            } else {
                                if (features[30] <= 0.5147058963775635) {
                                    if (features[30] <= 0.2950310558080673) {
                                        if (features[76] <= 0.027424120344221592) {
                                            if (features[80] <= 1.5) {
                                                return 0.0;
                                            } else {
                                                if (features[11] <= 0.5) {
                                                    return 0.0;
                                                } else {
                                                    return 1.0;
                                                }
                                            }
                                        } else {
                                            if (features[46] <= 145.5) {
                                                if (features[24] <= 0.23636364191770554) {
                                                    return 0.9142857142857143;
                                                } else {
                                                    return 0.0;
                                                }
                                            } else {
                                                return 0.0;
                                            }
                                        }
                                    } else {
                                        if (features[18] <= -2.0) {
                                            return 1.0;
                                        } else {
                                            return 0.0;
                                        }
                                    }
                                } else {
                                    return 1.0;
                                }
                            }
                        }
                    } else {
                        if (features[24] <= 0.8823076784610748) {
                            if (features[34] <= 0.4096643179655075) {
                                if (features[34] <= 0.00018407735478831455) {
                                    if (features[46] <= 6.5) {
                                        if (features[38] <= 2.79701716863201e-05) {
                                            if (features[44] <= 0.5) {
                                                if (features[111] <= 0.5) {
                                                    return 0.006881014516392106;
                                                } else {
                                                    return 0.09874326750448834;
                                                }
                                            } else {
                                                if (features[26] <= 0.2540322542190552) {
                                                    return 0.08170515097690942;
                                                } else {
                                                    return 0.3617021276595745;
                                                }
                                            }
                                        } else {
                                            if (features[80] <= 1.5) {
                                                if (features[2] <= 0.5) {
                                                    return 0.04279918864097363;
                                                } else {
                                                    return 0.0010741138560687433;
                                                }
                                            } else {
                                                if (features[49] <= 5.5) {
                                                    return 0.1683673469387755;
                                                } else {
                                                    return 1.0;
                                                }
                                            }
                                        }
                                    } else {
                                        if (features[38] <= 0.0017988841282203794) {
                                            if (features[82] <= 9995.5) {
                                                if (features[46] <= 16.5) {
                                                    return 0.003065231655127163;
                                                } else {
                                                    return 0.00020659321834960172;
                                                }
                                            } else {
                                                if (features[55] <= 0.8333333432674408) {
                                                    return 0.014202711426726921;
                                                } else {
                                                    return 0.6363636363636364;
                                                }
                                            }
                                        } else {
                                            if (features[59] <= 0.8333333432674408) {
                                                if (features[38] <= 0.0018004195298999548) {
                                                    return 0.6666666666666666;
                                                } else {
                                                    return 0.014420247204237787;
                                                }
                                            } else {
                                                if (features[63] <= 2.5) {
                                                    return 0.1705685618729097;
                                                } else {
                                                    return 0.5;
                                                }
                                            }
                                        }
                                    }
                                } else {
                                    if (features[55] <= 0.875) {
                                        if (features[2] <= 0.5) {
                                            if (features[34] <= 0.051246222108602524) {
                                                if (features[55] <= 0.45000000298023224) {
                                                    return 0.0205563050041755;
                                                } else {
                                                    return 0.085995085995086;
                                                }
                                            } else {
                                                if (features[18] <= 101.5) {
                                                    return 0.0853008377760853;
                                                } else {
                                                    return 0.5405405405405406;
                                                }
                                            }
                                        } else {
                                            if (features[34] <= 0.14048872888088226) {
                                                if (features[34] <= 0.00018424693553242832) {
                                                    return 0.05263157894736842;
                                                } else {
                                                    return 0.0005424096548918571;
                                                }
                                            } else {
                                                if (features[55] <= 0.1388888917863369) {
                                                    return 0.0;
                                                } else {
                                                    return 0.3076923076923077;
                                                }
                                            }
                                        }
                                    } else {
                                        if (features[7] <= 0.5) {
                                            if (features[82] <= 9998.0) {
                                                if (features[94] <= 0.5) {
                                                    return 0.08985507246376812;
                                                } else {
                                                    return 0.375;
                                                }
                                            } else {
                                                if (features[46] <= 4.0) {
                                                    return 1.0;
                                                } else {
                                                    return 0.14285714285714285;
                                                }
                                            }
                                        } else {
                                            if (features[51] <= 1.5) {
                                                if (features[38] <= 0.0049385204911231995) {
                                                    return 0.1935483870967742;
                                                } else {
                                                    return 0.4766355140186916;
                                                }
                                            } else {
                                                if (features[34] <= 0.0002469271421432495) {
                                                    return 0.0;
                                                } else {
                                                    return 0.5938566552901023;
                                                }
                                            }
                                        }
                                    }
                                }
                            } else {
                                if (features[94] <= 0.5) {
                                    if (features[34] <= 0.6801533699035645) {
                                        if (features[47] <= -1102.5) {
                                            if (features[14] <= 0.5) {
                                                if (features[34] <= 0.6290737092494965) {
                                                    return 0.8846153846153846;
                                                } else {
                                                    return 0.0;
                                                }
                                            } else {
                                                return 0.0;
                                            }
                                        } else {
                                            if (features[46] <= 14.0) {
                                                if (features[34] <= 0.6450043320655823) {
                                                    return 0.17142857142857143;
                                                } else {
                                                    return 1.0;
                                                }
                                            } else {
                                                if (features[47] <= -0.5) {
                                                    return 0.0;
                                                } else {
                                                    return 1.0;
                                                }
                                            }
                                        }
                                    } else {
                                        if (features[76] <= 0.9670229852199554) {
                                            if (features[76] <= 0.013750636018812656) {
                                                if (features[27] <= 0.5) {
                                                    return 0.0;
                                                } else {
                                                    return 1.0;
                                                }
                                            } else {
                                                if (features[45] <= 0.5) {
                                                    return 1.0;
                                                } else {
                                                    return 0.02702702702702703;
                                                }
                                            }
                                        } else {
                                            if (features[36] <= 0.8355955481529236) {
                                                return 0.0;
                                            } else {
                                                return 1.0;
                                            }
                                        }
                                    }
                                } else {
                                    return 1.0;
                                }
                            }
                        } else {
                            if (features[47] <= -1051.5) {
                                if (features[28] <= 0.5833333432674408) {
                                    if (features[26] <= 0.08796296268701553) {
                                        if (features[17] <= 0.5) {
                                            return 0.0;
                                        } else {
                                            return 1.0;
                                        }
                                    } else {
                                        if (features[91] <= 0.5) {
                                            if (features[18] <= -2.0) {
                                                if (features[78] <= 7.5) {
                                                    return 0.631578947368421;
                                                } else {
                                                    return 0.0;
                                                }
                                            } else {
                                                if (features[76] <= 0.012801533564925194) {
                                                    return 0.5;
                                                } else {
                                                    return 0.13356164383561644;
                                                }
                                            }
                                        } else {
                                            if (features[38] <= 0.0014273908454924822) {
                                                return 1.0;
                                            } else {
                                                return 0.0;
                                            }
                                        }
                                    }
                                } else {
                                    if (features[32] <= 0.5505050718784332) {
                                        if (features[32] <= 0.2916666716337204) {
                                            return 0.0;
                                        } else {
                                            if (features[76] <= 0.08732752501964569) {
                                                if (features[32] <= 0.46468253433704376) {
                                                    return 0.6296296296296297;
                                                } else {
                                                    return 0.1111111111111111;
                                                }
                                            } else {
                                                if (features[118] <= 0.5) {
                                                    return 0.7586206896551724;
                                                } else {
                                                    return 0.0;
                                                }
                                            }
                                        }
                                    } else {
                                        if (features[78] <= 8.5) {
                                            if (features[46] <= 7.5) {
                                                if (features[76] <= 0.033333334140479565) {
                                                    return 0.25;
                                                } else {
                                                    return 0.9130434782608695;
                                                }
                                            } else {
                                                if (features[76] <= 0.05918287858366966) {
                                                    return 0.6666666666666666;
                                                } else {
                                                    return 0.0;
                                                }
                                            }
                                        } else {
                                            if (features[111] <= 0.5) {
                                                if (features[38] <= 0.003508888534270227) {
                                                    return 0.0;
                                                } else {
                                                    return 1.0;
                                                }
                                            } else {
                                                if (features[26] <= 0.40441176295280457) {
                                                    return 1.0;
                                                } else {
                                                    return 0.0;
                                                }
                                            }
                                        }
                                    }
                                }
                            } else {
                                if (features[53] <= 0.5) {
                                    if (features[28] <= 0.5833333432674408) {
                                        if (features[105] <= 0.5) {
                                            if (features[34] <= 0.008744198363274336) {
                                                if (features[20] <= -8.0) {
                                                    return 1.0;
                                                } else {
                                                    return 0.02;
                                                }
                                            } else {
                                                if (features[23] <= 0.5) {
                                                    return 0.11258278145695365;
                                                } else {
                                                    return 0.8;
                                                }
                                            }
                                        } else {
                                            if (features[6] <= 0.5) {
                                                return 0.0;
                                            } else {
                                                return 1.0;
                                            }
                                        }
                                    } else {
                                        if (features[16] <= 0.5) {
                                            if (features[78] <= 7.5) {
                                                if (features[111] <= 0.5) {
                                                    return 0.1875;
                                                } else {
                                                    return 0.75;
                                                }
                                            } else {
                                                if (features[76] <= 0.029980657622218132) {
                                                    return 0.0;
                                                } else {
                                                    return 0.7419354838709677;
                                                }
                                            }
                                        } else {
                                            if (features[36] <= 0.0050757769495248795) {
                                                if (features[38] <= 0.0026384114171378314) {
                                                    return 0.018518518518518517;
                                                } else {
                                                    return 0.4;
                                                }
                                            } else {
                                                if (features[92] <= 0.5) {
                                                    return 1.0;
                                                } else {
                                                    return 0.0;
                                                }
                                            }
                                        }
                                    }
                                } else {
                                    if (features[78] <= 1.5) {
                                        if (features[39] <= 0.5) {
                                            return 0.0;
                                        } else {
                                            return 1.0;
                                        }
                                    } else {
                                        if (features[92] <= 0.5) {
                                            return 0.0;
                                        } else {
                                            if (features[38] <= 0.0013781643356196582) {
                                                return 0.0;
                                            } else {
                                                if (features[22] <= 0.5) {
                                                    return 1.0;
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
                }
            } else {
                if (features[55] <= 0.3541666716337204) {
                    if (features[38] <= 0.28675833344459534) {
                        if (features[2] <= 0.5) {
                            if (features[34] <= 0.36687128245830536) {
                                if (features[43] <= 0.5) {
                                    if (features[78] <= 24.0) {
                                        if (features[24] <= 0.3188405781984329) {
                                            if (features[78] <= 14.5) {
                                                if (features[78] <= 2.5) {
                                                    return 1.0;
                                                } else {
                                                    return 0.3120567375886525;
                                                }
                                            } else {
                                                if (features[14] <= 0.5) {
                                                    return 0.0;
                                                } else {
                                                    return 0.2222222222222222;
                                                }
                                            }
                                        } else {
                                            if (features[46] <= 15.5) {
                                                if (features[36] <= 0.004351012932602316) {
                                                    return 0.7931034482758621;
                                                } else {
                                                    return 0.0;
                                                }
                                            } else {
                                                if (features[78] <= 5.5) {
                                                    return 0.6;
                                                } else {
                                                    return 0.0;
                                                }
                                            }
                                        }
                                    } else {
                                        return 1.0;
                                    }
                                } else {
                                    if (features[82] <= 9997.5) {
                                        if (features[38] <= 0.05115624703466892) {
                                            if (features[16] <= 47.0) {
                                                return 1.0;
                                            } else {
                                                return 0.0;
                                            }
                                        } else {
                                            if (features[24] <= 0.7638888955116272) {
                                                if (features[38] <= 0.12947643548250198) {
                                                    return 0.06908665105386416;
                                                } else {
                                                    return 0.14093959731543623;
                                                }
                                            } else {
                                                if (features[32] <= 0.375) {
                                                    return 0.28;
                                                } else {
                                                    return 1.0;
                                                }
                                            }
                                        }
                                    } else {
                                        if (features[36] <= 0.00019148020510328934) {
                                            return 1.0;
                                        } else {
                                            if (features[78] <= 5.5) {
                                                return 1.0;
                                            } else {
                                                if (features[34] <= 0.012540320865809917) {
                                                    return 1.0;
                                                } else {
                                                    return 0.047619047619047616;
                                                }
                                            }
                                        }
                                    }
                                }
                            } else {
                                if (features[36] <= 0.028330327942967415) {
                                    if (features[20] <= 35.0) {
                                        return 0.0;
                                    } else {
                                        if (features[76] <= 0.009051918284967542) {
                                            if (features[51] <= 0.5) {
                                                return 0.0;
                                            } else {
                                                return 1.0;
                                            }
                                        } else {
                                            if (features[82] <= 9986.5) {
                                                if (features[36] <= 0.00017189505160786211) {
                                                    return 0.0;
                                                } else {
                                                    return 1.0;
                                                }
                                            } else {
                                                if (features[34] <= 0.516479879617691) {
                                                    return 0.2;
                                                } else {
                                                    return 1.0;
                                                }
                                            }
                                        }
                                    }
                                } else {
                                    return 0.0;
                                }
                            }
                        } else {
                            if (features[32] <= 0.915032684803009) {
                                if (features[82] <= 9999.5) {
                                    if (features[80] <= 1.5) {
                                        if (features[32] <= 0.629084974527359) {
                                            if (features[38] <= 0.05341643467545509) {
                                                if (features[42] <= 0.5) {
                                                    return 0.0;
                                                } else {
                                                    return 0.5;
                                                }
                                            } else {
                                                return 0.0;
                                            }
                                        } else {
                                            if (features[40] <= 0.5) {
                                                return 0.0;
                                            } else {
                                                return 1.0;
                                            }
                                        }
                                    } else {
                                        if (features[18] <= 101.5) {
                                            return 0.0;
                                        } else {
                                            return 1.0;
                                        }
                                    }
                                } else {
                                    if (features[29] <= 0.5) {
                                        return 1.0;
                                    } else {
                                        return 0.0;
                                    }
                                }
                            } else {
                                if (features[47] <= -500.5) {
                                    return 1.0;
                                } else {
                                    return 0.0;
                                }
                            }
                        }
                    } else {
                        if (features[2] <= 0.5) {
                            if (features[38] <= 0.6179965138435364) {
                                if (features[78] <= 3.5) {
                                    if (features[89] <= 0.5) {
                                        if (features[76] <= 0.015946701169013977) {
                                            if (features[43] <= 0.5) {
                                                return 1.0;
                                            } else {
                                                if (features[26] <= 0.0555555559694767) {
                                                    return 0.25;
                                                } else {
                                                    return 0.0;
                                                }
                                            }
                                        } else {
                                            if (features[46] <= 14.5) {
                                                if (features[6] <= 0.5) {
                                                    return 0.9215686274509803;
                                                } else {
                                                    return 0.5;
                                                }
                                            } else {
                                                if (features[34] <= 0.020637138513848186) {
                                                    return 0.09090909090909091;
                                                } else {
                                                    return 0.6666666666666666;
                                                }
                                            }
                                        }
                                    } else {
                                        return 0.0;
                                    }
                                } else {
                                    if (features[30] <= 0.5669642984867096) {
                                        if (features[34] <= 0.00830938434228301) {
                                            if (features[36] <= 0.0019563136156648397) {
                                                if (features[76] <= 0.0030539612052962184) {
                                                    return 1.0;
                                                } else {
                                                    return 0.10204081632653061;
                                                }
                                            } else {
                                                if (features[38] <= 0.5335316061973572) {
                                                    return 1.0;
                                                } else {
                                                    return 0.0;
                                                }
                                            }
                                        } else {
                                            if (features[76] <= 0.005901353899389505) {
                                                if (features[76] <= 0.0018570917309261858) {
                                                    return 0.0;
                                                } else {
                                                    return 1.0;
                                                }
                                            } else {
                                                if (features[34] <= 0.5965933203697205) {
                                                    return 0.30337078651685395;
                                                } else {
                                                    return 1.0;
                                                }
                                            }
                                        }
                                    } else {
                                        if (features[34] <= 0.11418496817350388) {
                                            if (features[24] <= 0.05000000074505806) {
                                                return 0.0;
                                            } else {
                                                return 1.0;
                                            }
                                        } else {
                                            if (features[18] <= 100.0) {
                                                return 0.0;
                                            } else {
                                                if (features[43] <= 0.5) {
                                                    return 0.16666666666666666;
                                                } else {
                                                    return 0.7777777777777778;
                                                }
                                            }
                                        }
                                    }
                                }
                            } else {
                                if (features[76] <= 0.008332757977768779) {
                                    return 0.0;
                                } else {
                                    if (features[76] <= 0.8449074029922485) {
                                        if (features[34] <= 0.417532816529274) {
                                            if (features[26] <= 0.15000000596046448) {
                                                if (features[76] <= 0.5529966652393341) {
                                                    return 0.6041666666666666;
                                                } else {
                                                    return 0.15789473684210525;
                                                }
                                            } else {
                                                if (features[18] <= 101.5) {
                                                    return 0.9111111111111111;
                                                } else {
                                                    return 0.0;
                                                }
                                            }
                                        } else {
                                            if (features[6] <= 0.5) {
                                                if (features[74] <= 0.5) {
                                                    return 0.6153846153846154;
                                                } else {
                                                    return 0.9425287356321839;
                                                }
                                            } else {
                                                if (features[78] <= 2.0) {
                                                    return 1.0;
                                                } else {
                                                    return 0.2857142857142857;
                                                }
                                            }
                                        }
                                    } else {
                                        return 0.0;
                                    }
                                }
                            }
                        } else {
                            if (features[24] <= 0.4365079402923584) {
                                if (features[70] <= 0.5) {
                                    if (features[78] <= 3.5) {
                                        return 1.0;
                                    } else {
                                        if (features[93] <= 0.5) {
                                            return 0.0;
                                        } else {
                                            return 1.0;
                                        }
                                    }
                                } else {
                                    if (features[89] <= 0.5) {
                                        return 0.0;
                                    } else {
                                        if (features[71] <= 1.0) {
                                            if (features[82] <= 4759.5) {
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
                                if (features[38] <= 0.4975806772708893) {
                                    if (features[57] <= 0.25) {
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
                    if (features[71] <= 1.0) {
                        if (features[34] <= 0.19200575351715088) {
                            if (features[38] <= 0.6865323483943939) {
                                if (features[46] <= 5.5) {
                                    if (features[24] <= 0.4880952388048172) {
                                        if (features[78] <= 5.5) {
                                            if (features[36] <= 0.0010444645304232836) {
                                                if (features[80] <= 1.5) {
                                                    return 0.4131944444444444;
                                                } else {
                                                    return 0.8055555555555556;
                                                }
                                            } else {
                                                if (features[34] <= 0.13032204657793045) {
                                                    return 0.7397260273972602;
                                                } else {
                                                    return 0.21052631578947367;
                                                }
                                            }
                                        } else {
                                            if (features[78] <= 8.5) {
                                                if (features[82] <= 9908.0) {
                                                    return 0.8179419525065963;
                                                } else {
                                                    return 0.5181818181818182;
                                                }
                                            } else {
                                                if (features[34] <= 0.06898963823914528) {
                                                    return 0.6274509803921569;
                                                } else {
                                                    return 0.17857142857142858;
                                                }
                                            }
                                        }
                                    } else {
                                        if (features[26] <= 0.06428571604192257) {
                                            return 0.0;
                                        } else {
                                            if (features[82] <= 9999.5) {
                                                return 1.0;
                                            } else {
                                                return 0.0;
                                            }
                                        }
                                    }
                                } else {
                                    if (features[32] <= 0.3484848588705063) {
                                        if (features[75] <= 3.5) {
                                            if (features[38] <= 0.5368180274963379) {
                                                if (features[38] <= 0.295016884803772) {
                                                    return 0.4090909090909091;
                                                } else {
                                                    return 0.9285714285714286;
                                                }
                                            } else {
                                                if (features[38] <= 0.6386414170265198) {
                                                    return 0.0;
                                                } else {
                                                    return 1.0;
                                                }
                                            }
                                        } else {
                                            return 0.0;
                                        }
                                    } else {
                                        if (features[38] <= 0.06109727546572685) {
                                            return 0.0;
                                        } else {
                                            if (features[47] <= -1077.0) {
                                                return 1.0;
                                            } else {
                                                if (features[43] <= 0.5) {
                                                    return 0.0;
                                                } else {
                                                    return 1.0;
                                                }
                                            }
                                        }
                                    }
                                }
                            } else {
                                if (features[76] <= 0.8166666626930237) {
                                    if (features[80] <= 1.5) {
                                        if (features[34] <= 0.09966527670621872) {
                                            if (features[76] <= 0.006622807122766972) {
                                                if (features[36] <= 0.0009301528916694224) {
                                                    return 0.0;
                                                } else {
                                                    return 1.0;
                                                }
                                            } else {
                                                return 1.0;
                                            }
                                        } else {
                                            if (features[36] <= 0.0069173991796560585) {
                                                return 0.0;
                                            } else {
                                                return 1.0;
                                            }
                                        }
                                    } else {
                                        if (features[35] <= 0.5) {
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
                            if (features[47] <= -526.5) {
                                if (features[89] <= 0.5) {
                                    if (features[46] <= 3.5) {
                                        if (features[74] <= 0.5) {
                                            if (features[76] <= 0.4166666716337204) {
                                                return 0.0;
                                            } else {
                                                if (features[36] <= 0.002265852759592235) {
                                                    return 1.0;
                                                } else {
                                                    return 0.0;
                                                }
                                            }
                                        } else {
                                            if (features[34] <= 0.9083655178546906) {
                                                if (features[14] <= 1.5) {
                                                    return 0.9320987654320988;
                                                } else {
                                                    return 0.0;
                                                }
                                            } else {
                                                return 0.0;
                                            }
                                        }
                                    } else {
                                        if (features[34] <= 0.6673906147480011) {
                                            if (features[75] <= 5.5) {
                                                if (features[34] <= 0.23421066254377365) {
                                                    return 0.45454545454545453;
                                                } else {
                                                    return 0.8970588235294118;
                                                }
                                            } else {
                                                if (features[16] <= 1.0) {
                                                    return 0.0;
                                                } else {
                                                    return 1.0;
                                                }
                                            }
                                        } else {
                                            if (features[34] <= 0.7994416654109955) {
                                                if (features[51] <= 1.5) {
                                                    return 1.0;
                                                } else {
                                                    return 0.0;
                                                }
                                            } else {
                                                return 1.0;
                                            }
                                        }
                                    }
                                } else {
                                    if (features[38] <= 0.3166539818048477) {
                                        if (features[38] <= 0.19770447909832) {
                                            return 1.0;
                                        } else {
                                            return 0.0;
                                        }
                                    } else {
                                        if (features[36] <= 0.0012805518344976008) {
                                            if (features[34] <= 0.42632630467414856) {
                                                return 1.0;
                                            } else {
                                                return 0.0;
                                            }
                                        } else {
                                            return 1.0;
                                        }
                                    }
                                }
                            } else {
                                if (features[36] <= 0.84745192527771) {
                                    return 0.0;
                                } else {
                                    return 1.0;
                                }
                            }
                        }
                    } else {
                        if (features[38] <= 0.24677199125289917) {
                            if (features[34] <= 0.3006301820278168) {
                                if (features[78] <= 9.5) {
                                    if (features[75] <= 3.5) {
                                        if (features[91] <= 0.5) {
                                            if (features[82] <= 9712.0) {
                                                if (features[42] <= 0.5) {
                                                    return 0.34065934065934067;
                                                } else {
                                                    return 0.8095238095238095;
                                                }
                                            } else {
                                                if (features[36] <= 0.0046418297570198774) {
                                                    return 0.075;
                                                } else {
                                                    return 0.6;
                                                }
                                            }
                                        } else {
                                            if (features[32] <= 0.02777777798473835) {
                                                return 0.0;
                                            } else {
                                                return 1.0;
                                            }
                                        }
                                    } else {
                                        if (features[76] <= 0.2083333358168602) {
                                            return 1.0;
                                        } else {
                                            if (features[31] <= 0.5) {
                                                return 0.0;
                                            } else {
                                                return 1.0;
                                            }
                                        }
                                    }
                                } else {
                                    if (features[44] <= 0.5) {
                                        if (features[34] <= 0.186222605407238) {
                                            if (features[67] <= 1.5) {
                                                if (features[95] <= 0.5) {
                                                    return 0.03225806451612903;
                                                } else {
                                                    return 0.5;
                                                }
                                            } else {
                                                return 1.0;
                                            }
                                        } else {
                                            if (features[32] <= 0.2295321673154831) {
                                                if (features[34] <= 0.19080989807844162) {
                                                    return 1.0;
                                                } else {
                                                    return 0.0;
                                                }
                                            } else {
                                                return 1.0;
                                            }
                                        }
                                    } else {
                                        if (features[70] <= 0.5) {
                                            return 1.0;
                                        } else {
                                            if (features[34] <= 0.13733037561178207) {
                                                return 0.0;
                                            } else {
                                                return 1.0;
                                            }
                                        }
                                    }
                                }
                            } else {
                                return 1.0;
                            }
                        } else {
                            if (features[110] <= 0.5) {
                                if (features[47] <= -1172.0) {
                                    if (features[38] <= 0.40076880156993866) {
                                        return 0.0;
                                    } else {
                                        if (features[22] <= 0.375) {
                                            return 1.0;
                                        } else {
                                            return 0.0;
                                        }
                                    }
                                } else {
                                    if (features[38] <= 0.8079170286655426) {
                                        if (features[46] <= 1.5) {
                                            if (features[51] <= 4.5) {
                                                return 1.0;
                                            } else {
                                                if (features[32] <= 0.39444445073604584) {
                                                    return 0.4;
                                                } else {
                                                    return 1.0;
                                                }
                                            }
                                        } else {
                                            if (features[18] <= 100.0) {
                                                if (features[46] <= 9.5) {
                                                    return 1.0;
                                                } else {
                                                    return 0.5789473684210527;
                                                }
                                            } else {
                                                if (features[38] <= 0.3348824977874756) {
                                                    return 1.0;
                                                } else {
                                                    return 0.2;
                                                }
                                            }
                                        }
                                    } else {
                                        if (features[36] <= 0.005339165683835745) {
                                            return 0.0;
                                        } else {
                                            return 1.0;
                                        }
                                    }
                                }
                            } else {
                                if (features[18] <= 53.0) {
                                    return 1.0;
                                } else {
                                    if (features[32] <= 0.2222222238779068) {
                                        if (features[36] <= 0.0007101968221832067) {
                                            if (features[26] <= 0.0486111119389534) {
                                                return 0.0;
                                            } else {
                                                if (features[75] <= 3.0) {
                                                    return 0.0;
                                                } else {
                                                    return 1.0;
                                                }
                                            }
                                        } else {
                                            if (features[34] <= 0.2992972880601883) {
                                                if (features[20] <= 13.0) {
                                                    return 0.5714285714285714;
                                                } else {
                                                    return 1.0;
                                                }
                                            } else {
                                                if (features[42] <= 0.5) {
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
        }
    }
}
