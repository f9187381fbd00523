/*
 * Shows the details of one file message and opens the file on demand. Once the view exists, the
 * message id from the arguments drives an asynchronous Realm query. Its first result fills the
 * icon, name, size and date fields, is kept in messageDB, and starts a second query for the
 * sender's user record. open() does nothing until that first result has arrived. After that it
 * passes the message's data, filename and MIME type to a new FileManager.
 */
package com.syvavia.eko.Fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.syvavia.App.EkoFragment;
import com.syvavia.Models.MessageDB;
import com.syvavia.Models.UserDB;
import com.syvavia.common.rx.BaseObserver;
import com.syvavia.common.service.RpcService;
import com.syvavia.eko.R;
import com.syvavia.eko.Utils.DateFormatter;
import com.syvavia.realm.MessageDBGetter;
import com.syvavia.realm.UserDBGetter;
import com.syvavia.thread_.FileManager;
import com.syvavia.thread_.model.FileType;
import com.octo.android.robospice.SpiceManager;

public class FileFragment extends EkoFragment {

  @Bind(R.id.icon)
  ImageView icon;

  @Bind(R.id.file_name)
  TextView fileName;

  @Bind(R.id.file_size)
  TextView fileSize;

  @Bind(R.id.sender)
  TextView sender;

  @Bind(R.id.date_time)
  TextView dateTime;
  /**
   * Null until setFile runs, which is the state open() checks for.
   */
  private MessageDB messageDB;

  @Override protected int getFragmentLayoutRes() {
    return R.layout.fragment_file;
  }

  /**
   * Argument key for the message id. onViewCreated reads getArguments() without a null check, so
   * callers must always supply a bundle containing it.
   */
  public static final String EXTRA_MESSAGE_ID = "mid";

  @Override public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    String mid = getArguments().getString(EXTRA_MESSAGE_ID);
    // first() takes only the first emitted match, so later changes to the message do not refresh
    // the fields.
    MessageDBGetter.with()._idEqualTo(mid)
                   .getAsync(getRealm())
                   .first()
                   .subscribe(new BaseObserver<MessageDB>() {
                     @Override public void onNext(MessageDB messageDB) {
                       setFile(messageDB);
                       // The sender lookup is chained here because the user id comes from the
                       // message that has just been loaded.
                       getSender(messageDB.getUid());
                     }
                   });
  }

  private void getSender(String uid) {
    UserDBGetter.with()._idEqualTo(uid)
                .getAsync(getRealm())
                .first()
                .subscribe(new BaseObserver<UserDB>() {
                  @Override public void onNext(UserDB userDB) {
                    setSender(userDB);
                  }
                });
  }

  private void setSender(UserDB userDB) {
    // The general_file_sender format takes two values: the user's name first, then the app name.
    sender.setText(String.format(getString(R.string.general_file_sender), userDB.getName(),
        getString(R.string.app_name)));
  }

  private void setFile(MessageDB messageDB) {
    // The MIME type selects the FileType, and the FileType supplies the preview icon.
    FileType fileType = FileType.fromMimeType(messageDB.getMeta().getMimetype());
    icon.setImageResource(fileType.getPreviewIcon());
    fileName.setText(messageDB.getMeta().getFilename());
    fileSize.setText(FileManager.humanReadableByteCount(messageDB.getMeta().getSize(), true));
    dateTime.setText(DateFormatter.getFormattedLastEdited(getContext(), messageDB.getCreated()));
    // Stored only after every field has been filled, so open() cannot act on a message that is
    // still being rendered.
    this.messageDB = messageDB;
  }

  @OnClick(R.id.open) public void open() {
    if (messageDB == null) {
      return;
    }
    // A FileManager and its SpiceManager are built on every tap rather than kept between taps.
    FileManager fileManager = new FileManager(getContext(), getFragmentManager(),
        initSpiceManager(new SpiceManager(RpcService.class)), getRealm());
    fileManager.open(messageDB.getData(), messageDB.getMeta().getFilename(),
        messageDB.getMeta().getMimetype());
  }
}
