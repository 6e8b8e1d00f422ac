/*
 * Scores one numeric input vector by walking a fixed binary decision tree and returning the
 * constant stored at the leaf it reaches. calcTree compares chosen entries of the array with
 * hard-coded thresholds, each test written as value <= threshold. A true result descends into the
 * nested block, and a false result falls through to the code after that block, so each if carries
 * an implicit else. The class has no fields and the method only reads the array, so calls are
 * independent and may run in any order. Every constant the method can return lies between 0.0 and
 * 1.0 inclusive.
 */
package com.jetbrains.completion.ranker.model.typescript;

/**
 * All behavior sits in one static method, and the class declares no fields, so nothing carries
 * over from one call to the next.
 */
public class Tree19 {
    /**
     * Index 46 is read first on every call, so a null array throws NullPointerException and an
     * array shorter than 47 throws ArrayIndexOutOfBoundsException. Deeper paths read indices up to
     * 118, so a shorter array fails only when the path taken touches a missing index. A NaN entry
     * makes its comparison false and so always takes the fall-through branch. The array is read
     * and never written.
     */
    public static double calcTree(double[] features) {
        // First split, on index 46. Values up to 0.5 enter this block, which ends in its own
        // return 0.0. Larger values skip to the code after it, starting with the index-38 test.
        // For whole-numbered inputs, the 0.5 bound separates 0 and below from 1 and above. For
        // example, features[46] = 2 skips this entire first half.
        if (features[46] <= 0.5) { //root
            // Index 59 splits the first half. Values at or below this bound go through the
            // index-47 and index-38 cascades nested here. Values above it reach the sibling tests
            // after the block, which begin with a very small index-38 bound.
            if (features[59] <= 0.7083333432674408) {
                // With index 46 at most 0.5 and index 59 at most ~0.708, large negative index-47
                // values enter this block. Anything above -1049.5, including zero, goes to the
                // index-38 cascade after it.
                if (features[47] <= -1049.5) {
                    // Only index-36 values at or below a tiny positive bound enter here, so zero
                    // and negative values qualify. Everything above that bound falls to the
                    // index-34 test after this block, which closes with return 0.5.
                    if (features[36] <= 7.099306230884395e-06) {
                        // Index 16 at most 0.5 takes the subtree that closes with return 0.0.
                        // Higher values reach the index-82 test after it.
                        if (features[16] <= 0.5) {
                            if (features[22] <= 0.2916666716337204) {
                                if (features[18] <= -2.0) {
                                    // Once index 18 is at or below -2, each failed test in this
                                    // chain returns 1.0. A smaller constant is therefore possible
                                    // only when index 82 <= 9998, index 38 at or below its tiny
                                    // bound and index 75 <= 10.5 all hold.
                                    if (features[82] <= 9998.0) {
                                        if (features[38] <= 9.42843580560293e-05) {
                                            if (features[75] <= 10.5) {
                                                // Trace: with the chain above satisfied,
                                                // features[75] = 5 and features[78] = 10 return
                                                // ~0.00775. Changing features[78] to 20 returns
                                                // ~0.0899.
                                                if (features[78] <= 14.5) {
                                                    return 0.007751937984496124;
                                                }
                                                return 0.0898876404494382;
                                            }
                                            return 1.0;
                                        }
                                        return 1.0;
                                    }
                                    return 1.0;
                                }
                                // Reached with index 18 above -2, index 22 at most ~0.29, index 16
                                // at most 0.5, a tiny index 36 and index 47 at or below -1049.5.
                                // Index-38 values up to ~2.9e-5 go to the index-64 subtree, and
                                // larger ones go to the index-115 test.
                                if (features[38] <= 2.863817644538358e-05) {
                                    // Index 64 at most 0.5 tests index 45 and then index 78 or
                                    // index 65. Above 0.5, it moves to the index-30 and index-28
                                    // tests.
                                    if (features[64] <= 0.5) {
                                        if (features[45] <= 0.5) {
                                            if (features[78] <= 17.5) {
                                                return 0.9666666666666667;
                                            }
                                            return 0.4117647058823529;
                                        }
                                        // Reached only when index 45 exceeds 0.5. An index-65
                                        // value of -0.5 or lower returns 1.0, and anything higher,
                                        // including 0, returns the lower constant.
                                        if (features[65] <= -0.5) {
                                            return 1.0;
                                        }
                                        return 0.2849686847599165;
                                    }
                                    // Index 64 is above 0.5 here. Example: features[30] = 0.05
                                    // with features[59] = 0.3 returns ~0.832. features[30] = 0.05
                                    // with features[59] = 0.5 returns 0.0, because index 59 can
                                    // still be anywhere up to ~0.708 at this depth.
                                    if (features[30] <= 0.06904762238264084) {
                                        if (features[59] <= 0.4166666716337204) {
                                            return 0.8321678321678322;
                                        }
                                        return 0.0;
                                    }
                                    if (features[28] <= 0.17142857611179352) {
                                        return 0.16216216216216217;
                                    }
                                    return 0.6410256410256411;
                                }
                                // Index 38 exceeds ~2.9e-5 here. Index 115 at most 0.5 leaves
                                // index 14 to choose between exactly 0.0 and 1.0. Otherwise index
                                // 41 and two further index-38 bounds decide.
                                if (features[115] <= 0.5) {
                                    if (features[14] <= 0.5) {
                                        return 0.0;
                                    }
                                    return 1.0;
                                }
                                // Index 38 is already above ~2.9e-5, so the next bound narrows it
                                // to a band. Example with features[41] = 0: features[38] = 0.0003
                                // gives 1.0, and features[38] = 0.001 gives ~0.143.
                                if (features[41] <= 0.5) {
                                    if (features[38] <= 0.0005508829963218886) {
                                        return 1.0;
                                    }
                                    return 0.14285714285714285;
                                }
                                // Index 41 is above 0.5 here. An index-38 value of 0.001 returns
                                // ~0.566, and 0.002 returns ~0.859.
                                if (features[38] <= 0.0010100811487063766) {
                                    return 0.5661764705882353;
                                }
                                return 0.8588957055214724;
                            }
                            // Index 22 is above ~0.29 here. Index 26 up to ~0.219 enters the
                            // index-63 subtree, and larger values go to the index-49 test.
                            if (features[26] <= 0.21926511079072952) {
                                // Index 63 at most 4.5 leads to an index-47 refinement. This whole
                                // region already has index 47 at or below -1049.5, so the -1077
                                // bound splits it into values at or below -1077 and values in
                                // (-1077, -1049.5].
                                if (features[63] <= 4.5) {
                                    if (features[47] <= -1077.0) {
                                        if (features[11] <= 0.5) {
                                            if (features[94] <= 0.5) {
                                                return 0.9278350515463918;
                                            }
                                            return 0.5;
                                        }
                                        // Index 11 is above 0.5 here. Within index 47 <= -1077,
                                        // the next test returns 1.0 at or below -1153.5 and 0.0 in
                                        // (-1153.5, -1077].
                                        if (features[47] <= -1153.5) {
                                            return 1.0;
                                        }
                                        return 0.0;
                                    }
                                    // Reached for index 47 in (-1077, -1049.5]. Only index 78
                                    // above 12.5 combined with index 51 above 1.5 gives the low
                                    // constant; every other combination returns 1.0.
                                    if (features[78] <= 12.5) {
                                        return 1.0;
                                    }
                                    if (features[51] <= 1.5) {
                                        return 1.0;
                                    }
                                    return 0.21052631578947367;
                                }
                                // Index 63 is above 4.5. At or below ~0.108 in index 26, index 47
                                // against -1151.5 picks 0.0 or 1.0. Above that bound, 1.0 is
                                // returned only for index 32 above ~0.438 with index 26 in
                                // (~0.188, ~0.219].
                                if (features[26] <= 0.10818713530898094) {
                                    if (features[47] <= -1151.5) {
                                        return 0.0;
                                    }
                                    return 1.0;
                                }
                                if (features[32] <= 0.4384057968854904) {
                                    return 0.0;
                                }
                                if (features[26] <= 0.1882352977991104) {
                                    return 0.0;
                                }
                                return 1.0;
                            }
                            // Index 26 is above ~0.219. Index 49 greater than 13 returns 0.0 at
                            // the end of this block, whatever the other indices hold.
                            if (features[49] <= 13.0) {
                                // Example: features[93] = 0, features[24] = 0.5 and features[117]
                                // = 0 return ~0.974. Setting features[24] = 0.2 returns 0.0 before
                                // index 117 is read.
                                if (features[93] <= 0.5) {
                                    if (features[24] <= 0.28947368264198303) {
                                        return 0.0;
                                    }
                                    if (features[117] <= 0.5) {
                                        return 0.9741935483870968;
                                    }
                                    return 0.0;
                                }
                                if (features[22] <= 0.4166666716337204) {
                                    if (features[75] <= 12.5) {
                                        return 0.0;
                                    }
                                    return 1.0;
                                }
                                if (features[42] <= 0.5) {
                                    return 1.0;
                                }
                                return 0.3333333333333333;
                            }
                            return 0.0;
                        }
                        // Index 16 is above 0.5 here, with index 36 still tiny and index 47 at or
                        // below -1049.5. Index 82 up to 9972.5 enters the nested subtree. Above
                        // it, index 75 and then index 82 again choose between 1.0 and 0.5.
                        if (features[82] <= 9972.5) {
                            // Index 16 at or below 95.5 goes to the index-78 tests. Above 95.5,
                            // index 78 at or below 18 leads to an index-47 test, and index 78
                            // above 18 returns 0.0.
                            if (features[16] <= 95.5) {
                                // Example: features[78] = 5, features[51] = 2, features[61] = 1
                                // and features[38] = 0.1 return ~0.056. Raising features[38] past
                                // ~0.400 returns 1.0 instead.
                                if (features[78] <= 9.5) {
                                    if (features[51] <= 3.5) {
                                        if (features[61] <= 0.5) {
                                            return 1.0;
                                        }
                                        if (features[38] <= 0.4003032390955923) {
                                            return 0.056074766355140186;
                                        }
                                        return 1.0;
                                    }
                                    if (features[16] <= 48.0) {
                                        return 1.0;
                                    }
                                    if (features[74] <= 0.5) {
                                        return 1.0;
                                    }
                                    return 0.0;
                                }
                                // Index 78 is above 9.5 here. Index 51 greater than 8.5 returns
                                // 1.0. Otherwise index 22 above ~0.583 returns 1.0, and only the
                                // remaining region is split by index 38.
                                if (features[51] <= 8.5) {
                                    if (features[22] <= 0.5833333432674408) {
                                        if (features[38] <= 0.0002774645254248753) {
                                            return 0.015184381778741865;
                                        }
                                        return 0.25;
                                    }
                                    return 1.0;
                                }
                                return 1.0;
                            }
                            // Index 16 is above 95.5 here. Index 47 above -1146.5 returns 1.0. At
                            // or below it, index 6 and then index 16 or index 8 pick the leaf.
                            if (features[78] <= 18.0) {
                                if (features[47] <= -1146.5) {
                                    if (features[6] <= 0.5) {
                                        if (features[16] <= 97.5) {
                                            return 1.0;
                                        }
                                        return 0.21428571428571427;
                                    }
                                    if (features[8] <= 0.5) {
                                        return 1.0;
                                    }
                                    return 0.0;
                                }
                                return 1.0;
                            }
                            return 0.0;
                        }
                        // Index 82 is above 9972.5. Index 75 up to 3.5 returns 1.0. Otherwise
                        // index 82 in (9972.5, 9999.5] gives 1.0, and anything larger gives 0.5.
                        if (features[75] <= 3.5) {
                            return 1.0;
                        }
                        if (features[82] <= 9999.5) {
                            return 1.0;
                        }
                        return 0.5;
                    }
                    // Reached once index 36 exceeds the tiny bound above, with index 47 still at
                    // or below -1049.5. Index 34 up to ~0.249 enters this block, and larger values
                    // continue with the index-89 test after it.
                    if (features[34] <= 0.24921271204948425) {
                        // Index 59 at or below 0.45 leads to the index-16 split. Values in (0.45,
                        // ~0.708] skip to the index-20 test after this block's final return 0.0.
                        if (features[59] <= 0.45000000298023224) {
                            // Index 16 at or below 49 uses index 92 and then index 30 or index 24.
                            // Above 49, the index-38 test after this block takes over.
                            if (features[16] <= 49.0) {
                                if (features[92] <= 0.5) {
                                    // Example with features[92] = 0: features[30] = 0.1,
                                    // features[20] = 50 and features[32] = 0.05 return ~0.719. The
                                    // same input with features[32] = 0.2 returns 0.0.
                                    if (features[30] <= 0.21240601688623428) {
                                        if (features[20] <= 86.0) {
                                            if (features[32] <= 0.10731907933950424) {
                                                return 0.718562874251497;
                                            }
                                            return 0.0;
                                        }
                                        if (features[34] <= 6.441428195103072e-05) {
                                            return 0.7307692307692307;
                                        }
                                        return 0.2573099415204678;
                                    }
                                    if (features[95] <= 0.5) {
                                        if (features[28] <= 0.3095238208770752) {
                                            return 0.5913978494623656;
                                        }
                                        return 0.8372093023255814;
                                    }
                                    if (features[45] <= 0.5) {
                                        return 1.0;
                                    }
                                    return 0.0;
                                }
                                // Index 92 is above 0.5. Wherever index 18 is compared with 102 in
                                // this block, a value above 102 returns 1.0.
                                if (features[24] <= 0.2752525359392166) {
                                    if (features[34] <= 0.10150030255317688) {
                                        if (features[18] <= 102.0) {
                                            return 0.023809523809523808;
                                        }
                                        return 1.0;
                                    }
                                    return 1.0;
                                }
                                if (features[59] <= 0.2916666716337204) {
                                    return 1.0;
                                }
                                if (features[18] <= 102.0) {
                                    return 0.0;
                                }
                                return 1.0;
                            }
                            // Index 16 is above 49 and index 59 at most 0.45. Index 47 at or below
                            // -1152.5 returns 1.0 straight away. Above it, index 111 picks between
                            // an index-51 split and an index-16 split.
                            if (features[38] <= 0.002535054343752563) {
                                if (features[47] <= -1152.5) {
                                    return 1.0;
                                }
                                if (features[111] <= 0.5) {
                                    if (features[51] <= 1.5) {
                                        return 0.05319148936170213;
                                    }
                                    return 0.2978723404255319;
                                }
                                if (features[16] <= 98.5) {
                                    return 0.9411764705882353;
                                }
                                return 0.2222222222222222;
                            }
                            // Index 38 is above ~0.0025 here. Index 78 above 21.5 returns 0.0 at
                            // the end of the block.
                            if (features[78] <= 21.5) {
                                if (features[23] <= 0.5) {
                                    if (features[16] <= 98.5) {
                                        return 1.0;
                                    }
                                    return 0.0;
                                }
                                if (features[34] <= 0.15184277668595314) {
                                    return 0.9696969696969697;
                                }
                                return 0.0;
                            }
                            return 0.0;
                        }
                        // Index 59 lies in (0.45, ~0.708] here. Index 20 at or below -0.5 enters
                        // an index-26 subtree in which index 26 above ~0.352 returns 1.0. Index 20
                        // above -0.5 continues with the index-92 test.
                        if (features[20] <= -0.5) {
                            if (features[26] <= 0.3523351699113846) {
                                if (features[111] <= 0.5) {
                                    if (features[44] <= 0.5) {
                                        if (features[78] <= 20.0) {
                                            return 0.0625;
                                        }
                                        return 1.0;
                                    }
                                    if (features[34] <= 0.00023615452664671466) {
                                        return 0.13333333333333333;
                                    }
                                    return 1.0;
                                }
                                // Index 111 is above 0.5. The -13 bound splits the
                                // already-negative index-20 range into values at or below -13 and
                                // values in (-13, -0.5].
                                if (features[20] <= -13.0) {
                                    if (features[27] <= 0.5) {
                                        return 0.0;
                                    }
                                    return 1.0;
                                }
                                if (features[34] <= 0.00012344367860350758) {
                                    return 1.0;
                                }
                                return 0.07142857142857142;
                            }
                            return 1.0;
                        }
                        // Index 20 is above -0.5 here. Index 92 at most 0.5 leads to an index-63
                        // split. Otherwise index 82 compared with 9990 chooses the next subtree.
                        if (features[92] <= 0.5) {
                            // Example with features[92] = 0: features[63] = 3, features[20] = 100
                            // and features[67] = 1 return ~0.824. features[20] = 400 with
                            // features[110] = 0 returns ~0.732 instead.
                            if (features[63] <= 1.5) {
                                if (features[16] <= 0.5) {
                                    if (features[59] <= 0.5833333432674408) {
                                        return 0.679890560875513;
                                    }
                                    return 0.1;
                                }
                                // Index 16 is above 0.5 with index 63 at most 1.5. Index 47 at or
                                // below -1096.5 returns ~0.360, and values in (-1096.5, -1049.5]
                                // return ~0.842.
                                if (features[47] <= -1096.5) {
                                    return 0.35960591133004927;
                                }
                                return 0.8421052631578947;
                            }
                            if (features[20] <= 330.0) {
                                if (features[67] <= 2.5) {
                                    return 0.8239178283198826;
                                }
                                return 0.1875;
                            }
                            if (features[110] <= 0.5) {
                                return 0.7321156773211568;
                            }
                            return 0.5069444444444444;
                        }
                        // Index 92 is above 0.5. At or below 9990, index 82 routes through index
                        // 16. Above 9990, index 51 and index 38 decide.
                        if (features[82] <= 9990.0) {
                            if (features[16] <= 98.5) {
                                if (features[38] <= 0.06136484630405903) {
                                    return 0.12096774193548387;
                                }
                                return 0.5789473684210527;
                            }
                            if (features[78] <= 14.5) {
                                return 0.8367346938775511;
                            }
                            return 0.2;
                        }
                        // Index 82 is above 9990. Example: features[51] = 4 with features[38] =
                        // 0.00001 returns ~0.967. features[51] = 7 with features[38] = 0.01
                        // returns 1.0.
                        if (features[51] <= 6.0) {
                            if (features[38] <= 5.6818755183485337e-05) {
                                return 0.9666666666666667;
                            }
                            return 0.6515151515151515;
                        }
                        if (features[38] <= 0.006750184855263797) {
                            return 0.0;
                        }
                        return 1.0;
                    }
                    // Reached with index 36 above the tiny bound and index 34 above ~0.249. Index
                    // 89 at most 0.5 enters this block, which ends in return 0.0. Larger index-89
                    // values go to the index-36 test after it.
                    if (features[89] <= 0.5) {
                        // Index 36 is already above ~7.1e-6, so this bound leaves a narrow band
                        // that returns 0.0. Past it, only index 47 at or below -1051.5 keeps
                        // evaluation away from the block's closing 0.0.
                        if (features[36] <= 3.216372897441033e-05) {
                            return 0.0;
                        }
                        if (features[47] <= -1051.5) {
                            // Index 34 is already above ~0.249. Within (0.249, ~0.348], 0.9 is
                            // returned only for index 34 at or below ~0.336 together with index 95
                            // at most 0.5; every other case in this range returns 0.0.
                            if (features[34] <= 0.3482857346534729) {
                                if (features[34] <= 0.33619023859500885) {
                                    if (features[95] <= 0.5) {
                                        return 0.9;
                                    }
                                    return 0.0;
                                }
                                return 0.0;
                            }
                            // Index 34 is above ~0.348, and index 36 is already above ~3.22e-5.
                            // Index 36 then falls into three bands: up to ~4.87e-5 gives 0.0, up
                            // to ~0.353 gives ~0.992, and above that ~0.857.
                            if (features[36] <= 4.869744952884503e-05) {
                                return 0.0;
                            }
                            if (features[36] <= 0.3525109887123108) {
                                return 0.9920212765957447;
                            }
                            return 0.8571428571428571;
                        }
                        return 0.0;
                    }
                    // Index 89 is above 0.5. Example: features[36] = 0.0005, features[78] = 20 and
                    // features[30] = 0.1 return 1.0. With features[78] = 25 the result is 0.0.
                    if (features[36] <= 0.0006881603330839425) {
                        if (features[78] <= 22.0) {
                            if (features[30] <= 0.14835165441036224) {
                                return 1.0;
                            }
                            if (features[82] <= 9987.0) {
                                if (features[78] <= 18.0) {
                                    return 0.0;
                                }
                                return 1.0;
                            }
                            if (features[111] <= 0.5) {
                                return 1.0;
                            }
                            return 0.0;
                        }
                        return 0.0;
                    }
                    // Index 36 is above ~0.000688. Index 47 above -1151.5 returns 1.0 directly. At
                    // or below it, index 38 above ~0.693 also returns 1.0, and otherwise index 59
                    // decides.
                    if (features[47] <= -1151.5) {
                        if (features[38] <= 0.6931027472019196) {
                            if (features[59] <= 0.2916666716337204) {
                                return 1.0;
                            }
                            return 0.0;
                        }
                        return 1.0;
                    }
                    return 1.0;
                }
                // Index 47 is above -1049.5 here, with index 46 at most 0.5 and index 59 at most
                // ~0.708. Index 38 at or below ~0.384 enters a large subtree. Above it, the
                // index-78 and index-38 tests after this block apply.
                if (features[38] <= 0.3840082734823227) {
                    // Index 71 at or below 1.0 enters the index-34 cascade. Values above 1.0 skip
                    // to the index-18 tests that follow this block.
                    if (features[71] <= 1.0) {
                        // Index 34 at or below ~0.0578 goes to the index-86 split. Above it, index
                        // 82 compared with 9999.5 is tested next.
                        if (features[34] <= 0.05783023312687874) {
                            // Index 86 at most 0.5 splits on index 18: up to 5.5 uses index 75 and
                            // index 78, and above 5.5 uses index 30, index 32 and index 24.
                            if (features[86] <= 0.5) {
                                if (features[18] <= 5.5) {
                                    // Index 75 is at most 1.5 here. Index 78 at or below 13
                                    // returns 1.0, (13, 14.5] returns 0.0 and above 14.5 returns
                                    // 1.0 again, so only a narrow middle band gives 0.0.
                                    if (features[75] <= 1.5) {
                                        if (features[78] <= 13.0) {
                                            return 1.0;
                                        }
                                        if (features[78] <= 14.5) {
                                            return 0.0;
                                        }
                                        return 1.0;
                                    }
                                    // Index 75 is above 1.5. Values in (1.5, 3.5] return ~0.364,
                                    // (3.5, 6.5] return 0.8, and above 6.5 return 0.0.
                                    if (features[75] <= 6.5) {
                                        if (features[75] <= 3.5) {
                                            return 0.36363636363636365;
                                        }
                                        return 0.8;
                                    }
                                    return 0.0;
                                }
                                if (features[30] <= 0.2678571492433548) {
                                    if (features[32] <= 0.0036231884732842445) {
                                        if (features[24] <= 0.5833333432674408) {
                                            return 0.42105263157894735;
                                        }
                                        return 0.0;
                                    }
                                    return 0.0;
                                }
                                return 1.0;
                            }
                            // Index 86 is above 0.5 here. Index 82 at or below 7203 goes to the
                            // index-30 tests. Above it, index 18 compared with 101.5 chooses the
                            // next branch.
                            if (features[82] <= 7203.0) {
                                // Example: features[30] = 0.5, features[53] = 1 and features[6] =
                                // 0 return ~0.036. features[53] = 2 with features[64] = 1 returns
                                // ~0.342.
                                if (features[30] <= 0.9166666567325592) {
                                    if (features[53] <= 1.5) {
                                        if (features[6] <= 0.5) {
                                            return 0.035856573705179286;
                                        }
                                        return 0.2222222222222222;
                                    }
                                    if (features[64] <= 0.5) {
                                        return 0.10052910052910052;
                                    }
                                    return 0.34210526315789475;
                                }
                                if (features[16] <= 47.0) {
                                    if (features[78] <= 5.5) {
                                        return 0.5;
                                    }
                                    return 1.0;
                                }
                                return 0.0;
                            }
                            // Index 82 is above 7203. Example: features[18] = 50, features[34] =
                            // 0.00001 and features[78] = 2 return ~0.929. Changing features[78] to
                            // 5 returns ~0.396.
                            if (features[18] <= 101.5) {
                                if (features[34] <= 5.633653017866891e-05) {
                                    if (features[78] <= 3.5) {
                                        return 0.9285714285714286;
                                    }
                                    return 0.3964285714285714;
                                }
                                if (features[22] <= 0.4166666716337204) {
                                    return 0.16055045871559634;
                                }
                                return 0.5333333333333333;
                            }
                            // Index 18 is above 101.5. Index 30 at most ~0.417 leaves index 88 to
                            // choose between ~0.090 and 1.0. Above that bound, index 28 chooses
                            // between 1.0 and 0.0.
                            if (features[30] <= 0.4166666716337204) {
                                if (features[88] <= 0.5) {
                                    return 0.08962264150943396;
                                }
                                return 1.0;
                            }
                            if (features[28] <= 0.36666667461395264) {
                                return 1.0;
                            }
                            return 0.0;
                        }
                        // Index 34 is above ~0.0578 here. Index 82 at or below 9999.5 enters the
                        // index-36 subtree. Above it, index 34 at or below ~0.0616 returns 1.0,
                        // and the rest is split by index 89.
                        if (features[82] <= 9999.5) {
                            if (features[36] <= 6.259950532694347e-05) {
                                if (features[78] <= 3.5) {
                                    return 1.0;
                                }
                                return 0.0;
                            }
                            // Index 36 is above ~6.26e-5, and index 38 is at most ~0.384 on this
                            // whole branch. When index 18 is at most 101.5, the nested index-38
                            // bounds cut it into bands: up to ~0.000187 gives 0.6625, up to ~0.285
                            // gives ~0.412, up to ~0.346 gives 1.0, and the rest gives 0.0.
                            if (features[18] <= 101.5) {
                                if (features[38] <= 0.2846584916114807) {
                                    if (features[38] <= 0.00018650021957000718) {
                                        return 0.6625;
                                    }
                                    return 0.41228070175438597;
                                }
                                if (features[38] <= 0.34577687084674835) {
                                    return 1.0;
                                }
                                return 0.0;
                            }
                            if (features[38] <= 0.0002970177956740372) {
                                return 0.0;
                            }
                            return 1.0;
                        }
                        if (features[34] <= 0.06155847758054733) {
                            return 1.0;
                        }
                        // Index 34 is above ~0.0616 and index 82 above 9999.5. Index 89 at most
                        // 0.5 returns 1.0 unless index 32 <= 0.225 and index 75 <= 2.5 both hold.
                        if (features[89] <= 0.5) {
                            if (features[32] <= 0.22500000149011612) {
                                if (features[75] <= 2.5) {
                                    return 0.07692307692307693;
                                }
                                return 1.0;
                            }
                            return 1.0;
                        }
                        // Index 89 is above 0.5. Small index-36 values return 0.0. Otherwise index
                        // 26 at or below ~0.417 returns 0.875, and larger index-26 values return
                        // 0.0.
                        if (features[36] <= 9.778216553968377e-05) {
                            return 0.0;
                        }
                        if (features[26] <= 0.4166666716337204) {
                            return 0.875;
                        }
                        return 0.0;
                    }
                    // Index 71 is above 1.0 here, with index 38 at most ~0.384. Index 18 at or
                    // below 53 enters this block, and larger values go to the index-18 test
                    // against 102 after it.
                    if (features[18] <= 53.0) {
                        // With a tiny index 34, index 75 above 1.5 returns 1.0. Otherwise index 22
                        // and then index 26 or index 78 decide. Example: features[75] = 1,
                        // features[22] = 0.5, features[26] = 0.05 and features[78] = 10 return
                        // ~0.577.
                        if (features[34] <= 0.0004082967498106882) {
                            if (features[75] <= 1.5) {
                                if (features[22] <= 0.5833333432674408) {
                                    if (features[26] <= 0.06904762238264084) {
                                        if (features[78] <= 14.0) {
                                            return 0.5765765765765766;
                                        }
                                        return 0.20689655172413793;
                                    }
                                    if (features[14] <= 1.5) {
                                        return 0.14705882352941177;
                                    }
                                    return 1.0;
                                }
                                if (features[78] <= 4.5) {
                                    return 0.0;
                                }
                                return 1.0;
                            }
                            return 1.0;
                        }
                        // Index 34 is above ~0.000408. Index 28 at most 0.25 uses index-36 bands.
                        // Above 0.25, index 34 at or below ~0.00137 returns 1.0, and larger values
                        // return 0.0.
                        if (features[28] <= 0.25) {
                            if (features[36] <= 0.030320736579596996) {
                                if (features[36] <= 5.2403125664568506e-05) {
                                    if (features[86] <= 0.5) {
                                        return 0.0;
                                    }
                                    return 1.0;
                                }
                                if (features[45] <= 0.5) {
                                    return 0.75;
                                }
                                return 1.0;
                            }
                            return 0.0;
                        }
                        if (features[34] <= 0.0013690812047570944) {
                            return 1.0;
                        }
                        return 0.0;
                    }
                    // Index 18 is already above 53, so this test covers (53, 102]. Above 102, the
                    // index-35 test after the block is used.
                    if (features[18] <= 102.0) {
                        // Example: features[34] = 0.1, features[32] = 0.5, features[51] = 1 and
                        // features[36] = 0.001 return ~0.288. Changing features[36] to 0.01
                        // returns ~0.534.
                        if (features[34] <= 0.458444207906723) {
                            if (features[32] <= 0.8062500059604645) {
                                if (features[51] <= 1.1666666865348816) {
                                    if (features[36] <= 0.0032206871546804905) {
                                        return 0.2879019908116386;
                                    }
                                    return 0.5344827586206896;
                                }
                                if (features[92] <= 0.5) {
                                    return 0.9583333333333334;
                                }
                                return 0.0;
                            }
                            if (features[36] <= 0.0016977775958366692) {
                                if (features[20] <= 12.5) {
                                    return 0.0;
                                }
                                return 1.0;
                            }
                            if (features[36] <= 0.02555555524304509) {
                                return 0.0;
                            }
                            return 1.0;
                        }
                        // Index 34 is above ~0.458. Index 38 at or below ~0.0295 returns ~0.966
                        // only when index 107 and index 102 are both at most 0.5, and 0.0
                        // otherwise. For larger index-38 values, 0.8 is returned only for index 30
                        // <= 0.1 with index 43 above 0.5.
                        if (features[38] <= 0.02951947459951043) {
                            if (features[107] <= 0.5) {
                                if (features[102] <= 0.5) {
                                    return 0.9655172413793104;
                                }
                                return 0.0;
                            }
                            return 0.0;
                        }
                        if (features[30] <= 0.10000000149011612) {
                            if (features[43] <= 0.5) {
                                return 0.0;
                            }
                            return 0.8;
                        }
                        return 0.0;
                    }
                    // Index 18 is above 102. Index 35 at most 0.5 uses index 82 against 9998.5.
                    // Otherwise index 82 against 9993.5 splits the rest.
                    if (features[35] <= 0.5) {
                        if (features[82] <= 9998.5) {
                            if (features[108] <= 0.5) {
                                if (features[93] <= 0.5) {
                                    return 1.0;
                                }
                                return 0.8571428571428571;
                            }
                            return 0.0;
                        }
                        if (features[30] <= 0.1428571492433548) {
                            return 1.0;
                        }
                        return 0.0;
                    }
                    // Index 35 is above 0.5. Index 82 at or below 9993.5 returns 1.0 unless index
                    // 28 <= ~0.583 and index 97 <= 0.5 both hold. Above 9993.5, index 92 alone
                    // picks 1.0 or 0.0.
                    if (features[82] <= 9993.5) {
                        if (features[28] <= 0.5833333432674408) {
                            if (features[97] <= 0.5) {
                                return 0.06451612903225806;
                            }
                            return 1.0;
                        }
                        return 1.0;
                    }
                    if (features[92] <= 0.5) {
                        return 1.0;
                    }
                    return 0.0;
                }
                // Reached with index 38 above ~0.384 and index 47 above -1049.5. Index 78 at or
                // below 4.5 enters this block, and larger values go to the index-38 bound of
                // ~0.800 after it.
                if (features[78] <= 4.5) {
                    if (features[43] <= 0.5) {
                        if (features[38] <= 0.5636138021945953) {
                            return 0.0;
                        }
                        return 1.0;
                    }
                    // Index 43 is above 0.5. Example: features[34] = 0.3, features[108] = 0 and
                    // features[26] = 0.1 return 1.0. features[34] = 0.2 on the same path returns
                    // 0.0.
                    if (features[34] <= 0.6502016186714172) {
                        if (features[108] <= 0.5) {
                            if (features[26] <= 0.02380952425301075) {
                                return 1.0;
                            }
                            if (features[34] <= 0.2631944343447685) {
                                return 0.0;
                            }
                            return 1.0;
                        }
                        if (features[36] <= 0.00013624777784571052) {
                            return 0.0;
                        }
                        return 1.0;
                    }
                    if (features[89] <= 0.5) {
                        return 0.0;
                    }
                    return 1.0;
                }
                // Index 78 is above 4.5 here. Index 38 in (~0.384, ~0.800] enters this block, and
                // values above ~0.800 go to the index-89 test after it.
                if (features[38] <= 0.800445556640625) {
                    if (features[34] <= 0.2715640217065811) {
                        if (features[36] <= 0.0001544037222629413) {
                            if (features[78] <= 6.5) {
                                if (features[38] <= 0.4438931792974472) {
                                    return 1.0;
                                }
                                if (features[74] <= 0.5) {
                                    return 1.0;
                                }
                                return 0.0;
                            }
                            // Index 78 is above 6.5 with a small index 36 and index 34 at most
                            // ~0.272. Index 38 is already in (~0.384, ~0.800], so these bounds
                            // give 0.0 up to ~0.624, 1.0 up to ~0.664 and 0.125 above.
                            if (features[38] <= 0.6236059367656708) {
                                return 0.0;
                            }
                            if (features[38] <= 0.6635462939739227) {
                                return 1.0;
                            }
                            return 0.125;
                        }
                        // Index 36 is above ~0.000154. Index 78 above 6.5 leads to index 9 and
                        // then index 18. For example, features[78] = 8, features[9] = 1 and
                        // features[18] = 50 return 0.0.
                        if (features[78] <= 6.5) {
                            if (features[34] <= 0.23036640137434006) {
                                if (features[36] <= 0.00032606748573016375) {
                                    return 0.6666666666666666;
                                }
                                return 0.0;
                            }
                            return 1.0;
                        }
                        if (features[9] <= 0.5) {
                            return 1.0;
                        }
                        if (features[18] <= 101.5) {
                            return 0.0;
                        }
                        return 1.0;
                    }
                    // Index 34 is above ~0.272. Up to ~0.592, index 20 at or below 14 returns 0.0,
                    // and otherwise index 32 and index 71 pick the leaf. Above ~0.592, index 91
                    // picks 0.0 or 1.0.
                    if (features[34] <= 0.5919499397277832) {
                        if (features[20] <= 14.0) {
                            return 0.0;
                        }
                        if (features[32] <= 0.7334558963775635) {
                            if (features[71] <= 1.0) {
                                return 0.7307692307692307;
                            }
                            return 0.9444444444444444;
                        }
                        return 0.0;
                    }
                    if (features[91] <= 0.5) {
                        return 0.0;
                    }
                    return 1.0;
                }
                // Index 38 is above ~0.800 and index 78 above 4.5. Index 89 at most 0.5 returns
                // 1.0 unless index 82 exceeds 9998.5 and index 25 exceeds 0.5. Otherwise index 27
                // alone picks the leaf.
                if (features[89] <= 0.5) {
                    if (features[82] <= 9998.5) {
                        return 1.0;
                    }
                    if (features[25] <= 0.5) {
                        return 1.0;
                    }
                    return 0.0;
                }
                if (features[27] <= 0.5) {
                    return 1.0;
                }
                return 0.0;
            }
            // Reached once index 59 is above ~0.708, with index 46 still at most 0.5. Only very
            // small index-38 values enter this block; all larger values go to the index-18 test
            // after it.
            if (features[38] <= 0.0009181758505292237) {
                // Index 63 at or below 1.5 enters this block, whose final return 0.0 is reached
                // only through the index-34, index-47 and index-38 tests below. Larger index-63
                // values go to the index-18 test after it.
                if (features[63] <= 1.5) {
                    // Index 34 at or below ~0.000534 enters the index-72 subtree. Above it, the
                    // index-34 bound of ~0.066 after this block is tested.
                    if (features[34] <= 0.0005344042729120702) {
                        if (features[72] <= 0.5) {
                            // Index 72 is at most 0.5 here. Index 16 at or below 0.5 uses index 24
                            // and index 82. Above 0.5, the index-47 split after this block
                            // applies.
                            if (features[16] <= 0.5) {
                                if (features[24] <= 0.612500011920929) {
                                    // Example: features[24] = 0.3, features[82] = 5000,
                                    // features[78] = 2 and features[18] = 3 return ~0.111.
                                    // features[18] = 5 returns ~0.814.
                                    if (features[82] <= 9958.5) {
                                        if (features[78] <= 3.5) {
                                            if (features[18] <= 4.0) {
                                                return 0.1111111111111111;
                                            }
                                            return 0.813953488372093;
                                        }
                                        if (features[71] <= 1.0) {
                                            return 0.42857142857142855;
                                        }
                                        return 0.6419354838709678;
                                    }
                                    if (features[26] <= 0.05277777835726738) {
                                        if (features[34] <= 2.9204165912233293e-05) {
                                            return 0.9438202247191011;
                                        }
                                        return 0.7941176470588235;
                                    }
                                    if (features[71] <= 1.0) {
                                        return 0.0;
                                    }
                                    return 0.6666666666666666;
                                }
                                // Index 24 is above ~0.613. Index 112 above 0.5 returns 0.0.
                                // Otherwise index 78 at or below 1.5 uses index 32, and larger
                                // values use index 94.
                                if (features[112] <= 0.5) {
                                    if (features[78] <= 1.5) {
                                        if (features[32] <= 0.6666666716337204) {
                                            return 0.0;
                                        }
                                        return 1.0;
                                    }
                                    if (features[94] <= 0.5) {
                                        return 0.989247311827957;
                                    }
                                    return 0.6666666666666666;
                                }
                                return 0.0;
                            }
                            // Index 16 is above 0.5. Index 47 at or below -1076.5 uses index 6 and
                            // then index 30 or index 20. Above it, index 16 above 97 or index 82
                            // above 9921 returns 1.0, and the rest is split by index 70.
                            if (features[47] <= -1076.5) {
                                if (features[6] <= 0.5) {
                                    if (features[30] <= 0.19090909510850906) {
                                        if (features[82] <= 9996.5) {
                                            return 0.05952380952380952;
                                        }
                                        return 1.0;
                                    }
                                    if (features[38] <= 1.4278876619755465e-05) {
                                        return 0.75;
                                    }
                                    return 0.0;
                                }
                                if (features[20] <= 325.5) {
                                    if (features[38] <= 6.071645202609943e-06) {
                                        return 0.7142857142857143;
                                    }
                                    return 0.15384615384615385;
                                }
                                if (features[25] <= 0.5) {
                                    return 0.0;
                                }
                                return 1.0;
                            }
                            if (features[16] <= 97.0) {
                                if (features[82] <= 9921.0) {
                                    if (features[70] <= 0.5) {
                                        return 0.625;
                                    }
                                    return 0.18181818181818182;
                                }
                                return 1.0;
                            }
                            return 1.0;
                        }
                        // Index 72 is above 0.5. Index 82 at or below 9988.5 enters this block,
                        // where index 65 at or below -0.5 returns 1.0 at once.
                        if (features[82] <= 9988.5) {
                            if (features[65] <= -0.5) {
                                return 1.0;
                            }
                            // Index 65 is above -0.5. Example: features[78] = 2, features[18] = 50
                            // and features[32] = 0.2 return ~0.441. features[32] = 0.4 returns
                            // ~0.071.
                            if (features[78] <= 3.5) {
                                if (features[18] <= 101.5) {
                                    if (features[32] <= 0.2916666716337204) {
                                        return 0.4406779661016949;
                                    }
                                    return 0.07142857142857142;
                                }
                                if (features[31] <= 0.5) {
                                    return 0.5;
                                }
                                return 0.9615384615384616;
                            }
                            if (features[12] <= 0.5) {
                                if (features[78] <= 5.5) {
                                    return 0.16;
                                }
                                return 0.37362637362637363;
                            }
                            if (features[26] <= 0.04285714402794838) {
                                return 1.0;
                            }
                            return 0.0;
                        }
                        // Index 82 is above 9988.5. Example: features[18] = 50, features[38] =
                        // 0.000005 and features[47] = -600 return 0.8125, or 0.2 if features[18]
                        // were above 53.5. features[47] = -100 returns 0.0.
                        if (features[18] <= 101.5) {
                            if (features[38] <= 1.0651228421920678e-05) {
                                if (features[47] <= -526.0) {
                                    if (features[18] <= 53.5) {
                                        return 0.8125;
                                    }
                                    return 0.2;
                                }
                                return 0.0;
                            }
                            if (features[75] <= 1.5) {
                                if (features[38] <= 0.00016122896340675652) {
                                    return 0.04;
                                }
                                return 0.5833333333333334;
                            }
                            return 1.0;
                        }
                        // Index 18 is above 101.5. Index 82 in (9988.5, 9989.5] is decided by
                        // index 39. Above 9989.5, index 78 and then index 32 or index 75 pick the
                        // leaf.
                        if (features[82] <= 9989.5) {
                            if (features[39] <= 0.5) {
                                return 0.0;
                            }
                            return 1.0;
                        }
                        if (features[78] <= 4.5) {
                            if (features[32] <= 0.0625) {
                                return 0.25;
                            }
                            return 1.0;
                        }
                        if (features[75] <= 1.5) {
                            return 1.0;
                        }
                        return 0.75;
                    }
                    // Index 34 is above ~0.000534 here. At or below ~0.066, a tiny index-38 bound
                    // next separates a near-zero band. Larger index-34 values go to the index-47
                    // test after this block.
                    if (features[34] <= 0.06603669375181198) {
                        // Index 38 is at or below ~2.93e-6. Index 34 in (~0.0636, ~0.066] returns
                        // 0.0. Below that, index 36 and index 78 choose the leaf.
                        if (features[38] <= 2.9276289978952263e-06) {
                            if (features[34] <= 0.0636250302195549) {
                                if (features[36] <= 7.131687743822113e-05) {
                                    if (features[36] <= 4.259392426320119e-05) {
                                        return 1.0;
                                    }
                                    return 0.0;
                                }
                                if (features[78] <= 6.5) {
                                    if (features[89] <= 0.5) {
                                        return 0.9333333333333333;
                                    }
                                    return 0.5833333333333334;
                                }
                                if (features[36] <= 0.04340592958033085) {
                                    return 0.7473684210526316;
                                }
                                return 0.0;
                            }
                            return 0.0;
                        }
                        // Index 38 is above ~2.93e-6. Example: features[34] = 0.001, features[32]
                        // = 0.1 and features[20] = 10 return ~0.824. features[20] = -200 returns
                        // 0.0.
                        if (features[34] <= 0.0072670739609748125) {
                            if (features[32] <= 0.12916667014360428) {
                                if (features[20] <= 53.5) {
                                    if (features[20] <= -111.5) {
                                        return 0.0;
                                    }
                                    return 0.8240740740740741;
                                }
                                if (features[32] <= 0.05277777835726738) {
                                    return 0.43243243243243246;
                                }
                                return 1.0;
                            }
                            if (features[82] <= 9956.0) {
                                if (features[34] <= 0.0008516359666828066) {
                                    return 0.75;
                                }
                                return 0.16923076923076924;
                            }
                            if (features[110] <= 0.5) {
                                return 0.9444444444444444;
                            }
                            return 0.3333333333333333;
                        }
                        // Index 34 is in (~0.00727, ~0.066]. Index 95 above 0.5 returns 0.0.
                        // Otherwise index 20 at or below 0.5 returns 0.0, and larger values return
                        // ~0.696 or ~0.958 depending on index 36.
                        if (features[95] <= 0.5) {
                            if (features[20] <= 0.5) {
                                return 0.0;
                            }
                            if (features[36] <= 0.000440087154856883) {
                                return 0.6956521739130435;
                            }
                            return 0.9583333333333334;
                        }
                        return 0.0;
                    }
                    // Index 34 is above ~0.066. Index 47 at or below -1152.5 with index 89 above
                    // 0.5 returns 0.0. With index 89 at most 0.5, index 41 at most 0.5 also
                    // returns 0.0, and otherwise index 88 and then index 82 or index 34 decide.
                    if (features[47] <= -1152.5) {
                        if (features[89] <= 0.5) {
                            if (features[41] <= 0.5) {
                                return 0.0;
                            }
                            if (features[88] <= 0.5) {
                                if (features[82] <= 9944.5) {
                                    return 0.963855421686747;
                                }
                                return 0.6;
                            }
                            if (features[34] <= 0.8083508014678955) {
                                return 0.6363636363636364;
                            }
                            return 1.0;
                        }
                        return 0.0;
                    }
                    // Index 47 is above -1152.5. This block ends with return 0.0, which is reached
                    // only when index 38 lies between ~0.000913 and the ~0.000918 bound of the
                    // enclosing test.
                    if (features[38] <= 0.0009131949045695364) {
                        if (features[82] <= 9993.5) {
                            if (features[93] <= 0.5) {
                                if (features[91] <= 0.5) {
                                    return 1.0;
                                }
                                return 0.9615384615384616;
                            }
                            if (features[82] <= 9971.5) {
                                return 1.0;
                            }
                            return 0.6666666666666666;
                        }
                        // Index 82 is above 9993.5. The range (9993.5, 9994.5] is split by index
                        // 71, and anything higher by index 36.
                        if (features[82] <= 9994.5) {
                            if (features[71] <= 1.0) {
                                return 1.0;
                            }
                            return 0.0;
                        }
                        if (features[36] <= 0.18906108289957047) {
                            return 0.9586206896551724;
                        }
                        return 0.42857142857142855;
                    }
                    return 0.0;
                }
                // Index 63 is above 1.5 here. Index 18 at or below 5.5 enters this block, and
                // larger values go to the index-96 test after it.
                if (features[18] <= 5.5) {
                    // Index 37 at most 0.5 leads to index 78 and index 36. Above 0.5, the index-51
                    // test after this block applies.
                    if (features[37] <= 0.5) {
                        // Example: features[78] = 5, features[36] = 0.00005, features[82] = 9000,
                        // features[89] = 0 and features[53] = 2 return ~0.933. Changing
                        // features[82] to 9999 returns 0.0.
                        if (features[78] <= 6.5) {
                            if (features[36] <= 0.0001464459564886056) {
                                if (features[82] <= 9995.0) {
                                    if (features[89] <= 0.5) {
                                        if (features[53] <= 2.5) {
                                            return 0.9333333333333333;
                                        }
                                        return 1.0;
                                    }
                                    if (features[78] <= 3.5) {
                                        return 0.0;
                                    }
                                    return 1.0;
                                }
                                return 0.0;
                            }
                            // Index 36 is above ~0.000146. Index 38 is already below ~0.000918 on
                            // this branch, so the ~0.000304 bound splits it in two. For example,
                            // features[38] = 0.0001, features[34] = 0.1 and features[47] = -600
                            // return ~0.883.
                            if (features[38] <= 0.0003043860197067261) {
                                if (features[34] <= 0.3027332276105881) {
                                    if (features[47] <= -526.0) {
                                        return 0.88268156424581;
                                    }
                                    return 0.3;
                                }
                                if (features[18] <= 2.5) {
                                    return 0.1875;
                                }
                                return 1.0;
                            }
                            if (features[32] <= 0.12916667014360428) {
                                if (features[16] <= 0.5) {
                                    return 0.7341772151898734;
                                }
                                return 0.1111111111111111;
                            }
                            if (features[28] <= 0.5) {
                                return 0.15789473684210525;
                            }
                            return 1.0;
                        }
                        // Index 78 is above 6.5. Index 26 at or below ~0.452 uses index 47 against
                        // -526. Above ~0.452, index 24 alone picks 0.0 or 1.0.
                        if (features[26] <= 0.4522727280855179) {
                            // Example: features[47] = -600, features[18] = 0 and features[20] = 5
                            // return ~0.995. Changing features[20] to -3 returns ~0.833.
                            if (features[47] <= -526.0) {
                                if (features[18] <= -3.5) {
                                    if (features[63] <= 3.5) {
                                        return 0.2222222222222222;
                                    }
                                    return 1.0;
                                }
                                if (features[20] <= -2.0) {
                                    return 0.8333333333333334;
                                }
                                return 0.9945054945054945;
                            }
                            if (features[26] <= 0.20000000298023224) {
                                return 0.0;
                            }
                            return 1.0;
                        }
                        if (features[24] <= 0.7857142984867096) {
                            return 0.0;
                        }
                        return 1.0;
                    }
                    // Index 37 is above 0.5. Index 51 at or below 4.5 uses index 30 and then index
                    // 82 or index 71. Above 4.5, the index-47 test after this block applies.
                    if (features[51] <= 4.5) {
                        if (features[30] <= 0.10555555671453476) {
                            // Example with index 30 at most ~0.106: features[82] = 9000,
                            // features[18] = 3 and features[47] = -600 return ~0.638. features[47]
                            // = -400 returns ~0.341.
                            if (features[82] <= 9944.0) {
                                if (features[18] <= 4.5) {
                                    if (features[47] <= -513.5) {
                                        return 0.638095238095238;
                                    }
                                    return 0.34146341463414637;
                                }
                                if (features[63] <= 2.5) {
                                    return 0.6805555555555556;
                                }
                                return 0.8723404255319149;
                            }
                            if (features[18] <= -2.0) {
                                return 0.0;
                            }
                            if (features[38] <= 3.3397933293599635e-05) {
                                return 0.9619047619047619;
                            }
                            return 0.7777777777777778;
                        }
                        // Index 30 is above ~0.106. Index 71 at or below 1.0 uses index 63 and
                        // then index 22 or index 32. Above 1.0, index 38 is split into bands, and
                        // the band (~0.000201, ~0.000318] returns 0.0.
                        if (features[71] <= 1.0) {
                            if (features[63] <= 2.5) {
                                if (features[22] <= 0.75) {
                                    return 0.3005464480874317;
                                }
                                return 0.8181818181818182;
                            }
                            if (features[32] <= 0.05902777798473835) {
                                return 0.8541666666666666;
                            }
                            return 0.4813895781637717;
                        }
                        if (features[38] <= 0.00020134081569267437) {
                            if (features[93] <= 0.5) {
                                return 1.0;
                            }
                            return 0.8888888888888888;
                        }
                        if (features[38] <= 0.00031847132777329534) {
                            return 0.0;
                        }
                        return 1.0;
                    }
                    // Index 51 is above 4.5. Index 47 at or below -526 uses index 18, index 71 or
                    // index 20. Above -526, only index 24 at or below ~0.0976 avoids the closing
                    // return 0.0.
                    if (features[47] <= -526.0) {
                        if (features[18] <= 2.5) {
                            if (features[71] <= 1.5) {
                                if (features[40] <= 0.5) {
                                    return 0.6892230576441103;
                                }
                                return 0.0;
                            }
                            if (features[93] <= 0.5) {
                                return 0.9145299145299145;
                            }
                            return 0.0;
                        }
                        if (features[20] <= 11.0) {
                            if (features[33] <= 0.5) {
                                return 0.25;
                            }
                            return 1.0;
                        }
                        if (features[78] <= 9.5) {
                            return 0.9927536231884058;
                        }
                        return 0.7727272727272727;
                    }
                    // When index 24 is at or below ~0.0976, index 78 bands decide: up to 6.5 gives
                    // ~0.833, (6.5, 9.5] gives ~0.071, (9.5, 12.5] gives 0.8, and above 12.5 gives
                    // 1.0.
                    if (features[24] <= 0.09761904925107956) {
                        if (features[78] <= 9.5) {
                            if (features[78] <= 6.5) {
                                return 0.8333333333333334;
                            }
                            return 0.07142857142857142;
                        }
                        if (features[78] <= 12.5) {
                            return 0.8;
                        }
                        return 1.0;
                    }
                    return 0.0;
                }
                // Index 18 is above 5.5, with index 63 still above 1.5 and index 38 tiny. Index 96
                // at most 0.5 enters the index-53 subtree. Above 0.5, the index-34 test after this
                // block applies.
                if (features[96] <= 0.5) {
                    if (features[53] <= 2.5) {
                        // Index 53 is at most 2.5. Example: features[78] = 5, features[34] =
                        // 0.001, features[75] = 2 and features[18] = 6 return ~0.953. features[18]
                        // = 10 returns ~0.813.
                        if (features[78] <= 6.5) {
                            if (features[34] <= 0.0016548409475944936) {
                                if (features[75] <= 3.5) {
                                    if (features[18] <= 6.5) {
                                        return 0.9525691699604744;
                                    }
                                    return 0.8129496402877698;
                                }
                                if (features[31] <= 0.5) {
                                    return 0.2222222222222222;
                                }
                                return 0.0;
                            }
                            if (features[20] <= -4.0) {
                                return 0.0;
                            }
                            if (features[92] <= 0.5) {
                                return 0.9647239263803681;
                            }
                            return 0.75;
                        }
                        // Index 78 is above 6.5. Index 82 at or below 9925.5 uses index 32 and
                        // then index 38 or index 30. Above it, index 18 at or below 6.5 returns
                        // 0.0 unless index 82 exceeds 9983.
                        if (features[82] <= 9925.5) {
                            if (features[32] <= 0.08712121471762657) {
                                if (features[38] <= 5.026631879445631e-05) {
                                    return 0.6612244897959184;
                                }
                                return 0.8829787234042553;
                            }
                            if (features[30] <= 0.3303571492433548) {
                                return 0.30612244897959184;
                            }
                            return 0.8285714285714286;
                        }
                        if (features[18] <= 6.5) {
                            if (features[82] <= 9983.0) {
                                return 0.0;
                            }
                            return 0.6363636363636364;
                        }
                        if (features[111] <= 0.5) {
                            return 0.9130434782608695;
                        }
                        return 0.7045454545454546;
                    }
                    // Index 53 is above 2.5. Index 5 at most 0.5 uses index 6. Above 0.5, the
                    // index-78 split after this block applies.
                    if (features[5] <= 0.5) {
                        if (features[6] <= 0.5) {
                            if (features[34] <= 0.060445502400398254) {
                                if (features[38] <= 0.0007501656655222178) {
                                    return 0.7832310838445807;
                                }
                                return 0.0;
                            }
                            if (features[47] <= -1252.5) {
                                return 0.5;
                            }
                            return 0.992;
                        }
                        if (features[38] <= 0.0009095284331124276) {
                            if (features[118] <= 0.5) {
                                return 0.9293139293139293;
                            }
                            return 0.42857142857142855;
                        }
                        return 0.0;
                    }
                    // Index 5 is above 0.5. When index 78 is at most 7.5, index 36 in (~0.003868,
                    // ~0.003918] returns 0.0, with high constants on either side of that band.
                    if (features[78] <= 7.5) {
                        if (features[36] <= 0.0038676607655361295) {
                            if (features[82] <= 9999.5) {
                                return 0.9970238095238095;
                            }
                            return 0.9807692307692307;
                        }
                        if (features[36] <= 0.003917875932529569) {
                            return 0.0;
                        }
                        return 0.9254658385093167;
                    }
                    if (features[36] <= 1.90041810128605e-05) {
                        if (features[32] <= 0.10101010277867317) {
                            return 0.7435897435897436;
                        }
                        return 0.15384615384615385;
                    }
                    return 1.0;
                }
                // Index 96 is above 0.5. Index 34 above ~0.000607 returns 1.0 at the end. At or
                // below it, index 18 above 100 also returns 1.0.
                if (features[34] <= 0.0006070132949389517) {
                    if (features[18] <= 100.0) {
                        if (features[78] <= 6.5) {
                            if (features[26] <= 0.0555555559694767) {
                                if (features[86] <= 0.5) {
                                    return 0.3333333333333333;
                                }
                                return 1.0;
                            }
                            return 0.0;
                        }
                        return 0.0;
                    }
                    return 1.0;
                }
                return 1.0;
            }
            // Reached with index 59 above ~0.708 and index 38 above ~0.000918. Index 18 at or
            // below 5.5 enters this block, which closes with return 0.0. Larger index-18 values go
            // to the index-30 test after it.
            if (features[18] <= 5.5) {
                // Index 53 at or below 4.5 enters the index-78 subtree. Above 4.5, the index-18
                // test against 0.5 after this block applies.
                if (features[53] <= 4.5) {
                    if (features[78] <= 4.5) {
                        // Index 78 is at most 4.5. Example: features[16] = 0, features[47] = -600,
                        // features[110] = 0, features[89] = 0 and features[38] = 0.5 return
                        // ~0.941. Changing features[38] to 0.9 returns ~0.333.
                        if (features[16] <= 1.5) {
                            if (features[47] <= -526.0) {
                                if (features[110] <= 0.5) {
                                    if (features[89] <= 0.5) {
                                        if (features[38] <= 0.858269989490509) {
                                            return 0.9414556962025317;
                                        }
                                        return 0.3333333333333333;
                                    }
                                    if (features[36] <= 0.0005003405531169847) {
                                        return 1.0;
                                    }
                                    return 0.125;
                                }
                                if (features[53] <= 3.5) {
                                    return 0.0;
                                }
                                return 1.0;
                            }
                            // Index 47 is above -526. Index 49 above 2.5 returns 1.0. Otherwise
                            // index-38 bands give 1.0 up to ~0.00177, ~0.143 up to ~0.277, and 1.0
                            // beyond.
                            if (features[49] <= 2.5) {
                                if (features[38] <= 0.001770534145180136) {
                                    return 1.0;
                                }
                                if (features[38] <= 0.27716946601867676) {
                                    return 0.14285714285714285;
                                }
                                return 1.0;
                            }
                            return 1.0;
                        }
                        // Index 16 is above 1.5. Only index 49 at or below 3.5 together with index
                        // 78 above 2.5 returns 0.0.
                        if (features[49] <= 3.5) {
                            if (features[78] <= 2.5) {
                                return 1.0;
                            }
                            return 0.0;
                        }
                        return 1.0;
                    }
                    // Index 78 is above 4.5. Index 18 at or below 4.5 enters the index-14 subtree,
                    // where index 14 above 0.5 returns 0.0. Index 18 in (4.5, 5.5] goes to the
                    // index-30 test after it.
                    if (features[18] <= 4.5) {
                        if (features[14] <= 0.5) {
                            // Example: features[47] = -600, features[30] = 0.1 and features[75] =
                            // 2 return 0.996. features[30] = 0.2 with features[82] = 9000 returns
                            // ~0.883.
                            if (features[47] <= -526.0) {
                                if (features[30] <= 0.1339285746216774) {
                                    if (features[75] <= 1.5) {
                                        return 0.9;
                                    }
                                    return 0.996;
                                }
                                if (features[82] <= 9993.5) {
                                    return 0.883495145631068;
                                }
                                return 0.45;
                            }
                            if (features[36] <= 0.00015724706463515759) {
                                if (features[82] <= 9974.5) {
                                    return 0.25;
                                }
                                return 1.0;
                            }
                            if (features[34] <= 0.1847068965435028) {
                                return 0.16666666666666666;
                            }
                            return 0.8333333333333334;
                        }
                        return 0.0;
                    }
                    // Index 18 is in (4.5, 5.5]. Index 30 at or below ~0.311 uses index 78 and
                    // index 38. Above it, index-36 and index-38 bands apply.
                    if (features[30] <= 0.31111111491918564) {
                        if (features[78] <= 6.5) {
                            if (features[38] <= 0.09001364186406136) {
                                if (features[34] <= 0.1336972564458847) {
                                    return 0.5608591885441527;
                                }
                                return 0.9393939393939394;
                            }
                            if (features[34] <= 0.4049134701490402) {
                                return 0.8226415094339623;
                            }
                            return 0.40816326530612246;
                        }
                        if (features[38] <= 0.002299242711160332) {
                            if (features[36] <= 0.0024350243038497865) {
                                return 0.0;
                            }
                            return 1.0;
                        }
                        return 1.0;
                    }
                    // Index 30 is above ~0.311. Small index-36 values use index 32 and a second
                    // index-36 bound. Larger ones use index-38 bands, where index 38 above ~0.173
                    // with index 34 above ~0.367 returns 1.0.
                    if (features[36] <= 0.0003414879465708509) {
                        if (features[32] <= 0.2500000074505806) {
                            if (features[32] <= 0.1666666716337204) {
                                return 1.0;
                            }
                            return 0.11392405063291139;
                        }
                        if (features[36] <= 0.0003150493139401078) {
                            return 0.6363636363636364;
                        }
                        return 0.0;
                    }
                    if (features[38] <= 0.17306484282016754) {
                        if (features[38] <= 0.0027849567122757435) {
                            return 0.2962962962962963;
                        }
                        return 0.7850467289719626;
                    }
                    if (features[34] <= 0.36718887090682983) {
                        return 0.21621621621621623;
                    }
                    return 1.0;
                }
                // Index 53 is above 4.5. Index 18 at or below 0.5 enters this block. Index 18 in
                // (0.5, 5.5] goes to the index-47 test after it, which returns 0.0 when index 47
                // exceeds -526.
                if (features[18] <= 0.5) {
                    if (features[38] <= 0.0019075857708230615) {
                        if (features[89] <= 0.5) {
                            if (features[75] <= 8.0) {
                                if (features[24] <= 0.9545454680919647) {
                                    return 1.0;
                                }
                                return 0.0;
                            }
                            return 0.0;
                        }
                        return 0.0;
                    }
                    // Index 38 is above ~0.00191. Example: features[32] = 0.06, features[30] = 0.2
                    // and features[38] = 0.005 return 1.0. Changing features[38] to 0.01 returns
                    // ~0.786.
                    if (features[32] <= 0.06904762238264084) {
                        if (features[30] <= 0.1339285746216774) {
                            return 1.0;
                        }
                        if (features[32] <= 0.0515873022377491) {
                            return 0.0;
                        }
                        if (features[38] <= 0.007746129529550672) {
                            return 1.0;
                        }
                        return 0.7857142857142857;
                    }
                    if (features[78] <= 5.5) {
                        if (features[82] <= 9807.5) {
                            return 1.0;
                        }
                        return 0.0;
                    }
                    return 1.0;
                }
                if (features[47] <= -526.0) {
                    if (features[26] <= 0.4375) {
                        return 1.0;
                    }
                    if (features[38] <= 0.0012237599585205317) {
                        return 0.0;
                    }
                    return 1.0;
                }
                return 0.0;
            }
            // Index 18 is above 5.5 here, with index 59 above ~0.708 and index 38 above ~0.000918.
            // Index 30 at or below ~0.354 enters this block, and larger values go to the index-38
            // test after it.
            if (features[30] <= 0.3541666716337204) {
                // Index 53 at or below 1.5 enters the index-38 cascade. Above 1.5, the index-47
                // and index-34 tests after this block apply.
                if (features[53] <= 1.5) {
                    // Index 38 is already above ~0.000918, so this bound covers the band up to
                    // ~0.00372. Example: features[34] = 0.001, features[18] = 10, features[78] = 3
                    // and features[89] = 0 return ~0.882.
                    if (features[38] <= 0.00371667486615479) {
                        if (features[34] <= 0.004484026692807674) {
                            if (features[18] <= 6.5) {
                                if (features[82] <= 9959.5) {
                                    if (features[38] <= 0.002929567126557231) {
                                        return 0.45;
                                    }
                                    return 0.0;
                                }
                                if (features[78] <= 4.5) {
                                    return 0.0;
                                }
                                return 0.9375;
                            }
                            if (features[78] <= 4.5) {
                                if (features[89] <= 0.5) {
                                    return 0.8817204301075269;
                                }
                                return 0.2;
                            }
                            if (features[67] <= 1.0) {
                                return 0.6554621848739496;
                            }
                            return 0.0;
                        }
                        if (features[78] <= 6.5) {
                            if (features[89] <= 0.5) {
                                if (features[32] <= 0.051249999552965164) {
                                    return 0.9682539682539683;
                                }
                                return 0.7727272727272727;
                            }
                            if (features[34] <= 0.2124514365568757) {
                                return 1.0;
                            }
                            return 0.0;
                        }
                        if (features[75] <= 1.5) {
                            if (features[38] <= 0.0015373235219158232) {
                                return 1.0;
                            }
                            return 0.26666666666666666;
                        }
                        return 1.0;
                    }
                    // Index 38 is above ~0.00372. Example: features[38] = 0.03, features[18] = 50
                    // and features[20] = 3 return ~0.989. Changing features[20] to 10 returns
                    // ~0.829.
                    if (features[38] <= 0.061300668865442276) {
                        if (features[38] <= 0.04797470010817051) {
                            if (features[18] <= 101.5) {
                                if (features[20] <= 6.5) {
                                    return 0.9887640449438202;
                                }
                                return 0.829126213592233;
                            }
                            if (features[32] <= 0.19090909510850906) {
                                return 0.9488054607508533;
                            }
                            return 0.5555555555555556;
                        }
                        if (features[78] <= 6.5) {
                            if (features[5] <= 0.5) {
                                return 0.5384615384615384;
                            }
                            return 0.92;
                        }
                        if (features[93] <= 0.5) {
                            return 0.23529411764705882;
                        }
                        return 1.0;
                    }
                    // Index 38 is above ~0.0613. With index 78 at or below 10.5, index 38 is split
                    // into bands, and the narrow band (~0.44660, ~0.44745] returns 0.0 between two
                    // high constants.
                    if (features[78] <= 10.5) {
                        if (features[38] <= 0.44745302200317383) {
                            if (features[38] <= 0.4465983062982559) {
                                return 0.9337142857142857;
                            }
                            return 0.0;
                        }
                        if (features[38] <= 0.9344282746315002) {
                            return 0.9856115107913669;
                        }
                        return 0.5;
                    }
                    if (features[34] <= 0.00018876819376600906) {
                        return 0.0;
                    }
                    return 1.0;
                }
                // Index 53 is above 1.5. Very negative index-47 values return 0.0 outright.
                // Otherwise, index 34 above ~0.934 leaves index 36 to pick 0.0 or 1.0.
                if (features[47] <= -1529.5) {
                    return 0.0;
                }
                if (features[34] <= 0.934046059846878) {
                    // Example: features[71] = 1, features[36] = 0.001 and features[16] = 50 return
                    // ~0.986. features[71] = 2 with features[38] = 0.5 and features[14] = 0
                    // returns ~0.947.
                    if (features[71] <= 1.0) {
                        if (features[36] <= 4.102139064343646e-05) {
                            if (features[53] <= 2.5) {
                                return 0.9134199134199135;
                            }
                            return 0.9893617021276596;
                        }
                        if (features[16] <= 97.5) {
                            return 0.9862835959221501;
                        }
                        return 0.9415204678362573;
                    }
                    if (features[38] <= 0.8756455779075623) {
                        if (features[14] <= 0.5) {
                            return 0.9468339307048984;
                        }
                        return 0.5;
                    }
                    return 0.0;
                }
                if (features[36] <= 0.8459259271621704) {
                    return 0.0;
                }
                return 1.0;
            }
            // Index 30 is above ~0.354 here. Index 38 at or below ~0.0323 enters this block.
            // Larger values reach the index-30, index-102 and index-103 tests after it, with 0.0
            // as the final fallback.
            if (features[38] <= 0.03232891485095024) {
                // Index 20 is at most 7.5. Index 32 at or below ~0.142 returns 0.0. Negative
                // index-20 values return 1.0 only at or below -13.5, and small index-34 values
                // return 0.0.
                if (features[20] <= 7.5) {
                    if (features[32] <= 0.14242424815893173) {
                        return 0.0;
                    }
                    if (features[20] <= -0.5) {
                        if (features[20] <= -13.5) {
                            return 1.0;
                        }
                        return 0.0;
                    }
                    if (features[34] <= 7.08340339770075e-05) {
                        return 0.0;
                    }
                    if (features[41] <= 0.5) {
                        return 0.3333333333333333;
                    }
                    return 0.961864406779661;
                }
                // Index 20 is above 7.5. Index 90 at most 0.5 uses index 38 against ~0.0210. Above
                // 0.5, index 26 above ~0.433 returns 1.0.
                if (features[90] <= 0.5) {
                    if (features[38] <= 0.0209742384031415) {
                        if (features[26] <= 0.02083333395421505) {
                            if (features[32] <= 0.90625) {
                                return 0.718562874251497;
                            }
                            return 0.06666666666666667;
                        }
                        if (features[92] <= 0.5) {
                            return 0.9790209790209791;
                        }
                        return 0.7045454545454546;
                    }
                    if (features[20] <= 66.5) {
                        return 0.0;
                    }
                    if (features[63] <= 2.5) {
                        return 0.8571428571428571;
                    }
                    return 0.125;
                }
                if (features[26] <= 0.4330357164144516) {
                    if (features[24] <= 0.6196581274271011) {
                        if (features[38] <= 0.00652073766104877) {
                            return 1.0;
                        }
                        return 0.0;
                    }
                    return 0.0;
                }
                return 1.0;
            }
            // Index 38 is above ~0.0323. For index 30 in (~0.354, ~0.414], 1.0 is returned only
            // with index 111 at most 0.5 and index 36 above ~0.000311; every other case in this
            // block returns 0.0.
            if (features[30] <= 0.41428571939468384) {
                if (features[111] <= 0.5) {
                    if (features[36] <= 0.00031090436095837504) {
                        return 0.0;
                    }
                    return 1.0;
                }
                return 0.0;
            }
            // Index 30 is above ~0.414. Only index 102 and index 103 both at most 0.5 lead to
            // non-zero leaves. For example, features[75] = 5 and features[10] = 0 then return
            // ~0.978.
            if (features[102] <= 0.5) {
                if (features[103] <= 0.5) {
                    if (features[75] <= 2.5) {
                        if (features[30] <= 0.4365079402923584) {
                            return 0.0;
                        }
                        return 0.9018181818181819;
                    }
                    if (features[10] <= 0.5) {
                        return 0.9778481012658228;
                    }
                    return 0.0;
                }
                return 0.0;
            }
            return 0.0;
        }
        // Everything from here to the end runs only when index 46 is above 0.5. Index 38 at or
        // below ~0.0662 enters this block, and larger values go to the index-55 tests after it.
        if (features[38] <= 0.06615684926509857) {
            // Index 46 in (0.5, 1.5] enters this block. Larger index-46 values go to the index-43
            // test after it.
            if (features[46] <= 1.5) {
                // Index 36 at or below ~5.06e-5 enters this block. Larger values go to the
                // index-59 test after it.
                if (features[36] <= 5.063950447947718e-05) {
                    // Index 43 is at most 0.5. Index 47 at or below -1052.5 uses index 36 and
                    // index 45. Above it, index 92 chooses between an index-103 subtree and an
                    // index-38 subtree.
                    if (features[43] <= 0.5) {
                        if (features[47] <= -1052.5) {
                            // Example: features[36] = 0.00001, features[45] = 0, features[51] = 3,
                            // features[34] = 0.001 and features[82] = 3000 return 0.0;
                            // features[82] = 6000 returns 1.0. Index 36 in (~3.71e-5, ~5.06e-5]
                            // returns 0.0.
                            if (features[36] <= 3.714038757607341e-05) {
                                if (features[45] <= 0.5) {
                                    if (features[51] <= 5.5) {
                                        if (features[34] <= 2.2050534425943624e-05) {
                                            return 1.0;
                                        }
                                        if (features[82] <= 4976.0) {
                                            return 0.0;
                                        }
                                        return 1.0;
                                    }
                                    if (features[92] <= 0.5) {
                                        return 0.0;
                                    }
                                    return 1.0;
                                }
                                // Index 45 is above 0.5. Index 76 at or below ~0.0084 uses index
                                // 32, and (~0.0084, ~0.417] uses index 28. Above ~0.417, ~0.962 is
                                // returned only with index 112 at most 0.5 and index 65 at most
                                // 49.5.
                                if (features[76] <= 0.4166666716337204) {
                                    if (features[76] <= 0.008403955027461052) {
                                        if (features[32] <= 0.3500000089406967) {
                                            return 1.0;
                                        }
                                        return 0.0;
                                    }
                                    if (features[28] <= 0.75) {
                                        return 0.3698630136986301;
                                    }
                                    return 1.0;
                                }
                                if (features[112] <= 0.5) {
                                    if (features[65] <= 49.5) {
                                        return 0.9615384615384616;
                                    }
                                    return 0.0;
                                }
                                return 0.0;
                            }
                            return 0.0;
                        }
                        // Index 47 is above -1052.5. Example with features[92] = 0 and
                        // features[103] = 0: features[76] = 0.05, features[91] = 0 and
                        // features[95] = 0 return ~0.130. features[76] = 0.1 with features[18] =
                        // 50 returns 0.0.
                        if (features[92] <= 0.5) {
                            if (features[103] <= 0.5) {
                                if (features[76] <= 0.08012820780277252) {
                                    if (features[91] <= 0.5) {
                                        if (features[95] <= 0.5) {
                                            return 0.12987012987012986;
                                        }
                                        return 1.0;
                                    }
                                    return 1.0;
                                }
                                if (features[18] <= 100.0) {
                                    return 0.0;
                                }
                                if (features[70] <= 0.5) {
                                    return 1.0;
                                }
                                return 0.06666666666666667;
                            }
                            return 1.0;
                        }
                        // Index 92 is above 0.5. For index 38 at or below ~0.00166, 0.0 is
                        // returned only with index 71 at most 1.0 and index 49 at most 7. The band
                        // (~0.00166, ~0.00494] returns 0.0, and higher values return 1.0.
                        if (features[38] <= 0.001663708950218279) {
                            if (features[71] <= 1.0) {
                                if (features[49] <= 7.0) {
                                    return 0.0;
                                }
                                return 1.0;
                            }
                            return 1.0;
                        }
                        if (features[38] <= 0.0049367251340299845) {
                            return 0.0;
                        }
                        return 1.0;
                    }
                    // Index 43 is above 0.5. Index 22 at or below ~0.633 enters the index-38 and
                    // index-59 subtree. Above it, index 11 chooses the path.
                    if (features[22] <= 0.6333333551883698) {
                        if (features[38] <= 0.0002318885162821971) {
                            // Index 38 is at or below ~0.000232. Example: features[59] = 0.5,
                            // features[71] = 1, features[82] = 9000 and features[32] = 0.5 return
                            // ~0.0138. Changing features[82] to 9900 returns ~0.0912.
                            if (features[59] <= 0.6458333432674408) {
                                if (features[71] <= 1.5) {
                                    if (features[82] <= 9847.5) {
                                        if (features[32] <= 0.6851851940155029) {
                                            return 0.013765055529485374;
                                        }
                                        return 0.625;
                                    }
                                    if (features[82] <= 9884.0) {
                                        return 0.40625;
                                    }
                                    return 0.09116022099447514;
                                }
                                if (features[24] <= 0.8541666567325592) {
                                    if (features[18] <= 100.5) {
                                        return 0.04567794160161896;
                                    }
                                    return 0.14111261872455902;
                                }
                                if (features[44] <= 0.5) {
                                    return 1.0;
                                }
                                return 0.0;
                            }
                            // Index 59 is above ~0.646. Example: features[18] = 3 with
                            // features[82] = 9999 returns ~0.754. features[18] = 5 with the same
                            // index-82 value returns 0.0.
                            if (features[18] <= 5.5) {
                                if (features[82] <= 9995.5) {
                                    if (features[110] <= 0.5) {
                                        return 0.04939407884644884;
                                    }
                                    return 0.6;
                                }
                                if (features[18] <= 4.5) {
                                    return 0.7540983606557377;
                                }
                                return 0.0;
                            }
                            if (features[32] <= 0.10555555671453476) {
                                if (features[20] <= 5.5) {
                                    return 1.0;
                                }
                                return 0.13113695090439276;
                            }
                            if (features[26] <= 0.012500000186264515) {
                                return 0.4491525423728814;
                            }
                            return 0.16455696202531644;
                        }
                        // Index 38 is above ~0.000232. Index 59 at or below ~0.833 uses index 75,
                        // index 4 and index 108. Above ~0.833, index-38 and index-34 bands apply.
                        if (features[59] <= 0.8333333432674408) {
                            if (features[75] <= 10.5) {
                                if (features[4] <= 0.5) {
                                    return 1.0;
                                }
                                if (features[108] <= 0.5) {
                                    return 0.12032520325203253;
                                }
                                return 0.01932367149758454;
                            }
                            if (features[24] <= 0.029411764815449715) {
                                return 1.0;
                            }
                            return 0.0;
                        }
                        if (features[38] <= 0.01646929234266281) {
                            if (features[82] <= 9998.0) {
                                if (features[38] <= 0.002260355860926211) {
                                    return 0.168141592920354;
                                }
                                return 0.3090277777777778;
                            }
                            if (features[76] <= 0.011437908746302128) {
                                return 1.0;
                            }
                            return 0.6666666666666666;
                        }
                        if (features[34] <= 0.0026105775650648866) {
                            if (features[88] <= 0.5) {
                                return 0.6466165413533834;
                            }
                            return 0.25;
                        }
                        if (features[34] <= 0.03725091461092234) {
                            return 0.0;
                        }
                        return 1.0;
                    }
                    // Index 22 is above ~0.633. Index 11 at most 0.5 uses index 78 against 17.5.
                    // Above 0.5, index 82 above 9998 returns 1.0.
                    if (features[11] <= 0.5) {
                        if (features[78] <= 17.5) {
                            if (features[34] <= 0.00010788054714794271) {
                                if (features[26] <= 0.1041666679084301) {
                                    return 0.0;
                                }
                                if (features[6] <= 0.5) {
                                    return 0.5714285714285714;
                                }
                                return 0.9215686274509803;
                            }
                            if (features[78] <= 5.5) {
                                return 1.0;
                            }
                            return 0.0;
                        }
                        if (features[26] <= 0.2501780688762665) {
                            if (features[8] <= 0.5) {
                                return 1.0;
                            }
                            return 0.0;
                        }
                        if (features[45] <= 0.5) {
                            return 1.0;
                        }
                        return 0.0;
                    }
                    if (features[82] <= 9998.0) {
                        if (features[78] <= 16.5) {
                            return 0.0;
                        }
                        if (features[57] <= 1.25) {
                            return 1.0;
                        }
                        return 0.0;
                    }
                    return 1.0;
                }
                // Index 36 is above ~5.06e-5. Index 59 at or below ~0.725 enters this block, and
                // larger values go to the index-34 bound of ~0.00132 after it.
                if (features[59] <= 0.7249999940395355) {
                    // Index 2 at most 0.5 leads to index 24 and index 76. Above 0.5, the index-102
                    // test after this block decides.
                    if (features[2] <= 0.5) {
                        if (features[24] <= 0.2752525359392166) {
                            // Example: features[76] = 0.05, features[103] = 0, features[34] = 0.05
                            // and features[38] = 0.00002 return ~0.0621. Changing features[38] to
                            // 0.000005 returns ~0.123.
                            if (features[76] <= 0.08712121471762657) {
                                if (features[103] <= 0.5) {
                                    if (features[34] <= 0.07321742177009583) {
                                        if (features[38] <= 1.0749408374977065e-05) {
                                            return 0.12267080745341614;
                                        }
                                        return 0.062062937062937064;
                                    }
                                    if (features[96] <= 0.5) {
                                        return 0.18076923076923077;
                                    }
                                    return 1.0;
                                }
                                return 1.0;
                            }
                            if (features[34] <= 0.4119826704263687) {
                                if (features[16] <= 47.5) {
                                    if (features[36] <= 0.0005134796665515751) {
                                        return 0.3050847457627119;
                                    }
                                    return 0.1536050156739812;
                                }
                                if (features[34] <= 0.04648267664015293) {
                                    return 0.0787037037037037;
                                }
                                return 0.4666666666666667;
                            }
                            return 1.0;
                        }
                        // Index 24 is above ~0.275. Tiny index-38 values use index 18 against 100,
                        // and larger ones use index 78 against 10.5. Example: features[38] =
                        // 0.001, features[78] = 12, features[34] = 0.1 and features[36] = 0.001
                        // return ~0.039.
                        if (features[38] <= 5.3385645060188835e-06) {
                            if (features[18] <= 100.0) {
                                if (features[82] <= 9989.5) {
                                    if (features[10] <= 0.5) {
                                        return 0.037037037037037035;
                                    }
                                    return 1.0;
                                }
                                if (features[110] <= 0.5) {
                                    return 0.23809523809523808;
                                }
                                return 0.6896551724137931;
                            }
                            if (features[34] <= 0.18318258970975876) {
                                if (features[36] <= 5.683024755853694e-05) {
                                    return 1.0;
                                }
                                return 0.421455938697318;
                            }
                            return 1.0;
                        }
                        if (features[78] <= 10.5) {
                            if (features[30] <= 0.8660714328289032) {
                                if (features[76] <= 0.10555555671453476) {
                                    return 0.1676300578034682;
                                }
                                return 0.4883720930232558;
                            }
                            if (features[32] <= 0.7291666567325592) {
                                return 0.8205128205128205;
                            }
                            return 0.0;
                        }
                        if (features[34] <= 0.4202204495668411) {
                            if (features[36] <= 0.003725803690031171) {
                                return 0.03937007874015748;
                            }
                            return 0.25806451612903225;
                        }
                        return 1.0;
                    }
                    // Index 2 is above 0.5. Index 102 above 0.5 returns 1.0 unless index 59 is at
                    // or below ~0.133. Otherwise, for index 32 above ~0.614, 1.0 is returned only
                    // with index 20 above 15, index 22 at or below 0.5 and index 45 above 0.5.
                    if (features[102] <= 0.5) {
                        if (features[32] <= 0.6143790781497955) {
                            if (features[40] <= 0.5) {
                                return 0.0;
                            }
                            if (features[24] <= 0.1180555559694767) {
                                return 0.0;
                            }
                            if (features[26] <= 0.03645833395421505) {
                                return 1.0;
                            }
                            return 0.0;
                        }
                        if (features[20] <= 15.0) {
                            return 0.0;
                        }
                        if (features[22] <= 0.5000000149011612) {
                            if (features[45] <= 0.5) {
                                return 0.0;
                            }
                            return 1.0;
                        }
                        return 0.0;
                    }
                    if (features[59] <= 0.13333333656191826) {
                        return 0.0;
                    }
                    return 1.0;
                }
                // Index 59 is above ~0.725. Index 34 at or below ~0.00132 enters this block, and
                // larger values go to the index-71 test after it.
                if (features[34] <= 0.0013163309777155519) {
                    // Index 30 is at or below ~0.962. Example: features[38] = 0.001, features[76]
                    // = 0.01, features[49] = 2 and features[20] = 5 return ~0.265. Changing
                    // features[20] to 20 returns ~0.0848.
                    if (features[30] <= 0.9615384638309479) {
                        if (features[38] <= 0.003445449168793857) {
                            if (features[76] <= 0.03637566231191158) {
                                if (features[49] <= 3.5) {
                                    if (features[20] <= 12.5) {
                                        return 0.2653061224489796;
                                    }
                                    return 0.08483754512635379;
                                }
                                if (features[21] <= 0.5) {
                                    return 0.0;
                                }
                                return 0.6666666666666666;
                            }
                            if (features[36] <= 0.00017028544243657961) {
                                if (features[16] <= 49.5) {
                                    return 0.5757575757575758;
                                }
                                return 0.0;
                            }
                            if (features[36] <= 0.2602110467851162) {
                                return 0.22418879056047197;
                            }
                            return 1.0;
                        }
                        if (features[89] <= 0.5) {
                            if (features[34] <= 0.0011479039676487446) {
                                if (features[34] <= 0.00011768619151553139) {
                                    return 1.0;
                                }
                                return 0.5825242718446602;
                            }
                            return 0.0;
                        }
                        return 0.0;
                    }
                    // Index 30 is above ~0.962. Index 16 at most 0.5 uses index 36 and index 42.
                    // Above 0.5, a near-zero index 38 returns ~0.917 only for index 82 up to 4826
                    // and index 26 up to ~0.405.
                    if (features[16] <= 0.5) {
                        if (features[36] <= 0.0006813581276219338) {
                            if (features[42] <= 0.5) {
                                if (features[26] <= 0.0416666679084301) {
                                    return 0.9444444444444444;
                                }
                                return 0.358974358974359;
                            }
                            if (features[76] <= 0.0024995055282488465) {
                                return 0.5;
                            }
                            return 0.975609756097561;
                        }
                        if (features[42] <= 0.5) {
                            if (features[24] <= 0.5666666775941849) {
                                return 0.0;
                            }
                            return 1.0;
                        }
                        return 0.0;
                    }
                    if (features[38] <= 8.625969485365204e-07) {
                        if (features[82] <= 4826.0) {
                            if (features[26] <= 0.40535713732242584) {
                                return 0.9166666666666666;
                            }
                            return 0.0;
                        }
                        return 0.0;
                    }
                    if (features[91] <= 0.5) {
                        if (features[76] <= 0.006192484637722373) {
                            return 0.25;
                        }
                        return 0.0;
                    }
                    return 1.0;
                }
                // Index 34 is above ~0.00132. Index 71 at or below 1.0 enters this block, and
                // larger values go to the index-76 test after it.
                if (features[71] <= 1.0) {
                    // Example: features[18] = 3, features[34] = 0.01, features[30] = 0.3 and
                    // features[47] = -1200 return ~0.344. Changing features[47] to -1000 returns
                    // ~0.909.
                    if (features[18] <= 5.5) {
                        if (features[34] <= 0.038760459050536156) {
                            if (features[30] <= 0.5000000149011612) {
                                if (features[47] <= -1102.0) {
                                    return 0.34444444444444444;
                                }
                                return 0.9090909090909091;
                            }
                            if (features[34] <= 0.03467424213886261) {
                                return 0.8571428571428571;
                            }
                            return 0.0;
                        }
                        if (features[36] <= 0.005185367539525032) {
                            if (features[38] <= 0.053390057757496834) {
                                return 0.808695652173913;
                            }
                            return 0.35294117647058826;
                        }
                        if (features[76] <= 0.010362972505390644) {
                            return 0.6666666666666666;
                        }
                        return 0.0;
                    }
                    // Index 18 is above 5.5. Index 33 at most 0.5 uses index-78 bands. Above 0.5,
                    // index 34 and index 76 pick among four constants between ~0.418 and ~0.910.
                    if (features[33] <= 0.5) {
                        if (features[78] <= 6.5) {
                            if (features[78] <= 5.5) {
                                return 0.4074074074074074;
                            }
                            return 0.8064516129032258;
                        }
                        if (features[36] <= 0.005938341608271003) {
                            return 0.029411764705882353;
                        }
                        return 1.0;
                    }
                    if (features[34] <= 0.008936806116253138) {
                        if (features[78] <= 4.5) {
                            return 0.4177215189873418;
                        }
                        return 0.7439024390243902;
                    }
                    if (features[76] <= 0.019294990226626396) {
                        return 0.6730769230769231;
                    }
                    return 0.9096045197740112;
                }
                // Index 71 is above 1.0. Index 76 at or below ~0.155 uses index 26 and then index
                // 99 or index 32. Above it, index 32 at or below ~0.517 uses index 36 and index
                // 20, and larger index-32 values are decided by index 14.
                if (features[76] <= 0.1547619104385376) {
                    if (features[26] <= 0.2738095372915268) {
                        if (features[99] <= 0.5) {
                            if (features[34] <= 0.00872381730005145) {
                                return 0.0880503144654088;
                            }
                            return 0.2620689655172414;
                        }
                        if (features[32] <= 0.5714285746216774) {
                            return 1.0;
                        }
                        return 0.0;
                    }
                    if (features[32] <= 0.5111111253499985) {
                        if (features[42] <= 0.5) {
                            return 0.8518518518518519;
                        }
                        return 0.2727272727272727;
                    }
                    return 0.0;
                }
                if (features[32] <= 0.5166666805744171) {
                    if (features[36] <= 0.006335029844194651) {
                        if (features[36] <= 6.697354911011644e-05) {
                            return 0.0;
                        }
                        return 0.7425742574257426;
                    }
                    if (features[20] <= 2.0) {
                        return 1.0;
                    }
                    return 0.16666666666666666;
                }
                if (features[14] <= 0.5) {
                    return 0.0;
                }
                return 1.0;
            }
            // Index 46 is above 1.5 and index 38 at most ~0.0662. Index 43 at most 0.5 enters this
            // block, which closes with return 0.0. Larger index-43 values go to the index-34 test
            // after it.
            if (features[43] <= 0.5) {
                // Index 115 at most 0.5 leads to an index-47 split. Above 0.5, the index-5 test
                // after this block applies.
                if (features[115] <= 0.5) {
                    // Index 47 at or below -0.5 uses index 78 against 40.5. Zero and positive
                    // index-47 values go to the index-93 test after this block.
                    if (features[47] <= -0.5) {
                        // Example: features[118] = 0, features[112] = 0, features[75] = 3 and
                        // features[68] = 0 return ~0.00706. Changing features[75] to 1 returns
                        // 0.0.
                        if (features[78] <= 40.5) {
                            if (features[118] <= 0.5) {
                                if (features[112] <= 0.5) {
                                    if (features[75] <= 1.5) {
                                        return 0.0;
                                    }
                                    if (features[68] <= 0.5) {
                                        return 0.007062146892655367;
                                    }
                                    return 0.07368421052631578;
                                }
                                if (features[57] <= 0.75) {
                                    return 0.0;
                                }
                                return 1.0;
                            }
                            if (features[49] <= 1.4166666865348816) {
                                if (features[32] <= 0.3049122840166092) {
                                    return 1.0;
                                }
                                return 0.0;
                            }
                            if (features[25] <= 0.5) {
                                return 0.0;
                            }
                            if (features[34] <= 0.00222222221782431) {
                                return 0.05555555555555555;
                            }
                            return 1.0;
                        }
                        if (features[61] <= 0.25) {
                            return 0.0;
                        }
                        return 1.0;
                    }
                    // Index 47 is above -0.5. Example: features[93] = 0, features[78] = 5,
                    // features[20] = 10, features[76] = 0.5 and features[98] = 0 return ~0.0206.
                    // features[20] = 50 with features[46] = 4 and features[26] = 0.2 returns
                    // ~0.218.
                    if (features[93] <= 0.5) {
                        if (features[78] <= 7.5) {
                            if (features[20] <= 35.0) {
                                if (features[76] <= 0.8595387935638428) {
                                    if (features[98] <= 0.5) {
                                        return 0.020618556701030927;
                                    }
                                    return 0.5;
                                }
                                return 1.0;
                            }
                            if (features[46] <= 5.5) {
                                if (features[26] <= 0.3166666775941849) {
                                    return 0.21764705882352942;
                                }
                                return 0.8;
                            }
                            if (features[34] <= 0.026539230719208717) {
                                return 0.09401709401709402;
                            }
                            return 0.3392857142857143;
                        }
                        if (features[53] <= 9.0) {
                            if (features[32] <= 0.9330357015132904) {
                                if (features[91] <= 0.5) {
                                    return 0.03426791277258567;
                                }
                                return 0.17647058823529413;
                            }
                            if (features[26] <= 0.24163264781236649) {
                                return 0.0;
                            }
                            return 0.75;
                        }
                        return 1.0;
                    }
                    // Index 93 is above 0.5. Index 14 at most 0.5 uses index-34 bands. Above 0.5,
                    // index 38 at or below ~0.00033 returns 1.0, and otherwise 0.0.
                    if (features[14] <= 0.5) {
                        if (features[34] <= 0.0848642848432064) {
                            if (features[78] <= 1.5) {
                                return 1.0;
                            }
                            if (features[36] <= 0.02694100234657526) {
                                return 0.15335463258785942;
                            }
                            return 1.0;
                        }
                        if (features[34] <= 0.12420274317264557) {
                            if (features[38] <= 0.0005687130615115166) {
                                return 1.0;
                            }
                            return 0.3333333333333333;
                        }
                        if (features[76] <= 0.34220778942108154) {
                            return 0.0;
                        }
                        return 0.8;
                    }
                    if (features[38] <= 0.00033029960468411446) {
                        return 1.0;
                    }
                    return 0.0;
                }
                // Index 115 is above 0.5. Index 5 at most 0.5 uses index 28 against 0.45. Above
                // 0.5, the index-38 bound of ~0.0122 after this block applies.
                if (features[5] <= 0.5) {
                    // Example: features[28] = 0.3, features[38] = 0.01, features[89] = 0 and
                    // features[59] = 0.3 return 0.0. Changing features[59] to 0.6 returns ~0.194.
                    if (features[28] <= 0.45000000298023224) {
                        if (features[38] <= 0.03970109857618809) {
                            if (features[89] <= 0.5) {
                                if (features[38] <= 2.549870259827003e-05) {
                                    if (features[55] <= 0.8333333432674408) {
                                        return 0.23529411764705882;
                                    }
                                    return 0.4304635761589404;
                                }
                                if (features[59] <= 0.45000000298023224) {
                                    return 0.0;
                                }
                                return 0.19444444444444445;
                            }
                            if (features[34] <= 0.24939637631177902) {
                                if (features[67] <= 0.5) {
                                    return 0.038910505836575876;
                                }
                                return 0.4375;
                            }
                            if (features[24] <= 0.04545454680919647) {
                                return 1.0;
                            }
                            return 0.0;
                        }
                        if (features[76] <= 0.018842610530555248) {
                            return 0.0;
                        }
                        if (features[75] <= 6.5) {
                            return 1.0;
                        }
                        return 0.0;
                    }
                    // Index 28 is above 0.45. Index 26 at or below ~0.201 uses index 46 against
                    // 3.5. Above it, small index-36 values use index 30 and index 32, and larger
                    // ones return ~0.933 only with index 34 above ~0.00322 and index 45 above 0.5.
                    if (features[26] <= 0.20127436518669128) {
                        if (features[46] <= 3.5) {
                            if (features[18] <= 2.5) {
                                if (features[32] <= 0.5371212214231491) {
                                    return 1.0;
                                }
                                return 0.0;
                            }
                            if (features[93] <= 0.5) {
                                return 0.18947368421052632;
                            }
                            return 0.5925925925925926;
                        }
                        if (features[38] <= 0.013294810894876719) {
                            if (features[26] <= 0.1770833358168602) {
                                return 0.06521739130434782;
                            }
                            return 1.0;
                        }
                        return 1.0;
                    }
                    if (features[36] <= 8.066447844612412e-05) {
                        if (features[30] <= 0.4583333283662796) {
                            return 0.0;
                        }
                        if (features[32] <= 0.5192307829856873) {
                            return 0.9454545454545454;
                        }
                        return 0.55;
                    }
                    if (features[34] <= 0.0032184573938138783) {
                        return 0.0;
                    }
                    if (features[45] <= 0.5) {
                        return 0.0;
                    }
                    return 0.9333333333333333;
                }
                // Index 5 is above 0.5. Example: features[38] = 0.005, features[78] = 8,
                // features[63] = 1, features[18] = 50 and features[82] = 9000 return ~0.242.
                // Changing features[82] to 10000 returns 0.7.
                if (features[38] <= 0.012203676626086235) {
                    if (features[78] <= 11.5) {
                        if (features[63] <= 1.5) {
                            if (features[18] <= 101.5) {
                                if (features[82] <= 9999.5) {
                                    return 0.24203821656050956;
                                }
                                return 0.7;
                            }
                            if (features[38] <= 0.01057692477479577) {
                                return 0.8666666666666667;
                            }
                            return 0.0;
                        }
                        if (features[30] <= 0.41428571939468384) {
                            if (features[76] <= 0.09241718426346779) {
                                return 0.7755102040816326;
                            }
                            return 0.5234899328859061;
                        }
                        if (features[36] <= 0.0013577730278484523) {
                            return 0.16923076923076924;
                        }
                        return 0.7857142857142857;
                    }
                    if (features[26] <= 0.3413461595773697) {
                        if (features[24] <= 0.875) {
                            if (features[76] <= 0.062265997752547264) {
                                return 0.5;
                            }
                            return 0.014925373134328358;
                        }
                        return 1.0;
                    }
                    return 1.0;
                }
                // Index 38 is in (~0.0122, ~0.0662]. Index 82 above 4997.5 returns 0.0 right after
                // this block.
                if (features[82] <= 4997.5) {
                    if (features[38] <= 0.04032092168927193) {
                        if (features[24] <= 0.625) {
                            if (features[78] <= 2.5) {
                                return 0.0;
                            }
                            return 0.9666666666666667;
                        }
                        return 0.0;
                    }
                    if (features[30] <= 0.0833333358168602) {
                        return 0.0;
                    }
                    return 1.0;
                }
                return 0.0;
            }
            // Index 43 is above 0.5, with index 46 above 1.5 and index 38 at most ~0.0662. Index
            // 34 at or below ~0.000118 enters this block, and larger values go to the index-59
            // test after it.
            if (features[34] <= 0.00011825574983959086) {
                if (features[24] <= 0.8441295623779297) {
                    // Index 24 is at or below ~0.844 and index 46 at or below 6.5. Example:
                    // features[38] = 0.0001, features[111] = 0, features[45] = 1 and features[47]
                    // = -1000 return ~0.00876. Changing features[47] to -1200 returns ~0.0552.
                    if (features[46] <= 6.5) {
                        if (features[38] <= 0.0006237281486392021) {
                            if (features[111] <= 0.5) {
                                if (features[45] <= 0.5) {
                                    if (features[59] <= 0.8333333432674408) {
                                        return 0.07832618025751073;
                                    }
                                    return 0.5714285714285714;
                                }
                                if (features[47] <= -1152.5) {
                                    return 0.055193394176445025;
                                }
                                return 0.008759467838781837;
                            }
                            if (features[26] <= 0.3027777820825577) {
                                if (features[47] <= -1196.5) {
                                    return 0.7142857142857143;
                                }
                                return 0.06788247213779129;
                            }
                            if (features[30] <= 0.591269850730896) {
                                return 0.08695652173913043;
                            }
                            return 0.717948717948718;
                        }
                        // Index 38 is above ~0.000624. When index 55 is at or below 0.875, index
                        // 38 is split into bands, and a thin band up to ~0.000628 returns 1.0.
                        // Above 0.875, index 32, index 18 and index 78 choose the leaf.
                        if (features[55] <= 0.875) {
                            if (features[38] <= 0.0006277876673266292) {
                                return 1.0;
                            }
                            if (features[38] <= 0.014359662309288979) {
                                return 0.026072786529060293;
                            }
                            return 0.0965391621129326;
                        }
                        if (features[32] <= 0.13809524476528168) {
                            if (features[18] <= -2.0) {
                                return 0.7368421052631579;
                            }
                            return 0.15873015873015872;
                        }
                        if (features[78] <= 5.5) {
                            return 0.20967741935483872;
                        }
                        return 0.6428571428571429;
                    }
                    // Index 46 is above 6.5. Index 51 above 18 returns 1.0. Otherwise index 38,
                    // index 82, index 18, index 59, index 94 and index 76 pick the leaf. For
                    // example, features[38] = 0.0001, features[82] = 9000 and features[18] = 50
                    // return ~0.000286.
                    if (features[51] <= 18.0) {
                        if (features[38] <= 0.0007026349776424468) {
                            if (features[82] <= 9995.5) {
                                if (features[18] <= 100.5) {
                                    return 0.0002863806205969923;
                                }
                                return 0.005732206899656368;
                            }
                            if (features[59] <= 0.8333333432674408) {
                                return 0.020876826722338204;
                            }
                            return 0.6041666666666666;
                        }
                        if (features[59] <= 0.8333333432674408) {
                            if (features[94] <= 0.5) {
                                return 0.006962739932254422;
                            }
                            return 0.04113614103819784;
                        }
                        if (features[76] <= 0.1019413210451603) {
                            return 0.21212121212121213;
                        }
                        return 0.06231454005934718;
                    }
                    return 1.0;
                }
                // Index 24 is above ~0.844. Index 47 at or below -1051.5 uses index 28. Above it,
                // index 4 at most 0.5 uses index 78 and then index 46 or index 53, and index 4
                // above 0.5 uses index 105.
                if (features[47] <= -1051.5) {
                    if (features[28] <= 0.5833333432674408) {
                        if (features[105] <= 0.5) {
                            if (features[76] <= 0.9636904895305634) {
                                if (features[4] <= 0.5) {
                                    return 1.0;
                                }
                                return 0.11548556430446194;
                            }
                            if (features[78] <= 4.0) {
                                return 0.0;
                            }
                            return 1.0;
                        }
                        if (features[23] <= 0.5) {
                            return 1.0;
                        }
                        return 0.0;
                    }
                    // Index 28 is above ~0.583 with index 47 at or below -1051.5. The -1052.5 and
                    // -1152.5 bounds split index 47 into three bands. The highest band, (-1052.5,
                    // -1051.5], is decided by index 32 and then index 78 or index 46.
                    if (features[47] <= -1052.5) {
                        if (features[47] <= -1152.5) {
                            if (features[35] <= 0.5) {
                                return 0.0;
                            }
                            return 1.0;
                        }
                        if (features[93] <= 0.5) {
                            return 0.10588235294117647;
                        }
                        return 1.0;
                    }
                    if (features[32] <= 0.5505050718784332) {
                        if (features[78] <= 6.5) {
                            return 0.41509433962264153;
                        }
                        return 0.8095238095238095;
                    }
                    if (features[46] <= 7.5) {
                        return 0.5151515151515151;
                    }
                    return 0.03125;
                }
                if (features[4] <= 0.5) {
                    if (features[78] <= 5.5) {
                        if (features[46] <= 3.0) {
                            return 1.0;
                        }
                        return 0.0;
                    }
                    if (features[53] <= 1.5) {
                        return 1.0;
                    }
                    return 0.0;
                }
                if (features[105] <= 0.5) {
                    if (features[28] <= 0.6190476417541504) {
                        if (features[41] <= 0.5) {
                            return 0.25;
                        }
                        return 0.004656577415599534;
                    }
                    if (features[46] <= 3.5) {
                        return 0.38461538461538464;
                    }
                    return 0.03546099290780142;
                }
                if (features[71] <= 1.0) {
                    return 0.0;
                }
                return 1.0;
            }
            // Index 34 is above ~0.000118. Index 59 at or below ~0.536 enters this block, and
            // larger values go to the index-34 bound of ~0.0161 after it.
            if (features[59] <= 0.5357142984867096) {
                // Index 34 is at or below ~0.410. Example: features[2] = 0, features[26] = 0.3,
                // features[46] = 5 and features[47] = -1000 return ~0.0617. features[2] = 1,
                // features[34] = 0.1, features[102] = 0 and features[82] = 9000 return ~6.3e-5.
                if (features[34] <= 0.40955597162246704) {
                    if (features[2] <= 0.5) {
                        if (features[26] <= 0.4422222226858139) {
                            if (features[46] <= 7.5) {
                                if (features[47] <= -1196.5) {
                                    return 0.48148148148148145;
                                }
                                return 0.06165858912224017;
                            }
                            if (features[78] <= 1.5) {
                                return 0.22666666666666666;
                            }
                            return 0.021302913688840023;
                        }
                        if (features[30] <= 0.9583333432674408) {
                            if (features[24] <= 0.6306818127632141) {
                                return 0.3076923076923077;
                            }
                            return 0.058333333333333334;
                        }
                        if (features[32] <= 0.4749999940395355) {
                            return 0.8285714285714286;
                        }
                        return 0.2833333333333333;
                    }
                    if (features[34] <= 0.14093641936779022) {
                        if (features[102] <= 0.5) {
                            if (features[82] <= 9965.5) {
                                return 6.296039790971479e-05;
                            }
                            return 0.002238805970149254;
                        }
                        if (features[44] <= 0.5) {
                            return 0.0;
                        }
                        return 1.0;
                    }
                    // Index 34 is above ~0.141 with index 2 above 0.5. The narrow band up to
                    // ~0.142 returns 1.0, and beyond it index 49 picks 0.01 or 1.0.
                    if (features[34] <= 0.14194968342781067) {
                        return 1.0;
                    }
                    if (features[49] <= 3.416666626930237) {
                        return 0.01;
                    }
                    return 1.0;
                }
                // Index 34 is above ~0.410. Index 2 above 0.5 returns 0.0 at the end of this
                // block.
                if (features[2] <= 0.5) {
                    if (features[94] <= 0.5) {
                        if (features[26] <= 0.13657407462596893) {
                            if (features[36] <= 0.016301512718200684) {
                                return 0.3103448275862069;
                            }
                            return 0.8571428571428571;
                        }
                        return 1.0;
                    }
                    if (features[24] <= 0.3333333432674408) {
                        if (features[36] <= 0.0002395212068222463) {
                            return 0.7777777777777778;
                        }
                        return 1.0;
                    }
                    return 0.0;
                }
                return 0.0;
            }
            // Index 59 is above ~0.536. Index 34 at or below ~0.0161 enters this block, and larger
            // values go to the index-8 test after it.
            if (features[34] <= 0.016073981299996376) {
                // Example: features[51] = 2, features[7] = 0, features[91] = 0 and features[47] =
                // -1200 return ~0.0732. Changing features[47] to -1000 returns ~0.238.
                if (features[51] <= 2.5) {
                    if (features[7] <= 0.5) {
                        if (features[91] <= 0.5) {
                            if (features[47] <= -1101.5) {
                                return 0.07317073170731707;
                            }
                            return 0.2376237623762376;
                        }
                        if (features[34] <= 0.000282314074866008) {
                            return 0.0;
                        }
                        return 0.76;
                    }
                    if (features[34] <= 0.00026560846890788525) {
                        if (features[22] <= 0.5) {
                            return 0.04201680672268908;
                        }
                        return 0.46153846153846156;
                    }
                    if (features[51] <= 1.5) {
                        return 0.23887973640856672;
                    }
                    return 0.45595854922279794;
                }
                // Index 51 is above 2.5. Index 80 at or below 1.5 uses index 20 against 619.5.
                // Above 1.5, index 76 and index 34 pick the leaf.
                if (features[80] <= 1.5) {
                    if (features[20] <= 619.5) {
                        if (features[32] <= 0.9285714328289032) {
                            return 0.0;
                        }
                        return 1.0;
                    }
                    if (features[34] <= 0.0010244713630527258) {
                        return 0.25142857142857145;
                    }
                    return 0.5086206896551724;
                }
                if (features[76] <= 0.17711599171161652) {
                    if (features[76] <= 0.02088842075318098) {
                        return 1.0;
                    }
                    return 0.0;
                }
                if (features[34] <= 0.013907349202781916) {
                    return 0.7906976744186046;
                }
                return 0.0;
            }
            // Index 34 is above ~0.0161. Index 8 at most 0.5 uses index 78 and index 82. Above
            // 0.5, index 34 above ~0.353 or index 118 above 0.5 returns 1.0.
            if (features[8] <= 0.5) {
                // Example with index 8 at most 0.5: features[78] = 8, features[82] = 4000 and
                // features[63] = 3 return ~0.853. Changing features[82] to 9999 returns ~0.743.
                if (features[78] <= 5.5) {
                    if (features[82] <= 9891.0) {
                        if (features[36] <= 0.003116547712124884) {
                            return 0.46218487394957986;
                        }
                        return 0.2222222222222222;
                    }
                    if (features[30] <= 0.22500000149011612) {
                        return 0.92;
                    }
                    return 0.3333333333333333;
                }
                if (features[82] <= 4888.5) {
                    if (features[63] <= 8.5) {
                        return 0.8533333333333334;
                    }
                    return 0.0;
                }
                if (features[82] <= 9994.0) {
                    return 0.18181818181818182;
                }
                return 0.7428571428571429;
            }
            if (features[34] <= 0.3534814119338989) {
                if (features[118] <= 0.5) {
                    if (features[46] <= 12.0) {
                        return 0.07142857142857142;
                    }
                    return 0.6;
                }
                return 1.0;
            }
            return 1.0;
        }
        // Reached with index 46 above 0.5 and index 38 above ~0.0662. Index 55 at or below ~0.354
        // enters this block, which ends in return 0.0. Larger values go to the index-55 bound of
        // 0.9 after it.
        if (features[55] <= 0.3541666716337204) {
            // Index 34 at or below ~0.359 enters this block. Larger values go to the index-2 test
            // after it.
            if (features[34] <= 0.35935258865356445) {
                if (features[2] <= 0.5) {
                    // Index 2 is at most 0.5. Index 38 at or below ~0.469 uses index 43. Larger
                    // index-38 values go to the index-78 test after this block.
                    if (features[38] <= 0.46883104741573334) {
                        if (features[43] <= 0.5) {
                            // Index 38 is already above ~0.0662, so the ~0.0672 bound below leaves
                            // only a thin band. Example: features[108] = 0, features[23] = 1,
                            // features[92] = 0 and features[38] = 0.1 return ~0.147. features[92]
                            // = 1 with features[45] = 1 returns 1.0.
                            if (features[108] <= 0.5) {
                                if (features[23] <= 0.5) {
                                    if (features[36] <= 0.00013808834773954004) {
                                        return 1.0;
                                    }
                                    if (features[22] <= 0.4166666716337204) {
                                        return 1.0;
                                    }
                                    return 0.13636363636363635;
                                }
                                if (features[92] <= 0.5) {
                                    if (features[38] <= 0.06720978394150734) {
                                        return 1.0;
                                    }
                                    return 0.14685314685314685;
                                }
                                if (features[45] <= 0.5) {
                                    return 0.0;
                                }
                                return 1.0;
                            }
                            if (features[26] <= 0.02380952425301075) {
                                if (features[38] <= 0.33188386261463165) {
                                    if (features[38] <= 0.08844619244337082) {
                                        return 0.0;
                                    }
                                    return 0.9230769230769231;
                                }
                                return 0.0;
                            }
                            if (features[76] <= 0.006769825762603432) {
                                if (features[30] <= 0.0833333358168602) {
                                    return 1.0;
                                }
                                return 0.0;
                            }
                            return 0.0;
                        }
                        // Index 43 is above 0.5. Example: features[24] = 0.5, features[82] = 9000,
                        // features[78] = 5 and features[36] = 0.001 return ~0.147. features[78] =
                        // 10 with features[32] = 0.1 returns ~0.0511.
                        if (features[24] <= 0.7638888955116272) {
                            if (features[82] <= 9998.5) {
                                if (features[78] <= 7.5) {
                                    if (features[36] <= 0.004417324671521783) {
                                        return 0.1468590831918506;
                                    }
                                    return 0.41025641025641024;
                                }
                                if (features[32] <= 0.1980392187833786) {
                                    return 0.0510783200908059;
                                }
                                return 0.18316831683168316;
                            }
                            if (features[94] <= 0.5) {
                                if (features[78] <= 5.5) {
                                    return 1.0;
                                }
                                return 0.0;
                            }
                            return 1.0;
                        }
                        if (features[36] <= 6.751347245881334e-05) {
                            return 1.0;
                        }
                        if (features[30] <= 0.4548611119389534) {
                            if (features[40] <= 0.5) {
                                return 0.05128205128205128;
                            }
                            return 1.0;
                        }
                        if (features[34] <= 0.0871083252131939) {
                            return 0.0;
                        }
                        return 0.9090909090909091;
                    }
                    // Index 38 is above ~0.469. Index 78 at or below 3.5 uses index 76 and index
                    // 46. Larger index-78 values are split by index 24 against ~0.608.
                    if (features[78] <= 3.5) {
                        if (features[76] <= 0.031297012232244015) {
                            return 0.0;
                        }
                        if (features[46] <= 14.5) {
                            if (features[34] <= 0.3091411739587784) {
                                if (features[42] <= 0.5) {
                                    return 0.9791666666666666;
                                }
                                return 0.0;
                            }
                            return 0.0;
                        }
                        if (features[36] <= 0.00025413483672309667) {
                            if (features[76] <= 0.2702922075986862) {
                                return 1.0;
                            }
                            return 0.1111111111111111;
                        }
                        if (features[40] <= 0.5) {
                            return 1.0;
                        }
                        return 0.6666666666666666;
                    }
                    if (features[24] <= 0.6076923310756683) {
                        if (features[47] <= -1102.0) {
                            if (features[76] <= 0.02072649635374546) {
                                return 0.0;
                            }
                            return 1.0;
                        }
                        if (features[108] <= 0.5) {
                            if (features[46] <= 21.5) {
                                return 0.25668449197860965;
                            }
                            return 0.0;
                        }
                        if (features[36] <= 0.00028628746804315597) {
                            return 0.2926829268292683;
                        }
                        return 0.8;
                    }
                    if (features[76] <= 0.035098522901535034) {
                        if (features[32] <= 0.0357142873108387) {
                            if (features[94] <= 0.5) {
                                return 1.0;
                            }
                            return 0.0;
                        }
                        return 0.0;
                    }
                    if (features[86] <= 0.5) {
                        return 0.0;
                    }
                    if (features[26] <= 0.550000011920929) {
                        return 1.0;
                    }
                    return 0.0;
                }
                // Index 2 is above 0.5. Index 32 above ~0.642 is decided by index 46 alone. At or
                // below it, index 34 is split around ~0.289 and ~0.292, with further index-89 and
                // index-34 tests.
                if (features[32] <= 0.6417112350463867) {
                    if (features[34] <= 0.2893730103969574) {
                        if (features[80] <= 1.5) {
                            if (features[94] <= 0.5) {
                                if (features[24] <= 0.4365079402923584) {
                                    if (features[26] <= 0.08166666701436043) {
                                        return 0.0;
                                    }
                                    return 0.010869565217391304;
                                }
                                if (features[24] <= 0.44949495792388916) {
                                    return 0.5;
                                }
                                return 0.009615384615384616;
                            }
                            if (features[38] <= 0.10456807166337967) {
                                if (features[38] <= 0.10092092677950859) {
                                    return 0.0;
                                }
                                return 1.0;
                            }
                            return 0.0;
                        }
                        if (features[46] <= 5.5) {
                            return 1.0;
                        }
                        return 0.0;
                    }
                    if (features[34] <= 0.29191872477531433) {
                        return 1.0;
                    }
                    if (features[89] <= 0.5) {
                        return 0.0;
                    }
                    if (features[34] <= 0.33138875663280487) {
                        return 0.0;
                    }
                    return 1.0;
                }
                if (features[46] <= 1.5) {
                    return 1.0;
                }
                return 0.0;
            }
            // Index 34 is above ~0.359. Index 2 above 0.5 returns 0.0 at the end of this block.
            if (features[2] <= 0.5) {
                // Example: features[53] = 0, features[20] = 50, features[36] = 0.0001,
                // features[34] = 0.4 and features[28] = 0.5 return ~0.967. Changing features[20]
                // to 10 returns 0.0.
                if (features[34] <= 0.5374511778354645) {
                    if (features[53] <= 0.5) {
                        if (features[20] <= 28.5) {
                            if (features[20] <= -36.0) {
                                return 1.0;
                            }
                            return 0.0;
                        }
                        if (features[36] <= 0.0002865353017114103) {
                            if (features[34] <= 0.5350946485996246) {
                                if (features[28] <= 0.75) {
                                    return 0.9666666666666667;
                                }
                                return 0.0;
                            }
                            if (features[38] <= 0.3770221471786499) {
                                return 1.0;
                            }
                            return 0.0;
                        }
                        if (features[36] <= 0.0005453155608847737) {
                            if (features[78] <= 4.5) {
                                return 0.16666666666666666;
                            }
                            return 0.625;
                        }
                        if (features[36] <= 0.0007579392404295504) {
                            return 0.9130434782608695;
                        }
                        return 0.5416666666666666;
                    }
                    return 0.0;
                }
                // Index 34 is above ~0.537. Index 76 in (~0.176, ~0.190] returns 0.0, and below
                // that index 36 and index 100 pick the leaf. Above ~0.190, index 76 up to ~0.854
                // returns 1.0 unless index 16 exceeds 98.5 and index 34 exceeds ~0.629, and higher
                // index-76 values return 0.0.
                if (features[76] <= 0.19013378024101257) {
                    if (features[76] <= 0.17624223977327347) {
                        if (features[36] <= 0.000167479993251618) {
                            return 0.0;
                        }
                        if (features[36] <= 0.39284972846508026) {
                            if (features[100] <= 0.5) {
                                return 0.925;
                            }
                            return 0.0;
                        }
                        return 0.0;
                    }
                    return 0.0;
                }
                if (features[76] <= 0.8543955981731415) {
                    if (features[16] <= 98.5) {
                        return 1.0;
                    }
                    if (features[34] <= 0.62898388504982) {
                        return 1.0;
                    }
                    return 0.0;
                }
                return 0.0;
            }
            return 0.0;
        }
        // Index 55 is in (~0.354, 0.9]. Index 38 at or below ~0.267 enters this block, and larger
        // values go to the index-18 test after it.
        if (features[55] <= 0.9000000059604645) {
            if (features[38] <= 0.2674645334482193) {
                if (features[34] <= 0.3033294677734375) {
                    // Example: features[34] = 0.1, features[46] = 2, features[36] = 0.001,
                    // features[26] = 0.1, features[30] = 0.2 and features[43] = 0 return ~0.778.
                    if (features[46] <= 3.5) {
                        if (features[36] <= 0.002118816541042179) {
                            if (features[26] <= 0.18614719063043594) {
                                if (features[30] <= 0.10555555671453476) {
                                    if (features[88] <= 0.5) {
                                        return 0.6785714285714286;
                                    }
                                    return 0.0;
                                }
                                if (features[43] <= 0.5) {
                                    return 0.7777777777777778;
                                }
                                return 0.125;
                            }
                            if (features[92] <= 0.5) {
                                return 1.0;
                            }
                            return 0.0;
                        }
                        return 0.0;
                    }
                    // Index 46 is above 3.5. Index 82 above 9960.5 returns 1.0. At or below it,
                    // index 102, index 94 and index 78 pick the leaf.
                    if (features[82] <= 9960.5) {
                        if (features[102] <= 0.5) {
                            if (features[94] <= 0.5) {
                                if (features[78] <= 6.5) {
                                    return 0.3333333333333333;
                                }
                                return 0.0;
                            }
                            if (features[78] <= 7.5) {
                                return 0.0;
                            }
                            return 1.0;
                        }
                        return 1.0;
                    }
                    return 1.0;
                }
                if (features[101] <= 0.5) {
                    return 1.0;
                }
                return 0.0;
            }
            // Index 38 is above ~0.267. Index 18 at or below 5.5 uses index 46 against 11.5. Above
            // 5.5, index 110 chooses between two subtrees.
            if (features[18] <= 5.5) {
                if (features[46] <= 11.5) {
                    if (features[78] <= 26.5) {
                        if (features[78] <= 6.5) {
                            return 0.0;
                        }
                        if (features[64] <= 0.5) {
                            return 1.0;
                        }
                        if (features[108] <= 0.5) {
                            return 1.0;
                        }
                        return 0.0;
                    }
                    return 0.0;
                }
                if (features[24] <= 0.550000011920929) {
                    if (features[9] <= 0.5) {
                        return 0.0;
                    }
                    return 1.0;
                }
                return 1.0;
            }
            // Example with index 18 above 5.5: features[110] = 0, features[100] = 0, features[34]
            // = 0.01 and features[24] = 0.5 return 1.0. features[24] = 0.1 with features[26] =
            // 0.05 returns ~0.714.
            if (features[110] <= 0.5) {
                if (features[100] <= 0.5) {
                    if (features[34] <= 0.0009626784303691238) {
                        if (features[38] <= 0.32301323115825653) {
                            return 1.0;
                        }
                        return 0.0;
                    }
                    if (features[24] <= 0.2638888955116272) {
                        if (features[26] <= 0.06534091010689735) {
                            return 0.7142857142857143;
                        }
                        return 0.1111111111111111;
                    }
                    return 1.0;
                }
                return 0.0;
            }
            if (features[82] <= 9974.0) {
                if (features[76] <= 0.5476190596818924) {
                    return 0.0;
                }
                return 1.0;
            }
            if (features[24] <= 0.1180555559694767) {
                return 1.0;
            }
            return 0.0;
        }
        // Index 55 is above 0.9. Index 34 at or below ~0.193 enters this block, and larger values
        // go to the index-93 test after it.
        if (features[34] <= 0.19270113855600357) {
            if (features[38] <= 0.30474144220352173) {
                // Index 9 at most 0.5 with index 38 at or below ~0.305. Example: features[36] =
                // 0.0001, features[90] = 0, features[22] = 0.2 and features[46] = 5 return ~0.325.
                // Changing features[46] to 20 returns 0.05.
                if (features[9] <= 0.5) {
                    if (features[36] <= 0.00045045604929327965) {
                        if (features[90] <= 0.5) {
                            if (features[22] <= 0.3500000014901161) {
                                if (features[46] <= 12.0) {
                                    return 0.3253968253968254;
                                }
                                return 0.05;
                            }
                            return 1.0;
                        }
                        return 1.0;
                    }
                    if (features[34] <= 0.04120432399213314) {
                        if (features[38] <= 0.289774551987648) {
                            if (features[4] <= 0.5) {
                                return 0.0;
                            }
                            return 1.0;
                        }
                        return 0.0;
                    }
                    if (features[6] <= 0.5) {
                        if (features[82] <= 9942.0) {
                            return 0.9444444444444444;
                        }
                        return 0.0;
                    }
                    if (features[16] <= 49.0) {
                        return 0.15384615384615385;
                    }
                    return 1.0;
                }
                // Index 9 is above 0.5. With index 18 at or below 5.5 and index 78 at or below
                // 3.5, index 46 is split into bands: up to 194 gives 1.0, up to 436.5 gives 0.8,
                // and above that gives 0.0.
                if (features[18] <= 5.5) {
                    if (features[78] <= 3.5) {
                        if (features[46] <= 436.5) {
                            if (features[46] <= 194.0) {
                                return 1.0;
                            }
                            return 0.8;
                        }
                        return 0.0;
                    }
                    if (features[36] <= 0.0016309510101564229) {
                        if (features[82] <= 9936.0) {
                            return 0.39593908629441626;
                        }
                        return 0.8387096774193549;
                    }
                    if (features[76] <= 0.8166666626930237) {
                        return 0.8;
                    }
                    return 0.2727272727272727;
                }
                if (features[82] <= 9985.0) {
                    if (features[34] <= 0.003622024436481297) {
                        if (features[38] <= 0.16459079086780548) {
                            return 0.726027397260274;
                        }
                        return 0.41935483870967744;
                    }
                    if (features[76] <= 0.0018712758319452405) {
                        return 0.0;
                    }
                    return 0.9673202614379085;
                }
                if (features[76] <= 0.1180555559694767) {
                    return 0.0;
                }
                return 1.0;
            }
            // Index 38 is above ~0.305. While it stays at or below ~0.461, index 91 above 0.5
            // returns 0.0, and index-38 values in (~0.407, ~0.416] with a small index 36 also
            // return 0.0.
            if (features[38] <= 0.461397185921669) {
                if (features[91] <= 0.5) {
                    if (features[36] <= 5.0311675295233727e-05) {
                        if (features[38] <= 0.40692341327667236) {
                            if (features[76] <= 0.07417582720518112) {
                                return 1.0;
                            }
                            return 0.6666666666666666;
                        }
                        if (features[38] <= 0.4162040650844574) {
                            return 0.0;
                        }
                        return 1.0;
                    }
                    if (features[76] <= 0.6948005557060242) {
                        if (features[76] <= 0.06548856757581234) {
                            return 0.8947368421052632;
                        }
                        return 1.0;
                    }
                    if (features[80] <= 1.5) {
                        return 1.0;
                    }
                    return 0.0;
                }
                return 0.0;
            }
            // Index 38 is above ~0.461. Example: features[82] = 9000, features[46] = 50,
            // features[34] = 0.1 and features[24] = 0.1 return ~0.759. Changing features[46] to
            // 100 returns 0.0.
            if (features[82] <= 9749.0) {
                if (features[46] <= 93.0) {
                    if (features[34] <= 0.17461081594228745) {
                        if (features[24] <= 0.22500000149011612) {
                            return 0.7593582887700535;
                        }
                        return 1.0;
                    }
                    return 0.0;
                }
                return 0.0;
            }
            if (features[26] <= 0.4444444477558136) {
                if (features[16] <= 0.5) {
                    if (features[26] <= 0.1130952425301075) {
                        return 0.5681818181818182;
                    }
                    return 0.0;
                }
                return 0.0;
            }
            return 1.0;
        }
        // Index 34 is above ~0.193. Example: features[93] = 0, features[36] = 0.5, features[75] =
        // 5, features[26] = 0.3, features[18] = 50 and features[46] = 1 return ~0.959. Changing
        // features[46] to 2 returns ~0.857.
        if (features[93] <= 0.5) {
            if (features[36] <= 0.706174373626709) {
                if (features[75] <= 7.5) {
                    if (features[26] <= 0.5833333432674408) {
                        if (features[18] <= 102.5) {
                            if (features[46] <= 1.5) {
                                return 0.958904109589041;
                            }
                            return 0.8571428571428571;
                        }
                        return 0.0;
                    }
                    if (features[34] <= 0.44489626586437225) {
                        return 1.0;
                    }
                    return 0.0;
                }
                return 0.0;
            }
            if (features[76] <= 0.005802708095870912) {
                return 1.0;
            }
            return 0.0;
        }
        // Index 93 is above 0.5. Index 78 at or below 5.5 returns 1.0, and so does index 43 at
        // most 0.5. After that, index 111 at most 0.5 is the only case that returns 0.0.
        if (features[78] <= 5.5) {
            return 1.0;
        }
        if (features[43] <= 0.5) {
            return 1.0;
        }
        if (features[111] <= 0.5) {
            return 0.0;
        }
        return 1.0;
    }
}
