/*
 * Maps one numeric feature vector to a score by walking a single hard-coded binary decision tree
 * and returning the constant at the leaf it reaches. Each test compares one array element with a
 * fixed threshold using <=. When the test holds, control enters the nested block; when it fails,
 * control falls through to the statements after that block, which act as the other branch. Every
 * path ends in a literal return between 0.0 and 1.0, so the method does no arithmetic, keeps no
 * state and gives the same answer for the same array contents. The highest index read is 117, so
 * an array with fewer than 118 elements works only for inputs whose path never reaches the missing
 * indices.
 */
package com.jetbrains.completion.ranker.model.typescript;

/**
 * Declares no fields or constructors of its own, so calls to the static method share no state and
 * can be made in any order.
 */
public class Tree6 {
    // Generated decision tree: walks the feature vector and returns the score of the reached leaf.
    public static double calcTree(double[] features) {
        // Root split: values of features[46] up to 0.5 enter this block, which returns on every
        // path, so no later code runs for them. Larger values skip to the features[34] test near
        // the end and, if that fails, to the tests on features[55] and features[36] and the final
        // leaves. Example: features[46] = 2 fails here, and with features[34] = 0.05 it enters the
        // features[34] <= 0.0668 region instead.
        if (features[46] <= 0.5) {
            // Within the features[46] <= 0.5 region, features[59] up to 0.7083 is handled by this
            // block. Above that threshold, control moves on to the features[34] <= 0.00162 test
            // that follows the block.
            if (features[59] <= 0.7083333432674408) {
                // features[71] at most 0.5 leads into the subtree below. Otherwise control
                // continues at the features[55] <= 0.45 test, where the features[71] > 0.5 cases
                // are scored.
                if (features[71] <= 0.5) {
                    // For features[38] up to about 0.00767 this block decides the score and always
                    // returns, ending in the 0.0 at its bottom. Larger values go on to the
                    // features[59] <= 0.225 test.
                    if (features[38] <= 0.007668900303542614) {
                        // Early leaf: features[65] at -0.5 or lower scores 1.0 without reading any
                        // other element of this branch.
                        if (features[65] <= -0.5) {
                            return 1.0;
                        }
                        // Splits features[82] at 9099.5; the 9888 and 9917.5 cuts further down
                        // this branch then work on the narrower interval above it. Example:
                        // features[82] = 9500 fails this test and is routed to the features[47] <=
                        // -0.5 node, where the 9888 threshold then applies.
                        if (features[82] <= 9099.5) {
                            // With features[54] at most 0.5, the next split is on features[22].
                            // Larger features[54] jumps to the features[78] checks at the end of
                            // this block, which give 0.0 for features[78] up to 3.5 or above 18.5.
                            if (features[54] <= 0.5) {
                                if (features[22] <= 0.36666667461395264) {
                                    // The second features[34] test at 0.0968 further down works
                                    // with this one to cut features[34] into three bands: up to
                                    // 0.0033, 0.0033 to 0.0968, and above 0.0968. The upper two
                                    // bands are reached only when features[47] exceeds -1126.
                                    if (features[34] <= 0.0033036282984539866) {
                                        // features[30] up to 0.7321 leads to a features[59] split.
                                        // Above it, the score depends only on features[93]: 0.9167
                                        // when it is at most 0.5, else 0.0.
                                        if (features[30] <= 0.7321428656578064) {
                                            // Re-tests features[59], which is already at most
                                            // 0.7083 on this path; 0.3541 splits that range into
                                            // two leaf scores, 0.0770 below and 0.1824 above.
                                            // Example: features[59] = 0.5 returns 0.1824.
                                            if (features[59] <= 0.3541666716337204) {
                                                return 0.07696933253156946;
                                            }
                                            return 0.18240146654445463;
                                        }
                                        if (features[93] <= 0.5) {
                                            return 0.9166666666666666;
                                        }
                                        return 0.0;
                                    }
                                    // Reached when features[34] exceeds 0.0033. A features[47] of
                                    // -1126 or lower lets features[24] decide between 0.9773 and
                                    // 0.0. Otherwise features[34] is cut again at 0.0968, so a
                                    // value of 0.05 scores 0.1304 and a value of 0.2 scores 0.8.
                                    if (features[47] <= -1126.0) {
                                        if (features[24] <= 0.3095238208770752) {
                                            return 0.9772727272727273;
                                        }
                                        return 0.0;
                                    }
                                    if (features[34] <= 0.09680075198411942) {
                                        return 0.13043478260869565;
                                    }
                                    return 0.8;
                                }
                                // Reached when features[22] exceeds 0.3667. features[26] up to
                                // 0.1708 is scored by tests on features[89], features[90] and
                                // features[74], each against 0.5. Larger features[26] goes to the
                                // features[19] test.
                                if (features[26] <= 0.17083333432674408) {
                                    // Example: features[89] = 0 and features[90] = 0 give 0.0851,
                                    // while features[89] = 0 with features[90] = 1 gives 1.0. When
                                    // features[89] = 1, features[74] picks 0.0 or 1.0.
                                    if (features[89] <= 0.5) {
                                        if (features[90] <= 0.5) {
                                            return 0.0851063829787234;
                                        }
                                        return 1.0;
                                    }
                                    if (features[74] <= 0.5) {
                                        return 0.0;
                                    }
                                    return 1.0;
                                }
                                // With features[19] at most 0.5, features[92] picks 0.8046 or
                                // 0.0769. Otherwise features[78] up to 13 scores 1.0 and anything
                                // larger scores 0.0.
                                if (features[19] <= 0.5) {
                                    if (features[92] <= 0.5) {
                                        return 0.8045977011494253;
                                    }
                                    return 0.07692307692307693;
                                }
                                if (features[78] <= 13.0) {
                                    return 1.0;
                                }
                                return 0.0;
                            }
                            // Reached when features[54] exceeds 0.5. features[78] falls into three
                            // bands: up to 3.5 returns 0.0, 3.5 to 18.5 goes to the features[20]
                            // and features[75] tests, and above 18.5 returns 0.0 at the end of the
                            // block.
                            if (features[78] <= 3.5) {
                                return 0.0;
                            }
                            if (features[78] <= 18.5) {
                                // Inside the middle features[78] band, features[20] up to 7
                                // returns 0.0. Otherwise features[75] up to 6.5 returns 0.9178,
                                // else 0.3333. Example: features[78] = 10, features[20] = 20 and
                                // features[75] = 3 return 0.9178.
                                if (features[20] <= 7.0) {
                                    return 0.0;
                                }
                                if (features[75] <= 6.5) {
                                    return 0.9178082191780822;
                                }
                                return 0.3333333333333333;
                            }
                            return 0.0;
                        }
                        // Reached with features[38] up to 0.00767, features[65] above -0.5 and
                        // features[82] above 9099.5. features[47] at or below -0.5 is scored in
                        // this block; features[47] above -0.5 falls to the features[78] <= 3.5
                        // test.
                        if (features[47] <= -0.5) {
                            // features[24] up to 0.6515 goes to the features[32] split. Larger
                            // values are scored by features[70], features[78], features[32] and
                            // features[26] further down.
                            if (features[24] <= 0.6515151560306549) {
                                if (features[32] <= 0.2708333283662796) {
                                    // features[82] is already above 9099.5 on this path, and this
                                    // test splits that range at 9888. Up to 9888, features[28]
                                    // picks 0.9524 or 0.125; above it, features[36] picks 0.5264
                                    // or 0.1515.
                                    if (features[82] <= 9888.0) {
                                        if (features[28] <= 0.1666666716337204) {
                                            return 0.9523809523809523;
                                        }
                                        return 0.125;
                                    }
                                    if (features[36] <= 0.00173035025363788) {
                                        return 0.5264423076923077;
                                    }
                                    return 0.15151515151515152;
                                }
                                // Reached when features[32] exceeds 0.2708. features[55] up to
                                // 0.2083 scores 1.0. Otherwise features[115] up to 0.5 also scores
                                // 1.0, and only a larger features[115] drops to 0.0238.
                                if (features[55] <= 0.2083333358168602) {
                                    return 1.0;
                                }
                                if (features[115] <= 0.5) {
                                    return 1.0;
                                }
                                return 0.023809523809523808;
                            }
                            // Reached when features[24] exceeds 0.6515. With features[70] at most
                            // 0.5, the result is 0.0 for features[78] up to 15 and 1.0 above.
                            // Otherwise features[32] above 0.7803 gives 0.0, and lower values
                            // depend on features[26] at 0.582.
                            if (features[70] <= 0.5) {
                                if (features[78] <= 15.0) {
                                    return 0.0;
                                }
                                return 1.0;
                            }
                            if (features[32] <= 0.780303031206131) {
                                if (features[26] <= 0.5819964408874512) {
                                    return 1.0;
                                }
                                return 0.0;
                            }
                            return 0.0;
                        }
                        // Reached with features[47] above -0.5. features[78] up to 3.5 is scored
                        // by nested tests on features[38], features[36], features[82] and
                        // features[34]. Larger features[78] moves to the features[34] <= 0.4157
                        // node.
                        if (features[78] <= 3.5) {
                            // features[38] is already limited to 0.00767 on this path, and the
                            // tighter 0.00026 cut separates tiny values, which are then split on
                            // features[36] and features[82] or on features[34]. Example:
                            // features[38] = 0.001 skips this block, and features[34] = 0.01 then
                            // returns 1.0.
                            if (features[38] <= 0.00026051898748846725) {
                                if (features[36] <= 8.559903290006332e-05) {
                                    if (features[82] <= 9917.5) {
                                        return 0.0;
                                    }
                                    return 1.0;
                                }
                                if (features[34] <= 0.013624927029013634) {
                                    return 0.0;
                                }
                                return 0.75;
                            }
                            if (features[34] <= 0.0062048917170614) {
                                return 0.0;
                            }
                            return 1.0;
                        }
                        // Reached with features[78] above 3.5. features[34] up to 0.4157 is scored
                        // through features[42] and then features[30] or features[38]. Larger
                        // features[34] depends on features[16] and features[26].
                        if (features[34] <= 0.41569533944129944) {
                            // Example: features[42] = 0 with features[30] = 0.5 exceeds 0.3818 and
                            // returns 0.4857. features[42] = 1 with features[38] = 0.005 returns
                            // 0.8889.
                            if (features[42] <= 0.5) {
                                if (features[30] <= 0.3818181902170181) {
                                    return 0.1927710843373494;
                                }
                                return 0.4857142857142857;
                            }
                            if (features[38] <= 0.0014084462309256196) {
                                return 0.30434782608695654;
                            }
                            return 0.8888888888888888;
                        }
                        // Reached when features[34] exceeds 0.4157. features[16] up to 49.5 lets
                        // features[26] choose 0.85 or 0.3333; a larger features[16] returns 0.0.
                        if (features[16] <= 49.5) {
                            if (features[26] <= 0.1101190485060215) {
                                return 0.85;
                            }
                            return 0.3333333333333333;
                        }
                        return 0.0;
                    }
                    // Reached when features[38] exceeds 0.00767, still with features[71] up to
                    // 0.5. features[59] up to 0.225 is scored here; larger values continue at the
                    // features[38] <= 0.0773 test.
                    if (features[59] <= 0.22500000149011612) {
                        // Separates features[38] up to 0.3711 from larger values. The larger side
                        // is split again at 0.80035 and 0.80013 below.
                        if (features[38] <= 0.37105803191661835) {
                            // features[22] up to 0.75 leads to the features[34] and features[36]
                            // tests. Above it, features[94] and features[26] decide, and only
                            // features[94] above 0.5 together with features[26] above 0.2679
                            // returns 0.0.
                            if (features[22] <= 0.75) {
                                if (features[34] <= 0.40823134779930115) {
                                    // features[36] up to 0.0014 is scored by features[40] and then
                                    // features[70] or features[89]. Larger features[36] goes
                                    // through features[34] at 0.031 and features[82] at 9995.5.
                                    if (features[36] <= 0.0014074912178330123) {
                                        if (features[40] <= 0.5) {
                                            if (features[70] <= 0.5) {
                                                return 0.4318181818181818;
                                            }
                                            return 0.18181818181818182;
                                        }
                                        if (features[89] <= 0.5) {
                                            return 1.0;
                                        }
                                        return 0.0;
                                    }
                                    // Example: features[36] = 0.01, features[34] = 0.1 and
                                    // features[82] = 9990 pass the 0.031 cut and return 0.8182.
                                    // With features[82] = 9999 the result is 0.3571 instead.
                                    if (features[34] <= 0.03095824085175991) {
                                        if (features[31] <= 0.5) {
                                            return 1.0;
                                        }
                                        return 0.0;
                                    }
                                    if (features[82] <= 9995.5) {
                                        return 0.8181818181818182;
                                    }
                                    return 0.35714285714285715;
                                }
                                // Reached when features[34] exceeds 0.4082. Only features[96]
                                // matters here, giving 1.0 at or below 0.5 and 0.0 above.
                                if (features[96] <= 0.5) {
                                    return 1.0;
                                }
                                return 0.0;
                            }
                            if (features[94] <= 0.5) {
                                return 1.0;
                            }
                            if (features[26] <= 0.2678571417927742) {
                                return 1.0;
                            }
                            return 0.0;
                        }
                        // Reached with features[38] above 0.3711. Together with the next test it
                        // isolates a very narrow interval: features[38] between 0.800134 and
                        // 0.800353 returns 0.0. Values below that go through features[26], and
                        // values above 0.800353 go to the features[78] tests.
                        if (features[38] <= 0.8003530502319336) {
                            if (features[38] <= 0.800134003162384) {
                                // Example: features[26] = 0.03 with features[16] = 40 returns
                                // 0.7156, and features[26] = 0.1 with features[32] = 0.3 returns
                                // 1.0. Any features[26] above 0.1339 returns 1.0.
                                if (features[26] <= 0.1339285746216774) {
                                    if (features[26] <= 0.05277777835726738) {
                                        if (features[16] <= 50.0) {
                                            return 0.7155963302752294;
                                        }
                                        return 0.0;
                                    }
                                    if (features[32] <= 0.2182539701461792) {
                                        return 0.07692307692307693;
                                    }
                                    return 1.0;
                                }
                                return 1.0;
                            }
                            return 0.0;
                        }
                        // Reached when features[38] exceeds 0.80035. Every leaf here is 1.0 except
                        // one: features[78] above 4.5 and at most 7, with features[94] above 0.5
                        // and features[38] up to 0.8185, returns 0.0.
                        if (features[78] <= 4.5) {
                            return 1.0;
                        }
                        if (features[94] <= 0.5) {
                            return 1.0;
                        }
                        if (features[78] <= 7.0) {
                            if (features[38] <= 0.8185030519962311) {
                                return 0.0;
                            }
                            return 1.0;
                        }
                        return 1.0;
                    }
                    // Reached when features[59] exceeds 0.225 and features[38] exceeds 0.00767.
                    // features[38] up to 0.0773 is scored in this block. Larger values go to the
                    // features[36] <= 0.2433 test; features[36] above that returns 0.0 at the end
                    // of the features[71] branch.
                    if (features[38] <= 0.07729487866163254) {
                        // features[94] up to 0.5 leads to the features[22] tests. Above 0.5, the
                        // only non-zero leaf is 1.0, reached with features[38] up to 0.034,
                        // features[47] above -1177 and features[16] up to 47.
                        if (features[94] <= 0.5) {
                            if (features[22] <= 0.75) {
                                // Within features[22] up to 0.75, features[38] up to 0.0537
                                // returns 0.9802 when features[30] is at most 0.6645 and
                                // features[117] at most 0.5, and 0.0 otherwise. features[117] is
                                // the highest index the method reads.
                                if (features[38] <= 0.05374489724636078) {
                                    if (features[30] <= 0.664473682641983) {
                                        if (features[117] <= 0.5) {
                                            return 0.9801980198019802;
                                        }
                                        return 0.0;
                                    }
                                    return 0.0;
                                }
                                // Reached for features[38] in the band 0.0537 to 0.0773.
                                // features[34] up to 0.0197 returns 1.0; otherwise features[33]
                                // picks 0.0 or 0.6667.
                                if (features[34] <= 0.019666037522256374) {
                                    return 1.0;
                                }
                                if (features[33] <= 0.5) {
                                    return 0.0;
                                }
                                return 0.6666666666666666;
                            }
                            // Reached when features[22] exceeds 0.75. The score is 1.0 when
                            // features[7] is at most 0.5 and 0.0 otherwise.
                            if (features[7] <= 0.5) {
                                return 1.0;
                            }
                            return 0.0;
                        }
                        if (features[38] <= 0.033987222239375114) {
                            if (features[47] <= -1177.0) {
                                return 0.0;
                            }
                            if (features[16] <= 47.0) {
                                return 1.0;
                            }
                            return 0.0;
                        }
                        return 0.0;
                    }
                    // Reached with features[38] above 0.0773. A features[36] above 0.2433 skips
                    // this block and returns 0.0 at the end of the features[71] branch.
                    if (features[36] <= 0.24327149242162704) {
                        // features[53] up to 1.5 is scored by features[82] bands: up to 9973 gives
                        // 1.0, 9973 to 9986.5 gives 0.0, and above 9986.5 features[88] picks
                        // 0.9412 or 0.0. Example: features[82] = 9980 returns 0.0.
                        if (features[53] <= 1.5) {
                            if (features[82] <= 9973.0) {
                                return 1.0;
                            }
                            if (features[82] <= 9986.5) {
                                return 0.0;
                            }
                            if (features[88] <= 0.5) {
                                return 0.9411764705882353;
                            }
                            return 0.0;
                        }
                        // Reached when features[53] exceeds 1.5. Every leaf is 1.0 except one:
                        // features[55] up to 0.4167 with features[72] above 0.5 and features[34]
                        // above 0.0572 returns 0.0.
                        if (features[55] <= 0.4166666716337204) {
                            if (features[72] <= 0.5) {
                                return 1.0;
                            }
                            if (features[34] <= 0.057166825979948044) {
                                return 1.0;
                            }
                            return 0.0;
                        }
                        return 1.0;
                    }
                    return 0.0;
                }
                // Reached when features[71] exceeds 0.5, with features[46] up to 0.5 and
                // features[59] up to 0.7083. features[55] up to 0.45 is scored in this block;
                // larger values continue at the features[97] <= 0.5 test.
                if (features[55] <= 0.45000000298023224) {
                    // features[47] at or below -1141 goes into the features[16] subtree. Larger
                    // values go to the features[26] <= 0.1607 test.
                    if (features[47] <= -1141.0) {
                        // features[16] up to 98.5 leads to the features[82] test at 9983.5. Above
                        // 98.5, features[34] at 0.4676 decides, and features[34] above that
                        // threshold returns 1.0.
                        if (features[16] <= 98.5) {
                            if (features[82] <= 9983.5) {
                                // features[20] is cut at 66.5 and -15.5 here, and features[16]
                                // again at 97.5. Example: features[20] = 10 and features[16] = 50
                                // pass both upper bounds and skip the -15.5 branch. Then
                                // features[82] up to 9801.5 returns 0.8088 and larger values
                                // return 0.5319.
                                if (features[20] <= 66.5) {
                                    if (features[16] <= 97.5) {
                                        if (features[20] <= -15.5) {
                                            if (features[44] <= 0.5) {
                                                return 0.2;
                                            }
                                            return 1.0;
                                        }
                                        if (features[82] <= 9801.5) {
                                            return 0.8088235294117647;
                                        }
                                        return 0.5319148936170213;
                                    }
                                    // Only features[16] in the narrow range 97.5 to 98.5 reaches
                                    // here. features[55] up to 0.225 returns 1.0, else 0.0.
                                    if (features[55] <= 0.22500000149011612) {
                                        return 1.0;
                                    }
                                    return 0.0;
                                }
                                // Reached when features[20] exceeds 66.5. features[24] and
                                // features[28] split the leaves, and features[53] above 5.5
                                // returns 1.0 when features[24] is at most 0.2009.
                                if (features[24] <= 0.2008928582072258) {
                                    if (features[53] <= 5.5) {
                                        if (features[28] <= 0.2916666716337204) {
                                            return 0.16891891891891891;
                                        }
                                        return 0.5714285714285714;
                                    }
                                    return 1.0;
                                }
                                if (features[28] <= 0.2916666716337204) {
                                    if (features[78] <= 10.0) {
                                        return 0.5;
                                    }
                                    return 0.967741935483871;
                                }
                                if (features[89] <= 0.5) {
                                    return 0.25;
                                }
                                return 1.0;
                            }
                            // Reached when features[82] exceeds 9983.5. features[88] at most 0.5
                            // is scored through features[30] and features[20]. Above 0.5 the
                            // result is 0.0 unless features[24] is at most 0.8958 and features[32]
                            // at most 0.5319.
                            if (features[88] <= 0.5) {
                                if (features[30] <= 0.30384616553783417) {
                                    if (features[34] <= 0.00028656647191382945) {
                                        if (features[26] <= 0.004761904943734407) {
                                            return 0.4666666666666667;
                                        }
                                        return 0.918918918918919;
                                    }
                                    if (features[111] <= 0.5) {
                                        return 0.3924050632911392;
                                    }
                                    return 1.0;
                                }
                                // Reached when features[30] exceeds 0.3038. features[20] at -18.5
                                // or below returns 0.0. Otherwise features[49] up to 1.25 returns
                                // 0.7273 and larger values 0.9808.
                                if (features[20] <= -18.5) {
                                    return 0.0;
                                }
                                if (features[49] <= 1.25) {
                                    return 0.7272727272727273;
                                }
                                return 0.9807692307692307;
                            }
                            if (features[24] <= 0.8958333432674408) {
                                if (features[32] <= 0.5319444537162781) {
                                    if (features[6] <= 0.5) {
                                        return 0.5;
                                    }
                                    return 0.9901960784313726;
                                }
                                return 0.0;
                            }
                            return 0.0;
                        }
                        // Reached when features[16] exceeds 98.5. Example: features[34] = 0.2 and
                        // features[59] = 0.1 lead to features[82]: up to 4970 the result depends
                        // on features[63], above it 1.0.
                        if (features[34] <= 0.4676487445831299) {
                            if (features[59] <= 0.22500000149011612) {
                                if (features[82] <= 4970.0) {
                                    if (features[63] <= 4.5) {
                                        return 0.0;
                                    }
                                    return 1.0;
                                }
                                return 1.0;
                            }
                            // Reached when features[59] exceeds 0.225. features[47] is already at
                            // most -1141 here, so the -1177 cut separates lower values, which
                            // return 1.0, from the band between -1177 and -1141. That band is then
                            // scored by features[32]. Larger features[36] goes through
                            // features[28] and features[32].
                            if (features[36] <= 0.0012875291286036372) {
                                if (features[47] <= -1177.0) {
                                    return 1.0;
                                }
                                if (features[32] <= 0.07258772104978561) {
                                    return 0.2542372881355932;
                                }
                                return 0.014492753623188406;
                            }
                            if (features[28] <= 0.1666666716337204) {
                                return 1.0;
                            }
                            if (features[32] <= 0.3416179269552231) {
                                return 0.0;
                            }
                            return 1.0;
                        }
                        return 1.0;
                    }
                    // Reached when features[47] exceeds -1141. features[26] up to 0.1607 is
                    // handled in this block; larger features[26] goes to the features[36] <=
                    // 0.00019 test.
                    if (features[26] <= 0.16074533760547638) {
                        // features[38] up to 0.1732 splits first on features[18] at 102. Larger
                        // features[38] goes to features[36] at 0.000684 and then to features[47],
                        // features[20] or features[41].
                        if (features[38] <= 0.17315517365932465) {
                            if (features[18] <= 102.0) {
                                // Example: features[14] = 0, features[36] = 0.002 and
                                // features[105] = 0 return 0.2603. features[105] = 1 raises it to
                                // 0.5781.
                                if (features[14] <= 0.5) {
                                    if (features[36] <= 0.003770594368688762) {
                                        if (features[105] <= 0.5) {
                                            return 0.2603036876355748;
                                        }
                                        return 0.578125;
                                    }
                                    if (features[111] <= 0.5) {
                                        return 0.42028985507246375;
                                    }
                                    return 0.725;
                                }
                                if (features[34] <= 0.022808734327554703) {
                                    if (features[34] <= 0.00013403448974713683) {
                                        return 0.46153846153846156;
                                    }
                                    return 0.8378378378378378;
                                }
                                if (features[32] <= 0.375) {
                                    return 0.0;
                                }
                                return 1.0;
                            }
                            // Reached when features[18] exceeds 102. features[36] up to 0.00005
                            // returns 0.0 when features[33] is at most 0.5 and otherwise uses
                            // features[82] at 9997. Larger features[36] returns 1.0 unless
                            // features[93] exceeds 0.5, in which case features[45] picks 0.0 or
                            // 0.8333.
                            if (features[36] <= 5.002968100598082e-05) {
                                if (features[33] <= 0.5) {
                                    return 0.0;
                                }
                                if (features[82] <= 9997.0) {
                                    return 0.375;
                                }
                                return 1.0;
                            }
                            if (features[93] <= 0.5) {
                                return 1.0;
                            }
                            if (features[45] <= 0.5) {
                                return 0.0;
                            }
                            return 0.8333333333333334;
                        }
                        // Reached when features[38] exceeds 0.1732. With features[36] up to
                        // 0.000684, only features[47] above -0.5, features[20] above 73 and
                        // features[38] above 0.1871 together lead to the lower 0.3239. Every other
                        // path here returns 1.0.
                        if (features[36] <= 0.000683922553434968) {
                            if (features[47] <= -0.5) {
                                return 1.0;
                            }
                            if (features[20] <= 73.0) {
                                return 1.0;
                            }
                            if (features[38] <= 0.18705882877111435) {
                                return 1.0;
                            }
                            return 0.323943661971831;
                        }
                        // features[20] up to 3.5 returns 0.0. Then features[41] at most 0.5 lets
                        // features[43] pick 1.0 or 0.0; otherwise features[34] at 0.0427 picks 0.7
                        // or 0.9459.
                        if (features[20] <= 3.5) {
                            return 0.0;
                        }
                        if (features[41] <= 0.5) {
                            if (features[43] <= 0.5) {
                                return 1.0;
                            }
                            return 0.0;
                        }
                        if (features[34] <= 0.04268320510163903) {
                            return 0.7;
                        }
                        return 0.9459459459459459;
                    }
                    // Reached when features[26] exceeds 0.1607. features[36] up to 0.00019 is
                    // scored by features[24] and then features[78] or features[82]. Larger
                    // features[36] continues at the features[28] <= 0.1548 test.
                    if (features[36] <= 0.00019042102940147743) {
                        // Example: features[24] = 0.5, features[78] = 6, features[34] = 0.1 and
                        // features[90] = 0 return 0.2446. A features[78] up to 4 would return 1.0
                        // directly.
                        if (features[24] <= 0.7928571403026581) {
                            if (features[78] <= 4.0) {
                                return 1.0;
                            }
                            if (features[34] <= 0.4024626761674881) {
                                if (features[90] <= 0.5) {
                                    return 0.2446043165467626;
                                }
                                return 1.0;
                            }
                            return 1.0;
                        }
                        // Reached when features[24] exceeds 0.7929. features[82] up to 9998.5 uses
                        // features[26] at 0.19. Above 9998.5, features[32] and then features[20]
                        // at 755 choose between 0.1429, 0.85 and 0.0.
                        if (features[82] <= 9998.5) {
                            if (features[26] <= 0.1900000050663948) {
                                return 0.0;
                            }
                            return 1.0;
                        }
                        if (features[32] <= 0.484375) {
                            if (features[20] <= 755.0) {
                                return 0.14285714285714285;
                            }
                            return 0.85;
                        }
                        return 0.0;
                    }
                    // features[28] up to 0.1548 is split by features[78]. Up to 17.5 it uses
                    // features[36] and the 14.5 cut; above 17.5 it uses features[28] at 0.0714.
                    // Example: features[78] = 16 and features[36] = 0.001 skip the 0.000356 branch
                    // and return 0.1176.
                    if (features[28] <= 0.1547619104385376) {
                        if (features[78] <= 17.5) {
                            if (features[36] <= 0.0003561582852853462) {
                                if (features[30] <= 0.5857143104076385) {
                                    return 0.85;
                                }
                                return 0.0;
                            }
                            if (features[78] <= 14.5) {
                                return 0.5061728395061729;
                            }
                            return 0.11764705882352941;
                        }
                        if (features[28] <= 0.0714285746216774) {
                            return 1.0;
                        }
                        return 0.0;
                    }
                    // Reached when features[28] exceeds 0.1548. features[34] up to 0.00079 mostly
                    // gives 0.0. The exceptions are 0.5 for features[34] between 0.0006 and
                    // 0.00079, and 1.0 for features[24] above 0.8889 with features[8] above 0.5.
                    if (features[34] <= 0.0007889822591096163) {
                        if (features[24] <= 0.8888888955116272) {
                            if (features[34] <= 0.0005982080474495888) {
                                return 0.0;
                            }
                            return 0.5;
                        }
                        if (features[8] <= 0.5) {
                            return 0.0;
                        }
                        return 1.0;
                    }
                    // Remaining case of the features[55] <= 0.45 block. features[88] up to 0.5 is
                    // scored by features[20] at 14.5 (0.6957 or 0.9038); otherwise features[60]
                    // picks 1.0 or 0.0.
                    if (features[88] <= 0.5) {
                        if (features[20] <= 14.5) {
                            return 0.6956521739130435;
                        }
                        return 0.9038461538461539;
                    }
                    if (features[60] <= 0.5) {
                        return 1.0;
                    }
                    return 0.0;
                }
                // Reached when features[55] exceeds 0.45. features[97] up to 0.5 is scored in this
                // block, which always returns; larger features[97] goes to the features[55] <=
                // 0.8333 test.
                if (features[97] <= 0.5) {
                    // features[20] up to 0.5 is split on features[89]. Larger features[20] goes to
                    // the features[78] <= 23.5 test.
                    if (features[20] <= 0.5) {
                        if (features[89] <= 0.5) {
                            if (features[26] <= 0.33030302822589874) {
                                if (features[53] <= 8.5) {
                                    // Under the 0.5 bound above, features[20] falls into three
                                    // bands here: at or below -102 returns 0.125, -102 to -48
                                    // returns 1.0, and -48 to 0.5 falls to features[63]. Example:
                                    // features[20] = -60 returns 1.0.
                                    if (features[20] <= -48.0) {
                                        if (features[20] <= -102.0) {
                                            return 0.125;
                                        }
                                        return 1.0;
                                    }
                                    if (features[63] <= 5.5) {
                                        return 0.013888888888888888;
                                    }
                                    return 0.25;
                                }
                                return 1.0;
                            }
                            if (features[95] <= 0.5) {
                                return 1.0;
                            }
                            return 0.0;
                        }
                        // Reached when features[89] exceeds 0.5. features[30] up to 0.0955 uses
                        // features[36], features[38], features[78] and features[74]. Above that,
                        // the only 0.0 leaf needs features[53] up to 3.5, features[111] up to 0.5
                        // and features[20] at -5.5 or below.
                        if (features[30] <= 0.09545454755425453) {
                            if (features[36] <= 0.00010448272587382235) {
                                if (features[38] <= 0.0037131451281311456) {
                                    return 0.0;
                                }
                                return 1.0;
                            }
                            if (features[78] <= 14.5) {
                                if (features[74] <= 0.5) {
                                    return 0.6666666666666666;
                                }
                                return 1.0;
                            }
                            return 0.0;
                        }
                        if (features[53] <= 3.5) {
                            if (features[111] <= 0.5) {
                                if (features[20] <= -5.5) {
                                    return 0.0;
                                }
                                return 1.0;
                            }
                            return 1.0;
                        }
                        return 1.0;
                    }
                    // Reached when features[20] exceeds 0.5. features[78] up to 23.5 is scored by
                    // features[34] and further tests. Larger features[78] uses features[82] at
                    // 9999.5, and above 9999.5 it always returns 1.0.
                    if (features[78] <= 23.5) {
                        if (features[34] <= 0.21618665754795074) {
                            // Separates near-zero features[38], at or below about 1.34e-6.
                            // Example: features[38] = 1e-7 with features[6] = 1 and features[82] =
                            // 9950 returns 0.7003; with features[82] = 9900 it returns 0.8396.
                            if (features[38] <= 1.3443166722026945e-06) {
                                if (features[6] <= 0.5) {
                                    if (features[24] <= 0.05964912474155426) {
                                        return 0.4067796610169492;
                                    }
                                    return 0.7;
                                }
                                if (features[82] <= 9910.0) {
                                    return 0.839622641509434;
                                }
                                return 0.7003311258278145;
                            }
                            // Reached when features[38] exceeds 1.34e-6. features[91] up to 0.5
                            // lets features[24] at 0.3723 choose 0.5407 or 0.7278. Otherwise
                            // features[36] up to 0.3303 returns 0.8971 and larger values return
                            // 0.0.
                            if (features[91] <= 0.5) {
                                if (features[24] <= 0.3722943812608719) {
                                    return 0.5407239819004525;
                                }
                                return 0.7278481012658228;
                            }
                            if (features[36] <= 0.33027754724025726) {
                                return 0.8970588235294118;
                            }
                            return 0.0;
                        }
                        // Reached when features[34] exceeds 0.2162. With features[89] up to 0.5,
                        // only features[53] up to 8 together with features[47] at -1051.5 or below
                        // returns a non-zero score, 0.9378.
                        if (features[89] <= 0.5) {
                            if (features[53] <= 8.0) {
                                if (features[47] <= -1051.5) {
                                    return 0.9377593360995851;
                                }
                                return 0.0;
                            }
                            return 0.0;
                        }
                        // For features[89] above 0.5, features[32] up to 0.1285 uses features[75]
                        // at 1.5 (0.5 or 1.0). Larger features[32] uses features[28] at 0.1667
                        // (1.0 or 0.0).
                        if (features[32] <= 0.12850140407681465) {
                            if (features[75] <= 1.5) {
                                return 0.5;
                            }
                            return 1.0;
                        }
                        if (features[28] <= 0.1666666716337204) {
                            return 1.0;
                        }
                        return 0.0;
                    }
                    // Reached for features[78] above 23.5. Example: features[82] = 9990,
                    // features[47] = -500 and features[38] = 0.001 pass the 9.86e-6 check. Then
                    // features[115] up to 0.5 returns 0.0 and a larger value returns 1.0.
                    if (features[82] <= 9999.5) {
                        if (features[47] <= -1177.0) {
                            if (features[75] <= 9.5) {
                                if (features[36] <= 0.00042863150883931667) {
                                    return 1.0;
                                }
                                return 0.0;
                            }
                            return 0.0;
                        }
                        if (features[38] <= 9.859016245172825e-06) {
                            return 0.0;
                        }
                        if (features[115] <= 0.5) {
                            return 0.0;
                        }
                        return 1.0;
                    }
                    return 1.0;
                }
                // Reached when features[97] exceeds 0.5 and features[55] exceeds 0.45.
                // features[55] up to 0.8333 is scored through features[20] at 205.5. Larger
                // features[55] returns 0.0 for features[82] up to 9992.5 and 1.0 above.
                if (features[55] <= 0.8333333432674408) {
                    if (features[20] <= 205.5) {
                        // Example: features[20] = 100, features[78] = 8, features[36] = 0.1 and
                        // features[30] = 0.2 get past the 0.101 cut. Then features[32] picks
                        // 0.6606 below 0.2344 or 0.9328 above.
                        if (features[78] <= 4.5) {
                            if (features[26] <= 0.19711539149284363) {
                                return 1.0;
                            }
                            return 0.0;
                        }
                        if (features[36] <= 0.24960121512413025) {
                            if (features[30] <= 0.10101010277867317) {
                                if (features[112] <= 0.5) {
                                    return 0.9728260869565217;
                                }
                                return 0.0;
                            }
                            if (features[32] <= 0.23443223536014557) {
                                return 0.6605504587155964;
                            }
                            return 0.932806324110672;
                        }
                        if (features[28] <= 0.25) {
                            return 1.0;
                        }
                        return 0.0;
                    }
                    // Reached when features[20] exceeds 205.5. features[34] up to 0.0509 returns
                    // 0.0 and larger values return 1.0.
                    if (features[34] <= 0.05085791368037462) {
                        return 0.0;
                    }
                    return 1.0;
                }
                if (features[82] <= 9992.5) {
                    return 0.0;
                }
                return 1.0;
            }
            // Reached when features[46] is at most 0.5 and features[59] exceeds 0.7083.
            // features[34] up to 0.00162 is scored in this block, which always returns; larger
            // features[34] continues at the features[32] <= 0.1952 test.
            if (features[34] <= 0.0016229395987465978) {
                // features[63] up to 1.5 leads to the features[38] and features[18] tests. Larger
                // features[63] goes to the features[18] <= 5.5 test at the next level.
                if (features[63] <= 1.5) {
                    // features[38] up to 0.00335 is scored here. Larger values go to features[18]
                    // at 6.5 and, past that, to features[32], features[30] and features[82].
                    if (features[38] <= 0.0033495852258056402) {
                        // features[71] at most 1.0 goes to the features[82] <= 9996.5 test. Larger
                        // features[71] goes to features[20] at -9.5.
                        if (features[71] <= 1.0) {
                            if (features[82] <= 9996.5) {
                                // Reached with features[82] up to 9996.5. features[18] up to 99.5
                                // is scored by features[65], features[64] and features[32]. Larger
                                // features[18] goes through features[78] and the features[82] cuts
                                // at 4630.5 and 9982.5.
                                if (features[18] <= 99.5) {
                                    // Example: features[65] = -1 and features[32] = 0.03 lead to
                                    // features[38], which scores 0.0 at or below 4.58e-5 and 1.0
                                    // above. With features[65] above -0.5, features[64] up to 0.5
                                    // and features[32] = 0.05, the result is 0.3425.
                                    if (features[65] <= -0.5) {
                                        if (features[32] <= 0.05902777798473835) {
                                            if (features[38] <= 4.5813649194315076e-05) {
                                                return 0.0;
                                            }
                                            return 1.0;
                                        }
                                        return 1.0;
                                    }
                                    if (features[64] <= 0.5) {
                                        if (features[32] <= 0.09307359531521797) {
                                            return 0.34251101321585903;
                                        }
                                        return 0.14814814814814814;
                                    }
                                    if (features[18] <= 2.5) {
                                        return 0.0;
                                    }
                                    return 0.875;
                                }
                                // Reached when features[18] exceeds 99.5. features[78] up to 4.5
                                // returns 0.0 when features[75] exceeds 2.5. Larger features[78]
                                // is split by features[82]: up to 4630.5 by features[78] at 5.5,
                                // then 0.8545 up to 9982.5 and 0.5918 above.
                                if (features[78] <= 4.5) {
                                    if (features[75] <= 2.5) {
                                        if (features[26] <= 0.1180555559694767) {
                                            return 0.7690217391304348;
                                        }
                                        return 0.4358974358974359;
                                    }
                                    return 0.0;
                                }
                                if (features[82] <= 4630.5) {
                                    if (features[78] <= 5.5) {
                                        return 0.1583710407239819;
                                    }
                                    return 0.4378531073446328;
                                }
                                if (features[82] <= 9982.5) {
                                    return 0.8545454545454545;
                                }
                                return 0.5918367346938775;
                            }
                            // Reached when features[82] exceeds 9996.5. features[38] above 0.00221
                            // returns 0.0; smaller values are split again at 2.77e-5 and 8.71e-5
                            // into three bands.
                            if (features[38] <= 0.0022111920407041907) {
                                if (features[38] <= 2.769319871731568e-05) {
                                    // In the smallest features[38] band, features[47] at -526 or
                                    // below picks 0.9381 or 0.7692 by features[34] at 0.000464. A
                                    // higher features[47] returns 1.0 only when features[36] is at
                                    // most 5.23e-5.
                                    if (features[47] <= -526.0) {
                                        if (features[34] <= 0.0004643529682653025) {
                                            return 0.9381443298969072;
                                        }
                                        return 0.7692307692307693;
                                    }
                                    if (features[36] <= 5.228325790085364e-05) {
                                        return 1.0;
                                    }
                                    return 0.0;
                                }
                                // The middle band, 2.77e-5 to 8.71e-5, is split by features[18] at
                                // 100 (0.0769 or 0.8). The top band, 8.71e-5 to 0.00221, is split
                                // by features[82] at 9997.5 (0.0 or 0.8723).
                                if (features[38] <= 8.709582107258029e-05) {
                                    if (features[18] <= 100.0) {
                                        return 0.07692307692307693;
                                    }
                                    return 0.8;
                                }
                                if (features[82] <= 9997.5) {
                                    return 0.0;
                                }
                                return 0.8723404255319149;
                            }
                            return 0.0;
                        }
                        // Reached when features[71] exceeds 1.0. features[20] at -9.5 or below
                        // returns 1.0 for features[18] up to 53 and 0.0 above. Other values go on
                        // to features[38] at 5.23e-6.
                        if (features[20] <= -9.5) {
                            if (features[18] <= 53.0) {
                                return 1.0;
                            }
                            return 0.0;
                        }
                        // features[38] at or below 5.23e-6 is scored by features[22] and then
                        // features[78], features[75] and features[36]. features[22] above 0.1667
                        // returns 1.0 or 0.0 by features[89].
                        if (features[38] <= 5.234658601693809e-06) {
                            if (features[22] <= 0.1666666716337204) {
                                // Example: features[22] = 0.1, features[78] = 3 and features[75] =
                                // 1 return 0.9450. features[78] = 6 with features[36] = 0.0005
                                // returns 0.7610.
                                if (features[78] <= 4.5) {
                                    if (features[75] <= 1.5) {
                                        return 0.944954128440367;
                                    }
                                    return 0.7692307692307693;
                                }
                                if (features[36] <= 0.0007190179894678295) {
                                    return 0.7609756097560976;
                                }
                                return 0.46511627906976744;
                            }
                            if (features[89] <= 0.5) {
                                return 1.0;
                            }
                            return 0.0;
                        }
                        // Reached when features[38] exceeds 5.23e-6. features[16] up to 48 splits
                        // on features[36] at 0.000248; larger features[16] splits on features[20]
                        // at 325.5.
                        if (features[16] <= 48.0) {
                            if (features[36] <= 0.0002478451788192615) {
                                if (features[40] <= 0.5) {
                                    return 0.85;
                                }
                                return 0.2;
                            }
                            if (features[34] <= 0.0003044393961317837) {
                                return 0.2692307692307692;
                            }
                            return 0.6898148148148148;
                        }
                        // For features[16] above 48, features[20] up to 325.5 gives 0.4 or 0.0556
                        // by features[45]. Above 325.5, features[36] gives 0.5556 or 0.9231.
                        if (features[20] <= 325.5) {
                            if (features[45] <= 0.5) {
                                return 0.4;
                            }
                            return 0.05555555555555555;
                        }
                        if (features[36] <= 0.000900424929568544) {
                            return 0.5555555555555556;
                        }
                        return 0.9230769230769231;
                    }
                    // Reached when features[38] exceeds 0.00335. features[18] up to 6.5 is scored
                    // here. On that side, features[34] between 0.00136 and this region's upper
                    // bound of 0.00162 returns 0.0 at the end of this block.
                    if (features[18] <= 6.5) {
                        if (features[34] <= 0.0013611111207865179) {
                            if (features[38] <= 0.007044023368507624) {
                                // Example: features[38] = 0.005, features[82] = 4000 and
                                // features[42] = 0 with features[78] = 3, which exceeds 2.5,
                                // return 0.0370. features[78] = 2 returns 1.0.
                                if (features[82] <= 4952.0) {
                                    if (features[42] <= 0.5) {
                                        if (features[78] <= 2.5) {
                                            return 1.0;
                                        }
                                        return 0.037037037037037035;
                                    }
                                    return 1.0;
                                }
                                if (features[18] <= 5.5) {
                                    if (features[30] <= 0.0714285746216774) {
                                        return 0.0;
                                    }
                                    return 1.0;
                                }
                                return 1.0;
                            }
                            // Reached when features[38] exceeds 0.00704. features[75] up to 1.5
                            // gives 0.8052 or 0.9444 by features[78] at 4.5, unless features[28]
                            // exceeds 0.5, which gives 0.0. Larger features[75] returns 0.0 for
                            // features[78] up to 5.5 and 1.0 above.
                            if (features[75] <= 1.5) {
                                if (features[28] <= 0.5) {
                                    if (features[78] <= 4.5) {
                                        return 0.8051948051948052;
                                    }
                                    return 0.9444444444444444;
                                }
                                return 0.0;
                            }
                            if (features[78] <= 5.5) {
                                return 0.0;
                            }
                            return 1.0;
                        }
                        return 0.0;
                    }
                    // Reached when features[18] exceeds 6.5. features[32] up to 0.0436 is scored
                    // by features[78] at 10.5. Larger features[32] goes to features[30] at 0.1548
                    // and then features[82].
                    if (features[32] <= 0.043560607358813286) {
                        if (features[78] <= 10.5) {
                            // With features[78] up to 10.5, features[38] falls into three bands.
                            // Up to 0.00340 returns 0.0, up to 0.934 returns 0.9710 or 0.9005 by
                            // features[18] at 101.5, and above 0.934 returns 0.0. features[38]
                            // already exceeds 0.00335 here, so the first band is very narrow.
                            if (features[38] <= 0.0033956245752051473) {
                                return 0.0;
                            }
                            if (features[38] <= 0.9342640340328217) {
                                if (features[18] <= 101.5) {
                                    return 0.970954356846473;
                                }
                                return 0.900523560209424;
                            }
                            return 0.0;
                        }
                        if (features[82] <= 9994.5) {
                            return 0.0;
                        }
                        return 1.0;
                    }
                    // features[30] up to 0.1548 is split again at 0.1339. Values between the two
                    // cuts use features[82] at 9999 and features[38] at 0.00406.
                    if (features[30] <= 0.1547619104385376) {
                        if (features[30] <= 0.1339285746216774) {
                            if (features[20] <= 4.0) {
                                return 0.0;
                            }
                            if (features[82] <= 9999.5) {
                                return 1.0;
                            }
                            return 0.5;
                        }
                        if (features[82] <= 9999.0) {
                            if (features[38] <= 0.004056836827658117) {
                                return 1.0;
                            }
                            return 0.3225806451612903;
                        }
                        return 1.0;
                    }
                    // Reached when features[30] exceeds 0.1548. features[82] up to 9998.5 returns
                    // 0.0 unless features[86] exceeds 0.5. Above 9998.5, features[36] at 0.00157
                    // picks 0.0 or 1.0.
                    if (features[82] <= 9998.5) {
                        if (features[86] <= 0.5) {
                            return 0.0;
                        }
                        if (features[38] <= 0.011045839637517929) {
                            return 0.6774193548387096;
                        }
                        return 0.9230769230769231;
                    }
                    if (features[36] <= 0.0015696670161560178) {
                        return 0.0;
                    }
                    return 1.0;
                }
                // Reached when features[63] exceeds 1.5, with features[34] up to 0.00162.
                // features[18] up to 5.5 is scored here; larger features[18] goes to the
                // features[96] <= 0.5 test.
                if (features[18] <= 5.5) {
                    // features[53] up to 3.5 is split on features[32] at 0.0408. Larger
                    // features[53] goes to features[16] at 0.5 and then features[98].
                    if (features[53] <= 3.5) {
                        if (features[32] <= 0.040833333507180214) {
                            // Example: features[47] = -800, features[89] = 0, features[82] = 9800
                            // and features[78] = 3 return 0.8613. features[82] = 9950 with
                            // features[18] = 1 returns 0.9360.
                            if (features[47] <= -513.5) {
                                if (features[89] <= 0.5) {
                                    if (features[82] <= 9896.5) {
                                        if (features[78] <= 3.5) {
                                            return 0.8613138686131386;
                                        }
                                        return 0.697594501718213;
                                    }
                                    if (features[18] <= -2.0) {
                                        return 0.0;
                                    }
                                    return 0.936046511627907;
                                }
                                if (features[38] <= 0.0011991722858510911) {
                                    if (features[26] <= 0.09841269999742508) {
                                        return 0.30864197530864196;
                                    }
                                    return 1.0;
                                }
                                return 1.0;
                            }
                            // Reached when features[47] exceeds -513.5. features[26] above 0.0408
                            // returns 1.0. Smaller values are split by features[78] at 5.5 and 6.5
                            // and by features[38] at 2.25e-5.
                            if (features[26] <= 0.040833333507180214) {
                                if (features[78] <= 5.5) {
                                    if (features[38] <= 2.2483820430352353e-05) {
                                        return 0.043478260869565216;
                                    }
                                    return 0.42857142857142855;
                                }
                                if (features[78] <= 6.5) {
                                    return 0.5882352941176471;
                                }
                                return 0.2777777777777778;
                            }
                            return 1.0;
                        }
                        // Reached when features[32] exceeds 0.0408. features[42] up to 0.5 is
                        // scored by features[34] at 0.000351. Larger features[42] returns 0.0 for
                        // features[18] above 4.5.
                        if (features[42] <= 0.5) {
                            if (features[34] <= 0.00035096469218842685) {
                                if (features[71] <= 1.0) {
                                    if (features[82] <= 9995.5) {
                                        return 0.35398230088495575;
                                    }
                                    return 0.8181818181818182;
                                }
                                if (features[38] <= 0.00020134081569267437) {
                                    return 1.0;
                                }
                                return 0.625;
                            }
                            if (features[36] <= 0.028768260963261127) {
                                if (features[89] <= 0.5) {
                                    return 0.8470588235294118;
                                }
                                return 0.0;
                            }
                            return 0.0;
                        }
                        if (features[18] <= 4.5) {
                            if (features[86] <= 0.5) {
                                return 0.0;
                            }
                            if (features[47] <= -1102.5) {
                                return 0.9375;
                            }
                            return 0.6666666666666666;
                        }
                        return 0.0;
                    }
                    // Reached when features[53] exceeds 3.5. features[16] up to 0.5 is scored by
                    // features[42]. Larger features[16] is scored by features[98], and
                    // features[98] above 0.5 returns 0.0.
                    if (features[16] <= 0.5) {
                        if (features[42] <= 0.5) {
                            // Example: features[38] = 0.01, features[47] = -1100 and features[30]
                            // = 0.1 return 0.8113. features[47] = -900 with features[78] = 10
                            // returns 0.3484.
                            if (features[38] <= 0.07005422562360764) {
                                if (features[47] <= -1065.5) {
                                    if (features[30] <= 0.1715686321258545) {
                                        return 0.8112874779541446;
                                    }
                                    return 0.664;
                                }
                                if (features[78] <= 12.5) {
                                    return 0.34838709677419355;
                                }
                                return 1.0;
                            }
                            if (features[75] <= 4.5) {
                                if (features[82] <= 9988.5) {
                                    return 0.8461538461538461;
                                }
                                return 0.0;
                            }
                            return 1.0;
                        }
                        if (features[96] <= 0.5) {
                            if (features[20] <= 11.0) {
                                return 0.0;
                            }
                            if (features[32] <= 0.9545454680919647) {
                                return 0.9693251533742331;
                            }
                            return 0.6666666666666666;
                        }
                        return 0.0;
                    }
                    if (features[98] <= 0.5) {
                        // With features[90] up to 0.5, features[115] up to 0.5 gives 0.0 or 1.0 by
                        // features[75] at 4.5, and features[115] above 0.5 gives 0.8661 or 0.9795
                        // by features[18] at 2.5. features[90] above 0.5 leaves features[29] to
                        // choose 1.0 or 0.0.
                        if (features[90] <= 0.5) {
                            if (features[115] <= 0.5) {
                                if (features[75] <= 4.5) {
                                    return 0.0;
                                }
                                return 1.0;
                            }
                            if (features[18] <= 2.5) {
                                return 0.8660714285714286;
                            }
                            return 0.9794661190965093;
                        }
                        if (features[29] <= 0.5) {
                            return 1.0;
                        }
                        return 0.0;
                    }
                    return 0.0;
                }
                // Reached when features[18] exceeds 5.5 and features[63] exceeds 1.5. features[96]
                // up to 0.5 is scored here. Larger features[96] goes to features[78] at 8.5, and
                // features[78] above 8.5 returns 0.0.
                if (features[96] <= 0.5) {
                    // features[38] up to 0.00092 is split on features[51] at 2.5. Larger values go
                    // to features[90].
                    if (features[38] <= 0.0009218473569490016) {
                        if (features[51] <= 2.5) {
                            // Example: features[51] = 2, features[78] = 5, features[75] = 2 and
                            // features[34] = 0.0005 return 0.8890. features[78] = 8 with
                            // features[82] = 9950 and features[38] = 0.0001 returns 0.7465.
                            if (features[78] <= 6.5) {
                                if (features[75] <= 2.5) {
                                    if (features[34] <= 0.0011267695226706564) {
                                        return 0.8889925373134329;
                                    }
                                    return 0.6029411764705882;
                                }
                                if (features[68] <= 0.5) {
                                    return 0.7993527508090615;
                                }
                                return 0.36666666666666664;
                            }
                            if (features[82] <= 9918.5) {
                                if (features[18] <= 6.5) {
                                    return 0.2903225806451613;
                                }
                                return 0.6677524429967426;
                            }
                            if (features[38] <= 2.464227145537734e-05) {
                                return 0.967032967032967;
                            }
                            return 0.7464788732394366;
                        }
                        // Reached when features[51] exceeds 2.5. features[86] up to 0.5 returns
                        // 1.0, except that features[51] above 3.5 with features[47] at -1024.5 or
                        // below returns 0.0769. Larger features[86] uses features[90],
                        // features[108] and features[34].
                        if (features[86] <= 0.5) {
                            if (features[51] <= 3.5) {
                                return 1.0;
                            }
                            if (features[47] <= -1024.5) {
                                return 0.07692307692307693;
                            }
                            return 1.0;
                        }
                        if (features[90] <= 0.5) {
                            if (features[108] <= 0.5) {
                                return 0.8866709594333548;
                            }
                            return 0.950259067357513;
                        }
                        if (features[34] <= 0.00041375451837666333) {
                            return 1.0;
                        }
                        return 0.10526315789473684;
                    }
                    // Reached when features[38] exceeds 0.00092. With features[90] up to 0.5,
                    // features[38] above 0.9346 returns 0.0 and lower values branch on
                    // features[49] at 2.5. features[90] above 0.5 returns 1.0 unless features[24]
                    // exceeds 0.6286 and features[36] is at most 0.00319.
                    if (features[90] <= 0.5) {
                        if (features[38] <= 0.9345798492431641) {
                            if (features[49] <= 2.5) {
                                if (features[34] <= 0.0015691299922764301) {
                                    return 0.922874671340929;
                                }
                                return 0.4;
                            }
                            if (features[78] <= 10.5) {
                                return 0.9835309617918313;
                            }
                            return 0.8055555555555556;
                        }
                        return 0.0;
                    }
                    if (features[24] <= 0.6285714358091354) {
                        return 1.0;
                    }
                    if (features[36] <= 0.003185755107551813) {
                        return 0.0;
                    }
                    return 1.0;
                }
                // Reached when features[96] exceeds 0.5. features[78] up to 8.5 gives 1.0, unless
                // features[34] is at most 4.19e-5 and features[78] exceeds 5, where features[14]
                // picks 0.0 or 0.5.
                if (features[78] <= 8.5) {
                    if (features[34] <= 4.187604645267129e-05) {
                        if (features[78] <= 5.0) {
                            return 1.0;
                        }
                        if (features[14] <= 0.5) {
                            return 0.0;
                        }
                        return 0.5;
                    }
                    return 1.0;
                }
                return 0.0;
            }
            // Reached when features[46] is at most 0.5, features[59] exceeds 0.7083 and
            // features[34] exceeds 0.00162. features[32] up to 0.1952 is scored in this block;
            // larger values go to the narrow features[32] <= 0.2033 test that follows.
            if (features[32] <= 0.19523809850215912) {
                // features[63] up to 1.5 is split on features[34] at 0.0317 and then on
                // features[20] or features[111]. Larger features[63] goes to features[18] at 5.5.
                if (features[63] <= 1.5) {
                    if (features[34] <= 0.031665537506341934) {
                        // Example: features[34] = 0.01 with features[20] = -20 lies between -50
                        // and -1.5 and returns 0.0. features[20] = -60 returns 1.0 because
                        // features[34] exceeds 0.00358.
                        if (features[20] <= -1.5) {
                            if (features[20] <= -50.0) {
                                if (features[34] <= 0.0035777189768850803) {
                                    return 0.0;
                                }
                                return 1.0;
                            }
                            return 0.0;
                        }
                        // features[20] is above -1.5 here. features[32] up to 0.069 is split by
                        // features[18] at 101.5 and by features[20] at 3.5 and -0.5. With
                        // features[18] at most 101.5, features[20] = 0 gives 0.9384 and
                        // features[20] = -1 gives 0.6667.
                        if (features[32] <= 0.06904762238264084) {
                            if (features[18] <= 101.5) {
                                if (features[20] <= 3.5) {
                                    if (features[20] <= -0.5) {
                                        return 0.6666666666666666;
                                    }
                                    return 0.9383561643835616;
                                }
                                if (features[38] <= 0.0036142721073701978) {
                                    return 0.6718146718146718;
                                }
                                return 0.8339622641509434;
                            }
                            if (features[78] <= 5.5) {
                                if (features[38] <= 0.0552575308829546) {
                                    return 0.9493670886075949;
                                }
                                return 0.6923076923076923;
                            }
                            return 1.0;
                        }
                        // Reached when features[32] exceeds 0.069. features[38] up to 0.0486 is
                        // scored by features[47] and features[71]. Larger values are scored by
                        // features[78] at 3.5 and 6.5, with features[82] at 5000.
                        if (features[38] <= 0.048648275434970856) {
                            if (features[47] <= -1102.0) {
                                if (features[32] <= 0.07870370522141457) {
                                    return 0.23529411764705882;
                                }
                                return 0.6666666666666666;
                            }
                            if (features[71] <= 1.0) {
                                return 1.0;
                            }
                            return 0.0;
                        }
                        if (features[78] <= 3.5) {
                            if (features[82] <= 5000.0) {
                                return 0.0;
                            }
                            return 1.0;
                        }
                        if (features[78] <= 6.5) {
                            return 0.9705882352941176;
                        }
                        return 0.5;
                    }
                    // Reached when features[34] exceeds 0.0317. features[111] up to 0.5 is scored
                    // here; larger features[111] goes to features[20] at 138.
                    if (features[111] <= 0.5) {
                        if (features[20] <= -61.0) {
                            if (features[38] <= 0.033749932516002445) {
                                return 0.0;
                            }
                            return 1.0;
                        }
                        if (features[71] <= 1.0) {
                            if (features[47] <= -465.0) {
                                if (features[18] <= 100.5) {
                                    return 0.9112149532710281;
                                }
                                return 0.977639751552795;
                            }
                            if (features[38] <= 0.21843009442090988) {
                                return 1.0;
                            }
                            return 0.0;
                        }
                        // Works as a pair of features[34] cuts, at 0.2244 and 0.2286. Below the
                        // first the score is 0.835, in the narrow band between them 0.0, and above
                        // the second features[36] picks 0.9869 or 0.84.
                        if (features[34] <= 0.22856593877077103) {
                            if (features[34] <= 0.2244063764810562) {
                                return 0.835;
                            }
                            return 0.0;
                        }
                        if (features[36] <= 0.5698480010032654) {
                            return 0.9868995633187773;
                        }
                        return 0.84;
                    }
                    // Reached when features[111] exceeds 0.5. Example: features[20] = 50,
                    // features[47] = -500 and features[34] = 0.1 pass the 0.0377 cut, so
                    // features[82] up to 9999.5 returns 0.9718 and a larger value returns 0.5.
                    if (features[20] <= 138.0) {
                        if (features[47] <= -1152.5) {
                            if (features[34] <= 0.7498998045921326) {
                                if (features[26] <= 0.0833333358168602) {
                                    return 0.2;
                                }
                                return 1.0;
                            }
                            return 1.0;
                        }
                        if (features[34] <= 0.03766739182174206) {
                            return 0.0;
                        }
                        if (features[82] <= 9999.5) {
                            return 0.971830985915493;
                        }
                        return 0.5;
                    }
                    // Reached when features[20] exceeds 138. features[38] up to 0.0129 returns 0.0
                    // or 1.0 by features[74]. Larger values need both features[93] and
                    // features[33] above 0.5 to return 1.0.
                    if (features[38] <= 0.012890294892713428) {
                        if (features[74] <= 0.5) {
                            return 0.0;
                        }
                        return 1.0;
                    }
                    if (features[93] <= 0.5) {
                        return 0.0;
                    }
                    if (features[33] <= 0.5) {
                        return 0.0;
                    }
                    return 1.0;
                }
                // Reached when features[63] exceeds 1.5 on this features[32] side. features[18] up
                // to 5.5 is split by features[51] at 4.5; larger features[18] goes to the
                // features[67] <= 1.5 test.
                if (features[18] <= 5.5) {
                    if (features[51] <= 4.5) {
                        // Example: features[38] = 0.01, features[36] = 0.1, features[89] = 0 and
                        // features[16] = 1 return 0.9405. features[16] = 2 returns 0.5.
                        if (features[38] <= 0.013704510405659676) {
                            if (features[36] <= 0.28269636631011963) {
                                if (features[89] <= 0.5) {
                                    if (features[16] <= 1.5) {
                                        return 0.9404517453798767;
                                    }
                                    return 0.5;
                                }
                                if (features[47] <= -1152.5) {
                                    return 0.0;
                                }
                                return 1.0;
                            }
                            if (features[7] <= 0.5) {
                                return 0.0;
                            }
                            if (features[57] <= 2.0) {
                                return 1.0;
                            }
                            return 0.0;
                        }
                        // Reached when features[38] exceeds 0.0137. features[78] is cut at 4.5 and
                        // 5.5, and in each band features[68], features[47], features[38] or
                        // features[30] picks among the leaves.
                        if (features[78] <= 4.5) {
                            if (features[68] <= 0.5) {
                                if (features[78] <= 2.5) {
                                    return 0.36363636363636365;
                                }
                                return 1.0;
                            }
                            if (features[47] <= -526.5) {
                                return 0.9943181818181818;
                            }
                            return 0.6666666666666666;
                        }
                        if (features[78] <= 5.5) {
                            if (features[38] <= 0.07346729189157486) {
                                return 0.5454545454545454;
                            }
                            return 0.7534722222222222;
                        }
                        if (features[30] <= 0.1547619104385376) {
                            return 0.9855072463768116;
                        }
                        return 0.6129032258064516;
                    }
                    // Reached when features[51] exceeds 4.5. features[98] above 0.5 returns 0.0.
                    // Otherwise features[47] at -526 chooses between the features[24] and
                    // features[30] tests.
                    if (features[98] <= 0.5) {
                        if (features[47] <= -526.0) {
                            if (features[24] <= 0.6875) {
                                if (features[36] <= 3.9967710108612664e-05) {
                                    return 0.8333333333333334;
                                }
                                return 0.9934782608695653;
                            }
                            if (features[36] <= 0.00021143477351870388) {
                                return 0.0;
                            }
                            return 0.8888888888888888;
                        }
                        if (features[30] <= 0.0555555559694767) {
                            return 1.0;
                        }
                        return 0.0;
                    }
                    return 0.0;
                }
                // Reached when features[18] exceeds 5.5. features[67] up to 1.5 is scored by
                // features[71] at 1.5. Larger features[67] returns 1.0 for features[78] up to 5.5
                // and otherwise depends on features[36] and features[26].
                if (features[67] <= 1.5) {
                    if (features[71] <= 1.5) {
                        if (features[16] <= 0.5) {
                            // Works as a pair of features[34] cuts, at 0.9338 and 0.9354. The
                            // narrow band between them returns 0.0 and values above return 1.0.
                            // Values below use features[26] at 0.4833 to pick 0.9835 or 0.9130.
                            if (features[34] <= 0.9338177442550659) {
                                if (features[26] <= 0.4833333343267441) {
                                    return 0.9834569309754706;
                                }
                                return 0.9130434782608695;
                            }
                            if (features[34] <= 0.9354183077812195) {
                                return 0.0;
                            }
                            return 1.0;
                        }
                        if (features[36] <= 0.3502398729324341) {
                            if (features[82] <= 9997.5) {
                                return 0.9519230769230769;
                            }
                            return 0.7916666666666666;
                        }
                        if (features[43] <= 0.5) {
                            return 0.0;
                        }
                        return 1.0;
                    }
                    // Reached when features[71] exceeds 1.5. features[34] up to 0.1981 uses
                    // features[21], and the band 0.1981 to 0.2042 uses features[78] at 4.5. Above
                    // 0.2042, only features[47] at -526 or lower with features[34] up to 0.935
                    // returns non-zero.
                    if (features[34] <= 0.20416796952486038) {
                        if (features[34] <= 0.1981348693370819) {
                            if (features[21] <= 0.5) {
                                return 0.9366993217784476;
                            }
                            return 0.8477157360406091;
                        }
                        if (features[78] <= 4.5) {
                            return 1.0;
                        }
                        return 0.14285714285714285;
                    }
                    if (features[47] <= -526.0) {
                        if (features[34] <= 0.9350108802318573) {
                            return 0.9964028776978417;
                        }
                        return 0.0;
                    }
                    return 0.0;
                }
                if (features[78] <= 5.5) {
                    return 1.0;
                }
                if (features[36] <= 0.0031153690651990473) {
                    return 0.0;
                }
                if (features[26] <= 0.2142857238650322) {
                    return 1.0;
                }
                return 0.0;
            }
            // Reached only with features[32] above 0.1952, so this test isolates the band 0.1952
            // to 0.2033. In that band, features[82] above 9977 returns 1.0.
            if (features[32] <= 0.2032608687877655) {
                if (features[82] <= 9977.0) {
                    // Example: features[30] = 0.2, features[18] = 3, features[38] = 0.05 and
                    // features[47] = -1000 return 0.2353. features[47] = -1200 returns 1.0.
                    if (features[30] <= 0.30000000447034836) {
                        if (features[18] <= 5.5) {
                            if (features[38] <= 0.5737537443637848) {
                                if (features[38] <= 0.08326594531536102) {
                                    if (features[47] <= -1152.5) {
                                        return 1.0;
                                    }
                                    return 0.23529411764705882;
                                }
                                return 1.0;
                            }
                            return 0.0;
                        }
                        return 1.0;
                    }
                    // Reached when features[30] exceeds 0.3. features[38] up to 0.0411 is split at
                    // 0.00954 and by features[36] at 9.89e-5 and 0.000245. Larger features[38]
                    // returns 1.0 for features[78] up to 3.5 and otherwise uses features[36] and
                    // features[34].
                    if (features[38] <= 0.041101373732089996) {
                        if (features[38] <= 0.009537174832075834) {
                            if (features[34] <= 0.003994006779976189) {
                                return 1.0;
                            }
                            if (features[75] <= 4.5) {
                                return 0.0;
                            }
                            return 1.0;
                        }
                        if (features[36] <= 9.890010915114544e-05) {
                            return 0.0;
                        }
                        if (features[36] <= 0.0002449479288770817) {
                            return 0.8461538461538461;
                        }
                        return 1.0;
                    }
                    if (features[78] <= 3.5) {
                        return 1.0;
                    }
                    // features[36] in the narrow band 0.001145 to 0.001246 returns 1.0, and above
                    // it 0.0. Below the band, features[34] at 0.4389 picks 0.0 or 1.0.
                    if (features[36] <= 0.0011445069103501737) {
                        if (features[34] <= 0.4389069080352783) {
                            return 0.0;
                        }
                        return 1.0;
                    }
                    if (features[36] <= 0.0012463017483241856) {
                        return 1.0;
                    }
                    return 0.0;
                }
                return 1.0;
            }
            // Reached with features[32] above 0.2033 and features[34] above 0.00162. features[34]
            // up to 0.0164 is scored in this block. Larger values go to features[40] at 0.5 and,
            // past that, to features[28] at 0.25.
            if (features[34] <= 0.016356992535293102) {
                // features[22] up to 0.1667 is split on features[34] at 0.0118. Larger
                // features[22] uses features[36] and features[32].
                if (features[22] <= 0.1666666716337204) {
                    if (features[34] <= 0.011824940796941519) {
                        // Example: features[26] = 0.2 and features[32] = 0.45 put features[32] in
                        // the band 0.431 to 0.469, which returns 0.1875. features[32] = 0.5
                        // returns 0.7711.
                        if (features[26] <= 0.35185185074806213) {
                            if (features[32] <= 0.43095238506793976) {
                                if (features[36] <= 0.0006019325810484588) {
                                    return 0.9900990099009901;
                                }
                                return 0.8;
                            }
                            if (features[32] <= 0.4694444388151169) {
                                return 0.1875;
                            }
                            return 0.7710843373493976;
                        }
                        if (features[34] <= 0.0043403843883425) {
                            return 0.0;
                        }
                        return 1.0;
                    }
                    // Reached for features[34] between 0.0118 and 0.0164. features[111] above 0.5
                    // returns 1.0; otherwise features[38], features[88] and features[78] pick the
                    // leaf.
                    if (features[111] <= 0.5) {
                        if (features[38] <= 0.0006359669205266982) {
                            if (features[88] <= 0.5) {
                                return 1.0;
                            }
                            return 0.0;
                        }
                        if (features[78] <= 3.0) {
                            return 0.8;
                        }
                        return 0.075;
                    }
                    return 1.0;
                }
                // Reached when features[22] exceeds 0.1667. features[36] in the narrow band
                // 9.36e-5 to 1.10e-4 returns 0.0, and below it 1.0. Larger features[36] uses
                // features[32] at 0.6458.
                if (features[36] <= 0.00011022961916751228) {
                    if (features[36] <= 9.359041359857656e-05) {
                        return 1.0;
                    }
                    return 0.0;
                }
                if (features[32] <= 0.6458333432674408) {
                    if (features[40] <= 0.5) {
                        if (features[34] <= 0.010831563267856836) {
                            return 1.0;
                        }
                        return 0.9130434782608695;
                    }
                    return 0.0;
                }
                // Reached when features[32] exceeds 0.6458. features[34] up to 0.0074 returns 1.0,
                // the band 0.0074 to 0.0104 returns 0.0, and higher values return 1.0.
                if (features[34] <= 0.007395631866529584) {
                    return 1.0;
                }
                if (features[34] <= 0.010376227088272572) {
                    return 0.0;
                }
                return 1.0;
            }
            // Reached when features[34] exceeds 0.0164 on this side. features[40] up to 0.5 is
            // scored by features[32] at 0.5858. features[40] above 0.5 returns 1.0 unless
            // features[28] is at most 0.25 and features[38] at most 0.00895.
            if (features[40] <= 0.5) {
                if (features[32] <= 0.5857843160629272) {
                    if (features[94] <= 0.5) {
                        // With features[94] up to 0.5, features[32] between 0.5774 and 0.5858
                        // returns 1.0 or 0.0 by features[38] at 0.0118. Below 0.5774,
                        // features[103] picks 0.8916 or 0.0.
                        if (features[32] <= 0.5773809552192688) {
                            if (features[103] <= 0.5) {
                                return 0.8916083916083916;
                            }
                            return 0.0;
                        }
                        if (features[38] <= 0.011784078553318977) {
                            return 1.0;
                        }
                        return 0.0;
                    }
                    if (features[38] <= 0.32331353798508644) {
                        if (features[26] <= 0.12962963059544563) {
                            return 0.09090909090909091;
                        }
                        return 1.0;
                    }
                    return 1.0;
                }
                // Reached when features[32] exceeds 0.5858. features[82] up to 9909 uses
                // features[67] and features[93], and the band 9909 to 9915.5 returns 0.0. Above
                // it, features[36] at 0.0718 picks 0.9463 or 0.375.
                if (features[82] <= 9909.0) {
                    if (features[67] <= 1.5) {
                        if (features[93] <= 0.5) {
                            return 1.0;
                        }
                        return 0.9411764705882353;
                    }
                    return 0.0;
                }
                if (features[82] <= 9915.5) {
                    return 0.0;
                }
                if (features[36] <= 0.07177628576755524) {
                    return 0.9463087248322147;
                }
                return 0.375;
            }
            if (features[28] <= 0.25) {
                if (features[38] <= 0.00894874392542988) {
                    return 0.0;
                }
                return 1.0;
            }
            return 1.0;
        }
        // Reached when features[46] exceeds 0.5. features[34] up to 0.0668 is scored in this
        // block, which always returns; larger features[34] goes to the features[55] <= 0.9 test.
        if (features[34] <= 0.0667799785733223) {
            // features[46] is already above 0.5 here, so this test separates the band up to 1.5
            // from larger values, which go to features[38] at 0.1217.
            if (features[46] <= 1.5) {
                // Within that band, features[38] up to 0.00287 is scored by features[43] and then
                // features[36], features[115] and features[16]. Larger values go to features[59]
                // at 0.85.
                if (features[38] <= 0.0028732623904943466) {
                    if (features[43] <= 0.5) {
                        // With features[43] up to 0.5, features[47] at -1051.5 or below is split
                        // by features[16] at 49. Larger features[47] uses the -0.5 cut and
                        // features[93].
                        if (features[47] <= -1051.5) {
                            if (features[16] <= 49.0) {
                                // Example: features[16] = 10, features[38] = 1e-6, features[82] =
                                // 9800 and features[78] = 10 return 0.7665. features[78] = 4 with
                                // features[76] = 0.5 returns 1.0.
                                if (features[38] <= 1.596546826476697e-05) {
                                    if (features[82] <= 9927.5) {
                                        if (features[78] <= 5.5) {
                                            if (features[76] <= 0.4166666716337204) {
                                                return 0.3;
                                            }
                                            return 1.0;
                                        }
                                        if (features[78] <= 17.5) {
                                            return 0.7665198237885462;
                                        }
                                        return 0.3958333333333333;
                                    }
                                    // Reached when features[82] exceeds 9927.5. Up to 9990.5,
                                    // features[67] picks 0.0238 or 1.0; above 9990.5, features[55]
                                    // at 0.5833 picks 0.2667 or 0.6226.
                                    if (features[82] <= 9990.5) {
                                        if (features[67] <= 1.5) {
                                            return 0.023809523809523808;
                                        }
                                        return 1.0;
                                    }
                                    if (features[55] <= 0.5833333432674408) {
                                        return 0.26666666666666666;
                                    }
                                    return 0.6226415094339622;
                                }
                                // Reached when features[38] exceeds 1.6e-5. features[36] up to
                                // 0.000186 uses features[32] and then features[76] or
                                // features[38]. Larger features[36] uses features[11] and then
                                // features[38] or features[36] again.
                                if (features[36] <= 0.00018643177463673055) {
                                    if (features[32] <= 0.44682539999485016) {
                                        if (features[76] <= 0.0444664042443037) {
                                            return 0.6956521739130435;
                                        }
                                        return 0.2948717948717949;
                                    }
                                    if (features[38] <= 0.0022475928999483585) {
                                        return 1.0;
                                    }
                                    return 0.0;
                                }
                                if (features[11] <= 0.5) {
                                    if (features[38] <= 0.000585096568102017) {
                                        return 0.11607142857142858;
                                    }
                                    return 0.3114754098360656;
                                }
                                if (features[36] <= 0.014950009528547525) {
                                    return 0.65625;
                                }
                                return 0.0;
                            }
                            // Reached when features[16] exceeds 49. features[76] up to 0.2917 is
                            // split by features[20] at 3.5 and 4.5. So features[20] = 4 is decided
                            // by features[36] at 0.000337, while features[20] = 10 uses
                            // features[82] at 9999.5.
                            if (features[76] <= 0.2916666716337204) {
                                if (features[20] <= 3.5) {
                                    return 0.0;
                                }
                                if (features[20] <= 4.5) {
                                    if (features[36] <= 0.0003371719067217782) {
                                        return 0.0;
                                    }
                                    return 1.0;
                                }
                                if (features[82] <= 9999.5) {
                                    return 0.12209302325581395;
                                }
                                return 0.46153846153846156;
                            }
                            if (features[78] <= 7.0) {
                                if (features[53] <= 4.0) {
                                    return 1.0;
                                }
                                return 0.0;
                            }
                            if (features[92] <= 0.5) {
                                return 0.0;
                            }
                            return 1.0;
                        }
                        // Reached when features[47] exceeds -1051.5. Values up to -0.5 return 0.0,
                        // except that features[36] at most 8.41e-6 with features[117] above 0.5
                        // returns 1.0.
                        if (features[47] <= -0.5) {
                            if (features[36] <= 8.409014299104456e-06) {
                                if (features[117] <= 0.5) {
                                    return 0.0;
                                }
                                return 1.0;
                            }
                            return 0.0;
                        }
                        // features[47] is above -0.5 here. features[93] up to 0.5 uses
                        // features[38] at 0.00183; larger features[93] uses features[30] at
                        // 0.7074.
                        if (features[93] <= 0.5) {
                            if (features[38] <= 0.0018331203609704971) {
                                // features[36] in the narrow band 0.000373 to 0.000387 returns 1.0
                                // and just below it 0.1398. Above 0.000387, features[91] makes the
                                // result 0.0 or 0.2.
                                if (features[36] <= 0.0003871060471283272) {
                                    if (features[36] <= 0.00037279467505868524) {
                                        return 0.13978494623655913;
                                    }
                                    return 1.0;
                                }
                                if (features[91] <= 0.5) {
                                    return 0.0;
                                }
                                return 0.2;
                            }
                            // Reached when features[38] exceeds 0.00183. features[34] up to
                            // 0.00099 returns 1.0; otherwise features[8] picks 0.5 or 0.0.
                            if (features[34] <= 0.000987699968391098) {
                                return 1.0;
                            }
                            if (features[8] <= 0.5) {
                                return 0.5;
                            }
                            return 0.0;
                        }
                        if (features[30] <= 0.7073529362678528) {
                            if (features[36] <= 0.0005983815935906023) {
                                if (features[38] <= 0.0009898523276206106) {
                                    return 0.0;
                                }
                                return 0.5;
                            }
                            if (features[76] <= 0.04665826074779034) {
                                return 0.0;
                            }
                            return 1.0;
                        }
                        if (features[44] <= 0.5) {
                            return 1.0;
                        }
                        return 0.0;
                    }
                    // Reached when features[43] exceeds 0.5. features[36] up to 4.96e-5 is split
                    // by features[24] at 0.8086. Larger features[36] goes to features[115] and
                    // features[16].
                    if (features[36] <= 4.961248669133056e-05) {
                        if (features[24] <= 0.8086080551147461) {
                            // Example: features[59] = 0.3, features[111] = 0, features[71] = 1 and
                            // features[82] = 9800 return 0.0147. features[82] = 9900 returns
                            // 0.1087.
                            if (features[59] <= 0.612500011920929) {
                                if (features[111] <= 0.5) {
                                    if (features[71] <= 1.5) {
                                        if (features[82] <= 9842.5) {
                                            return 0.014671992625595329;
                                        }
                                        return 0.10869565217391304;
                                    }
                                    if (features[14] <= 0.5) {
                                        return 0.049315068493150684;
                                    }
                                    return 0.2926829268292683;
                                }
                                if (features[34] <= 7.657554306206293e-06) {
                                    if (features[76] <= 0.04554865509271622) {
                                        return 0.45454545454545453;
                                    }
                                    return 0.2;
                                }
                                return 0.0;
                            }
                            // Reached when features[59] exceeds 0.6125. features[82] up to 9997.5
                            // uses features[71] and then features[82] at 9940.5 or features[38].
                            // Above 9997.5, features[75] and then features[63] or features[32]
                            // choose.
                            if (features[82] <= 9997.5) {
                                if (features[71] <= 1.0) {
                                    if (features[82] <= 9940.5) {
                                        return 0.06331288343558282;
                                    }
                                    return 0.21843003412969283;
                                }
                                if (features[38] <= 4.770019404531922e-05) {
                                    return 0.19174041297935104;
                                }
                                return 0.4888888888888889;
                            }
                            if (features[75] <= 2.5) {
                                if (features[63] <= 1.5) {
                                    return 0.15789473684210525;
                                }
                                return 0.625;
                            }
                            if (features[32] <= 0.10846561193466187) {
                                return 0.7857142857142857;
                            }
                            return 1.0;
                        }
                        // Reached when features[24] exceeds 0.8086. features[7] up to 0.5 uses
                        // features[6] and then features[26] with features[94] or features[30], or
                        // features[24] with features[98] and features[26]. Larger features[7]
                        // returns 1.0 for features[78] above 16 and otherwise uses features[26] at
                        // 0.9583 and features[76].
                        if (features[7] <= 0.5) {
                            if (features[6] <= 0.5) {
                                if (features[26] <= 0.20416666567325592) {
                                    if (features[94] <= 0.5) {
                                        return 0.875;
                                    }
                                    return 0.0;
                                }
                                if (features[30] <= 0.9292929470539093) {
                                    return 0.1794871794871795;
                                }
                                return 0.5833333333333334;
                            }
                            if (features[24] <= 0.9131944477558136) {
                                if (features[98] <= 0.5) {
                                    return 0.1;
                                }
                                return 1.0;
                            }
                            if (features[26] <= 0.1119791679084301) {
                                return 0.0;
                            }
                            return 0.972972972972973;
                        }
                        if (features[78] <= 16.0) {
                            if (features[26] <= 0.9583333432674408) {
                                if (features[76] <= 0.005396246095187962) {
                                    return 0.14285714285714285;
                                }
                                return 0.0;
                            }
                            if (features[76] <= 0.01048175327014178) {
                                return 1.0;
                            }
                            return 0.0;
                        }
                        return 1.0;
                    }
                    // Reached when features[36] exceeds 4.96e-5. features[115] up to 0.5 is split
                    // by features[2]; larger features[115] goes to features[16] at 48.
                    if (features[115] <= 0.5) {
                        if (features[2] <= 0.5) {
                            // Example: features[2] = 0, features[26] = 0.05, features[47] = -1000
                            // and features[34] = 0.01 return 0.0509. features[34] = 0.02 returns
                            // 0.1591.
                            if (features[26] <= 0.09307359531521797) {
                                if (features[47] <= -1196.5) {
                                    if (features[28] <= 0.25) {
                                        return 0.0;
                                    }
                                    return 1.0;
                                }
                                if (features[34] <= 0.014500036835670471) {
                                    return 0.05091649694501019;
                                }
                                return 0.1590909090909091;
                            }
                            if (features[76] <= 0.001881482545286417) {
                                return 1.0;
                            }
                            if (features[22] <= 0.2916666716337204) {
                                return 0.3783783783783784;
                            }
                            return 0.11504424778761062;
                        }
                        // For features[2] above 0.5, features[102] up to 0.5 returns 0.0 when
                        // features[24] is at most 0.118, and otherwise 0.4 or 0.0206 by
                        // features[26]. Larger features[102] uses features[76] at 0.35.
                        if (features[102] <= 0.5) {
                            if (features[24] <= 0.1180555559694767) {
                                return 0.0;
                            }
                            if (features[26] <= 0.033107517287135124) {
                                return 0.4;
                            }
                            return 0.020618556701030927;
                        }
                        if (features[76] <= 0.3500000014901161) {
                            return 0.0;
                        }
                        return 1.0;
                    }
                    // Reached when features[115] exceeds 0.5. features[16] up to 48 uses
                    // features[39] and then features[0] or features[26]. Larger features[16]
                    // returns 1.0 when features[93] exceeds 0.5.
                    if (features[16] <= 48.0) {
                        // Example: features[39] = 0, features[0] = 0 and features[34] = 0.001
                        // return 0.2861. features[39] = 1, features[26] = 0.2 and features[82] =
                        // 4000 return 0.7130.
                        if (features[39] <= 0.5) {
                            if (features[0] <= 0.5) {
                                if (features[34] <= 0.00039020956319291145) {
                                    return 0.1590909090909091;
                                }
                                return 0.28607594936708863;
                            }
                            if (features[30] <= 0.25) {
                                return 1.0;
                            }
                            return 0.0;
                        }
                        if (features[26] <= 0.12718531489372253) {
                            if (features[78] <= 13.5) {
                                return 0.3569482288828338;
                            }
                            return 0.08333333333333333;
                        }
                        if (features[82] <= 4856.0) {
                            return 0.7129629629629629;
                        }
                        return 0.25925925925925924;
                    }
                    // Reached for features[16] above 48 with features[93] up to 0.5. features[38]
                    // up to 1.1e-5 uses features[76] at 0.00194, and larger features[38] uses
                    // features[112].
                    if (features[93] <= 0.5) {
                        if (features[38] <= 1.1000220183632337e-05) {
                            if (features[76] <= 0.001941754890140146) {
                                return 0.7272727272727273;
                            }
                            return 0.1491442542787286;
                        }
                        if (features[112] <= 0.5) {
                            return 0.023423423423423424;
                        }
                        return 1.0;
                    }
                    return 1.0;
                }
                // Reached when features[38] exceeds 0.00287, with features[46] between 0.5 and
                // 1.5. features[59] up to 0.85 is scored here; larger values go to features[38] at
                // 0.0514.
                if (features[59] <= 0.8499999940395355) {
                    // features[38] up to 0.1614 uses features[24] at 0.5324. Larger values return
                    // 0.0 when features[2] exceeds 0.5.
                    if (features[38] <= 0.1613556370139122) {
                        if (features[24] <= 0.5323886871337891) {
                            if (features[103] <= 0.5) {
                                if (features[2] <= 0.5) {
                                    // Pairs two features[34] cuts. Up to 0.000346 gives 0.1976 and
                                    // the band 0.000346 to 0.000456 gives 0.6923. Above it,
                                    // features[38] picks 1.0 up to 0.00291 or 0.0824 above.
                                    // features[38] already exceeds 0.00287 here, so the 1.0 leaf
                                    // covers only a thin slice.
                                    if (features[34] <= 0.00045625837810803205) {
                                        if (features[34] <= 0.00034550663258414716) {
                                            return 0.1976401179941003;
                                        }
                                        return 0.6923076923076923;
                                    }
                                    if (features[38] <= 0.0029126120498403907) {
                                        return 1.0;
                                    }
                                    return 0.08239095315024232;
                                }
                                return 0.0;
                            }
                            return 1.0;
                        }
                        // Reached when features[24] exceeds 0.5324. features[30] up to 0.8264 uses
                        // features[16] and then features[26], features[34] or features[24]. Larger
                        // features[30] returns 0.0 when features[26] exceeds 0.5833.
                        if (features[30] <= 0.8263888955116272) {
                            if (features[16] <= 0.5) {
                                if (features[26] <= 0.1984848529100418) {
                                    if (features[34] <= 0.025167726911604404) {
                                        return 0.1875;
                                    }
                                    return 1.0;
                                }
                                if (features[24] <= 0.563492089509964) {
                                    return 1.0;
                                }
                                return 0.0425531914893617;
                            }
                            if (features[92] <= 0.5) {
                                return 1.0;
                            }
                            return 0.0;
                        }
                        if (features[26] <= 0.5833333432674408) {
                            if (features[38] <= 0.00359681888949126) {
                                if (features[26] <= 0.4821428507566452) {
                                    return 0.0;
                                }
                                return 1.0;
                            }
                            if (features[2] <= 0.5) {
                                return 1.0;
                            }
                            return 0.0;
                        }
                        return 0.0;
                    }
                    // Reached when features[38] exceeds 0.1614 with features[2] up to 0.5.
                    // features[38] is then cut at 0.6001, 0.3471, 0.5541, 0.5729 and 0.8140.
                    // Example: features[38] = 0.45 with features[36] = 0.001 lies between 0.3471
                    // and 0.5541 and returns 0.0.
                    if (features[2] <= 0.5) {
                        if (features[38] <= 0.6001378297805786) {
                            if (features[36] <= 0.004510641563683748) {
                                if (features[38] <= 0.3470808118581772) {
                                    if (features[71] <= 1.0) {
                                        return 0.6538461538461539;
                                    }
                                    return 0.3142857142857143;
                                }
                                if (features[38] <= 0.5540758669376373) {
                                    return 0.0;
                                }
                                return 0.4444444444444444;
                            }
                            if (features[38] <= 0.5729049742221832) {
                                return 1.0;
                            }
                            return 0.0;
                        }
                        if (features[38] <= 0.8139957189559937) {
                            if (features[9] <= 0.5) {
                                if (features[34] <= 0.017337330558802933) {
                                    return 1.0;
                                }
                                return 0.0;
                            }
                            return 0.0;
                        }
                        if (features[78] <= 6.5) {
                            return 1.0;
                        }
                        return 0.0;
                    }
                    return 0.0;
                }
                // Reached when features[59] exceeds 0.85. features[38] up to 0.0514 uses
                // features[26] at 0.0458 and then features[16] or features[94]. Larger
                // features[38] goes to features[32] at 0.1548.
                if (features[38] <= 0.0514257550239563) {
                    if (features[26] <= 0.04583333432674408) {
                        // Example: features[16] = 1, features[78] = 5, features[34] = 0.005 and
                        // features[44] = 0 return 0.4387. features[44] = 1 returns 0.9524.
                        if (features[16] <= 1.5) {
                            if (features[78] <= 8.5) {
                                if (features[34] <= 0.011303815059363842) {
                                    if (features[44] <= 0.5) {
                                        return 0.4386873920552677;
                                    }
                                    return 0.9523809523809523;
                                }
                                if (features[36] <= 8.947436799644493e-05) {
                                    return 0.0;
                                }
                                return 0.7156398104265402;
                            }
                            if (features[20] <= 20.5) {
                                return 1.0;
                            }
                            if (features[76] <= 0.0032841452630236745) {
                                return 0.3333333333333333;
                            }
                            return 0.0;
                        }
                        // For features[16] above 1.5, features[38] up to 0.0264 uses features[78]
                        // and then features[75] or features[89]. Larger features[38] returns 0.0
                        // or 1.0 by features[34] at 0.0128.
                        if (features[38] <= 0.026383832097053528) {
                            if (features[78] <= 8.5) {
                                if (features[75] <= 7.0) {
                                    return 0.02857142857142857;
                                }
                                return 1.0;
                            }
                            if (features[89] <= 0.5) {
                                return 0.125;
                            }
                            return 1.0;
                        }
                        if (features[34] <= 0.012808545172447339) {
                            return 0.0;
                        }
                        return 1.0;
                    }
                    // Reached when features[26] exceeds 0.0458. features[94] up to 0.5 uses
                    // features[110] and then features[38], features[24] or features[26]. Larger
                    // features[94] returns 1.0 only when features[31] exceeds 0.5.
                    if (features[94] <= 0.5) {
                        if (features[110] <= 0.5) {
                            if (features[38] <= 0.040453704074025154) {
                                if (features[91] <= 0.5) {
                                    return 0.07692307692307693;
                                }
                                return 0.5;
                            }
                            return 1.0;
                        }
                        if (features[24] <= 0.7083333432674408) {
                            if (features[30] <= 0.7777777910232544) {
                                return 0.09090909090909091;
                            }
                            return 1.0;
                        }
                        if (features[26] <= 0.2500000074505806) {
                            return 0.0;
                        }
                        return 1.0;
                    }
                    if (features[31] <= 0.5) {
                        return 0.0;
                    }
                    return 1.0;
                }
                // Reached when features[38] exceeds 0.0514. features[32] up to 0.1548 uses
                // features[82] at 9983. Larger features[32] returns 1.0 for features[38] up to
                // 0.0611.
                if (features[32] <= 0.1547619104385376) {
                    if (features[82] <= 9983.0) {
                        // features[38] in the band 0.0887 to 0.0919 returns 0.0. Below 0.0887,
                        // features[20] at 31 picks 0.0 or 0.7143. Above 0.0919, features[53] and
                        // then features[82] or features[36] choose.
                        if (features[38] <= 0.09188220649957657) {
                            if (features[38] <= 0.08866878226399422) {
                                if (features[20] <= 31.0) {
                                    return 0.0;
                                }
                                return 0.7142857142857143;
                            }
                            return 0.0;
                        }
                        if (features[53] <= 3.5) {
                            if (features[82] <= 9784.0) {
                                return 0.8781512605042017;
                            }
                            return 0.6060606060606061;
                        }
                        if (features[36] <= 0.0009976526198443025) {
                            return 0.45454545454545453;
                        }
                        return 0.9166666666666666;
                    }
                    // Reached when features[82] exceeds 9983. features[30] up to 0.1548 returns
                    // 0.0 for features[38] up to 0.0714, and otherwise 0.8571 or 0.2903 by
                    // features[18] at 4.5. Larger features[30] returns 0.0 only with features[78]
                    // up to 5.5 and features[36] above 0.00176.
                    if (features[30] <= 0.1547619104385376) {
                        if (features[38] <= 0.07137388736009598) {
                            return 0.0;
                        }
                        if (features[18] <= 4.5) {
                            return 0.8571428571428571;
                        }
                        return 0.2903225806451613;
                    }
                    if (features[78] <= 5.5) {
                        if (features[36] <= 0.0017598943086341023) {
                            return 1.0;
                        }
                        return 0.0;
                    }
                    return 1.0;
                }
                if (features[38] <= 0.06109575182199478) {
                    return 1.0;
                }
                // Reached when features[32] exceeds 0.1548 and features[38] exceeds 0.0611.
                // Example: features[32] = 0.5 with features[38] = 0.2 returns 0.0909. features[32]
                // = 0.8 with features[82] = 9990 returns 0.0.
                if (features[32] <= 0.7071428596973419) {
                    if (features[38] <= 0.5422856211662292) {
                        if (features[38] <= 0.11304319649934769) {
                            return 0.5;
                        }
                        return 0.09090909090909091;
                    }
                    if (features[37] <= 0.5) {
                        return 0.375;
                    }
                    return 1.0;
                }
                if (features[82] <= 9977.5) {
                    return 1.0;
                }
                return 0.0;
            }
            // Reached when features[46] exceeds 1.5 and features[34] is at most 0.0668.
            // features[38] up to 0.1217 is scored in this block. Larger values go to features[55]
            // at 0.3542 and then features[6], features[18] and features[34].
            if (features[38] <= 0.1217353530228138) {
                // features[42] up to 0.5 is split by features[24] at 0.8441. Larger features[42]
                // goes to features[115] at 0.5 and then to features[72] and features[51].
                if (features[42] <= 0.5) {
                    if (features[24] <= 0.8441295623779297) {
                        // features[38] up to 0.00189 is split by features[46] at 5.5. features[46]
                        // between 1.5 and 5.5 goes to the features[34] test at 0.000205, and
                        // larger features[46] to features[34] at 0.00013.
                        if (features[38] <= 0.001890065788757056) {
                            if (features[46] <= 5.5) {
                                // Example: features[46] = 3, features[34] = 0.0001, features[44] =
                                // 0 and features[111] = 0 return 0.0109. With features[111] = 1
                                // the result is 0.0944.
                                if (features[34] <= 0.00020476070494623855) {
                                    if (features[44] <= 0.5) {
                                        if (features[111] <= 0.5) {
                                            return 0.010905156191193074;
                                        }
                                        return 0.09442870632672333;
                                    }
                                    if (features[39] <= 0.5) {
                                        return 0.02462121212121212;
                                    }
                                    return 0.17293233082706766;
                                }
                                // Reached when features[34] exceeds 0.000205. features[115] up to
                                // 0.5 picks by features[53] at 0.5 (0.0527 or 0.0055). Larger
                                // features[115] picks by features[71] at 1.0 (0.2361 or 0.0722).
                                if (features[115] <= 0.5) {
                                    if (features[53] <= 0.5) {
                                        return 0.05273189326556544;
                                    }
                                    return 0.0054533060668029995;
                                }
                                if (features[71] <= 1.0) {
                                    return 0.236144578313253;
                                }
                                return 0.07219917012448132;
                            }
                            // Reached when features[46] exceeds 5.5. Example: features[34] =
                            // 0.0001, features[18] = 50 and features[82] = 9990 return 0.000313.
                            // features[82] = 9998 returns 0.0390.
                            if (features[34] <= 0.00013027197564952075) {
                                if (features[18] <= 100.5) {
                                    if (features[82] <= 9995.5) {
                                        return 0.00031290782101523276;
                                    }
                                    return 0.039000609384521635;
                                }
                                if (features[78] <= 3.5) {
                                    return 0.04952476238119059;
                                }
                                return 0.004993097776602931;
                            }
                            // Reached for features[34] above 0.00013. features[59] up to 0.875
                            // uses features[22] at 0.4643; larger features[59] uses features[9] at
                            // 0.5.
                            if (features[59] <= 0.875) {
                                if (features[22] <= 0.4642857164144516) {
                                    return 0.006061791161517403;
                                }
                                return 0.052545155993431854;
                            }
                            if (features[9] <= 0.5) {
                                return 0.06769230769230769;
                            }
                            return 0.3103448275862069;
                        }
                        // Reached when features[38] exceeds 0.00189. features[59] up to 0.5833
                        // uses features[2] and then features[46] or features[24]. Larger
                        // features[59] uses features[51] at 2.5.
                        if (features[59] <= 0.5833333432674408) {
                            if (features[2] <= 0.5) {
                                // features[46] is above 1.5 here. Up to 9.5, features[38] at
                                // 0.0671 picks 0.0604 or 0.1824; above 9.5, features[78] at 8.5
                                // picks 0.0387 or 0.0105.
                                if (features[46] <= 9.5) {
                                    if (features[38] <= 0.06706486269831657) {
                                        return 0.060372960372960374;
                                    }
                                    return 0.18235294117647058;
                                }
                                if (features[78] <= 8.5) {
                                    return 0.038672654690618764;
                                }
                                return 0.010516252390057362;
                            }
                            if (features[24] <= 0.7416666746139526) {
                                if (features[94] <= 0.5) {
                                    return 0.0;
                                }
                                return 0.016853932584269662;
                            }
                            if (features[112] <= 0.5) {
                                return 0.0;
                            }
                            return 1.0;
                        }
                        // Example: features[51] = 2, features[38] = 0.01 and features[34] = 0.05
                        // exceed the 0.0396 cut and return 0.6842. features[51] = 3, features[71]
                        // = 1 and features[75] = 5 return 0.6854.
                        if (features[51] <= 2.5) {
                            if (features[38] <= 0.023430142551660538) {
                                if (features[34] <= 0.039626581594347954) {
                                    return 0.15729166666666666;
                                }
                                return 0.6842105263157895;
                            }
                            if (features[75] <= 1.5) {
                                return 0.2823529411764706;
                            }
                            return 0.5258620689655172;
                        }
                        if (features[71] <= 1.0) {
                            if (features[75] <= 3.5) {
                                return 0.39779005524861877;
                            }
                            return 0.6853932584269663;
                        }
                        if (features[49] <= 16.0) {
                            return 0.10526315789473684;
                        }
                        return 1.0;
                    }
                    // Reached when features[24] exceeds 0.8441. features[47] at -1051.5 or below
                    // uses features[28] at 0.5833. Larger features[47] goes to features[105].
                    if (features[47] <= -1051.5) {
                        if (features[28] <= 0.5833333432674408) {
                            // Example: features[28] = 0.3, features[76] = 0.5, features[4] = 1 and
                            // features[18] = 10 return 0.1130. features[4] = 0 returns 1.0.
                            if (features[76] <= 0.9233563840389252) {
                                if (features[4] <= 0.5) {
                                    return 1.0;
                                }
                                if (features[18] <= -2.0) {
                                    return 0.3384615384615385;
                                }
                                return 0.11304347826086956;
                            }
                            if (features[24] <= 0.9285714328289032) {
                                return 0.0;
                            }
                            if (features[26] <= 0.4300000071525574) {
                                return 1.0;
                            }
                            return 0.3333333333333333;
                        }
                        // Reached when features[28] exceeds 0.5833. features[32] up to 0.3205
                        // returns 0.0 and the band 0.3205 to 0.4361 uses features[26]. Above it,
                        // features[38] at 0.00665 and then features[76] or features[46] choose.
                        if (features[32] <= 0.4361305385828018) {
                            if (features[32] <= 0.3205128312110901) {
                                return 0.0;
                            }
                            if (features[26] <= 0.6041666567325592) {
                                return 0.7961165048543689;
                            }
                            return 0.21428571428571427;
                        }
                        if (features[38] <= 0.0066533745266497135) {
                            if (features[76] <= 0.10620300844311714) {
                                return 0.1276595744680851;
                            }
                            return 0.4338235294117647;
                        }
                        if (features[46] <= 6.0) {
                            return 1.0;
                        }
                        return 0.0;
                    }
                    // Reached when features[47] exceeds -1051.5. With features[105] up to 0.5,
                    // features[47] up to -0.5 returns 0.0; otherwise features[30] and then
                    // features[38] or features[18] decide. Larger features[105] returns 1.0 only
                    // with features[6] above 0.5 and features[18] up to 49.5.
                    if (features[105] <= 0.5) {
                        if (features[47] <= -0.5) {
                            return 0.0;
                        }
                        if (features[30] <= 0.9460227191448212) {
                            if (features[38] <= 0.015118980780243874) {
                                return 0.03504928806133625;
                            }
                            return 0.26785714285714285;
                        }
                        if (features[18] <= 100.0) {
                            return 0.05263157894736842;
                        }
                        return 0.33112582781456956;
                    }
                    if (features[6] <= 0.5) {
                        return 0.0;
                    }
                    if (features[18] <= 49.5) {
                        return 1.0;
                    }
                    return 0.0;
                }
                // Reached when features[42] exceeds 0.5. features[115] up to 0.5 uses features[47]
                // at -0.5; larger features[115] goes to features[72].
                if (features[115] <= 0.5) {
                    if (features[47] <= -0.5) {
                        // features[78] up to 40.5 is scored by features[35]; the band 40.5 to 42
                        // returns 1.0 and above 42 returns 0.0. Example: features[35] = 0,
                        // features[34] = 0.01 and features[36] = 0.1 return 0.000333.
                        if (features[78] <= 40.5) {
                            if (features[35] <= 0.5) {
                                if (features[34] <= 0.046757424250245094) {
                                    if (features[36] <= 0.15480616688728333) {
                                        return 0.00033344448149383126;
                                    }
                                    return 0.043478260869565216;
                                }
                                if (features[55] <= 0.4000000059604645) {
                                    return 0.017857142857142856;
                                }
                                return 1.0;
                            }
                            if (features[46] <= 7.5) {
                                if (features[71] <= 1.0) {
                                    return 0.09523809523809523;
                                }
                                return 0.0;
                            }
                            if (features[47] <= -1041.0) {
                                return 0.09375;
                            }
                            return 0.0015698587127158557;
                        }
                        if (features[78] <= 42.0) {
                            return 1.0;
                        }
                        return 0.0;
                    }
                    // Reached when features[47] exceeds -0.5. features[78] up to 8.5 uses
                    // features[46] at 3.5. Larger features[78] uses features[34] at 0.05995 and
                    // then features[36] or features[33].
                    if (features[78] <= 8.5) {
                        // Example: features[46] = 2, features[20] = 20 and features[110] = 0
                        // return 0.2623. features[46] = 5, features[32] = 0.5 and features[4] = 0
                        // return 0.75.
                        if (features[46] <= 3.5) {
                            if (features[20] <= 12.5) {
                                if (features[76] <= 0.4017857164144516) {
                                    return 0.0;
                                }
                                return 0.4;
                            }
                            if (features[110] <= 0.5) {
                                return 0.26229508196721313;
                            }
                            return 0.6;
                        }
                        if (features[32] <= 0.6875) {
                            if (features[4] <= 0.5) {
                                return 0.75;
                            }
                            return 0.1034103410341034;
                        }
                        if (features[36] <= 0.0006814205116825178) {
                            return 0.7272727272727273;
                        }
                        return 0.07692307692307693;
                    }
                    // features[34] above 0.05995 is also at most 0.0668 on this path, and in that
                    // band features[33] alone picks 0.0 or 1.0.
                    if (features[34] <= 0.059952376410365105) {
                        if (features[36] <= 8.899427029973594e-06) {
                            if (features[24] <= 0.5166666805744171) {
                                return 0.13793103448275862;
                            }
                            return 0.6666666666666666;
                        }
                        if (features[32] <= 0.9131944477558136) {
                            return 0.03167420814479638;
                        }
                        return 0.3076923076923077;
                    }
                    if (features[33] <= 0.5) {
                        return 0.0;
                    }
                    return 1.0;
                }
                // Reached when features[115] exceeds 0.5. features[72] up to 0.5 uses
                // features[39]; larger features[72] uses features[51] at 1.5.
                if (features[72] <= 0.5) {
                    if (features[39] <= 0.5) {
                        // Example: features[38] = 0.005, features[26] = 0.01 and features[18] = 50
                        // return 0.1450. features[26] = 0.5 returns 0.2340.
                        if (features[38] <= 0.007873320253565907) {
                            if (features[26] <= 0.01904761977493763) {
                                if (features[18] <= 100.0) {
                                    return 0.1449814126394052;
                                }
                                return 0.38317757009345793;
                            }
                            if (features[26] <= 0.2944444566965103) {
                                return 0.025;
                            }
                            return 0.23404255319148937;
                        }
                        if (features[30] <= 0.22500000149011612) {
                            if (features[32] <= 0.04880952462553978) {
                                return 0.42857142857142855;
                            }
                            return 1.0;
                        }
                        if (features[44] <= 0.5) {
                            return 0.06451612903225806;
                        }
                        return 1.0;
                    }
                    // For features[39] above 0.5, features[32] up to 0.1401 uses features[4] and
                    // then features[14] or features[32] at 0.0465. Larger features[32] uses
                    // features[34] at 4.02e-5 and then features[6] or features[30].
                    if (features[32] <= 0.14005602896213531) {
                        if (features[4] <= 0.5) {
                            if (features[14] <= 0.5) {
                                return 1.0;
                            }
                            return 0.0;
                        }
                        if (features[32] <= 0.046536797657608986) {
                            return 0.27848101265822783;
                        }
                        return 0.037037037037037035;
                    }
                    if (features[34] <= 4.0224636904895306e-05) {
                        if (features[6] <= 0.5) {
                            return 0.3333333333333333;
                        }
                        return 0.8247422680412371;
                    }
                    if (features[30] <= 0.3095238208770752) {
                        return 0.8571428571428571;
                    }
                    return 0.2265625;
                }
                // Reached when features[72] exceeds 0.5. features[51] up to 1.5 returns 1.0 when
                // features[14] is above 0.5, and otherwise uses features[82] and features[38].
                if (features[51] <= 1.5) {
                    if (features[14] <= 0.5) {
                        if (features[82] <= 9999.5) {
                            if (features[38] <= 0.0012488929787650704) {
                                return 0.21774193548387097;
                            }
                            return 0.421875;
                        }
                        if (features[38] <= 0.0010096503010572633) {
                            return 1.0;
                        }
                        return 0.2;
                    }
                    return 1.0;
                }
                // For features[51] above 1.5, features[38] is cut at 0.0117 and 0.0956. Above
                // 0.0956, where it is still at most 0.1217 on this path, features[46] at 4 picks
                // 0.0 or 1.0.
                if (features[38] <= 0.011685722973197699) {
                    if (features[32] <= 0.18333333730697632) {
                        if (features[78] <= 11.5) {
                            return 0.6446280991735537;
                        }
                        return 0.10344827586206896;
                    }
                    if (features[36] <= 0.002268564887344837) {
                        return 0.1896551724137931;
                    }
                    return 1.0;
                }
                if (features[38] <= 0.09555796906352043) {
                    if (features[34] <= 0.007577273761853576) {
                        return 1.0;
                    }
                    return 0.8235294117647058;
                }
                if (features[46] <= 4.0) {
                    return 0.0;
                }
                return 1.0;
            }
            // Reached when features[38] exceeds 0.1217, with features[46] above 1.5 and
            // features[34] up to 0.0668. features[55] up to 0.3542 is scored in this block; larger
            // values go to features[6] at 0.5.
            if (features[55] <= 0.3541666716337204) {
                // features[38] up to 0.8003 uses features[2]. Larger features[38] gives a non-zero
                // score only when features[76] is at most 0.5374, features[2] at most 0.5 and
                // features[86] above 0.5.
                if (features[38] <= 0.8003082275390625) {
                    if (features[2] <= 0.5) {
                        // Example: features[38] = 0.3, features[36] = 0.0005, features[43] = 0 and
                        // features[23] = 0 return 0.8889. features[36] = 0.01 with features[46] =
                        // 5 and features[82] = 4000 returns 0.9333.
                        if (features[38] <= 0.5727737247943878) {
                            if (features[36] <= 0.0007218992104753852) {
                                if (features[43] <= 0.5) {
                                    if (features[23] <= 0.5) {
                                        return 0.8888888888888888;
                                    }
                                    return 0.23333333333333334;
                                }
                                if (features[80] <= 1.5) {
                                    return 0.10101010101010101;
                                }
                                return 0.625;
                            }
                            if (features[46] <= 7.5) {
                                if (features[82] <= 4909.5) {
                                    return 0.9333333333333333;
                                }
                                return 0.4;
                            }
                            if (features[38] <= 0.17317082732915878) {
                                return 0.6666666666666666;
                            }
                            return 0.13636363636363635;
                        }
                        // Reached when features[38] lies between 0.5728 and 0.8003. features[76]
                        // is cut at 0.2316 and 0.3446. Above 0.3446 the result is 1.0 unless
                        // features[91] is at most 0.5 and features[30] at most 0.7222.
                        if (features[76] <= 0.34456929564476013) {
                            if (features[76] <= 0.23159722238779068) {
                                if (features[26] <= 0.1269841305911541) {
                                    return 0.28888888888888886;
                                }
                                return 1.0;
                            }
                            if (features[78] <= 8.5) {
                                return 0.9166666666666666;
                            }
                            return 0.2;
                        }
                        if (features[91] <= 0.5) {
                            if (features[30] <= 0.7222222238779068) {
                                return 0.0;
                            }
                            return 1.0;
                        }
                        return 1.0;
                    }
                    // For features[2] above 0.5, features[24] up to 0.5774 returns 0.0. Otherwise
                    // features[59] up to 0.0833 returns 0.0 and larger values return 1.0.
                    if (features[24] <= 0.5773809552192688) {
                        return 0.0;
                    }
                    if (features[59] <= 0.0833333358168602) {
                        return 0.0;
                    }
                    return 1.0;
                }
                if (features[76] <= 0.5374331772327423) {
                    if (features[2] <= 0.5) {
                        if (features[86] <= 0.5) {
                            return 0.0;
                        }
                        if (features[76] <= 0.01752812322229147) {
                            if (features[24] <= 0.2083333358168602) {
                                return 1.0;
                            }
                            return 0.0;
                        }
                        return 1.0;
                    }
                    return 0.0;
                }
                return 0.0;
            }
            // Reached when features[55] exceeds 0.3542. features[6] up to 0.5 uses features[32] at
            // 0.2906. Larger features[6] uses features[18] at 3.5 and then features[34] and
            // features[82].
            if (features[6] <= 0.5) {
                if (features[32] <= 0.2905701696872711) {
                    // features[46] is above 1.5 here. Up to 11.5 it uses features[30] and then
                    // features[46] at 6.5 or features[36]. Above 11.5, features[43], features[76]
                    // and features[38] choose, with features[46] cut again at 13.5.
                    if (features[46] <= 11.5) {
                        if (features[30] <= 0.34285715222358704) {
                            if (features[46] <= 6.5) {
                                if (features[82] <= 4954.5) {
                                    return 0.7278911564625851;
                                }
                                return 0.47619047619047616;
                            }
                            return 1.0;
                        }
                        if (features[36] <= 0.21777346322778612) {
                            if (features[70] <= 0.5) {
                                return 1.0;
                            }
                            return 0.07692307692307693;
                        }
                        return 1.0;
                    }
                    if (features[43] <= 0.5) {
                        return 1.0;
                    }
                    if (features[76] <= 0.07462405972182751) {
                        if (features[46] <= 13.5) {
                            return 0.3333333333333333;
                        }
                        return 1.0;
                    }
                    if (features[38] <= 0.17231447994709015) {
                        return 1.0;
                    }
                    return 0.12195121951219512;
                }
                // Reached when features[32] exceeds 0.2906. features[76] up to 0.00975 returns
                // 0.0, as does features[86] up to 0.5. Otherwise the result is 1.0, except 0.0
                // when features[43] is at most 0.5 and features[35] is above 0.5.
                if (features[76] <= 0.009747945936396718) {
                    return 0.0;
                }
                if (features[86] <= 0.5) {
                    return 0.0;
                }
                if (features[43] <= 0.5) {
                    if (features[35] <= 0.5) {
                        return 1.0;
                    }
                    return 0.0;
                }
                return 1.0;
            }
            // For features[6] above 0.5, features[18] up to 3.5 returns 1.0 for features[32] up to
            // 0.535 and otherwise depends on features[110]. Larger features[18] returns 1.0 only
            // for features[34] above 0.0402 and features[82] up to 4992.
            if (features[18] <= 3.5) {
                if (features[32] <= 0.5349650532007217) {
                    return 1.0;
                }
                if (features[110] <= 0.5) {
                    return 0.0;
                }
                return 1.0;
            }
            if (features[34] <= 0.04018767178058624) {
                return 0.0;
            }
            if (features[82] <= 4992.0) {
                return 1.0;
            }
            return 0.0;
        }
        // Reached when features[46] exceeds 0.5 and features[34] exceeds 0.0668. features[55] up
        // to 0.9 is scored in this block; larger features[55] goes to features[36] at 0.4133.
        if (features[55] <= 0.9000000059604645) {
            // features[34] up to 0.3569 uses features[38] at 0.233. Larger features[34] uses
            // features[2] and then features[78] or features[93].
            if (features[34] <= 0.35694627463817596) {
                // features[38] up to 0.233 is split by features[2]. Larger features[38] goes to a
                // second features[2] test further down.
                if (features[38] <= 0.23299427330493927) {
                    if (features[2] <= 0.5) {
                        // features[46] between 0.5 and 1.5 uses features[30] at 0.7929; larger
                        // features[46] uses features[78] at 7.5.
                        if (features[46] <= 1.5) {
                            if (features[30] <= 0.7928571403026581) {
                                // Example: features[111] = 0, features[96] = 0 and features[59] =
                                // 0.5 return 0.3931. features[59] = 0.3 returns 0.2065.
                                if (features[111] <= 0.5) {
                                    if (features[96] <= 0.5) {
                                        if (features[59] <= 0.4166666716337204) {
                                            return 0.20652173913043478;
                                        }
                                        return 0.3931034482758621;
                                    }
                                    return 1.0;
                                }
                                if (features[90] <= 0.5) {
                                    return 0.0;
                                }
                                return 1.0;
                            }
                            // Reached when features[30] exceeds 0.7929. features[26] up to 0.018
                            // returns 0.0526 only for features[36] above 0.000177 and features[82]
                            // up to 9998.5, and 1.0 otherwise. Larger features[26] uses
                            // features[40] and features[24].
                            if (features[26] <= 0.01803118921816349) {
                                if (features[36] <= 0.00017726326768752187) {
                                    return 1.0;
                                }
                                if (features[82] <= 9998.5) {
                                    return 0.05263157894736842;
                                }
                                return 1.0;
                            }
                            if (features[40] <= 0.5) {
                                if (features[24] <= 0.1875) {
                                    return 0.0;
                                }
                                return 0.9629629629629629;
                            }
                            return 0.0;
                        }
                        // features[46] is above 1.5 here. Example: features[78] = 5, features[18]
                        // = 50 and features[76] = 0.5 return 0.1582. features[76] = 0.96 returns
                        // 1.0.
                        if (features[78] <= 7.5) {
                            if (features[18] <= 101.5) {
                                if (features[78] <= 3.5) {
                                    if (features[38] <= 7.394939711957704e-05) {
                                        return 0.6052631578947368;
                                    }
                                    return 0.22929936305732485;
                                }
                                if (features[76] <= 0.9478609561920166) {
                                    return 0.1581769436997319;
                                }
                                return 1.0;
                            }
                            if (features[38] <= 0.022984547540545464) {
                                if (features[34] <= 0.07671346142888069) {
                                    return 0.0;
                                }
                                return 1.0;
                            }
                            if (features[38] <= 0.07831897959113121) {
                                return 0.07692307692307693;
                            }
                            return 0.5294117647058824;
                        }
                        // Reached when features[78] exceeds 7.5. features[24] up to 0.7889 uses
                        // features[94] and then features[46] at 2.5 or features[55], and the band
                        // 0.7889 to 0.8944 returns 1.0. Above that band, features[91] picks 0.0313
                        // or 0.6.
                        if (features[24] <= 0.7888889014720917) {
                            if (features[94] <= 0.5) {
                                if (features[46] <= 2.5) {
                                    return 0.14644351464435146;
                                }
                                return 0.03540587219343696;
                            }
                            if (features[55] <= 0.4166666716337204) {
                                return 0.058823529411764705;
                            }
                            return 0.8;
                        }
                        if (features[24] <= 0.8944444358348846) {
                            return 1.0;
                        }
                        if (features[91] <= 0.5) {
                            return 0.03125;
                        }
                        return 0.6;
                    }
                    // Reached when features[2] exceeds 0.5. features[36] up to 3.33e-5 returns 0.0
                    // or 1.0 by features[34] at 0.2671. Larger features[36] uses features[46] at
                    // 1.5 and features[38].
                    if (features[36] <= 3.3252131288463715e-05) {
                        if (features[34] <= 0.2671399861574173) {
                            return 0.0;
                        }
                        return 1.0;
                    }
                    if (features[46] <= 1.5) {
                        if (features[38] <= 0.14064447581768036) {
                            if (features[47] <= -1000.5) {
                                if (features[78] <= 7.5) {
                                    return 1.0;
                                }
                                return 0.0;
                            }
                            return 0.0;
                        }
                        if (features[55] <= 0.03125) {
                            return 0.0;
                        }
                        return 1.0;
                    }
                    // For features[46] above 1.5, features[38] up to 0.1728 returns 1.0 only with
                    // features[78] up to 4.5 and features[47] at -501 or below. The band 0.1728 to
                    // 0.1729 returns 1.0; above it, features[82] picks 0.0 or 0.0714.
                    if (features[38] <= 0.17277587950229645) {
                        if (features[78] <= 4.5) {
                            if (features[47] <= -501.0) {
                                return 1.0;
                            }
                            return 0.0;
                        }
                        return 0.0;
                    }
                    if (features[38] <= 0.1729455441236496) {
                        return 1.0;
                    }
                    if (features[82] <= 9965.5) {
                        return 0.0;
                    }
                    return 0.07142857142857142;
                }
                // Reached when features[38] exceeds 0.233. features[2] up to 0.5 uses
                // features[110]; larger features[2] uses features[41] and features[34].
                if (features[2] <= 0.5) {
                    if (features[110] <= 0.5) {
                        // Example: features[32] = 0.05, features[71] = 1, features[18] = 50 and
                        // features[91] = 1 return 0.8571. features[18] = 101 with features[38] =
                        // 0.5 returns 0.5955.
                        if (features[32] <= 0.09545454755425453) {
                            if (features[71] <= 1.0) {
                                if (features[18] <= 100.0) {
                                    if (features[91] <= 0.5) {
                                        return 0.03225806451612903;
                                    }
                                    return 0.8571428571428571;
                                }
                                if (features[38] <= 0.38458897173404694) {
                                    return 0.3333333333333333;
                                }
                                return 0.5955056179775281;
                            }
                            if (features[76] <= 0.5192307829856873) {
                                if (features[34] <= 0.10910047963261604) {
                                    return 1.0;
                                }
                                return 0.10294117647058823;
                            }
                            if (features[93] <= 0.5) {
                                return 0.3333333333333333;
                            }
                            return 1.0;
                        }
                        if (features[100] <= 0.5) {
                            if (features[47] <= -1151.5) {
                                if (features[36] <= 0.017155172303318977) {
                                    return 1.0;
                                }
                                return 0.0;
                            }
                            if (features[78] <= 15.5) {
                                return 0.654320987654321;
                            }
                            return 0.0;
                        }
                        return 0.0;
                    }
                    // For features[110] above 0.5, everything returns 1.0 except one case.
                    // features[38] above 0.2389 with features[26] up to 0.6458 and features[36]
                    // between 6.08e-5 and 0.3693 returns 0.0763.
                    if (features[38] <= 0.23893392831087112) {
                        return 1.0;
                    }
                    if (features[26] <= 0.6458333432674408) {
                        if (features[36] <= 6.080069397285115e-05) {
                            return 1.0;
                        }
                        if (features[36] <= 0.3693325072526932) {
                            return 0.07627118644067797;
                        }
                        return 1.0;
                    }
                    return 1.0;
                }
                // For features[2] above 0.5, features[41] up to 0.5 gives 0.0 or 1.0 by
                // features[32] at 0.2535. Otherwise the band 0.3326 to 0.3397 returns 1.0, and
                // higher features[34] (up to 0.3569 here) returns 0.0. Lower features[34] returns
                // 1.0 only with features[78] up to 3.5 and features[46] up to 13.
                if (features[41] <= 0.5) {
                    if (features[32] <= 0.2534722238779068) {
                        return 0.0;
                    }
                    return 1.0;
                }
                if (features[34] <= 0.33256176114082336) {
                    if (features[78] <= 3.5) {
                        if (features[46] <= 13.0) {
                            return 1.0;
                        }
                        return 0.0;
                    }
                    return 0.0;
                }
                if (features[34] <= 0.33970144391059875) {
                    return 1.0;
                }
                return 0.0;
            }
            // Reached when features[34] exceeds 0.3569. features[2] up to 0.5 uses features[78] at
            // 3.5. Larger features[2] returns 0.0 for features[93] up to 0.5 and otherwise uses
            // features[34] at 0.6192 and features[78].
            if (features[2] <= 0.5) {
                if (features[78] <= 3.5) {
                    // For features[78] up to 3.5, features[34] up to 0.3917 picks by features[27].
                    // Above it, features[40] and then features[16] or features[34] at 0.4954
                    // choose. The features[36] cuts at 0.000194 and 0.000207 carve a narrow band
                    // that returns 0.0.
                    if (features[34] <= 0.3917248845100403) {
                        if (features[27] <= 0.5) {
                            return 1.0;
                        }
                        return 0.0;
                    }
                    if (features[40] <= 0.5) {
                        if (features[16] <= 98.5) {
                            if (features[36] <= 0.0001935839609359391) {
                                return 1.0;
                            }
                            if (features[36] <= 0.00020720249449368566) {
                                return 0.0;
                            }
                            return 0.9090909090909091;
                        }
                        return 0.0;
                    }
                    if (features[34] <= 0.4954051673412323) {
                        return 0.0;
                    }
                    return 1.0;
                }
                // Reached when features[78] exceeds 3.5. features[36] up to 0.00748 uses
                // features[38] at 0.6368. Larger features[36] uses features[26] at 0.1231 and
                // 0.4722.
                if (features[36] <= 0.007484340341761708) {
                    if (features[38] <= 0.6368041038513184) {
                        // Example: features[39] = 0, features[78] = 8 and features[76] = 0.01
                        // return 0.7209. features[78] = 12 with features[36] = 0.005 returns 0.75.
                        if (features[39] <= 0.5) {
                            if (features[78] <= 10.5) {
                                if (features[76] <= 0.039230769500136375) {
                                    return 0.7209302325581395;
                                }
                                return 0.3835616438356164;
                            }
                            if (features[36] <= 0.002391218615230173) {
                                return 0.14705882352941177;
                            }
                            return 0.75;
                        }
                        if (features[89] <= 0.5) {
                            if (features[97] <= 0.5) {
                                return 0.8208955223880597;
                            }
                            return 0.2;
                        }
                        if (features[32] <= 0.29807692766189575) {
                            return 0.10526315789473684;
                        }
                        return 1.0;
                    }
                    // Reached when features[38] exceeds 0.6368. features[8] up to 0.5 uses
                    // features[82] at 9994 and then features[70] or features[76]. Larger
                    // features[8] uses features[30] at 0.3188.
                    if (features[8] <= 0.5) {
                        if (features[82] <= 9994.0) {
                            if (features[70] <= 0.5) {
                                return 0.5555555555555556;
                            }
                            return 0.8850574712643678;
                        }
                        if (features[76] <= 0.02919813059270382) {
                            return 1.0;
                        }
                        return 0.0;
                    }
                    if (features[30] <= 0.3188405781984329) {
                        if (features[46] <= 1.5) {
                            return 0.25;
                        }
                        return 1.0;
                    }
                    if (features[82] <= 9976.0) {
                        return 0.0;
                    }
                    return 1.0;
                }
                // Reached when features[36] exceeds 0.00748. Example: features[26] = 0.1,
                // features[18] = 50 and features[34] = 0.38 return 1.0. With features[34] = 0.4
                // and features[41] = 1 the result is 0.0625.
                if (features[26] <= 0.12310606241226196) {
                    if (features[18] <= 101.5) {
                        if (features[34] <= 0.3896968215703964) {
                            return 1.0;
                        }
                        if (features[41] <= 0.5) {
                            return 1.0;
                        }
                        return 0.0625;
                    }
                    if (features[78] <= 6.5) {
                        if (features[34] <= 0.4213165193796158) {
                            return 0.0;
                        }
                        return 1.0;
                    }
                    return 0.0;
                }
                // features[26] between 0.1231 and 0.4722 returns 1.0 only for features[67] up to 1
                // and features[76] above 0.00459, and 0.3333 when features[76] is at or below
                // that. Every other case here returns 0.0.
                if (features[26] <= 0.4722222238779068) {
                    if (features[67] <= 1.0) {
                        if (features[76] <= 0.00459189061075449) {
                            return 0.3333333333333333;
                        }
                        return 1.0;
                    }
                    return 0.0;
                }
                return 0.0;
            }
            // For features[2] above 0.5, features[93] up to 0.5 returns 0.0. Otherwise
            // features[34] above 0.6192 returns 1.0, and lower values return 1.0 only with
            // features[78] up to 4.5.
            if (features[93] <= 0.5) {
                return 0.0;
            }
            if (features[34] <= 0.6191831231117249) {
                if (features[78] <= 4.5) {
                    return 1.0;
                }
                return 0.0;
            }
            return 1.0;
        }
        // Reached when features[46] exceeds 0.5, features[34] exceeds 0.0668 and features[55]
        // exceeds 0.9. features[36] up to 0.4133 is scored in this block. Larger values go to
        // features[20] at 6.5 and features[38] at 0.5525.
        if (features[36] <= 0.41327281296253204) {
            // features[20] up to 406 uses features[34] at 0.1887; larger features[20] uses
            // features[16] at 50.
            if (features[20] <= 406.0) {
                // Example: features[42] = 0, features[38] = 0.1, features[61] = 1 and features[76]
                // = 0.004 put features[76] in the band 0.00363 to 0.00532, which returns 1.0.
                // features[76] = 0.01 returns 0.0.
                if (features[34] <= 0.18865027278661728) {
                    if (features[42] <= 0.5) {
                        if (features[38] <= 0.2710392028093338) {
                            if (features[61] <= 1.5) {
                                if (features[76] <= 0.005316321039572358) {
                                    if (features[76] <= 0.003632819396443665) {
                                        return 0.0;
                                    }
                                    return 1.0;
                                }
                                return 0.0;
                            }
                            return 1.0;
                        }
                        return 1.0;
                    }
                    // For features[42] above 0.5, features[78] above 7.5 returns 0.0. Below it,
                    // features[20] up to 3 and features[36] up to 0.000209 each return 0.0;
                    // otherwise features[20] at 67 picks 0.9545 or 0.5.
                    if (features[78] <= 7.5) {
                        if (features[20] <= 3.0) {
                            return 0.0;
                        }
                        if (features[36] <= 0.00020896323258057237) {
                            return 0.0;
                        }
                        if (features[20] <= 67.0) {
                            return 0.9545454545454546;
                        }
                        return 0.5;
                    }
                    return 0.0;
                }
                // Reached when features[34] exceeds 0.1887. features[46] up to 2.5 uses
                // features[78] and then features[23] with features[44], or features[20] with
                // features[36]. Larger features[46] returns 0.0 only for features[28] up to 0.25
                // and features[36] up to 0.1749.
                if (features[46] <= 2.5) {
                    if (features[78] <= 8.5) {
                        if (features[23] <= 0.5) {
                            if (features[44] <= 0.5) {
                                return 0.0;
                            }
                            return 1.0;
                        }
                        if (features[20] <= 143.5) {
                            if (features[36] <= 0.013430420542135835) {
                                return 0.9210526315789473;
                            }
                            return 0.5;
                        }
                        return 0.0;
                    }
                    return 0.0;
                }
                if (features[28] <= 0.25) {
                    if (features[36] <= 0.17490816116333008) {
                        return 0.0;
                    }
                    return 1.0;
                }
                return 1.0;
            }
            // Reached when features[20] exceeds 406. features[16] up to 50 uses features[101], and
            // features[101] above 0.5 returns 0.0. Larger features[16] goes to features[34] at
            // 0.2811.
            if (features[16] <= 50.0) {
                if (features[101] <= 0.5) {
                    // For features[38] up to 0.0632, features[34] (already above 0.0668) is cut at
                    // 0.0691 and 0.0738. So features[34] = 0.07 lands in the middle band, where
                    // features[82] picks 0.0 or 1.0.
                    if (features[38] <= 0.06324902549386024) {
                        if (features[34] <= 0.07379084080457687) {
                            if (features[34] <= 0.06911539286375046) {
                                if (features[36] <= 0.00035612536157714203) {
                                    return 0.0;
                                }
                                return 0.8125;
                            }
                            if (features[82] <= 9993.0) {
                                return 0.0;
                            }
                            return 1.0;
                        }
                        // Example: features[34] = 0.1, features[46] = 3 and features[76] = 0.1
                        // return 0.8211. features[46] = 5 with features[36] = 0.001 returns
                        // 0.8033.
                        if (features[46] <= 3.5) {
                            if (features[76] <= 0.1547619104385376) {
                                return 0.8211382113821138;
                            }
                            return 0.5806451612903226;
                        }
                        if (features[36] <= 0.0015369849279522896) {
                            return 0.8032786885245902;
                        }
                        return 0.3076923076923077;
                    }
                    // Reached when features[38] exceeds 0.0632. features[34] up to 0.0872 uses
                    // features[76] and features[75]. Larger features[34] returns 0.0 for
                    // features[103] above 0.5, and otherwise 0.8549 or 0.1667 by features[76] at
                    // 0.9943.
                    if (features[34] <= 0.08724159002304077) {
                        if (features[76] <= 0.1339285746216774) {
                            if (features[75] <= 1.5) {
                                return 0.7391304347826086;
                            }
                            return 0.2;
                        }
                        return 1.0;
                    }
                    if (features[103] <= 0.5) {
                        if (features[76] <= 0.9942804574966431) {
                            return 0.8548621190130624;
                        }
                        return 0.16666666666666666;
                    }
                    return 0.0;
                }
                return 0.0;
            }
            // Reached when features[16] exceeds 50. features[34] up to 0.2811 returns 1.0 only for
            // features[76] up to 0.0021 and features[82] up to 4999.5. Larger features[34] returns
            // 1.0 only with features[42] up to 0.5, features[29] above 0.5 and features[80] up to
            // 1.5.
            if (features[34] <= 0.28106728196144104) {
                if (features[76] <= 0.002098495257087052) {
                    if (features[82] <= 4999.5) {
                        return 1.0;
                    }
                    return 0.0;
                }
                return 0.0;
            }
            if (features[42] <= 0.5) {
                if (features[29] <= 0.5) {
                    return 0.0;
                }
                if (features[80] <= 1.5) {
                    return 1.0;
                }
                return 0.0;
            }
            return 0.0;
        }
        // Reached when features[36] exceeds 0.4133 on the features[55] > 0.9 side. Any
        // features[20] up to 6.5 scores 1.0 at once.
        if (features[20] <= 6.5) {
            return 1.0;
        }
        // features[38] above 0.5525 returns 1.0 at the end of the method, as does features[76]
        // above 0.971. The remaining cases are decided by features[88], features[42] and
        // features[34].
        if (features[38] <= 0.5525182485580444) {
            if (features[76] <= 0.970966249704361) {
                // Example: features[88] = 0, features[42] = 0, features[24] = 0.8 and features[34]
                // = 0.5 return 1.0, while features[34] = 0.8 returns 0.0. With features[88] above
                // 0.5, features[34] at 0.7086 picks 0.0 or 1.0.
                if (features[88] <= 0.5) {
                    if (features[42] <= 0.5) {
                        if (features[24] <= 0.6666666716337204) {
                            if (features[36] <= 0.9173978269100189) {
                                return 0.0;
                            }
                            return 0.14285714285714285;
                        }
                        if (features[34] <= 0.7504778504371643) {
                            return 1.0;
                        }
                        return 0.0;
                    }
                    if (features[46] <= 3.5) {
                        if (features[82] <= 9982.5) {
                            return 1.0;
                        }
                        return 0.0;
                    }
                    return 0.0;
                }
                if (features[34] <= 0.708594024181366) {
                    return 0.0;
                }
                return 1.0;
            }
            return 1.0;
        }
        // Fall-through leaf for features[38] above 0.5525, and also for a NaN features[38], since
        // the <= test at the features[38] split is false for NaN.
        return 1.0;
    }
}
