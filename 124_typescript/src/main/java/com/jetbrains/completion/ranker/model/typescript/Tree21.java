/*
 * Scores one feature vector with a single fixed binary decision tree, written out as nested if
 * statements. calcTree reads entries of the double array and compares each against a constant
 * split value with <=. It follows the true or false branch and returns the constant stored at the
 * leaf it reaches. The class holds no fields and the method never writes to the array, so the
 * result depends only on the input values, and calls need no particular order. Every leaf value
 * lies between 0 and 1 inclusive; index 46 is read first on every call, and the highest index read
 * anywhere is 118.
 */
package com.jetbrains.completion.ranker.model.typescript;

/**
 * Has no fields and no instance methods; the whole model lives in the constant split values and
 * leaf returns of calcTree, so callers use the static call alone.
 */
public class Tree21 {

// Walks one decision tree of the ranking model and returns the value of the reached leaf.
public static double calcTree(double[] features) {
  // Root split. Every test uses <=, so a value exactly on a split point takes the true branch:
  // features[46] = 0.5 goes here, while 0.5000001 goes to the features[38] test at the bottom
  // half. A NaN in a tested slot makes the comparison false, so NaN always follows the else
  // branch; with every entry NaN, the walk goes false at each top-level test and ends at the final
  // return 0. A null array throws NullPointerException here, and an array with at least 119
  // entries never throws an index exception.
  if (features[46] <= 0.5) {
    // Within features[46] <= 0.5, features[47] at or below -1049.5 keeps the walk in this large
    // block; anything above it, 0 included, goes to the later test of features[34] against about
    // 0.138. The nested features[47] tests further in (-1077.5, -1141, -1146, -1152.5, -1227) each
    // subdivide the range below -1049.5.
    if (features[47] <= -1049.5) {
      // Splits on features[55] at about 0.708; values at or below it go through features[36], and
      // larger ones go to the features[34] test near 0.000636.
      if (features[55] <= 0.7083333432674408) {
        // A very small split point on features[36]: values at or below roughly 7.7e-06, including
        // 0 and any negative value, enter this subtree, and everything larger goes to the
        // features[34] test near 0.0086.
        if (features[36] <= 7.685462151130196e-06) {
          if (features[71] <= 1) {
            // Inside the features[71] <= 1 branch, features[82] up to 4000 inclusive goes to the
            // features[65] check; larger values go to the features[38] split near 0.00055.
            if (features[82] <= 4000) {
              // Worked path: features[46] = 0, features[47] = -2000, features[55] = 0.5,
              // features[36] = 0, features[71] = 0, features[82] = 100 and features[65] = -1 pass
              // every test so far and return 1 here without reading anything else.
              if (features[65] <= -0.5) {
                return 1;
              }
              if (features[54] <= 0.5) {
                if (features[24] <= 0.4316770136356354) {
                  if (features[38] <= 0.00032493383332621306) {
                    if (features[30] <= 0.6079545319080353) {
                      return 0.08869179600886919;
                    }
                    return 0.625;
                  }
                  if (features[59] <= 0.4166666716337204) {
                    return 0.3;
                  }
                  return 0.9090909090909091;
                }
                if (features[26] <= 0.1785130724310875) {
                  if (features[117] <= 0.5) {
                    return 0.1111111111111111;
                  }
                  return 1;
                }
                if (features[16] <= 0.5) {
                  return 0.8913043478260869;
                }
                return 0.058823529411764705;
              }
              // Reached when features[54] is above 0.5. The two tests on features[78] carve three
              // bands: 3.5 or less gives 0, above 3.5 up to 18.5 gives 1, and above 18.5 gives 0
              // again; for example 10 returns 1 and 20 returns 0.
              if (features[78] <= 3.5) {
                return 0;
              }
              if (features[78] <= 18.5) {
                return 1;
              }
              return 0;
            }
            if (features[38] <= 0.0005511179915629327) {
              if (features[63] <= 2.5) {
                if (features[24] <= 0.5523809790611267) {
                  if (features[18] <= -3.5) {
                    return 0;
                  }
                  if (features[26] <= 0.0446428582072258) {
                    return 0.7317073170731707;
                  }
                  return 1;
                }
                return 0;
              }
              // Here features[82] exceeds 4000, features[38] is at most about 0.00055 and
              // features[63] exceeds 2.5. The split at 9846 separates (4000, 9846], decided by
              // features[75] at 2.5, from larger values, decided by features[78] at 10 and then
              // features[30] or features[91].
              if (features[82] <= 9846) {
                if (features[75] <= 2.5) {
                  return 0;
                }
                return 1;
              }
              if (features[78] <= 10) {
                if (features[30] <= 0.25) {
                  return 0.8888888888888888;
                }
                return 0;
              }
              if (features[91] <= 0.5) {
                return 0.24324324324324326;
              }
              return 0.75;
            }
            // Taken when features[38] exceeds about 0.00055. features[59] at or below about 0.267
            // returns 0 at once; otherwise a second, larger features[38] split near 0.00164
            // divides the remaining range, and above it the leaf is 1 whatever else holds.
            if (features[59] <= 0.2666666731238365) {
              return 0;
            }
            if (features[38] <= 0.001642356626689434) {
              if (features[59] <= 0.4166666716337204) {
                return 1;
              }
              if (features[51] <= 3.5) {
                return 0;
              }
              return 1;
            }
            return 1;
          }
          // Taken when features[71] exceeds 1 while features[36] stayed at or below its tiny split
          // point. features[24] at or below about 0.396 goes through features[93]; larger values
          // go to the features[18] test at 102.
          if (features[24] <= 0.395652174949646) {
            if (features[93] <= 0.5) {
              if (features[45] <= 0.5) {
                // With features[45] at or below 0.5, features[38] above about 0.0153 and
                // features[34] above about 5.1e-06 each end at 0; only when both are small does
                // features[78] at 7.5 pick between 0.6364 and 0.9420.
                if (features[38] <= 0.015325161395594478) {
                  if (features[34] <= 5.079127845419862e-06) {
                    if (features[78] <= 7.5) {
                      return 0.6363636363636364;
                    }
                    return 0.9420289855072463;
                  }
                  return 0;
                }
                return 0;
              }
              if (features[82] <= 9997) {
                if (features[78] <= 7.5) {
                  if (features[24] <= 0.1547619104385376) {
                    return 0.9615384615384616;
                  }
                  return 0.25;
                }
                if (features[53] <= 6.5) {
                  return 0.335149863760218;
                }
                return 0.6440677966101694;
              }
              if (features[6] <= 0.5) {
                if (features[103] <= 0.5) {
                  return 1;
                }
                return 0;
              }
              if (features[22] <= 0.125) {
                return 0.2777777777777778;
              }
              return 1;
            }
            // Taken when features[93] exceeds 0.5. A small features[32] sends the walk to
            // features[55]; since features[55] is already at or below about 0.708, the test at
            // about 0.208 splits that range again, and its lower part returns 0.
            if (features[32] <= 0.03637566231191158) {
              if (features[55] <= 0.2083333358168602) {
                return 0;
              }
              if (features[78] <= 11) {
                if (features[38] <= 0.0008154693641699851) {
                  return 0.16666666666666666;
                }
                return 1;
              }
              if (features[24] <= 0.0416666679084301) {
                return 0.625;
              }
              return 1;
            }
            if (features[38] <= 9.806805792322848e-06) {
              if (features[28] <= 0.875) {
                if (features[30] <= 0.08012820780277252) {
                  return 0.75;
                }
                return 1;
              }
              return 0;
            }
            if (features[74] <= 0.5) {
              return 1;
            }
            if (features[26] <= 0.07352941296994686) {
              return 0;
            }
            return 1;
          }
          // Reached when features[24] exceeds about 0.396. features[18] up to 102 inclusive goes
          // through features[26]; above 102 only features[102] is consulted, giving 1 at or below
          // 0.5 and 0 above.
          if (features[18] <= 102) {
            if (features[26] <= 0.11054421961307526) {
              if (features[33] <= 0.5) {
                if (features[82] <= 9989.5) {
                  return 0;
                }
                if (features[111] <= 0.5) {
                  return 1;
                }
                return 0;
              }
              return 1;
            }
            // The walk already has features[47] <= -1049.5, so this second test splits that range
            // into values at or below -1141 and the band (-1141, -1049.5]; for instance -1100
            // falls in the band and goes on to the features[32] test.
            if (features[47] <= -1141) {
              if (features[28] <= 0.8333333432674408) {
                if (features[93] <= 0.5) {
                  return 1;
                }
                return 0.9333333333333333;
              }
              if (features[111] <= 0.5) {
                return 0;
              }
              return 1;
            }
            if (features[32] <= 0.1819852963089943) {
              if (features[29] <= 0.5) {
                return 0;
              }
              return 0.5833333333333334;
            }
            if (features[100] <= 0.5) {
              return 0.9615384615384616;
            }
            return 0;
          }
          if (features[102] <= 0.5) {
            return 1;
          }
          return 0;
        }
        // Start of the side where features[36] exceeds about 7.7e-06, still with features[55] at
        // or below about 0.708. Three regions of features[34] follow: at or below about 0.0086
        // here, then (0.0086, 0.348], then above 0.348.
        if (features[34] <= 0.008612499572336674) {
          // Narrows features[47] again inside the range at or below -1049.5: -1146 and below stay
          // here, while (-1146, -1049.5] goes to the features[82] test at 9995.5.
          if (features[47] <= -1146) {
            if (features[16] <= 96.5) {
              // Reached when features[16] is at or below 96.5. features[20] is cut into three
              // ranges: at or below -0.5 goes to features[38]; (-0.5, 3.5] goes to features[108];
              // above 3.5 goes to features[66].
              if (features[20] <= -0.5) {
                if (features[38] <= 3.4701550930549274e-06) {
                  if (features[32] <= 0.1835016831755638) {
                    if (features[51] <= 3.5) {
                      return 0.9375;
                    }
                    return 0;
                  }
                  if (features[78] <= 23.5) {
                    return 0;
                  }
                  return 0.8;
                }
                // features[38] exceeds about 3.5e-06 here. features[34] is cut again well below
                // its outer split of about 0.0086: at or below about 4.9e-05 returns 1, otherwise
                // features[36] at about 0.0205 gives 0 or 0.5.
                if (features[34] <= 4.859854016103782e-05) {
                  return 1;
                }
                if (features[36] <= 0.02047321165446192) {
                  return 0;
                }
                return 0.5;
              }
              if (features[20] <= 3.5) {
                if (features[108] <= 0.5) {
                  if (features[26] <= 0.8461538553237915) {
                    return 0.8709677419354839;
                  }
                  return 0;
                }
                return 0;
              }
              if (features[66] <= 0.5) {
                return 1;
              }
              if (features[24] <= 0.41885964572429657) {
                return 0.6238938053097345;
              }
              return 0.8181818181818182;
            }
            if (features[75] <= 1.5) {
              if (features[78] <= 6.5) {
                if (features[34] <= 0.00027789211890194565) {
                  return 1;
                }
                return 0;
              }
              if (features[30] <= 0.6458333432674408) {
                if (features[63] <= 3) {
                  return 0.13636363636363635;
                }
                return 1;
              }
              if (features[89] <= 0.5) {
                return 0.7777777777777778;
              }
              return 0;
            }
            if (features[32] <= 0.07373188436031342) {
              if (features[34] <= 0.00022101772628957406) {
                if (features[89] <= 0.5) {
                  return 0.9473684210526315;
                }
                return 0.5;
              }
              if (features[30] <= 0.029411764815449715) {
                return 0.4235294117647059;
              }
              return 0.8780487804878049;
            }
            if (features[8] <= 0.5) {
              if (features[24] <= 0.47857142984867096) {
                return 0.027777777777777776;
              }
              return 0.5;
            }
            if (features[78] <= 13.5) {
              return 0.7125;
            }
            return 0.3148148148148148;
          }
          // Covers features[47] in (-1146, -1049.5]. features[82] at or below 9995.5 is examined
          // through features[78] at 22.5; above 9995.5 the walk depends first on features[59] at
          // about 0.417.
          if (features[82] <= 9995.5) {
            if (features[78] <= 22.5) {
              if (features[38] <= 0.013763591647148132) {
                if (features[26] <= 0.3693181872367859) {
                  if (features[36] <= 0.000513408740516752) {
                    return 0.19850187265917604;
                  }
                  return 0.47368421052631576;
                }
                if (features[24] <= 0.6714285612106323) {
                  return 0.26666666666666666;
                }
                return 0.9428571428571428;
              }
              if (features[78] <= 10.5) {
                if (features[42] <= 0.5) {
                  return 1;
                }
                return 0;
              }
              if (features[38] <= 0.5674388110637665) {
                return 1;
              }
              return 0.75;
            }
            if (features[34] <= 1.5927299955365015e-05) {
              return 1;
            }
            if (features[18] <= 102) {
              return 0;
            }
            return 1;
          }
          // Reached when features[82] exceeds 9995.5. Below the features[59] split at about 0.417
          // every leaf is 0 or 1; above it, features[38] and features[36] can also yield 0.7192 or
          // 0.1667.
          if (features[59] <= 0.4166666716337204) {
            if (features[36] <= 0.0005525606393348426) {
              if (features[30] <= 0.4575163424015045) {
                return 1;
              }
              if (features[90] <= 0.5) {
                return 0;
              }
              return 1;
            }
            if (features[90] <= 0.5) {
              return 0;
            }
            // features[82] is already above 9995.5, so this test separates (9995.5, 9999], which
            // returns 0, from larger values, which return 1; for example 9998 gives 0 and 9999.5
            // gives 1.
            if (features[82] <= 9999) {
              return 0;
            }
            return 1;
          }
          if (features[38] <= 0.004073161748237908) {
            if (features[34] <= 0.0002418677177047357) {
              return 1;
            }
            if (features[36] <= 0.01669786125421524) {
              return 0.7191780821917808;
            }
            return 0.16666666666666666;
          }
          if (features[36] <= 0.01040260586887598) {
            return 0;
          }
          return 1;
        }
        // Reached when features[34] exceeds about 0.0086. Values up to about 0.348 stay here and
        // are routed by features[20] at 22.5; larger values go to the features[89] test.
        if (features[34] <= 0.3482857346534729) {
          if (features[20] <= 22.5) {
            if (features[89] <= 0.5) {
              if (features[18] <= 5.5) {
                return 0;
              }
              if (features[20] <= 0.5) {
                if (features[34] <= 0.1340491697192192) {
                  return 0.7878787878787878;
                }
                return 0.09090909090909091;
              }
              if (features[36] <= 0.5340561717748642) {
                return 0.9080188679245284;
              }
              return 0;
            }
            if (features[30] <= 0.0416666679084301) {
              if (features[38] <= 4.273504237062298e-05) {
                return 1;
              }
              return 0;
            }
            if (features[20] <= -8.5) {
              if (features[34] <= 0.12563767656683922) {
                return 0;
              }
              return 1;
            }
            return 0;
          }
          // Here features[20] exceeds 22.5. A small features[36], at or below about 0.049, goes to
          // the features[82] test at 9974.5; a larger one goes to features[30] near 0.622.
          if (features[36] <= 0.04905633628368378) {
            if (features[82] <= 9974.5) {
              if (features[28] <= 0.4166666716337204) {
                if (features[88] <= 0.5) {
                  return 0.7461538461538462;
                }
                return 0.34782608695652173;
              }
              // Within features[20] > 22.5 and features[28] above about 0.417, a second
              // features[20] test leaves a narrow band: (22.5, 26] returns 0, and anything above
              // 26, say 30, returns 0.9778.
              if (features[20] <= 26) {
                return 0;
              }
              return 0.9777777777777777;
            }
            if (features[38] <= 0.07859644666314125) {
              if (features[20] <= 821.5) {
                return 0.6952789699570815;
              }
              return 0.5224913494809689;
            }
            if (features[49] <= 1.5) {
              return 0.5853658536585366;
            }
            return 0.9142857142857143;
          }
          // When features[36] exceeds about 0.049, features[30] up to about 0.622 returns 1 if
          // features[59] is at most about 0.208 or features[34] lies in (0.0086, 0.0185], and
          // 0.1356 otherwise; above 0.622, features[95] and features[30] at 0.725 choose among
          // 0.75, 1 and 0.
          if (features[30] <= 0.6215277910232544) {
            if (features[59] <= 0.2083333358168602) {
              return 1;
            }
            if (features[34] <= 0.01847105100750923) {
              return 1;
            }
            return 0.13559322033898305;
          }
          if (features[95] <= 0.5) {
            if (features[30] <= 0.7249999940395355) {
              return 0.75;
            }
            return 1;
          }
          return 0;
        }
        // features[34] exceeds about 0.348 here. With features[89] at or below 0.5, features[92]
        // and features[91] route the walk; with features[89] above 0.5, features[26] at about
        // 0.129 and then features[59] or features[63] decide.
        if (features[89] <= 0.5) {
          if (features[92] <= 0.5) {
            if (features[91] <= 0.5) {
              if (features[36] <= 0.118165984749794) {
                if (features[34] <= 0.4047449827194214) {
                  return 0.9583333333333334;
                }
                return 1;
              }
              if (features[20] <= 19) {
                return 0;
              }
              return 0.9473684210526315;
            }
            if (features[51] <= 2.5) {
              if (features[36] <= 8.045826871239115e-05) {
                return 0;
              }
              return 0.9444444444444444;
            }
            if (features[8] <= 0.5) {
              return 0;
            }
            return 1;
          }
          // When features[92] exceeds 0.5, a single route returns a nonzero value: features[39] at
          // or below 0.5, features[38] at or below about 0.871 and features[78] at or below 20
          // give 1; every other combination returns 0.
          if (features[39] <= 0.5) {
            if (features[38] <= 0.871435821056366) {
              if (features[78] <= 20) {
                return 1;
              }
              return 0;
            }
            return 0;
          }
          return 0;
        }
        // Reached when features[89] exceeds 0.5. A low features[26] leads to features[59]; a
        // higher one is decided by features[63] alone, 4.5 or less returning 1 and above returning
        // 0.
        if (features[26] <= 0.12941918894648552) {
          if (features[59] <= 0.4166666716337204) {
            if (features[82] <= 9999.5) {
              return 0;
            }
            return 1;
          }
          if (features[38] <= 0.6169603765010834) {
            if (features[32] <= 0.2970588356256485) {
              return 1;
            }
            return 0;
          }
          if (features[78] <= 12) {
            return 1;
          }
          return 0;
        }
        if (features[63] <= 4.5) {
          return 1;
        }
        return 0;
      }
      // Start of the features[55] above about 0.708 side, with features[47] still at or below
      // -1049.5. features[34] is split here at about 0.000636; above it, the walk splits on
      // features[32] near 0.195.
      if (features[34] <= 0.0006361830164678395) {
        if (features[63] <= 1.5) {
          // features[63] at or below 1.5. features[71] at or below 1 leads to features[38] splits
          // near 0.00145 and 0.406; larger features[71] leads to features[26] near 0.141.
          if (features[71] <= 1) {
            if (features[38] <= 0.0014514547074213624) {
              if (features[82] <= 9986.5) {
                if (features[78] <= 3.5) {
                  if (features[18] <= 100) {
                    if (features[34] <= 0.00026057033392135054) {
                      return 0.4370860927152318;
                    }
                    return 0.7741935483870968;
                  }
                  if (features[75] <= 2.5) {
                    return 0.7757009345794392;
                  }
                  return 0;
                }
                if (features[1] <= 0.5) {
                  if (features[26] <= 0.07063492201268673) {
                    return 0.926829268292683;
                  }
                  return 0.3333333333333333;
                }
                if (features[42] <= 0.5) {
                  return 0.2841147655703289;
                }
                return 0.7101449275362319;
              }
              // Here features[82] exceeds 9986.5. When features[32] is small and features[9]
              // exceeds 0.5, a second features[82] test separates (9986.5, 9999.5], giving 0.6463,
              // from larger values, giving 0.9388.
              if (features[32] <= 0.18333333730697632) {
                if (features[9] <= 0.5) {
                  if (features[23] <= 0.5) {
                    return 0;
                  }
                  return 0.9811320754716981;
                }
                if (features[82] <= 9999.5) {
                  return 0.6462585034013606;
                }
                return 0.9387755102040817;
              }
              if (features[75] <= 1.5) {
                return 0;
              }
              return 1;
            }
            // features[38] exceeds about 0.00145. This test at about 0.406 starts two regions;
            // within the lower one, inner features[38] splits at about 0.00704, 0.00175 and
            // 0.00500 further narrow the range (0.00145, 0.406].
            if (features[38] <= 0.4063645303249359) {
              if (features[32] <= 0.06904762238264084) {
                if (features[18] <= 6.5) {
                  if (features[38] <= 0.007044023368507624) {
                    return 0.547945205479452;
                  }
                  return 0.8058252427184466;
                }
                if (features[78] <= 4.5) {
                  return 0.957983193277311;
                }
                return 0.7832167832167832;
              }
              if (features[5] <= 0.5) {
                if (features[38] <= 0.0017449171282351017) {
                  return 0;
                }
                return 1;
              }
              if (features[38] <= 0.004995155148208141) {
                return 0.25;
              }
              return 0.6029411764705882;
            }
            // features[38] above about 0.406. With features[42] at or below 0.5, the only zero
            // leaf needs features[18] at or below 6.5 and features[38] at or below about 0.521, so
            // features[38] = 0.45 with features[18] = 3 returns 0, while features[18] = 10 returns
            // 1.
            if (features[42] <= 0.5) {
              if (features[18] <= 6.5) {
                if (features[38] <= 0.52066370844841) {
                  return 0;
                }
                return 1;
              }
              return 1;
            }
            // With features[42] above 0.5 the two features[78] tests leave one zero band: 4 or
            // less returns 1, (4, 5.5] returns 0, and above 5.5 returns 1; for example 5 gives 0.
            if (features[78] <= 5.5) {
              if (features[78] <= 4) {
                return 1;
              }
              return 0;
            }
            return 1;
          }
          // features[71] exceeds 1 in this subtree. features[26] at or below about 0.141 leads to
          // features[16] at 49; above it, the features[18] split at 100 follows.
          if (features[26] <= 0.140873022377491) {
            if (features[16] <= 49) {
              if (features[20] <= -0.5) {
                if (features[42] <= 0.5) {
                  if (features[39] <= 0.5) {
                    return 0;
                  }
                  return 0.25;
                }
                if (features[20] <= -5) {
                  return 1;
                }
                return 0;
              }
              if (features[36] <= 0.005682976916432381) {
                if (features[20] <= 1.5) {
                  return 0.9111111111111111;
                }
                return 0.7520661157024794;
              }
              if (features[38] <= 3.233449365325214e-05) {
                return 1;
              }
              return 0;
            }
            if (features[82] <= 9989.5) {
              if (features[38] <= 1.195403956444352e-05) {
                if (features[20] <= 5.5) {
                  return 0;
                }
                return 0.9230769230769231;
              }
              if (features[36] <= 2.398081596766133e-05) {
                return 1;
              }
              return 0.19047619047619047;
            }
            if (features[36] <= 0.00020779540500370786) {
              if (features[111] <= 0.5) {
                return 1;
              }
              return 0;
            }
            return 1;
          }
          // features[26] exceeds about 0.141. Under features[18] at or below 100, only the route
          // with features[21] at or below 0.5, features[26] at or below about 0.417 and
          // features[93] at or below 0.5 returns 0; all others return 1.
          if (features[18] <= 100) {
            if (features[21] <= 0.5) {
              if (features[26] <= 0.4166666716337204) {
                if (features[93] <= 0.5) {
                  return 0;
                }
                return 1;
              }
              return 1;
            }
            return 1;
          }
          // features[18] above 100. The single zero leaf needs features[20] at or below 0.5,
          // features[78] at or below 5.5 and features[29] at or below 0.5; every other combination
          // returns 1.
          if (features[20] <= 0.5) {
            if (features[78] <= 5.5) {
              if (features[29] <= 0.5) {
                return 0;
              }
              return 1;
            }
            return 1;
          }
          return 1;
        }
        // Reached when features[63] exceeds 1.5, with features[34] still at or below about
        // 0.000636. features[18] up to 5.5 is further divided by features[63] at 4.5; above 5.5
        // the features[96] test follows.
        if (features[18] <= 5.5) {
          if (features[63] <= 4.5) {
            if (features[32] <= 0.05982142873108387) {
              if (features[38] <= 0.0010372597607783973) {
                if (features[75] <= 2.5) {
                  if (features[78] <= 3.5) {
                    return 0.7985074626865671;
                  }
                  return 0.555205047318612;
                }
                if (features[89] <= 0.5) {
                  return 0.7910685805422647;
                }
                return 0.5714285714285714;
              }
              if (features[86] <= 0.5) {
                return 0;
              }
              if (features[8] <= 0.5) {
                return 0.908284023668639;
              }
              return 0;
            }
            // features[63] in (1.5, 4.5], features[18] at most 5.5, features[32] above about
            // 0.0598. With features[28] at or below about 0.167 and features[19] at or below 0.5,
            // features[47] = -1200 gives 0.6813 and -1100 gives 0.4006.
            if (features[28] <= 0.1666666716337204) {
              if (features[19] <= 0.5) {
                if (features[47] <= -1152.5) {
                  return 0.68125;
                }
                return 0.4005722460658083;
              }
              return 1;
            }
            if (features[18] <= 0.5) {
              if (features[32] <= 0.2638888955116272) {
                return 0;
              }
              return 0.851063829787234;
            }
            return 1;
          }
          if (features[18] <= 2.5) {
            if (features[38] <= 0.00019520946079865098) {
              // features[47] is at most -1049.5 on this path, so the split at -1077.5 divides it
              // into values at or below -1077.5 and the band (-1077.5, -1049.5], which goes to
              // features[82] at 4940.
              if (features[47] <= -1077.5) {
                if (features[32] <= 0.613095223903656) {
                  return 0.7438752783964365;
                }
                return 0.2222222222222222;
              }
              if (features[82] <= 4940) {
                return 0.2631578947368421;
              }
              return 0.6666666666666666;
            }
            if (features[36] <= 0.0027164971688762307) {
              if (features[38] <= 0.002597043989226222) {
                return 0.8596491228070176;
              }
              return 0.9848484848484849;
            }
            return 0;
          }
          if (features[20] <= -24) {
            return 0;
          }
          if (features[26] <= 0.09166666865348816) {
            if (features[89] <= 0.5) {
              return 0.9880952380952381;
            }
            return 0.8181818181818182;
          }
          if (features[90] <= 0.5) {
            return 0.8666666666666667;
          }
          return 0.3333333333333333;
        }
        // features[18] exceeds 5.5 with features[63] above 1.5. features[96] at or below 0.5 opens
        // a subtree with many fractional leaves; above 0.5, features[36], features[78] and
        // features[25] return only 0 or 1.
        if (features[96] <= 0.5) {
          if (features[49] <= 2.5) {
            if (features[38] <= 0.0007521540683228523) {
              if (features[78] <= 3.5) {
                if (features[75] <= 3.5) {
                  return 0.9237536656891495;
                }
                return 0.3333333333333333;
              }
              if (features[82] <= 9990.5) {
                return 0.7325102880658436;
              }
              return 0.9051724137931034;
            }
            if (features[78] <= 8.5) {
              if (features[101] <= 0.5) {
                return 0.9382845188284519;
              }
              return 0.25;
            }
            if (features[32] <= 0.09259259328246117) {
              return 0.6896551724137931;
            }
            return 0;
          }
          if (features[68] <= 0.5) {
            if (features[14] <= 0.5) {
              if (features[115] <= 0.5) {
                return 0.1;
              }
              return 0.8822100789313904;
            }
            if (features[78] <= 9.5) {
              return 0.2;
            }
            return 0.8333333333333334;
          }
          if (features[78] <= 7.5) {
            if (features[36] <= 0.016752165742218494) {
              return 0.9912718204488778;
            }
            return 0.6666666666666666;
          }
          if (features[38] <= 3.477100472082384e-05) {
            return 0.4857142857142857;
          }
          return 0.9629629629629629;
        }
        if (features[36] <= 0.0005346027319319546) {
          if (features[78] <= 5) {
            if (features[25] <= 0.5) {
              return 0;
            }
            return 1;
          }
          return 0;
        }
        return 1;
      }
      // Reached when features[34] exceeds about 0.000636 on the features[55] > 0.708 side.
      // features[32] at or below about 0.195 stays here; a larger value goes to the features[26]
      // test near 0.0394.
      if (features[32] <= 0.19523809850215912) {
        if (features[63] <= 1.5) {
          // features[63] at or below 1.5. Together with the outer bound, this keeps features[34]
          // in (0.000636, 0.0382]; above 0.0382 the walk goes to features[71].
          if (features[34] <= 0.03817861154675484) {
            if (features[38] <= 0.0036142721073701978) {
              if (features[39] <= 0.5) {
                // features[38] is already at or below about 0.00361, so this split carves the
                // narrow band (0.0032, 0.00361], where features[74] gives 1 or 0; below it,
                // features[88] gives 0.7113 or 0.4842.
                if (features[38] <= 0.0032048365101218224) {
                  if (features[88] <= 0.5) {
                    return 0.7113163972286374;
                  }
                  return 0.4842105263157895;
                }
                if (features[74] <= 0.5) {
                  return 1;
                }
                return 0;
              }
              if (features[78] <= 3.5) {
                if (features[89] <= 0.5) {
                  return 1;
                }
                return 0;
              }
              if (features[94] <= 0.5) {
                return 0.8128342245989305;
              }
              return 0;
            }
            if (features[78] <= 10.5) {
              if (features[34] <= 0.03690299764275551) {
                if (features[18] <= 101.5) {
                  return 0.8314855875831486;
                }
                return 0.927536231884058;
              }
              if (features[11] <= 0.5) {
                return 1;
              }
              return 0;
            }
            return 0;
          }
          if (features[71] <= 1) {
            if (features[18] <= 100.5) {
              if (features[38] <= 0.7890248000621796) {
                if (features[82] <= 9998.5) {
                  return 0.9650145772594753;
                }
                return 0.8688524590163934;
              }
              if (features[78] <= 4.5) {
                return 0.3333333333333333;
              }
              return 1;
            }
            if (features[6] <= 0.5) {
              if (features[34] <= 0.8077543079853058) {
                return 0.9871977240398293;
              }
              return 0.8666666666666667;
            }
            if (features[78] <= 7.5) {
              return 1;
            }
            return 0.5;
          }
          // features[71] exceeds 1. The two features[34] tests isolate (0.3513, 0.3584]: there
          // features[82] at or below 4934 gives 0 and above gives 1, while values at or below
          // 0.3513 go to features[20].
          if (features[34] <= 0.35838186740875244) {
            if (features[34] <= 0.3513376712799072) {
              if (features[20] <= 3.5) {
                return 0.971830985915493;
              }
              return 0.7786259541984732;
            }
            if (features[82] <= 4934) {
              return 0;
            }
            return 1;
          }
          // Above about 0.3584, a second pair of features[38] splits isolates (0.000317,
          // 0.000334], which returns 0; smaller values give 0.9266 and larger ones 1.
          if (features[38] <= 0.00033402176632080227) {
            if (features[38] <= 0.00031700060935691) {
              return 0.926605504587156;
            }
            return 0;
          }
          return 1;
        }
        if (features[18] <= 5.5) {
          if (features[78] <= 5.5) {
            if (features[89] <= 0.5) {
              // Example with features[78] = 4 and features[89] = 0: features[47] = -1200 and
              // features[18] = 5 give 0.9973 because 5 is above 4.5; features[18] = 3 gives
              // 0.8298.
              if (features[47] <= -1152.5) {
                if (features[18] <= 4.5) {
                  return 0.8297872340425532;
                }
                return 0.9973045822102425;
              }
              if (features[18] <= 4.5) {
                return 0.9586206896551724;
              }
              return 0.7046783625730995;
            }
            if (features[78] <= 3.5) {
              if (features[32] <= 0.0833333358168602) {
                return 0;
              }
              return 1;
            }
            return 1;
          }
          // features[78] exceeds 5.5. For features[18] at or below -3.5, features[36] has three
          // bands: up to about 0.000708 returns 1, (0.000708, 0.000813] returns 0, and higher
          // returns 0.9565.
          if (features[18] <= -3.5) {
            if (features[36] <= 0.0007077651389408857) {
              return 1;
            }
            if (features[36] <= 0.000812813697848469) {
              return 0;
            }
            return 0.9565217391304348;
          }
          if (features[34] <= 0.001461777079384774) {
            if (features[18] <= 2) {
              return 0;
            }
            return 1;
          }
          if (features[14] <= 0.5) {
            return 1;
          }
          return 0.9743589743589743;
        }
        // features[18] exceeds 5.5. features[108] at or below 0.5 leads to features[34] at about
        // 0.204; larger features[108] leads to features[86] and then features[34] or features[36].
        if (features[108] <= 0.5) {
          if (features[34] <= 0.20416796952486038) {
            if (features[78] <= 14.5) {
              if (features[36] <= 0.06501889228820801) {
                return 0.9159327461969575;
              }
              return 0.7619047619047619;
            }
            // features[78] above 14.5 with features[34] at or below about 0.204. features[47],
            // already at or below -1049.5, is split at -1227: -1300 gives 0.1818 and -1100 gives
            // 0.8889.
            if (features[47] <= -1227) {
              return 0.18181818181818182;
            }
            return 0.8888888888888888;
          }
          if (features[89] <= 0.5) {
            if (features[86] <= 0.5) {
              return 0.8888888888888888;
            }
            return 0.9987179487179487;
          }
          if (features[110] <= 0.5) {
            return 0.9807692307692307;
          }
          return 0.8;
        }
        if (features[86] <= 0.5) {
          if (features[34] <= 0.10923543758690357) {
            return 0;
          }
          return 1;
        }
        if (features[36] <= 0.0010956908809021115) {
          if (features[63] <= 2.5) {
            return 0.9858247422680413;
          }
          return 0.9990900818926297;
        }
        if (features[78] <= 10.5) {
          return 0.9725987035945787;
        }
        return 0;
      }
      // features[32] exceeds about 0.195 on this side. features[26] at or below about 0.0394 stays
      // here; higher values go to the features[34] test near 0.00122.
      if (features[26] <= 0.03935185261070728) {
        if (features[32] <= 0.23842105269432068) {
          if (features[82] <= 9982) {
            if (features[49] <= 4.5) {
              // features[18] at or below 4.5 gives 1, (4.5, 101.5] gives 0.3791, and above 101.5
              // gives 1; for example 50 lands in the middle band.
              if (features[18] <= 101.5) {
                if (features[18] <= 4.5) {
                  return 1;
                }
                return 0.3791208791208791;
              }
              return 1;
            }
            if (features[38] <= 0.5820274651050568) {
              if (features[36] <= 8.734566290513612e-05) {
                return 0.5;
              }
              return 1;
            }
            return 0;
          }
          if (features[78] <= 8) {
            if (features[32] <= 0.2182539701461792) {
              return 1;
            }
            if (features[71] <= 1) {
              return 0;
            }
            return 1;
          }
          if (features[28] <= 0.375) {
            return 0;
          }
          return 1;
        }
        // features[32] exceeds about 0.238. The nested features[34] tests isolate (0.1262,
        // 0.1312], returning 0; below 0.1262, features[14] at or below 0.5 gives 0.9505 or 0.7799
        // by features[38], and above 0.5 gives 0.
        if (features[34] <= 0.13121581077575684) {
          if (features[34] <= 0.1261594220995903) {
            if (features[14] <= 0.5) {
              if (features[38] <= 1.6855346075317357e-05) {
                return 0.9505494505494505;
              }
              return 0.779891304347826;
            }
            return 0;
          }
          return 0;
        }
        // features[34] above about 0.1312. With features[110] at or below 0.5, (0.1312, 0.3478]
        // gives 1, (0.3478, 0.3576] gives 0 and larger values give 0.9661.
        if (features[110] <= 0.5) {
          if (features[34] <= 0.3477588891983032) {
            return 1;
          }
          if (features[34] <= 0.35755640268325806) {
            return 0;
          }
          return 0.9661016949152542;
        }
        if (features[34] <= 0.6624534726142883) {
          if (features[36] <= 0.00013235553706181236) {
            return 0.5;
          }
          return 0.9333333333333333;
        }
        if (features[29] <= 0.5) {
          return 0;
        }
        return 1;
      }
      // Reached when features[26] exceeds about 0.0394 and features[32] exceeds about 0.195.
      // features[34] is already above about 0.000636, so this test keeps the band (0.000636,
      // 0.00122], where features[90], features[18], features[92] and features[26] decide.
      if (features[34] <= 0.0012233445886522532) {
        if (features[90] <= 0.5) {
          if (features[18] <= -1.5) {
            return 0;
          }
          if (features[92] <= 0.5) {
            if (features[36] <= 0.10346565768122673) {
              return 0.9801980198019802;
            }
            return 0;
          }
          if (features[34] <= 0.0008969907357823104) {
            return 0;
          }
          return 1;
        }
        if (features[26] <= 0.4833333343267441) {
          return 0;
        }
        if (features[23] <= 0.5) {
          return 0;
        }
        return 1;
      }
      // features[34] exceeds about 0.00122. features[82] at or below 9988.5 is decided by
      // features[18], features[36], features[38] and features[34]; above 9988.5 the features[32]
      // test near 0.542 follows.
      if (features[82] <= 9988.5) {
        if (features[18] <= -3.5) {
          if (features[36] <= 0.0013904913794249296) {
            if (features[38] <= 0.0005531935457838699) {
              return 1;
            }
            return 0;
          }
          return 1;
        }
        if (features[34] <= 0.937874048948288) {
          if (features[36] <= 0.059323953464627266) {
            return 0.9748822605965463;
          }
          return 0.9210526315789473;
        }
        return 0;
      }
      // features[82] above 9988.5. When features[32] is at or below about 0.542, features[59] at
      // or below 0.75 returns 0; above it, features[49] at 16 gives 0.9484 or 0.3333.
      if (features[32] <= 0.5416666567325592) {
        if (features[59] <= 0.75) {
          return 0;
        }
        if (features[49] <= 16) {
          return 0.9483870967741935;
        }
        return 0.3333333333333333;
      }
      // features[32] exceeds about 0.542. features[8] at or below 0.5 gives 0.05 for features[34]
      // up to about 0.44 and 1 above; otherwise features[34] at about 0.0371 gives 0.5 or 0.9630.
      if (features[8] <= 0.5) {
        if (features[34] <= 0.4403516352176666) {
          return 0.05;
        }
        return 1;
      }
      if (features[34] <= 0.03708404488861561) {
        return 0.5;
      }
      return 0.9629629629629629;
    }
    // Reached when features[46] <= 0.5 but features[47] is above -1049.5. Example: an array of
    // zeros goes true at features[34], features[71], features[2], features[82], features[55] and
    // features[30], false at features[65] since 0 is above -0.5, then true at features[34] and
    // features[24], and returns 0.05937234944868533.
    if (features[34] <= 0.13808131963014603) {
      if (features[71] <= 0.5) {
        if (features[2] <= 0.5) {
          // features[71] and features[2] both at or below 0.5. features[82] up to 9649 is handled
          // by features[55] near 0.583; larger values go to features[78] at 3.5.
          if (features[82] <= 9649) {
            if (features[55] <= 0.5833333432674408) {
              if (features[30] <= 0.7596153914928436) {
                if (features[65] <= -0.5) {
                  return 1;
                }
                // Reached with features[65] above -0.5. features[34], already at or below about
                // 0.138, is cut at about 0.0643: below it features[24] at 0.9 gives 0.0594 or 0.5,
                // above it features[36] gives 0 or 1.
                if (features[34] <= 0.06426658667623997) {
                  if (features[24] <= 0.9000000059604645) {
                    return 0.05937234944868533;
                  }
                  return 0.5;
                }
                if (features[36] <= 0.00020400500216055661) {
                  return 0;
                }
                return 1;
              }
              if (features[16] <= 47) {
                return 1;
              }
              return 0;
            }
            if (features[32] <= 0.07179487496614456) {
              if (features[59] <= 0.5833333432674408) {
                return 0;
              }
              if (features[78] <= 8.5) {
                if (features[53] <= 2.5) {
                  return 0.35555555555555557;
                }
                return 0.09090909090909091;
              }
              if (features[75] <= 2) {
                return 0;
              }
              return 1;
            }
            if (features[51] <= 1.5) {
              return 0;
            }
            if (features[30] <= 0.42222222685813904) {
              if (features[53] <= 5) {
                return 1;
              }
              return 0;
            }
            if (features[38] <= 0.0011288805580988992) {
              return 0.25;
            }
            return 1;
          }
          // features[82] exceeds 9649. features[78] at or below 3.5 is decided mainly by
          // features[36]; larger features[78] goes to features[38] near 0.0102.
          if (features[78] <= 3.5) {
            if (features[36] <= 0.00011217595601920038) {
              if (features[94] <= 0.5) {
                if (features[51] <= 1.5) {
                  if (features[108] <= 0.5) {
                    return 0.6;
                  }
                  return 0.08333333333333333;
                }
                return 1;
              }
              if (features[82] <= 9802.5) {
                return 0;
              }
              return 1;
            }
            // features[36] in (0.000112, 0.00216]: features[82] up to 9786 gives 1; above it,
            // features[34] gives 0.1563 up to about 0.1304 and 1 in (0.1304, 0.138].
            if (features[36] <= 0.002164359495509416) {
              if (features[82] <= 9786) {
                return 1;
              }
              if (features[34] <= 0.1304008737206459) {
                return 0.15625;
              }
              return 1;
            }
            if (features[17] <= 0.5) {
              return 1;
            }
            return 0;
          }
          // features[78] above 3.5. features[38] at or below about 0.0102 leads to features[43]
          // and a set of fractional leaves; larger values lead to features[82] at 9998.5 and then
          // features[63] or features[70].
          if (features[38] <= 0.010212420485913754) {
            if (features[43] <= 0.5) {
              if (features[30] <= 0.06458333507180214) {
                if (features[92] <= 0.5) {
                  return 0.2037037037037037;
                }
                return 1;
              }
              if (features[30] <= 0.2321428582072258) {
                return 0.88;
              }
              return 0.35714285714285715;
            }
            if (features[11] <= 0.5) {
              if (features[32] <= 0.21111111342906952) {
                return 0.2222222222222222;
              }
              return 0.6153846153846154;
            }
            if (features[78] <= 9.5) {
              return 0.09361702127659574;
            }
            return 0.26666666666666666;
          }
          if (features[82] <= 9998.5) {
            if (features[63] <= 1.5) {
              if (features[24] <= 0.675000011920929) {
                return 0.39880952380952384;
              }
              return 1;
            }
            if (features[49] <= 5.5) {
              return 1;
            }
            return 0;
          }
          if (features[70] <= 0.5) {
            return 1;
          }
          if (features[96] <= 0.5) {
            return 0.1095890410958904;
          }
          return 1;
        }
        // features[2] exceeds 0.5. features[49] up to about 2.167 goes through features[86]; above
        // that, the features[63] split at 6.5 follows.
        if (features[49] <= 2.166666626930237) {
          if (features[86] <= 0.5) {
            if (features[78] <= 9.5) {
              return 1;
            }
            if (features[14] <= 0.5) {
              if (features[75] <= 6) {
                if (features[75] <= 2.5) {
                  return 0.6923076923076923;
                }
                return 0.9166666666666666;
              }
              return 0;
            }
            // features[78] is above 9.5 here, so the two tests give three bands: (9.5, 10.5]
            // returns 0.5, (10.5, 12.5] returns 1, and above 12.5 returns 0; for example 11 gives
            // 1.
            if (features[78] <= 12.5) {
              if (features[78] <= 10.5) {
                return 0.5;
              }
              return 1;
            }
            return 0;
          }
          if (features[59] <= 0.75) {
            if (features[82] <= 4990.5) {
              if (features[18] <= 2.5) {
                return 1;
              }
              if (features[22] <= 0.4166666716337204) {
                return 0.20987654320987653;
              }
              return 1;
            }
            return 1;
          }
          if (features[51] <= 1.5) {
            if (features[78] <= 8) {
              if (features[78] <= 6.5) {
                return 0.6428571428571429;
              }
              return 0;
            }
            if (features[75] <= 1.5) {
              return 0.6666666666666666;
            }
            return 1;
          }
          if (features[78] <= 4.5) {
            if (features[75] <= 2.5) {
              return 0;
            }
            return 1;
          }
          if (features[65] <= 0.5) {
            return 0.8333333333333334;
          }
          return 1;
        }
        // features[49] exceeds about 2.167. For features[63] up to 6.5, features[78] at 7.5 splits
        // the block; features[63] above 6.5 runs a short chain of single tests.
        if (features[63] <= 6.5) {
          if (features[78] <= 7.5) {
            if (features[49] <= 3.25) {
              if (features[75] <= 3.5) {
                if (features[66] <= 0.5) {
                  return 1;
                }
                return 0;
              }
              if (features[61] <= 1.5) {
                return 0.5;
              }
              return 1;
            }
            if (features[78] <= 6.5) {
              if (features[53] <= 4.5) {
                return 0.6;
              }
              return 1;
            }
            // features[78] is in (6.5, 7.5] and features[47] is already above -1049.5, so
            // (-1049.5, -500.5] returns 1 and values above -500.5 return 0.
            if (features[47] <= -500.5) {
              return 1;
            }
            return 0;
          }
          if (features[18] <= 2.5) {
            if (features[32] <= 0.07539682649075985) {
              return 1;
            }
            return 0;
          }
          if (features[75] <= 3.5) {
            if (features[66] <= 0.5) {
              return 0.6666666666666666;
            }
            return 0.14285714285714285;
          }
          return 0;
        }
        // features[63] exceeds 6.5. The tests run in order and the first true one decides:
        // features[59] at or below about 0.417 gives 0, features[78] at or below 9.5 gives 0,
        // features[75] at or below 5.5 gives 1, features[49] at or below 7.5 gives 1; otherwise 0.
        if (features[59] <= 0.4166666716337204) {
          return 0;
        }
        if (features[78] <= 9.5) {
          return 0;
        }
        if (features[75] <= 5.5) {
          return 1;
        }
        if (features[49] <= 7.5) {
          return 1;
        }
        return 0;
      }
      // features[71] exceeds 0.5, with features[47] above -1049.5 and features[34] at most about
      // 0.138. features[24] at or below about 0.297 uses features[18]; larger values go to
      // features[20] at 272.5.
      if (features[24] <= 0.2970588356256485) {
        // features[18] is divided three ways: at most 53 here, (53, 102] at the next test, and
        // above 102 at features[8].
        if (features[18] <= 53) {
          if (features[34] <= 0.0004282090667402372) {
            if (features[53] <= 0.5) {
              if (features[78] <= 6.5) {
                if (features[78] <= 3.5) {
                  return 0;
                }
                if (features[18] <= 2) {
                  return 0.9230769230769231;
                }
                return 0.36363636363636365;
              }
              if (features[43] <= 0.5) {
                if (features[20] <= 33.5) {
                  return 0;
                }
                return 1;
              }
              if (features[30] <= 0.1825396865606308) {
                return 0.17721518987341772;
              }
              return 0.5789473684210527;
            }
            if (features[89] <= 0.5) {
              return 1;
            }
            return 0;
          }
          if (features[78] <= 14.5) {
            if (features[34] <= 0.09153561294078827) {
              return 1;
            }
            return 0;
          }
          if (features[91] <= 0.5) {
            return 0;
          }
          return 1;
        }
        if (features[18] <= 102) {
          if (features[78] <= 4.5) {
            if (features[45] <= 0.5) {
              if (features[38] <= 1.9379844161449e-05) {
                return 1;
              }
              if (features[91] <= 0.5) {
                return 0;
              }
              return 0.2;
            }
            if (features[93] <= 0.5) {
              if (features[82] <= 9957) {
                return 0.82;
              }
              return 0.5161290322580645;
            }
            if (features[20] <= 8) {
              return 0.5;
            }
            return 0;
          }
          if (features[44] <= 0.5) {
            if (features[36] <= 0.004785033408552408) {
              if (features[111] <= 0.5) {
                return 0.17208413001912046;
              }
              return 0.34234234234234234;
            }
            if (features[38] <= 8.953299766290002e-05) {
              return 0.7894736842105263;
            }
            return 0.26666666666666666;
          }
          if (features[43] <= 0.5) {
            if (features[78] <= 18) {
              return 0.7941176470588235;
            }
            return 0;
          }
          if (features[88] <= 0.5) {
            return 0.2677165354330709;
          }
          return 0.875;
        }
        // features[18] exceeds 102. features[8] above 0.5 returns 1; otherwise features[78] above
        // 6.5 returns 0, and at or below 6.5 the very large features[18] split decides, values up
        // to it returning 1 and values above it 0.
        if (features[8] <= 0.5) {
          if (features[78] <= 6.5) {
            if (features[18] <= 5.000000515E08) {
              return 1;
            }
            return 0;
          }
          return 0;
        }
        return 1;
      }
      if (features[20] <= 272.5) {
        if (features[82] <= 9984.5) {
          // features[82] at or below 9984.5. Successive features[34] tests form bands: up to about
          // 0.000265 gives 1; (0.000265, 0.000734] goes to features[98]; (0.000734, 0.0361] uses
          // features[20] at 61.5; above that, features[30] decides.
          if (features[34] <= 0.00026531216281000525) {
            return 1;
          }
          if (features[34] <= 0.0007340660667978227) {
            if (features[98] <= 0.5) {
              if (features[26] <= 0.1388888880610466) {
                return 1;
              }
              return 0;
            }
            return 1;
          }
          if (features[34] <= 0.03606320172548294) {
            if (features[20] <= 61.5) {
              return 0.9285714285714286;
            }
            return 0;
          }
          if (features[30] <= 0.33596838265657425) {
            return 0;
          }
          return 1;
        }
        // features[82] above 9984.5. Example: features[26] = 0.1, features[98] = 0, features[20] =
        // 0 and features[24] = 0.3 return 0.3333, since 0.3 lies within (0.297, 0.342].
        if (features[26] <= 0.22920829057693481) {
          if (features[98] <= 0.5) {
            if (features[20] <= -57.5) {
              return 1;
            }
            if (features[24] <= 0.34166666865348816) {
              return 0.3333333333333333;
            }
            return 0;
          }
          return 1;
        }
        if (features[39] <= 0.5) {
          if (features[38] <= 0.0892160777002573) {
            return 1;
          }
          return 0;
        }
        if (features[28] <= 0.1666666716337204) {
          if (features[42] <= 0.5) {
            return 0.8461538461538461;
          }
          return 0.2;
        }
        return 0;
      }
      // features[20] exceeds 272.5. features[30] up to about 0.586 uses features[26] and
      // features[24]; above it, features[82] at or below 9998.5 returns 1, and larger values
      // return 1 only when features[110] is at or below 0.5 and features[36] at or below about
      // 0.000228.
      if (features[30] <= 0.5857143104076385) {
        if (features[26] <= 0.34166666865348816) {
          if (features[24] <= 0.5835913419723511) {
            if (features[4] <= 0.5) {
              return 0;
            }
            if (features[47] <= -550.5) {
              return 0;
            }
            return 0.873015873015873;
          }
          if (features[82] <= 9984) {
            if (features[26] <= 0.30000001192092896) {
              return 0.047619047619047616;
            }
            return 1;
          }
          if (features[36] <= 0.0005584906175499782) {
            return 0.8695652173913043;
          }
          return 0;
        }
        if (features[24] <= 0.8511904776096344) {
          return 0;
        }
        if (features[31] <= 0.5) {
          return 0;
        }
        return 1;
      }
      if (features[82] <= 9998.5) {
        return 1;
      }
      if (features[110] <= 0.5) {
        if (features[36] <= 0.0002275312872370705) {
          return 1;
        }
        return 0;
      }
      return 0;
    }
    // Reached when features[34] exceeds about 0.138 with features[47] above -1049.5. features[38]
    // at or below about 0.407 leads to features[34] splits at about 0.494 and 0.697; larger
    // features[38] goes to features[67].
    if (features[38] <= 0.4067384749650955) {
      if (features[34] <= 0.49438615143299103) {
        // features[34] lies in (0.138, 0.494]. features[36] above about 0.0458 returns 1 straight
        // away; below it, features[26] near 0.176 opens two subtrees.
        if (features[36] <= 0.045802609995007515) {
          if (features[26] <= 0.1757054701447487) {
            // Example: features[82] = 9900, features[30] = 0.3 and features[32] = 0.1 give 0.3667,
            // since 0.1 is above 0.0774 and 9900 is above the inner 9860.5 split.
            if (features[82] <= 9995.5) {
              if (features[30] <= 0.5695970952510834) {
                if (features[32] <= 0.0773809552192688) {
                  if (features[51] <= 0.5) {
                    return 0.48507462686567165;
                  }
                  return 1;
                }
                if (features[82] <= 9860.5) {
                  return 0;
                }
                return 0.36666666666666664;
              }
              if (features[30] <= 0.9705882370471954) {
                return 1;
              }
              if (features[43] <= 0.5) {
                return 1;
              }
              return 0;
            }
            if (features[38] <= 0.0001957464628503658) {
              if (features[78] <= 5.5) {
                if (features[26] <= 0.08125000074505806) {
                  return 0.8260869565217391;
                }
                return 0;
              }
              if (features[42] <= 0.5) {
                return 0.2564102564102564;
              }
              return 0.7222222222222222;
            }
            if (features[18] <= 101.5) {
              if (features[36] <= 5.3692085202783346e-05) {
                return 1;
              }
              return 0.13934426229508196;
            }
            return 1;
          }
          if (features[36] <= 0.012580160517245531) {
            if (features[26] <= 0.37638889253139496) {
              if (features[82] <= 4996) {
                if (features[41] <= 0.5) {
                  return 1;
                }
                return 0;
              }
              if (features[97] <= 0.5) {
                return 0.88;
              }
              return 0;
            }
            if (features[82] <= 9993) {
              return 1;
            }
            if (features[32] <= 0.46666668355464935) {
              return 0;
            }
            return 1;
          }
          return 0;
        }
        return 1;
      }
      // features[34] is above about 0.494 here. (0.494, 0.697] is handled by features[36] and then
      // features[18], features[30] and features[42]; above 0.697, features[20] at 545.5 and
      // features[24] at 0.75 decide.
      if (features[34] <= 0.6969717144966125) {
        if (features[36] <= 0.01116434414871037) {
          if (features[18] <= 100) {
            return 0;
          }
          if (features[30] <= 0.75) {
            if (features[26] <= 0.20178571343421936) {
              return 1;
            }
            if (features[43] <= 0.5) {
              return 1;
            }
            return 0;
          }
          if (features[39] <= 0.5) {
            return 0;
          }
          return 1;
        }
        if (features[42] <= 0.5) {
          return 1;
        }
        return 0;
      }
      if (features[20] <= 545.5) {
        return 0;
      }
      if (features[24] <= 0.75) {
        return 1;
      }
      return 0;
    }
    // features[38] exceeds about 0.407. features[67] above 1.5 returns 0 at once; otherwise
    // features[38] at about 0.800 separates a features[82] subtree from a features[78] one.
    if (features[67] <= 1.5) {
      if (features[38] <= 0.8003530502319336) {
        if (features[82] <= 9920.5) {
          // features[82] at or below 9920.5: features[38] in (0.407, 0.595] gives 1, and above
          // 0.595 the result is 0 for features[16] up to 49.5 and 1 above.
          if (features[38] <= 0.5946905314922333) {
            return 1;
          }
          if (features[16] <= 49.5) {
            return 0;
          }
          return 1;
        }
        if (features[14] <= 0.5) {
          if (features[36] <= 0.019650673493742943) {
            if (features[78] <= 10.5) {
              if (features[18] <= 102.5) {
                return 0.9186046511627907;
              }
              return 0;
            }
            if (features[34] <= 0.35810624063014984) {
              return 0.125;
            }
            return 0.8888888888888888;
          }
          if (features[26] <= 0.07777777872979641) {
            return 0;
          }
          return 1;
        }
        return 0;
      }
      if (features[78] <= 14.5) {
        return 1;
      }
      if (features[26] <= 0.07386363297700882) {
        return 0;
      }
      return 1;
    }
    return 0;
  }
  // Reached when features[46] exceeds 0.5. features[38] at or below about 0.051 stays in this
  // block; larger values go to the features[55] test near 0.359. Inner features[38] splits at
  // about 0.0402, 0.0410, 0.0451 and 0.0470 only subdivide the range at or below 0.051.
  if (features[38] <= 0.05098428763449192) {
    // features[46] is cut again: (0.5, 2.5] stays here and larger values go to features[42].
    // Within this band, a features[46] test at 1.5 appears further down.
    if (features[46] <= 2.5) {
      // A very small features[34] split at about 9.28e-05; values at or below it are routed by
      // features[42], and by features[47] when features[42] exceeds 0.5.
      if (features[34] <= 9.278594006900676e-05) {
        if (features[42] <= 0.5) {
          if (features[38] <= 0.00043374077358748764) {
            if (features[22] <= 0.5277777910232544) {
              if (features[45] <= 0.5) {
                if (features[26] <= 0.28110048174858093) {
                  // Example, with the enclosing tests passed: features[22] = 0.2, features[45] =
                  // 0, features[26] = 0.1, features[78] = 5 and features[47] = -1200 give 0.5962;
                  // features[47] = 0 would give 0.2121.
                  if (features[78] <= 8.5) {
                    if (features[47] <= -1146.5) {
                      return 0.5961538461538461;
                    }
                    return 0.21212121212121213;
                  }
                  if (features[26] <= 0.01941930688917637) {
                    return 0.20446096654275092;
                  }
                  return 0.03763440860215054;
                }
                if (features[75] <= 5.5) {
                  if (features[30] <= 0.6015037596225739) {
                    return 0.9285714285714286;
                  }
                  return 0.2;
                }
                return 0;
              }
              if (features[59] <= 0.612500011920929) {
                if (features[111] <= 0.5) {
                  if (features[18] <= 6.5) {
                    return 0.010703526493000177;
                  }
                  return 0.03582430119794638;
                }
                if (features[26] <= 0.27097903192043304) {
                  return 0.12702078521939955;
                }
                return 0.5384615384615384;
              }
              if (features[82] <= 9997.5) {
                if (features[18] <= 5.5) {
                  return 0.04364508393285372;
                }
                return 0.11818501582835034;
              }
              if (features[16] <= 0.5) {
                return 0.30952380952380953;
              }
              return 0.9166666666666666;
            }
            if (features[30] <= 0.6449579894542694) {
              if (features[105] <= 0.5) {
                if (features[4] <= 0.5) {
                  if (features[14] <= 0.5) {
                    return 1;
                  }
                  return 0;
                }
                if (features[92] <= 0.5) {
                  return 0.043478260869565216;
                }
                return 0.7272727272727273;
              }
              return 1;
            }
            if (features[57] <= 1.125) {
              if (features[78] <= 7.5) {
                if (features[82] <= 9996.5) {
                  return 0.2545454545454545;
                }
                return 0.8888888888888888;
              }
              if (features[118] <= 0.5) {
                return 0.775;
              }
              return 0;
            }
            if (features[26] <= 0.2494172602891922) {
              if (features[82] <= 4957) {
                return 1;
              }
              return 0;
            }
            if (features[111] <= 0.5) {
              return 0.0425531914893617;
            }
            return 1;
          }
          // features[38] exceeds about 0.000434 here. features[115] at or below 0.5 goes to
          // features[24] near 0.760; above 0.5, the split on features[78] at 5.5 follows.
          if (features[115] <= 0.5) {
            if (features[24] <= 0.7595238089561462) {
              if (features[2] <= 0.5) {
                if (features[82] <= 9998.5) {
                  if (features[101] <= 0.5) {
                    return 0.0842911877394636;
                  }
                  return 0.4;
                }
                if (features[91] <= 0.5) {
                  return 0;
                }
                return 1;
              }
              // features[2] above 0.5: features[38] up to about 0.0451 returns 0, and the narrow
              // band (0.0451, 0.051] returns 0 for features[78] up to 9.5 and 1 above.
              if (features[38] <= 0.04507420025765896) {
                return 0;
              }
              if (features[78] <= 9.5) {
                return 0;
              }
              return 1;
            }
            if (features[91] <= 0.5) {
              if (features[38] <= 0.0008828918798826635) {
                return 1;
              }
              return 0;
            }
            if (features[71] <= 1) {
              return 0;
            }
            return 1;
          }
          if (features[78] <= 5.5) {
            if (features[76] <= 0.001982162590138614) {
              if (features[38] <= 0.013587090652436018) {
                if (features[63] <= 1.5) {
                  return 0.18181818181818182;
                }
                return 1;
              }
              return 1;
            }
            // features[76] above about 0.00198. features[38] up to about 0.0204 is split by
            // features[46]: 1 gives 0.1402 and 2 gives 0.0409; (0.0204, 0.0253] gives 0.875, and
            // larger values up to 0.051 give 0.2791.
            if (features[38] <= 0.02036524284631014) {
              if (features[46] <= 1.5) {
                return 0.14018691588785046;
              }
              return 0.04093567251461988;
            }
            if (features[38] <= 0.025341196916997433) {
              return 0.875;
            }
            return 0.27906976744186046;
          }
          if (features[38] <= 0.006301871268078685) {
            if (features[78] <= 7.5) {
              if (features[91] <= 0.5) {
                return 0.25157232704402516;
              }
              return 0.8888888888888888;
            }
            if (features[24] <= 0.96875) {
              return 0.09722222222222222;
            }
            return 1;
          }
          if (features[76] <= 0.004369812086224556) {
            if (features[25] <= 0.5) {
              return 0;
            }
            return 1;
          }
          if (features[18] <= 101.5) {
            return 0.3218390804597701;
          }
          return 0.66;
        }
        // features[42] exceeds 0.5. features[47] at or below -1050.5 opens a subtree split by
        // features[36] near 2.2e-05; larger features[47] goes to features[55] near 0.118.
        if (features[47] <= -1050.5) {
          if (features[36] <= 2.165846944990335e-05) {
            if (features[78] <= 5.5) {
              // features[78] up to 5.5. features[76] forms bands: up to about 0.417 goes to
              // features[26] and further tests, (0.417, 0.583] returns 1, and above 0.583 returns
              // 0.
              if (features[76] <= 0.4166666716337204) {
                if (features[26] <= 0.765625) {
                  if (features[38] <= 0.0021549133234657347) {
                    return 0.14285714285714285;
                  }
                  return 0.6666666666666666;
                }
                if (features[31] <= 0.5) {
                  return 1;
                }
                return 0;
              }
              if (features[76] <= 0.5833333432674408) {
                return 1;
              }
              return 0;
            }
            if (features[78] <= 23.5) {
              if (features[76] <= 0.0036457087844610214) {
                if (features[9] <= 0.5) {
                  return 1;
                }
                return 0;
              }
              if (features[57] <= 2.25) {
                return 0.6558265582655827;
              }
              return 0;
            }
            if (features[41] <= 0.5) {
              return 1;
            }
            if (features[75] <= 10.5) {
              return 0;
            }
            return 0.3333333333333333;
          }
          if (features[32] <= 0.5780543088912964) {
            if (features[38] <= 0.006642987485975027) {
              if (features[18] <= 101.5) {
                if (features[20] <= 3) {
                  return 0.5;
                }
                return 0.06382978723404255;
              }
              return 1;
            }
            return 1;
          }
          return 1;
        }
        if (features[55] <= 0.1180555559694767) {
          if (features[34] <= 6.788711834815331e-05) {
            // Two features[82] tests isolate (9939, 9940.5], which returns 1; at or below 9939,
            // features[53] gives 0.2881 or 0.05, and above 9940.5, features[97] and features[91]
            // decide.
            if (features[82] <= 9940.5) {
              if (features[82] <= 9939) {
                if (features[53] <= 0.5) {
                  return 0.288135593220339;
                }
                return 0.05;
              }
              return 1;
            }
            if (features[97] <= 0.5) {
              if (features[91] <= 0.5) {
                return 0.012658227848101266;
              }
              return 0.15789473684210525;
            }
            return 1;
          }
          if (features[50] <= 0.5) {
            return 1;
          }
          return 0;
        }
        return 0;
      }
      // features[34] exceeds about 9.28e-05 within features[46] in (0.5, 2.5]. features[59] up to
      // about 0.725 goes to features[26]; larger values go to features[34] at about 0.00151.
      if (features[59] <= 0.7249999940395355) {
        if (features[26] <= 0.13377193361520767) {
          if (features[2] <= 0.5) {
            if (features[76] <= 0.14835165441036224) {
              // features[34] is above about 9.279e-05, so this split keeps only (9.279e-05,
              // 9.358e-05]; inside it, features[47] up to -576 gives 1, and otherwise features[46]
              // gives 0 at or below 1.5 and 0.5 above.
              if (features[34] <= 9.357841554447077e-05) {
                if (features[47] <= -576) {
                  return 1;
                }
                if (features[46] <= 1.5) {
                  return 0;
                }
                return 0.5;
              }
              if (features[42] <= 0.5) {
                if (features[34] <= 0.2039366513490677) {
                  return 0.07422746097483275;
                }
                return 0.25547445255474455;
              }
              if (features[18] <= 2) {
                return 1;
              }
              return 0.1724137931034483;
            }
            if (features[38] <= 2.4839188199621276e-06) {
              if (features[26] <= 0.0354010034352541) {
                if (features[34] <= 0.0006051783566363156) {
                  return 0.3925925925925926;
                }
                return 0.21761658031088082;
              }
              if (features[26] <= 0.06694678217172623) {
                return 0.7321428571428571;
              }
              return 0.3269230769230769;
            }
            if (features[34] <= 0.39682941138744354) {
              if (features[43] <= 0.5) {
                return 0.25;
              }
              return 0.10361067503924647;
            }
            return 1;
          }
          if (features[102] <= 0.5) {
            if (features[78] <= 4.5) {
              if (features[32] <= 0.5625) {
                if (features[51] <= 0.5) {
                  return 0.012048192771084338;
                }
                return 1;
              }
              return 1;
            }
            if (features[26] <= 0.0674242451786995) {
              return 0;
            }
            if (features[112] <= 0.5) {
              return 0.01904761904761905;
            }
            return 0.5;
          }
          if (features[39] <= 0.5) {
            return 0;
          }
          return 1;
        }
        // features[26] above about 0.134. With features[2] at or below 0.5, features[16] up to 48
        // leads to features[78] at 13.5; larger features[16] leads to features[34] near 0.0687.
        if (features[2] <= 0.5) {
          if (features[16] <= 48) {
            if (features[78] <= 13.5) {
              if (features[92] <= 0.5) {
                if (features[36] <= 0.002580752596259117) {
                  return 0.2962138084632517;
                }
                return 0.5555555555555556;
              }
              if (features[38] <= 0.00036261268542148173) {
                return 0.9;
              }
              return 0;
            }
            if (features[30] <= 0.20714285969734192) {
              if (features[78] <= 17.5) {
                return 0.2777777777777778;
              }
              return 0.9333333333333333;
            }
            if (features[36] <= 0.027710045222193003) {
              return 0.125;
            }
            return 1;
          }
          if (features[34] <= 0.06872815638780594) {
            if (features[105] <= 0.5) {
              if (features[91] <= 0.5) {
                return 0.03636363636363636;
              }
              return 0.5;
            }
            if (features[26] <= 0.26298701018095016) {
              return 1;
            }
            return 0;
          }
          if (features[22] <= 0.4166666716337204) {
            return 0;
          }
          if (features[93] <= 0.5) {
            return 1;
          }
          return 0;
        }
        if (features[97] <= 0.5) {
          return 0;
        }
        if (features[26] <= 0.4166666716337204) {
          return 0;
        }
        return 1;
      }
      // features[59] above about 0.725. features[34] at or below about 0.00151 stays here and
      // splits on features[16] at 48; larger values go to features[71].
      if (features[34] <= 0.0015094554401002824) {
        if (features[16] <= 48) {
          if (features[63] <= 2.5) {
            if (features[38] <= 0.01555766211822629) {
              if (features[38] <= 6.692768579341646e-07) {
                if (features[22] <= 0.25) {
                  return 0.2953020134228188;
                }
                return 0.6428571428571429;
              }
              if (features[10] <= 0.5) {
                return 0.15369649805447472;
              }
              return 1;
            }
            // features[38] above about 0.0156: up to about 0.0470, features[34] gives 0.8710 or
            // 0.2273, and (0.0470, 0.051] returns 0.
            if (features[38] <= 0.047022633254528046) {
              if (features[34] <= 0.0006822769064456224) {
                return 0.8709677419354839;
              }
              return 0.22727272727272727;
            }
            return 0;
          }
          if (features[38] <= 0.0003292824694653973) {
            if (features[36] <= 0.00010471223504282534) {
              if (features[21] <= 0.5) {
                return 0;
              }
              return 1;
            }
            if (features[32] <= 0.6980519592761993) {
              return 0.22660098522167488;
            }
            return 0.6551724137931034;
          }
          if (features[18] <= 0.5) {
            if (features[42] <= 0.5) {
              return 0;
            }
            return 1;
          }
          if (features[38] <= 0.0005026721773901954) {
            return 0.95;
          }
          return 0.5631067961165048;
        }
        if (features[51] <= 8.5) {
          if (features[76] <= 0.001980205881409347) {
            if (features[39] <= 0.5) {
              if (features[20] <= 5.5) {
                return 1;
              }
              return 0;
            }
            if (features[34] <= 0.0004011391429230571) {
              return 1;
            }
            return 0;
          }
          if (features[78] <= 3.5) {
            if (features[34] <= 0.00022603025718126446) {
              return 0.7272727272727273;
            }
            return 0;
          }
          if (features[97] <= 0.5) {
            return 0.014760147601476014;
          }
          return 0.11475409836065574;
        }
        return 1;
      }
      if (features[71] <= 1) {
        if (features[34] <= 0.012116748373955488) {
          if (features[26] <= 0.04124149680137634) {
            if (features[76] <= 0.0038061782252043486) {
              if (features[36] <= 0.0009631020366214216) {
                return 0.14285714285714285;
              }
              return 0.48;
            }
            if (features[38] <= 0.022741923108696938) {
              return 0.5023041474654378;
            }
            return 0.8;
          }
          // features[26] above about 0.0412 and features[34] at most about 0.0121. features[18] at
          // or below -2 gives 1, (-2, 52.5] gives 0.0656, and above 52.5 features[34] at about
          // 0.00364 gives 0.1111 or 0.625.
          if (features[18] <= 52.5) {
            if (features[18] <= -2) {
              return 1;
            }
            return 0.06557377049180328;
          }
          if (features[34] <= 0.00364305276889354) {
            return 0.1111111111111111;
          }
          return 0.625;
        }
        // features[34] above about 0.0121. Example: features[32] = 0.1, features[47] = -600 and
        // features[34] = 0.1 return 0.6607, since -600 is at or below -526 and 0.1 is at or below
        // about 0.219.
        if (features[32] <= 0.1547619104385376) {
          if (features[47] <= -526) {
            if (features[34] <= 0.21874777227640152) {
              return 0.6606741573033708;
            }
            return 0.8869565217391304;
          }
          return 0;
        }
        if (features[82] <= 9914) {
          if (features[76] <= 0.02484567929059267) {
            return 0.3076923076923077;
          }
          return 0.8421052631578947;
        }
        if (features[34] <= 0.02729117963463068) {
          return 0.8;
        }
        return 0.045454545454545456;
      }
      if (features[61] <= 1.5) {
        if (features[26] <= 0.642857164144516) {
          if (features[34] <= 0.6835660040378571) {
            if (features[70] <= 0.5) {
              return 0.41935483870967744;
            }
            return 0.2020618556701031;
          }
          if (features[36] <= 0.17993499524891376) {
            return 0;
          }
          return 1;
        }
        return 1;
      }
      if (features[110] <= 0.5) {
        return 0;
      }
      if (features[30] <= 0.875) {
        return 1;
      }
      return 0;
    }
    // features[46] exceeds 2.5 while features[38] stays at or below about 0.051. features[42] at
    // or below 0.5 leads to features[34] at about 0.322; above 0.5 the walk continues at
    // features[115].
    if (features[42] <= 0.5) {
      if (features[34] <= 0.32247722148895264) {
        if (features[22] <= 0.7888889014720917) {
          if (features[34] <= 0.00034533976577222347) {
            // features[34] at or below about 0.000345. features[46] in (2.5, 6.5] uses
            // features[38] near 2.6e-05 and then features[44] or features[80]; above 6.5,
            // features[38] at about 0.00177 decides.
            if (features[46] <= 6.5) {
              if (features[38] <= 2.630398466862971e-05) {
                if (features[44] <= 0.5) {
                  if (features[111] <= 0.5) {
                    return 0.006812775218909753;
                  }
                  return 0.08294930875576037;
                }
                if (features[2] <= 0.5) {
                  return 0.14345991561181434;
                }
                return 0.0045662100456621;
              }
              if (features[80] <= 1.5) {
                if (features[59] <= 0.3541666716337204) {
                  return 0.019019205668469142;
                }
                return 0.06436285097192225;
              }
              if (features[38] <= 5.5874550525913946e-05) {
                return 0.44642857142857145;
              }
              return 0.1566265060240964;
            }
            // Example: features[38] = 0.001, features[82] = 9000 and features[18] = 50 return
            // 0.000314138565168346, and features[18] = 101 returns 0.0062 instead.
            if (features[38] <= 0.0017721737967804074) {
              if (features[82] <= 9996.5) {
                if (features[18] <= 100.5) {
                  return 0.000314138565168346;
                }
                return 0.006157351329526446;
              }
              if (features[59] <= 0.8333333432674408) {
                return 0.016487455197132617;
              }
              return 0.7457627118644068;
            }
            if (features[59] <= 0.5833333432674408) {
              if (features[24] <= 0.8990384638309479) {
                return 0.014230271668822769;
              }
              return 0.875;
            }
            if (features[76] <= 0.09879138693213463) {
              return 0.3388888888888889;
            }
            return 0.07;
          }
          if (features[59] <= 0.8333333432674408) {
            if (features[34] <= 0.09145247936248779) {
              if (features[2] <= 0.5) {
                if (features[46] <= 19.5) {
                  return 0.03791907514450867;
                }
                return 0.006039021368844844;
              }
              if (features[100] <= 0.5) {
                return 0.0007176175098672408;
              }
              return 0.03296703296703297;
            }
            if (features[94] <= 0.5) {
              if (features[18] <= 101.5) {
                return 0.05953827460510328;
              }
              return 0.5384615384615384;
            }
            if (features[78] <= 12.0) {
              return 0.2676056338028169;
            }
            return 0.8461538461538461;
          }
          if (features[9] <= 0.5) {
            if (features[34] <= 0.024999763816595078) {
              if (features[47] <= -1152.5) {
                return 0.5454545454545454;
              }
              return 0.06534653465346535;
            }
            if (features[34] <= 0.13832926005125046) {
              return 0.5319148936170213;
            }
            return 0.09375;
          }
          if (features[51] <= 1.5) {
            if (features[34] <= 0.004406820284202695) {
              return 0.16666666666666666;
            }
            return 0.47244094488188976;
          }
          if (features[24] <= 0.380952388048172) {
            return 0.6483516483516484;
          }
          return 0;
        }
        if (features[115] <= 0.5) {
          if (features[38] <= 0.04017140530049801) {
            if (features[30] <= 0.8991596698760986) {
              if (features[4] <= 0.5) {
                if (features[46] <= 8) {
                  return 0;
                }
                return 0.8;
              }
              if (features[101] <= 0.5) {
                return 0.014948859166011016;
              }
              return 1;
            }
            if (features[53] <= 0.5) {
              if (features[78] <= 9.5) {
                return 0.13846153846153847;
              }
              return 0.7407407407407407;
            }
            return 0;
          }
          if (features[78] <= 13) {
            return 1;
          }
          return 0;
        }
        if (features[30] <= 0.1269841305911541) {
          if (features[19] <= 0.5) {
            if (features[4] <= 0.5) {
              return 1;
            }
            if (features[36] <= 0.4577915295958519) {
              return 0.04504504504504504;
            }
            return 1;
          }
          return 1;
        }
        if (features[76] <= 0.26236559450626373) {
          if (features[75] <= 1.5) {
            if (features[76] <= 0.06823772192001343) {
              return 0.02;
            }
            return 0.47368421052631576;
          }
          if (features[16] <= 0.5) {
            return 0.3475609756097561;
          }
          return 0.6923076923076923;
        }
        if (features[32] <= 0.560606062412262) {
          if (features[88] <= 0.5) {
            return 0.8571428571428571;
          }
          return 0;
        }
        if (features[47] <= -1152.5) {
          return 0.8571428571428571;
        }
        return 0.19444444444444445;
      }
      // features[34] exceeds about 0.322 with features[42] at or below 0.5. features[2] above 0.5
      // gives 0; otherwise features[94] splits the block into a features[20] route and a
      // features[46] route.
      if (features[2] <= 0.5) {
        if (features[94] <= 0.5) {
          if (features[20] <= 12) {
            if (features[34] <= 0.3709765672683716) {
              return 0;
            }
            if (features[76] <= 0.00968258362263441) {
              return 0;
            }
            return 1;
          }
          if (features[82] <= 9968.5) {
            if (features[78] <= 6.5) {
              if (features[49] <= 3.5) {
                return 0.3645833333333333;
              }
              return 1;
            }
            if (features[38] <= 0.001983892056159675) {
              return 0;
            }
            return 0.1;
          }
          if (features[36] <= 0.10277200490236282) {
            if (features[93] <= 0.5) {
              return 0.9166666666666666;
            }
            return 0;
          }
          return 0;
        }
        if (features[46] <= 24) {
          if (features[26] <= 0.1190476231276989) {
            if (features[39] <= 0.5) {
              return 0;
            }
            return 1;
          }
          return 0;
        }
        if (features[70] <= 0.5) {
          return 1;
        }
        return 0;
      }
      return 0;
    }
    // features[42] exceeds 0.5. features[115] at or below 0.5 goes to features[47] at -0.5; above
    // it, features[76] near 0.812 leads.
    if (features[115] <= 0.5) {
      // features[47] at or below -0.5, such as -1, stays here; 0 or any larger value goes to the
      // features[34] test near 0.102.
      if (features[47] <= -0.5) {
        if (features[78] <= 40.5) {
          if (features[91] <= 0.5) {
            if (features[51] <= 8.25) {
              if (features[46] <= 6.5) {
                if (features[35] <= 0.5) {
                  return 0;
                }
                return 0.05128205128205128;
              }
              return 0;
            }
            if (features[76] <= 0.08461538702249527) {
              return 1;
            }
            return 0;
          }
          // features[91] above 0.5: features[82] in (9996.5, 9997.5] with features[34] at most
          // about 0.000235 is the one case returning 1; every other value returns 0.
          if (features[82] <= 9996.5) {
            return 0;
          }
          if (features[82] <= 9997.5) {
            if (features[34] <= 0.00023474179033655673) {
              return 1;
            }
            return 0;
          }
          return 0;
        }
        if (features[88] <= 0.5) {
          return 1;
        }
        return 0;
      }
      // features[47] above -0.5. features[34] at or below about 0.102 uses a near-zero split at
      // about 1.05e-05 and then features[18] or features[78]; larger features[34] goes to
      // features[76] near 0.379.
      if (features[34] <= 0.10178935155272484) {
        if (features[34] <= 1.0466386811458506e-05) {
          if (features[18] <= 4.5) {
            if (features[92] <= 0.5) {
              if (features[7] <= 0.5) {
                return 0.009900990099009901;
              }
              return 0.1702127659574468;
            }
            return 1;
          }
          if (features[76] <= 0.03580033592879772) {
            if (features[36] <= 3.482015472400235e-06) {
              return 0;
            }
            return 0.5;
          }
          if (features[14] <= 0.5) {
            return 0.2871287128712871;
          }
          return 0.8571428571428571;
        }
        if (features[78] <= 8.5) {
          if (features[46] <= 3.5) {
            if (features[18] <= 53) {
              return 1;
            }
            return 0.25;
          }
          if (features[26] <= 0.7916666567325592) {
            return 0.10518518518518519;
          }
          return 0.6153846153846154;
        }
        if (features[93] <= 0.5) {
          if (features[38] <= 0.04096532240509987) {
            return 0.022818791946308724;
          }
          return 0.75;
        }
        if (features[76] <= 0.7957269549369812) {
          return 0.17757009345794392;
        }
        return 1;
      }
      if (features[76] <= 0.37857143580913544) {
        if (features[86] <= 0.5) {
          return 1;
        }
        if (features[36] <= 0.00010094016761286184) {
          if (features[78] <= 9) {
            return 1;
          }
          return 0;
        }
        if (features[97] <= 0.5) {
          return 0.08196721311475409;
        }
        return 1;
      }
      if (features[34] <= 0.2681356221437454) {
        if (features[91] <= 0.5) {
          if (features[30] <= 0.5142857283353806) {
            return 1;
          }
          return 0;
        }
        return 0;
      }
      if (features[76] <= 0.46875) {
        return 1;
      }
      return 0;
    }
    // features[115] exceeds 0.5. features[76] up to about 0.812 uses features[18] at -2; above it,
    // features[78] at 2.5 and features[46] at 244 take over.
    if (features[76] <= 0.8117647171020508) {
      if (features[18] <= -2.0) {
        if (features[38] <= 4.074275580023823e-06) {
          if (features[26] <= 0.01666666753590107) {
            if (features[78] <= 3.5) {
              return 0;
            }
            if (features[46] <= 343) {
              return 0.9772727272727273;
            }
            return 0;
          }
          if (features[76] <= 0.0822450015693903) {
            return 1;
          }
          return 0;
        }
        if (features[38] <= 0.011555921286344528) {
          if (features[36] <= 0.008976034703664482) {
            if (features[26] <= 0.17142857611179352) {
              return 0.14705882352941177;
            }
            return 0.625;
          }
          if (features[78] <= 4.5) {
            return 0;
          }
          return 1;
        }
        return 1;
      }
      // features[18] above -2. Example: features[26] = 0.1, features[38] = 0.01, features[80] = 1
      // and features[46] = 3 give 0.2757; features[46] = 4 gives 0.1438.
      if (features[26] <= 0.18465909361839294) {
        if (features[38] <= 0.028275045566260815) {
          if (features[80] <= 1.5) {
            if (features[46] <= 3.5) {
              return 0.2757009345794392;
            }
            return 0.1437908496732026;
          }
          if (features[46] <= 5.5) {
            return 0.6122448979591837;
          }
          return 0.16666666666666666;
        }
        if (features[18] <= 52.5) {
          return 1;
        }
        return 0;
      }
      if (features[71] <= 1.0) {
        if (features[4] <= 0.5) {
          return 1;
        }
        if (features[76] <= 0.5050125420093536) {
          return 0.029411764705882353;
        }
        return 1;
      }
      if (features[36] <= 0.00016189720918191597) {
        if (features[28] <= 0.7083333432674408) {
          return 0.6176470588235294;
        }
        return 0.9428571428571428;
      }
      if (features[34] <= 0.11879198998212814) {
        return 0.05555555555555555;
      }
      return 1;
    }
    // features[76] exceeds about 0.812. For features[78] up to 2.5, the band (0.812, 0.850]
    // returns 1; higher features[76] returns 1 only with features[47] at or below -1152.5 and
    // features[30] at or below 0.75.
    if (features[78] <= 2.5) {
      if (features[76] <= 0.8502262532711029) {
        return 1;
      }
      if (features[47] <= -1152.5) {
        if (features[30] <= 0.75) {
          return 1;
        }
        return 0;
      }
      return 0;
    }
    // features[78] above 2.5. features[46] at or below 244 uses features[55] at 0.75 and then
    // features[88] or features[34]; above 244, features[34] at about 0.00233 gives 0 or 1.
    if (features[46] <= 244) {
      if (features[55] <= 0.75) {
        if (features[88] <= 0.5) {
          return 0;
        }
        return 1;
      }
      if (features[34] <= 0.04711282625794411) {
        if (features[76] <= 0.9188311696052551) {
          return 1;
        }
        return 0.8620689655172413;
      }
      return 0;
    }
    if (features[34] <= 0.0023271878017112613) {
      return 0;
    }
    return 1;
  }
  // Reached when features[46] exceeds 0.5 and features[38] exceeds about 0.051. features[55] at or
  // below 0.359 stays here; larger values go to features[38] near 0.268.
  if (features[55] <= 0.359375) {
    // features[38] lies in (0.051, 0.401] when this holds. features[2] at or below 0.5 goes to
    // features[34] at about 0.440; above 0.5, features[117] decides.
    if (features[38] <= 0.40095214545726776) {
      if (features[2] <= 0.5) {
        if (features[34] <= 0.4399206340312958) {
          if (features[43] <= 0.5) {
            if (features[78] <= 24) {
              if (features[34] <= 0.38476257026195526) {
                if (features[24] <= 0.46411484479904175) {
                  if (features[78] <= 14.5) {
                    return 0.2857142857142857;
                  }
                  return 0.03508771929824561;
                }
                if (features[22] <= 0.4166666716337204) {
                  return 1;
                }
                return 0.29411764705882354;
              }
              return 1;
            }
            return 1;
          }
          if (features[38] <= 0.24945545941591263) {
            if (features[76] <= 0.04562104679644108) {
              if (features[36] <= 0.06550819054245949) {
                if (features[96] <= 0.5) {
                  return 0.16030534351145037;
                }
                return 1;
              }
              return 1;
            }
            if (features[18] <= 101.5) {
              // features[38] is above about 0.051 here, so (0.051, 0.0512] returns 1, and larger
              // values, say 0.1, give 0.0635 when features[18] is at most 101.5.
              if (features[38] <= 0.05115624703466892) {
                return 1;
              }
              return 0.06351626016260163;
            }
            if (features[38] <= 0.10726024955511093) {
              return 0.125;
            }
            return 0.631578947368421;
          }
          if (features[30] <= 0.5692307949066162) {
            if (features[38] <= 0.30896690487861633) {
              if (features[78] <= 19.5) {
                return 0.24257425742574257;
              }
              return 0.625;
            }
            if (features[38] <= 0.3852122128009796) {
              return 0.052980132450331126;
            }
            return 0.3333333333333333;
          }
          if (features[24] <= 0.09545454755425453) {
            if (features[71] <= 1.0) {
              return 1;
            }
            return 0.05555555555555555;
          }
          if (features[44] <= 0.5) {
            return 0.9565217391304348;
          }
          return 0;
        }
        // features[34] exceeds about 0.440. A features[36] above about 0.0475 gives 0 for
        // features[46] up to 12 and 1 above; otherwise features[38] splits at about 0.0759 and
        // 0.323 divide the range.
        if (features[36] <= 0.04750948306173086) {
          if (features[38] <= 0.07590220868587494) {
            if (features[34] <= 0.4710347652435303) {
              return 1;
            }
            return 0;
          }
          if (features[38] <= 0.3225344866514206) {
            if (features[82] <= 9986.5) {
              return 1;
            }
            if (features[36] <= 0.0012899592402391136) {
              return 1;
            }
            return 0;
          }
          if (features[24] <= 0.42500001192092896) {
            return 0;
          }
          return 1;
        }
        if (features[46] <= 12) {
          return 0;
        }
        return 1;
      }
      // features[2] exceeds 0.5. features[117] at or below 0.5 leads to features[38] at about
      // 0.3997, just below the outer 0.401 split; values in (0.3997, 0.401] are decided by
      // features[110].
      if (features[117] <= 0.5) {
        if (features[38] <= 0.3997334688901901) {
          if (features[94] <= 0.5) {
            if (features[36] <= 0.0038299591979011893) {
              if (features[82] <= 9971) {
                return 0;
              }
              if (features[82] <= 9972.5) {
                return 0.14285714285714285;
              }
              return 0;
            }
            if (features[36] <= 0.0038530484307557344) {
              return 1;
            }
            if (features[18] <= 101.5) {
              return 0;
            }
            return 0.041666666666666664;
          }
          if (features[46] <= 31) {
            return 0;
          }
          if (features[78] <= 7.5) {
            return 1;
          }
          return 0;
        }
        if (features[110] <= 0.5) {
          return 0;
        }
        return 1;
      }
      if (features[38] <= 0.05343594215810299) {
        if (features[34] <= 0.0256032757461071) {
          return 0;
        }
        return 1;
      }
      if (features[32] <= 0.8184143304824829) {
        if (features[40] <= 0.5) {
          if (features[38] <= 0.2954217344522476) {
            return 0;
          }
          if (features[55] <= 0.2083333358168602) {
            return 0;
          }
          return 1;
        }
        if (features[21] <= 0.5) {
          return 0;
        }
        return 1;
      }
      return 1;
    }
    // features[38] exceeds about 0.401 with features[55] at or below 0.359. features[2] at or
    // below 0.5 splits on features[78] at 3.5; above 0.5, the next features[38] test isolates a
    // narrow band.
    if (features[2] <= 0.5) {
      if (features[78] <= 3.5) {
        if (features[82] <= 9674.5) {
          if (features[16] <= 49.5) {
            if (features[32] <= 0.5833333432674408) {
              if (features[76] <= 0.009671179810538888) {
                return 0;
              }
              if (features[36] <= 0.37665724754333496) {
                return 0.94;
              }
              return 0;
            }
            if (features[34] <= 0.5266368687152863) {
              return 0;
            }
            return 1;
          }
          return 0;
        }
        if (features[76] <= 0.3937694802880287) {
          return 0;
        }
        return 1;
      }
      // features[78] above 3.5. features[38] up to about 0.801 uses features[34] near 0.00111 and
      // features[16] at 95.5; above 0.801, features[76], features[14], features[110] and
      // features[20] give 0 except one route returning 0.8866.
      if (features[38] <= 0.8010604381561279) {
        if (features[34] <= 0.0011137829860672355) {
          if (features[30] <= 0.5457875579595566) {
            if (features[76] <= 0.06904762238264084) {
              if (features[76] <= 0.033331031911075115) {
                return 0.22580645161290322;
              }
              return 1;
            }
            if (features[46] <= 298.5) {
              return 0.08943089430894309;
            }
            return 1;
          }
          return 1;
        }
        if (features[16] <= 95.5) {
          if (features[36] <= 0.0012236590264365077) {
            if (features[21] <= 0.5) {
              return 0.1;
            }
            return 0.44642857142857145;
          }
          if (features[38] <= 0.721967488527298) {
            return 0.7605633802816901;
          }
          return 0;
        }
        if (features[78] <= 16.5) {
          if (features[76] <= 0.003677811473608017) {
            return 1;
          }
          return 0;
        }
        return 1;
      }
      if (features[76] <= 0.010769595392048359) {
        return 0;
      }
      if (features[14] <= 0.5) {
        if (features[110] <= 0.5) {
          if (features[20] <= 17.5) {
            return 0;
          }
          return 0.8865979381443299;
        }
        return 0;
      }
      return 0;
    }
    // features[2] above 0.5: features[38] in (0.401, 0.406] returns 1 for features[62] up to 0.5
    // and 0 above; larger features[38] returns 1 only when features[82] exceeds 9999.5 and
    // features[78] is at most 3.5.
    if (features[38] <= 0.406073197722435) {
      if (features[62] <= 0.5) {
        return 1;
      }
      return 0;
    }
    if (features[82] <= 9999.5) {
      return 0;
    }
    if (features[78] <= 3.5) {
      return 1;
    }
    return 0;
  }
  // features[55] exceeds 0.359. features[38] in (0.051, 0.268] stays here and is split by
  // features[55] again at about 0.833; larger features[38] goes to features[78] at 5.5.
  if (features[38] <= 0.2681775838136673) {
    if (features[55] <= 0.8333333432674408) {
      if (features[34] <= 0.29521819949150085) {
        if (features[24] <= 0.6291208863258362) {
          if (features[42] <= 0.5) {
            if (features[38] <= 0.12903843820095062) {
              if (features[80] <= 1.5) {
                if (features[17] <= 0.5) {
                  return 0.06289308176100629;
                }
                return 0.6;
              }
              if (features[37] <= 0.5) {
                return 0;
              }
              return 1;
            }
            if (features[32] <= 0.2678571492433548) {
              if (features[36] <= 0.00021258042397676036) {
                return 0.2830188679245283;
              }
              return 0.6666666666666666;
            }
            return 0;
          }
          if (features[38] <= 0.19052566587924957) {
            if (features[26] <= 0.11775362119078636) {
              if (features[36] <= 0.00026276789139956236) {
                return 1;
              }
              return 0.4;
            }
            return 0;
          }
          return 0;
        }
        if (features[28] <= 0.25) {
          return 0;
        }
        return 1;
      }
      return 1;
    }
    // features[55] exceeds about 0.833. features[36] at or below about 0.00131 stays here and is
    // cut again at about 0.00124; larger values go to features[82] at 9980.
    if (features[36] <= 0.0013115874608047307) {
      if (features[34] <= 0.1473744735121727) {
        if (features[34] <= 0.12337201461195946) {
          if (features[18] <= 101.5) {
            // Example: features[18] = 50, features[34] = 0.05 and features[78] = 10 give 0.8108;
            // features[78] = 5 gives 0.4129.
            if (features[34] <= 0.09403761476278305) {
              if (features[78] <= 7.5) {
                return 0.41286307053941906;
              }
              return 0.8108108108108109;
            }
            if (features[89] <= 0.5) {
              return 0.8857142857142857;
            }
            return 0;
          }
          if (features[36] <= 0.0007570068701170385) {
            if (features[82] <= 4839.5) {
              return 0.8620689655172413;
            }
            return 0.3684210526315789;
          }
          if (features[25] <= 0.5) {
            return 1;
          }
          return 0;
        }
        if (features[46] <= 102) {
          if (features[76] <= 0.003801843267865479) {
            if (features[30] <= 0.46666668355464935) {
              return 1;
            }
            return 0;
          }
          return 0;
        }
        return 1;
      }
      if (features[36] <= 0.0012378513347357512) {
        if (features[93] <= 0.5) {
          if (features[45] <= 0.5) {
            return 0;
          }
          if (features[76] <= 0.037386443465948105) {
            return 0.7708333333333334;
          }
          return 0.9848484848484849;
        }
        if (features[36] <= 0.00041538219375070184) {
          return 0;
        }
        if (features[46] <= 3) {
          return 1;
        }
        return 0;
      }
      if (features[20] <= 78.5) {
        return 1;
      }
      return 0;
    }
    // features[36] exceeds about 0.00131. features[82] at or below 9980 uses features[76] near
    // 0.817; above 9980, features[34] above about 0.320 returns 1 and smaller values go to
    // features[76] at about 0.417.
    if (features[82] <= 9980) {
      if (features[76] <= 0.8166666626930237) {
        if (features[110] <= 0.5) {
          // features[110] at or below 0.5. features[38] is split twice to isolate (0.1834,
          // 0.1863], which returns 0; below it, features[34] gives 0 or 0.9073, and above it the
          // leaf is 0.8158.
          if (features[38] <= 0.1834004819393158) {
            if (features[34] <= 0.001656025880947709) {
              return 0;
            }
            return 0.9073170731707317;
          }
          if (features[38] <= 0.18629568815231323) {
            return 0;
          }
          return 0.8157894736842105;
        }
        if (features[36] <= 0.006048734649084508) {
          return 1;
        }
        return 0;
      }
      if (features[34] <= 0.0959341749548912) {
        return 0;
      }
      if (features[34] <= 0.19460654258728027) {
        return 1;
      }
      return 0;
    }
    if (features[34] <= 0.32031336426734924) {
      if (features[76] <= 0.4166666716337204) {
        if (features[20] <= 65) {
          if (features[23] <= 0.5) {
            return 0;
          }
          return 1;
        }
        if (features[34] <= 0.0009352124761790037) {
          return 1;
        }
        return 0;
      }
      return 1;
    }
    return 1;
  }
  // Reached when features[46] exceeds 0.5, features[55] exceeds 0.359 and features[38] exceeds
  // about 0.268. features[78] up to 5.5 stays here; larger values go to features[18] at 101.5.
  if (features[78] <= 5.5) {
    if (features[38] <= 0.8137713372707367) {
      if (features[76] <= 0.027860945090651512) {
        if (features[34] <= 0.10346430167555809) {
          if (features[34] <= 0.04018391855061054) {
            if (features[16] <= 98.5) {
              if (features[75] <= 3.5) {
                return 0.8518518518518519;
              }
              return 0;
            }
            if (features[42] <= 0.5) {
              return 0;
            }
            return 1;
          }
          if (features[36] <= 0.0010725490283221006) {
            if (features[78] <= 3.5) {
              return 1;
            }
            return 0;
          }
          if (features[76] <= 0.0035107573494315147) {
            return 0;
          }
          return 0.9230769230769231;
        }
        // features[34] above about 0.103 and features[76] at most about 0.0279. The band (0.0274,
        // 0.0279] returns 1 only if features[33] exceeds 0.5; lower values return 0.9583 only for
        // features[89] at or below 0.5 and features[38] at or below about 0.804.
        if (features[76] <= 0.027402402833104134) {
          if (features[89] <= 0.5) {
            if (features[38] <= 0.8037748634815216) {
              return 0.9583333333333334;
            }
            return 0;
          }
          return 0;
        }
        if (features[33] <= 0.5) {
          return 0;
        }
        return 1;
      }
      if (features[34] <= 0.002136943396180868) {
        if (features[46] <= 3.5) {
          if (features[34] <= 0.0017048327717930079) {
            if (features[18] <= 101.5) {
              return 1;
            }
            return 0.7333333333333333;
          }
          return 0;
        }
        if (features[18] <= 5) {
          if (features[78] <= 4) {
            return 0;
          }
          return 1;
        }
        return 0;
      }
      if (features[38] <= 0.5888641476631165) {
        if (features[36] <= 0.0024999025044962764) {
          return 1;
        }
        if (features[36] <= 0.0031354589154943824) {
          return 0;
        }
        return 1;
      }
      // features[38] above about 0.589: (0.589, 0.649] gives 0.7333, (0.649, 0.659] gives 0, and
      // higher values up to 0.814 give 0.8421 or 1 by features[36].
      if (features[38] <= 0.6594127118587494) {
        if (features[38] <= 0.6493483781814575) {
          return 0.7333333333333333;
        }
        return 0;
      }
      if (features[36] <= 0.0006581578927580267) {
        return 0.8421052631578947;
      }
      return 1;
    }
    if (features[76] <= 0.02314814832061529) {
      if (features[34] <= 0.012918019201606512) {
        return 1;
      }
      if (features[53] <= 2.5) {
        return 0;
      }
      return 1;
    }
    if (features[46] <= 27.5) {
      if (features[18] <= 102.5) {
        return 1;
      }
      return 0;
    }
    return 0;
  }
  // features[78] exceeds 5.5. features[18] at or below 101.5 stays here and is split again at 53;
  // larger features[18] goes to the last two tests.
  if (features[18] <= 101.5) {
    if (features[18] <= 53) {
      // features[18] at or below 53. features[76] at or below about 0.0461 uses features[36] and
      // then features[76] again or features[46]; (0.0461, 0.0561] returns 0; above it,
      // features[36] and features[46] pick among four fractional leaves.
      if (features[76] <= 0.04609170742332935) {
        if (features[36] <= 0.00038512179162353277) {
          return 1;
        }
        if (features[76] <= 0.012905374635010958) {
          if (features[32] <= 0.09523809887468815) {
            return 1;
          }
          return 0.5;
        }
        if (features[46] <= 1.5) {
          return 1;
        }
        return 0.35294117647058826;
      }
      if (features[76] <= 0.05607966519892216) {
        return 0;
      }
      if (features[36] <= 0.0004148470761720091) {
        if (features[46] <= 10.5) {
          return 0.9090909090909091;
        }
        return 0.5087719298245614;
      }
      if (features[46] <= 2.5) {
        return 0.21951219512195122;
      }
      return 0.9230769230769231;
    }
    if (features[45] <= 0.5) {
      if (features[76] <= 0.007589955115690827) {
        if (features[34] <= 0.0003855150785057049) {
          return 0;
        }
        return 1;
      }
      return 0;
    }
    // features[18] in (53, 101.5] with features[45] above 0.5. Example: features[47] = -1200 and
    // features[38] = 0.4 give 0.3390, since 0.4 lies in (0.325, 0.527]; features[47] = 0 moves to
    // features[90] instead.
    if (features[47] <= -1151.5) {
      if (features[38] <= 0.3249352276325226) {
        if (features[78] <= 6.5) {
          return 0.5;
        }
        return 1;
      }
      if (features[38] <= 0.5274818539619446) {
        return 0.3389830508474576;
      }
      return 0.7111111111111111;
    }
    if (features[90] <= 0.5) {
      if (features[34] <= 0.14588747173547745) {
        return 0.03125;
      }
      return 0.5;
    }
    if (features[26] <= 0.040277778171002865) {
      return 0;
    }
    return 1;
  }
  // features[18] exceeds 101.5: features[82] up to 9988 returns 1, and above 9988 features[27] at
  // or below 0.5 still returns 1, so only features[82] above 9988 with features[27] above 0.5
  // gives 0.
  if (features[82] <= 9988) {
    return 1;
  }
  if (features[27] <= 0.5) {
    return 1;
  }
  return 0;
}

}
