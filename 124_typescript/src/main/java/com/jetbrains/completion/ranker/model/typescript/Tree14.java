/*
 * Scores one input by walking a fixed tree of nested if/else tests over a double array. Each test
 * compares one element with a literal constant using <=: a value at or below the constant takes
 * the first branch, anything larger takes the else branch. Each leaf returns a constant between
 * 0.0 and 1.0. The one static method keeps no state, so calls are independent and no call order is
 * needed. A call reads only the elements on its single root-to-leaf path, at most eleven
 * comparisons. Indices go up to 118, so an array of 119 or more elements never goes out of bounds.
 */
package com.jetbrains.completion.ranker.model.typescript;

/**
 * Declares no fields, so calcTree depends on nothing but its argument. Every threshold and leaf
 * value is a literal in the method body, and changing the model means editing those literals in
 * place.
 */
public class Tree14 {
    // Decision tree of the ranking model: walks the feature vector and returns the leaf value.
    public static double calcTree(double[] features) {
        // Root test. Every call reads features[46] first, so a null array throws
        // NullPointerException here and an empty array throws ArrayIndexOutOfBoundsException. A
        // value of exactly 0.5 takes this first branch because the test is <=. NaN fails every <=
        // test, so a NaN here goes to the else branch near the end of the method, which handles
        // features[46] above 0.5.
        if (features[46] <= 0.5) {
            // With features[46] at most 0.5, features[59] picks between this block and the block
            // that opens with a features[34] test at 0.00164. For example, 0.70 stays here and
            // 0.71 goes there. Later features[59] tests inside this block only narrow the range
            // below 0.7083.
            if (features[59] <= 0.7083333432674408) {
                // features[71] at or below 0.5 keeps to the subtree that opens with the
                // features[82] test. Larger values go to the subtree that opens with a second
                // features[59] cut at 0.3542.
                if (features[71] <= 0.5) {
                    // features[82] at or below 2444.0, including 2444.0 itself, leads to the
                    // features[65] and features[34] tests. Larger values move to the features[47]
                    // split at -1050.5.
                    if (features[82] <= 2444.0) {
                        // Only features[65] at or below -0.5, such as -1.0, reaches the two-leaf
                        // test just below. A value of 0.0 falls to the larger subtree that starts
                        // with another features[34] check.
                        if (features[65] <= -0.5) {
                            // Two-leaf node: features[34] of 0.2 returns 1.0 and 0.3 returns 0.0.
                            // In this corner the output is exactly 0 or 1, with no intermediate
                            // score.
                            if (features[34] <= 0.2743399813771248) {
                                return 1.0;
                            } else {
                                return 0.0;
                            }
                        } else {
                            // Here features[65] exceeds -0.5. features[34] at most 0.0405 enters
                            // the deeper features[54] subtree, whose leaves include fractional
                            // scores. Larger values take the features[26] subtree, whose leaves
                            // are all 0.0 or 1.0.
                            if (features[34] <= 0.04046088643372059) {
                                // features[54] at or below 0.5 opens the features[22] branch.
                                // Above it, the walk reaches the features[78] cap of 20.0, and
                                // beyond that cap the result is a flat 0.0.
                                if (features[54] <= 0.5) {
                                    // features[22] at or below 0.1 sends the walk to the
                                    // features[30] split at 0.7238. Larger values go to the
                                    // features[24] split at 0.3246.
                                    if (features[22] <= 0.10000000149011612) {
                                        if (features[30] <= 0.723809540271759) {
                                            // features[59] is already at most 0.7083 on this path,
                                            // and this second cut at 0.3542 halves that range. The
                                            // low half decides on features[86], the high half on
                                            // features[38].
                                            if (features[59] <= 0.3541666716337204) {
                                                // features[86] at or below 0.5 yields 0.3176; above
                                                // it yields 0.0583. That is the lowest non-zero leaf
                                                // under the features[54] test.
                                                if (features[86] <= 0.5) {
                                                    return 0.3176470588235294;
                                                } else {
                                                    return 0.05833861762840837;
                                                }
                                            } else {
                                                // Small features[38] cut: values up to 0.00065
                                                // return 0.1518 and larger ones return 0.6709. So a
                                                // features[38] of 0.001 more than quadruples the
                                                // score from this node.
                                                if (features[38] <= 0.0006501358293462545) {
                                                    return 0.15175879396984926;
                                                } else {
                                                    return 0.6708860759493671;
                                                }
                                            }
                                        } else {
                                            // Reached when features[30] exceeds 0.7238. Two nested
                                            // features[38] tests carve three bands. Values at most
                                            // 2.6e-05 defer to features[78]; values from there up
                                            // to 0.0052 return 0.0; values above 0.0052 return
                                            // 1.0.
                                            if (features[38] <= 2.6061406060762238e-05) {
                                                if (features[78] <= 5.5) {
                                                    return 0.0;
                                                } else {
                                                    return 0.9545454545454546;
                                                }
                                            } else {
                                                if (features[38] <= 0.005200605868594721) {
                                                    return 0.0;
                                                } else {
                                                    return 1.0;
                                                }
                                            }
                                        }
                                    } else {
                                        if (features[24] <= 0.3245614022016525) {
                                            if (features[30] <= 0.3684210479259491) {
                                                return 0.0;
                                            } else {
                                                return 1.0;
                                            }
                                        } else {
                                            if (features[66] <= 0.5) {
                                                return 0.0;
                                            } else {
                                                if (features[18] <= 0.5) {
                                                    return 0.8611111111111112;
                                                } else {
                                                    return 0.5064102564102564;
                                                }
                                            }
                                        }
                                    }
                                } else {
                                    if (features[78] <= 20.0) {
                                        if (features[47] <= -526.0) {
                                            if (features[75] <= 1.5) {
                                                if (features[21] <= 0.5) {
                                                    return 1.0;
                                                } else {
                                                    return 0.6666666666666666;
                                                }
                                            } else {
                                                return 1.0;
                                            }
                                        } else {
                                            if (features[18] <= 54.0) {
                                                if (features[75] <= 7.5) {
                                                    return 0.8125;
                                                } else {
                                                    return 0.0;
                                                }
                                            } else {
                                                return 0.0;
                                            }
                                        }
                                    } else {
                                        return 0.0;
                                    }
                                }
                            } else {
                                if (features[26] <= 0.08055555634200573) {
                                    if (features[32] <= 0.08750000223517418) {
                                        if (features[34] <= 0.1042383462190628) {
                                            if (features[38] <= 0.061934901401400566) {
                                                return 1.0;
                                            } else {
                                                if (features[5] <= 0.5) {
                                                    return 1.0;
                                                } else {
                                                    return 0.0;
                                                }
                                            }
                                        } else {
                                            return 1.0;
                                        }
                                    } else {
                                        if (features[60] <= 0.5) {
                                            return 1.0;
                                        } else {
                                            return 0.0;
                                        }
                                    }
                                } else {
                                    if (features[24] <= 0.36666667461395264) {
                                        if (features[30] <= 0.2500000074505806) {
                                            if (features[36] <= 5.760547264799243e-05) {
                                                return 1.0;
                                            } else {
                                                return 0.0;
                                            }
                                        } else {
                                            return 1.0;
                                        }
                                    } else {
                                        if (features[39] <= 0.5) {
                                            return 1.0;
                                        } else {
                                            if (features[30] <= 0.125) {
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
                        if (features[47] <= -1050.5) {
                            if (features[38] <= 0.0031453847186639905) {
                                if (features[38] <= 1.9979617036369746e-06) {
                                    if (features[36] <= 0.0063232912216335535) {
                                        if (features[18] <= -3.5) {
                                            if (features[82] <= 9998.0) {
                                                if (features[30] <= 0.06666666828095913) {
                                                    return 1.0;
                                                } else {
                                                    return 0.0;
                                                }
                                            } else {
                                                return 1.0;
                                            }
                                        } else {
                                            if (features[32] <= 0.780303031206131) {
                                                if (features[26] <= 0.0446428582072258) {
                                                    return 0.6868131868131868;
                                                } else {
                                                    return 0.8846153846153846;
                                                }
                                            } else {
                                                return 0.0;
                                            }
                                        }
                                    } else {
                                        if (features[82] <= 9999.5) {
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
                                    if (features[24] <= 0.7723214328289032) {
                                        if (features[30] <= 0.1339285746216774) {
                                            if (features[59] <= 0.4166666716337204) {
                                                if (features[89] <= 0.5) {
                                                    return 0.1;
                                                } else {
                                                    return 1.0;
                                                }
                                            } else {
                                                if (features[70] <= 0.5) {
                                                    return 0.15;
                                                } else {
                                                    return 0.7294117647058823;
                                                }
                                            }
                                        } else {
                                            if (features[94] <= 0.5) {
                                                if (features[118] <= 0.5) {
                                                    return 0.03636363636363636;
                                                } else {
                                                    return 1.0;
                                                }
                                            } else {
                                                if (features[32] <= 0.2083333358168602) {
                                                    return 0.0;
                                                } else {
                                                    return 1.0;
                                                }
                                            }
                                        }
                                    } else {
                                        if (features[89] <= 0.5) {
                                            return 1.0;
                                        } else {
                                            return 0.0;
                                        }
                                    }
                                }
                            } else {
                                if (features[55] <= 0.45000000298023224) {
                                    if (features[38] <= 0.2733210176229477) {
                                        if (features[38] <= 0.036895355209708214) {
                                            if (features[59] <= 0.22500000149011612) {
                                                if (features[18] <= 53.5) {
                                                    return 1.0;
                                                } else {
                                                    return 0.0;
                                                }
                                            } else {
                                                if (features[53] <= 5.5) {
                                                    return 0.9523809523809523;
                                                } else {
                                                    return 0.0;
                                                }
                                            }
                                        } else {
                                            if (features[34] <= 0.023250682279467583) {
                                                if (features[78] <= 13.0) {
                                                    return 0.0;
                                                } else {
                                                    return 1.0;
                                                }
                                            } else {
                                                return 0.0;
                                            }
                                        }
                                    } else {
                                        if (features[5] <= 0.5) {
                                            return 1.0;
                                        } else {
                                            if (features[38] <= 0.6226323246955872) {
                                                return 1.0;
                                            } else {
                                                return 0.0;
                                            }
                                        }
                                    }
                                } else {
                                    if (features[36] <= 0.2411637082695961) {
                                        if (features[32] <= 0.53125) {
                                            if (features[63] <= 1.5) {
                                                if (features[78] <= 13.5) {
                                                    return 0.92;
                                                } else {
                                                    return 0.5;
                                                }
                                            } else {
                                                if (features[93] <= 0.5) {
                                                    return 0.9926470588235294;
                                                } else {
                                                    return 0.8181818181818182;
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
                            if (features[38] <= 0.5012364983558655) {
                                if (features[108] <= 0.5) {
                                    if (features[78] <= 3.5) {
                                        if (features[82] <= 9886.5) {
                                            if (features[24] <= 0.25) {
                                                return 0.0;
                                            } else {
                                                return 1.0;
                                            }
                                        } else {
                                            if (features[25] <= 0.5) {
                                                return 0.0;
                                            } else {
                                                if (features[40] <= 0.5) {
                                                    return 0.8970588235294118;
                                                } else {
                                                    return 0.2;
                                                }
                                            }
                                        }
                                    } else {
                                        if (features[18] <= 102.0) {
                                            if (features[34] <= 0.45837293565273285) {
                                                if (features[26] <= 0.040833333507180214) {
                                                    return 0.27194860813704497;
                                                } else {
                                                    return 0.4444444444444444;
                                                }
                                            } else {
                                                if (features[18] <= 100.0) {
                                                    return 0.0;
                                                } else {
                                                    return 0.9090909090909091;
                                                }
                                            }
                                        } else {
                                            if (features[26] <= 0.5241935551166534) {
                                                return 1.0;
                                            } else {
                                                return 0.0;
                                            }
                                        }
                                    }
                                } else {
                                    if (features[78] <= 12.5) {
                                        if (features[34] <= 0.005144309252500534) {
                                            if (features[38] <= 0.08370395749807358) {
                                                if (features[51] <= 1.5) {
                                                    return 0.0423728813559322;
                                                } else {
                                                    return 0.2727272727272727;
                                                }
                                            } else {
                                                if (features[32] <= 0.1666666716337204) {
                                                    return 0.16666666666666666;
                                                } else {
                                                    return 1.0;
                                                }
                                            }
                                        } else {
                                            if (features[53] <= 0.5) {
                                                if (features[34] <= 0.005936212372034788) {
                                                    return 1.0;
                                                } else {
                                                    return 0.1956521739130435;
                                                }
                                            } else {
                                                return 1.0;
                                            }
                                        }
                                    } else {
                                        if (features[26] <= 0.015625000465661287) {
                                            if (features[36] <= 0.00019039765902562067) {
                                                if (features[82] <= 9968.0) {
                                                    return 0.125;
                                                } else {
                                                    return 0.8888888888888888;
                                                }
                                            } else {
                                                return 0.0;
                                            }
                                        } else {
                                            if (features[26] <= 0.3928571492433548) {
                                                if (features[14] <= 0.5) {
                                                    return 1.0;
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
                                if (features[78] <= 4.5) {
                                    if (features[82] <= 9834.0) {
                                        return 0.0;
                                    } else {
                                        if (features[14] <= 0.5) {
                                            if (features[6] <= 0.5) {
                                                return 1.0;
                                            } else {
                                                if (features[24] <= 0.125) {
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
                                    if (features[94] <= 0.5) {
                                        if (features[23] <= 0.5) {
                                            return 0.0;
                                        } else {
                                            if (features[32] <= 0.02083333395421505) {
                                                if (features[38] <= 0.6766736209392548) {
                                                    return 0.2857142857142857;
                                                } else {
                                                    return 1.0;
                                                }
                                            } else {
                                                return 1.0;
                                            }
                                        }
                                    } else {
                                        if (features[36] <= 0.00014392175216926262) {
                                            if (features[34] <= 0.32114482671022415) {
                                                if (features[78] <= 6.5) {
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
                        }
                    }
                } else {
                    if (features[59] <= 0.3541666716337204) {
                        if (features[45] <= 0.5) {
                            if (features[47] <= -1062.0) {
                                if (features[32] <= 0.5322916805744171) {
                                    if (features[20] <= 8.5) {
                                        if (features[26] <= 0.5201754420995712) {
                                            if (features[36] <= 3.817794822680298e-05) {
                                                if (features[36] <= 3.644578100647777e-05) {
                                                    return 0.8571428571428571;
                                                } else {
                                                    return 0.0;
                                                }
                                            } else {
                                                if (features[36] <= 0.00011999495109193958) {
                                                    return 0.9848484848484849;
                                                } else {
                                                    return 0.9010989010989011;
                                                }
                                            }
                                        } else {
                                            return 0.0;
                                        }
                                    } else {
                                        if (features[36] <= 0.0005447194853331894) {
                                            if (features[36] <= 0.000469856386189349) {
                                                if (features[75] <= 1.5) {
                                                    return 0.4444444444444444;
                                                } else {
                                                    return 0.7573529411764706;
                                                }
                                            } else {
                                                return 0.0;
                                            }
                                        } else {
                                            if (features[91] <= 0.5) {
                                                return 1.0;
                                            } else {
                                                if (features[74] <= 0.5) {
                                                    return 0.0;
                                                } else {
                                                    return 1.0;
                                                }
                                            }
                                        }
                                    }
                                } else {
                                    if (features[28] <= 0.875) {
                                        if (features[36] <= 0.0003014957037521526) {
                                            return 1.0;
                                        } else {
                                            if (features[59] <= 0.2916666716337204) {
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
                                if (features[34] <= 0.137675940990448) {
                                    if (features[33] <= 0.5) {
                                        if (features[78] <= 19.5) {
                                            if (features[50] <= 0.5) {
                                                if (features[28] <= 0.8333333432674408) {
                                                    return 1.0;
                                                } else {
                                                    return 0.0;
                                                }
                                            } else {
                                                if (features[20] <= 42.5) {
                                                    return 0.22727272727272727;
                                                } else {
                                                    return 0.46464646464646464;
                                                }
                                            }
                                        } else {
                                            if (features[102] <= 0.5) {
                                                if (features[91] <= 0.5) {
                                                    return 0.05263157894736842;
                                                } else {
                                                    return 1.0;
                                                }
                                            } else {
                                                return 1.0;
                                            }
                                        }
                                    } else {
                                        if (features[78] <= 11.5) {
                                            if (features[36] <= 0.00012596444867085665) {
                                                if (features[36] <= 7.422626003972255e-05) {
                                                    return 0.4666666666666667;
                                                } else {
                                                    return 0.9230769230769231;
                                                }
                                            } else {
                                                if (features[38] <= 0.14417485892772675) {
                                                    return 0.1875;
                                                } else {
                                                    return 1.0;
                                                }
                                            }
                                        } else {
                                            if (features[67] <= 0.5) {
                                                if (features[78] <= 23.0) {
                                                    return 0.8363636363636363;
                                                } else {
                                                    return 0.0;
                                                }
                                            } else {
                                                return 0.0;
                                            }
                                        }
                                    }
                                } else {
                                    if (features[20] <= 21.5) {
                                        if (features[26] <= 0.1458333358168602) {
                                            if (features[78] <= 8.5) {
                                                if (features[38] <= 0.0006782963027944788) {
                                                    return 1.0;
                                                } else {
                                                    return 0.0;
                                                }
                                            } else {
                                                if (features[89] <= 0.5) {
                                                    return 0.0;
                                                } else {
                                                    return 1.0;
                                                }
                                            }
                                        } else {
                                            return 1.0;
                                        }
                                    } else {
                                        if (features[40] <= 0.5) {
                                            if (features[16] <= 98.0) {
                                                if (features[97] <= 0.5) {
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
                            }
                        } else {
                            if (features[24] <= 0.3169856369495392) {
                                if (features[34] <= 0.40921449661254883) {
                                    if (features[38] <= 0.05032969266176224) {
                                        if (features[36] <= 0.003681446542032063) {
                                            if (features[18] <= 53.0) {
                                                if (features[97] <= 0.5) {
                                                    return 0.4;
                                                } else {
                                                    return 0.9473684210526315;
                                                }
                                            } else {
                                                if (features[42] <= 0.5) {
                                                    return 0.2222222222222222;
                                                } else {
                                                    return 0.3852140077821012;
                                                }
                                            }
                                        } else {
                                            if (features[38] <= 1.445075758965686e-05) {
                                                if (features[97] <= 0.5) {
                                                    return 0.746268656716418;
                                                } else {
                                                    return 0.0;
                                                }
                                            } else {
                                                if (features[34] <= 0.001721143489703536) {
                                                    return 0.10526315789473684;
                                                } else {
                                                    return 0.5416666666666666;
                                                }
                                            }
                                        }
                                    } else {
                                        if (features[115] <= 0.5) {
                                            if (features[24] <= 0.1396103948354721) {
                                                if (features[89] <= 0.5) {
                                                    return 0.6111111111111112;
                                                } else {
                                                    return 0.25;
                                                }
                                            } else {
                                                return 0.0;
                                            }
                                        } else {
                                            if (features[34] <= 0.31097784638404846) {
                                                if (features[22] <= 0.2916666716337204) {
                                                    return 0.9791666666666666;
                                                } else {
                                                    return 0.3333333333333333;
                                                }
                                            } else {
                                                if (features[30] <= 0.0416666679084301) {
                                                    return 1.0;
                                                } else {
                                                    return 0.0;
                                                }
                                            }
                                        }
                                    }
                                } else {
                                    if (features[49] <= 0.25) {
                                        if (features[110] <= 0.5) {
                                            if (features[108] <= 0.5) {
                                                if (features[24] <= 0.0833333358168602) {
                                                    return 0.8571428571428571;
                                                } else {
                                                    return 0.42857142857142855;
                                                }
                                            } else {
                                                return 0.0;
                                            }
                                        } else {
                                            if (features[93] <= 0.5) {
                                                if (features[38] <= 0.18690460920333862) {
                                                    return 1.0;
                                                } else {
                                                    return 0.16666666666666666;
                                                }
                                            } else {
                                                return 0.0;
                                            }
                                        }
                                    } else {
                                        if (features[89] <= 0.5) {
                                            return 1.0;
                                        } else {
                                            if (features[28] <= 0.1666666716337204) {
                                                return 0.0;
                                            } else {
                                                return 1.0;
                                            }
                                        }
                                    }
                                }
                            } else {
                                if (features[102] <= 0.5) {
                                    if (features[26] <= 0.4452380985021591) {
                                        if (features[110] <= 0.5) {
                                            if (features[20] <= 1.5) {
                                                if (features[78] <= 11.5) {
                                                    return 0.6153846153846154;
                                                } else {
                                                    return 0.058823529411764705;
                                                }
                                            } else {
                                                if (features[34] <= 0.08637402951717377) {
                                                    return 0.6898954703832753;
                                                } else {
                                                    return 0.4823529411764706;
                                                }
                                            }
                                        } else {
                                            if (features[26] <= 0.25833334028720856) {
                                                if (features[39] <= 0.5) {
                                                    return 0.12987012987012986;
                                                } else {
                                                    return 0.6;
                                                }
                                            } else {
                                                if (features[78] <= 14.5) {
                                                    return 0.9615384615384616;
                                                } else {
                                                    return 0.26666666666666666;
                                                }
                                            }
                                        }
                                    } else {
                                        if (features[20] <= 3.0) {
                                            return 0.0;
                                        } else {
                                            if (features[34] <= 0.09643183834850788) {
                                                if (features[1] <= 0.5) {
                                                    return 0.0;
                                                } else {
                                                    return 0.9824561403508771;
                                                }
                                            } else {
                                                if (features[34] <= 0.41325727105140686) {
                                                    return 0.125;
                                                } else {
                                                    return 1.0;
                                                }
                                            }
                                        }
                                    }
                                } else {
                                    if (features[111] <= 0.5) {
                                        if (features[34] <= 0.20891696214675903) {
                                            if (features[32] <= 0.65572389960289) {
                                                return 0.0;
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
                    } else {
                        if (features[20] <= 0.5) {
                            if (features[26] <= 0.35185185074806213) {
                                if (features[32] <= 0.1815934106707573) {
                                    if (features[38] <= 2.4054319283095538e-06) {
                                        if (features[20] <= -1.5) {
                                            if (features[93] <= 0.5) {
                                                if (features[75] <= 1.5) {
                                                    return 0.5833333333333334;
                                                } else {
                                                    return 0.9743589743589743;
                                                }
                                            } else {
                                                return 0.0;
                                            }
                                        } else {
                                            if (features[33] <= 0.5) {
                                                if (features[82] <= 9995.5) {
                                                    return 1.0;
                                                } else {
                                                    return 0.5;
                                                }
                                            } else {
                                                if (features[26] <= 0.220238097012043) {
                                                    return 1.0;
                                                } else {
                                                    return 0.0;
                                                }
                                            }
                                        }
                                    } else {
                                        if (features[26] <= 0.2393939420580864) {
                                            if (features[34] <= 2.1679494238924235e-05) {
                                                return 1.0;
                                            } else {
                                                if (features[34] <= 0.06881697103381157) {
                                                    return 0.075;
                                                } else {
                                                    return 1.0;
                                                }
                                            }
                                        } else {
                                            return 1.0;
                                        }
                                    }
                                } else {
                                    if (features[93] <= 0.5) {
                                        if (features[78] <= 27.5) {
                                            if (features[97] <= 0.5) {
                                                if (features[20] <= -214.0) {
                                                    return 0.3333333333333333;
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
                            } else {
                                if (features[112] <= 0.5) {
                                    if (features[78] <= 5.5) {
                                        return 0.0;
                                    } else {
                                        return 1.0;
                                    }
                                } else {
                                    return 0.0;
                                }
                            }
                        } else {
                            if (features[20] <= 20.5) {
                                if (features[30] <= 0.9045454561710358) {
                                    if (features[36] <= 0.5734889507293701) {
                                        if (features[63] <= 1.5) {
                                            if (features[34] <= 0.034057771787047386) {
                                                if (features[82] <= 9969.0) {
                                                    return 0.7953216374269005;
                                                } else {
                                                    return 0.5284552845528455;
                                                }
                                            } else {
                                                if (features[20] <= 17.0) {
                                                    return 0.9746835443037974;
                                                } else {
                                                    return 0.3333333333333333;
                                                }
                                            }
                                        } else {
                                            if (features[116] <= 0.5) {
                                                if (features[20] <= 3.5) {
                                                    return 0.9320652173913043;
                                                } else {
                                                    return 0.8379446640316206;
                                                }
                                            } else {
                                                return 0.0;
                                            }
                                        }
                                    } else {
                                        return 0.0;
                                    }
                                } else {
                                    if (features[34] <= 0.005895593902096152) {
                                        if (features[34] <= 0.00039127940544858575) {
                                            if (features[78] <= 14.5) {
                                                if (features[93] <= 0.5) {
                                                    return 0.9344262295081968;
                                                } else {
                                                    return 0.3333333333333333;
                                                }
                                            } else {
                                                if (features[49] <= 2.5) {
                                                    return 0.8;
                                                } else {
                                                    return 0.0;
                                                }
                                            }
                                        } else {
                                            if (features[78] <= 12.5) {
                                                if (features[26] <= 0.20416666567325592) {
                                                    return 0.8148148148148148;
                                                } else {
                                                    return 0.22727272727272727;
                                                }
                                            } else {
                                                if (features[16] <= 98.5) {
                                                    return 0.0392156862745098;
                                                } else {
                                                    return 0.6;
                                                }
                                            }
                                        }
                                    } else {
                                        if (features[89] <= 0.5) {
                                            if (features[55] <= 0.8333333432674408) {
                                                return 1.0;
                                            } else {
                                                if (features[51] <= 4.5) {
                                                    return 0.0;
                                                } else {
                                                    return 1.0;
                                                }
                                            }
                                        } else {
                                            if (features[53] <= 2.0) {
                                                return 0.0;
                                            } else {
                                                return 1.0;
                                            }
                                        }
                                    }
                                }
                            } else {
                                if (features[34] <= 0.019818982109427452) {
                                    if (features[24] <= 0.39230769872665405) {
                                        if (features[82] <= 9997.5) {
                                            if (features[38] <= 4.727765190182254e-05) {
                                                if (features[47] <= -1146.5) {
                                                    return 0.6563307493540051;
                                                } else {
                                                    return 0.41818181818181815;
                                                }
                                            } else {
                                                if (features[18] <= 53.0) {
                                                    return 0.7142857142857143;
                                                } else {
                                                    return 0.34705882352941175;
                                                }
                                            }
                                        } else {
                                            if (features[78] <= 18.5) {
                                                if (features[38] <= 0.008968259673565626) {
                                                    return 0.890625;
                                                } else {
                                                    return 0.2222222222222222;
                                                }
                                            } else {
                                                if (features[25] <= 0.5) {
                                                    return 1.0;
                                                } else {
                                                    return 0.1111111111111111;
                                                }
                                            }
                                        }
                                    } else {
                                        if (features[36] <= 0.004485411802306771) {
                                            if (features[32] <= 0.47434210777282715) {
                                                if (features[43] <= 0.5) {
                                                    return 0.6071428571428571;
                                                } else {
                                                    return 0.9622641509433962;
                                                }
                                            } else {
                                                if (features[20] <= 56.5) {
                                                    return 0.17647058823529413;
                                                } else {
                                                    return 0.704;
                                                }
                                            }
                                        } else {
                                            if (features[32] <= 0.36666667461395264) {
                                                if (features[61] <= 1.5) {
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
                                    if (features[20] <= 29.5) {
                                        if (features[26] <= 0.06250000186264515) {
                                            if (features[41] <= 0.5) {
                                                return 0.0;
                                            } else {
                                                if (features[38] <= 0.27825605869293213) {
                                                    return 1.0;
                                                } else {
                                                    return 0.0;
                                                }
                                            }
                                        } else {
                                            if (features[30] <= 0.27142857760190964) {
                                                return 1.0;
                                            } else {
                                                return 0.0;
                                            }
                                        }
                                    } else {
                                        if (features[75] <= 1.5) {
                                            if (features[32] <= 0.2023809552192688) {
                                                if (features[34] <= 0.4014179855585098) {
                                                    return 0.3442622950819672;
                                                } else {
                                                    return 1.0;
                                                }
                                            } else {
                                                return 1.0;
                                            }
                                        } else {
                                            if (features[36] <= 0.05016573518514633) {
                                                if (features[24] <= 0.8297101259231567) {
                                                    return 0.8814814814814815;
                                                } else {
                                                    return 0.6744186046511628;
                                                }
                                            } else {
                                                if (features[32] <= 0.3047619163990021) {
                                                    return 0.4230769230769231;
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
            } else {
                if (features[34] <= 0.00163571210578084) {
                    if (features[63] <= 1.5) {
                        if (features[38] <= 0.006511883577331901) {
                            if (features[18] <= 6.5) {
                                if (features[82] <= 9979.5) {
                                    if (features[34] <= 0.0006995144940447062) {
                                        if (features[18] <= 4.5) {
                                            if (features[78] <= 6.5) {
                                                if (features[47] <= -991.0) {
                                                    return 0.6193181818181818;
                                                } else {
                                                    return 0.2558139534883721;
                                                }
                                            } else {
                                                if (features[24] <= 0.7410714328289032) {
                                                    return 0.21568627450980393;
                                                } else {
                                                    return 1.0;
                                                }
                                            }
                                        } else {
                                            if (features[78] <= 5.5) {
                                                if (features[30] <= 0.45000000298023224) {
                                                    return 0.17173524150268335;
                                                } else {
                                                    return 0.8571428571428571;
                                                }
                                            } else {
                                                if (features[82] <= 4893.0) {
                                                    return 0.6727272727272727;
                                                } else {
                                                    return 0.23333333333333334;
                                                }
                                            }
                                        }
                                    } else {
                                        if (features[38] <= 0.00016838053124956787) {
                                            if (features[18] <= 5.5) {
                                                if (features[19] <= 0.5) {
                                                    return 0.0;
                                                } else {
                                                    return 1.0;
                                                }
                                            } else {
                                                return 1.0;
                                            }
                                        } else {
                                            if (features[91] <= 0.5) {
                                                if (features[47] <= -576.0) {
                                                    return 0.8245614035087719;
                                                } else {
                                                    return 0.0;
                                                }
                                            } else {
                                                return 0.0;
                                            }
                                        }
                                    }
                                } else {
                                    if (features[38] <= 2.7714074349205475e-05) {
                                        if (features[111] <= 0.5) {
                                            if (features[47] <= -526.0) {
                                                if (features[18] <= 4.5) {
                                                    return 1.0;
                                                } else {
                                                    return 0.7857142857142857;
                                                }
                                            } else {
                                                if (features[30] <= 0.0714285746216774) {
                                                    return 0.0;
                                                } else {
                                                    return 1.0;
                                                }
                                            }
                                        } else {
                                            if (features[30] <= 0.7222222238779068) {
                                                return 0.0;
                                            } else {
                                                return 1.0;
                                            }
                                        }
                                    } else {
                                        if (features[18] <= 5.5) {
                                            if (features[78] <= 8.5) {
                                                if (features[36] <= 0.00085212237900123) {
                                                    return 0.07692307692307693;
                                                } else {
                                                    return 0.8333333333333334;
                                                }
                                            } else {
                                                return 1.0;
                                            }
                                        } else {
                                            if (features[38] <= 0.00014010804079589434) {
                                                return 0.0;
                                            } else {
                                                if (features[78] <= 4.5) {
                                                    return 0.3333333333333333;
                                                } else {
                                                    return 0.8636363636363636;
                                                }
                                            }
                                        }
                                    }
                                }
                            } else {
                                if (features[78] <= 4.5) {
                                    if (features[16] <= 48.0) {
                                        if (features[78] <= 3.5) {
                                            if (features[38] <= 0.0035754834534600377) {
                                                if (features[75] <= 2.5) {
                                                    return 0.8789473684210526;
                                                } else {
                                                    return 0.0;
                                                }
                                            } else {
                                                if (features[93] <= 0.5) {
                                                    return 0.6666666666666666;
                                                } else {
                                                    return 0.0;
                                                }
                                            }
                                        } else {
                                            if (features[94] <= 0.5) {
                                                if (features[38] <= 3.3440521292504855e-05) {
                                                    return 0.8666666666666667;
                                                } else {
                                                    return 0.7317073170731707;
                                                }
                                            } else {
                                                if (features[36] <= 5.7307757742819376e-05) {
                                                    return 0.28125;
                                                } else {
                                                    return 1.0;
                                                }
                                            }
                                        }
                                    } else {
                                        if (features[47] <= -1102.5) {
                                            if (features[32] <= 0.625) {
                                                if (features[45] <= 0.5) {
                                                    return 0.625;
                                                } else {
                                                    return 0.12195121951219512;
                                                }
                                            } else {
                                                return 1.0;
                                            }
                                        } else {
                                            return 1.0;
                                        }
                                    }
                                } else {
                                    if (features[82] <= 9777.5) {
                                        if (features[71] <= 1.0) {
                                            if (features[78] <= 5.5) {
                                                if (features[47] <= -1102.0) {
                                                    return 0.14847161572052403;
                                                } else {
                                                    return 1.0;
                                                }
                                            } else {
                                                if (features[38] <= 0.002752570784650743) {
                                                    return 0.3746556473829201;
                                                } else {
                                                    return 0.8518518518518519;
                                                }
                                            }
                                        } else {
                                            if (features[26] <= 0.16496598720550537) {
                                                if (features[34] <= 0.00026196065300609916) {
                                                    return 0.7525773195876289;
                                                } else {
                                                    return 0.4492753623188406;
                                                }
                                            } else {
                                                if (features[40] <= 0.5) {
                                                    return 0.9523809523809523;
                                                } else {
                                                    return 0.0;
                                                }
                                            }
                                        }
                                    } else {
                                        if (features[36] <= 0.0004715224640676752) {
                                            if (features[16] <= 47.5) {
                                                if (features[101] <= 0.5) {
                                                    return 0.8893129770992366;
                                                } else {
                                                    return 0.0;
                                                }
                                            } else {
                                                if (features[36] <= 0.00026030030858237296) {
                                                    return 0.0625;
                                                } else {
                                                    return 1.0;
                                                }
                                            }
                                        } else {
                                            if (features[38] <= 0.00029595792875625193) {
                                                if (features[30] <= 0.1339285746216774) {
                                                    return 0.5555555555555556;
                                                } else {
                                                    return 0.868421052631579;
                                                }
                                            } else {
                                                if (features[82] <= 9992.5) {
                                                    return 0.125;
                                                } else {
                                                    return 0.6153846153846154;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        } else {
                            if (features[72] <= 0.5) {
                                if (features[89] <= 0.5) {
                                    if (features[78] <= 10.5) {
                                        if (features[108] <= 0.5) {
                                            return 1.0;
                                        } else {
                                            if (features[82] <= 4960.0) {
                                                return 1.0;
                                            } else {
                                                return 0.0;
                                            }
                                        }
                                    } else {
                                        if (features[20] <= 18.0) {
                                            return 0.0;
                                        } else {
                                            return 1.0;
                                        }
                                    }
                                } else {
                                    if (features[31] <= 0.5) {
                                        if (features[32] <= 0.2023809552192688) {
                                            return 0.0;
                                        } else {
                                            return 1.0;
                                        }
                                    } else {
                                        if (features[82] <= 9972.5) {
                                            if (features[38] <= 0.5835800170898438) {
                                                return 1.0;
                                            } else {
                                                if (features[38] <= 0.5946699976921082) {
                                                    return 0.0;
                                                } else {
                                                    return 1.0;
                                                }
                                            }
                                        } else {
                                            if (features[6] <= 0.5) {
                                                if (features[38] <= 0.09311490505933762) {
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
                                if (features[32] <= 0.19090909510850906) {
                                    if (features[82] <= 9973.5) {
                                        if (features[38] <= 0.014989424962550402) {
                                            if (features[38] <= 0.009239827282726765) {
                                                if (features[18] <= 5.5) {
                                                    return 0.75;
                                                } else {
                                                    return 1.0;
                                                }
                                            } else {
                                                if (features[78] <= 5.5) {
                                                    return 0.1875;
                                                } else {
                                                    return 1.0;
                                                }
                                            }
                                        } else {
                                            if (features[38] <= 0.29809534549713135) {
                                                if (features[38] <= 0.28383173048496246) {
                                                    return 0.8098159509202454;
                                                } else {
                                                    return 0.0;
                                                }
                                            } else {
                                                if (features[34] <= 0.0012691571027971804) {
                                                    return 0.9459459459459459;
                                                } else {
                                                    return 0.5;
                                                }
                                            }
                                        }
                                    } else {
                                        if (features[32] <= 0.0669642873108387) {
                                            if (features[18] <= 5.5) {
                                                if (features[82] <= 9989.5) {
                                                    return 0.5;
                                                } else {
                                                    return 1.0;
                                                }
                                            } else {
                                                if (features[38] <= 0.3691166788339615) {
                                                    return 1.0;
                                                } else {
                                                    return 0.9166666666666666;
                                                }
                                            }
                                        } else {
                                            if (features[32] <= 0.09761904925107956) {
                                                if (features[34] <= 0.0002826857853506226) {
                                                    return 0.2857142857142857;
                                                } else {
                                                    return 1.0;
                                                }
                                            } else {
                                                return 1.0;
                                            }
                                        }
                                    }
                                } else {
                                    if (features[78] <= 4.5) {
                                        if (features[86] <= 0.5) {
                                            return 0.0;
                                        } else {
                                            if (features[38] <= 0.018542051315307617) {
                                                if (features[34] <= 2.7100271836388856e-05) {
                                                    return 1.0;
                                                } else {
                                                    return 0.0;
                                                }
                                            } else {
                                                return 1.0;
                                            }
                                        }
                                    } else {
                                        if (features[22] <= 0.5) {
                                            return 0.0;
                                        } else {
                                            return 1.0;
                                        }
                                    }
                                }
                            }
                        }
                    } else {
                        if (features[18] <= 5.5) {
                            if (features[51] <= 4.5) {
                                if (features[32] <= 0.05634920671582222) {
                                    if (features[38] <= 2.6063280529342592e-05) {
                                        if (features[47] <= -513.5) {
                                            if (features[108] <= 0.5) {
                                                if (features[82] <= 9824.0) {
                                                    return 0.5506756756756757;
                                                } else {
                                                    return 1.0;
                                                }
                                            } else {
                                                if (features[75] <= 2.5) {
                                                    return 0.654639175257732;
                                                } else {
                                                    return 0.8910256410256411;
                                                }
                                            }
                                        } else {
                                            if (features[30] <= 0.04545454680919647) {
                                                if (features[38] <= 1.5699246432632208e-05) {
                                                    return 0.2465753424657534;
                                                } else {
                                                    return 1.0;
                                                }
                                            } else {
                                                if (features[25] <= 0.5) {
                                                    return 0.0;
                                                } else {
                                                    return 1.0;
                                                }
                                            }
                                        }
                                    } else {
                                        if (features[78] <= 5.5) {
                                            if (features[38] <= 0.0017234450788237154) {
                                                if (features[38] <= 0.0004031095013488084) {
                                                    return 0.7687074829931972;
                                                } else {
                                                    return 0.5454545454545454;
                                                }
                                            } else {
                                                if (features[78] <= 4.5) {
                                                    return 0.9384615384615385;
                                                } else {
                                                    return 0.7123287671232876;
                                                }
                                            }
                                        } else {
                                            if (features[18] <= -1.5) {
                                                if (features[49] <= 2.5) {
                                                    return 0.0;
                                                } else {
                                                    return 0.9230769230769231;
                                                }
                                            } else {
                                                if (features[115] <= 0.5) {
                                                    return 0.0;
                                                } else {
                                                    return 0.9754901960784313;
                                                }
                                            }
                                        }
                                    }
                                } else {
                                    if (features[28] <= 0.1666666716337204) {
                                        if (features[43] <= 0.5) {
                                            if (features[82] <= 9999.5) {
                                                if (features[49] <= 3.5) {
                                                    return 0.9622641509433962;
                                                } else {
                                                    return 0.7222222222222222;
                                                }
                                            } else {
                                                return 0.0;
                                            }
                                        } else {
                                            if (features[36] <= 0.0004153726767981425) {
                                                if (features[47] <= -1152.5) {
                                                    return 0.5925925925925926;
                                                } else {
                                                    return 0.34678624813153963;
                                                }
                                            } else {
                                                if (features[32] <= 0.36666667461395264) {
                                                    return 0.6470588235294118;
                                                } else {
                                                    return 1.0;
                                                }
                                            }
                                        }
                                    } else {
                                        if (features[47] <= -526.0) {
                                            if (features[36] <= 0.0011591603979468346) {
                                                if (features[26] <= 0.8666666746139526) {
                                                    return 0.908256880733945;
                                                } else {
                                                    return 0.5384615384615384;
                                                }
                                            } else {
                                                if (features[53] <= 3.5) {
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
                                if (features[18] <= 0.5) {
                                    if (features[38] <= 4.993431139155291e-05) {
                                        if (features[30] <= 0.7636363804340363) {
                                            if (features[42] <= 0.5) {
                                                if (features[75] <= 2.5) {
                                                    return 1.0;
                                                } else {
                                                    return 0.6428571428571429;
                                                }
                                            } else {
                                                return 1.0;
                                            }
                                        } else {
                                            if (features[75] <= 3.5) {
                                                return 1.0;
                                            } else {
                                                if (features[26] <= 0.5999999940395355) {
                                                    return 0.3026315789473684;
                                                } else {
                                                    return 0.8333333333333334;
                                                }
                                            }
                                        }
                                    } else {
                                        if (features[36] <= 0.000601418869337067) {
                                            if (features[82] <= 9992.5) {
                                                if (features[38] <= 0.00019520946079865098) {
                                                    return 0.8148148148148148;
                                                } else {
                                                    return 0.984;
                                                }
                                            } else {
                                                if (features[82] <= 9995.0) {
                                                    return 0.0;
                                                } else {
                                                    return 0.7647058823529411;
                                                }
                                            }
                                        } else {
                                            if (features[26] <= 0.0639730654656887) {
                                                return 0.0;
                                            } else {
                                                return 1.0;
                                            }
                                        }
                                    }
                                } else {
                                    if (features[47] <= -526.0) {
                                        if (features[20] <= -24.0) {
                                            return 0.0;
                                        } else {
                                            if (features[26] <= 0.09545454755425453) {
                                                if (features[65] <= 49.5) {
                                                    return 0.9816232771822359;
                                                } else {
                                                    return 0.5;
                                                }
                                            } else {
                                                if (features[24] <= 0.375) {
                                                    return 0.4;
                                                } else {
                                                    return 0.875;
                                                }
                                            }
                                        }
                                    } else {
                                        if (features[78] <= 13.0) {
                                            if (features[32] <= 0.34583333134651184) {
                                                if (features[78] <= 6.5) {
                                                    return 0.4;
                                                } else {
                                                    return 0.037037037037037035;
                                                }
                                            } else {
                                                if (features[39] <= 0.5) {
                                                    return 0.0;
                                                } else {
                                                    return 1.0;
                                                }
                                            }
                                        } else {
                                            if (features[42] <= 0.5) {
                                                return 1.0;
                                            } else {
                                                if (features[115] <= 0.5) {
                                                    return 1.0;
                                                } else {
                                                    return 0.3333333333333333;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        } else {
                            if (features[96] <= 0.5) {
                                if (features[38] <= 0.003402700531296432) {
                                    if (features[53] <= 2.5) {
                                        if (features[78] <= 6.5) {
                                            if (features[18] <= 54.5) {
                                                if (features[34] <= 0.00144434894900769) {
                                                    return 0.9659090909090909;
                                                } else {
                                                    return 0.5;
                                                }
                                            } else {
                                                if (features[20] <= -19.0) {
                                                    return 0.0;
                                                } else {
                                                    return 0.8187679083094556;
                                                }
                                            }
                                        } else {
                                            if (features[82] <= 9926.5) {
                                                if (features[44] <= 0.5) {
                                                    return 0.5977011494252874;
                                                } else {
                                                    return 0.9767441860465116;
                                                }
                                            } else {
                                                if (features[34] <= 0.0016306517645716667) {
                                                    return 0.874251497005988;
                                                } else {
                                                    return 0.0;
                                                }
                                            }
                                        }
                                    } else {
                                        if (features[86] <= 0.5) {
                                            if (features[5] <= 0.5) {
                                                if (features[78] <= 5.0) {
                                                    return 1.0;
                                                } else {
                                                    return 0.21052631578947367;
                                                }
                                            } else {
                                                return 1.0;
                                            }
                                        } else {
                                            if (features[9] <= 0.5) {
                                                if (features[20] <= 26.0) {
                                                    return 0.9261363636363636;
                                                } else {
                                                    return 0.78419452887538;
                                                }
                                            } else {
                                                if (features[78] <= 7.5) {
                                                    return 0.9818346957311535;
                                                } else {
                                                    return 0.62;
                                                }
                                            }
                                        }
                                    }
                                } else {
                                    if (features[90] <= 0.5) {
                                        if (features[47] <= -1202.5) {
                                            if (features[42] <= 0.5) {
                                                return 0.0;
                                            } else {
                                                return 1.0;
                                            }
                                        } else {
                                            if (features[34] <= 0.001538552576676011) {
                                                if (features[38] <= 0.9345798492431641) {
                                                    return 0.9741997133301481;
                                                } else {
                                                    return 0.0;
                                                }
                                            } else {
                                                if (features[38] <= 0.063175980001688) {
                                                    return 0.0;
                                                } else {
                                                    return 1.0;
                                                }
                                            }
                                        }
                                    } else {
                                        if (features[38] <= 0.017773617058992386) {
                                            if (features[20] <= 1370.0) {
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
                                if (features[78] <= 6.5) {
                                    if (features[24] <= 0.2500000074505806) {
                                        return 1.0;
                                    } else {
                                        if (features[63] <= 2.5) {
                                            return 0.0;
                                        } else {
                                            return 1.0;
                                        }
                                    }
                                } else {
                                    if (features[6] <= 0.5) {
                                        return 0.0;
                                    } else {
                                        return 1.0;
                                    }
                                }
                            }
                        }
                    }
                } else {
                    if (features[18] <= 5.5) {
                        if (features[49] <= 4.5) {
                            if (features[78] <= 5.5) {
                                if (features[78] <= 4.5) {
                                    if (features[89] <= 0.5) {
                                        if (features[47] <= -526.0) {
                                            if (features[75] <= 1.5) {
                                                if (features[34] <= 0.0022266258019953966) {
                                                    return 0.0;
                                                } else {
                                                    return 0.8103448275862069;
                                                }
                                            } else {
                                                if (features[32] <= 0.8333333432674408) {
                                                    return 0.9645232815964523;
                                                } else {
                                                    return 0.0;
                                                }
                                            }
                                        } else {
                                            if (features[38] <= 0.0009306477732025087) {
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
                                        if (features[16] <= 0.5) {
                                            if (features[39] <= 0.5) {
                                                if (features[42] <= 0.5) {
                                                    return 1.0;
                                                } else {
                                                    return 0.0;
                                                }
                                            } else {
                                                if (features[8] <= 0.5) {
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
                                    if (features[38] <= 0.00028323757578618824) {
                                        if (features[36] <= 0.0005320469790603966) {
                                            if (features[36] <= 0.00046048838703427464) {
                                                return 1.0;
                                            } else {
                                                return 0.0;
                                            }
                                        } else {
                                            if (features[34] <= 0.05093994922935963) {
                                                return 1.0;
                                            } else {
                                                if (features[34] <= 0.0535705778747797) {
                                                    return 0.0;
                                                } else {
                                                    return 1.0;
                                                }
                                            }
                                        }
                                    } else {
                                        if (features[36] <= 0.00036220246693119407) {
                                            if (features[36] <= 0.0002173006723751314) {
                                                if (features[38] <= 0.011950642801821232) {
                                                    return 0.9444444444444444;
                                                } else {
                                                    return 0.4444444444444444;
                                                }
                                            } else {
                                                if (features[18] <= 4.5) {
                                                    return 1.0;
                                                } else {
                                                    return 0.14285714285714285;
                                                }
                                            }
                                        } else {
                                            if (features[38] <= 0.26697154343128204) {
                                                if (features[38] <= 0.21103110164403915) {
                                                    return 0.64;
                                                } else {
                                                    return 0.2631578947368421;
                                                }
                                            } else {
                                                if (features[34] <= 0.5972069203853607) {
                                                    return 0.8417721518987342;
                                                } else {
                                                    return 0.47058823529411764;
                                                }
                                            }
                                        }
                                    }
                                }
                            } else {
                                if (features[14] <= 0.5) {
                                    if (features[47] <= -526.0) {
                                        if (features[16] <= 1.5) {
                                            if (features[36] <= 0.00011803884262917563) {
                                                if (features[34] <= 0.08445573598146439) {
                                                    return 0.3333333333333333;
                                                } else {
                                                    return 1.0;
                                                }
                                            } else {
                                                if (features[18] <= -3.5) {
                                                    return 0.8571428571428571;
                                                } else {
                                                    return 1.0;
                                                }
                                            }
                                        } else {
                                            return 0.0;
                                        }
                                    } else {
                                        if (features[82] <= 9996.5) {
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
                            if (features[47] <= -526.0) {
                                if (features[24] <= 0.8708333373069763) {
                                    if (features[98] <= 0.5) {
                                        if (features[18] <= -3.5) {
                                            if (features[32] <= 0.06111111305654049) {
                                                if (features[38] <= 0.03617689944803715) {
                                                    return 1.0;
                                                } else {
                                                    return 0.8;
                                                }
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
                                    if (features[22] <= 0.3333333432674408) {
                                        if (features[75] <= 3.0) {
                                            return 1.0;
                                        } else {
                                            if (features[82] <= 4951.5) {
                                                return 0.0;
                                            } else {
                                                return 1.0;
                                            }
                                        }
                                    } else {
                                        if (features[16] <= 1.5) {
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
                        if (features[71] <= 1.5) {
                            if (features[53] <= 1.5) {
                                if (features[38] <= 0.00485769403167069) {
                                    if (features[34] <= 0.0022001280449330807) {
                                        if (features[24] <= 0.0833333358168602) {
                                            if (features[89] <= 0.5) {
                                                if (features[34] <= 0.0018182140192948282) {
                                                    return 0.6;
                                                } else {
                                                    return 1.0;
                                                }
                                            } else {
                                                return 0.0;
                                            }
                                        } else {
                                            if (features[32] <= 0.06944444589316845) {
                                                return 0.0;
                                            } else {
                                                return 1.0;
                                            }
                                        }
                                    } else {
                                        if (features[34] <= 0.027343549765646458) {
                                            if (features[34] <= 0.0233933562412858) {
                                                if (features[36] <= 0.0002045009023277089) {
                                                    return 1.0;
                                                } else {
                                                    return 0.7596899224806202;
                                                }
                                            } else {
                                                if (features[18] <= 102.5) {
                                                    return 0.0;
                                                } else {
                                                    return 1.0;
                                                }
                                            }
                                        } else {
                                            if (features[90] <= 0.5) {
                                                if (features[36] <= 0.101092629134655) {
                                                    return 0.9692307692307692;
                                                } else {
                                                    return 0.7428571428571429;
                                                }
                                            } else {
                                                return 0.0;
                                            }
                                        }
                                    }
                                } else {
                                    if (features[30] <= 0.36666667461395264) {
                                        if (features[40] <= 0.5) {
                                            if (features[18] <= 6.5) {
                                                if (features[34] <= 0.006116739707067609) {
                                                    return 0.7619047619047619;
                                                } else {
                                                    return 0.9344262295081968;
                                                }
                                            } else {
                                                if (features[32] <= 0.2182539701461792) {
                                                    return 0.9715224534501643;
                                                } else {
                                                    return 0.8125;
                                                }
                                            }
                                        } else {
                                            if (features[108] <= 0.5) {
                                                return 0.0;
                                            } else {
                                                return 1.0;
                                            }
                                        }
                                    } else {
                                        if (features[34] <= 0.18279537558555603) {
                                            if (features[34] <= 0.1484241485595703) {
                                                if (features[36] <= 0.00015449522106791846) {
                                                    return 0.0;
                                                } else {
                                                    return 0.7333333333333333;
                                                }
                                            } else {
                                                return 0.0;
                                            }
                                        } else {
                                            if (features[30] <= 0.42222222685813904) {
                                                return 0.0;
                                            } else {
                                                return 1.0;
                                            }
                                        }
                                    }
                                }
                            } else {
                                if (features[78] <= 7.5) {
                                    if (features[89] <= 0.5) {
                                        if (features[78] <= 4.5) {
                                            if (features[14] <= 0.5) {
                                                if (features[78] <= 3.5) {
                                                    return 1.0;
                                                } else {
                                                    return 0.9774193548387097;
                                                }
                                            } else {
                                                if (features[82] <= 4961.0) {
                                                    return 1.0;
                                                } else {
                                                    return 0.0;
                                                }
                                            }
                                        } else {
                                            if (features[82] <= 9996.5) {
                                                if (features[38] <= 0.8144166469573975) {
                                                    return 0.9964476021314387;
                                                } else {
                                                    return 0.9791666666666666;
                                                }
                                            } else {
                                                if (features[36] <= 8.800502109806985e-05) {
                                                    return 0.5;
                                                } else {
                                                    return 0.9742388758782201;
                                                }
                                            }
                                        }
                                    } else {
                                        if (features[47] <= -1052.5) {
                                            if (features[82] <= 9988.5) {
                                                if (features[75] <= 4.5) {
                                                    return 0.9933333333333333;
                                                } else {
                                                    return 0.8823529411764706;
                                                }
                                            } else {
                                                if (features[36] <= 0.0003387020988157019) {
                                                    return 0.16666666666666666;
                                                } else {
                                                    return 1.0;
                                                }
                                            }
                                        } else {
                                            if (features[75] <= 2.5) {
                                                return 0.0;
                                            } else {
                                                if (features[26] <= 0.2500000074505806) {
                                                    return 1.0;
                                                } else {
                                                    return 0.0;
                                                }
                                            }
                                        }
                                    }
                                } else {
                                    if (features[32] <= 0.18124999850988388) {
                                        if (features[36] <= 0.07846153900027275) {
                                            if (features[36] <= 2.1509093130589463e-05) {
                                                return 0.0;
                                            } else {
                                                if (features[47] <= -1252.5) {
                                                    return 0.4;
                                                } else {
                                                    return 0.9880952380952381;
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
                                        if (features[32] <= 0.2361111119389534) {
                                            if (features[38] <= 0.28727119423274416) {
                                                if (features[36] <= 0.00594648567494005) {
                                                    return 0.0;
                                                } else {
                                                    return 0.2;
                                                }
                                            } else {
                                                return 1.0;
                                            }
                                        } else {
                                            if (features[47] <= -1077.0) {
                                                if (features[57] <= 2.5) {
                                                    return 0.9655172413793104;
                                                } else {
                                                    return 0.0;
                                                }
                                            } else {
                                                if (features[53] <= 5.5) {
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
                            if (features[34] <= 0.033010197803378105) {
                                if (features[78] <= 17.5) {
                                    if (features[20] <= 7.5) {
                                        if (features[32] <= 0.6833333373069763) {
                                            if (features[20] <= -0.5) {
                                                if (features[30] <= 0.15000000223517418) {
                                                    return 0.29411764705882354;
                                                } else {
                                                    return 1.0;
                                                }
                                            } else {
                                                if (features[34] <= 0.030676499009132385) {
                                                    return 0.9262114537444934;
                                                } else {
                                                    return 0.3333333333333333;
                                                }
                                            }
                                        } else {
                                            if (features[82] <= 9995.5) {
                                                if (features[34] <= 0.009519447106868029) {
                                                    return 0.9454545454545454;
                                                } else {
                                                    return 0.6551724137931034;
                                                }
                                            } else {
                                                if (features[36] <= 0.0019151121377944946) {
                                                    return 1.0;
                                                } else {
                                                    return 0.058823529411764705;
                                                }
                                            }
                                        }
                                    } else {
                                        if (features[36] <= 0.0007608566083945334) {
                                            if (features[30] <= 0.8452380895614624) {
                                                if (features[36] <= 0.0007407553785014898) {
                                                    return 0.7881040892193308;
                                                } else {
                                                    return 0.0;
                                                }
                                            } else {
                                                if (features[78] <= 5.5) {
                                                    return 0.10638297872340426;
                                                } else {
                                                    return 0.8484848484848485;
                                                }
                                            }
                                        } else {
                                            if (features[103] <= 0.5) {
                                                if (features[34] <= 0.0018658310873433948) {
                                                    return 0.5;
                                                } else {
                                                    return 0.8824593128390597;
                                                }
                                            } else {
                                                return 0.0;
                                            }
                                        }
                                    }
                                } else {
                                    if (features[75] <= 11.0) {
                                        return 0.0;
                                    } else {
                                        return 1.0;
                                    }
                                }
                            } else {
                                if (features[94] <= 0.5) {
                                    if (features[47] <= -1328.0) {
                                        if (features[27] <= 0.5) {
                                            return 1.0;
                                        } else {
                                            return 0.0;
                                        }
                                    } else {
                                        if (features[26] <= 0.10128205269575119) {
                                            if (features[36] <= 0.11196380481123924) {
                                                if (features[101] <= 0.5) {
                                                    return 0.9232804232804233;
                                                } else {
                                                    return 0.46153846153846156;
                                                }
                                            } else {
                                                if (features[34] <= 0.19947104901075363) {
                                                    return 0.609375;
                                                } else {
                                                    return 0.8757062146892656;
                                                }
                                            }
                                        } else {
                                            if (features[18] <= 53.0) {
                                                return 0.0;
                                            } else {
                                                if (features[14] <= 0.5) {
                                                    return 0.9622166246851386;
                                                } else {
                                                    return 0.6;
                                                }
                                            }
                                        }
                                    }
                                } else {
                                    if (features[36] <= 0.0001905028912005946) {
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
            if (features[34] <= 0.0668681301176548) {
                if (features[46] <= 2.5) {
                    if (features[38] <= 0.0016409560339525342) {
                        if (features[36] <= 1.7115609125539777e-06) {
                            if (features[43] <= 0.5) {
                                if (features[47] <= -1050.5) {
                                    if (features[78] <= 4.5) {
                                        if (features[16] <= 0.5) {
                                            if (features[82] <= 9998.5) {
                                                if (features[23] <= 0.5) {
                                                    return 0.6666666666666666;
                                                } else {
                                                    return 0.0975609756097561;
                                                }
                                            } else {
                                                return 1.0;
                                            }
                                        } else {
                                            if (features[51] <= 2.5) {
                                                if (features[38] <= 0.0004745261976495385) {
                                                    return 1.0;
                                                } else {
                                                    return 0.0;
                                                }
                                            } else {
                                                return 0.0;
                                            }
                                        }
                                    } else {
                                        if (features[26] <= 0.269696980714798) {
                                            if (features[38] <= 6.284602477535373e-06) {
                                                if (features[78] <= 20.5) {
                                                    return 0.4948453608247423;
                                                } else {
                                                    return 0.2222222222222222;
                                                }
                                            } else {
                                                if (features[38] <= 0.00029759356402792037) {
                                                    return 0.8214285714285714;
                                                } else {
                                                    return 0.2777777777777778;
                                                }
                                            }
                                        } else {
                                            if (features[18] <= 2.0) {
                                                if (features[32] <= 0.8981481492519379) {
                                                    return 0.9534883720930233;
                                                } else {
                                                    return 0.0;
                                                }
                                            } else {
                                                return 0.0;
                                            }
                                        }
                                    }
                                } else {
                                    if (features[91] <= 0.5) {
                                        if (features[117] <= 0.5) {
                                            if (features[78] <= 8.5) {
                                                if (features[80] <= 1.5) {
                                                    return 0.11764705882352941;
                                                } else {
                                                    return 1.0;
                                                }
                                            } else {
                                                if (features[93] <= 0.5) {
                                                    return 0.0;
                                                } else {
                                                    return 0.1111111111111111;
                                                }
                                            }
                                        } else {
                                            if (features[26] <= 0.025902668479830027) {
                                                return 0.0;
                                            } else {
                                                return 1.0;
                                            }
                                        }
                                    } else {
                                        if (features[76] <= 0.0839160867035389) {
                                            return 1.0;
                                        } else {
                                            if (features[29] <= 0.5) {
                                                return 1.0;
                                            } else {
                                                if (features[76] <= 0.375) {
                                                    return 0.0;
                                                } else {
                                                    return 0.3333333333333333;
                                                }
                                            }
                                        }
                                    }
                                }
                            } else {
                                if (features[111] <= 0.5) {
                                    if (features[59] <= 0.6458333432674408) {
                                        if (features[110] <= 0.5) {
                                            if (features[24] <= 0.7047930359840393) {
                                                if (features[53] <= 0.5) {
                                                    return 0.04554655870445344;
                                                } else {
                                                    return 0.012121400006200204;
                                                }
                                            } else {
                                                if (features[28] <= 0.6333333551883698) {
                                                    return 0.09693877551020408;
                                                } else {
                                                    return 0.6071428571428571;
                                                }
                                            }
                                        } else {
                                            if (features[24] <= 0.839743584394455) {
                                                if (features[82] <= 9998.5) {
                                                    return 0.10485133020344288;
                                                } else {
                                                    return 0.5217391304347826;
                                                }
                                            } else {
                                                if (features[26] <= 0.24074074625968933) {
                                                    return 0.0;
                                                } else {
                                                    return 1.0;
                                                }
                                            }
                                        }
                                    } else {
                                        if (features[82] <= 9973.5) {
                                            if (features[18] <= 5.5) {
                                                if (features[28] <= 0.2916666716337204) {
                                                    return 0.03869467740596197;
                                                } else {
                                                    return 0.16501650165016502;
                                                }
                                            } else {
                                                if (features[78] <= 2.5) {
                                                    return 1.0;
                                                } else {
                                                    return 0.12162162162162163;
                                                }
                                            }
                                        } else {
                                            if (features[82] <= 9997.5) {
                                                if (features[70] <= 0.5) {
                                                    return 0.6923076923076923;
                                                } else {
                                                    return 0.22790697674418606;
                                                }
                                            } else {
                                                if (features[32] <= 0.1339285746216774) {
                                                    return 0.45614035087719296;
                                                } else {
                                                    return 0.9230769230769231;
                                                }
                                            }
                                        }
                                    }
                                } else {
                                    if (features[24] <= 0.875) {
                                        if (features[63] <= 4.5) {
                                            if (features[46] <= 1.5) {
                                                if (features[6] <= 0.5) {
                                                    return 0.08333333333333333;
                                                } else {
                                                    return 0.34814814814814815;
                                                }
                                            } else {
                                                if (features[78] <= 28.5) {
                                                    return 0.05128205128205128;
                                                } else {
                                                    return 0.6153846153846154;
                                                }
                                            }
                                        } else {
                                            if (features[55] <= 0.6333333551883698) {
                                                if (features[26] <= 0.4174107164144516) {
                                                    return 0.2909090909090909;
                                                } else {
                                                    return 1.0;
                                                }
                                            } else {
                                                return 1.0;
                                            }
                                        }
                                    } else {
                                        if (features[78] <= 6.5) {
                                            return 0.0;
                                        } else {
                                            if (features[76] <= 0.10555555671453476) {
                                                if (features[28] <= 0.5) {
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
                            }
                        } else {
                            if (features[59] <= 0.3166666775941849) {
                                if (features[2] <= 0.5) {
                                    if (features[24] <= 0.7041666507720947) {
                                        if (features[38] <= 9.99528992906562e-08) {
                                            if (features[76] <= 0.09761904925107956) {
                                                if (features[36] <= 1.4466284483205527e-05) {
                                                    return 1.0;
                                                } else {
                                                    return 0.09468822170900693;
                                                }
                                            } else {
                                                if (features[45] <= 0.5) {
                                                    return 0.4657534246575342;
                                                } else {
                                                    return 0.1732283464566929;
                                                }
                                            }
                                        } else {
                                            if (features[36] <= 0.0003554060822352767) {
                                                if (features[66] <= 0.5) {
                                                    return 1.0;
                                                } else {
                                                    return 0.037783375314861464;
                                                }
                                            } else {
                                                if (features[36] <= 0.0003777269448619336) {
                                                    return 0.47368421052631576;
                                                } else {
                                                    return 0.09545454545454546;
                                                }
                                            }
                                        }
                                    } else {
                                        if (features[30] <= 0.7041666507720947) {
                                            if (features[24] <= 0.7638888955116272) {
                                                return 1.0;
                                            } else {
                                                if (features[78] <= 8.5) {
                                                    return 0.23076923076923078;
                                                } else {
                                                    return 0.0;
                                                }
                                            }
                                        } else {
                                            if (features[20] <= 4.0) {
                                                if (features[30] <= 0.9000000059604645) {
                                                    return 1.0;
                                                } else {
                                                    return 0.0;
                                                }
                                            } else {
                                                if (features[28] <= 0.5833333432674408) {
                                                    return 0.0;
                                                } else {
                                                    return 0.7708333333333334;
                                                }
                                            }
                                        }
                                    }
                                } else {
                                    if (features[102] <= 0.5) {
                                        if (features[98] <= 0.5) {
                                            if (features[82] <= 9969.5) {
                                                if (features[97] <= 0.5) {
                                                    return 0.0;
                                                } else {
                                                    return 0.02702702702702703;
                                                }
                                            } else {
                                                if (features[24] <= 0.08712121471762657) {
                                                    return 0.00390625;
                                                } else {
                                                    return 0.06896551724137931;
                                                }
                                            }
                                        } else {
                                            if (features[32] <= 0.29282407462596893) {
                                                return 0.0;
                                            } else {
                                                return 1.0;
                                            }
                                        }
                                    } else {
                                        if (features[27] <= 0.5) {
                                            return 0.0;
                                        } else {
                                            return 1.0;
                                        }
                                    }
                                }
                            } else {
                                if (features[39] <= 0.5) {
                                    if (features[34] <= 0.0012983166379854083) {
                                        if (features[30] <= 0.6339712738990784) {
                                            if (features[18] <= 2.5) {
                                                if (features[24] <= 0.6181818246841431) {
                                                    return 0.21904761904761905;
                                                } else {
                                                    return 0.8461538461538461;
                                                }
                                            } else {
                                                if (features[45] <= 0.5) {
                                                    return 0.19480519480519481;
                                                } else {
                                                    return 0.07880981101728991;
                                                }
                                            }
                                        } else {
                                            if (features[78] <= 12.5) {
                                                if (features[26] <= 0.3452381044626236) {
                                                    return 0.3977272727272727;
                                                } else {
                                                    return 0.08108108108108109;
                                                }
                                            } else {
                                                if (features[68] <= 0.5) {
                                                    return 0.008928571428571428;
                                                } else {
                                                    return 1.0;
                                                }
                                            }
                                        }
                                    } else {
                                        if (features[71] <= 1.0) {
                                            if (features[18] <= 99.5) {
                                                if (features[82] <= 9998.5) {
                                                    return 0.34913793103448276;
                                                } else {
                                                    return 0.8666666666666667;
                                                }
                                            } else {
                                                if (features[36] <= 0.00017130691412603483) {
                                                    return 0.9615384615384616;
                                                } else {
                                                    return 0.42857142857142855;
                                                }
                                            }
                                        } else {
                                            if (features[26] <= 0.21964285522699356) {
                                                if (features[91] <= 0.5) {
                                                    return 0.14603174603174604;
                                                } else {
                                                    return 0.5;
                                                }
                                            } else {
                                                if (features[36] <= 0.006664866581559181) {
                                                    return 0.21951219512195122;
                                                } else {
                                                    return 0.9473684210526315;
                                                }
                                            }
                                        }
                                    }
                                } else {
                                    if (features[16] <= 48.5) {
                                        if (features[59] <= 0.875) {
                                            if (features[45] <= 0.5) {
                                                if (features[34] <= 7.15422720531933e-05) {
                                                    return 0.8035714285714286;
                                                } else {
                                                    return 0.3463687150837989;
                                                }
                                            } else {
                                                if (features[36] <= 9.972580664907582e-05) {
                                                    return 0.09580838323353294;
                                                } else {
                                                    return 0.3128205128205128;
                                                }
                                            }
                                        } else {
                                            if (features[30] <= 0.2678571492433548) {
                                                if (features[24] <= 0.3484848588705063) {
                                                    return 0.382089552238806;
                                                } else {
                                                    return 0.6721311475409836;
                                                }
                                            } else {
                                                if (features[89] <= 0.5) {
                                                    return 0.6896551724137931;
                                                } else {
                                                    return 0.0;
                                                }
                                            }
                                        }
                                    } else {
                                        if (features[20] <= 1145.5) {
                                            if (features[91] <= 0.5) {
                                                if (features[93] <= 0.5) {
                                                    return 0.12032520325203253;
                                                } else {
                                                    return 1.0;
                                                }
                                            } else {
                                                if (features[26] <= 0.14500000327825546) {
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
                        if (features[59] <= 0.5357142984867096) {
                            if (features[2] <= 0.5) {
                                if (features[38] <= 0.16105323284864426) {
                                    if (features[24] <= 0.6583333313465118) {
                                        if (features[38] <= 0.034859634935855865) {
                                            if (features[67] <= 1.5) {
                                                if (features[75] <= 12.0) {
                                                    return 0.0929951690821256;
                                                } else {
                                                    return 1.0;
                                                }
                                            } else {
                                                if (features[30] <= 0.5743589997291565) {
                                                    return 0.0;
                                                } else {
                                                    return 1.0;
                                                }
                                            }
                                        } else {
                                            if (features[38] <= 0.036354394629597664) {
                                                if (features[34] <= 0.007736766026937403) {
                                                    return 1.0;
                                                } else {
                                                    return 0.42857142857142855;
                                                }
                                            } else {
                                                if (features[18] <= 53.0) {
                                                    return 0.5;
                                                } else {
                                                    return 0.15521064301552107;
                                                }
                                            }
                                        }
                                    } else {
                                        if (features[30] <= 0.8541666567325592) {
                                            if (features[34] <= 0.05495444871485233) {
                                                if (features[76] <= 0.45000000298023224) {
                                                    return 0.16666666666666666;
                                                } else {
                                                    return 1.0;
                                                }
                                            } else {
                                                return 1.0;
                                            }
                                        } else {
                                            if (features[110] <= 0.5) {
                                                return 1.0;
                                            } else {
                                                if (features[38] <= 0.004141795565374196) {
                                                    return 0.0;
                                                } else {
                                                    return 0.7857142857142857;
                                                }
                                            }
                                        }
                                    }
                                } else {
                                    if (features[18] <= 51.5) {
                                        if (features[76] <= 0.3095238208770752) {
                                            if (features[58] <= 0.5) {
                                                return 1.0;
                                            } else {
                                                return 0.0;
                                            }
                                        } else {
                                            if (features[31] <= 0.5) {
                                                return 0.0;
                                            } else {
                                                return 1.0;
                                            }
                                        }
                                    } else {
                                        if (features[36] <= 0.0009227330738212913) {
                                            if (features[26] <= 0.21111111342906952) {
                                                if (features[78] <= 7.5) {
                                                    return 0.21951219512195122;
                                                } else {
                                                    return 0.5084745762711864;
                                                }
                                            } else {
                                                return 0.0;
                                            }
                                        } else {
                                            if (features[32] <= 0.27481481432914734) {
                                                if (features[34] <= 0.03273606766015291) {
                                                    return 0.9545454545454546;
                                                } else {
                                                    return 0.3333333333333333;
                                                }
                                            } else {
                                                return 0.0;
                                            }
                                        }
                                    }
                                }
                            } else {
                                if (features[32] <= 0.6180555522441864) {
                                    if (features[117] <= 0.5) {
                                        return 0.0;
                                    } else {
                                        if (features[76] <= 0.0635080635547638) {
                                            if (features[43] <= 0.5) {
                                                return 1.0;
                                            } else {
                                                return 0.0;
                                            }
                                        } else {
                                            if (features[76] <= 0.12916667014360428) {
                                                if (features[76] <= 0.1180555559694767) {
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
                                    if (features[93] <= 0.5) {
                                        return 0.0;
                                    } else {
                                        return 1.0;
                                    }
                                }
                            }
                        } else {
                            if (features[108] <= 0.5) {
                                if (features[38] <= 0.055179255083203316) {
                                    if (features[82] <= 2377.0) {
                                        if (features[26] <= 0.1396103948354721) {
                                            if (features[76] <= 0.14835165441036224) {
                                                if (features[91] <= 0.5) {
                                                    return 0.19322033898305085;
                                                } else {
                                                    return 0.65;
                                                }
                                            } else {
                                                if (features[78] <= 4.5) {
                                                    return 0.11764705882352941;
                                                } else {
                                                    return 0.4899328859060403;
                                                }
                                            }
                                        } else {
                                            if (features[36] <= 0.0012441768776625395) {
                                                if (features[36] <= 4.105826701561455e-05) {
                                                    return 0.4444444444444444;
                                                } else {
                                                    return 1.0;
                                                }
                                            } else {
                                                if (features[34] <= 0.009482806781306863) {
                                                    return 0.0;
                                                } else {
                                                    return 0.6666666666666666;
                                                }
                                            }
                                        }
                                    } else {
                                        if (features[82] <= 9962.5) {
                                            if (features[34] <= 0.012105623260140419) {
                                                if (features[111] <= 0.5) {
                                                    return 0.0;
                                                } else {
                                                    return 0.2857142857142857;
                                                }
                                            } else {
                                                if (features[34] <= 0.013723050709813833) {
                                                    return 1.0;
                                                } else {
                                                    return 0.11428571428571428;
                                                }
                                            }
                                        } else {
                                            if (features[82] <= 9973.0) {
                                                return 1.0;
                                            } else {
                                                if (features[20] <= 56.5) {
                                                    return 0.6666666666666666;
                                                } else {
                                                    return 0.16666666666666666;
                                                }
                                            }
                                        }
                                    }
                                } else {
                                    if (features[38] <= 0.06295694597065449) {
                                        return 1.0;
                                    } else {
                                        if (features[34] <= 0.04120432399213314) {
                                            if (features[44] <= 0.5) {
                                                if (features[102] <= 0.5) {
                                                    return 0.69375;
                                                } else {
                                                    return 0.0;
                                                }
                                            } else {
                                                if (features[74] <= 0.5) {
                                                    return 1.0;
                                                } else {
                                                    return 0.0;
                                                }
                                            }
                                        } else {
                                            if (features[38] <= 0.07953864708542824) {
                                                return 1.0;
                                            } else {
                                                if (features[74] <= 0.5) {
                                                    return 1.0;
                                                } else {
                                                    return 0.0;
                                                }
                                            }
                                        }
                                    }
                                }
                            } else {
                                if (features[38] <= 0.07454642280936241) {
                                    if (features[78] <= 5.5) {
                                        if (features[36] <= 8.856424028635956e-05) {
                                            if (features[43] <= 0.5) {
                                                return 1.0;
                                            } else {
                                                if (features[76] <= 0.0020944952266290784) {
                                                    return 0.4583333333333333;
                                                } else {
                                                    return 0.1624548736462094;
                                                }
                                            }
                                        } else {
                                            if (features[30] <= 0.45000000298023224) {
                                                if (features[18] <= 4.5) {
                                                    return 0.88;
                                                } else {
                                                    return 0.4095238095238095;
                                                }
                                            } else {
                                                if (features[36] <= 0.0004219576658215374) {
                                                    return 0.5;
                                                } else {
                                                    return 0.9166666666666666;
                                                }
                                            }
                                        }
                                    } else {
                                        if (features[46] <= 1.5) {
                                            if (features[38] <= 0.009086537174880505) {
                                                if (features[34] <= 0.002074074058327824) {
                                                    return 0.4380165289256198;
                                                } else {
                                                    return 0.6984126984126984;
                                                }
                                            } else {
                                                if (features[78] <= 8.0) {
                                                    return 0.7861271676300579;
                                                } else {
                                                    return 0.2631578947368421;
                                                }
                                            }
                                        } else {
                                            if (features[38] <= 0.00777842104434967) {
                                                if (features[34] <= 0.01954691857099533) {
                                                    return 0.24210526315789474;
                                                } else {
                                                    return 1.0;
                                                }
                                            } else {
                                                if (features[38] <= 0.0482290368527174) {
                                                    return 0.5865384615384616;
                                                } else {
                                                    return 0.06666666666666667;
                                                }
                                            }
                                        }
                                    }
                                } else {
                                    if (features[36] <= 0.0009707366989459842) {
                                        if (features[36] <= 0.00046838665730319917) {
                                            if (features[32] <= 0.018518518656492233) {
                                                if (features[37] <= 0.5) {
                                                    return 0.9583333333333334;
                                                } else {
                                                    return 0.7216494845360825;
                                                }
                                            } else {
                                                if (features[76] <= 0.01583030866459012) {
                                                    return 0.3225806451612903;
                                                } else {
                                                    return 0.8048780487804879;
                                                }
                                            }
                                        } else {
                                            if (features[34] <= 0.0009324465354438871) {
                                                if (features[82] <= 9992.5) {
                                                    return 0.8947368421052632;
                                                } else {
                                                    return 0.0;
                                                }
                                            } else {
                                                if (features[18] <= 5.5) {
                                                    return 0.10344827586206896;
                                                } else {
                                                    return 0.47058823529411764;
                                                }
                                            }
                                        }
                                    } else {
                                        if (features[82] <= 9982.5) {
                                            if (features[34] <= 0.0028840769082307816) {
                                                if (features[76] <= 0.4166666716337204) {
                                                    return 0.8;
                                                } else {
                                                    return 0.0;
                                                }
                                            } else {
                                                if (features[76] <= 0.0018416237435303628) {
                                                    return 0.0;
                                                } else {
                                                    return 0.9568965517241379;
                                                }
                                            }
                                        } else {
                                            if (features[82] <= 9998.5) {
                                                if (features[23] <= 0.5) {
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
                            }
                        }
                    }
                } else {
                    if (features[38] <= 0.134003646671772) {
                        if (features[42] <= 0.5) {
                            if (features[24] <= 0.8834841549396515) {
                                if (features[38] <= 0.003578264149837196) {
                                    if (features[46] <= 6.5) {
                                        if (features[38] <= 2.79701716863201e-05) {
                                            if (features[18] <= 4.5) {
                                                if (features[34] <= 0.0030428931349888444) {
                                                    return 0.005231373778040284;
                                                } else {
                                                    return 0.8571428571428571;
                                                }
                                            } else {
                                                if (features[80] <= 1.5) {
                                                    return 0.01795362449347141;
                                                } else {
                                                    return 0.16501650165016502;
                                                }
                                            }
                                        } else {
                                            if (features[80] <= 1.5) {
                                                if (features[18] <= -2.0) {
                                                    return 0.22580645161290322;
                                                } else {
                                                    return 0.025598086124401915;
                                                }
                                            } else {
                                                if (features[63] <= 1.5) {
                                                    return 0.09803921568627451;
                                                } else {
                                                    return 0.44545454545454544;
                                                }
                                            }
                                        }
                                    } else {
                                        if (features[59] <= 0.875) {
                                            if (features[18] <= 100.5) {
                                                if (features[34] <= 0.028919422067701817) {
                                                    return 0.0002147882683339462;
                                                } else {
                                                    return 0.10526315789473684;
                                                }
                                            } else {
                                                if (features[78] <= 3.5) {
                                                    return 0.039846375420067214;
                                                } else {
                                                    return 0.005042817624713777;
                                                }
                                            }
                                        } else {
                                            if (features[82] <= 9987.5) {
                                                if (features[34] <= 0.00034519971814006567) {
                                                    return 0.004858851776606475;
                                                } else {
                                                    return 0.23294117647058823;
                                                }
                                            } else {
                                                if (features[51] <= 1.5) {
                                                    return 0.3230769230769231;
                                                } else {
                                                    return 0.8245614035087719;
                                                }
                                            }
                                        }
                                    }
                                } else {
                                    if (features[59] <= 0.5833333432674408) {
                                        if (features[46] <= 7.5) {
                                            if (features[2] <= 0.5) {
                                                if (features[76] <= 0.2343137264251709) {
                                                    return 0.05530832803560076;
                                                } else {
                                                    return 0.12376933895921238;
                                                }
                                            } else {
                                                if (features[26] <= 0.5416666567325592) {
                                                    return 0.006802721088435374;
                                                } else {
                                                    return 0.5;
                                                }
                                            }
                                        } else {
                                            if (features[36] <= 0.2859186977148056) {
                                                if (features[2] <= 0.5) {
                                                    return 0.02159595650176137;
                                                } else {
                                                    return 0.001643578304766377;
                                                }
                                            } else {
                                                if (features[53] <= 0.5) {
                                                    return 1.0;
                                                } else {
                                                    return 0.0;
                                                }
                                            }
                                        }
                                    } else {
                                        if (features[75] <= 3.5) {
                                            if (features[34] <= 0.03559038043022156) {
                                                if (features[9] <= 0.5) {
                                                    return 0.10852713178294573;
                                                } else {
                                                    return 0.2683544303797468;
                                                }
                                            } else {
                                                if (features[18] <= 5.5) {
                                                    return 0.3125;
                                                } else {
                                                    return 0.8333333333333334;
                                                }
                                            }
                                        } else {
                                            if (features[76] <= 0.23333333432674408) {
                                                if (features[76] <= 0.02768807951360941) {
                                                    return 0.25;
                                                } else {
                                                    return 0.9259259259259259;
                                                }
                                            } else {
                                                if (features[47] <= -1152.5) {
                                                    return 0.5882352941176471;
                                                } else {
                                                    return 0.0;
                                                }
                                            }
                                        }
                                    }
                                }
                            } else {
                                if (features[47] <= -1051.5) {
                                    if (features[28] <= 0.5833333432674408) {
                                        if (features[76] <= 0.7492514848709106) {
                                            if (features[20] <= -6.5) {
                                                if (features[74] <= 0.5) {
                                                    return 1.0;
                                                } else {
                                                    return 0.0;
                                                }
                                            } else {
                                                if (features[61] <= 1.5) {
                                                    return 0.12386706948640483;
                                                } else {
                                                    return 0.8333333333333334;
                                                }
                                            }
                                        } else {
                                            if (features[78] <= 4.0) {
                                                if (features[76] <= 0.9874411523342133) {
                                                    return 0.6;
                                                } else {
                                                    return 0.0;
                                                }
                                            } else {
                                                if (features[99] <= 0.5) {
                                                    return 0.9444444444444444;
                                                } else {
                                                    return 0.0;
                                                }
                                            }
                                        }
                                    } else {
                                        if (features[32] <= 0.4324675351381302) {
                                            if (features[26] <= 0.8125) {
                                                if (features[32] <= 0.2916666716337204) {
                                                    return 0.0;
                                                } else {
                                                    return 0.8472222222222222;
                                                }
                                            } else {
                                                return 0.0;
                                            }
                                        } else {
                                            if (features[36] <= 0.00012238370618433692) {
                                                if (features[90] <= 0.5) {
                                                    return 0.2066115702479339;
                                                } else {
                                                    return 0.5294117647058824;
                                                }
                                            } else {
                                                if (features[34] <= 0.00017539232794661075) {
                                                    return 1.0;
                                                } else {
                                                    return 0.37142857142857144;
                                                }
                                            }
                                        }
                                    }
                                } else {
                                    if (features[53] <= 0.5) {
                                        if (features[28] <= 0.8333333432674408) {
                                            if (features[105] <= 0.5) {
                                                if (features[38] <= 0.10954231023788452) {
                                                    return 0.03977272727272727;
                                                } else {
                                                    return 1.0;
                                                }
                                            } else {
                                                if (features[26] <= 0.3492063581943512) {
                                                    return 1.0;
                                                } else {
                                                    return 0.0;
                                                }
                                            }
                                        } else {
                                            if (features[46] <= 11.0) {
                                                if (features[78] <= 6.5) {
                                                    return 0.13333333333333333;
                                                } else {
                                                    return 0.6666666666666666;
                                                }
                                            } else {
                                                if (features[34] <= 0.019382964354008436) {
                                                    return 0.0891089108910891;
                                                } else {
                                                    return 1.0;
                                                }
                                            }
                                        }
                                    } else {
                                        if (features[47] <= -0.5) {
                                            return 0.0;
                                        } else {
                                            if (features[23] <= 0.5) {
                                                return 0.0;
                                            } else {
                                                return 1.0;
                                            }
                                        }
                                    }
                                }
                            }
                        } else {
                            if (features[115] <= 0.5) {
                                if (features[47] <= -0.5) {
                                    if (features[78] <= 40.5) {
                                        if (features[46] <= 7.5) {
                                            if (features[36] <= 0.15207701176404953) {
                                                if (features[34] <= 7.988049901541672e-07) {
                                                    return 0.06870229007633588;
                                                } else {
                                                    return 0.001841620626151013;
                                                }
                                            } else {
                                                return 1.0;
                                            }
                                        } else {
                                            if (features[11] <= 0.5) {
                                                return 0.0;
                                            } else {
                                                if (features[38] <= 3.5762309380515944e-07) {
                                                    return 0.009900990099009901;
                                                } else {
                                                    return 0.0;
                                                }
                                            }
                                        }
                                    } else {
                                        if (features[61] <= 0.25) {
                                            return 0.0;
                                        } else {
                                            return 1.0;
                                        }
                                    }
                                } else {
                                    if (features[24] <= 0.696153849363327) {
                                        if (features[4] <= 0.5) {
                                            return 1.0;
                                        } else {
                                            if (features[94] <= 0.5) {
                                                if (features[91] <= 0.5) {
                                                    return 0.06521739130434782;
                                                } else {
                                                    return 0.19672131147540983;
                                                }
                                            } else {
                                                if (features[78] <= 3.5) {
                                                    return 0.5769230769230769;
                                                } else {
                                                    return 0.125;
                                                }
                                            }
                                        }
                                    } else {
                                        if (features[36] <= 0.00048229549429379404) {
                                            if (features[26] <= 0.6681818068027496) {
                                                if (features[10] <= 0.5) {
                                                    return 0.23711340206185566;
                                                } else {
                                                    return 1.0;
                                                }
                                            } else {
                                                if (features[111] <= 0.5) {
                                                    return 0.9166666666666666;
                                                } else {
                                                    return 0.0;
                                                }
                                            }
                                        } else {
                                            if (features[34] <= 0.05919857881963253) {
                                                if (features[7] <= 0.5) {
                                                    return 0.031578947368421054;
                                                } else {
                                                    return 0.42857142857142855;
                                                }
                                            } else {
                                                return 1.0;
                                            }
                                        }
                                    }
                                }
                            } else {
                                if (features[76] <= 0.8117647171020508) {
                                    if (features[11] <= 0.5) {
                                        if (features[82] <= 9986.0) {
                                            if (features[39] <= 0.5) {
                                                if (features[89] <= 0.5) {
                                                    return 0.17630057803468208;
                                                } else {
                                                    return 0.031007751937984496;
                                                }
                                            } else {
                                                if (features[26] <= 0.1830357164144516) {
                                                    return 0.23694779116465864;
                                                } else {
                                                    return 0.6103896103896104;
                                                }
                                            }
                                        } else {
                                            if (features[34] <= 0.0001181120314868167) {
                                                if (features[71] <= 1.0) {
                                                    return 0.125;
                                                } else {
                                                    return 0.88;
                                                }
                                            } else {
                                                if (features[80] <= 1.5) {
                                                    return 0.0;
                                                } else {
                                                    return 1.0;
                                                }
                                            }
                                        }
                                    } else {
                                        if (features[38] <= 0.004821076523512602) {
                                            if (features[18] <= 5.5) {
                                                if (features[14] <= 0.5) {
                                                    return 0.2918149466192171;
                                                } else {
                                                    return 1.0;
                                                }
                                            } else {
                                                if (features[38] <= 0.0006383820145856589) {
                                                    return 0.9333333333333333;
                                                } else {
                                                    return 0.2;
                                                }
                                            }
                                        } else {
                                            if (features[78] <= 7.5) {
                                                if (features[36] <= 0.0015845091547816992) {
                                                    return 0.32432432432432434;
                                                } else {
                                                    return 0.9523809523809523;
                                                }
                                            } else {
                                                return 1.0;
                                            }
                                        }
                                    }
                                } else {
                                    if (features[76] <= 0.9577830731868744) {
                                        if (features[55] <= 0.75) {
                                            if (features[88] <= 0.5) {
                                                return 0.0;
                                            } else {
                                                return 1.0;
                                            }
                                        } else {
                                            if (features[78] <= 2.5) {
                                                if (features[75] <= 1.5) {
                                                    return 0.0;
                                                } else {
                                                    return 1.0;
                                                }
                                            } else {
                                                if (features[78] <= 5.5) {
                                                    return 1.0;
                                                } else {
                                                    return 0.9;
                                                }
                                            }
                                        }
                                    } else {
                                        if (features[38] <= 0.00012385091031319462) {
                                            if (features[47] <= -1152.5) {
                                                return 1.0;
                                            } else {
                                                if (features[41] <= 0.5) {
                                                    return 0.5;
                                                } else {
                                                    return 0.06451612903225806;
                                                }
                                            }
                                        } else {
                                            if (features[76] <= 0.9976167678833008) {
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
                        if (features[55] <= 0.3541666716337204) {
                            if (features[38] <= 0.8003082275390625) {
                                if (features[2] <= 0.5) {
                                    if (features[36] <= 0.0011556788231246173) {
                                        if (features[38] <= 0.62159064412117) {
                                            if (features[30] <= 0.44949495792388916) {
                                                if (features[78] <= 3.5) {
                                                    return 0.3541666666666667;
                                                } else {
                                                    return 0.12554112554112554;
                                                }
                                            } else {
                                                if (features[35] <= 0.5) {
                                                    return 0.0;
                                                } else {
                                                    return 0.8;
                                                }
                                            }
                                        } else {
                                            if (features[36] <= 0.00012942229295731522) {
                                                if (features[38] <= 0.8002125024795532) {
                                                    return 0.7894736842105263;
                                                } else {
                                                    return 0.0;
                                                }
                                            } else {
                                                return 0.0;
                                            }
                                        }
                                    } else {
                                        if (features[16] <= 48.5) {
                                            if (features[76] <= 0.018613971769809723) {
                                                if (features[34] <= 0.0021726557170040905) {
                                                    return 0.0;
                                                } else {
                                                    return 0.7;
                                                }
                                            } else {
                                                if (features[34] <= 0.045205652713775635) {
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
                                    if (features[75] <= 4.5) {
                                        return 0.0;
                                    } else {
                                        if (features[28] <= 0.4166666716337204) {
                                            return 1.0;
                                        } else {
                                            return 0.0;
                                        }
                                    }
                                }
                            } else {
                                if (features[2] <= 0.5) {
                                    if (features[76] <= 0.45588235557079315) {
                                        if (features[41] <= 0.5) {
                                            return 0.0;
                                        } else {
                                            if (features[14] <= 0.5) {
                                                if (features[82] <= 9978.0) {
                                                    return 1.0;
                                                } else {
                                                    return 0.0;
                                                }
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
                        } else {
                            if (features[30] <= 0.44602273404598236) {
                                if (features[78] <= 8.5) {
                                    if (features[26] <= 0.02083333395421505) {
                                        if (features[82] <= 9988.5) {
                                            if (features[47] <= -1102.0) {
                                                if (features[18] <= 101.5) {
                                                    return 0.711340206185567;
                                                } else {
                                                    return 0.0;
                                                }
                                            } else {
                                                return 1.0;
                                            }
                                        } else {
                                            if (features[75] <= 3.0) {
                                                if (features[18] <= 54.5) {
                                                    return 0.0;
                                                } else {
                                                    return 0.3333333333333333;
                                                }
                                            } else {
                                                return 1.0;
                                            }
                                        }
                                    } else {
                                        if (features[36] <= 8.430479465459939e-05) {
                                            if (features[32] <= 0.2666666731238365) {
                                                return 0.0;
                                            } else {
                                                return 1.0;
                                            }
                                        } else {
                                            return 1.0;
                                        }
                                    }
                                } else {
                                    if (features[46] <= 10.0) {
                                        if (features[98] <= 0.5) {
                                            if (features[38] <= 0.17184623330831528) {
                                                return 0.0;
                                            } else {
                                                if (features[38] <= 0.6608648598194122) {
                                                    return 1.0;
                                                } else {
                                                    return 0.25;
                                                }
                                            }
                                        } else {
                                            return 0.0;
                                        }
                                    } else {
                                        if (features[38] <= 0.8269663751125336) {
                                            return 0.0;
                                        } else {
                                            return 1.0;
                                        }
                                    }
                                }
                            } else {
                                if (features[21] <= 0.5) {
                                    return 0.0;
                                } else {
                                    if (features[63] <= 3.5) {
                                        return 1.0;
                                    } else {
                                        if (features[38] <= 0.5736788213253021) {
                                            if (features[30] <= 0.6076923310756683) {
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
                        }
                    }
                }
            } else {
                if (features[55] <= 0.550000011920929) {
                    if (features[2] <= 0.5) {
                        if (features[34] <= 0.3536365330219269) {
                            if (features[38] <= 0.27666662633419037) {
                                if (features[46] <= 2.5) {
                                    if (features[30] <= 0.7416666746139526) {
                                        if (features[78] <= 15.5) {
                                            if (features[38] <= 0.14025232195854187) {
                                                if (features[49] <= 6.5) {
                                                    return 0.19881305637982197;
                                                } else {
                                                    return 1.0;
                                                }
                                            } else {
                                                if (features[38] <= 0.16062276810407639) {
                                                    return 0.7333333333333333;
                                                } else {
                                                    return 0.2916666666666667;
                                                }
                                            }
                                        } else {
                                            if (features[41] <= 0.5) {
                                                return 1.0;
                                            } else {
                                                if (features[82] <= 9999.5) {
                                                    return 0.007874015748031496;
                                                } else {
                                                    return 0.5;
                                                }
                                            }
                                        }
                                    } else {
                                        if (features[38] <= 0.0003119822358712554) {
                                            if (features[32] <= 0.7678571343421936) {
                                                if (features[20] <= 13.5) {
                                                    return 0.3333333333333333;
                                                } else {
                                                    return 1.0;
                                                }
                                            } else {
                                                if (features[28] <= 0.75) {
                                                    return 0.0;
                                                } else {
                                                    return 1.0;
                                                }
                                            }
                                        } else {
                                            if (features[34] <= 0.1804848313331604) {
                                                if (features[7] <= 0.5) {
                                                    return 0.02702702702702703;
                                                } else {
                                                    return 0.5;
                                                }
                                            } else {
                                                if (features[82] <= 9974.5) {
                                                    return 0.9166666666666666;
                                                } else {
                                                    return 0.25;
                                                }
                                            }
                                        }
                                    }
                                } else {
                                    if (features[18] <= 101.5) {
                                        if (features[78] <= 7.5) {
                                            if (features[34] <= 0.11963244155049324) {
                                                if (features[76] <= 0.022124753333628178) {
                                                    return 0.5;
                                                } else {
                                                    return 0.08838383838383838;
                                                }
                                            } else {
                                                if (features[71] <= 1.0) {
                                                    return 0.30845771144278605;
                                                } else {
                                                    return 0.148;
                                                }
                                            }
                                        } else {
                                            if (features[76] <= 0.007768425391986966) {
                                                if (features[82] <= 9977.5) {
                                                    return 1.0;
                                                } else {
                                                    return 0.0;
                                                }
                                            } else {
                                                if (features[24] <= 0.6396103799343109) {
                                                    return 0.03664921465968586;
                                                } else {
                                                    return 0.3088235294117647;
                                                }
                                            }
                                        }
                                    } else {
                                        if (features[76] <= 0.5588235557079315) {
                                            if (features[38] <= 0.038181901909410954) {
                                                if (features[14] <= 0.5) {
                                                    return 0.9411764705882353;
                                                } else {
                                                    return 0.0;
                                                }
                                            } else {
                                                if (features[38] <= 0.18022625148296356) {
                                                    return 0.23076923076923078;
                                                } else {
                                                    return 1.0;
                                                }
                                            }
                                        } else {
                                            if (features[76] <= 0.6624999940395355) {
                                                return 0.0;
                                            } else {
                                                if (features[36] <= 0.005228164664003998) {
                                                    return 0.0;
                                                } else {
                                                    return 1.0;
                                                }
                                            }
                                        }
                                    }
                                }
                            } else {
                                if (features[110] <= 0.5) {
                                    if (features[94] <= 0.5) {
                                        if (features[34] <= 0.09158560261130333) {
                                            if (features[46] <= 7.5) {
                                                if (features[76] <= 0.01049754349514842) {
                                                    return 0.0;
                                                } else {
                                                    return 1.0;
                                                }
                                            } else {
                                                if (features[28] <= 0.25) {
                                                    return 0.0;
                                                } else {
                                                    return 1.0;
                                                }
                                            }
                                        } else {
                                            if (features[32] <= 0.5192307829856873) {
                                                if (features[38] <= 0.32151801884174347) {
                                                    return 0.18604651162790697;
                                                } else {
                                                    return 0.42857142857142855;
                                                }
                                            } else {
                                                if (features[103] <= 0.5) {
                                                    return 1.0;
                                                } else {
                                                    return 0.0;
                                                }
                                            }
                                        }
                                    } else {
                                        if (features[34] <= 0.10083981230854988) {
                                            return 0.0;
                                        } else {
                                            if (features[40] <= 0.5) {
                                                if (features[26] <= 0.1875) {
                                                    return 0.8153846153846154;
                                                } else {
                                                    return 0.3333333333333333;
                                                }
                                            } else {
                                                return 0.0;
                                            }
                                        }
                                    }
                                } else {
                                    if (features[28] <= 0.550000011920929) {
                                        if (features[36] <= 0.19806066155433655) {
                                            if (features[16] <= 0.5) {
                                                if (features[38] <= 0.6210052967071533) {
                                                    return 0.0;
                                                } else {
                                                    return 0.25;
                                                }
                                            } else {
                                                return 1.0;
                                            }
                                        } else {
                                            if (features[22] <= 0.25) {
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
                            if (features[94] <= 0.5) {
                                if (features[78] <= 22.5) {
                                    if (features[78] <= 10.5) {
                                        if (features[46] <= 5.5) {
                                            if (features[46] <= 1.5) {
                                                if (features[38] <= 0.8028509616851807) {
                                                    return 0.6363636363636364;
                                                } else {
                                                    return 0.0625;
                                                }
                                            } else {
                                                if (features[88] <= 0.5) {
                                                    return 0.23275862068965517;
                                                } else {
                                                    return 0.9;
                                                }
                                            }
                                        } else {
                                            if (features[26] <= 0.10555555671453476) {
                                                if (features[21] <= 0.5) {
                                                    return 1.0;
                                                } else {
                                                    return 0.5079365079365079;
                                                }
                                            } else {
                                                if (features[18] <= 101.5) {
                                                    return 1.0;
                                                } else {
                                                    return 0.75;
                                                }
                                            }
                                        }
                                    } else {
                                        if (features[30] <= 0.8409090936183929) {
                                            if (features[71] <= 1.0) {
                                                if (features[78] <= 11.5) {
                                                    return 0.0625;
                                                } else {
                                                    return 0.782608695652174;
                                                }
                                            } else {
                                                if (features[36] <= 9.915561167872511e-05) {
                                                    return 1.0;
                                                } else {
                                                    return 0.10377358490566038;
                                                }
                                            }
                                        } else {
                                            if (features[46] <= 9.5) {
                                                return 1.0;
                                            } else {
                                                if (features[24] <= 0.516025647521019) {
                                                    return 1.0;
                                                } else {
                                                    return 0.0;
                                                }
                                            }
                                        }
                                    }
                                } else {
                                    if (features[49] <= 0.5) {
                                        return 0.0;
                                    } else {
                                        return 1.0;
                                    }
                                }
                            } else {
                                if (features[36] <= 0.0056675655068829656) {
                                    if (features[76] <= 0.18469785153865814) {
                                        if (features[46] <= 6.5) {
                                            if (features[34] <= 0.36804981529712677) {
                                                return 0.0;
                                            } else {
                                                if (features[78] <= 14.5) {
                                                    return 0.8780487804878049;
                                                } else {
                                                    return 0.0;
                                                }
                                            }
                                        } else {
                                            return 0.0;
                                        }
                                    } else {
                                        if (features[34] <= 0.6988356113433838) {
                                            if (features[32] <= 0.416666679084301) {
                                                if (features[46] <= 10.5) {
                                                    return 0.8666666666666667;
                                                } else {
                                                    return 0.978021978021978;
                                                }
                                            } else {
                                                if (features[36] <= 0.0004033997392980382) {
                                                    return 0.0;
                                                } else {
                                                    return 1.0;
                                                }
                                            }
                                        } else {
                                            if (features[34] <= 0.7550775706768036) {
                                                return 0.0;
                                            } else {
                                                return 1.0;
                                            }
                                        }
                                    }
                                } else {
                                    if (features[38] <= 1.1895924671989633e-06) {
                                        return 1.0;
                                    } else {
                                        if (features[82] <= 9998.5) {
                                            return 0.0;
                                        } else {
                                            return 1.0;
                                        }
                                    }
                                }
                            }
                        }
                    } else {
                        if (features[32] <= 0.7857142984867096) {
                            if (features[36] <= 3.940943679481279e-05) {
                                if (features[29] <= 0.5) {
                                    return 1.0;
                                } else {
                                    if (features[82] <= 9998.5) {
                                        return 0.0;
                                    } else {
                                        return 1.0;
                                    }
                                }
                            } else {
                                if (features[32] <= 0.6449579894542694) {
                                    if (features[22] <= 0.8333333432674408) {
                                        if (features[18] <= 101.5) {
                                            if (features[89] <= 0.5) {
                                                if (features[76] <= 0.5931034684181213) {
                                                    return 0.0;
                                                } else {
                                                    return 0.0037735849056603774;
                                                }
                                            } else {
                                                if (features[36] <= 0.0029320542234927416) {
                                                    return 0.010101010101010102;
                                                } else {
                                                    return 0.3333333333333333;
                                                }
                                            }
                                        } else {
                                            if (features[34] <= 0.07464225590229034) {
                                                if (features[34] <= 0.0698942057788372) {
                                                    return 0.0;
                                                } else {
                                                    return 1.0;
                                                }
                                            } else {
                                                return 0.0;
                                            }
                                        }
                                    } else {
                                        if (features[116] <= 0.5) {
                                            if (features[36] <= 0.00027870756457559764) {
                                                if (features[46] <= 2.0) {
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
                                    if (features[41] <= 0.5) {
                                        return 1.0;
                                    } else {
                                        return 0.0;
                                    }
                                }
                            }
                        } else {
                            if (features[55] <= 0.03125) {
                                return 0.0;
                            } else {
                                return 1.0;
                            }
                        }
                    }
                } else {
                    if (features[38] <= 0.25511129200458527) {
                        if (features[71] <= 1.0) {
                            if (features[78] <= 1.5) {
                                if (features[88] <= 0.5) {
                                    if (features[46] <= 493.5) {
                                        if (features[18] <= -4.5) {
                                            if (features[46] <= 67.0) {
                                                return 1.0;
                                            } else {
                                                return 0.0;
                                            }
                                        } else {
                                            if (features[76] <= 0.010719746351242065) {
                                                if (features[43] <= 0.5) {
                                                    return 1.0;
                                                } else {
                                                    return 0.16666666666666666;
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
                            } else {
                                if (features[16] <= 49.5) {
                                    if (features[47] <= -526.0) {
                                        if (features[38] <= 6.809970727772452e-06) {
                                            if (features[43] <= 0.5) {
                                                if (features[76] <= 0.02281401865184307) {
                                                    return 0.9285714285714286;
                                                } else {
                                                    return 0.20408163265306123;
                                                }
                                            } else {
                                                if (features[78] <= 3.5) {
                                                    return 0.19047619047619047;
                                                } else {
                                                    return 0.7244094488188977;
                                                }
                                            }
                                        } else {
                                            if (features[76] <= 0.007787879090756178) {
                                                if (features[34] <= 0.14397766441106796) {
                                                    return 0.21052631578947367;
                                                } else {
                                                    return 0.7884615384615384;
                                                }
                                            } else {
                                                if (features[16] <= 0.5) {
                                                    return 0.7821229050279329;
                                                } else {
                                                    return 0.9454545454545454;
                                                }
                                            }
                                        }
                                    } else {
                                        if (features[14] <= 0.5) {
                                            return 1.0;
                                        } else {
                                            if (features[42] <= 0.5) {
                                                return 0.0;
                                            } else {
                                                if (features[36] <= 0.8200490176677704) {
                                                    return 1.0;
                                                } else {
                                                    return 0.0;
                                                }
                                            }
                                        }
                                    }
                                } else {
                                    if (features[34] <= 0.4312731772661209) {
                                        if (features[78] <= 2.5) {
                                            return 1.0;
                                        } else {
                                            if (features[57] <= 1.5) {
                                                if (features[32] <= 0.6666666716337204) {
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
                            }
                        } else {
                            if (features[34] <= 0.3107365518808365) {
                                if (features[46] <= 1.5) {
                                    if (features[76] <= 0.1339285746216774) {
                                        if (features[76] <= 0.006504679098725319) {
                                            if (features[78] <= 6.5) {
                                                if (features[34] <= 0.08621375635266304) {
                                                    return 0.0;
                                                } else {
                                                    return 1.0;
                                                }
                                            } else {
                                                return 0.0;
                                            }
                                        } else {
                                            if (features[47] <= -1076.5) {
                                                if (features[38] <= 0.20296510308980942) {
                                                    return 0.075;
                                                } else {
                                                    return 0.5;
                                                }
                                            } else {
                                                return 1.0;
                                            }
                                        }
                                    } else {
                                        if (features[34] <= 0.2677966058254242) {
                                            if (features[26] <= 0.06828703731298447) {
                                                if (features[38] <= 0.16445209830999374) {
                                                    return 0.82;
                                                } else {
                                                    return 0.0;
                                                }
                                            } else {
                                                if (features[47] <= -1091.5) {
                                                    return 0.047619047619047616;
                                                } else {
                                                    return 1.0;
                                                }
                                            }
                                        } else {
                                            return 0.0;
                                        }
                                    }
                                } else {
                                    if (features[110] <= 0.5) {
                                        return 0.0;
                                    } else {
                                        if (features[43] <= 0.5) {
                                            if (features[78] <= 17.5) {
                                                return 1.0;
                                            } else {
                                                return 0.0;
                                            }
                                        } else {
                                            if (features[116] <= 0.5) {
                                                if (features[26] <= 0.3958333432674408) {
                                                    return 0.07142857142857142;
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
                                if (features[111] <= 0.5) {
                                    if (features[42] <= 0.5) {
                                        if (features[36] <= 0.5020420998334885) {
                                            return 1.0;
                                        } else {
                                            if (features[28] <= 0.5) {
                                                return 1.0;
                                            } else {
                                                return 0.0;
                                            }
                                        }
                                    } else {
                                        if (features[32] <= 0.5000000149011612) {
                                            if (features[36] <= 0.5652040243148804) {
                                                return 0.0;
                                            } else {
                                                return 1.0;
                                            }
                                        } else {
                                            return 1.0;
                                        }
                                    }
                                } else {
                                    if (features[26] <= 0.2916666716337204) {
                                        return 0.0;
                                    } else {
                                        return 1.0;
                                    }
                                }
                            }
                        }
                    } else {
                        if (features[82] <= 9841.0) {
                            if (features[36] <= 0.00030943925958126783) {
                                if (features[32] <= 0.02777777798473835) {
                                    if (features[94] <= 0.5) {
                                        if (features[18] <= 2.5) {
                                            return 0.0;
                                        } else {
                                            if (features[36] <= 0.00027577238506637514) {
                                                return 1.0;
                                            } else {
                                                if (features[18] <= 4.5) {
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
                                    return 1.0;
                                }
                            } else {
                                if (features[21] <= 0.5) {
                                    if (features[78] <= 6.0) {
                                        return 1.0;
                                    } else {
                                        return 0.0;
                                    }
                                } else {
                                    if (features[36] <= 0.0009180634224321693) {
                                        if (features[34] <= 0.13084399700164795) {
                                            if (features[38] <= 0.6939783990383148) {
                                                return 1.0;
                                            } else {
                                                return 0.0;
                                            }
                                        } else {
                                            return 1.0;
                                        }
                                    } else {
                                        if (features[36] <= 0.0012243696837686002) {
                                            if (features[36] <= 0.001096096122637391) {
                                                if (features[9] <= 0.5) {
                                                    return 0.0;
                                                } else {
                                                    return 0.6428571428571429;
                                                }
                                            } else {
                                                return 0.0;
                                            }
                                        } else {
                                            if (features[43] <= 0.5) {
                                                if (features[16] <= 0.5) {
                                                    return 0.88;
                                                } else {
                                                    return 0.0;
                                                }
                                            } else {
                                                if (features[34] <= 0.9146250486373901) {
                                                    return 0.9349112426035503;
                                                } else {
                                                    return 0.0;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        } else {
                            if (features[46] <= 2.5) {
                                if (features[32] <= 0.09583333507180214) {
                                    if (features[89] <= 0.5) {
                                        return 1.0;
                                    } else {
                                        if (features[34] <= 0.5131372064352036) {
                                            return 0.0;
                                        } else {
                                            return 1.0;
                                        }
                                    }
                                } else {
                                    if (features[71] <= 1.0) {
                                        return 0.0;
                                    } else {
                                        if (features[38] <= 0.5497091114521027) {
                                            if (features[82] <= 9950.5) {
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
                                if (features[82] <= 9997.5) {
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
    }
}
