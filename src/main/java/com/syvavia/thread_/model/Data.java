/*
 * Fetches one model object over the network with RoboSpice and turns the JSON reply into an
 * instance of the requested class. GetNetworkDataRequest.create builds the request, and
 * ModelFilters.RESULT_1_TO_JSONOBJECT converts its result to a JSONObject. The final map then
 * saves the JSON through the model helper that matches the class and builds the object it returns.
 */
package com.syvavia.thread_.model;

import com.anotherdev.android.robospice.RoboSpice;
import com.syvavia.Models.Form;
import com.syvavia.Models.FormDB;
import com.syvavia.Models.FormTemplate;
import com.syvavia.Models.FormTemplateDB;
import com.syvavia.Models.GroupDB;
import com.syvavia.Models.MessageDB;
import com.syvavia.Models.ThreadDB;
import com.syvavia.Models.UserDB;
import com.syvavia.common.model.ModelFilters;
import com.syvavia.recents.model.Group;
import com.syvavia.thread_.request.GetNetworkDataRequest;
import com.google.gson.Gson;
import com.octo.android.robospice.SpiceManager;

import io.realm.RealmObject;

import org.json.JSONObject;

import rx.Observable;
import rx.functions.Func1;

public class Data {

    public static <T extends RealmObject> Observable<T> get(SpiceManager spiceManager, final Class<T> clazz, String id) {
        return RoboSpice.with(spiceManager)
                .execute(GetNetworkDataRequest.create(clazz, id))
                .map(ModelFilters.RESULT_1_TO_JSONOBJECT)
                .map(new Func1<JSONObject, T>() {
                    @Override
                    public T call(JSONObject jsonObject) {
                        // A known class is first saved through its helper. FormDB alone returns
                        // the helper's result. Every other class, unknown ones included, is
                        // rebuilt from the same JSON by Gson, so the returned object is a new
                        // instance, not the one the helper saved.
                        if (ThreadDB.class.equals(clazz)) {
                            Thread.createOrUpdate(jsonObject);
                        } else if (GroupDB.class.equals(clazz)) {
                            Group.createOrUpdate(jsonObject);
                        } else if (MessageDB.class.equals(clazz)) {
                            Message.createOrUpdate(jsonObject);
                        } else if (UserDB.class.equals(clazz)) {
                            User.createOrUpdate(jsonObject);
                        } else if (FormTemplateDB.class.equals(clazz)) {
                            FormTemplate.saveFormTemplate(jsonObject);
                        } else if (FormDB.class.equals(clazz)) {
                            return (T) Form.saveDataResultToFormDB(jsonObject);
                        }
                        return new Gson().fromJson(jsonObject.toString(), clazz);
                    }
                });
    }
}
