/*
 * Fills two caller-supplied arrays with a table of paired values chosen by name, where
 * drag_mach[i] and drag_coef[i] form one pair and the drag_mach values rise strictly from 0 at
 * index 0. The class has one static method and no state, so a call only writes into the arrays it
 * is handed and returns nothing. The caller owns the arrays and must know how many entries the
 * chosen table filled, because the method reports neither the count nor whether a table was found.
 * Three names are recognised, "G1", "GA" and "G7", filling 79, 37 and 84 pairs.
 */
package app.EvroTra.Data;

import android.util.Log;

public class Drag_func_data {
    /**
     * Writes the table named by drag_function_name into drag_mach and drag_coef, starting at index
     * 0. The match uses String.equals, so it is exact and case-sensitive: "g1" or " G1" fall
     * through to the final else, which only logs a debug message and leaves both arrays untouched.
     * A null name throws NullPointerException before anything is written. Both arrays must hold at
     * least 79 elements for G1, 37 for GA and 84 for G7; otherwise ArrayIndexOutOfBoundsException
     * is thrown after the earlier entries have already been overwritten.
     */
    public static void get_data (String drag_function_name, double [] drag_mach, double [] drag_coef) {
        // Entries past the end of the chosen table are never cleared. If the same arrays first
        // receive G7 (84 pairs) and then GA (37 pairs), indices 37 to 83 still hold G7 values, so
        // a caller that reuses arrays has to bound its reads by the table length rather than the
        // array length.
        if(drag_function_name.equals("G1")) {
            // The drag_mach spacing is not uniform, so a position cannot be found by dividing by a
            // fixed step; a lookup has to search the ascending array. This first run steps by 0.05
            // from 0 to 0.6 at index 12.
            drag_mach[0] = 0;
            drag_mach[1] = 0.05;
            drag_mach[2] = 0.1;
            drag_mach[3] = 0.15;
            drag_mach[4] = 0.2;
            drag_mach[5] = 0.25;
            drag_mach[6] = 0.3;
            drag_mach[7] = 0.35;
            drag_mach[8] = 0.4;
            drag_mach[9] = 0.45;
            drag_mach[10] = 0.5;
            drag_mach[11] = 0.55;
            drag_mach[12] = 0.6;
            // The step doubles to 0.1 for this one entry (0.6 to 0.7). From index 14 it narrows to
            // 0.025 and stays there through 1.15 at index 31, the densest part of this table.
            drag_mach[13] = 0.7;
            drag_mach[14] = 0.725;
            drag_mach[15] = 0.75;
            drag_mach[16] = 0.775;
            drag_mach[17] = 0.8;
            drag_mach[18] = 0.825;
            drag_mach[19] = 0.85;
            drag_mach[20] = 0.875;
            drag_mach[21] = 0.9;
            drag_mach[22] = 0.925;
            drag_mach[23] = 0.95;
            drag_mach[24] = 0.975;
            drag_mach[25] = 1.0;
            drag_mach[26] = 1.025;
            drag_mach[27] = 1.05;
            drag_mach[28] = 1.075;
            drag_mach[29] = 1.1;
            drag_mach[30] = 1.125;
            drag_mach[31] = 1.15;
            // From 1.15 the step widens back to 0.05 and holds up to 2.5 at index 58.
            drag_mach[32] = 1.2;
            drag_mach[33] = 1.25;
            drag_mach[34] = 1.3;
            drag_mach[35] = 1.35;
            drag_mach[36] = 1.4;
            drag_mach[37] = 1.45;
            drag_mach[38] = 1.5;
            drag_mach[39] = 1.55;
            drag_mach[40] = 1.6;
            drag_mach[41] = 1.65;
            drag_mach[42] = 1.7;
            drag_mach[43] = 1.75;
            drag_mach[44] = 1.8;
            drag_mach[45] = 1.85;
            drag_mach[46] = 1.9;
            drag_mach[47] = 1.95;
            drag_mach[48] = 2.0;
            drag_mach[49] = 2.05;
            drag_mach[50] = 2.1;
            drag_mach[51] = 2.15;
            drag_mach[52] = 2.2;
            drag_mach[53] = 2.25;
            drag_mach[54] = 2.3;
            drag_mach[55] = 2.35;
            drag_mach[56] = 2.4;
            drag_mach[57] = 2.45;
            drag_mach[58] = 2.5;
            // The step becomes 0.1 from 2.5 up to 4.0 at index 73, then 0.2 from index 74 up to
            // the last value, 5.0, at index 78.
            drag_mach[59] = 2.6;
            drag_mach[60] = 2.7;
            drag_mach[61] = 2.8;
            drag_mach[62] = 2.9;
            drag_mach[63] = 3.0;
            drag_mach[64] = 3.1;
            drag_mach[65] = 3.2;
            drag_mach[66] = 3.3;
            drag_mach[67] = 3.4;
            drag_mach[68] = 3.5;
            drag_mach[69] = 3.6;
            drag_mach[70] = 3.7;
            drag_mach[71] = 3.8;
            drag_mach[72] = 3.9;
            drag_mach[73] = 4.0;
            drag_mach[74] = 4.2;
            drag_mach[75] = 4.4;
            drag_mach[76] = 4.6;
            drag_mach[77] = 4.8;
            drag_mach[78] = 5.0;

            // Each drag_coef[i] belongs to the drag_mach[i] above, so both halves of this branch
            // must keep exactly the same index range, 0 to 78. Adding a value to one array without
            // the other shifts every later pair. For example, index 25 pairs 1.0 with 0.48050.
            drag_coef[0] = 0.26290;
            drag_coef[1] = 0.25580;
            drag_coef[2] = 0.24870;
            drag_coef[3] = 0.24130;
            drag_coef[4] = 0.23440;
            drag_coef[5] = 0.22780;
            drag_coef[6] = 0.22140;
            drag_coef[7] = 0.21550;
            drag_coef[8] = 0.21040;
            drag_coef[9] = 0.20610;
            drag_coef[10] = 0.20320;
            // Index 11 (0.55) holds the lowest coefficient of this table, 0.20200. From there the
            // values rise to a maximum of 0.66250 at index 36 (1.4) and then decrease steadily to
            // 0.49880 at 5.0, so the coefficient column is not monotone even though drag_mach is.
            drag_coef[11] = 0.20200;
            drag_coef[12] = 0.20340;
            drag_coef[13] = 0.21650;
            drag_coef[14] = 0.22300;
            drag_coef[15] = 0.23130;
            drag_coef[16] = 0.24170;
            drag_coef[17] = 0.25460;
            drag_coef[18] = 0.27060;
            drag_coef[19] = 0.29010;
            drag_coef[20] = 0.31360;
            drag_coef[21] = 0.34150;
            drag_coef[22] = 0.37340;
            drag_coef[23] = 0.40840;
            drag_coef[24] = 0.44480;
            drag_coef[25] = 0.48050;
            drag_coef[26] = 0.51360;
            drag_coef[27] = 0.54270;
            drag_coef[28] = 0.56770;
            drag_coef[29] = 0.58830;
            drag_coef[30] = 0.60530;
            drag_coef[31] = 0.61910;
            drag_coef[32] = 0.63930;
            drag_coef[33] = 0.65180;
            drag_coef[34] = 0.65890;
            drag_coef[35] = 0.66210;
            drag_coef[36] = 0.66250;
            drag_coef[37] = 0.66070;
            drag_coef[38] = 0.65730;
            drag_coef[39] = 0.65280;
            drag_coef[40] = 0.64740;
            drag_coef[41] = 0.64130;
            drag_coef[42] = 0.63470;
            drag_coef[43] = 0.62800;
            drag_coef[44] = 0.62100;
            drag_coef[45] = 0.61410;
            drag_coef[46] = 0.60720;
            drag_coef[47] = 0.60030;
            drag_coef[48] = 0.59340;
            drag_coef[49] = 0.58670;
            drag_coef[50] = 0.58040;
            drag_coef[51] = 0.57430;
            drag_coef[52] = 0.56850;
            drag_coef[53] = 0.56300;
            drag_coef[54] = 0.55770;
            drag_coef[55] = 0.55270;
            drag_coef[56] = 0.54810;
            drag_coef[57] = 0.54380;
            drag_coef[58] = 0.53970;
            drag_coef[59] = 0.53250;
            drag_coef[60] = 0.52640;
            drag_coef[61] = 0.52110;
            drag_coef[62] = 0.51680;
            drag_coef[63] = 0.51330;
            drag_coef[64] = 0.51050;
            drag_coef[65] = 0.50840;
            drag_coef[66] = 0.50670;
            drag_coef[67] = 0.50540;
            drag_coef[68] = 0.50400;
            drag_coef[69] = 0.50300;
            drag_coef[70] = 0.50220;
            drag_coef[71] = 0.50160;
            drag_coef[72] = 0.50100;
            drag_coef[73] = 0.50060;
            drag_coef[74] = 0.49980;
            drag_coef[75] = 0.49950;
            drag_coef[76] = 0.49920;
            drag_coef[77] = 0.49900;
            drag_coef[78] = 0.49880;
        } else if (drag_function_name.equals("GA")){
            // This branch is reached only when the name is not "G1". It fills indices 0 to 36, so
            // arrays of length 37 suffice. Its drag_mach values step evenly by 0.1 from 0 to 3.6,
            // which makes it the only table here with a constant step.
            drag_mach[0] = 0;
            drag_mach[1] = 0.1;
            drag_mach[2] = 0.2;
            drag_mach[3] = 0.3;
            drag_mach[4] = 0.4;
            drag_mach[5] = 0.5;
            drag_mach[6] = 0.6;
            drag_mach[7] = 0.7;
            drag_mach[8] = 0.8;
            drag_mach[9] = 0.9;
            drag_mach[10] = 1.0;
            drag_mach[11] = 1.1;
            drag_mach[12] = 1.2;
            drag_mach[13] = 1.3;
            drag_mach[14] = 1.4;
            drag_mach[15] = 1.5;
            drag_mach[16] = 1.6;
            drag_mach[17] = 1.7;
            drag_mach[18] = 1.8;
            drag_mach[19] = 1.9;
            drag_mach[20] = 2.0;
            drag_mach[21] = 2.1;
            drag_mach[22] = 2.2;
            drag_mach[23] = 2.3;
            drag_mach[24] = 2.4;
            drag_mach[25] = 2.5;
            drag_mach[26] = 2.6;
            drag_mach[27] = 2.7;
            drag_mach[28] = 2.8;
            drag_mach[29] = 2.9;
            drag_mach[30] = 3.0;
            drag_mach[31] = 3.1;
            drag_mach[32] = 3.2;
            drag_mach[33] = 3.3;
            drag_mach[34] = 3.4;
            drag_mach[35] = 3.5;
            drag_mach[36] = 3.6;

            // These coefficients pair index by index with the values above; for example, index 10
            // pairs 1.0 with 0.488. They fall to 0.189 at both 0.5 and 0.6, peak at 0.672 at 1.4
            // and never increase again, ending at 0.503 at 3.6.
            drag_coef[0] = 0.250;
            drag_coef[1] = 0.235;
            drag_coef[2] = 0.221;
            drag_coef[3] = 0.207;
            drag_coef[4] = 0.196;
            drag_coef[5] = 0.189;
            drag_coef[6] = 0.189;
            drag_coef[7] = 0.202;
            drag_coef[8] = 0.241;
            drag_coef[9] = 0.329;
            drag_coef[10] = 0.488;
            drag_coef[11] = 0.597;
            drag_coef[12] = 0.649;
            drag_coef[13] = 0.669;
            drag_coef[14] = 0.672;
            drag_coef[15] = 0.667;
            drag_coef[16] = 0.657;
            drag_coef[17] = 0.644;
            drag_coef[18] = 0.630;
            drag_coef[19] = 0.616;
            drag_coef[20] = 0.602;
            drag_coef[21] = 0.589;
            drag_coef[22] = 0.577;
            drag_coef[23] = 0.566;
            drag_coef[24] = 0.556;
            drag_coef[25] = 0.548;
            drag_coef[26] = 0.540;
            drag_coef[27] = 0.534;
            drag_coef[28] = 0.529;
            drag_coef[29] = 0.524;
            drag_coef[30] = 0.521;
            drag_coef[31] = 0.521;
            drag_coef[32] = 0.517;
            drag_coef[33] = 0.514;
            drag_coef[34] = 0.510;
            drag_coef[35] = 0.507;
            drag_coef[36] = 0.503;
        } else if (drag_function_name.equals("G7")){
            // This branch is reached only when the name is neither "G1" nor "GA". It writes
            // indices 0 to 83, the longest of the three tables, so a caller that may request any
            // name needs arrays of at least 84 elements.
            drag_mach[0] = 0;
            drag_mach[1] = 0.05;
            drag_mach[2] = 0.1;
            drag_mach[3] = 0.15;
            drag_mach[4] = 0.2;
            drag_mach[5] = 0.25;
            drag_mach[6] = 0.3;
            drag_mach[7] = 0.35;
            drag_mach[8] = 0.4;
            drag_mach[9] = 0.45;
            drag_mach[10] = 0.5;
            drag_mach[11] = 0.55;
            drag_mach[12] = 0.6;
            drag_mach[13] = 0.65;
            drag_mach[14] = 0.7;
            // Up to 0.7 the step is 0.05. Between 0.7 and 1.15 the steps alternate between 0.03
            // and 0.02 (0.7, 0.73, 0.75, 0.78 and so on), so neighbouring gaps differ even within
            // this run.
            drag_mach[15] = 0.73;
            drag_mach[16] = 0.75;
            drag_mach[17] = 0.78;
            drag_mach[18] = 0.8;
            drag_mach[19] = 0.83;
            drag_mach[20] = 0.85;
            drag_mach[21] = 0.88;
            drag_mach[22] = 0.9;
            drag_mach[23] = 0.93;
            drag_mach[24] = 0.95;
            drag_mach[25] = 0.98;
            drag_mach[26] = 1.0;
            drag_mach[27] = 1.03;
            drag_mach[28] = 1.05;
            drag_mach[29] = 1.08;
            drag_mach[30] = 1.1;
            drag_mach[31] = 1.13;
            drag_mach[32] = 1.15;
            drag_mach[33] = 1.2;
            drag_mach[34] = 1.25;
            drag_mach[35] = 1.3;
            drag_mach[36] = 1.35;
            drag_mach[37] = 1.4;
            // The step is 0.1 (1.4 to 1.5) for this single entry before returning to 0.05, which
            // holds until 3.0 at index 68.
            drag_mach[38] = 1.5;
            drag_mach[39] = 1.55;
            drag_mach[40] = 1.6;
            drag_mach[41] = 1.65;
            drag_mach[42] = 1.7;
            drag_mach[43] = 1.75;
            drag_mach[44] = 1.8;
            drag_mach[45] = 1.85;
            drag_mach[46] = 1.9;
            drag_mach[47] = 1.95;
            drag_mach[48] = 2.0;
            drag_mach[49] = 2.05;
            drag_mach[50] = 2.1;
            drag_mach[51] = 2.15;
            drag_mach[52] = 2.2;
            drag_mach[53] = 2.25;
            drag_mach[54] = 2.3;
            drag_mach[55] = 2.35;
            drag_mach[56] = 2.4;
            drag_mach[57] = 2.45;
            drag_mach[58] = 2.5;
            drag_mach[59] = 2.55;
            drag_mach[60] = 2.6;
            drag_mach[61] = 2.65;
            drag_mach[62] = 2.7;
            drag_mach[63] = 2.75;
            drag_mach[64] = 2.8;
            drag_mach[65] = 2.85;
            drag_mach[66] = 2.9;
            drag_mach[67] = 2.95;
            drag_mach[68] = 3.0;
            // From 3.0 the step is 0.1 up to 4.0 at index 78, then 0.2 up to 5.0 at index 83.
            drag_mach[69] = 3.1;
            drag_mach[70] = 3.2;
            drag_mach[71] = 3.3;
            drag_mach[72] = 3.4;
            drag_mach[73] = 3.5;
            drag_mach[74] = 3.6;
            drag_mach[75] = 3.7;
            drag_mach[76] = 3.8;
            drag_mach[77] = 3.9;
            drag_mach[78] = 4.0;
            drag_mach[79] = 4.2;
            drag_mach[80] = 4.4;
            drag_mach[81] = 4.6;
            drag_mach[82] = 4.8;
            drag_mach[83] = 5.0;

            // These coefficients stay between 0.1193 and 0.1198 through index 13, then climb
            // steeply between 0.9 and 1.05. Index 28 holds the largest value, 0.40430, after which
            // the values fall steadily to 0.16180 at index 83.
            drag_coef[0] = 0.11980;
            drag_coef[1] = 0.11970;
            drag_coef[2] = 0.11960;
            drag_coef[3] = 0.11940;
            drag_coef[4] = 0.11930;
            drag_coef[5] = 0.11940;
            drag_coef[6] = 0.11940;
            drag_coef[7] = 0.11940;
            drag_coef[8] = 0.11930;
            drag_coef[9] = 0.11930;
            drag_coef[10] = 0.11940;
            drag_coef[11] = 0.11930;
            drag_coef[12] = 0.11940;
            drag_coef[13] = 0.11970;
            drag_coef[14] = 0.12020;
            drag_coef[15] = 0.12070;
            drag_coef[16] = 0.12150;
            drag_coef[17] = 0.12260;
            drag_coef[18] = 0.12420;
            drag_coef[19] = 0.12660;
            drag_coef[20] = 0.13060;
            drag_coef[21] = 0.13680;
            drag_coef[22] = 0.14640;
            drag_coef[23] = 0.16600;
            drag_coef[24] = 0.20540;
            drag_coef[25] = 0.29930;
            drag_coef[26] = 0.38030;
            drag_coef[27] = 0.40150;
            drag_coef[28] = 0.40430;
            drag_coef[29] = 0.40340;
            drag_coef[30] = 0.40140;
            drag_coef[31] = 0.39870;
            drag_coef[32] = 0.39550;
            drag_coef[33] = 0.38840;
            drag_coef[34] = 0.38100;
            drag_coef[35] = 0.37320;
            drag_coef[36] = 0.36570;
            drag_coef[37] = 0.35800;
            drag_coef[38] = 0.34400;
            drag_coef[39] = 0.33760;
            drag_coef[40] = 0.33150;
            drag_coef[41] = 0.32600;
            drag_coef[42] = 0.32090;
            drag_coef[43] = 0.31600;
            drag_coef[44] = 0.31170;
            drag_coef[45] = 0.30780;
            drag_coef[46] = 0.30420;
            drag_coef[47] = 0.30100;
            drag_coef[48] = 0.29800;
            drag_coef[49] = 0.29510;
            drag_coef[50] = 0.29220;
            drag_coef[51] = 0.28920;
            drag_coef[52] = 0.28640;
            drag_coef[53] = 0.28350;
            drag_coef[54] = 0.28070;
            drag_coef[55] = 0.27790;
            drag_coef[56] = 0.27520;
            drag_coef[57] = 0.27250;
            drag_coef[58] = 0.26970;
            drag_coef[59] = 0.26700;
            drag_coef[60] = 0.26430;
            drag_coef[61] = 0.26150;
            drag_coef[62] = 0.25880;
            drag_coef[63] = 0.25610;
            drag_coef[64] = 0.25330;
            drag_coef[65] = 0.25060;
            drag_coef[66] = 0.24790;
            drag_coef[67] = 0.24510;
            drag_coef[68] = 0.24240;
            drag_coef[69] = 0.23680;
            drag_coef[70] = 0.23130;
            drag_coef[71] = 0.22580;
            drag_coef[72] = 0.22050;
            drag_coef[73] = 0.21540;
            drag_coef[74] = 0.21060;
            drag_coef[75] = 0.20600;
            drag_coef[76] = 0.20170;
            drag_coef[77] = 0.19750;
            drag_coef[78] = 0.19350;
            drag_coef[79] = 0.18610;
            drag_coef[80] = 0.17930;
            drag_coef[81] = 0.17300;
            drag_coef[82] = 0.16720;
            drag_coef[83] = 0.16180;

        } else
            Log.d("ERROR", "get_data: no correct frag function name ");

    }
}
