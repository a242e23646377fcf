/*
 * Downloads a file over HTTP in stages. prepareMultipleRequest opens the connection and a
 * timestamped temporary file in a cache directory. Each doingMultipleRequest call copies one
 * buffer of up to 1024 bytes into that file and reports progress. doneMultipleRequest closes the
 * streams and resets the fields. The stages share the connection, streams, buffer and byte
 * counters through instance fields, so they rely on being called in that order on one instance,
 * one download at a time. When the byte count reaches the total, the temporary file replaces the
 * target file, whose name is the last path segment of the URL.
 */
package com.evdarel.mobile.service.module.comm.http;

import android.util.Log;

import com.evdarel.mobile.bjea.BJEAMonitorAppUtility;
import com.evdarel.mobile.bjea.IBJEAMonitorAppContext;
import com.evdarel.mobile.remote.results.HttpMultipleStageMessageBaseInfo;
import com.evdarel.mobile.remote.results.HttpRecieveDownloadResultInfo;
import com.evdarel.mobile.remote.results.RemoteConstsDefine;
import com.evdarel.mobile.service.module.AppException;
import com.evdarel.mobile.service.module.exception.AppIOException;
import com.evdarel.mobile.service.module.objects.address.HttpTargetAddress;
import com.evdarel.mobile.service.module.objects.http.AppHttpDownloadParams;
import com.evdarel.mobile.service.spi.objects.IOutPushMessage;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class AppHttpDownloadRequestProcedure
    extends AppHttpMultipleStageRequestProcedure {

  public AppHttpDownloadRequestProcedure(
      IBJEAMonitorAppContext appContext,
      AppHttpHostContext httpHostContext) throws AppException {
    super(appContext, httpHostContext);
  }

  HttpURLConnection mHttpConnection = null;
  private String mApkFilePath = "";
  private String mTmpFilePath = "";

  private File mTmpFile = null;
  private File mApkFile = null;
  private byte[] mBuf = null;

  private FileOutputStream mFos = null;
  private InputStream mIs = null;
  /**
   * Holds -1 when the server sends no content length, until the end of the stream sets it to the
   * byte count.
   */
  private long mTotalSize = 0;
  /**
   * Bytes written to the temporary file so far; doneMultipleRequest resets it to 0.
   */
  private long mAlreadyRead = 0;

  private boolean mIsInterrupt = false;

  /**
   * Can be set between stages; the next read stage reports it in its detail code, and
   * doneMultipleRequest clears it.
   */
  public void setInterrupt(boolean isInterrupt) {
    mIsInterrupt = isInterrupt;
  }

  @Override
  protected HttpMultipleStageMessageBaseInfo prepareMultipleRequest(
      IOutPushMessage message) throws AppException {

    if (message == null) {
      throw AppException
          .argumentException("message is null or is not instance of AppHttpDownloadParams");
    }

    // The message must be an AppHttpDownloadParams, which the cast enforces.
    AppHttpDownloadParams params = (AppHttpDownloadParams) message;
    long timeMillis = System.currentTimeMillis();

    // Example: a relative URL of files/app.apk gives the local name app.apk and a temporary name
    // of app.apk followed by the current milliseconds and .tmp.
    String targetURL =
        ((HttpTargetAddress) mHostContext.getHostAddress()).getHostURL()
            + "/" + mHostContext.getRelativeURL();

    // get the local file name...

    int lastSlash = targetURL.lastIndexOf('/');
    if (lastSlash == -1) {
      throw AppException
          .argumentException(
              "Can not get valid file name from url "
                  + targetURL);
    }

    String apkName = targetURL.substring(lastSlash + 1, targetURL.length());
    // A relative URL that ends with a slash leaves an empty name and is rejected here.
    if (apkName == null || apkName.length() == 0) {
      throw AppException
          .argumentException("local fileName gets exception "
              + targetURL);
    }

    // The timestamp keeps repeated downloads of the same file from sharing one temporary file.
    String tmpName = apkName + timeMillis + ".tmp";

    String relativePath =
        "BJEAMonitorApp" + File.separator + "Cache" + File.separator;

    // External storage is tried first, with the data directory as the fallback when it returns
    // null; the returned path is joined directly to file names, so it must end with a separator.
    String savePath =
        BJEAMonitorAppUtility.mkDirsInExternalStorage(relativePath);

    if (savePath == null) {
      savePath =
          BJEAMonitorAppUtility.mkDirsInDataDirectory(relativePath);
      // check availabel storage capacity
      if (savePath != null) {
        // get available capacity
        BJEAMonitorAppUtility.getAvailableInnerStorageCapacity();
      }
    } else {
      // get available capacity
      BJEAMonitorAppUtility
          .getAvailableExternalStorageCapacity();
    }

    if (savePath == null) {
      throw AppException
          .ioException(new AppIOException(
              "Can not make directory in external storage or data directoy in system"));
    }

    try {

      URL url = new URL(targetURL);
      mHttpConnection = (HttpURLConnection) url.openConnection();
      mHttpConnection.connect();

      // HttpURLConnection returns -1 when no length is sent, and the read stage then takes the
      // final byte count as the total.
      mTotalSize = mHttpConnection.getContentLength();

      mApkFilePath = savePath + apkName;
      mTmpFilePath = savePath + tmpName;
      mApkFile = new File(mApkFilePath);
      mTmpFile = new File(mTmpFilePath);
      // Bytes go to the temporary file first; the target name is used only once the download
      // completes.
      mFos = new FileOutputStream(mTmpFile);

      mIs = mHttpConnection.getInputStream();

      mBuf = new byte[1024];

    } catch (FileNotFoundException e) {
      throw AppException.ioException(e);

    } catch (MalformedURLException e) {
      throw AppException.httpException(e);
    } catch (IOException e) {
      throw AppException.ioException(e);
    }

    // The prepare result reports zero bytes read, the expected total and the path the finished
    // file will have.
    HttpRecieveDownloadResultInfo result =
        new HttpRecieveDownloadResultInfo();
    result
        .setResultCode(RemoteConstsDefine.ACTION_EXECUTE_SUCCESS_CODE);
    result
        .setResultDetailsCode(RemoteConstsDefine.ACTION_DETAILS_PREPARE_READY_CODE_CODE);
    result.setAlreadyDownloadBytesCount(0);
    result.setTotalBytesCount(mTotalSize);
    result.setLocalFileAbsPath(mApkFilePath);
    return result;
  }

  @Override
  protected HttpMultipleStageMessageBaseInfo doingMultipleRequest(
      IOutPushMessage message,
      HttpMultipleStageMessageBaseInfo lastStageResult)
      throws AppException {

    HttpRecieveDownloadResultInfo result =
        new HttpRecieveDownloadResultInfo();
    try {
      // The read blocks until data arrives and returns -1 at the end of the stream.
      int numread = mIs.read(mBuf);
      if (numread < 0 && mTotalSize < 0) {
        // no content length (chunked): the end of the stream gives the size
        mTotalSize = mAlreadyRead;
        numread = 0;
      }
      // Example with a total of 2500: reads of 1024, 1024 and 452 bring mAlreadyRead to 2500,
      // which equals the total and triggers the rename. If the stream ends before a known total,
      // nothing is written and the result carries only its detail code.
      if (numread >= 0) {

        mAlreadyRead += numread;
        // A byte count that passes a known total is raised as an AppIOException.
        if (mTotalSize >= 0 && mAlreadyRead > mTotalSize) {
          throw new AppIOException(
              "mTotalSize = " + mTotalSize
                  + " and mAlreadyRead = " + mAlreadyRead
                  + " is invalid");
        }

        result
            .setResultCode(RemoteConstsDefine.ACTION_EXECUTE_SUCCESS_CODE);
        result.setAlreadyDownloadBytesCount(mAlreadyRead);
        result.setTotalBytesCount(mTotalSize);
        result.setLocalFileAbsPath(mApkFilePath);
        mFos.write(mBuf, 0, numread);

        Log.v("HttpMultipleStageMessageBaseInfo", "mAlreadyRead=" + mAlreadyRead);

        if (mTotalSize == mAlreadyRead) {
          // totally completed

          if (mApkFile.exists()) {
            // An existing file with the target name is deleted first so the renamed temporary file
            // can take its place.
            mApkFile.delete();
          }
          mTmpFile.renameTo(mApkFile);
        }
      }
      // The flag does not stop this read; it is only reported through the detail code of the
      // result.
      if (mIsInterrupt) {
        result
            .setResultDetailsCode(RemoteConstsDefine.ACTION_DETAILS_FORCE_TERMINATED_CODE_CODE);
      } else {
        result
            .setResultDetailsCode(RemoteConstsDefine.ACTION_DETAILS_DOING_READY_CODE_CODE);
      }
      return result;
    } catch (MalformedURLException e) {
      throw AppException.httpException(e);
    } catch (IOException e) {
      throw AppException.ioException(e);
    }
  }

  /**
   * The final result is built from the counters before they are reset, so it reports the counts of
   * the finished download.
   */
  @Override
  protected HttpMultipleStageMessageBaseInfo doneMultipleRequest(
      IOutPushMessage message) throws AppException {
    HttpRecieveDownloadResultInfo result =
        new HttpRecieveDownloadResultInfo();
    result
        .setResultCode(RemoteConstsDefine.ACTION_EXECUTE_SUCCESS_CODE);
    result
        .setResultDetailsCode(RemoteConstsDefine.ACTION_DETAILS_DONE_READY_CODE_CODE);
    result.setAlreadyDownloadBytesCount(mAlreadyRead);

    result.setTotalBytesCount(mTotalSize);
    result.setLocalFileAbsPath(mApkFilePath);

    // close all defined stream and object

    try {
      // clear variables
      mApkFilePath = "";
      mTmpFilePath = "";
      mTmpFile = null;
      mApkFile = null;
      mTotalSize = 0;
      mAlreadyRead = 0;
      mIsInterrupt = false;
      mBuf = null;

      // Each resource is set to null after it is released, so a repeated call skips it.
      if (mFos != null) {
        mFos.close();
        mFos = null;
      }

      if (mIs != null) {
        mIs.close();
        mIs = null;
      }

      if (mHttpConnection != null) {
        mHttpConnection.disconnect();
        mHttpConnection = null;
      }
      return result;

    } catch (IOException e) {
      throw AppException.ioException(e);
    }
  }
}
