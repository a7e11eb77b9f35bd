package org.dync.giftlibrary.widget;

/** Stand-in for the dync gift library's CustormAnim (not served): the gift row animation; the stand-in rows do not animate. */
public class CustormAnim {
}
