/*
 * Downloads a message's attachment into the cache with a progress dialog and opens it in another
 * app. open(id) loads the message and uses its data as the url and its Meta for filename and mime
 * type. open(url, filename, mimetype) creates a cache temp file, and download fetches into it.
 * Progress reports from the request drive updateProgress on the UI thread, and the dialog's cancel
 * button cancels the request held in the request field. When the download emits, show hands the
 * file to a viewer through a FileProvider uri, or shows an error dialog if no app can handle it.
 */
package com.syvavia.thread_;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.FileProvider;
import android.webkit.MimeTypeMap;

import com.anotherdev.android.robospice.RoboSpice;
import com.syvavia.Models.MessageDB;
import com.syvavia.common.rx.BaseObserver;
import com.syvavia.eko.Activities.BaseActivity;
import com.syvavia.eko.Fragments.ErrorDialogFragmentV4;
import com.syvavia.eko.R;
import com.syvavia.eko.Utils.Dialogs;
import com.syvavia.realm.MessageDBGetter;
import com.syvavia.thread_.request.FileDownloadRequest;
import com.octo.android.robospice.SpiceManager;

import io.realm.Realm;

import java.io.File;
import java.io.IOException;
import java.util.List;

import timber.log.Timber;

public class FileManager {

  private final Context context;
  private final FragmentManager fm;
  private final Realm realm;

  private final SpiceManager spiceManager;

  /**
   * Both belong to the current download, and each new download replaces request.
   */
  private ProgressDialog progressDialog;
  private FileDownloadRequest request;

  public FileManager(Context context, FragmentManager fm, SpiceManager manager, Realm realm) {
    this.context = context;
    this.fm = fm;
    this.spiceManager = manager;
    this.realm = realm;
  }

  /**
   * The first call only creates and shows the dialog, with max set to contentLength. Later calls
   * set progress, and done dismisses the dialog.
   */
  private void updateProgress(Context context, long bytesRead, long contentLength, boolean done) {
    if (progressDialog != null) {
      // Byte counts are narrowed to int for the dialog, matching the int max set from
      // contentLength.
      progressDialog.setProgress((int)bytesRead);
      if (done) {
        progressDialog.dismiss();
        // Clearing the field lets the next download create a new dialog.
        progressDialog = null;
      }
    } else {
      progressDialog = new ProgressDialog(context);
      progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
      progressDialog.setMax((int)contentLength);
      progressDialog.setTitle(context.getString(R.string.general_downloading));
      progressDialog.setCanceledOnTouchOutside(false);
      progressDialog.setCancelable(false);
      progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, context.getString(R.string.action_cancel),
                               new DialogInterface.OnClickListener() {
                                 @Override
                                 public void onClick(DialogInterface dialog, int which) {
                                   if (request != null) {
                                     request.cancel();
                                   }
                                 }
                               });
      progressDialog.show();
    }
  }

  /**
   * The extension comes from the mime type and url, with path separators replaced, is the temp
   * file prefix. Returns null on
   * IOException.
   */
  private File getFile(String url, String mimetype) {
    // The url with separators replaced becomes the name prefix and the mime extension the suffix.
    // For example, url a/b.pdf with application/pdf gives a cache file starting with a_b.pdf and
    // ending in .pdf.
    try {
      String extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(mimetype);
      extension = "." + extension;

      return File.createTempFile(url.replace(File.separatorChar, '_'), extension, context.getCacheDir());
    } catch (IOException e) {
      Timber.e(e, "");
      return null;
    }
  }

  private void download(final String url, final String filename, final String mimetype,
                        final File file) {
    request = FileDownloadRequest.create(url, file, new ProgressResponseBody.ProgressListener() {
      @Override public void update(final long bytesRead, final long contentLength,
                                   final boolean done) {
        // The dialog update is posted to the UI thread, and when context is not a BaseActivity no
        // progress is shown.
        if (context instanceof BaseActivity) {
          BaseActivity activity = (BaseActivity)context;
          activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
              updateProgress(FileManager.this.context, bytesRead, contentLength, done);
            }
          });
        }
      }
    });
    // show runs only when the request emits, and first() takes that single result.
    RoboSpice.with(spiceManager).execute(request).first().subscribe(new BaseObserver<String>() {
      @Override
      public void onNext(String s) {
        show(file, filename, mimetype);
      }
    });
  }

  public void open(String url, String filename, String mimetype) {
    File file = getFile(url, mimetype);
    if (file != null) {
      download(url, filename, mimetype, file);
    }
  }

  private void show(File file, String filename, String mimetype) {
    // The authority must match a FileProvider declared for the app, or getUriForFile throws.
    Uri uri = FileProvider.getUriForFile(context, "com.ekocustom.pim", file);
    Intent intent = new Intent();
    intent.setAction(Intent.ACTION_VIEW);
    intent.setDataAndType(uri, mimetype);
    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

    // grant permissions.
    List<ResolveInfo> activities = context.getPackageManager().queryIntentActivities(
        intent, PackageManager.MATCH_DEFAULT_ONLY);
    // Each app able to handle the intent gets read and write access to the uri, on top of the
    // flags set on the intent.
    for (ResolveInfo activity : activities) {
      String packageName = activity.activityInfo.packageName;
      context.grantUriPermission(packageName, uri,
                                 Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
    }

    try {
      context.startActivity(intent);
    } catch (ActivityNotFoundException e) {
      // With no matching activity, an error dialog naming the file is shown instead.
      DialogFragment fragment = ErrorDialogFragmentV4.newInstance(context.getString(R.string.general_unknown_file, filename),
                                                                  context.getString(R.string.general_unknown_file_message));
      Dialogs.show(fm, fragment, "com.syvavia.eko.ERROR_DIALOG");
    }
  }

  public void open(String id) {
    // The message's data serves as the download url, and its Meta supplies the filename and mime
    // type.
    MessageDBGetter.with()
                   ._idEqualTo(id)
                   .getAsync(realm)
                   .first()
                   .subscribe(new BaseObserver<MessageDB>() {
                      @Override
                      public void onNext(MessageDB messageDB) {
                        FileManager.this.open(messageDB.getData(),
                                              messageDB.getMeta().getFilename(),
                                              messageDB.getMeta().getMimetype());
                      }
                    });
  }

  /**
   * Formats a byte count in SI (1000) or binary (1024) units. exp is the largest power of unit not
   * above bytes and picks the prefix letter. Examples: 1536 with si=false gives exp 1, prefix Ki,
   * "1.5 KiB". With si=true it gives "1.5 kB", and 999 with si=true gives "999 B". String.format
   * uses the default locale, so the decimal separator can vary.
   */
  public static String humanReadableByteCount(long bytes, boolean si) {
    int unit = si ? 1000 : 1024;
    if (bytes < unit) return bytes + " B";
    int exp = (int)(Math.log(bytes) / Math.log(unit));
    String pre = (si ? "kMGTPE" : "KMGTPE").charAt(exp-1) + (si ? "" : "i");
    return String.format("%.1f %sB", bytes / Math.pow(unit, exp), pre);
  }
}
