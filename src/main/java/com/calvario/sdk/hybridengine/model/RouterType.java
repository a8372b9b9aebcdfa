package com.calvario.sdk.hybridengine.model;

public class RouterType {
    /**
     * These exact strings are the case labels NavigationHybrid switches on. Renaming one sends
     * that type to WEEX.
     */
    public interface Types {
        String Native_Type = "native";
        String Weex_Type = "weex";
        String H5_Type = "h5";
        String Mini_Type = "mini";
        String offline_Type = "offlineH5";

    }

    /**
     * Scheme prefixes, each including "://".
     */
    public interface Headers {
        String Weex_Header = "weex://";
        String Native_Header = "native://";
        String Http_Header = "http://";
        String Https_Header = "https://";
        String Mini_Header = "mini://";
        String offlineH5_Header = "offlineH5://";


    }
}
