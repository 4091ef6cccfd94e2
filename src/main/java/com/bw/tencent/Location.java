/*
 * Converts among Chinese region names, two-letter region ids and integer indexes, using two
 * separate tables: a seven-region set (isAdaptation, getCityByName, getCityNameById, getPintById)
 * and a thirty-one-region set (getPintById2, getIdByName). Each lookup compares a literal with its
 * argument through literal.equals(arg), so a null or unknown argument never throws and falls
 * through to the method's fallback value. The shared LOCATION field starts as "default", which
 * isAdaptation rejects.
 */
package com.bw.tencent;

public class Location {
    /**
     * Public and non-final, so any code may overwrite it; no method in this class reads or writes
     * it.
     */
    public static String LOCATION = "default";

    /**
     * True only for the seven ids that getCityByName can produce; "nuknown", null or any other id
     * gives false.
     */
    public static boolean isAdaptation(String location) {
        return "bj".equals(location) || "sh".equals(location) || "hb".equals(location) || "gd".equals(location) || "sd".equals(location) || "cq".equals(location) || "sc".equals(location);
    }

    /**
     * Maps a name to an id for the seven-region set; any other name, null included, yields the
     * literal "nuknown".
     */
    public static String getCityByName(String name) {
        return "北京".equals(name) ? "bj" : "上海".equals(name) ? "sh" : "湖北".equals(name) ? "hb" : "广东".equals(name) ? "gd" : "山东".equals(name) ? "sd" : "重庆".equals(name) ? "cq" : "四川".equals(name) ? "sc" : "nuknown";
    }

    /**
     * Inverse of getCityByName for the same seven regions with the same "nuknown" fallback, so
     * getCityNameById(getCityByName("广东")) returns "广东".
     */
    public static String getCityNameById(String name) {
        return "bj".equals(name) ? "北京" : "sh".equals(name) ? "上海" : "hb".equals(name) ? "湖北" : "gd".equals(name) ? "广东" : "sd".equals(name) ? "山东" : "cq".equals(name) ? "重庆" : "sc".equals(name) ? "四川" : "nuknown";
    }

    /**
     * Index in the seven-region order bj, sh, hb, gd, sd, cq, sc, or -1 for anything else. These
     * indexes differ from getPintById2's: "gd" gives 3 here but 16 there, so the two must not be
     * mixed.
     */
    public static int getPintById(String name) {
        if ("bj".equals(name)) {
            return 0;
        }
        if ("sh".equals(name)) {
            return 1;
        }
        if ("hb".equals(name)) {
            return 2;
        }
        if ("gd".equals(name)) {
            return 3;
        }
        if ("sd".equals(name)) {
            return 4;
        }
        if ("cq".equals(name)) {
            return 5;
        }
        return "sc".equals(name) ? 6 : -1;
    }

    /**
     * Index in the thirty-one-region order, from 0 for "bj" up to 30 for "nm", with -1 for an
     * unknown id; every id that getIdByName returns maps to a non-negative index here.
     */
    public static int getPintById2(String name) {
        if ("bj".equals(name)) {
            return 0;
        }
        if ("tj".equals(name)) {
            return 1;
        }
        if ("he".equals(name)) {
            return 2;
        }
        if ("sx".equals(name)) {
            return 3;
        }
        if ("ln".equals(name)) {
            return 4;
        }
        if ("jl".equals(name)) {
            return 5;
        }
        if ("hb".equals(name)) {
            return 6;
        }
        if ("hn".equals(name)) {
            return 7;
        }
        if ("ha".equals(name)) {
            return 8;
        }
        if ("js".equals(name)) {
            return 9;
        }
        if ("sd".equals(name)) {
            return 10;
        }
        if ("ah".equals(name)) {
            return 11;
        }
        if ("sh".equals(name)) {
            return 12;
        }
        if ("zj".equals(name)) {
            return 13;
        }
        if ("fj".equals(name)) {
            return 14;
        }
        if ("jx".equals(name)) {
            return 15;
        }
        if ("gd".equals(name)) {
            return 16;
        }
        if ("hi".equals(name)) {
            return 17;
        }
        if ("gx".equals(name)) {
            return 18;
        }
        if ("sc".equals(name)) {
            return 19;
        }
        if ("cq".equals(name)) {
            return 20;
        }
        if ("gz".equals(name)) {
            return 21;
        }
        if ("yn".equals(name)) {
            return 22;
        }
        if ("xz".equals(name)) {
            return 23;
        }
        if ("sn".equals(name)) {
            return 24;
        }
        if ("gs".equals(name)) {
            return 25;
        }
        if ("qh".equals(name)) {
            return 26;
        }
        if ("nx".equals(name)) {
            return 27;
        }
        if ("xj".equals(name)) {
            return 28;
        }
        if ("hl".equals(name)) {
            return 29;
        }
        return "nm".equals(name) ? 30 : -1;
    }

    /**
     * Maps a name to an id for the thirty-one-region set. Unlike getCityByName, an unmatched or
     * null name falls back to "hb", the same id as "湖北", so callers cannot tell an unknown name
     * from that region; getPintById2 then gives 6 for it.
     */
    public static String getIdByName(String name) {
        return "北京".equals(name) ? "bj" : "天津".equals(name) ? "tj" : "河北".equals(name) ? "he" : "山西".equals(name) ? "sx" : "辽宁".equals(name) ? "ln" : "吉林".equals(name) ? "jl" : "湖北".equals(name) ? "hb" : "湖南".equals(name) ? "hn" : "河南".equals(name) ? "ha" : "江苏".equals(name) ? "js" : "山东".equals(name) ? "sd" : "安徽".equals(name) ? "ah" : "上海".equals(name) ? "sh" : "浙江".equals(name) ? "zj" : "福建".equals(name) ? "fj" : "江西".equals(name) ? "jx" : "广东".equals(name) ? "gd" : "海南".equals(name) ? "hi" : "广西".equals(name) ? "gx" : "四川".equals(name) ? "sc" : "重庆".equals(name) ? "cq" : "贵州".equals(name) ? "gz" : "云南".equals(name) ? "yn" : "西藏".equals(name) ? "xz" : "陕西".equals(name) ? "sn" : "甘肃".equals(name) ? "gs" : "青海".equals(name) ? "qh" : "宁夏".equals(name) ? "nx" : "新疆".equals(name) ? "xj" : "黑龙江".equals(name) ? "hl" : "内蒙古".equals(name) ? "nm" : "hb";
    }
}
