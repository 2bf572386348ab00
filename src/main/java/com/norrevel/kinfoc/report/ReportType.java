/*
 * Report categories a ReportListener receives with each outcome.
 */
package com.norrevel.kinfoc.report;

public enum ReportType {
    UNKNOWTYPE,
    MAINRECOMMEND,
    FUNCRECOMMEND,
    REP_PRIVATE_DATA;

}
