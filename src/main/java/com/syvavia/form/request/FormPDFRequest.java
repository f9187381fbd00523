package com.syvavia.form.request;

import com.syvavia.App.CustomNetworkValues;
import com.syvavia.App.Eko;
import com.syvavia.common.request.BaseSpiceRequest;
import com.syvavia.eko.Utils.NetUtil;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.commons.io.IOUtils;

/**
 * Downloads a form as PDF (GET /form/export/{id} on the HTTP server, through the shared client
 * and its session headers) into the app's cache folder and returns the file's path.
 */
public class FormPDFRequest extends BaseSpiceRequest<String> {

    private final String formId;
    private final String fileName;

    private FormPDFRequest(String formId, String fileName) {
        super(String.class);
        this.formId = formId;
        this.fileName = fileName;
    }

    /**
     * An empty name (the form is not loaded yet) falls back to the form id plus ".pdf".
     */
    public static FormPDFRequest create(String formId, String fileName) {
        return new FormPDFRequest(formId, fileName == null || fileName.isEmpty() ? formId + ".pdf" : fileName);
    }

    @Override
    public String loadDataFromNetwork() throws Exception {
        Request request = new Request.Builder()
                .url(CustomNetworkValues.HTTPServerHost() + "/form/export/" + formId)
                .build();
        Response response = NetUtil.getOkHttpClient().newCall(request).execute();
        if (!response.isSuccessful()) {
            response.body().close();
            throw new IOException("form export failed: HTTP " + response.code());
        }

        // The external cache is readable by the viewer or share target the file is handed to.
        File folder = Eko.get().getExternalCacheDir() != null ? Eko.get().getExternalCacheDir() : Eko.get().getCacheDir();
        File file = new File(folder, fileName);
        InputStream in = response.body().byteStream();
        OutputStream out = null;
        try {
            out = new FileOutputStream(file);
            IOUtils.copy(in, out);
        } finally {
            IOUtils.closeQuietly(out);
            IOUtils.closeQuietly(in);
        }
        return file.getAbsolutePath();
    }
}
