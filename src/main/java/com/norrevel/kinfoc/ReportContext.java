package com.norrevel.kinfoc;

import com.norrevel.kinfoc.report.CommonBase;

import java.util.HashMap;
import java.util.Map;

/**
 * The fields sent with every report upload, read from the CommonBase host when it is made.
 */
public class ReportContext {
    private final Map<String, String> params = new HashMap<String, String>();

    public ReportContext() {
        CommonBase base = CommonBase.getInstance();
        params.put("type", "report");
        params.put("version", base.getAppVersionName());
        params.put("chanel", base.getChannel());
        params.put("model", base.getModel());
        params.put("sysversion", base.getOsVersion());
        params.put("syslang", base.getLanguage());
        params.put("uuid", base.getAndroidId());
    }

    public Map<String, String> getParams() {
        return params;
    }
}
