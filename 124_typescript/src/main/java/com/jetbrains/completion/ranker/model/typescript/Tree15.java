/*
 * Scores a numeric feature array with a fixed binary decision tree: nested threshold tests on
 * single entries of the array lead to one constant leaf, and every leaf lies between 0.0 and 1.0.
 * Each test uses <=, so a value equal to its cut point takes the if-branch, while anything larger,
 * or NaN (for which every comparison is false), takes the else-branch. The method keeps no state
 * and reads only the array, and only along one root-to-leaf path, so entries off that path are
 * never touched. The root splits on features[46], and the highest index read anywhere is 117.
 */
package com.jetbrains.completion.ranker.model.typescript;

/**
 * Declares no fields and no constructor of its own, so the single static method needs no instance
 * and separate calls share no data.
 */
public class Tree15 {
    /**
     * Expects a non-null array; the first step reads features[46], so null fails there with a
     * NullPointerException. The length is only checked by the path taken, because each call reads
     * just the entries on one root-to-leaf path. Worked trace: features[46] = 0, features[55] =
     * 0.9, features[34] = 0.5, features[18] = 10, features[71] = 0, features[53] = 3 and
     * features[102] = 1 pass seven tests (46, 55, 34, 18, 71, 53, 102) and return 0.0, reading
     * only those seven entries.
     */
    public static double calcTree(double[] features) {
        // Root split. Because the test is <=, a value of exactly 0.5 stays on this side. The else
        // side holds every value above 0.5 and later cuts features[46] again (at 2.5, 155.5 and
        // others), while nothing inside this if-side reads features[46] a second time.
        if (features[46] <= 0.5) {
            // Bounds features[55] at 0.7083333432674408 for this whole if-side. Deeper tests on
            // the same entry (0.4833333343267441, 0.45, 0.225, 0.12142857536673546) only slice
            // this range further. Example: 0.6 stays here, while 0.75 moves to the else side,
            // where features[34] is tested first.
            if (features[55] <= 0.7083333432674408) {
                // Splits features[71] at 0.5: a value of 0 continues here and a value of 1 goes to
                // the else side. features[71] is not read again inside this if-side, so every leaf
                // below it assumes a value of at most 0.5.
                if (features[71] <= 0.5) {
                    // First cut on features[38] in this block. Values up to 0.0786098800599575
                    // enter the subtree that begins with features[65]; larger ones go to the else
                    // side, where features[38] is tested again against higher cut points such as
                    // 0.09094004333019257, 0.40272046625614166 and 0.8003530502319336.
                    if (features[38] <= 0.0786098800599575) {
                        // Splits off entries with features[65] at or below -0.5 into a two-leaf
                        // subtree that looks only at features[20]. Example: features[65] = -1 with
                        // features[20] = 600 returns 1.0; with features[20] = 537 the tie stays on
                        // the if-side and returns 0.0.
                        if (features[65] <= -0.5) {
                            if (features[20] <= 537.0) {
                                return 0.0;
                            } else {
                                return 1.0;
                            }
                        } else {
                            // features[34] at or below 0.0005398199136834592 goes on to the
                            // features[82] split; anything above goes to the else side, and that
                            // lower bound carries into every later features[34] test there.
                            if (features[34] <= 0.0005398199136834592) {
                                // The int literal 2444 is widened to 2444.0 before the double
                                // comparison. Values at or below it use the small subtree on
                                // features[54]; values above it reach a subtree whose later
                                // features[82] cuts (9994.5 and 9917) both sit above 2444.
                                if (features[82] <= 2444) {
                                    // Splits features[54] at 0.5. With 0 the path goes on to
                                    // features[30]; with 1 it goes to a subtree that tests
                                    // features[78] first.
                                    if (features[54] <= 0.5) {
                                        // features[30] at or below 0.8541666567325592 leads to a
                                        // further features[55] split; above it leads to the
                                        // features[63] test, where a value above 7 ends at 0.0
                                        // regardless of any other entry.
                                        if (features[30] <= 0.8541666567325592) {
                                            // Second test on features[55] along this path; the
                                            // outer test already guarantees at most
                                            // 0.7083333432674408, so the else side covers
                                            // (0.4833333343267441, 0.7083333432674408]. Example:
                                            // 0.6 with features[38] = 0.001 passes the
                                            // features[38] cut on the else side and returns
                                            // 0.6724137931034483.
                                            if (features[55] <= 0.4833333343267441) {
                                                // features[2] alone picks the leaf here: at or below
                                                // 0.5 returns 0.056068601583113456, above returns
                                                // 0.41284403669724773. Example: 0 gives the first, 1
                                                // gives the second.
                                                if (features[2] <= 0.5) {
                                                    return 0.056068601583113456;
                                                } else {
                                                    return 0.41284403669724773;
                                                }
                                            } else {
                                                if (features[38] <= 0.00012656665785470977) {
                                                    return 0.17830882352941177;
                                                } else {
                                                    return 0.6724137931034483;
                                                }
                                            }
                                        } else {
                                            if (features[63] <= 7) {
                                                if (features[40] <= 0.5) {
                                                    return 1.0;
                                                } else {
                                                    return 0.6666666666666666;
                                                }
                                            } else {
                                                return 0.0;
                                            }
                                        }
                                    } else {
                                        if (features[78] <= 18.5) {
                                            if (features[47] <= -526) {
                                                if (features[75] <= 1.5) {
                                                    return 0.8;
                                                } else {
                                                    return 1.0;
                                                }
                                            } else {
                                                if (features[75] <= 0.5) {
                                                    return 0.875;
                                                } else {
                                                    return 0.45454545454545453;
                                                }
                                            }
                                        } else {
                                            return 0.0;
                                        }
                                    }
                                } else {
                                    if (features[47] <= -0.5) {
                                        if (features[82] <= 9994.5) {
                                            if (features[34] <= 8.727138629183173e-05) {
                                                if (features[32] <= 0.2255639135837555) {
                                                    return 0.6097560975609756;
                                                } else {
                                                    return 0.08695652173913043;
                                                }
                                            } else {
                                                if (features[61] <= 1.5) {
                                                    return 0.043478260869565216;
                                                } else {
                                                    return 1.0;
                                                }
                                            }
                                        } else {
                                            if (features[63] <= 1.5) {
                                                if (features[36] <= 0.0033349591394653544) {
                                                    return 0.9375;
                                                } else {
                                                    return 0.0;
                                                }
                                            } else {
                                                if (features[26] <= 0.02871794905513525) {
                                                    return 0.48148148148148145;
                                                } else {
                                                    return 0.8292682926829268;
                                                }
                                            }
                                        }
                                    } else {
                                        if (features[72] <= 0.5) {
                                            if (features[78] <= 3.5) {
                                                if (features[82] <= 9917) {
                                                    return 0.3333333333333333;
                                                } else {
                                                    return 1.0;
                                                }
                                            } else {
                                                if (features[38] <= 0.000601535604801029) {
                                                    return 0.27071823204419887;
                                                } else {
                                                    return 0.6041666666666666;
                                                }
                                            }
                                        } else {
                                            if (features[78] <= 9.5) {
                                                if (features[38] <= 0.03346043173223734) {
                                                    return 0.04790419161676647;
                                                } else {
                                                    return 0.5;
                                                }
                                            } else {
                                                if (features[56] <= 0.5) {
                                                    return 0.047619047619047616;
                                                } else {
                                                    return 1.0;
                                                }
                                            }
                                        }
                                    }
                                }
                            } else {
                                if (features[55] <= 0.45000000298023224) {
                                    if (features[34] <= 0.13783855736255646) {
                                        if (features[32] <= 0.5681818127632141) {
                                            if (features[78] <= 4.5) {
                                                if (features[38] <= 0.0012034960673190653) {
                                                    return 0.56;
                                                } else {
                                                    return 0.2;
                                                }
                                            } else {
                                                if (features[30] <= 0.20714285969734192) {
                                                    return 0.12427745664739884;
                                                } else {
                                                    return 0.391304347826087;
                                                }
                                            }
                                        } else {
                                            return 1.0;
                                        }
                                    } else {
                                        if (features[82] <= 9995.5) {
                                            if (features[36] <= 6.270585618040059e-05) {
                                                return 0.0;
                                            } else {
                                                if (features[34] <= 0.40418051183223724) {
                                                    return 0.7333333333333333;
                                                } else {
                                                    return 0.9473684210526315;
                                                }
                                            }
                                        } else {
                                            if (features[94] <= 0.5) {
                                                if (features[34] <= 0.14612003415822983) {
                                                    return 1.0;
                                                } else {
                                                    return 0.19298245614035087;
                                                }
                                            } else {
                                                if (features[36] <= 0.0018254743772558868) {
                                                    return 0.8;
                                                } else {
                                                    return 0.0;
                                                }
                                            }
                                        }
                                    }
                                } else {
                                    if (features[38] <= 0.002391414949670434) {
                                        if (features[34] <= 0.0006454053218476474) {
                                            if (features[115] <= 0.5) {
                                                return 0.0;
                                            } else {
                                                return 1.0;
                                            }
                                        } else {
                                            if (features[34] <= 0.02793386857956648) {
                                                if (features[63] <= 1.5) {
                                                    return 0.0975609756097561;
                                                } else {
                                                    return 0.52;
                                                }
                                            } else {
                                                if (features[36] <= 0.043764179572463036) {
                                                    return 0.8133333333333334;
                                                } else {
                                                    return 0.0;
                                                }
                                            }
                                        }
                                    } else {
                                        if (features[38] <= 0.0709695853292942) {
                                            if (features[18] <= 53) {
                                                if (features[36] <= 9.756486178957857e-05) {
                                                    return 0.0;
                                                } else {
                                                    return 0.8181818181818182;
                                                }
                                            } else {
                                                if (features[40] <= 0.5) {
                                                    return 0.946236559139785;
                                                } else {
                                                    return 0.0;
                                                }
                                            }
                                        } else {
                                            return 0.0;
                                        }
                                    }
                                }
                            }
                        }
                    } else {
                        if (features[55] <= 0.22500000149011612) {
                            if (features[38] <= 0.40272046625614166) {
                                if (features[38] <= 0.09094004333019257) {
                                    if (features[94] <= 0.5) {
                                        if (features[38] <= 0.08370395749807358) {
                                            return 0.0;
                                        } else {
                                            if (features[82] <= 9998.5) {
                                                return 1.0;
                                            } else {
                                                return 0.0;
                                            }
                                        }
                                    } else {
                                        return 1.0;
                                    }
                                } else {
                                    if (features[34] <= 0.27566951513290405) {
                                        if (features[70] <= 0.5) {
                                            if (features[18] <= 52.5) {
                                                return 0.0;
                                            } else {
                                                return 1.0;
                                            }
                                        } else {
                                            if (features[78] <= 2.0) {
                                                return 1.0;
                                            } else {
                                                if (features[36] <= 0.0013529411517083645) {
                                                    return 0.11538461538461539;
                                                } else {
                                                    return 0.35294117647058826;
                                                }
                                            }
                                        }
                                    } else {
                                        if (features[6] <= 0.5) {
                                            if (features[38] <= 0.33448944985866547) {
                                                return 1.0;
                                            } else {
                                                if (features[82] <= 9969) {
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
                                if (features[38] <= 0.8003530502319336) {
                                    if (features[38] <= 0.5777365863323212) {
                                        if (features[82] <= 9998.5) {
                                            if (features[42] <= 0.5) {
                                                if (features[34] <= 0.47346706688404083) {
                                                    return 0.9047619047619048;
                                                } else {
                                                    return 0.4;
                                                }
                                            } else {
                                                if (features[9] <= 0.5) {
                                                    return 0.0;
                                                } else {
                                                    return 1.0;
                                                }
                                            }
                                        } else {
                                            if (features[34] <= 0.33007320016622543) {
                                                return 0.0;
                                            } else {
                                                if (features[42] <= 0.5) {
                                                    return 1.0;
                                                } else {
                                                    return 0.0;
                                                }
                                            }
                                        }
                                    } else {
                                        if (features[36] <= 0.0004586758732330054) {
                                            if (features[38] <= 0.632257878780365) {
                                                return 0.0;
                                            } else {
                                                if (features[38] <= 0.7780164182186127) {
                                                    return 0.8888888888888888;
                                                } else {
                                                    return 0.0;
                                                }
                                            }
                                        } else {
                                            if (features[36] <= 0.019650673493742943) {
                                                if (features[82] <= 9773) {
                                                    return 0.0;
                                                } else {
                                                    return 0.9473684210526315;
                                                }
                                            } else {
                                                return 0.0;
                                            }
                                        }
                                    }
                                } else {
                                    if (features[35] <= 0.5) {
                                        return 1.0;
                                    } else {
                                        if (features[78] <= 4.0) {
                                            return 1.0;
                                        } else {
                                            if (features[78] <= 5.5) {
                                                return 0.0;
                                            } else {
                                                return 1.0;
                                            }
                                        }
                                    }
                                }
                            }
                        } else {
                            if (features[36] <= 0.3132881745696068) {
                                if (features[78] <= 4.5) {
                                    if (features[94] <= 0.5) {
                                        return 0.0;
                                    } else {
                                        return 1.0;
                                    }
                                } else {
                                    if (features[82] <= 9973.5) {
                                        return 1.0;
                                    } else {
                                        if (features[82] <= 9984.5) {
                                            if (features[89] <= 0.5) {
                                                if (features[25] <= 0.5) {
                                                    return 0.5;
                                                } else {
                                                    return 1.0;
                                                }
                                            } else {
                                                return 0.0;
                                            }
                                        } else {
                                            if (features[88] <= 0.5) {
                                                return 1.0;
                                            } else {
                                                if (features[26] <= 0.09259258955717087) {
                                                    return 0.0;
                                                } else {
                                                    return 1.0;
                                                }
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
                    if (features[55] <= 0.45000000298023224) {
                        if (features[24] <= 0.2752525359392166) {
                            if (features[47] <= -1141) {
                                if (features[20] <= 250) {
                                    if (features[44] <= 0.5) {
                                        if (features[34] <= 0.2146838754415512) {
                                            if (features[16] <= 48.5) {
                                                if (features[20] <= -25) {
                                                    return 0.1;
                                                } else {
                                                    return 0.5622317596566524;
                                                }
                                            } else {
                                                if (features[27] <= 0.5) {
                                                    return 0.8571428571428571;
                                                } else {
                                                    return 0.09615384615384616;
                                                }
                                            }
                                        } else {
                                            if (features[89] <= 0.5) {
                                                return 1.0;
                                            } else {
                                                return 0.0;
                                            }
                                        }
                                    } else {
                                        if (features[78] <= 32) {
                                            if (features[32] <= 0.5369047820568085) {
                                                if (features[53] <= 5.5) {
                                                    return 0.8284313725490197;
                                                } else {
                                                    return 0.3;
                                                }
                                            } else {
                                                return 0.0;
                                            }
                                        } else {
                                            return 0.0;
                                        }
                                    }
                                } else {
                                    if (features[30] <= 0.5672514736652374) {
                                        if (features[55] <= 0.12142857536673546) {
                                            return 1.0;
                                        } else {
                                            if (features[38] <= 4.6970322728157043e-05) {
                                                if (features[82] <= 9846.5) {
                                                    return 0.04411764705882353;
                                                } else {
                                                    return 0.3;
                                                }
                                            } else {
                                                if (features[49] <= 3.5) {
                                                    return 0.3709677419354839;
                                                } else {
                                                    return 0.8125;
                                                }
                                            }
                                        }
                                    } else {
                                        return 1.0;
                                    }
                                }
                            } else {
                                if (features[34] <= 0.45156697928905487) {
                                    if (features[38] <= 0.0838431864976883) {
                                        if (features[18] <= 53) {
                                            if (features[34] <= 0.0004282090667402372) {
                                                if (features[36] <= 0.00011164995521539822) {
                                                    return 0.441025641025641;
                                                } else {
                                                    return 0.0;
                                                }
                                            } else {
                                                if (features[34] <= 0.04135324992239475) {
                                                    return 0.9090909090909091;
                                                } else {
                                                    return 0.25;
                                                }
                                            }
                                        } else {
                                            if (features[30] <= 0.3693181872367859) {
                                                if (features[78] <= 2.5) {
                                                    return 0.6052631578947368;
                                                } else {
                                                    return 0.24806201550387597;
                                                }
                                            } else {
                                                if (features[89] <= 0.5) {
                                                    return 0.4523809523809524;
                                                } else {
                                                    return 0.1375;
                                                }
                                            }
                                        }
                                    } else {
                                        if (features[47] <= -0.5) {
                                            return 1.0;
                                        } else {
                                            if (features[26] <= 0.050641026347875595) {
                                                if (features[110] <= 0.5) {
                                                    return 0.4657534246575342;
                                                } else {
                                                    return 0.8235294117647058;
                                                }
                                            } else {
                                                if (features[26] <= 0.12310606241226196) {
                                                    return 0.0;
                                                } else {
                                                    return 1.0;
                                                }
                                            }
                                        }
                                    }
                                } else {
                                    if (features[82] <= 9998.5) {
                                        if (features[30] <= 0.1041666679084301) {
                                            return 1.0;
                                        } else {
                                            if (features[36] <= 0.0003726624418050051) {
                                                return 1.0;
                                            } else {
                                                if (features[64] <= 0.5) {
                                                    return 1.0;
                                                } else {
                                                    return 0.0;
                                                }
                                            }
                                        }
                                    } else {
                                        if (features[102] <= 0.5) {
                                            return 1.0;
                                        } else {
                                            if (features[6] <= 0.5) {
                                                return 1.0;
                                            } else {
                                                return 0.0;
                                            }
                                        }
                                    }
                                }
                            }
                        } else {
                            if (features[102] <= 0.5) {
                                if (features[34] <= 0.00011742259812308475) {
                                    if (features[38] <= 0.003599106683395803) {
                                        if (features[90] <= 0.5) {
                                            if (features[78] <= 20.5) {
                                                if (features[78] <= 3.5) {
                                                    return 0.2857142857142857;
                                                } else {
                                                    return 0.8647058823529412;
                                                }
                                            } else {
                                                if (features[30] <= 0.41287878155708313) {
                                                    return 0.3333333333333333;
                                                } else {
                                                    return 0.9047619047619048;
                                                }
                                            }
                                        } else {
                                            if (features[38] <= 0.0012155803851783276) {
                                                return 0.0;
                                            } else {
                                                return 1.0;
                                            }
                                        }
                                    } else {
                                        if (features[82] <= 9993) {
                                            if (features[26] <= 0.11513157933950424) {
                                                if (features[94] <= 0.5) {
                                                    return 1.0;
                                                } else {
                                                    return 0.0;
                                                }
                                            } else {
                                                if (features[32] <= 0.38005051016807556) {
                                                    return 0.09090909090909091;
                                                } else {
                                                    return 0.75;
                                                }
                                            }
                                        } else {
                                            return 1.0;
                                        }
                                    }
                                } else {
                                    if (features[34] <= 0.4239090830087662) {
                                        if (features[18] <= 102) {
                                            if (features[59] <= 0.2916666716337204) {
                                                if (features[20] <= 40.5) {
                                                    return 0.30405405405405406;
                                                } else {
                                                    return 0.5339805825242718;
                                                }
                                            } else {
                                                if (features[32] <= 0.1941930651664734) {
                                                    return 0.8428571428571429;
                                                } else {
                                                    return 0.48333333333333334;
                                                }
                                            }
                                        } else {
                                            if (features[82] <= 9997) {
                                                return 1.0;
                                            } else {
                                                return 0.0;
                                            }
                                        }
                                    } else {
                                        if (features[24] <= 0.5465838611125946) {
                                            if (features[91] <= 0.5) {
                                                return 1.0;
                                            } else {
                                                return 0.0;
                                            }
                                        } else {
                                            if (features[36] <= 0.0005212633404880762) {
                                                return 1.0;
                                            } else {
                                                if (features[34] <= 0.49348779022693634) {
                                                    return 0.0;
                                                } else {
                                                    return 0.75;
                                                }
                                            }
                                        }
                                    }
                                }
                            } else {
                                if (features[78] <= 12.0) {
                                    return 1.0;
                                } else {
                                    if (features[44] <= 0.5) {
                                        if (features[111] <= 0.5) {
                                            return 0.0;
                                        } else {
                                            if (features[37] <= 0.5) {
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
                    } else {
                        if (features[57] <= 1.25) {
                            if (features[34] <= 0.22501052916049957) {
                                if (features[20] <= -0.5) {
                                    if (features[111] <= 0.5) {
                                        if (features[36] <= 9.24142987059895e-05) {
                                            if (features[26] <= 0.3687500059604645) {
                                                return 0.0;
                                            } else {
                                                return 1.0;
                                            }
                                        } else {
                                            if (features[82] <= 4939.5) {
                                                if (features[75] <= 1.5) {
                                                    return 0.14285714285714285;
                                                } else {
                                                    return 0.6956521739130435;
                                                }
                                            } else {
                                                if (features[36] <= 0.002402777783572674) {
                                                    return 0.07692307692307693;
                                                } else {
                                                    return 1.0;
                                                }
                                            }
                                        }
                                    } else {
                                        if (features[88] <= 0.5) {
                                            if (features[70] <= 0.5) {
                                                return 0.0;
                                            } else {
                                                return 1.0;
                                            }
                                        } else {
                                            return 0.0;
                                        }
                                    }
                                } else {
                                    if (features[20] <= 23.5) {
                                        if (features[30] <= 0.9045454561710358) {
                                            if (features[49] <= 1.5) {
                                                if (features[24] <= 0.10555555671453476) {
                                                    return 0.6596638655462185;
                                                } else {
                                                    return 0.8444444444444444;
                                                }
                                            } else {
                                                if (features[82] <= 9977.5) {
                                                    return 0.8983739837398373;
                                                } else {
                                                    return 0.7881619937694704;
                                                }
                                            }
                                        } else {
                                            if (features[18] <= 100) {
                                                if (features[20] <= 3.5) {
                                                    return 0.0;
                                                } else {
                                                    return 0.5405405405405406;
                                                }
                                            } else {
                                                if (features[92] <= 0.5) {
                                                    return 0.7857142857142857;
                                                } else {
                                                    return 0.4;
                                                }
                                            }
                                        }
                                    } else {
                                        if (features[91] <= 0.5) {
                                            if (features[30] <= 0.6076923310756683) {
                                                if (features[78] <= 15.5) {
                                                    return 0.5524974515800204;
                                                } else {
                                                    return 0.8231292517006803;
                                                }
                                            } else {
                                                if (features[38] <= 0.44472236931324005) {
                                                    return 0.8007662835249042;
                                                } else {
                                                    return 0.0;
                                                }
                                            }
                                        } else {
                                            if (features[36] <= 0.280624695122242) {
                                                if (features[20] <= 32) {
                                                    return 0.0;
                                                } else {
                                                    return 0.9221556886227545;
                                                }
                                            } else {
                                                return 0.0;
                                            }
                                        }
                                    }
                                }
                            } else {
                                if (features[36] <= 0.2632436156272888) {
                                    if (features[82] <= 9999.5) {
                                        if (features[92] <= 0.5) {
                                            if (features[20] <= 4.5) {
                                                if (features[111] <= 0.5) {
                                                    return 0.9622641509433962;
                                                } else {
                                                    return 0.0;
                                                }
                                            } else {
                                                return 1.0;
                                            }
                                        } else {
                                            if (features[45] <= 0.5) {
                                                return 0.0;
                                            } else {
                                                return 1.0;
                                            }
                                        }
                                    } else {
                                        if (features[43] <= 0.5) {
                                            if (features[38] <= 0.12985480017960072) {
                                                return 0.0;
                                            } else {
                                                return 1.0;
                                            }
                                        } else {
                                            if (features[74] <= 0.5) {
                                                if (features[6] <= 0.5) {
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
                                    if (features[78] <= 14.5) {
                                        if (features[24] <= 0.5285714343190193) {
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
                            if (features[26] <= 0.2743055671453476) {
                                if (features[21] <= 0.5) {
                                    if (features[32] <= 0.4868421107530594) {
                                        if (features[47] <= -1146) {
                                            if (features[36] <= 0.04697376303374767) {
                                                if (features[32] <= 0.2722039520740509) {
                                                    return 0.9830508474576272;
                                                } else {
                                                    return 0.5714285714285714;
                                                }
                                            } else {
                                                return 0.0;
                                            }
                                        } else {
                                            if (features[34] <= 0.0023082124534994364) {
                                                if (features[93] <= 0.5) {
                                                    return 0.0;
                                                } else {
                                                    return 1.0;
                                                }
                                            } else {
                                                return 1.0;
                                            }
                                        }
                                    } else {
                                        if (features[26] <= 0.2578125) {
                                            if (features[28] <= 0.5000000149011612) {
                                                return 1.0;
                                            } else {
                                                return 0.0;
                                            }
                                        } else {
                                            return 1.0;
                                        }
                                    }
                                } else {
                                    if (features[36] <= 0.0013012748095206916) {
                                        if (features[30] <= 0.8654970824718475) {
                                            if (features[30] <= 0.4087301641702652) {
                                                if (features[30] <= 0.2774725407361984) {
                                                    return 0.2564102564102564;
                                                } else {
                                                    return 0.7037037037037037;
                                                }
                                            } else {
                                                if (features[40] <= 0.5) {
                                                    return 0.041666666666666664;
                                                } else {
                                                    return 1.0;
                                                }
                                            }
                                        } else {
                                            return 1.0;
                                        }
                                    } else {
                                        if (features[47] <= -1127.5) {
                                            return 0.0;
                                        } else {
                                            if (features[57] <= 1.75) {
                                                return 0.0;
                                            } else {
                                                return 1.0;
                                            }
                                        }
                                    }
                                }
                            } else {
                                if (features[32] <= 0.6000522375106812) {
                                    if (features[33] <= 0.5) {
                                        return 1.0;
                                    } else {
                                        if (features[36] <= 0.2621261477470398) {
                                            return 0.0;
                                        } else {
                                            return 1.0;
                                        }
                                    }
                                } else {
                                    if (features[78] <= 13) {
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
                if (features[34] <= 0.00163571210578084) {
                    if (features[63] <= 1.5) {
                        if (features[38] <= 0.002745963167399168) {
                            if (features[71] <= 1) {
                                if (features[82] <= 9968.5) {
                                    if (features[78] <= 3.5) {
                                        if (features[18] <= 100) {
                                            if (features[32] <= 0.625) {
                                                if (features[18] <= -3) {
                                                    return 0.0;
                                                } else {
                                                    return 0.45698924731182794;
                                                }
                                            } else {
                                                return 1.0;
                                            }
                                        } else {
                                            if (features[75] <= 2.5) {
                                                if (features[52] <= 0.5) {
                                                    return 0.7951219512195122;
                                                } else {
                                                    return 0.0;
                                                }
                                            } else {
                                                if (features[33] <= 0.5) {
                                                    return 0.1111111111111111;
                                                } else {
                                                    return 0.0;
                                                }
                                            }
                                        }
                                    } else {
                                        if (features[65] <= -0.5) {
                                            if (features[32] <= 0.05902777798473835) {
                                                if (features[38] <= 4.5813649194315076e-05) {
                                                    return 0.0;
                                                } else {
                                                    return 1.0;
                                                }
                                            } else {
                                                return 1.0;
                                            }
                                        } else {
                                            if (features[47] <= -1152.5) {
                                                if (features[24] <= 0.28333333879709244) {
                                                    return 1.0;
                                                } else {
                                                    return 0.0;
                                                }
                                            } else {
                                                if (features[18] <= 6.5) {
                                                    return 0.22356091030789826;
                                                } else {
                                                    return 0.39786096256684494;
                                                }
                                            }
                                        }
                                    }
                                } else {
                                    if (features[7] <= 0.5) {
                                        if (features[26] <= 0.05000000074505806) {
                                            if (features[34] <= 0.0009625986276660115) {
                                                return 1.0;
                                            } else {
                                                if (features[36] <= 4.971610724169295e-05) {
                                                    return 0.0;
                                                } else {
                                                    return 1.0;
                                                }
                                            }
                                        } else {
                                            if (features[22] <= 0.75) {
                                                if (features[75] <= 1.5) {
                                                    return 0.0;
                                                } else {
                                                    return 0.75;
                                                }
                                            } else {
                                                return 1.0;
                                            }
                                        }
                                    } else {
                                        if (features[82] <= 9999.5) {
                                            if (features[30] <= 0.17424242943525314) {
                                                if (features[78] <= 9.5) {
                                                    return 0.576530612244898;
                                                } else {
                                                    return 1.0;
                                                }
                                            } else {
                                                if (features[38] <= 4.817466106032953e-06) {
                                                    return 0.8333333333333334;
                                                } else {
                                                    return 0.05;
                                                }
                                            }
                                        } else {
                                            if (features[32] <= 0.18333333730697632) {
                                                if (features[38] <= 0.0014443337568081915) {
                                                    return 0.9682539682539683;
                                                } else {
                                                    return 0.0;
                                                }
                                            } else {
                                                if (features[18] <= 52.5) {
                                                    return 0.0;
                                                } else {
                                                    return 1.0;
                                                }
                                            }
                                        }
                                    }
                                }
                            } else {
                                if (features[20] <= -36) {
                                    return 0.0;
                                } else {
                                    if (features[36] <= 0.00040632463060319424) {
                                        if (features[18] <= 100) {
                                            if (features[20] <= 9.5) {
                                                if (features[43] <= 0.5) {
                                                    return 0.7142857142857143;
                                                } else {
                                                    return 1.0;
                                                }
                                            } else {
                                                if (features[88] <= 0.5) {
                                                    return 0.7378640776699029;
                                                } else {
                                                    return 0.2727272727272727;
                                                }
                                            }
                                        } else {
                                            if (features[78] <= 4.5) {
                                                if (features[102] <= 0.5) {
                                                    return 0.9565217391304348;
                                                } else {
                                                    return 0.6666666666666666;
                                                }
                                            } else {
                                                if (features[82] <= 9484) {
                                                    return 0.7844311377245509;
                                                } else {
                                                    return 0.9166666666666666;
                                                }
                                            }
                                        }
                                    } else {
                                        if (features[38] <= 8.941712439991534e-05) {
                                            if (features[36] <= 0.0013430901453830302) {
                                                if (features[26] <= 0.06111111305654049) {
                                                    return 0.5806451612903226;
                                                } else {
                                                    return 0.967741935483871;
                                                }
                                            } else {
                                                if (features[90] <= 0.5) {
                                                    return 0.9242424242424242;
                                                } else {
                                                    return 0.0;
                                                }
                                            }
                                        } else {
                                            if (features[16] <= 48) {
                                                if (features[36] <= 0.000775485037593171) {
                                                    return 0.8;
                                                } else {
                                                    return 0.5175438596491229;
                                                }
                                            } else {
                                                if (features[45] <= 0.5) {
                                                    return 0.75;
                                                } else {
                                                    return 0.10526315789473684;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        } else {
                            if (features[38] <= 0.21124059706926346) {
                                if (features[30] <= 0.1339285746216774) {
                                    if (features[18] <= 99.5) {
                                        if (features[78] <= 4.5) {
                                            if (features[36] <= 0.00012846407480537891) {
                                                if (features[82] <= 9991.5) {
                                                    return 0.45901639344262296;
                                                } else {
                                                    return 0.0;
                                                }
                                            } else {
                                                if (features[38] <= 0.04242461919784546) {
                                                    return 0.5909090909090909;
                                                } else {
                                                    return 1.0;
                                                }
                                            }
                                        } else {
                                            if (features[88] <= 0.5) {
                                                if (features[47] <= -576) {
                                                    return 0.9090909090909091;
                                                } else {
                                                    return 0.0;
                                                }
                                            } else {
                                                if (features[45] <= 0.5) {
                                                    return 1.0;
                                                } else {
                                                    return 0.0;
                                                }
                                            }
                                        }
                                    } else {
                                        if (features[61] <= 0.5) {
                                            return 0.0;
                                        } else {
                                            if (features[38] <= 0.0033956245752051473) {
                                                if (features[38] <= 0.0031721205450594425) {
                                                    return 1.0;
                                                } else {
                                                    return 0.16666666666666666;
                                                }
                                            } else {
                                                if (features[78] <= 4.5) {
                                                    return 0.9824561403508771;
                                                } else {
                                                    return 0.8881118881118881;
                                                }
                                            }
                                        }
                                    }
                                } else {
                                    if (features[30] <= 0.1547619104385376) {
                                        if (features[82] <= 4993.5) {
                                            if (features[34] <= 0.0006235898326849565) {
                                                if (features[36] <= 0.00014396619371837005) {
                                                    return 0.0;
                                                } else {
                                                    return 0.2857142857142857;
                                                }
                                            } else {
                                                if (features[36] <= 0.0011917730153072625) {
                                                    return 1.0;
                                                } else {
                                                    return 0.0;
                                                }
                                            }
                                        } else {
                                            return 1.0;
                                        }
                                    } else {
                                        if (features[38] <= 0.18727592378854752) {
                                            if (features[47] <= -1102) {
                                                if (features[16] <= 49.5) {
                                                    return 0.7184466019417476;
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
                                }
                            } else {
                                if (features[36] <= 0.054315414279699326) {
                                    if (features[38] <= 0.9342931509017944) {
                                        if (features[7] <= 0.5) {
                                            return 1.0;
                                        } else {
                                            if (features[38] <= 0.6673746109008789) {
                                                if (features[34] <= 0.0014048235025256872) {
                                                    return 0.9518072289156626;
                                                } else {
                                                    return 0.0;
                                                }
                                            } else {
                                                if (features[38] <= 0.6679587662220001) {
                                                    return 0.125;
                                                } else {
                                                    return 0.92;
                                                }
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
                        if (features[18] <= 5.5) {
                            if (features[51] <= 4.5) {
                                if (features[32] <= 0.09761904925107956) {
                                    if (features[47] <= -1045.5) {
                                        if (features[39] <= 0.5) {
                                            if (features[90] <= 0.5) {
                                                if (features[38] <= 0.001958765438757837) {
                                                    return 0.787321063394683;
                                                } else {
                                                    return 0.8835443037974684;
                                                }
                                            } else {
                                                return 0.0;
                                            }
                                        } else {
                                            if (features[30] <= 0.18333333730697632) {
                                                if (features[82] <= 4924) {
                                                    return 0.658753709198813;
                                                } else {
                                                    return 0.9384615384615385;
                                                }
                                            } else {
                                                if (features[32] <= 0.05625000037252903) {
                                                    return 1.0;
                                                } else {
                                                    return 0.36363636363636365;
                                                }
                                            }
                                        }
                                    } else {
                                        if (features[26] <= 0.0386904776096344) {
                                            if (features[75] <= 2.5) {
                                                if (features[63] <= 2.5) {
                                                    return 0.37037037037037035;
                                                } else {
                                                    return 1.0;
                                                }
                                            } else {
                                                if (features[82] <= 9994.5) {
                                                    return 0.22448979591836735;
                                                } else {
                                                    return 1.0;
                                                }
                                            }
                                        } else {
                                            return 1.0;
                                        }
                                    }
                                } else {
                                    if (features[29] <= 0.5) {
                                        if (features[47] <= -526) {
                                            if (features[78] <= 10.5) {
                                                if (features[36] <= 0.0011591603979468346) {
                                                    return 0.8983050847457628;
                                                } else {
                                                    return 0.25;
                                                }
                                            } else {
                                                return 0.0;
                                            }
                                        } else {
                                            if (features[32] <= 0.875) {
                                                return 0.0;
                                            } else {
                                                return 1.0;
                                            }
                                        }
                                    } else {
                                        if (features[36] <= 0.00027608203527051955) {
                                            if (features[18] <= 4.5) {
                                                if (features[18] <= -1.5) {
                                                    return 0.2864864864864865;
                                                } else {
                                                    return 0.6157635467980296;
                                                }
                                            } else {
                                                if (features[78] <= 5.5) {
                                                    return 0.1683673469387755;
                                                } else {
                                                    return 1.0;
                                                }
                                            }
                                        } else {
                                            if (features[26] <= 0.5000000149011612) {
                                                if (features[47] <= -526) {
                                                    return 0.7923076923076923;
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
                                if (features[38] <= 0.00012632594007300213) {
                                    if (features[16] <= 0.5) {
                                        if (features[47] <= -1077) {
                                            if (features[30] <= 0.9807692170143127) {
                                                if (features[18] <= 2.5) {
                                                    return 0.7329545454545454;
                                                } else {
                                                    return 0.9318181818181818;
                                                }
                                            } else {
                                                if (features[32] <= 0.39444445073604584) {
                                                    return 0.23333333333333334;
                                                } else {
                                                    return 0.6956521739130435;
                                                }
                                            }
                                        } else {
                                            if (features[32] <= 0.38750000298023224) {
                                                if (features[24] <= 0.09761904925107956) {
                                                    return 0.44776119402985076;
                                                } else {
                                                    return 0.10714285714285714;
                                                }
                                            } else {
                                                if (features[78] <= 7.5) {
                                                    return 0.25;
                                                } else {
                                                    return 1.0;
                                                }
                                            }
                                        }
                                    } else {
                                        if (features[16] <= 1.5) {
                                            if (features[78] <= 7.5) {
                                                return 1.0;
                                            } else {
                                                if (features[47] <= -1052.5) {
                                                    return 0.7777777777777778;
                                                } else {
                                                    return 0.0;
                                                }
                                            }
                                        } else {
                                            if (features[32] <= 0.37857143580913544) {
                                                if (features[36] <= 0.0008279502362711355) {
                                                    return 0.875;
                                                } else {
                                                    return 0.0;
                                                }
                                            } else {
                                                return 0.0;
                                            }
                                        }
                                    }
                                } else {
                                    if (features[82] <= 9993.5) {
                                        if (features[86] <= 0.5) {
                                            if (features[98] <= 0.5) {
                                                return 1.0;
                                            } else {
                                                return 0.0;
                                            }
                                        } else {
                                            if (features[38] <= 0.008779851719737053) {
                                                if (features[47] <= -526) {
                                                    return 0.9458333333333333;
                                                } else {
                                                    return 0.0;
                                                }
                                            } else {
                                                return 1.0;
                                            }
                                        }
                                    } else {
                                        if (features[82] <= 9994.5) {
                                            return 0.0;
                                        } else {
                                            if (features[26] <= 0.2544117718935013) {
                                                return 1.0;
                                            } else {
                                                return 0.0;
                                            }
                                        }
                                    }
                                }
                            }
                        } else {
                            if (features[96] <= 0.5) {
                                if (features[116] <= 0.5) {
                                    if (features[38] <= 0.013540964107960463) {
                                        if (features[18] <= 6.5) {
                                            if (features[78] <= 7.5) {
                                                if (features[36] <= 0.006250244099646807) {
                                                    return 0.9847764034253093;
                                                } else {
                                                    return 0.7777777777777778;
                                                }
                                            } else {
                                                if (features[38] <= 8.819948379823472e-05) {
                                                    return 0.45652173913043476;
                                                } else {
                                                    return 1.0;
                                                }
                                            }
                                        } else {
                                            if (features[53] <= 2.5) {
                                                if (features[20] <= -0.5) {
                                                    return 0.3076923076923077;
                                                } else {
                                                    return 0.8118518518518518;
                                                }
                                            } else {
                                                if (features[90] <= 0.5) {
                                                    return 0.9001243265644426;
                                                } else {
                                                    return 0.5357142857142857;
                                                }
                                            }
                                        }
                                    } else {
                                        if (features[38] <= 0.9344183504581451) {
                                            if (features[32] <= 0.2774725407361984) {
                                                if (features[101] <= 0.5) {
                                                    return 0.9783464566929134;
                                                } else {
                                                    return 0.5;
                                                }
                                            } else {
                                                if (features[16] <= 49.5) {
                                                    return 0.8987341772151899;
                                                } else {
                                                    return 0.2;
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
                                if (features[34] <= 0.0005004553822800517) {
                                    if (features[34] <= 0.00015261802036548033) {
                                        if (features[63] <= 2.5) {
                                            if (features[78] <= 5) {
                                                return 1.0;
                                            } else {
                                                if (features[14] <= 0.5) {
                                                    return 0.0;
                                                } else {
                                                    return 0.5;
                                                }
                                            }
                                        } else {
                                            return 1.0;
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
                } else {
                    if (features[18] <= 5.5) {
                        if (features[51] <= 4.5) {
                            if (features[78] <= 5.5) {
                                if (features[78] <= 4.5) {
                                    if (features[89] <= 0.5) {
                                        if (features[18] <= 4.5) {
                                            if (features[38] <= 0.00045158043212722987) {
                                                if (features[38] <= 0.0003154063015244901) {
                                                    return 0.821917808219178;
                                                } else {
                                                    return 0.0;
                                                }
                                            } else {
                                                if (features[47] <= -526) {
                                                    return 0.9571428571428572;
                                                } else {
                                                    return 0.5;
                                                }
                                            }
                                        } else {
                                            if (features[63] <= 1.5) {
                                                if (features[32] <= 0.2916666716337204) {
                                                    return 0.9;
                                                } else {
                                                    return 0.0;
                                                }
                                            } else {
                                                return 1.0;
                                            }
                                        }
                                    } else {
                                        if (features[78] <= 3.5) {
                                            if (features[86] <= 0.5) {
                                                return 1.0;
                                            } else {
                                                if (features[33] <= 0.5) {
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
                                    if (features[36] <= 0.0010243532597087324) {
                                        if (features[18] <= 4.5) {
                                            if (features[43] <= 0.5) {
                                                if (features[7] <= 0.5) {
                                                    return 1.0;
                                                } else {
                                                    return 0.0;
                                                }
                                            } else {
                                                return 1.0;
                                            }
                                        } else {
                                            if (features[82] <= 9979) {
                                                if (features[30] <= 0.30000000447034836) {
                                                    return 0.5627705627705628;
                                                } else {
                                                    return 0.3360655737704918;
                                                }
                                            } else {
                                                if (features[75] <= 3.5) {
                                                    return 0.9615384615384616;
                                                } else {
                                                    return 0.5384615384615384;
                                                }
                                            }
                                        }
                                    } else {
                                        if (features[36] <= 0.0011197917046956718) {
                                            return 1.0;
                                        } else {
                                            if (features[34] <= 0.6270386576652527) {
                                                if (features[34] <= 0.02502488996833563) {
                                                    return 0.8490566037735849;
                                                } else {
                                                    return 0.6794871794871795;
                                                }
                                            } else {
                                                if (features[36] <= 0.0017872705939225852) {
                                                    return 0.4;
                                                } else {
                                                    return 0.0;
                                                }
                                            }
                                        }
                                    }
                                }
                            } else {
                                if (features[47] <= -526) {
                                    if (features[32] <= 0.2361111119389534) {
                                        if (features[14] <= 0.5) {
                                            if (features[36] <= 5.800967483082786e-05) {
                                                if (features[24] <= 0.05000000074505806) {
                                                    return 0.0;
                                                } else {
                                                    return 1.0;
                                                }
                                            } else {
                                                if (features[18] <= -2) {
                                                    return 0.9047619047619048;
                                                } else {
                                                    return 1.0;
                                                }
                                            }
                                        } else {
                                            return 0.0;
                                        }
                                    } else {
                                        if (features[34] <= 0.016741584055125713) {
                                            if (features[36] <= 0.00117654592031613) {
                                                if (features[49] <= 2.5) {
                                                    return 0.25;
                                                } else {
                                                    return 1.0;
                                                }
                                            } else {
                                                return 0.0;
                                            }
                                        } else {
                                            return 1.0;
                                        }
                                    }
                                } else {
                                    if (features[82] <= 9997.5) {
                                        if (features[82] <= 4959.5) {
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
                            if (features[116] <= 0.5) {
                                if (features[47] <= -526) {
                                    if (features[24] <= 0.8708333373069763) {
                                        if (features[36] <= 4.0873928810469806e-05) {
                                            if (features[47] <= -1202.5) {
                                                return 1.0;
                                            } else {
                                                return 0.0;
                                            }
                                        } else {
                                            if (features[26] <= 0.19375000149011612) {
                                                if (features[18] <= -3.5) {
                                                    return 0.9848484848484849;
                                                } else {
                                                    return 1.0;
                                                }
                                            } else {
                                                if (features[24] <= 0.24705883115530014) {
                                                    return 0.0;
                                                } else {
                                                    return 1.0;
                                                }
                                            }
                                        }
                                    } else {
                                        if (features[26] <= 0.1517857164144516) {
                                            return 0.0;
                                        } else {
                                            if (features[36] <= 0.17145467549562454) {
                                                if (features[75] <= 8.5) {
                                                    return 1.0;
                                                } else {
                                                    return 0.75;
                                                }
                                            } else {
                                                return 0.0;
                                            }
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
                        if (features[71] <= 0.5) {
                            if (features[53] <= 1.5) {
                                if (features[34] <= 0.026330137625336647) {
                                    if (features[89] <= 0.5) {
                                        if (features[26] <= 0.3958333283662796) {
                                            if (features[34] <= 0.026179703883826733) {
                                                if (features[42] <= 0.5) {
                                                    return 0.8850855745721271;
                                                } else {
                                                    return 0.7272727272727273;
                                                }
                                            } else {
                                                return 0.0;
                                            }
                                        } else {
                                            if (features[38] <= 0.015896187163889408) {
                                                if (features[34] <= 0.0019391425885260105) {
                                                    return 1.0;
                                                } else {
                                                    return 0.1111111111111111;
                                                }
                                            } else {
                                                if (features[36] <= 0.00399360794108361) {
                                                    return 1.0;
                                                } else {
                                                    return 0.0;
                                                }
                                            }
                                        }
                                    } else {
                                        if (features[38] <= 0.0057918045204132795) {
                                            if (features[34] <= 0.007953922729939222) {
                                                if (features[36] <= 0.00020502843108261004) {
                                                    return 1.0;
                                                } else {
                                                    return 0.0;
                                                }
                                            } else {
                                                if (features[34] <= 0.017467757686972618) {
                                                    return 1.0;
                                                } else {
                                                    return 0.3333333333333333;
                                                }
                                            }
                                        } else {
                                            if (features[82] <= 9988.5) {
                                                return 1.0;
                                            } else {
                                                return 0.0;
                                            }
                                        }
                                    }
                                } else {
                                    if (features[32] <= 0.18333333730697632) {
                                        if (features[18] <= 100.5) {
                                            if (features[38] <= 5.046038859291002e-05) {
                                                if (features[82] <= 9996.5) {
                                                    return 1.0;
                                                } else {
                                                    return 0.5714285714285714;
                                                }
                                            } else {
                                                if (features[47] <= -1152.5) {
                                                    return 0.0;
                                                } else {
                                                    return 0.9456869009584664;
                                                }
                                            }
                                        } else {
                                            if (features[102] <= 0.5) {
                                                if (features[82] <= 9997.5) {
                                                    return 0.9891975308641975;
                                                } else {
                                                    return 0.9447852760736196;
                                                }
                                            } else {
                                                if (features[75] <= 1.5) {
                                                    return 1.0;
                                                } else {
                                                    return 0.0;
                                                }
                                            }
                                        }
                                    } else {
                                        if (features[94] <= 0.5) {
                                            if (features[90] <= 0.5) {
                                                if (features[93] <= 0.5) {
                                                    return 0.9772727272727273;
                                                } else {
                                                    return 0.6666666666666666;
                                                }
                                            } else {
                                                return 0.0;
                                            }
                                        } else {
                                            if (features[38] <= 0.3376753106713295) {
                                                return 0.0;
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
                            } else {
                                if (features[102] <= 0.5) {
                                    if (features[82] <= 9994.5) {
                                        if (features[47] <= -1252.5) {
                                            if (features[14] <= 0.5) {
                                                return 1.0;
                                            } else {
                                                return 0.0;
                                            }
                                        } else {
                                            if (features[53] <= 2.5) {
                                                if (features[78] <= 10.5) {
                                                    return 0.9684361549497847;
                                                } else {
                                                    return 0.0;
                                                }
                                            } else {
                                                if (features[93] <= 0.5) {
                                                    return 0.990722968650032;
                                                } else {
                                                    return 0.8333333333333334;
                                                }
                                            }
                                        }
                                    } else {
                                        if (features[32] <= 0.1770833358168602) {
                                            if (features[16] <= 0.5) {
                                                if (features[38] <= 0.006544443545863032) {
                                                    return 0.9076923076923077;
                                                } else {
                                                    return 0.9882583170254403;
                                                }
                                            } else {
                                                if (features[43] <= 0.5) {
                                                    return 0.4666666666666667;
                                                } else {
                                                    return 1.0;
                                                }
                                            }
                                        } else {
                                            if (features[78] <= 7.5) {
                                                if (features[38] <= 0.02753539104014635) {
                                                    return 1.0;
                                                } else {
                                                    return 0.8571428571428571;
                                                }
                                            } else {
                                                if (features[36] <= 0.0001702718363958411) {
                                                    return 1.0;
                                                } else {
                                                    return 0.23809523809523808;
                                                }
                                            }
                                        }
                                    }
                                } else {
                                    return 0.0;
                                }
                            }
                        } else {
                            if (features[53] <= 1.5) {
                                if (features[34] <= 0.06610313430428505) {
                                    if (features[24] <= 0.9166666567325592) {
                                        if (features[20] <= 8.5) {
                                            if (features[20] <= -0.5) {
                                                if (features[36] <= 0.0001459588202123996) {
                                                    return 1.0;
                                                } else {
                                                    return 0.07142857142857142;
                                                }
                                            } else {
                                                if (features[78] <= 7.5) {
                                                    return 0.8669724770642202;
                                                } else {
                                                    return 0.5925925925925926;
                                                }
                                            }
                                        } else {
                                            if (features[18] <= 53) {
                                                if (features[6] <= 0.5) {
                                                    return 0.6666666666666666;
                                                } else {
                                                    return 1.0;
                                                }
                                            } else {
                                                if (features[38] <= 0.02576055098325014) {
                                                    return 0.47468354430379744;
                                                } else {
                                                    return 0.8181818181818182;
                                                }
                                            }
                                        }
                                    } else {
                                        if (features[34] <= 0.05561681464314461) {
                                            if (features[78] <= 10.5) {
                                                if (features[92] <= 0.5) {
                                                    return 1.0;
                                                } else {
                                                    return 0.8888888888888888;
                                                }
                                            } else {
                                                if (features[38] <= 2.8242604457773268e-05) {
                                                    return 0.0;
                                                } else {
                                                    return 1.0;
                                                }
                                            }
                                        } else {
                                            if (features[34] <= 0.057670921087265015) {
                                                return 0.0;
                                            } else {
                                                return 1.0;
                                            }
                                        }
                                    }
                                } else {
                                    if (features[78] <= 11.5) {
                                        if (features[94] <= 0.5) {
                                            if (features[20] <= 6.5) {
                                                if (features[36] <= 0.9347946345806122) {
                                                    return 0.9614325068870524;
                                                } else {
                                                    return 0.25;
                                                }
                                            } else {
                                                if (features[97] <= 0.5) {
                                                    return 0.8970588235294118;
                                                } else {
                                                    return 0.7432432432432432;
                                                }
                                            }
                                        } else {
                                            if (features[36] <= 0.0013560995284933597) {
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
                                if (features[30] <= 0.2792207896709442) {
                                    if (features[47] <= -1328) {
                                        if (features[36] <= 0.00015488877397729084) {
                                            return 1.0;
                                        } else {
                                            return 0.0;
                                        }
                                    } else {
                                        if (features[38] <= 0.8759810328483582) {
                                            if (features[107] <= 0.5) {
                                                if (features[34] <= 0.2214047983288765) {
                                                    return 0.9363525091799265;
                                                } else {
                                                    return 0.9864341085271318;
                                                }
                                            } else {
                                                if (features[36] <= 0.0006506811751023633) {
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
                                    if (features[26] <= 0.0962301604449749) {
                                        if (features[32] <= 0.3075396865606308) {
                                            if (features[36] <= 0.0005134515522513539) {
                                                if (features[47] <= -1146.5) {
                                                    return 0.9655172413793104;
                                                } else {
                                                    return 0.2;
                                                }
                                            } else {
                                                if (features[36] <= 0.0007581083045806736) {
                                                    return 0.07142857142857142;
                                                } else {
                                                    return 0.5471698113207547;
                                                }
                                            }
                                        } else {
                                            if (features[34] <= 0.004598308587446809) {
                                                if (features[32] <= 0.4694444388151169) {
                                                    return 0.13636363636363635;
                                                } else {
                                                    return 0.8095238095238095;
                                                }
                                            } else {
                                                if (features[94] <= 0.5) {
                                                    return 0.8975069252077562;
                                                } else {
                                                    return 0.0;
                                                }
                                            }
                                        }
                                    } else {
                                        if (features[34] <= 0.9372689723968506) {
                                            if (features[90] <= 0.5) {
                                                if (features[36] <= 0.7667842507362366) {
                                                    return 0.9463869463869464;
                                                } else {
                                                    return 0.0;
                                                }
                                            } else {
                                                if (features[34] <= 0.00468205101788044) {
                                                    return 0.125;
                                                } else {
                                                    return 0.88;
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
            if (features[38] <= 0.05549346096813679) {
                if (features[46] <= 2.5) {
                    if (features[34] <= 9.2560556367971e-05) {
                        if (features[42] <= 0.5) {
                            if (features[38] <= 2.5566788281139452e-05) {
                                if (features[44] <= 0.5) {
                                    if (features[111] <= 0.5) {
                                        if (features[59] <= 0.6458333432674408) {
                                            if (features[22] <= 0.38750000298023224) {
                                                if (features[32] <= 0.7018518447875977) {
                                                    return 0.014447526583448913;
                                                } else {
                                                    return 0.5294117647058824;
                                                }
                                            } else {
                                                if (features[65] <= 49.5) {
                                                    return 0.07529610829103214;
                                                } else {
                                                    return 1.0;
                                                }
                                            }
                                        } else {
                                            if (features[82] <= 9994.5) {
                                                if (features[18] <= 5.5) {
                                                    return 0.04043895273481379;
                                                } else {
                                                    return 0.10827464788732394;
                                                }
                                            } else {
                                                if (features[16] <= 0.5) {
                                                    return 0.3835616438356164;
                                                } else {
                                                    return 0.8913043478260869;
                                                }
                                            }
                                        }
                                    } else {
                                        if (features[6] <= 0.5) {
                                            if (features[103] <= 0.5) {
                                                if (features[26] <= 0.3356643468141556) {
                                                    return 0.03305785123966942;
                                                } else {
                                                    return 0.75;
                                                }
                                            } else {
                                                if (features[78] <= 10) {
                                                    return 0.0;
                                                } else {
                                                    return 1.0;
                                                }
                                            }
                                        } else {
                                            if (features[24] <= 0.6360294222831726) {
                                                if (features[39] <= 0.5) {
                                                    return 0.0;
                                                } else {
                                                    return 0.3671497584541063;
                                                }
                                            } else {
                                                if (features[47] <= -1051) {
                                                    return 0.8604651162790697;
                                                } else {
                                                    return 0.1;
                                                }
                                            }
                                        }
                                    }
                                } else {
                                    if (features[26] <= 0.2884868383407593) {
                                        if (features[47] <= -1151.5) {
                                            if (features[20] <= 2.5) {
                                                if (features[30] <= 0.38750000298023224) {
                                                    return 0.4;
                                                } else {
                                                    return 0.9166666666666666;
                                                }
                                            } else {
                                                if (features[91] <= 0.5) {
                                                    return 0.19318181818181818;
                                                } else {
                                                    return 1.0;
                                                }
                                            }
                                        } else {
                                            if (features[78] <= 29) {
                                                if (features[98] <= 0.5) {
                                                    return 0.04390243902439024;
                                                } else {
                                                    return 0.8;
                                                }
                                            } else {
                                                if (features[34] <= 6.227037829376059e-06) {
                                                    return 0.0;
                                                } else {
                                                    return 1.0;
                                                }
                                            }
                                        }
                                    } else {
                                        if (features[82] <= 4939) {
                                            if (features[36] <= 5.336727372196037e-05) {
                                                if (features[76] <= 0.002066380111500621) {
                                                    return 0.0;
                                                } else {
                                                    return 1.0;
                                                }
                                            } else {
                                                if (features[88] <= 0.5) {
                                                    return 1.0;
                                                } else {
                                                    return 0.0;
                                                }
                                            }
                                        } else {
                                            return 0.0;
                                        }
                                    }
                                }
                            } else {
                                if (features[59] <= 0.5625) {
                                    if (features[18] <= -1.5) {
                                        if (features[82] <= 4986) {
                                            return 0.0;
                                        } else {
                                            return 1.0;
                                        }
                                    } else {
                                        if (features[103] <= 0.5) {
                                            if (features[22] <= 0.5833333432674408) {
                                                if (features[2] <= 0.5) {
                                                    return 0.07535944471988101;
                                                } else {
                                                    return 0.010217113665389528;
                                                }
                                            } else {
                                                if (features[30] <= 0.839743584394455) {
                                                    return 0.1794871794871795;
                                                } else {
                                                    return 0.6153846153846154;
                                                }
                                            }
                                        } else {
                                            if (features[111] <= 0.5) {
                                                return 0.0;
                                            } else {
                                                return 1.0;
                                            }
                                        }
                                    }
                                } else {
                                    if (features[38] <= 0.0019745525205507874) {
                                        if (features[61] <= 1.5) {
                                            if (features[0] <= 0.5) {
                                                if (features[82] <= 9999.5) {
                                                    return 0.09095607235142118;
                                                } else {
                                                    return 1.0;
                                                }
                                            } else {
                                                if (features[75] <= 3.5) {
                                                    return 0.4444444444444444;
                                                } else {
                                                    return 1.0;
                                                }
                                            }
                                        } else {
                                            if (features[92] <= 0.5) {
                                                if (features[26] <= 0.24772727489471436) {
                                                    return 0.4852941176470588;
                                                } else {
                                                    return 0.0;
                                                }
                                            } else {
                                                if (features[38] <= 0.00017019016377162188) {
                                                    return 0.92;
                                                } else {
                                                    return 0.2;
                                                }
                                            }
                                        }
                                    } else {
                                        if (features[78] <= 5.5) {
                                            if (features[76] <= 0.001982162590138614) {
                                                if (features[76] <= 0.0019250722834840417) {
                                                    return 0.0;
                                                } else {
                                                    return 0.9;
                                                }
                                            } else {
                                                if (features[76] <= 0.5833333432674408) {
                                                    return 0.09124087591240876;
                                                } else {
                                                    return 0.8;
                                                }
                                            }
                                        } else {
                                            if (features[78] <= 7.5) {
                                                if (features[11] <= 0.5) {
                                                    return 0.3333333333333333;
                                                } else {
                                                    return 0.5825688073394495;
                                                }
                                            } else {
                                                if (features[41] <= 0.5) {
                                                    return 1.0;
                                                } else {
                                                    return 0.06944444444444445;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        } else {
                            if (features[115] <= 0.5) {
                                if (features[22] <= 0.2916666716337204) {
                                    if (features[53] <= 0.5) {
                                        if (features[111] <= 0.5) {
                                            if (features[76] <= 0.5833333432674408) {
                                                if (features[38] <= 0.00047762256872374564) {
                                                    return 0.171875;
                                                } else {
                                                    return 0.0;
                                                }
                                            } else {
                                                return 1.0;
                                            }
                                        } else {
                                            if (features[18] <= 54) {
                                                if (features[31] <= 0.5) {
                                                    return 1.0;
                                                } else {
                                                    return 0.1111111111111111;
                                                }
                                            } else {
                                                return 1.0;
                                            }
                                        }
                                    } else {
                                        return 0.0;
                                    }
                                } else {
                                    if (features[28] <= 0.5833333432674408) {
                                        if (features[47] <= -1026.5) {
                                            return 1.0;
                                        } else {
                                            if (features[93] <= 0.5) {
                                                return 0.0;
                                            } else {
                                                if (features[2] <= 0.5) {
                                                    return 1.0;
                                                } else {
                                                    return 0.0;
                                                }
                                            }
                                        }
                                    } else {
                                        return 1.0;
                                    }
                                }
                            } else {
                                if (features[16] <= 97.5) {
                                    if (features[19] <= 0.5) {
                                        if (features[78] <= 5.5) {
                                            if (features[82] <= 9995) {
                                                if (features[26] <= 0.765625) {
                                                    return 0.26373626373626374;
                                                } else {
                                                    return 1.0;
                                                }
                                            } else {
                                                if (features[18] <= 52.5) {
                                                    return 1.0;
                                                } else {
                                                    return 0.0;
                                                }
                                            }
                                        } else {
                                            if (features[55] <= 0.8333333432674408) {
                                                if (features[44] <= 0.5) {
                                                    return 0.3466666666666667;
                                                } else {
                                                    return 0.7051282051282052;
                                                }
                                            } else {
                                                if (features[16] <= 0.5) {
                                                    return 0.8202247191011236;
                                                } else {
                                                    return 0.5590551181102362;
                                                }
                                            }
                                        }
                                    } else {
                                        if (features[74] <= 0.5) {
                                            return 1.0;
                                        } else {
                                            if (features[82] <= 4995) {
                                                if (features[20] <= 5) {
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
                                    if (features[91] <= 0.5) {
                                        if (features[26] <= 0.2916666716337204) {
                                            if (features[97] <= 0.5) {
                                                return 0.0;
                                            } else {
                                                if (features[76] <= 0.005154639249667525) {
                                                    return 0.0;
                                                } else {
                                                    return 1.0;
                                                }
                                            }
                                        } else {
                                            return 1.0;
                                        }
                                    } else {
                                        if (features[75] <= 1.5) {
                                            return 0.0;
                                        } else {
                                            return 1.0;
                                        }
                                    }
                                }
                            }
                        }
                    } else {
                        if (features[59] <= 0.875) {
                            if (features[2] <= 0.5) {
                                if (features[38] <= 6.305532679107273e-06) {
                                    if (features[34] <= 0.42426662147045135) {
                                        if (features[24] <= 0.2752525359392166) {
                                            if (features[76] <= 0.16025641560554504) {
                                                if (features[34] <= 9.3285612820182e-05) {
                                                    return 1.0;
                                                } else {
                                                    return 0.15037037037037038;
                                                }
                                            } else {
                                                if (features[63] <= 1.5) {
                                                    return 0.17647058823529413;
                                                } else {
                                                    return 0.4048582995951417;
                                                }
                                            }
                                        } else {
                                            if (features[34] <= 0.18318258970975876) {
                                                if (features[34] <= 0.0008717948803678155) {
                                                    return 0.3944223107569721;
                                                } else {
                                                    return 0.23411371237458195;
                                                }
                                            } else {
                                                if (features[46] <= 1.5) {
                                                    return 0.868421052631579;
                                                } else {
                                                    return 0.0;
                                                }
                                            }
                                        }
                                    } else {
                                        if (features[36] <= 0.006835948675870895) {
                                            return 1.0;
                                        } else {
                                            return 0.0;
                                        }
                                    }
                                } else {
                                    if (features[24] <= 0.8730158805847168) {
                                        if (features[43] <= 0.5) {
                                            if (features[18] <= 2.5) {
                                                return 1.0;
                                            } else {
                                                if (features[38] <= 1.0435661351948511e-05) {
                                                    return 0.8571428571428571;
                                                } else {
                                                    return 0.175;
                                                }
                                            }
                                        } else {
                                            if (features[103] <= 0.5) {
                                                if (features[34] <= 0.06619967147707939) {
                                                    return 0.07440774107440774;
                                                } else {
                                                    return 0.21241830065359477;
                                                }
                                            } else {
                                                if (features[61] <= 0.5) {
                                                    return 0.0;
                                                } else {
                                                    return 1.0;
                                                }
                                            }
                                        }
                                    } else {
                                        if (features[28] <= 0.8333333432674408) {
                                            if (features[32] <= 0.5562500059604645) {
                                                if (features[38] <= 0.00687498040497303) {
                                                    return 0.0763888888888889;
                                                } else {
                                                    return 0.3888888888888889;
                                                }
                                            } else {
                                                if (features[42] <= 0.5) {
                                                    return 0.0;
                                                } else {
                                                    return 1.0;
                                                }
                                            }
                                        } else {
                                            if (features[36] <= 0.0004915719327982515) {
                                                if (features[16] <= 0.5) {
                                                    return 0.7222222222222222;
                                                } else {
                                                    return 0.0;
                                                }
                                            } else {
                                                if (features[80] <= 1.5) {
                                                    return 0.8775510204081632;
                                                } else {
                                                    return 0.0;
                                                }
                                            }
                                        }
                                    }
                                }
                            } else {
                                if (features[24] <= 0.5227272808551788) {
                                    if (features[102] <= 0.5) {
                                        if (features[78] <= 4.5) {
                                            if (features[32] <= 0.5625) {
                                                if (features[49] <= 0.75) {
                                                    return 0.0;
                                                } else {
                                                    return 1.0;
                                                }
                                            } else {
                                                return 1.0;
                                            }
                                        } else {
                                            if (features[24] <= 0.08712121471762657) {
                                                return 0.0;
                                            } else {
                                                if (features[24] <= 0.09307359531521797) {
                                                    return 0.06666666666666667;
                                                } else {
                                                    return 0.0037174721189591076;
                                                }
                                            }
                                        }
                                    } else {
                                        if (features[59] <= 0.1458333358168602) {
                                            return 0.0;
                                        } else {
                                            return 1.0;
                                        }
                                    }
                                } else {
                                    if (features[28] <= 0.4166666716337204) {
                                        return 0.0;
                                    } else {
                                        if (features[20] <= 84) {
                                            if (features[20] <= -13.5) {
                                                if (features[51] <= 0.5) {
                                                    return 0.0;
                                                } else {
                                                    return 1.0;
                                                }
                                            } else {
                                                return 0.0;
                                            }
                                        } else {
                                            if (features[26] <= 0.14646464958786964) {
                                                return 0.0;
                                            } else {
                                                return 1.0;
                                            }
                                        }
                                    }
                                }
                            }
                        } else {
                            if (features[34] <= 0.0013065494131296873) {
                                if (features[51] <= 1.5) {
                                    if (features[38] <= 0.016455926932394505) {
                                        if (features[38] <= 6.564695240740548e-07) {
                                            if (features[34] <= 0.0002633589319884777) {
                                                if (features[45] <= 0.5) {
                                                    return 0.9130434782608695;
                                                } else {
                                                    return 0.33962264150943394;
                                                }
                                            } else {
                                                if (features[82] <= 9993.5) {
                                                    return 0.1095890410958904;
                                                } else {
                                                    return 0.5294117647058824;
                                                }
                                            }
                                        } else {
                                            if (features[18] <= 5.5) {
                                                if (features[36] <= 0.016433820128440857) {
                                                    return 0.04607046070460705;
                                                } else {
                                                    return 0.6;
                                                }
                                            } else {
                                                if (features[16] <= 47) {
                                                    return 0.22727272727272727;
                                                } else {
                                                    return 0.052980132450331126;
                                                }
                                            }
                                        }
                                    } else {
                                        if (features[34] <= 0.0009525753557682037) {
                                            if (features[38] <= 0.030417134054005146) {
                                                return 1.0;
                                            } else {
                                                if (features[38] <= 0.050413498654961586) {
                                                    return 0.3333333333333333;
                                                } else {
                                                    return 1.0;
                                                }
                                            }
                                        } else {
                                            return 0.0;
                                        }
                                    }
                                } else {
                                    if (features[16] <= 48.5) {
                                        if (features[38] <= 5.927225288360205e-07) {
                                            if (features[47] <= -526) {
                                                if (features[30] <= 0.5357142984867096) {
                                                    return 0.5238095238095238;
                                                } else {
                                                    return 0.8333333333333334;
                                                }
                                            } else {
                                                return 0.0;
                                            }
                                        } else {
                                            if (features[38] <= 0.000402124656829983) {
                                                if (features[30] <= 0.5000000149011612) {
                                                    return 0.15384615384615385;
                                                } else {
                                                    return 0.45161290322580644;
                                                }
                                            } else {
                                                if (features[76] <= 0.01190644921734929) {
                                                    return 0.09090909090909091;
                                                } else {
                                                    return 0.5238095238095238;
                                                }
                                            }
                                        }
                                    } else {
                                        if (features[76] <= 0.45000000298023224) {
                                            if (features[76] <= 0.0025738453259691596) {
                                                if (features[92] <= 0.5) {
                                                    return 1.0;
                                                } else {
                                                    return 0.0;
                                                }
                                            } else {
                                                if (features[20] <= 16.5) {
                                                    return 0.14473684210526316;
                                                } else {
                                                    return 0.0;
                                                }
                                            }
                                        } else {
                                            if (features[43] <= 0.5) {
                                                return 1.0;
                                            } else {
                                                return 0.0;
                                            }
                                        }
                                    }
                                }
                            } else {
                                if (features[71] <= 1.0) {
                                    if (features[78] <= 5.5) {
                                        if (features[34] <= 0.2892729490995407) {
                                            if (features[80] <= 1.5) {
                                                if (features[76] <= 0.015882018953561783) {
                                                    return 0.32666666666666666;
                                                } else {
                                                    return 0.5171232876712328;
                                                }
                                            } else {
                                                if (features[75] <= 4.5) {
                                                    return 1.0;
                                                } else {
                                                    return 0.0;
                                                }
                                            }
                                        } else {
                                            if (features[34] <= 0.7301555871963501) {
                                                if (features[38] <= 0.021839848719537258) {
                                                    return 0.9152542372881356;
                                                } else {
                                                    return 0.4;
                                                }
                                            } else {
                                                if (features[32] <= 0.13333333656191826) {
                                                    return 0.8;
                                                } else {
                                                    return 0.0;
                                                }
                                            }
                                        }
                                    } else {
                                        if (features[34] <= 0.03936402127146721) {
                                            if (features[34] <= 0.03612440079450607) {
                                                if (features[36] <= 7.301137884496711e-05) {
                                                    return 0.96875;
                                                } else {
                                                    return 0.5896414342629482;
                                                }
                                            } else {
                                                if (features[36] <= 0.0003073028492508456) {
                                                    return 1.0;
                                                } else {
                                                    return 0.0;
                                                }
                                            }
                                        } else {
                                            if (features[32] <= 0.2023809552192688) {
                                                if (features[78] <= 7.5) {
                                                    return 0.927007299270073;
                                                } else {
                                                    return 0.5454545454545454;
                                                }
                                            } else {
                                                if (features[36] <= 0.0005730706034228206) {
                                                    return 0.14285714285714285;
                                                } else {
                                                    return 0.8823529411764706;
                                                }
                                            }
                                        }
                                    }
                                } else {
                                    if (features[16] <= 48.5) {
                                        if (features[20] <= 4.5) {
                                            if (features[34] <= 0.014815298840403557) {
                                                if (features[45] <= 0.5) {
                                                    return 1.0;
                                                } else {
                                                    return 0.16129032258064516;
                                                }
                                            } else {
                                                if (features[32] <= 0.5625) {
                                                    return 1.0;
                                                } else {
                                                    return 0.36363636363636365;
                                                }
                                            }
                                        } else {
                                            if (features[36] <= 0.013221841305494308) {
                                                if (features[34] <= 0.0019640004029497504) {
                                                    return 0.8125;
                                                } else {
                                                    return 0.3298245614035088;
                                                }
                                            } else {
                                                if (features[34] <= 0.0016713772201910615) {
                                                    return 0.6666666666666666;
                                                } else {
                                                    return 0.03333333333333333;
                                                }
                                            }
                                        }
                                    } else {
                                        if (features[82] <= 9984.5) {
                                            if (features[76] <= 0.0019069676636718214) {
                                                if (features[34] <= 0.052413989789783955) {
                                                    return 0.0;
                                                } else {
                                                    return 1.0;
                                                }
                                            } else {
                                                if (features[36] <= 0.6943606734275818) {
                                                    return 0.058394160583941604;
                                                } else {
                                                    return 1.0;
                                                }
                                            }
                                        } else {
                                            if (features[82] <= 9990) {
                                                return 1.0;
                                            } else {
                                                if (features[20] <= 20) {
                                                    return 0.043478260869565216;
                                                } else {
                                                    return 0.5;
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
                            if (features[53] <= 0.5) {
                                if (features[34] <= 0.10178935155272484) {
                                    if (features[94] <= 0.5) {
                                        if (features[26] <= 0.29814815521240234) {
                                            if (features[36] <= 0.030118944123387337) {
                                                if (features[93] <= 0.5) {
                                                    return 0.06275862068965517;
                                                } else {
                                                    return 0.14181818181818182;
                                                }
                                            } else {
                                                if (features[8] <= 0.5) {
                                                    return 0.75;
                                                } else {
                                                    return 0.09090909090909091;
                                                }
                                            }
                                        } else {
                                            if (features[20] <= -28) {
                                                return 1.0;
                                            } else {
                                                if (features[30] <= 0.9545454680919647) {
                                                    return 0.10843373493975904;
                                                } else {
                                                    return 0.35714285714285715;
                                                }
                                            }
                                        }
                                    } else {
                                        if (features[78] <= 3.5) {
                                            if (features[46] <= 22.5) {
                                                if (features[41] <= 0.5) {
                                                    return 0.0;
                                                } else {
                                                    return 0.9411764705882353;
                                                }
                                            } else {
                                                return 0.0;
                                            }
                                        } else {
                                            if (features[111] <= 0.5) {
                                                if (features[28] <= 0.5) {
                                                    return 0.09259259259259259;
                                                } else {
                                                    return 1.0;
                                                }
                                            } else {
                                                return 1.0;
                                            }
                                        }
                                    }
                                } else {
                                    if (features[20] <= 27) {
                                        if (features[78] <= 14.5) {
                                            return 1.0;
                                        } else {
                                            return 0.0;
                                        }
                                    } else {
                                        if (features[78] <= 4.5) {
                                            if (features[70] <= 0.5) {
                                                return 1.0;
                                            } else {
                                                if (features[76] <= 0.19536713510751724) {
                                                    return 0.0;
                                                } else {
                                                    return 0.8333333333333334;
                                                }
                                            }
                                        } else {
                                            if (features[111] <= 0.5) {
                                                if (features[98] <= 0.5) {
                                                    return 0.01818181818181818;
                                                } else {
                                                    return 1.0;
                                                }
                                            } else {
                                                if (features[31] <= 0.5) {
                                                    return 0.0;
                                                } else {
                                                    return 0.8;
                                                }
                                            }
                                        }
                                    }
                                }
                            } else {
                                if (features[78] <= 40.5) {
                                    if (features[91] <= 0.5) {
                                        if (features[51] <= 8.25) {
                                            if (features[36] <= 0.15480616688728333) {
                                                if (features[86] <= 0.5) {
                                                    return 0.03773584905660377;
                                                } else {
                                                    return 0.001136040897472309;
                                                }
                                            } else {
                                                if (features[46] <= 4.5) {
                                                    return 1.0;
                                                } else {
                                                    return 0.0;
                                                }
                                            }
                                        } else {
                                            if (features[46] <= 5.5) {
                                                return 1.0;
                                            } else {
                                                return 0.0;
                                            }
                                        }
                                    } else {
                                        if (features[35] <= 0.5) {
                                            return 0.0;
                                        } else {
                                            if (features[76] <= 0.18292682617902756) {
                                                return 1.0;
                                            } else {
                                                return 0.0;
                                            }
                                        }
                                    }
                                } else {
                                    if (features[30] <= 0.1789563223719597) {
                                        return 0.0;
                                    } else {
                                        return 1.0;
                                    }
                                }
                            }
                        } else {
                            if (features[80] <= 1.5) {
                                if (features[89] <= 0.5) {
                                    if (features[76] <= 0.1611049324274063) {
                                        if (features[75] <= 2.5) {
                                            if (features[38] <= 0.025748244486749172) {
                                                if (features[4] <= 0.5) {
                                                    return 0.875;
                                                } else {
                                                    return 0.30548302872062666;
                                                }
                                            } else {
                                                return 1.0;
                                            }
                                        } else {
                                            if (features[34] <= 0.19805993512272835) {
                                                if (features[38] <= 0.004517168737947941) {
                                                    return 0.5159235668789809;
                                                } else {
                                                    return 0.8695652173913043;
                                                }
                                            } else {
                                                if (features[30] <= 0.9000000059604645) {
                                                    return 0.0;
                                                } else {
                                                    return 1.0;
                                                }
                                            }
                                        }
                                    } else {
                                        if (features[30] <= 0.4913793057203293) {
                                            if (features[26] <= 0.3541666716337204) {
                                                if (features[78] <= 16.5) {
                                                    return 0.17714285714285713;
                                                } else {
                                                    return 0.0;
                                                }
                                            } else {
                                                if (features[78] <= 8) {
                                                    return 0.0;
                                                } else {
                                                    return 1.0;
                                                }
                                            }
                                        } else {
                                            if (features[32] <= 0.49637681245803833) {
                                                if (features[28] <= 0.45000000298023224) {
                                                    return 0.09090909090909091;
                                                } else {
                                                    return 0.7346938775510204;
                                                }
                                            } else {
                                                if (features[51] <= 9.5) {
                                                    return 0.05;
                                                } else {
                                                    return 1.0;
                                                }
                                            }
                                        }
                                    }
                                } else {
                                    if (features[24] <= 0.7307692468166351) {
                                        if (features[67] <= 0.5) {
                                            if (features[18] <= 100) {
                                                if (features[22] <= 0.4166666716337204) {
                                                    return 0.0;
                                                } else {
                                                    return 0.6666666666666666;
                                                }
                                            } else {
                                                if (features[32] <= 0.5405844151973724) {
                                                    return 0.08620689655172414;
                                                } else {
                                                    return 0.8;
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
                                        if (features[24] <= 0.925000011920929) {
                                            return 1.0;
                                        } else {
                                            return 0.0;
                                        }
                                    }
                                }
                            } else {
                                if (features[46] <= 155.5) {
                                    if (features[36] <= 0.003083689953200519) {
                                        if (features[76] <= 0.8117647171020508) {
                                            if (features[18] <= 4.5) {
                                                if (features[34] <= 0.002152901899535209) {
                                                    return 0.08333333333333333;
                                                } else {
                                                    return 0.5;
                                                }
                                            } else {
                                                if (features[34] <= 0.000368542896467261) {
                                                    return 0.8518518518518519;
                                                } else {
                                                    return 0.11764705882352941;
                                                }
                                            }
                                        } else {
                                            if (features[46] <= 7.5) {
                                                if (features[80] <= 2.5) {
                                                    return 0.9666666666666667;
                                                } else {
                                                    return 0.0;
                                                }
                                            } else {
                                                if (features[46] <= 104) {
                                                    return 0.5384615384615384;
                                                } else {
                                                    return 1.0;
                                                }
                                            }
                                        }
                                    } else {
                                        if (features[26] <= 0.1964285746216774) {
                                            if (features[4] <= 0.5) {
                                                return 0.0;
                                            } else {
                                                return 1.0;
                                            }
                                        } else {
                                            return 0.0;
                                        }
                                    }
                                } else {
                                    if (features[82] <= 9963) {
                                        if (features[38] <= 0.016883709002286196) {
                                            if (features[38] <= 0.0007950139115564525) {
                                                return 0.0;
                                            } else {
                                                if (features[34] <= 0.007529017049819231) {
                                                    return 1.0;
                                                } else {
                                                    return 0.0;
                                                }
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
                        if (features[34] <= 0.13371987640857697) {
                            if (features[24] <= 0.8834841549396515) {
                                if (features[38] <= 0.000666015810566023) {
                                    if (features[46] <= 6.5) {
                                        if (features[45] <= 0.5) {
                                            if (features[47] <= -1202.5) {
                                                return 1.0;
                                            } else {
                                                if (features[24] <= 0.7717121541500092) {
                                                    return 0.06309904153354633;
                                                } else {
                                                    return 0.42424242424242425;
                                                }
                                            }
                                        } else {
                                            if (features[34] <= 0.00028348703926894814) {
                                                if (features[47] <= -1152.5) {
                                                    return 0.04897218863361548;
                                                } else {
                                                    return 0.007091090230704616;
                                                }
                                            } else {
                                                if (features[59] <= 0.5833333432674408) {
                                                    return 0.02281191806331471;
                                                } else {
                                                    return 0.2629757785467128;
                                                }
                                            }
                                        }
                                    } else {
                                        if (features[34] <= 0.03359529748558998) {
                                            if (features[82] <= 9995.5) {
                                                if (features[18] <= 100.5) {
                                                    return 0.00030220201528149894;
                                                } else {
                                                    return 0.006027744137399538;
                                                }
                                            } else {
                                                if (features[59] <= 0.8333333432674408) {
                                                    return 0.021972406745017884;
                                                } else {
                                                    return 0.6470588235294118;
                                                }
                                            }
                                        } else {
                                            if (features[55] <= 0.8333333432674408) {
                                                if (features[18] <= 101.5) {
                                                    return 0.06707317073170732;
                                                } else {
                                                    return 0.8;
                                                }
                                            } else {
                                                if (features[33] <= 0.5) {
                                                    return 0.0;
                                                } else {
                                                    return 1.0;
                                                }
                                            }
                                        }
                                    }
                                } else {
                                    if (features[59] <= 0.6458333432674408) {
                                        if (features[46] <= 10.5) {
                                            if (features[2] <= 0.5) {
                                                if (features[38] <= 0.014463390223681927) {
                                                    return 0.03712243486280839;
                                                } else {
                                                    return 0.08856926570779712;
                                                }
                                            } else {
                                                if (features[26] <= 0.5694444477558136) {
                                                    return 0.0023961661341853034;
                                                } else {
                                                    return 0.6666666666666666;
                                                }
                                            }
                                        } else {
                                            if (features[18] <= 102.5) {
                                                if (features[94] <= 0.5) {
                                                    return 0.00578978622327791;
                                                } else {
                                                    return 0.036135693215339236;
                                                }
                                            } else {
                                                if (features[111] <= 0.5) {
                                                    return 0.0;
                                                } else {
                                                    return 1.0;
                                                }
                                            }
                                        }
                                    } else {
                                        if (features[68] <= 0.5) {
                                            if (features[47] <= -1152.5) {
                                                if (features[76] <= 0.24229692667722702) {
                                                    return 0.23076923076923078;
                                                } else {
                                                    return 0.8461538461538461;
                                                }
                                            } else {
                                                if (features[100] <= 0.5) {
                                                    return 0.06084656084656084;
                                                } else {
                                                    return 1.0;
                                                }
                                            }
                                        } else {
                                            if (features[75] <= 3.5) {
                                                if (features[34] <= 9.449795470573008e-05) {
                                                    return 0.14173228346456693;
                                                } else {
                                                    return 0.35714285714285715;
                                                }
                                            } else {
                                                if (features[18] <= 0.5) {
                                                    return 0.36666666666666664;
                                                } else {
                                                    return 0.8636363636363636;
                                                }
                                            }
                                        }
                                    }
                                }
                            } else {
                                if (features[47] <= -1051.5) {
                                    if (features[76] <= 0.7750000059604645) {
                                        if (features[28] <= 0.7750000059604645) {
                                            if (features[18] <= -2) {
                                                if (features[78] <= 7.5) {
                                                    return 0.6666666666666666;
                                                } else {
                                                    return 0.0;
                                                }
                                            } else {
                                                if (features[61] <= 1.75) {
                                                    return 0.10638297872340426;
                                                } else {
                                                    return 0.6;
                                                }
                                            }
                                        } else {
                                            if (features[32] <= 0.5505050718784332) {
                                                if (features[38] <= 5.015434362576343e-05) {
                                                    return 0.4482758620689655;
                                                } else {
                                                    return 0.8269230769230769;
                                                }
                                            } else {
                                                if (features[26] <= 0.45000000298023224) {
                                                    return 0.09523809523809523;
                                                } else {
                                                    return 0.42857142857142855;
                                                }
                                            }
                                        }
                                    } else {
                                        if (features[16] <= 0.5) {
                                            if (features[32] <= 0.75) {
                                                if (features[78] <= 2) {
                                                    return 0.0;
                                                } else {
                                                    return 0.9705882352941176;
                                                }
                                            } else {
                                                return 0.0;
                                            }
                                        } else {
                                            return 0.0;
                                        }
                                    }
                                } else {
                                    if (features[47] <= -0.5) {
                                        return 0.0;
                                    } else {
                                        if (features[38] <= 0.046425895765423775) {
                                            if (features[4] <= 0.5) {
                                                if (features[78] <= 5.5) {
                                                    return 0.0;
                                                } else {
                                                    return 1.0;
                                                }
                                            } else {
                                                if (features[30] <= 0.9198718070983887) {
                                                    return 0.03719599427753934;
                                                } else {
                                                    return 0.21266968325791855;
                                                }
                                            }
                                        } else {
                                            if (features[97] <= 0.5) {
                                                return 1.0;
                                            } else {
                                                return 0.0;
                                            }
                                        }
                                    }
                                }
                            }
                        } else {
                            if (features[59] <= 0.4166666716337204) {
                                if (features[34] <= 0.40916334092617035) {
                                    if (features[78] <= 3.5) {
                                        if (features[94] <= 0.5) {
                                            if (features[36] <= 5.8197805628878996e-05) {
                                                return 1.0;
                                            } else {
                                                if (features[46] <= 3.5) {
                                                    return 0.5;
                                                } else {
                                                    return 0.0;
                                                }
                                            }
                                        } else {
                                            if (features[38] <= 0.0102340925950557) {
                                                if (features[76] <= 0.2586512863636017) {
                                                    return 0.0;
                                                } else {
                                                    return 1.0;
                                                }
                                            } else {
                                                return 0.0;
                                            }
                                        }
                                    } else {
                                        if (features[46] <= 134) {
                                            if (features[78] <= 6.5) {
                                                if (features[38] <= 1.2568440524773905e-05) {
                                                    return 0.2903225806451613;
                                                } else {
                                                    return 0.06593406593406594;
                                                }
                                            } else {
                                                if (features[36] <= 2.5124198145931587e-05) {
                                                    return 0.2916666666666667;
                                                } else {
                                                    return 0.024793388429752067;
                                                }
                                            }
                                        } else {
                                            return 1.0;
                                        }
                                    }
                                } else {
                                    if (features[94] <= 0.5) {
                                        if (features[36] <= 0.023095463402569294) {
                                            if (features[34] <= 0.41135014593601227) {
                                                return 1.0;
                                            } else {
                                                if (features[76] <= 0.030208662152290344) {
                                                    return 0.6;
                                                } else {
                                                    return 0.1111111111111111;
                                                }
                                            }
                                        } else {
                                            return 1.0;
                                        }
                                    } else {
                                        if (features[32] <= 0.1666666716337204) {
                                            return 1.0;
                                        } else {
                                            return 0.0;
                                        }
                                    }
                                }
                            } else {
                                if (features[78] <= 1.5) {
                                    if (features[46] <= 5.5) {
                                        if (features[36] <= 0.19706140458583832) {
                                            return 0.0;
                                        } else {
                                            if (features[47] <= -1103) {
                                                return 1.0;
                                            } else {
                                                return 0.0;
                                            }
                                        }
                                    } else {
                                        if (features[74] <= 0.5) {
                                            return 1.0;
                                        } else {
                                            if (features[76] <= 0.9959627389907837) {
                                                return 0.0;
                                            } else {
                                                if (features[32] <= 0.25) {
                                                    return 1.0;
                                                } else {
                                                    return 0.0;
                                                }
                                            }
                                        }
                                    }
                                } else {
                                    if (features[9] <= 0.5) {
                                        if (features[36] <= 0.00032373359135817736) {
                                            if (features[30] <= 0.35664335265755653) {
                                                return 1.0;
                                            } else {
                                                return 0.0;
                                            }
                                        } else {
                                            if (features[34] <= 0.35877734422683716) {
                                                if (features[34] <= 0.15961100906133652) {
                                                    return 0.3333333333333333;
                                                } else {
                                                    return 0.0;
                                                }
                                            } else {
                                                if (features[78] <= 7.5) {
                                                    return 0.8125;
                                                } else {
                                                    return 0.0;
                                                }
                                            }
                                        }
                                    } else {
                                        if (features[55] <= 0.75) {
                                            return 0.0;
                                        } else {
                                            if (features[36] <= 0.00013144463082426228) {
                                                return 0.0;
                                            } else {
                                                if (features[75] <= 1.5) {
                                                    return 0.6666666666666666;
                                                } else {
                                                    return 0.9411764705882353;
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
                if (features[59] <= 0.3541666716337204) {
                    if (features[38] <= 0.41350190341472626) {
                        if (features[2] <= 0.5) {
                            if (features[34] <= 0.4404657781124115) {
                                if (features[24] <= 0.7638888955116272) {
                                    if (features[78] <= 7.5) {
                                        if (features[82] <= 9998.5) {
                                            if (features[36] <= 0.001235283212736249) {
                                                if (features[34] <= 0.3921388238668442) {
                                                    return 0.15549005158437731;
                                                } else {
                                                    return 0.48;
                                                }
                                            } else {
                                                if (features[108] <= 0.5) {
                                                    return 0.18032786885245902;
                                                } else {
                                                    return 0.4805194805194805;
                                                }
                                            }
                                        } else {
                                            if (features[76] <= 0.025653595104813576) {
                                                return 0.0;
                                            } else {
                                                return 1.0;
                                            }
                                        }
                                    } else {
                                        if (features[46] <= 3.5) {
                                            if (features[18] <= 2.5) {
                                                if (features[78] <= 16) {
                                                    return 1.0;
                                                } else {
                                                    return 0.4;
                                                }
                                            } else {
                                                if (features[24] <= 0.5358974635601044) {
                                                    return 0.13305613305613306;
                                                } else {
                                                    return 0.5454545454545454;
                                                }
                                            }
                                        } else {
                                            if (features[18] <= -2) {
                                                return 1.0;
                                            } else {
                                                if (features[38] <= 0.4009070545434952) {
                                                    return 0.030181086519114688;
                                                } else {
                                                    return 0.5;
                                                }
                                            }
                                        }
                                    }
                                } else {
                                    if (features[36] <= 0.0001394860664731823) {
                                        if (features[38] <= 0.09435732290148735) {
                                            if (features[76] <= 0.19658120349049568) {
                                                return 1.0;
                                            } else {
                                                return 0.0;
                                            }
                                        } else {
                                            if (features[76] <= 0.4630325883626938) {
                                                return 1.0;
                                            } else {
                                                if (features[72] <= 0.5) {
                                                    return 0.0;
                                                } else {
                                                    return 1.0;
                                                }
                                            }
                                        }
                                    } else {
                                        if (features[30] <= 0.4166666716337204) {
                                            if (features[71] <= 1) {
                                                if (features[38] <= 0.3011610209941864) {
                                                    return 0.2727272727272727;
                                                } else {
                                                    return 1.0;
                                                }
                                            } else {
                                                if (features[76] <= 0.020028408616781235) {
                                                    return 1.0;
                                                } else {
                                                    return 0.0;
                                                }
                                            }
                                        } else {
                                            if (features[76] <= 0.11239495873451233) {
                                                if (features[34] <= 0.1744423657655716) {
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
                            } else {
                                if (features[70] <= 0.5) {
                                    return 0.0;
                                } else {
                                    if (features[82] <= 9999.5) {
                                        if (features[36] <= 0.048748414032161236) {
                                            if (features[36] <= 0.00012020775830023922) {
                                                return 0.0;
                                            } else {
                                                if (features[14] <= 0.5) {
                                                    return 0.9361702127659575;
                                                } else {
                                                    return 0.0;
                                                }
                                            }
                                        } else {
                                            if (features[34] <= 0.5644348412752151) {
                                                return 1.0;
                                            } else {
                                                return 0.0;
                                            }
                                        }
                                    } else {
                                        if (features[38] <= 0.13439922779798508) {
                                            return 1.0;
                                        } else {
                                            return 0.0;
                                        }
                                    }
                                }
                            }
                        } else {
                            if (features[38] <= 0.4039207249879837) {
                                if (features[117] <= 0.5) {
                                    if (features[38] <= 0.30641235411167145) {
                                        if (features[82] <= 9999.5) {
                                            if (features[94] <= 0.5) {
                                                return 0.0;
                                            } else {
                                                if (features[46] <= 31) {
                                                    return 0.0;
                                                } else {
                                                    return 0.125;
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
                                        if (features[38] <= 0.3066134452819824) {
                                            return 1.0;
                                        } else {
                                            if (features[89] <= 0.5) {
                                                return 0.0;
                                            } else {
                                                if (features[34] <= 0.30196522176265717) {
                                                    return 0.0;
                                                } else {
                                                    return 1.0;
                                                }
                                            }
                                        }
                                    }
                                } else {
                                    if (features[32] <= 0.8184143304824829) {
                                        if (features[11] <= 0.5) {
                                            if (features[82] <= 9999) {
                                                if (features[38] <= 0.29446083307266235) {
                                                    return 0.0;
                                                } else {
                                                    return 0.125;
                                                }
                                            } else {
                                                if (features[78] <= 12.5) {
                                                    return 0.0;
                                                } else {
                                                    return 1.0;
                                                }
                                            }
                                        } else {
                                            return 1.0;
                                        }
                                    } else {
                                        return 1.0;
                                    }
                                }
                            } else {
                                if (features[58] <= 0.5) {
                                    return 1.0;
                                } else {
                                    return 0.0;
                                }
                            }
                        }
                    } else {
                        if (features[2] <= 0.5) {
                            if (features[38] <= 0.8003067672252655) {
                                if (features[78] <= 4.5) {
                                    if (features[94] <= 0.5) {
                                        if (features[36] <= 0.0005392777384258807) {
                                            if (features[78] <= 2.5) {
                                                if (features[38] <= 0.7132523655891418) {
                                                    return 1.0;
                                                } else {
                                                    return 0.0;
                                                }
                                            } else {
                                                if (features[46] <= 26.5) {
                                                    return 0.14285714285714285;
                                                } else {
                                                    return 1.0;
                                                }
                                            }
                                        } else {
                                            if (features[16] <= 49.5) {
                                                if (features[26] <= 0.4166666716337204) {
                                                    return 0.8571428571428571;
                                                } else {
                                                    return 0.0;
                                                }
                                            } else {
                                                return 0.0;
                                            }
                                        }
                                    } else {
                                        if (features[46] <= 16.5) {
                                            if (features[76] <= 0.21432748436927795) {
                                                if (features[34] <= 0.12752185761928558) {
                                                    return 0.8333333333333334;
                                                } else {
                                                    return 0.18181818181818182;
                                                }
                                            } else {
                                                if (features[76] <= 0.40656566619873047) {
                                                    return 0.9523809523809523;
                                                } else {
                                                    return 0.16666666666666666;
                                                }
                                            }
                                        } else {
                                            if (features[38] <= 0.49700580537319183) {
                                                return 1.0;
                                            } else {
                                                return 0.0;
                                            }
                                        }
                                    }
                                } else {
                                    if (features[30] <= 0.7792207598686218) {
                                        if (features[30] <= 0.053977273404598236) {
                                            if (features[38] <= 0.4349669814109802) {
                                                if (features[44] <= 0.5) {
                                                    return 1.0;
                                                } else {
                                                    return 0.0;
                                                }
                                            } else {
                                                if (features[25] <= 0.5) {
                                                    return 0.5897435897435898;
                                                } else {
                                                    return 0.29285714285714287;
                                                }
                                            }
                                        } else {
                                            if (features[82] <= 9999) {
                                                if (features[34] <= 0.5861494839191437) {
                                                    return 0.08139534883720931;
                                                } else {
                                                    return 0.5;
                                                }
                                            } else {
                                                return 1.0;
                                            }
                                        }
                                    } else {
                                        if (features[78] <= 5.5) {
                                            return 0.0;
                                        } else {
                                            if (features[76] <= 0.017347678542137146) {
                                                if (features[56] <= 0.5) {
                                                    return 1.0;
                                                } else {
                                                    return 0.0;
                                                }
                                            } else {
                                                if (features[38] <= 0.5271356105804443) {
                                                    return 0.0;
                                                } else {
                                                    return 1.0;
                                                }
                                            }
                                        }
                                    }
                                }
                            } else {
                                if (features[46] <= 9.5) {
                                    if (features[76] <= 0.03637566231191158) {
                                        if (features[37] <= 0.5) {
                                            if (features[90] <= 0.5) {
                                                if (features[36] <= 0.0007243810396175832) {
                                                    return 0.0;
                                                } else {
                                                    return 0.2222222222222222;
                                                }
                                            } else {
                                                return 1.0;
                                            }
                                        } else {
                                            return 1.0;
                                        }
                                    } else {
                                        if (features[86] <= 0.5) {
                                            return 0.0;
                                        } else {
                                            if (features[70] <= 0.5) {
                                                if (features[46] <= 3.5) {
                                                    return 0.6666666666666666;
                                                } else {
                                                    return 0.0;
                                                }
                                            } else {
                                                if (features[102] <= 0.5) {
                                                    return 0.9;
                                                } else {
                                                    return 0.0;
                                                }
                                            }
                                        }
                                    }
                                } else {
                                    if (features[76] <= 0.5529966652393341) {
                                        if (features[32] <= 0.6269841194152832) {
                                            if (features[82] <= 9973) {
                                                if (features[38] <= 0.802405595779419) {
                                                    return 0.9285714285714286;
                                                } else {
                                                    return 1.0;
                                                }
                                            } else {
                                                if (features[9] <= 0.5) {
                                                    return 1.0;
                                                } else {
                                                    return 0.0;
                                                }
                                            }
                                        } else {
                                            return 0.0;
                                        }
                                    } else {
                                        if (features[26] <= 0.022727273404598236) {
                                            return 0.0;
                                        } else {
                                            return 1.0;
                                        }
                                    }
                                }
                            }
                        } else {
                            if (features[34] <= 0.6626379489898682) {
                                if (features[78] <= 3.5) {
                                    if (features[46] <= 1.5) {
                                        return 1.0;
                                    } else {
                                        return 0.0;
                                    }
                                } else {
                                    return 0.0;
                                }
                            } else {
                                if (features[22] <= 0.25) {
                                    return 0.0;
                                } else {
                                    return 1.0;
                                }
                            }
                        }
                    }
                } else {
                    if (features[78] <= 10.5) {
                        if (features[34] <= 0.19543998688459396) {
                            if (features[38] <= 0.26819077134132385) {
                                if (features[71] <= 1.0) {
                                    if (features[36] <= 0.014613618608564138) {
                                        if (features[78] <= 3.5) {
                                            if (features[94] <= 0.5) {
                                                if (features[36] <= 0.00016274030349450186) {
                                                    return 0.5416666666666666;
                                                } else {
                                                    return 1.0;
                                                }
                                            } else {
                                                return 0.0;
                                            }
                                        } else {
                                            if (features[38] <= 0.08997733518481255) {
                                                if (features[38] <= 0.056636735796928406) {
                                                    return 1.0;
                                                } else {
                                                    return 0.38095238095238093;
                                                }
                                            } else {
                                                if (features[33] <= 0.5) {
                                                    return 0.4550898203592814;
                                                } else {
                                                    return 0.6501650165016502;
                                                }
                                            }
                                        }
                                    } else {
                                        if (features[78] <= 8.5) {
                                            return 1.0;
                                        } else {
                                            return 0.0;
                                        }
                                    }
                                } else {
                                    if (features[34] <= 0.1152455098927021) {
                                        if (features[76] <= 0.2678571492433548) {
                                            if (features[18] <= 100) {
                                                if (features[36] <= 0.001089017663616687) {
                                                    return 0.9259259259259259;
                                                } else {
                                                    return 0.14285714285714285;
                                                }
                                            } else {
                                                if (features[76] <= 0.15142857283353806) {
                                                    return 0.2830188679245283;
                                                } else {
                                                    return 0.8571428571428571;
                                                }
                                            }
                                        } else {
                                            if (features[34] <= 0.09741120785474777) {
                                                if (features[41] <= 0.5) {
                                                    return 1.0;
                                                } else {
                                                    return 0.0;
                                                }
                                            } else {
                                                if (features[63] <= 3.5) {
                                                    return 1.0;
                                                } else {
                                                    return 0.0;
                                                }
                                            }
                                        }
                                    } else {
                                        if (features[20] <= -60) {
                                            return 1.0;
                                        } else {
                                            if (features[38] <= 0.24997945874929428) {
                                                if (features[36] <= 0.001350811799056828) {
                                                    return 0.020833333333333332;
                                                } else {
                                                    return 0.3333333333333333;
                                                }
                                            } else {
                                                return 1.0;
                                            }
                                        }
                                    }
                                }
                            } else {
                                if (features[46] <= 19.5) {
                                    if (features[34] <= 9.00171016837703e-06) {
                                        if (features[78] <= 5.5) {
                                            if (features[38] <= 0.6892636716365814) {
                                                if (features[30] <= 0.2666666731238365) {
                                                    return 0.5161290322580645;
                                                } else {
                                                    return 1.0;
                                                }
                                            } else {
                                                return 1.0;
                                            }
                                        } else {
                                            if (features[80] <= 1.5) {
                                                if (features[86] <= 0.5) {
                                                    return 0.0;
                                                } else {
                                                    return 0.9732142857142857;
                                                }
                                            } else {
                                                if (features[78] <= 6.5) {
                                                    return 1.0;
                                                } else {
                                                    return 0.0;
                                                }
                                            }
                                        }
                                    } else {
                                        if (features[34] <= 5.632734973914921e-05) {
                                            return 0.0;
                                        } else {
                                            if (features[44] <= 0.5) {
                                                if (features[0] <= 0.5) {
                                                    return 0.7554179566563467;
                                                } else {
                                                    return 0.0;
                                                }
                                            } else {
                                                if (features[49] <= 1.5) {
                                                    return 0.0;
                                                } else {
                                                    return 0.6666666666666666;
                                                }
                                            }
                                        }
                                    }
                                } else {
                                    if (features[46] <= 47.5) {
                                        return 0.0;
                                    } else {
                                        if (features[76] <= 0.9732022285461426) {
                                            if (features[75] <= 1.5) {
                                                if (features[31] <= 0.5) {
                                                    return 0.0;
                                                } else {
                                                    return 1.0;
                                                }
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
                            if (features[47] <= -526.5) {
                                if (features[89] <= 0.5) {
                                    if (features[46] <= 2.5) {
                                        if (features[36] <= 0.5658735483884811) {
                                            if (features[38] <= 0.058749424293637276) {
                                                return 0.0;
                                            } else {
                                                if (features[74] <= 0.5) {
                                                    return 0.6111111111111112;
                                                } else {
                                                    return 0.9207650273224044;
                                                }
                                            }
                                        } else {
                                            return 0.0;
                                        }
                                    } else {
                                        if (features[20] <= 285) {
                                            return 0.0;
                                        } else {
                                            if (features[76] <= 0.41323792934417725) {
                                                if (features[76] <= 0.3796551674604416) {
                                                    return 0.7191011235955056;
                                                } else {
                                                    return 0.1;
                                                }
                                            } else {
                                                if (features[38] <= 0.7994372546672821) {
                                                    return 0.9846153846153847;
                                                } else {
                                                    return 0.3333333333333333;
                                                }
                                            }
                                        }
                                    }
                                } else {
                                    if (features[16] <= 49.5) {
                                        if (features[43] <= 0.5) {
                                            if (features[38] <= 0.3782162219285965) {
                                                return 1.0;
                                            } else {
                                                return 0.0;
                                            }
                                        } else {
                                            if (features[74] <= 0.5) {
                                                return 1.0;
                                            } else {
                                                if (features[78] <= 3.5) {
                                                    return 1.0;
                                                } else {
                                                    return 0.0;
                                                }
                                            }
                                        }
                                    } else {
                                        if (features[46] <= 4.5) {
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
                        if (features[38] <= 0.22174791991710663) {
                            if (features[30] <= 0.8920454680919647) {
                                if (features[49] <= 12.25) {
                                    if (features[82] <= 9997.5) {
                                        if (features[70] <= 0.5) {
                                            if (features[36] <= 0.00017402201774530113) {
                                                return 0.0;
                                            } else {
                                                if (features[30] <= 0.10101010277867317) {
                                                    return 0.3333333333333333;
                                                } else {
                                                    return 1.0;
                                                }
                                            }
                                        } else {
                                            if (features[97] <= 0.5) {
                                                if (features[82] <= 9986.5) {
                                                    return 0.022900763358778626;
                                                } else {
                                                    return 0.5;
                                                }
                                            } else {
                                                if (features[46] <= 5) {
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
                                    return 1.0;
                                }
                            } else {
                                if (features[70] <= 0.5) {
                                    return 0.0;
                                } else {
                                    return 1.0;
                                }
                            }
                        } else {
                            if (features[36] <= 0.00043021330202464014) {
                                if (features[115] <= 0.5) {
                                    if (features[88] <= 0.5) {
                                        return 0.0;
                                    } else {
                                        return 1.0;
                                    }
                                } else {
                                    if (features[88] <= 0.5) {
                                        if (features[18] <= 53) {
                                            if (features[31] <= 0.5) {
                                                if (features[32] <= 0.660256415605545) {
                                                    return 1.0;
                                                } else {
                                                    return 0.7777777777777778;
                                                }
                                            } else {
                                                if (features[27] <= 0.5) {
                                                    return 0.0;
                                                } else {
                                                    return 1.0;
                                                }
                                            }
                                        } else {
                                            if (features[38] <= 0.32301323115825653) {
                                                return 1.0;
                                            } else {
                                                if (features[34] <= 0.08902640060114209) {
                                                    return 0.0;
                                                } else {
                                                    return 0.8333333333333334;
                                                }
                                            }
                                        }
                                    } else {
                                        return 0.0;
                                    }
                                }
                            } else {
                                if (features[22] <= 0.5833333432674408) {
                                    if (features[78] <= 17.5) {
                                        if (features[38] <= 0.2346910983324051) {
                                            return 1.0;
                                        } else {
                                            if (features[32] <= 0.1376262679696083) {
                                                if (features[38] <= 0.44775380194187164) {
                                                    return 0.0;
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
