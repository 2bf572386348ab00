/*
 * Package-private class with no fields or methods.
 */
package com.norrevel.kinfoc.report;

class ReportPlaceholder {
}
