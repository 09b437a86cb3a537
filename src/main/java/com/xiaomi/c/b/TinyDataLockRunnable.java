/*
 * Calls u.a with a context and a bt value while holding both the u.a monitor and an exclusive lock
 * on tiny_data.lock, so callers in this process and in other processes sharing that file take
 * turns. Exceptions are logged rather than thrown.
 */
package com.xiaomi.c.b;

import android.content.Context;

import com.xiaomi.c.bt;
import com.xiaomi.c.em;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileLock;

final class TinyDataLockRunnable
  implements Runnable
{
  private Context context;
  private bt data;
  
  TinyDataLockRunnable(Context paramContext, bt data2)
  {
    this.context = paramContext;
    this.data = data2;
  }
  
  public final void run()
  {
    synchronized (u.a)
    {
      RandomAccessFile localRandomAccessFile = null;
      FileLock localFileLock = null;
      try
      {
        // A file lock keeps other processes from handling the data at the same time
        File localFile = new File(this.context.getFilesDir(), "tiny_data.lock");
        em.c(localFile);
        localRandomAccessFile = new RandomAccessFile(localFile, "rw");
        // lock() blocks until the exclusive whole-file lock is granted, so u.a below never runs
        // without it.
        localFileLock = localRandomAccessFile.getChannel().lock();
        u.a(this.context, this.data);
      }
      catch (Exception localException)
      {
        com.xiaomi.a.a.a.b.a(localException);
      }
      finally
      {
        // The lock stays null if opening or locking failed, so only a lock actually held is
        // released.
        if ((localFileLock != null) && (localFileLock.isValid()))
        {
          try
          {
            localFileLock.release();
          }
          catch (IOException localIOException)
          {
            com.xiaomi.a.a.a.b.a(localIOException);
          }
        }
        em.a(localRandomAccessFile);
      }
    }
  }
}
