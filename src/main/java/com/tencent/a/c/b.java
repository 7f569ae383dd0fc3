/*
 * Logs under the "MID" tag, checks strings for content, tests whether the app holds a permission,
 * and converts stored text to and from Base64 of its UTF-8 bytes. e encodes and d decodes, so a
 * value written with e is read back with d. In both, an encoding failure is logged through
 * a(Throwable) and gives null.
 */
package com.tencent.a.c;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Base64;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;

/**
 * mid 的辅助方法：日志、取值检查、存储数据的编码（Base64）与解码
 */
public class b
{
  public static void a(String paramString) {
    Log.i("MID", paramString);
  }

  public static void a(Throwable paramThrowable) {
    Log.w("MID", paramThrowable);
  }

  /**
   * 值非空时才放入
   */
  public static void a(JSONObject paramJSONObject, String paramString1, String paramString2) throws JSONException {
    // Skips the put when the value is null or only whitespace, so " " never reaches the JSON.
    if (b(paramString2))
      paramJSONObject.put(paramString1, paramString2);
  }

  /**
   * 应用是否具有该权限
   */
  public static boolean a(Context paramContext, String paramString) {
    // Asks PackageManager about this app's own package and compares the answer with
    // PERMISSION_GRANTED.
    return paramContext.getPackageManager().checkPermission(paramString, paramContext.getPackageName())
        == PackageManager.PERMISSION_GRANTED;
  }

  public static boolean b(String paramString) {
    // Trims before measuring, so "   " counts as empty.
    return paramString != null && paramString.trim().length() != 0;
  }

  /**
   * 有效的 mid：非空，且不是默认值 "0"
   */
  public static boolean c(String paramString) {
    // The "0" test is not trimmed, so " 0 " passes as a valid mid.
    return b(paramString) && !paramString.equals("0");
  }

  /**
   * e(String) 的逆运算；null 返回 null
   */
  public static String d(String paramString) {
    if (paramString == null)
      return null;
    try {
      // Malformed Base64 is not caught here; Base64.decode throws IllegalArgumentException to the
      // caller.
      return new String(Base64.decode(paramString, Base64.NO_WRAP), "UTF-8");
    } catch (UnsupportedEncodingException localException) {
      a(localException);
      return null;
    }
  }

  /**
   * 存储前的编码（Base64）
   */
  public static String e(String paramString) {
    try {
      // NO_WRAP keeps the result on one line; unlike d, a null argument is not checked.
      return Base64.encodeToString(paramString.getBytes("UTF-8"), Base64.NO_WRAP);
    } catch (UnsupportedEncodingException localException) {
      a(localException);
      return null;
    }
  }
}
