package com.calvario.sdk.hybridengine.filter;

/**
 * 过滤器管理器
 */
public class HDFilterManager {

    /**
     * Every filter is optional and null until set; each setter replaces the previous filter, and
     * passing null unregisters it.
     */
    private DeviceFilter deviceFilter;

    private AppFilter appFilter;

    private BackFilter backFilter;

    private RouterFilter routerFilter;

    private WeexPxFilter weexPxFilter;

    private static HDFilterManager instance;

    private HDFilterManager() {
    }

    public static HDFilterManager getInstance() {
        if (instance == null) {
            synchronized (HDFilterManager.class) {
                instance = new HDFilterManager();
            }
        }
        return instance;
    }

    public DeviceFilter getDeviceFilter() {
        return deviceFilter;
    }

    public void setDeviceFilter(DeviceFilter deviceFilter) {
        this.deviceFilter = deviceFilter;
    }

    public AppFilter getAppFilter() {
        return appFilter;
    }

    public void setAppFilter(AppFilter appFilter) {
        this.appFilter = appFilter;
    }

    public BackFilter getBackFilter() {
        return backFilter;
    }

    public void setBackFilter(BackFilter backFilter) {
        this.backFilter = backFilter;
    }

    public RouterFilter getRouterFilter() {
        return routerFilter;
    }

    public void setRouterFilter(RouterFilter routerFilter) {
        this.routerFilter = routerFilter;
    }

    public WeexPxFilter getWeexPxFilter() {
        return weexPxFilter;
    }

    public void setWeexPxFilter(WeexPxFilter weexPxFilter) {
        this.weexPxFilter = weexPxFilter;
    }


}
