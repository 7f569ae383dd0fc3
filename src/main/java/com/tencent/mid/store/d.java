/*
 * Store backend with id 1 that keeps the serialised record in Settings.System under the key from
 * g(). It is used only while the helper's check for WRITE_SETTINGS returns true; otherwise the
 * base class skips both read and write.
 */
package com.tencent.mid.store;

import android.Manifest;
import android.content.Context;
import android.provider.Settings;

public class d extends e
{
  public d(Context paramContext)
  {
    super(paramContext);
  }

  @Override
  public int a()
  {
    return 1;
  }

  @Override
  protected boolean b() {
    return com.tencent.a.c.b.a(this.a, Manifest.permission.WRITE_SETTINGS);
  }

  @Override
  protected void a(String paramString) {
    synchronized (this) {
      com.tencent.a.c.b.a("write mid to Settings.System");
      Settings.System.putString(this.a.getContentResolver(), g(), paramString);
    }
  }

  @Override
  protected String c()
  {
    synchronized (this) {
      com.tencent.a.c.b.a("read mid from Settings.System");
      return Settings.System.getString(this.a.getContentResolver(), g());
    }
  }
}
