/*
 * Has no fields or methods; the report builder accepts it without reading it.
 */
package common.umeng.tools.storage;

class ReportContext {
}
