/*
 * Lazily created singleton holding three volatile strings (country, province and city, going by
 * the setter parameter names), each with a setter and a getter. Reads and writes need no lock, and
 * each value is null until set.
 */
package com.quatatec.statistic.b;

/**
 * 保存 IP 查询得到的国家、省份、城市
 */
public class d {

    private volatile static d sInstance;

    private volatile String b_1;
    private volatile String c_1;
    private volatile String d_1;

    public static d a() {
        if (sInstance == null) {
            synchronized (d.class) {
                if (sInstance == null) {
                    sInstance = new d();
                }
            }
        }
        return sInstance;
    }

    public void b(String country) {
        b_1 = country;
    }

    public String b() {
        return b_1;
    }

    public void c(String province) {
        c_1 = province;
    }

    public String c() {
        return c_1;
    }

    public void d(String city) {
        d_1 = city;
    }

    public String d() {
        return d_1;
    }
}
