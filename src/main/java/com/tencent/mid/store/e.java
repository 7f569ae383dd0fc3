/*
 * Base of the ID record stores. a(MidInfo) passes the record's JSON through b(String) into the
 * subclass's a(String), and f() passes the subclass's c() through c(String) before parsing it with
 * MidInfo.a. Both paths do nothing when the subclass's b() reports the store unavailable, so
 * subclasses supply just an id, that check and the raw read and write.
 */
package com.tencent.mid.store;

import android.content.Context;

import com.tencent.a.a.MidInfo;

public abstract class e
{
    protected Context a = null;

    protected e(Context paramContext) {
        this.a = paramContext;
    }

    public void a(MidInfo paramMidInfo) {
        if (paramMidInfo == null)
            return;
        d(paramMidInfo.toString());
    }

    private void d(String paramString) {
        if (!b())
            return;
        com.tencent.a.c.b.a("" + paramString + "" + a());
        a(b(paramString));
    }

    protected String b(String paramString) {
        return com.tencent.a.c.b.e(paramString);
    }

    public MidInfo f()
    {
        String str = h();
        return str != null ? MidInfo.a(str) : null;
    }

    private String h() {
        if (!b())
            return null;

        com.tencent.a.c.b.a("" + a());
        return c(c());
    }

    public abstract int a();

    protected abstract boolean b();

    protected abstract void a(String paramString);

    protected abstract String c();

    protected String c(String paramString) {
        return com.tencent.a.c.b.d(paramString);
    }

    public static String d() {
        return com.tencent.a.c.b.d("");
    }

    public static String e() {
        return com.tencent.a.c.b.d("");
    }

    protected String g() {
        return com.tencent.a.c.b.d("");
    }
}
