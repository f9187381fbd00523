/*
 * A RoboSpice request that does no network work: it writes the given read-more status onto the
 * stored message with that id inside a Realm transaction and returns the same status. Requests are
 * keyed by message id, but a zero cache duration and refusing dirty cache keep earlier results
 * from being reused.
 */
package com.syvavia.Thread.request;

import com.anotherdev.android.robospice.request.Cacheable;
import com.syvavia.App.RealmLogger;
import com.syvavia.Models.MessageDB;
import com.syvavia.eko.Utils.RealmUtil;
import com.octo.android.robospice.request.SpiceRequest;

import io.realm.Realm;

public class ReadMoreStatusRequest extends SpiceRequest<Integer> implements Cacheable {
  final int readMoreStatus;
  final String messageId;

  public ReadMoreStatusRequest(int readMoreStatus, final String messageId) {
    super(Integer.class);
    // Aggregation is off, so each request for the same message runs and writes its own status.
    setAggregatable(false);
    this.readMoreStatus = readMoreStatus;
    this.messageId = messageId;
  }

  @Override
  public String getCacheKey() {
    return messageId;
  }

  @Override
  public long getCacheDurationInMillis() {
    return 0;
  }

  @Override
  public boolean isAcceptingDirtyCache() {
    return false;
  }

  @Override
  public Integer loadDataFromNetwork() throws Exception {
    RealmUtil.executeTransaction(RealmLogger.getConfig(), new RealmUtil.BetterTransaction() {
      @Override
      public void execute(Realm realm) throws Exception {
        MessageDB message =
            realm.where(MessageDB.class).equalTo("_id", messageId)
                .findFirst();
        message.setReadMoreStatus(readMoreStatus);
      }
    });
    // The returned value is the input status, not a value read back from the database.
    return readMoreStatus;
  }
}
