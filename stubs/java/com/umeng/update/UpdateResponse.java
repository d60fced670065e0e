// Stands in for com.umeng.update.UpdateResponse: the new version a check found (none is ever found here).
package com.umeng.update;

public class UpdateResponse {
}
