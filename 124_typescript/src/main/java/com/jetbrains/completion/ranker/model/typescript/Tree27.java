/*
 * Scores one numeric feature vector with a single hard-coded binary decision tree and returns a
 * value from 0.0 to 1.0. The static calcTree method reads one array element at each node and
 * compares it with a constant threshold. It follows the then-branch when the element is less than
 * or equal to that threshold and the else-branch otherwise, then returns the constant at the leaf
 * it reaches. There are no fields, so calls share no state, need no set-up or call order, and the
 * same array always gives the same score. Paths read indices from 2 up to 118 and never write to
 * the array.
 */
package com.jetbrains.completion.ranker.model.typescript;

/**
 * Declares no fields or explicit constructor; all behavior lives in the static method, so the
 * class can be used without creating an instance, and an instance would carry nothing.
 */
public class Tree27 {
  
  /**
   * Walks down from the root test on element 46, one comparison per level, and returns at the
   * first leaf; there are no loops, recursion or writes, so cost is bounded by the nesting depth.
   * A null array throws NullPointerException at the first read, and an array of 46 or fewer
   * elements throws ArrayIndexOutOfBoundsException there. Longer arrays fail only if the chosen
   * path reads an index past the end. A NaN element makes its test false, so NaN always follows
   * the else-branch, while negative infinity always takes the then-branch.
   */
  public static double calcTree(double[] feature) {
    // Root split: element 46 at or below 0.5 (0 or less, for whole numbers) leads to a subtree
    // that first tests element 55; larger values, and NaN, lead to one that first tests element 38
    // against about 0.0757.
    if (feature[46] <= 0.5) {
      // Within the root's then-side, element 55 up to about 0.708 continues to element 59; above
      // it the walk tests element 34 against about 0.000225, a cut that separates near-zero
      // element 34 values from the rest.
      if (feature[55] <= 0.7083333432674408) {
        // Element 59 at or below about 0.483 keeps the walk on a branch that next splits element
        // 34 at about 0.288; above it, element 36 is compared with about 1.6e-6, so only near-zero
        // or negative element 36 values take that branch's then-side.
        if (feature[59] <= 0.4833333343267441) {
          // The then-side covers element 34 up to about 0.288; the else-side starts with element
          // 53 and holds a later element 34 test at about 0.3075, which can only matter in the
          // narrow band from 0.288 to 0.3075.
          if (feature[34] <= 0.2879370301961899) {
            // Element 6 at or below 0.5 goes to the element 82 split at 6634; above 0.5 the walk
            // compares element 47 with -1146 first.
            if (feature[6] <= 0.5) {
              // Element 82 is compared on a much larger scale than most elements: its thresholds
              // in this tree run from about 4676 to 9999.5, while fractional elements such as 30
              // or 38 use cut-offs below 1.
              if (feature[82] <= 6634.0) {
                // Element 54 above 0.5 skips the element 30 and element 32 tests and is scored
                // through element 78, element 47 and element 75; at or below 0.5 the walk goes on
                // to element 30.
                if (feature[54] <= 0.5) {
                  // Element 30 at or below 0.6125 is scored through element 65, element 71 and
                  // then element 38 or element 36; above 0.6125 it is scored through element 32
                  // and element 71.
                  if (feature[30] <= 0.612500011920929) {
                    // Worked path: element 46 = 0, 55 = 0.5, 59 = 0.3, 34 = 0.1, 6 = 0, 82 = 5000,
                    // 54 = 0, 30 = 0.5 and 65 = -1 pass every then-test down to here and return
                    // 1.0; with element 65 = 0 instead, the walk moves on to element 71.
                    if (feature[65] <= -0.5) {
                      return 1.0;
                    } else {
                      // Element 71 is always split at exactly 1.0 in this tree rather than at a
                      // half-way value, so a value of exactly 1.0 takes the then-branch.
                      if (feature[71] <= 1.0) {
                        // Element 38 at or below about 0.427 returns about 0.081, the lowest score
                        // under the element 30 then-side; above it the result is 0.8125.
                        if (feature[38] <= 0.42692579329013824) {
                          return 0.0811298076923077;
                        } else {
                          return 0.8125;
                        }
                      } else {
                        // Element 71 above 1.0 lands here; element 36 at or below about 0.00042
                        // gives about 0.232, and larger element 36 gives about 0.641.
                        if (feature[36] <= 0.0004222893185215071) {
                          return 0.23209169054441262;
                        } else {
                          return 0.6410256410256411;
                        }
                      }
                    }
                  } else {
                    // Only element 30 above 0.6125 arrives here. Element 32 up to about 0.717 goes
                    // on to element 71, and larger values go to a second element 32 test at about
                    // 0.811, above which the result is 1.0 straight away.
                    if (feature[32] <= 0.7171052694320679) {
                      if (feature[71] <= 1.0) {
                        // Element 47 thresholds in this tree are all negative, from -1302.5 up to
                        // -0.5. This cut at -500 gives about 0.923 for values at or below -500 and
                        // about 0.455 for values above it.
                        if (feature[47] <= -500.0) {
                          return 0.9230769230769231;
                        } else {
                          return 0.45454545454545453;
                        }
                      } else {
                        // Element 30 is already known to exceed 0.6125 here, so this test splits a
                        // narrow band. A value with 0.6125 < element 30 <= 0.6533 returns 0.0, and
                        // anything higher returns 1.0. Example: element 30 = 0.63 with element 32
                        // = 0.5 and element 71 = 2 returns 0.0.
                        if (feature[30] <= 0.6533333361148834) {
                          return 0.0;
                        } else {
                          return 1.0;
                        }
                      }
                    } else {
                      // Element 32 is above about 0.717 on this side. From there up to about
                      // 0.811, element 42 decides: 0.0 at or below 0.5 and 1.0 above. Beyond 0.811
                      // the result is 1.0 regardless.
                      if (feature[32] <= 0.8107143044471741) {
                        if (feature[42] <= 0.5) {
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
                  // Element 54 is above 0.5 and element 82 is at most 6634 here. Element 78 at or
                  // below 3.5 ends at 0.0. Higher values return 1.0 for element 47 at or below
                  // -1074.5, and otherwise are scored by element 75 and element 78.
                  if (feature[78] <= 3.5) {
                    return 0.0;
                  } else {
                    if (feature[47] <= -1074.5) {
                      return 1.0;
                    } else {
                      if (feature[75] <= 7.5) {
                        // The 0.79 score needs both element 75 at or below 7.5 and element 78 in
                        // the band 3.5 < value <= 18.5; every other case above the element 47 cut
                        // at -1074.5 returns 0.0.
                        if (feature[78] <= 18.5) {
                          return 0.7916666666666666;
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
                // Element 82 above 6634 reaches here. Element 78 at or below 3.5 then branches on
                // element 94; above 3.5 the walk splits element 18 at 53.
                if (feature[78] <= 3.5) {
                  if (feature[94] <= 0.5) {
                    // Element 82 is already above 6634, so this test covers the band up to 9980.5,
                    // where element 38 and element 26 decide; values above 9980.5 are scored by
                    // element 36 instead.
                    if (feature[82] <= 9980.5) {
                      if (feature[38] <= 0.23195146769285202) {
                        // The score of about 0.905 needs element 38 at or below about 0.232 and
                        // element 26 at or below 0.75; failing either test gives 0.0.
                        if (feature[26] <= 0.75) {
                          return 0.9047619047619048;
                        } else {
                          return 0.0;
                        }
                      } else {
                        return 0.0;
                      }
                    } else {
                      // Element 36 at or below about 0.00122 is split by element 71: 0.05 at or
                      // below 1.0 and about 0.533 above. Larger element 36 gives 1.0 when element
                      // 28 is at most 0.5 and 0.0 otherwise.
                      if (feature[36] <= 0.0012205060629639775) {
                        if (feature[71] <= 1.0) {
                          return 0.05;
                        } else {
                          return 0.5333333333333333;
                        }
                      } else {
                        if (feature[28] <= 0.5) {
                          return 1.0;
                        } else {
                          return 0.0;
                        }
                      }
                    }
                  } else {
                    // With element 94 above 0.5, element 82 in the band 6634 < value <= 9855.5
                    // always returns 0.0; only values above 9855.5 can score, through element 24
                    // and element 34.
                    if (feature[82] <= 9855.5) {
                      return 0.0;
                    } else {
                      // Element 24 above about 0.167 returns 0.0. At or below it, element 34 at or
                      // below about 0.190 gives 1.0 and anything above gives 0.75.
                      if (feature[24] <= 0.1666666716337204) {
                        if (feature[34] <= 0.19048887491226196) {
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
                  // Element 78 is above 3.5 here. Element 18 at or below 53 goes to the element 24
                  // tests, and above 53 the walk branches on element 11.
                  if (feature[18] <= 53.0) {
                    // The three nested element 24 tests carve it into bands. Up to about 0.410
                    // scores about 0.485, 0.410 to 0.577 scores 1.0, and 0.577 to 0.740 scores
                    // 0.0. Above 0.740, element 7 and element 26 decide. Example: element 24 = 0.5
                    // returns 1.0.
                    if (feature[24] <= 0.7395833432674408) {
                      if (feature[24] <= 0.5773809552192688) {
                        if (feature[24] <= 0.40993788838386536) {
                          return 0.4845360824742268;
                        } else {
                          return 1.0;
                        }
                      } else {
                        return 0.0;
                      }
                    } else {
                      // Element 24 above about 0.740: element 7 at or below 0.5 returns 1.0;
                      // otherwise element 26 at or below about 0.292 returns 1.0 and above returns
                      // 0.0.
                      if (feature[7] <= 0.5) {
                        return 1.0;
                      } else {
                        if (feature[26] <= 0.2916666716337204) {
                          return 1.0;
                        } else {
                          return 0.0;
                        }
                      }
                    }
                  } else {
                    // Element 18 above 53 here. Element 11 at or below 0.5 leads to splits on
                    // element 22 and then element 38 or element 26. Above 0.5 it leads to splits
                    // on element 54 and then element 18 or element 47.
                    if (feature[11] <= 0.5) {
                      if (feature[22] <= 0.4642857164144516) {
                        if (feature[38] <= 0.5831133127212524) {
                          return 0.3275462962962963;
                        } else {
                          return 0.76;
                        }
                      } else {
                        if (feature[26] <= 0.36250001192092896) {
                          return 0.6973684210526315;
                        } else {
                          return 0.16666666666666666;
                        }
                      }
                    } else {
                      if (feature[54] <= 0.5) {
                        // Element 18 is already above 53 here, so the band up to 102.5 scores
                        // about 0.099 and larger values score about 0.684.
                        if (feature[18] <= 102.5) {
                          return 0.0989010989010989;
                        } else {
                          return 0.6842105263157895;
                        }
                      } else {
                        // The score of about 0.944 requires element 47 at or below -526; any
                        // larger value returns 0.0.
                        if (feature[47] <= -526.0) {
                          return 0.9444444444444444;
                        } else {
                          return 0.0;
                        }
                      }
                    }
                  }
                }
              }
            } else {
              // Element 6 above 0.5 arrives here. Element 47 at or below -1146 leads to splits on
              // element 44; above -1146 the walk splits element 26 at about 0.306.
              if (feature[47] <= -1146.0) {
                if (feature[44] <= 0.5) {
                  // Element 111 at or below 0.5 leads to tests on elements 26, 30, 28, 115, 74, 20
                  // and 34. Above 0.5, element 36 and element 20 decide, and two of that side's
                  // four leaves return 0.0.
                  if (feature[111] <= 0.5) {
                    if (feature[26] <= 0.06458333507180214) {
                      if (feature[30] <= 0.6159003674983978) {
                        if (feature[115] <= 0.5) {
                          return 0.5454545454545454;
                        } else {
                          return 0.24738675958188153;
                        }
                      } else {
                        if (feature[74] <= 0.5) {
                          return 0.5;
                        } else {
                          return 1.0;
                        }
                      }
                    } else {
                      if (feature[28] <= 0.41428571939468384) {
                        if (feature[20] <= -1.0) {
                          return 0.0;
                        } else {
                          return 0.8085106382978723;
                        }
                      } else {
                        if (feature[34] <= 0.02989802579395473) {
                          return 0.0;
                        } else {
                          return 1.0;
                        }
                      }
                    }
                  } else {
                    if (feature[36] <= 0.049337172880768776) {
                      if (feature[20] <= 2.0) {
                        return 0.0;
                      } else {
                        if (feature[34] <= 3.9045395169523545e-05) {
                          return 0.4166666666666667;
                        } else {
                          return 0.9175257731958762;
                        }
                      }
                    } else {
                      return 0.0;
                    }
                  }
                } else {
                  if (feature[89] <= 0.5) {
                    if (feature[16] <= 97.5) {
                      if (feature[78] <= 18.5) {
                        if (feature[8] <= 0.5) {
                          return 0.0;
                        } else {
                          return 0.9379310344827586;
                        }
                      } else {
                        if (feature[30] <= 0.7136363685131073) {
                          return 0.5;
                        } else {
                          return 1.0;
                        }
                      }
                    } else {
                      if (feature[34] <= 0.0004269590135663748) {
                        if (feature[30] <= 0.9230769276618958) {
                          return 0.8888888888888888;
                        } else {
                          return 0.0;
                        }
                      } else {
                        if (feature[55] <= 0.22500000149011612) {
                          return 1.0;
                        } else {
                          return 0.0;
                        }
                      }
                    }
                  } else {
                    if (feature[28] <= 0.9000000059604645) {
                      if (feature[36] <= 0.0002548241609474644) {
                        if (feature[82] <= 4980.5) {
                          return 0.9583333333333334;
                        } else {
                          return 0.4375;
                        }
                      } else {
                        if (feature[32] <= 0.2891414165496826) {
                          return 0.07142857142857142;
                        } else {
                          return 0.8571428571428571;
                        }
                      }
                    } else {
                      return 0.0;
                    }
                  }
                }
              } else {
                if (feature[26] <= 0.3062500059604645) {
                  if (feature[18] <= 102.0) {
                    if (feature[21] <= 0.5) {
                      if (feature[38] <= 0.33582817018032074) {
                        if (feature[90] <= 0.5) {
                          return 0.25207100591715975;
                        } else {
                          return 0.8666666666666667;
                        }
                      } else {
                        if (feature[36] <= 0.003970339079387486) {
                          return 1.0;
                        } else {
                          return 0.0;
                        }
                      }
                    } else {
                      if (feature[30] <= 0.8759398460388184) {
                        if (feature[18] <= 100.0) {
                          return 0.5189873417721519;
                        } else {
                          return 0.3127962085308057;
                        }
                      } else {
                        if (feature[86] <= 0.5) {
                          return 0.0;
                        } else {
                          return 0.9523809523809523;
                        }
                      }
                    }
                  } else {
                    if (feature[34] <= 4.3192910197831225e-05) {
                      if (feature[24] <= 0.5192307829856873) {
                        if (feature[18] <= 5.000000515E08) {
                          return 0.09090909090909091;
                        } else {
                          return 1.0;
                        }
                      } else {
                        return 1.0;
                      }
                    } else {
                      if (feature[10] <= 0.5) {
                        if (feature[108] <= 0.5) {
                          return 0.9393939393939394;
                        } else {
                          return 0.0;
                        }
                      } else {
                        return 0.0;
                      }
                    }
                  }
                } else {
                  if (feature[78] <= 20.0) {
                    if (feature[26] <= 0.5902777910232544) {
                      if (feature[34] <= 0.20562537014484406) {
                        if (feature[88] <= 0.5) {
                          return 0.8571428571428571;
                        } else {
                          return 0.375;
                        }
                      } else {
                        return 0.0;
                      }
                    } else {
                      if (feature[82] <= 4994.0) {
                        if (feature[22] <= 0.125) {
                          return 1.0;
                        } else {
                          return 0.0;
                        }
                      } else {
                        return 1.0;
                      }
                    }
                  } else {
                    if (feature[110] <= 0.5) {
                      return 1.0;
                    } else {
                      if (feature[108] <= 0.5) {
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
            if (feature[53] <= 0.5) {
              if (feature[38] <= 0.8005322217941284) {
                if (feature[26] <= 0.15887033939361572) {
                  if (feature[26] <= 0.04603174701333046) {
                    if (feature[30] <= 0.1180555559694767) {
                      if (feature[38] <= 1.3121320534992265e-05) {
                        if (feature[34] <= 0.30751024186611176) {
                          return 0.0;
                        } else {
                          return 0.9310344827586207;
                        }
                      } else {
                        if (feature[78] <= 11.0) {
                          return 0.5981308411214953;
                        } else {
                          return 0.21428571428571427;
                        }
                      }
                    } else {
                      if (feature[30] <= 0.41428571939468384) {
                        if (feature[78] <= 3.5) {
                          return 1.0;
                        } else {
                          return 0.10256410256410256;
                        }
                      } else {
                        if (feature[78] <= 16.5) {
                          return 0.4444444444444444;
                        } else {
                          return 1.0;
                        }
                      }
                    }
                  } else {
                    if (feature[36] <= 0.00018865866150008515) {
                      if (feature[6] <= 0.5) {
                        return 1.0;
                      } else {
                        return 0.0;
                      }
                    } else {
                      if (feature[101] <= 0.5) {
                        if (feature[30] <= 0.3095238208770752) {
                          return 0.0;
                        } else {
                          return 0.5;
                        }
                      } else {
                        return 1.0;
                      }
                    }
                  }
                } else {
                  if (feature[108] <= 0.5) {
                    if (feature[38] <= 0.8001880049705505) {
                      if (feature[24] <= 0.6376811563968658) {
                        if (feature[93] <= 0.5) {
                          return 1.0;
                        } else {
                          return 0.5;
                        }
                      } else {
                        if (feature[6] <= 0.5) {
                          return 0.42857142857142855;
                        } else {
                          return 0.875;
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
                if (feature[36] <= 0.013579734601080418) {
                  return 1.0;
                } else {
                  if (feature[94] <= 0.5) {
                    return 1.0;
                  } else {
                    return 0.0;
                  }
                }
              }
            } else {
              if (feature[89] <= 0.5) {
                if (feature[36] <= 4.869744952884503e-05) {
                  return 0.0;
                } else {
                  if (feature[102] <= 0.5) {
                    if (feature[41] <= 0.5) {
                      if (feature[82] <= 9902.0) {
                        return 0.0;
                      } else {
                        return 1.0;
                      }
                    } else {
                      if (feature[26] <= 0.22649572789669037) {
                        if (feature[36] <= 0.20147155225276947) {
                          return 1.0;
                        } else {
                          return 0.8888888888888888;
                        }
                      } else {
                        if (feature[26] <= 0.24871795624494553) {
                          return 0.3333333333333333;
                        } else {
                          return 0.9545454545454546;
                        }
                      }
                    }
                  } else {
                    return 0.0;
                  }
                }
              } else {
                if (feature[30] <= 0.27619048953056335) {
                  if (feature[39] <= 0.5) {
                    if (feature[59] <= 0.2916666716337204) {
                      if (feature[27] <= 0.5) {
                        return 0.0;
                      } else {
                        return 1.0;
                      }
                    } else {
                      return 0.0;
                    }
                  } else {
                    return 1.0;
                  }
                } else {
                  if (feature[44] <= 0.5) {
                    return 1.0;
                  } else {
                    return 0.0;
                  }
                }
              }
            }
          }
        } else {
          if (feature[36] <= 1.5962710904204869e-06) {
            if (feature[71] <= 1.0) {
              if (feature[82] <= 4676.5) {
                if (feature[38] <= 0.00012113551565562375) {
                  if (feature[16] <= 0.5) {
                    if (feature[26] <= 0.20576923340559006) {
                      if (feature[42] <= 0.5) {
                        if (feature[65] <= -0.5) {
                          return 1.0;
                        } else {
                          return 0.20441988950276244;
                        }
                      } else {
                        return 1.0;
                      }
                    } else {
                      if (feature[19] <= 0.5) {
                        if (feature[26] <= 0.48076923191547394) {
                          return 1.0;
                        } else {
                          return 0.375;
                        }
                      } else {
                        return 0.0;
                      }
                    }
                  } else {
                    if (feature[49] <= 5.5) {
                      if (feature[64] <= 0.5) {
                        if (feature[51] <= 3.5) {
                          return 0.03125;
                        } else {
                          return 0.17391304347826086;
                        }
                      } else {
                        return 1.0;
                      }
                    } else {
                      if (feature[78] <= 15.5) {
                        if (feature[32] <= 0.03333333507180214) {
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
                  if (feature[32] <= 0.2638888955116272) {
                    if (feature[88] <= 0.5) {
                      if (feature[93] <= 0.5) {
                        if (feature[43] <= 0.5) {
                          return 0.6666666666666666;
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
                    if (feature[94] <= 0.5) {
                      return 0.0;
                    } else {
                      return 1.0;
                    }
                  }
                }
              } else {
                if (feature[38] <= 0.001642356626689434) {
                  if (feature[94] <= 0.5) {
                    if (feature[91] <= 0.5) {
                      if (feature[78] <= 10.5) {
                        if (feature[78] <= 9.5) {
                          return 0.4642857142857143;
                        } else {
                          return 1.0;
                        }
                      } else {
                        if (feature[78] <= 13.5) {
                          return 0.09090909090909091;
                        } else {
                          return 0.45454545454545453;
                        }
                      }
                    } else {
                      if (feature[29] <= 0.5) {
                        return 0.0;
                      } else {
                        return 1.0;
                      }
                    }
                  } else {
                    if (feature[59] <= 0.5833333432674408) {
                      if (feature[24] <= 0.5044642984867096) {
                        if (feature[82] <= 9937.5) {
                          return 0.625;
                        } else {
                          return 1.0;
                        }
                      } else {
                        return 0.0;
                      }
                    } else {
                      if (feature[82] <= 9992.0) {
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
              if (feature[26] <= 0.2488553151488304) {
                if (feature[78] <= 24.5) {
                  if (feature[32] <= 0.043560607358813286) {
                    if (feature[18] <= 53.0) {
                      if (feature[78] <= 7.5) {
                        return 0.0;
                      } else {
                        if (feature[4] <= 0.5) {
                          return 0.5714285714285714;
                        } else {
                          return 0.9354838709677419;
                        }
                      }
                    } else {
                      if (feature[75] <= 5.5) {
                        if (feature[78] <= 12.5) {
                          return 0.5081967213114754;
                        } else {
                          return 0.8125;
                        }
                      } else {
                        return 0.0;
                      }
                    }
                  } else {
                    if (feature[45] <= 0.5) {
                      if (feature[38] <= 0.015325161395594478) {
                        return 1.0;
                      } else {
                        return 0.0;
                      }
                    } else {
                      if (feature[30] <= 0.8139097690582275) {
                        if (feature[30] <= 0.5277777910232544) {
                          return 0.4117647058823529;
                        } else {
                          return 0.8648648648648649;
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
                if (feature[102] <= 0.5) {
                  if (feature[115] <= 0.5) {
                    if (feature[29] <= 0.5) {
                      return 1.0;
                    } else {
                      if (feature[118] <= 0.5) {
                        return 0.0;
                      } else {
                        return 1.0;
                      }
                    }
                  } else {
                    if (feature[93] <= 0.5) {
                      return 1.0;
                    } else {
                      if (feature[82] <= 9996.5) {
                        return 1.0;
                      } else {
                        if (feature[28] <= 0.25) {
                          return 1.0;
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
            if (feature[34] <= 0.019322381354868412) {
              if (feature[97] <= 0.5) {
                if (feature[38] <= 2.44121099512995e-06) {
                  if (feature[112] <= 0.5) {
                    if (feature[47] <= -1146.0) {
                      if (feature[75] <= 1.5) {
                        if (feature[16] <= 48.5) {
                          return 0.7152777777777778;
                        } else {
                          return 0.34375;
                        }
                      } else {
                        if (feature[20] <= -95.5) {
                          return 0.18181818181818182;
                        } else {
                          return 0.8483412322274881;
                        }
                      }
                    } else {
                      if (feature[36] <= 8.32542500575073e-05) {
                        if (feature[82] <= 9928.5) {
                          return 0.0;
                        } else {
                          return 1.0;
                        }
                      } else {
                        if (feature[57] <= 1.25) {
                          return 0.696969696969697;
                        } else {
                          return 0.2;
                        }
                      }
                    }
                  } else {
                    if (feature[82] <= 9994.5) {
                      return 0.0;
                    } else {
                      return 1.0;
                    }
                  }
                } else {
                  if (feature[65] <= -1.0) {
                    return 1.0;
                  } else {
                    if (feature[38] <= 7.683717058171169e-06) {
                      if (feature[26] <= 0.5080213993787766) {
                        if (feature[34] <= 2.2828873625257984e-05) {
                          return 0.6;
                        } else {
                          return 0.022222222222222223;
                        }
                      } else {
                        return 1.0;
                      }
                    } else {
                      if (feature[38] <= 0.023606619797647) {
                        if (feature[82] <= 9996.5) {
                          return 0.4993160054719562;
                        } else {
                          return 0.6830985915492958;
                        }
                      } else {
                        if (feature[20] <= -27.0) {
                          return 0.0;
                        } else {
                          return 0.825;
                        }
                      }
                    }
                  }
                }
              } else {
                if (feature[20] <= 29.5) {
                  if (feature[112] <= 0.5) {
                    if (feature[41] <= 0.5) {
                      return 0.0;
                    } else {
                      if (feature[82] <= 9898.0) {
                        if (feature[26] <= 0.6481481492519379) {
                          return 0.9841269841269841;
                        } else {
                          return 0.0;
                        }
                      } else {
                        if (feature[20] <= 3.5) {
                          return 0.9479166666666666;
                        } else {
                          return 0.6567164179104478;
                        }
                      }
                    }
                  } else {
                    if (feature[28] <= 0.25) {
                      return 0.0;
                    } else {
                      if (feature[34] <= 0.0004328188515501097) {
                        return 0.0;
                      } else {
                        return 1.0;
                      }
                    }
                  }
                } else {
                  if (feature[78] <= 10.5) {
                    return 0.0;
                  } else {
                    if (feature[38] <= 0.001892732281703502) {
                      return 1.0;
                    } else {
                      return 0.0;
                    }
                  }
                }
              }
            } else {
              if (feature[36] <= 0.2705732509493828) {
                if (feature[34] <= 0.27547262609004974) {
                  if (feature[78] <= 4.5) {
                    return 0.0;
                  } else {
                    if (feature[20] <= -1.0) {
                      if (feature[20] <= -31.0) {
                        if (feature[20] <= -188.0) {
                          return 0.0;
                        } else {
                          return 1.0;
                        }
                      } else {
                        return 0.0;
                      }
                    } else {
                      if (feature[20] <= 60.5) {
                        if (feature[36] <= 0.0012580606853589416) {
                          return 0.8366013071895425;
                        } else {
                          return 0.9653465346534653;
                        }
                      } else {
                        if (feature[36] <= 0.04905633628368378) {
                          return 0.7719714964370546;
                        } else {
                          return 0.25806451612903225;
                        }
                      }
                    }
                  }
                } else {
                  if (feature[53] <= 8.5) {
                    if (feature[82] <= 9999.5) {
                      if (feature[91] <= 0.5) {
                        if (feature[89] <= 0.5) {
                          return 0.9850187265917603;
                        } else {
                          return 0.8648648648648649;
                        }
                      } else {
                        if (feature[82] <= 9989.5) {
                          return 0.5;
                        } else {
                          return 1.0;
                        }
                      }
                    } else {
                      if (feature[43] <= 0.5) {
                        return 0.0;
                      } else {
                        if (feature[59] <= 0.5833333432674408) {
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
                if (feature[34] <= 0.042071668431162834) {
                  return 1.0;
                } else {
                  if (feature[8] <= 0.5) {
                    return 0.0;
                  } else {
                    if (feature[78] <= 12.5) {
                      if (feature[101] <= 0.5) {
                        return 0.0;
                      } else {
                        return 1.0;
                      }
                    } else {
                      if (feature[47] <= -1077.0) {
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
        if (feature[34] <= 0.0002250353281851858) {
          if (feature[63] <= 1.5) {
            if (feature[38] <= 0.003370348596945405) {
              if (feature[71] <= 1.0) {
                if (feature[82] <= 9955.5) {
                  if (feature[78] <= 3.5) {
                    if (feature[18] <= 100.0) {
                      if (feature[26] <= 0.06547619216144085) {
                        if (feature[17] <= 0.5) {
                          return 0.3884297520661157;
                        } else {
                          return 0.8333333333333334;
                        }
                      } else {
                        if (feature[38] <= 0.0002397461503278464) {
                          return 0.0;
                        } else {
                          return 0.2222222222222222;
                        }
                      }
                    } else {
                      if (feature[32] <= 0.1388888917863369) {
                        if (feature[78] <= 1.5) {
                          return 0.0;
                        } else {
                          return 0.8695652173913043;
                        }
                      } else {
                        if (feature[18] <= 101.5) {
                          return 0.8421052631578947;
                        } else {
                          return 0.44680851063829785;
                        }
                      }
                    }
                  } else {
                    if (feature[65] <= -0.5) {
                      if (feature[65] <= -1.5) {
                        return 0.0;
                      } else {
                        return 1.0;
                      }
                    } else {
                      if (feature[18] <= 6.5) {
                        if (feature[12] <= 0.5) {
                          return 0.17147192716236723;
                        } else {
                          return 0.9411764705882353;
                        }
                      } else {
                        if (feature[38] <= 1.6603272797510726e-05) {
                          return 0.29720853858784896;
                        } else {
                          return 0.49206349206349204;
                        }
                      }
                    }
                  }
                } else {
                  if (feature[47] <= -1027.0) {
                    if (feature[11] <= 0.5) {
                      if (feature[94] <= 0.5) {
                        return 1.0;
                      } else {
                        if (feature[82] <= 9968.0) {
                          return 0.6;
                        } else {
                          return 1.0;
                        }
                      }
                    } else {
                      if (feature[36] <= 8.245691060437821e-05) {
                        if (feature[26] <= 0.017361111473292112) {
                          return 0.6939890710382514;
                        } else {
                          return 1.0;
                        }
                      } else {
                        if (feature[39] <= 0.5) {
                          return 0.24;
                        } else {
                          return 0.875;
                        }
                      }
                    }
                  } else {
                    if (feature[118] <= 0.5) {
                      if (feature[78] <= 3.5) {
                        if (feature[24] <= 0.1666666716337204) {
                          return 0.0;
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
              } else {
                if (feature[89] <= 0.5) {
                  if (feature[78] <= 3.5) {
                    if (feature[36] <= 0.0005355357425287366) {
                      if (feature[102] <= 0.5) {
                        return 1.0;
                      } else {
                        if (feature[47] <= -1102.0) {
                          return 0.0;
                        } else {
                          return 1.0;
                        }
                      }
                    } else {
                      if (feature[42] <= 0.5) {
                        return 1.0;
                      } else {
                        return 0.0;
                      }
                    }
                  } else {
                    if (feature[24] <= 0.2678571492433548) {
                      if (feature[16] <= 47.0) {
                        if (feature[117] <= 0.5) {
                          return 0.748062015503876;
                        } else {
                          return 0.0;
                        }
                      } else {
                        if (feature[20] <= 149.0) {
                          return 0.75;
                        } else {
                          return 0.0;
                        }
                      }
                    } else {
                      if (feature[34] <= 0.00019366271590115502) {
                        if (feature[32] <= 0.484375) {
                          return 1.0;
                        } else {
                          return 0.9;
                        }
                      } else {
                        if (feature[34] <= 0.00019554336904548109) {
                          return 0.0;
                        } else {
                          return 1.0;
                        }
                      }
                    }
                  }
                } else {
                  if (feature[24] <= 0.2083333358168602) {
                    if (feature[37] <= 0.5) {
                      if (feature[36] <= 0.00013133334869053215) {
                        return 0.0;
                      } else {
                        return 1.0;
                      }
                    } else {
                      if (feature[78] <= 3.5) {
                        if (feature[86] <= 0.5) {
                          return 1.0;
                        } else {
                          return 0.3333333333333333;
                        }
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
              if (feature[18] <= 6.5) {
                if (feature[82] <= 4894.0) {
                  if (feature[26] <= 0.013888888992369175) {
                    if (feature[78] <= 2.5) {
                      if (feature[18] <= 4.5) {
                        return 0.0;
                      } else {
                        if (feature[38] <= 0.02459683921188116) {
                          return 0.7142857142857143;
                        } else {
                          return 1.0;
                        }
                      }
                    } else {
                      if (feature[31] <= 0.5) {
                        if (feature[29] <= 0.5) {
                          return 0.0;
                        } else {
                          return 1.0;
                        }
                      } else {
                        if (feature[18] <= 5.5) {
                          return 0.0;
                        } else {
                          return 0.5;
                        }
                      }
                    }
                  } else {
                    return 0.0;
                  }
                } else {
                  if (feature[38] <= 0.13760725408792496) {
                    if (feature[78] <= 5.5) {
                      if (feature[37] <= 0.5) {
                        return 1.0;
                      } else {
                        if (feature[82] <= 9994.5) {
                          return 0.75;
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
              } else {
                if (feature[32] <= 0.043560607358813286) {
                  if (feature[78] <= 4.5) {
                    if (feature[89] <= 0.5) {
                      if (feature[38] <= 0.02930077165365219) {
                        if (feature[38] <= 0.027921631932258606) {
                          return 1.0;
                        } else {
                          return 0.0;
                        }
                      } else {
                        return 1.0;
                      }
                    } else {
                      if (feature[82] <= 9947.5) {
                        if (feature[38] <= 0.4467017650604248) {
                          return 1.0;
                        } else {
                          return 0.6666666666666666;
                        }
                      } else {
                        return 0.0;
                      }
                    }
                  } else {
                    if (feature[78] <= 5.5) {
                      if (feature[82] <= 4843.0) {
                        if (feature[68] <= 0.5) {
                          return 1.0;
                        } else {
                          return 0.5;
                        }
                      } else {
                        if (feature[38] <= 0.03630821779370308) {
                          return 0.875;
                        } else {
                          return 1.0;
                        }
                      }
                    } else {
                      if (feature[38] <= 0.07565615698695183) {
                        return 1.0;
                      } else {
                        if (feature[38] <= 0.08115987107157707) {
                          return 0.0;
                        } else {
                          return 0.9555555555555556;
                        }
                      }
                    }
                  }
                } else {
                  if (feature[38] <= 0.011671425774693489) {
                    if (feature[68] <= 0.5) {
                      if (feature[78] <= 2.5) {
                        return 0.0;
                      } else {
                        return 1.0;
                      }
                    } else {
                      if (feature[38] <= 0.0038951787864789367) {
                        return 1.0;
                      } else {
                        if (feature[82] <= 9991.0) {
                          return 0.0;
                        } else {
                          return 0.5;
                        }
                      }
                    }
                  } else {
                    if (feature[47] <= -1102.0) {
                      if (feature[32] <= 0.047727273777127266) {
                        if (feature[40] <= 0.5) {
                          return 0.0;
                        } else {
                          return 1.0;
                        }
                      } else {
                        if (feature[38] <= 0.42352163791656494) {
                          return 0.8481012658227848;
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
          } else {
            if (feature[18] <= 5.5) {
              if (feature[47] <= -1045.5) {
                if (feature[30] <= 0.09545454755425453) {
                  if (feature[18] <= 2.5) {
                    if (feature[38] <= 0.00011614467075560242) {
                      if (feature[82] <= 9857.5) {
                        if (feature[4] <= 0.5) {
                          return 0.9215686274509803;
                        } else {
                          return 0.5615384615384615;
                        }
                      } else {
                        if (feature[24] <= 0.33838384598493576) {
                          return 0.9803921568627451;
                        } else {
                          return 0.0;
                        }
                      }
                    } else {
                      if (feature[14] <= 0.5) {
                        if (feature[78] <= 16.5) {
                          return 0.9649122807017544;
                        } else {
                          return 0.0;
                        }
                      } else {
                        return 0.0;
                      }
                    }
                  } else {
                    if (feature[51] <= 2.5) {
                      if (feature[78] <= 3.5) {
                        if (feature[108] <= 0.5) {
                          return 0.5238095238095238;
                        } else {
                          return 0.9084507042253521;
                        }
                      } else {
                        if (feature[38] <= 0.0010372597607783973) {
                          return 0.6103286384976526;
                        } else {
                          return 0.9433962264150944;
                        }
                      }
                    } else {
                      if (feature[78] <= 5.5) {
                        if (feature[78] <= 4.5) {
                          return 0.8955223880597015;
                        } else {
                          return 0.7663551401869159;
                        }
                      } else {
                        if (feature[12] <= 0.5) {
                          return 0.9679012345679012;
                        } else {
                          return 0.0;
                        }
                      }
                    }
                  }
                } else {
                  if (feature[49] <= 4.5) {
                    if (feature[28] <= 0.1666666716337204) {
                      if (feature[32] <= 0.05982142873108387) {
                        if (feature[49] <= 2.5) {
                          return 0.5172413793103449;
                        } else {
                          return 0.8831168831168831;
                        }
                      } else {
                        if (feature[78] <= 4.5) {
                          return 0.5894308943089431;
                        } else {
                          return 0.3702928870292887;
                        }
                      }
                    } else {
                      if (feature[18] <= 0.5) {
                        if (feature[38] <= 0.011698340531438589) {
                          return 0.625;
                        } else {
                          return 1.0;
                        }
                      } else {
                        if (feature[47] <= -1051.5) {
                          return 0.9782608695652174;
                        } else {
                          return 0.0;
                        }
                      }
                    }
                  } else {
                    if (feature[18] <= 2.5) {
                      if (feature[38] <= 0.00013175837375456467) {
                        if (feature[75] <= 2.5) {
                          return 0.975;
                        } else {
                          return 0.6065573770491803;
                        }
                      } else {
                        if (feature[78] <= 5.5) {
                          return 0.7391304347826086;
                        } else {
                          return 0.9659090909090909;
                        }
                      }
                    } else {
                      if (feature[20] <= 72.5) {
                        return 0.0;
                      } else {
                        if (feature[26] <= 0.4305555522441864) {
                          return 0.994475138121547;
                        } else {
                          return 0.5;
                        }
                      }
                    }
                  }
                }
              } else {
                if (feature[78] <= 2.5) {
                  return 1.0;
                } else {
                  if (feature[38] <= 0.007688848301768303) {
                    if (feature[61] <= 1.5) {
                      if (feature[38] <= 2.7715563192032278e-05) {
                        if (feature[82] <= 9855.5) {
                          return 0.25735294117647056;
                        } else {
                          return 0.6;
                        }
                      } else {
                        return 0.0;
                      }
                    } else {
                      if (feature[82] <= 4998.0) {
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
              if (feature[51] <= 2.5) {
                if (feature[38] <= 0.0008696000440977514) {
                  if (feature[75] <= 2.5) {
                    if (feature[96] <= 0.5) {
                      if (feature[78] <= 6.5) {
                        if (feature[38] <= 0.0008455420902464539) {
                          return 0.8706338939197931;
                        } else {
                          return 0.0;
                        }
                      } else {
                        if (feature[78] <= 9.5) {
                          return 0.6866952789699571;
                        } else {
                          return 0.9574468085106383;
                        }
                      }
                    } else {
                      if (feature[78] <= 5.0) {
                        return 1.0;
                      } else {
                        return 0.0;
                      }
                    }
                  } else {
                    if (feature[78] <= 3.5) {
                      if (feature[75] <= 3.5) {
                        if (feature[102] <= 0.5) {
                          return 0.9159663865546218;
                        } else {
                          return 0.0;
                        }
                      } else {
                        return 0.0;
                      }
                    } else {
                      if (feature[94] <= 0.5) {
                        if (feature[18] <= 101.5) {
                          return 0.7880794701986755;
                        } else {
                          return 0.5116279069767442;
                        }
                      } else {
                        if (feature[24] <= 0.18333333730697632) {
                          return 0.5730337078651685;
                        } else {
                          return 0.0;
                        }
                      }
                    }
                  }
                } else {
                  if (feature[78] <= 8.5) {
                    if (feature[89] <= 0.5) {
                      if (feature[78] <= 3.5) {
                        return 1.0;
                      } else {
                        if (feature[38] <= 0.03575101122260094) {
                          return 0.8977635782747604;
                        } else {
                          return 0.9719298245614035;
                        }
                      }
                    } else {
                      if (feature[38] <= 0.021430454216897488) {
                        return 1.0;
                      } else {
                        if (feature[32] <= 0.1145833358168602) {
                          return 0.7058823529411765;
                        } else {
                          return 0.0;
                        }
                      }
                    }
                  } else {
                    if (feature[32] <= 0.022727273404598236) {
                      return 1.0;
                    } else {
                      if (feature[41] <= 0.5) {
                        if (feature[38] <= 0.0060734611470252275) {
                          return 0.0;
                        } else {
                          return 1.0;
                        }
                      } else {
                        if (feature[18] <= 54.0) {
                          return 1.0;
                        } else {
                          return 0.0;
                        }
                      }
                    }
                  }
                }
              } else {
                if (feature[96] <= 0.5) {
                  if (feature[5] <= 0.5) {
                    if (feature[20] <= 26.0) {
                      if (feature[18] <= 53.0) {
                        return 0.0;
                      } else {
                        if (feature[78] <= 23.5) {
                          return 0.9526748971193416;
                        } else {
                          return 0.6;
                        }
                      }
                    } else {
                      if (feature[26] <= 0.36249999701976776) {
                        if (feature[14] <= 0.5) {
                          return 0.8534798534798534;
                        } else {
                          return 0.5;
                        }
                      } else {
                        if (feature[32] <= 0.36666667461395264) {
                          return 0.07142857142857142;
                        } else {
                          return 1.0;
                        }
                      }
                    }
                  } else {
                    if (feature[78] <= 7.5) {
                      if (feature[78] <= 5.5) {
                        if (feature[82] <= 9999.5) {
                          return 0.9835164835164835;
                        } else {
                          return 0.8823529411764706;
                        }
                      } else {
                        return 1.0;
                      }
                    } else {
                      if (feature[30] <= 0.21590909361839294) {
                        if (feature[38] <= 5.7742295211937744e-05) {
                          return 0.7674418604651163;
                        } else {
                          return 0.9866666666666667;
                        }
                      } else {
                        if (feature[18] <= 53.5) {
                          return 0.0;
                        } else {
                          return 0.8571428571428571;
                        }
                      }
                    }
                  }
                } else {
                  if (feature[78] <= 5.5) {
                    return 1.0;
                  } else {
                    return 0.0;
                  }
                }
              }
            }
          }
        } else {
          if (feature[18] <= 5.5) {
            if (feature[51] <= 4.5) {
              if (feature[47] <= -1051.5) {
                if (feature[18] <= 4.5) {
                  if (feature[89] <= 0.5) {
                    if (feature[91] <= 0.5) {
                      if (feature[86] <= 0.5) {
                        if (feature[88] <= 0.5) {
                          return 1.0;
                        } else {
                          return 0.0;
                        }
                      } else {
                        if (feature[38] <= 0.0006495259585790336) {
                          return 0.8825396825396825;
                        } else {
                          return 0.9627329192546584;
                        }
                      }
                    } else {
                      return 0.0;
                    }
                  } else {
                    if (feature[78] <= 3.5) {
                      if (feature[47] <= -1152.5) {
                        if (feature[30] <= 0.1666666716337204) {
                          return 0.03125;
                        } else {
                          return 0.6;
                        }
                      } else {
                        return 1.0;
                      }
                    } else {
                      return 1.0;
                    }
                  }
                } else {
                  if (feature[78] <= 3.5) {
                    if (feature[53] <= 1.5) {
                      if (feature[38] <= 4.831939622818027e-05) {
                        return 0.0;
                      } else {
                        if (feature[78] <= 2.5) {
                          return 0.9423076923076923;
                        } else {
                          return 0.6451612903225806;
                        }
                      }
                    } else {
                      if (feature[34] <= 0.42276252806186676) {
                        return 1.0;
                      } else {
                        if (feature[38] <= 0.10088903829455376) {
                          return 0.5;
                        } else {
                          return 1.0;
                        }
                      }
                    }
                  } else {
                    if (feature[78] <= 5.5) {
                      if (feature[36] <= 0.00036298118357080966) {
                        if (feature[36] <= 0.00022095895110396668) {
                          return 0.5797101449275363;
                        } else {
                          return 0.2601626016260163;
                        }
                      } else {
                        if (feature[49] <= 1.5) {
                          return 0.2727272727272727;
                        } else {
                          return 0.6623529411764706;
                        }
                      }
                    } else {
                      if (feature[36] <= 0.00012176919699413702) {
                        if (feature[34] <= 0.00868753925897181) {
                          return 0.25;
                        } else {
                          return 1.0;
                        }
                      } else {
                        if (feature[34] <= 0.0006437213451135904) {
                          return 0.9642857142857143;
                        } else {
                          return 1.0;
                        }
                      }
                    }
                  }
                }
              } else {
                if (feature[34] <= 0.0038070931332185864) {
                  if (feature[38] <= 0.49474989622831345) {
                    if (feature[36] <= 0.009131931816227734) {
                      return 0.0;
                    } else {
                      if (feature[63] <= 3.0) {
                        return 1.0;
                      } else {
                        return 0.0;
                      }
                    }
                  } else {
                    return 1.0;
                  }
                } else {
                  if (feature[32] <= 0.06944444589316845) {
                    if (feature[34] <= 0.1042383462190628) {
                      if (feature[78] <= 3.5) {
                        return 1.0;
                      } else {
                        if (feature[24] <= 0.5) {
                          return 0.0;
                        } else {
                          return 1.0;
                        }
                      }
                    } else {
                      return 1.0;
                    }
                  } else {
                    if (feature[38] <= 0.598536491394043) {
                      return 0.0;
                    } else {
                      return 1.0;
                    }
                  }
                }
              }
            } else {
              if (feature[47] <= -526.0) {
                if (feature[16] <= 1.5) {
                  if (feature[18] <= -3.5) {
                    if (feature[36] <= 0.295615091919899) {
                      if (feature[30] <= 0.17424242943525314) {
                        if (feature[36] <= 0.0006970239919610322) {
                          return 1.0;
                        } else {
                          return 0.7083333333333334;
                        }
                      } else {
                        return 1.0;
                      }
                    } else {
                      if (feature[36] <= 0.3458337038755417) {
                        return 0.0;
                      } else {
                        return 1.0;
                      }
                    }
                  } else {
                    if (feature[36] <= 0.8181224167346954) {
                      if (feature[98] <= 0.5) {
                        if (feature[75] <= 7.5) {
                          return 0.9985401459854014;
                        } else {
                          return 0.9545454545454546;
                        }
                      } else {
                        if (feature[43] <= 0.5) {
                          return 0.0;
                        } else {
                          return 1.0;
                        }
                      }
                    } else {
                      if (feature[18] <= 2.0) {
                        return 0.0;
                      } else {
                        return 1.0;
                      }
                    }
                  }
                } else {
                  if (feature[23] <= 0.5) {
                    return 0.0;
                  } else {
                    return 1.0;
                  }
                }
              } else {
                if (feature[27] <= 0.5) {
                  return 1.0;
                } else {
                  if (feature[78] <= 5.5) {
                    return 1.0;
                  } else {
                    return 0.0;
                  }
                }
              }
            }
          } else {
            if (feature[38] <= 0.006298179039731622) {
              if (feature[63] <= 1.5) {
                if (feature[34] <= 0.01288977125659585) {
                  if (feature[38] <= 3.068564865316148e-06) {
                    if (feature[4] <= 0.5) {
                      return 0.0;
                    } else {
                      if (feature[110] <= 0.5) {
                        if (feature[24] <= 0.5833333432674408) {
                          return 0.7903930131004366;
                        } else {
                          return 0.9795918367346939;
                        }
                      } else {
                        if (feature[36] <= 0.001022841373924166) {
                          return 1.0;
                        } else {
                          return 0.9375;
                        }
                      }
                    }
                  } else {
                    if (feature[20] <= -0.5) {
                      if (feature[78] <= 3.5) {
                        return 1.0;
                      } else {
                        if (feature[43] <= 0.5) {
                          return 0.6666666666666666;
                        } else {
                          return 0.0;
                        }
                      }
                    } else {
                      if (feature[24] <= 0.8541666567325592) {
                        if (feature[38] <= 0.0034010608214884996) {
                          return 0.5965811965811966;
                        } else {
                          return 0.8020833333333334;
                        }
                      } else {
                        if (feature[5] <= 0.5) {
                          return 0.9043478260869565;
                        } else {
                          return 0.3333333333333333;
                        }
                      }
                    }
                  }
                } else {
                  if (feature[47] <= -1152.5) {
                    if (feature[89] <= 0.5) {
                      if (feature[34] <= 0.8187627792358398) {
                        if (feature[34] <= 0.8156802952289581) {
                          return 0.7708333333333334;
                        } else {
                          return 0.0;
                        }
                      } else {
                        if (feature[82] <= 4992.0) {
                          return 1.0;
                        } else {
                          return 0.7;
                        }
                      }
                    } else {
                      return 0.0;
                    }
                  } else {
                    if (feature[34] <= 0.046902989968657494) {
                      if (feature[34] <= 0.04521927237510681) {
                        if (feature[32] <= 0.0773809552192688) {
                          return 0.8043478260869565;
                        } else {
                          return 0.984375;
                        }
                      } else {
                        return 0.0;
                      }
                    } else {
                      if (feature[98] <= 0.5) {
                        if (feature[82] <= 9998.5) {
                          return 0.9625;
                        } else {
                          return 0.8787878787878788;
                        }
                      } else {
                        return 0.0;
                      }
                    }
                  }
                }
              } else {
                if (feature[116] <= 0.5) {
                  if (feature[99] <= 0.5) {
                    if (feature[20] <= -0.5) {
                      if (feature[36] <= 0.0002953557559521869) {
                        if (feature[110] <= 0.5) {
                          return 0.8;
                        } else {
                          return 1.0;
                        }
                      } else {
                        if (feature[61] <= 1.5) {
                          return 0.3829787234042553;
                        } else {
                          return 1.0;
                        }
                      }
                    } else {
                      if (feature[32] <= 0.6909090876579285) {
                        if (feature[78] <= 8.5) {
                          return 0.9329658213891951;
                        } else {
                          return 0.8371212121212122;
                        }
                      } else {
                        if (feature[38] <= 0.0034393006935715675) {
                          return 0.8155737704918032;
                        } else {
                          return 0.2857142857142857;
                        }
                      }
                    }
                  } else {
                    return 0.0;
                  }
                } else {
                  if (feature[82] <= 9998.5) {
                    return 0.0;
                  } else {
                    return 1.0;
                  }
                }
              }
            } else {
              if (feature[32] <= 0.20714285969734192) {
                if (feature[75] <= 1.5) {
                  if (feature[14] <= 0.5) {
                    if (feature[34] <= 0.3403567373752594) {
                      if (feature[82] <= 9889.0) {
                        if (feature[34] <= 0.3302765190601349) {
                          return 0.9341864716636198;
                        } else {
                          return 0.42857142857142855;
                        }
                      } else {
                        if (feature[78] <= 4.5) {
                          return 0.7785234899328859;
                        } else {
                          return 0.9035369774919614;
                        }
                      }
                    } else {
                      if (feature[82] <= 9998.5) {
                        if (feature[38] <= 0.819464236497879) {
                          return 1.0;
                        } else {
                          return 0.9545454545454546;
                        }
                      } else {
                        if (feature[36] <= 0.0013100557844154537) {
                          return 0.625;
                        } else {
                          return 1.0;
                        }
                      }
                    }
                  } else {
                    if (feature[36] <= 0.0001556842471472919) {
                      return 1.0;
                    } else {
                      if (feature[16] <= 49.5) {
                        return 0.0;
                      } else {
                        return 1.0;
                      }
                    }
                  }
                } else {
                  if (feature[36] <= 1.6095887986011803e-05) {
                    return 0.0;
                  } else {
                    if (feature[47] <= -465.0) {
                      if (feature[26] <= 0.8333333432674408) {
                        if (feature[47] <= -1302.5) {
                          return 0.0;
                        } else {
                          return 0.9763116057233704;
                        }
                      } else {
                        if (feature[38] <= 0.08572139218449593) {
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
                if (feature[103] <= 0.5) {
                  if (feature[36] <= 0.0006072776741348207) {
                    if (feature[112] <= 0.5) {
                      if (feature[36] <= 0.00040814184467308223) {
                        if (feature[34] <= 0.00026449405413586646) {
                          return 0.0;
                        } else {
                          return 0.9066666666666666;
                        }
                      } else {
                        if (feature[47] <= -1077.5) {
                          return 0.7555555555555555;
                        } else {
                          return 0.0;
                        }
                      }
                    } else {
                      return 0.0;
                    }
                  } else {
                    if (feature[36] <= 0.003309608204290271) {
                      if (feature[38] <= 0.010355461854487658) {
                        if (feature[8] <= 0.5) {
                          return 0.0;
                        } else {
                          return 1.0;
                        }
                      } else {
                        if (feature[32] <= 0.2361111119389534) {
                          return 0.875;
                        } else {
                          return 1.0;
                        }
                      }
                    } else {
                      if (feature[61] <= 2.5) {
                        if (feature[34] <= 0.0009879357821773738) {
                          return 0.0;
                        } else {
                          return 0.8949044585987261;
                        }
                      } else {
                        return 0.0;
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
    } else {
      if (feature[38] <= 0.07567115873098373) {
        if (feature[46] <= 2.5) {
          if (feature[36] <= 4.8917818276095204e-05) {
            if (feature[43] <= 0.5) {
              if (feature[47] <= -1026.5) {
                if (feature[36] <= 3.4519216569606215e-05) {
                  if (feature[78] <= 5.5) {
                    if (feature[80] <= 1.5) {
                      if (feature[38] <= 0.0021549133234657347) {
                        if (feature[76] <= 0.4166666716337204) {
                          return 0.27419354838709675;
                        } else {
                          return 1.0;
                        }
                      } else {
                        if (feature[101] <= 0.5) {
                          return 1.0;
                        } else {
                          return 0.0;
                        }
                      }
                    } else {
                      return 0.0;
                    }
                  } else {
                    if (feature[11] <= 0.5) {
                      if (feature[38] <= 0.00045924131700303406) {
                        if (feature[26] <= 0.2440476194024086) {
                          return 0.4790697674418605;
                        } else {
                          return 0.9215686274509803;
                        }
                      } else {
                        if (feature[36] <= 2.0158479856036138e-05) {
                          return 0.0;
                        } else {
                          return 0.5833333333333334;
                        }
                      }
                    } else {
                      if (feature[30] <= 0.36666667461395264) {
                        if (feature[38] <= 0.03422942105680704) {
                          return 0.853448275862069;
                        } else {
                          return 0.0;
                        }
                      } else {
                        if (feature[38] <= 0.009642539080232382) {
                          return 0.0;
                        } else {
                          return 1.0;
                        }
                      }
                    }
                  }
                } else {
                  if (feature[93] <= 0.5) {
                    return 0.0;
                  } else {
                    return 1.0;
                  }
                }
              } else {
                if (feature[75] <= 12.0) {
                  if (feature[53] <= 0.5) {
                    if (feature[24] <= 0.875) {
                      if (feature[76] <= 0.4166666716337204) {
                        if (feature[32] <= 0.2348484918475151) {
                          return 0.1111111111111111;
                        } else {
                          return 0.3448275862068966;
                        }
                      } else {
                        if (feature[45] <= 0.5) {
                          return 0.0;
                        } else {
                          return 0.8333333333333334;
                        }
                      }
                    } else {
                      return 1.0;
                    }
                  } else {
                    if (feature[108] <= 0.5) {
                      return 0.0;
                    } else {
                      if (feature[74] <= 0.5) {
                        return 1.0;
                      } else {
                        if (feature[78] <= 10.0) {
                          return 0.027777777777777776;
                        } else {
                          return 0.2;
                        }
                      }
                    }
                  }
                } else {
                  return 1.0;
                }
              }
            } else {
              if (feature[38] <= 0.00015503089525736868) {
                if (feature[44] <= 0.5) {
                  if (feature[59] <= 0.6458333432674408) {
                    if (feature[111] <= 0.5) {
                      if (feature[28] <= 0.6458333432674408) {
                        if (feature[30] <= 0.9666666686534882) {
                          return 0.017213924884691412;
                        } else {
                          return 0.7857142857142857;
                        }
                      } else {
                        if (feature[24] <= 0.6278772354125977) {
                          return 0.09230769230769231;
                        } else {
                          return 0.6086956521739131;
                        }
                      }
                    } else {
                      if (feature[22] <= 0.18333333730697632) {
                        if (feature[100] <= 0.5) {
                          return 0.12931034482758622;
                        } else {
                          return 0.8;
                        }
                      } else {
                        if (feature[32] <= 0.38071349263191223) {
                          return 0.27848101265822783;
                        } else {
                          return 0.6538461538461539;
                        }
                      }
                    }
                  } else {
                    if (feature[82] <= 9994.5) {
                      if (feature[18] <= 5.5) {
                        if (feature[111] <= 0.5) {
                          return 0.04088280804625784;
                        } else {
                          return 0.6222222222222222;
                        }
                      } else {
                        if (feature[63] <= 1.5) {
                          return 0.10219724067450178;
                        } else {
                          return 0.21441124780316345;
                        }
                      }
                    } else {
                      if (feature[30] <= 0.2678571492433548) {
                        if (feature[47] <= -1152.5) {
                          return 1.0;
                        } else {
                          return 0.28205128205128205;
                        }
                      } else {
                        if (feature[30] <= 0.6071428656578064) {
                          return 1.0;
                        } else {
                          return 0.3076923076923077;
                        }
                      }
                    }
                  }
                } else {
                  if (feature[47] <= -1151.5) {
                    if (feature[36] <= 3.871573062497191e-05) {
                      if (feature[78] <= 3.5) {
                        return 1.0;
                      } else {
                        if (feature[76] <= 0.2916666716337204) {
                          return 0.23668639053254437;
                        } else {
                          return 0.574468085106383;
                        }
                      }
                    } else {
                      if (feature[36] <= 4.232907849655021e-05) {
                        return 1.0;
                      } else {
                        return 0.0;
                      }
                    }
                  } else {
                    if (feature[24] <= 0.5751879811286926) {
                      if (feature[98] <= 0.5) {
                        if (feature[78] <= 29.0) {
                          return 0.06806282722513089;
                        } else {
                          return 1.0;
                        }
                      } else {
                        return 1.0;
                      }
                    } else {
                      if (feature[76] <= 0.2678571492433548) {
                        if (feature[47] <= -526.0) {
                          return 0.0;
                        } else {
                          return 0.6666666666666666;
                        }
                      } else {
                        return 1.0;
                      }
                    }
                  }
                }
              } else {
                if (feature[47] <= -1051.5) {
                  if (feature[38] <= 0.015998611226677895) {
                    if (feature[32] <= 0.14201681315898895) {
                      if (feature[38] <= 0.001781954721082002) {
                        if (feature[63] <= 9.5) {
                          return 0.1118421052631579;
                        } else {
                          return 1.0;
                        }
                      } else {
                        if (feature[78] <= 5.5) {
                          return 0.09574468085106383;
                        } else {
                          return 0.28125;
                        }
                      }
                    } else {
                      if (feature[82] <= 9997.0) {
                        if (feature[32] <= 0.14852941781282425) {
                          return 0.7575757575757576;
                        } else {
                          return 0.1834319526627219;
                        }
                      } else {
                        if (feature[53] <= 7.0) {
                          return 1.0;
                        } else {
                          return 0.0;
                        }
                      }
                    }
                  } else {
                    if (feature[18] <= 101.5) {
                      if (feature[76] <= 0.002086590277031064) {
                        if (feature[76] <= 0.0019120738143101335) {
                          return 0.0;
                        } else {
                          return 1.0;
                        }
                      } else {
                        if (feature[28] <= 0.2916666716337204) {
                          return 0.3253968253968254;
                        } else {
                          return 0.6538461538461539;
                        }
                      }
                    } else {
                      if (feature[32] <= 0.02777777798473835) {
                        if (feature[78] <= 5.5) {
                          return 0.0;
                        } else {
                          return 0.95;
                        }
                      } else {
                        if (feature[38] <= 0.027543798089027405) {
                          return 0.6666666666666666;
                        } else {
                          return 0.0;
                        }
                      }
                    }
                  }
                } else {
                  if (feature[111] <= 0.5) {
                    if (feature[47] <= -0.5) {
                      if (feature[78] <= 3.5) {
                        if (feature[38] <= 0.00024341739481315017) {
                          return 1.0;
                        } else {
                          return 0.0;
                        }
                      } else {
                        if (feature[117] <= 0.5) {
                          return 0.0;
                        } else {
                          return 0.05405405405405406;
                        }
                      }
                    } else {
                      if (feature[28] <= 0.4166666716337204) {
                        if (feature[18] <= 102.5) {
                          return 0.051593323216995446;
                        } else {
                          return 0.5;
                        }
                      } else {
                        if (feature[91] <= 0.5) {
                          return 0.2777777777777778;
                        } else {
                          return 1.0;
                        }
                      }
                    }
                  } else {
                    if (feature[46] <= 1.5) {
                      if (feature[24] <= 0.1269841305911541) {
                        if (feature[78] <= 11.5) {
                          return 0.4;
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
              }
            }
          } else {
            if (feature[59] <= 0.7249999940395355) {
              if (feature[38] <= 2.499286097190634e-06) {
                if (feature[2] <= 0.5) {
                  if (feature[22] <= 0.18333333730697632) {
                    if (feature[76] <= 0.16025641560554504) {
                      if (feature[34] <= 0.3481609523296356) {
                        if (feature[93] <= 0.5) {
                          return 0.11796733212341198;
                        } else {
                          return 0.2549019607843137;
                        }
                      } else {
                        if (feature[46] <= 1.5) {
                          return 0.85;
                        } else {
                          return 0.125;
                        }
                      }
                    } else {
                      if (feature[26] <= 0.1339285746216774) {
                        if (feature[53] <= 3.5) {
                          return 0.34534534534534533;
                        } else {
                          return 0.1282051282051282;
                        }
                      } else {
                        if (feature[26] <= 0.19090909510850906) {
                          return 1.0;
                        } else {
                          return 0.0;
                        }
                      }
                    }
                  } else {
                    if (feature[46] <= 1.5) {
                      if (feature[34] <= 0.14455541223287582) {
                        if (feature[36] <= 5.70494794374099e-05) {
                          return 1.0;
                        } else {
                          return 0.34276729559748426;
                        }
                      } else {
                        if (feature[26] <= 0.1026315800845623) {
                          return 0.0;
                        } else {
                          return 0.9428571428571428;
                        }
                      }
                    } else {
                      if (feature[76] <= 0.003842491074465215) {
                        return 1.0;
                      } else {
                        if (feature[26] <= 0.16228070110082626) {
                          return 0.38461538461538464;
                        } else {
                          return 0.07258064516129033;
                        }
                      }
                    }
                  }
                } else {
                  if (feature[102] <= 0.5) {
                    if (feature[78] <= 4.5) {
                      if (feature[34] <= 0.17076189815998077) {
                        return 0.0;
                      } else {
                        return 1.0;
                      }
                    } else {
                      if (feature[98] <= 0.5) {
                        if (feature[26] <= 0.07827818766236305) {
                          return 0.0038095238095238095;
                        } else {
                          return 0.047619047619047616;
                        }
                      } else {
                        if (feature[60] <= 0.5) {
                          return 0.0;
                        } else {
                          return 1.0;
                        }
                      }
                    }
                  } else {
                    if (feature[36] <= 0.0004062981824972667) {
                      return 1.0;
                    } else {
                      return 0.0;
                    }
                  }
                }
              } else {
                if (feature[2] <= 0.5) {
                  if (feature[26] <= 0.29027777910232544) {
                    if (feature[34] <= 0.44905413687229156) {
                      if (feature[43] <= 0.5) {
                        if (feature[72] <= 0.5) {
                          return 0.1471698113207547;
                        } else {
                          return 0.4489795918367347;
                        }
                      } else {
                        if (feature[78] <= 11.5) {
                          return 0.1078838174273859;
                        } else {
                          return 0.05357142857142857;
                        }
                      }
                    } else {
                      if (feature[55] <= 0.4166666716337204) {
                        if (feature[78] <= 5.5) {
                          return 0.6363636363636364;
                        } else {
                          return 0.05555555555555555;
                        }
                      } else {
                        return 1.0;
                      }
                    }
                  } else {
                    if (feature[26] <= 0.34687499701976776) {
                      if (feature[78] <= 14.5) {
                        if (feature[28] <= 0.125) {
                          return 0.28205128205128205;
                        } else {
                          return 0.8536585365853658;
                        }
                      } else {
                        return 0.0;
                      }
                    } else {
                      if (feature[34] <= 0.004150063148699701) {
                        if (feature[38] <= 0.014675499871373177) {
                          return 0.05625;
                        } else {
                          return 0.75;
                        }
                      } else {
                        if (feature[42] <= 0.5) {
                          return 0.10256410256410256;
                        } else {
                          return 0.6176470588235294;
                        }
                      }
                    }
                  }
                } else {
                  if (feature[24] <= 0.5227272808551788) {
                    if (feature[32] <= 0.6180555522441864) {
                      return 0.0;
                    } else {
                      if (feature[32] <= 0.6339285671710968) {
                        return 1.0;
                      } else {
                        return 0.0;
                      }
                    }
                  } else {
                    if (feature[24] <= 0.5584415793418884) {
                      if (feature[34] <= 0.0002866590475605335) {
                        return 0.0;
                      } else {
                        return 1.0;
                      }
                    } else {
                      if (feature[26] <= 0.09761904925107956) {
                        if (feature[22] <= 0.75) {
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
              }
            } else {
              if (feature[34] <= 0.0013065494131296873) {
                if (feature[38] <= 0.0034945847000926733) {
                  if (feature[63] <= 1.5) {
                    if (feature[76] <= 0.11437908560037613) {
                      if (feature[20] <= 22.5) {
                        if (feature[38] <= 8.04537580734177e-06) {
                          return 0.4222222222222222;
                        } else {
                          return 0.11607142857142858;
                        }
                      } else {
                        if (feature[26] <= 0.23928571492433548) {
                          return 0.051451187335092345;
                        } else {
                          return 0.2631578947368421;
                        }
                      }
                    } else {
                      if (feature[76] <= 0.2678571492433548) {
                        if (feature[18] <= 4.5) {
                          return 0.045454545454545456;
                        } else {
                          return 0.4421052631578947;
                        }
                      } else {
                        if (feature[34] <= 0.0008602508751209825) {
                          return 0.08333333333333333;
                        } else {
                          return 0.7777777777777778;
                        }
                      }
                    }
                  } else {
                    if (feature[39] <= 0.5) {
                      if (feature[9] <= 0.5) {
                        if (feature[32] <= 0.6904762089252472) {
                          return 0.13535911602209943;
                        } else {
                          return 0.5;
                        }
                      } else {
                        if (feature[38] <= 0.0004131098685320467) {
                          return 0.28350515463917525;
                        } else {
                          return 0.6323529411764706;
                        }
                      }
                    } else {
                      if (feature[18] <= 100.0) {
                        if (feature[78] <= 6.5) {
                          return 0.11627906976744186;
                        } else {
                          return 0.4576271186440678;
                        }
                      } else {
                        if (feature[30] <= 0.5833333283662796) {
                          return 0.5454545454545454;
                        } else {
                          return 1.0;
                        }
                      }
                    }
                  }
                } else {
                  if (feature[26] <= 0.13809524476528168) {
                    if (feature[34] <= 0.0011479039676487446) {
                      if (feature[38] <= 0.01555766211822629) {
                        if (feature[38] <= 0.003692562342621386) {
                          return 1.0;
                        } else {
                          return 0.39568345323741005;
                        }
                      } else {
                        if (feature[82] <= 4986.0) {
                          return 0.8431372549019608;
                        } else {
                          return 0.391304347826087;
                        }
                      }
                    } else {
                      return 0.0;
                    }
                  } else {
                    if (feature[34] <= 0.0009035177354235202) {
                      return 0.0;
                    } else {
                      if (feature[110] <= 0.5) {
                        return 0.0;
                      } else {
                        return 1.0;
                      }
                    }
                  }
                }
              } else {
                if (feature[71] <= 1.0) {
                  if (feature[32] <= 0.19523809850215912) {
                    if (feature[34] <= 0.012286829762160778) {
                      if (feature[76] <= 0.004988306667655706) {
                        if (feature[36] <= 0.0015570095856674016) {
                          return 0.16666666666666666;
                        } else {
                          return 0.6923076923076923;
                        }
                      } else {
                        if (feature[82] <= 9998.5) {
                          return 0.4769874476987448;
                        } else {
                          return 0.8275862068965517;
                        }
                      }
                    } else {
                      if (feature[78] <= 5.5) {
                        if (feature[76] <= 0.07179487496614456) {
                          return 0.51010101010101;
                        } else {
                          return 0.7425742574257426;
                        }
                      } else {
                        if (feature[78] <= 6.5) {
                          return 0.8888888888888888;
                        } else {
                          return 0.705607476635514;
                        }
                      }
                    }
                  } else {
                    if (feature[30] <= 0.41428571939468384) {
                      if (feature[36] <= 0.00016203150153160095) {
                        return 1.0;
                      } else {
                        if (feature[42] <= 0.5) {
                          return 0.10588235294117647;
                        } else {
                          return 0.5;
                        }
                      }
                    } else {
                      if (feature[29] <= 0.5) {
                        if (feature[47] <= -1177.5) {
                          return 1.0;
                        } else {
                          return 0.2318840579710145;
                        }
                      } else {
                        if (feature[78] <= 4.5) {
                          return 0.23529411764705882;
                        } else {
                          return 0.8472222222222222;
                        }
                      }
                    }
                  }
                } else {
                  if (feature[34] <= 0.040715454146265984) {
                    if (feature[46] <= 1.5) {
                      if (feature[38] <= 2.9208804335212335e-05) {
                        if (feature[76] <= 0.010020630899816751) {
                          return 0.18518518518518517;
                        } else {
                          return 0.6307692307692307;
                        }
                      } else {
                        if (feature[91] <= 0.5) {
                          return 0.1948529411764706;
                        } else {
                          return 0.56;
                        }
                      }
                    } else {
                      if (feature[92] <= 0.5) {
                        if (feature[80] <= 1.5) {
                          return 0.008928571428571428;
                        } else {
                          return 1.0;
                        }
                      } else {
                        if (feature[82] <= 4978.5) {
                          return 1.0;
                        } else {
                          return 0.0;
                        }
                      }
                    }
                  } else {
                    if (feature[20] <= 3.5) {
                      if (feature[16] <= 49.5) {
                        return 1.0;
                      } else {
                        return 0.0;
                      }
                    } else {
                      if (feature[26] <= 0.03750000149011612) {
                        if (feature[76] <= 0.1339285746216774) {
                          return 0.3;
                        } else {
                          return 0.6567164179104478;
                        }
                      } else {
                        if (feature[34] <= 0.4052221029996872) {
                          return 0.11627906976744186;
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
        } else {
          if (feature[24] <= 0.8834841549396515) {
            if (feature[42] <= 0.5) {
              if (feature[36] <= 7.339116564253345e-05) {
                if (feature[38] <= 0.0010470772976987064) {
                  if (feature[34] <= 0.2671399861574173) {
                    if (feature[46] <= 6.5) {
                      if (feature[44] <= 0.5) {
                        if (feature[18] <= 6.5) {
                          return 0.005438445627164339;
                        } else {
                          return 0.02001978699877786;
                        }
                      } else {
                        if (feature[24] <= 0.601973682641983) {
                          return 0.07053291536050156;
                        } else {
                          return 0.52;
                        }
                      }
                    } else {
                      if (feature[18] <= 100.5) {
                        if (feature[82] <= 9995.5) {
                          return 0.0002757919208435686;
                        } else {
                          return 0.0395558639833449;
                        }
                      } else {
                        if (feature[78] <= 3.5) {
                          return 0.056937534549474846;
                        } else {
                          return 0.004353299861968541;
                        }
                      }
                    }
                  } else {
                    if (feature[76] <= 0.3244047611951828) {
                      if (feature[34] <= 0.400246798992157) {
                        return 0.0;
                      } else {
                        return 1.0;
                      }
                    } else {
                      return 1.0;
                    }
                  }
                } else {
                  if (feature[59] <= 0.8333333432674408) {
                    if (feature[46] <= 9.5) {
                      if (feature[26] <= 0.5694444477558136) {
                        if (feature[76] <= 0.005720362067222595) {
                          return 1.0;
                        } else {
                          return 0.04035032843290585;
                        }
                      } else {
                        return 1.0;
                      }
                    } else {
                      if (feature[94] <= 0.5) {
                        if (feature[18] <= 102.5) {
                          return 0.006576950318729131;
                        } else {
                          return 0.25;
                        }
                      } else {
                        if (feature[26] <= 0.0545634925365448) {
                          return 0.0234375;
                        } else {
                          return 0.10344827586206896;
                        }
                      }
                    }
                  } else {
                    if (feature[51] <= 2.5) {
                      if (feature[38] <= 0.0010544577380642295) {
                        return 1.0;
                      } else {
                        if (feature[38] <= 0.028378094546496868) {
                          return 0.07973421926910298;
                        } else {
                          return 0.3829787234042553;
                        }
                      }
                    } else {
                      if (feature[16] <= 0.5) {
                        if (feature[30] <= 0.1339285746216774) {
                          return 0.21739130434782608;
                        } else {
                          return 0.5789473684210527;
                        }
                      } else {
                        if (feature[76] <= 0.2177942544221878) {
                          return 1.0;
                        } else {
                          return 0.0;
                        }
                      }
                    }
                  }
                }
              } else {
                if (feature[59] <= 0.875) {
                  if (feature[34] <= 0.4066403955221176) {
                    if (feature[2] <= 0.5) {
                      if (feature[34] <= 0.05095290206372738) {
                        if (feature[59] <= 0.45000000298023224) {
                          return 0.021929824561403508;
                        } else {
                          return 0.08403361344537816;
                        }
                      } else {
                        if (feature[78] <= 7.5) {
                          return 0.17204301075268819;
                        } else {
                          return 0.03871681415929203;
                        }
                      }
                    } else {
                      if (feature[22] <= 0.3166666775941849) {
                        if (feature[34] <= 0.00844702823087573) {
                          return 0.0;
                        } else {
                          return 0.001599360255897641;
                        }
                      } else {
                        if (feature[112] <= 0.5) {
                          return 0.0021344717182497333;
                        } else {
                          return 0.07142857142857142;
                        }
                      }
                    }
                  } else {
                    if (feature[2] <= 0.5) {
                      if (feature[32] <= 0.041666666977107525) {
                        if (feature[93] <= 0.5) {
                          return 0.7721518987341772;
                        } else {
                          return 0.16666666666666666;
                        }
                      } else {
                        if (feature[46] <= 14.5) {
                          return 0.0;
                        } else {
                          return 0.6666666666666666;
                        }
                      }
                    } else {
                      return 0.0;
                    }
                  }
                } else {
                  if (feature[34] <= 0.01210043579339981) {
                    if (feature[76] <= 0.8197916448116302) {
                      if (feature[18] <= -2.0) {
                        if (feature[34] <= 0.00027170401881448925) {
                          return 0.02564102564102564;
                        } else {
                          return 0.5;
                        }
                      } else {
                        if (feature[75] <= 4.5) {
                          return 0.09406322282189669;
                        } else {
                          return 0.7857142857142857;
                        }
                      }
                    } else {
                      if (feature[82] <= 9997.0) {
                        if (feature[36] <= 0.0003714651975315064) {
                          return 0.13924050632911392;
                        } else {
                          return 0.4752475247524752;
                        }
                      } else {
                        if (feature[34] <= 0.00011058735981350765) {
                          return 0.0;
                        } else {
                          return 1.0;
                        }
                      }
                    }
                  } else {
                    if (feature[6] <= 0.5) {
                      if (feature[78] <= 1.5) {
                        if (feature[76] <= 0.997431606054306) {
                          return 0.05;
                        } else {
                          return 1.0;
                        }
                      } else {
                        if (feature[46] <= 39.0) {
                          return 0.6682027649769585;
                        } else {
                          return 0.3023255813953488;
                        }
                      }
                    } else {
                      if (feature[34] <= 0.8254756033420563) {
                        if (feature[49] <= 5.0) {
                          return 0.1111111111111111;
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
              if (feature[115] <= 0.5) {
                if (feature[47] <= -0.5) {
                  if (feature[78] <= 40.5) {
                    if (feature[112] <= 0.5) {
                      if (feature[94] <= 0.5) {
                        if (feature[91] <= 0.5) {
                          return 0.0008795074758135445;
                        } else {
                          return 0.01834862385321101;
                        }
                      } else {
                        if (feature[76] <= 0.0507806409150362) {
                          return 0.4;
                        } else {
                          return 0.0;
                        }
                      }
                    } else {
                      if (feature[36] <= 0.004485313897021115) {
                        return 0.0;
                      } else {
                        return 1.0;
                      }
                    }
                  } else {
                    if (feature[23] <= 0.5) {
                      return 1.0;
                    } else {
                      return 0.0;
                    }
                  }
                } else {
                  if (feature[34] <= 0.09601910412311554) {
                    if (feature[76] <= 0.08325274288654327) {
                      if (feature[38] <= 0.06996401399374008) {
                        if (feature[26] <= 0.6899999976158142) {
                          return 0.024077046548956663;
                        } else {
                          return 0.5;
                        }
                      } else {
                        return 1.0;
                      }
                    } else {
                      if (feature[36] <= 0.002379892743192613) {
                        if (feature[34] <= 1.1322894351906143e-05) {
                          return 0.1715210355987055;
                        } else {
                          return 0.07775119617224881;
                        }
                      } else {
                        if (feature[32] <= 0.012500000186264515) {
                          return 0.5882352941176471;
                        } else {
                          return 0.12;
                        }
                      }
                    }
                  } else {
                    if (feature[78] <= 8.5) {
                      if (feature[82] <= 9944.0) {
                        if (feature[41] <= 0.5) {
                          return 0.0;
                        } else {
                          return 0.7857142857142857;
                        }
                      } else {
                        if (feature[76] <= 0.5616531074047089) {
                          return 0.14285714285714285;
                        } else {
                          return 1.0;
                        }
                      }
                    } else {
                      if (feature[32] <= 0.5916666686534882) {
                        return 0.0;
                      } else {
                        return 1.0;
                      }
                    }
                  }
                }
              } else {
                if (feature[5] <= 0.5) {
                  if (feature[24] <= 0.696153849363327) {
                    if (feature[38] <= 1.8120177003311255e-07) {
                      if (feature[32] <= 0.17028985917568207) {
                        if (feature[91] <= 0.5) {
                          return 0.19730941704035873;
                        } else {
                          return 1.0;
                        }
                      } else {
                        if (feature[16] <= 0.5) {
                          return 0.5641025641025641;
                        } else {
                          return 0.0;
                        }
                      }
                    } else {
                      if (feature[26] <= 0.01626984216272831) {
                        if (feature[38] <= 0.030731286853551865) {
                          return 0.1685823754789272;
                        } else {
                          return 0.9166666666666666;
                        }
                      } else {
                        if (feature[97] <= 0.5) {
                          return 0.012903225806451613;
                        } else {
                          return 1.0;
                        }
                      }
                    }
                  } else {
                    if (feature[36] <= 0.00019120465003652498) {
                      return 1.0;
                    } else {
                      return 0.0;
                    }
                  }
                } else {
                  if (feature[38] <= 0.0070155528374016285) {
                    if (feature[78] <= 11.5) {
                      if (feature[18] <= 4.5) {
                        if (feature[86] <= 0.5) {
                          return 1.0;
                        } else {
                          return 0.375;
                        }
                      } else {
                        if (feature[80] <= 1.5) {
                          return 0.3333333333333333;
                        } else {
                          return 1.0;
                        }
                      }
                    } else {
                      if (feature[39] <= 0.5) {
                        return 0.0;
                      } else {
                        if (feature[75] <= 2.5) {
                          return 0.0;
                        } else {
                          return 0.5833333333333334;
                        }
                      }
                    }
                  } else {
                    if (feature[82] <= 4968.5) {
                      if (feature[78] <= 2.5) {
                        return 0.0;
                      } else {
                        if (feature[34] <= 0.006509522907435894) {
                          return 1.0;
                        } else {
                          return 0.7619047619047619;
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
            if (feature[47] <= -1051.5) {
              if (feature[28] <= 0.5833333432674408) {
                if (feature[108] <= 0.5) {
                  if (feature[57] <= 1.5) {
                    if (feature[20] <= 12.5) {
                      if (feature[30] <= 0.2083333432674408) {
                        if (feature[76] <= 0.07196462247520685) {
                          return 0.0;
                        } else {
                          return 1.0;
                        }
                      } else {
                        if (feature[78] <= 4.5) {
                          return 1.0;
                        } else {
                          return 0.0;
                        }
                      }
                    } else {
                      if (feature[91] <= 0.5) {
                        if (feature[47] <= -1052.5) {
                          return 0.013986013986013986;
                        } else {
                          return 0.16901408450704225;
                        }
                      } else {
                        if (feature[18] <= 50.0) {
                          return 0.0;
                        } else {
                          return 1.0;
                        }
                      }
                    }
                  } else {
                    if (feature[46] <= 7.5) {
                      return 1.0;
                    } else {
                      return 0.0;
                    }
                  }
                } else {
                  if (feature[26] <= 0.20204082131385803) {
                    if (feature[39] <= 0.5) {
                      if (feature[19] <= 0.5) {
                        if (feature[38] <= 0.0001700744433037471) {
                          return 1.0;
                        } else {
                          return 0.0;
                        }
                      } else {
                        return 1.0;
                      }
                    } else {
                      if (feature[47] <= -1102.0) {
                        return 1.0;
                      } else {
                        return 0.0;
                      }
                    }
                  } else {
                    if (feature[80] <= 1.5) {
                      if (feature[4] <= 0.5) {
                        if (feature[76] <= 0.0429924251511693) {
                          return 0.0;
                        } else {
                          return 0.9166666666666666;
                        }
                      } else {
                        if (feature[38] <= 9.467341806157492e-05) {
                          return 0.06666666666666667;
                        } else {
                          return 0.3870967741935484;
                        }
                      }
                    } else {
                      if (feature[75] <= 1.5) {
                        if (feature[46] <= 435.0) {
                          return 0.0;
                        } else {
                          return 1.0;
                        }
                      } else {
                        if (feature[78] <= 2.5) {
                          return 0.0;
                        } else {
                          return 0.8378378378378378;
                        }
                      }
                    }
                  }
                }
              } else {
                if (feature[20] <= 23.0) {
                  if (feature[47] <= -1152.5) {
                    return 1.0;
                  } else {
                    return 0.0;
                  }
                } else {
                  if (feature[46] <= 7.5) {
                    if (feature[63] <= 4.5) {
                      if (feature[38] <= 0.003943931544199586) {
                        if (feature[38] <= 2.8006857974105515e-05) {
                          return 0.5263157894736842;
                        } else {
                          return 0.8913043478260869;
                        }
                      } else {
                        if (feature[47] <= -1102.5) {
                          return 1.0;
                        } else {
                          return 0.0;
                        }
                      }
                    } else {
                      if (feature[75] <= 3.0) {
                        if (feature[53] <= 7.5) {
                          return 1.0;
                        } else {
                          return 0.0;
                        }
                      } else {
                        return 1.0;
                      }
                    }
                  } else {
                    if (feature[32] <= 0.5505050718784332) {
                      if (feature[38] <= 0.0023291619727388024) {
                        if (feature[76] <= 0.39706727862358093) {
                          return 0.27906976744186046;
                        } else {
                          return 0.8421052631578947;
                        }
                      } else {
                        if (feature[80] <= 1.5) {
                          return 1.0;
                        } else {
                          return 0.5;
                        }
                      }
                    } else {
                      if (feature[34] <= 0.36220128182321787) {
                        if (feature[82] <= 9861.0) {
                          return 0.01694915254237288;
                        } else {
                          return 0.5;
                        }
                      } else {
                        return 1.0;
                      }
                    }
                  }
                }
              }
            } else {
              if (feature[53] <= 0.5) {
                if (feature[28] <= 0.5833333432674408) {
                  if (feature[34] <= 0.0019721576827578247) {
                    if (feature[105] <= 0.5) {
                      if (feature[101] <= 0.5) {
                        if (feature[20] <= -8.0) {
                          return 0.6;
                        } else {
                          return 0.015873015873015872;
                        }
                      } else {
                        return 1.0;
                      }
                    } else {
                      if (feature[6] <= 0.5) {
                        return 0.0;
                      } else {
                        return 1.0;
                      }
                    }
                  } else {
                    if (feature[36] <= 3.666976226668339e-05) {
                      return 1.0;
                    } else {
                      if (feature[18] <= 101.5) {
                        if (feature[20] <= 16.0) {
                          return 0.2857142857142857;
                        } else {
                          return 0.08296943231441048;
                        }
                      } else {
                        if (feature[38] <= 0.0031744024017825723) {
                          return 1.0;
                        } else {
                          return 0.21428571428571427;
                        }
                      }
                    }
                  }
                } else {
                  if (feature[46] <= 16.5) {
                    if (feature[76] <= 0.17914438992738724) {
                      if (feature[72] <= 0.5) {
                        if (feature[20] <= 19.5) {
                          return 0.52;
                        } else {
                          return 0.11363636363636363;
                        }
                      } else {
                        if (feature[76] <= 0.012572533683851361) {
                          return 0.0;
                        } else {
                          return 1.0;
                        }
                      }
                    } else {
                      if (feature[34] <= 0.0008083480352070183) {
                        if (feature[20] <= 7.0) {
                          return 0.25;
                        } else {
                          return 0.8717948717948718;
                        }
                      } else {
                        if (feature[46] <= 13.5) {
                          return 0.21428571428571427;
                        } else {
                          return 1.0;
                        }
                      }
                    }
                  } else {
                    if (feature[94] <= 0.5) {
                      if (feature[38] <= 5.1609886213555e-05) {
                        if (feature[20] <= 17.0) {
                          return 0.16666666666666666;
                        } else {
                          return 0.0;
                        }
                      } else {
                        if (feature[37] <= 0.5) {
                          return 0.1;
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
                if (feature[34] <= 0.4380137175321579) {
                  return 0.0;
                } else {
                  return 1.0;
                }
              }
            }
          }
        }
      } else {
        if (feature[55] <= 0.3541666716337204) {
          if (feature[38] <= 0.39974145591259) {
            if (feature[2] <= 0.5) {
              if (feature[34] <= 0.3351276367902756) {
                if (feature[24] <= 0.6937499940395355) {
                  if (feature[38] <= 0.22367047518491745) {
                    if (feature[82] <= 9998.5) {
                      if (feature[76] <= 0.0418123546987772) {
                        if (feature[38] <= 0.07734735682606697) {
                          return 1.0;
                        } else {
                          return 0.17455621301775148;
                        }
                      } else {
                        if (feature[30] <= 0.6547619104385376) {
                          return 0.07704042715484363;
                        } else {
                          return 0.26436781609195403;
                        }
                      }
                    } else {
                      if (feature[6] <= 0.5) {
                        if (feature[111] <= 0.5) {
                          return 1.0;
                        } else {
                          return 0.0;
                        }
                      } else {
                        return 0.0;
                      }
                    }
                  } else {
                    if (feature[32] <= 0.1864197552204132) {
                      if (feature[82] <= 9998.5) {
                        if (feature[78] <= 3.5) {
                          return 0.4473684210526316;
                        } else {
                          return 0.13506493506493505;
                        }
                      } else {
                        return 1.0;
                      }
                    } else {
                      if (feature[8] <= 0.5) {
                        if (feature[36] <= 0.016218457836657763) {
                          return 0.7804878048780488;
                        } else {
                          return 0.0;
                        }
                      } else {
                        if (feature[78] <= 21.5) {
                          return 0.030303030303030304;
                        } else {
                          return 0.6666666666666666;
                        }
                      }
                    }
                  }
                } else {
                  if (feature[36] <= 0.00016726856847526506) {
                    if (feature[22] <= 0.550000011920929) {
                      if (feature[24] <= 0.8333333432674408) {
                        if (feature[42] <= 0.5) {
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
                  } else {
                    if (feature[32] <= 0.13333333656191826) {
                      if (feature[38] <= 0.3137599527835846) {
                        if (feature[18] <= 5.5) {
                          return 0.25;
                        } else {
                          return 0.0;
                        }
                      } else {
                        return 1.0;
                      }
                    } else {
                      if (feature[110] <= 0.5) {
                        if (feature[38] <= 0.1091843917965889) {
                          return 0.0;
                        } else {
                          return 0.9473684210526315;
                        }
                      } else {
                        return 0.0;
                      }
                    }
                  }
                }
              } else {
                if (feature[34] <= 0.49484869837760925) {
                  if (feature[38] <= 0.16408847272396088) {
                    if (feature[76] <= 0.049520405009388924) {
                      if (feature[82] <= 4994.5) {
                        if (feature[101] <= 0.5) {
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
                  } else {
                    if (feature[34] <= 0.3410925418138504) {
                      return 1.0;
                    } else {
                      if (feature[82] <= 9999.0) {
                        if (feature[34] <= 0.42107683420181274) {
                          return 0.043478260869565216;
                        } else {
                          return 0.5714285714285714;
                        }
                      } else {
                        return 1.0;
                      }
                    }
                  }
                } else {
                  if (feature[36] <= 0.00015457838162546977) {
                    return 0.0;
                  } else {
                    if (feature[32] <= 0.3444444537162781) {
                      return 1.0;
                    } else {
                      return 0.0;
                    }
                  }
                }
              }
            } else {
              if (feature[24] <= 0.4058823585510254) {
                if (feature[32] <= 0.8455882370471954) {
                  if (feature[94] <= 0.5) {
                    if (feature[80] <= 1.5) {
                      if (feature[38] <= 0.17277587950229645) {
                        return 0.0;
                      } else {
                        if (feature[38] <= 0.17333929985761642) {
                          return 1.0;
                        } else {
                          return 0.008174386920980926;
                        }
                      }
                    } else {
                      if (feature[46] <= 5.5) {
                        return 1.0;
                      } else {
                        return 0.0;
                      }
                    }
                  } else {
                    if (feature[46] <= 29.5) {
                      return 0.0;
                    } else {
                      if (feature[30] <= 0.0625) {
                        return 1.0;
                      } else {
                        return 0.0;
                      }
                    }
                  }
                } else {
                  if (feature[91] <= 0.5) {
                    return 0.0;
                  } else {
                    return 1.0;
                  }
                }
              } else {
                if (feature[46] <= 1.5) {
                  if (feature[30] <= 0.9117647111415863) {
                    if (feature[91] <= 0.5) {
                      return 1.0;
                    } else {
                      return 0.0;
                    }
                  } else {
                    return 0.0;
                  }
                } else {
                  if (feature[40] <= 0.5) {
                    return 0.0;
                  } else {
                    if (feature[49] <= 0.25) {
                      return 0.0;
                    } else {
                      return 1.0;
                    }
                  }
                }
              }
            }
          } else {
            if (feature[2] <= 0.5) {
              if (feature[78] <= 3.5) {
                if (feature[46] <= 5.5) {
                  if (feature[32] <= 0.4166666716337204) {
                    if (feature[34] <= 0.5563455075025558) {
                      if (feature[36] <= 0.0018635031883604825) {
                        if (feature[34] <= 0.06927459686994553) {
                          return 0.5;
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
                    if (feature[41] <= 0.5) {
                      return 0.0;
                    } else {
                      return 1.0;
                    }
                  }
                } else {
                  if (feature[16] <= 50.0) {
                    if (feature[46] <= 53.0) {
                      if (feature[41] <= 0.5) {
                        if (feature[46] <= 19.5) {
                          return 1.0;
                        } else {
                          return 0.0;
                        }
                      } else {
                        if (feature[30] <= 0.5000000149011612) {
                          return 0.9586776859504132;
                        } else {
                          return 0.75;
                        }
                      }
                    } else {
                      return 0.0;
                    }
                  } else {
                    if (feature[38] <= 0.65009805560112) {
                      return 0.0;
                    } else {
                      return 1.0;
                    }
                  }
                }
              } else {
                if (feature[34] <= 0.5399831533432007) {
                  if (feature[38] <= 0.790351539850235) {
                    if (feature[46] <= 2.5) {
                      if (feature[82] <= 9659.0) {
                        if (feature[6] <= 0.5) {
                          return 0.825;
                        } else {
                          return 0.3333333333333333;
                        }
                      } else {
                        if (feature[78] <= 14.5) {
                          return 0.4383561643835616;
                        } else {
                          return 0.0;
                        }
                      }
                    } else {
                      if (feature[90] <= 0.5) {
                        if (feature[98] <= 0.5) {
                          return 0.19387755102040816;
                        } else {
                          return 1.0;
                        }
                      } else {
                        if (feature[26] <= 0.04444444552063942) {
                          return 0.0;
                        } else {
                          return 0.8666666666666667;
                        }
                      }
                    }
                  } else {
                    if (feature[76] <= 0.010769595392048359) {
                      return 0.0;
                    } else {
                      if (feature[74] <= 0.5) {
                        if (feature[38] <= 0.8001714646816254) {
                          return 1.0;
                        } else {
                          return 0.125;
                        }
                      } else {
                        if (feature[93] <= 0.5) {
                          return 0.8241758241758241;
                        } else {
                          return 0.0;
                        }
                      }
                    }
                  }
                } else {
                  if (feature[76] <= 0.009486977942287922) {
                    return 0.0;
                  } else {
                    if (feature[100] <= 0.5) {
                      if (feature[18] <= 5.0) {
                        if (feature[90] <= 0.5) {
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
              if (feature[78] <= 3.5) {
                if (feature[9] <= 0.5) {
                  return 1.0;
                } else {
                  return 0.0;
                }
              } else {
                if (feature[26] <= 0.190476194024086) {
                  return 0.0;
                } else {
                  if (feature[31] <= 0.5) {
                    if (feature[75] <= 4.5) {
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
          if (feature[71] <= 1.0) {
            if (feature[38] <= 0.26819077134132385) {
              if (feature[34] <= 0.008026406168937683) {
                if (feature[38] <= 0.08770674839615822) {
                  if (feature[82] <= 4988.0) {
                    if (feature[18] <= 101.5) {
                      if (feature[38] <= 0.08307340741157532) {
                        if (feature[46] <= 22.5) {
                          return 0.0;
                        } else {
                          return 1.0;
                        }
                      } else {
                        return 0.0;
                      }
                    } else {
                      if (feature[78] <= 6.0) {
                        return 0.0;
                      } else {
                        return 1.0;
                      }
                    }
                  } else {
                    if (feature[38] <= 0.07600636780261993) {
                      return 0.0;
                    } else {
                      return 1.0;
                    }
                  }
                } else {
                  if (feature[38] <= 0.22638534009456635) {
                    if (feature[38] <= 0.20698541402816772) {
                      if (feature[38] <= 0.199058398604393) {
                        if (feature[88] <= 0.5) {
                          return 0.5916230366492147;
                        } else {
                          return 0.23809523809523808;
                        }
                      } else {
                        return 0.0;
                      }
                    } else {
                      return 1.0;
                    }
                  } else {
                    if (feature[78] <= 7.5) {
                      if (feature[78] <= 4.5) {
                        if (feature[38] <= 0.2580731213092804) {
                          return 1.0;
                        } else {
                          return 0.0;
                        }
                      } else {
                        if (feature[76] <= 0.37280701845884323) {
                          return 0.0;
                        } else {
                          return 0.3333333333333333;
                        }
                      }
                    } else {
                      return 1.0;
                    }
                  }
                }
              } else {
                if (feature[34] <= 0.191423699259758) {
                  if (feature[78] <= 15.0) {
                    if (feature[34] <= 0.18420933187007904) {
                      if (feature[76] <= 0.0046305228024721146) {
                        if (feature[18] <= 5.5) {
                          return 0.0;
                        } else {
                          return 0.7692307692307693;
                        }
                      } else {
                        if (feature[34] <= 0.02810482867062092) {
                          return 0.9354838709677419;
                        } else {
                          return 0.7050847457627119;
                        }
                      }
                    } else {
                      return 0.0;
                    }
                  } else {
                    if (feature[46] <= 3.5) {
                      return 1.0;
                    } else {
                      return 0.0;
                    }
                  }
                } else {
                  if (feature[32] <= 0.22500000149011612) {
                    if (feature[38] <= 0.2446899563074112) {
                      if (feature[47] <= -526.5) {
                        if (feature[16] <= 50.0) {
                          return 0.9811320754716981;
                        } else {
                          return 0.6666666666666666;
                        }
                      } else {
                        return 0.0;
                      }
                    } else {
                      if (feature[36] <= 0.0017122402205131948) {
                        return 1.0;
                      } else {
                        if (feature[78] <= 4.5) {
                          return 1.0;
                        } else {
                          return 0.0;
                        }
                      }
                    }
                  } else {
                    if (feature[30] <= 0.7000000029802322) {
                      return 0.0;
                    } else {
                      return 1.0;
                    }
                  }
                }
              }
            } else {
              if (feature[89] <= 0.5) {
                if (feature[51] <= 5.25) {
                  if (feature[30] <= 0.5857143104076385) {
                    if (feature[26] <= 0.2916666716337204) {
                      if (feature[30] <= 0.5357142984867096) {
                        if (feature[101] <= 0.5) {
                          return 0.8347701149425287;
                        } else {
                          return 0.0;
                        }
                      } else {
                        return 0.0;
                      }
                    } else {
                      if (feature[18] <= 100.5) {
                        return 0.0;
                      } else {
                        return 1.0;
                      }
                    }
                  } else {
                    return 1.0;
                  }
                } else {
                  if (feature[61] <= 1.75) {
                    if (feature[32] <= 0.38333334028720856) {
                      if (feature[82] <= 9999.0) {
                        return 0.0;
                      } else {
                        return 1.0;
                      }
                    } else {
                      return 1.0;
                    }
                  } else {
                    if (feature[36] <= 0.00014851737796561792) {
                      return 1.0;
                    } else {
                      return 0.0;
                    }
                  }
                }
              } else {
                if (feature[38] <= 0.3166539818048477) {
                  if (feature[36] <= 0.005208771442994475) {
                    return 0.0;
                  } else {
                    if (feature[76] <= 0.002972424146719277) {
                      return 0.0;
                    } else {
                      return 1.0;
                    }
                  }
                } else {
                  if (feature[30] <= 0.0555555559694767) {
                    if (feature[43] <= 0.5) {
                      return 0.0;
                    } else {
                      if (feature[18] <= 49.5) {
                        return 1.0;
                      } else {
                        if (feature[78] <= 4.0) {
                          return 1.0;
                        } else {
                          return 0.3333333333333333;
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
            if (feature[38] <= 0.4006528705358505) {
              if (feature[34] <= 0.3107365518808365) {
                if (feature[24] <= 0.6291208863258362) {
                  if (feature[78] <= 11.5) {
                    if (feature[16] <= 97.5) {
                      if (feature[90] <= 0.5) {
                        if (feature[38] <= 0.0802592895925045) {
                          return 0.8;
                        } else {
                          return 0.22377622377622378;
                        }
                      } else {
                        if (feature[63] <= 1.5) {
                          return 0.0;
                        } else {
                          return 1.0;
                        }
                      }
                    } else {
                      if (feature[46] <= 1.5) {
                        if (feature[82] <= 9997.5) {
                          return 0.95;
                        } else {
                          return 0.0;
                        }
                      } else {
                        return 0.0;
                      }
                    }
                  } else {
                    if (feature[34] <= 0.214293971657753) {
                      if (feature[38] <= 0.3563949465751648) {
                        if (feature[93] <= 0.5) {
                          return 0.014084507042253521;
                        } else {
                          return 0.25;
                        }
                      } else {
                        if (feature[53] <= 3.5) {
                          return 1.0;
                        } else {
                          return 0.0;
                        }
                      }
                    } else {
                      if (feature[27] <= 0.5) {
                        return 0.0;
                      } else {
                        return 1.0;
                      }
                    }
                  }
                } else {
                  if (feature[6] <= 0.5) {
                    return 1.0;
                  } else {
                    if (feature[93] <= 0.5) {
                      return 0.0;
                    } else {
                      return 1.0;
                    }
                  }
                }
              } else {
                if (feature[38] <= 0.3136039227247238) {
                  return 1.0;
                } else {
                  return 0.0;
                }
              }
            } else {
              if (feature[38] <= 0.8201856017112732) {
                if (feature[18] <= 3.5) {
                  if (feature[32] <= 0.660256415605545) {
                    if (feature[75] <= 1.5) {
                      return 0.0;
                    } else {
                      return 1.0;
                    }
                  } else {
                    if (feature[22] <= 0.75) {
                      return 0.0;
                    } else {
                      return 1.0;
                    }
                  }
                } else {
                  if (feature[32] <= 0.20714285969734192) {
                    if (feature[26] <= 0.04315476305782795) {
                      if (feature[46] <= 1.5) {
                        if (feature[76] <= 0.001980322296731174) {
                          return 0.0;
                        } else {
                          return 0.8695652173913043;
                        }
                      } else {
                        if (feature[16] <= 49.5) {
                          return 0.0;
                        } else {
                          return 1.0;
                        }
                      }
                    } else {
                      if (feature[28] <= 0.45000000298023224) {
                        return 1.0;
                      } else {
                        if (feature[32] <= 0.18088235706090927) {
                          return 0.0;
                        } else {
                          return 1.0;
                        }
                      }
                    }
                  } else {
                    if (feature[32] <= 0.4087301641702652) {
                      if (feature[42] <= 0.5) {
                        return 0.0;
                      } else {
                        return 1.0;
                      }
                    } else {
                      if (feature[110] <= 0.5) {
                        if (feature[46] <= 3.5) {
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
                return 0.0;
              }
            }
          }
        }
      }
    }
  }
}
