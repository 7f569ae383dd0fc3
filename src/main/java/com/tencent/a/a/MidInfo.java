/*
 * Holds an ID string (default "0"), two more strings, a long and a flag, and converts them to and
 * from JSON. c() builds the JSON that toString() returns, and the static a(String) parses such
 * text back; the store classes use this pair to save and reload the record.
 */
package com.tencent.a.a;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class MidInfo {
  private String a = null;
  private String b = null;
  private String c = "0";
  private long d = 0L;
  private boolean e = false;

  public void a(long paramLong) {
    this.d = paramLong;
  }

  public boolean a() {
    return this.e;
  }

  public void b(String paramString)
  {
    this.c = paramString;
  }

  public boolean b()
  {
    // Validity rests only on the ID string, judged by com.tencent.a.c.b.c.
    return com.tencent.a.c.b.c(this.c);
  }

  JSONObject c()
  {
    JSONObject localJSONObject = new JSONObject();
    try
    {
      com.tencent.a.c.b.a(localJSONObject, "", this.a);
      com.tencent.a.c.b.a(localJSONObject, "", this.b);
      com.tencent.a.c.b.a(localJSONObject, "mid", this.c);
      localJSONObject.put("", this.d);
    } catch (JSONException localJSONException) {
      com.tencent.a.c.b.a(localJSONException);
    }
    return localJSONObject;
  }

  @Override
  public String toString()
  {
    return c().toString();
  }

  public void c(String paramString)
  {
    this.a = paramString;
  }

  public String d() {
    return this.c;
  }

  public void d(String paramString) {
    this.b = paramString;
  }

  public static MidInfo a(String paramString) {
    MidInfo localMidInfo = new MidInfo();

    // Input failing the helper check yields a fresh record with ID "0", never null.
    if (com.tencent.a.c.b.b(paramString)) {
      try {
        JSONObject localJSONObject = new JSONObject(paramString);

        if (!localJSONObject.isNull(""))
          localMidInfo.c(localJSONObject.getString(""));
        if (!localJSONObject.isNull(""))
          localMidInfo.d(localJSONObject.getString(""));
        if (!localJSONObject.isNull("mid"))
          localMidInfo.b(localJSONObject.getString("mid"));
        if (!localJSONObject.isNull(""))
          localMidInfo.a(localJSONObject.getLong(""));
      }
      catch (JSONException localJSONException)
      {
        // Malformed JSON is only logged; fields read before the error stay set.
        Log.w("MID", "", localJSONException);
      }
    }

    return localMidInfo;
  }
}
