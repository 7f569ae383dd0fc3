/*
 * Static entry point that returns the stored ID string through the store singleton.
 */
package com.tencent.a.a;

import android.Manifest;
import android.content.Context;
import android.os.Handler;

import com.tencent.mid.store.f;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class b
{
  private static b c = null;

  private static final List d = new ArrayList(Arrays.asList(new String[] { Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.ACCESS_WIFI_STATE }));

  private static Context a = null;

  private static boolean e = false;

  private static Handler b = null;

  public static String a(Context paramContext)
  {
    MidInfo localMidInfo = f.a(paramContext).a();
    // Falls back to an empty string when no store yields a record or the record fails its validity
    // check.
    return localMidInfo != null && localMidInfo.b() ? localMidInfo.d() : "";
  }

  public static boolean a() {
    return e;
  }
}
