/*
 * Enum with a single constant, IN_EX_DETAIL.
 */
package com.cyvimex.activity.flow;

public enum ViewMode {
   
    IN_EX_DETAIL;
}
