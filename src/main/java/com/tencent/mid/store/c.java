/*
 * Store backend with id 4 that keeps the serialised record in the app's default SharedPreferences
 * under the key from g(). It reports itself always available, so base-class reads and writes never
 * skip it.
 */
package com.tencent.mid.store;

import android.content.Context;
import android.preference.PreferenceManager;

public class c extends e
{
  public c(Context paramContext)
  {
    super(paramContext);
  }

  @Override
  public int a()
  {
    return 4;
  }

  @Override
  protected boolean b() {
    return true;
  }

  @Override
  protected void a(String paramString) {
    synchronized (this) {
      com.tencent.a.c.b.a("write mid to sharedPreferences");
      PreferenceManager.getDefaultSharedPreferences(this.a).edit().putString(g(), paramString).commit();
    }
  }

  @Override
  protected String c()
  {
    synchronized (this) {
      com.tencent.a.c.b.a("read mid from sharedPreferences");
      return PreferenceManager.getDefaultSharedPreferences(this.a).getString(g(), null);
    }
  }
}
