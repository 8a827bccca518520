// Stand-in for the Umeng analytics SDK's MobclickAgent (see UMConfigure in this folder for why the
// served SDK can't be used): keeps the page-collection mode the app sets; sends nothing.
package com.umeng.analytics;

public class MobclickAgent {
    public enum PageMode { AUTO }

    private static PageMode pageMode = PageMode.AUTO;

    public static void setPageCollectionMode(PageMode mode) {
        pageMode = mode;
    }
}
