/*
 * Stand-in for the QuickReturn library (no registry serves it): own code written from this app's
 * calls. The app uses a footer only.
 */
package com.etiennelawlor.quickreturn.library.enums;

public enum QuickReturnViewType {
    FOOTER
}
