/*
 * Defines fixed point values: bonus amounts, per-order points, game-streak bonuses, and a ladder
 * of twelve named point ranges gathered into levelPoints.
 */
package com.obrilio.spades.constants;

public class ScoreConstants {

    /**
     * Each BONUS_N_BONUS value is half of N, e.g. BONUS_100_BONUS is 50 and BONUS_50000_BONUS is
     * 25000.
     */
    public static final int BONUS_10_BONUS = 5;
    public static final int BONUS_100_BONUS = 50;
    public static final int BONUS_500_BONUS = 250;
    public static final int BONUS_1000_BONUS = 500;
    public static final int BONUS_5000_BONUS = 2500;
    public static final int BONUS_10000_BONUS = 5000;
    public static final int BONUS_50000_BONUS = 25000;
    /**
     * First order earns the most points (5), then second (2), then third (1).
     */
    public static final int THIRD_ORDER_POINT = 1;
    public static final int SECOND_ORDER_POINT = 2;
    public static final int FIRST_ORDER_POINT = 5;
    public static final int WELCOME_SPADES_BONUS = 2;
    /**
     * Streak bonuses grow with streak length: 3 games give 10, 5 give 20, 10 give 50.
     */
    public static final int THREE_GAME_STRIKE_BONUS = 10;
    public static final int FIVE_GAME_STRIKE_BONUS = 20;
    public static final int TEN_GAME_STRIKE_BONUS = 50;
    /**
     * Ranges are inclusive and contiguous: each MIN is the previous MAX plus one (79 then 80, 399
     * then 400, up to 500069 then 500070), so every score from 0 to 1000069 falls in exactly one
     * range.
     */
    public static final int ER_MIN_POINT = 0;
    public static final int ER_MAX_POINT = 79;
    public static final int ASSUBAY_MIN_POINT = 80;
    public static final int ASSUBAY_MAX_POINT = 399;
    public static final int SUBAY_MIN_POINT = 400;
    public static final int SUBAY_MAX_POINT = 899;
    public static final int YUZBASI_MIN_POINT = 900;
    public static final int YUZBASI_MAX_POINT = 1669;
    public static final int BINBASI_MIN_POINT = 1670;
    public static final int BINBASI_MAX_POINT = 2869;
    public static final int YARBAY_MIN_POINT = 2870;
    public static final int YARBAY_MAX_POINT = 4469;
    public static final int ALBAY_MIN_POINT = 4470;
    public static final int ALBAY_MAX_POINT = 6569;
    public static final int TUGGENERAL_MIN_POINT = 6570;
    public static final int TUGGENERAL_MAX_POINT = 20069;
    public static final int TUMGENERAL_MIN_POINT = 20070;
    public static final int TUMGENERAL_MAX_POINT = 50069;
    public static final int KORGENERAL_MIN_POINT = 50070;
    public static final int KORGENERAL_MAX_POINT = 100069;
    public static final int ORGENERAL_MIN_POINT = 100070;
    public static final int ORGENERAL_MAX_POINT = 500069;
    public static final int MARESAL_MIN_POINT = 500070;
    public static final int MARESAL_MAX_POINT = 1000069;
    /**
     * Rows are {min, max} pairs in ascending order, index 0 being the lowest range; because the
     * ranges do not overlap a score matches at most one row, and a score below 0 or above 1000069
     * matches none.
     */
    public static final int[][] levelPoints = {{ER_MIN_POINT, ER_MAX_POINT}, {ASSUBAY_MIN_POINT, ASSUBAY_MAX_POINT}, {SUBAY_MIN_POINT, SUBAY_MAX_POINT}, {YUZBASI_MIN_POINT, YUZBASI_MAX_POINT}, {BINBASI_MIN_POINT, BINBASI_MAX_POINT}, {YARBAY_MIN_POINT, YARBAY_MAX_POINT}, {ALBAY_MIN_POINT, ALBAY_MAX_POINT}, {TUGGENERAL_MIN_POINT, TUGGENERAL_MAX_POINT}, {TUMGENERAL_MIN_POINT, TUMGENERAL_MAX_POINT}, {KORGENERAL_MIN_POINT, KORGENERAL_MAX_POINT}, {ORGENERAL_MIN_POINT, ORGENERAL_MAX_POINT}, {MARESAL_MIN_POINT, MARESAL_MAX_POINT}};

}
