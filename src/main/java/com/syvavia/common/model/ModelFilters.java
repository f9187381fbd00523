/*
 * Reusable RxJava Func1 mappers. One counts the rows in a RealmResults; the others take the first
 * result of an RPC callback Result and turn it into a JSON array, JSON object or Integer. The
 * three casting mappers call get on the Optional directly, so an absent first result throws and a
 * value of another type fails the cast. RESULT_1_CONVERT_TO_JSONARRAY instead returns a JSONArray
 * for any input.
 */
package com.syvavia.common.model;

import com.syvavia.Stream.RxRpcCallback;
import com.google.common.base.Optional;

import io.realm.RealmObject;
import io.realm.RealmResults;

import org.json.JSONArray;
import org.json.JSONObject;

import rx.functions.Func1;

public class ModelFilters {

  /**
   * The wildcard type lets this mapper accept RealmResults of any RealmObject subclass.
   */
  public static final Func1<RealmResults<? extends RealmObject>, Integer> SIZE_OF_REALMRESULTS = new Func1<RealmResults<? extends RealmObject>, Integer>() {

    @Override public Integer call(RealmResults<? extends RealmObject> realmObjects) {
      return realmObjects.size();
    }
  };

  public static final Func1<RxRpcCallback.Result, JSONArray> RESULT_1_TO_JSONARRAY =
      new Func1<RxRpcCallback.Result, JSONArray>() {
        @Override public JSONArray call(RxRpcCallback.Result result) {
          // Requires the first result to be present and to be a JSONArray.
          return (JSONArray) result.getResult1().get();
        }
      };

  public static final Func1<RxRpcCallback.Result, JSONObject> RESULT_1_TO_JSONOBJECT =
      new Func1<RxRpcCallback.Result, JSONObject>() {
        @Override public JSONObject call(RxRpcCallback.Result result) {
          return (JSONObject) result.getResult1().get();
        }
      };

  public static final Func1<RxRpcCallback.Result, Integer> RESULT_1_TO_INTEGER =
      new Func1<RxRpcCallback.Result, Integer>() {

        @Override public Integer call(RxRpcCallback.Result result) {
          // The first result must be present and boxed as an Integer; a Long or Double fails the
          // cast.
          return (Integer) result.getResult1().get();
        }
      };
    public static final Func1<RxRpcCallback.Result, JSONArray> RESULT_1_CONVERT_TO_JSONARRAY =
            new Func1<RxRpcCallback.Result, JSONArray>() {
                @Override

                public JSONArray call(RxRpcCallback.Result result) {
                    Optional<Object> temp = result.getResult1();
                    JSONArray jsonArray;
                    // An array is returned as is, a single object is wrapped in a new one-element
                    // array, and an absent value or any other type yields an empty array. Example:
                    // {"id":1} becomes [{"id":1}].
                    if (temp.isPresent()) {
                        Object tempObject = temp.get();
                        if (tempObject instanceof JSONArray) {
                            jsonArray = (JSONArray) tempObject;
                            return jsonArray;
                        } else if (tempObject instanceof JSONObject) {
                            jsonArray = new JSONArray();
                            jsonArray.put(tempObject);
                            return jsonArray;
                        }
                    }
                    jsonArray = new JSONArray();
                    return jsonArray;
                }
            };
}
