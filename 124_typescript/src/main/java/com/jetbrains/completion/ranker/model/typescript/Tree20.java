package com.jetbrains.completion.ranker.model.typescript;

/**
 * A fixed set of nested threshold tests over one feature array. Each path ends in a constant
 * between 0.0 and 1.0. The class holds no fields, so every result depends only on the array passed
 * in.
 */
public class Tree20 {
    /**
     * Only reads the array and never writes to it. Indexes from 2 up to 117 are read, so the array
     * needs at least 118 slots. A shorter array throws ArrayIndexOutOfBoundsException, but only on
     * a path that reaches a missing index. A null array throws NullPointerException at the first
     * read of features[46]. Every test uses `<=`, so a value exactly equal to a threshold takes
     * the if-branch. A NaN makes every `<=` false, so it always takes the fall-through branch.
     * Positive infinity also always falls through, and negative infinity always enters the
     * if-branch. Thresholds halfway between whole numbers (0.5, 2.5, -1126.5) put no whole number
     * on a boundary. For example, 2.0 and 3.0 land on opposite sides of 2.5.
     */
    public static double calcTree(double[] features) {
        // Top split. Everything from here to the end of this block needs features[46] <= 0.5. A
        // NaN in features[46] skips the whole block and continues at the features[38] test below
        // it.
        if (features[46] <= 0.5) {
            // The threshold sits just above 17/24 (0.708333...). A value of exactly 17/24
            // therefore enters this block. A value of 0.75 goes to the features[38] test further
            // down.
            if (features[59] <= 0.7083333432674408) {
                // The else side of this test (features[71] > 0.5) is handled at the features[59]
                // <= 0.354 test further down.
                if (features[71] <= 0.5) {
                    // When features[38] is above 0.0786, the path continues at the features[55] <=
                    // 0.225 test.
                    if (features[38] <= 0.0786098800599575) {
                        // Values above 2444.0 go to the features[47] <= -1002.0 test. There,
                        // features[82] is narrowed again against 9898.0 and 9807.0.
                        if (features[82] <= 2444.0) {
                            // Early exit. A value of -0.5 or below returns 1.0 before any other
                            // feature is read.
                            if (features[65] <= -0.5) {
                                return 1.0;
                            }
                            // Reached only when features[65] > -0.5.
                            if (features[54] <= 0.5) {
                                // Both sides of this test end in a return, so nothing after this
                                // block runs when features[54] <= 0.5.
                                if (features[36] <= 4.707810876425356e-05) {
                                    if (features[43] <= 0.5) {
                                        // On this path features[43] is at most 0.5. Only
                                        // features[47] <= -0.5 together with features[88] <= 0.5
                                        // gives a non-zero result.
                                        if (features[47] <= -0.5) {
                                            if (features[88] <= 0.5) {
                                                return 0.9655172413793104;
                                            }
                                            return 0.0;
                                        }
                                        return 0.0;
                                    }
                                    if (features[24] <= 0.4316770136356354) {
                                        if (features[65] <= 0.5) {
                                            return 0.09314516129032258;
                                        }
                                        return 0.42857142857142855;
                                    }
                                    if (features[47] <= -0.5) {
                                        return 0.5930232558139535;
                                    }
                                    return 0.05405405405405406;
                                }
                                // Reached only when features[36] > 4.707810876425356e-05.
                                if (features[63] <= 1.5) {
                                    if (features[34] <= 0.08461875468492508) {
                                        if (features[26] <= 0.20714285969734192) {
                                            return 0.14583333333333334;
                                        }
                                        return 0.6190476190476191;
                                    }
                                    if (features[38] <= 0.00012042579328408465) {
                                        return 0.4;
                                    }
                                    return 1.0;
                                }
                                // Reached only when features[63] > 1.5. The threshold -1126.5 is
                                // far below zero, so small negative values such as -10 go to the
                                // features[32] test.
                                if (features[47] <= -1126.5) {
                                    if (features[34] <= 0.004396242555230856) {
                                        return 0.6181818181818182;
                                    }
                                    return 0.9387755102040817;
                                }
                                if (features[32] <= 0.3819444477558136) {
                                    return 0.27906976744186046;
                                }
                                return 1.0;
                            }
                            // Reached only when features[54] > 0.5.
                            if (features[78] <= 20.0) {
                                if (features[75] <= 6.5) {
                                    // Two nested limits on features[20] give three bands. Up to
                                    // 2.0 returns 1.0, and (2.0, 7.5] returns 0.0. Above 7.5 goes
                                    // to the features[78] test. A value of exactly 2.0 returns
                                    // 1.0.
                                    if (features[20] <= 7.5) {
                                        if (features[20] <= 2.0) {
                                            return 1.0;
                                        }
                                        return 0.0;
                                    }
                                    if (features[78] <= 3.5) {
                                        return 0.5;
                                    }
                                    return 0.9354838709677419;
                                }
                                // Reached when features[75] > 6.5 with features[78] <= 20.0.
                                if (features[79] <= 0.5) {
                                    return 1.0;
                                }
                                return 0.0;
                            }
                            // Any features[78] above 20.0 ends here with 0.0, whatever the other
                            // features hold.
                            return 0.0;
                        }
                        // Reached only when features[82] > 2444.0.
                        if (features[47] <= -1002.0) {
                            // Together with the outer test, this narrows features[82] to (2444.0,
                            // 9898.0].
                            if (features[82] <= 9898.0) {
                                if (features[29] <= 0.5) {
                                    // Splits that band again. For example, 9850.0 skips the 1.0
                                    // return and is decided by features[25].
                                    if (features[82] <= 9807.0) {
                                        return 1.0;
                                    }
                                    if (features[25] <= 0.5) {
                                        return 0.0;
                                    }
                                    return 1.0;
                                }
                                if (features[14] <= 0.5) {
                                    if (features[38] <= 0.05323510430753231) {
                                        if (features[20] <= 40.0) {
                                            return 0.6666666666666666;
                                        }
                                        return 1.0;
                                    }
                                    if (features[49] <= 1.5) {
                                        return 0.0;
                                    }
                                    return 1.0;
                                }
                                return 0.0;
                            }
                            // Reached when features[82] > 9898.0 and features[47] <= -1002.0.
                            if (features[24] <= 0.09307359531521797) {
                                if (features[34] <= 8.905100185074843e-05) {
                                    if (features[32] <= 0.2708333283662796) {
                                        if (features[92] <= 0.5) {
                                            return 0.7175141242937854;
                                        }
                                        return 0.0;
                                    }
                                    return 0.0;
                                }
                                if (features[88] <= 0.5) {
                                    if (features[78] <= 10.5) {
                                        return 0.4329896907216495;
                                    }
                                    return 0.19327731092436976;
                                }
                                return 1.0;
                            }
                            // Reached when features[24] > 0.09307359531521797.
                            if (features[24] <= 0.2970588356256485) {
                                if (features[38] <= 0.04158678092062473) {
                                    if (features[26] <= 0.0446428582072258) {
                                        return 0.7647058823529411;
                                    }
                                    return 1.0;
                                }
                                return 0.0;
                            }
                            // Reached when features[24] > 0.2970588356256485.
                            if (features[26] <= 0.32039472460746765) {
                                if (features[30] <= 0.4027777761220932) {
                                    return 0.6440677966101694;
                                }
                                return 0.17073170731707318;
                            }
                            if (features[36] <= 0.0071526754181832075) {
                                return 1.0;
                            }
                            return 0.0;
                        }
                        // Reached only when features[82] > 2444.0 and features[47] > -1002.0.
                        if (features[78] <= 3.5) {
                            // Three nested limits on features[38] (0.000327, 0.0180, 0.0485) split
                            // this branch into four bands. Each band is decided by a different
                            // feature.
                            if (features[38] <= 0.0003273674374213442) {
                                if (features[105] <= 0.5) {
                                    if (features[42] <= 0.5) {
                                        if (features[68] <= 0.5) {
                                            return 0.9583333333333334;
                                        }
                                        return 0.0;
                                    }
                                    if (features[82] <= 9997.0) {
                                        return 0.75;
                                    }
                                    return 0.0;
                                }
                                // A features[105] above 0.5 returns 0.0, whatever features[42] and
                                // features[68] hold.
                                return 0.0;
                            }
                            if (features[38] <= 0.01803983887657523) {
                                if (features[96] <= 0.5) {
                                    if (features[74] <= 0.5) {
                                        return 0.5;
                                    }
                                    return 0.03225806451612903;
                                }
                                return 1.0;
                            }
                            if (features[38] <= 0.04845360852777958) {
                                if (features[32] <= 0.2777777835726738) {
                                    return 1.0;
                                }
                                return 0.0;
                            }
                            if (features[43] <= 0.5) {
                                return 1.0;
                            }
                            return 0.0;
                        }
                        // Reached only when features[78] > 3.5.
                        if (features[38] <= 1.5165283002716023e-06) {
                            // This block handles tiny features[38] values (at most
                            // 1.5165283002716023e-06). A value of exactly 0.0 also lands here.
                            if (features[78] <= 12.5) {
                                if (features[34] <= 0.4397246390581131) {
                                    if (features[30] <= 0.1180555559694767) {
                                        return 0.20297029702970298;
                                    }
                                    return 0.44;
                                }
                                if (features[82] <= 9998.5) {
                                    return 1.0;
                                }
                                return 0.0;
                            }
                            if (features[78] <= 16.5) {
                                if (features[91] <= 0.5) {
                                    return 0.90625;
                                }
                                return 0.2;
                            }
                            if (features[32] <= 0.09891304560005665) {
                                return 0.0;
                            }
                            return 1.0;
                        }
                        // Reached when features[38] > 1.5165283002716023e-06.
                        if (features[38] <= 0.010151291266083717) {
                            if (features[92] <= 0.5) {
                                if (features[91] <= 0.5) {
                                    return 0.09792284866468842;
                                }
                                return 0.3;
                            }
                            return 1.0;
                        }
                        // Nested limits on features[36] give three results. Up to 0.0001094
                        // returns 0.379, and (0.0001094, 0.0001544] returns 0.765. Anything higher
                        // is decided by features[82].
                        if (features[36] <= 0.0001543557009426877) {
                            if (features[36] <= 0.00010941811342490837) {
                                return 0.3793103448275862;
                            }
                            return 0.7647058823529411;
                        }
                        // Reached when features[36] > 0.0001543557009426877.
                        if (features[82] <= 9876.0) {
                            return 1.0;
                        }
                        return 0.20192307692307693;
                    }
                    // Reached only when features[38] > 0.0786098800599575 on the features[71] <=
                    // 0.5 side.
                    if (features[55] <= 0.22500000149011612) {
                        // When features[38] is above 0.3954, the path continues at the
                        // features[78] <= 4.5 test.
                        if (features[38] <= 0.39540277421474457) {
                            if (features[9] <= 0.5) {
                                if (features[38] <= 0.09094004333019257) {
                                    if (features[36] <= 0.002151668828446418) {
                                        return 1.0;
                                    }
                                    return 0.0;
                                }
                                if (features[74] <= 0.5) {
                                    if (features[94] <= 0.5) {
                                        return 1.0;
                                    }
                                    if (features[42] <= 0.5) {
                                        return 0.0;
                                    }
                                    return 1.0;
                                }
                                if (features[78] <= 10.5) {
                                    if (features[38] <= 0.1834430918097496) {
                                        return 0.16666666666666666;
                                    }
                                    return 0.5609756097560976;
                                }
                                if (features[30] <= 0.21590909361839294) {
                                    return 0.0;
                                }
                                return 1.0;
                            }
                            // Reached when features[9] > 0.5.
                            if (features[34] <= 0.03398368787020445) {
                                return 0.0;
                            }
                            // Reached when features[34] > 0.03398368787020445.
                            if (features[78] <= 5.0) {
                                return 1.0;
                            }
                            if (features[32] <= 0.0416666679084301) {
                                return 0.0;
                            }
                            // On this path features[38] is already above 0.0786 and at most
                            // 0.3954. This test splits that band at 0.3236.
                            if (features[38] <= 0.32358601689338684) {
                                return 1.0;
                            }
                            return 0.0;
                        }
                        // Reached only when features[38] > 0.39540277421474457.
                        if (features[78] <= 4.5) {
                            if (features[43] <= 0.5) {
                                if (features[38] <= 0.6017972528934479) {
                                    return 0.0;
                                }
                                return 1.0;
                            }
                            // Reached when features[43] > 0.5 and features[78] <= 4.5.
                            if (features[82] <= 9834.0) {
                                // Narrows features[82] to at most 4812.5. Values in (4812.5,
                                // 9834.0] return 0.0.
                                if (features[82] <= 4812.5) {
                                    if (features[18] <= 101.5) {
                                        return 1.0;
                                    }
                                    return 0.0;
                                }
                                return 0.0;
                            }
                            // features[38] is already above 0.3954 here. Up to 0.7262 returns 1.0,
                            // (0.7262, 0.7851] returns 0.0, and above that returns 1.0 again. For
                            // example, 0.75 returns 0.0.
                            if (features[38] <= 0.7850536108016968) {
                                if (features[38] <= 0.7261539697647095) {
                                    return 1.0;
                                }
                                return 0.0;
                            }
                            return 1.0;
                        }
                        // Reached when features[78] > 4.5.
                        if (features[18] <= 101.5) {
                            if (features[70] <= 0.5) {
                                // features[38] is already above 0.3954 here. Up to 0.4343 returns
                                // 0.0, (0.4343, 0.7353] returns 1.0, and higher returns 0.5.
                                if (features[38] <= 0.43425609171390533) {
                                    return 0.0;
                                }
                                if (features[38] <= 0.7352987825870514) {
                                    return 1.0;
                                }
                                return 0.5;
                            }
                            // Reached when features[70] > 0.5.
                            if (features[82] <= 9972.5) {
                                if (features[89] <= 0.5) {
                                    return 0.4444444444444444;
                                }
                                return 1.0;
                            }
                            if (features[38] <= 0.40229104459285736) {
                                return 1.0;
                            }
                            return 0.11764705882352941;
                        }
                        // Reached when features[18] > 101.5.
                        if (features[37] <= 0.5) {
                            return 1.0;
                        }
                        if (features[78] <= 6.5) {
                            return 1.0;
                        }
                        return 0.0;
                    }
                    // Reached only when features[55] > 0.22500000149011612.
                    if (features[36] <= 0.2114057964645326) {
                        if (features[34] <= 0.05897269770503044) {
                            return 1.0;
                        }
                        if (features[34] <= 0.21009191125631332) {
                            // Nested inside features[36] <= 0.2114. This splits off very small
                            // values, up to 7.79e-05, which return 1.0.
                            if (features[36] <= 7.791989446559455e-05) {
                                return 1.0;
                            }
                            if (features[26] <= 0.044444446451961994) {
                                if (features[93] <= 0.5) {
                                    return 0.0;
                                }
                                return 1.0;
                            }
                            return 1.0;
                        }
                        // Reached when features[34] > 0.21009191125631332.
                        if (features[38] <= 0.10378475487232208) {
                            return 0.0;
                        }
                        if (features[93] <= 0.5) {
                            return 1.0;
                        }
                        if (features[36] <= 0.0005036757211200893) {
                            return 0.0;
                        }
                        return 1.0;
                    }
                    // A features[36] above 0.2114 on this path returns 0.0, whatever the other
                    // features hold.
                    return 0.0;
                }
                // Reached only when features[71] > 0.5 and features[59] <= 0.7083333432674408.
                if (features[59] <= 0.3541666716337204) {
                    // A threshold far below zero. Only values of -1135.5 or less enter this block.
                    if (features[47] <= -1135.5) {
                        if (features[16] <= 98.5) {
                            if (features[30] <= 0.5298245847225189) {
                                if (features[88] <= 0.5) {
                                    if (features[32] <= 0.033908046782016754) {
                                        if (features[55] <= 0.2916666716337204) {
                                            // Nested inside features[47] <= -1135.5. Up to -1155.5
                                            // returns 0.25, and the band (-1155.5, -1135.5]
                                            // returns 0.881.
                                            if (features[47] <= -1155.5) {
                                                return 0.25;
                                            }
                                            return 0.8809523809523809;
                                        }
                                        if (features[30] <= 0.06458333507180214) {
                                            return 0.4921875;
                                        }
                                        return 1.0;
                                    }
                                    if (features[38] <= 0.011432961095124483) {
                                        if (features[24] <= 0.24264705926179886) {
                                            return 0.31601731601731603;
                                        }
                                        return 0.6097560975609756;
                                    }
                                    if (features[26] <= 0.02222222276031971) {
                                        return 0.9302325581395349;
                                    }
                                    return 0.44;
                                }
                                // Reached when features[88] > 0.5.
                                if (features[20] <= -0.5) {
                                    return 0.0;
                                }
                                if (features[78] <= 32.0) {
                                    if (features[26] <= 0.359375) {
                                        return 0.8651685393258427;
                                    }
                                    return 0.125;
                                }
                                return 0.0;
                            }
                            // Reached when features[30] > 0.5298245847225189. features[16] is
                            // already at most 98.5 here.
                            if (features[16] <= 49.0) {
                                if (features[18] <= 2.5) {
                                    if (features[32] <= 0.36375661194324493) {
                                        return 1.0;
                                    }
                                    if (features[44] <= 0.5) {
                                        return 0.0;
                                    }
                                    return 1.0;
                                }
                                // Reached when features[18] > 2.5.
                                if (features[70] <= 0.5) {
                                    if (features[30] <= 0.6099033653736115) {
                                        return 0.0;
                                    }
                                    return 0.90625;
                                }
                                if (features[32] <= 0.15416666865348816) {
                                    return 0.0;
                                }
                                return 0.9469026548672567;
                            }
                            // Here features[16] is in (49.0, 98.5] and features[30] is above
                            // 0.5298. The result is always 0.0.
                            return 0.0;
                        }
                        // Reached when features[16] > 98.5 with features[47] <= -1135.5.
                        if (features[36] <= 0.0012875291286036372) {
                            if (features[34] <= 0.4712779372930527) {
                                if (features[20] <= 46.0) {
                                    if (features[36] <= 0.00019977653573732823) {
                                        if (features[26] <= 0.0156959337182343) {
                                            return 0.5517241379310345;
                                        }
                                        return 1.0;
                                    }
                                    if (features[55] <= 0.22500000149011612) {
                                        return 1.0;
                                    }
                                    return 0.03571428571428571;
                                }
                                // Reached when features[20] > 46.0.
                                if (features[53] <= 4.5) {
                                    if (features[40] <= 0.5) {
                                        return 0.0;
                                    }
                                    return 0.5;
                                }
                                if (features[28] <= 0.41428571939468384) {
                                    return 1.0;
                                }
                                return 0.0;
                            }
                            return 1.0;
                        }
                        // Reached when features[36] > 0.0012875291286036372.
                        if (features[28] <= 0.2916666716337204) {
                            return 1.0;
                        }
                        if (features[32] <= 0.32706767320632935) {
                            return 0.0;
                        }
                        return 1.0;
                    }
                    // Reached only when features[47] > -1135.5.
                    if (features[26] <= 0.17337627708911896) {
                        if (features[34] <= 0.49583250284194946) {
                            // Nested limits on features[18] split at 53.0 and 102.0. Values above
                            // 102.0 go to the features[34] <= 3.26e-05 test.
                            if (features[18] <= 102.0) {
                                if (features[18] <= 53.0) {
                                    if (features[78] <= 22.5) {
                                        if (features[53] <= 0.5) {
                                            return 0.48404255319148937;
                                        }
                                        return 0.7666666666666667;
                                    }
                                    if (features[32] <= 0.3055555671453476) {
                                        return 0.025;
                                    }
                                    return 0.875;
                                }
                                // Reached when features[18] is in (53.0, 102.0].
                                if (features[38] <= 0.1531647890806198) {
                                    if (features[86] <= 0.5) {
                                        return 0.5555555555555556;
                                    }
                                    return 0.2655325443786982;
                                }
                                if (features[89] <= 0.5) {
                                    return 0.5773195876288659;
                                }
                                return 0.10344827586206896;
                            }
                            // Reached when features[18] > 102.0.
                            if (features[34] <= 3.261578603996895e-05) {
                                if (features[8] <= 0.5) {
                                    if (features[82] <= 4953.5) {
                                        return 0.125;
                                    }
                                    return 0.6666666666666666;
                                }
                                return 0.0;
                            }
                            // Reached when features[34] > 3.261578603996895e-05.
                            if (features[86] <= 0.5) {
                                return 0.0;
                            }
                            if (features[34] <= 0.028634684160351753) {
                                return 1.0;
                            }
                            return 0.75;
                        }
                        // Reached when features[34] > 0.49583250284194946.
                        if (features[82] <= 9973.5) {
                            // Nested limits on features[36]. Up to 0.000437 returns 1.0,
                            // (0.000437, 0.002122] returns 0.0, and above returns 1.0.
                            if (features[36] <= 0.0021222351351752877) {
                                if (features[36] <= 0.000437260780017823) {
                                    return 1.0;
                                }
                                return 0.0;
                            }
                            return 1.0;
                        }
                        // Reached when features[82] > 9973.5.
                        if (features[36] <= 0.0031561957439407706) {
                            if (features[78] <= 4.5) {
                                if (features[20] <= 20.5) {
                                    return 1.0;
                                }
                                return 0.0;
                            }
                            return 1.0;
                        }
                        if (features[33] <= 0.5) {
                            return 0.0;
                        }
                        return 1.0;
                    }
                    // Reached only when features[26] > 0.17337627708911896.
                    if (features[24] <= 0.8208556175231934) {
                        if (features[34] <= 0.0014554884983226657) {
                            if (features[32] <= 0.24122807383537292) {
                                if (features[42] <= 0.5) {
                                    if (features[45] <= 0.5) {
                                        return 1.0;
                                    }
                                    return 0.2653061224489796;
                                }
                                if (features[89] <= 0.5) {
                                    return 1.0;
                                }
                                return 0.0;
                            }
                            if (features[32] <= 0.4347222298383713) {
                                if (features[97] <= 0.5) {
                                    return 0.0;
                                }
                                return 1.0;
                            }
                            if (features[22] <= 0.5833333432674408) {
                                return 0.8888888888888888;
                            }
                            return 0.0;
                        }
                        // Reached when features[34] > 0.0014554884983226657.
                        if (features[61] <= 0.5) {
                            if (features[32] <= 0.40833333134651184) {
                                if (features[34] <= 0.1360928863286972) {
                                    return 0.1111111111111111;
                                }
                                return 0.6071428571428571;
                            }
                            return 1.0;
                        }
                        // Reached when features[61] > 0.5.
                        if (features[63] <= 4.5) {
                            if (features[24] <= 0.25238095968961716) {
                                return 0.0;
                            }
                            return 0.9821428571428571;
                        }
                        // Reached when features[63] > 4.5.
                        if (features[82] <= 5000.0) {
                            return 0.0;
                        }
                        return 1.0;
                    }
                    // Reached only when features[24] > 0.8208556175231934.
                    if (features[82] <= 9993.5) {
                        // A very large limit, 500000051.5. For example, features[18] = 1.0e9 skips
                        // this block and returns 0.0. So do NaN and positive infinity.
                        if (features[18] <= 5.000000515E08) {
                            if (features[75] <= 0.5) {
                                return 0.0;
                            }
                            if (features[20] <= 47.0) {
                                return 0.8333333333333334;
                            }
                            return 0.9855072463768116;
                        }
                        return 0.0;
                    }
                    // Reached when features[82] > 9993.5.
                    if (features[36] <= 0.00035804456274490803) {
                        if (features[30] <= 0.4257246255874634) {
                            if (features[93] <= 0.5) {
                                return 1.0;
                            }
                            return 0.8;
                        }
                        if (features[38] <= 0.01451740600168705) {
                            return 0.25;
                        }
                        return 1.0;
                    }
                    // Reached when features[36] > 0.00035804456274490803.
                    if (features[32] <= 0.6742424368858337) {
                        if (features[78] <= 6.5) {
                            return 0.5;
                        }
                        return 0.1111111111111111;
                    }
                    return 1.0;
                }
                // Reached only when features[59] is in (0.3541666716337204, 0.7083333432674408]
                // and features[71] > 0.5.
                if (features[20] <= 67.5) {
                    // Nested inside features[20] <= 67.5. This splits off values at or below 0.5,
                    // which includes every negative value.
                    if (features[20] <= 0.5) {
                        if (features[88] <= 0.5) {
                            if (features[30] <= 0.09545454755425453) {
                                if (features[26] <= 0.2470238134264946) {
                                    if (features[38] <= 0.0075268493965268135) {
                                        return 1.0;
                                    }
                                    return 0.0;
                                }
                                if (features[78] <= 8.0) {
                                    return 0.0;
                                }
                                if (features[57] <= 1.5) {
                                    return 1.0;
                                }
                                return 0.0;
                            }
                            // Reached when features[30] > 0.09545454755425453.
                            if (features[97] <= 0.5) {
                                // features[20] is at most 0.5 on this path. Up to -19.0 returns
                                // 0.75, and (-19.0, 0.5] returns 1.0.
                                if (features[47] <= -1177.5) {
                                    if (features[20] <= -19.0) {
                                        return 0.75;
                                    }
                                    return 1.0;
                                }
                                if (features[26] <= 0.3541666716337204) {
                                    return 0.1724137931034483;
                                }
                                return 0.7333333333333333;
                            }
                            // Reached when features[97] > 0.5.
                            if (features[78] <= 8.0) {
                                if (features[82] <= 9995.5) {
                                    return 1.0;
                                }
                                return 0.0;
                            }
                            return 1.0;
                        }
                        // Reached when features[88] > 0.5.
                        if (features[34] <= 0.03920601459685713) {
                            if (features[47] <= -1151.5) {
                                if (features[43] <= 0.5) {
                                    if (features[32] <= 0.0833333358168602) {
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
                    // Reached only when features[20] is in (0.5, 67.5].
                    if (features[30] <= 0.8535714447498322) {
                        if (features[51] <= 1.5) {
                            if (features[16] <= 97.5) {
                                if (features[38] <= 0.042177239432930946) {
                                    if (features[82] <= 9776.5) {
                                        return 0.8353658536585366;
                                    }
                                    return 0.6494845360824743;
                                }
                                if (features[34] <= 0.3705582469701767) {
                                    return 1.0;
                                }
                                return 0.75;
                            }
                            // Reached when features[16] > 97.5.
                            if (features[34] <= 0.07227803207933903) {
                                if (features[26] <= 0.01666666753590107) {
                                    return 0.23255813953488372;
                                }
                                return 0.7272727272727273;
                            }
                            if (features[107] <= 0.5) {
                                return 1.0;
                            }
                            return 0.0;
                        }
                        // Reached when features[51] > 1.5.
                        if (features[116] <= 0.5) {
                            // Three bands of features[82]. Up to 9577.0 is decided by
                            // features[78]. (9577.0, 9608.5] returns 0.0, and above returns 0.820.
                            // For example, 9590.0 returns 0.0.
                            if (features[82] <= 9577.0) {
                                if (features[78] <= 28.5) {
                                    return 0.9247706422018349;
                                }
                                return 0.0;
                            }
                            if (features[82] <= 9608.5) {
                                return 0.0;
                            }
                            return 0.8203125;
                        }
                        // A features[116] above 0.5 returns 0.0 on this path.
                        return 0.0;
                    }
                    // Reached when features[30] > 0.8535714447498322.
                    if (features[78] <= 14.5) {
                        if (features[103] <= 0.5) {
                            if (features[32] <= 0.9017857015132904) {
                                if (features[32] <= 0.7638888955116272) {
                                    return 0.7065217391304348;
                                }
                                return 0.0;
                            }
                            if (features[89] <= 0.5) {
                                return 1.0;
                            }
                            return 0.0;
                        }
                        return 0.0;
                    }
                    // Reached when features[78] > 14.5.
                    if (features[42] <= 0.5) {
                        if (features[93] <= 0.5) {
                            if (features[36] <= 0.028571428963914514) {
                                return 0.0;
                            }
                            return 1.0;
                        }
                        return 1.0;
                    }
                    return 1.0;
                }
                // Reached only when features[20] > 67.5.
                if (features[24] <= 0.39444445073604584) {
                    if (features[34] <= 0.31186455488204956) {
                        if (features[82] <= 9934.5) {
                            if (features[91] <= 0.5) {
                                if (features[111] <= 0.5) {
                                    if (features[38] <= 0.07678332924842834) {
                                        return 0.3829787234042553;
                                    }
                                    return 0.6666666666666666;
                                }
                                if (features[47] <= -1077.0) {
                                    return 0.8292682926829268;
                                }
                                return 0.375;
                            }
                            if (features[47] <= -1121.5) {
                                if (features[37] <= 0.5) {
                                    return 0.9705882352941176;
                                }
                                return 0.6923076923076923;
                            }
                            if (features[27] <= 0.5) {
                                return 1.0;
                            }
                            return 0.0;
                        }
                        // Reached when features[82] > 9934.5.
                        if (features[24] <= 0.3452381044626236) {
                            if (features[82] <= 9964.5) {
                                if (features[111] <= 0.5) {
                                    return 1.0;
                                }
                                return 0.6;
                            }
                            if (features[78] <= 18.5) {
                                return 0.6698564593301436;
                            }
                            return 0.23076923076923078;
                        }
                        if (features[18] <= 100.0) {
                            return 0.0;
                        }
                        return 1.0;
                    }
                    // Reached when features[34] > 0.31186455488204956.
                    if (features[49] <= 9.5) {
                        if (features[32] <= 0.2750000059604645) {
                            return 1.0;
                        }
                        if (features[38] <= 0.8575679063796997) {
                            if (features[78] <= 11.0) {
                                return 0.25;
                            }
                            return 1.0;
                        }
                        return 0.0;
                    }
                    return 0.0;
                }
                // Reached only when features[24] > 0.39444445073604584 and features[20] > 67.5.
                if (features[18] <= 102.0) {
                    if (features[82] <= 9999.5) {
                        if (features[95] <= 0.5) {
                            if (features[47] <= -1046.5) {
                                if (features[36] <= 0.0010264119482599199) {
                                    return 0.9169811320754717;
                                }
                                return 0.7536231884057971;
                            }
                            return 0.0;
                        }
                        if (features[38] <= 0.2320170570164919) {
                            return 0.0;
                        }
                        if (features[36] <= 0.0012148338137194514) {
                            return 1.0;
                        }
                        return 0.4;
                    }
                    // Reached when features[82] > 9999.5.
                    if (features[34] <= 0.001597027003299445) {
                        if (features[32] <= 0.602564126253128) {
                            if (features[89] <= 0.5) {
                                return 0.9074074074074074;
                            }
                            return 0.0;
                        }
                        if (features[24] <= 0.9583333432674408) {
                            return 1.0;
                        }
                        return 0.0;
                    }
                    if (features[34] <= 0.0319449957460165) {
                        if (features[103] <= 0.5) {
                            return 0.0;
                        }
                        return 1.0;
                    }
                    if (features[26] <= 0.2291666641831398) {
                        return 0.23076923076923078;
                    }
                    return 1.0;
                }
                // Reached when features[18] > 102.0. The result then depends only on features[74].
                if (features[74] <= 0.5) {
                    return 1.0;
                }
                return 0.0;
            }
            // Reached only when features[59] > 0.7083333432674408. For example, 0.75 lands here.
            // NaN in features[59] lands here too.
            if (features[38] <= 0.0015582193154841661) {
                // Both sides of this test end in a return. Nothing after this block runs while
                // features[38] <= 0.0015582193154841661.
                if (features[63] <= 1.5) {
                    if (features[34] <= 0.0005040975811425596) {
                        // features[71] has not been tested on this path. This test alone decides
                        // the side, so every value up to 1.0, including negative ones, enters.
                        if (features[71] <= 1.0) {
                            // When features[82] is above 9961.5, the path continues at the
                            // features[18] <= -2.0 test.
                            if (features[82] <= 9961.5) {
                                if (features[78] <= 3.5) {
                                    if (features[18] <= 6.5) {
                                        if (features[32] <= 0.30000001192092896) {
                                            if (features[105] <= 0.5) {
                                                return 0.4732142857142857;
                                            }
                                            return 0.0;
                                        }
                                        if (features[65] <= -0.5) {
                                            return 1.0;
                                        }
                                        return 0.0;
                                    }
                                    // Nested limits on features[38]. Up to 7.08e-05 is decided by
                                    // features[75], (7.08e-05, 9.96e-05] returns 0.0, and above
                                    // returns 0.6.
                                    if (features[38] <= 7.080420982674696e-05) {
                                        if (features[75] <= 2.5) {
                                            return 0.8545454545454545;
                                        }
                                        return 0.14285714285714285;
                                    }
                                    if (features[38] <= 9.963030970538966e-05) {
                                        return 0.0;
                                    }
                                    return 0.6;
                                }
                                // Reached when features[78] > 3.5.
                                if (features[66] <= 0.5) {
                                    if (features[47] <= -526.0) {
                                        if (features[26] <= 0.07063492201268673) {
                                            return 0.9791666666666666;
                                        }
                                        return 0.5;
                                    }
                                    if (features[39] <= 0.5) {
                                        return 0.0;
                                    }
                                    return 0.4074074074074074;
                                }
                                if (features[18] <= 6.5) {
                                    if (features[4] <= 0.5) {
                                        return 0.9230769230769231;
                                    }
                                    return 0.17049180327868851;
                                }
                                if (features[82] <= 4630.5) {
                                    return 0.36312849162011174;
                                }
                                return 0.7083333333333334;
                            }
                            // Reached when features[82] > 9961.5. Any features[18] at or below
                            // -2.0 returns 0.0.
                            if (features[18] <= -2.0) {
                                return 0.0;
                            }
                            if (features[34] <= 0.0003821977006737143) {
                                if (features[18] <= 99.5) {
                                    if (features[82] <= 9996.5) {
                                        return 0.4868421052631579;
                                    }
                                    return 0.864406779661017;
                                }
                                if (features[117] <= 0.5) {
                                    return 0.8742138364779874;
                                }
                                return 0.0;
                            }
                            // Reached when features[34] is in (0.0003821977006737143,
                            // 0.0005040975811425596]. Always returns 0.0.
                            return 0.0;
                        }
                        // Reached when features[71] > 1.0.
                        if (features[38] <= 6.697573780911625e-06) {
                            if (features[26] <= 0.1180555559694767) {
                                if (features[36] <= 0.0004083955573150888) {
                                    if (features[44] <= 0.5) {
                                        if (features[26] <= 0.03348214365541935) {
                                            return 0.788235294117647;
                                        }
                                        return 0.5;
                                    }
                                    if (features[42] <= 0.5) {
                                        return 0.984375;
                                    }
                                    return 0.8333333333333334;
                                }
                                if (features[36] <= 0.0009829449409153312) {
                                    if (features[34] <= 0.0004579961096169427) {
                                        return 0.0;
                                    }
                                    return 0.6;
                                }
                                if (features[20] <= 3.5) {
                                    return 1.0;
                                }
                                return 0.6;
                            }
                            // Reached when features[26] > 0.1180555559694767. features[38] is at
                            // most 6.70e-06 here, so the band (4.92e-06, 6.70e-06] returns 0.0.
                            if (features[38] <= 4.922328798784292e-06) {
                                if (features[89] <= 0.5) {
                                    if (features[91] <= 0.5) {
                                        return 1.0;
                                    }
                                    return 0.5;
                                }
                                return 0.0;
                            }
                            return 0.0;
                        }
                        // Reached when features[38] > 6.697573780911625e-06.
                        if (features[38] <= 1.232320801136666e-05) {
                            // Nested limits on features[38]. Up to 8.52e-06 is decided by
                            // features[36], and (8.52e-06, 1.23e-05] returns 0.0.
                            if (features[38] <= 8.522383723175153e-06) {
                                if (features[36] <= 0.00014255320638767444) {
                                    return 1.0;
                                }
                                return 0.0;
                            }
                            return 0.0;
                        }
                        // Reached when features[38] > 1.232320801136666e-05.
                        if (features[20] <= -5.0) {
                            if (features[28] <= 0.5) {
                                return 0.0;
                            }
                            return 1.0;
                        }
                        if (features[34] <= 0.0002915755467256531) {
                            if (features[40] <= 0.5) {
                                return 0.815068493150685;
                            }
                            return 0.2727272727272727;
                        }
                        if (features[26] <= 0.1269841305911541) {
                            return 0.4067796610169492;
                        }
                        return 1.0;
                    }
                    // Reached only when features[34] > 0.0005040975811425596 with features[63] <=
                    // 1.5.
                    if (features[34] <= 0.046882959082722664) {
                        if (features[38] <= 4.840757583224331e-06) {
                            if (features[34] <= 0.01872875913977623) {
                                if (features[20] <= -0.5) {
                                    if (features[57] <= 2.0) {
                                        if (features[44] <= 0.5) {
                                            return 0.0;
                                        }
                                        return 1.0;
                                    }
                                    return 1.0;
                                }
                                if (features[89] <= 0.5) {
                                    if (features[4] <= 0.5) {
                                        return 0.3333333333333333;
                                    }
                                    return 0.922077922077922;
                                }
                                if (features[36] <= 0.0007361502503044903) {
                                    return 1.0;
                                }
                                return 0.2857142857142857;
                            }
                            // Reached when features[34] is in (0.01872875913977623,
                            // 0.046882959082722664].
                            if (features[78] <= 5.5) {
                                if (features[18] <= 100.0) {
                                    if (features[27] <= 0.5) {
                                        return 0.0;
                                    }
                                    return 1.0;
                                }
                                return 1.0;
                            }
                            if (features[18] <= 100.5) {
                                return 1.0;
                            }
                            if (features[36] <= 0.0001353577317786403) {
                                return 1.0;
                            }
                            return 0.15789473684210525;
                        }
                        // Reached when features[38] > 4.840757583224331e-06.
                        if (features[20] <= 8.5) {
                            if (features[34] <= 0.0006245155236683786) {
                                if (features[43] <= 0.5) {
                                    return 1.0;
                                }
                                return 0.0;
                            }
                            if (features[38] <= 8.471994078718126e-05) {
                                if (features[42] <= 0.5) {
                                    return 0.4074074074074074;
                                }
                                return 1.0;
                            }
                            if (features[36] <= 0.005007299827411771) {
                                return 0.91;
                            }
                            return 0.6956521739130435;
                        }
                        // Reached when features[20] > 8.5.
                        if (features[75] <= 1.5) {
                            if (features[36] <= 0.0025397177087143064) {
                                if (features[82] <= 9981.5) {
                                    return 0.35555555555555557;
                                }
                                return 0.6623376623376623;
                            }
                            if (features[42] <= 0.5) {
                                return 0.8214285714285714;
                            }
                            return 0.5142857142857142;
                        }
                        if (features[11] <= 0.5) {
                            if (features[110] <= 0.5) {
                                return 0.9375;
                            }
                            return 0.7083333333333334;
                        }
                        if (features[34] <= 0.004080820712260902) {
                            return 0.09090909090909091;
                        }
                        return 1.0;
                    }
                    // Reached when features[34] > 0.046882959082722664.
                    if (features[36] <= 0.07721761986613274) {
                        if (features[78] <= 11.0) {
                            if (features[36] <= 6.136044794402551e-05) {
                                if (features[24] <= 0.1875) {
                                    if (features[34] <= 0.051210878416895866) {
                                        return 0.0;
                                    }
                                    return 1.0;
                                }
                                return 0.0;
                            }
                            if (features[34] <= 0.8254314363002777) {
                                if (features[78] <= 5.5) {
                                    return 0.9912663755458515;
                                }
                                return 0.9470198675496688;
                            }
                            if (features[24] <= 0.5833333432674408) {
                                return 1.0;
                            }
                            return 0.0;
                        }
                        // Here features[36] is at most 0.0772 and features[78] is above 11.0.
                        // Always returns 0.0.
                        return 0.0;
                    }
                    // Reached when features[36] > 0.07721761986613274.
                    if (features[89] <= 0.5) {
                        if (features[112] <= 0.5) {
                            if (features[34] <= 0.07182486355304718) {
                                return 0.0;
                            }
                            if (features[82] <= 9999.5) {
                                return 0.8947368421052632;
                            }
                            return 0.5;
                        }
                        return 0.0;
                    }
                    return 0.0;
                }
                // Reached only when features[63] > 1.5 and features[38] <= 0.0015582193154841661.
                if (features[18] <= 5.5) {
                    if (features[51] <= 3.5) {
                        if (features[32] <= 0.05808080919086933) {
                            if (features[89] <= 0.5) {
                                if (features[47] <= -513.5) {
                                    if (features[37] <= 0.5) {
                                        // features[18] is already at most 5.5 here. This test
                                        // separates values up to 0.5, including negatives.
                                        if (features[18] <= 0.5) {
                                            return 0.5625;
                                        }
                                        return 0.9003690036900369;
                                    }
                                    if (features[51] <= 2.5) {
                                        return 0.625;
                                    }
                                    return 0.8070739549839229;
                                }
                                // Reached when features[47] > -513.5.
                                if (features[75] <= 3.5) {
                                    if (features[51] <= 2.5) {
                                        return 0.43636363636363634;
                                    }
                                    return 0.14285714285714285;
                                }
                                if (features[78] <= 5.5) {
                                    return 0.0;
                                }
                                return 0.8461538461538461;
                            }
                            if (features[34] <= 0.000508330631419085) {
                                if (features[36] <= 0.00013589896843768656) {
                                    if (features[6] <= 0.5) {
                                        return 0.36065573770491804;
                                    }
                                    return 1.0;
                                }
                                return 1.0;
                            }
                            return 0.0;
                        }
                        // Reached when features[32] > 0.05808080919086933.
                        if (features[71] <= 1.0) {
                            if (features[34] <= 0.00035096469218842685) {
                                if (features[23] <= 0.5) {
                                    if (features[78] <= 6.0) {
                                        return 1.0;
                                    }
                                    return 0.5384615384615384;
                                }
                                if (features[75] <= 2.5) {
                                    return 0.28110599078341014;
                                }
                                return 0.46473029045643155;
                            }
                            // Narrows features[18] from at most 5.5 to at most 4.5. Values in
                            // (4.5, 5.5] are decided by features[82].
                            if (features[18] <= 4.5) {
                                if (features[36] <= 0.026341041550040245) {
                                    return 0.881578947368421;
                                }
                                return 0.25;
                            }
                            if (features[82] <= 4942.0) {
                                return 0.3409090909090909;
                            }
                            return 1.0;
                        }
                        // Reached when features[71] > 1.0.
                        if (features[38] <= 0.0002051866176771) {
                            return 1.0;
                        }
                        if (features[78] <= 7.0) {
                            return 0.0;
                        }
                        return 1.0;
                    }
                    // Reached when features[51] > 3.5.
                    if (features[47] <= -526.0) {
                        if (features[18] <= 2.5) {
                            if (features[35] <= 0.5) {
                                if (features[36] <= 0.30077823996543884) {
                                    if (features[38] <= 0.00029485121194738895) {
                                        return 0.9683544303797469;
                                    }
                                    return 0.8;
                                }
                                if (features[47] <= -1152.5) {
                                    return 0.25;
                                }
                                return 1.0;
                            }
                            if (features[6] <= 0.5) {
                                if (features[75] <= 11.5) {
                                    return 0.6689750692520776;
                                }
                                return 0.1;
                            }
                            if (features[32] <= 0.6111111342906952) {
                                return 1.0;
                            }
                            return 0.7692307692307693;
                        }
                        // Reached when features[18] > 2.5 with features[47] <= -526.0.
                        if (features[63] <= 4.5) {
                            if (features[18] <= 4.5) {
                                if (features[90] <= 0.5) {
                                    return 0.9230769230769231;
                                }
                                return 0.5555555555555556;
                            }
                            if (features[30] <= 0.30000000447034836) {
                                return 0.782608695652174;
                            }
                            return 0.35;
                        }
                        // Reached when features[63] > 4.5.
                        if (features[20] <= -36.0) {
                            return 0.0;
                        }
                        if (features[45] <= 0.5) {
                            return 0.5;
                        }
                        return 0.9792843691148776;
                    }
                    // Reached when features[47] > -526.0.
                    if (features[57] <= 2.5) {
                        if (features[82] <= 9996.5) {
                            if (features[66] <= 0.5) {
                                if (features[75] <= 6.5) {
                                    return 0.05263157894736842;
                                }
                                return 0.36363636363636365;
                            }
                            if (features[78] <= 6.5) {
                                return 0.875;
                            }
                            return 0.2;
                        }
                        return 1.0;
                    }
                    // A features[57] above 2.5 returns 1.0 on this path.
                    return 1.0;
                }
                // Reached when features[18] > 5.5.
                if (features[96] <= 0.5) {
                    if (features[53] <= 2.5) {
                        if (features[34] <= 0.001291657506953925) {
                            if (features[78] <= 6.5) {
                                if (features[75] <= 3.5) {
                                    if (features[36] <= 0.001264524005819112) {
                                        return 0.8534773801485482;
                                    }
                                    return 0.6666666666666666;
                                }
                                return 0.0;
                            }
                            if (features[82] <= 9996.5) {
                                if (features[16] <= 95.5) {
                                    return 0.6675824175824175;
                                }
                                return 0.3333333333333333;
                            }
                            if (features[38] <= 0.00010462753198225982) {
                                return 0.9838709677419355;
                            }
                            return 0.8636363636363636;
                        }
                        // Reached when features[34] > 0.001291657506953925.
                        if (features[103] <= 0.5) {
                            if (features[90] <= 0.5) {
                                if (features[78] <= 11.5) {
                                    return 0.9350785340314136;
                                }
                                return 0.25;
                            }
                            if (features[26] <= 0.31018517911434174) {
                                return 1.0;
                            }
                            return 0.0;
                        }
                        return 0.0;
                    }
                    // Reached when features[53] > 2.5.
                    if (features[86] <= 0.5) {
                        if (features[16] <= 98.5) {
                            if (features[78] <= 7.5) {
                                if (features[91] <= 0.5) {
                                    return 1.0;
                                }
                                return 0.75;
                            }
                            if (features[38] <= 1.381655181376118e-06) {
                                return 0.6842105263157895;
                            }
                            return 0.1;
                        }
                        return 0.0;
                    }
                    if (features[99] <= 0.5) {
                        if (features[101] <= 0.5) {
                            if (features[32] <= 0.18541666865348816) {
                                return 0.9471432936144211;
                            }
                            return 0.8743781094527363;
                        }
                        if (features[63] <= 10.5) {
                            return 0.09090909090909091;
                        }
                        return 1.0;
                    }
                    return 0.0;
                }
                // Reached when features[96] > 0.5.
                if (features[34] <= 0.0006070132949389517) {
                    if (features[78] <= 5.0) {
                        return 1.0;
                    }
                    if (features[25] <= 0.5) {
                        return 1.0;
                    }
                    return 0.0;
                }
                return 1.0;
            }
            // Reached only when features[59] > 0.7083333432674408 and features[38] >
            // 0.0015582193154841661.
            if (features[18] <= 5.5) {
                if (features[63] <= 4.5) {
                    if (features[78] <= 4.5) {
                        if (features[16] <= 0.5) {
                            if (features[34] <= 8.393600364797749e-05) {
                                if (features[24] <= 0.4166666716337204) {
                                    // features[18] is already at most 5.5 here. This test splits
                                    // off values at or below -2.0.
                                    if (features[18] <= -2.0) {
                                        if (features[32] <= 0.0972222238779068) {
                                            return 1.0;
                                        }
                                        return 0.1111111111111111;
                                    }
                                    if (features[36] <= 6.868518175906502e-05) {
                                        return 0.9696969696969697;
                                    }
                                    return 0.0;
                                }
                                if (features[49] <= 3.5) {
                                    return 0.0;
                                }
                                return 1.0;
                            }
                            // Reached when features[34] > 8.393600364797749e-05.
                            if (features[51] <= 1.5) {
                                if (features[32] <= 0.2916666716337204) {
                                    if (features[47] <= -576.0) {
                                        return 0.95;
                                    }
                                    return 0.6666666666666666;
                                }
                                if (features[30] <= 0.8333333432674408) {
                                    return 0.2;
                                }
                                return 1.0;
                            }
                            // Reached when features[51] > 1.5.
                            if (features[34] <= 0.42276252806186676) {
                                if (features[47] <= -576.0) {
                                    return 0.9968553459119497;
                                }
                                return 0.8571428571428571;
                            }
                            // A very thin band of features[34], (0.42276, 0.42668], returns 0.0.
                            // Values on either side return non-zero.
                            if (features[34] <= 0.4266846626996994) {
                                return 0.0;
                            }
                            return 1.0;
                        }
                        // Reached when features[16] > 0.5.
                        if (features[78] <= 3.5) {
                            if (features[34] <= 0.13807395473122597) {
                                if (features[86] <= 0.5) {
                                    return 0.0;
                                }
                                return 1.0;
                            }
                            if (features[38] <= 0.5253220051527023) {
                                return 0.0;
                            }
                            if (features[63] <= 2.5) {
                                return 1.0;
                            }
                            return 0.0;
                        }
                        // Reached when features[78] is in (3.5, 4.5].
                        if (features[51] <= 1.5) {
                            if (features[72] <= 0.5) {
                                return 1.0;
                            }
                            return 0.0;
                        }
                        return 1.0;
                    }
                    // Reached when features[78] > 4.5.
                    if (features[78] <= 5.5) {
                        if (features[30] <= 0.30000000447034836) {
                            if (features[18] <= 4.5) {
                                if (features[47] <= -526.0) {
                                    if (features[37] <= 0.5) {
                                        return 1.0;
                                    }
                                    return 0.8918918918918919;
                                }
                                if (features[34] <= 0.14577976986765862) {
                                    return 0.18181818181818182;
                                }
                                return 1.0;
                            }
                            // Reached when features[18] > 4.5. With the outer test, features[18]
                            // is in (4.5, 5.5].
                            if (features[34] <= 0.10257229581475258) {
                                if (features[34] <= 0.02417056728154421) {
                                    return 0.6742671009771987;
                                }
                                return 0.4540540540540541;
                            }
                            if (features[34] <= 0.5972069203853607) {
                                return 0.8518518518518519;
                            }
                            return 0.2962962962962963;
                        }
                        // Reached when features[30] > 0.30000000447034836.
                        if (features[36] <= 0.0003414879465708509) {
                            if (features[26] <= 0.15000000596046448) {
                                if (features[36] <= 0.0001494798416388221) {
                                    return 0.10256410256410256;
                                }
                                return 0.4;
                            }
                            return 1.0;
                        }
                        // Reached when features[36] > 0.0003414879465708509.
                        if (features[47] <= -576.0) {
                            if (features[32] <= 0.6500000059604645) {
                                return 0.7065868263473054;
                            }
                            return 0.13333333333333333;
                        }
                        if (features[30] <= 0.7000000029802322) {
                            return 0.0;
                        }
                        return 1.0;
                    }
                    // Reached when features[78] > 5.5.
                    if (features[38] <= 0.003968830918893218) {
                        if (features[82] <= 9970.0) {
                            if (features[18] <= 0.5) {
                                if (features[42] <= 0.5) {
                                    return 0.0;
                                }
                                return 1.0;
                            }
                            if (features[82] <= 4945.5) {
                                return 1.0;
                            }
                            return 0.6666666666666666;
                        }
                        if (features[34] <= 0.001323537842836231) {
                            return 0.0;
                        }
                        if (features[38] <= 0.002801773021928966) {
                            return 1.0;
                        }
                        return 0.0;
                    }
                    // Reached when features[38] > 0.003968830918893218.
                    if (features[14] <= 0.5) {
                        if (features[47] <= -526.0) {
                            if (features[18] <= 0.5) {
                                return 0.92;
                            }
                            return 0.9962962962962963;
                        }
                        if (features[36] <= 0.0006956503493711352) {
                            return 1.0;
                        }
                        return 0.4444444444444444;
                    }
                    // A features[14] above 0.5 returns 0.0 on this path.
                    return 0.0;
                }
                // Reached when features[63] > 4.5 with features[18] <= 5.5.
                if (features[47] <= -526.0) {
                    // Splits off features[18] at or below -3.5. These values sit below the -2.0
                    // limit used elsewhere in this block.
                    if (features[18] <= -3.5) {
                        if (features[82] <= 9993.0) {
                            if (features[38] <= 0.024146439507603645) {
                                // Nested limits on features[38]. Up to 0.00775 returns 1.0,
                                // (0.00775, 0.00889] returns 0.0, and (0.00889, 0.0241] returns
                                // 1.0.
                                if (features[38] <= 0.007746129529550672) {
                                    return 1.0;
                                }
                                if (features[38] <= 0.008889346849173307) {
                                    return 0.0;
                                }
                                return 1.0;
                            }
                            // Up to 0.04655 returns 0.714, (0.04655, 0.05113] returns 0.0, and
                            // above returns 1.0.
                            if (features[38] <= 0.05112691596150398) {
                                if (features[38] <= 0.04654993116855621) {
                                    return 0.7142857142857143;
                                }
                                return 0.0;
                            }
                            return 1.0;
                        }
                        if (features[43] <= 0.5) {
                            return 1.0;
                        }
                        return 0.0;
                    }
                    // Reached when features[18] > -3.5.
                    if (features[89] <= 0.5) {
                        if (features[24] <= 0.8375000059604645) {
                            return 1.0;
                        }
                        // Reached when features[24] > 0.8375. The band (0.8375, 0.8819] returns
                        // 0.0, and above returns 1.0.
                        if (features[24] <= 0.8819444477558136) {
                            return 0.0;
                        }
                        return 1.0;
                    }
                    if (features[38] <= 0.008421673905104399) {
                        return 0.0;
                    }
                    if (features[36] <= 0.0018593718414194882) {
                        return 1.0;
                    }
                    return 0.0;
                }
                // Reached when features[47] > -526.0. The result then depends only on
                // features[82].
                if (features[82] <= 4992.5) {
                    return 1.0;
                }
                return 0.0;
            }
            // Reached only when features[18] > 5.5 and features[38] > 0.0015582193154841661.
            if (features[63] <= 1.5) {
                if (features[38] <= 0.004144217353314161) {
                    if (features[34] <= 0.012201493605971336) {
                        if (features[18] <= 6.5) {
                            if (features[78] <= 4.5) {
                                if (features[26] <= 0.1180555559694767) {
                                    if (features[36] <= 0.00024375462817260996) {
                                        return 0.13636363636363635;
                                    }
                                    return 0.6;
                                }
                                return 0.0;
                            }
                            if (features[38] <= 0.0020830652210861444) {
                                return 0.0;
                            }
                            if (features[78] <= 5.5) {
                                return 0.75;
                            }
                            return 1.0;
                        }
                        // Reached when features[18] > 6.5.
                        if (features[18] <= 100.5) {
                            if (features[34] <= 0.01165495440363884) {
                                if (features[27] <= 0.5) {
                                    return 0.8;
                                }
                                return 1.0;
                            }
                            return 0.0;
                        }
                        // Reached when features[18] > 100.5.
                        if (features[34] <= 0.0009454055689275265) {
                            if (features[30] <= 0.04545454680919647) {
                                return 0.8913043478260869;
                            }
                            return 0.6388888888888888;
                        }
                        if (features[36] <= 0.0016280795680359006) {
                            return 0.4090909090909091;
                        }
                        return 0.7619047619047619;
                    }
                    // Reached when features[34] > 0.012201493605971336.
                    if (features[98] <= 0.5) {
                        // features[38] is at most 0.00414 here. The very thin band
                        // (0.001604963734280318, 0.0016167116118595004] returns 0.0. For example,
                        // 0.00161 lands in it.
                        if (features[38] <= 0.0016167116118595004) {
                            if (features[38] <= 0.001604963734280318) {
                                return 1.0;
                            }
                            return 0.0;
                        }
                        if (features[40] <= 0.5) {
                            if (features[16] <= 98.0) {
                                return 0.9886363636363636;
                            }
                            return 0.8;
                        }
                        if (features[110] <= 0.5) {
                            return 1.0;
                        }
                        return 0.0;
                    }
                    return 0.0;
                }
                // Reached when features[38] > 0.004144217353314161.
                if (features[103] <= 0.5) {
                    if (features[38] <= 0.20544903725385666) {
                        if (features[32] <= 0.20714285969734192) {
                            if (features[26] <= 0.9000000059604645) {
                                if (features[34] <= 0.009095508139580488) {
                                    return 0.8457943925233645;
                                }
                                return 0.92152466367713;
                            }
                            return 0.0;
                        }
                        if (features[36] <= 0.0002937181416200474) {
                            if (features[34] <= 0.010454371804371476) {
                                return 0.6333333333333333;
                            }
                            return 0.0;
                        }
                        if (features[102] <= 0.5) {
                            return 0.8793103448275862;
                        }
                        return 0.0;
                    }
                    // Reached when features[38] > 0.20544903725385666.
                    if (features[78] <= 10.5) {
                        if (features[10] <= 0.5) {
                            if (features[38] <= 0.9347211420536041) {
                                return 0.9555345316934721;
                            }
                            return 0.0;
                        }
                        if (features[108] <= 0.5) {
                            return 0.0;
                        }
                        return 1.0;
                    }
                    return 0.0;
                }
                // A features[103] above 0.5 returns 0.0 on this path.
                return 0.0;
            }
            // Reached only when features[63] > 1.5 and features[18] > 5.5.
            if (features[71] <= 1.5) {
                if (features[86] <= 0.5) {
                    if (features[78] <= 4.5) {
                        if (features[18] <= 100.0) {
                            return 1.0;
                        }
                        if (features[43] <= 0.5) {
                            return 1.0;
                        }
                        return 0.0;
                    }
                    return 1.0;
                }
                // Reached when features[86] > 0.5.
                if (features[92] <= 0.5) {
                    if (features[63] <= 2.5) {
                        if (features[36] <= 4.098868521396071e-05) {
                            if (features[78] <= 8.5) {
                                return 0.9414634146341463;
                            }
                            return 0.6923076923076923;
                        }
                        if (features[82] <= 9997.5) {
                            return 0.9812468322351748;
                        }
                        return 0.9457013574660633;
                    }
                    if (features[16] <= 97.5) {
                        if (features[101] <= 0.5) {
                            return 0.9902313624678664;
                        }
                        return 0.8235294117647058;
                    }
                    if (features[53] <= 6.5) {
                        return 0.9306930693069307;
                    }
                    return 0.0;
                }
                // Reached when features[92] > 0.5.
                if (features[32] <= 0.2916666716337204) {
                    if (features[78] <= 11.0) {
                        return 1.0;
                    }
                    if (features[6] <= 0.5) {
                        return 0.0;
                    }
                    return 1.0;
                }
                return 0.0;
            }
            // Reached only when features[71] > 1.5.
            if (features[99] <= 0.5) {
                if (features[32] <= 0.4409722238779068) {
                    if (features[26] <= 0.8461538553237915) {
                        if (features[47] <= -1302.5) {
                            if (features[29] <= 0.5) {
                                return 1.0;
                            }
                            return 0.3333333333333333;
                        }
                        if (features[34] <= 0.9077518582344055) {
                            return 0.9355029585798816;
                        }
                        return 0.0;
                    }
                    if (features[20] <= 4.5) {
                        if (features[36] <= 0.0008279409375973046) {
                            return 1.0;
                        }
                        return 0.0;
                    }
                    return 1.0;
                }
                // Reached when features[32] > 0.4409722238779068.
                if (features[32] <= 0.4880952388048172) {
                    if (features[75] <= 7.5) {
                        if (features[34] <= 0.15564434975385666) {
                            return 0.0;
                        }
                        return 1.0;
                    }
                    return 1.0;
                }
                if (features[94] <= 0.5) {
                    if (features[38] <= 0.023859726265072823) {
                        return 0.7857142857142857;
                    }
                    return 0.9605911330049262;
                }
                return 0.0;
            }
            // Reached when features[71] > 1.5 and features[99] > 0.5. Always returns 0.0.
            return 0.0;
        }
        // Reached only when features[46] > 0.5, or when it is NaN. The rest of the method splits
        // first on features[38] at 0.0835.
        if (features[38] <= 0.0835307165980339) {
            // Narrows features[46] to (0.5, 2.5]. Larger values go to the features[43] <= 0.5
            // test.
            if (features[46] <= 2.5) {
                // Splits off features[34] up to 9.83e-05. Larger values go to the features[59] <=
                // 0.725 test.
                if (features[34] <= 9.831037459662184e-05) {
                    if (features[43] <= 0.5) {
                        if (features[47] <= -1050.5) {
                            // Reached when features[47] <= -1050.5 and features[43] <= 0.5.
                            if (features[16] <= 48.0) {
                                if (features[20] <= 1.5) {
                                    return 1.0;
                                }
                                if (features[18] <= -2.0) {
                                    if (features[76] <= 0.0024271986912935972) {
                                        return 0.0;
                                    }
                                    return 1.0;
                                }
                                if (features[32] <= 0.6458333432674408) {
                                    if (features[32] <= 0.4868686944246292) {
                                        return 0.4926315789473684;
                                    }
                                    return 0.9;
                                }
                                if (features[18] <= 52.5) {
                                    return 0.0;
                                }
                                return 1.0;
                            }
                            // Reached when features[16] > 48.0.
                            if (features[78] <= 7.5) {
                                if (features[35] <= 0.5) {
                                    if (features[38] <= 0.0006087219808250666) {
                                        return 0.0;
                                    }
                                    if (features[76] <= 0.012587778503075242) {
                                        return 0.0;
                                    }
                                    return 1.0;
                                }
                                return 1.0;
                            }
                            if (features[91] <= 0.5) {
                                return 0.0;
                            }
                            if (features[53] <= 1.5) {
                                return 1.0;
                            }
                            return 0.0;
                        }
                        // Reached when features[47] > -1050.5.
                        if (features[53] <= 1.5) {
                            if (features[32] <= 0.3055555671453476) {
                                if (features[82] <= 4912.0) {
                                    if (features[38] <= 0.0005222302133915946) {
                                        if (features[26] <= 0.05374149791896343) {
                                            return 0.5714285714285714;
                                        }
                                        return 0.0;
                                    }
                                    if (features[78] <= 3.5) {
                                        return 0.6666666666666666;
                                    }
                                    return 0.0;
                                }
                                if (features[78] <= 2.5) {
                                    return 1.0;
                                }
                                if (features[86] <= 0.5) {
                                    return 0.6;
                                }
                                return 0.08602150537634409;
                            }
                            if (features[22] <= 0.1666666716337204) {
                                if (features[76] <= 0.021629083901643753) {
                                    return 0.0;
                                }
                                if (features[76] <= 0.2884615398943424) {
                                    return 1.0;
                                }
                                return 0.0;
                            }
                            return 1.0;
                        }
                        // Reached when features[53] > 1.5.
                        if (features[93] <= 0.5) {
                            if (features[78] <= 7.5) {
                                if (features[75] <= 3.5) {
                                    if (features[76] <= 0.5833333432674408) {
                                        return 0.0;
                                    }
                                    return 0.2857142857142857;
                                }
                                return 0.0;
                            }
                            return 0.0;
                        }
                        return 1.0;
                    }
                    // Reached when features[43] > 0.5.
                    if (features[38] <= 0.001976251252926886) {
                        if (features[44] <= 0.5) {
                            if (features[111] <= 0.5) {
                                if (features[55] <= 0.6458333432674408) {
                                    if (features[30] <= 0.9059829115867615) {
                                        if (features[82] <= 9243.0) {
                                            return 0.013957462969996202;
                                        }
                                        return 0.04812707444286392;
                                    }
                                    if (features[78] <= 11.5) {
                                        return 0.45098039215686275;
                                    }
                                    return 0.05333333333333334;
                                }
                                if (features[82] <= 9997.5) {
                                    if (features[18] <= 6.5) {
                                        return 0.040574917323836175;
                                    }
                                    return 0.13424657534246576;
                                }
                                if (features[30] <= 0.2678571492433548) {
                                    return 0.4098360655737705;
                                }
                                return 0.9444444444444444;
                            }
                            if (features[59] <= 0.45000000298023224) {
                                if (features[26] <= 0.265350878238678) {
                                    if (features[95] <= 0.5) {
                                        return 0.09283819628647215;
                                    }
                                    return 0.75;
                                }
                                if (features[63] <= 1.5) {
                                    return 0.1111111111111111;
                                }
                                return 1.0;
                            }
                            if (features[22] <= 0.4166666716337204) {
                                if (features[6] <= 0.5) {
                                    return 0.15217391304347827;
                                }
                                return 0.432;
                            }
                            if (features[103] <= 0.5) {
                                return 0.8409090909090909;
                            }
                            return 0.0;
                        }
                        // Reached when features[44] > 0.5. A features[2] above 0.5 returns 0.0.
                        if (features[2] <= 0.5) {
                            if (features[78] <= 13.5) {
                                if (features[38] <= 3.729011950781569e-05) {
                                    if (features[34] <= 3.520279824442696e-05) {
                                        return 0.39814814814814814;
                                    }
                                    return 0.7058823529411765;
                                }
                                if (features[38] <= 0.0019069189438596368) {
                                    return 0.08333333333333333;
                                }
                                return 1.0;
                            }
                            if (features[36] <= 7.089665814419277e-05) {
                                if (features[18] <= 100.0) {
                                    return 0.1349206349206349;
                                }
                                return 0.3877551020408163;
                            }
                            return 0.0;
                        }
                        return 0.0;
                    }
                    // Reached when features[38] > 0.001976251252926886.
                    if (features[47] <= -1151.5) {
                        if (features[38] <= 0.01692599430680275) {
                            if (features[78] <= 5.5) {
                                if (features[34] <= 4.4974145566811785e-05) {
                                    if (features[38] <= 0.001987778930924833) {
                                        return 1.0;
                                    }
                                    return 0.1111111111111111;
                                }
                                if (features[71] <= 1.0) {
                                    return 1.0;
                                }
                                return 0.0;
                            }
                            if (features[78] <= 7.5) {
                                if (features[18] <= 4.5) {
                                    return 0.2595419847328244;
                                }
                                return 0.5757575757575758;
                            }
                            if (features[76] <= 0.5833333432674408) {
                                return 0.12149532710280374;
                            }
                            return 1.0;
                        }
                        // Reached when features[38] > 0.01692599430680275 with features[47] <=
                        // -1151.5.
                        if (features[78] <= 5.5) {
                            if (features[63] <= 3.5) {
                                if (features[36] <= 6.973098243179265e-05) {
                                    return 0.22727272727272727;
                                }
                                return 1.0;
                            }
                            return 1.0;
                        }
                        if (features[38] <= 0.05533864535391331) {
                            if (features[71] <= 1.0) {
                                return 0.5686274509803921;
                            }
                            return 0.15384615384615385;
                        }
                        if (features[76] <= 0.037749288603663445) {
                            return 1.0;
                        }
                        return 0.6774193548387096;
                    }
                    // Reached when features[47] > -1151.5.
                    if (features[101] <= 0.5) {
                        if (features[30] <= 0.8529411852359772) {
                            if (features[102] <= 0.5) {
                                if (features[75] <= 12.5) {
                                    return 0.0701468189233279;
                                }
                                return 1.0;
                            }
                            return 1.0;
                        }
                        if (features[51] <= 3.5) {
                            if (features[76] <= 0.25757576525211334) {
                                return 0.9;
                            }
                            return 0.0;
                        }
                        return 0.0;
                    }
                    // Reached when features[101] > 0.5. The result depends only on features[56].
                    if (features[56] <= 0.5) {
                        return 0.0;
                    }
                    return 1.0;
                }
                // Reached only when features[34] > 9.831037459662184e-05 and features[46] is in
                // (0.5, 2.5].
                if (features[59] <= 0.7249999940395355) {
                    if (features[2] <= 0.5) {
                        if (features[38] <= 2.5284916773671284e-06) {
                            if (features[26] <= 0.06155303120613098) {
                                if (features[76] <= 0.13809524476528168) {
                                    if (features[34] <= 0.00010744030441856012) {
                                        if (features[115] <= 0.5) {
                                            return 0.0;
                                        }
                                        return 1.0;
                                    }
                                    if (features[34] <= 0.2986367791891098) {
                                        return 0.10457516339869281;
                                    }
                                    return 0.36585365853658536;
                                }
                                if (features[59] <= 0.30000001192092896) {
                                    if (features[65] <= 49.5) {
                                        return 0.12857142857142856;
                                    }
                                    return 0.8;
                                }
                                if (features[6] <= 0.5) {
                                    return 0.7727272727272727;
                                }
                                return 0.3054393305439331;
                            }
                            if (features[30] <= 0.7459677457809448) {
                                if (features[20] <= 14.5) {
                                    if (features[34] <= 0.000380020312150009) {
                                        return 0.7068965517241379;
                                    }
                                    return 0.3269230769230769;
                                }
                                if (features[36] <= 2.17592978515313e-05) {
                                    return 1.0;
                                }
                                return 0.24331550802139038;
                            }
                            if (features[20] <= 3.5) {
                                if (features[28] <= 0.5833333432674408) {
                                    return 1.0;
                                }
                                return 0.0;
                            }
                            if (features[70] <= 0.5) {
                                return 0.44;
                            }
                            return 0.835820895522388;
                        }
                        // Reached when features[38] > 2.5284916773671284e-06.
                        if (features[24] <= 0.7434210479259491) {
                            if (features[101] <= 0.5) {
                                if (features[42] <= 0.5) {
                                    if (features[103] <= 0.5) {
                                        return 0.0857734398107069;
                                    }
                                    return 1.0;
                                }
                                if (features[82] <= 9989.5) {
                                    return 0.25668449197860965;
                                }
                                return 0.07692307692307693;
                            }
                            if (features[38] <= 0.005789469578303397) {
                                if (features[34] <= 0.269486628472805) {
                                    return 0.08333333333333333;
                                }
                                return 1.0;
                            }
                            return 1.0;
                        }
                        if (features[30] <= 0.8660714328289032) {
                            if (features[91] <= 0.5) {
                                if (features[90] <= 0.5) {
                                    return 0.11049723756906077;
                                }
                                return 0.8333333333333334;
                            }
                            if (features[36] <= 0.00010727727567427792) {
                                return 1.0;
                            }
                            return 0.3448275862068966;
                        }
                        if (features[76] <= 0.055727554485201836) {
                            if (features[59] <= 0.4166666716337204) {
                                return 0.09523809523809523;
                            }
                            return 0.5882352941176471;
                        }
                        if (features[20] <= 7.5) {
                            return 0.36363636363636365;
                        }
                        return 0.8709677419354839;
                    }
                    // Reached when features[2] > 0.5.
                    if (features[102] <= 0.5) {
                        if (features[78] <= 6.5) {
                            if (features[50] <= 0.5) {
                                // A large limit on features[20]. For example, 600.0 is decided by
                                // features[111], while 500.0 returns 0.0.
                                if (features[20] <= 523.0) {
                                    return 0.0;
                                }
                                if (features[111] <= 0.5) {
                                    return 0.875;
                                }
                                return 0.0;
                            }
                            if (features[32] <= 0.6041666567325592) {
                                return 0.0;
                            }
                            if (features[36] <= 0.0006495571287814528) {
                                return 1.0;
                            }
                            return 0.0;
                        }
                        if (features[117] <= 0.5) {
                            if (features[40] <= 0.5) {
                                return 0.0;
                            }
                            if (features[24] <= 0.1180555559694767) {
                                return 0.0;
                            }
                            return 0.14285714285714285;
                        }
                        if (features[16] <= 97.5) {
                            if (features[111] <= 0.5) {
                                return 0.0;
                            }
                            return 0.11764705882352941;
                        }
                        if (features[55] <= 0.2083333358168602) {
                            return 0.0;
                        }
                        return 1.0;
                    }
                    // Reached when features[102] > 0.5. The result depends only on features[82].
                    if (features[82] <= 9997.5) {
                        return 0.0;
                    }
                    return 1.0;
                }
                // Reached only when features[59] > 0.7249999940395355 and features[46] is in (0.5,
                // 2.5].
                if (features[34] <= 0.012116748373955488) {
                    if (features[34] <= 0.0012983166379854083) {
                        if (features[16] <= 48.0) {
                            if (features[49] <= 1.5) {
                                if (features[39] <= 0.5) {
                                    if (features[38] <= 0.0012574951397255063) {
                                        return 0.12267080745341614;
                                    }
                                    return 0.3349282296650718;
                                }
                                if (features[36] <= 0.00016360534209525213) {
                                    return 0.7878787878787878;
                                }
                                return 0.25925925925925924;
                            }
                            if (features[26] <= 0.6333333551883698) {
                                if (features[38] <= 0.016739453189074993) {
                                    return 0.3376413570274637;
                                }
                                return 0.7142857142857143;
                            }
                            if (features[34] <= 0.0001929297432070598) {
                                return 0.0;
                            }
                            return 1.0;
                        }
                        // Reached when features[16] > 48.0.
                        if (features[75] <= 8.5) {
                            if (features[112] <= 0.5) {
                                if (features[34] <= 0.00013153234613128006) {
                                    return 0.3333333333333333;
                                }
                                return 0.04603580562659847;
                            }
                            if (features[25] <= 0.5) {
                                return 1.0;
                            }
                            return 0.0;
                        }
                        return 1.0;
                    }
                    // Reached when features[34] is in (0.0012983166379854083,
                    // 0.012116748373955488].
                    if (features[71] <= 1.0) {
                        if (features[78] <= 5.5) {
                            if (features[76] <= 0.1339285746216774) {
                                if (features[36] <= 0.0007145173149183393) {
                                    return 0.16981132075471697;
                                }
                                return 0.43333333333333335;
                            }
                            if (features[24] <= 0.22500000149011612) {
                                return 0.7580645161290323;
                            }
                            return 0.23076923076923078;
                        }
                        if (features[34] <= 0.011646171566098928) {
                            if (features[38] <= 0.012588544748723507) {
                                return 0.524904214559387;
                            }
                            return 0.7692307692307693;
                        }
                        return 0.0;
                    }
                    // Reached when features[71] > 1.0.
                    if (features[38] <= 4.2006835428765044e-05) {
                        if (features[78] <= 4.5) {
                            if (features[34] <= 0.001408276439178735) {
                                return 1.0;
                            }
                            return 0.037037037037037035;
                        }
                        if (features[26] <= 0.281746044754982) {
                            return 0.4266666666666667;
                        }
                        return 1.0;
                    }
                    if (features[91] <= 0.5) {
                        // A large limit on features[20]. For example, 1000.0 returns 0.089 and
                        // 2000.0 returns 1.0.
                        if (features[20] <= 1370.0) {
                            return 0.08928571428571429;
                        }
                        return 1.0;
                    }
                    if (features[8] <= 0.5) {
                        return 1.0;
                    }
                    return 0.0;
                }
                // Reached when features[34] > 0.012116748373955488.
                if (features[8] <= 0.5) {
                    if (features[32] <= 0.19523809850215912) {
                        if (features[14] <= 0.5) {
                            if (features[108] <= 0.5) {
                                if (features[38] <= 0.0005497229576576501) {
                                    return 0.704225352112676;
                                }
                                return 0.390625;
                            }
                            if (features[78] <= 5.5) {
                                return 0.6506849315068494;
                            }
                            return 0.7981072555205048;
                        }
                        if (features[42] <= 0.5) {
                            return 0.0;
                        }
                        if (features[34] <= 0.7499218285083771) {
                            return 0.0;
                        }
                        return 1.0;
                    }
                    // Reached when features[32] > 0.19523809850215912.
                    if (features[30] <= 0.41428571939468384) {
                        if (features[36] <= 0.00010765306979010347) {
                            return 1.0;
                        }
                        if (features[32] <= 0.2182539701461792) {
                            return 0.0;
                        }
                        return 0.2777777777777778;
                    }
                    if (features[36] <= 0.002483367221429944) {
                        if (features[18] <= 52.0) {
                            return 0.9347826086956522;
                        }
                        return 0.4;
                    }
                    // features[36] is already above 0.00248 here. This test splits at 0.632.
                    if (features[36] <= 0.6318538188934326) {
                        return 0.0;
                    }
                    return 0.75;
                }
                // Reached when features[8] > 0.5.
                if (features[38] <= 0.04288353584706783) {
                    if (features[20] <= 4.5) {
                        if (features[16] <= 49.5) {
                            if (features[89] <= 0.5) {
                                return 0.8484848484848485;
                            }
                            return 0.2;
                        }
                        return 0.0;
                    }
                    if (features[76] <= 0.002698240685276687) {
                        if (features[20] <= 12.5) {
                            return 0.1111111111111111;
                        }
                        return 0.8461538461538461;
                    }
                    if (features[30] <= 0.24038461595773697) {
                        return 0.2868217054263566;
                    }
                    return 0.03488372093023256;
                }
                // Reached when features[38] > 0.04288353584706783.
                if (features[36] <= 0.000344872081768699) {
                    if (features[110] <= 0.5) {
                        return 1.0;
                    }
                    return 0.0;
                }
                if (features[34] <= 0.017809653654694557) {
                    return 0.0;
                }
                if (features[112] <= 0.5) {
                    return 0.9583333333333334;
                }
                return 0.0;
            }
            // Reached only when features[46] > 2.5 and features[38] <= 0.0835307165980339.
            if (features[43] <= 0.5) {
                if (features[115] <= 0.5) {
                    if (features[47] <= -0.5) {
                        if (features[78] <= 40.5) {
                            // With the outer test, features[46] is in (2.5, 7.5]. For example, 5.0
                            // enters this block and 8.0 goes to the features[72] test.
                            if (features[46] <= 7.5) {
                                if (features[36] <= 0.15480616688728333) {
                                    if (features[112] <= 0.5) {
                                        // A tiny limit. Only values up to 7.988e-07, including
                                        // 0.0, return 0.036.
                                        if (features[34] <= 7.988049901541672e-07) {
                                            return 0.036036036036036036;
                                        }
                                        return 0.0016;
                                    }
                                    if (features[60] <= 0.5) {
                                        return 1.0;
                                    }
                                    return 0.0;
                                }
                                if (features[34] <= 0.015044525265693665) {
                                    return 1.0;
                                }
                                return 0.0;
                            }
                            // Reached when features[46] > 7.5. features[72] or features[39] at or
                            // below 0.5 returns 0.0.
                            if (features[72] <= 0.5) {
                                return 0.0;
                            }
                            if (features[39] <= 0.5) {
                                return 0.0;
                            }
                            if (features[76] <= 0.17073170095682144) {
                                return 0.02564102564102564;
                            }
                            return 0.0;
                        }
                        // Reached when features[78] > 40.5. A quarter threshold: for whole-number
                        // inputs this is the same as testing for zero or below.
                        if (features[61] <= 0.25) {
                            return 0.0;
                        }
                        return 1.0;
                    }
                    // Reached when features[47] > -0.5. For whole-number inputs that means zero or
                    // above.
                    if (features[78] <= 7.5) {
                        if (features[34] <= 0.0848642848432064) {
                            if (features[46] <= 4.5) {
                                if (features[93] <= 0.5) {
                                    if (features[89] <= 0.5) {
                                        return 0.27586206896551724;
                                    }
                                    return 0.0;
                                }
                                if (features[16] <= 49.5) {
                                    return 0.40625;
                                }
                                return 1.0;
                            }
                            if (features[38] <= 0.04757346399128437) {
                                if (features[38] <= 0.00015824430010979995) {
                                    return 0.15469613259668508;
                                }
                                return 0.05585106382978723;
                            }
                            // A large limit on features[20]. For example, 400.0 returns 0.0 and
                            // 600.0 returns 0.591.
                            if (features[20] <= 500.5) {
                                return 0.0;
                            }
                            return 0.5909090909090909;
                        }
                        if (features[34] <= 0.1474694162607193) {
                            if (features[76] <= 0.5477777719497681) {
                                return 1.0;
                            }
                            return 0.0;
                        }
                        if (features[36] <= 0.0004000570479547605) {
                            if (features[76] <= 0.42574258148670197) {
                                return 0.875;
                            }
                            return 0.0;
                        }
                        if (features[36] <= 0.004447470884770155) {
                            return 0.0625;
                        }
                        return 0.6666666666666666;
                    }
                    // Reached when features[78] > 7.5.
                    if (features[32] <= 0.9330357015132904) {
                        if (features[93] <= 0.5) {
                            if (features[36] <= 2.4910690626711585e-05) {
                                if (features[38] <= 0.03528370801359415) {
                                    return 0.1118421052631579;
                                }
                                return 1.0;
                            }
                            if (features[26] <= 0.6399999856948853) {
                                return 0.03189066059225513;
                            }
                            return 0.375;
                        }
                        // features[46] is above 2.5 here. The band (2.5, 13.5] is decided by
                        // features[76] against 0.297.
                        if (features[46] <= 13.5) {
                            if (features[76] <= 0.2970588356256485) {
                                return 0.10989010989010989;
                            }
                            return 0.5142857142857142;
                        }
                        if (features[76] <= 0.782196968793869) {
                            return 0.013157894736842105;
                        }
                        return 0.14285714285714285;
                    }
                    if (features[18] <= 100.0) {
                        return 0.0;
                    }
                    if (features[36] <= 0.0006688908615615219) {
                        return 1.0;
                    }
                    return 0.0;
                }
                // Reached when features[115] > 0.5.
                if (features[5] <= 0.5) {
                    // A tiny limit. Only values up to 1.81e-07, including 0.0, enter this block.
                    if (features[38] <= 1.8120177003311255e-07) {
                        if (features[28] <= 0.2916666716337204) {
                            if (features[76] <= 0.8166666626930237) {
                                if (features[76] <= 0.16987179964780807) {
                                    if (features[49] <= 2.5) {
                                        return 0.18446601941747573;
                                    }
                                    return 0.78125;
                                }
                                if (features[59] <= 0.22500000149011612) {
                                    return 1.0;
                                }
                                return 0.09375;
                            }
                            return 1.0;
                        }
                        if (features[36] <= 0.00020537959062494338) {
                            if (features[71] <= 1.0) {
                                if (features[46] <= 3.5) {
                                    return 1.0;
                                }
                                return 0.0;
                            }
                            if (features[32] <= 0.1678362563252449) {
                                return 0.0;
                            }
                            return 0.7547169811320755;
                        }
                        if (features[110] <= 0.5) {
                            return 0.0;
                        }
                        if (features[30] <= 0.7857142984867096) {
                            return 0.0;
                        }
                        return 1.0;
                    }
                    // Reached when features[38] > 1.8120177003311255e-07.
                    if (features[38] <= 0.01429548067972064) {
                        if (features[59] <= 0.5833333432674408) {
                            if (features[24] <= 0.7208333313465118) {
                                // A large limit on features[46]. For example, 100.0 returns 0.033
                                // and 200.0 returns 0.5.
                                if (features[46] <= 145.5) {
                                    return 0.03319502074688797;
                                }
                                return 0.5;
                            }
                            if (features[78] <= 13.5) {
                                return 0.0;
                            }
                            return 1.0;
                        }
                        if (features[20] <= 9.5) {
                            return 1.0;
                        }
                        if (features[30] <= 0.226190485060215) {
                            return 0.2727272727272727;
                        }
                        return 0.016666666666666666;
                    }
                    // Reached when features[38] > 0.01429548067972064.
                    if (features[30] <= 0.48571430146694183) {
                        if (features[95] <= 0.5) {
                            // features[46] is above 2.5 here. Values up to 37.0 return 0.069, and
                            // higher values return 1.0.
                            if (features[46] <= 37.0) {
                                return 0.06896551724137931;
                            }
                            return 1.0;
                        }
                        if (features[49] <= 1.5) {
                            return 0.0;
                        }
                        return 1.0;
                    }
                    return 1.0;
                }
                // Reached when features[5] > 0.5.
                if (features[38] <= 0.012203676626086235) {
                    if (features[32] <= 0.18333333730697632) {
                        if (features[32] <= 0.0223214291036129) {
                            if (features[18] <= 0.5) {
                                return 0.0;
                            }
                            if (features[78] <= 5.5) {
                                return 0.625;
                            }
                            return 0.26436781609195403;
                        }
                        if (features[17] <= 0.5) {
                            if (features[46] <= 8.5) {
                                return 0.8852459016393442;
                            }
                            return 0.578125;
                        }
                        return 0.0;
                    }
                    if (features[76] <= 0.7083333432674408) {
                        if (features[76] <= 0.01016629720106721) {
                            return 1.0;
                        }
                        if (features[78] <= 5.5) {
                            return 0.017543859649122806;
                        }
                        return 0.23809523809523808;
                    }
                    // features[46] is above 2.5 here. Values up to 83.5 return 1.0. Higher values
                    // are decided by features[76] against 0.984.
                    if (features[46] <= 83.5) {
                        return 1.0;
                    }
                    if (features[76] <= 0.9843291938304901) {
                        return 0.5;
                    }
                    return 0.0;
                }
                // Reached when features[38] > 0.012203676626086235.
                if (features[76] <= 0.025468382984399796) {
                    return 0.0;
                }
                if (features[82] <= 4997.5) {
                    if (features[78] <= 2.5) {
                        return 0.0;
                    }
                    if (features[76] <= 0.04356560856103897) {
                        return 0.6;
                    }
                    return 1.0;
                }
                return 0.0;
            }
            // Reached only when features[43] > 0.5 and features[46] > 2.5.
            if (features[34] <= 0.13371987640857697) {
                if (features[24] <= 0.8441295623779297) {
                    if (features[38] <= 0.0017573071527294815) {
                        if (features[46] <= 6.5) {
                            if (features[47] <= -1152.5) {
                                // A quarter threshold. For whole-number inputs it separates zero
                                // and below from one and above.
                                if (features[49] <= 0.75) {
                                    if (features[30] <= 0.17142857611179352) {
                                        return 0.0;
                                    }
                                    return 1.0;
                                }
                                if (features[34] <= 0.0002951748974737711) {
                                    return 0.04269392663860493;
                                }
                                return 0.43902439024390244;
                            }
                            if (features[38] <= 2.79701716863201e-05) {
                                if (features[111] <= 0.5) {
                                    return 0.006885983042132538;
                                }
                                return 0.06823821339950373;
                            }
                            if (features[63] <= 1.5) {
                                return 0.01897411159350378;
                            }
                            return 0.06780660377358491;
                        }
                        // Reached when features[46] > 6.5.
                        if (features[82] <= 9998.5) {
                            if (features[34] <= 0.00023218695423565805) {
                                if (features[18] <= 100.5) {
                                    return 0.00032332370756047373;
                                }
                                return 0.005970718540034621;
                            }
                            if (features[59] <= 0.75) {
                                return 0.006279636037421504;
                            }
                            return 0.2399193548387097;
                        }
                        // Reached when features[82] > 9998.5.
                        if (features[55] <= 0.75) {
                            if (features[2] <= 0.5) {
                                return 0.0664451827242525;
                            }
                            return 0.0043859649122807015;
                        }
                        if (features[78] <= 3.5) {
                            return 0.9411764705882353;
                        }
                        return 0.4230769230769231;
                    }
                    // Reached when features[38] > 0.0017573071527294815.
                    if (features[59] <= 0.8333333432674408) {
                        if (features[2] <= 0.5) {
                            if (features[38] <= 0.02548346295952797) {
                                if (features[34] <= 0.10096130147576332) {
                                    return 0.023951490651844366;
                                }
                                return 0.27586206896551724;
                            }
                            if (features[78] <= 35.5) {
                                return 0.06136267456622937;
                            }
                            return 1.0;
                        }
                        if (features[94] <= 0.5) {
                            if (features[24] <= 0.7416666746139526) {
                                return 0.00026065424214779094;
                            }
                            return 0.10526315789473684;
                        }
                        if (features[78] <= 20.5) {
                            return 0.010810810810810811;
                        }
                        return 0.35714285714285715;
                    }
                    // Reached when features[59] > 0.8333333432674408.
                    if (features[75] <= 3.5) {
                        if (features[34] <= 0.028033453039824963) {
                            if (features[9] <= 0.5) {
                                return 0.08169014084507042;
                            }
                            return 0.23782771535580524;
                        }
                        if (features[8] <= 0.5) {
                            return 0.5205479452054794;
                        }
                        return 0.1111111111111111;
                    }
                    if (features[26] <= 0.19871795177459717) {
                        if (features[38] <= 0.0018536934512667358) {
                            return 0.0;
                        }
                        return 0.8723404255319149;
                    }
                    if (features[30] <= 0.10000000149011612) {
                        return 0.5;
                    }
                    return 0.0;
                }
                // Reached when features[24] > 0.8441295623779297.
                if (features[115] <= 0.5) {
                    if (features[53] <= 0.5) {
                        if (features[28] <= 0.7083333432674408) {
                            if (features[4] <= 0.5) {
                                if (features[78] <= 5.5) {
                                    return 0.0;
                                }
                                return 1.0;
                            }
                            if (features[78] <= 26.5) {
                                return 0.049597855227882036;
                            }
                            return 1.0;
                        }
                        if (features[78] <= 11.5) {
                            if (features[46] <= 5.5) {
                                return 0.40384615384615385;
                            }
                            return 0.10434782608695652;
                        }
                        if (features[76] <= 0.028099002316594124) {
                            return 0.0;
                        }
                        return 0.8695652173913043;
                    }
                    if (features[2] <= 0.5) {
                        if (features[23] <= 0.5) {
                            return 0.0;
                        }
                        return 1.0;
                    }
                    return 0.0;
                }
                // Reached when features[115] > 0.5.
                if (features[28] <= 0.5833333432674408) {
                    if (features[76] <= 0.7071428596973419) {
                        if (features[4] <= 0.5) {
                            return 1.0;
                        }
                        if (features[112] <= 0.5) {
                            return 0.15081206496519722;
                        }
                        return 0.8571428571428571;
                    }
                    if (features[78] <= 4.0) {
                        if (features[30] <= 0.8333333432674408) {
                            return 0.0;
                        }
                        return 0.3333333333333333;
                    }
                    if (features[78] <= 5.5) {
                        return 1.0;
                    }
                    return 0.375;
                }
                if (features[111] <= 0.5) {
                    if (features[36] <= 0.00013779188884655014) {
                        if (features[32] <= 0.5435606241226196) {
                            return 0.4878048780487805;
                        }
                        return 0.08823529411764706;
                    }
                    if (features[26] <= 0.40238095819950104) {
                        return 0.26666666666666666;
                    }
                    return 0.9090909090909091;
                }
                if (features[32] <= 0.3125) {
                    return 0.0;
                }
                if (features[76] <= 0.06637168116867542) {
                    return 0.3333333333333333;
                }
                return 1.0;
            }
            // Reached only when features[34] > 0.13371987640857697.
            if (features[59] <= 0.36666667461395264) {
                if (features[34] <= 0.4086558669805527) {
                    if (features[28] <= 0.6333333551883698) {
                        if (features[78] <= 3.5) {
                            if (features[38] <= 1.785117001418257e-05) {
                                if (features[46] <= 12.5) {
                                    return 0.125;
                                }
                                return 1.0;
                            }
                            if (features[38] <= 0.05815037526190281) {
                                return 0.03333333333333333;
                            }
                            return 0.5;
                        }
                        if (features[34] <= 0.13381921499967575) {
                            return 1.0;
                        }
                        if (features[18] <= 2.5) {
                            return 1.0;
                        }
                        return 0.0672;
                    }
                    if (features[70] <= 0.5) {
                        if (features[38] <= 0.0018224021987407468) {
                            return 0.0;
                        }
                        return 1.0;
                    }
                    if (features[38] <= 0.05768522247672081) {
                        if (features[88] <= 0.5) {
                            return 0.05555555555555555;
                        }
                        return 1.0;
                    }
                    return 1.0;
                }
                // Reached when features[34] > 0.4086558669805527. A features[2] above 0.5 returns
                // 0.0.
                if (features[2] <= 0.5) {
                    if (features[36] <= 0.00046105621731840074) {
                        if (features[71] <= 1.0) {
                            return 1.0;
                        }
                        return 0.0;
                    }
                    if (features[36] <= 0.0015629291883669794) {
                        if (features[38] <= 0.012330950237810612) {
                            return 0.0;
                        }
                        return 0.3333333333333333;
                    }
                    if (features[89] <= 0.5) {
                        return 0.7674418604651163;
                    }
                    return 0.1111111111111111;
                }
                return 0.0;
            }
            // Reached when features[59] > 0.36666667461395264.
            if (features[34] <= 0.16372815519571304) {
                if (features[44] <= 0.5) {
                    return 1.0;
                }
                return 0.0;
            }
            // Reached when features[34] > 0.16372815519571304.
            if (features[80] <= 1.5) {
                if (features[94] <= 0.5) {
                    if (features[22] <= 0.75) {
                        if (features[18] <= -2.0) {
                            return 0.7142857142857143;
                        }
                        return 0.16666666666666666;
                    }
                    return 1.0;
                }
                if (features[36] <= 0.000712273787939921) {
                    return 1.0;
                }
                return 0.0;
            }
            // Reached when features[80] > 1.5.
            if (features[46] <= 7.5) {
                if (features[36] <= 0.00012212092042318545) {
                    return 0.0;
                }
                if (features[38] <= 0.0493699312210083) {
                    return 0.9310344827586207;
                }
                return 0.0;
            }
            // Reached when features[46] > 7.5.
            if (features[34] <= 0.2889082133769989) {
                if (features[76] <= 0.8927477300167084) {
                    return 0.0;
                }
                return 1.0;
            }
            // A large limit on features[46]. For example, 100.0 returns 0.053 and 500.0 returns
            // 1.0.
            if (features[46] <= 493.5) {
                return 0.05263157894736842;
            }
            return 1.0;
        }
        // Reached only when features[46] > 0.5 and features[38] > 0.0835307165980339. A NaN in
        // features[38] also lands here.
        if (features[55] <= 0.359375) {
            if (features[2] <= 0.5) {
                if (features[38] <= 0.5760488510131836) {
                    if (features[24] <= 0.7386363744735718) {
                        if (features[34] <= 0.18944624066352844) {
                            if (features[43] <= 0.5) {
                                if (features[18] <= 0.5) {
                                    return 1.0;
                                }
                                if (features[34] <= 0.04121780768036842) {
                                    if (features[22] <= 0.1666666716337204) {
                                        return 0.30864197530864196;
                                    }
                                    return 1.0;
                                }
                                if (features[34] <= 0.17546648532152176) {
                                    return 0.0821917808219178;
                                }
                                return 0.7142857142857143;
                            }
                            if (features[38] <= 0.20144318789243698) {
                                if (features[82] <= 9983.5) {
                                    if (features[38] <= 0.0842323750257492) {
                                        return 0.42857142857142855;
                                    }
                                    return 0.07054673721340388;
                                }
                                if (features[8] <= 0.5) {
                                    return 0.4090909090909091;
                                }
                                return 0.0;
                            }
                            if (features[30] <= 0.39230769872665405) {
                                if (features[38] <= 0.2357371672987938) {
                                    return 0.2976190476190476;
                                }
                                return 0.13520408163265307;
                            }
                            if (features[24] <= 0.4330357164144516) {
                                return 0.6190476190476191;
                            }
                            return 0.06666666666666667;
                        }
                        if (features[76] <= 0.05771365202963352) {
                            if (features[34] <= 0.35935258865356445) {
                                if (features[71] <= 1.0) {
                                    if (features[34] <= 0.34651419520378113) {
                                        return 0.7169811320754716;
                                    }
                                    return 0.0;
                                }
                                if (features[78] <= 4.0) {
                                    return 1.0;
                                }
                                return 0.1864406779661017;
                            }
                            if (features[36] <= 0.028330327942967415) {
                                if (features[38] <= 0.45762452483177185) {
                                    return 0.8936170212765957;
                                }
                                return 0.3333333333333333;
                            }
                            return 0.0;
                        }
                        if (features[110] <= 0.5) {
                            if (features[34] <= 0.20997266471385956) {
                                if (features[71] <= 1.0) {
                                    return 0.38095238095238093;
                                }
                                return 0.8;
                            }
                            if (features[38] <= 0.5695656836032867) {
                                return 0.21524663677130046;
                            }
                            return 0.8;
                        }
                        if (features[38] <= 0.1393750011920929) {
                            if (features[20] <= 91.0) {
                                return 0.6153846153846154;
                            }
                            return 0.0;
                        }
                        if (features[78] <= 21.5) {
                            return 0.017543859649122806;
                        }
                        return 0.6666666666666666;
                    }
                    // Reached when features[24] > 0.7386363744735718.
                    if (features[36] <= 0.0001394860664731823) {
                        if (features[89] <= 0.5) {
                            if (features[14] <= 0.5) {
                                return 1.0;
                            }
                            return 0.0;
                        }
                        if (features[24] <= 0.8295454680919647) {
                            return 1.0;
                        }
                        return 0.0;
                    }
                    // Reached when features[36] > 0.0001394860664731823.
                    if (features[18] <= 101.5) {
                        if (features[78] <= 3.5) {
                            if (features[38] <= 0.14426617696881294) {
                                if (features[36] <= 0.0004072999727213755) {
                                    return 0.0;
                                }
                                return 1.0;
                            }
                            if (features[26] <= 0.4375) {
                                return 1.0;
                            }
                            return 0.0;
                        }
                        if (features[34] <= 0.5263953059911728) {
                            if (features[18] <= 100.0) {
                                return 0.8;
                            }
                            return 0.09302325581395349;
                        }
                        return 1.0;
                    }
                    if (features[38] <= 0.2340918481349945) {
                        return 1.0;
                    }
                    if (features[26] <= 0.2103174664080143) {
                        return 1.0;
                    }
                    return 0.0;
                }
                // Reached when features[38] > 0.5760488510131836.
                if (features[76] <= 0.23986928164958954) {
                    if (features[38] <= 0.800227016210556) {
                        if (features[90] <= 0.5) {
                            if (features[32] <= 0.19627192616462708) {
                                if (features[18] <= 101.5) {
                                    if (features[20] <= 4.5) {
                                        return 1.0;
                                    }
                                    return 0.2777777777777778;
                                }
                                if (features[78] <= 3.5) {
                                    return 0.0;
                                }
                                return 0.7692307692307693;
                            }
                            return 0.0;
                        }
                        return 1.0;
                    }
                    // Reached when features[38] > 0.800227016210556.
                    if (features[76] <= 0.01945154182612896) {
                        return 0.0;
                    }
                    if (features[93] <= 0.5) {
                        if (features[78] <= 7.5) {
                            if (features[46] <= 1.5) {
                                return 0.3333333333333333;
                            }
                            return 0.7727272727272727;
                        }
                        if (features[101] <= 0.5) {
                            return 1.0;
                        }
                        return 0.0;
                    }
                    if (features[22] <= 0.5) {
                        return 0.0;
                    }
                    return 1.0;
                }
                // Reached when features[76] > 0.23986928164958954.
                if (features[76] <= 0.5247058868408203) {
                    // Values of features[46] up to 60.5 enter this block, and larger values return
                    // 0.0.
                    if (features[46] <= 60.5) {
                        if (features[38] <= 0.5768527090549469) {
                            if (features[32] <= 0.12878788262605667) {
                                return 0.0;
                            }
                            return 1.0;
                        }
                        if (features[78] <= 26.5) {
                            if (features[46] <= 14.5) {
                                return 0.930379746835443;
                            }
                            return 0.65;
                        }
                        return 0.0;
                    }
                    return 0.0;
                }
                // Reached when features[76] > 0.5247058868408203.
                if (features[32] <= 0.07109557278454304) {
                    if (features[34] <= 0.35285264253616333) {
                        return 0.0;
                    }
                    if (features[93] <= 0.5) {
                        return 1.0;
                    }
                    if (features[34] <= 0.4019852429628372) {
                        return 1.0;
                    }
                    return 0.0;
                }
                // Values of features[46] up to 54.5 return 1.0, and larger values return 0.0.
                if (features[46] <= 54.5) {
                    return 1.0;
                }
                return 0.0;
            }
            // Reached only when features[2] > 0.5.
            if (features[82] <= 9999.5) {
                if (features[32] <= 0.8455882370471954) {
                    if (features[24] <= 0.4365079402923584) {
                        if (features[80] <= 1.5) {
                            if (features[94] <= 0.5) {
                                if (features[36] <= 0.003715501632541418) {
                                    if (features[93] <= 0.5) {
                                        return 0.0;
                                    }
                                    return 0.007575757575757576;
                                }
                                // features[36] is already above 0.0037155 here. The thin band up
                                // to 0.0037498 returns 1.0, and higher values return 0.0074.
                                if (features[36] <= 0.0037498025922104716) {
                                    return 1.0;
                                }
                                return 0.007407407407407408;
                            }
                            if (features[16] <= 98.5) {
                                return 0.0;
                            }
                            if (features[38] <= 0.115359827876091) {
                                return 1.0;
                            }
                            return 0.0;
                        }
                        if (features[46] <= 5.5) {
                            return 1.0;
                        }
                        return 0.0;
                    }
                    // Reached when features[24] > 0.4365079402923584.
                    if (features[76] <= 0.7823529541492462) {
                        if (features[40] <= 0.5) {
                            return 0.0;
                        }
                        if (features[47] <= -500.5) {
                            return 1.0;
                        }
                        return 0.0;
                    }
                    if (features[22] <= 0.4166666716337204) {
                        if (features[24] <= 0.4880952388048172) {
                            return 0.0;
                        }
                        return 1.0;
                    }
                    return 0.0;
                }
                // Reached when features[32] > 0.8455882370471954.
                if (features[26] <= 0.0058823530562222) {
                    return 0.0;
                }
                return 1.0;
            }
            // Reached when features[82] > 9999.5. The result depends only on features[29].
            if (features[29] <= 0.5) {
                return 1.0;
            }
            return 0.0;
        }
        // Reached only when features[55] > 0.359375.
        if (features[68] <= 0.5) {
            // When features[18] is above 5.5, the path continues at the features[34] <= 0.1954
            // test.
            if (features[18] <= 5.5) {
                if (features[38] <= 0.12640229985117912) {
                    if (features[34] <= 0.022875287104398012) {
                        if (features[61] <= 2.5) {
                            if (features[82] <= 9953.0) {
                                return 0.0;
                            }
                            return 1.0;
                        }
                        return 1.0;
                    }
                    return 1.0;
                }
                // Reached when features[38] > 0.12640229985117912.
                if (features[38] <= 0.3310910165309906) {
                    if (features[78] <= 9.0) {
                        if (features[78] <= 2.5) {
                            return 0.0;
                        }
                        if (features[38] <= 0.25888658314943314) {
                            return 1.0;
                        }
                        return 0.0;
                    }
                    if (features[28] <= 0.4166666716337204) {
                        if (features[76] <= 0.04636015370488167) {
                            if (features[88] <= 0.5) {
                                return 1.0;
                            }
                            return 0.0;
                        }
                        return 0.0;
                    }
                    return 1.0;
                }
                // Reached when features[38] > 0.3310910165309906.
                if (features[46] <= 11.5) {
                    if (features[42] <= 0.5) {
                        return 1.0;
                    }
                    if (features[34] <= 0.020872360095381737) {
                        return 1.0;
                    }
                    return 0.0;
                }
                if (features[76] <= 0.23184991627931595) {
                    if (features[34] <= 0.5495582073926926) {
                        return 1.0;
                    }
                    return 0.0;
                }
                if (features[46] <= 32.5) {
                    if (features[22] <= 0.75) {
                        return 0.0;
                    }
                    return 0.5;
                }
                return 1.0;
            }
            // Reached when features[18] > 5.5.
            if (features[34] <= 0.19543998688459396) {
                if (features[91] <= 0.5) {
                    if (features[80] <= 1.5) {
                        if (features[26] <= 0.18614719063043594) {
                            if (features[70] <= 0.5) {
                                if (features[76] <= 0.38759690523147583) {
                                    return 0.7;
                                }
                                return 0.23076923076923078;
                            }
                            if (features[34] <= 0.08450862392783165) {
                                return 0.32298136645962733;
                            }
                            return 0.10810810810810811;
                        }
                        if (features[38] <= 0.6436332762241364) {
                            if (features[103] <= 0.5) {
                                return 0.9047619047619048;
                            }
                            return 0.0;
                        }
                        if (features[30] <= 0.2380952388048172) {
                            return 1.0;
                        }
                        return 0.037037037037037035;
                    }
                    if (features[46] <= 4.5) {
                        return 1.0;
                    }
                    return 0.0;
                }
                if (features[78] <= 12.5) {
                    if (features[26] <= 0.01666666753590107) {
                        if (features[76] <= 0.20267857611179352) {
                            return 1.0;
                        }
                        if (features[16] <= 49.5) {
                            return 0.0;
                        }
                        return 1.0;
                    }
                    return 1.0;
                }
                if (features[75] <= 1.5) {
                    return 1.0;
                }
                return 0.0;
            }
            // Reached when features[34] > 0.19543998688459396.
            if (features[46] <= 2.5) {
                if (features[78] <= 10.5) {
                    if (features[38] <= 0.8332079350948334) {
                        if (features[36] <= 0.000786715536378324) {
                            // Nested limits on features[36]. Up to 0.00074 returns 0.844,
                            // (0.00074, 0.000787] returns 0.0, and above returns 1.0.
                            if (features[36] <= 0.0007396420696750283) {
                                return 0.84375;
                            }
                            return 0.0;
                        }
                        return 1.0;
                    }
                    return 0.0;
                }
                if (features[26] <= 0.27149321883916855) {
                    if (features[82] <= 9986.0) {
                        if (features[34] <= 0.27217015624046326) {
                            return 1.0;
                        }
                        return 0.14285714285714285;
                    }
                    return 1.0;
                }
                return 1.0;
            }
            // Reached when features[46] > 2.5.
            if (features[30] <= 0.11250000074505806) {
                if (features[76] <= 0.22536231577396393) {
                    if (features[6] <= 0.5) {
                        if (features[89] <= 0.5) {
                            return 1.0;
                        }
                        return 0.0;
                    }
                    return 0.0;
                }
                if (features[36] <= 0.001408127835020423) {
                    if (features[36] <= 0.0007926177931949496) {
                        return 0.0;
                    }
                    return 1.0;
                }
                if (features[8] <= 0.5) {
                    return 0.0;
                }
                return 1.0;
            }
            // Reached when features[30] > 0.11250000074505806.
            if (features[78] <= 3.5) {
                return 1.0;
            }
            if (features[20] <= 84.0) {
                if (features[29] <= 0.5) {
                    return 1.0;
                }
                return 0.0;
            }
            return 0.0;
        }
        // Reached only when features[68] > 0.5.
        if (features[34] <= 0.08381091430783272) {
            if (features[30] <= 0.11437908560037613) {
                // features[34] is at most 0.0838 here. The band (0.0795, 0.0838] returns 0.0.
                if (features[34] <= 0.07952750474214554) {
                    if (features[76] <= 0.612500011920929) {
                        if (features[26] <= 0.04124579206109047) {
                            if (features[82] <= 9992.5) {
                                if (features[18] <= 4.5) {
                                    return 0.6075949367088608;
                                }
                                return 0.8022388059701493;
                            }
                            if (features[82] <= 9998.5) {
                                return 0.15384615384615385;
                            }
                            return 1.0;
                        }
                        return 1.0;
                    }
                    if (features[38] <= 0.6436331272125244) {
                        if (features[34] <= 0.005161886801943183) {
                            if (features[75] <= 1.5) {
                                return 0.14285714285714285;
                            }
                            return 1.0;
                        }
                        return 1.0;
                    }
                    return 0.0;
                }
                return 0.0;
            }
            // Reached when features[30] > 0.11437908560037613.
            if (features[32] <= 0.2928571552038193) {
                if (features[18] <= 5.5) {
                    if (features[36] <= 0.001333908410742879) {
                        if (features[82] <= 9992.0) {
                            if (features[61] <= 1.75) {
                                return 0.2692307692307692;
                            }
                            return 1.0;
                        }
                        return 1.0;
                    }
                    if (features[82] <= 9991.5) {
                        return 1.0;
                    }
                    return 0.0;
                }
                // Reached when features[18] > 5.5.
                if (features[38] <= 0.2075914442539215) {
                    if (features[76] <= 0.0037545787636190653) {
                        if (features[82] <= 4986.0) {
                            return 1.0;
                        }
                        return 0.0;
                    }
                    if (features[34] <= 0.06936259754002094) {
                        return 0.0;
                    }
                    return 1.0;
                }
                if (features[82] <= 9992.5) {
                    if (features[78] <= 6.5) {
                        return 0.967741935483871;
                    }
                    return 0.6666666666666666;
                }
                if (features[36] <= 0.07171186283812858) {
                    return 0.0;
                }
                return 1.0;
            }
            // Reached when features[32] > 0.2928571552038193.
            if (features[38] <= 0.104385606944561) {
                // Up to 0.0920 returns 1.0, and the band (0.0920, 0.1044] returns 0.0.
                if (features[38] <= 0.09201036766171455) {
                    return 1.0;
                }
                return 0.0;
            }
            // Reached when features[38] > 0.104385606944561.
            if (features[76] <= 0.0030741934897378087) {
                return 0.0;
            }
            if (features[76] <= 0.012438575271517038) {
                if (features[32] <= 0.5999999940395355) {
                    return 1.0;
                }
                return 0.0;
            }
            return 1.0;
        }
        // Reached only when features[34] > 0.08381091430783272.
        if (features[36] <= 0.706174373626709) {
            if (features[78] <= 4.5) {
                if (features[16] <= 50.5) {
                    // On this path features[36] is split at 0.000125, 0.001422 and 0.001447. The
                    // thin band (0.001422, 0.001447] returns 0.0, and the band just below it
                    // returns 0.949.
                    if (features[36] <= 0.00012508268264355138) {
                        return 0.0;
                    }
                    if (features[36] <= 0.0014470319147221744) {
                        if (features[36] <= 0.001421982713509351) {
                            return 0.9491525423728814;
                        }
                        return 0.0;
                    }
                    return 1.0;
                }
                // Reached when features[16] > 50.5. Always returns 0.0.
                return 0.0;
            }
            // Reached when features[78] > 4.5.
            if (features[36] <= 0.03261758014559746) {
                if (features[36] <= 0.016974102705717087) {
                    if (features[18] <= 5.5) {
                        if (features[76] <= 0.007604672806337476) {
                            return 0.42105263157894735;
                        }
                        return 0.7857142857142857;
                    }
                    if (features[80] <= 1.5) {
                        return 0.970873786407767;
                    }
                    return 0.6470588235294118;
                }
                if (features[46] <= 1.5) {
                    if (features[36] <= 0.0252712182700634) {
                        return 1.0;
                    }
                    return 0.0;
                }
                return 0.0;
            }
            // Reached when features[36] is in (0.03261758014559746, 0.706174373626709]. Always
            // returns 1.0.
            return 1.0;
        }
        // Reached when features[36] > 0.706174373626709, or when it is NaN. Always returns 0.0.
        return 0.0;
    }
}
