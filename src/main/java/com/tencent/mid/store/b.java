/*
 * Keeps the mid as a single line of text in a file on external storage, under the directory e()
 * and the file name d() from the superclass. a() reports 2 as this store's number. b() lets the
 * store work only while the app holds WRITE_EXTERNAL_STORAGE. Reads and writes lock on the
 * instance, so one object never reads while it is writing.
 */
package com.tencent.mid.store;

import android.Manifest;
import android.content.Context;
import android.os.Environment;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

/**
 * mid 存储 2：外部存储上的文件（目录 e()，文件名 d()）
 */
public class b extends e
{
  public b(Context paramContext)
  {
    super(paramContext);
  }

  @Override
  public int a()
  {
    return 2;
  }

  @Override
  protected boolean b() {
    return com.tencent.a.c.b.a(this.a, Manifest.permission.WRITE_EXTERNAL_STORAGE);
  }

  private File h() {
    // The path is the external storage root, then directory e(), then file d().
    return new File(new File(Environment.getExternalStorageDirectory(), e()), d());
  }

  @Override
  protected void a(String paramString) {
    synchronized (this) {
      com.tencent.a.c.b.a("write mid to external storage");
      try {
        File localFile = h();
        // The result of mkdirs is ignored; if the directory still cannot be made, FileWriter
        // throws the IOException that is logged below.
        localFile.getParentFile().mkdirs();
        FileWriter localFileWriter = new FileWriter(localFile);
        // No line break is written, and c() reads only the first line, so a value containing a
        // newline would be cut short on read.
        localFileWriter.write(paramString);
        localFileWriter.close();
      } catch (IOException localIOException) {
        com.tencent.a.c.b.a(localIOException);
      }
    }
  }

  @Override
  protected String c()
  {
    synchronized (this) {
      com.tencent.a.c.b.a("read mid from external storage");
      try {
        BufferedReader localBufferedReader = new BufferedReader(new FileReader(h()));
        // An empty file makes readLine return null; a missing file throws FileNotFoundException,
        // which also ends in null.
        String str = localBufferedReader.readLine();
        localBufferedReader.close();
        return str;
      } catch (IOException localIOException) {
        com.tencent.a.c.b.a(localIOException);
        return null;
      }
    }
  }
}
