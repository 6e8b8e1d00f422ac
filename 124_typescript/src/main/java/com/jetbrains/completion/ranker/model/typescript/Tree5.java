/*
 * Scores one feature vector with a fixed binary decision tree. calcTree reads elements of fs by
 * index and compares each with a constant using <=. It follows the then branch when the test holds
 * and the else branch otherwise, and returns the constant stored at the leaf it reaches. The class
 * has no fields, so a call depends only on the contents of fs, and two calls with equal arrays
 * return the same value. Every returned constant lies between 0.0 and 1.0 inclusive. The indices
 * read run from 0 to 115, so any path that reaches fs[115] needs an array of at least 116
 * elements.
 */
package com.jetbrains.completion.ranker.model.typescript;

/**
 * Has no instance state; the only member is the static calcTree method, so callers never need an
 * instance.
 */
public class Tree5 {
    /**
     * Walks from the root test on fs[46] down to exactly one return, making at most eleven
     * comparisons, since that is the deepest nesting. A null fs throws NullPointerException at the
     * first read. A short array throws ArrayIndexOutOfBoundsException only when the path actually
     * taken reads past its end. A value exactly equal to a cut takes the then branch. A NaN
     * element makes every <= test on it false, so NaN goes to the else side at each node that
     * reads it.
     */
    public static double calcTree(double[] fs) {
        // Root split. Any fs[46] at or below 0.5, including 0 and negative values, enters the
        // first half of the tree. Values above 0.5, or NaN, go to the second half, which starts
        // with a cut on fs[38]. For example fs[46] = 0 stays here and fs[46] = 1 takes the else
        // branch.
        if (fs[46] <= 0.5) {
            // Inside fs[46] <= 0.5, this fs[59] cut divides the rest. The value 0.7083333432674408
            // itself goes left because the test is inclusive. fs[59] = 0.71 goes to the else
            // branch, which starts with an fs[34] test. Later fs[59] tests on the left side, such
            // as the one at 0.45000000298023224, narrow a range that is already capped here.
            if (fs[59] <= 0.7083333432674408) {
                // Every path past this point has fs[46] <= 0.5 and fs[59] <= 0.7083333432674408.
                // The left side, fs[71] <= 0.5, opens with fs[38]. The right side, fs[71] above
                // 0.5, opens with a second, tighter test on fs[59].
                if (fs[71] <= 0.5) {
                    // Leaves on the left side have fs[38] at or below 0.1918530911207199. The else
                    // subtree re-cuts fs[38] at larger values such as 0.5735558867454529 and
                    // 0.8003470599651337, all within the range above this cut.
                    if (fs[38] <= 0.1918530911207199) {
                        // fs[65] at or below -0.5 ends the walk after one more comparison. The
                        // nested cut is at -100, so fs[65] = -150 returns 0.0 and fs[65] = -1
                        // returns 1.0. fs[65] above -0.5, or NaN, continues to the fs[82] test.
                        if (fs[65] <= -0.5) {
                            if (fs[65] <= -100) {
                                return 0.0;
                            } else {
                                return 1.0;
                            }
                        } else {
                            // The fs[82] cuts in this tree all lie between 4997.5 and 9999.5. Here
                            // values up to 9099.5 go on to fs[54], and larger values go to a test
                            // on fs[47].
                            if (fs[82] <= 9099.5) {
                                // Path so far: fs[46] <= 0.5, fs[59] <= 0.7083333432674408, fs[71]
                                // <= 0.5, fs[38] <= 0.1918530911207199, fs[65] > -0.5 and fs[82]
                                // <= 9099.5. A cut at 0.5 separates 0 from 1, so for an element
                                // that holds only 0 or 1 it works as a flag test.
                                if (fs[54] <= 0.5) {
                                    // The only fs[34] cuts in this subtree are
                                    // 8.392604286200367e-05 and 0.08511918410658836. This first
                                    // cut keeps only very small values on the left: fs[34] =
                                    // 0.00005 goes left and 0.001 goes right.
                                    if (fs[34] <= 8.392604286200367e-05) {
                                        // Trace: fs[34] = 0, fs[24] = 0.3, fs[48] = 0 and fs[42] =
                                        // 0 return 0.10220994475138122 at the first leaf below.
                                        // Changing fs[42] to 1, with the rest unchanged, returns
                                        // 0.6875 instead.
                                        if (fs[24] <= 0.4316770136356354) {
                                            if (fs[48] <= 0.5) {
                                                if (fs[42] <= 0.5) {
                                                    return 0.10220994475138122;
                                                } else {
                                                    return 0.6875;
                                                }

                                            } else {
                                                // When fs[48] is above 0.5, the leaf depends on
                                                // fs[66]: 0 gives 0.72 and 1 gives
                                                // 0.13333333333333333. This is the reverse of the
                                                // fs[66] split in the fs[26] branch further down,
                                                // where the higher fs[66] value gives the higher
                                                // leaf.
                                                if (fs[66] <= 0.5) {
                                                    return 0.72;
                                                } else {
                                                    return 0.13333333333333333;
                                                }

                                            }

                                        } else {
                                            // Reached when fs[24] is above 0.4316770136356354 and
                                            // fs[34] is very small. For fs[26] up to
                                            // 0.17083333432674408, fs[47] = -1100 returns
                                            // 0.5714285714285714, while fs[47] = 0 or any value
                                            // above -1075.5 returns 0.0.
                                            if (fs[26] <= 0.17083333432674408) {
                                                if (fs[47] <= -1075.5) {
                                                    return 0.5714285714285714;
                                                } else {
                                                    return 0.0;
                                                }

                                            } else {
                                                // When fs[26] is above 0.17083333432674408, only
                                                // fs[66] matters: at or below 0.5 gives 0.0, and
                                                // above 0.5 gives 0.7733333333333333.
                                                if (fs[66] <= 0.5) {
                                                    return 0.0;
                                                } else {
                                                    return 0.7733333333333333;
                                                }

                                            }

                                        }

                                    } else {
                                        // fs[34] is already above 8.392604286200367e-05 here, so
                                        // this cut keeps the band (8.39e-05, 0.08511918410658836]
                                        // on the left. Inside that band, fs[32] above
                                        // 0.575367659330368 returns 1.0 without reading anything
                                        // else.
                                        if (fs[34] <= 0.08511918410658836) {
                                            if (fs[32] <= 0.575367659330368) {
                                                // Trace: fs[34] = 0.01, fs[32] = 0.3 and fs[49] = 2
                                                // return 0.4528301886792453 because 2 exceeds 1.75.
                                                // fs[49] = 1 returns 0.20388349514563106 instead.
                                                if (fs[49] <= 1.75) {
                                                    return 0.20388349514563106;
                                                } else {
                                                    return 0.4528301886792453;
                                                }

                                            } else {
                                                return 1.0;
                                            }

                                        } else {
                                            // For fs[34] above 0.08511918410658836, each side ends
                                            // in two pure leaves. With fs[94] <= 0.5 the result
                                            // depends on fs[86] (0.0 or 0.9245283018867925).
                                            // Otherwise it depends on whether fs[36] exceeds
                                            // 0.00020400500216055661, giving 1.0 if so and 0.0 if
                                            // not.
                                            if (fs[94] <= 0.5) {
                                                if (fs[86] <= 0.5) {
                                                    return 0.0;
                                                } else {
                                                    return 0.9245283018867925;
                                                }

                                            } else {
                                                if (fs[36] <= 0.00020400500216055661) {
                                                    return 0.0;
                                                } else {
                                                    return 1.0;
                                                }

                                            }

                                        }

                                    }

                                } else {
                                    // Branch for fs[54] above 0.5. Two fs[78] tests in a row make
                                    // three bands: up to 3.5, from 3.5 to 18.5, and above 18.5.
                                    // For example fs[78] = 20 returns 0.0 at once, fs[78] = 2
                                    // falls to the fs[18] test, and fs[78] = 10 falls to the
                                    // fs[13] test.
                                    if (fs[78] <= 18.5) {
                                        if (fs[78] <= 3.5) {
                                            // Within fs[78] <= 3.5, fs[18] = 6 returns 0.0 and
                                            // fs[18] = 7 returns 1.0.
                                            if (fs[18] <= 6.5) {
                                                return 0.0;
                                            } else {
                                                return 1.0;
                                            }

                                        } else {
                                            // Middle band, 3.5 < fs[78] <= 18.5. With fs[13] <=
                                            // 0.5 the leaf depends on fs[47]: -600 is at or below
                                            // -526 and returns 0.9761904761904762, while -500
                                            // returns 0.5.
                                            if (fs[13] <= 0.5) {
                                                if (fs[47] <= -526) {
                                                    return 0.9761904761904762;
                                                } else {
                                                    return 0.5;
                                                }

                                            } else {
                                                // With fs[13] above 0.5, fs[75] = 0 returns
                                                // 0.9473684210526315 and fs[75] = 1 returns
                                                // 0.6206896551724138.
                                                if (fs[75] <= 0.5) {
                                                    return 0.9473684210526315;
                                                } else {
                                                    return 0.6206896551724138;
                                                }

                                            }

                                        }

                                    } else {
                                        return 0.0;
                                    }

                                }

                            } else {
                                // Side for fs[82] above 9099.5. fs[47] below -0.5 leads to tests
                                // on fs[16]. Zero, positive or NaN fs[47] goes to the fs[42]
                                // subtree instead.
                                if (fs[47] <= -0.5) {
                                    // fs[16] is cut at 98.5 here. Elsewhere in the tree it is cut
                                    // at 48, 48.5, 49, 49.5, 50 and 1.5, so the same element is
                                    // split at several scales.
                                    if (fs[16] <= 98.5) {
                                        // The band 9099.5 < fs[82] <= 9807 is decided by fs[14]
                                        // alone. Above 9807 the answer depends on fs[115] and then
                                        // fs[38]. Reading fs[115] requires fs to hold at least 116
                                        // elements.
                                        if (fs[82] <= 9807) {
                                            if (fs[14] <= 0.5) {
                                                return 1.0;
                                            } else {
                                                return 0.0;
                                            }

                                        } else {
                                            if (fs[115] <= 0.5) {
                                                if (fs[38] <= 0.0001526404230389744) {
                                                    return 0.8840579710144928;
                                                } else {
                                                    return 0.2;
                                                }

                                            } else {
                                                // Trace with fs[115] = 1: fs[38] = 0.001 is at or
                                                // below 0.0031453847186639905 and returns
                                                // 0.43990384615384615, while fs[38] = 0.01 returns
                                                // 0.6904761904761905. fs[38] is already capped at
                                                // 0.1918530911207199 on this path.
                                                if (fs[38] <= 0.0031453847186639905) {
                                                    return 0.43990384615384615;
                                                } else {
                                                    return 0.6904761904761905;
                                                }

                                            }

                                        }

                                    } else {
                                        // Reached when fs[16] is above 98.5. For fs[82] up to
                                        // 9998.5 the result is 1.0, except when fs[94] is above
                                        // 0.5 and fs[36] is above 0.00010735489195212722, which
                                        // gives 0.0. Above 9998.5, fs[78] = 14 returns 0.0 and
                                        // fs[78] = 15 returns 1.0.
                                        if (fs[82] <= 9998.5) {
                                            if (fs[94] <= 0.5) {
                                                return 1.0;
                                            } else {
                                                if (fs[36] <= 0.00010735489195212722) {
                                                    return 1.0;
                                                } else {
                                                    return 0.0;
                                                }

                                            }

                                        } else {
                                            if (fs[78] <= 14.0) {
                                                return 0.0;
                                            } else {
                                                return 1.0;
                                            }

                                        }

                                    }

                                } else {
                                    // fs[47] is above -0.5 here, or NaN, since NaN fails the -0.5
                                    // test. The subtrees below split fs[34] and fs[38] more than
                                    // once with different cuts, so one element can be tested two
                                    // or three times along a single path.
                                    if (fs[42] <= 0.5) {
                                        // With fs[34] <= 0.1377977579832077 and fs[108] <= 0.5,
                                        // fs[78] = 3 returns 0.7037037037037037 and fs[78] = 4
                                        // returns 0.22894736842105262.
                                        if (fs[34] <= 0.1377977579832077) {
                                            if (fs[108] <= 0.5) {
                                                if (fs[78] <= 3.5) {
                                                    return 0.7037037037037037;
                                                } else {
                                                    return 0.22894736842105262;
                                                }

                                            } else {
                                                // fs[34] is already at most 0.1377977579832077 here.
                                                // This second cut at 0.03696310892701149 splits that
                                                // range into a low part returning
                                                // 0.07011070110701106 and a high part returning 0.5.
                                                if (fs[34] <= 0.03696310892701149) {
                                                    return 0.07011070110701106;
                                                } else {
                                                    return 0.5;
                                                }

                                            }

                                        } else {
                                            // fs[34] is above 0.1377977579832077. Two levels down,
                                            // fs[18] is compared with 100, so fs[18] = 100 stays
                                            // on the 0.8 side and fs[18] = 101 returns
                                            // 0.10526315789473684.
                                            if (fs[32] <= 0.013888888992369175) {
                                                if (fs[38] <= 0.001971469260752201) {
                                                    return 0.7586206896551724;
                                                } else {
                                                    return 0.46511627906976744;
                                                }

                                            } else {
                                                if (fs[18] <= 100) {
                                                    return 0.8;
                                                } else {
                                                    return 0.10526315789473684;
                                                }

                                            }

                                        }

                                    } else {
                                        // fs[42] is above 0.5. Splitting fs[78] at 10.5 gives two
                                        // subtrees that both test fs[38] first, with different
                                        // cuts on each side: 0.0014084462309256196 and
                                        // 0.00014927932534192223.
                                        if (fs[78] <= 10.5) {
                                            if (fs[38] <= 0.0014084462309256196) {
                                                if (fs[108] <= 0.5) {
                                                    return 0.4838709677419355;
                                                } else {
                                                    return 0.14285714285714285;
                                                }

                                            } else {
                                                // With fs[78] up to 10.5 and fs[38] above
                                                // 0.0014084462309256196, fs[91] = 1 returns 1.0 and
                                                // fs[91] = 0 returns 0.5531914893617021.
                                                if (fs[91] <= 0.5) {
                                                    return 0.5531914893617021;
                                                } else {
                                                    return 1.0;
                                                }

                                            }

                                        } else {
                                            if (fs[38] <= 0.00014927932534192223) {
                                                // With fs[78] above 10.5 and fs[38] at most
                                                // 0.00014927932534192223, fs[40] = 0 returns
                                                // 0.9629629629629629 and fs[40] = 1 returns 0.0.
                                                if (fs[40] <= 0.5) {
                                                    return 0.9629629629629629;
                                                } else {
                                                    return 0.0;
                                                }

                                            } else {
                                                // fs[38] lies between 0.00014927932534192223 and the
                                                // earlier cap of 0.1918530911207199. This cut splits
                                                // that range, so 0.01 returns 0.14285714285714285
                                                // and 0.1 returns 0.8333333333333334.
                                                if (fs[38] <= 0.02887104544788599) {
                                                    return 0.14285714285714285;
                                                } else {
                                                    return 0.8333333333333334;
                                                }

                                            }

                                        }

                                    }

                                }

                            }

                        }

                    } else {
                        // Else side of the fs[38] <= 0.1918530911207199 test, so every leaf below
                        // has fs[38] above that value. fs[55] is split at 0.22500000149011612. The
                        // left side nests further fs[38] cuts, and the right side starts with
                        // fs[65].
                        if (fs[55] <= 0.22500000149011612) {
                            // fs[38] above 0.8003470599651337 goes to a small subtree. It singles
                            // out the narrow band (0.8015888333320618, 0.8016270697116852] to
                            // return 0.0, and returns 1.0 for everything else there.
                            if (fs[38] <= 0.8003470599651337) {
                                if (fs[34] <= 0.005452476674690843) {
                                    // Here fs[34] is at most 0.005452476674690843 and fs[38] lies
                                    // in (0.1918530911207199, 0.8003470599651337]. This cut splits
                                    // that band at 0.5735558867454529.
                                    if (fs[38] <= 0.5735558867454529) {
                                        if (fs[30] <= 0.5000000149011612) {
                                            // fs[30] up to 0.5000000149011612 continues; above it
                                            // the leaf is 1.0. Trace: fs[38] = 0.3 exceeds
                                            // 0.2042185142636299, then fs[26] = 0.1 is at or below
                                            // 0.15625 and returns 0.0967741935483871.
                                            if (fs[38] <= 0.2042185142636299) {
                                                if (fs[26] <= 0.011904762126505375) {
                                                    return 1.0;
                                                } else {
                                                    return 0.0;
                                                }

                                            } else {
                                                if (fs[26] <= 0.15625) {
                                                    return 0.0967741935483871;
                                                } else {
                                                    return 1.0;
                                                }

                                            }

                                        } else {
                                            return 1.0;
                                        }

                                    } else {
                                        // fs[38] lies between 0.5735558867454529 and
                                        // 0.8003470599651337. Only fs[6] <= 0.5 together with
                                        // fs[82] <= 9998.5 returns 1.0; every other pair of values
                                        // returns 0.0.
                                        if (fs[6] <= 0.5) {
                                            if (fs[82] <= 9998.5) {
                                                return 1.0;
                                            } else {
                                                return 0.0;
                                            }

                                        } else {
                                            return 0.0;
                                        }

                                    }

                                } else {
                                    // Path with fs[34] above 0.005452476674690843. fs[26] at or
                                    // below 0.1584821417927742 goes on to fs[24]. Above that, only
                                    // fs[36] and fs[38] matter.
                                    if (fs[26] <= 0.1584821417927742) {
                                        if (fs[24] <= 0.10555555671453476) {
                                            // With fs[24] <= 0.10555555671453476, fs[78] = 10
                                            // stays left and depends on fs[91]. fs[78] = 11 goes
                                            // right, where fs[34] above 0.3319498896598816 returns
                                            // 1.0 and below it returns 0.08333333333333333.
                                            if (fs[78] <= 10) {
                                                if (fs[91] <= 0.5) {
                                                    return 0.8051948051948052;
                                                } else {
                                                    return 0.36363636363636365;
                                                }

                                            } else {
                                                if (fs[34] <= 0.3319498896598816) {
                                                    return 0.08333333333333333;
                                                } else {
                                                    return 1.0;
                                                }

                                            }

                                        } else {
                                            // fs[24] is above 0.10555555671453476. fs[26] at or
                                            // below 0.04583333432674408 returns 1.0. Between that
                                            // and 0.1584821417927742, the result is
                                            // 0.05263157894736842 if fs[32] <= 0.2182539701461792
                                            // and 1.0 otherwise.
                                            if (fs[26] <= 0.04583333432674408) {
                                                return 1.0;
                                            } else {
                                                if (fs[32] <= 0.2182539701461792) {
                                                    return 0.05263157894736842;
                                                } else {
                                                    return 1.0;
                                                }

                                            }

                                        }

                                    } else {
                                        // The enclosing branch already has fs[38] above
                                        // 0.1918530911207199. With fs[36] <= 0.07560297101736069,
                                        // the cut at 0.27671384811401367 leaves the band
                                        // (0.1918..., 0.2767...] returning 0.0 and larger values
                                        // returning 1.0.
                                        if (fs[36] <= 0.07560297101736069) {
                                            if (fs[38] <= 0.27671384811401367) {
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
                                // fs[38] is above 0.8003470599651337 here. The two nested cuts
                                // carve out (0.8015888333320618, 0.8016270697116852] for 0.0. For
                                // example fs[38] = 0.801 returns 1.0, 0.80160 returns 0.0, and 0.9
                                // returns 1.0.
                                if (fs[38] <= 0.8016270697116852) {
                                    if (fs[38] <= 0.8015888333320618) {
                                        return 1.0;
                                    } else {
                                        return 0.0;
                                    }

                                } else {
                                    return 1.0;
                                }

                            }

                        } else {
                            // fs[55] is above 0.22500000149011612. When fs[65] is at or below
                            // -1.0, fs[34] alone decides: 0.2 gives 1.0 and 0.3 gives 0.0.
                            if (fs[65] <= -1.0) {
                                if (fs[34] <= 0.2071704784175381) {
                                    return 1.0;
                                } else {
                                    return 0.0;
                                }

                            } else {
                                // fs[65] is above -1.0. With fs[93] <= 0.5 and fs[78] = 4, fs[53]
                                // = 1 returns 1.0 and fs[53] = 2 returns 0.0. For fs[78] above
                                // 4.5, a large fs[53] returns 1.0 instead.
                                if (fs[93] <= 0.5) {
                                    if (fs[78] <= 4.5) {
                                        if (fs[53] <= 1.5) {
                                            return 1.0;
                                        } else {
                                            return 0.0;
                                        }

                                    } else {
                                        // Trace: fs[78] = 6, fs[53] = 1, fs[34] = 0.4 and fs[36] =
                                        // 0.001 return 0.8571428571428571, because 0.001 exceeds
                                        // 0.000519092776812613. With fs[34] = 0.6 the walk returns
                                        // 0.0 instead.
                                        if (fs[53] <= 1.5) {
                                            if (fs[34] <= 0.5626284778118134) {
                                                if (fs[36] <= 0.000519092776812613) {
                                                    return 1.0;
                                                } else {
                                                    return 0.8571428571428571;
                                                }

                                            } else {
                                                return 0.0;
                                            }

                                        } else {
                                            return 1.0;
                                        }

                                    }

                                } else {
                                    // fs[93] above 0.5 comes down to one fs[34] cut: 0.27 returns
                                    // 0.0 and 0.28 returns 1.0.
                                    if (fs[34] <= 0.2764044478535652) {
                                        return 0.0;
                                    } else {
                                        return 1.0;
                                    }

                                }

                            }

                        }

                    }

                } else {
                    // Right side of the fs[71] test, so fs[71] is above 0.5 on every path below,
                    // and fs[59] is still at most 0.7083333432674408. This test splits that range
                    // again. Values up to 0.45000000298023224 go to an fs[47] test, and the band
                    // above goes to fs[44].
                    if (fs[59] <= 0.45000000298023224) {
                        // fs[47] is split at -1135.5. For example fs[47] = -1200 takes the fs[16]
                        // subtree, and fs[47] = -1000 takes the fs[24] subtree further down.
                        if (fs[47] <= -1135.5) {
                            // fs[16] = 48.0 stays on the left because the test is inclusive.
                            // fs[16] = 49 goes to the subtree that starts with fs[34].
                            if (fs[16] <= 48.0) {
                                // With fs[44] <= 0.5 and fs[28] <= 0.550000011920929, fs[110]
                                // chooses between a subtree on fs[32] and fs[24] and a subtree on
                                // fs[36] and fs[20].
                                if (fs[44] <= 0.5) {
                                    if (fs[28] <= 0.550000011920929) {
                                        if (fs[110] <= 0.5) {
                                            // Trace with fs[110] = 0: fs[32] = 0.05 and fs[24] =
                                            // 0.1 return 0.9213483146067416. fs[32] = 0.1 with
                                            // fs[30] = 0.05 returns 0.0, because 0.05 is at or
                                            // below 0.09808612614870071.
                                            if (fs[32] <= 0.06458333507180214) {
                                                if (fs[24] <= 0.06458333507180214) {
                                                    return 0.5945945945945946;
                                                } else {
                                                    return 0.9213483146067416;
                                                }

                                            } else {
                                                if (fs[30] <= 0.09808612614870071) {
                                                    return 0.0;
                                                } else {
                                                    return 0.5075757575757576;
                                                }

                                            }

                                        } else {
                                            // fs[110] is above 0.5. fs[20] is cut at both negative
                                            // and positive values here (-127.5 and 8.5). fs[20] =
                                            // -200 with a small fs[36] returns 1.0, and fs[20] =
                                            // 10 with a larger fs[36] returns 0.7450980392156863.
                                            if (fs[36] <= 0.0001568137522554025) {
                                                if (fs[20] <= -127.5) {
                                                    return 1.0;
                                                } else {
                                                    return 0.06666666666666667;
                                                }

                                            } else {
                                                if (fs[20] <= 8.5) {
                                                    return 0.1875;
                                                } else {
                                                    return 0.7450980392156863;
                                                }

                                            }

                                        }

                                    } else {
                                        // fs[28] is above 0.550000011920929. For fs[18] <= 2.5,
                                        // fs[78] = 29 returns 0.0 and fs[78] = 30 returns 1.0. For
                                        // larger fs[18], only fs[110] > 0.5 together with fs[24]
                                        // <= 0.02083333395421505 gives something other than 1.0,
                                        // namely 0.75.
                                        if (fs[18] <= 2.5) {
                                            if (fs[78] <= 29.0) {
                                                return 0.0;
                                            } else {
                                                return 1.0;
                                            }

                                        } else {
                                            if (fs[110] <= 0.5) {
                                                return 1.0;
                                            } else {
                                                if (fs[24] <= 0.02083333395421505) {
                                                    return 0.75;
                                                } else {
                                                    return 1.0;
                                                }

                                            }

                                        }

                                    }

                                } else {
                                    // fs[44] is above 0.5. Both halves below split fs[36] at very
                                    // small cuts, between about 1e-05 and 1e-04. So values of
                                    // fs[36] that differ only in the fourth or fifth decimal place
                                    // can reach different leaves.
                                    if (fs[89] <= 0.5) {
                                        // Trace with fs[89] = 0: fs[38] = 0.0001, fs[30] = 0.05
                                        // and fs[36] = 0.0002 return 0.9827586206896551, since
                                        // 0.0002 exceeds 0.00012691397569142282.
                                        if (fs[38] <= 0.00013379241136135533) {
                                            if (fs[30] <= 0.0839160867035389) {
                                                if (fs[36] <= 0.00012691397569142282) {
                                                    return 0.7567567567567568;
                                                } else {
                                                    return 0.9827586206896551;
                                                }

                                            } else {
                                                // With fs[30] above 0.0839160867035389, fs[26] =
                                                // 0.05 returns 0.46296296296296297 and fs[26] = 0.1
                                                // returns 0.9.
                                                if (fs[26] <= 0.07508771866559982) {
                                                    return 0.46296296296296297;
                                                } else {
                                                    return 0.9;
                                                }

                                            }

                                        } else {
                                            // fs[38] is above 0.00013379241136135533. Any fs[36]
                                            // at or below 2.3657439669477753e-05 returns 0.0.
                                            // Above that, fs[93] chooses between 1.0 and
                                            // 0.8181818181818182.
                                            if (fs[36] <= 2.3657439669477753e-05) {
                                                return 0.0;
                                            } else {
                                                if (fs[93] <= 0.5) {
                                                    return 1.0;
                                                } else {
                                                    return 0.8181818181818182;
                                                }

                                            }

                                        }

                                    } else {
                                        // fs[89] is above 0.5. fs[20] = -8 takes the left side and
                                        // fs[20] = -7 the right. On the right, fs[82] is cut at
                                        // 9946 or at 9999, depending on fs[36].
                                        if (fs[20] <= -7.5) {
                                            if (fs[36] <= 3.405239476705901e-05) {
                                                return 0.0;
                                            } else {
                                                return 1.0;
                                            }

                                        } else {
                                            // Trace: fs[20] = 0, fs[36] = 0.0002 and fs[82] = 9999
                                            // take the inner else and return 0.03571428571428571,
                                            // because 9999 is at or below 9999. fs[82] = 9999.5
                                            // would return 1.0.
                                            if (fs[36] <= 9.594769653631374e-05) {
                                                if (fs[82] <= 9946) {
                                                    return 1.0;
                                                } else {
                                                    return 0.3;
                                                }

                                            } else {
                                                if (fs[82] <= 9999) {
                                                    return 0.03571428571428571;
                                                } else {
                                                    return 1.0;
                                                }

                                            }

                                        }

                                    }

                                }

                            } else {
                                // fs[16] is above 48.0 and fs[47] is at or below -1135.5. The
                                // fs[34] cut at 0.05541886016726494 separates a deeper subtree on
                                // fs[44] from a shallower one on fs[24].
                                if (fs[34] <= 0.05541886016726494) {
                                    if (fs[44] <= 0.5) {
                                        // With fs[44] <= 0.5 and fs[36] <= 0.0007105049735400826,
                                        // fs[63] up to 5.5 depends on fs[38] and larger fs[63]
                                        // depends on fs[8]. For a larger fs[36], fs[38] above
                                        // 4.4208050894667394e-05 is enough to return 1.0.
                                        if (fs[36] <= 0.0007105049735400826) {
                                            if (fs[63] <= 5.5) {
                                                if (fs[38] <= 0.08981798775494099) {
                                                    return 0.05982905982905983;
                                                } else {
                                                    return 1.0;
                                                }

                                            } else {
                                                // With fs[63] above 5.5, fs[38] is not read; the
                                                // result is 1.0 for fs[8] above 0.5 and 0.0
                                                // otherwise.
                                                if (fs[8] <= 0.5) {
                                                    return 0.0;
                                                } else {
                                                    return 1.0;
                                                }

                                            }

                                        } else {
                                            if (fs[38] <= 4.4208050894667394e-05) {
                                                return 0.0;
                                            } else {
                                                return 1.0;
                                            }

                                        }

                                    } else {
                                        // fs[44] is above 0.5. The fs[59] cut further down, at
                                        // 0.22500000149011612, works inside a range already capped
                                        // at 0.45000000298023224. For example fs[34] = 0.001,
                                        // fs[20] = 20 and fs[59] = 0.3 return 0.2857142857142857.
                                        if (fs[34] <= 0.000216142347198911) {
                                            if (fs[28] <= 0.8333333432674408) {
                                                if (fs[43] <= 0.5) {
                                                    return 0.0;
                                                } else {
                                                    return 0.9629629629629629;
                                                }

                                            } else {
                                                return 0.0;
                                            }

                                        } else {
                                            if (fs[20] <= 19.5) {
                                                return 0.0;
                                            } else {
                                                if (fs[59] <= 0.22500000149011612) {
                                                    return 1.0;
                                                } else {
                                                    return 0.2857142857142857;
                                                }

                                            }

                                        }

                                    }

                                } else {
                                    // fs[34] is above 0.05541886016726494. fs[24] above
                                    // 0.3842105269432068 returns 0.0, and so does fs[34] above
                                    // 0.6810063719749451. The rest splits on fs[70].
                                    if (fs[24] <= 0.3842105269432068) {
                                        if (fs[34] <= 0.6810063719749451) {
                                            if (fs[70] <= 0.5) {
                                                // Trace: fs[70] = 0 with fs[82] = 9950 returns 1.0,
                                                // and fs[82] = 9951 returns 0.0. With fs[70] = 1,
                                                // fs[49] = 4 returns 0.96 and fs[49] = 5 returns
                                                // 0.0.
                                                if (fs[82] <= 9950.5) {
                                                    return 1.0;
                                                } else {
                                                    return 0.0;
                                                }

                                            } else {
                                                if (fs[49] <= 4.5) {
                                                    return 0.96;
                                                } else {
                                                    return 0.0;
                                                }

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
                            // fs[47] is above -1135.5, or NaN. fs[24] above 0.6282894611358643
                            // moves to a subtree that starts with fs[26].
                            if (fs[24] <= 0.6282894611358643) {
                                // This is the first fs[38] test on this path. The cut at
                                // 0.059405939653515816 separates a low-fs[38] subtree that starts
                                // with fs[18] from one that starts with fs[56].
                                if (fs[38] <= 0.059405939653515816) {
                                    // fs[18] = 53 stays on the left, where fs[78] is tested next.
                                    // fs[18] = 54 goes to the fs[36] subtree.
                                    if (fs[18] <= 53) {
                                        // Trace: fs[78] = 11, fs[33] = 0 and fs[20] = 300 return
                                        // 0.9523809523809523, because 300 exceeds 272. With fs[78]
                                        // = 12 the walk instead tests fs[18] against 5.5.
                                        if (fs[78] <= 11.5) {
                                            if (fs[33] <= 0.5) {
                                                if (fs[20] <= 272) {
                                                    return 0.5833333333333334;
                                                } else {
                                                    return 0.9523809523809523;
                                                }

                                            } else {
                                                // With fs[33] above 0.5, the fs[38] cut is
                                                // 0.0005116412648931146: fs[38] = 0.0001 returns
                                                // 0.4845360824742268 and fs[38] = 0.01 returns
                                                // 0.8181818181818182.
                                                if (fs[38] <= 0.0005116412648931146) {
                                                    return 0.4845360824742268;
                                                } else {
                                                    return 0.8181818181818182;
                                                }

                                            }

                                        } else {
                                            if (fs[18] <= 5.5) {
                                                if (fs[32] <= 0.3887520581483841) {
                                                    return 0.22;
                                                } else {
                                                    return 0.7333333333333333;
                                                }

                                            } else {
                                                if (fs[93] <= 0.5) {
                                                    return 0.8571428571428571;
                                                } else {
                                                    return 0.0;
                                                }

                                            }

                                        }

                                    } else {
                                        // fs[18] is above 53. The fs[59] cut further down, at
                                        // 0.2916666716337204, falls inside a range already capped
                                        // at 0.45000000298023224 on this path.
                                        if (fs[36] <= 0.0013152629835531116) {
                                            if (fs[34] <= 0.4025139808654785) {
                                                if (fs[44] <= 0.5) {
                                                    return 0.22199170124481327;
                                                } else {
                                                    return 0.359375;
                                                }

                                            } else {
                                                // With fs[34] above 0.4025139808654785 and the cut
                                                // at 9889.5, fs[82] = 9889 returns
                                                // 0.2222222222222222 and fs[82] = 9890 returns
                                                // 0.7419354838709677.
                                                if (fs[82] <= 9889.5) {
                                                    return 0.2222222222222222;
                                                } else {
                                                    return 0.7419354838709677;
                                                }

                                            }

                                        } else {
                                            // Trace: fs[36] = 0.002, fs[110] = 1 and fs[26] = 0.04
                                            // return 0.35443037974683544. fs[26] = 0.05 returns
                                            // 0.027777777777777776.
                                            if (fs[110] <= 0.5) {
                                                if (fs[59] <= 0.2916666716337204) {
                                                    return 0.48872180451127817;
                                                } else {
                                                    return 0.8297872340425532;
                                                }

                                            } else {
                                                if (fs[26] <= 0.04880952462553978) {
                                                    return 0.35443037974683544;
                                                } else {
                                                    return 0.027777777777777776;
                                                }

                                            }

                                        }

                                    }

                                } else {
                                    // fs[38] is above 0.059405939653515816. fs[56] <= 0.5 ends
                                    // here with 1.0. A larger fs[56] opens two more levels of
                                    // tests on fs[24], fs[34], fs[26] and others.
                                    if (fs[56] <= 0.5) {
                                        return 1.0;
                                    } else {
                                        if (fs[24] <= 0.1396103948354721) {
                                            // fs[34] is cut twice. Values up to
                                            // 0.13584467768669128 return 0.5578947368421052, and
                                            // values up to 0.18397393822669983 return
                                            // 0.08695652173913043. Above that fs[20] decides: 12.0
                                            // returns 0.2857142857142857 and 13 returns
                                            // 0.8285714285714286.
                                            if (fs[34] <= 0.18397393822669983) {
                                                if (fs[34] <= 0.13584467768669128) {
                                                    return 0.5578947368421052;
                                                } else {
                                                    return 0.08695652173913043;
                                                }

                                            } else {
                                                if (fs[20] <= 12.0) {
                                                    return 0.2857142857142857;
                                                } else {
                                                    return 0.8285714285714286;
                                                }

                                            }

                                        } else {
                                            // fs[24] is above 0.1396103948354721 and at most
                                            // 0.6282894611358643 from the earlier test. When
                                            // fs[26] exceeds 0.10165118798613548, fs[10] = 0
                                            // returns 0.6666666666666666 and fs[10] = 1 returns
                                            // 0.0.
                                            if (fs[26] <= 0.10165118798613548) {
                                                if (fs[32] <= 0.1547619104385376) {
                                                    return 0.0;
                                                } else {
                                                    return 0.5;
                                                }

                                            } else {
                                                if (fs[10] <= 0.5) {
                                                    return 0.6666666666666666;
                                                } else {
                                                    return 0.0;
                                                }

                                            }

                                        }

                                    }

                                }

                            } else {
                                // fs[24] is above 0.6282894611358643. fs[26] at or below
                                // 0.16506410390138626 goes to an fs[42] test; a larger fs[26] goes
                                // to an fs[82] test.
                                if (fs[26] <= 0.16506410390138626) {
                                    if (fs[42] <= 0.5) {
                                        // With fs[42] <= 0.5 and fs[22] at or below
                                        // 0.4166666716337204, only fs[38] matters: 1.0 up to
                                        // 0.11523451635093807 and 0.0 above. For a larger fs[22],
                                        // only fs[34] <= 0.559076800942421 with fs[74] > 0.5
                                        // returns something other than 1.0.
                                        if (fs[22] <= 0.4166666716337204) {
                                            if (fs[38] <= 0.11523451635093807) {
                                                return 1.0;
                                            } else {
                                                return 0.0;
                                            }

                                        } else {
                                            if (fs[34] <= 0.559076800942421) {
                                                if (fs[74] <= 0.5) {
                                                    return 1.0;
                                                } else {
                                                    return 0.03225806451612903;
                                                }

                                            } else {
                                                return 1.0;
                                            }

                                        }

                                    } else {
                                        if (fs[36] <= 0.0011353574227541685) {
                                            return 1.0;
                                        } else {
                                            return 0.0;
                                        }

                                    }

                                } else {
                                    // fs[26] is above 0.16506410390138626. For fs[82] up to
                                    // 9998.5, fs[95] above 0.5 returns 0.0, and so does fs[78]
                                    // above 27.5. Otherwise fs[20] = 40 returns 0.9112903225806451
                                    // and fs[20] = 39 returns 0.6470588235294118.
                                    if (fs[82] <= 9998.5) {
                                        if (fs[95] <= 0.5) {
                                            if (fs[78] <= 27.5) {
                                                if (fs[20] <= 39.5) {
                                                    return 0.6470588235294118;
                                                } else {
                                                    return 0.9112903225806451;
                                                }

                                            } else {
                                                return 0.0;
                                            }

                                        } else {
                                            return 0.0;
                                        }

                                    } else {
                                        // fs[82] is above 9998.5. Only fs[16] <= 48.0 together
                                        // with fs[78] <= 21.5 gives a nonzero leaf. There, fs[20]
                                        // = 142 returns 0.4666666666666667 and fs[20] = 143
                                        // returns 0.7924528301886793.
                                        if (fs[16] <= 48.0) {
                                            if (fs[78] <= 21.5) {
                                                if (fs[20] <= 142.5) {
                                                    return 0.4666666666666667;
                                                } else {
                                                    return 0.7924528301886793;
                                                }

                                            } else {
                                                return 0.0;
                                            }

                                        } else {
                                            return 0.0;
                                        }

                                    }

                                }

                            }

                        }

                    } else {
                        // This is the band 0.45000000298023224 < fs[59] <= 0.7083333432674408,
                        // with fs[71] above 0.5. fs[44] divides it: the left side starts with
                        // fs[34] and the right side with fs[92].
                        if (fs[44] <= 0.5) {
                            // fs[34] <= 0.035170989111065865 leads into tests on fs[82] and
                            // fs[47]. Above it, the subtree is built on fs[36], with cuts from
                            // 0.0010993153555318713 to 0.05206145904958248.
                            if (fs[34] <= 0.035170989111065865) {
                                // For fs[82] at or below 9996.5 and fs[47] at or below -1141.5,
                                // the walk reads fs[26] and then fs[20] or fs[78]. fs[47] above
                                // -1141.5 reads fs[34] again.
                                if (fs[82] <= 9996.5) {
                                    if (fs[47] <= -1141.5) {
                                        if (fs[26] <= 0.08198924735188484) {
                                            // fs[20] is cut at 5.5 and then at 0.0. So fs[20] = 0
                                            // returns 0.28846153846153844, fs[20] = 3 returns
                                            // 0.8994413407821229, and fs[20] = 6 goes on to
                                            // fs[78].
                                            if (fs[20] <= 5.5) {
                                                if (fs[20] <= 0.0) {
                                                    return 0.28846153846153844;
                                                } else {
                                                    return 0.8994413407821229;
                                                }

                                            } else {
                                                // For fs[20] above 5.5, fs[78] = 6 returns
                                                // 0.9574468085106383 and fs[78] = 7 returns
                                                // 0.44711538461538464.
                                                if (fs[78] <= 6.5) {
                                                    return 0.9574468085106383;
                                                } else {
                                                    return 0.44711538461538464;
                                                }

                                            }

                                        } else {
                                            // fs[26] is above 0.08198924735188484. fs[78] above
                                            // 28.5 returns 0.0. Otherwise, with the cut at 48.5,
                                            // fs[16] = 48 returns 0.890625 and fs[16] = 49 returns
                                            // 0.5490196078431373.
                                            if (fs[78] <= 28.5) {
                                                if (fs[16] <= 48.5) {
                                                    return 0.890625;
                                                } else {
                                                    return 0.5490196078431373;
                                                }

                                            } else {
                                                return 0.0;
                                            }

                                        }

                                    } else {
                                        // fs[47] is above -1141.5, yet a second fs[47] test at
                                        // -1116.5 or -1121.5 can follow and split the narrow band
                                        // between those values. For example fs[47] = -1130 with
                                        // fs[34] = 0.01 and fs[18] = 50 returns 0.0, while fs[47]
                                        // = -1000 returns 0.6259541984732825.
                                        if (fs[34] <= 0.013109230902045965) {
                                            if (fs[18] <= 99.5) {
                                                if (fs[47] <= -1116.5) {
                                                    return 0.0;
                                                } else {
                                                    return 0.6259541984732825;
                                                }

                                            } else {
                                                // For fs[18] above 99.5, fs[38] = 0.01 returns
                                                // 0.19161676646706588 and fs[38] = 0.1 returns
                                                // 0.7037037037037037.
                                                if (fs[38] <= 0.04915647301822901) {
                                                    return 0.19161676646706588;
                                                } else {
                                                    return 0.7037037037037037;
                                                }

                                            }

                                        } else {
                                            // fs[34] lies between 0.013109230902045965 and
                                            // 0.035170989111065865. fs[23] <= 0.5 returns 0.0.
                                            // Otherwise fs[47] = -1125 returns 0.0 and fs[47] =
                                            // -1100 returns 1.0.
                                            if (fs[23] <= 0.5) {
                                                return 0.0;
                                            } else {
                                                if (fs[47] <= -1121.5) {
                                                    return 0.0;
                                                } else {
                                                    return 1.0;
                                                }

                                            }

                                        }

                                    }

                                } else {
                                    // fs[82] is above 9996.5. fs[75] at or below 5.5 goes to small
                                    // fs[34] cuts. Above 5.5 the result is 1.0, except when fs[47]
                                    // <= -1077.0, fs[20] > -16.0 and fs[36] <=
                                    // 0.004199495073407888 all hold, which returns 0.0.
                                    if (fs[75] <= 5.5) {
                                        // Trace: fs[34] = 0.001, fs[63] = 1 and fs[82] = 9997
                                        // return 0.1111111111111111, since 9997 is at or below
                                        // 9997.5. fs[82] = 9998 returns 0.8247422680412371.
                                        if (fs[34] <= 0.0014891091268509626) {
                                            if (fs[63] <= 1.5) {
                                                if (fs[82] <= 9997.5) {
                                                    return 0.1111111111111111;
                                                } else {
                                                    return 0.8247422680412371;
                                                }

                                            } else {
                                                // For fs[63] above 1.5, fs[19] = 0 returns
                                                // 0.9502762430939227 and fs[19] = 1 returns
                                                // 0.3333333333333333.
                                                if (fs[19] <= 0.5) {
                                                    return 0.9502762430939227;
                                                } else {
                                                    return 0.3333333333333333;
                                                }

                                            }

                                        } else {
                                            // fs[34] is above 0.0014891091268509626 and at most
                                            // 0.035170989111065865. fs[34] above
                                            // 0.03421339392662048 returns 0.0, which leaves a thin
                                            // band (0.0342..., 0.0351...] with the same result as
                                            // a large fs[26].
                                            if (fs[26] <= 0.5416666567325592) {
                                                if (fs[34] <= 0.03421339392662048) {
                                                    return 0.7153846153846154;
                                                } else {
                                                    return 0.0;
                                                }

                                            } else {
                                                return 0.0;
                                            }

                                        }

                                    } else {
                                        if (fs[47] <= -1077.0) {
                                            if (fs[20] <= -16.0) {
                                                return 1.0;
                                            } else {
                                                if (fs[36] <= 0.004199495073407888) {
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

                            } else {
                                // fs[36] is cut at 0.05206145904958248 here and at
                                // 0.0012575539876706898 next. For fs[16] <= 98.5 it is also cut at
                                // 0.0010993153555318713. So fs[36] = 0.0011 with fs[16] = 50 lands
                                // in the middle branch, which reads fs[22].
                                if (fs[36] <= 0.05206145904958248) {
                                    if (fs[36] <= 0.0012575539876706898) {
                                        if (fs[16] <= 98.5) {
                                            if (fs[36] <= 0.0010993153555318713) {
                                                if (fs[88] <= 0.5) {
                                                    return 0.8288288288288288;
                                                } else {
                                                    return 0.47368421052631576;
                                                }

                                            } else {
                                                // fs[36] lies in (0.0010993153555318713,
                                                // 0.0012575539876706898]. fs[22] = 0.25 returns
                                                // 0.7777777777777778 because the cut is inclusive,
                                                // and fs[22] = 0.5 returns 0.0.
                                                if (fs[22] <= 0.25) {
                                                    return 0.7777777777777778;
                                                } else {
                                                    return 0.0;
                                                }

                                            }

                                        } else {
                                            return 1.0;
                                        }

                                    } else {
                                        // fs[36] lies between 0.0012575539876706898 and
                                        // 0.05206145904958248. fs[107] above 0.5 returns 0.0.
                                        // Otherwise fs[88] = 0 and fs[91] = 0 give
                                        // 0.9883040935672515.
                                        if (fs[107] <= 0.5) {
                                            if (fs[88] <= 0.5) {
                                                if (fs[91] <= 0.5) {
                                                    return 0.9883040935672515;
                                                } else {
                                                    return 0.6666666666666666;
                                                }

                                            } else {
                                                if (fs[34] <= 0.11592891812324524) {
                                                    return 0.0;
                                                } else {
                                                    return 0.9444444444444444;
                                                }

                                            }

                                        } else {
                                            return 0.0;
                                        }

                                    }

                                } else {
                                    // fs[36] is above 0.05206145904958248. With fs[30] <=
                                    // 0.5227272808551788, fs[16] <= 98.5 and fs[88] = 0, fs[38]
                                    // decides: 0.3 returns 0.0 and 0.4 returns 1.0.
                                    if (fs[30] <= 0.5227272808551788) {
                                        if (fs[16] <= 98.5) {
                                            if (fs[88] <= 0.5) {
                                                if (fs[38] <= 0.34205321222543716) {
                                                    return 0.0;
                                                } else {
                                                    return 1.0;
                                                }

                                            } else {
                                                if (fs[78] <= 10.5) {
                                                    return 1.0;
                                                } else {
                                                    return 0.0;
                                                }

                                            }

                                        } else {
                                            return 1.0;
                                        }

                                    } else {
                                        if (fs[26] <= 0.2792207896709442) {
                                            return 1.0;
                                        } else {
                                            return 0.0;
                                        }

                                    }

                                }

                            }

                        } else {
                            // fs[44] is above 0.5, in the fs[59] band above 0.45000000298023224.
                            // fs[92] at or below 0.5 leads to fs[36] and fs[6]; above 0.5 it leads
                            // to fs[32].
                            if (fs[92] <= 0.5) {
                                if (fs[36] <= 0.5340561717748642) {
                                    // Subtree for fs[6] <= 0.5. fs[34] at or below
                                    // 0.0010303576418664306 with fs[89] above 0.5 returns 0.0. For
                                    // a larger fs[34] with fs[91] <= 0.5, fs[38] up to
                                    // 0.4603329189121723 returns 0.0 and above returns 1.0.
                                    if (fs[6] <= 0.5) {
                                        if (fs[34] <= 0.0010303576418664306) {
                                            if (fs[89] <= 0.5) {
                                                if (fs[93] <= 0.5) {
                                                    return 1.0;
                                                } else {
                                                    return 0.6666666666666666;
                                                }

                                            } else {
                                                return 0.0;
                                            }

                                        } else {
                                            if (fs[91] <= 0.5) {
                                                if (fs[38] <= 0.4603329189121723) {
                                                    return 0.0;
                                                } else {
                                                    return 1.0;
                                                }

                                            } else {
                                                return 1.0;
                                            }

                                        }

                                    } else {
                                        // fs[6] is above 0.5. Trace: fs[49] = 2 exceeds 1.5,
                                        // fs[38] = 0.000001 is at or below 3.004522909577645e-06,
                                        // and fs[42] = 0 gives 0.9355670103092784.
                                        if (fs[49] <= 1.5) {
                                            if (fs[82] <= 9997.5) {
                                                if (fs[75] <= 1.5) {
                                                    return 0.7703703703703704;
                                                } else {
                                                    return 0.5223880597014925;
                                                }

                                            } else {
                                                // With fs[49] up to 1.5 and fs[82] above 9997.5,
                                                // fs[89] = 0 returns 0.9 and fs[89] = 1 returns 0.0.
                                                if (fs[89] <= 0.5) {
                                                    return 0.9;
                                                } else {
                                                    return 0.0;
                                                }

                                            }

                                        } else {
                                            if (fs[38] <= 3.004522909577645e-06) {
                                                if (fs[42] <= 0.5) {
                                                    return 0.9355670103092784;
                                                } else {
                                                    return 0.8156028368794326;
                                                }

                                            } else {
                                                // fs[38] is above 3.004522909577645e-06. So fs[38] =
                                                // 0.00005 returns 0.5645161290322581 and fs[38] =
                                                // 0.001 returns 0.8704663212435233.
                                                if (fs[38] <= 0.0001288024359382689) {
                                                    return 0.5645161290322581;
                                                } else {
                                                    return 0.8704663212435233;
                                                }

                                            }

                                        }

                                    }

                                } else {
                                    return 0.0;
                                }

                            } else {
                                // fs[92] is above 0.5. With fs[32] <= 0.39722222089767456, fs[78]
                                // above 20.5 returns 0.0, and so does fs[38] above
                                // 0.017717071808874607. In what remains, the only 0.0 leaf needs
                                // fs[70] <= 0.5 and fs[16] above 98.5.
                                if (fs[32] <= 0.39722222089767456) {
                                    if (fs[78] <= 20.5) {
                                        if (fs[38] <= 0.017717071808874607) {
                                            if (fs[70] <= 0.5) {
                                                if (fs[16] <= 98.5) {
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

                                    } else {
                                        return 0.0;
                                    }

                                } else {
                                    // fs[32] is above 0.39722222089767456. For fs[16] <= 98.5 the
                                    // cut is on fs[26] at 0.45113635063171387. For a larger fs[16]
                                    // it is on fs[38] at 1.3253813904157141e-05, so fs[38] = 0
                                    // returns 0.0.
                                    if (fs[16] <= 98.5) {
                                        if (fs[26] <= 0.45113635063171387) {
                                            return 0.0;
                                        } else {
                                            return 1.0;
                                        }

                                    } else {
                                        if (fs[38] <= 1.3253813904157141e-05) {
                                            return 0.0;
                                        } else {
                                            return 1.0;
                                        }

                                    }

                                }

                            }

                        }

                    }

                }

            } else {
                // Else side of the fs[59] <= 0.7083333432674408 test, so fs[59] is above that
                // value, or NaN, everywhere below, while fs[46] is still at most 0.5. fs[34] at or
                // below 0.0013536261394619942 goes on to fs[63]; a larger fs[34] goes to the
                // fs[18] subtree.
                if (fs[34] <= 0.0013536261394619942) {
                    // fs[63] at or below 1.5 leads to fs[38] and fs[71]. Above 1.5 it leads to an
                    // fs[18] cut at 5.5.
                    if (fs[63] <= 1.5) {
                        if (fs[38] <= 0.0025070926640182734) {
                            // With fs[38] <= 0.0025070926640182734, fs[71] is split at 1.0 rather
                            // than 0.5. So fs[71] = 1.0 stays left and fs[71] = 2 takes the fs[20]
                            // subtree.
                            if (fs[71] <= 1.0) {
                                // For fs[82] at or below 9978.5, fs[78] = 3 checks fs[18] against
                                // 100.0 and fs[78] = 4 checks fs[65]. A larger fs[82] goes to a
                                // subtree that starts with a very small fs[38] cut.
                                if (fs[82] <= 9978.5) {
                                    if (fs[78] <= 3.5) {
                                        // Trace: fs[78] = 2, fs[18] = 100 and fs[34] = 0.0006
                                        // return 1.0, since 0.0006 exceeds 0.00053369504166767.
                                        // fs[18] = 101 with fs[96] = 0 and fs[75] = 2 returns
                                        // 0.7844036697247706.
                                        if (fs[18] <= 100.0) {
                                            if (fs[34] <= 0.00053369504166767) {
                                                if (fs[36] <= 0.00048108772898558527) {
                                                    return 0.43902439024390244;
                                                } else {
                                                    return 0.0;
                                                }

                                            } else {
                                                return 1.0;
                                            }

                                        } else {
                                            if (fs[96] <= 0.5) {
                                                if (fs[75] <= 2.5) {
                                                    return 0.7844036697247706;
                                                } else {
                                                    return 0.2857142857142857;
                                                }

                                            } else {
                                                return 0.0;
                                            }

                                        }

                                    } else {
                                        // fs[78] is above 3.5. fs[65] at or below -0.5 returns 1.0
                                        // unless fs[32] <= 0.05902777798473835 and fs[38] <=
                                        // 4.5813649194315076e-05 both hold. Otherwise an fs[47]
                                        // cut at -1152.5 chooses between an fs[24] split and an
                                        // fs[18] split.
                                        if (fs[65] <= -0.5) {
                                            if (fs[32] <= 0.05902777798473835) {
                                                if (fs[38] <= 4.5813649194315076e-05) {
                                                    return 0.0;
                                                } else {
                                                    return 1.0;
                                                }

                                            } else {
                                                return 1.0;
                                            }

                                        } else {
                                            if (fs[47] <= -1152.5) {
                                                // For fs[47] at or below -1152.5, fs[24] = 0.2
                                                // returns 1.0 and fs[24] = 0.3 returns 0.0.
                                                if (fs[24] <= 0.28333333879709244) {
                                                    return 1.0;
                                                } else {
                                                    return 0.0;
                                                }

                                            } else {
                                                // fs[47] is above -1152.5: fs[18] = 6 returns
                                                // 0.2127659574468085 and fs[18] = 7 returns
                                                // 0.3934240362811791.
                                                if (fs[18] <= 6.5) {
                                                    return 0.2127659574468085;
                                                } else {
                                                    return 0.3934240362811791;
                                                }

                                            }

                                        }

                                    }

                                } else {
                                    // fs[82] is above 9978.5. fs[38] is cut at
                                    // 3.443234891165048e-05. With the enclosing cap of
                                    // 0.0025070926640182734, the right side has fs[38] in
                                    // (3.44e-05, 0.0025...].
                                    if (fs[38] <= 3.443234891165048e-05) {
                                        // Trace: fs[47] = -1100, fs[82] = 9998 and fs[38] =
                                        // 0.00001 return 0.9411764705882353, since 0.00001 is at
                                        // or below 1.6478914403705858e-05. fs[47] = -1000 with
                                        // fs[82] = 9980 returns 1.0.
                                        if (fs[47] <= -1027.0) {
                                            if (fs[82] <= 9997.5) {
                                                if (fs[78] <= 5.5) {
                                                    return 0.8372093023255814;
                                                } else {
                                                    return 0.5818181818181818;
                                                }

                                            } else {
                                                if (fs[38] <= 1.6478914403705858e-05) {
                                                    return 0.9411764705882353;
                                                } else {
                                                    return 0.5555555555555556;
                                                }

                                            }

                                        } else {
                                            if (fs[82] <= 9982.5) {
                                                return 1.0;
                                            } else {
                                                return 0.0;
                                            }

                                        }

                                    } else {
                                        // fs[36] is cut at 0.00027059648709837347 and again at
                                        // 0.0007119667425286025, so the band between them returns
                                        // 0.0 at once. fs[36] = 0.0005 returns 0.0, while fs[36] =
                                        // 0.001 goes on to test fs[18] against 100.5.
                                        if (fs[36] <= 0.00027059648709837347) {
                                            if (fs[38] <= 6.772679626010358e-05) {
                                                if (fs[32] <= 0.22500000149011612) {
                                                    return 0.08333333333333333;
                                                } else {
                                                    return 1.0;
                                                }

                                            } else {
                                                if (fs[18] <= 5.5) {
                                                    return 0.3684210526315789;
                                                } else {
                                                    return 0.85;
                                                }

                                            }

                                        } else {
                                            if (fs[36] <= 0.0007119667425286025) {
                                                return 0.0;
                                            } else {
                                                // For fs[36] above 0.0007119667425286025, fs[18] =
                                                // 100 returns 0.8571428571428571 and fs[18] = 101
                                                // returns 0.2222222222222222.
                                                if (fs[18] <= 100.5) {
                                                    return 0.8571428571428571;
                                                } else {
                                                    return 0.2222222222222222;
                                                }

                                            }

                                        }

                                    }

                                }

                            } else {
                                // fs[71] is above 1.0. fs[20] at or below -29.0 returns 0.0.
                                // Otherwise an fs[38] cut at 4.949728008796228e-06 chooses a
                                // subtree on fs[24] or one on fs[18].
                                if (fs[20] <= -29.0) {
                                    return 0.0;
                                } else {
                                    if (fs[38] <= 4.949728008796228e-06) {
                                        // Trace: fs[24] = 0.375 stays left because the cut is
                                        // inclusive. fs[26] = 0.1 exceeds 0.07500000298023224 and
                                        // is at most 0.1180555559694767, so it returns 0.0. fs[24]
                                        // = 0.4 with fs[66] = 1 and fs[91] = 0 returns
                                        // 0.9861111111111112.
                                        if (fs[24] <= 0.375) {
                                            if (fs[26] <= 0.07500000298023224) {
                                                if (fs[61] <= 1.5) {
                                                    return 0.8297872340425532;
                                                } else {
                                                    return 0.2;
                                                }

                                            } else {
                                                if (fs[26] <= 0.1180555559694767) {
                                                    return 0.0;
                                                } else {
                                                    return 0.8571428571428571;
                                                }

                                            }

                                        } else {
                                            if (fs[66] <= 0.5) {
                                                if (fs[89] <= 0.5) {
                                                    return 1.0;
                                                } else {
                                                    return 0.0;
                                                }

                                            } else {
                                                if (fs[91] <= 0.5) {
                                                    return 0.9861111111111112;
                                                } else {
                                                    return 0.8;
                                                }

                                            }

                                        }

                                    } else {
                                        // fs[38] is above 4.949728008796228e-06 and at most
                                        // 0.0025070926640182734 from the enclosing test. fs[18] =
                                        // 100.0 goes left and depends on fs[34], then on fs[8] or
                                        // fs[16].
                                        if (fs[18] <= 100.0) {
                                            if (fs[34] <= 0.0001776895296643488) {
                                                if (fs[8] <= 0.5) {
                                                    return 0.10526315789473684;
                                                } else {
                                                    return 0.5714285714285714;
                                                }

                                            } else {
                                                // With fs[18] up to 100.0 and fs[34] above
                                                // 0.0001776895296643488, fs[16] = 49.0 returns
                                                // 0.9230769230769231 and fs[16] = 50 returns
                                                // 0.4782608695652174.
                                                if (fs[16] <= 49.0) {
                                                    return 0.9230769230769231;
                                                } else {
                                                    return 0.4782608695652174;
                                                }

                                            }

                                        } else {
                                            // fs[18] is above 100.0. fs[78] = 4 with fs[38] =
                                            // 0.002 returns 0.9, since 0.002 is at most
                                            // 0.002436294569633901. fs[78] = 5 checks fs[26]
                                            // against 0.06458333507180214 instead.
                                            if (fs[78] <= 4.5) {
                                                if (fs[38] <= 0.002436294569633901) {
                                                    return 0.9;
                                                } else {
                                                    return 0.0;
                                                }

                                            } else {
                                                // For fs[78] above 4.5, fs[26] = 0.05 returns
                                                // 0.5612903225806452 and fs[26] = 0.1 returns
                                                // 0.8979591836734694.
                                                if (fs[26] <= 0.06458333507180214) {
                                                    return 0.5612903225806452;
                                                } else {
                                                    return 0.8979591836734694;
                                                }

                                            }

                                        }

                                    }

                                }

                            }

                        } else {
                            // fs[38] is above 0.0025070926640182734, with fs[63] <= 1.5. fs[38]
                            // above 0.21124059706926346 moves to a small subtree where fs[34]
                            // above 0.001303052471484989 returns 0.0.
                            if (fs[38] <= 0.21124059706926346) {
                                // fs[24] is at or below 0.05263157933950424. fs[18] = 6 stays
                                // left. There, fs[38] up to 0.016359939239919186 with fs[78] above
                                // 5.5 returns 0.0 unless fs[68] exceeds 0.5.
                                if (fs[24] <= 0.05263157933950424) {
                                    if (fs[18] <= 6.5) {
                                        if (fs[38] <= 0.016359939239919186) {
                                            if (fs[78] <= 5.5) {
                                                if (fs[42] <= 0.5) {
                                                    return 0.375;
                                                } else {
                                                    return 1.0;
                                                }

                                            } else {
                                                if (fs[68] <= 0.5) {
                                                    return 0.0;
                                                } else {
                                                    return 1.0;
                                                }

                                            }

                                        } else {
                                            if (fs[36] <= 7.642769924132153e-05) {
                                                if (fs[78] <= 5.5) {
                                                    return 0.5714285714285714;
                                                } else {
                                                    return 1.0;
                                                }

                                            } else {
                                                return 1.0;
                                            }

                                        }

                                    } else {
                                        // fs[18] is above 6.5. With fs[32] <=
                                        // 0.038352273404598236, fs[112] above 0.5 returns 0.0.
                                        // fs[32] above that returns 1.0 unless fs[34] <=
                                        // 0.0006524686759803444 and fs[21] > 0.5, which gives
                                        // 0.5869565217391305.
                                        if (fs[32] <= 0.038352273404598236) {
                                            if (fs[112] <= 0.5) {
                                                if (fs[74] <= 0.5) {
                                                    return 0.5625;
                                                } else {
                                                    return 0.8913043478260869;
                                                }

                                            } else {
                                                return 0.0;
                                            }

                                        } else {
                                            if (fs[34] <= 0.0006524686759803444) {
                                                if (fs[21] <= 0.5) {
                                                    return 1.0;
                                                } else {
                                                    return 0.5869565217391305;
                                                }

                                            } else {
                                                return 1.0;
                                            }

                                        }

                                    }

                                } else {
                                    // fs[24] is above 0.05263157933950424. fs[38] lies in
                                    // (0.0025070926640182734, 0.21124059706926346] here. The cut
                                    // at 0.19754742085933685 makes the top sliver of that range
                                    // return 0.0.
                                    if (fs[38] <= 0.19754742085933685) {
                                        if (fs[16] <= 49.5) {
                                            if (fs[34] <= 0.0011500866385176778) {
                                                if (fs[18] <= 6.5) {
                                                    return 0.9333333333333333;
                                                } else {
                                                    return 1.0;
                                                }

                                            } else {
                                                if (fs[75] <= 1.5) {
                                                    return 1.0;
                                                } else {
                                                    return 0.0;
                                                }

                                            }

                                        } else {
                                            // For fs[16] above 49.5 the cut is
                                            // 0.019818201195448637: fs[38] = 0.01 returns 1.0 and
                                            // fs[38] = 0.05 returns 0.0.
                                            if (fs[38] <= 0.019818201195448637) {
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
                                // fs[38] is above 0.21124059706926346. With fs[34] <=
                                // 0.001303052471484989, fs[78] <= 10.0 and fs[38] <=
                                // 0.9342931509017944, fs[82] = 9996 and fs[18] = 5 return
                                // 0.983402489626556.
                                if (fs[34] <= 0.001303052471484989) {
                                    if (fs[78] <= 10.0) {
                                        if (fs[38] <= 0.9342931509017944) {
                                            if (fs[82] <= 9996.5) {
                                                if (fs[18] <= 4.5) {
                                                    return 0.5;
                                                } else {
                                                    return 0.983402489626556;
                                                }

                                            } else {
                                                if (fs[78] <= 6.5) {
                                                    return 1.0;
                                                } else {
                                                    return 0.3333333333333333;
                                                }

                                            }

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
                        // fs[63] is above 1.5. fs[18] at or below 5.5 goes to an fs[47] cut at
                        // -513.5; a larger fs[18] goes to fs[96].
                        if (fs[18] <= 5.5) {
                            // fs[47] at or below -513.5 goes on to fs[30] and fs[38]. Above it, an
                            // fs[38] cut at 0.006619421299546957 divides the rest.
                            if (fs[47] <= -513.5) {
                                if (fs[30] <= 0.18465909361839294) {
                                    // Here fs[30] <= 0.18465909361839294 and fs[38] <=
                                    // 2.7291934202366974e-05. fs[51] is split at 2.5. On the low
                                    // side fs[71] is again cut at 1.0, so fs[78] = 6 with fs[71] =
                                    // 2 returns 1.0.
                                    if (fs[38] <= 2.7291934202366974e-05) {
                                        if (fs[51] <= 2.5) {
                                            if (fs[78] <= 6.5) {
                                                if (fs[71] <= 1.0) {
                                                    return 0.6036036036036037;
                                                } else {
                                                    return 1.0;
                                                }

                                            } else {
                                                // For fs[78] above 6.5, fs[82] = 9988 returns
                                                // 0.34408602150537637 and fs[82] = 9989 returns
                                                // 0.6818181818181818.
                                                if (fs[82] <= 9988.5) {
                                                    return 0.34408602150537637;
                                                } else {
                                                    return 0.6818181818181818;
                                                }

                                            }

                                        } else {
                                            // fs[51] is above 2.5. fs[18] = 0 goes to an fs[38]
                                            // cut at 1.1361075848981272e-05. fs[18] = 1 checks
                                            // fs[53] against 4.5, returning 0.7777777777777778 for
                                            // 4 and 0.9797979797979798 for 5.
                                            if (fs[18] <= 0.5) {
                                                if (fs[38] <= 1.1361075848981272e-05) {
                                                    return 0.7090909090909091;
                                                } else {
                                                    return 0.25;
                                                }

                                            } else {
                                                if (fs[53] <= 4.5) {
                                                    return 0.7777777777777778;
                                                } else {
                                                    return 0.9797979797979798;
                                                }

                                            }

                                        }

                                    } else {
                                        // fs[38] is above 2.7291934202366974e-05. Trace: fs[53] =
                                        // 3, fs[18] = 4 and fs[78] = 6 return 0.978021978021978.
                                        // fs[53] = 5 with fs[78] = 17 returns 0.0.
                                        if (fs[53] <= 4.5) {
                                            if (fs[18] <= 2.5) {
                                                if (fs[78] <= 3.5) {
                                                    return 0.3684210526315789;
                                                } else {
                                                    return 0.7905405405405406;
                                                }

                                            } else {
                                                if (fs[78] <= 5.5) {
                                                    return 0.8508997429305912;
                                                } else {
                                                    return 0.978021978021978;
                                                }

                                            }

                                        } else {
                                            if (fs[78] <= 16.5) {
                                                if (fs[32] <= 0.1547619104385376) {
                                                    return 0.9795918367346939;
                                                } else {
                                                    return 0.7619047619047619;
                                                }

                                            } else {
                                                return 0.0;
                                            }

                                        }

                                    }

                                } else {
                                    // fs[30] is above 0.18465909361839294. The fs[53] cut at 4.5
                                    // separates a subtree on fs[28] from one that re-cuts fs[30]
                                    // at 0.9523809552192688.
                                    if (fs[53] <= 4.5) {
                                        // Trace: fs[28] = 0.8 exceeds 0.75, fs[82] = 9999 exceeds
                                        // 9998.0, and fs[20] = 600 exceeds 532.5, so the walk
                                        // returns 0.0. fs[20] = 500 returns 1.0.
                                        if (fs[28] <= 0.75) {
                                            if (fs[36] <= 0.00035817395837511867) {
                                                if (fs[66] <= 0.5) {
                                                    return 0.9166666666666666;
                                                } else {
                                                    return 0.3896499238964992;
                                                }

                                            } else {
                                                // For fs[36] above 0.00035817395837511867, fs[32] =
                                                // 0.05 returns 1.0 and fs[32] = 0.1 returns
                                                // 0.6081081081081081.
                                                if (fs[32] <= 0.08452381193637848) {
                                                    return 1.0;
                                                } else {
                                                    return 0.6081081081081081;
                                                }

                                            }

                                        } else {
                                            if (fs[82] <= 9998.0) {
                                                // For fs[82] up to 9998.0, fs[27] = 0 returns
                                                // 0.9230769230769231 and fs[27] = 1 returns
                                                // 0.7435897435897436.
                                                if (fs[27] <= 0.5) {
                                                    return 0.9230769230769231;
                                                } else {
                                                    return 0.7435897435897436;
                                                }

                                            } else {
                                                if (fs[20] <= 532.5) {
                                                    return 1.0;
                                                } else {
                                                    return 0.0;
                                                }

                                            }

                                        }

                                    } else {
                                        // fs[53] is above 4.5. fs[47] is re-tested at -1152.5 and
                                        // -1077.5 inside a range already capped at -513.5, so
                                        // fs[47] = -1200 and fs[47] = -1100 can reach different
                                        // leaves.
                                        if (fs[30] <= 0.9523809552192688) {
                                            if (fs[32] <= 0.09047619253396988) {
                                                if (fs[47] <= -1152.5) {
                                                    return 0.6046511627906976;
                                                } else {
                                                    return 0.0;
                                                }

                                            } else {
                                                if (fs[24] <= 0.7735042870044708) {
                                                    return 0.9248554913294798;
                                                } else {
                                                    return 0.2857142857142857;
                                                }

                                            }

                                        } else {
                                            if (fs[38] <= 0.00016408180090365931) {
                                                // With fs[30] above 0.9523809552192688 and fs[38] up
                                                // to 0.00016408180090365931, fs[47] = -1200 returns
                                                // 0.7073170731707317 and fs[47] = -1000 returns
                                                // 0.2692307692307692.
                                                if (fs[47] <= -1152.5) {
                                                    return 0.7073170731707317;
                                                } else {
                                                    return 0.2692307692307692;
                                                }

                                            } else {
                                                if (fs[47] <= -1077.5) {
                                                    return 1.0;
                                                } else {
                                                    return 0.7857142857142857;
                                                }

                                            }

                                        }

                                    }

                                }

                            } else {
                                // fs[47] is above -513.5, or NaN. fs[38] above
                                // 0.006619421299546957 comes down to one fs[34] test: at or below
                                // 0.0005914261419093236 returns 1.0, and above returns 0.0.
                                if (fs[38] <= 0.006619421299546957) {
                                    // fs[78] above 12.5 goes to three nested fs[63] cuts. fs[63]
                                    // is already above 1.5 here, so values 2 to 5 return 1.0, 6
                                    // and 7 return 0.0, 8 to 16 return 1.0, and values above 16.0
                                    // return 0.0.
                                    if (fs[78] <= 12.5) {
                                        // Here fs[78] is up to 12.5 and fs[36] up to
                                        // 0.005287431355100125. fs[32] = 0.1 with fs[82] = 9951
                                        // returns 0.22556390977443608 because the cut is
                                        // inclusive. fs[82] = 9952 returns 0.6666666666666666.
                                        if (fs[36] <= 0.005287431355100125) {
                                            if (fs[32] <= 0.13809524476528168) {
                                                if (fs[82] <= 9951) {
                                                    return 0.22556390977443608;
                                                } else {
                                                    return 0.6666666666666666;
                                                }

                                            } else {
                                                // For fs[32] above 0.13809524476528168, fs[30] = 0.3
                                                // returns 0.06666666666666667 and fs[30] = 0.4
                                                // returns 0.0.
                                                if (fs[30] <= 0.32500000298023224) {
                                                    return 0.06666666666666667;
                                                } else {
                                                    return 0.0;
                                                }

                                            }

                                        } else {
                                            return 1.0;
                                        }

                                    } else {
                                        if (fs[63] <= 16.0) {
                                            if (fs[63] <= 7.5) {
                                                if (fs[63] <= 5.5) {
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
                                    if (fs[34] <= 0.0005914261419093236) {
                                        return 1.0;
                                    } else {
                                        return 0.0;
                                    }

                                }

                            }

                        } else {
                            // fs[18] is above 5.5. fs[96] above 0.5 leads to a small region that
                            // reads fs[24], fs[78] and fs[14]. At or below 0.5, the larger subtree
                            // starts with fs[108].
                            if (fs[96] <= 0.5) {
                                if (fs[108] <= 0.5) {
                                    // fs[108] is at most 0.5 and fs[20] is split at 17.5. Low
                                    // fs[20] goes to an fs[34] cut at 0.0013201464316807687, just
                                    // below the enclosing cap of 0.0013536261394619942, so the
                                    // else side covers only that thin band.
                                    if (fs[20] <= 17.5) {
                                        if (fs[34] <= 0.0013201464316807687) {
                                            if (fs[38] <= 0.8773066699504852) {
                                                // For fs[38] up to 0.8773066699504852, fs[92] = 0
                                                // returns 0.8957055214723927 and fs[92] = 1 returns
                                                // 0.2857142857142857. A larger fs[38] returns 0.0.
                                                if (fs[92] <= 0.5) {
                                                    return 0.8957055214723927;
                                                } else {
                                                    return 0.2857142857142857;
                                                }

                                            } else {
                                                return 0.0;
                                            }

                                        } else {
                                            if (fs[42] <= 0.5) {
                                                return 0.0;
                                            } else {
                                                return 1.0;
                                            }

                                        }

                                    } else {
                                        // fs[20] is above 17.5. Trace: fs[38] = 0.01, fs[78] = 5
                                        // and fs[82] = 9995 return 0.8956043956043956. fs[82] =
                                        // 9994 returns 0.7223769730733519.
                                        if (fs[38] <= 0.021652677096426487) {
                                            if (fs[78] <= 3.5) {
                                                if (fs[88] <= 0.5) {
                                                    return 0.9255813953488372;
                                                } else {
                                                    return 0.47368421052631576;
                                                }

                                            } else {
                                                if (fs[82] <= 9994.5) {
                                                    return 0.7223769730733519;
                                                } else {
                                                    return 0.8956043956043956;
                                                }

                                            }

                                        } else {
                                            // fs[38] is above 0.021652677096426487. With fs[86] <=
                                            // 0.5, fs[49] = 3.0 returns 1.0 and fs[49] = 4 returns
                                            // 0.0. With fs[86] above 0.5, fs[40] = 0 returns
                                            // 0.9793388429752066.
                                            if (fs[86] <= 0.5) {
                                                if (fs[49] <= 3.0) {
                                                    return 1.0;
                                                } else {
                                                    return 0.0;
                                                }

                                            } else {
                                                if (fs[40] <= 0.5) {
                                                    return 0.9793388429752066;
                                                } else {
                                                    return 0.42857142857142855;
                                                }

                                            }

                                        }

                                    }

                                } else {
                                    // fs[108] is above 0.5, and fs[53] is split at 2.5. Trace on
                                    // the low side: fs[38] = 0.001, fs[75] = 2 and fs[78] = 7
                                    // return 0.7168141592920354. fs[78] = 6 would return
                                    // 0.8985714285714286.
                                    if (fs[53] <= 2.5) {
                                        if (fs[38] <= 0.003319529350847006) {
                                            if (fs[75] <= 2.5) {
                                                if (fs[78] <= 6.5) {
                                                    return 0.8985714285714286;
                                                } else {
                                                    return 0.7168141592920354;
                                                }

                                            } else {
                                                if (fs[18] <= 101.5) {
                                                    return 0.8846153846153846;
                                                } else {
                                                    return 0.3888888888888889;
                                                }

                                            }

                                        } else {
                                            if (fs[32] <= 0.2916666716337204) {
                                                if (fs[78] <= 6.5) {
                                                    return 0.9832402234636871;
                                                } else {
                                                    return 0.9166666666666666;
                                                }

                                            } else {
                                                // For fs[32] above 0.2916666716337204, fs[18] =
                                                // 101.0 returns 0.25 and fs[18] = 102 returns 1.0.
                                                if (fs[18] <= 101.0) {
                                                    return 0.25;
                                                } else {
                                                    return 1.0;
                                                }

                                            }

                                        }

                                    } else {
                                        // fs[53] is above 2.5. fs[78] = 7 with fs[20] = 8 returns
                                        // 0.0. fs[20] = 9 with fs[36] = 0.005 returns
                                        // 0.9891752577319588, since 0.005 is at most
                                        // 0.006250244099646807.
                                        if (fs[78] <= 7.5) {
                                            if (fs[20] <= 8.5) {
                                                return 0.0;
                                            } else {
                                                if (fs[36] <= 0.006250244099646807) {
                                                    return 0.9891752577319588;
                                                } else {
                                                    return 0.9090909090909091;
                                                }

                                            }

                                        } else {
                                            if (fs[38] <= 3.477100472082384e-05) {
                                                if (fs[78] <= 8.5) {
                                                    return 0.3125;
                                                } else {
                                                    return 0.782608695652174;
                                                }

                                            } else {
                                                if (fs[41] <= 0.5) {
                                                    return 0.875;
                                                } else {
                                                    return 1.0;
                                                }

                                            }

                                        }

                                    }

                                }

                            } else {
                                // fs[96] is above 0.5. fs[24] above 0.4166666716337204 returns
                                // 1.0, and so does fs[78] at or below 5.0. Otherwise fs[14] = 0
                                // returns 0.0 and fs[14] = 1 returns 0.5.
                                if (fs[24] <= 0.4166666716337204) {
                                    if (fs[78] <= 5.0) {
                                        return 1.0;
                                    } else {
                                        if (fs[14] <= 0.5) {
                                            return 0.0;
                                        } else {
                                            return 0.5;
                                        }

                                    }

                                } else {
                                    return 1.0;
                                }

                            }

                        }

                    }

                } else {
                    // fs[34] is above 0.0013536261394619942, in the region fs[59] >
                    // 0.7083333432674408. fs[18] at or below 5.5 goes to an fs[49] test; a larger
                    // fs[18] goes to fs[63].
                    if (fs[18] <= 5.5) {
                        // fs[49] at or below 4.5 leads to fs[78] and most of the nodes below. For
                        // fs[49] above 4.5, the result is 0.0 whenever fs[47] exceeds -526 or
                        // fs[98] exceeds 0.5.
                        if (fs[49] <= 4.5) {
                            // fs[78] is at most 4.5. fs[89] above 0.5 comes down to a single
                            // fs[32] test for fs[78] up to 3.5, and to 1.0 above that.
                            if (fs[78] <= 4.5) {
                                if (fs[89] <= 0.5) {
                                    // Here fs[89] <= 0.5 and fs[47] <= -526. Trace: fs[40] = 0,
                                    // fs[51] = 1 and fs[34] = 0.002 return 0.0, because 0.002 is
                                    // at most 0.002286338247358799. fs[34] = 0.003 returns
                                    // 0.8849557522123894.
                                    if (fs[47] <= -526) {
                                        if (fs[40] <= 0.5) {
                                            if (fs[51] <= 1.5) {
                                                if (fs[34] <= 0.002286338247358799) {
                                                    return 0.0;
                                                } else {
                                                    return 0.8849557522123894;
                                                }

                                            } else {
                                                // For fs[51] above 1.5, fs[26] = 0.1 returns
                                                // 0.9835680751173709 and fs[26] = 0.2 returns 0.75.
                                                if (fs[26] <= 0.13750000298023224) {
                                                    return 0.9835680751173709;
                                                } else {
                                                    return 0.75;
                                                }

                                            }

                                        } else {
                                            if (fs[22] <= 0.5) {
                                                return 1.0;
                                            } else {
                                                return 0.0;
                                            }

                                        }

                                    } else {
                                        // fs[47] is above -526. Only one combination returns 0.0:
                                        // fs[34] <= 0.21837209165096283, fs[27] > 0.5 and fs[36]
                                        // above 0.00014354145059769507. Every other combination
                                        // returns 1.0.
                                        if (fs[34] <= 0.21837209165096283) {
                                            if (fs[27] <= 0.5) {
                                                return 1.0;
                                            } else {
                                                if (fs[36] <= 0.00014354145059769507) {
                                                    return 1.0;
                                                } else {
                                                    return 0.0;
                                                }

                                            }

                                        } else {
                                            return 1.0;
                                        }

                                    }

                                } else {
                                    if (fs[78] <= 3.5) {
                                        if (fs[32] <= 0.0833333358168602) {
                                            return 0.0;
                                        } else {
                                            return 1.0;
                                        }

                                    } else {
                                        return 1.0;
                                    }

                                }

                            } else {
                                // fs[78] is above 4.5. With the split at 5.5, only fs[78] in (4.5,
                                // 5.5], such as 5, reaches the fs[36] subtree below. fs[78] of 6
                                // and above goes to fs[47].
                                if (fs[78] <= 5.5) {
                                    // fs[36] is at or below 0.0010253542568534613. fs[18] = 4
                                    // reads fs[16] and then fs[34] or fs[27]. fs[18] = 5 reads
                                    // fs[82] against 9957.5.
                                    if (fs[36] <= 0.0010253542568534613) {
                                        if (fs[18] <= 4.5) {
                                            if (fs[16] <= 1.5) {
                                                if (fs[34] <= 0.004996319301426411) {
                                                    return 0.8333333333333334;
                                                } else {
                                                    return 1.0;
                                                }

                                            } else {
                                                if (fs[27] <= 0.5) {
                                                    return 0.0;
                                                } else {
                                                    return 1.0;
                                                }

                                            }

                                        } else {
                                            // Trace: fs[18] = 5, fs[82] = 9960 and fs[36] = 0.0005
                                            // return 0.9696969696969697. fs[36] = 0.0009 exceeds
                                            // 0.0008410733134951442 and returns 0.0.
                                            if (fs[82] <= 9957.5) {
                                                if (fs[34] <= 0.042392995208501816) {
                                                    return 0.37668161434977576;
                                                } else {
                                                    return 0.625;
                                                }

                                            } else {
                                                if (fs[36] <= 0.0008410733134951442) {
                                                    return 0.9696969696969697;
                                                } else {
                                                    return 0.0;
                                                }

                                            }

                                        }

                                    } else {
                                        // fs[36] is above 0.0010253542568534613. Two close cuts
                                        // make (0.001185556873679161, 0.001236463082022965] a band
                                        // that returns 0.0. So fs[36] = 0.0012 gives 0.0, while
                                        // fs[36] = 0.002 depends on fs[47] at -513.5.
                                        if (fs[36] <= 0.001185556873679161) {
                                            // With fs[36] at most 0.001185556873679161, fs[38] =
                                            // 0.25 returns 0.0, while 0.1 and 0.3 both return 1.0.
                                            if (fs[38] <= 0.21640565991401672) {
                                                return 1.0;
                                            } else {
                                                if (fs[38] <= 0.26668962836265564) {
                                                    return 0.0;
                                                } else {
                                                    return 1.0;
                                                }

                                            }

                                        } else {
                                            if (fs[36] <= 0.001236463082022965) {
                                                return 0.0;
                                            } else {
                                                if (fs[47] <= -513.5) {
                                                    return 0.7412060301507538;
                                                } else {
                                                    return 0.2222222222222222;
                                                }

                                            }

                                        }

                                    }

                                } else {
                                    // fs[78] is above 5.5. With fs[47] <= -526, fs[16] <= 1.5 and
                                    // fs[14] <= 0.5, fs[36] = 0.0001 returns 0.8148148148148148
                                    // and fs[36] = 0.0002 returns 0.9932885906040269. fs[16] = 2
                                    // goes to an fs[30] cut at 0.3125.
                                    if (fs[47] <= -526) {
                                        if (fs[16] <= 1.5) {
                                            if (fs[14] <= 0.5) {
                                                if (fs[36] <= 0.00011803884262917563) {
                                                    return 0.8148148148148148;
                                                } else {
                                                    return 0.9932885906040269;
                                                }

                                            } else {
                                                return 0.0;
                                            }

                                        } else {
                                            if (fs[30] <= 0.3125) {
                                                return 0.0;
                                            } else {
                                                return 1.0;
                                            }

                                        }

                                    } else {
                                        // fs[47] is above -526. fs[34] above 0.170187346637249
                                        // returns 1.0. At or below it, fs[32] = 0.02 returns 1.0
                                        // and fs[32] = 0.03 returns 0.0.
                                        if (fs[34] <= 0.170187346637249) {
                                            if (fs[32] <= 0.02500000037252903) {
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
                            // fs[49] is above 4.5. fs[18] at or below 2.5 leads to fs[30], and
                            // fs[18] between 2.5 and 5.5 returns 1.0.
                            if (fs[47] <= -526) {
                                if (fs[98] <= 0.5) {
                                    if (fs[18] <= 2.5) {
                                        // Trace: fs[30] = 0.1 and fs[36] = 0.0005 return
                                        // 0.9795918367346939, since 0.0005 lies in
                                        // (4.415681723912712e-05, 0.0006970239919610322]. fs[30] =
                                        // 0.5 with fs[36] = 0.8 and fs[49] = 7 returns 0.0.
                                        if (fs[30] <= 0.17424242943525314) {
                                            if (fs[36] <= 4.415681723912712e-05) {
                                                return 0.0;
                                            } else {
                                                if (fs[36] <= 0.0006970239919610322) {
                                                    return 0.9795918367346939;
                                                } else {
                                                    return 0.7692307692307693;
                                                }

                                            }

                                        } else {
                                            if (fs[36] <= 0.7013971209526062) {
                                                if (fs[47] <= -1152.5) {
                                                    return 1.0;
                                                } else {
                                                    return 0.9583333333333334;
                                                }

                                            } else {
                                                if (fs[49] <= 6.5) {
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
                                    return 0.0;
                                }

                            } else {
                                return 0.0;
                            }

                        }

                    } else {
                        // fs[18] is above 5.5 and fs[34] above 0.0013536261394619942. fs[63] <=
                        // 1.5 splits further on fs[34]. A larger fs[63] goes to an fs[30] cut at
                        // 0.39230769872665405.
                        if (fs[63] <= 1.5) {
                            // fs[34] lies in (0.0013536261394619942, 0.01288977125659585] here.
                            // fs[20] at or below -1.5 returns 1.0, except when fs[18] exceeds 54.0
                            // and fs[43] exceeds 0.5.
                            if (fs[34] <= 0.01288977125659585) {
                                if (fs[20] <= -1.5) {
                                    if (fs[18] <= 54.0) {
                                        return 1.0;
                                    } else {
                                        if (fs[43] <= 0.5) {
                                            return 1.0;
                                        } else {
                                            return 0.0;
                                        }

                                    }

                                } else {
                                    // fs[20] is above -1.5. fs[18] = 101 stays left. fs[18] = 102
                                    // goes to a subtree that returns 0.0 for fs[34] up to
                                    // 0.001453242963179946 and for fs[34] above
                                    // 0.012759731151163578.
                                    if (fs[18] <= 101.5) {
                                        // Trace: fs[34] = 0.003, fs[38] = 0.00001 and fs[36] =
                                        // 0.005 return 0.9814814814814815. fs[38] = 0.001 returns
                                        // 0.5481927710843374, because it is at most
                                        // 0.004299076972529292.
                                        if (fs[34] <= 0.004599633393809199) {
                                            if (fs[38] <= 1.317434634984238e-05) {
                                                if (fs[36] <= 0.007132703671231866) {
                                                    return 0.9814814814814815;
                                                } else {
                                                    return 0.6774193548387096;
                                                }

                                            } else {
                                                if (fs[38] <= 0.004299076972529292) {
                                                    return 0.5481927710843374;
                                                } else {
                                                    return 0.7678571428571429;
                                                }

                                            }

                                        } else {
                                            // fs[34] is above 0.004599633393809199. fs[20] = 4
                                            // with fs[82] = 9999 returns 0.9859154929577465, and
                                            // fs[82] = 10000 returns 0.0. fs[20] = 5 goes to an
                                            // fs[78] cut at 5.5.
                                            if (fs[20] <= 4.5) {
                                                if (fs[82] <= 9999.5) {
                                                    return 0.9859154929577465;
                                                } else {
                                                    return 0.0;
                                                }

                                            } else {
                                                if (fs[78] <= 5.5) {
                                                    return 0.646551724137931;
                                                } else {
                                                    return 0.9157894736842105;
                                                }

                                            }

                                        }

                                    } else {
                                        if (fs[34] <= 0.012759731151163578) {
                                            if (fs[34] <= 0.001453242963179946) {
                                                return 0.0;
                                            } else {
                                                // With fs[34] in (0.001453242963179946,
                                                // 0.012759731151163578], fs[26] = 0.4 returns
                                                // 0.9578313253012049 and fs[26] = 0.5 returns 0.5.
                                                if (fs[26] <= 0.4761904776096344) {
                                                    return 0.9578313253012049;
                                                } else {
                                                    return 0.5;
                                                }

                                            }

                                        } else {
                                            return 0.0;
                                        }

                                    }

                                }

                            } else {
                                // fs[34] is above 0.01288977125659585. fs[103] above 0.5 comes
                                // down to one fs[38] cut at 0.05046328902244568. Otherwise fs[6]
                                // chooses between two subtrees.
                                if (fs[103] <= 0.5) {
                                    if (fs[6] <= 0.5) {
                                        // fs[6] is at most 0.5. With fs[24] up to
                                        // 0.3095238208770752, fs[78] above 10.5 returns 0.0. For a
                                        // larger fs[24], fs[34] is cut twice, so the band
                                        // (0.16651272028684616, 0.19158123433589935] returns 0.0.
                                        if (fs[24] <= 0.3095238208770752) {
                                            if (fs[78] <= 10.5) {
                                                if (fs[75] <= 1.5) {
                                                    return 0.9312101910828026;
                                                } else {
                                                    return 0.9837251356238698;
                                                }

                                            } else {
                                                return 0.0;
                                            }

                                        } else {
                                            if (fs[34] <= 0.19158123433589935) {
                                                if (fs[34] <= 0.16651272028684616) {
                                                    return 0.8130841121495327;
                                                } else {
                                                    return 0.0;
                                                }

                                            } else {
                                                if (fs[78] <= 1.5) {
                                                    return 0.0;
                                                } else {
                                                    return 0.9896907216494846;
                                                }

                                            }

                                        }

                                    } else {
                                        // fs[6] is above 0.5. Trace: fs[20] = 7, fs[78] = 9 and
                                        // fs[36] = 0.001 return 0.8208955223880597. fs[78] = 10
                                        // with fs[82] = 9990 returns 1.0.
                                        if (fs[20] <= 6.5) {
                                            if (fs[24] <= 0.45000000298023224) {
                                                // For fs[24] up to 0.45000000298023224, fs[26] = 0.1
                                                // returns 0.917910447761194 and fs[26] = 0.2 returns
                                                // 0.375.
                                                if (fs[26] <= 0.1547619104385376) {
                                                    return 0.917910447761194;
                                                } else {
                                                    return 0.375;
                                                }

                                            } else {
                                                return 1.0;
                                            }

                                        } else {
                                            if (fs[78] <= 9.5) {
                                                if (fs[36] <= 2.64339714703965e-05) {
                                                    return 0.0;
                                                } else {
                                                    return 0.8208955223880597;
                                                }

                                            } else {
                                                if (fs[82] <= 9986.0) {
                                                    return 0.14285714285714285;
                                                } else {
                                                    return 1.0;
                                                }

                                            }

                                        }

                                    }

                                } else {
                                    if (fs[38] <= 0.05046328902244568) {
                                        return 1.0;
                                    } else {
                                        return 0.0;
                                    }

                                }

                            }

                        } else {
                            // fs[63] is above 1.5. When fs[30] is at or below 0.39230769872665405,
                            // fs[47] at or below -1554.0, the lowest fs[47] cut in the tree,
                            // returns 0.0.
                            if (fs[30] <= 0.39230769872665405) {
                                if (fs[47] <= -1554.0) {
                                    return 0.0;
                                } else {
                                    // fs[108] is at most 0.5. fs[34] above 0.8336321413516998 goes
                                    // to an fs[20] cut at 6.5. Below it, fs[38] above
                                    // 0.11126323416829109 returns 0.9931113662456946 unless fs[26]
                                    // exceeds 0.9375.
                                    if (fs[108] <= 0.5) {
                                        if (fs[34] <= 0.8336321413516998) {
                                            if (fs[38] <= 0.11126323416829109) {
                                                if (fs[32] <= 0.20714285969734192) {
                                                    return 0.9385574354407836;
                                                } else {
                                                    return 0.7619047619047619;
                                                }

                                            } else {
                                                if (fs[26] <= 0.9375) {
                                                    return 0.9931113662456946;
                                                } else {
                                                    return 0.0;
                                                }

                                            }

                                        } else {
                                            if (fs[20] <= 6.5) {
                                                return 0.0;
                                            } else {
                                                return 1.0;
                                            }

                                        }

                                    } else {
                                        // fs[108] is above 0.5. The two fs[34] cuts make
                                        // (0.0015401269774883986, 0.0015517768333666027] return
                                        // 0.0. fs[34] = 0.0015 goes on to fs[38], and fs[34] =
                                        // 0.002 goes to an fs[18] cut at 99.5.
                                        if (fs[34] <= 0.0015517768333666027) {
                                            if (fs[34] <= 0.0015401269774883986) {
                                                if (fs[38] <= 0.22835372388362885) {
                                                    return 0.9767441860465116;
                                                } else {
                                                    return 0.5;
                                                }

                                            } else {
                                                return 0.0;
                                            }

                                        } else {
                                            // Trace: fs[18] = 99 with fs[82] = 9997 returns
                                            // 0.8841201716738197. fs[18] = 100 with fs[36] = 0.001
                                            // returns 0.9937444146559428.
                                            if (fs[18] <= 99.5) {
                                                if (fs[82] <= 9996.5) {
                                                    return 0.9763052208835341;
                                                } else {
                                                    return 0.8841201716738197;
                                                }

                                            } else {
                                                if (fs[36] <= 4.057892147102393e-05) {
                                                    return 0.8571428571428571;
                                                } else {
                                                    return 0.9937444146559428;
                                                }

                                            }

                                        }

                                    }

                                }

                            } else {
                                // fs[30] is above 0.39230769872665405. fs[34] is split at
                                // 0.023313935846090317. On the fs[90] <= 0.5 side, with fs[32]
                                // between 0.14242424815893173 and 0.6547619104385376, it is split
                                // again at 0.023267488926649094, so the sliver between those two
                                // values returns 0.0.
                                if (fs[34] <= 0.023313935846090317) {
                                    if (fs[90] <= 0.5) {
                                        if (fs[32] <= 0.14242424815893173) {
                                            return 0.0;
                                        } else {
                                            if (fs[32] <= 0.6547619104385376) {
                                                if (fs[34] <= 0.023267488926649094) {
                                                    return 0.905982905982906;
                                                } else {
                                                    return 0.0;
                                                }

                                            } else {
                                                // For fs[32] above 0.6547619104385376, fs[78] = 7
                                                // returns 0.5245901639344263 and fs[78] = 8 returns
                                                // 0.94.
                                                if (fs[78] <= 7.5) {
                                                    return 0.5245901639344263;
                                                } else {
                                                    return 0.94;
                                                }

                                            }

                                        }

                                    } else {
                                        // fs[90] is above 0.5. Only fs[57] <= 1.5 together with
                                        // fs[45] > 0.5 returns 0.0.
                                        if (fs[57] <= 1.5) {
                                            if (fs[45] <= 0.5) {
                                                return 1.0;
                                            } else {
                                                return 0.0;
                                            }

                                        } else {
                                            return 1.0;
                                        }

                                    }

                                } else {
                                    // fs[34] is above 0.023313935846090317. An fs[38] cut at
                                    // 0.6745322942733765 separates a subtree on fs[110] from one
                                    // on fs[97].
                                    if (fs[38] <= 0.6745322942733765) {
                                        if (fs[110] <= 0.5) {
                                            if (fs[34] <= 0.9385655522346497) {
                                                if (fs[103] <= 0.5) {
                                                    return 0.9815384615384616;
                                                } else {
                                                    return 0.0;
                                                }

                                            } else {
                                                return 0.0;
                                            }

                                        } else {
                                            // fs[110] is above 0.5. Trace: fs[32] = 0.2 with
                                            // fs[38] = 0.001 returns 0.8666666666666667. fs[32] =
                                            // 0.3 with fs[67] = 1.0 returns 0.9390862944162437,
                                            // because the fs[67] cut is inclusive at 1.0.
                                            if (fs[32] <= 0.2986111044883728) {
                                                if (fs[38] <= 0.0012565863580675796) {
                                                    return 0.8666666666666667;
                                                } else {
                                                    return 0.1111111111111111;
                                                }

                                            } else {
                                                if (fs[67] <= 1.0) {
                                                    return 0.9390862944162437;
                                                } else {
                                                    return 0.5714285714285714;
                                                }

                                            }

                                        }

                                    } else {
                                        // fs[38] is above 0.6745322942733765. With fs[97] <= 0.5
                                        // and fs[34] up to 0.24925997108221054, fs[78] up to 5.5
                                        // returns 1.0 and larger fs[78] returns 0.0. With fs[97]
                                        // above 0.5, fs[20] = 7.0 returns 1.0 and fs[20] = 8
                                        // returns 0.0.
                                        if (fs[97] <= 0.5) {
                                            if (fs[34] <= 0.24925997108221054) {
                                                if (fs[78] <= 5.5) {
                                                    return 1.0;
                                                } else {
                                                    return 0.0;
                                                }

                                            } else {
                                                return 1.0;
                                            }

                                        } else {
                                            if (fs[20] <= 7.0) {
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
            // Else side of the root, so fs[46] is above 0.5, or NaN, for every leaf below. fs[46]
            // is tested again inside at cuts that include 1.5, 2.5, 6.5, 9.5 and 288.0, so
            // different sizes above 0.5 can reach different leaves. This first fs[38] cut at
            // 0.05550750344991684 splits the half. Its else side starts with an fs[59] cut at
            // 0.3541666716337204.
            if (fs[38] <= 0.05550750344991684) {
                // fs[46] lies in (0.5, 2.5]. A very small fs[34] cut at 9.834671436692588e-05
                // separates a subtree on fs[43] from one on fs[59].
                if (fs[46] <= 2.5) {
                    if (fs[34] <= 9.834671436692588e-05) {
                        if (fs[43] <= 0.5) {
                            // fs[43] is at most 0.5. An fs[47] cut at -1050.5 chooses between a
                            // subtree that starts with a tiny fs[36] cut and one that starts with
                            // fs[91].
                            if (fs[47] <= -1050.5) {
                                if (fs[36] <= 2.1447796825668775e-05) {
                                    // On this path fs[36] is at or below 2.1447796825668775e-05.
                                    // fs[32] above 0.5345238149166107 returns 0.0 unless fs[51]
                                    // exceeds 11.5. Below it, fs[32] is cut again at
                                    // 0.321428582072258.
                                    if (fs[32] <= 0.5345238149166107) {
                                        if (fs[32] <= 0.321428582072258) {
                                            // Trace: fs[25] = 0 with fs[59] = 0.2 returns 1.0, and
                                            // fs[59] = 0.3 returns 0.24347826086956523. fs[25] = 1
                                            // with fs[38] = 0.01 returns 0.6050420168067226.
                                            if (fs[25] <= 0.5) {
                                                if (fs[59] <= 0.22500000149011612) {
                                                    return 1.0;
                                                } else {
                                                    return 0.24347826086956523;
                                                }

                                            } else {
                                                if (fs[38] <= 0.021649613976478577) {
                                                    return 0.6050420168067226;
                                                } else {
                                                    return 0.0;
                                                }

                                            }

                                        } else {
                                            // fs[32] lies in (0.321428582072258,
                                            // 0.5345238149166107]. fs[78] = 5.0 goes left, where
                                            // fs[32] = 0.4 returns 0.0 and fs[32] = 0.5 returns
                                            // 1.0. fs[78] = 6 goes to fs[19].
                                            if (fs[78] <= 5.0) {
                                                if (fs[32] <= 0.4583333283662796) {
                                                    return 0.0;
                                                } else {
                                                    return 1.0;
                                                }

                                            } else {
                                                // For fs[78] above 5.0, fs[19] = 0 returns
                                                // 0.9122807017543859 and fs[19] = 1 returns
                                                // 0.4444444444444444.
                                                if (fs[19] <= 0.5) {
                                                    return 0.9122807017543859;
                                                } else {
                                                    return 0.4444444444444444;
                                                }

                                            }

                                        }

                                    } else {
                                        if (fs[51] <= 11.5) {
                                            return 0.0;
                                        } else {
                                            return 1.0;
                                        }

                                    }

                                } else {
                                    // fs[36] is above 2.1447796825668775e-05. fs[28] above
                                    // 0.4166666716337204 returns 0.0. At or below it, fs[32] above
                                    // 0.23095238208770752 returns 1.0.
                                    if (fs[28] <= 0.4166666716337204) {
                                        if (fs[32] <= 0.23095238208770752) {
                                            if (fs[38] <= 0.0004496546898735687) {
                                                if (fs[18] <= 100.0) {
                                                    return 0.07272727272727272;
                                                } else {
                                                    return 0.5;
                                                }

                                            } else {
                                                // Every fs[76] cut in this tree lies between 0 and
                                                // 1. With this cut at 0.3055555559694767, fs[76] =
                                                // 0.2 returns 0.7647058823529411 and fs[76] = 0.4
                                                // returns 0.0.
                                                if (fs[76] <= 0.3055555559694767) {
                                                    return 0.7647058823529411;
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

                                }

                            } else {
                                // fs[47] is above -1050.5. With fs[91] <= 0.5 and fs[93] <= 0.5,
                                // the walk goes to an fs[80] cut at 1.5. fs[93] above 0.5 returns
                                // 1.0, except when fs[32] <= 0.32575757801532745, fs[22] <= 0.75
                                // and fs[30] <= 0.8939393758773804 all hold, which gives
                                // 0.05555555555555555.
                                if (fs[91] <= 0.5) {
                                    if (fs[93] <= 0.5) {
                                        // Trace: fs[80] = 1, fs[41] = 1 and fs[65] = 50 return
                                        // 0.16666666666666666, since 50 exceeds 49.5. fs[65] = 10
                                        // returns 0.022857142857142857.
                                        if (fs[80] <= 1.5) {
                                            if (fs[41] <= 0.5) {
                                                if (fs[31] <= 0.5) {
                                                    return 0.0;
                                                } else {
                                                    return 0.5;
                                                }

                                            } else {
                                                if (fs[65] <= 49.5) {
                                                    return 0.022857142857142857;
                                                } else {
                                                    return 0.16666666666666666;
                                                }

                                            }

                                        } else {
                                            if (fs[6] <= 0.5) {
                                                return 1.0;
                                            } else {
                                                return 0.0;
                                            }

                                        }

                                    } else {
                                        if (fs[32] <= 0.32575757801532745) {
                                            if (fs[22] <= 0.75) {
                                                if (fs[30] <= 0.8939393758773804) {
                                                    return 0.05555555555555555;
                                                } else {
                                                    return 1.0;
                                                }

                                            } else {
                                                return 1.0;
                                            }

                                        } else {
                                            return 1.0;
                                        }

                                    }

                                } else {
                                    // fs[91] is above 0.5. fs[46] is tested again at 1.5 inside
                                    // its (0.5, 2.5] range. So with fs[38] <=
                                    // 2.999070602527354e-05 and fs[82] <= 9823.5, fs[46] = 1
                                    // returns 0.0 and fs[46] = 2 returns 1.0.
                                    if (fs[38] <= 2.999070602527354e-05) {
                                        if (fs[82] <= 9823.5) {
                                            if (fs[46] <= 1.5) {
                                                return 0.0;
                                            } else {
                                                return 1.0;
                                            }

                                        } else {
                                            if (fs[39] <= 0.5) {
                                                return 1.0;
                                            } else {
                                                return 0.0;
                                            }

                                        }

                                    } else {
                                        if (fs[78] <= 4.0) {
                                            return 1.0;
                                        } else {
                                            return 0.0;
                                        }

                                    }

                                }

                            }

                        } else {
                            // fs[43] is above 0.5. An fs[38] cut at 0.0005979463167022914 divides
                            // the branch. The low side reads fs[44] and fs[111]; the high side
                            // goes to an fs[47] cut at -1151.5.
                            if (fs[38] <= 0.0005979463167022914) {
                                if (fs[44] <= 0.5) {
                                    if (fs[111] <= 0.5) {
                                        // fs[111] is at most 0.5. Trace: fs[59] = 0.5, fs[24] =
                                        // 0.3 and fs[32] = 0.5 return 0.014977251533048859. fs[24]
                                        // = 0.5 with fs[65] = 50 returns 1.0.
                                        if (fs[59] <= 0.5916666686534882) {
                                            if (fs[24] <= 0.3827838897705078) {
                                                if (fs[32] <= 0.7018518447875977) {
                                                    return 0.014977251533048859;
                                                } else {
                                                    return 0.42857142857142855;
                                                }

                                            } else {
                                                if (fs[65] <= 49.5) {
                                                    return 0.0622070728589689;
                                                } else {
                                                    return 1.0;
                                                }

                                            }

                                        } else {
                                            // fs[59] is above 0.5916666686534882. For fs[82] =
                                            // 9996 the result depends on an fs[18] cut at 5.5:
                                            // 0.04277521108809941 at or below it and
                                            // 0.11572802197802198 above. fs[82] = 9997 goes to an
                                            // fs[30] cut at 0.2678571492433548.
                                            if (fs[82] <= 9996.5) {
                                                if (fs[18] <= 5.5) {
                                                    return 0.04277521108809941;
                                                } else {
                                                    return 0.11572802197802198;
                                                }

                                            } else {
                                                // For fs[82] above 9996.5, fs[30] = 0.2 returns
                                                // 0.417910447761194 and fs[30] = 0.3 returns
                                                // 0.8490566037735849.
                                                if (fs[30] <= 0.2678571492433548) {
                                                    return 0.417910447761194;
                                                } else {
                                                    return 0.8490566037735849;
                                                }

                                            }

                                        }

                                    } else {
                                        // fs[111] is above 0.5. An fs[55] cut at
                                        // 0.45000000298023224 chooses between a subtree on fs[78]
                                        // and fs[26] and one on fs[24] and fs[47]. For example
                                        // fs[55] = 0.5, fs[24] = 0.3 and fs[47] = -1100 return
                                        // 0.17123287671232876.
                                        if (fs[55] <= 0.45000000298023224) {
                                            if (fs[78] <= 27.5) {
                                                if (fs[26] <= 0.26491229236125946) {
                                                    return 0.07692307692307693;
                                                } else {
                                                    return 0.3793103448275862;
                                                }

                                            } else {
                                                if (fs[92] <= 0.5) {
                                                    return 0.6666666666666666;
                                                } else {
                                                    return 0.0;
                                                }

                                            }

                                        } else {
                                            if (fs[24] <= 0.3798076957464218) {
                                                if (fs[47] <= -1072.0) {
                                                    return 0.17123287671232876;
                                                } else {
                                                    return 0.7058823529411765;
                                                }

                                            } else {
                                                // For fs[24] above 0.3798076957464218, fs[8] = 0
                                                // returns 0.43902439024390244 and fs[8] = 1 returns
                                                // 0.9285714285714286.
                                                if (fs[8] <= 0.5) {
                                                    return 0.43902439024390244;
                                                } else {
                                                    return 0.9285714285714286;
                                                }

                                            }

                                        }

                                    }

                                } else {
                                    // fs[44] is above 0.5. This fs[59] cut at 0.7083333432674408
                                    // has the same value as the second-level cut in the first half
                                    // of the tree. Here it decides whether fs[36] or fs[47] is
                                    // read next.
                                    if (fs[59] <= 0.7083333432674408) {
                                        // fs[36] above 7.794654811732471e-05 returns 0.0. Trace
                                        // below the cut: fs[20] = 18 with fs[39] = 1 returns
                                        // 0.6301369863013698. fs[20] = 19 with fs[32] = 0.4
                                        // returns 0.4117647058823529.
                                        if (fs[36] <= 7.794654811732471e-05) {
                                            if (fs[20] <= 18.5) {
                                                if (fs[39] <= 0.5) {
                                                    return 0.0;
                                                } else {
                                                    return 0.6301369863013698;
                                                }

                                            } else {
                                                if (fs[32] <= 0.32795698940753937) {
                                                    return 0.11464968152866242;
                                                } else {
                                                    return 0.4117647058823529;
                                                }

                                            }

                                        } else {
                                            return 0.0;
                                        }

                                    } else {
                                        // fs[59] is above 0.7083333432674408. fs[47] above -1077.0
                                        // returns 0.0, and so does fs[32] above
                                        // 0.6607142984867096. Otherwise fs[20] = 13.0 returns 0.5
                                        // and fs[20] = 14 returns 0.8529411764705882.
                                        if (fs[47] <= -1077.0) {
                                            if (fs[32] <= 0.6607142984867096) {
                                                if (fs[20] <= 13.0) {
                                                    return 0.5;
                                                } else {
                                                    return 0.8529411764705882;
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
                                // fs[38] lies in (0.0005979463167022914, 0.05550750344991684].
                                // fs[47] at or below -1151.5 goes to fs[11]. Above it, fs[38] up
                                // to 0.0006006308831274509 returns 1.0; that band is only about
                                // 2.7e-06 wide.
                                if (fs[47] <= -1151.5) {
                                    if (fs[11] <= 0.5) {
                                        // fs[11] is at most 0.5. Trace: fs[32] = 0.03, fs[24] =
                                        // 0.5 and fs[55] = 0.9 return 0.14213197969543148. fs[24]
                                        // = 0.9 returns 1.0.
                                        if (fs[32] <= 0.03935185261070728) {
                                            if (fs[24] <= 0.8076923191547394) {
                                                if (fs[55] <= 0.8333333432674408) {
                                                    return 0.010309278350515464;
                                                } else {
                                                    return 0.14213197969543148;
                                                }

                                            } else {
                                                return 1.0;
                                            }

                                        } else {
                                            // fs[32] is above 0.03935185261070728. fs[38] is cut
                                            // at 0.016554254107177258 and then at
                                            // 0.0007452003192156553. fs[38] already exceeds
                                            // 0.0005979463167022914 here, so on the left only
                                            // (0.000597..., 0.000745...] returns 1.0.
                                            if (fs[38] <= 0.016554254107177258) {
                                                if (fs[38] <= 0.0007452003192156553) {
                                                    return 1.0;
                                                } else {
                                                    return 0.09090909090909091;
                                                }

                                            } else {
                                                // For fs[38] above 0.016554254107177258, fs[49] = 4
                                                // returns 0.76 and fs[49] = 5 returns 0.0.
                                                if (fs[49] <= 4.5) {
                                                    return 0.76;
                                                } else {
                                                    return 0.0;
                                                }

                                            }

                                        }

                                    } else {
                                        // fs[11] is above 0.5. Trace: fs[82] = 9980, fs[38] =
                                        // 0.005 and fs[26] = 0.3 return 0.8461538461538461. fs[82]
                                        // = 9990 with fs[78] = 8.0 and fs[76] = 0.1 returns
                                        // 0.9375.
                                        if (fs[82] <= 9987.0) {
                                            if (fs[38] <= 0.011695122346282005) {
                                                if (fs[26] <= 0.25735294818878174) {
                                                    return 0.21442885771543085;
                                                } else {
                                                    return 0.8461538461538461;
                                                }

                                            } else {
                                                if (fs[76] <= 0.0029017183696851134) {
                                                    return 0.8846153846153846;
                                                } else {
                                                    return 0.4074074074074074;
                                                }

                                            }

                                        } else {
                                            if (fs[78] <= 8.0) {
                                                if (fs[76] <= 0.21666667237877846) {
                                                    return 0.9375;
                                                } else {
                                                    return 0.0;
                                                }

                                            } else {
                                                return 0.0;
                                            }

                                        }

                                    }

                                } else {
                                    if (fs[38] <= 0.0006006308831274509) {
                                        return 1.0;
                                    } else {
                                        // fs[38] is above 0.0006006308831274509 and fs[47] above
                                        // -1151.5. fs[92] <= 0.5 reads fs[76], then fs[61] or
                                        // fs[0]. fs[92] above 0.5 reads fs[23].
                                        if (fs[92] <= 0.5) {
                                            if (fs[76] <= 0.059714796021580696) {
                                                // For fs[76] up to 0.059714796021580696, fs[61] =
                                                // 1.75 returns 0.116751269035533 because the cut is
                                                // inclusive. fs[61] = 2 returns 1.0.
                                                if (fs[61] <= 1.75) {
                                                    return 0.116751269035533;
                                                } else {
                                                    return 1.0;
                                                }

                                            } else {
                                                // Trace: fs[76] = 0.1 exceeds 0.059714796021580696,
                                                // so fs[0] = 0 returns 0.02321083172147002 and fs[0]
                                                // = 1 returns 1.0.
                                                if (fs[0] <= 0.5) {
                                                    return 0.02321083172147002;
                                                } else {
                                                    return 1.0;
                                                }

                                            }

                                        } else {
                                            if (fs[23] <= 0.5) {
                                                if (fs[18] <= 50.5) {
                                                    return 1.0;
                                                } else {
                                                    return 0.0;
                                                }

                                            } else {
                                                if (fs[38] <= 0.022575601935386658) {
                                                    return 0.0;
                                                } else {
                                                    return 0.8333333333333334;
                                                }

                                            }

                                        }

                                    }

                                }

                            }

                        }

                    } else {
                        if (fs[59] <= 0.7249999940395355) {
                            if (fs[2] <= 0.5) {
                                if (fs[24] <= 0.7947368621826172) {
                                    if (fs[38] <= 1.5614421045029303e-06) {
                                        if (fs[89] <= 0.5) {
                                            if (fs[76] <= 0.13809524476528168) {
                                                if (fs[24] <= 0.281746044754982) {
                                                    return 0.18253079507278835;
                                                } else {
                                                    return 0.3621621621621622;
                                                }

                                            } else {
                                                if (fs[36] <= 4.9460895752417855e-05) {
                                                    return 0.0;
                                                } else {
                                                    return 0.3835920177383592;
                                                }

                                            }

                                        } else {
                                            if (fs[76] <= 0.45000000298023224) {
                                                if (fs[22] <= 0.2083333358168602) {
                                                    return 0.05994550408719346;
                                                } else {
                                                    return 0.28;
                                                }

                                            } else {
                                                if (fs[32] <= 0.29901961982250214) {
                                                    return 0.7272727272727273;
                                                } else {
                                                    return 0.0;
                                                }

                                            }

                                        }

                                    } else {
                                        if (fs[82] <= 9999.5) {
                                            if (fs[34] <= 0.060262084007263184) {
                                                if (fs[78] <= 11.5) {
                                                    return 0.11280167890870933;
                                                } else {
                                                    return 0.06220095693779904;
                                                }

                                            } else {
                                                if (fs[16] <= 49.0) {
                                                    return 0.178117048346056;
                                                } else {
                                                    return 0.5925925925925926;
                                                }

                                            }

                                        } else {
                                            if (fs[30] <= 0.06545454636216164) {
                                                if (fs[26] <= 0.055714286863803864) {
                                                    return 0.0;
                                                } else {
                                                    return 1.0;
                                                }

                                            } else {
                                                if (fs[78] <= 14.0) {
                                                    return 0.7941176470588235;
                                                } else {
                                                    return 0.0;
                                                }

                                            }

                                        }

                                    }

                                } else {
                                    if (fs[30] <= 0.5576086938381195) {
                                        if (fs[20] <= 2.5) {
                                            if (fs[47] <= -1102.0) {
                                                if (fs[34] <= 0.010194342350587249) {
                                                    return 0.96;
                                                } else {
                                                    return 0.0;
                                                }

                                            } else {
                                                if (fs[38] <= 3.6057735997019336e-06) {
                                                    return 0.5;
                                                } else {
                                                    return 0.0;
                                                }

                                            }

                                        } else {
                                            if (fs[34] <= 0.4314759075641632) {
                                                if (fs[112] <= 0.5) {
                                                    return 0.13425925925925927;
                                                } else {
                                                    return 1.0;
                                                }

                                            } else {
                                                return 1.0;
                                            }

                                        }

                                    } else {
                                        if (fs[34] <= 0.16362528502941132) {
                                            if (fs[16] <= 98.5) {
                                                if (fs[36] <= 0.0005302377394400537) {
                                                    return 0.6666666666666666;
                                                } else {
                                                    return 0.36;
                                                }

                                            } else {
                                                return 0.0;
                                            }

                                        } else {
                                            return 1.0;
                                        }

                                    }

                                }

                            } else {
                                if (fs[102] <= 0.5) {
                                    if (fs[38] <= 0.05306042358279228) {
                                        if (fs[78] <= 4.5) {
                                            if (fs[34] <= 0.4486768990755081) {
                                                if (fs[49] <= 0.75) {
                                                    return 0.0;
                                                } else {
                                                    return 0.5;
                                                }

                                            } else {
                                                return 1.0;
                                            }

                                        } else {
                                            if (fs[26] <= 0.06770435720682144) {
                                                return 0.0;
                                            } else {
                                                if (fs[26] <= 0.06857366859912872) {
                                                    return 1.0;
                                                } else {
                                                    return 0.01524390243902439;
                                                }

                                            }

                                        }

                                    } else {
                                        if (fs[76] <= 0.23125000298023224) {
                                            return 1.0;
                                        } else {
                                            return 0.0;
                                        }

                                    }

                                } else {
                                    if (fs[36] <= 7.547194763901643e-05) {
                                        return 1.0;
                                    } else {
                                        return 0.0;
                                    }

                                }

                            }

                        } else {
                            if (fs[34] <= 0.0012983166379854083) {
                                if (fs[38] <= 5.927225288360205e-07) {
                                    if (fs[16] <= 49.0) {
                                        if (fs[33] <= 0.5) {
                                            if (fs[1] <= 0.5) {
                                                return 0.0;
                                            } else {
                                                if (fs[34] <= 0.00016979358770186082) {
                                                    return 0.42857142857142855;
                                                } else {
                                                    return 0.821917808219178;
                                                }

                                            }

                                        } else {
                                            if (fs[76] <= 0.36666667461395264) {
                                                if (fs[93] <= 0.5) {
                                                    return 0.42857142857142855;
                                                } else {
                                                    return 1.0;
                                                }

                                            } else {
                                                return 0.0;
                                            }

                                        }

                                    } else {
                                        if (fs[100] <= 0.5) {
                                            if (fs[97] <= 0.5) {
                                                if (fs[57] <= 2.0) {
                                                    return 0.015151515151515152;
                                                } else {
                                                    return 1.0;
                                                }

                                            } else {
                                                if (fs[36] <= 0.0002962501021102071) {
                                                    return 1.0;
                                                } else {
                                                    return 0.125;
                                                }

                                            }

                                        } else {
                                            return 1.0;
                                        }

                                    }

                                } else {
                                    if (fs[38] <= 0.0034834437537938356) {
                                        if (fs[51] <= 1.5) {
                                            if (fs[18] <= 2.0) {
                                                if (fs[5] <= 0.5) {
                                                    return 0.0;
                                                } else {
                                                    return 1.0;
                                                }

                                            } else {
                                                if (fs[20] <= 1099.5) {
                                                    return 0.08610086100861009;
                                                } else {
                                                    return 1.0;
                                                }

                                            }

                                        } else {
                                            if (fs[16] <= 48.0) {
                                                if (fs[34] <= 0.0007281764701474458) {
                                                    return 0.34108527131782945;
                                                } else {
                                                    return 0.11827956989247312;
                                                }

                                            } else {
                                                if (fs[78] <= 3.5) {
                                                    return 1.0;
                                                } else {
                                                    return 0.06666666666666667;
                                                }

                                            }

                                        }

                                    } else {
                                        if (fs[27] <= 0.5) {
                                            if (fs[12] <= 0.5) {
                                                if (fs[20] <= 505.0) {
                                                    return 0.5;
                                                } else {
                                                    return 0.04;
                                                }

                                            } else {
                                                return 1.0;
                                            }

                                        } else {
                                            if (fs[76] <= 0.009181347209960222) {
                                                if (fs[30] <= 0.18333333730697632) {
                                                    return 0.4375;
                                                } else {
                                                    return 0.0;
                                                }

                                            } else {
                                                if (fs[88] <= 0.5) {
                                                    return 0.5675675675675675;
                                                } else {
                                                    return 0.8947368421052632;
                                                }

                                            }

                                        }

                                    }

                                }

                            } else {
                                if (fs[8] <= 0.5) {
                                    if (fs[34] <= 0.01711622904986143) {
                                        if (fs[34] <= 0.001790026726666838) {
                                            if (fs[36] <= 0.02307489514350891) {
                                                if (fs[18] <= 2.0) {
                                                    return 0.1111111111111111;
                                                } else {
                                                    return 0.7837837837837838;
                                                }

                                            } else {
                                                return 0.0;
                                            }

                                        } else {
                                            if (fs[47] <= -1052.5) {
                                                if (fs[78] <= 4.5) {
                                                    return 0.3333333333333333;
                                                } else {
                                                    return 0.5389473684210526;
                                                }

                                            } else {
                                                if (fs[18] <= 51.5) {
                                                    return 0.42857142857142855;
                                                } else {
                                                    return 0.0;
                                                }

                                            }

                                        }

                                    } else {
                                        if (fs[32] <= 0.19523809850215912) {
                                            if (fs[76] <= 0.0023087247973307967) {
                                                if (fs[38] <= 5.58292822461226e-05) {
                                                    return 0.7058823529411765;
                                                } else {
                                                    return 0.1111111111111111;
                                                }

                                            } else {
                                                if (fs[34] <= 0.043679073452949524) {
                                                    return 0.6411290322580645;
                                                } else {
                                                    return 0.8102893890675241;
                                                }

                                            }

                                        } else {
                                            if (fs[30] <= 0.41428571939468384) {
                                                if (fs[34] <= 0.3052642419934273) {
                                                    return 0.06666666666666667;
                                                } else {
                                                    return 0.5882352941176471;
                                                }

                                            } else {
                                                if (fs[78] <= 4.5) {
                                                    return 0.14285714285714285;
                                                } else {
                                                    return 0.7272727272727273;
                                                }

                                            }

                                        }

                                    }

                                } else {
                                    if (fs[38] <= 2.9208804335212335e-05) {
                                        if (fs[82] <= 9965.5) {
                                            if (fs[20] <= 1.5) {
                                                if (fs[43] <= 0.5) {
                                                    return 0.14285714285714285;
                                                } else {
                                                    return 0.8181818181818182;
                                                }

                                            } else {
                                                if (fs[76] <= 0.001994019956327975) {
                                                    return 1.0;
                                                } else {
                                                    return 0.08860759493670886;
                                                }

                                            }

                                        } else {
                                            if (fs[82] <= 9990.5) {
                                                if (fs[42] <= 0.5) {
                                                    return 1.0;
                                                } else {
                                                    return 0.8333333333333334;
                                                }

                                            } else {
                                                if (fs[20] <= 172.0) {
                                                    return 0.24324324324324326;
                                                } else {
                                                    return 1.0;
                                                }

                                            }

                                        }

                                    } else {
                                        if (fs[110] <= 0.5) {
                                            if (fs[95] <= 0.5) {
                                                if (fs[36] <= 0.696688175201416) {
                                                    return 0.05263157894736842;
                                                } else {
                                                    return 1.0;
                                                }

                                            } else {
                                                return 1.0;
                                            }

                                        } else {
                                            if (fs[26] <= 0.15909091383218765) {
                                                if (fs[82] <= 9997.5) {
                                                    return 0.18009478672985782;
                                                } else {
                                                    return 1.0;
                                                }

                                            } else {
                                                if (fs[34] <= 0.008501795120537281) {
                                                    return 0.23809523809523808;
                                                } else {
                                                    return 0.85;
                                                }

                                            }

                                        }

                                    }

                                }

                            }

                        }

                    }

                } else {
                    if (fs[42] <= 0.5) {
                        if (fs[34] <= 0.13310036063194275) {
                            if (fs[24] <= 0.8823076784610748) {
                                if (fs[38] <= 0.0006565064541064203) {
                                    if (fs[46] <= 6.5) {
                                        if (fs[45] <= 0.5) {
                                            if (fs[47] <= -1202.5) {
                                                return 1.0;
                                            } else {
                                                if (fs[24] <= 0.7434210479259491) {
                                                    return 0.060555088309503784;
                                                } else {
                                                    return 0.4375;
                                                }

                                            }

                                        } else {
                                            if (fs[34] <= 0.0003346723533468321) {
                                                if (fs[82] <= 9996.5) {
                                                    return 0.007361017439059639;
                                                } else {
                                                    return 0.09533468559837728;
                                                }

                                            } else {
                                                if (fs[59] <= 0.45000000298023224) {
                                                    return 0.021528525296017224;
                                                } else {
                                                    return 0.18284424379232506;
                                                }

                                            }

                                        }

                                    } else {
                                        if (fs[82] <= 9995.5) {
                                            if (fs[18] <= 100.5) {
                                                if (fs[59] <= 0.6458333432674408) {
                                                    return 0.00018028890234943076;
                                                } else {
                                                    return 0.005142962973515877;
                                                }

                                            } else {
                                                if (fs[78] <= 3.5) {
                                                    return 0.056719468574348494;
                                                } else {
                                                    return 0.005381254127267363;
                                                }

                                            }

                                        } else {
                                            if (fs[59] <= 0.75) {
                                                if (fs[59] <= 0.4166666716337204) {
                                                    return 0.018518518518518517;
                                                } else {
                                                    return 0.12605042016806722;
                                                }

                                            } else {
                                                if (fs[51] <= 2.5) {
                                                    return 0.4782608695652174;
                                                } else {
                                                    return 1.0;
                                                }

                                            }

                                        }

                                    }

                                } else {
                                    if (fs[59] <= 0.875) {
                                        if (fs[46] <= 9.5) {
                                            if (fs[2] <= 0.5) {
                                                if (fs[38] <= 0.000660320365568623) {
                                                    return 0.5555555555555556;
                                                } else {
                                                    return 0.04935663529863645;
                                                }

                                            } else {
                                                if (fs[24] <= 0.7386363744735718) {
                                                    return 0.001834862385321101;
                                                } else {
                                                    return 0.16666666666666666;
                                                }

                                            }

                                        } else {
                                            if (fs[94] <= 0.5) {
                                                if (fs[53] <= 0.5) {
                                                    return 0.012120584274318865;
                                                } else {
                                                    return 0.0017401896806751936;
                                                }

                                            } else {
                                                if (fs[26] <= 0.21111111342906952) {
                                                    return 0.02883922134102379;
                                                } else {
                                                    return 0.3103448275862069;
                                                }

                                            }

                                        }

                                    } else {
                                        if (fs[63] <= 1.5) {
                                            if (fs[34] <= 0.011914434377104044) {
                                                if (fs[82] <= 9990.5) {
                                                    return 0.090625;
                                                } else {
                                                    return 0.47368421052631576;
                                                }

                                            } else {
                                                if (fs[46] <= 34.5) {
                                                    return 0.43661971830985913;
                                                } else {
                                                    return 0.0;
                                                }

                                            }

                                        } else {
                                            if (fs[5] <= 0.5) {
                                                if (fs[38] <= 0.015036237891763449) {
                                                    return 0.07027027027027027;
                                                } else {
                                                    return 0.5384615384615384;
                                                }

                                            } else {
                                                if (fs[34] <= 0.0002610000010463409) {
                                                    return 0.30603448275862066;
                                                } else {
                                                    return 0.5921052631578947;
                                                }

                                            }

                                        }

                                    }

                                }

                            } else {
                                if (fs[47] <= -1051.5) {
                                    if (fs[30] <= 0.1269841305911541) {
                                        if (fs[4] <= 0.5) {
                                            return 1.0;
                                        } else {
                                            if (fs[105] <= 0.5) {
                                                if (fs[76] <= 0.04159931838512421) {
                                                    return 0.24444444444444444;
                                                } else {
                                                    return 0.0;
                                                }

                                            } else {
                                                return 1.0;
                                            }

                                        }

                                    } else {
                                        if (fs[22] <= 0.25) {
                                            if (fs[26] <= 0.7666666805744171) {
                                                if (fs[76] <= 0.789473682641983) {
                                                    return 0.0;
                                                } else {
                                                    return 0.3333333333333333;
                                                }

                                            } else {
                                                if (fs[18] <= -2.0) {
                                                    return 1.0;
                                                } else {
                                                    return 0.0;
                                                }

                                            }

                                        } else {
                                            if (fs[32] <= 0.46468253433704376) {
                                                if (fs[30] <= 0.7756410241127014) {
                                                    return 0.45454545454545453;
                                                } else {
                                                    return 0.7745098039215687;
                                                }

                                            } else {
                                                if (fs[55] <= 0.875) {
                                                    return 0.15584415584415584;
                                                } else {
                                                    return 0.41304347826086957;
                                                }

                                            }

                                        }

                                    }

                                } else {
                                    if (fs[53] <= 0.5) {
                                        if (fs[28] <= 0.7083333432674408) {
                                            if (fs[18] <= 0.5) {
                                                if (fs[46] <= 17.0) {
                                                    return 1.0;
                                                } else {
                                                    return 0.0;
                                                }

                                            } else {
                                                if (fs[38] <= 0.015221655834466219) {
                                                    return 0.030864197530864196;
                                                } else {
                                                    return 0.25;
                                                }

                                            }

                                        } else {
                                            if (fs[78] <= 8.5) {
                                                if (fs[34] <= 0.06292976997792721) {
                                                    return 0.16296296296296298;
                                                } else {
                                                    return 1.0;
                                                }

                                            } else {
                                                if (fs[76] <= 0.5267857164144516) {
                                                    return 0.3076923076923077;
                                                } else {
                                                    return 1.0;
                                                }

                                            }

                                        }

                                    } else {
                                        if (fs[92] <= 0.5) {
                                            return 0.0;
                                        } else {
                                            if (fs[38] <= 0.0013781643356196582) {
                                                return 0.0;
                                            } else {
                                                if (fs[26] <= 0.4166666716337204) {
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
                            if (fs[55] <= 0.4166666716337204) {
                                if (fs[34] <= 0.4086558669805527) {
                                    if (fs[18] <= 101.5) {
                                        if (fs[95] <= 0.5) {
                                            if (fs[78] <= 5.5) {
                                                if (fs[36] <= 0.00036463110882323235) {
                                                    return 0.3472222222222222;
                                                } else {
                                                    return 0.04819277108433735;
                                                }

                                            } else {
                                                if (fs[34] <= 0.13381921499967575) {
                                                    return 1.0;
                                                } else {
                                                    return 0.037815126050420166;
                                                }

                                            }

                                        } else {
                                            return 1.0;
                                        }

                                    } else {
                                        if (fs[78] <= 7.0) {
                                            return 1.0;
                                        } else {
                                            return 0.0;
                                        }

                                    }

                                } else {
                                    if (fs[2] <= 0.5) {
                                        if (fs[34] <= 0.7979595363140106) {
                                            if (fs[36] <= 0.0004931176372338086) {
                                                if (fs[71] <= 1.0) {
                                                    return 0.9545454545454546;
                                                } else {
                                                    return 0.3333333333333333;
                                                }

                                            } else {
                                                if (fs[78] <= 7.5) {
                                                    return 0.6944444444444444;
                                                } else {
                                                    return 0.09090909090909091;
                                                }

                                            }

                                        } else {
                                            return 0.0;
                                        }

                                    } else {
                                        return 0.0;
                                    }

                                }

                            } else {
                                if (fs[36] <= 0.00035277318966109306) {
                                    if (fs[8] <= 0.5) {
                                        if (fs[76] <= 0.7083333432674408) {
                                            if (fs[76] <= 0.03458227636292577) {
                                                if (fs[30] <= 0.0833333358168602) {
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

                                    } else {
                                        return 0.0;
                                    }

                                } else {
                                    if (fs[46] <= 288.0) {
                                        if (fs[36] <= 0.08349626511335373) {
                                            if (fs[5] <= 0.5) {
                                                if (fs[34] <= 0.302725151181221) {
                                                    return 0.1;
                                                } else {
                                                    return 0.5263157894736842;
                                                }

                                            } else {
                                                if (fs[38] <= 0.009495635516941547) {
                                                    return 0.875;
                                                } else {
                                                    return 0.15384615384615385;
                                                }

                                            }

                                        } else {
                                            if (fs[51] <= 3.5) {
                                                if (fs[88] <= 0.5) {
                                                    return 0.08333333333333333;
                                                } else {
                                                    return 0.6666666666666666;
                                                }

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

                    } else {
                        if (fs[115] <= 0.5) {
                            if (fs[47] <= -0.5) {
                                if (fs[78] <= 40.5) {
                                    if (fs[94] <= 0.5) {
                                        if (fs[36] <= 0.15480616688728333) {
                                            if (fs[112] <= 0.5) {
                                                if (fs[91] <= 0.5) {
                                                    return 0.000286368843069874;
                                                } else {
                                                    return 0.011904761904761904;
                                                }

                                            } else {
                                                if (fs[64] <= 0.5) {
                                                    return 1.0;
                                                } else {
                                                    return 0.0;
                                                }

                                            }

                                        } else {
                                            if (fs[36] <= 0.1670062243938446) {
                                                return 1.0;
                                            } else {
                                                return 0.0;
                                            }

                                        }

                                    } else {
                                        if (fs[38] <= 0.021384067367762327) {
                                            return 0.0;
                                        } else {
                                            return 1.0;
                                        }

                                    }

                                } else {
                                    if (fs[61] <= 0.25) {
                                        return 0.0;
                                    } else {
                                        return 1.0;
                                    }

                                }

                            } else {
                                if (fs[78] <= 8.5) {
                                    if (fs[34] <= 0.10116266459226608) {
                                        if (fs[34] <= 0.0135696972720325) {
                                            if (fs[89] <= 0.5) {
                                                if (fs[76] <= 0.02825922518968582) {
                                                    return 0.03007518796992481;
                                                } else {
                                                    return 0.14619883040935672;
                                                }

                                            } else {
                                                if (fs[36] <= 0.026359653566032648) {
                                                    return 0.011049723756906077;
                                                } else {
                                                    return 0.5;
                                                }

                                            }

                                        } else {
                                            if (fs[76] <= 0.7416901886463165) {
                                                if (fs[6] <= 0.5) {
                                                    return 0.29310344827586204;
                                                } else {
                                                    return 0.08536585365853659;
                                                }

                                            } else {
                                                if (fs[32] <= 0.375) {
                                                    return 1.0;
                                                } else {
                                                    return 0.0;
                                                }

                                            }

                                        }

                                    } else {
                                        if (fs[36] <= 0.0009165076480712742) {
                                            if (fs[33] <= 0.5) {
                                                return 0.0;
                                            } else {
                                                return 1.0;
                                            }

                                        } else {
                                            if (fs[82] <= 9994.5) {
                                                if (fs[34] <= 0.1075827144086361) {
                                                    return 1.0;
                                                } else {
                                                    return 0.06666666666666667;
                                                }

                                            } else {
                                                return 1.0;
                                            }

                                        }

                                    }

                                } else {
                                    if (fs[18] <= 0.5) {
                                        if (fs[46] <= 77.0) {
                                            return 0.0;
                                        } else {
                                            return 1.0;
                                        }

                                    } else {
                                        if (fs[32] <= 0.9330357015132904) {
                                            if (fs[93] <= 0.5) {
                                                if (fs[38] <= 0.04096532240509987) {
                                                    return 0.02654867256637168;
                                                } else {
                                                    return 0.375;
                                                }

                                            } else {
                                                if (fs[112] <= 0.5) {
                                                    return 0.13580246913580246;
                                                } else {
                                                    return 0.75;
                                                }

                                            }

                                        } else {
                                            if (fs[78] <= 11.5) {
                                                return 1.0;
                                            } else {
                                                if (fs[38] <= 0.0012833018990932032) {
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
                            if (fs[9] <= 0.5) {
                                if (fs[34] <= 4.3906484279432334e-05) {
                                    if (fs[28] <= 0.550000011920929) {
                                        if (fs[20] <= 15.0) {
                                            return 1.0;
                                        } else {
                                            if (fs[46] <= 16.5) {
                                                if (fs[91] <= 0.5) {
                                                    return 0.315018315018315;
                                                } else {
                                                    return 1.0;
                                                }

                                            } else {
                                                if (fs[110] <= 0.5) {
                                                    return 0.028985507246376812;
                                                } else {
                                                    return 0.5714285714285714;
                                                }

                                            }

                                        }

                                    } else {
                                        if (fs[32] <= 0.5192307829856873) {
                                            if (fs[78] <= 3.5) {
                                                return 0.0;
                                            } else {
                                                if (fs[100] <= 0.5) {
                                                    return 0.9767441860465116;
                                                } else {
                                                    return 0.0;
                                                }

                                            }

                                        } else {
                                            if (fs[24] <= 0.7692307829856873) {
                                                return 0.0;
                                            } else {
                                                if (fs[71] <= 1.0) {
                                                    return 0.0;
                                                } else {
                                                    return 1.0;
                                                }

                                            }

                                        }

                                    }

                                } else {
                                    if (fs[82] <= 9997.5) {
                                        if (fs[95] <= 0.5) {
                                            if (fs[76] <= 0.7928571403026581) {
                                                if (fs[76] <= 0.019544181413948536) {
                                                    return 0.25;
                                                } else {
                                                    return 0.07784431137724551;
                                                }

                                            } else {
                                                if (fs[78] <= 12.0) {
                                                    return 1.0;
                                                } else {
                                                    return 0.0;
                                                }

                                            }

                                        } else {
                                            if (fs[38] <= 3.466733323875815e-05) {
                                                if (fs[45] <= 0.5) {
                                                    return 1.0;
                                                } else {
                                                    return 0.0;
                                                }

                                            } else {
                                                return 0.0;
                                            }

                                        }

                                    } else {
                                        if (fs[34] <= 0.0010748189815785736) {
                                            return 0.0;
                                        } else {
                                            if (fs[36] <= 0.019705142127349973) {
                                                return 1.0;
                                            } else {
                                                return 0.0;
                                            }

                                        }

                                    }

                                }

                            } else {
                                if (fs[38] <= 0.012203676626086235) {
                                    if (fs[78] <= 9.5) {
                                        if (fs[75] <= 1.5) {
                                            if (fs[82] <= 9997.5) {
                                                if (fs[63] <= 2.5) {
                                                    return 0.25396825396825395;
                                                } else {
                                                    return 1.0;
                                                }

                                            } else {
                                                if (fs[32] <= 0.3571428582072258) {
                                                    return 0.9;
                                                } else {
                                                    return 0.0;
                                                }

                                            }

                                        } else {
                                            if (fs[32] <= 0.18333333730697632) {
                                                if (fs[34] <= 0.02401128225028515) {
                                                    return 0.7210884353741497;
                                                } else {
                                                    return 0.3157894736842105;
                                                }

                                            } else {
                                                if (fs[36] <= 0.00021758049842901528) {
                                                    return 0.24489795918367346;
                                                } else {
                                                    return 0.5952380952380952;
                                                }

                                            }

                                        }

                                    } else {
                                        if (fs[26] <= 0.3413461595773697) {
                                            if (fs[36] <= 0.0007005275692790747) {
                                                if (fs[76] <= 0.5000000149011612) {
                                                    return 0.0;
                                                } else {
                                                    return 0.2;
                                                }

                                            } else {
                                                return 1.0;
                                            }

                                        } else {
                                            return 1.0;
                                        }

                                    }

                                } else {
                                    if (fs[76] <= 0.11977573856711388) {
                                        if (fs[34] <= 0.006129039917141199) {
                                            if (fs[38] <= 0.04032092168927193) {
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

                            }

                        }

                    }

                }

            } else {
                if (fs[59] <= 0.3541666716337204) {
                    if (fs[38] <= 0.38787975907325745) {
                        if (fs[2] <= 0.5) {
                            if (fs[34] <= 0.40888015925884247) {
                                if (fs[18] <= 101.5) {
                                    if (fs[46] <= 2.5) {
                                        if (fs[36] <= 0.0002524468000046909) {
                                            if (fs[36] <= 0.00024028828192967921) {
                                                if (fs[82] <= 9998.5) {
                                                    return 0.2567049808429119;
                                                } else {
                                                    return 1.0;
                                                }

                                            } else {
                                                return 1.0;
                                            }

                                        } else {
                                            if (fs[93] <= 0.5) {
                                                if (fs[20] <= -80.0) {
                                                    return 1.0;
                                                } else {
                                                    return 0.07723577235772358;
                                                }

                                            } else {
                                                if (fs[26] <= 0.1339285746216774) {
                                                    return 0.23595505617977527;
                                                } else {
                                                    return 0.8571428571428571;
                                                }

                                            }

                                        }

                                    } else {
                                        if (fs[18] <= -2.0) {
                                            return 1.0;
                                        } else {
                                            if (fs[38] <= 0.25997190177440643) {
                                                if (fs[78] <= 1.5) {
                                                    return 0.6666666666666666;
                                                } else {
                                                    return 0.0730124391563007;
                                                }

                                            } else {
                                                if (fs[38] <= 0.2689111530780792) {
                                                    return 0.5357142857142857;
                                                } else {
                                                    return 0.17916666666666667;
                                                }

                                            }

                                        }

                                    }

                                } else {
                                    if (fs[34] <= 0.061622267588973045) {
                                        if (fs[76] <= 0.044046202674508095) {
                                            if (fs[76] <= 0.00578592624515295) {
                                                if (fs[38] <= 0.17130180448293686) {
                                                    return 0.225;
                                                } else {
                                                    return 0.6470588235294118;
                                                }

                                            } else {
                                                if (fs[38] <= 0.060850922018289566) {
                                                    return 0.5;
                                                } else {
                                                    return 0.10526315789473684;
                                                }

                                            }

                                        } else {
                                            if (fs[46] <= 9.5) {
                                                if (fs[38] <= 0.06722751632332802) {
                                                    return 0.14285714285714285;
                                                } else {
                                                    return 0.7083333333333334;
                                                }

                                            } else {
                                                if (fs[38] <= 0.05747947841882706) {
                                                    return 1.0;
                                                } else {
                                                    return 0.0;
                                                }

                                            }

                                        }

                                    } else {
                                        if (fs[46] <= 5.5) {
                                            if (fs[34] <= 0.07577705010771751) {
                                                return 1.0;
                                            } else {
                                                if (fs[38] <= 0.23651324212551117) {
                                                    return 0.0;
                                                } else {
                                                    return 0.5;
                                                }

                                            }

                                        } else {
                                            if (fs[34] <= 0.223920077085495) {
                                                if (fs[78] <= 8.0) {
                                                    return 0.8709677419354839;
                                                } else {
                                                    return 0.0;
                                                }

                                            } else {
                                                if (fs[34] <= 0.3911133408546448) {
                                                    return 0.0;
                                                } else {
                                                    return 1.0;
                                                }

                                            }

                                        }

                                    }

                                }

                            } else {
                                if (fs[38] <= 0.30351732671260834) {
                                    if (fs[74] <= 0.5) {
                                        if (fs[34] <= 0.4285331219434738) {
                                            return 1.0;
                                        } else {
                                            return 0.0;
                                        }

                                    } else {
                                        if (fs[36] <= 0.028330327942967415) {
                                            if (fs[16] <= 50.0) {
                                                if (fs[38] <= 0.07264813035726547) {
                                                    return 0.3333333333333333;
                                                } else {
                                                    return 0.9333333333333333;
                                                }

                                            } else {
                                                if (fs[34] <= 0.5006136000156403) {
                                                    return 0.0;
                                                } else {
                                                    return 1.0;
                                                }

                                            }

                                        } else {
                                            if (fs[76] <= 0.44999999552965164) {
                                                return 0.0;
                                            } else {
                                                return 1.0;
                                            }

                                        }

                                    }

                                } else {
                                    if (fs[46] <= 13.5) {
                                        return 0.0;
                                    } else {
                                        if (fs[36] <= 0.00441979372408241) {
                                            return 1.0;
                                        } else {
                                            return 0.0;
                                        }

                                    }

                                }

                            }

                        } else {
                            if (fs[32] <= 0.915032684803009) {
                                if (fs[55] <= 0.1458333358168602) {
                                    if (fs[80] <= 1.5) {
                                        if (fs[94] <= 0.5) {
                                            return 0.0;
                                        } else {
                                            if (fs[16] <= 98.5) {
                                                return 0.0;
                                            } else {
                                                if (fs[36] <= 0.0001728665938571794) {
                                                    return 1.0;
                                                } else {
                                                    return 0.0;
                                                }

                                            }

                                        }

                                    } else {
                                        if (fs[36] <= 0.0013201400288380682) {
                                            return 0.0;
                                        } else {
                                            if (fs[5] <= 0.5) {
                                                return 0.0;
                                            } else {
                                                return 1.0;
                                            }

                                        }

                                    }

                                } else {
                                    if (fs[82] <= 9995.5) {
                                        if (fs[38] <= 0.2954217344522476) {
                                            return 0.0;
                                        } else {
                                            if (fs[38] <= 0.3097456097602844) {
                                                return 1.0;
                                            } else {
                                                return 0.0;
                                            }

                                        }

                                    } else {
                                        if (fs[38] <= 0.11347987875342369) {
                                            return 0.0;
                                        } else {
                                            return 1.0;
                                        }

                                    }

                                }

                            } else {
                                if (fs[91] <= 0.5) {
                                    return 0.0;
                                } else {
                                    return 1.0;
                                }

                            }

                        }

                    } else {
                        if (fs[2] <= 0.5) {
                            if (fs[78] <= 3.5) {
                                if (fs[38] <= 0.5585216581821442) {
                                    if (fs[34] <= 0.2479013279080391) {
                                        if (fs[35] <= 0.5) {
                                            if (fs[40] <= 0.5) {
                                                return 1.0;
                                            } else {
                                                return 0.0;
                                            }

                                        } else {
                                            if (fs[74] <= 0.5) {
                                                return 1.0;
                                            } else {
                                                if (fs[38] <= 0.40447692573070526) {
                                                    return 1.0;
                                                } else {
                                                    return 0.0;
                                                }

                                            }

                                        }

                                    } else {
                                        if (fs[38] <= 0.4020952880382538) {
                                            return 1.0;
                                        } else {
                                            return 0.0;
                                        }

                                    }

                                } else {
                                    if (fs[76] <= 0.009671179810538888) {
                                        return 0.0;
                                    } else {
                                        if (fs[82] <= 9742) {
                                            if (fs[16] <= 49.5) {
                                                if (fs[14] <= 0.5) {
                                                    return 0.956140350877193;
                                                } else {
                                                    return 0.6666666666666666;
                                                }

                                            } else {
                                                return 0.0;
                                            }

                                        } else {
                                            if (fs[76] <= 0.35210281051695347) {
                                                return 0.0;
                                            } else {
                                                return 1.0;
                                            }

                                        }

                                    }

                                }

                            } else {
                                if (fs[14] <= 0.5) {
                                    if (fs[38] <= 0.8013322353363037) {
                                        if (fs[30] <= 0.4852941185235977) {
                                            if (fs[36] <= 0.0007207417802419513) {
                                                if (fs[34] <= 0.2019101157784462) {
                                                    return 0.2328042328042328;
                                                } else {
                                                    return 0.4424778761061947;
                                                }

                                            } else {
                                                if (fs[78] <= 6.5) {
                                                    return 0.7321428571428571;
                                                } else {
                                                    return 0.3728813559322034;
                                                }

                                            }

                                        } else {
                                            if (fs[76] <= 0.01920160511508584) {
                                                return 0.0;
                                            } else {
                                                if (fs[93] <= 0.5) {
                                                    return 0.8679245283018868;
                                                } else {
                                                    return 0.0;
                                                }

                                            }

                                        }

                                    } else {
                                        if (fs[20] <= 74.5) {
                                            return 0.0;
                                        } else {
                                            if (fs[36] <= 0.026466475799679756) {
                                                if (fs[93] <= 0.5) {
                                                    return 0.8904109589041096;
                                                } else {
                                                    return 0.0;
                                                }

                                            } else {
                                                return 0.0;
                                            }

                                        }

                                    }

                                } else {
                                    if (fs[32] <= 0.5416666567325592) {
                                        if (fs[46] <= 22.5) {
                                            return 0.0;
                                        } else {
                                            if (fs[38] <= 0.6864928603172302) {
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

                        } else {
                            if (fs[82] <= 9999.5) {
                                if (fs[38] <= 0.40039221942424774) {
                                    if (fs[93] <= 0.5) {
                                        return 0.0;
                                    } else {
                                        return 1.0;
                                    }

                                } else {
                                    if (fs[75] <= 4.5) {
                                        return 0.0;
                                    } else {
                                        if (fs[76] <= 0.6522556394338608) {
                                            return 0.0;
                                        } else {
                                            return 1.0;
                                        }

                                    }

                                }

                            } else {
                                if (fs[78] <= 5.0) {
                                    return 1.0;
                                } else {
                                    return 0.0;
                                }

                            }

                        }

                    }

                } else {
                    if (fs[59] <= 0.9000000059604645) {
                        if (fs[38] <= 0.22117025405168533) {
                            if (fs[78] <= 9.5) {
                                if (fs[26] <= 0.188988097012043) {
                                    if (fs[24] <= 0.21111111342906952) {
                                        if (fs[36] <= 6.628906157857273e-05) {
                                            if (fs[38] <= 0.06703628227114677) {
                                                return 0.0;
                                            } else {
                                                if (fs[88] <= 0.5) {
                                                    return 1.0;
                                                } else {
                                                    return 0.0;
                                                }

                                            }

                                        } else {
                                            if (fs[34] <= 0.30543193221092224) {
                                                if (fs[68] <= 0.5) {
                                                    return 0.23404255319148937;
                                                } else {
                                                    return 1.0;
                                                }

                                            } else {
                                                return 1.0;
                                            }

                                        }

                                    } else {
                                        return 0.0;
                                    }

                                } else {
                                    return 1.0;
                                }

                            } else {
                                if (fs[24] <= 0.8636363744735718) {
                                    if (fs[70] <= 0.5) {
                                        if (fs[36] <= 0.00017402201774530113) {
                                            if (fs[38] <= 0.09607093036174774) {
                                                return 0.0;
                                            } else {
                                                if (fs[75] <= 1.5) {
                                                    return 1.0;
                                                } else {
                                                    return 0.0;
                                                }

                                            }

                                        } else {
                                            if (fs[53] <= 1.5) {
                                                if (fs[78] <= 10.5) {
                                                    return 1.0;
                                                } else {
                                                    return 0.25;
                                                }

                                            } else {
                                                return 1.0;
                                            }

                                        }

                                    } else {
                                        if (fs[78] <= 24.0) {
                                            if (fs[82] <= 9997.5) {
                                                if (fs[30] <= 0.1026315800845623) {
                                                    return 0.136986301369863;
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

                                } else {
                                    return 1.0;
                                }

                            }

                        } else {
                            if (fs[18] <= 5.5) {
                                if (fs[36] <= 0.023089148104190826) {
                                    if (fs[30] <= 0.4722222238779068) {
                                        if (fs[46] <= 11.5) {
                                            if (fs[53] <= 7.0) {
                                                if (fs[47] <= -1177.0) {
                                                    return 0.0;
                                                } else {
                                                    return 1.0;
                                                }

                                            } else {
                                                return 0.0;
                                            }

                                        } else {
                                            if (fs[38] <= 0.24461891502141953) {
                                                return 1.0;
                                            } else {
                                                if (fs[82] <= 4997.5) {
                                                    return 0.058823529411764705;
                                                } else {
                                                    return 1.0;
                                                }

                                            }

                                        }

                                    } else {
                                        if (fs[32] <= 0.660256415605545) {
                                            return 1.0;
                                        } else {
                                            if (fs[38] <= 0.5742579698562622) {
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
                                if (fs[38] <= 0.5460006296634674) {
                                    if (fs[101] <= 0.5) {
                                        if (fs[49] <= 7.5) {
                                            if (fs[98] <= 0.5) {
                                                if (fs[36] <= 0.001408127835020423) {
                                                    return 0.8888888888888888;
                                                } else {
                                                    return 0.6071428571428571;
                                                }

                                            } else {
                                                return 0.0;
                                            }

                                        } else {
                                            return 0.0;
                                        }

                                    } else {
                                        if (fs[71] <= 1.0) {
                                            return 0.0;
                                        } else {
                                            return 1.0;
                                        }

                                    }

                                } else {
                                    if (fs[32] <= 0.1101190485060215) {
                                        if (fs[38] <= 0.6001378297805786) {
                                            if (fs[36] <= 0.002440279466100037) {
                                                if (fs[38] <= 0.5620286464691162) {
                                                    return 0.0;
                                                } else {
                                                    return 0.3333333333333333;
                                                }

                                            } else {
                                                return 1.0;
                                            }

                                        } else {
                                            if (fs[36] <= 0.010887731448747218) {
                                                return 1.0;
                                            } else {
                                                return 0.0;
                                            }

                                        }

                                    } else {
                                        if (fs[82] <= 9999.5) {
                                            if (fs[22] <= 0.75) {
                                                return 0.0;
                                            } else {
                                                if (fs[38] <= 0.8005053400993347) {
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

                            }

                        }

                    } else {
                        if (fs[36] <= 0.0014032480539754033) {
                            if (fs[38] <= 0.10180039331316948) {
                                if (fs[38] <= 0.056636735796928406) {
                                    if (fs[82] <= 5000.0) {
                                        return 1.0;
                                    } else {
                                        return 0.0;
                                    }

                                } else {
                                    if (fs[34] <= 0.2536023482680321) {
                                        if (fs[89] <= 0.5) {
                                            if (fs[49] <= 4.5) {
                                                if (fs[70] <= 0.5) {
                                                    return 0.0;
                                                } else {
                                                    return 0.39183673469387753;
                                                }

                                            } else {
                                                if (fs[110] <= 0.5) {
                                                    return 1.0;
                                                } else {
                                                    return 0.0;
                                                }

                                            }

                                        } else {
                                            if (fs[43] <= 0.5) {
                                                return 0.0;
                                            } else {
                                                return 1.0;
                                            }

                                        }

                                    } else {
                                        return 1.0;
                                    }

                                }

                            } else {
                                if (fs[34] <= 0.1689045950770378) {
                                    if (fs[38] <= 0.30474144220352173) {
                                        if (fs[38] <= 0.11326271295547485) {
                                            if (fs[43] <= 0.5) {
                                                if (fs[36] <= 0.0007336373091675341) {
                                                    return 0.0;
                                                } else {
                                                    return 1.0;
                                                }

                                            } else {
                                                if (fs[16] <= 50.0) {
                                                    return 1.0;
                                                } else {
                                                    return 0.0;
                                                }

                                            }

                                        } else {
                                            if (fs[6] <= 0.5) {
                                                if (fs[38] <= 0.12381404265761375) {
                                                    return 0.21052631578947367;
                                                } else {
                                                    return 0.5785953177257525;
                                                }

                                            } else {
                                                if (fs[36] <= 0.00041277240961790085) {
                                                    return 0.037037037037037035;
                                                } else {
                                                    return 1.0;
                                                }

                                            }

                                        }

                                    } else {
                                        if (fs[36] <= 0.00048092351062223315) {
                                            if (fs[47] <= -1152.5) {
                                                if (fs[49] <= 3.0) {
                                                    return 1.0;
                                                } else {
                                                    return 0.0;
                                                }

                                            } else {
                                                if (fs[32] <= 0.3819444477558136) {
                                                    return 0.8444444444444444;
                                                } else {
                                                    return 0.5625;
                                                }

                                            }

                                        } else {
                                            if (fs[16] <= 0.5) {
                                                if (fs[38] <= 0.5785524547100067) {
                                                    return 0.8382352941176471;
                                                } else {
                                                    return 0.47368421052631576;
                                                }

                                            } else {
                                                if (fs[88] <= 0.5) {
                                                    return 0.0;
                                                } else {
                                                    return 1.0;
                                                }

                                            }

                                        }

                                    }

                                } else {
                                    if (fs[38] <= 0.8206232488155365) {
                                        if (fs[46] <= 3.5) {
                                            if (fs[93] <= 0.5) {
                                                if (fs[94] <= 0.5) {
                                                    return 0.9375;
                                                } else {
                                                    return 0.6111111111111112;
                                                }

                                            } else {
                                                if (fs[28] <= 0.25) {
                                                    return 0.0;
                                                } else {
                                                    return 1.0;
                                                }

                                            }

                                        } else {
                                            if (fs[78] <= 4.5) {
                                                if (fs[88] <= 0.5) {
                                                    return 1.0;
                                                } else {
                                                    return 0.0;
                                                }

                                            } else {
                                                if (fs[72] <= 0.5) {
                                                    return 0.8125;
                                                } else {
                                                    return 0.29411764705882354;
                                                }

                                            }

                                        }

                                    } else {
                                        if (fs[36] <= 0.0010606444557197392) {
                                            return 1.0;
                                        } else {
                                            if (fs[36] <= 0.0012020845897495747) {
                                                return 0.0;
                                            } else {
                                                return 1.0;
                                            }

                                        }

                                    }

                                }

                            }

                        } else {
                            if (fs[20] <= 362.5) {
                                if (fs[20] <= 7.5) {
                                    if (fs[28] <= 0.5) {
                                        if (fs[49] <= 3.5) {
                                            return 1.0;
                                        } else {
                                            if (fs[82] <= 4999.0) {
                                                return 0.0;
                                            } else {
                                                return 1.0;
                                            }

                                        }

                                    } else {
                                        return 0.0;
                                    }

                                } else {
                                    if (fs[32] <= 0.25) {
                                        if (fs[22] <= 0.5) {
                                            if (fs[36] <= 0.0014538043760694563) {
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

                                }

                            } else {
                                if (fs[82] <= 9987.5) {
                                    if (fs[46] <= 1.5) {
                                        if (fs[70] <= 0.5) {
                                            return 0.0;
                                        } else {
                                            if (fs[34] <= 0.0036032807547599077) {
                                                if (fs[36] <= 0.0018457012483850121) {
                                                    return 0.0;
                                                } else {
                                                    return 0.8695652173913043;
                                                }

                                            } else {
                                                if (fs[103] <= 0.5) {
                                                    return 0.960352422907489;
                                                } else {
                                                    return 0.0;
                                                }

                                            }

                                        }

                                    } else {
                                        if (fs[26] <= 0.2916666716337204) {
                                            if (fs[46] <= 12.5) {
                                                if (fs[36] <= 0.0029619804117828608) {
                                                    return 0.6447368421052632;
                                                } else {
                                                    return 0.8160919540229885;
                                                }

                                            } else {
                                                return 1.0;
                                            }

                                        } else {
                                            if (fs[29] <= 0.5) {
                                                return 1.0;
                                            } else {
                                                return 0.0;
                                            }

                                        }

                                    }

                                } else {
                                    if (fs[34] <= 0.3039066269993782) {
                                        if (fs[76] <= 0.1458333358168602) {
                                            if (fs[38] <= 0.7398756444454193) {
                                                if (fs[36] <= 0.0018659420893527567) {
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
                                        return 1.0;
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
