/*
 * Gathers static entry points for the form RPCs along two paths. The SpiceManager methods build a
 * RoboSpice request (FormRequest, FormTemplateRequest, UserRequest or FormPDFRequest) and execute
 * it, and most of them only log when the manager is null. The RxJsonStream methods send an RPC by
 * name and map the reply through ModelFilters. Some of these return the Observable, while loadForm
 * and loadFormTemplate subscribe themselves and store the result through Form or FormTemplate.
 * getObjectParams builds the where/options pair for query calls, and both submit paths pick the
 * thread variant by the same group/thread rule.
 */
package com.syvavia.form.manager;

import android.support.annotation.Nullable;

import com.anotherdev.android.robospice.RoboSpice;
import com.syvavia.Models.Form;
import com.syvavia.Models.FormTemplate;
import com.syvavia.Stream.RxJsonStream;
import com.syvavia.common.model.ModelFilters;
import com.syvavia.common.request.SpiceRequestListener;
import com.syvavia.common.rx.BaseObserver;
import com.syvavia.form.model.FormStatusType;
import com.syvavia.form.model.FormSubmitData;
import com.syvavia.form.request.FormPDFRequest;
import com.syvavia.form.request.FormRequest;
import com.syvavia.form.request.FormTemplateRequest;
import com.syvavia.form.request.FormUnreadCountRequest;
import com.syvavia.form.request.UserRequest;
import com.octo.android.robospice.SpiceManager;
import com.octo.android.robospice.request.SpiceRequest;

import org.json.JSONArray;
import org.json.JSONObject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;

import timber.log.Timber;

public class FormManager {

    public static final String KEY_LAST_SEEN_UPDATE = "lastSeenUpdate";
    public static final int FORM_LIMIT = 20;

    public static final String INBOX = "inbox";
    public static final String SENT = "sent";


    /**
     * RPC method names go over the wire as these exact strings; the two submit methods carry a
     * "v1/" prefix and the others do not.
     */
    private static final String RPC_APPROVE_FORM = "form.approve";
    private static final String RPC_REJECT_FORM = "form.reject";
    private static final String RPC_SUBMIT_FORM = "v1/form.submit";
    private static final String RPC_SUBMIT_FORM_TO_THREAD = "v1/form.submitToThread";

    private static final String RPC_GET_FORMS_TEMPLATES = "form.getTemplates";
    private static final String RPC_FORM_READ = "form.read";
    private static final String RPC_GET_FORM = "form.get";
    private static final String RPC_FORM_COMMENT_READ = "form.commentRead";
    public static final String RPC_FORM_UNREADCOUNT = "form.unreadCount";
    public static final String RPC_QUERY_FORMS = "form.query" ;


    public static final int FORM_OPEN = 0;
    public static final int FORM_SHARE = 1;

    public static void loadFormsTemplates(SpiceManager spiceManager) {
        // Template loading sends no parameters, hence the null data.
        loadTemplate(spiceManager, RPC_GET_FORMS_TEMPLATES, null);
    }

    public static void readForm(SpiceManager spiceManager, String data) {
        rpcForms(spiceManager, RPC_FORM_READ, data);
    }

    public static void readFormComment(SpiceManager spiceManager, String data) {
        rpcForms(spiceManager, RPC_FORM_COMMENT_READ, data);
    }

    public static void submitForm(SpiceManager spiceManager, FormSubmitData param) {

        // The thread endpoint is used only when both group id and thread id are non-null; if
        // either one is null, the plain submit endpoint is used.
        String RPC_METHOD = (param.getGroupId() != null && param.getThreadId() != null) ? RPC_SUBMIT_FORM_TO_THREAD : RPC_SUBMIT_FORM;
        rpcForms(spiceManager, RPC_METHOD, param.getSubmitParam());
    }

    public static void approveForm(SpiceManager spiceManager, String id) {
        rpcForms(spiceManager, RPC_APPROVE_FORM, id);
    }

    public static Observable<JSONArray> approveForm(String id) {
        return RxJsonStream.get().rpc(RPC_APPROVE_FORM, id).map(ModelFilters.RESULT_1_CONVERT_TO_JSONARRAY);
    }

    public static void rejectForm(SpiceManager spiceManager, String id, String reason) {
        // Id and reason are sent as a two-element positional array, in that order.
        rpcForms(spiceManager, RPC_REJECT_FORM, new Object[]{id, reason});
    }

    public static Observable<JSONArray> rejectForm(String id, String reason) {
        return RxJsonStream.get().rpc(RPC_REJECT_FORM, new Object[]{id, reason}).map(ModelFilters.RESULT_1_CONVERT_TO_JSONARRAY);
    }





    /**
     * A null data object is dropped without a log. A null manager is logged with a new Exception
     * so the stack trace shows the caller, and no request is sent.
     */
    public static void saveForm(SpiceManager spiceManager, JSONObject data) {
        if (data != null) {
            if (spiceManager == null) {
                Timber.e(new Exception(), "spiceManager == null, saveForm");
            } else {
                SpiceRequest<JSONArray> request = FormRequest.create(data);
                RoboSpice.with(spiceManager).execute(request);
            }
        }
    }

