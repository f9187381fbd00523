/*
 * Pairs each saved model class with a method string and a duration, and finds the pairing from a
 * class.
 */
package com.syvavia.thread_.model;

import android.support.annotation.Nullable;

import com.syvavia.Models.FormDB;
import com.syvavia.Models.FormTemplateDB;
import com.syvavia.Models.GroupDB;
import com.syvavia.Models.MessageDB;
import com.syvavia.Models.ThreadDB;
import com.syvavia.Models.UserDB;

import io.realm.RealmObject;

public enum DataConfig {
    /**
     * Every constant uses a duration of 1000. fromClazz does not scan values(), so a constant
     * added here is not found by class until a branch is added there too.
     */
    THREAD(ThreadDB.class, "thread.get", 1000L),
    GROUP(GroupDB.class, "group.get", 1000L),
    MESSAGE(MessageDB.class, "message.get", 1000L),
    USER(UserDB.class, "user.get", 1000L),
    FORM_TEMPLATE(FormTemplateDB.class, "form.getTemplate", 1000L),
    FORM(FormDB.class, "form.get", 1000L);

    private Class<? extends RealmObject>clazz;
    private String method;
    private long duration;

    DataConfig(Class<? extends RealmObject> clazz, String method, long duration) {
        this.clazz = clazz;
        this.method = method;
        this.duration = duration;
    }

    @Nullable
    public static DataConfig fromClazz(Class<?> clazz) {
        return ThreadDB.class.equals(clazz) ? THREAD :
                GroupDB.class.equals(clazz) ? GROUP :
                MessageDB.class.equals(clazz) ? MESSAGE :
                UserDB.class.equals(clazz) ? USER :
                FormTemplateDB.class.equals(clazz) ? FORM_TEMPLATE :
                FormDB.class.equals(clazz) ? FORM : null;
    }

    public Class<? extends RealmObject> getClazz() {
        return clazz;
    }

    public String getMethod() {
        return method;
    }

    public long getDuration() {
        return duration;
    }
}
