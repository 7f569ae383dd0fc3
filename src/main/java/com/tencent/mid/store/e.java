package com.tencent.mid.store;

import android.content.Context;

import com.tencent.a.a.a_2;

public abstract class e
{
    protected Context a = null;

    protected e(Context paramContext) {
        this.a = paramContext;
    }

    public void a(a_2 paramMidInfo) {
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

    public a_2 f()
    {
        a_2 localMidInfo = null;
        String str = h();

        if (str != null)
            localMidInfo = a_2.a(str);

        return localMidInfo;
    }

    private String h() {
        String str = null;
        if (!b())
            return str;

        com.tencent.a.c.b.a("" + a());
        str = c(c());

        return str;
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