    /**
     * Shared by the fire-and-forget calls above. On a null manager the call is only logged, so
     * callers receive no error and nothing is executed.
     */
    private static void rpcForms(SpiceManager spiceManager, String methodName, Object data) {
        if (spiceManager == null) {
            Timber.e(new Exception(), "spiceManager == null, methodName : %s", methodName);
        } else {
            SpiceRequest<JSONArray> request = FormRequest.create(methodName, data);
            RoboSpice.with(spiceManager).execute(request);
        }
    }

    private static void loadTemplate(SpiceManager spiceManager, String methodName, Object data) {
        if (spiceManager == null) {
            Timber.e(new Exception(), "spiceManager == null, methodName : %s", methodName);
        } else {
            // Template requests are typed to Boolean, unlike the JSONArray results of FormRequest.
            SpiceRequest<Boolean> request = FormTemplateRequest.create(methodName, data);
            RoboSpice.with(spiceManager).execute(request);
        }
    }

    public static void loadUser(SpiceManager spiceManager, String uid) {
        // Unlike the other SpiceManager helpers, this one has no null check on the manager.
        SpiceRequest<Boolean> request = UserRequest.create(uid);
        RoboSpice.with(spiceManager).execute(request);
    }

    public static void loadFormPDF(SpiceManager spiceManager, String name, String formId, @Nullable SpiceRequestListener<String> listener) {
        // The listener may be null, as its annotation allows, for a request with no callback.
        RoboSpice.with(spiceManager)
                .inform(listener)
                .execute(FormPDFRequest.create(formId, name));
    }

    /**
     * Returns [where, options]. For folder "sent", index 40 and limit 20, options is
     * {"skip":40,"limit":20}, and where holds "tab":"sent" plus either "responded":true for
     * RESPONDED or "status" set to the given string when that string is non-empty.
     */
    public static Object getObjectParams(String formStatusType, int index, String folder, int limit) {
        JSONObject whereParam = new JSONObject();
        JSONObject optionParam = new JSONObject();
        try {
            whereParam.put("tab", folder);
            FormStatusType selected = FormStatusType.fromKeyString(formStatusType);
            if (FormStatusType.RESPONDED.equals(selected)) {
                whereParam.put("responded", true);
            } else if (!formStatusType.isEmpty()) {
                whereParam.put("status", formStatusType);
            }
            optionParam.put("skip", index);
            optionParam.put("limit", limit);

        } catch (Exception e) {
            // String.valueOf keeps a null exception message from breaking the log call.
            Timber.e(e, String.valueOf(e.getMessage()));
        }
        return new Object[]{whereParam, optionParam};
    }


    public static Observable<JSONObject> getFormsUnreadCountObservable() {
        // Delivery on the main thread lets subscribers such as the fragments' badge setters update
        // views directly in onNext.
        return RxJsonStream.get().rpc(RPC_FORM_UNREADCOUNT).map(ModelFilters.RESULT_1_TO_JSONOBJECT).observeOn(AndroidSchedulers.mainThread());
    }

    public static void loadForm(String formId) {
        // first() takes only the first reply and then completes, so the form is saved to the
        // database once per call.
        RxJsonStream.get().rpc(RPC_GET_FORM, formId).map(ModelFilters.RESULT_1_CONVERT_TO_JSONARRAY).first().subscribe(new BaseObserver<JSONArray>() {
            @Override
            public void onNext(JSONArray jsonArray) {
                Form.saveDataResultToFormDB(jsonArray);
            }
        });
    }

    public static void loadFormTemplate() {
        RxJsonStream.get().rpc(RPC_GET_FORMS_TEMPLATES).map(ModelFilters.RESULT_1_CONVERT_TO_JSONARRAY).filter(new Func1<JSONArray, Boolean>() {
            @Override
            public Boolean call(JSONArray jsonArray) {
                return true;
            }
        }).first().subscribe(new BaseObserver<JSONArray>() {
            @Override
            public void onNext(JSONArray jsonArray) {
                FormTemplate.saveFormTemplate(jsonArray);
            }
        });
    }


    /**
     * Builds the request without executing it; the caller decides which SpiceManager runs it.
     */
    public static SpiceRequest<JSONObject> getUnreadCountRequest() {
            return FormUnreadCountRequest.create(FormManager.RPC_FORM_UNREADCOUNT);
    }




    public static Observable<JSONArray> rpcCreateForm(FormSubmitData formSubmitData) {
        // Uses the same rule as submitForm: both ids must be non-null to reach the thread
        // endpoint.
        String rpcMethod = (formSubmitData.getGroupId() != null && formSubmitData.getThreadId() != null) ? RPC_SUBMIT_FORM_TO_THREAD : RPC_SUBMIT_FORM;
        return RxJsonStream.get().rpc(rpcMethod, formSubmitData.getSubmitParam()).map(ModelFilters.RESULT_1_CONVERT_TO_JSONARRAY);
    }










}
