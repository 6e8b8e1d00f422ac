package com.jetbrains.completion.ranker.model.typescript;

/** Evaluates a single decision tree of the ranking model on the given feature values. */
public class Tree3 {
  /**
   * Reads only positions of features and never writes to it. The highest index read is 118, so an
   * array of at least 119 entries is needed for every path to be valid. A shorter array throws
   * ArrayIndexOutOfBoundsException only when the path taken reaches a missing index, so it can
   * return normally for some inputs and fail for others. A null array throws NullPointerException
   * on the first read. Positions are fixed: putting a value at a different index changes the
   * result without any error. Every return value shown is between 0.0 and 1.0 inclusive. A call
   * makes at most 11 comparisons before returning.
   */
  public static double calcTree(double[] features) {
    // Every test in this method is "<=", so a value exactly equal to a threshold takes the first
    // branch. NaN fails every "<=", so NaN at any tested index always takes the else branch; a NaN
    // here sends the call into the features[46] > 0.5 subtree. Positive infinity always goes to
    // the else side and negative infinity to the first side. With a 0.5 threshold, 0 goes left and
    // 1 goes right. The right subtree later splits features[46] again at 1.5, 3.5, 5.5, 9.5 and
    // higher values.
    if (features[46] <= 0.5) {
      // Together with the next test, this divides features[59] into three bands under this branch:
      // at or below 0.4833333343267441, from there up to 0.9000000059604645, and above
      // 0.9000000059604645. The last band is handled in the else branch further down.
      if (features[59] <= 0.9000000059604645) {
        if (features[59] <= 0.4833333343267441) {
          // features[38] at or below 0.23256541788578033 continues here. Larger values go to a
          // smaller subtree that splits on features[32] first.
          if (features[38] <= 0.23256541788578033) {
            // With a 0.5 threshold, 0 stays here and 1 moves to the features[47] subtree. Other
            // tests on features[71] use 1.0 or 1.5 instead, which keep the value 1 on the first
            // side.
            if (features[71] <= 0.5) {
              // A features[54] value of 0 stays in this branch; values above 0.5 go to the subtree
              // that splits on features[78] and features[75].
              if (features[54] <= 0.5) {
                // This sets the upper bound for features[34] in this branch. The inner test on
                // features[34] below can only narrow this range, never extend it.
                if (features[34] <= 0.05533048138022423) {
                  // Only negative features[65] values such as -1 reach the 1.0 return. Zero and
                  // positive values continue to the features[82] test.
                  if (features[65] <= -0.5) {
                    return 1.0;
                  } else {
                    // 9669.0 itself stays on this side, because the comparison is "<=".
                    if (features[82] <= 9669.0) {
                      // Example: with features[30] = 0.5 and features[14] = 0, the result is
                      // 0.07724301841948901. With features[14] = 1 the result is
                      // 0.38235294117647056.
                      if (features[30] <= 0.7182539701461792) {
                        if (features[14] <= 0.5) {
                          return 0.07724301841948901;
                        } else {
                          return 0.38235294117647056;
                        }
                      } else {
                        if (features[1] <= 0.5) {
                          return 0.3333333333333333;
                        } else {
                          return 0.9130434782608695;
                        }
                      }
                    } else {
                      // features[18] at or below 101.5 goes to the features[26] test; a value of
                      // 102 goes to the features[34] test.
                      if (features[18] <= 101.5) {
                        if (features[26] <= 0.05525030568242073) {
                          return 0.325187969924812;
                        } else {
                          return 0.6303030303030303;
                        }
                      } else {
                        // features[34] is already at or below 0.05533048138022423 here. This test
                        // splits that range at 0.03489689715206623. For example, 0.03 returns
                        // 0.08045977011494253 and 0.04 returns 0.6428571428571429.
                        if (features[34] <= 0.03489689715206623) {
                          return 0.08045977011494253;
                        } else {
                          return 0.6428571428571429;
                        }
                      }
                    }
                  }
                } else {
                  // features[34] is above 0.05533048138022423 here because of the outer test. So
                  // this branch covers only the range up to 0.41726258397102356, and larger values
                  // go to the else branch.
                  if (features[34] <= 0.41726258397102356) {
                    // This range of features[82] is narrower than the 9669.0 split used in the
                    // sibling branch. A value such as 9700 takes this side here but not there.
                    if (features[82] <= 9954.0) {
                      // Only negative features[47] values, with -0.5 as the cut, go straight to
                      // 1.0.
                      if (features[47] <= -0.5) {
                        return 1.0;
                      } else {
                        // Inside the range above 0.0553 and at or below 0.4173, features[34] at or
                        // below 0.24289653450250626 returns 0.4 and anything higher returns 1.0.
                        if (features[34] <= 0.24289653450250626) {
                          return 0.4;
                        } else {
                          return 1.0;
                        }
                      }
                    } else {
                      if (features[30] <= 0.2916666716337204) {
                        // features[34] is already above 0.05533048138022423 here, so this picks
                        // the narrow band up to 0.0620720237493515. For example, 0.06 returns
                        // 0.7692307692307693 and 0.1 returns 0.2512315270935961.
                        if (features[34] <= 0.0620720237493515) {
                          return 0.7692307692307693;
                        } else {
                          return 0.2512315270935961;
                        }
                      } else {
                        // features[78] at or below 11.5 gives 0.5555555555555556; 12 and above
                        // give 1.0.
                        if (features[78] <= 11.5) {
                          return 0.5555555555555556;
                        } else {
                          return 1.0;
                        }
                      }
                    }
                  } else {
                    // Reached only when features[34] is above 0.41726258397102356. Below 9998.5,
                    // features[14] alone decides the result; above it, features[36] decides.
                    if (features[82] <= 9998.5) {
                      // The threshold is 1.0, not 0.5, so both 0 and 1 return 1.0. Only values
                      // above 1 return 0.0.
                      if (features[14] <= 1.0) {
                        return 1.0;
                      } else {
                        return 0.0;
                      }
                    } else {
                      // Together with the next test, features[36] forms three bands: at or below
                      // 0.00037376879481598735 returns 0.0; above that up to 0.0020623517339117825
                      // returns 1.0; above that returns 0.0. Only the middle band gives 1.0.
                      if (features[36] <= 0.00037376879481598735) {
                        return 0.0;
                      } else {
                        if (features[36] <= 0.0020623517339117825) {
                          return 1.0;
                        } else {
                          return 0.0;
                        }
                      }
                    }
                  }
                }
              } else {
                // Reached with features[54] above 0.5. Here features[78] at or below 18.5 is
                // examined further; larger values are decided by features[82] alone.
                if (features[78] <= 18.5) {
                  // Any features[75] above 8.0 returns 0.0 in this branch, whatever the other
                  // values are.
                  if (features[75] <= 8.0) {
                    // -526.0 itself takes this side. Values such as -400 or 0 go to the else side.
                    if (features[47] <= -526.0) {
                      if (features[20] <= 7.0) {
                        // Example: features[75] = 2 returns 0.0 and features[75] = 3 returns 1.0,
                        // provided features[20] is at or below 7.0.
                        if (features[75] <= 2.5) {
                          return 0.0;
                        } else {
                          return 1.0;
                        }
                      } else {
                        if (features[78] <= 3.5) {
                          return 0.7142857142857143;
                        } else {
                          return 0.9852941176470589;
                        }
                      }
                    } else {
                      // Together with the next test: features[78] at or below 3.0 returns 1.0,
                      // features[78] above 3.0 up to 6.5 returns 0.0, and higher values are
                      // decided by features[75]. For example, 3 returns 1.0 and 4 returns 0.0.
                      if (features[78] <= 6.5) {
                        if (features[78] <= 3.0) {
                          return 1.0;
                        } else {
                          return 0.0;
                        }
                      } else {
                        if (features[75] <= 0.5) {
                          return 0.9473684210526315;
                        } else {
                          return 0.75;
                        }
                      }
                    }
                  } else {
                    return 0.0;
                  }
                } else {
                  // Only features[82] decides this branch: at or below 9993.5 gives 0.0, above
                  // gives 1.0.
                  if (features[82] <= 9993.5) {
                    return 0.0;
                  } else {
                    return 1.0;
                  }
                }
              }
            } else {
              // Reached when features[71] is above 0.5. -1125.5 is the cut, so -1125 takes the
              // else side and -1126 takes this side.
              if (features[47] <= -1125.5) {
                if (features[44] <= 0.5) {
                  // features[16] at or below 48.0, including 48.0 itself, stays here. Larger
                  // values go to the features[111] subtree.
                  if (features[16] <= 48.0) {
                    if (features[30] <= 0.6132478713989258) {
                      if (features[82] <= 9960.5) {
                        if (features[20] <= 21.5) {
                          return 0.6761904761904762;
                        } else {
                          return 0.3424657534246575;
                        }
                      } else {
                        if (features[36] <= 0.0006248682911973447) {
                          return 0.7862595419847328;
                        } else {
                          return 0.38333333333333336;
                        }
                      }
                    } else {
                      // Example: features[18] = 2 with features[20] = 18 returns 1.0, and with
                      // features[20] = 19 returns 0.0. Any features[18] of 3 or more returns 1.0.
                      if (features[18] <= 2.5) {
                        if (features[20] <= 18.5) {
                          return 1.0;
                        } else {
                          return 0.0;
                        }
                      } else {
                        return 1.0;
                      }
                    }
                  } else {
                    if (features[111] <= 0.5) {
                      // Here features[34] at or below 0.015422911383211613 is decided by
                      // features[32]. Larger values are decided by features[24] alone.
                      if (features[34] <= 0.015422911383211613) {
                        if (features[32] <= 0.008771929889917374) {
                          return 0.2222222222222222;
                        } else {
                          return 0.01020408163265306;
                        }
                      } else {
                        if (features[24] <= 0.5) {
                          return 1.0;
                        } else {
                          return 0.0;
                        }
                      }
                    } else {
                      if (features[26] <= 0.1666850969195366) {
                        if (features[36] <= 0.0001315251865889877) {
                          return 0.0;
                        } else {
                          return 1.0;
                        }
                      } else {
                        // 4983.0 here is far below the 9900-range cuts on features[82] used in
                        // other branches. The same feature is split at very different points
                        // depending on the path.
                        if (features[82] <= 4983.0) {
                          return 1.0;
                        } else {
                          return 0.0;
                        }
                      }
                    }
                  }
                } else {
                  // Together with the next test, features[36] forms three bands. At or below
                  // 0.00040775100933387876, the result depends on features[74] and features[89].
                  // The narrow band up to 0.0005447194853331894 is decided by features[30] alone.
                  // Anything above that goes to the features[20] test.
                  if (features[36] <= 0.0005447194853331894) {
                    if (features[36] <= 0.00040775100933387876) {
                      if (features[74] <= 0.5) {
                        if (features[34] <= 8.09694938652683e-05) {
                          return 0.9473684210526315;
                        } else {
                          return 0.46774193548387094;
                        }
                      } else {
                        if (features[89] <= 0.5) {
                          return 0.8662420382165605;
                        } else {
                          return 0.5535714285714286;
                        }
                      }
                    } else {
                      if (features[30] <= 0.5868055522441864) {
                        return 0.0;
                      } else {
                        return 1.0;
                      }
                    }
                  } else {
                    // Only negative features[20] values, with -0.5 as the cut, take this side.
                    if (features[20] <= -0.5) {
                      if (features[36] <= 0.0238098306581378) {
                        return 0.0;
                      } else {
                        return 1.0;
                      }
                    } else {
                      // features[18] at or below 53.0 returns 0.0. Above 53.0, features[78] at or
                      // below 32.0 returns 0.9710144927536232 and higher returns 0.5.
                      if (features[18] <= 53.0) {
                        return 0.0;
                      } else {
                        if (features[78] <= 32.0) {
                          return 0.9710144927536232;
                        } else {
                          return 0.5;
                        }
                      }
                    }
                  }
                }
              } else {
                // Together with the next test, features[24] forms three bands: at or below
                // 0.09307359531521797, up to 0.28285714983940125, and above. The last band goes to
                // the features[78] subtree.
                if (features[24] <= 0.28285714983940125) {
                  if (features[24] <= 0.09307359531521797) {
                    if (features[18] <= 53.0) {
                      if (features[75] <= 7.5) {
                        if (features[53] <= 0.5) {
                          return 0.4666666666666667;
                        } else {
                          return 0.7878787878787878;
                        }
                      } else {
                        return 0.0;
                      }
                    } else {
                      // features[18] is already above 53.0 here, so this covers the range up to
                      // 102.0. Values above 102.0 go to the features[8] test.
                      if (features[18] <= 102.0) {
                        if (features[34] <= 0.4087139517068863) {
                          return 0.28458844133099825;
                        } else {
                          return 0.6470588235294118;
                        }
                      } else {
                        if (features[8] <= 0.5) {
                          return 0.3125;
                        } else {
                          return 0.875;
                        }
                      }
                    }
                  } else {
                    // Reached with features[24] in the middle band, above 0.0931 and at or below
                    // 0.2829.
                    if (features[36] <= 0.012482366990298033) {
                      if (features[118] <= 0.5) {
                        if (features[91] <= 0.5) {
                          return 0.10948905109489052;
                        } else {
                          return 0.34146341463414637;
                        }
                      } else {
                        return 1.0;
                      }
                    } else {
                      // features[82] at or below 4895.0 returns 0.0 and anything higher returns
                      // 1.0. There is no further split in this branch.
                      if (features[82] <= 4895.0) {
                        return 0.0;
                      } else {
                        return 1.0;
                      }
                    }
                  }
                } else {
                  if (features[78] <= 7.5) {
                    // features[20] at or below 7.5 takes this side, which means 7 stays and 8
                    // moves on to the features[38] test below.
                    if (features[20] <= 7.5) {
                      // 0.00036031707713846117 separates zero and near-zero features[38] values
                      // from the rest.
                      if (features[38] <= 0.00036031707713846117) {
                        if (features[78] <= 5.5) {
                          return 0.8;
                        } else {
                          return 0.16666666666666666;
                        }
                      } else {
                        if (features[18] <= 102.0) {
                          return 0.0;
                        } else {
                          return 1.0;
                        }
                      }
                    } else {
                      // Any features[38] above 0.15275723487138748 returns 0.0 here.
                      if (features[38] <= 0.15275723487138748) {
                        if (features[36] <= 0.000262578934780322) {
                          return 0.9183673469387755;
                        } else {
                          return 0.7222222222222222;
                        }
                      } else {
                        return 0.0;
                      }
                    }
                  } else {
                    if (features[32] <= 0.8009868562221527) {
                      if (features[90] <= 0.5) {
                        if (features[105] <= 0.5) {
                          return 0.3843843843843844;
                        } else {
                          return 0.875;
                        }
                      } else {
                        // features[24] is already above 0.28285714983940125 here. This test splits
                        // that range: up to 0.35087719559669495 returns 0.0, higher returns
                        // 0.8846153846153846.
                        if (features[24] <= 0.35087719559669495) {
                          return 0.0;
                        } else {
                          return 0.8846153846153846;
                        }
                      }
                    } else {
                      // features[51] at or below 4.5 always returns 1.0. Above that, only
                      // features[78] at or below 17.5 returns 1.0.
                      if (features[51] <= 4.5) {
                        return 1.0;
                      } else {
                        if (features[78] <= 17.5) {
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
            // Reached when features[38] is above 0.23256541788578033. In this branch features[38]
            // is split again at 0.800445556640625.
            if (features[32] <= 0.269696980714798) {
              if (features[38] <= 0.800445556640625) {
                if (features[20] <= 36.5) {
                  if (features[36] <= 0.00013174693594919518) {
                    return 0.0;
                  } else {
                    // Together with the next test, features[34] forms three bands. At or below
                    // 0.5001208335161209 returns 1.0, the narrow band up to 0.5514591634273529
                    // returns 0.0, and above that returns 1.0 again.
                    if (features[34] <= 0.5001208335161209) {
                      return 1.0;
                    } else {
                      if (features[34] <= 0.5514591634273529) {
                        return 0.0;
                      } else {
                        return 1.0;
                      }
                    }
                  }
                } else {
                  // Reached only with features[20] above 36.5. Any value up to 407.0 returns 0.0;
                  // only values above 407.0 go on.
                  if (features[20] <= 407.0) {
                    return 0.0;
                  } else {
                    if (features[53] <= 0.5) {
                      // features[82] at or below 9997.5 is decided by features[24]; above 9997.5
                      // it is decided by features[34].
                      if (features[82] <= 9997.5) {
                        if (features[24] <= 0.675000011920929) {
                          return 0.5652173913043478;
                        } else {
                          return 1.0;
                        }
                      } else {
                        if (features[34] <= 0.4602770358324051) {
                          return 0.2;
                        } else {
                          return 0.625;
                        }
                      }
                    } else {
                      // features[47] at or below -1151.0 is decided by features[78]; anything
                      // higher, including values near zero, returns 1.0.
                      if (features[47] <= -1151.0) {
                        if (features[78] <= 14.5) {
                          return 1.0;
                        } else {
                          return 0.34615384615384615;
                        }
                      } else {
                        return 1.0;
                      }
                    }
                  }
                }
              } else {
                // Reached when features[38] is above 0.800445556640625.
                if (features[24] <= 0.10101010277867317) {
                  if (features[40] <= 0.5) {
                    return 1.0;
                  } else {
                    if (features[36] <= 0.0009549795649945736) {
                      return 0.0;
                    } else {
                      return 1.0;
                    }
                  }
                } else {
                  // features[24] is already above 0.10101010277867317 here. Up to
                  // 0.1269841305911541 returns 0.0 and higher returns 1.0.
                  if (features[24] <= 0.1269841305911541) {
                    return 0.0;
                  } else {
                    return 1.0;
                  }
                }
              }
            } else {
              // Reached when features[32] is above 0.269696980714798. At or below this
              // features[24] cut, features[14] decides on its own: 0 returns 1.0 and 1 returns
              // 0.0.
              if (features[24] <= 0.5606060773134232) {
                if (features[14] <= 0.5) {
                  return 1.0;
                } else {
                  return 0.0;
                }
              } else {
                // features[20] at or below 135.5 always returns 0.0 in this branch.
                if (features[20] <= 135.5) {
                  return 0.0;
                } else {
                  if (features[26] <= 0.20416666567325592) {
                    if (features[32] <= 0.36666667461395264) {
                      return 1.0;
                    } else {
                      return 0.0;
                    }
                  } else {
                    if (features[18] <= 102.0) {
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
          // Reached when features[59] is above 0.4833333343267441 and at or below
          // 0.9000000059604645. 4.203446678729961e-06 separates zero and near-zero features[34]
          // values from the rest.
          if (features[34] <= 4.203446678729961e-06) {
            // Same kind of near-zero cut as the previous test, applied here to features[38].
            if (features[38] <= 1.9665822037495673e-05) {
              // The threshold is 1.0, so both 0 and 1 stay here. Only values above 1 go to the
              // features[45] subtree.
              if (features[71] <= 1.0) {
                // features[82] at or below 4751.0 goes to the features[65] test; larger values go
                // to the features[32] test.
                if (features[82] <= 4751.0) {
                  // A negative features[65] returns 1.0 immediately. Zero and positive values are
                  // decided by features[18] and then other features.
                  if (features[65] <= -0.5) {
                    return 1.0;
                  } else {
                    if (features[18] <= 5.5) {
                      if (features[4] <= 0.5) {
                        if (features[51] <= 1.5) {
                          return 0.0;
                        } else {
                          return 0.8333333333333334;
                        }
                      } else {
                        if (features[42] <= 0.5) {
                          return 0.10795454545454546;
                        } else {
                          return 0.8571428571428571;
                        }
                      }
                    } else {
                      if (features[24] <= 0.42222222685813904) {
                        if (features[78] <= 11.5) {
                          return 0.4482758620689655;
                        } else {
                          return 0.1282051282051282;
                        }
                      } else {
                        if (features[26] <= 0.4423076957464218) {
                          return 0.9166666666666666;
                        } else {
                          return 0.0;
                        }
                      }
                    }
                  }
                } else {
                  if (features[32] <= 0.2680555507540703) {
                    // features[65] is compared with 51.0 here, not with -0.5 as elsewhere. Values
                    // above 51.0 return 0.0.
                    if (features[65] <= 51.0) {
                      if (features[86] <= 0.5) {
                        if (features[78] <= 13.0) {
                          return 0.0;
                        } else {
                          return 1.0;
                        }
                      } else {
                        // features[59] is already above 0.4833333343267441 and at or below
                        // 0.9000000059604645 here. This splits that band at 0.5833333432674408:
                        // 0.55 returns 0.8444444444444444 and 0.6 returns 0.25.
                        if (features[59] <= 0.5833333432674408) {
                          return 0.8444444444444444;
                        } else {
                          return 0.25;
                        }
                      }
                    } else {
                      return 0.0;
                    }
                  } else {
                    if (features[92] <= 0.5) {
                      return 0.0;
                    } else {
                      return 1.0;
                    }
                  }
                }
              } else {
                // A features[45] of 0 returns 1.0 unless features[26] is above 0.4229166656732559.
                // Higher values go to the features[26] and features[78] test below.
                if (features[45] <= 0.5) {
                  if (features[26] <= 0.4229166656732559) {
                    return 1.0;
                  } else {
                    if (features[43] <= 0.5) {
                      return 0.0;
                    } else {
                      return 1.0;
                    }
                  }
                } else {
                  if (features[26] <= 0.4268518388271332) {
                    // Any features[78] above 25.0 returns 0.0 here, whatever features[6] and
                    // features[30] are.
                    if (features[78] <= 25.0) {
                      if (features[6] <= 0.5) {
                        if (features[26] <= 0.0885416679084301) {
                          return 0.297029702970297;
                        } else {
                          return 0.675;
                        }
                      } else {
                        if (features[30] <= 0.45299145579338074) {
                          return 0.7802197802197802;
                        } else {
                          return 0.2857142857142857;
                        }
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
              // Reached when features[38] is above 1.9665822037495673e-05, so zero and near-zero
              // values are already excluded.
              if (features[40] <= 0.5) {
                // Together with the next test, features[38] forms three bands: at or below
                // 0.00020031179883517325, up to 0.0006291217287071049, and above. The last band
                // goes to the features[118] test.
                if (features[38] <= 0.0006291217287071049) {
                  if (features[38] <= 0.00020031179883517325) {
                    if (features[30] <= 0.06111111305654049) {
                      // features[47] at or below -1102.0 is decided by features[42]; anything
                      // higher returns 1.0.
                      if (features[47] <= -1102.0) {
                        if (features[42] <= 0.5) {
                          return 0.3684210526315789;
                        } else {
                          return 1.0;
                        }
                      } else {
                        return 1.0;
                      }
                    } else {
                      if (features[18] <= 102.0) {
                        if (features[71] <= 1.0) {
                          return 0.7894736842105263;
                        } else {
                          return 1.0;
                        }
                      } else {
                        return 0.0;
                      }
                    }
                  } else {
                    if (features[71] <= 1.0) {
                      if (features[94] <= 0.5) {
                        if (features[95] <= 0.5) {
                          return 0.0;
                        } else {
                          return 1.0;
                        }
                      } else {
                        return 1.0;
                      }
                    } else {
                      if (features[111] <= 0.5) {
                        if (features[30] <= 0.4649999886751175) {
                          return 0.8888888888888888;
                        } else {
                          return 0.0;
                        }
                      } else {
                        // features[38] is already between 0.00020031179883517325 and
                        // 0.0006291217287071049 here. This splits that band at
                        // 0.0004095711337868124: below returns 0.0, above returns 0.75.
                        if (features[38] <= 0.0004095711337868124) {
                          return 0.0;
                        } else {
                          return 0.75;
                        }
                      }
                    }
                  }
                } else {
                  // Any nonzero features[118] above 0.5 returns 0.0 in this branch.
                  if (features[118] <= 0.5) {
                    if (features[78] <= 5.5) {
                      return 0.0;
                    } else {
                      if (features[63] <= 7.5) {
                        if (features[44] <= 0.5) {
                          return 0.9696969696969697;
                        } else {
                          return 0.5;
                        }
                      } else {
                        if (features[28] <= 0.2666666731238365) {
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
              } else {
                // Together with the next test, features[38] forms three bands. At or below
                // 3.2506858588021714e-05 returns 0.0, up to 0.0001822742669901345 returns 1.0, and
                // above returns 0.0. Only the middle band gives 1.0.
                if (features[38] <= 0.0001822742669901345) {
                  if (features[38] <= 3.2506858588021714e-05) {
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
            // Reached when features[34] is above 4.203446678729961e-06. Only negative features[20]
            // values, with -0.5 as the cut, take this side.
            if (features[20] <= -0.5) {
              if (features[88] <= 0.5) {
                if (features[30] <= 0.10101010277867317) {
                  if (features[38] <= 0.0075268493965268135) {
                    // features[20] is already negative here. At or below -163.0 always returns
                    // 0.0; values between -163.0 and -0.5 go to features[93].
                    if (features[20] <= -163.0) {
                      return 0.0;
                    } else {
                      if (features[93] <= 0.5) {
                        if (features[36] <= 7.724249371676706e-05) {
                          return 0.6666666666666666;
                        } else {
                          return 1.0;
                        }
                      } else {
                        return 0.0;
                      }
                    }
                  } else {
                    return 0.0;
                  }
                } else {
                  // features[57] at or below 1.5 goes to the features[32] test. Anything higher
                  // returns 1.0 directly.
                  if (features[57] <= 1.5) {
                    if (features[32] <= 0.6201923191547394) {
                      if (features[93] <= 0.5) {
                        if (features[90] <= 0.5) {
                          return 0.02564102564102564;
                        } else {
                          return 1.0;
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
                // Here features[88] is above 0.5. Then features[34] alone decides: at or below
                // 0.04773255216423422 returns 0.0, higher returns 1.0.
                if (features[34] <= 0.04773255216423422) {
                  return 0.0;
                } else {
                  return 1.0;
                }
              }
            } else {
              if (features[89] <= 0.5) {
                if (features[92] <= 0.5) {
                  // features[20] is already at least -0.5 here. This splits it at 22.5: 22 stays
                  // here and 23 goes to the features[34] test.
                  if (features[20] <= 22.5) {
                    if (features[53] <= 1.5) {
                      if (features[38] <= 0.020776704885065556) {
                        if (features[78] <= 4.5) {
                          return 0.14285714285714285;
                        } else {
                          return 0.7386363636363636;
                        }
                      } else {
                        if (features[107] <= 0.5) {
                          return 1.0;
                        } else {
                          return 0.0;
                        }
                      }
                    } else {
                      if (features[78] <= 18.5) {
                        // features[67] at or below 2.5 gives 0.8966223132036848, and higher values
                        // give 0.25.
                        if (features[67] <= 2.5) {
                          return 0.8966223132036848;
                        } else {
                          return 0.25;
                        }
                      } else {
                        if (features[44] <= 0.5) {
                          return 0.0;
                        } else {
                          return 0.75;
                        }
                      }
                    }
                  } else {
                    if (features[34] <= 0.3486834764480591) {
                      // A negative features[65] returns 1.0 here as well, as it does in the other
                      // branches that test features[65] at -0.5.
                      if (features[65] <= -0.5) {
                        return 1.0;
                      } else {
                        if (features[30] <= 0.8819444477558136) {
                          return 0.637223974763407;
                        } else {
                          return 0.8486842105263158;
                        }
                      }
                    } else {
                      // features[20] is already above 22.5 here, so values above 22.5 and up to
                      // 31.0 return 0.0.
                      if (features[20] <= 31.0) {
                        return 0.0;
                      } else {
                        // Within features[20] above 31.0, features[36] at or below
                        // 0.3836163878440857 returns 0.9761904761904762 and higher returns 0.0.
                        if (features[36] <= 0.3836163878440857) {
                          return 0.9761904761904762;
                        } else {
                          return 0.0;
                        }
                      }
                    }
                  }
                } else {
                  // Reached with features[92] above 0.5. 9989.5 is the cut, so 9989 takes this
                  // side and 9990 takes the else side.
                  if (features[82] <= 9989.5) {
                    if (features[16] <= 98.5) {
                      if (features[10] <= 0.5) {
                        if (features[38] <= 0.07565565779805183) {
                          return 0.13114754098360656;
                        } else {
                          return 0.7;
                        }
                      } else {
                        return 1.0;
                      }
                    } else {
                      if (features[20] <= 15.0) {
                        if (features[67] <= 1.5) {
                          return 0.0;
                        } else {
                          return 1.0;
                        }
                      } else {
                        // features[82] is already at or below 9989.5 here. At or below 9967.0
                        // returns 0.9555555555555556; the band up to 9989.5 returns 0.0.
                        if (features[82] <= 9967.0) {
                          return 0.9555555555555556;
                        } else {
                          return 0.0;
                        }
                      }
                    }
                  } else {
                    if (features[32] <= 0.5584415793418884) {
                      // features[82] is already above 9989.5 here, so values up to 9995.5 return
                      // 1.0. Above 9995.5, features[34] decides.
                      if (features[82] <= 9995.5) {
                        return 1.0;
                      } else {
                        // 0.00027704193780664355 separates near-zero features[34] values, which
                        // return 1.0, from larger ones, which return 0.6428571428571429.
                        if (features[34] <= 0.00027704193780664355) {
                          return 1.0;
                        } else {
                          return 0.6428571428571429;
                        }
                      }
                    } else {
                      // features[18] at or below 100.0 returns 1.0. Above 100.0, features[29]
                      // decides.
                      if (features[18] <= 100.0) {
                        return 1.0;
                      } else {
                        if (features[29] <= 0.5) {
                          return 0.0;
                        } else {
                          return 1.0;
                        }
                      }
                    }
                  }
                }
              } else {
                // Reached when features[89] is above 0.5. features[38] above 0.012144668959081173
                // goes to the features[32] subtree.
                if (features[38] <= 0.012144668959081173) {
                  if (features[26] <= 0.188988097012043) {
                    if (features[36] <= 0.04479171708226204) {
                      if (features[34] <= 0.014697500970214605) {
                        if (features[6] <= 0.5) {
                          return 0.2543859649122807;
                        } else {
                          return 0.5128205128205128;
                        }
                      } else {
                        if (features[18] <= 100.0) {
                          return 1.0;
                        } else {
                          return 0.375;
                        }
                      }
                    } else {
                      return 0.0;
                    }
                  } else {
                    if (features[42] <= 0.5) {
                      return 1.0;
                    } else {
                      return 0.0;
                    }
                  }
                } else {
                  if (features[32] <= 0.15231093019247055) {
                    if (features[36] <= 0.016091372817754745) {
                      // 2444.0 is the lowest features[82] cut in this method. Values up to it are
                      // decided by features[51]; above it the result is 1.0.
                      if (features[82] <= 2444.0) {
                        if (features[51] <= 3.5) {
                          return 0.9230769230769231;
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
                }
              }
            }
          }
        }
      } else {
        // Reached when features[59] is above 0.9000000059604645. This features[34] cut is also the
        // upper bound for every later features[34] test in this branch.
        if (features[34] <= 0.0012884382740594447) {
          // features[49] at or below 1.5 goes on here. Larger values go to the features[18]
          // subtree.
          if (features[49] <= 1.5) {
            // features[38] at or below 0.0014514547074213624 is examined by features[5] next.
            // Larger values go to the features[47] test.
            if (features[38] <= 0.0014514547074213624) {
              if (features[5] <= 0.5) {
                if (features[16] <= 0.5) {
                  // features[78] at or below 3.5 takes this side, so 3 stays here and 4 goes to
                  // the features[71] test.
                  if (features[78] <= 3.5) {
                    if (features[105] <= 0.5) {
                      if (features[96] <= 0.5) {
                        if (features[8] <= 0.5) {
                          return 0.8497109826589595;
                        } else {
                          return 0.963855421686747;
                        }
                      } else {
                        return 0.0;
                      }
                    } else {
                      return 0.0;
                    }
                  } else {
                    // The threshold is 1.0, so features[71] values of 0 and 1 stay here and only
                    // values above 1 go to the features[20] test.
                    if (features[71] <= 1.0) {
                      if (features[82] <= 4630.5) {
                        if (features[91] <= 0.5) {
                          return 0.3521739130434783;
                        } else {
                          return 0.6447368421052632;
                        }
                      } else {
                        if (features[36] <= 0.0026942482218146324) {
                          return 0.891566265060241;
                        } else {
                          return 0.1111111111111111;
                        }
                      }
                    } else {
                      // Here features[20] at or below -6.0 is decided by features[91]. Values
                      // above -6.0 are decided by features[38] against 1.0051937238131359e-06, a
                      // cut that separates zero and near-zero values from larger ones.
                      if (features[20] <= -6.0) {
                        if (features[91] <= 0.5) {
                          return 0.1;
                        } else {
                          return 1.0;
                        }
                      } else {
                        if (features[38] <= 1.0051937238131359e-06) {
                          return 0.8597560975609756;
                        } else {
                          return 0.6557377049180327;
                        }
                      }
                    }
                  }
                } else {
                  // -1102.0 itself takes this side. In this branch features[47] is split once, and
                  // the two sides use different feature sets.
                  if (features[47] <= -1102.0) {
                    if (features[82] <= 9995.5) {
                      if (features[32] <= 0.5833333432674408) {
                        if (features[45] <= 0.5) {
                          return 0.7142857142857143;
                        } else {
                          return 0.1171875;
                        }
                      } else {
                        // features[34] is already at or below 0.0012884382740594447 here. This
                        // splits it at 0.0005605605692835525: at or below returns 1.0, higher
                        // returns 0.0.
                        if (features[34] <= 0.0005605605692835525) {
                          return 1.0;
                        } else {
                          return 0.0;
                        }
                      }
                    } else {
                      if (features[94] <= 0.5) {
                        return 1.0;
                      } else {
                        return 0.0;
                      }
                    }
                  } else {
                    if (features[90] <= 0.5) {
                      // features[34] at or below 0.0004504094540607184 is decided by features[16]
                      // and higher values by features[36]. Both stay within the outer features[34]
                      // bound.
                      if (features[34] <= 0.0004504094540607184) {
                        if (features[16] <= 96.5) {
                          return 0.75;
                        } else {
                          return 1.0;
                        }
                      } else {
                        if (features[36] <= 0.0007003323989920318) {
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
                // Reached with features[5] above 0.5. A nonzero features[42] goes to the
                // features[32] test.
                if (features[42] <= 0.5) {
                  if (features[82] <= 9965.5) {
                    // features[18] at or below 6.5 takes this side, so 6 stays here and 7 goes to
                    // the features[78] test.
                    if (features[18] <= 6.5) {
                      if (features[65] <= -0.5) {
                        if (features[26] <= 0.3333333358168602) {
                          return 1.0;
                        } else {
                          return 0.0;
                        }
                      } else {
                        if (features[78] <= 3.5) {
                          return 0.391304347826087;
                        } else {
                          return 0.15955473098330242;
                        }
                      }
                    } else {
                      // Together with the next test, features[78] forms three bands: at or below
                      // 4.5, then the range up to 5.5, and above 5.5. The middle band returns
                      // 0.1256544502617801.
                      if (features[78] <= 4.5) {
                        if (features[32] <= 0.1458333358168602) {
                          return 0.9565217391304348;
                        } else {
                          return 0.6440677966101694;
                        }
                      } else {
                        if (features[78] <= 5.5) {
                          return 0.1256544502617801;
                        } else {
                          return 0.44919786096256686;
                        }
                      }
                    }
                  } else {
                    // features[82] is already above 9965.5 here, so this branch covers 9965.5 up
                    // to 9999.5. Only values above 9999.5 reach the features[32] test.
                    if (features[82] <= 9999.5) {
                      if (features[18] <= 53.0) {
                        if (features[78] <= 7.5) {
                          return 0.32894736842105265;
                        } else {
                          return 0.6923076923076923;
                        }
                      } else {
                        if (features[34] <= 9.583813880453818e-05) {
                          return 0.7872340425531915;
                        } else {
                          return 0.5;
                        }
                      }
                    } else {
                      if (features[32] <= 0.16250000149011612) {
                        if (features[75] <= 1.5) {
                          return 0.9666666666666667;
                        } else {
                          return 0.6666666666666666;
                        }
                      } else {
                        if (features[78] <= 4.5) {
                          return 1.0;
                        } else {
                          return 0.0;
                        }
                      }
                    }
                  }
                } else {
                  if (features[32] <= 0.18333333730697632) {
                    if (features[75] <= 2.5) {
                      // features[47] at or below -526.0 is decided by features[34]. Higher values
                      // are decided by features[32] at 0.0357142873108387.
                      if (features[47] <= -526.0) {
                        if (features[34] <= 0.00020619180577341467) {
                          return 0.9577464788732394;
                        } else {
                          return 0.7647058823529411;
                        }
                      } else {
                        if (features[32] <= 0.0357142873108387) {
                          return 0.0;
                        } else {
                          return 1.0;
                        }
                      }
                    } else {
                      if (features[78] <= 3.5) {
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
              // Reached with features[38] above 0.0014514547074213624. At 0.2232498973608017 this
              // branch divides into a features[47]-led side and a features[78]-led side.
              if (features[38] <= 0.2232498973608017) {
                // -526.0 itself takes this side; values above it go to the features[27] test.
                if (features[47] <= -526.0) {
                  // features[18] at or below 6.5 goes to the features[78] test; larger values go
                  // to the features[30] test.
                  if (features[18] <= 6.5) {
                    if (features[78] <= 5.5) {
                      if (features[82] <= 9988.5) {
                        if (features[38] <= 0.017097785137593746) {
                          return 0.5373134328358209;
                        } else {
                          return 0.8552631578947368;
                        }
                      } else {
                        // features[47] is already at or below -526.0 here. This splits it at
                        // -1102.0: -1200 returns 0.15 and -800 returns 1.0.
                        if (features[47] <= -1102.0) {
                          return 0.15;
                        } else {
                          return 1.0;
                        }
                      }
                    } else {
                      if (features[32] <= 0.1388888917863369) {
                        if (features[82] <= 9863.5) {
                          return 0.8181818181818182;
                        } else {
                          return 1.0;
                        }
                      } else {
                        return 0.0;
                      }
                    }
                  } else {
                    // Together with the test in its else branch, features[30] forms three bands.
                    // At or below 0.1339285746216774 is decided by features[34]. The band up to
                    // 0.8035714328289032 is decided by features[32]. Above that returns 1.0.
                    if (features[30] <= 0.1339285746216774) {
                      if (features[34] <= 0.00044077869097236544) {
                        if (features[18] <= 101.5) {
                          return 0.9774436090225563;
                        } else {
                          return 0.8545454545454545;
                        }
                      } else {
                        if (features[89] <= 0.5) {
                          return 0.76;
                        } else {
                          return 0.0;
                        }
                      }
                    } else {
                      if (features[30] <= 0.8035714328289032) {
                        if (features[32] <= 0.3541666716337204) {
                          return 0.6944444444444444;
                        } else {
                          return 0.0;
                        }
                      } else {
                        return 1.0;
                      }
                    }
                  }
                } else {
                  // Reached with features[47] above -526.0. A features[27] of 0 returns 1.0.
                  // Otherwise features[78] decides: at or below 8.0 returns 0.0, above returns
                  // 1.0.
                  if (features[27] <= 0.5) {
                    return 1.0;
                  } else {
                    if (features[78] <= 8.0) {
                      return 0.0;
                    } else {
                      return 1.0;
                    }
                  }
                }
              } else {
                // features[38] is above 0.2232498973608017 here. Any features[78] above 10.0
                // returns 0.0.
                if (features[78] <= 10.0) {
                  // With features[78] at or below 10.0, features[38] falls into these bands. Up to
                  // 0.5856168270111084, features[78] decides. Above that up to 0.5918952524662018
                  // returns 0.0. Up to 0.7211953699588776 returns 0.8846153846153846. Up to
                  // 0.7290481925010681 returns 0.0. Above that returns 1.0.
                  if (features[38] <= 0.7290481925010681) {
                    if (features[38] <= 0.7211953699588776) {
                      if (features[38] <= 0.5856168270111084) {
                        if (features[78] <= 4.5) {
                          return 1.0;
                        } else {
                          return 0.9137931034482759;
                        }
                      } else {
                        if (features[38] <= 0.5918952524662018) {
                          return 0.0;
                        } else {
                          return 0.8846153846153846;
                        }
                      }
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
            // Reached with features[49] above 1.5. features[18] at or below 5.5 takes this side,
            // so 5 stays here and 6 goes to the features[96] test.
            if (features[18] <= 5.5) {
              // features[53] at or below 4.5 stays here. Higher values go to the features[18]
              // test.
              if (features[53] <= 4.5) {
                if (features[30] <= 0.1180555559694767) {
                  // -513.5 is used here, which sits close to the -526.0 cut used for features[47]
                  // in neighbouring branches.
                  if (features[47] <= -513.5) {
                    // Together with the next two tests, features[38] forms four bands. At or below
                    // 0.0006364542350638658, features[82] decides. Up to 0.0007648482860531658
                    // returns 0.13333333333333333. Up to 0.0008849100559018552 returns
                    // 0.7777777777777778. Above that, features[34] decides.
                    if (features[38] <= 0.0008849100559018552) {
                      if (features[38] <= 0.0006364542350638658) {
                        if (features[82] <= 9880.5) {
                          return 0.6908482142857143;
                        } else {
                          return 0.8804347826086957;
                        }
                      } else {
                        if (features[38] <= 0.0007648482860531658) {
                          return 0.13333333333333333;
                        } else {
                          return 0.7777777777777778;
                        }
                      }
                    } else {
                      // features[34] is already at or below 0.0012884382740594447 here. So this
                      // test separates the narrow band above 0.0011908559245057404, which returns
                      // 0.0, from smaller values.
                      if (features[34] <= 0.0011908559245057404) {
                        if (features[86] <= 0.5) {
                          return 0.0;
                        } else {
                          return 0.8729729729729729;
                        }
                      } else {
                        return 0.0;
                      }
                    }
                  } else {
                    // A features[33] of 0 returns 1.0 directly. Otherwise features[65] and then
                    // features[78] or features[53] decide.
                    if (features[33] <= 0.5) {
                      return 1.0;
                    } else {
                      if (features[65] <= 0.5) {
                        if (features[78] <= 8.5) {
                          return 0.24050632911392406;
                        } else {
                          return 0.6666666666666666;
                        }
                      } else {
                        // features[53] is already at or below 4.5 here, so this splits it into
                        // values up to 3.5 and the band up to 4.5, which returns 0.0.
                        if (features[53] <= 3.5) {
                          return 0.6666666666666666;
                        } else {
                          return 0.0;
                        }
                      }
                    }
                  }
                } else {
                  if (features[42] <= 0.5) {
                    // The threshold is 1.0, so features[71] values of 0 and 1 go to the
                    // features[36] test and values above 1 go to the features[107] test.
                    if (features[71] <= 1.0) {
                      if (features[36] <= 0.0002291925047757104) {
                        if (features[18] <= 4.5) {
                          return 0.4685430463576159;
                        } else {
                          return 0.27403846153846156;
                        }
                      } else {
                        if (features[38] <= 0.14030959084630013) {
                          return 0.7278911564625851;
                        } else {
                          return 0.1111111111111111;
                        }
                      }
                    } else {
                      if (features[107] <= 0.5) {
                        if (features[0] <= 0.5) {
                          return 0.9791666666666666;
                        } else {
                          return 0.5;
                        }
                      } else {
                        return 0.0;
                      }
                    }
                  } else {
                    // features[18] is already at or below 5.5 here. Values up to 4.5 go on; the
                    // band up to 5.5 returns 0.0.
                    if (features[18] <= 4.5) {
                      if (features[86] <= 0.5) {
                        return 0.0;
                      } else {
                        if (features[38] <= 0.0018843140569515526) {
                          return 0.8333333333333334;
                        } else {
                          return 0.9761904761904762;
                        }
                      }
                    } else {
                      return 0.0;
                    }
                  }
                }
              } else {
                // Reached with features[53] above 4.5. features[18] at or below 2.5 takes this
                // side, so 2 stays here and 3 moves to the features[47] test.
                if (features[18] <= 2.5) {
                  // Together with the next test, features[38] forms three bands. At or below
                  // 0.002508290228433907, features[40] decides. Up to 0.002597043989226222, the
                  // result depends on features[30]. Above that, features[115] decides.
                  if (features[38] <= 0.002597043989226222) {
                    if (features[30] <= 0.7071428596973419) {
                      if (features[38] <= 0.002508290228433907) {
                        if (features[40] <= 0.5) {
                          return 0.8053830227743272;
                        } else {
                          return 0.3076923076923077;
                        }
                      } else {
                        return 0.0;
                      }
                    } else {
                      // The threshold is 3.0, so features[75] values up to 3 inclusive take this
                      // side.
                      if (features[75] <= 3.0) {
                        if (features[30] <= 0.7888889014720917) {
                          return 0.6666666666666666;
                        } else {
                          return 1.0;
                        }
                      } else {
                        if (features[38] <= 0.00015912285380181856) {
                          return 0.38461538461538464;
                        } else {
                          return 1.0;
                        }
                      }
                    }
                  } else {
                    if (features[115] <= 0.5) {
                      return 0.0;
                    } else {
                      if (features[78] <= 5.5) {
                        if (features[24] <= 0.6000000014901161) {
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
                  if (features[47] <= -526.0) {
                    // features[26] at or below 0.08846154063940048 goes to the features[20] test;
                    // higher values go to the features[75] test.
                    if (features[26] <= 0.08846154063940048) {
                      // At or below -24.0 always returns 0.0 here. Higher features[20] values are
                      // decided by features[47].
                      if (features[20] <= -24.0) {
                        return 0.0;
                      } else {
                        // features[47] is already at or below -526.0 here. At or below -1052.5
                        // returns 0.9924385633270322 and between -1052.5 and -526.0 returns
                        // 0.8518518518518519.
                        if (features[47] <= -1052.5) {
                          return 0.9924385633270322;
                        } else {
                          return 0.8518518518518519;
                        }
                      }
                    } else {
                      if (features[75] <= 1.5) {
                        // The threshold is 0.75 rather than 0.5. A features[22] of 0.5 still
                        // returns 0.0; values above 0.75 return 1.0.
                        if (features[22] <= 0.75) {
                          return 0.0;
                        } else {
                          return 1.0;
                        }
                      } else {
                        // features[26] is already above 0.08846154063940048 here. The band up to
                        // 0.1071428582072258 returns 0.0; higher returns 0.9354838709677419.
                        if (features[26] <= 0.1071428582072258) {
                          return 0.0;
                        } else {
                          return 0.9354838709677419;
                        }
                      }
                    }
                  } else {
                    // features[51] at or below 5.5 is decided by features[78] and features[2].
                    // Above 5.5, features[24] and features[32] decide.
                    if (features[51] <= 5.5) {
                      if (features[78] <= 6.5) {
                        if (features[2] <= 0.5) {
                          return 0.0;
                        } else {
                          return 1.0;
                        }
                      } else {
                        return 0.0;
                      }
                    } else {
                      if (features[24] <= 0.7083333432674408) {
                        if (features[32] <= 0.05833333544433117) {
                          return 0.6666666666666666;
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
              // Reached when features[18] is above 5.5. A features[96] of 0 goes to the
              // features[38] test; nonzero goes to the features[34] test.
              if (features[96] <= 0.5) {
                // features[38] at or below 0.000861351058119908 is decided by features[53]. Larger
                // values are decided by features[90].
                if (features[38] <= 0.000861351058119908) {
                  // features[53] at or below 2.5 stays here, so 2 stays and 3 goes to the
                  // features[86] test.
                  if (features[53] <= 2.5) {
                    if (features[44] <= 0.5) {
                      // Together with the next test, features[78] forms three bands: at or below
                      // 6.5, up to 11.5, and above 11.5. The third band returns
                      // 0.23529411764705882.
                      if (features[78] <= 6.5) {
                        if (features[18] <= 54.5) {
                          return 0.9315960912052117;
                        } else {
                          return 0.7896373056994819;
                        }
                      } else {
                        if (features[78] <= 11.5) {
                          return 0.6733668341708543;
                        } else {
                          return 0.23529411764705882;
                        }
                      }
                    } else {
                      // features[38] is already at or below 0.000861351058119908 here. The narrow
                      // band above 0.0007831867842469364 returns 0.0.
                      if (features[38] <= 0.0007831867842469364) {
                        if (features[82] <= 9954.5) {
                          return 0.9683257918552036;
                        } else {
                          return 0.8243243243243243;
                        }
                      } else {
                        return 0.0;
                      }
                    }
                  } else {
                    if (features[86] <= 0.5) {
                      // features[61] at or below 1.5 is decided by features[38] at
                      // 3.6970754990761634e-06, a cut that separates near-zero values. Higher
                      // features[61] values return 0.0.
                      if (features[61] <= 1.5) {
                        if (features[38] <= 3.6970754990761634e-06) {
                          return 1.0;
                        } else {
                          return 0.0;
                        }
                      } else {
                        return 0.0;
                      }
                    } else {
                      // features[38] is already at or below 0.000861351058119908 here. This splits
                      // that range at 0.0007919702620711178.
                      if (features[38] <= 0.0007919702620711178) {
                        if (features[105] <= 0.5) {
                          return 0.9135245901639344;
                        } else {
                          return 0.4666666666666667;
                        }
                      } else {
                        if (features[68] <= 0.5) {
                          return 0.13333333333333333;
                        } else {
                          return 1.0;
                        }
                      }
                    }
                  }
                } else {
                  if (features[90] <= 0.5) {
                    // -1202.5 is the lowest features[47] cut in this subtree. At or below it,
                    // features[51] and features[43] decide. Above it, features[38] decides.
                    if (features[47] <= -1202.5) {
                      if (features[51] <= 8.5) {
                        if (features[43] <= 0.5) {
                          return 1.0;
                        } else {
                          return 0.0;
                        }
                      } else {
                        return 1.0;
                      }
                    } else {
                      // Any features[38] above 0.9345798492431641 returns 0.0 here.
                      if (features[38] <= 0.9345798492431641) {
                        if (features[78] <= 8.5) {
                          return 0.9677033492822966;
                        } else {
                          return 0.8018867924528302;
                        }
                      } else {
                        return 0.0;
                      }
                    }
                  } else {
                    if (features[24] <= 0.6285714358091354) {
                      return 1.0;
                    } else {
                      return 0.0;
                    }
                  }
                }
              } else {
                // features[34] is already at or below 0.0012884382740594447 here. So the band
                // above 0.0005004553822800517 returns 1.0 directly.
                if (features[34] <= 0.0005004553822800517) {
                  // The threshold is 5.0, so features[78] values up to 5 inclusive take this side.
                  if (features[78] <= 5.0) {
                    if (features[27] <= 0.5) {
                      return 0.0;
                    } else {
                      return 1.0;
                    }
                  } else {
                    if (features[86] <= 0.5) {
                      return 0.5;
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
        } else {
          // Reached with features[59] above 0.9000000059604645 and features[34] above
          // 0.0012884382740594447. Every later features[34] test in this branch narrows a range
          // that starts above that value.
          if (features[32] <= 0.19523809850215912) {
            // features[18] at or below 5.5 stays here. Larger values go to the features[53] test.
            if (features[18] <= 5.5) {
              // features[63] at or below 4.5 goes to the features[78] test; higher values go to
              // the features[47] test.
              if (features[63] <= 4.5) {
                if (features[78] <= 4.5) {
                  if (features[89] <= 0.5) {
                    // Together with the next test, features[38] forms three bands: at or below
                    // 1.2850828170485329e-05, up to 0.00016778946155682206, and above. The top
                    // band goes to the features[38] test at 0.8010802268981934.
                    if (features[38] <= 0.00016778946155682206) {
                      if (features[38] <= 1.2850828170485329e-05) {
                        // Only features[18] values at or below -3.5 return 0.42857142857142855.
                        // Values from -3 up to 5 return 1.0.
                        if (features[18] <= -3.5) {
                          return 0.42857142857142855;
                        } else {
                          return 1.0;
                        }
                      } else {
                        if (features[75] <= 1.5) {
                          return 0.0;
                        } else {
                          return 0.631578947368421;
                        }
                      }
                    } else {
                      if (features[38] <= 0.8010802268981934) {
                        if (features[26] <= 0.13750000298023224) {
                          return 0.9801136363636364;
                        } else {
                          return 0.8181818181818182;
                        }
                      } else {
                        if (features[36] <= 0.000453850778285414) {
                          return 0.0;
                        } else {
                          return 1.0;
                        }
                      }
                    }
                  } else {
                    if (features[32] <= 0.0833333358168602) {
                      return 0.0;
                    } else {
                      return 1.0;
                    }
                  }
                } else {
                  // features[78] is already above 4.5 here, so this side covers only the band up
                  // to 5.5. Larger values go to the features[47] test.
                  if (features[78] <= 5.5) {
                    if (features[34] <= 0.19238615036010742) {
                      if (features[38] <= 0.0007767834467813373) {
                        if (features[75] <= 1.5) {
                          return 0.0;
                        } else {
                          return 0.9552238805970149;
                        }
                      } else {
                        if (features[38] <= 0.267612561583519) {
                          return 0.5309973045822103;
                        } else {
                          return 0.855072463768116;
                        }
                      }
                    } else {
                      // features[34] is already above 0.19238615036010742 here. The band up to
                      // 0.7690598666667938 is decided by features[36]; above it returns 0.0.
                      if (features[34] <= 0.7690598666667938) {
                        if (features[36] <= 0.001394756487570703) {
                          return 0.9902912621359223;
                        } else {
                          return 0.7608695652173914;
                        }
                      } else {
                        return 0.0;
                      }
                    }
                  } else {
                    // At or below -526.0, features[30] decides. Above it, features[34] alone
                    // decides at 0.170187346637249.
                    if (features[47] <= -526.0) {
                      if (features[30] <= 0.1547619104385376) {
                        // 9999.5 is the cut here, so both sides give high values: 1.0 at or below
                        // it, 0.9615384615384616 above.
                        if (features[82] <= 9999.5) {
                          return 1.0;
                        } else {
                          return 0.9615384615384616;
                        }
                      } else {
                        if (features[34] <= 0.005857091513462365) {
                          return 0.0;
                        } else {
                          return 0.8421052631578947;
                        }
                      }
                    } else {
                      if (features[34] <= 0.170187346637249) {
                        return 0.0;
                      } else {
                        return 1.0;
                      }
                    }
                  }
                }
              } else {
                // Reached when features[63] is above 4.5. Any features[47] above -526.0 returns
                // 0.0.
                if (features[47] <= -526.0) {
                  if (features[26] <= 0.3137255012989044) {
                    if (features[98] <= 0.5) {
                      // features[34] is already above 0.0012884382740594447 here. With the next
                      // test, the narrow band above 0.0015961199533194304 and up to
                      // 0.0016154772602021694 returns 0.0, while values below it return 1.0.
                      if (features[34] <= 0.0016154772602021694) {
                        if (features[34] <= 0.0015961199533194304) {
                          return 1.0;
                        } else {
                          return 0.0;
                        }
                      } else {
                        if (features[26] <= 0.20937500149011612) {
                          return 0.9933481152993349;
                        } else {
                          return 0.8;
                        }
                      }
                    } else {
                      return 0.0;
                    }
                  } else {
                    // features[26] is above 0.3137255012989044 here. Then features[23] alone
                    // decides: 0 returns 1.0 and nonzero returns 0.0.
                    if (features[23] <= 0.5) {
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
              // Reached with features[18] above 5.5. features[53] at or below 1.5 goes to the
              // features[34] test; higher values go to the features[108] test.
              if (features[53] <= 1.5) {
                if (features[34] <= 0.035501010715961456) {
                  if (features[18] <= 101.5) {
                    // Together with the next test, features[20] forms three bands: at or below
                    // -1.5, up to 3.5, and above. For example, -2 goes to the features[34] test at
                    // 0.005213321885094047, and 0 goes to the one at 0.030676499009132385.
                    if (features[20] <= 3.5) {
                      if (features[20] <= -1.5) {
                        if (features[34] <= 0.005213321885094047) {
                          return 1.0;
                        } else {
                          return 0.0;
                        }
                      } else {
                        if (features[34] <= 0.030676499009132385) {
                          return 0.9657534246575342;
                        } else {
                          return 0.6;
                        }
                      }
                    } else {
                      // Together with the next test, the narrow band of features[38] above
                      // 0.020406941883265972 and up to 0.021223492920398712 returns 0.0.
                      if (features[38] <= 0.021223492920398712) {
                        if (features[38] <= 0.020406941883265972) {
                          return 0.7004405286343612;
                        } else {
                          return 0.0;
                        }
                      } else {
                        // features[34] here is already between 0.0012884382740594447 and
                        // 0.035501010715961456, so the low band up to 0.0015328754670917988 is
                        // narrow.
                        if (features[34] <= 0.0015328754670917988) {
                          return 0.375;
                        } else {
                          return 0.8728323699421965;
                        }
                      }
                    }
                  } else {
                    // Reached with features[18] above 101.5. features[32] at or below
                    // 0.06904762238264084 is decided by features[41]; higher values are decided by
                    // the next features[32] test.
                    if (features[32] <= 0.06904762238264084) {
                      if (features[41] <= 0.5) {
                        return 0.0;
                      } else {
                        if (features[34] <= 0.001559507509227842) {
                          return 0.8125;
                        } else {
                          return 0.9627906976744186;
                        }
                      }
                    } else {
                      // features[32] is already above 0.06904762238264084 here. The narrow band up
                      // to 0.0773809552192688 is decided by features[82].
                      if (features[32] <= 0.0773809552192688) {
                        if (features[82] <= 9992.0) {
                          return 0.34782608695652173;
                        } else {
                          return 1.0;
                        }
                      } else {
                        if (features[36] <= 0.0003163430083077401) {
                          return 0.75;
                        } else {
                          return 0.975;
                        }
                      }
                    }
                  }
                } else {
                  // The threshold is 1.0, so features[71] values of 0 and 1 stay here. Values
                  // above 1 go to the features[34] test.
                  if (features[71] <= 1.0) {
                    if (features[82] <= 9996.5) {
                      if (features[16] <= 98.5) {
                        if (features[36] <= 0.0009982043411582708) {
                          return 0.9729119638826185;
                        } else {
                          return 0.9936440677966102;
                        }
                      } else {
                        // Any features[36] above 0.4497116059064865 drops the result from 0.95 to
                        // 0.25.
                        if (features[36] <= 0.4497116059064865) {
                          return 0.95;
                        } else {
                          return 0.25;
                        }
                      }
                    } else {
                      // Together with the next test, the narrow band of features[38] above
                      // 0.1276109591126442 and up to 0.13150637596845627 returns 0.0.
                      if (features[38] <= 0.13150637596845627) {
                        if (features[38] <= 0.1276109591126442) {
                          return 0.8813559322033898;
                        } else {
                          return 0.0;
                        }
                      } else {
                        if (features[32] <= 0.07500000298023224) {
                          return 1.0;
                        } else {
                          return 0.9259259259259259;
                        }
                      }
                    }
                  } else {
                    // features[34] at or below 0.3121471554040909 is decided by features[101]. The
                    // band up to 0.35789093375205994 is decided by features[78] at 3.0. Higher
                    // values go to features[47].
                    if (features[34] <= 0.35789093375205994) {
                      if (features[34] <= 0.3121471554040909) {
                        if (features[101] <= 0.5) {
                          return 0.8488745980707395;
                        } else {
                          return 0.0;
                        }
                      } else {
                        if (features[78] <= 3.0) {
                          return 0.0;
                        } else {
                          return 1.0;
                        }
                      }
                    } else {
                      // At or below -1152.5, features[82] decides. Values above -1152.5 return 1.0
                      // or 0.9411764705882353 depending on features[26].
                      if (features[47] <= -1152.5) {
                        if (features[82] <= 9833.0) {
                          return 0.9557522123893806;
                        } else {
                          return 0.25;
                        }
                      } else {
                        if (features[26] <= 0.3095238208770752) {
                          return 1.0;
                        } else {
                          return 0.9411764705882353;
                        }
                      }
                    }
                  }
                }
              } else {
                // Reached with features[53] above 1.5. A features[108] of 0 goes to the
                // features[36] test; nonzero goes to the features[86] test.
                if (features[108] <= 0.5) {
                  // Any features[36] at or below 1.602009797352366e-05, zero included, returns 0.0
                  // in this branch.
                  if (features[36] <= 1.602009797352366e-05) {
                    return 0.0;
                  } else {
                    if (features[34] <= 0.03171160817146301) {
                      // Together with the next test: features[20] at or below -42.0 returns
                      // 0.8333333333333334, and values above -42.0 up to -1.0 return 0.0.
                      if (features[20] <= -1.0) {
                        if (features[20] <= -42.0) {
                          return 0.8333333333333334;
                        } else {
                          return 0.0;
                        }
                      } else {
                        // features[34] is already at or below 0.03171160817146301 here. So the
                        // narrow band above 0.03152809478342533 returns 0.0.
                        if (features[34] <= 0.03152809478342533) {
                          return 0.917910447761194;
                        } else {
                          return 0.0;
                        }
                      }
                    } else {
                      // 0.9375 itself takes this side. Only features[26] above 0.9375 goes to the
                      // features[78] test.
                      if (features[26] <= 0.9375) {
                        // At or below -1530.0, the result is 0.3333333333333333. All higher
                        // features[47] values give 0.9708114419147694.
                        if (features[47] <= -1530.0) {
                          return 0.3333333333333333;
                        } else {
                          return 0.9708114419147694;
                        }
                      } else {
                        if (features[78] <= 6.5) {
                          return 0.0;
                        } else {
                          return 1.0;
                        }
                      }
                    }
                  }
                } else {
                  // A features[86] of 0 is decided by features[34] alone at 0.166914539411664.
                  // Nonzero values go to the features[26] test.
                  if (features[86] <= 0.5) {
                    if (features[34] <= 0.166914539411664) {
                      return 0.0;
                    } else {
                      return 1.0;
                    }
                  } else {
                    if (features[26] <= 0.3229166716337204) {
                      if (features[53] <= 2.5) {
                        if (features[34] <= 0.0016361575108021498) {
                          return 0.8571428571428571;
                        } else {
                          return 0.9742007851934941;
                        }
                      } else {
                        if (features[82] <= 9999.5) {
                          return 0.9935275080906149;
                        } else {
                          return 0.96;
                        }
                      }
                    } else {
                      if (features[38] <= 0.8309581577777863) {
                        if (features[36] <= 0.06274509988725185) {
                          return 0.9882352941176471;
                        } else {
                          return 0.6470588235294118;
                        }
                      } else {
                        // The cut 0.125 is exact in binary, so a features[30] of exactly 0.125
                        // reliably takes this side and returns 0.0.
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
            }
          } else {
            // Reached with features[32] above 0.19523809850215912 under features[59] above
            // 0.9000000059604645. features[26] at or below 0.03935185261070728 stays here.
            if (features[26] <= 0.03935185261070728) {
              // features[32] is already above 0.19523809850215912 here, so this side covers only
              // the band up to 0.22474747896194458.
              if (features[32] <= 0.22474747896194458) {
                if (features[30] <= 0.3095238208770752) {
                  if (features[110] <= 0.5) {
                    // With the two inner tests, features[34] forms these bands. At or below
                    // 0.004395594005472958 returns 1.0. Up to 0.00530249229632318 returns 0.0. Up
                    // to 0.023365755565464497 returns 1.0. Above that, features[18] decides.
                    if (features[34] <= 0.023365755565464497) {
                      if (features[34] <= 0.00530249229632318) {
                        if (features[34] <= 0.004395594005472958) {
                          return 1.0;
                        } else {
                          return 0.0;
                        }
                      } else {
                        return 1.0;
                      }
                    } else {
                      // features[18] at or below 53.0 is decided by features[34] at
                      // 0.23489651083946228; above 53.0 it is decided by features[30].
                      if (features[18] <= 53.0) {
                        if (features[34] <= 0.23489651083946228) {
                          return 0.14285714285714285;
                        } else {
                          return 1.0;
                        }
                      } else {
                        if (features[30] <= 0.24285715073347092) {
                          return 1.0;
                        } else {
                          return 0.5;
                        }
                      }
                    }
                  } else {
                    // With features[110] above 0.5, features[53] alone decides: at or below 1.5
                    // returns 1.0 and higher returns 0.0.
                    if (features[53] <= 1.5) {
                      return 1.0;
                    } else {
                      return 0.0;
                    }
                  }
                } else {
                  // Any features[75] above 4.5 is decided by features[34] alone at
                  // 0.42464345693588257.
                  if (features[75] <= 4.5) {
                    if (features[36] <= 0.0003311656037112698) {
                      // features[32] here is already between 0.19523809850215912 and
                      // 0.22474747896194458. So this test splits that narrow band at
                      // 0.2032608687877655.
                      if (features[32] <= 0.2032608687877655) {
                        if (features[34] <= 0.0023053790209814906) {
                          return 0.75;
                        } else {
                          return 0.058823529411764705;
                        }
                      } else {
                        return 1.0;
                      }
                    } else {
                      // features[82] at or below 9998.0 is decided by features[38]; above 9998.0
                      // it is decided by features[30] at 0.36666667461395264.
                      if (features[82] <= 9998.0) {
                        if (features[38] <= 0.0433640256524086) {
                          return 0.7352941176470589;
                        } else {
                          return 0.3333333333333333;
                        }
                      } else {
                        if (features[30] <= 0.36666667461395264) {
                          return 0.07692307692307693;
                        } else {
                          return 1.0;
                        }
                      }
                    }
                  } else {
                    if (features[34] <= 0.42464345693588257) {
                      return 1.0;
                    } else {
                      return 0.0;
                    }
                  }
                }
              } else {
                // Reached with features[32] above 0.22474747896194458. Together with the next
                // test, features[34] forms three bands: at or below 0.014513494446873665, up to
                // 0.016193246468901634, and above. The middle band is decided by features[36]
                // alone.
                if (features[34] <= 0.016193246468901634) {
                  if (features[34] <= 0.014513494446873665) {
                    // With features[32] at or below 0.6833333373069763, features[47] and then
                    // features[51] or features[70] decide. Above it, features[38] decides.
                    if (features[32] <= 0.6833333373069763) {
                      if (features[47] <= -1062.5) {
                        if (features[51] <= 1.5) {
                          return 0.6949152542372882;
                        } else {
                          return 0.8928571428571429;
                        }
                      } else {
                        if (features[70] <= 0.5) {
                          return 1.0;
                        } else {
                          return 0.09090909090909091;
                        }
                      }
                    } else {
                      if (features[38] <= 0.0013668703031726182) {
                        if (features[34] <= 0.0017074797069653869) {
                          return 0.0;
                        } else {
                          return 0.9090909090909091;
                        }
                      } else {
                        if (features[78] <= 6.5) {
                          return 0.0;
                        } else {
                          return 0.5714285714285714;
                        }
                      }
                    }
                  } else {
                    if (features[36] <= 0.2176177650981117) {
                      return 0.0;
                    } else {
                      return 1.0;
                    }
                  }
                } else {
                  // Together with the next test, features[78] forms three bands: at or below 4.5,
                  // then the band up to 5.5, and above 5.5. The band above 5.5 goes to the
                  // features[16] test.
                  if (features[78] <= 5.5) {
                    if (features[78] <= 4.5) {
                      if (features[102] <= 0.5) {
                        if (features[36] <= 0.2700144946575165) {
                          return 0.9333333333333333;
                        } else {
                          return 0.7441860465116279;
                        }
                      } else {
                        return 0.0;
                      }
                    } else {
                      if (features[70] <= 0.5) {
                        if (features[32] <= 0.45000000298023224) {
                          return 1.0;
                        } else {
                          return 0.0;
                        }
                      } else {
                        if (features[36] <= 0.0012321583926677704) {
                          return 0.6097560975609756;
                        } else {
                          return 0.9833333333333333;
                        }
                      }
                    }
                  } else {
                    // features[16] at or below 98.5 stays here. A value of 99 or more goes to the
                    // features[45] test.
                    if (features[16] <= 98.5) {
                      if (features[95] <= 0.5) {
                        if (features[34] <= 0.720723420381546) {
                          return 0.9956896551724138;
                        } else {
                          return 0.9166666666666666;
                        }
                      } else {
                        return 0.0;
                      }
                    } else {
                      if (features[45] <= 0.5) {
                        return 1.0;
                      } else {
                        if (features[34] <= 0.07214159332215786) {
                          return 0.0;
                        } else {
                          return 0.8571428571428571;
                        }
                      }
                    }
                  }
                }
              }
            } else {
              // Reached with features[26] above 0.03935185261070728. A features[102] above 0.5
              // returns 0.0 when features[47] is at or below -1054.0.
              if (features[47] <= -1054.0) {
                if (features[102] <= 0.5) {
                  // features[34] is already above 0.0012884382740594447 here. Together with the
                  // next test, values up to 0.0013201464316807687 return 1.0 and the narrow band
                  // up to 0.0013379273586906493 returns 0.0.
                  if (features[34] <= 0.0013379273586906493) {
                    if (features[34] <= 0.0013201464316807687) {
                      return 1.0;
                    } else {
                      return 0.0;
                    }
                  } else {
                    if (features[32] <= 0.7963659167289734) {
                      // Any features[34] above 0.8231319487094879 is decided by features[20] at
                      // 0.5: 0 returns 0.0, positive values return 0.8888888888888888.
                      if (features[34] <= 0.8231319487094879) {
                        if (features[26] <= 0.25833334028720856) {
                          return 0.9571984435797666;
                        } else {
                          return 0.9940298507462687;
                        }
                      } else {
                        if (features[20] <= 0.5) {
                          return 0.0;
                        } else {
                          return 0.8888888888888888;
                        }
                      }
                    } else {
                      // features[32] is already above 0.7963659167289734 here. Up to
                      // 0.918749988079071 is decided by features[82] at 9998.5; higher values are
                      // decided by features[82] at 9994.5.
                      if (features[32] <= 0.918749988079071) {
                        if (features[82] <= 9998.5) {
                          return 0.0;
                        } else {
                          return 0.6666666666666666;
                        }
                      } else {
                        if (features[82] <= 9994.5) {
                          return 0.9846153846153847;
                        } else {
                          return 0.8;
                        }
                      }
                    }
                  }
                } else {
                  return 0.0;
                }
              } else {
                // Reached with features[47] above -1054.0. features[82] at or below 9997.5 is
                // decided by features[30]; higher values are decided by features[39].
                if (features[82] <= 9997.5) {
                  if (features[30] <= 0.4166666716337204) {
                    if (features[70] <= 0.5) {
                      return 1.0;
                    } else {
                      return 0.0;
                    }
                  } else {
                    if (features[91] <= 0.5) {
                      if (features[34] <= 0.01651416067034006) {
                        if (features[90] <= 0.5) {
                          return 0.8979591836734694;
                        } else {
                          return 0.14285714285714285;
                        }
                      } else {
                        // Example: features[53] = 6 returns 0.9921875 and features[53] = 7 returns
                        // 0.3333333333333333.
                        if (features[53] <= 6.5) {
                          return 0.9921875;
                        } else {
                          return 0.3333333333333333;
                        }
                      }
                    } else {
                      return 0.0;
                    }
                  }
                } else {
                  // A nonzero features[39] returns 1.0 directly. When features[39] is 0,
                  // features[74] of 0 also returns 1.0.
                  if (features[39] <= 0.5) {
                    if (features[74] <= 0.5) {
                      return 1.0;
                    } else {
                      if (features[43] <= 0.5) {
                        if (features[75] <= 1.5) {
                          return 1.0;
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
              }
            }
          }
        }
      }
    } else {
      // Reached when features[46] is above 0.5. Example path: features[46] = 1, features[38] =
      // 0.01, features[34] = 0, features[43] = 0, features[47] = -1100, features[16] = 1,
      // features[30] = 0.5, features[36] = 0.00001, features[78] = 10 and features[44] = 1 return
      // 0.9696969696969697.
      if (features[38] <= 0.06615684926509857) {
        // features[46] is already above 0.5 here, so this side covers only the band up to 1.5. For
        // whole numbers that means 1; a value of 2 goes to the features[43] subtree.
        if (features[46] <= 1.5) {
          // 0.00010457831740495749 separates zero and near-zero features[34] values from the rest.
          if (features[34] <= 0.00010457831740495749) {
            if (features[43] <= 0.5) {
              // -1051.0 itself takes this side. Above it, features[53] decides.
              if (features[47] <= -1051.0) {
                // features[16] at or below 1.5 goes to the features[30] test; higher values go to
                // the features[91] test.
                if (features[16] <= 1.5) {
                  if (features[30] <= 0.8012820482254028) {
                    if (features[36] <= 2.143556503142463e-05) {
                      if (features[78] <= 16.5) {
                        if (features[44] <= 0.5) {
                          return 0.5495049504950495;
                        } else {
                          return 0.9696969696969697;
                        }
                      } else {
                        if (features[28] <= 0.36666667461395264) {
                          return 0.0;
                        } else {
                          return 0.7272727272727273;
                        }
                      }
                    } else {
                      if (features[78] <= 4.5) {
                        return 1.0;
                      } else {
                        if (features[93] <= 0.5) {
                          return 0.07692307692307693;
                        } else {
                          return 0.8;
                        }
                      }
                    }
                  } else {
                    // Any features[36] at or below 2.2616007299802732e-05, zero included, returns
                    // 1.0 here.
                    if (features[36] <= 2.2616007299802732e-05) {
                      return 1.0;
                    } else {
                      if (features[53] <= 2.5) {
                        return 1.0;
                      } else {
                        return 0.0;
                      }
                    }
                  }
                } else {
                  if (features[91] <= 0.5) {
                    return 0.0;
                  } else {
                    // features[34] is already at or below 0.00010457831740495749 here. So this cut
                    // at 2.0281919205444865e-05 splits an already near-zero range.
                    if (features[34] <= 2.0281919205444865e-05) {
                      return 1.0;
                    } else {
                      return 0.0;
                    }
                  }
                }
              } else {
                if (features[53] <= 1.5) {
                  if (features[38] <= 0.00018721866217674688) {
                    // Together with the next test, features[76] forms three bands. At or below
                    // 0.0017992525245063007 returns 1.0. Up to 0.019638043828308582, features[93]
                    // decides. Higher values go to features[111].
                    if (features[76] <= 0.019638043828308582) {
                      if (features[76] <= 0.0017992525245063007) {
                        return 1.0;
                      } else {
                        if (features[93] <= 0.5) {
                          return 0.037037037037037035;
                        } else {
                          return 0.5;
                        }
                      }
                    } else {
                      if (features[111] <= 0.5) {
                        if (features[82] <= 9994.0) {
                          return 0.8095238095238095;
                        } else {
                          return 0.375;
                        }
                      } else {
                        if (features[78] <= 5.5) {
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
                  return 0.0;
                }
              }
            } else {
              // Reached with features[43] above 0.5. features[38] at or below
              // 0.0017953600618056953 goes to the features[24] test; higher values go to the
              // features[55] test.
              if (features[38] <= 0.0017953600618056953) {
                if (features[24] <= 0.8100961446762085) {
                  if (features[18] <= 5.5) {
                    if (features[44] <= 0.5) {
                      if (features[111] <= 0.5) {
                        // features[59] is not limited by the earlier features[59] tests in this
                        // subtree, so this cut at 0.6458333432674408 applies to its full range.
                        if (features[59] <= 0.6458333432674408) {
                          return 0.01682905225863596;
                        } else {
                          return 0.05641791044776119;
                        }
                      } else {
                        if (features[100] <= 0.5) {
                          return 0.21014492753623187;
                        } else {
                          return 1.0;
                        }
                      }
                    } else {
                      if (features[78] <= 8.5) {
                        if (features[47] <= -1077.0) {
                          return 0.9285714285714286;
                        } else {
                          return 0.16666666666666666;
                        }
                      } else {
                        // features[80] at or below 1.5 gives 0.11428571428571428; 2 and above give
                        // 1.0.
                        if (features[80] <= 1.5) {
                          return 0.11428571428571428;
                        } else {
                          return 1.0;
                        }
                      }
                    }
                  } else {
                    if (features[115] <= 0.5) {
                      // The threshold is 1.5, so features[71] values of 0 and 1 both stay here;
                      // this differs from the 0.5 and 1.0 thresholds used elsewhere.
                      if (features[71] <= 1.5) {
                        if (features[82] <= 9873.5) {
                          return 0.022230190032269632;
                        } else {
                          return 0.1;
                        }
                      } else {
                        // Any features[24] above 0.7774725258350372 returns 1.0 here.
                        if (features[24] <= 0.7774725258350372) {
                          return 0.1056241426611797;
                        } else {
                          return 1.0;
                        }
                      }
                    } else {
                      if (features[80] <= 1.5) {
                        if (features[45] <= 0.5) {
                          return 0.31016042780748665;
                        } else {
                          return 0.13521725919173502;
                        }
                      } else {
                        if (features[78] <= 5.5) {
                          return 0.9333333333333333;
                        } else {
                          return 0.2631578947368421;
                        }
                      }
                    }
                  }
                } else {
                  // Reached with features[24] above 0.8100961446762085. The threshold is 1.0, so
                  // features[71] of 0 or 1 stays here.
                  if (features[71] <= 1.0) {
                    if (features[38] <= 2.3917310500110034e-05) {
                      if (features[4] <= 0.5) {
                        return 1.0;
                      } else {
                        if (features[78] <= 5.5) {
                          return 0.2413793103448276;
                        } else {
                          return 0.05454545454545454;
                        }
                      }
                    } else {
                      if (features[18] <= 2.5) {
                        if (features[115] <= 0.5) {
                          return 0.0;
                        } else {
                          return 0.95;
                        }
                      } else {
                        return 0.0;
                      }
                    }
                  } else {
                    // features[18] at or below 0.5 goes to the features[49] test, so zero and
                    // negative values stay here; 1 and above go to features[30].
                    if (features[18] <= 0.5) {
                      if (features[49] <= 10.5) {
                        if (features[76] <= 0.08496732078492641) {
                          return 0.0;
                        } else {
                          return 1.0;
                        }
                      } else {
                        return 0.0;
                      }
                    } else {
                      if (features[30] <= 0.839743584394455) {
                        if (features[111] <= 0.5) {
                          return 0.0;
                        } else {
                          return 0.75;
                        }
                      } else {
                        if (features[32] <= 0.4791666716337204) {
                          return 0.8421052631578947;
                        } else {
                          return 0.0;
                        }
                      }
                    }
                  }
                }
              } else {
                // features[55] at or below 0.8333333432674408 goes to the features[88] test;
                // higher values go to the features[78] test.
                if (features[55] <= 0.8333333432674408) {
                  if (features[88] <= 0.5) {
                    // The threshold is 12.0, so features[75] values up to 12 inclusive stay here.
                    // Above 12.0 returns 1.0.
                    if (features[75] <= 12.0) {
                      if (features[22] <= 0.8333333432674408) {
                        if (features[101] <= 0.5) {
                          return 0.07246376811594203;
                        } else {
                          return 0.6666666666666666;
                        }
                      } else {
                        return 1.0;
                      }
                    } else {
                      return 1.0;
                    }
                  } else {
                    if (features[76] <= 0.16250000149011612) {
                      if (features[82] <= 9969.0) {
                        return 1.0;
                      } else {
                        return 0.0;
                      }
                    } else {
                      return 0.0;
                    }
                  }
                } else {
                  if (features[78] <= 5.5) {
                    // Only features[18] values at or below -2.0 take this side. -1 and higher go
                    // to the features[38] test.
                    if (features[18] <= -2.0) {
                      if (features[38] <= 0.003612040658481419) {
                        return 0.0;
                      } else {
                        if (features[78] <= 4.5) {
                          return 1.0;
                        } else {
                          return 0.6666666666666666;
                        }
                      }
                    } else {
                      // Together with the next test, features[38] forms three bands. At or below
                      // 0.002267647418193519 returns 0.44. Up to 0.015998611226677895 returns
                      // 0.08108108108108109. Above that, features[76] decides.
                      if (features[38] <= 0.015998611226677895) {
                        if (features[38] <= 0.002267647418193519) {
                          return 0.44;
                        } else {
                          return 0.08108108108108109;
                        }
                      } else {
                        if (features[76] <= 0.06904762238264084) {
                          return 0.18604651162790697;
                        } else {
                          return 0.7222222222222222;
                        }
                      }
                    }
                  } else {
                    if (features[88] <= 0.5) {
                      if (features[78] <= 7.5) {
                        if (features[75] <= 1.5) {
                          return 0.7931034482758621;
                        } else {
                          return 0.5213675213675214;
                        }
                      } else {
                        if (features[70] <= 0.5) {
                          return 1.0;
                        } else {
                          return 0.11904761904761904;
                        }
                      }
                    } else {
                      if (features[32] <= 0.1130952425301075) {
                        if (features[6] <= 0.5) {
                          return 0.027777777777777776;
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
            // Reached with features[34] above 0.00010457831740495749. features[59] at or below
            // 0.875 stays here; higher values go to the features[16] test.
            if (features[59] <= 0.875) {
              if (features[2] <= 0.5) {
                // features[22] at or below 0.22500000149011612 goes to the features[76] test;
                // higher values go to the features[36] test.
                if (features[22] <= 0.22500000149011612) {
                  if (features[76] <= 0.22500000149011612) {
                    if (features[34] <= 0.4570304751396179) {
                      // 100.5 is the cut, so features[18] of 100 stays here and 101 goes to the
                      // features[103] test.
                      if (features[18] <= 100.5) {
                        if (features[36] <= 2.381814283580752e-05) {
                          return 0.6;
                        } else {
                          return 0.0563564875491481;
                        }
                      } else {
                        if (features[103] <= 0.5) {
                          return 0.1484764542936288;
                        } else {
                          return 1.0;
                        }
                      }
                    } else {
                      if (features[36] <= 0.030420665396377444) {
                        if (features[91] <= 0.5) {
                          return 0.75;
                        } else {
                          return 0.0;
                        }
                      } else {
                        return 0.0;
                      }
                    }
                  } else {
                    if (features[78] <= 8.5) {
                      if (features[34] <= 0.0026389790000393987) {
                        if (features[30] <= 0.4642857164144516) {
                          return 0.17142857142857143;
                        } else {
                          return 1.0;
                        }
                      } else {
                        if (features[38] <= 0.002461288939230144) {
                          return 0.918918918918919;
                        } else {
                          return 0.21052631578947367;
                        }
                      }
                    } else {
                      if (features[26] <= 0.04880952462553978) {
                        if (features[34] <= 0.00013107459380989894) {
                          return 0.5294117647058824;
                        } else {
                          return 0.15018315018315018;
                        }
                      } else {
                        if (features[34] <= 0.01163774635642767) {
                          return 0.08333333333333333;
                        } else {
                          return 0.7777777777777778;
                        }
                      }
                    }
                  }
                } else {
                  // features[36] at or below 0.0005513755895663053 is decided by features[24].
                  // Higher values are decided by features[38].
                  if (features[36] <= 0.0005513755895663053) {
                    // Any features[24] above 0.9642857015132904 is decided by features[32] and
                    // then features[20].
                    if (features[24] <= 0.9642857015132904) {
                      if (features[78] <= 10.5) {
                        if (features[34] <= 0.00018757419456960633) {
                          return 0.6521739130434783;
                        } else {
                          return 0.23076923076923078;
                        }
                      } else {
                        if (features[112] <= 0.5) {
                          return 0.06968641114982578;
                        } else {
                          return 0.75;
                        }
                      }
                    } else {
                      if (features[32] <= 0.2890625) {
                        if (features[20] <= 3.5) {
                          return 1.0;
                        } else {
                          return 0.08571428571428572;
                        }
                      } else {
                        if (features[20] <= 2.0) {
                          return 0.0;
                        } else {
                          return 0.8913043478260869;
                        }
                      }
                    }
                  } else {
                    // 2.7554443477129098e-05 separates near-zero features[38] values from larger
                    // ones.
                    if (features[38] <= 2.7554443477129098e-05) {
                      if (features[24] <= 0.3452381044626236) {
                        if (features[67] <= 1.5) {
                          return 0.9761904761904762;
                        } else {
                          return 0.0;
                        }
                      } else {
                        if (features[97] <= 0.5) {
                          return 0.3790849673202614;
                        } else {
                          return 1.0;
                        }
                      }
                    } else {
                      // features[36] is already above 0.0005513755895663053 here. The narrow band
                      // up to 0.0006012253288645297 is decided by features[20] at 26.5.
                      if (features[36] <= 0.0006012253288645297) {
                        if (features[20] <= 26.5) {
                          return 0.0;
                        } else {
                          return 1.0;
                        }
                      } else {
                        if (features[56] <= 0.5) {
                          return 0.08333333333333333;
                        } else {
                          return 0.358974358974359;
                        }
                      }
                    }
                  }
                }
              } else {
                // Reached with a nonzero features[2]. Any features[34] above 0.4616761803627014 is
                // decided by features[93] alone.
                if (features[34] <= 0.4616761803627014) {
                  if (features[102] <= 0.5) {
                    if (features[24] <= 0.1180555559694767) {
                      if (features[34] <= 0.17999716103076935) {
                        return 0.0;
                      } else {
                        if (features[36] <= 0.00013922800280852243) {
                          return 1.0;
                        } else {
                          return 0.0;
                        }
                      }
                    } else {
                      // features[24] is above 0.1180555559694767 here. Both sides end in small
                      // values unless features[41] is 0 with features[26] at or below
                      // 0.03149801678955555.
                      if (features[26] <= 0.03149801678955555) {
                        if (features[41] <= 0.5) {
                          return 1.0;
                        } else {
                          return 0.0;
                        }
                      } else {
                        if (features[28] <= 0.4166666716337204) {
                          return 0.0;
                        } else {
                          return 0.0975609756097561;
                        }
                      }
                    }
                  } else {
                    if (features[45] <= 0.5) {
                      return 1.0;
                    } else {
                      return 0.0;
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
              // Reached with features[59] above 0.875. features[16] at or below 1.5 goes to the
              // features[34] test; higher values go to the features[38] test.
              if (features[16] <= 1.5) {
                if (features[34] <= 0.020684809423983097) {
                  // Together with the next test, features[76] forms bands. At or below
                  // 0.0041067933198064566, features[36] decides. Higher values go to the
                  // features[97] test.
                  if (features[76] <= 0.0041067933198064566) {
                    if (features[36] <= 0.0015650832210667431) {
                      if (features[30] <= 0.36666667461395264) {
                        if (features[38] <= 0.00852538412436843) {
                          return 0.08225108225108226;
                        } else {
                          return 0.25;
                        }
                      } else {
                        if (features[28] <= 0.5) {
                          return 0.6;
                        } else {
                          return 0.06666666666666667;
                        }
                      }
                    } else {
                      // features[76] is already at or below 0.0041067933198064566 here. This
                      // splits that range at 0.002415515366010368.
                      if (features[76] <= 0.002415515366010368) {
                        if (features[82] <= 9998.5) {
                          return 0.7916666666666666;
                        } else {
                          return 0.16666666666666666;
                        }
                      } else {
                        if (features[78] <= 5.5) {
                          return 0.15;
                        } else {
                          return 0.8571428571428571;
                        }
                      }
                    }
                  } else {
                    if (features[97] <= 0.5) {
                      if (features[43] <= 0.5) {
                        if (features[36] <= 0.00018452932999935) {
                          return 0.9;
                        } else {
                          return 0.5257731958762887;
                        }
                      } else {
                        if (features[34] <= 0.0013609614688903093) {
                          return 0.32568149210903874;
                        } else {
                          return 0.46709129511677283;
                        }
                      }
                    } else {
                      if (features[34] <= 0.016469492577016354) {
                        // The cut 823.5 is the highest features[20] threshold in this method. Only
                        // values above it return 1.0 here.
                        if (features[20] <= 823.5) {
                          return 0.10476190476190476;
                        } else {
                          return 1.0;
                        }
                      } else {
                        return 1.0;
                      }
                    }
                  }
                } else {
                  // A features[11] of 0 goes to the features[20] test; nonzero goes to the
                  // features[18] test.
                  if (features[11] <= 0.5) {
                    if (features[20] <= 4.5) {
                      if (features[41] <= 0.5) {
                        return 0.0;
                      } else {
                        return 1.0;
                      }
                    } else {
                      if (features[34] <= 0.4078284204006195) {
                        // features[47] at or below -1152.5 returns 1.0; higher values return
                        // 0.3723404255319149.
                        if (features[47] <= -1152.5) {
                          return 1.0;
                        } else {
                          return 0.3723404255319149;
                        }
                      } else {
                        return 1.0;
                      }
                    }
                  } else {
                    if (features[18] <= 5.5) {
                      if (features[36] <= 0.002148091560229659) {
                        if (features[36] <= 0.0005228159425314516) {
                          return 0.4805194805194805;
                        } else {
                          return 0.7654320987654321;
                        }
                      } else {
                        if (features[38] <= 0.000931754446355626) {
                          return 0.8333333333333334;
                        } else {
                          return 0.14705882352941177;
                        }
                      }
                    } else {
                      if (features[86] <= 0.5) {
                        return 0.0;
                      } else {
                        // 6.5500753407832235e-06 separates zero and near-zero features[38] values
                        // from the rest.
                        if (features[38] <= 6.5500753407832235e-06) {
                          return 0.5348837209302325;
                        } else {
                          return 0.875;
                        }
                      }
                    }
                  }
                }
              } else {
                // Any features[38] above 0.04829593934118748 returns 1.0 in this branch.
                if (features[38] <= 0.04829593934118748) {
                  if (features[76] <= 0.2916666716337204) {
                    // features[76] at or below 0.001943651121109724 goes to the features[38] test.
                    // Higher values go to the features[111] test.
                    if (features[76] <= 0.001943651121109724) {
                      if (features[38] <= 3.8281174056464806e-05) {
                        return 1.0;
                      } else {
                        if (features[111] <= 0.5) {
                          return 0.0;
                        } else {
                          return 1.0;
                        }
                      }
                    } else {
                      if (features[111] <= 0.5) {
                        if (features[86] <= 0.5) {
                          return 1.0;
                        } else {
                          return 0.0705521472392638;
                        }
                      } else {
                        // features[76] is already above 0.001943651121109724 here. So the narrow
                        // band up to 0.0019704452715814114 returns 1.0 and higher values return
                        // 0.16071428571428573.
                        if (features[76] <= 0.0019704452715814114) {
                          return 1.0;
                        } else {
                          return 0.16071428571428573;
                        }
                      }
                    }
                  } else {
                    // Reached with features[76] above 0.2916666716337204. features[38] at or below
                    // 0.0001460060943827557 is decided by features[16]; higher values are decided
                    // by features[75].
                    if (features[38] <= 0.0001460060943827557) {
                      if (features[16] <= 98.5) {
                        return 0.0;
                      } else {
                        return 1.0;
                      }
                    } else {
                      if (features[75] <= 3.5) {
                        if (features[36] <= 0.2500774413347244) {
                          return 0.0;
                        } else {
                          return 1.0;
                        }
                      } else {
                        if (features[6] <= 0.5) {
                          return 1.0;
                        } else {
                          return 0.0;
                        }
                      }
                    }
                  }
                } else {
                  return 1.0;
                }
              }
            }
          }
        } else {
          // Reached when features[46] is above 1.5 and features[38] is at or below
          // 0.06615684926509857. features[43] above 0.5 goes to the features[34] subtree.
          if (features[43] <= 0.5) {
            if (features[115] <= 0.5) {
              // Only negative features[47] values, with -0.5 as the cut, take this side; zero goes
              // to the features[34] test.
              if (features[47] <= -0.5) {
                // Any features[78] above 40.5 is decided by features[62] alone.
                if (features[78] <= 40.5) {
                  // The threshold is 8.416666507720947, so features[49] of 8 stays here and 9 goes
                  // to the features[76] test.
                  if (features[49] <= 8.416666507720947) {
                    if (features[38] <= 0.053281279280781746) {
                      if (features[59] <= 0.0972222238779068) {
                        if (features[91] <= 0.5) {
                          // The smallest nonzero value returned in this branch,
                          // 0.001119194180190263, sits next to the larger 0.0234375 produced when
                          // features[91] is nonzero.
                          return 0.001119194180190263;
                        } else {
                          return 0.0234375;
                        }
                      } else {
                        if (features[97] <= 0.5) {
                          return 0.013157894736842105;
                        } else {
                          return 0.3333333333333333;
                        }
                      }
                    } else {
                      if (features[68] <= 0.5) {
                        return 0.0;
                      } else {
                        return 1.0;
                      }
                    }
                  } else {
                    if (features[76] <= 0.08461538702249527) {
                      return 1.0;
                    } else {
                      return 0.0;
                    }
                  }
                } else {
                  if (features[62] <= 0.5) {
                    return 1.0;
                  } else {
                    return 0.0;
                  }
                }
              } else {
                if (features[34] <= 0.10116266459226608) {
                  if (features[24] <= 0.7750000059604645) {
                    // Together with the next test, features[34] forms three bands. At or below
                    // 6.735000170010608e-06, features[93] decides. The narrow band up to
                    // 8.899427029973594e-06 returns 1.0. Higher values go to the features[4] test.
                    if (features[34] <= 8.899427029973594e-06) {
                      if (features[34] <= 6.735000170010608e-06) {
                        if (features[93] <= 0.5) {
                          return 0.10149253731343283;
                        } else {
                          return 0.32653061224489793;
                        }
                      } else {
                        return 1.0;
                      }
                    } else {
                      if (features[4] <= 0.5) {
                        return 1.0;
                      } else {
                        if (features[78] <= 1.5) {
                          return 0.45454545454545453;
                        } else {
                          return 0.04912516823687752;
                        }
                      }
                    }
                  } else {
                    // features[76] at or below 0.027276907116174698 goes to the features[34] test.
                    // Higher values go to the features[44] test.
                    if (features[76] <= 0.027276907116174698) {
                      if (features[34] <= 0.036992255598306656) {
                        return 0.0;
                      } else {
                        if (features[7] <= 0.5) {
                          return 0.0;
                        } else {
                          return 1.0;
                        }
                      }
                    } else {
                      if (features[44] <= 0.5) {
                        if (features[78] <= 20.5) {
                          return 0.21935483870967742;
                        } else {
                          return 1.0;
                        }
                      } else {
                        if (features[38] <= 0.0007378155132755637) {
                          return 0.8333333333333334;
                        } else {
                          return 0.0;
                        }
                      }
                    }
                  }
                } else {
                  // Reached with features[34] above 0.10116266459226608. features[20] at or below
                  // 56.0 stays here.
                  if (features[20] <= 56.0) {
                    if (features[34] <= 0.2242400422692299) {
                      // features[34] is already above 0.10116266459226608 here. So the band up to
                      // 0.10951194539666176 returns 1.0.
                      if (features[34] <= 0.10951194539666176) {
                        return 1.0;
                      } else {
                        if (features[36] <= 0.002655677730217576) {
                          return 0.12;
                        } else {
                          return 0.6666666666666666;
                        }
                      }
                    } else {
                      if (features[38] <= 0.0029282765462994576) {
                        if (features[70] <= 0.5) {
                          return 0.0;
                        } else {
                          return 0.9090909090909091;
                        }
                      } else {
                        return 0.0;
                      }
                    }
                  } else {
                    // Together with the next test, features[36] forms three bands. At or below
                    // 1.1380885553080589e-05 returns 0.0. Up to 5.496666381077375e-05 returns 1.0.
                    // Above that, features[34] decides.
                    if (features[36] <= 5.496666381077375e-05) {
                      if (features[36] <= 1.1380885553080589e-05) {
                        return 0.0;
                      } else {
                        return 1.0;
                      }
                    } else {
                      if (features[34] <= 0.12420274317264557) {
                        if (features[6] <= 0.5) {
                          return 0.0;
                        } else {
                          return 1.0;
                        }
                      } else {
                        if (features[82] <= 9992.5) {
                          return 0.04819277108433735;
                        } else {
                          return 0.5;
                        }
                      }
                    }
                  }
                }
              }
            } else {
              // Reached with features[115] above 0.5. A features[9] of 0 goes to the features[89]
              // test; nonzero goes to the features[38] test.
              if (features[9] <= 0.5) {
                if (features[89] <= 0.5) {
                  if (features[34] <= 0.4247610569000244) {
                    if (features[59] <= 0.36666667461395264) {
                      if (features[34] <= 0.00016045506345108151) {
                        if (features[6] <= 0.5) {
                          return 0.038461538461538464;
                        } else {
                          return 0.38144329896907214;
                        }
                      } else {
                        if (features[92] <= 0.5) {
                          return 0.0;
                        } else {
                          return 0.13636363636363635;
                        }
                      }
                    } else {
                      if (features[38] <= 0.024849722161889076) {
                        if (features[16] <= 49.0) {
                          return 0.34060402684563756;
                        } else {
                          return 0.15328467153284672;
                        }
                      } else {
                        if (features[101] <= 0.5) {
                          return 0.9375;
                        } else {
                          return 0.0;
                        }
                      }
                    }
                  } else {
                    // features[18] at or below 50.5 returns 0.0 and higher returns 1.0.
                    if (features[18] <= 50.5) {
                      return 0.0;
                    } else {
                      return 1.0;
                    }
                  }
                } else {
                  if (features[45] <= 0.5) {
                    if (features[36] <= 2.5599923901609145e-05) {
                      if (features[78] <= 29.0) {
                        return 1.0;
                      } else {
                        return 0.0;
                      }
                    } else {
                      if (features[26] <= 0.2440476268529892) {
                        if (features[78] <= 12.5) {
                          return 0.4166666666666667;
                        } else {
                          return 0.0;
                        }
                      } else {
                        return 1.0;
                      }
                    }
                  } else {
                    // Together with the next test, features[63] forms three bands. At or below
                    // 8.5, features[16] decides. Up to 10.5 returns 1.0. Above 10.5 returns 0.0.
                    if (features[63] <= 8.5) {
                      if (features[16] <= 98.5) {
                        if (features[10] <= 0.5) {
                          return 0.018604651162790697;
                        } else {
                          return 0.3333333333333333;
                        }
                      } else {
                        if (features[35] <= 0.5) {
                          return 0.04;
                        } else {
                          return 1.0;
                        }
                      }
                    } else {
                      if (features[63] <= 10.5) {
                        return 1.0;
                      } else {
                        return 0.0;
                      }
                    }
                  }
                }
              } else {
                if (features[38] <= 0.012203676626086235) {
                  if (features[76] <= 0.020716292783617973) {
                    if (features[78] <= 5.5) {
                      if (features[80] <= 1.5) {
                        // Only features[36] above 0.8506398499011993 gives 1.0 here.
                        if (features[36] <= 0.8506398499011993) {
                          return 0.13636363636363635;
                        } else {
                          return 1.0;
                        }
                      } else {
                        // The threshold is 0.0, so zero and negative features[18] values return
                        // 0.0. Only positive values return 1.0.
                        if (features[18] <= 0.0) {
                          return 0.0;
                        } else {
                          return 1.0;
                        }
                      }
                    } else {
                      if (features[38] <= 0.003293536719866097) {
                        if (features[51] <= 3.5) {
                          return 0.9523809523809523;
                        } else {
                          return 0.4;
                        }
                      } else {
                        return 0.0;
                      }
                    }
                  } else {
                    // features[78] at or below 11.5 is decided by features[82] at 9998.5; higher
                    // values are decided by features[76].
                    if (features[78] <= 11.5) {
                      if (features[82] <= 9998.5) {
                        if (features[38] <= 0.00017926408327184618) {
                          return 0.28619528619528617;
                        } else {
                          return 0.5414364640883977;
                        }
                      } else {
                        if (features[38] <= 0.0007791432872181758) {
                          return 1.0;
                        } else {
                          return 0.3333333333333333;
                        }
                      }
                    } else {
                      if (features[76] <= 0.03929285332560539) {
                        return 1.0;
                      } else {
                        if (features[22] <= 0.8333333432674408) {
                          return 0.05263157894736842;
                        } else {
                          return 1.0;
                        }
                      }
                    }
                  }
                } else {
                  // Reached with features[38] above 0.012203676626086235. Any features[26] above
                  // 0.15833333879709244 returns 0.0.
                  if (features[26] <= 0.15833333879709244) {
                    if (features[76] <= 0.006659722421318293) {
                      if (features[32] <= 0.1071428582072258) {
                        return 0.0;
                      } else {
                        return 1.0;
                      }
                    } else {
                      if (features[18] <= 54.0) {
                        if (features[24] <= 0.625) {
                          return 0.9577464788732394;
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
              }
            }
          } else {
            // Reached with features[43] above 0.5 and features[46] above 1.5. Larger features[34]
            // values go to the features[59] subtree.
            if (features[34] <= 0.07178749889135361) {
              if (features[24] <= 0.8441295623779297) {
                // features[46] is already above 1.5 here, so this side covers the band up to 5.5.
                // Values above 5.5 go to the features[38] test.
                if (features[46] <= 5.5) {
                  // 0.00011880038073286414 separates near-zero features[34] values from the rest.
                  if (features[34] <= 0.00011880038073286414) {
                    if (features[38] <= 0.0014746473170816898) {
                      if (features[45] <= 0.5) {
                        if (features[2] <= 0.5) {
                          return 0.16291161178509533;
                        } else {
                          return 0.0;
                        }
                      } else {
                        if (features[111] <= 0.5) {
                          return 0.011147924749148094;
                        } else {
                          return 0.08902691511387163;
                        }
                      }
                    } else {
                      // Any features[59] above 0.8333333432674408 is decided by features[32].
                      if (features[59] <= 0.8333333432674408) {
                        // features[38] is already above 0.0014746473170816898 here. So the narrow
                        // band up to 0.001478430349379778 returns 0.8571428571428571 and higher
                        // values return 0.04707464694014795.
                        if (features[38] <= 0.001478430349379778) {
                          return 0.8571428571428571;
                        } else {
                          return 0.04707464694014795;
                        }
                      } else {
                        if (features[32] <= 0.1339285746216774) {
                          return 0.19302949061662197;
                        } else {
                          return 0.4537037037037037;
                        }
                      }
                    }
                  } else {
                    if (features[115] <= 0.5) {
                      if (features[53] <= 0.5) {
                        if (features[24] <= 0.4744245558977127) {
                          return 0.047156726768377254;
                        } else {
                          return 0.2079207920792079;
                        }
                      } else {
                        if (features[36] <= 1.0487019608262926e-05) {
                          return 0.25;
                        } else {
                          return 0.0015631105900742479;
                        }
                      }
                    } else {
                      // The threshold is 1.0, so features[71] values of 0 and 1 are decided by
                      // features[34] and higher values by features[82].
                      if (features[71] <= 1.0) {
                        if (features[34] <= 0.0026951145846396685) {
                          return 0.15110178384050368;
                        } else {
                          return 0.3723021582733813;
                        }
                      } else {
                        if (features[82] <= 9993.5) {
                          return 0.05596234309623431;
                        } else {
                          return 0.5405405405405406;
                        }
                      }
                    }
                  }
                } else {
                  // Reached with features[46] above 5.5. features[38] at or below
                  // 0.0017988841282203794 goes to the features[34] test.
                  if (features[38] <= 0.0017988841282203794) {
                    if (features[34] <= 0.00022566997358808294) {
                      if (features[18] <= 100.5) {
                        if (features[82] <= 9995.5) {
                          // 0.00033584846517251414 is the smallest nonzero value returned in this
                          // method.
                          return 0.00033584846517251414;
                        } else {
                          return 0.041212121212121214;
                        }
                      } else {
                        if (features[78] <= 3.5) {
                          return 0.05124588622472966;
                        } else {
                          return 0.005252100840336135;
                        }
                      }
                    } else {
                      if (features[55] <= 0.875) {
                        // The threshold is 1.5, so features[14] values of 0 and 1 return
                        // 0.007631257631257631 and only 2 or more returns 0.6666666666666666.
                        if (features[14] <= 1.5) {
                          return 0.007631257631257631;
                        } else {
                          return 0.6666666666666666;
                        }
                      } else {
                        if (features[76] <= 0.8059084415435791) {
                          return 0.1836283185840708;
                        } else {
                          return 0.5;
                        }
                      }
                    }
                  } else {
                    if (features[59] <= 0.5833333432674408) {
                      // features[38] is already above 0.0017988841282203794 here. So the very
                      // narrow band up to 0.0018004195298999548 is decided by features[94].
                      if (features[38] <= 0.0018004195298999548) {
                        if (features[94] <= 0.5) {
                          return 1.0;
                        } else {
                          return 0.0;
                        }
                      } else {
                        // features[46] is already above 5.5 here. This splits it at 9.5, so 6 to 9
                        // return 0.03983618763961281 and 10 or more return 0.011564430397931333.
                        if (features[46] <= 9.5) {
                          return 0.03983618763961281;
                        } else {
                          return 0.011564430397931333;
                        }
                      }
                    } else {
                      if (features[9] <= 0.5) {
                        if (features[34] <= 0.0407109260559082) {
                          return 0.07272727272727272;
                        } else {
                          return 0.7272727272727273;
                        }
                      } else {
                        // features[46] is already above 5.5 here. At or below 39.5 returns
                        // 0.4489795918367347 and higher returns 0.13008130081300814.
                        if (features[46] <= 39.5) {
                          return 0.4489795918367347;
                        } else {
                          return 0.13008130081300814;
                        }
                      }
                    }
                  }
                }
              } else {
                // Reached with features[24] above 0.8441295623779297. -1051.5 is the cut, so -1051
                // takes the else side.
                if (features[47] <= -1051.5) {
                  if (features[28] <= 0.5833333432674408) {
                    if (features[78] <= 18.5) {
                      if (features[18] <= 101.5) {
                        if (features[4] <= 0.5) {
                          return 0.7;
                        } else {
                          return 0.1245136186770428;
                        }
                      } else {
                        if (features[34] <= 0.00039861106779426336) {
                          return 0.0;
                        } else {
                          return 1.0;
                        }
                      }
                    } else {
                      if (features[55] <= 0.18333333730697632) {
                        return 0.0;
                      } else {
                        if (features[16] <= 49.5) {
                          return 1.0;
                        } else {
                          return 0.0;
                        }
                      }
                    }
                  } else {
                    if (features[32] <= 0.4361305385828018) {
                      if (features[32] <= 0.3291666656732559) {
                        return 0.0;
                      } else {
                        // The threshold is 1.25, so features[57] of 1 returns 0.8130841121495327
                        // and 2 returns 0.0.
                        if (features[57] <= 1.25) {
                          return 0.8130841121495327;
                        } else {
                          return 0.0;
                        }
                      }
                    } else {
                      if (features[38] <= 9.586156375007704e-05) {
                        if (features[111] <= 0.5) {
                          return 0.4067796610169492;
                        } else {
                          return 0.9473684210526315;
                        }
                      } else {
                        if (features[108] <= 0.5) {
                          return 0.0392156862745098;
                        } else {
                          return 0.4;
                        }
                      }
                    }
                  }
                } else {
                  // features[30] at or below 0.9198718070983887 is decided by features[4]; higher
                  // values are decided by features[53].
                  if (features[30] <= 0.9198718070983887) {
                    if (features[4] <= 0.5) {
                      if (features[23] <= 0.5) {
                        if (features[78] <= 4.5) {
                          return 0.0;
                        } else {
                          return 0.8571428571428571;
                        }
                      } else {
                        return 0.0;
                      }
                    } else {
                      if (features[105] <= 0.5) {
                        if (features[34] <= 0.006456193048506975) {
                          return 0.00941346850108617;
                        } else {
                          return 0.07665505226480836;
                        }
                      } else {
                        if (features[76] <= 0.44037124514579773) {
                          return 0.0;
                        } else {
                          return 1.0;
                        }
                      }
                    }
                  } else {
                    if (features[53] <= 0.5) {
                      if (features[18] <= 100.0) {
                        if (features[34] <= 0.02399908285588026) {
                          return 0.08411214953271028;
                        } else {
                          return 1.0;
                        }
                      } else {
                        if (features[20] <= 4.5) {
                          return 0.12903225806451613;
                        } else {
                          return 0.4948453608247423;
                        }
                      }
                    } else {
                      return 0.0;
                    }
                  }
                }
              }
            } else {
              // Reached with features[34] above 0.07178749889135361. features[59] at or below
              // 0.8333333432674408 stays here.
              if (features[59] <= 0.8333333432674408) {
                if (features[94] <= 0.5) {
                  // features[28] at or below 0.875 goes to the features[2] test; higher values go
                  // to the features[46] test.
                  if (features[28] <= 0.875) {
                    if (features[2] <= 0.5) {
                      if (features[18] <= 101.5) {
                        if (features[34] <= 0.40984390676021576) {
                          return 0.09989701338825953;
                        } else {
                          return 0.38333333333333336;
                        }
                      } else {
                        if (features[78] <= 5.5) {
                          return 1.0;
                        } else {
                          return 0.4666666666666667;
                        }
                      }
                    } else {
                      if (features[36] <= 2.596485137473792e-05) {
                        if (features[30] <= 0.5) {
                          return 0.0;
                        } else {
                          return 1.0;
                        }
                      } else {
                        return 0.0;
                      }
                    }
                  } else {
                    // features[46] is already above 1.5 here, so this side covers the band up to
                    // 3.5, that is, 2 and 3 for whole numbers.
                    if (features[46] <= 3.5) {
                      if (features[91] <= 0.5) {
                        return 1.0;
                      } else {
                        return 0.0;
                      }
                    } else {
                      if (features[24] <= 0.3869047611951828) {
                        if (features[93] <= 0.5) {
                          return 0.0;
                        } else {
                          return 0.5;
                        }
                      } else {
                        if (features[75] <= 1.5) {
                          return 1.0;
                        } else {
                          return 0.0;
                        }
                      }
                    }
                  }
                } else {
                  if (features[78] <= 3.5) {
                    if (features[38] <= 0.004306424409151077) {
                      // 4948.0 is far below the 9900-range cuts on features[82] used elsewhere.
                      // Above it, the result here is 0.0.
                      if (features[82] <= 4948.0) {
                        if (features[34] <= 0.08794022724032402) {
                          return 0.0;
                        } else {
                          return 1.0;
                        }
                      } else {
                        return 0.0;
                      }
                    } else {
                      // Together with the next test, features[38] and features[36] give 1.0 only
                      // when features[36] is above 0.000182551440957468 and features[38] is above
                      // 0.0049668727442622185.
                      if (features[36] <= 0.000182551440957468) {
                        return 0.0;
                      } else {
                        if (features[38] <= 0.0049668727442622185) {
                          return 0.0;
                        } else {
                          return 1.0;
                        }
                      }
                    }
                  } else {
                    if (features[34] <= 0.23833369463682175) {
                      if (features[76] <= 0.9337944686412811) {
                        if (features[78] <= 12.0) {
                          return 0.06349206349206349;
                        } else {
                          return 0.5;
                        }
                      } else {
                        return 1.0;
                      }
                    } else {
                      if (features[32] <= 0.06089743785560131) {
                        if (features[38] <= 1.899260269055958e-06) {
                          return 0.8235294117647058;
                        } else {
                          return 0.16666666666666666;
                        }
                      } else {
                        return 0.0;
                      }
                    }
                  }
                }
              } else {
                // Reached with features[59] above 0.8333333432674408. features[78] at or below 3.5
                // goes to the features[36] test; higher values go to the features[70] test.
                if (features[78] <= 3.5) {
                  if (features[36] <= 0.6843585073947906) {
                    if (features[31] <= 0.5) {
                      return 0.0;
                    } else {
                      // Together with the next test, features[34] forms three bands. At or below
                      // 0.1621386930346489 returns 0.0. Up to 0.2593709006905556 returns
                      // 0.9230769230769231. Above returns 0.47368421052631576.
                      if (features[34] <= 0.1621386930346489) {
                        return 0.0;
                      } else {
                        if (features[34] <= 0.2593709006905556) {
                          return 0.9230769230769231;
                        } else {
                          return 0.47368421052631576;
                        }
                      }
                    }
                  } else {
                    // features[46] is already above 1.5 here, so only the band up to 2.5 returns
                    // 1.0. For whole numbers that is 2, and 3 or more returns 0.0.
                    if (features[46] <= 2.5) {
                      return 1.0;
                    } else {
                      return 0.0;
                    }
                  }
                } else {
                  if (features[70] <= 0.5) {
                    if (features[94] <= 0.5) {
                      return 0.0;
                    } else {
                      return 1.0;
                    }
                  } else {
                    if (features[82] <= 9976.5) {
                      // Together with the next test, features[76] forms three bands. At or below
                      // 0.003968316596001387 returns 1.0. Up to 0.008504990488290787 returns 0.0.
                      // Above that, features[46] decides.
                      if (features[76] <= 0.008504990488290787) {
                        if (features[76] <= 0.003968316596001387) {
                          return 1.0;
                        } else {
                          return 0.0;
                        }
                      } else {
                        // features[46] at or below 39.5 returns 0.9043478260869565; higher returns
                        // 0.3333333333333333.
                        if (features[46] <= 39.5) {
                          return 0.9043478260869565;
                        } else {
                          return 0.3333333333333333;
                        }
                      }
                    } else {
                      if (features[18] <= 101.5) {
                        if (features[36] <= 0.09405405446887016) {
                          return 0.7;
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
            }
          }
        }
      } else {
        // Reached with features[46] above 0.5 and features[38] above 0.06615684926509857.
        // features[55] at or below 0.359375 stays here, and 0.359375 is exact in binary.
        if (features[55] <= 0.359375) {
          if (features[2] <= 0.5) {
            // features[38] is already above 0.06615684926509857 here. This splits it at
            // 0.5733353793621063.
            if (features[38] <= 0.5733353793621063) {
              if (features[36] <= 0.0009802880231291056) {
                if (features[34] <= 0.3538484275341034) {
                  if (features[82] <= 9998.5) {
                    if (features[24] <= 0.7638888955116272) {
                      // Only features[18] values at or below -2.0 return 1.0 here.
                      if (features[18] <= -2.0) {
                        return 1.0;
                      } else {
                        if (features[78] <= 10.5) {
                          return 0.16634429400386846;
                        } else {
                          return 0.06955380577427822;
                        }
                      }
                    } else {
                      // Together with the next test, features[78] forms three bands: at or below
                      // 4.5 returns 0.5, up to 14.5 returns 0.13953488372093023, and above 14.5
                      // goes to features[34].
                      if (features[78] <= 14.5) {
                        if (features[78] <= 4.5) {
                          return 0.5;
                        } else {
                          return 0.13953488372093023;
                        }
                      } else {
                        if (features[34] <= 0.10667978227138519) {
                          return 1.0;
                        } else {
                          return 0.0;
                        }
                      }
                    }
                  } else {
                    // Reached with features[82] above 9998.5. features[38] at or below
                    // 0.0770411528646946 returns 0.0 and higher returns 1.0.
                    if (features[38] <= 0.0770411528646946) {
                      return 0.0;
                    } else {
                      return 1.0;
                    }
                  }
                } else {
                  if (features[38] <= 0.45541058480739594) {
                    if (features[86] <= 0.5) {
                      return 0.0;
                    } else {
                      if (features[36] <= 0.00017189505160786211) {
                        if (features[26] <= 0.10119047947227955) {
                          return 0.0;
                        } else {
                          return 1.0;
                        }
                      } else {
                        if (features[38] <= 0.08128023892641068) {
                          return 0.0;
                        } else {
                          return 0.75;
                        }
                      }
                    }
                  } else {
                    if (features[36] <= 0.00011183635433553718) {
                      if (features[78] <= 4.0) {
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
                if (features[34] <= 0.4095265567302704) {
                  if (features[38] <= 0.13717234879732132) {
                    if (features[32] <= 0.4392857104539871) {
                      if (features[36] <= 0.0018105858471244574) {
                        // features[36] is already above 0.0009802880231291056 here. Only the band
                        // above 0.0016508104745298624 and up to 0.0018105858471244574 returns 1.0.
                        if (features[36] <= 0.0016508104745298624) {
                          return 0.11320754716981132;
                        } else {
                          return 1.0;
                        }
                      } else {
                        // features[46] is already above 0.5 here. So values up to 14.0 return 0.0
                        // and higher return 0.08695652173913043.
                        if (features[46] <= 14.0) {
                          return 0.0;
                        } else {
                          return 0.08695652173913043;
                        }
                      }
                    } else {
                      if (features[38] <= 0.08607080951333046) {
                        return 1.0;
                      } else {
                        return 0.0;
                      }
                    }
                  } else {
                    if (features[108] <= 0.5) {
                      if (features[34] <= 0.022825137712061405) {
                        return 1.0;
                      } else {
                        if (features[89] <= 0.5) {
                          return 0.16326530612244897;
                        } else {
                          return 0.5263157894736842;
                        }
                      }
                    } else {
                      if (features[32] <= 0.02777777798473835) {
                        if (features[38] <= 0.2543099522590637) {
                          return 0.9375;
                        } else {
                          return 0.45161290322580644;
                        }
                      } else {
                        if (features[44] <= 0.5) {
                          return 0.07692307692307693;
                        } else {
                          return 1.0;
                        }
                      }
                    }
                  }
                } else {
                  // Reached with features[34] above 0.4095265567302704. features[32] at or below
                  // 0.12019230797886848 goes to the features[93] test.
                  if (features[32] <= 0.12019230797886848) {
                    if (features[93] <= 0.5) {
                      if (features[36] <= 0.02709139697253704) {
                        if (features[91] <= 0.5) {
                          return 0.9411764705882353;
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
                    if (features[38] <= 0.12242133915424347) {
                      if (features[24] <= 0.02380952425301075) {
                        return 1.0;
                      } else {
                        return 0.0;
                      }
                    } else {
                      if (features[36] <= 0.0011027009459212422) {
                        return 1.0;
                      } else {
                        return 0.0;
                      }
                    }
                  }
                }
              }
            } else {
              // Reached with features[38] above 0.5733353793621063. features[46] is already above
              // 0.5 here, so this covers the band up to 11.5.
              if (features[46] <= 11.5) {
                if (features[24] <= 0.7261904776096344) {
                  if (features[34] <= 0.48104946315288544) {
                    if (features[18] <= 101.5) {
                      // Together with the next test, features[24] forms three bands. At or below
                      // 0.3205128312110901 returns 0.2937062937062937. Up to 0.4555555582046509
                      // returns 0.8888888888888888. Up to 0.7261904776096344 returns 0.0.
                      if (features[24] <= 0.4555555582046509) {
                        if (features[24] <= 0.3205128312110901) {
                          return 0.2937062937062937;
                        } else {
                          return 0.8888888888888888;
                        }
                      } else {
                        return 0.0;
                      }
                    } else {
                      if (features[34] <= 0.0029334942810237408) {
                        if (features[38] <= 0.864299088716507) {
                          return 0.09090909090909091;
                        } else {
                          return 1.0;
                        }
                      } else {
                        if (features[78] <= 4.5) {
                          return 0.0;
                        } else {
                          return 0.95;
                        }
                      }
                    }
                  } else {
                    if (features[108] <= 0.5) {
                      if (features[86] <= 0.5) {
                        return 0.0;
                      } else {
                        if (features[78] <= 2.5) {
                          return 0.0;
                        } else {
                          return 0.9666666666666667;
                        }
                      }
                    } else {
                      if (features[76] <= 0.16071429289877415) {
                        return 0.0;
                      } else {
                        return 1.0;
                      }
                    }
                  }
                } else {
                  if (features[26] <= 0.47727273404598236) {
                    return 1.0;
                  } else {
                    if (features[71] <= 1.0) {
                      return 1.0;
                    } else {
                      return 0.0;
                    }
                  }
                }
              } else {
                // Reached with features[46] above 11.5. features[76] at or below
                // 0.5247058868408203 stays here.
                if (features[76] <= 0.5247058868408203) {
                  // features[46] is already above 11.5 here, so this side covers only the band up
                  // to 14.5.
                  if (features[46] <= 14.5) {
                    if (features[88] <= 0.5) {
                      if (features[86] <= 0.5) {
                        return 0.0;
                      } else {
                        if (features[36] <= 0.00047643270227126777) {
                          return 1.0;
                        } else {
                          return 0.8620689655172413;
                        }
                      }
                    } else {
                      return 0.0;
                    }
                  } else {
                    if (features[34] <= 0.012730502290651202) {
                      if (features[22] <= 0.125) {
                        if (features[90] <= 0.5) {
                          return 0.09090909090909091;
                        } else {
                          return 1.0;
                        }
                      } else {
                        if (features[38] <= 0.7079610526561737) {
                          return 0.0;
                        } else {
                          return 1.0;
                        }
                      }
                    } else {
                      if (features[70] <= 0.5) {
                        if (features[31] <= 0.5) {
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
                  if (features[18] <= 100.0) {
                    if (features[36] <= 0.006940866354852915) {
                      return 1.0;
                    } else {
                      return 0.0;
                    }
                  } else {
                    // features[46] is already above 11.5 here. The band up to 20.5 returns 0.0;
                    // higher values are decided by features[34].
                    if (features[46] <= 20.5) {
                      return 0.0;
                    } else {
                      // 4.982560858479701e-05 separates zero and near-zero features[34] values,
                      // which return 0.0, from the rest, which return 1.0.
                      if (features[34] <= 4.982560858479701e-05) {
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
            // Reached with a nonzero features[2]. 9999.5 is the cut, so 9999 stays here and only
            // higher values go to the features[117] test.
            if (features[82] <= 9999.5) {
              if (features[34] <= 0.12280063703656197) {
                if (features[75] <= 4.5) {
                  if (features[94] <= 0.5) {
                    // Any features[36] at or below 0.005740330088883638 returns 0.0 here. Above
                    // it, only features[18] above 101.5 together with features[36] up to
                    // 0.006540979724377394 returns 1.0.
                    if (features[36] <= 0.005740330088883638) {
                      return 0.0;
                    } else {
                      if (features[18] <= 101.5) {
                        return 0.0;
                      } else {
                        if (features[36] <= 0.006540979724377394) {
                          return 1.0;
                        } else {
                          return 0.0;
                        }
                      }
                    }
                  } else {
                    // Together with the next test, only the band of features[76] above
                    // 0.661854088306427 and up to 0.6813346147537231 returns 1.0.
                    if (features[76] <= 0.661854088306427) {
                      return 0.0;
                    } else {
                      if (features[76] <= 0.6813346147537231) {
                        return 1.0;
                      } else {
                        return 0.0;
                      }
                    }
                  }
                } else {
                  // Reached when features[75] is above 4.5. features[76] alone decides at
                  // 0.8285714387893677.
                  if (features[76] <= 0.8285714387893677) {
                    return 0.0;
                  } else {
                    return 1.0;
                  }
                }
              } else {
                // features[34] is already above 0.12280063703656197 here. So only the narrow band
                // up to 0.12316431850194931 returns 1.0 directly.
                if (features[34] <= 0.12316431850194931) {
                  return 1.0;
                } else {
                  if (features[32] <= 0.7518382370471954) {
                    // features[46] is already above 0.5 here. The band up to 6.5 is decided by
                    // features[18]; higher values return 0.0.
                    if (features[46] <= 6.5) {
                      if (features[18] <= 5.0) {
                        if (features[33] <= 0.5) {
                          return 1.0;
                        } else {
                          return 0.0;
                        }
                      } else {
                        if (features[78] <= 8.5) {
                          return 0.07228915662650602;
                        } else {
                          return 0.0;
                        }
                      }
                    } else {
                      return 0.0;
                    }
                  } else {
                    if (features[58] <= 0.5) {
                      return 1.0;
                    } else {
                      return 0.0;
                    }
                  }
                }
              }
            } else {
              // With features[82] above 9999.5, a nonzero features[117] always returns 1.0. When
              // features[117] is 0, features[38] decides at 0.7561303377151489.
              if (features[117] <= 0.5) {
                if (features[38] <= 0.7561303377151489) {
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
          // Reached with features[55] above 0.359375. A features[5] of 0 stays here; nonzero goes
          // to the features[34] test.
          if (features[5] <= 0.5) {
            if (features[38] <= 0.2918606847524643) {
              // A features[115] of 0 returns 0.0 here whenever features[38] is at or below
              // 0.2918606847524643.
              if (features[115] <= 0.5) {
                return 0.0;
              } else {
                if (features[34] <= 0.3107365518808365) {
                  if (features[6] <= 0.5) {
                    if (features[30] <= 0.6291208863258362) {
                      if (features[29] <= 0.5) {
                        // features[38] is already at or below 0.2918606847524643 here. So only the
                        // band above 0.26763129234313965 returns 1.0.
                        if (features[38] <= 0.26763129234313965) {
                          return 0.0;
                        } else {
                          return 1.0;
                        }
                      } else {
                        if (features[46] <= 17.5) {
                          return 0.4943820224719101;
                        } else {
                          return 0.1111111111111111;
                        }
                      }
                    } else {
                      // The band of features[38] above 0.27970626950263977 and up to
                      // 0.2918606847524643 returns 0.0 here.
                      if (features[38] <= 0.27970626950263977) {
                        if (features[93] <= 0.5) {
                          return 1.0;
                        } else {
                          return 0.5;
                        }
                      } else {
                        return 0.0;
                      }
                    }
                  } else {
                    if (features[78] <= 3.5) {
                      return 1.0;
                    } else {
                      if (features[88] <= 0.5) {
                        if (features[38] <= 0.06771912053227425) {
                          return 1.0;
                        } else {
                          return 0.29651162790697677;
                        }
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
              if (features[110] <= 0.5) {
                if (features[36] <= 0.01692092977464199) {
                  // Any features[47] at or below -1221.0 returns 0.0 here.
                  if (features[47] <= -1221.0) {
                    return 0.0;
                  } else {
                    if (features[101] <= 0.5) {
                      if (features[117] <= 0.5) {
                        if (features[82] <= 9998.5) {
                          return 0.7768817204301075;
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
                } else {
                  if (features[26] <= 0.05208333395421505) {
                    return 0.0;
                  } else {
                    if (features[33] <= 0.5) {
                      return 0.0;
                    } else {
                      return 1.0;
                    }
                  }
                }
              } else {
                // Together with the next test, features[82] forms three bands. At or below 9982.0,
                // features[18] decides. Up to 9999.0 returns 1.0. Above returns 0.0.
                if (features[82] <= 9982.0) {
                  if (features[18] <= 49.5) {
                    return 1.0;
                  } else {
                    if (features[76] <= 0.003031552769243717) {
                      return 1.0;
                    } else {
                      if (features[36] <= 0.10236838040873408) {
                        if (features[88] <= 0.5) {
                          return 0.0;
                        } else {
                          return 0.25;
                        }
                      } else {
                        return 1.0;
                      }
                    }
                  }
                } else {
                  if (features[82] <= 9999.0) {
                    return 1.0;
                  } else {
                    return 0.0;
                  }
                }
              }
            }
          } else {
            // Reached with a nonzero features[5]. features[34] at or below 0.08665664494037628
            // stays here.
            if (features[34] <= 0.08665664494037628) {
              if (features[18] <= 5.5) {
                if (features[36] <= 0.001033653854392469) {
                  if (features[34] <= 0.00547174527309835) {
                    if (features[30] <= 0.09545454755425453) {
                      if (features[36] <= 0.0002868834853870794) {
                        if (features[38] <= 0.25717250257730484) {
                          return 0.7441860465116279;
                        } else {
                          return 0.96875;
                        }
                      } else {
                        if (features[78] <= 6.0) {
                          return 0.7;
                        } else {
                          return 0.0;
                        }
                      }
                    } else {
                      if (features[32] <= 0.06458333507180214) {
                        // features[46] is already above 0.5 here. Up to 194.5 returns
                        // 0.05263157894736842 and higher returns 1.0. These are much larger cuts
                        // than the ones elsewhere on features[46].
                        if (features[46] <= 194.5) {
                          return 0.05263157894736842;
                        } else {
                          return 1.0;
                        }
                      } else {
                        // Only features[18] values at or below -2.0 return 1.0 here.
                        if (features[18] <= -2.0) {
                          return 1.0;
                        } else {
                          return 0.4626865671641791;
                        }
                      }
                    }
                  } else {
                    if (features[82] <= 9986.5) {
                      if (features[32] <= 0.550000011920929) {
                        // features[46] at or below 226.0 returns 0.10714285714285714 and higher
                        // returns 1.0.
                        if (features[46] <= 226.0) {
                          return 0.10714285714285714;
                        } else {
                          return 1.0;
                        }
                      } else {
                        if (features[36] <= 0.0007413886778522283) {
                          return 1.0;
                        } else {
                          return 0.0;
                        }
                      }
                    } else {
                      if (features[53] <= 1.5) {
                        return 0.0;
                      } else {
                        if (features[34] <= 0.057292817160487175) {
                          return 1.0;
                        } else {
                          return 0.0;
                        }
                      }
                    }
                  }
                } else {
                  // features[34] is already at or below 0.08665664494037628 here. So the narrow
                  // band above 0.08256998658180237 returns 0.0.
                  if (features[34] <= 0.08256998658180237) {
                    if (features[82] <= 9991.0) {
                      if (features[36] <= 0.001843357109464705) {
                        if (features[36] <= 0.001203794265165925) {
                          return 0.9655172413793104;
                        } else {
                          return 0.5952380952380952;
                        }
                      } else {
                        if (features[76] <= 0.0040264923591166735) {
                          return 0.75;
                        } else {
                          return 1.0;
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
                // Reached with features[18] above 5.5. features[76] at or below
                // 0.12660256773233414 stays here.
                if (features[76] <= 0.12660256773233414) {
                  if (features[82] <= 9987.0) {
                    if (features[36] <= 0.002912298426963389) {
                      // With the next test, features[36] above 0.0023193556116893888 and up to
                      // 0.002912298426963389 is decided by features[78] at 4.5. Higher values
                      // return 1.0.
                      if (features[36] <= 0.0023193556116893888) {
                        if (features[76] <= 0.1180555559694767) {
                          return 0.8356164383561644;
                        } else {
                          return 0.4;
                        }
                      } else {
                        if (features[78] <= 4.5) {
                          return 0.0;
                        } else {
                          return 1.0;
                        }
                      }
                    } else {
                      return 1.0;
                    }
                  } else {
                    if (features[82] <= 9998.5) {
                      if (features[22] <= 0.5) {
                        // features[34] is already at or below 0.08665664494037628 here. So only
                        // the band above 0.08220910653471947 returns 1.0.
                        if (features[34] <= 0.08220910653471947) {
                          return 0.0;
                        } else {
                          return 1.0;
                        }
                      } else {
                        return 1.0;
                      }
                    } else {
                      // With features[82] above 9998.5, features[46] up to 3.5 returns 1.0 and
                      // higher returns 0.0.
                      if (features[46] <= 3.5) {
                        return 1.0;
                      } else {
                        return 0.0;
                      }
                    }
                  }
                } else {
                  // features[82] at or below 9934.5 goes to the features[75] test. Higher values
                  // go to the features[76] test.
                  if (features[82] <= 9934.5) {
                    if (features[75] <= 4.5) {
                      if (features[42] <= 0.5) {
                        if (features[32] <= 0.2083333358168602) {
                          return 0.9705882352941176;
                        } else {
                          return 0.6666666666666666;
                        }
                      } else {
                        if (features[34] <= 0.006905693560838699) {
                          return 0.3333333333333333;
                        } else {
                          return 1.0;
                        }
                      }
                    } else {
                      if (features[38] <= 0.7110076248645782) {
                        return 1.0;
                      } else {
                        return 0.0;
                      }
                    }
                  } else {
                    if (features[76] <= 0.4166666716337204) {
                      if (features[38] <= 0.8050011396408081) {
                        return 1.0;
                      } else {
                        if (features[34] <= 0.04413799080066383) {
                          return 0.0;
                        } else {
                          return 1.0;
                        }
                      }
                    } else {
                      if (features[38] <= 0.7363713085651398) {
                        if (features[75] <= 3.0) {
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
            } else {
              // Reached with features[34] above 0.08665664494037628. features[46] is already above
              // 0.5 here, so this side covers the band up to 3.5.
              if (features[46] <= 3.5) {
                if (features[30] <= 0.5357142984867096) {
                  if (features[16] <= 50.5) {
                    if (features[78] <= 5.5) {
                      if (features[76] <= 0.1026315800845623) {
                        if (features[38] <= 0.8117614984512329) {
                          return 0.8733333333333333;
                        } else {
                          return 0.3;
                        }
                      } else {
                        if (features[34] <= 0.1271638572216034) {
                          return 0.8461538461538461;
                        } else {
                          return 1.0;
                        }
                      }
                    } else {
                      if (features[76] <= 0.5833333432674408) {
                        if (features[36] <= 0.00023094742937246338) {
                          return 0.8888888888888888;
                        } else {
                          return 1.0;
                        }
                      } else {
                        // 4985.5 is far below the 9900-range cuts on features[82] used elsewhere.
                        // Values up to it return 0.9444444444444444.
                        if (features[82] <= 4985.5) {
                          return 0.9444444444444444;
                        } else {
                          return 0.3333333333333333;
                        }
                      }
                    }
                  } else {
                    return 0.0;
                  }
                } else {
                  if (features[36] <= 0.002711607376113534) {
                    if (features[76] <= 0.0028620176017284393) {
                      return 0.0;
                    } else {
                      return 1.0;
                    }
                  } else {
                    return 0.0;
                  }
                }
              } else {
                // features[46] is above 3.5 here. features[78] at or below 7.5 stays here; higher
                // values are decided by features[51] and features[16].
                if (features[78] <= 7.5) {
                  if (features[18] <= 4.5) {
                    if (features[34] <= 0.1408976912498474) {
                      // features[46] is already above 3.5 here. The band up to 46.5 returns 1.0
                      // and higher returns 0.0.
                      if (features[46] <= 46.5) {
                        return 1.0;
                      } else {
                        return 0.0;
                      }
                    } else {
                      if (features[38] <= 0.9033327102661133) {
                        return 1.0;
                      } else {
                        return 0.0;
                      }
                    }
                  } else {
                    // Together with the next two tests, features[34] forms bands. At or below
                    // 0.17765747755765915 returns 1.0. Up to 0.19922556728124619 returns 0.0.
                    // Above that, features[78] decides.
                    if (features[34] <= 0.17765747755765915) {
                      return 1.0;
                    } else {
                      if (features[34] <= 0.19922556728124619) {
                        return 0.0;
                      } else {
                        if (features[78] <= 5.5) {
                          return 0.7058823529411765;
                        } else {
                          return 0.0;
                        }
                      }
                    }
                  }
                } else {
                  if (features[51] <= 3.5) {
                    return 1.0;
                  } else {
                    // The threshold is 1.0, so features[16] values of 0 and 1 both return 0.0.
                    // Only 2 or more returns 1.0.
                    if (features[16] <= 1.0) {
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
  }
}
