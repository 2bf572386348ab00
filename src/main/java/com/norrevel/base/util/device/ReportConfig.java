package com.norrevel.base.util.device;

/**
 * Where reports go, and the suffix of the app's provider authorities.
 */
public class ReportConfig
{
    /** The feedback and report upload address (its host stays the default; see network.ServerHost). */
    public static String getReportUrl()
    {
        return "https://report.service.example/feedback/upload";
    }

    /** Appended to the providers' authorities; none in this build. */
    public static String getReportSuffix()
    {
        return "";
    }
}
