// Stand-in for a Pushe internal: one notification message, filled by FcmHandler from the message
// JSON.
package co.ronash.pushe.g.a;

import co.ronash.pushe.a.a_2;

import java.util.List;

public final class n {
    public a_2 g;
    public String a_3;
    public List<a> q;
    public String B;
    public String w;
    public String b_3;
    public String c_3;
    public String s;
    public String i;
    public String d;
    public String f;
    public String l;
    public String e;
    public String k;
    public boolean m;
    public String x;
    public int n_2;
    public int o;
    public int p;
    public String t;
    public boolean y;
    public int h_2;

    public static final class a {
        public String c;
        public a_2 a;
        public String e;
        public CharSequence b;
    }
}
