/*
 * Abstract SpiceRequest base that passes the result class unchanged to the superclass constructor.
 */
package com.syvavia.common.request;

import com.octo.android.robospice.request.SpiceRequest;

public abstract class BaseSpiceRequest<RESULT> extends SpiceRequest<RESULT> {

    protected BaseSpiceRequest(final Class<RESULT> clazz) {
        super(clazz);
    }

}
