/*
 * Builds the header data shown when a form is rendered: the form's subject, template id, formatted
 * due date and template name. On a cache miss it loads the form record asynchronously, fills what
 * the form itself provides, then chains a second asynchronous lookup of the template by the form's
 * template id to add the template name. A result enters the shared cache only after both lookups
 * have produced it, so a failed or empty template lookup leaves nothing cached.
 */
package com.syvavia.thread_.renderer.util;

import android.support.v4.util.LruCache;

import com.syvavia.App.RealmLogger;
import com.syvavia.Models.FormDB;
import com.syvavia.Models.FormTemplateDB;
import com.syvavia.eko.Utils.DateFormatter;
import com.syvavia.form.Utils.KeyValue;
import com.syvavia.form.model.FormDataForRenderer;
import com.syvavia.realm.FormDBGetter;
import com.syvavia.realm.FormTemplateDBGetter;

import rx.Observable;
import rx.functions.Func1;

public class FormRendererUtil {
    /**
     * Shared across all callers and keyed by form id; holds at most 10 entries, and the least
     * recently used one is evicted when an 11th is added.
     */
    private static LruCache<String, FormDataForRenderer> cache = new LruCache<String, FormDataForRenderer>(10);



    public static Observable<FormDataForRenderer> getFormDataForRenderer(final String formId) {
        // A cache hit is returned synchronously through Observable.just, so neither database
        // lookup runs again for that form id.
        final FormDataForRenderer data = cache.get(formId);
        if (data != null) {
            return Observable.just(data);

        }
        else {
            return getFormDataRendererObservable(formId);
        }


    }

    private static Observable<FormDataForRenderer> getFormDataRendererObservable(final String formId) {
        // The first stage builds the result from the form record alone, and the second stage adds
        // the template name to that same object.
        return FormDBGetter.with().idEqualTo(formId).getAsync(RealmLogger.getInstance()).map(new Func1<FormDB, FormDataForRenderer>() {
            @Override
            public FormDataForRenderer call(FormDB formDB) {
                String templateId = formDB.getTemplateID();
                String subject = formDB.getSubject();
                final FormDataForRenderer formDataForRenderer = new FormDataForRenderer()
                        .setFormSubject(subject)
                        .setTemplateId(templateId);
                Long dueDate = formDB.getDueDate();
                // A null due date leaves the due-date field unset instead of formatting a missing
                // value.
                if (dueDate != null) {
                    formDataForRenderer.setFormDueDate(DateFormatter.taskDateFormat(dueDate));
                }
                return formDataForRenderer;
            }
        }).flatMap(new Func1<FormDataForRenderer, Observable<FormDataForRenderer>>() {
            @Override
            public Observable<FormDataForRenderer> call(final FormDataForRenderer formDataForRenderer) {

                return FormTemplateDBGetter.with().idEqualTo(formDataForRenderer.getTemplateId()).getAsync(RealmLogger.getInstance()).map(new Func1<FormTemplateDB, FormDataForRenderer>() {
                    @Override
                    public FormDataForRenderer call(FormTemplateDB formTemplateDB) {
                        String templateName = KeyValue.getTextValue(formTemplateDB.getName());
                        formDataForRenderer.setTemplateName(templateName);
                        // The entry is cached here, once the template name has been set, so later
                        // callers never receive a half-filled result.
                        cache.put(formId, formDataForRenderer);
                        return formDataForRenderer;
                    }
                });
            }
        }).first();



    }
}
