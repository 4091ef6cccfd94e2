/*
 * Lists the network carriers. Each has a display name, which toString also returns, a numeric
 * value used when parcelling AP2, and a priority rank. valueOf(int) turns a stored value back into
 * its constant.
 */
package com.bw.tencent.util;

public enum Carrier {
    UNKNOWN("UNKNOWN", 0, 0),
    CHINAMOBILE("中国移动", 1, 2),
    CHINAUNICOM("中国联通", 2, 3),
    CHINANET("中国电信", 3, 1),
    BWLAN("北纬通信", 4, 4);

    private String name;

    private int value;

    /**
     * The rank is separate from value: CHINANET has value 3 but priority 1, and CHINAMOBILE has
     * value 1 but priority 2.
     */
    private int priority;

    /**
     * The inverse of getValue; any number other than 0..4 gives UNKNOWN rather than null.
     */
    public static Carrier valueOf(int value) {
        Carrier carrier = null;

        switch (value) {
            case 0:
                carrier = UNKNOWN;
                break;
            case 1:
                carrier = CHINAMOBILE;
                break;
            case 2:
                carrier = CHINAUNICOM;
                break;
            case 3:
                carrier = CHINANET;
                break;
            case 4:
                carrier = BWLAN;
                break;
            default:
                carrier = UNKNOWN;
        }
        return carrier;
    }

    private Carrier(String name, int value, int priority) {
        this.name = name;
        this.value = value;
        this.priority = priority;
    }

    public int getValue() {
        return this.value;
    }

    /**
     * 优先级
     *
     * @return
     */
    public int getPriority() {
        return this.priority;
    }

    /**
     * 运营商名称
     *
     * @return
     */
    public String getName() {
        return this.name;
    }

    /**
     * Returns the display name, so string concatenation such as "我的" + carrier yields the carrier
     * name.
     */
    @Override
    public String toString() {
        return this.name;
    }
}
